package com.dorlavan.im.objects.wsgw;

/**
 * Used for a link that acts as an external level HTTP egress to talk to an HTTP
 * server.
 */
public interface HTTPEgressLinkEndPoint extends EgressExternalLinkEndPoint {
}
