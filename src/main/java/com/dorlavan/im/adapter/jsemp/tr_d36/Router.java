/*
 * Exposes a router as a managed object over SEMP XML requests. A static block fills a stats-name
 * map and builds the shared metadata once: child name bindings, attribute metadata with defaults,
 * and action parameter lists. Instances answer gets in getObject, modifications in performRequest
 * and named actions in performAction. Each path builds an RpcDocument from
 * IM_SEMPProtocolTRAdapterd36.newDocument(), sends it through the inherited m_protocolAdapter, and
 * reads either the typed reply or a parser attached to the request. List actions build child DNs
 * with createDN under the router. Several of them page through results with a filter object that
 * carries the resume position from one call to the next.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import java.util.HashMap;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.channel.http.HTTPChannelProperties;
import com.dorlavan.im.dn.ACLClientConnectLogDNGenerator;
import com.dorlavan.im.dn.ACLTopicLogDNGenerator;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.AttributeMessageVPNDNGenerator;
import com.dorlavan.im.dn.ConfigSyncDbEntryDNGenerator;
import com.dorlavan.im.dn.ListDNGenerator;
import com.dorlavan.im.dn.MessageVPNDNGenerator;
import com.dorlavan.im.dn.MsgVpnBridgeDNGenerator;
import com.dorlavan.im.dn.NoSubscriptionMatchLogDNGenerator;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.request.ModifyOperator;
import org.apache.xmlbeans.SchemaType;
import sempSchemaTrD36.RpcDocument;
import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.List;
import java.util.Set;
import sempSchemaTrD36.RpcReplyDocument;
import com.dorlavan.im.attribute.impl.AlarmR1;
import com.dorlavan.im.dn.DistinguishedName;
import java.util.Calendar;
import java.util.HashSet;
import sempSchemaTrD36.RedundancyInfoType;
import sempSchemaTrD36.RedundancyMismatchInfoType;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.channel.TransportChannelException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import sempSchemaTrD36.MONTHNAMEPARAM;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.attribute.ClientPagingFilter;
import com.dorlavan.im.attribute.impl.ClientMsgDiscardsSummary;
import java.util.ArrayList;
import java.util.Map;
import sempSchemaTrD36.VIRTUALROUTERINDEXPARAM;
import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import com.dorlavan.im.attribute.RestConsumerPagingFilter;
import com.dorlavan.im.attribute.VpnBridgePagingFilter;
import sempSchemaTrD36.LdapProfileType;
import sempSchemaTrD36.RadiusProfileType;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.RestDeliveryPointQueueBindingPagingFilter;
import com.dorlavan.im.attribute.impl.RestConsumerSummaryStats;
import com.dorlavan.im.attribute.impl.RestDeliveryPointSummaryStats;
import com.dorlavan.im.attribute.impl.RestErrorResponseLogData;
import com.dorlavan.im.attribute.impl.RestQueueBindingSummaryStats;
import java.util.LinkedList;

public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    protected final static String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected final static String VIRTUAL_ROUTER_BACKUP = "Backup";

    // Maps attribute names to the names used for client-sorted stats
    static final protected HashMap<String, String> ClientSortedStatsAttributeIdMap =
            new HashMap<String, String>();

    /**
     * Built once by the static block through InitializeMeta and shared by every instance.
     * getMetadata hands out this same object, and setToDefaultRouterAttrs reads connection
     * defaults back from it, so it must be assigned before any instance handles a request. The
     * static block guarantees that by running when the class is first loaded.
     */
    public static ManagedObjectMetadata Meta;
    
    //////////////////////////////////////////////////////////////
    // Static section to initialize schema
    //////////////////////////////////////////////////////////////

    static {

        // Keys are AttributeId attribute names and values are the tokens that getClientSortedStats
        // joins with commas into the stats-to-show and sort-by fields of the query. An attribute
        // not registered here is left out of those fields without any error. The map is filled
        // before Meta is built in the same static block, so it is complete before any request can
        // use it.
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.totalClientMsgsSent.getAttributeName(), "total-client-messages-sent");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.totalClientMsgsRecvd.getAttributeName(), "total-client-messages-received");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.totalClientBytesSent.getAttributeName(), "total-client-bytes-sent");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.totalClientBytesRecvd.getAttributeName(), "total-client-bytes-received");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.egDscrdTotal.getAttributeName(), "total-egress-discards");
        ClientSortedStatsAttributeIdMap.put(
    			AttributeId.roundTripTimeSmoothUs.getAttributeName(),"round-trip-time-smooth-us");
        ClientSortedStatsAttributeIdMap.put(
    			AttributeId.qHighWaterMarkWork.getAttributeName(),"high-water-mark-work");
        ClientSortedStatsAttributeIdMap.put(
        		AttributeId.currIngressRatePerSec.getAttributeName(), "current-ingress-message-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.currEgressRatePerSec.getAttributeName(), "current-egress-message-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.avgIngressRatePerMin.getAttributeName(), "average-ingress-message-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.avgEgressRatePerMin.getAttributeName(), "average-egress-message-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.currIngressByteRatePerSec.getAttributeName(), "current-ingress-byte-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.currEgressByteRatePerSec.getAttributeName(), "current-egress-byte-rate-per-second");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.avgIngressByteRatePerMin.getAttributeName(), "average-ingress-byte-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.avgEgressByteRatePerMin.getAttributeName(), "average-egress-byte-rate-per-minute");
        ClientSortedStatsAttributeIdMap.put(
                AttributeId.numSubscriptions.getAttributeName(), "num-subscriptions");

        // Initialize meta
        Meta = InitializeMeta();
    }

    /**
     * The factory method to create the meta-data for the object
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        // Each row holds five entries in a fixed order: a name-binding label, the subordinate
        // managed object class, the attribute that identifies the child, an optional Integer, and
        // an optional DN generator. meta.add receives the whole table together with the Router
        // interface class. Adding a new child type means appending a row with all five positions
        // filled, using null where the neighbouring rows do.
        final Object [][] nbMappings = new Object[][] {
                new Object[] {"CurrentData-Router", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
                new Object[] {"User-Router", com.dorlavan.im.objects.router.User.class, AttributeId.userId, new Integer(5),  new ListDNGenerator(new AttributeId[] { AttributeId.user, AttributeId.userType })},
                new Object[] {"Session-Router", com.dorlavan.im.objects.router.Session.class, AttributeId.managementSessionId, null,  new AttributeDNGenerator(AttributeId.managementSessionId)},
                new Object[] {"MateRouter-Router", com.dorlavan.im.objects.router.MateRouter.class, AttributeId.mateRouterId, new Integer(1), null},
                new Object[] {"Chassis-Router", com.dorlavan.im.objects.router.EquipmentHolder.class, AttributeId.equipmentHolderId, null, null},
                new Object[] {"CompressionConfig-Router", com.dorlavan.im.objects.router.CompressionConfig.class, AttributeId.compressConfigId, null, null},
                new Object[] {"UserClass-Router", com.dorlavan.im.objects.router.UserClass.class, AttributeId.userClassId, null,  new AttributeDNGenerator(AttributeId.name)},
                new Object[] {"File-Router", com.dorlavan.im.objects.router.File.class, AttributeId.fileId, null, null},
                new Object[] {"NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class, AttributeId.ntpServerId, new Integer(5),  new AttributeDNGenerator(AttributeId.ipAddress)},
                new Object[] {"RadiusProfile-Router", com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.radiusProfileId, new Integer(5),  new AttributeDNGenerator(AttributeId.name)},
                new Object[] {"LdapProfile-Router", com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.ldapProfileId, new Integer(5),  new AttributeDNGenerator(AttributeId.name)},
                new Object[] {"DNSConfig-Router", com.dorlavan.im.objects.router.DNSConfig.class, AttributeId.dnsConfigId, null, null},
                new Object[] {"Disk-Router", com.dorlavan.im.objects.router.Disk.class, AttributeId.diskId, null,  new AttributeDNGenerator(AttributeId.diskNumber)},
                new Object[] {"EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.ethTerminationPointId, null,  new AttributeDNGenerator(AttributeId.interfaceId)},
                new Object[] {"LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.lagTerminationPointId, new Integer(5),  new AttributeDNGenerator(AttributeId.interfaceId)},
                new Object[] {"ServiceConfig-Router", com.dorlavan.im.objects.router.ServiceConfig.class, AttributeId.serviceConfigId, null, new AttributeMessageVPNDNGenerator( false, new AttributeId[] {AttributeId.serviceName})},
                new Object[] {"ServiceProfile-Router", com.dorlavan.im.objects.router.ServiceProfile.class, AttributeId.serviceProfileId, null, null},
                new Object[] {"ClientUsername-Router", com.dorlavan.im.objects.router.ClientUsername.class, AttributeId.clientUsernameId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"ClientUsernameProfile-Router", com.dorlavan.im.objects.router.ClientUsernameProfile.class, AttributeId.clientUsernameProfileId, null, null},
                new Object[] {"Client-Router", com.dorlavan.im.objects.router.Client.class, AttributeId.trClientId, null,  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"ClientProfile-Router", com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.clientProfileId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"MessageVPN-Router", com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpnId, new Integer(5),  new AttributeDNGenerator(AttributeId.name)},
                new Object[] {"VRF-Router", com.dorlavan.im.objects.router.VRF.class, AttributeId.vrfId, null,  new AttributeDNGenerator(AttributeId.name)},
                new Object[] {"DistributedCache-Router", com.dorlavan.im.objects.router.DistributedCache.class, AttributeId.distributedCacheId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"ACLProfile-Router", com.dorlavan.im.objects.router.ACLProfile.class, AttributeId.aclProfileId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"JNDIObjectSchema-Router", com.dorlavan.im.objects.router.JNDIObjectSchema.class, AttributeId.jndiObjectSchemaId, null,  new AttributeDNGenerator(AttributeId.name)},
                new Object[] {"JNDIStore-Router", com.dorlavan.im.objects.router.JNDIStore.class, AttributeId.jndiStoreId, null,  new MessageVPNDNGenerator()},
                new Object[] {"MessageSpool-Router", com.dorlavan.im.objects.router.MessageSpool.class, AttributeId.messageSpoolId, null, null},
                new Object[] {"Queue-Router", com.dorlavan.im.objects.router.Queue.class, AttributeId.queueId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"TopicEndpoint-Router", com.dorlavan.im.objects.router.TopicEndpoint.class, AttributeId.topicEndpointId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"CSPFConfig-Router", com.dorlavan.im.objects.router.CSPFConfig.class, AttributeId.cspfConfigId, null, null},
                new Object[] {"MemoryConfig-Router", com.dorlavan.im.objects.router.MemoryConfig.class, AttributeId.memoryConfigId, null, null},
                new Object[] {"MessageVPNBridgeProfile-Router", com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class, AttributeId.vpnBridgeProfileId, null, null},
                new Object[] {"MessageVPNBridge-Router", com.dorlavan.im.objects.router.MessageVPNBridge.class, AttributeId.vpnBridgeId, new Integer(5),  new MsgVpnBridgeDNGenerator()},
                new Object[] {"SequencedTopic-Router", com.dorlavan.im.objects.router.SequencedTopic.class, AttributeId.sequencedTopicId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.topic})},
                new Object[] {"ShellUser-Router", com.dorlavan.im.objects.router.ShellUser.class, AttributeId.shellUserId, null, new AttributeDNGenerator(AttributeId.name)},
                new Object[] {"EventLogging-Router", com.dorlavan.im.objects.router.EventLogging.class, AttributeId.eventLoggingId, null, null},
                new Object[] {"ReplicationProfile-Router", com.dorlavan.im.objects.router.ReplicationProfile.class, AttributeId.replicationProfileId, null, null},
                new Object[] {"MessageVPNReplication-Router", com.dorlavan.im.objects.router.MessageVPNReplication.class, AttributeId.vpnReplicationId, null, new MessageVPNDNGenerator()},
                new Object[] {"ReplicatedTopic-Router", com.dorlavan.im.objects.router.ReplicatedTopic.class, AttributeId.replicatedTopicId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.topic})},
                new Object[] {"NoSubscriptionMatchLog-Router", com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class, AttributeId.noSubscriptionMatchLogId, null, new NoSubscriptionMatchLogDNGenerator()},
                new Object[] {"ACLClientConnectLog-Router", com.dorlavan.im.objects.router.ACLClientConnectLog.class, AttributeId.aclClientConnectLogId, null, new ACLClientConnectLogDNGenerator()},
                new Object[] {"ACLSubscribeTopicLog-Router", com.dorlavan.im.objects.router.ACLSubscribeTopicLog.class, AttributeId.aclSubscribeTopicLogId, null, new ACLTopicLogDNGenerator()},
                new Object[] {"ACLPublishTopicLog-Router", com.dorlavan.im.objects.router.ACLPublishTopicLog.class, AttributeId.aclPublishTopicLogId, null, new ACLTopicLogDNGenerator()},
                new Object[] {"LoggingConfig-Router", com.dorlavan.im.objects.router.LoggingConfig.class, AttributeId.loggingConfigId, null, null},
                new Object[] {"ConfigSync-Router", com.dorlavan.im.objects.router.ConfigSync.class, AttributeId.configSyncId, null, null},
                new Object[] {"ConfigSyncDbEntry-Router", com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, AttributeId.configSyncDbEntryId, null, new ConfigSyncDbEntryDNGenerator()},
                new Object[] {"SSLConfig-Router", com.dorlavan.im.objects.router.SSLConfig.class, AttributeId.sslConfigId, null, null},
                new Object[] {"SSLCertificateFile-Router", com.dorlavan.im.objects.router.SSLCertificateFile.class, AttributeId.sslCertificateFileId, null,  new AttributeDNGenerator(AttributeId.fileName)},
                new Object[] {"EnvironmentInfo-Router", com.dorlavan.im.objects.router.EnvironmentInfo.class, AttributeId.environmentInfoId, null, null},
                new Object[] {"BackupConfig-Router", com.dorlavan.im.objects.router.BackupConfig.class, AttributeId.backupConfigId, null, null},
                new Object[] {"CurrentUser-Router", com.dorlavan.im.objects.router.CurrentUser.class, AttributeId.currentUserId, null, null},
                new Object[] {"KerberosKeytabFile-Router", com.dorlavan.im.objects.router.KerberosKeytabFile.class, AttributeId.kerberosKeytabFileId, null,  new AttributeDNGenerator(AttributeId.fileName)},
                new Object[] {"KerberosKeytab-Router", com.dorlavan.im.objects.router.KerberosKeytab.class, AttributeId.kerberosKeytabId, null,  new AttributeDNGenerator(AttributeId.kerberosKeytabIndex)},
                new Object[] {"XATransaction-Router", com.dorlavan.im.objects.router.XATransaction.class, AttributeId.xaTransactionId, null,  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.xid})},
                new Object[] {"RestProfile-Router", com.dorlavan.im.objects.router.RestProfile.class, AttributeId.restProfileId, null, null},
                new Object[] {"RestConsumerProfile-Router", com.dorlavan.im.objects.router.RestConsumerProfile.class, AttributeId.restConsumerProfileId, null, null},
                new Object[] {"RestDeliveryPoint-Router", com.dorlavan.im.objects.router.RestDeliveryPoint.class, AttributeId.rdpId, new Integer(5),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name})},
                new Object[] {"MQTTSession-Router", com.dorlavan.im.objects.router.MQTTSession.class, AttributeId.mqttSessionId, new Integer(1),  new AttributeMessageVPNDNGenerator(new AttributeId []  {AttributeId.name, AttributeId.mqttVirtualRouter})},
                new Object[] {"TopicRoutingBlade-Router", com.dorlavan.im.objects.router.TopicRoutingBlade.class, AttributeId.topicRoutingBladeId, null, null}
        };
        // Metadata starts from the Router interface class and the binding table. Attribute entries
        // and then action entries are appended in the order below, one meta.add call per entry.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(com.dorlavan.im.objects.router.Router.class,nbMappings);
        AttributeMetadata attrMeta;
        // Every newAttributeMetadata call pairs an AttributeId with an integer that is passed
        // through to the inherited helper unchanged. Where a third argument appears, it is either
        // an XMLBeans schema type or a value object. For the five connection attributes further
        // down, the third argument is exactly what setToDefaultRouterAttrs later reads back
        // through getDefaultAttributeValue.
        attrMeta = newAttributeMetadata(AttributeId.routerId, 0);    
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.alarmsR1, 258);
        meta.add(attrMeta);
        // A throwaway document supplies the schema type of the hostname value
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Setting a name creates the hostname element, so xgetName() returns an XmlObject whose
        // schemaType() can be attached to the hostname metadata. This document is only built to
        // obtain that schema type and is never sent to the router.
        document.addNewRpc().addNewHostname().setName(" ");
        SchemaType type = document.getRpc().getHostname().xgetName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.hostname, 38, type);
        meta.add(attrMeta);
        // deferHostnameChange declares a REPLACE dependency on hostname. replaceRouterAttrs reads
        // this flag only while it is building a hostname set, so the flag has no effect when it
        // arrives without a hostname value in the same request.
        attrMeta = newAttributeMetadata(AttributeId.deferHostnameChange, 4, new Boolean(false));
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.hostname);
        meta.add(attrMeta);
        // No dependency is declared for the set-to-default defer flag. setToDefaultRouterAttrs
        // looks it up in the replace list only when hostname is among the attributes being reset
        // to default.
        attrMeta = newAttributeMetadata(AttributeId.deferHostnameSetToDefaultChange, 4, new Boolean(false));
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.deferredHostname, 2);
        meta.add(attrMeta);
        // A fresh document supplies the routerName element type, using the same technique as for
        // hostname: setting a value creates the element, and its schema type is then read from it.
        document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewRouterName().setName(" ");
        type = document.getRpc().getRouterName().xgetName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.routerName, 38, type);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mirrorHostname, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.deferRouterNameChange, 4,  new Boolean(false));
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.deferRouterNameSetToDefaultChange, 4,  new Boolean(false));        
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.deferredRouterName,2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.deferredMirrorHostname, 2);
        meta.add(attrMeta);
        attrMeta=newAttributeMetadata(AttributeId.timezoneOffset, 2);
        meta.add(attrMeta);
        attrMeta=newAttributeMetadata(AttributeId.timezoneLabel, 6);
        meta.add(attrMeta);
        attrMeta=newAttributeMetadata(AttributeId.date, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.uptime, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.version, 2);
        meta.add(attrMeta);
        // replaceDupClientConnection defaults to TRUE. getObject sends the authentication query
        // for it only when the request filter does not exclude the attribute; otherwise it reports
        // NullAttributeValue.
        attrMeta = newAttributeMetadata(AttributeId.replaceDupClientConnection, 262, Boolean.TRUE);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.platform, 258);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.powerRedundancyStatus, 258);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.operationPowerSupplies, 258);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.systemType, 258);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.supportedBladeConfiguration, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.routingInterface, 326);
        meta.add(attrMeta);
        attrMeta=newAttributeMetadata(AttributeId.routingInterfaceEnabled, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.totNumConflictDestinations, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.configStatus, 258);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.redundancyStatus, 2);
        meta.add(attrMeta);
        // autoRevert defaults to FALSE. replaceRouterAttrs sends either the auto-revert element or
        // the no form of it, depending on the Boolean value supplied.
        attrMeta = newAttributeMetadata(AttributeId.autoRevert, 6, Boolean.FALSE);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.redundancyMode, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mateRouterName, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.opStatusAdbLinkUp, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.opStatusAdbHelloUp, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.routingIpInterfaceName, 2);
        meta.add(attrMeta);   
        // The redundancy element is added to the document created for routerName rather than to a
        // new one. Setting a vrid makes the vrid element exist, so its schema type can be read for
        // the vrrpVrid metadata.
        document.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
        type = document.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.vrrpVrid, 70, type);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStatus, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.vrrpStatus, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.routingInterfaceStatus, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.vrrpPriority, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.matePrioritySummary, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.matePriorityCspf, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.matePriorityAdbHello, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.matePriorityVrrp, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStatusSummary, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStatusRedundancy, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStRedundancyStConfig, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStRedundancyStMsgSpool, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStatusSmrp, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStSmrpDbBuildStatus, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStSmrpDbBuildPercentage, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStSmrpDbSyncStatus, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStIntPriority, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStIntActivity, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.activityStIntRedundancy, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusSummary, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusConfig, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusAdmDatapathReady, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.msgSpoolStatusIntRedundancy, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mismatchDiskWwn, 2);
        meta.add(attrMeta);
        // Management connection attributes
        attrMeta = newAttributeMetadata(AttributeId.mgmtIPAddress, 2);
        // The management address, port, username and password are never queried through SEMP in
        // getObject. Its attribute list is completed instead with whatever
        // m_protocolAdapter.getAttributes() returns at the time of the call.
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mgmtPort, 2);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mgmtPassword, 6);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.mgmtUsername, 6);
        meta.add(attrMeta);
        // The HTTP channel properties are read once here, at class load. The five connection
        // defaults below are therefore fixed for the life of the class, and
        // setToDefaultRouterAttrs restores exactly these values, not values read later.
        HTTPChannelProperties props = new HTTPChannelProperties();
        attrMeta = newAttributeMetadata(AttributeId.connectionTimeout, 38, props.getIntegerProperty("connectTimeoutInMillis"));
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.readTimeout, 38, props.getIntegerProperty("readTimeoutInMillis"));
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionRetries, 38, props.getIntegerProperty("reconnectRetries"));
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.connectionRetryInterval, 38, props.getIntegerProperty("reconnectRetryWaitInMillis"));
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.keepAliveInterval, 38, props.getIntegerProperty("keepAliveIntervalInMillis"));
        meta.add(attrMeta);
        // These three connection attributes default to the shared NullAttributeValue instance
        // instead of to a channel property.
        attrMeta = newAttributeMetadata(AttributeId.secureSessionProperties, 70, NullAttributeValue.onlyInstance);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.localHost, 70, NullAttributeValue.onlyInstance);
        meta.add(attrMeta);
        attrMeta = newAttributeMetadata(AttributeId.localNetworkInterface, 70, NullAttributeValue.onlyInstance);
        meta.add(attrMeta);
        ActionMetadata actionMeta;
        // SETCLOCK
        actionMeta = new ActionMetadata("setClock");
        // Action names registered here must match the literal strings that performAction compares,
        // since dispatch uses case-sensitive equals. setClock lists two parameters: date, which
        // setClock reads without a null check, and timezoneLabel, which it reads only when the
        // parameter is present.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.date, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.timezoneLabel, false));        
        meta.add(actionMeta);
        // RetrieveSupportedTimeZones
        actionMeta = new ActionMetadata("retrieveSupportedTimeZones");
        meta.add(actionMeta); 
        // The redundancy and activity actions take no parameters. Each one maps to a single fixed
        // SEMP command that its helper method builds.
        actionMeta = new ActionMetadata("shutdownRedundancy");
        meta.add(actionMeta); 
        actionMeta = new ActionMetadata("noShutdownRedundancy");
        meta.add(actionMeta); 
        actionMeta = new ActionMetadata("releaseActivity");
        meta.add(actionMeta); 
        actionMeta = new ActionMetadata("noReleaseActivity");
        meta.add(actionMeta); 
        actionMeta = new ActionMetadata("revertActivity");
        meta.add(actionMeta); 
        actionMeta = new ActionMetadata("clearDataplaneStats");
        meta.add(actionMeta); 
        actionMeta = new ActionMetadata("clearCSPFNeighborStats");
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("backup");
        // backup and gatherDiagnostics both accept readTimeout. When it is given, the helper
        // reopens the channel with the parameter list for that one call and restores the saved
        // channel properties afterwards, including when the send fails.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false, false));
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("reload");
        // reload accepts configFile. A NullAttributeValue selects the default configuration, a
        // String names a file, and an absent parameter sends a plain reload.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.configFile, false, true));
        meta.add(actionMeta);
        // The protocol message counter actions never reach the router. performAction answers them
        // directly from the counter kept by m_protocolAdapter.
        actionMeta = new ActionMetadata("GetProtocolMsgCount");
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("ResetProtocolMsgCount");
        meta.add(actionMeta);
        // RetrieveCacheClusters
        actionMeta = new ActionMetadata("RetrieveCacheClusters");
        // All three cluster filters are optional. getCacheClusters sends * when no name is given
        // and leaves the cache and VPN filters out of the query when they are absent.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);
        // RetrieveCacheInstances
        actionMeta = new ActionMetadata("RetrieveCacheInstances");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);
        // RetrieveCacheInstanceRemoteInfos
        actionMeta = new ActionMetadata("RetrieveCacheInstanceRemoteInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);
        // RetrieveClients
        actionMeta = new ActionMetadata("RetrieveClients");
        // The client filters are all optional. getClients applies the same set in both of its
        // passes: the detail query and the paged stats queries.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));        
    	meta.add(actionMeta);
        // RetrieveClientSortedStats
        actionMeta = new ActionMetadata("RetrieveClientSortedStats");
        // statsToShow and statsToSortBy carry Sets of AttributeId, and only the ids listed in
        // ClientSortedStatsAttributeIdMap take effect. numElements is an Integer, and the value 0
        // returns an empty result without contacting the router.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToShow, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToSortBy, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clearHighWaterMarks, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.numElements, false, false));
        meta.add(actionMeta);
        // RetrieveJMSConnectionFactories
        actionMeta = new ActionMetadata("RetrieveJMSConnectionFactories");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        // When nameMsgVpnPagingFilter is present, it supplies the name and VPN patterns itself,
        // and the separate name and msgVpnName parameters are ignored.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);
        // RetrieveJMSTopics
        actionMeta = new ActionMetadata("RetrieveJMSTopics");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);
        // RetrieveJMSQueues
        actionMeta = new ActionMetadata("RetrieveJMSQueues");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);
        // RetrieveRadiusServers
        actionMeta = new ActionMetadata("RetrieveRadiusServers");
        // index filters servers by their index across every matched profile. profileName narrows
        // the profiles and falls back to * when absent.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);
        // RetrieveLdapServers
        actionMeta = new ActionMetadata("RetrieveLdapServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);
        // RetrieveMemorySlotInfos
        actionMeta = new ActionMetadata("RetrieveMemorySlotInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);
        // RetrieveCircuitPackSummaryInfos
        actionMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
        meta.add(actionMeta);
        // RetrieveRemoteVPNs
        actionMeta = new ActionMetadata("RetrieveRemoteVPNs");
        // When vpnBridgePageFilter is present, it overrides bridgeName, redundancyType and
        // localMsgVpnName and also carries the resume position for the next page.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
        meta.add(actionMeta);
        // RetrieveMessageVPNBridgeSummaryStats
        actionMeta = new ActionMetadata("RetrieveMessageVPNBridgeSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
        meta.add(actionMeta);
        // RetrieveMessageVPNSummaryStats
        actionMeta = new ActionMetadata("RetrieveMessageVPNSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);
        // Routing
        actionMeta = new ActionMetadata("shutdownRouting");
        // These are registered as shutdownRouting and noShutdownRouting, which performAction maps
        // to shutdownRoutingInterface and noShutdownRoutingInterface.
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("noShutdownRouting");
        meta.add(actionMeta);
        // Logging Configuration for no subscription match
        actionMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
        // The registered name keeps its ActionName suffix, and performAction compares against the
        // same literal string, so both places must change together.
        meta.add(actionMeta);
        // Diagnostics
        actionMeta = new ActionMetadata("gatherDiagnostics");
        // daysOfHistory is written into the request only when given. readTimeout triggers a
        // temporary reopen of the channel for this one call.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.daysOfHistory, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false));
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("changeCurrentUserPassword");
        // changeCurrentUserPassword reads both parameters without null checks, so both must be
        // present.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.user, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.password, true));
        meta.add(actionMeta);
        // addKerberosKey
        actionMeta = new ActionMetadata("addKerberosKey");
        // fileName is read without a null check. index is written into the request only when it is
        // supplied.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.fileName, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        meta.add(actionMeta);
        // deleteKerberosKeytab
        actionMeta = new ActionMetadata("deleteKerberosKeytab");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, true));
        meta.add(actionMeta);
        // getSupportedCipherSuite
        actionMeta = new ActionMetadata("GetSupportedCipherSuite");
        meta.add(actionMeta);
        // getDefaultCipherSuite
        actionMeta = new ActionMetadata("GetDefaultCipherSuite");
        meta.add(actionMeta);
        // RestErrorResponse
        actionMeta = new ActionMetadata("clearLogsRestErrorResponses");
        meta.add(actionMeta);
        // RetrieveRestConsumer
        actionMeta = new ActionMetadata("RetrieveRestConsumer");
        // restConsumerPagingFilter, when present, supplies the VPN, delivery point and consumer
        // patterns, and the plain parameters are ignored.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restConsumerPagingFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));        
        meta.add(actionMeta);
        actionMeta = new ActionMetadata("GetLogRestErrorResponse");
        meta.add(actionMeta);
        // RetrieveRestDeliveryPointSummaryStats
        actionMeta = new ActionMetadata("RetrieveRestDeliveryPointSummaryStats");
        // Only msgVpnName is read. A missing or empty value becomes the * pattern.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actionMeta);
        // RetrieveRestConsumerSummaryStats
        actionMeta = new ActionMetadata("RetrieveRestConsumerSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actionMeta);
        // RetrieveRestQueueBindingSummaryStats
        actionMeta = new ActionMetadata("RetrieveRestQueueBindingSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actionMeta);
        // RetrieveRestQueueBinding
        actionMeta = new ActionMetadata("RetrieveRestQueueBinding");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointQueueBindingPagingFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));        
        meta.add(actionMeta);
        // GetPlatform takes no parameters. performAction sends show hardware and returns only the
        // platform string from the reply.
        actionMeta = new ActionMetadata("GetPlatform");
        meta.add(actionMeta);
                
        return meta;
    }

	/**
	 * Passes the adapter to JSEMPObject. The methods below send all SEMP traffic through the
	 * inherited m_protocolAdapter.
	 */
	public Router(final IM_SEMPProtocolAdapter ProtocolAdapter) {
		super(ProtocolAdapter);
	}
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	// This method processes a modify (config) request.
	@Override
	public void performRequest(final IMSetRequest request, NameBinding nb) throws IMException {

		// Process attributes that are modified/replaced
		AttributeList attrs = request.getModificationList()
				.getReplaceAttributes();
		// Replacements are sent before set-to-default resets. The reset step receives the same
		// replace list because it looks up the set-to-default defer flags there.
		replaceRouterAttrs(request.getManagedObjectInstance(), attrs);

		// Process attributes that are being reset to their default value.
		Set<?> attrIds = request.getModificationList()
				.getSetToDefaultAttributes();
		setToDefaultRouterAttrs(request.getManagedObjectInstance(), attrIds,
				attrs);
	}

	// This method processes a performAction. Note that it can return null
	// (as when the action does not return a value), or the action's result.
	@Override
	public Object performAction(final IMAction action, NameBinding nb)
			throws IMException {

		// Dispatch compares the action name with case-sensitive equals, one branch after another.
		// A name not listed here ends in UnsupportedOperationException rather than an IMException.
		// Actions without a result fall through to the final return null, while the Retrieve and
		// Get actions return their helper's result directly.
		if (action.getName().equals("setClock")) {
			setClock(action.getParameterList());
		} else if (action.getName().equals("shutdownRedundancy")) {
			shutdownRedundancy();
		} else if (action.getName().equals("noShutdownRedundancy")) {
			noShutdownRedundancy();
		} else if (action.getName().equals("releaseActivity")) {
			releaseActivity();
		} else if (action.getName().equals("noReleaseActivity")) {
			noReleaseActivity();
		} else if (action.getName().equals("revertActivity")) {
			revertActivity();
		} else if (action.getName().equals("shutdownRouting")) {
			shutdownRoutingInterface();
		} else if (action.getName().equals("noShutdownRouting")) {
			noShutdownRoutingInterface();
		} else if (action.getName().equals("clearDataplaneStats")) {
			clearDataplaneStats();
		} else if (action.getName().equals("clearCSPFNeighborStats")) {
			clearCSPFNeighborStats();
		} else if (action.getName().equals("backup")) {
			backup(action.getParameterList());
		} else if (action.getName().equals("reload")) {
			reload(action.getParameterList());
		} else if (action.getName().equals("GetProtocolMsgCount")) {
			// Answered from the adapter's local counter without any request to the router. The
			// count is boxed as an Integer.
			return new Integer(m_protocolAdapter.getMsgCount());
		} else if (action.getName().equals("ResetProtocolMsgCount")) {
			m_protocolAdapter.resetMsgCount();
		} else if (action.getName().equals("clearNoSubscriptionMatchLogsActionName")) {
			clearNoSubscriptionMatchLog();
		} else if (action.getName().equals("gatherDiagnostics")) {
			return gatherDiagnostics(action.getParameterList());
		} else if (action.getName().equals("changeCurrentUserPassword")) {
			changeCurrentUserPassword(action.getParameterList());
		} else if (action.getName().equals("addKerberosKey")) {
			addKerberosKey(action.getParameterList());
		} else if (action.getName().equals("deleteKerberosKeytab")) {
			deleteKerberosKeytab(action.getParameterList());
		} else if (action.getName().equals("RetrieveCacheClusters")) {
			return getCacheClusters(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveCacheInstances")) {
			return getCacheInstances(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveCacheInstanceRemoteInfos")) {
			return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveClients")) {
			return getClients(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveClientSortedStats")) {
			return getClientSortedStats(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveJMSConnectionFactories")) {
			return getJMSConnectionFactories(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveJMSTopics")) {
			return getJMSTopics(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveJMSQueues")) {
			return getJMSQueues(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveRadiusServers")) {
			return getRadiusServers(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveLdapServers")) {
			return getLdapServers(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveMemorySlotInfos")) {
			return getMemorySlotInfos(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveCircuitPackSummaryInfos")) {
			return getCircuitPackSummaryInfos(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveRemoteVPNs")) {
			return getRemoteMessageVpns(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action
				.getName()
				.equals("RetrieveMessageVPNBridgeSummaryStats")) {
			return getMessageVpnBridgeStats(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveMessageVPNSummaryStats")) {
			return getMessageVpnStats(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("retrieveSupportedTimeZones")) {
			return getSupportedTimeZones(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("GetSupportedCipherSuite")) {
			return getSupportedCipherSuite(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("GetDefaultCipherSuite")) {
			return getDefaultCipherSuite(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("clearLogsRestErrorResponses")) {
			// Built inline rather than in a helper method. It sends clear log rest errors as an
			// action whose name matches the dispatch string.
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewClear().addNewLog().addNewRest().addNewErrors();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc),
					"clearLogsRestErrorResponses");
		} else if (action.getName().equals("RetrieveRestConsumer")) {
			return getRestConsumer(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("RetrieveRestQueueBinding")) {
			return getRestQueueBinding(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals("GetLogRestErrorResponse")) {
			return getLogRestErrorResponse(action.getManagedObjectInstance(),
					action.getParameterList());
		} else if (action.getName().equals(
				"RetrieveRestDeliveryPointSummaryStats")) {
			return getRestDeliveryPointSummaryStats(action
					.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals(
				"RetrieveRestConsumerSummaryStats")) {
			return getRestConsumerSummaryStats(action
					.getManagedObjectInstance(), action.getParameterList());
		} else if (action.getName().equals(
				"RetrieveRestQueueBindingSummaryStats")) {
			return getRestQueueBindingSummaryStats(action
					.getManagedObjectInstance(), action.getParameterList());
		} else if(action.getName().equals("GetPlatform")) {
			// Sent as a get, not as an action. Only the platform string is taken from the reply to
			// show hardware.
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			doc.addNewRpc().addNewShow().addNewHardware();
			SEMPProtocolResponse resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
			RpcReplyDocument rdoc = (RpcReplyDocument)resp.getDocument();
			return rdoc.getRpcReply().getRpc().getShow().getHardware().getPlatform();
		} else {
			throw new UnsupportedOperationException("Action " + action.getName()
					+ " not supported on this object");
		}

		return null;
	}

	/**
	 * Left empty, so a summary request adds nothing to retList for this object.
	 */
	@Override
	protected void getObjectSummaries(final IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// Object summaries are not looked up via SEMP for this object.

	}

	/**
	 * Builds one ManagedObjectDetails for the router from up to eight show queries, sent in a
	 * fixed order. Version, clock, hostname and router name are always fetched. The
	 * authentication, hardware, routing, redundancy and alarm queries are skipped when the filter
	 * excludes their key attribute, and those attributes then carry NullAttributeValue. Details
	 * are added to retList only at the very end, so a query that throws leaves retList unchanged.
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		SEMPProtocolRequest semReq = null;
		SEMPProtocolResponse semResp = null;

		AttributeList attrList = new AttributeList();

		// first attribute we need is "version" (not from index)
		// we need to send a request to the router for its current software
		// load

		// 1. VERSION CURRENT LOAD
		RpcDocument request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
		// A single show version reply supplies both the software load and the uptime. semResp is
		// read for the uptime fields before the clock query reuses the variable.
		request_doc.addNewRpc().addNewShow().addNewVersion();
		semReq = new SEMPProtocolRequest(request_doc);
		semResp = m_protocolAdapter.sendGet(semReq);
		String currentLoad = ((RpcReplyDocument) semResp.getDocument())
				.getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
		attrList.add(AttributeId.version, currentLoad);

		// 2. SHOW UPTIME
		int days = ((RpcReplyDocument) semResp.getDocument()).getRpcReply()
				.getRpc().getShow().getVersion().getUptime().getDays();
		int hours = ((RpcReplyDocument) semResp.getDocument()).getRpcReply()
				.getRpc().getShow().getVersion().getUptime().getHours();
		int mins = ((RpcReplyDocument) semResp.getDocument()).getRpcReply()
				.getRpc().getShow().getVersion().getUptime().getMins();
		int secs = ((RpcReplyDocument) semResp.getDocument()).getRpcReply()
				.getRpc().getShow().getVersion().getUptime().getSecs();

		// Uptime is flattened to a number of seconds. For example, 1 day, 2 hours, 3 minutes and 4
		// seconds gives 4 + 180 + 7200 + 86400 = 93784.
		int uptimeSecs = secs + mins * 60 + hours * 60 * 60 + days * 60 * 60
				* 24;

		// fill in the attribute
		attrList.add(AttributeId.uptime, new Integer(uptimeSecs));

		// 3. SHOW CLOCK
		request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
		// One show clock reply provides the timezone label, the offset string and the current
		// time.
		request_doc.addNewRpc().addNewShow().addNewClock();
		semReq = new SEMPProtocolRequest(request_doc);
		semResp = m_protocolAdapter.sendGet(semReq);

		// fill in timezoneLabel
		String tzString = ((RpcReplyDocument) semResp.getDocument())
				.getRpcReply().getRpc().getShow().getClock().getTimezone();
		attrList.add(AttributeId.timezoneLabel, tzString);

		// fill in timezoneOffset; the router reports it as a string,
		// for example "-5:00"
		String tzOffset = ((RpcReplyDocument) semResp.getDocument())
				.getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
		// fill in the attribute
		attrList.add(AttributeId.timezoneOffset, tzOffset);

		//fill in date
		Calendar time = ((RpcReplyDocument) semResp.getDocument())
		.getRpcReply().getRpc().getShow().getClock().getTime();
		// The reply's Calendar is reduced to a Date, so the stored value is an instant without
		// zone information. The router's zone is reported separately through timezoneLabel and
		// timezoneOffset.
		attrList.add(AttributeId.date, time.getTime());
		
		RpcReplyDocument reply = null;
		// 4. SHOW HOSTNAME (deferred-hostname, hostname)
		request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
		// One show hostname reply fills both the current hostname and the deferred hostname.
		request_doc.addNewRpc().addNewShow().addNewHostname();
		semResp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(request_doc));
		//cast response document to RpcReply
		reply = (RpcReplyDocument)semResp.getDocument();
		
		//fill in the hostname
		String hostname = reply.getRpcReply().getRpc().getShow().getHostname().getHostname();
		attrList.add(AttributeId.hostname, hostname);
		
		// fill in deferred hostname
		attrList.add(AttributeId.deferredHostname, reply.getRpcReply().getRpc().getShow().getHostname().getDeferredHostname());
		
		// 5. SHOW ROUTERNAME (router-name, deferred-router-name, mirroring-hostname, deferred-mirroring-hostname)
		request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
		// One show router-name reply fills the router name, the deferred router name and both
		// mirroring flags.
		request_doc.addNewRpc().addNewShow().addNewRouterName();
		semResp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(request_doc));
		//cast response document to RpcReply
		
		reply = (RpcReplyDocument)semResp.getDocument();
		
		String routerName = reply.getRpcReply().getRpc().getShow().getRouterName().getRouterName();
		attrList.add(AttributeId.routerName,routerName);
		
		
		attrList.add(AttributeId.deferredRouterName, reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredRouterName());
		

		boolean mirrorHostname = reply.getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
		// The mirroring flag arrives as a primitive boolean and is boxed with Boolean.valueOf
		// before it goes into the attribute list.
		attrList.add(AttributeId.mirrorHostname,Boolean.valueOf(mirrorHostname));
		
		attrList.add(AttributeId.deferredMirrorHostname,Boolean.valueOf(reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredMirroringHostname()));
		
		// if replaceDupClientConnection is excluded then put in a null value
		if (isExcluded(request.getFilter(),
				AttributeId.replaceDupClientConnection)) {
			// An excluded replaceDupClientConnection still appears in the result, as
			// NullAttributeValue, and the authentication query is not sent at all.
			attrList.add(AttributeId.replaceDupClientConnection,
					NullAttributeValue.onlyInstance);
		} else {
			// fill in the boolean if it was not excluded
			// 6. SHOW AUTHENTICATION ( replace-duplicate client connection)
			request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			request_doc.addNewRpc().addNewShow().addNewAuthentication();
			semResp = m_protocolAdapter
					.sendGet(new SEMPProtocolRequest(request_doc));
			boolean replaceDupClientConn = ((RpcReplyDocument) semResp
					.getDocument()).getRpcReply().getRpc().getShow()
					.getAuthentication().getAuthentications()
					.getReplaceDuplicateClientConnections();
			// fill in the attribute
			attrList.add(AttributeId.replaceDupClientConnection, Boolean.valueOf(
					replaceDupClientConn)); // fill in solid value
		}

		// 7. SHOW HARDWARE ( platform, powerredundancystatus, operationalpowersupplies,
		// systemtype, supportedbladeconfiguration)
		// Fill all fields with a NullAttributeValue.onlyInstance, then fill
		// in the values if the field was not in the exclude list

		attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
		// Every hardware attribute first gets the null placeholder, so it is present in the result
		// even when it is excluded or missing from the reply. Values read below are added under
		// the same ids afterwards.
		attrList.add(AttributeId.powerRedundancyStatus,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.operationPowerSupplies,
				NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.systemType, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.supportedBladeConfiguration,
				NullAttributeValue.onlyInstance);

		boolean
		excludePlatform=isExcluded(request.getFilter(),AttributeId.platform);
		boolean
		excludePowerRedundancy=isExcluded(request.getFilter(),
				AttributeId.powerRedundancyStatus);
		boolean
		excludePowerSupplies=isExcluded(request.getFilter(),
				AttributeId.operationPowerSupplies);
		boolean
		excludeSystemType=isExcluded(request.getFilter(),AttributeId.systemType);
		// A single show hardware query serves all the hardware attributes and is sent when any of
		// the four checked ones is wanted. supportedBladeConfiguration has no exclusion check of
		// its own. It is read only when systemType is included and the reply sets it.
		if (!excludePlatform || !excludePowerRedundancy || !excludeSystemType || !excludePowerSupplies) {
			request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			request_doc.addNewRpc().addNewShow().addNewHardware();

			semResp = m_protocolAdapter
					.sendGet(new SEMPProtocolRequest(request_doc));
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType = ((RpcReplyDocument) semResp
					.getDocument()).getRpcReply().getRpc().getShow().getHardware();
			
			if (!excludePlatform) {
				attrList.add(AttributeId.platform, hardwareType
						.getPlatform());
			}
			if (!excludePowerRedundancy) {
				attrList.add(AttributeId.powerRedundancyStatus, hardwareType
						.getPowerRedundancy().getPowerRedundancyConfig());
			}
			
			if (!excludePowerSupplies) {
				attrList
						.add(AttributeId.operationPowerSupplies, hardwareType.getPowerRedundancy()
								.getOperationalPowerSupplies());
			}
			
			if(!excludeSystemType) {
				attrList.add(AttributeId.systemType, hardwareType.getSystemType());
				
				//check to see if supportedbladeconfig was set
				if (hardwareType.isSetSupportedBladeConfiguration() ) {
					
					attrList.add(AttributeId.supportedBladeConfiguration,Boolean.valueOf(hardwareType.getSupportedBladeConfiguration()));
				}
			}
		}
		


		// 7. SHOW ROUTING (totNumConflictDestinations, routingInterfaceEnabled, routingInterface)
		boolean excludeRoutingInt = isExcluded(request.getFilter(), AttributeId.routingInterface);
		// Excluding routingInterface suppresses the whole show routing query.
		// routingInterfaceEnabled and totNumConflictDestinations are then nulled as well, even if
		// the caller asked for them.
		if (excludeRoutingInt) {
			attrList.add(AttributeId.routingInterface,
					NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.routingInterfaceEnabled,
					NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.totNumConflictDestinations,
					NullAttributeValue.onlyInstance);
		} else {
			//do a show routing get
			request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			request_doc.addNewRpc().addNewShow().addNewRouting();
			semResp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(request_doc));
			RpcReplyDocument replyDocument = (RpcReplyDocument)semResp.getDocument();
			
			//get the routing interface name
			String routingIfName = replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();
			
			//only create DN if ifName is valid
			if (routingIfName != null  && !routingIfName.equals("")
					&& !routingIfName.equalsIgnoreCase("N/A")) {
				// A DN is built only for a non-null, non-empty name that is not N/A in any letter
				// case. A name containing lag anywhere becomes a LagTerminationPoint child of the
				// router; any other name becomes an EthTerminationPoint child. Both are keyed by
				// interfaceId, so lag1 gives a LagTerminationPoint DN and 1/1/1 an
				// EthTerminationPoint DN.
				DistinguishedName routingIfDn = null;
				
				//check if is TP for Interface or LAG
				if(routingIfName.contains("lag")) {
					routingIfDn = createDN(request.getManagedObjectInstance(),
							com.dorlavan.im.objects.router.LagTerminationPoint.class,
							AttributeId.interfaceId, routingIfName);
				} else {
					routingIfDn = createDN(request.getManagedObjectInstance(),
							com.dorlavan.im.objects.router.EthTerminationPoint.class,
						AttributeId.interfaceId, routingIfName);
				}
				attrList.add(AttributeId.routingInterface,
						routingIfDn);
			} else {
				attrList.add(AttributeId.routingInterface,
						NullAttributeValue.onlyInstance);
			}
			attrList.add(AttributeId.routingInterfaceEnabled, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingEnabled()));
			// The conflicting-destination count is converted with longValue() and stored as a
			// Long.
			attrList.add(AttributeId.totNumConflictDestinations, new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting().getTotalNumConflictingDestinations().longValue()));
		}
		
		//8. SHOW REDUNDANCY DETAIL (configstatus, redundancystatus, autorevert, redundancymode, materoutername, opstatusadblinkup, 
		//opstatusadbhelloup, routingipinterfacename vrrpvrid, vrrppriority, activitystatus, vrrpstatus, routinginterfacestatus,
		//mateprioritysummary, mateprioritycspf, matepriorityadbhello, matepriorityvrrp,activitystatussummary, activityredundancy,
		//activitystatusredundancystconfig, activitystatusredundancystmsgspool,activitystatussmrp,activityStSmrpDbBuildSt,
		//activitystSmrpDbBuildPercentage, activitystintpriority, activitystintactivity, activitystintredundancy,
		//msgspoolstatussummary, msgspoolstatusconfig, msgspoolstatuscvridconfigready, msgspoolstatusdiskcontent,
		//msgspoolstatusdiskready,msgspoolstatusflashready,msgspoolstatuspowerready,msgspoolstatusadmcardready,
		//msgspoolstatusadmcontentsready mirrored-disk-wwn primaryrouter-csmp-vrid-ipaddr backuprouter-csmp-vrid-ipaddr adrouter-csmpvrid-ipaddr
		//msgspoolstintredundancy)

		attrList.add(AttributeId.configStatus, NullAttributeValue.onlyInstance);
		// Every redundancy attribute starts as NullAttributeValue. The query below overwrites only
		// those fields that the reply actually sets.
		attrList.add(AttributeId.redundancyStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.autoRevert, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.redundancyMode, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mateRouterName, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.opStatusAdbLinkUp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.opStatusAdbHelloUp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.routingIpInterfaceName, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.routingInterfaceStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpPriority, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePrioritySummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePriorityCspf, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePriorityAdbHello, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePriorityVrrp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatusSummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatusRedundancy, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStRedundancyStConfig, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStRedundancyStMsgSpool, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatusSmrp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStSmrpDbBuildStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStSmrpDbBuildPercentage, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStSmrpDbSyncStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStIntPriority, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStIntActivity, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStIntRedundancy, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusSummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusConfig, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusDiskContent, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStDiskKeyBackup, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusDiskReady, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusFlashReady, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusPowerReady, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusAdmCardReady, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusAdmContentReady, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStLocalContentsKey, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStMateContentsKey, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusIntRedundancy, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchDiskWwn, NullAttributeValue.onlyInstance);
		
		// The whole redundancy detail query depends on configStatus alone. Excluding configStatus
		// leaves every redundancy, activity, message-spool and mismatch attribute null, while
		// excluding any other of these attributes does not stop the query.
		boolean excludeRedundancy=isExcluded(request.getFilter(),AttributeId.configStatus);
		
		if(!excludeRedundancy) {
			request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			request_doc.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
			semResp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(request_doc));
			RpcReplyDocument replyDocument = (RpcReplyDocument)semResp.getDocument();
			
			RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = replyDocument.getRpcReply().getRpc().getShow().getRedundancy();
			//fill in attributes that are set	
			if(info.isSetConfigStatus()) {
				// Each top-level field replaces its placeholder only when the reply sets it. Unset
				// optional fields stay NullAttributeValue in the result.
				attrList.add(AttributeId.configStatus, info.getConfigStatus());
			}
			
			if(info.isSetRedundancyStatus()) {
				attrList.add(AttributeId.redundancyStatus, info.getRedundancyStatus());
			}
			
			if(info.isSetAutoRevert()) {
				attrList.add(AttributeId.autoRevert, Boolean.valueOf(info.getAutoRevert()));
			}
			
			if(info.isSetRedundancyMode()) {
				attrList.add(AttributeId.redundancyMode, info.getRedundancyMode());
			}
			
			if(info.isSetMateRouterName()) {
				attrList.add(AttributeId.mateRouterName, info.getMateRouterName());
			}
			
			if(info.isSetOperStatus()) {
				attrList.add(AttributeId.opStatusAdbLinkUp, Boolean.valueOf(info.getOperStatus().getAdbLinkUp()));
				attrList.add(AttributeId.opStatusAdbHelloUp, Boolean.valueOf(info.getOperStatus().getAdbHelloUp()));
			}
			
			if(info.isSetVirtualRouters()) {
				// Only the primary virtual-router block is read. It supplies the routing interface
				// name, VRRP, activity and message-spool attributes.
				RedundancyInfoType redundancyInfo = info.getVirtualRouters().getPrimary();	
				attrList.add(AttributeId.routingIpInterfaceName, redundancyInfo.getConfig().getRoutingInterface());
				
				int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
				
				//set the vrrpVrid if it is greater than 0, otherwise it was not set
				if(vrrpVrid > 0) {
					// A vrid of zero or less counts as not configured and leaves the vrrpVrid
					// placeholder null. For example, 0 stays null while 12 is stored as Integer
					// 12.
					attrList.add(AttributeId.vrrpVrid, new Integer(vrrpVrid));
				}
				
				attrList.add(AttributeId.activityStatus, redundancyInfo.getStatus().getActivity());
				
				if(redundancyInfo.getStatus().isSetVrrp()) {
					attrList.add(AttributeId.vrrpStatus, redundancyInfo.getStatus().getVrrp());
				}
				
				if(redundancyInfo.getStatus().isSetRoutingInterface()) {
					attrList.add(AttributeId.routingInterfaceStatus, redundancyInfo.getStatus().getRoutingInterface());
				}
				
				if(redundancyInfo.getStatus().isSetVrrpPriority()) {
					attrList.add(AttributeId.vrrpPriority, redundancyInfo.getStatus().getVrrpPriority());
				}				
				
				// When the detail block is present, every mate-priority, activity-status and
				// message-spool summary attribute is read from it without further presence checks
				// on the nested elements.
				if (redundancyInfo.getStatus().isSetDetail()) {
					attrList.add(AttributeId.matePrioritySummary, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
					attrList.add(AttributeId.matePriorityCspf, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getCspf());
					attrList.add(AttributeId.matePriorityAdbHello, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
					attrList.add(AttributeId.matePriorityVrrp, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());
					attrList.add(AttributeId.activityStatusSummary, redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
					attrList.add(AttributeId.activityStatusRedundancy, redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getSummary());
					attrList.add(AttributeId.activityStRedundancyStConfig, redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getRedundancyConfig());
					attrList.add(AttributeId.activityStRedundancyStMsgSpool, redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getMessageSpool());
					attrList.add(AttributeId.activityStatusSmrp, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
					attrList.add(AttributeId.activityStSmrpDbBuildStatus, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
					// The database build percentage is widened to a Long before it is stored.
					attrList.add(AttributeId.activityStSmrpDbBuildPercentage, Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
					attrList.add(AttributeId.activityStSmrpDbSyncStatus, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());
					attrList.add(AttributeId.activityStIntPriority, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
					attrList.add(AttributeId.activityStIntActivity, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
					attrList.add(AttributeId.activityStIntRedundancy, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());
					
					attrList.add(AttributeId.msgSpoolStatusSummary, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
					attrList.add(AttributeId.msgSpoolStatusConfig, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());
								
					//if enabled then set these attributes
					if(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()) {
						// These readiness fields exist only when the reply includes the
						// status-if-enabled block; otherwise they keep their null placeholders.
						// routerSchemaMatch has its own presence check inside the block.
						attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady()));
						attrList.add(AttributeId.msgSpoolStatusDiskContent, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
						attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
						attrList.add(AttributeId.msgSpoolStDiskKeyBackup, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
						attrList.add(AttributeId.msgSpoolStatusDiskReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady()));
						attrList.add(AttributeId.msgSpoolStatusFlashReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady()));
						attrList.add(AttributeId.msgSpoolStatusPowerReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady()));
						attrList.add(AttributeId.msgSpoolStatusAdmCardReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady()));
						attrList.add(AttributeId.msgSpoolStatusAdmContentReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady()));
						attrList.add(AttributeId.msgSpoolStLocalContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
						attrList.add(AttributeId.msgSpoolStMateContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
						
						//set router schema match if was set
						if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch()) {
							attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch()));
						}
						attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady()));
					}
					// The internal redundancy value lies outside the status-if-enabled block, so
					// it is read whenever the detail block is present.
					attrList.add(AttributeId.msgSpoolStatusIntRedundancy, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
				}
			}
			
			//check if mismatch info is set, if so fill in attributes
			if (info.isSetMismatchInfo()) {
				// Only the local side of the mismatch information is read. Each of the three vrid
				// IP addresses is stored only if its element is set.
				RedundancyMismatchInfoType mismatchInfo = info.getMismatchInfo().getLocal();
				
				if (mismatchInfo.getPrimaryCvrid().isSetIpAddress()) {
					attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, mismatchInfo.getPrimaryCvrid().getIpAddress());
					
					//set the csmpVridIpAddress' value to the mismatchPrimaryCsmpVridIpAddr as it is an alias/key of it
					attrList.add(AttributeId.csmpVridIPAddress,mismatchInfo.getPrimaryCvrid().getIpAddress());
				}
				
				if(mismatchInfo.getBackupCvrid().isSetIpAddress()) {
					attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, mismatchInfo.getBackupCvrid().getIpAddress());
				}
				
				if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress()) {
					attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, mismatchInfo.getAdEnabledCvrid().getIpAddress());
				}
				
				// The disk WWN is read without a presence check once the mismatch information
				// exists.
				attrList.add(AttributeId.mismatchDiskWwn, mismatchInfo.getDiskWwn());
			}	
		}
		
		//9. show alarm, get alarm source, alarm slot number, alarm message
		//set the entire thing as being a NullAttributeValue and only instance if is excluded
		
		boolean excludeAlarm= isExcluded(request.getFilter(), AttributeId.alarmsR1);
		
		if(excludeAlarm) {
			// An excluded alarm set becomes a single NullAttributeValue, and the show alarm query
			// is not sent.
			attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
		} else {
			request_doc = IM_SEMPProtocolTRAdapterd36.newDocument();
			request_doc.addNewRpc().addNewShow().addNewAlarm();
			semResp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(request_doc));
			
			RpcReplyDocument replyDocument = (RpcReplyDocument)semResp.getDocument();
			
			if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms()) {
				// Alarms are collected in a HashSet, so the reply's order is not kept. Entries
				// that AlarmR1's equals treats as equal are collapsed into one.
				HashSet<AlarmR1> alarms =  new HashSet<AlarmR1>();
				
				for(int i=0;i<replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray();i++) {
					String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
					String slotNum = null;
					
					if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber()) {
						slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
					}
					
					String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
					
					// The constructor is chosen by whether the reply set a slot number. An alarm
					// without a slot uses the two-argument form instead of receiving a null slot.
					if(slotNum == null) {
						//don't add slot number param

						alarms.add(new AlarmR1(source, message));
					} else {
						//include slot number param

						alarms.add(new AlarmR1(source,slotNum, message));
					}
				}
				
				attrList.add(AttributeId.alarmsR1, alarms);
			} else {
				// A reply with no alarms element gives NullAttributeValue, not an empty set.
				attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
			}
		}
		
		// add the attributes held by the protocol adapter
		attrList.addAll(m_protocolAdapter.getAttributes());

		// 10. create mo instance details
		retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));

	}

    /**
     * Sends one SEMP set for each supported attribute found in attrs, in this fixed order:
     * timezone, hostname, router name, VRRP vrid, duplicate-connection replacement, routing
     * interface and auto-revert. Attributes that are absent send nothing. If a send throws, the
     * later attributes are not sent while the earlier ones have already been applied. The method
     * always finishes with updateConnection on the full list.
     */
    public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {

    	Attribute timezoneLabel = attrs.get(AttributeId.timezoneLabel);
    	if (timezoneLabel != null) {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    		// The label is sent unchanged as the zone name, and the cast requires its value to be
    		// a String.
    		document.addNewRpc().addNewClock().addNewTimezone().setZone((String)timezoneLabel.getAttrValue());
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.timezoneLabel, timezoneLabel.getAttrValue());
    	}

   		Attribute hostname = attrs.get(AttributeId.hostname);
    	Attribute deferHostnameChange = attrs.get(AttributeId.deferHostnameChange);
    	if (hostname != null) {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    		document.addNewRpc().addNewHostname().setName((String)hostname.getAttrValue());
    		// The defer element is added only when deferHostnameChange is present and true. The
    		// cast to Boolean requires a Boolean value.
    		if (deferHostnameChange != null && (Boolean)deferHostnameChange.getAttrValue()) {
    			document.getRpc().getHostname().addNewDefer();
    		}
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, hostname.getAttrValue());
    	}

   		Attribute routerName = attrs.get(AttributeId.routerName);
    	Attribute deferRouterNameChange = attrs.get(AttributeId.deferRouterNameChange);
    	if (routerName != null) {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    		document.addNewRpc().addNewRouterName().setName((String)routerName.getAttrValue());
    		// This applies the same defer rule as for hostname, using deferRouterNameChange for
    		// the router name.
    		if (deferRouterNameChange != null && (Boolean)deferRouterNameChange.getAttrValue()) {
    			document.getRpc().getRouterName().addNewDefer();
    		}
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, routerName.getAttrValue());
    	}

		Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
    	if (vrrpVrid != null) {
    		// A null value removes the VRRP VRID
    		if (vrrpVrid.getAttrValue() instanceof NullAttributeValue) {
    			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
	    		// NullAttributeValue removes the primary vrid with a no vrrp-vrid primary command.
	    		// The set records an empty string as the new value.
	    		document.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
	    		document.getRpc().getRedundancy().getNo().getVrrpVrid().addNewPrimary();
	    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, "");
    		} else {
    			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
	    		// Any value other than NullAttributeValue must be an Integer, and it is applied to
	    		// the primary virtual router.
	    		document.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid((Integer)vrrpVrid.getAttrValue());
	    		document.getRpc().getRedundancy().getVrrpVrid().addNewPrimary();
	    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, vrrpVrid.getAttrValue());
    		}
    	}

    	Attribute replaceDupClientConn = attrs.get(AttributeId.replaceDupClientConnection);
    	if (replaceDupClientConn != null) {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    		boolean allowDClient = (Boolean)replaceDupClientConn.getAttrValue();
            // true sends replace-duplicate-client-connections, and false sends the no form of the
            // same element.
            if(allowDClient) {
                document.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
            } else {
                document.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.replaceDupClientConnection, replaceDupClientConn.getAttrValue());
        }

        Attribute routingInterface = attrs.get(AttributeId.routingInterface);
        if (routingInterface != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			// A null value removes the routing interface
    		if (routingInterface.getAttrValue() instanceof NullAttributeValue) {
	    		// NullAttributeValue removes the routing interface, and an empty string is
	    		// recorded as the new value.
	    		document.addNewRpc().addNewRouting().addNewNo().addNewInterface();
	    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, "");
    		} else {
	            DistinguishedName ifDn = (DistinguishedName)routingInterface.getAttrValue();
	    		// The DN's RDN value is the interface id. The DN is checked against the router's
	    		// DN and class before use: LagTerminationPoint when the id contains lag,
	    		// EthTerminationPoint otherwise. This matches the rule getObject uses when it
	    		// builds the same DNs.
	    		String interfaceId = (String)ifDn.getRDNValue();
                // verify that the parent DN is valid
                if(interfaceId.contains("lag")) {
                	validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
                } else {
                	validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);
                }
	    		// Only the interface id, not the DN, goes into the phy-interface field and into
	    		// the recorded value.
	    		document.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
	    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, interfaceId);
    		}
        }

        Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
        if (autoRevertAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            boolean autoRevert = (Boolean)autoRevertAttr.getAttrValue();
            if(autoRevert) {
                document.addNewRpc().addNewRedundancy().addNewAutoRevert();
            } else {
                document.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.autoRevert, autoRevertAttr.getAttrValue());
        }

        // This runs on every replace, even when no connection attribute changed. The channel is
        // reopened with the whole attribute list and then tested with one query.
        updateConnection(attrs);
    }

    /**
     * Hostname and router name are reset on the router with no commands, each optionally deferred
     * by a flag taken from the replace list. Connection settings are reset locally to the defaults
     * stored in Meta. Those defaults are gathered into one list so updateConnection runs at most
     * once, and not at all when none was requested.
     */
    public void setToDefaultRouterAttrs(DistinguishedName dn, java.util.Set<?> attrIds,
            AttributeList replaceAttrs) throws IMException {

    	if (attrIds.contains(AttributeId.hostname)) {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    		document.addNewRpc().addNewNo().addNewHostname();
    		Attribute deferHostnameChange = replaceAttrs.get(AttributeId.deferHostnameSetToDefaultChange);
        	if (deferHostnameChange != null && (Boolean)deferHostnameChange.getAttrValue()) {
        		document.getRpc().getNo().getHostname().addNewDefer();
        	}
    		// The reset is recorded with an empty string as its value.
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, "");
    	}

    	if (attrIds.contains(AttributeId.routerName)) {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    		document.addNewRpc().addNewNo().addNewRouterName();
    		Attribute deferRouterNameChange = replaceAttrs.get(AttributeId.deferRouterNameSetToDefaultChange);
        	if (deferRouterNameChange != null && (Boolean)deferRouterNameChange.getAttrValue()) {
        		document.getRpc().getNo().getRouterName().addNewDefer();
        	}
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, "");
    	}

    	AttributeList attrList = new AttributeList();
    	if (attrIds.contains(AttributeId.connectionTimeout)) {
    		// Each default comes from the metadata built at class load, so it is the HTTP channel
    		// property value read at that time, not the value the property has now.
    		attrList.add(Meta.getAttributeMetadata(AttributeId.connectionTimeout).getDefaultAttributeValue());
    	}

    	if (attrIds.contains(AttributeId.readTimeout)) {
    		attrList.add(Meta.getAttributeMetadata(AttributeId.readTimeout).getDefaultAttributeValue());
    	}

    	if (attrIds.contains(AttributeId.connectionRetries)) {
    		attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetries).getDefaultAttributeValue());
    	}

    	if (attrIds.contains(AttributeId.connectionRetryInterval)) {
    		attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetryInterval).getDefaultAttributeValue());
    	}

    	if (attrIds.contains(AttributeId.keepAliveInterval)) {
    		attrList.add(Meta.getAttributeMetadata(AttributeId.keepAliveInterval).getDefaultAttributeValue());
    	}

    	// And update
    	if (attrList.size() > 0) {
    		updateConnection(attrList);
    	}
    }

    /**
     * Converts the action's Date to wall-clock fields in the requested zone and sends day, month
     * name, time and year as a clock set. Without timezoneLabel the calendar uses the JVM default
     * zone. A label that TimeZone.getTimeZone does not recognise falls back to GMT.
     */
    protected void setClock(AttributeList attrList) throws IMException
    {
    	// Determine the timezone
    	Date date = (Date)attrList.get(AttributeId.date).getAttrValue();

        Calendar cal = null;
        if(attrList.get(AttributeId.timezoneLabel) == null) {
        	cal = Calendar.getInstance(Locale.ENGLISH);
        } else {
    		String tzName = (String)attrList.get(AttributeId.timezoneLabel).getAttrValue();

    		TimeZone tz = TimeZone.getTimeZone(tzName);
    		cal = Calendar.getInstance(tz, Locale.ENGLISH);
        }

        cal.setTime(date);

        // The fields are not zero-padded, so 09:05:07 becomes 9:5:7. HOUR_OF_DAY gives the 24-hour
        // value, so 3 pm is 15.
        String time = cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
		int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar months run from 0 to 11, so March, whose Calendar value is 2, is sent as month
        // 3 through MONTHNAMEPARAM.Enum.forInt.
        int month = cal.get(Calendar.MONTH)+1;
        int year = cal.get(Calendar.YEAR);

		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
   		document.addNewRpc().addNewClock().addNewSet().setDay(day);
   		document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
   		document.getRpc().getClock().getSet().setTime(time);
   		document.getRpc().getClock().getSet().setYear(year);

   		// The original Date, not the formatted fields, is recorded as the new date value.
   		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.date, date);
    }

    /**
     * Returns the router's timezone names in reply order. Arrays.asList wraps the reply array in a
     * fixed-size list, so callers cannot add or remove entries. The DN and parameters are not
     * consulted.
     */
    protected java.util.List<String> getSupportedTimeZones(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {

    	RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    	document.addNewRpc().addNewShow().addNewClock().addNewTimezones();
    	SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "retrieveSupportedTimeZones");
    	RpcReplyDocument reply =  (RpcReplyDocument)resp.getDocument();

        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getClock().getTimezones().getTimezoneArray());
    }

    /**
     * Sent as an action named GetSupportedCipherSuite. The names come back as a fixed-size list in
     * reply order.
     */
    protected java.util.List<String> getSupportedCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {
        // Create request.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewSupportedCipherSuites();

        // Send the request.
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetSupportedCipherSuite");

        // Process the response.
        RpcReplyDocument replyDocument =  (RpcReplyDocument)response.getDocument();
        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow().getSsl().getSupportedCipherSuites().getNameArray());
    }

    /**
     * Asks for the default cipher-suite list and returns its names, in reply order, as a
     * fixed-size list.
     */
    protected java.util.List<String> getDefaultCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {
        // Create request.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewCipherSuiteList().addNewDefault();

        // Send the request.
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetDefaultCipherSuite");

        // Process the response.
        RpcReplyDocument replyDocument =  (RpcReplyDocument)response.getDocument();
        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow().getSsl().getCipherSuiteList().getNameArray());
    }

	/**
	 * Each of the redundancy, routing and clear helpers below builds one fixed document and sends
	 * it as an action. The second argument of sendAction is the same name that performAction
	 * dispatches on. None of these helpers takes parameters or returns a value.
	 */
	protected void shutdownRedundancy() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewRedundancy().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRedundancy");
    }

	protected void noShutdownRedundancy() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // The no form nests the same element under a no element, and the other no helpers follow
        // the same pattern.
        document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRedundancy");
    }

	protected void releaseActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewRedundancy().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "releaseActivity");
    }

	protected void noReleaseActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noReleaseActivity");
    }

	protected void revertActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Revert is sent under admin redundancy rather than under the plain redundancy element.
        document.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "revertActivity");
    }

	protected void shutdownRoutingInterface() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewRouting().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRouting");
    }

	protected void noShutdownRoutingInterface() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRouting");
    }

	protected void clearDataplaneStats() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Sends clear stats client.
        document.addNewRpc().addNewClear().addNewStats().addNewClient();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearDataplaneStats");
    }

	protected void clearCSPFNeighborStats() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Sends clear stats neighbor.
        document.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearCSPFNeighborStats");
    }

	protected void clearNoSubscriptionMatchLog() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // Sends clear log no-subscription-match.
        document.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearNoSubscriptionMatchLogsActionName");
    }

	/**
	 * Returns the comment text of the response. Channel properties are saved before any change and
	 * restored in finally, so a readTimeout override lasts only for this call, even when the send
	 * fails. Transport failures are rethrown as ProcessingFailureException with the original
	 * exception as cause.
	 */
	protected String gatherDiagnostics(AttributeList params) throws IMException {

		// Create a request to gather diagnostics
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewAdmin().addNewGatherDiagnostics();
		
		// Save current properties so they can be restored afterwards
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
		
		try {
			if (params != null) { // set any custom parameters.
				Attribute daysAttr = params.get(AttributeId.daysOfHistory);
				if (daysAttr != null) {
					// daysOfHistory must be an Integer when present. When it is absent, the
					// element stays unset.
					document.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory((Integer)daysAttr.getAttrValue());
				}
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				if (sempReadToAttr != null) {
					// The entire parameter list goes to reOpen, not just readTimeout, and only
					// when readTimeout is present.
					m_protocolAdapter.reOpen(params);
				}
			}
			
			// send gather diagnostics
			SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "gatherDiagnostics");
			return response.getComment();
		} catch (TransportChannelException e) {
			throw new ProcessingFailureException(e.getMessage(), e);
		} finally {
			// Reset original properties
			m_protocolAdapter.updateHTTPChannelProperties(savedState);
		}
	}

	/**
	 * Both user and password must be present, since the lookups have no null checks. The password
	 * is written into the request document in the form it was given.
	 */
	protected void changeCurrentUserPassword(AttributeList params) throws IMException {

		// Create change password action request
		String user = (String)params.get(AttributeId.user).getAttrValue();
		String password = (String)params.get(AttributeId.password).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewUsername().setName(user);
		document.getRpc().getUsername().addNewChangePassword().setPassword(password);

		// send request
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "changeCurrentUserPassword");
	}

	/**
	 * fileName must be present. index is optional and is set on the add-key element only when it
	 * is given.
	 */
	protected void addKerberosKey(AttributeList params) throws IMException {

		// Create a request to add a Kerberos key
		String fileName = (String)params.get(AttributeId.fileName).getAttrValue();
		Integer index = null;
		if (params.get(AttributeId.index) != null) {
			index = (Integer)params.get(AttributeId.index).getAttrValue();
		}
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewAddKey().setKeytabFilename(fileName);
		if (index != null) {
			document.getRpc().getAuthentication().getKerberos().getKeytab().getAddKey().setIndex(index);
		}

		// send request
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addKerberosKey");
	}

	/**
	 * index must be present and hold an Integer, since it is read without a null check.
	 */
	protected void deleteKerberosKeytab(AttributeList params) throws IMException {

		// Create a request to delete a Kerberos key
		Integer index = (Integer)params.get(AttributeId.index).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewDeleteKeytabEntry().setIndex(index);

		// send request
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteKerberosKeytab");
	}

	/**
	 * Follows the same save, override and restore sequence as gatherDiagnostics, but accepts only
	 * readTimeout and returns nothing.
	 */
	protected void backup(AttributeList params) throws IMException {

		// Create a backup request
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewBackup();

		// Save current properties so they can be restored afterwards
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();

		try {
			if (params != null) { // set any custom parameters.
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				if (sempReadToAttr != null) {
					m_protocolAdapter.reOpen(params);
				}
			}

			// send backup
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backup");
		} catch (TransportChannelException e) {
			throw new ProcessingFailureException(e.getMessage(), e);
		} finally {
			// Reset original properties
			m_protocolAdapter.updateHTTPChannelProperties(savedState);
		}
	}

	/**
	 * Parameters are optional. A null list or a missing configFile sends a bare reload.
	 */
	protected void reload(AttributeList params) throws IMException {

		// Create a reload request
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewReload();

		if (params != null) { // set any custom parameters.
			Attribute configFileParam = params.get(AttributeId.configFile);
			if (configFileParam != null) {
				// The check uses equals on the value, so a String file name never matches
				// NullAttributeValue and is cast to String next.
				if (configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
					// No file is specified - use default-config
					document.getRpc().getReload().addNewDefaultConfig();
				} else {
					String configFile = (String)configFileParam.getAttrValue();
					document.getRpc().getReload().setConfigFile(configFile);
				}
			}
		}

		// send reload
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "reload");
	}

	/**
	 * Reopens the adapter with the given attributes, then sends a show authentication current-user
	 * get over the reopened channel. The reply is discarded, so the call only checks that a
	 * request succeeds. A TransportChannelException from either step becomes an IMException that
	 * keeps the cause.
	 */
	protected void updateConnection(AttributeList attrList) throws IMException {
		try {
			 m_protocolAdapter.reOpen(attrList);
			 RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			 document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
			 m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		} catch (TransportChannelException tce) {
			throw new IMException("Unable to update connection parameters: "+tce.getMessage(), tce);
		}

	}

	/**
	 * Queries show cache-cluster detail with optional name, cache and VPN filters; a missing name
	 * becomes the * pattern. Returns one details entry per cluster in reply order, or an empty
	 * list when the reply has no clusters.
	 */
	protected List<ManagedObjectDetails> getCacheClusters(DistinguishedName dn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> list = new ArrayList<ManagedObjectDetails>();

		String name = null;
		String CacheName = null;
		String msgVpnName = null;

		if (params != null) {
			Attribute attr = params.get(AttributeId.name);
			if (attr != null) {
				name = (String) attr.getAttrValue();
			}

			attr = params.get(AttributeId.cacheName);
			if (attr != null) {
				CacheName = (String) attr.getAttrValue();
			}

			attr = params.get(AttributeId.msgVpnName);
			if (attr != null) {
				msgVpnName = (String) attr.getAttrValue();
			}
		}

		// sends a query to retrieve all matching cache clusters
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
		rpcDoc.addNewRpc().addNewShow().addNewCacheCluster();
		if (name == null)
			rpcDoc.getRpc().getShow().getCacheCluster().setName("*");
		else
			rpcDoc.getRpc().getShow().getCacheCluster().setName(name);
		rpcDoc.getRpc().getShow().getCacheCluster().addNewDetail();
		if (CacheName != null)
			rpcDoc.getRpc().getShow().getCacheCluster().setCacheName(CacheName);
		if (msgVpnName != null)
			rpcDoc.getRpc().getShow().getCacheCluster().setVpnName(msgVpnName);

		SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc), "RetrieveCacheClusters");
		RpcReplyDocument respDoc = (RpcReplyDocument) resp.getDocument();

		// parses the results
		int count = respDoc.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();
		if (count > 0) {
			// builds a set of DNs for each managed object
			for (int i = 0; i < count; i++) {
				// Counts are boxed as Long values, and lostMessage is stored in its string form.
				RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 oneCluster = respDoc.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);
				AttributeList attrList = new AttributeList();
		        attrList.add(AttributeId.name, oneCluster.getName());
		        attrList.add(AttributeId.cacheName, oneCluster.getDistributedCache());
		        attrList.add(AttributeId.msgVpnName, oneCluster.getMessageVpn());
		        attrList.add(AttributeId.adminStatus, oneCluster.getAdminStatus());
		        attrList.add(AttributeId.numInstancesUp, Long.valueOf(oneCluster.getNumInstancesUp()));
		        attrList.add(AttributeId.numInstancesConfigured, Long.valueOf(oneCluster.getNumInstancesConfigured()));
		        attrList.add(AttributeId.topicsConfigured, Long.valueOf(oneCluster.getNumTopicsConfigured()));
		        attrList.add(AttributeId.lostMessages, oneCluster.getLostMessage().toString());
		    	AttributeList DNat1 = new AttributeList();
				DNat1.add(AttributeId.name, oneCluster.getMessageVpn());
				// The cluster DN is built in three steps: first the MessageVPN under the router
				// from the VPN name, then the DistributedCache under the router keyed by name plus
				// that VPN DN, then the Cluster under the cache DN from the cluster's own
				// attributes. For example, cluster c1 of cache dc1 in vpn v1 nests under dc1,
				// which is keyed with v1.
				DistinguishedName mvDN = createDN(dn, com.dorlavan.im.objects.router.MessageVPN.class, DNat1);
		    	DNat1 = new AttributeList();
				DNat1.add(AttributeId.name, oneCluster.getDistributedCache());
				DNat1.add(AttributeId.msgVpn, mvDN);
				DistinguishedName cacheDn = createDN(dn, com.dorlavan.im.objects.router.DistributedCache.class, DNat1);
				DistinguishedName myDN = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, attrList);
				// The first naming pair of the new DN's RDN is appended to the attribute list, so
				// the details carry their own identifying value. The name binding is then looked
				// up from the DN through the IMManager singleton.
				attrList.add(myDN.getRDN().getAVA(0));
				NameBinding nb = IMManager.onlyInstance.getNameBinding(myDN);
				ManagedObjectDetails det = new ManagedObjectDetails(nb, myDN, attrList);
				
				list.add(det);
			}
		}
		return list;
	}

	/**
	 * Mirrors getCacheClusters for instances, with an added cluster-name filter, and nests each
	 * instance DN one level deeper, under its Cluster.
	 */
	protected List<ManagedObjectDetails> getCacheInstances(DistinguishedName dn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> list = new ArrayList<ManagedObjectDetails>();

		String name = null;
		String clusterName = null;
		String cacheName = null;
		String msgVpnName = null;

		if (params != null) {
			Attribute attr = params.get(AttributeId.name);
			if (attr != null) {
				name = (String) attr.getAttrValue();
			}
			attr = params.get(AttributeId.clusterName);
			if (attr != null) {
				clusterName = (String) attr.getAttrValue();
			}
			attr = params.get(AttributeId.cacheName);
			if (attr != null) {
				cacheName = (String) attr.getAttrValue();
			}
			attr = params.get(AttributeId.msgVpnName);
			if (attr != null) {
				msgVpnName = (String) attr.getAttrValue();
			}
		}

		// sends a query to retrieve all matching cache instances
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
		rpcDoc.addNewRpc().addNewShow().addNewCacheInstance();
		if (name == null)
			rpcDoc.getRpc().getShow().getCacheInstance().setName("*");
		else
			rpcDoc.getRpc().getShow().getCacheInstance().setName(name);
		rpcDoc.getRpc().getShow().getCacheInstance().addNewDetail();
		if (clusterName != null )
			rpcDoc.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		if (cacheName != null )
			rpcDoc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		if (msgVpnName != null )
			rpcDoc.getRpc().getShow().getCacheInstance().setVpnName(msgVpnName);

		SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc), "RetrieveCacheInstances");
		RpcReplyDocument respDoc = (RpcReplyDocument) resp.getDocument();

		// parses the results
		int count = respDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();
		if (count > 0) {
			// builds a set of DNs for each managed object
			for (int i = 0; i < count; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 oneInst = 
					respDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);
				AttributeList attrList = new AttributeList();
		        attrList.add(AttributeId.name, oneInst.getName());
		        attrList.add(AttributeId.clusterName, oneInst.getCacheCluster());
		        attrList.add(AttributeId.cacheName, oneInst.getDistributedCache());
		        attrList.add(AttributeId.msgVpnName, oneInst.getMessageVpn());
		        attrList.add(AttributeId.adminStatus, oneInst.getAdminStatus().toString());
		        attrList.add(AttributeId.operationalStatus, oneInst.getOperStatus().toString());
		        // Any autoStart value other than YES maps to false, and stopOnLostMessage is
		        // converted the same way.
		        if (oneInst.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES))
		        	attrList.add(AttributeId.autoStart, Boolean.TRUE);
		        else
		        	attrList.add(AttributeId.autoStart, Boolean.FALSE);
		        if (oneInst.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES))
		        	attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
		        else
		        	attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
		        attrList.add(AttributeId.lostMessages, oneInst.getLostMessage().toString());
		    	AttributeList DNat1 = new AttributeList();
				DNat1.add(AttributeId.name, oneInst.getMessageVpn());
				DistinguishedName mvDN = createDN(dn, com.dorlavan.im.objects.router.MessageVPN.class, DNat1);
		    	DNat1 = new AttributeList();
				DNat1.add(AttributeId.name, oneInst.getDistributedCache());
				DNat1.add(AttributeId.msgVpn, mvDN);
				// The same VPN and cache DNs are built for each instance, then a Cluster DN from
				// the cluster name alone, which becomes the parent of the instance DN.
				DistinguishedName cacheDn = createDN(dn, com.dorlavan.im.objects.router.DistributedCache.class, DNat1);
		    	DNat1 = new AttributeList();
				DNat1.add(AttributeId.name, oneInst.getCacheCluster());
				DistinguishedName clusterDn = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, DNat1);
				DistinguishedName myDN = createDN(clusterDn, com.dorlavan.im.objects.router.CacheInstance.class, attrList);
				attrList.add(myDN.getRDN().getAVA(0));
				NameBinding nb = IMManager.onlyInstance.getNameBinding(myDN);
				ManagedObjectDetails det = new ManagedObjectDetails(nb, myDN, attrList);
				
				list.add(det);
			}
		}
		
		return list;
	}

	/**
	 * Unlike the other cache lookups, this one lets a CacheInstanceRemoteSEMPParser attached to
	 * the request consume the reply. The result is read from the parser after sendAction returns,
	 * and the response value itself is not used.
	 */
	protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(DistinguishedName dn, AttributeList params) throws IMException {
		String name = null;
		String clusterName = null;
		String cacheName = null;
		String msgVpnName = null;

		if (params != null) {
			Attribute attr = params.get(AttributeId.name);
			if (attr != null) {
				name = (String) attr.getAttrValue();
			}
			attr = params.get(AttributeId.clusterName);
			if (attr != null) {
				clusterName = (String) attr.getAttrValue();
			}
			attr = params.get(AttributeId.cacheName);
			if (attr != null) {
				cacheName = (String) attr.getAttrValue();
			}
			attr = params.get(AttributeId.msgVpnName);
			if (attr != null) {
				msgVpnName = (String) attr.getAttrValue();
			}
		}

		// sends a query to retrieve all matching cache instances
		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
		rpcDoc.addNewRpc().addNewShow().addNewCacheInstance();
		if (name == null)
			rpcDoc.getRpc().getShow().getCacheInstance().setName("*");
		else
			rpcDoc.getRpc().getShow().getCacheInstance().setName(name);
		// Both the remote and the status elements are requested in the same query.
		rpcDoc.getRpc().getShow().getCacheInstance().addNewRemote();
		rpcDoc.getRpc().getShow().getCacheInstance().addNewStatus();
		if (clusterName != null )
			rpcDoc.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		if (cacheName != null )
			rpcDoc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		if (msgVpnName != null )
			rpcDoc.getRpc().getShow().getCacheInstance().setVpnName(msgVpnName);

		CacheInstanceRemoteSEMPParser parser = null;
		try {
			// A failure of any type while constructing the parser is wrapped as an IMException
			// carrying its message.
			parser = new CacheInstanceRemoteSEMPParser(dn, this);
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}
		
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpcDoc, parser), "RetrieveCacheInstanceRemoteInfos");
		
		return parser.getInstances();
	}

	/**
	 * Works in two passes. First a detail query, whose parser builds one ManagedObjectDetails per
	 * client keyed by a string; then paged stats queries, whose parser yields message-discard
	 * summaries under the same keys. Only clients that receive a summary are returned, each once,
	 * in the order the first-pass map iterates.
	 */
	protected List<ManagedObjectDetails> getClients(DistinguishedName dn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> list = new ArrayList<ManagedObjectDetails>();

		String clientName = null;
		String typeString = null;
		String userName = null;
		String vpnName = null;

		if (params != null) {
			Attribute attr = params.get(AttributeId.name);
			if (attr != null) {
				clientName = (String) attr.getAttrValue();
			}
			attr = params.get(AttributeId.type);
			if (attr != null) {
				typeString = (String) attr.getAttrValue();
			}
			attr = params.get(AttributeId.clientUsernameName);
			if (attr != null) {
				userName = (String) attr.getAttrValue();
			}
			attr = params.get(AttributeId.msgVpnName);
			if (attr != null) {
				vpnName = (String) attr.getAttrValue();
			}
		}

		RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
		SEMPProtocolResponse resp = null;
		SEMPProtocolRequest request = null;
		
        // First pass. Retrieve the details of all matching clients.
        // Second pass. Page through the client stats and attach the message discards to the clients from the first pass.

        // First pass. Retrieve the details.
        if (clientName == null)
        	rpcDoc.addNewRpc().addNewShow().addNewClient().setName("*");
        else 
        	rpcDoc.addNewRpc().addNewShow().addNewClient().setName(clientName);
        // backup and primary add elements of those names, internal adds the static element, and
        // any other string adds no type element at all.
        if (typeString != null) {
            if (typeString.equalsIgnoreCase("backup"))
                rpcDoc.getRpc().getShow().getClient().addNewBackup();
            else if (typeString.equalsIgnoreCase("internal"))
            	rpcDoc.getRpc().getShow().getClient().addNewStatic();
            else if (typeString.equalsIgnoreCase("primary"))
            	rpcDoc.getRpc().getShow().getClient().addNewPrimary();
        }
        if (userName != null) {
        	// A username filter needs both the client-username marker element and the username
        	// value.
        	rpcDoc.getRpc().getShow().getClient().addNewClientUsername();
        	rpcDoc.getRpc().getShow().getClient().setUsername(userName);
        }
        if (vpnName != null) {
        	rpcDoc.getRpc().getShow().getClient().setVpnName(vpnName);
        }

        // add "detail" to grab as much detail as possible with one Show
    	rpcDoc.getRpc().getShow().getClient().addNewDetail();
    	
    	ClientsSEMPParser clientsParser = null;
		try {
			clientsParser = new ClientsSEMPParser(dn, this, null);
		}catch(Exception e) {
			throw new IMException(e.getMessage(), e);
		}
		request = new SEMPProtocolRequest(rpcDoc, clientsParser);
        // The result of this pass is taken from clientsParser rather than from the response.
        resp = m_protocolAdapter.sendGet(request, false);

	    HashMap<String, ManagedObjectDetails> retMap = clientsParser.getClients();

	    // Each page asks for at most 1000 clients. The paging filter starts with no resume indexes
	    // (null, null and -1) and carries the original filters. It is given to each stats parser,
	    // and its count and indexes are read back after every page.
	    int maxElements = 1000;
		int remaining = maxElements;
		String vrIndex = null;
		String clientNameIndex = null;
		long vpnIdIndex = -1;
		ClientPagingFilter optionalFilter = null;
	    optionalFilter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, remaining, vrIndex, clientNameIndex, vpnIdIndex, clientName, vpnName, typeString, userName);

	    HashSet<String> foundClients = new HashSet<String>();

		HashMap<String, ClientMsgDiscardsSummary> clientTotalDiscards;

	    // second pass: page through the client stats, the filter tracks where the next page starts
		int iteration = 0;
        // The loop stops once the filter's count is no longer positive, or after iterationMax + 1
        // passes. iterationMax is the number of detail clients divided by 1000, plus 2. For
        // example, 2500 clients give 2 + 2 = 4, which allows passes numbered 0 through 4, five in
        // all.
        int iterationMax = retMap.size() / maxElements + 2;
		while ((remaining > 0) && (iteration <= iterationMax)) {
			iteration++;
			rpcDoc = IM_SEMPProtocolTRAdapterd36.newDocument();
            if (clientName == null)
            	rpcDoc.addNewRpc().addNewShow().addNewClient().setName("*");
            else 
            	rpcDoc.addNewRpc().addNewShow().addNewClient().setName(clientName);
            
            rpcDoc.getRpc().getShow().getClient().addNewStats();
            
            if (typeString != null) {
                if (typeString.equalsIgnoreCase("backup"))
                    rpcDoc.getRpc().getShow().getClient().addNewBackup();
                else if (typeString.equalsIgnoreCase("internal"))
                    rpcDoc.getRpc().getShow().getClient().addNewStatic();
                else if (typeString.equalsIgnoreCase("primary"))
                    rpcDoc.getRpc().getShow().getClient().addNewPrimary();
            }
            if (userName != null) {
            	rpcDoc.getRpc().getShow().getClient().addNewClientUsername();
            	rpcDoc.getRpc().getShow().getClient().setUsername(userName);
            }
            if (vpnName != null) {
            	rpcDoc.getRpc().getShow().getClient().setVpnName(vpnName);
            }
            // add following client args to grab more clients
            // if the vrIndex, clientNameIndex and vpnIdIndex were obtained from the previous page.
            if (vrIndex != null && vrIndex.length() > 0 && clientNameIndex != null && clientNameIndex.length() > 0 && vpnIdIndex >= 0) {
            	// The following-client element is added only when all three resume indexes from
            	// the previous page are known, so the first page always starts at the beginning.
            	rpcDoc.getRpc().getShow().getClient().addNewFollowingClient();
            	rpcDoc.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
            	rpcDoc.getRpc().getShow().getClient().setFcClientName(clientNameIndex);
            	rpcDoc.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
            }
            // set remaining number of clients to fetch
            if (remaining > 0) {
            	// remaining is always positive inside the loop, so every page sets a count. It is
            	// the filter's value read back after the previous page, or 1000 on the first page.
            	rpcDoc.getRpc().getShow().getClient().addNewCount();
            	rpcDoc.getRpc().getShow().getClient().setNumElements(remaining);
            }

        	ClientTotalMsgDiscardsSEMPParser parser = null;
    		try {
    			// A fresh parser is built for each page but shares the same filter object, which
    			// carries the paging state from one page to the next.
    			parser = new ClientTotalMsgDiscardsSEMPParser(optionalFilter);
    		} catch (Exception e) {
    			throw new IMException(e.getMessage(), e);
    		}

    		resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpcDoc, parser), false); 

			clientTotalDiscards = parser.getClientTotalDiscards();

            // add the details to ManagedObjectDetails in the map and add to the ArrayList
			for(Map.Entry<String, ManagedObjectDetails> entry : retMap.entrySet()) {
				// Clients missing from this page's discard map are skipped. foundClients keeps a
				// client attached on an earlier page from being added twice, and a client whose
				// summary never arrives is left out of the result.
				ClientMsgDiscardsSummary discField = clientTotalDiscards.get(entry.getKey());
            	if (discField == null) continue;
            	ManagedObjectDetails det = entry.getValue();
            	if (foundClients.contains(entry.getKey())) continue;
            	det.getAttributeList().add(
            			AttributeId.clientMsgDscrdsSummary, (discField));
                list.add(det);
                foundClients.add(entry.getKey());
			}
			// These read-backs drive the next page. If the filter's count does not drop to zero,
			// the pass limit above ends the loop.
			remaining = optionalFilter.getCount();
			vrIndex = optionalFilter.getVrIndex();
			clientNameIndex = optionalFilter.getNameIndex();
			vpnIdIndex = optionalFilter.getVpnIdIndex();
		}

		return list;
    }

    /**
     * Returns the LinkedHashMap produced by ClientSortedStatsSEMPParser. The map created here is
     * returned, still empty, only when numElements is 0.
     */
    protected Map<AttributeId, List<List<ManagedObjectDetails>>> getClientSortedStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        Map<AttributeId, List<List<ManagedObjectDetails>>> clientSortedStats = new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();

        String clientName = null;
        String type = null;
        String userName = null;
        String vpnName = null;
        StringBuilder statsToShow = null;
        StringBuilder statsToSortBy = null;
        boolean clearHighWaterMarks = false;
        int numElements = -1;
        
        if (params != null) {
            Attribute clientNameAttr = params.get(AttributeId.name);                        
            if (clientNameAttr != null) {
                clientName = (String) clientNameAttr.getAttrValue();
            }

            Attribute typeAttr = params.get(AttributeId.type);                        
            if (typeAttr != null) {
                type = (String) typeAttr.getAttrValue();
            }

            Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
            if (userNameAttr != null) {
                userName = (String) userNameAttr.getAttrValue();
            }

            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);                        
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
            
            Attribute statsToShowAttr = params.get(AttributeId.statsToShow);
            if (statsToShowAttr != null) {
                // The value must be a Set of AttributeId; an empty set leaves statsToShow null and
                // the field unset. For example, {totalClientMsgsSent, numSubscriptions} becomes
                // total-client-messages-sent,num-subscriptions, in the set's iteration order.
                Set<?> statsToShowAttrValue = (Set<?>)statsToShowAttr.getAttrValue();
                if (statsToShowAttrValue.size() > 0) {
                    statsToShow = new StringBuilder();
                    boolean addComma = false;
                    Iterator<?> it = statsToShowAttrValue.iterator();
                    while (it.hasNext()) {
                        // A comma is written only before a mapped name that follows another
                        // mapped one, so unmapped names leave no empty entry. Names missing from
                        // ClientSortedStatsAttributeIdMap are dropped.
                        String attrId = ((AttributeId)it.next()).getAttributeName();
                        if (ClientSortedStatsAttributeIdMap.containsKey(attrId)) {
                             if (addComma) statsToShow.append(",");
                             statsToShow.append(ClientSortedStatsAttributeIdMap.get(attrId));
                             addComma = true;
                         }
                    }
                }
            }

            Attribute statsToSortByAttr = params.get(AttributeId.statsToSortBy);
            if (statsToSortByAttr != null) {
                // Sort keys are built with the same comma and mapping rule as statsToShow, so an
                // unmapped id is dropped without leaving an empty entry.
                Set<?> statsToSortByAttrValue = (Set<?>)statsToSortByAttr.getAttrValue();
                if (statsToSortByAttrValue.size() > 0) {
                    statsToSortBy= new StringBuilder();
                    boolean addComma = false;
                    Iterator<?> it = statsToSortByAttrValue.iterator();
                    while (it.hasNext()) {
                        String attrId = ((AttributeId)it.next()).getAttributeName();
                        if (ClientSortedStatsAttributeIdMap.containsKey(attrId)) {
                            if (addComma) statsToSortBy.append(",");
                            statsToSortBy.append(ClientSortedStatsAttributeIdMap.get(attrId));
                            addComma = true;
                        }
                    }
                }
            }

            Attribute clearHighWaterMarksAttr = params.get(AttributeId.clearHighWaterMarks);                
            if (clearHighWaterMarksAttr != null) {
                clearHighWaterMarks = (Boolean) clearHighWaterMarksAttr.getAttrValue();
            }
            
            Attribute numElementsAttr = params.get(AttributeId.numElements);                
            if (numElementsAttr != null) {
                numElements = ((Integer) numElementsAttr.getAttrValue()).intValue();
            }
        }
        // numElements defaults to -1, which sends no count element. A value of 0 returns the empty
        // map without contacting the router, and a positive value is sent as the count.
        if (numElements == 0) {
            return clientSortedStats;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        SEMPProtocolResponse response = null;
        if (clientName == null) {
            document.addNewRpc().addNewShow().addNewClient().setName("*");           
        } else {
            document.addNewRpc().addNewShow().addNewClient().setName(clientName);           
        }
        
        if (type != null) {
            if (type.equalsIgnoreCase("backup")) {
                document.getRpc().getShow().getClient().addNewBackup();
            } else
            if (type.equalsIgnoreCase("internal")) {
                document.getRpc().getShow().getClient().addNewStatic();
            } else
            if (type.equalsIgnoreCase("primary")) {
                document.getRpc().getShow().getClient().addNewPrimary();
            }
        }
        
        if (userName != null) {
            document.getRpc().getShow().getClient().addNewClientUsername();
            document.getRpc().getShow().getClient().setUsername(userName);
        }
        
        if (vpnName != null) {
            document.getRpc().getShow().getClient().setVpnName(vpnName);           
        }

        document.getRpc().getShow().getClient().addNewSortedStats();       
        // A set whose ids are all unmapped leaves an empty builder, which this length check treats
        // the same as no selection.
        if (statsToShow != null && statsToShow.length()>0) {
            document.getRpc().getShow().getClient().setStatsToShow(statsToShow.toString());           
        }
        
        if (statsToSortBy != null && statsToSortBy.length()>0) {
            // Sorting needs both the sort-by marker element and the comma-joined value.
            document.getRpc().getShow().getClient().addNewSortBy();
            document.getRpc().getShow().getClient().setStatsToSortBy(statsToSortBy.toString());           
        }
        
        if (clearHighWaterMarks) {
            // Clearing high water marks is a bare element, added only when the parameter is true.
            document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
        }
        
        if (numElements > 0) {
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements(numElements);           
        }

        ClientSortedStatsSEMPParser parser = null;
        try {
            parser = new ClientSortedStatsSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        
        // The parser receives the router DN and this instance, and the result is read from the
        // parser after the send.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

        return parser.getSortedStats();
    }

    /**
     * When a NameMsgVpnPagingFilter is supplied, it provides the patterns, page size and resume
     * indexes, and the plain name and msgVpnName parameters are ignored. After the query, the
     * filter is updated in place, so passing it again continues from where this call stopped.
     */
    protected List<ManagedObjectDetails> getJMSConnectionFactories(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        int count = -1;
        
        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);                        
            if (filterAttr != null) {
                pageFilter = (NameMsgVpnPagingFilter) filterAttr.getAttrValue();
               
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            } else {
                Attribute jndiNameAttr = params.get(AttributeId.name);                        
                if (jndiNameAttr != null) {
                    jndiName = (String) jndiNameAttr.getAttrValue();
                }

                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);                        
                if (vpnNameAttr != null) {
                    vpnName = (String) vpnNameAttr.getAttrValue();
                }
            }
        }
        
        // A count of 0 returns empty without sending a query, and -1 means no count element is
        // sent.
        if (count == 0) {
            return cfs;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        SEMPProtocolResponse response = null;
        document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().setName("*");           
        } else {
            document.getRpc().getShow().getJndi().getConnectionFactory().setName(jndiName);           
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);           
        }
        // Resume applies only with a non-empty name index and a non-negative VPN id index.
        // Otherwise the query starts at the first match.
        if (nameIndex != null && nameIndex.length()>0 && vpnIdIndex >= 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
            document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
        }
        if (count > 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
            document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);
        }

        JNDIObjectSAXParser parser = null;
        try {
            parser = new JNDIObjectSAXParser();
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSConnectionFactories");

        // Each JNDI object becomes details under a JNDIStore DN whose msgVpn value is the VPN DN,
        // which itself sits under the router. A null or empty object list gives an empty result.
        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size()>0) {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext()) {
                JNDIObject obj = it.next();

                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs);
                attrs.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                cfs.add(new ManagedObjectDetails(nb, dn, attrs));
            }            
        }
        
        // With a filter, a response document supplies the next resume indexes, which are read from
        // the same connection-factory path used in the request. Without a document, the indexes
        // are reset and a positive count becomes 0, so the next call returns empty at once; a
        // count of -1 is left as it is.
        if (pageFilter != null) {
            if (response.getDocument() != null) {
                document = (RpcDocument)response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            } else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                if (pageFilter.getCount()>0) {
                    pageFilter.setCount(0);
                }
            }
        }

        return cfs;        
    }

    /**
     * Follows the same flow as getJMSConnectionFactories, adding physicalName from the
     * physical-name global property. When the response has no document, the filter's count is set
     * to 0 whatever its previous value.
     */
    protected List<ManagedObjectDetails> getJMSTopics(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>();
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        int count = -1;
        
        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);                        
            if (filterAttr != null) {
                pageFilter = (NameMsgVpnPagingFilter) filterAttr.getAttrValue();
                
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            } else {
                Attribute jndiNameAttr = params.get(AttributeId.name);                        
                if (jndiNameAttr != null) {
                    jndiName = (String) jndiNameAttr.getAttrValue();
                }

                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);                        
                if (vpnNameAttr != null) {
                    vpnName = (String) vpnNameAttr.getAttrValue();
                }
            }
        }

        if (count == 0) {
            return topics;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        SEMPProtocolResponse response = null;
        document.addNewRpc().addNewShow().addNewJndi().addNewTopic();
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getTopic().setName("*");           
        } else {
            document.getRpc().getShow().getJndi().getTopic().setName(jndiName);           
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);           
        }
        if (nameIndex != null && nameIndex.length()>0 && vpnIdIndex >= 0) {
            document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
            document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam(vpnIdIndex);
        }
        if (count > 0) {
            document.getRpc().getShow().getJndi().getTopic().addNewCount();
            document.getRpc().getShow().getJndi().getTopic().setNumElements(count);
        }

        JNDIObjectSAXParser parser = null;
        try {
            parser = new JNDIObjectSAXParser();
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        
        response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSTopics");

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size()>0) {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext()) {
                JNDIObject obj = it.next();
                
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());

                // A topic without a physical-name property gets NullAttributeValue, so every
                // returned topic carries the attribute.
                String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
                if (physicalNameStr != null) {
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                } else {
                    attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                }

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSTopic.class, attrs);
                attrs.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);                
                topics.add(new ManagedObjectDetails(nb, dn, attrs));                
            }            
        }
        
        if (pageFilter != null) {
            if (response.getDocument() != null) {
                document = (RpcDocument)response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            } else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                pageFilter.setCount(0);
            }
        }

        return topics;        
    }

    /**
     * Follows the same flow as getJMSTopics, including the physicalName handling and the
     * unconditional reset of the filter's count to 0 when the response has no document.
     */
    protected List<ManagedObjectDetails> getJMSQueues(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>();
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        int count = -1;
        
        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);                        
            if (filterAttr != null) {
                pageFilter = (NameMsgVpnPagingFilter) filterAttr.getAttrValue();

                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            } else {
                Attribute jndiNameAttr = params.get(AttributeId.name);                        
                if (jndiNameAttr != null) {
                    jndiName = (String) jndiNameAttr.getAttrValue();
                }

                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);                        
                if (vpnNameAttr != null) {
                    vpnName = (String) vpnNameAttr.getAttrValue();
                }
            }
        }
        
        if (count == 0) {
            return queues;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        SEMPProtocolResponse response = null;
        document.addNewRpc().addNewShow().addNewJndi().addNewQueue();
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getQueue().setName("*");           
        } else {
            document.getRpc().getShow().getJndi().getQueue().setName(jndiName);           
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);           
        }
        if (nameIndex != null && nameIndex.length()>0 && vpnIdIndex >= 0) {
            document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
            document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam(vpnIdIndex);
        }
        if (count > 0) {
            document.getRpc().getShow().getJndi().getQueue().addNewCount();
            document.getRpc().getShow().getJndi().getQueue().setNumElements(count);
        }
        
        JNDIObjectSAXParser parser = null;
        try {
            parser = new JNDIObjectSAXParser();
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        
        response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSQueues");

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size()>0) {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext()) {
                JNDIObject obj = it.next();

                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());

                String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
                if (physicalNameStr != null) {
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                } else {
                    attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                }

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSQueue.class, attrs);
                attrs.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                queues.add(new ManagedObjectDetails(nb, dn, attrs));                
            }            
        }
        
        if (pageFilter != null) {
            if (response.getDocument() != null) {
                document = (RpcDocument)response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            } else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                pageFilter.setCount(0);
            }
        }

        return queues;        
    }
    /**
     * Fetches the radius profiles matching profileName, or * when it is absent, and returns one
     * details entry per server. The default index of -1 keeps every server; any other value keeps
     * only servers with that index, across all matched profiles. For example, index 2 over two
     * profiles returns server 2 from each profile.
     */
    protected java.util.List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        int index = -1;
        String profileName = null;
        
        ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();
        
        if (params != null)
        {
            Attribute attr = params.get(AttributeId.index);
            if (attr != null)
            {
                index = ((Integer) attr.getAttrValue()).intValue();
            }
            attr = params.get(AttributeId.profileName);
            if (attr != null)
            {
                profileName = (String) attr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewRadiusProfile();

        if (null != profileName)
        {
            document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
        }
        else
        {
            document.getRpc().getShow().getRadiusProfile().setProfileName("*");
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest(document), "RetrieveRadiusServers");
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
        if (numProfiles > 0)
        {
            for (int c = 0; c < numProfiles; c++)
            {
                RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(c);
                int numServers = profileType.sizeOfRadiusServerArray();
                if (numServers > 0)
                {
                    for (int i = 0; i < numServers; i++)
                    {
                        if (index < 0 || index == profileType.getRadiusServerArray(i).getIndex())
                        {
                            AttributeList attrList = new AttributeList();
                            attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());                        
                            attrList.add(AttributeId.index, new Integer(profileType.getRadiusServerArray(i).getIndex()));
                            attrList.add(AttributeId.profileName, profileType.getProfileName());
        
                            // Each server's DN is nested under the RadiusProfile DN named by its
                            // profile. ipPort, index and profileName form the server's attribute
                            // list.
                            DistinguishedName profileDn = createDN(routerDn, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileType.getProfileName());
                            DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.RadiusServer.class, attrList);
                            attrList.add(dn.getRDN().getAVA(0));
                            
                            NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                            
                            radiusServers.add(new ManagedObjectDetails(nb, dn, attrList));
                        }
                    }
                }
            }
        }

        return radiusServers;
    }
    
    /**
     * Follows the same flow as getRadiusServers for LDAP profiles, and adds the connection counts,
     * last errors and error times of each server.
     */
    protected java.util.List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        int index = -1;
        String profileName = null;

        ArrayList<ManagedObjectDetails> ldapServers = new ArrayList<ManagedObjectDetails>();

        if (params != null)
        {
            Attribute attr = params.get(AttributeId.index);
            if (attr != null)
            {
                index = ((Integer) attr.getAttrValue()).intValue();
            }
            attr = params.get(AttributeId.profileName);
            if (attr != null)
            {
                profileName = (String) attr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewLdapProfile();

        if (null != profileName)
        {
            document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
        }
        else
        {
            document.getRpc().getShow().getLdapProfile().setProfileName("*");
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest(document), "RetrieveLdapServers");

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
        if (numProfiles > 0)
        {
            for (int c = 0; c < numProfiles; c++)
            {
                LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
                // Profiles without an ldap-servers block contribute nothing to the result.
                if (profileType.isSetLdapServers())
                {
                    int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
                    if (numServers > 0)
                    {
                        for (int i = 0; i < numServers; i++)
                        {
                            if (index < 0 ||
                                    index == profileType.getLdapServers().getLdapServerArray(i).getIndex())
                            {
                                AttributeList attrList = new AttributeList();
                                
                                attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
                                
                                attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
                                
                                // Optional counts and error times become NullAttributeValue when
                                // the reply omits them, so every server carries the same attribute
                                // set. The last-error strings are read without presence checks.
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections())
                                {
                                    attrList.add(AttributeId.adminNumConnections,
                                            java.lang.Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections()));
                                }
                                else
                                {
                                    attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
                                }
                                
                                attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());
                                
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime())
                                {
                                    attrList.add(AttributeId.adminLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime());
                                }
                                else
                                {
                                    attrList.add(AttributeId.adminLastErrTime, NullAttributeValue.onlyInstance);
                                }
                                
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections())
                                {
                                    attrList.add(AttributeId.bindNumConnections,
                                            java.lang.Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections()));
                                }
                                else
                                {
                                    attrList.add(AttributeId.bindNumConnections, NullAttributeValue.onlyInstance);
                                }
                                
                                attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());
                                
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime())
                                {
                                    attrList.add(AttributeId.bindLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime());
                                }
                                else
                                {
                                    attrList.add(AttributeId.bindLastErrTime, NullAttributeValue.onlyInstance);
                                }
                                
                                attrList.add(AttributeId.profileName, profileType.getProfileName());
            
                                DistinguishedName profileDn = createDN(routerDn, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileType.getProfileName());
                                DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.LdapServer.class, attrList);
                                attrList.add(dn.getRDN().getAVA(0));
                                
                                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                                
                                ldapServers.add(new ManagedObjectDetails(nb, dn, attrList));
                            }
                        }
                    }
                }
            }
        }

        return ldapServers;
    }

    /**
     * Always fetches every slot and filters locally, keeping only slots whose value equals the
     * name parameter exactly; every slot is kept when no name is given.
     */
    protected java.util.List<ManagedObjectDetails> getMemorySlotInfos(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        DistinguishedName parentDn;
        String name = null;

        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();

        // The MemoryConfig parent DN is built from an empty attribute list before any query is
        // sent.
        parentDn = createDN(routerDn, com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());

        if (params != null)
        {
            Attribute attr = params.get(AttributeId.name);
            if (attr != null)
            {
                name = (String) attr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewMemory();

        SEMPProtocolResponse response =
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveMemorySlotInfos");
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos())
        {
            int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
            for (int i = 0; i < num; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info =
                        replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);

                // A null name keeps every slot in the reply.
                if (null == name || name.equals(info.getSlot()))
                {
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, info.getSlot());
                    attrList.add(AttributeId.nabBufferLoadFactor, new java.lang.Long(info.getNabBufferLoadFactor()));

                    DistinguishedName dn = createDN(parentDn, com.dorlavan.im.objects.router.MemorySlotInfo.class, attrList);
                    attrList.add(dn.getRDN().getAVA(0));
                    
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    
                    slotInfos.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        }

        return slotInfos;
    }
    
    /**
     * Walks every fabric and slot in the show hardware reply and returns one CircuitPack per slot.
     * Each is nested under chassis, fabric and slot DNs, which all use the EquipmentHolder class.
     * The chassis DN is built from an empty attribute list, and the parameters are not consulted.
     */
    protected java.util.List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        DistinguishedName chassisDn;
        DistinguishedName fabricDn;
        DistinguishedName slotDn;
        DistinguishedName circuitPackDn;

        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();

        chassisDn = createDN(routerDn, com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewHardware();

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCircuitPackSummaryInfos");
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
        int fabricIndex = 0;
        int slotIndex;
        AttributeList attrList;
        
        for (; fabricIndex < numOfFabric ; fabricIndex++)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
            
            attrList = new AttributeList();
            attrList.add(AttributeId.equipmentHolderId, new java.lang.Integer(fabricInfo.getFabricNumber()));

            // The fabric's holder id is the fabric number reported in the reply.
            fabricDn = createDN(chassisDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

            int numOfSlot = fabricInfo.sizeOfSlotArray();
            for(slotIndex = 0 ; slotIndex < numOfSlot ; slotIndex++)
            {
                attrList = new AttributeList();
                // The slot's holder id is its position in the array plus one, not the reported
                // slot number. For example, the third slot element gets id 3 whatever its
                // slotNumber field says.
                attrList.add(AttributeId.equipmentHolderId, new java.lang.Integer(slotIndex+1));
                
                slotDn = createDN(fabricDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);

                attrList = new AttributeList();
                attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());

                // cardType is used when set; otherwise nicInfo supplies the circuit pack type.
                if (slotInfo.isSetCardType())
                {
                    attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
                }
                else
                {
                    attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
                }

                if (slotInfo.isSetProduct())
                {
                    attrList.add(AttributeId.productNumber, slotInfo.getProduct());
                }
                else
                {
                    attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
                }
                

                // The circuit pack DN is built from slotNum, circuitPackType and productNumber
                // under the slot DN.
                circuitPackDn = createDN(slotDn, com.dorlavan.im.objects.router.CircuitPack.class, attrList);
                attrList.add(circuitPackDn.getRDN().getAVA(0));
                
                NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
                
                slotInfos.add(new ManagedObjectDetails(nb, circuitPackDn, attrList));
            }
        }

        return slotInfos;
    }
    
    /**
     * This methods return the various Remote Msg VPNs that have been configured.
     * @param routerDn DN of the Router.
     * @param params Optional params can be passed to filter the remote VPNs.
     * @return List containing the ManagedObjectDetails of the remote VPNs.
     * @throws IMException
     */
    protected java.util.List<ManagedObjectDetails> getRemoteMessageVpns(
            DistinguishedName routerDn, AttributeList params) throws IMException
    {
        // With a VpnBridgePagingFilter, the filter supplies the patterns, type, page size and the
        // three resume indexes, and the plain bridgeName, redundancyType and localMsgVpnName
        // parameters are ignored. The filter is also handed to the parser, which may be given
        // null.
        String bridgeName = null;
        String type = null;
        String vpnName = null;
        
        VpnBridgePagingFilter pageFilter = null;
        String nameIndex = null;
        long localServiceId= -1;
        String typeIndex = null;
    
        int count = -1;
        
        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();
        
        if (params != null)
        {
            Attribute attr = params.get(AttributeId.vpnBridgePageFilter);
            if (attr != null)
            {
                pageFilter = (VpnBridgePagingFilter) attr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                localServiceId= pageFilter.getLocalServiceId();
                typeIndex= pageFilter.getTypeIndex();
             
                count = pageFilter.getCount();
                
                bridgeName = pageFilter.getNamePattern();
                type = pageFilter.getType();
                vpnName = pageFilter.getVpnPattern();
            }
            else
            {
                attr = params.get(AttributeId.bridgeName);
                if (attr != null)
                {
                    bridgeName = (String) attr.getAttrValue();
                }
                
                attr = params.get(AttributeId.redundancyType);
                if (attr != null)
                {
                    type = (String) attr.getAttrValue();
                }
                
                attr = params.get(AttributeId.localMsgVpnName);
                if (attr != null)
                {
                    vpnName = (String) attr.getAttrValue();
                }
            }
            
        }
        
        // A count of 0 returns an empty list without sending a query.
        if (count == 0)
        {
            return remoteVpns;
        }       

        RpcDocument document =  IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        if (null != bridgeName &&  bridgeName.length() != 0)
        {
        	document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);

        }
        else
        {
        	document.getRpc().getShow().getBridge().setBridgeNamePattern("*");

        }
        // A type of Backup in any letter case adds the backup element. Any other non-null type
        // adds primary, and null adds neither.
        if( type != null )
        {
        	if (type.equalsIgnoreCase("Backup"))
        	{
        		document.getRpc().getShow().getBridge().addNewBackup();
        	}
        	else
        		document.getRpc().getShow().getBridge().addNewPrimary();
        }
        if (null != vpnName && vpnName.length() > 0)
        {
        	document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }
        // Resume needs a non-empty bridge name index, a non-negative local service id and a
        // non-empty type index. The resume type is mapped to following-backup or following-primary
        // by the same rule as the type filter.
        if (nameIndex !=null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0)
        {
        	document.getRpc().getShow().getBridge().addNewFollowingBridge();
        	document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
        	document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId); 
        	if (typeIndex.equalsIgnoreCase("Backup"))
        	{
        		document.getRpc().getShow().getBridge().addNewFollowingBackup();
        	}
        	else
        		document.getRpc().getShow().getBridge().addNewFollowingPrimary();
        }
        if (count > 0)
        {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }
        
        // The detail element is always added, after the optional paging elements.
        document.getRpc().getShow().getBridge().addNewDetail();
        
        RemoteMessageVPNSEMPParser parser = null;
        try
        {
            parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }
        // The parser builds the result during sendAction, and the returned response is not read.
        m_protocolAdapter.sendAction(
   		 new SEMPProtocolRequest(document, parser), "RetrieveRemoteVPNs");

        return parser.getRemoteVpns();
    }
    
    /**
     * This method is used to retrieve the REST-Consumer configuration.
     * @param routerDn DN of the Router.
     * @param params Optional params can be passed to filter the consumer.
     * @return List containing the ManagedObjectDetails of the REST consumers.
     * @throws IMException
     */
    protected java.util.List<ManagedObjectDetails> getRestConsumer(
            DistinguishedName routerDn, AttributeList params) throws IMException
    {
        // With a RestConsumerPagingFilter, the filter supplies the patterns, page size and resume
        // indexes, and the plain msgVpnName, restDeliveryPointName and name parameters are
        // ignored.
        String vpnName = null;
        String restDeliveryPointName = null;
        String restConsumerName = null;
        
        RestConsumerPagingFilter pageFilter = null;
        String vpnNameIndex = null;
        String rdpNameIndex = null;
        String consumerNameIndex = null;
        int count = -1;

        ArrayList<ManagedObjectDetails> restConsumers = new ArrayList<ManagedObjectDetails>();
        
        if (params != null)
        {
            Attribute attr = params.get(AttributeId.restConsumerPagingFilter);
            if (attr != null)
            {
            	pageFilter = (RestConsumerPagingFilter) attr.getAttrValue();
            	vpnNameIndex = pageFilter.getVpnIndex();
            	rdpNameIndex = pageFilter.getRdpNameIndex();
            	consumerNameIndex = pageFilter.getConsumerNameIndex();
             
                count = pageFilter.getCount();
                
                vpnName = pageFilter.getVpnPattern();
                restDeliveryPointName = pageFilter.getRdpNamePattern();
                restConsumerName = pageFilter.getNamePattern();
            }
            else
            {
                attr = params.get(AttributeId.msgVpnName);
                if (attr != null)
                {
                	vpnName = (String) attr.getAttrValue();
                }
                
                attr = params.get(AttributeId.restDeliveryPointName);
                if (attr != null)
                {
                	restDeliveryPointName = (String) attr.getAttrValue();
                }
                
                attr = params.get(AttributeId.name);
                if (attr != null)
                {
                	restConsumerName = (String) attr.getAttrValue();
                }
            }
        }
        
        if (count == 0)
        {
            return restConsumers;
        }
        // Missing or empty VPN, delivery-point and consumer patterns all become *, so an empty
        // parameter list asks for every REST consumer on the router.
        if (null == vpnName ||  vpnName.length() == 0)
        {
        	vpnName = "*";
        }
        if (null == restDeliveryPointName ||  restDeliveryPointName.length() == 0)
        {
        	restDeliveryPointName = "*";
        }
        if (null == restConsumerName ||  restConsumerName.length() == 0)
        {
        	restConsumerName = "*";
        }

        RpcDocument document =  IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName(restConsumerName);
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        
        if (count > 0 )
        {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }
        // Resume is added only when all three indexes are non-empty, and they are set as consumer,
        // delivery point and VPN.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 && 
        		rdpNameIndex != null && rdpNameIndex.length() > 0 &&
        		consumerNameIndex != null && consumerNameIndex.length() > 0)
        {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingConsumer(consumerNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdp(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpn(vpnNameIndex);
        }
        
        RestConsumerSEMPParser parser = null;
        try
        {
        	parser = new RestConsumerSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e)
        {
        	throw new IMException(e.getMessage(), e);
        }
        m_protocolAdapter.sendAction(
   		 new SEMPProtocolRequest(document, parser), "RetrieveRestConsumer");

        return parser.getRestConsumer();
    }

    /**
     * Mirrors getRestConsumer for queue bindings under REST delivery points: the same filter
     * precedence, the same * defaults, and the same all-or-nothing resume rule using the queue
     * binding index.
     */
    protected List<ManagedObjectDetails> getRestQueueBinding(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> queueBindings = new ArrayList<ManagedObjectDetails>();
        String vpnName = null;
        String restDeliveryPointName = null;
        String restQueueBindingName = null;

        RestDeliveryPointQueueBindingPagingFilter pageFilter = null;

        String vpnNameIndex = null;
        String rdpNameIndex = null;
        String queueBindingIndex = null;
        int count = -1;

        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.restDeliveryPointQueueBindingPagingFilter);
            if (filterAttr != null) {
                // If we have a filter, then have all the information to perform the query
                pageFilter = (RestDeliveryPointQueueBindingPagingFilter) filterAttr.getAttrValue();
                vpnNameIndex = pageFilter.getVpnIndex();
                rdpNameIndex = pageFilter.getRdpNameIndex();
                queueBindingIndex = pageFilter.getQueueBindingIndex();
                count = pageFilter.getCount();
                vpnName = pageFilter.getVpnPattern();
                restDeliveryPointName = pageFilter.getRdpNamePattern();
                restQueueBindingName = pageFilter.getNamePattern();
            } else {
                // If we don't have a filter and we get any of the parameters, then these act as filters.
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
                if (vpnNameAttr != null) vpnName = (String) vpnNameAttr.getAttrValue();
                Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);
                if (rdpNameAttr != null) restDeliveryPointName = (String) rdpNameAttr.getAttrValue();
                Attribute nameAttr = params.get(AttributeId.name);
                if (nameAttr != null) restQueueBindingName = (String) nameAttr.getAttrValue();
            }
        }

        // A count of 0 returns an empty list without sending a query.
        if (count == 0) return queueBindings;

        if (vpnName == null || vpnName.length() == 0) vpnName = "*";
        if (restDeliveryPointName == null || restDeliveryPointName.length() == 0) restDeliveryPointName = "*";
        if (restQueueBindingName == null || restQueueBindingName.length() == 0) restQueueBindingName = "*";

        // Build the query document matching the filters
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        document.getRpc().getShow().getMessageVpn().addNewQueueBinding(); //queueBinding
        document.getRpc().getShow().getMessageVpn().setQueueBindingName(restQueueBindingName); //queueBindingNamePattern
        if (count > 0) {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }
        document.getRpc().getShow().getMessageVpn().addNewDetail(); //detail

        // All three resume indexes must be non-empty before the following element is added.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0 && queueBindingIndex != null && queueBindingIndex.length() > 0) {
            // We have a paging filter so we change the query to be a page query
            document.getRpc().getShow().getMessageVpn().addNewFollowing(); // following
            document.getRpc().getShow().getMessageVpn().setFollowingQName(queueBindingIndex); //followingQName
            document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex); //followingRdpName
            document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnNameIndex); //followingVpnName
        }

        RestQueueBindingSEMPParser parser = null;
        // Run the query
        try {
            parser = new RestQueueBindingSEMPParser(routerDn, this, pageFilter);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        this.m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRestQueueBinding");
        return parser.getRestQueueBinding();    
    }    

    /**
     * Reads the wide REST delivery point error log and returns one RestErrorResponseLogData per
     * entry, numbered by its position from 0. A reply without a rest section gives an empty list,
     * and the DN and parameters are not used.
     */
    protected LinkedList<RestErrorResponseLogData> getLogRestErrorResponse(DistinguishedName routerDn, AttributeList params) throws IMException {
        LinkedList<RestErrorResponseLogData> retList = new LinkedList<RestErrorResponseLogData>();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewLog().addNewRest().addNewRestDeliveryPoint();
        document.getRpc().getShow().getLog().getRest().addNewErrors();
        document.getRpc().getShow().getLog().getRest().addNewWide();

        SEMPProtocolResponse response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetRest()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().sizeOfEntryArray();
            for (int i =0; i < num; i++ ) {
                RpcReplyDocument.RpcReply.Rpc.Show.Log.Rest.Entry entry = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().getEntryArray(i);
                RestErrorResponseLogData attrs = new RestErrorResponseLogData(i);
                attrs.setLogTimestamp(entry.getTimestamp());
                attrs.setMsgVpnName(entry.getVpnName());
                attrs.setRestDeliveryPointName(entry.getRdpName());
                attrs.setRestConsumerName(entry.getRestConsumerName());
                attrs.setLocalAddress(entry.getLocalAddress());
                attrs.setRemoteAddress(entry.getRemoteAddress());
                attrs.setErrorResponse(entry.getRestErrorResponses());

                retList.add(attrs);
            }
        }

        return retList;
    }    

    /**
     * Returns null rather than an empty stats object when the reply has no rest section or no
     * totals block.
     */
    protected RestDeliveryPointSummaryStats getRestDeliveryPointSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

        String vpnName = null;

        if (params != null) {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) vpnName = (String) vpnNameAttr.getAttrValue();
        }

        if (vpnName == null || vpnName.length() < 1) {
            vpnName = "*";
        }

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName("*");
        document.getRpc().getShow().getMessageVpn().addNewCount();
        // Only one element is requested, and the result is taken from the totals block rather than
        // from individual delivery points.
        document.getRpc().getShow().getMessageVpn().setNumElements(1L);

        SEMPProtocolResponse response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null) return null;

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints();
        if (rdps.isSetTotals()) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.Totals totals = rdps.getTotals();
            RestDeliveryPointSummaryStats stats = new RestDeliveryPointSummaryStats();

            // Each total is converted to a long with longValue() before it is stored.
            stats.setTotalRdpsUp(totals.getTotalRestDeliveryPointsUp().longValue());
            stats.setTotalRdpConfigured(totals.getTotalRestDeliveryPointsConfigured().longValue());
            stats.setTotalRestConsumerUp(totals.getTotalRestConsumersUp().longValue());
            stats.setTotalRestConsumerConfigured(totals.getTotalRestConsumersConfigured().longValue());
            stats.setTotalRestConsumerOutgoingConnsUp(totals.getTotalRestConsumerOutgoingConnectionsUp().longValue());
            stats.setTotalRestConsumerOutgoingConnsConfigured(totals.getTotalRestConsumerOutgoingConnectionsConfigured().longValue());
            stats.setTotalQueueBindingsUp(totals.getTotalQueueBindingsUp().longValue());
            stats.setTotalQueueBindingsConfigured(totals.getTotalQueueBindingsConfigured().longValue());
            return stats;
        }

        return null;
    }    

    protected RestConsumerSummaryStats getRestConsumerSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

        String vpnName = null;

        if (params != null) {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) vpnName = (String) vpnNameAttr.getAttrValue();
        }

        if (vpnName == null || vpnName.length() < 1) {
            vpnName = "*";
        }

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName("*");
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1L);

        SEMPProtocolResponse response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        // Returns null when the consumer info section or its inner consumer info is missing. Only
        // the two outgoing-connection totals are copied.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo() == null) return null;

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo();
        if (consumerInfo != null) {
            RestConsumerSummaryStats stats = new RestConsumerSummaryStats();

            stats.setTotalRestConsumerOutgoingConnsUp(consumerInfo.getTotalRestConsumerOutgoingConnectionsUp());
            stats.setTotalRestConsumerOutgoingConnsConfigured(consumerInfo.getTotalRestConsumerOutgoingConnectionsConfigured());

            return stats;
        }

        return null;
    }    

    /**
     * Has no query of its own: it calls getRestDeliveryPointSummaryStats with the same arguments
     * and copies only the two queue-binding totals. A null from that call is returned unchanged.
     */
    private RestQueueBindingSummaryStats getRestQueueBindingSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        RestDeliveryPointSummaryStats restDeliveryPointSummaryStats = getRestDeliveryPointSummaryStats(routerDn, params);

        if (restDeliveryPointSummaryStats != null) {
            RestQueueBindingSummaryStats stats = new RestQueueBindingSummaryStats();

            stats.setTotalQueueBindingsUp(restDeliveryPointSummaryStats.getTotalQueueBindingsUp());
            stats.setTotalQueueBindingsConfigured(restDeliveryPointSummaryStats.getTotalQueueBindingsConfigured());
            return stats;
        }

        return null;
    }

    /**
     * Uses the same parameter and paging rules as getRemoteMessageVpns, but asks for stats instead
     * of detail, and MessageVPNBridgeStatsSEMPParser builds the result.
     */
    protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();

        String bridgeName = null;
        String type = null;
        String vpnName = null;

        VpnBridgePagingFilter pageFilter = null;

        String nameIndex = null;
        long localServiceId = -1;
        String typeIndex = null;

        int count = -1;

        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
            if (filterAttr != null) {
                // If we have a filter then we will page through the result
                pageFilter = (VpnBridgePagingFilter) filterAttr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                localServiceId = pageFilter.getLocalServiceId();
                typeIndex = pageFilter.getTypeIndex();
                count = pageFilter.getCount();
                bridgeName = pageFilter.getNamePattern();
                type = pageFilter.getType();
                vpnName = pageFilter.getVpnPattern();
            } else {
                // No filter: any given parameters act as filters
                Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
                if (bridgeNameAttr != null) bridgeName = (String) bridgeNameAttr.getAttrValue();

                Attribute typeAttr = params.get(AttributeId.redundancyType);
                if (typeAttr != null) type = (String) typeAttr.getAttrValue();

                Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
                if (localVpnNameAttr != null) vpnName = (String) localVpnNameAttr.getAttrValue();
            }
        }

        if (count == 0) return remoteVpns;

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        if (bridgeName == null || bridgeName.length() == 0)
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*"); //bridgeNamePattern
        else {
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName); //bridgeNamePattern
        }

        if (type != null) {
            if (type.equalsIgnoreCase("Backup"))
                document.getRpc().getShow().getBridge().addNewBackup(); // backup
            else
                document.getRpc().getShow().getBridge().addNewPrimary(); // primary
        }

        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName); //vpnNamePattern
        }

        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 &&
            typeIndex != null && typeIndex.length() > 0) {

            document.getRpc().getShow().getBridge().addNewFollowingBridge(); // followingBridge
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex); //followingBridgeName
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId); //localServiceId

            if (typeIndex.equalsIgnoreCase("Backup"))
                document.getRpc().getShow().getBridge().addNewFollowingBackup(); // backup
            else
                document.getRpc().getShow().getBridge().addNewFollowingPrimary(); // primary
        }
        if (count > 0) {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }
        document.getRpc().getShow().getBridge().addNewStats();

        MessageVPNBridgeStatsSEMPParser parser = null;
        try {
            parser = new MessageVPNBridgeStatsSEMPParser(routerDn, this, pageFilter);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        this.m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNBridgeSummaryStats");
        return parser.getVpnBridgeStats();
    }

    /**
     * Filters by the name parameter, not msgVpnName. A missing or empty name becomes *, and the
     * parser builds the returned list.
     */
    protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        String vpnName = null;

        if (params != null) {
            Attribute nameAttr = params.get(AttributeId.name);
            if (nameAttr != null) vpnName = (String) nameAttr.getAttrValue();
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn();
        if (vpnName == null || vpnName.length() == 0)
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        else {
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        }
        document.getRpc().getShow().getMessageVpn().addNewStats();

        MessageVPNStatsSEMPParser parser = null;
        try {
            parser = new MessageVPNStatsSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        this.m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNSummaryStats");
        return parser.getVpnStats();
    }

    /**
     * Passes straight through to the inherited createDN with the same arguments and, being public,
     * can be called from outside the class hierarchy.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrList);
    }

    /**
     * Passes straight through to the single-attribute createDN overload, with the attribute id and
     * value given directly.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
}
