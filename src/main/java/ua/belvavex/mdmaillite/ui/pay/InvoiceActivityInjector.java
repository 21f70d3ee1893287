/*
 * Assigns a presenter directly into an InvoiceActivity's mInvoicePresenter field.
 */
package ua.belvavex.mdmaillite.ui.pay;

public final class InvoiceActivityInjector
{
	public static void injectPresenter(InvoiceActivity instance, InvoicePresenter presenter)
	{
		instance.mInvoicePresenter = presenter;
	}
}
