package ua.belvavex.imfx.content;

/**
 * A direction value as written in the XML; DirectionTransformer converts it both ways.
 */
public class Direction {

	private final String value;

	private Direction(String value) {
		this.value = value;
	}

	public static Direction getDirection(String value) {
		return new Direction(value);
	}

	public String getValue() {
		return value;
	}
}
