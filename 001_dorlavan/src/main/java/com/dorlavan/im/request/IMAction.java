package com.dorlavan.im.request;

import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;

import java.util.Properties;

/**
 * An <code>IMRequest</code> used to invoke an action.
 */
public class IMAction extends IMRequest {

    protected String m_name;
    protected DistinguishedName m_managedObjectInstance;
    protected AttributeList m_parameterList;

    /**
     * Create an IM action. The resulting action object will get the default
     * <code>Sync</code>, which is ATOMIC.
     * 
     * @param action the action name and managed object name as the required
     *            arguments to the request
     * @param managedObjectInstance the DN of the instance of the managed object
     *            that is being acted upon
     */
    public IMAction(final String action, DistinguishedName managedObjectInstance) {
        // A null parameter list means no parameters; getProperties then omits it.
        this(action, managedObjectInstance, null);
    }

    /**
     * Create an IM action. The resulting action object will get the default
     * <code>Sync</code>, which is ATOMIC.
     * 
     * @param action the action name and managed object name as the required
     *            arguments to the request
     * @param managedObjectInstance the DN of the instance of the managed object
     *            that is being acted upon
     * @param parameterList an AttributeList of parameters to pass to the action
     */
    public IMAction(final String action, DistinguishedName managedObjectInstance,
            AttributeList parameterList) {
        // No sync is passed, so the implicit super() call sets ATOMIC. Action name and instance
        // are required; the parameter list may be null.
        if (action == null) {
            throw new IllegalArgumentException(
                    "Action name cannot be null");
        }

        if (managedObjectInstance == null) {
            throw new IllegalArgumentException(
                    "Action managed object instance cannot be null");
        }

        m_name = action;
        m_managedObjectInstance = managedObjectInstance;
        m_parameterList = parameterList;
    }


    /**
     * @return the name of the action
     */
    public String getName() {
        return m_name;
    }

    /**
     * @return the DN of the instance of the managed object that is being
     *         acted upon
     */
    public DistinguishedName getManagedObjectInstance() {
        return m_managedObjectInstance;
    }

    /**
     * @return an AttributeList of parameters to pass to the action
     */
    public AttributeList getParameterList() {
        return m_parameterList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorlavan.im.request.IMRequest#getProperties()
     */
    @Override
    public Properties getProperties() {
        Properties props = super.getProperties();
        props.setProperty("Name", m_name);
        // The constructor rejects a null instance, so no guard is needed here.
        props.setProperty("ManagedObjectInstance", m_managedObjectInstance
                .toString());
        // Property keys are matched by their exact text, so keep them as they are.
        if (m_parameterList != null) {
            props.setProperty("ParamterList", m_parameterList
                    .toString());
        }
        return props;
    }

}
