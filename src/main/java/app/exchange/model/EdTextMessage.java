/*
 * Holds the single required Text element of a text message parsed from XML, ignoring any other
 * child elements.
 */
package app.exchange.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="EdTextMessage", strict = false)
public class EdTextMessage {
	@Element(name="Text")
	private String text;

	public String getText() {
		return text;
	}
}
