/*
 * Binds the seven views of the project edit form to a ProjectEditFragment's fields, and clears
 * those fields again later. inject looks up each view by id in the source, casts it to the field's
 * declared type and assigns it. reset sets the same seven fields back to null, so the fragment
 * stops holding those views.
 */
package com.cyvarix.gtd.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvarix.gtd.R;

public class ProjectEditFragment$$ViewInjector<T extends ProjectEditFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup goes through findRequiredView, so injection fails if the layout lacks any of these
   * ids, and the quoted field name describes which field it was. castView then narrows the View to
   * the field's EditText, TextView or Spinner type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.project_name_edittext, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.project_name_edittext, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.project_memo_edittext, "field 'mMemoView'");
    target.mMemoView = finder.castView(view, R.id.project_memo_edittext, "field 'mMemoView'");
    view = finder.findRequiredView(source, R.id.project_start_text, "field 'mStartView'");
    target.mStartView = finder.castView(view, R.id.project_start_text, "field 'mStartView'");
    view = finder.findRequiredView(source, R.id.project_due_text, "field 'mDueView'");
    target.mDueView = finder.castView(view, R.id.project_due_text, "field 'mDueView'");
    view = finder.findRequiredView(source, R.id.project_folder_text, "field 'mFolderView'");
    target.mFolderView = finder.castView(view, R.id.project_folder_text, "field 'mFolderView'");
    view = finder.findRequiredView(source, R.id.project_context_text, "field 'mContextView'");
    target.mContextView = finder.castView(view, R.id.project_context_text, "field 'mContextView'");
    view = finder.findRequiredView(source, R.id.progress_spinner, "field 'mProgressView'");
    target.mProgressView = finder.castView(view, R.id.progress_spinner, "field 'mProgressView'");
  }

  /**
   * Nulls exactly the fields inject filled, in the same order.
   */
  @Override public void reset(T target) {
    target.mTitleView = null;
    target.mMemoView = null;
    target.mStartView = null;
    target.mDueView = null;
    target.mFolderView = null;
    target.mContextView = null;
    target.mProgressView = null;
  }
}
