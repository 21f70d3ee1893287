/*
 * Lets the user fill in company details, turns them into an invoice page shown in a WebView, and
 * then prints or emails that page. On creation the activity attaches itself to InvoicePresenter
 * and asks it to prefill the form through showCompanyInfo. Submitting a complete form hides the
 * form, reveals the toolbar's invoice menu group and asks the presenter for the invoice HTML,
 * which arrives in showInvoiceHtml. Once the WebView finishes loading, printing is set up and
 * enabled. The send item opens an email dialog whose choice goes back to the presenter together
 * with the stored HTML.
 */
package ua.belvavex.mdmaillite.ui.pay;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.data.model.mdo.Account2;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;
import ua.belvavex.mdmaillite.util.DialogUtils;
import ua.belvavex.mdmaillite.util.StreamUtils;
import ua.belvavex.mdmaillite.util.ViewUtils;

public class InvoiceActivity extends BaseActivity implements InvoiceView
{
    /**
     * Last HTML received from the presenter, kept so the send dialog can attach exactly what the
     * WebView shows.
     */
    private String invoiceHtml;
    /**
     * This field and printAdapter are set only by initPrint, which runs after the WebView finishes
     * loading a page; until then both stay null.
     */
    private PrintManager printManager;
    private PrintDocumentAdapter printAdapter;
    /**
     * Created lazily by showProgress and reset to null on hide, so each show after a hide builds a
     * new dialog.
     */
    private ProgressDialog progressDialog;

