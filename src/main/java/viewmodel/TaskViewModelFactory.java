/*
 * Supplies TaskDetailViewModel instances to a ViewModelProvider, handing each one the activity and
 * both repositories held since construction. A request for any other class throws
 * IllegalArgumentException, so this factory serves only the task view.
 */
package viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cyvarix.gtd.ui.MainActivity;
import com.cyvarix.gtd.ui.task.view.TaskDetailViewModel;

import app.database.GtdRepository;
import app.repository.TaskRepository;

/**
 * Builds the task view's TaskDetailViewModel, which needs the host activity and both
 * repositories in its constructor.
 */
public final class TaskViewModelFactory implements ViewModelProvider.Factory {
    private final MainActivity mainActivity;
    private final GtdRepository databaseManager;
    private final TaskRepository taskRepository;

    public TaskViewModelFactory(MainActivity mainActivity, GtdRepository databaseManager,
            TaskRepository taskRepository) {
        this.mainActivity = mainActivity;
        this.databaseManager = databaseManager;
        this.taskRepository = taskRepository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom accepts TaskDetailViewModel or any of its supertypes, and the unchecked
        // cast to T holds because the object built is a TaskDetailViewModel.
        if (modelClass.isAssignableFrom(TaskDetailViewModel.class)) {
            return (T) new TaskDetailViewModel(mainActivity, databaseManager, taskRepository);
        }
        throw new IllegalArgumentException("Unknown view model class " + modelClass.getName());
    }
}
