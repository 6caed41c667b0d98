/*
 * Declares no members and is a subtype of Log; ACLTopicLog extends it.
 */
package com.dorlavan.im.objects.router;

public interface ACLLog extends Log {
}
