/*
 * Keeps the sort settings for five list types (favorites, folder, dailyplan, project, context) in
 * static maps, persists each one to app settings under a fixed key, and syncs them with the
 * server. setSorting, setManualOrder and removeSortedList change a map and queue an upload or a
 * deletion. Each sync call starts one step: pending deletions first, then pending uploads,
 * otherwise a fetch. Fetched lists and upload responses are merged by their last_changed times,
 * entries the server lacks are pruned, the maps are saved and listeners are notified on the
 * executor. init must run before any other method, because all state is static and starts out
 * null.
 */
package app.sorting;

import com.cyvarix.gtd.data.model.OrderedListItem;
import com.cyvarix.gtd.data.model.SortedListInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import app.api.ApiClient;
import com.cyvarix.gtd.app.AppExecutors;
import kotlin.collections.MapsKt;
import app.settings.AppSettings;
import app.util.IsoDates;

public final class SortedListManager {
   /**
    * Registered listeners, called in the order they were added; addCallback keeps them unique.
    */
   private static final ArrayList<SortedListManager.Listener> callbacks = new ArrayList<>();
   private static ApiClient api;
   private static AppExecutors appExecutors;
   private static AppSettings appStorage;
   /**
    * Both fields point to the one instance; the private constructor prevents any other.
    */
   public static final SortedListManager INSTANCE = new SortedListManager();
   public static final SortedListManager instance = INSTANCE;
   /**
    * Pending deletions, stored under "SortedListsToDelete"; each is a map holding "list_id" and,
    * when date formatting succeeded, "last_changed".
    */
   private static List<Map<String, String>> objectsToDelete;
   /**
    * Pending uploads keyed by list id, stored under "SortedListsToSend"; queueSend keeps only the
    * newest info per id.
    */
   private static Map<String, SortedListInfo> objectsToSend;
   private static Map<String, SortedListInfo> projectsSortMap;
   private static Map<String, SortedListInfo> contextsSortMap;
   private static Map<String, SortedListInfo> foldersSortMap;
   private static Map<String, SortedListInfo> dailyPlanSortMap;
   private static Map<String, SortedListInfo> favoritesSortMap;
   /**
    * Set when a request starts and cleared in every callback; while it is set, sync returns at
    * once, so only one request runs at a time.
    */
   private static boolean syncRunning;

   private SortedListManager() {
   }

   private static void sendDeletions() {
      // A snapshot is sent, so deletions queued while the request is running survive the removeAll
      // on success.
      final List<Map<String, String>> sentDeletions = new ArrayList<>(objectsToDelete);
      api.deleteSortedLists(sentDeletions, new ApiClient.SortedListsDeleteCallback() {
         @Override
         public void onError() {
            // The queue is left unchanged, so the next sync retries the same deletions.
            syncRunning = false;
         }

         @Override
         public void onSuccess() {
            objectsToDelete.removeAll(sentDeletions);
            appStorage.setObject("SortedListsToDelete", (Object) objectsToDelete);
            syncRunning = false;
            // Deletions are drained before anything else, so a successful pass starts sync again
            // to continue with uploads or a fetch.
            INSTANCE.sync();
         }
      });
      appStorage.setObject("SortedListsToDelete", (Object) objectsToDelete);
   }

   private final void queueDeletion(String listId) {
      // A list that is being deleted must not be uploaded afterwards.
      objectsToSend.remove(listId);
      Map<String, String> deletion = new LinkedHashMap<>();
      deletion.put("list_id", listId);
      // The deletion time lets isDeletedSince ignore server copies that are older than this local
      // delete.
      String lastChanged = IsoDates.INSTANCE.format(new Date(), TimeZone.getDefault());
      // When formatting yields null, the entry has no timestamp and isDeletedSince never lets it
      // block a server copy.
      if (lastChanged != null) {
         deletion.put("last_changed", lastChanged);
      }

      objectsToDelete.add(deletion);
      appStorage.setObject("SortedListsToDelete", (Object) objectsToDelete);
   }

