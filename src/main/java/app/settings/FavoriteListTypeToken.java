package app.settings;

import com.cyvarix.gtd.data.model.Favorite;

import java.util.List;

import c4.a_2;

/**
 * Its d() gives the Favorite list Type that getList reads with.
 */
public final class FavoriteListTypeToken extends a_2<List<? extends Favorite>> {
    FavoriteListTypeToken() {}
}
