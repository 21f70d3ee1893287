/*
 * Builds a Simple XML Persister that converts Date values through DateTransform, then deserializes
 * an ActualExport from the given stream; a fresh Persister is created on each call.
 */
package app.settings;

import java.io.InputStream;
import java.util.Date;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import app.exchange.model.ActualExport;
import app.serial.DateTransform;

public class ActualExportReader {

    public static ActualExport read(InputStream source) throws Exception
    {
        RegistryMatcher m = new RegistryMatcher();
        m.bind(Date.class, new DateTransform());
        Persister p = new Persister(m);

        return p.read(ActualExport.class, source);
    }
}