   private final void queueSend(String listId, SortedListInfo info) {
      // A list that is sent again must not stay queued for deletion.
      kotlin.collections.CollectionsKt.removeAll(objectsToDelete, new ListIdMatcher(listId));
      // The upload carries its own id, which the server response and the pruning step match
      // against.
      info.list_id = listId;
      objectsToSend.put(listId, info);
      this.saveSortMap("SortedListsToSend", objectsToSend);
   }

   /**
    * Decides whether a server copy dated date replaces the local entry. A newer local deletion
    * wins first, an unknown id is always accepted, and otherwise the cached copy must be strictly
    * older. Example: cached 10:00 and server 10:05 gives true, while two copies both dated 10:00
    * keep the cached one.
    */
   private final boolean shouldReplace(String listId, Date date, Map<String, SortedListInfo> sortMap) {
      if (isDeletedSince(listId, date)) {
         return false;
      }
      if (!containsListId(listId, sortMap)) {
         return true;
      }
      SortedListInfo cached = sortMap.get(listId);
      return IsoDates.INSTANCE.parse(cached != null ? cached.last_changed : null).compareTo(date) < 0;
   }

   // True when the list was deleted locally after the given date.
   private static boolean isDeletedSince(String listId, Date date) {
      // Only the first queued deletion for the id is considered.
      Map<String, String> deletion = null;
      for (Map<String, String> entry : objectsToDelete) {
         if (Objects.equals(entry.get("list_id"), listId)) {
            deletion = entry;
            break;
         }
      }

      if (deletion == null) {
         return false;
      }
      String lastChanged = deletion.get("last_changed");
      // The deletion must be strictly later than the server date. Example: deleted at 12:00 and
      // server copy from 11:00 gives true, so the stale server copy is not merged back.
      return lastChanged != null && IsoDates.INSTANCE.parse(lastChanged).compareTo(date) > 0;
   }

   private final void mergeSortedLists(List<SortedListInfo> sortedLists) {
      // Each received list is recorded as a one-entry map from id to type, so containsEntry can
      // match on both the id and the type.
      List<Map<String, String>> receivedLists = new ArrayList<>();
      for (SortedListInfo info : sortedLists) {
         String listType = info.list_type;
         String listId = info.list_id;
         String lastChanged = info.last_changed;
         // An entry missing its type, id or timestamp is neither merged nor recorded as received,
         // so pruning may drop the local copy of that list.
         if (listType != null && listId != null && lastChanged != null) {
            Map<String, String> received = new LinkedHashMap<>();
            received.put(listId, listType);
            receivedLists.add(received);
            Date date = IsoDates.INSTANCE.parse(lastChanged);
            switch (listType) {
               case "favorites":
                  if (this.shouldReplace(listId, date, favoritesSortMap)) {
                     favoritesSortMap.put(listId, info);
                  }
                  break;
               case "folder":
                  if (this.shouldReplace(listId, date, foldersSortMap)) {
                     foldersSortMap.put(listId, info);
                  }
                  break;
               case "dailyplan":
                  if (this.shouldReplace(listId, date, dailyPlanSortMap)) {
                     dailyPlanSortMap.put(listId, info);
                  }
                  break;
               case "project":
                  if (this.shouldReplace(listId, date, projectsSortMap)) {
                     projectsSortMap.put(listId, info);
                  }
                  break;
               case "context":
                  if (this.shouldReplace(listId, date, contextsSortMap)) {
                     contextsSortMap.put(listId, info);
                  }
                  break;
               // An unknown type still counts as received but is stored in no map.
               default:
                  break;
            }
         }
      }

      // Pruning runs after every merge, so entries added from this response are not removed.
      pruneSortMap(receivedLists, projectsSortMap, "project");
      pruneSortMap(receivedLists, foldersSortMap, "folder");
      pruneSortMap(receivedLists, contextsSortMap, "context");
      pruneSortMap(receivedLists, dailyPlanSortMap, "dailyplan");
      pruneSortMap(receivedLists, favoritesSortMap, "favorites");
      this.saveSortMap("ProjectsSortMap", projectsSortMap);
      this.saveSortMap("FoldersSortMap", foldersSortMap);
      this.saveSortMap("ContextsSortMap", contextsSortMap);
      this.saveSortMap("DailyPlanSortMap", dailyPlanSortMap);
      this.saveSortMap("FavoritesSortMap", favoritesSortMap);
      // Listeners run on the executor, after all five maps have been saved.
      appExecutors.executor().execute(new Runnable() {
         public final void run() {
            SortedListManager.notifyCallbacks();
         }
      });
   }

