package com.cyvarix.gtd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.main.NavigationFragment;
import com.cyvarix.gtd.ui.main.account.AccountFragment;

import java.util.HashSet;
import java.util.Set;

import app.databinding.NavigationDrawerBaseBinding;
import app.util.DateUtils;
import app.util.Logger;
import base.PinProtectedActivity;

/**
 * The host activity of the app's screens. It holds a NavHostFragment with the navigation graph,
 * the side menu (NavigationFragment) in R.id.slide_menu, which is a drawer on phones and a fixed
 * panel on large landscape screens, and routes the "extra:mode" intents that widgets and
 * notifications send. On the first run it opens the welcome screens instead of the daily plan.
 */
public class MainActivity extends PinProtectedActivity {
    private static final String NAVIGATION_TAG = "NAVIGATION:FRAGMENT";

    /**
     * Set by BillingBinder when the activity is injected.
     */
    public BillingDataSource billingDataSource;

    private NavigationDrawerBaseBinding binding;
    private NavController navController;
    private AppBarConfiguration appBarConfiguration;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = host.getNavController();
        NavGraph graph = navController.getNavInflater().inflate(R.navigation.main_navigation);
        // The first plain start opens the welcome screens; navigateToMain leaves them for the daily
        // plan. The stored flag stays true (its default) until the welcome screens have been opened
        // once. A start from a widget or notification ("extra:mode") opens its screen instead.
        String mode = getIntent().getStringExtra("extra:mode");
        boolean showWelcome = savedInstanceState == null
                && mode == null
                && getAppStorage().isWelcomeScreenShown();
        if (showWelcome) {
            getAppStorage().setWelcomeScreenShown(false);
            graph.setStartDestination(R.id.welcomeFirstFragment);
        }
        // The daily plan is the start screen, so a start for it only hands over the arguments.
        boolean startsAtDailyPlan = savedInstanceState == null && "forward_duetoday".equals(mode);
        navController.setGraph(graph, startsAtDailyPlan ? routeArgs(getIntent()) : null);

