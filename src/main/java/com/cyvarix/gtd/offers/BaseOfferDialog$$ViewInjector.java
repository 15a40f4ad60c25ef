/*
 * Copies views from a laid-out source into the fields of a BaseOfferDialog. inject finds each view
 * by its resource id through the Finder, casts it to the field's type and assigns it, and reset
 * sets the same seven fields back to null. Because every lookup is required, inject has to run
 * after the dialog's content view is set. The text passed with each lookup names the field, so a
 * failed lookup reports which field it was.
 */
package com.cyvarix.gtd.offers;

import butterknife.ButterKnife;

import com.cyvarix.gtd.R;

public class BaseOfferDialog$$ViewInjector<T extends BaseOfferDialog>
    implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    // The same description is given to both findRequiredView and castView, so a missing view and a
    // view of the wrong type both report the field that failed.
    target.mTitleImageView = finder.castView(finder.findRequiredView(source, R.id.image, "field 'mTitleImageView'"), R.id.image, "field 'mTitleImageView'");
    target.mTitleView = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'");
    target.mContentView = finder.castView(finder.findRequiredView(source, R.id.content, "field 'mContentView'"), R.id.content, "field 'mContentView'");
    target.mNegativeButton = finder.castView(finder.findRequiredView(source, R.id.btn_negative, "field 'mNegativeButton'"), R.id.btn_negative, "field 'mNegativeButton'");
    target.mPositiveButton = finder.castView(finder.findRequiredView(source, R.id.btn_positive, "field 'mPositiveButton'"), R.id.btn_positive, "field 'mPositiveButton'");
    target.mHighlightedButton = finder.castView(finder.findRequiredView(source, R.id.btn_highlighted, "field 'mHighlightedButton'"), R.id.btn_highlighted, "field 'mHighlightedButton'");
    target.mDisableCheckBox = finder.castView(finder.findRequiredView(source, R.id.disable, "field 'mDisableCheckBox'"), R.id.disable, "field 'mDisableCheckBox'");
  }

  @Override
  public void reset(T target) {
    // After reset the fields stay null until inject runs again, so the dialog no longer holds its
    // views.
    target.mTitleImageView = null;
    target.mTitleView = null;
    target.mContentView = null;
    target.mNegativeButton = null;
    target.mPositiveButton = null;
    target.mHighlightedButton = null;
    target.mDisableCheckBox = null;
  }
}
