/*
 * Holds a single search filter in a final public field that is set once in the constructor.
 */
package ua.belvavex.mdmaillite.domain;

import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;

public class FilterChangedEvent {
    public final SearchFilter filter;

    public FilterChangedEvent(SearchFilter filter) {
        this.filter = filter;
    }
}
