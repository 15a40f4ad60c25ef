/*
 * Supplies orderings for task-manager entries: static comparators keyed on completion, index,
 * dates and creation time, plus instance methods that order mixed entries by kind, a sort mode
 * string and a due-date-first flag. compareEntries sends pairs of tasks to compareTaskEntries and
 * pairs of projects to compareProjectEntries, which end in compareNames or compareTimestamps
 * according to the sort mode. The comparators go through the singleton instance to reach the
 * private helpers and log each comparison through Logger.
 */
package app.util;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.DatedEntry;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;

import java.util.Comparator;
import java.util.Locale;

public final class EntrySorter {

    public static final EntrySorter instance = new EntrySorter();
    public static final EntrySorter INSTANCE = instance;

    private EntrySorter() {
    }

    /**
     * Orders completed entries after pending ones, then by index, then by due date if either has
     * one, else by start date if either has one, with creation time breaking ties. Any exception
     * while comparing is logged and the pair is treated as equal.
     */
    public static final Comparator datedComparator = (Comparator<DatedEntry>) (lhs, rhs) -> {
        // Starts at -1 so that, when completion differs and lhs is pending, lhs sorts first
        // without another assignment.
        int result = -1;

        try {
            Logger.debug("Comparing tasks lhs {[%d] completed=[%s], start=[%d], due=[%d]}, " +
                "rhs {[%d] completed=[%s], start=[%d], due=[%d]}",
                    lhs.index, lhs.isCompleted, lhs.startDate, lhs.dueDate,
                    rhs.index, rhs.isCompleted, rhs.startDate, rhs.dueDate
            );

            if (lhs.isCompleted != rhs.isCompleted) {
                if (lhs.isCompleted) result = 1;
            }
            else {
                // qualified access: the field is declared further down
                result = EntrySorter.indexComparator.compare(lhs, rhs);
                Logger.verbose("Compare pendingIntentId result: [%s]", result);
                if (result != 0) return result;

                // Due dates take precedence: once either entry has one, start dates are not
                // consulted.
                if (lhs.hasDueDate() || rhs.hasDueDate()) {
                    result = instance.compareDates(lhs.dueDate, rhs.dueDate);
                    Logger.verbose("Compare due date result: [%s]", result);
                    if (result == 0) {
                        result = instance.compareCreationOrder(lhs, rhs);
                    }
                }
                else if (lhs.hasStartDate() || rhs.hasStartDate()) {
                    result = instance.compareDates(lhs.startDate, rhs.startDate);
                    Logger.verbose("Compare start date result: [%s]", result);
                    if (result == 0) {
                        result = instance.compareCreationOrder(lhs, rhs);
                    }
                }
                else {
                    result = instance.compareCreationOrder(lhs, rhs);
                }
            }
        }
        catch (Exception ex) {
            Logger.logException(ex);
            result = 0;
        }

        return result;
    };

    /**
     * Indexed entries come first, in ascending index order; two unindexed entries, or two with the
     * same index, compare equal so callers move on to their next key. Example: indices 3 and 5
     * give -1, and 5 against -1 gives -1.
     */
    private static final Comparator indexComparator = (Comparator<BasicEntry>) (lhs, rhs) ->
    {
        int result = 0;

        // entries without an index (-1) go after indexed ones
        if (lhs.index != -1 && rhs.index == -1) {
            result = -1;
        }
        else if (lhs.index == -1 && rhs.index != -1) {
            result = 1;
        }
        else if (lhs.index != -1 && rhs.index != lhs.index) {
            if (rhs.index < lhs.index) result = 1;
            else result = -1;
        }

        return result;
    };

    /**
     * Orders completed projects last, then by index, then folders before non-folders; folders
     * among themselves go by creation time.
     */
    private static final Comparator projectComparator = (Comparator<GtdProject>) (lhs, rhs) ->
    {
        Logger.debug("Comparing projects lhs {[%s] isFolder=[%s]}, rhs {[%s] isFolder=[%s]}",
                lhs.name, lhs.isFolder, rhs.name, rhs.isFolder
        );

        if (lhs.isCompleted != rhs.isCompleted) {
            return lhs.isCompleted ? 1 : -1;
        }

        int result = indexComparator.compare(lhs, rhs);
        Logger.verbose("Compare pendingIntentId result: [%s]", result);
        if (result != 0) return result;

        if (lhs.isFolder != rhs.isFolder) {
            if (lhs.isFolder) result = -1;
            else result = 1;
        }
        else if (lhs.isFolder) {
            result = instance.compareCreationOrder(lhs, rhs);
        }
        else {
            // Non-folder projects are handed to datedComparator, which checks completion and index
            // again before the date keys.
            result = datedComparator.compare(lhs, rhs);
        }

        return result;
    };

