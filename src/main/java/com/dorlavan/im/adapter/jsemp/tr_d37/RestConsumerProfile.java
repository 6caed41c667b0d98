/*
 * Reports the totals of REST consumer outgoing connections as a single managed object, fetched
 * over SEMP. getObject requests a rest-consumer count using wildcards for both the VPN and the
 * consumer name, then reads the consumer-info totals from the reply. It adds one details entry
 * with the requested name to the caller's list, and the totals are null values when the reply has
 * no consumer info.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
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

public class RestConsumerProfile extends JSEMPObject implements com.dorlavan.im.objects.router.RestConsumerProfile {
  /**
   * Shared by every instance and returned by getMetadata: the profile id plus the two connection
   * totals.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();

  private static ManagedObjectMetadata InitializeMeta() {
    ManagedObjectMetadata meta = new ManagedObjectMetadata();
    
    meta.add(newAttributeMetadata(AttributeId.restConsumerProfileId, 0, "0"));
    meta.add(newAttributeMetadata(AttributeId.totalRestConsumerOutgoingConnsUp, 2));
    meta.add(newAttributeMetadata(AttributeId.totalRestConsumerOutgoingConnsConfigured, 2));
    return meta;
  }
  
  public RestConsumerProfile(IM_SEMPProtocolAdapter protocolAdapter) {
    super(protocolAdapter);
  }
  
  @Override
  public ManagedObjectMetadata getMetadata() {
    return Meta;
  }
  
  @Override
  protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    // The requested name is passed back unchanged; it does not narrow the query.
    DistinguishedName dn = request.getManagedObjectInstance();
    
    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    // Wildcards for both the VPN and the consumer name, together with count and a numElements of
    // 1, make up this request.
    document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
    document.getRpc().getShow().getMessageVpn().addNewRest();
    document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
    document.getRpc().getShow().getMessageVpn().setRestConsumerName("*");
    document.getRpc().getShow().getMessageVpn().addNewCount();
    document.getRpc().getShow().getMessageVpn().setNumElements(1L);
    SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document) );
    RpcReplyDocument replydocument = (RpcReplyDocument) response.getDocument();
    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo restConsumerInfo = replydocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo();
    // Either level of the reply may be absent, and a null restConsumerInfo yields a null
    // consumerInfo instead of throwing.
    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo = (null != restConsumerInfo) ? restConsumerInfo.getConsumerInfo() : null;
        
    AttributeList attrs = new AttributeList();
    
    // Null placeholders go in first so that both ids appear in the result even when no consumer
    // info comes back.
    attrs.add(AttributeId.totalRestConsumerOutgoingConnsUp, NullAttributeValue.onlyInstance);
    attrs.add(AttributeId.totalRestConsumerOutgoingConnsConfigured, NullAttributeValue.onlyInstance);

    // When consumer info is present, the reported numbers are added under the same ids, after the
    // placeholders.
    if (consumerInfo != null) {
      attrs.add(AttributeId.totalRestConsumerOutgoingConnsUp, Long.valueOf(consumerInfo.getTotalRestConsumerOutgoingConnectionsUp()));
      attrs.add(AttributeId.totalRestConsumerOutgoingConnsConfigured, Long.valueOf(consumerInfo.getTotalRestConsumerOutgoingConnectionsConfigured()));
    } 

    // Each call adds exactly one details entry, whether or not any totals were found.
    retList.add(new ManagedObjectDetails(nb, dn, attrs));    
  }
}
