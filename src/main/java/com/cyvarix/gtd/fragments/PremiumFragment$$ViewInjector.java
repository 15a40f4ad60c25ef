/*
 * Binds the premium screen's two buttons. inject finds each required view by id in the source and
 * casts it into its TextView field, and reset sets both fields back to null.
 */
package com.cyvarix.gtd.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvarix.gtd.R;

public class PremiumFragment$$ViewInjector<T extends PremiumFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mBuyButton = finder.castView(finder.findRequiredView(source, R.id.buy_button, "field 'mBuyButton'"), R.id.buy_button, "field 'mBuyButton'");
    target.mGotoAppButton = finder.castView(finder.findRequiredView(source, R.id.to_app_btn, "field 'mGotoAppButton'"), R.id.to_app_btn , "field 'mGotoAppButton'");
  }

  @Override public void reset(T target) {
    target.mBuyButton = null;
    target.mGotoAppButton = null;
  }
}
