/*
 * Adapts a router managed object to XML RPC requests. Each operation builds an RpcDocument with
 * XMLBeans, sends it through the inherited m_protocolAdapter, and maps the reply into
 * AttributeList values or ManagedObjectDetails entries with distinguished names built under the
 * router's DN. A static initializer fills a stat-name table and then builds one shared
 * ManagedObjectMetadata, which lists child bindings, attributes with their defaults and every
 * action name. performRequest applies replaced attributes before set-to-default ones,
 * performAction dispatches on the exact action name, and getObject gathers state from a series of
 * show requests. The paged retrieval methods read their cursor from a paging filter passed in the
 * parameters and hand it back for the caller's next call.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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
import sempSchemaTrD37.RpcDocument;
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
import sempSchemaTrD37.RpcReplyDocument;
import com.dorlavan.im.attribute.impl.AlarmR1;
import com.dorlavan.im.dn.DistinguishedName;
import java.util.Calendar;
import java.util.HashSet;
import sempSchemaTrD37.RedundancyInfoType;
import sempSchemaTrD37.RedundancyMismatchInfoType;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.channel.TransportChannelException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import sempSchemaTrD37.MONTHNAMEPARAM;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.attribute.ClientPagingFilter;
import com.dorlavan.im.attribute.impl.ClientMsgDiscardsSummary;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import sempSchemaTrD37.VIRTUALROUTERINDEXPARAM;
import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import java.util.LinkedHashMap;
import com.dorlavan.im.attribute.RestConsumerPagingFilter;
import com.dorlavan.im.attribute.VpnBridgePagingFilter;
import sempSchemaTrD37.LdapProfileType;
import sempSchemaTrD37.RadiusProfileType;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.RestDeliveryPointQueueBindingPagingFilter;
import com.dorlavan.im.attribute.impl.RestConsumerSummaryStats;
import com.dorlavan.im.attribute.impl.RestDeliveryPointSummaryStats;
import com.dorlavan.im.attribute.impl.RestErrorResponseLogData;
import com.dorlavan.im.attribute.impl.RestQueueBindingSummaryStats;
import java.util.LinkedList;

/**
 * Router managed object for one adapter protocol revision. All instances share the static Meta and
 * the static stat-name table, and each instance talks to the device only through the protocol
 * adapter given to its constructor.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{
	protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
	protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";
	
	// Maps client statistic attribute names to their SEMP element names.
	protected static final HashMap<String,String> ClientSortedStatsAttributeIdMap = new HashMap<String,String>();
	/**
	 * Built once by the static initializer. getMetadata returns it, and setToDefaultRouterAttrs
	 * reads connection defaults from it, so every Router instance sees the same metadata object.
	 */
	public static ManagedObjectMetadata Meta;
	
	static {
		// Keys come from getAttributeName(), so getClientSortedStats must look them up by the same
		// getAttributeName() string. An id that is not listed here is dropped silently when the
		// show and sort-by lists are built.
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsSent.getAttributeName(), "total-client-messages-sent");
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsRecvd.getAttributeName(), "total-client-messages-received");
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesSent.getAttributeName(), "total-client-bytes-sent");
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesRecvd.getAttributeName(), "total-client-bytes-received");
		ClientSortedStatsAttributeIdMap.put(AttributeId.egDscrdTotal.getAttributeName(), "total-egress-discards");
		ClientSortedStatsAttributeIdMap.put(AttributeId.roundTripTimeSmoothUs.getAttributeName(), "round-trip-time-smooth-us");
		ClientSortedStatsAttributeIdMap.put(AttributeId.qHighWaterMarkWork.getAttributeName(), "high-water-mark-work");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currIngressRatePerSec.getAttributeName(), "current-ingress-message-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currEgressRatePerSec.getAttributeName(), "current-egress-message-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgIngressRatePerMin.getAttributeName(), "average-ingress-message-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgEgressRatePerMin.getAttributeName(), "average-egress-message-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currIngressByteRatePerSec.getAttributeName(), "current-ingress-byte-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currEgressByteRatePerSec.getAttributeName(), "current-egress-byte-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgIngressByteRatePerMin.getAttributeName(), "average-ingress-byte-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgEgressByteRatePerMin.getAttributeName(), "average-egress-byte-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.numSubscriptions.getAttributeName(), "num-subscriptions");
		// Runs after the map is filled, once per class load. Any exception thrown while the
		// metadata is built surfaces as ExceptionInInitializerError, and the class cannot then be
		// used.
		Meta = InitializeMeta();
	}
    /**
     * Builds the router's metadata in three parts: the child name-binding table, the attribute
     * metadata (some with defaults, XML schema types or dependencies), and the action metadata
     * with its parameters. Each action name registered here must match, character for character, a
     * branch in performAction, or the action is declared but rejects calls with
     * UnsupportedOperationException.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        // The DN generator for User children is built from two attributes, user and userType,
        // whereas most rows below use a single-attribute generator.
        final ListDNGenerator attributeDNDN = new ListDNGenerator(
            new AttributeId[] { AttributeId.user, AttributeId.userType });

        // Each row holds a binding name, the child class, the child's id attribute, an Integer or
        // null, and a DN generator or null. Rows whose generator is null give that child no
        // generator of its own. The array goes to meta.add together with the router interface
        // class.
        final Object[][] nbMappings =
            {
                { "CurrentData-Router", com.dorlavan.im.objects.common.CurrentData.class,
                    AttributeId.currentDataId, null, null },
                { "User-Router", com.dorlavan.im.objects.router.User.class, AttributeId.userId,
                    new Integer(5), attributeDNDN },
                { "Session-Router", com.dorlavan.im.objects.router.Session.class,
                    AttributeId.managementSessionId, null,
                    new AttributeDNGenerator(AttributeId.managementSessionId) },
                { "MateRouter-Router", com.dorlavan.im.objects.router.MateRouter.class,
                    AttributeId.mateRouterId, new Integer(1), null },
                { "Chassis-Router", com.dorlavan.im.objects.router.EquipmentHolder.class,
                    AttributeId.equipmentHolderId, null, null },
                { "CompressionConfig-Router", com.dorlavan.im.objects.router.CompressionConfig.class,
                    AttributeId.compressConfigId, null, null },
                { "UserClass-Router", com.dorlavan.im.objects.router.UserClass.class,
                    AttributeId.userClassId, null,
                    new AttributeDNGenerator(AttributeId.name) },
                { "File-Router", com.dorlavan.im.objects.router.File.class, AttributeId.fileId, null, null },
                { "NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class,
                    AttributeId.ntpServerId, new Integer(5),
                    new AttributeDNGenerator(AttributeId.ipAddress) },
                { "RadiusProfile-Router", com.dorlavan.im.objects.router.RadiusProfile.class,
                    AttributeId.radiusProfileId, new Integer(5),
                    new AttributeDNGenerator(AttributeId.name) },
                { "LdapProfile-Router", com.dorlavan.im.objects.router.LdapProfile.class,
                    AttributeId.ldapProfileId, new Integer(5),
                    new AttributeDNGenerator(AttributeId.name) },
                { "DNSConfig-Router", com.dorlavan.im.objects.router.DNSConfig.class,
                    AttributeId.dnsConfigId, null, null },
                { "Disk-Router", com.dorlavan.im.objects.router.Disk.class,
                    AttributeId.diskId, null,
                    new AttributeDNGenerator(AttributeId.diskNumber) },
                { "EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class,
                    AttributeId.ethTerminationPointId, null,
                    new AttributeDNGenerator(AttributeId.interfaceId) },
                { "LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class,
                    AttributeId.lagTerminationPointId, new Integer(5),
                    new AttributeDNGenerator(AttributeId.interfaceId) },
                { "ServiceConfig-Router", com.dorlavan.im.objects.router.ServiceConfig.class,
                    AttributeId.serviceConfigId, null,
                    new AttributeMessageVPNDNGenerator(false, new AttributeId[] { AttributeId.serviceName }) },
                { "ServiceProfile-Router", com.dorlavan.im.objects.router.ServiceProfile.class,
                    AttributeId.serviceProfileId, null, null },
                { "ClientUsername-Router", com.dorlavan.im.objects.router.ClientUsername.class,
                    AttributeId.clientUsernameId, new Integer(5),
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "ClientUsernameProfile-Router", com.dorlavan.im.objects.router.ClientUsernameProfile.class,
                    AttributeId.clientUsernameProfileId, null, null },
                { "Client-Router", com.dorlavan.im.objects.router.Client.class,
                    AttributeId.trClientId, null,
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "ClientProfile-Router", com.dorlavan.im.objects.router.ClientProfile.class,
                    AttributeId.clientProfileId, new Integer(5),
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "MessageVPN-Router", com.dorlavan.im.objects.router.MessageVPN.class,
                    AttributeId.msgVpnId, new Integer(5),
                    new AttributeDNGenerator(AttributeId.name) },
                { "VRF-Router", com.dorlavan.im.objects.router.VRF.class,
                    AttributeId.vrfId, null,
                    new AttributeDNGenerator(AttributeId.name) },
                { "DistributedCache-Router", com.dorlavan.im.objects.router.DistributedCache.class,
                    AttributeId.distributedCacheId, new Integer(5),
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "ACLProfile-Router", com.dorlavan.im.objects.router.ACLProfile.class,
                    AttributeId.aclProfileId, new Integer(5),
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "JNDIObjectSchema-Router", com.dorlavan.im.objects.router.JNDIObjectSchema.class,
                    AttributeId.jndiObjectSchemaId, null,
                    new AttributeDNGenerator(AttributeId.name) },
                { "JNDIStore-Router", com.dorlavan.im.objects.router.JNDIStore.class, AttributeId.jndiStoreId,
                    null,
                    new MessageVPNDNGenerator() },
                { "MessageSpool-Router", com.dorlavan.im.objects.router.MessageSpool.class,
                    AttributeId.messageSpoolId, null, null },
                { "Queue-Router", com.dorlavan.im.objects.router.Queue.class,  AttributeId.queueId,
                    new Integer(5),
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "TopicEndpoint-Router", com.dorlavan.im.objects.router.TopicEndpoint.class,  AttributeId.topicEndpointId,
                    new Integer(5),
                    new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "CSPFConfig-Router", com.dorlavan.im.objects.router.CSPFConfig.class,
                    AttributeId.cspfConfigId, null, null },
                { "MemoryConfig-Router", com.dorlavan.im.objects.router.MemoryConfig.class,
                    AttributeId.memoryConfigId, null, null },
                { "MessageVPNBridgeProfile-Router", com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class,
                    AttributeId.vpnBridgeProfileId, null, null },
                { "MessageVPNBridge-Router", com.dorlavan.im.objects.router.MessageVPNBridge.class,
                    AttributeId.vpnBridgeId, new Integer(5), new MsgVpnBridgeDNGenerator() },
                { "SequencedTopic-Router", com.dorlavan.im.objects.router.SequencedTopic.class, AttributeId.sequencedTopicId,
                    new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic }) },
                { "ShellUser-Router", com.dorlavan.im.objects.router.ShellUser.class, AttributeId.shellUserId,
                    null, new AttributeDNGenerator(AttributeId.name) },
                { "EventLogging-Router", com.dorlavan.im.objects.router.EventLogging.class, AttributeId.eventLoggingId,
                     null, null },
                { "ReplicationProfile-Router", com.dorlavan.im.objects.router.ReplicationProfile.class, AttributeId.replicationProfileId,
                 null, null },
                { "MessageVPNReplication-Router", com.dorlavan.im.objects.router.MessageVPNReplication.class, AttributeId.vpnReplicationId,
                 null, new MessageVPNDNGenerator() },
                { "ReplicatedTopic-Router", com.dorlavan.im.objects.router.ReplicatedTopic.class, AttributeId.replicatedTopicId,
                 new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic}) },
                { "NoSubscriptionMatchLog-Router", com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class, AttributeId.noSubscriptionMatchLogId,
                    null, new NoSubscriptionMatchLogDNGenerator() },
                { "ACLClientConnectLog-Router", com.dorlavan.im.objects.router.ACLClientConnectLog.class, AttributeId.aclClientConnectLogId,
                    null, new ACLClientConnectLogDNGenerator() },
                { "ACLSubscribeTopicLog-Router", com.dorlavan.im.objects.router.ACLSubscribeTopicLog.class, AttributeId.aclSubscribeTopicLogId,
                    null, new ACLTopicLogDNGenerator() },
                { "ACLPublishTopicLog-Router", com.dorlavan.im.objects.router.ACLPublishTopicLog.class, AttributeId.aclPublishTopicLogId,
                    null, new ACLTopicLogDNGenerator() },
                { "LoggingConfig-Router", com.dorlavan.im.objects.router.LoggingConfig.class, AttributeId.loggingConfigId,
                    null, null },
                { "ConfigSync-Router", com.dorlavan.im.objects.router.ConfigSync.class, AttributeId.configSyncId,
                    null, null },
                { "ConfigSyncDbEntry-Router", com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, AttributeId.configSyncDbEntryId,
                    null, new ConfigSyncDbEntryDNGenerator() },
                { "SSLConfig-Router", com.dorlavan.im.objects.router.SSLConfig.class, AttributeId.sslConfigId,
                    null, null },
                { "SSLCertificateFile-Router", com.dorlavan.im.objects.router.SSLCertificateFile.class, AttributeId.sslCertificateFileId,
                    null, new AttributeDNGenerator(AttributeId.fileName) },
                { "EnvironmentInfo-Router", com.dorlavan.im.objects.router.EnvironmentInfo.class, AttributeId.environmentInfoId,
                    null, null },
                { "BackupConfig-Router", com.dorlavan.im.objects.router.BackupConfig.class, AttributeId.backupConfigId,
                    null, null },
                { "CurrentUser-Router", com.dorlavan.im.objects.router.CurrentUser.class, AttributeId.currentUserId,
                        null, null },
                { "KerberosKeytabFile-Router", com.dorlavan.im.objects.router.KerberosKeytabFile.class, AttributeId.kerberosKeytabFileId,
                    null, new AttributeDNGenerator(AttributeId.fileName) },
                { "KerberosKeytab-Router", com.dorlavan.im.objects.router.KerberosKeytab.class, AttributeId.kerberosKeytabId,
                    null, new AttributeDNGenerator(AttributeId.kerberosKeytabIndex) },
                { "XATransaction-Router", com.dorlavan.im.objects.router.XATransaction.class, AttributeId.xaTransactionId,
                    null, new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.xid }) },
                { "RestProfile-Router", com.dorlavan.im.objects.router.RestProfile.class, AttributeId.restProfileId,
                    null, null },
                { "RestConsumerProfile-Router", com.dorlavan.im.objects.router.RestConsumerProfile.class, AttributeId.restConsumerProfileId,
                    null, null },
                { "RestDeliveryPoint-Router", com.dorlavan.im.objects.router.RestDeliveryPoint.class, AttributeId.rdpId,
                    new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
                { "MQTTSession-Router", com.dorlavan.im.objects.router.MQTTSession.class, AttributeId.mqttSessionId,
                    new Integer(1), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name, AttributeId.mqttVirtualRouter }) },
                { "TopicRoutingBlade-Router", com.dorlavan.im.objects.router.TopicRoutingBlade.class, AttributeId.topicRoutingBladeId,
                    null, null },
            };

        // Further add calls accumulate into this one object, which becomes the shared Meta.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Registers the child bindings against the router interface type rather than this
        // implementing class.
        meta.add(com.dorlavan.im.objects.router.Router.class,nbMappings);

        meta.add(newAttributeMetadata(AttributeId.routerId, 0));

        meta.add(newAttributeMetadata(AttributeId.alarmsR1, 258));

        // The document is built only so the XMLBeans schema type of the hostname name element can
        // be read from it. That type is attached to the hostname attribute's metadata.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The element must exist in the document before xgetName() can return its typed value.
        document.addNewRpc().addNewHostname().setName(" ");
        SchemaType hostnameType = document.getRpc().getHostname().xgetName().schemaType();
        meta.add(newAttributeMetadata(AttributeId.hostname, 38, hostnameType));

        // Default false. The REPLACE dependency on hostname ties this flag to hostname
        // replacement. replaceRouterAttrs reads it only when hostname is in the same replace list,
        // and then adds a defer element to the hostname request.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.deferHostnameChange,
                4, new Boolean(false));
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.hostname);
        meta.add(attrMeta);

        // Default false, with no dependency. setToDefaultRouterAttrs reads it from the replace
        // list when hostname is being reset to default.
        attrMeta = newAttributeMetadata(AttributeId.deferHostnameSetToDefaultChange,
            4, new Boolean(false));
        meta.add(attrMeta);

        // Read back by getObject from the show hostname reply.
        meta.add(newAttributeMetadata(AttributeId.deferredHostname, 2));


        // A fresh document is built so routerName gets its own schema type. The same document is
        // reused below to obtain the vrrpVrid schema type.
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewRouterName().setName(" ");
        SchemaType routerNameType = document.getRpc().getRouterName().xgetName().schemaType();
        meta.add(newAttributeMetadata(AttributeId.routerName, 38, routerNameType));

        // Filled by getObject from the mirroring-hostname field of the show router-name reply.
        meta.add(newAttributeMetadata(AttributeId.mirrorHostname, 2));

        // Default false. As with deferHostnameChange, it is linked to routerName replacement and
        // read only in replaceRouterAttrs.
        attrMeta = newAttributeMetadata(AttributeId.deferRouterNameChange,
                4, new Boolean(false));
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.deferRouterNameSetToDefaultChange,
            4, new Boolean(false));
        meta.add(attrMeta);

        meta.add(newAttributeMetadata(AttributeId.deferredRouterName, 2));

        meta.add(newAttributeMetadata(AttributeId.deferredMirrorHostname, 2));

        // getObject fills this from the clock reply's timezone-offset string.
        attrMeta = newAttributeMetadata(AttributeId.timezoneOffset, 2);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.timezoneLabel, 6);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.date, 2);
        meta.add(attrMeta);

        // getObject fills uptime as whole seconds computed from the version reply, and version
        // from its current-load field.
        meta.add(newAttributeMetadata(AttributeId.uptime, 2));
        meta.add(newAttributeMetadata(AttributeId.version, 2));

        // Default TRUE. replaceRouterAttrs turns a Boolean value into either the replace element
        // or its "no" form.
        meta.add(newAttributeMetadata(AttributeId.replaceDupClientConnection, 262, Boolean.TRUE));

        // These hardware attributes are filled by getObject from a single show hardware request.
        meta.add(newAttributeMetadata(AttributeId.platform, 258));
        meta.add(newAttributeMetadata(AttributeId.powerRedundancyStatus, 258));
    	meta.add(newAttributeMetadata(AttributeId.operationPowerSupplies, 258));
        meta.add(newAttributeMetadata(AttributeId.systemType, 258));
        meta.add(newAttributeMetadata(AttributeId.supportedBladeConfiguration, 2));

        // getObject holds this value as a DistinguishedName of a LAG or Ethernet termination
        // point. replaceRouterAttrs accepts either such a DN or NullAttributeValue.
        meta.add(newAttributeMetadata(AttributeId.routingInterface, 326));
        meta.add(newAttributeMetadata(AttributeId.routingInterfaceEnabled, 2));
        meta.add(newAttributeMetadata(AttributeId.totNumConflictDestinations, 2));

        // getObject fills configStatus and the redundancy attributes below only from the show
        // redundancy detail reply, and only when configStatus is not excluded by the request
        // filter.
        meta.add(newAttributeMetadata(AttributeId.configStatus, 258));
        meta.add(newAttributeMetadata(AttributeId.redundancyStatus, 2));
        // Default false. replaceRouterAttrs sends either auto-revert or no auto-revert depending
        // on the Boolean.
        meta.add(newAttributeMetadata(AttributeId.autoRevert, 6, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.redundancyMode, 2));
        meta.add(newAttributeMetadata(AttributeId.mateRouterName, 2));
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbLinkUp, 2));
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbHelloUp, 2));
        meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 2));

        // Adds a redundancy element to the router-name document so the vrid element's schema type
        // can be read. The document itself is never sent.
        document.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
        SchemaType vrrpType = document.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();

		// vrrpVrid carries the schema type obtained just above. replaceRouterAttrs accepts an
		// Integer or NullAttributeValue for it.
		attrMeta = newAttributeMetadata(AttributeId.vrrpVrid, 70, vrrpType);
		meta.add(attrMeta);
        // The activity and VRRP status attributes come from the primary virtual-router section of
        // the redundancy detail reply.
        meta.add(newAttributeMetadata(AttributeId.activityStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vrrpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.routingInterfaceStatus, 2));
        
        //Mate router backup priority Attributes
        meta.add(newAttributeMetadata(AttributeId.vrrpPriority, 2));
        meta.add(newAttributeMetadata(AttributeId.matePrioritySummary, 2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityCspf, 2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityAdbHello, 2));
        meta.add(newAttributeMetadata(AttributeId.matePriorityVrrp, 2));

        //Router Level Activity Status Attributes
        meta.add(newAttributeMetadata(AttributeId.activityStatusSummary, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStatusRedundancy, 2));
        
        //Redundancy level status
        meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStConfig, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStMsgSpool, 2));
        
        //Smrp redundancy level
        meta.add(newAttributeMetadata(AttributeId.activityStatusSmrp, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildPercentage, 2));                
        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbSyncStatus, 2));
             
        //Internal level status
        meta.add(newAttributeMetadata(AttributeId.activityStIntPriority, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntActivity, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStIntRedundancy, 2));
        
        //MsgSpool Status Attributes
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusSummary, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusConfig, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmDatapathReady, 2));
        meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusIntRedundancy, 2));
        meta.add(newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr, 2));
        meta.add(newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr, 2));
        meta.add(newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 2));
        meta.add(newAttributeMetadata(AttributeId.mismatchDiskWwn, 2));
        
        // These management connection attributes are not read from the device in getObject. They
        // are expected among the attributes the protocol adapter contributes through
        // getAttributes().
        meta.add(newAttributeMetadata(AttributeId.mgmtIPAddress, 2));
        meta.add(newAttributeMetadata(AttributeId.mgmtPort, 2));
        meta.add(newAttributeMetadata(AttributeId.mgmtPassword, 6));
        meta.add(newAttributeMetadata(AttributeId.mgmtUsername, 6));
        
        // Reads channel defaults once, at class initialization. Later changes to those properties
        // do not reach these defaults, which setToDefaultRouterAttrs reapplies.
        HTTPChannelProperties props = new HTTPChannelProperties();
        // Each connection attribute's default is the integer channel property under the given key.
        // setToDefaultRouterAttrs passes these defaults back to updateConnection.
        meta.add(newAttributeMetadata(AttributeId.connectionTimeout, 38, props.getIntegerProperty("connectTimeoutInMillis")));
        meta.add(newAttributeMetadata(AttributeId.readTimeout, 38, props.getIntegerProperty("readTimeoutInMillis")));
        meta.add(newAttributeMetadata(AttributeId.connectionRetries, 38, props.getIntegerProperty("reconnectRetries")));
        meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval, 38, props.getIntegerProperty("reconnectRetryWaitInMillis")));
        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 38, props.getIntegerProperty("keepAliveIntervalInMillis")));

        // Defaults to the NullAttributeValue singleton rather than a concrete value.
        meta.add(newAttributeMetadata(AttributeId.secureSessionProperties, 70,
            NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localHost, 70, NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localNetworkInterface, 70, NullAttributeValue.onlyInstance));

        // setClock reads date without a null check, so a call must supply it. timezoneLabel may be
        // absent, in which case the JVM default time zone is used.
        ActionMetadata actionMeta = new ActionMetadata("setClock");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.date, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.timezoneLabel, false));
        meta.add(actionMeta);

        // Takes no parameters and returns the list of zone names the router reports.
        actionMeta = new ActionMetadata("retrieveSupportedTimeZones");
        meta.add(actionMeta);

        // These redundancy actions each send one fixed request and return null.
        actionMeta = new ActionMetadata("shutdownRedundancy");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("noShutdownRedundancy");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("releaseActivity");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("noReleaseActivity");
        meta.add(actionMeta);

        // Each parameterless action registered here maps to a method that sends one fixed request.
        meta.add(new ActionMetadata("revertActivity"));
        meta.add(new ActionMetadata("clearDataplaneStats"));
        meta.add(new ActionMetadata("clearCSPFNeighborStats"));

        // backup reads only readTimeout. When it is present, the whole parameter list is used to
        // reopen the channel for the duration of the backup.
        actionMeta = new ActionMetadata("backup");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false, false));
        meta.add(actionMeta);
        
        // reload treats configFile three ways: absent gives a plain reload, NullAttributeValue
        // selects the default config, and a String names the file.
        actionMeta = new ActionMetadata("reload");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.configFile, false, true));
        meta.add(actionMeta);

        // These are answered from the protocol adapter's counter, with no request to the device.
        meta.add(new ActionMetadata("GetProtocolMsgCount"));
        meta.add(new ActionMetadata("ResetProtocolMsgCount"));

        // getCacheClusters reads name as the cluster pattern, plus the cache and VPN names. When
        // the cluster name is absent, "*" is used.
        actionMeta = new ActionMetadata("RetrieveCacheClusters");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);

        // The instance actions use name as the instance pattern, plus cluster, cache and VPN
        // names. Each name is optional.
        actionMeta = new ActionMetadata("RetrieveCacheInstances");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveCacheInstanceRemoteInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);

        // getClients uses these as name pattern, type (backup, internal or primary), username and
        // VPN name. Each one is optional.
        actionMeta = new ActionMetadata("RetrieveClients");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actionMeta);

        // Adds the sort and display controls read by getClientSortedStats. statsToShow and
        // statsToSortBy are Sets of AttributeId, and numElements of 0 returns an empty map without
        // any request.
        actionMeta = new ActionMetadata("RetrieveClientSortedStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToShow, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToSortBy, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clearHighWaterMarks, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.numElements, false, false));
        meta.add(actionMeta);

        // When nameMsgVpnPagingFilter is supplied, the JMS retrieval methods take the name and VPN
        // patterns from it and ignore the separate name and msgVpnName parameters.
        actionMeta = new ActionMetadata("RetrieveJMSConnectionFactories");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveJMSTopics");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveJMSQueues");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actionMeta);

        // An index selects a single server number across every matched profile. A missing
        // profileName means "*".
        actionMeta = new ActionMetadata("RetrieveRadiusServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveLdapServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta);

        // name is compared for exact equality with each slot string, after the reply arrives.
        actionMeta = new ActionMetadata("RetrieveMemorySlotInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);

        // Takes no parameters. The method builds one CircuitPack entry per slot of every fabric in
        // the hardware reply.
        actionMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
        meta.add(actionMeta);

        // As with the JMS actions, a vpnBridgePageFilter overrides the separate bridgeName,
        // redundancyType and localMsgVpnName parameters.
        actionMeta = new ActionMetadata("RetrieveRemoteVPNs");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveMessageVPNBridgeSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
        meta.add(actionMeta);

        // name is the VPN pattern and defaults to "*".
        actionMeta = new ActionMetadata("RetrieveMessageVPNSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("shutdownRouting");
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("noShutdownRouting");
        meta.add(actionMeta);
        
        // The registered name keeps the "ActionName" suffix. performAction and the sendAction call
        // both use this exact string.
        actionMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
        meta.add(actionMeta);
        
        // daysOfHistory is copied into the request. A readTimeout parameter makes the channel
        // reopen for this one call.
        actionMeta = new ActionMetadata("gatherDiagnostics");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.daysOfHistory, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false));
        meta.add(actionMeta);

        // Both parameters are read without null checks in changeCurrentUserPassword, so both must
        // be supplied.
        actionMeta = new ActionMetadata("changeCurrentUserPassword");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.user, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.password, true));
        meta.add(actionMeta);
        
        // fileName is read without a null check, while index is optional and is sent only when
        // present.
        actionMeta = new ActionMetadata("addKerberosKey");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.fileName, true));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.index, false));
        meta.add(actionMeta);
        
		// index is cast to Integer and read without a null check.
		actionMeta = new ActionMetadata("deleteKerberosKeytab");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.index, true));
		meta.add(actionMeta);

        // Both cipher-suite actions return a List of suite names taken from the reply.
        actionMeta = new ActionMetadata("GetSupportedCipherSuite");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("GetDefaultCipherSuite");
        meta.add(actionMeta);
        
        // Sent inline in performAction rather than through a helper method.
        meta.add(new ActionMetadata("clearLogsRestErrorResponses"));

        // getRestConsumer takes its patterns from the paging filter when one is given, and
        // otherwise from these three names. Each missing or empty pattern becomes "*".
        actionMeta = new ActionMetadata("RetrieveRestConsumer");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restConsumerPagingFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);

        // Takes no parameters and returns every REST error log entry as a LinkedList.
        meta.add(new ActionMetadata("GetLogRestErrorResponse"));

        // All three summary-stat actions take only an optional VPN name, and each returns null
        // when the reply has no totals.
        actionMeta = new ActionMetadata("RetrieveRestDeliveryPointSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("RetrieveRestConsumerSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actionMeta);        

        actionMeta = new ActionMetadata("RetrieveRestQueueBindingSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actionMeta);

        // Mirrors RetrieveRestConsumer, with queue-binding paging in place of consumer paging.
        actionMeta = new ActionMetadata("RetrieveRestQueueBinding");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointQueueBindingPagingFilter, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);
        
        // Handled inline in performAction, which returns the platform string from show hardware.
        meta.add(new ActionMetadata("GetPlatform"));
        
        // The returned object is stored in Meta by the static initializer.
        return meta;
    }
    
    /**
     * Construct a Router
     * 
     * @param protocolAdapter Protocol adapter to use for issuing protocol level commands
     */
    public Router(IM_SEMPProtocolAdapter protocolAdapter) {
        // Every request in this class goes out through m_protocolAdapter, which is inherited from
        // JSEMPObject.
        super(protocolAdapter);
    }
    
    /**
     * Returns the same shared static Meta for every instance.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {
        
        // Only the REPLACE and set-to-default parts of the modification list are used here.
        AttributeList attributeList = request.getModificationList().getReplaceAttributes();
        
        // Replacements go first. If an id appears in both parts, its replace request is sent
        // before its reset request, so the reset is the last one the device receives.
        replaceRouterAttrs(request.getManagedObjectInstance(), attributeList);
        
        Set<?> replaceDefaultAttrSet = request.getModificationList().getSetToDefaultAttributes();
        // The replace list is passed along so that set-to-default can read the defer flags, which
        // arrive as replace attributes.
        setToDefaultRouterAttrs(request.getManagedObjectInstance(), replaceDefaultAttrSet, attributeList);

    }

    /**
     * Dispatches on an exact, case-sensitive match of the action name. Retrieve and Get actions
     * return their result directly. Operation-only actions fall through to return null, and an
     * unknown name throws the unchecked UnsupportedOperationException rather than an IMException.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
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
        	// backup and reload receive the raw parameter list, which may be null. Both methods
        	// check for null before reading it.
        	backup(action.getParameterList());
        } else if (action.getName().equals("reload")) {
            reload(action.getParameterList());
        } else if (action.getName().equals("GetProtocolMsgCount")) {
        	// Reads a counter held by the protocol adapter. No request is sent.
        	return new Integer(m_protocolAdapter.getMsgCount());
        } else if (action.getName().equals("ResetProtocolMsgCount")) {
        	// Resets that same adapter counter, so the next GetProtocolMsgCount counts from the
        	// reset.
        	m_protocolAdapter.resetMsgCount();
        } else if (action.getName().equals("clearNoSubscriptionMatchLogsActionName")) {
            clearNoSubscriptionMatchLog();
        } else if (action.getName().equals("gatherDiagnostics")) {
            // Returns the comment text of the diagnostics reply, not a structured object.
            return gatherDiagnostics(action.getParameterList());
        } else if (action.getName().equals("changeCurrentUserPassword")) {
            changeCurrentUserPassword(action.getParameterList());
        } else if (action.getName().equals("addKerberosKey")) {
            addKerberosKey(action.getParameterList());
        } else if (action.getName().equals("deleteKerberosKeytab")) {
            deleteKerberosKeytab(action.getParameterList());
        } else if (action.getName().equals("RetrieveCacheClusters")) {
           // Each Retrieve branch passes the action's target DN as the router DN under which the
           // returned children are named.
           return getCacheClusters(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveCacheInstances")) {
        	return getCacheInstances(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveCacheInstanceRemoteInfos")) {
        	return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveClients")) {
        	return getClients(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveClientSortedStats")) {
        	return getClientSortedStats(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveJMSConnectionFactories")) {
        	return getJMSConnectionFactories(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveJMSTopics")) {
        	return getJMSTopics(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveJMSQueues")) {
        	return getJMSQueues(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveRadiusServers")) {
        	return getRadiusServers(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveLdapServers")) {
        	return getLdapServers(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveMemorySlotInfos")) {
        	return getMemorySlotInfos(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveCircuitPackSummaryInfos")) {
        	return getCircuitPackSummaryInfos(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveRemoteVPNs")) {
        	return getRemoteMessageVpns(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveMessageVPNBridgeSummaryStats")) {
        	return getMessageVpnBridgeStats(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveMessageVPNSummaryStats")) {
        	return getMessageVpnStats(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("retrieveSupportedTimeZones")) {
            return getSupportedTimeZones(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("GetSupportedCipherSuite")) {
            return getSupportedCipherSuite(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("GetDefaultCipherSuite")) {
            return getDefaultCipherSuite(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("clearLogsRestErrorResponses")) {
            // Builds clear, log, rest, errors and sends it as an action under the action's own
            // name. The reply is ignored.
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument ();
            rpcDoc.addNewRpc().addNewClear().addNewLog().addNewRest().addNewErrors();
            SEMPProtocolRequest request = new SEMPProtocolRequest ( rpcDoc );
            m_protocolAdapter.sendAction (request, "clearLogsRestErrorResponses");
        } else if (action.getName().equals("RetrieveRestConsumer")) {
        	return getRestConsumer(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveRestQueueBinding")) {
        	return getRestQueueBinding(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("GetLogRestErrorResponse")) {
        	return getLogRestErrorResponse(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveRestDeliveryPointSummaryStats")) {
        	return getRestDeliveryPointSummaryStats(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveRestConsumerSummaryStats")) {
        	return getRestConsumerSummaryStats(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveRestQueueBindingSummaryStats")) {
        	return getRestQueueBindingSummaryStats(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("GetPlatform")) {
            //retrieves the hardware platform, sending an rpc show hardware to get this information
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument ();
            // The reply is read as show, hardware, platform, the same field getObject uses for the
            // platform attribute.
            rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument ();
            RpcDocument.Rpc rpc = rpcDoc.addNewRpc();
            rpc.addNewShow().addNewHardware();
            SEMPProtocolRequest request = new SEMPProtocolRequest ( rpcDoc );
            // Sent with sendGet rather than sendAction, unlike most other actions.
            SEMPProtocolResponse response = m_protocolAdapter.sendGet (request);
        	RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();
        	return replyDoc.getRpcReply().getRpc().getShow().getHardware().getPlatform();
        } else {
        	// Reached for any name not matched above, including names that differ only in letter
        	// case.
        	throw new UnsupportedOperationException("Action "+action.getName()+" not supported on this object");
        }
        
        // Actions that only perform an operation return no value
        return null;
    }
    
    /**
     * Left empty, so summary requests add nothing to retList for a router.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request,
            NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // Nothing to do here
    }

	/**
	 * Reads the router's state through SEMP show commands and collects the
	 * results into the attribute list that is returned for the managed object.
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		// Filled step by step from several show requests and returned as one ManagedObjectDetails
		// entry. Attributes whose data is excluded or absent are still present, with
		// NullAttributeValue.
		AttributeList attrList = new AttributeList();
		RpcDocument document = null;
		
		// version
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The one show version reply supplies both version and uptime.
		document.addNewRpc().addNewShow().addNewVersion();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		String currentLoad = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
		attrList.add(AttributeId.version, currentLoad);
		
		// uptime
		int days = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getDays();
		int hours = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getHours();
		int mins = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getMins();
		int secs = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getSecs();
		
		int uptimeSecs = secs + mins*60 + hours*60*60 + days*60*60*24;
		// Uptime is folded into total seconds. For example, 1 day 2 h 3 min 4 s gives 4 + 3·60 +
		// 2·3600 + 1·86400 = 93784. The int sum holds for uptimes below about 24855 days.
		attrList.add(AttributeId.uptime, new Integer(uptimeSecs));
		
		// clock
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// A separate show clock request supplies the timezone label, the offset string and the
		// current time.
		document.addNewRpc().addNewShow().addNewClock();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		// timezoneLabel
		String tzString = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezone();
		attrList.add(AttributeId.timezoneLabel, tzString);
		
		// timezoneOffset
		String tzOffset = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
		attrList.add(AttributeId.timezoneOffset, tzOffset);
		
		// date
		Calendar time = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTime();
		// Converts the reply's Calendar to a java.util.Date, which is the type setClock later
		// expects for AttributeId.date.
		attrList.add(AttributeId.date, time.getTime());
		
		// hostname
		RpcReplyDocument reply = null;
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewHostname();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		// The hostname reply carries both the active name and any deferred name.
		reply = (RpcReplyDocument) response.getDocument();
		String hostname = reply.getRpcReply().getRpc().getShow().getHostname().getHostname();
		attrList.add(AttributeId.hostname, hostname);
		attrList.add(AttributeId.deferredHostname, reply.getRpcReply().getRpc().getShow().getHostname().getDeferredHostname());
		
		// router name
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The show router-name reply also carries the mirroring flags read just below.
		document.addNewRpc().addNewShow().addNewRouterName();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		reply =  (RpcReplyDocument) response.getDocument();
		String routerName = reply.getRpcReply().getRpc().getShow().getRouterName().getRouterName();
		attrList.add(AttributeId.routerName, routerName);
		attrList.add(AttributeId.deferredRouterName, reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredRouterName());
		
		// mirror hostname
		boolean mirrorHostname = reply.getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
		// Stored as Boolean objects, so both the mirroring value and its deferred form follow the
		// same type as the other flags.
		attrList.add(AttributeId.mirrorHostname, Boolean.valueOf(mirrorHostname));
		attrList.add(AttributeId.deferredMirrorHostname, Boolean.valueOf(reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredMirroringHostname()));
		
		// replaceDupClientConnection
		if (isExcluded(request.getFilter(), AttributeId.replaceDupClientConnection)) {
			// An excluded attribute costs no request; it gets NullAttributeValue instead of a
			// device read.
			attrList.add(AttributeId.replaceDupClientConnection, NullAttributeValue.onlyInstance);
		}
		else {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewShow().addNewAuthentication();
			response = m_protocolAdapter.sendGet (new SEMPProtocolRequest (document));
			
			// The value lives under the authentication reply's authentications section.
			boolean replaceDupClientConn = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getReplaceDuplicateClientConnections();
			attrList.add(AttributeId.replaceDupClientConnection, Boolean.valueOf(replaceDupClientConn));
			
		}
			
		// These attributes are added first with NullAttributeValue so that each id is present even
		// when the hardware request is skipped or an element is missing. The real values added
		// below for the same ids depend on how AttributeList.add treats an id that is already
		// present.
		attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.powerRedundancyStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.operationPowerSupplies, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.systemType, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.supportedBladeConfiguration, NullAttributeValue.onlyInstance);
		
		// The four filter checks share one show hardware request. The request is skipped only when
		// all four are excluded.
		boolean excludePlatform = isExcluded(request.getFilter(), AttributeId.platform); 
		boolean excludePowerRedundancy = isExcluded(request.getFilter(), AttributeId.powerRedundancyStatus);
		boolean excludePowerSupplies = isExcluded(request.getFilter(), AttributeId.operationPowerSupplies);
		boolean excludeSystemType = isExcluded(request.getFilter(), AttributeId.systemType);
		if (!excludePlatform || !excludePowerRedundancy || !excludeSystemType || !excludePowerSupplies) {

			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			// Only this request's reply is used for the platform, power and system-type values
			// below.
			document.addNewRpc().addNewShow().addNewHardware();

			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

			RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType = ((RpcReplyDocument) response.getDocument())
			.getRpcReply().getRpc().getShow().getHardware();

			if(!excludePlatform) {
				attrList.add(AttributeId.platform, (hardwareType.getPlatform()));
			}

			if(!excludePowerRedundancy) {
				// Power redundancy config and operational power supplies both come from the same
				// power-redundancy element.
				attrList.add(AttributeId.powerRedundancyStatus, (hardwareType.getPowerRedundancy().getPowerRedundancyConfig()));
			}
			
			if(!excludePowerSupplies) {
				attrList.add(AttributeId.operationPowerSupplies, 
						(hardwareType.getPowerRedundancy().getOperationalPowerSupplies()));
			}

			// System Type
			if(!excludeSystemType) {
				attrList.add(AttributeId.systemType, 
						(hardwareType.getSystemType()));
				// supportedBladeConfiguration has no filter check of its own. It is read only
				// together with systemType, and only when the reply sets it.
				if (hardwareType.isSetSupportedBladeConfiguration()) {
					attrList.add(AttributeId.supportedBladeConfiguration, 
							Boolean.valueOf(hardwareType.getSupportedBladeConfiguration()));
				}
			}
		}

		// Exclusion of routingInterface also suppresses the enabled flag and the conflict count,
		// since all three come from the one show routing reply.
		if (isExcluded(request.getFilter(), AttributeId.routingInterface)) {
			attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.routingInterfaceEnabled, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.totNumConflictDestinations, NullAttributeValue.onlyInstance);

		}
		else {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewShow().addNewRouting();

			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

			RpcReplyDocument replyDocument =  (RpcReplyDocument) response.getDocument();

			// Routing interface 
			String routingIfName = replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();
			// null, empty or "N/A" in any letter case means the router has no routing interface,
			// which is recorded as NullAttributeValue.
			if (routingIfName == null || routingIfName.equals("") || routingIfName.equalsIgnoreCase("N/A")) {
				attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
			}
			else {
				DistinguishedName routingIfDn = null;
				// A name containing "lag" anywhere is named as a LagTerminationPoint child, and
				// anything else as an EthTerminationPoint child. For example "lag1" becomes a LAG
				// and "1/6" becomes Ethernet. replaceRouterAttrs applies the same substring rule.
				if (routingIfName.contains("lag")) { 
					routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, routingIfName);
				}
				else {
					routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, routingIfName);
				}
				// Stores the child DN, not the raw interface name, so clients see a reference to
				// the termination point object.
				attrList.add(AttributeId.routingInterface, routingIfDn);
			}

			// Routing Interface enabled 
			attrList.add(AttributeId.routingInterfaceEnabled, 
					Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingEnabled()));

			//Total number of conflicting destinations
			attrList.add(AttributeId.totNumConflictDestinations,
					new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting().getTotalNumConflictingDestinations().longValue()));
		}

		//redundancy/redundancy/detail
		attrList.add(AttributeId.configStatus, NullAttributeValue.onlyInstance);
		// The redundancy attributes are pre-filled in the same way as the hardware ones. Every
		// element not set in the reply, or not requested, keeps NullAttributeValue.
		attrList.add(AttributeId.redundancyStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.autoRevert, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.redundancyMode, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mateRouterName, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/oper-status
		attrList.add(AttributeId.opStatusAdbLinkUp, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.opStatusAdbHelloUp, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/virtual-router/primary/status
		attrList.add(AttributeId.routingIpInterfaceName, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.routingInterfaceStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.vrrpPriority, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/virtual-router/primary/status/detail
		attrList.add(AttributeId.matePrioritySummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePriorityCspf, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePriorityAdbHello, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.matePriorityVrrp, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/virtual-router/primary/status/detail/activity-status
		attrList.add(AttributeId.activityStatusSummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatusRedundancy, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStRedundancyStConfig, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStRedundancyStMsgSpool, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStatusSmrp, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/virtual-router/primary/status/detail/activity-status/smrp-status
		attrList.add(AttributeId.activityStSmrpDbBuildStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStSmrpDbBuildPercentage, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStSmrpDbSyncStatus, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/virtual-router/primary/status/detail/activity-status/internal
		attrList.add(AttributeId.activityStIntPriority, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStIntActivity, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.activityStIntRedundancy, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/virtual-router/primary/status/detail/message-spool-status
		attrList.add(AttributeId.msgSpoolStatusSummary, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.msgSpoolStatusConfig, NullAttributeValue.onlyInstance);
		//redundancy/redundancy/detail/virtual-router/primary/status/detail/message-spool-status/status-if-enabled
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

		//redundancy/redundancy/detail/virtual-router/primary/status/detail/message-spool-status/internal
		attrList.add(AttributeId.msgSpoolStatusIntRedundancy, NullAttributeValue.onlyInstance);

		//redundancy/redundancy/detail/mismatch-info
		attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.mismatchDiskWwn, NullAttributeValue.onlyInstance);

		// One filter check, on configStatus alone, gates the whole redundancy detail request and
		// all the attributes taken from it.
		if (!isExcluded(request.getFilter(), AttributeId.configStatus)) {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
			
			response = m_protocolAdapter.sendGet (new SEMPProtocolRequest (document));
			
			RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
			// Each optional element below is read only after its isSet check, so an element
			// missing from the reply leaves the NullAttributeValue added earlier.
			RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = replyDocument.getRpcReply().getRpc().getShow().getRedundancy();
			
			//redundancy/redundancy/detail
			
			if (info.isSetConfigStatus()) {
				attrList.add(AttributeId.configStatus, info.getConfigStatus());
			}
			if (info.isSetRedundancyStatus()) {
				attrList.add(AttributeId.redundancyStatus, info.getRedundancyStatus());
			} 
			if (info.isSetAutoRevert()) {
				attrList.add(AttributeId.autoRevert, Boolean.valueOf(info.getAutoRevert()));
			}
			if (info.isSetRedundancyMode()) {
				attrList.add(AttributeId.redundancyMode, info.getRedundancyMode());
			}
			if (info.isSetMateRouterName()) {
				attrList.add(AttributeId.mateRouterName, info.getMateRouterName());
			}

			//1 redundancy/redundancy/detail/oper-status
			if (info.isSetOperStatus()) {
				// Both link and hello flags are read from oper-status and stored as Boolean.
				attrList.add(AttributeId.opStatusAdbLinkUp, Boolean.valueOf(info.getOperStatus().getAdbLinkUp()));
				attrList.add(AttributeId.opStatusAdbHelloUp, Boolean.valueOf(info.getOperStatus().getAdbHelloUp()));
			}
			
			// Only the primary virtual router is read. No backup section is consulted here.
			if (info.isSetVirtualRouters()) {
				//1 redundancy/redundancy/detail/virtual-router/primary/status
				
				//1 a redundancy/redundancy/detail/virtual-router/primary/config
				RedundancyInfoType redundancyInfo = info.getVirtualRouters().getPrimary();
				// Reads config from the primary section without an isSet check, so a reply that
				// has virtual routers is expected to include it.
				attrList.add(AttributeId.routingIpInterfaceName, redundancyInfo.getConfig().getRoutingInterface());
				int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
				// A vrid of 0 or below is treated as unset, so vrrpVrid keeps NullAttributeValue.
				// For example, 0 stays null while 100 is stored as Integer 100.
				if (vrrpVrid > 0) {
					attrList.add(AttributeId.vrrpVrid, new Integer(vrrpVrid));
				}

				//1 a redundancy/redundancy/detail/virtual-router/primary/status
				attrList.add(AttributeId.activityStatus, 
						redundancyInfo.getStatus().getActivity()); 
				// vrrp, routing-interface and vrrp-priority status are each optional in the reply
				// and are added only when set.
				if(redundancyInfo.getStatus().isSetVrrp()) {
					attrList.add(AttributeId.vrrpStatus, 
							redundancyInfo.getStatus().getVrrp()); 
				}
				if(redundancyInfo.getStatus().isSetRoutingInterface()) {
					attrList.add(AttributeId.routingInterfaceStatus, 
							redundancyInfo.getStatus().getRoutingInterface());
				}
				if(redundancyInfo.getStatus().isSetVrrpPriority()) {
					attrList.add(AttributeId.vrrpPriority, 
							redundancyInfo.getStatus().getVrrpPriority());
				}

				//1 a redundancy/redundancy/detail/virtual-router/primary/status/detail
				if(redundancyInfo.getStatus().isSetDetail()) {

					// Inside the detail block, the priority, activity, smrp and internal elements
					// are read without isSet checks. Only status-if-enabled and
					// router-schema-match are guarded.
					attrList.add(AttributeId.matePrioritySummary, 
							redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
					attrList.add(AttributeId.matePriorityCspf, 
							redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getCspf());
					attrList.add(AttributeId.matePriorityAdbHello, 
							redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
					attrList.add(AttributeId.matePriorityVrrp, 
							redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());

					//1 b redundancy/redundancy/detail/virtual-router/primary/status/detail/activity-status
					attrList.add(AttributeId.activityStatusSummary, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
					attrList.add(AttributeId.activityStatusRedundancy, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getSummary());
					attrList.add(AttributeId.activityStRedundancyStConfig, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getRedundancyConfig());
					attrList.add(AttributeId.activityStRedundancyStMsgSpool, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getMessageSpool());

					//1 c redundancy/redundancy/detail/virtual-router/primary/status/detail/activity-status/smrp-status
					attrList.add(AttributeId.activityStatusSmrp, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());

					attrList.add(AttributeId.activityStSmrpDbBuildStatus, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
					// The build percentage is stored as a Long, unlike the status strings around
					// it.
					attrList.add(AttributeId.activityStSmrpDbBuildPercentage, 
							Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
					attrList.add(AttributeId.activityStSmrpDbSyncStatus, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());

					//1 d redundancy/redundancy/detail/virtual-router/primary/status/detail/activity-status/internal
					attrList.add(AttributeId.activityStIntPriority, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
					attrList.add(AttributeId.activityStIntActivity, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
					attrList.add(AttributeId.activityStIntRedundancy, 
							redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());


					//1 e redundancy/redundancy/detail/virtual-router/primary/status/detail/message-spool-status
					attrList.add(AttributeId.msgSpoolStatusSummary, 
							redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
					attrList.add(AttributeId.msgSpoolStatusConfig, 
							redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());

					//1 f redundancy/redundancy/detail/virtual-router/primary/status/detail/message-spool-status/status-if-enabled
					if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()) {
						attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady()));
						attrList.add(AttributeId.msgSpoolStatusDiskContent, 
								redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
						attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, 
								redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
						attrList.add(AttributeId.msgSpoolStDiskKeyBackup, 
								redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
						attrList.add(AttributeId.msgSpoolStatusDiskReady, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady()));
						attrList.add(AttributeId.msgSpoolStatusFlashReady, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady()));
						attrList.add(AttributeId.msgSpoolStatusPowerReady, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady()));
						attrList.add(AttributeId.msgSpoolStatusAdmCardReady, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady()));
						attrList.add(AttributeId.msgSpoolStatusAdmContentReady, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady()));
						attrList.add(AttributeId.msgSpoolStLocalContentsKey, 
								redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
						attrList.add(AttributeId.msgSpoolStMateContentsKey, 
								redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
						// router-schema-match is optional even when status-if-enabled is present.
						if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch()) {
						attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch()));
						}
						attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, 
								Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady()));
					}

					//1 g redundancy/redundancy/detail/virtual-router/primary/status/detail/message-spool-status/internal
					attrList.add(AttributeId.msgSpoolStatusIntRedundancy, 
							redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
				} // if status detail
			} //if virtual router

			// Only the local side of the mismatch info is read.
			if (info.isSetMismatchInfo()) {
				//1 redundancy/redundancy/detail/mismatch-info/local
				RedundancyMismatchInfoType mismatchInfo = info.getMismatchInfo().getLocal();
				if (mismatchInfo.getPrimaryCvrid().isSetIpAddress()) { 
					attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, 
							mismatchInfo.getPrimaryCvrid().getIpAddress());
					// csmpVridIPAddress is added only here, with no earlier NullAttributeValue. It
					// is absent from the result whenever the primary cvrid address is unset.
					attrList.add(AttributeId.csmpVridIPAddress, 
							mismatchInfo.getPrimaryCvrid().getIpAddress());
				}
				if (mismatchInfo.getBackupCvrid().isSetIpAddress()) {
					attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, 
							mismatchInfo.getBackupCvrid().getIpAddress());
				}
				if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress()) {
					attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 
							mismatchInfo.getAdEnabledCvrid().getIpAddress());
				}

				//redundancy/redundancy/detail/mismatch-info/local/disk-wwn
				attrList.add(AttributeId.mismatchDiskWwn,
						mismatchInfo.getDiskWwn());
			} // if mismatch-info
		} // if not excluded

		// Alarms are read only when not excluded. An exclusion, and a reply without an alarms
		// element, both give NullAttributeValue.
		if (isExcluded(request.getFilter(), AttributeId.alarmsR1)) {
			attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
		}
		else {
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewShow().addNewAlarm();
			
			response = m_protocolAdapter.sendGet (new SEMPProtocolRequest (document)); 
			
			RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
			if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms()) {
				// A HashSet keeps one entry per alarm only as far as AlarmR1's equals and hashCode
				// tell alarms apart.
				HashSet<AlarmR1> alarms = new HashSet<AlarmR1>();
				for (int i = 0; i < replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray(); ++i) {
					String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
					String slotNum = null;
							
					// The slot number is optional. A null slot selects the two-argument AlarmR1
					// constructor below.
					if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber()) {
						slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
					}
					String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
					if (slotNum == null) {
						alarms.add(new AlarmR1(source,message));
					}
					else {
						alarms.add(new AlarmR1(source, slotNum, message));
					}
				}
				// The Set itself becomes the attribute value.
				attrList.add(AttributeId.alarmsR1, alarms);
			}
			else {
				attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
			}
		}

		// create return object
		attrList.addAll(m_protocolAdapter.getAttributes());

		// Appends the adapter's own attributes, then returns a single entry for this router under
		// the request's DN.
		retList.add( new ManagedObjectDetails(nb,request.getManagedObjectInstance(),attrList));

	}
	
    /**
     * Sends one set request for each recognised attribute present, in a fixed order: timezone,
     * hostname, router name, vrid, duplicate-client replacement, routing interface and
     * auto-revert. If a send throws, the earlier sends have already taken effect. updateConnection
     * runs at the end with the whole list, even when it holds no connection attributes.
     */
    public void replaceRouterAttrs(final DistinguishedName dn, final AttributeList attrs) throws IMException {
        

        // set timezoneLabel
        Attribute timezoneLabel = attrs.get(AttributeId.timezoneLabel);
        // A null result means the attribute was not in the replace list, so no clock request is
        // built for it.
        if (timezoneLabel != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // The value must be a String, because the cast is unchecked here.
            document.addNewRpc().addNewClock().addNewTimezone().setZone((String) timezoneLabel.getAttrValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.timezoneLabel,
                    timezoneLabel.getAttrValue());
        }

        // set hostname
        Attribute hostname = attrs.get(AttributeId.hostname);
        // The defer flag is looked up even when hostname is absent, but it is used only when
        // hostname is present.
        Attribute deferHostnameChange = attrs.get(AttributeId.deferHostnameChange);
        if (hostname != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewHostname().setName((String) hostname.getAttrValue());
            // The flag's value must be a Boolean; a value that is not one fails the cast. A
            // missing flag, or false, sends the change without a defer element.
            if (deferHostnameChange != null && (Boolean) deferHostnameChange.getAttrValue()) {
                document.getRpc().getHostname().addNewDefer();
            }
            // The attribute id and the new value accompany the request, so the adapter knows which
            // attribute the set concerns.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, hostname.getAttrValue());
        }

        // set routerName
        Attribute routerName = attrs.get(AttributeId.routerName);
        Attribute deferRouterNameChange = attrs.get(AttributeId.deferRouterNameChange);
        if (routerName != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewRouterName().setName((String) routerName.getAttrValue());
            // Same defer rule as for hostname, using deferRouterNameChange.
            if (deferRouterNameChange != null && (Boolean) deferRouterNameChange.getAttrValue()) {
                document.getRpc().getRouterName().addNewDefer();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName,
                    routerName.getAttrValue());
        }

        // set vrrpVrid
        Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
        if (vrrpVrid != null) {
            // NullAttributeValue removes the primary vrid with a "no vrrp-vrid primary" request.
            // Any other value must be an Integer.
            if (vrrpVrid.getAttrValue() instanceof NullAttributeValue) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
                document.getRpc().getRedundancy().getNo().getVrrpVrid().addNewPrimary();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, "");
            }
            else {
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                // Sets the vrid on the primary virtual router only.
                document.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid((Integer) vrrpVrid.getAttrValue());
                document.getRpc().getRedundancy().getVrrpVrid().addNewPrimary();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid,
                        vrrpVrid.getAttrValue());
            }
        }

        // replaceDupClientConn
        Attribute replaceDupClientConn = attrs.get(AttributeId.replaceDupClientConnection);
        if (replaceDupClientConn != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // Unboxing a Boolean: true sends replace-duplicate-client-connections, and false sends
            // its "no" form.
            boolean allowDClient = (Boolean) replaceDupClientConn.getAttrValue();
            if (allowDClient) {
                document.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
            }
            else {
                document.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.replaceDupClientConnection,
                    replaceDupClientConn.getAttrValue());
        }

        // set routingInterface
        Attribute routingInterface = attrs.get(AttributeId.routingInterface);
        if (routingInterface != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // NullAttributeValue removes the routing interface. Otherwise the value must be a
            // DistinguishedName.
            if (routingInterface.getAttrValue() instanceof NullAttributeValue) {
                document.addNewRpc().addNewRouting().addNewNo().addNewInterface();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, "");
            }
            else {
                DistinguishedName ifDn = (DistinguishedName) routingInterface.getAttrValue();
                // The interface id is the RDN value of the given DN and must be a String.
                String interfaceId = (String) ifDn.getRDNValue();
				// The same "lag" substring rule as getObject chooses the expected child class.
				// validateDN then checks the DN against this router and that class before any
				// request is built.
				if (interfaceId.contains("lag"))
				{
					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
				}
				else
				{
					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);
				}
				// Only the interface id string is sent. The DN serves to choose the class and to
				// validate the input.
				document.addNewRpc().addNewRouting().addNewInterface()
                        .setPhyInterface(interfaceId);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface,
                        interfaceId);
            }
        }

        // set autoRevert
        Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
        if (autoRevertAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // The value must be a Boolean; the unchecked cast unboxes it.
            boolean autoRevert = (Boolean) autoRevertAttr.getAttrValue();
            if (autoRevert) {
                document.addNewRpc().addNewRedundancy().addNewAutoRevert();
            }
            else {
                document.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.autoRevert,
                    autoRevertAttr.getAttrValue());
        }

        // Hands the whole replace list to the adapter, so connection attributes such as timeouts
        // are applied after the device settings above.
        updateConnection(attrs);
    }

    /**
     * Resets hostname and router name on the device with "no" requests, then collects the metadata
     * defaults of any connection attributes in attrIds. attrIds must contain AttributeId values,
     * because contains compares them with AttributeId constants.
     */
    public void setToDefaultRouterAttrs(final DistinguishedName dn, final Set<?> attrIds, AttributeList replaceAttrs)
            throws IMException {

        // set hostname
        if (attrIds.contains(AttributeId.hostname)) {
            // "no hostname" restores the device default. Whether it is deferred depends on
            // deferHostnameSetToDefaultChange in the replace list.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewNo().addNewHostname();
            // The flag is looked up in the replace list, not in attrIds, so it has to be sent as a
            // replaced attribute alongside the reset.
            Attribute deferHostnameChange = replaceAttrs.get(AttributeId.deferHostnameSetToDefaultChange);
            if (deferHostnameChange != null && (Boolean) deferHostnameChange.getAttrValue()) {
                document.getRpc().getNo().getHostname().addNewDefer();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, "");
        }

        // set routerName
        if (attrIds.contains(AttributeId.routerName)) {
            // Same pattern for router name, using deferRouterNameSetToDefaultChange.
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewNo().addNewRouterName();
            Attribute deferRouterNameChange = replaceAttrs.get(AttributeId.deferRouterNameSetToDefaultChange);
            if (deferRouterNameChange != null && (Boolean) deferRouterNameChange.getAttrValue()) {
                document.getRpc().getNo().getRouterName().addNewDefer();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, "");
        }
        // Connection attributes have no device command. Their defaults are taken from Meta and
        // applied through updateConnection.
        AttributeList attrList = new AttributeList();
        if (attrIds.contains(AttributeId.connectionTimeout)) {
            // getDefaultAttributeValue comes from the HTTPChannelProperties values read when Meta
            // was built.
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
        // Skips reopening when no connection attribute was reset. performRequest has already
        // called updateConnection once through replaceRouterAttrs.
        if (attrList.size() > 0) {
            updateConnection(attrList);
        }
    }

    /**
     * Splits the date into the day, month, time and year fields of a clock set request, read in
     * the named zone or the JVM default. The date parameter is required, and its value must be a
     * Date.
     */
    protected void setClock(final AttributeList attrList) throws IMException {
        Date date = (Date) attrList.get(AttributeId.date).getAttrValue();
        Calendar cal = null;
        // Without a label, the JVM's default time zone is used.
        if (attrList.get(AttributeId.timezoneLabel) == null) {
            cal = Calendar.getInstance(Locale.ENGLISH);
        }
        else {
            String tzName = (String) attrList.get(AttributeId.timezoneLabel).getAttrValue();
            // TimeZone.getTimeZone returns GMT for an unrecognised id, so a mistyped label sets
            // the clock as GMT rather than failing.
            TimeZone tz = TimeZone.getTimeZone(tzName);
            cal = Calendar.getInstance(tz, Locale.ENGLISH);
        }
        cal.setTime(date);

        // The fields are not zero-padded. For example, 9 h 5 min 7 s becomes "9:5:7".
        String time = cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based
        int month = cal.get(Calendar.MONTH) + 1;
        // The day and year are sent as plain ints, and the month is turned into the schema's month
        // enum from its 1-based number.
        int year = cal.get(Calendar.YEAR);

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewClock().addNewSet().setDay(day);
        // forInt maps month number 1 to the first enum value. Passing the 0-based Calendar value
        // directly would shift every month by one.
        document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
        document.getRpc().getClock().getSet().setTime(time);
        document.getRpc().getClock().getSet().setYear(year);

        // The original Date, not the reformatted fields, is reported with the set.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.date, date);
    }

    /**
     * Sends show clock timezones and returns the names as a fixed-size List backed by the reply
     * array.
     */
    protected List<String> getSupportedTimeZones(DistinguishedName distinguishedName, AttributeList attributeList)
            throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewClock().addNewTimezones();
        SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "retrieveSupportedTimeZones");
        RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();
        // Arrays.asList gives a list that cannot grow or shrink; callers that need to add or
        // remove entries must copy it.
        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getClock().getTimezones().getTimezoneArray());
    }

    /**
     * Supported suites come from the supported-cipher-suites element, and the default list below
     * from cipher-suite-list default. Both return fixed-size lists.
     */
    protected List<String> getSupportedCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList)
            throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewSupportedCipherSuites();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "GetSupportedCipherSuite");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow().getSsl().getSupportedCipherSuites()
                .getNameArray());
    }

    protected List<String> getDefaultCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList)
            throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewCipherSuiteList().addNewDefault();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "GetDefaultCipherSuite");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow().getSsl().getCipherSuiteList()
                .getNameArray());
    }

    /**
     * Each of these small methods sends one fixed request, with the action name as the label for
     * sendAction, and ignores the reply.
     */
    protected void shutdownRedundancy() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewRedundancy().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRedundancy");
    }

    /**
     * The "no" form of the same element reverses shutdownRedundancy.
     */
    protected void noShutdownRedundancy() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRedundancy");
    }

    protected void releaseActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewRedundancy().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "releaseActivity");
    }

    protected void noReleaseActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noReleaseActivity");
    }

    /**
     * Revert goes under admin redundancy, unlike the release-activity requests above, which sit
     * directly under redundancy.
     */
    protected void revertActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "revertActivity");
    }

    /**
     * The shutdownRouting and noShutdownRouting actions map to these two methods under method
     * names that differ from the action names.
     */
    protected void shutdownRoutingInterface() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewRouting().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRouting");
    }

    protected void noShutdownRoutingInterface() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRouting");
    }

    /**
     * The dataplane stats action clears client stats, and the CSPF action below clears neighbor
     * stats.
     */
    protected void clearDataplaneStats() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewClear().addNewStats().addNewClient();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearDataplaneStats");
    }

    protected void clearCSPFNeighborStats() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearCSPFNeighborStats");
    }

    /**
     * The label string must stay identical to the registered action name.
     */
    protected void clearNoSubscriptionMatchLog() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearNoSubscriptionMatchLogsActionName");

    }

    /**
     * The channel settings are saved first and restored in finally, so a longer timeout given for
     * this call does not outlive it, even when the call fails.
     */
    protected String gatherDiagnostics(final AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewAdmin().addNewGatherDiagnostics();
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
        try {
			// A null params list sends the request with no days-of-history and with the current
			// channel settings.
			if (params != null)
			{
				Attribute daysAttr = params.get(AttributeId.daysOfHistory);
				if (daysAttr != null)
				{
					// The value must be an Integer.
					document.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory((Integer)daysAttr.getAttrValue());
				}
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
                    if (sempReadToAttr != null) {
                        // The whole params list, not just readTimeout, is passed to reOpen.
                        m_protocolAdapter.reOpen(params);
					}
            }
            SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "gatherDiagnostics");
            // The result is the reply's comment text.
            return response.getComment();

        }
        catch (TransportChannelException e) {
            // Transport failures are rethrown as ProcessingFailureException with the original as
            // cause. Other IMExceptions pass through unchanged.
            throw new ProcessingFailureException(e.getMessage(), e);
        }
        finally {
            // Runs on success and on failure alike, restoring the properties captured before any
            // reOpen.
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }

    }

    /**
     * Both values are cast to String without null checks. The new password is placed under the
     * username element's change-password child.
     */
    protected void changeCurrentUserPassword(final AttributeList params) throws IMException {
        String user = (String) params.get(AttributeId.user).getAttrValue();
        String password = (String) params.get(AttributeId.password).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewUsername().setName(user);
        document.getRpc().getUsername().addNewChangePassword().setPassword(password);
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "changeCurrentUserPassword");
    }

    protected void addKerberosKey(final AttributeList params) throws IMException {
        String fileName = (String) (params.get(AttributeId.fileName).getAttrValue());
        Integer index = null;
        // A missing index leaves the element unset, so the request carries only the keytab file
        // name.
        if (params.get(AttributeId.index) != null) {
            index = (Integer) (params.get(AttributeId.index).getAttrValue());
        }
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewAddKey()
                .setKeytabFilename(fileName);
        if (index != null) {
            document.getRpc().getAuthentication().getKerberos().getKeytab().getAddKey().setIndex(index);
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addKerberosKey");
    }

    protected void deleteKerberosKeytab(final AttributeList params) throws IMException {
        // The index is mandatory; a missing parameter fails at this get call.
        Integer index = (Integer) (params.get(AttributeId.index).getAttrValue());
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewDeleteKeytabEntry()
                .setIndex(index);
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteKerberosKeytab");
    }

    /**
     * Follows the same save, reopen and restore pattern as gatherDiagnostics, but returns nothing.
     */
    protected void backup(final AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewBackup();
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
        try {
			if (params != null)
			{
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
                    if (sempReadToAttr != null) {
                        // Only the presence of readTimeout triggers a reopen, using the whole
                        // params list.
                        m_protocolAdapter.reOpen(params);
					}
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backup");

        }
        catch (TransportChannelException e) {
            throw new ProcessingFailureException(e.getMessage(), e);
        }
        finally {
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }


    }

    /**
     * A null params list, or a list without configFile, sends a bare reload.
     */
    protected void reload(final AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewReload();
        if (params != null) {
            Attribute configFileParam = params.get(AttributeId.configFile);
            if (configFileParam != null) {
                // equals on the value, so NullAttributeValue.onlyInstance selects default-config
                // instead of a named file.
                if (configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
                    document.getRpc().getReload().addNewDefaultConfig();
                }
                else {
                    // Any other value must be a String file name.
                    document.getRpc().getReload().setConfigFile((String) configFileParam.getAttrValue());
                }
            }
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "reload");

    }

    /**
     * Reopens the adapter's channel with the given attributes, then checks the new settings with
     * one lightweight request.
     */
    protected void updateConnection(final AttributeList attrList) throws IMException {
        try {
            // reOpen receives the full list and picks out the connection attributes itself.
            m_protocolAdapter.reOpen(attrList);

            // send a simple request so that a failing connection surfaces here
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        catch (TransportChannelException tce) {
            // The message is prefixed so callers can tell a connection-update failure from a
            // device error.
            throw new IMException("Unable to update connection parameters: " + tce.getMessage(), tce);
        }
    }
	/**
	 * Returns one ManagedObjectDetails per cache cluster in the reply, each named as a Cluster
	 * under its DistributedCache. A null params list matches every cluster.
	 */
	protected List<ManagedObjectDetails> getCacheClusters(DistinguishedName routerDn, AttributeList params)
	throws IMException {
		ArrayList<ManagedObjectDetails> clusters = new ArrayList<ManagedObjectDetails>();

		String clusterName = null;
		String cacheName = null;
		String vpnName = null;

		if(params != null) {
			Attribute clusterNameAttr = params.get(AttributeId.name);
			if(clusterNameAttr != null) {
				clusterName = (String)clusterNameAttr.getAttrValue();
			}

			Attribute cacheNameAttr = params.get(AttributeId.cacheName);
			if(cacheNameAttr != null) {
				cacheName = (String)cacheNameAttr.getAttrValue();
			}

			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if(vpnNameAttr != null) {
				vpnName = (String)vpnNameAttr.getAttrValue();
			}
		}


		// Create the request
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

		document.addNewRpc().addNewShow().addNewCacheCluster();

		// No cluster name gives "*", so every cluster is matched.
		if(clusterName == null) {
			document.getRpc().getShow().getCacheCluster().setName("*");
		} else {
			document.getRpc().getShow().getCacheCluster().setName(clusterName);
		}

		// detail is always requested, because the counts and lost-message fields read below come
		// from it.
		document.getRpc().getShow().getCacheCluster().addNewDetail();

		if(cacheName != null) {
			document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
		}

		if(vpnName != null) {
			document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
		}

		// Send
		SEMPProtocolResponse response =
	        m_protocolAdapter.sendAction(
	        	new SEMPProtocolRequest(document),
	        	"RetrieveCacheClusters"
			);

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// The loop below reads every cluster element in the reply.
		int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();

		if(num > 0) {
			for(int i=0;i<num;i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);

				AttributeList attrList = new AttributeList();

				attrList.add(AttributeId.name,clusterType.getName());
				attrList.add(AttributeId.cacheName,clusterType.getDistributedCache());
				attrList.add(AttributeId.msgVpnName,clusterType.getMessageVpn());
				attrList.add(AttributeId.adminStatus,clusterType.getAdminStatus());
				attrList.add(AttributeId.numInstancesUp,clusterType.getNumInstancesUp());
				attrList.add(AttributeId.numInstancesConfigured,clusterType.getNumInstancesConfigured());
				attrList.add(AttributeId.topicsConfigured,clusterType.getNumTopicsConfigured());
				// The lost-message value is stored as its toString form rather than as a number.
				attrList.add(AttributeId.lostMessages,clusterType.getLostMessage().toString());

				AttributeList vpnDnAttr = new AttributeList();
				vpnDnAttr.add(AttributeId.name,clusterType.getMessageVpn());

				// The VPN DN is built only as a naming component of the cache DN.
				DistinguishedName vpnDn = createDN(routerDn,com.dorlavan.im.objects.router.MessageVPN.class,vpnDnAttr);

				AttributeList cacheDnAttr = new AttributeList();
				cacheDnAttr.add(AttributeId.name,clusterType.getDistributedCache());
				cacheDnAttr.add(AttributeId.msgVpn,vpnDn);

				// The cache DN is built under the router with name and msgVpn. For example, cache
				// "dc" in VPN "v" becomes a DistributedCache DN whose msgVpn value is the DN of
				// MessageVPN "v".
				DistinguishedName cacheDn = createDN(routerDn,com.dorlavan.im.objects.router.DistributedCache.class,cacheDnAttr);

				// The cluster DN is built under the cache from the full attribute list; createDN
				// picks out the naming attribute it needs.
				DistinguishedName dn = createDN(cacheDn,com.dorlavan.im.objects.router.Cluster.class,attrList);

				// Adds the cluster's naming attribute from its RDN, so the returned list carries
				// the same id the DN holds.
				attrList.add(dn.getRDN().getAVA(0));

				// The name binding is looked up from the global IMManager by the DN built above.
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				clusters.add(new ManagedObjectDetails(nb,dn,attrList));
			}
		}

		return clusters;
	}
	
	/**
	 * Same shape as getCacheClusters, one level deeper: VPN, then DistributedCache, then Cluster,
	 * then CacheInstance.
	 */
	protected List<ManagedObjectDetails> getCacheInstances(DistinguishedName routerDn, AttributeList params)
	throws IMException {
		ArrayList<ManagedObjectDetails> instances = new ArrayList<ManagedObjectDetails>();

		String instanceName = null;
		String clusterName = null;
		String cacheName = null;
		String vpnName = null;
		
		if(params != null) {
			Attribute instanceNameAttr = params.get(AttributeId.name);
			if(instanceNameAttr != null) {
				instanceName = (String)instanceNameAttr.getAttrValue();
			}
			
			Attribute clusterNameAttr = params.get(AttributeId.clusterName);
			if(clusterNameAttr != null) {
				clusterName = (String)clusterNameAttr.getAttrValue();
			}
			
			Attribute cacheNameAttr = params.get(AttributeId.cacheName);
			if(cacheNameAttr != null) {
				cacheName = (String)cacheNameAttr.getAttrValue();
			}
			
			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if(vpnNameAttr != null) {
				vpnName = (String)vpnNameAttr.getAttrValue();
			}
		}
		
		// Create the request
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

		document.addNewRpc().addNewShow().addNewCacheInstance();
		
		// No instance name gives "*".
		if(instanceName == null) {
			document.getRpc().getShow().getCacheInstance().setName("*");
		} else {
			document.getRpc().getShow().getCacheInstance().setName(instanceName);
		}
		
		document.getRpc().getShow().getCacheInstance().addNewDetail();

		// Cluster, cache and VPN names narrow the request only when given.
		if(clusterName != null) {
			document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		}
		
		if(cacheName != null) {
			document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		}
		
		if(vpnName != null) {
			document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		}

		// Send
		SEMPProtocolResponse response =
	        m_protocolAdapter.sendAction(
	        	new SEMPProtocolRequest(document),
	        	"RetrieveCacheInstances"
			);

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		int num = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();

		if(num > 0) {
			for(int i=0;i<num;i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);

				AttributeList attrList = new AttributeList();

				attrList.add(AttributeId.name,instanceType.getName());
				attrList.add(AttributeId.clusterName,instanceType.getCacheCluster());
				attrList.add(AttributeId.cacheName,instanceType.getDistributedCache());
				attrList.add(AttributeId.msgVpnName,instanceType.getMessageVpn());
				attrList.add(AttributeId.adminStatus,instanceType.getAdminStatus().toString());
				attrList.add(AttributeId.operationalStatus,instanceType.getOperStatus().toString());
				// Any auto-start value other than YES becomes FALSE.
				if(instanceType.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES)) {
					attrList.add(AttributeId.autoStart,Boolean.TRUE);
				} else {
					attrList.add(AttributeId.autoStart,Boolean.FALSE);
				}
				// Same YES-or-FALSE rule for stop-on-lost-message.
				if(instanceType.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES)) {
					attrList.add(AttributeId.stopOnLostMessage,Boolean.TRUE);
				} else {
					attrList.add(AttributeId.stopOnLostMessage,Boolean.FALSE);
				}				
				// The admin, oper and lost-message values are stored as strings via toString.
				attrList.add(AttributeId.lostMessages,instanceType.getLostMessage().toString());

				AttributeList vpnDnAttr = new AttributeList();
				vpnDnAttr.add(AttributeId.name,instanceType.getMessageVpn());

				DistinguishedName vpnDn = createDN(routerDn,com.dorlavan.im.objects.router.MessageVPN.class,vpnDnAttr);

				AttributeList cacheDnAttr = new AttributeList();
				cacheDnAttr.add(AttributeId.name,instanceType.getDistributedCache());
				cacheDnAttr.add(AttributeId.msgVpn,vpnDn);
				
				DistinguishedName cacheDn = createDN(routerDn,com.dorlavan.im.objects.router.DistributedCache.class,cacheDnAttr);
				
				AttributeList clusterDnAttr = new AttributeList();
				clusterDnAttr.add(AttributeId.name,instanceType.getCacheCluster());
				
				// The cluster DN needs only its name under the cache DN.
				DistinguishedName clusterDn = createDN(cacheDn,com.dorlavan.im.objects.router.Cluster.class,clusterDnAttr);
				
				// The instance DN is built under its cluster from the full attribute list.
				DistinguishedName dn = createDN(clusterDn,com.dorlavan.im.objects.router.CacheInstance.class,attrList);

				attrList.add(dn.getRDN().getAVA(0));
				
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				instances.add(new ManagedObjectDetails(nb,dn,attrList));
			}
		}

		return instances;
	}
	
	/**
	 * Builds a remote-status cache-instance request and lets the parser build the results while
	 * the reply is read.
	 */
	protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(DistinguishedName routerDn, AttributeList params)
	throws IMException {
		String instanceName = null;
		String clusterName = null;
		String cacheName = null;
		String vpnName = null;
		
		if(params != null) {
			Attribute instanceNameAttr = params.get(AttributeId.name);
			if(instanceNameAttr != null) {
				instanceName = (String)instanceNameAttr.getAttrValue();
			}
			
			Attribute clusterNameAttr = params.get(AttributeId.clusterName);
			if(clusterNameAttr != null) {
				clusterName = (String)clusterNameAttr.getAttrValue();
			}
			
			Attribute cacheNameAttr = params.get(AttributeId.cacheName);
			if(cacheNameAttr != null) {
				cacheName = (String)cacheNameAttr.getAttrValue();
			}
			
			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if(vpnNameAttr != null) {
				vpnName = (String)vpnNameAttr.getAttrValue();
			}
		}
		
		// Create the request
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

		document.addNewRpc().addNewShow().addNewCacheInstance();
		
		if(instanceName == null) {
			document.getRpc().getShow().getCacheInstance().setName("*");
		} else {
			document.getRpc().getShow().getCacheInstance().setName(instanceName);
		}
		
		// Both remote and status elements are added, so the reply carries remote information
		// together with status.
		document.getRpc().getShow().getCacheInstance().addNewRemote();
		document.getRpc().getShow().getCacheInstance().addNewStatus();

		if(clusterName != null) {
			document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		}
		
		if(cacheName != null) {
			document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		}
		
		if(vpnName != null) {
			document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		}

		CacheInstanceRemoteSEMPParser parser = null;
		try {
			// The parser receives the router DN and this object, which it uses to name the
			// instances it builds.
			parser = new CacheInstanceRemoteSEMPParser(routerDn,this);
		} catch (Exception e) {
			throw new IMException(e.getMessage(),e);
		}
			
		// The reply is consumed by the parser passed in the request. The return value of
		// sendAction is not used.
		m_protocolAdapter.sendAction(
	        	new SEMPProtocolRequest(document,parser),
	        	"RetrieveCacheInstanceRemoteInfos");

		// Results are read from the parser after sendAction returns.
		return parser.getInstances();
	}
	
	/**
	 * Works in two phases. First, one detail request fills a map of clients keyed by string. Then
	 * paged stats requests, with their cursor held in a ClientPagingFilter, supply discard
	 * summaries. A client is returned only after some page has a discard summary for its key, and
	 * then only once.
	 */
	protected List<ManagedObjectDetails> getClients(DistinguishedName routerDn, AttributeList params)
	throws IMException {

		ArrayList<ManagedObjectDetails> clients = new ArrayList<ManagedObjectDetails>();
		
		// Extract all the params
		String clientName = null;
		String type = null;
		String userName = null;
		String vpnName = null;

		if(params != null) {
			Attribute clientNameAttr = params.get(AttributeId.name);
			if(clientNameAttr != null) {
				clientName = (String)clientNameAttr.getAttrValue();
			}

			Attribute typeAttr = params.get(AttributeId.type);
			if(typeAttr != null) {
				type = (String)typeAttr.getAttrValue();
			}

			Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
			if(userNameAttr != null) {
				userName = (String)userNameAttr.getAttrValue();
			}

			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if(vpnNameAttr != null) {
				vpnName = (String)vpnNameAttr.getAttrValue();
			}
		}

		// The document is rebuilt for every page below; this first one carries only the detail
		// request.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

		// We do this in 2 parts: client details first, then the stats
		SEMPProtocolResponse response = null;

		// Get all clients
		if(clientName == null) {
			// No name gives "*".
			document.addNewRpc().addNewShow().addNewClient().setName("*");
		} else {
			document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		}
		
		if (type != null)
		{
			// Type matching ignores case, and "internal" selects the static element. Any other
			// type string adds no type element.
			if (type.equalsIgnoreCase("backup")) {
				document.getRpc().getShow().getClient().addNewBackup();
			} else if (type.equalsIgnoreCase("internal")) {
				document.getRpc().getShow().getClient().addNewStatic();
			} else if (type.equalsIgnoreCase("primary")) {
				document.getRpc().getShow().getClient().addNewPrimary();
			}
		}
		
		if (userName != null)
		{
			// The username needs both the client-username element and the username value.
			document.getRpc().getShow().getClient().addNewClientUsername();			
			document.getRpc().getShow().getClient().setUsername(userName);
		}
		
		if (vpnName != null)
		{
			document.getRpc().getShow().getClient().setVpnName(vpnName);
		}
		
		// detail makes the first reply carry the per-client fields the parser turns into
		// ManagedObjectDetails.
		document.getRpc().getShow().getClient().addNewDetail();

		ClientsSEMPParser clientsParser = null;
		try {
			// The third constructor argument is null in this call.
			clientsParser = new ClientsSEMPParser(routerDn,this, null);
		} catch (Exception e) {
			throw new IMException(e.getMessage(),e);
		}

		// Call and retrieve parsed results
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,clientsParser),false);
		// Map keys are the parser's client keys. The discard parser's result map must use the same
		// keys for the two to line up.
		HashMap<String,ManagedObjectDetails> retMap = clientsParser.getClients();
		
		// Now get discard info (this has paging, which uses the filter)
		int count = 1000;
		// The cursor starts empty, so the first stats page begins from the first client. The page
		// size is 1000.
		String vrIndex = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		// The filter is passed to the discard parser on each page. After each page the loop reads
		// count and the cursor back from it, so the parser is what moves the cursor forward.
		ClientPagingFilter filter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class,count, vrIndex, nameIndex, vpnIdIndex,clientName,vpnName,type,userName);
		
		// Tracks the keys already added, so a client found again on a later page is not added
		// twice.
		HashSet<String> keys = new HashSet<String>();
		// Caps the number of pages relative to the client count. For example, 2500 clients give
		// 2500/1000 + 2 = 4, and with counter running 0 to 4 at most 5 stats requests are sent.
		int counterMax = retMap.size()/count + 2;
		int counter = 0;
		
		// Stops when the filter reports a count of 0 or the page cap is reached.
		while(count > 0 && counter <= counterMax)
		{
			document = IM_SEMPProtocolTRAdapterd37.newDocument();
			
			if(clientName == null) {
				document.addNewRpc().addNewShow().addNewClient().setName("*");
			} else {
				document.addNewRpc().addNewShow().addNewClient().setName(clientName);
			}

			// stats replaces detail on these pages, so the reply carries discard counters.
			document.getRpc().getShow().getClient().addNewStats();
			
			if (type != null)
			{
				if (type.equalsIgnoreCase("backup")) {
					document.getRpc().getShow().getClient().addNewBackup();
				} else if (type.equalsIgnoreCase("internal")) {
					document.getRpc().getShow().getClient().addNewStatic();
				} else if (type.equalsIgnoreCase("primary")) {
					document.getRpc().getShow().getClient().addNewPrimary();
				}
			}
			
			if (userName != null)
			{
				document.getRpc().getShow().getClient().addNewClientUsername();			
				document.getRpc().getShow().getClient().setUsername(userName);
			}
			
			if (vpnName != null)
			{
				document.getRpc().getShow().getClient().setVpnName(vpnName);
			}
			
			// Examine filter object to see where to start from
			if (vrIndex != null && vrIndex.length() > 0 && nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
			{
				// following-client is used only when all three cursor parts are present: a
				// non-empty VR index and name, and a VPN id of 0 or more.
				document.getRpc().getShow().getClient().addNewFollowingClient();
				// The VR index string is turned into the schema's enum through forString.
				document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
				document.getRpc().getShow().getClient().setFcClientName(nameIndex);
				document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
			}
			
			// count is positive here, since the loop condition requires it, so every stats page
			// carries a count element.
			if(count > 0)
			{
			  	document.getRpc().getShow().getClient().addNewCount();
				document.getRpc().getShow().getClient().setNumElements(count);
			}
			
			ClientTotalMsgDiscardsSEMPParser parser = null;
			try {
				parser = new ClientTotalMsgDiscardsSEMPParser(filter);
			} catch (Exception e) {
				throw new IMException(e.getMessage(),e);
			}

			// The reply is parsed straight into the parser. The returned response is not read.
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document,parser),false);
			HashMap<String,ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();

			// Now put them together
			Iterator<?> it = retMap.entrySet().iterator();
			// Checks every client from phase one against this page's discard map.
			while (it.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String,ManagedObjectDetails> entry = (Map.Entry<String,ManagedObjectDetails>)it.next();

				ClientMsgDiscardsSummary discards = clientTotalDiscards.get(entry.getKey());
				ManagedObjectDetails mo = entry.getValue();
				// A client is added only on the first page that has a discard summary for it.
				if(discards != null && !keys.contains(entry.getKey())) {
					// The discard summary is added to the client's own attribute list, so the same
					// ManagedObjectDetails object is the one returned.
					mo.getAttributeList().add(AttributeId.clientMsgDscrdsSummary,discards);
					clients.add(mo);
					keys.add(entry.getKey());
				}
			}

			// Prep for next round
			count = filter.getCount();
			// Carries the filter's cursor into the next request.
			vrIndex = filter.getVrIndex();
			nameIndex = filter.getNameIndex();
			vpnIdIndex = filter.getVpnIdIndex();
			// counter limits the number of pages even if the filter never reports a count of 0.
			counter++;
		}

		// The order follows the map's iteration order within each page, with pages in request
		// order.
		return clients;
	}

  /**
   * Builds one sorted-stats request from the optional filters and stat lists, and returns whatever
   * map the parser builds. A LinkedHashMap is created here, but it is returned only on the early
   * numElements == 0 path.
   */
  protected Map<AttributeId, List<List<ManagedObjectDetails>>> getClientSortedStats (
              DistinguishedName routerDn, AttributeList params)
    throws IMException
  {
    Map<AttributeId, List<List<ManagedObjectDetails>>> clientSortedStats = new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();
    String clientName = null;
    String type = null;
    String userName = null;
    String vpnName = null;
    StringBuilder statsToShow = null;
    StringBuilder statsToSortBy = null;
    boolean clearHighWaterMarks = false;
    // -1 means "not given": no count element is sent and the device's own limit applies.
    int numElements = -1;
    if (params != null)
    {
      Attribute clientNameAttr = params.get(AttributeId.name);
      if (clientNameAttr != null)
      {
        clientName = (String)clientNameAttr.getAttrValue();
      }
      Attribute typeAttr = params.get(AttributeId.type);
      if (typeAttr != null)
      {
        type = (String)typeAttr.getAttrValue();
      }
      Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
      if (userNameAttr != null)
      {
        userName = (String)userNameAttr.getAttrValue();
      }
      Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
      if (vpnNameAttr != null)
      {
        vpnName = (String)vpnNameAttr.getAttrValue();
      }
      Attribute statsToShowAttr = params.get(AttributeId.statsToShow);
      if (statsToShowAttr != null)
      {
        // The value must be a Set. Its iteration order sets the order of the SEMP names, which for
        // a HashSet is unspecified.
        Set<?> statsToShowAttrValue = (Set<?>)statsToShowAttr.getAttrValue();
        if (statsToShowAttrValue.size() > 0)
        {
          // The builder is created only for a non-empty set. If none of the ids are in the map, it
          // stays empty and no stats-to-show element is sent.
          statsToShow = new StringBuilder();
          boolean addComma = false;

          for (Iterator<?> it = statsToShowAttrValue.iterator();it.hasNext();)
          {
            /*
              attribute names are translated to their SEMP names
              through ClientSortedStatsAttributeIdMap.
            */
            // The set must hold AttributeId values, or this cast fails. For example, two mapped
            // ids whose SEMP names are "a" and "b" give "a,b".
            String attrId = ((AttributeId)it.next()).getAttributeName();
            if (ClientSortedStatsAttributeIdMap.containsKey(attrId))
            {
              if (addComma)
              {
                statsToShow.append(",");
              }
              statsToShow.append(ClientSortedStatsAttributeIdMap.get(attrId));
              addComma = true;
            }
          }
        }
      }
      Attribute statsToSortByAttr = params.get(AttributeId.statsToSortBy);
      if (statsToSortByAttr != null)
      {
        // Built the same way as statsToShow. For example, a set holding numSubscriptions and an
        // unmapped id produces just "num-subscriptions".
        Set<?> statsToSortByAttrValue = (Set<?>)statsToSortByAttr.getAttrValue();
        if (statsToSortByAttrValue.size() > 0)
        {
          statsToSortBy = new StringBuilder();
          boolean addComma = false;
          for (Iterator<?> it = statsToSortByAttrValue.iterator();it.hasNext();)
          {
            /*
              attribute names are translated to their SEMP names
              through ClientSortedStatsAttributeIdMap.
            */
            String attrId = ((AttributeId)it.next()).getAttributeName();
            if (ClientSortedStatsAttributeIdMap.containsKey(attrId))
            {
              if (addComma)
              {
                statsToSortBy.append(",");
              }
              statsToSortBy.append(ClientSortedStatsAttributeIdMap.get(attrId));
              addComma = true;
            }
          }
        }
      }
      Attribute clearHighWaterMarksAttr = params.get(AttributeId.clearHighWaterMarks);
      if (clearHighWaterMarksAttr != null)
      {
        // The value must be a Boolean; the unchecked cast unboxes it.
        clearHighWaterMarks = (Boolean)clearHighWaterMarksAttr.getAttrValue();
      }
      Attribute numElementsAttr = params.get(AttributeId.numElements);
      if (numElementsAttr != null)
      {
        // The value must be an Integer.
        numElements = (Integer)numElementsAttr.getAttrValue();
      }
    }

    // A request for zero elements returns the empty map without contacting the device.
    if (numElements == 0)
    {
      return clientSortedStats;
    }

    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    SEMPProtocolResponse response = null;
    // The client-selection elements mirror getClients: the name or "*", the type element, the
    // username and the VPN name.
    if (clientName == null)
    {
      document.addNewRpc().addNewShow().addNewClient().setName("*");
    }
    else
    {
      document.addNewRpc().addNewShow().addNewClient().setName(clientName);
    }
    if (type != null)
    {
      if (type.equalsIgnoreCase("backup"))
      {
        document.getRpc().getShow().getClient().addNewBackup();
      }
      else if (type.equalsIgnoreCase("internal"))
      {
        document.getRpc().getShow().getClient().addNewStatic();
      }
      else if (type.equalsIgnoreCase("primary"))
      {
        document.getRpc().getShow().getClient().addNewPrimary();
      }
    }
    
    if (userName != null)
    {
      document.getRpc().getShow().getClient().addNewClientUsername();
      document.getRpc().getShow().getClient().setUsername(userName);
    }
    
    if (vpnName != null)
    {
      document.getRpc().getShow().getClient().setVpnName(vpnName);
    }
    
    // sorted-stats is always present; the show and sort-by lists only refine it.
    document.getRpc().getShow().getClient().addNewSortedStats();
    
    if (statsToShow != null && statsToShow.length() > 0)
    {
      document.getRpc().getShow().getClient().setStatsToShow(statsToShow.toString());
    }
    
    // sort-by needs both its marker element and the joined name list. It is added only when at
    // least one id mapped.
    if (statsToSortBy != null && statsToSortBy.length() > 0)
    {
      document.getRpc().getShow().getClient().addNewSortBy();
      document.getRpc().getShow().getClient().setStatsToSortBy(statsToSortBy.toString());
    }
    
    // clear-high-water-marks is a bare element, present only when the flag is true.
    if (clearHighWaterMarks)
    {
      document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
    }
    
    // Only a positive count is sent, so the default -1 sends no count element.
    if (numElements > 0)
    {
      document.getRpc().getShow().getClient().addNewCount();
      document.getRpc().getShow().getClient().setNumElements(numElements);
    }
    
    ClientSortedStatsSEMPParser parser = null;
    try
    {
      parser = new ClientSortedStatsSEMPParser(routerDn, this);
    }
    catch (Exception e)
    {
      throw new IMException(e.getMessage(), e);
    }

    // The parser receives the streamed reply. The response variable is assigned but not read.
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
    return parser.getSortedStats();
  }

  /**
   * Lists JNDI connection factories, one page per call when a NameMsgVpnPagingFilter is supplied.
   * Each result is named under the JNDIStore of its VPN, and the filter is updated in place with
   * the cursor for the next call.
   */
  protected List<ManagedObjectDetails> getJMSConnectionFactories (
              DistinguishedName routerDn, AttributeList params)
    throws IMException
  {
    ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();
    String jndiName = null;
    String vpnName = null;
    NameMsgVpnPagingFilter pageFilter = null;
    String nameIndex = null;
    long vpnIdIndex = -1;
    int count = -1;
    if (params != null)
    {
      // A paging filter takes precedence. Its patterns, cursor and count replace the plain name
      // and msgVpnName parameters.
      Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
      if (filterAttr != null)
      {
        // The filter object belongs to the caller and is mutated below, so the caller reads the
        // next cursor from it.
        pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
        nameIndex = pageFilter.getNameIndex();
        vpnIdIndex = pageFilter.getVpnIdIndex();
        count = pageFilter.getCount();
        jndiName = pageFilter.getNamePattern();
        vpnName = pageFilter.getVpnPattern();
      }
      else
      {
        Attribute jndiNameAttr = params.get(AttributeId.name);
        if (jndiNameAttr != null)
        {
          jndiName = (String)jndiNameAttr.getAttrValue();
        }
        Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
        if (vpnNameAttr != null)
        {
          vpnName = (String)vpnNameAttr.getAttrValue();
        }
      }
    }

    // A count of 0 marks paging as finished, so the call returns an empty list without a request.
    if (count == 0)
    {
      return cfs;
    }

    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();
    // An empty or missing name pattern becomes "*".
    if (jndiName == null || jndiName.length() == 0)
    {
      document.getRpc().getShow().getJndi().getConnectionFactory().setName("*");
    }
    else
    {
      document.getRpc().getShow().getJndi().getConnectionFactory().setName(jndiName);
    }
    if (vpnName != null && vpnName.length() > 0)
    {
      document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
    }
    // following is used only with a non-empty name index and a VPN id of 0 or more. The first
    // page, which has no index, starts from the beginning.
    if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
    {
      document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
      document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
      document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
    }
    // -1, meaning no filter or no count, sends no count element.
    if (count > 0)
    {
      document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
      document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);
    }

    // The JNDI parser builds a JNDIObjectList from the streamed reply.
    JNDIObjectSAXParser parser = null;
    try
    {
      parser = new JNDIObjectSAXParser();
    }
    catch (Exception e)
    {
      throw new IMException(e.getMessage(), e);
    }
    
    SEMPProtocolResponse response = m_protocolAdapter.sendAction(
              new SEMPProtocolRequest(document, parser), "RetrieveJMSConnectionFactories");
    JNDIObjectList objectList = parser.getObjectList();
    // A null list or an empty one yields an empty result, but the paging filter is still updated
    // below.
    if (objectList != null && objectList.getJNDIObjects().size() > 0)
    {
      for (Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();)
      {
        JNDIObject obj = it.next();
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.name, obj.getJNDIName());
        attrs.add(AttributeId.msgVpnName, obj.getVpnName());
        AttributeList vpnDnAttr = new AttributeList();
        vpnDnAttr.add(AttributeId.name, obj.getVpnName());
        // The VPN DN serves only as the msgVpn value in the JNDIStore's name.
        DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
        AttributeList jndiStoreDnAttr = new AttributeList();
        jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
        // JNDIStore is named by its VPN alone, and each factory is named under it.
        DistinguishedName jndiStoreDn = createDN(routerDn,
                       com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
        DistinguishedName dn = createDN(jndiStoreDn,
                       com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs);
        // Adds the factory's naming attribute from its own RDN to the returned attributes.
        attrs.add(dn.getRDN().getAVA(0));

        NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
        cfs.add(new ManagedObjectDetails(nb, dn, attrs));
      }
    }

    // The filter is updated only when the caller passed one; plain-parameter calls have no cursor.
    if (pageFilter != null)
    {
      // When the response carries a document, the next cursor is read from its connection-factory
      // element.
      if (response.getDocument() != null)
      {
        document = (RpcDocument)response.getDocument();
        nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
        vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
        pageFilter.setNameIndex(nameIndex);
        pageFilter.setVpnIdIndex(vpnIdIndex);
      }
      else
      {
        // No document clears the cursor. count goes to 0 only when it was positive, so the
        // caller's next call ends paging; a count of -1 is left as it is.
        pageFilter.setNameIndex(null);
        pageFilter.setVpnIdIndex(-1);
        if (pageFilter.getCount() > 0)
        {
          pageFilter.setCount(0);
        }
      }
    }
    
    return cfs;
  }

  /**
   * Same paging and naming scheme as getJMSConnectionFactories, for JNDI topics, plus a
   * physical-name attribute.
   */
  protected List<ManagedObjectDetails> getJMSTopics (DistinguishedName routerDn, AttributeList params)
    throws IMException
  {
    ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>();
    String jndiName = null;
    String vpnName = null;
    NameMsgVpnPagingFilter pageFilter = null;
    String nameIndex = null;
    long vpnIdIndex = -1;
    int count = -1;
    if (params != null)
    {
      // The filter again overrides the plain name and msgVpnName parameters.
      Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
      if (filterAttr != null)
      {
        pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
        nameIndex = pageFilter.getNameIndex();
        vpnIdIndex = pageFilter.getVpnIdIndex();
        count = pageFilter.getCount();
        jndiName = pageFilter.getNamePattern();
        vpnName = pageFilter.getVpnPattern();
      }
      else
      {
        Attribute jndiNameAttr = params.get(AttributeId.name);
        if (jndiNameAttr != null)
        {
          jndiName = (String)jndiNameAttr.getAttrValue();
        }
        Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
        if (vpnNameAttr != null)
        {
          vpnName = (String)vpnNameAttr.getAttrValue();
        }
      }
    }

    // A count of 0 returns an empty list without a request, which ends paging.
    if (count == 0)
    {
      return topics;
    }

    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    document.addNewRpc().addNewShow().addNewJndi().addNewTopic();
    if (jndiName == null || jndiName.length() == 0)
    {
      document.getRpc().getShow().getJndi().getTopic().setName("*");
    }
    else
    {
      document.getRpc().getShow().getJndi().getTopic().setName(jndiName);
    }
    if (vpnName != null && vpnName.length() > 0)
    {
      document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);
    }
    // following needs a non-empty name index and a VPN id of 0 or more.
    if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
    {
      document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
      document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam(nameIndex);
      document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam(vpnIdIndex);
    }
    if (count > 0)
    {
      document.getRpc().getShow().getJndi().getTopic().addNewCount();
      document.getRpc().getShow().getJndi().getTopic().setNumElements(count);
    }
    
    JNDIObjectSAXParser parser = null;
    try
    {
      parser = new JNDIObjectSAXParser();
    }
    catch (Exception e)
    {
      throw new IMException(e.getMessage(), e);
    }
    
    SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSTopics");
    JNDIObjectList objectList = parser.getObjectList();
    if (objectList != null && objectList.getJNDIObjects().size() > 0)
    {
      for (Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();)
      {
        JNDIObject obj = it.next();
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.name, obj.getJNDIName());
        attrs.add(AttributeId.msgVpnName, obj.getVpnName());
        // physical-name is read from the object's global property list.
        String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
        if (physicalNameStr != null)
        {
          attrs.add(AttributeId.physicalName, physicalNameStr);
        }
        else
        {
          // A missing physical name becomes NullAttributeValue, so the attribute is always present
          // on a topic.
          attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
        }
        AttributeList vpnDnAttr = new AttributeList();
        vpnDnAttr.add(AttributeId.name, obj.getVpnName());
        DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
        AttributeList jndiStoreDnAttr = new AttributeList();
        jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
        // Named under the VPN's JNDIStore, just like the connection factories.
        DistinguishedName jndiStoreDn = createDN(routerDn,
                       com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
        DistinguishedName dn = createDN(jndiStoreDn,
                       com.dorlavan.im.objects.router.JMSTopic.class, attrs);
        attrs.add(dn.getRDN().getAVA(0));

        NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
        topics.add(new ManagedObjectDetails(nb, dn, attrs));
      }
    }
    
    // The next cursor comes from the response document when there is one.
    if (pageFilter != null)
    {
      if (response.getDocument() != null)
      {
        document = (RpcDocument)response.getDocument();
        nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
        vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
        pageFilter.setNameIndex(nameIndex);
        pageFilter.setVpnIdIndex(vpnIdIndex);
      }
      else
      {
        pageFilter.setNameIndex(null);
        pageFilter.setVpnIdIndex(-1);
        // Here count is forced to 0 unconditionally, even from -1, so any further call with this
        // filter returns an empty list.
        pageFilter.setCount(0);
      }
    }
    
    return topics;
  }

  /**
   * Same scheme as getJMSTopics, for JNDI queues, including physical-name and the cursor update.
   */
  protected List<ManagedObjectDetails> getJMSQueues (DistinguishedName routerDn, AttributeList params)
    throws IMException
  {
    ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>();
    String jndiName = null;
    String vpnName = null;
    NameMsgVpnPagingFilter pageFilter = null;
    String nameIndex = null;
    long vpnIdIndex = -1;
    int count = -1;
    if (params != null)
    {
      // The paging filter takes precedence over the plain parameters.
      Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
      if (filterAttr != null)
      {
        pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
        nameIndex = pageFilter.getNameIndex();
        vpnIdIndex = pageFilter.getVpnIdIndex();
        count = pageFilter.getCount();
        jndiName = pageFilter.getNamePattern();
        vpnName = pageFilter.getVpnPattern();
      }
      else
      {
        Attribute jndiNameAttr = params.get(AttributeId.name);
        if (jndiNameAttr != null)
        {
          jndiName = (String)jndiNameAttr.getAttrValue();
        }
        Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
        if (vpnNameAttr != null)
        {
          vpnName = (String)vpnNameAttr.getAttrValue();
        }
      }
    }

    // A count of 0 returns an empty list with no request.
    if (count == 0)
    {
      return queues;
    }

    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    document.addNewRpc().addNewShow().addNewJndi().addNewQueue();
    if (jndiName == null || jndiName.length() == 0)
    {
      document.getRpc().getShow().getJndi().getQueue().setName("*");
    }
    else
    {
      document.getRpc().getShow().getJndi().getQueue().setName(jndiName);
    }
    if (vpnName != null && vpnName.length() > 0)
    {
      document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);
    }
    // following needs both cursor parts.
    if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
    {
      document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
      document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam(nameIndex);
      document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam(vpnIdIndex);
    }
    if (count > 0)
    {
      document.getRpc().getShow().getJndi().getQueue().addNewCount();
      document.getRpc().getShow().getJndi().getQueue().setNumElements(count);
    }

    JNDIObjectSAXParser parser = null;
    try
    {
      parser = new JNDIObjectSAXParser();
    }
    catch (Exception e)
    {
      throw new IMException(e.getMessage(), e);
    }
    // The parser fills the object list from the streamed reply.
    SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSQueues");
    JNDIObjectList objectList = parser.getObjectList();
    if (objectList != null && objectList.getJNDIObjects().size() > 0)
    {
      for (Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();)
      {
        JNDIObject obj = it.next();
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.name, obj.getJNDIName());
        attrs.add(AttributeId.msgVpnName, obj.getVpnName());
        // A missing physical-name property becomes NullAttributeValue.
        String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
        if (physicalNameStr != null)
        {
          attrs.add(AttributeId.physicalName, physicalNameStr);
        }
        else
        {
          attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
        }
        AttributeList vpnDnAttr = new AttributeList();
        vpnDnAttr.add(AttributeId.name, obj.getVpnName());
        DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
        AttributeList jndiStoreDnAttr = new AttributeList();
        jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
        DistinguishedName jndiStoreDn = createDN(routerDn,
                       com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
        DistinguishedName dn = createDN(jndiStoreDn,
                       com.dorlavan.im.objects.router.JMSQueue.class, attrs);
        attrs.add(dn.getRDN().getAVA(0));

        NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
        queues.add(new ManagedObjectDetails(nb, dn, attrs));
      }
    }

    // Cursor update on the caller's filter, as for topics.
    if (pageFilter != null)
    {
      if (response.getDocument() != null)
      {
        document = (RpcDocument)response.getDocument();
        nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
        vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
        pageFilter.setNameIndex(nameIndex);
        pageFilter.setVpnIdIndex(vpnIdIndex);
      }
      else
      {
        pageFilter.setNameIndex(null);
        pageFilter.setVpnIdIndex(-1);
        // count is forced to 0 whatever it was before, which ends paging.
        pageFilter.setCount(0);
      }
    }

    return queues;
  }

    /**
     * Lists RADIUS servers of the matched profiles. The index is filtered after the reply arrives,
     * and each server is named under its RadiusProfile DN.
     */
    protected List<ManagedObjectDetails> getRadiusServers(
        DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();

        // -1 means every index. A given index keeps only servers with that exact number, across
        // every matched profile.
        int index = -1;
        String profileName = null;
        if (params != null)
        {
            Attribute indexAttr = params.get(AttributeId.index);
            if (indexAttr != null)
            {
                // The value must be an Integer.
                index = ((Integer) indexAttr.getAttrValue()).intValue();
            }

            Attribute profileNameAttr = params.get(AttributeId.profileName);
            if (profileNameAttr != null)
            {
                profileName = (String) profileNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewRadiusProfile();
        if (profileName != null)
        {
            document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
        }
        else
        {
            // No profile name means every profile.
            document.getRpc().getShow().getRadiusProfile().setProfileName("*");  
        }
        
        SEMPProtocolResponse response =
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                                         "RetrieveRadiusServers");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // A reply with no profile elements leaves the list empty.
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
                        // For example, index 2 keeps only servers whose index is 2, in each
                        // profile returned.
                        if (index < 0 || index == profileType.getRadiusServerArray(i).getIndex())
                        {
                        	// Each server's attributes are its ip:port, its index as an Integer,
                        	// and the owning profile name.
                        	AttributeList attrList = new AttributeList();
                            attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());
                            attrList.add(AttributeId.index, new Integer(profileType.getRadiusServerArray(i).getIndex()));
                            attrList.add(AttributeId.profileName, profileType.getProfileName());

	                        // The profile DN is rebuilt for each matching server from the profile
	                        // name alone.
	                        DistinguishedName profileDn =
	                            createDN(routerDn,
	                                     com.dorlavan.im.objects.router.RadiusProfile.class,
	                                     AttributeId.name,
	                                     profileType.getProfileName());
	
	                        // createDN picks the server's naming attribute out of the full list.
	                        DistinguishedName dn = createDN(profileDn,
	                                                        com.dorlavan.im.objects.router.RadiusServer.class,
	                                                        attrList);
	                        // Adds the RDN's attribute to the returned attributes.
	                        attrList.add(dn.getRDN().getAVA(0));
	                        
	                        NameBinding nb = IMManager.onlyInstance.getNameBinding(
	                            dn);
	                        radiusServers.add(new ManagedObjectDetails(nb, dn,
	                                                                   attrList));	                            
                        }
                    }
                }
            }
        }
        // The order follows the reply: profile by profile, then server by server.
        return radiusServers;
    }

    /**
     * Same shape as getRadiusServers, for LDAP profiles. Optional counts and error times become
     * NullAttributeValue when the reply leaves them unset.
     */
    protected List<ManagedObjectDetails> getLdapServers(
        DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> ldapServers = new ArrayList<ManagedObjectDetails>();

        // -1 means every index.
        int index = -1;
        String profileName = null;
        if (params != null)
        {
            Attribute indexAttr = params.get(AttributeId.index);
            if (indexAttr != null)
            {
                index = ((Integer) indexAttr.getAttrValue()).intValue();
            }

            Attribute profileNameAttr = params.get(AttributeId.profileName);
            if (profileNameAttr != null)
            {
                profileName = (String) profileNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewLdapProfile();
        if (profileName != null)
        {
            document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
        }
        else
        {
            document.getRpc().getShow().getLdapProfile().setProfileName("*");  
        }
        
        SEMPProtocolResponse response =
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                                         "RetrieveLdapServers");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
        if (numProfiles > 0)
        {
            for (int c = 0; c < numProfiles; c++)
            {
                LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
                // A profile without an ldap-servers element adds nothing.
                if (profileType.isSetLdapServers())
                {
	                int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
	                if (numServers > 0)
	                {
	                    for (int i = 0; i < numServers; i++)
	                    {
	                        // The index is filtered after the reply arrives, as for RADIUS.
	                        if (index < 0 || index == profileType.getLdapServers().getLdapServerArray(i).getIndex())
	                        {
	                        	AttributeList attrList = new AttributeList();
	                            attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
	                            attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
	                            // Connection counts are Integers when set, and NullAttributeValue
	                            // otherwise, so the attribute is always present.
	                            if (profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections())
	                            {
	                                attrList.add(AttributeId.adminNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections()));
	                            }
	                            else
	                            {
	                                attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
	                            }
	                            // The last-error strings are read without isSet checks, while
	                            // their timestamps are guarded.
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
	                                attrList.add(AttributeId.bindNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections()));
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
	                            // The profile name is added before the DN is built, so it appears
	                            // in the attribute list passed to createDN.
	                            attrList.add(AttributeId.profileName, profileType.getProfileName());
	
	                            // Each server DN sits under an LdapProfile DN named by the profile
	                            // name.
	                            DistinguishedName profileDn =
	                                createDN(routerDn,
	                                         com.dorlavan.im.objects.router.LdapProfile.class,
	                                         AttributeId.name,
	                                         profileType.getProfileName());
	
	                            DistinguishedName dn = createDN(profileDn,
	                                                            com.dorlavan.im.objects.router.LdapServer.class,
	                                                            attrList);
	                            attrList.add(dn.getRDN().getAVA(0));
	                            
	                            NameBinding nb = IMManager.onlyInstance.getNameBinding(
	                                dn);
	                            ldapServers.add(new ManagedObjectDetails(nb, dn,
	                                                                       attrList));
	                        }
	                    }
	                }
                }
            }
        }
        return ldapServers;
    }

    /**
     * Lists memory slot entries under the router's MemoryConfig child. An optional exact slot name
     * selects one of them.
     */
    protected List<ManagedObjectDetails> getMemorySlotInfos(
        DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
    	// MemoryConfig is named with an empty attribute list, since it has no naming value.
    	DistinguishedName parentDn =
            createDN(routerDn,
                     com.dorlavan.im.objects.router.MemoryConfig.class,
                     new AttributeList());

    	// null means every slot in the reply.
    	String name = null;
        if (params != null)
        {
            Attribute profileNameAttr = params.get(AttributeId.name);
            if (profileNameAttr != null)
            {
                name= (String) profileNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // show memory is sent whatever the name, and the reply is filtered here.
        document.addNewRpc().addNewShow().addNewMemory();
        
        SEMPProtocolResponse response =
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                                         "RetrieveMemorySlotInfos");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // A reply without slot-infos returns an empty list.
        if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos())
        {
	        int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
	        for (int i = 0; i < num; i++)
	        {
	        	RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
	        	// The comparison is exact and case-sensitive, not a pattern match.
	        	if (name == null || name.equals(info.getSlot()))
	        	{
	        		AttributeList attrList = new AttributeList();
                	attrList.add(AttributeId.name, info.getSlot());
                	// The buffer load factor is stored as a Long.
                	attrList.add(AttributeId.nabBufferLoadFactor, Long.valueOf(info.getNabBufferLoadFactor()));
		            DistinguishedName dn = createDN(
		                    parentDn,
		                    com.dorlavan.im.objects.router.MemorySlotInfo.class,
		                    attrList);
                    attrList.add(dn.getRDN().getAVA(0));
		            NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
		            slotInfos.add(new ManagedObjectDetails(
		                nb, dn, attrList));
	        	}
	        }
        }
        return slotInfos;
    }

    /**
     * Walks show hardware and names one CircuitPack per slot, nested as chassis, fabric and slot,
     * each an EquipmentHolder. The params argument is not read.
     */
    protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(
            DistinguishedName routerDn, AttributeList params)
            throws IMException
        {
            ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
            // The chassis is an EquipmentHolder child named with no attributes.
            DistinguishedName chassisDn =
                createDN(routerDn,
                         com.dorlavan.im.objects.router.EquipmentHolder.class,
                         new AttributeList());
    
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewShow().addNewHardware();
            
            SEMPProtocolResponse response =
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                                             "RetrieveCircuitPackSummaryInfos");
            RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
            int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
            for(int fabricIndex=0; fabricIndex < numOfFabric; fabricIndex++)
            {
            	RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
                AttributeList attrList = new AttributeList();
                // Each fabric holder is named by the fabric number from the reply.
                attrList.add(AttributeId.equipmentHolderId, new Integer(fabricInfo.getFabricNumber()));
                DistinguishedName fabricDn = createDN(
                        chassisDn,
                        com.dorlavan.im.objects.router.EquipmentHolder.class,
                        attrList);
                
            	// A fabric with no slot elements adds nothing.
            	int numOfSlot = fabricInfo.sizeOfSlotArray();
            	for(int slotIndex=0; slotIndex < numOfSlot; slotIndex++)
            	{
                    attrList = new AttributeList();
                    // The slot holder id is the 1-based position in the reply, not the reported
                    // slot number. For example, the second slot element gets id 2, even if its
                    // slot-number reads otherwise.
                    attrList.add(AttributeId.equipmentHolderId, new Integer(slotIndex+1));
                    DistinguishedName slotDn = createDN(
                    	fabricDn,
                        com.dorlavan.im.objects.router.EquipmentHolder.class,
                        attrList);
                    // The attribute list is replaced here, so the circuit pack's attributes are
                    // separate from the holder id used above.
                    RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);
                    attrList = new AttributeList();
            		attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
            		// The circuit pack type is the card type when present, and the NIC info
            		// otherwise.
            		if (slotInfo.isSetCardType())
            		{
            			attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
            		}
            		else
            		{
            			attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
            		}
            		
            		// A missing product becomes NullAttributeValue.
            		if (slotInfo.isSetProduct())
            		{
            			attrList.add(AttributeId.productNumber, slotInfo.getProduct());
            		}
            		else
            		{
            			attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
            		}
            		
                    // The circuit pack DN is built under the slot holder from its own attributes.
                    DistinguishedName circuitPackDn = createDN(
                    	slotDn,
                        com.dorlavan.im.objects.router.CircuitPack.class,
                        attrList);
                    attrList.add(circuitPackDn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
                    slotInfos.add(new ManagedObjectDetails(
            	            nb, circuitPackDn, attrList));
            	}
            }
            return slotInfos;
        }

    /**
     * Lists the remote VPNs of message VPN bridges, one page per call with a
     * VpnBridgePagingFilter. Unlike the JNDI methods, the filter is handed to the parser instead
     * of being updated here.
     */
    protected List<ManagedObjectDetails> getRemoteMessageVpns(
        DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();

        String bridgeName = null;
        String type = null;
        String vpnName = null;
        VpnBridgePagingFilter pageFilter = null;

        String nameIndex = null;
        long localServiceId = -1;
        String typeIndex = null;
        // -1 means no count element and no paging limit.
        int count = -1;
        
        if (params != null)
        {
            Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
            
            // The filter, when present, supplies the cursor (name index, local service id and type
            // index), the count and the patterns, and the plain parameters are ignored.
            if (filterAttr != null)
            {
                pageFilter = (VpnBridgePagingFilter) filterAttr.getAttrValue();
                
                nameIndex = pageFilter.getNameIndex();
                localServiceId = pageFilter.getLocalServiceId();
                typeIndex = pageFilter.getTypeIndex();
                count = pageFilter.getCount();
                
                bridgeName = pageFilter.getNamePattern();
                type = pageFilter.getType();
                vpnName = pageFilter.getVpnPattern();            
            }
            else
            {
                // Without a filter, the bridge name, redundancy type and local VPN name come from
                // separate parameters.
                Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
                if (bridgeNameAttr != null)
                {
                    bridgeName = (String) bridgeNameAttr.getAttrValue();
                }

                Attribute typeAttr = params.get(AttributeId.redundancyType);
                if (typeAttr != null)
                {
                    type = (String) typeAttr.getAttrValue();
                }

                Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
                if (localVpnNameAttr != null)
                {
                    vpnName =  (String) localVpnNameAttr.getAttrValue();
                }

            }
        }

        // A count of 0 returns an empty list without a request.
        if (count == 0)
        {
            return remoteVpns;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        // An empty or missing bridge pattern becomes "*".
        if (bridgeName != null && bridgeName.length() != 0)
        {
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        }
        else
        {
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");  
        }
        
        if (type != null)
        {
            // "Backup" in any letter case selects backup. Any other non-null type selects primary.
            if (type.equalsIgnoreCase("Backup"))
            {
                document.getRpc().getShow().getBridge().addNewBackup();
            }
            else
            {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }            
        }

        // The VPN pattern is sent only when it is non-empty.
        if (vpnName != null && vpnName.length() > 0)
        {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }

        // following-bridge needs all three cursor parts: a non-empty name, a local service id of 0
        // or more, and a non-empty type index.
        if (nameIndex != null && nameIndex.length() > 0 &&    
            localServiceId >= 0 &&    
            typeIndex != null && typeIndex.length() > 0)    
        {    
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            
            // The cursor's type chooses following-backup or following-primary by the same
            // case-insensitive test.
            if (typeIndex.equalsIgnoreCase("Backup"))    
            {
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            }    
            else    
            {
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();  
            }    
        }
    
        if (count > 0)
        {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }
        
        // detail is always requested for the remote-VPN listing.
        document.getRpc().getShow().getBridge().addNewDetail();
        
        RemoteMessageVPNSEMPParser parser = null;
        
        try
        {
            // The parser receives the filter, so any cursor update happens inside the parser while
            // it reads the reply.
            parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser),
                                     "RetrieveRemoteVPNs");
        // The results come from the parser, and the sendAction reply is not read.
        return parser.getRemoteVpns();
    }
    
    /**
     * Lists REST consumers through a show message-vpn rest request. Each of the three patterns
     * falls back to "*", and the paging filter, when given, supplies both the patterns and the
     * cursor.
     */
    protected List<ManagedObjectDetails> getRestConsumer(
        DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> restConsumers = new ArrayList<ManagedObjectDetails>();

        String vpnName = null;
        String restDeliveryPointName = null;
        String restConsumerName = null;
        // Passed to the parser later. This method reads the filter but does not update it.
        RestConsumerPagingFilter pageFilter = null;
        
        String vpnNameIndex = null;    
        String rdpNameIndex = null;    
        String consumerNameIndex = null;    
        int count = -1;    
        
        if (params != null)
        {
            Attribute filterAttr = params.get(AttributeId.restConsumerPagingFilter);
            
            // A filter overrides the separate VPN, delivery-point and name parameters.
            if (filterAttr != null)
            {
                pageFilter = (RestConsumerPagingFilter) filterAttr.getAttrValue();
                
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
            
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);    
                if (vpnNameAttr != null)    
                {    
                    vpnName = (String) vpnNameAttr.getAttrValue();    
                }    

                Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);    
                if (rdpNameAttr != null)    
                {    
                    restDeliveryPointName = (String) rdpNameAttr.getAttrValue();    
                }    

                Attribute nameAttr = params.get(AttributeId.name);    
                if (nameAttr != null)    
                {    
                    restConsumerName =  (String) nameAttr.getAttrValue();    
                }
            }    
        }    
        
        // A count of 0 ends paging with an empty list.
        if (count == 0)
        {
            return restConsumers;
        }
        
        // Each pattern that is missing or empty becomes "*". For example, a VPN of "v" with no
        // other names matches every consumer of every delivery point in "v".
        if (vpnName == null || vpnName.length() == 0)
        {
            vpnName = "*";
        }    

        if (restDeliveryPointName == null || restDeliveryPointName.length() == 0)    
        {    
            restDeliveryPointName = "*";    
        }    

        if (restConsumerName == null || restConsumerName.length() == 0)    
        {    
            restConsumerName = "*";    
        }    

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The VPN pattern is set on the message-vpn element itself.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        // The consumer and delivery-point names each need their marker element as well as the
        // value.
        document.getRpc().getShow().getMessageVpn().setRestConsumerName(restConsumerName);

        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        
        // detail is always requested.
        document.getRpc().getShow().getMessageVpn().addNewDetail();
            
        if (count > 0)
        {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }
        
        // following needs all three cursor parts to be non-empty. It then names the VPN, the
        // delivery point and the consumer to continue after.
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
            // The parser gets the filter and builds the consumer entries from the streamed reply.
            parser = new RestConsumerSEMPParser(routerDn, this, pageFilter);    
        }    
        catch (Exception e)    
        {    
            throw new IMException(e.getMessage(), e);    
        }    

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser),    
                                     "RetrieveRestConsumer");    
        // Returns the parser's list of consumers.
        return parser.getRestConsumer();    
    }    

    /*
     * Rest
     */

    protected List<ManagedObjectDetails> getRestQueueBinding(DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        // Same pattern as getRestConsumer, for the queue bindings of REST delivery points, with a
        // queue-binding cursor.
        ArrayList<ManagedObjectDetails> queueBindings = new ArrayList<ManagedObjectDetails>();

        String vpnName = null;
        String restDeliveryPointName = null;
        String restQueueBindingName = null;
        RestDeliveryPointQueueBindingPagingFilter pageFilter = null;

        String vpnNameIndex = null;
        String rdpNameIndex = null;
        String queueBindingIndex = null;
        int count = -1;

        if (params != null)
        {
            // A RestDeliveryPointQueueBindingPagingFilter overrides the plain parameters.
            Attribute filterAttr = params.get(AttributeId.restDeliveryPointQueueBindingPagingFilter);
            if (filterAttr != null)
            {
                pageFilter = (RestDeliveryPointQueueBindingPagingFilter) filterAttr.getAttrValue();
                vpnNameIndex = pageFilter.getVpnIndex();
                rdpNameIndex = pageFilter.getRdpNameIndex();
                queueBindingIndex = pageFilter.getQueueBindingIndex();
                count = pageFilter.getCount();
                vpnName = pageFilter.getVpnPattern();
                restDeliveryPointName = pageFilter.getRdpNamePattern();
                restQueueBindingName = pageFilter.getNamePattern();
            }
            else
            {
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
                if (vpnNameAttr != null)
                {
                    vpnName = (String) vpnNameAttr.getAttrValue();
                }
                Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);
                if (rdpNameAttr != null)
                {
                    restDeliveryPointName = (String) rdpNameAttr.getAttrValue();
                }
                Attribute nameAttr = params.get(AttributeId.name);
                if (nameAttr != null)
                {
                    restQueueBindingName = (String) nameAttr.getAttrValue();
                }
            }
        }

        // A count of 0 returns an empty list with no request.
        if (count == 0)
        {
            return queueBindings;
        }

        // Missing or empty patterns become "*".
        if (vpnName == null || vpnName.length() == 0)
        {
            vpnName = "*";
        }
        if (restDeliveryPointName == null || restDeliveryPointName.length() == 0)
        {
            restDeliveryPointName = "*";
        }
        if (restQueueBindingName == null || restQueueBindingName.length() == 0)
        {
            restQueueBindingName = "*";
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        document.getRpc().getShow().getMessageVpn().addNewQueueBinding();
        // The queue binding name goes with its marker element, as the consumer name does in
        // getRestConsumer.
        document.getRpc().getShow().getMessageVpn().setQueueBindingName(restQueueBindingName);
        if (count > 0)
        {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        // following needs the VPN, delivery-point and queue-binding indexes, all non-empty.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0
                && queueBindingIndex != null && queueBindingIndex.length() > 0)
        {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingQName(queueBindingIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnNameIndex);
        }
        
        RestQueueBindingSEMPParser parser = null;
        try
        {
            // The parser receives the filter, as for consumers.
            parser = new RestQueueBindingSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRestQueueBinding");

        return parser.getRestQueueBinding();
    }

    /**
     * Returns every REST error log entry in reply order. The parameters are not read.
     */
    protected LinkedList<RestErrorResponseLogData> getLogRestErrorResponse(DistinguishedName routerDn,
            AttributeList params) throws IMException
    {
        LinkedList<RestErrorResponseLogData> retList = new LinkedList<RestErrorResponseLogData>();
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

        // Requests the REST delivery point error log.
        document.addNewRpc().addNewShow().addNewLog().addNewRest().addNewRestDeliveryPoint();
        document.getRpc().getShow().getLog().getRest().addNewErrors();
        // add "wide" to get extra fields: remote address and local address
        document.getRpc().getShow().getLog().getRest().addNewWide();
        // Sent with sendGet and parsed in full, rather than through a streaming parser.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // No rest element in the reply gives an empty list.
        if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetRest())
        {
            int num = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().sizeOfEntryArray();
            for (int i = 0; i < num; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.Log.Rest.Entry entry = replyDocument.getRpcReply().getRpc().getShow()
                        .getLog().getRest().getEntryArray(i);
                // Each entry is numbered by its 0-based position in this reply.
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
     * Asks for a single delivery point (count 1) so the reply stays small, and reads only the
     * summary totals. Returns null when the reply has no rest element or no totals.
     */
    protected RestDeliveryPointSummaryStats getRestDeliveryPointSummaryStats(DistinguishedName routerDn,
            AttributeList params) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        String vpnName = null;

        if (params != null)
        {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null)
            {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }
        // An empty or missing VPN name becomes "*", which sums totals over every VPN.
        if (vpnName == null || vpnName.length() < 1)
        {
            vpnName = "*";
        }
        
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        // The RDP pattern is always "*"; the count element limits only the listed entries, not the
        // totals.
        document.getRpc().getShow().getMessageVpn().setRdpName("*");
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // A reply without rest returns null instead of zero-valued stats.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null) 
        {
            // No REST information in the reply
            return null;
        }
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps = replyDocument.getRpcReply()
                .getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints();
        // Totals are optional in the reply, and without them the result is null.
        if (rdps.isSetTotals())
        {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.Totals totals = rdps.getTotals();
            RestDeliveryPointSummaryStats stats = new RestDeliveryPointSummaryStats();

            // Each total is converted with longValue() before it is stored.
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

    /**
     * Same request shape as the delivery-point summary, for REST consumers. Only the two
     * outgoing-connection totals are copied out.
     */
    protected RestConsumerSummaryStats getRestConsumerSummaryStats(DistinguishedName routerDn,
            AttributeList params) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        String vpnName = null;

        if (params != null)
        {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null)
            {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }
        // An empty or missing VPN name becomes "*".
        if (vpnName == null || vpnName.length() < 1)
        {
            vpnName = "*";
        }
        
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName("*");
        document.getRpc().getShow().getMessageVpn().addNewCount();
        // Asks for one element; only the summary fields are read.
        document.getRpc().getShow().getMessageVpn().setNumElements(1);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Either missing level, the consumer info or its inner element, makes the method return
        // null.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo() == null) 
        {
            // No REST consumer information in the reply
            return null;
        }
        
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo = replyDocument.getRpcReply()
                .getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo();

        if (consumerInfo != null)
        {
            RestConsumerSummaryStats stats = new RestConsumerSummaryStats();

            // These two values are passed straight to the setters, without the longValue
            // conversion used for delivery-point totals.
            stats.setTotalRestConsumerOutgoingConnsUp(consumerInfo.getTotalRestConsumerOutgoingConnectionsUp());
            stats.setTotalRestConsumerOutgoingConnsConfigured(consumerInfo.getTotalRestConsumerOutgoingConnectionsConfigured());
            
            return stats;
        }

        return null;
    }

    /**
     * Reuses the delivery-point summary request, since its totals already include the
     * queue-binding counts. No request of its own is sent, and a null from that call is returned
     * as null.
     */
    private RestQueueBindingSummaryStats getRestQueueBindingSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        RestDeliveryPointSummaryStats restDeliveryPointSummaryStats = getRestDeliveryPointSummaryStats(routerDn, params);
        if (restDeliveryPointSummaryStats != null) {
            RestQueueBindingSummaryStats stats = new RestQueueBindingSummaryStats();
            // Only the two queue-binding totals are copied into the narrower stats object.
            stats.setTotalQueueBindingsUp(restDeliveryPointSummaryStats.getTotalQueueBindingsUp());
            stats.setTotalQueueBindingsConfigured(restDeliveryPointSummaryStats.getTotalQueueBindingsConfigured());
            return stats;
        }

        return null;
    }

    /*
     * Vpn Bridge Stats
     */
    
    protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        // Same request and paging rules as getRemoteMessageVpns, but the request asks for bridge
        // stats instead of detail and uses a stats parser.
        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();

        String bridgeName = null;
        String type = null;
        String vpnName = null;
        VpnBridgePagingFilter pageFilter = null;

        String nameIndex = null;
        long localServiceId = -1;
        String typeIndex = null;
        int count = -1;

        if (params != null)
        {
            // A filter overrides the separate bridge, type and local VPN parameters.
            Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
            if (filterAttr != null)
            {
                pageFilter = (VpnBridgePagingFilter) filterAttr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                localServiceId = pageFilter.getLocalServiceId();
                typeIndex = pageFilter.getTypeIndex();
                count = pageFilter.getCount();

                bridgeName = pageFilter.getNamePattern();
                type = pageFilter.getType();
                vpnName = pageFilter.getVpnPattern();
            }
            else
            {
                Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
                if (bridgeNameAttr != null)
                {
                    bridgeName = (String) bridgeNameAttr.getAttrValue();
                }
                Attribute typeAttr = params.get(AttributeId.redundancyType);
                if (typeAttr != null)
                {
                    type = (String) typeAttr.getAttrValue();
                }
                Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
                if (localVpnNameAttr != null)
                {
                    vpnName = (String) localVpnNameAttr.getAttrValue();
                }
            }
        }

        // A count of 0 returns an empty list.
        if (count == 0)
        {
            return remoteVpns;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The bridge pattern, type, VPN pattern, cursor and count follow the same rules as
        // getRemoteMessageVpns.
        document.addNewRpc().addNewShow().addNewBridge();
        if (bridgeName != null && bridgeName.length() != 0)
        {
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        }
        else
        {
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        }
        if (type != null)
        {
            if (type.equalsIgnoreCase("Backup"))
            {
                document.getRpc().getShow().getBridge().addNewBackup();
            }
            else
            {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }
        }
        if (vpnName != null && vpnName.length() > 0)
        {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }
        // All three cursor parts are required before following-bridge is added.
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null
                && typeIndex.length() > 0)
        {
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if (typeIndex.equalsIgnoreCase("Backup"))
            {
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            }
            else
            {
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }
        if (count > 0)
        {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }
        // stats in place of detail is the only difference in the request from
        // getRemoteMessageVpns.
        document.getRpc().getShow().getBridge().addNewStats();

        MessageVPNBridgeStatsSEMPParser parser = null;
        try
        {
            // The parser receives the filter along with the router DN and this object.
            parser = new MessageVPNBridgeStatsSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser),
                                     "RetrieveMessageVPNBridgeSummaryStats");

        // Returns the parser's stats entries.
        return parser.getVpnBridgeStats();
    }

    /*
     * Vpn Stats
     */
    
    protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        // Sends show message-vpn stats for one VPN name or "*", and returns the entries the stats
        // parser builds. No paging applies.
        String vpnName = null;
        if (params != null)
        {
            Attribute nameAttr = params.get(AttributeId.name);
            if (nameAttr != null)
            {
                vpnName = (String) nameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn();
        // An empty or missing name becomes "*", so stats for every VPN are requested.
        if (vpnName != null && vpnName.length() != 0)
        {
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        }
        else
        {
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        }
        // Asks for the stats section of each matched VPN.
        document.getRpc().getShow().getMessageVpn().addNewStats();

        MessageVPNStatsSEMPParser parser = null;
        try
        {
            parser = new MessageVPNStatsSEMPParser(routerDn, this);
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        // The reply is consumed by the parser, and the return value of sendAction is ignored.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNSummaryStats");

        return parser.getVpnStats();
    }


    /*
     * DN Generation Methods
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList)
        throws MissingAttributeValueException
    {
        // A public wrapper around the inherited createDN, building a child DN from an attribute
        // list. It throws MissingAttributeValueException when the list lacks a naming attribute.
        return createDN(parent, subordinateObjClass, attrList);
    }
    
    /**
     * Single-attribute overload of the same wrapper. It builds a child DN from one id and its
     * value, as in the RADIUS and LDAP profile lookups above.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass,
         AttributeId attrId, Object attrValue) throws MissingAttributeValueException 
    {
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
}
