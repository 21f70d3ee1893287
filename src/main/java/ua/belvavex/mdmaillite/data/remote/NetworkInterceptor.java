/*
 * OkHttp interceptor that resends each request with a WINDOWS-1251 text/json Content-Type and, if
 * that throws, retries once with the unchanged request. It then logs the URL and status to Timber
 * and Crashlytics. A 511 response becomes an exception: the first http(s) URL in the body is
 * posted on the event bus from the main thread, and the call fails.
 */
package ua.belvavex.mdmaillite.data.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import timber.log.Timber;

import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.domain.MessageEvent;

public class NetworkInterceptor implements Interceptor {

    @Inject
    Bus eventBus;

    /**
     * Injection must come before register, because eventBus is null until the app component sets
     * it.
     */
    NetworkInterceptor(Context context) {
        MDApplication.from(context).getAppComponent().injectNetworkInterceptor(this);
        eventBus.register(this);
    }

    private void postError(NetworkRedirectException exception) {
        eventBus.post(new MessageEvent(exception.getUrl()));
    }

    private void handleRedirect(String response) throws IOException {
        NetworkRedirectException exception = new NetworkRedirectException(response);
        // The event is posted later on the main thread, while the exception is thrown at once on
        // the calling thread.
        new Handler(Looper.getMainLooper()).post(() -> postError(exception));
        throw exception;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();
        builder.header("Content-Type", "text/json; charset=WINDOWS-1251");
        Request interceptedRequest = builder.build();
        boolean isUtf8;
        Response response;
        try {
            response = chain.proceed(interceptedRequest);
            isUtf8 = false;
        } catch (IOException e) {
            // retry with the unmodified request; its body is decoded as UTF-8
            response = chain.proceed(originalRequest);
            // An exception from this second attempt is not caught and fails the call.
            isUtf8 = true;
        }
        int responseCode = response.code();
        BufferedSource source = response.body().source();
        // Pulls the whole body into the buffer. Reading a clone leaves that buffer unread, so the
        // caller can still consume the body.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        String content;
        if (isUtf8) {
            content = buffer.clone().readString(StandardCharsets.UTF_8);
        } else {
            // cp1251 matches the charset named in the header of the request that succeeded.
            content = buffer.clone().readString(Charset.forName("cp1251"));
        }
        Timber.w("Retrofit@Response %s", response.request().url());
        Timber.w("Retrofit@Response %s", responseCode);
        FirebaseCrashlytics.getInstance().log("Retrofit@Response" + response.request().url());
        FirebaseCrashlytics.getInstance().log("Retrofit@Response" + responseCode);
        // Only 511 is acted on; every other code, errors included, passes through unchanged.
        if (responseCode == 511) {
            handleRedirect(content);
        }
        return response;
    }

    public static class NetworkRedirectException extends IOException {
        private String url;

        public NetworkRedirectException(String response) {
            super();
            extractUrl(response);
        }

        private void extractUrl(String response) {
            Pattern patternHtml = Pattern.compile("https?://[-A-Z0-9+&@#/%?=~_|$!:,.;]*[A-Z0-9+&@#/%=~_|$]",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher matcherHtml = patternHtml.matcher(response);
            if (matcherHtml.find()) {
                url = matcherHtml.group();
            }
        }

        public String getUrl() {
            return url;
        }
    }
}
