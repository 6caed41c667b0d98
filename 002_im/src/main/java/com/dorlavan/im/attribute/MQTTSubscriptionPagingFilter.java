package com.dorlavan.im.attribute;

import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class MQTTSubscriptionPagingFilter extends Filter implements Pagination {
  /**
   * The next-page position is the QoS plus the sequence number, listed in that order.
   */
  private static PaginationMetadata meta = new PaginationMetadata(MQTTSubscriptionPagingFilter.class);
  static {
    meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.mqttQos));
    meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.sequenceNumber));
  }
  public static PaginationMetadata getMetadata() { return meta; }
  
  private Long m_seqNum;
  private Integer m_qos;
  private int m_count;

  /**
   * seqNum and qos are boxed, so either may be null.
   */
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
  
}
