package com.dorlavan.im.objects.wsgw;

/**
 * This class is intended to be the common base class for external link
 * endpoints.
 */
public interface ExternalLinkEndPoint extends LinkEndPoint {

}
