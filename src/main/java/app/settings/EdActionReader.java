/*
 * Reads an EdAction from an XML input stream, using a Persister whose RegistryMatcher routes every
 * Date field through DateTransform; errors are not caught here.
 */
package app.settings;

import java.io.InputStream;
import java.util.Date;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import app.exchange.model.EdAction;
import app.serial.DateTransform;

public class EdActionReader {

    public static EdAction read(InputStream source) throws Exception
    {
        RegistryMatcher m = new RegistryMatcher();
        m.bind(Date.class, new DateTransform());
        Persister p = new Persister(m);

        return p.read(EdAction.class, source);
    }
}
