/*
 * Task details screen that names TaskEditActivity as its edit screen.
 */
package com.cyvarix.gtd;

import com.cyvarix.gtd.fragments.DetailsActivity;

public class TaskDetailsActivity extends DetailsActivity {
    @Override
    protected Class<? extends FragmentHostActivity> getEditActivityClass() {
        return TaskEditActivity.class;
    }
}
