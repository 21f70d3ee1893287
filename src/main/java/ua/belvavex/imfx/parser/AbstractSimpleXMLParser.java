/*
 * Deserializes XML from a stream into the class the caller asks for, using Simple XML with custom
 * conversions registered for Date and Direction values.
 */
package ua.belvavex.imfx.parser;

import java.io.InputStream;
import java.util.Date;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import ua.belvavex.imfx.content.Direction;
import ua.belvavex.imfx.parser.transformer.DateTransformer;
import ua.belvavex.imfx.parser.transformer.DirectionTransformer;

public abstract class AbstractSimpleXMLParser {

	/**
	 * Builds a fresh matcher and Persister on every call, so no converter or serializer state is
	 * carried between parses.
	 */
	protected <T> T parse(InputStream is, Class<T> cls) throws Exception{
		RegistryMatcher matcher = new RegistryMatcher();
		matcher.bind(Date.class, new DateTransformer());
		matcher.bind(Direction.class, new DirectionTransformer());
		Serializer serializer = new Persister(matcher);
		return serializer.read(cls, is);
	}
}
