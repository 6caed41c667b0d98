/*
 * Describes one page request for client listings: a three-part resume position (vr, name and VPN
 * id) plus four optional search filters for name pattern, VPN pattern, type and username pattern.
 * The static metadata declares which attribute ids belong to the position and which to the search
 * criteria. The getters and setters of the Pagination methods turn each group into an
 * AttributeList and back. The list-based constructor rebuilds a filter from two such lists.
 * Getting a list and setting it back restores the same field values, because every field is
 * written out and read back under the same id.
 */
package com.dorlavan.im.attribute;

import static com.dorlavan.im.attribute.AttributeId.*;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class ClientPagingFilter extends Filter implements Pagination
{

    /**
     * One metadata object shared by every instance and returned by getMeatadata.
     */
    private static PaginationMetadata meta =
            new PaginationMetadata(ClientPagingFilter.class);

    public static PaginationMetadata getMeatadata()
    {
        return meta;
    }

    /**
     * Registers three position attributes and four search criteria attributes. It must follow the
     * meta declaration because static initializers run top to bottom.
     */
    static
    {
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(vrIndex));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(nameIndex));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(vpnIdIndex));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(namePattern));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(vpnPattern));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(type));
        meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(usernamePattern));
    }

    private int m_count;
    private String m_vrIndex;
    /**
     * -1 marks "no VPN id position" and matches the value setNextIndexAttributes falls back to.
     */
    private long m_vpnIdIndex = -1;
    private String m_namePattern;
    private String m_vpnPattern;
    private String m_nameIndex;
    private String m_type;
    private String m_usernamePattern;


    /**
     * Uses the one-argument superclass constructor, so no post-filter or exclusions are set.
     */
    public ClientPagingFilter(Class<?> preFilter, int count, String vrIndex,
            String nameIndex, long vpnIdIndex, String namePattern,
            String vpnPattern, String type, String usernamePattern)
    {
        super(preFilter);
        this.m_count = count;
        this.m_vrIndex = vrIndex;
        this.m_nameIndex = nameIndex;
        this.m_vpnIdIndex = vpnIdIndex;
        this.m_namePattern = namePattern;
        this.m_vpnPattern = vpnPattern;
        this.m_type = type;
        this.m_usernamePattern = usernamePattern;
    }

    public ClientPagingFilter(Class<?> preFilter, int count, String vrIndex,
            String nameIndex, long vpnIdIndex, String namePattern,
            String vpnPattern, String type, String usernamePattern,
            AttributeId[] exclusions)
    {
        // Same field values as the constructor above, but it also passes exclusions and an
        // explicit null post filter to the superclass.
        super(preFilter, (Expression) null, exclusions);
        this.m_count = count;
        this.m_vrIndex = vrIndex;
        this.m_nameIndex = nameIndex;
        this.m_vpnIdIndex = vpnIdIndex;
        this.m_namePattern = namePattern;
        this.m_vpnPattern = vpnPattern;
        this.m_type = type;
        this.m_usernamePattern = usernamePattern;
    }

    public ClientPagingFilter(Class<?> preFilter, Expression postFilter,
            int count, String vrIndex, String nameIndex, long vpnIdIndex,
            String namePattern, String vpnPattern, String type, String usernamePattern,
             AttributeId[] exclusions)
    {
        super(preFilter, postFilter, exclusions);
        this.m_count = count;
        this.m_vrIndex = vrIndex;
        this.m_nameIndex = nameIndex;
        this.m_vpnIdIndex = vpnIdIndex;
        this.m_namePattern = namePattern;
        this.m_vpnPattern = vpnPattern;
        this.m_type = type;
        this.m_usernamePattern = usernamePattern;
    }

    /**
     * Calls the list setters after super returns and after the field initializers have run. A null
     * list for either group keeps that group at its defaults: null strings and -1 for the VPN id.
     */
    public ClientPagingFilter(Class<?> preFilter, Expression postFilter,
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

    public String getVrIndex()
    {
        return this.m_vrIndex;
    }

    public long getVpnIdIndex()
    {
        return this.m_vpnIdIndex;
    }

    public void setCount(int count)
    {
        this.m_count = count;
    }

    /**
     * Despite its parameter name, this sets the vr position, not the name position.
     */
    public void setVrIndex(String nameIndex)
    {
        this.m_vrIndex = nameIndex;
    }

    public void setVpnIdIndex(long vpnIdIndex)
    {
        this.m_vpnIdIndex = vpnIdIndex;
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

    public String getNameIndex()
    {
        return m_nameIndex;
    }

    public void setNameIndex(String nameIndex)
    {
        this.m_nameIndex = nameIndex;
    }

    public String getType()
    {
        return m_type;
    }

    public void setType(String type)
    {
        this.m_type = type;
    }

    public String getUsernamePattern()
    {
        return m_usernamePattern;
    }

    public void setUsernamePattern(String usernamePattern)
    {
        this.m_usernamePattern = usernamePattern;
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.attribute.Pagination#getNextIndexAttributes()
     */
    @Override
    public AttributeList getNextIndexAttributes()
    {
        // Builds a fresh list on each call and adds all three keys even when they are null or -1,
        // so setNextIndexAttributes can read them back directly.
        AttributeList attrs = new AttributeList();
        attrs.add(vrIndex, m_vrIndex);
        attrs.add(nameIndex, m_nameIndex);
        attrs.add(vpnIdIndex, m_vpnIdIndex);
        return attrs;
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.attribute.Pagination#setNextIndexAttributes(com.dorlavan.im.attribute.AttributeList)
     */
    @Override
    public void setNextIndexAttributes(AttributeList nextIndexKeys)
    {
        // A null list is ignored completely. In a non-null list, any key that is absent or holds a
        // NullAttributeValue resets its field.
        if (nextIndexKeys != null)
        {
            Attribute attr = nextIndexKeys.get(vrIndex);
            if ((attr != null)
                    && !(attr.getAttrValue() instanceof NullAttributeValue))
            {
                // The value must be a String or this cast throws ClassCastException.
                this.m_vrIndex = (String) attr.getAttrValue();
            }
            else
            {
                this.m_vrIndex = null;
            }

            attr = nextIndexKeys.get(nameIndex);
            if ((attr != null)
                    && !(attr.getAttrValue() instanceof NullAttributeValue))
            {
                this.m_nameIndex = (String) attr.getAttrValue();
            }
            else
            {
                this.m_nameIndex = null;
            }

            attr = nextIndexKeys.get(vpnIdIndex);
            if ((attr != null)
                    && !(attr.getAttrValue() instanceof NullAttributeValue))
            {
                // The VPN id must be stored as a Long; an Integer value would throw
                // ClassCastException here.
                this.m_vpnIdIndex = (Long) attr.getAttrValue();
            }
            else
            {
                // A missing VPN id returns to the -1 sentinel, not 0.
                this.m_vpnIdIndex = -1;
            }

        }

    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.attribute.Pagination#getSearchCriteria()
     */
    @Override
    public AttributeList getSearchCriteria()
    {
        // All four criteria are added on each call, including null ones, in the same order as the
        // metadata registration.
        AttributeList attrs = new AttributeList();
        attrs.add(namePattern, m_namePattern);
        attrs.add(vpnPattern, m_vpnPattern);
        attrs.add(type, m_type);
        attrs.add(usernamePattern, m_usernamePattern);
        return attrs;
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.attribute.Pagination#setSearchCriteria(com.dorlavan.im.attribute.AttributeList)
     */
    @Override
    public void setSearchCriteria(AttributeList searchCriteria)
    {
        // A null list keeps the current criteria. Otherwise each criterion missing from the list
        // is cleared to null, so passing only namePattern also erases the existing vpn, type and
        // username filters.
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
                this.m_vpnPattern = (String) attr.getAttrValue();
            }
            else
            {
                this.m_vpnPattern = null;
            }

            attr = searchCriteria.get(type);
            if ((attr != null)
                    && !(attr.getAttrValue() instanceof NullAttributeValue))
            {
                this.m_type = (String) attr.getAttrValue();
            }
            else
            {
                this.m_type = null;
            }

            attr = searchCriteria.get(usernamePattern);
            if ((attr != null)
                    && !(attr.getAttrValue() instanceof NullAttributeValue))
            {
                // Last of the four criteria. The same cast rule applies: a non-String value
                // throws.
                this.m_usernamePattern = (String) attr.getAttrValue();
            }
            else
            {
                this.m_usernamePattern = null;
            }
        }

    }

}
