/*
 * Shows the PIN screen as one PinFragment registered under the tag "PIN:FRAGMENT" in the holder
 * view, and ties the base activity's back blocking and PIN reset to that fragment's state.
 * onCreate creates the fragment. getPinFragment casts whatever the fragment manager returns for
 * that same tag, so isBackBlocked and resetPinState rely on onCreate having run first.
 */
package com.cyvarix.gtd;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyvarix.gtd.fragments.PinFragment;

public class PinActivity extends BaseActivity {

    private PinFragment getPinFragment() {
        return (PinFragment) getSupportFragmentManager().a("PIN:FRAGMENT");
    }

    @Override
    protected boolean isBackBlocked() {
        final PinFragment pinFragment = getPinFragment();
        // Back stays blocked while the fragment is neither unlocked nor cancelled; either state is
        // enough to release it.
        return !pinFragment.isUnlocked() && !pinFragment.isCancelled();
    }

    @Override
    protected void resetPinState() {
        super.resetPinState();
        // After the base reset the fragment is relocked as well, so isBackBlocked blocks back
        // again until the user unlocks or cancels.
        getPinFragment().setUnlocked(false);
    }

    @Override
    protected boolean allowsSkipPin() {
        // The PIN screen itself can never be skipped.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pin);

        final FragmentManager fm = getSupportFragmentManager();
        // A new fragment is created only when null comes back for the tag, and it receives the
        // launching intent's extras as its arguments.
        if (fm.a("PIN:FRAGMENT") == null) {
            final PinFragment fragment = new PinFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentTransaction ft = fm.a();
            ft.b(R.id.holder, fragment, "PIN:FRAGMENT");
            ft.a();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
