/*
 * Starts the auth library's activities under Robolectric with a FlowParams extra that carries a
 * theme, and checks that each activity applies that theme. It also measures the login screen's
 * SoftKeyboardLayout at two heights and checks that the forgot-password link hides when the height
 * shrinks.
 */
package ua.belvavex.mdauthlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.resources.ResourceIds;
import ua.belvavex.mdauthlib.ui.ChooseAccountActivity;
import ua.belvavex.mdauthlib.ui.FlowParams;
import ua.belvavex.mdauthlib.ui.email.SignInActivity;
import ua.belvavex.mdauthlib.util.SoftKeyboardLayout;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.ui.account.LoginActivity;

/** The auth library's flow screen and its keyboard-aware layout on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AuthLibScreensTest {

    @Test
    public void signInAppliesTheFlowThemeAndShowsItsLayout() {
        // The FlowParams extra carries the theme's style resource. Its key must be the one the
        // activity reads, or the activity keeps its default theme.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class)
                .putExtra("extra_flow_params", new FlowParams(R.style.AccountSetupActivityTheme));
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
        assertEquals(R.style.AccountSetupActivityTheme, signIn.getThemeResId());
        // The layout id from ResourceIds is turned back into its entry name to confirm which
        // layout was set. The content view must hold exactly one child, the inflated layout.
        assertEquals("mdauthlib_sign_in", signIn.getResources().getResourceEntryName(ResourceIds.signInLayout));
        assertEquals(1, ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void chooseAccountStartsWithItsFlowTheme() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseAccountActivity.class)
                .putExtra("extra_flow_params", new FlowParams(R.style.AccountSetupActivityTheme));
        // resolveActivity returns non-null only if the manifest declares the activity, so this
        // checks the declaration before the activity is built.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        ChooseAccountActivity choose = Robolectric.buildActivity(ChooseAccountActivity.class, intent).setup().get();
        assertEquals(R.style.AccountSetupActivityTheme, choose.getThemeResId());
    }

    @Test
    public void loginLayoutReportsTheKeyboard() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SoftKeyboardLayout layout = login.findViewById(R.id.login_layout);
        View forgot = login.findViewById(R.id.login_forgot_password);
        // Measuring at screen height minus 400 px stands for a keyboard taking that space, and the
        // link must go GONE. Measuring again at full height must make it VISIBLE, so the layout is
        // checked in both directions.
        int height = login.getResources().getDisplayMetrics().heightPixels;
        int width = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        layout.measure(width, View.MeasureSpec.makeMeasureSpec(height - 400, View.MeasureSpec.EXACTLY));
        assertEquals(View.GONE, forgot.getVisibility());
        layout.measure(width, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        assertEquals(View.VISIBLE, forgot.getVisibility());
    }
}
