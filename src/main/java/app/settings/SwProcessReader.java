/*
 * Reads a SwProcess from XML through a Simple XML Persister whose matcher converts Date fields
 * with DateTransform; parse failures propagate as exceptions.
 */
package app.settings;

import java.io.InputStream;
import java.util.Date;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import app.exchange.model.SwProcess;
import app.serial.DateTransform;

public class SwProcessReader {

    public static SwProcess read(InputStream source) throws Exception
    {
        RegistryMatcher m = new RegistryMatcher();
        m.bind(Date.class, new DateTransform());
        Persister p = new Persister(m);

        return p.read(SwProcess.class, source);
    }
}
