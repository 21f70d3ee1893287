/*
 * Unchecked wrapper that keeps the underlying failure as its cause and carries an empty message.
 */
package ua.belvavex.imfx.reader;

public class IMFXReaderException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IMFXReaderException(Throwable cause) {
		super("", cause);
	}
}