    /**
     * Index first, then creation time; unlike datedComparator, completion and dates play no part.
     */
    private static final Comparator entryComparator = (Comparator<BasicEntry>) (lhs, rhs) -> {
        int result = 0;
        try {
            result = indexComparator.compare(lhs, rhs);
            Logger.verbose("Compare pendingIntentId result: [%s]", result);
            if (result != 0) return result;
            result = instance.compareCreationOrder(lhs, rhs);
        }
        catch (Exception ex) {
            Logger.logException(ex);
            result = 0;
        }
        return result;
    };

    private int compareCreationOrder(BasicEntry lhs, BasicEntry rhs) {
        return Long.compare(lhs.timestamp, rhs.timestamp);
    }

    // a date of 0 means "not set" and sorts after any set date
    private int compareDates(long lhsDate, long rhsDate) {
        // Examples: (0, 5) gives 1, (5, 0) gives -1, (0, 0) gives 0 and (3, 5) gives -1.
        if (lhsDate == 0) {
            if (rhsDate != 0) return 1;
            return 0;
        }
        return (rhsDate != 0) ? Long.compare(lhsDate, rhsDate) : -1;
    }

    private int compareNames(BasicEntry lhs, BasicEntry rhs) {
        // A null entry sorts first; these checks run before any field is read.
        if (lhs == null) return -1;
        if (rhs == null) return 1;

        // Lower-casing with the device locale makes the order case-insensitive, and the result is
        // a plain char-by-char compareTo on the lowered names.
        final String lhsName = lhs.name.toLowerCase(Locale.getDefault());
        final String rhsName = rhs.name.toLowerCase(Locale.getDefault());
        return lhsName.equals(rhsName) ? 0 : lhsName.compareTo(rhsName);
    }

    private int compareTimestamps(BasicEntry lhs, BasicEntry rhs, boolean ascending) {
        if (lhs == null) return -1;
        if (rhs == null) return 1;
        if (lhs.equals(rhs)) return 0;
        // Equal timestamps give 0 here, so the branches below only see differing values: 10
        // against 20 gives -1 ascending and 1 descending.
        if (lhs.timestamp == rhs.timestamp) return 0;
        return ascending ?
                (lhs.timestamp >= rhs.timestamp) ? 1 : -1
                :
                (lhs.timestamp <= rhs.timestamp) ? 1 : -1;
    }

    private static int compareTasksBySort(Task lhs, Task rhs, String sort) {
        if (lhs == null) return -1;
        if (rhs == null) return 1;
        if (lhs.equals(rhs)) return 0;

        if ("alphabetical".equals(sort)) {
            return instance.compareNames(lhs, rhs);
        }
        else {
            // Any sort value other than alphabetical, manual, timestamp_asc or null orders newest
            // first.
            return instance.compareTimestamps(lhs, rhs, (
                sort == null ||
                "manual".equals(sort) ||
                "timestamp_asc".equals(sort)
            ));
        }
    }

    /**
     * Non-tasks come before tasks. dueDateFirst only affects pairs of tasks or of projects.
     */
    public final int compareEntries(BasicEntry lhs, BasicEntry rhs, String sort, boolean dueDateFirst) {
        if (lhs == null) return -1;
        if (rhs == null) return 1;
        if (lhs.equals(rhs)) return 0;

        // Mixed kinds never reach the per-kind rules: a task against a non-task is decided here by
        // kind alone.
        final boolean lIsTask = lhs instanceof Task;
        final boolean rIsTask = rhs instanceof Task;
        if (lIsTask && rIsTask) {
            return compareTaskEntries(lhs, rhs, sort, dueDateFirst);
        }
        else if (!lIsTask && rIsTask) {
            return -1;
        }
        else if (lIsTask && !rIsTask) {
            return 1;
        }

        // contexts without an id go after the others
        final boolean lHasNoClearFunction = lhs instanceof GtdContext && ((GtdContext)lhs).id == null;
        final boolean rHasNoClearFunction = rhs instanceof GtdContext && ((GtdContext)rhs).id == null;
        if (lHasNoClearFunction != rHasNoClearFunction) {
            return lHasNoClearFunction ? 1 : -1;
        }

        final boolean lhsIsContext = lhs instanceof GtdContext;
        final boolean rhsIsContext = rhs instanceof GtdContext;
        // Two contexts that both have ids use the same sort-mode split as tasks, without any
        // completion or date keys.
        if (lhsIsContext && rhsIsContext)
        {
            if ("alphabetical".equals(sort)) {
                return compareNames(lhs, rhs);
            }
            return compareTimestamps(lhs, rhs, (
                sort == null ||
                "manual".equals(sort) ||
                "timestamp_asc".equals(sort)
            ));
        }
        // Two projects (the completed group of a context's list) follow the project rules.
        if (lhs instanceof GtdProject && rhs instanceof GtdProject) {
            return compareProjectEntries(lhs, rhs, sort, dueDateFirst);
        }
        // Contexts go before other non-task entries; any remaining pair falls back to creation time.
        if (lhsIsContext != rhsIsContext) {
            return lhsIsContext ? -1 : 1;
        }
        return compareTimestamps(lhs, rhs, true);
    }

