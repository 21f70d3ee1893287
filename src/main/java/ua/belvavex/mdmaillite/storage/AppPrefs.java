/*
 * Keeps the app's small settings and session values in one private SharedPreferences file, with
 * typed getters and setters over fixed string keys. Simple values go through the private get and
 * put helpers, whose defaults are false, 0 and null when a key is absent. The letter filter and
 * the user are stored as JSON text made by one shared Gson instance. Every write uses apply, so it
 * is queued asynchronously rather than committed before the setter returns.
 */
package ua.belvavex.mdmaillite.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import javax.inject.Inject;
import javax.inject.Singleton;

import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;
import ua.belvavex.mdmaillite.data.model.mdo.UserBase;
import ua.belvavex.mdmaillite.util.BaseTypeAdapterFactory;

@Singleton
public class AppPrefs {

    private final SharedPreferences prefs;
    private final Gson gson;

    @Inject
    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences("android_mdmail_pref_file", Context.MODE_PRIVATE);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapterFactory(BaseTypeAdapterFactory.getFactory());
        // Date fields inside the stored filter and user JSON are written and read with this
        // pattern, so any change here must still parse values saved earlier.
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");
        gson = gsonBuilder.create();
    }

    /**
     * These helpers fix the defaults for absent keys: false, 0 and null.
     */
    private boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    private int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    private String getString(String key) {
        return prefs.getString(key, null);
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Removes every key in this file at once, including the token, the user and the paid flag.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }

    public String getToken() {
        return getString("mdo_token");
    }

    public void setToken(String s) {
        putString("mdo_token", s);
    }

    public boolean isPaid() {
        return getBoolean("mdo_is_pay");
    }

    public void setPaid(boolean paid) {
        putBoolean("mdo_is_pay", paid);
    }

    public SearchFilter getLetterFilter() {
        String json = prefs.getString("mdo_letter_filter", null);
        if (json == null) return null;
        // Gson writes a null filter as the text "null", so that text is treated like an absent key
        // and yields null.
        if ("null".equals(json)) {
            setLetterFilter(null);
            return null;
        }
        // Any other text is parsed into a SearchFilter, with dates read in the pattern set in the
        // constructor.
        return gson.fromJson(json, SearchFilter.class);
    }

    public void setLetterFilter(SearchFilter filter) {
        putString("mdo_letter_filter", gson.toJson(filter));
    }

    public int getPayTrial() {
        return getInt("mdo_pay_trial");
    }

    public void setPayTrial(int trialTime) {
        putInt("mdo_pay_trial", trialTime);
    }

    public UserBase getUser() {
        String json = prefs.getString("mdo_user", null);
        if (json == null) return null;
        // Same handling of the "null" text as in getLetterFilter, because setUser(null) stores it.
        if ("null".equals(json)) {
            setUser(null);
            return null;
        }
        return gson.fromJson(json, UserBase.class);
    }

    public void setUser(UserBase user) {
        putString("mdo_user", gson.toJson(user));
    }

    public void setPassword(String mailPass) {
        putString("mdo_pass", mailPass);
    }

    public boolean isAdvNotify() {
        // Unlike the other flags, this one counts as true when it was never set.
        return prefs.getBoolean("mdo_adv_notify", true);
    }

    public void setAdvNotify(boolean advNotify) {
        putBoolean("mdo_adv_notify", advNotify);
    }

    public boolean isWelcomeAgreed() {
        return getBoolean("mdo_welcome_agree");
    }

    public void setWelcomeAgreed() {
        putBoolean("mdo_welcome_agree", true);
    }
}
