/*
 * Deserializes a DocTestProtocol from XML by registering DateTransform for Date fields on a new
 * Persister; malformed input surfaces as an exception thrown from read.
 */
package app.settings;

import java.io.InputStream;
import java.util.Date;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import app.exchange.model.DocTestProtocol;
import app.serial.DateTransform;

public class DocTestProtocolReader {

    public static DocTestProtocol read(InputStream source) throws Exception
    {
        RegistryMatcher m = new RegistryMatcher();
        m.bind(Date.class, new DateTransform());
        Persister p = new Persister(m);

        return p.read(DocTestProtocol.class, source);
    }
}
