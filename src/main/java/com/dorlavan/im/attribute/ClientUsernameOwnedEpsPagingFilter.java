package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

/**
 * An object of this class is used to filter a list of {@link ClientUsernameOwnedEps} 
 * objects returned by the {@link com.dorlavan.im.SolClient#paginateMsgVpnClientUsernameOwnedEps SolClient.paginateMsgVpnClientUsernameOwnedEps} method.
 * A ClientUsernameOwnedEps object is included in the returned list if it satisfies
 * the filtering conditions specified by the input filter object.
 * 
 * <p>An input filter with a <tt>null</tt> value for the <tt>postFilter</tt>
 * argument (or corresponding meta-data element) relaxes the filtering condition 
 * so that all ClientUsernameOwnedEps objects satisfying the pre-filtering conditions are included
 * in the returned collection.
 * 
 * <p> Refer to the {@link com.dorlavan.im.SolClient#paginateMsgVpnClientUsernameOwnedEps SolClient.paginateMsgVpnClientUsernameOwnedEps} method for information on how the returned
 * <tt>ClientUsernameOwnedEps</tt> collection is sorted based on the values of 
 * the attributes <tt>queueName</tt>, 
 * <tt>queueNameIndex</tt>, 
 * <tt>topicEndpointName</tt>, 
 * and <tt>topicEndpointNameIndex</tt>. 
 * 
 * @see ClientUsernameOwnedEps
 * @see com.dorlavan.im.SolClient#paginateMsgVpnClientUsernameOwnedEps
 * @see PaginationMetadata
 */
