/*
 * Transport failure carrying a message and an optional cause; HTTPChannel turns every failed post
 * into one.
 */
package com.dorlavan.im.channel;

import com.dorlavan.common.ChainedException;

public class TransportChannelException extends ChainedException
{

    static final long serialVersionUID = 1;

    public TransportChannelException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public TransportChannelException(String message)
    {
        super(message);
    }

}
