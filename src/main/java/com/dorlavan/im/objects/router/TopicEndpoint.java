package com.dorlavan.im.objects.router;

/**
 * The topic-endpoint managed object.
 */
public interface TopicEndpoint extends Endpoint
{

}
