/*
 * Converts between InputStreams and byte arrays.
 */
package app.serial;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
	public static byte[] readAll(InputStream is) throws IOException {
		if (is instanceof ByteArrayInputStream) {
			// For an in-memory stream, available() gives the remaining byte count and one read
			// fills the array; other streams are copied in 1024-byte chunks until read returns -1.
			int size = is.available();
			byte[] content = new byte[size];
			is.read(content, 0, size);
			return content;
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int sz= 0;
		while ((sz = is.read(buf, 0, buf.length)) != -1) {
			baos.write(buf, 0, sz);
		}
		return baos.toByteArray();
	}
	
	public static InputStream toStream(byte[] content) throws IOException {
		return new ByteArrayInputStream(content);
	}
}
