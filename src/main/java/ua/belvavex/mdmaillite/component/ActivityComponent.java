package ua.belvavex.mdmaillite.component;

import dagger.Component;

import ua.belvavex.mdmaillite.injection.module.ActivityModule;

/**
 * Factory interface in support of activity-specific dependency injection pattern
 */
@Component
public interface ActivityComponent {

    /**
     * Each call creates a new subcomponent bound to the given module.
     */
    ActivitySubcomponent activitySubcomponent(ActivityModule activityModule);

}
