/*
 * Represents the next occurrence of a repeating task by copying a parent Task's fields and keeping
 * a reference to that parent, which getParentTask returns. Every constructor is private, so
 * instances come only through CREATOR, either from a task with from or from a Parcel. Copies share
 * the same parent reference, and parceling writes the parent after the inherited fields.
 */
package com.cyvarix.gtd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.DateUtils;

public final class NextRepeatTask extends Task {

	private final Task parentTask;

	private NextRepeatTask(Task parentTask) {
		super(parentTask);
		this.parentTask = parentTask;
	}

	private NextRepeatTask(NextRepeatTask other) {
		super(other);
		this.parentTask = other.parentTask;
	}

	private NextRepeatTask(Parcel input) {
		super(input);
		// Reads the parent back after the inherited fields, matching the order used in
		// writeToParcel.
		this.parentTask = input.readParcelable(NextRepeatTask.class.getClassLoader());
	}

	@Override
	public String toString() {
		return "NextRepeatTask{" +
				"projectId='" + projectId + '\'' +
				", contextId='" + contextId + '\'' +
				", startDate=" + DateUtils.INSTANCE.format(startDate) +
				", dueDate=" + DateUtils.INSTANCE.format(dueDate) +
				", id='" + id + '\'' +
				", isExistsOnServerSide=" + isExistsOnServerSide +
				", isSynced=" + isSynced +
				", isDeleted=" + isDeleted +
				", name='" + name + '\'' +
				", index=" + index +
				'}';
	}

	@Override
	public Task copy() {
		return new NextRepeatTask(this);
	}

	public final Task getParentTask() {
		return parentTask;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(parentTask, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android's Parcelable lookup rebuilds instances through this static field named CREATOR.
	 */
	public static final CREATOR CREATOR = new CREATOR();

	public static final class CREATOR implements Parcelable.Creator<NextRepeatTask> {
		private CREATOR() {
		}

		public final NextRepeatTask from(Task task) {
			return new NextRepeatTask(task);
		}

		@Override
		public NextRepeatTask createFromParcel(Parcel parcel) {
			return new NextRepeatTask(parcel);
		}

		@Override
		public NextRepeatTask[] newArray(int size) {
			return new NextRepeatTask[size];
		}
	}
}
