/*
 * Reads one MQTT session's statistics from the router and returns them as a managed object with
 * counter attributes. getObject takes the session DN and goes up to its parent MQTT DN. It
 * reverses that parent through its name binding to get the session name, message VPN and
 * virtual-router type. It then builds a SEMP show RPC from those values, sends it through the
 * protocol adapter and maps the first returned session's stats onto attribute ids. The static Meta
 * describes the attributes and is shared by every instance through getMetadata.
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

import sempSchemaTrD37.MqttConnectionStats;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class MQTTSessionCurrentData extends CurrentData implements
		com.dorlavan.im.objects.common.CurrentData {
	/*
	 * Managed objects and name bindings have meta-data associated with them.
	 */
	public static ManagedObjectMetadata Meta = initializeMeta();

	private static ManagedObjectMetadata initializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// currentDataId is the only entry given a default value, "0"; every counter below is added
		// with the same second argument, 2.
		meta.add(newAttributeMetadata(AttributeId.currentDataId,0,"0"));

		// These counters are declared in the same order in which getObject adds its values, so the
		// metadata and the returned attribute list line up entry by entry.
		meta.add(newAttributeMetadata(AttributeId.mqttConnectPacketRcvd, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttConnAckPacketsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttConnAckPacketsAcceptedSent, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttConnAckPacketsRefusedSent, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttPublishPacketsRcvd, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttPublishPacketsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttQoS0Rcvd, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttQoS0Sent, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttQoS1Rcvd, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttQoS1Sent, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttQoS2Rcvd, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttUnformattableSent, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttPubackPacketsRcvd, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttPubackPacketsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttPubrecPacketsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttPubrelPacketsRcvd, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttPubcompPacketsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttSubscribePacketsRcvd, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttSubackPacketsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttFailureSent, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttUnsubscribePacketsRcvd, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttUnsubackPacketsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttPingreqPacketsRcvd, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttPingrespPacketsSent, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttDisconnectPacketsRcvd, 2));
		
		return meta;
	}
	
	/**
	 * The adapter goes to the superclass; getObject sends its request through the inherited
	 * m_protocolAdapter.
	 */
	public MQTTSessionCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
		

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	
	/**
	 * Validating the DN first means a malformed request fails before any SEMP traffic is sent.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		 // Validate default DN
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		
	     DistinguishedName dn = request.getManagedObjectInstance(); // mqttSession
                                                              // DN
         DistinguishedName mqttDn = dn.getParent(); // mqtt DN
         // The session name, VPN and router type are attributes of the parent MQTT DN, so its own
         // name binding is needed to reverse that DN into an attribute list.
         NameBinding mqttNb = IMManager.onlyInstance.getNameBinding(mqttDn);
         AttributeList dnAttrList = mqttNb.reverseDN(mqttDn);
         
         //mqtt name
         String mqttName = (String) (dnAttrList.get(AttributeId.name).getAttrValue());         
         
         //DN<message-vpn> messageDN
         DistinguishedName vpnDn =  (DistinguishedName) (dnAttrList.get(AttributeId.msgVpn).getAttrValue());
         // The VPN is stored as a DN, and its RDN value is the plain VPN name that the RPC needs.
         String vpnName = (String) vpnDn.getRDNValue();

	     //virtual-router type
	     String type = (String) dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue();
         
	     //build mqtt session request
	     RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument(); 
         // This call creates the rpc/show/message-vpn chain, and the following lines reach it
         // through getters, so it must run first.
         document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
         document.getRpc().getShow().getMessageVpn().addNewMqtt();
         document.getRpc().getShow().getMessageVpn().addNewMqttSession();         
         // The session name taken from the DN is passed as the client-id pattern of the show
         // request.
         document.getRpc().getShow().getMessageVpn().setClientIdPattern(mqttName);
         // The backup element is added only when the router type equals "backup" in any letter
         // case, such as "Backup"; any other value leaves it out.
         if (type.equalsIgnoreCase("backup"))           
           document.getRpc().getShow().getMessageVpn().addNewBackup();
         document.getRpc().getShow().getMessageVpn().addNewStats();

	     SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	            
	     //Check response and get result
	     RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	     
	     // An empty session array becomes NoSuchObjectInstanceException, reported against the
	     // common CurrentData class with the session DN.
	     if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().sizeOfMqttSessionArray()==0) {
    		 throw new NoSuchObjectInstanceException(
						"MQTTSessionCurrentData doesn't exist",
						com.dorlavan.im.objects.common.CurrentData.class, dn);    		 
    	 }
	     
	     AttributeList attrList = new AttributeList();

	     // Only the first session in the reply is read, even if the pattern matched more than one.
	     MqttConnectionStats mqttStats=replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(0).getStats();
		attrList.add(AttributeId.mqttConnectPacketRcvd, mqttStats.getMqttConnectRcvd());
		// Total CONNACKs sent is accepted plus refused; for example, 5 sent and 2 sent with error
		// gives 7.
		attrList.add(AttributeId.mqttConnAckPacketsSent, mqttStats.getMqttConnackSent()+mqttStats.getMqttConnackSentErr());
		attrList.add(AttributeId.mqttConnAckPacketsAcceptedSent, mqttStats.getMqttConnackSent());
		attrList.add(AttributeId.mqttConnAckPacketsRefusedSent, mqttStats.getMqttConnackSentErr());
		// Publishes received is the sum of the three QoS counters; for example, 3 at QoS 0, 4 at
		// QoS 1 and 1 at QoS 2 give 8.
		attrList.add(AttributeId.mqttPublishPacketsRcvd, mqttStats.getMqttPublishRcvdQos0() + mqttStats.getMqttPublishRcvdQos1() + mqttStats.getMqttPublishRcvdQos2());
		// Publishes sent adds QoS 0, QoS 1 and unformattable sends; no QoS 2 sent counter is
		// included.
		attrList.add(AttributeId.mqttPublishPacketsSent, mqttStats.getMqttPublishSentQos0() + mqttStats.getMqttPublishSentQos1() + mqttStats.getMqttPublishSentUnformattable());
		attrList.add(AttributeId.mqttQoS0Rcvd, mqttStats.getMqttPublishRcvdQos0());
		attrList.add(AttributeId.mqttQoS0Sent, mqttStats.getMqttPublishSentQos0());
		attrList.add(AttributeId.mqttQoS1Rcvd, mqttStats.getMqttPublishRcvdQos1());
		attrList.add(AttributeId.mqttQoS1Sent, mqttStats.getMqttPublishSentQos1());
		attrList.add(AttributeId.mqttQoS2Rcvd, mqttStats.getMqttPublishRcvdQos2());
		attrList.add(AttributeId.mqttUnformattableSent, mqttStats.getMqttPublishSentUnformattable());
		attrList.add(AttributeId.mqttPubackPacketsRcvd, mqttStats.getMqttPubackRcvd());
		attrList.add(AttributeId.mqttPubackPacketsSent, mqttStats.getMqttPubackSent());
		attrList.add(AttributeId.mqttPubrecPacketsSent, mqttStats.getMqttPubrecSent());
		attrList.add(AttributeId.mqttPubrelPacketsRcvd, mqttStats.getMqttPubrelRcvd());
		attrList.add(AttributeId.mqttPubcompPacketsSent, mqttStats.getMqttPubcompSent());
		attrList.add(AttributeId.mqttSubscribePacketsRcvd, mqttStats.getMqttSubscribeRcvd());
		attrList.add(AttributeId.mqttSubackPacketsSent, mqttStats.getMqttSubackSent());
		// The failure counter is filled from the SUBACK error count.
		attrList.add(AttributeId.mqttFailureSent, mqttStats.getMqttSubackSentErr());
		attrList.add(AttributeId.mqttUnsubscribePacketsRcvd, mqttStats.getMqttUnsubscribeRcvd());
		attrList.add(AttributeId.mqttUnsubackPacketsSent, mqttStats.getMqttUnsubackSent());
		attrList.add(AttributeId.mqttPingreqPacketsRcvd, mqttStats.getMqttPingreqRcvd());
		attrList.add(AttributeId.mqttPingrespPacketsSent, mqttStats.getMqttPingreqRcvd());
		attrList.add(AttributeId.mqttDisconnectPacketsRcvd, mqttStats.getMqttDisconnectSent());
	     
		// A single details object is built per call and appended to the caller's list.
		ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
		retList.add(mo);
	}
}
