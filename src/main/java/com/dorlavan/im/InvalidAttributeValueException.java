/*
 * Signals an attribute ID or value that a request may not use. It can carry the offending ID and
 * value, and getProperties adds them to the properties the base exception reports.
 */
package com.dorlavan.im;

import com.dorlavan.im.attribute.AttributeId;

import java.util.Properties;

public class InvalidAttributeValueException extends IMException {
	static final long serialVersionUID = 1; 
	private AttributeId m_attrId;
	private Object m_attrValue;

	public InvalidAttributeValueException(String message) {
		super(message);
		m_attrId = null;
		m_attrValue = null;
	}
	
	public InvalidAttributeValueException(String message, Throwable t) {
		super(message,t);
		m_attrId = null;
		m_attrValue = null;
	}
	
	public InvalidAttributeValueException(String message, AttributeId attrId, Object attrValue) {
		super(message);
		m_attrId = attrId;
		m_attrValue = attrValue;
	}
	
	public InvalidAttributeValueException(String message, Throwable t, 
										  AttributeId attrId, Object attrValue) {
		super(message,t);
		m_attrId = attrId;
		m_attrValue = attrValue;
	}
	
	public AttributeId getAttrId() {
		return m_attrId;
	}
	
	public Object getAttrValue() {
		return m_attrValue;
	}
	
	/**
	 * Each entry is added only when its field is non-null, and the value is stored as its toString
	 * text. A property the base class set under the same key is replaced.
	 */
	public Properties getProperties() {
		Properties props = super.getProperties();
		// Fill in the attribute ID
		if (m_attrId != null) {
			props.setProperty("AttributeId",m_attrId.getAttributeName());
		}
		if (m_attrValue != null) {
			props.setProperty("AttributeValue",m_attrValue.toString());
		}
		return props;
	}
	
}
