/*
 * Models one scheduled reminder for a task or project, with sync flags and a trigger time kept in
 * seconds. A new instance gets a random UUID id and the current timestamp, and makeNewFrom clones
 * an existing notification and then regenerates those two values. setTriggerTimestamp(Task) takes
 * the task's start or due date minus the offset, and getTriggerTimeMillis turns that into
 * milliseconds. Instances travel as Parcelables, so writeToParcel and the private Parcel
 * constructor must keep one shared field order.
 */
package com.cyvarix.gtd.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvarix.gtd.utils.DateUtils;

import java.util.UUID;

public class GtdNotification implements Parcelable, Cloneable {

    /**
     * Offsets in seconds, subtracted from a task date to get the trigger time; IN_TIME fires at
     * the date itself, and Reminder maps each nonzero one to a label.
     */
    public static final long IN_TIME = 0L;
    public static final long FIVE_MIN = 5 * 60L;
    public static final long FIFTEEN_MIN = 15 * 60L;
    public static final long THIRTY_MIN = 30 * 60L;
    public static final long ONE_HOUR = 60 * 60L;
    public static final long TWO_HOUR = 2 * 60 * 60L;
    public static final long THREE_HOUR = 3 * 60 * 60L;
    public static final long ONE_DAY = 24 * 60 * 60L;
    public static final long TWO_DAY = 48 * 60 * 60L;

    private static final int multiplier = 60;

    /**
     * Only TYPE_TASK_NOTIFICATION_START selects the start date in setTriggerTimestamp(Task) and
     * "start" in Reminder; every other value, the project types included, uses the due date and
     * "end".
     */
    public static final int TYPE_TASK_NOTIFICATION_START = 1;
    public static final int TYPE_TASK_NOTIFICATION_END = 2;
    public static final int TYPE_PROJECT_NOTIFICATION_START = 3;
    public static final int TYPE_PROJECT_NOTIFICATION_END = 4;

    private String taskId;

    private int type;
    private long timestamp;
    /**
     * Trigger moment in seconds, the same unit as offset, because getTriggerTimeMillis multiplies
     * it by 1000.
     */
    private long triggerTimestamp;
    private boolean isExistsOnServerSide;
    private boolean isSynced;
    private boolean isDeleted;
    private String id;
    private boolean isShown;
    /**
     * Lead time in seconds; Reminder matches it against the constants above, but any value works
     * for the trigger computation.
     */
    private long offset;

    public GtdNotification() {
        generateInitialValues();
    }

    /**
     * Copies every field, then gives the copy a fresh random id and the current timestamp, so it
     * generally does not equal old, since equals compares both; old must be non-null.
     */
    public static GtdNotification makeNewFrom(GtdNotification old) {
        GtdNotification neu = old.copy();
        neu.generateInitialValues();
        return neu;
    }

    /**
     * Called by the public constructor and by makeNewFrom; the Parcel constructor skips it and
     * restores id and timestamp from the parcel instead.
     */
    private void generateInitialValues() {
        this.id = UUID.randomUUID().toString();
        this.timestamp = DateUtils.getCurrentTimestamp();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (!(object instanceof GtdNotification))
            return false;

        GtdNotification that = (GtdNotification) object;

        if (this.type != that.type)
            return false;
        if (timestamp != that.timestamp) return false;
        if (triggerTimestamp != that.triggerTimestamp) return false;
        if (isExistsOnServerSide != that.isExistsOnServerSide) return false;
        if (isSynced != that.isSynced) return false;
        if (isDeleted != that.isDeleted) return false;
        if (isShown != that.isShown) return false;
        if (offset != that.offset) return false;
        // A null taskId or id matches only a null on the other side.
        if (taskId != null ? !taskId.equals(that.taskId) : that.taskId != null) return false;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, so equal notifications hash alike.
        int result = taskId != null ? taskId.hashCode() : 0;
        result = 31 * result + type;
        // Each long is folded to an int by XOR-ing its high and low 32 bits.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        result = 31 * result + (int) (triggerTimestamp ^ (triggerTimestamp >>> 32));
        result = 31 * result + (isExistsOnServerSide ? 1 : 0);
        result = 31 * result + (isSynced ? 1 : 0);
        result = 31 * result + (isDeleted ? 1 : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (isShown ? 1 : 0);
        result = 31 * result + ((int) (offset ^ (offset >>> 32)));
        return result;
    }

    /**
     * The class implements Cloneable, so Object.clone succeeds and copies each field; every field
     * is a primitive or an immutable String, so nothing mutable is shared.
     */
    public GtdNotification copy() {
        GtdNotification ret = null;
        try {
            ret = (GtdNotification) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Example: a triggerTimestamp of 1000 seconds gives 1000000 milliseconds.
     */
    public long getTriggerTimeMillis() {
        return triggerTimestamp * 1000;
    }

    public boolean isExistsOnServerSide() {
        return isExistsOnServerSide;
    }

    public void setExistsOnServerSide(boolean existsOnServerSide) {
        isExistsOnServerSide = existsOnServerSide;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public void setSynced(boolean synced) {
        isSynced = synced;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTriggerTimestamp(long triggerTimestamp) {
        this.triggerTimestamp = triggerTimestamp;
    }

    public long getTriggerTimestamp() {
        return triggerTimestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isShown() {
        return isShown;
    }

    public void setShown(boolean shown) {
        isShown = shown;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "GtdNotification{" +
                "taskId='" + taskId + '\'' +
                ", type=" + type +
                ", timestamp=" + timestamp +
                ", triggerTimestamp=" + triggerTimestamp +
                ", isExistsOnServerSide=" + isExistsOnServerSide +
                ", isSynced=" + isSynced +
                ", isDeleted=" + isDeleted +
                ", id='" + id + '\'' +
                ", isShown=" + isShown +
                ", offset=" + offset +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeInt(this.type);
        dest.writeLong(this.timestamp);
        dest.writeLong(this.triggerTimestamp);
        // Each boolean goes out as one byte, 1 or 0, and is read back as true when nonzero.
        dest.writeByte(this.isExistsOnServerSide ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSynced ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDeleted ? (byte) 1 : (byte) 0);
        dest.writeString(this.id);
        dest.writeByte(this.isShown ? (byte) 1 : (byte) 0);
        dest.writeLong(this.offset);
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing either side alone shifts and
     * corrupts every later field.
     */
    private GtdNotification(Parcel in) {
        this.taskId = in.readString();
        this.type = in.readInt();
        this.timestamp = in.readLong();
        this.triggerTimestamp = in.readLong();
        this.isExistsOnServerSide = in.readByte() != 0;
        this.isSynced = in.readByte() != 0;
        this.isDeleted = in.readByte() != 0;
        this.id = in.readString();
        this.isShown = in.readByte() != 0;
        this.offset = in.readLong();
    }

    public static final Parcelable.Creator<GtdNotification> CREATOR = new Parcelable.Creator<GtdNotification>() {
        @Override
        public GtdNotification createFromParcel(Parcel source) {
            return new GtdNotification(source);
        }

        @Override
        public GtdNotification[] newArray(int size) {
            return new GtdNotification[size];
        }
    };

    /**
     * Example: type START, task.startDate 10000 and offset FIFTEEN_MIN (900) give 9100; any other
     * type uses task.dueDate instead. The task dates are used as they are, so they must be in
     * seconds to match getTriggerTimeMillis.
     */
    public void setTriggerTimestamp(Task task) {
        triggerTimestamp = type == TYPE_TASK_NOTIFICATION_START ? task.startDate - offset : task.dueDate - offset;
    }
}
