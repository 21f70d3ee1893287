/*
 * Lists the filter periods; Gson reads and writes each constant by its SerializedName string,
 * which the constructor also keeps.
 */
package ua.belvavex.mdmaillite.domain.model.filter;

import com.google.gson.annotations.SerializedName;

public enum Period{

	@SerializedName("${three_days}")
	THREE_DAYS("${three_days}"),

	@SerializedName("${month}")
	MONTH("${month}"),

	@SerializedName("${all}")
	ALL("${all}");

	String period;

	Period(String period) {
		this.period = period;
	}
}
