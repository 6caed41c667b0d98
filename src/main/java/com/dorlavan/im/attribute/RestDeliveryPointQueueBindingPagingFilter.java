/*
 * Pages through the queue bindings of REST delivery points with a filter that holds a page size, a
 * three-part string next-index (rdp name, vpn, queue binding) and three search patterns. A
 * class-wide PaginationMetadata records which AttributeIds make up the next-index and which make
 * up the search criteria. Paging code can read these keys as AttributeLists from
 * getNextIndexAttributes and getSearchCriteria and pass them back through the list-based
 * constructor or the set methods. The set methods turn entries that are absent or hold
 * NullAttributeValue into null fields.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class RestDeliveryPointQueueBindingPagingFilter extends Filter implements Pagination {
    
    /**
     * Static, so one metadata object is shared by every instance of this filter. It is filled in
     * once by the static block below.
     */
    private static PaginationMetadata meta = new PaginationMetadata(RestDeliveryPointQueueBindingPagingFilter.class);

    public static PaginationMetadata getMeatadata() {
        return meta;
    }

    static {
        // Java runs static initializers in textual order, so meta is already built when this block
        // runs. The three next-index ids are registered in the same order that
        // getNextIndexAttributes adds them.
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.rdpNameIndex));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnIndex));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.queueBindingIndex));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.namePattern));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnPattern));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.rdpNamePattern));
    }

    private String m_namePattern;
    private String m_vpnPattern;
    private String m_rdpNamePattern;
    private String m_rdpNameIndex;
    private String m_vpnIndex;
    private String m_queueBindingIndex;
    private int m_count;

    /**
     * Passes only the pre-filter class to Filter, without a post-filter expression or exclusions.
     */
    public RestDeliveryPointQueueBindingPagingFilter(Class<?> preFilter, int count, String rdpNameIndex, String vpnIndex, String queueBindingIndex, String namePattern, String vpnPattern, String rdpNamePattern) {
        super(preFilter);
        m_count = count;
        m_rdpNameIndex = rdpNameIndex;
        m_vpnIndex = vpnIndex;
        m_queueBindingIndex = queueBindingIndex;
        m_namePattern = namePattern;
        m_vpnPattern = vpnPattern;
        m_rdpNamePattern = rdpNamePattern;
    }

    /**
     * Same as the field-based constructor above, but it also passes exclusions to Filter with a
     * null post-filter.
     */
    public RestDeliveryPointQueueBindingPagingFilter(Class<?> preFilter, int count, String rdpNameIndex, String vpnIndex, String queueBindingIndex, String namePattern, String vpnPattern, String rdpNamePattern, AttributeId[] exclusions) {
        super(preFilter, null, exclusions);
        m_count = count;
        m_rdpNameIndex = rdpNameIndex;
        m_vpnIndex = vpnIndex;
        m_queueBindingIndex = queueBindingIndex;
        m_namePattern = namePattern;
        m_vpnPattern = vpnPattern;
        m_rdpNamePattern = rdpNamePattern;
    }

    public RestDeliveryPointQueueBindingPagingFilter(Class<?> preFilter, Expression postFilter, int count, String rdpNameIndex, String vpnIndex, String queueBindingIndex, String namePattern, String vpnPattern, String rdpNamePattern, AttributeId[] exclusions) {
        super(preFilter, postFilter, exclusions);
        m_count = count;
        m_rdpNameIndex = rdpNameIndex;
        m_vpnIndex = vpnIndex;
        m_queueBindingIndex = queueBindingIndex;
        m_namePattern = namePattern;
        m_vpnPattern = vpnPattern;
        m_rdpNamePattern = rdpNamePattern;
    }

    /**
     * If nextIndexKeys or searchCriteria is null, the matching set method does nothing, so those
     * String fields keep their default of null.
     */
    public RestDeliveryPointQueueBindingPagingFilter(Class<?> preFilter, Expression postFilter, int count, AttributeList nextIndexKeys, AttributeList searchCriteria, AttributeId[] exclusions) {
        super(preFilter, postFilter, exclusions);
        m_count = count;
        setNextIndexAttributes(nextIndexKeys);
        setSearchCriteria(searchCriteria);
    }
    
    public int getCount() {
        return m_count;
    }
    
    public void setCount(int count) {
        m_count = count;
    }

    public String getRdpNameIndex() {
        return m_rdpNameIndex;
    }
    
    public void setRdpNameIndex(String rdpNameIndex) {
        m_rdpNameIndex = rdpNameIndex;
    }
    
    public String getVpnIndex() {
        return m_vpnIndex;
    }
    
    public void setVpnIndex(String vpnIndex) {
        m_vpnIndex = vpnIndex;
    }

    public String getQueueBindingIndex() {
        return m_queueBindingIndex;
    }
    
    public void setQueueBindingIndex(String queueBindingIndex) {
        m_queueBindingIndex = queueBindingIndex;
    }
    
    public String getNamePattern() {
        return m_namePattern;
    }
    
    public void setNamePattern(String namePattern) {
        m_namePattern = namePattern;
    }
    
    public String getVpnPattern() {
        return m_vpnPattern;
    }
    
    public void setVpnPattern(String vpnPattern) {
        m_vpnPattern = vpnPattern;
    }
    
    public String getRdpNamePattern() {
        return m_rdpNamePattern;
    }
    
    public void setRdpNamePattern(String rdpNamePattern) {
        m_rdpNamePattern = rdpNamePattern;
    }
    
    /**
     * Builds a new list on each call, so changing the returned list does not change this filter.
     */
    public AttributeList getNextIndexAttributes() {        
        AttributeList attrs = new AttributeList();
        // Add in the attributes that make up the next index.
        attrs.add(AttributeId.rdpNameIndex, m_rdpNameIndex);
        attrs.add(AttributeId.vpnIndex, m_vpnIndex);
        attrs.add(AttributeId.queueBindingIndex, m_queueBindingIndex);
        return attrs;
    }
    
    /**
     * A null list leaves all three fields unchanged, but a non-null list that lacks a key clears
     * that field to null. For example, a list holding only vpnIndex "v1" sets m_vpnIndex to "v1"
     * and sets m_rdpNameIndex and m_queueBindingIndex to null. Each value present must be a
     * String, or the cast throws ClassCastException.
     */
    public void setNextIndexAttributes(AttributeList nextIndexKeys) {
        if (nextIndexKeys != null) {
            Attribute attr = nextIndexKeys.get(AttributeId.rdpNameIndex);
            if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
                m_rdpNameIndex = (String) attr.getAttrValue();
            } else {
                m_rdpNameIndex = null;
            }
            attr = nextIndexKeys.get(AttributeId.vpnIndex);
            if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
                m_vpnIndex = (String) attr.getAttrValue();
            } else {
                m_vpnIndex = null;
            }
            attr = nextIndexKeys.get(AttributeId.queueBindingIndex);
            if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
                m_queueBindingIndex = (String) attr.getAttrValue();
            } else {
                m_queueBindingIndex = null;
            }
        }
    }

    /**
     * Builds a new list on each call with the three pattern fields, which may be null.
     */
    public AttributeList getSearchCriteria() {        
        AttributeList attrs = new AttributeList();
        // Add in the attributes that make up the search criteria. 
        attrs.add(AttributeId.namePattern, m_namePattern);
        attrs.add(AttributeId.vpnPattern, m_vpnPattern);
        attrs.add(AttributeId.rdpNamePattern, m_rdpNamePattern);
        return attrs;
    }

    /**
     * Follows the same rules as setNextIndexAttributes. A null list changes nothing, a missing or
     * NullAttributeValue entry clears that pattern to null, and each value present must be a
     * String.
     */
    public void setSearchCriteria(AttributeList searchCriteria) {
        if (searchCriteria != null) {
            Attribute attr = searchCriteria.get(AttributeId.namePattern);
            if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
                m_namePattern = (String) attr.getAttrValue();
            } else {
                m_namePattern = null;
            }
            attr = searchCriteria.get(AttributeId.vpnPattern);
            if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
                m_vpnPattern = (String) attr.getAttrValue();
            } else {
                m_vpnPattern = null;
            }
            attr = searchCriteria.get(AttributeId.rdpNamePattern);
            if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
                m_rdpNamePattern = (String) attr.getAttrValue();
            } else {
                m_rdpNamePattern = null;
            }
        }
    }
}
