package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Mail account settings. Instances come from builder() or from JSON through typeAdapter(), and
 * both return implementations declared elsewhere.
 */
public abstract class Account2 implements Parcelable {

    public static AccountBuilder builder() {
        return new Company.CompanyBuilderImpl();
    }

    public static TypeAdapter<Account2> typeAdapter(Gson gson) {
        return new AutoValueCompany.CompanyTypeAdapter(gson);
    }

    public abstract String getLogin();

    public abstract String getPassword();

    public abstract String getHost();

    /**
     * Port is boxed, so it can be null. isSecure, by contrast, always has a value.
     */
    public abstract Integer getPort();

    public abstract boolean isSecure();

    public abstract String getTitle();

    public abstract String getFolder();

    public static abstract class AccountBuilder {

        public abstract Account2 build();

        public abstract AccountBuilder setLogin(String login);

        public abstract AccountBuilder setPassword(String password);

        public abstract AccountBuilder setHost(String host);

        public abstract AccountBuilder setPort(Integer port);

        public abstract AccountBuilder setSecure(boolean isSecure);

        public abstract AccountBuilder setTitle(String title);

        public abstract AccountBuilder setFolder(String folder);
    }
}
