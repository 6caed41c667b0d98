/*
 * Holds the paging state for listing client egress flows: a page size and a resume key made of
 * client id, endpoint id and flow id indexes. The static metadata lists those three as next-index
 * attributes and registers no search criteria, which matches getSearchCriteria returning null and
 * setSearchCriteria doing nothing. getNextIndexAttributes and setNextIndexAttributes convert the
 * three indexes to and from an AttributeList, and the last constructor uses that to rebuild a
 * filter.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class ClientEgressFlowPagingFilter extends Filter implements Pagination
{
    private static PaginationMetadata meta = new PaginationMetadata (ClientEgressFlowPagingFilter.class);
    
    public static PaginationMetadata getMeatadata()
    {
        return meta;
    }
    
    /**
     * -1 marks an index with no value. It is the starting value, and setNextIndexAttributes writes
     * it for a missing or null key.
     */
    private long m_clientIdIndex = -1, m_endptIdIndex = -1, m_flowIdIndex = -1; 
    private int  m_count;

    /**
     * Runs after meta is created, because static initializers run in textual order. flowIdIndex is
     * registered with an extra false argument that the other two keys do not pass.
     */
    static
    {
        meta.addNextIndexAttributeMetadata( new PaginationAttributeMetadata(AttributeId.clientIdIndex) );
        meta.addNextIndexAttributeMetadata( new PaginationAttributeMetadata(AttributeId.endptIdIndex) );
        meta.addNextIndexAttributeMetadata( new PaginationAttributeMetadata(AttributeId.flowIdIndex, false) );
    }
    
    public ClientEgressFlowPagingFilter( Class<?> preFilter, int count, long clientIdIndex, long endptIdIndex, 
            long flowIdIndex)
    {
        super(preFilter);
        m_count = count;
        m_clientIdIndex = clientIdIndex;
        m_endptIdIndex = endptIdIndex;
        m_flowIdIndex = flowIdIndex;
    }

    public ClientEgressFlowPagingFilter( Class<?> preFilter, int count, long clientIdIndex, long endptIdIndex, 
            long flowIdIndex, AttributeId[] exclusions )
    {
        super(preFilter, null, exclusions);
        m_count = count;
        m_clientIdIndex = clientIdIndex;
        m_endptIdIndex = endptIdIndex;
        m_flowIdIndex = flowIdIndex;
    }

    public ClientEgressFlowPagingFilter( Class<?> preFilter, Expression postFilter, int count, long clientIdIndex, 
            long endptIdIndex, long flowIdIndex, AttributeId[] exclusions )
    {
        super(preFilter, postFilter, exclusions);
        m_count = count;
        m_clientIdIndex = clientIdIndex;
        m_endptIdIndex = endptIdIndex;
        m_flowIdIndex = flowIdIndex;
    }

    /**
     * The searchCriteria argument goes to setSearchCriteria, which ignores it, so only
     * nextIndexKeys sets state here. With a null nextIndexKeys, all three indexes stay at -1.
     */
    public ClientEgressFlowPagingFilter( Class<?> preFilter, Expression postFilter, int count, 
            AttributeList nextIndexKeys, AttributeList searchCriteria, AttributeId[] exclusions )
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
    
    public long getClientIdIndex()
    {
        return m_clientIdIndex;
    }

    public void setCount( int count)
    {
        m_count = count;
    }

    public void setClientIdIndex( long  flowIdIndex)
    {
        this.m_clientIdIndex = flowIdIndex;
    }

    public long getEndptIdIndex()
    {
        return m_endptIdIndex;
    }
    
    public void setEndptIdIndex( long endptIdIndex)
    {
        m_endptIdIndex = endptIdIndex;
    }
    
    public long getFlowIdIndex()
    {
        return m_flowIdIndex;
    }
    
    public void setFlowIdIndex( long flowIdIndex)
    {
        m_flowIdIndex = flowIdIndex;
    }
    
    /**
     * Boxes each long into a new list on every call, so an unset index appears as -1 rather than
     * as a null value.
     */
    public AttributeList getNextIndexAttributes()
    {
        AttributeList attrs = new AttributeList();
        attrs.add( AttributeId.clientIdIndex, Long.valueOf(m_clientIdIndex) );
        attrs.add( AttributeId.endptIdIndex, Long.valueOf(m_endptIdIndex) );
        attrs.add( AttributeId.flowIdIndex, Long.valueOf(m_flowIdIndex) );
        return attrs;
    }

    /**
     * Each key is read on its own. For example, a list holding only clientIdIndex 5 gives client
     * 5, endpoint -1 and flow -1. A present value must be a Long, or the cast throws
     * ClassCastException before unboxing. A null list leaves all three fields as they were.
     */
    public void setNextIndexAttributes( AttributeList nextIndexKeys)
    {
        if (nextIndexKeys != null)
        {
            Attribute attr = nextIndexKeys.get( AttributeId.clientIdIndex );
            if (attr != null && ! (attr.getAttrValue() instanceof NullAttributeValue))
            {
                m_clientIdIndex = (Long)attr.getAttrValue();
            }
            else
            {
                m_clientIdIndex = -1;
            }
            
            attr = nextIndexKeys.get( AttributeId.endptIdIndex );
            if (attr != null && ! (attr.getAttrValue() instanceof NullAttributeValue))
            {
                m_endptIdIndex = (Long)attr.getAttrValue();
            }
            else
            {
                m_endptIdIndex = -1;
            }
            
            attr = nextIndexKeys.get( AttributeId.flowIdIndex );
            if (attr != null && ! (attr.getAttrValue() instanceof NullAttributeValue))
            {
                m_flowIdIndex = (Long)attr.getAttrValue();
            }
            else
            {
                m_flowIdIndex = -1;
            }
        }
    }
    
    /**
     * This filter has no search criteria, so it returns null rather than an empty list.
     */
    public AttributeList getSearchCriteria()
    {
        return null;
    }
    
    public void setSearchCriteria(AttributeList searchCriteria)
    {
        // none
    }
}
