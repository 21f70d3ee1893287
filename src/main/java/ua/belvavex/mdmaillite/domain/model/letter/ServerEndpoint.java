package ua.belvavex.mdmaillite.domain.model.letter;

/**
 * A plain holder with no checks; until set, imfxId is null and imfxAction, count and unread are
 * 0 or false.
 */
public class ServerEndpoint {
	private String imfxId;
	private int imfxAction;
	private boolean unread;
	private int count;

	public int getCount() {
		return count;
	}

	public int getImfxAction() {
		return imfxAction;
	}

	public String getImfxId() {
		return imfxId;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public void setImfxAction(int imfxAction) {
		this.imfxAction = imfxAction;
	}

	public void setImfxId(String imfxId) {
		this.imfxId = imfxId;
	}
}
