/*
 * Reads MQTT protocol counters for one MQTT session as a current-data object whose parent DN names
 * that session. getObject resolves the parent DN into the session name, message VPN and
 * virtual-router type. It then builds a show message-vpn request for MQTT session stats with the
 * session name as the client-id pattern. The counters of the first session in the reply are copied
 * onto the attribute ids declared in the static metadata, some of them as sums of several device
 * counters. An empty session list in the reply ends in NoSuchObjectInstanceException.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.MqttConnectionStats;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * This class represents the tr_d35m1 MQTT session current data (statistics) object
 */
public class MQTTSessionCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData
{
    /**
     * Shared static metadata built once at class load; getMetadata returns it.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // currentDataId is declared with the default "0", unlike the counter attributes.
        meta.add(newAttributeMetadata(AttributeId.currentDataId,    0,
                                                        "0"));
        // The counters below are declared in the same order getObject adds them, one entry per
        // attribute filled there.
        meta.add(newAttributeMetadata(AttributeId.mqttConnectPacketRcvd,    2));        
        meta.add(newAttributeMetadata(AttributeId.mqttConnAckPacketsSent,    2));        
        meta.add(newAttributeMetadata(AttributeId.mqttConnAckPacketsAcceptedSent,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttConnAckPacketsRefusedSent,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttPublishPacketsRcvd,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttPublishPacketsSent,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttQoS0Rcvd,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttQoS0Sent,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttQoS1Rcvd,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttQoS1Sent,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttQoS2Rcvd,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttUnformattableSent,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttPubackPacketsRcvd,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttPubackPacketsSent,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttPubrecPacketsSent,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttPubrelPacketsRcvd,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttPubcompPacketsSent,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttSubscribePacketsRcvd,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttSubackPacketsSent,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttFailureSent,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttUnsubscribePacketsRcvd,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttUnsubackPacketsSent,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttPingreqPacketsRcvd,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttPingrespPacketsSent,    2));
        meta.add(newAttributeMetadata(AttributeId.mqttDisconnectPacketsRcvd,    2));
        
        return meta;
    }

    public MQTTSessionCurrentData(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
    throws IMException
    {
        // Runs before any parent lookup or request is built.
        validateDefaultDN(request.getManagedObjectInstance(), nb);

        // Get the MQTT session name, message VPN and virtual router from the parent DN
        DistinguishedName dn = request.getManagedObjectInstance();
        DistinguishedName mqttDn = dn.getParent();

        // The parent's name binding comes from the global IMManager and turns the parent DN back
        // into its naming attributes.
        NameBinding mqttNb = IMManager.onlyInstance.getNameBinding(mqttDn);
        AttributeList dnAttrList = mqttNb.reverseDN(mqttDn);
        String mqttName = (String)(dnAttrList.get(AttributeId.name).getAttrValue());
        // The msgVpn attribute is itself a DN, and its RDN value is the VPN name placed in the
        // request.
        DistinguishedName vpnDn = (DistinguishedName)(dnAttrList.get(AttributeId.msgVpn).getAttrValue());
        String vpnName = (String)(vpnDn.getRDNValue());
        // Cast to String; a null value here would throw NullPointerException at the
        // equalsIgnoreCase test below.
        String type = (String)(dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue());

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewMqtt();
        document.getRpc().getShow().getMessageVpn().addNewMqttSession();
        // The session name is sent as the client-id pattern; only the first matching session in
        // the reply is used below.
        document.getRpc().getShow().getMessageVpn().setClientIdPattern(mqttName);
        // The match ignores case, so "Backup" or "BACKUP" also add the backup element; any other
        // value queries without it.
        if(type.equalsIgnoreCase("backup"))
        {
            document.getRpc().getShow().getMessageVpn().addNewBackup();
        }
        // The stats element is added after the optional backup element.
        document.getRpc().getShow().getMessageVpn().addNewStats();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Zero sessions raises the exception. With more than one session, every session after
        // index 0 is ignored.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn()
              .getMqtt().getMqttSessions().sizeOfMqttSessionArray() == 0)
        {
            throw new NoSuchObjectInstanceException("MQTTSessionCurrentData doesn't exist",
                    com.dorlavan.im.objects.common.CurrentData.class, dn);
        }
        AttributeList attrList = new AttributeList();
        
        MqttConnectionStats mqttStats = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn()
        .getMqtt().getMqttSessions().getMqttSessionArray(0).getStats();
        
        attrList.add(AttributeId.mqttConnectPacketRcvd, Long.valueOf(mqttStats.getMqttConnectRcvd()));
        // The total CONNACK count is the accepted count plus the refused count, for example 10 + 2
        // = 12; the next two lines report those parts on their own.
        attrList.add(AttributeId.mqttConnAckPacketsSent,Long.valueOf(mqttStats.getMqttConnackSent() + mqttStats.getMqttConnackSentErr()));
        attrList.add(AttributeId.mqttConnAckPacketsAcceptedSent, Long.valueOf(mqttStats.getMqttConnackSent()));
        attrList.add(AttributeId.mqttConnAckPacketsRefusedSent, Long.valueOf(mqttStats.getMqttConnackSentErr()));
        // Received publishes are summed over the three QoS levels, for example 3 + 4 + 1 = 8.
        attrList.add(AttributeId.mqttPublishPacketsRcvd, Long.valueOf(mqttStats.getMqttPublishRcvdQos0() + mqttStats.getMqttPublishRcvdQos1() + mqttStats.getMqttPublishRcvdQos2()));
        // Sent publishes are QoS 0 plus QoS 1 plus unformattable; no QoS 2 sent counter is read.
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
        attrList.add(AttributeId.mqttPubcompPacketsSent,Long.valueOf(mqttStats.getMqttPubcompSent()));
        attrList.add(AttributeId.mqttSubscribePacketsRcvd, Long.valueOf(mqttStats.getMqttSubscribeRcvd()));
        attrList.add(AttributeId.mqttSubackPacketsSent, Long.valueOf(mqttStats.getMqttSubackSent()));
        attrList.add(AttributeId.mqttFailureSent, Long.valueOf(mqttStats.getMqttSubackSentErr()));
        attrList.add(AttributeId.mqttUnsubscribePacketsRcvd, Long.valueOf(mqttStats.getMqttUnsubscribeRcvd()));
        attrList.add(AttributeId.mqttUnsubackPacketsSent, Long.valueOf(mqttStats.getMqttUnsubackSent()));
        attrList.add(AttributeId.mqttPingreqPacketsRcvd, Long.valueOf(mqttStats.getMqttPingreqRcvd()));
        attrList.add(AttributeId.mqttPingrespPacketsSent, Long.valueOf(mqttStats.getMqttPingreqRcvd()));
        attrList.add(AttributeId.mqttDisconnectPacketsRcvd, Long.valueOf(mqttStats.getMqttDisconnectSent()));
        
        // Reported under the requested DN, which validateDefaultDN was given at the start.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

}
