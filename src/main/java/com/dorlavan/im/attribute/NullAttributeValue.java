package com.dorlavan.im.attribute;

/**
 * Value that indicates an attribute value that is the value null.  If this is an
 * attribute value in an AttributeList, then the value means that the attribute
 * value should be the value null, not the attribute not present (which is just that
 * the key is not in the AttributeList).
 */
public class NullAttributeValue {
	/**
	 * The only instance, since the constructor is private.
	 */
	public final static NullAttributeValue onlyInstance = new NullAttributeValue(); 
	private NullAttributeValue() {		
	}
	
	/**
	 * Tests the type, not identity, so any instance counts as the null marker.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof NullAttributeValue;
	}
	
	@Override
	public String toString() {
		return "null";
	}
}
