/*
 * Base activity that creates a FlowController from the launching intent and applies its theme
 * before subclasses set content; onDestroy dismisses any progress dialog.
 */
package ua.belvavex.mdauthlib.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseFlowActivity extends AppCompatActivity {

    protected FlowController flowController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flowController = new FlowController(this, getIntent());
        flowController.applyTheme();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flowController.dismissProgress();
    }
}
