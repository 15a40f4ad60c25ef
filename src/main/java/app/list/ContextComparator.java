/*
 * Orders items in the root context list. In manual mode, items with a non-null entry id come
 * before those without, such as the no-context item; within each group, items sort by saved index
 * ascending with -1 last. Other modes defer to EntrySorter.compareEntries.
 */
package app.list;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.viewmodel.EntryItem;

import app.util.EntrySorter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class ContextComparator extends Lambda implements Function2 {
        /**
         * May be null. Manual mode is then off, and compareEntries gets a null sorting type with
         * date grouping turned on.
         */
        final SortedListInfo sortInfo;
        
        ContextComparator(SortedListInfo sortInfo) {
            super(2);
            this.sortInfo = sortInfo;
        }
        
        @Override
        public Object invoke(Object obj, Object obj2) {
            EntryItem a = (EntryItem) obj;
            EntryItem b = (EntryItem) obj2;
            if (StringsKt.equals("manual", sortInfo != null ? sortInfo.sorting_type : null, true)) {


                BasicEntry entry = a.getEntry();
                String id = entry != null ? entry.id : null;

                // 0 for a real context, 1 for a missing entry or a null id. For example, ids a
                // (index 2), null, c (index -1) and d (index 0) sort as d, a, c, then the null-id
                // item.
                int index = id == null ? 1 : 0;
                
                BasicEntry entry2 = b.getEntry();
                String id2 = entry2 != null ? entry2.id : null;
                
                int index2 = id2 == null ? 1 : 0;
                // id 为 null 的项（无上下文）排在最后
                if (index != index2) {
                    return index == 0 ? -1 : 1;
                }
                BasicEntry entry3 = a.getEntry();
                int index3 = entry3 != null ? entry3.index : -1;
                BasicEntry entry4 = b.getEntry();
                int index4 = entry4 != null ? entry4.index : -1;
                if (index3 == -1 && index4 != -1) {
                    return 1;
                }
                if (index3 != -1 && index4 == -1) {
                    return -1;
                }
                if (index3 == index4) {
                    return 0;
                }
                return index3 < index4 ? -1 : 1;
            }
            EntrySorter entrySorter = EntrySorter.INSTANCE;
            BasicEntry entry_inbox = a.getEntry();

            BasicEntry entry_home = b.getEntry();
            String str = sortInfo != null ? sortInfo.sorting_type : null;

            return Integer.valueOf(entrySorter.compareEntries(entry_inbox, entry_home, str, sortInfo != null ? sortInfo.group_by_date : true));
        }
    }
