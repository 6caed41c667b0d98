/*
 * A policy that pairs an XPE match expression with the distinguished name of a transform to apply.
 * The generic Policy accessors getMatch and getDirective return the same objects as getXpe and
 * getTransform. Both parts are checked for null in the constructor, and setTransform repeats the
 * check. Because of that, equals, hashCode and toString can dereference them without guarding. The
 * Xpe has no setter and stays fixed after construction.
 */
package com.dorlavan.im.attribute.impl;

import com.dorlavan.common.xpe.Xpe;
import com.dorlavan.im.dn.DistinguishedName;

import java.io.Serializable;

public class TransformPolicy implements Policy, Serializable
{
  static final long serialVersionUID = 1;

  private Xpe m_xpe;
  private DistinguishedName m_transformDN;

  /**
   * Rejects null for either argument with IllegalArgumentException before assigning anything.
   */
  public TransformPolicy(Xpe xpe, DistinguishedName transformDN)
  {
    if (xpe == null)
      throw new IllegalArgumentException("Xpe cannot be null");
    if (transformDN == null)
      throw new IllegalArgumentException("Transform cannot be null");

    m_xpe = xpe;
    m_transformDN = transformDN;
  }

  public Object getMatch()
  {
    return m_xpe;
  }

  public Xpe getXpe()
  {
    return m_xpe;
  }

  public Object getDirective()
  {
    return m_transformDN;
  }

  public DistinguishedName getTransform()
  {
    return m_transformDN;
  }

  public void setTransform(DistinguishedName transformDN)
  {
    if (transformDN == null)
      throw new IllegalArgumentException("Transform cannot be null");
    m_transformDN = transformDN;
  }

  public boolean equals(Object obj)
  {
    if (!(obj instanceof TransformPolicy))
      return false;
    TransformPolicy policy = (TransformPolicy) obj;
    // The transform side compares only RDN values, not whole distinguished names.
    return getXpe().equals(policy.getXpe()) &&
           getTransform().getRDNValue().equals(policy.getTransform().getRDNValue());
  }

  public int hashCode()
  {
    StringBuffer buf = new StringBuffer();
    // Builds "<expanded xpe>:<rdn value>" and hashes that string. Equal inputs therefore produce
    // equal hashes.
    buf.append(m_xpe.asExpandedString());
    buf.append(":");
    buf.append(m_transformDN.getRDNValue());
    return buf.toString().hashCode();
  }

  public String toString()
  {
    // Prints the xpe's own toString, unlike hashCode, which uses asExpandedString.
    return "{" + m_xpe.toString() +  "," + m_transformDN.getRDNValue() + "}";
  }
}
