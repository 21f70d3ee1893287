/*
 * Implements DocumentListParser by passing the stream to the inherited Simple XML parse with
 * DocumentList as the target class.
 */
package ua.belvavex.imfx.parser;

import java.io.InputStream;

import ua.belvavex.imfx.content.DocumentList;

public class SimpleXMLDocumentListParser extends AbstractSimpleXMLParser implements DocumentListParser {

	/* (non-Javadoc)
	 * @see ua.belvavex.imfx.parser.DocumentListParser#parse(java.io.InputStream)
	 */
	public DocumentList parse(InputStream is) throws Exception {
		return parse(is, DocumentList.class);
	}

}
