/*
 * Keeps per-topic push notification switches in their own preferences file and mirrors them as
 * Firebase Cloud Messaging topic subscriptions, each topic named after its NotifyType constant.
 * setEnabled stores the choice and then subscribes or unsubscribes, while applyDefaults brings the
 * subscriptions back in line with the stored values.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import javax.inject.Inject;
import javax.inject.Singleton;

import ua.belvavex.mdmaillite.domain.DataManager;

@Singleton
public class NotifySettings {

    private final SharedPreferences prefs;
    private final DataManager user;

    @Inject
    public NotifySettings(Context context, DataManager user) {
        prefs = context.getSharedPreferences("android_mdmail_pref_notify", Context.MODE_PRIVATE);
        this.user = user;
    }

    /**
     * With an expired trial every type is forced on and saved; otherwise each stored value, true
     * when never set, is sent to Firebase again without being written.
     */
    public void applyDefaults() {
        if (user.isTrialExpired()) {
            for (NotifyType type : NotifyType.values()) {
                setEnabled(type, true);
            }
        } else {
            applyEnabled(NotifyType.ANNOUNCE, isEnabled(NotifyType.ANNOUNCE), true);
            applyEnabled(NotifyType.UPDATE, isEnabled(NotifyType.UPDATE), true);
            applyEnabled(NotifyType.INFO, isEnabled(NotifyType.INFO), true);
        }
    }

    public boolean isEnabled(NotifyType type) {
        // A type that was never set counts as enabled.
        return prefs.getBoolean(type.toString(), true);
    }

    public void setEnabled(NotifyType type, boolean enabled) {
        applyEnabled(type, enabled, false);
    }

    public void applyEnabled(NotifyType type, boolean enabled, boolean fromDefaults) {
        String topic = type.toString();
        // When fromDefaults is true the write is skipped, so only the subscription changes.
        if (!fromDefaults) {
            prefs.edit()
                    .putBoolean(topic, enabled)
                    .apply();
        }
        if (enabled) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }

    public enum NotifyType {
        ANNOUNCE,
        UPDATE,
        INFO
    }
}
