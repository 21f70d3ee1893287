package ua.belvavex.imfx.content;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One entry of the document list: the file inside the package and its document code. Equal
 * entries (same file and code) share one cached copy in InMemoryIMFXReader.
 */
@Root(name = "Document", strict = false)
public class Document {

	@Element(name = "FileName")
	private String fileName;

	@Element(name = "DocCode")
	private int docCode;

	public String getFileName() {
		return fileName;
	}

	public int getDocCode() {
		return docCode;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Document that = (Document) o;

		if (docCode != that.docCode) return false;
		return fileName != null ? fileName.equals(that.fileName) : that.fileName == null;
	}

	@Override
	public int hashCode() {
		int result = fileName != null ? fileName.hashCode() : 0;
		result = 31 * result + docCode;
		return result;
	}
}
