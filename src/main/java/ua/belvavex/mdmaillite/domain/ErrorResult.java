/*
 * Immutable pair of an account and the error raised for it.
 */
package ua.belvavex.mdmaillite.domain;

import ua.belvavex.mdmaillite.domain.model.letter.Account2;

public class ErrorResult {

    public final Account2 account;
    public final Throwable error;

    public ErrorResult(Account2 account, Throwable error) {
        this.account = account;
        this.error = error;
    }
}
