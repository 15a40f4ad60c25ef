/*
 * Drives the app's side navigation menu: it inflates the menu layout, shows task counters and sync
 * status, and routes taps to navigation targets. onCreateView binds the views and registers click
 * handlers, then onResume redraws the counters, the sync line, the premium banner and the method
 * badge. While resumed, the fragment listens to the sync manager and to two local broadcasts, and
 * onPause detaches all three listeners. Taps on menu entries log an analytics event, move the
 * selection highlight and call the matching Navigator method; the premium banner opens the paywall
 * instead.
 */
package com.cyvarix.gtd.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;

import app.databinding.ToolbarListBinding;

import app.di.Injectable;

import analytics.Analytics;

import app.database.GtdRepository;

import app.settings.AppSettings;

import app.sync.SyncManager;

import app.navigation.Navigator;

import app.util.AppInfo;
import app.util.DateUtils;
import app.util.LocalizedValues;
import app.util.UiUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

/**
 * The public service fields are never assigned in this class, so they must be set from outside
 * before onResume runs, because every getter simply returns them.
 */
public final class NavigationFragment extends Fragment implements Injectable, View.OnClickListener, SyncManager.SyncListener {
   public static final Companion Companion = new Companion();
   /**
    * Broadcast actions matched by RefreshReceiver and PremiumReceiver; senders use these strings
    * to make a resumed menu recount tasks or recheck premium status.
    */
   public static String REFRESH_ACTION = "NavigationFragment:Refresh";
   public static String REFRESH_PREMIUM_ACTION = "NavigationFragment:RefreshPremium";
   public GtdRepository databaseManager;
   public MainActivity mainActivity;
   public Context appContext;
   public AppSettings appStorage;
   public Analytics analyticsManager;
   public SyncManager syncManager;
   public BillingDataSource billingDataSource;
   /**
    * Holds the binding from onCreateView; every method that touches views assumes it is set, so
    * they must not run before the view exists.
    */
   private ToolbarListBinding fragmentBinding;
   private final RefreshReceiver refreshReceiver = new RefreshReceiver();
   private final PremiumReceiver premiumReceiver = new PremiumReceiver();
   /**
    * Filled by setupListeners with the ten selectable menu rows, which are the same ten ids listed
    * in NavigationItem; it stays empty until the view is created, and until then the highlight
    * loops do nothing.
    */
   private final ArrayList<View> navigationViews = new ArrayList<>();
   /**
    * Id of the highlighted row, starting at the daily plan row and updated only when a highlight
    * call finds a matching view.
    */
   private int selectedId;

   public NavigationFragment() {
      // The daily plan row is the default selection before any tap or selectNavigation call.
      this.selectedId = R.id.due_today_dashboard;
   }

   /**
    * Attaches this fragment as click handler to every row and to the premium banner; the banner is
    * left out of navigationViews, so tapping it never moves the highlight.
    */
   private final void setupListeners() {
      fragmentBinding.methodDashboard.setOnClickListener(this);
      fragmentBinding.favoritesDashboard.setOnClickListener(this);
      fragmentBinding.settingsDashboard.setOnClickListener(this);
      fragmentBinding.projectsDashboard.setOnClickListener(this);
      fragmentBinding.accountDashboard.setOnClickListener(this);
      fragmentBinding.contextsDashboard.setOnClickListener(this);
      fragmentBinding.inboxDashboard.setOnClickListener(this);
      fragmentBinding.dueTodayDashboard.setOnClickListener(this);
      fragmentBinding.searchDashboard.setOnClickListener(this);
      fragmentBinding.helpDashboard.setOnClickListener(this);
      fragmentBinding.premiumLayout.setOnClickListener(this);

      // Views that take part in the selection highlight
      navigationViews.clear();
      navigationViews.add(fragmentBinding.methodDashboard);
      navigationViews.add(fragmentBinding.favoritesDashboard);
      navigationViews.add(fragmentBinding.settingsDashboard);
      navigationViews.add(fragmentBinding.projectsDashboard);
      navigationViews.add(fragmentBinding.accountDashboard);
      navigationViews.add(fragmentBinding.contextsDashboard);
      navigationViews.add(fragmentBinding.inboxDashboard);
      navigationViews.add(fragmentBinding.dueTodayDashboard);
      navigationViews.add(fragmentBinding.searchDashboard);
      navigationViews.add(fragmentBinding.helpDashboard);

      // The sync button gets its own handler rather than going through onClick, so it neither
      // highlights nor navigates.
      fragmentBinding.syncButton.setOnClickListener(view -> onSyncClick(view));
   }

