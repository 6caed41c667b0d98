package com.dorlavan.im.attribute;

/**
 * <p>This class represents metadata associated with an attribute that is a unique identifier for an object.
 */
public class DNAttributeMetadata {

	private AttributeId m_attrId;
	private boolean m_mandatory;
	private boolean m_nullAllowed;
	
	/**
	 * The one-argument form defaults to mandatory and not null-allowed, the strictest setting.
	 */
	public DNAttributeMetadata(AttributeId attrId){
		m_attrId = attrId;
		m_mandatory = true;
		m_nullAllowed = false;
	}
	
	/**
	 * Constructor
	 * 	 
	 * @param attrId - attribute ID
	 * @param mandatory - is this attribute mandatory in the object DN.
	 */	
	public DNAttributeMetadata(AttributeId attrId
			, boolean mandatory){
		// Null stays disallowed unless the three-argument constructor is used.
		m_attrId = attrId;
		m_mandatory = mandatory;
		m_nullAllowed = false;
	}
	
	/**
	 * Constructor
	 * 	 
	 * @param attrId - attribute ID
	 * @param mandatory - is this attribute mandatory in the object DN.
	 * @param nullAllowed - is this attribute NULL allowed in the DN.
	 */
	public DNAttributeMetadata(AttributeId attrId
			, boolean mandatory
			, boolean nullAllowed){
		m_attrId = attrId;
		m_mandatory = mandatory;
		m_nullAllowed = nullAllowed;
	}
	
	/**
	 * Returns the attribute Id.
	 * @return attr - attribute Id
	 */	
	public AttributeId getAttributeId(){
		return m_attrId;
	}
	
	/**
	 * Is this attribute mandatory in the object DN.
	 */
	public boolean isMandatory(){
		return m_mandatory;
	}
	
	/**
	 * Is this attribute NULL allowed in the DN.
	 */
	public boolean isNullAllowed(){
		return m_nullAllowed;
	}
	
	/**
	 * returns a string representation of this object that can be used to print debug info.
	 */
	@Override
	public String toString(){
		// The output has the form "<attrId>,mandatory=true,nullAllowed=false", with the two
		// booleans taken from the fields.
		StringBuilder buf = new StringBuilder();
		buf.append(m_attrId).append(",");
		buf.append("mandatory=").append(m_mandatory).append(",");
		buf.append("nullAllowed=").append(m_nullAllowed);
		return buf.toString();
	}
		
}
