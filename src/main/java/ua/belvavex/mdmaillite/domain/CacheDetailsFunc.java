/*
 * Rx mapping step used by DataManager.login. It keeps the password given at login and passes each
 * response to saveDetails, which caches credentials and profile only when the response is ok.
 */
package ua.belvavex.mdmaillite.domain;

import rx.functions.Func1;

import ua.belvavex.mdmaillite.data.model.mdo.SignInResponseBase;

public final class CacheDetailsFunc
        implements Func1<SignInResponseBase, SignInResponseBase> {

    public final DataManager dataManager;
    public final String password;

    public CacheDetailsFunc(DataManager dataManager, String password) {
        this.dataManager = dataManager;
        this.password = password;
    }

    @Override
    public final SignInResponseBase call(SignInResponseBase obj) {
        return dataManager.saveDetails(this.password, obj);
    }
}
