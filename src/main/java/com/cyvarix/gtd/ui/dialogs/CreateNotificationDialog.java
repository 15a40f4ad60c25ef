/*
 * Dialog fragment that lets the user pick a reminder offset for a notification and whether it
 * counts from the start or the end. The notification arrives through fragment arguments. Once the
 * views are injected, a map from offset in seconds to option view preselects the stored offset. A
 * click either sets a reminder through the Listener, with the clicked view's offset and the radio
 * choice, or clears the reminder, and then always dismisses the dialog.
 */
package com.cyvarix.gtd.ui.dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.model.GtdNotification;

import java.util.HashMap;
import java.util.Map;

public class CreateNotificationDialog extends BaseDialog implements View.OnClickListener {

    public static final String TAG = CreateNotificationDialog.class.getSimpleName();

    private Listener listener;

    /**
     * Built in onCreateView after injection, so it is null before the views exist; noneTextView is
     * deliberately absent from it.
     */
    private HashMap<Long, CheckedTextView> timeViews;

    /**
     * May be null; every use below either checks for null or passes it on to the listener as it
     * is.
     */
    private GtdNotification notification;

    @InjectView(R.id.radio_group)
    protected RadioGroup radioGroup;

    @InjectView(R.id.none)
    protected CheckedTextView noneTextView;

    @InjectView(R.id.in_time)
    protected CheckedTextView inTimeTextView;

    @InjectView(R.id.five_min)
    protected CheckedTextView fiveMin;

    @InjectView(R.id.fifteen_min)
    protected CheckedTextView fifteenMinTextView;

    @InjectView(R.id.thirty_min)
    protected CheckedTextView thirtyMinTextView;

    @InjectView(R.id.one_hour)
    protected CheckedTextView oneHourTextView;

    @InjectView(R.id.two_hour)
    protected CheckedTextView twoHourTextView;

    @InjectView(R.id.three_hour)
    protected CheckedTextView threeHourTextView;

    @InjectView(R.id.one_day)
    protected CheckedTextView oneDayTextView;

    @InjectView(R.id.two_day)
    protected CheckedTextView twoDaysTextView;


    /**
     * Carries the notification in the arguments so it is read back in onCreate, including when the
     * fragment is recreated.
     */
    public static CreateNotificationDialog newInstance(GtdNotification notification) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_notification", notification);
        CreateNotificationDialog dialog = new CreateNotificationDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private void selectRadioButton() {
        int radioButtonId;
        // A null notification, or one of type 2 or 4, selects the end button; any other type
        // selects start.
        if (notification != null && notification.type != 2 && notification.type != 4) {
            radioButtonId = R.id.start_radio_button;
        } else {
            radioButtonId = R.id.end_radio_button;
        }

        radioGroup.check(radioButtonId);
    }

    private void applyReminder(long milis, int type) {
        listener.onSetReminder(notification, milis, type);
    }

    private void highlightTimeView(GtdNotification notification) {
        if (notification != null) {
            // The lookup is by exact offset, so an offset not in the map, such as 600, highlights
            // nothing; the boxed Long key matches because Long equality compares values.
            CheckedTextView view = timeViews.get(notification.offset);
            if (view != null) {
                view.setChecked(true);
            }
        }
    }

    // offsets in seconds mapped to their views
    private void initTimeViews() {
        timeViews = new HashMap<>();
        timeViews.put(0L, inTimeTextView);
        timeViews.put(300L, fiveMin);
        timeViews.put(900L, fifteenMinTextView);
        timeViews.put(1800L, thirtyMinTextView);
        timeViews.put(3600L, oneHourTextView);
        timeViews.put(7200L, twoHourTextView);
        timeViews.put(10800L, threeHourTextView);
        timeViews.put(86400L, oneDayTextView);
        timeViews.put(172800L, twoDaysTextView);
    }

    private void clearReminder() {
        listener.onClearReminder(notification);
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.none, R.id.in_time, R.id.five_min, R.id.fifteen_min, R.id.thirty_min,
            R.id.one_hour, R.id.two_hour, R.id.three_hour, R.id.one_day, R.id.two_day})
    @Override
    public void onClick(View v) {
        // noneTextView is not in timeViews, so clicking it leaves time false and clears the
        // reminder.
        boolean time = false;
        long millis = 0;

        for (Map.Entry<Long, CheckedTextView> entry : timeViews.entrySet()) {
            if (entry.getValue().getId() == v.getId()) {
                time = true;
                // The map key is passed on unchanged, for example 3600 for the one-hour option.
                millis = entry.getKey();
                break;
            }
        }

        if (time) {
            // Stays -1 if no radio button is checked, and that value is still passed to the
            // listener.
            int timeType = -1;
            switch (radioGroup.getCheckedRadioButtonId()) {
                case R.id.start_radio_button:
                    timeType = 0;
                    break;
                case R.id.end_radio_button:
                    timeType = 1;
                    break;
            }
            // setListener must have been called before any click; a null listener throws here or
            // in clearReminder.
            applyReminder(millis, timeType);
        } else {
            clearReminder();
        }

        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialog.STYLE_NO_TITLE, R.style.Theme_StyledDialog);
        // Assumes the dialog was made through newInstance; without arguments, getArguments returns
        // null and this line throws.
        notification = getArguments().getParcelable("extra_notification");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_create_notification, container, false);
        // Must run before initTimeViews, which reads the injected fields; if the order were
        // reversed, the map would hold null views and onClick would fail on them.
        ButterKnife.inject(this, view);

        initTimeViews();
        selectRadioButton();
        // Runs after initTimeViews because it reads the map.
        highlightTimeView(notification);

        return view;
    }

    /**
     * Callbacks to the host; both receive the notification that was passed to newInstance, which
     * may be null.
     */
    public interface Listener {

        void onClearReminder(GtdNotification notification);

        void onSetReminder(GtdNotification notification, long time, int timeType);
    }
}
