/*
 * Holds one task received from the phone and lets it travel inside intents as a Parcelable. The
 * parcel constructor must read fields in exactly the order writeToParcel writes them, so the two
 * change together. Equality and hashing cover id, name, project, context and both dates, but not
 * the description.
 */
package com.cyvarix.gtd.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Task implements Parcelable {

    /**
     * Android unparcels Task only through a public static field named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new TaskCreator();

    private String id;
    private String name;
    private String project;
    private String context;
    private long startDate;
    private long endDate;
    private String description;

    /**
     * The order is id, name, project, context, startDate, endDate, description; reordering here or
     * in writeToParcel alone silently swaps field values.
     */
    Task(Parcel in) {
        id = in.readString();
        name = in.readString();
        project = in.readString();
        context = in.readString();
        startDate = in.readLong();
        endDate = in.readLong();
        description = in.readString();
    }

    /**
     * The other strings stay null and both dates stay 0 until the setters run, as DataLayerService
     * does for each received item.
     */
    public Task(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getName() {
        return name;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getProject() {
        return project;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContext() {
        return context;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getStartDate() {
        return startDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Task task = (Task) o;

        if (endDate != task.endDate) return false;
        if (startDate != task.startDate) return false;
        if (context != null ? !context.equals(task.context) : task.context != null) return false;
        // id and name are compared without null checks, so both must be non-null on this task or
        // equals throws NullPointerException; project and context may be null.
        if (!id.equals(task.id)) return false;
        if (!name.equals(task.name)) return false;
        if (project != null ? !project.equals(task.project) : task.project != null) return false;

        return true;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int hashCode() {
        // This has the same non-null requirement on id and name as equals.
        int result = id.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + (project != null ? project.hashCode() : 0);
        result = 31 * result + (context != null ? context.hashCode() : 0);
        // Folds the 64-bit date into 32 bits by XORing its high and low halves; for example,
        // startDate 0x100000002 contributes 1 ^ 2 = 3.
        result = 31 * result + (int) (startDate ^ (startDate >>> 32));
        result = 31 * result + (int) (endDate ^ (endDate >>> 32));
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(project);
        dest.writeString(context);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeString(description);
    }
}
