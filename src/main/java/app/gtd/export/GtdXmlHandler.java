/*
 * Turns the start-tag, text and end-tag callbacks of an XML export into lists of contexts,
 * projects and tasks, plus revision, status and time numbers. A caller feeds startElement,
 * characters and endElement in document order, then reads the getters. parseState records which
 * top-level element is open, currentElement records which child tag the next text belongs to, and
 * valueText gathers digits for the numeric elements. A context, project or task is filled in from
 * its child text and is added to its list only at its own end tag, and only if its name and id are
 * non-empty. Text may arrive in several chunks, so fields such as name, id and parent append each
 * chunk to what was already read.
 */
package app.gtd.export;

import android.text.TextUtils;
import android.util.Log;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;

import java.util.ArrayList;

import app.util.BuildConfig;

/**
 * Holds per-document parse state, so one instance serves one document; the result lists are never
 * cleared.
 */
public final class GtdXmlHandler {
    /**
     * An empty holder with a private constructor; nothing in this class reads it.
     */
    public static final Companion Companion = new Companion();
    private final static String logTag = GtdXmlHandler.class.getSimpleName();
    /**
     * The parse states are only compared for equality, so their values matter only in being
     * distinct from each other.
     */
    private final static int STATE_NULL = 0;
    private final static int STATE_CONTEXTS = 1;
    private final static int STATE_PROJECTS = 2;
    private final static int STATE_TASKS = 3;
    private final static int STATE_TIMES = 5;
    private final static int STATE_STATUS = 101;
    private final static int STATE_REVISION = 4;
    /**
     * Child tag names that handleCharacters and setEntryField match against currentElement to pick
     * the field that receives the text.
     */
    private final static String FIELD_NAME = "name";
    private final static String FIELD_MEMO = "memo";
    private final static String FIELD_ID = "id";
    private final static String FIELD_START = "start";
    private final static String FIELD_DUE = "due";
    private final static String FIELD_PARENT = "parent";
    private final static String FIELD_CONTEXT = "context";
    private final static String FIELD_LATITUDE = "latitude";
    private final static String FIELD_LONGITUDE = "longitude";
    private final static String FIELD_ALTITUDE = "altitude";
    private final static String FIELD_INBOX = "inbox";
    private final static String FIELD_FOLDER = "folder";
    private final static String FIELD_STATE = "state";
    private final static String FIELD_PERIOD = "period";
    private final static String FIELD_TIMESTAMP = "timestamp";
    /**
     * Text equal to this marker is treated like empty text, so it is turned into null before any
     * entry field is set.
     */
    private final static String VALUE_NULL = "NULL";
    /**
     * Top-level tag names: a start tag with one of these names, seen while parseState is
     * STATE_NULL, opens that state.
     */
    private static final String TAG_CONTEXT = "context";
    private static final String TAG_PROJECT = "project";
    private static final String TAG_TASK = "task";
    private static final String TAG_REVISION = "revision";
    private static final String TAG_STATUS = "status";
    private static final String TAG_TIME = "time";
    /**
     * Parsed into BasicEntry.predefined; projects whose value is above 100 are not added to the
     * result.
     */
    private final static String FIELD_PREDEFINED = "predefined";

    /**
     * STATE_NULL between top-level elements; otherwise it names the one open context, project,
     * task, revision, status or time element. It stays fixed until that element's matching end tag
     * arrives.
     */
    private int parseState;

    /**
     * Accumulate every accepted entry in document order. The getters hand out these same list
     * instances.
     */
    private ArrayList<GtdContext> contexts = new ArrayList<>();
    private ArrayList<GtdProject> projects = new ArrayList<>();
    private ArrayList<Task> tasks = new ArrayList<>();
    /**
     * Default to 0 if the document has no such element or if its text never passes the digit
     * check.
     */
    private int revision;
    private int status;
    private long time;
    /** Digits of the current time, status or revision element, gathered across chunks. */
    private String valueText = "";
    /**
     * Holds the name of the most recent tag seen while inside a recognised element. Text is routed
     * by this name, and it is cleared at every end tag until the next start tag sets it again.
     */
    private String currentElement;
    /**
     * The entry under construction for the open element. A start tag replaces it with a new entry;
     * an empty end tag sets it to null.
     */
    private GtdProject currentProject;
    private Task currentTask;
    private GtdContext currentContext;

