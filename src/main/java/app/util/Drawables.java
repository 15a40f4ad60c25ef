/*
 * Loads drawable resources with a non-null fallback, reads the theme's selectable item background,
 * and applies an SRC_ATOP color tint. Each helper picks its API by SDK level.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlendMode;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.res.ResourcesCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public final class Drawables {

    public static final Drawables INSTANCE = new Drawables();

    private Drawables() {

    }

    public static final Drawable loadDrawable(Context context, int drawableId) {
        if (context != null) {
            // Above API 23 the resources loader is used with the context theme; on API 23 and
            // below the id is inflated through VectorDrawableCompat.
            Drawable drawable = Build.VERSION.SDK_INT > Build.VERSION_CODES.M ?
                    ResourcesCompat.getDrawable(context.getResources(), drawableId, context.getTheme()) : VectorDrawableCompat.create(context.getResources(), drawableId, context.getTheme());
            // A null result here, like a null context below, becomes an empty ColorDrawable, so
            // callers never receive null.
            return drawable == null ? new ColorDrawable() : drawable;
        } else {
            return new ColorDrawable();
        }
    }

    public static final Drawable getSelectableItemBackground(Context context) {
        int[] attrs = {android.R.attr.selectableItemBackground};
        TypedArray typedArray = context.obtainStyledAttributes(attrs);
        Drawable bg = typedArray.getDrawable(0);
        // The drawable is read before recycle because the TypedArray must not be used after it is
        // returned.
        typedArray.recycle();
        return bg;
    }

    public static final void tintDrawable(Drawable drawable, int color) {
        if (drawable == null) return;
        // API 29 and up build a BlendModeColorFilter through ColorFilters; older levels use the
        // PorterDuff overload with the same SRC_ATOP mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ApiGuard.noop();
            drawable.setColorFilter(ColorFilters.createBlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
