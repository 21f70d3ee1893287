/*
 * Turns XML from the stream into an EdResponse with Simple XML, converting Date values through
 * DateTransform; a new matcher and Persister are built per call.
 */
package app.settings;

import java.io.InputStream;
import java.util.Date;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import app.exchange.model.EdResponse;
import app.serial.DateTransform;

public class EdResponseReader {

    public static EdResponse read(InputStream source) throws Exception
    {
        RegistryMatcher m = new RegistryMatcher();
        m.bind(Date.class, new DateTransform());
        Persister p = new Persister(m);

        return p.read(EdResponse.class, source);
    }
}
