package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

/**
 * Filter object representing an ordered query for XA Transsaction objects 
 * Two queries are exposed from this object:
 * - Search all XA transactions in db
 * - Search all XA transactions that match a search criteria
 *
 * Results are sorted by the 'sortBy' field; no next index is kept for resuming the search
 */
public final class XATransactionOrderedResultFilter extends Filter implements Pagination {

	public static final String MESSAGES_SPOOLED = "msgsSpooled";
	public static final String LAST_STATE_CHANGED = "lastStateChanged";

    /**
     * Every filter of this class shares this one metadata instance. It registers no next-index
     * keys, only search criteria, and sortBy is one of them. The ordering field therefore travels
     * with getSearchCriteria, and its id must stay in step with both getSearchCriteria and
     * setSearchCriteria.
     */
    private static PaginationMetadata meta = new PaginationMetadata(XATransactionOrderedResultFilter.class);
    static {
        meta.addSearchCriteriaAttributeMetadata( new PaginationAttributeMetadata(AttributeId.sortBy) );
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
    private String m_sortBy;
    private String m_xidPattern;
    private String m_vpnPattern;
    private String m_txStatePattern;

    /**
     * @param preFilter
     * @param count
     */
    public XATransactionOrderedResultFilter(Class<?> preFilter, int count, 
    		String sortBy,
    		String xidPattern,
    		String vpnPattern,
    		String txStatePattern) {
        // sortBy and the three patterns are adjacent Strings, so passing them in the wrong order
        // still compiles and applies a value to the wrong field.
        super(preFilter);
        this.m_count = count;
        this.m_sortBy = sortBy;
        this.m_xidPattern = xidPattern;
        this.m_vpnPattern = vpnPattern;
        this.m_txStatePattern = txStatePattern;
    }

    /**
     * @param preFilter
     * @param count
     */
    public XATransactionOrderedResultFilter(Class<?> preFilter, int count, 
    		String sortBy,
    		String xidPattern,
    		String vpnPattern,
    		String txStatePattern,
    		AttributeId[] exclusions) {
        super(preFilter,null,exclusions);
        this.m_count = count;
        this.m_sortBy = sortBy;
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
    public XATransactionOrderedResultFilter(Class<?> preFilter, Expression postFilter, int count, 
    		String sortBy, 
    		String xidPattern,
    		String vpnPattern,
    		String txStatePattern,
    		AttributeId[] exclusions)	{
        super(preFilter, postFilter, exclusions);
        m_count = count;
        m_sortBy = sortBy;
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
    public XATransactionOrderedResultFilter(Class<?> preFilter, Expression postFilter, int count, AttributeList nextIndexKeys, AttributeList searchCriteria, AttributeId[] exclusions)	{
        // setNextIndexAttributes ignores its argument, so nextIndexKeys has no effect here. A null
        // searchCriteria leaves sortBy and all three patterns null.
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
     * Return the name pattern for the order by field name
     * @return
     */
    public String getSortBy() {
    	return m_sortBy;
    }    
    
    /**
     * Set the maximum number of objects to return. Query will stop when 'count' objects have been reached. Used when calling the query again
     * to continue the search from where the last query finished
     */
    public void setCount(int count) {
    	m_count = count;
    }
    
    /**
     * Set the name pattern for the order by field name
     */
    public void setSortBy(String nameIndex) {
    	m_sortBy = nameIndex;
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
     * No next index attributes are kept for this filter
     * @return null
     */
    public AttributeList getNextIndexAttributes() {
        // This returns null rather than an empty list, so a caller must check for null before
        // reading it.
        return null;
    }


    /**
     * Ignored; this filter keeps no next index attributes
     */
    public void setNextIndexAttributes(AttributeList nextIndexKeys) {
    }

    /**
     * Return the search criteria for the object which indicates which objects are returned in the
     * query. USed by paged generic provide
     * @return
     */
    public AttributeList getSearchCriteria() {
    	// All four values are added even when null; setSearchCriteria maps a missing or
    	// NullAttributeValue entry back to null.
    	AttributeList attrs = new AttributeList();
    	attrs.add(AttributeId.sortBy, m_sortBy);
    	attrs.add(AttributeId.xidPattern, m_xidPattern);
    	attrs.add(AttributeId.vpnPattern, m_vpnPattern);
    	attrs.add(AttributeId.txStatePattern, m_txStatePattern);
        return attrs;
    }


    public void setSearchCriteria(AttributeList searchCriteria) {
        // A null list leaves every field unchanged. For each of the four keys, a missing entry or
        // a NullAttributeValue sets the field to null. A present value must be a String or the
        // cast throws ClassCastException.
        if (searchCriteria != null) {
            Attribute attr = searchCriteria.get( AttributeId.sortBy );
            if ( attr != null && !(attr.getAttrValue() instanceof NullAttributeValue) ) {
                m_sortBy = (String)attr.getAttrValue();
                
            } else {
            	m_sortBy = null;
            }
            attr = searchCriteria.get( AttributeId.xidPattern );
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
