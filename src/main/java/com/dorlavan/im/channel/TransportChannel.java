/*
 * Lifecycle contract: open may fail with TransportChannelException; close cannot.
 */
package com.dorlavan.im.channel;

public interface TransportChannel
{
    
    public void open() throws TransportChannelException;
    
    public void close();
    
    public boolean connected();
}
