/*
 * Holds one action record parsed from XML: codes, identifiers, dates, and the acting organization
 * and user. The document and action codes become descriptions and a color through
 * XmlSettingsLoader. That lookup needs a Context, so it runs after parsing rather than during it.
 * Callers that show the descriptions or color must call resolveLookups first; all other getters
 * work straight after parsing.
 */
package app.exchange.model;

import android.content.Context;

import app.settings.XmlSettingsLoader;
import app.settings.XmlSettingsLoader.ActionSetting;
import app.settings.XmlSettingsLoader.DocumentSetting;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * docDescription, actionDescription and actionColor are not read from XML. They stay null or 0
 * until resolveLookups runs.
 */
@Root(name="EdAction", strict = false)
public class EdAction {
	@Element(name="DocCode")
	private short docCode;

	private String docDescription;

	/**
	 * The incoming document id is parsed as a number, while its DocInNum counterpart is kept as a
	 * string.
	 */
	@Element(name="DocInId")
	private int docInId;

	@Element(name="DocInNum")
	private String docInNumber;

	@Element(name="DocInModified")
	private Date docInModified;

	/**
	 * Optional, unlike DocInNum; null when the element is absent.
	 */
	@Element(name="DocNumber", required = false)
	private String docNumber;

	@Element(name="ActionCode")
	private short actionCode;

	private String actionDescription;

	/**
	 * A missing setting also leaves this at 0, so a missing color cannot be told apart from a
	 * setting whose color is 0.
	 */
	private int actionColor;

	@Element(name="ActionDate")
	private Date actionDate;

	@Element(name="UserName")
	private String userName;

	@Element(name="OrgCode")
	private long orgCode;

	@Element(name="OrgName")
	private String orgName;

	/**
	 * Optional; null when the element is absent.
	 */
	@Element(name="Reason", required = false)
	private String reason;

	/**
	 * The two lookups are independent, and one that finds no setting leaves its fields unchanged.
	 * The action color is taken from the setting's color.
	 */
	public void resolveLookups(Context context)
	{
		DocumentSetting docSetting = XmlSettingsLoader.findDocument(context, docCode);
		if (docSetting != null) {
			docDescription = docSetting.name;
		}

		ActionSetting actionSetting = XmlSettingsLoader.findAction(context, actionCode);
		if (actionSetting != null) {
			actionDescription = actionSetting.name;
			// Description and color come from the same setting, so they are set together or not at
			// all.
			actionColor = actionSetting.color;
		}
	}

	public short getActionCode() {
		return actionCode;
	}

	public int getActionColor() {
		return actionColor;
	}

	public String getActionDescription() {
		return actionDescription;
	}

	public Date getActionDate() {
		return actionDate;
	}

	public short getDocCode() {
		return docCode;
	}

	public String getDocDescription() {
		return docDescription;
	}

	public int getDocInId() {
		return docInId;
	}

	public Date getDocInModified() {
		return docInModified;
	}

	public String getDocInNumber() {
		return docInNumber;
	}

	public String getDocNumber() {
		return docNumber;
	}

	public long getOrgCode() {
		return orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getReason() {
		return reason;
	}

	public String getUserName() {
		return userName;
	}
}
