/*
 * Wires the mail app's activity and fragment screens to objects supplied by a parent AppComponent.
 * The Builder takes that parent, the constructor stores it, and initialize turns each parent
 * getter into a Provider, then chains those providers into DoubleCheck-wrapped presenter providers
 * that build each presenter once. activitySubcomponent hands out an inner subcomponent whose
 * inject methods fill a screen's fields, taking presenters from the shared outer providers and
 * other objects straight from the parent getters. Every subcomponent made from one
 * DaggerActivityComponent therefore receives the same presenter instance for a given screen type.
 * A null from any parent getter surfaces as a NullPointerException at the moment it is read.
 */
package ua.belvavex.mdmaillite.component;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Bus;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ua.belvavex.mdmaillite.data.remote.MailService;
import ua.belvavex.mdmaillite.domain.DataManager;
import ua.belvavex.mdmaillite.storage.AccountStore;
import ua.belvavex.mdmaillite.storage.AttachmentHelper;
import ua.belvavex.mdmaillite.storage.MessageStore;
import ua.belvavex.mdmaillite.storage.NetworkChecker;
import ua.belvavex.mdmaillite.storage.NotifySettings;
import ua.belvavex.mdmaillite.storage.ProviderSettingsLoader;
import ua.belvavex.mdmaillite.storage.StartRouter;
import ua.belvavex.mdmaillite.storage.SyncManager;
import ua.belvavex.mdmaillite.injection.module.ActivityModule;
import ua.belvavex.mdmaillite.util.MainThreadBus;
import ua.belvavex.mdmaillite.util.MainThreadBusFactory;
import ua.belvavex.mdmaillite.ui.LauncherActivity;
import ua.belvavex.mdmaillite.ui.LauncherActivityInjector;
import ua.belvavex.mdmaillite.ui.WelcomeActivity;
import ua.belvavex.mdmaillite.ui.WelcomeActivityInjector;
import ua.belvavex.mdmaillite.ui.account.LoginActivity;
import ua.belvavex.mdmaillite.ui.account.LoginActivityInjector;
import ua.belvavex.mdmaillite.ui.account.LoginPresenter;
import ua.belvavex.mdmaillite.ui.account.LoginPresenter_Factory;
import ua.belvavex.mdmaillite.ui.account.SignOutActivity;
import ua.belvavex.mdmaillite.ui.account.SignOutActivityInjector;
import ua.belvavex.mdmaillite.ui.account.SignOutPresenter;
import ua.belvavex.mdmaillite.ui.account.SignOutPresenter_Factory;
import ua.belvavex.mdmaillite.ui.account_list.AccountListPresenter;
import ua.belvavex.mdmaillite.ui.account_list.AccountListPresenter_Factory;
import ua.belvavex.mdmaillite.ui.account_list.AccountsActivity;
import ua.belvavex.mdmaillite.ui.account_list.AccountsAdapterFactory;
import ua.belvavex.mdmaillite.ui.account_list.AccountsFragment;
import ua.belvavex.mdmaillite.ui.account_list.AccountsFragmentInjector;
import ua.belvavex.mdmaillite.ui.account_pref.AccountPrefFragment;
import ua.belvavex.mdmaillite.ui.account_pref.AccountPrefFragmentInjector;
import ua.belvavex.mdmaillite.ui.account_pref.AccountPrefPresenter;
import ua.belvavex.mdmaillite.ui.account_pref.AccountPrefPresenter_Factory;
import ua.belvavex.mdmaillite.ui.content.WebFragment;
import ua.belvavex.mdmaillite.ui.content.WebFragmentInjector;
import ua.belvavex.mdmaillite.ui.feedback.FeedbackActivity;
import ua.belvavex.mdmaillite.ui.feedback.FeedbackActivityInjector;
import ua.belvavex.mdmaillite.ui.feedback.FeedbackPresenter;
import ua.belvavex.mdmaillite.ui.feedback.FeedbackPresenter_Factory;
import ua.belvavex.mdmaillite.ui.info.InfoActivity;
import ua.belvavex.mdmaillite.ui.info.InfoActivityInjector;
import ua.belvavex.mdmaillite.ui.info.InfoPresenter;
import ua.belvavex.mdmaillite.ui.info.InfoPresenterFactory;
import ua.belvavex.mdmaillite.ui.letter.LetterActivity;
import ua.belvavex.mdmaillite.ui.letter.LetterActivityInjector;
import ua.belvavex.mdmaillite.ui.letter.LetterFragment;
import ua.belvavex.mdmaillite.ui.letter.LetterFragmentInjector;
import ua.belvavex.mdmaillite.ui.letter.LetterPresenter;
import ua.belvavex.mdmaillite.ui.letter.LetterPresenterFactory;
import ua.belvavex.mdmaillite.ui.letters_group.LetterGroupAdapterFactory;
import ua.belvavex.mdmaillite.ui.letters_group.LetterGroupFragment;
import ua.belvavex.mdmaillite.ui.letters_group.LetterGroupFragmentMembersInjector;
import ua.belvavex.mdmaillite.ui.letters_group.LetterGroupPresenter;
import ua.belvavex.mdmaillite.ui.letters_group.LetterGroupPresenterFactory;
import ua.belvavex.mdmaillite.ui.letters_list.LetterListAdapter;
import ua.belvavex.mdmaillite.ui.letters_list.LetterListAdapterFactory;
import ua.belvavex.mdmaillite.ui.letters_list.LetterListFragment;
import ua.belvavex.mdmaillite.ui.letters_list.LetterListFragmentInjector;
import ua.belvavex.mdmaillite.ui.letters_list.LetterListPresenter;
import ua.belvavex.mdmaillite.ui.letters_list.LetterListPresenter_Factory;
import ua.belvavex.mdmaillite.ui.mail.AccountSetupPresenter;
import ua.belvavex.mdmaillite.ui.mail.AccountSetupPresenter_Factory;
import ua.belvavex.mdmaillite.ui.mail.MailSetupActivity;
import ua.belvavex.mdmaillite.ui.mail.MailSetupMembersInjector;
import ua.belvavex.mdmaillite.ui.main.MainActivity;
import ua.belvavex.mdmaillite.ui.main.MainActivityInjector;
import ua.belvavex.mdmaillite.ui.main.MainPresenter;
import ua.belvavex.mdmaillite.ui.main.MainPresenterFactory;
import ua.belvavex.mdmaillite.ui.pay.EmailToDialog;
import ua.belvavex.mdmaillite.ui.pay.EmailToDialogInjector;
import ua.belvavex.mdmaillite.ui.pay.InvoiceActivity;
import ua.belvavex.mdmaillite.ui.pay.InvoiceActivityInjector;
import ua.belvavex.mdmaillite.ui.pay.InvoicePresenter;
import ua.belvavex.mdmaillite.ui.pay.InvoicePresenter_Factory;
import ua.belvavex.mdmaillite.ui.view.IMFXFragment;
import ua.belvavex.mdmaillite.ui.view.IMFXFragmentInjector;
import ua.belvavex.mdmaillite.ui.view.ZIPFragment;
import ua.belvavex.mdmaillite.ui.view.ZIPFragmentInjector;

