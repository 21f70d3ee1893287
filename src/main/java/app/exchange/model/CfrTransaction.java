/*
 * Holds one transaction check entry parsed from XML as three integer codes. resolveCodes turns
 * each code into display text through XmlSettingsLoader. The text fields are not read from XML, so
 * they stay null until that call, and for any code the settings lack.
 */
package app.exchange.model;

import android.content.Context;

import app.settings.XmlSettingsLoader;
import app.settings.XmlSettingsLoader.CfResult;
import app.settings.XmlSettingsLoader.ControlSetting;
import app.settings.XmlSettingsLoader.ControlStateSetting;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="tx_cfr",strict = false)
public class CfrTransaction {
	@Element(name="cf_type")
	private int cfType;

	private String cfTypeText;

	/**
	 * When cf_res is absent the int keeps its default 0, and resolveCodes still looks up that 0.
	 */
	@Element(name="cf_res", required = false)
	private int cfRes;

	private String cfResText;

	@Element(name="cf_sw_res", required = false)
	private int cfSwRes;

	private String cfSwResText;

	/**
	 * Other code cannot create instances; the Simple framework creates them reflectively.
	 */
	private CfrTransaction() {
		// Default constructor
	}

	/**
	 * The three lookups are independent, so a missing setting leaves only its own text unchanged.
	 */
	public void resolveCodes(Context context) {
		ControlSetting cfTypeSetting = XmlSettingsLoader.findControl(context, cfType);
		if (cfTypeSetting != null) {
			cfTypeText = cfTypeSetting.name;
		}

		ControlStateSetting cfResSetting = XmlSettingsLoader.findControlState(context, cfRes);
		if (cfResSetting != null) {
			cfResText = cfResSetting.name;
		}

		CfResult cfSwResSetting = XmlSettingsLoader.findCfResult(context, cfSwRes);
		if (cfSwResSetting != null) {
			cfSwResText = cfSwResSetting.name;
		}
	}

	public String getCfResText() {
		return cfResText;
	}

	public String getCfSwResText() {
		return cfSwResText;
	}

	public String getCfTypeText() {
		return cfTypeText;
	}
}
