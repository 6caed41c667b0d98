/*
 * Connects a router managed object to the SEMP XML protocol. Each read, write or action builds an
 * RpcDocument from IM_SEMPProtocolTRAdapterd35m1.newDocument(), fills in the element path for one
 * command and hands it to the shared m_protocolAdapter through sendGet, sendSet or sendAction. A
 * static metadata table, built once into Meta, lists the subordinate object bindings, the router's
 * attributes with their defaults and dependencies, and the named actions with their parameters.
 * getObject gathers router attributes through a series of show commands, skipping some when the
 * request filter excludes the matching attribute, while performRequest applies replace changes and
 * then set-to-default changes. performAction dispatches by name to helpers that either send one
 * command or run a query, often paged through a filter object or a streaming parser, and turn the
 * reply into ManagedObjectDetails whose DNs hang under the router DN.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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
import sempSchemaTrD35m1.RpcDocument;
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
import sempSchemaTrD35m1.RpcReplyDocument;
import com.dorlavan.im.attribute.impl.AlarmR1;
import com.dorlavan.im.dn.DistinguishedName;
import java.util.Calendar;
import java.util.HashSet;
import sempSchemaTrD35m1.RedundancyInfoType;
import sempSchemaTrD35m1.RedundancyMismatchInfoType;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.channel.TransportChannelException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import sempSchemaTrD35m1.MONTHNAMEPARAM;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.attribute.ClientPagingFilter;
import com.dorlavan.im.attribute.impl.ClientMsgDiscardsSummary;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import sempSchemaTrD35m1.VIRTUALROUTERINDEXPARAM;
import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import java.util.LinkedHashMap;
import com.dorlavan.im.attribute.RestConsumerPagingFilter;
import com.dorlavan.im.attribute.VpnBridgePagingFilter;
import sempSchemaTrD35m1.LdapProfileType;
import sempSchemaTrD35m1.RadiusProfileType;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.RestDeliveryPointQueueBindingPagingFilter;
import com.dorlavan.im.attribute.impl.RestConsumerSummaryStats;
import com.dorlavan.im.attribute.impl.RestDeliveryPointSummaryStats;
import com.dorlavan.im.attribute.impl.RestErrorResponseLogData;
import com.dorlavan.im.attribute.impl.RestQueueBindingSummaryStats;
import java.util.LinkedList;

/**
 * Extends JSEMPObject and implements the router interface that InitializeMeta registers as the
 * managed class. m_protocolAdapter, createDN, validateDN, isExcluded and newAttributeMetadata are
 * inherited rather than declared here, so every command in this class goes through the adapter
 * held by the base class.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{
    //The Virtual Router Name
    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";
    
	/*
	 * Client statistic name look-up
	 */
	protected static final HashMap<String, String> ClientSortedStatsAttributeIdMap =
		new HashMap<String, String>();
	static {
		// Keyed by the AttributeId's attribute name, not by the AttributeId itself.
		// getClientSortedStats looks up each requested id by getAttributeName() and sends the
		// mapped hyphenated name to the router, so a statistic missing from this map is left out
		// of statsToShow and statsToSortBy without any error. The map is filled once in this
		// static block and is only read afterwards.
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
		// numSubscriptions is the last entry. Adding a new sortable statistic needs both the
		// AttributeId and the router-side name here; without an entry, requests for that statistic
		// are dropped.
		ClientSortedStatsAttributeIdMap.put(AttributeId.numSubscriptions.getAttributeName(),
	               "num-subscriptions");
	}
	
	/**
	 * Built by InitializeMeta during class initialization. getMetadata returns this same instance
	 * to every Router, and setToDefaultRouterAttrs reads the connection defaults back from it.
	 * Because the field is public and non-final, reassigning it changes both at once.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta(); 
/**
 * Assembles the metadata in three parts: name bindings for subordinate objects, attribute metadata
 * for the router itself, and action metadata for the action names performAction dispatches on. It
 * also builds some RpcDocuments only to read the XMLBeans SchemaType of certain elements, so the
 * attribute metadata holds the schema type of the element each value will be written into. None of
 * those documents is sent from this method.
 */