    public GtdXmlHandler() {
        super();
        // The status starts at 10 rather than 0, so getStatus returns 10 when no status element
        // with digits is read.
        status = 10;
    }

    /**
     * Closes the open top-level element only when the end tag's name matches the current state.
     * Nested end tags such as </name>, or </context> inside a project, match no branch and are
     * ignored.
     */
    private void handleEndTag(final String localName) {
        if (parseState == STATE_NULL) {
            return; //do nothing
        }
        // An empty tag name drops the open element and discards any half-built entry, so nothing
        // is added.
        if (TextUtils.isEmpty(localName)) {
            parseState = STATE_NULL;
            currentProject = null;
            currentTask = null;
            currentContext = null;
        } else if (localName.equals(TAG_CONTEXT) && parseState == STATE_CONTEXTS) {
            parseState = STATE_NULL;
            if (currentContext != null) {
                if (!TextUtils.isEmpty(currentContext.name)
                        && !TextUtils.isEmpty(currentContext.id)) {
                    // Accepted entries are marked as synced and present on the server. Their
                    // timestamp is raised by one, so a parsed timestamp of 7 is stored as 8.
                    currentContext.isSynced = true;
                    currentContext.isExistsOnServerSide = true;
                    currentContext.timestamp = currentContext.timestamp + 1;
                    contexts.add(currentContext);
                    if (BuildConfig.DEBUG) {
                        Log.d(logTag, currentContext.name + " deleted " + currentContext.isDeleted);
                    }
                } else {
                    if (BuildConfig.DEBUG) {
                        Log.e(logTag, "can't add context it' malformed");
                    }
                }
            }
        } else if (localName.equals(TAG_PROJECT) && parseState == STATE_PROJECTS) {
            parseState = STATE_NULL;
            if (currentProject != null) {
                if (!TextUtils.isEmpty(currentProject.name)
                        && !TextUtils.isEmpty(currentProject.id)) {
                    currentProject.isSynced = true;
                    currentProject.isExistsOnServerSide = true;
                    currentProject.timestamp = currentProject.timestamp + 1;
                    // Projects with predefined above 100 are still marked synced but are left out
                    // of the list. With no predefined element, the entry's default value decides.
                    if (currentProject.predefined <= 100) {
                        projects.add(currentProject);
                    }
                    if (BuildConfig.DEBUG) {
                        Log.d(logTag, currentProject.name + " deleted " + currentProject.isDeleted
                                + " completed " + currentProject.isCompleted
                                + " pred = " + currentProject.predefined);
                    }
                } else {
                    if (BuildConfig.DEBUG) {
                        Log.e(logTag, "can't add project it's malformed");
                    }
                }
            }

        } else if (localName.equals(TAG_TASK) && parseState == STATE_TASKS) {
            parseState = STATE_NULL;
            if (currentTask != null) {
                if (!TextUtils.isEmpty(currentTask.name)
                        && !TextUtils.isEmpty(currentTask.id)) {
                    currentTask.isSynced = true;
                    currentTask.isExistsOnServerSide = true;
                    currentTask.timestamp = currentTask.timestamp + 1;
                    tasks.add(currentTask);
                    if (BuildConfig.DEBUG) {
                        Log.d(logTag, currentTask.name + " deleted " + currentTask.isDeleted
                                + " completed " + currentTask.isCompleted);
                    }
                } else {
                    if (BuildConfig.DEBUG) {
                        Log.e(logTag, "can't add task it's malformed");
                    }
                }
            }
        } else if ((localName.equals(TAG_REVISION) && parseState == STATE_REVISION)
                || (localName.equals(TAG_STATUS) && parseState == STATE_STATUS)
                || (localName.equals(TAG_TIME) && parseState == STATE_TIMES)) {
            // Numeric elements only leave their state here. valueText is reset by endElement, not
            // here.
            parseState = STATE_NULL;
        }
    }

