/*
 * Holds one response record parsed from XML: message, sender, organization, user and file details.
 * Only the action description is derived. resolveActionDescription looks up the action code with
 * XmlSettingsLoader, and getActionDescription returns null until it has been called with a Context
 * and found a match.
 */
package app.exchange.model;

import android.content.Context;

import app.settings.XmlSettingsLoader;
import app.settings.XmlSettingsLoader.StateSetting;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="EdResponse", strict = false)
public class EdResponse {
	@Element(name="MessageID")
	private String messageId;

	@Element(name="ActionCode")
	private short actionCode;

	/**
	 * Not bound to XML; only resolveActionDescription sets it.
	 */
	private String actionDescription;

	@Element(name="Sender")
	private String sender;

	@Element(name="ActionDate")
	private Date actionDate;

	@Element(name="UserName")
	private String userName;

	@Element(name="OrgCode")
	private long orgCode;

	@Element(name="OrgName")
	private String orgName;

	@Element(name="FileName")
	private String fileName;

	public void resolveActionDescription(Context context)
	{
		// The action code is looked up with findState rather than the findAction used by EdAction,
		// so this description comes from the state settings. A missing state leaves it unchanged.
		StateSetting state = XmlSettingsLoader.findState(context, actionCode);
		if (state != null) {
			actionDescription = state.name;
		}
	}

	public short getActionCode() {
		return actionCode;
	}

	public String getActionDescription() {
		return actionDescription;
	}

	public Date getActionDate() {
		return actionDate;
	}

	public String getFileName() {
		return fileName;
	}

	public String getMessageId() {
		return messageId;
	}

	public long getOrgCode() {
		return orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getSender() {
		return sender;
	}

	public String getUserName() {
		return userName;
	}
}
