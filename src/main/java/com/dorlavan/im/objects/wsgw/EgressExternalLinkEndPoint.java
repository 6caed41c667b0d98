package com.dorlavan.im.objects.wsgw;

/**
 * This class is intended to be the common base class for egress external link
 * endpoints.
 */
public interface EgressExternalLinkEndPoint extends ExternalLinkEndPoint {
}
