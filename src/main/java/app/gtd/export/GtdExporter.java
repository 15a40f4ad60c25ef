/*
 * Turns task, project and context entries into ValueMaps of upper-cased keys and string values,
 * and reads XML responses with one shared pull parser. Each of the three value builders calls
 * putEntryFields for the common fields, then adds its own fields, writing the literal string
 * "NULL" for an absent value. parseContexts and parseRevision both restart the single static
 * parser with setInput and push its start-tag, end-tag and text events into a GtdXmlHandler or a
 * RevisionParser. Both close the input stream and return an empty handler or a preset result when
 * reading fails.
 */
package app.gtd.export;

import android.text.TextUtils;
import android.util.Log;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.data.RevisionResult;
import app.data.ValueMap;
import app.util.BuildConfig;
import app.util.Logger;

public final class GtdExporter {
    public static final GtdExporter INSTANCE;
    private static final String TAG;
    /**
     * Built once when the class loads; the parser below is shared by both parse methods, and each
     * setInput call restarts it on a new stream.
     */
    private static final XmlPullParserFactory factory;
    private static final XmlPullParser parser;

    private GtdExporter() {
    }

    static {
        INSTANCE = new GtdExporter();
        TAG = INSTANCE.getClass().getSimpleName();

        try {
            XmlPullParserFactory newFactory = XmlPullParserFactory.newInstance();
            factory = newFactory;
            XmlPullParser newParser = factory.newPullParser();
            parser = newParser;
        } catch (Throwable e) {
            // Any failure while creating the factory or parser escapes the static initializer, so
            // loading the class fails.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the given throwable unchanged, even if it is a checked exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Does nothing if either argument is null; otherwise writes STATE, ID, NAME, TIMESTAMP and
     * MEMO, with time added to the entry's timestamp, e.g. timestamp 1000 and time 500 store
     * "1500".
     */
    private static final void putEntryFields(ValueMap params, BasicEntry entry, long time) {
        if (entry != null && params != null) {
            String memo;
            // Logging only; nothing in this block changes what goes into the map.
            if (BuildConfig.DEBUG) {
                Log.d(TAG, ("id".toUpperCase(Locale.getDefault()) + " " + entry.id));
                Log.d(TAG, ("name".toUpperCase(Locale.getDefault()) + " " + entry.name));
                String key = "timestamp".toUpperCase(Locale.getDefault());
                StringBuilder message = new StringBuilder();
                message.append(key);
                message.append(' ');
                message.append(entry.timestamp);
                Log.d(TAG, message.toString());
                key = "timestamp".toUpperCase(Locale.getDefault());
                message = new StringBuilder();
                message.append(key);
                message.append("+time ");
                message.append(entry.timestamp + time);
                Log.d(TAG, message.toString());
                key = "time".toUpperCase(Locale.getDefault());
                message = new StringBuilder();
                message.append(key);
                message.append(' ');
                message.append(time);
                Log.d(TAG, message.toString());
            }

            // State bit flags: 1 = deleted, 2 = completed.
            int state = 0;
            if (entry.isCompleted) {
                state = 2;
            }

            byte deletedFlag = 0;
            if (entry.isDeleted) {
                deletedFlag = 1;
            }

            // Adding the deleted bit to the completed value combines both flags: completed and
            // deleted gives 3, deleted only gives 1, neither gives 0.
            state += deletedFlag;
            if (BuildConfig.DEBUG) {
                Log.e(TAG, "state " + state);
            }

            // Keys are upper-cased with the default locale, so "state" becomes "STATE" under the
            // usual rules.
            String key = "state".toUpperCase(Locale.getDefault());
            String value = String.valueOf(state);
            params.put(key, value);
            key = "id".toUpperCase(Locale.getDefault());
            value = entry.id;
            params.put(key, value);
            key = "name".toUpperCase(Locale.getDefault());
            value = entry.name;
            params.put(key, value);
            key = "timestamp".toUpperCase(Locale.getDefault());
            value = String.valueOf(entry.timestamp + time);
            params.put(key, value);
            key = "memo".toUpperCase(Locale.getDefault());
            // A missing memo is stored as the same "NULL" string used for every other absent
            // value.
            if (entry.memo == null) {
                memo = "NULL";
            } else {
                memo = entry.memo;
            }

            params.put(key, memo);
        }
    }

    /**
     * The context is read directly after putEntryFields, so it must be non-null here even though
     * putEntryFields itself skips null entries.
     */
    public static final ValueMap contextValues(GtdContext context, long time) {
        ValueMap values = new ValueMap();
        putEntryFields(values, context, time);
        String key = "parent".toUpperCase(Locale.getDefault());
        String value;
        // TextUtils.isEmpty treats null and "" alike, so both give "NULL"; the project and task
        // fields check only for null.
        if (TextUtils.isEmpty(context.parentId)) {
            value = "NULL";
        } else {
            value = String.valueOf(context.parentId);
        }

        values.put(key, value);
        key = "latitude".toUpperCase(Locale.getDefault());
        // The coordinates are always written with String.valueOf and never get the "NULL" marker.
        value = String.valueOf(context.latitude);
        values.put(key, value);
        key = "longitude".toUpperCase(Locale.getDefault());
        value = String.valueOf(context.longitude);
        values.put(key, value);
        key = "altitude".toUpperCase(Locale.getDefault());
        value = String.valueOf(context.altitude);
        values.put(key, value);
        return values;
    }

    public static final ValueMap projectValues(GtdProject gtdProject, long time) {
        ValueMap values = new ValueMap();
        // An inbox project yields an empty map with no fields at all, not even STATE or ID.
        if (gtdProject.isInbox) {
            return values;
        } else {
            putEntryFields(values, gtdProject, time);
            String key = "start".toUpperCase(Locale.getDefault());
            String value;
            // Zero means no start date and becomes "NULL"; any other value, including a negative
            // one, is written as its number.
            if (gtdProject.startDate == 0L) {
                value = "NULL";
            } else {
                value = String.valueOf(gtdProject.startDate);
            }

            values.put(key, value);
            key = "due".toUpperCase(Locale.getDefault());
            if (gtdProject.dueDate == 0L) {
                value = "NULL";
            } else {
                value = String.valueOf(gtdProject.dueDate);
            }

            values.put(key, value);
            key = "folder".toUpperCase(Locale.getDefault());
            // The folder flag is written whatever its value, so this key is never "NULL".
            value = String.valueOf(gtdProject.isFolder);
            values.put(key, value);
            // For a project, PARENT comes from parentFolder, while a task uses projectId and a
            // context uses parentId.
            String parentKey = "parent".toUpperCase(Locale.getDefault());
            String parentValue;
            if (gtdProject.parentFolder == null) {
                parentValue = "NULL";
            } else {
                parentValue = gtdProject.parentFolder;
            }

            values.put(parentKey, parentValue);
            parentKey = "context".toUpperCase(Locale.getDefault());
            if (gtdProject.defaultContextId == null) {
                value = "NULL";
            } else {
                value = gtdProject.defaultContextId;
            }

            values.put(parentKey, value);
            return values;
        }
    }

    public static final ValueMap taskValues(Task task, long time) {
        ValueMap values = new ValueMap();
        putEntryFields(values, task, time);
        if (BuildConfig.DEBUG) {
            Log.i(TAG, ("actual " + task.name + " task.startDate " + task.startDate));
            Log.i(TAG, ("actual " + task.name + " task.dueDate " + task.dueDate));
        }

        String key = "start".toUpperCase(Locale.getDefault());
        String value;
        // As for projects, a zero date is written as "NULL" and any other value as its number.
        if (task.startDate == 0L) {
            value = "NULL";
        } else {
            value = String.valueOf(task.startDate);
        }

        values.put(key, value);
        key = "due".toUpperCase(Locale.getDefault());
        if (task.dueDate == 0L) {
            value = "NULL";
        } else {
            value = String.valueOf(task.dueDate);
        }

        values.put(key, value);
        key = "parent".toUpperCase(Locale.getDefault());
        // PARENT for a task holds the project id, and CONTEXT below holds the context id.
        if (task.projectId == null) {
            value = "NULL";
        } else {
            value = task.projectId;
        }

        values.put(key, value);
        key = "context".toUpperCase(Locale.getDefault());
        if (task.contextId == null) {
            value = "NULL";
        } else {
            value = task.contextId;
        }

        values.put(key, value);
        key = "period".toUpperCase(Locale.getDefault());
        String period;
        if (task.period == null) {
            period = "NULL";
        } else {
            period = task.period;
        }

        values.put(key, period);
        return values;
    }

    /**
     * Events are read until END_DOCUMENT (1): 2 is START_TAG, 3 is END_TAG and 4 is TEXT. The
     * element name is only used for tags, since getName gives no name for text.
     */
    public final GtdXmlHandler parseContexts(InputStream xml) {
        GtdXmlHandler handler = new GtdXmlHandler();
        int eventType;
        try {
            parser.setInput(xml, StandardCharsets.UTF_8.name());

            String localName;
            for(eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
                localName = parser.getName();
                if (eventType == 2) {
                    handler.startElement(localName);
                } else if (eventType == 3) {
                    handler.endElement(localName);
                } else if (eventType == 4) {
                    // getTextCharacters fills the holder with the start offset and length, and the
                    // returned array may be a larger buffer, so only that slice is passed on.
                    int[] wl = new int[2];
                    char[] text = parser.getTextCharacters(wl);
                    handler.characters(text, wl[0], wl[1]);
                }
            }
        } catch (IOException e) {
            Logger.logException(e);
            // The partly filled handler is dropped, so a failed read looks the same to the caller
            // as a document with no content.
            handler = new GtdXmlHandler();
        } catch (XmlPullParserException e) {
            Logger.logException(e);
            handler = new GtdXmlHandler();
        } finally {
            // The stream is closed on success and on failure alike, so callers must not use it
            // after this call.
            if (xml != null) {
                try {
                    xml.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }

        }

        return handler;
    }

    public final RevisionResult parseRevision(InputStream xml) {
        // This local name hides the static field, which is why the shared parser is named through
        // GtdExporter below.
        RevisionParser parser = new RevisionParser();
        // This preset result is returned as it is when reading or parsing fails.
        RevisionResult revisionResult = new RevisionResult(10, -1, null);
        int eventType;
        try {
            GtdExporter.parser.setInput(xml, StandardCharsets.UTF_8.name());

            String localName;
            for(eventType = GtdExporter.parser.getEventType(); eventType != 1; eventType = GtdExporter.parser.next()) {
                localName = GtdExporter.parser.getName();
                if (eventType == 2) {
                    parser.startElement(localName);
                } else if (eventType == 3) {
                    parser.endElement();
                } else if (eventType == 4) {
                    int[] wl = new int[2];
                    char[] text = GtdExporter.parser.getTextCharacters(wl);
                    parser.appendText(text, wl[0], wl[1]);
                }
            }

            // Built only once the end of the document is reached; status and revision stay -1 when
            // their elements are missing or their text is not all digits.
            revisionResult = new RevisionResult(parser.status, parser.revision, null);
        } catch (IOException e) {
            Logger.logException(e);
        } catch (XmlPullParserException e) {
            Logger.logException(e);
        } finally {
            if (xml != null) {
                try {
                    xml.close();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }

        }

        return revisionResult;
    }
}
