package com.dorlavan.im.objects.router;

import com.dorlavan.im.objects.ManagedObjectClass;

/**
 * The user-message-vpn-access-level-exception managed object.
 */
public interface UserMessageVPNAccessLevelException extends ManagedObjectClass
{

}
