/*
 * Shows a web page in a WebView, taking the URL and title from the "extra:url" and "extra:title"
 * arguments. onCreateView inflates the binding, enables JavaScript, shows the loader and starts
 * the load. Its WebViewClient hides the loader when a page finishes, restyles bundled method
 * pages, keeps http and https links inside the WebView and hands every other scheme to an
 * ACTION_VIEW intent. onActivityCreated then sets up the toolbar and app bar colour, using the
 * binding that onCreateView created earlier in the lifecycle.
 */
package com.cyvarix.gtd.ui.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.MainActivity;

import app.di.Injectable;
import app.databinding.WebViewBinding;
import kotlin.text.StringsKt;
import app.settings.AppSettings;
import app.util.UiUtils;

public final class BrowserFragment extends Fragment implements Injectable {
    public static final Companion companion = new Companion();
    public MainActivity mainActivity;
    public AppSettings appStorage;

    private WebViewBinding fragmentBinding;
    private String title;

    /**
     * hideLoader and showLoader are mirror images: exactly one of the indicator and the WebView is
     * visible after either call.
     */
    private void hideLoader() {
        fragmentBinding.pacmanIndicator.stop();
        fragmentBinding.pacmanIndicator.setVisibility(View.GONE);
        fragmentBinding.webView.setVisibility(View.VISIBLE);
    }

    private void showLoader() {
        fragmentBinding.pacmanIndicator.setVisibility(View.VISIBLE);
        fragmentBinding.pacmanIndicator.start();
        fragmentBinding.webView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity mainActivity = getMainActivity();
        mainActivity.setupToolbar(fragmentBinding.toolbar);
        View appBar = fragmentBinding.appBar;
        // A dark theme takes the colorPrimary resource. Otherwise the colorAccent attribute is
        // resolved from the current theme.
        appBar.setBackgroundColor(getAppStorage().isDarkTheme()
                ? ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                : UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_browser, container, false);
        fragmentBinding = (WebViewBinding) binding;

        // With no arguments, nothing is loaded and no client or settings are applied, so only the
        // empty layout is shown.
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("extra:title");
            String url = args.getString("extra:url");

            WebSettings webSettings = fragmentBinding.webView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            // A null URL skips both the loader and the load, so the WebView stays hidden only if
            // the layout hides it.
            if (url != null) {
                showLoader();
                fragmentBinding.webView.loadUrl(url);
            }
            fragmentBinding.webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(@NonNull WebView view, @NonNull String browserUrl) {
                    // This runs for every finished page, including pages reached by following
                    // links, so the loader is hidden each time.
                    hideLoader();
                    // Bundled method pages get their links tinted with the theme accent.
                    if (StringsKt.startsWith(browserUrl, "file:///android_asset/method/", false)) {
                        Context context = getContext();
                        if (context == null) {
                            return;
                        }
                        int accentColor = UiUtils.resolveThemeAttribute(context, R.attr.colorAccent);
                        // Masking drops the alpha byte so CSS gets six hex digits. For example,
                        // 0xFF3F51B5 becomes 0x3F51B5 and formats as "#3F51B5".
                        String hexColor = String.format("#%06X", accentColor & 0xFFFFFF);

                        String linkColorStyle = String.format("a { color: %s; }", hexColor);
                        // The CSS is spliced into a single-quoted JavaScript string. This works
                        // because the rule it builds contains no quotes.
                        String js = "var style = document.createElement('style'); style.innerHTML = '" + linkColorStyle + "'; document.head.appendChild(style);";
                        // Posting defers the script to the view's message queue, after the current
                        // callback returns.
                        view.post(() -> view.evaluateJavascript(js, null));

                        // In a dark theme, body, h1 and h2 elements get an inline light-grey text
                        // colour so they stay readable.
                        if (getAppStorage().isDarkTheme()) {
                            view.post(() -> {
                                String light = "#F5F5F5";
                                view.evaluateJavascript("var bodyElements=document.getElementsByTagName('body'); for (var i = 0;i<bodyElements.length; i++) {bodyElements[i].style.color='" + light + "';};", null);
                                view.evaluateJavascript("var h1Elements=document.getElementsByTagName('h1'); for (var i = 0;i<h1Elements.length; i++) {h1Elements[i].style.color='" + light + "';};", null);
                                view.evaluateJavascript("var h2Elements=document.getElementsByTagName('h2'); for (var i = 0;i<h2Elements.length; i++) {h2Elements[i].style.color='" + light + "';};", null);
                            });
                        }
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
                    Log.i("WebView", "Attempting to load URL: " + url);

                    if (StringsKt.startsWith(url, "http://", false)
                            || StringsKt.startsWith(url, "https://", false)) {
                        view.loadUrl(url);
                        return true;
                    } else {
                        // Schemes such as mailto: or tel: go to an external app. If no activity
                        // can handle the intent, the exception is only logged. True is returned
                        // either way, so the WebView never tries to load such a URL itself.
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                            view.getContext().startActivity(intent);
                        } catch (Exception e) {
                            Log.i("WebView", "shouldOverrideUrlLoading Exception:" + e);
                        }
                        return true;
                    }
                }
            });
            // The layout behind the WebView shows through.
            fragmentBinding.webView.setBackgroundColor(Color.TRANSPARENT);
        }
        return fragmentBinding.getRoot();
    }

    /**
     * Returns the settings object that the theme checks in this fragment rely on. It must be
     * assigned before onActivityCreated runs.
     */
    public final AppSettings getAppStorage() {
        return appStorage;
    }

    public final MainActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * Holds no members. The private constructor leaves the static companion field as its only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
