/*
 * Runs a full-screen welcome flow in the fragment_holder view. It starts with WelcomeIntroFragment
 * on first launch. showFragment, the WelcomeNavigator method, then replaces the current fragment
 * with the next one chosen from a tag. Back logs an analytics event and either forwards to
 * MainActivity or behaves normally, depending on the launching intent.
 */
package com.cyvarix.gtd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvarix.gtd.analytics.Analytics;
import com.cyvarix.gtd.fragments.TutorialFragment;
import com.cyvarix.gtd.s0.WelcomeIntroFragment;
import com.cyvarix.gtd.s0.WelcomeNavigator;
import com.cyvarix.gtd.s0.WelcomeNextFragment;

public class WelcomeActivity extends ThemedActivity implements WelcomeNavigator {

    private void addInitialFragment(final Bundle savedInstanceState) {
        // Skipped when restoring from saved state, since Android restores the fragments that were
        // showing; adding again would stack a second intro.
        if (savedInstanceState == null) {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction ft = fragmentManager.a();
            ft.b(R.id.fragment_holder, new WelcomeIntroFragment(), "WelcomeFirstFragment");
            ft.c();
        }
    }

    private Fragment getFragmentByTag(final String tag) {
        // Maps a tag to the next screen. "WelcomeFirstFragment", with case ignored, gives
        // WelcomeNextFragment. Any other tag gives the tutorial, including the "welcome_fragment"
        // tag that showFragment itself assigns.
        if (tag.equalsIgnoreCase("WelcomeFirstFragment")) {
            return new WelcomeNextFragment();
        } else {
            return createTutorialFragment();
        }
    }

    private Fragment createTutorialFragment() {
        final Bundle args = new Bundle();
        // Passes on the launching intent's "is:tutorial" flag, which is false when absent.
        args.putBoolean("is:tutorial", getIntent().getBooleanExtra("is:tutorial", false));
        final Fragment tutorialFragment = new TutorialFragment();
        tutorialFragment.setArguments(args);
        return tutorialFragment;
    }

    @Override
    public void showFragment(final String tag) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.a();
        ft.b(R.id.fragment_holder, getFragmentByTag(tag), "welcome_fragment");
        // 4097: fragment open transition
        ft.a(4097);
        ft.a();
    }

    @Override
    public void onBackPressed() {
        Analytics.logEvent("${AnalyticsHelper.LEAVE_HELP} $screen", this);
        // With the "forward:main" extra, back opens MainActivity carrying all of this intent's
        // extras and closes the welcome screen, instead of simply returning.
        if (getIntent().getBooleanExtra("forward:main", false)) {
            startActivity(new Intent().putExtras(getIntent()).setClass(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the whole welcome flow.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        final ActionBar ab = d();
        if (ab != null) {
            ab.i();
        }

        setContentView(R.layout.activity_welcome);

        // Runs after setContentView so that fragment_holder exists when the intro fragment is
        // placed.
        addInitialFragment(savedInstanceState);
    }
}
