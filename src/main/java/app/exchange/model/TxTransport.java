/*
 * Holds one transport entry of an imported act: a required name and an optional count kept as a
 * string.
 */
package app.exchange.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="tx_transport",strict = false)
public class TxTransport {
	/**
	 * Null when tr_cnt is absent.
	 */
	@Element(name="tr_cnt", required = false)
	private String transportCount;

	@Element(name="tr_name")
	private String transportName;

	/**
	 * Other code cannot create instances; the Simple framework creates them reflectively.
	 */
	private TxTransport() {
		// Default constructor
	}

	public String getTransportCount() {
		return transportCount;
	}

	public String getTransportName() {
		return transportName;
	}
}