private static ManagedObjectMetadata InitializeMeta() {
		// Each row has five columns: the name binding's name, the subordinate managed-object
		// class, the AttributeId that names the subordinate, an Integer or null in the fourth
		// position, and the DN generator for the subordinate's relative name, or null. The rows
		// are untyped Object arrays, so a column in the wrong position is not caught at compile
		// time; the order must match what ManagedObjectMetadata.add expects.
		Object[][] nbMappings = {
			{ "CurrentData-Router", com.dorlavan.im.objects.common.CurrentData.class, 
				AttributeId.currentDataId, null, null },
			{ "User-Router", com.dorlavan.im.objects.router.User.class, 
				AttributeId.userId, new Integer(5), new ListDNGenerator(new AttributeId[] { AttributeId.user, AttributeId.userType })},
			{ "Session-Router", com.dorlavan.im.objects.router.Session.class, 
				AttributeId.managementSessionId, null, new AttributeDNGenerator(AttributeId.managementSessionId) },
			{ "MateRouter-Router", com.dorlavan.im.objects.router.MateRouter.class, 
				AttributeId.mateRouterId, new Integer(1), null },
			{ "Chassis-Router", com.dorlavan.im.objects.router.EquipmentHolder.class, 
				AttributeId.equipmentHolderId, null, null },
			{ "CompressionConfig-Router", com.dorlavan.im.objects.router.CompressionConfig.class, 
				AttributeId.compressConfigId, null, null },
			{ "UserClass-Router", com.dorlavan.im.objects.router.UserClass.class, 
				AttributeId.userClassId, null, new AttributeDNGenerator(AttributeId.name) },
			{ "File-Router", com.dorlavan.im.objects.router.File.class, 
				AttributeId.fileId, null, null },
			{ "NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class, 
				AttributeId.ntpServerId, new Integer(5), new AttributeDNGenerator(AttributeId.ipAddress) },
			{ "RadiusProfile-Router", com.dorlavan.im.objects.router.RadiusProfile.class, 
				AttributeId.radiusProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
			{ "LdapProfile-Router", com.dorlavan.im.objects.router.LdapProfile.class, 
				AttributeId.ldapProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
			{ "DNSConfig-Router", com.dorlavan.im.objects.router.DNSConfig.class, 
				AttributeId.dnsConfigId, null, null },
			{ "Disk-Router", com.dorlavan.im.objects.router.Disk.class, 
				AttributeId.diskId, null, new AttributeDNGenerator(AttributeId.diskNumber) },
			{ "EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class, 
				AttributeId.ethTerminationPointId, null, new AttributeDNGenerator(AttributeId.interfaceId) },
			{ "LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class, 
				AttributeId.lagTerminationPointId, new Integer(5), new AttributeDNGenerator(AttributeId.interfaceId) },
			{ "ServiceConfig-Router", com.dorlavan.im.objects.router.ServiceConfig.class, 
				AttributeId.serviceConfigId, null, new AttributeMessageVPNDNGenerator(false, new AttributeId[] { AttributeId.serviceName }) },
			{ "ServiceProfile-Router", com.dorlavan.im.objects.router.ServiceProfile.class, 
				AttributeId.serviceProfileId, null, null },
			{ "ClientUsername-Router", com.dorlavan.im.objects.router.ClientUsername.class, 
				AttributeId.clientUsernameId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
			{ "Client-Router", com.dorlavan.im.objects.router.Client.class, 
				AttributeId.trClientId, null, new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
			{ "ClientProfile-Router", com.dorlavan.im.objects.router.ClientProfile.class, 
				AttributeId.clientProfileId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
			{ "MessageVPN-Router", com.dorlavan.im.objects.router.MessageVPN.class, 
				AttributeId.msgVpnId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
			{ "VRF-Router", com.dorlavan.im.objects.router.VRF.class, 
				AttributeId.vrfId, null, new AttributeDNGenerator(AttributeId.name) },
			{ "DistributedCache-Router", com.dorlavan.im.objects.router.DistributedCache.class, 
				AttributeId.distributedCacheId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
			{ "ACLProfile-Router", com.dorlavan.im.objects.router.ACLProfile.class, 
				AttributeId.aclProfileId, new Integer(5), new AttributeMessageVPNDNGenerator( new AttributeId[] { AttributeId.name }) },
			{ "JNDIObjectSchema-Router", com.dorlavan.im.objects.router.JNDIObjectSchema.class, 
				AttributeId.jndiObjectSchemaId, null, new AttributeDNGenerator(AttributeId.name) },
			{ "JNDIStore-Router", com.dorlavan.im.objects.router.JNDIStore.class, 
				AttributeId.jndiStoreId, null, new MessageVPNDNGenerator() },
			{ "MessageSpool-Router", com.dorlavan.im.objects.router.MessageSpool.class, 
				AttributeId.messageSpoolId, null, null },
			{ "Queue-Router", com.dorlavan.im.objects.router.Queue.class, 
				AttributeId.queueId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
			{ "TopicEndpoint-Router", com.dorlavan.im.objects.router.TopicEndpoint.class, 
				AttributeId.topicEndpointId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
			{ "CSPFConfig-Router", com.dorlavan.im.objects.router.CSPFConfig.class, 
				AttributeId.cspfConfigId, null, null },
			{ "MemoryConfig-Router", com.dorlavan.im.objects.router.MemoryConfig.class, 
				AttributeId.memoryConfigId, null, null },
			{ "MessageVPNBridgeProfile-Router", com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class, 
				AttributeId.vpnBridgeProfileId, null, null },
			{ "MessageVPNBridge-Router", com.dorlavan.im.objects.router.MessageVPNBridge.class, 
				AttributeId.vpnBridgeId, new Integer(5), new MsgVpnBridgeDNGenerator() },
			{ "SequencedTopic-Router", com.dorlavan.im.objects.router.SequencedTopic.class, 
				AttributeId.sequencedTopicId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic }) },
			{ "ShellUser-Router", com.dorlavan.im.objects.router.ShellUser.class, 
				AttributeId.shellUserId, null, new AttributeDNGenerator(AttributeId.name) },
			{ "EventLogging-Router", com.dorlavan.im.objects.router.EventLogging.class, 
				AttributeId.eventLoggingId, null, null },
			{ "ReplicationProfile-Router", com.dorlavan.im.objects.router.ReplicationProfile.class, 
				AttributeId.replicationProfileId, null, null },
			{ "MessageVPNReplication-Router", com.dorlavan.im.objects.router.MessageVPNReplication.class, 
				AttributeId.vpnReplicationId, null, new MessageVPNDNGenerator() },
			{ "ReplicatedTopic-Router", com.dorlavan.im.objects.router.ReplicatedTopic.class, 
				AttributeId.replicatedTopicId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.topic }) },
			{ "NoSubscriptionMatchLog-Router", com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class, 
				AttributeId.noSubscriptionMatchLogId, null, new NoSubscriptionMatchLogDNGenerator() },
			{ "ACLClientConnectLog-Router", com.dorlavan.im.objects.router.ACLClientConnectLog.class, 
				AttributeId.aclClientConnectLogId, null, new ACLClientConnectLogDNGenerator() },
			{ "ACLSubscribeTopicLog-Router", com.dorlavan.im.objects.router.ACLSubscribeTopicLog.class, 
				AttributeId.aclSubscribeTopicLogId, null, new ACLTopicLogDNGenerator() },
			{ "ACLPublishTopicLog-Router", com.dorlavan.im.objects.router.ACLPublishTopicLog.class, 
				AttributeId.aclPublishTopicLogId, null, new ACLTopicLogDNGenerator() },
			{ "LoggingConfig-Router", com.dorlavan.im.objects.router.LoggingConfig.class, 
				AttributeId.loggingConfigId, null, null },
			{ "ConfigSync-Router", com.dorlavan.im.objects.router.ConfigSync.class, 
				AttributeId.configSyncId, null, null },
			{ "ConfigSyncDbEntry-Router", com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, 
				AttributeId.configSyncDbEntryId, null, new ConfigSyncDbEntryDNGenerator() },
			{ "SSLConfig-Router", com.dorlavan.im.objects.router.SSLConfig.class, 
				AttributeId.sslConfigId, null, null },
			{ "SSLCertificateFile-Router", com.dorlavan.im.objects.router.SSLCertificateFile.class, 
				AttributeId.sslCertificateFileId, null, new AttributeDNGenerator(AttributeId.fileName) },
			{ "EnvironmentInfo-Router", com.dorlavan.im.objects.router.EnvironmentInfo.class, 
				AttributeId.environmentInfoId, null, null },
			{ "BackupConfig-Router", com.dorlavan.im.objects.router.BackupConfig.class, 
				AttributeId.backupConfigId, null, null },
			{ "CurrentUser-Router", com.dorlavan.im.objects.router.CurrentUser.class, 
				AttributeId.currentUserId, null, null },
			{ "KerberosKeytabFile-Router", com.dorlavan.im.objects.router.KerberosKeytabFile.class, 
				AttributeId.kerberosKeytabFileId, null, new AttributeDNGenerator(AttributeId.fileName) },
			{ "KerberosKeytab-Router", com.dorlavan.im.objects.router.KerberosKeytab.class, 
				AttributeId.kerberosKeytabId, null, new AttributeDNGenerator(AttributeId.kerberosKeytabIndex) },
			{ "XATransaction-Router", com.dorlavan.im.objects.router.XATransaction.class,
                    AttributeId.xaTransactionId, null, new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.xid }) },
			{ "RestProfile-Router", com.dorlavan.im.objects.router.RestProfile.class, 
					AttributeId.restProfileId, null, null },
			{ "RestConsumerProfile-Router", com.dorlavan.im.objects.router.RestConsumerProfile.class, 
					AttributeId.restConsumerProfileId, null, null },
			{ "RestDeliveryPoint-Router", com.dorlavan.im.objects.router.RestDeliveryPoint.class, 
					AttributeId.rdpId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] { AttributeId.name }) },
			{ "MQTTSession-Router", com.dorlavan.im.objects.router.MQTTSession.class, 
					AttributeId.mqttSessionId, new Integer(1), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.name,AttributeId.mqttVirtualRouter}) },
			{ "TopicRoutingBlade-Router", com.dorlavan.im.objects.router.TopicRoutingBlade.class, AttributeId.topicRoutingBladeId, null, null }
		};

		ManagedObjectMetadata meta;

		meta = new ManagedObjectMetadata();

		// Registers the binding rows against the router interface class, not against this adapter
		// class.
		meta.add(com.dorlavan.im.objects.router.Router.class,nbMappings);

        AttributeMetadata attrMeta;

		// The integer passed to newAttributeMetadata is a flag value that is forwarded unchanged.
		// Nothing in this method interprets it, so before changing one, check how
		// newAttributeMetadata reads it. routerId and alarmsR1 are the first router attributes
		// registered.
		meta.add(newAttributeMetadata(AttributeId.routerId, 0));
		meta.add(newAttributeMetadata(AttributeId.alarmsR1, 258));

		RpcDocument d;
		// d is built with a single-space hostname only so that the schema type of the hostname
		// name element can be read back through xgetName().schemaType(). This method never sends
		// the document.
		d = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		d.addNewRpc().addNewHostname().setName(" ");
		SchemaType type;
		type = d.getRpc().getHostname().xgetName().schemaType();
		// The hostname attribute carries the schema type of the element the value is written into.
		// replaceRouterAttrs later sets this same element from the attribute value.
		meta.add(newAttributeMetadata(AttributeId.hostname,38,type));

        // deferHostnameChange defaults to false and is declared dependent on a REPLACE of
        // hostname. replaceRouterAttrs reads it only when a hostname is also being replaced, and
        // then adds the defer element to the same hostname command.
        attrMeta = newAttributeMetadata(AttributeId.deferHostnameChange, 4, new Boolean(false));
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.hostname);
		meta.add(attrMeta);
        // Unlike deferHostnameChange, it declares no dependency. setToDefaultRouterAttrs looks it
        // up among the replace attributes of the same request when hostname is being reset, and
        // adds a defer element under the no hostname command.
        attrMeta = newAttributeMetadata(AttributeId.deferHostnameSetToDefaultChange, 4, new Boolean(false));
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.deferredHostname,2));

        // A fresh document is used to read the router name schema type. The same d is extended
        // further below to read the VRRP VRID schema type, so those two lookups share one
        // document.
        d = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		d.addNewRpc().addNewRouterName().setName(" ");
		type = d.getRpc().getRouterName().xgetName().schemaType();
        meta.add(newAttributeMetadata(AttributeId.routerName,38,type));

        
		meta.add(newAttributeMetadata(AttributeId.mirrorHostname,2));
        
        // Follows the hostname pattern: deferRouterNameChange depends on a REPLACE of routerName,
        // and replaceRouterAttrs applies it as an extra defer element on the router-name command.
        attrMeta = newAttributeMetadata(AttributeId.deferRouterNameChange, 4, new Boolean(false));
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
		meta.add(attrMeta);
 
         attrMeta = newAttributeMetadata(AttributeId.deferRouterNameSetToDefaultChange, 4, new Boolean(false));
		meta.add(attrMeta);
 
		// deferredRouterName and deferredMirrorHostname are filled by getObject from the show
		// router-name reply. No write path in this class sets them.
		meta.add(newAttributeMetadata(AttributeId.deferredRouterName,2));
		meta.add(newAttributeMetadata(AttributeId.deferredMirrorHostname,2));

		// Of the timezone, date, uptime and version attributes, timezoneLabel is the only one that
		// replaceRouterAttrs writes. setClock also accepts it as an optional action parameter. The
		// others are filled by getObject from show version and show clock.
		attrMeta = newAttributeMetadata(AttributeId.timezoneOffset, 2);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.timezoneLabel, 6);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.date, 2);
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.uptime,2));
        meta.add(newAttributeMetadata(AttributeId.version,2));
        // replaceDupClientConnection defaults to Boolean.TRUE. getObject reads it from show
        // authentication unless the filter excludes it, and replaceRouterAttrs writes it with
        // either the positive or the no form of the command.
        meta.add(newAttributeMetadata(AttributeId.replaceDupClientConnection, 262, Boolean.TRUE));
		meta.add(newAttributeMetadata(AttributeId.platform, 258));
                meta.add(newAttributeMetadata(AttributeId.powerRedundancyStatus, 258));
	
		meta.add(newAttributeMetadata(AttributeId.operationPowerSupplies, 258));

		meta.add(newAttributeMetadata(AttributeId.systemType, 258));
		
		meta.add(newAttributeMetadata(AttributeId.supportedBladeConfiguration,2));
		
		// routingInterface holds a DistinguishedName of a LagTerminationPoint or an
		// EthTerminationPoint, not a plain interface string. getObject builds that DN from the
		// reply, and replaceRouterAttrs reads the interface id back from the DN's RDN value.
		meta.add(newAttributeMetadata(AttributeId.routingInterface, 326));
		meta.add(newAttributeMetadata(AttributeId.routingInterfaceEnabled, 2));
		meta.add(newAttributeMetadata(AttributeId.totNumConflictDestinations, 2));
		meta.add(newAttributeMetadata(AttributeId.configStatus, 258));
		meta.add(newAttributeMetadata(AttributeId.redundancyStatus, 2));

		// autoRevert defaults to FALSE. Together with vrrpVrid, it is one of the two redundancy
		// attributes that replaceRouterAttrs can change; the rest of this block is filled only by
		// getObject from show redundancy detail.
		meta.add(newAttributeMetadata(AttributeId.autoRevert, 6, Boolean.FALSE));

		meta.add(newAttributeMetadata(AttributeId.redundancyMode, 2));
		meta.add(newAttributeMetadata(AttributeId.mateRouterName,2));
		meta.add(newAttributeMetadata(AttributeId.opStatusAdbLinkUp,2));
		meta.add(newAttributeMetadata(AttributeId.opStatusAdbHelloUp,2));
		meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName,2));
		
		// A redundancy vrrp-vrid element with vrid 100 is added to the router-name document only
		// so the vrid element's schema type can be read. The document is not sent from here.
		d.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
		type = d.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
		// vrrpVrid carries that schema type. replaceRouterAttrs treats a NullAttributeValue as
		// removal of the primary VRID and any other value as an Integer VRID.
		attrMeta = newAttributeMetadata(AttributeId.vrrpVrid,0x46,type);
		meta.add(attrMeta);
		
		// These activity, priority and VRRP status attributes are filled by getObject from the
		// primary virtual router's status in the redundancy detail reply. They stay
		// NullAttributeValue when the reply lacks the matching optional element.
		meta.add(newAttributeMetadata(AttributeId.activityStatus,2));
		meta.add(newAttributeMetadata(AttributeId.vrrpStatus,2));
		meta.add(newAttributeMetadata(AttributeId.routingInterfaceStatus,2));
		meta.add(newAttributeMetadata(AttributeId.vrrpPriority,2));
		meta.add(newAttributeMetadata(AttributeId.matePrioritySummary,2));
		meta.add(newAttributeMetadata(AttributeId.matePriorityCspf,2));
		meta.add(newAttributeMetadata(AttributeId.matePriorityAdbHello,2));
		meta.add(newAttributeMetadata(AttributeId.matePriorityVrrp,2));
		
		meta.add(newAttributeMetadata(AttributeId.activityStatusSummary,2));
		meta.add(newAttributeMetadata(AttributeId.activityStatusRedundancy,2));
		meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStConfig,2));		
		meta.add(newAttributeMetadata(AttributeId.activityStRedundancyStMsgSpool,2));
		meta.add(newAttributeMetadata(AttributeId.activityStatusSmrp,2));
		meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildStatus,2));
		meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbBuildPercentage,2));
		meta.add(newAttributeMetadata(AttributeId.activityStSmrpDbSyncStatus,2));
		meta.add(newAttributeMetadata(AttributeId.activityStIntPriority,2));
		meta.add(newAttributeMetadata(AttributeId.activityStIntActivity,2));
		meta.add(newAttributeMetadata(AttributeId.activityStIntRedundancy,2));
		
		// Message spool readiness attributes. Most are filled only when the reply's message-spool
		// status contains its status-if-enabled section; the internal redundancy value is read
		// whenever the detail section exists.
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusSummary,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusConfig,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusCvridConfigReady,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmDatapathReady,2));
		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusIntRedundancy,2));
		
		// Mismatch attributes come from the local side of the redundancy mismatch info. Each CVRID
		// IP address is added only when that element is present.
		meta.add(newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr,2));
		meta.add(newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr,2));
		meta.add(newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr,2));
		meta.add(newAttributeMetadata(AttributeId.mismatchDiskWwn,2));
		
		meta.add(newAttributeMetadata(AttributeId.mgmtIPAddress,2));
		meta.add(newAttributeMetadata(AttributeId.mgmtPort,2));
		meta.add(newAttributeMetadata(AttributeId.mgmtPassword,6));
		meta.add(newAttributeMetadata(AttributeId.mgmtUsername,6));
		
		// HTTP channel connection attributes, defaulting to the channel properties
		HTTPChannelProperties props = new HTTPChannelProperties();
		// Defaults come from an HTTPChannelProperties object read at class initialization, so each
		// connection attribute starts at the channel's configured value. setToDefaultRouterAttrs
		// later resends exactly these stored defaults through updateConnection and does not read
		// the properties again.
		meta.add(newAttributeMetadata(AttributeId.connectionTimeout, 0x26, props.getIntegerProperty("connectTimeoutInMillis")));
		meta.add(newAttributeMetadata(AttributeId.readTimeout, 0x26, props.getIntegerProperty("readTimeoutInMillis")));
		meta.add(newAttributeMetadata(AttributeId.connectionRetries, 0x26, props.getIntegerProperty("reconnectRetries")));
		meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval, 0x26, props.getIntegerProperty("reconnectRetryWaitInMillis")));
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 0x26, props.getIntegerProperty("keepAliveIntervalInMillis")));
                
                // Secure Session attributes
		meta.add(newAttributeMetadata(AttributeId.secureSessionProperties, 0x46, NullAttributeValue.onlyInstance));
                
		// localHost and localNetworkInterface default to the shared NullAttributeValue instance,
		// as does secureSessionProperties. getObject sends no show command for any of them.
		meta.add(newAttributeMetadata(AttributeId.localHost, 0x46, NullAttributeValue.onlyInstance));
		meta.add(newAttributeMetadata(AttributeId.localNetworkInterface, 0x46, NullAttributeValue.onlyInstance));
	
		ActionMetadata actionMeta;

		// setClock marks date with true and timezoneLabel with false. setClock reads date without
		// a null check, and when timezoneLabel is absent it falls back to the JVM default time
		// zone.
		actionMeta = new ActionMetadata("setClock");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.date, true));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.timezoneLabel, false));

		meta.add(actionMeta);

		// Parameterless action. getSupportedTimeZones builds its show clock timezones query
		// without looking at any parameter.
		actionMeta = new ActionMetadata("retrieveSupportedTimeZones");
		meta.add(actionMeta);

		// The redundancy and routing shutdown actions come in pairs. Each no-form sends the same
		// command path with a No element inserted before the last element.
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
		
		// backup accepts an optional readTimeout. When one is supplied, backup reopens the channel
		// with the parameters for this one command and restores the saved settings afterwards.
		actionMeta = new ActionMetadata("backup");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false,false));

		meta.add(actionMeta);
		
		// reload takes an optional configFile. A NullAttributeValue selects the default
		// configuration, and a String names a specific file.
		actionMeta = new ActionMetadata("reload");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.configFile,false,true));

		meta.add(actionMeta);
		
		// GetProtocolMsgCount and ResetProtocolMsgCount are handled inside performAction against
		// the protocol adapter's message counter. Neither sends anything to the router.
		actionMeta = new ActionMetadata("GetProtocolMsgCount");
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("ResetProtocolMsgCount");
		meta.add(actionMeta);
		
		// The cache retrieval actions take optional name filters. A missing name becomes the "*"
		// wildcard, and a missing cache, cluster or VPN name is left out of the query.
		actionMeta = new ActionMetadata("RetrieveCacheClusters");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
		meta.add(actionMeta);
				
		actionMeta = new ActionMetadata("RetrieveCacheInstances");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
        meta.add(actionMeta);

		actionMeta = new ActionMetadata("RetrieveCacheInstanceRemoteInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clusterName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
        meta.add(actionMeta);
        
        actionMeta = new ActionMetadata("RetrieveClients");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
        meta.add(actionMeta);      
        
        // Besides the client filters, sorted stats take sets of AttributeIds to show and to sort
        // by, a clearHighWaterMarks flag and an element count. A numElements of 0 returns an empty
        // map without querying the router.
        actionMeta = new ActionMetadata("RetrieveClientSortedStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToShow, false,false));        
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.statsToSortBy, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clearHighWaterMarks, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.numElements, false,false));
        meta.add(actionMeta);        
		
		// The JMS actions accept either individual name filters or a NameMsgVpnPagingFilter. When
		// the paging filter is present, its patterns are used and the individual name attributes
		// are not read.
		actionMeta = new ActionMetadata("RetrieveJMSConnectionFactories");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false,false));
        meta.add(actionMeta);      
		
		actionMeta = new ActionMetadata("RetrieveJMSTopics");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false,false));
        meta.add(actionMeta);      
		
		actionMeta = new ActionMetadata("RetrieveJMSQueues");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false,false));
        meta.add(actionMeta); 
        
        // index limits the result to servers with that index in every matching profile. Without
        // it, all servers of the matching profiles are returned.
        actionMeta = new ActionMetadata("RetrieveRadiusServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta); 
        
        actionMeta = new ActionMetadata("RetrieveLdapServers");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
        meta.add(actionMeta); 
		
		actionMeta = new ActionMetadata("RetrieveMemorySlotInfos");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);
        
		actionMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
        meta.add(actionMeta);
        
        // Bridge queries accept a VpnBridgePagingFilter or the separate bridgeName, redundancyType
        // and localMsgVpnName filters. As with the JMS queries, the paging filter takes
        // precedence.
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
        
        actionMeta = new ActionMetadata("RetrieveMessageVPNSummaryStats");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
        meta.add(actionMeta);
        
        actionMeta= new ActionMetadata("shutdownRouting");
        meta.add(actionMeta);
        
        actionMeta= new ActionMetadata("noShutdownRouting");
        meta.add(actionMeta);
      
        // The action name literally ends in ActionName. performAction matches this exact string,
        // so the two must change together.
        actionMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
        meta.add(actionMeta);

        // gatherDiagnostics can run with a longer readTimeout for the duration of the call, like
        // backup, and takes an optional daysOfHistory.
        actionMeta = new ActionMetadata("gatherDiagnostics");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.daysOfHistory, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false));
        meta.add(actionMeta);
        
        // Both user and password are marked true. changeCurrentUserPassword dereferences both
        // without null checks.
        actionMeta = new ActionMetadata("changeCurrentUserPassword");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.user, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.password, true));
        meta.add(actionMeta);
        
    	// addKerberosKey needs a file name, and its index is optional and sent only when present.
    	// deleteKerberosKeytab requires the index.
    	actionMeta = new ActionMetadata("addKerberosKey");
    	actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.fileName,true));
    	actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index,false));
    	meta.add(actionMeta);
    	
    	actionMeta = new ActionMetadata("deleteKerberosKeytab");
    	actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index,true));
    	meta.add(actionMeta);

    	actionMeta= new ActionMetadata("GetSupportedCipherSuite");
    	meta.add(actionMeta);
    	
    	actionMeta= new ActionMetadata("GetDefaultCipherSuite");
    	meta.add(actionMeta);
    	
    	actionMeta = new ActionMetadata("clearLogsRestErrorResponses");
    	meta.add(actionMeta);
    	
		// RetrieveRestConsumer and RetrieveRestQueueBinding follow the same paging pattern, each
		// with its own filter type. Unset or empty patterns become "*".
		actionMeta = new ActionMetadata("RetrieveRestConsumer");
    	actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restConsumerPagingFilter, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("GetLogRestErrorResponse");
		meta.add(actionMeta);

		// The three summary-stats actions take only a VPN name and return a single stats object or
		// null. The queue-binding variant is derived from the delivery-point totals and sends no
		// request of its own.
		actionMeta = new ActionMetadata("RetrieveRestDeliveryPointSummaryStats");
    	actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("RetrieveRestConsumerSummaryStats");
    	actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("RetrieveRestQueueBindingSummaryStats");
    	actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("RetrieveRestQueueBinding");
    	actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointQueueBindingPagingFilter, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.restDeliveryPointName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
		meta.add(actionMeta);
		
		// GetPlatform returns only the platform string from show hardware, without the other
		// attributes getObject collects.
		actionMeta = new ActionMetadata("GetPlatform");
		meta.add(actionMeta);
		
		return meta;	
	}

	/**
	 * The adapter is passed to JSEMPObject, where it becomes m_protocolAdapter. Every request in
	 * this class is sent through it.
	 */
	public Router(IM_SEMPProtocolAdapter adapter) {
		super(adapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		AttributeList modattr = request.getModificationList().getReplaceAttributes();
		replaceRouterAttrs(request.getManagedObjectInstance(), modattr);

		Set<?> setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultRouterAttrs(request.getManagedObjectInstance(), setToDefaultAttrs, modattr);
	}

	@Override
	public Object performAction(IMAction action, NameBinding nameBinding) throws IMException {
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
		// The following GetProtocolMsgCount and ResetProtocolMsgCount
		// are pseudo actions to get trouble-shooting information from the
		// protocol adapter.
		} else if (action.getName().equals("GetProtocolMsgCount")) {
			// Returns the adapter's running message count as an Integer without contacting the
			// router.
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
			// clearLogsRestErrorResponses is built inline: a clear log rest errors command sent as
			// an action, with no reply processing.
			RpcDocument req = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			req.addNewRpc().addNewClear().addNewLog().addNewRest().addNewErrors();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "clearLogsRestErrorResponses");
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
		} else if (action.getName().equals("GetPlatform")) {
			// The hardware reply is read only for its platform value; the other hardware fields
			// are ignored on this path.
			RpcDocument req = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			req = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			req.addNewRpc().addNewShow().addNewHardware();
			    SEMPProtocolResponse Response = m_protocolAdapter.sendGet(
						new SEMPProtocolRequest(req));
			return ((RpcReplyDocument) Response.getDocument()).getRpcReply().getRpc().getShow().getHardware().getPlatform();
		} else {
			throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
		}
		return null;
	}

	@Override
	protected void getObjectSummaries(IMGetRequest getReq, NameBinding nb, List<ManagedObjectDetails> retCol) throws IMException {
		// Nothing to do
	}
	
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		AttributeList attrList = new AttributeList();
		
		final RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewVersion();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		
		final String currentLoad = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion()
			.getCurrentLoad();
		attrList.add(AttributeId.version, currentLoad);

		// Each getter chain walks down again from the same response document. The uptime arrives
		// as separate int fields for days, hours, minutes and seconds.
		int days = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getDays();
		int hours = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getHours();
		int mins = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getMins();
		int secs = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getSecs();

		// Calculate uptime in SECONDS
		int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
		// Example: 1 day, 2 hours, 3 minutes and 4 seconds gives 4 + 180 + 7200 + 86400 = 93784
		// seconds. The int sum stays in range for uptimes up to about 24855 days.
		attrList.add(AttributeId.uptime, new Integer(uptimeSecs));

		// DATE and TIMEZONE
		/* create a new document and populate it with the new command */
		final RpcDocument document2 = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document2.addNewRpc().addNewShow().addNewClock();
		
		final SEMPProtocolResponse responseTime = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document2));
		// set the timezone
		final String tzString = ((RpcReplyDocument) responseTime.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezone();
		
		attrList.add(AttributeId.timezoneLabel, tzString);
		
		// set the timezone offset
		final String tzOffset = ((RpcReplyDocument) responseTime.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
		attrList.add(AttributeId.timezoneOffset, tzOffset);
		
		// get the date
		final Calendar time = ((RpcReplyDocument) responseTime.getDocument()).getRpcReply().getRpc().getShow().getClock().getTime();
		// Calendar.getTime converts the reply's clock time to a java.util.Date instant. The time
		// zone label and offset are stored separately as strings.
		attrList.add(AttributeId.date, time.getTime());
		
		// HOSTNAME and DEFERRED HOSTNAME
		// send show hostname command to get the hostname
		RpcReplyDocument reply = null;
		RpcDocument document3 = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document3.addNewRpc().addNewShow().addNewHostname();
		
		final SEMPProtocolResponse responseHostname = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document3));
		// reply is reused for the hostname response and then for the router name response. Each
		// block reads it before it is reassigned.
		reply = (RpcReplyDocument) responseHostname.getDocument();
		final String hostname = reply.getRpcReply().getRpc().getShow().getHostname().getHostname();
		attrList.add(AttributeId.hostname, hostname);
		attrList.add(AttributeId.deferredHostname, reply.getRpcReply().getRpc().getShow().getHostname().getDeferredHostname());

		// ROUTER NAME and DEFERRED ROUTER NAME and MIRROR HOSTNAME and DEFERRED MIRROR HOSTNAME
		// send Router Name command to get the Router Name
		RpcDocument document4 = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document4.addNewRpc().addNewShow().addNewRouterName();
		
		final SEMPProtocolResponse responseRouterName = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document4));
		reply = (RpcReplyDocument) responseRouterName.getDocument();
		final String routerName = reply.getRpcReply().getRpc().getShow().getRouterName().getRouterName();
		attrList.add(AttributeId.routerName, routerName);
		
		attrList.add(AttributeId.deferredRouterName, reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredRouterName());
		
		// getMirroringHostname returns a primitive boolean, which is wrapped with Boolean.valueOf
		// because the attribute list stores objects.
		final boolean mirrorHostname = reply.getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
		attrList.add(AttributeId.mirrorHostname, Boolean.valueOf(mirrorHostname));
		
		attrList.add(AttributeId.deferredMirrorHostname, Boolean.valueOf(reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredMirroringHostname()));
		
		// When replaceDupClientConnection is excluded, the show authentication round trip is
		// skipped and the attribute is reported as NullAttributeValue.
		if (isExcluded(request.getFilter(), AttributeId.replaceDupClientConnection)) {
			attrList.add(AttributeId.replaceDupClientConnection, NullAttributeValue.onlyInstance);
		} else {
			RpcDocument authDocument = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			authDocument.addNewRpc().addNewShow().addNewAuthentication();
			final SEMPProtocolResponse replaceDupClientResponse = m_protocolAdapter.sendGet(new SEMPProtocolRequest(authDocument));
			final boolean replaceDupClientConn = ((RpcReplyDocument)replaceDupClientResponse.getDocument()).getRpcReply().getRpc().getShow().getAuthentication().getAuthentications()
				.getReplaceDuplicateClientConnections();
			attrList.add(AttributeId.replaceDupClientConnection, Boolean.valueOf(replaceDupClientConn));
		}
		
		// These five hardware attributes are first added as NullAttributeValue so they stay
		// present when the filter excludes them or the reply omits supportedBladeConfiguration.
		// The values read below are added for the same ids when available.
		attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.powerRedundancyStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.operationPowerSupplies, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.systemType, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.supportedBladeConfiguration, NullAttributeValue.onlyInstance);
		
		final boolean	excludePlatform = isExcluded(request.getFilter(), AttributeId.platform);
		final boolean	excludePowerRedundancy = isExcluded(request.getFilter(), AttributeId.powerRedundancyStatus);
		final boolean	excludePowerSupplies = isExcluded(request.getFilter(), AttributeId.operationPowerSupplies);
		final boolean	excludeSystemType = isExcluded(request.getFilter(), AttributeId.systemType);
		
		// One show hardware request serves all four hardware attributes, so it is sent if any of
		// them is wanted and skipped only when all four are excluded. supportedBladeConfiguration
		// has no exclusion check of its own and is read only together with systemType.
		if (!excludePlatform || !excludePowerRedundancy || !excludeSystemType || !excludePowerSupplies) {
			final RpcDocument get = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			get.addNewRpc().addNewShow().addNewHardware();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(get));
			
			final RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType = ((RpcReplyDocument) response.getDocument()).getRpcReply()
				.getRpc().getShow().getHardware();
			if (!excludePlatform) {
				attrList.add(AttributeId.platform, hardwareType.getPlatform());
			}
			if (!excludePowerRedundancy) {
				attrList.add(AttributeId.powerRedundancyStatus, hardwareType.getPowerRedundancy().getPowerRedundancyConfig());
			}
			if (!excludePowerSupplies) {
				attrList.add(AttributeId.operationPowerSupplies, hardwareType.getPowerRedundancy().getOperationalPowerSupplies());
			}
			if (!excludeSystemType) {
				attrList.add(AttributeId.systemType, hardwareType.getSystemType());
				if (hardwareType.isSetSupportedBladeConfiguration()) {
					attrList.add(AttributeId.supportedBladeConfiguration, Boolean.valueOf(hardwareType.getSupportedBladeConfiguration()));
				}
			}
		}
		
		if (isExcluded(request.getFilter(), AttributeId.routingInterface)) {
			attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.routingInterfaceEnabled, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.totNumConflictDestinations, NullAttributeValue.onlyInstance);
		} else {// send show routing to get routing info for routing interface and routing enable
			RpcDocument document6 = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document6.addNewRpc().addNewShow().addNewRouting();
			final SEMPProtocolResponse responseRouting = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document6));
			final RpcReplyDocument replyDocument = (RpcReplyDocument) responseRouting.getDocument();
			final String routingIfName = replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();
			// A null name, an empty string or "N/A" in any letter case means there is no routing
			// interface, reported as NullAttributeValue. Otherwise the name is turned into a DN
			// under this router.
			if (routingIfName != null && !routingIfName.equals("") && !routingIfName.equalsIgnoreCase("N/A")) {
				DistinguishedName routingIfDn = null;
				// Any interface name containing "lag" becomes a LagTerminationPoint DN; every
				// other name becomes an EthTerminationPoint DN. replaceRouterAttrs applies the
				// same substring rule when validating a DN.
				if (routingIfName.contains("lag")) {
					routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId,
						routingIfName);
				} else {
					routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId,
						routingIfName);
				}
				attrList.add(AttributeId.routingInterface, routingIfDn);
			} else
				attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.routingInterfaceEnabled, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRouting()
				.getRoutingEnabled()));
			// The conflicting-destination total is stored as a Long built from the reply's numeric
			// value with longValue().
			attrList.add(AttributeId.totNumConflictDestinations, new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting()
				.getTotalNumConflictingDestinations().longValue()));
		}
		
		// Every redundancy attribute starts as NullAttributeValue. The show redundancy detail
		// block below adds values only for those whose optional elements are present, so an
		// excluded configStatus or a missing element leaves NullAttributeValue.
		attrList.add(AttributeId.configStatus, NullAttributeValue.onlyInstance);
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
		
		// The whole redundancy block is gated on configStatus alone. Excluding configStatus skips
		// the show redundancy detail request, and with it every redundancy, activity, message
		// spool and mismatch attribute.
		if (!isExcluded(request.getFilter(), AttributeId.configStatus)) {
			final RpcDocument get = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			get.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
			
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(get));
			final RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
			final RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = replyDocument.getRpcReply().getRpc().getShow().getRedundancy();
			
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
			if (info.isSetOperStatus()) {
				attrList.add(AttributeId.opStatusAdbLinkUp, Boolean.valueOf(info.getOperStatus().getAdbLinkUp()));
				attrList.add(AttributeId.opStatusAdbHelloUp, Boolean.valueOf(info.getOperStatus().getAdbHelloUp()));
			}
			if (info.isSetVirtualRouters()) {
				// getPrimary is the only virtual router read here, so every VRRP and status
				// attribute reflects the primary virtual router.
				final RedundancyInfoType redundancyInfo = info.getVirtualRouters().getPrimary();
				attrList.add(AttributeId.routingIpInterfaceName, redundancyInfo.getConfig().getRoutingInterface());
				
				final int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
				// A VRID of 0 or below is treated as not configured, and vrrpVrid stays
				// NullAttributeValue.
				if (vrrpVrid > 0) {
					attrList.add(AttributeId.vrrpVrid, new Integer(vrrpVrid));
				}
				attrList.add(AttributeId.activityStatus, redundancyInfo.getStatus().getActivity());
				
				if (redundancyInfo.getStatus().isSetVrrp()) {
					attrList.add(AttributeId.vrrpStatus, redundancyInfo.getStatus().getVrrp());
				}
				if (redundancyInfo.getStatus().isSetRoutingInterface()) {
					attrList.add(AttributeId.routingInterfaceStatus, redundancyInfo.getStatus().getRoutingInterface());
				}
				if (redundancyInfo.getStatus().isSetVrrpPriority()) {
					attrList.add(AttributeId.vrrpPriority, redundancyInfo.getStatus().getVrrpPriority());
				}
				// The detail section fills the mate priorities, the activity status and the
				// message spool status together. Without it, all of those keep NullAttributeValue.
				if (redundancyInfo.getStatus().isSetDetail()) {
					attrList.add(AttributeId.matePrioritySummary, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
					attrList.add(AttributeId.matePriorityCspf, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getCspf());
					attrList.add(AttributeId.matePriorityAdbHello, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
					attrList.add(AttributeId.matePriorityVrrp, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());
					attrList.add(AttributeId.activityStatusSummary, redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
					attrList.add(AttributeId.activityStatusRedundancy, redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus()
						.getSummary());
					attrList.add(AttributeId.activityStRedundancyStConfig, redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus()
						.getRedundancyConfig());
					attrList.add(AttributeId.activityStRedundancyStMsgSpool, redundancyInfo.getStatus().getDetail().getActivityStatus().getOperationalStatus()
						.getMessageSpool());
					attrList.add(AttributeId.activityStatusSmrp, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
					attrList.add(AttributeId.activityStSmrpDbBuildStatus, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
					// The build percentage is boxed with Long.valueOf, while most other status
					// values are added as the reply's own objects.
					attrList.add(AttributeId.activityStSmrpDbBuildPercentage, Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus()
						.getDbBuildPercentage()));
					attrList.add(AttributeId.activityStSmrpDbSyncStatus, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());
					attrList.add(AttributeId.activityStIntPriority, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
					attrList.add(AttributeId.activityStIntActivity, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
					attrList.add(AttributeId.activityStIntRedundancy, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());
					attrList.add(AttributeId.msgSpoolStatusSummary, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
					attrList.add(AttributeId.msgSpoolStatusConfig, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());
					// The ready flags and content keys come only from the status-if-enabled
					// section. The router schema match flag inside it is optional on top of that.
					if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()) {
						attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
							.getStatusIfEnabled().getCvridConfigReady()));
						attrList.add(AttributeId.msgSpoolStatusDiskContent, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled()
							.getDiskContents());
						attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled()
							.getDiskKeyPrimary());
						attrList.add(AttributeId.msgSpoolStDiskKeyBackup, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled()
							.getDiskKeyBackup());
						attrList.add(AttributeId.msgSpoolStatusDiskReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
							.getStatusIfEnabled().getDiskReady()));
						attrList.add(AttributeId.msgSpoolStatusFlashReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
							.getStatusIfEnabled().getFlashModuleReady()));
						attrList.add(AttributeId.msgSpoolStatusPowerReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
							.getStatusIfEnabled().getPowerModuleReady()));
						attrList.add(AttributeId.msgSpoolStatusAdmCardReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
							.getStatusIfEnabled().getAdmCardReady()));
						attrList.add(AttributeId.msgSpoolStatusAdmContentReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
							.getStatusIfEnabled().getAdmContentsReady()));
						attrList.add(AttributeId.msgSpoolStLocalContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled()
							.getLocalContentsKey());
						attrList.add(AttributeId.msgSpoolStMateContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled()
							.getMateContentsKey());
						if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch()) {
							attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
								.getStatusIfEnabled().getRouterSchemaMatch()));
						}
						attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus()
							.getStatusIfEnabled().getAdmDatapathReady()));
					}
					// The internal redundancy value is read whether or not status-if-enabled was
					// present.
					attrList.add(AttributeId.msgSpoolStatusIntRedundancy, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
				}
			}
			if (info.isSetMismatchInfo()) {
				// Only the local side of the mismatch info is reported.
				final RedundancyMismatchInfoType mismatchInfo = info.getMismatchInfo().getLocal();
				// Each of the three CVRID addresses is optional in the reply and is added only
				// when its ip-address element is set. The disk WWN is added unconditionally.
				if (mismatchInfo.getPrimaryCvrid().isSetIpAddress()) {
					attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, mismatchInfo.getPrimaryCvrid().getIpAddress());
					// also add the CSMP VRID IP Address
					attrList.add(AttributeId.csmpVridIPAddress, mismatchInfo.getPrimaryCvrid().getIpAddress());
				}
				if (mismatchInfo.getBackupCvrid().isSetIpAddress()) {
					attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, mismatchInfo.getBackupCvrid().getIpAddress());
				}
				if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress()) {
					attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, mismatchInfo.getAdEnabledCvrid().getIpAddress());
				}
				attrList.add(AttributeId.mismatchDiskWwn, mismatchInfo.getDiskWwn());
			}
		}
		
		// Excluding alarmsR1 skips the show alarm request. Otherwise, a reply with no alarms
		// element gives NullAttributeValue, while an alarms element with zero entries gives an
		// empty HashSet.
		if (isExcluded(request.getFilter(), AttributeId.alarmsR1)) {
			attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
		} else {
			RpcDocument alarmDoc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			alarmDoc.addNewRpc().addNewShow().addNewAlarm();
			final SEMPProtocolResponse alarmResponse = m_protocolAdapter.sendGet(new SEMPProtocolRequest(alarmDoc));
			final RpcReplyDocument replyDocument = (RpcReplyDocument) alarmResponse.getDocument();
			
			if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms()) {
				// Alarms are collected into a HashSet, so their order in the reply is not kept.
				final HashSet<AlarmR1> alarms = new HashSet<>();
				for (int i = 0; i < replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray(); i++) {
					
					final String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
					String slotNum = null;
					if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber()) {
						slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
					}
					final String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
					// An alarm without a slot number uses the two-argument AlarmR1 constructor.
					// One with a slot number uses the three-argument form, with the slot between
					// source and message.
					if (slotNum == null) {
						alarms.add(new AlarmR1(source, message));
					} else {
						alarms.add(new AlarmR1(source, slotNum, message));
					}
				}
				attrList.add(AttributeId.alarmsR1, alarms);
			} else { // no alarm
				attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
			}
		}
		// Adapter attributes are appended last, after all router attributes, before the details
		// are added to retList.
		attrList.addAll(m_protocolAdapter.getAttributes());
		retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	}

	/**
	 * Applies each replaced attribute with its own set command, in a fixed order: timezone,
	 * hostname, router name, VRRP VRID, duplicate-client replacement, routing interface,
	 * auto-revert. Each sendSet receives the AttributeId and the value along with the request. An
	 * IMException from one command stops the later ones, since nothing here catches it. The method
	 * ends with updateConnection for the whole list, which reopens the channel whether or not a
	 * connection attribute was present.
	 */
	public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs) throws IMException
	{
		Attribute timezoneLabel = attrs.get(AttributeId.timezoneLabel);
		if (timezoneLabel != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			// The label is cast to String and sent as given; a value of another type raises
			// ClassCastException here.
			document.addNewRpc().addNewClock().addNewTimezone().setZone((String)timezoneLabel.getAttrValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.timezoneLabel, timezoneLabel.getAttrValue());
		}

		Attribute hostname = attrs.get(AttributeId.hostname);
		Attribute deferHostnameChange = attrs.get(AttributeId.deferHostnameChange );
		if (hostname != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewHostname().setName((String)hostname.getAttrValue());
			// The defer flag affects only a hostname in the same list; a defer flag sent alone
			// changes nothing in this method. The cast unboxes the value, so a non-Boolean value
			// throws.
			if ((deferHostnameChange != null) && (Boolean)deferHostnameChange.getAttrValue())
				document.getRpc().getHostname().addNewDefer();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, hostname.getAttrValue());
		}

		Attribute routerName = attrs.get(AttributeId.routerName);
		Attribute deferRouterNameChange = attrs.get(AttributeId.deferRouterNameChange);
		if (routerName != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewRouterName().setName((String)routerName.getAttrValue());
			if ((deferRouterNameChange != null) && (Boolean)deferRouterNameChange.getAttrValue())
				document.getRpc().getRouterName().addNewDefer();
			// The router name is cast to String like the hostname, and sendSet receives the
			// original value object.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, routerName.getAttrValue());
		}

		Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
		if (vrrpVrid != null)
		{
			// A NullAttributeValue sends a no redundancy vrrp-vrid primary command, which removes
			// the primary VRID. In that case sendSet receives an empty string as the value.
			if (vrrpVrid.getAttrValue() instanceof NullAttributeValue)
			{
				RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

				document.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
				document.getRpc().getRedundancy().getNo().getVrrpVrid().addNewPrimary();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, "");
			}
			else
			{
				RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

				// Any other value must be an Integer. It is set on the vrid element, and the
				// primary element is added beneath it.
				document.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid(((Integer) vrrpVrid.getAttrValue()).intValue());
				document.getRpc().getRedundancy().getVrrpVrid().addNewPrimary();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, vrrpVrid.getAttrValue());
			}
		}

		Attribute replaceDupClientConn = attrs.get(AttributeId.replaceDupClientConnection);
		if (replaceDupClientConn != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			// True sends the positive form and false sends the no form. A null value inside the
			// attribute throws on unboxing.
			boolean allowDClient = ((Boolean)replaceDupClientConn.getAttrValue()).booleanValue();
			if (allowDClient)
			{
				document.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
			}
			else
			{
				document.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
			}
			// sendSet receives the Boolean as given, not the chosen command form.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.replaceDupClientConnection, replaceDupClientConn.getAttrValue());
		}

		Attribute routingInterface = attrs.get(AttributeId.routingInterface);
		if (routingInterface != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			// A NullAttributeValue removes the routing interface with no routing interface, and
			// sendSet receives an empty string.
			if (routingInterface.getAttrValue() instanceof NullAttributeValue)
			{
				document.addNewRpc().addNewRouting().addNewNo().addNewInterface();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, "");
			}
			else
			{
				DistinguishedName ifDn = (DistinguishedName)routingInterface.getAttrValue();
				// The RDN value of the supplied DN is taken as the physical interface id.
				// validateDN then checks the DN against this router DN and the expected
				// termination point class before anything is sent.
				String interfaceId = (String)ifDn.getRDNValue();
		        
				//validate against LagTerminationPoint or EthTerminationPoint, depending on the interface id
		        if(interfaceId.contains("lag")){
		            validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
		        }
		        else
		        {
		            validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);
		        }

				document.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
				// sendSet receives the interface id string, not the DN that was passed in.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, interfaceId);
			}
		}

		Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
		if (autoRevertAttr != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			boolean autoRevert = ((Boolean)autoRevertAttr.getAttrValue()).booleanValue();
			if (autoRevert)
			{
				document.addNewRpc().addNewRedundancy().addNewAutoRevert();
			}
			else
			{
				document.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
			}
			// The Boolean is unboxed above, so a null value fails before any command is built.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.autoRevert, autoRevertAttr.getAttrValue());
		}
		// Runs even when attrs holds no connection attribute. Every replace request therefore
		// reopens the protocol channel and sends a show current-user request.
		updateConnection(attrs);
	}

	/**
	 * Resets hostname and router name with their no forms. A defer element is added when the
	 * matching deferSetToDefault flag is true in the replace list. Connection attributes are reset
	 * by collecting their stored defaults from Meta and reopening the channel once with all of
	 * them; when none of the five is listed, no reopen happens.
	 */
	public void setToDefaultRouterAttrs(DistinguishedName dn, Set<?> attrIds, AttributeList replaceAttrs)  throws IMException
	{
		if(attrIds.contains(AttributeId.hostname))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewNo().addNewHostname();
			// The flag is read from replaceAttrs, not from attrIds, because attrIds holds only ids
			// while the defer flag is a value.
			Attribute deferHostnameChange = replaceAttrs.get(AttributeId.deferHostnameSetToDefaultChange);
			if ((deferHostnameChange != null) && (Boolean)deferHostnameChange.getAttrValue())
				document.getRpc().getNo().getHostname().addNewDefer();
			// The hostname reset is passed to sendSet with an empty string as its value;
			// routerName below does the same.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, "");
		}

		if(attrIds.contains(AttributeId.routerName))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewNo().addNewRouterName();
			Attribute deferRouterNameChange = replaceAttrs.get(AttributeId.deferRouterNameSetToDefaultChange);
			if ((deferRouterNameChange != null) && (Boolean)deferRouterNameChange.getAttrValue())
				document.getRpc().getNo().getRouterName().addNewDefer();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, "");
		}

		AttributeList attrList = new AttributeList();

		if (attrIds.contains(AttributeId.connectionTimeout))
		{
			// The default stored in Meta at class initialization is added as a single entry. Later
			// changes to HTTPChannelProperties values are not picked up here.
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

		// An empty list means none of the five connection ids was requested, so the channel is
		// left as it is.
		if(attrList.size() > 0)
			updateConnection(attrList);
	}
	
	/**
	 * Converts the requested Date into day, month, year and a time string in the target zone and
	 * sends them as a clock set command. date is required. The zone comes from timezoneLabel when
	 * given and is otherwise the JVM default zone.
	 */
	protected void setClock(AttributeList attrList) throws IMException
	{
		Date date = (Date)attrList.get(AttributeId.date).getAttrValue();
		Calendar cal = null;
		if (attrList.get(AttributeId.timezoneLabel) == null) // not present
		{
			cal = Calendar.getInstance(Locale.ENGLISH);
		}
		else
		{
			String tzName = (String)attrList.get(AttributeId.timezoneLabel).getAttrValue();
			// TimeZone.getTimeZone returns GMT for an id it does not recognise, so an unknown
			// label sets the clock as if the zone were GMT.
			TimeZone tz = TimeZone.getTimeZone(tzName);
			cal = Calendar.getInstance(tz, Locale.ENGLISH);
		}
		
		cal.setTime(date);
		// The fields are concatenated without zero padding: 09:05:07 becomes "9:5:7". HOUR_OF_DAY
		// ranges from 0 to 23.
		String time = cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE)+":"+cal.get(Calendar.SECOND);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so January is 0 and becomes 1 before
		// MONTHNAMEPARAM.Enum.forInt looks up the schema enumeration value.
		int month = cal.get(Calendar.MONTH)+1;
		int year = cal.get(Calendar.YEAR);
	    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewClock().addNewSet().setDay(day);
		document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
		document.getRpc().getClock().getSet().setTime(time);
		document.getRpc().getClock().getSet().setYear(year);
		
		// sendSet records the original Date as the attribute value, not the formatted fields.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.date, date);
	}

	protected List<String> getSupportedTimeZones(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException
	{
	    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		document.addNewRpc().addNewShow().addNewClock().addNewTimezones();
		// Sent as an action rather than a get, under the same label as the registered action name.
		SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "retrieveSupportedTimeZones");
		RpcReplyDocument reply = (RpcReplyDocument)resp.getDocument();
		return Arrays.asList((reply.getRpcReply().getRpc().getShow().getClock().getTimezones().getTimezoneArray()));
	}

	protected List<String> getSupportedCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException
	{
	    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		document.addNewRpc().addNewShow().addNewSsl().addNewSupportedCipherSuites();
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetSupportedCipherSuite");
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		return Arrays.asList((replyDocument.getRpcReply().getRpc().getShow().getSsl().getSupportedCipherSuites().getNameArray()));
	}

	protected List<String> getDefaultCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException
	{
	    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		document.addNewRpc().addNewShow().addNewSsl().addNewCipherSuiteList().addNewDefault();
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetDefaultCipherSuite");
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		return Arrays.asList((replyDocument.getRpcReply().getRpc().getShow().getSsl().getCipherSuiteList().getNameArray()));
	}

	protected void shutdownRedundancy() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewRedundancy().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRedundancy");
	}

	protected void noShutdownRedundancy() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRedundancy");
	}

	protected void releaseActivity() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewRedundancy().addNewReleaseActivity();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "releaseActivity");
	}

	protected void noReleaseActivity() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noReleaseActivity");
	}

	protected void revertActivity() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "revertActivity");
	}

	protected void shutdownRoutingInterface() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewRouting().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRouting");
	}

	protected void noShutdownRoutingInterface() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRouting");
	}

	protected void clearDataplaneStats() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewClear().addNewStats().addNewClient();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearDataplaneStats");
	}

	protected void clearCSPFNeighborStats() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearCSPFNeighborStats");
	}

	protected void clearNoSubscriptionMatchLog() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearNoSubscriptionMatchLogsActionName");
	}

	//returns the comment of the router's response.
	protected String gatherDiagnostics(AttributeList params) throws IMException {
		// Saves the current HTTP channel properties before anything else and writes them back in
		// finally, so a readTimeout in params lasts only for this call, even when the command
		// fails. A TransportChannelException becomes a ProcessingFailureException with the same
		// message; other IMExceptions pass through unchanged.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewAdmin().addNewGatherDiagnostics();

		// temporarily save the httpChannel properties so we can restore
		//   to the current value in the finally statement at the end of
		//   this method.
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
		try {
			if (params != null) {
				Attribute daysAttr =
					params.get(AttributeId.daysOfHistory);
				// daysOfHistory is cast to Integer and is sent only when present.
				if (daysAttr != null)
					document.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory(
						((Integer) daysAttr.getAttrValue()).intValue());

				//Update the HTTP channel properties with the ones specified in the params list,
				//     but only if the readTimeout has been explicitly set.
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				// Only an explicit readTimeout triggers reOpen. reOpen receives the whole params
				// list, so any daysOfHistory entry is handed to it too.
				if (sempReadToAttr != null)
					m_protocolAdapter.reOpen(params);
			}
			// The comment text is taken from the response object returned by sendAction.
			SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "gatherDiagnostics");
			return response.getComment();
		} catch (TransportChannelException e) {
			throw new ProcessingFailureException(e.getMessage(), e);
		} finally {
			//restore saved httpChannel properties
			m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
	}

	protected void changeCurrentUserPassword(AttributeList params) throws IMException {

		String user = (String) params.get(AttributeId.user).getAttrValue();
		String password = (String) params.get(AttributeId.password).getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewUsername().setName(user);
		document.getRpc().getUsername().addNewChangePassword().setPassword(password);
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "changeCurrentUserPassword");
	}

	protected void addKerberosKey(AttributeList params) throws IMException {

		String fileName = (String) params.get(AttributeId.fileName).getAttrValue();
		// index stays null when absent, and then no index element is added to the add-key command.
		Integer index = null;
		if(params.get(AttributeId.index) != null)
		{
			index = (Integer) params.get(AttributeId.index).getAttrValue();
		}
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewAddKey().setKeytabFilename(fileName);
		if(index != null)
		{
			document.getRpc().getAuthentication().getKerberos().getKeytab().getAddKey().setIndex(index);
		}
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addKerberosKey");
	}

	protected void deleteKerberosKeytab(AttributeList params) throws IMException {
		// The index is required. It is cast to Integer and set on the delete-keytab-entry element.
		Integer index = (Integer) params.get(AttributeId.index).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewDeleteKeytabEntry().setIndex(index);
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteKerberosKeytab");
	}

	protected void backup(AttributeList params) throws IMException {
		// Runs the backup command with the same save, optional reOpen and finally-restore sequence
		// as gatherDiagnostics. It returns nothing and sends no parameter of its own in the
		// document.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewBackup();

		// temporarily save the httpChannel properties so we can restore
		//   to the current value in the finally statement at the end of
		//   this method.
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
		try {
			if (params != null) {
				//Update the HTTP channel properties with the ones specified in the params list,
				//     but only if the readTimeout has been explicitly set.
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				if (sempReadToAttr != null)
					m_protocolAdapter.reOpen(params);
			}
			// A transport failure here is wrapped as ProcessingFailureException, and the finally
			// block still restores the channel settings.
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backup");
		} catch (TransportChannelException e) {
			throw new ProcessingFailureException(e.getMessage(), e);
		} finally {
			//restore saved httpChannel properties
			m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
	}

	protected void reload(AttributeList params) throws IMException {
		// Builds a reload command. With no params or no configFile entry, the reload element is
		// sent bare. A NullAttributeValue adds the default-config element, and any other value is
		// cast to String and set as the config file name.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewReload();
		if(params != null) {
			Attribute configFileParam = params.get(AttributeId.configFile);
			if(configFileParam != null) {
				// equals is called on the value itself, so a configFile attribute whose value is
				// null throws here.
				if(configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
					document.getRpc().getReload().addNewDefaultConfig();
				} else {
					document.getRpc().getReload().setConfigFile((String) configFileParam.getAttrValue());
				}
			}
		}
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "reload");
	}
	
	protected void updateConnection(AttributeList attrList) throws IMException
	{
        try
        {
            m_protocolAdapter.reOpen(attrList);
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        catch(TransportChannelException tce)
        {
        	throw new IMException("Unable to update connection parameters: " + tce.getMessage(), tce);
        }		
	}
    /**
     * Queries cache clusters by name pattern (default "*"), with optional distributed cache and
     * VPN filters, always with detail. For each cluster it builds the DN chain: MessageVPN from
     * the cluster's VPN name, then DistributedCache from the cache name and that VPN DN, then
     * Cluster from the attribute list itself. It returns one ManagedObjectDetails per cluster.
     */
    protected List<ManagedObjectDetails> getCacheClusters(DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> clusters = new ArrayList<ManagedObjectDetails>();
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;

        if (params != null) {
            Attribute attr = params.get(AttributeId.name);
            if (attr != null) {
                clusterName = (String) attr.getAttrValue();
            }

            attr = params.get(AttributeId.cacheName);
            if (attr != null) {
                cacheName = (String) attr.getAttrValue();
            }

            attr = params.get(AttributeId.msgVpnName);
            if (attr != null) {
                vpnName = (String) attr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewCacheCluster();
        if (clusterName == null) {
            document.getRpc().getShow().getCacheCluster().setName("*");
        }
        else {
            document.getRpc().getShow().getCacheCluster().setName(clusterName);
        }

        document.getRpc().getShow().getCacheCluster().addNewDetail();

        if (cacheName != null) {
            document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
        }

        if (vpnName != null) {
            document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
        }

        // The label passed to sendAction is the registered action name.
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCacheClusters");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();

        // An empty reply yields an empty list.
        if (num > 0) {
            for (int i=0; i < num; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType =
                    replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);

                AttributeList attrList = new AttributeList();

                attrList.add(AttributeId.name, clusterType.getName());

                attrList.add(AttributeId.cacheName, clusterType.getDistributedCache());
                attrList.add(AttributeId.msgVpnName, clusterType.getMessageVpn());
                attrList.add(AttributeId.adminStatus, clusterType.getAdminStatus());

                attrList.add(AttributeId.numInstancesUp, Long.valueOf(clusterType.getNumInstancesUp()));
                attrList.add(AttributeId.numInstancesConfigured,  Long.valueOf(clusterType.getNumInstancesConfigured()));
                attrList.add(AttributeId.topicsConfigured, Long.valueOf(clusterType.getNumTopicsConfigured()));
                // The lost-message state is stored in its string form, while the instance and
                // topic counts are widened to Long.
                attrList.add(AttributeId.lostMessages, clusterType.getLostMessage().toString());

                // Get the VPN DN
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, clusterType.getMessageVpn());
                // The VPN DN is built under the router DN from the VPN name alone.
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);

                // Get the cache DN
                AttributeList cacheDnAttr = new AttributeList();
                cacheDnAttr.add(AttributeId.name, clusterType.getDistributedCache());
                cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName cacheDn = createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);

                // createDN takes the cluster's full attribute list, so the Cluster RDN is taken
                // from whichever of these attributes the binding names. The first AVA of the new
                // RDN is then appended back onto the same list.
                DistinguishedName dn = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, attrList);
                attrList.add(dn.getRDN().getAVA(0));
                // The name binding is looked up from the finished DN through the IMManager
                // singleton, not from this router's own binding table.
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                clusters.add(new ManagedObjectDetails(
                        nb,
                        dn,
                        attrList));
            }
        }

        return clusters;
    }

    /**
     * Works like getCacheClusters one level deeper. The filters are instance name, cluster, cache
     * and VPN, and each instance DN hangs under a Cluster DN that hangs under the DistributedCache
     * DN. adminStatus and operationalStatus are stored as strings. The YES enumeration values map
     * to Boolean.TRUE for autoStart and stopOnLostMessage, and every other value maps to FALSE.
     */
    protected List<ManagedObjectDetails> getCacheInstances(DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        ArrayList<ManagedObjectDetails> instances = new ArrayList<ManagedObjectDetails>();
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;

        if (params != null) {
            Attribute attr = params.get(AttributeId.name);
            if (attr != null) {
                instanceName = (String) attr.getAttrValue();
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
                vpnName = (String) attr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();
        if (instanceName == null) {
            document.getRpc().getShow().getCacheInstance().setName("*");
        }
        else {
            document.getRpc().getShow().getCacheInstance().setName(instanceName);
        }

        document.getRpc().getShow().getCacheInstance().addNewDetail();

        if (clusterName != null) {
            document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        }

        if (cacheName != null) {
            document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        }

        if (vpnName != null) {
            document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCacheInstances");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        int num = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();

        if (num > 0) {
            for (int i=0; i < num; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType =
                    replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);

                AttributeList attrList = new AttributeList();

                attrList.add(AttributeId.name, instanceType.getName());

                attrList.add(AttributeId.clusterName, instanceType.getCacheCluster());
                attrList.add(AttributeId.cacheName, instanceType.getDistributedCache());
                attrList.add(AttributeId.msgVpnName, instanceType.getMessageVpn());

                attrList.add(AttributeId.adminStatus,  instanceType.getAdminStatus().toString());
                attrList.add(AttributeId.operationalStatus,  instanceType.getOperStatus().toString());

                // Only the YES enum value yields TRUE; any other value yields FALSE.
                if (instanceType.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES)) {
                    attrList.add(AttributeId.autoStart,  Boolean.TRUE);
                }
                else {
                    attrList.add(AttributeId.autoStart,  Boolean.FALSE);
                }

                if (instanceType.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES)) {
                    attrList.add(AttributeId.stopOnLostMessage,  Boolean.TRUE);
                }
                else {
                    attrList.add(AttributeId.stopOnLostMessage,  Boolean.FALSE);
                }

                attrList.add(AttributeId.lostMessages, instanceType.getLostMessage().toString());

                // Get the VPN DN
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, instanceType.getMessageVpn());
                // The VPN and cache DNs are rebuilt for every instance from that instance's own
                // reply fields.
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);

                // Get the cache DN
                AttributeList cacheDnAttr = new AttributeList();
                cacheDnAttr.add(AttributeId.name, instanceType.getDistributedCache());
                cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName cacheDn = createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);

                // Get the cluster DN
                AttributeList clusterDnAttr = new AttributeList();
                clusterDnAttr.add(AttributeId.name, instanceType.getCacheCluster());
                // Here the Cluster DN is built from the cluster name alone, while getCacheClusters
                // passes the full attribute list.
                DistinguishedName clusterDn = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, clusterDnAttr);

                DistinguishedName dn = createDN(clusterDn, com.dorlavan.im.objects.router.CacheInstance.class, attrList);
                attrList.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                instances.add(new ManagedObjectDetails(
                        nb,
                        dn,
                        attrList));
            }
        }

        return instances;
    }

    /**
     * Sends show cache-instance remote status with the same filters as getCacheInstances, but
     * hands the reply to a CacheInstanceRemoteSEMPParser and returns whatever list that parser
     * collected. Any exception from the parser constructor is rethrown as IMException before the
     * request is sent.
     */
    protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;

        if (params != null) {
            Attribute attr = params.get(AttributeId.name);
            if (attr != null) {
                instanceName = (String) attr.getAttrValue();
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
                vpnName = (String) attr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();
        if (instanceName == null) {
            document.getRpc().getShow().getCacheInstance().setName("*");
        }
        else {
            document.getRpc().getShow().getCacheInstance().setName(instanceName);
        }

        // Both the remote and the status elements are added, and no detail element, unlike
        // getCacheInstances.
        document.getRpc().getShow().getCacheInstance().addNewRemote();
        document.getRpc().getShow().getCacheInstance().addNewStatus();

        if (clusterName != null) {
            document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
        }

        if (cacheName != null) {
            document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
        }

        if (vpnName != null) {
            document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
        }

        CacheInstanceRemoteSEMPParser parser = null;
        
        try {
            parser = new CacheInstanceRemoteSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        // The parser travels inside the request, and its results are read only after sendAction
        // returns.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveCacheInstanceRemoteInfos");

        return parser.getInstances();
    }
    
    /**
     * Collects clients in two phases. First, a show client detail request is parsed by
     * ClientsSEMPParser into a map from a String key to client details. Then show client stats is
     * paged, and each page is parsed into discard summaries under the same kind of key. A client
     * is added to the result, with its clientMsgDscrdsSummary attribute, the first time a page
     * contains its key; clients whose key never appears in a stats page are not returned.
     */
    protected List<ManagedObjectDetails> getClients(DistinguishedName routerDn, AttributeList params)
        throws IMException
    {
        // List of clients to return
        ArrayList<ManagedObjectDetails> clients = new ArrayList<ManagedObjectDetails>();

        String clientName = null;
        String type       = null;
        String userName   = null;
        String vpnName    = null;

        if (params != null) {
            Attribute attr = params.get(AttributeId.name);
            if (attr != null) {
                clientName  = (String) attr.getAttrValue();  // Save to a filter
            }

            attr = params.get(AttributeId.type);
            if (attr != null) {
                type  = (String) attr.getAttrValue();        // Save to a filter
            }

            attr = params.get(AttributeId.clientUsernameName);
            if (attr != null) {
                userName  = (String) attr.getAttrValue();    // Save to a filter
            }

            attr = params.get(AttributeId.msgVpnName);
            if (attr != null) {
                vpnName  = (String) attr.getAttrValue();     // Save to a filter
            }
        }

        // First level document
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        SEMPProtocolResponse response = null;
        
        // Add the clients query (get names)
        if(clientName == null) {
            // A missing client name becomes "*", so all clients are queried. The type, username
            // and VPN filters then narrow the query.
            document.addNewRpc().addNewShow().addNewClient().setName("*");
        } else {
            document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        }
        
        // type is matched case-insensitively: "backup", "internal" (sent as the static element)
        // and "primary". Any other value adds no element and does not filter by type.
        if(type != null) {
        	if(type.equalsIgnoreCase("backup")) {
        		document.getRpc().getShow().getClient().addNewBackup();
        	} else if(type.equalsIgnoreCase("internal")) {
        		document.getRpc().getShow().getClient().addNewStatic();
        	} else if(type.equalsIgnoreCase("primary")) {
        		document.getRpc().getShow().getClient().addNewPrimary();
        	}
        }
        
        if(userName != null) {
        	// The username filter needs both the client-username marker element and the username
        	// value.
        	document.getRpc().getShow().getClient().addNewClientUsername();
        	document.getRpc().getShow().getClient().setUsername(userName);
        }
        
        if(vpnName != null) {
        	document.getRpc().getShow().getClient().setVpnName(vpnName);
        }
        
        // Add the clients details query
        document.getRpc().getShow().getClient().addNewDetail();
        
        ClientsSEMPParser clientsParser = null;
        try
        {
            // ClientsSEMPParser receives the router DN, this router and a null third argument. Any
            // constructor exception is wrapped as IMException.
            clientsParser = new ClientsSEMPParser(routerDn, this, null);
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }
        // The response object is not read further; the parsed clients come from
        // clientsParser.getClients().
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, clientsParser), false);
        
        HashMap<String, ManagedObjectDetails> retMap = clientsParser.getClients();

        // Query the stats page by page; the paging filter holds the client
        // to continue from and the number of elements to get next

        int count = 1000; //How many stats to get
        // vrIndex, nameIndex and vpnIdIndex hold the key of the last client on the previous page.
        // They start empty, so the first page has no following-client element.
        String vrIndex = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        // The same filter object is given to every page's parser, and after each page the loop
        // reads the count and the three indexes back from it. Whatever the parser stores there
        // decides whether and where the next page starts.
        ClientPagingFilter filter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, count, vrIndex, nameIndex, vpnIdIndex, clientName, vpnName, type, userName);
        HashSet<String> keys = new HashSet<String>();
        
        // Upper bound on the number of pages: one per 1000 known clients, plus two. With 2500
        // clients from the first phase, 2500/1000 + 2 = 4, and counter can run from 0 through 4,
        // so at most five pages.
        int counterMax = (retMap.size()/count) + 2;
        
        // The loop stops when the filter reports a count of 0 or when the page bound is reached,
        // whichever comes first.
        for(int counter = 0; count > 0 && counter <= counterMax ; counter++)
        {
            document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            
        	if(clientName == null) {
                document.addNewRpc().addNewShow().addNewClient().setName("*");
            } else {
                document.addNewRpc().addNewShow().addNewClient().setName(clientName);
            }
            
            // Each page requests the stats element; the type, username and VPN filters are
            // repeated exactly as in the detail request.
            document.getRpc().getShow().getClient().addNewStats();
            
            if(type != null) {
            	if(type.equalsIgnoreCase("backup")) {
            		document.getRpc().getShow().getClient().addNewBackup();
            	} else if(type.equalsIgnoreCase("internal")) {
            		document.getRpc().getShow().getClient().addNewStatic();
            	} else if(type.equalsIgnoreCase("primary")) {
            		document.getRpc().getShow().getClient().addNewPrimary();
            	}
            }

            if(userName != null) {
            	document.getRpc().getShow().getClient().addNewClientUsername();
            	document.getRpc().getShow().getClient().setUsername(userName);
            }

            if(vpnName != null) {
            	document.getRpc().getShow().getClient().setVpnName(vpnName);
            }

            // Continue after the last client of the previous page
            if(vrIndex != null && vrIndex.length() > 0 &&
                    nameIndex != null && nameIndex.length() > 0 &&
                    vpnIdIndex >= 0)
            {
                // All three parts of the previous page's last client must be present before a
                // following-client element is added. vrIndex is converted with
                // VIRTUALROUTERINDEXPARAM.Enum.forString, so it has to be one of that
                // enumeration's strings.
                document.getRpc().getShow().getClient().addNewFollowingClient();
                document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
                document.getRpc().getShow().getClient().setFcClientName(nameIndex);
                document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
            }

            // Always true at this point, because the loop condition requires count > 0. Each page
            // asks for count elements.
            if(count > 0) {
                document.getRpc().getShow().getClient().addNewCount();
                document.getRpc().getShow().getClient().setNumElements(count);
            }
            
            ClientTotalMsgDiscardsSEMPParser parser = null;
            
            try {
                // A new parser is created for each page, and all of them share the one filter.
                parser = new ClientTotalMsgDiscardsSEMPParser(filter);
            } catch (Exception e) {
                throw new IMException(e.getMessage(), e);
            }

            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
            
            // The loop below looks up retMap's keys directly in this map. A client whose key is
            // absent from this page is skipped until a later page.
            HashMap<String, ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();
            
            //  Add the discards summary to each client found in this page and not added yet
            Iterator<?> it = retMap.entrySet().iterator();
        	while(it.hasNext())
        	{
        		Map.Entry<?, ?> entry = (Map.Entry<?, ?>)it.next();
        		ClientMsgDiscardsSummary discards = clientTotalDiscards.get(entry.getKey());
                ManagedObjectDetails mo = (ManagedObjectDetails)entry.getValue();
        		// keys records the clients already added. A client that appears on more than one
        		// page is added once, with the summary from the first page it appeared on.
        		if(discards != null && !keys.contains(entry.getKey())) {        			
        			mo.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, discards);
        			clients.add(mo);
        			keys.add((String)entry.getKey());
        		}
        	}
	        
	        // Read back from the filter after each page; a count of 0 ends the loop at the next
	        // check.
	        count = filter.getCount();
	        vrIndex = filter.getVrIndex();
	        nameIndex = filter.getNameIndex();
	        vpnIdIndex  = filter.getVpnIdIndex();
        }

        return clients;
    }
    
    
    /**
     * Sends one sorted-stats request and returns the map built by ClientSortedStatsSEMPParser; the
     * empty LinkedHashMap created here is returned only when numElements is 0. The statsToShow and
     * statsToSortBy sets are translated through ClientSortedStatsAttributeIdMap into
     * comma-separated router names. A numElements below 0 sends no count, and one above 0 limits
     * the listing.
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
                Set<?> statsToShowAttrValue = (Set<?>) statsToShowAttr.getAttrValue();
                if (statsToShowAttrValue.size() > 0) {
                    statsToShow = new StringBuilder();
                    Iterator<?> i = statsToShowAttrValue.iterator();
                    boolean addComma = false;
                    while (i.hasNext()) {
                        String attrId = ((AttributeId) i.next()).getAttributeName();
                        // Ids missing from the lookup map are dropped. addComma starts false, so
                        // commas appear only between mapped names. Example: a set holding
                        // totalClientMsgsSent and an unmapped id yields
                        // "total-client-messages-sent" alone. The order follows the Set's
                        // iterator.
                        if (ClientSortedStatsAttributeIdMap.containsKey(attrId)) {
                            if (addComma) {
                                statsToShow.append(",");
                            }
                            statsToShow.append(ClientSortedStatsAttributeIdMap.get(attrId));
                            addComma = true;
                        }
                    }
                }
            }
            Attribute statsToSortByAttr = params.get(AttributeId.statsToSortBy);
            if (statsToSortByAttr != null) {
                Set<?> statsToSortByAttrValue = (Set<?>) statsToSortByAttr.getAttrValue();
                if (statsToSortByAttrValue.size() > 0) {
                    statsToSortBy = new StringBuilder();
                    Iterator<?> i = statsToSortByAttrValue.iterator();
                    boolean addComma = false;
                    while (i.hasNext()) {
                        String attrId = ((AttributeId) i.next()).getAttributeName();
                        // Same translation as for statsToShow, producing the sort-by list in the
                        // Set's iteration order.
                        if (ClientSortedStatsAttributeIdMap.containsKey(attrId)) {
                            if (addComma) {
                                statsToSortBy.append(",");
                            }
                            statsToSortBy.append(ClientSortedStatsAttributeIdMap.get(attrId));
                            addComma = true;
                        }
                    }
                }
            }
            Attribute clearHighWaterMarksAttr = params.get(AttributeId.clearHighWaterMarks);
            if (clearHighWaterMarksAttr != null) {
                // Unboxing: a clearHighWaterMarks attribute whose value is null throws here.
                clearHighWaterMarks = (Boolean) clearHighWaterMarksAttr.getAttrValue();
            }
            Attribute numElementsAttr = params.get(AttributeId.numElements);
            if (numElementsAttr != null) {
                numElements = (Integer) numElementsAttr.getAttrValue();
            }
        }

        // A request for zero elements returns before any document is built.
        if (numElements == 0) {
            return clientSortedStats;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        SEMPProtocolResponse response = null;
        if (clientName == null) {
            document.addNewRpc().addNewShow().addNewClient().setName("*");
        }
        else {
            document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        }
        if (type != null) {
            if (type.equalsIgnoreCase("backup")) {
                document.getRpc().getShow().getClient().addNewBackup();
            }
            else if (type.equalsIgnoreCase("internal")) {
                document.getRpc().getShow().getClient().addNewStatic();
            }
            else if (type.equalsIgnoreCase("primary")) {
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
        // An empty builder, for example when every requested id was unmapped, is not sent.
        if (statsToShow != null && statsToShow.length() > 0) {
            document.getRpc().getShow().getClient().setStatsToShow(statsToShow.toString());
        }
        if (statsToSortBy != null && statsToSortBy.length() > 0) {
            // Sorting needs both the sort-by marker element and the list of names.
            document.getRpc().getShow().getClient().addNewSortBy();
            document.getRpc().getShow().getClient().setStatsToSortBy(statsToSortBy.toString());
        }
        if (clearHighWaterMarks) {
            document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
        }
        // A count element is added only for a positive numElements; the default of -1 leaves it
        // out.
        if (numElements > 0) {
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements(numElements);
        }

        ClientSortedStatsSEMPParser parser = null;
        try {
            parser = new ClientSortedStatsSEMPParser(routerDn, this);
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        // The results are taken from the parser, which was given the router DN and this router,
        // not from response.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        return parser.getSortedStats();
    }

    
    /**
     * Lists JMS connection factories from the JNDI store, page by page when a
     * NameMsgVpnPagingFilter is given. The filter supplies the name and VPN patterns, the page
     * size and the name/VPN-id key to continue after, and a count of 0 returns an empty list at
     * once. Each parsed JNDIObject becomes a JMSConnectionFactory DN under the VPN's JNDIStore.
     * Afterwards the filter is moved to the next page or, when there is no response document,
     * reset with count set to 0.
     */
    protected List<ManagedObjectDetails> getJMSConnectionFactories(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();

        RpcDocument document = null;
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
            }
            else {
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

        // A count of 0 is what the end-of-data branch below writes into the filter. Calling again
        // with the same filter after the data is exhausted returns an empty list without a
        // request.
        if (count == 0) {
            return cfs;
        }

        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();
        // An empty pattern is treated like a missing one and becomes "*".
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().setName("*");
        }
        else {
            document.getRpc().getShow().getJndi().getConnectionFactory().setName(jndiName);
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
        }
        // The following element needs both a non-empty name index and a VPN id of at least 0; the
        // initial -1 leaves it out.
        if ((nameIndex != null && nameIndex.length() > 0) && (vpnIdIndex >= 0)) {
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
            document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
        }
        // A negative count, the default without a paging filter, sends no count element.
        if (count > 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
            document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);
        }

        JNDIObjectSAXParser parser = null;
        try {
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        // JNDIObjectSAXParser is built without any reference to this router. The router DN is used
        // only when DNs are built from its object list below.
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSConnectionFactories");

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0) {
            Iterator<?> i = objectList.getJNDIObjects().iterator();
            while (i.hasNext()) {
                JNDIObject obj = (JNDIObject) i.next();
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                // Each object's VPN DN is built under the router DN from the VPN name the parser
                // reported.
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                // The JNDIStore DN is built from the VPN DN alone, and each connection factory DN
                // is built under it.
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs);
                attrs.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                cfs.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }

        // Without a paging filter, the paging position is not kept anywhere and only the first
        // reply's objects are returned.
        if (pageFilter != null) {
            if (response.getDocument() != null) {
                // The response document is cast to RpcDocument, and the next name index and VPN id
                // are read from its connection-factory element into the filter.
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            }
            else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                // Here the count is set to 0 only when it was positive, while the topic and queue
                // variants set it to 0 unconditionally. A negative count therefore stays negative
                // for connection factories.
                if (pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
            }
        }

        return cfs;
    }

    /**
     * Uses the same paging scheme as getJMSConnectionFactories for JNDI topics. Each topic's
     * physical-name property is added as physicalName, or as NullAttributeValue when the property
     * is absent. At the end of data the filter's count is always set to 0.
     */
    protected List<ManagedObjectDetails> getJMSTopics(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>();

        RpcDocument document = null;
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
            }
            else {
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

        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewJndi().addNewTopic();
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getTopic().setName("*");
        }
        else {
            document.getRpc().getShow().getJndi().getTopic().setName(jndiName);
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);
        }
        if ((nameIndex != null && nameIndex.length() > 0) && (vpnIdIndex >= 0)) {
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
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSTopics");

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0) {
            Iterator<?> i = objectList.getJNDIObjects().iterator();
            while (i.hasNext()) {
                JNDIObject obj = (JNDIObject) i.next();
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());
                // physical-name is looked up in the object's global property list by that exact
                // key.
                String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
                if (physicalNameStr != null) {
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                }
                else {
                    attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                }
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                // The topic DN is built under the JNDIStore DN from the topic's attribute list,
                // and its first RDN AVA is appended to that list.
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSTopic.class, attrs);
                attrs.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                topics.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }

        if (pageFilter != null) {
            if (response.getDocument() != null) {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            }
            else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                pageFilter.setCount(0);
            }
        }

        return topics;
    }

    /**
     * Same scheme again for JNDI queues. The physical-name handling and the end-of-data reset
     * match getJMSTopics, and each queue DN is a JMSQueue under the VPN's JNDIStore.
     */
    protected List<ManagedObjectDetails> getJMSQueues(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>();

        RpcDocument document = null;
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
            }
            else {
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

        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewJndi().addNewQueue();
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getQueue().setName("*");
        }
        else {
            document.getRpc().getShow().getJndi().getQueue().setName(jndiName);
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);
        }
        if ((nameIndex != null && nameIndex.length() > 0) && (vpnIdIndex >= 0)) {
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
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSQueues");

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0) {
            Iterator<?> i = objectList.getJNDIObjects().iterator();
            while (i.hasNext()) {
                JNDIObject obj = (JNDIObject) i.next();
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());
                String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
                if (physicalNameStr != null) {
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                }
                else {
                    attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                }

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                // The queue DN is built under the JNDIStore DN from the queue's attribute list,
                // like the topic DN.
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSQueue.class, attrs);
                attrs.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                queues.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }

        if (pageFilter != null) {
            if (response.getDocument() != null) {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            }
            else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                pageFilter.setCount(0);
            }
        }

        return queues;
    }

	/**
	 * Fetches RADIUS profiles matching profileName (default "*") and returns one RadiusServer per
	 * server entry, filtered locally by index. An index of -1, the default, keeps all servers; for
	 * example, index 2 keeps only servers whose reply index is 2, across every returned profile.
	 * Each server DN hangs under its RadiusProfile DN, which is built from the profile name.
	 */
	protected List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();

		int index = -1;
		String profileName = null;

		if (params != null) {
			Attribute indexAttr = params.get(AttributeId.index);
			if (indexAttr != null)
				index = ((Integer) indexAttr.getAttrValue()).intValue();

			Attribute profileNameAttr = params.get(AttributeId.profileName);
			if (profileNameAttr != null)
				profileName = (String) profileNameAttr.getAttrValue();

		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		document.addNewRpc().addNewShow().addNewRadiusProfile();

		if (profileName != null) {
			document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
		} else {
			document.getRpc().getShow().getRadiusProfile().setProfileName("*");
		}

		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"RetrieveRadiusServers");

		// The whole profile list arrives in this one reply; no paging is done.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile()
				.sizeOfRadiusProfileArray();

		if (0 < numProfiles) {
			for (int c = 0; c < numProfiles; c++) {
				RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile()
						.getRadiusProfileArray(c);

				int numServers = profileType.sizeOfRadiusServerArray();

				if (0 < numServers) {
					for (int i = 0; i < numServers; i++) {
						// The index filter is applied here, after the full reply arrives, not in
						// the request.
						if (index < 0 || index == profileType.getRadiusServerArray(i).getIndex()) {
							AttributeList attrList = new AttributeList();
							attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());
							attrList.add(AttributeId.index,
									new Integer(profileType.getRadiusServerArray(i).getIndex()));
							attrList.add(AttributeId.profileName, profileType.getProfileName());

							// The profile DN is rebuilt for every server of the profile; it
							// depends only on the profile name.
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
	 * Same shape as getRadiusServers, for LDAP profiles. Profiles without an ldap-servers element
	 * contribute nothing. Optional connection counts and last-error times become
	 * NullAttributeValue when absent, while the last-error strings are added as returned.
	 */
	protected List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		ArrayList<ManagedObjectDetails> ldapServers = new ArrayList<ManagedObjectDetails>();

		int index = -1;
		String profileName = null;

		if (params != null) {
		    Attribute indexAttr = params.get(AttributeId.index);
            if (indexAttr != null)
                index = ((Integer) indexAttr.getAttrValue()).intValue();

            Attribute profileNameAttr = params.get(AttributeId.profileName);
            if (profileNameAttr != null)
                profileName = (String) profileNameAttr.getAttrValue();

		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		document.addNewRpc().addNewShow().addNewLdapProfile();

		if (profileName != null) {
			document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
		} else {
			document.getRpc().getShow().getLdapProfile().setProfileName("*");
		}

		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"RetrieveLdapServers");

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();

		if (0 < numProfiles) {
			for (int c = 0; c < numProfiles; c++) {
				LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile()
						.getLdapProfileArray(c);

				// isSetLdapServers guards the getLdapServers chain below, so profiles without
				// servers are skipped rather than read.
				if (profileType.isSetLdapServers()) {
					int numServers = profileType.getLdapServers().sizeOfLdapServerArray();

					if (0 < numServers) {
						for (int i = 0; i < numServers; i++) {
                            if (index < 0 || index == profileType.getLdapServers().getLdapServerArray(i).getIndex()) {
                                AttributeList attrList = new AttributeList();
                                attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
								attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));

								if (profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections()) {
									// Counts are boxed with Integer.valueOf only when the element
									// is set; otherwise the attribute is still present as
									// NullAttributeValue.
									attrList.add(AttributeId.adminNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections()));
								} else {
									attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
								}

								attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());

								if (profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime()) {
									attrList.add(AttributeId.adminLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime());
								} else {
									attrList.add(AttributeId.adminLastErrTime, NullAttributeValue.onlyInstance);
								}

								if (profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections()) {
									attrList.add(AttributeId.bindNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections()));
								} else {
									attrList.add(AttributeId.bindNumConnections, NullAttributeValue.onlyInstance);
								}

								attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());

								if (profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime()) {
									attrList.add(AttributeId.bindLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime());
								} else {
									attrList.add(AttributeId.bindLastErrTime, NullAttributeValue.onlyInstance);
								}

								attrList.add(AttributeId.profileName, profileType.getProfileName());
								// Each server DN hangs under the LdapProfile DN built from the
								// profile name, using the server's attribute list.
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
	 * Returns one MemorySlotInfo per slot in show memory, optionally limited to the slot whose
	 * name equals name exactly. The parent is the MemoryConfig DN under the router, built with an
	 * empty attribute list, so every slot DN hangs under that single MemoryConfig.
	 */
	protected List<ManagedObjectDetails> getMemorySlotInfos(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
		DistinguishedName parentDn = createDN(routerDn, com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());
		String name = null;
		if (params != null) {
			Attribute profileNameAttr = params.get(AttributeId.name);
			if (profileNameAttr != null)
				name = (String) profileNameAttr.getAttrValue();
		}
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewMemory();

		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"RetrieveMemorySlotInfos");
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		// A reply without slot infos yields an empty list.
		if (replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) {
			int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos()
					.sizeOfSlotInfoArray();
			for (int i = 0; i < num; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos()
						.getSlotInfoArray(i);
				// name is compared with equals, so the match is exact and case-sensitive, and "*"
				// is not treated as a wildcard here.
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

	/**
	 * Walks show hardware to build a three-level EquipmentHolder path: the chassis (empty
	 * attribute list under the router), one holder per fabric numbered by the reply's fabric
	 * number, and one per slot numbered by its 1-based position in that fabric. A CircuitPack DN
	 * is then created under each slot holder from its slot number, card type or NIC info, and
	 * product.
	 */
	protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
		DistinguishedName chassisDn = createDN(routerDn, com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewHardware();

		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"RetrieveCircuitPackSummaryInfos");
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
        for (int fabricIndex = 0; fabricIndex < numOfFabric; fabricIndex++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
            AttributeList attrList = new AttributeList();
            attrList.add(AttributeId.equipmentHolderId, new Integer(fabricInfo.getFabricNumber()));
            // The fabric holder id is the fabric number from the reply, boxed as an Integer.
            DistinguishedName fabricDn = createDN(chassisDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);
            int numOfSlot = fabricInfo.sizeOfSlotArray();
            for (int slotIndex = 0; slotIndex < numOfSlot; slotIndex++) {
                attrList = new AttributeList();
                // The slot holder id is the array position plus one, not the reply's slot number:
                // the third slot entry gets id 3 whatever its slot-number element says.
                attrList.add(AttributeId.equipmentHolderId, new Integer(slotIndex+1));
                DistinguishedName slotDn = createDN(fabricDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

                RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);
                attrList = new AttributeList();

                attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
                // Card type is preferred; without it, the NIC info fills circuitPackType. A
                // missing product becomes NullAttributeValue.
                if (slotInfo.isSetCardType())
                    attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
                else
                    attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
                if (slotInfo.isSetProduct())
                    attrList.add(AttributeId.productNumber, slotInfo.getProduct());
                else
                    attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);

                DistinguishedName circuitPackDn = createDN(slotDn, com.dorlavan.im.objects.router.CircuitPack.class, attrList);
                attrList.add(circuitPackDn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
                slotInfos.add(new ManagedObjectDetails(nb, circuitPackDn, attrList));
            }
        }
		return slotInfos;
	}

	/**
	 * Retrieves the remote message VPNs of bridges, with detail. Filters come either from a
	 * VpnBridgePagingFilter, which also carries the page size and the bridge name, local service
	 * id and type of the last bridge returned, or from separate bridgeName, redundancyType and
	 * localMsgVpnName attributes. Parsing, and any update of the paging filter, is left to
	 * RemoteMessageVPNSEMPParser, whose list is returned.
	 */
	protected List<ManagedObjectDetails> getRemoteMessageVpns(DistinguishedName routerDn, AttributeList params)
			throws IMException {
		ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();

		// connector variables
		String bridgeName = null;
		String type = null;
		String vpnName = null;

		// paging filter
		VpnBridgePagingFilter pageFilter = null;
		
		// range filter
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
			} else {
			
			    Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
				if (bridgeNameAttr != null)
					bridgeName = (String) bridgeNameAttr.getAttrValue();
				
                Attribute typeAttr = params.get(AttributeId.redundancyType);
                if (typeAttr != null)
                	type = (String) typeAttr.getAttrValue();
                
                Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
                if (localVpnNameAttr != null)
                	vpnName = (String) localVpnNameAttr.getAttrValue();
                					
			}

		}

		// A count of 0 returns the empty list without a request.
		if (count == 0) {
			return remoteVpns;
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		document.addNewRpc().addNewShow().addNewBridge();

		if (bridgeName != null && bridgeName.length() != 0) {
			document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
		} else {
			document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
		}

		if (type != null) {
			// Only "Backup", in any letter case, selects the backup element. Any other non-null
			// type selects primary, and a null type adds neither.
			if (type.equalsIgnoreCase("Backup")) {
				document.getRpc().getShow().getBridge().addNewBackup();
			} else {
				document.getRpc().getShow().getBridge().addNewPrimary();
			}
		}

		if (vpnName != null && vpnName.length() > 0) {
			document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
		}
		
		// Continuing after a previous bridge needs all three parts of its key: a non-empty name, a
		// local service id of at least 0 and a non-empty type. The type selects the
		// following-backup or following-primary element by the same Backup rule.
		if (nameIndex != null && nameIndex.length() > 0 &&  localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0) {
		    document.getRpc().getShow().getBridge().addNewFollowingBridge();
		    document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
		    document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
		    if (typeIndex.equalsIgnoreCase("Backup")) {
		        document.getRpc().getShow().getBridge().addNewFollowingBackup();
		    } else {
		        document.getRpc().getShow().getBridge().addNewFollowingPrimary();
		    }
		}
		
		// A count element is added only for a positive count; the default of -1 asks for no limit.
		if (count > 0) {
			document.getRpc().getShow().getBridge().addNewCount();
			document.getRpc().getShow().getBridge().setNumElements(count);
		}
		
		document.getRpc().getShow().getBridge().addNewDetail();

		RemoteMessageVPNSEMPParser parser = null;

		try {
			// The page filter, possibly null, is handed to the parser together with this router.
			parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser),
				"RetrieveRemoteVPNs");

		return parser.getRemoteVpns();
	}
	
	/**
	 * Retrieves REST consumers with detail through show message-vpn rest rest-consumer, with VPN,
	 * delivery point and consumer name patterns defaulting to "*". When a RestConsumerPagingFilter
	 * is supplied, it provides the patterns, the page size and the VPN, delivery point and
	 * consumer names to continue after. RestConsumerSEMPParser builds and returns the list.
	 */
	protected List<ManagedObjectDetails> getRestConsumer(DistinguishedName routerDn, AttributeList params)
	        throws IMException {
		ArrayList<ManagedObjectDetails> restConsumers = new ArrayList<ManagedObjectDetails>();

        String vpnName = null;
        String restDeliveryPointName = null;
        String restConsumerName = null;

		// paging filter
		RestConsumerPagingFilter pageFilter = null;
		
		// range filter
		String vpnNameIndex = null;
		String rdpNameIndex = null;
		String consumerNameIndex = null;
		int count = -1;
		
		if (params != null) {
			
			Attribute filterAttr = params.get(AttributeId.restConsumerPagingFilter);
			if (filterAttr != null) {
				
				pageFilter = (RestConsumerPagingFilter) filterAttr.getAttrValue();
				
				vpnNameIndex = pageFilter.getVpnIndex(); 
				rdpNameIndex = pageFilter.getRdpNameIndex();
				consumerNameIndex = pageFilter.getConsumerNameIndex();
				count = pageFilter.getCount(); 
				
                vpnName = pageFilter.getVpnPattern();
                restDeliveryPointName = pageFilter.getRdpNamePattern();
                restConsumerName = pageFilter.getNamePattern();
			} else {
			
                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
                if (vpnNameAttr != null)
                	vpnName = (String) vpnNameAttr.getAttrValue();

                Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);
                if (rdpNameAttr != null)
                	restDeliveryPointName = (String) rdpNameAttr.getAttrValue();

                Attribute nameAttr = params.get(AttributeId.name);
                if (nameAttr != null)
                	restConsumerName = (String) nameAttr.getAttrValue();

			}

		}
		
		if (count == 0) {
			return restConsumers;
		}

        // Empty strings are treated like null and become "*" for each of the three patterns.
        if (vpnName == null || vpnName.length() == 0) {
            vpnName = "*";
        }
        
        if (restDeliveryPointName == null || restDeliveryPointName.length() == 0) {
            restDeliveryPointName = "*";
        }
        
        if (restConsumerName == null || restConsumerName.length() == 0) {
            restConsumerName = "*";
        }
        
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		// The VPN pattern goes on the message-vpn element, and the rest, rest-consumer,
		// rest-delivery-point and detail elements are added beneath it.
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
		
        // The following element is added only when all three continuation names are non-empty;
        // with only part of the key, the listing starts from the beginning.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 &&  rdpNameIndex != null && rdpNameIndex.length() > 0 && consumerNameIndex != null && consumerNameIndex.length() > 0) {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingConsumer(consumerNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdp(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpn(vpnNameIndex);
        }

		RestConsumerSEMPParser parser = null;

		try {
			parser = new RestConsumerSEMPParser(routerDn, this, pageFilter);
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser),
				"RetrieveRestConsumer");

		return parser.getRestConsumer();
	}

    /**
     * Same pattern as getRestConsumer, for the queue bindings of REST delivery points. Patterns
     * default to "*", a RestDeliveryPointQueueBindingPagingFilter supplies the patterns, page size
     * and continuation names, and RestQueueBindingSEMPParser produces the result.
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
                pageFilter = (RestDeliveryPointQueueBindingPagingFilter) filterAttr.getAttrValue();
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

        if (count == 0) {
            return queueBindings;
        }

        /*
         * Set up the filter
         */
        if (vpnName == null || vpnName.length() == 0) {
            // get all vpn
            vpnName = "*";
        }

        if (restDeliveryPointName == null || restDeliveryPointName.length() == 0) {
            // get all REST Delivery Points
            restDeliveryPointName = "*";
        }

        if (restQueueBindingName == null || restQueueBindingName.length() == 0) {
            // get all queueBindings
            restQueueBindingName = "*";
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // Request path: message-vpn, rest, rest-delivery-point with its name pattern, then
        // queue-binding with its name pattern.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        document.getRpc().getShow().getMessageVpn().addNewQueueBinding();

        document.getRpc().getShow().getMessageVpn().setQueueBindingName(restQueueBindingName);
        if (count > 0) {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }

        document.getRpc().getShow().getMessageVpn().addNewDetail();

        // As with consumers, all three continuation names must be non-empty before a following
        // element is added.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0 && queueBindingIndex != null && queueBindingIndex.length() > 0) {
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

    /**
     * Reads the wide REST error-response log for delivery points and converts each entry, in reply
     * order, into a RestErrorResponseLogData numbered by its position from 0. No parameter is
     * read, and a reply without a rest element yields an empty list.
     */
    protected LinkedList<RestErrorResponseLogData> getLogRestErrorResponse(DistinguishedName routerDn, AttributeList params) throws IMException {

        LinkedList<RestErrorResponseLogData> retList = new LinkedList<RestErrorResponseLogData>();

        //Build SEMP query
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewLog().addNewRest().addNewRestDeliveryPoint();
        document.getRpc().getShow().getLog().getRest().addNewErrors();
        document.getRpc().getShow().getLog().getRest().addNewWide();

        //Send request
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        //Process reply
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetRest()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().sizeOfEntryArray();
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Log.Rest.Entry entry = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().getEntryArray(i);

                // The constructor receives the entry's index in this reply, so numbering restarts
                // at 0 on every call.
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
     * Asks for the REST delivery-point totals of the VPNs matching vpnName (default "*"),
     * requesting a single element; only the totals section of the reply is read. Returns null when
     * the reply has no rest element or no totals, otherwise a stats object holding the eight
     * up/configured counts as longs.
     */
    protected RestDeliveryPointSummaryStats getRestDeliveryPointSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        String vpnName = null;

        if (params != null) {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }

        // length() < 1 treats the empty string like null.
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

        // A reply without the rest element gives null rather than a stats object with zero counts.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null) {
            return null;
        }

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints();

        if (rdps.isSetTotals()) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.Totals totals = rdps.getTotals();

            //Populate the local summary stats

            RestDeliveryPointSummaryStats stats = new RestDeliveryPointSummaryStats();

            // Each total is converted with longValue(). The counts come in up/configured pairs for
            // delivery points, consumers, outgoing connections and queue bindings.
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
     * Works like getRestDeliveryPointSummaryStats, but for REST consumers. Only the two
     * outgoing-connection totals are copied, and null is returned when the reply lacks the
     * consumer info.
     */
    protected RestConsumerSummaryStats getRestConsumerSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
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

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo() == null) {
            return null;
        }

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo();

        // Without consumer info inside the reply, null is returned as well.
        if (consumerInfo != null) {
            //Populate the local summary stats
            RestConsumerSummaryStats stats = new RestConsumerSummaryStats();

            stats.setTotalRestConsumerOutgoingConnsUp(consumerInfo.getTotalRestConsumerOutgoingConnectionsUp());
            stats.setTotalRestConsumerOutgoingConnsConfigured(consumerInfo.getTotalRestConsumerOutgoingConnectionsConfigured());

            return stats;
        }

        return null;
    }

    /**
     * Reuses the delivery-point summary query instead of sending its own request, copying the
     * queue-binding up and configured totals. A null delivery-point result gives null here too.
     * The method is private and is reached only through performAction.
     */
    private RestQueueBindingSummaryStats getRestQueueBindingSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        RestDeliveryPointSummaryStats restDeliveryPointSummaryStats = getRestDeliveryPointSummaryStats(routerDn, params);

        if (restDeliveryPointSummaryStats != null) {
            /*
             * Populated from the values of the summary
             * REST Delivery Point stats.
             */
            RestQueueBindingSummaryStats stats = new RestQueueBindingSummaryStats();
            stats.setTotalQueueBindingsUp(restDeliveryPointSummaryStats.getTotalQueueBindingsUp());
            stats.setTotalQueueBindingsConfigured(restDeliveryPointSummaryStats.getTotalQueueBindingsConfigured());
            return stats;
        }

        return null;
    }

    /**
     * Sends the same request as getRemoteMessageVpns, with the same paging rules, but asks for the
     * stats element instead of detail and hands the reply to MessageVPNBridgeStatsSEMPParser.
     */
    protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn, AttributeList params) throws IMException {

        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();

        String bridgeName = null;
        String type = null;
        String vpnName = null;
        // fields for paging
        VpnBridgePagingFilter pageFilter = null;
        String nameIndex = null;
        long localServiceId = -1;
        String typeIndex = null;
        int count = -1;

        //Calculate value of each field that is being used to build the filter.
        //If attribute list contains the VpnBridgePageFilter attribute, get the values
        // from it and assume it has been populated properly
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
            } else {
                //Individual attributes; not packaged into vpnBridgePageFilter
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

        //If number of object requested will be 0, then return empty list
        if (count == 0) {
            return remoteVpns;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();

        // add the parameters.
        if (bridgeName != null && bridgeName.length() != 0) {
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        } else {
            // get all bridges
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
        }

        if (type != null) {
            if (type.equalsIgnoreCase("Backup")) {
                document.getRpc().getShow().getBridge().addNewBackup();
            } else {
                document.getRpc().getShow().getBridge().addNewPrimary();
            }
        }

        // if the msgVpnName is set we add it to the query.
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }

        // fields for paging
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0) {
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if (typeIndex.equalsIgnoreCase("Backup")) {
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            } else {
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
            }
        }

        if (count > 0) {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }

        // The stats element takes the place of the detail element that getRemoteMessageVpns adds;
        // the rest of the request is built the same way.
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

    /**
     * Fetches stats for the message VPNs matching the name parameter, using "*" when it is absent
     * or empty, and returns the list built by MessageVPNStatsSEMPParser. There is no paging: one
     * request covers all matching VPNs.
     */
    protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        String vpnName = null;

        if (params != null) {
            Attribute nameAttr = params.get(AttributeId.name);
            if (nameAttr != null) {
                vpnName = (String) nameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn();

        // add the parameters.
        if (vpnName != null && vpnName.length() != 0) {
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        } else {
            // get all vpns
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        }

        document.getRpc().getShow().getMessageVpn().addNewStats();

        MessageVPNStatsSEMPParser parser = null;
        try {
            parser = new MessageVPNStatsSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        // The results come from the parser after sendAction returns.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNSummaryStats");

        return parser.getVpnStats();
    }

    /**
     * Public wrapper around the inherited createDN that takes a list of naming attributes. It adds
     * no checks of its own.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrList);
    }

    /**
     * Single-attribute overload of the same wrapper; the subordinate's RDN is built from one id
     * and value.
     */
    public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }
}
