package com.dorlavan.im.objects.router;

/**
 * The topic-endpoint-spooled-message managed object.
 */
public interface TopicEndpointSpooledMessage extends SpooledMessage
{

}
