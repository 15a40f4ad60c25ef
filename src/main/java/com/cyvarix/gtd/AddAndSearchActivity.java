/*
 * Hosts a SearchFragment in the search_holder container, giving it the launching intent's extras
 * as arguments, and closes the screen when the action bar's home item is pressed.
 */
package com.cyvarix.gtd;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class AddAndSearchActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_and_search);

		// The fragment manager keeps attached fragments across recreation, so a new fragment is
		// built only when the holder has none and a restored one is reused.
		Object fragment = getSupportFragmentManager().findFragmentById(R.id.search_holder);
		if (fragment == null) {
			fragment = new SearchFragment();
			// Extras are null when the intent carries none; an empty Bundle keeps the fragment's
			// arguments non-null.
			Bundle arguments = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
			((Fragment) fragment).setArguments(arguments);
			FragmentTransaction transaction = getSupportFragmentManager().a();
			transaction.b(R.id.search_holder, (Fragment) fragment);
			transaction.a();
		}

		getSupportActionBar().f(false);
		getSupportActionBar().d(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		// A home press finishes the activity, but the event is still passed on to the superclass.
		if (itemId == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

}
