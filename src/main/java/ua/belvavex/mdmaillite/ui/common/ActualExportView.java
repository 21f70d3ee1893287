/*
 * Renders one export record as labelled text rows. The constructor inflates the layout and binds
 * the views, then setValues fills each row from the record. The only interaction is a tap on the
 * number, which copies it to the clipboard and confirms with a snackbar that names the row's
 * label. Goods become one multi-line text, with each unit code resolved against the unit settings
 * table.
 */
package ua.belvavex.mdmaillite.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.exchange.model.ActualExport;
import app.exchange.model.GoodsItem;
import app.settings.XmlSettingsLoader;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.util.ClipboardHelper;
import ua.belvavex.mdmaillite.util.DateUtils;
import ua.belvavex.mdmaillite.util.SnackbarUtils;

/**
 * Shows one ActualExport (code 82): declaration number, registration date, exit office and date,
 * transport, the full flag and one line per goods item. Tapping the number copies it.
 */
public class ActualExportView extends LinearLayout {

    @BindView(R.id.actual_export_numberLabel)
    TextView numberLabel;
    @BindView(R.id.actual_export_numberValue)
    TextView numberValue;
    @BindView(R.id.actual_export_registeredValue)
    TextView registeredValue;
    @BindView(R.id.actual_export_exitValue)
    TextView exitValue;
    @BindView(R.id.actual_export_exitDateValue)
    TextView exitDateValue;
    @BindView(R.id.actual_export_transportValue)
    TextView transportValue;
    @BindView(R.id.actual_export_fullValue)
    TextView fullValue;
    @BindView(R.id.actual_export_goodsValue)
    TextView goodsValue;

    @BindString(R.string.message_copied_he)
    String message_copied_he;

    /**
     * Where the snackbar attaches; while it is null, the snackbar goes on this view's root view
     * instead.
     */
    private View anchorView;

    private ClipboardHelper clipboard;

    public ActualExportView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_actual_export, this);
        ButterKnife.bind(this);
        // Fetched once at construction, so every click reuses the same helper.
        clipboard = ClipboardHelper.getInstance(getContext());
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    @OnClick(R.id.actual_export_numberValue)
    void onNumberClick() {
        // Copies whatever the number row shows at click time, which is the text from the last
        // setValues call.
        clipboard.copyText("", numberValue.getText().toString());
        // The message joins the label's current text, a dash and the copied message in lower case.
        String message = numberLabel.getText() + " - " + message_copied_he.toLowerCase();
        SnackbarUtils.makeSnackbar(anchorView != null ? anchorView : getRootView(), message).show();
    }

    public void setValues(ActualExport value) {
        // Boxes 7.1-7.3 make the declaration number, e.g. "UA100000/2021/000123".
        numberValue.setText(value.getCcd0701Code() + "/" + value.getCcd0702Code() + "/" + value.getCcd0703Code());
        // Both dates go through DateUtils.formatDate, so they share one format with the import
        // view.
        registeredValue.setText(DateUtils.formatDate(value.getRegisteredDate()));
        exitValue.setText(value.getCcd2901Value());
        exitDateValue.setText(DateUtils.formatDate(value.getCcd2902Date()));
        transportValue.setText(value.getCcd2101Code());
        // The count is shown as its decimal text; for example, 3 becomes "3".
        fullValue.setText(String.valueOf(value.getFullCount()));

        // One line per item: "item: quantity unit", the unit named from the unit table when it
        // has the code, else its bare code.
        StringBuilder goods = new StringBuilder();
        for (GoodsItem item : value.getGoodsList()) {
            XmlSettingsLoader.UnitSetting unit = XmlSettingsLoader.findUnit(getContext(), item.getUnitCode());
            // A newline goes only between items, so there is no trailing newline and an empty
            // goods list leaves the row empty.
            if (goods.length() > 0) {
                goods.append('\n');
            }
            goods.append(item.getCcd3201Code()).append(": ").append(item.getQuantity()).append(' ')
                    .append(unit != null ? unit.name : String.valueOf(item.getUnitCode()));
        }
        // Set once after the loop, so the row is updated a single time for each setValues call.
        goodsValue.setText(goods);
    }
}
