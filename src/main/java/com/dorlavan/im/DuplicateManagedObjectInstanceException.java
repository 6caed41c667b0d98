package com.dorlavan.im;

import com.dorlavan.im.dn.DistinguishedName;

import java.util.Properties;

/**
 * 
 *         thrown if request to create a managed object instance failed because
 *         managed object instance already exists (new identity not unique)
 */
public class DuplicateManagedObjectInstanceException extends IMException {
  static final long serialVersionUID = 1L;
  private DistinguishedName m_dn;

  public DuplicateManagedObjectInstanceException(String message) {
    super(message);
    m_dn = null;
  }

  public DuplicateManagedObjectInstanceException(String message,
      DistinguishedName moi) {
    super(message);
    m_dn = moi;
  }

  public Properties getProperties() {
    Properties props = super.getProperties();
    // The conflicting DN is added under "ManagedObjectInstance" only when the two-argument
    // constructor supplied one; otherwise just the base properties remain.
    if (m_dn != null)
      props.setProperty("ManagedObjectInstance", m_dn.toString());
    return props;
  }
}
