package com.dorlavan.common.protocol;

/**
 * Marks an event delivered from the managed side of a protocol, such as a notification.
 */
public interface ProtocolEvent
{
}
