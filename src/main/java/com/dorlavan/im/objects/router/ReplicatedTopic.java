package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The replicated-topic object.
 * All the inbound messages that use a replicated-topic are replicated to 
 * all the local and remote subscribers of the replicated-topic.
 */
public interface ReplicatedTopic extends ManagedObjectClass
{

}
