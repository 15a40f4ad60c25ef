/*
 * Project details screen whose only change from DetailsActivity is naming ProjectEditActivity as
 * its edit screen.
 */
package com.cyvarix.gtd;

import com.cyvarix.gtd.fragments.DetailsActivity;

public class ProjectDetailsActivity extends DetailsActivity {
    @Override
    protected Class<? extends FragmentHostActivity> getEditActivityClass() {
        return ProjectEditActivity.class;
    }
}
