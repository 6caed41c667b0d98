package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.BooleanExpressionArgument;
import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.common.util.expression.ExpressionArgument;
import com.dorlavan.common.xpe.Xpe;
import com.dorlavan.im.objects.ManagedObject;
import com.dorlavan.im.objects.ManagedObjectDetails;

import java.util.HashSet;
import java.util.Set;

/** An attribute filter for xpes.  Used to filter on objects with xpe attributes.
 */
public class AttributeXpeFilter implements ExpressionArgument
{
    /**
     * Null when the set constructor was used, and then checkSetForXpe() decides the result.
     */
    private AttributeId m_attrId;
    private Xpe m_xpe;
    private Set<Xpe> m_inclusionSet, m_exclusionSet;

    /** Create a new filter containing an xpe. Will return true if the Xpe is contained in
     * the attribute pointed to by this
     * attribute id.  Will only work with attributes that are sets of xpes.
     * 
     * @param attrId The attribute id of the set which will be searched for an xpe;
     * @param xpe The xpe to search for
     */
    public AttributeXpeFilter(AttributeId attrId, Xpe xpe)
    {
        // xpe is checked before attrId, so when both are null the message names the Xpe.
        if (xpe == null)
        {
            throw new IllegalArgumentException("Xpe cannot be null");
        }
        else if (attrId == null)
        {
            throw new IllegalArgumentException("AttributeId cannot be null");
        }

        if (!attrId.isSet() || !Xpe.class.isAssignableFrom(attrId.getAttributeClass()))
        {
            throw new IllegalArgumentException("Attribute id must represent a set of xpes");
        }
        
        m_attrId = attrId;
        m_xpe = xpe;
        m_inclusionSet = null;
        m_exclusionSet = null;
    }
    
    /** Create a new xpe filter with a inclusion and exclusion set.  Will return true if the xpes in the attribute
     * pointed to by attrId contain all of the xpes in the include set, and does not contain any of the
     * xpes in the exlude set.  Will only work with attributes that are sets of xpes.
     * 
     * @param attrId The attribute Id of the attribute of xpes.
     * @param inclusionSet The set of xpes that must appear in the attribute in order to return true.
     * @param exclusionSet If any of these xpes appear in the attribute, the filter returns false
     */
    public AttributeXpeFilter(AttributeId attrId, Set<Xpe> inclusionSet, Set<Xpe> exclusionSet)
    {
        // Either set may be null. With both null, any object that has the attribute passes.
        if (attrId == null)
        {
            throw new IllegalArgumentException("AttributeId cannot be null");
        }

        if (!attrId.isSet() || !Xpe.class.isAssignableFrom(attrId.getAttributeClass()))
        {
            throw new IllegalArgumentException("Attribute id must represent a set of xpes");
        }

        m_attrId = attrId;
        m_xpe = null;
        m_inclusionSet = inclusionSet;
        m_exclusionSet = exclusionSet;
    }
    
    public ExpressionArgument evaluate(Expression expression, Object input)
    {
        AttributeList attrList;

        if (input instanceof ManagedObject)
        {
            attrList = ((ManagedObject)input).getAttributeList();
        }
        else if (input instanceof ManagedObjectDetails)
        {
            attrList = ((ManagedObjectDetails)input).getAttributeList();
        }
        else
        {
            throw new IllegalArgumentException("Illegal input to AttributeFilter: " + input);
        }

        if (attrList != null)
        {
            Attribute attr = attrList.get(m_attrId);
    
            // A missing attribute or the NullAttributeValue singleton gives false, never an
            // exception.
            if (attr != null && !attr.getAttrValue().equals(NullAttributeValue.onlyInstance))
            {
                if (m_xpe == null)
                {
                    return checkSetForXpe((Set<Xpe>)attr.getAttrValue());
                }
                else
                {
                    return checkForXpe((Set<Xpe>)attr.getAttrValue());
                }
            }
        }

        return new BooleanExpressionArgument(false);
    }

    /**
     * Only equals() is used here, so there is no expanded-string matching.
     */
    private BooleanExpressionArgument checkForXpe(Set<Xpe> xpes)
    {
        for (Xpe xpe : xpes)
        {
            if (m_xpe != null && m_xpe.equals(xpe))
            {
                return new BooleanExpressionArgument(true);
            }
        }

        return new BooleanExpressionArgument(false);
    }
    
    private BooleanExpressionArgument checkSetForXpe(Set<Xpe> xpes)
    {
        if (m_inclusionSet == null && m_exclusionSet == null)
        {
            return new BooleanExpressionArgument(true);
        }
        
        HashSet<Xpe> inclSet = null;
        HashSet<Xpe> exclSet = null;

        if (m_inclusionSet != null)
        {
            // Copy so the stored sets are not consumed across evaluations. Matching relies on Xpe
            // equals() and hashCode().
            inclSet = new HashSet<Xpe>(m_inclusionSet);
        }
        
        if (m_exclusionSet != null)
        {
            exclSet = new HashSet<Xpe>(m_exclusionSet);
        }

        for (Xpe xpe : xpes)
        {
            if (inclSet != null)
            {
                // Each found xpe is crossed off. Whatever remains after the loop is missing from
                // the attribute.
                inclSet.remove(xpe);
            }
            
            if (exclSet != null)
            {
                // The first excluded xpe found ends the check with false.
                if (exclSet.contains(xpe))
                {
                    return new BooleanExpressionArgument(false);
                }
            }
        }
        
        // An empty inclusion set is satisfied trivially.
        if (inclSet != null && inclSet.size() > 0)
        {
            return new BooleanExpressionArgument(false);
        }
        
        return new BooleanExpressionArgument(true);        
    }
}
