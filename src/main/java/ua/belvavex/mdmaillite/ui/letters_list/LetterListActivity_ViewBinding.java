/*
 * Finds the activity's toolbar and filter panel in the given view and loads the undefined label
 * string into the activity. unbind clears only the two view fields and may run only once.
 */
package ua.belvavex.mdmaillite.ui.letters_list;

import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.ui.common.FilterPanelView;

public class LetterListActivity_ViewBinding implements Unbinder {
    private LetterListActivity target;

    public LetterListActivity_ViewBinding(LetterListActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws an exception that names the field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'mToolbar'", Toolbar.class);
        target.mFilterPanelView = Utils.findRequiredViewAsType(source, R.id.filter_panel, "field 'mFilterPanelView'", FilterPanelView.class);

        Resources res = source.getContext().getResources();
        target.undefinedLabel = res.getString(R.string.undefined);
    }

    @Override
    public void unbind() {
        LetterListActivity target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // undefinedLabel is not a view, so it keeps its value.
        target.mToolbar = null;
        target.mFilterPanelView = null;
    }
}
