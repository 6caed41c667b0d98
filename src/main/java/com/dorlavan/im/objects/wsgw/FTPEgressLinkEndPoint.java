package com.dorlavan.im.objects.wsgw;

/**
 * Used for a link that acts as an external level FTP egress.
 */
public interface FTPEgressLinkEndPoint extends EgressExternalLinkEndPoint {
}
