/*
 * Central domain service joining the remote APIs, local stores and the preference-backed pay
 * state. Sign-in and profile calls are mapped through CacheDetailsFunc and ProfileSaveFunc, which
 * call back into saveDetails and saveProfile to persist the token, password, user and derived
 * payment fields in AppPrefs. Message, group and attachment reads build a MessageQuery from an
 * optional SearchFilter. Sign-out clears AppPrefs and posts a SignOutEvent, and an expired trial
 * found during a profile refresh posts a PayExpiredEvent.
 */
package ua.belvavex.mdmaillite.domain;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.ResponseBody;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Observable;
import rx.Single;

import ua.belvavex.mdmaillite.data.model.mdo.FeedbackBase;
import ua.belvavex.mdmaillite.data.model.mdo.LoginSession;
import ua.belvavex.mdmaillite.data.model.mdo.PayBase;
import ua.belvavex.mdmaillite.data.model.mdo.PayDataBase;
import ua.belvavex.mdmaillite.data.model.mdo.PayType;
import ua.belvavex.mdmaillite.data.model.mdo.SignInResponseBase;
import ua.belvavex.mdmaillite.data.model.mdo.UserBase;
import ua.belvavex.mdmaillite.data.remote.FeedbackApi;
import ua.belvavex.mdmaillite.data.remote.ServiceApi;
import ua.belvavex.mdmaillite.data.remote.SignInApi;
import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;
import ua.belvavex.mdmaillite.domain.model.letter.Account2;
import ua.belvavex.mdmaillite.domain.model.letter.Attachment;
import ua.belvavex.mdmaillite.domain.model.letter.Message2;
import ua.belvavex.mdmaillite.domain.model.letter.ServerEndpoint;
import ua.belvavex.mdmaillite.storage.AccountStore;
import ua.belvavex.mdmaillite.storage.AppPrefs;
import ua.belvavex.mdmaillite.storage.AttachmentDao;
import ua.belvavex.mdmaillite.storage.MessageStore;
import ua.belvavex.mdmaillite.util.DateUtils;
import ua.belvavex.mdmaillite.util.DeviceInfo;
import ua.belvavex.mdmaillite.util.MainThreadBus;

@Singleton
public class DataManager {

    private final MainThreadBus eventBus;
    private final AppPrefs payState;
    private final AccountStore accountStore;
    private final MessageStore messageStore;
    private final AttachmentDao attachmentDao;
    private final SignInApi authApi;
    private final ServiceApi profileApi;
    private final FeedbackApi feedbackApi;
    private final FirebaseAnalytics analytics;

    @Inject
    public DataManager(AccountStore accountStore,
                       MessageStore messageStore,
                       AttachmentDao attachmentDao,
                       MainThreadBus eventBus,
                       AppPrefs payState,
                       SignInApi authApi,
                       ServiceApi profileApi,
                       FeedbackApi feedbackApi,
                       FirebaseAnalytics analytics) {

        this.accountStore = accountStore;
        this.messageStore = messageStore;
        this.attachmentDao = attachmentDao;
        this.payState = payState;
        this.eventBus = eventBus;
        this.authApi = authApi;
        this.profileApi = profileApi;
        this.feedbackApi = feedbackApi;
        this.analytics = analytics;
    }

    /**
     * Returns a fresh query from the message store. A null filter yields an unfiltered query;
     * otherwise the filter's flag, period and date range are copied in. Callers add their own
     * criteria afterwards.
     */
    private MessageStore.MessageQuery newRequestBuilder(SearchFilter filter) {
        if (filter != null) {
            MessageStore.MessageQuery queryBuilder =
                    messageStore.new MessageQuery();
            queryBuilder.setUnreadOnly(filter.isFlagged());

            queryBuilder.build();

            queryBuilder.setPeriod(filter.getPeriod());
            queryBuilder.setFromDate(filter.getStartTime());
            queryBuilder.setToDate(filter.getEndTime());

            return queryBuilder;
        } else {

            MessageStore.MessageQuery queryBuilder =
                    messageStore.new MessageQuery();
            return queryBuilder;
        }
    }