public final class ClientUsernameOwnedEpsPagingFilter extends Filter implements Pagination
{
	/**
	 * Shared static metadata for the class. The static block registers both next-page index keys.
	 */
	private static PaginationMetadata meta = new PaginationMetadata(ClientUsernameOwnedEpsPagingFilter.class);
	static {
		// There are two next-index keys, queueNameIndex and topicEndpointNameIndex.
		// getNextIndexAttributes writes the same pair and setNextIndexAttributes reads it. No
		// search-criteria attribute is registered, which matches getSearchCriteria returning null.
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.queueNameIndex));		
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.topicEndpointNameIndex));		
	}
	
	
	/**
	 * Returns meta-data associated with this class.
	 */
	public static PaginationMetadata getMeatadata() {
		// Returns the shared instance, so a change made through it affects all filters of this
		// class.
		return meta;
	}
	
	
	//attributes
	private int 		m_count;
	/**
	 * Null means start from the first queueName. The two indexes are independent, so one can be
	 * null while the other is set.
	 */
	private String 		m_queueNameIndex;
	/**
	 * Null means start from the first topicEndpointName.
	 */
	private String 		m_topicEndpointNameIndex;
	
	
	/**
	 * Constructor. Constructs a filter object that retrieves only those objects that satisfy
	 * the pre-filtering conditions and excludes none of the attributes. 
	 * @param preFilter - the class of objects (e.g. {@link ClientUsernameOwnedEps ClientUsernameOwnedEps.class}) 
	 * 	to which this filering condition should apply.
	 * @param count - maximum number of entries to return.
	 * @param queueNameIndex - the queueName of the entry to start with. This is also an optional field that can be used to start the walk
	 * @param topicEndpointNameIndex - the topicEndpointName of the entry to start with. This is also an optional field that can be used to start the walk
	 * at a topicEndpointName other than the first topicEndpointName. Specify as <tt>null</tt> or empty string to start from first topicEndpointName.
	 */
	public ClientUsernameOwnedEpsPagingFilter(Class<?> preFilter, int count
			, String queueNameIndex
			, String topicEndpointNameIndex)
	{
		// The one-argument super constructor is used, so no postFilter or exclusions apply.
		super(preFilter);
		m_count = count;
		m_queueNameIndex = queueNameIndex;
		m_topicEndpointNameIndex = topicEndpointNameIndex;
	}
	
	
	/**
	 * Constructor. Constructs a filter object that retrieves only those objects that satisfy
	 * the pre-filtering conditions and excludes a specified subset of attributes. 
	 * @param preFilter - the class of objects (e.g. {@link ClientUsernameOwnedEps ClientUsernameOwnedEps.class}) 
	 * 	to which this filering condition should apply.
	 * @param count - maximum number of entries to return.
	 * @param queueNameIndex - the queueName of the entry to start with. This is also an optional field that can be used to start the walk
	 * @param topicEndpointNameIndex - the topicEndpointName of the entry to start with. This is also an optional field that can be used to start the walk
	 * @param exclusions - attributes to exclude from the returned objects.
	 */
	public ClientUsernameOwnedEpsPagingFilter(Class<?> preFilter
			, int count
			, String queueNameIndex
			, String topicEndpointNameIndex
			, AttributeId[] exclusions)
	{
		// A null postFilter keeps every object that passes the pre-filter.
		super(preFilter, null, exclusions);
		m_count = count;
		m_queueNameIndex = queueNameIndex;
		m_topicEndpointNameIndex = topicEndpointNameIndex;
	}

	
	/**
	 * Constructor. Constructs a filter object that retrieves only those objects that satisfy
	 * the specified pre-filtering and post-filtering conditions. 
	 * The filter object also excludes a specified subset of attributes.
	 * @param preFilter - the class of objects (e.g. {@link ClientUsernameOwnedEps ClientUsernameOwnedEps.class}) 
	 * 	to which this filering condition should apply.
	 * @param postFilter - a post filtering expression on the filtered the objects returned 
	 * 	by {@link com.dorlavan.im.SolClient#cookupObjects Solclient.cookupObjects}.
	 * @param count - maximum number of entries to return.
	 * @param queueNameIndex - the queueName of the entry to start with. This is also an optional field that can be used to start the walk
	 * @param topicEndpointNameIndex - the topicEndpointName of the entry to start with. This is also an optional field that can be used to start the walk
	 * @param exclusions - attributes to exclude from the returned objects.
	 */
	public ClientUsernameOwnedEpsPagingFilter(Class<?> preFilter, Expression postFilter, int count
    		, String queueNameIndex
    		, String topicEndpointNameIndex
			, AttributeId[] exclusions)
	{
		super(preFilter, postFilter, exclusions);
		m_count = count;
		m_queueNameIndex = queueNameIndex;
		m_topicEndpointNameIndex = topicEndpointNameIndex;
	}
	

	
	/** @hide */
	public ClientUsernameOwnedEpsPagingFilter(Class<?> preFilter, Expression postFilter, int count
    		, AttributeList nextIndexKeys
    		, AttributeList searchCriteria
			, AttributeId[] exclusions)
	{
		// Rebuilds the filter from pagination attribute lists instead of plain index arguments.
		super(preFilter, postFilter, exclusions);
		m_count = count;
	
		// With a null nextIndexKeys, both index fields stay at their default of null and the walk
		// starts at the beginning.
		this.setNextIndexAttributes(nextIndexKeys);
		// Has no effect here, because setSearchCriteria ignores its argument.
		this.setSearchCriteria(searchCriteria);
	}
	
	/**
	 * Returns the filtering parameter that specifies the maximum number of 
	 * {@link ClientUsernameOwnedEps} objects to be returned by the {@link com.dorlavan.im.SolClient#paginateMsgVpnClientUsernameOwnedEps SolClient.paginateMsgVpnClientUsernameOwnedEps} method.
	 * @return parameter - parameter used to limit / filter the number of objects returned.
	 */
	public int getCount() {
		return m_count;
	}
	
	/**
	 * Returns the queueName of the entry to start with. 
	 */
	public String getQueueNameIndex() {
		return m_queueNameIndex;
	}
	
	/**
	 * Returns the topicEndpointName of the entry to start with. 
	 */
	public String getTopicEndpointNameIndex() {
		return m_topicEndpointNameIndex;
	}
	
	/**
	 * Sets the filtering parameter that specifies the maximum number of 
	 * {@link ClientUsernameOwnedEps} objects to be returned by the {@link com.dorlavan.im.SolClient#paginateMsgVpnClientUsernameOwnedEps SolClient.paginateMsgVpnClientUsernameOwnedEps} method.
	 * @param count - parameter used to limit / filter the number of objects returned.
	 */
	public void setCount(int count) {
		m_count = count;
	}
	
	/**
	 * Sets the queueName of the entry to start with.  
	 */
	public void setQueueNameIndex(String queueNameIndex) {
		m_queueNameIndex = queueNameIndex;
	}
	
	/**
	 * Sets the topicEndpointName of the entry to start with. 
	 */
	public void setTopicEndpointNameIndex(String topicEndpointNameIndex) {
		m_topicEndpointNameIndex = topicEndpointNameIndex;
	}
	
	/**
	 * Returns a list containing values of attributes that must be included in 
	 * the filter object passed to the {@link com.dorlavan.im.SolClient#paginateMsgVpnClientUsernameOwnedEps SolClient.paginateMsgVpnClientUsernameOwnedEps} 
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
		// Both keys are always added and each field value is passed as is, null included.
		attrs.add(AttributeId.queueNameIndex, this.m_queueNameIndex);
		attrs.add(AttributeId.topicEndpointNameIndex, this.m_topicEndpointNameIndex);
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
		// A null list leaves both indexes unchanged. A non-null list sets both, and any key that
		// is missing or holds a NullAttributeValue resets its field to null.
		if (nextIndexKeys != null){
			Attribute attr = nextIndexKeys.get(AttributeId.queueNameIndex);
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)){
				// The cast assumes a String value; a value of another type throws
				// ClassCastException.
				this.m_queueNameIndex = (String)attr.getAttrValue();
			}
			else {
				this.m_queueNameIndex = null;
			}
			// The second key is checked on its own, so a list holding only queueNameIndex clears
			// topicEndpointNameIndex.
			attr = nextIndexKeys.get(AttributeId.topicEndpointNameIndex);
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)){
				this.m_topicEndpointNameIndex = (String)attr.getAttrValue();
			}
			else {
				this.m_topicEndpointNameIndex = null;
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
