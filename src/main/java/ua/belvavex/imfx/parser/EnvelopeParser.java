/*
 * Contract for turning a stream into an Envelope, where any exception may propagate.
 */
package ua.belvavex.imfx.parser;

import java.io.InputStream;

import ua.belvavex.imfx.content.Envelope;

public interface EnvelopeParser {

	public Envelope parse(InputStream is) throws Exception;
}
