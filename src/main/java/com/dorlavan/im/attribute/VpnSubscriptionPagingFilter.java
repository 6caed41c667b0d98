package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

/**
 * Filter object representing a paged query for service VPN subscriptions. 
 * Two Pegged queries are exposed from this object:
 * - Search all subscriptions for a specific message VPN
 * - Search subscriptions for a specific message VPN and type
 *
 * If more than 'count' subscriptions meet the search criteria then the response will set
 * this object to indicate where to resume the search. Resending this filter object will cause
 * the search to continue after the last subscription in the last response
 */
public final class VpnSubscriptionPagingFilter extends Filter implements Pagination {

    /**
     * Every filter of this class shares this one metadata instance. It lists routerIndex, blockPtr
     * and topicIdx as the resume keys and type as the only search criterion.
     * getNextIndexAttributes and getSearchCriteria build lists with exactly these ids, so a key
     * added here must also be added there and read back in the matching setter.
     */
    private static PaginationMetadata meta = new PaginationMetadata(VpnSubscriptionPagingFilter.class);
    static {
        meta.addNextIndexAttributeMetadata( new PaginationAttributeMetadata(AttributeId.routerIndex) );
        meta.addNextIndexAttributeMetadata( new PaginationAttributeMetadata(AttributeId.blockPtr) );
        meta.addNextIndexAttributeMetadata( new PaginationAttributeMetadata(AttributeId.topicIdx) );
        meta.addSearchCriteriaAttributeMetadata( new PaginationAttributeMetadata(AttributeId.type) );
    }

    /**
     * Return paging attribute metadata for this class
     * @return
     */
    @SuppressWarnings("unchecked")
    public static PaginationMetadata getMeatadata() {
        // This is the shared static instance, so any change made through it is seen by every
        // caller.
        return meta;
    }

    private int m_count;
    private String m_type;
    private int m_routerId;
    private long m_blockId;
    private long m_topicIndex;
	
    /**
     * @param preFilter
     * @param count
     * @param type
     */
    public VpnSubscriptionPagingFilter(Class<?> preFilter, int count, String type, int routerId, long blockId, long topicIndex) {
        // This overload takes type before routerId; the overload that also takes a postFilter
        // takes routerId before type. Because the types differ, swapping them fails to compile
        // rather than mixing the fields up.
        super(preFilter);
        this.m_count = count;
        this.m_type = type;
        this.m_routerId = routerId;
        this.m_blockId = blockId;
        this.m_topicIndex = topicIndex;
    }

    /**
     * @param preFilter
     * @param count
     * @param type
     */
    public VpnSubscriptionPagingFilter(Class<?> preFilter, int count, String type, int routerId, long blockId, long topicIndex, AttributeId[] exclusions) {
        super(preFilter,null,exclusions);
        this.m_count = count;
        this.m_type = type;
        this.m_routerId = routerId;
        this.m_blockId = blockId;
        this.m_topicIndex = topicIndex;
    }

    /**
     * Create new Filter object for querying service VPN subscriptions. 
     * 
     * @param preFilter argument values used for filtering responses on the IM side, null if not required
     * @param postFilter argument values used for filtering responses on the Client side, null if not required
     * @param count The maximum number of subscriptions to return
     * @param exclusions List of attributes in the response object that can be discarded to reduce the response size
     */
    public VpnSubscriptionPagingFilter(Class<?> preFilter, Expression postFilter, int count, int routerId, String type, long blockId, long topicIndex, AttributeId[] exclusions)	{
        // routerId comes before type here, the reverse of the two shorter overloads.
        super(preFilter, postFilter, exclusions);
        m_count = count;
        m_type = type;
        m_routerId = routerId;
        m_blockId = blockId;
        m_topicIndex = topicIndex;
    }

    /**
     * Create new Filter object for querying service VPN subscriptions. Used by generic paged provider data
     * to create concrete paging object
     * 
     * @param preFilter argument values used for filtering responses on the IM side, null if not required
     * @param postFilter argument values used for filtering responses on the Client side, null if not required
     * @param count The maximum number of subscriptions to return
     * @param nextIndexKeys nextIndex key/values indicating where to start to search from
     * @param searchCriteria Search criteria key/values to filter the response on
     * @param exclusions List of attributes in the response object that can be discarded to reduce the response size
     */
    public VpnSubscriptionPagingFilter(Class<?> preFilter, Expression postFilter, int count, AttributeList nextIndexKeys, AttributeList searchCriteria, AttributeId[] exclusions)	{
        // The fields are filled only through the two setters. A null nextIndexKeys leaves
        // routerId, blockId and topicIndex at their default 0 rather than -1. A null
        // searchCriteria leaves type null.
        super(preFilter, postFilter, exclusions);
        m_count = count;
        setNextIndexAttributes(nextIndexKeys);
        setSearchCriteria(searchCriteria);
    }	