    public final int compareProjectEntries(BasicEntry lhs, BasicEntry rhs, String sort, boolean dueDateFirst) {
        if (lhs == null) return -1;
        if (rhs == null) return 1;
        if (lhs.equals(rhs)) return 0;

        final GtdProject lhsP = (GtdProject)lhs;
        final GtdProject rhsP = (GtdProject)rhs;
        // Keys are checked in a fixed priority: folders first, then pending before completed,
        // regular before one-action, non-inbox before inbox, then dates if requested, then the
        // sort mode.
        if (lhsP.isFolder != rhsP.isFolder) {
            return lhsP.isFolder ? -1 : 1;
        }
        if (lhsP.isCompleted != rhsP.isCompleted) {
            return lhsP.isCompleted ? 1 : -1;
        }
        if (lhsP.isOneAction != rhsP.isOneAction) {
            return lhsP.isOneAction ? 1 : -1;
        }
        if (lhsP.isInbox != rhsP.isInbox) {
            return lhsP.isInbox ? 1 : -1;
        }
        if (dueDateFirst) {
            if (lhsP.dueDate != rhsP.dueDate) {
                // An unset due date (0) sorts after any set one, otherwise the earlier date comes
                // first: due 10 against 20 gives -1, and 0 against 20 gives 1. Start dates are
                // compared only when the due dates match.
                return ((lhsP.dueDate == 0) || rhsP.dueDate != 0 && lhsP.dueDate >= rhsP.dueDate) ? 1 : -1;
            }
            else if (lhsP.startDate != rhsP.startDate) {
                return ((lhsP.startDate == 0) || rhsP.startDate != 0 && lhsP.startDate >= rhsP.startDate) ? 1 : -1;
            }
        }
        if ("alphabetical".equals(sort)) {
            return compareNames(lhsP, rhsP);
        }
        return compareTimestamps(lhsP, rhsP, (
            sort == null ||
            "manual".equals(sort) ||
            "timestamp_asc".equals(sort)
        ));
    }

    public final int compareTaskEntries(BasicEntry _lhs, BasicEntry _rhs, String sort, boolean dueDateFirst) {
        if (_lhs == null) return -1;
        if (_rhs == null) return 1;
        if (_lhs.equals(_rhs)) {
            return 0;
        }
        final Task lhs = (Task)_lhs;
        final Task rhs = (Task)_rhs;

        // Pending tasks always come before completed ones, whatever the sort mode or flag.
        if (lhs.isCompleted != rhs.isCompleted) {
            return lhs.isCompleted ? 1 : -1;
        }
        if (dueDateFirst) {
            final boolean lhsHasStartDate = lhs.startDate != 0L;
            final boolean rhsHasStartDate = rhs.startDate != 0L;
            final boolean lhsHasDueDate = lhs.dueDate != 0L;
            final boolean rhsHasDueDate = rhs.dueDate != 0L;
            final boolean lhsHasTimeSet = lhsHasStartDate || lhsHasDueDate;
            final boolean rhsHasTimeSet = rhsHasStartDate || rhsHasDueDate;

            if (lhsHasTimeSet != rhsHasTimeSet) {
                // Tasks with any date come before undated ones: Boolean.compare(true, false) is
                // positive, so a dated lhs gets -1.
                return Boolean.compare(lhsHasTimeSet, rhsHasTimeSet) > 0 ? -1 : 1;
            }
            else if (lhsHasDueDate != rhsHasDueDate) {
                // Among dated tasks, those with a due date come before those with only a start
                // date.
                return Boolean.compare(lhsHasDueDate, rhsHasDueDate) > 0 ? -1 : 1;
            }
            else if (lhsHasStartDate != rhsHasStartDate) {
                // Reaching here means both tasks have due dates, since one of the earlier checks
                // would otherwise have differed; the earlier due date wins, and equal due dates
                // fall back to the sort mode.
                return lhs.dueDate != rhs.dueDate ? (lhs.dueDate < rhs.dueDate ? -1 : 1) : compareTasksBySort(lhs, rhs, sort);
            }
            else if (lhs.startDate == rhs.startDate && lhs.dueDate == rhs.dueDate) {
                // Identical start and due dates, including two undated tasks, defer to the sort
                // mode.
                return compareTasksBySort(lhs, rhs, sort);
            }
            else if (lhs.dueDate != rhs.dueDate) {
                return lhs.dueDate < rhs.dueDate ? -1 : 1;
            }
            // Only reached when the due dates match and the start dates differ, so the earlier
            // start wins.
            return lhs.startDate < rhs.startDate ? -1 : 1;


        }
        // Without dueDateFirst, dates are ignored and only completion and the sort mode apply.
        return compareTasksBySort(lhs, rhs, sort);
    }
}
