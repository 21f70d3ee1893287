/*
 * OkHttp interceptor that rewrites the request Content-Type to WINDOWS-1251 text/json and, on an
 * I/O failure, retries once with the original request. It then checks the response. A 200 whose
 * Content-Type lacks text/json, or any 511, becomes an exception carrying the first URL found in
 * the body, and that URL is also posted as a MessageEvent. A 401 posts only an
 * AuthenticationErrorEvent. Events go out through a main-thread Handler.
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
import ua.belvavex.mdmaillite.domain.AuthenticationErrorEvent;
import ua.belvavex.mdmaillite.domain.MessageEvent;

public class UnauthorisedInterceptor implements Interceptor {

    @Inject
    Bus eventBus;

    /**
     * Injection must come before register, since eventBus is null until the app component sets it.
     */
    UnauthorisedInterceptor(Context context) {
        MDApplication.from(context).getAppComponent().injectUnauthorisedInterceptor(this);
        eventBus.register(this);
    }

    private void postUnauthorised() {
        eventBus.post(new AuthenticationErrorEvent());
    }

    private void postError(UnauthorisedRedirectException exception) {
        eventBus.post(new MessageEvent(exception.getUrl()));
    }

    private void handleError(String response) throws IOException {
        UnauthorisedRedirectException exception = new UnauthorisedRedirectException(response);
        // The event is delivered later on the main thread, while the exception fails the call
        // right away on the network thread.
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
            isUtf8 = true;
        }
        int responseCode = response.code();
        BufferedSource source = response.body().source();
        // Buffers the entire body; reading a clone leaves the original unread for the converter
        // downstream.
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer();
        String content;
        if (isUtf8) {
            // UTF-8 applies only when the retry with the unmodified request was used.
            content = buffer.clone().readString(StandardCharsets.UTF_8);
        } else {
            content = buffer.clone().readString(Charset.forName("cp1251"));
        }
        Timber.w("Retrofit@Response %s", response.request().url());
        Timber.w("Retrofit@Response %s", responseCode);
        FirebaseCrashlytics.getInstance().log("Retrofit@Response" + response.request().url());
        FirebaseCrashlytics.getInstance().log("Retrofit@Response" + responseCode);
        // A missing Content-Type defaults to an empty string, so a 200 with no header also counts
        // as an error. handleError always throws, so the 401 check below runs only for other
        // responses.
        if ((responseCode == 200 && !response.header("Content-Type", "").contains("text/json")) || responseCode == 511) {
            handleError(content);
        }
        if (responseCode == 401) {
            // The 401 response is still returned, so the caller sees the error code as well as the
            // event.
            new Handler(Looper.getMainLooper()).post(() -> postUnauthorised());
        }
        return response;
    }

    public static class UnauthorisedRedirectException extends IOException {
        private String url;

        public UnauthorisedRedirectException(String response) {
            super();
            extractUrl(response);
        }

        private void extractUrl(String response) {
            // Matching ignores case and finds the first URL anywhere in the body, such as inside
            // an HTML link.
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
