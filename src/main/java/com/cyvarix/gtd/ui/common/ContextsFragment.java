/*
 * Shows the contexts list with its tasks grouped under headers, and lets the user sort it by a
 * chosen type, reset it to default order or reorder it by dragging. Each sort choice from
 * SortTypeDialog goes to the sorting manager, keyed by "context" and the list id that onResume
 * sets to "root_contexts". The manager is then synced, and the list is refreshed and scrolled to
 * the top. Manual mode stores each entry's current position as its order and starts a
 * ContextsActionModeCallback action mode, which shows drag handles until it ends. onResume must
 * set the list id before anything reads it, and the first run may show a one-time tip dialog.
 */
package com.cyvarix.gtd.ui.common;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.loader.content.Loader;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.OrderedListItem;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.main.NavigationFragment;
import com.cyvarix.gtd.viewmodel.EntryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.adapter.ContextProjectTaskHeaderAdapter;
import app.adapter.HeaderAdapter;
import app.adapter.TaskListAdapter;
import app.dialog.NotificationDialog;
import app.dialog.SortTypeDialog;
import app.list.ContextListLoader;
import app.navigation.Navigator;
import app.requests.ContextLauncher;
import app.sorting.SortedListManager;
import app.util.Logger;
import app.util.UiUtils;

public final class ContextsFragment extends HeaderListFragment {
    /**
     * Last sort settings read from SortedListManager for this list, or null when none is stored.
     * It is re-read in onResume and whenever the sort menu item is chosen.
     */
    private SortedListInfo sortInfo;

    @Override
    protected void enterEditMode() {
    }

    @Override
    protected void exitEditMode() {
    }

    @Override
    protected void addAction() {
    }

    @Override
    protected Loader createLoader(int id, Bundle args) {
        // The loader id and args are not used; the null and 0 arguments are passed as they stand.
        return new ContextListLoader(getMainActivity(), getDatabaseManager(), null, 0);
    }

    @Override
    protected void editLongClickAction(BasicEntry child_to_modify) {
        // 4 is a context, 2 is a task
        if (child_to_modify.type == 4) {
            startContextEditActivity(child_to_modify);
        } else if (child_to_modify.type == 2) {
            // Entries of any type other than 4 or 2 get no edit action on long click.
            startTaskEditActivity(child_to_modify);
        }
    }

    @Override
    protected void doRefresh() {
    }

    @Override
    protected void onParentClicked() {
    }

    @Override
    protected String generateShareMessage(List<Task> tasks) {
        return null;
    }

    @Override
    public void performBarAddAction() {
        // Opens context creation with every extra field null except the seventh, which is passed
        // as 63.
        getRequestContextCreate().open(new ContextLauncher.ContextExtra(null, null, null, null,
                null, null, 63, null));
    }

    @Override
    public int getEmptyIcon() {
        return R.drawable.ic_context;
    }

    @Override
    public int getEmptyMessage() {
        return R.string.no_tasks_in_context;
    }

    @Override
    protected void addListFragmentParams(Bundle args) {
    }

    @Override
    public int getEmptyLearnMore() {
        return R.string.empty_learn_more_contexts;
    }

    @Override
    public NavigationFragment.NavigationItem getSelectedNavigationItem() {
        return NavigationFragment.NavigationItem.CONTEXTS;
    }

    @Override
    public TaskListAdapter getAdapter(List<EntryItem> entries, TaskListAdapter.TaskActionListener actionListener,
                                      boolean addDividers, boolean is_completed_tasks) {
        Logger.trace();
        // The caller's addDividers flag is ignored and false is always passed.
        return createAndSetupHeaderAdapter(entries, actionListener, false, is_completed_tasks);
    }

    @Override
    protected void onCreateDataInit() {
    }

