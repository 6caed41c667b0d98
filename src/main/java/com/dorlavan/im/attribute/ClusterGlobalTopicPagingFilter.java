package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

/**
 * An object of this class is used to filter a list of {@link ClusterGlobalTopic} 
 * objects returned by the {@link com.dorlavan.im.SolClient#paginateClusterGlobalTopics SolClient.paginateClusterGlobalTopics} method.
 * A ClusterGlobalTopic object is included in the returned list if it satisfies
 * the filtering conditions specified by the input filter object.
 * 
 * <p>An input filter with a <tt>null</tt> value for the <tt>postFilter</tt>
 * argument (or corresponding meta-data element) relaxes the filtering condition 
 * so that all ClusterGlobalTopic objects satisfying the pre-filtering conditions are included
 * in the returned collection.
 * 
 * <p> Refer to the {@link com.dorlavan.im.SolClient#paginateClusterGlobalTopics SolClient.paginateClusterGlobalTopics} method for information on how the returned
 * <tt>ClusterGlobalTopic</tt> collection is sorted based on the values of 
 * the attributes <tt>globalTopicString</tt>, 
 * <tt>fwGlobalTopicString</tt>, 
 * <tt>homeCacheClusterName</tt>, 
 * and <tt>fwHomeCacheClusterName</tt>. 
 * 
 * @see ClusterGlobalTopic
 * @see com.dorlavan.im.SolClient#paginateClusterGlobalTopics
 * @see PaginationMetadata
 */
