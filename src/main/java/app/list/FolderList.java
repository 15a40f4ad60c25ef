/*
 * Lists the projects and folders under one parent. loadEntries loads projects with counts and
 * reads the saved order under ("folder", parent or "root_projects"). It stores that order in
 * sortingInfo and writes non -1 order values into each project's index. buildFolderItems then
 * sorts those projects and maps them to entry items. The field must be assigned before the sorting
 * call, because FolderComparator reads it during each comparison.
 */
package app.list;

import android.content.Context;

import app.database.GtdRepository;
import app.settings.AppSettings;
import app.sorting.MetaSync;
import app.sorting.SortedListManager;
import app.util.EntrySorter;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.IconItem;
import com.cyvarix.gtd.data.model.OrderedListItem;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.viewmodel.EntryItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

public final class FolderList extends BaseListLoader {
    /**
     * Holds the sort settings of the most recent loadEntries call. It is null when no saved list
     * exists, which makes the comparator fall back to EntrySorter with grouping by date.
     */
    private SortedListInfo sortingInfo;

    public FolderList(Context context, GtdRepository dataBaseManager, String parentId, int i) {
        super(context, dataBaseManager, parentId, i);
    }

    /**
     * When sort is true, this sorts the caller's list in place before mapping it. Folders get a
     * folder summary and other projects get their task counts as the description.
     */
    private final List buildFolderItems(List list, boolean sort) {
        ArrayList<EntryItem> buffer = new ArrayList<>();

        if (sort) {

            // This local class captures the enclosing FolderList, so it reads the current
            // sortingInfo on every comparison rather than a copy.
            final class FolderComparator extends Lambda implements Function2 {
                public final Integer compareItems(GtdProject first, GtdProject second) {
                    SortedListInfo listInfo = sortingInfo;

                    if (StringsKt.equals("manual", listInfo != null ? listInfo.sorting_type : null, true)) {

                        // Non one-action projects come first
                        if (first.isOneAction != second.isOneAction)
                            return !first.isOneAction ? -1 : 1;

                        int i = first.index;
                        int j = second.index;
                        // Among projects of the same kind, unplaced ones with index -1 go last.
                        // Otherwise the lower index comes first, so indexes 2 and 7 give -1.
                        Integer result = (i == -1 && j != -1) ? 1 : ((i != -1 && j == -1) ? -1 : ((i == j) ? 0 : ((i < j) ? -1 : 1)));

                        return result;
                    }

                    // Reuse the sorting code
                    return EntrySorter.instance.compareProjectEntries(
                            first,
                            second,
                            listInfo != null ? listInfo.sorting_type : null,
                            listInfo != null ? listInfo.group_by_date : true
                    );

                }

                FolderComparator() {
                    super(2);
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    return compareItems((GtdProject) obj, (GtdProject) obj2);
                }

            };

            Function2 folderComparator = new FolderComparator();

            CollectionsKt.sortWith(list, (a, b) -> compareFolders(folderComparator, a, b));

        }

        for (GtdProject gtdProject : (Iterable<GtdProject>) list) {
            String description;

            if (gtdProject.isFolder) {
                EntryItem.ItemFormatter formatter = EntryItem.formatter;
                Context context = getContext();
                description = formatter.formatFolderSummary(context, gtdProject);
            } else {
                EntryItem.ItemFormatter formatter = EntryItem.formatter;
                Context context = getContext();
                description = formatter.formatTaskCounts(context, gtdProject);
            }

            int itemIcon;
            // The icon is picked as in FavoritesList: folder, then completed, then the stored
            // per-project icon with a default fallback. A null id gets the plain project icon.
            if (gtdProject.isFolder)
                itemIcon = R.drawable.ic_folder_list_light;
             else if (gtdProject.isCompleted)
                itemIcon = R.drawable.ic_project_list_done_light;
             else {
                String id = gtdProject.id;
                if (id != null) {
                    String deviceGuid = "project";

                    IconItem iconItem = MetaSync.instance.getIconItem(deviceGuid, id);
                    if (iconItem == null)
                        iconItem = MetaSync.instance.defaultIconItem();

                    itemIcon = iconItem.getResourceId();
                } else {
                    itemIcon = R.drawable.ic_project_white_24dp;
                }
            }
            EntryItem folderItem = EntryItem.formatter.createItem(gtdProject, false, itemIcon, description);
            // One-action and inbox projects stay in the list but are marked hidden.
            folderItem.setVisible(!gtdProject.isOneAction && !gtdProject.isInbox);
            buffer.add(folderItem);
        }
        return buffer;
    }

    private static final int compareFolders(Function2 tmp0, Object p0, Object p1) {
        return ((Number)tmp0.invoke(p0, p1)).intValue();
    }

    /**
     * Sorting is enabled only while the setting to show completed projects is on.
     */
    @Override
    protected boolean isSortingEnabled() {
        return AppSettings.instance.isShowCompletedProjects();
    }

    @Override
    public List loadEntries(String parentHash, int projectId, boolean isRoot) {
        // Copies the repository's list into an ArrayList, because buildFolderItems sorts it in
        // place.
        ArrayList folders = new ArrayList(getDataBaseManager().getProjectsWithCounts(parentHash, false));

        String id = parentHash == null ? "root_projects" : parentHash;
        String deviceGuid = "folder";

        SortedListInfo folderInfo = SortedListManager.instance.getSortedListInfo(deviceGuid, id);

        sortingInfo = folderInfo;

        if (folderInfo != null) {
            for (GtdProject folder : (ArrayList<GtdProject>) folders) {
                List<OrderedListItem> list_items = null;
                if (folderInfo != null)
                    list_items = folderInfo.list_items;
                if (list_items != null) {
                    for (OrderedListItem order : list_items) {
                        String folderId = folder.id;
                        String objectId = order.object_id;
                        if (Intrinsics.areEqual(folderId, objectId)) {
                            Integer currentIndex = order.order_value;
                            // A -1 order_value is skipped, so the project keeps the index it was
                            // loaded with.
                            if (currentIndex == -1)
                                continue;
                            folder.index = currentIndex;
                        }
                    }
                }
            }
        }

        // The sorted projects come first. isRoot carries isSortingEnabled (show completed
        // projects): only then are the completed projects from getProjectsInFolder appended, and
        // they are not sorted.
        ArrayList result = new ArrayList(buildFolderItems(folders, true));

        if (isRoot)
            result.addAll(buildFolderItems(getDataBaseManager().getProjectsInFolder(parentHash), false));

        return result;
    }

}
