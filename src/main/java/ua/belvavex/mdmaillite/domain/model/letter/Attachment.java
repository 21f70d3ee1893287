/*
 * Holds one attachment's metadata and a full in-memory copy of its bytes. The converting
 * constructor takes the name, MIME type and size from a mail-library attachment and reads its
 * whole stream into data. A null part leaves every field at its default. title, messageKey and
 * accountKey are filled only through setters.
 */
package ua.belvavex.mdmaillite.domain.model.letter;

import java.io.IOException;
import java.io.InputStream;

import app.serial.StreamUtil;

public class Attachment
{
	private String title;
	private byte[] data;
	private String fileName;
	private long messageKey;
	private String contentType;
	private int fileSize;
	private long accountKey;

	public Attachment() {
	}

	public long getAccountKey() {
		return accountKey;
	}

	public String getTitle() {
		return title;
	}

	public byte[] getData() {
		return data;
	}

	public String getFileName() {
		return fileName;
	}

	public long getMessageKey() {
		return messageKey;
	}

	public String getContentType() {
		return contentType;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setAccountKey(long accountKey) {
		this.accountKey = accountKey;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setMessageKey(long messageKey) {
		this.messageKey = messageKey;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public Attachment(app.mail.model.Attachment part) throws IOException {
		if (part != null) {
			fileName = part.getName();
			contentType = part.getMimeType();
			// Taken from the part, not from data.length; nothing checks the two against each
			// other.
			fileSize = part.getFileSize();

			InputStream is = part.getInputStream();
			// With a read limit of 0 the mark may no longer hold once readAll has consumed the
			// stream, so the later reset can fail. Any failure there is swallowed, and data is
			// kept.
			is.mark(0);

			data = StreamUtil.readAll(is);
			try {
				is.reset();
			} catch (Throwable t) {
				// the stream may not support reset
			}
		}
	}
}
