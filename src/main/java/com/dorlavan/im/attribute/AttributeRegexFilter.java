/*
 * Tests whether a string attribute of a ManagedObject or ManagedObjectDetails matches a regular
 * expression, as one argument of a search expression. The constructor checks the id and compiles
 * the pattern once. evaluate then reads the attribute from the input's attribute list and gives
 * true only when the whole value matches.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.BooleanExpressionArgument;
import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.common.util.expression.ExpressionArgument;
import com.dorlavan.im.objects.ManagedObject;
import com.dorlavan.im.objects.ManagedObjectDetails;

import java.util.regex.Pattern;

/**
 * The AttributeRegexFilter class represents a filter for a string attribute and is used
 * (internally) to implement certain search operations.  
 * 
 */
public class AttributeRegexFilter implements ExpressionArgument
{
    private AttributeId m_attrId;
    private Pattern m_pattern;
    
    /**
     * Create a new AttributeRegexFilter.
     * 
     * @param attrId      the AttributeId of the attribute to match
     * @param regexStr    a regular expression used to filter the results
     */
    public AttributeRegexFilter(AttributeId attrId, String regexStr)
    {
        if (attrId == null)
            throw new IllegalArgumentException("AttributeRegexFilter requires a non-null AttributeId");
        if (regexStr == null)
            throw new IllegalArgumentException("AttributeRegexFilter requires a non-null regular expression string");
        // The class must equal String exactly. A subclass or any other class is refused here, and
        // this is what lets evaluate cast the value to String.
        if (!attrId.getAttributeClass().equals(String.class))
            throw new IllegalArgumentException("AttributeRegexFilter requires an attribute id of a string attribute");
        
        m_attrId = attrId;
        // Compiling here means a bad expression fails at construction with PatternSyntaxException,
        // and evaluations reuse the one compiled pattern.
        m_pattern = Pattern.compile( regexStr );
    }
    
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
            // Any other input type, including null, ends evaluation with IllegalArgumentException
            // instead of a false result.
            throw new IllegalArgumentException("Illegal input to AttributeFilter: " + input);
        }
        
        if (attrList != null) {
            Attribute attr = attrList.get( m_attrId );
            if (attr != null) {
                String value = (String) attr.getAttrValue();
                // matches() requires the entire value to match. For example, "ab.*" matches "abc",
                // but "b" does not.
                return new BooleanExpressionArgument( m_pattern.matcher( value ).matches() );
            }
        }
        
        // A missing attribute list or a missing attribute counts as no match.
        return new BooleanExpressionArgument( false );
    }
}
