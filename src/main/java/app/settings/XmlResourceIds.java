/*
 * Gives each settings table one int constant holding its generated R.xml resource id, so the
 * tables can be named by these fields.
 */
package app.settings;

import ua.belvavex.mdmaillite.R;

/**
 * The lookup tables XmlSettingsLoader reads, in res/xml.
 */
public class XmlResourceIds {

	/**
	 * Each id comes from the app's generated R class, so renaming or removing a file under res/xml
	 * breaks the matching line at compile time.
	 */
	public static final int document = R.xml.settings_document;
	public static final int action = R.xml.settings_action;
	public static final int control = R.xml.settings_control;
	public static final int controlState = R.xml.settings_control_state;
	public static final int level = R.xml.settings_level;
	public static final int state = R.xml.settings_state;
	public static final int unit = R.xml.settings_unit;
	public static final int type = R.xml.settings_type;
	public static final int results = R.xml.settings_results;
	public static final int cfResults = R.xml.settings_cf_results;
	public static final int custom = R.xml.settings_custom;
}
