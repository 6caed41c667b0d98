/*
 * Holds paging state made of a resume position with three index parts (consumer name, VPN, rdp
 * name), three matching search patterns, and a count, on top of what Filter keeps from its
 * pre-filter, post-filter and exclusions. A static PaginationMetadata shared by every instance
 * lists the next-index AttributeIds and the search-criteria AttributeIds in a fixed order. Values
 * arrive through the typed constructors and setters, or as AttributeLists unpacked by
 * setNextIndexAttributes and setSearchCriteria. getNextIndexAttributes and getSearchCriteria
 * rebuild such lists from the fields. The count is kept apart from both lists.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class RestConsumerPagingFilter extends Filter implements Pagination
{
    private static PaginationMetadata meta = new PaginationMetadata(RestConsumerPagingFilter.class);
    /**
     * Registers the three next-index keys (consumerNameIndex, vpnIndex, rdpNameIndex), then the
     * three search patterns, once per class load. The VPN key here is vpnIndex, and the list
     * methods below must use the same ids as these entries.
     */
    static
    {
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.consumerNameIndex));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnIndex));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.rdpNameIndex));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.namePattern));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnPattern));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.rdpNamePattern));
    }

    public static PaginationMetadata getMeatadata()
    {
        return meta;
    }

    // Next index attributes.
    private String m_consumerNameIndex;
    private String m_vpnIndex;
    private String m_rdpNameIndex;
    // Others.
    private int m_count;
    // Search criteria.
    private String m_namePattern;
    private String m_vpnPattern;
    private String m_rdpNamePattern;
    
    /**
     * Plain constructor with no post-filter and no exclusions. Each index and pattern may be null,
     * and none is validated.
     */
    public RestConsumerPagingFilter(Class<?> preFilter,
                                 int count,
                                 String consumerNameIndex,
                                 String vpnIndex,
                                 String rdpNameIndex,
                                 String namePattern,
                                 String vpnPattern,
                                 String rdpNamePattern)
    {
        super(preFilter);
        m_count = count;
        m_consumerNameIndex = consumerNameIndex;
        m_vpnIndex = vpnIndex;
        m_rdpNameIndex = rdpNameIndex;
        m_namePattern = namePattern;
        m_vpnPattern = vpnPattern;
        m_rdpNamePattern = rdpNamePattern;
    }

    /**
     * Like the constructor above, but it forwards the exclusions array to Filter together with a
     * null post-filter.
     */
    public RestConsumerPagingFilter(Class<?> preFilter,
            int count,
            String consumerNameIndex,
            String vpnIndex,
            String rdpNameIndex,
            String namePattern,
            String vpnPattern,
            String rdpNamePattern,
            AttributeId[] exclusions)
    {
        super(preFilter, null, exclusions);
        m_count = count;
        m_consumerNameIndex = consumerNameIndex;
        m_vpnIndex = vpnIndex;
        m_rdpNameIndex = rdpNameIndex;
        m_namePattern = namePattern;
        m_vpnPattern = vpnPattern;
        m_rdpNamePattern = rdpNamePattern;
    }

    /**
     * Full form of the constructor: Filter receives both the post-filter expression and the
     * exclusions, and this class stores the rest field by field.
     */
    public RestConsumerPagingFilter(Class<?> preFilter,
            Expression postFilter,
            int count,
            String consumerNameIndex,
            String vpnIndex,
            String rdpNameIndex,
            String namePattern,
            String vpnPattern,
            String rdpNamePattern,
            AttributeId[] exclusions)
    {
        super(preFilter, postFilter, exclusions);
        m_count = count;
        m_consumerNameIndex = consumerNameIndex;
        m_vpnIndex = vpnIndex;
        m_rdpNameIndex = rdpNameIndex;
        m_namePattern = namePattern;
        m_vpnPattern = vpnPattern;
        m_rdpNamePattern = rdpNamePattern;
    }
    
    /**
     * Fills the three index fields and three pattern fields from attribute lists. m_count comes
     * only from the count argument. If either list is null, the matching setter returns at once,
     * so those fields stay at their default null.
     */
    public RestConsumerPagingFilter(Class<?> preFilter,
            Expression postFilter,
            int count,
            AttributeList nextIndexKeys,
            AttributeList searchCriteria,
            AttributeId[] exclusions)
    {
        super(preFilter, postFilter, exclusions);
        m_count = count;
        setNextIndexAttributes(nextIndexKeys);
        setSearchCriteria(searchCriteria);
    }

    public int getCount()
    {
        return m_count;
    }

    /**
     * No range check: zero or negative counts are stored as given.
     */
    public void setCount(int count)
    {
        m_count = count;
    }

    public String getConsumerNameIndex()
    {
        return m_consumerNameIndex;
    }

    public void setConsumerNameIndex(String consumerNameIndex)
    {
        m_consumerNameIndex = consumerNameIndex;
    }

    public String getVpnIndex()
    {
        return m_vpnIndex;
    }

    public void setVpnIndex(String vpnIndex)
    {
        m_vpnIndex = vpnIndex;
    }

    public String getRdpNameIndex()
    {
        return m_rdpNameIndex;
    }

    public void setRdpNameIndex(String rdpNameIndex)
    {
        m_rdpNameIndex = rdpNameIndex;
    }

    public String getNamePattern()
    {
        return m_namePattern;
    }

    public void setNamePattern(String namePattern)
    {
        m_namePattern = namePattern;
    }

    public String getVpnPattern()
    {
        return m_vpnPattern;
    }

    public void setVpnPattern(String vpnPattern)
    {
        m_vpnPattern = vpnPattern;
    }

    public String getRdpNamePattern()
    {
        return m_rdpNamePattern;
    }

    public void setRdpNamePattern(String rdpNamePattern)
    {
        m_rdpNamePattern = rdpNamePattern;
    }

    /**
     * Returns a new list on every call, with the three index values added in the same order as the
     * metadata registers them. Null fields are passed straight to add, and the ids match those
     * read by setNextIndexAttributes.
     */
    @Override
    public AttributeList getNextIndexAttributes()
    {
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.consumerNameIndex, m_consumerNameIndex);
        attrs.add(AttributeId.vpnIndex, m_vpnIndex);
        attrs.add(AttributeId.rdpNameIndex, m_rdpNameIndex);
        return attrs;
    }

    /**
     * For a non-null list, all three index fields are reassigned, even those whose keys are
     * absent. A missing key or a NullAttributeValue sets the field to null. Example: a list
     * holding only vpnIndex "v1" leaves m_vpnIndex "v1" and clears m_consumerNameIndex and
     * m_rdpNameIndex to null. A null list leaves every field as it was.
     */
    @Override
    public void setNextIndexAttributes(AttributeList nextIndexKeys)
    {
        if (nextIndexKeys != null)
        {
            Attribute attr;
            attr = nextIndexKeys.get(AttributeId.consumerNameIndex);
            // A value of any type other than NullAttributeValue or String makes the cast below
            // throw ClassCastException. The same holds for each later lookup in this method.
            if (attr == null || attr.getAttrValue() instanceof NullAttributeValue)
                m_consumerNameIndex = null;
            else
                m_consumerNameIndex = (String)attr.getAttrValue();
            
            attr = nextIndexKeys.get(AttributeId.vpnIndex);
            if (attr == null || attr.getAttrValue() instanceof NullAttributeValue)
                m_vpnIndex = null;
            else
                m_vpnIndex = (String)attr.getAttrValue();
            
            attr = nextIndexKeys.get(AttributeId.rdpNameIndex);
            if (attr == null || attr.getAttrValue() instanceof NullAttributeValue)
                m_rdpNameIndex = null;
            else
                m_rdpNameIndex = (String)attr.getAttrValue();
        }
    }

    /**
     * Packs the three patterns into a new list, under the ids that setSearchCriteria reads.
     */
    @Override
    public AttributeList getSearchCriteria()
    {
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.namePattern, m_namePattern);
        attrs.add(AttributeId.vpnPattern, m_vpnPattern);
        attrs.add(AttributeId.rdpNamePattern, m_rdpNamePattern);
        return attrs;
    }

    /**
     * Mirrors setNextIndexAttributes. A null list is skipped. Otherwise every pattern field is
     * reassigned: to null when its key is absent or holds a NullAttributeValue, and to the cast
     * String otherwise. A list with only namePattern "q*" keeps that pattern and clears the VPN
     * and rdp patterns.
     */
    @Override
    public void setSearchCriteria(AttributeList searchCriteria)
    {
        if (searchCriteria != null)
        {
            Attribute attr;
            attr = searchCriteria.get(AttributeId.namePattern);
            if (attr == null || attr.getAttrValue() instanceof NullAttributeValue)
                m_namePattern = null;
            else
                m_namePattern = (String)attr.getAttrValue();
            
            attr = searchCriteria.get(AttributeId.vpnPattern);
            if (attr == null || attr.getAttrValue() instanceof NullAttributeValue)
                m_vpnPattern = null;
            else
                m_vpnPattern = (String)attr.getAttrValue();
            
            attr = searchCriteria.get(AttributeId.rdpNamePattern);
            if (attr == null || attr.getAttrValue() instanceof NullAttributeValue)
                m_rdpNamePattern = null;
            else
                m_rdpNamePattern = (String)attr.getAttrValue();
        }
    }
}
