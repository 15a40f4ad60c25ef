/*
 * Shows the daily plan for the date passed as a long under EXTRA_DATE, loading entries through
 * DailyPlanLoader and showing them with DueTodayAdapter. A local broadcast carrying REFRESH_ACTION
 * starts a refresh; the receiver is registered in onCreate and removed in onDestroy. Saving
 * changes stores each listed entry's position for this parent, index type and date, then refreshes
 * the widget. The share item sorts the listed tasks into due, available and completed sections of
 * a text message. Refreshes started by the user are passed on to a parent fragment that implements
 * onChildUpdateListener.
 */
package com.cyvarix.gtd.fragments.dailyplan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.adapters.DueTodayAdapter;
import com.cyvarix.gtd.adapters.EntryListAdapter;
import com.cyvarix.gtd.billing.PremiumManager;
import com.cyvarix.gtd.fragments.list.EntryListFragment;
import com.cyvarix.gtd.fragments.web.WebViewFragment;
import com.cyvarix.gtd.items.ListItem;
import com.cyvarix.gtd.loaders.DailyPlanLoader;
import com.cyvarix.gtd.model.BasicEntry;
import com.cyvarix.gtd.model.Task;
import com.cyvarix.gtd.utils.Logger;
import com.cyvarix.gtd.utils.ShareUtils;
import com.cyvarix.gtd.utils.TimeUtils;
import com.cyvarix.gtd.widget.WidgetUpdater;

import java.util.ArrayList;
import java.util.List;

public class DueTodayRecyclerViewFragment extends EntryListFragment {

    public static final String EXTRA_DATE = "extra_date";
    public final static String EXTRA_POSITION = "extra_pos";
    public static String REFRESH_ACTION = "refreshcontents";
    /**
     * Passes false, so onRefreshStarted gets no user flag and the parent fragment is not told.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (REFRESH_ACTION.equals(intent.getAction()))
                doRefresh(false);
        }
    };

    /**
     * A parent fragment implements this to learn when the user starts a refresh in this list.
     */
    public interface onChildUpdateListener {
        void onUpdateStarted();
    }

    @Override
    protected void editLongClickAction(BasicEntry data) {
        startTaskEditActivity(data);
    }

    @Override
    protected void enterEditMode() {

    }

