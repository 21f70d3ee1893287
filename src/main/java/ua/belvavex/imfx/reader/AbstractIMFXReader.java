/*
 * Provides the reading sequence for an IMFX package, while subclasses supply the streams for the
 * envelope and the document list. read() parses the envelope first, if the subclass returns a
 * stream for it. When an envelope is present, its document-list file name replaces the default
 * name before the list is opened. Every failure is wrapped in IMFXReaderException, and any stream
 * that was opened is closed in the finally block.
 */
package ua.belvavex.imfx.reader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import ua.belvavex.imfx.content.Envelope;
import ua.belvavex.imfx.content.IMFXContent;
import ua.belvavex.imfx.parser.DocumentListParser;
import ua.belvavex.imfx.parser.EnvelopeParser;
import ua.belvavex.imfx.parser.SimpleXMLDocumentListParser;
import ua.belvavex.imfx.parser.SimpleXMLEnvelopeParser;

abstract class AbstractIMFXReader implements IMFXReader {
	
	protected EnvelopeParser envelopeParser = new SimpleXMLEnvelopeParser();
	protected DocumentListParser documentListParser = new SimpleXMLDocumentListParser();

	protected abstract InputStream getDocumentListInputStream(String docListName)
            throws IOException;
	
	protected abstract InputStream getEnvelopeInputStream() throws IOException;

	@Override
	public IMFXContent read() {
		try {
			IMFXContent content = new IMFXContent();
			InputStream envelopeIS = null;
			InputStream documentListIS = null;
			try{
				envelopeIS = getEnvelopeInputStream();
				Envelope envelope = null;
				if(envelopeIS != null){
					envelope = envelopeParser.parse(envelopeIS);
				}
				String docListName = DEFAULT_DOCLIST_XML_NAME;
				if(envelope != null){
					
					docListName = envelope.getDocumentListFile().getFileName();
					content.setEnvelope(envelope);
				}
				documentListIS = getDocumentListInputStream(docListName);
				// Subclasses return null for a missing entry, and that is turned into an error
				// because a package needs a document list.
				if(documentListIS == null){
					throw new FileNotFoundException("File with document's list not found.");
				}
				content.setDocumentList(documentListParser.parse(documentListIS));
			} finally{
				if(envelopeIS != null){
					envelopeIS.close();
				}
                if(documentListIS != null){
                    documentListIS.close();
                }
			}
			return content;
		} catch (Exception e) {
			throw new IMFXReaderException(e);
		}
	}
	
	

}
