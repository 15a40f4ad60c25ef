/*
 * Holds six banner views as public final fields: a MaterialCardView, a LinearLayout and four text
 * views. Static inflate methods build the binding for the fragment_banner_webinar layout. The
 * three-argument inflate forwards to the four-argument one, which hands layout inflation and
 * binding creation to ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.cyvarix.gtd.R;

public abstract class WebinarBannerBinding extends ViewDataBinding {
    @NonNull
    public final MaterialCardView bannerCard;
    @NonNull
    public final TextView btnMore;
    @NonNull
    public final LinearLayout webinarRoot;
    @NonNull
    public final TextView webinarTitle;
    @NonNull
    public final TextView webinarName1;
    @NonNull
    public final TextView webinarName2;

    /**
     * WebinarBannerBindingImpl passes slot 0 of its mapped array as webinarRoot and the other five
     * slots as the remaining views.
     */
    protected WebinarBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        MaterialCardView bannerCard, TextView btnMore, LinearLayout webinarRoot,
        TextView webinarTitle, TextView webinarName1, TextView webinarName2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerCard = bannerCard;
        this.btnMore = btnMore;
        this.webinarRoot = webinarRoot;
        this.webinarTitle = webinarTitle;
        this.webinarName1 = webinarName1;
        this.webinarName2 = webinarName2;
    }

    /**
     * Uses the default binding component.
     */
    @NonNull
    public static WebinarBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WebinarBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        // When attachToRoot is true the inflated layout is added to root. The component, which may
        // be null, is passed on to the new binding.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_banner_webinar, root, attachToRoot, component);
    }
}
