/*
 * Helpers for text fields and the soft keyboard: they read an EditText's text without surrounding
 * whitespace or control characters, and hide or show the input method through InputMethodManager.
 * Showing is tried right away and again once the view gains focus, and every keyboard call
 * swallows exceptions.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardUtils {

    public static final KeyboardUtils instance = new KeyboardUtils();

    private KeyboardUtils() {
    }

    /**
     * Returns null when the field or its text is null; otherwise every leading and trailing
     * character at or below space is removed, so "  ab \n" gives "ab" and an all-blank field gives
     * an empty string.
     */
    public static final String trimmedText(final EditText _et) {
        String str = null;
        if (_et != null && _et.getText() != null) {
            String result = _et.getText().toString();

            // strips leading and trailing characters up to ' '
            int end = result.length() - 1;
            int st = 0;
            boolean startFound = false;

            while (st <= end) {
                // Scans forward from the start until a visible character, then backward from the
                // end.
                boolean match = result.charAt(startFound ? end : st) <= ' ';
                if (!startFound) {
                    if (!match) startFound = true;
                    else st++;
                }
                else {
                    if (!match) break;
                    end--;
                }
            }
            str = result.subSequence(st, end + 1).toString();
        }

        return str;
    }

    public static final void hideKeyboard(Activity _activity, View _view) {
        try {
            InputMethodManager imm = _activity != null ? (InputMethodManager) _activity
                .getSystemService(Context.INPUT_METHOD_SERVICE) : null;
            if (imm != null) {
                imm.hideSoftInputFromWindow((_view != null) ? _view.getWindowToken() : null, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        catch (Exception ex) { }
    }

    private final void tryShowKeyboard(Activity _activity, View _view) {
        try {
            InputMethodManager imm = _activity != null ? (InputMethodManager) _activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE) : null;
            if (imm != null) {
                imm.showSoftInput((_view != null) ? _view : null, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        catch (Exception ex) { }
    }

    public static final void requestFocusAndShowKeyboard(Activity _activity, View _view) {
        if (_view != null) {
            // The listener replaces any focus listener already set on the view, and posting defers
            // the show until the focus change has been handled.
            _view.setOnFocusChangeListener((v, hasFocus) ->
                    _view.post(() -> {
                        if (hasFocus) {
                            instance.tryShowKeyboard(_activity, _view);
                        }
                    }));
            _view.requestFocus();
        }

        // Also tried at once, for a view that already has focus and so may get no focus-change
        // callback.
        instance.tryShowKeyboard(_activity, _view);
    }
}
