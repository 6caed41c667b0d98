/*
 * Paging filter for MQTT session lists. It carries a page size, a resume position made of a client
 * index and a VPN index, and client and VPN patterns that narrow the search. The static metadata
 * registers the two indexes as next-index attributes and the two patterns as search criteria. The
 * attribute get and set methods convert between the fields and an AttributeList using those same
 * ids.
 */
package com.dorlavan.im.attribute;

import com.dorlavan.im.objects.PaginationMetadata;
import com.dorlavan.im.request.Filter;

public final class MQTTSessionPagingFilter extends Filter implements Pagination {
  /**
   * Shared by every instance; filled once in the static block and returned by getMetadata.
   */
  private static PaginationMetadata meta = new PaginationMetadata(MQTTSessionPagingFilter.class);
  static {
    meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.clientIndex));
    meta.addNextIndexAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnIndex));
    meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.clientPattern));
    meta.addSearchCriteriaAttributeMetadata(new PaginationAttributeMetadata(AttributeId.vpnPattern));
  }
  public static PaginationMetadata getMetadata() { return meta; }
  
  /**
   * Page size, read and written through the Pagination interface.
   */
  private int    m_count;
  private String m_clientIndex;
  private String m_vpnIndex;
  private String m_clientPattern;
  private String m_vpnPattern;
  
  public MQTTSessionPagingFilter(Class<?> preFilter, 
                 int count, 
                 String clientIndex, 
                 String vpnIndex, 
                 String clientPattern, 
                 String vpnPattern) {
  	super(preFilter);
    m_count = count;
    m_clientIndex = clientIndex;
    m_vpnIndex = vpnIndex;
    m_clientPattern = clientPattern;
    m_vpnPattern = vpnPattern;
  }
        
  public int getCount() {
    return m_count;
  }
  public void setCount(int count) {
    m_count = count;
  }
  public String  getClientIndex() {
    return m_clientIndex;
  }
  public void setClientIndex(String clientIndex) {
    m_clientIndex = clientIndex;
  }
  public String  getVpnIndex() {
    return m_vpnIndex;
  }
  public void setVpnIndex(String vpnIndex) {
    m_vpnIndex = vpnIndex;
  }
  public String  getClientPattern() {
    return m_clientPattern;
  }
  public void setClientPattern(String clientPattern) {
    m_clientPattern = clientPattern;
  }
  public String  getVpnPattern() {
    return m_vpnPattern;
  }
  public void setVpnPattern(String vpnPattern) {
    m_vpnPattern = vpnPattern;
  }
  public AttributeList getNextIndexAttributes() {
    // Both fields are added as they are, even when they are null.
    AttributeList attrs = new AttributeList();
    attrs.add(AttributeId.clientIndex, m_clientIndex);
    attrs.add(AttributeId.vpnIndex, m_vpnIndex);
    return attrs;
  }
  public void setNextIndexAttributes(AttributeList nextIndexKeys) {
    // A null list leaves both indexes unchanged. A missing attribute or a NullAttributeValue
    // clears that index to null. Any other value is cast to String, so a value of another type
    // throws ClassCastException.
    if (nextIndexKeys != null) {
      Attribute attr = nextIndexKeys.get(AttributeId.clientIndex);
      if ((attr != null) && (!(attr.getAttrValue() instanceof NullAttributeValue))) {
        m_clientIndex = (String)attr.getAttrValue();
      } else {
        m_clientIndex = null;
      }
      attr = nextIndexKeys.get(AttributeId.vpnIndex);
      if ((attr != null) && (!(attr.getAttrValue() instanceof NullAttributeValue))) {
        m_vpnIndex = (String)attr.getAttrValue();
      } else {
        m_vpnIndex = null;
      }
    }
  }
  public AttributeList getSearchCriteria() {
    AttributeList attrs = new AttributeList();
    attrs.add(AttributeId.clientPattern, m_clientPattern);
    attrs.add(AttributeId.vpnPattern, m_vpnPattern);
    return attrs;
  }
  public void setSearchCriteria(AttributeList searchCriteria) {
    // Same rules as setNextIndexAttributes: a null list keeps both patterns, a missing or
    // null-valued attribute clears one pattern, and any other value is cast to String.
    if (searchCriteria != null) {
      Attribute attr = searchCriteria.get(AttributeId.clientPattern);
      if ((attr != null) && (!(attr.getAttrValue() instanceof NullAttributeValue))) {
        m_clientPattern = (String)attr.getAttrValue();
      } else {
        m_clientPattern = null;
      }
      attr = searchCriteria.get(AttributeId.vpnPattern);
      if ((attr != null) && (!(attr.getAttrValue() instanceof NullAttributeValue))) {
        m_vpnPattern = (String)attr.getAttrValue();
      } else {
        m_vpnPattern = null;
      }
    }
  }
}
