/*
 * Opens an IMFX file from the intent's URI and shows its contents as views stacked in one
 * container. Each document in the file is routed by its code to a matching reader and frame view.
 * Documents with other codes become attachments, all collected in a single AttachmentView whose
 * open and share actions go through the injected AttachmentHelper. If reading or parsing throws,
 * the whole file is shown as one attachment instead. onCreate injects the helper and reads the
 * intent, onCreateView binds the container, onActivityCreated loads the file and acquires the
 * helper, and onDestroy releases it.
 */
package ua.belvavex.mdmaillite.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import timber.log.Timber;

import app.settings.DocTestProtocolReader;
import app.settings.EdActionReader;
import app.settings.ActualExportReader;
import app.settings.EdResponseReader;
import app.settings.EdTextMessageReader;
import app.exchange.model.ActualExport;
import app.exchange.model.DocTestProtocol;
import app.exchange.model.EdAction;
import app.exchange.model.EdResponse;
import app.exchange.model.EdTextMessage;
import app.serial.StreamUtil;

import ua.belvavex.imfx.content.Document;
import ua.belvavex.imfx.reader.IMFXReader;
import ua.belvavex.imfx.reader.InMemoryIMFXReader;
import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Attachment;
import ua.belvavex.mdmaillite.storage.AttachmentHelper;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;
import ua.belvavex.mdmaillite.ui.common.ActualExportView;
import ua.belvavex.mdmaillite.ui.common.AttachmentView;
import ua.belvavex.mdmaillite.ui.common.EdActionView;
import ua.belvavex.mdmaillite.ui.common.EdErrorView;
import ua.belvavex.mdmaillite.ui.common.EdResponseView;
import ua.belvavex.mdmaillite.ui.common.EdTextMessageView;

public class IMFXFragment extends Fragment {

    /**
     * Bundle key used by newInstance to store the intent and by onCreate to read it.
     */
    private static final String ARG_INTENT = "intent";

    /**
     * Read from the arguments in onCreate and passed to loadImfx in onActivityCreated.
     */
    private Intent intent;

    /**
     * Every frame is appended here in the order the documents are read.
     */
    @BindView(R.id.items)
    LinearLayout framesContainer;

    /**
     * Each add method replaces its field with the newest view, so when a file has two documents of
     * the same kind the field holds the last one while both stay in the container.
     */
    EdActionView actionView;
    EdResponseView responseView;
    EdErrorView errorView;
    EdTextMessageView textMessageView;
    ActualExportView exportView;
    /**
     * Unlike the other frame fields this one is reused: it is created for the first attachment and
     * later attachments are added to it.
     */
    AttachmentView attachmentView;

    /**
     * This is filled by the injection in onCreate, and onActivityCreated and onDestroy both call
     * it, so the injection has to happen before either of them runs.
     */
    @Inject
    AttachmentHelper mFileProviderHelper;

    /**
     * The intent travels in the arguments, so a fragment recreated by the system still has it.
     */
    public static IMFXFragment newInstance(Intent intent) {
        IMFXFragment fragment = new IMFXFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INTENT, intent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Timber.d("onCreateView");
        View view = inflater.inflate(R.layout.fragment_view_imfx, container, false);

        ButterKnife.bind(this,view);
        return view;
    }

    /**
     * Releases the helper acquired in onActivityCreated before the superclass call.
     */
    @Override
    public void onDestroy() {
        mFileProviderHelper.release();
        super.onDestroy();
    }

    public void addActionFrame(EdAction edAction) {
        actionView = new EdActionView(getContext());
        actionView.setValues(edAction);
        // The action, text message and export frames get the container as anchor view; the
        // response and error frames do not.
        actionView.setAnchorView(framesContainer);
        framesContainer.addView(actionView);
    }

    public void addTextMessageFrame(EdTextMessage textMessage) {
        textMessageView = new EdTextMessageView(getContext());
        textMessageView.setValues(textMessage);
        textMessageView.setAnchorView(framesContainer);
        framesContainer.addView(textMessageView);
    }

