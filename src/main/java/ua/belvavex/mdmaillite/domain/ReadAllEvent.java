/*
 * Empty marker type that carries no data, so only its type matters.
 */
package ua.belvavex.mdmaillite.domain;

public class ReadAllEvent {
}
