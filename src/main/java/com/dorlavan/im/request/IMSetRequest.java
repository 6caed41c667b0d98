/*
 * Packages a set request: the DN of the target instance, the list of changes, and the sync mode
 * handled by IMRequest. The two-argument constructor delegates with Sync.ATOMIC. The full
 * constructor checks both required arguments before storing them. getProperties extends the
 * inherited properties with the string forms of the DN and the change list.
 */
package com.dorlavan.im.request;

import com.dorlavan.im.dn.DistinguishedName;

import java.util.Properties;

/**
 * The request to change the attributes of a managed object instance.
 */
public class IMSetRequest extends IMRequest {

    /**
     * Both fields are non-null after construction, and subclasses can read them directly because
     * they are protected.
     */
    protected DistinguishedName m_managedObjectInstance;
    protected ModificationList m_modificationList;

    /**
     * Creates an <code>IMSetRequest</code>. The <code>Sync</code> will be set
     * to <code>ATOMIC</code>.
     * 
     * @param managedObjectInstance the DN of the instance of the managed object
     *            that is being changed
     * @param modificationList the changes to make
     */
    public IMSetRequest(DistinguishedName managedObjectInstance,
            ModificationList modificationList) {
        this(managedObjectInstance, modificationList, Sync.ATOMIC);
    }

    /**
     * Creates an <code>IMSetRequest</code>.
     * 
     * @param managedObjectInstance the DN of the instance of the managed object
     *            that is being changed
     * @param modificationList the changes to make
     * @param sync the synchronization behaviour of the request
     */
    public IMSetRequest(DistinguishedName managedObjectInstance,
            ModificationList modificationList, Sync sync) {
        // Runs first; a null sync becomes ATOMIC.
        super(sync);
        // Both are required, so getProperties and the adapters can use them without a guard.
        if (managedObjectInstance == null) {
            // The check runs after super(sync), as Java requires. A null argument therefore fails
            // with IllegalArgumentException before any field of this class is set.
            throw new IllegalArgumentException(
                    "Required argument managedObjectInstance was null");
        }
        if (modificationList == null) {
            throw new IllegalArgumentException(
                    "Required argument modificationList was null");
        }

        m_managedObjectInstance = managedObjectInstance;
        // Kept by reference, so later changes to the list show in this request.
        m_modificationList = modificationList;
    }

    /**
     * @return the DN of the instance of the managed object that is being
     *         changed
     */
    public DistinguishedName getManagedObjectInstance() {
        return m_managedObjectInstance;
    }

    /**
     * @return the changes to make
     */
    public ModificationList getModificationList() {
        return m_modificationList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorlavan.im.request.IMRequest#getProperties()
     */
    @Override
    public Properties getProperties() {
        // Starts from whatever IMRequest records, then adds two keys holding toString forms. For
        // example, the change list appears as "Replace=..., AddToSet=..., RemoveFromSet=...,
        // SetToDefault=[...]".
        Properties props = super.getProperties();
        props.setProperty("ManagedObjectInstance", m_managedObjectInstance
                .toString());
        props.setProperty("ModificationList", m_modificationList.toString());
        return props;
    }

}
