/*
 * Keeps per-object display metadata, such as cover image and icon, for tasks, projects, folders
 * and contexts. It persists this metadata through AppSettings and reconciles it with the server
 * through ApiClient. Local edits go into four type maps and onto a send queue or a delete queue,
 * and each one is saved after every change. sync() drains the delete queue, then the send queue,
 * then fetches the remote list, making one server call per pass; a successful delete or upload
 * starts the next pass, while a fetch ends the chain. The fetched list is merged by timestamp,
 * local entries the server no longer lists are pruned unless still queued, and registered
 * callbacks are told on the main thread. All state is static, so init() must run before any other
 * method.
 */
package app.sorting;

import android.content.Context;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.CoverItem;
import com.cyvarix.gtd.data.model.IconItem;
import com.cyvarix.gtd.data.model.Meta;
import com.cyvarix.gtd.data.model.SoundItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;

import app.api.ApiClient;
import com.cyvarix.gtd.app.AppExecutors;
import app.database.GtdRepository;
import app.settings.AppSettings;
import app.util.IsoDates;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

/**
 * Meta Sync Logic
 */
public final class MetaSync {

    /**
     * Server client used for the delete, upload and fetch calls; it is set in init.
     */
    private static ApiClient syncApi;
    private static Context appContext;
    /**
     * Supplies the main-thread executor that receives the finish notification after a fetch is
     * merged.
     */
    private static AppExecutors appExecutors;
    /**
     * Persistent store for every queue and map below, keyed by the string names used throughout,
     * such as "MetaListsToSend" and "TasksMetaMap".
     */
    private static AppSettings appStorage;
    private static GtdRepository databaseManager;
    /**
     * Pending uploads keyed by object id. There is one Meta per id, so a newer edit replaces an
     * unsent older one. Persisted under "MetaListsToSend".
     */
    private static Map<String, Meta> objectsToSend;
    /**
     * Pending deletions, each a map with "object_id" and, when the date could be formatted,
     * "last_changed". Persisted under "MetaListsToDelete". Nothing stops the same id from being
     * queued more than once.
     */
    private static List<Map<String, String>> objectsToDelete;
    /**
     * Local meta for tasks keyed by object id; the next three fields hold projects, folders and
     * contexts in the same way.
     */
    private static Map<String, Meta> tasksMetaMap;
    private static Map<String, Meta> projectsMetaMap;
    private static Map<String, Meta> foldersMetaMap;
    private static Map<String, Meta> contextsMetaMap;
    /**
     * True while a server call is in flight. sync() returns early while it is set, and every
     * success or error callback clears it.
     */
    private static boolean syncing;
    /**
     * All state lives in static fields, so this object and INSTANCE below are the same single
     * object sharing that state.
     */
    public static final MetaSync instance = new MetaSync();
    public static final MetaSync INSTANCE = instance;
    /**
     * Listeners told after a fetch has been merged; addCallback keeps them free of duplicates.
     */
    private static final ArrayList<Callback> callbacks = new ArrayList<>();

    private MetaSync() {

    }

    /**
     * Sends a snapshot of the delete queue. Because only the snapshot's entries are removed on
     * success, entries queued while the request is in flight stay queued. On error the whole queue
     * stays for a later sync().
     */
    private static void deleteMetaObjects() {
        final List<Map<String, String>> sentObjects = new ArrayList<>(objectsToDelete);
        syncApi.deleteMeta(sentObjects, new ApiClient.MetaDeleteCallback() {

            @Override
            public void onSuccess() {
                // The sent deletions leave the persisted list only after the server confirms the
                // delete.
                objectsToDelete.removeAll(sentObjects);
                appStorage.setObject("MetaListsToDelete", objectsToDelete);
                syncing = false;
                // Chains to the next pass, which handles any newer deletions first, then uploads,
                // then the fetch.
                instance.sync();
            }

            @Override
            public void onError() {
                // No retry happens here; the queue stays persisted and is sent on the next sync()
                // call.
                syncing = false;
            }

        });
        // Runs right after the request is started, before either callback, so the queue written
        // here still holds the entries just sent.
        appStorage.setObject("MetaListsToDelete", objectsToDelete);
    }

    /**
     * Static bridge that lets the anonymous API callbacks reach the instance method.
     */
    private static void saveMetaMapOf(MetaSync metaSync, String key, Map<String, Meta> metaItems) {
        metaSync.saveMetaMap(key, metaItems);
    }

