/*
 * Keeps at most one cached reader and one cached sender per mailbox, so callers reuse mail
 * sessions. Each cached session is a subclass whose close() first drops its own map entry, and the
 * next get call then builds a fresh one. getNonStoreSession instead returns a reader the manager
 * never records.
 */
package ua.belvavex.mdmaillite.data.remote;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.mail.MailReader;
import app.mail.MailReaderImpl;
import app.mail.MailSender;
import app.mail.SmtpSender;
import app.mail.error.MailException;
import app.mail.model.ServerMailbox;

import timber.log.Timber;

@Singleton
public class MailSessionManager {

    /**
     * Plain HashMaps keyed by mailbox, so lookups rely on ServerMailbox's equals and hashCode.
     */
    private final Map<ServerMailbox, MailReader> inboxSessions;
    private final Map<ServerMailbox, MailSender> senderSessions;

    @Inject
    public MailSessionManager() {
        inboxSessions = new HashMap<>();
        senderSessions = new HashMap<>();
    }

    /**
     * A null or already closed session is ignored, so closing twice does nothing here.
     */
    private void closeSession(MailReader session) throws MailException {
        if (session != null && !session.isClosed()) {
            session.close();
        }
    }

    private MailReader createInboxSession(final ServerMailbox mailbox) throws MailException {
        Timber.i("Creating inbox email session for account %s.", mailbox.getEmail());
        MailReader inboxSession = new MailReaderImpl(mailbox) {
            @Override
            public void close() throws MailException {
                Timber.i( "Closing inbox email session for account %s.",
                        mailbox.getEmail());
                // The entry is removed before super.close, so it is gone even if super.close
                // throws.
                inboxSessions.remove(mailbox);
                super.close();
            }
        };
        inboxSessions.put(mailbox, inboxSession);
        return inboxSession;
    }

    public void removeSession(ServerMailbox account) throws MailException {
        MailReader session = inboxSessions.get(account);
        inboxSessions.remove(session);
        // For a cached reader, close runs the override above, which also drops the mailbox's
        // entry.
        closeSession(session);
    }

    public void disconnectSession(ServerMailbox account) throws MailException {
        MailReader session = inboxSessions.get(account);
        if (session != null && !session.isClosed()) {
            // Only disconnects; the session stays cached and is handed out again while isClosed is
            // false.
            session.disconnect();
        }
    }

    public MailReader getNonStoreSession(ServerMailbox mailbox) throws MailException {
        Timber.i("Getting not store inbox email session for account %s.", mailbox.getEmail());
        return new MailReaderImpl(mailbox);
    }

    /**
     * Returns a session to the inbox.
     */
    public MailReader getInboxSession(ServerMailbox mailbox) throws MailException {
        Timber.i("Getting inbox email session for account %s.", mailbox.getEmail());
        MailReader session = inboxSessions.get(mailbox);
        // A closed cached reader is replaced, because createInboxSession overwrites the entry.
        return (session == null || session.isClosed()) ? createInboxSession(mailbox) : session;
    }

    public MailSender getSenderSession(ServerMailbox mailbox) throws MailException {
        MailSender senderSession = senderSessions.get(mailbox);
        // Unlike readers, a cached sender is not checked for being closed. It leaves the map only
        // through its own close.
        if (senderSession == null) {
            senderSession = new SmtpSender(mailbox) {
                @Override
                public void close() throws MailException {
                    senderSessions.remove(mailbox);
                    super.close();
                }
            };
            senderSessions.put(mailbox, senderSession);
        }
        return senderSession;
    }
}
