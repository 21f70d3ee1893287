/*
 * Exposes the account authenticator as a bound service. onCreate builds it with the application
 * context and the app component's DataManager, and onBind hands back its binder.
 */
package ua.belvavex.mdmaillite.data.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.domain.DataManager;

public class BelvaVexAuthenticatorService extends Service {

    private BelvaVexAccountAuthenticator authenticator;
    private DataManager mDataManager;

    @Override
  public IBinder onBind(Intent intent) {
    // Depends on onCreate having set authenticator; Android runs onCreate before onBind.
    return authenticator.getIBinder();
  }

    @Override
  public void onCreate() {
      super.onCreate();
      mDataManager = MDApplication.from(this).getAppComponent().getDataManager();
      authenticator = new BelvaVexAccountAuthenticator(getApplicationContext(),mDataManager);
  }

}
