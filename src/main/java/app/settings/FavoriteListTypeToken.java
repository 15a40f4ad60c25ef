package app.settings;

import com.cyvarix.gtd.data.model.Favorite;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Its getType() gives the Favorite list Type that getList reads with.
 */
public final class FavoriteListTypeToken extends TypeToken<List<? extends Favorite>> {
    FavoriteListTypeToken() {}
}
