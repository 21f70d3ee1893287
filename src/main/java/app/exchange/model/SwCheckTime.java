/*
 * Holds one check-time entry parsed from XML: its type code, optional control code, dates and
 * creator details. The two text fields are not read from XML. SwProcess.resolveLookups fills them
 * through the setters after parsing, so they are null until then.
 */
package app.exchange.model;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="sw_check_time",strict = false)
public class SwCheckTime {
	@Element(name="cs_type")
	private int checkType;

	private String checkTypeText;

	/**
	 * A boxed Integer, unlike checkType, so an absent element gives null and the control lookup is
	 * skipped rather than run for 0.
	 */
	@Element(name="cs_type_control", required = false)
	private Integer checkTypeControl;

	private String controlText;

	@Element(name="cs_exam_date")
	private Date examDate;

	@Element(name="cs_created")
	private Date createdDate;

	@Element(name="cs_creator")
	private String creator;

	/**
	 * Creator name and phone are optional and null when absent, while cs_creator itself is
	 * required.
	 */
	@Element(name="cs_creator_name", required = false)
	private String creatorName;

	@Element(name="cs_creator_tel", required = false)
	private String creatorTel;

	public Date getCreatedDate() {
		return createdDate;
	}

	public String getCreator() {
		return creator;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public String getCreatorTel() {
		return creatorTel;
	}

	public Date getExamDate() {
		return examDate;
	}

	public int getCheckType() {
		return checkType;
	}

	public String getCheckTypeText() {
		return checkTypeText;
	}

	public Integer getCheckTypeControl() {
		return checkTypeControl;
	}

	public String getControlText() {
		return controlText;
	}

	public void setCheckTypeText(String checkTypeText) {
		this.checkTypeText = checkTypeText;
	}

	public void setControlText(String controlText) {
		this.controlText = controlText;
	}
}
