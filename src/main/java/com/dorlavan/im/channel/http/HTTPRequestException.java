/*
 * Carries a failed HTTP request up through the protocol layer as a ProtocolRequestException, with
 * an optional chained cause. It adds no fields of its own, so callers that catch
 * ProtocolRequestException receive these too.
 */
package com.dorlavan.im.channel.http;

import com.dorlavan.common.protocol.ProtocolRequestException;

/**
 * Exception thrown when an HTTP request to the router fails: the transport channel failed, the
 * request was not an HTTP request, or the router answered with an HTTP error status.
 */
public class HTTPRequestException extends ProtocolRequestException {

    static final long serialVersionUID = 1L;

    /**
     * Create an exception with the given message.
     */
    public HTTPRequestException(String message) {
        super(message);
    }

    /**
     * Create an exception with the given message, keeping cause (for example the
     * TransportChannelException of the channel) as the chained cause.
     */
    public HTTPRequestException(String message, Throwable cause) {
        super(message, cause);
    }

}