    /**
     * Return the maximum number of objects to retrieved
     * @return
     */
    public int getCount() {
        return m_count;
    }

    public long getTopicIndex() { return m_topicIndex; }

    /**
     * Set the maximum number of objects to return. Query will stop when 'count' objects have been reached. Used when calling the query again
     * to continue the search from where the last query finished
     */
    public void setCount(int count) {
        m_count = count;
    }

    public void setTopicIndex(long topicIndex) { this.m_topicIndex = topicIndex; }

    /**
     * Return the query pattern for the subscription type
     * @return
     */
    public String getType() {
        return m_type;
    }

    /**
     * Set the query pattern for the subscription type. Only as subscriptions with matching type will be returned
     */
    public void setType(String nameIndex) {
        m_type = nameIndex;
    }

    /**
     * Return the paging block id (used to identify where to start searching from). Set to -1 to show search has not started
     * @return
     */
    public long getBlockId() {
        return m_blockId;
    }
    
    
    /**
     * Set the paging block id (used to identify where to start searching from). Set to -1 to show search has not started
     */
    public void setBlockId(long blockId) {
        this.m_blockId = blockId;
    }
    
    /**
     * Return the assigned system hosting router where the identified client is connected. 
     * @return router system Index
     */
    public int getRouterId() {
        return m_routerId;
    }
    
    /**
     * Set the assigned system hosting router where client is connected. 
     */
    public void setRouterId(int routerId) {
        this.m_routerId = routerId;
    }


    /**
     * Return the next index attributes for the object which indicates where to resume the search from and
     * matches the internal corresponding attributes
     * @return
     */
    public AttributeList getNextIndexAttributes() {
        // A new list is built from the current fields on each call, so changing the returned list
        // does not change this filter. The ids match those in the metadata and in
        // setNextIndexAttributes.
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.routerIndex, m_routerId);
        attrs.add(AttributeId.blockPtr, m_blockId);
        attrs.add(AttributeId.topicIdx, m_topicIndex);

        return attrs;
    }


    /**
     * Set the same values as in the next ingdex fields. USed by paging generic provide
     */
    public void setNextIndexAttributes(AttributeList nextIndexKeys) {
        // A null list changes nothing. For each key, a missing entry or a NullAttributeValue sets
        // the field to -1. For example, a list holding only routerIndex 3 gives routerId 3,
        // blockId -1 and topicIndex -1. A present routerIndex must be an Integer, and blockPtr and
        // topicIdx must be Longs, or the cast throws ClassCastException.
        if (nextIndexKeys != null) {
            Attribute attr = nextIndexKeys.get( AttributeId.routerIndex );
            if ( attr != null && !(attr.getAttrValue() instanceof NullAttributeValue) ) {
                m_routerId = ((Integer)attr.getAttrValue()).intValue();

            } else {
                m_routerId = -1;
            }

            attr = nextIndexKeys.get( AttributeId.blockPtr );
            if ( attr != null && !(attr.getAttrValue() instanceof NullAttributeValue) ) {
                m_blockId = ((Long)attr.getAttrValue()).longValue();

            } else {
                m_blockId = -1;
            }

            attr = nextIndexKeys.get( AttributeId.topicIdx );
            if ( attr != null && !(attr.getAttrValue() instanceof NullAttributeValue) ) {
                m_topicIndex = ((Long)attr.getAttrValue()).longValue();

            } else {
                m_topicIndex = -1;
            }
        }
    }

    /**
     * Return the search criteria for the object which indicates which objects are returned in the
     * query. USed by paged generic provide
     * @return
     */
    public AttributeList getSearchCriteria() {
        AttributeList attrs = new AttributeList();
        // type is added even when null; setSearchCriteria maps a missing or NullAttributeValue
        // entry back to null.
        attrs.add(AttributeId.type, m_type);
        return attrs;
    }


    public void setSearchCriteria(AttributeList searchCriteria) {
        // A null list leaves type unchanged. A present value must be a String or the cast throws
        // ClassCastException.
        if (searchCriteria != null) {
            Attribute attr = searchCriteria.get( AttributeId.type );
            if ( attr != null && !(attr.getAttrValue() instanceof NullAttributeValue) ) {
                m_type = (String)attr.getAttrValue();

            } else {
                m_type = null;
            }
        }
    }
}
