package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The ssl-certificate-file managed object.
 */
public interface SSLCertificateFile extends ManagedObjectClass
{

}
