/*
 * Wires the app's shared services into its Application, its two activities and forty-four fragment
 * and dialog types through a three-level tree of components. builder() returns a builder that must
 * receive the Application before build(); build() creates the root, whose initialize step turns
 * module factories into cached providers that every lower level reads from. Injecting the App
 * hands it a dispatching injector keyed by MainActivity and LoginActivity, and each key leads to a
 * builder that creates a per-activity child. The MainActivity child owns a 46-entry map of
 * builders for its fragments and dialogs, and each grandchild they create sets fields from the
 * root's cached services and from the activity stored in that child.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import com.cyvarix.gtd.App;
import account.AccountFragmentInjector;
import account.LogoutDialogFragment;
import account.LogoutDialogInjector;
import analytics.Analytics;
import com.cyvarix.gtd.app.AppExecutors;
import com.cyvarix.gtd.app.AppExecutorsFactory;
import com.cyvarix.gtd.app.AppInjector;
import app.api.ApiClient;
import app.database.GtdRepository;
import app.dialog.CoverPickerDialog;
import app.dialog.CoverPickerDialogInjector;
import app.dialog.IconPickerBinder;
import app.dialog.IconPickerDialog;
import app.dialog.RestrictionDialog;
import app.dialog.RestrictionDialogInjector;
import app.navigation.BillingBinder;
import app.settings.AppSettings;
import app.sync.SyncManager;
import fragments.BannersFragmentFields;
import fragments.CourseBannerFragment;
import fragments.CourseBannerFragmentFields;
import fragments.PromoBannerFragment;
import fragments.PromoBannerFragmentFields;
import fragments.WebinarBannerFragment;
import fragments.WebinarBannerFragmentFields;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.notification.NotificationHelper;
import com.cyvarix.gtd.ui.MainActivity;
import com.cyvarix.gtd.ui.banners.BannersFragment;
import com.cyvarix.gtd.ui.base.BaseActivityInjector;
import com.cyvarix.gtd.ui.base.BaseEntryFragmentInjector;
import com.cyvarix.gtd.ui.base.BaseFragmentInjector;
import com.cyvarix.gtd.ui.browser.BrowserFragment;
import com.cyvarix.gtd.ui.browser.BrowserFragmentInjector;
import com.cyvarix.gtd.ui.common.ContextFragment;
import com.cyvarix.gtd.ui.common.ContextsFragment;
import com.cyvarix.gtd.ui.common.FolderFragment;
import com.cyvarix.gtd.ui.common.NoContextFragment;
import com.cyvarix.gtd.ui.common.ProjectFragment;
import com.cyvarix.gtd.ui.common.UniversalFragmentFieldSetters;
import com.cyvarix.gtd.ui.edit.context.ContextEditFragment;
import com.cyvarix.gtd.ui.edit.project.ProjectEditFragment;
import com.cyvarix.gtd.ui.login.LoginActivity;
import com.cyvarix.gtd.ui.main.NavigationFragment;
import com.cyvarix.gtd.ui.main.NavigationFragmentInjector;
import com.cyvarix.gtd.ui.main.account.AccountFragment;
import com.cyvarix.gtd.ui.main.chaosbox.ChaosBoxFragment;
import com.cyvarix.gtd.ui.main.dailyplan.DailyPlanFragment;
import com.cyvarix.gtd.ui.main.favorites.FavoritesFragment;
import com.cyvarix.gtd.ui.main.help.HelpFragment;
import com.cyvarix.gtd.ui.main.help.HelpFragmentInjector;
import com.cyvarix.gtd.ui.main.method.DownloadBookFragment;
import com.cyvarix.gtd.ui.main.method.DownloadBookFragmentInjector;
import com.cyvarix.gtd.ui.main.method.MethodArticlesFragment;
import com.cyvarix.gtd.ui.main.method.MethodArticlesFragmentInjector;
import com.cyvarix.gtd.ui.main.method.MethodCoursesFragment;
import com.cyvarix.gtd.ui.main.method.MethodCoursesFragmentInjector;
import com.cyvarix.gtd.ui.main.method.MethodFragment;
import com.cyvarix.gtd.ui.main.method.MethodFragmentInjector;
import com.cyvarix.gtd.ui.main.method.MethodItemsFragment;
import com.cyvarix.gtd.ui.main.method.MethodItemsFragmentInjector;
import com.cyvarix.gtd.ui.main.search.SearchFragment;
import com.cyvarix.gtd.ui.main.search.SearchFragmentInjector;
import com.cyvarix.gtd.ui.main.settings.SettingsFragment;
import com.cyvarix.gtd.ui.main.settings.SettingsGeneralFragment;
import com.cyvarix.gtd.ui.main.settings.SettingsSyncFragment;
import com.cyvarix.gtd.ui.main.settings.SettingsThemeFragment;
import com.cyvarix.gtd.ui.main.settings.SettingsViewFragment;
import com.cyvarix.gtd.ui.pdf.PrintPreviewFragmentDialog;
import com.cyvarix.gtd.ui.pdf.PrintPreviewFragmentDialogInjector;
import com.cyvarix.gtd.ui.pincode.PinFragment;
import com.cyvarix.gtd.ui.pincode.PinFragmentInjector;
import com.cyvarix.gtd.ui.premium.PremiumFragment;
import com.cyvarix.gtd.ui.premium.PremiumFragmentInjector;
import com.cyvarix.gtd.ui.premium.SubscriptionFragment;
import com.cyvarix.gtd.ui.premium.SubscriptionFragmentInjector;
import com.cyvarix.gtd.ui.task.edit.TaskEditFragment;
import com.cyvarix.gtd.ui.task.edit.TaskEditMainFragment;
import com.cyvarix.gtd.ui.task.edit.TaskEditMainFragmentInjector;
import com.cyvarix.gtd.ui.task.edit.TaskEditMetaFragment;
import com.cyvarix.gtd.ui.task.edit.TaskEditMetaFragmentInjector;
import com.cyvarix.gtd.ui.task.edit.TaskEditNotificationsFragment;
import com.cyvarix.gtd.ui.task.edit.TaskEditNotificationsFragmentInjector;
import com.cyvarix.gtd.ui.task.view.TaskViewFragment;
import com.cyvarix.gtd.ui.task.view.TaskViewFragmentInjector;
import com.cyvarix.gtd.ui.welcome.WelcomeFirstFragment;
import com.cyvarix.gtd.ui.welcome.WelcomeFirstFragmentInjector;
import com.cyvarix.gtd.ui.welcome.WelcomeSecondFragment;
import com.cyvarix.gtd.ui.welcome.WelcomeSecondFragmentInjector;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Collections;
import java.util.Map;

/**
 * Exposes only builder(). The class is abstract and every implementation type is a private nested
 * class, so a component can only be obtained by going through the builder and its checks.
 */
public abstract class DaggerAppComponent {
  /**
   * Returns a new builder on each call. Components built from different builders share nothing but
   * an Application passed to both, since each build creates its own modules and its own cached
   * providers.
   */
  public static AppComponent.Builder builder() {
    return new ApplicationComponentBuilder();
  }

  /**
   * Collects the single required input, the Application. The two modules cannot be supplied from
   * outside and are created new inside build().
   */
  private static final class ApplicationComponentBuilder implements AppComponent.Builder {
    /**
     * Stays null until application(...) is called. The check happens in build(), not here, so the
     * setter may be called at any point before build().
     */
    private Application application;

    /**
     * Fails fast: checkBuilderRequirement throws IllegalStateException naming Application when the
     * setter was never called, before any module, provider or component object is created.
     */
    @Override
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Each call creates a fresh ProvidersModule, NetworkModule and root component. Building
      // twice from one builder therefore yields two graphs with separate DoubleCheck caches, and
      // each graph creates its own services on first use.
      return new AppComponentImpl(new ProvidersModule(), new NetworkModule(), application);
    }