    private void saveMetaMap(String key, Map<String, Meta> metaItems) {
        // Stores a Kotlin toMap copy rather than the live field, so later edits to the field do
        // not change the map handed to storage.
        appStorage.setObject(key, MapsKt.toMap(metaItems));
    }

    private static void applyMetas(MetaSync metaSync, List<Meta> metaItemList) {
        metaSync.applyRemoteMeta(metaItemList);
    }

    /**
     * Drops the object's local meta for its type and queues a server deletion for the id. An
     * unknown type stores nothing but still queues the deletion.
     */
    public void removeItem(final String type, String id) {
        switch (type) {
            case "folder":
                if (foldersMetaMap.containsKey(id)) {
                    foldersMetaMap.remove(id);
                }
                saveMetaMap("FoldersMetaMap", foldersMetaMap);
                break;
            case "project":
                if (projectsMetaMap.containsKey(id)) {
                    projectsMetaMap.remove(id);
                }
                saveMetaMap("ProjectsMetaMap", projectsMetaMap);
                break;
            case "task":
                if (tasksMetaMap.containsKey(id)) {
                    tasksMetaMap.remove(id);
                }
                saveMetaMap("TasksMetaMap", tasksMetaMap);
                break;
            case "context":
                if (contextsMetaMap.containsKey(id)) {
                    contextsMetaMap.remove(id);
                }
                saveMetaMap("ContextsMetaMap", contextsMetaMap);
                break;
            default:
                break;
        }
        queueDeletion(id);
    }

    /**
     * Also removes any pending upload for the id, so the next sync deletes the object instead of
     * re-sending it. The deletion is stamped with the current time, which applyRemoteMeta later
     * compares against remote timestamps.
     */
    private void queueDeletion(String id) {
        objectsToSend.remove(id);

        Map<String, String> objectToDelete = new LinkedHashMap<>();
        objectToDelete.put("object_id", id);
        String dateString = IsoDates.INSTANCE.format(new Date(), TimeZone.getDefault());
        // Without a date the entry has no "last_changed", and isDeletedAfter then never lets it
        // block remote data.
        if (dateString != null) {
            objectToDelete.put("last_changed", dateString);
        }
        objectsToDelete.add(objectToDelete);
        appStorage.setObject("MetaListsToDelete", objectsToDelete);
    }

    /**
     * Replaces the whole entry for the id with a new Meta stamped now that carries the image id.
     * Nothing from the previous entry is copied over. For an unknown type nothing is stored
     * locally, but the change is still queued for upload.
     */
    public void setCoverImage(String type, String id, String imageId) {
        Meta metaObject = new Meta(id, type, new Date());
        metaObject.imageId = imageId;
        switch (type) {
            case "folder":
                foldersMetaMap.put(id, metaObject);
                saveMetaMap("FoldersMetaMap", foldersMetaMap);
                break;
            case "project":
                projectsMetaMap.put(id, metaObject);
                saveMetaMap("ProjectsMetaMap", projectsMetaMap);
                break;
            case "task":
                tasksMetaMap.put(id, metaObject);
                saveMetaMap("TasksMetaMap", tasksMetaMap);
                break;
            case "context":
                contextsMetaMap.put(id, metaObject);
                saveMetaMap("ContextsMetaMap", contextsMetaMap);
                break;
            default:
                break;
        }
        queueUpdate(id, metaObject);
    }

    /**
     * Makes the update the only pending operation for the id: queued deletions of it are dropped,
     * and the upload queue keeps just this Meta.
     */
    private void queueUpdate(String id, Meta metaObject) {
        // A pending deletion of the same object is superseded by the update
        CollectionsKt.removeAll(objectsToDelete, new ObjectIdMatcher(id));

        // Only the queue's values are uploaded, so each Meta must carry its own id.
        metaObject.objectId = id;
        objectsToSend.put(id, metaObject);
        saveMetaMap("MetaListsToSend", objectsToSend);
    }

