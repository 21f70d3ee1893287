/*
 * Reads flow parameters from the launching intent and uses them to theme the host activity. It
 * also keeps a progress dialog reference so the dialog can be dismissed.
 */
package ua.belvavex.mdauthlib.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

/**
 * Applies the flow theme and manages the progress dialog of a flow activity.
 */
public class FlowController {

    private final FlowParams flowParams;
    private Activity activity;
    private ProgressDialog progressDialog;

    public FlowController(Activity activity, Intent intent) {
        this.activity = activity;
        // Null if the intent lacks this extra, in which case applyTheme throws
        // NullPointerException.
        flowParams = intent.getParcelableExtra("extra_flow_params");
    }

    public void applyTheme() {
        activity.setTheme(flowParams.themeId);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
