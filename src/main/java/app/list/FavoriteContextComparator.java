/*
 * Orders two favorite context items for display. When the list's sorting type equals "manual",
 * ignoring case, it compares the entries' stored index values and puts unplaced entries after
 * placed ones. Otherwise it hands both entries to EntrySorter.compareEntries with the list's
 * sorting type and date-grouping flag. A null listInfo is not manual and groups by date. It is
 * wrapped as a two-argument Kotlin function so FavoritesList.buildContextItems can pass it to
 * sortWith.
 */
package app.list;

import app.util.EntrySorter;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.viewmodel.EntryItem;

import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class FavoriteContextComparator extends Lambda implements Function2 {
     final SortedListInfo listInfo;

    public final Integer compareItems(EntryItem entryItem1, EntryItem entryItem2) {
        SortedListInfo listInfo = this.listInfo;

        if (StringsKt.equals("manual", listInfo != null ? listInfo.sorting_type : null, true)) {
            BasicEntry basicEntry1 = entryItem1.getEntry();
            // An item with no entry gets -1, the same as an entry that has no saved position, so
            // both sort after placed entries. For example, i=4 and j=-1 returns -1, which puts the
            // first item ahead.
            int i = (basicEntry1 != null) ? basicEntry1.index : -1;

            BasicEntry basicEntry2 = entryItem2.getEntry();
            int j = (basicEntry2 != null) ? basicEntry2.index : -1;

            // Entries without a manual position go last
            return (i == -1 && j != -1) ? 1 : ((i != -1 && j == -1) ? -1 : ((i == j) ? 0 : ((i < j) ? -1 : 1)));
        }

        // Reuse the sorting code
        return EntrySorter.instance.compareEntries(
                entryItem1.getEntry(),
                entryItem2.getEntry(),
                listInfo != null ? listInfo.sorting_type : null,
                listInfo != null ? listInfo.group_by_date : true
        );
    }

    FavoriteContextComparator(SortedListInfo listInfo) {
        // Passes arity 2 to Kotlin's Lambda base, matching the two-argument invoke below.
        super(2);
        this.listInfo = listInfo;
    }

    @Override
    public Object invoke(Object param1, Object param2) {
        // Casts both arguments to EntryItem, so the list being sorted must hold only EntryItem
        // objects.
        return compareItems((EntryItem) param1, (EntryItem) param2);
    }
}
