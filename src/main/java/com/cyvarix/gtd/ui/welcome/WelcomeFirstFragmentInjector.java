package com.cyvarix.gtd.ui.welcome;

import com.cyvarix.gtd.ui.MainActivity;

/**
 * Sets the injected fields of WelcomeFirstFragment, as dependency injection hands them over.
 */
public abstract class WelcomeFirstFragmentInjector {
    public static void injectMainActivity(WelcomeFirstFragment instance, MainActivity mainActivity) {
        instance.mainActivity = mainActivity;
    }
}
