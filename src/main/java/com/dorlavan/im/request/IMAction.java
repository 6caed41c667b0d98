/*
 * Holds a named action request aimed at one managed object, with optional parameters, and flattens
 * it into Properties by adding the name, the target and one string of parameters to what the
 * parent request already reports.
 */
package com.dorlavan.im.request;

import com.dorlavan.common.util.StringUtil;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;

import java.util.Properties;

/**
 * These are client requests which are for action not attributes.
 */
public class IMAction extends IMRequest {
    protected String m_name;
    protected DistinguishedName m_managedObjectInstance;
    protected AttributeList m_parameterList;
    
    public IMAction(final String action, final DistinguishedName managedObjectInstance) {
        this(action, managedObjectInstance, null);
    }
    /**
     * Rejects a null name or target with IllegalArgumentException; a null parameter list is
     * allowed and means no parameters, which is what the two-argument constructor passes.
     */
    public IMAction(final String action, final DistinguishedName managedObjectInstance, final AttributeList parameterList) {
        if (action == null) {
            throw new IllegalArgumentException("Action name cannot be null");
        }
        if (managedObjectInstance == null) {
            throw new IllegalArgumentException("Action managed object instance cannot be null");
        }
        m_name = action;
        m_managedObjectInstance = managedObjectInstance;
        m_parameterList = parameterList;
    }

    public String getName() {
        return m_name;
    }

    public DistinguishedName getManagedObjectInstance() {
        return m_managedObjectInstance;
    }
    

    /**
     * Returns null when the action was built without parameters.
     */
    public AttributeList getParameterList() {
        return m_parameterList;
    }
    
    /** Properties of an IMAction. */
    @Override
    public Properties getProperties() {
        final Properties props = super.getProperties();
        props.setProperty("Name", m_name);
        props.setProperty("ManagedObjectInstance", m_managedObjectInstance.toString());
        // Parameters are keyed by the attribute id's string, so two attributes with the same id
        // keep only the last value; the whole set becomes a single "Parameters" entry.
        if (m_parameterList != null) {
            Properties paramProps = new Properties();
            for (Attribute attrib : m_parameterList.getAll()) {
                paramProps.setProperty(attrib.getAttrId().toString(), attrib.getAttrValue().toString());
            }
            props.setProperty("Parameters", StringUtil.toString(null, paramProps));
        }
        return props;
    }    

}