/**
 * Instances come only from Builder, since the constructor is private. Each instance owns its own
 * set of memoized presenter providers, so two separately built components never share a presenter
 * object.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Not memoized itself. It is passed to ten of the twelve presenter factories below;
   * AccountSetupPresenter and AccountPrefPresenter are the two that do not take it.
   */
  private Provider<DataManager> dataManagerProvider;

  /**
   * Memoized through DoubleCheck: the first get() builds the LoginPresenter and every later get(),
   * from any subcomponent of this instance, returns that same object. The other presenter fields
   * below follow the same rule.
   */
  private Provider<LoginPresenter> loginPresenterProvider;

  private Provider<SignOutPresenter> signOutPresenterProvider;

  /**
   * Within initialize its only consumer is MainThreadBusFactory; screens that need a Bus call the
   * parent's getBus() themselves during injection.
   */
  private Provider<Bus> busProvider;

  /**
   * Read only by the MainPresenter factory. Because it is not wrapped in DoubleCheck, whether
   * repeated get() calls return one MainThreadBus depends entirely on MainThreadBusFactory.
   */
  private Provider<MainThreadBus> mainThreadBusProvider;

  private Provider<MainPresenter> mainPresenterProvider;

  /**
   * Passed to the account setup, letter list, letter group and account preference presenters.
   */
  private Provider<SyncManager> syncManagerProvider;

  /**
   * Used only by the account setup and account preference presenters.
   */
  private Provider<AccountStore> accountStoreProvider;

  /**
   * Passed to five presenter factories: account setup, feedback, letter list, letter group and
   * account preference.
   */
  private Provider<NetworkChecker> networkCheckerProvider;

  /**
   * Its only reader is the AccountSetupPresenter factory.
   */
  private Provider<ProviderSettingsLoader> providerSettingsLoaderProvider;

  /**
   * Shared by the account setup and invoice presenters; both read the parent's getMailService()
   * through this one object.
   */
  private Provider<MailService> mailServiceProvider;

  /**
   * Only AccountSetupPresenter gets analytics through this provider; screens such as MainActivity
   * and InfoActivity call getAnalytics() directly instead.
   */
  private Provider<FirebaseAnalytics> analyticsProvider;

  private Provider<AccountSetupPresenter> accountSetupPresenterProvider;

  private Provider<FeedbackPresenter> feedbackPresenterProvider;

  private Provider<InfoPresenter> infoPresenterProvider;

  private Provider<InvoicePresenter> invoicePresenterProvider;

  /**
   * Read only by the letter list and letter group presenter factories.
   */
  private Provider<MessageStore> messageStoreProvider;

  private Provider<LetterListPresenter> letterListPresenterProvider;

  private Provider<LetterGroupPresenter> letterGroupPresenterProvider;

  private Provider<LetterPresenter> letterPresenterProvider;

  private Provider<NotifySettings> notifySettingsProvider;

  private Provider<AccountListPresenter> accountListPresenterProvider;

  private Provider<AccountPrefPresenter> accountPrefPresenterProvider;

  /**
   * Kept after initialize because the inner subcomponent calls its getters directly at injection
   * time for every non-presenter field it sets.
   */
  private final AppComponent component;

  /**
   * The returned Builder must receive an AppComponent through component(...) before build(), or
   * build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once, from the constructor. Each create() call captures the provider objects as they are
   * at that moment, so a provider field must be assigned before any line that passes it on;
   * passing a still-null field would hand the factory null. Presenters are wrapped in DoubleCheck,
   * while the parent-backed providers and mainThreadBusProvider are not.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponentParam) {
    // One DataManager provider feeds most presenters below. Its get() asks the parent for
    // getDataManager() on every call instead of holding a copy.
    this.dataManagerProvider = new DataManagerProvider(appComponentParam);
    // DoubleCheck.provider defers construction to the first get(), so no presenter is created
    // while initialize runs.
    this.loginPresenterProvider =
        DoubleCheck.provider(LoginPresenter_Factory.create(dataManagerProvider));
    this.signOutPresenterProvider =
        DoubleCheck.provider(SignOutPresenter_Factory.create(dataManagerProvider));
    this.busProvider = new BusProvider(appComponentParam);
    // Built from busProvider, so that field must be assigned first. Unlike the presenter
    // providers, the result of create() is stored as it is.
    this.mainThreadBusProvider = MainThreadBusFactory.create(busProvider);
    // The presenter's factory receives a provider chain that starts at the parent's getBus():
    // BusProvider feeds MainThreadBusFactory, whose provider is passed here.
    this.mainPresenterProvider =
        DoubleCheck.provider(MainPresenterFactory.create(dataManagerProvider, mainThreadBusProvider));
    // These six parent-backed providers are created together so that every input of
    // AccountSetupPresenter exists before its factory is built. The order of the six arguments
    // passed to create() below matches this sequence.
    this.syncManagerProvider = new SyncManagerProvider(appComponentParam);
    this.accountStoreProvider = new AccountStoreProvider(appComponentParam);
    this.networkCheckerProvider = new NetworkCheckerProvider(appComponentParam);
    this.providerSettingsLoaderProvider = new ProviderSettingsLoaderProvider(appComponentParam);
    this.mailServiceProvider = new MailServiceProvider(appComponentParam);
    this.analyticsProvider = new AnalyticsProvider(appComponentParam);
    // One of the two presenters that take no DataManager; it depends on six parent objects
    // instead.
    this.accountSetupPresenterProvider =
        DoubleCheck.provider(
            AccountSetupPresenter_Factory.create(
                syncManagerProvider,
                accountStoreProvider,
                networkCheckerProvider,
                providerSettingsLoaderProvider,
                mailServiceProvider,
                analyticsProvider));
    // Reuses networkCheckerProvider from above, so the feedback and account setup presenters both
    // reach the parent's getNetworkChecker() through the same provider object.
    this.feedbackPresenterProvider =
        DoubleCheck.provider(FeedbackPresenter_Factory.create(dataManagerProvider, networkCheckerProvider));
    this.infoPresenterProvider =
        DoubleCheck.provider(InfoPresenterFactory.create(dataManagerProvider));
    // Shares mailServiceProvider with AccountSetupPresenter; both read the parent's
    // getMailService().
    this.invoicePresenterProvider =
        DoubleCheck.provider(InvoicePresenter_Factory.create(dataManagerProvider, mailServiceProvider));
    // messageStoreProvider is the last input the two letter presenters need. Both take the same four
    // providers in the same order.
    this.messageStoreProvider = new MessageStoreProvider(appComponentParam);
    // The letter list and letter group presenters take identical inputs but are separate memoized
    // providers, so each screen type gets its own presenter object.
    this.letterListPresenterProvider =
        DoubleCheck.provider(
            LetterListPresenter_Factory.create(
                dataManagerProvider, networkCheckerProvider, messageStoreProvider, syncManagerProvider));
    this.letterGroupPresenterProvider =
        DoubleCheck.provider(
            LetterGroupPresenterFactory.create(
                dataManagerProvider, networkCheckerProvider, messageStoreProvider, syncManagerProvider));
    // Needs only DataManager. LetterFragment also receives an AttachmentHelper, which is fetched
    // from the parent during injection rather than passed through this factory.
    this.letterPresenterProvider =
        DoubleCheck.provider(LetterPresenterFactory.create(dataManagerProvider));
    // Only the account list presenter uses notifySettingsProvider. It is assigned just before that
    // presenter for this reason.
    this.notifySettingsProvider = new NotifySettingsProvider(appComponentParam);
    this.accountListPresenterProvider =
        DoubleCheck.provider(AccountListPresenter_Factory.create(dataManagerProvider, notifySettingsProvider));
    // Like AccountSetupPresenter it takes no DataManager. The three providers passed here are the
    // same objects handed to the account setup and letter presenters.
    this.accountPrefPresenterProvider =
        DoubleCheck.provider(
            AccountPrefPresenter_Factory.create(
                accountStoreProvider, syncManagerProvider, networkCheckerProvider));
  }

  /**
   * Each call creates a new ActivitySubcomponentImpl, but all of them read the same outer
   * presenter providers and parent, so presenters are shared across them. A null module throws
   * NullPointerException before anything is created.
   */
  @Override
  public ActivitySubcomponent activitySubcomponent(ActivityModule activityModule) {
    Preconditions.checkNotNull(activityModule);
    return new ActivitySubcomponentImpl(activityModule);
  }

  /**
   * component is assigned before initialize runs. initialize uses only its parameter, while the
   * inner class reads the field later, during injection.
   */
  private DaggerActivityComponent(AppComponent appComponentParam) {
    this.component = appComponentParam;
    initialize(appComponentParam);
  }

  /**
   * Non-static, so its methods reach the outer provider fields and component. The public inject
   * methods pass the screen to a matching doInject helper and ignore the instance it returns.
   */
  private final class ActivitySubcomponentImpl implements ActivitySubcomponent {
    private ActivitySubcomponentImpl(ActivityModule activityModuleParam) {}

    /**
     * The presenter comes from the shared memoized provider, so a second InvoiceActivity injected
     * through this component receives the same InvoicePresenter.
     */
    private InvoiceActivity doInjectInvoice(InvoiceActivity instance) {
      InvoiceActivityInjector.injectPresenter(instance, invoicePresenterProvider.get());
      return instance;
    }

    /**
     * StartRouter is fetched from the parent on every injection, with nothing cached here. A null
     * from getStartRouter() throws NullPointerException before the activity is changed.
     */
    private LauncherActivity doInjectLauncher(LauncherActivity instance) {
      StartRouter startRouter = component.getStartRouter();
      Preconditions.checkNotNull(startRouter);
      LauncherActivityInjector.injectStartRouter(instance, startRouter);
      return instance;
    }

    private LetterActivity doInjectLetter(LetterActivity instance) {
      // Comes from the parent's getDataManager(), the same source dataManagerProvider reads for the
      // presenters.
      DataManager dataManager = component.getDataManager();
      Preconditions.checkNotNull(dataManager);
      LetterActivityInjector.injectDataManager(instance, dataManager);
      return instance;
    }

    /**
     * The presenter is injected first. If getAttachmentHelper() then returns null, the
     * NullPointerException leaves the fragment with its presenter set but without a helper.
     */
    private LetterFragment doInjectLetterFragment(LetterFragment instance) {
      LetterFragmentInjector.injectPresenter(instance, letterPresenterProvider.get());
      AttachmentHelper attachmentHelper = component.getAttachmentHelper();
      Preconditions.checkNotNull(attachmentHelper);
      LetterFragmentInjector.injectAttachmentHelper(instance, attachmentHelper);
      return instance;
    }

    /**
     * Four fields in order: presenter, list adapter, group adapter, bus. The list adapter comes
     * through createLetterListAdapter() on every injection, the same path LetterListFragment uses.
     */
    private LetterGroupFragment doInjectLetterGroup(LetterGroupFragment instance) {
      LetterGroupFragmentMembersInjector.injectPresenter(
          instance, letterGroupPresenterProvider.get());
      LetterGroupFragmentMembersInjector.injectAdapter(instance, createLetterListAdapter());
      LetterGroupFragmentMembersInjector.injectGroupAdapter(
          instance, LetterGroupAdapterFactory.newInstance());
      // The bus is fetched from the parent's getBus() during each injection. The same getter backs
      // busProvider.
      Bus bus = component.getBus();
      Preconditions.checkNotNull(bus);
      LetterGroupFragmentMembersInjector.injectBus(instance, bus);
      return instance;
    }

    /**
     * Same steps as doInjectLetterGroup, except that the presenter comes from
     * letterListPresenterProvider and the fields are set through LetterListFragmentInjector.
     */
    private LetterListFragment doInjectLetterList(LetterListFragment instance) {
      LetterListFragmentInjector.injectPresenter(instance, letterListPresenterProvider.get());
      LetterListFragmentInjector.injectAdapter(instance, createLetterListAdapter());
      LetterListFragmentInjector.injectGroupAdapter(
          instance, LetterGroupAdapterFactory.newInstance());
      Bus bus = component.getBus();
      Preconditions.checkNotNull(bus);
      LetterListFragmentInjector.injectBus(instance, bus);
      return instance;
    }

    /**
     * Five fields in order: presenter, network checker, start router, analytics, bus. A null from
     * any parent getter stops injection at that point and leaves the later fields unset.
     */
    private LoginActivity doInjectLogin(LoginActivity instance) {
      LoginActivityInjector.injectPresenter(instance, loginPresenterProvider.get());
      // The parent's getNetworkChecker() supplies this network checker, which is the same source
      // networkCheckerProvider reads.
      NetworkChecker networkChecker = component.getNetworkChecker();
      Preconditions.checkNotNull(networkChecker);
      LoginActivityInjector.injectNetworkChecker(instance, networkChecker);
      StartRouter startRouter = component.getStartRouter();
      Preconditions.checkNotNull(startRouter);
      LoginActivityInjector.injectStartRouter(instance, startRouter);
      FirebaseAnalytics analytics = component.getAnalytics();
      Preconditions.checkNotNull(analytics);
      LoginActivityInjector.injectAnalytics(instance, analytics);
      Bus bus = component.getBus();
      Preconditions.checkNotNull(bus);
      LoginActivityInjector.injectBus(instance, bus);
      return instance;
    }

    /**
     * Presenter from the six-input account setup provider, then StartRouter from the parent; a
     * null router throws after the presenter has been set.
     */
    private MailSetupActivity doInjectMailSetup(MailSetupActivity instance) {
      MailSetupMembersInjector.injectPresenter(instance, accountSetupPresenterProvider.get());
      StartRouter startRouter = component.getStartRouter();
      Preconditions.checkNotNull(startRouter);
      MailSetupMembersInjector.injectStartRouter(instance, startRouter);
      return instance;
    }

    /**
     * The injected Bus and the MainThreadBus behind the presenter both trace back to the parent's
     * getBus().
     */
    private MainActivity doInjectMain(MainActivity instance) {
      MainActivityInjector.injectPresenter(instance, mainPresenterProvider.get());
      FirebaseAnalytics analytics = component.getAnalytics();
      Preconditions.checkNotNull(analytics);
      MainActivityInjector.injectAnalytics(instance, analytics);
      Bus bus = component.getBus();
      Preconditions.checkNotNull(bus);
      MainActivityInjector.injectBus(instance, bus);
      return instance;
    }

    private SignOutActivity doInjectSignOut(SignOutActivity instance) {
      SignOutActivityInjector.injectPresenter(instance, signOutPresenterProvider.get());
      return instance;
    }

    /**
     * Only analytics is injected; the fragment gets no presenter from this component.
     */
    private WebFragment doInjectWeb(WebFragment instance) {
      FirebaseAnalytics analytics = component.getAnalytics();
      Preconditions.checkNotNull(analytics);
      WebFragmentInjector.injectAnalytics(instance, analytics);
      return instance;
    }

    /**
     * No presenter: the activity receives DataManager and StartRouter straight from the parent,
     * each checked for null before its injection.
     */
    private WelcomeActivity doInjectWelcome(WelcomeActivity instance) {
      DataManager dataManager = component.getDataManager();
      Preconditions.checkNotNull(dataManager);
      WelcomeActivityInjector.injectDataManager(instance, dataManager);
      StartRouter startRouter = component.getStartRouter();
      Preconditions.checkNotNull(startRouter);
      WelcomeActivityInjector.injectStartRouter(instance, startRouter);
      return instance;
    }

    /**
     * Reads the same getAttachmentHelper() getter as doInjectLetterFragment and doInjectImfx.
     */
    private ZIPFragment doInjectZip(ZIPFragment instance) {
      AttachmentHelper attachmentHelper = component.getAttachmentHelper();
      Preconditions.checkNotNull(attachmentHelper);
      ZIPFragmentInjector.injectAttachmentHelper(instance, attachmentHelper);
      return instance;
    }

    /**
     * Used by both letter-list fragments. The parent must return a non-null Context, or
     * NullPointerException is thrown before the adapter factory is called.
     */
    private LetterListAdapter createLetterListAdapter() {
      Context context = component.getContext();
      Preconditions.checkNotNull(context);
      return LetterListAdapterFactory.createAdapter(context);
    }

    /**
     * Presenter first, then Bus; a null Bus leaves the fragment with only its presenter set.
     */
    private AccountPrefFragment doInjectAccountPref(AccountPrefFragment instance) {
      AccountPrefFragmentInjector.injectPresenter(instance, accountPrefPresenterProvider.get());
      Bus bus = component.getBus();
      Preconditions.checkNotNull(bus);
      AccountPrefFragmentInjector.injectBus(instance, bus);
      return instance;
    }

    /**
     * The adapter comes from AccountsAdapterFactory.newInstance() rather than from a provider, so
     * nothing in this component caches it between injections.
     */
    private AccountsFragment doInjectAccounts(AccountsFragment instance) {
      AccountsFragmentInjector.injectPresenter(instance, accountListPresenterProvider.get());
      AccountsFragmentInjector.injectAdapter(instance, AccountsAdapterFactory.newInstance());
      return instance;
    }

    /**
     * DataManager is taken from the parent's getDataManager(), the same getter that
     * dataManagerProvider calls.
     */
    private EmailToDialog doInjectEmailTo(EmailToDialog instance) {
      DataManager dataManager = component.getDataManager();
      Preconditions.checkNotNull(dataManager);
      EmailToDialogInjector.injectDataManager(instance, dataManager);
      return instance;
    }

    private FeedbackActivity doInjectFeedback(FeedbackActivity instance) {
      FeedbackActivityInjector.injectPresenter(instance, feedbackPresenterProvider.get());
      return instance;
    }

    /**
     * Same single step as doInjectZip, through IMFXFragmentInjector.
     */
    private IMFXFragment doInjectImfx(IMFXFragment instance) {
      AttachmentHelper attachmentHelper = component.getAttachmentHelper();
      Preconditions.checkNotNull(attachmentHelper);
      IMFXFragmentInjector.injectAttachmentHelper(instance, attachmentHelper);
      return instance;
    }

    /**
     * Presenter from the shared provider, then analytics from the parent; a null analytics object
     * throws after the presenter has been set.
     */
    private InfoActivity doInjectInfo(InfoActivity instance) {
      InfoActivityInjector.injectPresenter(instance, infoPresenterProvider.get());
      FirebaseAnalytics analytics = component.getAnalytics();
      Preconditions.checkNotNull(analytics);
      InfoActivityInjector.injectAnalytics(instance, analytics);
      return instance;
    }

    /**
     * Each public method from here on is the interface entry point for one screen type: the screen
     * passes itself in, and the work happens in the matching doInject helper.
     */
    @Override
    public void injectWelcomeActivity(WelcomeActivity welcomeActivity) {
      doInjectWelcome(welcomeActivity);
    }

    @Override
    public void injectInvoiceActivity(InvoiceActivity activity) {
      doInjectInvoice(activity);
    }

    @Override
    public void injectLauncherActivity(LauncherActivity activity) {
      doInjectLauncher(activity);
    }

    @Override
    public void injectLetterActivity(LetterActivity activity) {
      doInjectLetter(activity);
    }

    @Override
    public void injectLetterFragment(LetterFragment fragment) {
      doInjectLetterFragment(fragment);
    }

    @Override
    public void injectSignOutActivity(SignOutActivity activity) {
      doInjectSignOut(activity);
    }

    @Override
    public void injectLetterGroupFragment(LetterGroupFragment letterGroupFragment) {
      doInjectLetterGroup(letterGroupFragment);
    }

    @Override
    public void injectLetterListFragment(LetterListFragment fragment) {
      doInjectLetterList(fragment);
    }

    @Override
    public void injectWebFragment(WebFragment web) {
      doInjectWeb(web);
    }

    @Override
    public void injectZIPFragment(ZIPFragment fragment) {
      doInjectZip(fragment);
    }

    @Override
    public void injectEmailToDialog(EmailToDialog emailToDialog) {
      doInjectEmailTo(emailToDialog);
    }

    @Override
    public void injectFeedbackActivity(FeedbackActivity activity) {
      doInjectFeedback(activity);
    }

    @Override
    public void injectInfoActivity(InfoActivity activity) {
      doInjectInfo(activity);
    }

    @Override
    public void injectMainActivity(MainActivity activity) {
      doInjectMain(activity);
    }

    @Override
    public void injectAccountsActivity(AccountsActivity activity) {
    }

    @Override
    public void injectLoginActivity(LoginActivity activity) {
      doInjectLogin(activity);
    }

    @Override
    public void injectMailSetupActivity(MailSetupActivity activity) {
      doInjectMailSetup(activity);
    }

    @Override
    public void injectIMFXFragment(IMFXFragment fragment) {
      doInjectImfx(fragment);
    }

    @Override
    public void injectAccountsFragment(AccountsFragment fragment) {
      doInjectAccounts(fragment);
    }

    @Override
    public void injectAccountPrefFragment(AccountPrefFragment fragment) {
      doInjectAccountPref(fragment);
    }
  }

  /**
   * Adapts one parent getter to a Provider. get() asks the parent each time and stores nothing, so
   * repeated calls return whatever the parent returns. This class reads NotifySettings from
   * getNotifySettings().
   */
  private static class NotifySettingsProvider implements Provider<NotifySettings> {
    private final AppComponent appComponent;

    NotifySettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NotifySettings get() {
      NotifySettings provided = appComponent.getNotifySettings();
      // A null from the parent throws NullPointerException here, on every get(), not when the
      // provider is constructed. The other provider classes below check the same way.
      Preconditions.checkNotNull(provided);
      return provided;
    }
  }

  /**
   * Same pattern as above. MessageStore is read from the parent's getMessageStore().
   */
  private static class MessageStoreProvider implements Provider<MessageStore> {
    private final AppComponent appComponent;

    MessageStoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MessageStore get() {
      MessageStore provided = appComponent.getMessageStore();
      Preconditions.checkNotNull(provided);
      return provided;
    }
  }

  /**
   * Same pattern as above. FirebaseAnalytics is read from getAnalytics(), the getter several
   * screens also call directly during injection.
   */
  private static class AnalyticsProvider implements Provider<FirebaseAnalytics> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FirebaseAnalytics get() {
      FirebaseAnalytics provided = appComponent.getAnalytics();
      Preconditions.checkNotNull(provided);
      return provided;
    }
  }

  /**
   * Same pattern as above. MailService is read from the parent's getMailService().
   */
  private static class MailServiceProvider implements Provider<MailService> {
    private final AppComponent appComponent;

    MailServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public MailService get() {
      MailService provided = appComponent.getMailService();
      Preconditions.checkNotNull(provided);
      return provided;
    }
  }

  /**
   * Same pattern as above. ProviderSettingsLoader is read from the parent's getProviderSettingsLoader().
   */
  private static class ProviderSettingsLoaderProvider implements Provider<ProviderSettingsLoader> {
    private final AppComponent appComponent;

    ProviderSettingsLoaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ProviderSettingsLoader get() {
      ProviderSettingsLoader provided = appComponent.getProviderSettingsLoader();
      Preconditions.checkNotNull(provided);
      return provided;
    }
  }

  /**
   * Same pattern as above. NetworkChecker is read from the parent's getNetworkChecker(), which
   * doInjectLogin also calls directly.
   */
  private static class NetworkCheckerProvider implements Provider<NetworkChecker> {
    private final AppComponent appComponent;

    NetworkCheckerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NetworkChecker get() {
      NetworkChecker provided = appComponent.getNetworkChecker();
      Preconditions.checkNotNull(provided);
      return provided;
    }
  }

  /**
   * Same pattern as above. AccountStore is read from the parent's getAccountStore().
   */
  private static class AccountStoreProvider implements Provider<AccountStore> {
    private final AppComponent appComponent;

    AccountStoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountStore get() {
      AccountStore provided = appComponent.getAccountStore();
      Preconditions.checkNotNull(provided);
      return provided;
    }
  }

  /**
   * Same pattern as above. SyncManager is read from getSyncManager() and feeds four presenter
   * factories.
   */
  private static class SyncManagerProvider implements Provider<SyncManager> {
    private final AppComponent appComponent;

    SyncManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SyncManager get() {
      SyncManager provided = appComponent.getSyncManager();
      Preconditions.checkNotNull(provided);
      return provided;
    }
  }

  /**
   * Same pattern as above. Bus is read from getBus(); its only consumer in this class is
   * MainThreadBusFactory.
   */
  private static class BusProvider implements Provider<Bus> {
    private final AppComponent appComponent;

    BusProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Bus get() {
      Bus provided = appComponent.getBus();
      Preconditions.checkNotNull(provided);
      return provided;
    }
  }

  /**
   * Same pattern as above. DataManager is read from the parent's getDataManager(). Screens that take
   * DataManager directly call the same getter.
   */
  private static class DataManagerProvider implements Provider<DataManager> {
    private final AppComponent appComponent;

    DataManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DataManager get() {
      DataManager provided = appComponent.getDataManager();
      Preconditions.checkNotNull(provided);
      return provided;
    }
  }

  /**
   * Holds the parent until build(). build() does not clear it, so one Builder can build more than
   * once, each time producing a new component with its own presenter caches.
   */
  public static final class Builder {
    private AppComponent component;

    private Builder() {
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when component(...) was never called.
     */
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      return new DaggerActivityComponent(component);
    }

    /**
     * Rejects null at once with NullPointerException, so build() can fail only when no parent was
     * ever set. A second call replaces the stored parent; returning this allows chaining.
     */
    public Builder component(AppComponent component) {
      Preconditions.checkNotNull(component);
      this.component = component;
      return this;
    }
  }
}
