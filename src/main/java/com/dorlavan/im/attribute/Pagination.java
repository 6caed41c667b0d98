package com.dorlavan.im.attribute;

/**
 * Interface for filters that implement paginated query results to iterate
 * over a large result set by "paging through" it, portion by portion.
 * <br>Overall responsibilities of a pagination filter are to:
 * <ul>
 * <li>Have a count that specifies the max number of items visited.</li>
 * <li>Have attributes that point to where the object iteration should start 
 * in the object list.</li> 
 * </ul>  
 */
public interface Pagination {
	/**
	 * Get the max number of items, starting at the next index attributes,
	 * that should be iterated.
	 * @return max number of items processed.
	 */
	public int      getCount();
	/**
	 * Sets the max number of items processed.
	 * @param count max number of items processed.
	 */
	public void     setCount(int count);
	/**
	 * Get the keys (attributes) that point to the next object in 
	 * the object list that should be iterated.
	 * @return AttributeList containing the key (index) values that specify
	 * the next object in the object list.
	 */
	public AttributeList  getNextIndexAttributes();
	/**
	 * Sets the values of the keys (attributes) that may be used to locate
	 * the next object in the object list.  This call may be ignored.
	 * @param nextIndexKeys AttributeList containing the key (index) values that specify
	 * the next object in the object list.
	 */
	public void     setNextIndexAttributes(AttributeList nextIndexKeys);
	/**
	 * Get a copy specifying the values of the attributes that may be used to
	 * select objects from the list.
	 * @return copy of the filter's search criteria attributes.
	 * note, if the filter has no non-key attributes, this value is null
	 */
	public AttributeList  getSearchCriteria();
	/**
	 * Set the attribute values that can be used to select objects
	 * from the object list. Values not in the criteria list may be 
	 * ignored or set to default values. Attributes with values that are 
	 * NullAttributeValue instances are set to null.
	 * @param searchCriteria list of values 
	 */
	public void     setSearchCriteria(AttributeList searchCriteria);
}
