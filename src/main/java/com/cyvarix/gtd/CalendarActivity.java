/*
 * Shows a month grid for picking a date. The launching intent carries the current date and
 * optional start and end bounds as "year-month-day" strings, which onNewIntent parses into
 * Calendar fields. A CalendarAdapter built from these fills the GridView. The previous and next
 * listeners and the update runnable all share the public calendar, handler and adapter. Cancelling
 * from the menu sends a result back to the caller and finishes.
 */
package com.cyvarix.gtd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvarix.gtd.adapters.CalendarAdapter;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarActivity extends BaseActivity {
	public Calendar calendar;
	public Handler handler;
	String[] monthNames;
	public CalendarAdapter adapter;
	Calendar startDate;
	Calendar endDate;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Must exist before onNewIntent below, because that call writes the requested date into
		// it.
		calendar = Calendar.getInstance();
		// Called before the adapter is built, since the adapter takes startDate and endDate, which
		// are set only here.
		onNewIntent(getIntent());
		calendar.setTimeZone(TimeZone.getTimeZone(Time.getCurrentTimezone()));
		adapter = new CalendarAdapter(this, calendar, startDate, endDate);
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(adapter);
		handler = new Handler();
		// refreshTask is not run inline; it goes on this thread's message queue and runs after
		// onCreate returns.
		handler.post(refreshTask);
			
		TextView title = (TextView) findViewById(R.id.title);
		monthNames = getResources().getStringArray(R.array.month_names);
		// Calendar.MONTH is zero-based, so month_names needs an entry for every index from 0 to
		// 11, January first.
		title.setText(monthNames[calendar.get(Calendar.MONTH)] + " "
				+ DateFormat.format("yyyy", calendar));

		ImageView previous = (ImageView) findViewById(R.id.previous);

		previous.setOnClickListener(new PreviousMonthClickListener(this));

		ImageView next = (ImageView) findViewById(R.id.next);
		next.setOnClickListener(new NextMonthClickListener(this));

		grid.setOnItemClickListener(new CalendarDayClickListener(this));
	}

	/**
	 * Field initializers run at construction, before onCreate, so refreshTask is already set when
	 * onCreate posts it.
	 */
	public Runnable refreshTask = new CalendarUpdateRunnable(this);

	@Override
	protected int getLayoutId() {
		return R.layout.calendar;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.calendar_menu, menu);
		optionsMenu = menu;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = true;
		switch (item.getItemId()) {
		case R.id.menu_cancel:
			Intent intent = new Intent();
			// Cancel is still reported as RESULT_OK, so the caller has to check extra_canceled to
			// tell it from a picked date.
			intent.putExtra("extra_canceled", true);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}

	/**
	 * The caller must move calendar to the new month first; this rebuilds the days from it,
	 * redraws the grid, posts the update task and resets the title.
	 */
	public void refreshCalendar() {
		TextView title = (TextView) findViewById(R.id.title);

		adapter.updateDays();
		adapter.notifyDataSetChanged();
		handler.post(refreshTask);
		title.setText(monthNames[calendar.get(Calendar.MONTH)] + " "
				+ DateFormat.format("yyyy", calendar));
		
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		applyPickerType(intent);
		// date:current is required: if it is missing, split throws NullPointerException, and if a
		// part is not a number, parseInt throws NumberFormatException.
		String[] strDate = intent.getStringExtra("date:current").split("-");
		// The middle part goes straight into Calendar.set, whose month is zero-based, so a month
		// part of 0 means January.
		calendar.set(Integer.parseInt(strDate[0]),
				Integer.parseInt(strDate[1]), Integer.parseInt(strDate[2]));
		// The bounds come from getIntent(), not from the intent passed in, so a later onNewIntent
		// reuses the bounds of the launching intent.
		String start = getIntent().getStringExtra("date:start");
		if (!TextUtils.isEmpty(start)) {
			// The bounds use the default time zone, but calendar is switched to
			// Time.getCurrentTimezone(). An empty or missing extra leaves the field as it was,
			// which is null on first creation.
			startDate = Calendar.getInstance(TimeZone.getDefault());
			String[] startDateArr = start.split("-");
			startDate.set(Integer.parseInt(startDateArr[0]),
					Integer.parseInt(startDateArr[1]),
					Integer.parseInt(startDateArr[2]));
		}
		String end = getIntent().getStringExtra("date:end");
		if (!TextUtils.isEmpty(end)) {
			endDate = Calendar.getInstance(TimeZone.getDefault());
			String[] endDateArr = end.split("-");
			endDate.set(Integer.parseInt(endDateArr[0]),
					Integer.parseInt(endDateArr[1]),
					Integer.parseInt(endDateArr[2]));
		}
	}

	private void applyPickerType(Intent intent) {
		// 1 titles the bar for a start date and 2 for an end date; any other value, including the
		// -1 default, leaves the title unchanged.
		int type = intent.getIntExtra("extra:type_pick", -1);
		switch (type) {
		case 1:
			getTitleBar().setTitle(R.string.calendar_start_date);
			break;

		case 2:
			getTitleBar().setTitle(R.string.calendar_end_date);
			break;
		}
	}
}
