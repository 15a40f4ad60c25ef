/*
 * Configuration screen for the task list widget: it draws a mock widget over the device wallpaper
 * and lets the user pick a light or dark theme and a background transparency. Each radio or seek
 * bar change recolors the mock at once and writes the value straight into AppSettings, which
 * TaskListWidget reads when it builds its views. onCreate must set up settings before setupViews,
 * because the mock's starting state is read from it. It also decides from the widget's provider
 * whether onResume shows the big or the small mock. The toolbar's done icon returns RESULT_OK with
 * the widget id and broadcasts an update to all TaskListWidget instances.
 */
package com.cyvarix.gtd.widget;

import android.Manifest;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WidgetConfigureActivity extends AppCompatActivity {

    /**
     * Id of the widget being configured, taken from the launch extras; the done handler reads it
     * only at click time, after onCreate has filled it.
     */
    private int widgetId;

    /**
     * Set in onCreate and used by sendWidgetUpdate, so that method can only run after onCreate.
     */
    private AppWidgetManager appWidgetManager;
    private AppSettings settings;

    private View bigWidgetMock;
    private View smallWidgetMock;
    private ImageView wallpaperView;

    /**
     * True only when READ_EXTERNAL_STORAGE is granted; it decides whether the real wallpaper or
     * the bundled image stands behind the mock.
     */
    private boolean hasStoragePermission = false;
    /**
     * Stops onCreate from asking again while a request is pending; onRequestPermissionsResult
     * resets it.
     */
    private boolean permissionRequested;
    /**
     * Chosen in onCreate from the widget's provider class; stays false when no provider info is
     * found, which selects the big mock.
     */
    private boolean isSmallWidget = false;

    /**
     * Same 0–100 to 0–255 mapping as in TaskListWidget, so the mock matches the real widget; 45
     * gives 114.
     */
    private int percentToAlpha(int percent) {
        return percent * 255 / 100;
    }

    /**
     * Wires the toolbar, theme radios and transparency bar to the mock views and applies the
     * stored settings to them. It reads settings, so that field must be set before this is called.
     */
    private void setupViews() {
        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_done_white_24dp);
        toolbar.setNavigationOnClickListener((View v) -> {
            // The result carries the widget id and is set before finish so the host sees the
            // configuration as accepted. sendWidgetUpdate still runs because finish only schedules
            // the closing.
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, resultValue);
            finish();

            sendWidgetUpdate();
        });

        bigWidgetMock = findViewById(R.id.big_widget_mock);
        smallWidgetMock = findViewById(R.id.small_widget_mock);

        wallpaperView = (ImageView) findViewById(R.id.iv_wallpaper);

        // The listeners below capture these views, so they are kept in final locals.
        final ImageView titleBackground = (ImageView) findViewById(R.id.iv_title_background);
        final ImageView widgetBackground = (ImageView) findViewById(R.id.iv_widget_background);
        final ImageView smallWidgetBackground = (ImageView) findViewById(R.id.iv_small_widget_background);

        final ImageView checkboxFake = (ImageView) findViewById(R.id.task_checkbox_fake);
        final ImageView checkboxFake2 = (ImageView) findViewById(R.id.task_checkbox_fake_2);
        final ImageView checkboxFake3 = (ImageView) findViewById(R.id.task_checkbox_fake_3);

        final TextView title = (TextView) findViewById(R.id.title_list_widget);
        final TextView percent = (TextView) findViewById(R.id.tv_percent);

        final TextView today = (TextView) findViewById(R.id.tv_due_today);
        final TextView chaosBox = (TextView) findViewById(R.id.tv_chaos_box);


        final TextView smallListName = (TextView) findViewById(R.id.small_widget_inbox_ok);
        final TextView smallListTodayCount = (TextView) findViewById(R.id.small_widget_due_today_ok);

        final ImageView arrowDown = (ImageView) findViewById(R.id.iv_arrow_down);
        final ImageView addListWidget = (ImageView) findViewById(R.id.add_list_widget);

        final ImageView repeatIcon = (ImageView) findViewById(R.id.iv_repeat);
        final ImageView reminderIcon = (ImageView) findViewById(R.id.iv_reminder);

        final TextView taskTitle = (TextView) findViewById(R.id.task_title_remote);
        final TextView taskTitle2 = (TextView) findViewById(R.id.task_title_remote_2);
        final TextView taskTitle3 = (TextView) findViewById(R.id.task_title_remote_3);

        final ImageView reminderIcon2 = (ImageView) findViewById(R.id.iv_reminder_2);

        RadioButton rbLight = (RadioButton) findViewById(R.id.rb_widget_light);
        // Light handling lives in applyLightTheme, which receives every view it recolors along
        // with the check state.
        rbLight.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> applyLightTheme(arrowDown, addListWidget, title, titleBackground, widgetBackground, smallWidgetBackground, smallListName, smallListTodayCount, today, chaosBox, checkboxFake, checkboxFake2, checkboxFake3, taskTitle, taskTitle2, taskTitle3, repeatIcon, reminderIcon, reminderIcon2, buttonView, isChecked));

        RadioButton rbDark = (RadioButton) findViewById(R.id.rb_widget_dark);
        rbDark.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            // The listener also fires when the button is unchecked; that call is ignored so only
            // the newly selected theme paints the mock.
            if (!isChecked) return;

            arrowDown.setColorFilter(Color.parseColor("#f5f5f5"), PorterDuff.Mode.SRC_IN);
            addListWidget.setColorFilter(Color.parseColor("#f5f5f5"), PorterDuff.Mode.SRC_IN);
            title.setTextColor(Color.parseColor("#f5f5f5"));

            // getCompoundDrawables holds null for sides without a drawable, hence the skip.
            for (Drawable drawable : title.getCompoundDrawables()) {
                if (drawable == null) continue;

                drawable.setColorFilter(Color.parseColor("#f5f5f5"), PorterDuff.Mode.SRC_IN);
            }

            titleBackground.setColorFilter(Color.parseColor("#2c2d2f"), PorterDuff.Mode.SRC_IN);
            widgetBackground.setColorFilter(Color.parseColor("#1e2022"), PorterDuff.Mode.SRC_IN);
            smallWidgetBackground.setColorFilter(Color.parseColor("#333333"), PorterDuff.Mode.SRC_IN);

            smallListName.setTextColor(Color.parseColor("#ffffff"));
            smallListTodayCount.setTextColor(Color.parseColor("#ffffff"));
            today.setTextColor(Color.parseColor("#ffffff"));
            chaosBox.setTextColor(Color.parseColor("#ffffff"));

            for (Drawable drawable : today.getCompoundDrawablesRelative()) {
                if (drawable == null) continue;

                drawable.setColorFilter(Color.parseColor("#e1e1e1"), PorterDuff.Mode.SRC_IN);
            }

            for (Drawable drawable : chaosBox.getCompoundDrawablesRelative()) {
                if (drawable == null) continue;

                drawable.setColorFilter(Color.parseColor("#e1e1e1"), PorterDuff.Mode.SRC_IN);
            }

            // The checkbox and the repeat and reminder icons get the same app colors in both
            // themes; only text and backgrounds change.
            checkboxFake.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGreen), PorterDuff.Mode.SRC_IN);
            checkboxFake2.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGreen), PorterDuff.Mode.SRC_IN);
            checkboxFake3.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGreen), PorterDuff.Mode.SRC_IN);

            taskTitle.setTextColor(Color.parseColor("#f5f5f5"));
            taskTitle2.setTextColor(Color.parseColor("#f5f5f5"));
            taskTitle3.setTextColor(Color.parseColor("#f5f5f5"));

            repeatIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            reminderIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            reminderIcon2.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);

            // theme 1 is the dark one
            if (settings != null) {
                settings.setTheme(1);
            }
        });

        // Listeners are attached before this, so checking the stored theme repaints the mock
        // through them and saves the theme again. Any stored value other than 0 selects dark,
        // which then saves 1.
        if (settings != null) {
            if (settings.getTheme() == 0) {
                rbLight.setChecked(true);
            } else {
                rbDark.setChecked(true);
            }
        }

        SeekBar sb = (SeekBar) findViewById(R.id.seekBar);
        // Every progress change, whether from the user or from setProgress, updates the three
        // backgrounds and the label and saves the value as the alpha setting.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // the title background never gets more transparent than 60%
                if (progress < 60) {
                    titleBackground.setImageAlpha(percentToAlpha(60));
                } else {
                    titleBackground.setImageAlpha(percentToAlpha(progress));
                }
                widgetBackground.setImageAlpha(percentToAlpha(progress));
                smallWidgetBackground.setImageAlpha(percentToAlpha(progress));
                // The label shows the raw percentage, for example "45%".
                percent.setText(String.format(Locale.getDefault(), "%s%%", String.valueOf(progress)));
                if (settings != null) {
                    settings.setAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // A max of 100 makes progress a percentage, matching percentToAlpha and the alpha stored
        // in settings.
        sb.setMax(100);

        if (settings != null) {
            sb.setProgress(settings.getAlpha());
            // setProgress does not notify when the value is unchanged, for example a saved 0 on a
            // fresh bar. The label and backgrounds are therefore set here directly.
            percent.setText(String.format(Locale.getDefault(), "%s%%", String.valueOf(settings.getAlpha())));
            // Math.max keeps the same 60% floor as the listener: a saved 20 shows the title at 153
            // and the body at 51.
            titleBackground.setImageAlpha(percentToAlpha(Math.max(settings.getAlpha(), 60)));
            widgetBackground.setImageAlpha(percentToAlpha(settings.getAlpha()));
            smallWidgetBackground.setImageAlpha(percentToAlpha(settings.getAlpha()));
        }
    }

    /**
     * Shows the current wallpaper behind the mock, falling back from getDrawable to
     * getFastDrawable and then to the bundled image_back. The permission is checked again here,
     * and any exception also ends in image_back.
     */
    private void loadWallpaper() {
        WallpaperManager wallpaperManagerDrawable = WallpaperManager.getInstance(WidgetConfigureActivity.this);
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Drawable bitmapDrawable = wallpaperManagerDrawable.getDrawable();
                if (bitmapDrawable != null) {
                    wallpaperView.setImageDrawable(bitmapDrawable);

                } else {

                    Drawable fastDrawable = wallpaperManagerDrawable.getFastDrawable();

                    if (fastDrawable != null) {
                        wallpaperView.setImageDrawable(fastDrawable);
                    } else {
                        wallpaperView.setImageResource(R.drawable.image_back);
                    }
                }
            } else {
                wallpaperView.setImageResource(R.drawable.image_back);
            }
        } catch (Exception e) {
            wallpaperView.setImageResource(R.drawable.image_back);
        }
    }

    /**
     * Light counterpart of the dark listener in setupViews: it recolors the same views with the
     * light palette and saves theme 0. It ignores calls where isChecked is false, so only the
     * newly selected theme paints the mock.
     */
    public void applyLightTheme(ImageView arrowDown, ImageView addListWidget, TextView title, ImageView titleBackground, ImageView widgetBackground, ImageView smallWidgetBackground, TextView smallListName, TextView smallListTodayCount, TextView today, TextView chaosBox, ImageView checkboxFake, ImageView checkboxFake2, ImageView checkboxFake3, TextView taskTitle, TextView taskTitle2, TextView taskTitle3, ImageView repeatIcon, ImageView reminderIcon, ImageView reminderIcon2, CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) return;

        arrowDown.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        addListWidget.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        title.setTextColor(Color.parseColor("#ffffff"));

        for (Drawable drawable : title.getCompoundDrawables()) {
            if (drawable == null) continue;

            drawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
        }

        titleBackground.setColorFilter(Color.parseColor("#2196f3"), PorterDuff.Mode.SRC_IN);
        widgetBackground.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        smallWidgetBackground.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);

        smallListName.setTextColor(Color.parseColor("#2c2d2f"));
        smallListTodayCount.setTextColor(Color.parseColor("#2c2d2f"));

        today.setTextColor(Color.parseColor("#2c2d2f"));
        chaosBox.setTextColor(Color.parseColor("#2c2d2f"));

        for (Drawable drawable : today.getCompoundDrawablesRelative()) {
            if (drawable == null) continue;

            drawable.setColorFilter(Color.parseColor("#2c2d2f"), PorterDuff.Mode.SRC_IN);
        }

        for (Drawable drawable : chaosBox.getCompoundDrawablesRelative()) {
            if (drawable == null) continue;

            drawable.setColorFilter(Color.parseColor("#2c2d2f"), PorterDuff.Mode.SRC_IN);
        }

        checkboxFake.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGreen), PorterDuff.Mode.SRC_IN);
        checkboxFake2.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGreen), PorterDuff.Mode.SRC_IN);
        checkboxFake3.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGreen), PorterDuff.Mode.SRC_IN);

        taskTitle.setTextColor(Color.parseColor("#000000"));
        taskTitle2.setTextColor(Color.parseColor("#000000"));
        taskTitle3.setTextColor(Color.parseColor("#000000"));

        repeatIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        reminderIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        reminderIcon2.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        // theme 0 is the light one
        if (settings != null) {
            settings.setTheme(0);
        }
    }

    /**
     * Broadcasts ACTION_APPWIDGET_UPDATE carrying the ids of every placed TaskListWidget, so all
     * instances pick up the new settings, not only the one being configured.
     */
    public void sendWidgetUpdate() {
        ComponentName componentName = new ComponentName(getApplicationContext(), TaskListWidget.class);
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        Intent intent = new Intent();
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, allWidgetIds);
        getApplicationContext().sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_configure);

        // Asks for READ_EXTERNAL_STORAGE only when it is missing. The answer arrives later in
        // onRequestPermissionsResult, so the code below goes on with the current state.
        if (!permissionRequested) {
            permissionRequested = true;
            List<String> permissions = new ArrayList<>();

            hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            if (!hasStoragePermission) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (!permissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1201);
            }
        }

        // Settings must exist before setupViews, which reads theme and alpha from it to set up the
        // mock.
        settings = AppSettings.getInstance();
        if (settings == null) {
            AppSettings.init(getApplicationContext());
            settings = AppSettings.getInstance();
        }

        setupViews();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra leaves 0, which is AppWidgetManager.INVALID_APPWIDGET_ID.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        }

        // Without the permission, the bundled image stands behind the mock until a granted result
        // reloads it.
        if (hasStoragePermission) {
            loadWallpaper();
        } else {
            wallpaperView.setImageResource(R.drawable.image_back);
        }

        appWidgetManager = AppWidgetManager.getInstance(this);
        AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
        if (info != null) {
            // A case-insensitive match of the provider class against SmallWidget decides which
            // mock onResume shows.
            isSmallWidget = info.provider.getClassName().equalsIgnoreCase(SmallWidget.class.getName());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Resets the guard so onCreate may ask again. It then re-checks the permission directly
        // instead of reading requestCode or grantResults, and loads either the wallpaper or the
        // fallback image.
        permissionRequested = false;
        hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (hasStoragePermission) {
            loadWallpaper();
        } else {
            wallpaperView.setImageResource(R.drawable.image_back);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only one mock is visible at a time; INVISIBLE keeps the hidden one's space in the
        // layout.
        if (isSmallWidget) {
            bigWidgetMock.setVisibility(View.INVISIBLE);
            smallWidgetMock.setVisibility(View.VISIBLE);
        } else {
            bigWidgetMock.setVisibility(View.VISIBLE);
            smallWidgetMock.setVisibility(View.INVISIBLE);
        }
    }
}
