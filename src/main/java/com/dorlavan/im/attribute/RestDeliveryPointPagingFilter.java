/*
 * Holds paging state made of a three-part resume position (rdp name, VPN, queue binding), two
 * search patterns (name and VPN), and a count, on top of what Filter keeps for pre-filter,
 * post-filter and exclusions. A single static PaginationMetadata shared by all instances records
 * the next-index AttributeIds and search-criteria AttributeIds. Fields are set through typed
 * constructors and setters, or from AttributeLists unpacked by setNextIndexAttributes and
 * setSearchCriteria. getNextIndexAttributes and getSearchCriteria repack those fields under the
 * same ids. The count is never part of either list.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class RestDeliveryPointPagingFilter extends Filter implements Pagination
{
    private static PaginationMetadata meta = new PaginationMetadata(RestDeliveryPointPagingFilter.class);
    /**
     * Registers three next-index keys but only two search patterns, once per class load. The queue
     * binding index has no pattern of its own. These ids must match the ones used in the list
     * methods below.
     */
    static
    {
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.rdpNameIndex));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnIndex));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.queueBindingIndex));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.namePattern));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnPattern));
    }

    public static PaginationMetadata getMeatadata()
    {
        return meta;
    }

    // Next index attributes.
    private String m_rdpNameIndex;
    private String m_vpnIndex;
    private String m_queueBindingIndex;
    // Others.
    private int m_count;
    // Search criteria.
    private String m_namePattern;
    private String m_vpnPattern;
    
    /**
     * Constructor without a post-filter or exclusions. No argument is checked, so any index or
     * pattern may be null.
     */
    public RestDeliveryPointPagingFilter(Class<?> preFilter,
                                 int count,
                                 String rdpNameIndex,
                                 String vpnIndex,
                                 String queueBindingIndex,
                                 String namePattern,
                                 String vpnPattern)
    {
        super(preFilter);
        m_count = count;
        m_rdpNameIndex = rdpNameIndex;
        m_vpnIndex = vpnIndex;
        m_queueBindingIndex = queueBindingIndex;
        m_namePattern = namePattern;
        m_vpnPattern = vpnPattern;
    }

    /**
     * Forwards the exclusions to Filter with a null post-filter, then stores each value as given.
     */
    public RestDeliveryPointPagingFilter(Class<?> preFilter,
            int count,
            String rdpNameIndex,
            String vpnIndex,
            String queueBindingIndex,
            String namePattern,
            String vpnPattern,
            AttributeId[] exclusions)
    {
        super(preFilter, null, exclusions);
        m_count = count;
        m_rdpNameIndex = rdpNameIndex;
        m_vpnIndex = vpnIndex;
        m_queueBindingIndex = queueBindingIndex;
        m_namePattern = namePattern;
        m_vpnPattern = vpnPattern;
    }

    /**
     * Passes both the post-filter expression and the exclusions to Filter before storing the
     * paging fields.
     */
    public RestDeliveryPointPagingFilter(Class<?> preFilter,
            Expression postFilter,
            int count,
            String rdpNameIndex,
            String vpnIndex,
            String queueBindingIndex,
            String namePattern,
            String vpnPattern,
            AttributeId[] exclusions)
    {
        super(preFilter, postFilter, exclusions);
        m_count = count;
        m_rdpNameIndex = rdpNameIndex;
        m_vpnIndex = vpnIndex;
        m_queueBindingIndex = queueBindingIndex;
        m_namePattern = namePattern;
        m_vpnPattern = vpnPattern;
    }
    
    /**
     * Count comes from its own argument, and the other fields come from the two lists through the
     * setters. A null list is ignored by its setter, so those fields remain at their default null.
     */
    public RestDeliveryPointPagingFilter(Class<?> preFilter,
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
     * Any int is accepted, including zero or negative values.
     */
    public void setCount(int count)
    {
        m_count = count;
    }

    public String getRdpNameIndex()
    {
        return m_rdpNameIndex;
    }

    public void setRdpNameIndex(String rdpNameIndex)
    {
        m_rdpNameIndex = rdpNameIndex;
    }

    public String getVpnIndex()
    {
        return m_vpnIndex;
    }

    public void setVpnIndex(String vpnIndex)
    {
        m_vpnIndex = vpnIndex;
    }

    public String getQueueBindingIndex()
    {
        return m_queueBindingIndex;
    }

    public void setQueueBindingIndex(String queueBindingIndex)
    {
        m_queueBindingIndex = queueBindingIndex;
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

    /**
     * Returns a fresh list on each call, adding rdpNameIndex, vpnIndex and queueBindingIndex in
     * the order the metadata registers them. Null fields go to add unchanged.
     */
    @Override
    public AttributeList getNextIndexAttributes()
    {
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.rdpNameIndex, m_rdpNameIndex);
        attrs.add(AttributeId.vpnIndex, m_vpnIndex);
        attrs.add(AttributeId.queueBindingIndex, m_queueBindingIndex);
        return attrs;
    }

    /**
     * With a non-null list, all three index fields are replaced. Each field takes the String value
     * under its key, or null when the key is absent or holds a NullAttributeValue. Example: a list
     * holding rdpNameIndex "r" and vpnIndex "v" sets those two fields and clears
     * m_queueBindingIndex to null. A null list leaves all fields untouched.
     */
    @Override
    public void setNextIndexAttributes(AttributeList nextIndexKeys)
    {
        if (nextIndexKeys != null)
        {
            Attribute attr;
            attr = nextIndexKeys.get(AttributeId.rdpNameIndex);
            // A value of any other type fails the String cast below with ClassCastException. The
            // same applies to the two later lookups.
            if (attr == null || attr.getAttrValue() instanceof NullAttributeValue)
                m_rdpNameIndex = null;
            else
                m_rdpNameIndex = (String)attr.getAttrValue();
            
            attr = nextIndexKeys.get(AttributeId.vpnIndex);
            if (attr == null || attr.getAttrValue() instanceof NullAttributeValue)
                m_vpnIndex = null;
            else
                m_vpnIndex = (String)attr.getAttrValue();
            
            attr = nextIndexKeys.get(AttributeId.queueBindingIndex);
            if (attr == null || attr.getAttrValue() instanceof NullAttributeValue)
                m_queueBindingIndex = null;
            else
                m_queueBindingIndex = (String)attr.getAttrValue();
        }
    }

    /**
     * Only the two patterns are packed here. The keys match what setSearchCriteria reads.
     */
    @Override
    public AttributeList getSearchCriteria()
    {
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.namePattern, m_namePattern);
        attrs.add(AttributeId.vpnPattern, m_vpnPattern);
        return attrs;
    }

    /**
     * Same scheme as setNextIndexAttributes: a null list is ignored, and otherwise both pattern
     * fields are reassigned. Each becomes null for an absent or NullAttributeValue entry, or the
     * cast String otherwise. A non-String value throws ClassCastException.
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
        }
    }
}
