/*
 * Holds a managed object's name binding, its DN and an attribute list. ManagedObject.getDetails
 * builds one from cloned attributes, and a ManagedObject constructor copies one back into its own
 * list. The fields are set once in the constructor and have no setters, though the attribute list
 * itself is handed out as is.
 */
package com.dorlavan.im.objects;

import com.dorlavan.common.util.StringUtil;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;

import java.util.Properties;

public class ManagedObjectDetails
	{
	private NameBinding			m_nameBinding;
	private DistinguishedName	m_managedObjectInstance;
	private AttributeList		m_attributeList;
	/**
	 * Constructor.
	 * @param nameBinding
	 * @param moi
	 * @param attrList
	 */
	public ManagedObjectDetails(NameBinding nameBinding,DistinguishedName moi,AttributeList attrList)
		{
		// The name binding and DN must be non-null, while a null attribute list becomes an empty
		// one, so getAttributeList never returns null.
		if(nameBinding == null) throw new IllegalArgumentException("NameBinding cannot be null");
		if(moi == null) throw new IllegalArgumentException("ManagedObjectInstance cannot be null");
		if(attrList == null) m_attributeList	= new AttributeList();
		else m_attributeList	= attrList;
		m_nameBinding			= nameBinding;
		m_managedObjectInstance	= moi;
		}

	public NameBinding getNameBinding()
		{
		return m_nameBinding;
		}
	/**
	 * Get the DN of the managed object instance.
	 * @return
	 */
	public DistinguishedName getManagedObjectInstance()
		{
		return m_managedObjectInstance;
		}
	
	/**
	 * Return the attribute list associated with this MOI.
	 * @return
	 */
	public AttributeList getAttributeList()
		{
		return m_attributeList;
		}
	
	/**
	 * To string
	 */
	public String toString()
		{
		Properties props	= new Properties();
		props.setProperty("NameBinding",m_nameBinding.toString());
		props.setProperty("ManagedObjectInstance", m_managedObjectInstance.toString());
		props.setProperty("AttributeList",m_attributeList.toString()); 

		// The label is the value of the first AVA in the DN's RDN, shown together with the
		// subordinate class and the three properties.
		String rdn	= m_managedObjectInstance.getRDN().getAVA(0).getAttrValue().toString();
		return StringUtil.toString(m_nameBinding.getSubordinateObjectClass(),rdn,props);
		}
	}
