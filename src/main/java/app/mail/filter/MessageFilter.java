/*
 * Predicate that decides whether a mail message is kept; implementations may throw.
 */
package app.mail.filter;

import javax.mail.Message;

public interface MessageFilter {

    boolean matches(Message message) throws Exception;

}
