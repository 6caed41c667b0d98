package com.dorlavan.im.objects;

import com.dorlavan.common.util.trace.Trace;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Attribute metadata for one action, keyed by attribute name. A second entry with the same name
 * replaces the first.
 */
public class ActionMetadata
	{
	private String	m_name;
	private HashMap<String,ActionAttributeMetadata>		m_attrIdMap;
	public ActionMetadata(String name)
		{
		m_name		= name;
		m_attrIdMap	= new HashMap<String, ActionAttributeMetadata>();
		}

	/**
	 * Add metadata for an attribute of this action, keyed by attribute name.
	 * @param meta
	 */
	public void addActionAttributeMetadata(ActionAttributeMetadata meta)
		{
		m_attrIdMap.put(meta.getAttributeId().getAttributeName(),meta);
		}
	
	/**
	 * Return the action name.
	 * @return
	 */
	public String getName()
		{
		return m_name;
		}

	/**
	 * Returns the action attribute metadata with the given AttributeId
	 * @param attrId
	 * @return
	 */
	public ActionAttributeMetadata getActionAttributeMetadata(AttributeId attrId)
		{
		return m_attrIdMap.get(attrId.getAttributeName());
		}
	
	/**
	 * Return collection of action attribute metadata.
	 * @return
	 */
	public Collection<ActionAttributeMetadata> getActionAttributeMetadata()
		{
		return m_attrIdMap.values();
		}

	/**
	 * Return the name of all attributes that can be used in this action type.
	 * @return
	 */
	public Collection<String> getActionAttributeNames()
		{
		// Live key view. Removing from it removes the metadata.
		return m_attrIdMap.keySet();
		}
	
	/**
	 * Return the AttributeList for this action regardless of the completness of the request attribute list.
	 * @param attrList
	 * @return
	 */
	public AttributeList getAttributesForAction(AttributeList attrList)
		{
		// Collects one entry per known action attribute; entries in attrList that are not in the
		// metadata are dropped. A missing mandatory attribute is logged and left out. A missing
		// optional attribute reaches retList.add as null.
		AttributeList	retList	= new AttributeList();
		ActionAttributeMetadata	meta;
		Attribute				attr;
		Iterator<ActionAttributeMetadata>	it	= m_attrIdMap.values().iterator();
		while(it.hasNext())
			{
			meta	= it.next();
			attr	= attrList.get(meta.getAttributeId());
			if(attr == null)
				{
				if(meta.isMandatory())
					{
					if(Trace.isErrorEnabled(getClass()))
						Trace.error(getClass(),"Missing mandatory attribute for action: " + meta.getAttributeId().getAttributeName());
					continue;
					}
				}
			retList.add(attr);
			}
		return retList;
		}
	}
