/*
 * Models a reminder attached to a task, tied to either the task's start date or its due date, and
 * passes it between Android components as a Parcelable. A new instance gets a random id and the
 * current timestamp. setTriggerTimestamp(task) then sets the fire time by subtracting offset from
 * the chosen task date, and triggerTimeMillis scales that value by 1000. copy and makeNewFrom both
 * build on clone; makeNewFrom also gives the copy a fresh id and timestamp. writeToParcel and the
 * private Parcel constructor must keep the same field order.
 */
package com.cyvarix.gtd.data.model

import android.os.Parcel
import android.os.Parcelable
import app.util.DateUtils
import java.util.UUID

class GtdNotification : Parcelable, Cloneable {

    var taskId: String? = null
    /**
     * Compared against TYPE_TASK_NOTIFICATION_START in setTriggerTimestamp; any other value,
     * including the default 0, selects the task's due date.
     */
    var type: Int = 0
    var timestamp: Long = 0
    /**
     * Treated as seconds, since triggerTimeMillis multiplies it by 1000; it stays 0 until
     * setTriggerTimestamp is called.
     */
    var triggerTimestamp: Long = 0
    var isExistsOnServerSide: Boolean = false
    var isSynced: Boolean = false
    var isDeleted: Boolean = false
    /**
     * Replaced by generateInitialValues in the public constructor, and by the parceled value when
     * read from a Parcel.
     */
    var id: String = UUID.randomUUID().toString()
    var isShown: Boolean = false
    /**
     * (seconds) time offset before the task's start or due date
     */
    var offset: Long = 0

    constructor() {
        generateInitialValues()
    }

    /**
     * Sets a newly generated id and the current timestamp
     */
    private fun generateInitialValues() {
        id = UUID.randomUUID().toString()
        timestamp = DateUtils.now()
    }

    /**
     * Shallow copy: every field is a primitive or a String, so the clone shares no mutable state
     * with the original. Because the class implements Cloneable, Object.clone does not throw here;
     * if it did, the catch would return a default instance with a new id rather than a copy.
     */
    fun copy(): GtdNotification {
        return try {
            this.clone() as GtdNotification
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
            GtdNotification()
        }

    }

    /**
     * Compares all ten fields, id included, so two notifications for the same task and type with
     * different ids are not equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is GtdNotification) return false

        if (type != o.type) return false
        if (timestamp != o.timestamp) return false
        if (triggerTimestamp != o.triggerTimestamp) return false
        if (isExistsOnServerSide != o.isExistsOnServerSide) return false
        if (isSynced != o.isSynced) return false
        if (isDeleted != o.isDeleted) return false
        if (isShown != o.isShown) return false
        if (offset != o.offset) return false
        if (if (taskId != null) taskId != o.taskId else o.taskId != null) return false
        return id == o.id
    }

    /**
     * Mixes the same ten fields that equals compares, so equal objects always hash alike; each
     * Long is folded to an Int by xor with its upper 32 bits.
     */
    override fun hashCode(): Int {
        var result = if (taskId != null) taskId!!.hashCode() else 0
        result = 31 * result + type
        result = 31 * result + (timestamp xor timestamp.ushr(32)).toInt()
        result = 31 * result + (triggerTimestamp xor triggerTimestamp.ushr(32)).toInt()
        result = 31 * result + if (isExistsOnServerSide) 1 else 0
        result = 31 * result + if (isSynced) 1 else 0
        result = 31 * result + if (isDeleted) 1 else 0
        result = 31 * result + id.hashCode()
        result = 31 * result + if (isShown) 1 else 0
        result = 31 * result + (offset xor offset.ushr(32)).toInt()
        return result
    }


