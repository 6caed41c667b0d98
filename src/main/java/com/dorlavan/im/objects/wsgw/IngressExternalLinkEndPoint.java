package com.dorlavan.im.objects.wsgw;

/**
 * This class is intended to be the common base class for ingress external link
 * endpoints.
 */
public interface IngressExternalLinkEndPoint extends ExternalLinkEndPoint {
}
