/*
 * Deserializes an ImageList from an XML stream, binding Date to DateTransform on a per-call
 * Persister; invalid or mismatched XML makes read throw.
 */
package app.settings;

import java.io.InputStream;
import java.util.Date;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.transform.RegistryMatcher;

import app.exchange.model.ImageList;
import app.serial.DateTransform;

public class ImageListReader {

    public static ImageList read(InputStream source) throws Exception
    {
        RegistryMatcher m = new RegistryMatcher();
        m.bind(Date.class, new DateTransform());
        Persister p = new Persister(m);

        return p.read(ImageList.class, source);
    }
}
