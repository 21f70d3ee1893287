/*
 * Immutable company record with a found flag and six reference fields, all of which may be null.
 * Equality and hashing compare every field against any Account2 through its getters. The nested
 * builder gathers values one setter at a time, and build() insists only on found before creating a
 * CompanyImpl.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

/**
 * Company data exposed through the Account2 getters.
 */
abstract class Company extends Account2 {

    /**
     * No null checks are made here; the only required value, found, is enforced by the builder.
     */
    Company(boolean found, String code, String name, Integer taxScheme, String adrPost, String adrUr, String tel) {
        this.found = found;
        this.code = code;
        this.name = name;
        this.taxScheme = taxScheme;
        this.adrPost = adrPost;
        this.adrUr = adrUr;
        this.tel = tel;
    }

    @Override
    public String getAdrPost() {
        return adrPost;
    }

    @Override
    public String getAdrUr() {
        return adrUr;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public boolean isFound() {
        return found;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Integer getTaxScheme() {
        return taxScheme;
    }

    @Override
    public String getTel() {
        return tel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Account2 with the same seven values is equal; each reference field is compared
        // null-safely.
        if (o instanceof Account2) {
            Account2 that = (Account2) o;
            return found == that.isFound()
                    && (code == null ? that.getCode() == null : code.equals(that.getCode()))
                    && (name == null ? that.getName() == null : name.equals(that.getName()))
                    && (taxScheme == null ? that.getTaxScheme() == null : taxScheme.equals(that.getTaxScheme()))
                    && (adrPost == null ? that.getAdrPost() == null : adrPost.equals(that.getAdrPost()))
                    && (adrUr == null ? that.getAdrUr() == null : adrUr.equals(that.getAdrUr()))
                    && (tel == null ? that.getTel() == null : tel.equals(that.getTel()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, and for each field multiplies by 1000003 and XORs in its hash, a null field
        // giving 0. Example of the first step: found=true gives 1000003 ^ 1231 = 1001100.
        int h = 1;
        h *= 1000003;
        h ^= found ? 1231 : 1237;
        h *= 1000003;
        h ^= code == null ? 0 : code.hashCode();
        h *= 1000003;
        h ^= name == null ? 0 : name.hashCode();
        h *= 1000003;
        h ^= taxScheme == null ? 0 : taxScheme.hashCode();
        h *= 1000003;
        h ^= adrPost == null ? 0 : adrPost.hashCode();
        h *= 1000003;
        h ^= adrUr == null ? 0 : adrUr.hashCode();
        h *= 1000003;
        h ^= tel == null ? 0 : tel.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "Company{" +
                "found=" + found +
                ", code=" + code +
                ", name=" + name +
                ", tax_scheme=" + taxScheme +
                ", adr_post=" + adrPost +
                ", adr_ur=" + adrUr +
                ", tel=" + tel +
                '}';
    }

    private final boolean found;
    private final String code;
    private final String name;
    private final Integer taxScheme;
    private final String adrPost;
    private final String adrUr;
    private final String tel;

    /**
     * Mutable builder; each setter stores one value and returns itself so calls can be chained.
     */
    static class CompanyBuilderImpl extends AccountBuilder {

        @Override
        public AccountBuilder setTaxScheme(Integer taxScheme) {
            tax_scheme = taxScheme;
            return this;
        }

        @Override
        public AccountBuilder setAdrUr(String adrUr) {
            adr_ur = adrUr;
            return this;
        }

        @Override
        public AccountBuilder setAdrPost(String adrPost) {
            adr_post = adrPost;
            return this;
        }

        @Override
        public AccountBuilder setCode(String code) {
            this.code = code;
            return this;
        }

        @Override
        public AccountBuilder setFound(boolean found) {
            this.found = found;
            return this;
        }

        @Override
        public AccountBuilder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public AccountBuilder setTel(String tel) {
            this.tel = tel;
            return this;
        }

        @Override
        public Account2 build() {
            // found is the only required property; every other field may still be null when the
            // object is built.
            if (found == null)
                throw new IllegalStateException("Missing required properties: found");

            return new CompanyImpl(found,code,name,tax_scheme,adr_post,adr_ur,tel);
        }

        /**
         * Boxed Boolean so that "never set" (null) can be told apart from false.
         */
        private Boolean found;
        private String code;
        private String name;
        private Integer tax_scheme;
        private String adr_post;
        private String adr_ur;
        private String tel;
    }

}
