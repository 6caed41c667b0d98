package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

/**
 * An object of this class is used to filter a list of {@link ClientTransactedSession} 
 * objects returned by the {@link com.dorlavan.im.SolClient#paginateMsgVpnClientTransactedSessions SolClient.paginateMsgVpnClientTransactedSessions} method.
 * A ClientTransactedSession object is included in the returned list if it satisfies
 * the filtering conditions specified by the input filter object.
 * 
 * <p>An input filter with a <tt>null</tt> value for the <tt>postFilter</tt>
 * argument (or corresponding meta-data element) relaxes the filtering condition 
 * so that all ClientTransactedSession objects satisfying the pre-filtering conditions are included
 * in the returned collection.
 * 
 * <p> Refer to the {@link com.dorlavan.im.SolClient#paginateMsgVpnClientTransactedSessions SolClient.paginateMsgVpnClientTransactedSessions} method for information on how the returned
 * <tt>ClientTransactedSession</tt> collection is sorted based on the values of 
 * the attributes <tt>sessionName</tt>, 
 * and <tt>sessionNameIndex</tt>. 
 * 
 * @see ClientTransactedSession
 * @see com.dorlavan.im.SolClient#paginateMsgVpnClientTransactedSessions
 * @see PaginationMetadata
 */
public final class ClientTransactedSessionPagingFilter extends Filter implements Pagination
{
	/**
	 * Shared by every instance of this class. The static block below registers the attributes that
	 * make up the next-page index, so this object describes the class, not any one filter.
	 */
	private static PaginationMetadata meta = new PaginationMetadata(ClientTransactedSessionPagingFilter.class);
	static {
		// sessionNameIndex is the only next-index key, and no search-criteria attribute is
		// registered. This matches getSearchCriteria always returning null.
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.sessionNameIndex));		
	}
	
	
	/**
	 * Returns meta-data associated with this class.
	 */
	public static PaginationMetadata getMeatadata() {
		// Returns the shared static object, so a change made through it affects every filter of
		// this class.
		return meta;
	}
	
	
	//attributes
	private int 		m_count;
	/**
	 * Null means the walk starts from the first sessionName. setNextIndexAttributes also stores
	 * null here when the key is absent or holds a NullAttributeValue.
	 */
	private String 		m_sessionNameIndex;
	
	
	/**
	 * Constructor. Constructs a filter object that retrieves only those objects that satisfy
	 * the pre-filtering conditions and excludes none of the attributes. 
	 * @param preFilter - the class of objects (e.g. {@link ClientTransactedSession ClientTransactedSession.class}) 
	 * 	to which this filering condition should apply.
	 * @param count - maximum number of entries to return.
	 * @param sessionNameIndex - the sessionName of the entry to start with. This is also an optional field that can be used to start the walk
	 * at a sessionName other than the first sessionName. Specify as <tt>null</tt> or empty string to start from first sessionName.
	 */
	public ClientTransactedSessionPagingFilter(Class<?> preFilter, int count
			, String sessionNameIndex)
	{
		// The one-argument super constructor is used, so no postFilter or exclusions apply.
		super(preFilter);
		m_count = count;
		m_sessionNameIndex = sessionNameIndex;
	}
	
	
	/**
	 * Constructor. Constructs a filter object that retrieves only those objects that satisfy
	 * the pre-filtering conditions and excludes a specified subset of attributes. 
	 * @param preFilter - the class of objects (e.g. {@link ClientTransactedSession ClientTransactedSession.class}) 
	 * 	to which this filering condition should apply.
	 * @param count - maximum number of entries to return.
	 * @param sessionNameIndex - the sessionName of the entry to start with. This is also an optional field that can be used to start the walk
	 * @param exclusions - attributes to exclude from the returned objects.
	 */
	public ClientTransactedSessionPagingFilter(Class<?> preFilter
			, int count
			, String sessionNameIndex
			, AttributeId[] exclusions)
	{
		// A null postFilter keeps every object that passes the pre-filter.
		super(preFilter, null, exclusions);
		m_count = count;
		m_sessionNameIndex = sessionNameIndex;
	}

	
	/**
	 * Constructor. Constructs a filter object that retrieves only those objects that satisfy
	 * the specified pre-filtering and post-filtering conditions. 
	 * The filter object also excludes a specified subset of attributes.
	 * @param preFilter - the class of objects (e.g. {@link ClientTransactedSession ClientTransactedSession.class}) 
	 * 	to which this filering condition should apply.
	 * @param postFilter - a post filtering expression on the filtered the objects returned 
	 * 	by {@link com.dorlavan.im.SolClient#cookupObjects Solclient.cookupObjects}.
	 * @param count - maximum number of entries to return.
	 * @param clientIdIndex - not used.
	 * @param sessionNameIndex - the sessionName of the entry to start with. This is also an optional field that can be used to start the walk
	 * @param exclusions - attributes to exclude from the returned objects.
	 */
	public ClientTransactedSessionPagingFilter(Class<?> preFilter, Expression postFilter, int count, long clientIdIndex
    		, String sessionNameIndex
			, AttributeId[] exclusions)
	{
		// clientIdIndex is accepted but never stored or read.
		super(preFilter, postFilter, exclusions);
		m_count = count;
		m_sessionNameIndex = sessionNameIndex;
	}
	

	
	/** @hide */
	public ClientTransactedSessionPagingFilter(Class<?> preFilter, Expression postFilter, int count
    		, AttributeList nextIndexKeys
    		, AttributeList searchCriteria
			, AttributeId[] exclusions)
	{
		// The index field is filled from an attribute list rather than from a plain argument, so a
		// filter can be rebuilt from its pagination attributes.
		super(preFilter, postFilter, exclusions);
		m_count = count;
	
		// If nextIndexKeys is null, m_sessionNameIndex keeps its default of null and the walk
		// starts from the first sessionName.
		this.setNextIndexAttributes(nextIndexKeys);
		// Has no effect here, because setSearchCriteria ignores its argument.
		this.setSearchCriteria(searchCriteria);
	}
	
	/**
	 * Returns the filtering parameter that specifies the maximum number of 
	 * {@link ClientTransactedSession} objects to be returned by the {@link com.dorlavan.im.SolClient#paginateMsgVpnClientTransactedSessions SolClient.paginateMsgVpnClientTransactedSessions} method.
	 * @return parameter - parameter used to limit / filter the number of objects returned.
	 */
	public int getCount() {
		return m_count;
	}
	
	/**
	 * Sets the filtering parameter that specifies the maximum number of 
	 * {@link ClientTransactedSession} objects to be returned by the {@link com.dorlavan.im.SolClient#paginateMsgVpnClientTransactedSessions SolClient.paginateMsgVpnClientTransactedSessions} method.
	 * @param count - parameter used to limit / filter the number of objects returned.
	 */
	public void setCount(int count) {
		m_count = count;
	}
	
	/**
	 * Returns the sessionName of the entry to start with. 
	 */
	public String getSessionNameIndex() {
		return m_sessionNameIndex;
	}
	
	/**
	 * Sets the sessionName of the entry to start with.  
	 */
	public void setSessionNameIndex(String sessionName) {
		m_sessionNameIndex = sessionName;
	}
	
	/**
	 * Returns a list containing values of attributes that must be included in 
	 * the filter object passed to the {@link com.dorlavan.im.SolClient#paginateMsgVpnClientTransactedSessions SolClient.paginateMsgVpnClientTransactedSessions} 
	 * method in order to continue retrieving paged objects starting from the 
	 * next object in sequence starting from the last object of the previous page. 
	 * @return the list of attributes (referred to as index keys) uniquely identifying the next
	 * 		object to start with if the last object in the previous page was retrieved
	 * 		with a given filter.
	 * @see PaginationMetadata
	 * @see PaginationAttributeMetadata
	 */		
	public AttributeList getNextIndexAttributes(){
		AttributeList attrs = new AttributeList();
		// The key added here is the one registered in the static block and read back by
		// setNextIndexAttributes. Passing this list back therefore yields the same start position.
		attrs.add(AttributeId.sessionNameIndex, this.m_sessionNameIndex);
		return attrs;
	}
	
	/**
	 * Sets the attribute values necessary to continue retrieving paged objects
	 * starting from the next object of the last object of the previous page.
	 * @param nextIndexKeys - a pagination parameter specifying the next object in 
	 * 		the sequence starting from the last object of the previous page.
	 * 		The user may not modify this parameter.
	 * @see PaginationMetadata
	 * @see PaginationAttributeMetadata
	 */
	public void setNextIndexAttributes(AttributeList nextIndexKeys){
		// A null list leaves the current index unchanged. A non-null list that lacks the key
		// resets the index to null.
		if (nextIndexKeys != null){
			Attribute attr = nextIndexKeys.get(AttributeId.sessionNameIndex);
			// A missing key and an explicit NullAttributeValue are both treated as "start from the
			// first sessionName".
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)){
				// The cast assumes the value under this key is a String; any other type throws
				// ClassCastException.
				this.m_sessionNameIndex = (String)attr.getAttrValue();
			}
			else {
				this.m_sessionNameIndex = null;
			}
		}
	}
	
	/**
	 * This filter has no search criteria; always returns <tt>null</tt>.
	 * @see PaginationMetadata
	 * @see PaginationAttributeMetadata
	 */	
	
	public AttributeList getSearchCriteria(){
		return null;
	}
	
	
	/**
	 * This filter has no search criteria; the argument is ignored.
	 * @see PaginationMetadata
	 * @see PaginationAttributeMetadata
	 */
	public void setSearchCriteria(AttributeList searchCriteria){
		
	}
	
}
