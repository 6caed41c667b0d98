package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.BooleanExpressionArgument;
import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.common.util.expression.ExpressionArgument;
import com.dorlavan.im.objects.ManagedObject;
import com.dorlavan.im.objects.ManagedObjectDetails;

/**
 * The AttributeSubStringFilter class represents a sub-string filter for a string attribute and is used
 * (internally) to implement certain search operations.  A sub-string filter may specify a sub-string
 * that must be contained within the specified attribute or that the attribute must start or end with 
 * the specified sub-string.   
 *
 */
public class AttributeSubStringFilter implements ExpressionArgument
{
    public static final int START_WITH = 0;
    public static final int END_WITH = 1;
    public static final int CONTAINS = 2;

    private AttributeId m_attrId;
    private String m_substrToMatch;
    private int m_position = START_WITH;

    /**
     * Create a new AttributeSubStringFilter.
     * 
     * @param attrId               the AttributeId of the attribute to match
     * @param substrToMatch        a string matched against a managed object attribute
     * @param position             the position of the sub-string within the attribute (e.g., START_WITH, END_WITH)
     */
    public AttributeSubStringFilter( AttributeId attrId, String substrToMatch, int position)
    {
        if (attrId == null)
            throw new IllegalArgumentException("AttributeSubStringFilter requires a non-null AttributeId");
        if (substrToMatch == null)
            throw new IllegalArgumentException("AttributeSubStringFilter requires a non-null string value");

        m_attrId = attrId;
        m_substrToMatch = substrToMatch;
        m_position = position;
    }
    
    /**
     * Get the AttributeId of the attribute to which to apply the filter.
     * 
     * @return the AttributeId of the filter
     */
    public AttributeId getAttrId()
    {
        return m_attrId;
    }
    
    /**
     * Get the string used to match.
     * 
     * @return the string used to match
     */
    public Object getSubstrToMatch()
    {
        return m_substrToMatch;
    }
    
    /**
     * Get the position at which the filtered sub-string must occur.
     * 
     * @return the position at which the filtered sub-string must occur (START_WITH, END_WITH or CONTAINS)
     */
    public int getPosition()
    {
        return m_position;
    }
    
    /**
     * Evaluate the sub-string filter in the context of the provided ManagedObject or ManagedObjectDetails.
     * 
     * @param expression the filter to evaluate
     * @param input the ManagedObject or ManagedObjectDetails on which to evaluate the filter
     * @return true if the designated attribute of the ManagedObject or ManagedObjectDetails object matches
     * the filter and false otherwise.
     */
    public ExpressionArgument evaluate(Expression expression, Object input)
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
            if (attr != null)
            {
                String attrValue = (String) attr.getAttrValue();
                if (m_position == START_WITH )
                {
                    return new BooleanExpressionArgument( attrValue.startsWith( m_substrToMatch ) );
                }
                else if (m_position == END_WITH)
                {
                    return new BooleanExpressionArgument( attrValue.endsWith( m_substrToMatch ) );
                }
                else
                {
                    return new BooleanExpressionArgument( attrValue.contains( m_substrToMatch ) );
                }
            }
        }
        
        return new BooleanExpressionArgument( false );
    }
}
