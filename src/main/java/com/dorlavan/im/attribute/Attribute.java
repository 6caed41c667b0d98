package com.dorlavan.im.attribute;

import com.dorlavan.common.util.Reflection;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Set;

/**
 * The Attribute class represents an attribute of a managed object or other object used for management.
 * Depending on the associated AttributId object, the value could be either a single value or multi-valued.
 */
public class Attribute implements Cloneable, Serializable
{
	private static final long serialVersionUID = -1493110246183828640L;

	public static final String TypeSeperator = "=";

	protected AttributeId m_attrId;
	protected Object      m_attrValue;

	/**
	 *  Create an Attribute object.
	 *   
	 *  @param attrId	the attribute id of the attribute
	 *  @param attrValue	the value of the attribute
	 */
    public Attribute( AttributeId attrId, Object attrValue )
    {
        if (attrId == null)
            throw new IllegalArgumentException("AttributeId cannot be null");
            
        if (attrValue == null)
            throw new IllegalArgumentException("Attribute value for " + attrId + " cannot be null");
                        
        m_attrId = attrId;
        m_attrValue = attrValue;
        validate();
    }
    
    /**
     *  Create an Attribute object from a string representation of the attribute.
     *   
     *  @param avaStr the string form of the attribute
     */
    public Attribute( String avaStr )
    {
        String[] tokens = avaStr.split(TypeSeperator);
        if (tokens.length != 2)
        {
            throw new IllegalArgumentException("Illegally formed argument, no " + TypeSeperator);
        }
        m_attrId = AttributeId.getAttributeId(tokens[0]);
        m_attrValue = Reflection.fromString(tokens[1]);
        validate();
    }
    
    public AttributeId getAttrId()
    {
        return m_attrId;
    }

    public Object getAttrValue()
    {
        return m_attrValue;
    }
    
    public <T> T getAttrValue( Class<T> cls )
    {
        return cls.cast(m_attrValue);
    }
    
    /**
     * Returns the attribute value as a set of objects of a parameterized type based on
     * specified class.
     * 
     * @param <T> a parameterized type.
     * @param cls the class to cast each object in the set of objects returned by this method.
     * @return the attribute value as a set of objects.
     */
    @SuppressWarnings("unchecked")
    public <T> Set<T> getAttrValueSet ( Class<T> cls )
    {
    	return Set.class.cast (m_attrValue);
    }

	/**
	 * Set the value of the attribute.
	 * 
	 * @param attrValue the new value of the attribute.
	 */
    public void set( Object attrValue )
    {
        m_attrValue = attrValue;
    }

	/**
	 * Test if this attribute equals another object.
	 * 
	 * @param arg0 the object to compare with this attribute.
	 */
    public boolean equals( Object arg0 )
    {
        if ( arg0 instanceof Attribute )
        {
            Attribute ava = (Attribute) arg0;

            if ( m_attrId.equals( ava.getAttrId() ) )
            {
                // Special check for arrays comparison
            	if ( m_attrValue.getClass().isArray() && ava.getAttrValue().getClass().isArray() )
            	{
	            	int mylength = Array.getLength( m_attrValue );
	            	int arglength = Array.getLength( ava.getAttrValue() );
	            	
	            	if ( mylength !=  arglength )
	            		return false;
	            	
	            	for ( int i = 0; i < mylength; i++ )
	            	{
	            		if ( ! Array.get( m_attrValue, i ).equals ( Array.get( ava.getAttrValue(), i) ) )
	            		{
	            			return false;
	            		}
	            	}
	            	
	            	return true;
            	}
            	
                return ( m_attrValue.equals( ava.getAttrValue() ) );
            }
        }
        
        return false;
    }
    
	/**
	 * Get a hash code consistent with equals.
	 * 
	 * @return the hash code of this attribute.
	 */
    public int hashCode()
    {
        int hash = m_attrId.hashCode();
        if ( m_attrValue.getClass().isArray() )
        {
            int length = Array.getLength( m_attrValue );
            for ( int i = 0; i < length; i++ )
                hash = 31 * hash + Array.get( m_attrValue, i ).hashCode();
            return hash;
        }
        return 31 * hash + m_attrValue.hashCode();
    }

    /**
     * Converts this attribute object to its string representation.
     * 
     * @return the attribute in its string representation.
     */
    public String toSerializedString()
    {
        return m_attrId.toString() + Attribute.TypeSeperator + Reflection.toString(m_attrValue);
    }

	/**
	 * Clone the attribute.
	 * 
	 * @return the clone of the attribute.
	 */
    public Object clone() throws CloneNotSupportedException
    {
        Attribute attr = (Attribute)super.clone();
        
        attr.m_attrValue = m_attrValue;
        return attr;
    }

    /**
     * Gets a string representation of this attribute.
     * 
     * @return a string representation of this attribute.
     */
    public String toString()
    {
    	StringBuffer buffer = new StringBuffer();
    	
    	buffer.append( m_attrId.toString() );
    	buffer.append("=");
    	
    	if ( m_attrValue.getClass().isArray() )
    	{
    		buffer.append("[");
    		
    		int length = Array.getLength( m_attrValue );
    		for ( int i = 0; i < length; i++ )
    		{
    			if ( i > 0 )
    				buffer.append(", ");
    			buffer.append( Array.get( m_attrValue, i ).toString() );
    		}
    		
    		buffer.append("]");
    	}
    	else
    	{
    		buffer.append( m_attrValue.toString() );
    	}
    	
        return buffer.toString();
    }
    
    /**
     * A NullAttributeValue is allowed for any id. A set-valued id needs a Set value whose every
     * element matches the id's class. Any other id needs a value of that class or a subclass.
     */
    private void validate()
    {
    	
    	// NullAttributeValue is not validated
    	if ( m_attrValue instanceof NullAttributeValue )
    		return;
    	
    	if ( m_attrId.isSet() )
    	{
    		if ( ! Set.class.isAssignableFrom( m_attrValue.getClass() ) )
    			throw new IllegalArgumentException("Illegal attribute id/value pairing - " + m_attrId + ", " + m_attrValue.getClass().getName() );
    		
    		final Iterator it = ((Set)m_attrValue).iterator();
    		while ( it.hasNext() )
    			validateAttrValue( it.next() );
    	}
    	else
    		validateAttrValue( m_attrValue );
    }
    
    private void validateAttrValue( Object attrValue )
    {
        if ( !m_attrId.getAttributeClass().isAssignableFrom( attrValue.getClass() ) )
            throw new IllegalArgumentException("Illegal attribute id/value pairing - " + m_attrId + ", " + attrValue.getClass().getName() );
    }
}
