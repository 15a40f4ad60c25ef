/*
 * Keeps the app's settings in the default SharedPreferences and exposes them through one shared
 * object whose state lives entirely in static fields. init must run first: it stores the
 * application Context, fetches the preferences and creates the Gson used for every JSON value, and
 * until then the accessors that reach prefs, gson or the Context throw
 * UninitializedPropertyAccessException. Plain values go through small typed get and put helpers
 * that write with apply(). Lists, maps, per-widget settings, license info, reminders and accent
 * colors are stored as JSON strings, parsed with the TypeToken classes and replaced by empty
 * collections or null when absent or unreadable. Per-widget settings are whole maps keyed by
 * widget id: each change reloads the map, edits it and writes it back. Style lookups combine the
 * dark-theme mode, the accent color saved for that mode and a fixed id-to-style table.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.preference.PreferenceManager;

import app.util.AppInfo;
import app.util.AppVersion;
import app.util.DateUtils;
import app.util.HtmlUtils;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.main.settings.model.ColorThemeItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

/**
 * All state sits in static fields, so every reference to instance or INSTANCE reads and writes the
 * same values; the object itself carries no data.
 */
public final class AppSettings {
    /**
     * Application Context set by init; used for premium checks, the 24-hour default, the
     * isDarkTheme resource and the power service lookup.
     */
    private static Context appContext;
    /**
     * Default SharedPreferences set by init. Every key in this class shares this one store, so a
     * key string may only be reused for the same setting and type.
     */
    private static SharedPreferences prefs;
    /**
     * The one Gson created by init, shared by every JSON read and write below.
     */
    private static Gson gson;
    /**
     * In-memory half of the PIN lock. It is not persisted, so it starts false in each new process
     * while show:pin keeps its stored value.
     */
    private static boolean pinSessionEnabled;

    /**
     * Both names refer to the same object, so callers may use either spelling.
     */
    public static final AppSettings instance = new AppSettings();
    public static final AppSettings INSTANCE = instance;

    /**
     * Private so that instance is the only object of this class.
     */
    private AppSettings() {}

