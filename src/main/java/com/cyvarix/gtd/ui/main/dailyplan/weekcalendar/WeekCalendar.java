package com.cyvarix.gtd.ui.main.dailyplan.weekcalendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.decorator.DayDecorator;
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.decorator.DefaultDayDecorator;
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.eventbus.BusProvider;
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.eventbus.Event;
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.listener.OnDateChangeListener;
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.listener.OnWeekChangeListener;
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.model.DayEvent;
import com.cyvarix.gtd.ui.main.dailyplan.weekcalendar.view.WeekPager;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.settings.AppSettings;
import app.util.UiUtils;

/**
 * A week calendar view with a row of day names and a week pager.
 */
public class WeekCalendar extends LinearLayout {

    private OnWeekChangeListener onWeekChangeListener;
    private OnDateChangeListener listener;
    private WeekPager weekPager;
    private DayDecorator dayDecorator;
    private GridView daysName;
    /**
     * Set while this view is registered on the bus, so registering and unregistering happen once.
     */
    private BusProvider registeredBus;

    /**
     * Instantiates a new Week calendar.
     *
     * @param context the context
     */
    public WeekCalendar(Context context) {
        super(context);
        init(null);
    }

    /**
     * Instantiates a new Week calendar.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Instantiates a new Week calendar.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public WeekCalendar(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Sets day decorator.
     *
     * @param dayDecorator the day decorator
     */
    public void setDayDecorator(DayDecorator dayDecorator) {
        this.dayDecorator = dayDecorator;
    }

    /**
     * Sets on date change listener.
     *
     * @param listener the listener
     */
    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Sets on week change listener.
     *
     * @param onWeekChangeListener the on week change listener
     */
    public void setOnWeekChangeListener(OnWeekChangeListener
                                                onWeekChangeListener) {
        this.onWeekChangeListener = onWeekChangeListener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setVisibilityOfIndicators(LongSparseArray<DayEvent> dayEvents) {
        weekPager.setVisibilityOfIndicators((LongSparseArray) dayEvents);
    }

    /**
     * Sets the selected date.
     *
     * @param dateTime the date time
     */
    public void setSelectedDate(Calendar dateTime) {
        BusProvider.getInstance().post(new Event.SetSelectedDateEvent(dateTime));
    }

    /**
     * Updates UI.
     */
    public void updateUi() {
        BusProvider.getInstance().post(new Event.OnUpdateUi());
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handlers below and the events posted by the public methods only meet while the view
        // is attached. Posts made before attach are not received by this view.
        if (registeredBus == null) {
            registeredBus = BusProvider.getInstance();
            registeredBus.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregister();
        // This view is removed from the bus before the bus instance is disposed.
        BusProvider.disposeInstance();
    }

    /**
     * Takes this view and its pager off the bus, so the bus no longer reaches the listeners, and
     * removes the pager's week pages from the activity's fragment manager. Safe to call more than
     * once.
     */
    public void unregister() {
        if (registeredBus != null) {
            registeredBus.unregister(this);
            registeredBus = null;
        }
        BusProvider.getInstance().unregister(weekPager);
        weekPager.setAdapter(null);
    }

    /**
     * Called through the bus, and ignored until a listener is set.
     */
    @Subscribe
    public void onDateClick(Event.OnDateClickEvent onDateClickEvent) {
        if (listener != null) {
            listener.onDateChange(onDateClickEvent.getDateTime());
        }
    }

    @Subscribe
    public void onWeekChange(Event.OnWeekChange onWeekChange) {
        if (onWeekChangeListener != null) {
            onWeekChangeListener.onWeekChange(onWeekChange
                    .getFirstDayOfTheWeek());
        }
    }

    @Subscribe
    public void onDayDecorate(Event.OnDayDecorateEvent onDayDecorateEvent) {
        if (dayDecorator != null) {
            dayDecorator.decorate(onDayDecorateEvent
                    .getView(), onDayDecorateEvent.getDayTextView(),
                    onDayDecorateEvent.getDateTime(), onDayDecorateEvent
                            .getSelectedDateTime(), onDayDecorateEvent
                            .getToday());
        }

    }


    private GridView getDaysNames() {
        daysName = new GridView(getContext());
        // An empty selector keeps touched day names from showing a highlight.
        daysName.setSelector(new StateListDrawable());
        // One column per weekday, so all seven names share a single row.
        daysName.setNumColumns(7);
        daysName.setAdapter(new BaseAdapter() {
            private String[] days = getWeekDayNames();

            private String[] getWeekDayNames() {
                String[] dfs = DateFormatSymbols.getInstance()
                        .getShortWeekdays();
                List<String> dfList = new ArrayList<>(Arrays.asList(dfs));
                // getShortWeekdays returns eight entries indexed by Calendar day constants, with
                // index 0 empty. Dropping it leaves Sunday through Saturday.
                dfList.remove(0);
                // The row starts on the user's first day of the week (a Calendar day constant,
                // Sunday = 1): Monday moves Sunday to the end, giving Monday through Sunday.
                Collections.rotate(dfList, -(AppSettings.instance.getFirstDayOfWeek() - Calendar.SUNDAY));

                for (int i = 0; i < dfList.size(); i++) {
                    // Each name is cut to its first letter, for example "Tue" to "T".
                    dfList.set(i, dfList.get(i).substring(0, 1));
                }

                String[] days = new String[dfList.size()];
                dfList.toArray(days);
                return days;
            }

            @Override
            public int getCount() {
                return days.length;
            }

            @Override
            public String getItem(int position) {
                return days[position];
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @SuppressLint("InflateParams")
            @Override
            public View getView(int position, View convertView, ViewGroup
                    parent) {
                View root = convertView;
                // Cells are reused when convertView is given; a new one is inflated without a
                // parent.
                if (root == null) {
                    root = LayoutInflater.from(getContext()).inflate(R.layout
                            .week_day_grid_item, null);
                }
                final TextView dayText = (TextView) root.findViewById(R.id
                        .daytext);
                dayText.setText(days[position]);
                return root;
            }
        });
        return daysName;
    }

    private void init(AttributeSet attrs) {
        int accentColor = UiUtils.resolveThemeAttribute(getContext(), R.attr.colorAccent);
        TypedArray themeColors = getContext().obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        int textColor = themeColors.getColor(0, ContextCompat.getColor(getContext(), R.color.text_color_primary));
        themeColors.recycle();
        // -1 fits the selection circle to the day text.
        setDayDecorator(new DefaultDayDecorator(getContext(),
                ContextCompat.getColor(getContext(), R.color.colorWhite), accentColor,
                textColor, -1));
        setOrientation(VERTICAL);
        daysName = getDaysNames();
        // Index 0 places the day names above the pager.
        addView(daysName, 0);
        // The pager receives the same attributes, which may be null.
        weekPager = new WeekPager(getContext(), attrs);
        // The pages are removed with the view (see unregister), so the pager keeps no saved state
        // that would name them; the daily plan sets the selected date again.
        weekPager.setSaveEnabled(false);
        addView(weekPager);
    }
}
