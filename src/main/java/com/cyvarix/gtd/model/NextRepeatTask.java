/*
 * A Task snapshot for the next occurrence of a repeating task, holding a reference to the task it
 * was built from. from() copies the parent's fields through the Task copy constructor and stores
 * the parent object itself, not a copy; copy() does the same for this instance, so copies share
 * one parent. When parceled, the Task fields come first and the parent follows as a nested
 * Parcelable.
 */
package com.cyvarix.gtd.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvarix.gtd.utils.DateUtils;

public class NextRepeatTask extends Task {

    private Task parentTask;

    private NextRepeatTask(Task parent) {
        super(parent);
        parentTask = parent;
    }

    private NextRepeatTask(NextRepeatTask other) {
        super(other);
        parentTask = other.parentTask;
    }

    private NextRepeatTask(Parcel in) {
        super(in);
        // Has to run after super(in) because writeToParcel appends the parent after the Task
        // fields; the class loader lets the parent's concrete class be resolved.
        parentTask = in.readParcelable(NextRepeatTask.class.getClassLoader());
    }

    public static NextRepeatTask from(Task old) {
        return new NextRepeatTask(old);
    }

    @Override
    public Task copy() {
        return new NextRepeatTask(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves out parentTask and shows both dates through DateUtils.formatDate.
     */
    @Override
    public String toString() {
        return "NextRepeatTask{" +
                "projectId='" + projectId + '\'' +
                ", contextId='" + contextId + '\'' +
                ", startDate=" + DateUtils.formatDate(startDate) +
                ", dueDate=" + DateUtils.formatDate(dueDate) +
                ", id='" + id + '\'' +
                ", isExistsOnServerSide=" + isExistsOnServerSide +
                ", isSynced=" + isSynced +
                ", isDeleted=" + isDeleted +
                ", name='" + name + '\'' +
                ", index=" + index +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.parentTask, flags);
    }

    public static final Parcelable.Creator<NextRepeatTask> CREATOR = new Parcelable.Creator<NextRepeatTask>() {
        @Override
        public NextRepeatTask createFromParcel(Parcel source) {
            return new NextRepeatTask(source);
        }

        @Override
        public NextRepeatTask[] newArray(int size) {
            return new NextRepeatTask[size];
        }
    };

    public Task getParentTask() {
        return parentTask;
    }
}
