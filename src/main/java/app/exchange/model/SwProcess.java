/*
 * Holds one process record parsed from XML: its number, date, cs_cust_border and cs_cust_inner
 * values, and optional lists of check times, results and images. resolveLookups walks the
 * check-time and result lists and writes display text into each entry through its setters, using
 * XmlSettingsLoader with a Context. Images are not touched. Callers must run it before reading the
 * text getters of SwCheckTime or SwResult.
 */
package app.exchange.model;

import android.content.Context;

import app.settings.XmlSettingsLoader;
import app.settings.XmlSettingsLoader.ControlSetting;
import app.settings.XmlSettingsLoader.ResultSetting;
import app.settings.XmlSettingsLoader.TypeSetting;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="SwProc", strict = false)
public class SwProcess {
	@Element(name="sw_num")
	private String swNumber;

	@Element(name="cs_date")
	private Date csDate;

	@Element(name="cs_cust_border", required = false)
	private String custBorder;

	@Element(name="cs_cust_inner")
	private String custInner;

	/**
	 * All three lists are optional and stay null when absent. The getters return them without a
	 * null check, so callers receive null in that case.
	 */
	@ElementList(inline = true, required = false)
	private List<SwCheckTime> checkTimes;

	@ElementList(inline = true, required = false)
	private List<SwResult> results;

	@ElementList(inline = true, required = false)
	private List<SwKoImages> images;

	public void resolveLookups(Context context)
	{
		if (checkTimes != null) {
			for (SwCheckTime checkTime : checkTimes) {
				// Check-type text comes from a type setting's title, while every other text set in
				// this method comes from a setting's name.
				TypeSetting typeSetting = XmlSettingsLoader.findType(context, checkTime.getCheckType());
				if (typeSetting != null) {
					checkTime.setCheckTypeText(typeSetting.title);
				}

				// A null control code skips the lookup, so controlText stays null for that entry.
				Integer checkTypeControl = checkTime.getCheckTypeControl();
				if (checkTypeControl != null) {
					ControlSetting controlSetting = XmlSettingsLoader.findControl(context, checkTypeControl);
					if (controlSetting != null) {
						checkTime.setControlText(controlSetting.name);
					}
				}
			}
		}

		if (results != null) {
			for (SwResult swResult : results) {
				// Every result carries a required control code, so this lookup runs for each entry
				// against the same control settings used for the check times.
				ControlSetting controlSetting = XmlSettingsLoader.findControl(context, swResult.getTypeControl());
				if (controlSetting != null) {
					swResult.setTypeText(controlSetting.name);
				}

				ResultSetting resultSetting = XmlSettingsLoader.findResult(context, swResult.getResult());
				if (resultSetting != null) {
					swResult.setResultText(resultSetting.name);
				}
			}
		}
	}

	public String getCustBorder() {
		return custBorder;
	}

	public String getCustInner() {
		return custInner;
	}

	public Date getCsDate() {
		return csDate;
	}

	public List<SwCheckTime> getCheckTimes() {
		return checkTimes;
	}

	public List<SwKoImages> getImages() {
		return images;
	}

	public String getSwNumber() {
		return swNumber;
	}

	public List<SwResult> getResults() {
		return results;
	}
}
