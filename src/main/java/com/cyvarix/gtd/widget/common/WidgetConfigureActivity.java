/*
 * Hosts the setup screen for a home-screen widget: it reads the widget id from the launching
 * intent and works out which provider kind the widget belongs to. It then loads that widget's
 * saved opacity, project and context into a live preview. The user adjusts opacity with a seek
 * bar, picks a light or dark palette, and can choose a project or context through SelectorFragment
 * dialogs. Choices are held in fields until the Done navigation button writes them to AppSettings,
 * broadcasts a refresh for that widget kind and returns RESULT_OK. onCreate must resolve widgetId
 * and widgetType before setupViews runs, because setupViews and the Done handler both branch on
 * them.
 */
package com.cyvarix.gtd.widget.common;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.database.GtdRepository;
import app.databinding.AppBarScreenBinding;
import app.settings.AppSettings;
import app.sorting.MetaSync;
import app.sorting.ThemeScheduler;
import kotlin.text.StringsKt;
import app.util.UiUtils;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.IconItem;
import com.cyvarix.gtd.widget.compact.CompactWidget;
import com.cyvarix.gtd.widget.context.ContextWidget;
import com.cyvarix.gtd.widget.general.GeneralWidget;
import com.cyvarix.gtd.widget.menu.MenuWidget;
import com.cyvarix.gtd.widget.project.ProjectWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Configuration activity for all five widget kinds (CompactWidget, GeneralWidget, MenuWidget,
 * ProjectWidget and ContextWidget), told apart at runtime by widgetType.
 */
public final class WidgetConfigureActivity extends AppCompatActivity {
    public static final Companion companion = new Companion();
    /**
     * Set once onCreate asks for storage access, so the request is not repeated;
     * onRequestPermissionsResult clears it again.
     */
    private boolean permissionRequested;
    private boolean storagePermissionGranted;
    /**
     * Opacity as a percentage from 0 to 100, later turned into a 0–255 image alpha by toAlpha; it
     * is written to settings only when Done is pressed.
     */
    private int opacityPercent;

    /**
     * Defaults apply until setupViews replaces the opacity with the saved value: 90% opacity and
     * theme mode 1, with both singletons captured once here.
     */
    public WidgetConfigureActivity() {
        settings = AppSettings.instance;
        opacityPercent = 90;
        themeMode = 1;
        repository = GtdRepository.INSTANCE;
    }