   // Drops entries the server no longer has, unless they are still waiting to be sent.
   private static void pruneSortMap(List<Map<String, String>> receivedLists, Map<String, SortedListInfo> sortMap, String listType) {
      // The keys are copied to an array first, so entries can be removed from the map while the
      // loop runs.
      String[] keys = sortMap.keySet().toArray(new String[0]);
      for (int index = keys.length - 1; index >= 0; index--) {
         String key = keys[index];
         if (!containsEntry(receivedLists, key, listType)) {
            Map.Entry<String, SortedListInfo> pending = null;
            for (Map.Entry<String, SortedListInfo> entry : objectsToSend.entrySet()) {
               if (Objects.equals(entry.getKey(), key) && Objects.equals(entry.getValue().list_type, listType)) {
                  pending = entry;
                  break;
               }
            }

            // An entry of the same type still waiting to upload is kept, because the server has
            // not seen this local change yet.
            if (pending == null) {
               sortMap.remove(keys[index]);
            }
         }
      }
   }

   /**
    * Each entry maps one id to its type, so a lookup by id returns that type or null. Example:
    * {"p1":"project"} matches ("p1","project") but not ("p1","folder").
    */
   private static boolean containsEntry(List<Map<String, String>> entries, String listId, String listType) {
      boolean found = false;
      for (Map<String, String> entry : entries) {
         if (Objects.equals(entry.get(listId), listType)) {
            found = true;
         }
      }

      return found;
   }

   /**
    * Listeners run on the calling thread, which for merges is the executor's thread.
    */
   private static void notifyCallbacks() {
      ListIterator<SortedListManager.Listener> iterator = callbacks.listIterator();
      while (iterator.hasNext()) {
         iterator.next().onChanged();
      }
   }

   public final void sync() {
      // When logged out nothing is sent and nothing is fetched; the queues wait for a later call.
      if (syncRunning || !appStorage.isLoggedIn()) {
         return;
      }

      syncRunning = true;
      if (!objectsToDelete.isEmpty()) {
         sendDeletions();
      } else if (!objectsToSend.isEmpty()) {
         sendSortedLists();
      } else {
         fetchSortedLists();
      }
   }

   public final void addCallback(Listener callback) {
      if (!callbacks.contains(callback)) {
         callbacks.add(callback);
      }
   }

   /**
    * The deletion is queued even for an unknown type, in which case no map changes.
    */
   public final void removeSortedList(String listType, String parentId) {
      switch (listType) {
         case "favorites":
            favoritesSortMap.remove(parentId);
            this.saveSortMap("FavoritesSortMap", favoritesSortMap);
            break;
         case "folder":
            foldersSortMap.remove(parentId);
            this.saveSortMap("FoldersSortMap", foldersSortMap);
            break;
         case "dailyplan":
            dailyPlanSortMap.remove(parentId);
            this.saveSortMap("DailyPlanSortMap", dailyPlanSortMap);
            break;
         case "project":
            projectsSortMap.remove(parentId);
            this.saveSortMap("ProjectsSortMap", projectsSortMap);
            break;
         case "context":
            contextsSortMap.remove(parentId);
            this.saveSortMap("ContextsSortMap", contextsSortMap);
            break;
         default:
            break;
      }

      this.queueDeletion(parentId);
   }

