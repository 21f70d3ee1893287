/*
 * Holds one error entry from a test protocol: a required level and text, an optional place, and a
 * level name filled in afterwards by DocTestProtocol.resolveErrors.
 */
package app.exchange.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Error", strict = false)
public class ErrorItem {
	@Element(name="Level")
	private int level;

	/**
	 * Not read from XML; null until resolveErrors finds a setting for the level.
	 */
	private String resolvedText;

	@Element(name="Place",required = false)
	private String place;

	@Element(name="Text")
	private String text;

	public int getLevel() {
		return level;
	}

	public String getResolvedText() {
		return resolvedText;
	}

	public String getPlace() {
		return place;
	}

	public String getText() {
		return text;
	}

	public void setResolvedText(String resolvedText) {
		this.resolvedText = resolvedText;
	}
}
