/*
 * Exercises the shared AppSettings instance: storing a PIN, theme resources that follow the
 * dark-mode and accent choices, an accent picked in ColorThemeAdapter being written back to
 * settings, and sorting that SortedListManager still has after init runs again. Every test works
 * on the same singleton and reads back only what it set through the public setters in that test.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.app.AppExecutors;
import com.cyvarix.gtd.data.model.SortedListInfo;
import com.cyvarix.gtd.ui.main.settings.model.ColorThemeItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import app.settings.colortheme.ColorThemeAdapter;
import app.sorting.SortedListManager;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private final AppSettings settings = AppSettings.instance;

    @Test
    public void pinIsStoredAsHashAndChecked() {
        assertFalse(settings.hasPin());
        settings.setPin("1234");
        assertTrue(settings.hasPin());
        // The stored PIN is not the typed digits, yet checkPin still accepts them and rejects
        // others.
        assertNotEquals("1234", settings.getPin());
        assertTrue(settings.checkPin("1234"));
        assertFalse(settings.checkPin("4321"));
        settings.clearPin();
        assertFalse(settings.hasPin());
    }

    @Test
    public void themeFollowsModeAndAccent() {
        assertEquals(R.style.Theme_Styled_10, settings.getStyledThemeRes());
        settings.setDarkTheme(true);
        assertFalse(settings.isDarkTheme()); // follows the system until set by hand
        // Switch mode 0 lets the manual choice apply, so the earlier setDarkTheme(true) now takes
        // effect.
        settings.setDarkThemeSwitchMode(0);
        assertTrue(settings.isDarkTheme());
        assertEquals(R.style.Theme_StyledNoActionBar_1, settings.getNoActionBarThemeRes());
        // Accent id 3 selects the numbered style variants ending in _3.
        settings.setDarkThemeAccentColor(new ColorThemeItem(3, "#ff5252"));
        assertEquals(3, settings.getDarkThemeAccentColor().id);
        assertEquals(R.style.Theme_Styled_3, settings.getStyledThemeRes());
        assertEquals(R.style.Theme_Transparent_3, settings.getTransparentThemeRes());
        settings.setDarkTheme(false);
        // With dark turned off again, the switch-mode theme returns to variant 10, the one the
        // test began with.
        assertEquals(R.style.Theme_StyledDialogFullScreen_10, settings.getDarkThemeSwitchModeThemeRes());
    }

    @Test
    public void accentPickedInTheListIsStoredAndTicked() {
        ColorThemeItem[] picked = new ColorThemeItem[1];
        // The callback writes into a one-element array because a lambda can only assign through a
        // final reference.
        ColorThemeAdapter adapter = new ColorThemeAdapter(item -> picked[0] = item);
        adapter.populateItems();
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 6));
        // A real RecyclerView with a grid layout manager is the parent, so the holder's view can
        // be inflated against it.
        ColorThemeAdapter.ColorViewHolder holder = (ColorThemeAdapter.ColorViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 2);
        // Position 2 is not the current accent, so its button shows no tick drawable.
        assertNull(holder.getButton().getDrawable());
        holder.getButton().performClick();
        // The item at position 2 has id 12; one click both reports it to the callback and saves it
        // as the light accent.
        assertEquals(12, picked[0].id);
        assertEquals(12, settings.getLightThemeAccentColor().id);
        // Binding the same position again draws the tick now that 12 is the stored accent.
        adapter.onBindViewHolder(holder, 2);
        assertNotNull(holder.getButton().getDrawable());
    }

    @Test
    public void listSortingIsKeptAcrossRestart() {
        SortedListManager.INSTANCE.setSorting("project", "p1", "alphabetical", true);
        // init runs after setSorting, as it would after a restart, and the sorting must still be
        // readable.
        SortedListManager.INSTANCE.init(ApiClient.INSTANCE, new AppExecutors(), settings);
        SortedListInfo info = SortedListManager.INSTANCE.getSortedListInfo("project", "p1");
        assertEquals("alphabetical", info.sorting_type);
        assertTrue(info.group_by_date);
    }
}
