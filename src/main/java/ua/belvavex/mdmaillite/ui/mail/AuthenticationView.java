/*
 * A LinearLayout that inflates the credentials layout into itself when constructed. The
 * two-argument constructor passes style attribute 0, and the click handler has an empty body.
 * Because the layout is attached to this view, rootView holds this view.
 */
package ua.belvavex.mdmaillite.ui.mail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import ua.belvavex.mdmaillite.R;

public class AuthenticationView extends LinearLayout implements View.OnClickListener {
    private final View rootView;

    public AuthenticationView(Context context,@Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AuthenticationView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        rootView = LayoutInflater.from(context).inflate(R.layout.account_setup_credentials_fragment, this, true);
    }

    @Override
    public void onClick(View v) {
    }
}
