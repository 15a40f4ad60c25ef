/*
 * Holds the project editor's state in a ViewModel, so it outlives view re-creation and can be
 * shared by the editor's fragments through a common owner. Fields are public and are read and
 * written directly. ProjectMetaFragment reads context, icon, favorite, isFolder and isCompleted,
 * and sets favorite, icon and changed. isSameDate compares a timestamp with selectedDate by
 * calendar day.
 */
package app.projectmeta;

import android.text.format.Time;

import androidx.lifecycle.ViewModel;

import com.cyvarix.gtd.data.model.BasicEntry;
import com.cyvarix.gtd.data.model.GtdContext;
import com.cyvarix.gtd.data.model.GtdProject;
import com.cyvarix.gtd.data.model.IconItem;

public final class ProjectEditViewModel extends ViewModel {
    public static long defaultEndTime = 82800L;

    public static long defaultStartTime = 28800L;

    public static final Companion Companion = new Companion();

    public String title;
    public String notes;
    public long startDate;
    public long dueDate;
    public boolean isFolder;
    public boolean isCompleted;
    public boolean favorite;
    public boolean reviewed;
    public boolean archived;
    public int viewMode;
    /**
     * Set to true by ProjectMetaFragment whenever the favorite toggle or the icon changes.
     */
    public boolean changed;
    public IconItem icon;
    public GtdProject linkedProject;
    public Time selectedDate;
    public BasicEntry selectedEntry;

    /**
     * When this is null on resume, ProjectMetaFragment shows the no-context row instead of the
     * context name.
     */
    public GtdContext context;
    /**
     * These initializers copy the static defaults when the object is built, so changing the
     * statics later only affects instances created afterwards.
     */
    public long startTime = defaultStartTime;
    public long endTime = defaultEndTime;
    public long requestedStartDate = -1L;
    public long requestedDueDate = -1L;

    public GtdProject project;
    public GtdProject parentFolder;
    public boolean startDateSet;
    public boolean endDateSet;
    public boolean pendingSave;

    // Editor flags kept by ProjectEditFragment across view re-creation.
    public boolean isStartedForResult;
    public boolean isInitialized;
    public boolean isSelectionLocked;
    public boolean isFolderChanged;
    public boolean isBackPressedOnce;
    public GtdProject savedProject;

    // Whether the given time falls on the same day as the selected date.
    public final boolean isSameDate(long time) {
        // Time.set(long) reads the value as epoch milliseconds and splits it into fields in the
        // device's current timezone.
        Time time1 = new Time(Time.getCurrentTimezone());
        time1.set(time);
        Time selectedDate = this.selectedDate;
        // Short-circuit evaluation makes a null selectedDate return false instead of throwing.
        return (selectedDate != null && time1.year == selectedDate.year) &&
                (selectedDate != null && time1.month == selectedDate.month) &&
                (selectedDate != null && time1.yearDay == selectedDate.yearDay);
    }

    public static final class Companion {

        private Companion() {
        }
    }

}
