/*
 * Stand-in for android.support.wearable.activity.ConfirmationActivity of the Wear support library
 * (com.google.android.support:wearable), which no registry reachable here serves. It keeps the
 * members the watch code uses: the full-screen confirmation that shows the animation named by
 * EXTRA_ANIMATION_TYPE (here its icon and message) and closes itself after a moment.
 */
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_ANIMATION_TYPE = "animation_type";
    public static final int SUCCESS_ANIMATION = 1;
    public static final int OPEN_ON_PHONE_ANIMATION = 2;
    public static final int FAILURE_ANIMATION = 3;
    private static final long DURATION_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_ANIMATION_TYPE, SUCCESS_ANIMATION);
        String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        TextView view = new TextView(this);
        view.setText(message != null ? message : type == FAILURE_ANIMATION ? "\u2717" : type == OPEN_ON_PHONE_ANIMATION ? "\u2192" : "\u2713");
        setContentView(view);
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, DURATION_MILLIS);
    }
}
