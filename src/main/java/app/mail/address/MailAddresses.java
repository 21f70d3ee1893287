package app.mail.address;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import app.mail.model.Mailbox;

/**
 * Converts between Mailbox and address text ("Name <a@b>", comma-separated for lists) with
 * javax.mail's InternetAddress.
 */
public class MailAddresses {

	private MailAddresses() {
	}

	/**
	 * The first address of the text, or null when there is none.
	 */
	public static Mailbox parseAddress(String address) {
		List<Mailbox> list = parseAddressList(address);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Never null: blank or unparsable text gives an empty list.
	 */
	public static List<Mailbox> parseAddressList(String addresses) {
		List<Mailbox> result = new ArrayList<Mailbox>();
		if (!isNotBlank(addresses)) {
			return result;
		}
		try {
			for (InternetAddress a : InternetAddress.parse(addresses, false)) {
				result.add(new Mailbox(a.getAddress(), a.getPersonal()));
			}
		} catch (AddressException e) {
			// nothing parsable: no addresses
		}
		return result;
	}

	/**
	 * Null for a null mailbox; the name, if any, is MIME-encoded as UTF-8.
	 */
	public static String formatAddress(Mailbox mailbox) {
		if (mailbox == null) {
			return null;
		}
		try {
			return new InternetAddress(mailbox.getEmail(), mailbox.getName(), "UTF-8").toString();
		} catch (UnsupportedEncodingException e) {
			return mailbox.getEmail();
		}
	}

	/**
	 * Comma-separated formatAddress of each mailbox; null for a null list.
	 */
	public static String joinAddresses(List<Mailbox> mailboxes) {
		if (mailboxes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Mailbox m : mailboxes) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(formatAddress(m));
		}
		return sb.toString();
	}

	public static boolean isNotBlank(String s) {
		return s != null && s.trim().length() > 0;
	}
}
