package ua.belvavex.imfx.content;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps envelope.xml: the id of the message this package answers and the name of the
 * document-list file. Other elements are skipped.
 */
@Root(name = "Envelope", strict = false)
public class Envelope {

	@Element(name = "ReplyID", required = false)
	private String replyId;

	@Element(name = "DocumentListFile")
	private DocumentListFile documentListFile;

	public String getReplyId() {
		return replyId;
	}

	public DocumentListFile getDocumentListFile() {
		return documentListFile;
	}

	@Root(strict = false)
	public static class DocumentListFile {

		@Element(name = "FileName")
		private String fileName;

		public String getFileName() {
			return fileName;
		}
	}
}
