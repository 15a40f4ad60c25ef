/*
 * Collects the integer status and revision values from XML events that GtdExporter.parseRevision
 * pushes into it. startElement raises a flag for a status or revision tag and clears both flags
 * for any other tag. appendText builds up text while a flag is raised, and endElement parses that
 * text into the matching field and clears it. Both fields stay at -1 unless a value made only of
 * digits is read.
 */
package app.gtd.export;

import android.text.TextUtils;
import android.util.Log;

import app.util.BuildConfig;

public final class RevisionParser {
    public static final RevisionParser.Companion Companion = new RevisionParser.Companion();
    private static final String TAG;
    private String currentValue;
    private boolean inRevision;
    private boolean inStatus;
    /**
     * Stays -1 until a revision element holding only digits is closed.
     */
    public int revision = -1;
    public int status = -1;

    static {
        TAG = RevisionParser.class.getSimpleName();
    }

    /**
     * Each text event is appended to the stored value, and text outside
     * status or revision is ignored.
     */
    public final void appendText(char[] text, int start, int length) {
        if (this.inStatus || this.inRevision) {
            if (text != null) {
                String chunk = new String(text, start, length);
                this.currentValue = this.currentValue == null ? chunk : this.currentValue + chunk;
            }

            if (BuildConfig.DEBUG) {
                Log.d(TAG, " currentValue: " + this.currentValue);
            }
        }

    }

    /**
     * Any end tag closes whichever flag is raised, with status checked first. Empty or non-digit
     * text, such as "-3" or " 12", leaves the previous value, while "12" stores 12.
     */
    public final void endElement() {
        int parsedValue;
        if (this.inStatus) {
            this.inStatus = false;
            if (!TextUtils.isEmpty(this.currentValue) && TextUtils.isDigitsOnly(this.currentValue)) {
                String value = this.currentValue;
                if (value == null) {
                    parsedValue = 0;
                } else {
                    parsedValue = Integer.parseInt(value);
                }

                this.status = parsedValue;
            }

            // The buffer is cleared whether or not the value parsed, so the next element starts
            // with no text.
            this.currentValue = null;
        } else if (this.inRevision) {
            this.inRevision = false;
            if (!TextUtils.isEmpty(this.currentValue) && TextUtils.isDigitsOnly(this.currentValue)) {
                String value = this.currentValue;
                if (value == null) {
                    parsedValue = 0;
                } else {
                    parsedValue = Integer.parseInt(value);
                }

                this.revision = parsedValue;
            }

            if (BuildConfig.DEBUG) {
                Log.w(TAG, " REVISION " + this.revision);
            }

            this.currentValue = null;
        }

    }

    public final void startElement(String localName) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, " start element: " + localName);
        }

        // Names are matched exactly and case-sensitively; a nested child tag clears both flags, so
        // text inside a child of status or revision is not collected.
        if (localName.equals("status")) {
            this.inStatus = true;
        } else if (localName.equals("revision")) {
            this.inRevision = true;
        } else {
            this.inStatus = false;
            this.inRevision = false;
        }

    }

    public static final class Companion {
        private Companion() {
        }
    }
}
