/*
 * Drives each home-screen widget provider through Robolectric's AppWidgetManager shadow, as a
 * launcher would. bind registers a fresh id for a provider, update sends that provider an
 * APPWIDGET_UPDATE for the id and returns the view the shadow then holds, and place does both.
 * Widget views are read by id, list rows come from starting the matching RemoteViewsService and
 * walking its factory, and clicks are followed into MainActivity or other activities to see where
 * they land. Per-widget settings, such as a widget's project, are stored between bind and update
 * so the first draw already uses them.
 */
package com.cyvarix.gtd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.ui.task.edit.TaskEditFragment;
import com.cyvarix.gtd.widget.addtask.AddTaskWidget;
import com.cyvarix.gtd.widget.common.WidgetConfigureActivity;
import com.cyvarix.gtd.widget.compact.CompactWidget;
import com.cyvarix.gtd.widget.context.ContextListService;
import com.cyvarix.gtd.widget.context.ContextWidget;
import com.cyvarix.gtd.widget.general.GeneralListService;
import com.cyvarix.gtd.widget.general.GeneralWidget;
import com.cyvarix.gtd.widget.general.WidgetListActivity;
import com.cyvarix.gtd.widget.menu.MenuListService;
import com.cyvarix.gtd.widget.menu.MenuWidget;
import com.cyvarix.gtd.widget.project.ProjectListService;
import com.cyvarix.gtd.widget.project.ProjectWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import app.database.GtdRepository;
import app.settings.AppSettings;
import app.util.DateUtils;
import widget.BaseAppWidgetProvider;

