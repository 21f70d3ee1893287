/*
 * Contract that the presenter drives: clearContent and showProgress frame a load, showMessage adds
 * the header, each add method appends one view in call order, and closeScreen follows a delete.
 * Results are delivered on the main thread, and setMessageExpanded assumes showMessage has already
 * run.
 */
package ua.belvavex.mdmaillite.ui.letter;

import app.exchange.model.ActImport;
import app.exchange.model.ActualExport;
import app.exchange.model.DocTestProtocol;
import app.exchange.model.EdAction;
import app.exchange.model.EdResponse;
import app.exchange.model.EdTextMessage;
import app.exchange.model.SwProcess;

import ua.belvavex.mdmaillite.domain.model.letter.Attachment;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.ui.base.BaseView;

public interface LetterView extends BaseView {

	void showMessage(Message2 message);

	void setMessageExpanded(boolean expanded);

	void addProcView(SwProcess value);

	void addActionView(EdAction value);

	void addErrorView(DocTestProtocol value);

	void addExportView(ActualExport value);

	void addImportView(ActImport value);

	void addTextMessageView(EdTextMessage value);

	void addResponseView(EdResponse value);

	void addAttachmentView(Attachment value);

	void showLoadError();

	void clearContent();

	void showProgress(boolean show);

	void closeScreen();
}
