package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

/**
 * An object of this class is used to filter a list of {@link ConfigSyncDbEntry} 
 * objects returned by the {@link com.dorlavan.im.SolClient#paginateConfigSyncDbEntries SolClient.paginateConfigSyncDbEntries} method.
 * A ConfigSyncDbEntry object is included in the returned list if it satisfies
 * the filtering conditions specified by the input filter object.
 * 
 * <p>An input filter with a <tt>null</tt> value for the <tt>postFilter</tt>
 * argument (or corresponding meta-data element) relaxes the filtering condition 
 * so that all ConfigSyncDbEntry objects satisfying the pre-filtering conditions are included
 * in the returned collection.
 * 
 * <p> Refer to the {@link com.dorlavan.im.SolClient#paginateConfigSyncDbEntries SolClient.paginateConfigSyncDbEntries} method for information on how the returned
 * <tt>ConfigSyncDbEntry</tt> collection is sorted based on the values of 
 * the attributes <tt>nameIndex</tt>, 
 * and <tt>typeIndex</tt>. 
 * 
 * @see ConfigSyncDbEntry
 * @see com.dorlavan.im.SolClient#paginateConfigSyncDbEntries
 * @see PaginationMetadata
 */
public final class ConfigSyncDbEntryPagingFilter extends Filter implements Pagination
{
	/**
	 * Shared static metadata for every instance of this class.
	 */
	private static PaginationMetadata meta = new PaginationMetadata(ConfigSyncDbEntryPagingFilter.class);
	static {
		// Next-index keys are registered type first, then name. getNextIndexAttributes adds them
		// in the same order.
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.typeIndex));		
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.nameIndex));		
		// setSearchCriteria reads these same two AttributeIds, typePattern and namePattern.
		meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.typePattern));
		meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.namePattern));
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
	 * Type and name of the entry to start with. Null starts from the first entry.
	 */
	private String 		m_typeIndex;
	private String 		m_nameIndex;
	/**
	 * Glob patterns for type and name. They restrict which entries are returned rather than where
	 * the walk starts.
	 */
	private String 		m_typePattern;
	private String 		m_namePattern;
	
	
	/**
	 * Constructor. Constructs a filter object that retrieves only those objects that satisfy
	 * the pre-filtering conditions and excludes none of the attributes. 
	 * @param preFilter - the class of objects (e.g. {@link ConfigSyncDbEntry ConfigSyncDbEntry.class}) 
	 * 	to which this filering condition should apply.
	 * @param count - maximum number of entries to return.
	 * @param typePattern - glob-style pattern (* and ? wildcards) to match any type of objects.  represent anything
	 * @param namePattern - glob-style pattern (* and ? wildcards) to match any objects name. represent anything
	 * @param typeIndex - the type field of the entry to start with.
	 * @param nameIndex - the name field of the entry to start with. This is also an optional field that can be used to start the walk
	 * at a name other than the first name. Specify as <tt>null</tt> or empty string to start from first name.
	 */
	public ConfigSyncDbEntryPagingFilter(Class<?> preFilter, int count
			, String typePattern
			, String namePattern
			, String typeIndex
			, String nameIndex)
	{
		// The one-argument super constructor is used, so no postFilter or exclusions apply.
		super(preFilter);
		m_count = count;
		m_typePattern = typePattern;
		m_namePattern = namePattern;	
		// The constructors take the patterns before the indexes. All four are String, so swapping
		// them still compiles.
		m_typeIndex = typeIndex;
		m_nameIndex = nameIndex;			
	}
	
	
	/**
	 * Constructor. Constructs a filter object that retrieves only those objects that satisfy
	 * the pre-filtering conditions and excludes a specified subset of attributes. 
	 * @param preFilter - the class of objects (e.g. {@link ConfigSyncDbEntry ConfigSyncDbEntry.class}) 
	 * 	to which this filering condition should apply.
	 * @param count - maximum number of entries to return.
	 * @param typePattern - glob-style pattern (* and ? wildcards) to match any type of objects. represent anything
	 * @param namePattern - glob-style pattern (* and ? wildcards) to match any objects name. represent anything
	 * @param typeIndex - the type field of the entry to start with. 
	 * @param nameIndex - the name field of the entry to start with. This is also an optional field that can be used to start the walk
	 * @param exclusions - attributes to exclude from the returned objects.
	 */
	public ConfigSyncDbEntryPagingFilter(Class<?> preFilter
			, int count
			, String typePattern
			, String namePattern
			, String typeIndex
			, String nameIndex
			, AttributeId[] exclusions)
	{
		// A null postFilter keeps every object that passes the pre-filter.
		super(preFilter, null, exclusions);
		m_count = count;
		m_typePattern = typePattern;
		m_namePattern = namePattern;	
		m_typeIndex = typeIndex;
		m_nameIndex = nameIndex;
		
	}

	
	/**
	 * Constructor. Constructs a filter object that retrieves only those objects that satisfy
	 * the specified pre-filtering and post-filtering conditions. 
	 * The filter object also excludes a specified subset of attributes.
	 * @param preFilter - the class of objects (e.g. {@link ConfigSyncDbEntry ConfigSyncDbEntry.class}) 
	 * 	to which this filering condition should apply.
	 * @param postFilter - a post filtering expression on the filtered the objects returned 
	 * 	by {@link com.dorlavan.im.SolClient#cookupObjects Solclient.cookupObjects}.
	 * @param count - maximum number of entries to return.
	 * @param typePattern - glob-style pattern (* and ? wildcards) to match any type of objects. represent anything
	 * @param namePattern - glob-style pattern (* and ? wildcards) to match any objects name. represent anything
	 * @param typeIndex - the type field of the entry to start with.
	 * @param nameIndex - the name field of the entry to start with. This is also an optional field that can be used to start the walk
	 * @param exclusions - attributes to exclude from the returned objects.
	 */
	public ConfigSyncDbEntryPagingFilter(Class<?> preFilter, Expression postFilter, int count
			, String typePattern
			, String namePattern
			, String typeIndex
			, String nameIndex
			, AttributeId[] exclusions)
	{
		super(preFilter, postFilter, exclusions);
		m_count = count;
		m_typePattern = typePattern;
		m_namePattern = namePattern;	
		m_typeIndex = typeIndex;
		m_nameIndex = nameIndex;
	}
	

	
	/** @hide */
	public ConfigSyncDbEntryPagingFilter(Class<?> preFilter, Expression postFilter, int count
    		, AttributeList nextIndexKeys
    		, AttributeList searchCriteria
			, AttributeId[] exclusions)
	{
		// Rebuilds the filter from pagination attribute lists instead of plain arguments.
		super(preFilter, postFilter, exclusions);
		m_count = count;
	
		// With a null nextIndexKeys, both index fields stay null and the walk starts at the
		// beginning.
		this.setNextIndexAttributes(nextIndexKeys);
		// With a null searchCriteria, both patterns stay null.
		this.setSearchCriteria(searchCriteria);
	}
	
	/**
	 * Returns the filtering parameter that specifies the maximum number of 
	 * {@link ConfigSyncDbEntry} objects to be returned by the {@link com.dorlavan.im.SolClient#paginateConfigSyncDbEntries SolClient.paginateConfigSyncDbEntries} method.
	 * @return parameter - parameter used to limit / filter the number of objects returned.
	 */
	public int getCount() {
		return m_count;
	}
	
	/**
	 * Returns the first 'type' field that should be included in the response.
	 */
	public String getTypeIndex() {
		return m_typeIndex;
	}
	
	/**
	 * Returns the first 'name' field that should be included in the response.  
	 */
	public String getNameIndex() {
		return m_nameIndex;
	}
	
	/**
	 * Sets the filtering parameter that specifies the maximum number of 
	 * {@link ConfigSyncDbEntry} objects to be returned by the {@link com.dorlavan.im.SolClient#paginateConfigSyncDbEntries SolClient.paginateConfigSyncDbEntries} method.
	 * @param count - parameter used to limit / filter the number of objects returned.
	 */
	public void setCount(int count) {
		m_count = count;
	}
	
	/**
	 * Sets the first 'type' field that should be included in the response.  
	 */
	public void setTypeIndex(String typeIndex) {
		m_typeIndex = typeIndex;
	}
	
	/**
	 * Sets the first 'name' field that should be included in the response.  
	 */
	public void setNameIndex(String nameIndex) {
		m_nameIndex = nameIndex;
	}
	
	/**
	 * Returns a list containing values of attributes that must be included in 
	 * the filter object passed to the {@link com.dorlavan.im.SolClient#paginateConfigSyncDbEntries SolClient.paginateConfigSyncDbEntries} 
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
		// Added in the same order the static block registers them, type before name.
		attrs.add(AttributeId.typeIndex, this.m_typeIndex);
		attrs.add(AttributeId.nameIndex, this.m_nameIndex);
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
		// A null list leaves both indexes unchanged. A non-null list sets both, and a key that is
		// missing or holds a NullAttributeValue resets its field to null.
		if (nextIndexKeys != null){
			Attribute attr = nextIndexKeys.get(AttributeId.typeIndex);
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)){
				// The cast assumes a String value; any other type throws ClassCastException.
				this.m_typeIndex = (String)attr.getAttrValue();
			}
			else {
				this.m_typeIndex = null;
			}
			// Checked on its own, so a list holding only typeIndex clears nameIndex.
			attr = nextIndexKeys.get(AttributeId.nameIndex);
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)){
				this.m_nameIndex = (String)attr.getAttrValue();
			}
			else {
				this.m_nameIndex = null;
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
		attrs.add(AttributeId.typePattern, this.m_typePattern);
		attrs.add(AttributeId.namePattern, this.m_namePattern);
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
			Attribute attr = searchCriteria.get(AttributeId.typePattern);
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)){
				// The cast assumes a String value; any other type throws ClassCastException.
				this.m_typePattern = (String)attr.getAttrValue();
			}
			else {
				this.m_typePattern = null;
			}
			attr = searchCriteria.get(AttributeId.namePattern);
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)){
				this.m_namePattern = (String)attr.getAttrValue();
			}
			else {
				this.m_namePattern = null;
			}
		}
	}

	public String getTypePattern() {
		return m_typePattern;
	}

	public void setTypePattern(String typePattern) {
		m_typePattern = typePattern;
	}

	public String getNamePattern() {
		return m_namePattern;
	}

	public void setNamePattern(String namePattern) {
		m_namePattern = namePattern;
	}
	
}
