/*
 * Exercises the app's account store, message store and database helper on Robolectric's SQLite,
 * all taken from the application component. It also parses service JSON with a Gson built like the
 * remote APIs' Gson. The account test round-trips both servers and the sync settings. The message
 * test saves letters dated 0, 10 and 40 days ago and checks each query filter, the group counts
 * and null dates. The remaining tests reopen a database marked version 2, and parse sign-in and
 * profile answers before storing the user through AppPrefs.
 */
package ua.belvavex.mdmaillite.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import app.mail.model.AuthType;
import app.mail.model.ConnectionSecurity;
import app.mail.model.EmailMessage;
import app.mail.model.HostAuth;
import app.mail.model.Mailbox;
import ua.belvavex.mdmaillite.MDApplication;
import ua.belvavex.mdmaillite.component.AppComponent;
import ua.belvavex.mdmaillite.data.model.mdo.LoginSession;
import ua.belvavex.mdmaillite.data.model.mdo.PayBase;
import ua.belvavex.mdmaillite.data.model.mdo.PayType;
import ua.belvavex.mdmaillite.data.model.mdo.SignInResponseBase;
import ua.belvavex.mdmaillite.data.model.mdo.UserBase;
import ua.belvavex.mdmaillite.domain.model.filter.Period;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.domain.model.letter.ServerEndpoint;
import ua.belvavex.mdmaillite.util.BaseTypeAdapterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The stores on the real SQLite, and the service's JSON through the app's Gson. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Milliseconds in a day. It is a long, so day offsets multiplied by it are computed in long
     * arithmetic.
     */
    private static final long DAY = 86400000L;
    private AppComponent component;

    @Before
    public void setUp() {
        // The stores come from the running application's component. The exact counts and lists
        // below rely on those stores holding nothing from earlier tests.
        component = MDApplication.from(RuntimeEnvironment.getApplication()).getAppComponent();
    }

    /**
     * All hosts share one login. The password is derived from the host name, so the incoming and
     * outgoing passwords differ and a swap between the two servers shows up in the comparisons.
     */
    private static HostAuth host(HostAuth.Protocol protocol, String name, int port, ConnectionSecurity security, AuthType auth) {
        HostAuth host = new HostAuth(protocol);
        host.setHost(name);
        host.setPort(port);
        host.setLogin("me@example.com");
        host.setPassword("pw-" + name);
        host.setConnectionSecurity(security);
        host.setAuthType(auth);
        return host;
    }

    @Test
    public void accountRoundTripKeepsBothServers() {
        AccountStore store = component.getAccountStore();
        Account2 account = new Account2();
        account.getSettings().setEmail("me@example.com");
        account.getSettings().setName("Me");
        // The two servers differ in protocol, port, security and auth type, so any field that is
        // dropped or swapped breaks the equality check.
        HostAuth incoming = host(HostAuth.Protocol.POP3, "pop.example.com", 995, ConnectionSecurity.SSL_TLS_REQUIRED, AuthType.PLAIN);
        HostAuth outgoing = host(HostAuth.Protocol.SMTP, "smtp.example.com", 587, ConnectionSecurity.STARTTLS_REQUIRED, AuthType.LOGIN);
        account.setIncomingServer(incoming);
        account.setOutgoingServer(outgoing);
        account.setSyncInterval(15);
        account.setSyncEmail(false);
        // A fixed instant, one day after the epoch, allows an exact comparison after the database
        // round trip.
        account.setSyncTime(new Date(DAY));
        long id = store.addAccount(account).toBlocking().single().getId();

        // A count of 1 confirms that addAccount stored one row, which getAllAccounts then emits as
        // a single account.
        assertEquals(1, store.count());
        Account2 loaded = store.getAllAccounts().toBlocking().single();
        assertEquals(id, loaded.getId());
        assertEquals("me@example.com", loaded.getSettings().getEmail());
        assertEquals("Me", loaded.getSettings().getName());
        assertEquals(incoming, loaded.getIncomingServer());
        assertEquals(outgoing, loaded.getOutgoingServer());
        assertEquals(15, loaded.getSyncInterval());
        assertFalse(loaded.isSyncEmail());
        assertEquals(new Date(DAY), loaded.getSyncTime());
    }

    /**
     * Builds a letter dated daysAgo days before now, with sent and received dates equal. It
     * carries an IMFX id and action, and is tied to account key 1.
     */
    private static Message2 message(String id, int daysAgo, boolean read, String imfxId, int action) {
        EmailMessage email = new EmailMessage();
        // daysAgo is an int but DAY is a long, so the product is computed as a long. At 40 days it
        // is 3,456,000,000 ms, which would overflow an int.
        Date date = new Date(System.currentTimeMillis() - daysAgo * DAY);
        email.setId(id);
        email.setFolder("INBOX");
        email.setSubject("Subject " + id);
        email.setText("Text " + id);
        email.setSender(new Mailbox("customs@example.com", "Customs"));
        email.setReceivers(Collections.singletonList(new Mailbox("me@example.com")));
        email.setSentDate(date);
        email.setReceiveDate(date);
        email.setRead(read);
        Message2 message = new Message2(email);
        message.setImfxId(imfxId);
        message.setImfxAction(action);
        message.setAccountKey(1);
        return message;
    }

    private static List<String> ids(List<Message2> messages) {
        List<String> ids = new ArrayList<>();
        for (Message2 message : messages) ids.add(message.getMessageId());
        return ids;
    }

    @Test
    public void messageQueriesAndGroupCounts() {
        MessageStore store = component.getMessageStore();
        store.save(message("today", 0, false, "A", 61)).toBlocking().single();
        store.save(message("tenDays", 10, true, "A", 62)).toBlocking().single();
        store.save(message("fortyDays", 40, false, "B", 61)).toBlocking().single();

        // With no filter, all three letters come back newest first.
        assertEquals(List.of("today", "tenDays", "fortyDays"), ids(store.new MessageQuery().find().toBlocking().single()));
        // THREE_DAYS keeps only today's letter. MONTH adds the 10-day letter but not the 40-day
        // one.
        assertEquals(List.of("today"), ids(store.new MessageQuery().setPeriod(Period.THREE_DAYS).find().toBlocking().single()));
        assertEquals(List.of("today", "tenDays"), ids(store.new MessageQuery().setPeriod(Period.MONTH).find().toBlocking().single()));
        // Period.ALL with an explicit range from 20 to 5 days ago matches only the letter from 10
        // days ago.
        assertEquals(List.of("tenDays"), ids(store.new MessageQuery().setPeriod(Period.ALL)
                .setFromDate(System.currentTimeMillis() - 20 * DAY).setToDate(System.currentTimeMillis() - 5 * DAY)
                .find().toBlocking().single()));
        // Unread only drops tenDays, the one read letter. IMFX id "A" matches today and tenDays.
        // Action 61 matches today and fortyDays.
        assertEquals(List.of("today", "fortyDays"), ids(store.new MessageQuery().setUnreadOnly(true).find().toBlocking().single()));
        assertEquals(List.of("today", "tenDays"), ids(store.new MessageQuery().setImfxId("A").find().toBlocking().single()));
        assertEquals(List.of("today", "fortyDays"), ids(store.new MessageQuery().setActionFilter(61).find().toBlocking().single()));
        Message2 loaded = store.findByMessageId("today").toBlocking().value();
        assertEquals("Subject today", loaded.getSubject());
        assertEquals("customs@example.com", loaded.getFromAddress().getEmail());

        // Group mode 1 groups by IMFX id. Group "A" counts 2 letters, and group "B" holds the
        // single unread fortyDays.
        List<ServerEndpoint> byId = store.new MessageQuery().setGroupMode(1).countGroups().toBlocking().single();
        assertEquals("A", byId.get(0).getImfxId());
        assertEquals(2, byId.get(0).getCount());
        assertFalse(byId.get(0).isUnread()); // one of the group is read
        assertEquals("B", byId.get(1).getImfxId());
        assertTrue(byId.get(1).isUnread());
        // Group mode 2 groups by action, and unread only removes tenDays first. Action 62's only
        // letter is read, so one group remains: action 61 with today and fortyDays, count 2.
        List<ServerEndpoint> byAction = store.new MessageQuery().setGroupMode(2).setUnreadOnly(true).countGroups().toBlocking().single();
        assertEquals(1, byAction.size());
        assertEquals(61, byAction.get(0).getImfxAction());
        assertEquals(2, byAction.get(0).getCount());

        // A letter without dates comes back without them
        Message2 undated = message("undated", 0, false, "C", 61);
        // Both dates are cleared after the letter is built, and the round trip must bring them
        // back as null.
        undated.setReceiveDate(null);
        undated.setSentDate(null);
        store.save(undated).toBlocking().single();
        loaded = store.findByMessageId("undated").toBlocking().value();
        assertNull(loaded.getReceiveDate());
        assertNull(loaded.getSentDate());
    }

    @Test
    public void upgradeFromVersionTwoWhoseColumnsAreThereOpens() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The existing database is marked version 2 and closed. A new helper then upgrades it from
        // version 2, and the database must end up open.
        helper.getWritableDatabase().setVersion(2);
        helper.close();
        assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().isOpen());
    }

    /**
     * A user with two pay entries: a trial with an end date, and a purchase whose end is null.
     */
    private static final String USER = "{\"id\":7,\"name\":\"Ivan\",\"email\":\"ivan@example.com\",\"avatar\":null,\"paid\":false,"
            + "\"pay\":[{\"type\":\"TRIAL\",\"start\":\"2024-01-01T10:00:00\",\"end\":\"2024-02-01T10:00:00\"},"
            + "{\"type\":\"PURCHASED\",\"start\":\"2024-03-01T00:00:00\",\"end\":null}]}";

    @Test
    public void serviceAnswersParseIntoUserAndPay() throws Exception {
        // As data/remote's SignInApi and ServiceApi build their Gson
        Gson gson = new GsonBuilder().setLenient().registerTypeAdapterFactory(BaseTypeAdapterFactory.getFactory())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        // Parses a sign-in answer whose user object is the one above. expires_in maps to an
        // Integer, so it is compared with Integer.valueOf(86400).
        SignInResponseBase signIn = gson.fromJson("{\"ok\":true,\"access_token\":\"abc\",\"expires_in\":86400,\"user\":"
                + USER + ",\"error\":null}", SignInResponseBase.class);
        assertTrue(signIn.isOk());
        assertEquals("abc", signIn.getAccessToken());
        assertEquals(Integer.valueOf(86400), signIn.getExpiresIn());
        UserBase user = signIn.getUser();
        assertEquals(7, user.getId());
        assertEquals("Ivan", user.getName());
        assertEquals("ivan@example.com", user.getEmail());
        PayBase trial = user.getPay().get(0);
        assertEquals(PayType.TRIAL, trial.getType());
        // The expected end is parsed with the same pattern in the same default time zone as the
        // Gson date format, so both sides are the same instant.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse("2024-02-01T10:00:00"), trial.getEnd());
        assertEquals(PayType.PURCHASED, user.getPay().get(1).getType());
        assertNull(user.getPay().get(1).getEnd());

        LoginSession profile = gson.fromJson("{\"ok\":true,\"user\":" + USER + ",\"error\":null}", LoginSession.class);
        // A profile answer with ok:true and this user counts as premium. An ok:false answer with
        // an error object does not count, and the error's code 401 is still read.
        assertTrue(profile.isPremium());
        assertEquals(2, profile.getUser().getPay().size());
        LoginSession denied = gson.fromJson("{\"ok\":false,\"error\":{\"message\":\"Invalid access token\",\"code\":401}}", LoginSession.class);
        assertFalse(denied.isPremium());
        assertEquals(401, denied.getError().getCode());

        // The user is stored through AppPrefs' own Gson and read back
        AppPrefs prefs = component.getDataManager().getPayState();
        // The parsed user is saved through AppPrefs and read back. The trial's start must survive
        // unchanged, and the purchase's null end must stay null.
        prefs.setUser(user);
        UserBase stored = prefs.getUser();
        assertEquals("Ivan", stored.getName());
        assertEquals(trial.getStart(), stored.getPay().get(0).getStart());
        assertNull(stored.getPay().get(1).getEnd());
    }
}
