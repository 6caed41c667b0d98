/*
 * Carries a paging request for VPN bridges as a Filter: a count, three next-index keys (name
 * index, numeric local service id, type index) and three search criteria (name pattern, VPN
 * pattern, type). Values come in through the value constructors and setters, or are unpacked from
 * AttributeList objects by setNextIndexAttributes and setSearchCriteria; the two get methods pack
 * the same fields back into new lists keyed by AttributeId. Unset strings are null and an unset
 * local service id is -1. The static metadata lists the same keys and is shared by every instance.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class VpnBridgePagingFilter
        extends Filter
        implements Pagination
{
    /**
     * Created before the static block runs, since static initializers execute in source order.
     */
    private static PaginationMetadata meta = new PaginationMetadata(VpnBridgePagingFilter.class);

    private int m_count;

    private String m_nameIndex;
    /**
     * -1 marks no local service id; it is the starting value and what setNextIndexAttributes
     * stores when the key is absent or holds a NullAttributeValue.
     */
    private long m_localServiceId = -1;
    private String m_typeIndex;
    private String m_namePattern;
    private String m_vpnPattern;
    private String m_type;

    public static PaginationMetadata getMeatadata()
    {
        return meta;
    }

    /**
     * The keys are registered in the same order as getNextIndexAttributes and getSearchCriteria
     * add them; a new key belongs here and in the matching get and set methods.
     */
    static
    {
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.nameIndex));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.localServiceId));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.typeIndex));

        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.namePattern));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnPattern));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.type));

    }

    /**
     * The bridgeName argument fills the name index field.
     */
    public VpnBridgePagingFilter(Class<?> preFilter, int count, String bridgeName, long localServiceId, String typeIndex,
            String namePattern, String vpnPattern, String type)
    {
        super(preFilter);
        this.m_count = count;
        this.m_nameIndex = bridgeName;
        this.m_localServiceId = localServiceId;
        this.m_typeIndex = typeIndex;
        this.m_namePattern = namePattern;
        this.m_vpnPattern = vpnPattern;
        this.m_type = type;
    }

    public VpnBridgePagingFilter(Class<?> preFilter, int count, String nameIndex, long localServiceId,
            String typeIndex, String namePattern, String vpnPattern, String type, AttributeId[] exclusions)
    {
        super(preFilter, null, exclusions);
        this.m_count = count;
        this.m_nameIndex = nameIndex;
        this.m_localServiceId = localServiceId;
        this.m_typeIndex = typeIndex;
        this.m_namePattern = namePattern;
        this.m_vpnPattern = vpnPattern;
        this.m_type = type;
    }

    public VpnBridgePagingFilter(Class<?> preFilter, Expression postFilter, int count, String nameIndex,
            long localServiceId, String typeIndex, String namePattern, String vpnPattern, String type,
            AttributeId[] exclusions)
    {
        super(preFilter, postFilter, exclusions);
        this.m_count = count;
        this.m_nameIndex = nameIndex;
        this.m_localServiceId = localServiceId;
        this.m_typeIndex = typeIndex;
        this.m_namePattern = namePattern;
        this.m_vpnPattern = vpnPattern;
        this.m_type = type;
    }

    /**
     * Field initializers run right after super returns and before the setters, so the values the
     * setters assign are kept; a null list leaves its fields at null and -1.
     */
    public VpnBridgePagingFilter(Class<?> preFilter, Expression postFilter, int count, AttributeList nextIndexKeys,
            AttributeList searchCriteria, AttributeId[] exclusions)
    {
        super(preFilter, postFilter, exclusions);
        this.m_count = count;
        setNextIndexAttributes(nextIndexKeys);
        setSearchCriteria(searchCriteria);
    }

    public int getCount()
    {
        return m_count;
    }

    public void setCount(int count)
    {
        this.m_count = count;
    }

    public String getNameIndex()
    {
        return m_nameIndex;
    }

    public void setNameIndex(String nameIndex)
    {
        this.m_nameIndex = nameIndex;
    }

    public long getLocalServiceId()
    {
        return m_localServiceId;
    }

    public void setLocalServiceId(long localServiceId)
    {
        this.m_localServiceId = localServiceId;
    }

    public String getTypeIndex()
    {
        return m_typeIndex;
    }

    public void setTypeIndex(String typeIndex)
    {
        this.m_typeIndex = typeIndex;
    }

    public String getNamePattern()
    {
        return m_namePattern;
    }

    public void setNamePattern(String namePattern)
    {
        this.m_namePattern = namePattern;
    }

    public String getVpnPattern()
    {
        return m_vpnPattern;
    }

    public void setVpnPattern(String vpnPattern)
    {
        this.m_vpnPattern = vpnPattern;
    }

    public String getType()
    {
        return m_type;
    }

    public void setType(String type)
    {
        this.m_type = type;
    }

    public AttributeList getNextIndexAttributes()
    {
        // A new list per call, holding current values as is, so an unset local service id goes out
        // as -1 and unset strings as null.
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.nameIndex, m_nameIndex);
        attrs.add(AttributeId.localServiceId, m_localServiceId);
        attrs.add(AttributeId.typeIndex, m_typeIndex);
        return attrs;
    }

    public void setNextIndexAttributes(AttributeList nextIndexKeys)
    {
        // A null list changes nothing; a non-null list rewrites all three keys, each read on its
        // own.
        if (nextIndexKeys == null)
        {
            return;
        }

        Attribute attr = nextIndexKeys.get(AttributeId.nameIndex);
        // An absent key and a NullAttributeValue both clear the name index; any other value must
        // be a String, or the cast throws ClassCastException.
        if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
        {
            this.m_nameIndex = (String)attr.getAttrValue();
        }
        else
        {
            this.m_nameIndex = null;
        }

        attr = nextIndexKeys.get(AttributeId.localServiceId);
        // The value must be a Long, which is unboxed into the primitive field; for example, a list
        // holding only nameIndex sets the local service id to -1 and the type index to null.
        if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
        {
            this.m_localServiceId = (Long)attr.getAttrValue();
        }
        else
        {
            this.m_localServiceId = -1;
        }

        attr = nextIndexKeys.get(AttributeId.typeIndex);
        if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
        {
            this.m_typeIndex = (String)attr.getAttrValue();
        }
        else
        {
            this.m_typeIndex = null;
        }
    }

    public AttributeList getSearchCriteria()
    {
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.namePattern, m_namePattern);
        attrs.add(AttributeId.vpnPattern, m_vpnPattern);
        attrs.add(AttributeId.type, m_type);
        return attrs;
    }

    public void setSearchCriteria(AttributeList searchCriteria)
    {
        // A null list changes nothing; otherwise each criterion is read on its own, and a missing
        // or NullAttributeValue entry clears that field to null.
        if (searchCriteria == null)
        {
            return;
        }
        Attribute attr;
        attr = searchCriteria.get(AttributeId.namePattern);
        if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
        {
            this.m_namePattern = (String)attr.getAttrValue();
        }
        else
        {
            this.m_namePattern = null;
        }

        attr = searchCriteria.get(AttributeId.vpnPattern);
        if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
        {
            this.m_vpnPattern = (String)attr.getAttrValue();
        }
        else
        {
            this.m_vpnPattern = null;
        }

        attr = searchCriteria.get(AttributeId.type);
        // A non-String value for the type key fails the cast with ClassCastException.
        if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
        {
            this.m_type = (String)attr.getAttrValue();
        }
        else
        {
            this.m_type = null;
        }

    }

}
