/*
 * Converts Dates to and from compact strings for Simple XML, using the default time zone: a time
 * of exactly midnight is written as yyyyMMdd, any other as yyyyMMdd'T'HHmmss.
 */
package app.serial;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.simpleframework.xml.transform.Transform;

public class DateTransform implements Transform<Date>{

	private DateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
	private DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
	
	@Override
	public Date read(String value) throws Exception {
		// An eight-character value is taken as the date-only form; any other length is parsed as
		// date and time.
		if (value.length() == 8) return dateFormat.parse(value);
		return dateTimeFormat.parse(value);
	}
	
	@Override
	public String write(Date value) throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.setTime(value);
		
		int hourOfDay  = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);

		// Milliseconds are not checked, so 00:00:00.500 still writes as date only.
		boolean zeroTime = (hourOfDay == 0) && (minute == 0)  && (sec == 0);
		if (zeroTime) {
			return dateFormat.format(value);
		}
		else {
			return dateTimeFormat.format(value);
		}
	}

}
