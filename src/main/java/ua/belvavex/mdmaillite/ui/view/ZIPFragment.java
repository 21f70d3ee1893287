/*
 * Shows the files inside a ZIP archive, which is named by the data URI of an Intent, as a list of
 * attachments that can be opened or shared. The Intent is passed in through the fragment arguments
 * and read back in onCreate, which also runs the dependency injection for the AttachmentHelper.
 * onCreateView binds the items container, and onActivityCreated then reads the archive through the
 * ContentResolver. Each non-directory entry is buffered into memory and added as an Attachment.
 * The helper is acquired after extraction and released in onDestroy.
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

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;

import timber.log.Timber;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Attachment;
import ua.belvavex.mdmaillite.storage.AttachmentHelper;
import ua.belvavex.mdmaillite.ui.base.BaseActivity;
import ua.belvavex.mdmaillite.ui.common.AttachmentView;

public class ZIPFragment extends Fragment {

    /* All UI controls */
    @BindView(R.id.items) LinearLayout framesContainer;

    /**
     * Stays null until the first attachment is added, so an archive with no file entries leaves
     * the container empty.
     */
    AttachmentView attachmentView;

    @Inject AttachmentHelper mFileProviderHelper;

    private static final String ARG_INTENT = "intent";

    private Intent intent;

    /**
     * Storing the Intent in the arguments Bundle lets the framework restore it when it recreates
     * the fragment, which a constructor parameter would not survive.
     */
    public static ZIPFragment newInstance(Intent intent) {
        ZIPFragment fragment = new ZIPFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INTENT, intent);
        fragment.setArguments(args);
        return fragment;
    }

    /*   Lifecycle
    * ======================================================================================= */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Timber.d("onCreateView");

        View fragmentView = inflater.inflate(R.layout.fragment_view_imfx, container, false);
        ButterKnife.bind(this, fragmentView);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the acquire call in onActivityCreated.
        mFileProviderHelper.release();
        super.onDestroy();
    }

    void extractZipEntries(Intent intent){
        Activity activity = getActivity();
        Uri data = intent.getData();
        // Without a data URI there is nothing to open, so the title is left unchanged and no
        // attachments are shown.
        if (data == null) return;
        // Uses the text after the last slash as the title, so a data string ending in
        // "/docs/a.zip" gives "a.zip". If there is no slash, lastIndexOf returns -1 and the whole
        // string is used.
        activity.setTitle(intent.getDataString().substring(intent.getDataString().lastIndexOf("/")+1));
        Timber.d(intent.getScheme());

        ZipInputStream zipInputStream = null;
        ByteArrayOutputStream outputStream = null;

        try {
            zipInputStream = new ZipInputStream(activity.getContentResolver().openInputStream(data));
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                outputStream = new ByteArrayOutputStream();
                int count;
                byte[] buffer = new byte[2048];
                // For a ZipInputStream, read returns -1 at the end of the current entry rather
                // than the whole archive, so this inner loop collects exactly one entry.
                while ((count = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                // The file size comes from the bytes actually read, not from any size declared in
                // the entry.
                byte[] bytes = outputStream.toByteArray();
                // Directory entries are skipped
                if (!zipEntry.getName().endsWith("/")) {
                    Attachment attachment = new Attachment();
                    attachment.setFileName(zipEntry.getName());
                    attachment.setFileSize(bytes.length);
                    attachment.setData(bytes);
                    addAttachment(attachment);
                }
                outputStream.close();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        } finally {
            try {
                if (zipInputStream != null) {
                    zipInputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception ex) {
                Timber.e(ex, "Error while closing");
            }
        }

    }

    public void addAttachment(Attachment att) {
        /* Add new attachment to view */
        if (attachmentView == null) {
            // The single AttachmentView is created lazily and added to the container only once.
            // Later calls only append to it.
            attachmentView = new AttachmentView(getContext());
            attachmentView.setClickListener(new AttachmentView.ClickListener() {
                @Override public void onOpen(Attachment attachment) {
                    mFileProviderHelper.openAttachment(attachment);
                }
                @Override public void onShare(Attachment attachment) {
                    mFileProviderHelper.shareAttachment(attachment);
                }
            });
            framesContainer.addView(attachmentView);
        }
        attachmentView.addAttachment(att);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs here because it needs both framesContainer, bound in onCreateView, and the
        // helper, injected in onCreate.
        extractZipEntries(intent);
        // Acquire needed services
        mFileProviderHelper.acquire();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseActivity)getActivity()).getActivityComponent().injectZIPFragment(this);
        // Reads back the Intent stored by newInstance. The fragment expects its arguments to have
        // been set that way.
        intent = getArguments().getParcelable(ARG_INTENT);
    }
}
