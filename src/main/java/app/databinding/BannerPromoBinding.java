/*
 * Holds typed references to the five views of the fragment_banner_promo layout and offers two
 * static ways to inflate it. A concrete subclass supplies the views through the protected
 * constructor, and the final fields never change after that. inflate fills in the default binding
 * component and passes the call to inflateWithParent. inflateWithParent inflates the layout
 * through ViewDataBinding.inflateInternal and casts the result.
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

/**
 * A data binding class that should handle {@code R.layout.fragment_banner_promo}.
 */
public abstract class BannerPromoBinding extends ViewDataBinding {

    @NonNull
    public final TextView promoText;
    @NonNull
    public final TextView moreButton;
    @NonNull
    public final TextView premiumText;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final MaterialCardView bannerCard;

    /**
     * Parameter order differs from field order: the fourth argument is the root LinearLayout. A
     * subclass passing views by position must match this list, not the field list.
     */
    protected BannerPromoBinding(Object obj, View view, int localFieldCount
            , MaterialCardView card
            , TextView promoText
            , TextView moreButton
            , LinearLayout rootLayout
            , TextView premiumText
    ) {
        super(obj, view, localFieldCount);
        this.bannerCard = card;
        this.promoText = promoText;
        this.moreButton = moreButton;
        this.rootLayout = rootLayout;
        this.premiumText = premiumText;
    }

    @NonNull
    public static BannerPromoBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attach,
                                             @Nullable Object component) {
        // The cast throws ClassCastException if inflateInternal returns a binding of another type.
        // With a null parent the attach flag has no effect.
        return (BannerPromoBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_banner_promo, parent, attach, component);
    }

    /**
     * Shorthand for inflateWithParent with the default binding component.
     */
    @NonNull
    public static BannerPromoBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attach) {
        return inflateWithParent(inflater, parent, attach, DataBindingUtil.getDefaultComponent());
    }
}
