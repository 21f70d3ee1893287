/*
 * Loads a letter for a LetterView and turns its attachments into views. loadLetter fetches the
 * message on the io scheduler and delivers it on the main thread; when the message has attachments
 * it hands over to loadAttachments. That method either splits an IMFX package into typed document
 * views and image attachments, or passes each file through as it is. Load, attachment and delete
 * work share one subscription field, so starting any of them cancels the previous job, and
 * detachView cancels whichever is running.
 */
package ua.belvavex.mdmaillite.ui.letter;

import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;
import javax.mail.internet.MimeUtility;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

import app.settings.ActImportReader;
import app.settings.DocTestProtocolReader;
import app.settings.EdActionReader;
import app.settings.ActualExportReader;
import app.settings.ImageListReader;
import app.settings.EdResponseReader;
import app.settings.SwProcessReader;
import app.settings.EdTextMessageReader;
import app.exchange.model.ImagePage;
import app.exchange.model.SwKoImages;
import app.exchange.model.SwProcess;
import app.serial.StreamUtil;

import ua.belvavex.imfx.content.Document;
import ua.belvavex.imfx.reader.IMFXReader;
import ua.belvavex.imfx.reader.InMemoryIMFXReader;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.domain.model.letter.Attachment;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.ui.base.BasePresenter;
import ua.belvavex.mdmaillite.util.RxUtils;

public class LetterPresenter extends BasePresenter<LetterView> {

	private final DataManager dataManager;
	private Subscription subscription;

	@Inject
	LetterPresenter(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	@Override
	public void detachView() {
		// Unsubscribing first stops results from arriving after the view is gone.
		if (subscription != null) subscription.unsubscribe();
		super.detachView();
	}

	/**
	 * Deleting cancels any load still running. The view closes only when the delete completes; a
	 * failure is only logged and the screen stays open.
	 */
	void removeLetter(long uid) {
		checkViewAttached();
		RxUtils.unsubscribeIfActive(subscription);
		subscription = dataManager.deleteMessage(uid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::closeView, throwable -> Timber.e(throwable, "removeLetter"));
	}

	private void closeView() {
		getView().closeScreen();
	}

	void loadLetter(final String letterItemId) {
		checkViewAttached();
		getView().showProgress(true);
		// Clearing before the load keeps the earlier content from being doubled when onStart asks
		// again.
		getView().clearContent();
		RxUtils.unsubscribeIfActive(subscription);
		subscription = dataManager.loadMessage(letterItemId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Message2>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// On failure the partial content is wiped so only the error dialog
						// remains; the exception is also reported to Crashlytics.
						getView().showProgress(false);
						getView().clearContent();
						getView().showLoadError();
						FirebaseCrashlytics.getInstance().recordException(e);
						Timber.e(e, "There was an error loading the letter details.");
					}

					@Override
					public void onNext(Message2 message) {
						getView().showMessage(message);
						// With attachments, the progress dialog stays up until loadAttachments
						// ends. Without them, the header is expanded and the dialog hidden here.
						if (message.hasAttachment()) {
							LetterPresenter.this.loadAttachments(message.getUid());
						} else {
							getView().setMessageExpanded(true);
							getView().showProgress(false);
						}
					}
				});
	}

	void loadAttachments(long uid) {
		checkViewAttached();
		// Called from inside loadLetter's onNext, so this unsubscribes the message stream, whose
		// message is already with the view, before replacing it.
		RxUtils.unsubscribeIfActive(subscription);
		subscription = dataManager.getAttachments(uid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Attachment>() {
					@Override
					public void onCompleted() {
						// Progress ends once all attachments are read or a failure occurs;
						// attachments added before a failure stay on screen.
						getView().showProgress(false);
					}

					@Override
					public void onError(Throwable e) {
						Timber.e(e, "There was an error loading the letter attachments.");
						FirebaseCrashlytics.getInstance().recordException(e);
						getView().showProgress(false);
					}

					@Override
					public void onNext(Attachment attachment) {
						// The check is a substring match, so both "a.imfx" and "a.imfx.zip" take
						// the IMFX path.
						if (attachment.getFileName().contains(".imfx")) {
							try {
								// The whole attachment is read in memory, and the reader then
								// gives each listed document its own stream.
								final IMFXReader reader = new InMemoryIMFXReader(StreamUtil.toStream(attachment.getData()));

								final List<Document> documents = reader.read().getDocumentList().getDocuments();
								for (final Document document : documents) {
									final InputStream i = reader.getDocumentInputStream(document);
									Timber.d("DocumentCode=%s", document.getDocCode());
									// The document code selects the reader and the view. For
									// example, code 94 adds a proc view and then one attachment
									// per embedded image; a code with no case falls to default and
									// becomes a raw attachment under the document's file name.
									switch (document.getDocCode()) {
										case 79:
											getView().addTextMessageView(EdTextMessageReader.read(i));
											break;
										case 82:
											getView().addExportView(ActualExportReader.read(i));
											break;
										case 93:
											getView().addImportView(ActImportReader.read(i));
											break;
										case 64:
											getView().addErrorView(DocTestProtocolReader.read(i));
											break;
										case 62:
											getView().addActionView(EdActionReader.read(i));
											break;
										case 61:
											getView().addResponseView(EdResponseReader.read(i));
											break;
										case 94:
											final SwProcess value = SwProcessReader.read(i);
											getView().addProcView(value);
											final List<SwKoImages> imageList = value.getImages();
											// A null image list adds only the proc view.
											if (imageList != null) {
												for (SwKoImages image : imageList) {
													Attachment part = new Attachment();
													byte[] fileData = image.getImageBytes();
													part.setFileName(image.getFileName());
													part.setFileSize(fileData.length);
													part.setData(fileData);
													getView().addAttachmentView(part);
												}
											}
											break;
										case 43:
											// Create new attachment with data
											try {
												final List<ImagePage> pageList = ImageListReader.read(i).getPages();
												// Each page becomes its own attachment, in page
												// order.
												for (ImagePage page : pageList) {
													Attachment part = new Attachment();
													byte[] fileData = page.getImageBytes();
													part.setFileName(page.getFileName());
													part.setFileSize(fileData.length);
													part.setData(fileData);
													getView().addAttachmentView(part);
												}
												break;
											} catch (Exception ex) {
												Timber.e(ex, "Error on EdAttach");
												FirebaseCrashlytics.getInstance().recordException(ex);
											}
											// On error the document is shown as a plain attachment
										default:
											Attachment part = new Attachment();
											byte[] fileData = StreamUtil.readAll(i);
											part.setFileName(document.getFileName());
											part.setFileSize(fileData.length);
											part.setData(fileData);
											getView().addAttachmentView(part);
											break;
									}

									i.close();
								}
							} catch (Exception e) {
								Timber.e(e, "parse IMFX");
								FirebaseCrashlytics.getInstance().recordException(e);
								getView().addAttachmentView(attachment);
							}
						} else {
							// If decoding fails, the name is left as it was and the file is still
							// added.
							try {
								// Try to parse RFC2047 file name
								final String fileName = MimeUtility.decodeText(attachment.getFileName());
								attachment.setFileName(fileName);
							} catch (Throwable ignored) {
							}
							getView().addAttachmentView(attachment);
						}
					}
				});
	}
}
