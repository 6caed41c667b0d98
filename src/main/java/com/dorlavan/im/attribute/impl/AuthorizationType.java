/*
 * Lists the two authorization sources, Internal and LDAP, as a plain Java enum.
 */
package com.dorlavan.im.attribute.impl;

public enum AuthorizationType {
    Internal,
    LDAP;

}
