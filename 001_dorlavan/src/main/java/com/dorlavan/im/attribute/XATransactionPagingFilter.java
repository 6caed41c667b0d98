package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

/**
 * Filter object representing a paged query for XA Transsaction objects 
 * Two Pegged queries are exposed from this object:
 * - Search all XA transactions in db
 * - Search all XA transactions that match a search criteria
 *
 * If more than 'count' XA transactions meet the search criteria then the response will set
 * this object to indicate where to resume the search. Resending this filter object will cause
 * the search to continue after the last object in the last response
 */
public final class XATransactionPagingFilter extends Filter implements Pagination {

    /**
     * Every filter of this class shares this one metadata instance. It lists xidIndex and
     * vpnIdIndex as the resume keys and the three patterns as search criteria.
     * getNextIndexAttributes, getSearchCriteria and their setters use exactly these ids, so a key
     * added here must be handled in all of them.
     */
    private static PaginationMetadata meta = new PaginationMetadata(XATransactionPagingFilter.class);
    static {
        meta.addNextIndexAttributeMetadata( new PaginationAttributeMetadata(AttributeId.xidIndex) );
        meta.addNextIndexAttributeMetadata( new PaginationAttributeMetadata(AttributeId.vpnIdIndex) );
        meta.addSearchCriteriaAttributeMetadata( new PaginationAttributeMetadata(AttributeId.xidPattern) );
        meta.addSearchCriteriaAttributeMetadata( new PaginationAttributeMetadata(AttributeId.vpnPattern) );
        meta.addSearchCriteriaAttributeMetadata( new PaginationAttributeMetadata(AttributeId.txStatePattern) );
    }

    /**
     * Return paging attribute metadata for this class
     * @return
     */
    @SuppressWarnings("unchecked")
    public static PaginationMetadata getMeatadata() {
        // This is the shared static instance, so any change made through it is seen by every
        // caller.
        return meta;
    }

	private int m_count;
    private String m_xidIndex;
    /**
     * The -1 initializer runs after super() and before each constructor body. Only the
     * nextIndexKeys constructor can leave it in place, when that list is null; every other
     * constructor overwrites it with its argument.
     */
    private long m_vpnIdIndex = -1;
    private String m_xidPattern;
    private String m_vpnPattern;
    private String m_txStatePattern;

    /**
     * @param preFilter
     * @param count
     */
    public XATransactionPagingFilter(Class<?> preFilter, int count, 
    		String xidIndex, 
    		long vpnIdIndex, 
    		String xidPattern,
    		String vpnPattern,
    		String txStatePattern) {
        // xidIndex and vpnIdIndex give the resume position. The three adjacent String patterns are
        // the search criteria, and swapping them in a call still compiles.
        super(preFilter);
        this.m_count = count;
        this.m_xidIndex = xidIndex;
        this.m_vpnIdIndex = vpnIdIndex;
        this.m_xidPattern = xidPattern;
        this.m_vpnPattern = vpnPattern;
        this.m_txStatePattern = txStatePattern;
    }

    /**
     * @param preFilter
     * @param count
     */
    public XATransactionPagingFilter(Class<?> preFilter, int count, 
    		String xidIndex, 
    		long vpnIdIndex, 
    		String xidPattern,
    		String vpnPattern,
    		String txStatePattern,
    		AttributeId[] exclusions) {
        super(preFilter,null,exclusions);
        this.m_count = count;
        this.m_xidIndex = xidIndex;
        this.m_vpnIdIndex = vpnIdIndex;
        this.m_xidPattern = xidPattern;
        this.m_vpnPattern = vpnPattern;
        this.m_txStatePattern = txStatePattern;
    }

    /**
     * Create new Filter object for querying XA transactions.  
     * 
     * @param preFilter argument values used for filtering responses on the IM side, null if not required
     * @param postFilter argument values used for filtering responses on the Client side, null if not required
     * @param count The maximum number of objects to return
     * @param exclusions List of attributes in the response object that can be discarded to reduce the response size
     */
    public XATransactionPagingFilter(Class<?> preFilter, Expression postFilter, int count, 
    		String xidIndex, 
    		long vpnIdIndex,
    		String xidPattern,
    		String vpnPattern,
    		String txStatePattern,
    		AttributeId[] exclusions)	{
        super(preFilter, postFilter, exclusions);
        m_count = count;
        m_xidIndex = xidIndex;
        m_vpnIdIndex = vpnIdIndex;
        m_xidPattern = xidPattern;
        m_vpnPattern = vpnPattern;
        m_txStatePattern = txStatePattern;
    }

    /**
     * Create new Filter object for querying XA transaction objects. Used by generic paged provider data
     * to create concrete paging object
     * 
     * @param preFilter argument values used for filtering responses on the IM side, null if not required
     * @param postFilter argument values used for filtering responses on the Client side, null if not required
     * @param count The maximum number of objects to return
     * @param nextIndexKeys nextIndex key/values indicating where to start to search from
     * @param searchCriteria Search criteria key/values to filter the response on
     * @param exclusions List of attributes in the response object that can be discarded to reduce the response size
     */
    public XATransactionPagingFilter(Class<?> preFilter, Expression postFilter, int count, AttributeList nextIndexKeys, AttributeList searchCriteria, AttributeId[] exclusions)	{
        // The fields are filled only through the two setters. A null nextIndexKeys leaves xidIndex
        // null and vpnIdIndex at its initial -1. A null searchCriteria leaves all three patterns
        // null.
        super(preFilter, postFilter, exclusions);
		m_count = count;
        setNextIndexAttributes(nextIndexKeys);
        setSearchCriteria(searchCriteria);
    }	
    
