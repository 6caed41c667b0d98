/*
 * Log subtype with no members beyond those it inherits.
 */
package com.dorlavan.im.objects.router;

public interface NoSubscriptionMatchLog extends Log
{
}
