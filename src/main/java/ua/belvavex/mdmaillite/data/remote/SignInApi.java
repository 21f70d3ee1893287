/*
 * Retrofit interface for the sign-in form POST, with a factory that builds its client. The call
 * returns an RxJava 1 Observable. The client sends every response through UnauthorisedInterceptor,
 * so a 401, a 511 or a 200 without text/json is reported on the event bus.
 */
package ua.belvavex.mdmaillite.data.remote;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

import ua.belvavex.mdmaillite.data.model.mdo.SignInResponseBase;
import ua.belvavex.mdmaillite.util.BaseTypeAdapterFactory;

public interface SignInApi {

    @FormUrlEncoded
    @Headers({
            "Accept: application/json",
            "Content-Type: application/x-www-form-urlencoded",
    })
    @POST("api_mobile.signIn")
    Observable<SignInResponseBase> signIn(
            @Field("login") String login,
            @Field("password") String password,
            @Field("app_id") int appId,
            @Field("device_id") String deviceId,
            @Field("device_ver") String deviceVersion,
            @Field("device_info") String deviceInfo
    );

    public class ApiFactory {
        public static SignInApi create(Context context) {
            HttpLoggingInterceptor interceptor =
                    new HttpLoggingInterceptor()
                    .setLevel(HttpLoggingInterceptor.Level.NONE);
            // Application interceptors run in the order added, so UnauthorisedInterceptor gets the
            // response after the logging one, whose level is NONE. Only the connect timeout is
            // set, to 3 seconds.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .addInterceptor(new UnauthorisedInterceptor(context))
                    .addInterceptor(interceptor)
                    .connectTimeout(3L, TimeUnit.SECONDS);

            OkHttpClient client = clientBuilder.build();

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            gsonBuilder.registerTypeAdapterFactory(BaseTypeAdapterFactory.getFactory());
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Gson gson = gsonBuilder.create();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("mdmail.portal.url", "https://api.portal.example/ua/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();

            return retrofit.create(SignInApi.class);
        }
    }
}
