/*
 * Orders the task items within one project group for ProjectGroupedTaskList. In manual mode it
 * uses each entry's saved index, and otherwise it uses EntrySorter with the saved sorting type and
 * date grouping. It extends Kotlin's Lambda with arity 2 so it can be used as a Function2.
 */
package app.list;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import app.util.EntrySorter;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.viewmodel.EntryItem;

final class TaskItemComparator extends Lambda<Integer> implements Function2<EntryItem, EntryItem, Integer> {

    final SortedListInfo sortInfo;

    TaskItemComparator(SortedListInfo sortInfo) {
        super(2);
        this.sortInfo = sortInfo;
    }

    public final Integer compare(EntryItem first, EntryItem second) {
        Intrinsics.checkNotNullParameter((Object) first, "first");
        Intrinsics.checkNotNullParameter(second, "second");
        SortedListInfo info = this.sortInfo;
        // "manual" is compared case-insensitively. Entries with an index sort ascending ahead of
        // those with index -1 or no entry, which tie with each other; for example, indices 2, -1,
        // 0 become 0, 2, -1.
        if (StringsKt.equals("manual", info != null ? info.sorting_type : null, true)) {
            BasicEntry leftEntry = first.getEntry();
            int leftIndex = leftEntry != null ? leftEntry.index : -1;
            BasicEntry rightEntry = second.getEntry();
            int rightIndex = rightEntry != null ? rightEntry.index : -1;
            if (leftIndex == -1 && rightIndex != -1)
                return 1;
            if (leftIndex != -1 && rightIndex == -1)
                return -1;
            if (leftIndex == rightIndex)
                return 0;
            return leftIndex >= rightIndex ? 1 : -1;
        }
        EntrySorter sorter = EntrySorter.instance;
        BasicEntry basicEntry = first.getEntry();
        BasicEntry rightEntry = second.getEntry();
        info = this.sortInfo;
        // When there is no sort info, a null sorting type is passed and date grouping defaults to
        // true.
        return sorter.compareTaskEntries(basicEntry, rightEntry, info != null ? info.sorting_type : null, info != null ? info.group_by_date : true);
    }

    @Override
    public Integer invoke(EntryItem first, EntryItem second) {
        return compare(first, second);
    }


}