    /**
     * Updates value triggerTimestamp depending on the corresponding Task timePoint
     *
     * @param task Corresponding task
     */
    fun setTriggerTimestamp(task: Task) {


        val taskTimePoint: Long = if (type == TYPE_TASK_NOTIFICATION_START) {
            task.startDate
        } else {
            task.dueDate
        }

        // Example: a due date of 10000 with offset FIFTEEN_MIN (900) gives 9100, while offset
        // IN_TIME (0) fires exactly at the task date.
        triggerTimestamp = taskTimePoint - offset

    }

    override fun toString(): String {
        return "GtdNotification{" +
                "taskId='" + taskId + '\''.toString() +
                ", type=" + type +
                ", timestamp=" + timestamp +
                ", triggerTimestamp=" + triggerTimestamp +
                ", isExistsOnServerSide=" + isExistsOnServerSide +
                ", isSynced=" + isSynced +
                ", isDeleted=" + isDeleted +
                ", id='" + id + '\''.toString() +
                ", isShown=" + isShown +
                ", offset=" + offset +
                '}'.toString()
    }

    /**
     * Widened to public so copy can call it; it delegates to Object.clone.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the reads in the Parcel constructor field by field, and each
     * boolean goes out as one byte.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.taskId)
        dest.writeInt(this.type)
        dest.writeLong(this.timestamp)
        dest.writeLong(this.triggerTimestamp)
        dest.writeByte((if (this.isExistsOnServerSide) 1 else 0).toByte())
        dest.writeByte((if (this.isSynced) 1 else 0).toByte())
        dest.writeByte((if (this.isDeleted) 1 else 0).toByte())
        dest.writeString(this.id)
        dest.writeByte((if (this.isShown) 1 else 0).toByte())
        dest.writeLong(this.offset)
    }

    /**
     * Unlike the public constructor, this does not call generateInitialValues, so every value,
     * timestamp included, comes from the parcel.
     */
    private constructor(`in`: Parcel) {
        this.taskId = `in`.readString()
        this.type = `in`.readInt()
        this.timestamp = `in`.readLong()
        this.triggerTimestamp = `in`.readLong()
        this.isExistsOnServerSide = `in`.readByte().toInt() != 0
        this.isSynced = `in`.readByte().toInt() != 0
        this.isDeleted = `in`.readByte().toInt() != 0
        // readString can return null, so a missing id is replaced by a new random one to keep the
        // property non-null.
        this.id = `in`.readString() ?: UUID.randomUUID().toString()
        this.isShown = `in`.readByte().toInt() != 0
        this.offset = `in`.readLong()
    }

    val triggerTimeMillis: Long
        get() = this.triggerTimestamp * 1000L

    companion object {

        private const val multiplier = 60
        const val TYPE_TASK_NOTIFICATION_START = 1
        const val TYPE_TASK_NOTIFICATION_END = 2
        const val IN_TIME = 0L
        /**
         * Offset presets in seconds, e.g. FIVE_MIN is 5 × 60 = 300 and ONE_DAY is 24 × 3600 =
         * 86400.
         */
        const val FIVE_MIN = 300L
        const val FIFTEEN_MIN = 900L
        const val THIRTY_MIN = 1800L
        const val ONE_HOUR = 3600L
        const val TWO_HOUR = 7200L
        const val THREE_HOUR = 10800L
        const val ONE_DAY = 86400L
        const val TWO_DAY = 172800L

        /**
         * Clones the notification and then assigns a new id and the current timestamp. taskId,
         * type, offset and the sync and shown flags carry over, but the identity does not.
         */
        fun makeNewFrom(notification: GtdNotification): GtdNotification {
            val gtdNotification = notification.copy()
            gtdNotification.generateInitialValues()
            return gtdNotification
        }

        @JvmField
        val CREATOR: Parcelable.Creator<GtdNotification> = object : Parcelable.Creator<GtdNotification> {
            override fun createFromParcel(source: Parcel): GtdNotification {
                return GtdNotification(source)
            }

            override fun newArray(size: Int): Array<GtdNotification?> {
                return arrayOfNulls(size)
            }
        }
    }
}