    /**
     * Shows the wallpaper behind the preview so the user can judge opacity against it. It tries
     * the full wallpaper drawable first, then the fast drawable, and falls back to the bundled
     * image_back resource. The permission is checked again here because reading the wallpaper
     * needs storage access; 0 is PackageManager.PERMISSION_GRANTED.
     */
    private final void loadWallpaper() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        try {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                Drawable drawable2 = wallpaperManager.getDrawable();
                if (drawable2 != null) {
                    getActivityBinding().thumbnailThree.setImageDrawable(drawable2);
                } else {
                    Drawable fastDrawable = wallpaperManager.getFastDrawable();
                    if (fastDrawable != null) {
                        getActivityBinding().thumbnailThree.setImageDrawable(fastDrawable);
                    } else {
                        getActivityBinding().thumbnailThree.setImageResource(R.drawable.image_back);
                    }
                }
            } else {
                getActivityBinding().thumbnailThree.setImageResource(R.drawable.image_back);
            }
        } catch (Exception exception) {
            // Any failure while reading the wallpaper, such as a security exception, still leaves
            // the preview with a background instead of an empty view.
            getActivityBinding().thumbnailThree.setImageResource(R.drawable.image_back);
        }
    }

    private final void setupViews() {
        // In dark theme the app bar uses the colorPrimary resource directly; otherwise it takes
        // the current theme's colorAccent attribute.
        getActivityBinding().appBar.setBackgroundColor(settings.isDarkTheme() ? ContextCompat.getColor(this, R.color.colorPrimary) : UiUtils.resolveThemeAttribute(this, R.attr.colorAccent));
        getActivityBinding().toolbar.setNavigationIcon(R.drawable.ic_done_white_24dp);
        // The navigation icon serves as the Done button; its handler saves everything and closes
        // the screen.
        getActivityBinding().toolbar.setNavigationOnClickListener(view -> setupViews$lambda$0(this, view));
        // Saved values are read per widget id, so each placed widget keeps its own settings.
        opacityPercent = settings.getWidgetAlpha(widgetId);
        themeMode = 1;
        String widgetProject = settings.getWidgetProject(widgetId);
        // A widget with no saved project previews and, on Done, saves the repository's
        // single-actions project, so selectedProjectId is not null after this point unless that
        // project's id is.
        if (widgetProject == null) {
            widgetProject = repository.getSingleActionsProject().id;
        }
        selectedProjectId = widgetProject;
        // The context is taken as stored and may be null; nothing here substitutes a default.
        selectedContextId = settings.getWidgetContext(widgetId);
        updateModeViews();
        getActivityBinding().contentFrame.setOnClickListener(view -> setupViews$lambda$1(this, view));
        getActivityBinding().overlayFrame.setOnClickListener(view -> setupViews$lambda$2(this, view));
        // Live preview: each change of the bar restyles the thumbnails at once and records the
        // value in opacityPercent for the Done handler.
        getActivityBinding().seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // the title bar never gets more transparent than 60%
                if (progress < 60) {
                    // toAlpha(60) is 153 of 255.
                    WidgetConfigureActivity.this.getActivityBinding().thumbnailTwo.setImageAlpha(WidgetConfigureActivity.this.toAlpha(60));
                } else {
                    WidgetConfigureActivity.this.getActivityBinding().thumbnailTwo.setImageAlpha(WidgetConfigureActivity.this.toAlpha(progress));
                }
                WidgetConfigureActivity.this.getActivityBinding().thumbnailFour.setImageAlpha(WidgetConfigureActivity.this.toAlpha(progress));
                WidgetConfigureActivity.this.getActivityBinding().thumbnailOne.setImageAlpha(WidgetConfigureActivity.this.toAlpha(progress));
                // The label reads the raw percentage, for example "75%"; the doubled percent sign
                // prints a literal one.
                WidgetConfigureActivity.this.getActivityBinding().locationText.setText(String.format(Locale.getDefault(), "%s%%", Integer.valueOf(progress)));
                WidgetConfigureActivity.this.opacityPercent = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // With a maximum of 100, progress maps directly onto the percentage that toAlpha expects.
        getActivityBinding().seekBar.setMax(100);
        // setProgress fires onProgressChanged only when the value differs from the current one. A
        // saved 0 fires nothing, so the label and preview alpha below are set directly.
        getActivityBinding().seekBar.setProgress(opacityPercent);
        getActivityBinding().locationText.setText(String.format(Locale.getDefault(), "%s%%", Integer.valueOf(opacityPercent)));
        updateImageAlpha();
        // Only the project widget (type 3) and the context widget (type 4) show a selection panel,
        // matching the two types for which the Done handler saves a project or context.
        int i = widgetType;
        if (i == 3) {
            getActivityBinding().brightnessPanel.setVisibility(View.VISIBLE);
        } else if (i == 4) {
            getActivityBinding().volumePanel.setVisibility(View.VISIBLE);
        }
        getActivityBinding().sliderPanel.setOnClickListener(view -> setupViews$lambda$3(this, view));
        getActivityBinding().leftPanel.setOnClickListener(view -> setupViews$lambda$4(this, view));
    }

    /**
     * Done handler. Alpha and theme are saved for every widget kind, but the project and context
     * choices only for the kind that uses them. The launcher keeps a newly placed widget only when
     * its configuration activity returns RESULT_OK with the widget id under the appWidgetId extra,
     * so setResult must come before finish.
     */
    private static final void setupViews$lambda$0(WidgetConfigureActivity activity, View view) {
        activity.settings.setWidgetAlpha(activity.widgetId, activity.opacityPercent);
        activity.settings.setWidgetTheme(activity.widgetId, activity.themeMode);
        int i = activity.widgetType;
        if (i == 3) {
            activity.settings.setWidgetProject(activity.widgetId, activity.selectedProjectId);
        } else if (i == 4) {
            activity.settings.setWidgetContext(activity.widgetId, activity.selectedContextId);
        }
        // The refresh is broadcast before finishing, so widgets redraw with the values just
        // written.
        activity.broadcastWidgetUpdate();
        Intent intent = new Intent();
        intent.putExtra("appWidgetId", activity.widgetId);
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Click on contentFrame switches the preview to the dark palette: the dark title background,
     * dark panel tints and light text. It then records theme mode 2.
     */
    private static final void setupViews$lambda$1(WidgetConfigureActivity activity, View view) {
        activity.getActivityBinding().iconLeft.setColorFilter(Color.parseColor("#f5f5f5"), PorterDuff.Mode.SRC_IN);
        activity.getActivityBinding().iconOne.setColorFilter(Color.parseColor("#f5f5f5"), PorterDuff.Mode.SRC_IN);
        activity.getActivityBinding().actionText.setTextColor(Color.parseColor("#f5f5f5"));
        Drawable[] compoundDrawables = activity.getActivityBinding().actionText.getCompoundDrawables();
        // Compound drawables may be absent on any side, so null entries are skipped instead of
        // tinted.
        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor("#f5f5f5"), PorterDuff.Mode.SRC_IN);
            }
        }
        activity.getActivityBinding().thumbnailTwo.setImageResource(R.drawable.widget_home_title_rounded_bg_dark);
        activity.getActivityBinding().thumbnailFour.setColorFilter(Color.parseColor("#1e2022"), PorterDuff.Mode.SRC_IN);
        activity.getActivityBinding().thumbnailOne.setColorFilter(Color.parseColor("#333333"), PorterDuff.Mode.SRC_IN);
        activity.getActivityBinding().footerText.setTextColor(Color.parseColor("#ffffff"));
        activity.getActivityBinding().statusText.setTextColor(Color.parseColor("#ffffff"));
        activity.getActivityBinding().timeText.setTextColor(Color.parseColor("#ffffff"));
        activity.getActivityBinding().dateText.setTextColor(Color.parseColor("#ffffff"));
        Drawable[] compoundDrawablesRelative = activity.getActivityBinding().timeText.getCompoundDrawablesRelative();
        for (Drawable drawable : compoundDrawablesRelative) {
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor("#e1e1e1"), PorterDuff.Mode.SRC_IN);
            }
        }
        Drawable[] compoundDrawablesRelative2 = activity.getActivityBinding().dateText.getCompoundDrawablesRelative();
        for (Drawable drawable : compoundDrawablesRelative2) {
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor("#e1e1e1"), PorterDuff.Mode.SRC_IN);
            }
        }
        activity.getActivityBinding().avatarImage.setColorFilter(Color.parseColor("#b8e986"), PorterDuff.Mode.SRC_IN);
        activity.getActivityBinding().menuImage.setColorFilter(Color.parseColor("#b8e986"), PorterDuff.Mode.SRC_IN);
        activity.getActivityBinding().searchImage.setColorFilter(Color.parseColor("#b8e986"), PorterDuff.Mode.SRC_IN);
        activity.getActivityBinding().navTitle.setTextColor(Color.parseColor("#f5f5f5"));
        activity.getActivityBinding().navSubtitle.setTextColor(Color.parseColor("#f5f5f5"));
        activity.getActivityBinding().navHint.setTextColor(Color.parseColor("#f5f5f5"));
        // The accent-tinted icons get the same colour in both palettes; they are re-tinted here so
        // the two handlers leave the preview in a complete state.
        ImageView imageView = activity.getActivityBinding().iconFive;
        Context applicationContext = activity.getApplicationContext();
        imageView.setColorFilter(UiUtils.resolveThemeAttribute(applicationContext, R.attr.colorAccent), PorterDuff.Mode.SRC_IN);
        ImageView imageView2 = activity.getActivityBinding().iconThree;
        Context applicationContext2 = activity.getApplicationContext();
        imageView2.setColorFilter(UiUtils.resolveThemeAttribute(applicationContext2, R.attr.colorAccent), PorterDuff.Mode.SRC_IN);
        ImageView imageView3 = activity.getActivityBinding().iconFour;
        Context applicationContext3 = activity.getApplicationContext();
        imageView3.setColorFilter(UiUtils.resolveThemeAttribute(applicationContext3, R.attr.colorAccent), PorterDuff.Mode.SRC_IN);
        // Mode 2 shows the arrow image; updateImageAlpha runs after the image swap so the current
        // opacity still applies to the changed thumbnails.
        activity.themeMode = 2;
        activity.updateModeViews();
        activity.updateImageAlpha();
    }

    /**
     * Click on overlayFrame applies the light palette, with the light title background, white
     * panel tints and dark text. It then records theme mode 1, the same value the constructor and
     * setupViews start with.
     */
    private static final void setupViews$lambda$2(WidgetConfigureActivity activity, View view) {
        activity.getActivityBinding().iconLeft.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        activity.getActivityBinding().iconOne.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        activity.getActivityBinding().actionText.setTextColor(Color.parseColor("#ffffff"));
        Drawable[] compoundDrawables = activity.getActivityBinding().actionText.getCompoundDrawables();
        for (Drawable drawable : compoundDrawables) {
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
            }
        }
        activity.getActivityBinding().thumbnailTwo.setImageResource(R.drawable.widget_home_title_rounded_bg_light);
        activity.getActivityBinding().thumbnailFour.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        activity.getActivityBinding().thumbnailOne.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
        activity.getActivityBinding().footerText.setTextColor(Color.parseColor("#2c2d2f"));
        activity.getActivityBinding().statusText.setTextColor(Color.parseColor("#2c2d2f"));
        activity.getActivityBinding().timeText.setTextColor(Color.parseColor("#2c2d2f"));
        activity.getActivityBinding().dateText.setTextColor(Color.parseColor("#2c2d2f"));
        Drawable[] compoundDrawablesRelative = activity.getActivityBinding().timeText.getCompoundDrawablesRelative();
        for (Drawable drawable : compoundDrawablesRelative) {
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor("#2c2d2f"), PorterDuff.Mode.SRC_IN);
            }
        }
        Drawable[] compoundDrawablesRelative2 = activity.getActivityBinding().dateText.getCompoundDrawablesRelative();
        for (Drawable drawable : compoundDrawablesRelative2) {
            if (drawable != null) {
                drawable.setColorFilter(Color.parseColor("#2c2d2f"), PorterDuff.Mode.SRC_IN);
            }
        }
        // The light palette tints these three images from the colorGreen resource rather than from
        // a fixed hex value.
        activity.getActivityBinding().avatarImage.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorGreen), PorterDuff.Mode.SRC_IN);
        activity.getActivityBinding().menuImage.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorGreen), PorterDuff.Mode.SRC_IN);
        activity.getActivityBinding().searchImage.setColorFilter(ContextCompat.getColor(activity.getApplicationContext(), R.color.colorGreen), PorterDuff.Mode.SRC_IN);
        activity.getActivityBinding().navTitle.setTextColor(Color.parseColor("#000000"));
        activity.getActivityBinding().navSubtitle.setTextColor(Color.parseColor("#000000"));
        activity.getActivityBinding().navHint.setTextColor(Color.parseColor("#000000"));
        ImageView imageView = activity.getActivityBinding().iconFive;
        Context applicationContext = activity.getApplicationContext();
        imageView.setColorFilter(UiUtils.resolveThemeAttribute(applicationContext, R.attr.colorAccent), PorterDuff.Mode.SRC_IN);
        ImageView imageView2 = activity.getActivityBinding().iconThree;
        Context applicationContext2 = activity.getApplicationContext();
        imageView2.setColorFilter(UiUtils.resolveThemeAttribute(applicationContext2, R.attr.colorAccent), PorterDuff.Mode.SRC_IN);
        ImageView imageView3 = activity.getActivityBinding().iconFour;
        Context applicationContext3 = activity.getApplicationContext();
        imageView3.setColorFilter(UiUtils.resolveThemeAttribute(applicationContext3, R.attr.colorAccent), PorterDuff.Mode.SRC_IN);
        activity.themeMode = 1;
        activity.updateModeViews();
        activity.updateImageAlpha();
    }

    /**
     * Opens the selector in search mode 2 with a ProjectSelectListener, so the picked id lands in
     * selectedProjectId; the widget id goes along in the arguments.
     */
    private static final void setupViews$lambda$3(WidgetConfigureActivity activity, View view) {
        SelectorFragment fragment = new SelectorFragment(new ProjectSelectListener(activity));
        Bundle bundle = new Bundle();
        bundle.putInt("search:mode", 2);
        bundle.putInt("widget:id", activity.widgetId);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), "SelectorFragment");
    }

    /**
     * Same as the project picker but with search mode 1 and a ContextSelectListener, so the result
     * updates selectedContextId.
     */
    private static final void setupViews$lambda$4(WidgetConfigureActivity activity, View view) {
        SelectorFragment fragment = new SelectorFragment(new ContextSelectListener(activity));
        Bundle bundle = new Bundle();
        bundle.putInt("search:mode", 1);
        bundle.putInt("widget:id", activity.widgetId);
        fragment.setArguments(bundle);
        fragment.show(activity.getSupportFragmentManager(), "SelectorFragment");
    }

    /**
     * Integer math truncates: 90% gives 22950 / 100 = 229, 100% gives 255 and 0% gives 0.
     */
    private final int toAlpha(int percent) {
        return (255 * percent) / 100;
    }

    /**
     * Applies the current opacity to the preview without touching the seek bar or label. It is
     * used after setProgress and after either palette switch. With opacity 30, thumbnailTwo is
     * held at the 60% floor (153) while the other two thumbnails get 76.
     */
    private final void updateImageAlpha() {
        if (opacityPercent < 60) {
            getActivityBinding().thumbnailTwo.setImageAlpha(toAlpha(60));
        } else {
            getActivityBinding().thumbnailTwo.setImageAlpha(toAlpha(opacityPercent));
        }
        getActivityBinding().thumbnailFour.setImageAlpha(toAlpha(opacityPercent));
        getActivityBinding().thumbnailOne.setImageAlpha(toAlpha(opacityPercent));
    }

    /**
     * Theme mode 2 shows the arrow image and hides the close image; any other value, including the
     * default 1, shows the reverse.
     */
    private final void updateModeViews() {
        if (themeMode == 2) {
            getActivityBinding().arrowImage.setVisibility(View.VISIBLE);
            getActivityBinding().closeImage.setVisibility(View.GONE);
            return;
        }
        getActivityBinding().arrowImage.setVisibility(View.GONE);
        getActivityBinding().closeImage.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up every placed widget of the same provider kind, not only the one being configured,
     * and sends them the standard update action. An unknown widgetType leaves the id array null.
     */
    private final void broadcastWidgetUpdate() {
        int[] intArray;
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        switch (widgetType) {
            case 0:
                intArray = manager.getAppWidgetIds(new ComponentName(getApplicationContext(), CompactWidget.class));
                break;
            case 1:
                intArray = manager.getAppWidgetIds(new ComponentName(getApplicationContext(), GeneralWidget.class));
                break;
            case 2:
                intArray = manager.getAppWidgetIds(new ComponentName(getApplicationContext(), MenuWidget.class));
                break;
            case 3:
                intArray = manager.getAppWidgetIds(new ComponentName(getApplicationContext(), ProjectWidget.class));
                break;
            case 4:
                intArray = manager.getAppWidgetIds(new ComponentName(getApplicationContext(), ContextWidget.class));
                break;
            default:
                intArray = null;
                break;
        }
        // The intent carries only an action and no target component.
        Intent update = new Intent();
        update.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        update.putExtra("appWidgetId", intArray);
        getApplicationContext().sendBroadcast(update);
    }

    /**
     * Stays 0 when the launching intent has no extras or no appWidgetId entry.
     */
    private int widgetId;
    private String providerClassName;
    /**
     * Takes 0 to 4 by provider class in onCreate; an unresolved or unmatched provider leaves the
     * default 0, so that widget is handled like the compact kind.
     */
    private int widgetType;
    /**
     * Project and context choices are staged in these two fields by the selector listeners and
     * persisted only by the Done handler.
     */
    private String selectedProjectId;
    private String selectedContextId;
    /**
     * Null until onCreate inflates the layout, so no view access may happen before
     * setActivityBinding runs.
     */
    public AppBarScreenBinding activityBinding;
    private AppSettings settings;
    /**
     * Holds 1 or 2 as set by the palette handlers; it is saved as the widget theme on Done.
     */
    private int themeMode;
    private GtdRepository repository;

    public final AppBarScreenBinding getActivityBinding() {
        return this.activityBinding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before inflation so the views pick up
        // its attributes.
        int dayMode = ThemeScheduler.getDayMode();
        setTheme(dayMode);
        super.onCreate(savedInstanceState);
        ViewDataBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_widget_configure);
        setActivityBinding((AppBarScreenBinding) binding);
        // status bar uses a darker shade of the primary color
        float[] hsv = new float[3];
        Color.colorToHSV(UiUtils.resolveThemeAttribute(this, R.attr.colorPrimary), hsv);
        // Scaling the HSV value by 0.8 turns, for example, a brightness of 1.0 into 0.8, keeping
        // hue and saturation.
        hsv[2] = hsv[2] * 0.8f;
        getWindow().setStatusBarColor(Color.HSVToColor(hsv));
        // The request is asynchronous: when access is missing, storagePermissionGranted stays
        // false here, the placeholder image is shown, and the wallpaper is loaded later from
        // onRequestPermissionsResult.
        if (!this.permissionRequested) {
            this.permissionRequested = true;
            List<String> list = new ArrayList<>();
            this.storagePermissionGranted = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0;
            if (!this.storagePermissionGranted) {
                list.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            if (!list.isEmpty()) {
                Object[] array = list.toArray(new String[0]);
                // The request code is not checked anywhere; the result handler re-reads the
                // permission state directly.
                ActivityCompat.requestPermissions(this, (String[]) array, 1201);
            }
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.widgetId = extras.getInt("appWidgetId", 0);
        }
        if (this.storagePermissionGranted) {
            loadWallpaper();
        } else {
            getActivityBinding().thumbnailThree.setImageResource(R.drawable.image_back);
        }
        // getAppWidgetInfo returns null for an id with no placed widget, which skips type
        // detection.
        AppWidgetProviderInfo providerInfo = AppWidgetManager.getInstance(this).getAppWidgetInfo(this.widgetId);
        if (providerInfo != null) {
            this.providerClassName = providerInfo.provider.getClassName();
            // Provider class names are compared without regard to case, because the third argument
            // of StringsKt.equals is ignoreCase.
            if (StringsKt.equals(this.providerClassName, CompactWidget.class.getName(), true)) {
                this.widgetType = 0;
            } else if (StringsKt.equals(this.providerClassName, GeneralWidget.class.getName(), true)) {
                this.widgetType = 1;
            } else if (StringsKt.equals(this.providerClassName, MenuWidget.class.getName(), true)) {
                this.widgetType = 2;
            } else if (StringsKt.equals(this.providerClassName, ProjectWidget.class.getName(), true)) {
                this.widgetType = 3;
            } else if (StringsKt.equals(this.providerClassName, ContextWidget.class.getName(), true)) {
                this.widgetType = 4;
            }
        }
        // Runs last, because it reads widgetId and widgetType, which are only settled above.
        setupViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clearing the flag lets a later onCreate ask again if access is still missing.
        this.permissionRequested = false;
        this.storagePermissionGranted = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == 0;
        if (this.storagePermissionGranted) {
            loadWallpaper();
        } else {
            getActivityBinding().thumbnailThree.setImageResource(R.drawable.image_back);
        }
    }

    /**
     * Picks the preview layout for the widget kind on every resume: the compact kind (type 0)
     * shows headerLayout, and all others show rootLayout. INVISIBLE hides the unused layout but
     * keeps its space.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getActivityBinding().rowFour.setVisibility(View.VISIBLE);
        if (this.widgetType == 0) {
            getActivityBinding().headerLayout.setVisibility(View.VISIBLE);
            getActivityBinding().rootLayout.setVisibility(View.INVISIBLE);
            return;
        }
        getActivityBinding().headerLayout.setVisibility(View.INVISIBLE);
        getActivityBinding().rootLayout.setVisibility(View.VISIBLE);
    }

    public final void setActivityBinding(AppBarScreenBinding iAppBarScreenBinding) {
        this.activityBinding = iAppBarScreenBinding;
    }

    /**
     * Empty holder with a private constructor; it carries no state or behaviour.
     */
    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Static bridges that give the nested listener classes access to this activity's private
     * fields and its toAlpha helper.
     */
    public static final GtdRepository getRepository$p(WidgetConfigureActivity activity) {
        return activity.repository;
    }

    public static final int access$toAlpha(WidgetConfigureActivity activity, int percent) {
        return activity.toAlpha(percent);
    }

    public static final void setOpacityPercent$p(WidgetConfigureActivity activity, int i) {
        activity.opacityPercent = i;
    }

    public static final void setSelectedContextId$p(WidgetConfigureActivity activity, String str) {
        activity.selectedContextId = str;
    }

    public static final void setSelectedProjectId$p(WidgetConfigureActivity activity, String str) {
        activity.selectedProjectId = str;
    }

    /**
     * Receives the context picked in the selector and updates both selectedContextId and the
     * preview row.
     */
    public static final class ContextSelectListener implements SelectorFragment.SelectionListener {
        final WidgetConfigureActivity this$0;

        ContextSelectListener(WidgetConfigureActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public void onSelected(String id) {
            // Stored before the lookup. An id with no matching context is kept and previewed as "no
            // context".
            WidgetConfigureActivity.setSelectedContextId$p(this.this$0, id);
            BasicEntry context = WidgetConfigureActivity.getRepository$p(this.this$0).getContextById(id);
            if (context != null) {
                // A found context shows the context icon with its name in valueText.
                this.this$0.getActivityBinding().iconOne.setImageResource(R.drawable.ic_context_white_24dp);
                this.this$0.getActivityBinding().valueText.setText(context.name);
                return;
            }
            this.this$0.getActivityBinding().iconOne.setImageResource(R.drawable.ic_no_context_list_light);
            this.this$0.getActivityBinding().valueText.setText(this.this$0.getString(R.string.no_context));
        }
    }

    /**
     * Receives the picked project, stages its id, and shows its icon and name in the preview. If
     * the id matches no project, the id is still staged, and saved on Done for the project widget,
     * but the preview stays unchanged.
     */
    public static final class ProjectSelectListener implements SelectorFragment.SelectionListener {
        final WidgetConfigureActivity this$0;

        ProjectSelectListener(WidgetConfigureActivity activity) {
            this.this$0 = activity;
        }

        @Override
        public void onSelected(String id) {
            WidgetConfigureActivity.setSelectedProjectId$p(this.this$0, id);
            GtdProject project = WidgetConfigureActivity.getRepository$p(this.this$0).getProjectById(id);
            if (project != null) {
                // Icon precedence: an inbox project gets the inbox icon, then a completed project
                // gets the done icon. Any other project uses its icon from MetaSync, or MetaSync's
                // default icon when none is stored. The generic project icon remains only when the
                // project id is null.
                int resId = R.drawable.ic_project_white_24dp;
                if (project.isInbox) {
                    resId = R.drawable.ic_chaos_box;
                } else if (project.isCompleted) {
                    resId = R.drawable.ic_project_list_done_light;
                } else {
                    String str = project.id;
                    if (str != null) {
                        IconItem iconItem = MetaSync.instance.getIconItem("project", str);
                        if (iconItem == null) {
                            iconItem = MetaSync.instance.defaultIconItem();
                        }
                        resId = iconItem.getResourceId();
                    }
                }
                this.this$0.getActivityBinding().iconTwo.setImageResource(resId);
                this.this$0.getActivityBinding().unitText.setText(project.name);
            }
        }
    }
}
