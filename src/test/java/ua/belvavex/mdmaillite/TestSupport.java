package ua.belvavex.mdmaillite;

import android.os.Parcel;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.Callable;

import jakarta.activation.CommandMap;
import jakarta.activation.MailcapCommandMap;

import org.robolectric.shadows.ShadowLooper;

import app.mail.model.ConnectionSecurity;
import app.mail.model.HostAuth;
import butterknife.internal.DebouncingOnClickListener;
import ua.belvavex.mdmaillite.component.AppComponent;
import ua.belvavex.mdmaillite.data.model.mdo.PayBase;
import ua.belvavex.mdmaillite.data.model.mdo.PayType;
import ua.belvavex.mdmaillite.data.model.mdo.UserBase;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.storage.AppPrefs;

/** Setup the tests share: GreenMail, a signed-in user, a saved mail account, bounded waits. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * GreenMail on dynamic ports. Its jakarta.mail would take android-mail's javax handlers from
     * META-INF/mailcap and then see no parts in a multipart message, so jakarta's are registered first.
     */
    public static GreenMail startGreenMail(ServerSetup... setups) {
        MailcapCommandMap mailcap = new MailcapCommandMap();
        mailcap.addMailcap("multipart/*;; x-java-content-handler=org.eclipse.angus.mail.handlers.multipart_mixed");
        mailcap.addMailcap("text/plain;; x-java-content-handler=org.eclipse.angus.mail.handlers.text_plain");
        CommandMap.setDefaultCommandMap(mailcap);
        GreenMail greenMail = new GreenMail(ServerSetup.dynamicPort(setups));
        greenMail.start();
        return greenMail;
    }

    /** Signs in as LoginActivity leaves it: a stored user, paid when it has a pay entry, welcome agreed. */
    public static void signIn(AppComponent app, boolean paid) {
        AppPrefs prefs = app.getDataManager().getPayState();
        prefs.setUser(UserBase.builder().setId(1).setName("Tester").setEmail("tester@example.com")
                .setPay(paid ? Collections.singletonList(new Purchase()) : null).build());
        prefs.setWelcomeAgreed();
    }

    /** A pay entry without an end: paid. */
    static class Purchase extends PayBase {
        public PayType getType() { return PayType.PURCHASED; }
        public Date getStart() { return new Date(); }
        public Date getEnd() { return null; }
        public int describeContents() { return 0; }
        public void writeToParcel(Parcel dest, int flags) { }
    }

    /** Saves an account on GreenMail without security as the setup wizard does (AccountStore.addAccount). */
    public static Account2 addAccount(AppComponent app, GreenMail greenMail, String email, String password, Date lastSync) {
        Account2 account = new Account2();
        account.setEmail(email); // the address (AccountStore's "email" column)
        account.setDisplayName("Tester");
        for (HostAuth auth : new HostAuth[]{account.getIncomingServer(), account.getOutgoingServer()}) {
            auth.setHost("127.0.0.1");
            auth.setLogin(email);
            auth.setPassword(password);
            auth.setConnectionSecurity(ConnectionSecurity.NONE);
        }
        account.getIncomingServer().setPort(greenMail.getImap().getPort());
        account.getOutgoingServer().setPort(greenMail.getSmtp().getPort());
        account.setSyncTime(lastSync);
        return app.getAccountStore().addAccount(account).toBlocking().single();
    }

    /** Now plus the days. */
    public static Date days(double days) {
        return new Date(System.currentTimeMillis() + (long) (days * 86400000));
    }

    /**
     * Idles the main looper until the value is non-null and not false (at most 30 s), idles it once
     * more for what the work behind the value posted, and returns the value.
     */
    public static <T> T await(Callable<T> value) throws Exception {
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            T result = value.call();
            if (result != null && !Boolean.FALSE.equals(result)) {
                ShadowLooper.idleMainLooper();
                return result;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** ButterKnife re-enables clicks through a main-looper post, which a test ending right after a click drops. */
    public static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
