/*
 * Static helpers for picking drawables, reading theme attributes and measuring the screen. The
 * three map-based lookups share one shape. Each reads the "original" entry as a String, switches
 * over fixed names to a resource id, and treats -1 as no match so the method returns null. The
 * screen helpers work from display metrics: they split the width into equal slices, report
 * orientation, convert dp to px, and check for a tablet by physical diagonal.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.cyvarix.gtd.R;

import java.util.Map;

public final class UiUtils {
    public static final UiUtils INSTANCE = new UiUtils();

    /**
     * Uses system resources rather than a context, the same source dpToPx reads.
     */
    public final float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    private UiUtils() {

    }

    /**
     * Returns null for a null map, a missing or null "original" value, or a name not listed. A
     * non-String value makes the cast throw ClassCastException.
     */
    public static final Drawable getMethodDrawable(Context context, Map original) {

        if (original == null) return null;
        String version = (String)original.get("original");
        if (version == null) return null;
        int id;
        switch (version) {
            case "method_1":
                id = R.drawable.method_1;
                break;
            case "method_2":
                id = R.drawable.method_2;
                break;
            case "method_3":
                id = R.drawable.method_3;
                break;
            case "method_course_english":
                id = R.drawable.method_course_english;
                break;
            case "method_course_it":
                id = R.drawable.method_course_it;
                break;
            case "method_course_planning":
                id = R.drawable.method_course_planning;
                break;
            default:
                // -1 is the no-match marker checked in the return below.
                id = -1;
        }
        return id != -1 ? ContextCompat.getDrawable(context, id) : null;
    }

    /**
     * Follows the same steps as getMethodDrawable over three cover names.
     */
    public static final Drawable getCoverDrawable(Context context, Map original) {
        if (original == null) return null;
        String version = (String)original.get("original");
        if (version == null) return null;
        int id;
        switch (version) {
            case "book_dt":
                id = R.drawable.book_dt;
                break;
            case "book_gtd":
                id = R.drawable.book_gtd;
                break;
            case "scrum":
                id = R.drawable.scrum;
                break;
            default:
                id = -1;
        }

        return id != -1 ? ContextCompat.getDrawable(context, id) : null;
    }

    /**
     * With resolveRefs set to true, references are followed to their final value before data is
     * read. The boolean returned by resolveAttribute is not checked, and data is returned either
     * way.
     */
    public static final int resolveThemeAttribute(Context context, int attribRes) {
        TypedValue value = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(attribRes, value, true);
        return value.data;
    }

    public static final Drawable getCalendarDayDrawable(Context context, int day) {
        Drawable drawable;
        // Days 1 to 31 map to numbered icons; any other value, including 0 and negatives, gets the
        // empty calendar icon.
        switch (day) {
            case 1:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_1_white_24dp);
                break;
            case 2:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_2_white_24dp);
                break;
            case 3:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_3_white_24dp);
                break;
            case 4:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_4_white_24dp);
                break;
            case 5:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_5_white_24dp);
                break;
            case 6:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_6_white_24dp);
                break;
            case 7:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_7_white_24dp);
                break;
            case 8:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_8_white_24dp);
                break;
            case 9:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_9_white_24dp);
                break;
            case 10:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_10_white_24dp);
                break;
            case 11:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_11_white_24dp);
                break;
            case 12:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_12_white_24dp);
                break;
            case 13:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_13_white_24dp);
                break;
            case 14:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_14_white_24dp);
                break;
            case 15:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_15_white_24dp);
                break;
            case 16:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_16_white_24dp);
                break;
            case 17:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_17_white_24dp);
                break;
            case 18:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_18_white_24dp);
                break;
            case 19:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_19_white_24dp);
                break;
            case 20:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_20_white_24dp);
                break;
            case 21:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_21_white_24dp);
                break;
            case 22:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_22_white_24dp);
                break;
            case 23:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_23_white_24dp);
                break;
            case 24:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_24_white_24dp);
                break;
            case 25:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_25_white_24dp);
                break;
            case 26:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_26_white_24dp);
                break;
            case 27:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_27_white_24dp);
                break;
            case 28:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_28_white_24dp);
                break;
            case 29:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_29_white_24dp);
                break;
            case 30:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_30_white_24dp);
                break;
            case 31:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_31_white_24dp);
                break;
            default:
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_calendar_empty_white_24dp);
        }

        return drawable;
    }

    /**
     * Same lookup shape as getMethodDrawable over eleven toolbar icon names, but the drawable is
     * loaded with AppCompatResources instead of ContextCompat.
     */
    public static final Drawable getToolbarIconDrawable(Context context, Map original) {
        if (original == null) return null;
        String version = (String)original.get("original");
        if (version == null) return null;
        int id;
        switch (version) {
            case "ic_folder":
                id = R.drawable.ic_folder;
                break;
            case "ic_project":
                id = R.drawable.ic_project;
                break;
            case "ic_project_list":
                id = R.drawable.ic_project_list;
                break;
            case "ic_context":
                id = R.drawable.ic_context;
                break;
            case "ic_daily_plan":
                id = R.drawable.ic_daily_plan;
                break;
            case "ic_base_sync":
                id = R.drawable.ic_base_sync;
                break;
            case "ic_base_rep":
                id = R.drawable.ic_base_rep;
                break;
            case "ic_widget":
                id = R.drawable.ic_widget;
                break;
            case "ic_license":
                id = R.drawable.ic_license;
                break;
            case "ic_chaos_box_method":
                id = R.drawable.ic_chaos_box_method;
                break;
            case "ic_favorites_method":
                id = R.drawable.ic_favorites_method;
                break;
            default:
                id = -1;
        }

        return id != -1 ? androidx.appcompat.content.res.AppCompatResources.getDrawable(context, id) : null;
    }

    /**
     * Splits the default display's width into count + 1 equal parts using integer division; for
     * example, 1080 px with a count of 2 gives 360. A count of -1 divides by zero, and -2 is
     * returned when the service is not a WindowManager.
     */
    public final int getScreenWidthDivided(Context context, int count) {
        WindowManager windowManager = null;
        // "window" is the platform's window service name, and the result is checked with
        // instanceof rather than cast directly.
        Object wmObj = context.getSystemService("window");
        if (wmObj instanceof WindowManager) {
            windowManager = (WindowManager) wmObj;
        }

        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            // getSize fills the Point in pixels, so the returned slice is in pixels too.
            display.getSize(size);
            return size.x / (count + 1);
        } else {
            return -2;
        }
    }

    /**
     * Only ORIENTATION_LANDSCAPE counts; portrait and undefined orientations both return false.
     */
    public static final boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The product is truncated toward zero, so 15 dp at density 2.625 is 39.375 and is returned as
     * 39.
     */
    public static final int dpToPx(int dp) {
        return (int)((float)dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Treats the device as a tablet when the diagonal in inches reaches 6, with each side taken as
     * pixels over dpi. At 420 dpi, 1080 by 1920 px gives 2.57 and 4.57 inches. That is a 5.24 inch
     * diagonal, so the result is false.
     */
    public static final boolean isTablet(Context context) {
        boolean tablet = false;

        try {
            if (context != null) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                float x = (float)metrics.widthPixels / metrics.xdpi;
                float y = (float)metrics.heightPixels / metrics.ydpi;
                double diagonal = Math.sqrt(Math.pow((double)x, 2.0D) + Math.pow((double)y, 2.0D));
                if (diagonal >= 6.0D) {
                    tablet = true;
                }
            }
        } catch (Throwable e) {
            Log.e("ImageUtils", "Failed to compute screen size : " + e);
        }

        return tablet;
    }
}
