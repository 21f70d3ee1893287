/*
 * Payment kinds, each read from and written to JSON under its upper-case name.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

import com.google.gson.annotations.SerializedName;

public enum PayType {
    @SerializedName("TRIAL") TRIAL,
    @SerializedName("PURCHASED") PURCHASED,
    @SerializedName("SUBSCRIPTION") SUBSCRIPTION
}
