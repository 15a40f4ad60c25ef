/*
 * Drives the side navigation menu. Each dashboard entry opens its screen through the host
 * activity's NavigationListener and marks itself as the selected entry, and the menu shows inbox
 * and due-today task counts. Views arrive by injection in onCreateView, and the listener is taken
 * in onAttach and dropped in onDetach. CountsTask loads the counts off the main thread and writes
 * them into four badge TextViews; it restarts on every resume, on each finished sync and on the
 * refresh broadcast. The sync status views, the sync listener and the broadcast receiver are
 * attached in onResume and released in onPause.
 */
package com.cyvarix.gtd.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.SearchFragment;
import com.cyvarix.gtd.analytics.AnalyticsTracker;
import com.cyvarix.gtd.db.DatabaseHelper;
import com.cyvarix.gtd.premium.PremiumManager;
import com.cyvarix.gtd.utils.AsyncExecutor;
import com.cyvarix.gtd.model.Project;
import com.cyvarix.gtd.sync.SyncManager;

import java.util.ArrayList;

public class NavigationFragment extends Fragment implements View.OnClickListener,
        SyncManager.SyncListener {
    /**
     * Broadcast action that makes a resumed fragment reload its counts. The receiver is registered
     * for this action in onResume and checks it again on receipt.
     */
    public static String refreshAction = "NavigationFragment:Refresh";
    /**
     * Dashboard entries filled by setupMenu. The two select methods walk this list, marking the
     * matching entry selected and every other entry unselected.
     */
    private ArrayList<View> menuViews = new ArrayList<View>();
    /**
     * Id of the last selected entry. It starts on due today and is written into the arguments in
     * onDestroyView.
     */
    private int selectedViewId= R.id.due_today_dashboard;

    @InjectView(R.id.items_container)
    protected View mItemsContainerView;
    @InjectView(R.id.navigation_image)
    protected ImageView mNavigationImageView;

    @InjectView(R.id.offset)
    protected View mOffsetView;

    @InjectView(R.id.dash_inbox_pos)
    protected TextView mDashInboxPosTextView;
    @InjectView(R.id.dash_inbox_neg)
    protected TextView mDashInboxNegTextView;
    @InjectView(R.id.dash_due_pos)
    protected TextView mDashDuePosTextView;
    @InjectView(R.id.dash_due_neg)
    protected TextView mDashDueNegTextView;

    @InjectView(R.id.sync_textview_home)
    protected TextView mStatusView;
    @InjectView(R.id.sync_button_home)
    protected View mSyncButton;
    @InjectView(R.id.sync_layout)
    protected View mSyncView;

    @InjectView(R.id.premium_layout)
    protected View mPremiumView;

    /**
     * Fetched in onActivityCreated and read by CountsTask on a background thread.
     */
    private DatabaseHelper projectStore;
    private ScrollView scrollRoot;

    /**
     * A single receiver instance, so the object registered in onResume is the same one
     * unregistered in onPause.
     */
    private RefreshReceiver refreshReceiver = new RefreshReceiver();
    /**
     * The most recently started count load, kept so it can be cancelled before a new one starts.
     */
    private CountsTask countsTask;
    /**
     * Null when the activity does not implement NavigationListener, and after onDetach. In either
     * case the open helpers do nothing.
     */
    private NavigationListener navigationListener;

    /**
     * Maps each dashboard entry to its view id, so callers can select an entry without knowing
     * resource ids.
     */
    public static enum DashboardItem {
        SETTINGS( R.id.settings_dashboard), PROJECTS( R.id.projects_dashboard), CONTEXTS( R.id.contexts_dashboard), INBOX( R.id.inbox_dashboard), DUE_TODAY( R.id.due_today_dashboard), HELP( R.id.help_dashboard), SEARCH(R.id.search_dashboard);
        private final int viewId;

        DashboardItem(int viewId) {
            this.viewId = viewId;
        }

        public int getViewId() {
            return viewId;
        }
    }

    /**
     * Implemented by the host activity. openRootScreen is used only for the due-today entry; every
     * other entry goes through openScreen.
     */
    public static interface NavigationListener {
        void openScreen(Fragment screen, Bundle args, String tag);
        void openRootScreen(Fragment screen, Bundle args, String tag);
    }

    private void openScreen(Fragment screen, Bundle args, String tag) {
        if (navigationListener != null) {
            navigationListener.openScreen(screen, args, tag);
        }
    }

    private void openRootScreen(Fragment screen, Bundle args, String tag) {
        if (navigationListener != null) {
            navigationListener.openRootScreen(screen, args, tag);
        }
    }

    /**
     * Must run after injection because it uses the injected premium and sync views. Seven entries
     * join menuViews with this fragment as their click listener. The premium view gets the same
     * listener but is not added to menuViews, so it never takes the selected state. The sync area
     * gets its own listener.
     */
    private void setupMenu(View scrollRoot) {
        View dashSettings = scrollRoot.findViewById(R.id.settings_dashboard);
        dashSettings.setOnClickListener(this);

        View projectsDashLayout = scrollRoot
                .findViewById(R.id.projects_dashboard);
        projectsDashLayout.setOnClickListener(this);

        View contextsDashLayout = scrollRoot
                .findViewById(R.id.contexts_dashboard);
        contextsDashLayout.setOnClickListener(this);

        View inboxDashLayout = scrollRoot.findViewById(R.id.inbox_dashboard);
        inboxDashLayout.setOnClickListener(this);

        View dueDashLayout = scrollRoot.findViewById(R.id.due_today_dashboard);
        dueDashLayout.setOnClickListener(this);

        View dashSearch = scrollRoot.findViewById(R.id.search_dashboard);
        dashSearch.setOnClickListener(this);

        View dashHelp = scrollRoot.findViewById(R.id.help_dashboard);
        dashHelp.setOnClickListener(this);

        mPremiumView.setOnClickListener(this);

        menuViews.add(dashSettings);
        menuViews.add(projectsDashLayout);
        menuViews.add(contextsDashLayout);
        menuViews.add(inboxDashLayout);
        menuViews.add(dueDashLayout);
        menuViews.add(dashSearch);
        menuViews.add(dashHelp);

        mSyncView.setOnClickListener(new SyncClickListener(this));
    }

    /**
     * Runs after onCreateView, so this height check overrides the visibility that applyLayoutMode
     * set there. Example: a display 1920 pixels tall shows the header image and hides the offset
     * view; one 1184 tall does the reverse.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        projectStore = DatabaseHelper.getInstance(getActivity());

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // the header image is shown only on tall screens
        setNavigationImageVisible(size.y >= 1280);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof NavigationListener) {
            navigationListener = (NavigationListener) activity;
        }
    }

    /**
     * Every screen opened here gets is_root set to true. Each menu entry logs an analytics event,
     * marks itself selected and opens its fragment under a tag named after the entry. The premium
     * view only shows the purchase screen and leaves the selection unchanged. Ids with no matching
     * case are ignored.
     */
    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putBoolean("is_root", true);
        switch (v.getId()) {
            case R.id.inbox_dashboard:
                AnalyticsTracker.trackEvent("open chaos box", getActivity());
                selectViewId(v.getId());
                openScreen(new InboxFragment(), args, "inbox_dashboard");
                break;
            case R.id.due_today_dashboard:
                AnalyticsTracker.trackEvent("open daily plan", getActivity());
                selectViewId(v.getId());
                openRootScreen(new DueTodayFragment(), args, "due_today_dashboard");
                break;
            case R.id.projects_dashboard:
                AnalyticsTracker.trackEvent("open projects", getActivity());
                selectViewId(v.getId());
                openScreen(new ProjectsFragment(), args, "projects_dashboard");
                break;
            case R.id.contexts_dashboard:
                AnalyticsTracker.trackEvent("open contexts", getActivity());
                selectViewId(v.getId());
                openScreen(new ContextsFragment(), args, "contexts_dashboard");
                break;
            case R.id.settings_dashboard:
                AnalyticsTracker.trackEvent("open settings", getActivity());
                selectViewId(v.getId());
                openScreen(new SettingsFragment(), args, "settings_dashboard");
                break;
            case R.id.help_dashboard:
                AnalyticsTracker.trackEvent("open help", getActivity());
                selectViewId(v.getId());
                openScreen(new HelpFragment(), args, "help_dashboard");
                break;
            case R.id.search_dashboard:
                AnalyticsTracker.trackEvent("open search", getActivity());
                selectViewId(v.getId());
                SearchFragment fragment = new SearchFragment();
                args.putInt("search:mode", 4);
                openScreen(fragment, args, "search_dashboard");
                break;
            case R.id.premium_layout:
                PremiumManager.showPurchaseScreen(getActivity());
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout root must be a ScrollView for this cast. Injection has to come before
        // setupMenu and applyLayoutMode, because both use the injected fields.
        scrollRoot = (ScrollView) inflater.inflate(
                R.layout.fragment_navigation_menu, container, false);
        ButterKnife.inject(this, scrollRoot);
        setupMenu(scrollRoot);
        applyLayoutMode();
        return scrollRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Assumes the fragment was given an arguments bundle; the selection is stored there under
        // SELECTED_ITEM.
        getArguments().putInt("SELECTED_ITEM",
                selectedViewId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        navigationListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes each registration made in onResume, so the two methods must stay paired.
        SyncManager.getInstance(getActivity()).removeListener(this);
        SyncManager.getInstance(getActivity()).unbindViews();
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sync views are bound first, then the counts reload, cancelling any load still
        // running from an earlier resume.
        SyncManager.getInstance(getActivity()).bindViews(mStatusView, mSyncButton);

        cancelCountsTask();
        startCountsTask();

        SyncManager.getInstance(getActivity()).addListener(this);
        getActivity().registerReceiver(refreshReceiver,
                new IntentFilter(refreshAction));

        // Checked on every resume: the purchase prompt is hidden once premium is owned and shown
        // otherwise.
        if (PremiumManager.isPremium()) {
            mPremiumView.setVisibility(View.GONE);
        } else  {
            mPremiumView.setVisibility(View.VISIBLE);
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores null intents and any other action, so only refreshAction starts a reload.
            if (intent != null && refreshAction.equals(intent.getAction())) {
                startCountsTask();
            }
        }
    }

    /**
     * Shows the header image when the activity's home_root view is a DrawerLayout. It hides the
     * image when that view is absent or of another type, since instanceof is false for null.
     */
    private void applyLayoutMode() {
        View root = getActivity().findViewById(
                R.id.home_root);
        setNavigationImageVisible(root != null && root instanceof DrawerLayout);
    }

    /**
     * A finished task is left alone, and any other is cancelled with interruption. A cancelled
     * AsyncTask does not run onPostExecute, so its counts never reach the views.
     */
    private void cancelCountsTask() {
        if (countsTask != null
                && countsTask.getStatus() != AsyncTask.Status.FINISHED) {
            countsTask.cancel(true);
        }
    }

    /**
     * Replaces countsTask with a fresh task and hands it to AsyncExecutor. A caller that needs the
     * old task stopped calls cancelCountsTask first.
     */
    public void startCountsTask() {
        countsTask = new CountsTask();
        AsyncExecutor.execute(countsTask);
    }

    /**
     * The four counts are written in doInBackground and read in onPostExecute on the main thread.
     * Each stays zero unless set, so a missing inbox project leaves both inbox badges hidden.
     */
    private class CountsTask extends AsyncTask<Void, Void, Void> {

        int inboxTotal;
        int inboxOverdue;
        int dueTotal;
        int dueOverdue;

        @Override
        protected Void doInBackground(Void... params) {
            Project inbox = projectStore.getInboxProject();
            if (inbox != null) {
                inboxTotal = projectStore.countTasks(inbox.id);
                inboxOverdue = projectStore.countOverdueTasks(inbox.id);
            }
            dueTotal = projectStore.countDueToday();
            dueOverdue = projectStore.countOverdueDueToday();
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Leaves the views untouched once the fragment is detached or being removed.
            if (isDetached() || isRemoving()) {
                return;
            }
            // Rebinds the sync status views to the current injected fields.
            SyncManager.getInstance(getActivity()).unbindViews();
            SyncManager.getInstance(getActivity()).bindViews(mStatusView,
                    mSyncButton);

            // The overdue badge stands alone, and the total gets a slash prefix only when there is
            // an overdue count. Example: 2 overdue of 7 shows 2 then /7; 0 overdue of 5 hides the
            // first badge and shows 5; 0 of 0 hides both.
            if (inboxOverdue != 0) {
                mDashInboxNegTextView.setText(String.valueOf(inboxOverdue));
                mDashInboxNegTextView.setVisibility(View.VISIBLE);
            } else {
                mDashInboxNegTextView.setVisibility(View.GONE);
            }
            if (inboxTotal != 0) {
                mDashInboxPosTextView.setText((inboxOverdue != 0 ? "/" : "")
                        + String.valueOf(inboxTotal));
                mDashInboxPosTextView.setVisibility(View.VISIBLE);
            } else {
                mDashInboxPosTextView.setVisibility(View.GONE);
            }

            // Due-today counts follow the same rule as the inbox counts.
            if (dueOverdue != 0) {
                mDashDueNegTextView.setVisibility(View.VISIBLE);
                mDashDueNegTextView.setText(String.valueOf(dueOverdue));
            } else {
                mDashDueNegTextView.setVisibility(View.GONE);
            }
            if (dueTotal != 0) {
                mDashDuePosTextView.setText((dueOverdue != 0 ? "/" : "")
                        + String.valueOf(dueTotal));
                mDashDuePosTextView.setVisibility(View.VISIBLE);
            } else {
                mDashDuePosTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An id that matches no menu entry clears every entry and leaves selectedViewId as it was.
     */
    public void selectViewId(int itemId) {
        for (View vi : menuViews) {
            if (vi.getId() == itemId) {
                selectedViewId= itemId;
                vi.setSelected(true);
            } else {
                vi.setSelected(false);
            }
        }
    }

    /**
     * Behaves like selectViewId, keyed by a DashboardItem's view id.
     */
    public void selectItem(DashboardItem item) {
        for (View vi : menuViews) {
            if (vi.getId() == item.getViewId()) {
                selectedViewId= item.getViewId();
                vi.setSelected(true);
            } else {
                vi.setSelected(false);
            }
        }
    }

    /**
     * The image and the offset view are shown alternately, never both at once.
     */
    public void setNavigationImageVisible(boolean isVisible) {
        if (isVisible) {
            mNavigationImageView.setVisibility(View.VISIBLE);
            mOffsetView.setVisibility(View.GONE);

        } else {
            mNavigationImageView.setVisibility(View.GONE);
            mOffsetView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSyncStarted() {
    }

    /**
     * Each finished sync restarts the count load, cancelling any load still running.
     */
    @Override
    public void onSyncFinished() {
        cancelCountsTask();
        countsTask = new CountsTask();
        AsyncExecutor.execute(countsTask);
    }
}
