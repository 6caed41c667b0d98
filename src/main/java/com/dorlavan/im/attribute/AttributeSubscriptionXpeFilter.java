package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.BooleanExpressionArgument;
import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.common.util.expression.ExpressionArgument;
import com.dorlavan.common.xpe.SubscriptionXpe;
import com.dorlavan.common.xpe.Xpe;
import com.dorlavan.im.objects.ManagedObject;
import com.dorlavan.im.objects.ManagedObjectDetails;

import java.util.HashSet;
import java.util.Set;

/** An attribute filter for subscription Xpes.  Used to filter on objects with xpe attributes.  Will currently
 * produce its result off of the expanded format, so *like* matches will work.
 */
public class AttributeSubscriptionXpeFilter implements ExpressionArgument
{
    /**
     * Always a set attribute whose element class is Xpe or a subclass; the constructors reject
     * anything else.
     */
    private AttributeId m_attrId;
    private SubscriptionXpe m_xpe;
    private Set<SubscriptionXpe> m_inclusionSet, m_exclusionSet;
    private boolean m_strictMatch;

    /** Create a new filter containing an xpe. Will return true if the Xpe is contained in
     * the attribute pointed to by this
     * attribute id.  Will only work with attributes that are sets of xpes.
     *
     * @param attrId The attribute id of the set which will be searched for an xpe;
     * @param xpe The xpe to search for
     * @param strictMatch Match the structure of the Xpe strictly.  When set to false, the expanded
     * version of the xpe will be used for comparison, and so *like** matches will work.
     */
    public AttributeSubscriptionXpeFilter(AttributeId attrId, SubscriptionXpe xpe, boolean strictMatch)
    {
        if (attrId == null)
        {
            throw new IllegalArgumentException("AttributeId cannot be null");
        }
        else if (xpe == null)
        {
            throw new IllegalArgumentException("Xpe cannot be null");
        }

        // The unchecked casts in evaluate() rely on this check: the attribute must be a set and
        // its element class must be Xpe or a subclass.
        if (!attrId.isSet() || !Xpe.class.isAssignableFrom(attrId.getAttributeClass()))
        {
            throw new IllegalArgumentException("Attribute id must represent a set of xpes");
        }

        m_attrId = attrId;
        m_xpe = xpe;
        m_inclusionSet = null;
        m_exclusionSet = null;
        m_strictMatch = strictMatch;
    }

    /** Create a new xpe filter with a inclusion and exclusion set.  Will return true if the xpes in the attribute
     * pointed to by attrId contain all of the xpes in the include set, and does not contain any of the
     * xpes in the exlude set.  Will only work with attributes that are sets of xpes.
     *
     * @param attrId The attribute Id of the attribute of xpes.
     * @param inclusionSet The set of xpes that must appear in the attribute in order to return true.
     * @param exclusionSet If any of these xpes appear in the attribute, the filter returns false
     * @param strictMatch Match the structure of the Xpe strictly.  When set to false, the expanded
     * version of the xpe will be used for comparison, and so *like** matches will work.
     */
    public AttributeSubscriptionXpeFilter(AttributeId attrId,
                                          Set<SubscriptionXpe> inclusionSet,
                                          Set<SubscriptionXpe> exclusionSet,
                                          boolean strictMatch)
    {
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
        m_strictMatch = strictMatch;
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

            // A missing attribute or one holding the NullAttributeValue singleton evaluates to
            // false, whichever constructor was used.
            if (attr != null && !attr.getAttrValue().equals(NullAttributeValue.onlyInstance))
            {
                // m_xpe is null only when built with the set constructor. If both of its sets are
                // null, any object that has the attribute passes.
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

    private BooleanExpressionArgument checkForXpe(Set<Xpe> xpes)
    {
        for (Xpe xpe : xpes)
        {
            if (m_xpe != null)
            {
                // Strict mode compares with equals(). Otherwise two xpes of different structure
                // with the same expanded string count as a match.
                if (m_strictMatch)
                {
                    if (m_xpe.equals(xpe))
                    {
                        return new BooleanExpressionArgument(true);
                    }
                }
                else if (m_xpe.asExpandedString().equals(xpe.asExpandedString()))
                {
                    return new BooleanExpressionArgument(true);
                }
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

        if ( m_strictMatch )
        {
            // Work on copies so the stored sets survive repeated evaluations. Matches are removed
            // from inclSet, and anything left over is a required xpe that was not found.
            HashSet<SubscriptionXpe> inclSet = null;
            HashSet<SubscriptionXpe> exclSet = null;

            if (m_inclusionSet != null)
            {
                inclSet = new HashSet<SubscriptionXpe>(m_inclusionSet);
            }

            if (m_exclusionSet != null)
            {
                exclSet = new HashSet<SubscriptionXpe>(m_exclusionSet);
            }

            for (Xpe xpe : xpes)
            {
                // In strict mode, any element that is not a SubscriptionXpe fails the whole
                // filter, even if it is in neither set. The non-strict branch has no such check.
                if ( !(xpe instanceof SubscriptionXpe) )
                {
                    return new BooleanExpressionArgument(false);
                }

                if (inclSet != null)
                {
                    inclSet.remove(xpe);
                }

                if (exclSet != null)
                {
                    // An exclusion hit returns false at once, without looking at the remaining
                    // elements.
                    if (exclSet.contains(xpe))
                    {
                        return new BooleanExpressionArgument(false);
                    }
                }
            }

            // An empty inclusion set always passes this step.
            if (inclSet != null && inclSet.size() > 0)
            {
                return new BooleanExpressionArgument(false);
            }
        }
        else
        {
            // Compare by expanded string. Distinct xpes with the same expanded form collapse into
            // one entry, so one attribute value can satisfy or exclude several of them.
            HashSet<String> inclSet = null;
            HashSet<String> exclSet = null;

            if (m_inclusionSet != null)
            {
                inclSet = new HashSet<String>();

                for ( SubscriptionXpe xpe : m_inclusionSet )
                {
                    inclSet.add(xpe.asExpandedString());
                }
            }

            if (m_exclusionSet != null)
            {
                exclSet = new HashSet<String>();

                for ( SubscriptionXpe xpe : m_exclusionSet )
                {
                    exclSet.add(xpe.asExpandedString());
                }
            }

            for (Xpe xpe : xpes)
            {
                if (inclSet != null)
                {
                    inclSet.remove(xpe.asExpandedString());
                }

                if (exclSet != null)
                {
                    if (exclSet.contains(xpe.asExpandedString()))
                    {
                        return new BooleanExpressionArgument(false);
                    }
                }
            }

            if (inclSet != null && inclSet.size() > 0)
            {
                return new BooleanExpressionArgument(false);
            }
        }

        return new BooleanExpressionArgument(true);
    }
}
