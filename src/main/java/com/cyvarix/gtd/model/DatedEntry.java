/*
 * Entry with a start date and a due date, both stored as longs where 0 means unset. Both dates are
 * parcelled right after the base fields and are also copied by the copy constructor.
 */
package com.cyvarix.gtd.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class DatedEntry extends BasicEntry implements Parcelable {
	public long startDate;
	public long dueDate;
		
		@Override
		public int describeContents() {
			return 0;
		}

		protected DatedEntry(Parcel in) {
			super(in);
			startDate = in.readLong();
			dueDate = in.readLong();
		}

		/**
		 * The implicit base constructor gives the entry a new random id.
		 */
		public DatedEntry() {
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeLong(startDate);
			dest.writeLong(dueDate);
		}

		public DatedEntry(final DatedEntry from) {
			super(from);
			startDate = from.startDate;
			dueDate = from.dueDate;
		}
		
		/**
		 * An unset date is 0, so a date exactly equal to 0 reads as absent.
		 */
		public boolean hasStartDate(){
			return startDate!=0;
		}
		
		public boolean hasDueDate(){
			return dueDate!=0;
		}
		
}
