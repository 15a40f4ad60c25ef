/*
 * TutorialFragment variant whose only change is supplying the fragment_premium_new layout through
 * getLayoutRes.
 */
package com.cyvarix.gtd.fragments;

import com.cyvarix.gtd.R;

public class PremiumFragmentWhenDialog extends TutorialFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_premium_new;
    }

}
