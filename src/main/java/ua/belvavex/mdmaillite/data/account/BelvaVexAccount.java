package ua.belvavex.mdmaillite.data.account;

import android.accounts.Account;

/**
 * Account whose type is always "ua.belvavex", so callers pass only a name.
 */
public class BelvaVexAccount extends Account {

    public BelvaVexAccount(String name) {
        super(name, "ua.belvavex");
    }
}
