/*
 * Holds one goods entry of an export declaration parsed from XML. The quantity is kept as the raw
 * string, while the unit is parsed as an int.
 */
package app.exchange.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="ccd_goods", strict = false)
public class GoodsItem {
	@Element(name="ccd_32_01")
	private String ccd3201Code;

	@Element(name="ccd_qty")
	private String quantity;

	@Element(name="ccd_unit")
	private int unitCode;

	public String getCcd3201Code() {
		return ccd3201Code;
	}

	public String getQuantity() {
		return quantity;
	}

	public int getUnitCode() {
		return unitCode;
	}
}
