/*
 * Shows a single task's details and the actions on it, using a TaskDetailViewModel as the source
 * of every value. onCreateView inflates the binding, builds the repositories and completion
 * handler, and fills the reminder label maps. onActivityCreated then obtains the view model
 * through the factory and watches the current back stack entry for results sent back by other
 * screens. Each onResume reloads the task from the fragment arguments and rebinds every section.
 * Each bind method first hides its views and shows them again only when the model has a value, so
 * rebinding after a change never leaves stale text; two date dialogs rebind only their own section
 * through callbacks.
 */
package com.cyvarix.gtd.ui.task.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.textview.MaterialTextView;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.CoverItem;
import com.cyvarix.gtd.data.model.GtdNotification;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.IconItem;
import com.cyvarix.gtd.data.model.SoundItem;
import com.cyvarix.gtd.data.model.Task;
import com.cyvarix.gtd.notification.NotificationHelper;
import com.cyvarix.gtd.ui.MainActivity;

import app.settings.AppSettings;

import app.databinding.TaskDetailBinding;

import app.di.Injectable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.task.TaskCompletionHandler;

import app.sorting.MetaSync;

import app.database.GtdRepository;

import app.repository.ProjectService;
import app.repository.TaskRepository;

import app.util.VibrationHelper;
import app.util.DateUtils;
import app.util.UiUtils;
import app.util.SoundPlayer;
import app.notification.NotificationTextFormatter;

import app.navigation.Navigator;

import viewmodel.TaskViewModelFactory;

public final class TaskViewFragment extends Fragment implements Injectable {
    private TaskDetailBinding fragmentBinding;
    private TaskDetailViewModel taskViewViewModel;
    /**
     * Nothing in this class assigns this field, so it must be set from outside before onCreateView
     * builds the repositories from it.
     */
    public GtdRepository databaseManager;
    public MainActivity mainActivity;
    public NotificationHelper notificationManager;
    private TaskRepository taskRepo;
    private ProjectService projectRepo;
    /**
     * Built once per view in setupTimeLabels; a due reminder whose offset is not one of the nine
     * keys has no label and stays hidden.
     */
    private Map<Long, MaterialTextView> dueOffsetMap;
    private Map<Long, MaterialTextView> startOffsetMap;
    private TaskCompletionHandler markTaskCompleted;
    /**
     * Kept so the result observer can clear the saved-state entry it has just read.
     */
    private NavBackStackEntry backStackEntry;
    private NavController navController;
    public AppSettings settings;

