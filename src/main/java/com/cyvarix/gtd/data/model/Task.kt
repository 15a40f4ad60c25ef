/*
 * Extends DatedEntry with an optional project id, an optional context id and a flag. The
 * no-argument and name constructors set type to 2. writeToParcel writes these fields after the
 * superclass fields, and CREATOR rebuilds them in the same order. calculateNextDates moves the
 * start and due dates forward by period through PeriodUtils. isRepeatable checks for a period
 * together with a set date.
 */
package com.cyvarix.gtd.data.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.cyvarix.gtd.ui.task.edit.period.PeriodCalculation
import com.cyvarix.gtd.ui.task.edit.period.PeriodUtils
import app.util.Logger

open class Task : DatedEntry {
    @JvmField
    var projectId: String? = null
    @JvmField
    var contextId: String? = null
    @JvmField
    var isFlagged = false

    constructor() : super() {
        type = 2
    }

    constructor(name: String) : super() {
        this.name = name
        type = 2
    }

    constructor(name: String, startDate: Long, dueDate: Long, isCompleted: Boolean) : super() {
        this.name = name
        type = 2
        this.startDate = startDate
        this.dueDate = dueDate
        this.isCompleted = isCompleted
    }

    /**
     * Reads must follow writeToParcel's order: superclass fields first, then projectId, contextId
     * and the flag byte.
     */
    protected constructor(`in`: Parcel) : super(`in`) {
        projectId = `in`.readString()
        contextId = `in`.readString()
        isFlagged = `in`.readByte().toInt() != 0
    }

    constructor(other: Task) : super(other) {
        projectId = other.projectId
        contextId = other.contextId
        isFlagged = other.isFlagged
    }

    fun calculateNextDates() {
        var dd = dueDate
        var sd = startDate
        // The due date is calculated first, with argument 2. The start-date call, with argument 1,
        // then receives the dueDate field, which is still the old value unless this first call
        // failed and set it to 0.
        try {
            dd = PeriodUtils.INSTANCE.calculateDate(period, startDate, dueDate, 2)
        } catch (e: PeriodCalculation.InvalidDateException) {
            Logger.log("Cannot calculate next due date")
            Logger.logException(e)
            dueDate = 0
        }

        try {
            sd = PeriodUtils.INSTANCE.calculateDate(period, startDate, dueDate, 1)
        } catch (e: PeriodCalculation.InvalidDateException) {
            Logger.log("Cannot calculate next start date")
            Logger.logException(e)
            e.printStackTrace()
            startDate = 0
        }
        // When a calculation throws, its local copy keeps the previous date, so these assignments
        // write that date back over the zero set in the catch.
        startDate = sd
        dueDate = dd
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (!super.equals(o)) return false
        if (javaClass != o?.javaClass) return false

        val task = o as Task

        // Each nullable field matches when both sides are null or both values are equal.
        if (if (contextId != null) contextId != task.contextId else task.contextId != null) return false
        if (dueDate != task.dueDate) return false
        if (isFlagged != task.isFlagged) return false
        if (if (period != null) period != task.period else task.period != null) return false
        if (if (projectId != null) projectId != task.projectId else task.projectId != null) return false
        return startDate == task.startDate
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (if (contextId != null) contextId!!.hashCode() else 0)
        // Folding the high 32 bits into the low ones keeps both halves of the timestamp in the
        // hash.
        result = 31 * result + (dueDate xor dueDate.ushr(32)).toInt()
        // 1231 and 1237 are the values java.lang.Boolean.hashCode gives for true and false.
        result = 31 * result + if (isFlagged) 1231 else 1237
        result = 31 * result + if (period != null) period!!.hashCode() else 0
        result = 31 * result + if (projectId != null) projectId!!.hashCode() else 0
        result = 31 * result + (startDate xor startDate.ushr(32)).toInt()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(projectId)
        dest.writeString(contextId)
        dest.writeByte((if (isFlagged) 1 else 0).toByte())
    }

    open fun copy(): Task {
        return Task(this)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun isRepeatable(): Boolean {
        // Needs a non-empty period plus a due or start date that is neither 0 nor -1; for example,
        // a set period with due 0 and start 5000 returns true.
        if (!TextUtils.isEmpty(period)) {
            if (dueDate != 0L && dueDate != -1L)
                return true
            else if (startDate != 0L && startDate != -1L)
                return true
        }
        return false
    }

    /**
     * Parcelable needs this CREATOR; newArray returns an array of the requested size filled with
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<Task> {
        override fun createFromParcel(parcel: Parcel): Task {
            return Task(parcel)
        }

        override fun newArray(size: Int): Array<Task?> {
            return arrayOfNulls(size)
        }
    }
}
