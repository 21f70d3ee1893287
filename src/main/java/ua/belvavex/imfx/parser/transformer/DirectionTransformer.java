/*
 * Converts between XML text and Direction values for the Simple XML parser, using
 * Direction.getDirection to read and getValue to write.
 */
package ua.belvavex.imfx.parser.transformer;

import org.simpleframework.xml.transform.Transform;

import ua.belvavex.imfx.content.Direction;

public class DirectionTransformer implements Transform<Direction> {

    @Override
    public Direction read(String s) throws Exception {
        return Direction.getDirection(s);
    }

    @Override
    public String write(Direction direction) throws Exception {
        return direction.getValue();
    }
}
