/*
 * Holds one export declaration read from XML by the Simple framework: declaration codes, dates, a
 * count and the goods entries. Unknown elements are ignored because the root is not strict.
 * Nothing is resolved from settings, so every getter returns the parsed value as it is.
 */
package app.exchange.model;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="ActualExport", strict = false)
public class ActualExport {
	@Element(name="ccd_07_01")
	private String ccd0701Code;

	@Element(name="ccd_07_02")
	private String ccd0702Code;

	@Element(name="ccd_07_03")
	private String ccd0703Code;

	// дата регистрации ТД
	@Element(name="ccd_registered")
	private Date registeredDate;

	/**
	 * This is the only optional element here and is null when absent; every other element must be
	 * present for parsing to succeed.
	 */
	@Element(name="ccd_29_01", required=false)
	private String ccd2901Value;

	@Element(name="ccd_29_02")
	private Date ccd2902Date;

	@Element(name="ccd_21_01")
	private String ccd2101Code;

	@Element(name="ccd_full")
	private int fullCount;

	/**
	 * Goods entries are read as repeated ccd_goods children directly under the root, with no
	 * wrapping element.
	 */
	@ElementList(inline = true)
	private List<GoodsItem> goodsList;

	public String getCcd0701Code() {
		return ccd0701Code;
	}

	public String getCcd0702Code() {
		return ccd0702Code;
	}

	public String getCcd0703Code() {
		return ccd0703Code;
	}

	public String getCcd2101Code() {
		return ccd2101Code;
	}

	public String getCcd2901Value() {
		return ccd2901Value;
	}

	public Date getCcd2902Date() {
		return ccd2902Date;
	}

	public int getFullCount() {
		return fullCount;
	}

	public List<GoodsItem> getGoodsList() {
		return goodsList;
	}

	public Date getRegisteredDate() {
		return registeredDate;
	}
}
