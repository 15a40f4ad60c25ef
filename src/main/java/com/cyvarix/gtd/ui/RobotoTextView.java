/*
 * Text view that picks its font weight from the first attribute of its styleable set, using 1 when
 * the attribute is absent or the view is built in code.
 */
package com.cyvarix.gtd.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cyvarix.gtd.AppResources;
import com.cyvarix.gtd.ui.fonts.FontManager;

public class RobotoTextView extends TextView {

    public RobotoTextView(Context context) {
        this(context, null);
    }

    public RobotoTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // A null attribute set, as passed by the one-argument constructor, still yields an array;
        // hasValue is then false.
        TypedArray styleable = context.obtainStyledAttributes(attributeSet, AppResources.Styleable.RobotoTextView);
        int weightId = 1;
        if (styleable.hasValue(0)) {
            weightId = styleable.getInt(0, weightId);
        }
        // Recycled before the font is applied; the array must not be read after this.
        styleable.recycle();

        FontManager.getInstance().applyFont(context, this, weightId);
    }
}