    /**
     * Rejects null at once with NullPointerException, so build() sees either a non-null
     * Application or none at all. A second call replaces the first value, and returning this
     * allows chained calls.
     */
    @Override
    public ApplicationComponentBuilder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }

  /**
   * Root of the tree: owns one provider per shared service plus the two activity builder
   * providers. Children never copy these fields; they keep a reference to this object and call
   * get() on its providers each time they inject, which is why every activity and fragment sees
   * the same cached service objects.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Not cached: each get() returns a new MainActivitySubcomponentBuilder, and each create() on
     * that builder makes a new child. Every MainActivity injection therefore gets its own fragment
     * map and its own stored activity.
     */
    private Provider<MainActivitySubcomponent.Builder> mainActivityBuilderProvider;
    /**
     * Built the same way as the MainActivity entry. The LoginActivity child it leads to has no
     * fragment builders, so it only forwards root services to the activity.
     */
    private Provider<LoginActivitySubcomponent.Builder> loginActivityBuilderProvider;
    /**
     * Cached analytics service read by both activities and by the Universal, BaseEntry, Search,
     * Help, Pin and Navigation injections.
     */
    private Provider<Analytics> provideAnalyticsProvider;
    /**
     * Read only by the two activity inject steps; none of the fragment or dialog children takes
     * the API client.
     */
    private Provider<ApiClient> provideApiClientProvider;
    /**
     * Executors shared by both activities and by the Pin, Premium, Subscription, Search and
     * TaskEditMain injections.
     */
    private Provider<AppExecutors> appExecutorsProvider;
    /**
     * The most widely read service: most children pass it on, sometimes under setter names such as
     * injectAppStorage or setAppStorage, which still receive this AppSettings object.
     */
    private Provider<AppSettings> provideAppSettingsProvider;
    /**
     * Repository handed to both activities and to the list, edit, search, account, pin,
     * print-preview, task-view and navigation injections; the Universal setters receive it through
     * setDatabaseManager.
     */
    private Provider<GtdRepository> provideGtdRepositoryProvider;
    /**
     * Sync manager shared by both activities, the eight Universal fragments, the five settings
     * screens, account, logout, pin and navigation.
     */
    private Provider<SyncManager> provideSyncManagerProvider;
    /**
     * Shared by MainActivity and the Navigation, WelcomeSecond, Account, Premium and Subscription
     * grandchildren; the DoubleCheck wrapper makes them all receive one object for the life of
     * this root.
     */
    private Provider<BillingDataSource> provideBillingDataSourceProvider;
    /**
     * Wraps the exact Application passed to the builder. It is not wrapped in DoubleCheck because
     * a fixed instance needs no caching.
     */
    private Provider<Application> applicationProvider;
    /**
     * The one service built from another binding: its factory takes applicationProvider, so this
     * field can only be assigned after that one.
     */
    private Provider<Context> provideContextProvider;
    /**
     * Notification helper passed to the BaseEntry and Universal fragments, TaskView and Search;
     * the Universal setter for it is named setNotificationManager.
     */
    private Provider<NotificationHelper> provideNotificationHelperProvider;
    /**
     * Read only by the four Method fragment grandchildren; like the ApiClient it is built by
     * NetworkModule.
     */
    private Provider<com.google.gson.Gson> provideGsonProvider;
    /**
     * Gives the anonymous Provider classes in initialize a plain name for this component, since
     * this inside them refers to the Provider itself.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Runs once from the constructor and assigns every provider field. No service is created here:
     * each DoubleCheck wrapper defers its factory until the first get(), so services are built
     * lazily by whichever activity or fragment asks first.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ProvidersModule providersModuleParam,
        final NetworkModule networkModule, final Application applicationParam) {
      // The builder needs only the root; the activity arrives later through create(), so this
      // provider can exist before any activity does.
      this.mainActivityBuilderProvider = new Provider<MainActivitySubcomponent.Builder>() {
        @Override
        public MainActivitySubcomponent.Builder get() {
          return new MainActivitySubcomponentBuilder(appComponentImpl);
        }
      };
      // LoginActivity builders take the same single root argument as the MainActivity ones.
      this.loginActivityBuilderProvider = new Provider<LoginActivitySubcomponent.Builder>() {
        @Override
        public LoginActivitySubcomponent.Builder get() {
          return new LoginActivitySubcomponentBuilder(appComponentImpl);
        }
      };
      // DoubleCheck caches the first value its factory returns, so analytics, like every wrapped
      // service below, is created at most once per root and on first demand rather than during
      // initialize.
      this.provideAnalyticsProvider = DoubleCheck.provider(ProvideAnalyticsFactory.create(providersModuleParam));
      // ApiClient and Gson are the two services taken from NetworkModule; the others come from
      // ProvidersModule, except the executors.
      this.provideApiClientProvider = DoubleCheck.provider(ProvideApiClientFactory.create(networkModule));
      // The executors factory takes no module argument, unlike every other service factory here.
      this.appExecutorsProvider = DoubleCheck.provider(AppExecutorsFactory.create());
      // Like analytics, settings, repository, sync manager, billing, Context and the notification
      // helper all come from the one ProvidersModule instance created in build().
      this.provideAppSettingsProvider = DoubleCheck.provider(ProvideAppSettingsFactory.create(providersModuleParam));
      // The repository factory receives only the module and no other provider field, unlike the
      // Context factory below.
      this.provideGtdRepositoryProvider = DoubleCheck.provider(ProvideGtdRepositoryFactory.create(providersModuleParam));
      this.provideSyncManagerProvider = DoubleCheck.provider(ProvideSyncManagerFactory.create(providersModuleParam));
      this.provideBillingDataSourceProvider = DoubleCheck.provider(ProvideBillingDataSourceFactory.create(providersModuleParam));
      // Must be assigned before the next statement, which hands this field to the Context factory;
      // with the two swapped, that factory would be given a null provider.
      this.applicationProvider = InstanceFactory.create(applicationParam);
      // The Context is built by ProvidersModule from the Application and then cached, so every
      // grandchild calling provideContextProvider.get() receives the same object.
      this.provideContextProvider = DoubleCheck.provider(ProvideContextFactory.create(providersModuleParam, applicationProvider));
      // Cached helper; the first fragment that asks for it triggers its creation.
      this.provideNotificationHelperProvider = DoubleCheck.provider(ProvideNotificationHelperFactory.create(providersModuleParam));
      // Cached like the other services, so the four Method fragments share one Gson instance.
      this.provideGsonProvider = DoubleCheck.provider(ProvideGsonFactory.create(networkModule));
    }

    /**
     * Private: only build() creates a root, after its Application check has passed. All work is
     * delegated to initialize, so every provider field is set before the object is returned.
     */
    private AppComponentImpl(ProvidersModule providersModuleParam, NetworkModule networkModule,
        Application applicationParam) {
      initialize(providersModuleParam, networkModule, applicationParam);
    }

    /**
     * Builds a new DispatchingAndroidInjector on every call from a fresh two-entry map, so the App
     * and each LoginActivity receive separate injector objects backed by the same builder
     * providers. The second map is passed empty, so only the class-keyed entries can match.
     */
    private DispatchingAndroidInjector dispatchingAndroidInjectorOfActivity() {
      return dagger.android.DispatchingAndroidInjector_Factory.newInstance(mapBuilderOfClassOfAndProviderOf(), Collections.emptyMap());
    }

    /**
     * Passes the App and the two-entry injector to AppInjector.init. Returning the instance
     * follows the same pattern as every inject helper below, though inject(App) ignores the
     * result.
     */
    private App injectApp(App instance) {
      AppInjector.init(instance, dispatchingAndroidInjectorOfActivity());
      return instance;
    }

    /**
     * Maps each activity class to its builder provider; the 2 is only a capacity hint for the map
     * being built. No fragment class is a key here, so a fragment lookup through this injector
     * cannot succeed.
     */
    private Map mapBuilderOfClassOfAndProviderOf() {
      return MapBuilder.<Class<?>, Provider<?>>newMapBuilder(2).put(MainActivity.class, mainActivityBuilderProvider).put(LoginActivity.class, loginActivityBuilderProvider).build();
    }

    /**
     * Entry point for the App. It delegates to injectApp and drops the returned value, which is
     * the same object it was given.
     */
    @Override
    public void inject(App app) {
      injectApp(app);
    }
  }

  /**
   * Child created per LoginActivity injection. It sets the six BaseActivity fields and has no
   * fragment builders of its own.
   */
  private static final class LoginActivitySubcomponentImpl implements LoginActivitySubcomponent {
    private final LoginActivitySubcomponentImpl loginActivitySubcomponentImpl = this;
    /**
     * The only state this child uses; every value it injects is read from the root at inject time.
     */
    private final AppComponentImpl appComponentImpl;

    /**
     * Unlike MainActivity, the activity receives the root's two-entry injector, so any fragment
     * looked up through it finds no builder. The service fields come from the root's cached
     * providers, and each get() may create its service on first use, so the first activity
     * injected bears that cost.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
      BaseActivityInjector.injectDispatchingAndroidInjector(instance, appComponentImpl.dispatchingAndroidInjectorOfActivity());
      BaseActivityInjector.injectAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      BaseActivityInjector.injectApiClient(instance, appComponentImpl.provideApiClientProvider.get());
      BaseActivityInjector.injectAppExecutors(instance, appComponentImpl.appExecutorsProvider.get());
      BaseActivityInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      BaseActivityInjector.injectGtdRepository(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      BaseActivityInjector.injectSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      return instance;
    }

    /**
     * Created by LoginActivitySubcomponentBuilder.create after its null check. Only the root
     * reference is kept, so all per-activity state stays in the activity itself.
     */
    private LoginActivitySubcomponentImpl(AppComponentImpl appComponentImpl, LoginActivity loginActivity) {
      this.appComponentImpl = appComponentImpl;
    }

    /**
     * Delegates to the inject helper and drops its returned instance.
     */
    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }
  }

  /**
   * Per-MainActivity child: it stores the activity it was created for and owns one builder
   * provider per fragment or dialog type, 44 in all, which its injector map exposes next to the
   * root's two activity entries.
   */
  private static final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
    /**
     * Like every builder provider field below, it is assigned once in initialize and returns a new
     * builder on each get(), so each fragment instance injected gets its own grandchild.
     */
    private Provider<NavigationFragmentSubcomponent.Builder> navigationFragmentSubcomponentBuilderProvider;

    private Provider<BrowserFragmentSubcomponent.Builder> browserFragmentSubcomponentBuilderProvider;

    private Provider<PrintPreviewFragmentDialogSubcomponent.Builder> printPreviewFragmentDialogSubcomponentBuilderProvider;

    private Provider<ChaosBoxFragmentSubcomponent.Builder> chaosBoxFragmentSubcomponentBuilderProvider;

    private Provider<DailyPlanFragmentSubcomponent.Builder> dailyPlanFragmentSubcomponentBuilderProvider;

    private Provider<TaskViewFragmentSubcomponent.Builder> taskViewFragmentSubcomponentBuilderProvider;

    private Provider<TaskEditFragmentSubcomponent.Builder> taskEditFragmentSubcomponentBuilderProvider;

    private Provider<TaskEditMainFragmentSubcomponent.Builder> taskEditMainFragmentSubcomponentBuilderProvider;

    private Provider<TaskEditMetaFragmentSubcomponent.Builder> taskEditMetaFragmentSubcomponentBuilderProvider;

    private Provider<TaskEditNotificationsFragmentSubcomponent.Builder> taskEditNotificationsFragmentSubcomponentBuilderProvider;

    private Provider<MethodItemsFragmentSubcomponent.Builder> methodItemsFragmentSubcomponentBuilderProvider;

    private Provider<MethodCoursesFragmentSubcomponent.Builder> methodCoursesFragmentSubcomponentBuilderProvider;

    private Provider<MethodArticlesFragmentSubcomponent.Builder> methodArticlesFragmentSubcomponentBuilderProvider;

    private Provider<MethodFragmentSubcomponent.Builder> methodFragmentSubcomponentBuilderProvider;

    private Provider<DownloadBookFragmentSubcomponent.Builder> downloadBookFragmentSubcomponentBuilderProvider;

    private Provider<SettingsFragmentSubcomponent.Builder> settingsFragmentSubcomponentBuilderProvider;

    private Provider<SettingsGeneralFragmentSubcomponent.Builder> settingsGeneralFragmentSubcomponentBuilder;

    private Provider<SettingsSyncFragmentSubcomponent.Builder> settingsSyncFragmentSubcomponentBuilderProvider;

    private Provider<SettingsThemeFragmentSubcomponent.Builder> settingsThemeFragmentSubcomponentBuilderProvider;

    private Provider<SettingsViewFragmentSubcomponent.Builder> settingsViewFragmentSubcomponentBuilderProvider;

    private Provider<AccountFragmentSubcomponent.Builder> accountFragmentSubcomponentBuilderProvider;

    private Provider<LogoutDialogFragmentSubcomponent.Builder> logoutDialogFragmentSubcomponentBuilderProvider;

    private Provider<SearchFragmentSubcomponent.Builder> searchFragmentSubcomponentBuilderProvider;

    private Provider<HelpFragmentSubcomponent.Builder> helpFragmentSubcomponentBuilderProvider;

    private Provider<SubscriptionFragmentSubcomponent.Builder> subscriptionFragmentSubcomponentBuilderProvider;

    private Provider<PremiumFragmentSubcomponent.Builder> premiumFragmentSubcomponentBuilderProvider;

    private Provider<PinFragmentSubcomponent.Builder> pinFragmentSubcomponentBuilderProvider;

    private Provider<WelcomeFirstFragmentSubcomponent.Builder> welcomeFirstFragmentSubcomponentBuilderProvider;

    private Provider<WelcomeSecondFragmentSubcomponent.Builder> welcomeSecondFragmentSubcomponentBuilderProvider;

    private Provider<ProjectFragmentSubcomponent.Builder> projectFragmentSubcomponentBuilderProvider;

    private Provider<ContextFragmentSubcomponent.Builder> contextFragmentSubcomponentBuilderProvider;

    private Provider<ContextsFragmentSubcomponent.Builder> contextsFragmentSubcomponentBuilderProvider;

    private Provider<FolderFragmentSubcomponent.Builder> folderFragmentSubcomponentBuilderProvider;

    private Provider<FavoritesFragmentSubcomponent.Builder> favoritesFragmentSubcomponentBuilderProvider;

    private Provider<NoContextFragmentSubcomponent.Builder> noContextFragmentSubcomponentBuilderProvider;

    private Provider<ContextEditFragmentSubcomponent.Builder> contextEditFragmentSubcomponentBuilderProvider;

    private Provider<ProjectEditFragmentSubcomponent.Builder> projectEditFragmentSubcomponentBuilderProvider;

    private Provider<BannersFragmentSubcomponent.Builder> bannersFragmentSubcomponentBuilderProvider;

    private Provider<PromoBannerFragmentSubcomponent.Builder> promoBannerFragmentSubcomponentBuilder;

    private Provider<WebinarBannerFragmentSubcomponent.Builder> webinarBannerFragmentSubcomponentBuilder;

    private Provider<CourseBannerFragmentSubcomponent.Builder> courseBannerFragmentSubcomponentBuilder;

    private Provider<RestrictionDialogSubcomponent.Builder> restrictionDialogSubcomponentBuilderProvider;

    private Provider<IconPickerDialogSubcomponent.Builder> iconPickerDialogSubcomponentBuilderProvider;

    private Provider<CoverPickerDialogSubcomponent.Builder> coverPickerDialogSubcomponentBuilderProvider;

    /**
     * Captured by the anonymous providers in initialize, so each builder receives this child and,
     * through it, the stored MainActivity.
     */
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl = this;

    /**
     * Root reference used by the inject step and passed to every fragment builder, so fragments
     * read the same cached services as the activity.
     */
    private final AppComponentImpl appComponentImpl;

    /**
     * The activity given to create(). Every grandchild that needs an activity reads this field, so
     * they all receive the instance this child was built for.
     */
    private final MainActivity mainActivity;

    /**
     * Runs from the constructor after appComponentImpl and mainActivity are assigned. It assigns
     * all 44 builder providers, so the map built later from these fields holds no null entry.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainActivity mainActivityParam) {
      // Every builder receives both the root, for shared services, and this child, for the stored
      // activity; the same pair is passed by every provider below.
      this.navigationFragmentSubcomponentBuilderProvider = new Provider<NavigationFragmentSubcomponent.Builder>() {
        @Override
        public NavigationFragmentSubcomponent.Builder get() {
          return new NavigationFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.browserFragmentSubcomponentBuilderProvider = new Provider<BrowserFragmentSubcomponent.Builder>() {
        @Override
        public BrowserFragmentSubcomponent.Builder get() {
          return new BrowserFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.printPreviewFragmentDialogSubcomponentBuilderProvider = new Provider<PrintPreviewFragmentDialogSubcomponent.Builder>() {
        @Override
        public PrintPreviewFragmentDialogSubcomponent.Builder get() {
          return new PrintPreviewFragmentDialogSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.chaosBoxFragmentSubcomponentBuilderProvider = new Provider<ChaosBoxFragmentSubcomponent.Builder>() {
        @Override
        public ChaosBoxFragmentSubcomponent.Builder get() {
          return new ChaosBoxFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.dailyPlanFragmentSubcomponentBuilderProvider = new Provider<DailyPlanFragmentSubcomponent.Builder>() {
        @Override
        public DailyPlanFragmentSubcomponent.Builder get() {
          return new DailyPlanFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.taskViewFragmentSubcomponentBuilderProvider = new Provider<TaskViewFragmentSubcomponent.Builder>() {
        @Override
        public TaskViewFragmentSubcomponent.Builder get() {
          return new TaskViewFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.taskEditFragmentSubcomponentBuilderProvider = new Provider<TaskEditFragmentSubcomponent.Builder>() {
        @Override
        public TaskEditFragmentSubcomponent.Builder get() {
          return new TaskEditFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      // TaskEditMain, Meta and Notifications have entries separate from TaskEdit itself, because
      // the dispatching injector looks up the instance's own runtime class and a parent class's
      // entry does not cover a subclass or sibling.
      this.taskEditMainFragmentSubcomponentBuilderProvider = new Provider<TaskEditMainFragmentSubcomponent.Builder>() {
        @Override
        public TaskEditMainFragmentSubcomponent.Builder get() {
          return new TaskEditMainFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.taskEditMetaFragmentSubcomponentBuilderProvider = new Provider<TaskEditMetaFragmentSubcomponent.Builder>() {
        @Override
        public TaskEditMetaFragmentSubcomponent.Builder get() {
          return new TaskEditMetaFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.taskEditNotificationsFragmentSubcomponentBuilderProvider = new Provider<TaskEditNotificationsFragmentSubcomponent.Builder>() {
        @Override
        public TaskEditNotificationsFragmentSubcomponent.Builder get() {
          return new TaskEditNotificationsFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.methodItemsFragmentSubcomponentBuilderProvider = new Provider<MethodItemsFragmentSubcomponent.Builder>() {
        @Override
        public MethodItemsFragmentSubcomponent.Builder get() {
          return new MethodItemsFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.methodCoursesFragmentSubcomponentBuilderProvider = new Provider<MethodCoursesFragmentSubcomponent.Builder>() {
        @Override
        public MethodCoursesFragmentSubcomponent.Builder get() {
          return new MethodCoursesFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.methodArticlesFragmentSubcomponentBuilderProvider = new Provider<MethodArticlesFragmentSubcomponent.Builder>() {
        @Override
        public MethodArticlesFragmentSubcomponent.Builder get() {
          return new MethodArticlesFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.methodFragmentSubcomponentBuilderProvider = new Provider<MethodFragmentSubcomponent.Builder>() {
        @Override
        public MethodFragmentSubcomponent.Builder get() {
          return new MethodFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.downloadBookFragmentSubcomponentBuilderProvider = new Provider<DownloadBookFragmentSubcomponent.Builder>() {
        @Override
        public DownloadBookFragmentSubcomponent.Builder get() {
          return new DownloadBookFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      // The five settings screens each have their own builder although their inject steps set the
      // same three fields, because lookups match the fragment's own class.
      this.settingsFragmentSubcomponentBuilderProvider = new Provider<SettingsFragmentSubcomponent.Builder>() {
        @Override
        public SettingsFragmentSubcomponent.Builder get() {
          return new SettingsFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.settingsGeneralFragmentSubcomponentBuilder = new Provider<SettingsGeneralFragmentSubcomponent.Builder>() {
        @Override
        public SettingsGeneralFragmentSubcomponent.Builder get() {
          return new SettingsGeneralFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.settingsSyncFragmentSubcomponentBuilderProvider = new Provider<SettingsSyncFragmentSubcomponent.Builder>() {
        @Override
        public SettingsSyncFragmentSubcomponent.Builder get() {
          return new SettingsSyncFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.settingsThemeFragmentSubcomponentBuilderProvider = new Provider<SettingsThemeFragmentSubcomponent.Builder>() {
        @Override
        public SettingsThemeFragmentSubcomponent.Builder get() {
          return new SettingsThemeFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.settingsViewFragmentSubcomponentBuilderProvider = new Provider<SettingsViewFragmentSubcomponent.Builder>() {
        @Override
        public SettingsViewFragmentSubcomponent.Builder get() {
          return new SettingsViewFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.accountFragmentSubcomponentBuilderProvider = new Provider<AccountFragmentSubcomponent.Builder>() {
        @Override
        public AccountFragmentSubcomponent.Builder get() {
          return new AccountFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      // LogoutDialogFragment is keyed by its own class like the fragments, so dialog fragments go
      // through this same map.
      this.logoutDialogFragmentSubcomponentBuilderProvider = new Provider<LogoutDialogFragmentSubcomponent.Builder>() {
        @Override
        public LogoutDialogFragmentSubcomponent.Builder get() {
          return new LogoutDialogFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.searchFragmentSubcomponentBuilderProvider = new Provider<SearchFragmentSubcomponent.Builder>() {
        @Override
        public SearchFragmentSubcomponent.Builder get() {
          return new SearchFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.helpFragmentSubcomponentBuilderProvider = new Provider<HelpFragmentSubcomponent.Builder>() {
        @Override
        public HelpFragmentSubcomponent.Builder get() {
          return new HelpFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.subscriptionFragmentSubcomponentBuilderProvider = new Provider<SubscriptionFragmentSubcomponent.Builder>() {
        @Override
        public SubscriptionFragmentSubcomponent.Builder get() {
          return new SubscriptionFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.premiumFragmentSubcomponentBuilderProvider = new Provider<PremiumFragmentSubcomponent.Builder>() {
        @Override
        public PremiumFragmentSubcomponent.Builder get() {
          return new PremiumFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.pinFragmentSubcomponentBuilderProvider = new Provider<PinFragmentSubcomponent.Builder>() {
        @Override
        public PinFragmentSubcomponent.Builder get() {
          return new PinFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.welcomeFirstFragmentSubcomponentBuilderProvider = new Provider<WelcomeFirstFragmentSubcomponent.Builder>() {
        @Override
        public WelcomeFirstFragmentSubcomponent.Builder get() {
          return new WelcomeFirstFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.welcomeSecondFragmentSubcomponentBuilderProvider = new Provider<WelcomeSecondFragmentSubcomponent.Builder>() {
        @Override
        public WelcomeSecondFragmentSubcomponent.Builder get() {
          return new WelcomeSecondFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.projectFragmentSubcomponentBuilderProvider = new Provider<ProjectFragmentSubcomponent.Builder>() {
        @Override
        public ProjectFragmentSubcomponent.Builder get() {
          return new ProjectFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.contextFragmentSubcomponentBuilderProvider = new Provider<ContextFragmentSubcomponent.Builder>() {
        @Override
        public ContextFragmentSubcomponent.Builder get() {
          return new ContextFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.contextsFragmentSubcomponentBuilderProvider = new Provider<ContextsFragmentSubcomponent.Builder>() {
        @Override
        public ContextsFragmentSubcomponent.Builder get() {
          return new ContextsFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.folderFragmentSubcomponentBuilderProvider = new Provider<FolderFragmentSubcomponent.Builder>() {
        @Override
        public FolderFragmentSubcomponent.Builder get() {
          return new FolderFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.favoritesFragmentSubcomponentBuilderProvider = new Provider<FavoritesFragmentSubcomponent.Builder>() {
        @Override
        public FavoritesFragmentSubcomponent.Builder get() {
          return new FavoritesFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.noContextFragmentSubcomponentBuilderProvider = new Provider<NoContextFragmentSubcomponent.Builder>() {
        @Override
        public NoContextFragmentSubcomponent.Builder get() {
          return new NoContextFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.contextEditFragmentSubcomponentBuilderProvider = new Provider<ContextEditFragmentSubcomponent.Builder>() {
        @Override
        public ContextEditFragmentSubcomponent.Builder get() {
          return new ContextEditFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.projectEditFragmentSubcomponentBuilderProvider = new Provider<ProjectEditFragmentSubcomponent.Builder>() {
        @Override
        public ProjectEditFragmentSubcomponent.Builder get() {
          return new ProjectEditFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      // The banner container and its three banner types each have their own entry, for the same
      // own-class lookup reason.
      this.bannersFragmentSubcomponentBuilderProvider = new Provider<BannersFragmentSubcomponent.Builder>() {
        @Override
        public BannersFragmentSubcomponent.Builder get() {
          return new BannersFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.promoBannerFragmentSubcomponentBuilder = new Provider<PromoBannerFragmentSubcomponent.Builder>() {
        @Override
        public PromoBannerFragmentSubcomponent.Builder get() {
          return new PromoBannerFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.webinarBannerFragmentSubcomponentBuilder = new Provider<WebinarBannerFragmentSubcomponent.Builder>() {
        @Override
        public WebinarBannerFragmentSubcomponent.Builder get() {
          return new WebinarBannerFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.courseBannerFragmentSubcomponentBuilder = new Provider<CourseBannerFragmentSubcomponent.Builder>() {
        @Override
        public CourseBannerFragmentSubcomponent.Builder get() {
          return new CourseBannerFragmentSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      // The three dialogs at the end follow the fragment pattern; only the RestrictionDialog
      // grandchild reads the stored activity.
      this.restrictionDialogSubcomponentBuilderProvider = new Provider<RestrictionDialogSubcomponent.Builder>() {
        @Override
        public RestrictionDialogSubcomponent.Builder get() {
          return new RestrictionDialogSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.iconPickerDialogSubcomponentBuilderProvider = new Provider<IconPickerDialogSubcomponent.Builder>() {
        @Override
        public IconPickerDialogSubcomponent.Builder get() {
          return new IconPickerDialogSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.coverPickerDialogSubcomponentBuilderProvider = new Provider<CoverPickerDialogSubcomponent.Builder>() {
        @Override
        public CoverPickerDialogSubcomponent.Builder get() {
          return new CoverPickerDialogSubcomponentBuilder(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
    }

    /**
     * MainActivity receives the 46-entry injector owned by this subcomponent, not the app-level
     * two-entry one. That is what lets its fragments and dialogs find their builders.
     * BillingDataSource is set last through BillingBinder, on top of the six BaseActivity
     * fields it shares with LoginActivity.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      BaseActivityInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      // Each get() goes through the root's cached providers; if MainActivity is the first
      // consumer, these calls are where analytics, the API client and the rest are actually built.
      BaseActivityInjector.injectAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      BaseActivityInjector.injectApiClient(instance, appComponentImpl.provideApiClientProvider.get());
      BaseActivityInjector.injectAppExecutors(instance, appComponentImpl.appExecutorsProvider.get());
      BaseActivityInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      BaseActivityInjector.injectGtdRepository(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      BaseActivityInjector.injectSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      BillingBinder.setBillingDataSource(instance, appComponentImpl.provideBillingDataSourceProvider.get());
      return instance;
    }

    /**
     * Stores the root and the activity before initialize runs, so the builders created by its
     * providers can reach both through this child.
     */
    private MainActivitySubcomponentImpl(AppComponentImpl appComponentImpl, MainActivity mainActivityParam) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivity = mainActivityParam;
      initialize(mainActivityParam);
    }

    /**
     * Builds a fresh injector from a fresh map on each call. It is called once per
     * injectMainActivity, so each MainActivity holds its own injector tied to its own child.
     */
    private DispatchingAndroidInjector dispatchingAndroidInjectorOfObject() {
      return dagger.android.DispatchingAndroidInjector_Factory.newInstance(mapBuilderOfClassOfAndProviderOf2(), Collections.emptyMap());
    }

    /**
     * Starts with the root's MainActivity and LoginActivity entries so activity lookups through
     * this injector still resolve, then adds the 44 fragment and dialog entries, 46 in total,
     * matching the size hint. A new fragment type needs a field, a provider in initialize and a
     * put here; without the put, injecting that fragment through this map fails.
     */
    private Map mapBuilderOfClassOfAndProviderOf2() {
      return MapBuilder.<Class<?>, Provider<?>>newMapBuilder(46).put(MainActivity.class, appComponentImpl.mainActivityBuilderProvider).put(LoginActivity.class, appComponentImpl.loginActivityBuilderProvider).put(NavigationFragment.class, navigationFragmentSubcomponentBuilderProvider).put(BrowserFragment.class, browserFragmentSubcomponentBuilderProvider).put(PrintPreviewFragmentDialog.class, printPreviewFragmentDialogSubcomponentBuilderProvider).put(ChaosBoxFragment.class, chaosBoxFragmentSubcomponentBuilderProvider).put(DailyPlanFragment.class, dailyPlanFragmentSubcomponentBuilderProvider).put(TaskViewFragment.class, taskViewFragmentSubcomponentBuilderProvider).put(TaskEditFragment.class, taskEditFragmentSubcomponentBuilderProvider).put(TaskEditMainFragment.class, taskEditMainFragmentSubcomponentBuilderProvider).put(TaskEditMetaFragment.class, taskEditMetaFragmentSubcomponentBuilderProvider).put(TaskEditNotificationsFragment.class, taskEditNotificationsFragmentSubcomponentBuilderProvider).put(MethodItemsFragment.class, methodItemsFragmentSubcomponentBuilderProvider).put(MethodCoursesFragment.class, methodCoursesFragmentSubcomponentBuilderProvider).put(MethodArticlesFragment.class, methodArticlesFragmentSubcomponentBuilderProvider).put(MethodFragment.class, methodFragmentSubcomponentBuilderProvider).put(DownloadBookFragment.class, downloadBookFragmentSubcomponentBuilderProvider).put(SettingsFragment.class, settingsFragmentSubcomponentBuilderProvider).put(SettingsGeneralFragment.class, settingsGeneralFragmentSubcomponentBuilder).put(SettingsSyncFragment.class, settingsSyncFragmentSubcomponentBuilderProvider).put(SettingsThemeFragment.class, settingsThemeFragmentSubcomponentBuilderProvider).put(SettingsViewFragment.class, settingsViewFragmentSubcomponentBuilderProvider).put(AccountFragment.class, accountFragmentSubcomponentBuilderProvider).put(LogoutDialogFragment.class, logoutDialogFragmentSubcomponentBuilderProvider).put(SearchFragment.class, searchFragmentSubcomponentBuilderProvider).put(HelpFragment.class, helpFragmentSubcomponentBuilderProvider).put(SubscriptionFragment.class, subscriptionFragmentSubcomponentBuilderProvider).put(PremiumFragment.class, premiumFragmentSubcomponentBuilderProvider).put(PinFragment.class, pinFragmentSubcomponentBuilderProvider).put(WelcomeFirstFragment.class, welcomeFirstFragmentSubcomponentBuilderProvider).put(WelcomeSecondFragment.class, welcomeSecondFragmentSubcomponentBuilderProvider).put(ProjectFragment.class, projectFragmentSubcomponentBuilderProvider).put(ContextFragment.class, contextFragmentSubcomponentBuilderProvider).put(ContextsFragment.class, contextsFragmentSubcomponentBuilderProvider).put(FolderFragment.class, folderFragmentSubcomponentBuilderProvider).put(FavoritesFragment.class, favoritesFragmentSubcomponentBuilderProvider).put(NoContextFragment.class, noContextFragmentSubcomponentBuilderProvider).put(ContextEditFragment.class, contextEditFragmentSubcomponentBuilderProvider).put(ProjectEditFragment.class, projectEditFragmentSubcomponentBuilderProvider).put(BannersFragment.class, bannersFragmentSubcomponentBuilderProvider).put(PromoBannerFragment.class, promoBannerFragmentSubcomponentBuilder).put(WebinarBannerFragment.class, webinarBannerFragmentSubcomponentBuilder).put(CourseBannerFragment.class, courseBannerFragmentSubcomponentBuilder).put(RestrictionDialog.class, restrictionDialogSubcomponentBuilderProvider).put(IconPickerDialog.class, iconPickerDialogSubcomponentBuilderProvider).put(CoverPickerDialog.class, coverPickerDialogSubcomponentBuilderProvider).build();
    }

    /**
     * Delegates to injectMainActivity. Grandchildren later receive the mainActivity stored by
     * create(), not this argument.
     */
    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }
  }

  /**
   * Grandchild for one CoverPickerDialog. It sets a single field from the root and takes nothing
   * from the MainActivity child except the reference it is given.
   */
  private static final class CoverPickerDialogSubcomponentImpl implements CoverPickerDialogSubcomponent {
    private final CoverPickerDialogSubcomponentImpl coverPickerDialogSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Called only from CoverPickerDialogSubcomponentBuilder.create, after that method rejects a
     * null dialog.
     */
    private CoverPickerDialogSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, CoverPickerDialog dialog) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * The dialog's only dependency is the root's cached AppSettings, handed over through
     * CoverPickerDialogInjector.injectAppStorage; the activity is not given to it.
     */
    private CoverPickerDialog injectCoverPickerDialog2(CoverPickerDialog instance) {
      CoverPickerDialogInjector.injectAppStorage(instance, appComponentImpl.provideAppSettingsProvider.get());
      return instance;
    }

    /**
     * Framework-facing entry; the helper returns the same object, and the result is dropped.
     */
    @Override
    public void inject(CoverPickerDialog dialog) {
      injectCoverPickerDialog2(dialog);
    }
  }

  /**
   * Same shape as the cover picker grandchild, but the field is set through IconPickerBinder
   * rather than an Injector helper.
   */
  private static final class IconPickerDialogSubcomponentImpl implements IconPickerDialogSubcomponent {
    private final IconPickerDialogSubcomponentImpl iconPickerDialogSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Reached only through IconPickerDialogSubcomponentBuilder.create, which has already checked
     * the dialog for null.
     */
    private IconPickerDialogSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, IconPickerDialog dialog) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Passes the cached AppSettings, so every icon picker shares one AppSettings object with the
     * activity and the other fragments.
     */
    private IconPickerDialog injectIconPickerDialog2(IconPickerDialog instance) {
      IconPickerBinder.setAppStorage(instance, appComponentImpl.provideAppSettingsProvider.get());
      return instance;
    }

    /**
     * Delegates to the inject helper; no other field of the dialog is touched.
     */
    @Override
    public void inject(IconPickerDialog dialog) {
      injectIconPickerDialog2(dialog);
    }
  }

  /**
   * Grandchild whose only job is to give a RestrictionDialog the activity its parent child was
   * created for.
   */
  private static final class RestrictionDialogSubcomponentImpl implements RestrictionDialogSubcomponent {
    private final RestrictionDialogSubcomponentImpl restrictionDialogSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Keeps the root and the MainActivity child; the latter is the source of the activity set
     * below.
     */
    private RestrictionDialogSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, RestrictionDialog dialog) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Reads mainActivity from the parent child rather than from any provider, so the dialog is
     * tied to that specific activity instance; no root service is injected.
     */
    private RestrictionDialog injectRestrictionDialog2(RestrictionDialog instance) {
      RestrictionDialogInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      return instance;
    }

    /**
     * Delegates to the helper; the returned instance is the same dialog and is dropped.
     */
    @Override
    public void inject(RestrictionDialog dialog) {
      injectRestrictionDialog2(dialog);
    }
  }

  /**
   * Banner grandchild that, unlike the webinar and promo banners, also receives AppSettings.
   */
  private static final class CourseBannerFragmentSubcomponentImpl implements CourseBannerFragmentSubcomponent {
    private final CourseBannerFragmentSubcomponentImpl courseBannerFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Sets the stored activity and then the cached AppSettings through CourseBannerFragmentFields;
     * neither value depends on the other.
     */
    private CourseBannerFragment injectCourseBannerFragment2(CourseBannerFragment instance) {
      CourseBannerFragmentFields.setMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      CourseBannerFragmentFields.setAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      return instance;
    }

    /**
     * Built by CourseBannerFragmentSubcomponentBuilder.create after a null check on the fragment.
     */
    private CourseBannerFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, CourseBannerFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(CourseBannerFragment fragment) {
      injectCourseBannerFragment2(fragment);
    }
  }

  /**
   * Banner grandchild that passes on only the stored activity.
   */
  private static final class WebinarBannerFragmentSubcomponentImpl implements WebinarBannerFragmentSubcomponent {
    private final WebinarBannerFragmentSubcomponentImpl webinarBannerFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Keeps the root and the MainActivity child; the root is not read by this grandchild's inject
     * step.
     */
    private WebinarBannerFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, WebinarBannerFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * The activity comes from the parent child, so a webinar banner injected under a given
     * MainActivity receives that same activity.
     */
    private WebinarBannerFragment injectWebinarBannerFragment2(WebinarBannerFragment instance) {
      WebinarBannerFragmentFields.setMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      return instance;
    }

    /**
     * Delegates to the helper; nothing else is set.
     */
    @Override
    public void inject(WebinarBannerFragment fragment) {
      injectWebinarBannerFragment2(fragment);
    }
  }

  /**
   * Promo banner grandchild; like the webinar banner it receives only the activity.
   */
  private static final class PromoBannerFragmentSubcomponentImpl implements PromoBannerFragmentSubcomponent {
    private final PromoBannerFragmentSubcomponentImpl promoBannerFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Created by PromoBannerFragmentSubcomponentBuilder.create once the fragment has passed its
     * null check.
     */
    private PromoBannerFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, PromoBannerFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * PromoBannerFragmentFields.setMainActivity receives the activity stored in the MainActivity
     * child at its creation.
     */
    private PromoBannerFragment injectPromoBannerFragment2(PromoBannerFragment instance) {
      PromoBannerFragmentFields.setMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      return instance;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(PromoBannerFragment fragment) {
      injectPromoBannerFragment2(fragment);
    }
  }

  /**
   * Grandchild for the banner container. The three banner types inside it have their own map
   * entries and are injected by their own grandchildren.
   */
  private static final class BannersFragmentSubcomponentImpl implements BannersFragmentSubcomponent {
    private final BannersFragmentSubcomponentImpl bannersFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Stores the pair passed from its builder; the container's inject step reads only the
     * MainActivity child.
     */
    private BannersFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, BannersFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * BannersFragmentFields receives just the activity; no shared service is passed to the
     * container.
     */
    private BannersFragment injectBannersFragment2(BannersFragment instance) {
      BannersFragmentFields.setMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      return instance;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(BannersFragment fragment) {
      injectBannersFragment2(fragment);
    }
  }

  /**
   * One of three grandchildren built on BaseEntryFragmentInjector, with ContextEdit and TaskEdit;
   * all three receive the same six values in the same order.
   */
  private static final class ProjectEditFragmentSubcomponentImpl implements ProjectEditFragmentSubcomponent {
    private final ProjectEditFragmentSubcomponentImpl projectEditFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Context, analytics, settings, repository and notification helper all come from root
     * providers and the activity from the parent child; after its first get(), each provider
     * returns its cached instance.
     */
    private ProjectEditFragment injectProjectEditFragment2(ProjectEditFragment instance) {
      BaseEntryFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      BaseEntryFragmentInjector.injectContext(instance, appComponentImpl.provideContextProvider.get());
      BaseEntryFragmentInjector.injectAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      BaseEntryFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      BaseEntryFragmentInjector.injectGtdRepository(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      BaseEntryFragmentInjector.injectNotificationHelper(instance, appComponentImpl.provideNotificationHelperProvider.get());
      return instance;
    }

    /**
     * Created by ProjectEditFragmentSubcomponentBuilder.create after that method rejects a null
     * fragment.
     */
    private ProjectEditFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, ProjectEditFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(ProjectEditFragment fragment) {
      injectProjectEditFragment2(fragment);
    }
  }

  /**
   * Second BaseEntryFragmentInjector grandchild; its inject step matches ProjectEdit's line for
   * line.
   */
  private static final class ContextEditFragmentSubcomponentImpl implements ContextEditFragmentSubcomponent {
    private final ContextEditFragmentSubcomponentImpl contextEditFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Uses the BaseEntry helpers, so any field added to that base has to be set in all three of
     * its grandchildren to reach every entry screen.
     */
    private ContextEditFragment injectContextEditFragment2(ContextEditFragment instance) {
      BaseEntryFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      BaseEntryFragmentInjector.injectContext(instance, appComponentImpl.provideContextProvider.get());
      BaseEntryFragmentInjector.injectAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      BaseEntryFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      BaseEntryFragmentInjector.injectGtdRepository(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      BaseEntryFragmentInjector.injectNotificationHelper(instance, appComponentImpl.provideNotificationHelperProvider.get());
      return instance;
    }

    /**
     * Stores the root and the MainActivity child handed over by
     * ContextEditFragmentSubcomponentBuilder.
     */
    private ContextEditFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, ContextEditFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(ContextEditFragment fragment) {
      injectContextEditFragment2(fragment);
    }
  }

  /**
   * One of eight list-style grandchildren filled through UniversalFragmentFieldSetters with the
   * same seven values: NoContext, Favorites, Folder, Contexts, Context, Project, DailyPlan and
   * ChaosBox.
   */
  private static final class NoContextFragmentSubcomponentImpl implements NoContextFragmentSubcomponent {
    private final NoContextFragmentSubcomponentImpl noContextFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * setDatabaseManager receives the GtdRepository and setNotificationManager the
     * NotificationHelper; the setter names differ from the types, so match them by argument when
     * editing.
     */
    private NoContextFragment injectNoContextFragment2(NoContextFragment instance) {
      UniversalFragmentFieldSetters.setAppContext(instance, appComponentImpl.provideContextProvider.get());
      UniversalFragmentFieldSetters.setMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      UniversalFragmentFieldSetters.setAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      UniversalFragmentFieldSetters.setAppStorage(instance, appComponentImpl.provideAppSettingsProvider.get());
      UniversalFragmentFieldSetters.setSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      UniversalFragmentFieldSetters.setDatabaseManager(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      UniversalFragmentFieldSetters.setNotificationManager(instance, appComponentImpl.provideNotificationHelperProvider.get());
      return instance;
    }

    /**
     * Created by NoContextFragmentSubcomponentBuilder.create after a null check.
     */
    private NoContextFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, NoContextFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(NoContextFragment fragment) {
      injectNoContextFragment2(fragment);
    }
  }

  /**
   * Universal-setter grandchild for FavoritesFragment; its seven values match the other seven list
   * fragments.
   */
  private static final class FavoritesFragmentSubcomponentImpl implements FavoritesFragmentSubcomponent {
    private final FavoritesFragmentSubcomponentImpl favoritesFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * The application Context is set first, then the activity and five cached services; each
     * setter stands alone, so the order carries no dependency.
     */
    private FavoritesFragment injectFavoritesFragment2(FavoritesFragment instance) {
      UniversalFragmentFieldSetters.setAppContext(instance, appComponentImpl.provideContextProvider.get());
      UniversalFragmentFieldSetters.setMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      UniversalFragmentFieldSetters.setAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      UniversalFragmentFieldSetters.setAppStorage(instance, appComponentImpl.provideAppSettingsProvider.get());
      UniversalFragmentFieldSetters.setSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      UniversalFragmentFieldSetters.setDatabaseManager(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      UniversalFragmentFieldSetters.setNotificationManager(instance, appComponentImpl.provideNotificationHelperProvider.get());
      return instance;
    }

    /**
     * Stores the pair given by FavoritesFragmentSubcomponentBuilder.
     */
    private FavoritesFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, FavoritesFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(FavoritesFragment fragment) {
      injectFavoritesFragment2(fragment);
    }
  }

  /**
   * Universal-setter grandchild for FolderFragment.
   */
  private static final class FolderFragmentSubcomponentImpl implements FolderFragmentSubcomponent {
    private final FolderFragmentSubcomponentImpl folderFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Same seven values as the other list fragments; the activity is the one stored in the parent
     * child, the rest come from the root.
     */
    private FolderFragment injectFolderFragment2(FolderFragment instance) {
      UniversalFragmentFieldSetters.setAppContext(instance, appComponentImpl.provideContextProvider.get());
      UniversalFragmentFieldSetters.setMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      UniversalFragmentFieldSetters.setAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      UniversalFragmentFieldSetters.setAppStorage(instance, appComponentImpl.provideAppSettingsProvider.get());
      UniversalFragmentFieldSetters.setSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      UniversalFragmentFieldSetters.setDatabaseManager(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      UniversalFragmentFieldSetters.setNotificationManager(instance, appComponentImpl.provideNotificationHelperProvider.get());
      return instance;
    }

    /**
     * Created by FolderFragmentSubcomponentBuilder.create after its null check.
     */
    private FolderFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, FolderFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(FolderFragment fragment) {
      injectFolderFragment2(fragment);
    }
  }

  /**
   * Universal-setter grandchild for ContextsFragment, which is a separate map key from
   * ContextFragment.
   */
  private static final class ContextsFragmentSubcomponentImpl implements ContextsFragmentSubcomponent {
    private final ContextsFragmentSubcomponentImpl contextsFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Passes the app Context through setAppContext and the AppSettings through setAppStorage,
     * along with the activity, analytics, sync manager, repository and notification helper.
     */
    private ContextsFragment injectContextsFragment2(ContextsFragment instance) {
      UniversalFragmentFieldSetters.setAppContext(instance, appComponentImpl.provideContextProvider.get());
      UniversalFragmentFieldSetters.setMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      UniversalFragmentFieldSetters.setAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      UniversalFragmentFieldSetters.setAppStorage(instance, appComponentImpl.provideAppSettingsProvider.get());
      UniversalFragmentFieldSetters.setSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      UniversalFragmentFieldSetters.setDatabaseManager(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      UniversalFragmentFieldSetters.setNotificationManager(instance, appComponentImpl.provideNotificationHelperProvider.get());
      return instance;
    }

    /**
     * Stores the pair given by ContextsFragmentSubcomponentBuilder.
     */
    private ContextsFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, ContextsFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(ContextsFragment fragment) {
      injectContextsFragment2(fragment);
    }
  }

  /**
   * Universal-setter grandchild for ContextFragment.
   */
  private static final class ContextFragmentSubcomponentImpl implements ContextFragmentSubcomponent {
    private final ContextFragmentSubcomponentImpl contextFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Same seven values as the other list fragments, taken from the root providers and the parent
     * child.
     */
    private ContextFragment injectContextFragment2(ContextFragment instance) {
      UniversalFragmentFieldSetters.setAppContext(instance, appComponentImpl.provideContextProvider.get());
      UniversalFragmentFieldSetters.setMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      UniversalFragmentFieldSetters.setAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      UniversalFragmentFieldSetters.setAppStorage(instance, appComponentImpl.provideAppSettingsProvider.get());
      UniversalFragmentFieldSetters.setSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      UniversalFragmentFieldSetters.setDatabaseManager(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      UniversalFragmentFieldSetters.setNotificationManager(instance, appComponentImpl.provideNotificationHelperProvider.get());
      return instance;
    }

    /**
     * Created by ContextFragmentSubcomponentBuilder.create after its null check.
     */
    private ContextFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, ContextFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(ContextFragment fragment) {
      injectContextFragment2(fragment);
    }
  }

  /**
   * Universal-setter grandchild for ProjectFragment; ProjectEditFragment uses the BaseEntry
   * helpers instead.
   */
  private static final class ProjectFragmentSubcomponentImpl implements ProjectFragmentSubcomponent {
    private final ProjectFragmentSubcomponentImpl projectFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * The repository reaches this fragment through setDatabaseManager and the notification helper
     * through setNotificationManager.
     */
    private ProjectFragment injectProjectFragment2(ProjectFragment instance) {
      UniversalFragmentFieldSetters.setAppContext(instance, appComponentImpl.provideContextProvider.get());
      UniversalFragmentFieldSetters.setMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      UniversalFragmentFieldSetters.setAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      UniversalFragmentFieldSetters.setAppStorage(instance, appComponentImpl.provideAppSettingsProvider.get());
      UniversalFragmentFieldSetters.setSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      UniversalFragmentFieldSetters.setDatabaseManager(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      UniversalFragmentFieldSetters.setNotificationManager(instance, appComponentImpl.provideNotificationHelperProvider.get());
      return instance;
    }

    /**
     * Stores the pair given by ProjectFragmentSubcomponentBuilder.
     */
    private ProjectFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, ProjectFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(ProjectFragment fragment) {
      injectProjectFragment2(fragment);
    }
  }

  /**
   * WelcomeSecondFragment grandchild; unlike WelcomeFirst it also receives settings and billing.
   */
  private static final class WelcomeSecondFragmentSubcomponentImpl implements WelcomeSecondFragmentSubcomponent {
    private final WelcomeSecondFragmentSubcomponentImpl welcomeSecondFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Settings and billing come from the root's cached providers, so this fragment sees the same
     * BillingDataSource as MainActivity; the activity comes from the parent child.
     */
    private WelcomeSecondFragment injectWelcomeSecondFragment2(WelcomeSecondFragment instance) {
      WelcomeSecondFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      WelcomeSecondFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      WelcomeSecondFragmentInjector.injectBillingDataSource(instance, appComponentImpl.provideBillingDataSourceProvider.get());
      return instance;
    }

    /**
     * Created by WelcomeSecondFragmentSubcomponentBuilder.create after a null check.
     */
    private WelcomeSecondFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, WelcomeSecondFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(WelcomeSecondFragment fragment) {
      injectWelcomeSecondFragment2(fragment);
    }
  }

  /**
   * WelcomeFirstFragment grandchild that passes on only the activity.
   */
  private static final class WelcomeFirstFragmentSubcomponentImpl implements WelcomeFirstFragmentSubcomponent {
    private final WelcomeFirstFragmentSubcomponentImpl welcomeFirstFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Stores the pair given by WelcomeFirstFragmentSubcomponentBuilder.
     */
    private WelcomeFirstFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, WelcomeFirstFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * No root service is read; the single value is the activity stored in the parent child.
     */
    private WelcomeFirstFragment injectWelcomeFirstFragment2(WelcomeFirstFragment instance) {
      WelcomeFirstFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      return instance;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(WelcomeFirstFragment fragment) {
      injectWelcomeFirstFragment2(fragment);
    }
  }

  /**
   * One of three grandchildren, with the two picker dialogs, that receive no MainActivity; its
   * five values all come from root providers.
   */
  private static final class PinFragmentSubcomponentImpl implements PinFragmentSubcomponent {
    private final PinFragmentSubcomponentImpl pinFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Executors, settings, analytics, repository and sync manager are all the root's cached
     * instances, shared with both activities.
     */
    private PinFragment injectPinFragment2(PinFragment instance) {
      PinFragmentInjector.injectAppExecutors(instance, appComponentImpl.appExecutorsProvider.get());
      PinFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      PinFragmentInjector.injectAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      PinFragmentInjector.injectGtdRepository(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      PinFragmentInjector.injectSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      return instance;
    }

    /**
     * Created by PinFragmentSubcomponentBuilder.create after its null check.
     */
    private PinFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, PinFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(PinFragment fragment) {
      injectPinFragment2(fragment);
    }
  }

  /**
   * PremiumFragment grandchild; its four values match SubscriptionFragment's.
   */
  private static final class PremiumFragmentSubcomponentImpl implements PremiumFragmentSubcomponent {
    private final PremiumFragmentSubcomponentImpl premiumFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * The activity comes from the parent child; executors and settings from the root.
     */
    private PremiumFragment injectPremiumFragment2(PremiumFragment instance) {
      PremiumFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      PremiumFragmentInjector.injectAppExecutors(instance, appComponentImpl.appExecutorsProvider.get());
      PremiumFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      // BillingDataSource is the memoized instance, the same one MainActivity received through
      // BillingBinder.
      PremiumFragmentInjector.injectBillingDataSource(instance, appComponentImpl.provideBillingDataSourceProvider.get());
      return instance;
    }

    /**
     * Stores the pair given by PremiumFragmentSubcomponentBuilder.
     */
    private PremiumFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, PremiumFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(PremiumFragment fragment) {
      injectPremiumFragment2(fragment);
    }
  }

  /**
   * SubscriptionFragment grandchild with the same four values as PremiumFragment.
   */
  private static final class SubscriptionFragmentSubcomponentImpl implements SubscriptionFragmentSubcomponent {
    private final SubscriptionFragmentSubcomponentImpl subscriptionFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Billing is the root's cached instance, so purchase state read here comes from the object
     * shared with MainActivity and PremiumFragment.
     */
    private SubscriptionFragment injectSubscriptionFragment2(SubscriptionFragment instance) {
      SubscriptionFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      SubscriptionFragmentInjector.injectAppExecutors(instance, appComponentImpl.appExecutorsProvider.get());
      SubscriptionFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      SubscriptionFragmentInjector.injectBillingDataSource(instance, appComponentImpl.provideBillingDataSourceProvider.get());
      return instance;
    }

    /**
     * Created by SubscriptionFragmentSubcomponentBuilder.create after its null check.
     */
    private SubscriptionFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, SubscriptionFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(SubscriptionFragment fragment) {
      injectSubscriptionFragment2(fragment);
    }
  }

  /**
   * HelpFragment grandchild receiving the activity, analytics and settings.
   */
  private static final class HelpFragmentSubcomponentImpl implements HelpFragmentSubcomponent {
    private final HelpFragmentSubcomponentImpl helpFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Analytics and settings are cached root services; the activity is the one stored by the
     * parent child.
     */
    private HelpFragment injectHelpFragment2(HelpFragment instance) {
      HelpFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      HelpFragmentInjector.injectAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      HelpFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      return instance;
    }

    /**
     * Stores the pair given by HelpFragmentSubcomponentBuilder.
     */
    private HelpFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, HelpFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(HelpFragment fragment) {
      injectHelpFragment2(fragment);
    }
  }

  /**
   * SearchFragment grandchild; with seven values it is among the widest injections.
   */
  private static final class SearchFragmentSubcomponentImpl implements SearchFragmentSubcomponent {
    private final SearchFragmentSubcomponentImpl searchFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Mixes five root services, the app Context and the activity; every root value is shared with
     * the list fragments, so search and lists read one repository.
     */
    private SearchFragment injectSearchFragment2(SearchFragment instance) {
      SearchFragmentInjector.injectAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      SearchFragmentInjector.injectContext(instance, appComponentImpl.provideContextProvider.get());
      SearchFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      SearchFragmentInjector.injectAppExecutors(instance, appComponentImpl.appExecutorsProvider.get());
      SearchFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      SearchFragmentInjector.injectGtdRepository(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      SearchFragmentInjector.injectNotificationHelper(instance, appComponentImpl.provideNotificationHelperProvider.get());
      return instance;
    }

    /**
     * Created by SearchFragmentSubcomponentBuilder.create after its null check.
     */
    private SearchFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, SearchFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(SearchFragment fragment) {
      injectSearchFragment2(fragment);
    }
  }

  /**
   * LogoutDialogFragment grandchild receiving the activity, settings and sync manager.
   */
  private static final class LogoutDialogFragmentSubcomponentImpl implements LogoutDialogFragmentSubcomponent {
    private final LogoutDialogFragmentSubcomponentImpl logoutDialogFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * The settings object arrives through injectAppStorage and is the same cached AppSettings the
     * activity holds.
     */
    private LogoutDialogFragment injectLogoutDialogFragment2(LogoutDialogFragment instance) {
      LogoutDialogInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      LogoutDialogInjector.injectAppStorage(instance, appComponentImpl.provideAppSettingsProvider.get());
      LogoutDialogInjector.injectSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      return instance;
    }

    /**
     * Stores the pair given by LogoutDialogFragmentSubcomponentBuilder.
     */
    private LogoutDialogFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, LogoutDialogFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(LogoutDialogFragment fragment) {
      injectLogoutDialogFragment2(fragment);
    }
  }

  /**
   * AccountFragment grandchild receiving the activity and four root services, billing among them.
   */
  private static final class AccountFragmentSubcomponentImpl implements AccountFragmentSubcomponent {
    private final AccountFragmentSubcomponentImpl accountFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Repository, settings, billing and sync manager are cached root instances; the activity is
     * the parent child's stored one.
     */
    private AccountFragment injectAccountFragment2(AccountFragment instance) {
      AccountFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      AccountFragmentInjector.injectGtdRepository(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      AccountFragmentInjector.injectAppStorage(instance, appComponentImpl.provideAppSettingsProvider.get());
      AccountFragmentInjector.injectBillingDataSource(instance, appComponentImpl.provideBillingDataSourceProvider.get());
      AccountFragmentInjector.injectSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      return instance;
    }

    /**
     * Created by AccountFragmentSubcomponentBuilder.create after its null check.
     */
    private AccountFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, AccountFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(AccountFragment fragment) {
      injectAccountFragment2(fragment);
    }
  }

  /**
   * One of five settings grandchildren built on BaseFragmentInjector; all five set the activity,
   * settings and sync manager.
   */
  private static final class SettingsViewFragmentSubcomponentImpl implements SettingsViewFragmentSubcomponent {
    private final SettingsViewFragmentSubcomponentImpl settingsViewFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Same three values as the other settings screens; a field added to the BaseFragment helpers
     * has to be set in all five.
     */
    private SettingsViewFragment injectSettingsViewFragment2(SettingsViewFragment instance) {
      BaseFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      BaseFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      BaseFragmentInjector.injectSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      return instance;
    }

    /**
     * Stores the pair given by SettingsViewFragmentSubcomponentBuilder.
     */
    private SettingsViewFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, SettingsViewFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(SettingsViewFragment fragment) {
      injectSettingsViewFragment2(fragment);
    }
  }

  /**
   * BaseFragmentInjector grandchild for the theme settings screen.
   */
  private static final class SettingsThemeFragmentSubcomponentImpl implements SettingsThemeFragmentSubcomponent {
    private final SettingsThemeFragmentSubcomponentImpl settingsThemeFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Activity from the parent child, settings and sync manager from the root.
     */
    private SettingsThemeFragment injectSettingsThemeFragment2(SettingsThemeFragment instance) {
      BaseFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      BaseFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      BaseFragmentInjector.injectSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      return instance;
    }

    /**
     * Created by SettingsThemeFragmentSubcomponentBuilder.create after its null check.
     */
    private SettingsThemeFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, SettingsThemeFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(SettingsThemeFragment fragment) {
      injectSettingsThemeFragment2(fragment);
    }
  }

  /**
   * BaseFragmentInjector grandchild for the sync settings screen.
   */
  private static final class SettingsSyncFragmentSubcomponentImpl implements SettingsSyncFragmentSubcomponent {
    private final SettingsSyncFragmentSubcomponentImpl settingsSyncFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * The sync manager handed here is the root's cached one, the same object MainActivity
     * received.
     */
    private SettingsSyncFragment injectSettingsSyncFragment2(SettingsSyncFragment instance) {
      BaseFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      BaseFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      BaseFragmentInjector.injectSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      return instance;
    }

    /**
     * Stores the pair given by SettingsSyncFragmentSubcomponentBuilder.
     */
    private SettingsSyncFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, SettingsSyncFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(SettingsSyncFragment fragment) {
      injectSettingsSyncFragment2(fragment);
    }
  }

  /**
   * BaseFragmentInjector grandchild for the general settings screen.
   */
  private static final class SettingsGeneralFragmentSubcomponentImpl implements SettingsGeneralFragmentSubcomponent {
    private final SettingsGeneralFragmentSubcomponentImpl settingsGeneralFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Same three values as the other settings screens, in the same order.
     */
    private SettingsGeneralFragment injectSettingsGeneralFragment2(
        SettingsGeneralFragment instance) {
      BaseFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      BaseFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      BaseFragmentInjector.injectSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      return instance;
    }

    /**
     * Created by SettingsGeneralFragmentSubcomponentBuilder.create after its null check.
     */
    private SettingsGeneralFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, SettingsGeneralFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(SettingsGeneralFragment fragment) {
      injectSettingsGeneralFragment2(fragment);
    }
  }

  /**
   * BaseFragmentInjector grandchild for the top-level SettingsFragment.
   */
  private static final class SettingsFragmentSubcomponentImpl implements SettingsFragmentSubcomponent {
    private final SettingsFragmentSubcomponentImpl settingsFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Sets the activity, settings and sync manager, as its four sibling settings screens do.
     */
    private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
      BaseFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      BaseFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      BaseFragmentInjector.injectSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      return instance;
    }

    /**
     * Stores the pair given by SettingsFragmentSubcomponentBuilder.
     */
    private SettingsFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, SettingsFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(SettingsFragment fragment) {
      injectSettingsFragment2(fragment);
    }
  }

  /**
   * DownloadBookFragment grandchild receiving the activity and settings.
   */
  private static final class DownloadBookFragmentSubcomponentImpl implements DownloadBookFragmentSubcomponent {
    private final DownloadBookFragmentSubcomponentImpl downloadBookFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Two values only: the parent child's activity and the root's cached AppSettings.
     */
    private DownloadBookFragment injectDownloadBookFragment2(DownloadBookFragment instance) {
      DownloadBookFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      DownloadBookFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      return instance;
    }

    /**
     * Created by DownloadBookFragmentSubcomponentBuilder.create after its null check.
     */
    private DownloadBookFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, DownloadBookFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(DownloadBookFragment fragment) {
      injectDownloadBookFragment2(fragment);
    }
  }

  /**
   * One of four Method grandchildren that each receive the activity, settings and the shared Gson.
   */
  private static final class MethodFragmentSubcomponentImpl implements MethodFragmentSubcomponent {
    private final MethodFragmentSubcomponentImpl methodFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Gson is the root's cached NetworkModule instance, so all four Method fragments parse with
     * one object.
     */
    private MethodFragment injectMethodFragment2(MethodFragment instance) {
      MethodFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      MethodFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      MethodFragmentInjector.injectGson(instance, appComponentImpl.provideGsonProvider.get());
      return instance;
    }

    /**
     * Stores the pair given by MethodFragmentSubcomponentBuilder.
     */
    private MethodFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, MethodFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(MethodFragment fragment) {
      injectMethodFragment2(fragment);
    }
  }

  /**
   * Method grandchild for the articles screen.
   */
  private static final class MethodArticlesFragmentSubcomponentImpl implements MethodArticlesFragmentSubcomponent {
    private final MethodArticlesFragmentSubcomponentImpl methodArticlesFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Same three values as MethodFragment, set through MethodArticlesFragmentInjector.
     */
    private MethodArticlesFragment injectMethodArticlesFragment2(MethodArticlesFragment instance) {
      MethodArticlesFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      MethodArticlesFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      MethodArticlesFragmentInjector.injectGson(instance, appComponentImpl.provideGsonProvider.get());
      return instance;
    }

    /**
     * Created by MethodArticlesFragmentSubcomponentBuilder.create after its null check.
     */
    private MethodArticlesFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, MethodArticlesFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(MethodArticlesFragment fragment) {
      injectMethodArticlesFragment2(fragment);
    }
  }

  /**
   * Method grandchild for the courses screen.
   */
  private static final class MethodCoursesFragmentSubcomponentImpl implements MethodCoursesFragmentSubcomponent {
    private final MethodCoursesFragmentSubcomponentImpl methodCoursesFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Activity, settings and Gson, as in the other Method grandchildren.
     */
    private MethodCoursesFragment injectMethodCoursesFragment2(MethodCoursesFragment instance) {
      MethodCoursesFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      MethodCoursesFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      MethodCoursesFragmentInjector.injectGson(instance, appComponentImpl.provideGsonProvider.get());
      return instance;
    }

    /**
     * Stores the pair given by MethodCoursesFragmentSubcomponentBuilder.
     */
    private MethodCoursesFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, MethodCoursesFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(MethodCoursesFragment fragment) {
      injectMethodCoursesFragment2(fragment);
    }
  }

  /**
   * Method grandchild for the items screen.
   */
  private static final class MethodItemsFragmentSubcomponentImpl implements MethodItemsFragmentSubcomponent {
    private final MethodItemsFragmentSubcomponentImpl methodItemsFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Activity, settings and the shared Gson, set through MethodItemsFragmentInjector.
     */
    private MethodItemsFragment injectMethodItemsFragment2(MethodItemsFragment instance) {
      MethodItemsFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      MethodItemsFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      MethodItemsFragmentInjector.injectGson(instance, appComponentImpl.provideGsonProvider.get());
      return instance;
    }

    /**
     * Created by MethodItemsFragmentSubcomponentBuilder.create after its null check.
     */
    private MethodItemsFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, MethodItemsFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(MethodItemsFragment fragment) {
      injectMethodItemsFragment2(fragment);
    }
  }

  /**
   * Grandchild for the notifications part of task editing; it has its own map entry and is
   * injected apart from TaskEditFragment.
   */
  private static final class TaskEditNotificationsFragmentSubcomponentImpl implements TaskEditNotificationsFragmentSubcomponent {
    private final TaskEditNotificationsFragmentSubcomponentImpl taskEditNotificationsFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Settings first, then the activity; the two helpers are independent.
     */
    private TaskEditNotificationsFragment injectTaskEditNotificationsFragment2(
        TaskEditNotificationsFragment instance) {
      TaskEditNotificationsFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      TaskEditNotificationsFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      return instance;
    }

    /**
     * Stores the pair given by TaskEditNotificationsFragmentSubcomponentBuilder.
     */
    private TaskEditNotificationsFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, TaskEditNotificationsFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(TaskEditNotificationsFragment fragment) {
      injectTaskEditNotificationsFragment2(fragment);
    }
  }

  /**
   * Grandchild for the meta part of task editing, receiving settings and the activity.
   */
  private static final class TaskEditMetaFragmentSubcomponentImpl implements TaskEditMetaFragmentSubcomponent {
    private final TaskEditMetaFragmentSubcomponentImpl taskEditMetaFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Same two values as the notifications part, through TaskEditMetaFragmentInjector.
     */
    private TaskEditMetaFragment injectTaskEditMetaFragment2(TaskEditMetaFragment instance) {
      TaskEditMetaFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      TaskEditMetaFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      return instance;
    }

    /**
     * Created by TaskEditMetaFragmentSubcomponentBuilder.create after its null check.
     */
    private TaskEditMetaFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, TaskEditMetaFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(TaskEditMetaFragment fragment) {
      injectTaskEditMetaFragment2(fragment);
    }
  }

  /**
   * Grandchild for the main part of task editing, receiving executors and the activity.
   */
  private static final class TaskEditMainFragmentSubcomponentImpl implements TaskEditMainFragmentSubcomponent {
    private final TaskEditMainFragmentSubcomponentImpl taskEditMainFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * The only task-edit part given the cached executors rather than settings.
     */
    private TaskEditMainFragment injectTaskEditMainFragment2(TaskEditMainFragment instance) {
      TaskEditMainFragmentInjector.injectAppExecutors(instance, appComponentImpl.appExecutorsProvider.get());
      TaskEditMainFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      return instance;
    }

    /**
     * Stores the pair given by TaskEditMainFragmentSubcomponentBuilder.
     */
    private TaskEditMainFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, TaskEditMainFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(TaskEditMainFragment fragment) {
      injectTaskEditMainFragment2(fragment);
    }
  }

  /**
   * Third BaseEntryFragmentInjector grandchild, for TaskEditFragment itself; its three parts have
   * their own grandchildren.
   */
  private static final class TaskEditFragmentSubcomponentImpl implements TaskEditFragmentSubcomponent {
    private final TaskEditFragmentSubcomponentImpl taskEditFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Six values, matching ProjectEdit and ContextEdit: the activity plus Context, analytics,
     * settings, repository and notification helper from the root.
     */
    private TaskEditFragment injectTaskEditFragment2(TaskEditFragment instance) {
      BaseEntryFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      BaseEntryFragmentInjector.injectContext(instance, appComponentImpl.provideContextProvider.get());
      BaseEntryFragmentInjector.injectAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      BaseEntryFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      BaseEntryFragmentInjector.injectGtdRepository(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      BaseEntryFragmentInjector.injectNotificationHelper(instance, appComponentImpl.provideNotificationHelperProvider.get());
      return instance;
    }

    /**
     * Created by TaskEditFragmentSubcomponentBuilder.create after its null check.
     */
    private TaskEditFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, TaskEditFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(TaskEditFragment fragment) {
      injectTaskEditFragment2(fragment);
    }
  }

  /**
   * TaskViewFragment grandchild receiving the activity, repository, settings and notification
   * helper.
   */
  private static final class TaskViewFragmentSubcomponentImpl implements TaskViewFragmentSubcomponent {
    private final TaskViewFragmentSubcomponentImpl taskViewFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * The repository and notification helper are the same cached objects the edit screens receive,
     * so view and edit read and write one repository.
     */
    private TaskViewFragment injectTaskViewFragment2(TaskViewFragment instance) {
      TaskViewFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      TaskViewFragmentInjector.injectGtdRepository(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      TaskViewFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      TaskViewFragmentInjector.injectNotificationHelper(instance, appComponentImpl.provideNotificationHelperProvider.get());
      return instance;
    }

    /**
     * Stores the pair given by TaskViewFragmentSubcomponentBuilder.
     */
    private TaskViewFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, TaskViewFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(TaskViewFragment fragment) {
      injectTaskViewFragment2(fragment);
    }
  }

  /**
   * Universal-setter grandchild for DailyPlanFragment.
   */
  private static final class DailyPlanFragmentSubcomponentImpl implements DailyPlanFragmentSubcomponent {
    private final DailyPlanFragmentSubcomponentImpl dailyPlanFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Same seven values as the other list fragments, set through UniversalFragmentFieldSetters.
     */
    private DailyPlanFragment injectDailyPlanFragment2(DailyPlanFragment instance) {
      UniversalFragmentFieldSetters.setAppContext(instance, appComponentImpl.provideContextProvider.get());
      UniversalFragmentFieldSetters.setMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      UniversalFragmentFieldSetters.setAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      UniversalFragmentFieldSetters.setAppStorage(instance, appComponentImpl.provideAppSettingsProvider.get());
      UniversalFragmentFieldSetters.setSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      UniversalFragmentFieldSetters.setDatabaseManager(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      UniversalFragmentFieldSetters.setNotificationManager(instance, appComponentImpl.provideNotificationHelperProvider.get());
      return instance;
    }

    /**
     * Created by DailyPlanFragmentSubcomponentBuilder.create after its null check.
     */
    private DailyPlanFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, DailyPlanFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(DailyPlanFragment fragment) {
      injectDailyPlanFragment2(fragment);
    }
  }

  /**
   * Universal-setter grandchild for ChaosBoxFragment, the last of the eight list fragments.
   */
  private static final class ChaosBoxFragmentSubcomponentImpl implements ChaosBoxFragmentSubcomponent {
    private final ChaosBoxFragmentSubcomponentImpl chaosBoxFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * The app Context, activity and five cached services, as for the other list fragments.
     */
    private ChaosBoxFragment injectChaosBoxFragment2(ChaosBoxFragment instance) {
      UniversalFragmentFieldSetters.setAppContext(instance, appComponentImpl.provideContextProvider.get());
      UniversalFragmentFieldSetters.setMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      UniversalFragmentFieldSetters.setAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      UniversalFragmentFieldSetters.setAppStorage(instance, appComponentImpl.provideAppSettingsProvider.get());
      UniversalFragmentFieldSetters.setSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      UniversalFragmentFieldSetters.setDatabaseManager(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      UniversalFragmentFieldSetters.setNotificationManager(instance, appComponentImpl.provideNotificationHelperProvider.get());
      return instance;
    }

    /**
     * Stores the pair given by ChaosBoxFragmentSubcomponentBuilder.
     */
    private ChaosBoxFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, ChaosBoxFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(ChaosBoxFragment fragment) {
      injectChaosBoxFragment2(fragment);
    }
  }

  /**
   * PrintPreviewFragmentDialog grandchild receiving settings, repository and the activity.
   */
  private static final class PrintPreviewFragmentDialogSubcomponentImpl implements PrintPreviewFragmentDialogSubcomponent {
    private final PrintPreviewFragmentDialogSubcomponentImpl printPreviewFragmentDialogSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Settings and repository are the root's cached instances; the activity is the parent child's
     * stored one.
     */
    private PrintPreviewFragmentDialog injectPrintPreviewFragmentDialog2(
        PrintPreviewFragmentDialog instance) {
      PrintPreviewFragmentDialogInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      PrintPreviewFragmentDialogInjector.injectGtdRepository(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      PrintPreviewFragmentDialogInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      return instance;
    }

    /**
     * Created by PrintPreviewFragmentDialogSubcomponentBuilder.create after its null check.
     */
    private PrintPreviewFragmentDialogSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, PrintPreviewFragmentDialog dialog) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(PrintPreviewFragmentDialog dialog) {
      injectPrintPreviewFragmentDialog2(dialog);
    }
  }

  /**
   * BrowserFragment grandchild receiving the activity and settings.
   */
  private static final class BrowserFragmentSubcomponentImpl implements BrowserFragmentSubcomponent {
    private final BrowserFragmentSubcomponentImpl browserFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Two values: the parent child's activity and the root's cached AppSettings.
     */
    private BrowserFragment injectBrowserFragment2(BrowserFragment instance) {
      BrowserFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      BrowserFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      return instance;
    }

    /**
     * Stores the pair given by BrowserFragmentSubcomponentBuilder.
     */
    private BrowserFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, BrowserFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(BrowserFragment fragment) {
      injectBrowserFragment2(fragment);
    }
  }

  /**
   * NavigationFragment grandchild with seven values, including billing and sync.
   */
  private static final class NavigationFragmentSubcomponentImpl implements NavigationFragmentSubcomponent {
    private final NavigationFragmentSubcomponentImpl navigationFragmentSubcomponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Context, settings, analytics, repository, billing and sync manager are cached root services;
     * the billing object is the one MainActivity holds.
     */
    private NavigationFragment injectNavigationFragment2(NavigationFragment instance) {
      NavigationFragmentInjector.injectMainActivity(instance, mainActivitySubcomponentImpl.mainActivity);
      NavigationFragmentInjector.injectContext(instance, appComponentImpl.provideContextProvider.get());
      NavigationFragmentInjector.injectAppSettings(instance, appComponentImpl.provideAppSettingsProvider.get());
      NavigationFragmentInjector.injectAnalytics(instance, appComponentImpl.provideAnalyticsProvider.get());
      NavigationFragmentInjector.injectGtdRepository(instance, appComponentImpl.provideGtdRepositoryProvider.get());
      NavigationFragmentInjector.injectBillingDataSource(instance, appComponentImpl.provideBillingDataSourceProvider.get());
      NavigationFragmentInjector.injectSyncManager(instance, appComponentImpl.provideSyncManagerProvider.get());
      return instance;
    }

    /**
     * Created by NavigationFragmentSubcomponentBuilder.create after its null check.
     */
    private NavigationFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl, NavigationFragment fragment) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    /**
     * Delegates to the helper above.
     */
    @Override
    public void inject(NavigationFragment fragment) {
      injectNavigationFragment2(fragment);
    }
  }

  /**
   * Builder for LoginActivity children; it carries only the root reference given by the root's
   * anonymous provider.
   */
  private static final class LoginActivitySubcomponentBuilder implements LoginActivitySubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    /**
     * Throws NullPointerException for a null activity before any child exists; otherwise returns a
     * new child, so two injections of one activity produce two children.
     */
    @Override
    public LoginActivitySubcomponent create(LoginActivity loginActivity) {
      Preconditions.checkNotNull(loginActivity);
      return new LoginActivitySubcomponentImpl(appComponentImpl, loginActivity);
    }

    /**
     * Private: only the root's loginActivityBuilderProvider creates this builder.
     */
    private LoginActivitySubcomponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }

  /**
   * Builder for CoverPickerDialog grandchildren; it holds the root and MainActivity child
   * references passed from the provider that created it.
   */
  private static final class CoverPickerDialogSubcomponentBuilder implements CoverPickerDialogSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Rejects a null dialog with NullPointerException, then returns a new grandchild bound to the
     * stored pair, one per call.
     */
    @Override
    public CoverPickerDialogSubcomponent create(CoverPickerDialog dialog) {
      Preconditions.checkNotNull(dialog);
      return new CoverPickerDialogSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, dialog);
    }

    /**
     * Called only from the MainActivity child's coverPicker provider, which passes the root and
     * itself.
     */
    private CoverPickerDialogSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for IconPickerDialog grandchildren; it carries the root and MainActivity child pair.
   */
  private static final class IconPickerDialogSubcomponentBuilder implements IconPickerDialogSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check first, then a new grandchild whose inject step sets AppSettings through
     * IconPickerBinder.
     */
    @Override
    public IconPickerDialogSubcomponent create(IconPickerDialog dialog) {
      Preconditions.checkNotNull(dialog);
      return new IconPickerDialogSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, dialog);
    }

    /**
     * Called only from the MainActivity child's iconPicker provider.
     */
    private IconPickerDialogSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for RestrictionDialog grandchildren; the MainActivity child it stores is the source of
   * the activity the dialog receives.
   */
  private static final class RestrictionDialogSubcomponentBuilder implements RestrictionDialogSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Rejects a null dialog, then returns a new grandchild; the dialog receives the activity of
     * the MainActivity child stored here.
     */
    @Override
    public RestrictionDialogSubcomponent create(RestrictionDialog dialog) {
      Preconditions.checkNotNull(dialog);
      return new RestrictionDialogSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, dialog);
    }

    private RestrictionDialogSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for CourseBannerFragment grandchildren.
   */
  private static final class CourseBannerFragmentSubcomponentBuilder implements CourseBannerFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Throws NullPointerException on a null fragment; otherwise a new grandchild per call that
     * sets the activity and settings.
     */
    @Override
    public CourseBannerFragmentSubcomponent create(CourseBannerFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new CourseBannerFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private CourseBannerFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for WebinarBannerFragment grandchildren.
   */
  private static final class WebinarBannerFragmentSubcomponentBuilder implements WebinarBannerFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that sets only the activity.
     */
    @Override
    public WebinarBannerFragmentSubcomponent create(WebinarBannerFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new WebinarBannerFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private WebinarBannerFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for PromoBannerFragment grandchildren.
   */
  private static final class PromoBannerFragmentSubcomponentBuilder implements PromoBannerFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild bound to the stored root and MainActivity child.
     */
    @Override
    public PromoBannerFragmentSubcomponent create(PromoBannerFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PromoBannerFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private PromoBannerFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for the BannersFragment container's grandchildren.
   */
  private static final class BannersFragmentSubcomponentBuilder implements BannersFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Rejects a null fragment; each accepted call yields a separate grandchild.
     */
    @Override
    public BannersFragmentSubcomponent create(BannersFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BannersFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private BannersFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for ProjectEditFragment grandchildren.
   */
  private static final class ProjectEditFragmentSubcomponentBuilder implements ProjectEditFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that applies the six BaseEntry values.
     */
    @Override
    public ProjectEditFragmentSubcomponent create(ProjectEditFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ProjectEditFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private ProjectEditFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for ContextEditFragment grandchildren.
   */
  private static final class ContextEditFragmentSubcomponentBuilder implements ContextEditFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild; it shares nothing with earlier grandchildren except the
     * root and MainActivity child references.
     */
    @Override
    public ContextEditFragmentSubcomponent create(ContextEditFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ContextEditFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private ContextEditFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for NoContextFragment grandchildren.
   */
  private static final class NoContextFragmentSubcomponentBuilder implements NoContextFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that applies the seven Universal values.
     */
    @Override
    public NoContextFragmentSubcomponent create(NoContextFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new NoContextFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private NoContextFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for FavoritesFragment grandchildren.
   */
  private static final class FavoritesFragmentSubcomponentBuilder implements FavoritesFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Rejects a null fragment with NullPointerException before creating anything.
     */
    @Override
    public FavoritesFragmentSubcomponent create(FavoritesFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new FavoritesFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private FavoritesFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for FolderFragment grandchildren.
   */
  private static final class FolderFragmentSubcomponentBuilder implements FolderFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild bound to the stored pair.
     */
    @Override
    public FolderFragmentSubcomponent create(FolderFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new FolderFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private FolderFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for ContextsFragment grandchildren.
   */
  private static final class ContextsFragmentSubcomponentBuilder implements ContextsFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild per call.
     */
    @Override
    public ContextsFragmentSubcomponent create(ContextsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ContextsFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private ContextsFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for ContextFragment grandchildren.
   */
  private static final class ContextFragmentSubcomponentBuilder implements ContextFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that applies the Universal values.
     */
    @Override
    public ContextFragmentSubcomponent create(ContextFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ContextFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private ContextFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for ProjectFragment grandchildren.
   */
  private static final class ProjectFragmentSubcomponentBuilder implements ProjectFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild bound to the stored root and MainActivity child.
     */
    @Override
    public ProjectFragmentSubcomponent create(ProjectFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ProjectFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private ProjectFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for WelcomeSecondFragment grandchildren.
   */
  private static final class WelcomeSecondFragmentSubcomponentBuilder implements WelcomeSecondFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that sets settings, activity and billing.
     */
    @Override
    public WelcomeSecondFragmentSubcomponent create(WelcomeSecondFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new WelcomeSecondFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private WelcomeSecondFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for WelcomeFirstFragment grandchildren.
   */
  private static final class WelcomeFirstFragmentSubcomponentBuilder implements WelcomeFirstFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that sets only the activity.
     */
    @Override
    public WelcomeFirstFragmentSubcomponent create(WelcomeFirstFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new WelcomeFirstFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private WelcomeFirstFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for PinFragment grandchildren; it holds the MainActivity child even though the
   * grandchild reads only root services.
   */
  private static final class PinFragmentSubcomponentBuilder implements PinFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that sets five root services.
     */
    @Override
    public PinFragmentSubcomponent create(PinFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PinFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private PinFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for PremiumFragment grandchildren.
   */
  private static final class PremiumFragmentSubcomponentBuilder implements PremiumFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Rejects a null fragment; each accepted call yields a new grandchild.
     */
    @Override
    public PremiumFragmentSubcomponent create(PremiumFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new PremiumFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private PremiumFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for SubscriptionFragment grandchildren.
   */
  private static final class SubscriptionFragmentSubcomponentBuilder implements SubscriptionFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that sets the activity, executors, settings and billing.
     */
    @Override
    public SubscriptionFragmentSubcomponent create(SubscriptionFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SubscriptionFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private SubscriptionFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for HelpFragment grandchildren.
   */
  private static final class HelpFragmentSubcomponentBuilder implements HelpFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild bound to the stored pair.
     */
    @Override
    public HelpFragmentSubcomponent create(HelpFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new HelpFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private HelpFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for SearchFragment grandchildren.
   */
  private static final class SearchFragmentSubcomponentBuilder implements SearchFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that sets seven values.
     */
    @Override
    public SearchFragmentSubcomponent create(SearchFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SearchFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private SearchFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for LogoutDialogFragment grandchildren.
   */
  private static final class LogoutDialogFragmentSubcomponentBuilder implements LogoutDialogFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that sets the activity, settings and sync manager.
     */
    @Override
    public LogoutDialogFragmentSubcomponent create(LogoutDialogFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new LogoutDialogFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private LogoutDialogFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for AccountFragment grandchildren.
   */
  private static final class AccountFragmentSubcomponentBuilder implements AccountFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild per call.
     */
    @Override
    public AccountFragmentSubcomponent create(AccountFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new AccountFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private AccountFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for SettingsViewFragment grandchildren.
   */
  private static final class SettingsViewFragmentSubcomponentBuilder implements SettingsViewFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that applies the three BaseFragment values.
     */
    @Override
    public SettingsViewFragmentSubcomponent create(SettingsViewFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SettingsViewFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private SettingsViewFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for SettingsThemeFragment grandchildren.
   */
  private static final class SettingsThemeFragmentSubcomponentBuilder implements SettingsThemeFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild bound to the stored pair.
     */
    @Override
    public SettingsThemeFragmentSubcomponent create(SettingsThemeFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SettingsThemeFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private SettingsThemeFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for SettingsSyncFragment grandchildren.
   */
  private static final class SettingsSyncFragmentSubcomponentBuilder implements SettingsSyncFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild per call.
     */
    @Override
    public SettingsSyncFragmentSubcomponent create(SettingsSyncFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SettingsSyncFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private SettingsSyncFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for SettingsGeneralFragment grandchildren.
   */
  private static final class SettingsGeneralFragmentSubcomponentBuilder implements SettingsGeneralFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that applies the three BaseFragment values.
     */
    @Override
    public SettingsGeneralFragmentSubcomponent create(SettingsGeneralFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SettingsGeneralFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private SettingsGeneralFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for SettingsFragment grandchildren.
   */
  private static final class SettingsFragmentSubcomponentBuilder implements SettingsFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild bound to the stored pair.
     */
    @Override
    public SettingsFragmentSubcomponent create(SettingsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new SettingsFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private SettingsFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for DownloadBookFragment grandchildren.
   */
  private static final class DownloadBookFragmentSubcomponentBuilder implements DownloadBookFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that sets the activity and settings.
     */
    @Override
    public DownloadBookFragmentSubcomponent create(DownloadBookFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new DownloadBookFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private DownloadBookFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for MethodFragment grandchildren.
   */
  private static final class MethodFragmentSubcomponentBuilder implements MethodFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that sets the activity, settings and Gson.
     */
    @Override
    public MethodFragmentSubcomponent create(MethodFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new MethodFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private MethodFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for MethodArticlesFragment grandchildren.
   */
  private static final class MethodArticlesFragmentSubcomponentBuilder implements MethodArticlesFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild per call.
     */
    @Override
    public MethodArticlesFragmentSubcomponent create(MethodArticlesFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new MethodArticlesFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private MethodArticlesFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for MethodCoursesFragment grandchildren.
   */
  private static final class MethodCoursesFragmentSubcomponentBuilder implements MethodCoursesFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild bound to the stored pair.
     */
    @Override
    public MethodCoursesFragmentSubcomponent create(MethodCoursesFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new MethodCoursesFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private MethodCoursesFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for MethodItemsFragment grandchildren.
   */
  private static final class MethodItemsFragmentSubcomponentBuilder implements MethodItemsFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild per call.
     */
    @Override
    public MethodItemsFragmentSubcomponent create(MethodItemsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new MethodItemsFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private MethodItemsFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for TaskEditNotificationsFragment grandchildren.
   */
  private static final class TaskEditNotificationsFragmentSubcomponentBuilder implements TaskEditNotificationsFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that sets settings and the activity.
     */
    @Override
    public TaskEditNotificationsFragmentSubcomponent create(TaskEditNotificationsFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new TaskEditNotificationsFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private TaskEditNotificationsFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for TaskEditMetaFragment grandchildren.
   */
  private static final class TaskEditMetaFragmentSubcomponentBuilder implements TaskEditMetaFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild per call.
     */
    @Override
    public TaskEditMetaFragmentSubcomponent create(TaskEditMetaFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new TaskEditMetaFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private TaskEditMetaFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for TaskEditMainFragment grandchildren.
   */
  private static final class TaskEditMainFragmentSubcomponentBuilder implements TaskEditMainFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that sets executors and the activity.
     */
    @Override
    public TaskEditMainFragmentSubcomponent create(TaskEditMainFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new TaskEditMainFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private TaskEditMainFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for TaskEditFragment grandchildren.
   */
  private static final class TaskEditFragmentSubcomponentBuilder implements TaskEditFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that applies the six BaseEntry values.
     */
    @Override
    public TaskEditFragmentSubcomponent create(TaskEditFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new TaskEditFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private TaskEditFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for TaskViewFragment grandchildren.
   */
  private static final class TaskViewFragmentSubcomponentBuilder implements TaskViewFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild per call.
     */
    @Override
    public TaskViewFragmentSubcomponent create(TaskViewFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new TaskViewFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private TaskViewFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for DailyPlanFragment grandchildren.
   */
  private static final class DailyPlanFragmentSubcomponentBuilder implements DailyPlanFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that applies the Universal values.
     */
    @Override
    public DailyPlanFragmentSubcomponent create(DailyPlanFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new DailyPlanFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private DailyPlanFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for ChaosBoxFragment grandchildren.
   */
  private static final class ChaosBoxFragmentSubcomponentBuilder implements ChaosBoxFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild bound to the stored pair.
     */
    @Override
    public ChaosBoxFragmentSubcomponent create(ChaosBoxFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new ChaosBoxFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private ChaosBoxFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for PrintPreviewFragmentDialog grandchildren.
   */
  private static final class PrintPreviewFragmentDialogSubcomponentBuilder implements PrintPreviewFragmentDialogSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that sets settings, repository and the activity.
     */
    @Override
    public PrintPreviewFragmentDialogSubcomponent create(PrintPreviewFragmentDialog dialog) {
      Preconditions.checkNotNull(dialog);
      return new PrintPreviewFragmentDialogSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, dialog);
    }

    private PrintPreviewFragmentDialogSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for BrowserFragment grandchildren.
   */
  private static final class BrowserFragmentSubcomponentBuilder implements BrowserFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild per call.
     */
    @Override
    public BrowserFragmentSubcomponent create(BrowserFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new BrowserFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    private BrowserFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for NavigationFragment grandchildren.
   */
  private static final class NavigationFragmentSubcomponentBuilder implements NavigationFragmentSubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Null check, then a new grandchild that sets seven values.
     */
    @Override
    public NavigationFragmentSubcomponent create(NavigationFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new NavigationFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, fragment);
    }

    /**
     * Called only from the MainActivity child's navigation provider, which passes the root and
     * itself, as every fragment builder's provider does.
     */
    private NavigationFragmentSubcomponentBuilder(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }
  }

  /**
   * Builder for MainActivity children; it holds only the root, since the activity it needs arrives
   * through create().
   */
  private static final class MainActivitySubcomponentBuilder implements MainActivitySubcomponent.Builder {
    private final AppComponentImpl appComponentImpl;

    /**
     * Rejects a null activity with NullPointerException. Otherwise it returns a new child whose
     * constructor stores the activity and assigns the 44 fragment and dialog builder providers
     * before returning.
     */
    @Override
    public MainActivitySubcomponent create(MainActivity mainActivity) {
      Preconditions.checkNotNull(mainActivity);
      return new MainActivitySubcomponentImpl(appComponentImpl, mainActivity);
    }

    /**
     * Private: only the root's mainActivityBuilderProvider creates this builder, a new one on each
     * get().
     */
    private MainActivitySubcomponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }
  }
}
