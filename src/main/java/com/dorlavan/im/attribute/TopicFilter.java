/*
 * Carries a paging request for topics as a Filter: a count, one next-index key (the topic string)
 * and one search criterion (the topic pattern), each held in a plain field. Callers fill these
 * fields either through the value constructors and setters or by handing AttributeList objects to
 * setNextIndexAttributes and setSearchCriteria, which unpack them. getNextIndexAttributes and
 * getSearchCriteria pack the same fields into fresh lists keyed by AttributeId, so a list taken
 * from one instance can seed another. The static metadata names the AttributeId used in each role
 * and is shared by every instance.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class TopicFilter extends Filter implements Pagination
{
    /**
     * Shared by every instance; it is created before the static block below runs, because static
     * initializers execute in source order, so the block can register keys on it.
     */
    private static PaginationMetadata meta = new PaginationMetadata(TopicFilter.class);
    
    private int m_count;

    private String m_topicString;
    private String m_topicPattern;

    public static PaginationMetadata getMeatadata()
    {
        return meta;
    }

    static
    {
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.topicString));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.topicPattern));
    }
    
    public TopicFilter(
            Class<?> preFilter, int count, String topicString, String topicPattern)
    {
        super(preFilter);
        this.m_count = count;
        this.m_topicString = topicString;
        this.m_topicPattern = topicPattern;
    }

    public TopicFilter(Class<?> preFilter, int count, String topicString, String topicPattern, AttributeId[] exclusions)
    {
        super(preFilter, null, exclusions);
        this.m_count = count;
        this.m_topicString = topicString;
        this.m_topicPattern = topicPattern;
    }

    public TopicFilter(Class<?> preFilter, Expression postFilter, int count, String topicString, String topicPattern,
            AttributeId[] exclusions)
    {
        super(preFilter, postFilter, exclusions);
        this.m_count = count;
        this.m_topicString = topicString;
        this.m_topicPattern = topicPattern;
    }

    /**
     * Rebuilds a filter from attribute lists; a null list leaves its field at the default null.
     */
    public TopicFilter(Class<?> preFilter, Expression postFilter, int count, AttributeList nextIndexKeys,
            AttributeList searchCriteria, AttributeId[] exclusions)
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
    
    public String getTopicString()
    {
        return m_topicString;
    }
    
    public String getTopicPattern()
    {
        return m_topicPattern;
    }

    public void setCount(int count)
    {
        this.m_count = count;
    }
    
    public void setTopicString(String topicString)
    {
        this.m_topicString = topicString;
    }
    
    public void setTopicPattern(String topicPattern)
    {
        this.m_topicPattern = topicPattern;
    }

    public AttributeList getNextIndexAttributes()
    {
        // Each call builds a new list, so edits to the returned list do not reach this filter; the
        // field is passed as is, even when null.
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.topicString, m_topicString);
        return attrs;
    }

    public void setNextIndexAttributes(AttributeList nextIndexKeys)
    {
        // A null list is a no-op and keeps the current topic string, whereas a list without the
        // key clears it to null.
        if (nextIndexKeys == null)
        {
            return;
        }
        

        Attribute attr = nextIndexKeys.get(AttributeId.topicString);
        // An absent key and a NullAttributeValue are treated alike; any other value must be a
        // String, or the cast throws ClassCastException.
        if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
        {
            this.m_topicString = (String)attr.getAttrValue();
        }
        else 
        {
            this.m_topicString = null;
        }
    }

    public AttributeList getSearchCriteria()
    {
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.topicPattern, m_topicPattern);
        return attrs;
    }

    public void setSearchCriteria(AttributeList searchCriteria)
    {
        if (searchCriteria == null)
        {
            return;
        }

        // Same rules as for the next-index key: absent or NullAttributeValue clears the pattern,
        // and a non-String value fails the cast.
        Attribute attr = searchCriteria.get(AttributeId.topicPattern);
        if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
        {
            this.m_topicPattern = (String)attr.getAttrValue();
        }
        else 
        {
            this.m_topicPattern = null;
        }
    }

 
}
