/*
 * Contract for reading an IMFX package and opening single documents, where the constants name the
 * envelope entry and the fallback document list.
 */
package ua.belvavex.imfx.reader;

import java.io.InputStream;

import ua.belvavex.imfx.content.Document;
import ua.belvavex.imfx.content.IMFXContent;

public interface IMFXReader {

    String ENVELOPE_XML_NAME = "envelope.xml";

    String DEFAULT_DOCLIST_XML_NAME = "doclist.xml";

	IMFXContent read();

	InputStream getDocumentInputStream(Document document);
}