    @Inject
    InvoicePresenter mInvoicePresenter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.fragment_company_form)
    RelativeLayout mCompanyForm;

    @BindView(R.id.invoiceView)
    WebView mWebView;

    @BindView(R.id.labelEnt)
    TextInputLayout mEntLabel;

    @BindView(R.id.textEnt)
    EditText mEntText;

    @BindView(R.id.labelName)
    TextInputLayout mNameLabel;

    @BindView(R.id.textName)
    EditText mNameText;

    @BindView(R.id.spinnerTaxScheme)
    Spinner mTaxScheme;

    @BindView(R.id.labelAddress)
    TextInputLayout mAddressLabel;

    @BindView(R.id.textAddress)
    EditText mAddressText;

    @BindView(R.id.labelUrAddress)
    TextInputLayout mUrAddressLabel;

    @BindView(R.id.textUrAddress)
    EditText mUrAddressText;

    @BindView(R.id.labelPhone)
    TextInputLayout mPhoneLabel;

    @BindView(R.id.textPhone)
    EditText mPhoneText;

    @BindString(R.string.invoice_telephone_error)
    String strErrorTel;

    @BindString(R.string.invoice_ur_address_error)
    String strErrorUrAddr;

    @BindString(R.string.invoice_address_error)
    String strErrorAddr;

    @BindString(R.string.invoice_tax_scheme_error)
    String strErrorTaxScheme;

    @BindString(R.string.invoice_name_error)
    String strErrorName;

    @BindString(R.string.invoice_ent_error)
    String strErrorEnt;

    /**
     * Order id sent to the presenter with the invoice request; it comes from a string resource,
     * not from user input.
     */
    @BindString(R.string.pay_order_id)
    String orderId;

    @BindString(R.string.invoice_message_hdr)
    String strInvoiceHeader;

    /**
     * Called from onPageFinished, so the adapter is built from the page that has just loaded.
     * Below Lollipop the no-argument adapter is used; from Lollipop on, the adapter gets the
     * document name "Bill".
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initPrint()
    {
        printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            printAdapter = mWebView.createPrintDocumentAdapter();
        }
        else
        {
            printAdapter = mWebView.createPrintDocumentAdapter("Bill");
        }
    }

    public static Intent createIntent(final Context context)
    {
        return new Intent(context, InvoiceActivity.class);
    }

    /**
     * Used by both validation and the builder, so a field holding only spaces counts as empty and
     * stored values carry no surrounding whitespace.
     */
    private String getTrimmedText(EditText editText)
    {
        return editText.getText().toString().trim();
    }

    /**
     * Checks the five text fields in on-screen order and stops at the first empty one, leaving its
     * error shown and opening the keyboard on it; the tax scheme spinner is not checked. Only when
     * all five pass does the screen switch from form to WebView and the request go out.
     */
    @OnClick(R.id.buttonInvoice)
    void submitForm()
    {
        if(!validateField(mEntText, mEntLabel, strErrorEnt))
        {
            ViewUtils.showKeyboard(mEntText, getWindow());
            return;
        }

        if(!validateField(mNameText, mNameLabel, strErrorName))
        {
            ViewUtils.showKeyboard(mNameText, getWindow());
            return;
        }

        if(!validateField(mAddressText, mAddressLabel, strErrorAddr))
        {
            ViewUtils.showKeyboard(mAddressText, getWindow());
            return;
        }

        if(!validateField(mUrAddressText, mUrAddressLabel, strErrorUrAddr))
        {
            ViewUtils.showKeyboard(mUrAddressText, getWindow());
            return;
        }

        if(!validateField(mPhoneText, mPhoneLabel, strErrorTel))
        {
            ViewUtils.showKeyboard(mPhoneText, getWindow());
            return;
        }

        // Makes the menu group holding the invoice actions visible now that an invoice is about to
        // load.
        mToolbar
                .getMenu()
                .setGroupVisible(R.id.menu_group_1, true);
        mCompanyForm.setVisibility(View.GONE);
        // The WebViewClient must be in place before the presenter delivers HTML, so that
        // onPageFinished can set up printing for that page.
        setupWebView();
        // Form values travel in Account2 fields: ent to code, name to name, spinner position
        // to taxScheme, address to adrPost, legal address to adrUr, phone to tel.
        Account2.AccountBuilder builder = Account2.builder();
        // showCompanyInfo fills the form only from an Account2 whose isFound is true.
        builder.setFound(true);
        builder.setCode(getTrimmedText(mEntText));
        builder.setName(getTrimmedText(mNameText));
        builder.setTaxScheme(mTaxScheme.getSelectedItemPosition());
        builder.setAdrPost(getTrimmedText(mAddressText));
        builder.setAdrUr(getTrimmedText(mUrAddressText));
        builder.setTel(getTrimmedText(mPhoneText));
        Account2 account = builder.build();
        // The presenter shows progress at once; the dialog is dismissed when the request completes
        // or when the page finishes loading.
        mInvoicePresenter.loadInvoicePage(account, orderId);
    }

    /**
     * Injection comes first so mInvoicePresenter exists, and binding comes before setupToolbar so
     * the views are set. attachView must precede loadCompany because the presenter calls back into
     * the view at once to show progress.
     */
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getActivityComponent().injectInvoiceActivity(this);
        setContentView(R.layout.activity_pay_bill);
        ButterKnife.bind(this);
        setupToolbar();
        mInvoicePresenter.attachView(this);
        mInvoicePresenter.loadCompany();
    }

    /**
     * Inflates the send and print items; returning true makes the menu appear.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.toolbar_invoice, menu);
        return true;
    }

    private void onNavigationClick(View v)
    {
        onBackPressed();
    }

    /**
     * Detaching first lets the presenter cancel its running request before teardown, so no result
     * reaches a destroyed view.
     */
    @Override protected void onDestroy()
    {
        mInvoicePresenter.detachView();
        super.onDestroy();
    }

    /**
     * Prints through the adapter prepared by initPrint. The job name is the app name plus "
     * Document"; for example, an app name of Mail gives "Mail Document".
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void doPrint()
    {
        String appName = getString(R.string.app_name);
        String jobName = appName + " Document";
        printManager.print(jobName, printAdapter, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Send opens the email dialog and print starts a print job; any other item, including
        // home, goes to the superclass.
        switch (item.getItemId())
        {
            case R.id.menu_invoice_send:
                showSendDialog();
                return true;

            case R.id.menu_invoice_print:
                doPrint();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Both the navigation icon and the up action end in onBackPressed. The null check guards the
     * action bar calls in case no support action bar is available.
     */
    private void setupToolbar()
    {
        mToolbar.setTitle(R.string.invoice_title);
        mToolbar.setNavigationOnClickListener(this::onNavigationClick);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    /**
     * Returns false and shows the message on the label when the trimmed value is empty. Otherwise
     * it turns error display off, which also clears a message left by an earlier failed submit.
     */
    private boolean validateField(EditText editText, TextInputLayout labelView, String message)
    {
        String text = getTrimmedText(editText);
        if (text.isEmpty())
        {
            labelView.setError(message);
            return false;
        }
        else
        {
            labelView.setErrorEnabled(false);
            return true;
        }
    }

    private void setupWebView()
    {
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient()
        {
            // Runs after each page load: it builds the print adapter, enables the print item if
            // the menu has one, and dismisses the progress dialog opened by loadInvoicePage.
            @Override public void onPageFinished(WebView view, String url)
            {
                initPrint();
                MenuItem item = mToolbar.getMenu().findItem(R.id.menu_invoice_print);
                if(item != null)
                {
                    item.setEnabled(true);
                }

                showProgress(false);
            }
        });
    }

    /**
     * Confirms with a long toast, then leaves the screen.
     */
    @Override public void onInvoiceSent()
    {
        Toast.makeText(this, R.string.invoice_send_success, Toast.LENGTH_LONG).show();
        onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Hides the keyboard left open from the form and keeps the HTML for sending. The base URL
     * makes relative image paths in the page resolve under the app's assets/images folder, and the
     * data is labelled with the WINDOWS-1251 encoding.
     */
    @Override public void showInvoiceHtml(String invoiceHtml)
    {
        ViewUtils.hideKeyboard(this);
        this.invoiceHtml = invoiceHtml;
        mWebView.loadDataWithBaseURL("file:///android_asset/images/", invoiceHtml, "text/HTML", "WINDOWS-1251", null);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

    /**
     * The listener is attached after show. When the user confirms, the bundled invoice.html asset
     * is read as UTF-8 and becomes the message body, while the stored invoiceHtml is sent as an
     * attachment. If the asset cannot be read, the error is logged and reported, and nothing is
     * sent.
     */
    public void showSendDialog()
    {
        EmailToDialog emailToDialog = EmailToDialog.newInstance();
        emailToDialog.show(getSupportFragmentManager(), "dlg1");
        emailToDialog.setListener(new EmailToDialog.SendListener()
        {
            // This Account2 is the letter-domain type, a different class from the imported
            // Account2, which is why it is written fully qualified.
            @Override public void onSend(ua.belvavex.mdmaillite.domain.model.letter.Account2 account, String mailTo)
            {
                Timber.d("selected account %s  to %s", account, mailTo);

                try
                {
                    String billTemplate = StreamUtils.readStreamToString(
                        getResources().getAssets().open("invoice.html"),
                        "UTF-8");
                    mInvoicePresenter.sendInvoice(account, mailTo, invoiceHtml, strInvoiceHeader,
                            billTemplate);
                }
                catch (IOException ioex)
                {
                    Timber.e(ioex, "showBillSendDialog.onSendClick");
                    FirebaseCrashlytics.getInstance().recordException(ioex);
                }
            }

            // Cancelling the dialog needs no action here.
            @Override public void onCancel()
            {

            }
        });
    }

    /**
     * Maps the presenter's error codes to error dialogs; any other code is ignored.
     */
    @Override public void showError(int errorCode)
    {
        switch (errorCode)
        {
            case InvoicePresenter.GET_COMPANY:
                DialogUtils.createErrorDialog(this, R.string.error_load_company).show();
                break;

            case InvoicePresenter.GET_INVOICE:
                DialogUtils.createErrorDialog(this, R.string.error_load_invoice).show();
                break;

            case InvoicePresenter.SEND_INVOICE:
                DialogUtils.createErrorDialog(this, R.string.error_load_mail).show();
                break;

            default:
                break;
        }
    }

    /**
     * Showing reuses the existing dialog if there is one; it cannot be cancelled by back or by an
     * outside touch, so it stays up until showProgress(false). Hiding dismisses it if visible and
     * drops the reference either way.
     */
    @Override
    public void showProgress(boolean show)
    {
        if (show)
        {
            if (progressDialog == null)
            {
                progressDialog = DialogUtils.createProgressDialog(this, R.string.invoice_loading);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }
        else
        {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Only fills the form when isFound is true. The spinner moves to the index whose
     * payment_tax_scheme_values entry equals the tax scheme. If none matches, the selection is left as
     * it was. A non-numeric entry makes Integer.valueOf throw.
     */
    @Override public void showCompanyInfo(Account2 account)
    {
        if(account.isFound())
        {
            mEntText.setText(account.getCode());
            mNameText.setText(account.getName());
            mAddressText.setText(account.getAdrPost());
            mUrAddressText.setText(account.getAdrUr());
            mPhoneText.setText(account.getTel());

            String[] list = getResources().getStringArray(R.array.payment_tax_scheme_values);
            for(int i = 0; i < list.length; i++)
            {
                // Compares the parsed entry with the tax scheme by value. For example, with
                // entries "0", "1", "2" and tax scheme 1, index 1 is selected; each match calls
                // setSelection, so if values repeat the last match wins.
                if(Integer.valueOf(list[i]).equals(account.getTaxScheme()))
                {
                    mTaxScheme.setSelection(i);
                }
            }
        }
    }
}
