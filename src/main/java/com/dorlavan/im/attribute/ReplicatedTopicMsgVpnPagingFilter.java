/*
 * Holds paging state: a resume position made of a topic index and a VPN name index, two search
 * patterns, and a count, on top of the pre-filter, post-filter and exclusions that Filter keeps.
 * One static PaginationMetadata, shared by all instances, records which AttributeIds form the
 * next-index key and which form the search criteria. State comes in through the typed constructors
 * and setters, or as AttributeLists that setNextIndexAttributes and setSearchCriteria unpack.
 * getNextIndexAttributes and getSearchCriteria pack the same fields back under the same
 * AttributeIds. The count travels outside both lists.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class ReplicatedTopicMsgVpnPagingFilter extends Filter implements Pagination
{
    private static PaginationMetadata meta = new PaginationMetadata(ReplicatedTopicMsgVpnPagingFilter.class);
    /**
     * Runs once when the class loads and registers the two next-index keys first, then the two
     * search patterns. These AttributeIds must stay in step with the ids that the get/set list
     * methods below read and write.
     */
    static
    {
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.topicIndex));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnNameIndex));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.topicPattern));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnPattern));
    }

    public static PaginationMetadata getMeatadata()
    {
        return meta;
    }

    /* Next index attributes. */
    private String m_topicIndex;
    private String m_vpnNameIndex;
    /* Others. */
    private int m_count;
    /* Search criteria. */
    private String m_topicPattern;
    private String m_vpnPattern;


    /**
     * Builds a filter with no post-filter and no exclusions. None of the strings is checked here,
     * so any of them may be null.
     */
    public ReplicatedTopicMsgVpnPagingFilter(Class<?> preFilter,
                                          int count,
                                          String topicIndex,
                                          String vpnNameIndex,
                                          String topicPattern,
                                          String vpnPattern)
    {
        super(preFilter);
        m_count = count;
        m_topicIndex = topicIndex;
        m_vpnNameIndex = vpnNameIndex;
        m_topicPattern = topicPattern;
        m_vpnPattern = vpnPattern;
    }

    /**
     * Same as the first constructor, except that the exclusions array, with a null post-filter, is
     * handed to Filter.
     */
    public ReplicatedTopicMsgVpnPagingFilter(Class<?> preFilter,
            int count,
            String topicIndex,
            String vpnNameIndex,
            String topicPattern,
            String vpnPattern,
            AttributeId[] exclusions)
    {
        super(preFilter, null, exclusions);
        m_count = count;
        m_topicIndex = topicIndex;
        m_vpnNameIndex = vpnNameIndex;
        m_topicPattern = topicPattern;
        m_vpnPattern = vpnPattern;
    }

    public ReplicatedTopicMsgVpnPagingFilter(Class<?> preFilter,
                                          Expression postFilter,
                                          int count,
                                          String topicIndex,
                                          String vpnNameIndex,
                                          String topicPattern,
                                          String vpnPattern,
                                          AttributeId[] exclusions)
    {
        super(preFilter, postFilter, exclusions);
        m_count = count;
        m_topicIndex = topicIndex;
        m_vpnNameIndex = vpnNameIndex;
        m_topicPattern = topicPattern;
        m_vpnPattern = vpnPattern;
    }
    
    /**
     * Takes the resume key and patterns as attribute lists rather than strings. Count is set first
     * and is never read from either list. A null list leaves its fields at their default null,
     * because both setters ignore null input.
     */
    public ReplicatedTopicMsgVpnPagingFilter(Class<?> preFilter,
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
    
    public String getVpnNameIndex()
    {
        return m_vpnNameIndex;
    }

    /**
     * Stored as given: zero or negative values are not rejected here.
     */
    public void setCount(int count)
    {
        m_count = count;
    }
    
    public void setVpnNameIndex(String vpnNameIndex)
    {
        m_vpnNameIndex = vpnNameIndex;
    }

    public String getVpnPattern()
    {
        return m_vpnPattern;
    }

    public void setVpnPattern(String vpnPattern)
    {
        this.m_vpnPattern = vpnPattern;
    }

    // Next index attributes.
    public String getTopicIndex()
    {
        return m_topicIndex;
    }

    public void setTopicIndex(String topicIndex)
    {
        m_topicIndex = topicIndex;
    }

    // Search criteria.
    public String getTopicPattern()
    {
        return m_topicPattern;
    }

    public void setTopicPattern(String topicPattern)
    {
        m_topicPattern = topicPattern;
    }

    /**
     * Builds a new list on each call, adding topicIndex and then vpnNameIndex. A null field is
     * passed to add unchanged. The ids match the ones setNextIndexAttributes reads, so a list from
     * here can be fed back to it.
     */
    @Override
    public AttributeList getNextIndexAttributes()
    {
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.topicIndex, m_topicIndex);
        attrs.add(AttributeId.vpnNameIndex, m_vpnNameIndex);
        return attrs;
    }

    /**
     * When the list is non-null, both index fields are always overwritten. A key that is absent or
     * holds a NullAttributeValue clears its field to null. For example, a list with only
     * topicIndex "a" gives m_topicIndex "a" and m_vpnNameIndex null. A null list changes nothing.
     */
    @Override
    public void setNextIndexAttributes(AttributeList nextIndexKeys)
    {
        if (nextIndexKeys != null)
        {
            Attribute attr;
            attr = nextIndexKeys.get(AttributeId.topicIndex);
            // Any value that is neither a NullAttributeValue nor a String makes the cast below
            // throw ClassCastException.
            if (attr == null || attr.getAttrValue() instanceof NullAttributeValue)
                m_topicIndex = null;
            else
                m_topicIndex = (String)attr.getAttrValue();
            attr = nextIndexKeys.get(AttributeId.vpnNameIndex);
            if (attr == null || attr.getAttrValue() instanceof NullAttributeValue)
                m_vpnNameIndex = null;
            else
                m_vpnNameIndex = (String)attr.getAttrValue();
        }
    }

    /**
     * Builds a new list with topicPattern and vpnPattern under the same ids that setSearchCriteria
     * reads.
     */
    @Override
    public AttributeList getSearchCriteria()
    {
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.topicPattern, m_topicPattern);
        attrs.add(AttributeId.vpnPattern, m_vpnPattern);
        return attrs;
    }

    /**
     * Same rules as setNextIndexAttributes: a null list is ignored, each absent or
     * NullAttributeValue entry sets its pattern to null, and a non-String value throws
     * ClassCastException at the cast.
     */
    @Override
    public void setSearchCriteria(AttributeList searchCriteria)
    {
        if (searchCriteria != null)
        {
            Attribute attr;
            attr = searchCriteria.get(AttributeId.topicPattern);
            if (attr == null || attr.getAttrValue() instanceof NullAttributeValue)
                m_topicPattern = null;
            else
                m_topicPattern = (String)attr.getAttrValue();

            attr = searchCriteria.get(AttributeId.vpnPattern);
            if (attr == null || attr.getAttrValue() instanceof NullAttributeValue)
                m_vpnPattern = null;
            else
                m_vpnPattern = (String)attr.getAttrValue();
        }
    }
}
