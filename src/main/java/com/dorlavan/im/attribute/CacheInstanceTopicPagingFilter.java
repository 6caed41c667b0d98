/*
 * Carries the paging state for a request that lists topics page by page. That state is a page
 * size, a topic pattern with a type of All, Local or Global, and the following local and global
 * topic strings that mark where the next page resumes. The static metadata records which
 * attributes act as next-index keys and which act as search criteria. The get/set pairs for those
 * two groups turn the fields into AttributeLists and back, so the last constructor can rebuild a
 * filter from such lists. The pre-filter class, post-filter expression and exclusions are handed
 * to the Filter superclass.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class CacheInstanceTopicPagingFilter extends Filter implements Pagination
{
    /**
     * Shared by every instance. It is declared before the static block below, so it already exists
     * when that block runs, because static initializers run in textual order.
     */
    private static PaginationMetadata meta = new PaginationMetadata (CacheInstanceTopicPagingFilter.class);
    
    public static PaginationMetadata getMeatadata()
    {
        return meta;
    }
    
    /**
     * m_type is set to TYPE_ALL before any constructor body runs, so a constructor given a null or
     * unrecognised type leaves it at All.
     */
    private String m_fwLocalTopicString, m_fwGlobalTopicString, m_type = TYPE_ALL, m_topicPattern;
    private int  m_count;

    public static final String TYPE_ALL = "All";
    public static final String TYPE_LOCAL = "Local";
    public static final String TYPE_GLOBAL = "Global";
    
    /**
     * Registers the two resume keys and the two search criteria once, when the class is loaded.
     * These are the same attribute ids that the list getters and setters below read and write.
     */
    static
    {
        // Create metadata for next index attributes
        meta.addNextIndexAttributeMetadata( new PaginationAttributeMetadata(AttributeId.fwLocalTopicString) );
        meta.addNextIndexAttributeMetadata( new PaginationAttributeMetadata(AttributeId.fwGlobalTopicString) );
        // Create metadata for search criteria attributes
        meta.addSearchCriteriaAttributeMetadata( new PaginationAttributeMetadata(AttributeId.topicPattern) );
        meta.addSearchCriteriaAttributeMetadata( new PaginationAttributeMetadata(AttributeId.type ) );
    }
    
    public CacheInstanceTopicPagingFilter( Class<?> preFilter, int count, String topicPattern, String type, 
        String fwLocalTopicString, String fwGlobalTopicString)
    {
        super(preFilter);
        m_count = count;
        m_topicPattern = topicPattern;
        if (type != null)
        {
            // The comparison ignores case, but the value is stored as passed, so "local" is kept
            // as "local", not "Local". Any other value, including "All", leaves the default in
            // place.
            if (type.equalsIgnoreCase(TYPE_LOCAL) || type.equalsIgnoreCase(TYPE_GLOBAL))
            {
                m_type = type;
            }
        }
        m_fwLocalTopicString = fwLocalTopicString;
        m_fwGlobalTopicString = fwGlobalTopicString;
    }

    public CacheInstanceTopicPagingFilter( Class<?> preFilter, int count, String topicPattern, String type, 
        String fwLocalTopicString, String fwGlobalTopicString, AttributeId[] exclusions )
    {
        super(preFilter, null, exclusions);
        m_count = count;
        m_topicPattern = topicPattern;
        if (type != null && (type.equalsIgnoreCase(TYPE_LOCAL) || type.equalsIgnoreCase(TYPE_GLOBAL)))
        {
            m_type = type;
        }
        m_fwLocalTopicString = fwLocalTopicString;
        m_fwGlobalTopicString = fwGlobalTopicString;
    }

    public CacheInstanceTopicPagingFilter( Class<?> preFilter, Expression postFilter, int count, String topicPattern, String type, 
            String fwLocalTopicString, String fwGlobalTopicString, AttributeId[] exclusions )
    {
        super(preFilter, postFilter, exclusions);
        m_count = count;
        m_topicPattern = topicPattern;
        if (type != null && (type.equalsIgnoreCase(TYPE_LOCAL) || type.equalsIgnoreCase(TYPE_GLOBAL)))
        {
            m_type = type;
        }
        m_fwLocalTopicString = fwLocalTopicString;
        m_fwGlobalTopicString = fwGlobalTopicString;
    }

    /**
     * Rebuilds the state from attribute lists of the shape that getNextIndexAttributes and
     * getSearchCriteria produce. If searchCriteria is null, the topic pattern stays null and
     * m_type stays TYPE_ALL.
     */
    public CacheInstanceTopicPagingFilter( Class<?> preFilter, Expression postFilter, int count, 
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
    
    public String getTopicPattern()
    {
        return m_topicPattern;
    }

    public void setCount( int count)
    {
        m_count = count;
    }

    public void setTopicPattern( String topicPattern)
    {
        m_topicPattern = topicPattern;
    }

    public String getType()
    {
        return m_type;
    }

    /**
     * Stores the value without the Local/Global check that the constructors and setSearchCriteria
     * apply.
     */
    public void setType( String type)
    {
        m_type = type;
    }

    public String getFwLocalTopicString()
    {
        return m_fwLocalTopicString;
    }
    
    public void setFwLocalTopicString( String followingLocalTopicString)
    {
        m_fwLocalTopicString = followingLocalTopicString;
    }
    
    public String getFwGlobalTopicString()
    {
        return m_fwGlobalTopicString;
    }
    
    public void setFwGlobalTopicString( String followingGlobalTopicString)
    {
        m_fwGlobalTopicString = followingGlobalTopicString;
    }
    
    /**
     * Builds a new list from the current fields on each call, so changes to the returned list do
     * not reach this filter.
     */
    public AttributeList getNextIndexAttributes()
    {
        AttributeList attrs = new AttributeList();
        attrs.add( AttributeId.fwLocalTopicString, m_fwLocalTopicString );
        attrs.add( AttributeId.fwGlobalTopicString, m_fwGlobalTopicString );
        return attrs;
    }

    /**
     * Each key is read on its own, and one that is absent or holds NullAttributeValue sets its
     * field to null. A present value must be a String, or the cast throws ClassCastException. A
     * null list leaves both fields as they were.
     */
    public void setNextIndexAttributes( AttributeList nextIndexKeys)
    {
        if (nextIndexKeys != null)
        {
            Attribute attr = nextIndexKeys.get( AttributeId.fwLocalTopicString );
            if (attr != null && ! (attr.getAttrValue() instanceof NullAttributeValue))
            {
                m_fwLocalTopicString = (String)attr.getAttrValue();
            }
            else
            {
                m_fwLocalTopicString = null;
            }
            
            attr = nextIndexKeys.get( AttributeId.fwGlobalTopicString );
            if (attr != null && ! (attr.getAttrValue() instanceof NullAttributeValue))
            {
                m_fwGlobalTopicString = (String)attr.getAttrValue();
            }
            else
            {
                m_fwGlobalTopicString = null;
            }
        }
    }
    
    public AttributeList getSearchCriteria()
    {
        AttributeList attrs = new AttributeList();
        attrs.add( AttributeId.topicPattern, m_topicPattern );
        attrs.add( AttributeId.type, m_type );
        return attrs;
    }
    
    public void setSearchCriteria(AttributeList searchCriteria)
    {
        if (searchCriteria != null)
        {
            Attribute attr = searchCriteria.get( AttributeId.topicPattern );
            if (attr != null && ! (attr.getAttrValue() instanceof NullAttributeValue))
            {
                m_topicPattern = (String)attr.getAttrValue();
            }
            else
            {
                m_topicPattern = null;
            }
            
            attr = searchCriteria.get( AttributeId.type );
            if (attr != null && ! (attr.getAttrValue() instanceof NullAttributeValue))
            {
                m_type = (String)attr.getAttrValue();
                // Here an unrecognised type, like a missing one, becomes null rather than TYPE_ALL
                // as it would in the constructors.
                if (! m_type.equalsIgnoreCase(TYPE_LOCAL) && ! m_type.equalsIgnoreCase(TYPE_GLOBAL))
                {
                    m_type = null;
                }
            }
            else
            {
                m_type = null;
            }
        }
    }
}
