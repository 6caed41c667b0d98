package com.dorlavan.im.objects.wsgw;

/**
 * Used for a link that is supposed to support a downstream CSMP client.
 */
public interface CSMPIngressLinkEndPoint extends LinkEndPoint {
}
