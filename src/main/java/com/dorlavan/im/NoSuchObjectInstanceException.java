package com.dorlavan.im;

import com.dorlavan.im.dn.DistinguishedName;

import java.util.Properties;

/**
 * An exception thrown when the specified Managed Object Instance is not
 * found.
 */
public class NoSuchObjectInstanceException extends IMException {
	static final long serialVersionUID = 1L;
	
	/**
	 * Class and instance are both null unless set by the three-argument constructor or the
	 * setters, so callers must handle null from either getter.
	 */
	private Class<?> m_managedObjectClass;
	private DistinguishedName m_managedObjectInstance;
	
	/**
	 * Creates a new <code>NoSuchObjectInstanceException</code> object
	 * with a message detailing the underlying exception.
	 * 
	 * @param msg	the error message
	 */
	public NoSuchObjectInstanceException(String msg) {
		super(msg);
		this.m_managedObjectClass = null;
		this.m_managedObjectInstance = null;
	}

	/**
	 * Creates a new <code>NoSuchObjectInstanceException</code> object
	 * with a message detailing the underlying exception.
	 * 
	 * @param msg	the error message
	 * @param  t	the underlying Throwable
	 */
	public NoSuchObjectInstanceException(String msg, Throwable t) {
		super(msg, t);
		this.m_managedObjectClass = null;
		this.m_managedObjectInstance = null;
	}

	/**
	 * Creates a new <code>NoSuchObjectInstanceException</code> object
	 * with the specified Managed Object Instance details.
	 * 
	 * @param msg		the error message
	 * @param moc		the Managed Object Class missing
	 * @param moi		the Managed Object Instance missing
	 */
	public NoSuchObjectInstanceException(String msg, Class<?> moc, DistinguishedName moi) {
		super(msg);
		this.m_managedObjectClass = moc;
		this.m_managedObjectInstance = moi;
	}
	
	/**
	 * Returns the Managed Object Class of the missing object.
	 * 
	 * @return java.lang.Class	the missing object's class.
	 * 			May be null.
	 */
	public Class<?> getManagedObjectClass() {
		return m_managedObjectClass;
	}
	
	/**
	 * Sets the details of the missing object's class.  This method
	 * is for internal use only.
	 * 
	 * @param objectClass	the missing object class
	 */
	public void setManagedObjectClass(Class<?> objectClass) {
		this.m_managedObjectClass = objectClass;
	}

	/**
	 * Returns the Instance of the missing Managed Object.
	 * 
	 * @return DistinguishedName	the Distinguished Name of the
	 * 			missing object instance.  May be null.
	 */
	public DistinguishedName getManagedObjectInstance() {
		return m_managedObjectInstance;
	}
	
	/**
	 * Sets the details of the missing object's object Instance.
	 * This method is for internal use only.
	 * 
	 * @param objectInstance	the missing object instance
	 */
	public void setManagedObjectInstance(DistinguishedName objectInstance) {
		this.m_managedObjectInstance = objectInstance;
	}
	
	/**
	 * Returns the properties associated with this
	 * exception.
	 * 
	 * @return Properties	a list of properties with key being
	 * 			the property name, and value being the
	 * 			corresponding value.
	 * 
	 * @see Properties
	 */
	public Properties getProperties() {
		// Each key is added only when its field is non-null, so a message-only exception carries
		// just the inherited properties.
		Properties props = super.getProperties();
		if (m_managedObjectClass != null) {
			// Keeps only the simple class name. "a.b.Queue" has its last '.' at index 3, so
			// substring(4) gives "Queue". A class with no package gives lastIndexOf -1, so the
			// full name is kept.
			props.setProperty("ManagedObjectClass", m_managedObjectClass.getName().
					substring(m_managedObjectClass.getName().lastIndexOf('.')+1));
		}
		if (m_managedObjectInstance != null) {
			props.setProperty("ManagedObjectInstance", m_managedObjectInstance.toString());
		}
		return props;
	}
}
