/*
 * Supplies a SOAP ProtocolRequest that keeps no state; getBodyAsBytes returns null.
 */
package com.dorlavan.soap;

import com.dorlavan.common.protocol.ProtocolRequest;

public class SOAPProtocolRequest implements ProtocolRequest {

    public byte[] getBodyAsBytes() {
        return null;
    }
}
