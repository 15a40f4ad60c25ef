/*
 * Models a project, folder or inbox entry on top of DatedEntry, adding hierarchy fields, task
 * counters and a default context, and passes it between components as a Parcelable. The parent's
 * fields are written and read first, followed by this class's own fields in a fixed order. equals
 * and hashCode extend the parent's versions with the project fields and the inherited start and
 * due dates.
 */
package com.cyvarix.gtd.data.model

import android.os.Parcel
import android.os.Parcelable

class GtdProject : DatedEntry {

    @JvmField
    var isInbox: Boolean = false

    @JvmField
    var isFolder: Boolean = false

    @JvmField
    var parentFolder: String? = null

    @JvmField
    var defaultContextId: String? = null

    @JvmField
    var availableTasks: Int = 0

    @JvmField
    var firedTasks: Int = 0

    @JvmField
    var projects: Int = 0

    @JvmField
    var folders: Int = 0

    @JvmField
    var level: Int = 0

    @JvmField
    var isOneAction: Boolean = false

    /**
     * Delegates to the no-arg constructor first, so type is already set when name is assigned.
     */
    constructor(name: String) : this() {
        this.name = name
    }

    constructor() : super() {
        type = 1
    }

    /**
     * Requires the exact GtdProject class, so an instance of a subclass never equals a GtdProject.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (!super.equals(other)) return false
        if (GtdProject::class.java != other?.javaClass) return false

        other as GtdProject

        if (availableTasks != other.availableTasks) return false
        if (defaultContextId != other.defaultContextId) return false
        if (dueDate != other.dueDate) return false
        if (firedTasks != other.firedTasks) return false
        if (isFolder != other.isFolder) return false
        if (isInbox != other.isInbox) return false
        if (isOneAction != other.isOneAction) return false
        if (level != other.level) return false
        if (parentFolder != other.parentFolder) return false
        if (startDate != other.startDate) return false

        return true
    }

    /**
     * Starts from super.hashCode() and adds the fields compared in equals, so equal projects hash
     * alike; the Long dates are folded by xor with their upper 32 bits.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + availableTasks
        result = 31 * result + (defaultContextId?.hashCode() ?: 0)
        result = 31 * result + (dueDate xor (dueDate ushr 32)).toInt()
        result = 31 * result + firedTasks
        result = 31 * result + isFolder.hashCode()
        result = 31 * result + isInbox.hashCode()
        result = 31 * result + isOneAction.hashCode()
        result = 31 * result + level
        result = 31 * result + (parentFolder?.hashCode() ?: 0)
        result = 31 * result + (startDate xor (startDate ushr 32)).toInt()
        return result
    }

    /**
     * super(in) consumes the parent's fields first, so the reads below start where DatedEntry
     * stopped.
     */
    private constructor(`in`: Parcel) : super(`in`) {
        this.isInbox = `in`.readByte().toInt() != 0
        this.isFolder = `in`.readByte().toInt() != 0
        this.parentFolder = `in`.readString()
        this.defaultContextId = `in`.readString()
        this.availableTasks = `in`.readInt()
        this.firedTasks = `in`.readInt()
        this.projects = `in`.readInt()
        this.folders = `in`.readInt()
        this.level = `in`.readInt()
        this.isOneAction = `in`.readByte().toInt() != 0
    }

    /**
     * Must write in the same order the Parcel constructor reads: parent fields, then the two
     * flags, the two ids, the five counters and isOneAction.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeByte((if (this.isInbox) 1 else 0).toByte())
        dest.writeByte((if (this.isFolder) 1 else 0).toByte())
        dest.writeString(this.parentFolder)
        dest.writeString(this.defaultContextId)
        dest.writeInt(this.availableTasks)
        dest.writeInt(this.firedTasks)
        dest.writeInt(this.projects)
        dest.writeInt(this.folders)
        dest.writeInt(this.level)
        dest.writeByte((if (this.isOneAction) 1 else 0).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes Kotlin emit a static CREATOR field, which Android's
     * Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<GtdProject> {
        override fun createFromParcel(parcel: Parcel): GtdProject {
            return GtdProject(parcel)
        }

        override fun newArray(size: Int): Array<GtdProject?> {
            return arrayOfNulls(size)
        }
    }

}
