/*
 * Fetches the live statistics of one MQTT session from a message router over SEMP and turns them
 * into IM attribute values. The shared static Meta lists the attributes this object exposes, and
 * getMetadata returns it. getObject first checks the requested DN. It then reads the session name,
 * message VPN and virtual-router type from the parent DN's name binding, builds a show request for
 * that session's stats, and sends it through the protocol adapter passed to the constructor. It
 * throws if the reply holds no session; otherwise it maps the first session's counters onto
 * attributes and appends one result.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.MqttConnectionStats;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class MQTTSessionCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

    /**
     * Built once at class load and returned to every instance, so any change here alters the
     * metadata for all MQTT session current-data objects.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // The id attribute is registered with an extra "0" argument; the counters that follow use
        // 2. Every attribute after this one is also filled by getObject, which never sets
        // currentDataId itself.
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
     * The adapter is kept by CurrentData and is reached later as m_protocolAdapter when getObject
     * sends the SEMP request.
     */
    public MQTTSessionCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // Validation runs before any parsing, so a malformed instance DN fails here rather than in
        // the reverse lookup below.
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        // Calculate which variable to filter by
        DistinguishedName dn = request.getManagedObjectInstance();
        // The current-data instance sits under the MQTT session object, so the session's identity
        // comes from the parent DN rather than from dn itself.
        DistinguishedName mqttDn = dn.getParent();
        NameBinding mqttNb = IMManager.onlyInstance.getNameBinding(mqttDn);

        // Reversing the parent DN with its own name binding gives the attribute values that named
        // it: name, msgVpn and mqttVirtualRouter.
        AttributeList dnAttrList = mqttNb.reverseDN( mqttDn );
        String mqttName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        // The msgVpn attribute holds a DN, not a string, so the VPN name is taken from that DN's
        // RDN value.
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        // The type is only checked against "backup" below; any other value sends the request
        // without the backup element.
        String type = (String) dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue();

        // Now request MQTT Statistics for that variable.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // This call chain creates the rpc, show and message-vpn elements. The following lines
        // reach them through getters, so it must run first.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName( vpnName );

        // Configure to retrieve MQTT Statistics
        document.getRpc().getShow().getMessageVpn().addNewMqtt();
        document.getRpc().getShow().getMessageVpn().addNewMqttSession();
        // The session name is sent as a client-id pattern, so the reply holds a list of sessions
        // rather than a single one.
        document.getRpc().getShow().getMessageVpn().setClientIdPattern( mqttName );
        if( type.equalsIgnoreCase( "backup" ) ) {
            document.getRpc().getShow().getMessageVpn().addNewBackup();
        }
        // The stats element asks the router for the counters read from the reply further down.
        document.getRpc().getShow().getMessageVpn().addNewStats();

        // Run the SEMP get request.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest( document ) );
        // The reply is cast to the tr_d36 schema type; the getter chain below relies on that
        // shape.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Handle error case if object doesn't exist.
        if ( replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().sizeOfMqttSessionArray() == 0 )
        {
            // An empty session list is reported against the common CurrentData interface and the
            // original requested DN, not the parent session DN.
            throw new NoSuchObjectInstanceException( "MQTTSessionCurrentData doesn't exist",
                    com.dorlavan.im.objects.common.CurrentData.class,
                    dn );

        }

        // SUCCESS case.  Extract the data and turn into IM values.
        AttributeList attrList = new AttributeList();

        // Only the first matching session is read; any further matches in the reply are ignored.
        MqttConnectionStats mqttStats = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(0).getStats();

        attrList.add(AttributeId.mqttConnectPacketRcvd, mqttStats.getMqttConnectRcvd());
        // The total is the sum of accepted and refused CONNACKs. For example, 5 accepted plus 2
        // refused gives 7, and the next two attributes report 5 and 2 separately.
        attrList.add(AttributeId.mqttConnAckPacketsSent, (mqttStats.getMqttConnackSent() + mqttStats.getMqttConnackSentErr()));
        attrList.add(AttributeId.mqttConnAckPacketsAcceptedSent, mqttStats.getMqttConnackSent());
        attrList.add(AttributeId.mqttConnAckPacketsRefusedSent, mqttStats.getMqttConnackSentErr());
        // Received publishes are summed across the three QoS levels. For example, 10 at QoS 0, 4
        // at QoS 1 and 1 at QoS 2 give 15.
        attrList.add(AttributeId.mqttPublishPacketsRcvd, (mqttStats.getMqttPublishRcvdQos0() + mqttStats.getMqttPublishRcvdQos1() + mqttStats.getMqttPublishRcvdQos2()));
        // The sent total combines QoS 0, QoS 1 and unformattable publishes. These same three
        // counters are also reported on their own below.
        attrList.add(AttributeId.mqttPublishPacketsSent, (mqttStats.getMqttPublishSentQos0() + mqttStats.getMqttPublishSentQos1() + mqttStats.getMqttPublishSentUnformattable()));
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

        // Exactly one entry is appended, carrying the caller's name binding and the requested
        // current-data DN.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

}
