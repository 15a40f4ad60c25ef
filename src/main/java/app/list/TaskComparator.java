/*
 * Compares two task entry items for FavoritesList.buildTaskItems. Under case-insensitive "manual"
 * sorting it orders by entry index and places unplaced entries, index -1 or no entry, after placed
 * ones. Any other sorting type goes to EntrySorter.compareTaskEntries with the list's sorting type
 * and date-grouping flag. A null listInfo is never manual and defaults to grouping by date.
 */
package app.list;

import app.util.EntrySorter;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.viewmodel.EntryItem;

import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class TaskComparator extends Lambda implements Function2 {

    final SortedListInfo listInfo;

    public final Integer compareItems(EntryItem entryItem1, EntryItem b) {
        SortedListInfo listInfo = this.listInfo;

        Integer result;

        if (StringsKt.equals("manual", listInfo != null ? listInfo.sorting_type : null, true)) {
            BasicEntry basicEntry1 = entryItem1.getEntry();
            int i = basicEntry1 != null ? basicEntry1.index : -1;

            BasicEntry basicEntry2 = b.getEntry();
            // For example, i=-1 and j=0 returns 1, so the unplaced first task moves after the
            // placed one. Two unplaced tasks compare equal.
            int j = basicEntry2 != null ? basicEntry2.index : -1;

            // Entries without a manual position go last
            result = (i == -1 && j != -1) ? 1 : (i != -1 && j == -1) ? -1 :
                    (i == j) ? 0 : (i < j) ? -1 : 1;
        } else {
            // Reuse the sorting code
            result = EntrySorter.instance.compareTaskEntries(
                    entryItem1.getEntry(),
                    b.getEntry(),
                    listInfo != null ? listInfo.sorting_type : null,
                    listInfo != null ? listInfo.group_by_date : true
            );
        }

        return result;
    }

    TaskComparator(SortedListInfo listInfo) {
        // Passes arity 2 to Kotlin's Lambda base, matching invoke, which casts both arguments to
        // EntryItem.
        super(2);
        this.listInfo = listInfo;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return compareItems((EntryItem) obj, (EntryItem) obj2);
    }
}
