package com.cyvarix.gtd.widget.common;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;

/**
 * Receives the context picked in the selector and shows it in the preview row.
 */
public final class WidgetConfigureActivity$ContextSelectListener implements SelectorFragment.SelectionListener {
    final WidgetConfigureActivity this$0;

    WidgetConfigureActivity$ContextSelectListener(WidgetConfigureActivity this$02) {
        this.this$0 = this$02;
    }

    @Override
    public void onSelected(String name) {
        // Stored before the lookup. A name with no matching context is kept and previewed as "no
        // context".
        WidgetConfigureActivity.setSelectedContextName$p(this.this$0, name);
        BasicEntry context = WidgetConfigureActivity.getRepository$p(this.this$0).getContextById(name);
        if (context != null) {
            this.this$0.getActivityBinding().iconOne.setImageResource(R.drawable.ic_context_white_24dp);
            this.this$0.getActivityBinding().valueText.setText(context.name);
            return;
        }
        this.this$0.getActivityBinding().iconOne.setImageResource(R.drawable.ic_no_context_list_light);
        this.this$0.getActivityBinding().valueText.setText(this.this$0.getString(R.string.no_context));
    }
}
