/*
 * Base type shared by JMSQueue and JMSTopic; it adds no members.
 */
package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

public interface JMSDestination extends ManagedObjectClass
{
}
