package ua.belvavex.mdmaillite.domain;

import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;

public class FilterChangedEvent {
    public final SearchFilter event;

    public FilterChangedEvent(SearchFilter event) {
        this.event = event;
    }
}
