/*
 * Wraps a mail-layer Throwable and sorts it once, in the constructor, into at most one category:
 * an authentication error with a subtype, an SSL error, a connection error with a subtype, or a
 * removed message. Callers then branch on the has/is accessors instead of inspecting exception
 * classes or text, and the flags never change after construction.
 */
package app.mail.error;

import com.sun.mail.util.MailConnectException;

import java.io.IOException;

import javax.mail.AuthenticationFailedException;
import javax.mail.FolderNotFoundException;
import javax.mail.MessageRemovedException;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLProtocolException;

public class MailException extends Exception {

    public enum AuthErrorType {
        SPECIFIC_PASS_REQUIRE,
        INVALID_CREDENTIALS,
        NO_SUCH_USER,
        ACCOUNT_CLOSED,
        OTHER
    }

    public enum ConnectionErrorType {
        SERVER_DROP_CONNECT, OTHER
    }

    private final String message;

    private ConnectionErrorType connectionError;
    private AuthErrorType authError;
    private boolean messageRemoved;
    private boolean sslError;

    /**
     * Branches are tried in order and the first match wins. The SSL test must come before the
     * IOException test because SSLProtocolException is itself an IOException. A
     * MailConnectException whose cause is an SSLException likewise counts as SSL, not as a
     * connection error. A null throwable fails at toString.
     */
    public MailException(Throwable throwable) {
        super(throwable);
        // toString puts the exception class name before its message text, and the substring checks
        // below match against that whole string.
        this.message = throwable.toString();
        if (throwable instanceof AuthenticationFailedException) {
            if (message.contains("Application-specific password required")) {
                this.authError = AuthErrorType.SPECIFIC_PASS_REQUIRE;
            } else if (message.contains("Invalid credentials or IMAP is disabled") || message.contains("Invalid credentials")) {
                this.authError = AuthErrorType.INVALID_CREDENTIALS;
            } else if (message.contains("No such user or invalid password") || message.contains("Incorrect authentication data")) {
                this.authError = AuthErrorType.NO_SUCH_USER;
            } else if (message.contains("Account closed or need to change password")) {
                this.authError = AuthErrorType.ACCOUNT_CLOSED;
            } else {
                this.authError = AuthErrorType.OTHER;
            }
        } else if (throwable instanceof SSLProtocolException || throwable.getCause() instanceof SSLException) {
            sslError = true;
        } else if (throwable instanceof IOException || throwable instanceof MailConnectException) {
            if (message.contains("Connection dropped by server")) {
                connectionError = ConnectionErrorType.SERVER_DROP_CONNECT;
            } else {
                connectionError = ConnectionErrorType.OTHER;
            }
        } else if (!(throwable instanceof FolderNotFoundException) && throwable instanceof MessageRemovedException) {
            messageRemoved = true;
        }
    }

    public boolean hasAuthError() {
        return authError != null;
    }

    /**
     * Passing null returns true exactly when there is no auth error, since the field is compared
     * by identity.
     */
    public boolean isAuthError(AuthErrorType errorType) {
        return authError == errorType;
    }

    public boolean hasConnectionError() {
        return connectionError != null;
    }

    public boolean isConnectionError(ConnectionErrorType errorType) {
        return connectionError == errorType;
    }

    public boolean isMessageRemoved() {
        return messageRemoved;
    }

    public boolean isSslError() {
        return sslError;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
