/*
 * Value form of PayBase holding a payment type, a start date and an end date. Type and start are
 * required; end may be null. Equality, hashing and toString cover all three fields.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import java.util.Date;

abstract class Pay extends PayBase {

    Pay(PayType type, Date start, Date end) {
        // Type is checked before start, so when both are null the error names type. end gets no
        // check, which is why equals and hashCode handle it null-safely.
        if (type == null) {
            throw new NullPointerException("Null type");
        }
        this.type = type;
        if (start == null) {
            throw new NullPointerException("Null start");
        }
        this.start = start;
        this.end = end;
    }

    @Override
    public PayType getType() {
        return type;
    }

    @Override
    public Date getStart() {
        return start;
    }

    @Override
    public Date getEnd() {
        return end;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any PayBase with equal type, start and end counts as equal.
        if (o instanceof PayBase) {
            PayBase that = (PayBase) o;
            return type.equals(that.getType())
                    && start.equals(that.getStart())
                    && (end == null ? that.getEnd() == null : end.equals(that.getEnd()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= type.hashCode();
        h *= 1000003;
        h ^= start.hashCode();
        h *= 1000003;
        h ^= end == null ? 0 : end.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Pay{" +
                "type=" + type +
                ", start=" + start +
                ", end=" + end +
                '}';
    }

    private final PayType type;
    private final Date start;
    private final Date end;
}
