/*
 * Wraps mail operations in RxJava types: testing, opening and closing IMAP and SMTP sessions,
 * probing an address for working servers, syncing recent messages, fetching a message with its
 * attachments, sending, and reading IMFX attachments. All session work goes through the injected
 * MailSessionManager, which every method shares. The wrappers set no scheduler, so the mail calls
 * run synchronously on whatever thread subscribes. syncMessages and loadMessage accept a null
 * session and then open an inbox session themselves.
 */
package ua.belvavex.mdmaillite.data.remote;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.settings.EdActionReader;
import app.settings.EdResponseReader;
import app.exchange.model.EdAction;
import app.exchange.model.EdResponse;
import app.serial.StreamUtil;
import app.mail.MailReader;
import app.mail.MailSender;
import app.mail.error.MailException;
import app.mail.model.Attachment;
import app.mail.model.ConnectionSecurity;
import app.mail.model.EmailMessage;
import app.mail.model.HostAuth;
import app.mail.model.ServerMailbox;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Emitter;
import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;

import timber.log.Timber;

import ua.belvavex.imfx.content.Document;
import ua.belvavex.imfx.content.IMFXContent;
import ua.belvavex.imfx.reader.IMFXReader;
import ua.belvavex.imfx.reader.InMemoryIMFXReader;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.util.DateUtils;
import ua.belvavex.mdmaillite.util.NetworkUtils;

@Singleton
public class MailService {
    //~ Instance fields ==============================================================================================|

    private final MailSessionManager connector;

    //~ Constructors =================================================================================================|

    @Inject
    public MailService(MailSessionManager connector) {
        // The session manager is the only state held; every method hands session creation or
        // teardown to it.
        this.connector = connector;
    }

    //~ Methods ======================================================================================================|

    private boolean checkFolder(ServerMailbox mailbox, boolean incoming) {
        // Tries each ConnectionSecurity value in declaration order, sets the protocol's port for
        // it, and stops at the first one whose connection test succeeds. The HostAuth is changed
        // in place. On success the mailbox keeps the working port and security; if every value
        // fails, it keeps the last one tried. The one-element array exists because a lambda cannot
        // assign a local variable.
        final boolean[] result = {false};
        for (ConnectionSecurity security : ConnectionSecurity.values()) {
            HostAuth hostAuth;
            if (incoming) {
                hostAuth = mailbox.getIncoming();
            } else {
                hostAuth = mailbox.getOutgoing();
            }
            hostAuth.setPort(hostAuth.getProtocol().getPortFor(security));
            hostAuth.setConnectionSecurity(security);

            hostAuth.setConnectionTimeout(1, TimeUnit.SECONDS);
            // With no scheduler, subscribe runs testConnection to completion before returning, so
            // result[0] is already set when it is checked below. Errors are swallowed and leave it
            // false.
            checkFolderSingle(mailbox, incoming).subscribe((r) -> {
                if (r != null) result[0] = r;
            }, (e) -> {});
            if (result[0]) {
                break;
            }
        }

        return result[0];
    }

    public Single<Boolean> checkFolderSingle(ServerMailbox mailbox, boolean incoming) {
        // Nothing runs until subscription, and each subscription performs a fresh connection test.
        return Single.create(subscriber -> testConnection(incoming, mailbox, subscriber));
    }

    public Completable closeFolderAsync(ServerMailbox mailbox) {
        return Completable.create(subscriber -> closeFolderNow(mailbox, subscriber));
    }

    /**
     * Any exception from disconnectSession is logged, added to the crash log as a breadcrumb and
     * passed on as onError.
     */
    private void closeFolderNow(ServerMailbox mailbox, CompletableSubscriber subscriber) {
        try {
            connector.disconnectSession(mailbox);
            subscriber.onCompleted();
        } catch (Exception ex) {
            Timber.e(ex, "closeInboxFolder");
            FirebaseCrashlytics.getInstance().log("MailService.closeInboxFolder: " + ex.toString());
            subscriber.onError(ex);
        }
    }

    public Completable closeSessionAsync(ServerMailbox mailbox) {
        return Completable.create(subscriber -> closeSessionNow(mailbox, subscriber));
    }

    /**
     * Same shape as closeFolderNow, but it calls removeSession on the connector instead of
     * disconnectSession.
     */
    private void closeSessionNow(ServerMailbox mailbox, CompletableSubscriber subscriber) {
        try {
            connector.removeSession(mailbox);
            subscriber.onCompleted();
        } catch (Exception ex) {
            Timber.e(ex, "closeInboxSession");
            FirebaseCrashlytics.getInstance().log("MailService.closeInboxSession: " + ex.toString());
            subscriber.onError(ex);
        }
    }

