/*
 * Sends a user feedback message to the remote service as a form-encoded POST and maps the JSON
 * reply to FeedbackBase, returned as an RxJava Observable. The nested factory builds the HTTP
 * client, the JSON converter and the Retrofit instance that implements this interface. Each call
 * to createApi builds a fresh client and Retrofit instance.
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

import ua.belvavex.mdmaillite.data.model.mdo.FeedbackBase;
import ua.belvavex.mdmaillite.util.BaseTypeAdapterFactory;

public interface FeedbackApi {
    @Headers({
            "Accept: application/json",
            "Content-Type: application/x-www-form-urlencoded"
    })
    @FormUrlEncoded
    @POST("api_mobile.feedback")
    Observable<FeedbackBase> sendFeedback(
            @Field("access_token") String accessToken,
            @Field("app_id") int appId,
            @Field("app_ver") String appVersion,
            @Field("msg") String msg
    );

    class FeedbackFactory {
        /**
         * The Context is used only to build the UnauthorisedInterceptor. Interceptors run in the
         * order they are added, so it sees each request before the logging interceptor does.
         */
        public static FeedbackApi createApi(Context context) {

            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Level NONE keeps the interceptor in the chain but logs nothing.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(new UnauthorisedInterceptor(context));
            clientBuilder.addInterceptor(loggingInterceptor);
            // Only the connect phase is limited to three seconds. Read and write keep OkHttp's
            // defaults.
            clientBuilder.connectTimeout(3, TimeUnit.SECONDS);

            final OkHttpClient client = clientBuilder.build();

            final GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            gsonBuilder.registerTypeAdapterFactory(BaseTypeAdapterFactory.getFactory());
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            final Gson gson = gsonBuilder.create();

            // The system property mdmail.service.url overrides the built-in base URL. Retrofit
            // rejects a base URL that lacks a trailing slash, and it resolves api_mobile.feedback
            // against that URL.
            return new Retrofit.Builder()
                    .baseUrl(System.getProperty("mdmail.service.url", "https://www.mailservice.example/ua/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(FeedbackApi.class);
        }
    }
}
