/*
 * Opens a URL in whatever app handles a VIEW intent, skipping empty URLs and only logging when no
 * installed app can handle the link.
 */
package ua.belvavex.mdmaillite.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import timber.log.Timber;

public final class BrowserLauncher {

    public static void openUrl(final Context context, final String url) {
        // Ignore empty URLs
        if (StringUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // NEW_TASK lets this start an activity even when the given context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        if (IntentUtils.canResolveIntent(context, intent)) {
            context.startActivity(intent);
        } else { // no apps installed to handle intent
            Timber.v("Can't open web link in browser. No app found to handle intent.");
        }
    }
}
