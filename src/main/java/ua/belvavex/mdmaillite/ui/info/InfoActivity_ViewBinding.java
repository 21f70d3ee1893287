/*
 * Connects InfoActivity to its layout: it looks up each bound view in a source view and stores it
 * on the activity, wires the buy and ads views to their click methods, and loads the divider
 * colour and strings from resources. unbind reverses this by clearing the fields and listeners,
 * and may run only once per instance.
 */
package ua.belvavex.mdmaillite.ui.info;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;

public class InfoActivity_ViewBinding implements Unbinder {
    private InfoActivity target;

    /**
     * Kept so unbind can remove the buy click listener.
     */
    private View infoBuyView;

    /**
     * Kept so unbind can remove the ads click listener.
     */
    private View infoAdvView;

    public InfoActivity_ViewBinding(final InfoActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id or a view of another type makes binding fail
        // instead of leaving a null field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mInfoVersion = Utils.findRequiredViewAsType(source, R.id.info_version, "field 'mInfoVersion'", TextView.class);
        target.mInfoView = Utils.findRequiredViewAsType(source, R.id.info_view, "field 'mInfoView'", LinearLayout.class);
        target.mInfoDaysValue = Utils.findRequiredViewAsType(source, R.id.info_days_value, "field 'mInfoDaysValue'", TextView.class);
        target.mInfoDaysTitle = Utils.findRequiredViewAsType(source, R.id.info_days_title, "field 'mInfoDaysTitle'", TextView.class);
        target.mInfoViewDays = Utils.findRequiredViewAsType(source, R.id.info_view_days, "field 'mInfoViewDays'", LinearLayout.class);
        target.mInfoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'mInfoText'", TextView.class);
        // The buy view is found once and used both for the field and for the click listener, so
        // the message names both uses.
        view = Utils.findRequiredView(source, R.id.info_buy, "field 'mInfoButton' and method 'onBuyClick'");
        target.mInfoButton = Utils.castView(view, R.id.info_buy, "field 'mInfoButton'", AppCompatButton.class);
        infoBuyView = view;
        // The debouncing listener ignores a click that arrives while a previous one is still being
        // handled, so a double tap opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBuyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.info_adv, "field 'mInfoAdv' and method 'showMainActivity'");
        target.mInfoAdv = Utils.castView(view, R.id.info_adv, "field 'mInfoAdv'", TextView.class);
        infoAdvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showMainActivity();
            }
        });

        // Colour and strings are resolved with the source view's context, so they follow that
        // context's configuration.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.dividerColor = ContextCompat.getColor(context, R.color.divider);
        target.orderId = res.getString(R.string.pay_order_id);
        target.strTrialThanks = res.getString(R.string.trial_thanks);
        target.strTrialAfter = res.getString(R.string.trial_after);
        target.strTrialEnd = res.getString(R.string.trial_end);
    }

    @Override
    public void unbind() {
        InfoActivity target = this.target;
        // A second call throws because target was already cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mInfoVersion = null;
        target.mInfoView = null;
        target.mInfoDaysValue = null;
        target.mInfoDaysTitle = null;
        target.mInfoViewDays = null;
        target.mInfoText = null;
        target.mInfoButton = null;
        target.mInfoAdv = null;

        // Listeners are removed so the views stop holding the activity through their callbacks.
        infoBuyView.setOnClickListener(null);
        infoBuyView = null;
        infoAdvView.setOnClickListener(null);
        infoAdvView = null;
    }
}
