/*
 * Reads the packet counters of one MQTT session from a SEMP management endpoint and reports them
 * as a current-data managed object. getObject starts from the requested DN and moves up to its
 * parent MQTT session DN. It recovers the session's client name, message VPN and virtual router
 * from that DN, then builds and sends an RPC show request through the protocol adapter. It maps
 * the first returned session's stats onto the attribute ids that the static metadata declares. The
 * metadata is built once when the class loads, and getMetadata returns it.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.MqttConnectionStats;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class MQTTSessionCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

	/**
	 * Built once during class initialisation, and every instance shares it through getMetadata.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

      //@formatter:off
    @Override
    public ManagedObjectMetadata getMetadata() { return Meta; }
    /**
     * Registers the same 25 counter ids that getObject fills, plus currentDataId, which is the
     * only entry with the extra string argument and which getObject does not set.
     */
    private static ManagedObjectMetadata InitializeMeta(){
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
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
    } //@formatter:on

	/**
	 * The adapter handed to the superclass is the one whose sendGet getObject later calls through
	 * m_protocolAdapter.
	 */
	public MQTTSessionCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/* GET Current data */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// Checks the requested instance against the name binding before any of its parts are read.
		validateDefaultDN(request.getManagedObjectInstance(), nb);
		
		//MQTT Client Info
		DistinguishedName dn = request.getManagedObjectInstance();
		// The current-data object is named under its MQTT session, so the parent DN identifies the
		// session to query.
		DistinguishedName mqttDn = dn.getParent();
		NameBinding mqttNb = IMManager.onlyInstance.getNameBinding(mqttDn);
		// Reversing the parent DN yields its naming attributes, and the name, msgVpn and
		// mqttVirtualRouter values are all read from this list.
		AttributeList dnAttrList = mqttNb.reverseDN(mqttDn);
		String mqttName = (String) dnAttrList.get(AttributeId.name).getAttrValue();

		//VPN Info
		DistinguishedName vpnDn = ((DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue());
		// The msgVpn attribute holds a DN rather than a string, and its RDN value is the VPN name
		// the request needs.
		String vpnName = (String) vpnDn.getRDNValue();

		//Redundancy status
		String type = (String) dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue();

		// Each later getRpc().getShow().getMessageVpn() chain relies on the elements that the
		// following line creates, so that line must run first.
		RpcDocument d = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		d.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);

		d.getRpc().getShow().getMessageVpn().addNewMqtt();
		d.getRpc().getShow().getMessageVpn().addNewMqttSession();
		// The session name is sent as a client-id pattern, so the reply can list several sessions.
		// Only the first one is read below.
		d.getRpc().getShow().getMessageVpn().setClientIdPattern(mqttName);
		// The backup element is added only when the virtual router value equals "backup", ignoring
		// case. Any other value leaves it out of the request.
		if (type.equalsIgnoreCase("backup")) {
			d.getRpc().getShow().getMessageVpn().addNewBackup();
		}
		d.getRpc().getShow().getMessageVpn().addNewStats();

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(d));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// An empty session list means no session matched, so the lookup fails with
		// NoSuchObjectInstanceException for the requested DN instead of indexing into an empty
		// array.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().sizeOfMqttSessionArray() == 0) {
			throw new NoSuchObjectInstanceException("MQTTSessionCurrentData doesn't exist", com.dorlavan.im.objects.common.CurrentData.class, dn);
		}

		AttributeList attrList = new AttributeList();
		MqttConnectionStats mqttStats = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(0).getStats();
		attrList.add(AttributeId.mqttConnectPacketRcvd, Long.valueOf(mqttStats.getMqttConnectRcvd()));
		// The total is accepted plus refused CONNACKs. For example, 5 sent and 2 sent with errors
		// gives 7, while the next two lines report 5 and 2 separately.
		attrList.add(AttributeId.mqttConnAckPacketsSent, Long.valueOf(mqttStats.getMqttConnackSent() + mqttStats.getMqttConnackSentErr()));
		attrList.add(AttributeId.mqttConnAckPacketsAcceptedSent, Long.valueOf(mqttStats.getMqttConnackSent()));
		attrList.add(AttributeId.mqttConnAckPacketsRefusedSent, Long.valueOf(mqttStats.getMqttConnackSentErr()));
		// Received publishes are the sum over the three QoS levels. For example, 10 at QoS 0, 4 at
		// QoS 1 and 1 at QoS 2 give 15.
		attrList.add(AttributeId.mqttPublishPacketsRcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos0() + mqttStats.getMqttPublishRcvdQos1() + mqttStats.getMqttPublishRcvdQos2()));
		// Sent publishes add QoS 0, QoS 1 and unformattable sends. There is no QoS 2 sent counter
		// in this sum.
		attrList.add(AttributeId.mqttPublishPacketsSent, Long.valueOf(mqttStats.getMqttPublishSentQos0() + mqttStats.getMqttPublishSentQos1() + mqttStats.getMqttPublishSentUnformattable()));
		attrList.add(AttributeId.mqttQoS0Rcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos0()));
		attrList.add(AttributeId.mqttQoS0Sent, Long.valueOf(mqttStats.getMqttPublishSentQos0()));
		attrList.add(AttributeId.mqttQoS1Rcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos1()));
		attrList.add(AttributeId.mqttQoS1Sent, Long.valueOf(mqttStats.getMqttPublishSentQos1()));
		attrList.add(AttributeId.mqttQoS2Rcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos2()));
		attrList.add(AttributeId.mqttUnformattableSent, Long.valueOf(mqttStats.getMqttPublishSentUnformattable()));
		attrList.add(AttributeId.mqttPubackPacketsRcvd, Long.valueOf(mqttStats.getMqttPubackRcvd()));
		attrList.add(AttributeId.mqttPubackPacketsSent, Long.valueOf(mqttStats.getMqttPubackSent()));
		attrList.add(AttributeId.mqttPubrecPacketsSent, Long.valueOf(mqttStats.getMqttPubrecSent()));
		attrList.add(AttributeId.mqttPubrelPacketsRcvd, Long.valueOf(mqttStats.getMqttPubrelRcvd()));
		attrList.add(AttributeId.mqttPubcompPacketsSent, Long.valueOf(mqttStats.getMqttPubcompSent()));
		attrList.add(AttributeId.mqttSubscribePacketsRcvd, Long.valueOf(mqttStats.getMqttSubscribeRcvd()));
		attrList.add(AttributeId.mqttSubackPacketsSent, Long.valueOf(mqttStats.getMqttSubackSent()));
		// The failure count comes from SUBACKs sent with an error.
		attrList.add(AttributeId.mqttFailureSent, Long.valueOf(mqttStats.getMqttSubackSentErr()));
		attrList.add(AttributeId.mqttUnsubscribePacketsRcvd, Long.valueOf(mqttStats.getMqttUnsubscribeRcvd()));
		attrList.add(AttributeId.mqttUnsubackPacketsSent, Long.valueOf(mqttStats.getMqttUnsubackSent()));
		attrList.add(AttributeId.mqttPingreqPacketsRcvd, Long.valueOf(mqttStats.getMqttPingreqRcvd()));
		attrList.add(AttributeId.mqttPingrespPacketsSent, Long.valueOf(mqttStats.getMqttPingreqRcvd()));
		attrList.add(AttributeId.mqttDisconnectPacketsRcvd, Long.valueOf(mqttStats.getMqttDisconnectSent()));
		// Exactly one entry is appended, keyed by the original binding and requested DN rather
		// than the parent session DN.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
