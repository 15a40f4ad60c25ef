/*
 * Exposes the subscription screen's views as public final fields, so the fragment can fill in
 * prices, hide offers and attach clicks without looking views up. Each layout variant has a
 * concrete binding that collects its views and hands them to the protected constructor. That
 * constructor stores each view after the ViewDataBinding setup. Several field names differ from
 * the layout ids, so the class comment is the map from field to view.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Views of fragment_subscription, in the order of their ids. Fields that SubscriptionFragment uses
 * carry its names: detailRow6/footerRow are the monthly/yearly subscription rows (ids
 * subscriptionMonthly/subscriptionYearly, inside footerLayout = subscriptionType), detailRow4/5 the
 * lifetime offers for all platforms/one platform, detailText1/4/3 and titleText their prices,
 * detailText5 the yearly title, detailText10 the saving, valueText the close button, detailLayout
 * (premium_buy) with detailRow2 the purchase-site block, detailRow1 and detailRow3 the subscription
 * header and the lifetime block. The layout variants without a guideline, arrow or second buy
 * header pass null for them.
 */
public abstract class CardItemBaseBinding extends ViewDataBinding {

    public final AppCompatTextView titleText;
    /**
     * May be null, as the class comment says, so check it before setting visibility or listeners.
     */
    public final AppCompatImageView arrow;
    public final MaterialCardView banner;
    public final ConstraintLayout benefits;
    /**
     * Declared as a plain TextView rather than the AppCompat type used for the other texts, so
     * only TextView methods are available on it without a cast.
     */
    public final TextView valueText;
    /**
     * Typed only as View, so the field gives no access to guideline-specific properties. In
     * variants without a guideline it is null, so every use needs a null check first.
     */
    public final View guideline;
    public final LinearLayout rowLayout;
    public final AppCompatTextView detailText1;
    public final AppCompatTextView oneMonthTitle;
    public final AppCompatTextView detailText3;
    public final AppCompatTextView detailText4;
    public final AppCompatTextView detailText5;
    public final AppCompatTextView premiumBenefit1Tip;
    public final AppCompatTextView premiumBenefit2Tip;
    public final FrameLayout premiumBenefit3;
    public final AppCompatTextView premiumBenefit3Tip;
    public final AppCompatTextView premiumBenefit4Tip;
    public final LinearLayout premiumBenefitsTips;
    public final ConstraintLayout detailLayout;
    public final LinearLayout detailRow2;
    public final MaterialTextView premiumBuyHeader;
    /**
     * Null in variants with a single buy header, so unlike premiumBuyHeader it must be checked
     * before use.
     */
    public final MaterialTextView premiumBuyHeader2;
    public final LinearLayout detailRow3;
    public final MaterialTextView premiumLifetime;
    public final LinearLayout detailRow4;
    public final LinearLayout detailRow5;
    /**
     * Despite the row name this is a MaterialTextView holding the subscription header text, not a
     * container. Child views cannot be added to it.
     */
    public final MaterialTextView detailRow1;
    public final MaterialTextView premiumTitle;
    public final AppCompatTextView detailText10;
    /**
     * This monthly row and footerRow, the yearly row, are both LinearLayouts. If they are swapped
     * in the constructor, the two subscriptions are shown and clicked the wrong way round with no
     * error.
     */
    public final LinearLayout detailRow6;
    public final ConstraintLayout footerLayout;
    public final LinearLayout footerRow;

    /**
     * The parameters run in the same order as the fields. Long stretches of them share a type:
     * five AppCompatTextView price and title texts, four benefit tips, and several LinearLayout
     * rows. A subclass that passes a view into the wrong slot compiles and runs but puts a price
     * or click target on the wrong view, so each argument must match the field named in the class
     * comment.
     */
    protected CardItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView titleText,
            AppCompatImageView arrow,
            MaterialCardView banner,
            ConstraintLayout benefits,
            TextView valueText,
            View guideline,
            LinearLayout rowLayout,
            AppCompatTextView detailText1,
            AppCompatTextView oneMonthTitle,
            AppCompatTextView detailText3,
            AppCompatTextView detailText4,
            AppCompatTextView detailText5,
            AppCompatTextView premiumBenefit1Tip,
            AppCompatTextView premiumBenefit2Tip,
            FrameLayout premiumBenefit3,
            AppCompatTextView premiumBenefit3Tip,
            AppCompatTextView premiumBenefit4Tip,
            LinearLayout premiumBenefitsTips,
            ConstraintLayout detailLayout,
            LinearLayout detailRow2,
            MaterialTextView premiumBuyHeader,
            MaterialTextView premiumBuyHeader2,
            LinearLayout detailRow3,
            MaterialTextView premiumLifetime,
            LinearLayout detailRow4,
            LinearLayout detailRow5,
            MaterialTextView detailRow1,
            MaterialTextView premiumTitle,
            AppCompatTextView detailText10,
            LinearLayout detailRow6,
            ConstraintLayout footerLayout,
            LinearLayout footerRow) {
        // ViewDataBinding must be set up with the component, root and observable-field count
        // before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.arrow = arrow;
        this.banner = banner;
        this.benefits = benefits;
        this.valueText = valueText;
        this.guideline = guideline;
        this.rowLayout = rowLayout;
        this.detailText1 = detailText1;
        this.oneMonthTitle = oneMonthTitle;
        this.detailText3 = detailText3;
        this.detailText4 = detailText4;
        this.detailText5 = detailText5;
        this.premiumBenefit1Tip = premiumBenefit1Tip;
        this.premiumBenefit2Tip = premiumBenefit2Tip;
        this.premiumBenefit3 = premiumBenefit3;
        this.premiumBenefit3Tip = premiumBenefit3Tip;
        this.premiumBenefit4Tip = premiumBenefit4Tip;
        this.premiumBenefitsTips = premiumBenefitsTips;
        this.detailLayout = detailLayout;
        this.detailRow2 = detailRow2;
        this.premiumBuyHeader = premiumBuyHeader;
        this.premiumBuyHeader2 = premiumBuyHeader2;
        this.detailRow3 = detailRow3;
        this.premiumLifetime = premiumLifetime;
        this.detailRow4 = detailRow4;
        this.detailRow5 = detailRow5;
        this.detailRow1 = detailRow1;
        this.premiumTitle = premiumTitle;
        this.detailText10 = detailText10;
        this.detailRow6 = detailRow6;
        this.footerLayout = footerLayout;
        this.footerRow = footerRow;
    }
}
