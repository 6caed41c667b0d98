/*
 * ClientFlowInfo subtype with an empty body and nothing added.
 */
package com.dorlavan.im.objects.router;

public interface ClientEgressFlowInfo extends ClientFlowInfo
{
}
