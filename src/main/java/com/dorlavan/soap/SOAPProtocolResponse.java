/*
 * Gives SOAP a ProtocolResponse type that declares no members or state of its own.
 */
package com.dorlavan.soap;

import com.dorlavan.common.protocol.ProtocolResponse;

public class SOAPProtocolResponse implements ProtocolResponse {
}
