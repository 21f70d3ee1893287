/*
 * Event carrying one string message in the public value field.
 */
package ua.belvavex.mdmaillite.domain;

public class MessageEvent {

    public final String value;

    public MessageEvent(String message) {
        value = message;
    }
}
