package com.cyvarix.gtd.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView that shows the inline-image markup "[img src=name/]" of the list rows (the memo mark
 * after a task's name) as the drawable of that name, sized to the text. Markup naming no drawable
 * is left as text.
 */
public class ImageMarkupTextView extends AppCompatTextView {

    private static final Pattern IMAGE_MARKUP = Pattern.compile("\\[img src=([a-z0-9_]+)/\\]");

    public ImageMarkupTextView(Context context) {
        super(context);
    }

    public ImageMarkupTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageMarkupTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(withImages(text), BufferType.SPANNABLE);
    }

    private CharSequence withImages(CharSequence text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = IMAGE_MARKUP.matcher(text);
        SpannableStringBuilder builder = null;
        int shift = 0;
        while (matcher.find()) {
            int resId = getResources().getIdentifier(matcher.group(1), "drawable", getContext().getPackageName());
            if (resId == 0) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
            if (drawable == null) {
                continue;
            }
            int size = Math.round(getTextSize());
            drawable.setBounds(0, 0, size, size);
            if (builder == null) {
                builder = new SpannableStringBuilder(text);
            }
            int start = matcher.start() - shift;
            int end = matcher.end() - shift;
            // The markup is replaced by one placeholder character that carries the image.
            builder.replace(start, end, "\u00a0");
            builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            shift += (end - start) - 1;
        }
        return builder != null ? builder : text;
    }
}
