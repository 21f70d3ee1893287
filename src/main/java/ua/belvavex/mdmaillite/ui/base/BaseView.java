package ua.belvavex.mdmaillite.ui.base;

/**
 * Marker for the views that presenters drive.
 */
public interface BaseView {
}
