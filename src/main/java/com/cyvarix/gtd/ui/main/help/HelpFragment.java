/*
 * Shows the help screen. onCreateView inflates the layout and wires each link row or icon to log
 * an analytics event, then open a URL or a bug-report email. It also hides optional items
 * according to boolean resources. onActivityCreated then marks the help item in the activity
 * navigation and styles the toolbar. Both steps share fragmentBinding, so onCreateView must run
 * first. The three public collaborator fields are read through getters with no null check, so they
 * must be set before the activity callback or any click.
 */
package com.cyvarix.gtd.ui.main.help;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.MainActivity;
import com.cyvarix.gtd.ui.main.NavigationFragment;

import analytics.Analytics;

import app.settings.AppSettings;

import app.databinding.AboutBindingBase;

import app.di.Injectable;

import app.util.UiUtils;

import app.util.AppInfo;

public final class HelpFragment extends Fragment
	implements Injectable
{
	/**
	 * Nothing in this class assigns these three fields, so each getter returns whatever was set
	 * from outside, including null.
	 */
	public AppSettings appStorage;
	public MainActivity mainActivity;
	public Analytics analyticsManager;

	/**
	 * Set in onCreateView and read afterwards by onActivityCreated and by every click handler.
	 */
	private AboutBindingBase fragmentBinding;

	public HelpFragment()
	{
		// Required empty public constructor
	}

	@Override public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		MainActivity mainActivity = getMainActivity();
		mainActivity.setNavigation(NavigationFragment.NavigationItem.HELP);
		mainActivity.setupToolbar(fragmentBinding.toolbar);

		// In the dark theme the bar uses the fixed primary color; otherwise the accent color is
		// resolved from the current theme, so it follows whichever theme is applied.
		fragmentBinding.appBar.setBackgroundColor(
			getAppStorage().isDarkTheme() ? ContextCompat.getColor(requireContext(), R.color.colorPrimary) : UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent));

		fragmentBinding.toolbar.setTitle(R.string.help);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_help, container, false);

		// Обработчики кликов
		setupClickListeners();

		// Настройка видимости элементов из ресурсов
		bindInfoItems();

		return fragmentBinding.getRoot();
	}

	/**
	 * Each flag comes from a boolean resource, so visibility can vary by resource qualifier
	 * without code changes, and GONE also frees the item's space. The telegram flag drives vkIcon
	 * and the vk flag drives telegramIcon, which matches setupClickListeners, where vkIcon opens
	 * the telegram URI and telegramIcon the vk one.
	 */
	private void bindInfoItems()
	{
		Resources resources = getResources();
		// Блог
		fragmentBinding.proPlatformLayout.setVisibility(resources.getBoolean(R.bool.blog_info_item_visible) ? View.VISIBLE : View.GONE);
		// telegram
		fragmentBinding.vkIcon.setVisibility(resources.getBoolean(R.bool.telegram_info_item_visible) ? View.VISIBLE : View.GONE);
		// vk
		fragmentBinding.telegramIcon.setVisibility(resources.getBoolean(R.bool.vk_info_item_visible) ? View.VISIBLE : View.GONE);
		// instagram
		fragmentBinding.instagramIcon.setVisibility(resources.getBoolean(R.bool.inst_visibility) ? View.VISIBLE : View.GONE);

		// The version name from AppInfo fills the single placeholder of the app_version format
		// string.
		fragmentBinding.versionText.setText(getString(R.string.app_version, AppInfo.getVersionName()));
	}

	/**
	 * Every handler logs its event before opening, so the event is recorded even when no app can
	 * handle the link.
	 */
	private void setupClickListeners()
	{
		fragmentBinding.webLayout.setOnClickListener(view -> {
			getAnalyticsManager().logEvent("open cc mobi");
			openUrl(getString(R.string.site_url));
		});
		fragmentBinding.facebookIcon.setOnClickListener(view -> {
			getAnalyticsManager().logEvent("open facebook");
			openUrl(getString(R.string.facebook_uri));
		});
		fragmentBinding.twitterIcon.setOnClickListener(view -> {
			getAnalyticsManager().logEvent("open twitter");
			openUrl(getString(R.string.twitter_uri));
		});
		fragmentBinding.instagramIcon.setOnClickListener(view -> {
			getAnalyticsManager().logEvent("open instagram");
			openUrl(getString(R.string.instagramm_uri));
		});
		fragmentBinding.reportLayout.setOnClickListener(view -> {
			getAnalyticsManager().logEvent("report bug");
			sendBugReport();
		});
		fragmentBinding.reviewLayout.setOnClickListener(view -> {
			getAnalyticsManager().logEvent("open review");
			// A Google Play build opens the Play review link; any other build gets the AppGallery
			// one.
			if(AppInfo.isGooglePlayBuild())
			{
				openUrl(getString(R.string.review_url_google_play));
			}
			else
			{
				openUrl(getString(R.string.review_url_app_gallery));
			}
		});
		fragmentBinding.proPlatformLayout.setOnClickListener(view -> {
			getAnalyticsManager().logEvent("open pro platform");
			openUrl(getString(R.string.blog_url));
		});
		fragmentBinding.subscribeLayout.setOnClickListener(view -> {
			getAnalyticsManager().logEvent("subscribe");
			openUrl(getResources().getString(R.string.subscribe_url));
		});
		fragmentBinding.telegramIcon.setOnClickListener(view -> {
			getAnalyticsManager().logEvent("open vk");
			openUrl(getString(R.string.vkontakte_uri));
		});
		fragmentBinding.vkIcon.setOnClickListener(view -> {
			getAnalyticsManager().logEvent("open telegram");
			openUrl(getString(R.string.telegram_uri));
		});
	}

	/**
	 * Any exception from parsing or starting the activity, such as no installed app handling the
	 * URL, is caught and shown as a generic error toast instead of ending the app.
	 */
	private void openUrl(String url)
	{
		try
		{
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(url));
			startActivity(browserIntent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Toast.makeText(getContext(), getString(R.string.default_error_msg), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Concatenates two builders into mailto:<support address>?subject=…. The first builder
	 * supplies the scheme and the opaque address, and the second supplies only an encoded query.
	 * For example, version 3.0 gives the subject "Chaos Control for Android ver.3.0" with its
	 * spaces encoded. ACTION_SENDTO with a mailto URI targets mail apps, and a failure to start
	 * the chooser is swallowed without feedback.
	 */
	private void sendBugReport()
	{
		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.scheme("mailto");
		uriBuilder.opaquePart(getString(R.string.support_email));
		Uri.Builder mailBuilder = new Uri.Builder();
		mailBuilder.appendQueryParameter("subject", "Chaos Control for Android ver." + AppInfo.getVersionName());

		Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(uriBuilder.toString() + mailBuilder));
		try
		{
			startActivity(Intent.createChooser(emailIntent, getString(R.string.report_bug)));
		}
		catch(Exception ignored) {}
	}

	public Analytics getAnalyticsManager() { return analyticsManager; }
	public AppSettings getAppStorage() { return appStorage; }
	public MainActivity getMainActivity() { return mainActivity; }
}
