package ua.belvavex.mdmaillite.storage;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

import app.settings.XmlSettingsLoader;
import app.mail.model.HostAuth;

import ua.belvavex.mdmaillite.R;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;

/**
 * Looks up the incoming and outgoing server settings for an email address by its domain in the
 * bundled providers XML resource. providerSettingsFor wraps the lookup in an Observable that runs
 * it when subscribed, emitting one Account2, or null when nothing matches, then completing.
 */
@Singleton
public class ProviderSettingsLoader {

    private final Context context;

    private final List<String> knownProviders;
    private final List<String> fallbackProviders;

    @Inject
    public ProviderSettingsLoader(Context context) {
        this.context = context;
        knownProviders = XmlSettingsLoader.getCustomEmails(context);
        fallbackProviders = XmlSettingsLoader.getCustomDomains(context);
    }

    /**
     * Returns null for an empty domain, for no matching provider and on any parse error, so
     * callers must treat null as no known settings.
     */
    private Account2 loadProviderSettings(String domain) {

        if (domain.length() <= 0) {
            return null;
        }

        FirebaseCrashlytics.getInstance().setCustomKey("domain", domain);

        try {
            XmlResourceParser xrp = context.getResources().getXml(R.xml.providers);
            Account2 mSettings = null;
            // A single pass over the XML: a provider start tag whose domain matches, ignoring
            // case, creates the result, and the incoming and outgoing tags that follow fill it in
            // only once a match exists. Example: domain "example.com" matches a provider with
            // domain "Example.com", and its closing provider tag returns the filled Account2.
            while (xrp.next() != XmlResourceParser.END_DOCUMENT) {

                if (xrp.getEventType() == XmlResourceParser.START_TAG) {
                    if ("provider".equals(xrp.getName())) {
                        String domain2 = readXmlAttribute(xrp, "domain");
                        if (domain.equalsIgnoreCase(domain2)) {
                            mSettings = new Account2();
                            continue;
                        }
                    }
                    if ("incoming".equals(xrp.getName()) && mSettings != null) {
                        String uri = readXmlAttribute(xrp, "uri");
                        mSettings.setIncomingServer(new HostAuth(uri));
                        continue;
                    }
                    if ("outgoing".equals(xrp.getName()) && mSettings != null) {
                        String uri = readXmlAttribute(xrp, "uri");
                        mSettings.setOutgoingServer(new HostAuth(uri));
                        continue;
                    }
                }

                if (xrp.getEventType() == XmlResourceParser.END_TAG) {
                    // Only the end tag of the matched provider can reach here with a result,
                    // because earlier providers never set one.
                    if ("provider".equals(xrp.getName()) && mSettings != null) {
                        return mSettings;
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Timber.e(e, "Error while trying to load provider settings.");
        }
        return null;
    }

    private String readXmlAttribute(XmlResourceParser xrp, String id) {
        // An attribute written as a resource reference has a nonzero id and is resolved through
        // getString; a plain literal gives 0 and its raw text is returned.
        int rid = xrp.getAttributeResourceValue(null, id, 0);
        if (rid == 0) {
            return xrp.getAttributeValue(null, id);
        } else {
            return context.getString(rid);
        }
    }

    private void emitProviderSettings(String email, Subscriber<? super Account2> subscriber) {
        // Skips the lookup entirely if the subscriber has already gone.
        if (subscriber.isUnsubscribed()) return;
        try {
            FirebaseCrashlytics.getInstance().setCustomKey("email", email);
            subscriber.onNext(loadProviderSettings(extractDomain(email)));
            subscriber.onCompleted();
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            subscriber.onError(ex);
        }
    }

    public String extractDomain(String email) {
        String[] parts = email.split("@");
        return parts.length > 1 ? parts[1] : "";
    }

    public Observable<Account2> providerSettingsFor(String email) {
        // The lookup runs again for each subscriber, on the thread that subscribes, since no
        // scheduler is applied here.
        return Observable.create((Subscriber<? super Account2> s) -> emitProviderSettings(email, s));
    }
}
