/*
 * Details screen for contexts; its edit action opens ContextEditActivity, the class it hands back
 * to DetailsActivity.
 */
package com.cyvarix.gtd;

import com.cyvarix.gtd.fragments.DetailsActivity;

public class ContextDetailsActivity extends DetailsActivity
{
	@Override
	protected Class<? extends FragmentHostActivity> getEditActivityClass()
	{
		return ContextEditActivity.class;
	}
}
