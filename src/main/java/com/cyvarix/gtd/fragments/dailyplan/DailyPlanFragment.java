/*
 * Shows a horizontally paged list of daily task pages, one page per day across 50 consecutive days
 * centred on a chosen end-of-day date in seconds, with a date header, a week calendar strip and a
 * date picker. onCreateView binds views, sets listeners and calls initAdapter, which picks the
 * date and page; initDataAndAdapters then builds a fresh pager adapter whose pages carry dates
 * from getDateAccordingToFragmentPos. Each rebuild, resume or sync starts a background scan that
 * counts tasks per page day and hands the results to onNext, which updates the calendar's
 * indicators. Page changes update the header and the calendar selection, and the nested adapter
 * caches created pages to reach them later.
 */
package com.cyvarix.gtd.fragments.dailyplan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextSwitcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cyvarix.gtd.MainActivity;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.database.TaskRepository;
import com.cyvarix.gtd.datasource.TaskDataSource;
import com.cyvarix.gtd.fragments.BaseFragment;
import com.cyvarix.gtd.fragments.NavigationItems;
import com.cyvarix.gtd.fragments.common.BackPressHandler;
import com.cyvarix.gtd.fragments.dailyplan.weekcalendar.WeekCalendar;
import com.cyvarix.gtd.fragments.dailyplan.weekcalendar.model.DayEvent;
import com.cyvarix.gtd.fragments.dailyplan.weekcalendar.model.EventMode;
import com.cyvarix.gtd.tasks.DueTaskLoader;
import com.cyvarix.gtd.tasks.creation.TaskCreator;
import com.cyvarix.gtd.ui.customviewpager.CustomViewPager;
import com.cyvarix.gtd.ui.slidingTabs.TabTitleProvider;
import com.cyvarix.gtd.utils.AlertDialogFactory;
import com.cyvarix.gtd.utils.DateUtils;
import com.cyvarix.gtd.utils.Logger;

import d.k;

import g.c.a.b_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

/**
 * Acts as its own pager listener, date-picker callback, child-update listener, observer of
 * indicator results and back-press listener, so every callback lands on this instance.
 */
