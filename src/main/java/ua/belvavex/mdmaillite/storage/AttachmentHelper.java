/*
 * Writes attachment bytes into a shared folder under the app's external files directory and hands
 * each file to other apps through a FileProvider content URI, using a view chooser for opening and
 * a send chooser for sharing. Callers bracket use of the folder with acquire and release, which
 * keep a static count so the folder is created on the first acquire and emptied and deleted once
 * the count falls to zero. Failures while opening or sharing are caught, logged, reported to
 * Crashlytics and shown to the user as a toast rather than thrown.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Attachment;
import ua.belvavex.mdmaillite.util.FileUtils;
import ua.belvavex.mdmaillite.util.IntentUtils;

@Singleton
public class AttachmentHelper {

    private final Context context;
    // Number of current users of the share folder; the folder is emptied and removed when it drops to zero.
    private static int refCount;

    @Inject
    public AttachmentHelper(Context ctx) {
        context = ctx;
    }

    /**
     * The folder is rebuilt from the context on each call, so every method sees the same location
     * without caching a File.
     */
    private File getShareFolder() {
        return new File(context.getExternalFilesDir(null), "external");
    }

    private File saveToShareFolder(String fileName, byte[] content) throws IOException {
        File shareFolder = getShareFolder();
        if (shareFolder.exists()) {
            Timber.d("getShareTmpFolder.exists");
            System.out.print("getShareTmpFolder.exists ");
        } else {
            Timber.d("getShareTmpFolder.notExists");
            System.out.print("getShareTmpFolder.not exists ");
        }
        // The file name goes through FileUtils.uniqueFile before writing, so the bytes land at
        // whatever File that helper returns inside the share folder.
        File file = FileUtils.uniqueFile(shareFolder, fileName);
        FileUtils.writeBytes(content, file);
        return file;
    }

    /**
     * Example: two acquire calls give a count of 2; the first release leaves 1 and the folder
     * stays, and the second reaches 0 and clears it. A release at 0 goes to -1, still clears, and
     * is reset to 0.
     */
    public  void release() {
        refCount--;
        if (refCount <= 0) {
            if (getShareFolder().exists()) {
                // Files are deleted one by one first because File.delete removes a directory only
                // when it is empty.
                for (File file : getShareFolder().listFiles()) {
                    if (!file.delete()) {
                        FirebaseCrashlytics.getInstance().log("Error on FileProviderHelper.file.delete");
                    }
                }
                if (!getShareFolder().delete()) {
                    FirebaseCrashlytics.getInstance().log("Error on FileProviderHelper.folder.delete");
                }
            }
            refCount = 0;
        }
    }

    public void acquire() {
        if (refCount == 0) {
            // The count only rises when the folder was just created or already exists, so a failed
            // first acquire leaves the count at 0 and the next acquire tries mkdirs again.
            if (!getShareFolder().mkdirs() && !getShareFolder().exists()) {
                Timber.d("Error on FileProviderHelper.mkdir");
                FirebaseCrashlytics.getInstance().log("Error on FileProviderHelper.mkdir");
            } else {
                refCount++;
            }
        } else {
            refCount++;
        }
    }

    public void openFile(String fileName, String contentType, byte[] content) {
        try {
            File file = saveToShareFolder(fileName, content);
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws and the catch block shows the error toast.
            Uri contentUri = FileProvider.getUriForFile(context, "ua.belvavex.mdmaillite.provider", file);
            String mimeType = FileUtils.resolveMimeType(fileName, contentType);

            Timber.d("Mime type for file %s: %s", fileName, mimeType);
            Timber.d("contentUri %s", contentUri);

            Intent intent = new Intent()
                    .setAction(Intent.ACTION_VIEW)
                    .setDataAndTypeAndNormalize(contentUri, mimeType)
                    .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (IntentUtils.canResolveIntent(context, intent)) {
                Intent pickerIntent = Intent.createChooser(intent, context.getString(R.string.open_attachment));
                // The injected context need not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                pickerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(pickerIntent);
            } else {
                Toast.makeText(context, R.string.open_attachment_no_apps, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Timber.e(e, "Error during opening attachment %s", fileName);
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(context, R.string.open_attachment_error, Toast.LENGTH_LONG).show();
        }
    }

    public void openAttachment(Attachment attachment) {
        openFile(attachment.getFileName(), attachment.getContentType(), attachment.getData());
    }

    public void shareFile(String fileName, String contentType, byte[] content) {
        try {
            File file = saveToShareFolder(fileName, content);

            Uri contentUri = FileProvider.getUriForFile(context, "ua.belvavex.mdmaillite.provider", file);

            String mimeType = FileUtils.resolveMimeType(fileName, contentType);
            Timber.d("mime type: %s", mimeType);

            // EXTRA_STREAM carries the file as a content URI, and the file name is reused as the
            // subject for apps that show one.
            Intent intent = new Intent()
                    .setAction(Intent.ACTION_SEND)
                    .setType(mimeType)
                    .putExtra(Intent.EXTRA_SUBJECT, fileName)
                    .putExtra(Intent.EXTRA_STREAM, contentUri)
                    .setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if (IntentUtils.canResolveIntent(context, intent)) {
                Intent shareIntent = Intent.createChooser(intent, context.getString(R.string.share_attachment));
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(shareIntent);
            } else {
                Toast.makeText(context, R.string.share_attachment_no_apps, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Timber.e(e, "Error during sharing attachment %s", fileName);
            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(context, R.string.share_attachment_error, Toast.LENGTH_LONG).show();
        }
    }

    public void shareAttachment(Attachment attachment) {
        shareFile(attachment.getFileName(), attachment.getContentType(), attachment.getData());
    }
}
