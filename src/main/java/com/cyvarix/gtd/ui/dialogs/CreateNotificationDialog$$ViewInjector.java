/*
 * Binds the dialog's radio group and ten option views from an inflated layout into the target's
 * fields, and points each option's clicks at the target's single onClick. reset clears those same
 * eleven fields.
 */
package com.cyvarix.gtd.ui.dialogs;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvarix.gtd.R;

public class CreateNotificationDialog$$ViewInjector<T extends CreateNotificationDialog> implements ButterKnife.Injector<T> {

  @Override 
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for each lookup; every listener captures target, not view, so
    // this reuse is harmless.
    View view;
    // A required lookup fails with the quoted description if the layout lacks the id, so every id
    // listed here must exist in the dialog's layout.
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
    // The cast takes its type from the field, so a layout element of another class fails here
    // rather than later.
    target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.none, "field 'noneTextView' and method 'onClick'");
    target.noneTextView = finder.castView(view, R.id.none, "field 'noneTextView'");
    // Debouncing drops a second click that arrives before the listener re-enables, so one tap
    // gives at most one call to onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // All ten options call the same method; the dialog tells them apart by the clicked
          // view's id.
          target.onClick(p0);
        }
      });
    // The same find, cast and listen pattern repeats for each remaining option; adding an option
    // means adding a block here and a line in reset.
    view = finder.findRequiredView(source, R.id.in_time, "field 'inTimeTextView' and method 'onClick'");
    target.inTimeTextView = finder.castView(view, R.id.in_time, "field 'inTimeTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.five_min, "field 'fiveMin' and method 'onClick'");
    target.fiveMin = finder.castView(view, R.id.five_min, "field 'fiveMin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fifteen_min, "field 'fifteenMinTextView' and method 'onClick'");
    target.fifteenMinTextView = finder.castView(view, R.id.fifteen_min, "field 'fifteenMinTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.thirty_min, "field 'thirtyMinTextView' and method 'onClick'");
    target.thirtyMinTextView = finder.castView(view, R.id.thirty_min, "field 'thirtyMinTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.one_hour, "field 'oneHourTextView' and method 'onClick'");
    target.oneHourTextView = finder.castView(view, R.id.one_hour, "field 'oneHourTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.two_hour, "field 'twoHourTextView' and method 'onClick'");
    target.twoHourTextView = finder.castView(view, R.id.two_hour, "field 'twoHourTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.three_hour, "field 'threeHourTextView' and method 'onClick'");
    target.threeHourTextView = finder.castView(view, R.id.three_hour, "field 'threeHourTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.one_day, "field 'oneDayTextView' and method 'onClick'");
    target.oneDayTextView = finder.castView(view, R.id.one_day, "field 'oneDayTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Last option bound; its field name differs from its id, so the description string uses the
    // field name.
    view = finder.findRequiredView(source, R.id.two_day, "field 'twoDaysTextView' and method 'onClick'");
    target.twoDaysTextView = finder.castView(view, R.id.two_day, "field 'twoDaysTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override 
  public void reset(T target) {
    target.radioGroup = null;
    target.noneTextView = null;
    target.inTimeTextView = null;
    target.fiveMin = null;
    target.fifteenMinTextView = null;
    target.thirtyMinTextView = null;
    target.oneHourTextView = null;
    target.twoHourTextView = null;
    target.threeHourTextView = null;
    target.oneDayTextView = null;
    target.twoDaysTextView = null;
  }
}
