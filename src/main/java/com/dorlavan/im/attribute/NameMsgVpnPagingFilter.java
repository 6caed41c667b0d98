/*
 * Holds a paged query that combines resume keys with search criteria. It keeps a count, a string
 * name index and a long vpn id index to continue from, plus name and vpn pattern strings to select
 * with. The static metadata registers the two index ids as next-index attributes and the two
 * pattern ids as search criteria. The getter and setter pair for each AttributeList follows the
 * same split. The AttributeList constructor fills the indexes first and then the patterns.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class NameMsgVpnPagingFilter extends Filter implements Pagination {
	private int m_count;
	private String m_nameIndex;
	/**
	 * Starts at -1, so an instance built from a null nextIndexKeys list reads -1. That is the same
	 * value setNextIndexAttributes writes for a missing key.
	 */
	private long m_vpnIdIndex = -1;
	private String m_namePattern;
	private String m_vpnPattern;
	
	private static PaginationMetadata meta 
		= new PaginationMetadata(NameMsgVpnPagingFilter.class);

	static {
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.nameIndex));
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnIdIndex));
		meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.namePattern));
		meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnPattern));
	}

	public static PaginationMetadata getMeatadata() {
		return meta;
	}

	public NameMsgVpnPagingFilter(Class<?> preFilter, int count, String nameIndex, long vpnIdIndex, String namePattern, String vpnPattern) {
		super(preFilter);
		m_count = count;
		m_nameIndex = nameIndex;
		m_vpnIdIndex = vpnIdIndex;
		m_namePattern = namePattern;
		m_vpnPattern = vpnPattern;
	}

	public NameMsgVpnPagingFilter(Class<?> preFilter, int count, String nameIndex, long vpnIdIndex, String namePattern, String vpnPattern, AttributeId[] exclusions) {
		super(preFilter, null, exclusions);
		m_count = count;
		m_nameIndex = nameIndex;
		m_vpnIdIndex = vpnIdIndex;
		m_namePattern = namePattern;
		m_vpnPattern = vpnPattern;
	}

	public NameMsgVpnPagingFilter(Class<?> preFilter, Expression postFilter, int count, String nameIndex, long vpnIdIndex, String namePattern, String vpnPattern, AttributeId[] exclusions) {
		super(preFilter, postFilter, exclusions);
		m_count = count;
		m_nameIndex = nameIndex;
		m_vpnIdIndex = vpnIdIndex;
		m_namePattern = namePattern;
		m_vpnPattern = vpnPattern;
	}

	public NameMsgVpnPagingFilter(Class<?> preFilter, Expression postFilter, int count, AttributeList nextIndexKeys, AttributeList searchCriteria, AttributeId[] exclusions) {
		super(preFilter, postFilter, exclusions);
		m_count = count;
		setNextIndexAttributes(nextIndexKeys);
		setSearchCriteria(searchCriteria);
	}

	@Override
	public int getCount() {
		return m_count;
	}

	public String getNameIndex() {
		return m_nameIndex;
	}

	public long getVpnIdIndex() {
		return m_vpnIdIndex;
	}

	@Override
	public void setCount(int count) {
		m_count = count;
	}

	public void setNameIndex(String nameIndex) {
		m_nameIndex = nameIndex;
	}

	public void setVpnIdIndex(long vpnIdIndex) {
		m_vpnIdIndex = vpnIdIndex;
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
		AttributeList attrs = new AttributeList();
		attrs.add(AttributeId.nameIndex, m_nameIndex);
		// Boxed to Long because setNextIndexAttributes casts the stored value to Long. An Integer
		// stored under this id would fail that cast.
		attrs.add(AttributeId.vpnIdIndex, Long.valueOf(m_vpnIdIndex));
		return attrs;
	}
	
	@Override
	public void setNextIndexAttributes(AttributeList nextIndexKeys) {
		if (nextIndexKeys != null) {
			Attribute attr;
			attr = nextIndexKeys.get(AttributeId.nameIndex); 
			// A present, non-null value is cast to String; a missing key or NullAttributeValue
			// clears the field. For example, nameIndex="q1" with vpnIdIndex=NullAttributeValue
			// gives "q1" and -1.
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
				m_nameIndex = (String) attr.getAttrValue();
			else
				m_nameIndex = null;
			// The (Long) cast unboxes into the primitive field, so the stored value must be a
			// Long, not an Integer or another Number.
			attr = nextIndexKeys.get(AttributeId.vpnIdIndex); 
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
				m_vpnIdIndex = (Long) attr.getAttrValue();
			else
				m_vpnIdIndex = -1;
		}
	}

	@Override
	public AttributeList getSearchCriteria() {
		AttributeList attrs = new AttributeList();
		attrs.add(AttributeId.namePattern, m_namePattern);
		attrs.add(AttributeId.vpnPattern, m_vpnPattern);
		return attrs;
	}

	@Override
	public void setSearchCriteria(AttributeList searchCriteria) {
		// Follows the same pattern as the index keys: a null list changes nothing, and otherwise
		// each missing or NullAttributeValue pattern becomes null.
		if (searchCriteria != null) {
			Attribute attr;
			attr = searchCriteria.get(AttributeId.namePattern); 
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
				m_namePattern = (String) attr.getAttrValue();
			else
				m_namePattern = null;
			attr = searchCriteria.get(AttributeId.vpnPattern); 
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
				m_vpnPattern = (String) attr.getAttrValue();
			else
				m_vpnPattern = null;
		}
	}
}
