package ua.belvavex.mdmaillite.ui.common;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.exchange.model.ActImport;
import app.exchange.model.CfrTransaction;
import app.exchange.model.TxTransport;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.util.DateUtils;

/**
 * Shows one ActImport (code 93): declaration number and dates, customs code, the CFR entries with
 * their names looked up, and the transports.
 */
public class ActualImportView extends LinearLayout {

    @BindView(R.id.actual_import_numberValue)
    TextView numberValue;
    @BindView(R.id.actual_import_registeredValue)
    TextView registeredValue;
    @BindView(R.id.actual_import_customsValue)
    TextView customsValue;
    @BindView(R.id.actual_import_paymentDateValue)
    TextView paymentDateValue;
    @BindView(R.id.actual_import_txRegisteredValue)
    TextView txRegisteredValue;
    @BindView(R.id.actual_import_cfrValue)
    TextView cfrValue;
    @BindView(R.id.actual_import_transportsValue)
    TextView transportsValue;

    public ActualImportView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_actual_import, this);
        ButterKnife.bind(this);
    }

    public void setValues(ActImport value) {
        // Fills the CFR names read below.
        value.applyCfrLookups(getContext());

        numberValue.setText(value.getCcd0701Code() + "/" + value.getCcd0702Code() + "/" + value.getCcd0703Code());
        registeredValue.setText(DateUtils.formatDate(value.getRegisteredDate()));
        customsValue.setText(value.getCustomCode());
        paymentDateValue.setText(DateUtils.formatDate(value.getPaymentDate()));
        txRegisteredValue.setText(DateUtils.formatDate(value.getTxRegisteredDate()));

        // One line per entry: "type: result / result", where a name not found shows as "null".
        StringBuilder cfr = new StringBuilder();
        for (CfrTransaction item : value.getCfrList()) {
            if (cfr.length() > 0) {
                cfr.append('\n');
            }
            cfr.append(item.getCfTypeText()).append(": ").append(item.getCfResText())
                    .append(" / ").append(item.getCfSwResText());
        }
        cfrValue.setText(cfr);

        // One line per transport: "name (count)", the count left out when absent.
        StringBuilder transports = new StringBuilder();
        for (TxTransport item : value.getTransports()) {
            if (transports.length() > 0) {
                transports.append('\n');
            }
            transports.append(item.getTransportName());
            if (item.getTransportCount() != null) {
                transports.append(" (").append(item.getTransportCount()).append(')');
            }
        }
        transportsValue.setText(transports);
    }
}
