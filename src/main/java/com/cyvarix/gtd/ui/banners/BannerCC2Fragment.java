/*
 * Builds a banner screen whose text shows a localized product name on a yellow background, and
 * wires four buttons to analytics calls. onCreateView inflates the binding, stores it through
 * setFragmentBinding, styles the text and attaches listeners. Every later access to the views goes
 * through getFragmentBinding, which needs that stored binding.
 */
package com.cyvarix.gtd.ui.banners;

import bindings.FragmentBannerCc2Binding;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import host.BannerHost;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.MainActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import utils.BannerAnalytics;
import utils.LocaleUtils;

import presenters.BannerPresenter;

public final class BannerCC2Fragment extends Fragment implements BannerHost {
    /**
     * Shared companion instance; it carries no state and its marker constructor only delegates to
     * the private one.
     */
    public static final Companion Companion = new Companion(null);
    public MainActivity activity;
    /**
     * Null until onCreateView stores the inflated binding, so getFragmentBinding must not run
     * before then.
     */
    public FragmentBannerCc2Binding fragmentBinding;
    public BannerPresenter presenter;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        String str;
        // Passes false for attachToRoot because the fragment framework adds the returned root view
        // to the container itself.
        FragmentBannerCc2Binding inflate = FragmentBannerCc2Binding.inflate(layoutInflater, viewGroup, false);
        setFragmentBinding(inflate);
        // The name must match the language of cc2_banner_text_1 word for word, because indexOf
        // below searches for it case-sensitively.
        if (LocaleUtils.isRussianLocale()) {
            str = "Хаос-контроля";
        } else {
            str = "Chaos Control";
        }
        int parseColor = Color.parseColor("#000000");
        int parseColor2 = Color.parseColor("#FFC700");
        SpannableString spannableString = new SpannableString(getString(R.string.cc2_banner_text_1));
        // Highlight the product name together with one character on each side
        int start = StringsKt.indexOf(spannableString, str, 0, false) - 1;
        // The exclusive end is the name's index plus its length. Example: "Chaos Control" (13
        // chars) found at index 10 gives start 9 and end 23, covering the character before the
        // name and the whole name.
        int length = str.length() + start + 1;
        // Text inserted at either edge does not get the
        // highlight.
        spannableString.setSpan(new BackgroundColorSpan(parseColor2), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans use the same range, so the highlighted characters show black text on the
        // yellow background.
        spannableString.setSpan(new ForegroundColorSpan(parseColor), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getFragmentBinding().bannerText.setText(spannableString);
        // Each listener only reports an analytics event; none of the four closes or navigates away
        // from the banner.
        getFragmentBinding().buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View buttonOkView) {
                BannerCC2Fragment.onButton1Click(buttonOkView);
            }
        });
        getFragmentBinding().buttonSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View buttonSkipView) {
                BannerCC2Fragment.onButton2Click(buttonSkipView);
            }
        });
        getFragmentBinding().buttonIos.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View buttonIosView) {
                BannerCC2Fragment.onButton3Click(buttonIosView);
            }
        });
        getFragmentBinding().buttonLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View buttonLaterView) {
                BannerCC2Fragment.onButton4Click(buttonLaterView);
            }
        });
        View root = getFragmentBinding().getRoot();
        return root;
    }

    private static final void onButton1Click(View view) {
        BannerAnalytics.trackFirstButton();
    }

    private static final void onButton2Click(View view) {
        BannerAnalytics.trackSecondButton();
    }

    /**
     * Reports the same event as buttonOk, so the two buttons are not told apart in analytics.
     */
    private static final void onButton3Click(View view) {
        BannerAnalytics.trackFirstButton();
    }

    private static final void onButton4Click(View view) {
        BannerAnalytics.trackFourthButton();
    }

    public final FragmentBannerCc2Binding getFragmentBinding() {
        FragmentBannerCc2Binding fragmentBannerCc2Binding = this.fragmentBinding;
        if (fragmentBannerCc2Binding != null) {
            return fragmentBannerCc2Binding;
        }
        // This call throws when the binding was never set, so the following return is never
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
        return null;
    }

    public final void setFragmentBinding(FragmentBannerCc2Binding fragmentBannerCc2Binding) {
        this.fragmentBinding = fragmentBannerCc2Binding;
    }
}
