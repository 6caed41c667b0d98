/*
 * Is a search filter for pages of users, whose paging position is a pair: a VPN id index and a
 * user name index. The static metadata registers those two index attributes in order.
 * getNextIndexAttributes packs the current position into an AttributeList, and
 * setNextIndexAttributes unpacks one back into the fields. Missing or null-valued keys reset the
 * fields to -1 and null. The count is stored and returned unchanged.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

/**
 * The ACLProfileUsersPagingFilter class represents a paging filter for ACL Profile Users,
 * specifying how to filter through which users.
 *
 */
public final class ACLProfileUsersPagingFilter extends Filter implements Pagination 
{
    /**
     * Registration order defines the paging key order: the VPN id index first, then the user
     * name index.
     */
    private static PaginationMetadata meta = new PaginationMetadata(ACLProfileUsersPagingFilter.class);
    private int m_count;
    /**
     * -1 is the value used when no VPN position is set, both here and in setNextIndexAttributes.
     */
    private long m_vpnIdIndex = -1;
    private String m_userNameIndex;
    
    static
    {
        // These run once at class load, before getMeatadata can return the metadata.
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata( AttributeId.vpnIdIndex ));
        meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata( AttributeId.userNameIndex ));

    }
    
    public static PaginationMetadata getMeatadata()
    {
        return meta;
    }
    
    public ACLProfileUsersPagingFilter( Class<?> preFilter, int count, String userNameIndex, long vpnIdIndex )
    {
        super( preFilter);
        m_count = count;
        m_userNameIndex = userNameIndex;
        m_vpnIdIndex = vpnIdIndex;
    }
    
    public ACLProfileUsersPagingFilter( Class<?> preFilter, int count, String userNameIndex,
                                    long vpnIdIndex, AttributeId [] exclusions)
    {
        super( preFilter, null, exclusions );
        m_count = count;
        m_userNameIndex = userNameIndex;
        m_vpnIdIndex = vpnIdIndex;
    }
    
    public ACLProfileUsersPagingFilter(Class<?> preFilter, Expression postFilter, int count,
                                       String userNameIndex,
                                       long vpnIdIndex, AttributeId[] exclusions)
    {
        super( preFilter, postFilter, exclusions );
        m_count = count;
        m_userNameIndex = userNameIndex;
        m_vpnIdIndex = vpnIdIndex;
    }
    
    @Override
    public AttributeList getSearchCriteria()
    {
        return null;
    }

    @Override
    public void setSearchCriteria(AttributeList searchPatterns)
    {
    }

    public ACLProfileUsersPagingFilter(Class<?> preFilter, Expression postFilter, int count,
                                       AttributeList nextIndexKeys,
                                       AttributeList searchCriteria, AttributeId[] exclusions)
    {
        super( preFilter, postFilter, exclusions );
        m_count = count;
        // If nextIndexKeys is null, the fields keep -1 and null, because setNextIndexAttributes
        // then changes nothing.
        setNextIndexAttributes( nextIndexKeys );
        setSearchCriteria( searchCriteria);
    }

    
    
    public int getCount()
    {
        return m_count;
    }
    
    public String getUserNameIndex()
    {
        return m_userNameIndex;
    }
    
    public void setCount( int count )
    {
        m_count = count;
    }
    
    public long getVpnIdIndex()
    {
        return m_vpnIdIndex;
    }
    
    public void setVpnIdIndex( long vpnIdIndex )
    {
        m_vpnIdIndex = vpnIdIndex;
    }

    public void setUserNameIndex( String userNameIndex )
    {
        m_userNameIndex = userNameIndex;
    }

    @Override
    public AttributeList getNextIndexAttributes()
    {
        AttributeList attrs = new AttributeList();

        // The long is boxed to Long, which the Attribute constructor checks against the
        // attribute's class.
        attrs.add( AttributeId.vpnIdIndex, m_vpnIdIndex );
        // Attribute rejects null values, so a null m_userNameIndex makes this throw
        // IllegalArgumentException. This happens, for example, after setNextIndexAttributes found
        // no user name key.
        attrs.add( AttributeId.userNameIndex, m_userNameIndex);

        return attrs;
    }

    @Override
    public void setNextIndexAttributes( AttributeList nextIndexKeys )
    {
       // A null list leaves both fields as they were.
       if ( nextIndexKeys != null )
       {
           Attribute attr = nextIndexKeys.get( AttributeId.vpnIdIndex );

           if ( ( attr != null ) && !( attr.getAttrValue() instanceof NullAttributeValue ))
           {
               // The value must be a Long here, or the cast throws ClassCastException.
               m_vpnIdIndex = (Long) attr.getAttrValue();
           }
           else
           {
               // The VPN position is reset when the key is absent or holds a NullAttributeValue.
               m_vpnIdIndex = -1;
           }

           attr = nextIndexKeys.get( AttributeId.userNameIndex );
           if ( ( attr != null ) && !( attr.getAttrValue() instanceof NullAttributeValue ))
           {
               m_userNameIndex = (String)attr.getAttrValue();
           }
           else
           {
               m_userNameIndex = null;
           }
       }
    }

}
