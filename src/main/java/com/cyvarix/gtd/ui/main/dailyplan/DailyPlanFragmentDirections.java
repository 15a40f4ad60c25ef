/*
 * Gives the daily plan screen the global navigation directions that GlobalNavDirections.Companion
 * provides, so callers can reach them through this class. Every method on the nested Companion
 * takes no arguments and returns the matching GlobalNavDirections.Companion result unchanged. No
 * state is kept here, so calls may come in any order.
 */
package com.cyvarix.gtd.ui.main.dailyplan;

import e4.GlobalNavDirections;

public final class DailyPlanFragmentDirections {
    /**
     * Single shared instance through which all directions are reached; the outer class holds
     * nothing else.
     */
    public static final Companion Companion = new Companion();

    /**
     * Private so the class is never instantiated; callers go through the static Companion field.
     */
    private DailyPlanFragmentDirections() {
    }

    public static final class Companion {
        /**
         * Private so the Companion field above stays the only instance.
         */
        private Companion() {
        }

        /**
         * Changing where an action leads means changing GlobalNavDirections, since each method
         * here only forwards to it.
         */
        public final l0.g_2 actionGlobalContextsFragment() {
            return GlobalNavDirections.Companion.actionGlobalContextsFragment();
        }

        public final l0.g_2 actionGlobalDailyPlanFragment() {
            return GlobalNavDirections.Companion.actionGlobalDailyPlanFragment();
        }

        public final l0.g_2 actionGlobalFavoritesFragment() {
            return GlobalNavDirections.Companion.actionGlobalFavoritesFragment();
        }

        public final l0.g_2 actionGlobalHelpFragment() {
            return GlobalNavDirections.Companion.actionGlobalHelpFragment();
        }

        public final l0.g_2 actionGlobalInboxFragment() {
            return GlobalNavDirections.Companion.actionGlobalInboxFragment();
        }

        public final l0.g_2 actionGlobalProjectFragment() {
            return GlobalNavDirections.Companion.actionGlobalProjectFragment();
        }

        public final l0.g_2 actionGlobalProjectsFragment() {
            return GlobalNavDirections.Companion.actionGlobalProjectsFragment();
        }

        public final l0.g_2 actionGlobalSearchRootFragment() {
            return GlobalNavDirections.Companion.actionGlobalSearchRootFragment();
        }

        public final l0.g_2 actionGlobalSettingsFragment() {
            return GlobalNavDirections.Companion.actionGlobalSettingsFragment();
        }

        public final l0.g_2 actionGlobalSettingsGeneralFragment(
        ) {
            return GlobalNavDirections.Companion.actionGlobalSettingsGeneralFragment();
        }

        public final l0.g_2 actionGlobalSettingsThemeFragment(
        ) {
            return GlobalNavDirections.Companion.actionGlobalSettingsThemeFragment();
        }

        public final l0.g_2 actionGlobalWelcomeFirstFragment(
        ) {
            return GlobalNavDirections.Companion.actionGlobalWelcomeFirstFragment();
        }

        public final l0.g_2 actionGlobalWelcomeSecondFragment(
        ) {
            return GlobalNavDirections.Companion.actionGlobalWelcomeSecondFragment();
        }
    }
}
