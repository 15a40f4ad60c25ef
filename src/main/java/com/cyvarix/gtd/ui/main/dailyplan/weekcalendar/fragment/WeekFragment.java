/*
 * Shows one week as a seven-cell grid, rebuilding its first day from the instant stored in its
 * arguments so a recreated fragment shows the same week. Each page registers on the shared
 * BusProvider bus while its view exists. A tap sets the static selection and posts a redraw to
 * every registered page, then posts the clicked date. Every bound cell posts a decorate event so
 * the subscriber styles it, while this class sets only the day number and the event dot read from
 * the static events map.
 */
package com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.eventbus.BusProvider;
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.eventbus.Event;
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.model.DayEvent;
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.model.EventMode;

import java.util.Calendar;

import app.settings.AppSettings;

/**
 * One week of the week calendar: seven day cells, each with a dot when the day has events. The
 * selected date and the day events are shared by all pages.
 */
public class WeekFragment extends Fragment {

    /**
     * Holds the first day as epoch milliseconds, the only value the page needs to rebuild its
     * week.
     */
    private static final String ARG_FIRST_DAY = "week:first_day";

    /**
     * The selected day, shared by every page; null until the pager sets it.
     */
    public static Calendar selectedDateTime;

    /**
     * Day events keyed by the day's end second (23:59:59 of that date); null shows no dots.
     */
    public static LongSparseArray<?> events;

    /**
     * End-of-day calendar of the week's first day; cell dates are clones moved forward from it, so
     * it is never changed after onCreate.
     */
    private Calendar firstDay;
    private DaysAdapter daysAdapter;
    /**
     * Non-null only between onViewCreated and onDestroyView; cells bound outside that window post
     * no decorate event.
     */
    private BusProvider bus;

    public static WeekFragment newInstance(Calendar firstDay) {
        WeekFragment fragment = new WeekFragment();
        Bundle args = new Bundle();
        // Only the instant is stored; onCreate turns it back into a date in the device zone
        // through dayOf.
        args.putLong(ARG_FIRST_DAY, firstDay.getTimeInMillis());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The date the calendar shows (its fields in its own zone) as a new end-of-day calendar in the
     * device's zone that starts its weeks on the user's first day of week.
     */
    public static Calendar dayOf(Calendar date) {
        Calendar day = Calendar.getInstance();
        // clear() drops every field, milliseconds included, so the result is exactly 23:59:59.000
        // and its millis divided by 1000 give the end second used as the events key.
        day.clear();
        // PagerAdapter reads this first day of week to step back to the start of the week.
        day.setFirstDayOfWeek(AppSettings.instance.getFirstDayOfWeek());
        day.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH),
                23, 59, 59);
        return day;
    }

    private static boolean sameDay(Calendar first, Calendar second) {
        return first != null && second != null
                && first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments or no stored key the page falls back to now, so it shows seven days
        // starting today.
        Calendar start = Calendar.getInstance();
        Bundle args = getArguments();
        if (args != null) {
            start.setTimeInMillis(args.getLong(ARG_FIRST_DAY, start.getTimeInMillis()));
        }
        firstDay = dayOf(start);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.plan_week_fragment, container, false);
        GridView grid = root.findViewById(R.id.plan_week_grid);
        daysAdapter = new DaysAdapter();
        grid.setAdapter(daysAdapter);
        // The tapped date is recomputed from firstDay and the position, not read from the cell
        // view.
        grid.setOnItemClickListener((parent, view, position, id) -> onDayClick(daysAdapter.getItem(position)));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bus = BusProvider.getInstance();
        // BusProvider ignores a second register of the same object, and onDestroyView unregisters,
        // so a recreated view never subscribes this page twice.
        bus.register(this);
    }

    @Override
    public void onDestroyView() {
        if (bus != null) {
            bus.unregister(this);
            bus = null;
        }
        super.onDestroyView();
    }

    private void onDayClick(Calendar day) {
        // The shared selection and the posted event each get their own clone, so changing one
        // never moves the other.
        selectedDateTime = (Calendar) day.clone();
        // If this page is not registered, the current shared bus is used, so a tap still reaches
        // the calendar.
        BusProvider current = bus != null ? bus : BusProvider.getInstance();
        // every page redraws the selection, then the calendar reports the date
        current.post(new Event.OnUpdateUi());
        current.post(new Event.OnDateClickEvent((Calendar) day.clone()));
    }

    @Subscribe
    public void onUpdateUi(Event.OnUpdateUi event) {
        if (daysAdapter != null) {
            daysAdapter.notifyDataSetChanged();
        }
    }

    private final class DaysAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public Calendar getItem(int position) {
            // Example: firstDay Monday 23:59:59 and position 3 give Thursday 23:59:59; adding to
            // DAY_OF_MONTH keeps the wall-clock time across a daylight-saving change, so the key
            // stays an end second.
            Calendar day = (Calendar) firstDay.clone();
            day.add(Calendar.DAY_OF_MONTH, position);
            return day;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View root = convertView;
            if (root == null) {
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_week_day_cell, parent, false);
            }
            Calendar day = getItem(position);
            TextView dayText = root.findViewById(R.id.daytext);
            dayText.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));

            View indicator = root.findViewById(R.id.plan_day_indicator);
            // Example: a day ending at second S looks up events key S; anything that is not a
            // DayEvent, or a DayEvent with its event hidden, shows no dot.
            Object event = events != null ? events.get(day.getTimeInMillis() / 1000L) : null;
            if (event instanceof DayEvent && ((DayEvent) event).getEventVisible()) {
                indicator.setVisibility(View.VISIBLE);
                // mutate() gives this cell's background its own state, so tinting one dot does not
                // recolour other cells that share the same drawable.
                indicator.getBackground().mutate().setTint(indicatorColor(((DayEvent) event).getMode()));
            } else {
                // INVISIBLE rather than GONE keeps the dot's space, so day numbers stay aligned
                // whether or not a dot is shown.
                indicator.setVisibility(View.INVISIBLE);
            }

            // Both dates are normalised by dayOf like the cell date; today is read again on every
            // bind, so the today mark moves at the first redraw after midnight.
            Calendar today = dayOf(Calendar.getInstance());
            Calendar selected = selectedDateTime != null ? dayOf(selectedDateTime) : null;
            if (bus != null) {
                bus.post(new Event.OnDayDecorateEvent(root, dayText, day, selected, today));
            }
            // Sets the view's selected state as well, for any state-based drawables in the cell
            // layout.
            root.setSelected(sameDay(day, selected));
            return root;
        }

        private int indicatorColor(EventMode mode) {
            // The mode must not be null, since switching on a null enum throws; OUTDATED is red,
            // TODAY the accent colour, and every other mode grey.
            switch (mode) {
                case OUTDATED:
                    return ContextCompat.getColor(requireContext(), R.color.colorRed);
                case TODAY:
                    return ContextCompat.getColor(requireContext(), R.color.colorAccent);
                default:
                    return ContextCompat.getColor(requireContext(), R.color.colorGrey);
            }
        }
    }
}
