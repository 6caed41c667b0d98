/*
 * Describes one attribute a pagination filter accepts: its id, and whether it is mandatory and may
 * be null. Each filter class here registers its ids with the one-argument constructor, which makes
 * them optional and null-allowed.
 */
package com.dorlavan.im.attribute;

public class PaginationAttributeMetadata {
	private AttributeId m_attrId; 
	private boolean m_mandatory;
	private boolean m_nullAllowed;
  
	public PaginationAttributeMetadata(AttributeId attrId) {
		m_attrId = attrId;
		m_mandatory = false;
		m_nullAllowed = true;
	}
	
	public PaginationAttributeMetadata(AttributeId attrId, boolean mandatory) {
		m_attrId = attrId;
		m_mandatory = mandatory;
		m_nullAllowed = true;
	}
	
	public PaginationAttributeMetadata(AttributeId attrId, boolean mandatory, boolean nullAllowed) {
		m_attrId = attrId;
		m_mandatory = mandatory;
		m_nullAllowed = nullAllowed;
	}

	public AttributeId getAttributeId() {
		return m_attrId;
	}
  
	public boolean isMandatory() {
		return m_mandatory;
	}
  
	public boolean isNullAllowed() {
		return m_nullAllowed;
	}
  
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		// Produces the id's string form followed by both flags, for example
		// "<id>,mandatory=false,nullAllowed=true" for the defaults.
		buf.append(m_attrId).append(",");
		buf.append("mandatory=").append(m_mandatory).append(",");
		buf.append("nullAllowed=").append(m_nullAllowed);
		return buf.toString();
	}
}
