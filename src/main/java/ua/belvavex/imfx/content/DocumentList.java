package ua.belvavex.imfx.content;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Maps the document-list file: one Document element per document in the package.
 */
@Root(name = "DocumentList", strict = false)
public class DocumentList {

	@ElementList(inline = true, entry = "Document")
	private List<Document> documents;

	public List<Document> getDocuments() {
		return documents;
	}
}
