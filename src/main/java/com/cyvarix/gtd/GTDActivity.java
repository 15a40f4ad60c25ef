/*
 * Entry activity that routes each launch to MainActivity and then finishes, so it never stays on
 * screen. onCreate checks the welcome flag first, then the PIN lock, and otherwise either turns a
 * plain-text share into an add-task request or forwards the launch extras unchanged. Each launch
 * also republishes three dynamic launcher shortcuts whose intents point back at this activity with
 * a forward mode extra, so a shortcut tap passes through the same routing. Analytics records the
 * open and tracks screen start and stop.
 */
package com.cyvarix.gtd;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import app.settings.AppSettings;
import com.cyvarix.gtd.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class GTDActivity extends FragmentActivity {

	/**
	 * Read from AppSettings.instance in onCreate; it is unset before then.
	 */
	protected AppSettings settings;
	protected Analytics analytics = Analytics.INSTANCE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it is in place before any view is created.
		setTheme(R.style.Theme_Styled);

		super.onCreate(savedInstanceState);
		// App.onCreate has set up analytics; the open is logged as an event.
		analytics.logEvent("app open");
		
    	settings = AppSettings.instance;
    	
    	// First launch takes precedence over the PIN check. When the PIN is enabled, the launch
    	// extras go to MainActivity unrouted, and MainActivity asks for the PIN itself; it also
    	// shows the welcome screens and clears their flag.
    	if(settings.isWelcomeScreenShown()) {

    		openWelcome();
    	}
    	else if(settings.isPinLocked()) {

    		openPin();
    		
    	} else {
    		
        	// check if action is send to add new task to app
            final Intent intent = getIntent();
            final String action = intent.getAction();
            final String type = intent.getType();
            // Only a send action with a MIME type is handled; a send of any type other than
            // text/plain starts nothing, and the activity still finishes below.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                	Intent addTaskIntent = new Intent();
        			addTaskIntent.setClass(this, MainActivity.class);
        			// Same mode and inbox extras as the new-task shortcut, so shared text enters
        			// the same flow.
        			addTaskIntent.putExtra("extra:mode", "forward_add_task");
        			addTaskIntent.putExtra("project:to_inbox", true);
        			// The send intent's extras are copied first, so the memo put next overrides
        			// any key of the same name.
        			addTaskIntent.putExtras(intent);
        			// the task editor takes the text under "obj:memo"
        			addTaskIntent.putExtra("obj:memo", intent.getStringExtra(Intent.EXTRA_TEXT));
        			startActivity(addTaskIntent);
                }
            } else {

            	openMain();
            }
    	}

    	// Shortcuts are refreshed on every path, including the welcome and PIN ones, before
    	// finishing.
    	createShortcuts();

    	// Finishing right after starting the next activity drops this one from the back stack, so
    	// Back from MainActivity does not return here.
    	finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		analytics.trackScreen(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		analytics.onActivityEnd(this);
	}

	/**
	 * Uses one string for both the short and long label and an app drawable for the icon; it needs
	 * API 25, and only createShortcuts calls it, after its version check.
	 */
	@TargetApi(Build.VERSION_CODES.N_MR1)
	private ShortcutInfo createShortcut(String id, int labelResId, int drawableResId, Intent intent) {
		final String label = getString(labelResId);
		
		final ShortcutInfo info = new ShortcutInfo.Builder(this, id)
				.setShortLabel(label)
				.setLongLabel(label)				
				.setIcon(Icon.createWithResource(getApplicationContext(), drawableResId))
				.setIntent(intent)
				.build();
		
		return info;
	}
	
	@TargetApi(Build.VERSION_CODES.N_MR1)
	private void createShortcuts() {
		
		// ShortcutManager exists from API 25 (N_MR1), so older devices get no shortcuts.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) 
			return;

		final ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
		
		// Capacity 3 matches the three shortcuts added below.
		final List<ShortcutInfo> infoList = new ArrayList<>(3);
		
        Intent tomorrowIntent = new Intent(this, GTDActivity.class);
        // Each shortcut intent targets this activity with a fixed action, since the launcher
        // requires an action on shortcut intents.
        tomorrowIntent.setAction("com.cyvarix.gtd.MAIN");
        tomorrowIntent.putExtra("extra:mode", "forward_due_tomorrow");
        infoList.add(createShortcut(
        		"due_tomorrow", 
        		R.string.shortcut_tasks_for_tomorrow, 
        		R.drawable.ic_shortcut_tomorrow, 
        		tomorrowIntent));

        Intent todayIntent = new Intent(this, GTDActivity.class);
        todayIntent.setAction("com.cyvarix.gtd.MAIN");
        todayIntent.putExtra("extra:mode", "forward_duetoday");
        infoList.add(createShortcut(
        		"due_today", 
        		R.string.shortcut_tasks_for_today, 
        		R.drawable.ic_shortcut_today, 
        		todayIntent));
        
        Intent newTaskIntent = new Intent(this, GTDActivity.class);
        newTaskIntent.setAction("com.cyvarix.gtd.MAIN");
        newTaskIntent.putExtra("extra:mode", "forward_add_task");
        newTaskIntent.putExtra("project:to_inbox", true);
        infoList.add(createShortcut(
        		"new_task", 
        		R.string.shortcut_new_task, 
        		R.drawable.ic_shortcut_add, 
        		newTaskIntent));
        
        // getSystemService can return null; setDynamicShortcuts replaces the earlier dynamic set,
        // so repeated launches do not stack duplicates.
        if (shortcutManager != null) {
        	shortcutManager.setDynamicShortcuts(infoList);
        }
	}

    /**
     * Copies every extra of the launching intent, including a shortcut's forward mode, onto the
     * MainActivity intent.
     */
    private void openMain() {
    	final Intent mainIntent = new Intent();
		mainIntent.setClass(this, MainActivity.class);
		mainIntent.putExtras(getIntent());
		startActivity(mainIntent);
    }
    
    /**
     * Builds the same intent as openMain: MainActivity plus all extras of the launching intent.
     */
    private void openPin() {
    	final Intent pinIntent = new Intent();
		pinIntent.setClass(this, MainActivity.class);
		pinIntent.putExtras(getIntent());
		startActivity(pinIntent);
    }
    
    /**
     * Unlike the other paths, no launch extras are copied; only the tutorial and forward:main
     * flags are sent, so a shortcut's mode is not passed on during the welcome launch.
     */
    private void openWelcome() {    	
		final Intent welcomeIntent = new Intent(this, MainActivity.class);
		welcomeIntent.putExtra("is:tutorial", true);
		welcomeIntent.putExtra("forward:main", true);
		startActivity(welcomeIntent);    	
    }
    
}
