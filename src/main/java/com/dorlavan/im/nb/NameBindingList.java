package com.dorlavan.im.nb;

import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.dn.DistinguishedNameGenerator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Bindings are keyed by the string form of the subordinate class, so each subordinate class has at
 * most one binding. Adding another binding for the same class replaces the earlier one, whatever
 * its superior class.
 */
public class NameBindingList
	{
	protected HashMap<String,NameBinding>		m_subMocMap;
	
	public NameBindingList()
		{
		m_subMocMap	= new HashMap<String,NameBinding>();
		}
	
	/**
	 * Copy constructor.
	 * @param nbList
	 */
	public NameBindingList(NameBindingList nbList)
		{
		this();
		// Copies the map entries only. The NameBinding objects are shared with the source list.
		addAll(nbList);
		}

	/**
	 * Add the list of name bindings to the list with the given parent. The Object[] should be of the form:
	 * Object[]	{name,subordinateObjectClass,namingAttribute,modifiers,generator}
	 * @param supMoc
	 * @param nbMappings
	 */
	public void add(Class<?> supMoc, Object[][] nbMappings)
		{
		NameBinding	nb;
		String							name;
		Class<?>						subMoc;
		AttributeId						namingAttribute;
		Integer							modsInt;
		DistinguishedNameGenerator		generator;
		int								mods;
		// Each row needs at least five entries in the documented order, or an index or cast
		// exception is thrown. A null modifiers entry means 0. A null generator gets the default
		// one.
		for(int i = 0 ; i < nbMappings.length ; i++)
			{
			name			= (String)nbMappings[i][0];
			subMoc			= (Class<?>)nbMappings[i][1];
			namingAttribute	= (AttributeId)nbMappings[i][2];
			modsInt			= (Integer) nbMappings[i][3];
			generator		= (DistinguishedNameGenerator) nbMappings[i][4];

			mods	= 0;
			if(modsInt != null)
				mods	= modsInt;
			
			nb	= new NameBinding(name,subMoc,supMoc,namingAttribute,mods,generator);
			add(nb);
			}
		}
	/**
	 * Add a single NameBinding.
	 * @param nb
	 */
	public void add(NameBinding nb)
		{
		m_subMocMap.put(nb.getSubordinateObjectClass().toString(),nb);
		}

	/**
	 * Add all the name bindings.
	 * @param nbList
	 */
	public void addAll(NameBindingList nbList)
		{
		m_subMocMap.putAll(nbList.m_subMocMap);
		}

	/**
	 * Get the name binding by subordinate object class.
	 * @param moc
	 * @return
	 */
	public NameBinding get(Class<?> moc)
		{
		return m_subMocMap.get(moc.toString());
		}

	/**
	 * Get the name binding by naming attribute. Used to validate NameBinding during creation.
	 * @param namingAttribute
	 * @return
	 */
	public NameBinding get(Attribute namingAttribute)
		{
		// Linear scan in unspecified map order. If several bindings share a naming attribute,
		// which one is returned is not fixed.
		Iterator<NameBinding>	it	= m_subMocMap.values().iterator();
		NameBinding				nb;
		while(it.hasNext())
			{
			nb	= it.next();
			if(nb.getNamingAttribute().equals(namingAttribute.getAttrId()))
				return nb;
			}
		return null;
		}
	
	/**
	 * Return list of all name bindings.
	 * @return
	 */
	public Collection<NameBinding> getAll()
		{
		// Live view of the map. Removing through it removes bindings from this list.
		return m_subMocMap.values();
		}
	
	public void remove(Class<?> moc)
		{
		m_subMocMap.remove(moc.toString());
		}
	}
