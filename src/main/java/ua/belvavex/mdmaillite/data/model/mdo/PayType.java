package ua.belvavex.mdmaillite.data.model.mdo;

/**
 * Each constant carries a string equal to its own name.
 */
public enum PayType {
    @i.a.d.x.c("TRIAL") TRIAL,
    @i.a.d.x.c("PURCHASED") PURCHASED,
    @i.a.d.x.c("SUBSCRIPTION") SUBSCRIPTION
}
