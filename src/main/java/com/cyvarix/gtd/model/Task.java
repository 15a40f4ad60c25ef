/*
 * A task entry on DatedEntry with links to a project and a context plus a flag. The constructors
 * set type 2, and the copy constructor passes other to DatedEntry's copy constructor before
 * copying these three fields. calculateNextDates moves startDate and dueDate one recurrence of
 * period forward through RecurrenceCalculator, and isRepeatable decides whether that applies.
 * Equality requires the exact same class, so a NextRepeatTask never equals a Task.
 */
package com.cyvarix.gtd.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvarix.gtd.recurrence.RecurrenceCalculator;
import com.cyvarix.gtd.recurrence.RecurrenceErrors;
import com.cyvarix.gtd.utils.Logger;

public class Task extends DatedEntry implements Parcelable {

    public String contextId;
    public String projectId;
    public boolean isFlagged;

    public Task() {
        type = 2;
    }

    public Task(String taskName) {
        this.name = taskName;
        this.type = 2;
    }

    public Task(String taskName, long startDate, long dueDate, boolean completed) {
        this.name = taskName;
        this.type = 2;
        this.startDate = startDate;
        this.dueDate = dueDate;
        this.isCompleted = completed;
    }

    public Task(Task other) {
        super(other);
        this.projectId = other.projectId;
        this.contextId = other.contextId;
        this.isFlagged = other.isFlagged;
    }

    /**
     * Both new dates are computed before either field is overwritten, so the due calculation sees
     * the old startDate. A calculation that throws is logged and leaves its new value at the
     * previous date, which the final two assignments then store.
     */
    public void calculateNextDates() {
        long newDueDate = dueDate;
        long newStartDate = startDate;
        try {
            newDueDate = RecurrenceCalculator.calculateNextDate(period, newStartDate, newDueDate, 2);
        } catch (RecurrenceErrors.CalculationException e) {
            Logger.log("Cannot calculate next due date");
            Logger.logException(e);
            dueDate = 0;
        }

        // the next start date is computed from the current field values
        try {
            newStartDate = RecurrenceCalculator.calculateNextDate(period, startDate, dueDate, 1);
        } catch (RecurrenceErrors.CalculationException e) {
            Logger.log("Cannot calculate next start date");
            Logger.logException(e);
            startDate = 0;
            e.printStackTrace();
        }

        this.startDate = newStartDate;
        this.dueDate = newDueDate;
    }

    public Task copy() {
        return new Task(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (!super.equals(object))
            return false;
        // getClass comparison rather than instanceof, so subclasses such as NextRepeatTask only
        // equal their own class.
        if (getClass() != object.getClass())
            return false;
        Task other = (Task) object;
        if (contextId == null) {
            if (other.contextId != null)
                return false;
        } else if (!contextId.equals(other.contextId))
            return false;
        if (dueDate != other.dueDate)
            return false;
        if (isFlagged != other.isFlagged)
            return false;
        if (period == null) {
            if (other.period != null)
                return false;
        } else if (!period.equals(other.period))
            return false;
        if (projectId == null) {
            if (other.projectId != null)
                return false;
        } else if (!projectId.equals(other.projectId))
            return false;
        if (startDate != other.startDate)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((contextId == null) ? 0 : contextId.hashCode());
        result = prime * result + (int) (dueDate ^ (dueDate >>> 32));
        result = prime * result + ((isFlagged) ? 1231 : 1237);
        result = prime * result + ((period == null) ? 0 : period.hashCode());
        result = prime * result + ((projectId == null) ? 0 : projectId.hashCode());
        result = prime * result + (int) (startDate ^ (startDate >>> 32));
        return result;
    }

    /**
     * Needs a non-empty period and at least one date that is neither 0 nor -1. Example: period
     * set, dueDate -1 and startDate 500 give true; both dates at 0 or -1 give false, as does a
     * null or empty period.
     */
    public boolean isRepeatable() {
        if (!TextUtils.isEmpty(period) &&
                (dueDate != 0 && dueDate != -1 ||
                        startDate != 0 && startDate != -1)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.projectId);
        dest.writeString(this.contextId);
        dest.writeByte(this.isFlagged ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads projectId, then contextId, then the flag, the order writeToParcel writes them after
     * the DatedEntry part.
     */
    protected Task(Parcel in) {
        super(in);
        this.projectId = in.readString();
        this.contextId = in.readString();
        this.isFlagged = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Task> CREATOR = new Parcelable.Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel source) {
            return new Task(source);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };
}
