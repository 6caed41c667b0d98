package com.dorlavan.im.objects.router;

/**
 * The topic-routing-blade managed object.
 */
public interface TopicRoutingBlade extends Equipment
{

}