    /**
     * Works like setCoverImage but sets the icon id, with the same whole-entry replacement.
     */
    public void setIcon(String type, String id, String iconId) {
        Meta metaObject = new Meta(id, type, new Date());
        metaObject.iconId = iconId;
        switch (type) {
            case "folder":
                foldersMetaMap.put(id, metaObject);
                saveMetaMap("FoldersMetaMap", foldersMetaMap);
                break;
            case "project":
                projectsMetaMap.put(id, metaObject);
                saveMetaMap("ProjectsMetaMap", projectsMetaMap);
                break;
            case "task":
                tasksMetaMap.put(id, metaObject);
                saveMetaMap("TasksMetaMap", tasksMetaMap);
                break;
            case "context":
                contextsMetaMap.put(id, metaObject);
                saveMetaMap("ContextsMetaMap", contextsMetaMap);
                break;
            default:
                break;
        }
        queueUpdate(id, metaObject);
    }

    /**
     * Last step of a pass: the server list is merged and the chain ends without another sync()
     * call.
     */
    private static void fetchRemote() {
        syncApi.fetchMeta(new ApiClient.MetaFetchCallback() {
            @Override
            public void onSuccess(List metaItemsList) {
                // The merge runs on the callback's thread; listener notification is posted to the
                // main thread inside applyRemoteMeta.
                applyMetas(instance, metaItemsList);
                syncing = false;
            }

            @Override
            public void onError() {
                syncing = false;
            }
        });
    }

    /**
     * Uploads a snapshot of the queue's values, so edits made during the request do not change
     * what was sent.
     */
    private static void pushChanges() {
        final Map<String, Meta> sentObjects = new LinkedHashMap<>(objectsToSend);
        syncApi.uploadMeta(CollectionsKt.toList(sentObjects.values()), new ApiClient.MetaUploadCallback() {
            @Override
            public void onSuccess() {
                // The queue is cleared only after a successful upload. Changes queued while the
                // upload was in flight are kept for the next pass.
                for (Map.Entry<String, Meta> entry : sentObjects.entrySet()) {
                    // Compares by identity, because an id edited again during the upload now maps
                    // to a new Meta object. Example: Meta A is sent for "t1", then setIcon stores
                    // B for "t1" mid-flight; get("t1") returns B, not A, so "t1" stays queued.
                    if (objectsToSend.get(entry.getKey()) == entry.getValue()) {
                        objectsToSend.remove(entry.getKey());
                    }
                }
                saveMetaMapOf(instance, "MetaListsToSend", objectsToSend);
                syncing = false;
                // Starts the next pass, which sends anything queued meanwhile or else fetches.
                instance.sync();
            }

            @Override
            public void onError() {
                syncing = false;
            }
        });
    }

    private static boolean hasKey(String id, Map<String, ?> dict) {
        return dict.containsKey(id);
    }

    /**
     * Checks only the first queued deletion with this id. It returns false when there is no such
     * entry or it has no date, and true only when that deletion is strictly later than the given
     * date.
     */
    private static boolean isDeletedAfter(String id, Date after) {
        Iterator<Map<String, String>> it = objectsToDelete.iterator();
        Map<String, String> objectDict = null;
        while (it.hasNext()) {
            Map<String, String> currentObjectDict = it.next();
            String currentObjectId = currentObjectDict.get("object_id");
            if (Intrinsics.areEqual(currentObjectId, id)) {
                objectDict = currentObjectDict;
                break;
            }
        }

        if (objectDict == null) {
            return false;
        }

        String lastChangedString = objectDict.get("last_changed");
        if (lastChangedString == null) {
            return false;
        }

        Date lastChanged = IsoDates.INSTANCE.parse(lastChangedString);

        int result = lastChanged.compareTo(after);

        // Example: a deletion stamped 10:10 against a remote change at 10:05 gives a positive
        // result, so true.
        return result > 0;
    }

    /**
     * Looks up the object's stored imageId in the cover table. Returns null for an unknown type,
     * for an id with no stored meta (the lookup key is then null), or for an image id not in the
     * table.
     */
    public CoverItem getCoverItem(String type, String id) {
        CoverItem coverItem = null;
        switch (type) {
            case "folder":
                Meta foldersMeta = foldersMetaMap.get(id);
                coverItem = buildCoverItems().get(foldersMeta != null ? foldersMeta.imageId : null);
                break;
            case "project":
                Meta projectsMeta = projectsMetaMap.get(id);
                coverItem = buildCoverItems().get(projectsMeta != null ? projectsMeta.imageId : null);
                break;
            case "task":
                Meta tasksMeta = tasksMetaMap.get(id);
                coverItem = buildCoverItems().get(tasksMeta != null ? tasksMeta.imageId : null);
                break;
            case "context":
                Meta contextsMeta = contextsMetaMap.get(id);
                coverItem = buildCoverItems().get(contextsMeta != null ? contextsMeta.imageId : null);
                break;
            default:
                break;
        }
        return coverItem;
    }

