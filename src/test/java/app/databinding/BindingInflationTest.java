/*
 * Inflates layouts through DataBindingUtil with a themed Robolectric context and uses reflection
 * to check which generated binding class each layout yields and that its public View fields are
 * filled. All checks go through inflate: it inflates the layout, checks the class and the root's
 * binding, walks every public View field, and returns the binding typed so a test can read one
 * field's id. A layout variant is chosen by setting Robolectric qualifiers just before inflating,
 * so in a test the order of setQualifiers and inflate matters.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Layouts inflated through DataBindingUtil get the binding class the app's mapper names, with
 * every view field bound (only the views a layout variant lacks stay null).
 */
@RunWith(RobolectricTestRunner.class)
public class BindingInflationTest {

    private static LayoutInflater inflater() {
        // Layouts that resolve theme attributes need this themed wrapper rather than the bare
        // application context.
        return LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_StyledNoActionBar));
    }

    private static <T extends ViewDataBinding> T inflate(int layout, Class<T> expected, String... absent) throws IllegalAccessException {
        // With a null parent and attachToParent false, the binding's root is the detached top view
        // of the layout.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater(), layout, null, false);
        assertEquals(expected, binding.getClass());
        // The root must carry its binding, so getBinding on it has to hand back this same object.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
        // getFields lists only public fields, inherited ones included, so view fields declared in
        // a base binding class are checked too.
        for (Field field : binding.getClass().getFields()) {
            if (View.class.isAssignableFrom(field.getType())) {
                Object view = field.get(binding);
                String name = expected.getSimpleName() + "." + field.getName();
                // Names listed in absent must be null because that variant lacks the view; every
                // other View field must be set. The message names class and field, such as
                // PremiumBindingImpl.guideline.
                if (Arrays.asList(absent).contains(field.getName())) assertNull(name, view);
                else assertNotNull(name, view);
            }
        }
        return expected.cast(binding);
    }

    @Test
    public void defaultLayoutsMapToTheirBindings() throws Exception {
        // base fields renamed to what the screens use still point at the views of those ids
        assertEquals(R.id.project_item, inflate(R.layout.fragment_view_task, TaskDetailBindingImpl.class).projectLayout.getId());
        assertEquals(R.id.sync_layout, inflate(R.layout.fragment_navigation_menu, HomeDashboardBinding.class).syncButton.getId());
        assertEquals(R.id.subscriptionMonthly, inflate(R.layout.fragment_subscription, PremiumBindingImpl.class, "guideline").detailRow6.getId());
        assertEquals(R.id.sortByModifyDateNewestFirst, inflate(R.layout.dialog_sort_type, SortOptionsBindingImpl.class).fourthRow.getId());
        // the root doubles as a base field
        PremiumBinding premium = inflate(R.layout.fragment_premium, PremiumBinding.class);
        // The same view object must fill both roles, not just two views with equal ids.
        assertSame(premium.getRoot(), premium.firstRowLayout);
        inflate(R.layout.fragment_settings_theme, SettingsThemeBinding.class, "tenthImage", "eleventhImage");
        inflate(R.layout.fragment_period, PeriodRepeatBindingImpl.class);
        inflate(R.layout.activity_login, LoginBinding.class);
        inflate(R.layout.fragment_banner_courses, BannerBindingImpl.class);
        inflate(R.layout.welcome_first_fragment, OnboardingBinding.class);
        // Goes through the binding class's own static inflate, and only the returned class is
        // checked, not its fields.
        assertEquals(CoursesListBindingImpl.class, MethodCoursesFragmentBinding.inflate(inflater(), null, false).getClass());
    }

    @Test
    public void layoutVariantsMapToTheirOwnBindings() throws Exception {
        // Robolectric reloads resources for these qualifiers, so the next inflate of the same
        // layout id resolves to the large landscape variant.
        RuntimeEnvironment.setQualifiers("sw800dp-w1280dp-h800dp-land");
        inflate(R.layout.fragment_subscription, PremiumSubscriptionBindingImpl.class, "arrow", "premiumBuyHeader2");
        // A smaller landscape configuration picks another variant of the layout, with its own
        // binding class but the same two missing views.
        RuntimeEnvironment.setQualifiers("sw360dp-w640dp-h360dp-land");
        inflate(R.layout.fragment_subscription, PremiumAltBindingImpl.class, "arrow", "premiumBuyHeader2");
    }
}