    public Observable<Message2> loadMessage(ServerMailbox mailbox, EmailMessage message, MailReader session) {
        return Observable.create(subscriber -> fetchMessageNow(session, mailbox, message, subscriber));
    }

    public MailReader connectInbox(Account2 account) throws MailException {
        // Uses the connector's getInboxSession, whereas connectUncachedInbox below asks for
        // getNonStoreSession.
        return connector.getInboxSession(account.getSettings());
    }

    public String extractAlertUrl(MailException ex) {
        String result = null;
        String input = ex.getMessage();
        String checker = "[ALERT]";
        if (input.contains(checker)) {
            final Pattern URL_PATTERN = Pattern.compile("https://[-A-Z0-9+&@#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            final Matcher match = URL_PATTERN.matcher(input);
            if (match.find()) {
                 result = match.group();
            }
        }

        return result;
    }

    public Account2 detectAccount(String address, String password) {
        final ServerMailbox mailbox = new ServerMailbox(address);

        String[] parts = address.split("@");
        String domain = parts[1];
        boolean incomingOk = false;
        String[] prefixes = new String[]{"imap.", "mail.", ""};
        for (String prefix : prefixes) {
            String host = prefix + domain;
            int code = NetworkUtils.pingHost(host, 2000);
            Timber.d("ping %s", code);
            if (code == 0) {
                HostAuth incoming = new HostAuth(HostAuth.Protocol.IMAP);
                incoming.setLogin(address);
                incoming.setPassword(password);
                incoming.setHost(host);

                // The settings must be stored on the mailbox before checkFolder runs, because
                // checkFolder reads the host settings back from it.
                mailbox.setIncoming(incoming);
                if (checkFolder(mailbox, true)) {
                    incomingOk = true;
                    break;
                }
            }
        }

        // SMTP hosts are probed only after an IMAP host passed; if no IMAP host passes, no
        // outgoing checks run.
        if (incomingOk) {
            boolean outgoingOk = false;
            for (String prefix : new String[]{"smtp.", "mail.", ""}) {
                String host = prefix + domain;
                if (NetworkUtils.pingHost(host, 2000) == 0) {
                    HostAuth outgoing = new HostAuth(HostAuth.Protocol.SMTP);
                    outgoing.setLogin(address);
                    outgoing.setPassword(password);
                    outgoing.setHost(host);

                    mailbox.setOutgoing(outgoing);
                    if (checkFolder(mailbox, false)) {
                        outgoingOk = true;
                        break;
                    }
                }
            }
            if (outgoingOk) {
                Account2 account = new Account2();
                account.setSettings(mailbox);
                return account;
            }
        }

        return null;
    }

    public MailReader connectUncachedInbox(Account2 account) throws MailException {
        return connector.getNonStoreSession(account.getSettings());
    }

    public Observable<Message2> parseImfx(Message2 message) {
        // Each attachment whose name ends in ".imfx" (case-sensitive) is read as an IMFX package,
        // and status fields are copied onto the given message, which is then emitted before
        // completion. A broken package is recorded and skipped, so the other attachments are still
        // read. An error outside that inner block also ends in emitting the message. This code
        // never calls onError. With several IMFX attachments, later ones overwrite fields set by
        // earlier ones. BUFFER mode queues the emission until downstream requests it.
        return Observable.create(subscriber -> {
            try {
                for (ua.belvavex.mdmaillite.domain.model.letter.Attachment att : message.getAttachments()) {
                    if (att.getFileName().endsWith(".imfx")) {
                        Timber.d("has IMFX");
                        try {
                            IMFXReader imfx = new InMemoryIMFXReader(StreamUtil.toStream(att.getData()));
                            IMFXContent imfxContent = imfx.read();
                            // Without an envelope, imfxId keeps whatever value it already had.
                            if (imfxContent.getEnvelope() != null) {
                                message.setImfxId(imfxContent.getEnvelope().getReplyId());
                            }
                            // Only codes 61, 62, 82, 93 and 94 change the message; others are
                            // ignored. A later document overwrites fields set by an earlier one,
                            // e.g. imfxState from 61 then from 62.
                            for (Document document : imfxContent.getDocumentList().getDocuments()) {
                                // document type code inside the IMFX package
                                switch (document.getDocCode()) {
                                    case 61:
                                        // If reading throws, the inner catch takes over, and this
                                        // package's remaining documents are skipped.
                                        InputStream is = imfx.getDocumentInputStream(document);
                                        EdResponse edResponse = EdResponseReader.read(is);
                                        is.close();
                                        message.setImfxState(edResponse.getActionCode());
                                        break;
                                    case 62:
                                        is = imfx.getDocumentInputStream(document);
                                        EdAction edAction = EdActionReader.read(is);
                                        is.close();
                                        message.setImfxAction(edAction.getActionCode());
                                        // imfxState here takes the EdAction's document code, while
                                        // its action code goes to imfxAction.
                                        message.setImfxState(edAction.getDocCode());
                                        message.setDocInNumber(edAction.getDocInNumber());
                                        message.setDocNumber(edAction.getDocNumber());
                                        break;
                                    case 82:
                                        // Codes 82, 93 and 94 read no document content; the code
                                        // itself is stored as the action.
                                        message.setImfxAction(82);
                                        break;
                                    case 93:
                                        message.setImfxAction(93);
                                        break;
                                    case 94:
                                        message.setImfxAction(94);
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Timber.e(e, "Error in Imfx file");
                        }
                    }
                }
                subscriber.onNext(message);
                subscriber.onCompleted();
            } catch (Exception e) {
                Timber.e(e, "parseImfx");
                FirebaseCrashlytics.getInstance().recordException(e);
                subscriber.onNext(message);
                subscriber.onCompleted();
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * Fetches the full message and wraps it in a Message2. If the subscriber has already
     * unsubscribed, nothing is fetched or emitted. A message removed on the server ends the stream
     * with onCompleted and no item, so an empty result means deletion. Any other failure is
     * recorded and sent as onError.
     */
    private void fetchMessageNow(MailReader session, ServerMailbox mailbox, EmailMessage message, Subscriber<? super Message2> subscriber) {
        try {
            if (!subscriber.isUnsubscribed()) {
                // Only the local parameter is reassigned. A session opened here is neither handed
                // back to the caller nor closed.
                if (session == null) session = connector.getInboxSession(mailbox);
                session.fetchMessage(message);
                Message2 message2 = new Message2(message);
                List<Attachment> attachments = message.getAttachments();
                // Without attachments the message is marked without attachment and loaded. With
                // attachments it is marked so, and loaded only if every attachment was added.
                if (attachments.isEmpty()) {
                    //Message has no attachments
                    String encoding = message2.getText();
                    // When the text starts with this fixed text, the same text becomes the
                    // display text.
                    if (encoding != null && encoding.startsWith("\u00ab\u0415\u043b\u0435\u043a\u0442\u0440\u043e\u043d\u043d\u0430 \u043c\u0438\u0442\u043d\u0438\u0446\u044f\u00bb \u0432\u0456\u0442\u0430\u0454 \u0412\u0430\u0441!")) {
                        message2.setDisplayText("\u00ab\u0415\u043b\u0435\u043a\u0442\u0440\u043e\u043d\u043d\u0430 \u043c\u0438\u0442\u043d\u0438\u0446\u044f\u00bb \u0432\u0456\u0442\u0430\u0454 \u0412\u0430\u0441!");
                    }
                    message2.setHasAttachment(false);
                    message2.setLoaded(true);
                } else {
                    //Message has attachments
                    message2.setHasAttachment(true);
                    // An IOException while adding any attachment marks the message not loaded, but
                    // the message is still emitted rather than sent as an error. Attachments added
                    // before the failure stay on it.
                    try {
                        for (Attachment attachment : attachments) {
                            message2.addAttachment(attachment);
                        }
                        message2.setLoaded(true);
                    } catch (IOException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Timber.e(e, "Error by read attache");
                        message2.setLoaded(false);
                    }
                }

                subscriber.onNext(message2);
                subscriber.onCompleted();
            }
        } catch (Exception e) {
            Timber.e(e, "Exception");
            // A message removed on the server is not reported to crash logging.
            if (e instanceof MailException && ((MailException) e).isMessageRemoved()) {
                Timber.e(e, "MessageRemovedException");
                subscriber.onCompleted();
                return;
            }
            FirebaseCrashlytics.getInstance().recordException(e);
            subscriber.onError(e);
        }
    }

    public Completable sendMessageAsync(ServerMailbox mailbox, EmailMessage message) {
        return Completable.create(subscriber -> sendMessageNow(mailbox, message, subscriber));
    }

    /**
     * Gets a sender session, sends, and closes it. On failure, the session is closed if one was
     * obtained. A close error is only noted as a breadcrumb, and the original exception goes to
     * the subscriber without being recorded as a crash.
     */
    private void sendMessageNow(ServerMailbox mailbox, EmailMessage message, CompletableSubscriber subscriber) {
        MailSender sender = null;
        try {
            sender = connector.getSenderSession(mailbox);
            sender.send(message);
            sender.close();
            // already closed; a later failure does not close it again
            sender = null;
            subscriber.onCompleted();
        } catch (Exception ex) {
            if (sender != null)
                try {
                    sender.close();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log("Error close session");
                }
            Timber.e(ex, "sendMessage");
            subscriber.onError(ex);
        }
    }

    public Observable<EmailMessage> syncMessages(Account2 account, MailReader session) {
        Timber.tag("MailService").d("syncMessages start");
        // unsafeCreate leaves unsubscription and backpressure to the OnSubscribe. syncMessagesNow
        // checks isUnsubscribed once before starting and then emits every message without checking
        // again.
        return Observable.unsafeCreate(subscriber -> syncMessagesNow(session, account, subscriber));
    }

    /**
     * Searches the inbox for messages received since a start derived from the account's sync time,
     * emits each one, then completes. When session is null, an inbox session is opened here.
     */
    private void syncMessagesNow(MailReader session, Account2 account, Subscriber<? super EmailMessage> subscriber) {
        Timber.tag("MailService").d("syncMessages isUnsubscribed %b", subscriber.isUnsubscribed());
        if (!subscriber.isUnsubscribed()) {
            try {
                if (session == null) session = connector.getInboxSession(account.getSettings());

                final Calendar calendar = Calendar.getInstance();
                // The sync time is clamped to no earlier than three days before now, and the
                // account keeps the new value. A sync time ten days ago becomes now minus three
                // days; one a day ago is left unchanged.
                calendar.add(Calendar.DATE, -3);
                // getSyncTime must not be null.
                if (account.getSyncTime().before(calendar.getTime()))
                    account.setSyncTime(calendar.getTime());

                final MailReader.SearchBuilder search = session.newSearch();
                // The search start is DateUtils.subtractFromDate applied to the sync time with 12
                // and 2, not the sync time itself.
                search.receivedSince(DateUtils.subtractFromDate(account.getSyncTime(), 12, 2));
                final List<EmailMessage> messages = search.get();

                for (EmailMessage message : messages) {
                    subscriber.onNext(message);
                }
                Timber.d("getMessages load %s messages", messages.size());
                FirebaseCrashlytics.getInstance().setCustomKey("getMessages load %s messages", messages.size());
                subscriber.onCompleted();
            } catch (Exception e) {
                // A breadcrumb is logged first. MailException details go only to the breadcrumb
                // log, other exceptions are recorded as crashes, and both end in onError.
                FirebaseCrashlytics.getInstance().log("MailService.syncMessages");
                if (e instanceof MailException) {
                    FirebaseCrashlytics.getInstance().log("MailService.syncMessages:" + e.toString());
                } else {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                subscriber.onError(e);
            }
        }
    }

    /**
     * Connects and closes one session, an IMAP reader or an SMTP sender, and reports true on
     * success; this Single never emits false. Before connecting, it sets timeout 5 and a
     * five-second connection timeout on that HostAuth, overwriting any values set before. On
     * failure it closes whichever session was opened, records the exception and emits it as
     * onError. If the observer has already unsubscribed, nothing is done.
     */
    private void testConnection(boolean incoming, ServerMailbox mailbox, SingleSubscriber<? super Boolean> observer) {
        if (!observer.isUnsubscribed()) {
            MailReader reader = null;
            MailSender sender = null;
            try {
                if (incoming) {
                    mailbox.getIncoming().setTimeout(5);
                    mailbox.getIncoming().setConnectionTimeout(5, TimeUnit.SECONDS);
                    reader = connector.getInboxSession(mailbox);
                    reader.connect();
                    reader.close();
                } else {
                    mailbox.getOutgoing().setTimeout(5);
                    mailbox.getOutgoing().setConnectionTimeout(5, TimeUnit.SECONDS);
                    sender = connector.getSenderSession(mailbox);
                    sender.connect();
                    sender.close();
                }
                observer.onSuccess(true);
            } catch (Exception ex) {
                try {
                    if (reader != null)
                        reader.close();
                    if (sender != null)
                        sender.close();
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().log("Error close session");
                }
                FirebaseCrashlytics.getInstance().recordException(ex);
                observer.onError(ex);
            }
        }
    }
}
