package com.dorlavan.im.request;

import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObject;

import java.util.Properties;

/**
 * The request to create a managed object instance.
 */
public class IMCreateRequest extends IMRequest {

    /**
     * After construction this is always non-null and a valid managed object class.
     */
    protected Class<?> m_managedObjectClass;
    protected DistinguishedName m_superiorObjectInstance;
    protected AttributeList m_attributeList;

    /**
     * Creates an <code>IMCreateRequest</code>. The <code>Sync</code> will be set
     * to <code>ATOMIC</code>.
     * 
     * @param managedObjectClass
     * @param superiorObjectInstance this is the containing instance, but should
     *            not include the name binding's naming attribute
     * @param attributeList the initial values of the attributes of the new
     *            instance
     */
    public IMCreateRequest(Class<?> managedObjectClass,
            DistinguishedName superiorObjectInstance,
            AttributeList attributeList) {
        this(managedObjectClass, superiorObjectInstance, attributeList,
                Sync.ATOMIC);
    }

    /**
     * Creates a <code>IMCreateRequest</code>.
     * 
     * @param managedObjectClass the class to be instantiated
     * @param superiorObjectInstance this is the containing instance, but should
     *            not include the name binding's naming attribute
     * @param attributeList the initial values of the attributes of the new
     *            instance
     * @param sync the synchronization behaviour of the request
     */
    public IMCreateRequest(Class<?> managedObjectClass,
            DistinguishedName superiorObjectInstance, AttributeList attributeList,
            Sync sync) {
        // Runs first; a null sync becomes ATOMIC.
        super(sync);
        if (managedObjectClass == null) {
            throw new IllegalArgumentException(
                    "Required argument managedObjectClass was null");
        }

        // Rejects any class not accepted by ManagedObject.isValidManagedObjectClass.
        if (!ManagedObject.isValidManagedObjectClass(managedObjectClass)) {
            throw new IllegalArgumentException(
                    "Class of type ManagedObjectClass required");
        }

        // The superior instance is required; the attribute list may be null.
        if (superiorObjectInstance == null) {
            throw new IllegalArgumentException(
                    "Required argument superiorObjectInstance was null");
        }

        m_managedObjectClass = managedObjectClass;
        m_superiorObjectInstance = superiorObjectInstance;
        // Kept by reference and may be null.
        m_attributeList = attributeList;
    }

    /**
     * @return the managed object class
     */
    public Class<?> getManagedObjectClass() {
        return m_managedObjectClass;
    }

    /**
     * @return the instance of the superior managed object. Note that this DN
     *         will not contain the name attribute for the name binding used.
     */
    public DistinguishedName getSuperiorObjectInstance() {
        return m_superiorObjectInstance;
    }

    /**
     * @return the initial values of the attributes for this instance
     */
    public AttributeList getAttributeList() {
        return m_attributeList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorlavan.im.request.IMRequest#getProperties()
     */
    @Override
    public Properties getProperties() {
        Properties props = super.getProperties();
        // The fields are protected, so a subclass could set them to null after construction; hence
        // the guards.
        if (m_managedObjectClass != null) {
            // Uses the simple class name, e.g. "a.b.Service" becomes "Service".
            props.setProperty("ManagedObjectClass", m_managedObjectClass
                    .getName().substring(
                            m_managedObjectClass.getName().lastIndexOf('.') + 1));
        }
        if (m_superiorObjectInstance != null) {
            props.setProperty("SuperiorObjectInstance",
                    m_superiorObjectInstance.toString());
        }
        if (m_attributeList != null) {
            props.setProperty("AttributeList", m_attributeList.toString());
        }
        return props;
    }

}
