package com.dorlavan.im.objects;

/**
 * A Network acts as logical Container for multiple Routers belonging to the
 * same Network.
 *
 */
public interface Network extends ManagedObjectClass {

    /**
     * Create router action name.
     */
    public static final String CreateRouterActionName = "createRouter";

    /**
     * Delete router action name.
     */
    public static final String DeleteRouterActionName = "deleteRouter";
}
