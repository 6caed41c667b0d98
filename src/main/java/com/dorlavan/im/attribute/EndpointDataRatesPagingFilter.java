/*
 * Holds one page request over rates data: a count plus three resume keys, an int type index and
 * two string indexes, that the Pagination methods write to and read from an AttributeList. The
 * static metadata registers exactly these three ids as next-index attributes and no search
 * criteria. This matches getSearchCriteria returning null and setSearchCriteria ignoring its
 * input. The AttributeList constructor loads the keys through setNextIndexAttributes, which reads
 * the same ids that getNextIndexAttributes writes.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class EndpointDataRatesPagingFilter extends Filter implements Pagination {
	/**
	 * Maximum number of items to visit, stored as given; no constructor or setter checks its
	 * range.
	 */
	private int m_count;
	/**
	 * Set to -1 by setNextIndexAttributes when the key is absent or holds NullAttributeValue. It
	 * stays 0 when the AttributeList constructor gets a null list, since int fields start at zero.
	 */
	private int m_ratesTypeIndex;
	private String m_ratesNameIndex;
	private String m_ratesRatesIndex;
	
	private static PaginationMetadata meta 
		= new PaginationMetadata(EndpointDataRatesPagingFilter.class);

	static {
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.ratesTypeIndex));
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.ratesNameIndex));
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.ratesRatesIndex));
	}

	public static PaginationMetadata getMeatadata() {
		return meta;
	}

	public EndpointDataRatesPagingFilter(Class<?> preFilter, int count, int ratesTypeIndex, String ratesNameIndex, String ratesRatesIndex) {
		super(preFilter);
		m_count = count;
		m_ratesTypeIndex = ratesTypeIndex;
		m_ratesNameIndex = ratesNameIndex;
		m_ratesRatesIndex = ratesRatesIndex;
	}

	public EndpointDataRatesPagingFilter(Class<?> preFilter, int count, int ratesTypeIndex, String ratesNameIndex, String ratesRatesIndex, AttributeId[] exclusions) {
		super(preFilter, null, exclusions);
		m_count = count;
		m_ratesTypeIndex = ratesTypeIndex;
		m_ratesNameIndex = ratesNameIndex;
		m_ratesRatesIndex = ratesRatesIndex;
	}

	public EndpointDataRatesPagingFilter(Class<?> preFilter, Expression postFilter, int count, int ratesTypeIndex, String ratesNameIndex, String ratesRatesIndex, AttributeId[] exclusions) {
		super(preFilter, postFilter, exclusions);
		m_count = count;
		m_ratesTypeIndex = ratesTypeIndex;
		m_ratesNameIndex = ratesNameIndex;
		m_ratesRatesIndex = ratesRatesIndex;
	}

	/**
	 * searchCriteria has no effect because setSearchCriteria is a no-op here. With a null
	 * nextIndexKeys, all three keys keep their Java defaults (0, null, null).
	 */
	public EndpointDataRatesPagingFilter(Class<?> preFilter, Expression postFilter, int count, AttributeList nextIndexKeys, AttributeList searchCriteria, AttributeId[] exclusions) {
		super(preFilter, postFilter, exclusions);
		m_count = count;
		setNextIndexAttributes(nextIndexKeys);
		setSearchCriteria(searchCriteria);
	}

	@Override
	public int getCount() {
		return m_count;
	}

	@Override
	public void setCount(int count) {
		m_count = count;
	}

	@Override
	public AttributeList getNextIndexAttributes() {
		AttributeList attrs = new AttributeList();
		// The int is boxed to Integer, the type setNextIndexAttributes casts back to, so this key
		// can be read back without a ClassCastException.
		attrs.add(AttributeId.ratesTypeIndex, Integer.valueOf(m_ratesTypeIndex));
		attrs.add(AttributeId.ratesNameIndex, m_ratesNameIndex);
		attrs.add(AttributeId.ratesRatesIndex, m_ratesRatesIndex);
		return attrs;
	}
	
	@Override
	public void setNextIndexAttributes(AttributeList nextIndexKeys) {
		if (nextIndexKeys != null) {
			Attribute attr;
			attr = nextIndexKeys.get(AttributeId.ratesTypeIndex); 
			// Each key is handled the same way: a present, non-null value is cast to the field's
			// type (Integer here, String below), and anything else clears the field to -1 or null.
			// For example, a list with ratesTypeIndex=5, ratesNameIndex=NullAttributeValue and no
			// ratesRatesIndex yields 5, null, null.
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
				m_ratesTypeIndex = (Integer) attr.getAttrValue();
			else
				m_ratesTypeIndex = -1;
			attr = nextIndexKeys.get(AttributeId.ratesNameIndex); 
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
				m_ratesNameIndex = (String) attr.getAttrValue();
			else
				m_ratesNameIndex = null;
			attr = nextIndexKeys.get(AttributeId.ratesRatesIndex); 
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
				m_ratesRatesIndex = (String) attr.getAttrValue();
			else
				m_ratesRatesIndex = null;
		}
	}

	@Override
	public AttributeList getSearchCriteria() {
		return null;
	}

	@Override
	public void setSearchCriteria(AttributeList searchCriteria) {
		return;
	}

	public int getRatesTypeIndex() {
		return m_ratesTypeIndex;
	}

	public void setRatesTypeIndex(int ratesTypeIndex) {
		m_ratesTypeIndex = ratesTypeIndex;
	}

	public String getRatesNameIndex() {
		return m_ratesNameIndex;
	}

	public void setRatesNameIndex(String ratesNameIndex) {
		m_ratesNameIndex = ratesNameIndex;
	}

	public String getRatesRatesIndex() {
		return m_ratesRatesIndex;
	}

	public void setRatesRatesIndex(String ratesRatesIndex) {
		m_ratesRatesIndex = ratesRatesIndex;
	}
}