        // Screens opened from the side menu show the menu button; all others show the up arrow.
        Set<Integer> topLevel = new HashSet<>();
        topLevel.add(R.id.dailyPlanFragment);
        topLevel.add(R.id.inboxFragment);
        topLevel.add(R.id.projectsFragment);
        topLevel.add(R.id.contextsFragment);
        topLevel.add(R.id.favoritesFragment);
        topLevel.add(R.id.searchRootFragment);
        topLevel.add(R.id.navigationMethod);
        topLevel.add(R.id.methodItemsRootFragment);
        topLevel.add(R.id.accountRootFragment);
        topLevel.add(R.id.settingsFragment);
        topLevel.add(R.id.helpFragment);
        topLevel.add(R.id.welcomeFirstFragment);
        appBarConfiguration = new AppBarConfiguration.Builder(topLevel)
                .setOpenableLayout(binding.drawerLayout)
                .build();
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> closeDrawer());

        if (getSupportFragmentManager().findFragmentById(R.id.slide_menu) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.slide_menu, new NavigationFragment(), NAVIGATION_TAG)
                    .commitNow();
        }

        if (savedInstanceState == null && !startsAtDailyPlan) {
            routeIntent(getIntent());
        }
    }

    /**
     * Once created, the activity lays its own title over the action bar; the screen opened during
     * creation keeps the title it gave its toolbar.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        ActionBar bar = getSupportActionBar();
        CharSequence title = bar != null ? bar.getTitle() : null;
        super.onPostCreate(savedInstanceState);
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        routeIntent(intent);
    }

    /**
     * Opens the screen named by "extra:mode" on top of the daily plan. The extras of the intent
     * become the screen's arguments ("obj", "obj:parent", "project:to_inbox", "extra:due_today").
     */
    private void routeIntent(@Nullable Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        String mode = intent.getStringExtra("extra:mode");
        if (mode == null) {
            return;
        }
        Bundle args = routeArgs(intent);
        Logger.debug("MainActivity opens [%s]", mode);
        switch (mode) {
            case "forward_add_task":
                // A context widget sends its context as "obj:parent"; the task editor reads the
                // context under "obj:parent:context" and the project under "obj:parent".
                Parcelable parent = args.getParcelable("obj:parent");
                if (parent instanceof GtdContext) {
                    args.remove("obj:parent");
                    args.putParcelable("obj:parent:context", parent);
                }
                // a new task, as TaskLauncher opens the editor for one
                args.putInt("extra:viewMode", 2);
                navigate(R.id.taskEditFragment, args, null);
                break;
            case "forward_task":
                navigate(R.id.taskViewFragment, args, null);
                break;
            case "forward_project":
                navigate(R.id.projectFragment, args, null);
                break;
            case "forward_context":
                navigate(R.id.contextFragment, args, null);
                break;
            case "forward_projects_root":
                navigate(R.id.action_global_projectsFragment, args, null);
                break;
            case "forward_contexts_root":
                navigate(R.id.action_global_contextsFragment, args, null);
                break;
            case "forward_inbox":
                navigate(R.id.action_global_inboxFragment, args, null);
                break;
            case "forward_duetoday":
                navigate(R.id.action_global_dailyPlanFragment, args, null);
                break;
            case "forward_due_tomorrow":
                // the daily plan on tomorrow, as the app shortcut asks
                args.putLong("extra:open_date", DateUtils.endOfDay(DateUtils.startOfTomorrow()));
                navigate(R.id.action_global_dailyPlanFragment, args, null);
                break;
            default:
                Logger.error("MainActivity: unknown mode [%s]", mode);
                break;
        }
    }

    /**
     * The intent's extras without "extra:mode", as the arguments of the screen it opens.
     */
    private Bundle routeArgs(Intent intent) {
        Bundle args = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        args.remove("extra:mode");
        return args;
    }

    /**
     * Navigates to a destination or runs an action of the navigation graph, then closes the
     * drawer.
     */
    public void navigate(@IdRes int destOrAction, @Nullable Bundle args, @Nullable NavOptions navOptions) {
        closeDrawer();
        try {
            navController.navigate(destOrAction, args, navOptions);
        } catch (IllegalArgumentException e) {
            // A second tap while the first navigation is running finds no such action any more.
            Logger.error("Cannot navigate to [%s]: %s", destOrAction, e.getMessage());
        }
    }

    /**
     * Stands for Kotlin's default-argument bridge of navigate(id, args = null, navOptions = null):
     * bit 2 of mask drops args, bit 4 drops navOptions.
     */
    public static void navigate$default(MainActivity activity, int destOrAction, Bundle args, NavOptions navOptions, int mask, Object marker) {
        if ((mask & 2) != 0) {
            args = null;
        }
        if ((mask & 4) != 0) {
            navOptions = null;
        }
        activity.navigate(destOrAction, args, navOptions);
    }

    /**
     * Leaves the welcome or tutorial screens: the whole back stack is cleared and the daily plan
     * becomes the only screen.
     */
    public void navigateToMain() {
        navigateToMain(null);
    }

    public void navigateToMain(@Nullable Bundle args) {
        NavOptions options = new NavOptions.Builder()
                .setPopUpTo(navController.getGraph().getId(), true)
                .build();
        navigate(R.id.dailyPlanFragment, args, options);
    }

    /**
     * Makes the screen's toolbar the action bar, with the menu button on the side-menu screens and
     * the up arrow on the others.
     */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * The list screens make their toolbar the action bar directly; it gets the same menu button or
     * up arrow as through setupToolbar.
     */
    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        if (toolbar != null && navController != null && appBarConfiguration != null) {
            NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);
        }
    }

    /**
     * Highlights the side-menu entry of the screen that is shown.
     */
    public void setNavigation(NavigationFragment.NavigationItem item) {
        NavigationFragment navigation = getNavigationFragment();
        if (navigation != null) {
            navigation.selectNavigation(item);
        }
    }

    /**
     * Called when the user confirms the logout: the account screen shown logs out, and the side
     * menu counters are read again from the emptied database.
     */
    public void refreshViews() {
        Fragment current = getCurrentFragment();
        if (current instanceof AccountFragment) {
            ((AccountFragment) current).logout();
        }
        NavigationFragment navigation = getNavigationFragment();
        if (navigation != null && navigation.getView() != null) {
            navigation.refresh();
            navigation.updateSyncState();
        }
        invalidateOptionsMenu();
    }

    @Override
    public boolean onSupportNavigateUp() {
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        if (binding.drawerLayout != null && binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (billingDataSource != null && billingDataSource.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public NavController getNavController() {
        return navController;
    }

    @Nullable
    public NavigationFragment getNavigationFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.slide_menu);
        return fragment instanceof NavigationFragment ? (NavigationFragment) fragment : null;
    }

    /**
     * The screen shown by the NavHostFragment, or null before the first one is created.
     */
    @Nullable
    public Fragment getCurrentFragment() {
        Fragment host = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void closeDrawer() {
        // The large landscape layout has a fixed panel and no drawer.
        if (binding != null && binding.drawerLayout != null) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        }
    }
}
