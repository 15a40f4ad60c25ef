/*
 * Holds comparators for sorting tasks, projects and contexts in memory. The three dated-entry
 * comparators put incomplete entries first, then order by manual index, due date, start date and
 * finally name. In these comparators, a zero date means unset and sorts after any set date.
 * PROJECT_COMPARATOR and CONTEXT_COMPARATOR add folder and type grouping in front and hand
 * remaining ties to DATED_ENTRY_COMPARATOR. The comparators keep no state apart from trace and
 * debug logging.
 */
package com.cyvarix.gtd.model.util;

import com.cyvarix.gtd.model.BasicEntry;
import com.cyvarix.gtd.model.DatedEntry;
import com.cyvarix.gtd.model.GtdContext;
import com.cyvarix.gtd.model.Project;
import com.cyvarix.gtd.utils.DateUtils;
import com.cyvarix.gtd.utils.Logger;

import java.util.Comparator;

public class CompareUtil {
    /**
     * Index comparison that applies only when both entries have an index, meaning not -1; if
     * either lacks one it returns 0 and defers to later criteria. Example: 3 vs -1 gives 0 here,
     * where INDEX_COMPARATOR gives -1.
     */
    private static final Comparator<BasicEntry> NEW_INDEX_COMPARATOR = (lhs, rhs) -> {
        if (lhs.index != -1 && rhs.index != -1) {
            return lhs.index < rhs.index ? -1 : (lhs.index > rhs.index ? 1 : 0);
        }
        return 0;
    };

    /**
     * Due date decides whenever either entry has one, and start date is consulted only when
     * neither has a due date. Example: due 0 vs due 500 gives 1, so the undated entry goes after.
     */
    public static final Comparator<DatedEntry> DATED_ENTRY_COMPARATOR = new Comparator<DatedEntry>() {
        @Override
        public int compare(DatedEntry lhs, DatedEntry rhs) {
            Logger.trace(
                    "Comparing tasks lhs {[%d] completed=[%s], start=[%d], due=[%d]}, rhs {[%d] completed=[%s], start=[%d], due=[%d]}",
                    lhs.index, lhs.isCompleted, lhs.startDate, lhs.dueDate, rhs.index,
                    rhs.isCompleted, rhs.startDate, rhs.dueDate
            );
            // Completed entries are at the end.
            if (lhs.isCompleted != rhs.isCompleted) {
                return !lhs.isCompleted ? -1 : 1;
            }

            final int compArgs = INDEX_COMPARATOR.compare(lhs, rhs);
            Logger.d("Compare pendingIntentId result: [%s]", compArgs);
            // Index order takes precedence: return if they differ.
            if (compArgs != 0) {
                return compArgs;
            }

            // If one of them has a due date...
            if (lhs.hasDueDate() || rhs.hasDueDate()) {
                // ...return due date comparison among them.
                final int compDate = compareDates(lhs.dueDate, rhs.dueDate);
                Logger.d("Compare due date result: [%s]", compDate);
                // A tie here means both due dates are set and equal, so start dates are skipped
                // and names decide.
                return compDate == 0 ? 
                        compareNames(lhs, rhs) : compDate;
            }

            // If one of them has a start date...
            if (lhs.hasStartDate() || rhs.hasStartDate()) {
                // ...return start date comparison among them.
                final int compDate = compareDates(lhs.startDate, rhs.startDate);
                Logger.d("Compare start date result: [%s]", compDate);
                return compDate == 0 ? compareNames(lhs, rhs) : compDate;
            }
            return compareNames(lhs, rhs);
        }
    };

