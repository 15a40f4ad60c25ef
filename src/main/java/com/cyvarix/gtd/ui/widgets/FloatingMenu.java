/*
 * Floating action menu that, when it holds only its main button, runs the stored click listener on
 * toggle. When it also holds action buttons, toggle expands them, unless the menu is gated and the
 * user lacks premium, in which case the paywall is shown instead. resetMenu collapses the menu and
 * strips the action buttons, keeping the main button.
 */
package com.cyvarix.gtd.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.cyvarix.gtd.inapp.BillingDataSource;
import com.cyvarix.gtd.ui.MainActivity;

import java.util.LinkedList;
import java.util.List;

public class FloatingMenu extends FloatingActionsMenu {

    private Context context;
    /**
     * Set true to block expanding for users without premium.
     */
    public boolean gated = false;
    private OnClickListener mainClickListener;

    public FloatingMenu(Context context) {
        super(context);
        this.context = context;
    }

    public FloatingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FloatingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Passes the first child as the clicked view and does nothing when no listener was set.
     */
    private void notifyMainClick() {
        if (mainClickListener != null) {
            mainClickListener.onClick(getChildAt(0));
        }
    }

    private boolean hasChildButtons() {
        // The test is above one because the main button is itself a child.
        return getChildCount() > 1;
    }

    private void removeActionButtons() {
        // Buttons are collected first and removed afterwards, so removals don't shift indexes
        // mid-loop and skip children.
        List<FloatingActionButton> buttonsToRemove = new LinkedList<>();

        for (int i = 0; i < getChildCount(); i++) {
            final View view = getChildAt(i);
            // The add button is the main button and stays.
            if (view instanceof FloatingActionButton && !(view instanceof AddFloatingActionButton)) {
                FloatingActionButton childActionButton = (FloatingActionButton) view;
                buttonsToRemove.add(childActionButton);
            }
        }

        for (FloatingActionButton button : buttonsToRemove) {
            removeButton(button);
        }
    }

    // Without child buttons the menu acts as a single button
    @Override
    public void toggle() {
        if (!hasChildButtons()) {
            notifyMainClick();
        } else {
            if (!BillingDataSource.INSTANCE.hasPremium() && gated) {
                // The menu must be built from a MainActivity context, or this cast throws
                // ClassCastException.
                BillingDataSource.INSTANCE.showPaywall((MainActivity) context);
            }
            else {
                super.toggle();
            }
        }
    }

    public OnClickListener getOnClickListener() {
        return mainClickListener;
    }

    public void hideMenu() {
        setVisibility(INVISIBLE);
        collapse();
    }

    public void resetMenu() {
        if (isExpanded()) {
            collapse();
        }
        removeActionButtons();
    }

    public void showMenu() {
        setVisibility(VISIBLE);
    }

    @Override
    public void setOnClickListener(OnClickListener mainClickListener) {
        this.mainClickListener = mainClickListener;
    }

}
