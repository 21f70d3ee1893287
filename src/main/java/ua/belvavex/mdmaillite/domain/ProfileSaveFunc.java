package ua.belvavex.mdmaillite.domain;

import reactive.functions.Func1;

import ua.belvavex.mdmaillite.data.model.mdo.LoginSession;

public final class ProfileSaveFunc
        implements Func1 {

    public final DataManager dataManager;

    public ProfileSaveFunc(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public final Object call(Object obj) {
        return dataManager.saveProfile((LoginSession) obj);
    }
}
