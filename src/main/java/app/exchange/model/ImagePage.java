/*
 * Holds one page image as base64 text together with its file name.
 */
package app.exchange.model;

import android.util.Base64;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="img_page", strict = false)
public class ImagePage {
	@Element(name="page_image")
	private String imageBase64;

	@Element(name="page_file_name")
	private String fileName;

	private ImagePage() {
		// Default constructor
	}

	/**
	 * Decodes on every call and returns a new array. Base64.decode throws IllegalArgumentException
	 * when the stored text is not valid base64.
	 */
	public byte[] getImageBytes() {
		return Base64.decode(imageBase64, Base64.CRLF);
	}

	public String getFileName() {
		return fileName;
	}
}
