package com.cyvarix.gtd.fragments.dailyplan.weekcalendar;

import a.e.d_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import b.e.a.h_2;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.Styleable;
import com.cyvarix.gtd.fragments.dailyplan.weekcalendar.decorator.DayDecorator;
import com.cyvarix.gtd.fragments.dailyplan.weekcalendar.decorator.DefaultDayDecorator;
import com.cyvarix.gtd.fragments.dailyplan.weekcalendar.eventbus.BusProvider;
import com.cyvarix.gtd.fragments.dailyplan.weekcalendar.eventbus.Event;
import com.cyvarix.gtd.fragments.dailyplan.weekcalendar.listener.OnDateChangeListener;
import com.cyvarix.gtd.fragments.dailyplan.weekcalendar.listener.OnWeekChangeListener;
import com.cyvarix.gtd.fragments.dailyplan.weekcalendar.model.DayEvent;
import com.cyvarix.gtd.fragments.dailyplan.weekcalendar.view.WeekPager;
import com.cyvarix.gtd.utils.TimeUtils;

import g.c.a.b_2;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
     * Kept after init because the day-name adapter reads colors and sizes from it each time a cell
     * is bound. It is null when the view is built without attributes.
     */
    private TypedArray typedArray;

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

    public void setVisibilityOfIndicators(d_2<DayEvent> dayEvents) {
        weekPager.setVisibilityOfIndicators(dayEvents);
    }

    /**
     * Resets the week calendar.
     */
    public void reset() {
        BusProvider.getInstance().post(new Event.ResetEvent());
    }

    /**
     * Sets the selected date.
     *
     * @param dateTime the date time
     */
    public void setSelectedDate(b_2 dateTime) {
        BusProvider.getInstance().post(new Event.SetSelectedDateEvent(dateTime));
    }

    /**
     * Sets the start date.
     *
     * @param dateTime the date time
     */
    public void setStartDate(b_2 dateTime) {
        BusProvider.getInstance().post(new Event.SetStartDateEvent(dateTime));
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
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusProvider.getInstance().unregister(this);
        // This view is removed from the bus before the bus instance is disposed.
        BusProvider.disposeInstance();
    }

    /**
     * Called through the bus, and ignored until a listener is set.
     */
    @h_2
    public void onDateClick(Event.OnDateClickEvent onDateClickEvent) {
        if (listener != null) {
            listener.onDateChange(onDateClickEvent.getDateTime());
        }
    }

    @h_2
    public void onWeekChange(Event.OnWeekChange onWeekChange) {
        if (onWeekChangeListener != null) {
            onWeekChangeListener.onWeekChange(onWeekChange
                    .getFirstDayOfTheWeek(), onWeekChange
                    .isForward());
        }
    }

    @h_2
    public void onDayDecorate(Event.OnDayDecorateEvent onDayDecorateEvent) {
        if (dayDecorator != null) {
            dayDecorator.decorate(onDayDecorateEvent
                    .getView(), onDayDecorateEvent.getDayTextView(),
                    onDayDecorateEvent.getDateTime(), onDayDecorateEvent
                            .getFirstDay(), onDayDecorateEvent
                            .getSelectedDateTime());
        }

    }

    /**
     * Moves the selected date back by one step.
     */
    public void moveToPrevious() {
        BusProvider.getInstance().post(new Event.UpdateSelectedDateEvent(-1));
    }

    /**
     * Moves the selected date forward by one step.
     */
    public void moveToNext() {
        BusProvider.getInstance().post(new Event.UpdateSelectedDateEvent(1));
    }


    private GridView getDaysNames() {
        daysName = new GridView(getContext());
        // An empty selector keeps touched day names from showing a highlight.
        daysName.setSelector(new StateListDrawable());
        // One column per weekday, so all seven names share a single row.
        daysName.setNumColumns(7);
        daysName.setAdapter(new BaseAdapter() {
            // Built when the adapter is created inside getDaysNames, so init must set typedArray
            // before that call.
            private String[] days = getWeekDayNames();

            private String[] getWeekDayNames() {
                String[] dfs = DateFormatSymbols.getInstance()
                        .getShortWeekdays();
                List<String> dfList = new ArrayList<>(Arrays.asList(dfs));
                // getShortWeekdays returns eight entries indexed by Calendar day constants, with
                // index 0 empty. Dropping it leaves Sunday through Saturday.
                dfList.remove(0);
                if (TimeUtils.getFirstDayOfWeek() == 1) {
                    // When TimeUtils.getFirstDayOfWeek() returns 1, Sunday moves to the end,
                    // giving Monday through Sunday.
                    dfList.add(dfList.remove(0));
                }

                // Without attributes the default is the short form
                if (typedArray == null || typedArray.getInt(0, 0) == 0) {
                    for (int i = 0; i < dfList.size(); i++) {
                        // Each name is cut to its first letter, for example "Tue" to "T".
                        dfList.set(i, dfList.get(i).substring(0, 1));
                    }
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
                if (typedArray != null) {
                    dayText.setTextColor(typedArray.getColor(11, Color
                            .WHITE));
                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension applies as raw
                    // pixels. Without the attribute the current size is kept.
                    dayText.setTextSize(0, typedArray
                            .getDimension(12, dayText
                                    .getTextSize()));
                }
                return root;
            }
        });

        if (typedArray != null) {
            daysName.setBackgroundColor(typedArray.getColor(10, ContextCompat
                    .getColor(getContext(), R.color.primary_color)));
        }
        return daysName;
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            typedArray = getContext()
                    .obtainStyledAttributes(attrs, Styleable
                            .WeekCalendar);
            int selectedTextColor = typedArray.getColor(6, ContextCompat
                    .getColor(getContext(), R.color.colorAccent));
            int selectedBackgroundColor = typedArray.getColor(7, ContextCompat
                    .getColor(getContext(), R.color.colorWhite));
            int selectedBackgroundColorFill = typedArray.getColor(8, ContextCompat
                    .getColor(getContext(), R.color.colorAccent));
            int defaultTextColor = typedArray.getColor(2, ContextCompat
                    .getColor(getContext(), R.color.colorWhite));
            // -1 marks an unset circle size and is passed on unchanged.
            float defaultCircleSize = typedArray.getDimension(3, -1);
            int backgroundColor = typedArray.getColor(9, ContextCompat.getColor
                    (getContext(), R.color.colorWhite));

            // A decorator is set only when attributes exist. Without them onDayDecorate does
            // nothing until setDayDecorator is called.
            setDayDecorator(new DefaultDayDecorator(getContext(),
                    selectedTextColor, selectedBackgroundColor,
                    selectedBackgroundColorFill, backgroundColor, defaultTextColor,
                    defaultCircleSize));

        }
        setOrientation(VERTICAL);
        // Attribute 4 set to true hides the day-name row.
        if (typedArray == null || !typedArray.getBoolean(4, false)) {
            daysName = getDaysNames();
            // Index 0 places the day names above the pager.
            addView(daysName, 0);
        }
        // The pager receives the same attributes, which may be null.
        weekPager = new WeekPager(getContext(), attrs);
        addView(weekPager);
    }
}
