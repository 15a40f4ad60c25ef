/*
 * Context entry, either a named context or a location with coordinates. The `contextType` code is
 * kept separate from the inherited `type` code, which is always `TYPE_CONTEXT`. The parcel layout
 * appends context fields after the base fields, and the `Creator` rebuilds instances from that
 * layout.
 */
package com.cyvarix.gtd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GtdContext extends BasicEntry implements Parcelable {

	/**
	 * Values for `contextType`, not for the inherited `type`.
	 */
	public static final int TYPE_LOCATION = 101;
	public static final int TYPE_DEFAULT = 102;
	
	public String parentId;
	public double longitude;
	public double latitude;
	public long altitude;
	public int avaibleTasks;
	public int firedTasks;
	public int level;
	public int contextType;

	/**
	 * `this()` sets `type` to `TYPE_CONTEXT`, and its implicit `super()` gives the entry a fresh
	 * UUID.
	 */
	public GtdContext(int contextType, String name) {
		this();
		this.contextType = contextType;
		this.name = name;
	}

	/**
	 * A location context. Its name stays null unless it is set later.
	 */
	public GtdContext(double longitude, double latitude) {
		this();
		this.contextType = TYPE_LOCATION;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public GtdContext(String name) {
		this();
		this.name = name;
	}

	/**
	 * Must read in the same order as `writeToParcel` below, right after the base fields.
	 */
	protected GtdContext(Parcel in) {
		super(in);
		parentId = in.readString();
		longitude = in.readDouble();
		latitude = in.readDouble();
		altitude = in.readLong();
		avaibleTasks = in.readInt();
		firedTasks = in.readInt();
		level = in.readInt();
		contextType = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(parentId);
		dest.writeDouble(longitude);
		dest.writeDouble(latitude);
		dest.writeLong(altitude);
		dest.writeInt(avaibleTasks);
		dest.writeInt(firedTasks);
		dest.writeInt(level);
		dest.writeInt(contextType);
	}

	public GtdContext() {
		type = TYPE_CONTEXT;
	}

	public static final Creator<GtdContext> CREATOR = new Creator<GtdContext>() {
		@Override
		public GtdContext createFromParcel(Parcel in) {
			return new GtdContext(in);
		}

		@Override
		public GtdContext[] newArray(int size) {
			return new GtdContext[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o)return true;
		// The base check already rejects null, other classes and differing base fields, so `o` is
		// non-null from here on.
		if(!super.equals(o))return false;
		if(GtdContext.class != o.getClass())return false;
		GtdContext other = (GtdContext) o;
		if(altitude != other.altitude)return false;
		if(avaibleTasks != other.avaibleTasks)return false;
		if(contextType != other.contextType)return false;
		if(firedTasks != other.firedTasks)return false;
		// Comparing bit patterns makes NaN equal NaN, while 0.0 and -0.0 differ, which matches
		// `hashCode`.
		if(Double.doubleToLongBits(latitude) != Double.doubleToLongBits(other.latitude))return false;
		if(level != other.level)return false;
		if(Double.doubleToLongBits(longitude) != Double.doubleToLongBits(other.longitude))return false;
		if(parentId == null){
			if(other.parentId != null)return false;
		}else if(!parentId.equals(other.parentId))return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + (int) (altitude ^ (altitude >>> 32));
		result = prime * result + avaibleTasks;
		result = prime * result + contextType;
		result = prime * result + firedTasks;
		long temp;
		temp = Double.doubleToLongBits(latitude);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + level;
		temp = Double.doubleToLongBits(longitude);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((parentId == null) ? 0 : parentId.hashCode());
		return result;
	}
}
