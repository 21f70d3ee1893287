/*
 * Implements EnvelopeParser by passing the stream to the inherited Simple XML parse with Envelope
 * as the target class.
 */
package ua.belvavex.imfx.parser;

import java.io.InputStream;

import ua.belvavex.imfx.content.Envelope;

public class SimpleXMLEnvelopeParser extends AbstractSimpleXMLParser implements EnvelopeParser {

	/* (non-Javadoc)
	 * @see ua.belvavex.imfx.parser.EnvelopeParser#parse(java.io.InputStream)
	 */
	public Envelope parse(InputStream is) throws Exception {
		return parse(is, Envelope.class);
	}

}