    /**
     * Return the maximum number of objects to retrieved
     * @return
     */
    public int getCount() {
    	return m_count;
    }
    
    /**
     * Return the XID index (used to identify where to resume the search from)
     * @return
     */
    public String getXidIndex() {
    	return m_xidIndex;
    }
        
    /**
     * Return the VPN id index (used to identify where to resume the search from)
     * @return
     */
    public long getVpnIdIndex() {
    	return m_vpnIdIndex;
    }
        
    /**
     * Set the maximum number of objects to return. Query will stop when 'count' objects have been reached. Used when calling the query again
     * to continue the search from where the last query finished
     */
    public void setCount(int count) {
    	m_count = count;
    }
    
    /**
     * Set the XID index (used to identify where to resume the search from)
     */
    public void setXidIndex(String xidIndex) {
    	m_xidIndex = xidIndex;
    }
        
    /**
     * Set the VPN id index (used to identify where to resume the search from)
     */
    public void setVpnIdIndex(long vpnIdIndex) {
    	m_vpnIdIndex = vpnIdIndex;
    }
        
    /**
     * Return the query pattern for the XA transaction XID
     * @return
     */
    public String getXidPattern() {
    	return m_xidPattern;
    }
        
    /**
     * Set the query pattern for the XA transaction XID
     */
    public void setXidPattern(String xidPattern) {
    	m_xidPattern = xidPattern;
    }
        
    /**
     * Return the query pattern for the XA transaction was that distributed to
     * @return
     */
    public String getVpnPattern() {
    	return m_vpnPattern;
    }
        
    /**
     * Set the query pattern for the XA transaction was that distributed to
     */
    public void setVpnPattern(String vpnPattern) {
    	m_vpnPattern = vpnPattern;
    }
        
    /**
     * Return the query pattern for the XA transaction state
     * @return
     */
    public String getTxStatePattern() {
    	return m_txStatePattern;
    }
        
    /**
     * Set the query pattern for the XA transaction state
     */
    public void setTxStatePattern(String txStatePattern) {
    	m_txStatePattern = txStatePattern;
    }
        
    /**
     * Return the next index attributes for the object which indicates where to resume the search from and 
     * matches the internal corresponding attributes
     * @return
     */
    public AttributeList getNextIndexAttributes() {
    	// A new list is built from the current fields on each call. xidIndex is added even when
    	// null, and vpnIdIndex is added as -1 before any position is known.
    	AttributeList attrs = new AttributeList();
    	attrs.add(AttributeId.xidIndex, m_xidIndex);
    	attrs.add(AttributeId.vpnIdIndex, m_vpnIdIndex);

        return attrs;
    }


    /**
     * Set the same values as in the next ingdex fields. USed by paging generic provide
     */
    public void setNextIndexAttributes(AttributeList nextIndexKeys) {
        // A null list changes nothing. A missing entry or a NullAttributeValue sets xidIndex to
        // null and vpnIdIndex to -1. For example, a list holding only xidIndex gives that string
        // and vpnIdIndex -1. A present xidIndex must be a String and vpnIdIndex must be a Long, or
        // the cast throws ClassCastException.
        if (nextIndexKeys != null) {
            Attribute attr = nextIndexKeys.get( AttributeId.xidIndex );
            if ( attr != null && !(attr.getAttrValue() instanceof NullAttributeValue) ) {
                m_xidIndex = (String)attr.getAttrValue();
                
            } else {
            	m_xidIndex = null;
            }

            attr = nextIndexKeys.get( AttributeId.vpnIdIndex );
            if ( attr != null && !(attr.getAttrValue() instanceof NullAttributeValue) ) {
                m_vpnIdIndex = ((Long)attr.getAttrValue()).longValue();
                
            } else {
            	m_vpnIdIndex = -1;
            }
        }
    }

    /**
     * Return the search criteria for the object which indicates which objects are returned in the
     * query. USed by paged generic provide
     * @return
     */
    public AttributeList getSearchCriteria() {
    	// All three patterns are added even when null; setSearchCriteria maps a missing or
    	// NullAttributeValue entry back to null.
    	AttributeList attrs = new AttributeList();
    	attrs.add(AttributeId.xidPattern, m_xidPattern);
    	attrs.add(AttributeId.vpnPattern, m_vpnPattern);
    	attrs.add(AttributeId.txStatePattern, m_txStatePattern);
        return attrs;
    }


    public void setSearchCriteria(AttributeList searchCriteria) {
        // A null list leaves every pattern unchanged. For each key, a missing entry or a
        // NullAttributeValue sets the field to null. A present value must be a String or the cast
        // throws ClassCastException.
        if (searchCriteria != null) {
            Attribute attr = searchCriteria.get( AttributeId.xidPattern );
            if ( attr != null && !(attr.getAttrValue() instanceof NullAttributeValue) ) {
                m_xidPattern = (String)attr.getAttrValue();
                
            } else {
            	m_xidPattern = null;
            }
            attr = searchCriteria.get( AttributeId.vpnPattern );
            if ( attr != null && !(attr.getAttrValue() instanceof NullAttributeValue) ) {
                m_vpnPattern = (String)attr.getAttrValue();
                
            } else {
            	m_vpnPattern = null;
            }
            attr = searchCriteria.get( AttributeId.txStatePattern );
            if ( attr != null && !(attr.getAttrValue() instanceof NullAttributeValue) ) {
                m_txStatePattern = (String)attr.getAttrValue();
                
            } else {
            	m_txStatePattern = null;
            }
        }
    }    
}
