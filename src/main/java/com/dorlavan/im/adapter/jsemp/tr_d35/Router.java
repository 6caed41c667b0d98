/*
 * Adapts a managed Router object onto SEMP request and reply documents. Every read, write and
 * action here builds an RpcDocument with IM_SEMPProtocolTRAdapterd35.newDocument(), sends it
 * through the inherited m_protocolAdapter, and maps the reply into AttributeList or
 * ManagedObjectDetails values. The static Meta, built once by InitializeMeta, declares the
 * router's subordinate object mappings, its attributes with their defaults, and the actions that
 * performAction accepts. getObject issues a series of show requests, skipping those whose
 * attributes the request filter excludes. performRequest applies replaced attributes before
 * resetting others to default; replaceRouterAttrs always ends by reopening the connection, and
 * setToDefaultRouterAttrs does so only when a connection setting is reset. Retrieval actions
 * either read the reply directly or hand it to a dedicated parser, and several of them update a
 * caller-supplied paging filter so the next call continues from where this one stopped.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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
import sempSchemaTrD35.RpcDocument;
import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.List;
import java.util.Set;
import com.dorlavan.im.attribute.impl.AlarmR1;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.router.EthTerminationPoint;
import com.dorlavan.im.objects.router.LagTerminationPoint;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.Calendar;
import java.util.HashSet;
import sempSchemaTrD35.RedundancyInfoType;
import sempSchemaTrD35.RedundancyMismatchInfoType;
import sempSchemaTrD35.RpcReplyDocument;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.channel.TransportChannelException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import sempSchemaTrD35.MONTHNAMEPARAM;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.attribute.ClientPagingFilter;
import com.dorlavan.im.attribute.impl.ClientMsgDiscardsSummary;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import sempSchemaTrD35.VIRTUALROUTERINDEXPARAM;
import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import java.util.LinkedHashMap;
import com.dorlavan.im.attribute.RestConsumerPagingFilter;
import com.dorlavan.im.attribute.VpnBridgePagingFilter;
import sempSchemaTrD35.LdapProfileType;
import sempSchemaTrD35.RadiusProfileType;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.RestDeliveryPointQueueBindingPagingFilter;
import com.dorlavan.im.attribute.impl.RestConsumerSummaryStats;
import com.dorlavan.im.attribute.impl.RestDeliveryPointSummaryStats;
import com.dorlavan.im.attribute.impl.RestErrorResponseLogData;
import com.dorlavan.im.attribute.impl.RestQueueBindingSummaryStats;
import java.util.LinkedList;

/** Class Router *******************************************************
 *
 * This a Router implementation backed by JSEMP.
 *
 **********************************************************************
 */
