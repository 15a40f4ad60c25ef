/*
 * Builds a platform BlendModeColorFilter from a color int and a blend mode in one static call.
 */
package app.util;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public abstract class ColorFilters {
    public static BlendModeColorFilter createBlendModeColorFilter(int n, BlendMode blendMode) {
        return new BlendModeColorFilter(n, blendMode);
    }
}
