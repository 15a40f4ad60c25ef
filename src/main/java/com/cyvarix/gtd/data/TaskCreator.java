package com.cyvarix.gtd.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a Task back from a parcel, as Task.CREATOR.
 */
final class TaskCreator implements Parcelable.Creator<Task> {
    @Override
    public Task createFromParcel(Parcel in) {
        return new Task(in);
    }

    @Override
    public Task[] newArray(int size) {
        return new Task[size];
    }
}
