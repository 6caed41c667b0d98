/*
 * Pages through spooled messages with a filter that holds a page size, a long message-id
 * next-index and a boolean "oldest" search flag. The class-wide metadata registers messageIdIndex
 * as the only next-index attribute and oldest as the only search criterion. The get methods pack
 * the fields into AttributeLists, and the set methods unpack them, falling back to -1 and true.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class SpooledMessageFilter extends Filter implements Pagination {


    private static PaginationMetadata meta = new PaginationMetadata(SpooledMessageFilter.class);

    public static PaginationMetadata getMeatadata() {
        return meta;
    }

    static {
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.messageIdIndex));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.oldest));
    }
    private int m_count;
    /**
     * These defaults take effect when the list-based constructor gets null lists, because the set
     * methods then leave the fields alone. Field initializers run after super(...) returns and
     * before the rest of the constructor body.
     */
    private boolean m_oldest = true;
    private long m_messageId = -1;

    public SpooledMessageFilter(Class<?> preFilter, int count, boolean oldest, long messageId) {
        super(preFilter);
        m_count = count;
        m_oldest = oldest;
        m_messageId = messageId;
    }

    public SpooledMessageFilter(Class<?> preFilter, int count, boolean oldest, long messageId, AttributeId[] exclusions) {
        super(preFilter, null, exclusions);
        m_count = count;
        m_oldest = oldest;
        m_messageId = messageId;
    }

    public SpooledMessageFilter(Class<?> preFilter, Expression postFilter, int count, boolean oldest, long messageId, AttributeId[] exclusions) {
        super(preFilter, postFilter, exclusions);
        m_count = count;
        m_oldest = oldest;
        m_messageId = messageId;
    }

    public SpooledMessageFilter(Class<?> preFilter, Expression postFilter, int count, AttributeList nextIndexKeys, AttributeList searchCriteria, AttributeId[] exclusions) {
        super(preFilter, postFilter, exclusions);
        m_count = count;
        setNextIndexAttributes(nextIndexKeys);
        setSearchCriteria(searchCriteria);
    }

    public int getCount() {
        return m_count;
    }

    public long getMessageId() {
        return m_messageId;
    }

    public boolean isOldest() {
        return m_oldest;
    }

    public void setOldest(boolean oldest) {
        m_oldest = oldest;
    }

    public void setCount(int count) {
        m_count = count;
    }

    public void setMessageId(long messageId) {
        m_messageId = messageId;
    }

    public AttributeList getNextIndexAttributes() {
        AttributeList attrs = new AttributeList();
        // Add in the attributes that make up the next index.
        attrs.add(AttributeId.messageIdIndex, m_messageId);
        return attrs;
    }

    public void setNextIndexAttributes(AttributeList nextIndexKeys) {
        if (nextIndexKeys != null) {
            Attribute attr = nextIndexKeys.get(AttributeId.messageIdIndex);
            if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
                // The stored value must be a Long. An Integer would throw ClassCastException
                // before the value is unboxed.
                m_messageId = (Long) attr.getAttrValue();
            } else {
                // A missing or null entry resets the message id to -1, the same value as the field
                // default.
                m_messageId = -1;
            }
        }
    }

    public AttributeList getSearchCriteria() {
        AttributeList attrs = new AttributeList();
        // Add in the attributes that make up the search criteria.
        attrs.add(AttributeId.oldest, m_oldest);
        return attrs;
    }

    public void setSearchCriteria(AttributeList searchCriteria) {
        if (searchCriteria != null) {
            Attribute attr = searchCriteria.get(AttributeId.oldest);
            if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
                m_oldest = (Boolean) attr.getAttrValue();
            } else {
                // A missing or null entry resets the flag to true, the same value as the field
                // default.
                m_oldest = true;
            }
        }
    }
}
