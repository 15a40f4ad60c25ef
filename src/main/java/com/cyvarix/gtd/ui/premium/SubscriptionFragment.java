/*
 * Drives a premium purchase screen: it inflates a bound layout, records when the screen was shown,
 * wires tappable views to subscription, one-off product and continue actions, and fills texts and
 * a savings label from billing flows. Each billing result arrives through a PurchaseCallback whose
 * handlers post UI work to the main executor, where they refresh views or show a success or
 * cannot-connect dialog. Two price flows feed yearlyPrice and monthlyPrice, and the savings label
 * is recomputed on each emission. The binding must exist before any listener or observer setup,
 * and the lifecycle order onCreateView, onViewCreated, onActivityCreated provides that.
 */
package com.cyvarix.gtd.ui.premium;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;

import app.databinding.CardItemBaseBinding;
import app.dialog.AlertDialogFragment;
import app.dialog.PaymentSuccessDialog;
import app.di.Injectable;
import com.cyvarix.gtd.app.AppExecutors;
import app.navigation.Navigator;
import app.settings.AppSettings;
import app.util.AppInfo;
import app.util.LocalizedValues;

import java.util.Calendar;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionFragment extends Fragment implements Injectable {

    /**
     * These four public fields are filled from outside before use, as the class implements
     * Injectable; the getters below are the checked way to read them.
     */
    public MainActivity mainActivity;
    public AppExecutors appExecutors;
    public AppSettings appStorage;
    public BillingDataSource billingDataSource;
    /**
     * Set in onCreateView; every later read goes through a null check that throws
     * UninitializedPropertyAccessException naming the field, instead of a plain
     * NullPointerException.
     */
    private CardItemBaseBinding fragmentBinding;
    private NavController navController;
    /**
     * Last values from the two price flows; each stays null until its flow emits, and
     * updateSavingsLabel writes nothing while either is still null.
     */
    private Long yearlyPrice;
    private Long monthlyPrice;

    /**
     * Returns the injected executors or throws UninitializedPropertyAccessException; the return
     * null after the throw is never reached. The three getters below follow the same rule.
     */
    public final AppExecutors getAppExecutors() {
        AppExecutors appExecutors = this.appExecutors;
        if (appExecutors != null) {
            return appExecutors;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appExecutors");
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

    public final AppSettings getAppStorage() {
        AppSettings appSettings = this.appStorage;
        if (appSettings != null) {
            return appSettings;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appStorage");
        return null;
    }

    public final MainActivity getMainActivity() {
        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null) {
            return mainActivity;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both calls read fragmentBinding, which onCreateView has set by the time
        // onActivityCreated runs, so moving them earlier than onCreateView would throw.
        setupClickListeners();
        configureViews();
        // Restore starts only after the first configureViews, so the screen is already set up
        // while the billing round trip is pending.
        BillingDataSource billingDataSource = getBillingDataSource();
        // Whatever the outcome, the views are refreshed on the main executor.
        billingDataSource.restorePurchases(new BillingDataSource.PurchaseCallback() {
            @Override
            public void onSuccess() {
                final SubscriptionFragment subscriptionFragment = SubscriptionFragment.this;
                subscriptionFragment.getAppExecutors().getMainExecutor().execute(new Runnable() {
                    @Override
                    public final void run() {
                        subscriptionFragment.configureViews();
                    }
                });
            }

            @Override
            public void onFailure() {
                final SubscriptionFragment subscriptionFragment = SubscriptionFragment.this;
                subscriptionFragment.getAppExecutors().getMainExecutor().execute(new Runnable() {
                    @Override
                    public final void run() {
                        subscriptionFragment.configureViews();
                    }
                });
            }
        }, false);
    }

    @Override
    public void onActivityResult(int requestCode2, int resultCode, Intent data) {
        BillingDataSource billingDataSource = getBillingDataSource();
        // The billing source gets the first look at each activity result; only when it returns
        // false does the result go on to the default Fragment handling.
        if (!billingDataSource.onActivityResult(requestCode2, resultCode, data)) {
            super.onActivityResult(requestCode2, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        ViewDataBinding view = DataBindingUtil.inflate(inflater, R.layout.fragment_subscription, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(inflater, R.layo\u2026iption, container, false)");
        CardItemBaseBinding inflate = (CardItemBaseBinding) view;
        this.fragmentBinding = inflate;
        // Looked up once here and reused later by Continue and by the cannot-connect dialog to pop
        // the back stack.
        this.navController = NavHostFragment.Companion.findNavController(this);
        // getTimeInMillis gives epoch milliseconds whatever the calendar's zone; dividing by 1000
        // keeps whole seconds, so 5999 ms is stored as 5.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getMainActivity());
        // Overwritten each time the view is created, not only on the first show; apply writes in
        // the background, so the UI thread does not wait for storage.
        preferences.edit().putLong("gtd_preferences:subscription_dialog_last_time", calendar.getTimeInMillis() / 1000L).apply();
        CardItemBaseBinding cardItemBaseBinding = this.fragmentBinding;
        if (cardItemBaseBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            cardItemBaseBinding = null;
        }
        View root = cardItemBaseBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "fragmentBinding.root");
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Observation starts here because the view lifecycle owner exists only from this point on;
        // tying the observers to it stops them when the view is destroyed.
        observePrices();
    }

    /**
     * Binds detailRow6 to the monthly subscription, footerRow to the yearly one, detailRow4 and
     * detailRow5 to the two one-off products, and valueText to Continue. Each listener forwards to
     * a static handler, passing this fragment as the first argument.
     */
    private final void setupClickListeners() {
        CardItemBaseBinding cardItemBaseBinding = this.fragmentBinding;
        CardItemBaseBinding cardItemBaseBinding2 = null;
        if (cardItemBaseBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            cardItemBaseBinding = null;
        }
        cardItemBaseBinding.detailRow6.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SubscriptionFragment.onMonthlySubscriptionClick(SubscriptionFragment.this, view);
            }
        });
        CardItemBaseBinding cardItemBaseBinding3 = this.fragmentBinding;
        if (cardItemBaseBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            cardItemBaseBinding3 = null;
        }
        cardItemBaseBinding3.footerRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SubscriptionFragment.onYearlySubscriptionClick(SubscriptionFragment.this, view);
            }
        });
        CardItemBaseBinding cardItemBaseBinding4 = this.fragmentBinding;
        if (cardItemBaseBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            cardItemBaseBinding4 = null;
        }
        cardItemBaseBinding4.detailRow4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SubscriptionFragment.onUniversalTierClick(SubscriptionFragment.this, view);
            }
        });
        CardItemBaseBinding cardItemBaseBinding5 = this.fragmentBinding;
        if (cardItemBaseBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
            cardItemBaseBinding5 = null;
        }
        cardItemBaseBinding5.detailRow5.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SubscriptionFragment.onSyncFunctionClick(SubscriptionFragment.this, view);
            }
        });
        CardItemBaseBinding cardItemBaseBinding6 = this.fragmentBinding;
        if (cardItemBaseBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
        } else {
            cardItemBaseBinding2 = cardItemBaseBinding6;
        }
        cardItemBaseBinding2.valueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SubscriptionFragment.onContinueClick(SubscriptionFragment.this, view);
            }
        });
    }

    /**
     * The id strings here are the same ones observePrices uses for the price and text flows, so
     * changing an id means changing it in both places.
     */
    private static final void onMonthlySubscriptionClick(SubscriptionFragment subscriptionFragment, View v) {
        Intrinsics.checkNotNullParameter(subscriptionFragment, "this$0");
        subscriptionFragment.purchaseSubscription("premium_subscription_1_month_2");
    }

    private static final void onYearlySubscriptionClick(SubscriptionFragment subscriptionFragment, View v) {
        Intrinsics.checkNotNullParameter(subscriptionFragment, "this$0");
        subscriptionFragment.purchaseSubscription("premium_subscription_1_year_2");
    }

    /**
     * One-off products go through purchaseProduct instead of purchaseSubscription; both lead to
     * the same success and failure dialogs.
     */
    private static final void onUniversalTierClick(SubscriptionFragment subscriptionFragment, View v) {
        Intrinsics.checkNotNullParameter(subscriptionFragment, "this$0");
        subscriptionFragment.purchaseProduct("premium_universal_tier_a");
    }

    private static final void onSyncFunctionClick(SubscriptionFragment subscriptionFragment, View v) {
        Intrinsics.checkNotNullParameter(subscriptionFragment, "this$0");
        subscriptionFragment.purchaseProduct("chaos_control_sync_function");
    }

    /**
     * In the tutorial, Continue leads on to the main screen, whether or not a PIN is stored.
     */
    private static final void onContinueClick(SubscriptionFragment subscriptionFragment, View v) {
        Intrinsics.checkNotNullParameter(subscriptionFragment, "this$0");
        if (subscriptionFragment.isTutorial()) {
            if (subscriptionFragment.getAppStorage().hasPin()) {
                subscriptionFragment.openMainScreen();
                return;
            } else {
                subscriptionFragment.openSubscriptionSettings();
                return;
            }
        }
        // Outside the tutorial, Continue only pops this screen off the navigation back stack.
        NavController navController = subscriptionFragment.navController;
        if (navController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("navController");
            navController = null;
        }
        navController.popBackStack();
    }

    private final boolean isTutorial() {
        Bundle arguments = getArguments();
        // A fragment opened without an arguments bundle counts as not in the tutorial.
        return arguments != null && arguments.getBoolean("is:tutorial");
    }

    /**
     * Calls navigateToMain on the host activity, the same call openMainScreen makes.
     */
    private final void openSubscriptionSettings() {
        MainActivity mainActivity = getMainActivity();
        mainActivity.navigateToMain();
    }

    private final void openMainScreen() {
        MainActivity mainActivity = getMainActivity();
        mainActivity.navigateToMain();
    }

    private final void purchaseSubscription(String skuId) {
        // Success shows the payment dialog and failure the cannot-connect dialog; both are posted
        // to the main executor before they touch fragment UI.
        BillingDataSource.PurchaseCallback callback = new BillingDataSource.PurchaseCallback() {
            @Override
            public void onSuccess() {
                // The fragment is captured in a final local so the posted Runnable can reach it.
                final SubscriptionFragment subscriptionFragment = SubscriptionFragment.this;
                subscriptionFragment.getAppExecutors().getMainExecutor().execute(new Runnable() {
                    @Override
                    public final void run() {
                        subscriptionFragment.showPaymentSuccessDialog();
                    }
                });
            }

            @Override
            public void onFailure() {
                final SubscriptionFragment subscriptionFragment = SubscriptionFragment.this;
                subscriptionFragment.getAppExecutors().getMainExecutor().execute(new Runnable() {
                    @Override
                    public final void run() {
                        subscriptionFragment.showCannotConnectDialog();
                    }
                });
            }
        };
        BillingDataSource billingDataSource = getBillingDataSource();
        String[] strArr = new String[0];
        // Starts the purchase against the current activity, passing an empty String array as the
        // third argument.
        billingDataSource.launchPurchase(getActivity(), skuId, strArr, callback);
    }

    private final void purchaseProduct(String skuId) {
        BillingDataSource billingDataSource = getBillingDataSource();
        BillingDataSource.PurchaseCallback callback = new BillingDataSource.PurchaseCallback() {
            @Override
            public void onSuccess() {
                final SubscriptionFragment subscriptionFragment = SubscriptionFragment.this;
                subscriptionFragment.getAppExecutors().getMainExecutor().execute(new Runnable() {
                    @Override
                    public final void run() {
                        subscriptionFragment.showPaymentSuccessDialog();
                    }
                });
            }

            @Override
            public void onFailure() {
                final SubscriptionFragment subscriptionFragment = SubscriptionFragment.this;
                subscriptionFragment.getAppExecutors().getMainExecutor().execute(new Runnable() {
                    @Override
                    public final void run() {
                        subscriptionFragment.showCannotConnectDialog();
                    }
                });
            }
        };
        // Same call shape as in purchaseSubscription: the current activity, the id, an empty
        // String array and the callback.
        billingDataSource.launchPurchase(getActivity(), skuId, new String[0], callback);
    }

    private final void showPaymentSuccessDialog() {
        // Any exception while creating or committing the dialog is printed and swallowed, so it
        // does not escape the task run on the main executor.
        try {
            AlertDialogFragment dialog = PaymentSuccessDialog.Companion.create(getString(R.string.success_payment_text));
            FragmentManager childFragmentManager = getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            // Committed in this fragment's child manager under the tag alert_dialog, so the dialog
            // belongs to this fragment rather than to the activity.
            dialog.commitWithTransition(childFragmentManager, "alert_dialog", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final void showCannotConnectDialog() {
        try {
            // The message depends on the store: one string when AppInfo reports Google Play,
            // another otherwise.
            String message = getString(AppInfo.isGooglePlay() ? R.string.cannot_connect_message_play_store : R.string.cannot_connect_message_app_gallery);
            Intrinsics.checkNotNullExpressionValue(message, "getString(if (AppUtils.i\u2026nect_message_app_gallery)");
            // The title is null, so only the message and an OK button are set; the dialog can be
            // cancelled.
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.Companion.newInstance(null, message);
            alertDialogFragment.setCancelable(true);
            alertDialogFragment.setPositiveTextRes(R.string.ok);
            alertDialogFragment.setListener(new AlertDialogFragment.AlertDialogListener() {
                @Override
                public void onPositiveClick() {
                    // In the tutorial, OK only closes the dialog; elsewhere it also pops this
                    // screen off the back stack.
                    if (SubscriptionFragment.this.isTutorial()) {
                        return;
                    }
                    NavController navController = SubscriptionFragment.this.navController;
                    if (navController == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("navController");
                        navController = null;
                    }
                    navController.popBackStack();
                }

                @Override
                public void onNegativeClick() {
                }
            });
            // Unlike the success dialog, this one is shown in the host activity's fragment
            // manager.
            FragmentManager parentFragmentManager = getMainActivity().getSupportFragmentManager();
            alertDialogFragment.showIn(parentFragmentManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Observes six billing flows, each turned into LiveData and tied to the view lifecycle owner.
     * The two price flows feed the savings label; the four state flows write their strings into
     * detailText1, detailText4, titleText and detailText3.
     */
    private final void observePrices() {
        LiveData yearlyPriceData = FlowLiveDataConversions.asLiveData(getBillingDataSource().getSkuPriceFlow("premium_subscription_1_year_2"));
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // Stores the yearly price and recomputes the label; if the monthly price has not arrived
        // yet, the recompute writes nothing.
        yearlyPriceData.observe(viewLifecycleOwner, new LiveDataObserver(new Function1<Long, Unit>() {
            public final void update(Long price) {
                SubscriptionFragment.this.yearlyPrice = price;
                SubscriptionFragment.this.updateSavingsLabel();
            }

            @Override
            public Unit invoke(Long l) {
                update(l);
                return Unit.INSTANCE;
            }
        }));
        LiveData monthlyPriceData = FlowLiveDataConversions.asLiveData(getBillingDataSource().getSkuPriceFlow("premium_subscription_1_month_2"));
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        // Mirror of the yearly observer, so the label updates no matter which of the two prices
        // arrives last.
        monthlyPriceData.observe(viewLifecycleOwner2, new LiveDataObserver(new Function1<Long, Unit>() {
            public final void update(Long price) {
                SubscriptionFragment.this.monthlyPrice = price;
                SubscriptionFragment.this.updateSavingsLabel();
            }

            @Override
            public Unit invoke(Long l) {
                update(l);
                return Unit.INSTANCE;
            }
        }));
        LiveData monthlyTextData = FlowLiveDataConversions.asLiveData(getBillingDataSource().getSkuStateFlow("premium_subscription_1_month_2"));
        LifecycleOwner viewLifecycleOwner3 = getViewLifecycleOwner();
        // State flows deliver ready strings that go straight into the text views with no
        // formatting here.
        monthlyTextData.observe(viewLifecycleOwner3, new LiveDataObserver(new Function1<String, Unit>() {
            public final void update(String text) {
                CardItemBaseBinding cardItemBaseBinding = SubscriptionFragment.this.fragmentBinding;
                if (cardItemBaseBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    cardItemBaseBinding = null;
                }
                cardItemBaseBinding.detailText1.setText(text);
            }

            @Override
            public Unit invoke(String str) {
                update(str);
                return Unit.INSTANCE;
            }
        }));
        LiveData yearlyTextData = FlowLiveDataConversions.asLiveData(getBillingDataSource().getSkuStateFlow("premium_subscription_1_year_2"));
        LifecycleOwner viewLifecycleOwner4 = getViewLifecycleOwner();
        // detailText4 also gets the selected-subscription colour in configureViews, so the yearly
        // text is drawn in that colour.
        yearlyTextData.observe(viewLifecycleOwner4, new LiveDataObserver(new Function1<String, Unit>() {
            public final void update(String text) {
                CardItemBaseBinding cardItemBaseBinding = SubscriptionFragment.this.fragmentBinding;
                if (cardItemBaseBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    cardItemBaseBinding = null;
                }
                cardItemBaseBinding.detailText4.setText(text);
            }

            @Override
            public Unit invoke(String str) {
                update(str);
                return Unit.INSTANCE;
            }
        }));
        LiveData universalTierTextData = FlowLiveDataConversions.asLiveData(getBillingDataSource().getSkuStateFlow("premium_universal_tier_a"));
        LifecycleOwner viewLifecycleOwner5 = getViewLifecycleOwner();
        // The universal tier text goes into titleText, and the sync function text below goes into
        // detailText3.
        universalTierTextData.observe(viewLifecycleOwner5, new LiveDataObserver(new Function1<String, Unit>() {
            public final void update(String text) {
                CardItemBaseBinding cardItemBaseBinding = SubscriptionFragment.this.fragmentBinding;
                if (cardItemBaseBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    cardItemBaseBinding = null;
                }
                cardItemBaseBinding.titleText.setText(text);
            }

            @Override
            public Unit invoke(String str) {
                update(str);
                return Unit.INSTANCE;
            }
        }));
        LiveData syncFunctionTextData = FlowLiveDataConversions.asLiveData(getBillingDataSource().getSkuStateFlow("chaos_control_sync_function"));
        LifecycleOwner viewLifecycleOwner6 = getViewLifecycleOwner();
        syncFunctionTextData.observe(viewLifecycleOwner6, new LiveDataObserver(new Function1<String, Unit>() {
            public final void update(String text) {
                CardItemBaseBinding cardItemBaseBinding = SubscriptionFragment.this.fragmentBinding;
                if (cardItemBaseBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    cardItemBaseBinding = null;
                }
                cardItemBaseBinding.detailText3.setText(text);
            }

            @Override
            public Unit invoke(String str) {
                update(str);
                return Unit.INSTANCE;
            }
        }));
    }

    // Shows how much the yearly plan saves compared with twelve monthly payments.
    private final void updateSavingsLabel() {
        // Writes nothing while either price is null, and returns early when the monthly price is
        // 0, which keeps the division below from throwing ArithmeticException.
        Long l = this.yearlyPrice;
        if (l != null) {
            Long l2 = this.monthlyPrice;
            if (l2 != null) {
                if (l2.longValue() == 0) {
                    return;
                }
                Long l3 = this.yearlyPrice;
                long yearlyPriceValue = l3 != null ? l3.longValue() : 0L;
                Long l4 = this.monthlyPrice;
                long monthlyPriceValue = 12 * (l4 != null ? l4.longValue() : 0L);
                // For example, monthly 100 and yearly 960 give 12 × 100 = 1200 and (1200 − 960) ×
                // 100 / 1200 = 20. Long division truncates, so yearly 1000 gives 20000 / 1200 =
                // 16, not 17. The value is computed as a long and only then cast to int.
                int onePrice = (int) (((monthlyPriceValue - yearlyPriceValue) * 100) / monthlyPriceValue);
                CardItemBaseBinding cardItemBaseBinding = this.fragmentBinding;
                CardItemBaseBinding cardItemBaseBinding2 = null;
                if (cardItemBaseBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    cardItemBaseBinding = null;
                }
                // save_up_to is formatted with the percentage as its argument.
                cardItemBaseBinding.detailText10.setText(getString(R.string.save_up_to, Integer.valueOf(onePrice)));
                CardItemBaseBinding cardItemBaseBinding3 = this.fragmentBinding;
                if (cardItemBaseBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                } else {
                    cardItemBaseBinding2 = cardItemBaseBinding3;
                }
                // 0 is View.VISIBLE; the label is shown only on this path, after a percentage has
                // been written.
                cardItemBaseBinding2.detailText10.setVisibility(0);
                return;
            }
        }
    }

    private final void configureViews() {
        // getContext is null when the fragment is not attached, so a restore callback that runs
        // after detachment changes nothing.
        Context context = getContext();
        if (context != null) {
            CardItemBaseBinding cardItemBaseBinding = this.fragmentBinding;
            CardItemBaseBinding cardItemBaseBinding2 = null;
            if (cardItemBaseBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                cardItemBaseBinding = null;
            }
            // detailText5 and detailText4 get the selected-subscription colour in every locale.
            cardItemBaseBinding.detailText5.setTextColor(ContextCompat.getColor(context, R.color.colorSelectedSubscription));
            CardItemBaseBinding cardItemBaseBinding3 = this.fragmentBinding;
            if (cardItemBaseBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                cardItemBaseBinding3 = null;
            }
            cardItemBaseBinding3.detailText4.setTextColor(ContextCompat.getColor(context, R.color.colorSelectedSubscription));
            // For Cyrillic locales the layout switches: detailLayout is shown, detailRow2 opens an
            // external purchase page, and footerLayout, detailRow3 and detailRow1 are hidden. A
            // second run after restore only sets the same states and listener again.
            if (LocalizedValues.isCyrillicLocale()) {
                CardItemBaseBinding cardItemBaseBinding4 = this.fragmentBinding;
                if (cardItemBaseBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    cardItemBaseBinding4 = null;
                }
                cardItemBaseBinding4.detailLayout.setVisibility(0);
                CardItemBaseBinding cardItemBaseBinding5 = this.fragmentBinding;
                if (cardItemBaseBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    cardItemBaseBinding5 = null;
                }
                cardItemBaseBinding5.detailRow2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        SubscriptionFragment.onPurchaseSiteClick(SubscriptionFragment.this, view);
                    }
                });
                CardItemBaseBinding cardItemBaseBinding6 = this.fragmentBinding;
                if (cardItemBaseBinding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    cardItemBaseBinding6 = null;
                }
                // 8 is View.GONE, so the hidden views take up no space in the layout.
                cardItemBaseBinding6.footerLayout.setVisibility(8);
                CardItemBaseBinding cardItemBaseBinding7 = this.fragmentBinding;
                if (cardItemBaseBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                    cardItemBaseBinding7 = null;
                }
                cardItemBaseBinding7.detailRow3.setVisibility(8);
                CardItemBaseBinding cardItemBaseBinding8 = this.fragmentBinding;
                if (cardItemBaseBinding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
                } else {
                    cardItemBaseBinding2 = cardItemBaseBinding8;
                }
                cardItemBaseBinding2.detailRow1.setVisibility(8);
            }
        }
    }

    /**
     * Opens a fixed purchase page through Navigator, using the host activity as the context.
     */
    private static final void onPurchaseSiteClick(SubscriptionFragment subscriptionFragment, View v) {
        Intrinsics.checkNotNullParameter(subscriptionFragment, "this$0");
        Navigator.openUrl(subscriptionFragment.getMainActivity(), "https://purchase.example/");
    }
}
