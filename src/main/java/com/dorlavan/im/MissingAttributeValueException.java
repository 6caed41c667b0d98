/*
 * Signals a required attribute, action parameter or dependency that is absent from a request, and
 * carries its ID. getProperties adds the ID's name under AttributeId when the ID is non-null.
 */
package com.dorlavan.im;

import com.dorlavan.im.attribute.AttributeId;

import java.util.Properties;

public class MissingAttributeValueException extends IMException {
	static final long serialVersionUID = 1; 
	private AttributeId m_attrId;

	public MissingAttributeValueException(String message,
										  AttributeId attrId) {
		super(message);
		m_attrId = attrId;
	}
	
	public MissingAttributeValueException(String message, Throwable t,
										  AttributeId attrId) {
		super(message,t);
		m_attrId = attrId;
	}
	
	public AttributeId getAttrId() {
		return m_attrId;
	}
	
	public Properties getProperties() {
		Properties props = super.getProperties();
		// Fill in the attribute ID
		if (m_attrId != null) {
			props.setProperty("AttributeId",m_attrId.getAttributeName());
		}
		return props;
	}
}
