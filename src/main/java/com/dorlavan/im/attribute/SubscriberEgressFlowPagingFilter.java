/*
 * Pages through subscriber egress flows with a filter keyed on a subscriber id and an endpoint id,
 * both longs, where -1 means no position. The class-wide metadata registers those two ids as
 * next-index attributes and no search criteria. Accordingly, getSearchCriteria returns null and
 * setSearchCriteria ignores its argument. The list-based constructor fills the indexes through
 * setNextIndexAttributes.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class SubscriberEgressFlowPagingFilter extends Filter implements Pagination {

    private static PaginationMetadata meta = new PaginationMetadata(SubscriberEgressFlowPagingFilter.class);

    public static PaginationMetadata getMeatadata() {
        return meta;
    }

    static {
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.subscriberIdIndex));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.endptIdIndex));
    }
    private int m_count;
    /**
     * Both indexes start at -1. That value stays when the list-based constructor gets a null
     * nextIndexKeys list.
     */
    private long m_subscriberIdIndex = -1;
    private long m_endptIdIndex = -1;

    /**
     * The second long argument becomes m_subscriberIdIndex in every constructor, whatever its
     * parameter name.
     */
    public SubscriberEgressFlowPagingFilter(Class<?> preFilter, int count, long clientIdIndex, long endptIdIndex) {
        super(preFilter);
        m_count = count;
        m_subscriberIdIndex = clientIdIndex;
        m_endptIdIndex = endptIdIndex;
    }

    public SubscriberEgressFlowPagingFilter(Class<?> preFilter, int count, long flowIdIndex, long endptIdIndex, AttributeId[] exclusions) {
        super(preFilter, null, exclusions);
        m_count = count;
        m_subscriberIdIndex = flowIdIndex;
        m_endptIdIndex = endptIdIndex;
    }

    public SubscriberEgressFlowPagingFilter(Class<?> preFilter, Expression postFilter, int count, long flowIdIndex, long endptIdIndex, AttributeId[] exclusions) {
        super(preFilter, postFilter, exclusions);
        m_count = count;
        m_subscriberIdIndex = flowIdIndex;
        m_endptIdIndex = endptIdIndex;
    }

    public SubscriberEgressFlowPagingFilter(Class<?> preFilter, Expression postFilter, int count, AttributeList nextIndexKeys, AttributeList searchCriteria, AttributeId[] exclusions) {
        super(preFilter, postFilter, exclusions);
        m_count = count;
        setNextIndexAttributes(nextIndexKeys);
        setSearchCriteria(searchCriteria);
    }

    public int getCount() {
        return m_count;
    }

    public long getSubscriberIdIndex() {
        return m_subscriberIdIndex;
    }

    public void setCount(int count) {
        m_count = count;
    }

    public void setSubscriberIdIndex(long flowIdIndex) {
        m_subscriberIdIndex = flowIdIndex;
    }
    
    public long getEndptIdIndex() {
    	return m_endptIdIndex;
    }

    public void setEndptIdIndex(long endptIdIndex) {
    	m_endptIdIndex = endptIdIndex;
    }

    /**
     * Adds subscriberIdIndex before endptIdIndex, the same order used in the static metadata.
     */
    public AttributeList getNextIndexAttributes() {
        AttributeList attrs = new AttributeList();
        // Add in the attributes that make up the next index.
        attrs.add(AttributeId.subscriberIdIndex, m_subscriberIdIndex);
        attrs.add(AttributeId.endptIdIndex, m_endptIdIndex);
        return attrs;
    }

    /**
     * A null list changes nothing. A non-null list sets each index independently, using -1 for a
     * missing or null entry. For example, a list holding only subscriberIdIndex 42 gives
     * subscriber 42 and endpoint -1. Values must be Long, or the cast throws ClassCastException.
     */
    public void setNextIndexAttributes(AttributeList nextIndexKeys) {
        if (nextIndexKeys != null) {
            Attribute attr = nextIndexKeys.get(AttributeId.subscriberIdIndex);
            if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
                m_subscriberIdIndex = (Long) attr.getAttrValue();
            } else {
                m_subscriberIdIndex = -1;
            }
            attr = nextIndexKeys.get(AttributeId.endptIdIndex);
            if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
            	m_endptIdIndex = (Long) attr.getAttrValue();
            } else {
            	m_endptIdIndex = -1;
            }
        }
    }

    /**
     * Returns null rather than an empty list, so callers must check for null before using the
     * result.
     */
    public AttributeList getSearchCriteria() {
        return null;
    }

    public void setSearchCriteria(AttributeList searchCriteria) {
        return;
    }
}
