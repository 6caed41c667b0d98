/*
 * Carries a paging request for local subscriptions as a Filter: a count and two numeric next-index
 * keys, the local service id and the client subscription id, with no search criteria. Values come
 * in through the value constructors and setters, or are unpacked from an AttributeList by
 * setNextIndexAttributes; getNextIndexAttributes packs the same two fields back into a new list
 * keyed by AttributeId. Both ids use -1 for unset. getSearchCriteria always returns null and
 * setSearchCriteria ignores its argument, matching the static metadata, which registers next-index
 * keys only.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class VpnBridgeLocalSubscriptionPagingFilter
        extends Filter
        implements Pagination
{
    /**
     * Shared by all instances and created before the static block, because static initializers run
     * in source order.
     */
    private static PaginationMetadata meta = new PaginationMetadata(VpnBridgeLocalSubscriptionPagingFilter.class);

    private int m_count;

    /**
     * -1 marks an unset id; it is the starting value and what setNextIndexAttributes stores for an
     * absent or NullAttributeValue key.
     */
    private long m_localServiceId = -1;
    private long m_clientSubscriptionId = -1;

    public static PaginationMetadata getMeatadata()
    {
        return meta;
    }

    /**
     * No search-criteria keys are registered, in line with getSearchCriteria returning null.
     */
    static
    {
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.localServiceId));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.clientSubscriptionId));
    }

    public VpnBridgeLocalSubscriptionPagingFilter(Class<?> preFilter, int count, long localServiceId,
            long clientSubscriptionId)
    {
        super(preFilter);
        this.m_count = count;
        this.m_localServiceId = localServiceId;
        this.m_clientSubscriptionId = clientSubscriptionId;
    }

    public VpnBridgeLocalSubscriptionPagingFilter(Class<?> preFilter, int count, long localServiceId, long clientSubscriptionId,
            AttributeId[] exclusions)
    {
        super(preFilter, null, exclusions);
        this.m_count = count;
        this.m_localServiceId = localServiceId;
        this.m_clientSubscriptionId = clientSubscriptionId;
    }

    public VpnBridgeLocalSubscriptionPagingFilter(Class<?> preFilter, Expression postFilter, int count,
            long localServiceId, long clientSubscriptionId, AttributeId[] exclusions)
    {
        super(preFilter, postFilter, exclusions);
        this.m_count = count;
        this.m_localServiceId = localServiceId;
        this.m_clientSubscriptionId = clientSubscriptionId;
    }

    /**
     * searchCriteria is handed to setSearchCriteria, which ignores it, so any value including null
     * has no effect; a null nextIndexKeys leaves both ids at -1 because field initializers run
     * before this body.
     */
    public VpnBridgeLocalSubscriptionPagingFilter(Class<?> preFilter, Expression postFilter, int count,
            AttributeList nextIndexKeys, AttributeList searchCriteria, AttributeId[] exclusions)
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

    public long getClientSubscriptionId()
    {
        return m_clientSubscriptionId;
    }

    public void setCount(int count)
    {
        this.m_count = count;
    }

    public void setClientSubscriptionId(long clientSubscriptionId)
    {
        this.m_clientSubscriptionId = clientSubscriptionId;
    }
    
    public long getLocalServiceId()
    {
        return m_localServiceId;
    }
    
    public void setLocalServiceId(long localServiceId)
    {
        this.m_localServiceId = localServiceId;
    }

    public AttributeList getNextIndexAttributes()
    {
        AttributeList attrs = new AttributeList();
        // Both ids are passed as is, so an unset one goes out as -1.
        attrs.add(AttributeId.localServiceId, m_localServiceId);
        attrs.add(AttributeId.clientSubscriptionId, m_clientSubscriptionId);
        return attrs;
    }

    public void setNextIndexAttributes(AttributeList nextIndexKeys)
    {
        // A null list is a no-op; a non-null list rewrites both ids.
        if (nextIndexKeys == null)
        {
            return;
        }
        
        Attribute attr = nextIndexKeys.get(AttributeId.localServiceId);
        // The value must be a Long; it is unboxed into the primitive field, and any other type
        // throws ClassCastException.
        if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
        {
            this.m_localServiceId = (Long)attr.getAttrValue();
        }
        else 
        {
            this.m_localServiceId = -1;
        }

        attr = nextIndexKeys.get(AttributeId.clientSubscriptionId);
        if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
        {
            this.m_clientSubscriptionId = (Long)attr.getAttrValue();
        }
        else 
        {
            this.m_clientSubscriptionId = -1;
        }
    }

    /**
     * Callers receive null here, not an empty list.
     */
    public AttributeList getSearchCriteria()
    {
        return null;
    }

    public void setSearchCriteria(AttributeList searchCriteria)
    {
        // Do nothing, no search criteria.
    }
}
