/*
 * Binds the navigation menu's views to a NavigationFragment. inject looks up each required view by
 * its resource id inside the given source and assigns it to the matching field, casting where the
 * field is an ImageView or TextView. reset sets every one of those fields back to null. Both
 * methods cover the same eleven fields, so the two lists must change together.
 */
package com.cyvarix.gtd.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvarix.gtd.R;

public class NavigationFragment$$ViewInjector<T extends NavigationFragment> implements ButterKnife.Injector<T> {

  /**
   * Every lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * field null. The quoted field name is the text used to describe a failing binding. Fields typed
   * as plain View skip castView.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mItemsContainerView = finder.findRequiredView(source, R.id.items_container, "field 'mItemsContainerView'");
    target.mNavigationImageView = finder.castView(finder.findRequiredView(source, R.id.navigation_image, "field 'mNavigationImageView'"), R.id.navigation_image, "field 'mNavigationImageView'");
    target.mOffsetView = finder.findRequiredView(source, R.id.offset, "field 'mOffsetView'");
    target.mDashInboxPosTextView = finder.castView(finder.findRequiredView(source, R.id.dash_inbox_pos, "field 'mDashInboxPosTextView'"), R.id.dash_inbox_pos, "field 'mDashInboxPosTextView'");
    target.mDashInboxNegTextView = finder.castView(finder.findRequiredView(source, R.id.dash_inbox_neg, "field 'mDashInboxNegTextView'"), R.id.dash_inbox_neg, "field 'mDashInboxNegTextView'");
    target.mDashDuePosTextView = finder.castView(finder.findRequiredView(source, R.id.dash_due_pos, "field 'mDashDuePosTextView'"), R.id.dash_due_pos, "field 'mDashDuePosTextView'");
    target.mDashDueNegTextView = finder.castView(finder.findRequiredView(source, R.id.dash_due_neg, "field 'mDashDueNegTextView'"), R.id.dash_due_neg, "field 'mDashDueNegTextView'");
    target.mStatusView = finder.castView(finder.findRequiredView(source, R.id.sync_textview_home, "field 'mStatusView'"), R.id.sync_textview_home, "field 'mStatusView'");
    target.mSyncButton = finder.findRequiredView(source, R.id.sync_button_home, "field 'mSyncButton'");
    target.mSyncView = finder.findRequiredView(source, R.id.sync_layout, "field 'mSyncView'");
    target.mPremiumView = finder.findRequiredView(source, R.id.premium_layout, "field 'mPremiumView'");
  }

  /**
   * Drops the view references so the target no longer holds views after reset. The field list must
   * stay in step with inject.
   */
  @Override public void reset(T target) {
    target.mItemsContainerView = null;
    target.mNavigationImageView = null;
    target.mOffsetView = null;
    target.mDashInboxPosTextView = null;
    target.mDashInboxNegTextView = null;
    target.mDashDuePosTextView = null;
    target.mDashDueNegTextView = null;
    target.mStatusView = null;
    target.mSyncButton = null;
    target.mSyncView = null;
    target.mPremiumView = null;
  }
}
