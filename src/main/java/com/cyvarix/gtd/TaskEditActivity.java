/*
 * Hosts a TaskEditFragment for creating or editing a task. The toolbar title and the task name
 * keyboard are set each time the options menu is created. An activeDialog number is carried across
 * recreation through the saved-state bundle. The activity is also registered as a time-picker
 * listener, but its callback does nothing.
 */
package com.cyvarix.gtd;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TimePicker;

import com.cyvarix.gtd.fragments.EditFragment;
import com.cyvarix.gtd.fragments.TaskEditFragment;
import com.cyvarix.gtd.utils.EditTextUtils;

public class TaskEditActivity extends FragmentHostActivity implements TimePickerDialog.OnTimeSetListener {

    private static final String EXTRA_ACTIVE_DIALOG = "EXTRA_ACTIVE_DIALOG";
    /**
     * Written in onSaveInstanceState and read back in onCreate under EXTRA_ACTIVE_DIALOG. It is 0
     * on a fresh launch and becomes -1 if a restored bundle lacks the key.
     */
    private int activeDialog;

    private void setupTitleAndFocus() {
        final int mode = getModifyMode();
        // modes 0 and 1 edit an existing task, any other mode creates one
        if (mode == 0 || mode == 1) {
            setToolbarTitle(R.string.edit_task);
            EditTextUtils.hideKeyboard(this, findViewById(R.id.task_name_edittext));
        } else {
            EditTextUtils.showKeyboard(this, findViewById(R.id.task_name_edittext));
            setToolbarTitle(R.string.create_task);
        }
    }

    @Override
    protected EditFragment createFragment(Bundle arguments) {
        EditFragment fragment = new TaskEditFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            activeDialog = savedInstanceState.getInt(EXTRA_ACTIVE_DIALOG, -1);
        }
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int i, int i1) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        setupTitleAndFocus();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreate reads, so the value survives recreation.
        outState.putInt(EXTRA_ACTIVE_DIALOG, activeDialog);
        super.onSaveInstanceState(outState);
    }
}
