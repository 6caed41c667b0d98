/*
 * Paging filter for MQTT subscription lists. It carries a page size and a resume position made of
 * a QoS value and a sequence number, and it has no search criteria. The static metadata registers
 * those two ids as next-index attributes, and the next-index methods move the position between the
 * fields and an AttributeList.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class MQTTSubscriptionPagingFilter extends Filter implements Pagination {
  /**
   * Shared by every instance; filled once in the static block and returned by getMetadata.
   */
  private static PaginationMetadata meta = new PaginationMetadata(MQTTSubscriptionPagingFilter.class);
  static {
    meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.mqttQos));
    meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.sequenceNumber));
  }
  public static PaginationMetadata getMetadata() { return meta; }
  
  /**
   * Boxed types allow null, which setNextIndexAttributes stores when an index is missing.
   */
  private Long m_seqNum;
  private Integer m_qos;
  private int m_count;

  public MQTTSubscriptionPagingFilter(Class<?> preFilter, int count, Long seqNum, Integer qos) {
  	super(preFilter);
    m_count = count;
    m_seqNum = seqNum;
    m_qos = qos;
  }
  public int getCount() {
    return m_count;
  }
  public void setCount(int count) {
    m_count = count;
  }
  public Long getSeqNum() {
    return m_seqNum;
  }
  public void setSeqNum(Long seqNum) {
    m_seqNum = seqNum;
  }
  public Integer getQos() {
    return m_qos;
  }
  public void setQos(Integer qos) {
    m_qos = qos;
  }
  public AttributeList getNextIndexAttributes() {
    AttributeList attrs = new AttributeList();
    attrs.add(AttributeId.mqttQos, m_qos);
    attrs.add(AttributeId.sequenceNumber, m_seqNum);
    return attrs;
  }
  public void setNextIndexAttributes(AttributeList nextIndexKeys) {
    // A null list leaves both indexes unchanged. A missing attribute or NullAttributeValue clears
    // that index to null.
    if (nextIndexKeys != null) {
      Attribute attr = nextIndexKeys.get(AttributeId.mqttQos);
      if ((attr != null) && (!(attr.getAttrValue() instanceof NullAttributeValue))) {
        // A value that is not an Integer throws ClassCastException here; the same holds below for
        // a sequence number that is not a Long.
        m_qos = (Integer)attr.getAttrValue();
      } else {
        m_qos = null;
      }
      attr = nextIndexKeys.get(AttributeId.sequenceNumber);
      if ((attr != null) && (!(attr.getAttrValue() instanceof NullAttributeValue))) {
        m_seqNum = (Long)attr.getAttrValue();
      } else {
        m_seqNum = null;
      }
    }
  }
  /**
   * This filter has no search criteria.
   */
  public AttributeList getSearchCriteria() {
    return null;
  }
  public void setSearchCriteria(AttributeList searchCriteria) {
    // Nothing to set: the filter has no search criteria.
  }
  
}
