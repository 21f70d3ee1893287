package ua.belvavex.imfx.parser.transformer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.simpleframework.xml.transform.Transform;

public class DateTransformer implements Transform<Date> {
    /**
     * Compact form: eight date digits, a literal T, six time digits; each transformer has its own,
     * as the parser makes one per parse.
     */
    private final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
    @Override
    public Date read(String value) throws Exception {
        return DATE_FORMAT.parse(value);
    }

    @Override
    public String write(Date date) throws Exception {
        return DATE_FORMAT.format(date);
    }
}
