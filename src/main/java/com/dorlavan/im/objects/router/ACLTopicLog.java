/*
 * Declares no members and extends ACLLog rather than Log directly.
 */
package com.dorlavan.im.objects.router;

public interface ACLTopicLog extends ACLLog {

}
