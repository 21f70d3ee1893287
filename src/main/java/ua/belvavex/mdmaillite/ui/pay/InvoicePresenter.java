/*
 * Runs the invoice screen's background work for an InvoiceView: loading company details, fetching
 * the invoice page and emailing the invoice. All three share one subscription field, so starting
 * any of them cancels whichever request is still running, and detachView cancels the last one.
 * Work runs on the io scheduler and results return on the Android main thread, where they are
 * passed to the view; failures become the GET_COMPANY, GET_INVOICE or SEND_INVOICE code for
 * showError. attachView must come first, since each method calls getView() at once.
 */
package ua.belvavex.mdmaillite.ui.pay;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import app.mail.address.MailAddresses;
import app.mail.model.Attachment;
import app.mail.model.EmailMessage;
import app.mail.model.Mailbox;

import ua.belvavex.mdmaillite.data.model.mdo.Account2;
import ua.belvavex.mdmaillite.data.remote.UnauthorisedInterceptor;
import ua.belvavex.mdmaillite.data.remote.MailService;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.ui.base.BasePresenter;
import ua.belvavex.mdmaillite.util.RxUtils;

public class InvoicePresenter extends BasePresenter<InvoiceView>
{
    /**
     * Error codes passed to InvoiceView.showError; GET_COMPANY is declared further down.
     */
    static final int GET_INVOICE = 2;
    static final int SEND_INVOICE = 3;
    private final MailService apiService;
    private final DataManager dataManager;
    /**
     * Holds only the latest request and is replaced by each load or send call.
     */
    private Subscription subscription;

    @Inject
    InvoicePresenter(DataManager dataManager, MailService apiService)
    {
        this.dataManager = dataManager;
        this.apiService = apiService;
    }

    /**
     * Unsubscribing before super.detachView keeps a late result from calling into a view that is
     * going away.
     */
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
     * Shows progress, then asks DataManager for the invoice page for the given company details and
     * order id. The response body is read as a string and passed to showInvoiceHtml, and
     * onCompleted hides progress.
     */
    void loadInvoicePage(Account2 account, String orderId)
    {
        getView().showProgress(true);

        // Cancels any company load or earlier request still in flight, so only this response
        // reaches the view.
        RxUtils.unsubscribeIfActive(subscription);
        subscription =
            dataManager
                .payInvoice(account, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<ResponseBody>()
            {
                @Override public void onCompleted()
                {
                    getView().showProgress(false);
                }

                @Override public void onError(Throwable e)
                {
                    getView().showProgress(false);
                    getView().showError(GET_INVOICE);
                    Timber.e(e, "loadInvoicePage onError");

                    // Unknown host, timeout and unauthorised-redirect failures are only logged to
                    // Crashlytics as text; every other error is recorded as a non-fatal exception.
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

                @Override public void onNext(ResponseBody response)
                {
                    try
                    {
                        // response.string() reads the whole body; if that read fails, the error is
                        // logged and reported, but no error dialog is shown.
                        getView().showInvoiceHtml(response.string());
                    }
                    catch (IOException ioex)
                    {
                        Timber.e(ioex, "loadInvoicePage onNext");
                        FirebaseCrashlytics.getInstance().recordException(ioex);
                    }
                }
            });
    }

    /**
     * Builds the email from the chosen account: the sender is its address, the receivers are
     * parsed from mailTo, the subject is messageHdr, the body is the template text, and the
     * invoice HTML goes as an invoice.html attachment. It is sent with the account's settings;
     * success calls onInvoiceSent and failure shows SEND_INVOICE. No progress is shown while
     * sending.
     */
    public void sendInvoice(ua.belvavex.mdmaillite.domain.model.letter.Account2 account, String mailTo, String invoiceHtml,
                            String messageHdr, String billTemplate)
    {
        EmailMessage emailMessage = new EmailMessage();
        emailMessage.setSender(new Mailbox(account.getEmail()));
        emailMessage.setReceivers(MailAddresses.parseAddressList(mailTo));
        emailMessage
                .setSubject(messageHdr);
        emailMessage
                .setText(billTemplate);
        List<Attachment> attachments = new ArrayList<>();
        attachments.add(new Attachment("invoice.html", "text/html", invoiceHtml));
        emailMessage.setAttachments(attachments);

        // Cancels any earlier request still in flight before the send starts.
        RxUtils.unsubscribeIfActive(subscription);

        subscription = apiService
            .sendMessageAsync(account.getSettings(), emailMessage)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Action0()
                {
                    @Override public void call()
                    {
                        Timber.d("sendBillHtml.ok");
                        getView().onInvoiceSent();
                    }
                },
                new Action1<Throwable>()
                {
                    @Override public void call(Throwable throwable)
                    {
                        getView().showError(SEND_INVOICE);
                        Timber.e(throwable, "sendBillHtml.fail");
                        FirebaseCrashlytics.getInstance().recordException(throwable);
                    }
                });
    }

    /**
     * Error code for a failed company load, matched in InvoiceActivity.showError.
     */
    static final int GET_COMPANY = 1;

    /**
     * Fetches the stored company details to prefill the form; each emitted Account2 goes to
     * showCompanyInfo.
     */
    void loadCompany()
    {
        getView().showProgress(true);
        RxUtils.unsubscribeIfActive(subscription);
        subscription =
            dataManager
                .fetchCompanyInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Account2>()
            {
                @Override public void onCompleted()
                {
                    getView().showProgress(false);
                }

                @Override public void onError(Throwable e)
                {
                    getView().showProgress(false);
                    getView().showError(GET_COMPANY);
                    Timber.e(e, "showCompany onError");

                    // Same split as in loadInvoicePage: network and unauthorised-redirect failures
                    // only leave a log line, and others are recorded as exceptions.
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
