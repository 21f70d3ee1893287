/*
 * Immutable pair of an account and an integer count.
 */
package ua.belvavex.mdmaillite.domain;

import ua.belvavex.mdmaillite.domain.model.letter.Account2;

public class CountedResult {

    public final Account2 account;
    public final int count;

    public CountedResult(Account2 account, int count) {
        this.account = account;
        this.count = count;
    }
}