/**
 * Home-screen widgets as a launcher shows them: placed (bound, then APPWIDGET_UPDATE delivered to
 * their provider), their list rows from their RemoteViewsService, taps through their PendingIntents.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final GtdRepository repository = GtdRepository.INSTANCE;
    /**
     * Bound widgets and the views that providers push for them are read back from this shadow by
     * widget id.
     */
    private final ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Holds the last id bind handed out. It is pre-incremented, so the first widget in a test gets
     * 1.
     */
    private int lastId;

    @Before
    public void setUp() {
        AppSettings.instance.setWelcomeScreenShown(false);
        // Runs AsyncTask work inline on the calling thread, so loads started by providers or
        // services finish before the next assertion instead of waiting on an executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Saves a task directly in the repository. Callers pass 0 as dueDate for an undated task and
     * null for no context.
     */
    private Task task(String name, String projectId, String contextId, long dueDate) {
        Task task = new Task(name);
        task.projectId = projectId;
        task.contextId = contextId;
        task.dueDate = dueDate;
        repository.saveTask(task);
        return task;
    }

    /** Binds a widget of the provider (as the launcher does) without drawing it yet. */
    private int bind(Class<? extends BaseAppWidgetProvider> provider) {
        // Only the provider component is filled in, which is enough for the shadow to know which
        // provider owns the id.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        widgets.addBoundWidget(++lastId, info);
        return lastId;
    }

    /** The system's update of a widget: APPWIDGET_UPDATE delivered to its provider. */
    private View update(Class<? extends BaseAppWidgetProvider> provider, int id) throws Exception {
        // A fresh provider instance gets onReceive directly instead of through a broadcast, so
        // only this provider and only this one id are updated.
        provider.newInstance().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, provider)).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        // Lets work the provider posted to the main looper run before the view is read back.
        ShadowLooper.idleMainLooper();
        return widgets.getViewFor(id);
    }

    private View place(Class<? extends BaseAppWidgetProvider> provider) throws Exception {
        return update(provider, bind(provider));
    }

    /**
     * Throws a ClassCastException if the view with that id is not a TextView.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** The titles of the rows the widget's list service gives, as the launcher asks for them. */
    private List<String> rows(Class<? extends RemoteViewsService> service, int id) {
        // The widget id goes into the data URI as content:<id>, which is the only place this
        // intent carries it.
        Intent intent = new Intent(app, service).setData(Uri.fromParts("content", String.valueOf(id), null));
        // Runs the service through create and asks it for its factory, as the launcher's binding
        // does.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(service, intent).create().get().onGetViewFactory(intent);
        // onCreate must run before getCount and getViewAt, as the framework calls it first.
        factory.onCreate();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            RemoteViews row = factory.getViewAt(i);
            // Each RemoteViews row is applied to a throwaway parent so its text can be read. Rows
            // without a task_title_remote view are skipped, so the list holds titles only.
            TextView title = row.apply(app, new FrameLayout(app)).findViewById(R.id.task_title_remote);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** A tap on a list row: the launcher fills the row's extras into the list's click template. */
    private static void tapRow(View widget, String itemId, String part) throws Exception {
        // The click template is read from the list view's tag. send fills the extras in as the
        // launcher does: item:number carries the item id and item:type the part of the row that
        // was tapped.
        PendingIntent template = (PendingIntent) ((AdapterView<?>) widget.findViewById(R.id.remote_list)).getTag();
        template.send(widget.getContext(), 0, new Intent().putExtra("item:number", itemId).putExtra("item:type", part));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the next activity start queued on the application, or null if the click started
     * none. Reading it removes it from the queue.
     */
    private static Intent clickIntent(View widget, int id) {
        widget.findViewById(id).performClick();
        return Shadows.shadowOf((Application) widget.getContext().getApplicationContext()).getNextStartedActivity();
    }

    private static MainActivity start(Intent intent) {
        // setup runs create, start, resume and visible; draining the looper afterwards lets
        // navigation posted during start-up finish.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static int destination(MainActivity activity) {
        return activity.getNavController().getCurrentDestination().getId();
    }

    @Test
    public void addTaskWidgetOpensTheEditorForAnInboxTask() throws Exception {
        View widget = place(AddTaskWidget.class);
        MainActivity activity = start(clickIntent(widget, R.id.add_task));
        assertEquals(R.id.taskEditFragment, destination(activity));
        ((EditText) activity.findViewById(R.id.taskNameEditText)).setText("Buy milk");
        ((TaskEditFragment) activity.getCurrentFragment()).confirm();
        // Drains work confirm posted before the repository is read.
        ShadowLooper.idleMainLooper();
        List<String> inbox = new ArrayList<>();
        // The inbox must hold exactly the new task, so the editor has to file a task opened from
        // this widget in the inbox project.
        for (Task task : repository.getTasksInProject(repository.getInboxProject().id, 0, false)) inbox.add(task.name);
        assertEquals(List.of("Buy milk"), inbox);
    }

    @Test
    public void compactWidgetCountsInboxAndDueTodayAndOpensThem() throws Exception {
        String inbox = repository.getInboxProject().id;
        task("Read mail", inbox, null, 0);
        task("Renew passport", inbox, null, DateUtils.startOfToday() - 3600);
        task("Water plants", inbox, null, DateUtils.endOfToday() - 60);
        View widget = place(CompactWidget.class);
        // Of three inbox tasks, one is overdue (due an hour before today's start), so the inbox
        // reads 1 fired and 2 others. The due-today pair counts that overdue task as fired and the
        // one due a minute before today's end as ok. The undated task is not counted there.
        assertEquals("1", text(widget, R.id.small_widget_inbox_fired));
        assertEquals(" | 2", text(widget, R.id.small_widget_inbox_ok));
        assertEquals("1", text(widget, R.id.small_widget_due_today_fired));
        assertEquals(" | 1", text(widget, R.id.small_widget_due_today_ok));
        // Tapping the inbox block is expected to start MainActivity on the inbox screen.
        assertEquals(R.id.inboxFragment, destination(start(clickIntent(widget, R.id.small_widget_inbox_layout))));
    }

    @Test
    public void generalWidgetShowsTheListPickedForIt() throws Exception {
        String inbox = repository.getInboxProject().id;
        task("Read mail", inbox, null, 0);
        task("Water plants", inbox, null, DateUtils.endOfToday() - 60);
        int id = bind(GeneralWidget.class);
        // Before any list is picked the widget shows the due-today list, and its title click
        // carries forward_duetoday as the mode.
        assertEquals(app.getString(R.string.due_today), text(update(GeneralWidget.class, id), R.id.title_list_widget));
        assertEquals("forward_duetoday", clickIntent(widgets.getViewFor(id), R.id.title_list_widget).getStringExtra("extra:mode"));
        assertEquals(List.of("Water plants"), rows(GeneralListService.class, id));

        // the title opens the list picker; "Inbox" is its third row
        WidgetListActivity picker = Robolectric.buildActivity(WidgetListActivity.class,
                clickIntent(widgets.getViewFor(id), R.id.ll_list_selector)).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView modes = (RecyclerView) ((DialogFragment) picker.getSupportFragmentManager().getFragments().get(0)).requireView();
        // Measuring and laying out by hand makes the RecyclerView create row views, so
        // getChildAt(2) exists.
        modes.measure(0, 0);
        modes.layout(0, 0, 1000, 2000);
        modes.getChildAt(2).findViewById(R.id.ll_container).performClick();
        ShadowLooper.idleMainLooper();
        // The pick is stored under this widget's id. The widget is read again without another
        // update call, so picking must itself redraw the widget.
        assertEquals(Integer.valueOf(2), AppSettings.instance.getWidgetListMode(id));
        assertEquals(app.getString(R.string.inbox_name), text(widgets.getViewFor(id), R.id.title_list_widget));
        // In inbox mode both tasks are listed, the dated one before the undated one.
        assertEquals(List.of("Water plants", "Read mail"), rows(GeneralListService.class, id));
    }

    @Test
    public void menuWidgetShowsTheDashboardAndTodaysTasks() throws Exception {
        String inbox = repository.getInboxProject().id;
        task("Read mail", inbox, null, 0);
        task("Renew passport", inbox, null, DateUtils.startOfToday() - 3600);
        int id = bind(MenuWidget.class);
        View widget = update(MenuWidget.class, id);
        // The inbox tile counts both inbox tasks, dated or not. The daily plan tile and the list
        // show only the overdue one.
        assertEquals(app.getResources().getQuantityString(R.plurals.tasks_format, 2, 2), text(widget, R.id.tv_inbox));
        assertEquals(app.getResources().getQuantityString(R.plurals.tasks_format, 1, 1), text(widget, R.id.tv_daily_plan));
        assertEquals(List.of("Renew passport"), rows(MenuListService.class, id));
        // The projects button leads to the projects screen.
        assertEquals(R.id.projectsFragment, destination(start(clickIntent(widget, R.id.btn_projects))));
    }

    @Test
    public void menuWidgetCountsContextsNotTheirTasks() throws Exception {
        task("Fix the door", repository.getInboxProject().id, repository.getRootContexts().get(0).id, 0);
        // The expected figure comes from the number of root contexts, not from the single task
        // placed in the first one, so a tile counting tasks would fail.
        int contexts = repository.getRootContexts().size() + 1;
        assertEquals(app.getResources().getQuantityString(R.plurals.contexts_format, contexts, contexts), text(place(MenuWidget.class), R.id.tv_contexts));
    }

    @Test
    public void projectWidgetShowsItsTasksOpensAndCompletesThem() throws Exception {
        GtdProject project = new GtdProject("Garden");
        repository.saveProject(project);
        Task seeds = task("Buy seeds", project.id, null, 0);
        task("Dig beds", project.id, null, 0);
        int id = bind(ProjectWidget.class);
        // The project is stored for the id after bind and before update, so the first draw already
        // knows which project to show.
        AppSettings.instance.setWidgetProject(id, project.id);
        View widget = update(ProjectWidget.class, id);
        assertEquals("Garden", text(widget, R.id.title_list_widget));
        assertEquals(List.of("Buy seeds", "Dig beds"), rows(ProjectListService.class, id));
        // the title opens the project, titled as the project screen, not with the app's name
        assertEquals(app.getString(R.string.project), start(clickIntent(widget, R.id.title_list_widget)).getSupportActionBar().getTitle());

        // Tapping a row's layout part starts MainActivity on the task view, with the tapped task
        // as the obj argument.
        tapRow(widget, seeds.id, "item:type:layout");
        // The title click above was already taken off the queue by clickIntent, so this start is
        // the one the row tap made.
        MainActivity activity = start(Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals(R.id.taskViewFragment, destination(activity));
        assertEquals(seeds.id, ((Task) activity.getCurrentFragment().requireArguments().getParcelable("obj")).id);

        // Tapping the checkbox part completes the task, and the list then leaves it out.
        tapRow(widget, seeds.id, "item:type:checkbox");
        assertTrue(repository.getTaskById(seeds.id).isCompleted);
        assertEquals(List.of("Dig beds"), rows(ProjectListService.class, id));
    }

    @Test
    public void contextWidgetShowsItsProjectsAndTasksAndCompletesAProject() throws Exception {
        GtdContext home = repository.getRootContexts().get(0);
        GtdProject project = new GtdProject("Garden");
        // The project's default context is its only link to home, yet it is expected in home's
        // list, ahead of the task filed under that context.
        project.defaultContextId = home.id;
        repository.saveProject(project);
        task("Fix the door", repository.getInboxProject().id, home.id, 0);
        int id = bind(ContextWidget.class);
        AppSettings.instance.setWidgetContext(id, home.id);
        View widget = update(ContextWidget.class, id);
        assertEquals(home.name, text(widget, R.id.title_list_widget));
        assertEquals(List.of("Garden", "Fix the door"), rows(ContextListService.class, id));
        assertEquals(app.getString(R.string.context), start(clickIntent(widget, R.id.title_list_widget)).getSupportActionBar().getTitle());

        // The checkbox tap carries the project's id, so on a project row it completes the project.
        tapRow(widget, project.id, "item:type:checkbox");
        assertTrue(repository.getProjectById(project.id).isCompleted);
        assertEquals(List.of("Fix the door"), rows(ContextListService.class, id));
    }

    @Test
    public void configuringAProjectWidgetStoresProjectThemeAndOpacityAndTheWidgetShowsThem() throws Exception {
        GtdProject project = new GtdProject("Garden");
        repository.saveProject(project);
        int id = bind(ProjectWidget.class);
        WidgetConfigureActivity config = Robolectric.buildActivity(WidgetConfigureActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra("appWidgetId", id)).setup().get();
        // A project widget's configure screen keeps the context picker hidden.
        assertFalse(config.findViewById(R.id.select_context_layout).isShown());

        config.findViewById(R.id.project_layout).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView found = ((DialogFragment) config.getSupportFragmentManager().findFragmentByTag("SelectorFragment"))
                .requireView().findViewById(R.id.search_result_list);
        found.measure(0, 0);
        found.layout(0, 0, 1000, 2000);
        // Clicks the row titled Garden. Rows without a model_row_title view are passed over.
        for (int i = 0; i < found.getChildCount(); i++) {
            TextView label = found.getChildAt(i).findViewById(R.id.model_row_title);
            if (label != null && "Garden".contentEquals(label.getText())) found.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals("Garden", text(config.getWindow().getDecorView(), R.id.selected_project_name));
        // With only a project picked, the context field shows the no-context text.
        assertEquals(app.getString(R.string.no_context), text(config.getWindow().getDecorView(), R.id.selected_context_name));
        // The dark switch and a seekbar value of 40 are set, and then the toolbar's first child is
        // clicked to finish the configuration. The test expects theme value 2 to be stored.
        config.findViewById(R.id.selectorSwitchDark).performClick();
        ((SeekBar) config.findViewById(R.id.seekBar)).setProgress(40);
        ((Toolbar) config.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(project.id, AppSettings.instance.getWidgetProject(id));
        assertEquals(2, AppSettings.instance.getWidgetTheme(id));
        assertEquals(40, AppSettings.instance.getWidgetAlpha(id));
        assertTrue(config.isFinishing());
        // No update call follows, so the configure screen itself must redraw the widget.
        View widget = widgets.getViewFor(id);
        assertEquals("Garden", text(widget, R.id.title_list_widget));
        // Opacity is stored as a percent and becomes a 0 to 255 image alpha by integer division:
        // 40 * 255 / 100 = 102.
        assertEquals(40 * 255 / 100, ((ImageView) widget.findViewById(R.id.iv_widget_background)).getImageAlpha());
    }
}
