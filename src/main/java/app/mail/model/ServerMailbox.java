/*
 * A mailbox address paired with separate incoming and outgoing HostAuth server settings.
 */
package app.mail.model;

public class ServerMailbox extends Mailbox {

    private HostAuth incoming;

    private HostAuth outgoing;

    /**
     * Uses the protected no-argument Mailbox constructor, so email stays null until setEmail is
     * called.
     */
    public ServerMailbox() {
    }

    public HostAuth getIncoming() {
        return incoming;
    }

    /**
     * Checks the exact class first, then address and name through Mailbox.equals, then both
     * HostAuth values, which compare credentials and security but not timeouts.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ServerMailbox.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ServerMailbox that = (ServerMailbox) o;

        if (incoming != null ? !incoming.equals(that.incoming) : that.incoming != null) return false;
        return outgoing != null ? outgoing.equals(that.outgoing) : that.outgoing == null;

    }

    public HostAuth getOutgoing() {
        return outgoing;
    }

    public void setIncoming(HostAuth incoming) {
        this.incoming = incoming;
    }

    public void setOutgoing(HostAuth outgoing) {
        this.outgoing = outgoing;
    }

    @Override
    public int hashCode() {
        // Starts from Mailbox.hashCode, which reads email, so this method also needs email to be
        // set.
        int result = super.hashCode();
        result = 31 * result + (incoming != null ? incoming.hashCode() : 0);
        result = 31 * result + (outgoing != null ? outgoing.hashCode() : 0);
        return result;
    }

    public ServerMailbox(String email) {
        super(email);
    }
}
