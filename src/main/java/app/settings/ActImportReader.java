/*
 * Parses an ActImport object from an XML stream with a Simple XML Persister whose matcher binds
 * java.util.Date to DateTransform; any parse failure propagates to the caller.
 */
package app.settings;

import java.io.InputStream;
import java.util.Date;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import app.exchange.model.ActImport;
import app.serial.DateTransform;

public class ActImportReader {

    public static ActImport read(InputStream source) throws Exception
    {
        RegistryMatcher m = new RegistryMatcher();
        m.bind(Date.class, new DateTransform());
        Persister p = new Persister(m);

        return p.read(ActImport.class, source);
    }
}
