package com.dorlavan.im.request;

import com.dorlavan.im.dn.DistinguishedName;

import java.util.Properties;

/**
 * This class that represents the IM response to an IMCreateRequest.
 */
public class IMCreateResponse extends IMResponse {

    /**
     * No null check, so a response may carry no DN, e.g. after a failed create.
     */
    private DistinguishedName m_managedObjectInstance;

    /**
     * Creates an <code>IMCreateResponse</code>.
     * 
     * @param success true if the create command was successfully executed, false
     *            otherwise
     * @param moi the ID of the managed object that was created. This is a
     *            fully qualified managed object instance and therefore, in the
     *            case of a name binding, will include the name of the new
     *            instance.
     */
    public IMCreateResponse(boolean success, DistinguishedName moi) {
        super(success);
        m_managedObjectInstance = moi;
    }

    /**
     * @return the DN of the instance of the managed object that is being
     *         created. This is a fully qualified managed object instance and
     *         therefore, in the case of a name binding, will include the name
     *         of the new instance.
     */
    public DistinguishedName getManagedObjectInstance() {
        return m_managedObjectInstance;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorlavan.im.request.IMResponse#getProperties()
     */
    @Override
    public Properties getProperties() {
        Properties props = super.getProperties();
        // Left out of the properties when no DN was given.
        if (m_managedObjectInstance != null) {
            props.setProperty("ManagedObjectInstance", m_managedObjectInstance
                    .toString());
        }
        return props;
    }

}