   /**
    * Returns null for a null id, an unknown type or an id that has no entry.
    */
   public final SortedListInfo getSortedListInfo(String listType, String listId) {
      if (listId == null) {
         return null;
      }

      SortedListInfo info = null;
      switch (listType) {
         case "favorites":
            info = favoritesSortMap.get(listId);
            break;
         case "folder":
            info = foldersSortMap.get(listId);
            break;
         case "dailyplan":
            info = dailyPlanSortMap.get(listId);
            break;
         case "project":
            info = projectsSortMap.get(listId);
            break;
         case "context":
            info = contextsSortMap.get(listId);
            break;
         default:
            break;
      }

      return info;
   }

   /**
    * Must run before any other method. A stored map that is missing or fails to load becomes an
    * empty map.
    */
   public final void init(ApiClient api, AppExecutors appExecutors, AppSettings appStorage) {
      SortedListManager.api = api;
      SortedListManager.appExecutors = appExecutors;
      SortedListManager.appStorage = appStorage;
      Map<String, SortedListInfo> sortMap = this.loadSortMap("SortedListsToSend");
      objectsToSend = sortMap == null ? new LinkedHashMap<>() : sortMap;
      List<Map<String, String>> deletions = (List<Map<String, String>>) appStorage.getObject("SortedListsToDelete");
      objectsToDelete = deletions == null ? new ArrayList<>() : deletions;
      sortMap = this.loadSortMap("ProjectsSortMap");
      projectsSortMap = sortMap == null ? new LinkedHashMap<>() : sortMap;
      sortMap = this.loadSortMap("FoldersSortMap");
      foldersSortMap = sortMap == null ? new LinkedHashMap<>() : sortMap;
      sortMap = this.loadSortMap("ContextsSortMap");
      contextsSortMap = sortMap == null ? new LinkedHashMap<>() : sortMap;
      sortMap = this.loadSortMap("DailyPlanSortMap");
      dailyPlanSortMap = sortMap == null ? new LinkedHashMap<>() : sortMap;
      sortMap = this.loadSortMap("FavoritesSortMap");
      favoritesSortMap = sortMap == null ? new LinkedHashMap<>() : sortMap;
   }

   /**
    * Empties both queues and all five maps and saves each one; syncRunning and the listeners are
    * left as they are.
    */
   public final void clearAll() {
      objectsToSend.clear();
      this.saveSortMap("SortedListsToSend", objectsToSend);
      objectsToDelete.clear();
      appStorage.setList("SortedListsToDelete", objectsToDelete);
      projectsSortMap.clear();
      this.saveSortMap("ProjectsSortMap", projectsSortMap);
      foldersSortMap.clear();
      this.saveSortMap("FoldersSortMap", foldersSortMap);
      contextsSortMap.clear();
      this.saveSortMap("ContextsSortMap", contextsSortMap);
      dailyPlanSortMap.clear();
      this.saveSortMap("DailyPlanSortMap", dailyPlanSortMap);
      favoritesSortMap.clear();
      this.saveSortMap("FavoritesSortMap", favoritesSortMap);
   }

   public final void removeCallback(Listener callback) {
      callbacks.remove(callback);
   }

   /**
    * A "manual" type is ignored here, because manual orders carry their items and are set through
    * setManualOrder.
    */
   public final void setSorting(String listType, String parentId, String sortingType, boolean desc) {
      if (Objects.equals(sortingType, "manual")) {
         return;
      }

      // A sort rule carries no item order, so its list is empty; it is stamped with the current
      // time.
      SortedListInfo info = new SortedListInfo(listType, kotlin.collections.CollectionsKt.emptyList(), new Date(), sortingType, desc);
      info.list_id = parentId;
      switch (listType) {
         case "favorites":
            favoritesSortMap.put(parentId, info);
            this.saveSortMap("FavoritesSortMap", favoritesSortMap);
            break;
         case "folder":
            foldersSortMap.put(parentId, info);
            this.saveSortMap("FoldersSortMap", foldersSortMap);
            break;
         case "dailyplan":
            dailyPlanSortMap.put(parentId, info);
            this.saveSortMap("DailyPlanSortMap", dailyPlanSortMap);
            break;
         case "project":
            projectsSortMap.put(parentId, info);
            this.saveSortMap("ProjectsSortMap", projectsSortMap);
            break;
         case "context":
            contextsSortMap.put(parentId, info);
            this.saveSortMap("ContextsSortMap", contextsSortMap);
            break;
         default:
            break;
      }

      // The info is queued even for an unknown type that no map stores.
      this.queueSend(parentId, info);
   }