    /**
     * Fills the fixed reminder labels (type 1 for start, type 2 for due) and indexes them by
     * offset in seconds. Text is skipped when the
     * fragment has no context, but the maps are always built because bindReminders reads them.
     */
    private void setupTimeLabels() {
        // getContext is null when the fragment is detached; the labels then keep their layout
        // text, but the maps below are still filled.
        Context ctx = getContext();
        if (ctx != null) {
            fragmentBinding.startInTime.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.IN_TIME, 1));
            fragmentBinding.startInFiveMin.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.FIVE_MIN, 1));
            fragmentBinding.startInFifteenMin.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.FIFTEEN_MIN, 1));
            fragmentBinding.startInThirtyMin.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.THIRTY_MIN, 1));
            fragmentBinding.startInOneHour.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.ONE_HOUR, 1));
            fragmentBinding.startInTwoHour.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.TWO_HOUR, 1));
            fragmentBinding.startInThreeHour.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.THREE_HOUR, 1));
            fragmentBinding.startInOneDay.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.ONE_DAY, 1));
            fragmentBinding.startInTwoDay.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.TWO_DAY, 1));
            fragmentBinding.dueInTime.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.IN_TIME, 2));
            fragmentBinding.dueInFiveMin.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.FIVE_MIN, 2));
            fragmentBinding.dueInFifteenMin.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.FIFTEEN_MIN, 2));
            fragmentBinding.dueInThirtyMin.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.THIRTY_MIN, 2));
            fragmentBinding.dueInOneHour.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.ONE_HOUR, 2));
            fragmentBinding.dueInTwoHour.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.TWO_HOUR, 2));
            fragmentBinding.dueInThreeHour.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.THREE_HOUR, 2));
            fragmentBinding.dueInOneDay.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.ONE_DAY, 2));
            fragmentBinding.dueInTwoDay.setText(NotificationTextFormatter.getReminderText(ctx, GtdNotification.TWO_DAY, 2));
        }

        // Reminder offsets in seconds mapped to their labels
        startOffsetMap = new HashMap<>();
        startOffsetMap.put(GtdNotification.IN_TIME, fragmentBinding.startInTime);
        startOffsetMap.put(GtdNotification.FIVE_MIN, fragmentBinding.startInFiveMin);
        startOffsetMap.put(GtdNotification.FIFTEEN_MIN, fragmentBinding.startInFifteenMin);
        startOffsetMap.put(GtdNotification.THIRTY_MIN, fragmentBinding.startInThirtyMin);
        startOffsetMap.put(GtdNotification.ONE_HOUR, fragmentBinding.startInOneHour);
        startOffsetMap.put(GtdNotification.TWO_HOUR, fragmentBinding.startInTwoHour);
        startOffsetMap.put(GtdNotification.THREE_HOUR, fragmentBinding.startInThreeHour);
        startOffsetMap.put(GtdNotification.ONE_DAY, fragmentBinding.startInOneDay);
        startOffsetMap.put(GtdNotification.TWO_DAY, fragmentBinding.startInTwoDay);
        // Both maps are replaced, not added to, so calling this again for a new binding drops
        // views from the old one.
        dueOffsetMap = new HashMap<>();
        dueOffsetMap.put(GtdNotification.IN_TIME, fragmentBinding.dueInTime);
        dueOffsetMap.put(GtdNotification.FIVE_MIN, fragmentBinding.dueInFiveMin);
        dueOffsetMap.put(GtdNotification.FIFTEEN_MIN, fragmentBinding.dueInFifteenMin);
        dueOffsetMap.put(GtdNotification.THIRTY_MIN, fragmentBinding.dueInThirtyMin);
        dueOffsetMap.put(GtdNotification.ONE_HOUR, fragmentBinding.dueInOneHour);
        dueOffsetMap.put(GtdNotification.TWO_HOUR, fragmentBinding.dueInTwoHour);
        dueOffsetMap.put(GtdNotification.THREE_HOUR, fragmentBinding.dueInThreeHour);
        dueOffsetMap.put(GtdNotification.ONE_DAY, fragmentBinding.dueInOneDay);
        dueOffsetMap.put(GtdNotification.TWO_DAY, fragmentBinding.dueInTwoDay);
    }

    /**
     * Pops the navigation back stack, returning to whatever screen opened this task.
     */
    private final void setupNavigateUp() {
        fragmentBinding.backButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                navController.popBackStack();
            }
        });
    }

    /**
     * Draws the checkbox for the current state and makes the summary card toggle completion;
     * nothing happens while the model has no task loaded.
     */
    private final void setupCompleteButton() {
        bindCheckbox();
        fragmentBinding.summaryCard.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Task tmpTask = taskViewViewModel.getTask();
                if (tmpTask != null) {
                    // The model flag is flipped first because the vibration, sound choice,
                    // checkbox icon and task field below all read it back.
                    taskViewViewModel.setCompleted(!taskViewViewModel.isCompleted());
                    SoundItem it1;
                    if (taskViewViewModel.isCompleted()) {
                        // Only completing vibrates; un-completing just plays the "undone" sound,
                        // and a missing sound item plays nothing.
                        VibrationHelper.vibrate(5);
                        it1 = MetaSync.instance.getSoundItem("done");
                    } else {
                        it1 = MetaSync.instance.getSoundItem("undone");
                    }

                    if (it1 != null) {
                        SoundPlayer.INSTANCE.play(getMainActivity(), it1.getResourceId());
                    }

                    bindCheckbox();
                    // The task is marked as not synced and restamped with the current time, then
                    // takes the new completion state from the model.
                    tmpTask.isSynced = false;
                    tmpTask.timestamp = DateUtils.now();
                    tmpTask.isCompleted = taskViewViewModel.isCompleted();
                    // Completing a non-repeatable task drops its favorite; a repeatable task, or
                    // one being reopened, keeps it.
                    if (!tmpTask.isRepeatable() && tmpTask.isCompleted) {
                        tmpTask.removeFavorite();
                    }

                    // The handler receives the updated task before the screen pops, so the change
                    // is handed off even though this view goes away.
                    markTaskCompleted.handle(tmpTask);
                    navController.popBackStack();
                }
            }
        });
    }

    /**
     * Binds the repeat section and makes it open the date chooser; when the chooser finishes,
     * ReloadDescriptionListener rebinds only this section through refreshDescription.
     */
    private final void setupRepeatLabel() {
        bindDescription();
        fragmentBinding.historyLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                taskViewViewModel.chooseDueDate(requireActivity(), new ReloadDescriptionListener(TaskViewFragment.this));
            }
        });
    }

    /**
     * Shows the model's name in nameText, or hides the view when the name is null.
     */
    private final void bindNote() {
        fragmentBinding.nameText.setVisibility(View.GONE);
        String name;
        if ((name = taskViewViewModel.getName()) != null) {
            fragmentBinding.nameText.setText(name);
            fragmentBinding.nameText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The context row appears only when a context path exists; tapping it passes the model's
     * context object under "obj" to Navigator.toContext.
     */
    private final void bindLocation() {
        fragmentBinding.contextLayout.setVisibility(View.GONE);
        if (taskViewViewModel.getContextPath() != null) {
            TextView contextText = fragmentBinding.contextText;
            String contextPath = taskViewViewModel.getContextPath();
            contextText.setText(contextPath);
            fragmentBinding.contextLayout.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    Bundle it1 = new Bundle();
                    it1.putParcelable("obj", taskViewViewModel.getContext());
                    Navigator.toContext(getMainActivity(), it1);
                }
            });
            fragmentBinding.contextLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Also rebinds the status text; the repeat label and the next occurrence are both shown only
     * when the repeat label is non-null.
     */
    private final void bindDescription() {
        bindStatusText();
        fragmentBinding.historyLayout.setVisibility(View.GONE);
        String repeatLabel;
        if ((repeatLabel = taskViewViewModel.getRepeatLabel()) != null) {
            fragmentBinding.historyTitle.setText(taskViewViewModel.getRepeatLabel());
            fragmentBinding.checklistTitle.setText(taskViewViewModel.getNextOccurrence());
            fragmentBinding.historyLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The project button opens the model's search, handing it the project service built in
     * onCreateView.
     */
    private final void setupProjectButton() {
        fragmentBinding.projectButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                taskViewViewModel.openSearch(getMainActivity(), projectRepo);
            }
        });
    }

    /**
     * The shortcut button asks the model to create a shortcut, again through the project service.
     */
    private final void setupProjectPick() {
        fragmentBinding.shortcutButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                taskViewViewModel.createShortcut(getMainActivity(), projectRepo);
            }
        });
    }

    /**
     * Binds the start and due labels and makes the footer open the date chooser;
     * ReloadTitlesListener then rebinds them through refreshTitles.
     */
    private final void setupReminderButton() {
        bindTitles();
        fragmentBinding.footerLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                taskViewViewModel.chooseDueDate(requireActivity(), new ReloadTitlesListener(TaskViewFragment.this));
            }
        });
    }

    private final void bindCheckbox() {
        int resourceId;
        if (taskViewViewModel.isCompleted()) {
            resourceId = R.drawable.ic_checkbox_done_white_32dp;
        } else {
            resourceId = R.drawable.ic_checkbox_none_white_32dp;
        }

        fragmentBinding.firstIcon.setImageResource(resourceId);
    }

    /**
     * The project row appears only when the model has a project path; the icon is then chosen from
     * the project itself.
     */
    private final void bindProject() {
        fragmentBinding.projectLayout.setVisibility(View.GONE);
        if (taskViewViewModel.getProjectPath() != null) {
            int iconResource;
            GtdProject project = taskViewViewModel.getProject();
            boolean isInbox = false;
            if (project != null) {
                isInbox = project.isInbox;
            }

            // Icon choice: an inbox project gets the inbox icon; a missing project or id gets the
            // generic project icon; otherwise the icon registered for ("project", id), falling
            // back to the default icon item.
            if (isInbox) {
                iconResource = R.drawable.ic_chaos_box;
            } else {
                BasicEntry entry = taskViewViewModel.getProject();
                String id;
                if (entry == null || (id = entry.id) == null) {
                    iconResource = R.drawable.ic_project_white_24dp;
                } else {
                    IconItem item = MetaSync.instance.getIconItem("project", id);
                    if (item == null) {
                        item = MetaSync.instance.defaultIconItem();
                    }

                    iconResource = item.getResourceId();
                }
            }

            fragmentBinding.projectIcon.setImageResource(iconResource);
            fragmentBinding.projectText.setText(taskViewViewModel.getProjectPath());
            fragmentBinding.projectLayout.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("obj", taskViewViewModel.getProject());
                    Navigator.toProject(getMainActivity(), bundle);
                }
            });
            fragmentBinding.projectLayout.setVisibility(View.VISIBLE);
        }
    }

    private final void setupAddButton() {
        fragmentBinding.calendarButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                taskViewViewModel.addToCalendar();
            }
        });
    }

    /**
     * The duplicate button asks the model to copy the task.
     */
    private final void setupDeleteButton() {
        fragmentBinding.duplicateButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                taskViewViewModel.duplicateTask();
            }
        });
    }

    /**
     * The delete button asks the model to confirm deletion; the model receives navController, so
     * it can leave this screen itself.
     */
    private final void setupRepeatButtonListener() {
        fragmentBinding.deleteButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                taskViewViewModel.confirmDelete(requireActivity(), navController);
            }
        });
    }

    /**
     * The share button asks the model to share the task.
     */
    private final void setupMoveButton() {
        fragmentBinding.shareButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                taskViewViewModel.shareTaskHtml(getMainActivity());
            }
        });
    }

    /**
     * The model flag flips first so bindFavoriteIcon and the add/remove branch see the new state;
     * the task is then saved through the model.
     */
    private final void setupFavoriteButton() {
        bindFavoriteIcon();
        fragmentBinding.favoriteButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Task task = taskViewViewModel.getTask();
                if (task != null) {
                    taskViewViewModel.setFavorite(!taskViewViewModel.isFavorite());
                    bindFavoriteIcon();
                    if (taskViewViewModel.isFavorite()) {
                        task.addFavorite();
                    } else {
                        task.removeFavorite();
                    }

                    taskViewViewModel.saveTask(task);
                }
            }
        });
        // Completed tasks hide the favorite button (8 is View.GONE) and open ones show it (0 is
        // View.VISIBLE); this is set only when the section is bound.
        View favoriteButton = fragmentBinding.favoriteButton;
        int visibility;
        if (taskViewViewModel.isCompleted()) {
            visibility = 8;
        } else {
            visibility = 0;
        }

        favoriteButton.setVisibility(visibility);
    }

    /**
     * Picks the filled or empty favorite icon from the model's current flag.
     */
    private final void bindFavoriteIcon() {
        int iconResource;
        if (taskViewViewModel.isFavorite()) {
            iconResource = R.drawable.ic_favorites_32dp;
        } else {
            iconResource = R.drawable.ic_favorites_none_32dp;
        }

        fragmentBinding.fifthIcon.setImageResource(iconResource);
    }

    /**
     * Hides all eighteen labels, then shows one label per reminder whose type and offset match a
     * map key; setupTimeLabels must have built the maps first.
     */
    private final void bindReminders() {
        for (Long offset : startOffsetMap.keySet()) {
            MaterialTextView startView = startOffsetMap.get(offset);
            if (startView != null) {
                startView.setVisibility(View.GONE);
            }
        }

        for (Long offset : dueOffsetMap.keySet()) {
            MaterialTextView dueView = dueOffsetMap.get(offset);
            if (dueView != null) {
                dueView.setVisibility(View.GONE);
            }
        }

        fragmentBinding.commentLayout.setVisibility(View.GONE);
        // The reminder block is shown whenever any reminder exists, even if none of them matches a
        // label.
        if (taskViewViewModel.getReminders().size() > 0) {
            // The labels are fixed views switched by visibility, so iteration order does not
            // change what appears.
            Collections.sort(taskViewViewModel.getReminders(), NotificationOffsetComparator.INSTANCE);
            for (GtdNotification item : taskViewViewModel.getReminders()) {
                MaterialTextView visibleView;
                // Example: type 2 with offset FIVE_MIN shows dueInFiveMin, type 1 with ONE_DAY
                // shows startInOneDay, and any other type is skipped.
                if (item.getType() == 1) {
                    visibleView = startOffsetMap.get(item.getOffset());
                    if (visibleView != null) {
                        visibleView.setVisibility(View.VISIBLE);
                    }
                } else if (item.getType() == 2) {
                    visibleView = dueOffsetMap.get(item.getOffset());
                    if (visibleView != null) {
                        visibleView.setVisibility(View.VISIBLE);
                    }
                }
            }

            fragmentBinding.commentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only while attached and only for a task with an id; otherwise thirdIcon keeps whatever
     * image it already had.
     */
    private final void bindCover() {
        if (getContext() != null) {
            BasicEntry entry = taskViewViewModel.getTask();
            String id;
            if (entry != null) {
                id = entry.id;
            } else {
                id = null;
            }

            if (id != null) {
                // A task without its own cover item uses the default cover.
                CoverItem item = MetaSync.instance.getCoverItem("task", id);
                if (item == null) {
                    item = MetaSync.instance.defaultCoverItem();
                }

                fragmentBinding.thirdIcon.setImageResource(item.getResourceId());
            }
        }

    }

    /**
     * Shows the due summary, red when the due date is already past and in the theme accent color
     * otherwise; bindTitles and bindDescription call it again so their refreshes update it too.
     */
    private final void bindStatusText() {
        fragmentBinding.statusText.setVisibility(View.GONE);
        String dueSummary;
        if ((dueSummary = taskViewViewModel.getDueSummary()) != null) {
            // requireContext throws if the fragment is detached, unlike getContext in bindCover.
            Context ctx = this.requireContext();
            int accentColor = UiUtils.resolveThemeAttribute(ctx, R.attr.colorAccent);
            int redColor = ContextCompat.getColor(ctx, R.color.colorRed);
            fragmentBinding.statusText.setText(dueSummary);
            TextView statusText = fragmentBinding.statusText;
            int textColor;
            if (DateUtils.INSTANCE.isInPast(taskViewViewModel.getDueDate())) {
                textColor = redColor;
            } else {
                textColor = accentColor;
            }

            statusText.setTextColor(textColor);
            fragmentBinding.statusText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Start label and due label are independent; the footer that opens the date chooser shows if
     * either one exists.
     */
    private final void bindTitles() {
        bindStatusText();
        fragmentBinding.subtaskLayout.setVisibility(View.GONE);
        fragmentBinding.titleText.setVisibility(View.GONE);
        fragmentBinding.footerLayout.setVisibility(View.GONE);
        String label;
        if ((label = taskViewViewModel.getStartLabel()) != null) {
            fragmentBinding.subtaskLayout.setText(label);
            fragmentBinding.subtaskLayout.setVisibility(View.VISIBLE);
            fragmentBinding.footerLayout.setVisibility(View.VISIBLE);
        }

        if ((label = taskViewViewModel.getDueLabel()) != null) {
            fragmentBinding.titleText.setText(label);
            fragmentBinding.titleText.setVisibility(View.VISIBLE);
            fragmentBinding.footerLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows the memo, or hides the view when the model has no memo.
     */
    private final void bindSubtitle() {
        fragmentBinding.memoText.setVisibility(View.GONE);
        String memo;
        if ((memo = taskViewViewModel.getMemo()) != null) {
            fragmentBinding.memoText.setText(memo);
            fragmentBinding.memoText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebinds every section and reattaches every click listener; setOnClickListener replaces the
     * previous listener, so repeating this on each resume does not stack handlers.
     */
    private final void bindAll() {
        setupNavigateUp();
        bindCover();
        bindStatusText();
        bindNote();
        bindSubtitle();
        setupReminderButton();
        setupRepeatLabel();
        bindReminders();
        bindProject();
        bindLocation();
        setupFavoriteButton();
        setupDeleteButton();
        setupRepeatButtonListener();
        setupCompleteButton();
        setupAddButton();
        setupProjectButton();
        setupProjectPick();
        setupMoveButton();
    }

    /**
     * Called by ReloadTitlesListener after the date chooser finishes.
     */
    void refreshTitles() {
        bindTitles();
    }

    /**
     * Called by ReloadDescriptionListener after the date chooser finishes.
     */
    void refreshDescription() {
        bindDescription();
    }

    private final void refreshViews() {
        bindAll();
    }

    /**
     * Sets the default time from "extra:open_date" (0 without arguments) and reloads the task from
     * "obj"; a missing or non-Task value reloads with null.
     */
    private final void loadArguments() {
        Bundle arguments = this.getArguments();
        taskViewViewModel.setDefaultTime(arguments != null ? arguments.getLong("extra:open_date") : 0L);
        Object obj;
        Task task;
        if (arguments != null) {
            obj = arguments.get("obj");
        } else {
            obj = null;
        }

        if (obj instanceof Task) {
            task = (Task) obj;
        } else {
            task = null;
        }

        taskViewViewModel.reloadTask(task);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The factory receives the activity, database manager and task repository, so those must
        // be in place before this runs.
        TaskViewModelFactory factory = new TaskViewModelFactory(this.getMainActivity(), this.getDatabaseManager(), taskRepo);
        taskViewViewModel = new ViewModelProvider(this, factory).get(TaskDetailViewModel.class);
        // A model kept across a recreation still holds the old activity; it gets the current one.
        taskViewViewModel.setActivity(this.getMainActivity());
        NavBackStackEntry entry = navController.getCurrentBackStackEntry();
        if (entry != null) {
            backStackEntry = entry;
            LiveData<Bundle> result = entry.getSavedStateHandle().getLiveData("extra:result");
            // Observing with the view lifecycle owner stops delivery once the view is destroyed.
            result.observe(this.getViewLifecycleOwner(), new Observer<Bundle>() {
                @Override
                public void onChanged(Bundle bundle) {
                    if (bundle != null) {
                        // Clearing the entry first means a later observer does not receive the
                        // same result again; the null this posts comes back through onChanged and
                        // is ignored by the null check.
                        backStackEntry.getSavedStateHandle().set("extra:result", null);
                        int requestCode = bundle.getInt("extra:request_code");
                        // Request code 302 carries a picked project; a null project clears the
                        // task's projectId before saving.
                        if (requestCode == 302) {
                            // A project was picked for the task
                            GtdProject project = bundle.getParcelable("found:obj");
                            Task task = taskViewViewModel.getTask();
                            if (task != null) {
                                task.projectId = project != null ? project.id : null;
                                taskViewViewModel.saveTask(task);
                            }
                        } else if (bundle.getInt("extra:result_code") == -1) {
                            Task task = taskViewViewModel.getTask();
                            if (task != null) {
                                getDatabaseManager().deleteTask(task);
                            }

                            GtdProject project = bundle.getParcelable("obj");
                            Bundle projectBundle = new Bundle();
                            projectBundle.putParcelable("obj", project);
                            Navigator.toProject(getMainActivity(), projectBundle);
                        }
                    }
                }
            });
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding rootBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_view_task, container, false);
        fragmentBinding = (TaskDetailBinding) rootBinding;
        View root = fragmentBinding.getRoot();
        navController = NavHostFragment.findNavController(this);
        Context context = root.getContext();
        // Both repositories wrap the database manager, which must already be assigned.
        taskRepo = new TaskRepository(context, this.getDatabaseManager());
        context = root.getContext();
        projectRepo = new ProjectService(context, this.getDatabaseManager(), taskRepo);
        MainActivity activity = this.getMainActivity();
        NotificationHelper helper = this.getNotificationManager();
        markTaskCompleted = new TaskCompletionHandler(activity, taskRepo, helper);
        // Filling the maps here ensures they exist before onResume calls bindReminders.
        setupTimeLabels();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Arguments are loaded before rebinding, so every section reads the freshly reloaded task.
        loadArguments();
        refreshViews();
    }

    public final GtdRepository getDatabaseManager() {
        return this.databaseManager;
    }

    public final MainActivity getMainActivity() {
        return this.mainActivity;
    }

    public final NotificationHelper getNotificationManager() {
        return this.notificationManager;
    }
}
