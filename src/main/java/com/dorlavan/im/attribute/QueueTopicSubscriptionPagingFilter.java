/*
 * Holds a page request keyed by three resume indexes, a string name index plus long vpn id and
 * subscription indexes, with no search criteria. The static metadata registers only these three
 * ids as next-index attributes. For that reason getSearchCriteria returns null and
 * setSearchCriteria ignores its input. The AttributeList constructor fills the indexes through
 * setNextIndexAttributes, which reads the ids that getNextIndexAttributes writes.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class QueueTopicSubscriptionPagingFilter extends Filter implements Pagination {
	private int m_count;
	private String m_nameIndex;
	/**
	 * Both long indexes start at -1, so a null nextIndexKeys in the AttributeList constructor
	 * leaves them at -1. That is the same value used for a missing key.
	 */
	private long m_vpnIdIndex = -1;
	private long m_subscriptionIndex = -1;
	
	private static PaginationMetadata meta 
		= new PaginationMetadata(QueueTopicSubscriptionPagingFilter.class);

	static {
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.nameIndex));
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnIdIndex));
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.subscriptionIndex));
	}

	public static PaginationMetadata getMeatadata() {
		return meta;
	}

	public QueueTopicSubscriptionPagingFilter(Class<?> preFilter, int count, String nameIndex, long vpnIdIndex, long subscriptionIndex) {
		super(preFilter);
		m_count = count;
		m_nameIndex = nameIndex;
		m_vpnIdIndex = vpnIdIndex;
		m_subscriptionIndex = subscriptionIndex;
	}

	public QueueTopicSubscriptionPagingFilter(Class<?> preFilter, int count, String nameIndex, long vpnIdIndex, long subscriptionIndex, AttributeId[] exclusions) {
		super(preFilter, null, exclusions);
		m_count = count;
		m_nameIndex = nameIndex;
		m_vpnIdIndex = vpnIdIndex;
		m_subscriptionIndex = subscriptionIndex;
	}

	public QueueTopicSubscriptionPagingFilter(Class<?> preFilter, Expression postFilter, int count, String nameIndex, long vpnIdIndex, long subscriptionIndex, AttributeId[] exclusions) {
		super(preFilter, postFilter, exclusions);
		m_count = count;
		m_nameIndex = nameIndex;
		m_vpnIdIndex = vpnIdIndex;
		m_subscriptionIndex = subscriptionIndex;
	}

	/**
	 * searchCriteria has no effect, since setSearchCriteria is a no-op here.
	 */
	public QueueTopicSubscriptionPagingFilter(Class<?> preFilter, Expression postFilter, int count, AttributeList nextIndexKeys, AttributeList searchCriteria, AttributeId[] exclusions) {
		super(preFilter, postFilter, exclusions);
		m_count = count;
		setNextIndexAttributes(nextIndexKeys);
		setSearchCriteria(searchCriteria);
	}

	@Override
	public int getCount() {
		return m_count;
	}

	public long getSubscriptionIndex() {
		return m_subscriptionIndex;
	}

	@Override
	public void setCount(int count) {
		m_count = count;
	}

	public void setSubscriptionIndex(long subscriptionIndex) {
		m_subscriptionIndex = subscriptionIndex;
	}

	public String getNameIndex() {
		return m_nameIndex;
	}

	public void setNameIndex(String nameIndex) {
		m_nameIndex = nameIndex;
	}

	public long getVpnIdIndex() {
		return m_vpnIdIndex;
	}

	public void setVpnIdIndex(long vpnIdIndex) {
		m_vpnIdIndex = vpnIdIndex;
	}

	@Override
	public AttributeList getNextIndexAttributes() {
		AttributeList attrs = new AttributeList();
		attrs.add(AttributeId.nameIndex, m_nameIndex);
		// Both longs are boxed to Long, the type setNextIndexAttributes casts back to.
		attrs.add(AttributeId.vpnIdIndex, Long.valueOf(m_vpnIdIndex));
		attrs.add(AttributeId.subscriptionIndex, Long.valueOf(m_subscriptionIndex));
		return attrs;
	}
	
	@Override
	public void setNextIndexAttributes(AttributeList nextIndexKeys) {
		// A null list keeps every index. A non-null list rewrites all three, clearing missing or
		// NullAttributeValue entries to null or -1. For example, nameIndex="a", vpnIdIndex=3L and
		// no subscriptionIndex gives "a", 3 and -1.
		if (nextIndexKeys != null) {
			Attribute attr;
			attr = nextIndexKeys.get(AttributeId.nameIndex); 
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
				m_nameIndex = (String)attr.getAttrValue();
			else
				m_nameIndex = null;
			attr = nextIndexKeys.get(AttributeId.vpnIdIndex); 
			// The (Long) cast unboxes into the long field, so a value stored as Integer throws a
			// ClassCastException instead of widening.
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
				m_vpnIdIndex = (Long)attr.getAttrValue();
			else
				m_vpnIdIndex = -1;
			attr = nextIndexKeys.get(AttributeId.subscriptionIndex); 
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue))
				m_subscriptionIndex = (Long)attr.getAttrValue();
			else
				m_subscriptionIndex = -1;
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
}
