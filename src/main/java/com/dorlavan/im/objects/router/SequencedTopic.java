package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The sequenced-topic managed object.
 */
public interface SequencedTopic extends ManagedObjectClass
{

}