    /**
     * Opens a top-level element and creates a new entry for it, but only while no element is open.
     * For example, a <context> child inside a project, which carries the project's default context
     * id, does not start a new context.
     */
    private void handleStartTag(final String localName) {
        if (parseState != STATE_NULL) {
            return; //do nothing
        }
        // An empty name, or an unknown tag at the top level, leaves the state at STATE_NULL, so
        // any text that follows is ignored.
        if (TextUtils.isEmpty(localName)) {
            parseState = STATE_NULL;
        } else if (localName.equals(TAG_CONTEXT)) {
            parseState = STATE_CONTEXTS;
            currentContext = new GtdContext();
            currentContext.id = null;
        } else if (localName.equals(TAG_PROJECT)) {
            parseState = STATE_PROJECTS;
            currentProject = new GtdProject();
            currentProject.id = null;
        } else if (localName.equals(TAG_TASK)) {
            parseState = STATE_TASKS;
            currentTask = new Task();
            currentTask.id = null;
        } else if (localName.equals(TAG_REVISION)) {
            parseState = STATE_REVISION;
        } else if (localName.equals(TAG_TIME)) {
            parseState = STATE_TIMES;
        } else if (localName.equals(TAG_STATUS)) {
            parseState = STATE_STATUS;
        } else if (parseState != STATE_NULL) {
            parseState = STATE_NULL;
        }
    }