    /**
     * Does nothing when the intent has no data URI. Stream failures are only logged, and frames
     * added before a failure stay on screen.
     */
    void loadImfx(Intent intent){
        Activity activity = getActivity();

        Uri uri = intent.getData();
        Timber.d("uri != null  %s",uri!=null);
        if (uri!=null) {
            String fName = intent.getDataString().substring(intent.getDataString().lastIndexOf("/")+1);

            activity.setTitle(fName);
            Timber.d(intent.getScheme());

            InputStream inputStream = null;

            try  {
                inputStream = activity.getContentResolver().openInputStream(uri);

                try {
                    // This inner try catches every Exception, checked or unchecked, so any reader
                    // or parser failure leads to the whole-file fallback below; if the third
                    // document fails, the first two frames remain and the whole file is also
                    // listed as an attachment.
                    IMFXReader reader = new InMemoryIMFXReader(inputStream);

                    // Documents are handled in list order, and each one's stream is fetched from
                    // the reader only when its branch runs.
                    for (Document doc : reader.read().getDocumentList().getDocuments()) {
                        // known document codes get their own frame, anything else is shown as an attachment
                        switch (doc.getDocCode()) {
                            case 61:
                                addResponseFrame(EdResponseReader.read(reader.getDocumentInputStream(doc)));
                                break;
                            case 64:
                                addErrorFrame(DocTestProtocolReader.read(reader.getDocumentInputStream(doc)));
                                break;
                            case 62:
                                addActionFrame(EdActionReader.read(reader.getDocumentInputStream(doc)));
                                break;
                            case 82:
                                addExportFrame(ActualExportReader.read(reader.getDocumentInputStream(doc)));
                                break;
                            case 79:
                                addTextMessageFrame(EdTextMessageReader.read(reader.getDocumentInputStream(doc)));
                                break;
                            default:
                                Attachment attachment = new Attachment();
                                // The attachment's size is the number of bytes actually read, e.g.
                                // a 2048-byte document gets size 2048.
                                byte[] fileBytes = StreamUtil.readAll(reader.getDocumentInputStream(doc));

                                attachment.setFileName(doc.getFileName());
                                attachment.setFileSize(fileBytes.length);
                                attachment.setData(fileBytes);
                                addAttachmentFrame(attachment);
                        }
                    }

                } catch (Exception e) {
                    Timber.e(e, "parse IMFX");
                    // The reader has used the stream, so the file is opened again to read it from
                    // its start. An IOException here is caught by the outer handler.
                    inputStream.close();
                    // Reassigning inputStream lets the finally block close this second stream too.
                    inputStream = activity.getContentResolver().openInputStream(uri);
                    byte[] fileBytes = StreamUtil.readAll(inputStream);
                    Attachment attachment = new Attachment();

                    // The fallback attachment carries the name taken from the URI, not a name from
                    // inside the file.
                    attachment.setFileName(fName);
                    attachment.setFileSize(fileBytes.length);
                    attachment.setData(fileBytes);
                    addAttachmentFrame(attachment);

                }

            } catch (FileNotFoundException e) {
                Timber.e(e,"error FileNotFoundException");
            } catch (IOException e) {
                Timber.e(e,"error IOException");
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        Timber.e(e, "Error on close stream");
                    }
                }
            }
        }
    }

    public void addResponseFrame(EdResponse response) {
        responseView = new EdResponseView(getContext());
        responseView.setValues(response);
        framesContainer.addView(responseView);
    }

    public void addErrorFrame(DocTestProtocol errors) {
        errorView = new EdErrorView(getContext());
        errorView.setValues(errors);
        framesContainer.addView(errorView);
    }

    public void addExportFrame(ActualExport actualExport) {
        exportView = new ActualExportView(getContext());
        exportView.setValues(actualExport);
        exportView.setAnchorView(framesContainer);
        framesContainer.addView(exportView);
    }

    /**
     * The shared AttachmentView is added to the container once, at the position the first
     * attachment reaches, so frames added later appear below it.
     */
    public void addAttachmentFrame(Attachment attachment) {
        if (attachmentView==null) {
            attachmentView = new AttachmentView(getContext());
            attachmentView.setClickListener(new AttachmentView.ClickListener() {
                @Override
                public void onOpen(Attachment attachment) {
                    mFileProviderHelper.openAttachment(attachment);
                }

                @Override
                public void onShare(Attachment attachment) {
                    mFileProviderHelper.shareAttachment(attachment);
                }
            });
            framesContainer.addView(attachmentView);
        }
        // Every call, the first included, adds the attachment to the one shared view.
        attachmentView.addAttachment(attachment);
    }

    /**
     * The document is loaded first and the helper acquired after it. The acquire is paired with
     * the release in onDestroy.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadImfx(intent);
        mFileProviderHelper.acquire();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((BaseActivity) getActivity()).getActivityComponent().injectIMFXFragment(this);
        intent = getArguments().getParcelable(ARG_INTENT);

    }

}
