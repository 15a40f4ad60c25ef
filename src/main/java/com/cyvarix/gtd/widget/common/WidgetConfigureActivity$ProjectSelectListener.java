package com.cyvarix.gtd.widget.common;

import app.sorting.MetaSync;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.IconItem;

/**
 * Receives the project picked in the selector and mirrors it into the preview row.
 */
public final class WidgetConfigureActivity$ProjectSelectListener implements SelectorFragment.SelectionListener {
    final WidgetConfigureActivity this$0;

    WidgetConfigureActivity$ProjectSelectListener(WidgetConfigureActivity this$02) {
        this.this$0 = this$02;
    }

    @Override
    public void onSelected(String id) {
        // The id is stored even when no project matches it; in that case the preview stays as it
        // was.
        WidgetConfigureActivity.setSelectedProjectId$p(this.this$0, id);
        GtdProject project = WidgetConfigureActivity.getRepository$p(this.this$0).getProjectById(id);
        if (project != null) {
            int resId = R.drawable.ic_project_white_24dp;
            // Icon precedence is inbox first, then completed, then the project's own MetaSync icon
            // with the default icon as fallback. A null id keeps the generic project icon.
            if (project.isInbox) {
                resId = R.drawable.ic_chaos_box;
            } else if (project.isCompleted) {
                resId = R.drawable.ic_project_list_done_light;
            } else {
                String str = project.id;
                if (str != null) {
                    IconItem iconItem = MetaSync.instance.getIconItem("project", str);
                    if (iconItem == null) {
                        iconItem = MetaSync.instance.defaultIconItem();
                    }
                    resId = iconItem.getResourceId();
                }
            }
            this.this$0.getActivityBinding().iconTwo.setImageResource(resId);
            this.this$0.getActivityBinding().unitText.setText(project.name);
        }
    }
}
