/*
 * Type built from an Account2, exposing no fields or methods.
 */
package ua.belvavex.mdmaillite.domain;

import ua.belvavex.mdmaillite.domain.model.letter.Account2;

public class ResultHolder {

    public ResultHolder(Account2 account) {
    }
}
