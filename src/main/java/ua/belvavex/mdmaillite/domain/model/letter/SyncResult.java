/*
 * Sync outcomes, each with a fixed int code. fromCode scans the values for a match and returns
 * null for an unknown code.
 */
package ua.belvavex.mdmaillite.domain.model.letter;

public enum SyncResult {
	SUCCESS(0),
	ERROR_NETWORK(1),
	ERROR_SERVER(2),
	ERROR_USER(3);

	public final int code;

	SyncResult(int code) {
		this.code = code;
	}

	public static SyncResult fromCode(int code) {
		for (SyncResult r : values())
		{
			if (r.code == code) {
				return r;
			}
		}
		return null;
	}
}
