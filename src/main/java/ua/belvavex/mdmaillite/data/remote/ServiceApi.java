/*
 * Declares form-encoded POST endpoints for the remote account service: access-token information,
 * company information, payment data and invoice payment, each returned as an RxJava Observable.
 * ServiceFactory builds the Retrofit implementation with a NetworkInterceptor, a silent logging
 * interceptor, a five-second connect timeout and a lenient Gson. That Gson uses the shared type
 * adapter factory and a fixed zone-less date pattern. The base URL comes from the
 * mdmail.service.url system property or a default, and every path is resolved against it.
 */
package ua.belvavex.mdmaillite.data.remote;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

import ua.belvavex.mdmaillite.data.model.mdo.Account2;
import ua.belvavex.mdmaillite.data.model.mdo.LoginSession;
import ua.belvavex.mdmaillite.data.model.mdo.PayDataBase;
import ua.belvavex.mdmaillite.util.BaseTypeAdapterFactory;

public interface ServiceApi {
    @Headers({
            "Accept: application/json",
            "Content-Type: application/x-www-form-urlencoded"
    })
    @FormUrlEncoded
    @POST("api_mobile.access_token_info")
    Observable<LoginSession> getAccessTokenInfo(
            @Field("access_token") String accessToken,
            @Field("app_id") int appId
    );

    /**
     * The reply maps to the data-layer Account2 from data.model.mdo. That is a different class
     * from the domain Account2 used by MailService.
     */
    @FormUrlEncoded
    @POST("api_mobile.company_info")
    Observable<Account2> getCompanyInfo(
            @Field("access_token") String accessToken
    );

    @FormUrlEncoded
    @POST("api_mobile.pay_data")
    Observable<PayDataBase> getPayData(
            @Field("access_token") String accessToken,
            @Field("order_id") String orderId
    );

    /**
     * The wire names differ from the parameter names: "code" carries companyCode and "adr_post"
     * carries postalAddress. Renaming a parameter does not change the request. Retrofit leaves out a
     * field whose value is null, so a null taxationSystem omits "tax_scheme". The raw ResponseBody
     * is returned, so the caller parses the reply itself.
     */
    @FormUrlEncoded
    @POST("api_mobile.pay_invoice")
    Observable<ResponseBody> payInvoice(
            @Field("access_token") String accessToken,
            @Field("order_id") String orderId,
            @Field("code") String companyCode,
            @Field("name") String companyName,
            @Field("tax_scheme") Integer taxationSystem,
            @Field("adr_post") String postalAddress,
            @Field("adr_ur") String legalAddress,
            @Field("tel") String phoneNumber
    );

    class ServiceFactory {
        /**
         * The Context reaches only the NetworkInterceptor. That interceptor's event bus can be
         * assigned separately through InterceptorBinder.injectEventBus.
         */
        public static ServiceApi createApi(Context context) {

            final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(new NetworkInterceptor(context));
            clientBuilder.addInterceptor(loggingInterceptor);
            // The connect timeout is five seconds here, against three in FeedbackApi; read and
            // write timeouts stay at OkHttp defaults.
            clientBuilder.connectTimeout(5, TimeUnit.SECONDS);

            final OkHttpClient client = clientBuilder.build();

            final GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setLenient();
            gsonBuilder.registerTypeAdapterFactory(BaseTypeAdapterFactory.getFactory());
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            final Gson gson = gsonBuilder.create();

            // Retrofit rejects a base URL without a trailing '/', so a value given through the
            // property must keep it.
            return new Retrofit.Builder()
                    .baseUrl(System.getProperty("mdmail.service.url", "https://www.mailservice.example/ua/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ServiceApi.class);
        }
    }
}
