package com.dorlavan.im.objects.router;

/**
 * The subscriber-spooled-message managed object.
 */
public interface SubscriberSpooledMessage extends SpooledMessage
{

}