    /**
     * Same chain as DATED_ENTRY_COMPARATOR, except that a due-date tie is passed to compareTime
     * before falling back to names.
     */
    public static final Comparator<DatedEntry> DAILY_TASK_COMPARATOR = new Comparator<DatedEntry>() {
        @Override
        public int compare(DatedEntry lhs, DatedEntry rhs) {
            Logger.trace(
                    "Comparing tasks lhs {[%d] completed=[%s], start=[%d], due=[%d]}, rhs {[%d] completed=[%s], start=[%d], due=[%d]}",
                    lhs.index, lhs.isCompleted, lhs.startDate, lhs.dueDate, rhs.index,
                    rhs.isCompleted, rhs.startDate, rhs.dueDate
            );
            // Completed entries are at the end.
            if (lhs.isCompleted != rhs.isCompleted) {
                return !lhs.isCompleted ? -1 : 1;
            }

            final int compArgs = INDEX_COMPARATOR.compare(lhs, rhs);
            Logger.d("Compare pendingIntentId result: [%s]", compArgs);
            // Index order takes precedence: return if they differ.
            if (compArgs != 0) {
                return compArgs;
            }

            // If one of them has a due date...
            if (lhs.hasDueDate() || rhs.hasDueDate()) {
                // ...return due date comparison among them.
                int compDate = compareDates(lhs.dueDate, rhs.dueDate);
                if(compDate == 0){
                    compDate = compareTime(lhs.dueDate, rhs.dueDate);
                }
                Logger.d("Compare due date result: [%s]", compDate);
                return compDate == 0 ?
                        compareNames(lhs, rhs) : compDate;
            }

            // If one of them has a start date...
            if (lhs.hasStartDate() || rhs.hasStartDate()) {
                // ...return start date comparison among them.
                final int compDate = compareDates(lhs.startDate, rhs.startDate);
                Logger.d("Compare start date result: [%s]", compDate);
                return compDate == 0 ? compareNames(lhs, rhs) : compDate;
            }
            return compareNames(lhs, rhs);
        }
    };

    /**
     * Variant using NEW_INDEX_COMPARATOR and comparing raw dates, so equal due dates fall through
     * to start dates instead of names. Example: both due 500 with starts 100 and 200 gives -1,
     * whereas DATED_ENTRY_COMPARATOR would go straight to names.
     */
    public static final Comparator<DatedEntry> NEW_DAILY_TASK_COMPARATOR = (lhs, rhs) -> {
        Logger.trace(
                "Comparing tasks lhs {[%d] completed=[%s], start=[%d], due=[%d]}, rhs {[%d] completed=[%s], start=[%d], due=[%d]}",
                lhs.index, lhs.isCompleted, lhs.startDate, lhs.dueDate, rhs.index,
                rhs.isCompleted, rhs.startDate, rhs.dueDate
        );
        // Completed entries are at the end.
        if (lhs.isCompleted != rhs.isCompleted) {
            return !lhs.isCompleted ? -1 : 1;
        }

        final int compArgs = NEW_INDEX_COMPARATOR.compare(lhs, rhs);
        Logger.d("Compare pendingIntentId result: [%s]", compArgs);
        if (compArgs != 0) {
            return compArgs;
        }

        // A zero due date is unset and sorts after any set one, so due 0 vs 500 gives 1.
        if (lhs.dueDate != rhs.dueDate) {
            if (lhs.dueDate == 0) {
                return 1;
            }

            if (rhs.dueDate == 0) {
                return -1;
            }

            return lhs.dueDate < rhs.dueDate ? -1 : 1;
        }

        if (lhs.startDate != rhs.startDate) {
            if (lhs.startDate == 0) {
                return 1;
            }

            if (rhs.startDate == 0) {
                return -1;
            }

            return lhs.startDate < rhs.startDate ? -1 : 1;
        }

        return compareNames(lhs, rhs);
    };

    /**
     * Index -1 means no manual position: indexed entries come before unindexed ones, and indexes
     * sort ascending. Examples: 2 vs 5 gives -1, 4 vs -1 gives -1, and -1 vs -1 gives 0.
     */
    public static final Comparator<BasicEntry> INDEX_COMPARATOR = (lhs, rhs) -> {
        if (lhs.index != -1 && rhs.index == -1) {
            return -1;
        }
        if (lhs.index == -1 && rhs.index != -1) {
            return 1;
        }
        // Reaching here with lhs indexed means rhs is indexed too, given the two checks above.
        if (lhs.index != -1 && lhs.index != rhs.index) {
            return rhs.index < lhs.index ? 1 : -1;
        }
        return 0;
    };