    /**
     * Handles the fields shared by all entries and returns true when it consumed the text. The
     * caller then skips its own type-specific branches. It returns false for a null entry, a null
     * field, or any tag not listed here.
     */
    private boolean setEntryField(final BasicEntry entry, final String data,
                                  final String field) {
        if (entry == null) {
            return false;
        }
        if (field != null) {
            switch (field) {
                case FIELD_NAME:
                    // A name is never left null by the first chunk: null data becomes an empty
                    // string. Later chunks are appended, so "Buy " then "milk" gives "Buy milk".
                    if (TextUtils.isEmpty(entry.name)) {
                        entry.name = data == null ? "" : data;
                    } else {
                        entry.name = entry.name + data;
                    }
                    break;
                case FIELD_MEMO:
                    if (entry.memo == null) {
                        entry.memo = data;
                    } else {
                        entry.memo = entry.memo + data;
                    }
                    break;
                case FIELD_ID:
                    // memo and id stay null while only null data arrives, which is what makes an
                    // all-NULL id fail the check in handleEndTag.
                    if (entry.id == null) {
                        entry.id = data;
                    } else {
                        entry.id = entry.id + data;
                    }
                    break;
                case FIELD_TIMESTAMP:
                    // Unlike name, memo and id, the timestamp and predefined values replace the
                    // previous one rather than append. Null data gives 1 and 0 respectively;
                    // non-numeric text makes the parse throw NumberFormatException.
                    entry.timestamp = data == null ? 1 : Long.parseLong(data);
                    break;
                case FIELD_PREDEFINED:
                    entry.predefined = data == null ? 0 : Integer.parseInt(data);
                    break;
                default:
                    return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Accepts an optional single leading minus followed by at least one digit: "-12" and "12"
     * pass, while "-" and "" fail.
     */
    private static boolean isSignedDigits(final String data) {
        final String digits = data.startsWith("-") ? data.substring(1) : data;
        return !digits.isEmpty() && TextUtils.isDigitsOnly(digits);
    }

    /**
     * Sends one chunk of element text to the field named by currentElement within the open
     * element. Empty or NULL text becomes null first, and text outside a known element is dropped.
     */
    private void handleCharacters(final char[] charArray, final int start, final int length) {
        String data = new String(charArray, start, length);
        if (TextUtils.isEmpty(data) || data.equals(VALUE_NULL)) {
            data = null;
        }
        switch (parseState) {
            case STATE_CONTEXTS:
                // No child tag is current between sibling fields, because endElement cleared it.
                // Whitespace between tags is therefore skipped here.
                if (TextUtils.isEmpty(currentElement)) {
                    return;
                }
                // If text arrives with no entry under construction, a blank entry is created and
                // an error is logged, so the text still has somewhere to go.
                if (currentContext == null) {
                    currentContext = new GtdContext();
                    currentContext.id = null;
                    Log.e(logTag, "PROJECT SHOULD NOT BE NULL, CRITICAL FAILURE");
                }
                if (setEntryField(currentContext, data, currentElement)) {
                } else if (FIELD_LATITUDE.equals(currentElement)
                        && !TextUtils.isEmpty(data) && isSignedDigits(data)) {
                    // Latitude and longitude accept a leading minus through isSignedDigits. Each
                    // chunk replaces the stored value instead of appending to it.
                    if (currentContext != null) {
                        currentContext.latitude = data == null ? 0 : Long.parseLong(data);
                    }
                } else if (FIELD_LONGITUDE.equals(currentElement)
                        && !TextUtils.isEmpty(data) && isSignedDigits(data)) {
                    if (currentContext != null) {
                        currentContext.longitude = data == null ? 0 : Long.parseLong(data);
                    }
                } else if (FIELD_ALTITUDE.equals(currentElement)
                        && !TextUtils.isEmpty(data) && TextUtils.isDigitsOnly(data)) {
                    // Altitude must be plain digits, so a negative altitude is ignored and the
                    // previous value is kept.
                    if (currentContext != null) {
                        currentContext.altitude = data == null ? 0 : Long.parseLong(data);
                    }
                } else if (FIELD_STATE.equals(currentElement)
                        && !TextUtils.isEmpty(data) && TextUtils.isDigitsOnly(data)) {
                    // For contexts only state 1 has an effect, setting isDeleted. Other digit
                    // values leave the flags as they are.
                    if (data != null && Integer.parseInt(data) == 1) {
                        if (currentContext != null) {
                            currentContext.isDeleted = true;
                        }
                    }
                } else if (FIELD_PARENT.equals(currentElement)) {
                    // The parent id is built from every chunk. The first chunk sets it and later
                    // ones are appended.
                    if (currentContext != null && currentContext.parentId == null) {
                        if (currentContext != null) {
                            currentContext.parentId = data;
                        }
                    } else if (currentContext != null) {
                        currentContext.parentId = currentContext.parentId + data;
                    }
                }
                break;
            case STATE_PROJECTS:
                if (TextUtils.isEmpty(currentElement)) {
                    return;
                }
                if (currentProject == null) {
                    currentProject = new GtdProject();
                    currentProject.id = null;
                    Log.e(logTag, "PROJECT SHOULD NOT BE NULL, CRITICAL FAILURE");
                }
                if (setEntryField(currentProject, data, currentElement)) {
                } else if (FIELD_START.equals(currentElement)) {
                    // Empty, NULL or non-digit text resets the date to 0. Digit chunks are
                    // appended to the decimal form of the current value, so chunks "12" then "34"
                    // give 0→12→1234. The leading "0" left by the initial value disappears in
                    // Long.parseLong.
                    if (TextUtils.isEmpty(data) || !TextUtils.isDigitsOnly(data)) {
                        if (currentProject != null) {
                            currentProject.startDate = 0;
                        }
                    } else {
                        if (currentProject != null) {
                            // text may arrive in chunks, so digits are appended to the previous value
                            String prevValue = "" + currentProject.startDate;
                            currentProject.startDate =
                                    Long.parseLong(prevValue + data);
                        }
                    }
                } else if (FIELD_INBOX.equals(currentElement)) {
                    // Only digit text is looked at. A value of 1 marks the project as the inbox
                    // and 2 marks it as a one-action project; other values set neither flag.
                    if (!(TextUtils.isEmpty(data) || !TextUtils.isDigitsOnly(data))) {
                        if (data != null
                                && Integer.parseInt(data) == 1) {
                            if (currentProject != null) {
                                currentProject.isInbox = true;
                            }
                        }
                        if (data != null && Integer.parseInt(data) == 2) {
                            if (currentProject != null) {
                                currentProject.isOneAction = true;
                            }
                        }
                    }
                } else if (FIELD_DUE.equals(currentElement)) {
                    if (TextUtils.isEmpty(data) || !TextUtils.isDigitsOnly(data)) {
                        if (currentProject != null) {
                            currentProject.dueDate = 0;
                        }
                    } else {
                        if (currentProject != null) {
                            String prevValue = "" + currentProject.dueDate;
                            currentProject.dueDate = Long.parseLong(
                                    prevValue + data);
                        }
                    }
                } else if (FIELD_PARENT.equals(currentElement)) {
                    if (currentProject != null) {
                        if (currentProject.parentFolder == null) {
                            currentProject.parentFolder = data;
                        } else {
                            currentProject.parentFolder = currentProject.parentFolder + data;
                        }
                    }
                } else if (FIELD_CONTEXT.equals(currentElement)) {
                    if (currentProject != null) {
                        if (currentProject.defaultContextId == null) {
                            currentProject.defaultContextId = data;
                        } else {
                            currentProject.defaultContextId = currentProject.defaultContextId + data;
                        }
                    }
                } else if (FIELD_FOLDER.equals(currentElement)) {
                    // Digit text means a folder only when it equals 1. Other text goes through
                    // Boolean.parseBoolean, so "true" in any letter case gives a folder, and null
                    // or "yes" do not.
                    if (!TextUtils.isEmpty(data) && TextUtils.isDigitsOnly(data)) {
                        if (currentProject != null) {
                            currentProject.isFolder = data != null && Integer.parseInt(data) == 1;
                        }
                    } else {
                        if (currentProject != null) {
                            currentProject.isFolder = Boolean.parseBoolean(data);
                        }
                    }
                } else if (FIELD_STATE.equals(currentElement)
                        && !TextUtils.isEmpty(data) && TextUtils.isDigitsOnly(data)) {
                    // For projects, state 1 sets deleted, 2 sets completed, and 3 sets both. These
                    // branches only set flags to true; other values change nothing.
                    Integer state;
                    if (data != null) {
                        state = Integer.parseInt(data);
                        if (state == 1) {
                            if (currentProject != null) {
                                currentProject.isDeleted = true;
                            }
                        } else if (state == 2) {
                            if (currentProject != null) {
                                currentProject.isCompleted = true;
                            }
                        } else if (state == 3) {
                            if (currentProject != null) {
                                currentProject.isDeleted = true;
                                currentProject.isCompleted = true;
                            }
                        }
                    }
                }
                break;
            case STATE_TASKS:
                if (TextUtils.isEmpty(currentElement)) {
                    return;
                }
                // Same fallback as for contexts and projects: a blank task is created so that the
                // chunk is not lost.
                if (currentTask == null) {
                    currentTask = new Task();
                    currentTask.id = null;
                    Log.e(logTag, "PROJECT SHOULD NOT BE NULL, CRITICAL FAILURE");
                }
                if (setEntryField(currentTask, data, currentElement)) {
                } else if (FIELD_START.equals(currentElement)) {
                    if (TextUtils.isEmpty(data) || !TextUtils.isDigitsOnly(data)) {
                        if (currentTask != null) {
                            currentTask.startDate = 0;
                        }
                    } else {
                        if (currentTask != null) {
                            String prevValue = "" + currentTask.startDate;
                            currentTask.startDate =
                                    Long.parseLong(prevValue + data);
                        }
                    }
                } else if (FIELD_DUE.equals(currentElement)) {
                    if (TextUtils.isEmpty(data) || !TextUtils.isDigitsOnly(data)) {
                        if (currentTask != null) {
                            currentTask.dueDate = 0;
                        }
                    } else {
                        if (currentTask != null) {
                            String prevValue = "" + currentTask.dueDate;
                            currentTask.dueDate = Long.parseLong(
                                    prevValue + data);
                        }
                    }
                } else if (FIELD_PARENT.equals(currentElement)) {
                    if (currentTask != null && currentTask.projectId == null) {
                        if (currentTask != null) {
                            currentTask.projectId = data;
                        }
                    } else if (currentTask != null) {
                        currentTask.projectId = currentTask.projectId + data;
                    }
                } else if (FIELD_PERIOD.equals(currentElement)) {
                    // The task fields parent (into projectId), period and context (into contextId)
                    // are all built by appending successive chunks.
                    if (currentTask != null && currentTask.period == null) {
                        if (currentTask != null) {
                            currentTask.period = data;
                        }
                    } else {
                        if (currentTask != null) {
                            currentTask.period = currentTask.period + data;
                        }
                    }
                } else if (FIELD_CONTEXT.equals(currentElement)) {
                    if (currentTask != null && currentTask.contextId == null) {
                        if (currentTask != null) {
                            currentTask.contextId = data;
                        }
                    } else if (currentTask != null) {
                        currentTask.contextId = currentTask.contextId + data;
                    }
                } else if (FIELD_STATE.equals(currentElement)
                        && !TextUtils.isEmpty(data) && TextUtils.isDigitsOnly(data)) {
                    Integer state;
                    if (data != null) {
                        state = Integer.parseInt(data);
                        if (state == 1) {
                            if (currentTask != null) {
                                currentTask.isDeleted = true;
                            }
                        } else if (state == 2) {
                            if (currentTask != null) {
                                currentTask.isCompleted = true;
                            }
                        } else if (state == 0) {
                            // Unlike projects, a task state of 0 clears isCompleted, so it can
                            // undo an earlier 2 within the same task.
                            if (currentTask != null) {
                                currentTask.isCompleted = false;
                            }
                        } else if (state == 3) {
                            if (currentTask != null) {
                                currentTask.isDeleted = true;
                                currentTask.isCompleted = true;
                            }
                        }
                    }
                }
                break;
            case STATE_TIMES:
                // Re-read from the raw chars, so the NULL marker is rejected by the digit check
                // below. Each digits-only chunk is appended to the digits already read for this
                // element.
                data = new String(charArray, start, length);
                // Non-digit chunks are skipped without touching valueText. For example, the chunks
                // "12" and "34" give time 12 and then 1234.
                if (TextUtils.isEmpty(data) || !TextUtils.isDigitsOnly(data)) {
                    return;
                }
                valueText = valueText + data;
                this.time = Long.parseLong(valueText);
                break;
            case STATE_STATUS:
                data = new String(charArray, start, length);
                // Status digits are appended in the same way. A digit string beyond the int range
                // would make Integer.parseInt throw.
                if (TextUtils.isEmpty(data) || !TextUtils.isDigitsOnly(data)) {
                    return;
                }
                valueText = valueText + data;
                // Every chunk overwrites status with the value of the digits gathered so far, so
                // the last chunk read determines the final value.
                this.status = Integer.parseInt(valueText);
                break;
            case STATE_REVISION:
                data = new String(charArray, start, length);
                if (TextUtils.isEmpty(data) || !TextUtils.isDigitsOnly(data)) {
                    return;
                }
                valueText = valueText + data;
                // Revision follows the same append-and-reparse rule as status and time.
                this.revision = Integer.parseInt(valueText);
                if (BuildConfig.DEBUG) {
                    Log.w(logTag, " REVISION " + this.revision);
                }
                break;
            case STATE_NULL:
                //do nothing
                break;
        }
    }

    /**
     * Entry point for text callbacks. The chunk bounds are passed through unchanged.
     */
    public final void characters(char[] ch, int start, int length) {
        this.handleCharacters(ch, start, length);
    }

    /**
     * Calls handleEndTag before clearing currentElement and valueText. Text after any end tag then
     * has no target until the next start tag, and the next numeric element starts with no digits.
     */
    public final void endElement(String localName) {
        this.handleEndTag(localName);
        this.currentElement = null;
        this.valueText = "";
    }

    /**
     * Calls handleStartTag before checking the state, so the top-level tag itself becomes
     * currentElement once its state is open. Nested child tags then overwrite it with their own
     * names.
     */
    public final void startElement(String localName) {
        this.handleStartTag(localName);
        // Outside any recognised element currentElement is left unchanged. Since endElement has
        // already cleared it, it stays null there.
        if (this.parseState != STATE_NULL && !TextUtils.isEmpty(localName)) {
            this.currentElement = localName;
        }
    }

    /**
     * Returns the same list the handler keeps adding to, not a copy, so it should be read after
     * the last callback.
     */
    public final ArrayList<GtdContext> getContexts() {
        return this.contexts;
    }

    public final ArrayList<GtdProject> getProjects() {
        return this.projects;
    }

    /**
     * Holds 10 unless a status element with digits was read.
     */
    public final int getStatus() {
        return this.status;
    }

    /**
     * Holds 0 unless a revision element with digits was read.
     */
    public final int getRevision() {
        return this.revision;
    }

    public final ArrayList<Task> getTasks() {
        return this.tasks;
    }

    /**
     * Holds 0 unless a time element with digits was read.
     */
    public final long getTime() {
        return this.time;
    }

    /**
     * Has no members besides its private constructor, so the only instance is the Companion field.
     */
    public static final class Companion {
        private Companion() {}
    }
}
