/*
 * Describes one page request for client ingress flow listings and carries the position to resume
 * from as a client id and a flow name, with no search criteria. The static metadata registers
 * those two position attributes once for the class. getNextIndexAttributes packs the position into
 * a fresh AttributeList. setNextIndexAttributes unpacks such a list back into the fields. The
 * AttributeList constructor rebuilds a filter from lists in this way.
 */
package com.dorlavan.im.attribute;

import static com.dorlavan.im.attribute.AttributeId.*;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public class ClientIngressFlowPagingFilter extends Filter implements Pagination
{

    /**
     * Static, so one metadata object is shared by every instance and by anything that calls
     * getMeatadata.
     */
    private static PaginationMetadata meta =
            new PaginationMetadata(ClientIngressFlowPagingFilter.class);

    public static PaginationMetadata getMeatadata()
    {
        return meta;
    }

    /**
     * Static initializers run in source order, so this block must stay below the meta declaration
     * or meta would still be null here.
     */
    static
    {
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(clientIdIndex));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(flowNameIndex));
    }

    private int m_count;
    /**
     * -1 stands for "no client id position"; setNextIndexAttributes writes the same value back
     * when the key is missing or null.
     */
    private long m_clientIdIndex = -1;
    private String m_flowNameIndex;

    public ClientIngressFlowPagingFilter(Class<?> preFilter, int count,
            long clientIdIndex, String flowNameIndex)
    {
        super(preFilter);
        this.m_count = count;
        this.m_clientIdIndex = clientIdIndex;
        this.m_flowNameIndex = flowNameIndex;
    }

    /**
     * The third argument is stored as the client id position even though its parameter name
     * differs, and a null post-filter expression goes to the superclass.
     */
    public ClientIngressFlowPagingFilter(Class<?> preFilter, int count,
            long flowIdIndex, String flowNameIndex, AttributeId[] exclusions)
    {
        super(preFilter, (Expression) null, exclusions);
        this.m_count = count;
        this.m_clientIdIndex = flowIdIndex;
        this.m_flowNameIndex = flowNameIndex;
    }

    public ClientIngressFlowPagingFilter(Class<?> preFilter,
            Expression postFilter, int count, long clientIdIndex,
            String flowNameIndex, AttributeId[] exclusions)
    {
        super(preFilter, postFilter, exclusions);
        this.m_count = count;
        this.m_clientIdIndex = clientIdIndex;
        this.m_flowNameIndex = flowNameIndex;
    }

    /**
     * The field initializers have already run before the body, so a null nextIndexKeys leaves the
     * position at -1 and null. searchCriteria is accepted but ignored.
     */
    public ClientIngressFlowPagingFilter(Class<?> preFilter,
            Expression postFilter, int count, AttributeList nextIndexKeys,
            AttributeList searchCriteria, AttributeId[] exclusions)
    {
        super(preFilter, postFilter, exclusions);
        this.m_count = count;
        setNextIndexAttributes(nextIndexKeys);
        setSearchCriteria(searchCriteria);
    }

    public int getCount()
    {
        return this.m_count;
    }

    public long getClientIdIndex()
    {
        return this.m_clientIdIndex;
    }

    public void setCount(int count)
    {
        this.m_count = count;
    }

    public void setClientIdIndex(long flowIdIndex)
    {
        this.m_clientIdIndex = flowIdIndex;
    }

    public String getFlowNameIndex()
    {
        return m_flowNameIndex;
    }

    public void setFlowNameIndex(String flowName)
    {
        this.m_flowNameIndex = flowName;
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.attribute.Pagination#getNextIndexAttributes()
     */
    @Override
    public AttributeList getNextIndexAttributes()
    {
        // A new list is built on each call, so changes a caller makes to it never reach this
        // filter; -1 and null are added as they are rather than left out.
        AttributeList attrs = new AttributeList();
        attrs.add(clientIdIndex, m_clientIdIndex);
        attrs.add(flowNameIndex, m_flowNameIndex);
        return attrs;
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.attribute.Pagination#setNextIndexAttributes(com.dorlavan.im.attribute.AttributeList)
     */
    @Override
    public void setNextIndexAttributes(AttributeList nextIndexKeys)
    {
        // A null list changes nothing, while a non-null list resets every key it lacks, so a
        // partial list still clears the other position field.
        if (nextIndexKeys != null)
        {
            Attribute attr = nextIndexKeys.get(clientIdIndex);
            if ((attr != null)
                    && !(attr.getAttrValue() instanceof NullAttributeValue))
            {
                // Throws ClassCastException if the stored value is not a Long.
                this.m_clientIdIndex = (Long) attr.getAttrValue();
            }
            else
            {
                this.m_clientIdIndex = -1;
            }

            attr = nextIndexKeys.get(flowNameIndex);
            if ((attr != null)
                    && !(attr.getAttrValue() instanceof NullAttributeValue))
            {
                this.m_flowNameIndex = (String) attr.getAttrValue();
            }
            else
            {
                this.m_flowNameIndex = null;
            }
        }
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.attribute.Pagination#getSearchCriteria()
     */
    @Override
    public AttributeList getSearchCriteria()
    {
        // No search criteria exist for this filter, so callers get null rather than an empty list.
        return null;
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.attribute.Pagination#setSearchCriteria(com.dorlavan.im.attribute.AttributeList)
     */
    @Override
    public void setSearchCriteria(AttributeList searchCriteria)
    {
        // No search criteria
    }

}
