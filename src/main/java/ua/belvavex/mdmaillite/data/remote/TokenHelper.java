/*
 * Signs in with a login and password through SignInCallApi, sending the app version and two device
 * properties, and returns the access token or null. The call uses execute, so it blocks the
 * calling thread and must not run on Android's main thread.
 */
package ua.belvavex.mdmaillite.data.remote;

import android.content.Context;

import java.io.IOException;

import retrofit2.Response;

import ua.belvavex.mdmaillite.data.model.mdo.SignInResponseBase;
import ua.belvavex.mdmaillite.util.DeviceInfo;

public class TokenHelper {
    //~ service methods ===============================================================================================|

    public static String requestToken(Context context, String login, String password) {
        String result = null;

        final String appVersion = DeviceInfo.getAppVersion(context);
        final String systemVersion = DeviceInfo.getDeviceProperty(DeviceInfo.Key.DEVICE_SYSTEM_VERSION);
        final String deviceVersion = DeviceInfo.getDeviceProperty(DeviceInfo.Key.DEVICE_VERSION);

        final SignInCallApi service = SignInCallApi.CallApiFactory.create();
        try {
            final Response<SignInResponseBase> response = service.signIn(
                    login, password, 1, appVersion, systemVersion, deviceVersion
            ).execute();

            // Any of these yields null: a null body, which Retrofit gives for a non-2xx reply; a
            // reply whose isOk is false; or an IOException, which is printed and not rethrown.
            SignInResponseBase data = response.body();
            if (data != null) {
                if (data.isOk()) {
                    result = data.getAccessToken();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return result;
    }
}
