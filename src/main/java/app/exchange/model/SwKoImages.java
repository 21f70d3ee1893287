/*
 * Holds one image attached to an SwProc record as base64 text and a file name, decoded to bytes on
 * demand.
 */
package app.exchange.model;

import android.util.Base64;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="sw_ko_images", strict = false)
public class SwKoImages {
	@Element(name="doc_img")
	private String imageBase64;

	@Element(name="doc_filename")
	private String fileName;

	/**
	 * Each call decodes again and returns a new array; invalid base64 makes Base64.decode throw.
	 */
	public byte[] getImageBytes() {
		return Base64.decode(imageBase64, Base64.CRLF);
	}

	public String getFileName() {
		return fileName;
	}
}