   public final void setManualOrder(String listType, String parentId, List<OrderedListItem> orderList) {
      // toList copies the caller's items, so later changes to orderList do not alter the stored
      // order or the queued upload.
      SortedListInfo info = new SortedListInfo(listType, kotlin.collections.CollectionsKt.toList(orderList), new Date(), "manual", false);
      info.list_id = parentId;
      switch (listType) {
         case "favorites":
            favoritesSortMap.put(parentId, info);
            this.saveSortMap("FavoritesSortMap", favoritesSortMap);
            break;
         case "folder":
            foldersSortMap.put(parentId, info);
            this.saveSortMap("FoldersSortMap", foldersSortMap);
            break;
         case "dailyplan":
            dailyPlanSortMap.put(parentId, info);
            this.saveSortMap("DailyPlanSortMap", dailyPlanSortMap);
            break;
         case "project":
            projectsSortMap.put(parentId, info);
            this.saveSortMap("ProjectsSortMap", projectsSortMap);
            break;
         case "context":
            contextsSortMap.put(parentId, info);
            this.saveSortMap("ContextsSortMap", contextsSortMap);
            break;
         default:
            break;
      }

      this.queueSend(parentId, info);
   }

   /**
    * On success the merge runs before the flag is cleared, so a sync called from a listener during
    * the merge is ignored. An error only clears the flag and does not retry.
    */
   private static void fetchSortedLists() {
      api.fetchSortedLists(new ApiClient.SortedListsFetchCallback() {
         @Override
         public void onError() {
            syncRunning = false;
         }

         @Override
         public void onSuccess(List sortedLists) {
            INSTANCE.mergeSortedLists(sortedLists);
            syncRunning = false;
         }
      });
   }

   private static void sendSortedLists() {
      // A snapshot is uploaded, so ids queued during the request stay pending.
      final Map<String, SortedListInfo> sentLists = new LinkedHashMap<>(objectsToSend);
      api.uploadSortedLists(kotlin.collections.CollectionsKt.toList(sentLists.values()), new ApiClient.SortedListsUploadCallback() {
         @Override
         public void onError() {
            syncRunning = false;
         }

         @Override
         public void onSuccess(List sortedListItems) {
            // The sent entries are removed before merging, so the pruning in mergeSortedLists no
            // longer protects these ids. The server response has to contain them for them to stay.
            for (Map.Entry<String, SortedListInfo> sent : sentLists.entrySet()) {
               // Compares by identity: if queueSend replaced an entry while the request was
               // running, the newer object stays pending for the next upload.
               if (objectsToSend.get(sent.getKey()) == sent.getValue()) {
                  objectsToSend.remove(sent.getKey());
               }
            }
            INSTANCE.saveSortMap("SortedListsToSend", objectsToSend);
            INSTANCE.mergeSortedLists(sortedListItems);
            syncRunning = false;
         }
      });
   }

   private static boolean containsListId(String listId, Map<String, SortedListInfo> cachedSortedLists) {
      return cachedSortedLists.containsKey(listId);
   }

   /**
    * Any exception thrown while reading gives null, which init then replaces with an empty map.
    */
   private final Map<String, SortedListInfo> loadSortMap(String key) {
      Map<String, SortedListInfo> sortMap = null;
      try {
         sortMap = appStorage.getSortedListInfoMap(key);
      } catch (Exception exception) {
      }

      return sortMap;
   }

   /**
    * toMap hands storage a copy, so later edits to the live map do not change the stored object.
    */
   private final void saveSortMap(String key, Map<String, SortedListInfo> sortMap) {
      appStorage.setObject(key, (Object) MapsKt.toMap(sortMap));
   }

   /**
    * Called after each merge of server data, once all five maps have been saved.
    */
   public interface Listener {
      void onChanged();
   }
}
