/*
 * An email address with an optional display name, compared by both; ServerMailbox extends it with
 * server settings.
 */
package app.mail.model;

public class Mailbox {

    private String email;

    private String name;

    public Mailbox(String email) {
        this(email, null);
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * email must be non-null here and in hashCode. The getClass comparison means a Mailbox never
     * equals a ServerMailbox with the same address.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Mailbox mailbox = (Mailbox) o;

        return email.equals(mailbox.email) && (name != null ? name.equals(mailbox.name) : mailbox.name == null);

    }

    @Override
    public int hashCode() {
        int result = email.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Mailbox{" +
                "email='" + email + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    public Mailbox(String email, String name) {
        this.email = email;
        this.name = name;
    }

    /**
     * Leaves email null for subclasses, so equals and hashCode throw until setEmail is called.
     */
    protected Mailbox() {}

}
