/*
 * Accepts messages received at or after a given date, and also accepts messages whose received
 * date is unknown (null) instead of dropping them.
 */
package app.mail.filter;

import java.util.Date;

import javax.mail.Message;

public class DateFilter implements MessageFilter {

    private final Date date;

    public DateFilter(Date date) {
        this.date = date;
    }

    @Override
    public boolean matches(Message message) throws Exception {
        Date receiveDate = message.getReceivedDate();
        if (receiveDate == null) {
            return true;
        }
        return date.compareTo(message.getReceivedDate()) <= 0;
    }
}
