package ua.belvavex.mdmaillite.data.model.mdo;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

/**
 * Company data. Instances come from builder() or from JSON through typeAdapter(), and
 * both return implementations declared elsewhere.
 */
public abstract class Account2 implements Parcelable {

    public static AccountBuilder builder() {
        return new Company.CompanyBuilderImpl();
    }

    public static TypeAdapter<Account2> typeAdapter(Gson gson) {
        return new AutoValueCompany.CompanyTypeAdapter(gson);
    }

    public abstract String getAdrUr();

    public abstract String getCode();

    public abstract String getAdrPost();

    /**
     * The tax scheme is boxed, so it can be null. isFound, by contrast, always has a value.
     */
    public abstract Integer getTaxScheme();

    public abstract boolean isFound();

    public abstract String getTel();

    public abstract String getName();

    public static abstract class AccountBuilder {

        public abstract Account2 build();

        public abstract AccountBuilder setAdrUr(String adrUr);

        public abstract AccountBuilder setCode(String code);

        public abstract AccountBuilder setAdrPost(String adrPost);

        public abstract AccountBuilder setTaxScheme(Integer taxScheme);

        public abstract AccountBuilder setFound(boolean found);

        public abstract AccountBuilder setTel(String tel);

        public abstract AccountBuilder setName(String name);
    }
}
