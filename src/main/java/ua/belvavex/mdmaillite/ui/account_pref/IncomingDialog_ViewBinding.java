/*
 * Connects IncomingDialog to its inflated layout. The constructor finds each required view by id,
 * stores it in the dialog's fields, and attaches listeners that forward spinner selections and
 * Done and Cancel clicks to the dialog's handlers. The three views with listeners are kept here so
 * unbind can detach those listeners and null every field. Unbind may run only once; a second call
 * throws.
 */
package ua.belvavex.mdmaillite.ui.account_pref;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import ua.belvavex.mdmaillite.R;

public class IncomingDialog_ViewBinding implements Unbinder {
    private IncomingDialog target;

    private View viewDone;
    private View viewCancel;
    private View viewSecurityType;

    public IncomingDialog_ViewBinding(final IncomingDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is not in the layout or the view has another
        // type, naming the field in the message.
        target.textUsername = Utils.findRequiredViewAsType(source, R.id.account_username, "field 'textUsername'", EditText.class);
        target.textPassword = Utils.findRequiredViewAsType(source, R.id.regular_password, "field 'textPassword'", EditText.class);
        target.textServer = Utils.findRequiredViewAsType(source, R.id.account_server, "field 'textServer'", EditText.class);
        target.textPort = Utils.findRequiredViewAsType(source, R.id.account_port, "field 'textPort'", EditText.class);
        view = Utils.findRequiredView(source, R.id.account_security_type, "field 'spinnerSecurity' and method 'onItemSelected'");
        target.spinnerSecurity = Utils.castView(view, R.id.account_security_type, "field 'spinnerSecurity'", Spinner.class);
        viewSecurityType = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                target.onItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        target.viewDeletePolicy = Utils.findRequiredViewAsType(source, R.id.account_delete_policy_label, "field 'viewDeletePolicy'", TextView.class);
        target.spinnerDeletePolicy = Utils.findRequiredViewAsType(source, R.id.account_delete_policy, "field 'spinnerDeletePolicy'", Spinner.class);
        target.pathPrefixWrapper = Utils.findRequiredViewAsType(source, R.id.imap_path_prefix_wrapper, "field 'pathPrefixWrapper'", TextInputLayout.class);
        target.pathPrefix = Utils.findRequiredViewAsType(source, R.id.imap_path_prefix, "field 'pathPrefix'", EditText.class);

        view = Utils.findRequiredView(source, R.id.done, "method 'onDoneClick'");
        viewDone = view;
        // DebouncingOnClickListener ignores further clicks until its reset runs, so a rapid double
        // tap calls onDoneClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onDoneClick();
            }
        });


        view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
        viewCancel = view;

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onCancelClick();
            }
        });

    }

    @Override
    public void unbind() {
        // A null target marks the bindings as already released.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            IncomingDialog target = this.target;
            // The target is cleared before the fields so that any later unbind call throws.
            this.target = null;
            target.textUsername = null;
            target.textPassword = null;
            target.textServer = null;
            target.textPort = null;
            target.spinnerSecurity = null;
            target.viewDeletePolicy = null;
            target.spinnerDeletePolicy = null;
            target.pathPrefixWrapper = null;
            target.pathPrefix = null;

            ((AdapterView<?>) viewSecurityType).setOnItemSelectedListener(null);
            viewSecurityType = null;

            viewDone.setOnClickListener(null);
            viewDone = null;
            viewCancel.setOnClickListener(null);
            viewCancel = null;
        }
    }
}
