/*
 * Contract for turning a stream into a DocumentList, where any exception may propagate.
 */
package ua.belvavex.imfx.parser;

import java.io.InputStream;

import ua.belvavex.imfx.content.DocumentList;

public interface DocumentListParser {

	public DocumentList parse(InputStream is) throws Exception;
}
