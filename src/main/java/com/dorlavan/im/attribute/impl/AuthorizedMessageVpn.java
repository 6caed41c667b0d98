/*
 * Pairs a message VPN's name and distinguished name with an optional access level. Equality and
 * hashing use only the name and handle a null name, so the DN and access level never affect
 * matching.
 */
package com.dorlavan.im.attribute.impl;

import com.dorlavan.im.dn.DistinguishedName;

import java.io.Serializable;

public class AuthorizedMessageVpn implements Serializable {

  private static final long serialVersionUID = 1L;
  private String            vpnName;
  private DistinguishedName vpnDn;
  /**
   * Stays null under the two-argument constructor until setAccessLevel runs; changing it leaves
   * the hash unchanged.
   */
  private String            accessLevel;

  public AuthorizedMessageVpn(String vpnName, DistinguishedName vpnDn) {
    this.vpnName = vpnName;
    this.vpnDn = vpnDn;
  }
  
  public AuthorizedMessageVpn(String vpnName, DistinguishedName vpnDn, String accessLevel) {
    this.vpnName = vpnName;
    this.vpnDn = vpnDn;
    this.accessLevel=accessLevel;
  }

  public String getAccessLevel() {
    return accessLevel;
  }

  public void setAccessLevel(String accessLevel) {
    this.accessLevel = accessLevel;
  }

  public String getVpnName() {
    return vpnName;
  }

  

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // A null name hashes as 0, so the result is 31; other names give 31 + name.hashCode().
    result = prime * result + ((vpnName == null) ? 0 : vpnName.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    AuthorizedMessageVpn other = (AuthorizedMessageVpn) obj;
    // Two instances with null names are equal; a null name never equals a non-null one.
    if (vpnName == null) {
      if (other.vpnName != null)
        return false;
    } else if (!vpnName.equals(other.vpnName))
      return false;
    return true;
  }

  public DistinguishedName getVpnDn() {
    return vpnDn;
  }
}
