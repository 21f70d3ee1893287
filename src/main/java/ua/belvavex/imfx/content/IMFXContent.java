package ua.belvavex.imfx.content;

/**
 * What a reader found in one IMFX package: the envelope (null when the package has none) and the
 * document list.
 */
public class IMFXContent {

	private Envelope envelope;

	private DocumentList documentList;

	public Envelope getEnvelope() {
		return envelope;
	}

	public void setEnvelope(Envelope envelope) {
		this.envelope = envelope;
	}

	public DocumentList getDocumentList() {
		return documentList;
	}

	public void setDocumentList(DocumentList documentList) {
		this.documentList = documentList;
	}
}