    /**
     * Builds a fresh table on each call. Keys "0" to "5" are the values kept in Meta.imageId, and
     * each is paired with a full and a small drawable.
     */
    public Map<String, CoverItem> buildCoverItems() {
        Map<String, CoverItem> coverItems = new LinkedHashMap<>();
        coverItems.put("0", new CoverItem(0x0, "0", R.drawable.ic_bg_0, R.drawable.ic_bg_0_mini));
        coverItems.put("1", new CoverItem(0x1, "1", R.drawable.ic_bg_1, R.drawable.ic_bg_1_mini));
        coverItems.put("2", new CoverItem(0x2, "2", R.drawable.ic_bg_2, R.drawable.ic_bg_2_mini));
        coverItems.put("3", new CoverItem(0x3, "3", R.drawable.ic_bg_3, R.drawable.ic_bg_3_mini));
        coverItems.put("4", new CoverItem(0x4, "4", R.drawable.ic_bg_4, R.drawable.ic_bg_4_mini));
        coverItems.put("5", new CoverItem(0x5, "5", R.drawable.ic_bg_5, R.drawable.ic_bg_5_mini));
        return coverItems;
    }

    /**
     * A null id returns null at once; otherwise this is the same lookup as getCoverItem, done
     * against the icon table by iconId.
     */
    public IconItem getIconItem(String type, String id) {
        if (id == null) {
            return null;
        }
        IconItem iconItem = null;
        switch (type) {
            case "folder":
                Meta foldersMeta = foldersMetaMap.get(id);
                iconItem = buildIconItems().get(foldersMeta != null ? foldersMeta.iconId : null);
                break;
            case "project":
                Meta projectsMeta = projectsMetaMap.get(id);
                iconItem = buildIconItems().get(projectsMeta != null ? projectsMeta.iconId : null);
                break;
            case "task":
                Meta tasksMeta = tasksMetaMap.get(id);
                iconItem = buildIconItems().get(tasksMeta != null ? tasksMeta.iconId : null);
                break;
            case "context":
                Meta contextsMeta = contextsMetaMap.get(id);
                iconItem = buildIconItems().get(contextsMeta != null ? contextsMeta.iconId : null);
                break;
            default:
                break;
        }

        return iconItem;
    }

