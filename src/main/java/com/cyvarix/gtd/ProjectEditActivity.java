/*
 * Hosts a ProjectEditFragment for creating or editing a project or folder. The fragment receives
 * the arguments bundle passed to createFragment. The toolbar title and the name field's keyboard
 * are set each time the options menu is created.
 */
package com.cyvarix.gtd;

import android.os.Bundle;
import android.view.Menu;

import com.cyvarix.gtd.fragments.EditFragment;
import com.cyvarix.gtd.fragments.ProjectEditFragment;
import com.cyvarix.gtd.utils.EditTextUtils;

public class ProjectEditActivity extends FragmentHostActivity {

    private void setupTitleAndFocus() {
        // The "project:is_folder" extra, false when absent, picks the folder strings over the
        // project strings.
        final boolean isFolder = getIntent().getBooleanExtra("project:is_folder", false);
        // any non-zero mode means a new project or folder is being created
        if (getModifyMode() != 0) {
            setToolbarTitle(isFolder ? R.string.create_folder : R.string.create_project);
            // Creating opens the keyboard on the name field and editing hides it, so a new item
            // starts ready for typing.
            EditTextUtils.showKeyboard(this, findViewById(R.id.project_name_edittext));
        } else {
            setToolbarTitle(isFolder ? R.string.edit_folder : R.string.edit_project);
            EditTextUtils.hideKeyboard(this, findViewById(R.id.project_name_edittext));
        }
    }

    @Override
    protected EditFragment createFragment(Bundle arguments) {
        EditFragment fragment = new ProjectEditFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupTitleAndFocus();
        return super.onCreateOptionsMenu(menu);
    }
}