    /**
     * Returns null when the key is absent. The Intrinsics check throws
     * UninitializedPropertyAccessException if init has not run yet; every helper below starts with
     * the same check.
     */
    private final String getStringOrNull(String key) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            sharedPreferences = null;
        }
        return sharedPreferences.getString(key, null);
    }

    /**
     * Persisted half of the PIN lock, read by isPinLocked and written through setPinShown.
     */
    private final boolean isPinEnabled() {
        return getBoolean2("show:pin", false);
    }

    /**
     * Same as getStringOrNull but with a caller-chosen fallback; every caller in this class passes
     * null except getLoggedUser.
     */
    private final String getStringWithDefault(String key, String str) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            sharedPreferences = null;
        }
        return sharedPreferences.getString(key, str);
    }

    /**
     * Returns z when the key is absent. A value of another type stored under the key makes
     * SharedPreferences throw ClassCastException, which holds for getInt and getLong too.
     */
    private final boolean getBoolean2(String key, boolean z) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            sharedPreferences = null;
        }
        return sharedPreferences.getBoolean(key, z);
    }

    private final void setPinShown(boolean z) {
        putBoolean2("show:pin", z);
    }

    /**
     * Returns i when the key is absent; the key must hold an int.
     */
    private final int getInt(String key, int i) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            sharedPreferences = null;
        }
        return sharedPreferences.getInt(key, i);
    }

    /**
     * Returns j when the key is absent; the key must hold a long.
     */
    private final long getLong(String key, long j) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            sharedPreferences = null;
        }
        return sharedPreferences.getLong(key, j);
    }

    /**
     * Writes with apply(): the in-memory value changes at once and the disk write happens in the
     * background, so a read right afterwards already sees the new value.
     */
    private final void putBoolean2(String key, boolean z) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            sharedPreferences = null;
        }
        sharedPreferences.edit().putBoolean(key, z).apply();
    }

    private final void putInt(String key, int i) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            sharedPreferences = null;
        }
        sharedPreferences.edit().putInt(key, i).apply();
    }

    private final void putLong(String key, long j) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            sharedPreferences = null;
        }
        sharedPreferences.edit().putLong(key, j).apply();
    }

    /**
     * SharedPreferences treats putString with null as removing the key, so a null str makes later
     * reads return their defaults.
     */
    private final void putString2(String key, String str) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            sharedPreferences = null;
        }
        sharedPreferences.edit().putString(key, str).apply();
    }

    /**
     * Deletes the key so later getters fall back to their defaults; used by clearListFlag,
     * clearPin and setNotificationSound.
     */
    private final void remove(String key) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            sharedPreferences = null;
        }
        sharedPreferences.edit().remove(key).apply();
    }

    /**
     * Reads the JSON under key as a Favorite list. Gson returns null for a null string, so an
     * absent key ends, like any parse exception, in a new empty ArrayList; callers never get null.
     */
    public final List getList(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        List list;
        try {
            Type type = new FavoriteListTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            list = (List) gson2.fromJson(getStringOrNull(key), type);
        } catch (Exception e) {
            list = null;
        }
        if (list == null) {
            return new ArrayList();
        }
        return list;
    }

    /**
     * Reads with the plain Object token, so Gson builds generic values (maps, lists, numbers as
     * Double, strings, booleans) rather than the class given to setObject. An absent key or a
     * parse failure returns null.
     */
    public final Object getObject(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        try {
            Type type = new ObjectTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            return gson2.fromJson(getStringOrNull(key), type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * String-to-Meta map under key; absent or unreadable data gives a new empty HashMap.
     */
    public final Map getMetaMap(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Map map;
        try {
            Type type = new MetaMapTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            map = (Map) gson2.fromJson(getStringOrNull(key), type);
        } catch (Exception e) {
            map = null;
        }
        if (map == null) {
            return new HashMap();
        }
        return map;
    }

    /**
     * Keys stay Strings here, unlike the Integer-keyed widget maps; absent or unreadable JSON
     * gives a new empty HashMap.
     */
    public final Map getIntMap(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Map map;
        try {
            Type type = new StringIntegerMapTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            map = (Map) gson2.fromJson(getStringOrNull(key), type);
        } catch (Exception e) {
            map = null;
        }
        if (map == null) {
            return new HashMap();
        }
        return map;
    }

    /**
     * String-keyed SortedListInfo map under key, with the same empty-HashMap fallback as
     * getMetaMap.
     */
    public final Map getSortedListInfoMap(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Map map;
        try {
            Type type = new SortedListInfoMapTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            map = (Map) gson2.fromJson(getStringOrNull(key), type);
        } catch (Exception e) {
            map = null;
        }
        if (map == null) {
            return new HashMap();
        }
        return map;
    }

    /**
     * Loads the whole widget-id-to-alpha map for the read-modify-write in setWidgetAlpha and
     * removeWidgetAlpha. A parse failure is printed and replaced by an empty map, so the next
     * write stores only the new entries in place of the unreadable JSON.
     */
    private final Map getWidgetAlphas() {
        String widgetAlphaJson = getStringWithDefault("gtd_preferences:widget_alpha", null);
        if (widgetAlphaJson == null) {
            return new HashMap();
        }
        Map widgetAlphas;
        try {
            Type paramsType = new WidgetAlphaMapTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            Object fromJson = gson2.fromJson(widgetAlphaJson, paramsType);
            // Throws when fromJson gave null, for example for the JSON text null; the catch turns
            // that into an empty map as well.
            Intrinsics.checkNotNullExpressionValue(fromJson, "gson.fromJson(json, paramsType)");
            widgetAlphas = (Map) fromJson;
        } catch (Exception e) {
            e.printStackTrace();
            widgetAlphas = new HashMap();
        }
        return widgetAlphas;
    }

    /**
     * Alpha for widget id i, 90 when no JSON is stored, the widget has no entry or the JSON cannot
     * be parsed. Example: stored {"5":70} gives 70 for i = 5 and 90 for i = 6.
     */
    public final int getWidgetAlpha(int i) {
        String widgetAlphaJson = getStringWithDefault("gtd_preferences:widget_alpha", null);
        Integer alpha;
        if (widgetAlphaJson == null) {
            return 90;
        }
        Map widgetAlphas;
        try {
            Type paramsType = new WidgetAlphaTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            Object fromJson = gson2.fromJson(widgetAlphaJson, paramsType);
            Intrinsics.checkNotNullExpressionValue(fromJson, "{\n            val params…on, paramsType)\n        }");
            widgetAlphas = (Map) fromJson;
        } catch (Exception e) {
            e.printStackTrace();
            widgetAlphas = new HashMap();
        }
        // i is boxed to Integer, matching the Integer keys Gson builds from the JSON object names
        // through the type token.
        if ((alpha = (Integer) widgetAlphas.get(i)) != null) {
            return alpha;
        }
        return 90;
    }

    /**
     * Reloads the full map, adds or replaces the entry for widget i with value i1 and writes it
     * back; Gson writes the Integer keys as JSON names, so setWidgetAlpha(5, 70) on an empty map
     * stores {"5":70}.
     */
    public final void setWidgetAlpha(int i, int i1) {
        Map widgetAlphas = getWidgetAlphas();
        widgetAlphas.put(i, i1);

        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        putString2("gtd_preferences:widget_alpha", gson2.toJson(widgetAlphas));
    }

    /**
     * Rewrites the map without widget i; an id with no entry still rewrites the same content.
     */
    public final void removeWidgetAlpha(int i) {
        Map widgetAlphas = getWidgetAlphas();
        widgetAlphas.remove(Integer.valueOf(i));
        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        putString2("gtd_preferences:widget_alpha", gson2.toJson(widgetAlphas));
    }

    /**
     * Same load-or-empty rule as getWidgetAlphas, for the theme map.
     */
    private final Map getWidgetThemes() {
        String widgetThemeJson = getStringWithDefault("gtd_preferences:widget_theme", null);
        if (widgetThemeJson == null) {
            return new HashMap();
        }
        Map widgetThemes;
        try {
            Type paramsType = new WidgetThemeMapTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            Object fromJson = gson2.fromJson(widgetThemeJson, paramsType);
            Intrinsics.checkNotNullExpressionValue(fromJson, "gson.fromJson(json, paramsType)");
            widgetThemes = (Map) fromJson;
        } catch (Exception e) {
            e.printStackTrace();
            widgetThemes = new HashMap();
        }
        return widgetThemes;
    }

    /**
     * Theme for widget i with a default that follows the app: 2 when isDarkTheme is true,
     * otherwise 1. Example: no stored JSON and a light app theme gives 1; stored {"3":2} gives 2
     * for widget 3 whatever the app theme.
     */
    public final int getWidgetTheme(int i) {
        String widgetThemeJson = getStringWithDefault("gtd_preferences:widget_theme", null);
        // Starts at the dark default; replaced by the stored entry, or by 1 when there is none and
        // the app is light.
        int i2 = 2;
        Integer widgetTheme;
        if (widgetThemeJson == null) {
            return !isDarkTheme() ? 1 : 2;
        }
        Map widgetThemes;
        try {
            Type paramsType = new WidgetThemeTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            Object fromJson = gson2.fromJson(widgetThemeJson, paramsType);
            Intrinsics.checkNotNullExpressionValue(fromJson, "{\n            val params…on, paramsType)\n        }");
            widgetThemes = (Map) fromJson;
        } catch (Exception e) {
            e.printStackTrace();
            widgetThemes = new HashMap();
        }
        if ((widgetTheme = (Integer) widgetThemes.get(i)) != null) {
            i2 = widgetTheme;
        } else if (!isDarkTheme()) {
            i2 = 1;
        }
        return i2;
    }

    /**
     * Read-modify-write of the whole theme map, as in setWidgetAlpha.
     */
    public final void setWidgetTheme(int i, int i1) {
        Map widgetThemes = getWidgetThemes();
        widgetThemes.put(i, i1);

        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        putString2("gtd_preferences:widget_theme", gson2.toJson(widgetThemes));
    }

    /**
     * Rewrites the theme map without widget i.
     */
    public final void removeWidgetTheme(int i) {
        Map widgetThemes = getWidgetThemes();
        widgetThemes.remove(Integer.valueOf(i));
        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        putString2("gtd_preferences:widget_theme", gson2.toJson(widgetThemes));
    }

    /**
     * Same load-or-empty rule as getWidgetAlphas, for the project map.
     */
    private final Map getWidgetProjects() {
        String widgetProjectJson = getStringWithDefault("gtd_preferences:widget_projects", null);
        if (widgetProjectJson == null) {
            return new HashMap();
        }
        Map widgetProjects;
        try {
            Type paramsType = new WidgetProjectMapTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            Object fromJson = gson2.fromJson(widgetProjectJson, paramsType);
            Intrinsics.checkNotNullExpressionValue(fromJson, "gson.fromJson(json, paramsType)");
            widgetProjects = (Map) fromJson;
        } catch (Exception e) {
            e.printStackTrace();
            widgetProjects = new HashMap();
        }
        return widgetProjects;
    }

    /**
     * Returns null when no JSON is stored, the widget has no entry or the JSON cannot be parsed,
     * so callers must handle null.
     */
    public final String getWidgetProject(int i) {
        String projectName;
        String widgetProjectJson = getStringWithDefault("gtd_preferences:widget_projects", null);
        if (widgetProjectJson == null) {
            return null;
        }
        Map widgetProjects;
        try {
            Type paramsType = new WidgetProjectTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            Object fromJson = gson2.fromJson(widgetProjectJson, paramsType);
            Intrinsics.checkNotNullExpressionValue(fromJson, "gson.fromJson(json, paramsType)");
            widgetProjects = (Map) fromJson;
        } catch (Exception e) {
            e.printStackTrace();
            widgetProjects = new HashMap();
        }

        projectName = (String) widgetProjects.get(i);
        return projectName;
    }

    /**
     * A null str clears the widget's entry instead of storing null; the map is written back in
     * either case.
     */
    public final void setWidgetProject(int i, String str) {
        Map widgetProjects = getWidgetProjects();
        if (str == null) {
            if (widgetProjects.containsKey(i)) {
                widgetProjects.remove(i);
            }
        } else {
            widgetProjects.put(i, str);
        }
        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        putString2("gtd_preferences:widget_projects", gson2.toJson(widgetProjects));
    }

    /**
     * Same effect as setWidgetProject(i, null).
     */
    public final void removeWidgetProject(int i) {
        Map widgetProjects = getWidgetProjects();
        widgetProjects.remove(Integer.valueOf(i));
        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        putString2("gtd_preferences:widget_projects", gson2.toJson(widgetProjects));
    }

    /**
     * Same load-or-empty rule as getWidgetAlphas, for the context map.
     */
    private final Map getWidgetContexts() {
        String widgetContextJson = getStringWithDefault("gtd_preferences:widget_contexts", null);
        if (widgetContextJson == null) {
            return new HashMap();
        }
        Map widgetContexts;
        try {
            Type paramsType = new WidgetContextMapTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            Object fromJson = gson2.fromJson(widgetContextJson, paramsType);
            Intrinsics.checkNotNullExpressionValue(fromJson, "gson.fromJson(json, paramsType)");
            widgetContexts = (Map) fromJson;
        } catch (Exception e) {
            e.printStackTrace();
            widgetContexts = new HashMap();
        }
        return widgetContexts;
    }

    /**
     * Returns null when no JSON is stored, the widget has no entry or parsing fails.
     */
    public final String getWidgetContext(int i) {
        String context;
        String widgetContextJson = getStringWithDefault("gtd_preferences:widget_contexts", null);
        if (widgetContextJson == null) {
            return null;
        }
        Map widgetContexts;
        try {
            Type paramsType = new WidgetContextTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            Object fromJson = gson2.fromJson(widgetContextJson, paramsType);
            Intrinsics.checkNotNullExpressionValue(fromJson, "gson.fromJson(json, paramsType)");
            widgetContexts = (Map) fromJson;
        } catch (Exception e) {
            e.printStackTrace();
            widgetContexts = new HashMap();
        }
        context = (String) widgetContexts.get(i);
        return context;
    }

    /**
     * A null str clears the widget's entry; otherwise the value is stored or replaced, then the
     * whole map is written back.
     */
    public final void setWidgetContext(int i, String str) {
        Map widgetContexts = getWidgetContexts();
        if (str == null) {
            if (widgetContexts.containsKey(i)) {
                widgetContexts.remove(i);
            }
        }
        else {
            widgetContexts.put(i, str);
        }

        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        putString2("gtd_preferences:widget_contexts", gson2.toJson(widgetContexts));
    }

    /**
     * Same effect as setWidgetContext(i, null).
     */
    public final void removeWidgetContext(int i) {
        Map widgetContexts = getWidgetContexts();
        widgetContexts.remove(Integer.valueOf(i));
        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        putString2("gtd_preferences:widget_contexts", gson2.toJson(widgetContexts));
    }

    /**
     * Same load-or-empty rule as getWidgetAlphas, for the list-mode map.
     */
    private final Map getWidgetListModes() {
        String widgetListModeJson = getStringWithDefault("gtd_preferences:widget_list_mode", null);
        if (widgetListModeJson == null) {
            return new HashMap();
        }
        Map widgetListModes;
        try {
            Type paramsType = new WidgetListModeMapTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            Object fromJson = gson2.fromJson(widgetListModeJson, paramsType);
            Intrinsics.checkNotNullExpressionValue(fromJson, "gson.fromJson(json, paramsType)");
            widgetListModes = (Map) fromJson;
        } catch (Exception e) {
            e.printStackTrace();
            widgetListModes = new HashMap();
        }
        return widgetListModes;
    }

    /**
     * Returns null rather than a default when nothing is stored for the widget, so each caller
     * picks its own default.
     */
    public final Integer getWidgetListMode(int i) {
        Integer mode;
        String widgetListModeJson = getStringWithDefault("gtd_preferences:widget_list_mode", null);
        if (widgetListModeJson == null) {
            return null;
        }
        Map widgetListModes;
        try {
            Type paramsType = new WidgetListModeTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            Object fromJson = gson2.fromJson(widgetListModeJson, paramsType);
            Intrinsics.checkNotNullExpressionValue(fromJson, "gson.fromJson(json, paramsType)");
            widgetListModes = (Map) fromJson;
        } catch (Exception e) {
            e.printStackTrace();
            widgetListModes = new HashMap();
        }
        mode = (Integer) widgetListModes.get(i);
        return mode;
    }

    /**
     * Read-modify-write of the whole list-mode map, as in setWidgetAlpha.
     */
    public final void setWidgetListMode(int i, int i1) {
        Map widgetListModes = getWidgetListModes();
        widgetListModes.put(i, i1);

        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        putString2("gtd_preferences:widget_list_mode", gson2.toJson(widgetListModes));
    }

    /**
     * Rewrites the list-mode map without widget i.
     */
    public final void removeWidgetListMode(int i) {
        Map widgetListModes = getWidgetListModes();
        widgetListModes.remove(Integer.valueOf(i));
        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        putString2("gtd_preferences:widget_list_mode", gson2.toJson(widgetListModes));
    }

    /**
     * Picks the dark or light accent color according to isDarkTheme, then maps its id to the
     * matching full-screen dialog style. Ids 1 to 7 and 10 to 17 have styles of their own; a null
     * color or any other id, such as 8, 9 or 18, falls back to style 1 in dark mode and style 10
     * in light mode.
     */
    public final int getDarkThemeSwitchModeThemeRes() {
        ColorThemeItem accentColor;
        if (isDarkTheme()) {
            accentColor = getDarkThemeAccentColor();
        }
        else {
            accentColor = getLightThemeAccentColor();
        }

        int themeRes;
        if (accentColor == null) {
            if (isDarkTheme()) {
                themeRes = R.style.Theme_StyledDialogFullScreen_1;
            }
            else {
                themeRes = R.style.Theme_StyledDialogFullScreen_10;
            }

            return themeRes;
        }
        switch (accentColor.id) {
            case 1:
                return R.style.Theme_StyledDialogFullScreen_1;
            case 2:
                return R.style.Theme_StyledDialogFullScreen_2;
            case 3:
                return R.style.Theme_StyledDialogFullScreen_3;
            case 4:
                return R.style.Theme_StyledDialogFullScreen_4;
            case 5:
                return R.style.Theme_StyledDialogFullScreen_5;
            case 6:
                return R.style.Theme_StyledDialogFullScreen_6;
            case 7:
                return R.style.Theme_StyledDialogFullScreen_7;
            case 10:
                return R.style.Theme_StyledDialogFullScreen_10;
            case 11:
                return R.style.Theme_StyledDialogFullScreen_11;
            case 12:
                return R.style.Theme_StyledDialogFullScreen_12;
            case 13:
                return R.style.Theme_StyledDialogFullScreen_13;
            case 14:
                return R.style.Theme_StyledDialogFullScreen_14;
            case 15:
                return R.style.Theme_StyledDialogFullScreen_15;
            case 16:
                return R.style.Theme_StyledDialogFullScreen_16;
            case 17:
                return R.style.Theme_StyledDialogFullScreen_17;
            default:
                if (isDarkTheme()) {
                    return R.style.Theme_StyledDialogFullScreen_1;
                }
                else {
                    return R.style.Theme_StyledDialogFullScreen_10;
                }
        }
    }

    /**
     * Writes the key directly instead of through putBoolean2; the result is the same apply()
     * write.
     */
    public final void setFirstRun(boolean z) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            sharedPreferences = null;
        }
        sharedPreferences.edit().putBoolean("first_run", z).apply();
    }

    /**
     * True only when first_run is stored and true; an install that never called setFirstRun reads
     * false.
     */
    public final boolean isFirstRun() {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            sharedPreferences = null;
        }
        if (sharedPreferences.contains("first_run")) {
            SharedPreferences sharedPreferences2 = prefs;
            if (sharedPreferences2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
                sharedPreferences2 = null;
            }
            if (sharedPreferences2.getBoolean("first_run", false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 14400 when nothing is stored. The gtd_prefences: prefix is spelled differently from
     * gtd_preferences:, and both are real key names, so each must be kept exactly as written or
     * stored values are no longer found.
     */
    public final long getSyncPeriod() {
        return getLong("gtd_prefences:sync_period", 14400L);
    }

    /**
     * -1 means no attempt has been recorded.
     */
    public final long getLastSyncAttempt() {
        return getLong("gtd_prefences:last_sync_attempt", -1L);
    }

    public final void setLastSyncAttempt(long j) {
        putLong("gtd_prefences:last_sync_attempt", j);
    }

    /**
     * Stores epoch time in whole seconds: currentTimeMillis 12345678 becomes 12345, so
     * setLastSyncAttempt callers must use the same unit.
     */
    public final void updateLastSyncAttempt() {
        putLong("gtd_prefences:last_sync_attempt", System.currentTimeMillis() / 1000);
    }

    /**
     * -1 means no sync time has been recorded.
     */
    public final long getLastSyncTime() {
        return getLong("gtd_prefences:last_sync_time", -1L);
    }

    public final void setLastSyncTime(long j) {
        putLong("gtd_prefences:last_sync_time", j);
    }

    /**
     * Premium users and users without the old-limit flag get 30; only non-premium users with the
     * flag set get 75.
     */
    public final int getItemLimit() {
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context = null;
        }
        return (AppInfo.isPremium(context) || !isOldLimit()) ? 30 : 75;
    }

    public final void setOldLimit(boolean z) {
        putBoolean2("show:old_limit", z);
    }

    public final boolean isOldLimit() {
        return getBoolean2("show:old_limit", false);
    }

    /**
     * Must run before any member that uses prefs, gson or appContext; calling it again replaces
     * all three.
     */
    public final void init(Context applicationContext) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        appContext = applicationContext;
        Context context = null;
        if (applicationContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            applicationContext = null;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "getDefaultSharedPreferences(appContext)");
        prefs = defaultSharedPreferences;
        // The JSON helpers fail with UninitializedPropertyAccessException until this line has run.
        gson = new Gson();
        Context context2 = appContext;
        if (context2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
        } else {
            context = context2;
        }
        // Sets the old-limit flag only for non-premium users, and only when these two AppVersion
        // values compare equal under AppVersion's own equality; init never clears the flag.
        if (!AppInfo.isPremium(context) && Intrinsics.areEqual(new AppVersion("1.32"), new AppVersion("1.35.5"))) {
            setOldLimit(true);
        }
    }

    public final void setShowProjectCaptions(boolean z) {
        putBoolean2("show_project_captions", z);
    }

    /**
     * The caller passes the default, so screens may disagree until a value has been saved.
     */
    public final boolean isShowProjectCaptions(boolean z) {
        return getBoolean2("show_project_captions", z);
    }

    public final void setPreviousVersion(String str) {
        putString2("previous_version", str);
    }

    public final void setLoggedIn(boolean z) {
        putBoolean2("gtd_prefences:isloggedin", z);
    }

    /**
     * Defaults to false until setLoggedIn or setLoggedInUser writes the flag.
     */
    public final boolean isLoggedIn() {
        return getBoolean2("gtd_prefences:isloggedin", false);
    }

    /**
     * Never returns null: a missing key gives the default passed in, and a null result is replaced
     * the same way.
     */
    public final String getLoggedUser() {
        String loggedUser = getStringWithDefault("gtd_prefences:loggeduser", "");

        if (loggedUser == null) {
            loggedUser = "";
        }

        return loggedUser;
    }

    /**
     * Sets the logged-in flag and the user name in one editor, so both reach the store in the same
     * apply().
     */
    public final void setLoggedInUser(String str) {
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            sharedPreferences = null;
        }
        sharedPreferences.edit().putBoolean("gtd_prefences:isloggedin", true).putString("gtd_prefences:loggeduser", str).apply();
    }

    public final void setAuthToken(String str) {
        putString2("gtd_prefences:auth_token", str);
    }

    /**
     * Null when no token has been stored.
     */
    public final String getAuthToken() {
        return getStringOrNull("gtd_prefences:auth_token");
    }

    /**
     * Sync is off until setSyncEnabled(true) is called.
     */
    public final boolean isSyncEnabled() {
        return getBoolean2("gtd_prefences:issyncenabled", false);
    }

    public final void setSyncEnabled(boolean z) {
        putBoolean2("gtd_prefences:issyncenabled", z);
    }

    /**
     * Until setFirstDayOfWeek stores a value, the default comes from a Calendar for the default
     * time zone and locale, such as Calendar.SUNDAY (1) or Calendar.MONDAY (2).
     */
    public final int getFirstDayOfWeek() {
        return getInt("gtd_preferences:first_day_of_week", Calendar.getInstance(TimeZone.getDefault()).getFirstDayOfWeek());
    }

    public final void setFirstDayOfWeek(int i) {
        putInt("gtd_preferences:first_day_of_week", i);
    }

    /**
     * The caller passes the default used before a value is saved.
     */
    public final boolean isShowTaskViewDialog(boolean z) {
        return getBoolean2("show_task_view_dialog", z);
    }

    public final void setShowTaskViewDialog(boolean z) {
        putBoolean2("show_task_view_dialog", z);
    }

    /**
     * Default is DateUtils.getTimeOfDay(8, 0); setStartTime must store values in the same encoding
     * that DateUtils produces.
     */
    public final int getStartTime() {
        return getInt("start_time", DateUtils.getTimeOfDay(8, 0));
    }

    public final void setStartTime(int i) {
        putInt("start_time", i);
    }

    /**
     * Default is DateUtils.getTimeOfDay(23, 0), in the same encoding as getStartTime.
     */
    public final int getDueTime() {
        return getInt("due_time", DateUtils.getTimeOfDay(23, 0));
    }

    public final void setDueTime(int i) {
        putInt("due_time", i);
    }

    /**
     * The display toggles from here through isShowCounters default to true, except isShowRepeat,
     * whose default the caller passes.
     */
    public final boolean isShowStartTime() {
        return getBoolean2("show_start_time", true);
    }

    public final void setShowStartTime(boolean z) {
        putBoolean2("show_start_time", z);
    }

    public final boolean isNeedShowListTime() {
        return getBoolean2("need_show_list_time", true);
    }

    public final void setNeedShowListTime(boolean z) {
        putBoolean2("need_show_list_time", z);
    }

    public final boolean isShowContext() {
        return getBoolean2("show_context", true);
    }

    public final void setShowContext(boolean z) {
        putBoolean2("show_context", z);
    }

    public final boolean isShowNotes() {
        return getBoolean2("show_notes", true);
    }

    public final void setShowNotes(boolean z) {
        putBoolean2("show_notes", z);
    }

    public final boolean isShowRepeat(boolean z) {
        return getBoolean2("show_repeat", z);
    }

    public final void setShowRepeat(boolean z) {
        putBoolean2("show_repeat", z);
    }

    public final boolean isShowCounters() {
        return getBoolean2("show_counters", true);
    }

    public final void setShowCounters(boolean z) {
        putBoolean2("show_counters", z);
    }

    /**
     * Null until setTier stores a value.
     */
    public final String getTier() {
        return getStringWithDefault("gtd_preferences:tier", null);
    }

    public final void setTier(String str) {
        putString2("gtd_preferences:tier", str);
    }

    /**
     * Until a value is stored, follows the system 12/24-hour setting reported by
     * DateFormat.is24HourFormat for the app Context.
     */
    public final boolean isHourFormat24() {
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context = null;
        }
        return getBoolean2("gtd_preferences:hour_format_24", DateFormat.is24HourFormat(context));
    }

    public final void setHourFormat24(boolean z) {
        putBoolean2("gtd_preferences:hour_format_24", z);
    }

    /**
     * False until setBookPurchased(true) is called.
     */
    public final boolean isBookPurchased() {
        return getBoolean2("book_purchased", false);
    }

    public final void setBookPurchased(boolean z) {
        putBoolean2("book_purchased", z);
    }

    /**
     * Absent JSON returns a new empty list. A parse failure, or the JSON text null failing the
     * not-null check, is printed and returns that same empty list.
     */
    public final List<com.cyvarix.gtd.data.model.LicenseInfo> getLicenseInfo() {
        List list = new ArrayList();
        String licenseInfoJson = getStringWithDefault("gtd_prefences:license_info", null);
        if (licenseInfoJson == null) {
            return list;
        }
        List licenseInfoList;
        try {
            Type paramsType = new LicenseInfoListTypeToken().getType();
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }

            Object fromJson = gson2.fromJson(licenseInfoJson, paramsType);
            Intrinsics.checkNotNullExpressionValue(fromJson, "gson.fromJson(json, paramsType)");
            licenseInfoList = (List) fromJson;

        } catch (Exception e) {
            e.printStackTrace();

            licenseInfoList = list;
        }
        return licenseInfoList;
    }

    /**
     * Serializes the whole list; a null list is stored as the JSON text null, which getLicenseInfo
     * then turns into an empty list.
     */
    public final void setLicenseInfo(List<com.cyvarix.gtd.data.model.LicenseInfo> list) {
        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        putString2("gtd_prefences:license_info", gson2.toJson(list));
    }

    /**
     * 0 when no mode is stored.
     */
    public final int getWidgetMode() {
        return getInt("widget_mode", 0);
    }

    /**
     * Copies the list into a new ArrayList before serializing, so a null list throws
     * NullPointerException from the ArrayList constructor. getList reads the key back as Favorite
     * objects.
     */
    public final void setList(String name, List list) {
        Intrinsics.checkNotNullParameter(name, "name");
        List newList = new ArrayList(list);
        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        putString2(name, gson2.toJson(newList));
    }

    /**
     * Serializes value under key with the Object token; getObject reads it back as generic JSON
     * values, not as the original class.
     */
    public final void setObject(String key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Type type = new ObjectSetTypeToken().getType();
        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        putString2(key, gson2.toJson(value, type));
    }

    /**
     * listId itself is the preference key, so it must not equal any other key in this class; ids
     * never marked read false.
     */
    public final boolean isListFlag(String listId) {
        Intrinsics.checkNotNullParameter(listId, "listId");
        return getBoolean2(listId, false);
    }

    public final void markListSeen(String listId) {
        Intrinsics.checkNotNullParameter(listId, "listId");
        putBoolean2(listId, true);
    }

    /**
     * Removes the key, so isListFlag reads false again.
     */
    public final void clearListFlag(String listId) {
        Intrinsics.checkNotNullParameter(listId, "listId");
        remove(listId);
    }

    /**
     * TextUtils.isEmpty treats both null and a zero-length string as no PIN.
     */
    public final boolean hasPin() {
        return !TextUtils.isEmpty(getPin());
    }

    /**
     * Removes only the stored hash; the show:pin flag and the session flag keep their values.
     */
    public final void clearPin() {
        remove("pin");
    }

    /**
     * Stores HtmlUtils.hash(pin) rather than the PIN text; checkPin hashes its input the same way
     * before comparing.
     */
    public final void setPin(String pin) {
        putString2("pin", HtmlUtils.hash(pin));
    }

    /**
     * Returns the stored hash, never the PIN the user typed.
     */
    public final String getPin() {
        return getStringOrNull("pin");
    }

    /**
     * True when the hash of the entered pin equals the stored hash, compared with
     * Intrinsics.areEqual.
     */
    public final boolean checkPin(String pin) {
        return Intrinsics.areEqual(getPin(), HtmlUtils.hash(pin));
    }

    /**
     * Locked when either the persisted show:pin flag or the in-memory session flag is set.
     */
    public final boolean isPinLocked() {
        return isPinEnabled() || pinSessionEnabled;
    }

    /**
     * Updates both flags together; after a process restart only the persisted one keeps this
     * value.
     */
    public final void setPinSessionEnabled(boolean z) {
        pinSessionEnabled = z;
        setPinShown(z);
    }

    public final void setFastActionTips(boolean z) {
        putBoolean2("show:fast_action_tips", z);
    }

    /**
     * Defaults to true. The separate key show:show_fast_action_tips, read by
     * isShowFastActionTipsFlag, defaults to false.
     */
    public final boolean isShowFastActionTips() {
        return getBoolean2("show:fast_action_tips", true);
    }

    public final void setMethodNewBadge(boolean z) {
        putBoolean2("show:method_new_badge", z);
    }

    /**
     * All three must hold: not premium, the running app version equal to AppVersion("1.32") under
     * AppVersion's equality, and the badge flag not yet set to false (it defaults to true).
     */
    public final boolean shouldShowNewBadge() {
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context = null;
        }
        return !AppInfo.isPremium(context)
                && Intrinsics.areEqual(new AppVersion(AppInfo.getAppVersion()), new AppVersion("1.32"))
                && getBoolean2("show:method_new_badge", true);
    }

    public final void setContextTips(boolean z) {
        putBoolean2("show:context_tips", z);
    }

    /**
     * Defaults to true until setContextTips(false) is stored.
     */
    public final boolean isContextTips() {
        return getBoolean2("show:context_tips", true);
    }

    public final void setProjectTips(boolean z) {
        putBoolean2("show:project_tips", z);
    }

    /**
     * Defaults to true until setProjectTips(false) is stored.
     */
    public final boolean isProjectTips() {
        return getBoolean2("show:project_tips", true);
    }

    public final void setWelcomeScreenShown(boolean z) {
        putBoolean2("gtd_prefences:welcome_screen_1_4_1", z);
    }

    /**
     * Defaults to true, so this reports true until something stores false.
     */
    public final boolean isWelcomeScreenShown() {
        return getBoolean2("gtd_prefences:welcome_screen_1_4_1", true);
    }

    // True when no dialog was recorded yet or more than a day (in seconds) has passed since the last one.
    public final boolean shouldShowSubscriptionDialog() {
        long lastTime = getLong("gtd_preferences:subscription_dialog_last_time", 0L);
        if (lastTime == 0) {
            return true;
        }
        // Compares epoch seconds; the GMT zone does not change getTimeInMillis. Example: lastTime
        // 1000 makes this true once the current time exceeds 87400 seconds.
        return Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis() / 1000 > lastTime + 86400;
    }

    /**
     * False below API 23 (M) and when the app already ignores battery optimizations. Otherwise
     * true once the stored postpone deadline, in milliseconds, has passed, and at once when none
     * is stored, since the default is 0.
     */
    public final boolean shouldRequestBackgroundWork() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        Context context = appContext;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context = null;
        }
        String packageName = context.getPackageName();
        Context context2 = appContext;
        if (context2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context2 = null;
        }
        Object systemService = context2.getSystemService("power");
        boolean z = false;
        // A null service, or one that is not a PowerManager, counts as not ignoring optimizations.
        PowerManager powerManager = systemService instanceof PowerManager ? (PowerManager) systemService : null;
        if (powerManager != null ? powerManager.isIgnoringBatteryOptimizations(packageName) : false) {
            return false;
        }
        // A negative difference means the deadline is past: deadline 5000 and now 6000 give -1000,
        // so the result is true.
        if (getLong("show:background_request", 0L) - System.currentTimeMillis() < 0) {
            z = true;
        }
        return z;
    }

    // Postpones the next background work request by two weeks.
    public final void extendBackgroundRequest() {
        // 1209600000 ms is 14 × 86400000; this key holds milliseconds, unlike the second-based
        // sync times.
        putLong("show:background_request", System.currentTimeMillis() + 1209600000);
    }

    /**
     * Default is 2 on API 29 (Q) and above and 0 below; both booleans carry the same SDK check. A
     * stored value takes precedence over the default.
     */
    public final int getDarkThemeSwitchMode() {
        boolean isLargerOrEqualsStandard;
        String str = "gtd_preferences:dark_theme_switch_mode";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            isLargerOrEqualsStandard = false;
        } else {
            isLargerOrEqualsStandard = true;
        }

        boolean isGreaterOrEqual;
        if (isLargerOrEqualsStandard) {
            isGreaterOrEqual = true;
        } else {
            isGreaterOrEqual = false;
        }

        int defaultValue;
        if (isGreaterOrEqual) {
            defaultValue = 2;
        } else {
            defaultValue = 0;
        }
        return getInt(str, defaultValue);
    }

    /**
     * Mode 2 makes isDarkTheme read the resource value; any other mode makes it read the saved
     * dark_theme flag.
     */
    public final void setDarkThemeSwitchMode(int i) {
        putInt("gtd_preferences:dark_theme_switch_mode", i);
    }

    /**
     * Default is DateUtils.getTimeOfDay(18, 0), in the same encoding as getStartTime.
     */
    public final int getDarkThemeEnableTime() {
        return getInt("gtd_preferences:dark_theme_enable_time", DateUtils.getTimeOfDay(18, 0));
    }

    public final void setDarkThemeEnableTime(int i) {
        putInt("gtd_preferences:dark_theme_enable_time", i);
    }

    /**
     * Default is DateUtils.getTimeOfDay(6, 0), in the same encoding as getStartTime.
     */
    public final int getDarkThemeDisableTime() {
        return getInt("gtd_preferences:dark_theme_disable_time", DateUtils.getTimeOfDay(6, 0));
    }

    public final void setDarkThemeDisableTime(int i) {
        putInt("gtd_preferences:dark_theme_disable_time", i);
    }

    public final void setShowCompletedProjects(boolean z) {
        putBoolean2("gtd_prefences:show_completed_projects", z);
    }

    /**
     * Defaults to true until setShowCompletedProjects(false) is stored.
     */
    public final boolean isShowCompletedProjects() {
        return getBoolean2("gtd_prefences:show_completed_projects", true);
    }

    public final void setShowCompletedTasks(boolean z) {
        putBoolean2("gtd_prefences:show_completed_tasks", z);
    }

    /**
     * Defaults to true until setShowCompletedTasks(false) is stored.
     */
    public final boolean isShowCompletedTasks() {
        return getBoolean2("gtd_prefences:show_completed_tasks", true);
    }

    /**
     * Absent JSON gives a new empty list; a parse failure or the JSON text null is printed and
     * also gives an empty list.
     */
    public final List getRemindersList() {
        List newList;
        Type type = new ReminderListTypeToken().getType();
        String json = getStringWithDefault("RemindersList", null);
        if (json == null) {
            return new ArrayList();
        }
        try {
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            Object fromJson = gson2.fromJson(json, type);
            Intrinsics.checkNotNullExpressionValue(fromJson, "{\n                gson.f…ring, type)\n            }");
            newList = (List) fromJson;

        } catch (Exception e) {
            e.printStackTrace();
            newList = new ArrayList();
        }
        return newList;
    }

    /**
     * Same absent-or-failed-to-empty rule as getRemindersList, under the RemindersToDelete key.
     */
    public final List getRemindersToDelete() {
        List newList;
        Type type = new ReminderDeleteListTypeToken().getType();
        String json = getStringWithDefault("RemindersToDelete", null);
        if (json == null) {
            return new ArrayList();
        }
        try {
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            Object fromJson = gson2.fromJson(json, type);
            Intrinsics.checkNotNullExpressionValue(fromJson, "{\n                gson.f…ring, type)\n            }");
            newList = (List) fromJson;

        } catch (Exception e) {
            e.printStackTrace();
            newList = new ArrayList();
        }
        return newList;
    }

    /**
     * Same absent-or-failed-to-empty rule as getRemindersList, under the RemindersToSend key.
     */
    public final List getRemindersToSend() {
        List newList;
        Type type = new ReminderSendListTypeToken().getType();
        String json = getStringWithDefault("RemindersToSend", null);
        if (json == null) {
            return new ArrayList();
        }
        try {
            Gson gson2 = gson;
            if (gson2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("gson");
                gson2 = null;
            }
            Object fromJson = gson2.fromJson(json, type);
            Intrinsics.checkNotNullExpressionValue(fromJson, "{\n                gson.f…ring, type)\n            }");
            newList = (List) fromJson;

        } catch (Exception e) {
            e.printStackTrace();
            newList = new ArrayList();

        }
        return newList;
    }

    public final void setActionSounds(boolean z) {
        putBoolean2("gtd_preferences:action_sounds", z);
    }

    /**
     * Defaults to true until setActionSounds(false) is stored.
     */
    public final boolean isActionSounds() {
        return getBoolean2("gtd_preferences:action_sounds", true);
    }

    /**
     * A null uri removes the key, so getNotificationSound falls back to the system default again.
     */
    public final void setNotificationSound(Uri uri) {
        if (uri == null) {
            remove("notification_sound");
        } else {
            putString2("notification_sound", uri.toString());
        }
    }

    // Falls back to the default notification sound when none is stored or it cannot be parsed.
    public final Uri getNotificationSound() {
        String soundUri = getStringOrNull("notification_sound");
        // This default is returned when nothing is stored or parsing throws.
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // isEmpty also catches null, so only a non-empty string reaches Uri.parse.
        if (!TextUtils.isEmpty(soundUri)) {
            try {
                defaultUri = Uri.parse(soundUri);
            } catch (Exception e) {
            }
        }
        return defaultUri;
    }

    /**
     * The stored flag is read only while the switch mode is not 2.
     */
    public final void setDarkTheme(boolean z) {
        putBoolean2("gtd_preferences:dark_theme", z);
    }

    /**
     * With mode 2 the result is the R.bool.isDarkTheme resource, which Android resolves from the
     * active configuration; otherwise it is the stored flag, false by default. Example: on API 29
     * or above with nothing saved, the mode is 2, so the resource decides.
     */
    public final boolean isDarkTheme() {
        Context context;
        if (getDarkThemeSwitchMode() != 2) {
            return getBoolean2("gtd_preferences:dark_theme", false);
        }
        Context context2 = appContext;
        if (context2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            context = null;
        }
        else {
            context = context2;
        }
        return context.getResources().getBoolean(R.bool.isDarkTheme);
    }

    /**
     * Same accent-id table and fallbacks as getDarkThemeSwitchModeThemeRes, mapped to the
     * transparent styles: id 3 gives Theme_Transparent_3, and a null color or an unlisted id gives
     * _1 in dark mode and _10 in light mode.
     */
    public final int getTransparentThemeRes() {
        ColorThemeItem accentColor;
        if (isDarkTheme()) {
            accentColor = getDarkThemeAccentColor();
        }
        else {
            accentColor = getLightThemeAccentColor();
        }

        int themeRes;
        if (accentColor == null) {
            if (isDarkTheme()) {
                themeRes = R.style.Theme_Transparent_1;
            }
            else {
                themeRes = R.style.Theme_Transparent_10;
            }

            return themeRes;
        }
        switch (accentColor.id) {
            case 1:
                return R.style.Theme_Transparent_1;
            case 2:
                return R.style.Theme_Transparent_2;
            case 3:
                return R.style.Theme_Transparent_3;
            case 4:
                return R.style.Theme_Transparent_4;
            case 5:
                return R.style.Theme_Transparent_5;
            case 6:
                return R.style.Theme_Transparent_6;
            case 7:
                return R.style.Theme_Transparent_7;
            case 10:
                return R.style.Theme_Transparent_10;
            case 11:
                return R.style.Theme_Transparent_11;
            case 12:
                return R.style.Theme_Transparent_12;
            case 13:
                return R.style.Theme_Transparent_13;
            case 14:
                return R.style.Theme_Transparent_14;
            case 15:
                return R.style.Theme_Transparent_15;
            case 16:
                return R.style.Theme_Transparent_16;
            case 17:
                return R.style.Theme_Transparent_17;
            default:
                if (isDarkTheme()) {
                    return R.style.Theme_Transparent_1;
                }
                else {
                    return R.style.Theme_Transparent_10;
                }
        }
    }

    /**
     * Same accent-id table and fallbacks as getDarkThemeSwitchModeThemeRes, mapped to the
     * Theme_Styled_ styles; for example id 12 gives Theme_Styled_12.
     */
    public final int getStyledThemeRes() {
        ColorThemeItem accentColor;
        if (isDarkTheme()) {
            accentColor = getDarkThemeAccentColor();
        }
        else {
            accentColor = getLightThemeAccentColor();
        }

        int themeRes;
        if (accentColor == null) {
            if (isDarkTheme()) {
                themeRes = R.style.Theme_Styled_1;
            }
            else {
                themeRes = R.style.Theme_Styled_10;
            }

            return themeRes;
        }
        switch (accentColor.id) {
            case 1:
                return R.style.Theme_Styled_1;
            case 2:
                return R.style.Theme_Styled_2;
            case 3:
                return R.style.Theme_Styled_3;
            case 4:
                return R.style.Theme_Styled_4;
            case 5:
                return R.style.Theme_Styled_5;
            case 6:
                return R.style.Theme_Styled_6;
            case 7:
                return R.style.Theme_Styled_7;
            case 10:
                return R.style.Theme_Styled_10;
            case 11:
                return R.style.Theme_Styled_11;
            case 12:
                return R.style.Theme_Styled_12;
            case 13:
                return R.style.Theme_Styled_13;
            case 14:
                return R.style.Theme_Styled_14;
            case 15:
                return R.style.Theme_Styled_15;
            case 16:
                return R.style.Theme_Styled_16;
            case 17:
                return R.style.Theme_Styled_17;
            default:
                if (isDarkTheme()) {
                    return R.style.Theme_Styled_1;
                }
                else {
                    return R.style.Theme_Styled_10;
                }
        }
    }

    /**
     * Same accent-id table and fallbacks as getDarkThemeSwitchModeThemeRes, mapped to the
     * Theme_StyledNoActionBar_ styles.
     */
    public final int getNoActionBarThemeRes() {
        ColorThemeItem accentColor;
        if (isDarkTheme()) {
            accentColor = getDarkThemeAccentColor();
        }
        else {
            accentColor = getLightThemeAccentColor();
        }

        int themeRes;
        if (accentColor == null) {
            if (isDarkTheme()) {
                themeRes = R.style.Theme_StyledNoActionBar_1;
            }
            else {
                themeRes = R.style.Theme_StyledNoActionBar_10;
            }

            return themeRes;
        }
        switch (accentColor.id) {
            case 1:
                return R.style.Theme_StyledNoActionBar_1;
            case 2:
                return R.style.Theme_StyledNoActionBar_2;
            case 3:
                return R.style.Theme_StyledNoActionBar_3;
            case 4:
                return R.style.Theme_StyledNoActionBar_4;
            case 5:
                return R.style.Theme_StyledNoActionBar_5;
            case 6:
                return R.style.Theme_StyledNoActionBar_6;
            case 7:
                return R.style.Theme_StyledNoActionBar_7;
            case 10:
                return R.style.Theme_StyledNoActionBar_10;
            case 11:
                return R.style.Theme_StyledNoActionBar_11;
            case 12:
                return R.style.Theme_StyledNoActionBar_12;
            case 13:
                return R.style.Theme_StyledNoActionBar_13;
            case 14:
                return R.style.Theme_StyledNoActionBar_14;
            case 15:
                return R.style.Theme_StyledNoActionBar_15;
            case 16:
                return R.style.Theme_StyledNoActionBar_16;
            case 17:
                return R.style.Theme_StyledNoActionBar_17;
            default:
                if (isDarkTheme()) {
                    return R.style.Theme_StyledNoActionBar_1;
                }
                else {
                    return R.style.Theme_StyledNoActionBar_10;
                }
        }
    }

    /**
     * Stores the JSON of the whole ColorThemeItem; getLightThemeAccentColor parses it back with
     * the class type.
     */
    public final void setLightThemeAccentColor(ColorThemeItem colorThemeItem) {
        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        putString2("gtd_preferences:light_theme_accent_color", gson2.toJson(colorThemeItem));
    }

    /**
     * Unlike the other JSON readers, this has no catch: malformed stored JSON makes Gson throw out
     * of this method and out of the style lookups that call it. The style lookups treat a null
     * result as "use the default style".
     */
    public final ColorThemeItem getLightThemeAccentColor() {
        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            sharedPreferences = null;
        }
        return (ColorThemeItem) gson2.fromJson(sharedPreferences.getString("gtd_preferences:light_theme_accent_color", ""), ColorThemeItem.class);
    }

    /**
     * Stores the JSON of the whole ColorThemeItem under the dark-mode key.
     */
    public final void setDarkThemeAccentColor(ColorThemeItem colorThemeItem) {
        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        putString2("gtd_preferences:dark_theme_accent_color", gson2.toJson(colorThemeItem));
    }

    /**
     * Same parsing and same lack of a catch as getLightThemeAccentColor, for the dark-mode key.
     */
    public final ColorThemeItem getDarkThemeAccentColor() {
        Gson gson2 = gson;
        if (gson2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gson");
            gson2 = null;
        }
        SharedPreferences sharedPreferences = prefs;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPrefs");
            sharedPreferences = null;
        }
        return (ColorThemeItem) gson2.fromJson(sharedPreferences.getString("gtd_preferences:dark_theme_accent_color", ""), ColorThemeItem.class);
    }

    public final void setShowProjectsInDailyPlan(boolean z) {
        putBoolean2("gtd_preferences:show_projects_in_daily_plan", z);
    }

    /**
     * Defaults to true until setShowProjectsInDailyPlan(false) is stored.
     */
    public final boolean isShowProjectsInDailyPlan() {
        return getBoolean2("gtd_preferences:show_projects_in_daily_plan", true);
    }

    /**
     * A null item removes the key, because putString with null removes it.
     */
    public final void setNeedToCloseItem(String item) {
        putString2("gtd_preferences:need_to_close_item", item);
    }

    /**
     * Null when no item is stored.
     */
    public final String getNeedToCloseItem() {
        return getStringWithDefault("gtd_preferences:need_to_close_item", null);
    }

    /**
     * Separate key from show:fast_action_tips, with a default of false instead of true.
     */
    public final boolean isShowFastActionTipsFlag() {
        return getBoolean2("show:show_fast_action_tips", false);
    }

    public final void setShowFastActionTipsFlag(boolean z) {
        putBoolean2("show:show_fast_action_tips", z);
    }
}