    /**
     * Builds a fresh table on each call and reads each localized name from the app resources, so
     * init must already have set appContext. Keys are the values kept in Meta.iconId, and
     * LinkedHashMap keeps them in index order from 0x0 to 0x22.
     */
    public Map<String, IconItem> buildIconItems() {
        Map<String, IconItem> iconItems = new LinkedHashMap<>();

        String iconName0 = appContext.getResources().getString(R.string.icon_project);
        iconItems.put("project", new IconItem(0x0, "project", iconName0, R.drawable.ic_project_white_24dp));

        String iconName1 = appContext.getResources().getString(R.string.icon_business);
        iconItems.put("business", new IconItem(0x1, "business", iconName1, R.drawable.ic_business_center_white_24dp));

        String iconName2 = appContext.getResources().getString(R.string.icon_calls);
        iconItems.put("calls", new IconItem(0x2, "calls", iconName2, R.drawable.ic_calls_white_24dp));

        String iconName3 = appContext.getResources().getString(R.string.icon_people);
        iconItems.put("people", new IconItem(0x3, "people", iconName3, R.drawable.ic_people_white_24dp));

        String iconName4 = appContext.getResources().getString(R.string.icon_print);
        iconItems.put("print", new IconItem(0x4, "print", iconName4, R.drawable.ic_print_white_24dp));

        String iconName5 = appContext.getResources().getString(R.string.icon_ideas);
        iconItems.put("ideas", new IconItem(0x5, "ideas", iconName5, R.drawable.ic_emoji_objects_white_24dp));

        String iconName6 = appContext.getResources().getString(R.string.icon_goals);
        iconItems.put("goals", new IconItem(0x6, "goals", iconName6, R.drawable.ic_emoji_events_white_24dp));

        String iconName7 = appContext.getResources().getString(R.string.icon_notifications);
        iconItems.put("notifications", new IconItem(0x7, "notifications", iconName7, R.drawable.ic_notifications_white_24dp));

        String iconName8 = appContext.getResources().getString(R.string.icon_fire);
        iconItems.put("fire", new IconItem(0x8, "fire", iconName8, R.drawable.ic_local_fire_department_white_24dp));

        String iconName9 = appContext.getResources().getString(R.string.icon_birthday);
        iconItems.put("birthday", new IconItem(0x9, "birthday", iconName9, R.drawable.ic_cake_white_24dp));

        String iconName10 = appContext.getResources().getString(R.string.icon_construction);
        iconItems.put("construction", new IconItem(0xa, "construction", iconName10, R.drawable.ic_construction_white_24dp));

        String iconName11 = appContext.getResources().getString(R.string.icon_fitness);
        iconItems.put("fitness", new IconItem(0xb, "fitness", iconName11, R.drawable.ic_fitness_center_white_24dp));

        String iconName12 = appContext.getResources().getString(R.string.icon_esports);
        iconItems.put("esports", new IconItem(0xc, "esports", iconName12, R.drawable.ic_sports_esports_white_24dp));

        String iconName13 = appContext.getResources().getString(R.string.icon_art);
        iconItems.put("art", new IconItem(0xd, "art", iconName13, R.drawable.ic_art_white_24dp));

        String iconName14 = appContext.getResources().getString(R.string.icon_music);
        iconItems.put("music", new IconItem(0xe, "music", iconName14, R.drawable.ic_music_white_24dp));

        String iconName15 = appContext.getResources().getString(R.string.icon_savings);
        iconItems.put("savings", new IconItem(0xf, "savings", iconName15, R.drawable.ic_savings_white_24dp));

        String iconName16 = appContext.getResources().getString(R.string.icon_finance);
        iconItems.put("finance", new IconItem(0x10, "finance", iconName16, R.drawable.ic_finance_white_24dp));

        String iconName17 = appContext.getResources().getString(R.string.icon_fastfood);
        iconItems.put("fastfood", new IconItem(0x11, "fastfood", iconName17, R.drawable.ic_fastfood_white_24dp));

        String iconName18 = appContext.getResources().getString(R.string.icon_restaurant);
        iconItems.put("restaurant", new IconItem(0x12, "restaurant", iconName18, R.drawable.ic_restaurant_white_24dp));

        String iconName19 = appContext.getResources().getString(R.string.icon_drinks);
        iconItems.put("drinks", new IconItem(0x13, "drinks", iconName19, R.drawable.ic_local_drink_white_24dp));

        String iconName20 = appContext.getResources().getString(R.string.icon_store);
        iconItems.put("store", new IconItem(0x14, "store", iconName20, R.drawable.ic_store_white_24dp));

        String iconName21 = appContext.getResources().getString(R.string.icon_kitchen);
        iconItems.put("kitchen", new IconItem(0x15, "kitchen", iconName21, R.drawable.ic_kitchen_white_24dp));

        String iconName22 = appContext.getResources().getString(R.string.icon_shopping);
        iconItems.put("shopping", new IconItem(0x16, "shopping", iconName22, R.drawable.ic_shopping_cart_white_24dp));

        String iconName23 = appContext.getResources().getString(R.string.icon_work);
        iconItems.put("work", new IconItem(0x17, "work", iconName23, R.drawable.ic_emoji_transportation_white_24dp));

        String iconName24 = appContext.getResources().getString(R.string.icon_home);
        iconItems.put("home", new IconItem(0x18, "home", iconName24, R.drawable.ic_home_white_24dp));

        String iconName25 = appContext.getResources().getString(R.string.icon_place);
        iconItems.put("place", new IconItem(0x19, "place", iconName25, R.drawable.ic_place_white_24dp));

        String iconName26 = appContext.getResources().getString(R.string.icon_air_travel);
        iconItems.put("air_travel", new IconItem(0x1a, "air_travel", iconName26, R.drawable.ic_airplanemode_active_white_24dp));

        String iconName27 = appContext.getResources().getString(R.string.icon_travel);
        iconItems.put("travel", new IconItem(0x1b, "travel", iconName27, R.drawable.ic_directions_bus_white_24dp));

        String iconName28 = appContext.getResources().getString(R.string.icon_luggage);
        iconItems.put("luggage", new IconItem(0x1c, "luggage", iconName28, R.drawable.ic_luggage_white_24dp));

        String iconName29 = appContext.getResources().getString(R.string.icon_vacation);
        iconItems.put("vacation", new IconItem(0x1d, "vacation", iconName29, R.drawable.ic_beach_access_white_24dp));

        String iconName30 = appContext.getResources().getString(R.string.icon_pets);
        iconItems.put("pets", new IconItem(0x1e, "pets", iconName30, R.drawable.ic_pets_white_24dp));

        String iconName31 = appContext.getResources().getString(R.string.icon_self_improvement);
        iconItems.put("self_improvement", new IconItem(0x1f, "self_improvement", iconName31, R.drawable.ic_self_improvement_white_24dp));

        String iconName32 = appContext.getResources().getString(R.string.icon_spa);
        iconItems.put("spa", new IconItem(0x20, "spa", iconName32, R.drawable.ic_spa_white_24dp));

        String iconName33 = appContext.getResources().getString(R.string.icon_day);
        iconItems.put("day", new IconItem(0x21, "day", iconName33, R.drawable.ic_day_white_24dp));

        String iconName34 = appContext.getResources().getString(R.string.icon_night);
        iconItems.put("night", new IconItem(0x22, "night", iconName34, R.drawable.ic_night_white_24dp));

        return iconItems;
    }

