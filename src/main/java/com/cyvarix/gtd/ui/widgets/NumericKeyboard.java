/*
 * Keypad view that inflates a layout of 13 buttons and reports each press to registered listeners.
 * A press is reported as the button's position in keyButtonIds, not as a digit value. Inflation
 * must come before the click wiring, because the buttons are looked up in the inflated layout.
 */
package com.cyvarix.gtd.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvarix.gtd.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NumericKeyboard extends LinearLayout {

    private static final String TAG = NumericKeyboard.class.getSimpleName();
    private static final Boolean DEBUG = false;

    /**
     * Copy-on-write, so a listener may add or remove listeners during dispatch without breaking
     * the loop.
     */
    private List<OnKeyPressedListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * A button's array position, 0 to 12, is the key id sent to listeners.
     */
    private static final int[] keyButtonIds = {
            R.id.number0, R.id.number1, R.id.number2,
            R.id.number3, R.id.number4, R.id.number5,
            R.id.number6, R.id.number7, R.id.number8,
            R.id.number9, R.id.number10, R.id.number11, R.id.number12
    };

    public NumericKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        setupKeyClicks();
    }

    private void setupKeyClicks() {
        for (int i = 0; i < keyButtonIds.length; i++) {
            final View button = findViewById(keyButtonIds[i]);
            // Key 10 gets no click handler
            if (i != 10) {
                // Copied into an effectively final local so each lambda keeps its own index; for
                // example, the number3 button always reports 3.
                int index = i;
                button.setOnClickListener(v -> {
                    if (DEBUG) Log.d(TAG, "ImageButton#" + index + " has been pressed");
                    setKeyPressed(index);
                });
            }
        }
    }

    private void inflateLayout(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Children are attached to this layout, so findViewById in setupKeyClicks finds them.
        inflater.inflate(R.layout.view_numeric_keyboard, this);
    }

    private void setKeyPressed(int keyId) {
        for (OnKeyPressedListener l : listeners) {
            l.onKeyPressed(keyId);
        }
    }

    public void addKeyListener(OnKeyPressedListener listener) {
        listeners.add(listener);
    }

    public void removeKeyListener(OnKeyPressedListener listener) {
        listeners.remove(listener);
    }

    public interface OnKeyPressedListener {
        void onKeyPressed(int keyId);
    }

}
