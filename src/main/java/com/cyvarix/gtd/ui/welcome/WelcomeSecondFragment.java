/*
 * Second onboarding screen: the user toggles any of seven option buttons, and a continue button is
 * enabled only while at least one is selected. The lifecycle order matters. onCreateView inflates
 * and stores the binding. onViewCreated then collects the seven buttons into optionButtons and
 * restores selected ids from saved state. onActivityCreated calls setupOptions, which applies the
 * restored selection and attaches the click listeners. Selection is held twice, in each button's
 * selected flag and in selectedIds; toggleOption keeps the two in step. On continue, the billing
 * state chooses between the subscription and upgrade screens.
 */
package com.cyvarix.gtd.ui.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;

import app.databinding.ColorThemeBindingBase;

import app.di.Injectable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.navigation.Navigator;

import app.settings.AppSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class WelcomeSecondFragment extends Fragment implements Injectable {
    public static final Companion Companion = new Companion(null);
    public AppSettings tutorialHelper;
    public MainActivity mainActivity;
    public BillingDataSource billingDataSource;

    /**
     * View ids of the currently selected option buttons. It is filled from saved state and kept in
     * step by toggleOption. Its emptiness alone decides the continue button state. Being a set, a
     * repeated id is stored once.
     */
    private final HashSet selectedIds = new HashSet();

    /**
     * The seven option buttons in order option1..option7. Their order sets the order of ids
     * written by onSaveInstanceState.
     */
    private final List optionButtons = new ArrayList();

    private ColorThemeBindingBase fragmentBinding;

    /*
     * On view create
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Clearing first matters when the view is recreated for the same fragment instance;
        // otherwise the old view's buttons would stay in the list next to the new ones.
        optionButtons.clear();
        List optionButtons2 = optionButtons;
        ColorThemeBindingBase colorThemeBindingBase = fragmentBinding;
        ColorThemeBindingBase colorThemeBindingBase2 = null;
        // throwUninitializedPropertyAccessException always throws, so the null assignment after it
        // never runs; the same pattern repeats for every binding read in this class.
        if (colorThemeBindingBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            colorThemeBindingBase = null;
        }
        MaterialButton materialButton = colorThemeBindingBase.option1;
        Intrinsics.checkNotNullExpressionValue(materialButton, "fragmentBinding.option1");
        optionButtons2.add(materialButton);
        List optionButtons3 = optionButtons;
        ColorThemeBindingBase colorThemeBindingBase3 = fragmentBinding;
        if (colorThemeBindingBase3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            colorThemeBindingBase3 = null;
        }
        MaterialButton materialButton2 = colorThemeBindingBase3.option2;
        Intrinsics.checkNotNullExpressionValue(materialButton2, "fragmentBinding.option2");
        optionButtons3.add(materialButton2);
        List optionButtons4 = optionButtons;
        ColorThemeBindingBase colorThemeBindingBase4 = fragmentBinding;
        if (colorThemeBindingBase4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            colorThemeBindingBase4 = null;
        }
        MaterialButton materialButton3 = colorThemeBindingBase4.option3;
        Intrinsics.checkNotNullExpressionValue(materialButton3, "fragmentBinding.option3");
        optionButtons4.add(materialButton3);
        List optionButtons5 = optionButtons;
        ColorThemeBindingBase colorThemeBindingBase5 = fragmentBinding;
        if (colorThemeBindingBase5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            colorThemeBindingBase5 = null;
        }
        MaterialButton materialButton4 = colorThemeBindingBase5.option4;
        Intrinsics.checkNotNullExpressionValue(materialButton4, "fragmentBinding.option4");
        optionButtons5.add(materialButton4);
        List optionButtons6 = optionButtons;
        ColorThemeBindingBase colorThemeBindingBase6 = fragmentBinding;
        if (colorThemeBindingBase6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            colorThemeBindingBase6 = null;
        }
        MaterialButton materialButton5 = colorThemeBindingBase6.option5;
        Intrinsics.checkNotNullExpressionValue(materialButton5, "fragmentBinding.option5");
        optionButtons6.add(materialButton5);
        List optionButtons7 = optionButtons;
        ColorThemeBindingBase colorThemeBindingBase7 = fragmentBinding;
        if (colorThemeBindingBase7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            colorThemeBindingBase7 = null;
        }
        MaterialButton materialButton6 = colorThemeBindingBase7.option6;
        Intrinsics.checkNotNullExpressionValue(materialButton6, "fragmentBinding.option6");
        optionButtons7.add(materialButton6);
        List optionButtons8 = optionButtons;
        ColorThemeBindingBase colorThemeBindingBase8 = fragmentBinding;
        if (colorThemeBindingBase8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
        } else {
            colorThemeBindingBase2 = colorThemeBindingBase8;
        }
        MaterialButton materialButton7 = colorThemeBindingBase2.option7;
        Intrinsics.checkNotNullExpressionValue(materialButton7, "fragmentBinding.option7");
        optionButtons8.add(materialButton7);
        // The key matches the one written in onSaveInstanceState. The restored ids only go into
        // selectedIds here; the buttons are marked selected later, in setupOptions.
        if (savedInstanceState != null) {
            ArrayList integerArrayList = savedInstanceState.getIntegerArrayList("extra_selected");
            if (integerArrayList != null) {
                selectedIds.addAll(integerArrayList);
            }
        }
    }

    /*
     * On create view
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ViewDataBinding inflate = DataBindingUtil.inflate(inflater, R.layout.welcome_second_fragment, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, R.layo\u2026agment, container, false)");
        ColorThemeBindingBase colorThemeBindingBase = (ColorThemeBindingBase) inflate;
        fragmentBinding = colorThemeBindingBase;
        if (colorThemeBindingBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            colorThemeBindingBase = null;
        }
        View l = colorThemeBindingBase.getRoot();
        Intrinsics.checkNotNullExpressionValue(l, "fragmentBinding.root");
        return l;
    }

    /*
     * Others
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupOptions iterates optionButtons and reads selectedIds, both filled in onViewCreated,
        // which runs before this callback.
        setupOptions();
    }

    /*
     * Save state
     */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // The saved list comes from the buttons' selected flags, not from selectedIds. For
        // example, with option2 and option5 selected it holds [id of option2, id of option5], in
        // optionButtons order.
        outState.putIntegerArrayList("extra_selected", getSelectedIds());
    }

    /*
     * Private
     */

    private final void updateButtonStates() {
        ColorThemeBindingBase colorThemeBindingBase = fragmentBinding;
        if (colorThemeBindingBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            colorThemeBindingBase = null;
        }
        // Enabled and selected both mirror whether anything is chosen. With an empty set the
        // button is disabled and also drawn unselected.
        colorThemeBindingBase.continueButton.setEnabled(!selectedIds.isEmpty());
        ColorThemeBindingBase colorThemeBindingBase2 = fragmentBinding;
        if (colorThemeBindingBase2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            colorThemeBindingBase2 = null;
        }
        colorThemeBindingBase2.continueButton.setSelected(!selectedIds.isEmpty());
    }

    private final ArrayList getSelectedIds() {
        ArrayList newList = new ArrayList();
        Iterator it = optionButtons.iterator();
        while (it.hasNext()) {
            Button button = (Button) it.next();
            if (button.isSelected()) {
                newList.add(Integer.valueOf(button.getId()));
            }
        }
        return newList;
    }

    private final void toggleOption(View option) {
        boolean z = true;
        // The flag is flipped first, and the new value decides the set update. A button that was
        // unselected becomes selected and its id is added; a second click removes it again.
        option.setSelected(!option.isSelected());
        HashSet hashSet = selectedIds;
        int id = option.getId();
        if (!option.isSelected()) {
            z = false;
        }
        if (z) {
            hashSet.add(Integer.valueOf(id));
        } else {
            hashSet.remove(Integer.valueOf(id));
        }
        // Refreshed after every toggle, so removing the last selected id disables continue
        // immediately.
        updateButtonStates();
    }

    /*
     * Setup views
     */
    private final void setupOptions() {
        // Called before the loop, so the continue button already reflects the restored selectedIds
        // when the screen appears.
        updateButtonStates();
        Iterator it = optionButtons.iterator();
        while (it.hasNext()) {
            Button button = (Button) it.next();
            // getId is boxed to Integer for the lookup, matching the Integer ids restored from the
            // bundle. Buttons whose id is absent are left as they are, not forced to unselected.
            if (selectedIds.contains(button.getId())) {
                button.setSelected(true);
            }
            WelcomeSecondFragment welcomeSecondFragment = this;
            // The listener passes the clicked view on, so toggleOption works on whichever of the
            // seven buttons was pressed.
            button.setOnClickListener(id -> onOptionClicked(welcomeSecondFragment,id));
        }
        ColorThemeBindingBase colorThemeBindingBase = fragmentBinding;
        WelcomeSecondFragment welcomeSecondFragment2 = this;
        if (colorThemeBindingBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            colorThemeBindingBase = null;
        }
        // Continue is wired after the option loop; its handler reads the billing state at click
        // time, not during setup.
        colorThemeBindingBase.continueButton.setOnClickListener(id -> onContinueClicked(welcomeSecondFragment2,id));
    }

    /*
     * Handlers
     */
    private static final void onOptionClicked(WelcomeSecondFragment fragment,
                                              View it) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        fragment.toggleOption(it);
    }

    /**
     * Checks run in order, and the first match wins. Legacy Android or an active subscription goes
     * to the subscription screen with no arguments. Legacy premium goes to the upgrade screen.
     * Everything else goes to the subscription screen in tutorial mode, which then leads on to the
     * main screen (MainActivity.navigateToMain). The last two get "is:tutorial" set to true, and the
     * chosen options are not passed on.
     */
    private static final void onContinueClicked(WelcomeSecondFragment fragment,
                                               View view) {
        Bundle args = new Bundle();
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        args.putBoolean("is:tutorial", true);

        // Each check calls getBillingDataSource again, so billingDataSource must be set before
        // continue is pressed, or the getter throws.
        if (fragment.getBillingDataSource().isLegacyAndroid() || fragment.getBillingDataSource().isSubscriptionActive()) {
            Navigator.toSubscription(fragment.getMainActivity(), null);
        } else if (fragment.getBillingDataSource().hasLegacyPremium() || fragment.getBillingDataSource().hasLegacyPremiumSkus()) {
            Navigator.toPremium(fragment.getMainActivity(), args);
        } else {
            Navigator.toSubscription(fragment.getMainActivity(), args);
        }
    }

    /*
     * Properties
     */

    public final MainActivity getMainActivity() {
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null) {
            return mainActivity;
        }
        // Always throws; the return null after it only satisfies the compiler.
        // getBillingDataSource below follows the same rule.
        Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
        return null;
    }

    public final BillingDataSource getBillingDataSource() {
        BillingDataSource billingDataSource = this.billingDataSource;
        if (billingDataSource != null) {
            return billingDataSource;
        }
        Intrinsics.throwUninitializedPropertyAccessException("billingDataSource");
        return null;
    }

    /*
     * Companion
     */

    public static final class Companion {
        /**
         * The marker parameter is ignored, and the call delegates to the private no-argument
         * constructor. The static Companion field is built through it with null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

}
