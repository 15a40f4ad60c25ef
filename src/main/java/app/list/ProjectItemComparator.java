/*
 * Orders a project's task items for ProjectTaskList. In manual mode it sorts by each entry's saved
 * index, and otherwise it defers to EntrySorter with the saved sorting type and date grouping. It
 * extends Kotlin's Lambda with arity 2 so it can be passed as a Function2.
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

final class ProjectItemComparator extends Lambda<Integer> implements Function2<EntryItem, EntryItem, Integer> {

    final SortedListInfo sortInfo;

    ProjectItemComparator(SortedListInfo sortInfo) {
        super(2);
        this.sortInfo = sortInfo;
    }

    public final Integer compare(EntryItem first, EntryItem second) {
        Intrinsics.checkNotNullParameter((Object) first, "first");
        Intrinsics.checkNotNullParameter(second, "second");
        SortedListInfo info = this.sortInfo;
        // The "manual" mode is matched case-insensitively. Positioned entries come first in
        // ascending index, and entries with index -1 or no entry go last and tie with each other,
        // so indices 3, -1, 1 sort to 1, 3, -1.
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
        // Without sort info, the sorting type is null and date grouping defaults to true.
        return sorter.compareTaskEntries(basicEntry, rightEntry, info != null ? info.sorting_type : null, info != null ? info.group_by_date : true);
    }

    @Override
    public Integer invoke(EntryItem first, EntryItem second) {
        return compare(first, second);
    }


}
