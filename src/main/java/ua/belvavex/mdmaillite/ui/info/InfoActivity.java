/*
 * Shows the user's trial or subscription status and lets them pay, while InfoPresenter does the
 * data work and calls back through InfoView. onCreate injects dependencies, binds views, reads the
 * back-button extra, attaches the presenter and asks it for the trial state, which fills the text
 * right away. The buy button opens a chooser: the first item checks READ_PHONE_STATE (asking for
 * it if needed) and then has the presenter fetch signed payment data, which comes back through
 * showLiqPay to start checkout; any other item opens the invoice screen. Whether the back button
 * is shown also decides the sync menu and the continue-with-ads link.
 */
package ua.belvavex.mdmaillite.ui.info;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;

import javax.inject.Inject;

import timber.log.Timber;

import ua.renlalix.paylibliqpay.LiqPay;
import ua.renlalix.paylibliqpay.PayCallback;
import ua.renlalix.paylibliqpay.PayLibError;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.util.DateUtils;
import ua.belvavex.mdmaillite.util.DialogUtils;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;
import ua.belvavex.mdmaillite.ui.main.MainActivity;
import ua.belvavex.mdmaillite.ui.pay.InvoiceActivity;

public class InfoActivity extends BaseActivity implements InfoView {
    /**
     * Request code checked in onRequestPermissionsResult so a granted phone-state permission
     * resumes LiqPay checkout.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;
    @Inject
    InfoPresenter mInfoPresenter;
    @Inject
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Resource string sent as the order id to loadLiqPayData.
     */
    @BindString(R.string.pay_order_id)
    String orderId;
    @BindString(R.string.trial_thanks)
    String strTrialThanks;
    @BindString(R.string.trial_after)
    String strTrialAfter;
    @BindString(R.string.trial_end)
    String strTrialEnd;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.info_view_days)
    LinearLayout mInfoViewDays;
    @BindView(R.id.info_days_value)
    TextView mInfoDaysValue;
    @BindView(R.id.info_days_title)
    TextView mInfoDaysTitle;
    @BindView(R.id.info_view)
    LinearLayout mInfoView;
    @BindView(R.id.info_text)
    TextView mInfoText;
    @BindView(R.id.info_buy)
    AppCompatButton mInfoButton;
    @BindView(R.id.info_adv)
    TextView mInfoAdv;
    @BindView(R.id.info_version)
    TextView mInfoVersion;

    @BindColor(R.color.divider)
    int dividerColor;

    /**
     * Created lazily by showProgress(true) and set back to null on every hide, so the next show
     * after a hide builds a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Taken from the intent in onCreate; when false the screen has no close icon and no sync menu,
     * and shows the continue-with-ads link instead.
     */
    private boolean showBackButton;

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, InfoActivity.class);
    }

    /**
     * The extra key must match the one read in onCreate, or the flag silently falls back to its
     * default of true.
     */
    public static Intent newIntentWithBack(Context packageContext, boolean showBack) {
        Intent intent = InfoActivity.newIntent(packageContext);
        intent.putExtra(".ui.info.InfoActivity.Back", showBack);
        return intent;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is what Android requires when the starting context is not an
     * activity.
     */
    public static Intent newIntentWithFlags(Context packageContext, boolean showBack, boolean newTask) {
        Intent intent = InfoActivity.newIntentWithBack(packageContext, showBack);
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    // Item 0 is the LiqPay payment, any other item is the invoice
    private void onPaymentTypeChosen(DialogInterface dialogInterface, int i) {
        if (i == 0) {
            // Without the permission, checkout is postponed: the request's answer arrives in
            // onRequestPermissionsResult, which starts checkout on grant.
            if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                startLiqPayCheckout();
            } else {
                requestPermissionsSafely(new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
            }
        } else {
            // The invoice path logs its checkout event here, while the LiqPay path logs in
            // startLiqPayCheckout, so each path logs once even after a permission prompt.
            Bundle bundle = new Bundle();
            bundle.putString("type", "invoice");
            mFirebaseAnalytics.logEvent("StartCheckoutEvent", bundle);
            openInvoice();
        }
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    private void setupToolbar() {
        mToolbar.setTitle(R.string.navigation_info);
        // The close icon and its listener are set only in the back-button form; the other form
        // clears the icon so the toolbar has no way back.
        if (showBackButton) {
            mToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
            mToolbar.setNavigationOnClickListener(this::onNavigationClick);
        } else {
            mToolbar.setNavigationIcon(null);
        }
        setSupportActionBar(mToolbar);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().injectInfoActivity(this);
        setContentView(R.layout.activity_info);
        ButterKnife.bind(this);

        // Defaults to true when the extra is absent, e.g. an intent from newIntent alone.
        showBackButton = getIntent().getBooleanExtra(".ui.info.InfoActivity.Back", true);
        setupToolbar();
        // attachView must precede updateTrialState, which calls back into this view straight away.
        mInfoPresenter.attachView(this);
        mInfoPresenter.updateTrialState();

        // The version name and build date are literals in this call, not read from the package.
        mInfoVersion.setText(getString(R.string.app_version_format,
                "2.2.3", DateUtils.formatDate(new Date(1610094204157L))));

        if (showBackButton) {
            mInfoAdv.setVisibility(View.GONE);
        } else {
            mInfoAdv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu even when nothing was inflated, which leaves it empty.
        if(showBackButton) {
            getMenuInflater().inflate(R.menu.toolbar_info, menu);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Detaching first cancels any running request so its callbacks cannot reach this activity;
        // dismissing the dialog afterwards keeps it from outliving the window.
        mInfoPresenter.detachView();
        showProgress(false);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.info_sync) {
            mInfoPresenter.syncUserInfo();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Hiding here also drops the dialog reference; a request that finishes later only calls
        // showProgress(false), which then does nothing.
        showProgress(false);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            // An empty result array means the prompt was interrupted, and is handled like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLiqPayCheckout();
            } else {
                DialogUtils
                        .createTitledDialog(this, R.string.title_permissions, R.string.permission_not_accepted_phone_state)
                        .show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void startLiqPayCheckout() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "liqPay");
        mFirebaseAnalytics.logEvent("StartCheckoutEvent", bundle);
        // The presenter fetches data and signature for this order id; success returns through
        // showLiqPay.
        mInfoPresenter.loadLiqPayData(orderId);
    }

    @OnClick(R.id.info_adv)
    void showMainActivity() {
        Bundle bundle = new Bundle();
        // The event is sent with an empty bundle, so it carries no parameters.
        mFirebaseAnalytics.logEvent("ContinueWithAdv", bundle);
        startActivity(MainActivity.newIntent(this, true));
    }

    @OnClick(R.id.info_buy)
    void onBuyClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.payment_title);
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.dialog_action_cancel, null);
        // The tapped item's index from R.array.payment_type is passed as i to onPaymentTypeChosen.
        builder.setItems(R.array.payment_type, this::onPaymentTypeChosen);
        AlertDialog dialog = builder.create();
        // The list view is styled after create() and before show(): a one-pixel divider in the
        // divider colour.
        ListView v = dialog.getListView();
        v.setDivider(new ColorDrawable(dividerColor));
        v.setDividerHeight(1);
        dialog.show();
    }

    @Override
    public void showTrialDays(int num) {
        mInfoButton.setVisibility(View.VISIBLE);
        // A positive count shows the number with its label centred; zero or a negative count shows
        // the trial-ended text at the top.
        if (num > 0) {
            mInfoViewDays.setVisibility(View.VISIBLE);
            mInfoText.setText(strTrialAfter);
            mInfoDaysValue.setText(String.valueOf(num));
            // The plural form follows num, so 1 and 5 can get different words.
            mInfoDaysTitle.setText(
                    getResources().getQuantityString(R.plurals.num_days, num));
            mInfoView.setGravity(Gravity.CENTER);
        } else {
            mInfoViewDays.setVisibility(View.GONE);
            mInfoText.setText(strTrialEnd);
            mInfoView.setGravity(Gravity.TOP);
        }
    }

    @Override
    public void showLiqPay(String data, String signature) {
        // Neither branch acts on the result: success is only logged, and an error is wrapped in a
        // new Exception and recorded in Crashlytics.
        PayCallback callback = new PayCallback() {
            @Override
            public void onResult(String response) {
                Timber.d("showLiqPay.onResponseSuccess: %s", response);
            }

            @Override
            public void onError(PayLibError error) {
                Timber.w("showLiqPay.onResponseError");
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(new Exception(error.toString()));
            }
        };

        LiqPay.checkout(getApplicationContext(), data, signature, callback);
    }

    void openInvoice() {
        startActivity(InvoiceActivity.createIntent(this));
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            // A repeated show(true) reuses the existing dialog rather than stacking a second one.
            if (progressDialog == null) {
                progressDialog = DialogUtils.createProgressDialog(this,
                        R.string.invoice_loading);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(false);
            }

            progressDialog.show();
        } else {
            // Dismisses only a dialog that is showing, but clears the reference either way.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public void showConnectionError() {
        DialogUtils.createErrorDialog(this, R.string.error_connect_server).show();
    }

    @Override
    public void showSubscribed(boolean showTrial) {
        // True (paid) hides the days block and buy button; false shows both, and updateTrialState
        // then calls showTrialDays, which replaces the thanks text.
        int show = showTrial ? View.GONE : View.VISIBLE;
        mInfoViewDays.setVisibility(show);
        mInfoButton.setVisibility(show);
        mInfoText.setText(strTrialThanks);
        mInfoView.setGravity(Gravity.TOP);
    }
}