   private void onSyncClick(View view) {
      getAnalyticsManager().logFormatted("sync", getMainActivity());
      // The true flag is passed straight to SyncManager.startSync; progress then comes back
      // through onStarted and onFinished, since this fragment is a registered listener while
      // resumed.
      getSyncManager().startSync(getMainActivity(), true);
   }

   /**
    * Walks all rows so exactly one keeps the selected state and background; if id matches no row,
    * every row is cleared and selectedId stays as it was.
    */
   private final void highlightSelected(int id) {
      for (View view : navigationViews) {
         if (view.getId() == id) {
            this.selectedId = id;
            view.setSelected(true);
            view.setBackground(ContextCompat.getDrawable(getMainActivity(), R.drawable.navigation_selected));
         } else {
            view.setSelected(false);
            view.setBackground(null);
         }
      }
   }

   @Override
   public void onFinished(int result) {
      // Stops the rotation that onStarted began, whatever the result.
      fragmentBinding.syncIcon.clearAnimation();
      // Counters are recomputed because a sync may have changed task data.
      this.refresh();
      // Result 0 shows the current time, -1 and 10 the stored last sync time
      if (result != -1) {
         if (result == 0) {
            long now = DateUtils.now();
            String lastSync = this.getAppContext().getResources().getString(R.string.last_sync);
            String syncText = lastSync + ": " + DateUtils.INSTANCE.formatDateTime(now, fragmentBinding.syncDate.getContext());
            fragmentBinding.syncDate.setText(syncText);
            return;
         }

         // Any result other than -1, 0 or 10 returns here, leaving whatever text the sync line
         // already had, for example the sync started text.
         if (result != 10) {
            return;
         }
      }

      long lastSyncTime = AppSettings.instance.getLastSyncTime();
      // A stored value of -1 means no sync has finished yet, so the not synced text is shown in
      // place of a date.
      if (lastSyncTime == -1L) {
         fragmentBinding.syncDate.setText(R.string.not_synced);
      } else {
         String lastSync = this.getAppContext().getResources().getString(R.string.last_sync);
         String syncText = lastSync + ": " + DateUtils.INSTANCE.formatDateTime(lastSyncTime, fragmentBinding.syncDate.getContext());
         fragmentBinding.syncDate.setText(syncText);
      }
   }

   @Override
   public void onStarted() {
      fragmentBinding.syncDate.setText(R.string.sync_started);
      fragmentBinding.syncIcon.startAnimation(AnimationUtils.loadAnimation(this.getAppContext(), R.anim.progress_rotate_animation));
   }