    public Observable<SignInResponseBase> login(String id, String password, String token) {
        String deviceType = DeviceInfo.getDeviceProperty(DeviceInfo.Key.DEVICE_SYSTEM_VERSION);
        String deviceId = DeviceInfo.getDeviceProperty(DeviceInfo.Key.DEVICE_VERSION);

        // Each response passes through CacheDetailsFunc, so a successful sign-in stores the access
        // token before subscribers see it; later API calls read that token from AppPrefs.
        return authApi.signIn(id, password, 1, token, deviceType, deviceId)
                .map(new CacheDetailsFunc(this, password));
    }

    public Completable signOut() {
        Bundle params = new Bundle();
        // Logged when signOut is called, even if the returned Completable is never subscribed.
        analytics.logEvent("signOut", params);

        // The clearing itself is deferred and runs on the subscribing thread each time the
        // Completable is subscribed.
        return Completable.create(subscriber -> {
            finishSignOut(subscriber);
        });
    }

    /**
     * Only premium sessions change stored state; other sessions pass through unchanged.
     */
    private LoginSession applyProfile(LoginSession response) {
        if (response.isPremium()) {
            UserBase profile = response.getUser();
            payState.setUser(profile);

            updatePaymentState(profile);

            // isPaymentValid reads the adv-notify flag, which this branch then clears, so
            // PayExpiredEvent is posted once per expiry until a non-expired check sets the flag
            // again.
            if (isTrialExpired() && isPaymentValid()) {
                getPayState().setAdvNotify(false);
                eventBus.postToMainThread(new PayExpiredEvent());
            } else if (!isTrialExpired()) {
                getPayState().setAdvNotify(true);
            }
        }
        return response;
    }

    /**
     * A response that is not ok leaves every stored value as it was.
     */
    private SignInResponseBase applyCachedDetails(String password, SignInResponseBase response) {
        if (response.isOk()) {
            payState.setToken(response.getAccessToken());
            payState.setPassword(password);

            UserBase profile = response.getUser();
            payState.setUser(profile);

            updatePaymentState(profile);
        }
        return response;
    }

    /**
     * Derives the paid flag and the remaining trial days from the user's pay list; a null profile
     * or an empty list only resets both.
     */
    public void updatePaymentState(UserBase profile) {
        // A purchased pay wins; otherwise the trial with the latest end is used
        PayBase currentPay = null;
        if (profile != null) {
            List<PayBase> pays = profile.getPay();
            if (pays != null && !pays.isEmpty()) {
                Date fullTime = null;
                for (PayBase pay : pays) {
                    // The first PURCHASED entry ends the scan and replaces any trial chosen before
                    // it.
                    if (pay.getType() == PayType.PURCHASED) {
                        currentPay = pay;
                        break;
                    } else if (pay.getType() == PayType.TRIAL) {
                        // Example: trials ending in 3 days and in 10 days leave the 10-day one
                        // chosen. A first trial with a null end is taken, but because fullTime
                        // stays null, the next trial replaces it.
                        if (fullTime == null || (pay.getEnd() != null && fullTime.before(pay.getEnd()))) {
                            fullTime = pay.getEnd();
                            currentPay = pay;
                        }
                    }
                }
            }
        }

        // Reset first so that a profile without a usable pay clears values left by an earlier
        // call.
        payState.setPaid(false);
        payState.setPayTrial(0);
        if (currentPay != null) {
            if (currentPay.getType() == PayType.PURCHASED) {
                payState.setPaid(true);
            } else {
                Date now = new Date();
                // An already ended trial keeps payTrial at 0; otherwise payTrial gets the day
                // count DateUtils.daysBetween gives from now to the end.
                if (currentPay.getEnd() != null && now.before(currentPay.getEnd())) {
                    int daysBetween = DateUtils.daysBetween(now, currentPay.getEnd());
                    payState.setPayTrial(daysBetween);
                }
            }
        }
    }

    public Observable<ResponseBody> payInvoice(ua.belvavex.mdmaillite.data.model.mdo.Account2 body, String token) {
        // Sends the access token cached at sign-in together with the caller's token.
        String accessToken = payState.getToken();
        return profileApi.payInvoice(
                accessToken,
                token,
                body.getCode(),
                body.getName(),
                body.getTaxScheme(),
                body.getAdrPost(),
                body.getAdrUr(),
                body.getTel());
    }

