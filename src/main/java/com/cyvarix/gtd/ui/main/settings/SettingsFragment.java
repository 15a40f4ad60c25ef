/*
 * Settings screen that inflates fragment_settings into a DialogHeaderBinding. It connects eight
 * clickable views to the paywall, to other settings screens through Navigator, or to the terms and
 * privacy URLs in a browser. updateLabels fills in the version text, the purchase button's
 * visibility and the theme name. It runs when the view is created and again on every onResume, so
 * a purchase or theme change made on another screen shows on return. The binding must be stored
 * before the listeners and labels use it.
 */
package com.cyvarix.gtd.ui.main.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.inapp.BillingDataSource;

import base.BaseFragment;
import app.databinding.DialogHeaderBinding;
import app.navigation.Navigator;
import app.settings.AppSettings;
import app.util.AppInfo;
import app.util.UiUtils;

/**
 * The settings fragment.
 */
public final class SettingsFragment extends BaseFragment {
   /**
    * Set in onCreateView and null until then; every use goes through getFragmentBinding.
    */
   public DialogHeaderBinding fragmentBinding;

   public SettingsFragment() {
   }

   /**
    * The binding must be a DialogHeaderBinding, or the cast throws. Each row (binding field = id:
    * bodyLayout = sync_button, footerLayout = general_setup_button, bottomLayout =
    * view_setup_button, contentLayout = color_theme_button) opens the screen it names.
    */
   private final void bindClickListeners(final ViewDataBinding binding) {
      DialogHeaderBinding settingsBinding = (DialogHeaderBinding) binding;
      // The action button opens the paywall; updateLabels hides it once premium is owned.
      settingsBinding.actionButton.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View it) {
            onPurchaseClick(SettingsFragment.this, it);
         }
      });
      // The footer row opens the account screen with a null second argument, as do all the
      // Navigator calls here.
      settingsBinding.footerRow.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View it) {
            onAccountClick(SettingsFragment.this, it);
         }
      });
      settingsBinding.bodyLayout.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View it) {
            onSyncSettingsClick(SettingsFragment.this, it);
         }
      });
      settingsBinding.footerLayout.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View it) {
            onGeneralSettingsClick(SettingsFragment.this, it);
         }
      });
      settingsBinding.bottomLayout.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View it) {
            onViewSettingsClick(SettingsFragment.this, it);
         }
      });
      settingsBinding.contentLayout.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View it) {
            onThemeSettingsClick(SettingsFragment.this, it);
         }
      });
      // The caption and subtitle texts open the terms and privacy URLs through openUrl.
      settingsBinding.captionText.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View it) {
            onTermsClick(SettingsFragment.this, it);
         }
      });
      settingsBinding.subtitleText.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View it) {
            onPrivacyClick(SettingsFragment.this, it);
         }
      });
   }

   /**
    * The click handlers are static and take the fragment explicitly, reaching the activity through
    * its inherited getMainActivity.
    */
   private static final void onPurchaseClick(SettingsFragment fragment, View it) {
      BillingDataSource.INSTANCE.showPaywall(fragment.getMainActivity());
   }

   private static final void onAccountClick(SettingsFragment fragment, View it) {
      Navigator.toAccount(fragment.getMainActivity(), null);
   }

   private static final void onGeneralSettingsClick(SettingsFragment fragment, View it) {
      Navigator.toSettingsGeneral(fragment.getMainActivity(), null);
   }

   private static final void onSyncSettingsClick(SettingsFragment fragment, View it) {
      Navigator.toSettingsSync(fragment.getMainActivity(), null);
   }

   private static final void onThemeSettingsClick(SettingsFragment fragment, View it) {
      Navigator.toSettingsTheme(fragment.getMainActivity(), null);
   }

   private static final void onViewSettingsClick(SettingsFragment fragment, View it) {
      Navigator.toSettingsView(fragment.getMainActivity(), null);
   }

   private static final void onTermsClick(SettingsFragment fragment, View it) {
      // The URLs come from string resources, so each locale can point to its own page.
      String url = fragment.getString(R.string.tos_url);
      fragment.openUrl(url);
   }

   private static final void onPrivacyClick(SettingsFragment fragment, View it) {
      String url = fragment.getString(R.string.privacy_policy_url);
      fragment.openUrl(url);
   }

   private final void updateLabels() {
      String version = AppInfo.getVersionName();
      this.getFragmentBinding().titleText.setText(this.getString(R.string.app_version, version));
      // 8 is View.GONE and 0 is View.VISIBLE: premium users lose the purchase button, and the
      // space it took up, entirely.
      this.getFragmentBinding().actionButton.setVisibility(BillingDataSource.INSTANCE.hasPremium() ? 8 : 0);
      // Shows the dark or light theme name according to the static AppSettings instance.
      this.getFragmentBinding().messageText.setText(this.getString(AppSettings.instance.isDarkTheme() ? R.string.theme_dark : R.string.theme_light));
   }

   private final void openUrl(String url) {
      try {
         // An ACTION_VIEW intent for the URL. If no app can open it, startActivity throws; the
         // catch then logs the error and shows the default error message in a short toast instead
         // of crashing.
         Intent browserIntent = new Intent("android.intent.action.VIEW");
         browserIntent.setData(Uri.parse(url));
         this.startActivity(browserIntent);
      } catch (Exception e) {
         e.printStackTrace();
         Toast.makeText(this.getContext(), this.getString(R.string.default_error_msg), Toast.LENGTH_SHORT).show();
      }

   }

   public final DialogHeaderBinding getFragmentBinding() {
      return this.fragmentBinding;
   }

   public final void setFragmentBinding(DialogHeaderBinding binding) {
      this.fragmentBinding = binding;
   }

   /**
    * Runs after onCreateView, so the binding is already set when the toolbar and app bar are
    * styled.
    */
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.getMainActivity().setupToolbar(this.getFragmentBinding().toolbar);
      // Same rule as the method screen: colorPrimary in dark theme, otherwise the theme's
      // colorAccent.
      this.getFragmentBinding().appBar.setBackgroundColor(this.getAppStorage().isDarkTheme() ? ContextCompat.getColor(this.requireContext(), R.color.colorPrimary) : UiUtils.resolveThemeAttribute(this.requireContext(), R.attr.colorAccent));
      this.getFragmentBinding().toolbar.setTitle(R.string.settings);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The layout must produce a DialogHeaderBinding, or the cast that follows throws a
      // ClassCastException.
      ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
      // Stored before the next two calls, because updateLabels reads the binding back through the
      // getter.
      this.setFragmentBinding((DialogHeaderBinding) binding);
      this.bindClickListeners(binding);
      this.updateLabels();
      View root = this.getFragmentBinding().getRoot();
      return root;
   }

   @Override
   public void onResume() {
      // Refreshes the version, premium and theme labels each time the screen returns to the
      // foreground.
      super.onResume();
      this.updateLabels();
   }
}
