/*
 * Parses an EdTextMessage from XML with a Persister configured so that Date fields are read by
 * DateTransform; any exception from parsing passes straight to the caller.
 */
package app.settings;

import java.io.InputStream;
import java.util.Date;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import app.exchange.model.EdTextMessage;
import app.serial.DateTransform;

public class EdTextMessageReader {

    public static EdTextMessage read(InputStream source) throws Exception
    {
        RegistryMatcher m = new RegistryMatcher();
        m.bind(Date.class, new DateTransform());
        Persister p = new Persister(m);

        return p.read(EdTextMessage.class, source);
    }
}