    public Observable<LoginSession> fetchProfile() {
        // Each session passes through saveProfile, so premium data and pay flags are updated
        // before subscribers receive it.
        return profileApi.getAccessTokenInfo(payState.getToken(), 1)
                .map(new ProfileSaveFunc(this));
    }

    public Observable<ua.belvavex.mdmaillite.data.model.mdo.Account2> fetchCompanyInfo() {
        String accessToken = payState.getToken();
        return profileApi.getCompanyInfo(accessToken);
    }

    public Observable<FeedbackBase> sendFeedback(String comment) {
        return feedbackApi.sendFeedback(payState.getToken(), 1, "2.2.3", comment);
    }

    public Observable<PayDataBase> fetchPayData(String orderId) {
        return profileApi.getPayData(payState.getToken(), orderId);
    }

    public Observable<List<Message2>> getMessagesByFolder(String folderId, SearchFilter filter) {
        MessageStore.MessageQuery queryBuilder = newRequestBuilder(filter);
        // Added after the filter's criteria; getMessagesByType and getMessageGroups follow the
        // same pattern.
        queryBuilder.setImfxId(folderId);
        return queryBuilder.find();
    }

    public Observable<List<Message2>> getMessagesByType(int type, SearchFilter filter) {
        MessageStore.MessageQuery queryBuilder = newRequestBuilder(filter);
        queryBuilder.setActionFilter(type);
        return queryBuilder.find();
    }

    public Single<Message2> loadMessage(String mid) {
        // Each successful load also triggers markReadById for the same id.
        return messageStore.findByMessageId(mid)
                .doOnSuccess(message -> {
                    markRead(mid, message);
                });
    }

    private void markRead(String mid, Message2 message) {
        messageStore.markReadById(mid)
                .subscribe();
    }

    /**
     * Remove local database data
     */
    public Completable clearAll() {
        // Deletes messages only; AppPrefs is not touched here.
        return messageStore.deleteAllMessages();
    }

    public int getAccountCount() {
        return accountStore.count();
    }

    public Observable<Account2> getAccounts() {
        return accountStore.getAllAccounts();
    }

    public Observable<List<ServerEndpoint>> getMessageGroups(int mode, SearchFilter filter) {
        MessageStore.MessageQuery requestBuilder = newRequestBuilder(filter);
        requestBuilder.setGroupMode(mode);

        return requestBuilder.countGroups();
    }

    public Completable deleteMessage(long id) {
        return messageStore.deleteById(id);
    }

    public Observable<List<Message2>> getAllMessages(SearchFilter filter) {
        return newRequestBuilder(filter).find();
    }

    public Observable<Attachment> getAttachments(long messageId) {
        return attachmentDao.findByMessageKey(messageId);
    }

    /**
     * Exposes the shared AppPrefs, the same instance this class writes pay and credential state
     * to.
     */
    public AppPrefs getPayState() {
        return payState;
    }


    /**
     * Returns false as soon as any pay, of any type, has no end or ends after now; a missing user,
     * a missing list or only ended pays give true.
     */
    public boolean isTrialExpired() {
        UserBase profile = getPayState().getUser();
        if (profile != null) {
            List<PayBase> pays = profile.getPay();
            Date fullTime = new Date();
            boolean hasValidPay = false;
            if (pays != null) {
                for (PayBase pay : pays) {
                    Date finish = pay.getEnd();
                    if (finish == null || finish.after(fullTime)) {
                        hasValidPay = true;
                        break;
                    }
                }
            }
            if (hasValidPay) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the stored adv-notify flag that applyProfile sets and clears.
     */
    public boolean isPaymentValid() {
        return getPayState().isAdvNotify();
    }

    /**
     * Clears AppPrefs before posting SignOutEvent, so any handler that reads AppPrefs finds it
     * already cleared.
     */
    private void finishSignOut(CompletableSubscriber subscriber) {
        payState.clear();
        eventBus.postToMainThread(new SignOutEvent());
        subscriber.onCompleted();
    }

    /**
     * Entry point for ProfileSaveFunc; saveDetails below plays the same role for CacheDetailsFunc.
     */
    public LoginSession saveProfile(LoginSession result) {
        return applyProfile(result);
    }

    public SignInResponseBase saveDetails(String password, SignInResponseBase result) {
        return applyCachedDetails(password, result);
    }
}
