/*
 * Describes one page request for client profile listings. It holds a resume position of up to six
 * parts and two search patterns for name and VPN. Name and service id are always part of the
 * position. The client username, unidirectional bridge, primary flag and replication bridge flag
 * are optional extras that getNextIndexAttributes adds only under conditions. The shorter
 * constructors set only the core fields, and each longer variant chains to one of them and then
 * fills in the extras. setNextIndexAttributes and setSearchCriteria read the same attribute ids
 * back from lists, and the list-based constructor uses them to rebuild a filter.
 */
package com.dorlavan.im.attribute;

import static com.dorlavan.im.attribute.AttributeId.*;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class ClientProfilePagingFilter extends Filter implements Pagination
{

    /**
     * Static metadata shared by all instances and returned by getMeatadata.
     */
    private static PaginationMetadata meta =
            new PaginationMetadata(ClientProfilePagingFilter.class);

    public static PaginationMetadata getMeatadata()
    {
        return meta;
    }

    /**
     * The four position attributes registered with a false second argument are the same four that
     * getNextIndexAttributes may leave out of its list. This block must come after the meta
     * declaration so that meta is not null when it runs.
     */
    static
    {
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(nameIndex));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(serviceIdIndex));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(clientUsernameIndex, false));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(unidirectionalBridgeIndex, false));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(primaryIndex, false));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(replicatnBridgeIndex, false));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(namePattern));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(vpnPattern));
    }

    private int m_count;
    private String m_nameIndex;
    /**
     * -1 means "no service id position" and is also the fallback in setNextIndexAttributes.
     */
    private int m_serviceIdIndex = -1;
    private String m_namePattern;
    private String m_vpnPattern;
    private String m_clientUsernameIndex;
    private String m_unidirectionalBridgeIndex;
    /**
     * These defaults (true and false) are the same values setNextIndexAttributes restores when the
     * key is missing. Constructors without the extra arguments leave these fields at these
     * defaults and the two extra strings at null.
     */
    private boolean m_primaryIndex = true;
    private boolean m_replicatnBridgeIndex = false;

    public ClientProfilePagingFilter(Class<?> preFilter, int count,
            String nameIndex, int serviceIdIndex, String namePattern,
            String vpnPattern)
    {
        super(preFilter);
        this.m_count = count;
        this.m_nameIndex = nameIndex;
        this.m_serviceIdIndex = serviceIdIndex;
        this.m_namePattern = namePattern;
        this.m_vpnPattern = vpnPattern;
    }

    public ClientProfilePagingFilter(Class<?> preFilter, int count,
            String nameIndex, int serviceIdIndex,
            String clientUsernameIndex, String unidirectionalBridgeIndex,
            boolean primaryIndex, boolean replicatnBridgeIndex,
            String namePattern, String vpnPattern)
    {
        // Chains to the core constructor so super(preFilter) and the core fields are set first.
        // Then only the four extra position fields are assigned.
        this(preFilter, count, nameIndex, serviceIdIndex, namePattern, vpnPattern);
        this.m_clientUsernameIndex = clientUsernameIndex;
        this.m_unidirectionalBridgeIndex = unidirectionalBridgeIndex;
        this.m_primaryIndex = primaryIndex;
        this.m_replicatnBridgeIndex = replicatnBridgeIndex;
    }


    public ClientProfilePagingFilter(Class<?> preFilter, int count,
            String nameIndex, int serviceIdIndex, String namePattern,
            String vpnPattern, AttributeId[] exclusions)
    {
        // Like the first constructor, but it also passes exclusions with a null post-filter
        // expression.
        super(preFilter, (Expression) null, exclusions);
        this.m_count = count;
        this.m_nameIndex = nameIndex;
        this.m_serviceIdIndex = serviceIdIndex;
        this.m_namePattern = namePattern;
        this.m_vpnPattern = vpnPattern;
    }

    public ClientProfilePagingFilter(Class<?> preFilter, int count,
            String nameIndex, int serviceIdIndex,
            String clientUsernameIndex, String unidirectionalBridgeIndex,
            boolean primaryIndex, boolean replicatnBridgeIndex,
            String namePattern, String vpnPattern,
            AttributeId[] exclusions)
    {
        // Chains to the exclusions constructor, then sets the four extras.
        this(preFilter, count, nameIndex, serviceIdIndex, namePattern, vpnPattern, exclusions);
        this.m_clientUsernameIndex = clientUsernameIndex;
        this.m_unidirectionalBridgeIndex = unidirectionalBridgeIndex;
        this.m_primaryIndex = primaryIndex;
        this.m_replicatnBridgeIndex = replicatnBridgeIndex;
    }

    public ClientProfilePagingFilter(Class<?> preFilter, Expression postFilter,
            int count, String nameIndex, int serviceIdIndex,
            String namePattern, String vpnPattern,
            AttributeId[] exclusions)
    {
        super(preFilter, postFilter, exclusions);
        this.m_count = count;
        this.m_nameIndex = nameIndex;
        this.m_serviceIdIndex = serviceIdIndex;
        this.m_namePattern = namePattern;
        this.m_vpnPattern = vpnPattern;
    }

    public ClientProfilePagingFilter(Class<?> preFilter, Expression postFilter,
            int count, String nameIndex, int serviceIdIndex,
            String clientUsernameIndex, String unidirectionalBridgeIndex,
            boolean primaryIndex, boolean replicatnBridgeIndex,
            String namePattern, String vpnPattern,
            AttributeId[] exclusions)
    {
        // Chains to the post-filter constructor, then sets the four extras.
        this(preFilter, postFilter, count, nameIndex, serviceIdIndex, namePattern, vpnPattern, exclusions);
        this.m_clientUsernameIndex = clientUsernameIndex;
        this.m_unidirectionalBridgeIndex = unidirectionalBridgeIndex;
        this.m_primaryIndex = primaryIndex;
        this.m_replicatnBridgeIndex = replicatnBridgeIndex;
    }

    /**
     * Rebuilds a filter from lists. A null nextIndexKeys leaves every position field at its
     * declared default, including the primary flag at true.
     */
    public ClientProfilePagingFilter(Class<?> preFilter, Expression postFilter,
            int count, AttributeList nextIndexKeys,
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

    public String getNameIndex()
    {
        return this.m_nameIndex;
    }

    public int getServiceIdIndex()
    {
        return this.m_serviceIdIndex;
    }

    public void setCount(int count)
    {
        this.m_count = count;
    }

    public void setNameIndex(String nameIndex)
    {
        this.m_nameIndex = nameIndex;
    }

    public void setServiceIdIndex(int serviceIdIndex)
    {
        this.m_serviceIdIndex = serviceIdIndex;
    }

    public String getNamePattern()
    {
        return m_namePattern;
    }

    public void setNamePattern(String namePattern)
    {
        this.m_namePattern = namePattern;
    }

    public String getVpnPattern()
    {
        return m_vpnPattern;
    }

    public void setVpnPattern(String vpnPattern)
    {
        this.m_vpnPattern = vpnPattern;
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.attribute.Pagination#getNextIndexAttributes()
     */
    @Override
    public AttributeList getNextIndexAttributes()
    {
        // Always adds name and service id, even when they are null or -1. The extras are added
        // only under the conditions below, so their ids can be absent from the list.
        AttributeList attrs = new AttributeList();
        attrs.add(nameIndex, m_nameIndex);
        attrs.add(serviceIdIndex, m_serviceIdIndex);
        // The username position is omitted when it is null.
        if (m_clientUsernameIndex != null) {
            attrs.add(clientUsernameIndex, m_clientUsernameIndex);
        }
        // The primary flag is written only together with a non-null unidirectional bridge. For
        // example, if the bridge is null and the primary flag is false, the list carries no
        // primary flag, and setting that list back restores the flag to true.
        if (m_unidirectionalBridgeIndex != null) {
            attrs.add(unidirectionalBridgeIndex, m_unidirectionalBridgeIndex);
            attrs.add(primaryIndex, m_primaryIndex);
        }
        // Only a true value is written. A false value is left out, and on read-back an absent key
        // becomes false anyway.
        if (m_replicatnBridgeIndex) {
            attrs.add(replicatnBridgeIndex, true);
        }
        return attrs;
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.attribute.Pagination#setNextIndexAttributes(com.dorlavan.im.attribute.AttributeList)
     */
    @Override
    public void setNextIndexAttributes(AttributeList nextIndexKeys)
    {
        if (nextIndexKeys != null)
        {
            // A null list is ignored. With a non-null list, all six fields are overwritten, each
            // from its key or from its default.
            Attribute attr = nextIndexKeys.get(nameIndex);
            if ((attr != null)
                    && !(attr.getAttrValue() instanceof NullAttributeValue))
            {
                this.m_nameIndex = (String) attr.getAttrValue();
            }
            else
            {
                this.m_nameIndex = null;
            }

            attr = nextIndexKeys.get(serviceIdIndex);
            if ((attr != null)
                    && !(attr.getAttrValue() instanceof NullAttributeValue))
            {
                // The service id must be stored as an Integer; a Long value would throw
                // ClassCastException.
                this.m_serviceIdIndex = (Integer) attr.getAttrValue();
            }
            else
            {
                this.m_serviceIdIndex = -1;
            }

            attr = nextIndexKeys.get(clientUsernameIndex);
            if ((attr != null)
                    && !(attr.getAttrValue() instanceof NullAttributeValue))
            {
                this.m_clientUsernameIndex = (String) attr.getAttrValue();
            }
            else
            {
                this.m_clientUsernameIndex = null;
            }

            attr = nextIndexKeys.get(unidirectionalBridgeIndex);
            if ((attr != null)
                    && !(attr.getAttrValue() instanceof NullAttributeValue))
            {
                this.m_unidirectionalBridgeIndex = (String) attr.getAttrValue();
            }
            else
            {
                this.m_unidirectionalBridgeIndex = null;
            }

            attr = nextIndexKeys.get(primaryIndex);
            if ((attr != null)
                    && !(attr.getAttrValue() instanceof NullAttributeValue))
            {
                // Unboxes a Boolean, so any other value type throws ClassCastException.
                this.m_primaryIndex = (Boolean) attr.getAttrValue();
            }
            else
            {
                // An absent primary flag means true, which matches the field's default.
                this.m_primaryIndex = true;
            }

            attr = nextIndexKeys.get(replicatnBridgeIndex);
            if ((attr != null)
                    && !(attr.getAttrValue() instanceof NullAttributeValue))
            {
                this.m_replicatnBridgeIndex = (Boolean) attr.getAttrValue();
            }
            else
            {
                // An absent replication flag means false, which matches how getNextIndexAttributes
                // writes only true.
                this.m_replicatnBridgeIndex = false;
            }
        }

    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.attribute.Pagination#getSearchCriteria()
     */
    @Override
    public AttributeList getSearchCriteria()
    {
        // Both patterns are added on each call, even when they are null.
        AttributeList attrs = new AttributeList();
        attrs.add(namePattern, m_namePattern);
        attrs.add(vpnPattern, m_vpnPattern);
        return attrs;
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.attribute.Pagination#setSearchCriteria(com.dorlavan.im.attribute.AttributeList)
     */
    @Override
    public void setSearchCriteria(AttributeList searchCriteria)
    {
        // A null list keeps both patterns. Otherwise a pattern missing from the list is cleared to
        // null.
        if (searchCriteria != null)
        {
            Attribute attr = searchCriteria.get(namePattern);
            if ((attr != null)
                    && !(attr.getAttrValue() instanceof NullAttributeValue))
            {
                this.m_namePattern = (String) attr.getAttrValue();
            }
            else
            {
                this.m_namePattern = null;
            }

            attr = searchCriteria.get(vpnPattern);
            if ((attr != null)
                    && !(attr.getAttrValue() instanceof NullAttributeValue))
            {
                // The VPN pattern must be a String or this cast throws.
                this.m_vpnPattern = (String) attr.getAttrValue();
            }
            else
            {
                this.m_vpnPattern = null;
            }
        }

    }

    /**
     * The four accessors below expose the optional position fields. Setting them directly affects
     * which keys the next call to getNextIndexAttributes emits.
     */
    public String getClientUsernameIndex()
    {
        return m_clientUsernameIndex;
    }

    public void setClientUsernameIndex(String m_clientUsernameIndex)
    {
        this.m_clientUsernameIndex = m_clientUsernameIndex;
    }

    public String getUnidirectionalBridgeIndex()
    {
        return m_unidirectionalBridgeIndex;
    }

    public void setUnidirectionalBridgeIndex(String m_unidirectionalBridgeIndex)
    {
        this.m_unidirectionalBridgeIndex = m_unidirectionalBridgeIndex;
    }

    public boolean isPrimaryIndex()
    {
        return m_primaryIndex;
    }

    public void setPrimaryIndex(boolean m_primaryIndex)
    {
        this.m_primaryIndex = m_primaryIndex;
    }

    public boolean isReplicatnBridgeIndex()
    {
        return m_replicatnBridgeIndex;
    }

    /**
     * Setting this to false makes getNextIndexAttributes drop the replication key entirely.
     */
    public void setReplicatnBridgeIndex(boolean m_replicatnBridgeIndex)
    {
        this.m_replicatnBridgeIndex = m_replicatnBridgeIndex;
    }
}
