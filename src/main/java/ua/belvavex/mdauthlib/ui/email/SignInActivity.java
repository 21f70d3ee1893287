/*
 * Sign-in screen whose layout is inflated only after super.onCreate has applied the flow theme.
 */
package ua.belvavex.mdauthlib.ui.email;

import android.os.Bundle;

import app.resources.ResourceIds;

import ua.belvavex.mdauthlib.ui.BaseFlowActivity;

public class SignInActivity extends BaseFlowActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.signInLayout);
    }
}
