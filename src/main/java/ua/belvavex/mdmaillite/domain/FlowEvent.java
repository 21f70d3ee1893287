package ua.belvavex.mdmaillite.domain;

import ua.belvavex.mdmaillite.domain.model.filter.SearchFilter;

public class FlowEvent {
    public final SearchFilter event;

    public FlowEvent(SearchFilter event) {
        this.event = event;
    }
}
