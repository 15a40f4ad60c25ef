/*
 * Keeps the user's favorites in memory, saves every change to the app settings and synchronizes
 * the favorites with the server. The local list is paired with two outgoing queues, one for
 * pending additions and one for pending removals. Local edits move a favorite between these
 * queues, and each list is saved under its own key right after it changes. sync starts a chain
 * through the callback classes: queued removals are sent first, then queued additions; when
 * nothing is queued, the server list is fetched. Each server reply is merged so that queued local
 * changes survive, and favorites whose task, project or context is missing or deleted are dropped.
 * All state is static, and initialize must run before the other methods because the API client,
 * settings, repository and executors stay null until then.
 */
package app.sorting;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.Favorite;

import app.api.ApiClient;
import app.database.GtdRepository;
import com.cyvarix.gtd.app.AppExecutors;
import app.settings.AppSettings;
import app.util.IsoDates;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class FavoritesManager {

    /**
     * Both public fields refer to the one instance; the constructor is private.
     */
    public static final FavoritesManager INSTANCE = new FavoritesManager();
    public static final FavoritesManager instance = INSTANCE;

    public interface FavoritesCallback {
        public void onFavoritesChanged();
    }

    /**
     * These collaborators are set only by initialize.
     */
    private static ApiClient api;
    private static AppExecutors appExecutors;
    private static AppSettings appStorage;
    private static GtdRepository databaseManager;
    /**
     * The three lists are saved under "FAVORITES", "FAVORITES_TO_ADD" and "FAVORITES_TO_REMOVE".
     */
    private static List<Favorite> favorites;
    private static List<Favorite> favoritesToAdd;
    private static List<Favorite> favoritesToRemove;
    /**
     * Every access goes through this list's own monitor.
     */
    private static final ArrayList<FavoritesCallback> callbacks;
    /**
     * sync sets this flag, and every final callback path clears it, so a sync call made while a
     * chain is in flight returns without doing anything.
     */
    private static boolean syncing;

    public static final AppSettings getAppStorage() {
        return appStorage;
    }

    /**
     * These getters return the live lists, not copies, so the callback classes change the queues
     * in place.
     */
    public static final List<Favorite> getFavoritesToRemove() {
        return favoritesToRemove;
    }

    public static final List<Favorite> getFavoritesToAdd() {
        return favoritesToAdd;
    }

    /**
     * Gives the nested callbacks access to the private syncWithServer, so the chain can continue.
     */
    public static final void syncFromInstance(FavoritesManager manager) {
        manager.syncWithServer();
    }

    public static final void setSyncing(boolean syncing) {
        FavoritesManager.syncing = syncing;
    }

    // Removes favorites the server no longer has, unless they are still waiting to be uploaded.
    private static final void pruneFavorites(List<Favorite> serverFavorites, List<Favorite> favorites) {
        boolean remove;
        if (favorites.size() == 0) {
            return;
        }
        // The loop walks from the last index down to 0, so removing entry i never shifts an entry
        // that is still to be visited. Example: local [A, B, C], server [A], pending additions
        // [C]. C is kept because it is not yet uploaded, B is removed and A is kept, which leaves
        // [A, C].
        int index = favorites.size() - 1;
        if (0 <= index) {
            int i = index;
            while (true) {
                Favorite favorite = favorites.get(i);
                if (!serverFavorites.contains(favorite)) {
                    Favorite pendingAdd = null;
                    Iterator<Favorite> it = favoritesToAdd.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Favorite candidate = it.next();
                        if (Intrinsics.areEqual(candidate, favorite)) {
                            pendingAdd = candidate;
                            break;
                        }
                    }
                    // A favorite that is missing on the server is kept only if an equal favorite
                    // is still queued for upload.
                    remove = pendingAdd == null;
                }
                else {
                    remove = false;
                }
                if (remove) {
                    favorites.remove(i);
                }
                if (i == 0) break;
                i += -1;
            }
        }
    }

    private static final void notifyCallbacks() {
        final ListIterator<FavoritesCallback> listIterator;
        synchronized (callbacks) {
            // Callbacks run on a snapshot taken under the lock. A callback can therefore add or
            // remove callbacks without disturbing this loop, and the lock is not held while
            // callbacks run.
            listIterator = new ArrayList<FavoritesCallback>(callbacks).listIterator();
        }
        Intrinsics.checkNotNullExpressionValue(listIterator, "callbacks.listIterator()");
        while (listIterator.hasNext()) {
            FavoritesCallback callback = listIterator.next();
            callback.onFavoritesChanged();
        }
    }

    private FavoritesManager() {
    }

    static {
        FavoritesManager.favorites = new ArrayList<>();
        FavoritesManager.favoritesToAdd = new ArrayList<>();
        FavoritesManager.favoritesToRemove = new ArrayList<>();
        callbacks = new ArrayList<>();
        FavoritesManager.syncing = false;
    }

    public final List<Favorite> getFavorites() {
        return favorites;
    }

    private final List<Favorite> readFavorites(String key) {
        try {
            // Any failure to read or convert the stored list yields null, and initialize turns
            // that null into an empty list.
            return appStorage.getList(key);
        } catch (Exception e) {
            return null;
        }
    }

    public final void addCallback(final FavoritesCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        synchronized (callbacks) {
            // A callback registered twice is kept once, so it is notified once per change.
            if (callbacks.contains(callback)) {
                return;
            }
            callbacks.add(callback);
        }
    }

    public final void addFavorite(final Favorite favorite) {
        Intrinsics.checkNotNullParameter(favorite, "favorite");
        FavoritesManager.favorites.add(favorite);
        FavoritesManager.appStorage.setList("FAVORITES", FavoritesManager.favorites);
        // Re-adding a favorite whose removal is still queued cancels that removal, so the delete
        // is not sent.
        CollectionsKt.removeAll(FavoritesManager.favoritesToRemove, new PendingRemovalMatcher(favorite));
        FavoritesManager.appStorage.setList("FAVORITES_TO_REMOVE", FavoritesManager.favoritesToRemove);
        FavoritesManager.favoritesToAdd.add(favorite);
        FavoritesManager.appStorage.setList("FAVORITES_TO_ADD", FavoritesManager.favoritesToAdd);
    }

    public final void clearAll() {
        // All three lists are emptied and saved, and any queued changes are dropped without being
        // sent.
        FavoritesManager.favorites.clear();
        FavoritesManager.appStorage.setList("FAVORITES", FavoritesManager.favorites);
        FavoritesManager.favoritesToAdd.clear();
        FavoritesManager.appStorage.setList("FAVORITES_TO_ADD", FavoritesManager.favoritesToAdd);
        FavoritesManager.favoritesToRemove.clear();
        FavoritesManager.appStorage.setList("FAVORITES_TO_REMOVE", FavoritesManager.favoritesToRemove);
    }

    // Pending removals go first, then pending additions; with nothing pending the list is fetched.
    private final void syncWithServer() {
        if (!FavoritesManager.favoritesToRemove.isEmpty()) {
            // The removal request sends a copy of the queue.
            final List<Favorite> sent = new ArrayList<>(FavoritesManager.favoritesToRemove);
            FavoritesManager.api.deleteFavorites(sent, new RemoveSyncCallback(sent));
            return;
        }
        if (!FavoritesManager.favoritesToAdd.isEmpty()) {
            // A copy is sent, so additions queued during the upload survive AddSyncCallback, which
            // removes only the sent entries.
            final List<Favorite> sent = new ArrayList<>(FavoritesManager.favoritesToAdd);
            FavoritesManager.api.uploadFavorites(sent, new AddSyncCallback(sent));
        }
        else {
            // With both queues empty, the server's list is fetched and merged.
            FavoritesManager.api.fetchFavorites(new ReplaceSyncCallback());
        }
    }

    /**
     * Returns true only when an equal favorite is queued for removal and that queued entry's
     * last_changed is later than date. The first equal entry in the queue decides. A favorite that
     * is not queued for removal returns false.
     */
    private final boolean hasPendingChangeAfter(final Favorite favorite, final Date date) {
        final Iterator<Favorite> iterator = FavoritesManager.favoritesToRemove.iterator();
        Favorite pendingRemove = null;
        while (iterator.hasNext()) {
            final Favorite next = iterator.next();
            if (Intrinsics.areEqual(next, favorite)) {
                pendingRemove = next;
                break;
            }
        }
        if (pendingRemove == null) {
            return false;
        }
        return IsoDates.INSTANCE.parse(pendingRemove.last_changed).compareTo(date) > 0;
    }

    public final void initialize(final ApiClient api, final AppExecutors appExecutors, final AppSettings appStorage, final GtdRepository databaseManager) {
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(appExecutors, "appExecutors");
        Intrinsics.checkNotNullParameter(appStorage, "appStorage");
        Intrinsics.checkNotNullParameter(databaseManager, "databaseManager");
        FavoritesManager.api = api;
        FavoritesManager.appExecutors = appExecutors;
        FavoritesManager.appStorage = appStorage;
        FavoritesManager.databaseManager = databaseManager;
        // Each stored list falls back to an empty list when it is missing or unreadable, replacing
        // the empty lists created by the static initializer.
        List<Favorite> favorites = INSTANCE.readFavorites("FAVORITES_TO_ADD");
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        FavoritesManager.favoritesToAdd = favorites;
        List<Favorite> favorites2 = INSTANCE.readFavorites("FAVORITES_TO_REMOVE");
        if (favorites2 == null) {
            favorites2 = new ArrayList<>();
        }
        FavoritesManager.favoritesToRemove = favorites2;
        List<Favorite> favorites3 = INSTANCE.readFavorites("FAVORITES");
        if (favorites3 == null) {
            favorites3 = new ArrayList<>();
        }
        FavoritesManager.favorites = favorites3;
    }

    // Merges the server's favorites and drops those whose task, project or context is missing or deleted.
    public final void mergeRemoteFavorites(final List<Favorite> list) {
        Intrinsics.checkNotNullParameter(list, "objects");
        final List<Favorite> arrayList = new ArrayList<>();
        final Iterator<Favorite> iterator = list.iterator();
        while (iterator.hasNext()) {
            final Favorite e = iterator.next();
            // Every server entry is recorded as present for pruneFavorites, even one that is
            // skipped below.
            arrayList.add(e);
            // A server entry is skipped when the user removed it locally after the server's last
            // change; otherwise it is added, but only if no equal favorite is already in the local
            // list.
            if (!INSTANCE.hasPendingChangeAfter(e, IsoDates.INSTANCE.parse(e.last_changed))) {
                if (!FavoritesManager.favorites.contains(e)) {
                    FavoritesManager.favorites.add(e);
                }
            }
        }
        // The loop iterates over a copy because matching entries are removed from the live list
        // inside it.
        final Iterator<Favorite> iterator2 = new ArrayList<Favorite>(FavoritesManager.favorites).iterator();
        while (iterator2.hasNext()) {
            final Favorite favorite = iterator2.next();
            // Only the "task", "project" and "context" types are checked against the repository;
            // favorites of other types pass this step unchanged.
            if (Intrinsics.areEqual(favorite.object_type, "task")) {
                final BasicEntry taskById = FavoritesManager.databaseManager.getTaskById(favorite.object_id);
                if (taskById == null || taskById.isDeleted) {
                    FavoritesManager.favorites.remove(favorite);
                    FavoritesManager.appStorage.setList("FAVORITES", FavoritesManager.favorites);
                }
            }
            if (Intrinsics.areEqual(favorite.object_type, "project")) {
                final BasicEntry projectById = FavoritesManager.databaseManager.getProjectById(favorite.object_id);
                if (projectById == null || projectById.isDeleted) {
                    FavoritesManager.favorites.remove(favorite);
                    FavoritesManager.appStorage.setList("FAVORITES", FavoritesManager.favorites);
                }
            }
            if (Intrinsics.areEqual(favorite.object_type, "context")) {
                final BasicEntry contextById = FavoritesManager.databaseManager.getContextById(favorite.object_id);
                if (contextById == null || contextById.isDeleted) {
                    FavoritesManager.favorites.remove(favorite);
                    FavoritesManager.appStorage.setList("FAVORITES", FavoritesManager.favorites);
                }
            }
        }
        // Pruning runs after the repository check and drops local favorites the server no longer
        // lists, except those still queued for upload.
        pruneFavorites(arrayList, FavoritesManager.favorites);
        FavoritesManager.appStorage.setList("FAVORITES", FavoritesManager.favorites);
        // Callbacks are notified on the disk I/O executor, not on the calling thread.
        FavoritesManager.appExecutors.diskIO().execute(() -> notifyCallbacks());
    }

    public final void removeCallback(final FavoritesCallback callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    public final void removeFavorite(final Favorite favorite) {
        Intrinsics.checkNotNullParameter(favorite, "favorite");
        // Every equal entry is removed and any queued upload of the favorite is cancelled. The
        // removal is still queued, even when the favorite had only been pending upload.
        CollectionsKt.removeAll(FavoritesManager.favorites, new FavoriteMatcher(favorite));
        FavoritesManager.appStorage.setList("FAVORITES", FavoritesManager.favorites);
        CollectionsKt.removeAll(FavoritesManager.favoritesToAdd, new PendingAddMatcher(favorite));
        FavoritesManager.appStorage.setList("FAVORITES_TO_ADD", FavoritesManager.favoritesToAdd);
        FavoritesManager.favoritesToRemove.add(favorite);
        FavoritesManager.appStorage.setList("FAVORITES_TO_REMOVE", FavoritesManager.favoritesToRemove);
    }

    public final void sync() {
        // Nothing happens while a chain is running or when the user is logged out; the flag is set
        // before the first request goes out.
        if (FavoritesManager.syncing || !FavoritesManager.appStorage.isLoggedIn()) {
            return;
        }
        FavoritesManager.syncing = true;
        syncWithServer();
    }

    /**
     * The three matchers perform the same equals test and serve as removeAll predicates.
     */
    static final class PendingRemovalMatcher extends Lambda<Boolean> implements Function1<Favorite, Boolean> {
        final Favorite favorite;

        PendingRemovalMatcher(Favorite favorite) {
            super(1);
            this.favorite = favorite;
        }

        @Override
        public Boolean invoke(Favorite it) {
            return Intrinsics.areEqual(it, favorite);
        }
    }

    /**
     * Selects every local entry that equals the removed favorite.
     */
    static final class FavoriteMatcher extends Lambda<Boolean> implements Function1<Favorite, Boolean> {
        final Favorite favorite;

        FavoriteMatcher(Favorite favorite) {
            super(1);
            this.favorite = favorite;
        }

        @Override
        public Boolean invoke(Favorite it) {
            return Intrinsics.areEqual(it, favorite);
        }
    }

    /**
     * Selects queued uploads that equal the removed favorite.
     */
    static final class PendingAddMatcher extends Lambda<Boolean> implements Function1<Favorite, Boolean> {
        final Favorite favorite;

        PendingAddMatcher(Favorite favorite) {
            super(1);
            this.favorite = favorite;
        }

        @Override
        public Boolean invoke(Favorite it) {
            return Intrinsics.areEqual(it, favorite);
        }
    }

    public static final class RemoveSyncCallback implements ApiClient.FavoritesDeleteCallback {
        private final List<Favorite> sent;

        @Override
        public void onSuccess() {
            // The sent removals leave the queue only after the server confirms, so a failed delete
            // stays queued for the next sync, and so do removals queued while it was in flight.
            FavoritesManager.getFavoritesToRemove().removeAll(sent);
            FavoritesManager.getAppStorage().setList("FAVORITES_TO_REMOVE", FavoritesManager.getFavoritesToRemove());
            // The follow-up request's callback clears the syncing flag.
            FavoritesManager.syncFromInstance(FavoritesManager.INSTANCE);
        }

        RemoveSyncCallback(List<Favorite> sent) {
            this.sent = sent;
        }

        @Override
        public void onError() {
            // Clearing the flag lets the next sync call retry, and the queue keeps the unsent
            // removals.
            FavoritesManager.setSyncing(false);
        }
    }

    public static final class AddSyncCallback implements ApiClient.FavoritesUploadCallback {
        private final List<Favorite> sent;

        @Override
        public void onSuccess(List favorites) {
            // After a confirmed upload the sent favorites leave the queue and the list the server
            // returns is merged as the remote state.
            FavoritesManager.getFavoritesToAdd().removeAll(sent);
            FavoritesManager.getAppStorage().setList("FAVORITES_TO_ADD", FavoritesManager.getFavoritesToAdd());
            FavoritesManager.INSTANCE.mergeRemoteFavorites(favorites);
            // The flag is cleared only after the merge, which ends the chain.
            FavoritesManager.setSyncing(false);
        }

        AddSyncCallback(List<Favorite> sent) {
            this.sent = sent;
        }

        @Override
        public void onError() {
            // On failure, every queued addition stays queued for the next sync.
            FavoritesManager.setSyncing(false);
        }
    }

    public static final class ReplaceSyncCallback implements ApiClient.FavoritesFetchCallback {
        @Override
        public void onSuccess(List favorites) {
            // The fetched list goes through the same merge that is used after an upload.
            FavoritesManager.INSTANCE.mergeRemoteFavorites(favorites);
            FavoritesManager.setSyncing(false);
        }

        ReplaceSyncCallback() {
        }

        @Override
        public void onError() {
            // The local lists are left unchanged when the fetch fails.
            FavoritesManager.setSyncing(false);
        }
    }
}