    /**
     * Orders by completion, then index, then folder versus project. Folders are ordered by name
     * alone, while two projects go through DATED_ENTRY_COMPARATOR, which repeats the completion
     * and index checks already tied here and then orders by dates and name.
     */
    public static final Comparator<Project> PROJECT_COMPARATOR = (lhs, rhs) -> {
        Logger.trace(
                "Comparing projects lhs {[%s] isFolder=[%s]}, rhs {[%s] isFolder=[%s]}",
                lhs.name, lhs.isFolder, rhs.name, rhs.isFolder
        );
        // Completed projects are at the end.
        if (lhs.isCompleted != rhs.isCompleted) {
            return !lhs.isCompleted ? -1 : 1;
        }

        final int comp = INDEX_COMPARATOR.compare(lhs, rhs);
        Logger.d("Compare pendingIntentId result: [%s]", comp);
        if (comp != 0) {
            return comp;
        }

        // If only one of them is a project (folder=false)...
        final boolean lProject = !lhs.isFolder;
        final boolean rProject = !rhs.isFolder;
        if (lProject != rProject) {
            // ...the folder goes first.
            return lProject ? 1 : -1;
        }

        // ...return name comparison among folders...
        if (!lProject) {
            return compareNames(lhs, rhs);
        }

        // ...or date comparison among projects.
        return DATED_ENTRY_COMPARATOR.compare(lhs, rhs);
    };

    /**
     * Groups mixed lists by exact runtime class, so a subclass counts as a different type from its
     * parent. Non-context class pairs order by class name. Same-class pairs use
     * DATED_ENTRY_COMPARATOR for dated entries, and index then name for the rest.
     */
    public static final Comparator<BasicEntry> CONTEXT_COMPARATOR = (lhs, rhs) -> {
        final Class lhcls = lhs.getClass();
        final Class rhcls = rhs.getClass();
        // If they are of different types...
        if (!lhcls.equals(rhcls)) {
            // ...contexts go first.
            if ((lhs instanceof GtdContext) != (rhs instanceof GtdContext)) {
                return lhs instanceof GtdContext ? -1 : 1;
            }
            return lhcls.getName().compareTo(rhcls.getName());
            // Otherwise (both are of the same type)...
        } else {
            // ...return date comparison among dated entries...

            if (lhs instanceof DatedEntry) {
                // Both casts hold because the two entries share one class and lhs is a DatedEntry.
                return DATED_ENTRY_COMPARATOR.compare((DatedEntry) lhs, (DatedEntry) rhs);

                // ...or index and name comparison among the rest.
            } else {
                return compareIndicesAndNames(lhs, rhs);
            }
        }
    };

    private static int compareIndicesAndNames(BasicEntry lhs, BasicEntry rhs) {
        final int compIndices = INDEX_COMPARATOR.compare(lhs, rhs);
        return compIndices != 0 ? compIndices : compareNames(lhs, rhs);
    }

    /**
     * Compares the time-of-day part from DateUtils.getTimeOfDay; a zero time of day counts as no
     * time and sorts after any set time, so 0 vs a set time gives 1.
     */
    private static int compareTime(final long a, final long b) {
        final long ta = DateUtils.getTimeOfDay(a);
        final long tb = DateUtils.getTimeOfDay(b);
        if (ta != 0)
            return (tb != 0) ? Long.compare(ta, tb) : -1;
        else
            return (tb != 0) ? 1 : 0;
    }

    /**
     * Zero means unset: set dates sort before unset ones, and two unset dates tie. Example: a=0,
     * b=100 gives 1; a=200, b=100 gives 1 via Long.compare.
     */
    private static int compareDates(final long a, final long b) {
        if (a != 0) {
            return (b != 0) ? Long.compare(a, b) : -1;
        } else {
            return (b != 0) ? 1 : 0;
        }
    }

    /**
     * Uses case-sensitive String.compareTo, so a null name on either side throws
     * NullPointerException.
     */
    private static int compareNames(BasicEntry lhs, BasicEntry rhs) {
        return lhs.name.compareTo(rhs.name);
    }


}
