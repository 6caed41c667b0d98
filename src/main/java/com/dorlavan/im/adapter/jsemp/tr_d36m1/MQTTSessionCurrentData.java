/*
 * Serves the live counters of one MQTT session as a read-only managed object. The static metadata
 * is built once and lists an id attribute followed by the session counters. To answer a get,
 * getObject takes apart the parent DN to learn the session name, the message VPN and the virtual
 * router type. It then builds one RPC show request, sends it through the protocol adapter, and
 * copies the first returned session's statistics into an attribute list. That list is appended to
 * the caller's result list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.MqttConnectionStats;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class MQTTSessionCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

	/**
	 * Built once when the class loads; getMetadata hands out this same instance for every object
	 * of the class.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// The id attribute is the only entry given a default string; each counter below passes the
		// same second argument, 2, and no default.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));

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
	 * The adapter goes to CurrentData; getObject later sends its request through the inherited
	 * m_protocolAdapter.
	 */
	public MQTTSessionCurrentData(IM_SEMPProtocolAdapter m_protocolAdapter)
	{
		super(m_protocolAdapter);
	}

	@Override
		public ManagedObjectMetadata getMetadata()
		{
			return Meta;
		}

	@Override
		protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

			// The DN is checked against the name binding before its parent is resolved or any
			// request is built.
			validateDefaultDN(request.getManagedObjectInstance(), nb);

			// get message VPN name of the MQTT session
			DistinguishedName dn = request.getManagedObjectInstance();

			// The current-data object sits under the session object, so the session's naming
			// attributes come from the parent DN rather than from dn itself.
			DistinguishedName mqttDn = dn.getParent();

			NameBinding mqttNb = IMManager.onlyInstance.getNameBinding(mqttDn);

			// reverseDN turns the parent DN back into its naming attributes; the name, the message
			// VPN DN and the virtual router type are each read from it with a cast.
			AttributeList dnAttrList = mqttNb.reverseDN(mqttDn);
			String mqttName = (String)dnAttrList.get(AttributeId.name).getAttrValue();

			DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
			// The request needs only the VPN's RDN value, not its full DN.
			String vpnName = (String)vpnDn.getRDNValue();

			String type = (String)dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			// The chained calls build a show request for this VPN's MQTT sessions, and the session
			// name is passed as the client id pattern to match.
			document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getShow().getMessageVpn().addNewMqtt();
			document.getRpc().getShow().getMessageVpn().addNewMqttSession();
			document.getRpc().getShow().getMessageVpn().setClientIdPattern(mqttName);

			// The comparison ignores case, so "Backup" also adds the backup element; any other
			// value adds none.
			if(type.equalsIgnoreCase("backup"))
			{
				document.getRpc().getShow().getMessageVpn().addNewBackup();
			}

			// Asking for stats makes the reply carry the MqttConnectionStats read below.
			document.getRpc().getShow().getMessageVpn().addNewStats();

			SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

			// An empty session array means nothing matched, and the exception reports the
			// requested dn, not the session's DN.
			if(replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().sizeOfMqttSessionArray() == 0)
			{
				throw new NoSuchObjectInstanceException("MQTTSessionCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
			}

			AttributeList attrList = new AttributeList();

			// Only element 0 is read, so when the pattern matches several sessions the rest are
			// left out.
			MqttConnectionStats mqttStats = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(0).getStats();

			attrList.add(AttributeId.mqttConnectPacketRcvd, mqttStats.getMqttConnectRcvd());
			// The total is accepted plus refused; with 5 accepted and 1 refused the total is 6,
			// while the next two lines report 5 and 1 on their own.
			attrList.add(AttributeId.mqttConnAckPacketsSent, mqttStats.getMqttConnackSent() + mqttStats.getMqttConnackSentErr());
			attrList.add(AttributeId.mqttConnAckPacketsAcceptedSent, mqttStats.getMqttConnackSent());
			attrList.add(AttributeId.mqttConnAckPacketsRefusedSent, mqttStats.getMqttConnackSentErr());
			// Received publishes add QoS 0, 1 and 2. The sent total adds QoS 0, QoS 1 and
			// unformattable, so 3, 4 and 1 give 8.
			attrList.add(AttributeId.mqttPublishPacketsRcvd, mqttStats.getMqttPublishRcvdQos0() + mqttStats.getMqttPublishRcvdQos1() + mqttStats.getMqttPublishRcvdQos2());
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
			attrList.add(AttributeId.mqttFailureSent, mqttStats.getMqttSubackSentErr());
			attrList.add(AttributeId.mqttUnsubscribePacketsRcvd, mqttStats.getMqttUnsubscribeRcvd());
			attrList.add(AttributeId.mqttUnsubackPacketsSent, mqttStats.getMqttUnsubackSent());
			attrList.add(AttributeId.mqttPingreqPacketsRcvd, mqttStats.getMqttPingreqRcvd());
			attrList.add(AttributeId.mqttPingrespPacketsSent, mqttStats.getMqttPingreqRcvd());
			attrList.add(AttributeId.mqttDisconnectPacketsRcvd, mqttStats.getMqttDisconnectSent());

			// Each call adds exactly one details entry, tagged with the requested binding and dn.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));

		}
}
