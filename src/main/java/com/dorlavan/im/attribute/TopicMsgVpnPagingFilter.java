/*
 * Carries a paging request over topic and VPN pairs as a Filter: a count, two next-index keys
 * (topic index and numeric VPN id index) and two search criteria (topic and VPN patterns). Values
 * reach the fields through the value constructors and setters, or by unpacking AttributeList
 * objects in setNextIndexAttributes and setSearchCriteria; the two get methods pack the same
 * fields back into new lists keyed by AttributeId. An unset VPN id index is held as -1 and an
 * unset string as null. The static metadata listing these keys is shared by all instances.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class TopicMsgVpnPagingFilter
        extends Filter
        implements Pagination
{
    /**
     * Created before the static block runs, since static initializers execute in source order.
     */
    private static PaginationMetadata meta = new PaginationMetadata(TopicMsgVpnPagingFilter.class);
    
    private int m_count;

    private String m_topicIndex;
    /**
     * -1 stands for no VPN id index: it is the starting value and what setNextIndexAttributes
     * stores when the key is absent or holds a NullAttributeValue.
     */
    private long m_vpnIdIndex = -1;
    private String m_topicPattern;
    private String m_vpnPattern;

    public static PaginationMetadata getMeatadata()
    {
        return meta;
    }

    /**
     * Registers the keys in the same order that getNextIndexAttributes and getSearchCriteria add
     * them; a new key has to be added here as well as in the matching get and set methods.
     */
    static
    {
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.topicIndex));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnIdIndex));

        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.topicPattern));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnPattern));
    }
    
    public TopicMsgVpnPagingFilter(
            Class<?> preFilter, int count, String topicIndex, long vpnIdIndex, String topicPattern, String vpnPattern)
    {
        super(preFilter);
        this.m_count = count;
        this.m_topicIndex = topicIndex;
        this.m_vpnIdIndex = vpnIdIndex;
        this.m_topicPattern = topicPattern;
        this.m_vpnPattern = vpnPattern;
    }

    /**
     * The nameIndex and namePattern arguments fill the topic index and topic pattern fields.
     */
    public TopicMsgVpnPagingFilter(
            Class<?> preFilter, int count, String nameIndex, long vpnIdIndex, String namePattern, String vpnPattern,
            AttributeId[] exclusions)
    {
        super(preFilter, null, exclusions);
        this.m_count = count;
        this.m_topicIndex = nameIndex;
        this.m_vpnIdIndex = vpnIdIndex;
        this.m_topicPattern = namePattern;
        this.m_vpnPattern = vpnPattern;
    }

    public TopicMsgVpnPagingFilter(Class<?> preFilter, Expression postFilter, int count, String nameIndex,
            long vpnIdIndex, String namePattern, String vpnPattern, AttributeId[] exclusions)
    {
        super(preFilter, postFilter, exclusions);
        this.m_count = count;
        this.m_topicIndex = nameIndex;
        this.m_vpnIdIndex = vpnIdIndex;
        this.m_topicPattern = namePattern;
        this.m_vpnPattern = vpnPattern;
    }

    /**
     * Field initializers, including the -1 default, run right after super returns and before the
     * setters below, so the values the setters assign are kept; a null list leaves its fields at
     * null and -1.
     */
    public TopicMsgVpnPagingFilter(Class<?> preFilter, Expression postFilter, int count, AttributeList nextIndexKeys,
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
    
    public long getVpnIdIndex()
    {
        return m_vpnIdIndex;
    }

    public void setCount(int count)
    {
        this.m_count = count;
    }

    public void setVpnIdIndex(long vpnIdIndex)
    {
        this.m_vpnIdIndex = vpnIdIndex;
    }
    
    public String getVpnPattern()
    {
        return m_vpnPattern;
    }
    
    public void setVpnPattern(String vpnPattern)
    {
        this.m_vpnPattern = vpnPattern;
    }
    
    public String getTopicIndex()
    {
        return m_topicIndex;
    }
    
    public void setTopicIndex(String topicIndex)
    {
        this.m_topicIndex = topicIndex;
    }
    
    public String getTopicPattern()
    {
        return m_topicPattern;
    }
    
    public void setTopicPattern(String namePattern)
    {
        this.m_topicPattern = namePattern;
    }

    public AttributeList getNextIndexAttributes()
    {
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.topicIndex, m_topicIndex);
        // The VPN id is passed as is, so an unset index goes out as -1.
        attrs.add(AttributeId.vpnIdIndex, m_vpnIdIndex);
        return attrs;
    }

    public void setNextIndexAttributes(AttributeList nextIndexKeys)
    {
        // A null list changes nothing, while a non-null list rewrites both keys.
        if (nextIndexKeys == null)
        {
            return;
        }

        Attribute attr = nextIndexKeys.get(AttributeId.topicIndex);
        if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
        {
            this.m_topicIndex = (String)attr.getAttrValue();
        }
        else
        {
            this.m_topicIndex = null;
        }

        // The value must be a Long; it is unboxed into the primitive field, and any other type
        // throws ClassCastException.
        attr = nextIndexKeys.get(AttributeId.vpnIdIndex);
        if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
        {
            this.m_vpnIdIndex = (Long)attr.getAttrValue();
        }
        else
        {
            this.m_vpnIdIndex = -1;
        }
    }

    public AttributeList getSearchCriteria()
    {
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.topicPattern, m_topicPattern);
        attrs.add(AttributeId.vpnPattern, m_vpnPattern);
        return attrs;
    }

    public void setSearchCriteria(AttributeList searchCriteria)
    {
        // A null list changes nothing; otherwise each pattern is read on its own, so a list
        // holding only topicPattern still clears the VPN pattern to null.
        if (searchCriteria == null)
        {
            return;
        }
        Attribute attr;
        attr = searchCriteria.get(AttributeId.topicPattern);
        if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
        {
            this.m_topicPattern = (String)attr.getAttrValue();
        }
        else
        {
            this.m_topicPattern = null;
        }

        attr = searchCriteria.get(AttributeId.vpnPattern);
        if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
        {
            this.m_vpnPattern = (String)attr.getAttrValue();
        }
        else
        {
            this.m_vpnPattern = null;
        }
    }

}
