/*
 * Compares two project entry items for FavoritesList.buildProjectItems. Under case-insensitive
 * "manual" sorting it orders by entry index and puts unplaced entries last. Unlike FolderList's
 * comparator, it does not group one-action projects first. Any other sorting type goes to
 * EntrySorter.compareProjectEntries with the list's sorting type and date-grouping flag, and a
 * null listInfo means grouping by date.
 */
package app.list;

import app.util.EntrySorter;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.viewmodel.EntryItem;

import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

final class ProjectComparator extends Lambda implements Function2 {
    final SortedListInfo listInfo;

    public final Integer compareItems(EntryItem entryItem1, EntryItem a) {
        SortedListInfo listInfo = this.listInfo;

        if (StringsKt.equals("manual", listInfo != null ? listInfo.sorting_type : null, true)) {
            BasicEntry basicEntry1 = entryItem1.getEntry();
            // An item with no entry counts as index -1, the same as an entry that has no saved
            // position.
            int i = (basicEntry1 != null) ? basicEntry1.index : -1;

            BasicEntry basicEntry2 = a.getEntry();
            int j = (basicEntry2 != null) ? basicEntry2.index : -1;

            // Entries without a manual position go last
            int result;
            if (i == -1 && j != -1) {
                result = 1;
            } else if (i != -1 && j == -1) {
                result = -1;
            } else if (i == j) {
                result = 0;
            } else {
                // Both positions are set here, so the lower index comes first. For example,
                // indexes 3 and 1 give 1, which moves the first item after the second.
                result = (i < j) ? -1 : 1;
            }
            return result;
        }

        // Reuse the sorting code
        return EntrySorter.instance.compareProjectEntries(
                entryItem1.getEntry(),
                a.getEntry(),
                listInfo != null ? listInfo.sorting_type : null,
                listInfo != null ? listInfo.group_by_date : true
        );
    }

    ProjectComparator(SortedListInfo listInfo) {
        // Declares arity 2 for Kotlin's Lambda base. invoke casts both arguments to EntryItem.
        super(2);
        this.listInfo = listInfo;
    }

    @Override
    public Object invoke(Object param1, Object param2) {
        return compareItems((EntryItem) param1, (EntryItem) param2);
    }
}
