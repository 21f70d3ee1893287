/*
 * Rx mapping step used by fetchProfile; it passes each session to DataManager.saveProfile and
 * returns the same session object.
 */
package ua.belvavex.mdmaillite.domain;

import rx.functions.Func1;

import ua.belvavex.mdmaillite.data.model.mdo.LoginSession;

public final class ProfileSaveFunc
        implements Func1<LoginSession, LoginSession> {

    public final DataManager dataManager;

    public ProfileSaveFunc(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public final LoginSession call(LoginSession obj) {
        return dataManager.saveProfile(obj);
    }
}
