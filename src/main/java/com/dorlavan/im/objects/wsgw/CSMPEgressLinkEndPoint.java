package com.dorlavan.im.objects.wsgw;

/**
 * Used for a link that acts as if it is a CSMP client in the local routing
 * domain.
 */
public interface CSMPEgressLinkEndPoint extends LinkEndPoint {
}
