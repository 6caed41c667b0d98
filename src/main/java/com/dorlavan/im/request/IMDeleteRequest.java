package com.dorlavan.im.request;

import com.dorlavan.im.dn.DistinguishedName;

import java.util.Properties;

/**
 * The request to delete a managed object instance.
 */
public class IMDeleteRequest extends IMRequest {

    protected DistinguishedName m_managedObjectInstance;

    /**
     * Creates a <code>IMDeleteRequest</code>. The <code>Sync</code> will be set
     * to <code>ATOMIC</code>.
     * 
     * @param managedObjectInstance the DN of the instance of the managed object
     *            that is being deleted
     */
    public IMDeleteRequest(DistinguishedName managedObjectInstance) {
        this(managedObjectInstance, Sync.ATOMIC);
    }

    /**
     * Creates an <code>IMDeleteRequest</code>.
     * 
     * @param managedObjectInstance the DN of the instance of the managed object
     *            that is being deleted
     * @param sync the synchronization behaviour of the request
     */
    public IMDeleteRequest(DistinguishedName managedObjectInstance, Sync sync) {
        // Runs first; a null sync becomes ATOMIC.
        super(sync);
        // Required, so getProperties can call toString on it without a guard.
        if (managedObjectInstance == null) {
            throw new IllegalArgumentException(
                    "Required argument managedObjectInstance was null");
        }

        m_managedObjectInstance = managedObjectInstance;
    }

    /**
     * @return the DN of the instance of the managed object that is being
     *         deleted
     */
    public DistinguishedName getManagedObjectInstance() {
        return m_managedObjectInstance;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorlavan.im.request.IMRequest#getProperties()
     */
    @Override
    public Properties getProperties() {
        Properties props = super.getProperties();
        // Never null here; the constructor enforces it.
        props.setProperty("ManagedObjectInstance", m_managedObjectInstance
                .toString());
        return props;
    }

}