    @Override
    public HeaderAdapter createHeaderAdapter(List<EntryItem> data, TaskListAdapter.TaskActionListener task_action_listener,
                                             boolean addDividers, boolean is_completed_tasks) {
        // Neither addDividers nor is_completed_tasks is passed on, and the last argument is fixed
        // to false.
        return new ContextProjectTaskHeaderAdapter(getAppContext(), data,
                task_action_listener, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getMainActivity().setupToolbar(getFragmentBinding().toolbar);
        // The dark theme uses the fixed primary colour, while the light theme resolves colorAccent
        // from the current theme.
        getFragmentBinding().appBar.setBackgroundColor(
                getAppStorage().isDarkTheme()
                        ? ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                        : UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent));
        // When opened under a parent object, its name replaces the generic contexts title.
        getFragmentBinding().toolbar.setTitle(getParentObject() == null
                ? getString(R.string.contexts) : getParentObject().name);

        // The tips flag is cleared before the logged-in check. As a result a logged-in user never
        // sees the tip, and it is not offered again.
        if (getAppStorage().isFirstRun() && getAppStorage().isContextTips()) {
            getAppStorage().setContextTips(false);
            if (getAppStorage().isLoggedIn()) {
                return;
            }
            // Passes the tip's icon name and message text to NotificationDialog under the keys
            // "icon" and "message".
            Bundle dialogArgs = new Bundle();
            dialogArgs.putString("icon", "ic_context");
            dialogArgs.putString("message", getString(R.string.empty_contexts));
            NotificationDialog notificationDialog = new NotificationDialog();
            notificationDialog.setArguments(dialogArgs);
            notificationDialog.show(getChildFragmentManager(), "NotificationDialog");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_contexts, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.menu_about_contexts:
                String message = getString(R.string.empty_learn_more_contexts);
                Navigator.toWebView(getMainActivity(), message);
                handled = true;
                break;
            case R.id.menu_get_premium:
                BillingDataSource.INSTANCE.showPaywall(getMainActivity());
                handled = true;
                break;
            case R.id.menu_sort:
                // Re-reads the stored sort so the default branch below can tell whether there is
                // anything to remove.
                sortInfo = SortedListManager.INSTANCE.getSortedListInfo("context",
                        getSortedListId());
                SortTypeDialog dialog = new SortTypeDialog(sortInfo);
                dialog.show(getChildFragmentManager(), SortTypeDialog.TAG);
                dialog.setListener(new SortTypeDialog.SortTypeListener() {
                    // Default removes the stored sort, manual saves current positions and starts
                    // drag mode, and any other type stores that type with its direction.
                    public void onSortTypeSelected(String selectedType, boolean ascending) {
                        if (Objects.equals(selectedType, "default")) {
                            // With no stored sort there is nothing to remove, so choosing default
                            // returns without syncing or refreshing.
                            if (sortInfo != null) {
                                getSortingManager().removeSortedList("context",
                                        getSortedListId());
                                getSortingManager().sync();
                                doRefresh(false);
                                // The scroll to the first row is posted on the recycler view with
                                // a 300 ms delay rather than run at once.
                                getFragmentBinding().recyclerView.postDelayed(() -> getFragmentBinding().recyclerView.scrollToPosition(0), 300L);
                            }
                            return;
                        }
                        List<OrderedListItem> sortedItemList = new ArrayList<>();
                        if (Objects.equals(selectedType, "manual")) {
                            // Captures the on-screen index of each non-header entry with an id.
                            // For example, rows [header, A, B, header, C] store A at 1, B at 2 and
                            // C at 4, so header slots leave gaps in the order.
                            for (int i = 0, n = getAdapter() != null ? getAdapter().getItemCount() : 0; i < n; i++) {
                                if (getAdapter() == null) {
                                    continue;
                                } else {
                                    EntryItem item = getAdapter().getItem(i);
                                    if (item != null && !item.isHeader()) {
                                        if (item.getEntry() != null) {
                                            BasicEntry entry = item.getEntry();
                                            if ((entry != null ? entry.id : null) != null) {
                                                BasicEntry entryItem = item.getEntry();
                                                sortedItemList.add(new OrderedListItem(entryItem != null ? entryItem.id : null, i));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Drag handles are turned on before the action mode starts, and
                        // ContextsActionModeCallback turns them off when the mode ends.
                        if (Objects.equals(selectedType, "manual")) {
                            if (getAdapter() != null) {
                                getAdapter().setDragHandleVisible(true);
                            }
                            setActionMode(getMainActivity().startSupportActionMode(
                                    new ContextsActionModeCallback(ContextsFragment.this)));
                            if (getActionMode() != null) {
                                // The mode title copies the action bar's title, or falls back to
                                // the sort label when there is no action bar.
                                ActionBar actionBar = getMainActivity().getSupportActionBar();
                                if (actionBar != null) {
                                    ActionMode actionMode = getActionMode();
                                    if (actionMode != null) {
                                        actionMode.setTitle(actionBar.getTitle());
                                    }
                                } else {
                                    ActionMode actionMode = getActionMode();
                                    if (actionMode != null) {
                                        actionMode.setTitle(getString(R.string.action_menu_sort));
                                    }
                                }
                            }
                            // The captured snapshot becomes the manual order, so dragging starts
                            // from what is on screen.
                            getSortingManager().setManualOrder("context", getSortedListId(), sortedItemList);
                        } else {
                            getSortingManager().setSorting("context", getSortedListId(), selectedType, ascending);
                        }
                        // Every branch that reaches here syncs the sorting manager, reloads the
                        // list and scrolls back to the top.
                        getSortingManager().sync();
                        doRefresh(false);
                        getFragmentBinding().recyclerView.postDelayed(() -> getFragmentBinding().recyclerView.scrollToPosition(0), 300L);
                    }
                });
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The premium entry is hidden once premium is owned.
        menu.findItem(R.id.menu_get_premium).setVisible(!BillingDataSource.INSTANCE.hasPremium());
        // Sorting is hidden while the adapter is missing or has no items.
        menu.findItem(R.id.menu_sort).setVisible((getAdapter() != null ? getAdapter().getItemCount() : 0) > 0);
    }

    @Override
    public void onResume() {

        // This id must be set before the sort lookup below and before super.onResume.
        setSortedListId("root_contexts");
        sortInfo = SortedListManager.INSTANCE.getSortedListInfo("context",
                getSortedListId());
        // A reset happens only when the list flag is set and no custom sort exists, meaning none
        // is stored or its type is "default". Clearing the flag afterwards makes the reset happen
        // once.
        boolean resetSort = getAppStorage().isListFlag(getSortedListId()) && (sortInfo == null
                || Objects.equals(sortInfo != null ? sortInfo.sorting_type : null, "default"));
        if (resetSort) {
            saveItemIndexes();
            getAppStorage().clearListFlag(getSortedListId());
        }

        super.onResume();
        getMainActivity().setNavigation(NavigationFragment.NavigationItem.CONTEXTS);
    }

    @Override
    public void saveItemIndexes() {
        List<OrderedListItem> sortedItemList = new ArrayList<>();

        int i = 0;
        for (int n = getAdapter() != null ? getAdapter().getItemCount() : 0; i < n; i++) {
            if (getAdapter() == null) {
                continue;
            } else {
                EntryItem item = getAdapter().getItem(i);
                if (item != null && !item.isHeader()) {
                    if (item.getEntry() != null) {
                        BasicEntry entry = item.getEntry();
                        if ((entry != null ? entry.id : null) != null) {
                            BasicEntry entryItem = item.getEntry();
                            sortedItemList.add(new OrderedListItem(entryItem != null ? entryItem.id : null, i));
                        }
                    }
                }
            }
        }

        // With an empty or missing adapter, an empty order is still saved and synced, and the list
        // is refreshed.
        getSortingManager().setManualOrder("context", getSortedListId(), sortedItemList);
        getSortingManager().sync();
        doRefresh(false);
    }
}
