/*
 * Holds the paging state for a listing of XA transactions: a count, seven position values that
 * mark where the next page starts, and three search patterns. The static block registers the
 * attribute ids for these fields in one PaginationMetadata object that all instances share.
 * getNextIndexAttributes and setNextIndexAttributes move the position values out to an
 * AttributeList and back in. getSearchCriteria and setSearchCriteria do the same for the patterns.
 * A long position of -1 and a null xidIndex or pattern both mean that no value is set.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class XATransactionPagingFilter extends Filter implements Pagination {
	/**
	 * Shared by every instance and filled once, when the class loads. getMeatadata hands out this
	 * same object, so changes made through it are seen by every caller.
	 */
	private static PaginationMetadata meta = new PaginationMetadata(XATransactionPagingFilter.class);
	
	public static PaginationMetadata getMeatadata() {
		return meta;
	}
	
	static {
		// This block runs after meta is assigned only because it comes later in the source, as
		// static initializers run in textual order; moving it above the field would make meta null
		// here.
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.xidIndex));
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.xidNumberIndex));
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnIdIndex));
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.markerIndex));
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.seqnoIndex));
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.lastseqnoIndex));
		// The index ids are registered in the same order that getNextIndexAttributes adds them, so
		// the metadata and the exported list line up.
		meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.messageCounter));
		
		// The search ids follow the same order that getSearchCriteria uses.
		meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.xidPattern));
		meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnPattern));
		meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.txStatePattern));
	}

	/**
	 * Stored and returned exactly as given; nothing in this class checks its range.
	 */
	private int m_count;
	private String m_xidIndex;
	/**
	 * -1 is the "no position" value, the same one getLongIndex returns for an absent entry.
	 */
	private long m_xidNumberIndex = -1;
	private long m_vpnIdIndex = -1;
	private long m_markerIndex = -1;
	private long m_seqnoIndex = -1;
	private long m_lastseqnoIndex = -1;
	private long m_messageCounter = -1;
	
	private String m_xidPattern;
	private String m_vpnPattern;
	private String m_txStatePattern;
	
	/**
	 * The parameters come in a different order from the fields: markerIndex comes before xidIndex
	 * and vpnIdIndex comes after messageCounter. Positional callers must follow this list.
	 * preFilter is passed straight to Filter.
	 */
	public XATransactionPagingFilter(Class<?> preFilter, int count,
			long markerIndex, String xidIndex, long xidNumberIndex,long seqnoIndex, long lastseqnoIndex, long messageCounter,long vpnIdIndex, String xidPattern, String vpnPattern, String txStatePattern) {
		super(preFilter);
		this.m_count = count;
		this.m_markerIndex = markerIndex;
		this.m_xidIndex = xidIndex;
		this.m_xidNumberIndex = xidNumberIndex;
		this.m_seqnoIndex = seqnoIndex;
		this.m_lastseqnoIndex = lastseqnoIndex;
		this.m_messageCounter = messageCounter;
		this.m_vpnIdIndex = vpnIdIndex;
		this.m_xidPattern = xidPattern;
		this.m_vpnPattern = vpnPattern;
		this.m_txStatePattern = txStatePattern;
	}
	public int getCount() {
		return m_count;
	}
	public String getXidIndex() {
		return m_xidIndex;
	}
	public long getVpnIdIndex(){
		return m_vpnIdIndex;
	}
	public void setCount(int count) {
		this.m_count = count;
	}
	public void setXidIndex(String xidIndex) {
		this.m_xidIndex = xidIndex;
	}
	public void setVpnIdIndex(long vpnIdIndex) {
		this.m_vpnIdIndex = vpnIdIndex;
	}
	
	public String getXidPattern() {
		return m_xidPattern;
	}
	public void setXidPattern(String xidPattern) {
		this.m_xidPattern = xidPattern;
	}
	public String getVpnPattern() {
		return m_vpnPattern;
	}
	public void setVpnPattern(String vpnPattern) {
		this.m_vpnPattern = vpnPattern;
	}
	public String getTxStatePattern() {
		return m_txStatePattern;
	}
	public void setTxStatePattern(String txStatePattern) {
		this.m_txStatePattern = txStatePattern;
	}
	public long getMarkerIndex() {
		return m_markerIndex;
	}
	public void setMarkerIndex(long markerIndex) {
		this.m_markerIndex = markerIndex;
	}
	
	public long getXidNumberIndex() {
		return m_xidNumberIndex;
	}
	/**
	 * Despite the parameter name, this sets the numeric m_xidNumberIndex, not the String
	 * m_xidIndex.
	 */
	public void setXidNumberIndex(long xidIndex) {
		this.m_xidNumberIndex = xidIndex;
	}
	public long getSeqnoIndex() {
		return m_seqnoIndex;
	}
	public void setSeqnoIndex(long seqnoIndex) {
		this.m_seqnoIndex = seqnoIndex;
	}
	public long getLastseqnoIndex() {
		return m_lastseqnoIndex;
	}
	public void setLastseqnoIndex(long lastseqnoIndex) {
		this.m_lastseqnoIndex = lastseqnoIndex;
	}
	
	public long getMessageCounter() {
		return m_messageCounter;
	}
	public void setMessageCounter(long messageCounter) {
		this.m_messageCounter = messageCounter;
	}

	/**
	 * Returns a new list built from the current index fields; xidIndex is added even when null,
	 * and a long index is added as -1 before any position is known.
	 */
	public AttributeList getNextIndexAttributes() {
		AttributeList attrs = new AttributeList();
		attrs.add(AttributeId.xidIndex, m_xidIndex);
		attrs.add(AttributeId.xidNumberIndex, m_xidNumberIndex);
		attrs.add(AttributeId.vpnIdIndex, m_vpnIdIndex);
		attrs.add(AttributeId.markerIndex, m_markerIndex);
		attrs.add(AttributeId.seqnoIndex, m_seqnoIndex);
		attrs.add(AttributeId.lastseqnoIndex, m_lastseqnoIndex);
		attrs.add(AttributeId.messageCounter, m_messageCounter);
		return attrs;
	}

	/**
	 * A null list changes nothing. A missing entry or a NullAttributeValue sets xidIndex to null
	 * and a long index to -1. A present xidIndex must be a String and a long index a Long, or the
	 * cast throws ClassCastException.
	 */
	public void setNextIndexAttributes(AttributeList nextIndexKeys) {
		if (nextIndexKeys != null) {
			Attribute attr = nextIndexKeys.get(AttributeId.xidIndex);
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
				m_xidIndex = (String)attr.getAttrValue();
			} else {
				m_xidIndex = null;
			}
			// Each long index is read on its own, so a list that carries only some keys resets the
			// rest. For example, a list holding xidIndex "a" and seqnoIndex 42 leaves m_xidIndex
			// "a" and m_seqnoIndex 42, and sets the other five longs to -1.
			m_xidNumberIndex = getLongIndex(nextIndexKeys, AttributeId.xidNumberIndex);
			m_vpnIdIndex = getLongIndex(nextIndexKeys, AttributeId.vpnIdIndex);
			m_markerIndex = getLongIndex(nextIndexKeys, AttributeId.markerIndex);
			m_seqnoIndex = getLongIndex(nextIndexKeys, AttributeId.seqnoIndex);
			m_lastseqnoIndex = getLongIndex(nextIndexKeys, AttributeId.lastseqnoIndex);
			m_messageCounter = getLongIndex(nextIndexKeys, AttributeId.messageCounter);
		}
	}

	/**
	 * The value of a long index in the list, or -1 when it is missing or NullAttributeValue.
	 */
	private static long getLongIndex(AttributeList nextIndexKeys, AttributeId attrId) {
		Attribute attr = nextIndexKeys.get(attrId);
		if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
			// The value must be a boxed Long; an Integer stored under the same id fails this cast.
			return ((Long)attr.getAttrValue()).longValue();
		}
		return -1;
	}

	/**
	 * Builds a new list on each call. A null pattern is added as it is, in the same way
	 * getNextIndexAttributes adds a null xidIndex.
	 */
	public AttributeList getSearchCriteria() {
		AttributeList attrs = new AttributeList();
		attrs.add(AttributeId.xidPattern, m_xidPattern);
		attrs.add(AttributeId.vpnPattern, m_vpnPattern);
		attrs.add(AttributeId.txStatePattern, m_txStatePattern);
		return attrs;
	}

	/**
	 * Follows the same rules as setNextIndexAttributes. A null list keeps every pattern as it was.
	 * A missing entry or a NullAttributeValue clears the pattern to null. A value that is not a
	 * String throws ClassCastException.
	 */
	public void setSearchCriteria(AttributeList searchCriteria) {
		if (searchCriteria != null) {
			Attribute attr = searchCriteria.get(AttributeId.xidPattern);
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
				m_xidPattern = (String)attr.getAttrValue();
			} else {
				m_xidPattern = null;
			}
			attr = searchCriteria.get(AttributeId.vpnPattern);
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
				m_vpnPattern = (String)attr.getAttrValue();
			} else {
				m_vpnPattern = null;
			}
			attr = searchCriteria.get(AttributeId.txStatePattern);
			if (attr != null && !(attr.getAttrValue() instanceof NullAttributeValue)) {
				m_txStatePattern = (String)attr.getAttrValue();
			} else {
				m_txStatePattern = null;
			}
		}
	}

}
