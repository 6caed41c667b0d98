package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.BooleanExpressionArgument;
import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.common.util.expression.ExpressionArgument;
import com.dorlavan.im.objects.ManagedObject;
import com.dorlavan.im.objects.ManagedObjectDetails;

import java.util.Set;

/**
 * The AttributeFilter class represents a filter for an Attribute and is used
 * (internally) to implement certain search operations.
 *
 */
public class AttributeFilter implements ExpressionArgument
{
    private AttributeId m_attrId;
    private Object m_attrValue;
    boolean m_inclusive;
    
    /**
     * Create a new AttributeFilter. 
     * 
     * @param attrId      the AttributeId to use for the filter 
     * @param attrValue   the attribute value
     * @param inclusive   a boolean - true to include the attribute in the filter
     */    
    public AttributeFilter( AttributeId attrId, Object attrValue, boolean inclusive)
    {
        if (attrId == null)
            throw new IllegalArgumentException("AttributeFilter requires a non-null AttributeId");
        if (attrValue == null)
            throw new IllegalArgumentException("AttributeFilter requires a non-null attribute value");

        Class<?> attributeKlass = attrId.isSet() ? Set.class : attrId.getAttributeClass();
        if (!(attrValue instanceof NullAttributeValue) &&  !(attributeKlass.isAssignableFrom( attrValue.getClass() )))
            throw new IllegalArgumentException("AttributeFilter AttributeId doesn't match attribute value");

        m_attrId = attrId;
        m_attrValue = attrValue;
        m_inclusive = inclusive;
    }
    
    /**
     * Get the AttributeId for this filter.
     * 
     * @return the AttributeId for this filter
     */
    public AttributeId getAttrId()
    {
        return m_attrId;
    }
    
    /**
     * Get the attribute value for this filter.
     * 
     * @return the attribute value for this filter
     */
    public Object getAttrValue()
    {
        return m_attrValue;
    }
    
    /**
     * Return whether or not the attribute is included in the filter.
     * 
     * @return a boolean indicating whether or not the attribute is included in the filter
     */
    public boolean isInclusive()
    {
        return m_inclusive;
    }
    
    /**
     * Input must be a ManagedObject or ManagedObjectDetails. With inclusive true, the result is
     * true when the values are equal; with false, it is true when they differ. A missing attribute
     * or list gives false in both cases.
     */
    public ExpressionArgument evaluate( Expression expression, Object input )
    {
        AttributeList attrList;
        
        if (input instanceof ManagedObject) {
            attrList = ((ManagedObject) input).getAttributeList();
        }
        else if (input instanceof ManagedObjectDetails)
        {
            attrList = ((ManagedObjectDetails) input).getAttributeList();
        }
        else
        {
            throw new IllegalArgumentException("Illegal input to AttributeFilter: " + input);
        }
        
        if (attrList != null) {
            Attribute attr = attrList.get( m_attrId );
            if (attr != null) {
                boolean result = (m_attrValue.equals(attr.getAttrValue()));
                return new BooleanExpressionArgument( result == m_inclusive);
            }
        }
        
        return new BooleanExpressionArgument( false );
    }
    
    /**
     * Converts the AttributeFilter to its string representation.
     */
    public String toString()
    {
        return new Attribute(m_attrId, m_attrValue).toString();
    }
}
