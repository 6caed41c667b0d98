package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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
import sempSchemaTrD36vmr.RpcDocument;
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
import sempSchemaTrD36vmr.RpcReplyDocument;
import com.dorlavan.im.attribute.impl.AlarmR1;
import com.dorlavan.im.dn.DistinguishedName;
import java.util.Calendar;
import java.util.HashSet;
import sempSchemaTrD36vmr.RedundancyInfoType;
import sempSchemaTrD36vmr.RedundancyMismatchInfoType;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.channel.TransportChannelException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import sempSchemaTrD36vmr.MONTHNAMEPARAM;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.attribute.ClientPagingFilter;
import com.dorlavan.im.attribute.impl.ClientMsgDiscardsSummary;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import sempSchemaTrD36vmr.VIRTUALROUTERINDEXPARAM;
import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import java.util.LinkedHashMap;
import com.dorlavan.im.attribute.RestConsumerPagingFilter;
import com.dorlavan.im.attribute.VpnBridgePagingFilter;
import sempSchemaTrD36vmr.LdapProfileType;
import sempSchemaTrD36vmr.RadiusProfileType;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.attribute.RestDeliveryPointQueueBindingPagingFilter;
import com.dorlavan.im.attribute.impl.RedundancyGroup;
import com.dorlavan.im.attribute.impl.RestConsumerSummaryStats;
import com.dorlavan.im.attribute.impl.RestDeliveryPointSummaryStats;
import com.dorlavan.im.attribute.impl.RestErrorResponseLogData;
import com.dorlavan.im.attribute.impl.RestQueueBindingSummaryStats;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import sempSchemaTrD36vmr.GroupNodeType;