   @Override
   public void onClick(View v) {
      Bundle args = new Bundle();
      // Each navigation case follows the same order: log the event, highlight the tapped row, then
      // navigate with an empty Bundle except for search; ids not listed are ignored.
      switch (v.getId()) {
         case R.id.account_dashboard:
            this.getAnalyticsManager().logFormatted("open account", this.getMainActivity());
            this.highlightSelected(v.getId());
            Navigator.toAccountRoot(this.getMainActivity(), args);
            break;
         case R.id.contexts_dashboard:
            this.getAnalyticsManager().logFormatted("open contexts", this.getMainActivity());
            this.highlightSelected(v.getId());
            Navigator.toContexts(this.getMainActivity(), args);
            break;
         case R.id.due_today_dashboard:
            this.getAnalyticsManager().logFormatted("open daily plan", this.getMainActivity());
            this.highlightSelected(v.getId());
            Navigator.toDailyPlan(this.getMainActivity(), args);
            break;
         case R.id.favorites_dashboard:
            this.getAnalyticsManager().logFormatted("open favorites", this.getMainActivity());
            this.highlightSelected(v.getId());
            Navigator.toFavorites(this.getMainActivity(), args);
            break;
         case R.id.help_dashboard:
            this.getAnalyticsManager().logFormatted("open help", this.getMainActivity());
            this.highlightSelected(v.getId());
            Navigator.toHelp(this.getMainActivity(), args);
            break;
         case R.id.inbox_dashboard:
            this.getAnalyticsManager().logFormatted("open chaos box", this.getMainActivity());
            this.highlightSelected(v.getId());
            Navigator.toInbox(this.getMainActivity(), args);
            break;
         case R.id.method_dashboard:
            this.getAnalyticsManager().logFormatted("open method", this.getMainActivity());
            this.highlightSelected(v.getId());
            // 8 is View.GONE; the badge is hidden at once and the stored flag is cleared, so later
            // redraws in onResume and refresh can keep it hidden.
            fragmentBinding.methodNewBadge.setVisibility(8);
            this.getAppStorage().setMethodNewBadge(false);
            // The method screen's entry point depends on the locale: Cyrillic locales open the
            // navigation method screen, all others the method items list.
            if (LocalizedValues.isCyrillicLocale()) {
               Navigator.toNavigationMethod(this.getMainActivity(), args);
            } else {
               Navigator.toMethodItemsRoot(this.getMainActivity(), args);
            }
            break;
         case R.id.premium_layout:
            // Only opens the paywall; the banner's visibility is updated later through
            // PremiumReceiver or the next onResume.
            this.getBillingDataSource().showPaywall(this.getMainActivity());
            break;
         case R.id.projects_dashboard:
            this.getAnalyticsManager().logFormatted("open projects", this.getMainActivity());
            this.highlightSelected(v.getId());
            Navigator.toProjectsList(this.getMainActivity(), args);
            break;
         case R.id.search_dashboard:
            this.getAnalyticsManager().logFormatted("open search", this.getMainActivity());
            this.highlightSelected(v.getId());
            // The search screen reads its mode from this argument; the menu always passes 4.
            args.putInt("search:mode", 4);
            Navigator.toSearchRoot(this.getMainActivity(), args);
            break;
         case R.id.settings_dashboard:
            this.getAnalyticsManager().logFormatted("open settings", this.getMainActivity());
            this.highlightSelected(v.getId());
            Navigator.toSettings(this.getMainActivity(), args);
            break;
         default:
            break;
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_navigation_menu, container, false);
      this.fragmentBinding = (ToolbarListBinding) binding;
      String version = AppInfo.getVersionName();
      // On tablets the toolbar (0 is View.VISIBLE) carries the app name with the version as
      // subtitle; on phones it is hidden and the version goes to a separate text view.
      boolean isTablet = UiUtils.isTablet(this.getContext());
      if (isTablet) {
         fragmentBinding.toolbar.setVisibility(0);
         fragmentBinding.toolbar.setTitle(R.string.app_name);
         fragmentBinding.toolbar.setSubtitle(this.getString(R.string.app_version, version));
      } else {
         fragmentBinding.toolbar.setVisibility(8);
         fragmentBinding.versionText.setText(this.getString(R.string.app_version, version));
      }

      Context context = this.getContext();
      // getContext() is null when the fragment is not attached, in which case the day icon keeps
      // its layout default.
      if (context != null) {
         // Icon for the current day of the month
         Drawable drawable = UiUtils.getCalendarDayDrawable(context, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
         fragmentBinding.dueTodayIcon.setImageDrawable(drawable);
      }

      // Runs after all view setup so the listeners and navigationViews refer to the binding just
      // created.
      this.setupListeners();
      return fragmentBinding.getRoot();
   }

   @Override
   public void onPause() {
      super.onPause();
      // Removing the sync listener and both receivers here pairs with their registration in
      // onResume, so sync callbacks and broadcasts only reach the view while the fragment is
      // resumed.
      this.getSyncManager().removeListener(this);

      // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
      // the exception is caught and printed so onPause still completes.
      try {
         this.getMainActivity().unregisterReceiver(this.premiumReceiver);
         this.getMainActivity().unregisterReceiver(this.refreshReceiver);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // Brings the sync line and spinner up to date, since sync callbacks were not received while
      // paused.
      this.updateSyncState();
      this.refresh();
      this.getSyncManager().addListener(this);
      // Flag 4: receivers are not exported
      ContextCompat.registerReceiver(this.getMainActivity(), this.refreshReceiver, new IntentFilter(REFRESH_ACTION), 4);
      ContextCompat.registerReceiver(this.getMainActivity(), this.premiumReceiver, new IntentFilter(REFRESH_PREMIUM_ACTION), 4);
      // The premium banner shows only for users without premium, checked again on each resume.
      if (this.getBillingDataSource().hasPremium()) {
         fragmentBinding.premiumLayout.setVisibility(8);
      } else {
         fragmentBinding.premiumLayout.setVisibility(0);
      }

      int badgeVisibility;
      if (this.getAppStorage().shouldShowNewBadge()) {
         badgeVisibility = 0;
      } else {
         badgeVisibility = 8;
      }

      fragmentBinding.methodNewBadge.setVisibility(badgeVisibility);
   }

   /**
    * Recomputes the menu counters from the repository and shows each counter only when it is
    * non-zero. The inbox counts stay 0 when no inbox project exists. A second counter is prefixed
    * with " | " only when the first one in its pair is visible: with 3 open and 1 overdue inbox
    * tasks the texts are "3" and " | 1", while with 0 open and 2 overdue the overdue counter reads
    * just "2". The today counter is paired with the overall overdue counter in the same way.
    */
   public final void refresh() {
      BasicEntry inboxProject = this.getDatabaseManager().getInboxProject();
      int inboxCount = 0;
      int overdueInboxCount = 0;
      if (inboxProject != null) {
         overdueInboxCount = this.getDatabaseManager().countOverdueTasksInProject(inboxProject.id);
         inboxCount = this.getDatabaseManager().countOpenTasksInProject(inboxProject.id);
      }

      int todayCount = this.getDatabaseManager().countTasksDueInPeriod();
      int overdueCount = this.getDatabaseManager().countOverdueTasks();
      if (inboxCount != 0) {
         fragmentBinding.inboxCounter.setText(String.valueOf(inboxCount));
         fragmentBinding.inboxCounter.setVisibility(0);
      } else {
         fragmentBinding.inboxCounter.setVisibility(8);
      }

      String separator = " | ";
      if (overdueInboxCount != 0) {
         String text = String.format(Locale.getDefault(), "%s%d", inboxCount != 0 ? separator : "", overdueInboxCount);
         fragmentBinding.overdueInboxCounter.setText(text);
         fragmentBinding.overdueInboxCounter.setVisibility(0);
      } else {
         fragmentBinding.overdueInboxCounter.setVisibility(8);
      }

      if (overdueCount != 0) {
         fragmentBinding.overdueCounter.setVisibility(0);
         fragmentBinding.overdueCounter.setText(String.valueOf(overdueCount));
      } else {
         fragmentBinding.overdueCounter.setVisibility(8);
      }

      if (todayCount != 0) {
         String text = String.format(Locale.getDefault(), "%s%d", overdueCount == 0 ? "" : separator, todayCount);
         fragmentBinding.todayCounter.setText(text);
         fragmentBinding.todayCounter.setVisibility(0);
      } else {
         fragmentBinding.todayCounter.setVisibility(8);
      }

      int badgeVisibility;
      // Reads the badge flag from AppSettings.instance, whereas onResume reads it through the
      // appStorage field.
      if (AppSettings.instance.shouldShowNewBadge()) {
         badgeVisibility = 0;
      } else {
         badgeVisibility = 8;
      }

      fragmentBinding.methodNewBadge.setVisibility(badgeVisibility);
   }

   /**
    * Replays the current sync state onto the view: when a sync is running the started state is
    * shown, otherwise onFinished(-1) shows the stored last sync time. It does nothing while
    * mainActivity is null.
    */
   public final void updateSyncState() {
      if (this.getMainActivity() != null) {
         if (this.getSyncManager().isSyncing()) {
            this.onStarted();
         } else {
            this.onFinished(-1);
         }
      }
   }

   /**
    * Lets other code set the highlight from a NavigationItem without a click, following the same
    * rules as highlightSelected; it needs the view to exist, because navigationViews is empty
    * before that.
    */
   public final void selectNavigation(NavigationItem navigation) {
      for (View view : navigationViews) {
         if (view.getId() == navigation.getId()) {
            this.selectedId = navigation.getId();
            view.setSelected(true);
            view.setBackground(ContextCompat.getDrawable(getMainActivity(), R.drawable.navigation_selected));
         } else {
            view.setSelected(false);
            view.setBackground(null);
         }
      }
   }

   public final Analytics getAnalyticsManager() {
      return this.analyticsManager;
   }

   public final Context getAppContext() {
      return this.appContext;
   }

   public final AppSettings getAppStorage() {
      return this.appStorage;
   }

   public final GtdRepository getDatabaseManager() {
      return this.databaseManager;
   }

   public final MainActivity getMainActivity() {
      return this.mainActivity;
   }

   public final SyncManager getSyncManager() {
      return this.syncManager;
   }

   public final BillingDataSource getBillingDataSource() {
      return this.billingDataSource;
   }

   /**
    * Holds nothing, and its private constructor makes the static Companion field its only
    * instance.
    */
   public static final class Companion {
      private Companion() {
      }
   }

   /**
    * Maps each selectable menu entry to its row's view id, the key that selectNavigation compares
    * against the views in navigationViews.
    */
   public enum NavigationItem {
      INBOX(R.id.inbox_dashboard),
      DUE_TODAY(R.id.due_today_dashboard),
      PROJECTS(R.id.projects_dashboard),
      CONTEXTS(R.id.contexts_dashboard),
      FAVORITES(R.id.favorites_dashboard),
      SEARCH(R.id.search_dashboard),
      METHOD(R.id.method_dashboard),
      ACCOUNT(R.id.account_dashboard),
      SETTINGS(R.id.settings_dashboard),
      HELP(R.id.help_dashboard);

      private final int id;

      NavigationItem(int id) {
         this.id = id;
      }

      public final int getId() {
         return this.id;
      }
   }

   private final class PremiumReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         // The action is checked even though the filter registered in onResume already limits
         // delivery to this action.
         if (!Objects.equals(NavigationFragment.REFRESH_PREMIUM_ACTION, intent.getAction())) {
            return;
         }

         if (NavigationFragment.this.getBillingDataSource().hasPremium()) {
            NavigationFragment.this.fragmentBinding.premiumLayout.setVisibility(8);
         } else {
            NavigationFragment.this.fragmentBinding.premiumLayout.setVisibility(0);
         }
      }
   }

   /**
    * Recounts the menu counters whenever a REFRESH_ACTION broadcast arrives while the fragment is
    * resumed.
    */
   private final class RefreshReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         if (!Objects.equals(NavigationFragment.REFRESH_ACTION, intent.getAction())) {
            return;
         }

         NavigationFragment.this.refresh();
      }
   }
}
