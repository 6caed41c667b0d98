/*
 * Pages through subscriptions with a filter keyed on a single long sequence number, where -1 means
 * no position. The class-wide metadata registers seqNum as the only next-index attribute and no
 * search criteria. For that reason, getSearchCriteria returns null and setSearchCriteria does
 * nothing.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class SubscriptionFilter extends Filter implements Pagination {
    
    private static PaginationMetadata meta = new PaginationMetadata(SubscriptionFilter.class);

    public static PaginationMetadata getMeatadata() {
        return meta;
    }

    static {
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.seqNum));
    }
    
    private int m_count;
    /**
     * The field starts at -1 and keeps that value when the list-based constructor gets a null
     * nextIndexKeys list.
     */
    private long m_seqNum = -1;

    public SubscriptionFilter(Class<?> preFilter, int count, long seqNum) {
        super(preFilter);
        m_count = count;
        m_seqNum = seqNum;
    }

    public SubscriptionFilter(Class<?> preFilter, int count, long seqNum, AttributeId[] exclusions) {
        super(preFilter, null, exclusions);
        m_count = count;
        m_seqNum = seqNum;
    }

    public SubscriptionFilter(Class<?> preFilter, Expression postFilter, int count, long seqNum, AttributeId[] exclusions) {
        super(preFilter, postFilter, exclusions);
        m_count = count;
        m_seqNum = seqNum;
    }
    
    public SubscriptionFilter(Class<?> preFilter, Expression postFilter, int count, AttributeList nextIndexKeys, AttributeList searchCriteria, AttributeId[] exclusions) {
        super(preFilter, postFilter, exclusions);
        m_count = count;
        setNextIndexAttributes(nextIndexKeys);
        setSearchCriteria(searchCriteria);
    }
    
    public int getCount() {
        return m_count;
    }
    
    /**
     * This class has no direct setter for the sequence number. It changes only through the
     * constructors and setNextIndexAttributes.
     */
    public long getSequenceNumber()
    {
    	return m_seqNum;
    }
    
    public void setCount(int count) {
        m_count = count;
    }
    
    /**
     * Builds a new list on each call, holding the sequence number autoboxed to a Long.
     */
    public AttributeList getNextIndexAttributes() {        
        AttributeList attrs = new AttributeList();
        // Add in the attributes that make up the next index.
        attrs.add(AttributeId.seqNum, m_seqNum);
        return attrs;
    }
    
    /**
     * A null list changes nothing, while a missing or null seqNum entry resets the value to -1.
     * The value must be a Long, or the cast throws ClassCastException.
     */
    public void setNextIndexAttributes(AttributeList nextIndexKeys) {
        if (nextIndexKeys != null) {
            Attribute attr = nextIndexKeys.get(AttributeId.seqNum);
            if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
                m_seqNum = (Long) attr.getAttrValue();                
            } else {
                m_seqNum = -1;
            }
        }
    }

    /**
     * Callers must check for null before using the result, because no search criteria exist for
     * this filter.
     */
    public AttributeList getSearchCriteria() {
        return null;
    }

    public void setSearchCriteria(AttributeList searchCriteria) {
        return;
    }
    
}