    /**
     * Returns null for any name outside the five keys; the table is rebuilt on each call.
     */
    public SoundItem getSoundItem(String name) {
        Map<String, SoundItem> soundItems = buildSoundItems();
        return soundItems.get(name);
    }

    private Map<String, SoundItem> buildSoundItems() {
        Map<String, SoundItem> soundItems = new LinkedHashMap<>();
        soundItems.put("done", new SoundItem(0x0, "done", R.raw.state_change_confirm_down));
        soundItems.put("undone", new SoundItem(0x1, "undone", R.raw.state_change_confirm_up));
        soundItems.put("create", new SoundItem(0x2, "create", R.raw.hero_simple_celebration_01));
        soundItems.put("edit", new SoundItem(0x3, "edit", R.raw.hero_simple_celebration_02));
        soundItems.put("delete", new SoundItem(0x4, "delete", R.raw.navigation_transition_right));
        return soundItems;
    }

    /**
     * Any exception from storage becomes null, which init replaces with an empty map, so
     * unreadable stored data starts over empty.
     */
    private static Map<String, Meta> loadMetaMap(String metaKey) {
        try {
            return appStorage.getMetaMap(metaKey);
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * Sets every static dependency, then loads both queues and the four type maps. Each one
     * defaults to an empty collection when nothing is stored.
     */
    public void init(ApiClient api, Context appContext, AppExecutors appExecutors, AppSettings appStorage, GtdRepository databaseManager) {
        syncApi = api;
        MetaSync.appContext = appContext;
        MetaSync.appExecutors = appExecutors;
        MetaSync.appStorage = appStorage;
        MetaSync.databaseManager = databaseManager;

        Map<String, Meta> dictionary = loadMetaMap("MetaListsToSend");
        if (dictionary == null) {
            dictionary = new LinkedHashMap<>();
        }
        objectsToSend = dictionary;


        // The stored object is used as the deletion list without checking its element type.
        List dictList = (List) appStorage.getObject("MetaListsToDelete");
        if (dictList == null) {
            dictList = new ArrayList<>();
        }
        objectsToDelete = dictList;

        final Map<String, Meta> tasksDict = loadMetaMap("TasksMetaMap");
        tasksMetaMap = tasksDict != null ? tasksDict : new LinkedHashMap<>();

        final Map<String, Meta> projectsDict = loadMetaMap("ProjectsMetaMap");
        projectsMetaMap = projectsDict != null ? projectsDict : new LinkedHashMap<>();

        final Map<String, Meta> foldersDict = loadMetaMap("FoldersMetaMap");
        foldersMetaMap = foldersDict != null ? foldersDict : new LinkedHashMap<>();

        final Map<String, Meta> contextsDict = loadMetaMap("ContextsMetaMap");
        contextsMetaMap = contextsDict != null ? contextsDict : new LinkedHashMap<>();

    }

    /**
     * Same values as the "0" entry of buildCoverItems, built without the whole table.
     */
    public CoverItem defaultCoverItem() {
        return new CoverItem(0x0, "0", R.drawable.ic_bg_0, R.drawable.ic_bg_0_mini);
    }

    /**
     * Same values as the "project" entry of buildIconItems.
     */
    public IconItem defaultIconItem() {
        String iconName = appContext.getResources().getString(R.string.icon_project);
        return new IconItem(0x0, "project", iconName, R.drawable.ic_project_white_24dp);
    }

    /**
     * Empties every queue and type map and persists each empty state. It leaves the syncing flag
     * and the callbacks alone and sends nothing to the server.
     */
    public void reset() {
        objectsToSend.clear();
        saveMetaMap("MetaListsToSend", objectsToSend);
        objectsToDelete.clear();
        appStorage.setList("MetaListsToDelete", objectsToDelete);
        tasksMetaMap.clear();
        saveMetaMap("TasksMetaMap", tasksMetaMap);
        projectsMetaMap.clear();
        saveMetaMap("ProjectsMetaMap", projectsMetaMap);
        foldersMetaMap.clear();
        saveMetaMap("FoldersMetaMap", foldersMetaMap);
        contextsMetaMap.clear();
        saveMetaMap("ContextsMetaMap", contextsMetaMap);
    }

    /**
     * Same steps as removeItem: drop the local entry for the type, then queue the deletion.
     */
    public void deleteItem(String type, final String id) {
        switch (type) {
            case "folder":
                if (foldersMetaMap.containsKey(id)) {
                    foldersMetaMap.remove(id);
                }
                saveMetaMap("FoldersMetaMap", foldersMetaMap);
                break;
            case "project":
                if (projectsMetaMap.containsKey(id)) {
                    projectsMetaMap.remove(id);
                }
                saveMetaMap("ProjectsMetaMap", projectsMetaMap);
                break;
            case "task":
                if (tasksMetaMap.containsKey(id)) {
                    tasksMetaMap.remove(id);
                }
                saveMetaMap("TasksMetaMap", tasksMetaMap);
                break;
            case "context":
                if (contextsMetaMap.containsKey(id)) {
                    contextsMetaMap.remove(id);
                }
                saveMetaMap("ContextsMetaMap", contextsMetaMap);
                break;
            default:
                break;
        }
        queueDeletion(id);
    }

    /**
     * Makes at most one server call per invocation, and does nothing while a call is in flight or
     * when the user is not logged in. Example: with two queued deletions and one upload, the first
     * pass sends both deletions, its success calls sync() to upload, and that success calls sync()
     * to fetch.
     */
    public void sync() {
        if (syncing || !appStorage.isLoggedIn()) {
            return;
        }
        syncing = true;

        // Pending deletions go first, then pending uploads, then a fetch of the remote state
        if (!objectsToDelete.isEmpty()) {
            deleteMetaObjects();
        } else if (!objectsToSend.isEmpty()) {
            pushChanges();
        } else {
            fetchRemote();
        }
    }

    /**
     * Registering the same callback twice has no further effect.
     */
    public void addCallback(final Callback callback) {
        if (callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
    }

    public void removeCallback(final Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Merges a server list into the four type maps, prunes local entries the server did not list,
     * persists all four maps and then notifies listeners on the main thread.
     */
    private void applyRemoteMeta(List<Meta> itemList) {
        final List<Map<String, String>> receivedIdentifiers = new ArrayList<>();

        for (Meta item : itemList) {
            final String objectType = item.objectType;
            final String objectId = item.objectId;
            final String lastChangedString = item.lastChanged;
            if (objectType == null || objectId == null || lastChangedString == null) {
                // Skipped items are not recorded as received, so a local entry with the same id
                // can still be pruned below.
                continue;
            }

            final Map<String, String> objectDict = new LinkedHashMap<>();
            // Each identifier is a one-entry map from id to type, the form that containsEntry
            // reads.
            objectDict.put(objectId, objectType);
            receivedIdentifiers.add(objectDict);

            final Date lastChanged = IsoDates.INSTANCE.parse(lastChangedString);

            // Items with an unrecognised type are recorded as received but stored nowhere.
            switch (objectType) {
                case "task":
                    if (isStale(objectId, lastChanged, tasksMetaMap)) {
                        tasksMetaMap.put(objectId, item);
                    }
                    break;
                case "project":
                    if (isStale(objectId, lastChanged, projectsMetaMap)) {
                        projectsMetaMap.put(objectId, item);
                    }
                    break;
                case "folder":
                    if (isStale(objectId, lastChanged, foldersMetaMap)) {
                        foldersMetaMap.put(objectId, item);
                    }
                    break;
                case "context":
                    if (isStale(objectId, lastChanged, contextsMetaMap)) {
                        contextsMetaMap.put(objectId, item);
                    }
                    break;
                default:
                    break;
            }
        }

        // Pruning runs only after every item is merged, so the full set of received identifiers is
        // known.
        removeStaleEntries(receivedIdentifiers, tasksMetaMap, "task");
        removeStaleEntries(receivedIdentifiers, projectsMetaMap, "project");
        removeStaleEntries(receivedIdentifiers, foldersMetaMap, "folder");
        removeStaleEntries(receivedIdentifiers, contextsMetaMap, "context");

        saveMetaMap("TasksMetaMap", tasksMetaMap);
        saveMetaMap("ProjectsMetaMap", projectsMetaMap);
        saveMetaMap("FoldersMetaMap", foldersMetaMap);
        saveMetaMap("ContextsMetaMap", contextsMetaMap);

            // Posted to the main thread so listeners run there, whatever thread delivered the
            // fetch result.
            appExecutors.mainThread().execute(() -> {
                notifyCallbacks();
            });
    }

    // Drops local entries the server did not send, unless they are still waiting to be uploaded
    private static void removeStaleEntries(List<Map<String, String>> receivedIdentifiers, Map<String, Meta> localDict, String objectType) {
        // Iterates over a copied key array so removing from the map inside the loop does not break
        // the iteration.
        for (String objectId : localDict.keySet().toArray(new String[] {})) {
            Meta pendingMeta = objectsToSend.get(objectId);
            if (containsEntry(receivedIdentifiers, objectId, objectType)
                    || (pendingMeta != null && Intrinsics.areEqual(pendingMeta.objectType, objectType))) {
                continue;
            }
            localDict.remove(objectId);
        }
    }

    /**
     * True when any received identifier maps this id to exactly this type; the same id under
     * another type does not count. Example: [{"a1":"task"}] gives true for ("a1","task") and false
     * for ("a1","project").
     */
    private static boolean containsEntry(List<Map<String, String>> receivedIdentifiers, String objectId, String objectType) {
        boolean isEntryAmongReceivedIdentifiers = false;
        for (Map<String, String> receivedIdentifiersEntry : receivedIdentifiers) {
            if (!Intrinsics.areEqual(receivedIdentifiersEntry.get(objectId), objectType)) {
                continue;
            }
            isEntryAmongReceivedIdentifiers = true;
        }

        return isEntryAmongReceivedIdentifiers;
    }

    // The remote meta is taken unless the object was deleted locally later or the local copy is not older
    private static boolean isStale(String objectId, Date lastChanged, Map<String, Meta> currentDict) {
        // A local deletion newer than the remote change wins, so the remote item is not stored.
        if (isDeletedAfter(objectId, lastChanged)) {
            return false;
        }

        if (!hasKey(objectId, currentDict)) {
            return true;
        }

        final Meta old = currentDict.get(objectId);
        final Date oldLastChanged = IsoDates.INSTANCE.parse(old != null ? old.lastChanged : null);
        // Only strictly older local entries are replaced; equal timestamps keep the local copy.
        // Example: local 10:00 and remote 10:05 gives a negative comparison, so true and the
        // remote item is stored.
        return oldLastChanged.compareTo(lastChanged) < 0;
    }

    /**
     * Calls each listener in registration order; applyRemoteMeta posts this call to the main
     * thread.
     */
    private static void notifyCallbacks() {
        for (final ListIterator<Callback> it = callbacks.listIterator(); it.hasNext();) {
            final Callback callback = it.next();
            callback.onSyncFinished();
        }
    }

    /**
     * Listener for the end of a fetch-and-merge. It is not called after a delete or upload step,
     * nor on any error.
     */
    public interface Callback {

        void onSyncFinished();

    }

}
