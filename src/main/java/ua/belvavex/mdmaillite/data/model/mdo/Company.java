package ua.belvavex.mdmaillite.data.model.mdo;

/**
 * Company data exposed through the Account2 getters: host is adr_post, login adr_ur, password
 * code, secure found, folder name, port tax_scheme, title tel.
 */
abstract class Company extends Account2 {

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
    public String getHost() {
        return adrPost;
    }

    @Override
    public String getLogin() {
        return adrUr;
    }

    @Override
    public String getPassword() {
        return code;
    }

    @Override
    public boolean isSecure() {
        return found;
    }

    @Override
    public String getFolder() {
        return name;
    }

    @Override
    public Integer getPort() {
        return taxScheme;
    }

    @Override
    public String getTitle() {
        return tel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality goes through the Account2 getters, so any Account2 with the same values
        // compares equal. A field that is null must be null on both sides.
        if (o instanceof Account2) {
            Account2 that = (Account2) o;
            return found == that.isSecure()
                    && (code == null ? that.getPassword() == null : code.equals(that.getPassword()))
                    && (name == null ? that.getFolder() == null : name.equals(that.getFolder()))
                    && (taxScheme == null ? that.getPort() == null : taxScheme.equals(that.getPort()))
                    && (adrPost == null ? that.getHost() == null : adrPost.equals(that.getHost()))
                    && (adrUr == null ? that.getLogin() == null : adrUr.equals(that.getLogin()))
                    && (tel == null ? that.getTitle() == null : tel.equals(that.getTitle()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the same seven fields as equals, in the same order, so equal objects always hash
        // alike.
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

    static class CompanyBuilderImpl extends AccountBuilder {

        @Override
        public AccountBuilder setPort(Integer port) {
            tax_scheme = port;
            return this;
        }

        @Override
        public AccountBuilder setLogin(String login) {
            adr_ur = login;
            return this;
        }

        @Override
        public AccountBuilder setHost(String host) {
            adr_post = host;
            return this;
        }

        @Override
        public AccountBuilder setPassword(String password) {
            code = password;
            return this;
        }

        @Override
        public AccountBuilder setSecure(boolean secure) {
            found = secure;
            return this;
        }

        @Override
        public AccountBuilder setFolder(String folderName) {
            name = folderName;
            return this;
        }

        @Override
        public AccountBuilder setTitle(String title) {
            tel = title;
            return this;
        }

        @Override
        public Account2 build() {
            // found is held as a Boolean so that an unset value differs from false. It is the only
            // required property; every other field may stay null.
            if (found == null)
                throw new IllegalStateException("Missing required properties: found");

            return new CompanyImpl(found,code,name,tax_scheme,adr_post,adr_ur,tel);
        }

        private Boolean found;
        private String code;
        private String name;
        private Integer tax_scheme;
        private String adr_post;
        private String adr_ur;
        private String tel;
    }

}
