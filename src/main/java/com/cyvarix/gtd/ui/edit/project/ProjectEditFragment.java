/*
 * Creates or edits one GtdProject or folder in a tabbed pager with main, metadata and description
 * pages; folders get no metadata page. createContentView fills a ProjectEditViewModel once, either
 * from the passed entry through loadProjectFromEntry or from the argument bundle, and the pager,
 * the tabs and the save path all read that view model. validate runs saveProject, which turns the
 * view model into a GtdProject through buildProject and creates or updates it through one shared
 * ProjectService. It then syncs the project's icon record and, for a caller waiting on a result,
 * posts a bundle to the entry held in navGraph under "extra:result". Picks from the search screen
 * come back the same way on this fragment's own entry, keyed by request code 501 for a context and
 * 502 for a parent folder, and finishEditing vibrates and logs analytics from flags set during the
 * save.
 */
package com.cyvarix.gtd.ui.edit.project;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import base.BaseEntryFragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.IconItem;
import com.cyvarix.gtd.data.model.SoundItem;

import app.sorting.MetaSync;

import app.databinding.TabsBaseBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.navigation.Navigator;

import app.projectmeta.ProjectDescriptionFragment;
import app.projectmeta.ProjectEditViewModel;
import app.projectmeta.EditProjectMainFragment;
import app.projectmeta.ProjectMetaFragment;

import app.repository.ProjectService;
import app.repository.TaskRepository;

import app.settings.AppSettings;

import app.util.DateUtils;
import app.util.BuildConfig;
import app.util.Drawables;
import app.util.KeyboardUtils;
import app.util.SoundPlayer;
import app.util.UiUtils;
import app.util.VibrationHelper;

