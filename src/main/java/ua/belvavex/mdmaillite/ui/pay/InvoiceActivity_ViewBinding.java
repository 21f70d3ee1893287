/*
 * Connects InvoiceActivity's fields to its layout. The constructor looks up and casts each bound
 * view by id, wires the invoice button to submitForm and reads the string resources; unbind later
 * clears the view references and the button's listener. The button view is kept in a field so
 * unbind can remove its listener.
 */
package ua.belvavex.mdmaillite.ui.pay;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ua.belvavex.mdmaillite.R;

public class InvoiceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private InvoiceActivity target;

  private View buttonView;

  /**
   * Every lookup is required, so a view that is missing from the layout or is of another type
   * fails here with a message naming the field, instead of leaving a null field to fail later.
   */
  public InvoiceActivity_ViewBinding(InvoiceActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCompanyForm = Utils.findRequiredViewAsType(source, R.id.fragment_company_form, "field 'mCompanyForm'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.invoiceView, "field 'mWebView'", WebView.class);
    target.mEntLabel = Utils.findRequiredViewAsType(source, R.id.labelEnt, "field 'mEntLabel'", TextInputLayout.class);
    target.mEntText = Utils.findRequiredViewAsType(source, R.id.textEnt, "field 'mEntText'", EditText.class);
    target.mNameLabel = Utils.findRequiredViewAsType(source, R.id.labelName, "field 'mNameLabel'", TextInputLayout.class);
    target.mNameText = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mNameText'", EditText.class);
    target.mTaxScheme = Utils.findRequiredViewAsType(source, R.id.spinnerTaxScheme, "field 'mTaxScheme'", Spinner.class);
    target.mAddressLabel = Utils.findRequiredViewAsType(source, R.id.labelAddress, "field 'mAddressLabel'", TextInputLayout.class);
    target.mAddressText = Utils.findRequiredViewAsType(source, R.id.textAddress, "field 'mAddressText'", EditText.class);
    target.mUrAddressLabel = Utils.findRequiredViewAsType(source, R.id.labelUrAddress, "field 'mUrAddressLabel'", TextInputLayout.class);
    target.mUrAddressText = Utils.findRequiredViewAsType(source, R.id.textUrAddress, "field 'mUrAddressText'", EditText.class);
    target.mPhoneLabel = Utils.findRequiredViewAsType(source, R.id.labelPhone, "field 'mPhoneLabel'", TextInputLayout.class);
    target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.textPhone, "field 'mPhoneText'", EditText.class);
    View view =
        Utils.findRequiredView(source, R.id.buttonInvoice, "method 'submitForm'");
    buttonView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // does not submit the form twice.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.submitForm();
          }
        });

    // Each string field is resolved once from the view's context, so its value reflects the
    // resource configuration at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.strErrorTel = res.getString(R.string.invoice_telephone_error);
    target.strErrorUrAddr = res.getString(R.string.invoice_ur_address_error);
    target.strErrorAddr = res.getString(R.string.invoice_address_error);
    target.strErrorTaxScheme = res.getString(R.string.invoice_tax_scheme_error);
    target.strErrorName = res.getString(R.string.invoice_name_error);
    target.strErrorEnt = res.getString(R.string.invoice_ent_error);
    target.orderId = res.getString(R.string.pay_order_id);
    target.strInvoiceHeader = res.getString(R.string.invoice_message_hdr);
  }

  /**
   * A second call throws. Only the view fields are nulled; the string fields keep their values.
   */
  @Override
  public void unbind() {
    InvoiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCompanyForm = null;
    target.mWebView = null;
    target.mEntLabel = null;
    target.mEntText = null;
    target.mNameLabel = null;
    target.mNameText = null;
    target.mTaxScheme = null;
    target.mAddressLabel = null;
    target.mAddressText = null;
    target.mUrAddressLabel = null;
    target.mUrAddressText = null;
    target.mPhoneLabel = null;
    target.mPhoneText = null;

    // Removing the listener stops the button from holding a reference back to the activity through
    // the click handler.
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
