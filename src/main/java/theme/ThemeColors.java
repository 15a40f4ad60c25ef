/*
 * Static helpers that resolve theme attributes to colours or colour state lists, and that mix
 * colours. Attributes are looked up through MaterialAttributes. The resulting TypedValue becomes a
 * colour by following its resource id when that is non-zero, or else by taking its inline data.
 * Lookups either fall back to a caller's default or go through resolveTypedValueOrThrow. The
 * blending helpers scale alpha and composite with ColorUtils.
 */
package theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

public abstract class ThemeColors {
    /**
     * A missing attribute returns fallback; a found one may still point at a colour resource,
     * which is then loaded.
     */
    public static int resolveColorAttr(Context context, int colorSurface, int fallback) {
        TypedValue value = MaterialAttributes.resolve(context, colorSurface);
        return value != null ? ThemeColors.resolveColorValue(context, value) : fallback;
    }

    public static int resolveColorByName(Context context, int attr, String fallback) {
        // There is no fallback colour here; the string argument is handed to
        // resolveTypedValueOrThrow.
        return ThemeColors.resolveColorValue(context, MaterialAttributes.resolveTypedValueOrThrow(context, attr, fallback));
    }

    public static int resolveViewColor(View view, int attr) {
        return ThemeColors.resolveColorValue(view.getContext(), MaterialAttributes.resolveTypedValueOrThrow(view, attr));
    }

    public static int resolveViewColorAttr(View view, int attr, int fallback) {
        return ThemeColors.resolveColorAttr(view.getContext(), attr, fallback);
    }

    /**
     * Unlike resolveColorStateListAttr, an inline value of 0 yields null here rather than a list
     * holding colour 0, and there is no fallback.
     */
    public static ColorStateList getColorStateList(Context context, int attr) {
        TypedValue value = MaterialAttributes.resolve(context, attr);
        if (value == null) {
            return null;
        }
        if (value.resourceId != 0) {
            return ContextCompat.getColorStateList(context, value.resourceId);
        }
        if (value.data != 0) {
            return ColorStateList.valueOf(value.data);
        }
        return null;
    }

    public static ColorStateList resolveColorStateListAttr(Context context, int attr, ColorStateList fallback) {
        TypedValue value = MaterialAttributes.resolve(context, attr);
        ColorStateList colorStateList = null;
        if (value != null) {
            colorStateList = ThemeColors.resolveColorStateListValue(context, value);
        }
        return colorStateList == null ? fallback : colorStateList;
    }

    /**
     * A resourceId of 0 means the value is inline, so data holds the ARGB colour directly.
     */
    private static int resolveColorValue(Context context, TypedValue value) {
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    private static ColorStateList resolveColorStateListValue(Context context, TypedValue value) {
        if (value.resourceId != 0) {
            return ContextCompat.getColorStateList(context, value.resourceId);
        }
        return ColorStateList.valueOf(value.data);
    }

    /**
     * The existing alpha is multiplied by alpha/255 with integer division: alpha 200 and 128 give
     * 200*128/255 = 100.
     */
    public static int modulateAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, Color.alpha(color) * alpha / 255);
    }

    /**
     * Parameters are taken background first and swapped into ColorUtils'
     * foreground-then-background order.
     */
    public static int compositeColors(int background, int foreground) {
        return ColorUtils.compositeColors(foreground, background);
    }

    public static int blendViewColors(View view, int primary, int secondary, float primaryWeight) {
        int primaryColor = ThemeColors.resolveViewColor(view, primary);
        int secondaryColor = ThemeColors.resolveViewColor(view, secondary);
        return ThemeColors.blendColors(primaryColor, secondaryColor, primaryWeight);
    }

    /**
     * The weight scales the secondary colour's alpha before it is laid over primary. An opaque
     * secondary with weight 0.25 gets alpha round(63.75) = 64, so about a quarter of it shows.
     */
    public static int blendColors(int primary, int secondary, float secondaryWeight) {
        int scaledAlpha = ColorUtils.setAlphaComponent(secondary, Math.round(Color.alpha(secondary) * secondaryWeight));
        return compositeColors(primary, scaledAlpha);
    }

    /**
     * Colour 0 returns false straight away; any other colour counts as light when its relative
     * luminance is above 0.5.
     */
    public static boolean isLightColor(int color) {
        return color != 0 && ColorUtils.calculateLuminance(color) > 0.5;
    }
}
