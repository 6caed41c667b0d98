/*
 * Reads the HTTP POST statistics of one REST consumer over SEMP and returns them as a managed
 * object's attributes. The static metadata lists the counter attributes. getObject works out the
 * consumer, delivery-point and VPN names from the requested name and its ancestors, then sends a
 * show request for that consumer's stats. It copies the first stats entry of the reply into an
 * attribute list and adds one details entry to the caller's result list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class RestConsumerCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {
  /**
   * Built once when the class loads and shared by every instance; getMetadata returns this same
   * object.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();

  private static ManagedObjectMetadata InitializeMeta() {
    ManagedObjectMetadata meta = new ManagedObjectMetadata();
    
    // The identifier attribute is registered with different arguments from the counters below,
    // which all pass 2; getObject fills only the counters, not this id.
    meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
    meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSent, 2));
    meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSentOutstanding, 2));
    meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSentConnectionClosed, 2));
    meta.add(newAttributeMetadata(AttributeId.httpPostReqMsgsSentTimeout, 2));
    meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvd, 2));
    meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvdSuccessful, 2));
    meta.add(newAttributeMetadata(AttributeId.httpPostRespMsgsRecvdError, 2));
    meta.add(newAttributeMetadata(AttributeId.httpPostReqBytesSent, 2));
    meta.add(newAttributeMetadata(AttributeId.httpPostRespBytesRecvd, 2));
    
    return meta;
  }
  
  public RestConsumerCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
    super(protocolAdapter);
  }
  
  @Override
  public ManagedObjectMetadata getMetadata() {
    return Meta;
  }
  
  @Override
  protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    // The requested name is checked against the binding before it is taken apart by the parent
    // walks below.
    validateDefaultDN(request.getManagedObjectInstance(), nb);
    
    DistinguishedName dn = request.getManagedObjectInstance();
    // The requested name sits one level under the consumer, so its parent's RDN value is the
    // consumer name; for example, a parent with RDN value c1 gives consumerName c1.
    DistinguishedName consumerDn = dn.getParent();
    String consumerName = (String) consumerDn.getRDNValue();

    // The consumer's parent is the delivery point, but its name and VPN are not read from RDN
    // values here; they are recovered by reversing that DN through the name binding registered for
    // it.
    DistinguishedName rdpDn = consumerDn.getParent();
    NameBinding rpdDnNb = IMManager.onlyInstance.getNameBinding( rdpDn );
    AttributeList dnAttrList = rpdDnNb.reverseDN(rdpDn);
    String rdpName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
    // The msgVpn attribute holds the VPN's own distinguished name, and that name's RDN value is
    // the VPN name sent in the request.
    DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
    String vpnName = (String) vpnDn.getRDNValue();
    
    // Builds a show message-vpn request naming the VPN, consumer and delivery point and asking for
    // stats; each later call adds to the MessageVpn element that the first chain created.
    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
    document.getRpc().getShow().getMessageVpn().addNewRest();
    document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
    document.getRpc().getShow().getMessageVpn().setRestConsumerName(consumerName);
    document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
    document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);    
    document.getRpc().getShow().getMessageVpn().addNewStats();

    SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document) );        
    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    // A reply with no stats entries is reported as a missing instance instead of as an object with
    // empty attributes.
    if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfStatsInfoArray() == 0) {
      throw new NoSuchObjectInstanceException("RestConsumerCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
    }
    
    AttributeList attrList = new AttributeList();
    // Only the first stats entry is read, even if the reply holds more than one.
    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.StatsInfo statsInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getStatsInfoArray(0);
    // Each counter is converted with longValue and boxed as a Long, to match the counter
    // attributes declared in Meta.
    attrList.add(AttributeId.httpPostReqMsgsSent, Long.valueOf(statsInfo.getHttpPostRequestMessagesSent().longValue()));
    attrList.add(AttributeId.httpPostReqMsgsSentOutstanding, Long.valueOf(statsInfo.getHttpPostRequestMessagesSentOutstanding().longValue()));
    attrList.add(AttributeId.httpPostReqMsgsSentConnectionClosed, Long.valueOf(statsInfo.getHttpPostRequestMessagesSentConnectionClosed().longValue()));
    attrList.add(AttributeId.httpPostReqMsgsSentTimeout, Long.valueOf(statsInfo.getHttpPostRequestMessagesSentTimedOut().longValue()));
    attrList.add(AttributeId.httpPostRespMsgsRecvd, Long.valueOf(statsInfo.getHttpPostResponseMessagesReceived().longValue()));
    attrList.add(AttributeId.httpPostRespMsgsRecvdSuccessful, Long.valueOf(statsInfo.getHttpPostResponseMessagesReceivedSuccessful().longValue()));
    attrList.add(AttributeId.httpPostRespMsgsRecvdError, Long.valueOf(statsInfo.getHttpPostResponseMessagesReceivedError().longValue()));
    attrList.add(AttributeId.httpPostReqBytesSent, Long.valueOf(statsInfo.getHttpPostRequestBytesSent().longValue()));
    attrList.add(AttributeId.httpPostRespBytesRecvd, Long.valueOf(statsInfo.getHttpPostResponseBytesReceived().longValue()));
    // The details carry the caller's binding and the requested name unchanged.
    retList.add( new ManagedObjectDetails( nb, dn, attrList ));
  }
}