    @Override
    protected void exitEditMode() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Setup receiver to catch update requests
        IntentFilter filter = new IntentFilter(REFRESH_ACTION);
        // Registering in onCreate and removing in onDestroy keeps refresh broadcasts arriving for
        // the whole life of the fragment, even while its view is gone.
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver,
                filter);
    }

    /**
     * Compares only the year, month and day of the argument date, after TimeUtils.toTime, with the
     * current time switched to the device timezone, so the time of day is ignored. Without
     * arguments it returns false and the general empty message is used.
     */
    private boolean isToday() {
        Bundle args = getArguments();
        if (args != null) {
            Time date = TimeUtils.toTime(getArguments().getLong
                    (EXTRA_DATE));
            Time today = TimeUtils.getCurrentTime();
            today.switchTimezone(Time.getCurrentTimezone());
            return (date.year == today.year) && (date.month == today.month) && (date.monthDay == today.monthDay);
        }
        return false;
    }

    @Override
    protected int getEmptyIcon() {
        return R.drawable.ic_daily_plan;
    }

    @Override
    protected int getEmptyMessage() {
        if (isToday())
            return R.string.daily_today_empty_message;
        else
            return R.string.daily_empty_message;
    }

    @Override
    protected int getEmptyLearnMore() {
        return R.string.empty_learn_more_daily_plan;
    }

    @Override
    protected int getIndexType() {
        // Passed with every stored position in saveItemIndexes.
        return 2;
    }

    @Override
    protected EntryListAdapter getAdapter(List<ListItem> data, EntryListAdapter
            .Callback listener, boolean selectable, boolean checkable) {
        // The adapter is kept in mHeaderAdapter as well as returned. The arguments bundle must be
        // set here, since its date is read without a null check.
        mHeaderAdapter = new DueTodayAdapter(getActivity(),
                data, listener, selectable, checkable, getArguments().getLong
                (EXTRA_DATE));
        return mHeaderAdapter;
    }

    @Override
    protected String generateShareMessage(List<Task> tasks) {
        ArrayList<Task> due = new ArrayList<>(),
                available = new ArrayList<>(), completed = new ArrayList<>();
        // The heading and the due test both use today's date from TimeUtils, not the date in the
        // arguments.
        long currentDateTimestamp = TimeUtils.getToday();
        long tomorrowDay = TimeUtils.getTomorrow();
        String date = TimeUtils.formatDate(currentDateTimestamp, getActivity());
        for (Task task : tasks) {
            if (task.isCompleted) {
                completed.add(task);
            } else if ((((task.dueDate <= currentDateTimestamp) || ((task.startDate != 0) && (task.startDate >= tomorrowDay))) && ((task.dueDate != 0) || (task.startDate >= tomorrowDay)))) {
                due.add(task);
            } else {
                available.add(task);
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.share_title_due_today_general)).append(" ").append(date).append("\n\n");
        if (!due.isEmpty()) {
            sb.append(getString(R.string.share_title_due_today)).append(" ").append(date).append("\n");
            sb.append(ShareUtils.formatTasks(due, getActivity()));
        }
        if (!available.isEmpty()) {
            // A blank line comes before a section only when an earlier section was written.
            if (!due.isEmpty())
                sb.append("\n");
            sb.append(getString(R.string
                    .share_title_also_available)).append("\n");
            sb.append(ShareUtils.formatTasks(available,
                    getActivity()));
        }
        if (!completed.isEmpty()) {
            if ((!available.isEmpty()) || (!due.isEmpty()))
                sb.append("\n");
            sb.append(getString(R.string.share_title_completed)).append
                    ("\n");
            sb.append(ShareUtils.formatTasks(completed,
                    getActivity()));
        }
        return sb.toString();
    }

    @Override
    protected a.m.b.b_2<List<ListItem>> createLoader(int
                                                             id, Bundle args) {
        // The loader gets the parent id and the argument date, the same values used when positions
        // are saved.
        return new DailyPlanLoader(requireActivity(),
                databaseHelper, getParentId(), getArguments().getLong
                (EXTRA_DATE));
    }

    @Override
    protected void saveChanges() {
        // Save the order
        saveItemIndexes();
        // Refresh widget
        WidgetUpdater.refresh();
    }


    /**
     * Position i counts header rows too, so with a header at 0 the tasks below it are stored as 1
     * and 2. Entries without an id, and header rows, are skipped.
     */
    private void saveItemIndexes() {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ListItem entry = adapter.getListItem(i);
            if (entry != null && !entry.isHeader() && entry.getEntry() != null
                    && entry.getEntry().id != null) {
                Logger.log("Saving pendingIntentId [%s | %s]", i, entry.getEntry().name);
                databaseHelper.saveEntryIndex(entry.getEntry(), getParentId(), getIndexType(),
                        i, getArguments().getLong(EXTRA_DATE));
            }
        }
    }

    @Override
    public String getShareMessage() {
        // Only Task entries are collected; headers and other entry types are left out of the share
        // text.
        List<ListItem> entries = adapter.getListItems();
        ArrayList<Task> tasks = new ArrayList<>();
        for (ListItem entry : entries) {
            if (entry.getEntry() instanceof Task) {
                tasks.add((Task) entry.getEntry());
            }
        }
        return generateShareMessage(tasks);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_daily_plan, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The premium item is shown only to users who are not premium; the item must exist in
        // menu_daily_plan, or findItem returns null.
        menu.findItem(R.id.menu_get_premium).setVisible(!PremiumManager
                .isPremium());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_about_daily_plan: {
                // Opens a WebViewFragment with the learn-more string under "extra:url". With no
                // listener nothing opens, but the item still counts as handled.
                if (onContentChangedListener != null) {
                    Bundle data = new Bundle();
                    data.putString("extra:url", getString
                            (R.string.empty_learn_more_daily_plan));
                    onContentChangedListener.onContentChanged(new WebViewFragment(), data);
                }
                return true;
            }
            case R.id.menu_get_premium: {
                PremiumManager.showPremium(getActivity());
                return true;
            }
            case R.id.menu_share: {
                // The subject uses today's date, like the heading of the message body.
                String subject = getString(R.string.shate_daily_subject) + " "
                        + TimeUtils.formatDate(TimeUtils.getToday(), getActivity());
                ShareUtils.share(subject, getShareMessage(),
                        requireActivity());
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister the refresh receiver.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver);
    }

    @Override
    protected void onRefreshStarted(boolean user) {
        super.onRefreshStarted(user);
        Logger.debug("doRefresh [%s]", user);
        // The parent is told only when the refresh comes from the user and the parent implements
        // onChildUpdateListener; broadcast refreshes pass false and are only logged.
        if (user && getParentFragment() instanceof onChildUpdateListener)
            ((onChildUpdateListener) getParentFragment()).onUpdateStarted();
        else
            Logger.debug("Do not sending update to parent");
    }
}
