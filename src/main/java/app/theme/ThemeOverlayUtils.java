/*
 * Wraps a view's context in the Material theme overlay named by materialThemeOverlay, so a widget
 * can restyle itself apart from its parent theme. wrapWithOverlay resolves the overlay from the
 * attributes and default style, adds at most one wrapper, then re-applies any android:theme or
 * app:theme from the same attributes on top so those still take effect.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public abstract class ThemeOverlayUtils {
    private static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};
    private static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

    private static int getThemeResId(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, THEME_ATTRS);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        // android:theme wins, app:theme is used only when android:theme is absent, and 0 means
        // neither is set.
        return resourceId == 0 ? resourceId2 : resourceId;
    }

    private static int getOverlayResId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    public static Context wrapWithOverlay(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int overlayResId = getOverlayResId(context, attributeSet, defStyleAttr, defStyleRes);
        boolean alreadyWrapped = false;
        // This check avoids putting a second identical wrapper around a context that already
        // carries this overlay.
        if ((context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == overlayResId) {
            alreadyWrapped = true;
        }
        if (overlayResId != 0 && !alreadyWrapped) {
            Context wrappedContext = new ContextThemeWrapper(context, overlayResId);
            final int themeResId = getThemeResId(context, attributeSet);
            if (themeResId != 0) {
                // force=true lets the view's explicit theme override values set by the overlay.
                wrappedContext.getTheme().applyStyle(themeResId, true);
            }
            return wrappedContext;
        }
        return context;
    }
}
