/*
 * Holds one check result parsed from XML: a type control code, a result code, an optional comment,
 * and the creation date and creator. typeText and resultText are not read from XML.
 * SwProcess.resolveLookups sets them through the setters, and each stays null if its code has no
 * setting.
 */
package app.exchange.model;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="sw_result", strict = false)
public class SwResult {
	/**
	 * Required here, whereas the same element is optional in SwCheckTime, so a plain int with no
	 * null handling is enough.
	 */
	@Element(name="cs_type_control")
	private int typeControl;

	private String typeText;

	@Element(name="cs_result")
	private int result;

	private String resultText;

	@Element(name="cs_comment", required = false)
	private String comment;

	@Element(name="cs_created")
	private Date createdDate;

	@Element(name="cs_creator")
	private String creator;

	public String getComment() {
		return comment;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public String getCreator() {
		return creator;
	}

	public int getResult() {
		return result;
	}

	public String getResultText() {
		return resultText;
	}

	public int getTypeControl() {
		return typeControl;
	}

	public String getTypeText() {
		return typeText;
	}

	public void setResultText(String resultText) {
		this.resultText = resultText;
	}

	public void setTypeText(String typeText) {
		this.typeText = typeText;
	}
}
