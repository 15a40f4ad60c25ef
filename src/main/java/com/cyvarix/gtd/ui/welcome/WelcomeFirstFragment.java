/*
 * Inflates the first onboarding screen with data binding, keeps the binding in fragmentBinding,
 * and wires its next button to open the second welcome screen through Navigator. The button
 * handler gets the activity from getMainActivity. Both getters throw an uninitialized-property
 * exception instead of returning null. So the binding is usable only after onCreateView has run,
 * and mainActivity must be set before the button is pressed.
 */
package com.cyvarix.gtd.ui.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.MainActivity;

import app.databinding.OnboardingBindingBase;

import app.di.Injectable;

import kotlin.jvm.internal.Intrinsics;

import app.navigation.Navigator;

public final class WelcomeFirstFragment extends Fragment implements Injectable {
    /**
     * Public and not set in this class; it is read only through getMainActivity, which throws
     * while it is still null.
     */
    public MainActivity mainActivity;

    public OnboardingBindingBase fragmentBinding;

    /*
     * On create
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, R.layout.welcome_first_fragment, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, R.layo\u2026agment, container, false)");
        // The setter rejects null, so fragmentBinding becomes non-null here and later
        // getFragmentBinding calls in this method succeed.
        setFragmentBinding((OnboardingBindingBase) inflate);
        WelcomeFirstFragment fragment = this;
        // The lambda passes this fragment to the static handler, so the handler reads mainActivity
        // only at click time, not at inflation.
        getFragmentBinding().nextButton.setOnClickListener(view -> onStartClicked(fragment, view));
        View l = getFragmentBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(l, "fragmentBinding.root");
        return l;
    }

    /*
     * Handlers
     */
    private static final void onStartClicked(WelcomeFirstFragment fragment,
                                             View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Navigator.toWelcomeSecond(fragment.getMainActivity());
    }

    /*
     * Properties
     */

    public final void setFragmentBinding(OnboardingBindingBase onboardingBindingBase) {
        Intrinsics.checkNotNullParameter(onboardingBindingBase, "<set-?>");
        fragmentBinding = onboardingBindingBase;
    }

    public final MainActivity getMainActivity() {
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null) {
            return mainActivity;
        }
        // This call always throws, so the following return null is never reached and only
        // satisfies the compiler.
        Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
        return null;
    }


    public final OnboardingBindingBase getFragmentBinding() {
        OnboardingBindingBase onboardingBindingBase = fragmentBinding;
        if (onboardingBindingBase != null) {
            return onboardingBindingBase;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
        return null;
    }

}
