/*
 * Edit screen for a context: hosts a ContextEditFragment built with the given arguments and picks
 * the create or edit string for the action bar from the mode.
 */
package com.cyvarix.gtd;

import android.os.Bundle;
import android.view.Menu;

import com.cyvarix.gtd.fragments.ContextEditFragment;
import com.cyvarix.gtd.fragments.EditFragment;

public class ContextEditActivity extends FragmentHostActivity {

	@Override
	protected EditFragment createFragment(final Bundle arguments) {
		ContextEditFragment fragment = new ContextEditFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	private void updateTitle() {
		// Any nonzero mode selects create_context; only mode 0 selects edit_context.
		if(getMode() != 0)
			getSupportActionBar().d(R.string.create_context);
		else
			getSupportActionBar().d(R.string.edit_context);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Runs each time the options menu is built, so the chosen string follows the mode at that
		// point.
		updateTitle();
		return super.onCreateOptionsMenu(menu);
	}
}
