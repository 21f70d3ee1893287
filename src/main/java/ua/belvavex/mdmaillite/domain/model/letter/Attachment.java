package ua.belvavex.mdmaillite.domain.model.letter;

import java.io.IOException;
import java.io.InputStream;

import app.serial.StreamUtil;

public class Attachment
{
	private String title;
	private byte[] data;
	private String fileName;
	private long size;
	private String contentType;
	private int index;
	private long lastModified;

	public Attachment() {
	}

	public long getLastModified() {
		return lastModified;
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

	public long getSize() {
		return size;
	}

	public String getContentType() {
		return contentType;
	}

	public int getIndex() {
		return index;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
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

	public void setSize(long size) {
		this.size = size;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * A null part leaves every field at its default value.
	 */
	public Attachment(app.mail.model.Attachment part) throws IOException {
		if (part != null) {
			fileName = part.getName();
			contentType = part.getMimeType();
			index = part.getFileSize();

			// An IOException from opening or reading the stream propagates, so the attachment is
			// not built.
			InputStream is = part.getInputStream();
			is.mark(0);

			// The whole content is loaded into memory here.
			data = StreamUtil.readAll(is);
			try {
				// Rewinds the stream, where it allows this, so the same part can be read again by
				// others.
				is.reset();
			} catch (Throwable t) {
				// the stream may not support reset
			}
		}
	}
}
