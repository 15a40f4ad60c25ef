/*
 * Builds metadata for a synced object, which Gson serializes under snake_case keys, and stamps it
 * with a formatted change time. The date argument is used only once, in init, to fill lastChanged,
 * and is not stored.
 */
package com.cyvarix.gtd.data.model

import com.google.gson.annotations.SerializedName
import app.util.IsoDates
import java.util.Date
import java.util.TimeZone

class Meta(

        @JvmField
        @SerializedName("object_id")
        var objectId: String? = null,

        @JvmField
        @SerializedName("object_type")
        var objectType: String? = null,

        date: Date
) {

    constructor(objectId: String?, date: Date) : this(objectId, null, date)

    constructor(date: Date) : this(null, null, date)

    companion object {

        const val ITEM_TYPE_PROJECT = "project"

        const val ITEM_TYPE_TASK = "task"

        const val ITEM_TYPE_FOLDER = "folder"

        const val ITEM_TYPE_CONTEXT = "context"

    }

    @JvmField
    @SerializedName("last_changed")
    var lastChanged: String? = null

    @JvmField
    @SerializedName("icon_id")
    var iconId: String? = null

    @JvmField
    @SerializedName("image_id")
    var imageId: String? = null

    /**
     * Formats the date in the device's default time zone. This block must stay below the
     * lastChanged declaration, or that property's null initializer would overwrite the value.
     */
    init {
        lastChanged = IsoDates.INSTANCE.format(date, TimeZone.getDefault())
    }

    /**
     * Compares all five string fields and requires the exact Meta class. Because lastChanged comes
     * from the date, two metas built from different dates are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (Meta::class.java != other?.javaClass) return false

        other as Meta

        if (objectId != other.objectId) return false
        if (objectType != other.objectType) return false
        if (lastChanged != other.lastChanged) return false
        if (imageId != other.imageId) return false
        if (iconId != other.iconId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = objectId?.hashCode() ?: 0
        result = 31 * result + (objectType?.hashCode() ?: 0)
        result = 31 * result + (lastChanged?.hashCode() ?: 0)
        result = 31 * result + (imageId?.hashCode() ?: 0)
        result = 31 * result + (iconId?.hashCode() ?: 0)
        return result
    }

}
