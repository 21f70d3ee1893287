package ua.belvavex.mdmaillite.domain.model.filter;

import i.a.d.x.c;

public enum Period{

	@c("${three_days}")
	THREE_DAYS("${three_days}"),

	@c("${month}")
	MONTH("${month}"),

	@c("${all}")
	ALL("${all}");

	/**
	 * SearchFilter writes this string, not the constant name, into a Parcel.
	 */
	String period;

	Period(String period) {
		this.period = period;
	}
}