public class Router extends JSEMPObject implements
							com.dorlavan.im.objects.router.Router {

	/**
	 * Protected label constants naming the primary and backup virtual routers, available to
	 * subclasses in this package hierarchy.
	 */
	protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
	protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";

	/** JSEMP does not have a list of attributes map for displaying client sorted stats. 
	 * This map defines the mapping between attribute name and JSEMP element name. 
	 */
	protected static final HashMap<String, String>	ClientSortedStatsAttributeIdMap =
		new HashMap<String, String>();
	static {
		// Keys are the IM attribute names returned by AttributeId.getAttributeName(), and values
		// are the SEMP element names the router expects. getClientSortedStats looks up each
		// requested statistic here and silently drops any attribute that has no entry, so a
		// statistic must be added to this map before it can be shown or sorted by. The map holds
		// sixteen entries.
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsSent.getAttributeName(),
				"total-client-messages-sent");
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsRecvd.getAttributeName(),
				"total-client-messages-received");
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesSent.getAttributeName(),
				"total-client-bytes-sent");
		ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesRecvd.getAttributeName(),
				"total-client-bytes-received");		
		ClientSortedStatsAttributeIdMap.put(AttributeId.egDscrdTotal.getAttributeName(),
				"total-egress-discards");		
		// Each entry pairs one attribute name with exactly one SEMP element name; two attributes
		// must never map to the same key, because a second put for the same name would overwrite
		// the first.
		ClientSortedStatsAttributeIdMap.put(AttributeId.roundTripTimeSmoothUs.getAttributeName(),
				"round-trip-time-smooth-us");		
		ClientSortedStatsAttributeIdMap.put(AttributeId.qHighWaterMarkWork.getAttributeName(),
				"high-water-mark-work");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currIngressRatePerSec.getAttributeName(),
				"current-ingress-message-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currEgressRatePerSec.getAttributeName(),
				"current-egress-message-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgIngressRatePerMin.getAttributeName(),
				"average-ingress-message-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgEgressRatePerMin.getAttributeName(),
				"average-egress-message-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currIngressByteRatePerSec.getAttributeName(),
				"current-ingress-byte-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.currEgressByteRatePerSec.getAttributeName(),
				"current-egress-byte-rate-per-second");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgIngressByteRatePerMin.getAttributeName(),
				"average-ingress-byte-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.avgEgressByteRatePerMin.getAttributeName(),
				"average-egress-byte-rate-per-minute");
		ClientSortedStatsAttributeIdMap.put(AttributeId.numSubscriptions.getAttributeName(),
				"num-subscriptions");		

	}

	/**
	 * Built once when the class is loaded and shared by every Router instance, since getMetadata
	 * returns this same object. It is public and not final, so assigning a new value here would
	 * change what all Routers report. setToDefaultRouterAttrs also reads connection defaults back
	 * from it.
	 */
	public static ManagedObjectMetadata	Meta = InitializeMeta();

    /**
     * Builds the router's metadata: its managed object mappings, attribute metadata and action metadata.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        // Rows are Object arrays read by position, so every new row must keep the column order
        // given in the comment below. A null in the fourth column means the row supplies no
        // parameter, and a null in the fifth means it supplies no DN generator. Several generators
        // build names from a message VPN plus the listed attributes, while others use a single
        // attribute.
        Object nbMappings[][] = {
            // mapping type, local java class, name space id, parameter, DN generator

            { "CurrentData-Router", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null },

            { "User-Router", com.dorlavan.im.objects.router.User.class, AttributeId.userId, new Integer(5), new ListDNGenerator(new AttributeId[] { AttributeId.user, AttributeId.userType }) },
            { "Session-Router", com.dorlavan.im.objects.router.Session.class, AttributeId.managementSessionId, null, new AttributeDNGenerator(AttributeId.managementSessionId) },
            { "MateRouter-Router", com.dorlavan.im.objects.router.MateRouter.class, AttributeId.mateRouterId, new Integer(1), null },
            { "Chassis-Router", com.dorlavan.im.objects.router.EquipmentHolder.class, AttributeId.equipmentHolderId, null, null },
            { "CompressionConfig-Router", com.dorlavan.im.objects.router.CompressionConfig.class, AttributeId.compressConfigId, null, null },
            { "UserClass-Router", com.dorlavan.im.objects.router.UserClass.class, AttributeId.userClassId, null, new AttributeDNGenerator(AttributeId.name) },
            { "File-Router", com.dorlavan.im.objects.router.File.class, AttributeId.fileId, null, null },
            { "NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class, AttributeId.ntpServerId, new Integer(5), new AttributeDNGenerator(AttributeId.ipAddress) },
            { "RadiusProfile-Router", com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.radiusProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
            { "LdapProfile-Router", com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.ldapProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
            { "DNSConfig-Router", com.dorlavan.im.objects.router.DNSConfig.class, AttributeId.dnsConfigId, null, null },
            { "Disk-Router", com.dorlavan.im.objects.router.Disk.class, AttributeId.diskId, null, new AttributeDNGenerator(AttributeId.diskNumber) },
            { "EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.ethTerminationPointId, null,
                new AttributeDNGenerator(AttributeId.interfaceId) },
            { "LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.lagTerminationPointId, new Integer(5),
                new AttributeDNGenerator(AttributeId.interfaceId) },
            { "ServiceConfig-Router", com.dorlavan.im.objects.router.ServiceConfig.class, AttributeId.serviceConfigId, null, new AttributeMessageVPNDNGenerator(
                false, new AttributeId[] { AttributeId.serviceName }) },
            { "ServiceProfile-Router", com.dorlavan.im.objects.router.ServiceProfile.class, AttributeId.serviceProfileId, null, null },
            { "ClientUsername-Router", com.dorlavan.im.objects.router.ClientUsername.class, AttributeId.clientUsernameId, new Integer(5),
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
            { "Client-Router", com.dorlavan.im.objects.router.Client.class, AttributeId.trClientId, null,
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
            { "ClientProfile-Router", com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.clientProfileId, new Integer(5),
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
            { "MessageVPN-Router", com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpnId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
            { "VRF-Router", com.dorlavan.im.objects.router.VRF.class, AttributeId.vrfId, null, new AttributeDNGenerator(AttributeId.name) },
            { "DistributedCache-Router", com.dorlavan.im.objects.router.DistributedCache.class, AttributeId.distributedCacheId, new Integer(5),
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
            { "ACLProfile-Router", com.dorlavan.im.objects.router.ACLProfile.class, AttributeId.aclProfileId, new Integer(5),
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
            { "JNDIObjectSchema-Router", com.dorlavan.im.objects.router.JNDIObjectSchema.class, AttributeId.jndiObjectSchemaId, null,
                new AttributeDNGenerator(AttributeId.name) },
            { "JNDIStore-Router", com.dorlavan.im.objects.router.JNDIStore.class, AttributeId.jndiStoreId, null, new MessageVPNDNGenerator() },
            { "MessageSpool-Router", com.dorlavan.im.objects.router.MessageSpool.class, AttributeId.messageSpoolId, null, null },
            { "Queue-Router", com.dorlavan.im.objects.router.Queue.class, AttributeId.queueId, new Integer(5),
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
            { "TopicEndpoint-Router", com.dorlavan.im.objects.router.TopicEndpoint.class, AttributeId.topicEndpointId, new Integer(5),
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
            { "CSPFConfig-Router", com.dorlavan.im.objects.router.CSPFConfig.class, AttributeId.cspfConfigId, null, null },
            { "MemoryConfig-Router", com.dorlavan.im.objects.router.MemoryConfig.class, AttributeId.memoryConfigId, null, null },
            { "MessageVPNBridgeProfile-Router", com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class, AttributeId.vpnBridgeProfileId, null, null },
            { "MessageVPNBridge-Router", com.dorlavan.im.objects.router.MessageVPNBridge.class, AttributeId.vpnBridgeId, new Integer(5), new MsgVpnBridgeDNGenerator() },
            { "SequencedTopic-Router", com.dorlavan.im.objects.router.SequencedTopic.class, AttributeId.sequencedTopicId, new Integer(5),
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic }) },
            { "ShellUser-Router", com.dorlavan.im.objects.router.ShellUser.class, AttributeId.shellUserId, null, new AttributeDNGenerator(AttributeId.name) },
            { "EventLogging-Router", com.dorlavan.im.objects.router.EventLogging.class, AttributeId.eventLoggingId, null, null },
            { "ReplicationProfile-Router", com.dorlavan.im.objects.router.ReplicationProfile.class, AttributeId.replicationProfileId, null, null },
            { "MessageVPNReplication-Router", com.dorlavan.im.objects.router.MessageVPNReplication.class, AttributeId.vpnReplicationId, null,
                new MessageVPNDNGenerator() },
            { "ReplicatedTopic-Router", com.dorlavan.im.objects.router.ReplicatedTopic.class, AttributeId.replicatedTopicId, new Integer(5),
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic }) },
            { "NoSubscriptionMatchLog-Router", com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class, AttributeId.noSubscriptionMatchLogId, null,
                new NoSubscriptionMatchLogDNGenerator() },
            { "ACLClientConnectLog-Router", com.dorlavan.im.objects.router.ACLClientConnectLog.class, AttributeId.aclClientConnectLogId, null,
                new ACLClientConnectLogDNGenerator() },
            { "ACLSubscribeTopicLog-Router", com.dorlavan.im.objects.router.ACLSubscribeTopicLog.class, AttributeId.aclSubscribeTopicLogId, null,
                new ACLTopicLogDNGenerator() },
            { "ACLPublishTopicLog-Router", com.dorlavan.im.objects.router.ACLPublishTopicLog.class, AttributeId.aclPublishTopicLogId, null,
                new ACLTopicLogDNGenerator() },
            { "LoggingConfig-Router", com.dorlavan.im.objects.router.LoggingConfig.class, AttributeId.loggingConfigId, null, null },
            { "ConfigSync-Router", com.dorlavan.im.objects.router.ConfigSync.class, AttributeId.configSyncId, null, null },
            { "ConfigSyncDbEntry-Router", com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, AttributeId.configSyncDbEntryId, null,
                new ConfigSyncDbEntryDNGenerator() },
            { "SSLConfig-Router", com.dorlavan.im.objects.router.SSLConfig.class, AttributeId.sslConfigId, null, null },
            { "SSLCertificateFile-Router", com.dorlavan.im.objects.router.SSLCertificateFile.class, AttributeId.sslCertificateFileId, null,
                new AttributeDNGenerator(AttributeId.fileName) },
            { "EnvironmentInfo-Router", com.dorlavan.im.objects.router.EnvironmentInfo.class, AttributeId.environmentInfoId, null, null },
            { "BackupConfig-Router", com.dorlavan.im.objects.router.BackupConfig.class, AttributeId.backupConfigId, null, null },
            { "CurrentUser-Router", com.dorlavan.im.objects.router.CurrentUser.class, AttributeId.currentUserId, null, null },
            { "KerberosKeytabFile-Router", com.dorlavan.im.objects.router.KerberosKeytabFile.class, AttributeId.kerberosKeytabFileId, null,
                new AttributeDNGenerator(AttributeId.fileName) },
            { "KerberosKeytab-Router", com.dorlavan.im.objects.router.KerberosKeytab.class, AttributeId.kerberosKeytabId, null,
                new AttributeDNGenerator(AttributeId.kerberosKeytabIndex) },
            { "XATransaction-Router", com.dorlavan.im.objects.router.XATransaction.class, AttributeId.xaTransactionId, null, new AttributeMessageVPNDNGenerator(
                new AttributeId[] { AttributeId.xid }) },
            { "RestProfile-Router", com.dorlavan.im.objects.router.RestProfile.class, AttributeId.restProfileId, null, null },
            { "RestConsumerProfile-Router", com.dorlavan.im.objects.router.RestConsumerProfile.class, AttributeId.restConsumerProfileId, null, null },
            { "RestDeliveryPoint-Router", com.dorlavan.im.objects.router.RestDeliveryPoint.class, AttributeId.rdpId, new Integer(5),
                new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
            { "TopicRoutingBlade-Router", com.dorlavan.im.objects.router.TopicRoutingBlade.class, AttributeId.topicRoutingBladeId, null, null }

        };

        // The metadata is filled in a fixed order: first the name binding table, then the
        // attribute metadata, then the action metadata.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // The table is registered against the Router interface class, not against this
        // implementation class.
        meta.add(com.dorlavan.im.objects.router.Router.class, nbMappings);

        // The numeric second argument to newAttributeMetadata is passed exactly as given. The same
        // values recur across related attributes below, so a new attribute can take its value from
        // a similar existing one.
        meta.add(newAttributeMetadata(AttributeId.routerId, 0));

        meta.add(newAttributeMetadata(AttributeId.alarmsR1, 258));

        // A throwaway document is built only to reach the XMLBeans schema type of the hostname
        // name element. The single space makes the element exist so that xgetName() has something
        // to return. The document is never sent; only its schema type is kept and passed to the
        // hostname metadata.
        RpcDocument jsempDoc = IM_SEMPProtocolTRAdapterd35.newDocument();
        jsempDoc.addNewRpc().addNewHostname().setName(" ");
        SchemaType stringSchemaType = jsempDoc.getRpc().getHostname().xgetName().schemaType();
        meta.add(newAttributeMetadata(AttributeId.hostname, 38,
                stringSchemaType));

        // deferHostnameChange defaults to false and is tied by addDependency to a REPLACE of
        // hostname. replaceRouterAttrs only honours it when hostname is present in the same
        // replace list.
        AttributeMetadata attMeta = newAttributeMetadata(AttributeId.deferHostnameChange, 4,
                new Boolean(false));
        attMeta.addDependency(ModifyOperator.REPLACE, AttributeId.hostname);
        meta.add(attMeta);

        // This is the set-to-default counterpart of the flag above. setToDefaultRouterAttrs reads
        // it from the replace list when hostname is reset, and it carries no dependency.
        attMeta = newAttributeMetadata(AttributeId.deferHostnameSetToDefaultChange, 4,
                new Boolean(false));
        meta.add(attMeta);

        // getObject fills this attribute from the deferred hostname field of the show hostname
        // reply.
        meta.add(newAttributeMetadata(AttributeId.deferredHostname, 2));

        // A second throwaway document yields the router-name schema type, obtained the same way as
        // for hostname.
        jsempDoc = IM_SEMPProtocolTRAdapterd35.newDocument();
        jsempDoc.addNewRpc().addNewRouterName().setName(" ");
        SchemaType routerNameSchemaType = jsempDoc.getRpc().getRouterName().xgetName().schemaType();
        meta.add(newAttributeMetadata(AttributeId.routerName,
                38, routerNameSchemaType));

        meta.add(newAttributeMetadata(AttributeId.mirrorHostname, 2));

        // deferRouterNameChange works like deferHostnameChange, but is tied to a REPLACE of
        // routerName.
        attMeta = newAttributeMetadata(AttributeId.deferRouterNameChange, 4, new Boolean(
            false));
        attMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
        meta.add(attMeta);

        // The set-to-default counterpart for routerName, read by setToDefaultRouterAttrs; it has
        // no dependency.
        attMeta = newAttributeMetadata(AttributeId.deferRouterNameSetToDefaultChange, 4,
                new Boolean(false));
        meta.add(attMeta);

        meta.add(newAttributeMetadata(AttributeId.deferredRouterName, 2));

        meta.add(newAttributeMetadata(AttributeId.deferredMirrorHostname, 2));

        // timezoneOffset is reported by getObject as the string the clock reply gives. setClock
        // ignores it and uses timezoneLabel instead.
        attMeta = newAttributeMetadata(AttributeId.timezoneOffset, 2);
        meta.add(attMeta);

        attMeta = newAttributeMetadata(AttributeId.timezoneLabel, 6);
        meta.add(attMeta);

        // date holds a java.util.Date. getObject reads it from the clock reply, and the setClock
        // action reads it from its parameters.
        attMeta = newAttributeMetadata(AttributeId.date, 2);
        meta.add(attMeta);

        meta.add(newAttributeMetadata(AttributeId.uptime, 2));

        meta.add(newAttributeMetadata(AttributeId.version, 2));

        // The default is TRUE. getObject reads the real value from the authentication reply unless
        // the filter excludes this attribute.
        meta.add(newAttributeMetadata(AttributeId.replaceDupClientConnection, 262, Boolean.TRUE));
        meta.add(newAttributeMetadata(AttributeId.platform, 258));

        meta.add(newAttributeMetadata(AttributeId.powerRedundancyStatus, 258));

        meta.add(newAttributeMetadata(AttributeId.operationPowerSupplies, 258));

        meta.add(newAttributeMetadata(AttributeId.systemType, 258));

        meta.add(newAttributeMetadata(AttributeId.supportedBladeConfiguration, 2));

        // The value is either a DistinguishedName of an Eth or Lag termination point, or
        // NullAttributeValue. getObject and replaceRouterAttrs both choose the class with the same
        // "lag" substring test.
        meta.add(newAttributeMetadata(AttributeId.routingInterface, 326));

        meta.add(newAttributeMetadata(AttributeId.routingInterfaceEnabled, 2));

        meta.add(newAttributeMetadata(AttributeId.totNumConflictDestinations, 2));

        // configStatus stands for the whole redundancy group that follows. getObject fetches every
        // one of those attributes only when configStatus is not excluded.
        meta.add(newAttributeMetadata(AttributeId.configStatus, 258));
        meta.add(newAttributeMetadata(AttributeId.redundancyStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.autoRevert, 6, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.redundancyMode, 2));
        meta.add(newAttributeMetadata(AttributeId.mateRouterName, 2));
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbLinkUp, 2));
        meta.add(newAttributeMetadata(AttributeId.opStatusAdbHelloUp, 2));
        meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 2));

        // This reuses the router-name throwaway document and adds a redundancy element with a
        // sample VRID, only so that the VRID schema type can be read. The value itself is never
        // read back.
        jsempDoc.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
        SchemaType shortSchemaType = jsempDoc.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
        attMeta = newAttributeMetadata(AttributeId.vrrpVrid, 70, shortSchemaType);
        meta.add(attMeta);

        meta.add(newAttributeMetadata(AttributeId.activityStatus, 2));

        meta.add(newAttributeMetadata(AttributeId.vrrpStatus, 2));

        meta.add(newAttributeMetadata(AttributeId.routingInterfaceStatus, 2));

        meta.add(newAttributeMetadata(AttributeId.vrrpPriority, 2));

        meta.add(newAttributeMetadata(AttributeId.matePrioritySummary, 2));

        meta.add(newAttributeMetadata(AttributeId.matePriorityCspf, 2));

        meta.add(newAttributeMetadata(AttributeId.matePriorityAdbHello, 2));

        meta.add(newAttributeMetadata(AttributeId.matePriorityVrrp, 2));

        meta.add(newAttributeMetadata(AttributeId.activityStatusSummary, 2));

        meta.add(newAttributeMetadata(AttributeId.activityStatusRedundancy, 2));

        meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStConfig, 2));

        meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStMsgSpool, 2));

        meta.add(newAttributeMetadata(AttributeId.activityStatusSmrp, 2));

        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildStatus, 2));

        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildPercentage, 2));

        meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbSyncStatus, 2));

        meta.add(newAttributeMetadata(AttributeId.activityStIntPriority, 2));

        meta.add(newAttributeMetadata(AttributeId.activityStIntActivity, 2));

        meta.add(newAttributeMetadata(AttributeId.activityStIntRedundancy, 2));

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

        // getObject fills the mismatch attributes from the local side of the redundancy mismatch
        // info.
        meta.add(newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr, 2));

        meta.add(newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr, 2));

        meta.add(newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 2));

        meta.add(newAttributeMetadata(AttributeId.mismatchDiskWwn, 2));

        // getObject does not set the management connection attributes itself.
        meta.add(newAttributeMetadata(AttributeId.mgmtIPAddress, 2));

        meta.add(newAttributeMetadata(AttributeId.mgmtPort, 2));

        meta.add(newAttributeMetadata(AttributeId.mgmtPassword, 6));

        meta.add(newAttributeMetadata(AttributeId.mgmtUsername, 6));

        // The defaults for the connection settings are read from HTTPChannelProperties once, when
        // Meta is built. setToDefaultRouterAttrs later restores exactly these captured values.
        HTTPChannelProperties httpChannelProperties = new HTTPChannelProperties();

        meta.add(newAttributeMetadata(AttributeId.connectionTimeout, 38,
            httpChannelProperties.getIntegerProperty("connectTimeoutInMillis")));

        meta.add(newAttributeMetadata(AttributeId.readTimeout, 38,
            httpChannelProperties.getIntegerProperty("readTimeoutInMillis")));

        meta.add(newAttributeMetadata(AttributeId.connectionRetries, 38,
            httpChannelProperties.getIntegerProperty("reconnectRetries")));

        meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval, 38,
            httpChannelProperties.getIntegerProperty("reconnectRetryWaitInMillis")));
        
        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 38,
            httpChannelProperties.getIntegerProperty("keepAliveIntervalInMillis")));

        // These three attributes default to NullAttributeValue rather than to a concrete value.
        meta.add(newAttributeMetadata(AttributeId.secureSessionProperties, 70, NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localHost, 70, NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localNetworkInterface, 70, NullAttributeValue.onlyInstance));

        // setClock reads date without checking for its presence and reads timezoneLabel only when
        // it is present. The ids registered here must match the ids it reads.
        ActionMetadata actMeta = new ActionMetadata("setClock");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.date, true));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.timezoneLabel, false));
        meta.add(actMeta);

        // retrieveSupportedTimeZones begins with a lowercase letter, unlike most retrieval
        // actions, and performAction compares names case-sensitively.
        actMeta = new ActionMetadata("retrieveSupportedTimeZones");
        meta.add(actMeta);

        actMeta = new ActionMetadata("shutdownRedundancy");
        meta.add(actMeta);

        actMeta = new ActionMetadata("noShutdownRedundancy");
        meta.add(actMeta);

        actMeta = new ActionMetadata("releaseActivity");
        meta.add(actMeta);

        actMeta = new ActionMetadata("noReleaseActivity");
        meta.add(actMeta);

        actMeta = new ActionMetadata("revertActivity");
        meta.add(actMeta);

        actMeta = new ActionMetadata("clearDataplaneStats");
        meta.add(actMeta);

        actMeta = new ActionMetadata("clearCSPFNeighborStats");
        meta.add(actMeta);

        // backup accepts readTimeout. backup() uses it to reopen the channel for this one call and
        // restores the saved channel properties afterwards.
        actMeta = new ActionMetadata("backup");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false, false));
        meta.add(actMeta);

        // configFile selects which configuration reload uses. reload() treats NullAttributeValue,
        // a String value and an absent attribute as three distinct cases.
        actMeta = new ActionMetadata("reload");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.configFile, false, true));
        meta.add(actMeta);

        // GetProtocolMsgCount and ResetProtocolMsgCount are answered locally from
        // m_protocolAdapter, without sending any SEMP request.
        actMeta = new ActionMetadata("GetProtocolMsgCount");
        meta.add(actMeta);

        actMeta = new ActionMetadata("ResetProtocolMsgCount");
        meta.add(actMeta);

        // The cache retrieval helpers treat every parameter as optional. An absent name becomes
        // the wildcard "*", and the other filters are added only when given.
        actMeta = new ActionMetadata("RetrieveCacheClusters");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveCacheInstances");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveCacheInstanceRemoteInfos");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actMeta);

        // RetrieveClients filters by name, type, client username and message VPN. The type accepts
        // backup, internal or primary, compared without regard to case.
        actMeta = new ActionMetadata("RetrieveClients");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        meta.add(actMeta);

        // getClientSortedStats reads statsToShow and statsToSortBy as Sets of AttributeId,
        // clearHighWaterMarks as a Boolean, and numElements as an Integer.
        actMeta = new ActionMetadata("RetrieveClientSortedStats");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToShow, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToSortBy, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clearHighWaterMarks, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.numElements, false, false));
        meta.add(actMeta);

        // The JMS retrievals accept either a NameMsgVpnPagingFilter or the plain name and
        // msgVpnName parameters. When the filter is present, the plain ones are not read.
        actMeta = new ActionMetadata("RetrieveJMSConnectionFactories");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveJMSTopics");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveJMSQueues");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
        meta.add(actMeta);

        // profileName narrows the SEMP request itself. index is applied afterwards, server by
        // server, to the reply.
        actMeta = new ActionMetadata("RetrieveRadiusServers");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveLdapServers");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveMemorySlotInfos");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
        meta.add(actMeta);

        // The remote VPN and bridge stats retrievals accept either a VpnBridgePagingFilter or the
        // plain bridgeName, redundancyType and localMsgVpnName parameters.
        actMeta = new ActionMetadata("RetrieveRemoteVPNs");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveMessageVPNBridgeSummaryStats");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.bridgeName, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.redundancyType, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveMessageVPNSummaryStats");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("shutdownRouting");
        meta.add(actMeta);

        actMeta = new ActionMetadata("noShutdownRouting");
        meta.add(actMeta);

        // The action name includes the ActionName suffix, and performAction must compare against
        // exactly this string.
        actMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
        meta.add(actMeta);

        // daysOfHistory is written into the request. readTimeout, when present, makes
        // gatherDiagnostics reopen the channel for the duration of the call.
        actMeta = new ActionMetadata("gatherDiagnostics");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.daysOfHistory, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false));
        meta.add(actMeta);

        // changeCurrentUserPassword reads both user and password unconditionally, so both must be
        // supplied.
        actMeta = new ActionMetadata("changeCurrentUserPassword");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.user, true));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.password, true));
        meta.add(actMeta);

        // addKerberosKey needs fileName and may take an index. deleteKerberosKeytab needs an
        // index.
        actMeta = new ActionMetadata("addKerberosKey");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.fileName, true));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("deleteKerberosKeytab");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, true));
        meta.add(actMeta);

        actMeta = new ActionMetadata("GetSupportedCipherSuite");
        meta.add(actMeta);

        actMeta = new ActionMetadata("GetDefaultCipherSuite");
        meta.add(actMeta);

        // REST messaging actions
        meta.add(new ActionMetadata("clearLogsRestErrorResponses"));

        // RetrieveRestConsumer accepts either a RestConsumerPagingFilter or the plain VPN,
        // delivery point and consumer name parameters.
        actMeta = new ActionMetadata("RetrieveRestConsumer");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restConsumerPagingFilter, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actMeta);

        meta.add(new ActionMetadata("GetLogRestErrorResponse"));

        // The three REST summary-stat actions take only msgVpnName. An absent or empty name
        // becomes the wildcard "*".
        actMeta = new ActionMetadata("RetrieveRestDeliveryPointSummaryStats");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveRestConsumerSummaryStats");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actMeta);

        actMeta = new ActionMetadata("RetrieveRestQueueBindingSummaryStats");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        meta.add(actMeta);

        // RetrieveRestQueueBinding mirrors RetrieveRestConsumer, but takes a queue binding paging
        // filter.
        actMeta = new ActionMetadata("RetrieveRestQueueBinding");
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointQueueBindingPagingFilter, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
        actMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actMeta);

        // The returned object becomes the static Meta.
        return meta;
    }

  /**
   * The adapter passed here is kept by the superclass. Every method in this class sends its SEMP
   * traffic through it as m_protocolAdapter.
   */
  public Router (IM_SEMPProtocolAdapter protocolAdapter) {
    super(protocolAdapter);
  }

  /**
   * Returns the shared static Meta, which is the same instance for every Router.
   */
  public ManagedObjectMetadata getMetadata () {
    return Meta;
  }

  //--------------------------- Setting router attributes -------------------------------

  public void performRequest (IMSetRequest request, NameBinding nb)
  throws IMException {
    // Replacements are applied before resets to default. The replace list is also handed to the
    // reset step, because the deferHostnameSetToDefaultChange and
    // deferRouterNameSetToDefaultChange flags travel in it.
    AttributeList attrs = request.getModificationList().getReplaceAttributes();
    replaceRouterAttrs(request.getManagedObjectInstance(), attrs);
    Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
    setToDefaultRouterAttrs(request.getManagedObjectInstance(), attrIds, attrs);
  }

 //--------------------------- Performing actions -------------------------------

  public Object performAction (IMAction action, NameBinding nb)
          throws IMException {
    // Dispatch compares the exact, case-sensitive action name with equals, so each branch must
    // match the string registered in InitializeMeta. Branches that only send a command fall
    // through to the final return null, while retrieval branches return the helper's result
    // directly.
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
      // Returns the adapter's message counter, boxed in an Integer; no request is sent.
      return new Integer(m_protocolAdapter.getMsgCount());
    } else if (action.getName().equals("ResetProtocolMsgCount")) {
      m_protocolAdapter.resetMsgCount();
    } else if (action.getName().equals("clearNoSubscriptionMatchLogsActionName")){
      clearNoSubscriptionMatchLog();
    } else if (action.getName().equals("gatherDiagnostics")){
  		// Returns the comment text of the gather-diagnostics reply.
  		return gatherDiagnostics(action.getParameterList());
	} else if (action.getName().equals("changeCurrentUserPassword")){
	  	changeCurrentUserPassword(action.getParameterList());
	} else if (action.getName().equals("addKerberosKey")){
	  	addKerberosKey(action.getParameterList());
	} else if (action.getName().equals("deleteKerberosKeytab")){
	  	deleteKerberosKeytab(action.getParameterList());
    } else if (action.getName().equals("RetrieveCacheClusters")) {
      // Every retrieval helper receives the action's managed object instance, which is the router
      // DN, as the parent of the DNs it builds.
      return getCacheClusters(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveCacheInstances")) {
      return getCacheInstances(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveCacheInstanceRemoteInfos")) {
      return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveClients")) {
      return getClients(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveClientSortedStats")) {
      return getClientSortedStats(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveJMSConnectionFactories")) {
      return getJMSConnectionFactories(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveJMSTopics")) {
      return getJMSTopics(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveJMSQueues")) {
      return getJMSQueues(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveRadiusServers")) {
      return getRadiusServers(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveLdapServers")) {
      return getLdapServers(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveMemorySlotInfos")) {
      return getMemorySlotInfos(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveCircuitPackSummaryInfos")) {
      return getCircuitPackSummaryInfos(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveRemoteVPNs")) {
      return getRemoteMessageVpns(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveMessageVPNBridgeSummaryStats")) {
      return getMessageVpnBridgeStats(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveMessageVPNSummaryStats")) {
      return getMessageVpnStats(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("retrieveSupportedTimeZones")) {
          return getSupportedTimeZones(action.getManagedObjectInstance(), action.getParameterList());           
    } else if (action.getName().equals("GetSupportedCipherSuite")) {
          return getSupportedCipherSuite(action.getManagedObjectInstance(), action.getParameterList()); 
    } else if (action.getName().equals("GetDefaultCipherSuite")) {
          return getDefaultCipherSuite(action.getManagedObjectInstance(), action.getParameterList()); 
    } else if (action.getName().equals("clearLogsRestErrorResponses")) {
          // This action is built inline. It sends a clear log rest errors command and then reaches
          // the return null like the other command actions.
          RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
          doc.addNewRpc().addNewClear().addNewLog().addNewRest().addNewErrors();
          m_protocolAdapter.sendAction(new SEMPProtocolRequest (doc), action.getName());
    } else if (action.getName().equals("RetrieveRestConsumer")) {
          return getRestConsumer(action.getManagedObjectInstance(), action.getParameterList()); 
    } else if (action.getName().equals("RetrieveRestQueueBinding")) {
          return getRestQueueBinding(action.getManagedObjectInstance(), action.getParameterList()); 
    } else if (action.getName().equals("GetLogRestErrorResponse")) {
          return getLogRestErrorResponse(action.getManagedObjectInstance(), action.getParameterList()); 
    } else if (action.getName().equals("RetrieveRestDeliveryPointSummaryStats")) {
          return getRestDeliveryPointSummaryStats(action.getManagedObjectInstance(), action.getParameterList()); 
    } else if (action.getName().equals("RetrieveRestConsumerSummaryStats")) {
          return getRestConsumerSummaryStats(action.getManagedObjectInstance(), action.getParameterList()); 
    } else if (action.getName().equals("RetrieveRestQueueBindingSummaryStats")) {
          return getRestQueueBindingSummaryStats(action.getManagedObjectInstance(), action.getParameterList()); 
    } else {
      // Unknown names raise UnsupportedOperationException. It is unchecked, so it is not covered
      // by the declared IMException.
      throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
    }

    return null;
  }

 
  //----------------- full system object support ------------------------------------

  protected void getObjectSummaries (IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
    throws IMException 
  {
  }
	/**
	 * Builds one ManagedObjectDetails for the router from up to nine show requests. Version,
	 * clock, hostname and router-name are always sent. Authentication, hardware, routing,
	 * redundancy detail and alarm are sent only when the filter leaves their attributes in.
	 * Excluded attributes still appear in the list, each holding NullAttributeValue.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void getObject(IMGetRequest reqGet, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		AttributeList al = new AttributeList();

		// we have to first get the currently activated version
		RpcDocument rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
		rpcDocument.addNewRpc().addNewShow().addNewVersion();
		SEMPProtocolRequest req = new SEMPProtocolRequest(rpcDocument);
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(req);

		// The reply is cast to RpcReplyDocument, and each field below is reached by walking the
		// same path from the response again.
		String currentLoad = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
		al.add(AttributeId.version, currentLoad);

		// then the uptime, converted to seconds
		int days = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getDays();
		int hours = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getHours();
		int mins = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getMins();
		int secs = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getSecs();
		// The reply's days, hours, minutes and seconds are converted to seconds. For example, 1
		// day 2 h 3 min 4 s gives 4 + 180 + 7200 + 86400 = 93784. The int sum exceeds the int
		// range after about 24855 days.
		int uptimeSecs = secs + ((mins) * 60) + ((hours) * 60 * 60) + ((days) * 60 * 60 * 24);
		al.add(AttributeId.uptime, new Integer(uptimeSecs));

		// then Timezone
		rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
		rpcDocument.addNewRpc().addNewShow().addNewClock();
		req = new SEMPProtocolRequest(rpcDocument);
		response = m_protocolAdapter.sendGet(req);

		// One clock request supplies timezoneLabel, timezoneOffset and date.
		String tzString = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezone();
		al.add(AttributeId.timezoneLabel, tzString);

		String tzOffset = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
		al.add(AttributeId.timezoneOffset, tzOffset);

		// then date
		Calendar time = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTime();
		// Calendar.getTime() yields a java.util.Date, the same type setClock expects for date.
		al.add(AttributeId.date, time.getTime());

		RpcReplyDocument reply = null;

		// then hostname
		rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
		rpcDocument.addNewRpc().addNewShow().addNewHostname();
		req = new SEMPProtocolRequest(rpcDocument);
		response = m_protocolAdapter.sendGet(req);
		reply = (RpcReplyDocument)response.getDocument();

		String hostname = reply.getRpcReply().getRpc().getShow().getHostname().getHostname();
		al.add(AttributeId.hostname, hostname);
		// The deferred hostname comes from the same show hostname reply as the current hostname.
		al.add(AttributeId.deferredHostname, reply.getRpcReply().getRpc().getShow().getHostname().getDeferredHostname());

		// then router-name
		rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
		rpcDocument.addNewRpc().addNewShow().addNewRouterName();
		req = new SEMPProtocolRequest(rpcDocument);
		response = m_protocolAdapter.sendGet(req);
		reply = (RpcReplyDocument)response.getDocument();

		String routerName = reply.getRpcReply().getRpc().getShow().getRouterName().getRouterName();
		al.add(AttributeId.routerName, routerName);

		al.add(AttributeId.deferredRouterName,
				reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredRouterName());

		// mirrorHostname and deferredMirrorHostname come from the router-name reply, along with
		// routerName and deferredRouterName.
		boolean mirrorHostname = reply.getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
		al.add(AttributeId.mirrorHostname,
				mirrorHostname);

		al.add(AttributeId.deferredMirrorHostname,
				reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredMirroringHostname());

		// then Replace Dup Client Connection
		if (isExcluded(reqGet.getFilter(), AttributeId.replaceDupClientConnection))
		{
			// When this attribute is excluded, the authentication request is skipped entirely and
			// the attribute holds NullAttributeValue.
			al
					.add(
							AttributeId.replaceDupClientConnection,
							NullAttributeValue.onlyInstance);
		} else
		{
			rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
			rpcDocument.addNewRpc().addNewShow().addNewAuthentication();
			req = new SEMPProtocolRequest(rpcDocument);
			response = m_protocolAdapter.sendGet(req);

			boolean replaceDupClientConn = ((RpcReplyDocument)
					response.getDocument()).getRpcReply().getRpc().getShow().getAuthentication().
					getAuthentications().getReplaceDuplicateClientConnections();

			al.add(AttributeId.replaceDupClientConnection,replaceDupClientConn);
		}

		// All five hardware attributes first get NullAttributeValue. A fetched value is added
		// later only for those that are not excluded, so an excluded attribute is left with just
		// the placeholder.
		al.add(AttributeId.platform,NullAttributeValue.onlyInstance);
		al.add(AttributeId.powerRedundancyStatus,NullAttributeValue.onlyInstance);
		al.add(AttributeId.operationPowerSupplies,NullAttributeValue.onlyInstance);
		al.add(AttributeId.systemType,NullAttributeValue.onlyInstance);
		al.add(AttributeId.supportedBladeConfiguration,NullAttributeValue.onlyInstance);

		boolean excludePlatform = isExcluded(reqGet.getFilter(), AttributeId.platform);
		boolean excludePowerRedundancy = isExcluded(reqGet.getFilter(), AttributeId.powerRedundancyStatus);
		boolean excludePowerSupplies = isExcluded(reqGet.getFilter(), AttributeId.operationPowerSupplies);
		boolean excludeSystemType = isExcluded(reqGet.getFilter(), AttributeId.systemType);

		// The request is skipped only when platform, powerRedundancyStatus, operationPowerSupplies
		// and systemType are all excluded; excluding platform alone still sends it.
		// supportedBladeConfiguration plays no part in this test.
		if (!(excludePlatform && excludePowerRedundancy && excludeSystemType && excludePowerSupplies))
        {
		    // hardware SEMP call only if any of these attributes is NOT excluded.
            rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
            rpcDocument.addNewRpc().addNewShow().addNewHardware();
            req = new SEMPProtocolRequest(rpcDocument);
            response = m_protocolAdapter.sendGet(req);

            RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType =
                ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getHardware();

            if (!excludePlatform)
            {
                al.add(AttributeId.platform,hardwareType.getPlatform());
            }
            if (!excludePowerRedundancy)
           {
                // The power redundancy config and the operational power supplies are both read
                // from the reply's power redundancy element.
                al.add(AttributeId.powerRedundancyStatus,hardwareType.getPowerRedundancy().getPowerRedundancyConfig());
            }
            if (!excludePowerSupplies)
            {
                al.add(AttributeId.operationPowerSupplies,hardwareType.getPowerRedundancy().getOperationalPowerSupplies());
            }
            if (!excludeSystemType)
            {
                // supportedBladeConfiguration has no exclusion check of its own. It is read only
                // inside the systemType branch, and only when the reply sets it.
                al.add(AttributeId.systemType, hardwareType.getSystemType());

                // supportedBladeConfiguration
                if (hardwareType.isSetSupportedBladeConfiguration())
                {
                    al.add(AttributeId.supportedBladeConfiguration, hardwareType.getSupportedBladeConfiguration());
                }

           }
        }

		// Excluding routingInterface also leaves routingInterfaceEnabled and
		// totNumConflictDestinations as NullAttributeValue, and the routing request is skipped.
		if (isExcluded(reqGet.getFilter(), AttributeId.routingInterface)) {
			al.add(AttributeId.routingInterface,NullAttributeValue.onlyInstance);
			al.add(AttributeId.routingInterfaceEnabled,NullAttributeValue.onlyInstance);
			al.add(AttributeId.totNumConflictDestinations,NullAttributeValue.onlyInstance);
		} else {
			rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
			rpcDocument.addNewRpc().addNewShow().addNewRouting();
			req = new SEMPProtocolRequest(rpcDocument);
			response = m_protocolAdapter.sendGet(req);

			RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

			String routingIfName =
				replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();

			// A null name, an empty name or "N/A" in any letter case means there is no routing
			// interface. That case is reported as NullAttributeValue instead of a DN.
			if ((routingIfName != null) &&
				(!routingIfName.equals(""))&&
				(!routingIfName.equalsIgnoreCase("N/A"))) {

				DistinguishedName routingIfDn = null;

                // The interface type is taken from its name: names containing "lag"
                // are LAG termination points, all others Ethernet termination points.
                if (routingIfName.contains("lag")) {
                    // The test is case-sensitive and matches "lag" anywhere in the name.
                    // replaceRouterAttrs uses the same test, so reads and writes agree on the
                    // termination point class.
                    routingIfDn = createDN(reqGet.getManagedObjectInstance(), LagTerminationPoint.class,
                        AttributeId.interfaceId, routingIfName);
                }
                else {
                    routingIfDn = createDN(reqGet.getManagedObjectInstance(), EthTerminationPoint.class,
                        AttributeId.interfaceId, routingIfName);
                }
				al.add(AttributeId.routingInterface,routingIfDn);
			} else {
				al.add(AttributeId.routingInterface,NullAttributeValue.onlyInstance);
			}

			al.add(AttributeId.routingInterfaceEnabled,
				(replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingEnabled()));

			// The reply's value is boxed as a Long through longValue().
			al.add(AttributeId.totNumConflictDestinations,
					new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting().getTotalNumConflictingDestinations().longValue()));
		}

		// These are placeholders for the whole redundancy group. Values are added below only for
		// fields that the redundancy detail reply sets.
		al.add(AttributeId.configStatus,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.redundancyStatus,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.autoRevert,					NullAttributeValue.onlyInstance);
		al.add(AttributeId.redundancyMode,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.mateRouterName,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.opStatusAdbLinkUp,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.opStatusAdbHelloUp,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.routingIpInterfaceName,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.vrrpVrid,					NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStatus,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.vrrpStatus,					NullAttributeValue.onlyInstance);
		al.add(AttributeId.routingInterfaceStatus,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.vrrpPriority,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.matePrioritySummary,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.matePriorityCspf,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.matePriorityAdbHello,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.matePriorityVrrp,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStatusSummary,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStatusRedundancy,	NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStRedundancyStConfig,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStRedundancyStMsgSpool,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStatusSmrp,					NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStSmrpDbBuildStatus,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStSmrpDbBuildPercentage,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStSmrpDbSyncStatus,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStIntPriority,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStIntActivity,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.activityStIntRedundancy,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusSummary,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusConfig,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusCvridConfigReady,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusDiskContent,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStDiskKeyPrimary,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStDiskKeyBackup,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusDiskReady,				NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusFlashReady,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusPowerReady,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusAdmCardReady,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusAdmContentReady,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStLocalContentsKey,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStMateContentsKey,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStRouterSchemaMatch,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusAdmDatapathReady,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.msgSpoolStatusIntRedundancy,			NullAttributeValue.onlyInstance);
		al.add(AttributeId.mismatchPrimaryCsmpVridIpAddr,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.mismatchBackupCsmpVridIpAddr,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr,		NullAttributeValue.onlyInstance);
		al.add(AttributeId.mismatchDiskWwn,						NullAttributeValue.onlyInstance);

		// A single show redundancy detail request fills the whole group.
		if (!isExcluded(reqGet.getFilter(), AttributeId.configStatus)) {
			rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
			rpcDocument.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
			req = new SEMPProtocolRequest(rpcDocument);
			response = m_protocolAdapter.sendGet(req);

			RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
			RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = replyDocument.getRpcReply().getRpc().getShow().getRedundancy();
			// Each optional element is tested with its isSet method before it is read. Elements
			// the reply leaves out are left with only their placeholder.
			if(info.isSetConfigStatus())
				al.add(AttributeId.configStatus,info.getConfigStatus());
			if(info.isSetRedundancyStatus())
				al.add(AttributeId.redundancyStatus,info.getRedundancyStatus());
			if(info.isSetAutoRevert())
				al.add(AttributeId.autoRevert,info.getAutoRevert());
			if(info.isSetRedundancyMode())
				al.add(AttributeId.redundancyMode,info.getRedundancyMode());
			if(info.isSetMateRouterName())
				al.add(AttributeId.mateRouterName,info.getMateRouterName());

			// Both operational status flags are read together when the oper-status element is set.
			if(info.isSetOperStatus()){
				al.add(AttributeId.opStatusAdbLinkUp,info.getOperStatus().getAdbLinkUp());
				al.add(AttributeId.opStatusAdbHelloUp,info.getOperStatus().getAdbHelloUp());
			}

			if(info.isSetVirtualRouters()){
				// Only getPrimary() is read from the virtual routers element.
				RedundancyInfoType redundancyInfo = info.getVirtualRouters().getPrimary();
				al.add(AttributeId.routingIpInterfaceName,redundancyInfo.getConfig().getRoutingInterface());
				int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
				// A VRID of 0 or less counts as unset, so no value is added beyond the
				// placeholder.
				if(vrrpVrid > 0)
					al.add(AttributeId.vrrpVrid,new Integer(vrrpVrid));
				// The activity status is read without an isSet test, unlike the vrrp, routing
				// interface and priority fields that follow.
				al.add(AttributeId.activityStatus,redundancyInfo.getStatus().getActivity());

				if(redundancyInfo.getStatus().isSetVrrp())
					al.add(AttributeId.vrrpStatus,redundancyInfo.getStatus().getVrrp());
				if(redundancyInfo.getStatus().isSetRoutingInterface())
					al.add(AttributeId.routingInterfaceStatus,redundancyInfo.getStatus().getRoutingInterface());
				if(redundancyInfo.getStatus().isSetVrrpPriority())
					al.add(AttributeId.vrrpPriority,redundancyInfo.getStatus().getVrrpPriority());

				// The detail element groups the priorities reported by the mate, the activity
				// status breakdown and the message spool status. All of them are read only when
				// detail is set.
				if(redundancyInfo.getStatus().isSetDetail()){
					al.add(AttributeId.matePrioritySummary,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
					al.add(AttributeId.matePriorityCspf,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getCspf());
					al.add(AttributeId.matePriorityAdbHello,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
					al.add(AttributeId.matePriorityVrrp,redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());

					al.add(AttributeId.activityStatusSummary,redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
					al.add(AttributeId.activityStatusRedundancy,redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getSummary());
					al.add(AttributeId.activityStRedundancyStConfig,redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getRedundancyConfig());
					al.add(AttributeId.activityStRedundancyStMsgSpool,redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus().getMessageSpool());

					al.add(AttributeId.activityStatusSmrp,redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
					al.add(AttributeId.activityStSmrpDbBuildStatus,redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
					// The database build percentage is boxed as a Long.
					al.add(AttributeId.activityStSmrpDbBuildPercentage,Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
					al.add(AttributeId.activityStSmrpDbSyncStatus,redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());

					al.add(AttributeId.activityStIntPriority,redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
					al.add(AttributeId.activityStIntActivity,redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
					al.add(AttributeId.activityStIntRedundancy,redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());

					al.add(AttributeId.msgSpoolStatusSummary,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
					al.add(AttributeId.msgSpoolStatusConfig,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());

					// The disk, flash, power and ADM readiness values and the content keys are
					// read only when status-if-enabled is present. Within that block, router
					// schema match is itself optional.
					if(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()){
						al.add(AttributeId.msgSpoolStatusCvridConfigReady,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady());
						al.add(AttributeId.msgSpoolStatusDiskContent,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
						al.add(AttributeId.msgSpoolStDiskKeyPrimary,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
						al.add(AttributeId.msgSpoolStDiskKeyBackup,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
						al.add(AttributeId.msgSpoolStatusDiskReady,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady());
						al.add(AttributeId.msgSpoolStatusFlashReady,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady());
						al.add(AttributeId.msgSpoolStatusPowerReady,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady());
						al.add(AttributeId.msgSpoolStatusAdmCardReady,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady());
						al.add(AttributeId.msgSpoolStatusAdmContentReady,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady());
						al.add(AttributeId.msgSpoolStLocalContentsKey,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
						al.add(AttributeId.msgSpoolStMateContentsKey,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());

						if(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch())
							al.add(AttributeId.msgSpoolStRouterSchemaMatch,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch());
						al.add(AttributeId.msgSpoolStatusAdmDatapathReady,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady());
					}
					// The internal redundancy of the message spool is read whenever detail is set,
					// independently of status-if-enabled.
					al.add(AttributeId.msgSpoolStatusIntRedundancy,redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
				}
			}

			// Only the local side of the mismatch info is read.
			if(info.isSetMismatchInfo()){
				RedundancyMismatchInfoType mismatchInfo = info.getMismatchInfo().getLocal();
				// The primary CVRID IP address is stored under two ids,
				// mismatchPrimaryCsmpVridIpAddr and csmpVridIPAddress. The second has no
				// placeholder, so it appears only when this address is set.
				if(mismatchInfo.getPrimaryCvrid().isSetIpAddress()){
					al.add(AttributeId.mismatchPrimaryCsmpVridIpAddr,mismatchInfo.getPrimaryCvrid().getIpAddress());
					al.add(AttributeId.csmpVridIPAddress,mismatchInfo.getPrimaryCvrid().getIpAddress());
				}
				if(mismatchInfo.getBackupCvrid().isSetIpAddress())
					al.add(AttributeId.mismatchBackupCsmpVridIpAddr,mismatchInfo.getBackupCvrid().getIpAddress());
				if(mismatchInfo.getAdEnabledCvrid().isSetIpAddress())
					al.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr,mismatchInfo.getAdEnabledCvrid().getIpAddress());
				// mismatchDiskWwn is read without an isSet test.
				al.add(AttributeId.mismatchDiskWwn,mismatchInfo.getDiskWwn());
			}
		}

		// add alarms only if not excluded
		if (isExcluded(reqGet.getFilter(), AttributeId.alarmsR1))
		{
			// When alarms are excluded, the alarm request is skipped.
			al.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
		}
		else
		{
			rpcDocument = IM_SEMPProtocolTRAdapterd35.newDocument();
			rpcDocument.addNewRpc().addNewShow().addNewAlarm();
			req = new SEMPProtocolRequest(rpcDocument);
			response = m_protocolAdapter.sendGet(req);

			RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

			// A reply without an alarms element gives NullAttributeValue, not an empty set.
			if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms())
			{
				// Each alarm becomes an AlarmR1. The three-argument form is used when the reply
				// carries a slot number, and the two-argument form otherwise. The resulting
				// HashSet is the attribute value.
				HashSet<AlarmR1> alarms = new HashSet<AlarmR1>();

				for(int i = 0; i < replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray(); i++)
				{
					String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
					String slotNum = null;
					if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber())
						slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
					String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
					if(slotNum == null)
						alarms.add(new AlarmR1(source, message));
					else
						alarms.add(new AlarmR1(source, slotNum, message));
				}
				al.add(AttributeId.alarmsR1, alarms);
			}
			else
			{
				al.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
			}


		}

		// Add the protocol adapter's own attributes
		al.addAll(m_protocolAdapter.getAttributes());

		// Exactly one entry is added to retList. It uses the caller's name binding and the
		// requested instance DN, and is followed by the adapter's own attributes appended just
		// above.
		retList.add(new ManagedObjectDetails(nb, reqGet.getManagedObjectInstance(), al));
	}

    //---------------------------------------------------------------------------
    // replaceRouterAttrs (sets the following attributes if present, then
    // reopens the connection with the given attributes)
    // -timezoneLabel 
    // -hostname
    // -deferHostnameChange
    // -routerName
    // -deferRouterNameChange
    // -vrrpVrid
    // -replaceDupClientConnection
    // -routingInterface
    // -autoRevert
    //---------------------------------------------------------------------------
    @SuppressWarnings("null")
    public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs)
            throws IMException
    {

        //the vrrp vrid is set before the routing interface
        Attribute timezoneLabel = attrs.get(AttributeId.timezoneLabel);
        // Each attribute present in attrs is sent as its own SEMP set, in this order: timezone,
        // hostname, router name, VRID, duplicate-client replacement, routing interface,
        // auto-revert. If a send throws, the earlier sets stay applied and updateConnection is not
        // reached.
        if (timezoneLabel != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35
                    .newDocument();

            // The value is cast to String. A value of another type raises ClassCastException
            // before anything is sent.
            document.addNewRpc().addNewClock().addNewTimezone()
                    .setZone((String)timezoneLabel.getAttrValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.timezoneLabel, timezoneLabel.getAttrValue());
        }
        
        Attribute hostname = attrs.get(AttributeId.hostname);
        Attribute deferHostnameChange = attrs.get(AttributeId.deferHostnameChange);
        if (hostname != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35
                    .newDocument();

            document.addNewRpc().addNewHostname().setName((String)hostname.getAttrValue());
            
            // Defer is added only when deferHostnameChange is present and TRUE. Its value must be
            // a non-null Boolean, since it is unboxed here.
            if(deferHostnameChange != null && (Boolean)deferHostnameChange.getAttrValue())
            {
                document.getRpc().getHostname().addNewDefer();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.hostname, hostname.getAttrValue());
        }
        
        Attribute routerName = attrs.get(AttributeId.routerName);
        Attribute deferRouterNameChange = attrs.get(AttributeId.deferRouterNameChange);
        if (routerName != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35
                    .newDocument();

            // The router name follows the same pattern as hostname, using its own
            // deferRouterNameChange flag.
            document.addNewRpc().addNewRouterName().setName((String)routerName.getAttrValue());
            
            if(deferRouterNameChange != null && (Boolean)deferRouterNameChange.getAttrValue())
            {
                document.getRpc().getRouterName().addNewDefer();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.routerName, routerName.getAttrValue());
        }
        
        Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
        if (vrrpVrid != null)
        {
            // NullAttributeValue clears the primary VRID with a "no vrrp-vrid primary" command,
            // recorded with an empty string. Any other value must be an Integer.
            if(vrrpVrid.getAttrValue() instanceof NullAttributeValue)
            {
                RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
                document.getRpc().getRedundancy().getNo().getVrrpVrid().addNewPrimary();
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.vrrpVrid, "");  
            }
            else
            {                
                RpcDocument document = IM_SEMPProtocolTRAdapterd35
                        .newDocument();
    
                document.addNewRpc().addNewRedundancy().addNewVrrpVrid().
                        setVrid((Integer)vrrpVrid.getAttrValue());
                // The VRID is applied to the primary virtual router.
                document.getRpc().getRedundancy().getVrrpVrid().addNewPrimary();              
    
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.vrrpVrid, vrrpVrid.getAttrValue());  
            }
        }
        
        Attribute replaceDupClientConn = attrs.get(AttributeId.replaceDupClientConnection);
        if (replaceDupClientConn != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();            
            // TRUE sends the enabling command and FALSE sends its "no" form. The value must be a
            // non-null Boolean.
            boolean allowDClient = (Boolean)replaceDupClientConn.getAttrValue();
            if(allowDClient)
            {
                document.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
            }
            else
            {
                document.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.replaceDupClientConnection, replaceDupClientConn.getAttrValue());            
        }
        
        Attribute routingInterface = attrs.get(AttributeId.routingInterface);
        if (routingInterface != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            if(routingInterface.getAttrValue() instanceof NullAttributeValue)
            {                             
                // NullAttributeValue removes the routing interface with "routing no interface",
                // recorded with an empty string.
                document.addNewRpc().addNewRouting().addNewNo().addNewInterface();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.routingInterface, ""); 
            }
            else
            { 
                DistinguishedName ifDn = (DistinguishedName)routingInterface.getAttrValue();
                // The DN's RDN value, cast to String, is taken as the interface id. It is passed
                // to validateDN, with the router DN and the termination point class chosen by the
                // "lag" test, before the command is built.
                String interfaceId = (String) ifDn.getRDNValue();
                if (interfaceId.contains("lag"))
                {
                    validateDN(ifDn,dn,com.dorlavan.im.objects.router.Router.class,com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
                }
                else
                {
                    validateDN(ifDn,dn,com.dorlavan.im.objects.router.Router.class,com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);
                }
                // The interface id, not the DN, is what is sent and recorded.
                document.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.routingInterface, interfaceId);
            }
        }
 
        Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
        if (autoRevertAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            // The auto-revert value is unboxed from a Boolean and selects either the auto-revert
            // command or its "no" form.
            boolean autoRevert = (Boolean) autoRevertAttr.getAttrValue();
            if (autoRevert)
            {
                document.addNewRpc().addNewRedundancy().addNewAutoRevert();
            }
            else
            {
                document.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.autoRevert, autoRevertAttr.getAttrValue());
        }
        
        // This runs on every replace request, even when attrs holds no connection setting. The
        // whole list is handed to reOpen.
        updateConnection(attrs);
    }

    //Restore the specified attributes to their default values:
    //hostname, routerName, connectionTimeout, readTimeout, connectionRetries, connectionRetryInterval, keepAliveInterval
    public void setToDefaultRouterAttrs(DistinguishedName dn, Set<?> attrIds, AttributeList replaceAttrs) throws IMException
    {
        // Resetting hostname sends a "no hostname" command. The defer flag is read from the
        // replace list under the SetToDefault id, not from attrIds.
        if (attrIds.contains(AttributeId.hostname))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewNo().addNewHostname();
            
            Attribute deferHostnameChange = replaceAttrs.get(AttributeId.deferHostnameSetToDefaultChange);
            if(deferHostnameChange != null && (Boolean)deferHostnameChange.getAttrValue())
            {
                document.getRpc().getNo().getHostname().addNewDefer();
            }
            // The empty string is the value recorded with sendSet for a reset.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, "");
        }
        
        // routerName is reset the same way, with its own deferRouterNameSetToDefaultChange flag.
        if (attrIds.contains(AttributeId.routerName))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewNo().addNewRouterName();
            
            Attribute deferRouterNameChange = replaceAttrs.get(AttributeId.deferRouterNameSetToDefaultChange);
            if(deferRouterNameChange != null && (Boolean)deferRouterNameChange.getAttrValue())
            {
                document.getRpc().getNo().getRouterName().addNewDefer();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, "");
        }
        
        // Connection settings are reset by collecting their defaults from Meta into one list and
        // reopening once. For example, resetting readTimeout and keepAliveInterval gives a
        // two-entry list and a single reOpen.
        AttributeList attrList = new AttributeList();
        
        if (attrIds.contains(AttributeId.connectionTimeout))
        {
            // The default attribute carries the HTTPChannelProperties value captured when Meta was
            // built.
            attrList.add(Meta.getAttributeMetadata(AttributeId.connectionTimeout).getDefaultAttributeValue());
        }
        if (attrIds.contains(AttributeId.readTimeout))
        {
            attrList.add(Meta.getAttributeMetadata(AttributeId.readTimeout).getDefaultAttributeValue());
        }
        if (attrIds.contains(AttributeId.connectionRetries))
        {
            attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetries).getDefaultAttributeValue());
        }
        if (attrIds.contains(AttributeId.connectionRetryInterval))
        {
            attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetryInterval).getDefaultAttributeValue());
        }
        if (attrIds.contains(AttributeId.keepAliveInterval))
        {
            attrList.add(Meta.getAttributeMetadata(AttributeId.keepAliveInterval).getDefaultAttributeValue());
        }
        
        // When attrIds holds no connection setting, no reconnection happens, unlike in
        // replaceRouterAttrs.
        if(attrList.size() > 0)
        {
            updateConnection(attrList);
        }
    }
    
    protected void setClock(AttributeList attrList) throws IMException
    {
        // date must be present and must hold a Date; it is read without a null check.
        Date date = (Date) attrList.get(AttributeId.date).getAttrValue();
        Calendar cal = null;
        // Without timezoneLabel, the JVM's default time zone is used. An unrecognised label makes
        // TimeZone.getTimeZone fall back to GMT.
        if (attrList.get(AttributeId.timezoneLabel) == null)
        {
            cal = Calendar.getInstance(Locale.ENGLISH);
        }
        else
        {
            String tzName = (String) attrList.get(AttributeId.timezoneLabel)
                    .getAttrValue();
            TimeZone tz = TimeZone.getTimeZone(tzName);
            cal = Calendar.getInstance(tz, Locale.ENGLISH);
        }
        // The date is interpreted in the chosen time zone before its fields are read.
        cal.setTime(date);
        // The fields are joined without zero padding, so 09:05:03 becomes "9:5:3".
        String time = cal.get(Calendar.HOUR_OF_DAY) + ":"
                + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so 1 is added before MONTHNAMEPARAM.Enum.forInt is called.
        // For example, March gives 2 + 1 = 3.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewClock().addNewSet().setDay(day);

        document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));

        document.getRpc().getClock().getSet().setTime(time);

        document.getRpc().getClock().getSet().setYear(year);

        // The set is recorded with the Date passed in, not with the formatted string.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                AttributeId.date, date);
    }

    protected List<String> getSupportedTimeZones(
            DistinguishedName distinguishedName, AttributeList attributeList)
            throws IMException
    {
        // Sends "show clock timezones" as an action and returns the reply's timezone names, in the
        // order the reply lists them.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewClock().addNewTimezones();

        SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(
                document), "retrieveSupportedTimeZones");

        RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();

        // Arrays.asList gives a fixed-size list backed by the reply's array, so callers cannot add
        // to or remove from it.
        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getClock()
                .getTimezones().getTimezoneArray());

    }

    protected List<String> getSupportedCipherSuite(
            DistinguishedName distinguishedName, AttributeList attributeList)
            throws IMException
    {
        // Requests "show ssl supported-cipher-suites" and returns the names as a fixed-size list.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

        document.addNewRpc().addNewShow().addNewSsl()
                .addNewSupportedCipherSuites();

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(
                document), "GetSupportedCipherSuite");

        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow()
                .getSsl().getSupportedCipherSuites().getNameArray());
    }

    protected List<String> getDefaultCipherSuite(
            DistinguishedName distinguishedName, AttributeList attributeList)
            throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

        // The default list is read through the cipher-suite-list default element; its name array
        // becomes a fixed-size List.
        document.addNewRpc().addNewShow().addNewSsl().addNewCipherSuiteList().addNewDefault();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(
                document), "GetDefaultCipherSuite");

        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow()
                .getSsl().getCipherSuiteList().getNameArray());
    }
    
    protected void shutdownRedundancy() throws IMException
    {
        // Each redundancy and routing command below builds one fixed document and sends it with
        // its action name, taking no parameters.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewRedundancy().addNewShutdown();
                
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                    "shutdownRedundancy");
    }
    
    protected void noShutdownRedundancy() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // The "no" form reverses shutdownRedundancy.
        document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
                
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                    "noShutdownRedundancy");
    }
    
    protected void releaseActivity() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewRedundancy().addNewReleaseActivity();
                
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                    "releaseActivity");
    }
    protected void noReleaseActivity() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                    "noReleaseActivity");
    }
    
    protected void revertActivity() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // Unlike the other redundancy commands, revert-activity sits under the admin element.
        document.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
                
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                    "revertActivity");
    }
    
    protected void shutdownRoutingInterface() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // Shuts down the routing interface; noShutdownRoutingInterface sends the "no" form.
        document.addNewRpc().addNewRouting().addNewShutdown();

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                    "shutdownRouting");
    }
    
    protected void noShutdownRoutingInterface() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                    "noShutdownRouting");
    }
    
    protected void clearDataplaneStats() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        
        // Dataplane stats are cleared with "clear stats client".
        document.addNewRpc().addNewClear().addNewStats().addNewClient();
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                "clearDataplaneStats");
    }

    protected void clearCSPFNeighborStats() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        
        // CSPF neighbor stats are cleared with "clear stats neighbor".
        document.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                "clearCSPFNeighborStats");
    }

    protected void clearNoSubscriptionMatchLog() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // The action name sent must match the name performAction dispatched on.
        document.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                     "clearNoSubscriptionMatchLogsActionName");
        
    }

    protected String gatherDiagnostics(AttributeList params) throws IMException
    {
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35.newDocument();        
        
        document.addNewRpc().addNewAdmin().addNewGatherDiagnostics();
        
        // The channel properties are saved first, so that the finally block can restore them
        // whatever happens.
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
        
        try {
            
            /* Set the days of history and reset the timeout if necessary. */
            if (params != null) {
                
                Attribute daysAttr = params.get(AttributeId.daysOfHistory);
                if (daysAttr != null) {
                    // daysOfHistory is unboxed from an Integer.
                    document.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory((Integer)daysAttr.getAttrValue());
                }        
                
                Attribute sempReadToAttr = params.get(AttributeId.readTimeout);            
                if (sempReadToAttr != null) {
                    // The whole params list goes to reOpen, even though only the presence of
                    // readTimeout triggers the call.
                    m_protocolAdapter.reOpen(params);
                }
            }
            
            SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                                       "gatherDiagnostics");
    
            // The result is the reply's comment text.
            return response.getComment();
        }
        catch (TransportChannelException e)
        {
            // Transport failures are rethrown as ProcessingFailureException, keeping the message
            // and cause.
            throw new ProcessingFailureException(e.getMessage(), e);
        }
        finally
        {
            // The saved properties are restored after success or failure, so the temporary timeout
            // does not outlast this action.
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }        
    }
    
    protected void changeCurrentUserPassword(AttributeList params) throws IMException
    {
        // Both values are read unconditionally, so each must be present and hold a String.
        String user = (String) params.get(AttributeId.user).getAttrValue();
        String password = (String) params.get(AttributeId.password).getAttrValue();
        
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35.newDocument();
        
        document.addNewRpc().addNewUsername().setName(user);
        document.getRpc().getUsername().addNewChangePassword().setPassword(password);

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                "changeCurrentUserPassword");
    }

    protected void addKerberosKey(AttributeList params) throws IMException
    {
        String fileName = (String) params.get(AttributeId.fileName).getAttrValue();
        Integer index = null;
        // index is optional. Without it, only the keytab file name is sent.
        if (params.get(AttributeId.index) != null) 
        {
            index = (Integer) params.get(AttributeId.index).getAttrValue();  
        }
        
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35.newDocument();
        
        document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewAddKey().setKeytabFilename(fileName);
        if (index != null)
        {
            document.getRpc().getAuthentication().getKerberos().getKeytab().getAddKey().setIndex(index);
        }
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                "addKerberosKey");
    }
    
    protected void deleteKerberosKeytab(AttributeList params) throws IMException
    {
        // index must be present and hold an Integer.
        Integer index = (Integer) params.get(AttributeId.index).getAttrValue();  
        
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35.newDocument();
        
        document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewDeleteKeytabEntry().setIndex(index);
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                "deleteKerberosKeytab");
    }
    
    protected void backup(AttributeList params) throws IMException 
    {
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35.newDocument();                
        document.addNewRpc().addNewBackup();
        
        // backup saves and restores the channel properties in the same way as gatherDiagnostics.
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
        
        try {            
            /* Reset the timeout if necessary. */
            if (params != null) {
                Attribute sempReadToAttr = params.get(AttributeId.readTimeout);            
                if (sempReadToAttr != null) {
                    m_protocolAdapter.reOpen(params);
                }
                    
            }
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backup");
        }
        catch (TransportChannelException e)
        {
            throw new ProcessingFailureException(e.getMessage(), e);
        }
        finally
        {
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
        
    }
    
    protected void reload(AttributeList params) throws IMException
    {
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35.newDocument();

        document.addNewRpc().addNewReload();

        // When configFile is the NullAttributeValue singleton, default-config is selected. A
        // String selects that file. With no configFile at all, the reload command is sent bare.
        if (params != null) 
        {
            Attribute configFileParam = params.get(AttributeId.configFile);
            if (configFileParam != null) 
            {
                if (configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance))
                {
                	document.getRpc().getReload().addNewDefaultConfig();
                }
                else
                {
                	document.getRpc().getReload().setConfigFile((String)configFileParam.getAttrValue());
                }
            }
        }
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "reload");
    }

    protected void updateConnection(AttributeList attrList) throws IMException
    {
        try
        {
            // Reopens the adapter with the given settings, then sends a "show authentication
            // current-user" request so the new connection is exercised immediately. A
            // TransportChannelException from either step becomes an IMException whose message
            // begins "Unable to update connection parameters: ".
            m_protocolAdapter.reOpen(attrList);
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        catch (TransportChannelException tce)
        {
            throw new IMException("Unable to update connection parameters: " + tce.getMessage(),tce);
        }
    }    

	protected List<ManagedObjectDetails> getCacheClusters(
			DistinguishedName routerDn, 
			AttributeList params)
			throws IMException
	{
		// Returns one ManagedObjectDetails per cache cluster in the reply, or an empty list when
		// there are none.
		ArrayList<ManagedObjectDetails> ret = new ArrayList<ManagedObjectDetails>();
		String name = null;
		String cacheName = null;
		String msgVpnName = null;
		if (params != null) {
			Attribute a = params.get(AttributeId.name);
			if (a != null) name = (String) a.getAttrValue();
			a = params.get(AttributeId.cacheName);
			if (a != null) cacheName = (String) a.getAttrValue();
			a = params.get(AttributeId.msgVpnName);
			if (a != null) msgVpnName = (String) a.getAttrValue();
		}
		RpcDocument sendingDoc = IM_SEMPProtocolTRAdapterd35.newDocument();
		
		sendingDoc.addNewRpc().addNewShow().addNewCacheCluster();
		// An absent name becomes the wildcard "*". cacheName and msgVpnName are added only when
		// given.
		if (name == null) {
			sendingDoc.getRpc().getShow().getCacheCluster().setName("*");
        }
		else
		{
			sendingDoc.getRpc().getShow().getCacheCluster().setName(name);
			
		}
		// The detail element is added to every request.
		sendingDoc.getRpc().getShow().getCacheCluster().addNewDetail();
		if(cacheName != null)
			sendingDoc.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
		if(msgVpnName != null)
			sendingDoc.getRpc().getShow().getCacheCluster().setVpnName(msgVpnName);
		
	    SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(sendingDoc), "RetrieveCacheClusters");
	    RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();
	    
	    // This counts the cache-cluster entries directly under the reply's cache-clusters element.
	    int numInstances = (replyDoc.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray());
	    if (numInstances > 0)
	    {
	    	for(int i = 0; i < numInstances; i++) {
	    		RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 typeCacheCluster = replyDoc.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);
	        	AttributeList clusterAttList = new AttributeList();
	        	clusterAttList.add(AttributeId.name, typeCacheCluster.getName());
	        	clusterAttList.add(AttributeId.cacheName, typeCacheCluster.getDistributedCache());
	        	clusterAttList.add(AttributeId.msgVpnName, typeCacheCluster.getMessageVpn());
	        	clusterAttList.add(AttributeId.adminStatus, typeCacheCluster.getAdminStatus());
	        	// The three counts are boxed as Long, and lostMessages is stored as the text of
	        	// its value.
	        	clusterAttList.add(AttributeId.numInstancesUp, Long.valueOf(typeCacheCluster.getNumInstancesUp()));
	        	clusterAttList.add(AttributeId.numInstancesConfigured, Long.valueOf(typeCacheCluster.getNumInstancesConfigured()));
	        	clusterAttList.add(AttributeId.topicsConfigured, Long.valueOf(typeCacheCluster.getNumTopicsConfigured()));
	        	clusterAttList.add(AttributeId.lostMessages, typeCacheCluster.getLostMessage().toString());
	        	
	        	//Now we need to create the msgVpn attribute
	        	
	        	AttributeList vpnAl = new AttributeList();
	    		// The cluster's DN is built in nested steps. First the VPN DN from the message VPN
	    		// name, then the distributed cache DN from the cache name plus that VPN DN, then
	    		// the cluster DN under the cache from the cluster's own attribute list.
	    		vpnAl.add(AttributeId.name, typeCacheCluster.getMessageVpn());
	        	DistinguishedName msgVpnDn = this.createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnAl);
	        	
	        	//Now we need to create the cache attribute
	        	
	        	AttributeList cacheAl = new AttributeList();
	    		cacheAl.add(AttributeId.name, typeCacheCluster.getDistributedCache());
	    		cacheAl.add(AttributeId.msgVpn, msgVpnDn);
	        	DistinguishedName cacheDn = this.createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheAl);
	    
	        	DistinguishedName clienttDn = this.createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, clusterAttList);
	
	        	// The first AVA of the new RDN is added back to the attribute list, so the naming
	        	// attribute appears among the object's values.
	        	clusterAttList.add(clienttDn.getRDN().getAVA(0));
	        	// The name binding is looked up from the shared IMManager for each DN.
	        	NameBinding nb = IMManager.onlyInstance.getNameBinding(clienttDn);
	
	        	ret.add(new ManagedObjectDetails(nb, clienttDn, clusterAttList));
	    	}
	    	
	    }
		
		return ret;
	}

	protected List<ManagedObjectDetails> getCacheInstances( 
			DistinguishedName routerDn,
			AttributeList params)
			throws IMException
	{
		// Builds cache instance objects in the same way as getCacheClusters, with an extra cluster
		// name filter and one more DN level.
		ArrayList<ManagedObjectDetails> ret = new ArrayList<ManagedObjectDetails>();
		String name = null;
		String cacheClusterName = null;
		String cacheName = null;
		String msgVpnName = null;
		if (params != null) {
			Attribute a = params.get(AttributeId.name);
			if (a != null) name = (String) a.getAttrValue();
			a = params.get(AttributeId.clusterName);
			if (a != null) cacheClusterName = (String) a.getAttrValue();
			a = params.get(AttributeId.cacheName);
			if (a != null) cacheName = (String) a.getAttrValue();
			a = params.get(AttributeId.msgVpnName);
			if (a != null) msgVpnName = (String) a.getAttrValue();
		}
		RpcDocument sendingDoc = IM_SEMPProtocolTRAdapterd35.newDocument();

		sendingDoc.addNewRpc().addNewShow().addNewCacheInstance();
		if (name == null) {
			sendingDoc.getRpc().getShow().getCacheInstance().setName("*");
        }
		else
		{
			sendingDoc.getRpc().getShow().getCacheInstance().setName(name);
			
		}
		sendingDoc.getRpc().getShow().getCacheInstance().addNewDetail();
		if(cacheClusterName != null)
			sendingDoc.getRpc().getShow().getCacheInstance().setClusterName(cacheClusterName);
		if(cacheName != null)
			sendingDoc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		if(msgVpnName != null)
			sendingDoc.getRpc().getShow().getCacheInstance().setVpnName(msgVpnName);
	    SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(sendingDoc), "RetrieveCacheInstances");
	    RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();
	    
	    int numInstances = (replyDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray());
	    if (numInstances > 0)
	    {
	    	for(int i = 0; i < numInstances; i++) {
	    		RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 typeCacheInstance = replyDoc.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);
	        	AttributeList clusterAttList = new AttributeList();
	        	clusterAttList.add(AttributeId.name, typeCacheInstance.getName());
	        	clusterAttList.add(AttributeId.clusterName, typeCacheInstance.getCacheCluster());
	        	clusterAttList.add(AttributeId.cacheName, typeCacheInstance.getDistributedCache());
	        	clusterAttList.add(AttributeId.msgVpnName, typeCacheInstance.getMessageVpn());
	        	clusterAttList.add(AttributeId.adminStatus, typeCacheInstance.getAdminStatus().toString());
	        	clusterAttList.add(AttributeId.operationalStatus, typeCacheInstance.getOperStatus().toString());
	        	
	        	// Any AutoStart value other than YES maps to FALSE. The same rule applies to
	        	// stopOnLostMessage below.
	        	if(typeCacheInstance.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES))
	        		clusterAttList.add(AttributeId.autoStart, Boolean.TRUE);
	        	else
	        		clusterAttList.add(AttributeId.autoStart, Boolean.FALSE);
	        	
	        	if(typeCacheInstance.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES))
	        		clusterAttList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
	        	else
	        		clusterAttList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
	        	clusterAttList.add(AttributeId.lostMessages, typeCacheInstance.getLostMessage().toString());
	        	//Now we need to create the msgVpn attribute
	        	
	        	AttributeList vpnAl = new AttributeList();
	    		vpnAl.add(AttributeId.name, typeCacheInstance.getMessageVpn());
	        	DistinguishedName msgVpnDn = this.createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnAl);
	        	
	        	//Now we need to create the cache attribute
	        	
	        	AttributeList cacheAl = new AttributeList();
	    		cacheAl.add(AttributeId.name, typeCacheInstance.getDistributedCache());
	    		cacheAl.add(AttributeId.msgVpn, msgVpnDn);
	        	DistinguishedName cacheDn = this.createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheAl);
	        	
	        	// The instance DN goes one level deeper than a cluster's. It runs VPN, cache, then
	        	// cluster (built from the cluster name alone), then the instance built from its
	        	// full attribute list.
	        	AttributeList clusterAl = new AttributeList();
	        	clusterAl.add(AttributeId.name, typeCacheInstance.getCacheCluster());
	        	DistinguishedName clusterDn = this.createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, clusterAl);
	        	
	        	DistinguishedName instanceDn = this.createDN(clusterDn, com.dorlavan.im.objects.router.CacheInstance.class, clusterAttList);
	
	        	clusterAttList.add(instanceDn.getRDN().getAVA(0));
	        	NameBinding nb = IMManager.onlyInstance.getNameBinding(instanceDn);
	
	        	ret.add(new ManagedObjectDetails(nb, instanceDn, clusterAttList));
	    	}
	    	
	    }
		return ret;
	}
	
	protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(
			DistinguishedName routerDn, 
			AttributeList params)
			throws IMException
	{
		// Sends the same name, cluster, cache and VPN filters as getCacheInstances, but with the
		// remote and status elements instead of detail.
		String name = null;
		String cacheClusterName = null;
		String cacheName = null;
		String msgVpnName = null;
		if (params != null) {
			Attribute a = params.get(AttributeId.name);
			if (a != null) name = (String) a.getAttrValue();
			a = params.get(AttributeId.clusterName);
			if (a != null) cacheClusterName = (String) a.getAttrValue();
			a = params.get(AttributeId.cacheName);
			if (a != null) cacheName = (String) a.getAttrValue();
			a = params.get(AttributeId.msgVpnName);
			if (a != null) msgVpnName = (String) a.getAttrValue();
		}
        RpcDocument sendingDoc = IM_SEMPProtocolTRAdapterd35.newDocument();
        sendingDoc.addNewRpc().addNewShow().addNewCacheInstance();
        if (name == null) {
			sendingDoc.getRpc().getShow().getCacheInstance().setName("*");
        }
		else
		{
			sendingDoc.getRpc().getShow().getCacheInstance().setName(name);
			
		}
        sendingDoc.getRpc().getShow().getCacheInstance().addNewRemote();
        sendingDoc.getRpc().getShow().getCacheInstance().addNewStatus();
		if(cacheClusterName != null)
			sendingDoc.getRpc().getShow().getCacheInstance().setClusterName(cacheClusterName);
		if(cacheName != null)
			sendingDoc.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		if(msgVpnName != null)
			sendingDoc.getRpc().getShow().getCacheInstance().setVpnName(msgVpnName);
	    
        // Unlike the other cache queries, the response is not read here. The results come from the
        // CacheInstanceRemoteSEMPParser passed in the request.
        CacheInstanceRemoteSEMPParser parser = null;
		try {
			parser = new CacheInstanceRemoteSEMPParser(routerDn, this);
        }
		catch (Exception e) {
        	// Any exception while creating the parser is rethrown as IMException, keeping its
        	// message.
        	throw new IMException(e.getMessage(), e);
		}
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(sendingDoc, parser), "RetrieveCacheInstanceRemoteInfos");
        return parser.getInstances();        
	}
	
	protected List<ManagedObjectDetails> getClients(
			DistinguishedName routerDn, 
			AttributeList params)
			throws IMException
	{
		
        // The work runs in two phases. One detail request builds the client objects through
        // ClientsSEMPParser, keyed by a String. Then paged stats requests, 1000 clients per page,
        // fetch the message-discard summaries, and only clients that receive a summary are
        // returned.
        ArrayList<ManagedObjectDetails> ret = new ArrayList<ManagedObjectDetails>();
		String clientName = null;
		String clientType = null;
		String username = null;
		String msgVpnName = null;
		if (params != null) {
			Attribute a = params.get(AttributeId.name);
			if (a != null) clientName = (String) a.getAttrValue();
			a = params.get(AttributeId.type);
			if (a != null) clientType = (String) a.getAttrValue();
			a = params.get(AttributeId.clientUsernameName);
			if (a != null) username = (String) a.getAttrValue();
			a = params.get(AttributeId.msgVpnName);
			if (a != null) msgVpnName = (String) a.getAttrValue();
		}
		
		RpcDocument sendingDoc = IM_SEMPProtocolTRAdapterd35.newDocument();
		SEMPProtocolResponse response = null;
		
		if(clientName == null)
			sendingDoc.addNewRpc().addNewShow().addNewClient().setName("*");
		else
			sendingDoc.addNewRpc().addNewShow().addNewClient().setName(clientName);
		if(clientType != null)
		{
			// Type matching ignores case. backup, internal (sent as static) and primary are
			// recognised; any other value adds no type element.
			if(clientType.equalsIgnoreCase("backup"))
				sendingDoc.getRpc().getShow().getClient().addNewBackup();
			else if(clientType.equalsIgnoreCase("internal"))
				sendingDoc.getRpc().getShow().getClient().addNewStatic();
			else if(clientType.equalsIgnoreCase("primary"))
				sendingDoc.getRpc().getShow().getClient().addNewPrimary();
		}
		if(username != null)
		{
			// Both the client-username element and the username value are set when a username is
			// given.
			sendingDoc.getRpc().getShow().getClient().addNewClientUsername();
			sendingDoc.getRpc().getShow().getClient().setUsername(username);
		}
		
		if(msgVpnName != null)
		{
			sendingDoc.getRpc().getShow().getClient().setVpnName(msgVpnName);
		}

		sendingDoc.getRpc().getShow().getClient().addNewDetail();
		ClientsSEMPParser parser = null;
		try {
			parser = new ClientsSEMPParser(routerDn, this, null);
        }
		catch (Exception e) {
        	throw new IMException(e.getMessage(), e);
		}

		// The client objects are read from the parser after the call.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(sendingDoc, parser), false);
		
		HashMap<String, ManagedObjectDetails> clientObjs = parser.getClients();

		// This is the paging state. count is the page size, and the three index values mark where
		// the next page starts. All three indexes start unset, so the first page carries no
		// following-client element.
		int count = 1000;
		String vrIndex = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		
		//first get filter
		ClientPagingFilter clientPagingFilter = new ClientPagingFilter(
				com.dorlavan.im.objects.router.Client.class,  
				count,
				vrIndex, 
				nameIndex, 
				vpnIdIndex, 
				clientName,
				msgVpnName, 
				clientType,
				username );
		
		
        ClientMsgDiscardsSummary summary;
        ManagedObjectDetails client;

        // clientsDone stops a client from being added twice when its summary appears on more than
        // one page.
        HashSet<String> clientsDone = new HashSet<String>();
		// This bounds the loop. With 2500 clients and pages of 1000, counterMax is 2500/1000 + 2 =
		// 4, so there are at most five iterations (counter 0 to 4). The loop also ends as soon as
		// the filter reports a count of 0.
		int counterMax = clientObjs.size() / count + 2; 
		for( int counter = 0 ; count > 0 && counter <= counterMax ; counter++ ) {

			// Each page rebuilds the request from scratch with the same name, type, username and
			// VPN filters, plus the stats element.
			sendingDoc = IM_SEMPProtocolTRAdapterd35.newDocument();
			
			if(clientName == null)
				sendingDoc.addNewRpc().addNewShow().addNewClient().setName("*");
			else
				sendingDoc.addNewRpc().addNewShow().addNewClient().setName(clientName);
			sendingDoc.getRpc().getShow().getClient().addNewStats();
			if(clientType != null)
			{
				if(clientType.equalsIgnoreCase("backup"))
					sendingDoc.getRpc().getShow().getClient().addNewBackup();
				else if(clientType.equalsIgnoreCase("internal"))
					sendingDoc.getRpc().getShow().getClient().addNewStatic();
				else if(clientType.equalsIgnoreCase("primary"))
					sendingDoc.getRpc().getShow().getClient().addNewPrimary();
			}
			if(username != null)
			{
				sendingDoc.getRpc().getShow().getClient().addNewClientUsername();
				sendingDoc.getRpc().getShow().getClient().setUsername(username);
			}
			
			if(msgVpnName != null)
			{
				sendingDoc.getRpc().getShow().getClient().setVpnName(msgVpnName);
			}
			//next set filter if present
			if(vrIndex != null && vrIndex.length() > 0 && nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
				// The following-client element is added only when all three indexes from the
				// previous page are set. That means a non-empty virtual router index, a non-empty
				// name, and a VPN id of 0 or more.
				sendingDoc.getRpc().getShow().getClient().addNewFollowingClient();
				sendingDoc.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
				sendingDoc.getRpc().getShow().getClient().setFcClientName(nameIndex);
				sendingDoc.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
			}
			
			//next set count
			if (count > 0) {
				// count is always positive inside the loop, because the loop condition requires
				// it.
				sendingDoc.getRpc().getShow().getClient().addNewCount();
				sendingDoc.getRpc().getShow().getClient().setNumElements(count);
			}
			

		      //get msg discards of all clients
			ClientTotalMsgDiscardsSEMPParser parserMsgDiscards = null;
			try {
				// A new parser is created for each page, but every parser shares the single
				// ClientPagingFilter.
				parserMsgDiscards = new ClientTotalMsgDiscardsSEMPParser(clientPagingFilter);
			}
			catch (Exception e) {
				throw new IMException(e.getMessage(), e);
			}
				
		    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(sendingDoc, parserMsgDiscards), false);
				
			HashMap<String, ClientMsgDiscardsSummary> clientSummariesMap = parserMsgDiscards.getClientTotalDiscards();
			// All client objects are walked on every page and matched by key against that page's
			// summaries.
			Iterator<?> it = clientObjs.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<?,?> pair = (Map.Entry<?,?>)it.next();
				summary = clientSummariesMap.get(pair.getKey());
				client = (ManagedObjectDetails)pair.getValue();
				if (summary != null) {
					if (!clientsDone.contains(pair.getKey() )) {
						// The summary is added to the client's own attribute list, so the object
						// stored in clientObjs is changed in place.
						client.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, summary);
						ret.add( client );
						clientsDone.add((String) pair.getKey() );
					}
				}
			}
				
			// The next page's size and position are read back from the filter that the parser was
			// given. A count of 0 ends the loop.
			count = clientPagingFilter.getCount();
			vrIndex = clientPagingFilter.getVrIndex();
			nameIndex = clientPagingFilter.getNameIndex();
			vpnIdIndex = clientPagingFilter.getVpnIdIndex();
		}
		return ret;
		
	}

    /**
     * Get client sorted statistics.
     * @param routerDn The distinguished name for the <code>Router</code> managed object.
     * @param params The list of attributes/values (the parameter attributes).
     * @return The list of client sorted statistics.
     * @throws IMException
     */
    protected Map<AttributeId,List<List<ManagedObjectDetails>>> getClientSortedStats(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        // attribute params
        String clientName = null;
        // numElements -1 means no count element is sent, and 0 returns an empty map without
        // sending any request.
        String type = null;
        String userName = null;
        String vpnName = null;
        StringBuilder statsToShow = null;
        StringBuilder statsToSortBy = null;
        boolean clearHighWaterMarks = false;
        int numElements = -1;

        if (params != null)
        {
            Attribute attr = params.get( AttributeId.name );
            if (attr != null)
            {
                clientName = (String)attr.getAttrValue();
            }

            attr = params.get( AttributeId.type );
            if (attr != null)
            {
                type = (String) attr.getAttrValue();
            }

            attr = params.get( AttributeId.clientUsernameName );
            if (attr != null)
            {
                userName = (String) attr.getAttrValue();
            }

            attr = params.get( AttributeId.msgVpnName );
            if (attr != null)
            {
                vpnName = (String) attr.getAttrValue();
            }

            attr = params.get( AttributeId.statsToShow );
            if (attr != null)
            {
                // statsToShow is a Set of AttributeId. Each id is looked up in
                // ClientSortedStatsAttributeIdMap and the results are joined with commas in the
                // Set's iteration order. For example, {totalClientMsgsSent, numSubscriptions}
                // gives "total-client-messages-sent,num-subscriptions". Ids without an entry are
                // skipped without error.
                Set<?> statsToShowAttrValue = (Set<?>) attr.getAttrValue();
                if (statsToShowAttrValue.size() > 0)
                {
                    statsToShow = new StringBuilder();
                    boolean addComma = false;
                    Iterator<?> it = statsToShowAttrValue.iterator();
                    while (it.hasNext())
                    {
                        String attrId = ((AttributeId) it.next()).getAttributeName();
                        if (ClientSortedStatsAttributeIdMap.containsKey( attrId ))
                        {
                            if (addComma)
                            {
                                statsToShow.append( "," );
                            }

                            statsToShow.append( ClientSortedStatsAttributeIdMap.get( attrId ) );
                            addComma = true;
                        }
                    }
                }
            }

            attr = params.get( AttributeId.statsToSortBy );
            if (attr != null)
            {
                // statsToSortBy is built the same way, from the same map.
                Set<?> statsToSortByAttrValue = (Set<?>) attr.getAttrValue();
                if (statsToSortByAttrValue.size() > 0)
                {
                    statsToSortBy = new StringBuilder();
                    boolean addComma = false;
                    Iterator<?> it = statsToSortByAttrValue.iterator();
                    while (it.hasNext())
                    {
                        String attrId = ((AttributeId) it.next()).getAttributeName();
                        if (ClientSortedStatsAttributeIdMap.containsKey( attrId ))
                        {
                            if (addComma)
                            {
                                statsToSortBy.append( "," );
                            }

                            statsToSortBy.append( ClientSortedStatsAttributeIdMap.get( attrId ) );
                            addComma = true;
                        }
                    }
                }
            }

            attr = params.get( AttributeId.clearHighWaterMarks );
            if (attr != null)
            {
                // clearHighWaterMarks must be a non-null Boolean, and numElements below must be an
                // Integer.
                clearHighWaterMarks = (Boolean) attr.getAttrValue();
            }

            attr = params.get( AttributeId.numElements );
            if (attr != null)
            {
                numElements = (Integer) attr.getAttrValue();
            }
        }

        // A LinkedHashMap keeps insertion order.
        Map<AttributeId, List<List<ManagedObjectDetails>>> clientSortedStats =
                new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();
        if (numElements == 0)
        {
            return clientSortedStats;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        SEMPProtocolResponse response = null;

        // RpcDocument -> SHOW -> CLIENT
        if (clientName == null)
        {
            // wild card
            document.addNewRpc().addNewShow().addNewClient().setName( "*" );
        }
        else
        {
            // A given client name is sent as-is; otherwise the wildcard is used.
            document.addNewRpc().addNewShow().addNewClient().setName( clientName );
        }

        // RpcDocument -> SHOW -> CLIENT -> BACKUP | STATIC | PRIMARY
        if (type != null)
        {
            // The same case-insensitive type mapping as in getClients applies here.
            if (type.equalsIgnoreCase( "backup" ))
            {
                document.getRpc().getShow().getClient().addNewBackup();
            }
            else if (type.equalsIgnoreCase( "internal" ))
            {
                document.getRpc().getShow().getClient().addNewStatic();
            }
            else if (type.equalsIgnoreCase( "primary" ))
            {
                document.getRpc().getShow().getClient().addNewPrimary();
            }
        }
        
        if (userName != null)
        {
            document.getRpc().getShow().getClient().addNewClientUsername();
            document.getRpc().getShow().getClient().setUsername( userName );
        }

        // msg-vpn-name.
        if (vpnName != null)
        {
            document.getRpc().getShow().getClient().setVpnName( vpnName );
        }

        // RpcDocument -> SHOW -> CLIENT -> SORTED-STATS (Mandatory)
        document.getRpc().getShow().getClient().addNewSortedStats();

        // Only allow stats to show, if we have the stats in the SEMP lookup
        // map.
        if (statsToShow != null && statsToShow.length() > 0)
        {
            // When none of the requested stats had a map entry, the builder stays empty and no
            // stats-to-show element is sent.
            document.getRpc().getShow().getClient().setStatsToShow( statsToShow.toString() );
        }

        // Only allow statsToSortBy, if we have the stats in the SEMP lookup
        // map.
        if (statsToSortBy != null && statsToSortBy.length() > 0)
        {
            // Sorting needs both the sort-by element and the joined list of stat names.
            document.getRpc().getShow().getClient().addNewSortBy();
            document.getRpc().getShow().getClient().setStatsToSortBy( statsToSortBy.toString() );
        }

        // RpcDocument -> SHOW -> CLIENT -> CLEAR-HIGH-WATERMARKS ?
        if (clearHighWaterMarks)
        {
            document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
        }

        // RpcDocument -> SHOW -> CLIENT -> COUNT ?
        if (numElements > 0)
        {
            // A positive numElements limits the number of clients returned.
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements( numElements );
        }

        ClientSortedStatsSEMPParser parser = null;
        try
        {
            parser = new ClientSortedStatsSEMPParser( routerDn, this );
        }
        catch (Exception e)
        {
            throw new IMException( e.getMessage(), e );
        }

        response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(
                document, parser ), false );

        // The result comes from the parser. The map created above is returned only in the
        // numElements == 0 case.
        return parser.getSortedStats();
    }

    /**
     * Get a list of JMS connection factories.
     * @param routerDn The distinguished name for the <code>Router</code> managed object.
     * @param params The list of attributes/values (the parameter attributes).
     * @return The list of JMS connection factories.
     * @throws IMException
     */
    protected List<ManagedObjectDetails> getJMSConnectionFactories(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        // Returns JMS connection factories as managed objects under the JNDI store of each
        // object's message VPN.
        ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();

        // attribute params
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1; // -1 means it isn't set.
        int count = -1; // defaults;

        if (params != null)
        {
            // A paging filter takes precedence over name and msgVpnName. When it is present, the
            // patterns and the next-page position come from it and the plain parameters are not
            // read.
            Attribute attr = params.get( AttributeId.nameMsgVpnPagingFilter );
            if (attr != null)
            {
                pageFilter = (NameMsgVpnPagingFilter) attr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            }
            else
            {
                attr = params.get( AttributeId.name );
                if (attr != null)
                {
                    jndiName = (String)attr.getAttrValue();
                }

                attr = params.get( AttributeId.msgVpnName );
                if (attr != null)
                {
                    vpnName = (String) attr.getAttrValue();
                }
            }
        }

        // A count of 0, typically left in a filter by an earlier final page, returns an empty list
        // without sending a request.
        if (count == 0)
        {
            return cfs;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

        // RpcDocument -> SHOW -> JNDI
        document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();
        // A null or empty name becomes the wildcard "*".
        if (jndiName == null || jndiName.length() == 0)
        {
            // wild card
            document.getRpc().getShow().getJndi().getConnectionFactory().setName( "*" );
        }
        else
        {
            document.getRpc().getShow().getJndi().getConnectionFactory().setName( jndiName );
        }

        // msg-vpn-name ?
        if (vpnName != null && vpnName.length() > 0)
        {
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName( vpnName );
        }

        // FOLLOWING ?
        if ((nameIndex != null && nameIndex.length() > 0) && vpnIdIndex >= 0)
        {
            // The following element needs both a non-empty name index and a VPN id of 0 or more.
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
            document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam( nameIndex );
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam( vpnIdIndex );
        }

        // COUNT ?
        if (count > 0)
        {
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
            document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements( count );
        }

        JNDIObjectSAXParser parser = null;
        try
        {
            // The JNDI parser takes no DN arguments. The DNs are built below from the objects it
            // returns.
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e)
        {
            throw new IMException( e.getMessage(), e );
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest( document, parser ), "RetrieveJMSConnectionFactories" );

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0)
        {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext())
            {
                JNDIObject obj = it.next();

                // attributes of the object
                AttributeList attrs = new AttributeList();
                // Each JNDI object becomes an attribute list with its JNDI name and VPN name.
                attrs.add( AttributeId.name, obj.getJNDIName() );
                attrs.add( AttributeId.msgVpnName, obj.getVpnName() );

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add( AttributeId.name, obj.getVpnName() );
                // The DN chain is built as follows: the VPN from its name, then the JNDIStore
                // keyed by that VPN DN, then the factory under the store from its attributes.
                DistinguishedName vpnDn = createDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr );

                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add( AttributeId.msgVpn, vpnDn );
                DistinguishedName jndiStoreDn = createDN( routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr );

                DistinguishedName dn = createDN( jndiStoreDn, com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs );
                attrs.add( dn.getRDN().getAVA(0) );

                NameBinding nb = IMManager.onlyInstance.getNameBinding( dn );
                cfs.add( new ManagedObjectDetails( nb, dn, attrs ) );
            }
        }

        // After each page, the filter passed in is updated in place. When the response carries a
        // document, the indexes read from it become the start of the next page. When it does not,
        // the indexes are cleared and the count is zeroed, so the next call with this filter
        // returns an empty list at once.
        if (pageFilter != null)
        {
            if (response.getDocument() != null)
            {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
                pageFilter.setNameIndex( nameIndex );
                pageFilter.setVpnIdIndex( vpnIdIndex );
            }
            else
            {
                pageFilter.setNameIndex( null );
                pageFilter.setVpnIdIndex( -1L );
                // Only a positive count is zeroed here, so a count of -1 stays -1. The topic and
                // queue versions zero it unconditionally.
                if (pageFilter.getCount() > 0)
                {
                    pageFilter.setCount( 0 );
                }
            }
        }

        return cfs;
    }

    /**
     * Get a list of JMS topics.
     * @param routerDn The distinguished name for the <code>Router</code> managed object.
     * @param params The list of attributes/values (the parameter attributes).
     * @return The list of JMS topics.
     * @throws IMException
     */
    protected List<ManagedObjectDetails> getJMSTopics(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        // Uses the same request, paging and DN scheme as getJMSConnectionFactories, but for the
        // topic element, and adds physicalName.
        ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>();

        // attribute params
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1; // -1 means it isn't set.
        int count = -1; // defaults;

        if (params != null)
        {
            Attribute attr = params.get( AttributeId.nameMsgVpnPagingFilter );
            if (attr != null)
            {
                pageFilter = (NameMsgVpnPagingFilter) attr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            }
            else
            {
                attr = params.get( AttributeId.name );
                if (attr != null)
                {
                    jndiName = (String)attr.getAttrValue();
                }

                attr = params.get( AttributeId.msgVpnName );
                if (attr != null)
                {
                    vpnName = (String) attr.getAttrValue();
                }
            }
        }

        if (count == 0)
        {
            return topics;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

        // RpcDocument -> SHOW -> JNDI
        document.addNewRpc().addNewShow().addNewJndi().addNewTopic();
        if (jndiName == null || jndiName.length() == 0)
        {
            // wild card
            document.getRpc().getShow().getJndi().getTopic().setName( "*" );
        }
        else
        {
            document.getRpc().getShow().getJndi().getTopic().setName( jndiName );
        }

        // msg-vpn-name ?
        if (vpnName != null && vpnName.length() > 0)
        {
            document.getRpc().getShow().getJndi().getTopic().setVpnName( vpnName );
        }

        // FOLLOWING ?
        if ((nameIndex != null && nameIndex.length() > 0) && vpnIdIndex >= 0)
        {
            document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
            document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam( nameIndex );
            document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam( vpnIdIndex );
        }

        // COUNT ?
        if (count > 0)
        {
            document.getRpc().getShow().getJndi().getTopic().addNewCount();
            document.getRpc().getShow().getJndi().getTopic().setNumElements( count );
        }

        JNDIObjectSAXParser parser = null;
        try
        {
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e)
        {
            throw new IMException( e.getMessage(), e );
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest( document, parser ), "RetrieveJMSTopics" );

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0)
        {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext())
            {
                JNDIObject obj = it.next();

                // attributes of the object
                AttributeList attrs = new AttributeList();
                attrs.add( AttributeId.name, obj.getJNDIName() );
                attrs.add( AttributeId.msgVpnName, obj.getVpnName() );

                // Set physical-name
                String physicalNameStr = obj.getGlobalPropertyList().getProperty( "physical-name" );
                // The physical-name global property is used, or NullAttributeValue when the object
                // has none.
                if (physicalNameStr != null)
                {
                    attrs.add( AttributeId.physicalName, physicalNameStr );
                }
                else
                {
                    attrs.add( AttributeId.physicalName, NullAttributeValue.onlyInstance );
                }

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add( AttributeId.name, obj.getVpnName() );
                DistinguishedName vpnDn = createDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr );

                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add( AttributeId.msgVpn, vpnDn );
                DistinguishedName jndiStoreDn = createDN( routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr );

                // Topics are named under the same JNDIStore DN that connection factories use.
                DistinguishedName dn = createDN( jndiStoreDn, com.dorlavan.im.objects.router.JMSTopic.class, attrs );
                attrs.add( dn.getRDN().getAVA(0) );

                NameBinding nb = IMManager.onlyInstance.getNameBinding( dn );
                topics.add( new ManagedObjectDetails( nb, dn, attrs ) );
            }
        }

        if (pageFilter != null)
        {
            if (response.getDocument() != null)
            {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
                pageFilter.setNameIndex( nameIndex );
                pageFilter.setVpnIdIndex( vpnIdIndex );
            }
            else
            {
                pageFilter.setNameIndex( null );
                pageFilter.setVpnIdIndex( -1L );
                // The count is set to 0 whatever its previous value, which ends the paging.
                pageFilter.setCount( 0 );
            }
        }

        return topics;
    }

    /**
     * Get a list of JMS queues.
     * @param routerDn The distinguished name for the <code>Router</code> managed object.
     * @param params The list of attributes/values (the parameter attributes).
     * @return The list of JMS queues.
     * @throws IMException
     */
    protected List<ManagedObjectDetails> getJMSQueues(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        // Uses the same request, paging and DN scheme as getJMSTopics, for the queue element,
        // including physicalName.
        ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>();

        // attribute params
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1; // -1 means it isn't set.
        int count = -1; // defaults;

        if (params != null)
        {
            Attribute attr = params.get( AttributeId.nameMsgVpnPagingFilter );
            if (attr != null)
            {
                pageFilter = (NameMsgVpnPagingFilter) attr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            }
            else
            {
                attr = params.get( AttributeId.name );
                if (attr != null)
                {
                    jndiName = (String)attr.getAttrValue();
                }

                attr = params.get( AttributeId.msgVpnName );
                if (attr != null)
                {
                    vpnName = (String) attr.getAttrValue();
                }
            }
        }

        if (count == 0)
        {
            return queues;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

        // RpcDocument -> SHOW -> JNDI
        document.addNewRpc().addNewShow().addNewJndi().addNewQueue();
        if (jndiName == null || jndiName.length() == 0)
        {
            // wild card
            document.getRpc().getShow().getJndi().getQueue().setName( "*" );
        }
        else
        {
            document.getRpc().getShow().getJndi().getQueue().setName( jndiName );
        }

        // msg-vpn-name ?
        if (vpnName != null && vpnName.length() > 0)
        {
            document.getRpc().getShow().getJndi().getQueue().setVpnName( vpnName );
        }

        // FOLLOWING ?
        if ((nameIndex != null && nameIndex.length() > 0) && vpnIdIndex >= 0)
        {
            document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
            document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam( nameIndex );
            document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam( vpnIdIndex );
        }

        // COUNT ?
        if (count > 0)
        {
            document.getRpc().getShow().getJndi().getQueue().addNewCount();
            document.getRpc().getShow().getJndi().getQueue().setNumElements( count );
        }

        JNDIObjectSAXParser parser = null;
        try
        {
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e)
        {
            throw new IMException( e.getMessage(), e );
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest( document, parser ), "RetrieveJMSQueues" );

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0)
        {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext())
            {
                JNDIObject obj = it.next();

                // attributes of the object
                AttributeList attrs = new AttributeList();
                attrs.add( AttributeId.name, obj.getJNDIName() );
                attrs.add( AttributeId.msgVpnName, obj.getVpnName() );

                // Set physical-name
                String physicalNameStr = obj.getGlobalPropertyList().getProperty( "physical-name" );
                // The physical-name global property, or NullAttributeValue when it is absent.
                if (physicalNameStr != null)
                {
                    attrs.add( AttributeId.physicalName, physicalNameStr );
                }
                else
                {
                    attrs.add( AttributeId.physicalName, NullAttributeValue.onlyInstance );
                }

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add( AttributeId.name, obj.getVpnName() );
                DistinguishedName vpnDn = createDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr );

                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add( AttributeId.msgVpn, vpnDn );
                DistinguishedName jndiStoreDn = createDN( routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr );

                DistinguishedName dn = createDN( jndiStoreDn, com.dorlavan.im.objects.router.JMSQueue.class, attrs );
                attrs.add( dn.getRDN().getAVA(0) );

                NameBinding nb = IMManager.onlyInstance.getNameBinding( dn );
                queues.add( new ManagedObjectDetails( nb, dn, attrs ) );
            }
        }

        if (pageFilter != null)
        {
            if (response.getDocument() != null)
            {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
                pageFilter.setNameIndex( nameIndex );
                pageFilter.setVpnIdIndex( vpnIdIndex );
            }
            else
            {
                pageFilter.setNameIndex( null );
                pageFilter.setVpnIdIndex( -1L );
                // Zeroed unconditionally, as in getJMSTopics.
                pageFilter.setCount( 0 );
            }
        }

        return queues;
    }


    protected List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn, AttributeList params) throws IMException {

        // Returns one entry per RADIUS server across the matching profiles. profileName narrows
        // the request, while index is filtered here.
        ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<>();

        int index = -1;
        String profileName = null;

        // Parse the filter
        if (params != null) {
            Attribute indexAttr = params.get(AttributeId.index);
            if (indexAttr != null) {
                // index must hold an Integer.
                index = ((Integer)indexAttr.getAttrValue()).intValue();
            }
            Attribute profileNameAttr = params.get(AttributeId.profileName);
            if (profileNameAttr != null) {
                profileName = (String) profileNameAttr.getAttrValue();
            }
        }

        // Construct the SEMP request
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewRadiusProfile();

        if (profileName != null) {
            document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
        }
        else {
            // When no profile name is given, the wildcard "*" is sent.
            document.getRpc().getShow().getRadiusProfile().setProfileName("*");
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document) , "RetrieveRadiusServers");

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
        if (numProfiles > 0) {
            for (int c = 0; c < numProfiles; c++) {
                RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(c);

                int numServers = profileType.sizeOfRadiusServerArray();
                if (numServers > 0) {
                    for (int i = 0; i < numServers; i++) {
                        // A negative index, including the default -1, keeps every server.
                        // Otherwise only servers with that exact index are kept; for example,
                        // index 2 keeps the servers whose index is 2 in each returned profile.
                        if ((index < 0) || (index == profileType.getRadiusServerArray(i).getIndex())) {

                            AttributeList attrList = new AttributeList();
                            attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());
                            attrList.add(AttributeId.index, new Integer(profileType.getRadiusServerArray(i).getIndex()));
                            attrList.add(AttributeId.profileName, profileType.getProfileName());

                            // The server DN sits under the profile DN, which is built from the
                            // profile name.
                            DistinguishedName profileDn = createDN(routerDn, com.dorlavan.im.objects.router.RadiusProfile.class,
                                AttributeId.name, profileType.getProfileName());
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

    protected List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Works like getRadiusServers, but LDAP servers also carry admin and bind connection
        // counts and error details.
        ArrayList<ManagedObjectDetails> ldapServers = new ArrayList<>();

        int index = -1;
        String profileName = null;

        // Parse the filter
        if (params != null) {
            Attribute indexAttr = params.get(AttributeId.index);
            if (indexAttr != null) {
                index = ((Integer) indexAttr.getAttrValue()).intValue();
            }
            Attribute profileNameAttr = params.get(AttributeId.profileName);
            if (profileNameAttr != null) {
                profileName = (String) profileNameAttr.getAttrValue();
            }
        }

        // Construct the SEMP request
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewLdapProfile();

        if (profileName != null) {
            document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
        }
        else {
            document.getRpc().getShow().getLdapProfile().setProfileName("*");
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveLdapServers");

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
        if (numProfiles > 0) {
            for (int c = 0; c < numProfiles; c++) {

                LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
                // Profiles without an ldap-servers element contribute nothing.
                if (profileType.isSetLdapServers()) {
                    int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
                    if (numServers > 0) {
                        for (int i = 0; i < numServers; i++) {
                            if ((index < 0) || (index == profileType.getLdapServers().getLdapServerArray(i).getIndex())) {

                                AttributeList attrList = new AttributeList();
                                attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
                                attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));

                                // Optional counts and error times become NullAttributeValue when
                                // the reply leaves them out.
                                if (profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections()) {
                                    attrList.add(AttributeId.adminNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections()));
                                }
                                else {
                                    attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
                                }

                                // The admin and bind last errors are read without isSet tests.
                                attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());

                                if (profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime()) {
                                    attrList.add(AttributeId.adminLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime());
                                }
                                else {
                                    attrList.add(AttributeId.adminLastErrTime, NullAttributeValue.onlyInstance);
                                }

                                if (profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections()) {
                                    attrList.add(AttributeId.bindNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections()));
                                }
                                else {
                                    attrList.add(AttributeId.bindNumConnections, NullAttributeValue.onlyInstance);
                                }

                                attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());

                                if (profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime()) {
                                    attrList.add(AttributeId.bindLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime());
                                }
                                else {
                                    attrList.add(AttributeId.bindLastErrTime, NullAttributeValue.onlyInstance);
                                }

                                attrList.add(AttributeId.profileName, profileType.getProfileName());

                                // As for RADIUS, the server DN sits under the LDAP profile DN
                                // built from the profile name.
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



    protected List<ManagedObjectDetails> getMemorySlotInfos(DistinguishedName routerDn, AttributeList params) throws IMException {

        // Fetches every memory slot and then compares the optional name with each slot label here,
        // using equals.
        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<>();

        // The parent DN is built from an empty attribute list.
        DistinguishedName parentDn = createDN(routerDn, com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());

        String name = null;

        // Parse the filter
        if (params != null) {
            Attribute profileNameAttr = params.get(AttributeId.name);
            if (profileNameAttr != null) {
                name = (String) profileNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewMemory();

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveMemorySlotInfos");

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();

            for (int i = 0; i < num; i++) {

                RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info =
                    replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);

                if (name == null || name.equals(info.getSlot())) {
                    AttributeList attrList = new AttributeList();
                    attrList.add(AttributeId.name, info.getSlot());
                    // The NAB buffer load factor is boxed as a Long.
                    attrList.add(AttributeId.nabBufferLoadFactor, Long.valueOf(info.getNabBufferLoadFactor()));

                    DistinguishedName dn = createDN(parentDn, com.dorlavan.im.objects.router.MemorySlotInfo.class, attrList);

                    attrList.add(dn.getRDN().getAVA(0));

                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    slotInfos.add(new ManagedObjectDetails(nb, dn, attrList));

                }
            }
        }

        return slotInfos;
    }


    protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn, AttributeList params) throws IMException {

        // Walks the fabrics and then the slots of the show hardware reply, building chassis,
        // fabric, slot and circuit pack DNs in turn.
        ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<>();

        DistinguishedName chassisDn = createDN(routerDn, com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewHardware();

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCircuitPackSummaryInfos");

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
        for (int fabricIndex = 0; fabricIndex < numOfFabric; ++fabricIndex) {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);

            AttributeList attrList = new AttributeList();
            // The fabric level is keyed by the fabric number that the reply reports.
            attrList.add(AttributeId.equipmentHolderId, new Integer(fabricInfo.getFabricNumber()));
            DistinguishedName fabricDn = createDN(chassisDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

            int numOfSlot = fabricInfo.sizeOfSlotArray();
            for (int slotIndex = 0; slotIndex < numOfSlot; ++slotIndex) {
                attrList = new AttributeList();
                // The slot level is keyed by position, slotIndex + 1, not by the slot number the
                // reply reports. For example, the first slot element gives 1, while its reported
                // number goes into slotNum.
                attrList.add(AttributeId.equipmentHolderId, new Integer(slotIndex + 1));
                DistinguishedName slotDn = createDN(fabricDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);
                attrList = new AttributeList();
                attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
                if (slotInfo.isSetCardType()) {
                    attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
                }
                else // no card type: the type is taken from NicInfo
                {
                    attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
                }
                // productNumber becomes NullAttributeValue when the reply has no product.
                if (slotInfo.isSetProduct()) {
                    attrList.add(AttributeId.productNumber, slotInfo.getProduct());
                }
                else { // no product number reported for this slot
                    attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
                }
                DistinguishedName circuitPackDn = createDN(slotDn, com.dorlavan.im.objects.router.CircuitPack.class, attrList);

                //add the distinguished name attribute to the attributeList
                attrList.add(circuitPackDn.getRDN().getAVA(0));

                NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
                slotInfos.add(new ManagedObjectDetails(nb, circuitPackDn, attrList));
            }
        }

        return slotInfos;
    }



    protected List<ManagedObjectDetails> getRemoteMessageVpns(DistinguishedName routerDn, AttributeList params) throws IMException {

        // Filter and paging handling match getMessageVpnBridgeStats. This request adds detail
        // instead of stats, and the RemoteMessageVPNSEMPParser receives the paging filter.
        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<>();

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
                pageFilter = (VpnBridgePagingFilter) filterAttr.getAttrValue();

                nameIndex = pageFilter.getNameIndex();
                localServiceId = pageFilter.getLocalServiceId();
                typeIndex = pageFilter.getTypeIndex();
                count = pageFilter.getCount();
                bridgeName = pageFilter.getNamePattern();
                type = pageFilter.getType();
                vpnName = pageFilter.getVpnPattern();
            }
            else {
                Attribute bridgeNameAttr =  params.get(AttributeId.bridgeName);
                if (bridgeNameAttr != null) {
                    bridgeName = (String) bridgeNameAttr.getAttrValue();
                }

                Attribute typeAttr  = params.get(AttributeId.redundancyType);
                if (typeAttr != null) {
                    type = (String) typeAttr.getAttrValue();
                }

                Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
                if (localVpnNameAttr != null) {
                    vpnName = (String) localVpnNameAttr.getAttrValue();
                }
            }
        }


        // A count of 0 returns an empty list without sending a request.
        if (count == 0)
            return remoteVpns;


        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();

        if (bridgeName == null || bridgeName.length() == 0)
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        else
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);

        // Any type other than Backup, compared case-insensitively, selects primary.
        if (type != null) {
            if (type.equalsIgnoreCase("Backup"))
                document.getRpc().getShow().getBridge().addNewBackup();
            else
                document.getRpc().getShow().getBridge().addNewPrimary();
        }

        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }

        // The following-bridge element needs a non-empty name index, a local service id of 0 or
        // more, and a non-empty type index.
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0) {
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if (typeIndex.equalsIgnoreCase("Backup")) {
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            }
            else {
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }

        if (count > 0) {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }

        document.getRpc().getShow().getBridge().addNewDetail();

        RemoteMessageVPNSEMPParser parser = null;
        try {
            parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser) , "RetrieveRemoteVPNs");

        // The remote VPNs come from the parser, not from the response.
        return parser.getRemoteVpns();
    }


    protected List<ManagedObjectDetails> getRestConsumer(DistinguishedName routerDn, AttributeList params) throws IMException {
        // Returns REST consumers gathered by RestConsumerSEMPParser, which also receives the
        // paging filter.
        ArrayList<ManagedObjectDetails> restConsumers = new ArrayList<>();
        String vpnName = null;
        String restDeliveryPointName = null;
        String restConsumerName = null;
        RestConsumerPagingFilter pageFilter = null;
        String vpnNameIndex = null;
        String rdpNameIndex = null;
        String consumerNameIndex = null;
        int count = -1;

        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.restConsumerPagingFilter);
            if (filterAttr != null) {
                pageFilter = (RestConsumerPagingFilter)filterAttr.getAttrValue();
                vpnNameIndex = pageFilter.getVpnIndex();
                rdpNameIndex = pageFilter.getRdpNameIndex();
                consumerNameIndex = pageFilter.getConsumerNameIndex();
                count = pageFilter.getCount();
                vpnName = pageFilter.getVpnPattern();
                restDeliveryPointName = pageFilter.getRdpNamePattern();
                restConsumerName = pageFilter.getNamePattern();
            }
            else {
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
                if (vpnNameAttr != null) {
                    vpnName = (String)vpnNameAttr.getAttrValue();
                }
                Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);
                if (rdpNameAttr != null) {
                    restDeliveryPointName = (String)rdpNameAttr.getAttrValue();
                }
                Attribute nameAttr = params.get(AttributeId.name);
                if (nameAttr != null) {
                    restConsumerName = (String)nameAttr.getAttrValue();
                }
            }
        }
        if (count == 0) return restConsumers;

        // A null or empty pattern becomes "*", so each of the three patterns is always sent.
        if (vpnName==null || vpnName.length()==0)
            vpnName = "*";
        if (restDeliveryPointName==null || restDeliveryPointName.length()==0)
            restDeliveryPointName = "*";
        if (restConsumerName==null || restConsumerName.length()==0)
            restConsumerName = "*";

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // The query goes through "show message-vpn" with the rest, rest-consumer and
        // rest-delivery-point elements.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName(restConsumerName);
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        document.getRpc().getShow().getMessageVpn().addNewDetail();

        if (count > 0) {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }

        // The following element needs all three non-empty indexes: the consumer, delivery point
        // and VPN names.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0 && consumerNameIndex != null && consumerNameIndex.length() > 0) {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingConsumer(consumerNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdp(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpn(vpnNameIndex);
        }

        RestConsumerSEMPParser parser = null;
        try {
            parser = new RestConsumerSEMPParser(routerDn, this, pageFilter);
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser) , "RetrieveRestConsumer");

        return parser.getRestConsumer();
    }

    protected List<ManagedObjectDetails> getRestQueueBinding(DistinguishedName routerDn, AttributeList params) throws IMException {

        // Mirrors getRestConsumer, with queue-binding in place of rest-consumer and
        // RestQueueBindingSEMPParser as the parser.
        ArrayList<ManagedObjectDetails> queueBindings = new ArrayList<ManagedObjectDetails>();

        String vpnName = null, restDeliveryPointName = null, restQueueBindingName = null;

        RestDeliveryPointQueueBindingPagingFilter pageFilter = null;

        String vpnNameIndex = null;
        String rdpNameIndex = null;
        String queueBindingIndex = null;
        int count = -1;

        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.restDeliveryPointQueueBindingPagingFilter);
            if (filterAttr != null) {
                // Using paging filter
                pageFilter = (RestDeliveryPointQueueBindingPagingFilter) filterAttr.getAttrValue();

                // Following index
                vpnNameIndex = pageFilter.getVpnIndex();
                rdpNameIndex = pageFilter.getRdpNameIndex();
                queueBindingIndex = pageFilter.getQueueBindingIndex();

                count = pageFilter.getCount();
                vpnName = pageFilter.getVpnPattern();
                restDeliveryPointName = pageFilter.getRdpNamePattern();
                restQueueBindingName = pageFilter.getNamePattern();
            } else {
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
                if (vpnNameAttr != null) {
                    vpnName = (String) vpnNameAttr.getAttrValue();
                }

                Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);
                if (rdpNameAttr != null) {
                    restDeliveryPointName = (String) rdpNameAttr.getAttrValue();
                }

                Attribute nameAttr = params.get(AttributeId.name);
                if (nameAttr != null) {
                    restQueueBindingName = (String) nameAttr.getAttrValue();
                }
            }
        }

        // If count = 0, we don't request for the queue binding
        if (count == 0) {
            return queueBindings;
        }

        // if user didn't specify vpn name or it was blank, then we query all the vpn
        if (vpnName == null || vpnName.length() == 0) {
            // The same defaulting to "*" applies to the delivery point and binding name patterns
            // below.
            vpnName = "*";
        }

        if (restDeliveryPointName == null || restDeliveryPointName.length() == 0) {
            restDeliveryPointName = "*";
        }

        if (restQueueBindingName == null || restQueueBindingName.length() == 0) {
            restQueueBindingName = "*";
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();

        // add new rdp node
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);

        // add new rest queue binding node
        document.getRpc().getShow().getMessageVpn().addNewQueueBinding();
        document.getRpc().getShow().getMessageVpn().setQueueBindingName(restQueueBindingName);

        if (count > 0) {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }

        // set the details section
        document.getRpc().getShow().getMessageVpn().addNewDetail();

        // set the start index if provided
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0
                && queueBindingIndex != null && queueBindingIndex.length() > 0) {
            // The following element needs all three non-empty indexes: the queue, delivery point
            // and VPN names.
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingQName(queueBindingIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnNameIndex);
        }

        RestQueueBindingSEMPParser parser = null;
        try {
            parser = new RestQueueBindingSEMPParser(routerDn, this, pageFilter);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRestQueueBinding");

        return parser.getRestQueueBinding();
    }

    protected LinkedList<RestErrorResponseLogData> getLogRestErrorResponse(DistinguishedName routerDn, AttributeList params)
            throws IMException {

        // Reads the REST error log in wide form and returns the entries in reply order. A reply
        // without a rest element gives an empty list.
        LinkedList<RestErrorResponseLogData> retList = new LinkedList<RestErrorResponseLogData>();
        RestErrorResponseLogData attrs = null;

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewLog().addNewRest().addNewRestDeliveryPoint();
        document.getRpc().getShow().getLog().getRest().addNewErrors();
        document.getRpc().getShow().getLog().getRest().addNewWide();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetRest()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().sizeOfEntryArray();
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Log.Rest.Entry entry = replyDocument.getRpcReply().getRpc().getShow().getLog()
                        .getRest().getEntryArray(i);
                // Each entry is numbered by its position in the reply, starting at 0.
                attrs = new RestErrorResponseLogData(i);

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

    protected RestDeliveryPointSummaryStats getRestDeliveryPointSummaryStats(DistinguishedName routerDn, AttributeList params)
            throws IMException {

        // Asks for one element, via setNumElements(1L), across all delivery points of the VPN
        // pattern, and reads only the totals block.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        String vpnName = null;
        if (params != null) {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }

        // length() < 1 covers the empty string, so both null and empty become "*".
        if (vpnName == null || vpnName.length() < 1) {
            vpnName = "*";
        }
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName("*");
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1L);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Returns null when the reply has no rest element; when the totals block is absent, it
        // also returns null below.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null) {
            return null;
        }

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps = replyDocument.getRpcReply().getRpc()
                .getShow().getMessageVpn().getRest().getRestDeliveryPoints();

        if (rdps.isSetTotals()) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.Totals totals = rdps.getTotals();

            RestDeliveryPointSummaryStats stats = new RestDeliveryPointSummaryStats();
            // Each total is converted with longValue() before being stored.
            stats.setTotalRdpsUp(totals.getTotalRestDeliveryPointsUp().longValue());
            stats.setTotalRdpConfigured(totals.getTotalRestDeliveryPointsConfigured().longValue());
            stats.setTotalRestConsumerUp(totals.getTotalRestConsumersUp().longValue());
            stats.setTotalRestConsumerConfigured(totals.getTotalRestConsumersConfigured().longValue());
            stats.setTotalRestConsumerOutgoingConnsUp(totals.getTotalRestConsumerOutgoingConnectionsUp().longValue());
            stats.setTotalRestConsumerOutgoingConnsConfigured(totals.getTotalRestConsumerOutgoingConnectionsConfigured()
                    .longValue());
            stats.setTotalQueueBindingsUp(totals.getTotalQueueBindingsUp().longValue());
            stats.setTotalQueueBindingsConfigured(totals.getTotalQueueBindingsConfigured().longValue());

            return stats;
        } else {
            return null;
        }

    }

    protected RestConsumerSummaryStats getRestConsumerSummaryStats(DistinguishedName routerDn, AttributeList params)
            throws IMException {

        // Works like the delivery point totals query, but uses rest-consumer and reads the
        // consumer info block.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        String vpnName = null;
        if (params != null) {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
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

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null) {
            return null;
        }

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo = replyDocument.getRpcReply()
                .getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo();
        // A reply without consumer info gives null.
        if (consumerInfo != null) {
            RestConsumerSummaryStats stats = new RestConsumerSummaryStats();
            stats.setTotalRestConsumerOutgoingConnsUp(consumerInfo.getTotalRestConsumerOutgoingConnectionsUp());
            stats.setTotalRestConsumerOutgoingConnsConfigured(consumerInfo
                    .getTotalRestConsumerOutgoingConnectionsConfigured());

            return stats;
        } else {
            return null;
        }

    }

    /**
     * Derives the queue binding summary stats from the REST delivery point summary stats.
     */
    private RestQueueBindingSummaryStats getRestQueueBindingSummaryStats(DistinguishedName routerDn, AttributeList params)
            throws IMException {
        // Sends the same request as getRestDeliveryPointSummaryStats and copies only the two queue
        // binding totals. A null from that method is passed through as null.
        RestDeliveryPointSummaryStats restDeliveryPointSummaryStats = getRestDeliveryPointSummaryStats(routerDn, params);
        if (restDeliveryPointSummaryStats != null) {
            RestQueueBindingSummaryStats stats = new RestQueueBindingSummaryStats();
            stats.setTotalQueueBindingsUp(restDeliveryPointSummaryStats.getTotalQueueBindingsUp());
            stats.setTotalQueueBindingsConfigured(restDeliveryPointSummaryStats.getTotalQueueBindingsConfigured());

            return stats;
        } else {
            return null;
        }

    }

    protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn, AttributeList params)
            throws IMException {
        // Returns bridge stats gathered by MessageVPNBridgeStatsSEMPParser, which also receives
        // the paging filter.
        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();

        String bridgeName = null, type = null, vpnName = null;

        VpnBridgePagingFilter pageFilter = null;

        String nameIndex = null; // following bridge name
        long localServiceId = -1; // following local service id
        String typeIndex = null; // following type of the bridge : primary or
        // backup
        int count = -1;

        // A paging filter takes precedence over the plain bridgeName, redundancyType and
        // localMsgVpnName parameters.
        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
            if (filterAttr != null) {
                // Using paging filter
                pageFilter = (VpnBridgePagingFilter) filterAttr.getAttrValue();

                // Following index
                nameIndex = pageFilter.getNameIndex();
                localServiceId = pageFilter.getLocalServiceId();
                typeIndex = pageFilter.getTypeIndex();
                count = pageFilter.getCount();
                bridgeName = pageFilter.getNamePattern();
                type = pageFilter.getType();
                vpnName = pageFilter.getVpnPattern();
            } else {
                Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
                if (bridgeNameAttr != null) {
                    bridgeName = (String) bridgeNameAttr.getAttrValue();
                }

                Attribute typeAttr = params.get(AttributeId.redundancyType);
                if (typeAttr != null) {
                    type = (String) typeAttr.getAttrValue();
                }

                Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
                if (localVpnNameAttr != null) {
                    vpnName = (String) localVpnNameAttr.getAttrValue();
                }
            }
        }

        // If count = 0, we don't request for the vpn bridge
        if (count == 0) {
            return remoteVpns;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();

        // set the bridge name
        if (bridgeName != null && bridgeName.length() != 0) {
            // A null or empty bridge name becomes "*".
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        } else {
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        }

        if (type != null) {
            if (type.equalsIgnoreCase("Backup")) {
                document.getRpc().getShow().getBridge().addNewBackup();
            } else {
                // Any type other than backup is queried as primary
                document.getRpc().getShow().getBridge().addNewPrimary();
            }

        }

        // The VPN pattern is added only when it is non-empty.
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }

        // set the start index if provided
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null
                && typeIndex.length() > 0) {
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if (typeIndex.equalsIgnoreCase("Backup")) {
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            } else {
                // Any type other than backup is queried as primary
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }

        // set the number that we want to receive
        if (count > 0) {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }

        // The stats element is what separates this query from getRemoteMessageVpns, which uses
        // detail.
        document.getRpc().getShow().getBridge().addNewStats();

        MessageVPNBridgeStatsSEMPParser parser = null;
        try {
            parser = new MessageVPNBridgeStatsSEMPParser(routerDn, this, pageFilter);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNBridgeSummaryStats");

        return parser.getVpnBridgeStats();
    }

    protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params) throws IMException {

        // Uses the name parameter as the VPN pattern, or "*" when it is absent or empty, and
        // returns what MessageVPNStatsSEMPParser collects.
        String vpnName = null;
        if (params != null) {
            Attribute nameAttr = params.get(AttributeId.name);
            if (nameAttr != null) {
                vpnName = (String) nameAttr.getAttrValue();
            }
        }
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn();

        if (vpnName != null && vpnName.length() != 0) {
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        } else {
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        }

        document.getRpc().getShow().getMessageVpn().addNewStats();

        MessageVPNStatsSEMPParser parser = null;
        try {
            parser = new MessageVPNStatsSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNSummaryStats");

        return parser.getVpnStats();
    }

    /**
     * A public pass-through to the inherited createDN, with the same arguments, result and
     * MissingAttributeValueException.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList)
            throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrList);
    }

    /**
     * The single-attribute form of the pass-through; it names the child by one attribute id and
     * its value.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId,
            Object attrValue) throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
}
