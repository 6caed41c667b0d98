package com.dorlavan.im.objects;

import com.dorlavan.common.util.expression.BooleanExpressionArgument;
import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.common.util.expression.ExpressionArgument;
import com.dorlavan.im.IMException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.RelativeDistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.Filter;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMActionResponse;
import com.dorlavan.im.request.ModificationList;
import com.dorlavan.im.request.Scope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Node in a containment tree. Children are keyed by the string form of their RDN, and attributes
 * are held in an AttributeList.
 */
public class ManagedObject implements Cloneable
	{
	protected DistinguishedName							m_dn;
	protected NameBinding								m_nameBinding;
	protected HashMap<String,ManagedObject>				m_children;
	protected AttributeList								m_attributes;
	/**
	 * Constructor.
	 * @param dn
	 * @param nameBinding
	 */
	public ManagedObject(DistinguishedName dn, NameBinding nameBinding)
		{
		m_dn					= dn;
		m_nameBinding			= nameBinding;
		m_children				= new HashMap<String, ManagedObject>();
		m_attributes			= new AttributeList();
		}
	
	/**
	 * Constructor.
	 * @param moDetails
	 * @param nb
	 */
	public ManagedObject(ManagedObjectDetails moDetails, NameBinding nb)
		{
		this(moDetails.getManagedObjectInstance(),nb);
		m_attributes.addAll(moDetails.getAttributeList());
		}

	/**
	 * Clone the managed object.
	 */
	public Object clone() throws CloneNotSupportedException
		{
		// The child map is new but shares the child objects. The attribute list is cloned. The DN
		// and name binding are shared with the original.
		ManagedObject mo	= (ManagedObject)super.clone();
		mo.m_children		= new HashMap<String, ManagedObject>(m_children);
		mo.m_attributes		= (AttributeList) m_attributes.clone();
		return mo;
		}
	
	/**
	 * Get the DN for this ManagedObject.
	 * @return
	 */
	public DistinguishedName getDN()
		{
		return m_dn;
		}
	
	/**
	 * Return the name binding of this ManagedObject.
	 * @return
	 */
	public NameBinding getNameBinding()
		{
		return m_nameBinding;
		}
	
	/**
	 * Returns the ManagedObjectMetadata for this ManagedObject.
	 * @return
	 */
	public ManagedObjectMetadata getMetadata()
		{
		return null;
		}
	
	/**
	 * Return the number of children.
	 * @return
	 */
	public int numChildren()
		{
		return m_children.size();
		}

	/**
	 * Return the list of contained objects.
	 * @return
	 */
	public Collection<ManagedObject> getChildren()
		{
		return m_children.values();
		}
	
	/**
	 * Return a map of contained objects with the key-value as RDN-ManagedObject pair.
	 * @return
	 */
	public Map<String,ManagedObject> getChildMap()
		{
		// Live map. Changes through it change this object's children.
		return m_children;
		}
	
	/**
	 * Add a child managed object.
	 * @param child
	 */
	public void addChild(ManagedObject child)
		{
		// A child whose RDN string equals an existing child's replaces that child.
		m_children.put(child.getDN().getRDN().toString(),child);
		}

	/**
	 * Remove a child managed object.
	 * 
	 * @param child
	 */
	public void removeChild(ManagedObject child)
		{
		m_children.remove(child.getDN().getRDN().toString());
		}
	
	/**
	 * Remove a child managed object if the filter matches.
	 * 
	 * @param child
	 */
	public boolean removeChild(ManagedObject child, Filter filter)
		{
		// With a null filter the child is always removed.
		if(filter != null)
			{
			// The child's subordinate class must be the filter's class or a subtype of it.
			Class<?> preFilter	= filter.getPreFilter();
			if(preFilter != null && !preFilter.isAssignableFrom(child.getNameBinding().getSubordinateObjectClass()))
				{
				return false;
				}
			Expression postFilter	= filter.getPostFilter();
			if(postFilter != null)
				{
				postFilter				= new Expression(postFilter);
				ExpressionArgument	result	= postFilter.evaluate(child);
				// Only a boolean false result keeps the child. A non-boolean result lets the
				// removal go ahead.
				if(result instanceof BooleanExpressionArgument)
					{
					if(!((BooleanExpressionArgument)result).getValue()) return false;
					}
				}
			}

		// If we didn't find a problem, then remove.
		m_children.remove(child.getDN().getRDN().toString());
		
		// Children removed.
		return true;
		}
	
	/**
	 * Remove managed object children.
	 */
	public void removeChildren()
		{
		m_children.clear();
		}

	/**
	 * Remove all children up to the given scope.
	 */
	public void removeChildren(Scope scope, Filter filter)
		{
		// BASE_OBJECT removes nothing. Without a filter, every direct child is removed whatever
		// the scope.
		if(scope.equals(Scope.BASE_OBJECT))	return;
		else if(filter == null)
			{
			removeChildren();
			return;
			}
		// Iterates over a snapshot because removeChild changes m_children during the loop. Looping
		// over the map's values directly would throw ConcurrentModificationException.
		ArrayList<ManagedObject> childList	= new ArrayList<ManagedObject>(m_children.values());
		ManagedObject				mo;
		// Running through each child, remove child if filter matches,
		// else try to remove children within scope. 
		for(int i = 0 ; i < childList.size() ; i++)
			{
			mo	= childList.get(i);
			// A matching child is removed together with its whole subtree. A non-matching child is
			// searched further only under WHOLE_SUBTREE.
			if(!removeChild(mo,filter))
				{
				// Only descend further for the whole subtree scope.
				if(scope.equals(Scope.WHOLE_SUBTREE))
					{
					mo.removeChildren(scope,filter);
					}
				}
			}
		}
	
	/**
	 * Locate the child associated with the given RDN.
	 * If no child exists then null is returned.
	 * 
	 * @param rdn
	 * @return
	 */
	public ManagedObject getChild(RelativeDistinguishedName rdn)
		{
		return m_children.get(rdn.toString());
		}
	
	/**
	 * Action on the object.
	 * @param action
	 * @return
	 * @throws IMException
	 */
	public Object action(IMAction action) throws IMException
		{
		return new IMActionResponse(false);
		}

	
	/**
	 * Handle all attribute modifications. Note, the implementing ManagedObject simulator should override this method
	 * to provide more advanced handling of logic associated with some specific attribute modifications. Invoke this
	 * method using super.
	 * @param modificationList
	 */
	public void setAttributes(ModificationList modificationList)
		{
		Attribute[] attrs;
		
		// Steps run as replace, then add-to-set, then remove-from-set. An element that is both
		// added and removed therefore ends up absent.
		AttributeList attrList	= modificationList.getReplaceAttributes();
		// If the replace attributes list is not empty, then update managed object accordingly.
		if(attrList.size() > 0)
			setAttributes(attrList);		

		// Add elements to the set-valued attribute.
		attrs	= modificationList.getAddToSetAttributes().getAll();
		Attribute	attr;
		for(int i = 0 ; i < attrs.length ; i++)
			{
			// Only existing attributes are changed, and only when both the current and the
			// supplied values are Sets. Other entries are skipped without error.
			attr		= m_attributes.get(attrs[i].getAttrId());
			// If attr is null then the given attributes aren't set-valued or they don't exist.
			if(attr != null)
				{
				Object	attrValue	= attr.getAttrValue();
				if(attrValue instanceof Set)
					{
					// If the the type is mismatched, don't modify contents.
					if(attrs[i].getAttrValue() instanceof Set)
						{
						((Set)attrValue).addAll(((Collection)attrs[i].getAttrValue()));
						}
					}
				}
			}
		
		// Remove elements from the set-valued attribute.
		attrs	= modificationList.getRemoveFromSetAttributes().getAll();
		for(int i = 0 ; i < attrs.length ; i++)
			{
			attr		= m_attributes.get(attrs[i].getAttrId());
			// If attr is null then the given attributes aren't set-valued or they don't exist.
			if(attr != null)
				{
				Object	attrValue	= attr.getAttrValue();
				if(attrValue instanceof Set)
					{
					// If the the type is mismatched, don't modify contents.
					if(attrs[i].getAttrValue() instanceof Set)
						{
						((Set)attrValue).removeAll(((Set)attrs[i].getAttrValue()));
						}
					}
				}
			}
		}
	
	
	/**
	 * Set multiple values from an attribute list. This allows option assignment
	 * and modification without able to recreate the object.
	 * @param attributeList
	 */
	public void setAttributes(AttributeList attributeList)
		{
		// A null list is ignored. The entries are added to the existing attributes, which are not
		// cleared first.
		if(attributeList != null)
			{	
			m_attributes.addAll(attributeList);
			}
		}
	
	
	/**
	 * Set attributes from rows of the form {AttributeId, value}.
	 * @param values
	 */
	public void setAttributes(Object[][] values)
		{
		if(values != null)
			{
			for(int i = 0 ; i < values.length ; i++)
				{
				// Each row needs at least two entries with an AttributeId first, or an index or
				// cast exception is thrown.
				setAttribute(new Attribute((AttributeId)values[i][0],values[i][1]));
				}
			}
		}

	/**
	 * Set a single attribute. Null is ignored.
	 * @param attr
	 */
	public void setAttribute(Attribute attr)
		{
		if(attr != null)
			m_attributes.add(attr);
		}
	
	/**
	 * Set a single attribute from its id and value.
	 * @param attrId
	 * @param attrValue
	 */
	public void setAttribute(AttributeId attrId, Object attrValue)
		{
		m_attributes.add(attrId, attrValue);
		}
	
	/**
	 * Return all the attributes of the ManagedObject.
	 * @return
	 */
	public Attribute[] getAttributes()
		{
		return m_attributes.getAll();
		}
	
	/**
	 * Return the associated attribute list.
	 * @return
	 */
	public AttributeList getAttributeList()
		{
		// Live list, not a copy. Changes made through it change this object.
		return m_attributes;
		}
	/**
	 * Returns the list of attributes that are considered mandatory by the META
	 */
	public AttributeId[] getRequiredAttrs()
		{
		return null;
		}

	/**
	 * Add the details of this ManagedObject and of its children within the given scope to the list.
	 * @param detailsList
	 * @param scope
	 */
	public void getDetails(List<ManagedObjectDetails> detailsList, Scope scope)
		{
		// This object is added first. BASE_OBJECT adds nothing else, FIRST_LEVEL_ONLY adds the
		// direct children, and WHOLE_SUBTREE recurses depth-first. For a root with children A and
		// B, where A has child C, WHOLE_SUBTREE yields root, A, C, B or root, B, A, C.
		detailsList.add(getDetails());
		// This only returns valid results when the base name is the managed object. The links will have
		// to resolve the base object to a single managed object from several MOIs.
		if(scope.equals(Scope.FIRST_LEVEL_ONLY))
			{
			Iterator<ManagedObject>	it	= m_children.values().iterator();
			while(it.hasNext())
				detailsList.add(it.next().getDetails());
			}
		else if(scope.equals(Scope.WHOLE_SUBTREE))
			{
			Iterator<ManagedObject>	it	= m_children.values().iterator();
			ManagedObject child;
			while(it.hasNext())
				{
				child	= it.next();
				child.getDetails(detailsList,scope);
				}
			}
		}
	
	/**
	 * Return the ManagedObjectDetails for this ManagedObject.
	 * @return
	 */
	public ManagedObjectDetails getDetails()
		{
		// Each attribute is cloned so the details do not share Attribute objects with this object.
		// If a clone fails, the loop stops and the details hold only the attributes cloned so far.
		AttributeList	attrList	= new AttributeList();
		Attribute[]		attrs		= getAttributes();
		try
			{
			for(int i = 0 ; i < attrs.length ; i++)
				{
				attrList.add((Attribute)attrs[i].clone());
				}
			}
		catch(CloneNotSupportedException e)
			{
			e.printStackTrace();
			}
		return new ManagedObjectDetails(m_nameBinding,m_dn,attrList);
		}

	/**
	 * To String
	 */
	public String toString()
		{
		// Requires a non-null DN.
		return m_dn.getRDN().toString() + " - " + m_attributes.toString(); 
		}

	/**
	 * Call to verify the class is a valid managed object class.
	 * @param moc
	 * @return
	 */
	public static boolean isValidManagedObjectClass(Class<?> moc)
		{
		// Only interfaces qualify, and one of the directly declared superinterfaces must be
		// assignable to ManagedObjectClass. ManagedObjectClass itself declares none, so it returns
		// false.
		if(!moc.isInterface()) return false;
		
		Class<?>[]	interfaces	= moc.getInterfaces();
		
		for(int i = 0 ; i < interfaces.length ; i++)
			{
			if(ManagedObjectClass.class.isAssignableFrom(interfaces[i]))
				{
				return true;
				}
			}
		return false;
		}
	}
