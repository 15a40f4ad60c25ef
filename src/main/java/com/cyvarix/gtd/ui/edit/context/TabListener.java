/*
 * Restyles tabs as selection changes, using the titles, selected colour and phone minimum width
 * given by ContextEditFragment. It only touches the tab passed in, so each tab's starting look
 * comes from applyTabStyle.
 */
package com.cyvarix.gtd.ui.edit.context;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.cyvarix.gtd.R;

import app.util.Drawables;
import app.util.UiUtils;

/**
 * Keeps tabs in the same states applyTabStyle sets up. The selected tab shows its title, tinted
 * icon and natural width; the others are icon-only and dimmed.
 */
final class TabListener implements TabLayout.OnTabSelectedListener {
    final String[] titles;
    final int tabColor;
    final ContextEditFragment fragment;
    final int minWidth;

    TabListener(String[] titles, int tabColor, ContextEditFragment fragment, int minWidth) {
        this.titles = titles;
        this.tabColor = tabColor;
        this.fragment = fragment;
        this.minWidth = minWidth;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // An unselected tab loses its title and gets a white icon dimmed to alpha 163, the same as
        // in applyTabStyle.
        tab.setText("");
        Drawable icon = tab.getIcon();
        if (icon != null) {
            Drawables.tintDrawable(icon, ContextCompat.getColor(fragment.requireContext(),
                    R.color.colorWhite));
            icon.setAlpha(163);
        }
        if (!UiUtils.isTablet(fragment.getContext())) {
            TabLayout.TabView tabView = tab.view;
            tabView.setMinimumWidth(minWidth);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The title is taken by tab position, so titles must hold an entry for every tab.
        tab.setText(titles[tab.getPosition()]);
        Drawable icon = tab.getIcon();
        if (icon != null) {
            Drawables.tintDrawable(icon, tabColor);
            icon.setAlpha(255);
        }
        TabLayout.TabView tabView = tab.view;
        if (!UiUtils.isTablet(fragment.getContext())) {
            // A minimum width of 0 px lets the selected tab size to its title and icon on phones.
            tabView.setMinimumWidth(UiUtils.dpToPx(0));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
