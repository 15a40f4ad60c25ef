/*
 * Shows the sync switch and a last-sync status line. While the fragment is resumed, status comes
 * in two ways: as a SyncManager listener through onStarted and onFinished, and through a broadcast
 * receiver for "broadcast_sync". Both are registered in onResume and removed in onPause. A user
 * tap on the switch stores the setting and calls syncIfStale on the sync manager, but only when
 * logged in; without a login the user is sent to the account screen.
 */
package com.cyvarix.gtd.ui.main.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.MainActivity;

import app.databinding.SyncSettingsBinding;
import app.settings.AppSettings;
import app.sync.SyncManager;
import app.util.DateUtils;
import app.util.HtmlUtils;
import app.util.Logger;
import app.util.UiUtils;

import app.navigation.Navigator;
import base.BaseFragment;

import java.util.Arrays;

public final class SettingsSyncFragment extends BaseFragment implements SyncManager.SyncListener {
   private SyncSettingsBinding binding;
   /**
    * Created once per fragment and registered and unregistered on each resume and pause.
    */
   private BroadcastReceiver syncReceiver;

   public SettingsSyncFragment() {
      this.syncReceiver = new SyncEventReceiver();
   }

   private final CompoundButton.OnCheckedChangeListener createSwitchListener() {
      SettingsSyncFragment fragment = this;
      // Binds this fragment into the lambda so the static handler can reach its binding and
      // storage.
      return (button, checked) -> onSyncSwitchChanged(fragment, button, checked);
   }

   private static final void onSyncSwitchChanged(SettingsSyncFragment fragment, CompoundButton buttonView, boolean isChecked) {
      // only react to changes made by the user
      if (buttonView.isPressed()) {
         // Without login, the switch is forced back off and the account screen opens for signing in. The stored sync
         // setting is not changed.
         if (fragment.getAppStorage().isLoggedIn()) {
            fragment.setSyncEnabled(isChecked);
         } else {
            fragment.binding.syncSwitch.setChecked(false);
            Navigator.toAccount(fragment.getMainActivity(), null);
         }
      }
   }

   private static final void onLearnMoreClick(SettingsSyncFragment fragment, View view) {
      String link = fragment.getString(R.string.learn_more_sync);
      Navigator.toWebView(fragment.getMainActivity(), link);
   }

   /**
    * Does nothing when no activity is attached. Otherwise it shows the started text while a sync
    * runs, or the stored last-sync time through onFinished(-1).
    */
   private final void refreshSyncState() {
      if (this.getMainActivity() == null) {
         return;
      }
      if (this.getSyncManager().isSyncing()) {
         this.onStarted();
      } else {
         this.onFinished(-1);
      }
   }

   /**
    * Runs on resume so the switch matches storage after returning from the account screen; the
    * listener ignores this change because the switch is not pressed.
    */
   private final void restoreSwitch() {
      boolean enabled = this.getAppStorage().isSyncEnabled();
      binding.syncSwitch.setChecked(enabled);
   }

   private final void setSyncEnabled(boolean enabled) {
      Logger.debug("checkbox", "Sync state changed [%s]", enabled);
      this.getAppStorage().setSyncEnabled(enabled);
      // The new state is passed to syncIfStale right after it is stored.
      this.getSyncManager().syncIfStale(enabled);
   }

   private final void setupViews() {
      MainActivity mainActivity = this.getMainActivity();
      mainActivity.setupToolbar(binding.toolbar);
      binding.toolbar.setTitle(R.string.sync_settings);
      View appBar = binding.appBar;
      int color;
      if (this.getAppStorage().isDarkTheme()) {
         color = ContextCompat.getColor(this.requireContext(), R.color.colorPrimary);
      } else {
         Context context = this.requireContext();
         color = UiUtils.resolveThemeAttribute(context, R.attr.colorAccent);
      }

      appBar.setBackgroundColor(color);
      String learnMore = this.getString(R.string.learn_more);
      int accentColor = UiUtils.resolveThemeAttribute(this.getMainActivity(), R.attr.colorAccent);
      // The mask 16777215 keeps the low 24 bits and drops alpha, so %06X gives six hex digits: the
      // color 0xFFFF4081 becomes "#FF4081".
      String hexColor = String.format("#%06X", Arrays.copyOf(new Object[]{accentColor & 16777215}, 1));
      // The accent-colored learn-more text is put into the sync description string, and the result
      // is parsed as HTML.
      binding.syncLearnMore.setText(HtmlUtils.fromHtml(this.getString(R.string.sync_description, "<font color=\"" + hexColor + "\">" + learnMore + "</font>")));
      SettingsSyncFragment fragment = this;
      binding.syncLearnMore.setOnClickListener(view -> onLearnMoreClick(fragment, view));
      // The switch is set before its listener is attached, so the starting value does not count as
      // a user change.
      binding.syncSwitch.setChecked(this.getAppStorage().isSyncEnabled());
      binding.syncSwitch.setOnCheckedChangeListener(this.createSwitchListener());
   }

   @Override
   public void onFinished(int status) {
      String text;
      // Status 10 or -1 shows the stored last-sync time, status 0 shows the current time, and any
      // other status leaves the text as it was.
      if (status != 10 && status != -1) {
         if (status == 0) {
            // Status 0 stamps the current time and does not read the stored time.
            long now = DateUtils.now();
            String label = binding.getRoot().getContext().getResources().getString(R.string.last_sync);
            DateUtils dateUtils = DateUtils.INSTANCE;
            text = label + ": " + dateUtils.formatDateTime(now, binding.syncStatusText.getContext());
            binding.syncStatusText.setText(text);
         }
      } else {
         long lastSyncTime = AppSettings.instance.getLastSyncTime();
         // A stored time of -1 shows the not-synced text instead of a date.
         if (lastSyncTime == -1L) {
            binding.syncStatusText.setText(R.string.not_synced);
         } else {
            String label = binding.getRoot().getContext().getResources().getString(R.string.last_sync);
            DateUtils dateUtils = DateUtils.INSTANCE;
            text = label + ": " + dateUtils.formatDateTime(lastSyncTime, binding.syncStatusText.getContext());
            binding.syncStatusText.setText(text);
         }
      }
   }

   @Override
   public void onStarted() {
      binding.syncStatusText.setText(R.string.sync_started);
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      this.setupViews();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.binding = (SyncSettingsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_settings_sync, container, false);
      return this.binding.getRoot();
   }

   @Override
   public void onPause() {
      super.onPause();

      // Unregistering throws if the receiver is not registered; the exception is printed so that
      // the listener below is still removed.
      try {
         this.getMainActivity().unregisterReceiver(this.syncReceiver);
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.getSyncManager().removeListener(this);
   }

   @Override
   public void onResume() {
      super.onResume();
      // The state is read at once, so the text is current even if no event arrives.
      this.refreshSyncState();
      // flag 4: receiver is not exported
      ContextCompat.registerReceiver(this.getMainActivity(), this.syncReceiver, new IntentFilter("broadcast_sync"), 4);
      this.getSyncManager().addListener(this);
      this.restoreSwitch();
   }

   private final class SyncEventReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         // A missing extra gives -1, which matches no case and is ignored. Event 10 reads the
         // manager's state again, 11 shows the stored last-sync time and 12 shows the started
         // text.
         switch (intent.getIntExtra("extra:syncEvent", -1)) {
         case 10:
            SettingsSyncFragment.this.refreshSyncState();
            break;
         case 11:
            SettingsSyncFragment.this.onFinished(-1);
            break;
         case 12:
            SettingsSyncFragment.this.onStarted();
            break;
         default:
            break;
         }
      }
   }
}
