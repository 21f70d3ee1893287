/*
 * Holds the options a mail search is filtered by (a period, flagged and enabled flags, and a start
 * and end time) and carries them between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor must handle the same five values in the same order. The period
 * travels as its enum name and the two booleans as strings. A new filter covers THREE_DAYS, is
 * enabled and not flagged.
 */
package ua.belvavex.mdmaillite.domain.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class SearchFilter implements Parcelable{

	private Period period = Period.THREE_DAYS;
	private boolean flagged = false;
	private boolean enabled = true;
	/**
	 * -1 marks a time that is not set; the getters box it, so callers see -1, never null.
	 */
	private long startTime = -1;
	private long endTime = -1;

	/**
	 * Builds a day/month/year string in the device's default time zone, adding 1 because Calendar
	 * counts months from 0, so the twelfth month prints as 12, not 11.
	 */
	public String formatDate(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.DAY_OF_MONTH) + "/" +
				(calendar.get(Calendar.MONTH) + 1) + "/" +
				calendar.get(Calendar.YEAR);
	}

	public Period getPeriod() {
		return period;
	}

	public Long getEndTime() {
		return endTime;
	}

	public Long getStartTime() {
		return startTime;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

	public void setPeriod(Period period) {
		this.period = period;
	}

	/**
	 * Takes a boxed Long but stores a primitive, so passing null throws NullPointerException on
	 * unboxing.
	 */
	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeString(period.name());
		parcel.writeString(String.valueOf(flagged));
		parcel.writeString(String.valueOf(enabled));
		parcel.writeLong(startTime);
		parcel.writeLong(endTime);
	}

	public SearchFilter() {
	}

	private SearchFilter(Parcel in) {
		// valueOf throws IllegalArgumentException if the written name matches no Period constant.
		period =
				Period.valueOf(in.readString());
		flagged = Boolean.parseBoolean(in.readString());
		enabled = Boolean.parseBoolean(in.readString());
		startTime = in.readLong();
		endTime = in.readLong();
	}

	public static final Creator<SearchFilter> CREATOR = new Creator<SearchFilter>() {

		@Override public SearchFilter createFromParcel(Parcel source) {
			return new SearchFilter(source);
		}

		@Override public SearchFilter[] newArray(int size) {
			return new SearchFilter[size];
		}
	};
}
