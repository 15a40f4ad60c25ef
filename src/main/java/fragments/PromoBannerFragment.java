/*
 * Shows a promotional banner. onCreateView inflates the layout, stores the binding, gives one
 * fixed word in the text a colored background, and wires a single button that opens a purchase
 * page through Navigator. PromoBannerFragmentFields sets the activity used for navigation from
 * outside, and getMainActivity throws if that has not happened by the time the button is clicked.
 */
package fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.ui.MainActivity;

import kotlin.text.StringsKt;
import app.databinding.BannerPromoBinding;
import app.di.Injectable;
import app.navigation.Navigator;
import kotlin.jvm.internal.Intrinsics;

public final class PromoBannerFragment extends Fragment implements Injectable {
    public MainActivity mainActivity;
    public BannerPromoBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BannerPromoBinding binding = BannerPromoBinding.inflate(inflater, container, false);
        setBinding(binding);

        String highlightColor = "#FFAB40";
        SpannableString text = new SpannableString(getString(R.string.banner_promo_text));
        final String highlightText = "WELCOME";
        // Unlike the course banner, the span covers exactly the word: at index 5 it runs from 5 up
        // to 12 exclusive. The string resource must contain the word, since otherwise indexOf
        // returns -1 and that becomes the span start.
        final int startIndex = StringsKt.indexOf(text, highlightText, 0, false);
        text.setSpan(new BackgroundColorSpan(Color.parseColor(highlightColor)), startIndex, startIndex + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getBinding().promoText.setText(text);

        getBinding().moreButton.setOnClickListener(view -> {
            openPurchaseSite(view);
        });
        View root = getBinding().getRoot();
        return root;
    }

    private final void openPurchaseSite(View view) {
        Navigator.openUrl(getMainActivity(), "https://purchase.planner.example/");
    }

    public final void setBinding(BannerPromoBinding bannerPromoBinding) {
        this.binding = bannerPromoBinding;
    }

    public final MainActivity getMainActivity() {
        MainActivity mainActivity = this.mainActivity;
        if(mainActivity != null) {
            return mainActivity;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
        return null;
    }

    /**
     * Throws while setBinding has not run, which is why onCreateView calls setBinding before any
     * getBinding.
     */
    public final BannerPromoBinding getBinding() {
        BannerPromoBinding bannerPromoBinding = this.binding;
        if(bannerPromoBinding != null) {
            return bannerPromoBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fragmentBinding");
        return null;
    }
}
