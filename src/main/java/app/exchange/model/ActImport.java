/*
 * Holds one imported act read from XML by the Simple framework. Because the root is not strict,
 * unknown elements are skipped. Transaction and transport entries appear as repeated child
 * elements directly under the root, and only the transaction entries may be absent. Call
 * applyCfrLookups with a Context before reading transaction texts, since that call fills them from
 * settings.
 */
package app.exchange.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="ActImp", strict = false)
public class ActImport {
	@Element(name="ccd_07_01")
	private String ccd0701Code;

	@Element(name="ccd_07_02")
	private String ccd0702Code;

	@Element(name="ccd_07_03")
	private String ccd0703Code;

	@Element(name="ccd_registered")
	private Date registeredDate;

	@Element(name="tx_cust")
	private String customCode;

	/**
	 * With no matching child elements this list stays null, which is why applyCfrLookups and
	 * getCfrList both check for null.
	 */
	@ElementList(inline=true, required = false)
	private List<CfrTransaction> cfrList;

	@Element(name="tx_pdate")
	private Date paymentDate;

	@Element(name="tx_registered")
	private Date txRegisteredDate;

	/**
	 * Unlike cfrList this list is declared required, and getTransports returns it without a null
	 * check.
	 */
	@ElementList(inline=true)
	private List<TxTransport> transports;

	public void applyCfrLookups(Context context)
	{
		if (cfrList != null) {
			for (CfrTransaction item : cfrList) {
				item.resolveCodes(context);
			}
		}
	}

	public String getCcd0701Code() {
		return ccd0701Code;
	}

	public String getCcd0702Code() {
		return ccd0702Code;
	}

	public String getCcd0703Code() {
		return ccd0703Code;
	}

	public Date getRegisteredDate() {
		return registeredDate;
	}

	public String getCustomCode() {
		return customCode;
	}

	public List<CfrTransaction> getCfrList()
	{
		// When the list is null, a new empty list is returned on each call, so adding to that
		// result does not change this object.
		return cfrList != null ? cfrList : new ArrayList<CfrTransaction>();
	}

	public Date getPaymentDate() {
		return paymentDate;
	}

	public Date getTxRegisteredDate() {
		return txRegisteredDate;
	}

	public List<TxTransport> getTransports() {
		return transports;
	}
}
