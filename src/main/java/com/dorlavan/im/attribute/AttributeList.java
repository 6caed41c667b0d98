package com.dorlavan.im.attribute;

import java.util.HashMap;

/**
 * The AttributeList class represents a list of attributes
 * as used in various requests, responses, and notifications.
 * 
 * @see Attribute Attribute
 */
public class AttributeList implements Cloneable
{
	/**
	 * Keyed by attribute name, so each id appears at most once.
	 */
	private HashMap<String, Attribute> m_attributes;
    
    /**
     * Create an empty AttributeList. 
     * 
     */    
    public AttributeList()
    {
        m_attributes = new HashMap<String, Attribute>();
    }

    /**
     * Create a shallow clone of an AttributeList. 
     * 
     * @param attrList    the source AttributeList to clone 
     */    
    public AttributeList( AttributeList attrList )
    {
        m_attributes = new HashMap<String, Attribute>();
        
        final Attribute[] attrs = attrList.getAll();
        for ( int i = 0; i < attrs.length; i++ )
            add(attrs[ i ] );        
    }
    
    /**
     * Deep copy an AttributeList.
     * 
     * @return the resulting clone AttributeList.
     */
    public Object clone() throws CloneNotSupportedException
    {
        final AttributeList attrList = (AttributeList)super.clone();
        
        attrList.m_attributes = new HashMap<String, Attribute>();
        final Attribute[] attrs = getAll();
        for ( int i = 0; i < attrs.length; i++)
            attrList.add( (Attribute)attrs[ i ].clone() );
        
        return attrList;
    }
    
    /**
     * Add an attribute to the AttributeList by specifying an AttributeId and an associated value.
     * 
     * @param attrId the AttributeId of the attribute
     * @param attrValue the attribute value
     */
    public void add( AttributeId attrId, Object attrValue )
    {
        add(new Attribute( attrId, attrValue));    
    }
    
    /**
     * Add an attribute to the AttributeList.
     * If an attribute with the same id is already present, its value is replaced.
     * 
     * @param attribute the attribute to add
     */
    public void add( Attribute attribute )
    {
        Attribute currentAttr = m_attributes.get( attribute.getAttrId().getAttributeName() );
        if ( currentAttr == null )
            m_attributes.put( attribute.getAttrId().getAttributeName(), attribute );
        else
            currentAttr.set( attribute.getAttrValue() );
    }

    /**
     * Add all attributes from another attribute list to this AttributeList.
     * Note that attributes in the AttributeList passed as an input to this method
     * and their respective values are added by reference.
     * 
     * @param attributeList the second AttributeList, source for the union operation.
     */
    public void addAll( AttributeList attributeList )
    {
        if ( attributeList != null )
        {
            final Attribute[] attrs = attributeList.getAll();
            for ( int i = 0; i < attrs.length; i++ )
                add( attrs[ i ] );
        }
    }

    /**
     * Get an attribute from this AttributeList.
     * 
     * @param attributeId the AttributeId of the attribute
     * @return the attribute from this AttributeList associated with AttributeId provided.
     */
    public Attribute get( AttributeId attributeId )
    {
        return m_attributes.get( attributeId.getAttributeName() );
    }    
    
    /**
     * Get all attributes from this AttributeList
     * 
     * @return an array of all attributes from this AttributeList
     */
    public Attribute[] getAll()
    {
        final Attribute[] attrs = new Attribute[ m_attributes.size() ];
        return m_attributes.values().toArray( attrs );
    }

    /**
     * Get the count of attributes in this AttributeList.
     * 
     * @return the count of attributes in this AttributeList
     */
    public int size()
    {
        return m_attributes.size();
    }
    
    /**
     * Clear the AttributeList, removing all attributes.
     */
    public void clear()
    {
        m_attributes.clear();
    }
    
    /**
     * Converts the AttributeList to its string representation.
     */
    public String toString()
    {
        return m_attributes.values().toString();
    }
}
