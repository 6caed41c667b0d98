/*
 * Holds a paged, ordered query: a count plus three search criteria strings, a sort key, a name
 * pattern and a vpn pattern, with no resume keys. The static metadata registers only these three
 * ids as search criteria. For that reason getNextIndexAttributes returns null and
 * setNextIndexAttributes ignores its input. The AttributeList constructor loads the strings
 * through setSearchCriteria, which reads the same ids that getSearchCriteria writes.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class NameMsgVpnOrderedResultFilter extends Filter implements Pagination {
	public static final String MESSAGES_SPOOLED = "msgsSpooled";
	/**
	 * Stored as given; no constructor or setter checks its range.
	 */
	private int m_count;
	private String m_sortBy;
	private String m_namePattern;
	private String m_vpnPattern;
	
	private static PaginationMetadata meta 
	    = new PaginationMetadata(NameMsgVpnOrderedResultFilter.class);

	static {
		meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.sortBy));
		meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.namePattern));
		meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnPattern));
	}

	public static PaginationMetadata getMeatadata() {
		return meta;
	}

	public NameMsgVpnOrderedResultFilter(Class<?> preFilter, int count, String sortBy, String namePattern, String vpnPattern) {
		super(preFilter);
		m_count = count;
		m_sortBy = sortBy;
		m_namePattern = namePattern;
		m_vpnPattern = vpnPattern;
	}

	public NameMsgVpnOrderedResultFilter(Class<?> preFilter, int count, String sortBy, String namePattern, String vpnPattern, AttributeId[] exclusions) {
		super(preFilter, null, exclusions);
		m_count = count;
		m_sortBy = sortBy;
		m_namePattern = namePattern;	
		m_vpnPattern = vpnPattern;
	}

	public NameMsgVpnOrderedResultFilter(Class<?> preFilter, Expression postFilter, int count, String sortBy, String namePattern, String vpnPattern, AttributeId[] exclusions) {
		super(preFilter, postFilter, exclusions);
		m_count = count;
		m_sortBy = sortBy;
		m_namePattern = namePattern;	
		m_vpnPattern = vpnPattern;
	}

	/**
	 * nextIndexKeys is ignored because setNextIndexAttributes does nothing here. With a null
	 * searchCriteria, all three strings stay null.
	 */
	public NameMsgVpnOrderedResultFilter(Class<?> preFilter, Expression postFilter, int count, AttributeList nextIndexKeys, AttributeList searchCriteria, AttributeId[] exclusions) {
		super(preFilter, postFilter, exclusions);
		m_count = count;
		setNextIndexAttributes(nextIndexKeys);
		setSearchCriteria(searchCriteria);
	}

	@Override
	public int getCount() {
		return m_count;
	}

	public String getSortBy() {
		return m_sortBy;
	}

	@Override
	public void setCount(int count) {
		m_count = count;
	}

	public void setSortBy(String nameIndex) {
		this.m_sortBy = nameIndex;
	}

	public String getNamePattern() {
		return m_namePattern;
	}

	public void setNamePattern(String namePattern) {
		m_namePattern = namePattern;
	}

	public String getVpnPattern() {
		return m_vpnPattern;
	}

	public void setVpnPattern(String vpnPattern) {
		m_vpnPattern = vpnPattern;
	}

	@Override
	public AttributeList getNextIndexAttributes() {
		return null;
	}
	
	@Override
	public void setNextIndexAttributes(AttributeList nextIndexKeys) {
		return;
	}

	@Override
	public AttributeList getSearchCriteria() {
		// Builds a new list from the current fields on each call, so later edits to the returned
		// list do not change this filter.
		AttributeList attrs = new AttributeList();
		attrs.add(AttributeId.sortBy, m_sortBy);
		attrs.add(AttributeId.namePattern, m_namePattern);
		attrs.add(AttributeId.vpnPattern, m_vpnPattern);
		return attrs;
	}

	@Override
	public void setSearchCriteria(AttributeList searchCriteria) {
		// A null list leaves the criteria unchanged. A non-null list rewrites all three fields: a
		// present non-null value is cast to String, and a missing key or NullAttributeValue clears
		// the field to null. For example, sortBy="msgsSpooled" with no namePattern or vpnPattern
		// gives m_sortBy "msgsSpooled" and null for both patterns.
		if (searchCriteria != null) {
			Attribute attr;
			attr = searchCriteria.get(AttributeId.sortBy); 
			// A value of any type other than String or NullAttributeValue fails this cast with a
			// ClassCastException.
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
				m_sortBy = (String)attr.getAttrValue();
			}
			else {
				m_sortBy = null;
			}
			attr = searchCriteria.get(AttributeId.namePattern); 
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
				m_namePattern = (String)attr.getAttrValue();
			}
			else {
				m_namePattern = null;
			}
			attr = searchCriteria.get(AttributeId.vpnPattern); 
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
				m_vpnPattern = (String)attr.getAttrValue();
			}
			else {
				m_vpnPattern = null;
			}
		}
	}
}
