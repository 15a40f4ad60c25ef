package app.di;

import com.cyvarix.gtd.ui.main.dailyplan.DailyPlanFragment;

import dagger.android.AndroidInjector;

/**
 * Injects one DailyPlanFragment; its Builder makes the injector for the instance.
 */
public interface DailyPlanFragmentSubcomponent extends AndroidInjector<DailyPlanFragment> {

    public interface Builder extends AndroidInjector.Factory<DailyPlanFragment> {
    }
}