public final class ClusterGlobalTopicPagingFilter extends Filter implements Pagination
{
	/**
	 * Shared static metadata. Unlike filters that only page, this one registers both next-index
	 * keys and search-criteria keys.
	 */
	private static PaginationMetadata meta = new PaginationMetadata(ClusterGlobalTopicPagingFilter.class);
	static {
		// fwGlobalTopicString and fwHomeCacheClusterName give the position of the next page. They
		// are separate from topicPattern and homeCacheClusterName, which restrict what is
		// returned.
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.fwGlobalTopicString));		
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.fwHomeCacheClusterName));		
		// getSearchCriteria and setSearchCriteria write and read these same two AttributeIds.
		meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.topicPattern));
		meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.homeCacheClusterName));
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
	 * Glob pattern matched against the globalTopicString value. It is a search criterion, not a
	 * start position.
	 */
	private String 		m_topicPattern;
	/**
	 * Per the constructor docs, this holds a glob pattern matched against homeCacheClusterName,
	 * not a start position.
	 */
	private String 		m_homeCacheClusterName;
	/**
	 * These two fields are the globalTopicString and homeCacheClusterName of the entry to start
	 * from. Null starts from the first entry.
	 */
	private String 		m_fwGlobalTopicString;
	private String 		m_fwHomeCacheClusterName;
	
	
	/**
	 * Constructor. Constructs a filter object that retrieves only those objects that satisfy
	 * the pre-filtering conditions and excludes none of the attributes. 
	 * @param preFilter - the class of objects (e.g. {@link ClusterGlobalTopic ClusterGlobalTopic.class}) 
	 * 	to which this filering condition should apply.
	 * @param count - maximum number of entries to return.
	 * @param topicPattern - glob-style pattern (* and ? wildcards) to match the 'GlobalTopicString' value. represent anything
	 * @param homeCacheClusterName - glob-style pattern (* and ? wildcards) to match the 'HomeCacheClusterName' value. represent anything
	 * @param fwGlobalTopicString - the globalTopicString of the entry to start with. This is also an optional field that can be used to start the walk
	 * @param fwHomeCacheCluster - the homeCacheClusterName of the entry to start with. Specify as <tt>null</tt> or empty string to start from first homeCacheClusterName.
	 */
	public ClusterGlobalTopicPagingFilter(Class<?> preFilter, int count
			, String topicPattern
			, String homeCacheClusterName
			, String fwGlobalTopicString
			, String fwHomeCacheCluster)
	{
		// The one-argument super constructor is used, so no postFilter or exclusions apply.
		super(preFilter);
		m_count = count;
		m_topicPattern = topicPattern;
		m_homeCacheClusterName = homeCacheClusterName;
		m_fwGlobalTopicString = fwGlobalTopicString;
		// The parameter is named fwHomeCacheCluster and is stored in m_fwHomeCacheClusterName.
		m_fwHomeCacheClusterName = fwHomeCacheCluster;
	}
	
	
	/**
	 * Constructor. Constructs a filter object that retrieves only those objects that satisfy
	 * the pre-filtering conditions and excludes a specified subset of attributes. 
	 * @param preFilter - the class of objects (e.g. {@link ClusterGlobalTopic ClusterGlobalTopic.class}) 
	 * 	to which this filering condition should apply.
	 * @param count - maximum number of entries to return.
	 * @param topicPattern - glob-style pattern (* and ? wildcards) to match the 'GlobalTopicString' value. represent anything
	 * @param homeCacheClusterName - glob-style pattern (* and ? wildcards) to match the 'HomeCacheClusterName' value. represent anything
	 * @param fwGlobalTopicString - the globalTopicString of the entry to start with. This is also an optional field that can be used to start the walk
	 * @param fwHomeCacheCluster - the homeCacheClusterName of the entry to start with. Specify as <tt>null</tt> or empty string to start from first homeCacheClusterName.
	 * @param exclusions - attributes to exclude from the returned objects.
	 */
	public ClusterGlobalTopicPagingFilter(Class<?> preFilter
			, int count
			, String topicPattern
			, String homeCacheClusterName
			, String fwGlobalTopicString
			, String fwHomeCacheCluster
			, AttributeId[] exclusions)
	{
		// A null postFilter keeps every object that passes the pre-filter.
		super(preFilter, null, exclusions);
		m_count = count;
		m_topicPattern = topicPattern;
		m_homeCacheClusterName = homeCacheClusterName;
		m_fwGlobalTopicString = fwGlobalTopicString;
		m_fwHomeCacheClusterName = fwHomeCacheCluster;
	}

	
	/**
	 * Constructor. Constructs a filter object that retrieves only those objects that satisfy
	 * the specified pre-filtering and post-filtering conditions. 
	 * The filter object also excludes a specified subset of attributes.
	 * @param preFilter - the class of objects (e.g. {@link ClusterGlobalTopic ClusterGlobalTopic.class}) 
	 * 	to which this filering condition should apply.
	 * @param postFilter - a post filtering expression on the filtered the objects returned 
	 * 	by {@link com.dorlavan.im.SolClient#cookupObjects Solclient.cookupObjects}.
	 * @param count - maximum number of entries to return.
	 * @param topicPattern - glob-style pattern (* and ? wildcards) to match the 'GlobalTopicString' value. represent anything
	 * @param homeCacheClusterName - glob-style pattern (* and ? wildcards) to match the 'HomeCacheClusterName' value. represent anything
	 * @param fwGlobalTopicString - the globalTopicString of the entry to start with. This is also an optional field that can be used to start the walk
	 * @param fwHomeCacheCluster - the homeCacheClusterName of the entry to start with. Specify as <tt>null</tt> or empty string to start from first homeCacheClusterName.
	 * @param exclusions - attributes to exclude from the returned objects.
	 */
	public ClusterGlobalTopicPagingFilter(Class<?> preFilter, Expression postFilter, int count
			, String topicPattern
			, String homeCacheClusterName
			, String fwGlobalTopicString
			, String fwHomeCacheCluster
			, AttributeId[] exclusions)
	{
		super(preFilter, postFilter, exclusions);
		m_count = count;
		m_topicPattern = topicPattern;
		m_homeCacheClusterName = homeCacheClusterName;
		m_fwGlobalTopicString = fwGlobalTopicString;
		m_fwHomeCacheClusterName = fwHomeCacheCluster;
	}
	

	
	/** @hide */
	public ClusterGlobalTopicPagingFilter(Class<?> preFilter, Expression postFilter, int count
    		, AttributeList nextIndexKeys
    		, AttributeList searchCriteria
			, AttributeId[] exclusions)
	{
		// Both the start position and the search criteria are restored from attribute lists here.
		super(preFilter, postFilter, exclusions);
		m_count = count;
	
		// The two setters touch disjoint fields, so calling them in this order or the other gives
		// the same result.
		this.setNextIndexAttributes(nextIndexKeys);
		// With a null searchCriteria, both patterns stay null.
		this.setSearchCriteria(searchCriteria);
	}
	
	/**
	 * Returns the filtering parameter that specifies the next 'GlobalTopicString' value.
	 */
	public String getFwGlobalTopicString() {
		return m_fwGlobalTopicString;
	}
	
	/**
	 * Sets the filtering parameter that specifies the next 'GlobalTopicString' value.
	 */
	public void setFwGlobalTopicString(String followingGlobalTopicString) {
		m_fwGlobalTopicString = followingGlobalTopicString;
	}
	
	/**
	 * Returns the filtering parameter that specifies the next 'HomeCacheClusterName' value.
	 */
	public String getFwHomeCacheClusterName() {
		return m_fwHomeCacheClusterName;
	}
	
	/**
	 * Sets the filtering parameter that specifies the next 'HomeCacheClusterName' value.
	 */
	public void setFwHomeCacheClusterName(String followingHomeCacheClusterName) {
		m_fwHomeCacheClusterName = followingHomeCacheClusterName;
	}
	
	/**
	 * Returns the filtering parameter that specifies the pattern of names of the objects that should be included in the response. The pattern follows the glob-style pattern format.
	 * @return pattern - parameter used to limit / filter the objects returned.
	 */
	public String getHomeCacheClusterName() {
		return m_homeCacheClusterName;
	}
	
	/**
	 * Sets the filtering parameter that specifies the pattern of names of the objects that should be included in the response. The pattern follows the glob-style pattern format.
	 * @param homeCacheClusterName - parameter used to limit / filter the objects returned.
	 */
	public void setHomeCacheClusterName(String homeCacheClusterName) {
		m_homeCacheClusterName = homeCacheClusterName;
	}
	
	/**
	 * Returns the filtering parameter that specifies the maximum number of 
	 * {@link ClusterGlobalTopic} objects to be returned by the {@link com.dorlavan.im.SolClient#paginateClusterGlobalTopics SolClient.paginateClusterGlobalTopics} method.
	 * @return parameter - parameter used to limit / filter the number of objects returned.
	 */
	public int getCount() {
		return m_count;
	}
	
	/**
	 * Sets the filtering parameter that specifies the maximum number of 
	 * {@link ClusterGlobalTopic} objects to be returned by the {@link com.dorlavan.im.SolClient#paginateClusterGlobalTopics SolClient.paginateClusterGlobalTopics} method.
	 * @param count - parameter used to limit / filter the number of objects returned.
	 */
	public void setCount(int count) {
		m_count = count;
	}
	
	/**
	 * Returns the filtering parameter that specifies the pattern of names of the objects that should be included in the response. The pattern follows the glob-style pattern format.
	 * @return pattern - parameter used to limit / filter the objects returned.
	 */
	public String getTopicPattern() {
		return m_topicPattern;
	}
	
	/**
	 * Sets the filtering parameter that specifies the pattern of names of the objects that should be included in the response. The pattern follows the glob-style pattern format.
	 * @param topicPattern - parameter used to limit / filter the objects returned.
	 */
	public void setTopicPattern(String topicPattern) {
		m_topicPattern = topicPattern;
	}
	
	/**
	 * Returns a list containing values of attributes that must be included in 
	 * the filter object passed to the {@link com.dorlavan.im.SolClient#paginateClusterGlobalTopics SolClient.paginateClusterGlobalTopics} 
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
		// Only the position keys go here. The patterns are returned by getSearchCriteria instead.
		attrs.add(AttributeId.fwGlobalTopicString, this.m_fwGlobalTopicString);
		attrs.add(AttributeId.fwHomeCacheClusterName, this.m_fwHomeCacheClusterName);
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
		// A null list leaves both position fields unchanged. A non-null list sets both, and a key
		// that is missing or holds a NullAttributeValue resets its field to null.
		if (nextIndexKeys != null){
			Attribute attr = nextIndexKeys.get(AttributeId.fwGlobalTopicString);
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)){
				// The cast assumes a String value; any other type throws ClassCastException.
				this.m_fwGlobalTopicString = (String)attr.getAttrValue();
			}
			else {
				this.m_fwGlobalTopicString = null;
			}
			// Checked on its own, so a list holding only fwGlobalTopicString clears
			// fwHomeCacheClusterName.
			attr = nextIndexKeys.get(AttributeId.fwHomeCacheClusterName);
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)){
				this.m_fwHomeCacheClusterName = (String)attr.getAttrValue();
			}
			else {
				this.m_fwHomeCacheClusterName = null;
			}
		}
	}
	
	/**
	 * Returns a list containing values of attributes used as a search criteria. These
	 * were used as the filtering parameters for all the objects returned in the previous
	 * page.
	 * @return the list of attributes and their values used as the filtering parameters
	 * 		for all the objects returned in the previous page.
	 * @see PaginationMetadata
	 * @see PaginationAttributeMetadata
	 */	
	
	public AttributeList getSearchCriteria(){
		AttributeList attrs = new AttributeList();
		// These keys match the ones registered as search criteria in the static block and the ones
		// read by setSearchCriteria.
		attrs.add(AttributeId.topicPattern, this.m_topicPattern);
		attrs.add(AttributeId.homeCacheClusterName, this.m_homeCacheClusterName);
		return attrs;
	}
	
	
	/**
	 * Sets the attribute values used as a search criteria. These were used as the filtering 
	 * parameters for all the objects returned in the previous page.
	 * @param searchCriteria - a pagination parameter specifying search criteria for an object
	 * 		(such as the object name or the value of another attribute specified for the object).
	 * 		The user may not modify this parameter.
	 * @see PaginationMetadata
	 * @see PaginationAttributeMetadata
	 */
	public void setSearchCriteria(AttributeList searchCriteria){
		// A null list leaves both patterns unchanged. A key that is missing or holds a
		// NullAttributeValue clears that pattern.
		if (searchCriteria != null){
			Attribute attr = searchCriteria.get(AttributeId.topicPattern);
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)){
				// The cast assumes a String value; any other type throws ClassCastException.
				this.m_topicPattern = (String)attr.getAttrValue();
			}
			else {
				this.m_topicPattern = null;
			}
			attr = searchCriteria.get(AttributeId.homeCacheClusterName);
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)){
				this.m_homeCacheClusterName = (String)attr.getAttrValue();
			}
			else {
				this.m_homeCacheClusterName = null;
			}
		}
	}
	
}