/**
 * Each instance works through one protocol adapter, m_protocolAdapter, and sends its requests
 * synchronously, one RpcDocument at a time. Several methods reopen that adapter's HTTP channel,
 * some only for one call and some for good. Any such change affects every later request made
 * through the same adapter, not only requests made by this object.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {
    protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
    protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";

    /** Map of attribute IDs to their map names */
    protected static final HashMap<String, String> ClientSortedStatsAttributeIdMap = new HashMap<String, String>();

    /** SEMP attribute meta-information. */
    public static ManagedObjectMetadata Meta;

    static {
        // Keys are attribute name strings from getAttributeName, not AttributeId objects, because
        // getClientSortedStats looks up each requested id by its name. Values are the stat
        // keywords placed in the stats-to-show and sort-by lists of the request. An AttributeId
        // that is not a key here is silently left out of both lists, so a new sortable stat needs
        // a row here as well.
        ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsSent.getAttributeName(),
                "total-client-messages-sent");
        ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientMsgsRecvd.getAttributeName(),
                "total-client-messages-received");
        ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesSent.getAttributeName(),
                "total-client-bytes-sent");
        ClientSortedStatsAttributeIdMap.put(AttributeId.totalClientBytesRecvd.getAttributeName(),
                "total-client-bytes-received");
        ClientSortedStatsAttributeIdMap.put(AttributeId.egDscrdTotal.getAttributeName(), "total-egress-discards");
        ClientSortedStatsAttributeIdMap.put(AttributeId.roundTripTimeSmoothUs.getAttributeName(),
                "round-trip-time-smooth-us");
        ClientSortedStatsAttributeIdMap.put(AttributeId.qHighWaterMarkWork.getAttributeName(), "high-water-mark-work");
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
        ClientSortedStatsAttributeIdMap.put(AttributeId.numSubscriptions.getAttributeName(), "num-subscriptions");
        // Meta is assigned last in the static block, after the map is filled. InitializeMeta
        // builds XMLBeans placeholder documents and reads HTTPChannelProperties, so an unchecked
        // exception from either surfaces as a failure of class initialization, and no Router can
        // then be created.
        Meta = Router.InitializeMeta();
    }

	// --------------------------------------------------------
	// Metadata initialization
	// --------------------------------------------------------

	private static ManagedObjectMetadata InitializeMeta()
	{
		// Each row describes one child class that can be named under a router. The five columns
		// are a binding name, the child interface, the attribute that identifies the child, an
		// Integer or null, and a DN generator or null. The whole array goes to
		// ManagedObjectMetadata.add in one call, so adding a child type means adding a row with
		// the same five columns in the same order. The EthTerminationPoint row gives a plain int,
		// which autoboxes to Integer like the explicit new Integer values in the other rows.
		Object[][] nbMappings =
		{
				{ "CurrentData-Router", com.dorlavan.im.objects.common.CurrentData.class,               AttributeId.currentDataId,              null, null },
				{ "User-Router", com.dorlavan.im.objects.router.User.class,                             AttributeId.userId,                      new Integer(5), new ListDNGenerator( new AttributeId[]{AttributeId.user, AttributeId.userType} ) },
				{ "Session-Router", com.dorlavan.im.objects.router.Session.class,                       AttributeId.managementSessionId,        null, new AttributeDNGenerator(AttributeId.managementSessionId) },
				{ "MateRouter-Router", com.dorlavan.im.objects.router.MateRouter.class,                AttributeId.mateRouterId,               new Integer(1), null },
				{ "Chassis-Router", com.dorlavan.im.objects.router.EquipmentHolder.class,               AttributeId.equipmentHolderId,          null, null },
				{ "CompressionConfig-Router", com.dorlavan.im.objects.router.CompressionConfig.class,   AttributeId.compressConfigId,           null, null },
				{ "UserClass-Router", com.dorlavan.im.objects.router.UserClass.class,                   AttributeId.userClassId,               null, new AttributeDNGenerator(AttributeId.name) },
				{ "File-Router", com.dorlavan.im.objects.router.File.class,                             AttributeId.fileId,                     null, null },
				{ "NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class,                   AttributeId.ntpServerId,                new Integer(5), new AttributeDNGenerator(AttributeId.ipAddress) },
				{ "RadiusProfile-Router", com.dorlavan.im.objects.router.RadiusProfile.class,           AttributeId.radiusProfileId,            new Integer(5), new AttributeDNGenerator(AttributeId.name) },
				{ "LdapProfile-Router", com.dorlavan.im.objects.router.LdapProfile.class,               AttributeId.ldapProfileId,             new Integer(5), new AttributeDNGenerator(AttributeId.name) },
				{ "DNSConfig-Router", com.dorlavan.im.objects.router.DNSConfig.class,                   AttributeId.dnsConfigId,                null, null },
				{ "Disk-Router", com.dorlavan.im.objects.router.Disk.class,                             AttributeId.diskId,                     null, new AttributeDNGenerator(AttributeId.diskNumber) },
				{ "EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.ethTerminationPointId, 1, new AttributeDNGenerator(AttributeId.interfaceId) },
				{ "LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.lagTerminationPointId, new Integer(5), new AttributeDNGenerator(AttributeId.interfaceId) },
				{ "ServiceConfig-Router", com.dorlavan.im.objects.router.ServiceConfig.class,           AttributeId.serviceConfigId,            null, new AttributeMessageVPNDNGenerator(false, new AttributeId[]{AttributeId.serviceName}) },
				{ "ServiceProfile-Router", com.dorlavan.im.objects.router.ServiceProfile.class,         AttributeId.serviceProfileId,           null, null },
				{ "ClientUsername-Router", com.dorlavan.im.objects.router.ClientUsername.class,         AttributeId.clientUsernameId,          new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name}) },
				{ "ClientUsernameProfile-Router", com.dorlavan.im.objects.router.ClientUsernameProfile.class,AttributeId.clientUsernameProfileId,null, null },
				{ "Client-Router", com.dorlavan.im.objects.router.Client.class,                         AttributeId.trClientId,                  null, new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name}) },
				{ "ClientProfile-Router", com.dorlavan.im.objects.router.ClientProfile.class,           AttributeId.clientProfileId,            new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name}) },
				{ "MessageVPN-Router", com.dorlavan.im.objects.router.MessageVPN.class,                AttributeId.msgVpnId,                 new Integer(5), new AttributeDNGenerator(AttributeId.name) },
				{ "VRF-Router", com.dorlavan.im.objects.router.VRF.class,                               AttributeId.vrfId,                      null, new AttributeDNGenerator(AttributeId.name) },
				{ "DistributedCache-Router", com.dorlavan.im.objects.router.DistributedCache.class,     AttributeId.distributedCacheId,         new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name}) },
				{ "ACLProfile-Router", com.dorlavan.im.objects.router.ACLProfile.class,                AttributeId.aclProfileId,               new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name}) },
				{ "JNDIObjectSchema-Router", com.dorlavan.im.objects.router.JNDIObjectSchema.class,     AttributeId.jndiObjectSchemaId,         null, new AttributeDNGenerator(AttributeId.name) },
				{ "JNDIStore-Router", com.dorlavan.im.objects.router.JNDIStore.class,                   AttributeId.jndiStoreId,                null, new MessageVPNDNGenerator() },
				{ "MessageSpool-Router", com.dorlavan.im.objects.router.MessageSpool.class,             AttributeId.messageSpoolId,             null, null },
				{ "Queue-Router", com.dorlavan.im.objects.router.Queue.class,                           AttributeId.queueId,                    new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name} ) },
				{ "TopicEndpoint-Router", com.dorlavan.im.objects.router.TopicEndpoint.class,           AttributeId.topicEndpointId,            new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name} ) },
				{ "CSPFConfig-Router", com.dorlavan.im.objects.router.CSPFConfig.class,                 AttributeId.cspfConfigId,               null, null },
				{ "MemoryConfig-Router", com.dorlavan.im.objects.router.MemoryConfig.class,             AttributeId.memoryConfigId,             null, null },
				{ "MessageVPNBridgeProfile-Router", com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class,AttributeId.vpnBridgeProfileId, null, null },
				{ "MessageVPNBridge-Router", com.dorlavan.im.objects.router.MessageVPNBridge.class,     AttributeId.vpnBridgeId,               new Integer(5), new MsgVpnBridgeDNGenerator() },
				{ "SequencedTopic-Router", com.dorlavan.im.objects.router.SequencedTopic.class,         AttributeId.sequencedTopicId,           new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.topic}) },
				{ "ShellUser-Router", com.dorlavan.im.objects.router.ShellUser.class,                   AttributeId.shellUserId,               null, new AttributeDNGenerator(AttributeId.name) },
				{ "EventLogging-Router", com.dorlavan.im.objects.router.EventLogging.class,             AttributeId.eventLoggingId,             null, null },
				{ "ReplicationProfile-Router", com.dorlavan.im.objects.router.ReplicationProfile.class, AttributeId.replicationProfileId,null, null },
				{ "MessageVPNReplication-Router", com.dorlavan.im.objects.router.MessageVPNReplication.class, AttributeId.vpnReplicationId,null, new MessageVPNDNGenerator() },
				{ "ReplicatedTopic-Router", com.dorlavan.im.objects.router.ReplicatedTopic.class,       AttributeId.replicatedTopicId,          new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.topic}) },
				{ "NoSubscriptionMatchLog-Router", com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class, AttributeId.noSubscriptionMatchLogId, null, new NoSubscriptionMatchLogDNGenerator() },

				{ "ACLClientConnectLog-Router", com.dorlavan.im.objects.router.ACLClientConnectLog.class, AttributeId.aclClientConnectLogId, null, new ACLClientConnectLogDNGenerator() },
				{ "ACLSubscribeTopicLog-Router", com.dorlavan.im.objects.router.ACLSubscribeTopicLog.class, AttributeId.aclSubscribeTopicLogId, null, new ACLTopicLogDNGenerator() },
				{ "ACLPublishTopicLog-Router", com.dorlavan.im.objects.router.ACLPublishTopicLog.class, AttributeId.aclPublishTopicLogId, null, new ACLTopicLogDNGenerator() },

				{ "LoggingConfig-Router", com.dorlavan.im.objects.router.LoggingConfig.class, AttributeId.loggingConfigId, null, null },
				{ "ConfigSync-Router", com.dorlavan.im.objects.router.ConfigSync.class, AttributeId.configSyncId, null, null },
				{ "ConfigSyncDbEntry-Router", com.dorlavan.im.objects.router.ConfigSyncDbEntry.class, AttributeId.configSyncDbEntryId, null, new ConfigSyncDbEntryDNGenerator() },

				{ "SSLConfig-Router", com.dorlavan.im.objects.router.SSLConfig.class, AttributeId.sslConfigId, null, null },
				{ "SSLCertificateFile-Router", com.dorlavan.im.objects.router.SSLCertificateFile.class, AttributeId.sslCertificateFileId, null, new AttributeDNGenerator(AttributeId.fileName) },
				{ "EnvironmentInfo-Router", com.dorlavan.im.objects.router.EnvironmentInfo.class, AttributeId.environmentInfoId, null, null },
				{ "BackupConfig-Router", com.dorlavan.im.objects.router.BackupConfig.class, AttributeId.backupConfigId, null, null },
				{ "CurrentUser-Router", com.dorlavan.im.objects.router.CurrentUser.class, AttributeId.currentUserId, null, null },
				{ "KerberosKeytabFile-Router", com.dorlavan.im.objects.router.KerberosKeytabFile.class, AttributeId.kerberosKeytabFileId, null, new AttributeDNGenerator(AttributeId.fileName) },
				{ "KerberosKeytab-Router", com.dorlavan.im.objects.router.KerberosKeytab.class, AttributeId.kerberosKeytabId, null, new AttributeDNGenerator(AttributeId.kerberosKeytabIndex) },
				{ "XATransaction-Router", com.dorlavan.im.objects.router.XATransaction.class, AttributeId.xaTransactionId, null, new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.xid}) },

				{ "RestProfile-Router", com.dorlavan.im.objects.router.RestProfile.class, AttributeId.restProfileId, null, null },
				{ "RestConsumerProfile-Router", com.dorlavan.im.objects.router.RestConsumerProfile.class, AttributeId.restConsumerProfileId, null, null },
				{ "RestDeliveryPoint-Router", com.dorlavan.im.objects.router.RestDeliveryPoint.class, AttributeId.rdpId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name}) },
				{ "MQTTSession-Router", com.dorlavan.im.objects.router.MQTTSession.class, AttributeId.mqttSessionId, new Integer(1), new AttributeMessageVPNDNGenerator(new AttributeId[]{AttributeId.name, AttributeId.mqttVirtualRouter}) },
				{ "TopicRoutingBlade-Router", com.dorlavan.im.objects.router.TopicRoutingBlade.class, AttributeId.topicRoutingBladeId, null, null },
				{ "StorageElement-Router",            com.dorlavan.im.objects.router.StorageElement.class,          AttributeId.storageElementId, null, new AttributeDNGenerator(AttributeId.storageElementName) }
		};
		// Attributes and actions are registered into this one metadata object in the order they
		// appear below. getMetadata returns the same object for every Router instance, so it is
		// never rebuilt per connection.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// The binding table is registered against the Router interface type from the objects
		// package, not against this adapter class, so lookups by the interface find these child
		// bindings.
		meta.add( com.dorlavan.im.objects.router.Router.class,  nbMappings );
		// The numeric second argument of each newAttributeMetadata call goes straight to the
		// inherited helper and is not interpreted anywhere in this class. Some calls add a third
		// argument, which is a default value or an XMLBeans schema type.
		meta.add( newAttributeMetadata( AttributeId.routerId, 0 ) );
		// alarmsR1 is filled by getObject either with a HashSet of AlarmR1 entries or with
		// NullAttributeValue when the filter excludes it or the reply has no alarms element.
		meta.add( newAttributeMetadata( AttributeId.alarmsR1,   258) );

		// A placeholder request document supplies the schema type of the hostname
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// The single-space name only makes the name element exist so that xgetName can return its
		// typed node. This placeholder document is never sent.
		document.addNewRpc().addNewHostname().setName(" ");
		// xgetName returns the XMLBeans node instead of the plain string, and schemaType on that
		// node gives the schema type of the hostname name element. That type is then attached to
		// the hostname attribute.
		SchemaType hostnameType = document.getRpc().getHostname().xgetName().schemaType();

		// Registering hostname with this schema type keeps the attribute metadata and the request
		// element used by replaceRouterAttrs tied to the same schema definition.
		meta.add( newAttributeMetadata( AttributeId.hostname, 38, hostnameType ));
		// The defer flag defaults to false and is registered as depending on a REPLACE of
		// hostname. replaceRouterAttrs reads it only while a hostname value is being replaced, and
		// then adds a defer element to that same request.
		AttributeMetadata attrMeta = newAttributeMetadata( AttributeId.deferHostnameChange, 4, new Boolean(false) );
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.hostname);
		meta.add(attrMeta );
		// The set-to-default defer flag has no dependency. setToDefaultRouterAttrs reads it from
		// the replace list of the same set request, so a client sends it as a replacement next to
		// the hostname reset.
		attrMeta = newAttributeMetadata( AttributeId.deferHostnameSetToDefaultChange, 4, new Boolean(false) );
		meta.add( attrMeta );
		// deferredHostname is only ever read: getObject copies it from the show hostname reply,
		// and no set path in this class writes it.
		meta.add( newAttributeMetadata( AttributeId.deferredHostname,   2                            ));

		// A fresh placeholder supplies the router-name schema type. The variable document keeps
		// this second placeholder, and it is reused further down to obtain the VRRP id type.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewRouterName().setName(" ");
		SchemaType routerNameType = document.getRpc().getRouterName().xgetName().schemaType();
		// routerName follows the hostname pattern. Its schema type comes from the router-name
		// element, and it can be replaced with or without a defer flag, or reset to default with
		// its own flag.
		meta.add( newAttributeMetadata( AttributeId.routerName,		38, routerNameType  ));
		// mirrorHostname and deferredMirrorHostname are both read from the show router-name reply
		// in getObject; the first one is stored as a boolean.
		meta.add( newAttributeMetadata( AttributeId.mirrorHostname,                                  2                           ));
		// As with hostname, the router-name defer flag is tied to a REPLACE of routerName and is
		// consulted only when routerName itself is in the replace list.
		attrMeta = newAttributeMetadata( AttributeId.deferRouterNameChange, 4, new Boolean(false) );
		attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
		meta.add( attrMeta );
		// This is the reset counterpart, read by setToDefaultRouterAttrs from the replace list
		// when routerName is among the ids to reset.
		attrMeta = newAttributeMetadata( AttributeId.deferRouterNameSetToDefaultChange, 4, new Boolean(false) );
		meta.add( attrMeta );
		meta.add( newAttributeMetadata( AttributeId.deferredRouterName,	2                         ));
		meta.add( newAttributeMetadata( AttributeId.deferredMirrorHostname,                                   2                         ));
		// routerUniqueId comes from the unique id field of the same router-name reply.
		meta.add( newAttributeMetadata( AttributeId.routerUniqueId,                                2  ));
		// hostPlatform is read from the first VPN entry of a show message-vpn request with the "*"
		// pattern, the same query the GetPlatform action sends.
		meta.add( newAttributeMetadata( AttributeId.hostPlatform,							2                           ) );

		// Both licence dates are text. getObject upper-cases a value containing n/a and otherwise
		// appends a space and the clock's timezone label to it.
		meta.add( newAttributeMetadata( AttributeId.licenseInstall,							2 ) );
		meta.add( newAttributeMetadata( AttributeId.licenseExpiry,							2 ) );
		// timezoneOffset, timezoneLabel and date are all filled from one show clock reply. Only
		// timezoneLabel can be replaced as an attribute; the clock itself changes only through the
		// setClock action.
		attrMeta = newAttributeMetadata( AttributeId.timezoneOffset,							2 );
		meta.add( attrMeta );
		attrMeta = newAttributeMetadata( AttributeId.timezoneLabel,                         6);
		meta.add( attrMeta );
		attrMeta = newAttributeMetadata( AttributeId.date,                         2 );
		meta.add( attrMeta );
		// uptime is stored as a total number of seconds, computed in getObject from the days,
		// hours, minutes and seconds fields of the version reply.
		meta.add( newAttributeMetadata( AttributeId.uptime,								2                           ) );
		// version holds the current load string from the show version reply.
		meta.add( newAttributeMetadata( AttributeId.version,		                        2                           ) );
		// replaceDupClientConnection defaults to TRUE. It can be replaced, which sends either the
		// positive or the no form of the authentication setting, and getObject skips its query
		// when the filter excludes it.
		meta.add( newAttributeMetadata( AttributeId.replaceDupClientConnection, 262, Boolean.TRUE ) );
		// platform, powerRedundancyStatus, operationPowerSupplies and systemType all come from one
		// show hardware reply, which getObject requests only when at least one of them is wanted.
		meta.add( newAttributeMetadata( AttributeId.platform,							 258 ) );
		meta.add( newAttributeMetadata( AttributeId.powerRedundancyStatus,				 258 ) );
		meta.add( newAttributeMetadata( AttributeId.operationPowerSupplies,					 258 ) );
		meta.add( newAttributeMetadata( AttributeId.systemType,							 258 ) );
		// supportedBladeConfiguration has no separate exclusion check; it is filled only while
		// systemType is wanted and the hardware reply sets the optional element.
		meta.add( newAttributeMetadata( AttributeId.supportedBladeConfiguration, 2));
		// routingInterface holds a distinguished name of an EthTerminationPoint or
		// LagTerminationPoint under this router, or NullAttributeValue. Replacing it with
		// NullAttributeValue removes the routing interface.
		meta.add( newAttributeMetadata( AttributeId.routingInterface,							 326) );
		meta.add( newAttributeMetadata( AttributeId.routingInterfaceEnabled, 2));
		// getObject converts the reply's conflicting-destination total to a Long through
		// longValue.
		meta.add( newAttributeMetadata( AttributeId.totNumConflictDestinations,							 2 ) );
		// configStatus gates the whole redundancy section in getObject. Excluding it skips the
		// redundancy detail query, the redundancy group query and every value derived from them.
		meta.add( newAttributeMetadata( AttributeId.configStatus,                                      258 ) );
		meta.add( newAttributeMetadata( AttributeId.redundancyStatus,                                     2 ) );
		// belongsToVrf is read from the show routing reply. Unlike its neighbours it gets no
		// NullAttributeValue placeholder, so it is absent from the list when routing is excluded.
		meta.add( newAttributeMetadata( AttributeId.belongsToVrf,                                    2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyLastFailureReason,                2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyOperatingMode,                     2 ) );
		// The switchover mechanism, the active/standby role and the mate connect-via address below
		// can all be replaced or reset. The other redundancy values are read-only here.
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancySwitchoverMechanism,              38 ) );
		// autoRevert defaults to FALSE. Replacing it sends either the auto-revert element or its
		// no form.
		meta.add( newAttributeMetadata( AttributeId.autoRevert,                                      6, Boolean.FALSE)  );
		meta.add( newAttributeMetadata( AttributeId.redundancyMode,                 2));
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyActiveStandbyRole,                  38 ) );
		meta.add( newAttributeMetadata( AttributeId.mateRouterName,                  2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyMateConnectViaAddr,  38 ) );
		// The two up flags come from the oper-status group of the redundancy reply, alongside the
		// last-failure reasons, times and hello latencies.
		meta.add( newAttributeMetadata( AttributeId.opStatusAdbLinkUp,                             2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbLinkLastFailureReason,     2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbLinkLastFailureTime,       2 ) );
		meta.add( newAttributeMetadata( AttributeId.opStatusAdbHelloUp,                            2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbHelloLastFailureReason,    2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbHelloLastFailureTime,      2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbHelloAvgLatency,           2 ) );
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbHelloMaxLatency,           2 ) );

		// The hello interval and timeout are sent in milliseconds when replaced, and getObject
		// reports them as Long values.
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbHelloInterval,          38 ));
		meta.add( newAttributeMetadata( AttributeId.vmrRedundancyAdbHelloTimeout,          38 ));
		// routingIpInterfaceName is read from the primary virtual router's configuration only.
		meta.add( newAttributeMetadata( AttributeId.routingIpInterfaceName,					2));

		// This reuses the router-name placeholder document. setVrid(100) only creates the vrid
		// element so that its schema type can be read; the number goes nowhere.
		document.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
		SchemaType vrrpType = document.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
		// getObject fills vrrpVrid only when the primary virtual router reports a positive id; a
		// zero keeps the null placeholder.
		attrMeta = newAttributeMetadata( AttributeId.vrrpVrid, 70, vrrpType );
		meta.add( attrMeta );
		// activityStatus is always read when virtual-router data is present, while vrrpStatus,
		// routingInterfaceStatus and vrrpPriority each depend on their own optional element.
		meta.add( newAttributeMetadata( AttributeId.activityStatus,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.vrrpStatus,                                     2 ) );
		meta.add( newAttributeMetadata( AttributeId.routingInterfaceStatus,                         2 ) );
		meta.add( newAttributeMetadata( AttributeId.vrrpPriority,                                     2 ) );
		// The four mate priorities and every activity and message-spool status that follows are
		// read only when the primary status carries its detail element.
		meta.add( newAttributeMetadata( AttributeId.matePrioritySummary,              2 ) );
		meta.add( newAttributeMetadata( AttributeId.matePriorityCspf,              2 ) );
		meta.add( newAttributeMetadata( AttributeId.matePriorityAdbHello,              2 ) );
		meta.add( newAttributeMetadata( AttributeId.matePriorityVrrp,              2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStatusSummary,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStatusRedundancy,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStRedundancyStConfig,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStRedundancyStMsgSpool,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStatusSmrp,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStSmrpDbBuildStatus,                                2 ) );
		// The database build percentage is stored as a Long.
		meta.add( newAttributeMetadata( AttributeId.activityStSmrpDbBuildPercentage,                               2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStSmrpDbSyncStatus,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStIntPriority,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStIntActivity,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.activityStIntRedundancy,                                2 ) );
		// msgSpoolStatusSummary, msgSpoolStatusConfig and msgSpoolStatusIntRedundancy are read
		// from any detail element. The readiness values between them need the optional
		// status-if-enabled group.
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusSummary,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusConfig,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusCvridConfigReady,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusDiskContent,         2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStDiskKeyPrimary, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStDiskKeyBackup,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusDiskReady,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusFlashReady,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusPowerReady,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusAdmCardReady,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusAdmContentReady,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStLocalContentsKey,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStMateContentsKey,                                2 ) );
		// msgSpoolStRouterSchemaMatch has one more guard of its own inside the status-if-enabled
		// group.
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStRouterSchemaMatch,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusAdmDatapathReady,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.msgSpoolStatusIntRedundancy,                                2 ) );
		// The mismatch attributes come from the local side of the reply's mismatch info. Each of
		// the three addresses needs its own ip-address element, while the disk WWN is read without
		// a check.
		meta.add( newAttributeMetadata( AttributeId.mismatchPrimaryCsmpVridIpAddr,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.mismatchBackupCsmpVridIpAddr,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.mismatchAdEnabledCsmpVridIpAddr,                                2 ) );
		meta.add( newAttributeMetadata( AttributeId.mismatchDiskWwn,                               2 ) );

		meta.add(newAttributeMetadata(AttributeId.mgmtIPAddress, 2));
		meta.add(newAttributeMetadata(AttributeId.mgmtPort, 2));
		meta.add(newAttributeMetadata(AttributeId.mgmtPassword, 6 ));
		meta.add(newAttributeMetadata(AttributeId.mgmtUsername, 6 ));

		// Connection defaults are read from a new HTTPChannelProperties once, when the class
		// initializes. setToDefaultRouterAttrs later sends these stored values back through
		// updateConnection.
		HTTPChannelProperties props = new HTTPChannelProperties();

		// For these channel settings the third argument is the value that getDefaultAttributeValue
		// returns on reset, taken from the connectTimeoutInMillis, readTimeoutInMillis,
		// reconnectRetries and reconnectRetryWaitInMillis properties.
		meta.add( newAttributeMetadata( AttributeId.connectionTimeout,               38,  props.getIntegerProperty( "connectTimeoutInMillis" )));
		meta.add( newAttributeMetadata( AttributeId.readTimeout,               38,  props.getIntegerProperty( "readTimeoutInMillis" )));
		meta.add( newAttributeMetadata( AttributeId.connectionRetries,               38,  props.getIntegerProperty( "reconnectRetries" )));
		meta.add( newAttributeMetadata( AttributeId.connectionRetryInterval,               38,  props.getIntegerProperty( "reconnectRetryWaitInMillis" )));

		// The keep-alive default comes from keepAliveIntervalInMillis in the same way.
		meta.add( newAttributeMetadata( AttributeId.keepAliveInterval,               38,  props.getIntegerProperty( "keepAliveIntervalInMillis" ) ));

		// These three settings use the shared NullAttributeValue.onlyInstance as their third
		// argument instead of a real value.
		meta.add( newAttributeMetadata( AttributeId.secureSessionProperties, 70, NullAttributeValue.onlyInstance));
		meta.add( newAttributeMetadata( AttributeId.localHost, 70, NullAttributeValue.onlyInstance));
		meta.add( newAttributeMetadata( AttributeId.localNetworkInterface, 70, NullAttributeValue.onlyInstance));
		// redundancyGroups is filled by populateRedundancyGroups inside the configStatus block of
		// getObject, with an ordered set of RedundancyGroup entries or with NullAttributeValue.
		meta.add( newAttributeMetadata( AttributeId.redundancyGroups,   2) );

		// setClock registers date with true and timezoneLabel with false. setClock below reads the
		// date without a null check and treats a missing timezone label as optional.
		ActionMetadata actionMeta = new ActionMetadata( "setClock" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.date, true ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.timezoneLabel,false));
		meta.add( actionMeta );

		// performAction matches action names with case-sensitive equals, so each string here must
		// be spelled exactly as it is there, including the lower-case retrieveSupportedTimeZones.
		actionMeta = new ActionMetadata( "retrieveSupportedTimeZones");
		meta.add( actionMeta );
		actionMeta = new ActionMetadata( "shutdownRedundancy");
		meta.add( actionMeta );
		actionMeta = new ActionMetadata( "noShutdownRedundancy");
		meta.add( actionMeta );
		actionMeta = new ActionMetadata( "releaseActivity");
		meta.add( actionMeta );
		actionMeta = new ActionMetadata( "noReleaseActivity");
		meta.add( actionMeta );
		// revertActivity, clearDataplaneStats and clearCSPFNeighborStats take no parameters, and
		// each sends one fixed command.
		meta.add( new ActionMetadata( "revertActivity") );
		meta.add( new ActionMetadata( "clearDataplaneStats") );
		meta.add( new ActionMetadata( "clearCSPFNeighborStats") );
		// backup accepts an optional readTimeout. backup applies it to the channel only for the
		// duration of the call.
		actionMeta = new ActionMetadata( "backup");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.readTimeout, false, false ));
		meta.add( actionMeta );
		actionMeta = new ActionMetadata( "reload");
		// reload reads configFile first; monitoring and messageRouting matter only when configFile
		// carries NullAttributeValue, which selects the default configuration.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.configFile, false, true ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.monitoring, false, true ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.messageRouting, false, true ));
		meta.add( actionMeta );
		// These two actions never reach the router. They read and clear the adapter's own message
		// counter.
		meta.add( new ActionMetadata( "GetProtocolMsgCount") );
		meta.add( new ActionMetadata( "ResetProtocolMsgCount") );

		// The three parameters match the ones getCacheClusters reads: name is the cluster name,
		// and cacheName and msgVpnName narrow the query.
		actionMeta = new ActionMetadata("RetrieveCacheClusters");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.cacheName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		meta.add( actionMeta );

		// getCacheInstances adds clusterName as a fourth filter; name here is the instance name.
		actionMeta = new ActionMetadata("RetrieveCacheInstances");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.clusterName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.cacheName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		meta.add( actionMeta );

		// This action takes the same parameters as RetrieveCacheInstances but asks for remote and
		// status data instead of detail.
		actionMeta = new ActionMetadata("RetrieveCacheInstanceRemoteInfos");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.clusterName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.cacheName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		meta.add( actionMeta );

		// The type parameter accepts backup, internal or primary in any case. Any other value
		// leaves the client type unfiltered.
		actionMeta = new ActionMetadata( "RetrieveClients" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.type, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.clientUsernameName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		meta.add( actionMeta );

		// statsToShow and statsToSortBy are sets of AttributeId. Only ids present in
		// ClientSortedStatsAttributeIdMap are forwarded, and numElements set to 0 returns an empty
		// map without sending anything.
		actionMeta = new ActionMetadata( "RetrieveClientSortedStats" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.type, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.clientUsernameName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.statsToShow, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.statsToSortBy, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.clearHighWaterMarks, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.numElements, false, false ));
		meta.add( actionMeta );

		// When nameMsgVpnPagingFilter is given, its patterns and cursor replace the plain name and
		// msgVpnName parameters, and the filter is updated for the next page.
		actionMeta = new ActionMetadata( "RetrieveJMSConnectionFactories" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		// The same three-parameter pattern is used by RetrieveJMSTopics and RetrieveJMSQueues
		// below.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.nameMsgVpnPagingFilter, false, false ));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata( "RetrieveJMSTopics");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.nameMsgVpnPagingFilter, false, false ));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata( "RetrieveJMSQueues" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false, false ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.nameMsgVpnPagingFilter, false, false ));
		meta.add( actionMeta );

		// index must be an Integer when given. A missing index returns every server of the
		// matching profiles, and a missing profileName matches every profile.
		actionMeta = new ActionMetadata( "RetrieveRadiusServers" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.index, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.profileName, false ));
		meta.add( actionMeta );

		actionMeta = new ActionMetadata( "RetrieveLdapServers" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.index, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.profileName, false ));
		meta.add( actionMeta );

		// The name filter for memory slots is applied on the returned list, because the show
		// memory request itself carries no filter.
		actionMeta = new ActionMetadata( "RetrieveMemorySlotInfos" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false));
		meta.add( actionMeta );

		// Circuit pack summaries take no parameters and cover every fabric and slot the hardware
		// reply lists.
		actionMeta = new ActionMetadata( "RetrieveCircuitPackSummaryInfos" );
		meta.add( actionMeta );

		// vpnBridgePageFilter, when present, overrides bridgeName, redundancyType and
		// localMsgVpnName and carries the paging cursor.
		actionMeta = new ActionMetadata( "RetrieveRemoteVPNs" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.vpnBridgePageFilter, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.bridgeName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.redundancyType, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.localMsgVpnName, false));
		meta.add( actionMeta );

		// This takes the same parameters as RetrieveRemoteVPNs but asks for stats instead of
		// detail, with a different parser.
		actionMeta = new ActionMetadata( "RetrieveMessageVPNBridgeSummaryStats" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.vpnBridgePageFilter, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.bridgeName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.redundancyType, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.localMsgVpnName, false));
		meta.add( actionMeta );

		// The name parameter is treated as the Message VPN name; without it all VPNs are queried.
		actionMeta = new ActionMetadata( "RetrieveMessageVPNSummaryStats" );
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false));
		meta.add( actionMeta );

		// The routing shutdown and no-shutdown actions send fixed commands with no parameters.
		actionMeta = new ActionMetadata("shutdownRouting");
		meta.add( actionMeta );
		actionMeta = new ActionMetadata( "noShutdownRouting");
		meta.add( actionMeta );

		// The literal action name is clearNoSubscriptionMatchLogsActionName, ending in ActionName,
		// and performAction compares against exactly that string.
		actionMeta = new ActionMetadata("clearNoSubscriptionMatchLogsActionName");
		meta.add( actionMeta );

		// gatherDiagnostics returns the reply's comment text. readTimeout here temporarily changes
		// the channel, as in backup.
		actionMeta = new ActionMetadata("gatherDiagnostics");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.daysOfHistory, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.readTimeout, false));
		meta.add( actionMeta );

		// Both parameters are read without null checks in changeCurrentUserPassword, so a request
		// lacking either one fails before anything is sent.
		actionMeta = new ActionMetadata("changeCurrentUserPassword");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.user, true ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.password, true ));
		meta.add( actionMeta );

		// The keytab file name is required, and the index is optional; it is set on the request
		// only when given.
		actionMeta = new ActionMetadata("addKerberosKey");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.fileName, true ));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.index, false));
		meta.add( actionMeta );

		// deleteKerberosKeytab reads index unconditionally and casts it to Integer.
		actionMeta = new ActionMetadata("deleteKerberosKeytab");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.index, true ));
		meta.add( actionMeta );

		// The cipher suite actions take no parameters and return the reply's name arrays as lists.
		actionMeta = new ActionMetadata("GetSupportedCipherSuite");
		meta.add( actionMeta );
		actionMeta = new ActionMetadata("GetDefaultCipherSuite");
		meta.add( actionMeta );

		// Clearing REST error logs is built inline in performAction rather than in a helper
		// method.
		actionMeta = new ActionMetadata("clearLogsRestErrorResponses");
		meta.add(actionMeta);

		// The paging filter, when present, replaces the three name parameters and supplies a
		// three-part cursor of VPN, delivery point and consumer.
		actionMeta = new ActionMetadata("RetrieveRestConsumer");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.restConsumerPagingFilter, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.restDeliveryPointName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false));
		meta.add(actionMeta);


		// GetLogRestErrorResponse takes no parameters and returns every entry of the REST error
		// log.
		meta.add(new ActionMetadata( "GetLogRestErrorResponse"));

		// These summary stat actions accept only msgVpnName. A missing or empty name queries every
		// VPN, and a reply without the expected totals returns null.
		actionMeta = new ActionMetadata("RetrieveRestDeliveryPointSummaryStats");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false ));
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("RetrieveRestConsumerSummaryStats");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false ));
		meta.add(actionMeta);

		// RetrieveRestQueueBindingSummaryStats reuses the delivery point totals and copies out
		// only the two queue binding counts.
		actionMeta = new ActionMetadata("RetrieveRestQueueBindingSummaryStats");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false));
		meta.add(actionMeta);

		// The queue binding paging filter overrides the three names and carries a cursor of VPN,
		// delivery point and queue binding name.
		actionMeta = new ActionMetadata("RetrieveRestQueueBinding");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.restDeliveryPointQueueBindingPagingFilter, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.msgVpnName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.restDeliveryPointName, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata( AttributeId.name, false));
		meta.add(actionMeta);

		// GetPlatform returns only the host platform string of the first VPN entry.
		meta.add(new ActionMetadata( "GetPlatform"));
		// The finished metadata is stored in the static Meta field by the static block and shared
		// by all instances.
		return meta;
	}
    /**
     * Every instance returns the same static metadata built at class initialization.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    /**
     * The adapter is handed to JSEMPObject, and every request in this class is sent through it as
     * m_protocolAdapter.
     */
    public Router(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    /**
     * Replacements are applied before resets. The replace list is passed on as well because the
     * set-to-default defer flags travel as replace attributes. If a replacement send throws, no
     * reset is attempted. The name binding is not used.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        // replaceRouterAttrs always ends with updateConnection on the same list, so even a replace
        // that touches only router attributes reopens the channel.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceRouterAttrs(request.getManagedObjectInstance(), attrs);
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        // attrIds holds the ids to reset. Router ids get no-form requests, and connection ids get
        // their metadata defaults and a reopen.
        setToDefaultRouterAttrs(request.getManagedObjectInstance(), attrIds, attrs);
    }
    
    /**
     * performAction dispatches on the action's name through a chain of exact string comparisons.
     * Actions that produce data return it directly, and actions that only send a command fall
     * through to return null. An unknown name raises UnsupportedOperationException, an unchecked
     * exception rather than an IMException. No branch uses the name binding.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        if (action.getName().equals("setClock")) {
                // setClock needs a date in the parameter list and uses timezoneLabel only when one
                // is present.
                setClock(action.getParameterList());
            }
        else if (action.getName().equals("shutdownRedundancy")) {
            // The redundancy, activity and routing branches below each call a helper that sends
            // one fixed command and discards the reply.
            shutdownRedundancy();
        }
        else if (action.getName().equals("noShutdownRedundancy")) {
            noShutdownRedundancy();
        }
        
        else if (action.getName().equals("releaseActivity")) {
            releaseActivity();
        }
        else if (action.getName().equals("noReleaseActivity")) {
            noReleaseActivity();
        }
        else if (action.getName().equals("revertActivity")) {
            revertActivity();
        }
        else if (action.getName().equals("shutdownRouting")) {
            shutdownRoutingInterface();
        }
        else if (action.getName().equals("noShutdownRouting")) {
            noShutdownRoutingInterface();
        }
        else if (action.getName().equals("clearDataplaneStats")) {
            clearDataplaneStats();
        }
        else if (action.getName().equals("clearCSPFNeighborStats")) {
            clearCSPFNeighborStats();
        }
        else if (action.getName().equals("backup")) {
            // backup and reload receive the raw parameter list, which may be null; both helpers
            // check for null before reading it.
            backup(action.getParameterList());
        }
        else if (action.getName().equals("reload")) {
            reload(action.getParameterList());
        }
        else if(action.getName().equals("GetProtocolMsgCount")) {
            // The adapter's message count is boxed as an Integer and returned.
            // ResetProtocolMsgCount below clears it and returns null.
            return Integer.valueOf(m_protocolAdapter.getMsgCount());
        }
        else if(action.getName().equals("ResetProtocolMsgCount")) {
            m_protocolAdapter.resetMsgCount();
        }
        else if (action.getName().equals("clearNoSubscriptionMatchLogsActionName")) {
        	clearNoSubscriptionMatchLog();
        }
        else if (action.getName().equals("gatherDiagnostics")) {
        	// Unlike most command actions, gatherDiagnostics returns a value, the comment string
        	// of the router's reply.
        	return gatherDiagnostics(action.getParameterList());
        }
        else if (action.getName().equals("changeCurrentUserPassword")) {
        	changeCurrentUserPassword(action.getParameterList());
        }
        else if (action.getName().equals("addKerberosKey")) {
        	addKerberosKey(action.getParameterList());
        }
        else if (action.getName().equals("deleteKerberosKeytab")) {
        	deleteKerberosKeytab(action.getParameterList());
        }
        else if(action.getName().equals("RetrieveCacheClusters")) {
        	// Every Retrieve branch passes the action's managed object instance, this router's DN,
        	// as the parent from which result DNs are built.
        	return getCacheClusters(action.getManagedObjectInstance(), action.getParameterList());	
        }
        else if(action.getName().equals("RetrieveCacheInstances")) {
        	return getCacheInstances(action.getManagedObjectInstance(), action.getParameterList());	
        }
        else if(action.getName().equals("RetrieveCacheInstanceRemoteInfos")) {
        	return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(), action.getParameterList());	
        }
        else if(action.getName().equals("RetrieveClients")) {
        	return getClients(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveClientSortedStats")) {
        	// The sorted-stats result is a map keyed by AttributeId, not a flat list like the
        	// other Retrieve actions return.
        	return getClientSortedStats(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveJMSConnectionFactories")) {
        	return getJMSConnectionFactories(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveJMSTopics")) {
        	return getJMSTopics(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveJMSQueues")) {
        	return getJMSQueues(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveRadiusServers")){
        	return getRadiusServers(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveLdapServers")){
        	return getLdapServers(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveMemorySlotInfos")){
        	return getMemorySlotInfos(action.getManagedObjectInstance(), action.getParameterList());
        }
        
        else if(action.getName().equals("RetrieveCircuitPackSummaryInfos")){
        	return getCircuitPackSummaryInfos(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveRemoteVPNs")) {
        	// Remote VPNs and bridge stats both send a show bridge request and differ in the
        	// detail or stats element and in the parser used.
        	return getRemoteMessageVpns(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveMessageVPNBridgeSummaryStats")) {
            return getMessageVpnBridgeStats(action.getManagedObjectInstance(), action.getParameterList());
        }
    
        else if(action.getName().equals("RetrieveMessageVPNSummaryStats")) {
            return getMessageVpnStats(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("retrieveSupportedTimeZones")) {
                // The supported time zones come back as a fixed-size list view over the reply's
                // array.
                return getSupportedTimeZones(action.getManagedObjectInstance(), action.getParameterList());
            }
        else if(action.getName().equals("GetSupportedCipherSuite")) {
            return getSupportedCipherSuite(action.getManagedObjectInstance(), action.getParameterList());
        }       
        else if (action.getName().equals("GetDefaultCipherSuite")) {
        		return getDefaultCipherSuite(action.getManagedObjectInstance(), action.getParameterList());
        }                                                                                                                                               
        else if(action.getName().equals("clearLogsRestErrorResponses")) {
            // <clear><log><rest><errors>
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The request clears the REST error log. Its reply is not read, and the branch returns
            // null like the other command actions.
            document.addNewRpc().addNewClear().addNewLog().addNewRest().addNewErrors();
            
            com.dorlavan.semp.SEMPProtocolRequest request = new com.dorlavan.semp.SEMPProtocolRequest(document);
            // The request object is named with its full package here only because the same simple
            // name is imported too; it is the same SEMPProtocolRequest type.
            m_protocolAdapter.sendAction(request, "clearLogsRestErrorResponses");
        }
        else if (action.getName().equals("RetrieveRestConsumer")) {
	        return getRestConsumer(action.getManagedObjectInstance(), action.getParameterList());
	    }
	    else if (action.getName().equals("RetrieveRestQueueBinding")) {
	        return getRestQueueBinding(action.getManagedObjectInstance(), action.getParameterList());
	    }
        else if (action.getName().equals("GetLogRestErrorResponse")) {
            return getLogRestErrorResponse(action.getManagedObjectInstance(), action.getParameterList());
        }
	    else if (action.getName().equals("RetrieveRestDeliveryPointSummaryStats")) {
	        return getRestDeliveryPointSummaryStats(action.getManagedObjectInstance(), action.getParameterList());
	    }
	    else if (action.getName().equals("RetrieveRestConsumerSummaryStats")) {
	        return getRestConsumerSummaryStats(action.getManagedObjectInstance(), action.getParameterList());
	    }
	    else if (action.getName().equals("RetrieveRestQueueBindingSummaryStats")) {
	        return getRestQueueBindingSummaryStats(action.getManagedObjectInstance(), action.getParameterList());
	    }
        else if (action.getName().equals("GetPlatform")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The host platform is asked for across all VPNs with the "*" pattern. The reply must
            // hold at least one VPN entry, because only entry 0 is read.
            RpcDocument.Rpc.Show.MessageVpn vpn = document.addNewRpc().addNewShow().addNewMessageVpn();
            vpn.setVpnName("*");
            vpn.addNewHostPlatform();
            
            // sendGet is used rather than sendAction, so this action goes through the same call
            // that getObject uses for its reads.
            SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            
            return ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getHostPlatform();
        }
        else {
            throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
        }
        
        return null;
    }

    
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
    }
    /**
     * getObject builds the router's full attribute list from a fixed series of show requests, each
     * in a new RpcDocument. Version, clock, hostname, router name and host platform are always
     * asked for. Authentication, hardware, routing, redundancy and alarm queries are skipped when
     * the request filter excludes their key attribute. A skipped or absent value is stored as
     * NullAttributeValue.onlyInstance, and the result is one ManagedObjectDetails appended to
     * retList under the given name binding.
     */
    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        AttributeList attrList = new AttributeList();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        // Code for building up the RPC document
        document.addNewRpc().addNewShow().addNewVersion();
        // One show version reply provides both the current load and the four uptime fields read
        // below.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        String currentLoad = ((RpcReplyDocument) response.getDocument())
                .getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
        attrList.add(AttributeId.version, currentLoad);

        // Each of the four fields is read through the full reply path again; all of them come from
        // the same response object.
        int days = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getDays();
        int hours = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getHours();
        int mins = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getMins();
        int secs = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getSecs();
        // For example, days 1, hours 2, mins 3 and secs 4 give 4 + 180 + 7200 + 86400 = 93784
        // seconds. The sum is an int, which holds up to about 24855 days before it overflows.
        int uptimeSecs = secs + mins*60 + hours*60*60 + days*60*60*24;
        attrList.add(AttributeId.uptime, new Integer(uptimeSecs));


        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewClock();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // tzString is kept because the licence dates further down are printed with this label
        // appended.
        String tzString = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezone();
        attrList.add(AttributeId.timezoneLabel, tzString);
        String tzOffset = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
        attrList.add(AttributeId.timezoneOffset, tzOffset);
        Calendar time = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTime();
        // Calendar.getTime turns the reply time into a java.util.Date, an absolute instant, so the
        // zone is not part of the date attribute; the label and offset are stored separately
        // above.
        attrList.add(AttributeId.date, time.getTime());

        RpcReplyDocument reply = null;
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The show hostname reply carries both the active and the deferred hostname.
        document.addNewRpc().addNewShow().addNewHostname();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        reply = (RpcReplyDocument) response.getDocument();
        String hostname = reply.getRpcReply().getRpc().getShow().getHostname().getHostname();
        attrList.add(AttributeId.hostname, hostname);
        attrList.add(AttributeId.deferredHostname,
                reply.getRpcReply().getRpc().getShow().getHostname().getDeferredHostname());

        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The router-name reply supplies five values: name, deferred name, the mirroring flag, the
        // deferred mirroring flag and the unique id.
        document.addNewRpc().addNewShow().addNewRouterName();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        reply = (RpcReplyDocument) response.getDocument();
        String routerName = reply.getRpcReply().getRpc().getShow().getRouterName().getRouterName();
        attrList.add(AttributeId.routerName, routerName);
        attrList.add(AttributeId.deferredRouterName,
                reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredRouterName());
        boolean mirrorHostname = reply.getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
        attrList.add(AttributeId.mirrorHostname, mirrorHostname);
        attrList.add(AttributeId.deferredMirrorHostname,
                reply.getRpcReply().getRpc().getShow().getRouterName().getDeferredMirroringHostname());
        attrList.add(AttributeId.routerUniqueId,
                reply.getRpcReply().getRpc().getShow().getRouterName().getUniqueId());

        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The same query as GetPlatform is sent; the first VPN entry holds both the platform and
        // the licence dates.
        RpcDocument.Rpc.Show.MessageVpn vpn = document.addNewRpc().addNewShow().addNewMessageVpn();
	    vpn.setVpnName("*");
        vpn.addNewHostPlatform();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        reply = (RpcReplyDocument) response.getDocument();
        attrList.add(AttributeId.hostPlatform, reply.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getHostPlatform());
        String s = reply.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getHostLicense().getInstallDate();
        // A value containing the lower-case text n/a is upper-cased, so n/a becomes N/A. Any other
        // value gets a space and the clock label from tzString appended, so a date string followed
        // by UTC would be stored as the date, a space and UTC.
        attrList.add(AttributeId.licenseInstall, s.contains("n/a") ? s.toUpperCase() : s+" "+ tzString);
        s = reply.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getHostLicense().getExpiryDate();
        attrList.add(AttributeId.licenseExpiry, s.contains("n/a") ? s.toUpperCase() : s+" "+ tzString);
        
        // When excluded, the authentication query is not sent at all, and the attribute keeps a
        // null value.
        if (isExcluded(request.getFilter(), AttributeId.replaceDupClientConnection)) {
            attrList.add(AttributeId.replaceDupClientConnection, NullAttributeValue.onlyInstance);
        } else {
	        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        document.addNewRpc().addNewShow().addNewAuthentication();
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	        boolean replaceDupClientConn = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow()
	                .getAuthentication().getAuthentications().getReplaceDuplicateClientConnections();
            attrList.add(AttributeId.replaceDupClientConnection, replaceDupClientConn);
        }

        // These five get NullAttributeValue before the hardware query. A value read below is added
        // under the same id afterwards, and an excluded value keeps its placeholder.
        attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.powerRedundancyStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.operationPowerSupplies, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.systemType, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.supportedBladeConfiguration, NullAttributeValue.onlyInstance);
        
        boolean excludePlatform = isExcluded(request.getFilter(), AttributeId.platform);
        boolean excludePowerRedundancy = isExcluded(request.getFilter(), AttributeId.powerRedundancyStatus);
        boolean excludePowerSupplies = isExcluded(request.getFilter(), AttributeId.operationPowerSupplies);
        boolean excludeSystemType = isExcluded(request.getFilter(), AttributeId.systemType);
        
        // One hardware request serves all four attributes and is sent only if at least one of them
        // is still wanted; excluding all four avoids the round trip.
        if (!excludePlatform || !excludePowerRedundancy || !excludeSystemType || !excludePowerSupplies) {
            
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
	        document.addNewRpc().addNewShow().addNewHardware();
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	        RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getHardware();
        
        	if (!excludePlatform) {
                attrList.add(AttributeId.platform, hardwareType.getPlatform());
            }
        	if (!excludePowerRedundancy) {
                // The power values come from the power-redundancy group of the hardware reply,
                // which is read here without an isSet check.
                attrList.add(AttributeId.powerRedundancyStatus, hardwareType.getPowerRedundancy().getPowerRedundancyConfig());
            }
        	if (!excludePowerSupplies) {
                attrList.add(AttributeId.operationPowerSupplies, hardwareType.getPowerRedundancy().getOperationalPowerSupplies());
            }
        	if (!excludeSystemType) {
                attrList.add(AttributeId.systemType, hardwareType.getSystemType());
                // supportedBladeConfiguration is reported only when systemType is wanted and the
                // reply sets the optional element. Otherwise it keeps the NullAttributeValue
                // placeholder.
                if (hardwareType.isSetSupportedBladeConfiguration()) {
                    attrList.add(AttributeId.supportedBladeConfiguration, hardwareType.getSupportedBladeConfiguration());				
                }                                                                    
            }
	        
        }
        // Excluding routingInterface also skips the enabled flag and the conflict count, because
        // all three come from the same show routing reply.
        if (isExcluded(request.getFilter(), AttributeId.routingInterface)) {
            attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.routingInterfaceEnabled, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.totNumConflictDestinations, NullAttributeValue.onlyInstance);
        } else {
           	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		    document.addNewRpc().addNewShow().addNewRouting();
		    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		    RpcReplyDocument replyDocument = ((RpcReplyDocument) response.getDocument());
		    
		    String routingIfName = replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();
            // A null or empty name, or N/A in any letter case, means no routing interface and
            // yields NullAttributeValue instead of a DN.
            if (routingIfName != null
                    && !routingIfName.equals("")
                    && !routingIfName.equalsIgnoreCase("N/A")) {
            	DistinguishedName routingIfDn = null;
            	// The child class is chosen by substring. Any name containing the lower-case text
            	// lag becomes a LagTerminationPoint DN, and every other name becomes an
            	// EthTerminationPoint DN. replaceRouterAttrs uses the same rule when the attribute
            	// is set.
            	if (routingIfName.contains("lag")) {
            		routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, routingIfName);
            	}
            	else {
            		routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, routingIfName);
            	}
                attrList.add(AttributeId.routingInterface, routingIfDn);
            } else {
                attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
            }
           	attrList.add(AttributeId.routingInterfaceEnabled, replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingEnabled());
           	// The reply's conflicting-destination total is converted through longValue before it
           	// is boxed as a Long.
           	attrList.add(AttributeId.totNumConflictDestinations, new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting().getTotalNumConflictingDestinations().longValue()));
           	attrList.add(AttributeId.belongsToVrf, replyDocument.getRpcReply().getRpc().getShow().getRouting().getBelongsToVrf());
        }
        
        
        // Every redundancy-derived attribute is first set to NullAttributeValue. The values stay
        // null when configStatus is excluded or when the reply leaves out the optional element a
        // value comes from.
        attrList.add(AttributeId.configStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.redundancyStatus, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyLastFailureReason, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyOperatingMode, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancySwitchoverMechanism, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyActiveStandbyRole, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyMateConnectViaAddr, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbLinkLastFailureReason, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbLinkLastFailureTime, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbHelloLastFailureReason, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbHelloLastFailureTime, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbHelloAvgLatency, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbHelloMaxLatency, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbHelloInterval, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.vmrRedundancyAdbHelloTimeout, NullAttributeValue.onlyInstance);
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
        // The whole redundancy section hangs off this one check: redundancy detail, redundancy
        // groups, virtual-router status and mismatch info. Excluding configStatus alone suppresses
        // all of them, while excluding any other redundancy attribute suppresses none.
        if (!isExcluded(request.getFilter(), AttributeId.configStatus)) {
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        	document.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        	RpcReplyDocument replyDocument = ((RpcReplyDocument) response.getDocument());
        	// Each top-level value below is read only when the reply sets its element. An absent
        	// element leaves the placeholder added earlier.
        	RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = replyDocument.getRpcReply().getRpc().getShow().getRedundancy();
        	
        	if (info.isSetConfigStatus()) {
	        	attrList.add(AttributeId.configStatus, info.getConfigStatus());
	        }
        	if (info.isSetRedundancyStatus()) {
        	    attrList.add(AttributeId.redundancyStatus, info.getRedundancyStatus());
        	}
        	if (info.isSetLastFailureReason()) {
	       	    attrList.add(AttributeId.vmrRedundancyLastFailureReason, info.getLastFailureReason());
        	}
        	if (info.isSetOperatingMode()) {
	       	    attrList.add(AttributeId.vmrRedundancyOperatingMode, info.getOperatingMode());
        	}
        	if (info.isSetSwitchoverMechanism()) {
	       	    attrList.add(AttributeId.vmrRedundancySwitchoverMechanism, info.getSwitchoverMechanism());
        	}
        	if (info.isSetActiveStandbyRole()) {
	       	    attrList.add(AttributeId.vmrRedundancyActiveStandbyRole, info.getActiveStandbyRole());
        	}
        	if (info.isSetMateConnectViaAddr()) {
	       	    attrList.add(AttributeId.vmrRedundancyMateConnectViaAddr, info.getMateConnectViaAddr());
        	}
        	// The oper-status group supplies failure reasons, failure times and hello latencies
        	// here, and the two up flags further down; both places test isSetOperStatus.
        	if (info.isSetOperStatus()) {
	       	    attrList.add(AttributeId.vmrRedundancyAdbLinkLastFailureReason, info.getOperStatus().getAdbLinkLastFailureReason());
	       	    attrList.add(AttributeId.vmrRedundancyAdbLinkLastFailureTime, info.getOperStatus().getAdbLinkLastFailureTime());
	       	    attrList.add(AttributeId.vmrRedundancyAdbHelloLastFailureReason, info.getOperStatus().getAdbHelloLastFailureReason());
	       	    attrList.add(AttributeId.vmrRedundancyAdbHelloLastFailureTime, info.getOperStatus().getAdbHelloLastFailureTime());
	       	    attrList.add(AttributeId.vmrRedundancyAdbHelloAvgLatency, info.getOperStatus().getAdbHelloAvgLatency());
	       	    attrList.add(AttributeId.vmrRedundancyAdbHelloMaxLatency, info.getOperStatus().getAdbHelloMaxLatency());
        	}
        	if (info.isSetAdbHelloInterval()) {
	       	    // The hello interval and timeout are boxed as Long to match how they are reported
	       	    // elsewhere.
	       	    attrList.add(AttributeId.vmrRedundancyAdbHelloInterval, Long.valueOf(info.getAdbHelloInterval()));
        	}
        	if (info.isSetAdbHelloTimeout()) {
	       	    attrList.add(AttributeId.vmrRedundancyAdbHelloTimeout, Long.valueOf(info.getAdbHelloTimeout()));
        	}
        	if (info.isSetAutoRevert()) {
        	    attrList.add(AttributeId.autoRevert, info.getAutoRevert());
        	}
        	if (info.isSetRedundancyMode()) {
        	    attrList.add(AttributeId.redundancyMode, info.getRedundancyMode());
        	}
        	if (info.isSetMateRouterName()) {
        	    attrList.add(AttributeId.mateRouterName, info.getMateRouterName());
        	}
        	if (info.isSetOperStatus()) {
        	    attrList.add(AttributeId.opStatusAdbLinkUp, info.getOperStatus().getAdbLinkUp());
        	    attrList.add(AttributeId.opStatusAdbHelloUp, info.getOperStatus().getAdbHelloUp());
        	}
        	// Redundancy groups
        	populateRedundancyGroups(attrList);
	        // Virtual routers
            if (info.isSetVirtualRouters()) {
            	// Only the primary virtual router's configuration and status are read; other
            	// entries of the virtual-routers group are not looked at here.
            	RedundancyInfoType redundancyInfo = info.getVirtualRouters().getPrimary();
            	attrList.add(AttributeId.routingIpInterfaceName, redundancyInfo.getConfig().getRoutingInterface());
            	int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
            	// A vrid of zero or below leaves the vrrpVrid placeholder as NullAttributeValue.
            	if (vrrpVrid > 0) {		// Use only non-zero values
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
            	
            	// Inside the detail element, the nested groups are read without further isSet
            	// checks; only status-if-enabled and router-schema-match have their own guards.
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
            	    // The build percentage is boxed as a Long like the other numeric values.
            	    attrList.add(AttributeId.activityStSmrpDbBuildPercentage, Long.valueOf(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
            	    attrList.add(AttributeId.activityStSmrpDbSyncStatus, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());
            	    attrList.add(AttributeId.activityStIntPriority, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
            	    attrList.add(AttributeId.activityStIntActivity, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
            	    attrList.add(AttributeId.activityStIntRedundancy, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());
            	    attrList.add(AttributeId.msgSpoolStatusSummary, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
            	    attrList.add(AttributeId.msgSpoolStatusConfig, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());
            	    
            	    // The readiness and contents-key values exist only when the reply includes the
            	    // status-if-enabled group. Otherwise those attributes keep their placeholders.
            	    if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled()) {
	            	    attrList.add(AttributeId.msgSpoolStatusCvridConfigReady, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getCvridConfigReady());
	            	    attrList.add(AttributeId.msgSpoolStatusDiskContent, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskContents());
	            	    attrList.add(AttributeId.msgSpoolStDiskKeyPrimary, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyPrimary());
	            	    attrList.add(AttributeId.msgSpoolStDiskKeyBackup, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskKeyBackup());
	            	    attrList.add(AttributeId.msgSpoolStatusDiskReady, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getDiskReady());
	            	    attrList.add(AttributeId.msgSpoolStatusFlashReady, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getFlashModuleReady());
	            	    attrList.add(AttributeId.msgSpoolStatusPowerReady, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getPowerModuleReady());
	            	    attrList.add(AttributeId.msgSpoolStatusAdmCardReady, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmCardReady());
	            	    attrList.add(AttributeId.msgSpoolStatusAdmContentReady, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmContentsReady());
	            	    attrList.add(AttributeId.msgSpoolStLocalContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getLocalContentsKey());
	            	    attrList.add(AttributeId.msgSpoolStMateContentsKey, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getMateContentsKey());
            	    	
	            	    if (redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch()) {
	            	    	attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch());
	            	    }
            	    	            	    
	            	    attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady());
            	    }
            	    
            	    // The internal redundancy value is read for every detail element, whether or
            	    // not status-if-enabled was present.
            	    attrList.add(AttributeId.msgSpoolStatusIntRedundancy, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
            	}
            }
            
            // Mismatch values come from the local side only. The primary address is also copied to
            // csmpVridIPAddress, which has no placeholder and so appears only when the reply sets
            // that address.
            if (info.isSetMismatchInfo()) {
            	RedundancyMismatchInfoType mismatchInfo = info.getMismatchInfo().getLocal();
            	if (mismatchInfo.getPrimaryCvrid().isSetIpAddress()) {
            	    attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, mismatchInfo.getPrimaryCvrid().getIpAddress());
            	    attrList.add(AttributeId.csmpVridIPAddress, mismatchInfo.getPrimaryCvrid().getIpAddress());
            	}
            	if (mismatchInfo.getBackupCvrid().isSetIpAddress()) {
            	    attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, mismatchInfo.getBackupCvrid().getIpAddress());
            	}
            	if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress()) {
            	    attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, mismatchInfo.getAdEnabledCvrid().getIpAddress());
            	}
            	// The disk WWN is added whenever mismatch info is present, with no check of its
            	// own.
            	attrList.add(AttributeId.mismatchDiskWwn, mismatchInfo.getDiskWwn());
            }
        	
        }

        // Excluding alarmsR1 skips the show alarm request entirely.
        if (isExcluded(request.getFilter(), AttributeId.alarmsR1)) {
        	attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
        } else {
        	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        	document.addNewRpc().addNewShow().addNewAlarm();
        	response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		    RpcReplyDocument replyDocument = ((RpcReplyDocument) response.getDocument());
		    if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms()) {
		        // Alarms are collected in a HashSet, so reply order is lost, and alarms that
		        // AlarmR1 treats as equal collapse into one entry.
		        HashSet<AlarmR1> alarms = new HashSet<AlarmR1>();
		        for (int i=0; i<replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray(); i++) {
		        	String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
		        	String slotNum = null;
		        	if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber()) {
		        		slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
		        	}
		        	String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
		        	
		        	// An alarm without a slot number uses the two-argument AlarmR1 constructor;
		        	// one with a slot passes the slot as the middle argument.
		        	if (slotNum == null) {
			        	alarms.add(new AlarmR1(source, message));
			        } else {
			        	alarms.add(new AlarmR1(source, slotNum, message));
			        }
		        }
		        attrList.add(AttributeId.alarmsR1, alarms);
		    } else {
		    	// A reply with no alarms element yields NullAttributeValue, not an empty set.
		    	attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
		    }
        }
        
        // The adapter's own attributes are appended last, after every router value, so they are
        // included even when the filter excluded everything optional.
        attrList.addAll(m_protocolAdapter.getAttributes());
        // The result is a single entry whose DN is the request's managed object instance.
        retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	}

    /**
     * replaceRouterAttrs sends one set request for each replaced router attribute found in attrs,
     * in a fixed order, and skips absent ones. Each sendSet also receives the attribute id and a
     * value. A failing send throws and stops the remaining ones, so earlier changes stay applied.
     * The method always finishes with updateConnection(attrs), which reopens the channel with the
     * whole replace list.
     */
    public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {

        AttributeId attrId;
        Attribute attr;
        Attribute deferAttr;

        attrId = AttributeId.timezoneLabel;
        attr = attrs.get(attrId);
        if (attr != null) {
            // The timezone value must be a String. It is sent as the zone name as given, with no
            // local validation.
            String timezoneLabel = (String) attr.getAttrValue();
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewClock().addNewTimezone().setZone(timezoneLabel);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.hostname;
        attr = attrs.get(attrId);
        deferAttr = attrs.get(AttributeId.deferHostnameChange);
        if (attr != null) {
            String hostnameLike = (String) attr.getAttrValue();
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewHostname().setName(hostnameLike);
            // The defer flag matters only while hostname itself is replaced; on its own it sends
            // nothing. A missing flag or Boolean false leaves the defer element out.
            if ((deferAttr != null) && ((Boolean) deferAttr.getAttrValue())) {
                req.getRpc().getHostname().addNewDefer();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.routerName;
        attr = attrs.get(attrId);
        deferAttr = attrs.get(AttributeId.deferRouterNameChange);
        if (attr != null) {
            String routerNameLike = (String) attr.getAttrValue();
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewRouterName().setName(routerNameLike);
            {
                // The defer element is added to the router-name request in the same way as for
                // hostname.
                if ((deferAttr != null) && ((Boolean) deferAttr.getAttrValue())) {
                    req.getRpc().getRouterName().addNewDefer();
                }
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.replaceDupClientConnection;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // true sends the replace-duplicate element and false sends its no form. The value must
            // be a Boolean, and a null value fails on unboxing.
            boolean allowDClient = (((Boolean) attr.getAttrValue())).booleanValue();
            if (allowDClient) {
                //set true
                req.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
            } else {
                //set false
                req.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.routingInterface;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // NullAttributeValue removes the routing interface with a no interface request, and an
            // empty string is recorded as the value sent.
            if (attr.getAttrValue() instanceof NullAttributeValue) {
                req.addNewRpc().addNewRouting().addNewNo().addNewInterface();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, "");
            } else {
                DistinguishedName ifDn = (DistinguishedName) attr.getAttrValue();
                // The interface name is the RDN value of the given DN, cast to String. The lag
                // substring rule picks which child class validateDN checks the DN against, with
                // the router DN as the expected parent.
                String interfaceId = (String)ifDn.getRDNValue();
                if (interfaceId.contains("lag")) {
                    // lag terminationpoint
                    validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
                } else {
                    // eth terminationpoint
                    validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);             
                }
                // Only the plain interface name is sent, and the same name is recorded as the
                // value, not the DN.
                req.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, interfaceId);
            }
        }

        attrId = AttributeId.autoRevert;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // true sends auto-revert and false sends its no form. The value must be a Boolean.
            boolean autoRevert = (((Boolean) attr.getAttrValue())).booleanValue();
            if (autoRevert) {
                //set true
                req.addNewRpc().addNewRedundancy().addNewAutoRevert();
            } else {
                //set false
                req.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.vmrRedundancyActiveStandbyRole;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            String val = attr.getAttrValue().toString();
            // Only primary, in any case, selects the primary role. Every other string, such as
            // Backup or anything else, selects backup.
            if (val.equalsIgnoreCase("primary")) {
                req.addNewRpc().addNewRedundancy().addNewActiveStandbyRole().addNewPrimary();
            } else {
                req.addNewRpc().addNewRedundancy().addNewActiveStandbyRole().addNewBackup();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.vmrRedundancySwitchoverMechanism;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            String val = attr.getAttrValue().toString();
            // Only hostlist, in any case, selects the host-list mechanism. Every other value
            // selects IP address takeover.
            if (val.equalsIgnoreCase("hostlist")) {
                req.addNewRpc().addNewRedundancy().addNewSwitchoverMechanism().addNewHostlist();
            } else {
                req.addNewRpc().addNewRedundancy().addNewSwitchoverMechanism().addNewIpAddressTakeover();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.vmrRedundancyMateConnectViaAddr;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            String val = attr.getAttrValue().toString();
            // The value's toString is sent as the hostname or address, so any object type works,
            // as long as its string form is what the router expects.
            req.addNewRpc().addNewRedundancy().addNewMateLink().addNewConnectVia().setHostnameOrAddress(val);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.vmrRedundancyAdbHelloInterval;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The value is parsed from its string form, so an Integer 3000 and a String "3000"
            // both become 3000 milliseconds. Text that is not a whole number throws
            // NumberFormatException before anything is sent.
            Long val = Long.valueOf(attr.getAttrValue().toString());
            req.addNewRpc().addNewRedundancy().addNewMateLink().addNewHello().addNewInterval().setMilliseconds(val);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.vmrRedundancyAdbHelloTimeout;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The timeout is parsed the same way and also sent in milliseconds.
            Long val = Long.valueOf(attr.getAttrValue().toString());
            req.addNewRpc().addNewRedundancy().addNewMateLink().addNewHello().addNewTimeout().setMilliseconds(val);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        // The channel is reopened with the full replace list even when no connection setting
        // changed. updateConnection then verifies it with a current-user query.
        updateConnection(attrs);
    }

    /**
     * setToDefaultRouterAttrs sends a no-form request for each router attribute id found in
     * attrIds, in a fixed order. It then collects the metadata default values of any reset
     * connection settings and reopens the channel with them. Ids are matched with contains against
     * the AttributeId constants, and router resets record an empty string as the value sent.
     */
    public void setToDefaultRouterAttrs(DistinguishedName dn, Set<?> attrIds, AttributeList replaceAttrs) throws IMException {

        Attribute deferAttr;

        if (attrIds.contains(AttributeId.hostname)) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewNo().addNewHostname();
            // The reset defer flag is taken from the replace list, not from attrIds, because a
            // flag value cannot be expressed as an id to reset.
            deferAttr = replaceAttrs.get(AttributeId.deferHostnameSetToDefaultChange);
            {
                if ((deferAttr != null) && ((Boolean) deferAttr.getAttrValue())) {
                    req.getRpc().getNo().getHostname().addNewDefer();
                }
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.hostname, "");
        }

        if (attrIds.contains(AttributeId.routerName)) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewNo().addNewRouterName();
            deferAttr = replaceAttrs.get(AttributeId.deferRouterNameSetToDefaultChange);
            {
                // The defer element is placed under the no router-name element, mirroring the
                // hostname reset.
                if ((deferAttr != null) && ((Boolean) deferAttr.getAttrValue())) {
                    req.getRpc().getNo().getRouterName().addNewDefer();
                }
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.routerName, "");
        }

        // The redundancy resets below are independent; each present id produces its own request.
        if (attrIds.contains(AttributeId.vmrRedundancyActiveStandbyRole)) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewRedundancy().addNewNo().addNewActiveStandbyRole();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.vmrRedundancyActiveStandbyRole, "");
        }

        if (attrIds.contains(AttributeId.vmrRedundancySwitchoverMechanism)) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewRedundancy().addNewNo().addNewSwitchoverMechanism();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.vmrRedundancySwitchoverMechanism, "");
        }

        if (attrIds.contains(AttributeId.vmrRedundancyMateConnectViaAddr)) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewRedundancy().addNewMateLink().addNewNo().addNewConnectVia();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.vmrRedundancyMateConnectViaAddr, "");
        }

        if (attrIds.contains(AttributeId.vmrRedundancyAdbHelloInterval)) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewRedundancy().addNewMateLink().addNewHello().addNewNo().addNewInterval();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.vmrRedundancyAdbHelloInterval, "");
        }

        if (attrIds.contains(AttributeId.vmrRedundancyAdbHelloTimeout)) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewRedundancy().addNewMateLink().addNewHello().addNewNo().addNewTimeout();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.vmrRedundancyAdbHelloTimeout, "");
        }

        // Connection defaults are gathered into a new list so that only the reset settings are
        // passed to updateConnection.
        AttributeList attrList = new AttributeList();
        if (attrIds.contains(AttributeId.connectionTimeout)) {
            // getDefaultAttributeValue returns an Attribute that is added as it is. Resetting
            // readTimeout, for example, puts back the readTimeoutInMillis value read from
            // HTTPChannelProperties when the class loaded.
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

        // The channel is reopened only if at least one connection setting was reset; resets of
        // router attributes alone leave it untouched.
        if (attrList.size() > 0) {
            updateConnection(attrList);
        }
    }

    /**
     * setClock splits the date parameter into the day, month, year and time fields of a clock set
     * request. The fields are computed in the named time zone when timezoneLabel is given, and
     * otherwise in the JVM default zone. TimeZone.getTimeZone returns GMT for an id it does not
     * recognise, so an unrecognised label computes the fields in GMT.
     */
    protected void setClock(AttributeList attrList) throws IMException {

        // The date must be present and be a java.util.Date; a missing date fails here, before any
        // request is built.
        Date date = (Date) attrList.get(AttributeId.date).getAttrValue();
        Calendar cal = null;
        if (attrList.get(AttributeId.timezoneLabel) == null) {
            // Calendar.getInstance with only a locale uses the JVM's default time zone, which may
            // differ from the router's.
            cal = Calendar.getInstance(Locale.ENGLISH);
        } else {
            String tzName = (String) attrList.get(AttributeId.timezoneLabel).getAttrValue();
            TimeZone tz = TimeZone.getTimeZone(tzName);
            cal = Calendar.getInstance(tz, Locale.ENGLISH);
        }
        cal.setTime(date);

        // NOTE:  Calendar months are 0-based
        String time = "" + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // forInt looks up the enumeration entry whose int code equals month. For March,
        // Calendar.MONTH gives 2 and month becomes 3.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewClock().addNewSet().setDay(day);
        req.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
        req.getRpc().getClock().getSet().setTime(time);
        req.getRpc().getClock().getSet().setYear(year);
        // The original Date object is passed as the value, not the formatted fields.
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.date, date);
    }

   /**
    * The reply's timezone array is wrapped by Arrays.asList, which gives a fixed-size list backed
    * by that array.
    */
   protected List<String> getSupportedTimeZones(DistinguishedName distinguishedName, AttributeList attributeList)
           throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewShow().addNewClock().addNewTimezones();
        SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "retrieveSupportedTimeZones");
        RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();
        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getClock().getTimezones().getTimezoneArray());
    }
   
   /**
    * The supported cipher suite names come back as a fixed-size list view; both parameters are
    * unused.
    */
   protected List<String> getSupportedCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewSupportedCipherSuites();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetSupportedCipherSuite");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow().getSsl().getSupportedCipherSuites().getNameArray());
    }

    /**
     * The default list is read from the cipher-suite-list element of the reply; the request asks
     * for its default variant.
     */
    protected List<String> getDefaultCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewCipherSuiteList().addNewDefault();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetDefaultCipherSuite");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow().getSsl().getCipherSuiteList().getNameArray());
    }

    /**
     * Each of these short methods builds one fixed command with no parameters and sends it with
     * sendAction under the action name performAction matched. The replies are not read.
     */
    protected void shutdownRedundancy() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewRedundancy().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "shutdownRedundancy");
    }

    /**
     * The no form reverses shutdownRedundancy; it uses the same redundancy element with a no child
     * in front of shutdown.
     */
    protected void noShutdownRedundancy() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "noShutdownRedundancy");
    }

    /**
     * The release and no-release pair work like the shutdown pair, under the redundancy element.
     */
    protected void releaseActivity() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewRedundancy().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "releaseActivity");
    }

    protected void noReleaseActivity() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "noReleaseActivity");
    }

    /**
     * revertActivity is sent under the admin element, unlike the other redundancy commands, which
     * sit directly under redundancy.
     */
    protected void revertActivity() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "revertActivity");
    }

    /**
     * Routing shutdown and no-shutdown follow the same pattern under the routing element.
     */
    protected void shutdownRoutingInterface() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewRouting().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "shutdownRouting");
    }

    protected void noShutdownRoutingInterface() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "noShutdownRouting");
    }

    /**
     * The clear stats command targets the client child, while clearCSPFNeighborStats below targets
     * the neighbor child.
     */
    protected void clearDataplaneStats() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewClear().addNewStats().addNewClient();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "clearDataplaneStats");
    }

    protected void clearCSPFNeighborStats() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "clearCSPFNeighborStats");
    }

    /**
     * Clears the no-subscription-match log; the action name passed matches the literal used in
     * performAction.
     */
    protected void clearNoSubscriptionMatchLog() throws IMException {
        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "clearNoSubscriptionMatchLogsActionName");
    }

    /**
     * gatherDiagnostics returns the reply's comment text rather than any reply element.
     * daysOfHistory must be an Integer when given.
     */
    protected String gatherDiagnostics(AttributeList params) throws IMException {

         RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewAdmin().addNewGatherDiagnostics();
        Attribute attr;
        /*
         * A read timeout passed in the parameters is applied to the HTTP
         * channel for the duration of this call; the previous channel
         * settings are restored afterwards.
         */
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
        // The saved channel state is captured before the try block, so the finally clause always
        // has something to restore.
        try {
            if (params != null) {
                attr = params.get(AttributeId.daysOfHistory);
                if (attr != null) {
                    req.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory((Integer) attr.getAttrValue());
                }
                attr = params.get(AttributeId.readTimeout);
                if (attr != null) {
                    // reOpen receives the whole params list, not only readTimeout, so any
                    // daysOfHistory entry travels with it too.
                    m_protocolAdapter.reOpen(params);
                }
            }
            SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "gatherDiagnostics");
            return resp.getComment();
        } catch (TransportChannelException e) {
            // Transport failures become ProcessingFailureException with the same message. Other
            // IMExceptions pass through unchanged.
            throw new ProcessingFailureException(e.getMessage(), e);
        } finally {
            // Restoring in finally puts the previous channel settings back whether the send
            // succeeded or failed.
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
    }

    /**
     * Both user and password must be present Strings; they are read without null checks, matching
     * the true flags registered for this action. The password is placed in a change-password child
     * of the username element.
     */
    protected void changeCurrentUserPassword(AttributeList params) throws IMException {

        String user = (String) params.get(AttributeId.user).getAttrValue();
        String password = (String) params.get(AttributeId.password).getAttrValue();
        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewUsername().setName(user);
        req.getRpc().getUsername().addNewChangePassword().setPassword(password);
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "changeCurrentUserPassword");
    }

    /**
     * The keytab file name is required. The index is applied only when the parameter list contains
     * one.
     */
    protected void addKerberosKey(AttributeList params) throws IMException {
        String fileName = (String) params.get(AttributeId.fileName).getAttrValue();
        Integer index = null;
        if (params.get(AttributeId.index) != null) {
            index = (Integer) params.get(AttributeId.index).getAttrValue();
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewAddKey().setKeytabFilename(fileName);
        if (index != null) {
            document.getRpc().getAuthentication().getKerberos().getKeytab().getAddKey().setIndex(index.intValue());
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addKerberosKey");
    }
    
    /**
     * The index is read without a null check and cast to Integer, so a request lacking it fails
     * before anything is sent.
     */
    protected void deleteKerberosKeytab(AttributeList params) throws IMException {
        Integer index = (Integer) params.get(AttributeId.index).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewDeleteKeytabEntry().setIndex(index.intValue());

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteKerberosKeytab");
    }
    
    /**
     * backup uses the same save, reopen and restore pattern as gatherDiagnostics, but returns
     * nothing.
     */
    protected void backup(AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewBackup();

        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();

        try {
            if (params != null) {
                Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
                if (sempReadToAttr != null) {
                    // As in gatherDiagnostics, the whole params list is passed to reOpen once a
                    // readTimeout is present.
                    m_protocolAdapter.reOpen(params);
                }
            }

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backup");

        } catch (TransportChannelException e) {
            throw new ProcessingFailureException(e.getMessage(), e);
        } finally {
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
    }
    
    /**
     * With no configFile parameter a plain reload is sent. NullAttributeValue selects the default
     * configuration, with optional message-routing and monitoring node elements, and a String
     * names the file to load.
     */
    protected void reload(AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewReload();

        if (params != null) {
            Attribute configFileParam = params.get(AttributeId.configFile);
            if (configFileParam != null) {
                // equals is called on the value, so a null value inside a present configFile
                // attribute fails here.
                if (configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance)) {

                    document.getRpc().getReload().addNewDefaultConfig();

                    // messageRouting and monitoring are considered only in the
                    // default-configuration branch and must be Booleans; only TRUE adds their
                    // element.
                    if (null != params.get(AttributeId.messageRouting)) {
                        Boolean b = (Boolean) params.get(AttributeId.messageRouting).getAttrValue();
                        if (b.equals(Boolean.TRUE)) {
                            document.getRpc().getReload().addNewMessageRoutingNode();
                        }
                    }

                    if (null != params.get(AttributeId.monitoring)) {
                        Boolean b = (Boolean) params.get(AttributeId.monitoring).getAttrValue();
                        if (b.equals(Boolean.TRUE)) {
                            document.getRpc().getReload().addNewMonitoringNode();
                        }
                    }
                } else {
                    // Any configFile value other than NullAttributeValue must be a String; it is
                    // sent as the config file name.
                    document.getRpc().getReload().setConfigFile((String) configFileParam.getAttrValue());
                }
            }
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "reload");
    }

    /**
     * Reopen the connection with the given parameters and verify it by
     * querying the current user.
     *
     * @param attrList - the connection parameters.
     * @throws com.dorlavan.im.IMException
     */
    protected void updateConnection(AttributeList attrList) throws IMException {
        try {
            // The current-user query right after reOpen makes a connection that cannot be used
            // fail here rather than on a later request.
            m_protocolAdapter.reOpen(attrList);
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        } catch (TransportChannelException tce) {
            // Transport failures are rewrapped with a fixed prefix in the message, and the cause
            // is kept.
            throw new IMException("Unable to update connection parameters: " + tce.getMessage(), tce);
        }
    }

    /**
     * Retrieve the cache cluster information based the filter attributes.
     *
     * @param routerDn - the Router DN.
     * @param params - the attributes can be filtered by. The filter attributes should be one of:
     *                 name, cacheName, msgVpnName.
     * @return - List<ManagedObjectDetails>
     * @throws com.dorlavan.im.IMException
     */
    protected List<ManagedObjectDetails> getCacheClusters(DistinguishedName routerDn, AttributeList params) throws IMException {
        // getCacheClusters sends one show cache-cluster request with detail. A missing name
        // becomes "*", while cacheName and msgVpnName are added only when given.
        List<ManagedObjectDetails> clusters = new ArrayList<ManagedObjectDetails>();
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;

        if (params != null) {
            Attribute clusterNameAttr = params.get(AttributeId.name);
            if (clusterNameAttr != null) {
                clusterName = (String) clusterNameAttr.getAttrValue();
            }

            Attribute cacheNameAttr = params.get(AttributeId.cacheName);
            if (cacheNameAttr != null) {
                cacheName = (String) cacheNameAttr.getAttrValue();
            }

            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewCacheCluster();
        // A null cluster name asks for every cluster; an empty string is sent as it is.
        if (clusterName == null) {
            document.getRpc().getShow().getCacheCluster().setName("*");
        } else {
            document.getRpc().getShow().getCacheCluster().setName(clusterName);
        }
        document.getRpc().getShow().getCacheCluster().addNewDetail();
        if (cacheName != null) {
            document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
        }

        if (vpnName != null) {
            document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCacheClusters");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // The count comes from the reply's cluster array; zero yields an empty list.
        int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType =
                        replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, clusterType.getName());
                attrList.add(AttributeId.cacheName, clusterType.getDistributedCache());
                attrList.add(AttributeId.msgVpnName, clusterType.getMessageVpn());
                attrList.add(AttributeId.adminStatus, clusterType.getAdminStatus());
                attrList.add(AttributeId.numInstancesUp, Long.valueOf(clusterType.getNumInstancesUp()));
                attrList.add(AttributeId.numInstancesConfigured, Long.valueOf(clusterType.getNumInstancesConfigured()));
                attrList.add(AttributeId.topicsConfigured, Long.valueOf(clusterType.getNumTopicsConfigured()));
                // lostMessages is stored as the string form of the reply value.
                attrList.add(AttributeId.lostMessages, clusterType.getLostMessage().toString());

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, clusterType.getMessageVpn());
                // The DN chain is built in order: the Message VPN from its name, the distributed
                // cache from its name plus the VPN DN, and then the cluster under the cache.
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);

                AttributeList cacheDnAttr = new AttributeList();
                cacheDnAttr.add(AttributeId.name, clusterType.getDistributedCache());
                cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName cacheDn = createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);

                // The cluster's full attribute list is passed to createDN under the cache DN, so
                // the list must already hold its name before this call.
                DistinguishedName dn = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, attrList);

                attrList.add(dn.getRDN().getAVA(0)); // add the nb rdn
                // The name binding is looked up from the IMManager singleton by the finished DN.
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                clusters.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
        return clusters;
    }

    /**
     * Retrieve the cache instance information based the filter attributes.
     *
     * @param routerDn - the Router DN.
     * @param params - the attributes can be filtered by. The filter attributes should be one of:
     *                 name, clusterName, cacheName, msgVpnName.
     * @return - List<ManagedObjectDetails>
     * @throws com.dorlavan.im.IMException
     */
    protected List<ManagedObjectDetails> getCacheInstances(DistinguishedName routerDn, AttributeList params) throws IMException {
        // getCacheInstances works like getCacheClusters with one more filter and one more DN
        // level: a cluster DN built from the instance's cluster name sits between the cache and
        // the instance.
        List<ManagedObjectDetails> instances = new ArrayList<ManagedObjectDetails>();
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;

        if (params != null) {
            Attribute instanceNameAttr = params.get(AttributeId.name);
            if (instanceNameAttr != null) {
                instanceName = (String) instanceNameAttr.getAttrValue();
            }

            Attribute clusterNameAttr = params.get(AttributeId.clusterName);
            if (clusterNameAttr != null) {
                clusterName = (String) clusterNameAttr.getAttrValue();
            }

            Attribute cacheNameAttr = params.get(AttributeId.cacheName);
            if (cacheNameAttr != null) {
                cacheName = (String) cacheNameAttr.getAttrValue();
            }

            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();
        // A null instance name becomes "*"; the other three filters are added only when given.
        if (instanceName == null) {
            document.getRpc().getShow().getCacheInstance().setName("*");
        } else {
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
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType =
                        replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, instanceType.getName());
                attrList.add(AttributeId.clusterName, instanceType.getCacheCluster());
                attrList.add(AttributeId.cacheName, instanceType.getDistributedCache());
                attrList.add(AttributeId.msgVpnName, instanceType.getMessageVpn());
                // Admin and operational status are stored as strings through toString.
                attrList.add(AttributeId.adminStatus, instanceType.getAdminStatus().toString());
                attrList.add(AttributeId.operationalStatus, instanceType.getOperStatus().toString());
                // autoStart is TRUE only when the reply value equals the YES enumeration entry,
                // and FALSE for anything else. stopOnLostMessage below follows the same rule.
                if (instanceType.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES)) {
                    attrList.add(AttributeId.autoStart, Boolean.TRUE);
                } else {
                    attrList.add(AttributeId.autoStart, Boolean.FALSE);
                }
                if (instanceType.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES)) {
                    attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
                } else {
                    attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
                }
                attrList.add(AttributeId.lostMessages, instanceType.getLostMessage().toString());

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, instanceType.getMessageVpn());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);

                AttributeList cacheDnAttr = new AttributeList();
                cacheDnAttr.add(AttributeId.name, instanceType.getDistributedCache());
                cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName cacheDn = createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);

                AttributeList clusterDnAttr = new AttributeList();
                clusterDnAttr.add(AttributeId.name, instanceType.getCacheCluster());
                // The intermediate cluster DN is built from the cluster name alone, under the
                // cache DN.
                DistinguishedName clusterDn = createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, clusterDnAttr);

                DistinguishedName dn = createDN(clusterDn, com.dorlavan.im.objects.router.CacheInstance.class, attrList);

                attrList.add(dn.getRDN().getAVA(0)); // add the nb rdn
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);

                instances.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }
        return instances;
    }

    /**
     * Retrieve the remote information of cache instances based the filter attributes.
     *
     * @param routerDn - the Router DN.
     * @param params - the attributes can be filtered by. The filter attributes should be one of:
     *                 name, clusterName, cacheName, msgVpnName.
     * @return - List<ManagedObjectDetails>
     * @throws com.dorlavan.im.IMException
     */
    protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(DistinguishedName routerDn, AttributeList params) throws IMException {
        // getCacheInstanceRemoteInfos builds the same filters as getCacheInstances but asks for
        // remote and status data. The reply is handled by a parser instead of a reply document.
        String instanceName = null;
        String clusterName = null;
        String cacheName = null;
        String vpnName = null;

        if (params != null) {
            Attribute instanceNameAttr = params.get(AttributeId.name);
            if (instanceNameAttr != null) {
                instanceName = (String) instanceNameAttr.getAttrValue();
            }

            Attribute clusterNameAttr = params.get(AttributeId.clusterName);
            if (clusterNameAttr != null) {
                clusterName = (String) clusterNameAttr.getAttrValue();
            }

            Attribute cacheNameAttr = params.get(AttributeId.cacheName);
            if (cacheNameAttr != null) {
                cacheName = (String) cacheNameAttr.getAttrValue();
            }

            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewCacheInstance();
        if (instanceName == null) {
            document.getRpc().getShow().getCacheInstance().setName("*");
        } else {
            document.getRpc().getShow().getCacheInstance().setName(instanceName);
        }
        // Both remote and status elements are added, so the reply carries remote information with
        // status for each instance.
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
            // The parser gets the router DN and this object. Any exception from its constructor is
            // rethrown as IMException with the same message.
            parser = new CacheInstanceRemoteSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        // The parser is attached to the request, and its results are read only after sendAction
        // returns.
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveCacheInstanceRemoteInfos");

        return parser.getInstances();
    }

    /**
     * Retrieve the client information based the filter attributes.
     *
     * @param routerDn - the Router DN.
     * @param params - the attributes can be filtered by. The filter attributes should be one of:
     *                 name, type, clientUsernameName, msgVpnName.
     * @return - List<ManagedObjectDetails>
     * @throws com.dorlavan.im.IMException
     */
    protected List<ManagedObjectDetails> getClients(DistinguishedName routerDn, AttributeList params) throws IMException {
        // getClients runs in two phases. A detail query parsed by ClientsSEMPParser yields the
        // client objects keyed by string. Paged stats queries parsed by
        // ClientTotalMsgDiscardsSEMPParser then yield discard summaries under the same keys. Only
        // clients that have a summary in some page are returned, each once, with
        // clientMsgDscrdsSummary added to its attributes.
        List<ManagedObjectDetails> clients = new ArrayList<ManagedObjectDetails>();
        String clientName = null;
        String type = null;
        String userName = null;
        String vpnName = null;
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
        }
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        SEMPProtocolResponse response = null;
        if (clientName == null) {
            // A null client name asks for every client with "*".
            document.addNewRpc().addNewShow().addNewClient().setName("*");
        } else {
            document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        }

        // backup, internal and primary, in any case, map to the backup, static and primary
        // elements. Any other value adds no type element, so clients of every type are returned.
        if (type != null) {
            if (type.equalsIgnoreCase("backup")) {
                document.getRpc().getShow().getClient().addNewBackup();
            } else if (type.equalsIgnoreCase("internal")) {
                document.getRpc().getShow().getClient().addNewStatic();
            } else if (type.equalsIgnoreCase("primary")) {
                document.getRpc().getShow().getClient().addNewPrimary();
            }
        }
        if (userName != null) {
            // The client-username element is added together with the username value.
            document.getRpc().getShow().getClient().addNewClientUsername();
            document.getRpc().getShow().getClient().setUsername(userName);
        }
        if (vpnName != null) {
            document.getRpc().getShow().getClient().setVpnName(vpnName);
        }
        document.getRpc().getShow().getClient().addNewDetail();
        ClientsSEMPParser clientsParser = null;
        try {
            // The third constructor argument is null here; any exception from the constructor
            // becomes an IMException.
            clientsParser = new ClientsSEMPParser(routerDn, this, null);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, clientsParser), false);
        // retMap holds every client from the detail phase. Its size also bounds how many stats
        // pages are requested.
        HashMap<String, ManagedObjectDetails> retMap = clientsParser.getClients();

        // Stats pages hold 1000 clients each. The empty cursor values mean the first page starts
        // at the beginning.
        int count = 1000;
        String vrIndex = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        // The filter carries the query patterns and the paging cursor and is handed to each stats
        // parser. After every page, the next cursor and count are read back from it.
        ClientPagingFilter filter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, count, vrIndex, nameIndex, vpnIdIndex, clientName, vpnName, type, userName);
        HashSet<String> keys = new HashSet<String>();

        // The page limit is retMap.size() / count + 2, and counter runs up to it inclusive. With
        // 2500 clients and 1000 per page the limit is 4, so at most five pages are fetched. The
        // loop also ends as soon as the count read back from the filter is zero or below.
        for (int counter = 0, counterMax = retMap.size() / count + 2; count > 0 && counter <= counterMax; ++counter) {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            if (clientName == null) {
                document.addNewRpc().addNewShow().addNewClient().setName("*");
            } else {
                document.addNewRpc().addNewShow().addNewClient().setName(clientName);
            }

            // Each stats page repeats the same name, type, username and VPN filters as the detail
            // query, so both phases see the same clients.
            document.getRpc().getShow().getClient().addNewStats();
            if (type != null) {
                if (type.equalsIgnoreCase("backup")) {
                    document.getRpc().getShow().getClient().addNewBackup();
                } else if (type.equalsIgnoreCase("internal")) {
                    document.getRpc().getShow().getClient().addNewStatic();
                } else if (type.equalsIgnoreCase("primary")) {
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

            // The following-client cursor is added only when all three parts are valid. The first
            // page never has one, because the cursor starts empty.
            if ((vrIndex != null) && (vrIndex.length() > 0) && nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
                document.getRpc().getShow().getClient().addNewFollowingClient();
                document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
                document.getRpc().getShow().getClient().setFcClientName(nameIndex);
                document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
            }
            // Inside the loop count is always positive, so every stats page carries a count
            // element.
            if (count > 0) {
                document.getRpc().getShow().getClient().addNewCount();
                document.getRpc().getShow().getClient().setNumElements(count);
            }
            ClientTotalMsgDiscardsSEMPParser parser = null;
            try {
                parser = new ClientTotalMsgDiscardsSEMPParser(filter);
            } catch (Exception e) {
                throw new IMException(e.getMessage(), e);
            }
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
            
            HashMap<String, ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();
            Iterator it = retMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry)it.next();
                // Keys from the detail phase are looked up in this page's discard map. Clients not
                // in this page get nothing yet and may still match on a later page.
                ClientMsgDiscardsSummary discards = clientTotalDiscards.get(pairs.getKey());
                ManagedObjectDetails mo = (ManagedObjectDetails)pairs.getValue();
                // keys stops a client that appears on more than one page from being added twice. A
                // client found in no page is left out of the result.
                if (discards != null && !keys.contains(pairs.getKey())) {
                    mo.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, discards);
                    clients.add(mo);
                    keys.add((String)pairs.getKey());
                }
            }
            // The filter's values become the next page's cursor; a count of zero or below ends the
            // loop.
            count = filter.getCount();
            vrIndex = filter.getVrIndex();
            nameIndex = filter.getNameIndex();
            vpnIdIndex = filter.getVpnIdIndex();
        }

        // Clients are returned in the order they were first matched, page by page, following
        // retMap's iteration order within each page.
        return clients;
    }

   // /rpc[]/show[]/client[@name!=] - sorted stats operational command
   /**
    * Retrieve Client Sorted Stats
    *
    * @param  routerDn - the router's distinguished name
    * @param  params - parameters specifying the list of clients to be retrieved
    * @return map of stats list linked with the attribute id and a list of stats (client as a key/value pair list)
    */
   protected Map<AttributeId, List<List<ManagedObjectDetails>>> getClientSortedStats(DistinguishedName routerDn, AttributeList params) throws IMException
   {
      // result map, returned empty if no elements are requested
      Map<AttributeId, List<List<ManagedObjectDetails>>> clientSortedStats = new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();

      // numElements starts at -1, which sends no count element. An explicit 0 returns the empty
      // map without sending anything.
      String clientName = null;
      String type = null;
      String userName = null;
      String vpnName = null;
      StringBuilder statsToShow = null;
      StringBuilder statsToSortBy = null;
      boolean clearHighWaterMarks = false;
      int numElements = -1;

      // retrieve list of parameters that were added by telling which attributes 
      // to apply to this command
      if ( params != null )
      {
         Attribute clientNameAttr = params.get(AttributeId.name);
         if ( clientNameAttr != null )
            clientName = (String)clientNameAttr.getAttrValue();

         Attribute typeAttr = params.get(AttributeId.type);
         if ( typeAttr != null )
            type = (String)typeAttr.getAttrValue();

         Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
         if ( userNameAttr != null )
            userName = (String)userNameAttr.getAttrValue();
         
         Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
         if ( vpnNameAttr != null )
            vpnName = (String)vpnNameAttr.getAttrValue();

         Attribute statsToShowAttr = params.get(AttributeId.statsToShow);
         if ( statsToShowAttr != null )
         {
            // The attribute value must be a Set of AttributeId; an empty set leaves statsToShow
            // null, so no stats-to-show value is sent.
            Set<?> statsToShowAttrValue = (Set<?>)statsToShowAttr.getAttrValue();
            if (statsToShowAttrValue.size() > 0)
            {
               statsToShow = new StringBuilder();
               boolean addComma = false;
               for (Iterator<?> it = statsToShowAttrValue.iterator(); it.hasNext();)
               {
                  String attrId = ((AttributeId)it.next()).getAttributeName();
                  // Only mapped ids are written, separated by commas. totalClientMsgsSent and
                  // numSubscriptions, for example, become
                  // total-client-messages-sent,num-subscriptions, in the set's iteration order.
                  if (ClientSortedStatsAttributeIdMap.containsKey(attrId))
                  {
                     if (addComma == true)
                        statsToShow.append(",");
                     statsToShow.append(ClientSortedStatsAttributeIdMap.get(attrId));
                     addComma = true;
                  }
               }
            }
         }

         Attribute statsToSortByAttr = params.get(AttributeId.statsToSortBy);
         if ( statsToSortByAttr != null )
         {
            // The sort list is built the same way. A set holding only unmapped ids leaves an empty
            // builder, so no sort element is added.
            Set<?> statsToSortByAttrValue = (Set<?>)statsToSortByAttr.getAttrValue();
            if (statsToSortByAttrValue.size() > 0)
            {
               statsToSortBy = new StringBuilder();
               boolean addComma = false;
               for (Iterator<?> it = statsToSortByAttrValue.iterator(); it.hasNext();)
               {
                  String attrId = ((AttributeId)it.next()).getAttributeName();
                  if (ClientSortedStatsAttributeIdMap.containsKey(attrId))
                  {
                     if (addComma == true)
                        statsToSortBy.append(",");
                     statsToSortBy.append(ClientSortedStatsAttributeIdMap.get(attrId));
                     addComma = true;
                  }
               }
            }
         }

         Attribute clearHighWaterMarksAttr = params.get(AttributeId.clearHighWaterMarks);
         // The value must be a Boolean; a true value adds the clear-high-water-marks element.
         if ( clearHighWaterMarksAttr != null )
            clearHighWaterMarks = (Boolean)clearHighWaterMarksAttr.getAttrValue();

         Attribute numElementsAttr = params.get(AttributeId.numElements);
         // numElements must be an Integer. Only a positive value adds a count element.
         if ( numElementsAttr != null )
            numElements = (Integer)numElementsAttr.getAttrValue();
      }

      // return an empty list if the max list size for the list is '0'
      if (numElements == 0)
         return clientSortedStats;

      // create our show rpc document 
      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument(); 
      SEMPProtocolResponse response = null;

      // if clientName is null then check for all clients ("*")
      if ( clientName == null )
         document.addNewRpc().addNewShow().addNewClient().setName("*");
      else
         document.addNewRpc().addNewShow().addNewClient().setName(clientName);

      // add type if available
      if ( type != null )
      {
         if (type.equalsIgnoreCase("backup"))
            document.getRpc().getShow().getClient().addNewBackup();
         else if (type.equalsIgnoreCase("internal"))
            document.getRpc().getShow().getClient().addNewStatic();
         else if (type.equalsIgnoreCase("primary"))
            document.getRpc().getShow().getClient().addNewPrimary();
      }

      // add username if available
      if ( userName != null )
      {
         document.getRpc().getShow().getClient().addNewClientUsername();
         document.getRpc().getShow().getClient().setUsername(userName);
      }
      
      // add message VPN name if present
      if ( vpnName != null )
         document.getRpc().getShow().getClient().setVpnName(vpnName);

      // always request the sorted stats
      document.getRpc().getShow().getClient().addNewSortedStats();

      // A non-null builder can still be empty when every requested id was unmapped, so the length
      // is checked too.
      if (statsToShow != null && statsToShow.length() > 0)
         document.getRpc().getShow().getClient().setStatsToShow(statsToShow.toString());

      if (statsToSortBy != null && statsToSortBy.length() > 0)
      {
         // The sort-by element and its list go together; a request without a valid sort list is
         // sent unsorted.
         document.getRpc().getShow().getClient().addNewSortBy();
         document.getRpc().getShow().getClient().setStatsToSortBy(statsToSortBy.toString());
      }

      if (clearHighWaterMarks)
         document.getRpc().getShow().getClient().addNewClearHighWaterMarks();

      if (numElements > 0)
      {
         document.getRpc().getShow().getClient().addNewCount();
         document.getRpc().getShow().getClient().setNumElements(numElements);
      }

      // create client sorted stats parser
      ClientSortedStatsSEMPParser parser = null;
      try
      {
         // The parser gets the router DN and this object; its map, not the local one, is what a
         // request that reaches the router returns.
         parser = new ClientSortedStatsSEMPParser(routerDn, this);
      }
      catch (Exception e)
      {
         throw new IMException(e.getMessage(), e);
      }

      // send rpc to parse our client sorted stats RPC call
      response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

      // return parser results (list of retrieved client sorted stats)
      return parser.getSortedStats();
   }

   // /rpc[]/show[]/jndi[]/connection-factory[]
   /**
    * Retrieve JMS Connection Factory objects from all or single Message VPN in this Router
    *
    * @param routerDn
    * @param params
    * @return list of ManagedObjectDetails objects representing JMS Connection Factories
    * @throws IMException
    */
   protected List<ManagedObjectDetails> getJMSConnectionFactories(DistinguishedName routerDn, AttributeList params) throws IMException
   {
      // getJMSConnectionFactories sends one show jndi connection-factory request. A paging filter,
      // when given, supplies the patterns and cursor in place of the plain name parameters, and it
      // is updated after the call so the caller can ask for the next page.
      ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();

      String jndiName = null;
      String vpnName = null;
      NameMsgVpnPagingFilter pageFilter = null;
      String nameIndex = null;
      long vpnIdIndex = -1;
      int count = -1;

      // retrieve list of parameters that were added by telling which attributes 
      // to apply to this command
      if ( params != null )
      {
         // The paging filter takes precedence; with one present, the plain name and msgVpnName
         // parameters are ignored.
         Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
         if ( filterAttr != null )
         {
            pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();

            nameIndex = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            // A filter count of -1 sends no count element, and 0 returns an empty list without a
            // request.
            count = pageFilter.getCount();
            
            jndiName = pageFilter.getNamePattern();
            vpnName = pageFilter.getVpnPattern();
         }
         else
         {
            Attribute jndiNameAttr = params.get(AttributeId.name);
            if ( jndiNameAttr != null )
               jndiName = (String)jndiNameAttr.getAttrValue();
            
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if ( vpnNameAttr != null )
               vpnName = (String)vpnNameAttr.getAttrValue();
         }
      }

      // return an empty list if the max list size for the list is '0'
      if (count == 0)
         return cfs;

      // create our show rpc document 
      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument(); 

      // Null or empty names become "*". A VPN name is added only when it is non-empty.
      document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();

      // if jndiName == null, then just check for all JNDI names
      if ( jndiName == null || jndiName.length() == 0 )
         document.getRpc().getShow().getJndi().getConnectionFactory().setName("*");
      else
         document.getRpc().getShow().getJndi().getConnectionFactory().setName(jndiName);

      // if vpnName is specified, then parameter the vpn-name to our query
      if ( vpnName != null && vpnName.length() > 0 )
         document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);

      // add following params if this is a follow up getJMSConnectionFactories
      if ( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 )
      {
         // The following element is added only with a non-empty name index and a VPN id index of
         // zero or more, as on a follow-up page.
         document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
         document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
         document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
      }

      if ( count > 0 )
      {
         document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
         document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);
      }

      // create jndi parser for our JMS connection factories
      JNDIObjectSAXParser parser = null;
      try
      {
         // JNDIObjectSAXParser takes no arguments; any exception from its constructor becomes an
         // IMException.
         parser = new JNDIObjectSAXParser();
      }
      catch (Exception e)
      {
         throw new IMException(e.getMessage(), e);
      }

      // send rpc to parse our JMS connection factories RPC call
      SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSConnectionFactories");

      // get list of connection factories to return to client using this method
      JNDIObjectList objectList = parser.getObjectList();

      // A null object list or an empty one leaves the result empty.
      if (objectList != null && objectList.getJNDIObjects().size() > 0)
      {
         Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
         while (it.hasNext())
         {
            JNDIObject obj = it.next();

            // build our map of attributes and attributeList
            AttributeList attrs = new AttributeList();
            // Each factory gets its JNDI name and VPN name as attributes before its DN is built
            // from them.
            attrs.add(AttributeId.name, obj.getJNDIName());
            attrs.add(AttributeId.msgVpnName, obj.getVpnName());

            // build out our distinguished name for this connection factory
            AttributeList vpnDnAttr = new AttributeList();
            vpnDnAttr.add(AttributeId.name, obj.getVpnName());
            // The DN chain is Message VPN, then the JNDI store named only by the VPN DN, then the
            // connection factory built from the factory's attributes.
            DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
            AttributeList jndiStoreDnAttr = new AttributeList();
            jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
            DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
            DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs);

            // add dn to our list of attributes
            attrs.add(dn.getRDN().getAVA(0));

            // The name binding is looked up from the IMManager singleton by the factory DN.
            NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
            cfs.add(new ManagedObjectDetails(nb, dn, attrs));
         }
      }

      // need to update the passed in pageFilter if one was provided
      if ( pageFilter != null )
      {
         // A response document means more results are available: its cursor values go into the
         // filter for the next call.
         if (response.getDocument() != null)
         {
            // The response document is cast to RpcDocument, the request type, and the cursor is
            // read from the connection-factory element of that document.
            document = (RpcDocument)response.getDocument();
            nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
            vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();

            pageFilter.setNameIndex(nameIndex);
            pageFilter.setVpnIdIndex(vpnIdIndex);
         }
         else // no more results
         {
            // Without a response document the cursor is cleared. Only a positive count is set to
            // 0, so a count of -1 stays -1, unlike in getJMSTopics and getJMSQueues.
            pageFilter.setNameIndex(null);
            pageFilter.setVpnIdIndex(-1);

            // only a positive count is reset to '0'
            if ( pageFilter.getCount() > 0 )
               pageFilter.setCount(0);
         }
      }

      // return list of connection factory ManagedObjectDetails objects to client (api)
      return cfs;
   }

   // /rpc[]/show[]/jndi[]/topic[@name="<name>"]
   /**
    * Retrieve JMS Topic objects from all or single Message VPN in this Router
    *
    * @param routerDn
    * @param params
    * @return list of ManagedObjectDetails objects representing JMS Topics
    * @throws IMException
    */
   protected List<ManagedObjectDetails> getJMSTopics(DistinguishedName routerDn, AttributeList params) throws IMException
   {
      // getJMSTopics follows getJMSConnectionFactories, using the topic element and adding each
      // topic's physical name.
      ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>();

      String jndiName = null;
      String vpnName = null;
      NameMsgVpnPagingFilter pageFilter = null;
      String nameIndex = null;
      long vpnIdIndex = -1;
      int count = -1;

      // retrieve list of parameters that were added by telling which attributes 
      // to apply to this command
      if ( params != null )
      {
         Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
         if ( filterAttr != null )
         {
            // As with connection factories, the filter's patterns and cursor replace the plain
            // parameters.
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
            if ( jndiNameAttr != null )
               jndiName = (String)jndiNameAttr.getAttrValue();

            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if ( vpnNameAttr != null )
               vpnName = (String)vpnNameAttr.getAttrValue();
         }
      }

      // return an empty list if the max list size for the list is '0'
      if (count == 0)
         return topics;

      // create our show rpc document 
      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument(); 

      // Null or empty names become "*", and an empty VPN name is left out.
      document.addNewRpc().addNewShow().addNewJndi().addNewTopic();

      // if jndiName == null, then just check for all JNDI names
      if ( jndiName == null || jndiName.length() == 0 )
         document.getRpc().getShow().getJndi().getTopic().setName("*");
      else
         document.getRpc().getShow().getJndi().getTopic().setName(jndiName);

      // if vpnName is specified, then parameter the vpn-name to our query
      if ( vpnName != null && vpnName.length() > 0 )
         document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);

      // add following params if this is a follow up getJMSTopics
      if ( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 )
      {
         // The cursor is added only when the name index is non-empty and the VPN id index is zero
         // or more.
         document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
         document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam(nameIndex);
         document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam(vpnIdIndex);
      }

      if ( count > 0 )
      {
         document.getRpc().getShow().getJndi().getTopic().addNewCount();
         document.getRpc().getShow().getJndi().getTopic().setNumElements(count);
      }

      // create jndi parser for our JMS topics
      JNDIObjectSAXParser parser = null;
      try
      {
         // Any exception from the parser's constructor becomes an IMException.
         parser = new JNDIObjectSAXParser();
      }
      catch (Exception e)
      {
         throw new IMException(e.getMessage(), e);
      }

      // send rpc to parse our JMS topics RPC call
      SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSTopics");

      // get list of topics to return to client using this method
      JNDIObjectList objectList = parser.getObjectList();

      if (objectList != null && objectList.getJNDIObjects().size() > 0)
      {
         Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
         while (it.hasNext())
         {
            JNDIObject obj = it.next();

            // build our map of attributes and attributeList
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.name, obj.getJNDIName());
            attrs.add(AttributeId.msgVpnName, obj.getVpnName());

            // A topic without a physical-name property gets NullAttributeValue rather than no
            // entry.
            String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
            if (physicalNameStr != null)
               attrs.add(AttributeId.physicalName, physicalNameStr);
            else
               attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);

            // build out our distinguished name for this topic
            AttributeList vpnDnAttr = new AttributeList();
            vpnDnAttr.add(AttributeId.name, obj.getVpnName());
            DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
            AttributeList jndiStoreDnAttr = new AttributeList();
            jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
            // The JNDI store DN is named only by the VPN DN, as for connection factories.
            DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
            DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSTopic.class, attrs);

            // add dn to our list of attributes
            attrs.add(dn.getRDN().getAVA(0));

            NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
            topics.add(new ManagedObjectDetails(nb, dn, attrs));
         }
      }

      // need to update the passed in pageFilter if one was provided
      if ( pageFilter != null )
      {
         // A response document supplies the next cursor from its topic element.
         if (response.getDocument() != null)
         {
            document = (RpcDocument)response.getDocument();
            nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
            vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();

            pageFilter.setNameIndex(nameIndex);
            pageFilter.setVpnIdIndex(vpnIdIndex);
         }
         else // no more results
         {
            // With no response document, the cursor is cleared and the count is set to 0 whatever
            // its previous value.
            pageFilter.setNameIndex(null);
            pageFilter.setVpnIdIndex(-1);
            pageFilter.setCount(0);
         }
      }

      // return list of topic ManagedObjectDetails objects to client (api)
      return topics;
   }

   // /rpc[]/show[]/jndi[]/queue[@name="<name>"]
   /**
    * Retrieve JMS Queue objects from all or single Message VPN in this Router
    *
    * @param routerDn
    * @param params
    * @return list of ManagedObjectDetails objects representing JMS Queues
    * @throws IMException
    */
   protected List<ManagedObjectDetails> getJMSQueues(DistinguishedName routerDn, AttributeList params) throws IMException
   {
      // getJMSQueues follows getJMSTopics, using the queue element, with the same physical-name
      // handling and the same cursor reset.
      ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>();

      String jndiName = null;
      String vpnName = null;
      NameMsgVpnPagingFilter pageFilter = null;
      String nameIndex = null;
      long vpnIdIndex = -1;
      int count = -1;

      // retrieve list of parameters that were added by telling which attributes 
      // to apply to this command
      if ( params != null )
      {
         Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
         if ( filterAttr != null )
         {
            // The paging filter, when present, overrides the plain parameters.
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
            if ( jndiNameAttr != null )
               jndiName = (String)jndiNameAttr.getAttrValue();

            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if ( vpnNameAttr != null )
               vpnName = (String)vpnNameAttr.getAttrValue();
         }
      }

      // return an empty list if the max list size for the list is '0'
      if (count == 0)
         return queues;

      // create our show rpc document 
      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument(); 

      // Null or empty names become "*"; an empty VPN name is left out.
      document.addNewRpc().addNewShow().addNewJndi().addNewQueue();

      // if jndiName == null, then just check for all JNDI names
      if ( jndiName == null || jndiName.length() == 0 )
         document.getRpc().getShow().getJndi().getQueue().setName("*");
      else
         document.getRpc().getShow().getJndi().getQueue().setName(jndiName);

      // if vpnName is specified, then parameter the vpn-name to our query
      if ( vpnName != null && vpnName.length() > 0 )
         document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);

      // add following params if this is a follow up getJMSQueues
      if ( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 )
      {
         // The cursor is added only when both parts are valid.
         document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
         document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam(nameIndex);
         document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam(vpnIdIndex);
      }

      if ( count > 0 )
      {
         document.getRpc().getShow().getJndi().getQueue().addNewCount();
         document.getRpc().getShow().getJndi().getQueue().setNumElements(count);
      }

      // create jndi parser for our JMS queues
      JNDIObjectSAXParser parser = null;
      try
      {
         // Any exception from the parser's constructor becomes an IMException.
         parser = new JNDIObjectSAXParser();
      }
      catch (Exception e)
      {
         throw new IMException(e.getMessage(), e);
      }

      // send rpc to parse our JMS queues RPC call
      SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSQueues");

      // get list of queues to return to client using this method
      JNDIObjectList objectList = parser.getObjectList();

      if (objectList != null && objectList.getJNDIObjects().size() > 0)
      {
         Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
         while (it.hasNext())
         {
            JNDIObject obj = it.next();

            // build our map of attributes and attributeList
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.name, obj.getJNDIName());
            attrs.add(AttributeId.msgVpnName, obj.getVpnName());

            // A queue without a physical-name property gets NullAttributeValue.
            String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
            if (physicalNameStr != null)
               attrs.add(AttributeId.physicalName, physicalNameStr);
            else
               attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);

            // build out our distinguished name for this queue
            AttributeList vpnDnAttr = new AttributeList();
            vpnDnAttr.add(AttributeId.name, obj.getVpnName());
            DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
            AttributeList jndiStoreDnAttr = new AttributeList();
            jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
            DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
            // The queue DN sits under the JNDI store of its VPN.
            DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSQueue.class, attrs);

            // add dn to our list of attributes
            attrs.add(dn.getRDN().getAVA(0));

            NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
            queues.add(new ManagedObjectDetails(nb, dn, attrs));
         }
      }

      // need to update the passed in pageFilter if one was provided
      if ( pageFilter != null )
      {
         // A response document supplies the next cursor from its queue element.
         if (response.getDocument() != null)
         {
            document = (RpcDocument)response.getDocument();
            nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
            vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();

            pageFilter.setNameIndex(nameIndex);
            pageFilter.setVpnIdIndex(vpnIdIndex);
         }
         else // no more results
         {
            // With no response document, the cursor is cleared and the count is set to 0
            // unconditionally.
            pageFilter.setNameIndex(null);
            pageFilter.setVpnIdIndex(-1);
            pageFilter.setCount(0);
         }
      }

      // return list of queue ManagedObjectDetails objects to client (api)
      return queues;
   }
	
	/**
	 * getRadiusServers asks for one profile or, with no profileName, every profile, then filters
	 * servers by index on the returned list. Each matching server becomes a ManagedObjectDetails
	 * under its profile's DN.
	 */
	protected List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();
		int index = -1;
		String profileName = null;
		
		if(params != null) {
			Attribute indexAttr = params.get(AttributeId.index);
			if(indexAttr != null) {
				// index must be an Integer; -1 means no index filter.
				index = ((Integer) indexAttr.getAttrValue()).intValue();
			}
			
			Attribute profileNameAttr = params.get(AttributeId.profileName);
			if(profileNameAttr != null) {
				profileName = (String) profileNameAttr.getAttrValue();
			}
		}

   		// Set up show radius-profile command
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		// generate the top level starting tag corresponding to the command name
		document.addNewRpc().addNewShow().addNewRadiusProfile();
		// The profile name is the only filter sent to the router; the index is applied after the
		// reply arrives.
		if(profileName != null)  {
			document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
		} else {
			document.getRpc().getShow().getRadiusProfile().setProfileName("*");
		}
			
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveRadiusServers");

		// get reply document
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
	    
		//get the number of profiles
		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
		// Profiles with no servers add nothing.
		if(numProfiles > 0) 
		{
			//iterate through the profiles
			for(int c = 0; c < numProfiles; c++)
			{
				//get detail of profile
				RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(c);
				
				//get the number of servers
				int numServers = profileType.sizeOfRadiusServerArray();
				if(numServers > 0) {
					//iterate through the servers
					for(int i = 0; i < numServers; i++) {
						// filter by index, if one was given
						if(index < 0 || index == profileType.getRadiusServerArray(i).getIndex()) {
							// put name into list
							AttributeList attrList = new AttributeList();

							// Each server entry records its IP and port, its index as an Integer
							// and the owning profile's name.
							attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());
							attrList.add(AttributeId.index, new Integer(profileType.getRadiusServerArray(i).getIndex()));
							attrList.add(AttributeId.profileName, profileType.getProfileName());
							
							// The profile DN is built from the profile name, and the server DN
							// under it from the server's attribute list.
							DistinguishedName profileDn = createDN(routerDn, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileType.getProfileName());
							DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.RadiusServer.class, attrList);
							// add the naming attribute of the DN to the attribute list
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
	 * getLdapServers mirrors getRadiusServers for LDAP profiles, with more per-server values.
	 * Optional counts and error times that the reply leaves out become NullAttributeValue.
	 */
	protected List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> ldapServers = new ArrayList<ManagedObjectDetails>();
		int index = -1;
		String profileName = null;
		
		if(params != null) {
			Attribute indexAttr = params.get(AttributeId.index);
			if(indexAttr != null) {
				// index must be an Integer; -1 keeps every server.
				index = ((Integer) indexAttr.getAttrValue()).intValue();
			}
			
			Attribute profileNameAttr = params.get(AttributeId.profileName);
			if(profileNameAttr != null) {
				profileName = (String) profileNameAttr.getAttrValue();
			}
		}

   		// Set up show LdapProfile command
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		// generate the top level starting tag corresponding to the command name
		document.addNewRpc().addNewShow().addNewLdapProfile();
		// A null profile name is sent as "*".
		if(profileName != null)  {
			document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
		} else {
			document.getRpc().getShow().getLdapProfile().setProfileName("*");
		}
			
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveLdapServers");

		// get reply document
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
	    
		//get the number of profiles
		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
		// Profiles without an ldap-servers element are skipped.
		if(numProfiles > 0) 
		{
			//iterate through the profiles
			for(int c = 0; c < numProfiles; c++)
			{
				//get detail of profile
				LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
				
				// get the servers
				if(profileType.isSetLdapServers())
				{
					//get the number of servers
					int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
					if(numServers > 0) {
						//iterate through the servers
						for(int i = 0; i < numServers; i++) {
							// filter by index, if one was given
							if(index < 0 || index == profileType.getLdapServers().getLdapServerArray(i).getIndex()) {
								// put name into list
								AttributeList attrList = new AttributeList();

								// The URI, the index and the two last-error texts are read without
								// checks. The connection counts and error times depend on their
								// own isSet tests.
								attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
								attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
								// The admin connection count is boxed as an Integer when present.
								if(profileType.getLdapServers().getLdapServerArray(i).isSetNumAdminConnections())
									attrList.add(AttributeId.adminNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumAdminConnections()));
								else
									attrList.add(AttributeId.adminNumConnections, NullAttributeValue.onlyInstance);
								attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());
								if(profileType.getLdapServers().getLdapServerArray(i).isSetAdminLastErrorTime())
									attrList.add(AttributeId.adminLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getAdminLastErrorTime());
								else
									attrList.add(AttributeId.adminLastErrTime, NullAttributeValue.onlyInstance);
								// The bind connection count is handled the same way as the admin
								// count.
								if(profileType.getLdapServers().getLdapServerArray(i).isSetNumBindConnections())
									attrList.add(AttributeId.bindNumConnections, Integer.valueOf(profileType.getLdapServers().getLdapServerArray(i).getNumBindConnections()));
								else
									attrList.add(AttributeId.bindNumConnections, NullAttributeValue.onlyInstance);
								attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());
								if(profileType.getLdapServers().getLdapServerArray(i).isSetBindLastErrorTime())
									attrList.add(AttributeId.bindLastErrTime, profileType.getLdapServers().getLdapServerArray(i).getBindLastErrorTime());
								else
									attrList.add(AttributeId.bindLastErrTime, NullAttributeValue.onlyInstance);
								attrList.add(AttributeId.profileName, profileType.getProfileName());
								// The profile DN is built from the profile name, and the server DN
								// under it from the server's attributes.
								DistinguishedName profileDn = createDN(routerDn, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileType.getProfileName());
								DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.LdapServer.class, attrList);
								// add the naming attribute of the DN to the attribute list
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
	 * getMemorySlotInfos sends an unfiltered show memory request and keeps the slots whose name
	 * equals the name parameter, or all of them when no name is given. Each slot is placed under
	 * the router's MemoryConfig DN.
	 */
	protected List<ManagedObjectDetails> getMemorySlotInfos(DistinguishedName routerDn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
		// The MemoryConfig DN is built from an empty attribute list, since its binding uses no
		// naming attribute.
		DistinguishedName parentDn = createDN(routerDn, com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());
		String name = null;

		if(params != null) {
			Attribute profileNameAttr = params.get(AttributeId.name);
			if(profileNameAttr != null) {
				name = (String) profileNameAttr.getAttrValue();
			}
		}

		// Set up show memory command
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewMemory();

		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveMemorySlotInfos");

		// get reply document
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// slot infos
		if(replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos()) {
			// The slot count is read only when the reply sets the slot-infos element; otherwise
			// the result is empty.
			int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
			for(int i=0; i<num; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
				// The match is exact and case-sensitive against the reply's slot value.
				if ((name == null) || (name.equals(info.getSlot()) == true)) {
					AttributeList attrList = new AttributeList();
					attrList.add(AttributeId.name, info.getSlot());
					// The buffer load factor is boxed as a Long.
					attrList.add(AttributeId.nabBufferLoadFactor, Long.valueOf(info.getNabBufferLoadFactor()));
                                                                      
					DistinguishedName dn = createDN(parentDn, com.dorlavan.im.objects.router.MemorySlotInfo.class, attrList);
					// add the naming attribute of the DN to the attribute list
					attrList.add(dn.getRDN().getAVA(0));
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					slotInfos.add(new ManagedObjectDetails(nb, dn, attrList));
				}
			}
		}

		return slotInfos;
	}

	/**
	 * getCircuitPackSummaryInfos walks every fabric and slot of the hardware reply and builds a DN
	 * chain from chassis to fabric to slot to circuit pack. It returns one entry per slot.
	 */
	protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
		// The chassis DN uses an empty attribute list, like the MemoryConfig DN above.
		DistinguishedName chassisDn = createDN(routerDn, com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());
		DistinguishedName fabricDn;
		DistinguishedName slotDn;
		DistinguishedName circuitPackDn;
		
		// Set up show command
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewHardware();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCircuitPackSummaryInfos");

		// get reply document
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
	    
		// get the number of fabrics
		int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
		
		// iterate through the fabrics
		for(int fabricIndex=0; fabricIndex<numOfFabric; fabricIndex++) {
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo;
			AttributeList attrList;
			
			// get current fabric
			fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
			
			// fabric 
			attrList = new AttributeList();
			// The fabric is an EquipmentHolder under the chassis, identified by the reply's fabric
			// number.
			attrList.add(AttributeId.equipmentHolderId, new Integer(fabricInfo.getFabricNumber()));                                                                      
			fabricDn = createDN(chassisDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

			int numOfSlot = fabricInfo.sizeOfSlotArray();
			// iterate through the slots
			for(int slotIndex=0; slotIndex<numOfSlot; slotIndex++) {
				// slot
				attrList = new AttributeList();
				// The slot holder is numbered by its position in the reply, starting at 1, not by
				// the reply's slot number. The third slot in a fabric gets id 3 even if its slot
				// number differs.
				attrList.add(AttributeId.equipmentHolderId, new Integer(slotIndex + 1));
				slotDn = createDN(fabricDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

				// get slot info
				RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo;
				slotInfo = fabricInfo.getSlotArray(slotIndex);
			
				// circuit pack
				attrList = new AttributeList();
				// The reply's own slot number is kept as the slotNum attribute of the circuit
				// pack.
				attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
				// The card type is used when present; otherwise the NIC info fills the
				// circuitPackType attribute.
				if (slotInfo.isSetCardType()) {
					attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
				} else {
					attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
				}
				// A slot without a product element gets NullAttributeValue for productNumber.
				if (slotInfo.isSetProduct())
					attrList.add(AttributeId.productNumber, slotInfo.getProduct());
				else
					attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
				circuitPackDn = createDN(slotDn, com.dorlavan.im.objects.router.CircuitPack.class, attrList);
				// add the naming attribute of the DN to the attribute list
				attrList.add(circuitPackDn.getRDN().getAVA(0));
				// The name binding is looked up from the IMManager singleton by the circuit pack
				// DN.
				NameBinding cp = IMManager.onlyInstance.getNameBinding(circuitPackDn);
				slotInfos.add(new ManagedObjectDetails(cp, circuitPackDn, attrList));
			}
		}

		return slotInfos;
	}

	/**
	 * getRemoteMessageVpns sends one show bridge request with detail, parsed by
	 * RemoteMessageVPNSEMPParser. A paging filter, when given, supplies the patterns and a
	 * three-part cursor of bridge name, local service id and type, and is handed to the parser.
	 */
	protected List<ManagedObjectDetails> getRemoteMessageVpns(DistinguishedName routerDn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();
		String bridgeName = null;
		String type = null;
		String vpnName = null;
		VpnBridgePagingFilter pageFilter = null;
		String nameIndex = null;
		long localServiceId = -1;
		String typeIndex = null;
		int count = -1;

		if(params != null) {
			Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
			// With a filter present, the bridgeName, redundancyType and localMsgVpnName parameters
			// are ignored.
			if (filterAttr != null){
				pageFilter = (VpnBridgePagingFilter)filterAttr.getAttrValue();
				nameIndex = pageFilter.getNameIndex();
				localServiceId = pageFilter.getLocalServiceId();
				typeIndex = pageFilter.getTypeIndex();
				count = pageFilter.getCount();
				bridgeName = pageFilter.getNamePattern();
				type = pageFilter.getType();
				vpnName = pageFilter.getVpnPattern();
			} else {
				Attribute bridgeNameAttr = params.get(AttributeId.bridgeName);
				if(bridgeNameAttr != null) {
					bridgeName = (String) bridgeNameAttr.getAttrValue();
				}
				
				Attribute typeAttr = params.get(AttributeId.redundancyType);
				if(typeAttr != null) {
					type = (String) typeAttr.getAttrValue();
				}
				
				Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
				if(localVpnNameAttr != null) {
					vpnName = (String) localVpnNameAttr.getAttrValue();
				}
			}
		}

		// A count of 0 returns an empty list without a request; -1 sends no count element.
		if (count == 0) {
			return remoteVpns;
		}

   		// Set up show bridge command
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		// generate the top level starting tag corresponding to the command name
		document.addNewRpc().addNewShow().addNewBridge();
		// A null or empty bridge name becomes "*".
		if(bridgeName != null && bridgeName.length() != 0)  {
			document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
		} else {
			document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
		}
		if(type != null) {
			// Only Backup, in any case, selects backup. Any other non-null type selects primary,
			// and a null type adds neither.
			if (type.equalsIgnoreCase("Backup")) {
				document.getRpc().getShow().getBridge().addNewBackup();
			} else {
				document.getRpc().getShow().getBridge().addNewPrimary();
			}
		}
		if (vpnName != null && vpnName.length() > 0) {
			document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
		}
		// The following-bridge cursor needs a non-empty name, a local service id of zero or more
		// and a non-empty type index. The type index picks the backup or primary following element
		// by the same Backup rule.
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
		// The detail element is always added, so every remote VPN is returned in its detailed
		// form.
		document.getRpc().getShow().getBridge().addNewDetail();	

		// parse bridge result
		RemoteMessageVPNSEMPParser parser = null;

		try {
			// The parser gets the router DN, this object and the page filter, which may be null;
			// constructor exceptions become IMException.
			parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
		} catch(Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRemoteVPNs");
		// Results are read from the parser after sendAction returns.
		return parser.getRemoteVpns();
	}

	/**
	 * getRestConsumer sends one show message-vpn rest consumer request with detail, parsed by
	 * RestConsumerSEMPParser. Any missing or empty name becomes "*". A paging filter supplies the
	 * patterns and a cursor of VPN, delivery point and consumer name.
	 */
	protected List<ManagedObjectDetails> getRestConsumer(DistinguishedName routerDn, AttributeList params) throws IMException {
		ArrayList<ManagedObjectDetails> restConsumers = new ArrayList<ManagedObjectDetails>();
		String vpnName = null;
		String restDeliveryPointName = null;
		String restConsumerName = null;
		RestConsumerPagingFilter pageFilter = null;
		String vpnNameIndex = null;
		String rdpNameIndex = null;
		String consumerNameIndex = null;
		int count = -1;

		if(params != null) {
			Attribute filterAttr = params.get(AttributeId.restConsumerPagingFilter);
			// The paging filter overrides the three plain name parameters.
			if (filterAttr != null){
				pageFilter = (RestConsumerPagingFilter)filterAttr.getAttrValue();
				vpnNameIndex = pageFilter.getVpnIndex();
				rdpNameIndex = pageFilter.getRdpNameIndex();
				consumerNameIndex = pageFilter.getConsumerNameIndex();
				count = pageFilter.getCount();
				vpnName = pageFilter.getVpnPattern();
				restDeliveryPointName = pageFilter.getRdpNamePattern();
				restConsumerName = pageFilter.getNamePattern();
			} else {
				Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
				if(vpnNameAttr != null) {
					vpnName = (String) vpnNameAttr.getAttrValue();
				}
				
				Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);
				if(rdpNameAttr != null) {
					restDeliveryPointName = (String) rdpNameAttr.getAttrValue();
				}
				
				Attribute nameAttr = params.get(AttributeId.name);
				if(nameAttr != null) {
					restConsumerName = (String) nameAttr.getAttrValue();
				}
			}
		}

		// A count of 0 returns an empty list without a request.
		if (count == 0) {
			return restConsumers;
		}

		// Each of the three names falls back to "*" when it is null or empty, so a request with no
		// parameters lists every consumer.
		if (vpnName == null || vpnName.length() == 0){
			vpnName = "*";
		}
		if (restDeliveryPointName == null || restDeliveryPointName.length() == 0){
			restDeliveryPointName = "*";
		}
		if (restConsumerName == null || restConsumerName.length() == 0){
			restConsumerName = "*";
		}

   		// Set up show message-vpn command
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

		// generate the top level starting tag corresponding to the command name
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		// The rest, rest-consumer and rest-delivery-point elements are added along with their
		// names, so a single request filters by all three.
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

		// The following cursor is added only when all three index parts are non-empty.
		if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0 && consumerNameIndex != null && consumerNameIndex.length() > 0) {
			document.getRpc().getShow().getMessageVpn().addNewFollowing();
			document.getRpc().getShow().getMessageVpn().setFollowingConsumer(consumerNameIndex);
			document.getRpc().getShow().getMessageVpn().setFollowingRdp(rdpNameIndex);
			document.getRpc().getShow().getMessageVpn().setFollowingVpn(vpnNameIndex);
		}

		// parse rest-consumer result
		RestConsumerSEMPParser parser = null;

		try {
			// The page filter, possibly null, is handed to the parser; constructor exceptions
			// become IMException.
			parser = new RestConsumerSEMPParser(routerDn, this, pageFilter);
		} catch(Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRestConsumer");
		return parser.getRestConsumer();
	}

    /**
     * getRestQueueBinding follows getRestConsumer, using the queue-binding element and a cursor of
     * VPN, delivery point and queue binding name.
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
                // The paging filter overrides the three plain name parameters.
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
                    vpnName = (String)  vpnNameAttr.getAttrValue();
                }
                Attribute rdpNameAttr = params.get(AttributeId.restDeliveryPointName);
                if (rdpNameAttr != null) {
                    restDeliveryPointName = (String)  rdpNameAttr.getAttrValue();
                }
                Attribute nameAttr = params.get(AttributeId.name);
                if (nameAttr != null) {
                    restQueueBindingName = (String)  nameAttr.getAttrValue();
                }
            }
        }

        if (count == 0)
            return queueBindings;

        // Missing or empty names fall back to "*" for the VPN, the delivery point and the queue
        // binding.
        if (vpnName == null || vpnName.length() == 0) vpnName = "*";
        if (restDeliveryPointName == null || restDeliveryPointName.length() == 0) restDeliveryPointName = "*";
        if (restQueueBindingName == null || restQueueBindingName.length() == 0) restQueueBindingName = "*";

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(restDeliveryPointName);
        document.getRpc().getShow().getMessageVpn().addNewQueueBinding();
        document.getRpc().getShow().getMessageVpn().setQueueBindingName(restQueueBindingName);
        // The count element is added only for a positive count; 0 already returned and -1 sends
        // none.
        if (count > 0) {
        	document.getRpc().getShow().getMessageVpn().addNewCount();
        	document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        // The following cursor needs all three index parts to be non-empty.
        if (vpnNameIndex != null && vpnNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0
                && queueBindingIndex != null && queueBindingIndex.length() > 0) {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingQName(queueBindingIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnNameIndex);
        }

        RestQueueBindingSEMPParser parser = null;
        try {
            // The page filter, possibly null, is handed to the parser; constructor exceptions
            // become IMException.
            parser = new RestQueueBindingSEMPParser(routerDn, this, pageFilter);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRestQueueBinding");

        return parser.getRestQueueBinding();
    }

    /**
     * getLogRestErrorResponse asks for the wide REST delivery point error log and turns each entry
     * into a RestErrorResponseLogData numbered by its position in the reply. It returns an empty
     * list when the reply has no rest element.
     */
    protected LinkedList<RestErrorResponseLogData> getLogRestErrorResponse(DistinguishedName routerDn, AttributeList params) throws IMException {
    	LinkedList<RestErrorResponseLogData> retList = new LinkedList<RestErrorResponseLogData>();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The errors and wide elements are added under the same rest element as the delivery
        // point.
        document.addNewRpc().addNewShow().addNewLog().addNewRest().addNewRestDeliveryPoint();
        document.getRpc().getShow().getLog().getRest().addNewErrors();
        document.getRpc().getShow().getLog().getRest().addNewWide();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Without a rest element in the reply, the empty list is returned.
        if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetRest()) {
            int num = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().sizeOfEntryArray();
        	for (int i=0; i<num; i++) {
        		RpcReplyDocument.RpcReply.Rpc.Show.Log.Rest.Entry entry = replyDocument.getRpcReply().getRpc().getShow().getLog().getRest().getEntryArray(i);

        		// Each entry is numbered by its 0-based position in the reply, so numbering
        		// restarts from 0 on every call.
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
     * getRestDeliveryPointSummaryStats asks for one delivery point across the chosen VPNs only to
     * obtain the totals block, and copies its eight counts into a RestDeliveryPointSummaryStats.
     * It returns null when the reply has no rest element or no totals.
     */
    protected RestDeliveryPointSummaryStats getRestDeliveryPointSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        String vpnName = null;
        if (params != null) {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String)  vpnNameAttr.getAttrValue();
            }
        }
        // A missing or empty VPN name is replaced by "*".
        if (vpnName == null || vpnName.length() < 1) {
            vpnName = "*";
        }

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName("*");
        // The count of 1 keeps the per-delivery-point list short; only the totals block of the
        // reply is read.
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // A reply without a rest element yields null rather than zero counts.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null) {
            return null;
        }
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints rdps = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints();
        // Totals are optional in the reply; without them the method returns null.
        if (rdps.isSetTotals()) {
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.Totals totals = rdps.getTotals();
            RestDeliveryPointSummaryStats stats = new RestDeliveryPointSummaryStats();

            // Each total is converted through longValue before being stored.
            stats.setTotalRdpsUp(totals.getTotalRestDeliveryPointsUp().longValue());
            stats.setTotalRdpConfigured(totals.getTotalRestDeliveryPointsConfigured().longValue());
            stats.setTotalRestConsumerUp(totals.getTotalRestConsumersUp().longValue());
            stats.setTotalRestConsumerConfigured(totals.getTotalRestConsumersConfigured().longValue());
            stats.setTotalRestConsumerOutgoingConnsUp(totals.getTotalRestConsumerOutgoingConnectionsUp().longValue());
            stats.setTotalRestConsumerOutgoingConnsConfigured(totals.getTotalRestConsumerOutgoingConnectionsConfigured().longValue());
            stats.setTotalQueueBindingsUp(totals.getTotalQueueBindingsUp().longValue());
            stats.setTotalQueueBindingsConfigured(totals.getTotalQueueBindingsConfigured().longValue());

            return stats;
        } else {
        	return null;
        }
    }

    /**
     * getRestConsumerSummaryStats asks for one consumer across the chosen VPNs and copies the two
     * outgoing connection totals. It returns null when the reply lacks the consumer info.
     */
    protected RestConsumerSummaryStats getRestConsumerSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        String vpnName = null;
        if (params != null) {
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if (vpnNameAttr != null) {
                vpnName = (String)  vpnNameAttr.getAttrValue();
            }
        }
        // A missing or empty VPN name is replaced by "*".
        if (vpnName == null || vpnName.length() < 1) {
            vpnName = "*";
        }

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName("*");
        document.getRpc().getShow().getMessageVpn().addNewCount();
        document.getRpc().getShow().getMessageVpn().setNumElements(1);

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // A null rest-consumer-info element returns null; a null consumer-info element inside it
        // also returns null.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo() == null) {
        	return null;
        }
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo consumerInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo();
        if (consumerInfo != null) {
            RestConsumerSummaryStats stats = new RestConsumerSummaryStats();

            stats.setTotalRestConsumerOutgoingConnsUp(consumerInfo.getTotalRestConsumerOutgoingConnectionsUp());
            stats.setTotalRestConsumerOutgoingConnsConfigured(consumerInfo.getTotalRestConsumerOutgoingConnectionsConfigured());

            return stats;
        } else {
        	return null;
        }
    }

    /**
     * getRestQueueBindingSummaryStats sends no request of its own. It reuses
     * getRestDeliveryPointSummaryStats with the same parameters and copies the two queue binding
     * totals.
     */
    private RestQueueBindingSummaryStats getRestQueueBindingSummaryStats(DistinguishedName routerDn, AttributeList params) throws IMException {
    	RestDeliveryPointSummaryStats restDeliveryPointSummaryStats = getRestDeliveryPointSummaryStats(routerDn,params);
    	// A null delivery point result passes through as null.
    	if (restDeliveryPointSummaryStats != null) {
    		RestQueueBindingSummaryStats stats = new RestQueueBindingSummaryStats();
    		stats.setTotalQueueBindingsUp(restDeliveryPointSummaryStats.getTotalQueueBindingsUp());
    		stats.setTotalQueueBindingsConfigured(restDeliveryPointSummaryStats.getTotalQueueBindingsConfigured());
    		return stats;
    	} else
    		return null;
    }

    /**
     * getMessageVpnBridgeStats builds the same show bridge request as getRemoteMessageVpns, with
     * stats instead of detail, and parses it with MessageVPNBridgeStatsSEMPParser. Filter
     * precedence, the "*" default, the Backup rule and the cursor conditions are the same.
     */
    protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn, AttributeList params) throws IMException {

        ArrayList<ManagedObjectDetails> remoteVpns = new ArrayList<ManagedObjectDetails>();
        String bridgeName = null;
        String type=null;
        String vpnName = null;
        VpnBridgePagingFilter pageFilter = null;
        String nameIndex = null;
        long localServiceId=-1;
        String typeIndex=null;
        int count = -1;

        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
            if (filterAttr != null) {
                // The paging filter, when present, supplies the patterns and the cursor in place
                // of the plain parameters.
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
                if (bridgeNameAttr != null) {
                    bridgeName = (String)  bridgeNameAttr.getAttrValue();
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

        // A count of 0 returns an empty list without a request.
        if (count == 0)
            return remoteVpns;

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewBridge();
        if (bridgeName != null && bridgeName.length() != 0)
            document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
        else
            document.getRpc().getShow().getBridge().setBridgeNamePattern("*");

        // Only Backup, in any case, selects backup. Any other non-null type selects primary.
        if (type !=null){
            if (type.equalsIgnoreCase("Backup"))
                document.getRpc().getShow().getBridge().addNewBackup();
            else
                document.getRpc().getShow().getBridge().addNewPrimary();
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
        }
        // The following-bridge cursor needs a name index, a local service id of zero or more and a
        // type index.
        if (nameIndex != null && nameIndex.length() > 0 && localServiceId >=0 &&
                typeIndex != null && typeIndex.length() > 0) {
            document.getRpc().getShow().getBridge().addNewFollowingBridge();
            document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
            document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
            if (typeIndex.equalsIgnoreCase("Backup"))
                document.getRpc().getShow().getBridge().addNewFollowingBackup();
            else
                document.getRpc().getShow().getBridge().addNewFollowingPrimary();
        }

        if (count > 0) {
            document.getRpc().getShow().getBridge().addNewCount();
            document.getRpc().getShow().getBridge().setNumElements(count);
        }

        // The stats element replaces the detail element used by getRemoteMessageVpns.
        document.getRpc().getShow().getBridge().addNewStats();

        MessageVPNBridgeStatsSEMPParser parser = null;
        try {
            // The page filter, possibly null, is handed to the parser; constructor exceptions
            // become IMException.
            parser = new MessageVPNBridgeStatsSEMPParser(routerDn, this, pageFilter);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNBridgeSummaryStats");

        return parser.getVpnBridgeStats();
    }

    /**
     * getMessageVpnStats reads the name parameter as a VPN name or uses "*", asks for stats, and
     * returns what MessageVPNStatsSEMPParser collected.
     */
    protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params) throws IMException {

        String vpnName = null;

        if (params!=null){
            Attribute nameAttr = params.get(AttributeId.name);
            if (nameAttr != null) {
                vpnName = (String)  nameAttr.getAttrValue();
            }
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn();
        // An empty name is treated like a missing one and becomes "*".
        if (vpnName != null && vpnName.length() != 0)
            document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
        else
            document.getRpc().getShow().getMessageVpn().setVpnName("*");
        document.getRpc().getShow().getMessageVpn().addNewStats();

        MessageVPNStatsSEMPParser parser = null;
        try {
            // The parser gets the router DN and this object; constructor exceptions become
            // IMException.
            parser = new MessageVPNStatsSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNSummaryStats");

        return parser.getVpnStats();
    }


    /**
     * generateDN is a public entry point that passes its arguments unchanged to createDN, for
     * callers that hold a Router and need child DNs.
     */
    public DistinguishedName generateDN(DistinguishedName parent,
                                        Class<?> subordinateObjClass,
                                        AttributeList attrList) throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrList);
    }

    /**
     * This overload names the child by a single attribute id and value and also delegates directly
     * to createDN.
     */
    public DistinguishedName generateDN(DistinguishedName parent,
                                        Class<?> subordinateObjClass,
                                        AttributeId attrId,
                                        Object attrValue) throws MissingAttributeValueException {
        return createDN(parent, subordinateObjClass, attrId, attrValue);
    }

    /**
     * populateRedundancyGroups sends one show redundancy group node request for every group name
     * with detail. It stores each node's router name, node type, IP address and status as a
     * RedundancyGroup, or NullAttributeValue when the reply lists no nodes.
     */
    private void populateRedundancyGroups(AttributeList attrList) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewRedundancy().addNewGroup();
        document.getRpc().getShow().getRedundancy().addNewNode();
        // The "*" pattern returns nodes of every redundancy group.
        document.getRpc().getShow().getRedundancy().setNamePattern("*");
        document.getRpc().getShow().getRedundancy().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        RpcReplyDocument.RpcReply.Rpc.Show.Redundancy info = replyDocument.getRpcReply().getRpc().getShow().getRedundancy();
        // A null or empty node array yields NullAttributeValue instead of an empty set.
        if (info.getGroupNodeArray() != null && info.getGroupNodeArray().length > 0) {
            GroupNodeType[] groupNodeArray = info.getGroupNodeArray();
            // LinkedHashSet keeps the reply's node order and drops nodes that RedundancyGroup
            // treats as equal.
            Set<RedundancyGroup> groupInfos = new LinkedHashSet<RedundancyGroup>(); // preserve ordering
            for (GroupNodeType group : groupNodeArray) {
                RedundancyGroup groupInfo = new RedundancyGroup();
                groupInfo.setRouterName(group.getRouterName());
                groupInfo.setNodeType(group.getNodeType());
                groupInfo.setIpAddress(group.getIpAddress());
                groupInfo.setStatus(group.getStatus());
                groupInfos.add(groupInfo);
            }
            // The set is added under redundancyGroups in the caller's list, which getObject
            // returns.
            attrList.add(AttributeId.redundancyGroups, groupInfos);
        } else {
            attrList.add(AttributeId.redundancyGroups, NullAttributeValue.onlyInstance);
        }

    }
}
