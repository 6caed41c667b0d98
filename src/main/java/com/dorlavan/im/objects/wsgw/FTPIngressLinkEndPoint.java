package com.dorlavan.im.objects.wsgw;

/**
 * Used for a link that is supposed to act as an external level FTP ingress.
 */
public interface FTPIngressLinkEndPoint extends IngressExternalLinkEndPoint {
}
