/*
 * Drives the form for creating or editing a project or folder. After the base class puts the
 * loaded object into result, onLoadProject either fills the form from that project or, for a new
 * one, reads the folder flag, name and parent from the fragment arguments, and then hides the rows
 * folders lack. Taps on the date rows open date pickers, and taps on the context and folder rows
 * open a search screen whose reply comes back through onActivityResult. save checks the title,
 * builds a Project from the form and writes it to the store. reportAnalytics then reads
 * savedProject and the folderChanged and completedChanged flags set during that build.
 */
package com.cyvarix.gtd.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cyvarix.gtd.AddAndSearchActivity;
import com.cyvarix.gtd.ProjectDetailsActivity;
import com.cyvarix.gtd.R;
import com.cyvarix.gtd.analytics.AnalyticsTracker;
import com.cyvarix.gtd.model.GtdContext;
import com.cyvarix.gtd.model.Project;
import com.cyvarix.gtd.util.AppPreferences;
import com.cyvarix.gtd.util.DatePickerHelper;
import com.cyvarix.gtd.util.DebugFlags;
import com.cyvarix.gtd.util.FeatureCounter;
import com.cyvarix.gtd.util.Logger;
import com.cyvarix.gtd.util.TimeUtils;

public class ProjectEditFragment extends BaseEditFragment implements
    View.OnClickListener {

  @InjectView(R.id.project_name_edittext)
  protected EditText mTitleView;
  @InjectView(R.id.project_memo_edittext)
  protected EditText mMemoView;
  @InjectView(R.id.project_start_text)
  protected TextView mStartView;
  @InjectView(R.id.project_due_text)
  protected TextView mDueView;
  @InjectView(R.id.project_folder_text)
  protected TextView mFolderView;
  @InjectView(R.id.project_context_text)
  protected TextView mContextView;
  @InjectView(R.id.progress_spinner)
  protected Spinner mProgressView;

  /**
   * Context picked for the project; null means none, and buildProject then writes a null
   * contextId.
   */
  private GtdContext context;
  private static final String LOG_TAG = ProjectDetailsActivity.class
      .getSimpleName();

  /**
   * Taken from the loaded project or the "project:is_folder" argument; it decides which rows are
   * hidden and whether completion is written.
   */
  private boolean isFolder;
  /**
   * Loaded object, or null when creating; buildProject edits this same object in place instead of
   * copying it.
   */
  private Project project;
  /**
   * Seeded from the "obj:parent" argument, then replaced from the loaded project or the folder
   * search; null means no folder and becomes a null parentId.
   */
  private Project parentFolder;
  private View rootView;
  /**
   * Set by the last successful saveProject; reportAnalytics uses it to tell a created folder from
   * a created project.
   */
  private Project savedProject;
  /**
   * Set by buildProject only for an existing project and read by reportAnalytics.
   */
  private boolean folderChanged;
  private boolean completedChanged;

  /**
   * Request 501 opens the search in mode 1 to pick a context. Request 502 opens mode 3 to pick a
   * folder, passing the current project's id when editing. Any other code starts the search with
   * no mode extra. The same code comes back in onActivityResult.
   */
  private void launchSearch(int requestCode) {
    Intent intent = new Intent();
    intent.setClass(getActivity(), AddAndSearchActivity.class);

    switch (requestCode) {
    case 501:
      intent.putExtra("search:mode", 1);
      intent.putExtra("extra:cancalable", true);
      break;

    case 502:
      intent.putExtra("search:mode", 3);
      if (project != null) {
        intent.putExtra("search:parent_id", project.id);
      }
      intent.putExtra("extra:cancalable", true);
      break;
    }
    startActivityForResult(intent, requestCode);
  }

  /**
   * Converts the picked day to milliseconds with TimeUtils and stores it in the inherited
   * startDate, which buildProject copies into the project. The label shows it formatted for the
   * activity.
   */
  final void setStartDate(int year, int month, int day) {
    startDate = TimeUtils.toMillis(year, month, day);
    mStartView.setText(TimeUtils.formatDate(startDate, getActivity()));
  }

  /**
   * Same steps as setStartDate, but for dueDate and its label.
   */
  final void setDueDate(int year, int month, int day) {
    dueDate = TimeUtils.toMillis(year, month, day);

    mDueView.setText(TimeUtils.formatDate(dueDate, getActivity()));
  }

  @Override
  public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_edit_project, container,
        false);
    // Must run before setClickListeners, because the view fields stay null until ButterKnife fills
    // them.
    ButterKnife.inject(this, rootView);
    setClickListeners();
    return rootView;
  }

  private void setClickListeners() {
    mFolderView.setOnClickListener(this);
    mStartView.setOnClickListener(this);
    mDueView.setOnClickListener(this);
    mContextView.setOnClickListener(this);
  }

  private void populateFields() {
    // A missing, deleted or archived project closes the activity instead of opening an empty form.
    if (project == null || project.deleted || project.archived) {
      getActivity().finish();
      return;
    }
    isFolder = project.isFolder;
    if (!TextUtils.isEmpty(project.title)) {
      mTitleView.setText(project.title);
    }

    if (!TextUtils.isEmpty(project.memo)) {
      mMemoView.setText(project.memo);
    }

    if (!project.isFolder) {
      // A date of 0 counts as unset, so the label keeps its layout text and dueDate or startDate
      // keeps its earlier value. For example, a project with dueDate 0 and a start date set shows
      // only the start date.
      if (project.dueDate != 0) {
        mDueView.setText(TimeUtils.formatDate(project.dueDate, getActivity()));
        dueDate = project.dueDate;
      }

      if (project.startDate != 0) {
        mStartView
            .setText(TimeUtils.formatDate(project.startDate, getActivity()));
        startDate = project.startDate;
      }
      // Spinner position 1 stands for completed and 0 for open; buildProject reads completion back
      // from the same position.
      if (project.completed) {
        mProgressView.setSelection(1);
      } else {
        mProgressView.setSelection(0);
      }

      if (!TextUtils.isEmpty(project.contextId)) {
        context = store.findContextById(project.contextId);
        if (context != null) {
          mContextView.setText(context.title);
        }
      }
    }
    // Runs for folders too. With no parent id, parentFolder keeps the value onCreate took from the
    // arguments. If the lookup finds nothing, parentFolder becomes null and the label is left as
    // it was.
    if (!TextUtils.isEmpty(project.parentId)) {
      parentFolder = store.findProjectById(project.parentId);
      if (parentFolder != null) {
        mFolderView.setText(parentFolder.title);
      }
    }
  }

  private void showStartDatePicker() {
    // Opens on the current startDate, with one listener for a picked day and one for clearing the
    // date.
    DatePickerHelper.showDatePicker(getActivity(), startDate,
        new StartDateSetListener(this), new StartDateClearListener(this));
  }

  private void showDueDatePicker() {
    DatePickerHelper.showDatePicker(getActivity(), dueDate,
        new DueDateSetListener(this), new DueDateClearListener(this));
  }

  private void clearContext() {
    // Null makes buildProject write a null contextId, and the label shows the none string.
    context = null;
    mContextView.setText(getString(R.string.none));
  }

  private void clearFolder() {
    parentFolder = null;
    mFolderView.setText(getString(R.string.none));
  }

  private boolean saveProject() {
    Project obj;
    boolean isOk = false;
    // An empty title shows a toast, moves focus to the title and returns false, so nothing is
    // stored.
    if (TextUtils.isEmpty(mTitleView.getText().toString())) {
      Toast.makeText(getActivity(), getString(R.string.no_name_error_project),
          Toast.LENGTH_SHORT).show();
      mTitleView.requestFocus();
    } else {
      // Worked out before buildProject because buildProject writes completed into the same project
      // object; checked afterwards, project.completed would already be true. It is true only for
      // an existing, not yet completed project whose spinner is now at 1, and then
      // onProjectCompleted runs after the save.
      boolean wasCompleted = false;
      if (project != null && !project.completed) {
        if (mProgressView.getSelectedItemPosition() == 1) {
          wasCompleted = true;
        }
      }
      obj = buildProject();

      store.saveProject(obj);
      if (wasCompleted) {
        store.onProjectCompleted(obj, getActivity());
      }
      if (DebugFlags.enabled) {
        Log.d(LOG_TAG, "finishing isStartedForResult");
      }
      Intent data = new Intent();
      data.putExtra("obj", obj);
      data.putExtra("obj:name", obj.title);

      // reportAnalytics reads this after a successful save.
      savedProject = obj;

      // Mode 2 logs how many preorders remain, as read from AppPreferences.
      if (mode == 2) {
        Logger.info("Created project, %s left for preorder",
            AppPreferences.getInstance().getPreorderLeft());
      }
      isOk = true;
    }
    return isOk;
  }

  /**
   * Starts from a new Project when creating; otherwise it changes the loaded project itself, so
   * that project already holds the form values once this returns.
   */
  private Project buildProject() {
    Project obj;
    String title = mTitleView.getText().toString();

    if (project == null) {
      obj = new Project();
    } else {
      obj = project;
      if (!obj.isFolder) {
        // folderChanged is set only for a non-folder that had a parent and still has a different
        // folder picked. For example, parentId "a" with folder "b" picked sets it, but clearing
        // the folder does not.
        if (obj.parentId != null) {
          if (parentFolder != null) {
            if(!obj.parentId.equals(parentFolder.id))
              folderChanged = true;
          }
        }
      }
      // Set when the spinner is at 1 while the object is not yet completed.
      if(mProgressView.getSelectedItemPosition() == 1 && !obj.completed){
        completedChanged = true;
      }
    }

    obj.title = title;
    // An empty memo is stored as null rather than as an empty string.
    if (mMemoView.getText() != null
        && !TextUtils.isEmpty(mMemoView.getText().toString())) {
      obj.memo = mMemoView.getText().toString();
    } else {
      obj.memo = null;
    }
    obj.dueDate = dueDate;
    obj.startDate = startDate;
    obj.parentId = parentFolder == null ? null : parentFolder.id;
    obj.contextId = context == null ? null : context.id;

    // Every build stamps the modified time and sets dirty to false.
    obj.modified = TimeUtils.now();
    obj.dirty = false;
    obj.isFolder = isFolder;

    // Folders keep their existing completed value, since their progress row is hidden.
    if (!isFolder) {
      obj.completed = mProgressView.getSelectedItemPosition() == 1;
    }
    return obj;
  }

  private void readIsFolderArgument() {
    // A missing flag reads as false, so the new object is treated as a project.
    isFolder = getArguments().getBoolean("project:is_folder");
  }

  private void hideFieldsForFolder() {
    if (!isFolder) {
      // don't hide fields for non-folders
      return;
    }
    // Only reached for folders; it hides the progress, context, start date, due date and parent
    // rows.
    View progress = rootView.findViewById(R.id.progress_layout);
    progress.setVisibility(View.GONE);
    View layout = rootView.findViewById(R.id.context_layout);
    layout.setVisibility(View.GONE);
    layout = rootView.findViewById(R.id.start_date_layout);
    layout.setVisibility(View.GONE);
    layout = rootView.findViewById(R.id.due_date_layout);
    layout.setVisibility(View.GONE);
    layout = rootView.findViewById(R.id.project_parent_layout);
    layout.setVisibility(View.GONE);
  }

  private void readNameArgument() {
    String name = getArguments().getString("obj:name");
    if (!TextUtils.isEmpty(name)) {
      mTitleView.setText(name);
    }
  }

  private void readParentArgument() {
    // Reads the same "obj:parent" argument as onCreate and shows the folder's title.
    parentFolder = getArguments().getParcelable("obj:parent");
    if (parentFolder != null) {
      mFolderView.setText(parentFolder.title);
    }
  }

  final void clearDueDate() {
    // 0 is the no-date value, which populateFields also treats as unset; buildProject writes it as
    // the due date.
    dueDate = 0;
    mDueView.setText(getString(R.string.none));
  }

  final void clearStartDate() {
    startDate = 0;
    mStartView.setText(getString(R.string.none));
  }

  @Override
  public void onLoadProject(Bundle savedState) {
    // result holds what the base class loaded; null means a new object set up from the arguments.
    // hideFieldsForFolder runs last, because isFolder is set on both paths.
    project = (Project) result;
    if (project != null) {
      populateFields();
    } else {
      readIsFolderArgument();
      readNameArgument();
      readParentArgument();
    }
    hideFieldsForFolder();
  }

  @Override
  public boolean save() {
    return saveProject();
  }

  @Override
  protected void prepareResult() {
    // Builds from the current form; for an existing project this also writes the form values into
    // project.
    result = buildProject();
  }

  @Override
  protected void reportAnalytics() {
    // For a new object, counts a folder or project creation only when a save happened, split by
    // whether an "obj:parent" argument was given. For an edit, it reports the flags set by
    // buildProject and counts a project that ends up completed.
    if (project == null) {
      if (savedProject != null) {
        if (savedProject.isFolder) {
          FeatureCounter.recordFeature(getActivity(), 3);
          AnalyticsTracker.track("create folder", getActivity());

          if (getArguments().getParcelable("obj:parent") == null) {
            AnalyticsTracker.track("create folder from root", getActivity());
          } else {
            AnalyticsTracker.track("create folder in folder", getActivity());
          }
        } else {
          FeatureCounter.recordFeature(getActivity(), 1);
          AnalyticsTracker.track("create project", getActivity());
          // Created from root
          if (getArguments().getParcelable("obj:parent") == null) {
            AnalyticsTracker.track("create project from root", getActivity());
          } else {
            AnalyticsTracker.track("create project in folder", getActivity());
          }
        }
      }
    } else {
      if(folderChanged){
        AnalyticsTracker.track("project folder changed", getActivity());
      }
      if(completedChanged){
        AnalyticsTracker.track("completed project", getActivity());
      }
      if (project.completed) {
        FeatureCounter.recordFeature(getActivity(), 6);
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (DebugFlags.enabled) {
      Log.e("onActivityResult", "request " + requestCode + " result "
          + resultCode);
    }
    // Results that are not OK leave the selection unchanged. A true "EXTRA:CANCEL" clears the
    // choice; otherwise "found:obj" replaces it. If that object is null, the field becomes null
    // while the label keeps its old text.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
    case 501:
      if (data.getBooleanExtra("EXTRA:CANCEL", false)) {
        clearContext();
      } else {
        context = data.getParcelableExtra("found:obj");
        if (context != null) {
          mContextView.setText(context.title);
        }
      }

      break;
    case 502:
      if (data.getBooleanExtra("EXTRA:CANCEL", false)) {
        clearFolder();
      } else {
        parentFolder = data
            .getParcelableExtra("found:obj");
        if (parentFolder != null) {
          mFolderView.setText(parentFolder.title);

          if (DebugFlags.enabled) {
            Log.e("onActivityResult", "folder " + parentFolder);
          }
        }
      }

      break;
    }
  }

  @Override
  public void onClick(View v) {

    // The context and folder rows open a search whose request code is handled in onActivityResult;
    // the date rows open pickers.
    switch (v.getId()) {
    case R.id.project_context_text:
      launchSearch(501);
      break;

    case R.id.project_start_text:
      showStartDatePicker();
      break;

    case R.id.project_due_text:
      showDueDatePicker();
      break;

    case R.id.project_folder_text:
      launchSearch(502);
      break;

    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Preselects the parent folder passed in when creating. For an existing project,
      // populateFields replaces it only when the project has a parent id.
      parentFolder = getArguments().getParcelable("obj:parent");
    }

  }
}
