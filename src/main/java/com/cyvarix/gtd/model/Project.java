/*
 * A project, folder or inbox entry built on DatedEntry, with task counters and a nesting level.
 * Both constructors set type 1, where Task uses 2. Equality covers this class's fields plus the
 * inherited start and due dates, but not the projects or folders counts, so two entries that
 * differ only in those counters are equal and hash alike. The Parcel form appends these fields
 * after the DatedEntry part in a fixed order, and the Parcel constructor mirrors it.
 */
package com.cyvarix.gtd.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Project extends DatedEntry implements Parcelable {

    public boolean isInbox;
    public boolean isFolder;
    public boolean isOneAction;
    public String parentFolder;
    public String defaultContextId;
    public int availableTasks;
    public int firedTasks;
    public int projects;
    public int folders;
    public int level;

    public Project() {
        type = 1;
    }

    public Project(String name) {
        this();
        this.name = name;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object)
            return true;
        // super.equals runs first; the class check after it requires exactly Project, so a
        // subclass instance never equals a Project.
        if (!super.equals(object))
            return false;
        if (Project.class != object.getClass())
            return false;
        Project other = (Project) object;
        if (availableTasks != other.availableTasks)
            return false;
        if (defaultContextId == null) {
            if (other.defaultContextId != null)
                return false;
        } else if (!defaultContextId.equals(other.defaultContextId))
            return false;
        if (dueDate != other.dueDate)
            return false;
        if (firedTasks != other.firedTasks)
            return false;
        if (isFolder != other.isFolder)
            return false;
        if (isInbox != other.isInbox)
            return false;
        if (isOneAction != other.isOneAction)
            return false;
        if (level != other.level)
            return false;
        if (parentFolder == null) {
            if (other.parentFolder != null)
                return false;
        } else if (!parentFolder.equals(other.parentFolder))
            return false;
        if (startDate != other.startDate)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Starts from the DatedEntry hash and mixes in the same fields equals compares, keeping
        // equal projects hashed alike.
        int result = super.hashCode();
        result = prime * result + availableTasks;
        result = prime * result + ((defaultContextId == null) ? 0 : defaultContextId.hashCode());
        result = prime * result + (int) (dueDate ^ (dueDate >>> 32));
        result = prime * result + firedTasks;
        result = prime * result + ((isFolder) ? 1231 : 1237);
        result = prime * result + ((isInbox) ? 1231 : 1237);
        // The test is negated, but the mapping matches the lines above: true gives 1231 and false
        // gives 1237.
        result = prime * result + ((!isOneAction) ? 1237 : 1231);
        result = prime * result + level;
        result = prime * result + ((parentFolder == null) ? 0 : parentFolder.hashCode());
        result = prime * result + (int) (startDate ^ (startDate >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isInbox ? 1 : 0));
        dest.writeByte((byte) (isFolder ? 1 : 0));
        dest.writeString(parentFolder);
        dest.writeString(defaultContextId);
        dest.writeInt(availableTasks);
        dest.writeInt(firedTasks);
        dest.writeInt(projects);
        dest.writeInt(folders);
        dest.writeInt(level);
        // isOneAction is written last, after level rather than beside the other booleans, and the
        // Parcel constructor reads it last as well.
        dest.writeByte((byte) (isOneAction ? 1 : 0));
    }

    /**
     * Reads the DatedEntry part first through super(in), then the fields in writeToParcel's order.
     */
    protected Project(Parcel in) {
        super(in);
        isInbox = in.readByte() != 0;
        isFolder = in.readByte() != 0;
        parentFolder = in.readString();
        defaultContextId = in.readString();
        availableTasks = in.readInt();
        firedTasks = in.readInt();
        projects = in.readInt();
        folders = in.readInt();
        level = in.readInt();
        isOneAction = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Project> CREATOR = new Parcelable.Creator<Project>() {
        @Override
        public Project createFromParcel(Parcel source) {
            return new Project(source);
        }

        @Override
        public Project[] newArray(int size) {
            return new Project[size];
        }
    };
}
