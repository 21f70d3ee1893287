package ua.belvavex.mdmaillite.ui.pay;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import k.h0;

import n.j_2;
import n.k_2;

import ua.belvavex.mdmaillite.data.model.mdo.Account2;
import ua.belvavex.mdmaillite.data.remote.UnauthorisedInterceptor;
import ua.belvavex.mdmaillite.data.remote.MailService;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.mail.model.MailAccount;
import ua.belvavex.mdmaillite.ui.mvp.BasePresenter;
import ua.belvavex.mdmaillite.util.RxUtils;

/**
 * All three operations share one subscription field. Starting one cancels whichever is still
 * running, and detachView cancels the last.
 */
public class InvoicePresenter extends BasePresenter<InvoiceView>
{
    /**
     * Codes passed to showError. They must stay distinct and match the cases in
     * InvoiceActivity.showError.
     */
    static final int GET_INVOICE = 2;
    static final int SEND_INVOICE = 3;
    private final MailService apiService;
    private final DataManager dataManager;
    private k_2 subscription;

    @Inject
    InvoicePresenter(DataManager dataManager, MailService apiService)
    {
        this.dataManager = dataManager;
        this.apiService = apiService;
    }

    @Override
    public void detachView()
    {
        if (subscription != null)
        {
            subscription.unsubscribe();
        }
        super.detachView();
    }

    /**
     * The response body is read as one string and shown as HTML. If reading it fails, the error is
     * only logged, and onCompleted still hides progress.
     */
    void loadInvoicePage(Account2 account, String orderId)
    {
        getView().showProgress(true);

        RxUtils.unsubscribeIfActive(subscription);
        subscription =
            dataManager
                .createAccount(account, orderId)
                .D(n.r.a.c())
                .t(n.l.b.a.b())
            .A(new j_2<h0>()
            {
                @Override public void onCompleted()
                {
                    getView().showProgress(false);
                }

                @Override public void onError(Throwable e)
                {
                    getView().showProgress(false);
                    getView().showError(GET_INVOICE);
                    o.a.a.c(e, "loadInvoicePage onError");

                    // Unknown host, timeout and unauthorised redirect are only logged as text.
                    // Every other error is recorded as an exception.
                    if (e instanceof UnknownHostException ||
                            e instanceof SocketTimeoutException ||
                            e instanceof UnauthorisedInterceptor.UnauthorisedRedirectException)
                    {
                        FirebaseCrashlytics.getInstance().log(e.toString());
                    }
                    else
                    {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }

                @Override public void onNext(h0 response)
                {
                    try
                    {
                        getView().showInvoiceHtml(response.string());
                    }
                    catch (IOException ioex)
                    {
                        o.a.a.c(ioex, "loadInvoicePage onNext");
                        FirebaseCrashlytics.getInstance().recordException(ioex);
                    }
                }
            });
    }

    /**
     * The account's username becomes the sender and mailTo is parsed for recipients. messageHdr
     * and billTemplate go on the message, and the rendered invoice is attached as invoice.html. No
     * progress is shown during the send.
     */
    public void sendInvoice(MailAccount account, String mailTo, String invoiceHtml,
                            String messageHdr, String billTemplate)
    {
        p.a.c.g.e emailMessage = new p.a.c.g.e();
        emailMessage.q(new p.a.c.g.g_2(account.getUsername()));
        emailMessage.p(p.a.c.h.a.d(mailTo));
        emailMessage
                .s(messageHdr);
        emailMessage
                .t(billTemplate);
        List<p.a.c.g.a> attachments = new ArrayList<>();
        attachments.add(new p.a.c.g.a("invoice.html", "text/html", invoiceHtml));
        emailMessage.k(attachments);

        // Cancels any company or invoice load still running, since the field is shared.
        RxUtils.unsubscribeIfActive(subscription);

        subscription = apiService
            .sendMessageAsync(account.getSettings(), emailMessage)
            .o(n.r.a.c())
            .h(n.l.b.a.b())
            .n(
                new n.n.a()
                {
                    @Override public void call()
                    {
                        o.a.a.d("sendBillHtml.ok");
                        getView().onInvoiceSent();
                    }
                },
                new n.n.b<Throwable>()
                {
                    @Override public void call(Throwable throwable)
                    {
                        getView().showError(SEND_INVOICE);
                        o.a.a.c(throwable, "sendBillHtml.fail");
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                    }
                });
    }

    static final int GET_COMPANY = 1;

    /**
     * Each emitted Account2 is passed to showCompanyInfo. Failures report GET_COMPANY.
     */
    void loadCompany()
    {
        getView().showProgress(true);
        RxUtils.unsubscribeIfActive(subscription);
        subscription =
            dataManager
                .fetchProfileList()
                .D(n.r.a.c())
                .t(n.l.b.a.b())
            .A(new j_2<Account2>()
            {
                @Override public void onCompleted()
                {
                    getView().showProgress(false);
                }

                @Override public void onError(Throwable e)
                {
                    getView().showProgress(false);
                    getView().showError(GET_COMPANY);
                    o.a.a.c(e, "showCompany onError");

                    if (e instanceof UnknownHostException ||
                            e instanceof SocketTimeoutException ||
                            e instanceof UnauthorisedInterceptor.UnauthorisedRedirectException)
                    {
                        FirebaseCrashlytics.getInstance().log(e.toString());
                    }
                    else
                    {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }

                @Override public void onNext(Account2 account)
                {
                    getView().showCompanyInfo(account);
                }
            });
    }
}
