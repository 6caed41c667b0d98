/*
 * Names three subscriber actions: clearing dataplane statistics, clearing message spool statistics
 * and deleting messages.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The subscriber managed object.
 */
public interface Subscriber extends ManagedObjectClass
{
    public static final String ClearSubscriberDataplaneStatsActionName = "clearSubscriberDataplaneStats";
    public static final String ClearSubscriberMessageSpoolStatsActionName = "clearSubscriberMessageSpoolStats";
    /**
     * Unlike the two clear actions, this value has no subscriber prefix.
     */
    public static final String DeleteMessagesActionName = "deleteMessages";
}
