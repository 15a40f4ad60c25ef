/*
 * Binds the email field and the two buttons of a WinOfferEmailDialog by resource id through the
 * Finder and casts each to its field type. reset sets the three fields back to null. inject has to
 * run after the dialog's layout is set, because each lookup is required.
 */
package com.cyvarix.gtd.offers;

import butterknife.ButterKnife;

import com.cyvarix.gtd.R;

public class WinOfferEmailDialog$$ViewInjector<T extends WinOfferEmailDialog>
    implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mEmailView = finder.castView(finder.findRequiredView(source, R.id.email, "field 'mEmailView'"), R.id.email, "field 'mEmailView'");
    target.mPositiveButton = finder.castView(finder.findRequiredView(source, R.id.btn_positive, "field 'mPositiveButton'"), R.id.btn_positive, "field 'mPositiveButton'");
    target.mNegativeButton = finder.castView(finder.findRequiredView(source, R.id.btn_negative, "field 'mNegativeButton'"), R.id.btn_negative, "field 'mNegativeButton'");
  }

  @Override
  public void reset(T target) {
    target.mEmailView = null;
    target.mPositiveButton = null;
    target.mNegativeButton = null;
  }
}
