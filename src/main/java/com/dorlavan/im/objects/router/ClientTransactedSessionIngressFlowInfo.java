/*
 * ClientTransactedSessionFlowInfo subtype with no members beyond those it inherits.
 */
package com.dorlavan.im.objects.router;

public interface ClientTransactedSessionIngressFlowInfo extends ClientTransactedSessionFlowInfo
{
}
