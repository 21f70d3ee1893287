/*
 * Callbacks through which InvoicePresenter drives the invoice screen: page HTML, progress, send
 * success, company details and error codes.
 */
package ua.belvavex.mdmaillite.ui.pay;

import ua.belvavex.mdmaillite.data.model.mdo.Account2;
import ua.belvavex.mdmaillite.ui.base.BaseView;

public interface InvoiceView extends BaseView
{
    void showInvoiceHtml(String html);
    void showProgress(boolean show);
    void onInvoiceSent();
    void showCompanyInfo(Account2 account);
    void showError(int errorCode);
}
