/*
 * Chooses a viewer fragment for the launching intent and places it in frame_content, or reports
 * that the file can't be opened.
 */
package ua.belvavex.mdmaillite.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import timber.log.Timber;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.ui.common.ToolbarActivity;

/**
 * Routes ACTION_VIEW intents: a file named .imfx goes to IMFXFragment; otherwise by MIME type, HTML
 * goes to HTMLFragment and both zip types go to ZIPFragment. Anything else shows a toast and
 * finishes.
 */
public class ViewActivity extends ToolbarActivity {

    /**
     * finish only schedules the end of the activity, so the rest of onCreate, including the commit
     * and showAd, still runs after this.
     */
    private void showOpenError(){
        Toast toast = Toast.makeText(this,"File can't open",Toast.LENGTH_SHORT);
        toast.show();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on first creation: after recreation the fragment manager restores the fragment
        // already added, so adding it again would stack a second one.
        if (savedInstanceState==null) {
            Intent intent = getIntent();

            String action = intent.getAction();
            String type = intent.getType();

            if (Intent.ACTION_VIEW.equals(action) && type != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Timber.d("imageUri intent.getDataString().endsWith(\".imfx\")  %s",MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(intent.getData())));

                // The file-name test comes before the MIME checks, so a URI ending in .imfx opens
                // in IMFXFragment even if its type is, say, application/zip.
                if (intent.getDataString() != null && intent.getDataString().endsWith(".imfx")) {
                    transaction.add(R.id.frame_content, IMFXFragment.newInstance(intent));
                } else if ("text/html".equals(type)) {
                    transaction.add(R.id.frame_content, HTMLFragment.newInstance(intent));
                } else if ("application/zip".equals(type)||"application/x-zip-compressed".equals(type)) {
                    transaction.add(R.id.frame_content, ZIPFragment.newInstance(intent));
                } else {
                    showOpenError();
                }

                transaction.commit();

            } else {
                showOpenError();
            }
        }

        // Runs on every creation, whether or not the state was restored.
        showAd();

    }
}
