/*
 * Endpoint subtype that inherits its stats, delete and shutdown action constants.
 */
package com.dorlavan.im.objects.router;

public interface Queue extends Endpoint
{
}
