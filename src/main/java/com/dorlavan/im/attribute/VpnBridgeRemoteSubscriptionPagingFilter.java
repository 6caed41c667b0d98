/*
 * Carries a paging request for remote subscriptions as a Filter: a count and two next-index keys,
 * a numeric local service id and a subscription index string, with no search criteria. Values come
 * in through the value constructors and setters, or are unpacked from an AttributeList by
 * setNextIndexAttributes; getNextIndexAttributes packs the same fields back into a new list keyed
 * by AttributeId. getSearchCriteria always returns null and setSearchCriteria ignores its
 * argument, matching the static metadata, which registers next-index keys only.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class VpnBridgeRemoteSubscriptionPagingFilter
        extends Filter
        implements Pagination
{
    /**
     * Created before the static block below, since static initializers run in source order.
     */
    private static PaginationMetadata meta = new PaginationMetadata(VpnBridgeRemoteSubscriptionPagingFilter.class);

    private int m_count;
    private String m_subscriptionIndex;
    /**
     * Unlike the other numeric ids, this one has no -1 initializer, so it starts at 0;
     * setNextIndexAttributes sets -1 when its key is absent or holds a NullAttributeValue.
     */
    private long m_localServiceId;

    /**
     * Only next-index keys are registered, in the same order that getNextIndexAttributes adds
     * them.
     */
    static
    {
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.localServiceId));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.subscriptionIndex));
    }

    public static PaginationMetadata getMeatadata()
    {
        return meta;
    }

    public VpnBridgeRemoteSubscriptionPagingFilter(Class<?> preFilter, int count, long localServiceId,
            String subscriptionIndex)
    {
        super(preFilter);
        this.m_count = count;
        this.m_localServiceId = localServiceId;
        this.m_subscriptionIndex = subscriptionIndex;
    }

    public VpnBridgeRemoteSubscriptionPagingFilter(Class<?> preFilter, int count, long localServiceId,
            String subscriptionIndex, AttributeId[] exclusions)
    {
        super(preFilter, null, exclusions);
        this.m_count = count;
        this.m_localServiceId = localServiceId;
        this.m_subscriptionIndex = subscriptionIndex;
    }

    public VpnBridgeRemoteSubscriptionPagingFilter(Class<?> preFilter, Expression postFilter, int count,
            long localServiceId, String subscriptionIndex, AttributeId[] exclusions)
    {
        super(preFilter, postFilter, exclusions);
        this.m_count = count;
        this.m_localServiceId = localServiceId;
        this.m_subscriptionIndex = subscriptionIndex;
    }

    /**
     * searchCriteria is ignored by setSearchCriteria; with a null nextIndexKeys the local service
     * id stays 0 and the subscription index null, while a list lacking the key sets -1.
     */
    public VpnBridgeRemoteSubscriptionPagingFilter(Class<?> preFilter, Expression postFilter, int count,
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

    public String getSubscriptionIndex()
    {
        return m_subscriptionIndex;
    }

    public void setCount(int count)
    {
        this.m_count = count;
    }

    /**
     * The nameIndex argument fills the subscription index field.
     */
    public void setSubscriptionIndex(String nameIndex)
    {
        this.m_subscriptionIndex = nameIndex;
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
        // The id is passed as is, so an unset one goes out as -1 or 0, as set above.
        attrs.add(AttributeId.localServiceId, m_localServiceId);
        attrs.add(AttributeId.subscriptionIndex, m_subscriptionIndex);
        return attrs;
    }

    public void setNextIndexAttributes(AttributeList nextIndexKeys)
    {
        // A null list is a no-op; a non-null list rewrites both keys.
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

        attr = nextIndexKeys.get(AttributeId.subscriptionIndex);
        // A non-String value fails the cast; an absent or NullAttributeValue entry clears the
        // index to null.
        if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
        {
            this.m_subscriptionIndex = (String)attr.getAttrValue();
        }
        else
        {
            this.m_subscriptionIndex = null;
        }
    }

    public AttributeList getSearchCriteria()
    {
        // Callers receive null here, not an empty list.
        return null;
    }

    public void setSearchCriteria(AttributeList searchCriteria)
    {
        // Do nothing, no search criteria.
    }

}
