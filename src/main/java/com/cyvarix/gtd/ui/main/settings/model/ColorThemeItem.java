/*
 * Holds a theme entry's id and a color packed as an ARGB int, parsed once from a color string, and
 * passes it between components as a Parcelable. writeToParcel writes id then color, and the
 * private Parcel constructor reads them back in that same order, so the two must change together.
 * Equality and hashing use both fields.
 */
package com.cyvarix.gtd.ui.main.settings.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ColorThemeItem implements Parcelable {

    /**
     * Rebuilds instances from a Parcel through the public marker constructor, which forwards to
     * the private Parcel constructor.
     */
    @NonNull
    public static final ColorThemeItem.Creator CREATOR =
            new ColorThemeItem.Creator((DefaultConstructorMarker)null);

    public int id;

    public int color;

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }

        // Requires the exact class rather than instanceof, so equality holds only between two
        // ColorThemeItem objects with the same id and color.
        if (other != null && Intrinsics.areEqual(ColorThemeItem.class, other.getClass())) {
            ColorThemeItem that = (ColorThemeItem)other;
            return this.id == that.id && this.color == that.color;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return Objects.hash(this.id, this.color);
    }

    public void writeToParcel(@NonNull Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeInt(this.id);
        dest.writeInt(this.color);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a bad color
     * fails here rather than later. For example "#FF0000" is stored as 0xFFFF0000.
     */
    public ColorThemeItem(int id, @NonNull String color) {
        this.id = id;
        this.color = Color.parseColor(color);
    }

    private ColorThemeItem(Parcel parcel) {
        this.id = parcel.readInt();
        this.color = parcel.readInt();
    }

    /**
     * Lets the nested Creator reach the private Parcel constructor. The marker argument is
     * ignored.
     */
    public ColorThemeItem(Parcel parcel, DefaultConstructorMarker marker) {
        this(parcel);
    }

    public static final class Creator implements Parcelable.Creator<ColorThemeItem> {

        @NonNull
        public ColorThemeItem createFromParcel(@NonNull Parcel in) {
            Intrinsics.checkNotNullParameter(in, "input");
            return new ColorThemeItem(in, (DefaultConstructorMarker)null);
        }

        public ColorThemeItem[] newArray(int size) {
            return new ColorThemeItem[size];
        }

        private Creator() {
        }

        public Creator(DefaultConstructorMarker marker) {
            this();
        }
    }
}