public class DailyPlanFragment extends BaseFragment implements ViewPager.OnPageChangeListener, DatePickerDialog.OnDateSetListener,
        DueTodayRecyclerViewFragment.onChildUpdateListener,
        Observer<a.e.d_2<DayEvent>>,
        MainActivity.BackPressListener {

    /**
     * Number of day pages built per adapter; together with getMiddleOfTheList it fixes the window
     * at 24 days before and 25 days after the centre date.
     */
    private static final int MAX_DAYS_SIZE = 50;

    /**
     * EXTRA_DATE holds an end-of-day time in seconds in the arguments, in every page's bundle and
     * in saved state. EXTRA_POS holds a page index in saved state and in page arguments.
     */
    private static final String EXTRA_DATE = "extra_date",
            EXTRA_POS = "extra_pos";

    /**
     * 86400 seconds; the step between neighbouring pages and the width of each day's counting
     * window.
     */
    private static final int DAY_IN_SECONDS = 60 * 60 * 24 /* full day in seconds */;

    private CustomViewPager viewPager;
    private TextSwitcher dateTextView;
    private ImageButton calendarButton, calendarTodayButton;
    private DailyFragmentPagerAdapter viewPagerAdapter;
    private WeekCalendar weekCalendar;
    private TaskCreator requestTaskCreate;
    /**
     * Current indicator subscription, replaced on every refresh and cancelled in onPause and
     * onDestroy so at most one scan is live.
     */
    private Subscription sub;

    @SuppressLint("ClickableViewAccessibility")
    private void bindViews(View rootView) {
        viewPager = rootView.findViewById(R.id.viewPager);
        dateTextView = rootView.findViewById(R.id.date_text);
        calendarButton = rootView.findViewById(R.id.calendar_button);
        calendarTodayButton = rootView.findViewById(R.id.calendar_button_today);
        weekCalendar = rootView.findViewById(R.id.week_calendar);
    }

    /**
     * Compares only the calendar fields, so two Time values in different zones match if their own
     * wall-clock dates are the same.
     */
    private boolean daysEqual(Time timeI, Time timeJ) {
        return (timeI.year == timeJ.year && timeJ.month == timeI.month && timeJ.monthDay == timeI.monthDay);
    }

    /**
     * Local today's day at 23:59:59 GMT, in seconds, matching the end-of-day page convention.
     */
    private static long endOfTodaySeconds() {
        // Reads today's calendar date in the device zone, then sets 23:59:59 on that date in GMT;
        // for local day D the result is the epoch second of 23:59:59 UTC on D, the same shape
        // onDateSet builds.
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();
        Time end = new Time("GMT");
        end.set(59, 59, 23, now.monthDay, now.month, now.year);
        return end.toMillis(true) / 1000;
    }

    /**
     * Prefers the date stored in the live page's arguments and falls back to computing it from the
     * position when no page instance can be found yet.
     */
    private long getCurrentFragmentDate() {
        DueTodayRecyclerViewFragment currentFragment = (DueTodayRecyclerViewFragment) viewPagerAdapter.getFragment(viewPager.getCurrentItem());
        if (currentFragment != null) {
            return currentFragment.getArguments().getLong(EXTRA_DATE);
        } else {
            return viewPagerAdapter.getDateAccordingToFragmentPos(viewPager.getCurrentItem());
        }
    }

    private static int getMiddleOfTheList() {
        // With 50 pages this is 50 / 2 - 1 = 24, the index that shows the adapter's centre date.
        return MAX_DAYS_SIZE / 2 /*middle of the list*/ - 1;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.daily_plan);
    }

    private NavigationItems.NavigationItem getSelectedNavigationMenuItem() {
        return NavigationItems.NavigationItem.DUE_TODAY;
    }

    /**
     * Initial fill viewpager with adapters
     *
     * @param savedState saved state that might contain previous date
     */
    private void initAdapter(Bundle savedState) {

        // Defaults: today's end-of-day date shown on page 24.
        long date = endOfTodaySeconds();
        int initialPos = getMiddleOfTheList();

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(EXTRA_DATE)) {
            date = arguments.getLong(EXTRA_DATE);
        }

        // Precedence is the end of today, then the fragment arguments, then the saved state. The
        // saved position falls back to the middle page.
        if (savedState != null) {
            // The saved date is read with the current value as default, so a missing key keeps the
            // argument or today's date.
            date = savedState.getLong(EXTRA_DATE, date);
            initialPos = savedState.getInt(EXTRA_POS, getMiddleOfTheList());
        }

        initDataAndAdapters(date, initialPos);
    }

    /**
     * Fill viewpager with data and adapters
     *
     * @param date   date of the day to show
     * @param newPos position to use
     */
    private void initDataAndAdapters(long date, int newPos) {
        // Emptying and notifying the old adapter first lets the pager drop its pages before the
        // new adapter replaces it.
        if (viewPagerAdapter != null) {
            viewPagerAdapter.setTabs(new ArrayList<>());
            viewPagerAdapter.notifyDataSetChanged();
        }
        // The adapter constructor attaches itself to the pager, so no separate setAdapter call is
        // needed here.
        viewPagerAdapter = new DailyFragmentPagerAdapter(getChildFragmentManager(), viewPager, getActivity());

        // Pages must exist before the listener and position are set, since selecting a page reads
        // page dates.
        setData(viewPagerAdapter, date);
        viewPager.setOnPageChangeListener(this);
        setInitialPosition(newPos);
        refreshIndicatorsInDateList();

        // The today button is hidden only when the date lies in the day window ending at today's
        // end-of-day date.
        boolean date_today = date > endOfTodaySeconds() - DAY_IN_SECONDS && date <= endOfTodaySeconds();

        calendarTodayButton.setVisibility(date_today ? View.GONE : View.VISIBLE);
    }

    /**
     * Creates the fragment with the date it should open on; initAdapter reads it unless saved
     * state overrides it.
     */
    public static DailyPlanFragment newInstance(long date) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_DATE, date);
        DailyPlanFragment fragment = new DailyPlanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Updates the calendar indicators and asks the visible page to reload; runs after a sync or a
     * refresh.
     */
    private void refreshContent() {
        refreshIndicatorsInDateList();

        refreshCurrentFragment();
    }

    private void refreshCurrentFragment() {
        // The page may not exist yet, in which case only the indicators are refreshed.
        DueTodayRecyclerViewFragment fragment = (DueTodayRecyclerViewFragment) viewPagerAdapter.getFragment(viewPager.getCurrentItem());

        if (fragment != null) {
            fragment.doRefresh(true);
        }
    }

    private void refreshIndicatorsInDateList() {
        // Cancels any scan still running so an older result cannot arrive after a newer one.
        if (sub != null) {
            sub.unsubscribe();
            sub = null;
        }
        // Builds the scan and delivers its single result to this fragment's onNext through the
        // chained calls.
        sub = rx.a.a.a_2
                .a(this, refreshIndicatorsObservable())
                .subscribeOn(rx.i.e_2.c())
                .observeOn(rx.a.b.a_2.a())
                .subscribe(this);
    }

    private Observable<a.e.d_2<DayEvent>> refreshIndicatorsObservable() {


        return Observable.create(subscriber -> {

            // Without an adapter the scan emits nothing and onNext is not called.
            if (viewPagerAdapter == null) {
                return;
            }
            TaskRepository taskRepository = TaskRepository.getInstance(requireActivity().getApplicationContext());
            DueTaskLoader dueTaskLoader = new DueTaskLoader(new TaskDataSource(taskRepository));

            long startOfDay, endOfDay;
            int events;

            // Scans every page of the adapter as it stands when the scan runs, so a rebuilt
            // adapter is picked up.
            int count = viewPagerAdapter.getCount();
            long endOfToday = endOfTodaySeconds();

            a.e.d_2<DayEvent> listOfDatesWithIndicators = new a.e.d_2<>();
            for (int i = 0; i < count; i++) {

                endOfDay = viewPagerAdapter.getDateAccordingToFragmentPos(i);
                // Inclusive one-day window ending at the page date: for an end of E the window is
                // E - 86399 through E, 86400 seconds in all.
                startOfDay = endOfDay - DAY_IN_SECONDS + 1;

                // When the count is zero or less, the number of tasks DueTaskLoader returns for
                // the same two bounds is used instead, so days with only due tasks still show a
                // marker.
                events = taskRepository.countTasksBetween(startOfDay, endOfDay);

                if (events <= 0) {
                    events = dueTaskLoader.loadTasks(new k<>(startOfDay, endOfDay)).size();
                }
                // Each page day gets a DayEvent: days with tasks get a visible marker whose mode
                // depends on the date, days without get OFF with the marker hidden.
                if (events > 0) {

                    // The mode depends only on where the day's end falls: before the start of
                    // today it is outdated, after the end of today it is upcoming, and anything
                    // in between counts as today.
                    if (endOfDay < DateUtils.startOfToday())
                        listOfDatesWithIndicators.c(endOfDay, new DayEvent(EventMode.OUTDATED, true));
                    else if (endOfDay > endOfToday)
                        listOfDatesWithIndicators.c(endOfDay, new DayEvent(EventMode.UPCOMING, true));
                    else listOfDatesWithIndicators.c(endOfDay, new DayEvent(EventMode.TODAY, true));
                } else
                    listOfDatesWithIndicators.c(endOfDay, new DayEvent(EventMode.OFF, false));
            }
            // Emits exactly one result per scan and then completes.
            subscriber.onNext(listOfDatesWithIndicators);
            subscriber.onCompleted();
        });
    }

    /**
     * Sets the centre date first, since every page date below is computed from it.
     */
    private void setData(DailyFragmentPagerAdapter adapter, long date) {
        ArrayList<DailyFragmentPagerAdapter.TabInfo> dailyFragmentsResources = new ArrayList<>();
        adapter.setTodaysDate(date);
        for (int i = 0; i < MAX_DAYS_SIZE; i++) {
            Bundle bundle = new Bundle();
            // Page i gets centre + (i - 24) * 86400, so page 0 is 24 days earlier and page 49 is
            // 25 days later.
            bundle.putLong(EXTRA_DATE, adapter.getDateAccordingToFragmentPos(i));
            dailyFragmentsResources.add(new DailyFragmentPagerAdapter.TabInfo(
                    DueTodayRecyclerViewFragment.class, bundle));
        }
        adapter.setTabs(dailyFragmentsResources);
    }

    private void setHeaderDate(long date) {
        // Skips the update once the fragment is detached, as getString needs a context.
        if (getContext() == null)
            return;

        // The page date is read in GMT to match how end-of-day dates are built, while today,
        // yesterday and tomorrow use the device zone.
        Time today = new Time(Time.getCurrentTimezone()),
                date_t = new Time("GMT"),
                tomorrow = new Time(Time.getCurrentTimezone()),
                yesterday = new Time(Time.getCurrentTimezone());
        today.setToNow();
        // Yesterday and tomorrow are found by shifting the current instant by 86400000 ms.
        yesterday.set(today.toMillis(true) - 86400000L);
        tomorrow.set(today.toMillis(true) + 86400000L);

        date_t.set(1000L * date);

        // Adds a "Today, ", "Tomorrow, " or "Yesterday, " prefix when the calendar date matches,
        // otherwise the plain formatted date is shown.
        String label = daysEqual(date_t, today) ? getString(R.string.today) + ", " :
                daysEqual(date_t, tomorrow) ? getString(R.string.tomorrow) + ", " :
                        daysEqual(date_t, yesterday) ? getString(R.string.yesterday) + ", " :
                                "";

        dateTextView.setText(label + DateUtils.formatHeaderDate(date));
    }

    private void setInitialPosition(int newChild) {
        // Posted so the page change runs after the pager has taken in the new adapter; smooth
        // scrolling is off.
        viewPager.post(() -> viewPager.setCurrentItem(newChild, false));
    }

    /**
     * Set view-owned listeners
     */
    private void setViewListeners() {
        calendarButton.setOnClickListener(v -> showCalendarDialog());

        // Rebuilds the pager centred on today's end-of-day date.
        calendarTodayButton.setOnClickListener(v -> jumpToDate(endOfTodaySeconds()));

        weekCalendar.setSelectedDate(b_2.m());
        // The calendar value is divided by 1000 before use, giving the seconds the pager works in.
        weekCalendar.setOnDateChangeListener(dateChangeEvent -> jumpToDate(dateChangeEvent.a() / 1000));

    }

    /**
     * Apply view-owned styles
     */
    private void setViewStyles() {
        setViewSwitcherStyle();
    }

    /**
     * Initial config of textview
     */
    private void setViewSwitcherStyle() {
        // The switcher inflates a header item each time it needs a view to show text.
        dateTextView.setFactory(() -> LayoutInflater.from(getActivity())
                .inflate(R.layout.item_date_header, dateTextView, false));
    }

    /**
     * Show datepicker for the date of the current day fragment
     */
    private void showCalendarDialog() {
        // The date is computed from the position, so the picker opens on the visible page's day.
        long date = viewPagerAdapter.getDateAccordingToFragmentPos(viewPager.getCurrentItem());
        AlertDialogFactory.showDatePicker(getActivity(), date, this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_daily_plan;
    }

    /**
     * Any jump rebuilds the whole adapter around the given date in seconds and returns to page 24.
     */
    public void jumpToDate(long l) {
        initDataAndAdapters(l, getMiddleOfTheList());
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // Builds the task creator used by performBarAddAction; it must exist before the add action
        // is used.
        TaskRepository tasksRepository = TaskRepository.getInstance(context);
        TaskDataSource taskLocalDataSource = new TaskDataSource(tasksRepository);
        this.requestTaskCreate = new TaskCreator(context, taskLocalDataSource);
    }

    /**
     * Pass the event to the current fragment in viewpager
     */
    @Override
    public boolean onBackPressed() {
        // Gives the visible page the first chance to consume the event. Any exception here, such
        // as no page or a page that is not a BackPressHandler, is ignored and handling falls
        // through.
        try {
            if (((BackPressHandler) viewPagerAdapter.getFragment(viewPager.getCurrentItem()))
                    .onBackPressed()) {
                return true;
            }
        } catch (Exception ignored) {
        }

        // When the fragment was opened with an "is_root" argument, back closes the activity
        // instead of returning false.
        if (getArguments() != null && getArguments().getBoolean("is_root")) {
            requireActivity().finish();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            bindViews(rootView);
        }

        setViewListeners();
        setViewStyles();

        initAdapter(savedInstanceState);

        return rootView;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {
        // Builds 23:59:59 GMT on the chosen date; Time and DatePicker both count months from zero,
        // so the month is copied unchanged.
        Time chosenDate = new Time("GMT");
        chosenDate.year = year;
        chosenDate.month = month;
        chosenDate.monthDay = day;
        chosenDate.hour = 23;
        chosenDate.minute = 59;
        chosenDate.second = 59;

        long millis = chosenDate.toMillis(true);
        long dueTime = (millis / 1000);

        // The picked day becomes the new centre, shown on page 24.
        initDataAndAdapters(dueTime, getMiddleOfTheList());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a scan still running when the fragment is destroyed.
        if (sub != null)
            sub.unsubscribe();
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(a.e.d_2<DayEvent> dayEventsyear) {
        // Results are dropped when the calendar view is gone.
        if (weekCalendar != null && dayEventsyear != null)
            weekCalendar.setVisibilityOfIndicators(dayEventsyear);
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Reads the date from the visible page, then updates the header and the calendar
        // selection.
        setHeaderDate(getCurrentFragmentDate());

        if (weekCalendar != null) {
            // Page dates are in seconds while the calendar takes milliseconds, hence the
            // multiplication by 1000.
            weekCalendar.setSelectedDate(new b_2(getCurrentFragmentDate() * 1000, g.c.a.f_2.d));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scan is stopped while the fragment is paused; onResume starts a fresh one.
        if (sub != null && !sub.isUnsubscribed()) sub.unsubscribe();
    }

    @Override
    public void onResume() {
        // The action bar is set up with the title and the navigation item is selected before the
        // base class resumes.
        androidx.appcompat.app.a_2 actionBar = ((androidx.appcompat.app.e_2) getActivity()).d();
        if (actionBar != null) {
            actionBar.e(true);
            actionBar.a(getActionBarTitle());
        }

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectNavigationMenuItem(getSelectedNavigationMenuItem());
        }

        super.onResume();

        // Recomputes the indicators, because tasks may have changed while the fragment was paused.
        refreshIndicatorsInDateList();

        setHeaderDate(getCurrentFragmentDate());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (viewPagerAdapter != null) {
            // Saves the centre date and the visible position; initAdapter reads both back, so the
            // same day reappears.
            outState.putLong(EXTRA_DATE, viewPagerAdapter.getDate());
        }

        if (viewPager != null) {
            outState.putInt(EXTRA_POS, viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onSyncEnded() {
        super.onSyncEnded();
        // Reloads the indicators and the visible page once a sync finishes.
        refreshContent();
    }

    @Override
    public void onUpdateStarted() {
        Logger.start();
        // Sends an Intent with the day pages' refresh action so they reload, then rescans the
        // indicators.
        a.n.a.a_2.a(requireActivity()).a(new Intent(
                DueTodayRecyclerViewFragment.REFRESH_ACTION));

        refreshIndicatorsInDateList();
    }

    @Override
    public void performBarAddAction() {
        TaskCreator.TaskCreateRequest ev = new TaskCreator.TaskCreateRequest();

        // The new task is quick-created with the end-of-day date of the visible page.
        ev.setDate(viewPagerAdapter.getDateAccordingToFragmentPos(viewPager.getCurrentItem()));
        ev.setQuickCreate(true);
        requestTaskCreate.createTask(ev);
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Adds the calendar and page reload to the base refresh.
        refreshContent();
    }

    /**
     * The actual adapter provides days.
     */
    public static class DailyFragmentPagerAdapter extends androidx.fragment.app.k
            implements TabTitleProvider {

        private final Context context;
        private final ViewPager viewPager;
        private final FragmentManager fragmentManager;
        private ArrayList<TabInfo> tabs = new ArrayList<>();

        /**
         * We'll remember all created fragments to get access to them
         */
        private SparseArray<WeakReference<Fragment>> items = new SparseArray<>();
        /**
         * Date in seconds shown at position 24; every other page date is an offset from it.
         */
        private long middleDate;

        DailyFragmentPagerAdapter(FragmentManager fm, ViewPager vPager, Context context) {
            super(fm);
            viewPager = vPager;
            viewPager.setAdapter(this);
            fragmentManager = fm;
            this.context = context;
        }

        /**
         * Builds a tag from the pager's view id and the position, used to find a page in the
         * fragment manager when the cache has no entry.
         */
        static String generateFragmentTagInViewPAger(int position, int viewId) {
            return "android:switcher:" + viewId + ":" + position;
        }

        /**
         * Use viewpager-generated tag to retrieve fragment.
         *
         * @param position adapter position
         * @return fragment or null
         */
        private Fragment getFragmentByPosUsingGeneratedTag(int position) {
            return getFragmentByTag(generateFragmentTagInViewPAger(position, viewPager.getId()));
        }

        private Fragment getFragmentByTag(String tag) {
            if (tag == null) return null;
            return fragmentManager.findFragmentByTag(tag);
        }

        /**
         * Try to return fragment from the remembered list of fragments
         *
         * @param position adapter position
         * @return cached fragment if it exists, otherwise null
         */
        private Fragment getFragmentFromRememberedList(int position) {
            // Returns null both when the position was never stored and when the referenced page
            // was collected.
            WeakReference<Fragment> fragmentWeakReference = items.get(position);
            if (fragmentWeakReference == null) return null;
            return fragmentWeakReference.get();
        }

        /**
         * Remember the fragment in the list
         *
         * @param fragment fragment to remember
         * @param position - position of that fragment in the adapter
         */
        private void rememberFragment(Fragment fragment, int position) {
            // Null fragments are not stored, so a failed tag lookup leaves the cache unchanged.
            if (fragment != null)
                items.put(position, new WeakReference<>(fragment));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Dropping the entry keeps a destroyed page from being returned later.
            items.remove(position);
            Logger.debug("destroying item %d [%s]", position, object);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        public long getDate() {
            return middleDate;
        }

        long getDateAccordingToFragmentPos(int position) {

            // (position - 24) * 86400 is added in int arithmetic; with 50 pages the widest offset
            // is 25 * 86400 = 2160000, well inside int range.
            return middleDate + ((position - getMiddleOfTheList()) * DAY_IN_SECONDS);
        }

        public CharSequence getDayText(int position) {
            return this.getPageTitle(position);
        }

        /**
         * Get the fragment at the given position, from the remembered list or by viewpager tag
         *
         * @param pos the desired position
         * @return fragment in position or null
         */
        Fragment getFragment(int pos) {
            // Tries the cache first, then the tag lookup, and stores what the lookup finds for
            // later calls.
            Fragment fInList = getFragmentFromRememberedList(pos);

            if (fInList != null) return fInList;

            Logger.debug("Can't find fragment [%s] in list, fallback to viewpager tag search", pos);

            Fragment viewpagerFragment = getFragmentByPosUsingGeneratedTag(pos);

            rememberFragment(viewpagerFragment, pos);

            return viewpagerFragment;
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = tabs.get(position);

            // The position is written into the tab's own bundle, so that bundle is shared by every
            // page built for that tab.
            info.args.putInt(EXTRA_POS, position);

            // A new page is created on each call; it only replaces the cached entry when none is
            // live.
            Fragment fragmentWithInitArgs = Fragment.instantiate(context,
                    info.clss.getName(), info.args);

            WeakReference<Fragment> f = items.get(position);

            if (f == null || f.get() == null)
                rememberFragment(fragmentWithInitArgs, position);
            return fragmentWithInitArgs;
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof DueTodayRecyclerViewFragment) {
                Logger.debug("refreshing [%s]", object);
            }

            // Only logs page refreshes; the position decision is left to the base class.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Trimmed so leading or trailing whitespace from the formatter does not show in the
            // title.
            return DateUtils.formatPageTitle(getDateAccordingToFragmentPos(position)).trim();
        }

        public String getWeekdayText(int position) {
            // Weekday numbers run 1 for Monday to 7 for Sunday; any other value gives an empty
            // string.
            switch (DateUtils.weekdayOf(getDateAccordingToFragmentPos(position))) {
                case 1:
                    return context.getString(R.string.monday);
                case 2:
                    return context.getString(R.string.tuesday);
                case 3:
                    return context.getString(R.string.wednesday);
                case 4:
                    return context.getString(R.string.thursday);
                case 5:
                    return context.getString(R.string.friday);
                case 6:
                    return context.getString(R.string.saturday);
                case 7:
                    return context.getString(R.string.sunday);
                default:
                    return "";
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may return an existing page instead of calling getItem, so the result
            // is cached here too when no live entry exists.
            Object fragment = super.instantiateItem(container, position);

            WeakReference<Fragment> f = items.get(position);

            if ((f == null || f.get() == null) && fragment instanceof Fragment) {
                rememberFragment((Fragment) fragment, position);
            }

            return fragment;
        }

        void setTabs(ArrayList<TabInfo> tabs) {
            this.tabs = tabs;
            // Replacing the list notifies the pager at once so its page count matches.
            notifyDataSetChanged();
        }

        void setTodaysDate(long date) {
            middleDate = date;
        }

        /**
         * Describes one page: the fragment class to create and the bundle that getItem passes as
         * its arguments.
         */
        static final class TabInfo {
            private final Class<? extends DueTodayRecyclerViewFragment> clss;
            private final Bundle args;

            TabInfo(Class<? extends DueTodayRecyclerViewFragment> clz, Bundle extras) {
                clss = clz;
                args = extras;
            }
        }
    }
}