public final class ProjectEditFragment extends BaseEntryFragment {
    public static final Companion Companion = new Companion();
    private static final String TAG = ProjectEditFragment.class.getSimpleName();
    /**
     * projectCreator, projectUpdater, entryFinder and projectRepo all end up holding the one
     * ProjectService built in onActivityCreated. Before that they are null, which is why
     * saveProject null-checks the first three.
     */
    private ProjectService projectCreator;
    private ProjectService projectUpdater;
    private ProjectService entryFinder;
    private TabsBaseBinding fragmentBinding;
    private ProjectEditViewModel projectEditViewModel;
    private ProjectService projectRepo;
    /**
     * These are the initial page instances. createFragment overwrites each field with the page it
     * hands to the pager, so refreshMainTab addresses the main page created most recently, if any.
     */
    private EditProjectMainFragment mainFragment = new EditProjectMainFragment();
    private ProjectMetaFragment metadataFragment = new ProjectMetaFragment();
    private ProjectDescriptionFragment descriptionFragment = new ProjectDescriptionFragment();
    /**
     * Set by each saveProject call that gets past the name check, and read by finishEditing to
     * vibrate and log a completion.
     */
    private boolean projectJustCompleted;
    /**
     * Registered on the pager in createContentView and removed in onDestroyView, since it reaches
     * into fragmentBinding and the view model.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Hide the keyboard once a project's metadata page has settled
            if (state == 0) {
                // State 0 is ViewPager2.SCROLL_STATE_IDLE, so this runs once a swipe or tab change
                // has finished. For a folder, index 1 is the description page rather than
                // metadata, so the keyboard is left alone.
                if (!projectEditViewModel.isFolder) {
                    if (fragmentBinding.viewPager.getCurrentItem() == 1) {
                        KeyboardUtils.hideKeyboard(getMainActivity(), fragmentBinding.getRoot());
                    }
                }
            }
        }
    };

    /**
     * Only used when no existing project was passed in. A missing key reads as false, so a bare
     * bundle starts a project, not a folder.
     */
    private final void readIsFolderArg() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        projectEditViewModel.isFolder = arguments.getBoolean("project:is_folder");
    }

    /**
     * Called for an empty name on save, and on a back press away from the main tab. It moves the
     * user to the page that holds the name field before the toast appears.
     */
    private final void handleEmptyName() {
        selectMainTab();
        showNoNameError();
        refreshMainTab();
    }

    /**
     * Does nothing while the main page is not visible, for example when another tab is showing or
     * the page has not been created yet.
     */
    private final void refreshMainTab() {
        if (mainFragment.isVisible()) {
            mainFragment.selectMainTabFocus();
        }
    }

    /**
     * Leaves without saving. A caller waiting for a result receives
     * Activity.RESULT_CANCELED.
     */
    private final void cancelEditing() {
        // Only a caller that asked for a result gets the RESULT_CANCELED bundle. It is set on that
        // entry's saved state before popping, so it is waiting there when that screen observes
        // "extra:result" again.
        if (projectEditViewModel.isStartedForResult) {
            NavBackStackEntry previousEntry = this.navGraph;
            if (previousEntry != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("extra:result_code", Activity.RESULT_CANCELED);
                previousEntry.getSavedStateHandle().getLiveData("extra:result").setValue(bundle);
            }
        }
        KeyboardUtils.hideKeyboard(getMainActivity(), getMainActivity().findViewById(R.id.projectNameEditText));
        NavController navController = this.navController;
        if (navController != null) {
            navController.popBackStack();
        }
    }

    /**
     * Called by TabLayoutMediator once per pager position. The arrays are chosen by isFolder, so
     * index 1 means metadata for a project and description for a folder. Position 0 starts
     * selected, with its title, the selectedColor tint and full alpha. Other tabs show only their
     * icon at alpha 163 of 255, about 64%, the same value onTabUnselected uses.
     */
    private final void configureTab(Drawable[] folderIcons, String[] folderTitles, Drawable[] projectIcons,
            String[] projectTitles, int selectedColor, int tabWidth, TabLayout.Tab tab, int position) {
        Drawable icon;
        String title;
        if (projectEditViewModel.isFolder) {
            icon = folderIcons[position];
            title = folderTitles[position];
        } else {
            icon = projectIcons[position];
            title = projectTitles[position];
        }
        if (icon != null) {
            icon.setAlpha(163);
            tab.setIcon(icon);
            if (position == 0) {
                tab.setText(title);
                Drawables.tintDrawable(icon, selectedColor);
                icon.setAlpha(255);
            }
        }
        // On phones each tab gets the fixed minimum width computed in onContentViewCreated;
        // tablets keep the TabLayout's own sizing.
        if (!UiUtils.isTablet(getContext())) {
            tab.view.setMinimumWidth(tabWidth);
        }
    }

    /**
     * Returns false only for an empty name, after steering the user to the name field. Otherwise
     * it returns true, even when nothing was written because the changed flag was never set.
     */
    private final boolean saveProject() {
        if (TextUtils.isEmpty(projectEditViewModel.title)) {
            handleEmptyName();
            return false;
        }
        // justCompleted is true only when there is no stored project or it was not completed, and
        // the form now marks it completed. Going from false to true counts; saving an already
        // completed project again does not.
        boolean justCompleted = false;
        GtdProject original = projectEditViewModel.project;
        if (!(original != null && original.isCompleted)) {
            if (projectEditViewModel.isCompleted) {
                justCompleted = true;
            }
        }
        // Recorded before the changed check, so finishEditing sees the completion flag even when
        // no write happens.
        projectJustCompleted = justCompleted;
        // Without the changed flag the method writes nothing, skips buildProject and only reports
        // success.
        if (projectEditViewModel.changed) {
            GtdProject project = buildProject();
            if (project != null) {
                // mode 2 means a new project or folder is being created
                if (projectEditViewModel.viewMode == 2) {
                    ProjectService creator = projectCreator;
                    if (creator != null) {
                        // Creation also goes through updateProject. Only viewMode 2 separates this
                        // branch from the edit branch, and it decides which sound plays and
                        // whether the OK result bundle is posted.
                        creator.updateProject(project);
                    }
                    if (projectEditViewModel.isStartedForResult) {
                        NavBackStackEntry previousEntry = this.navGraph;
                        if (previousEntry != null) {
                            Bundle bundle = new Bundle();
                            // The created project goes along
                            // under "obj" so the caller can use it without a lookup.
                            bundle.putInt("extra:result_code", Activity.RESULT_OK);
                            bundle.putParcelable("obj", project);
                            previousEntry.getSavedStateHandle().getLiveData("extra:result").setValue(bundle);
                        }
                    }
                    // The "create" sound plays only if MetaSync holds a sound item for it.
                    SoundItem sound = MetaSync.INSTANCE.getSoundItem("create");
                    if (sound != null) {
                        SoundPlayer.play(getMainActivity(), sound.getResourceId(), false);
                    }
                } else {
                    // When editing, a folder marks saveIndexesId as seen whenever that id is set;
                    // a project does so only while isSelectionLocked is false.
                    if (project.isFolder) {
                        if (saveIndexesId != null) {
                            getAppStorage().markListSeen(saveIndexesId);
                        }
                    } else {
                        if (!projectEditViewModel.isSelectionLocked && saveIndexesId != null) {
                            getAppStorage().markListSeen(saveIndexesId);
                        }
                    }
                    String id = project.id;
                    if (id != null) {
                        // Re-reads the stored entry so the update carries its current
                        // isExistsOnServerSide value instead of whatever the edited object holds.
                        // If the id is not found, the object's own value stays.
                        ProjectService finder = entryFinder;
                        BasicEntry entry;
                        if (finder != null) {
                            entry = finder.getProjectById(id);
                        } else {
                            entry = null;
                        }
                        if (entry != null) {
                            project.isExistsOnServerSide = entry.isExistsOnServerSide;
                        }
                    }
                    ProjectService updater = projectUpdater;
                    if (updater != null) {
                        updater.updateProject(project);
                    }
                    SoundItem sound = MetaSync.INSTANCE.getSoundItem("edit");
                    if (sound != null) {
                        SoundPlayer.play(getMainActivity(), sound.getResourceId(), false);
                    }
                }
                String id = project.id;
                if (id != null) {
                    // The icon record is touched only when the form holds an icon. A null or
                    // "project" id means the default, so any stored record for this project is
                    // removed; any other id is saved against the project id.
                    if (projectEditViewModel.icon != null) {
                        IconItem icon = projectEditViewModel.icon;
                        String iconId;
                        if (icon == null || (iconId = icon.getId()) == null) {
                            iconId = "project";
                        }
                        if (TextUtils.equals(iconId, "project")) {
                            MetaSync manager = MetaSync.INSTANCE;
                            if (manager.getIconItem("project", id) != null) {
                                manager.removeItem("project", id);
                            }
                        } else {
                            MetaSync.INSTANCE.setIcon("project", id, iconId);
                        }
                    }
                }
                // Completing a project also completes its tasks through ProjectService, after the
                // project itself has been written.
                if (justCompleted) {
                    projectRepo.completeProjectTasks(project);
                }
                if (BuildConfig.DEBUG) {
                    Log.d(TAG, "finishing isStartedForResult");
                }
                projectEditViewModel.savedProject = project;
            }
        }
        return true;
    }

    /**
     * Copies a stored project into the view model field by field. An empty name or memo and zero
     * dates leave the view model's current values in place.
     */
    private final void loadProjectFromEntry() {
        GtdProject project = projectEditViewModel.project;
        if (!(project != null && project.isInbox)) {
            if (!(project != null && project.isOneAction)) {
                projectEditViewModel.isFolder = project != null && project.isFolder;
                projectEditViewModel.isCompleted = project != null && project.isCompleted;
                String id = project != null ? project.id : null;
                if (id != null) {
                    projectEditViewModel.icon = MetaSync.INSTANCE.getIconItem("project", id);
                }
                String name = project != null ? project.name : null;
                if (!TextUtils.isEmpty(name)) {
                    projectEditViewModel.title = name;
                }
                String memo = project != null ? project.memo : null;
                if (!TextUtils.isEmpty(memo)) {
                    projectEditViewModel.notes = memo;
                }
                // For folders the dates and default context are not loaded; only the parent folder
                // is.
                if (!(project != null && project.isFolder)) {
                    // Stored dates are absolute timestamps, and the form keeps day and time apart.
                    // For example, 10:30 on some day gives dueDate at that day's midnight and
                    // dueTime 37,800 s (10.5 h).
                    long dueDate = project != null ? project.dueDate : 0L;
                    if (dueDate > 0L) {
                        projectEditViewModel.dueDate = DateUtils.INSTANCE.startOfDay(dueDate);
                        projectEditViewModel.endTime = dueDate - projectEditViewModel.dueDate;
                    }
                    long startDate = project != null ? project.startDate : 0L;
                    if (startDate > 0L) {
                        projectEditViewModel.startDate = DateUtils.INSTANCE.startOfDay(startDate);
                        projectEditViewModel.startTime = startDate - projectEditViewModel.startDate;
                    }
                    // The default context and parent folder are stored as ids and resolved to full
                    // objects through the database manager; buildProject turns them back into ids.
                    if (!TextUtils.isEmpty(project != null ? project.defaultContextId : null)) {
                        projectEditViewModel.context = getDatabaseManager()
                                .getContextById(project != null ? project.defaultContextId : null);
                    }
                }
                if (!TextUtils.isEmpty(project != null ? project.parentFolder : null)) {
                    projectEditViewModel.parentFolder = getDatabaseManager()
                            .getProjectById(project != null ? project.parentFolder : null);
                }
                return;
            }
        }
        // Inbox and single-action lists cannot be edited here
        if (this.navController == null) {
            this.navController = NavHostFragment.Companion.findNavController(this);
        }
        NavController navController = this.navController;
        if (navController != null) {
            navController.popBackStack();
        }
    }

    /**
     * Writes the view model into a GtdProject: a new one when no project was loaded, otherwise the
     * loaded object itself, changed in place. Because of that, calling it from saveState also
     * alters projectEditViewModel.project. Every call stamps the current timestamp and clears
     * isSynced.
     */
    private final GtdProject buildProject() {
        GtdProject project;
        if (projectEditViewModel.project == null) {
            project = new GtdProject();
        } else {
            GtdProject original = projectEditViewModel.project;
            // isFolderChanged is set only for a non-folder that already had a parent and now has a
            // different one. Parent A to B sets it; A to no parent, or no parent to A, leaves it
            // false.
            if (!(original != null && original.isFolder)) {
                if ((original != null ? original.parentFolder : null) != null) {
                    if (projectEditViewModel.parentFolder != null) {
                        String oldParentId = original != null ? original.parentFolder : null;
                        GtdProject parentFolder = projectEditViewModel.parentFolder;
                        if (!TextUtils.equals(oldParentId, parentFolder != null ? parentFolder.id : null)) {
                            projectEditViewModel.isFolderChanged = true;
                        }
                    }
                }
            }
            project = projectEditViewModel.project;
        }
        if (project != null) {
            String name = projectEditViewModel.title;
            // A null title or note is stored as an empty string.
            project.name = name == null ? "" : name;
        }
        if (project != null) {
            String memo = projectEditViewModel.notes;
            project.memo = memo != null ? memo : "";
        }
        if (project != null) {
            long dueTime;
            // A time without a day is dropped. With dueDate 0 the result is 0, even though endTime
            // may hold the default due time set in createContentView.
            if (projectEditViewModel.dueDate == 0L) {
                dueTime = 0L;
            } else {
                dueTime = projectEditViewModel.endTime;
            }
            project.dueDate = projectEditViewModel.dueDate + dueTime;
        }
        if (project != null) {
            long startTime = 0L;
            // The same rule applies to the start: no start day gives a startDate of 0.
            if (projectEditViewModel.startDate != 0L) {
                startTime = projectEditViewModel.startTime;
            }
            project.startDate = projectEditViewModel.startDate + startTime;
        }
        if (project != null) {
            String parentId;
            if (projectEditViewModel.parentFolder != null) {
                GtdProject parentFolder = projectEditViewModel.parentFolder;
                parentId = parentFolder != null ? parentFolder.id : null;
            } else {
                parentId = null;
            }
            project.parentFolder = parentId;
        }
        if (project != null) {
            String contextId;
            if (projectEditViewModel.context != null) {
                GtdContext defaultContext = projectEditViewModel.context;
                contextId = defaultContext != null ? defaultContext.id : null;
            } else {
                contextId = null;
            }
            project.defaultContextId = contextId;
        }
        if (project != null) {
            project.timestamp = DateUtils.currentTimestamp();
        }
        if (project != null) {
            project.isSynced = false;
        }
        if (project != null) {
            project.isFolder = projectEditViewModel.isFolder;
        }
        // Folders never take isCompleted from the form. An existing folder keeps its stored flag,
        // and a new one keeps the GtdProject default.
        if (!projectEditViewModel.isFolder && project != null) {
            project.isCompleted = projectEditViewModel.isCompleted;
        }
        // A completed project always loses favorite status. Otherwise the project follows the
        // form's favorite flag, adding it only when it is not already set and removing it only
        // when it is.
        if (project != null && project.isCompleted) {
            project.removeFavorite();
        } else if (projectEditViewModel.favorite) {
            if (!(project != null && project.isFavorite()) && project != null) {
                project.addFavorite();
            }
        } else if (project != null && project.isFavorite()) {
            project.removeFavorite();
        }
        return project;
    }

    /**
     * Like the other read*Arg helpers, this runs only for a new entry; a missing key gives false.
     */
    private final void readIsCompleteArg() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        projectEditViewModel.isCompleted = arguments.getBoolean("obj:is_complete", false);
    }

    private final void readParentArg() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        projectEditViewModel.parentFolder = (GtdProject) arguments.getParcelable("obj:parent");
    }

    /**
     * A missing "obj:memo" leaves notes null, which buildProject later stores as an empty string.
     */
    private final void readMemoArg() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        projectEditViewModel.notes = arguments.getString("obj:memo");
    }

    /**
     * A missing "obj:name" leaves title null, which saveProject rejects as an empty name.
     */
    private final void readNameArg() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        projectEditViewModel.title = arguments.getString("obj:name");
    }

    private final void showNoNameError() {
        if (projectEditViewModel.isFolder) {
            Toast.makeText(getMainActivity(), getString(R.string.no_name_error_folder), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getMainActivity(), getString(R.string.no_name_error_project), Toast.LENGTH_SHORT).show();
        }
    }

    private final void selectMainTab() {
        TabLayout.Tab tab = fragmentBinding.tabLayout.getTabAt(0);
        if (tab != null) {
            tab.select();
        }
    }

    private final void setupToolbar() {
        getMainActivity().setSupportActionBar(fragmentBinding.toolbar);
        fragmentBinding.toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        // The close icon pops without saving. Unlike cancelEditing, it posts no result bundle to a
        // waiting caller.
        fragmentBinding.toolbar.setNavigationOnClickListener(view -> {
            KeyboardUtils.hideKeyboard(getMainActivity(), getView());
            NavController navController = this.navController;
            if (navController != null) {
                navController.popBackStack();
            }
        });
        // Modes 0 and 1 get the edit title with the keyboard hidden. Mode 2 gets the create title,
        // and then the name field takes focus and the keyboard opens. Any other mode only hides
        // the keyboard and leaves the toolbar title unset.
        int mode = projectEditViewModel.viewMode;
        if (mode != 0 && mode != 1) {
            if (mode != 2) {
                KeyboardUtils.hideKeyboard(getMainActivity(), getMainActivity().findViewById(R.id.projectNameEditText));
            } else {
                Toolbar toolbar = fragmentBinding.toolbar;
                toolbar.setTitle(projectEditViewModel.isFolder ? R.string.create_folder : R.string.create_project);
                KeyboardUtils.requestFocusAndShowKeyboard(getMainActivity(), getMainActivity().findViewById(R.id.projectNameEditText));
                refreshMainTab();
            }
        } else {
            Toolbar toolbar = fragmentBinding.toolbar;
            toolbar.setTitle(projectEditViewModel.isFolder ? R.string.edit_folder : R.string.edit_project);
            KeyboardUtils.hideKeyboard(getMainActivity(), getMainActivity().findViewById(R.id.projectNameEditText));
        }
    }

    /**
     * Opens the search screen to pick a context (501, search mode 1) or a parent folder (502,
     * search mode 3, with the current project's id when one is loaded). Any other code opens it
     * without a mode. The chosen item comes back under the same request code to the observer
     * registered in onActivityCreated.
     */
    public final void openSearch(int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra:request_code", requestCode);
        if (requestCode != 501) {
            if (requestCode == 502) {
                bundle.putInt("search:mode", 3);
                if (projectEditViewModel.project != null) {
                    GtdProject project = projectEditViewModel.project;
                    bundle.putString("search:parent_id", project != null ? project.id : null);
                }
            }
        } else {
            bundle.putInt("search:mode", 1);
        }
        bundle.putBoolean("extra:cancalable", true);
        Navigator.toSearch(getMainActivity(), bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Header and tabs share one color: the primary color in the dark theme, the accent
        // attribute otherwise.
        View header = fragmentBinding.header;
        int headerColor;
        if (getAppStorage().isDarkTheme()) {
            headerColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
        } else {
            headerColor = UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent);
        }
        header.setBackgroundColor(headerColor);
        View tabLayout = fragmentBinding.tabLayout;
        int tabsColor;
        if (getAppStorage().isDarkTheme()) {
            tabsColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
        } else {
            tabsColor = UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent);
        }
        tabLayout.setBackgroundColor(tabsColor);
        // One ProjectService, backed by a TaskRepository on the same database manager, serves
        // every save-related field. saveProject relies on projectRepo being built here.
        TaskRepository taskRepository = new TaskRepository(getMainActivity(), getDatabaseManager());
        projectRepo = new ProjectService(getMainActivity(), getDatabaseManager(), taskRepository);
        projectCreator = projectRepo;
        projectUpdater = projectRepo;
        entryFinder = projectRepo;
        // Tied to the view lifecycle owner, so the callback is dropped together with the view.
        getMainActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // With a name present, back goes through the base class's confirm instead of
                // leaving directly.
                if (!TextUtils.isEmpty(projectEditViewModel.title)) {
                    confirm();
                } else {
                    // With an empty name the first back press shows an error, the second one leaves
                    if (fragmentBinding.viewPager.getCurrentItem() != 0) {
                        if (projectEditViewModel.isBackPressedOnce) {
                            cancelEditing();
                            return;
                        }
                        handleEmptyName();
                        projectEditViewModel.isBackPressedOnce = true;
                    } else {
                        if (projectEditViewModel.isBackPressedOnce) {
                            cancelEditing();
                            return;
                        }
                        showNoNameError();
                        projectEditViewModel.isBackPressedOnce = true;
                    }
                }
            }
        });
        setupToolbar();
        // Search results arrive on this fragment's own back-stack entry, while results leaving
        // this screen are set on the entry held in navGraph.
        NavBackStackEntry currentEntry = navBackStackEntry;
        if (currentEntry != null) {
            LiveData data = currentEntry.getSavedStateHandle().getLiveData("extra:result");
            LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            // Request code 501 sets the default context and 502 the parent folder, and
            // "EXTRA:CANCEL" clears that field. A result lacking "found:obj" still leaves the
            // field null but returns before setting changed. Other codes are ignored.
            Function1<Bundle, Unit> resultHandler = result -> {
                if (result != null) {
                    int requestCode = result.getInt("extra:request_code");
                    if (requestCode != 501) {
                        if (requestCode == 502) {
                            if (result.getBoolean("EXTRA:CANCEL", false)) {
                                projectEditViewModel.parentFolder = null;
                            } else {
                                projectEditViewModel.parentFolder = (GtdProject) result.getParcelable("found:obj");
                                if (projectEditViewModel.parentFolder == null) {
                                    return Unit.INSTANCE;
                                }
                            }
                            projectEditViewModel.changed = true;
                        }
                    } else {
                        if (result.getBoolean("EXTRA:CANCEL", false)) {
                            projectEditViewModel.context = null;
                        } else {
                            projectEditViewModel.context = (GtdContext) result.getParcelable("found:obj");
                            if (projectEditViewModel.context == null) {
                                return Unit.INSTANCE;
                            }
                        }
                        projectEditViewModel.changed = true;
                    }
                }
                return Unit.INSTANCE;
            };
            // LiveData hands a newly registered observer its latest value, so a result already
            // stored on the entry is applied again when the view is re-created.
            data.observe(viewLifecycleOwner, new FunctionObserver(resultHandler));
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes away because the callback reads fragmentBinding.
        fragmentBinding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDestroyView();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to this fragment, so the view model and its isInitialized flag outlive view and
        // configuration changes; the block below runs once per fragment instance.
        projectEditViewModel = new ViewModelProvider(this).get(ProjectEditViewModel.class);
        if (!projectEditViewModel.isInitialized) {
            // startedForResult, viewMode, entry, isFavorite and isChanged come from the base
            // class.
            projectEditViewModel.isStartedForResult = startedForResult;
            projectEditViewModel.viewMode = viewMode;
            projectEditViewModel.selectedEntry = entry;
            // favorite and changed are only raised here, never lowered; a true value already in
            // the view model is kept.
            if (!projectEditViewModel.favorite) {
                projectEditViewModel.favorite = isFavorite;
            }
            if (!projectEditViewModel.changed) {
                projectEditViewModel.changed = isChanged;
            }
            projectEditViewModel.selectedDate = new Time();
            projectEditViewModel.project = (GtdProject) projectEditViewModel.selectedEntry;
            // The default times are static fields shared by all instances, and they are applied
            // only to a new project. A loaded project gets its times from its own dates.
            ProjectEditViewModel.defaultStartTime = getAppStorage().getStartTime();
            ProjectEditViewModel.defaultEndTime = getAppStorage().getDueTime();
            if (projectEditViewModel.project == null) {
                projectEditViewModel.startTime = ProjectEditViewModel.defaultStartTime;
                projectEditViewModel.endTime = ProjectEditViewModel.defaultEndTime;
            }
            Bundle arguments = getArguments();
            if (arguments != null) {
                projectEditViewModel.parentFolder = (GtdProject) arguments.getParcelable("obj:parent");
                projectEditViewModel.context = (GtdContext) arguments.getParcelable("obj:parent:context");
                // requestedStartDate and requestedDueDate use -1 for a missing argument, while the
                // local timestamps use 0 so that the > 0 checks below skip them.
                projectEditViewModel.requestedStartDate = arguments.getLong("extra:start_date", -1L);
                projectEditViewModel.requestedDueDate = arguments.getLong("extra:due_date", -1L);
                startTimestamp = arguments.getLong("extra:start_date", 0L);
                endTimestamp = arguments.getLong("extra:due_date", 0L);
                isChanged = arguments.getBoolean("obj:is_modified", false);
                // A passed timestamp is split like a stored one: startOfDay gives the day and
                // getTimeOfDay the time within it.
                if (startTimestamp > 0L) {
                    DateUtils dateUtils = DateUtils.INSTANCE;
                    projectEditViewModel.startDate = dateUtils.startOfDay(startTimestamp);
                    projectEditViewModel.startTime = dateUtils.getTimeOfDay(startTimestamp);
                }
                if (endTimestamp > 0L) {
                    DateUtils dateUtils = DateUtils.INSTANCE;
                    projectEditViewModel.dueDate = dateUtils.startOfDay(endTimestamp);
                    projectEditViewModel.endTime = dateUtils.getTimeOfDay(endTimestamp);
                }
                // When arguments are present, changed ends up equal to "obj:is_modified",
                // replacing the value set above.
                projectEditViewModel.changed = isChanged;
            }
            // A passed project wins over the name, memo, folder, completion and parent arguments;
            // those are read only for a new entry.
            if (projectEditViewModel.project != null) {
                loadProjectFromEntry();
            } else {
                readIsFolderArg();
                readNameArg();
                readMemoArg();
                readIsCompleteArg();
                readParentArg();
            }
            projectEditViewModel.isInitialized = true;
        }
        fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_project, container, false);
        FragmentManager childFragmentManager = getChildFragmentManager();
        Lifecycle lifecycle = getLifecycle();
        // The adapter reads isFolder for its page count, so it is built only after the view model
        // is filled.
        PagerAdapter adapter = new PagerAdapter(childFragmentManager, lifecycle);
        fragmentBinding.viewPager.setAdapter(adapter);
        // Paired with the unregister in onDestroyView, since each view brings a new binding and
        // pager.
        fragmentBinding.viewPager.registerOnPageChangeCallback(pageChangeCallback);
        return fragmentBinding.getRoot();
    }

    /**
     * Sets up the tab strip. Each tab's icon and title come from arrays indexed by pager position,
     * and the selected tab shows its title in selectedColor while the others show only a dimmed
     * white icon.
     */
    @Override
    public void onContentViewCreated(View v) {
        int selectedColor;
        if (AppSettings.INSTANCE.isDarkTheme()) {
            selectedColor = UiUtils.resolveThemeAttribute(requireContext(), R.attr.colorAccent);
        } else {
            selectedColor = ContextCompat.getColor(requireContext(), R.color.colorWhite);
        }
        String[] projectTitles = {getString(R.string.tab_main), getString(R.string.tab_metadata),
                getString(R.string.tab_description)};
        String[] folderTitles = {getString(R.string.tab_main), getString(R.string.tab_description)};
        Drawable mainIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_main);
        if (mainIcon != null) {
            Drawables.tintDrawable(mainIcon, ContextCompat.getColor(requireContext(), R.color.colorWhite));
        }
        Drawable metadataIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_metadata);
        if (metadataIcon != null) {
            Drawables.tintDrawable(metadataIcon, ContextCompat.getColor(requireContext(), R.color.colorWhite));
        }
        Drawable descriptionIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_description);
        if (descriptionIcon != null) {
            Drawables.tintDrawable(descriptionIcon, ContextCompat.getColor(requireContext(), R.color.colorWhite));
        }
        // The folder arrays leave out the metadata entries, so their index 1 is the description
        // page, matching the adapter's two folder pages.
        Drawable[] projectIcons = {mainIcon, metadataIcon, descriptionIcon};
        Drawable[] folderIcons = {mainIcon, descriptionIcon};
        // The tab count passed here, 2 or 3, equals getItemCount. The result becomes the minimum
        // width of unselected tabs on phones.
        int tabWidth = UiUtils.INSTANCE.getScreenWidthDivided(v.getContext(), projectEditViewModel.isFolder ? 2 : 3);
        // attach makes the mediator call configureTab for each pager position and keeps tabs and
        // pages in step.
        new TabLayoutMediator(fragmentBinding.tabLayout, fragmentBinding.viewPager,
                (tab, position) -> configureTab(folderIcons, folderTitles, projectIcons, projectTitles,
                        selectedColor, tabWidth, tab, position)).attach();
        // Mirrors configureTab. Selecting a tab shows its title with the selectedColor tint at
        // full alpha and replaces the tabWidth minimum. Unselecting clears the title, tints the
        // icon white at alpha 163 and restores tabWidth.
        fragmentBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (projectEditViewModel.isFolder) {
                    tab.setText(folderTitles[tab.getPosition()]);
                } else {
                    tab.setText(projectTitles[tab.getPosition()]);
                }
                Drawable icon = tab.getIcon();
                if (icon != null) {
                    Drawables.tintDrawable(icon, selectedColor);
                    icon.setAlpha(255);
                }
                if (!UiUtils.isTablet(getContext())) {
                    tab.view.setMinimumWidth(UiUtils.dpToPx(0));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setText("");
                Drawable icon = tab.getIcon();
                if (icon != null) {
                    Drawables.tintDrawable(icon, ContextCompat.getColor(requireContext(), R.color.colorWhite));
                    icon.setAlpha(163);
                }
                if (!UiUtils.isTablet(getContext())) {
                    tab.view.setMinimumWidth(tabWidth);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        TabLayout tabLayout = fragmentBinding.tabLayout;
        tabLayout.setSelectedTabIndicatorColor(selectedColor);
        fragmentBinding.tabLayout.setTabTextColors(ContextCompat.getColor(requireContext(), R.color.colorWhite), selectedColor);
    }

    /**
     * In create mode (2), vibrates and logs a create event, plus whether the new item went to the
     * root or into a folder, chosen by the "obj:parent" argument; with no arguments at all, the
     * in-folder event is logged. In edit mode it logs only what isFolderChanged and
     * projectJustCompleted report, both set during the save.
     */
    @Override
    protected void finishEditing() {
        if (projectEditViewModel.viewMode == 2) {
            Bundle arguments = getArguments();
            if (projectEditViewModel.isFolder) {
                VibrationHelper.vibrate(3);
                getAnalyticsManager().logEvent("create folder");
                if (arguments != null && arguments.getParcelable("obj:parent") == null) {
                    getAnalyticsManager().logEvent("create folder from method_root");
                } else {
                    getAnalyticsManager().logEvent("create folder in folder");
                }
            } else {
                VibrationHelper.vibrate(1);
                getAnalyticsManager().logEvent("create project");
                if (arguments != null && arguments.getParcelable("obj:parent") == null) {
                    getAnalyticsManager().logEvent("create project from method_root");
                } else {
                    getAnalyticsManager().logEvent("create project in folder");
                }
            }
        } else {
            if (projectEditViewModel.isFolderChanged) {
                getAnalyticsManager().logEvent("project folder changed");
            }
            if (projectJustCompleted) {
                VibrationHelper.vibrate(6);
                getAnalyticsManager().logEvent("completed project");
            }
        }
    }

    /**
     * Stores the built project as selectedEntry. Since buildProject edits a loaded project in
     * place, this also updates projectEditViewModel.project and sets isFolderChanged when the
     * parent moved.
     */
    @Override
    protected void saveState() {
        projectEditViewModel.selectedEntry = buildProject();
    }

    /**
     * False only when the name is empty; see saveProject.
     */
    @Override
    public boolean validate() {
        return saveProject();
    }

    @Override
    public void setupViews(Bundle savedInstanceState) {
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Page count and page classes follow isFolder: projects get main, metadata and description,
     * folders get main and description.
     */
    private final class PagerAdapter extends FragmentStateAdapter {
        public PagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @Override
        public Fragment createFragment(int position) {
            // Folders have no metadata page
            if (projectEditViewModel.isFolder) {
                // Creates fresh fragment instances and keeps them in the fields, so the pages are
                // never handed out twice across adapter re-creation.
                if (position == 0) {
                    mainFragment = new EditProjectMainFragment();
                    return mainFragment;
                }
                descriptionFragment = new ProjectDescriptionFragment();
                return descriptionFragment;
            }
            if (position == 0) {
                mainFragment = new EditProjectMainFragment();
                return mainFragment;
            }
            if (position == 1) {
                metadataFragment = new ProjectMetaFragment();
                return metadataFragment;
            }
            descriptionFragment = new ProjectDescriptionFragment();
            return descriptionFragment;
        }

        @Override
        public int getItemCount() {
            // Read on every call from the view model, which createContentView fills before it
            // creates the adapter.
            return projectEditViewModel.isFolder ? 2 : 3;
        }
    }
}
