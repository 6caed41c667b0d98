/*
 * Adapts the router managed object to SEMP for one schema level. Every read, set and action builds
 * an RpcDocument through IM_SEMPProtocolTRAdapterv5_4.newDocument, sends it through the inherited
 * m_protocolAdapter, and turns the reply into attribute lists or ManagedObjectDetails. A static
 * Meta, built once when the class loads, declares the child name bindings, the attribute metadata
 * and the action signatures; getMetadata and setToDefaultRouterAttrs both read it. getObject
 * collects router state with a series of show requests and skips any group the request filter
 * excludes. performRequest applies replacements and then resets, and performAction dispatches by
 * name. The Retrieve methods read optional filters from the parameter list, several keep a paging
 * cursor in a filter object between calls, and several hand the response to a parser passed with
 * the request and return what that parser collected.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.ClientPagingFilter;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.VpnBridgePagingFilter;
import com.dorlavan.im.attribute.impl.AlarmR1;
import com.dorlavan.im.attribute.impl.ClientMsgDiscardsSummary;
import com.dorlavan.im.channel.TransportChannelException;
import com.dorlavan.im.channel.http.HTTPChannelProperties;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.AttributeMessageVPNDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.ListDNGenerator;
import com.dorlavan.im.dn.MessageVPNDNGenerator;
import com.dorlavan.im.dn.MsgVpnBridgeDNGenerator;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrV5_4.LdapProfileType;
import sempSchemaTrV5_4.MONTHNAMEPARAM;
import sempSchemaTrV5_4.RadiusProfileType;
import sempSchemaTrV5_4.RedundancyInfoType;
import sempSchemaTrV5_4.RedundancyMismatchInfoType;
import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;
import sempSchemaTrV5_4.VIRTUALROUTERINDEXPARAM;

/**
 * Extends JSEMPObject, which supplies m_protocolAdapter, createDN, validateDN and isExcluded;
 * every method here uses some of them. The class declares no instance fields, so all per-object
 * state sits in the superclass and the adapter it holds.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{
	/**
	 * The one metadata object shared by every Router instance. getMetadata returns this reference
	 * directly, and setToDefaultRouterAttrs reads the stored connection defaults from it, so both
	 * see whatever InitializeMeta registered.
	 */
	public static ManagedObjectMetadata Meta;
	/**
	 * Builds the metadata in four steps: the name-binding rows, the attribute metadata, small
	 * scratch XMLBeans documents that exist only so schema types can be read from their elements,
	 * and the actions with their parameters. Its only caller is the static initializer below, so
	 * it runs once per class load.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		// Each row gives a binding name, a subordinate managed-object class, its id attribute, an
		// optional Integer and an optional DN generator. The rows are registered together under
		// the Router class.
		Object [][] nbMappings = 
		{
			{"CurrentData-Router", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
			{"User-Router", com.dorlavan.im.objects.router.User.class, AttributeId.userId, new Integer(5), new ListDNGenerator(new AttributeId[] {AttributeId.user, AttributeId.userType})},
			{"MateRouter-Router", com.dorlavan.im.objects.router.MateRouter.class, AttributeId.mateRouterId, new Integer(1), null},
			{"Chassis-Router", com.dorlavan.im.objects.router.EquipmentHolder.class, AttributeId.equipmentHolderId, null, null},
			{"GlobalRoutingModuleConfig-Router", com.dorlavan.im.objects.router.GlobalRoutingModuleConfig.class, AttributeId.globalRoutingModuleCfgId, null, null},
			{"CompressionConfig-Router", com.dorlavan.im.objects.router.CompressionConfig.class, AttributeId.compressConfigId, null, null},
			{"UserClass-Router", com.dorlavan.im.objects.router.UserClass.class, AttributeId.userClassId, null, new AttributeDNGenerator(AttributeId.name)},
			{"File-Router", com.dorlavan.im.objects.router.File.class, AttributeId.fileId, null, null},
			{"NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class, AttributeId.ntpServerId, new Integer(5), new AttributeDNGenerator(AttributeId.ipAddress)},
			{"RadiusProfile-Router", com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.radiusProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name)},
			{"LdapProfile-Router", com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.ldapProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name)},
			{"NameServer-Router", com.dorlavan.im.objects.router.NameServer.class, AttributeId.nameServerId, new Integer(5), new AttributeDNGenerator(AttributeId.ipAddress)},
			{"Disk-Router", com.dorlavan.im.objects.router.Disk.class, AttributeId.diskId, null, new AttributeDNGenerator(AttributeId.diskNumber)},
			{"EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.ethTerminationPointId, null, new AttributeDNGenerator(AttributeId.interfaceId)},
			{"LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.lagTerminationPointId, new Integer(5), new AttributeDNGenerator(AttributeId.interfaceId)},
			{"ServiceConfig-Router", com.dorlavan.im.objects.router.ServiceConfig.class, AttributeId.serviceConfigId, null, new AttributeDNGenerator(AttributeId.serviceName)},
			{"ClientUsername-Router", com.dorlavan.im.objects.router.ClientUsername.class, AttributeId.clientUsernameId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.name})},
			{"Client-Router", com.dorlavan.im.objects.router.Client.class, AttributeId.trClientId, null, new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.name})},
			{"ClientProfile-Router", com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.clientProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name)},
			{"MessageVPN-Router", com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpnId, new Integer(5), new AttributeDNGenerator(AttributeId.name)},
			{"VRF-Router", com.dorlavan.im.objects.router.VRF.class, AttributeId.vrfId, null, new AttributeDNGenerator(AttributeId.name)},
			{"DistributedCache-Router", com.dorlavan.im.objects.router.DistributedCache.class, AttributeId.distributedCacheId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.name})},
			{"ACLProfile-Router", com.dorlavan.im.objects.router.ACLProfile.class, AttributeId.aclProfileId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.name})},
			{"JNDIObjectSchema-Router", com.dorlavan.im.objects.router.JNDIObjectSchema.class, AttributeId.jndiObjectSchemaId, null, new AttributeDNGenerator(AttributeId.name)},
			{"JNDIStore-Router", com.dorlavan.im.objects.router.JNDIStore.class, AttributeId.jndiStoreId, null, new MessageVPNDNGenerator()},
			{"MessageSpool-Router", com.dorlavan.im.objects.router.MessageSpool.class, AttributeId.messageSpoolId, null, null},
			{"Queue-Router", com.dorlavan.im.objects.router.Queue.class, AttributeId.queueId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.name})},
			{"TopicEndpoint-Router", com.dorlavan.im.objects.router.TopicEndpoint.class, AttributeId.topicEndpointId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.name})},
			{"CSPFConfig-Router", com.dorlavan.im.objects.router.CSPFConfig.class, AttributeId.cspfConfigId, null, null},
			{"MemoryConfig-Router", com.dorlavan.im.objects.router.MemoryConfig.class, AttributeId.memoryConfigId, null, null},
			{"MessageVPNBridgeProfile-Router", com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class, AttributeId.vpnBridgeProfileId, null, null},
			{"MessageVPNBridge-Router", com.dorlavan.im.objects.router.MessageVPNBridge.class, AttributeId.vpnBridgeId, new Integer(5), new MsgVpnBridgeDNGenerator()},
			{"SequencedTopic-Router", com.dorlavan.im.objects.router.SequencedTopic.class, AttributeId.sequencedTopicId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.topic})},
			{"ShellUser-Router", com.dorlavan.im.objects.router.ShellUser.class, AttributeId.shellUserId, null, new AttributeDNGenerator(AttributeId.name)},
			{"EventLogging-Router", com.dorlavan.im.objects.router.EventLogging.class, AttributeId.eventLoggingId, null, null},
			{"ReplicationProfile-Router", com.dorlavan.im.objects.router.ReplicationProfile.class, AttributeId.replicationProfileId, null, null},
			{"MessageVPNReplication-Router", com.dorlavan.im.objects.router.MessageVPNReplication.class, AttributeId.vpnReplicationId, null, new MessageVPNDNGenerator()},
			{"ReplicatedTopic-Router", com.dorlavan.im.objects.router.ReplicatedTopic.class, AttributeId.replicatedTopicId, new Integer(5), new AttributeMessageVPNDNGenerator(new AttributeId[] {AttributeId.topic})},
			{"EnvironmentInfo-Router", com.dorlavan.im.objects.router.EnvironmentInfo.class, AttributeId.environmentInfoId, null, null},
			{"BackupConfig-Router", com.dorlavan.im.objects.router.BackupConfig.class, AttributeId.backupConfigId, null, null}
		};
		
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// The binding rows are registered against the Router interface class, not this adapter
		// class. The DN generators in the rows must match how the Retrieve methods later build
		// DNs, for example the MessageVPN-then-DistributedCache chain used by the cache queries.
		meta.add(com.dorlavan.im.objects.router.Router.class, nbMappings);
		
		// The numeric second argument of newAttributeMetadata is passed through as given here and
		// in every registration below; the attributes that also take a default value or a schema
		// type use the longer overloads.
		meta.add(newAttributeMetadata(AttributeId.routerId, 0));
		meta.add(newAttributeMetadata(AttributeId.alarmsR1, 258));
		
		// A fresh document is needed so the hostname element is the only rpc child whose schema
		// type is read.
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewHostname().setName(" ");
		// The rpc built here is never sent. The placeholder " " name only creates the element, so
		// that its XMLBeans schema type can be read and attached to the hostname metadata. Router
		// name is handled the same way below.
		SchemaType hostnameType = document.getRpc().getHostname().xgetName().schemaType();
		// hostname is registered with a default value and the XMLBeans schema type read just
		// above; routerName below uses the same four-argument form with its own schema type.
		meta.add(newAttributeMetadata(AttributeId.hostname,
			38,
			"solace",
			hostnameType));

		// A second scratch document, because the first one already holds a hostname rpc and a
		// router-name element needs its own.
		document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewRouterName().setName(" ");
		SchemaType routerNameType = document.getRpc().getRouterName().xgetName().schemaType();
		meta.add(newAttributeMetadata(AttributeId.routerName,
			38,
			"solace",
			routerNameType));
		
		meta.add(newAttributeMetadata(AttributeId.mirrorHostname, 2));
		// timezoneOffset is only reported, from the clock reply in getObject. timezoneLabel is
		// reported there too, and is also written by replaceRouterAttrs and read by setClock as an
		// optional action parameter.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.timezoneOffset, 2);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.timezoneLabel, 6);
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.uptime, 2));
		meta.add(newAttributeMetadata(AttributeId.date, 2));
		meta.add(newAttributeMetadata(AttributeId.version, 2));
		// replaceDupClientConnection has a Boolean.TRUE default. getObject reports it and
		// replaceRouterAttrs sets it, but setToDefaultRouterAttrs has no branch for it, so a reset
		// request for this attribute sends nothing.
		meta.add(newAttributeMetadata(AttributeId.replaceDupClientConnection, 262, Boolean.TRUE));
		// platform, powerRedundancyStatus, operationPowerSupplies and systemType are all filled
		// from the one hardware reply in getObject; supportedBladeConfiguration follows systemType
		// there.
		meta.add(newAttributeMetadata(AttributeId.platform, 258));
		meta.add(newAttributeMetadata(AttributeId.powerRedundancyStatus, 258));
		meta.add(newAttributeMetadata(AttributeId.operationPowerSupplies, 258));
		meta.add(newAttributeMetadata(AttributeId.systemType, 258));
		meta.add(newAttributeMetadata(AttributeId.supportedBladeConfiguration, 2));
		// routingInterface values are DistinguishedNames of LAG or Ethernet termination points.
		// getObject builds them from the interface name, and replaceRouterAttrs checks them with
		// validateDN before sending the interface id.
		meta.add(newAttributeMetadata(AttributeId.routingInterface, 326));
		meta.add(newAttributeMetadata(AttributeId.routingInterfaceEnabled, 2));
		meta.add(newAttributeMetadata(AttributeId.totNumConflictDestinations, 2));
		meta.add(newAttributeMetadata(AttributeId.configStatus, 258));
		// autoRevert defaults to Boolean.FALSE. replaceRouterAttrs sends either the auto-revert
		// element or its "no" form depending on the Boolean value.
		meta.add(newAttributeMetadata(AttributeId.autoRevert,
			6,
			Boolean.FALSE));
		// redundancyMode, mateRouterName and the two ADB flags come from the top level of the
		// redundancy detail reply, each guarded by its own isSet check in getObject.
		meta.add(newAttributeMetadata(AttributeId.redundancyMode, 2));
		meta.add(newAttributeMetadata(AttributeId.mateRouterName, 2));
		meta.add(newAttributeMetadata(AttributeId.opStatusAdbLinkUp, 2));
		meta.add(newAttributeMetadata(AttributeId.opStatusAdbHelloUp, 2));
		meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 2));

		// Reuses the scratch document from the router-name step. The vrid set here only creates
		// the element whose schema type is read; nothing is sent.
		document.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
		SchemaType vrrpType = document.getRpc().getRedundancy().getVrrpVrid().xgetVrid().schemaType();
		// The vrid metadata carries the schema type of the vrrp-vrid element, read from the
		// scratch document. replaceRouterAttrs later sends an Integer vrid into that same element.
		attrMeta = newAttributeMetadata(AttributeId.vrrpVrid,
			70,
			vrrpType);
		meta.add(attrMeta);
		// These activity and status attributes all come from the single redundancy detail request
		// in getObject. They have no defaults here and are reported as null whenever that request
		// is skipped.
		meta.add(newAttributeMetadata(AttributeId.activityStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.vrrpStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.routingInterfaceStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.vrrpPriority, 2));
		meta.add(newAttributeMetadata(AttributeId.matePrioritySummary, 2));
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
		// The message-spool status group. getObject fills the summary, config and
		// internal-redundancy values when the detail element is present, and the readiness values
		// only when statusIfEnabled is set too.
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
		// The mismatch attributes come from the local side of the mismatch info in the redundancy
		// reply; each address has its own isSet check there.
		meta.add(newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr, 2));
		meta.add(newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr, 2));
		meta.add(newAttributeMetadata(AttributeId.mismatchAdEnabledCsmpVridIpAddr, 2));
		meta.add(newAttributeMetadata(AttributeId.mismatchDiskWwn, 2));

		// Management connection attributes. getObject sends no query for them; it ends by
		// appending whatever m_protocolAdapter.getAttributes returns.
		meta.add(newAttributeMetadata(AttributeId.mgmtIPAddress, 2));
		meta.add(newAttributeMetadata(AttributeId.mgmtPort, 2));
		// mgmtPassword and mgmtUsername are registered without a default value.
		meta.add(newAttributeMetadata(AttributeId.mgmtPassword, 6));
		meta.add(newAttributeMetadata(AttributeId.mgmtUsername, 6));
		// Connection defaults are read from a fresh HTTPChannelProperties once, when the class
		// loads. setToDefaultRouterAttrs sends these stored values back through updateConnection.
		HTTPChannelProperties props = new HTTPChannelProperties();
		// Each connection default is the value HTTPChannelProperties reports under the named key
		// at class load. The values are not read again later, so a change to those properties
		// after loading does not reach setToDefaultRouterAttrs.
		meta.add(newAttributeMetadata(AttributeId.connectionTimeout,
				38,
				props.getIntegerProperty("connectTimeoutInMillis")));
		meta.add(newAttributeMetadata(AttributeId.readTimeout,
				38,
				props.getIntegerProperty("readTimeoutInMillis")));
		meta.add(newAttributeMetadata(AttributeId.connectionRetries,
				38,
				props.getIntegerProperty("reconnectRetries")));
		meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval,
				38,
				props.getIntegerProperty("reconnectRetryWaitInMillis")));
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval,
				38,
				props.getIntegerProperty("keepAliveIntervalInMillis")));
		// These three take NullAttributeValue as their default. setToDefaultRouterAttrs has no
		// branch for them, so a reset request for any of them sends nothing.
		meta.add(newAttributeMetadata(AttributeId.secureSessionProperties,
				70,
				NullAttributeValue.onlyInstance));
		meta.add(newAttributeMetadata(AttributeId.localHost,
				70,
				NullAttributeValue.onlyInstance));
		meta.add(newAttributeMetadata(AttributeId.localNetworkInterface,
				70,
				NullAttributeValue.onlyInstance));

		// setClock marks date with true and timezoneLabel with false. setClock itself cannot run
		// without a date.
		ActionMetadata actionMeta = new ActionMetadata("setClock");
		// The boolean in each ActionAttributeMetadata is the flag that separates the required date
		// from the optional timezoneLabel; setClock reads both from the action's parameter list.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.date, true));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.timezoneLabel, false));
		meta.add(actionMeta);
		
		// The redundancy and routing actions below take no parameters. performAction maps each to
		// a method that sends one fixed SEMP command through sendAction.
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
		
		// clearDataplaneStats sends a clear of client stats, and clearCSPFNeighborStats a clear of
		// neighbor stats; both have no parameters.
		actionMeta = new ActionMetadata("clearDataplaneStats");
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("clearCSPFNeighborStats");
		meta.add(actionMeta);

		// The registered name is the literal DeleteAllNameServersActionName, and performAction
		// compares against exactly that string.
		actionMeta = new ActionMetadata("DeleteAllNameServersActionName");
		meta.add(actionMeta);

		// backup and gatherDiagnostics both take readTimeout. When it is given, the channel is
		// reopened with it for that single call and then restored.
		actionMeta = new ActionMetadata("backup");
		// The readTimeout parameter is read by backup only to decide whether to reopen the
		// channel; the whole parameter list is then passed to reOpen.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false, false));
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("reload");
		// reload takes one optional configFile parameter. reload() sends a default-config element
		// when its value is NullAttributeValue, and otherwise sends the value as the file name.
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.configFile, false, true));
		meta.add(actionMeta);

		// These two act on the protocol adapter's message counter; no SEMP request is sent for
		// either action.
		meta.add(new ActionMetadata("GetProtocolMsgCount"));
		meta.add(new ActionMetadata("ResetProtocolMsgCount"));

		// The three cache Retrieve actions share the cacheName and msgVpnName filters. What name
		// selects differs: the cluster name here, the instance name in the next two actions, which
		// also accept clusterName.
		actionMeta = new ActionMetadata("RetrieveCacheClusters");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cacheName, false, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
		meta.add(actionMeta);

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
		
		// RetrieveClients and RetrieveClientSortedStats share four filters: name, type,
		// clientUsernameName and msgVpnName. The sorted-stats action adds the display list, the
		// sort list, the high-water-mark flag and the element count.
		actionMeta = new ActionMetadata("RetrieveClients");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, false, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.clientUsernameName, false, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
		meta.add(actionMeta);
		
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

		// Each JMS Retrieve action accepts either name and msgVpnName or a NameMsgVpnPagingFilter;
		// when the filter is present, the get method takes its name and VPN patterns from the
		// filter and ignores the other two.
		actionMeta = new ActionMetadata("RetrieveJMSConnectionFactories");
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.name, false, false));
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("RetrieveJMSTopics");
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.name, false, false));
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("RetrieveJMSQueues");
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.name, false, false));
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.msgVpnName, false, false));
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.nameMsgVpnPagingFilter, false, false));
		meta.add(actionMeta);
		
		// RADIUS and LDAP server retrieval both filter by server index and profile name; without
		// an index every server of each matching profile is returned.
		actionMeta = new ActionMetadata("RetrieveRadiusServers");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("RetrieveLdapServers");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
		meta.add(actionMeta);
		
		// RetrieveMemorySlotInfos uses name as an exact slot match;
		// RetrieveCircuitPackSummaryInfos takes no parameters.
		actionMeta = new ActionMetadata("RetrieveMemorySlotInfos");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false));
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
		meta.add(actionMeta);
		
		// The two bridge actions accept either a VpnBridgePagingFilter or the separate bridge
		// name, redundancy type and local VPN name; a present filter wins.
		actionMeta = new ActionMetadata("RetrieveRemoteVPNs");
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.bridgeName, false));
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.redundancyType, false));
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("RetrieveMessageVPNBridgeSummaryStats");
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.vpnBridgePageFilter, false));
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.bridgeName, false));
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.redundancyType, false));
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.localMsgVpnName, false));
		meta.add(actionMeta);
		
		// RetrieveMessageVPNSummaryStats takes only a VPN name; getMessageVpnStats sends "*" when
		// it is missing or empty.
		actionMeta = new ActionMetadata("RetrieveMessageVPNSummaryStats");
		actionMeta.addActionAttributeMetadata(
				new ActionAttributeMetadata(AttributeId.name, false));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("shutdownRouting");
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("noShutdownRouting");
		meta.add(actionMeta);

		// gatherDiagnostics reads daysOfHistory as an Integer and sets it on the request;
		// readTimeout only triggers the temporary channel reopen.
		actionMeta = new ActionMetadata("gatherDiagnostics");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.daysOfHistory, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout, false));
		meta.add(actionMeta);
		
		return meta;
	}

	/**
	 * If InitializeMeta throws, class initialization fails, and later uses of Router in the same
	 * JVM fail too.
	 */
	static
	{
		// Meta is built once, when the class loads. getMetadata and setToDefaultRouterAttrs both
		// read it.
		Meta = InitializeMeta();
	}

	protected static final String VIRTUAL_ROUTER_PRIMARY = "Primary";
	protected static final String VIRTUAL_ROUTER_BACKUP = "Backup";
	/**
	 * Keys are attribute names from getAttributeName(), not AttributeId objects, so lookups must
	 * use the name. Values are the stat names sent in SEMP. Only attributes listed here can be
	 * shown or sorted by; others are dropped from the request.
	 */
	protected static final HashMap<String, String> ClientSortedStatsAttributeIdMap = new HashMap<String, String>();

	/**
	 * Sixteen entries, filled once here. Within this class the map is read only by
	 * getClientSortedStats, which uses it for both the show list and the sort list.
	 */
	static
	{
		// For example, when statsToShow holds AttributeId.totalClientMsgsSent,
		// getClientSortedStats looks up its attribute name here and sends
		// total-client-messages-sent.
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
		ClientSortedStatsAttributeIdMap.put(AttributeId.numSubscriptions.getAttributeName(),
			"num-subscriptions");
	}
	
	
	/**
	 * The adapter is passed to JSEMPObject, and every request this object sends goes through it as
	 * m_protocolAdapter.
	 */
	public Router(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static Meta, the same object for every instance, without copying it.
	 */
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}


	/**
	 * Replacements are applied before resets to default, so an attribute that appears in both
	 * lists ends at its default.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		AttributeList attrs;
		attrs = request.getModificationList().getReplaceAttributes();
		// The managed-object instance DN is passed so that a routing-interface DN can be validated
		// against this router before it is sent.
		replaceRouterAttrs(request.getManagedObjectInstance(), attrs);
		
		// The reset set holds AttributeId objects; setToDefaultRouterAttrs tests it with contains,
		// so only the ids it checks explicitly have any effect.
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultRouterAttrs(request.getManagedObjectInstance(), attrIds);
	}

	/**
	 * Dispatch uses the exact, case-sensitive action name, which must match a name registered in
	 * InitializeMeta. The Retrieve actions and GetProtocolMsgCount return a value; every other
	 * action returns null. An unknown name throws the unchecked UnsupportedOperationException, not
	 * an IMException.
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		// Each branch calls action.getName() again; the name is compared with equals, so a null
		// name throws NullPointerException at the first comparison.
		if (action.getName().equals("setClock"))
		{
			// setClock reads the required date and the optional timezoneLabel from the action's
			// parameter list.
			setClock(action.getParameterList());
		}
		else if (action.getName().equals("shutdownRedundancy"))
		{
			shutdownRedundancy();
		}
		else if (action.getName().equals("noShutdownRedundancy"))
		{
			noShutdownRedundancy();
		}
		else if (action.getName().equals("releaseActivity"))
		{
			releaseActivity();
		}
		else if (action.getName().equals("noReleaseActivity"))
		{
			noReleaseActivity();
		}
		else if (action.getName().equals("revertActivity"))
		{
			revertActivity();
		}
		else if (action.getName().equals("shutdownRouting"))
		{
			shutdownRoutingInterface();
		}
		else if (action.getName().equals("noShutdownRouting"))
		{
			noShutdownRoutingInterface();
		}
		else if (action.getName().equals("clearDataplaneStats"))
		{
			clearDataplaneStats();
		}
		else if (action.getName().equals("clearCSPFNeighborStats"))
		{
			clearCSPFNeighborStats();
		}
		else if (action.getName().equals("DeleteAllNameServersActionName"))
		{
			deleteAllNameServers();
		}
		else if (action.getName().equals("backup"))
		{
			backup(action.getParameterList());
		}
		else if (action.getName().equals("reload"))
		{
			reload(action.getParameterList());
		}
		else if (action.getName().equals("GetProtocolMsgCount"))
		{
			// The count comes from the protocol adapter itself, boxed as an Integer; no request
			// reaches the router.
			return new Integer(this.m_protocolAdapter.getMsgCount());
		}
		else if (action.getName().equals("ResetProtocolMsgCount"))
		{
			// Resets the adapter's counter; the branch falls through to return null.
			this.m_protocolAdapter.resetMsgCount();
		}
		else if (action.getName().equals("gatherDiagnostics"))
		{
			gatherDiagnostics(action.getParameterList());
		}
		else if (action.getName().equals("RetrieveCacheClusters"))
		{
			// Each Retrieve branch passes the action's managed-object DN, which the called method
			// uses as the router DN at the root of every DN it builds.
			return getCacheClusters(action.getManagedObjectInstance(), action.getParameterList());
		}
		else if (action.getName().equals("RetrieveCacheInstances"))
		{
			return getCacheInstances(action.getManagedObjectInstance(), action.getParameterList());
		}
		else if (action.getName().equals("RetrieveCacheInstanceRemoteInfos"))
		{
			return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(), action.getParameterList());
		}
		else if (action.getName().equals("RetrieveClients"))
		{
			return getClients(action.getManagedObjectInstance(), action.getParameterList());
		}
		else if (action.getName().equals("RetrieveClientSortedStats"))
		{
			return getClientSortedStats(action.getManagedObjectInstance(), action.getParameterList());
		}
		else if (action.getName().equals("RetrieveJMSConnectionFactories"))
		{
			return getJMSConnectionFactories(action.getManagedObjectInstance(), action.getParameterList());
		}
		else if (action.getName().equals("RetrieveJMSTopics"))
		{
			return getJMSTopics(action.getManagedObjectInstance(), action.getParameterList());
		}
		else if (action.getName().equals("RetrieveJMSQueues"))
		{
			return getJMSQueues(action.getManagedObjectInstance(), action.getParameterList());
		}
		else if (action.getName().equals("RetrieveRadiusServers"))
		{
			return getRadiusServers(action.getManagedObjectInstance(), action.getParameterList());
		}
		else if (action.getName().equals("RetrieveLdapServers"))
		{
			return getLdapServers(action.getManagedObjectInstance(), action.getParameterList());
		}
		else if (action.getName().equals("RetrieveMemorySlotInfos"))
		{
			return getMemorySlotInfos(action.getManagedObjectInstance(), action.getParameterList());
		}
		else if (action.getName().equals("RetrieveCircuitPackSummaryInfos"))
		{
			return getCircuitPackSummaryInfos(action.getManagedObjectInstance(), action.getParameterList());
		}
		else if (action.getName().equals("RetrieveRemoteVPNs"))
		{
			return getRemoteMessageVpns(action.getManagedObjectInstance(), action.getParameterList());
		}
		else if (action.getName().equals("RetrieveMessageVPNBridgeSummaryStats"))
		{
			return getMessageVpnBridgeStats(action.getManagedObjectInstance(), action.getParameterList());
		}
		else if (action.getName().equals("RetrieveMessageVPNSummaryStats"))
		{
			return getMessageVpnStats(action.getManagedObjectInstance(), action.getParameterList());
		}
		else
		{
			throw new UnsupportedOperationException("Action "+action.getName()+" not supported on this object");
		}
		
		// Reached only by the branches that perform a side effect and return no value.
		return null;
	}

	/**
	 * No summaries are produced for a router; retList is left unchanged.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)  throws IMException
	{
		//do nothing
	}	

	/**
	 * Sends up to nine show requests in a fixed order: version, clock, hostname, router name,
	 * authentication, hardware, routing, redundancy detail and alarm. The first four run on every
	 * call; the other five depend on the request filter. Any exception from a send propagates, and
	 * nothing is added to retList in that case. On success exactly one ManagedObjectDetails is
	 * appended.
	 */
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		AttributeList attrList = new AttributeList();
		RpcDocument document;
		SEMPProtocolResponse response;
		String currentLoad;

		//Get Version
		document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		// Every request in this method uses a new document from newDocument; documents are not
		// reused between sends.
		document.addNewRpc().addNewShow().addNewVersion();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		// The same version reply also supplies the uptime fields below, so no second request is
		// sent.
		currentLoad = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
		// currentLoad is stored as the string the router reports, with no parsing.
		attrList.add(AttributeId.version, currentLoad);
		
		//Uptime
		int days = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getDays();
		int hours = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getHours();
		int mins = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getMins();
		int secs = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getSecs();
		// Worked example: 1 day, 2 h, 3 min and 4 s gives 4 + 180 + 7200 + 86400 = 93784. All of
		// this is int arithmetic, which stays in range up to 24855 days.
		int uptimeSecs = secs + mins*60 + hours*60*60 + days*60*60*24;
		attrList.add(AttributeId.uptime, new Integer(uptimeSecs));

		//Date
		document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewClock();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		// The label and offset are kept as the strings the clock reply gives; neither is parsed or
		// checked here.
		String tzString = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezone();
		attrList.add(AttributeId.timezoneLabel, tzString);
		
		String tzOffset = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
		attrList.add(AttributeId.timezoneOffset, tzOffset);
		Calendar time = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTime();
		// getTime turns the reply's Calendar into a java.util.Date, which carries no zone; the
		// zone information survives only in timezoneLabel and timezoneOffset.
		attrList.add(AttributeId.date, time.getTime());
		
		//Get Hostname
		document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewHostname();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		// The hostname reply nests a hostname value inside the hostname element, which is why the
		// getter name repeats.
		String hostname =  ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getHostname().getHostname();
		attrList.add(AttributeId.hostname, hostname);

		//Get Router Name
		document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewRouterName();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		String routerName =  ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getRouterName().getRouterName();
		// The router-name reply also nests a value of the same name; the mirroring flag is read
		// from the same element below.
		attrList.add(AttributeId.routerName, routerName);
		
		// This reads the router-name reply still held in response. It must stay before any later
		// request replaces response.
		boolean mirrorHostname =  ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getRouterName().getMirroringHostname();
		attrList.add(AttributeId.mirrorHostname, Boolean.valueOf(mirrorHostname));

		// When excluded, the attribute is reported as null and the authentication request is not
		// sent.
		if (isExcluded(request.getFilter(), AttributeId.replaceDupClientConnection))
		{
			attrList.add(AttributeId.replaceDupClientConnection, NullAttributeValue.onlyInstance);
		}
		else
		{
			//Get Replace Duplicate Client Connection
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewShow().addNewAuthentication();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

			// Read from the nested authentications element of the authentication reply and boxed
			// with Boolean.valueOf.
			boolean replaceDupClientConn = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getAuthentication().getAuthentications().getReplaceDuplicateClientConnections();
			attrList.add(AttributeId.replaceDupClientConnection, Boolean.valueOf(replaceDupClientConn));
		}

		// Each hardware attribute first gets a null value. This keeps it in the list when it is
		// excluded, and keeps supportedBladeConfiguration in the list when the router does not
		// report it. Values read below are added after these.
		attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.powerRedundancyStatus, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.operationPowerSupplies, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.systemType, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.supportedBladeConfiguration, NullAttributeValue.onlyInstance);

		// Each filter check is evaluated once and then used twice: to decide whether the hardware
		// request is sent and to decide which attributes to copy from its reply.
		boolean excludePlatform = isExcluded(request.getFilter(), AttributeId.platform);
		boolean excludePowerRedundancy = isExcluded(request.getFilter(), AttributeId.powerRedundancyStatus);
		boolean excludePowerSupplies = isExcluded(request.getFilter(), AttributeId.operationPowerSupplies);
		boolean excludeSystemType = isExcluded(request.getFilter(), AttributeId.systemType);

		// One hardware request serves all four attributes, and it is skipped only when all four
		// are excluded. supportedBladeConfiguration has no filter check of its own; it follows
		// systemType.
		if (!excludePlatform || !excludePowerRedundancy || !excludeSystemType || !excludePowerSupplies)
		{
			//Get Platform
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewShow().addNewHardware();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

			// The hardware element is read once and reused for every attribute below.
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware hardwareType =  ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getHardware();
			if (!excludePlatform)
				attrList.add(AttributeId.platform, hardwareType.getPlatform());

			if (!excludePowerRedundancy)
				attrList.add(AttributeId.powerRedundancyStatus, hardwareType.getPowerRedundancy().getPowerRedundancyConfig()); 

			if (!excludePowerSupplies)
				attrList.add(AttributeId.operationPowerSupplies, hardwareType.getPowerRedundancy().getOperationalPowerSupplies()); 

			if (!excludeSystemType)
			{
				attrList.add(AttributeId.systemType, hardwareType.getSystemType());
				// Added only when the reply contains the element; otherwise the null placeholder
				// remains.
				if (hardwareType.isSetSupportedBladeConfiguration())
					attrList.add(AttributeId.supportedBladeConfiguration,	Boolean.valueOf(hardwareType.getSupportedBladeConfiguration()));
			}
		}
		
		// When routingInterface is excluded, routingInterfaceEnabled and
		// totNumConflictDestinations are reported as null too, because all three come from the
		// same routing reply.
		if (isExcluded(request.getFilter(),AttributeId.routingInterface))
		{ 
			attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.routingInterfaceEnabled, NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.totNumConflictDestinations, NullAttributeValue.onlyInstance);
		}
		else
		{
			//Get routing info
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewShow().addNewRouting();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
	
			String routingIfName = replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingInterface();
			// A null, empty or "N/A" name (in any case) means there is no routing interface, and
			// it is reported as null.
			if (routingIfName != null && !routingIfName.equals("") && !routingIfName.equalsIgnoreCase("N/A"))
			{
				DistinguishedName routingIfDn = null;
				// Any interface name containing "lag" is treated as a LAG termination point, and
				// every other name as an Ethernet one. replaceRouterAttrs picks its class for
				// validateDN with the same test, so the two must change together.
				if (routingIfName.contains("lag"))
				{
					// createDN builds the child DN under this router's DN for the chosen
					// termination-point class, with the interface name as its naming value. For
					// example, a name containing lag gives a LagTerminationPoint DN.
					routingIfDn = createDN(request.getManagedObjectInstance(),
							com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, routingIfName);
				}
				else
				{
					routingIfDn = createDN(request.getManagedObjectInstance(),
							com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, routingIfName);
				}
				attrList.add(AttributeId.routingInterface, routingIfDn);
			}
			else
				attrList.add(AttributeId.routingInterface, NullAttributeValue.onlyInstance);
	
			// routingEnabled is reported even when the interface name was null, empty or N/A.
			attrList.add(AttributeId.routingInterfaceEnabled, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRouting().getRoutingEnabled()));
			// The conflicting-destinations count is taken through longValue and stored as a Long.
			attrList.add(AttributeId.totNumConflictDestinations, new Long(replyDocument.getRpcReply().getRpc().getShow().getRouting().getTotalNumConflictingDestinations().longValue()));
		}
		
		// Every redundancy attribute starts as null. The block below adds only what the reply
		// actually has set.
		attrList.add(AttributeId.configStatus, NullAttributeValue.onlyInstance);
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

		// The whole redundancy query depends on configStatus alone. If configStatus is excluded,
		// every redundancy, status and mismatch attribute stays null, even those that were not
		// excluded themselves.
		if(!isExcluded(request.getFilter(),AttributeId.configStatus))
		{	
			//Get detailed redundancy info: activity status, config status etc.
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			// The detail element asks for the full redundancy detail, which carries the nested
			// status detail read further down.
			document.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

			// Now fetch the redundancy info.
			if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetConfigStatus())
				attrList.add(AttributeId.configStatus, replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getConfigStatus());

			// Each top-level redundancy field is added only when its isSet check passes, so a
			// reply that omits it keeps the null placeholder added above.
			if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetAutoRevert())
				attrList.add(AttributeId.autoRevert, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getAutoRevert()));		
		
			if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetRedundancyMode())
				attrList.add(AttributeId.redundancyMode, replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getRedundancyMode());

			if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetMateRouterName())
				attrList.add(AttributeId.mateRouterName, replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getMateRouterName());

			// Both ADB flags come from operStatus and are added together, boxed as Booleans.
			if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetOperStatus()) {
				attrList.add(AttributeId.opStatusAdbLinkUp, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getOperStatus().getAdbLinkUp()));
				attrList.add(AttributeId.opStatusAdbHelloUp, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getOperStatus().getAdbHelloUp()));
			}

			if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetVirtualRouters())
			{
				// Only the primary virtual router is read; backup virtual-router data in the reply
				// is not reported.
				RedundancyInfoType redundancyInfo = replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getVirtualRouters().getPrimary();
				// routingIpInterfaceName is read from the primary config without an isSet check of
				// its own.
				attrList.add(AttributeId.routingIpInterfaceName, redundancyInfo.getConfig().getRoutingInterface());	
				int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
				// A vrid of zero or less is not reported, leaving the null placeholder.
				if(vrrpVrid > 0) {
					attrList.add(AttributeId.vrrpVrid, new Integer(vrrpVrid));
				}	
				// activity is added whenever virtualRouters is set; unlike vrrp, routing interface
				// and priority, it has no isSet check.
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

				// The mate priority, activity and message-spool detail fields exist only when the
				// detail element is set.
				if (redundancyInfo.getStatus().isSetDetail()) {
					// All three mate priorities come from priorityReportedByMate in the status
					// detail.
					attrList.add(AttributeId.matePrioritySummary, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getSummary());
					attrList.add(AttributeId.matePriorityAdbHello, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getAdbHello());
					attrList.add(AttributeId.matePriorityVrrp, redundancyInfo.getStatus().getDetail().getPriorityReportedByMate().getVrrp());

					attrList.add(AttributeId.activityStatusSummary, redundancyInfo.getStatus().getDetail().getActivityStatus().getSummary());
					attrList.add(AttributeId.activityStatusRedundancy, redundancyInfo.getStatus().getDetail().getActivityStatus().getRedundancyStatus().getSummary());
					attrList.add(AttributeId.activityStRedundancyStConfig, redundancyInfo.getStatus().getDetail().getActivityStatus().getRedundancyStatus().getRedundancyConfig());
					attrList.add(AttributeId.activityStRedundancyStMsgSpool, redundancyInfo.getStatus().getDetail().getActivityStatus().getRedundancyStatus().getMessageSpool());
					attrList.add(AttributeId.activityStatusSmrp, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getSummary());
					attrList.add(AttributeId.activityStSmrpDbBuildStatus, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuild());
					// The database build percentage is boxed as a Long.
					attrList.add(AttributeId.activityStSmrpDbBuildPercentage, new Long(redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbBuildPercentage()));
					attrList.add(AttributeId.activityStSmrpDbSyncStatus, redundancyInfo.getStatus().getDetail().getActivityStatus().getSmrpStatus().getDbSync());
					attrList.add(AttributeId.activityStIntPriority, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getPriority());
					attrList.add(AttributeId.activityStIntActivity, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getActivity());
					attrList.add(AttributeId.activityStIntRedundancy, redundancyInfo.getStatus().getDetail().getActivityStatus().getInternal().getRedundancy());

					attrList.add(AttributeId.msgSpoolStatusSummary, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getSummary());
					attrList.add(AttributeId.msgSpoolStatusConfig, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getMessageSpoolConfig());
					// These spool readiness fields are present only when statusIfEnabled is set.
					// Router schema match has its own isSet check inside this block.
					if(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().isSetStatusIfEnabled())
					{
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
						if(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().isSetRouterSchemaMatch())
						{
							attrList.add(AttributeId.msgSpoolStRouterSchemaMatch, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getRouterSchemaMatch()));
						}	
						attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady, Boolean.valueOf(redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getStatusIfEnabled().getAdmDatapathReady()));
					}
					// Internal spool redundancy is read whenever the detail element is set,
					// whether or not statusIfEnabled is present.
					attrList.add(AttributeId.msgSpoolStatusIntRedundancy, redundancyInfo.getStatus().getDetail().getMessageSpoolStatus().getInternal().getRedundancy());
				}
			}

			if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetMismatchInfo())
			{
				// Only the local side of the mismatch info is read.
				RedundancyMismatchInfoType mismatchInfo = replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getMismatchInfo().getLocal();
				if(mismatchInfo.getPrimaryCvrid().isSetIpAddress()) 
				{
					attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr, mismatchInfo.getPrimaryCvrid().getIpAddress());
					// csmpVridIPAddress receives the same primary address, and it is set only
					// here. It has no null placeholder, so it is missing from the list when no
					// primary address is reported.
					attrList.add(AttributeId.csmpVridIPAddress, mismatchInfo.getPrimaryCvrid().getIpAddress());
				}
				if(mismatchInfo.getBackupCvrid().isSetIpAddress()) 
				{
					attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr, mismatchInfo.getBackupCvrid().getIpAddress());
				}
				if(mismatchInfo.getAdEnabledCvrid().isSetIpAddress()) 
				{
					attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr, mismatchInfo.getAdEnabledCvrid().getIpAddress());
				}	
				// Disk WWN is added whenever mismatch info is set; it has no isSet check of its
				// own.
				attrList.add(AttributeId.mismatchDiskWwn, mismatchInfo.getDiskWwn());						
			}
		}

		if (isExcluded(request.getFilter(), AttributeId.alarmsR1))
		{
			attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
		}
		else
		{
			//Get Alarms
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewShow().addNewAlarm();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

			// A reply without an alarms element gives null, not an empty set.
			if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms())
			{
				// A HashSet is used, so alarms that AlarmR1 treats as equal collapse into one
				// entry and the order of the reply is not kept.
				Set<AlarmR1> alarms = new HashSet<AlarmR1>();
				// The loop bound and every field are read again from the document root on each
				// pass.
				for (int i=0; i<replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray(); i++)
				{
					// source and message are read without isSet checks; only the slot number is
					// optional.
					String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
					String slotNum = null;
					if(replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber())
					{
						slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
					}
					String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
	
					// The slot number goes into the AlarmR1 only when the reply has one; otherwise
					// the two-argument constructor is used.
					if(slotNum == null)
					{
						alarms.add(new AlarmR1(source, message));
					}
					else
					{
						alarms.add(new AlarmR1(source, slotNum, message));
					}
				}
				// The set is stored as the alarmsR1 value, so an alarm reply with an alarms
				// element but no alarm entries gives an empty set rather than null.
				attrList.add(AttributeId.alarmsR1, alarms);
			}
			else
			{
				attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
			}
		}
		
		// Attributes held by the protocol adapter itself are added after the router's own.
		attrList.addAll(m_protocolAdapter.getAttributes());
		
		// One details entry is added, using the name binding and DN the caller supplied.
		retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
	}

	/**
	 * Needs only the adapter, not a Router instance. Sends show version and returns the
	 * current-load string.
	 */
	public static String getVersion(IM_SEMPProtocolTRAdapterv5_4 pa) throws IMException
	{
		// A fresh document, sent with the adapter passed in rather than an instance field, so no
		// Router needs to exist for the call.
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewVersion();
		SEMPProtocolResponse response = pa.sendGet(new SEMPProtocolRequest(document));

		return ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
	}
	
	/**
	 * Each replaced attribute is applied as its own SEMP set, in this fixed order: timezone,
	 * hostname, router name, vrid, duplicate-client handling, routing interface, auto-revert, then
	 * connection. The sets are not grouped. If one throws, the sets already sent stay applied and
	 * the rest are not sent.
	 */
	public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs) throws IMException
	{
		// attrs.get returns null when the attribute is absent; each block below uses that to
		// decide whether to send anything.
		Attribute timezoneLabel = attrs.get(AttributeId.timezoneLabel);
		if(timezoneLabel != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			// The label is sent as given and must be a String.
			document.addNewRpc().addNewClock().addNewTimezone().setZone((String)timezoneLabel.getAttrValue());
			// sendSet receives the request together with the attribute id and value, the same
			// three pieces passed by every set in this method.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.timezoneLabel, timezoneLabel.getAttrValue());
		}

		Attribute hostname = attrs.get(AttributeId.hostname);
		if(hostname != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			// The value is cast to String before the document is sent, so a value of another type
			// throws ClassCastException and no hostname set goes out.
			document.addNewRpc().addNewHostname().setName((String)hostname.getAttrValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),	AttributeId.hostname, hostname.getAttrValue());
		}
		
		Attribute routerName = attrs.get(AttributeId.routerName);
		if(routerName != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			// Sent as its own rpc after hostname, so a failure here leaves a hostname change
			// already applied.
			document.addNewRpc().addNewRouterName().setName((String)routerName.getAttrValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),	AttributeId.routerName, routerName.getAttrValue());
		}

		Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
		if(vrrpVrid != null)
		{
			// A null value removes the primary vrid using the "no" form, and sendSet records "" as
			// the value. Any other value must be an Integer and is set on the primary virtual
			// router.
			if(vrrpVrid.getAttrValue() instanceof NullAttributeValue)
			{
				RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				// The no form targets the vrrp-vrid element, and addNewPrimary names the primary
				// virtual router inside it.
				document.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
				document.getRpc().getRedundancy().getNo().getVrrpVrid().addNewPrimary();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),	AttributeId.vrrpVrid, "");
			}
			else
			{
				RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
				// The Integer value is unboxed into setVrid, and the primary marker is added to
				// the same vrrp-vrid element afterwards.
				document.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid((Integer)vrrpVrid.getAttrValue());
				document.getRpc().getRedundancy().getVrrpVrid().addNewPrimary();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),	AttributeId.vrrpVrid, vrrpVrid.getAttrValue());
			}
		}

		Attribute replaceDupClientConn = attrs.get(AttributeId.replaceDupClientConnection);
		if(replaceDupClientConn != null) 
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			// The value must be a Boolean. true sends replace-duplicate-client-connections; false
			// sends the "no" form.
			boolean allowDClient = ((Boolean)replaceDupClientConn.getAttrValue()).booleanValue();
			// The Boolean is unboxed here, so any other value type throws ClassCastException
			// before a document is sent.
			if (allowDClient)
			{
				document.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
			}
			else //Client Dup is disabled. 
			{
				document.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),	AttributeId.replaceDupClientConnection, replaceDupClientConn.getAttrValue());
		}
		
		Attribute routingInterface = attrs.get(AttributeId.routingInterface);
		if(routingInterface != null) 
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			// A null value removes the routing interface, and sendSet records "" as the value.
			if(routingInterface.getAttrValue() instanceof NullAttributeValue)
			{
				document.addNewRpc().addNewRouting().addNewNo().addNewInterface();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, "");
			}
			else
			{
				// The value must be a DistinguishedName; getObject reports routingInterface in
				// this form.
				DistinguishedName ifDn = (DistinguishedName) routingInterface.getAttrValue();
				// The interface id is the RDN value of the given DN, cast to String. validateDN
				// checks that DN against this router, using the LAG or Ethernet class chosen by
				// the "lag" test.
				String interfaceId = (String)ifDn.getRDNValue();
				if (interfaceId.contains("lag"))
				{
					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class,
							com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
				}
				else
				{
					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class,
						com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);
				}
		
				// The interface id string goes into setPhyInterface, and the same string, not the
				// DN, is recorded by sendSet below.
				document.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
				// sendSet records the interface id, not the DN.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, interfaceId);
			}
		}

		// The auto-revert set is the last SEMP set in the method; only the connection update
		// follows it.
		Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
		if(autoRevertAttr != null) 
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			// The value must be a Boolean. true enables auto-revert; false sends the "no" form.
			boolean autoRevert = ((Boolean)autoRevertAttr.getAttrValue()).booleanValue();
			if (autoRevert)
			{
				document.addNewRpc().addNewRedundancy().addNewAutoRevert();
			}
			else 
			{
				document.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),	AttributeId.autoRevert, autoRevertAttr.getAttrValue());
		}
		
		// This runs last, so every set above goes out before the channel is reopened. It runs even
		// when attrs holds no connection attributes, and it still reopens the channel and sends
		// the probe.
		updateConnection(attrs);
	}

	/**
	 * Hostname and router name are reset with the "no" commands. Connection attributes are reset
	 * to the metadata defaults and applied together in one updateConnection, which is skipped when
	 * no connection attribute was asked for.
	 */
	public void setToDefaultRouterAttrs(DistinguishedName dn, Set<?> attrIds) throws IMException
	{
		// Hostname and router name are reset first, each with its own SEMP set, before any
		// connection change is made.
		if(attrIds.contains(AttributeId.hostname))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewNo().addNewHostname();
			// A reset hostname is recorded with the empty string as its value.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),	AttributeId.hostname, "");
		}
		
		if(attrIds.contains(AttributeId.routerName))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewNo().addNewRouterName();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),	AttributeId.routerName, "");
		}
		
		// The list collects whole Attribute objects taken from the metadata, so updateConnection
		// receives ids and values together.
		AttributeList attrList = new AttributeList();
		
		if(attrIds.contains(AttributeId.connectionTimeout))
		{
			// getDefaultAttributeValue returns the Attribute stored at class load, whose value is
			// the HTTPChannelProperties setting read then.
			attrList.add(Meta.getAttributeMetadata(AttributeId.connectionTimeout).getDefaultAttributeValue());
		}

		if(attrIds.contains(AttributeId.readTimeout))
		{
			attrList.add(Meta.getAttributeMetadata(AttributeId.readTimeout).getDefaultAttributeValue());
		}

		if(attrIds.contains(AttributeId.connectionRetries))
		{
			attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetries).getDefaultAttributeValue());
		}

		if(attrIds.contains(AttributeId.connectionRetryInterval))
		{
			attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetryInterval).getDefaultAttributeValue());
		}

		if(attrIds.contains(AttributeId.keepAliveInterval))
		{
			attrList.add(Meta.getAttributeMetadata(AttributeId.keepAliveInterval).getDefaultAttributeValue());
		}
		
		// Example: a reset of only hostname sends one "no hostname" set and leaves the channel
		// alone, because this list stays empty.
		if(attrList.size() > 0)
		{
			updateConnection(attrList);
		}
	}
	
	/**
	 * Sends one clock set with the wall-clock fields of the given Date, as seen in the chosen
	 * zone, and records the Date itself with the set.
	 */
	protected void setClock(AttributeList attrList) throws IMException
	{
		// date is required: a list without it throws NullPointerException here. The setClock
		// metadata marks date with true and timezoneLabel with false.
		Date date = (Date)attrList.get(AttributeId.date).getAttrValue();
		
		Calendar cal = null;
		// Without a timezoneLabel the calendar uses the JVM's default zone. With one,
		// TimeZone.getTimeZone returns GMT for an ID it does not know, and raises no error. Time,
		// day, month and year are all read in that zone, so the label decides which wall-clock
		// time the router is set to.
		if(attrList.get(AttributeId.timezoneLabel) == null)
		{
			cal = Calendar.getInstance(Locale.ENGLISH);
		}
		else
		{
			String tzName = (String)attrList.get(AttributeId.timezoneLabel).getAttrValue();
			TimeZone tz = TimeZone.getTimeZone(tzName);
			cal = Calendar.getInstance(tz, Locale.ENGLISH);
		}
		
		cal.setTime(date);
		
		// Fields are not zero-padded and the hour is 0 to 23 from HOUR_OF_DAY. For example,
		// 09:05:03 is sent as "9:5:3".
		String time = new StringBuilder()
		.append(cal.get(Calendar.HOUR_OF_DAY)).append(':')
		.append(cal.get(Calendar.MINUTE)).append(':')
		.append(cal.get(Calendar.SECOND)).toString();
		// Worked example: an instant at 23:30 UTC, read with the label Etc/GMT-2, gives time
		// 1:30:0 and a day one calendar day later than in UTC.
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from zero. Adding one gives the one-based value passed to forInt;
		// for example, March is MONTH 2, and 3 is sent.
		int month = cal.get(Calendar.MONTH)+1;
		int year = cal.get(Calendar.YEAR);
		
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		// Day, month, time and year all go into the same clock set element; the set element is
		// created by the first call.
		document.addNewRpc().addNewClock().addNewSet().setDay(day);
		// forInt maps the one-based month number to the schema's month enumeration.
		document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
		document.getRpc().getClock().getSet().setTime(time);
		document.getRpc().getClock().getSet().setYear(year);
		
		// The original Date is what gets recorded with the set, not the formatted fields.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.date, date);
	}

	/**
	 * sendAction takes the action name as its second argument; each action method here passes the
	 * same string performAction matched.
	 */
	protected void shutdownRedundancy() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewRedundancy().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),	"shutdownRedundancy");
	}

	/**
	 * Wraps the same shutdown element inside a no element.
	 */
	protected void noShutdownRedundancy() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),	"noShutdownRedundancy");
	}

	/**
	 * Sends release-activity under the redundancy element; noReleaseActivity wraps it in a no
	 * element.
	 */
	protected void releaseActivity() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewRedundancy().addNewReleaseActivity();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),	"releaseActivity");
	}

	protected void noReleaseActivity() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),	"noReleaseActivity");
	}

	/**
	 * Unlike the release commands, revert-activity sits under the admin element.
	 */
	protected void revertActivity() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),	"revertActivity");
	}

	/**
	 * The routing shutdown and its no form mirror the redundancy pair above, under the routing
	 * element instead.
	 */
	protected void shutdownRoutingInterface() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewRouting().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),	"shutdownRouting");
	}

	protected void noShutdownRoutingInterface() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),	"noShutdownRouting");
	}

	/**
	 * Sends a clear of client stats under the clear stats element.
	 */
	protected void clearDataplaneStats() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewClear().addNewStats().addNewClient();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),	"clearDataplaneStats");
	}

	/**
	 * Sends a clear of neighbor stats under the same clear stats element.
	 */
	protected void clearCSPFNeighborStats() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),	"clearCSPFNeighborStats");
	}

	/**
	 * Sends a no name-server element with no address, as one action.
	 */
	protected void deleteAllNameServers() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewNo().addNewNameServer();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),	"DeleteAllNameServersActionName");
	}

	/**
	 * Saves the channel properties before anything changes. If params holds readTimeout, the
	 * channel is reopened with the whole params list, so the new timeout applies only to this
	 * backup. The finally block restores the saved properties whether the action succeeds or
	 * fails. Channel errors become ProcessingFailureException; other IMExceptions pass through
	 * unchanged.
	 */
	protected void backup(AttributeList params) throws IMException
	{
		// The document is complete before any channel change; the backup element has no children.
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewBackup();
		
		// The saved properties are taken before the try block, so the finally block can restore
		// them even when reOpen fails.
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
		
		try
		{
			if(params != null)
			{
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				if(sempReadToAttr != null) 
				{
					// reOpen receives the whole parameter list, not only readTimeout.
					m_protocolAdapter.reOpen(params);
				}
			}
			// Sent as an action, so the call is counted and named like the other actions.
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backup");
		}
		catch(TransportChannelException e)
		{
			throw new ProcessingFailureException(e.getMessage(), e);
		}
		finally
		{
			// Also runs when no reopen happened, in which case it restores the properties to the
			// values they already had.
			m_protocolAdapter.updateHTTPChannelProperties(savedState);
		}
	}

	/**
	 * With no configFile parameter, a plain reload is sent. A null value selects the default
	 * config. Any other value must be a String and names the file. params may be null.
	 */
	protected void reload(AttributeList params) throws IMException
	{
		// Without a parameter list, the reload element is sent empty.
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewReload();
		
		if(params != null)
		{
			Attribute configFileParam = params.get(AttributeId.configFile);
			if(configFileParam != null)
			{
				if(configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance))
				{
					// The default-config element takes the place of a file name.
					document.getRpc().getReload().addNewDefaultConfig();
				}
				else
				{
					// The value is cast to String; any other type throws ClassCastException before
					// anything is sent.
					document.getRpc().getReload().setConfigFile((String)configFileParam.getAttrValue());
				}
			}
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "reload");
	}

	/**
	 * Uses the same save, reopen and restore pattern as backup. daysOfHistory is optional and must
	 * be an Integer. readTimeout, when given, reopens the channel for this one request only.
	 */
	protected void gatherDiagnostics(AttributeList params) throws IMException
	{
		// gatherDiagnostics sits under the admin element.
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewAdmin().addNewGatherDiagnostics();
		
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
		
		try
		{
			if(params != null)
			{
				Attribute daysAttr = params.get(AttributeId.daysOfHistory);
				if(daysAttr != null) 
				{
					// daysOfHistory is set on the document before any reopen, so the request
					// content does not depend on the channel change.
					document.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory((Integer)daysAttr.getAttrValue());
				}
				
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				if(sempReadToAttr != null) 
				{
					// As in backup, reOpen receives the whole parameter list.
					m_protocolAdapter.reOpen(params);
				}
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "gatherDiagnostics");
		}
		catch(TransportChannelException e)
		{
			throw new ProcessingFailureException(e.getMessage(), e);
		}
		finally
		{
			m_protocolAdapter.updateHTTPChannelProperties(savedState);
		}
	}
	
	/**
	 * Reopens the channel with the given attributes and then sends a show-version request as a
	 * probe. Bad connection parameters therefore fail here rather than on some later request. A
	 * TransportChannelException from either step becomes an IMException that keeps the cause.
	 */
	protected void updateConnection(AttributeList attrList) throws IMException
	{
		// Both steps share one try block, so a failure in either one gives the same IMException.
		try
		{
			m_protocolAdapter.reOpen(attrList);
			
			RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			document.addNewRpc().addNewShow().addNewVersion();
			// The probe's reply is discarded; only whether the send succeeds matters.
			m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		}
		catch(TransportChannelException tce)
		{
			// The new message keeps the channel's text and the cause, so callers see why the
			// reopen or probe failed.
			throw new IMException("Unable to update connection parameters: "+tce.getMessage(), tce);
		}
	}

	/**
	 * A null cluster name is sent as "*". cacheName and vpnName narrow the query only when given.
	 * Each DN is built router, then MessageVPN by name, then DistributedCache from its name plus
	 * the VPN DN, then Cluster. This matches the AttributeMessageVPNDNGenerator registered for
	 * DistributedCache.
	 */
	protected List<ManagedObjectDetails> getCacheClusters(DistinguishedName routerDn, AttributeList params) throws IMException
	{
		// The list is returned as it is, so a reply without clusters gives an empty list, never
		// null.
		ArrayList<ManagedObjectDetails> clusters = new ArrayList<ManagedObjectDetails>();

		String clusterName = null;
		String cacheName = null;
		String vpnName = null;

		if(params != null)
		{
			// name is the cluster name here. Each parameter is read only when present and must be
			// a String.
			Attribute clusterNameAttr = params.get(AttributeId.name);
			if(clusterNameAttr != null) 
			{
				clusterName = (String)clusterNameAttr.getAttrValue();
			}

			Attribute cacheNameAttr = params.get(AttributeId.cacheName);
			if(cacheNameAttr != null) 
			{
				cacheName = (String)cacheNameAttr.getAttrValue();
			}

			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if(vpnNameAttr != null) 
			{
				vpnName = (String)vpnNameAttr.getAttrValue(); 
			}
		}
		
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewCacheCluster();
		
		// Example: with no name given, the request asks for cluster "*"; with name c1 it asks for
		// c1 only.
		if(clusterName == null)
		{
			document.getRpc().getShow().getCacheCluster().setName("*");
		}
		else
		{
			document.getRpc().getShow().getCacheCluster().setName(clusterName);
		}
	
		// detail is always requested, so the reply carries the per-cluster counters read below.
		document.getRpc().getShow().getCacheCluster().addNewDetail();
		
		if(cacheName != null)
		{
			document.getRpc().getShow().getCacheCluster().setCacheName(cacheName);
		}

		if(vpnName != null)
		{
			document.getRpc().getShow().getCacheCluster().setVpnName(vpnName);
		}

		// Sent through sendAction under the action name, unlike the sendGet calls in getObject.
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCacheClusters");
		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// The number of cluster elements in the reply bounds the loop.
		int num = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().sizeOfCacheClusterArray();
		// When the reply lists no clusters, the result is an empty list.
		if(num > 0)
		{
			for(int i = 0; i < num; i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.CacheCluster.CacheClusters.CacheCluster2 clusterType = replyDocument.getRpcReply().getRpc().getShow().getCacheCluster().getCacheClusters().getCacheClusterArray(i);
				
				AttributeList attrList = new AttributeList();
				// name, cacheName and msgVpnName echo the reply, so each entry reports where it
				// was found even when the query used wildcards.
				attrList.add(AttributeId.name, clusterType.getName());
				attrList.add(AttributeId.cacheName, clusterType.getDistributedCache());
				attrList.add(AttributeId.msgVpnName, clusterType.getMessageVpn());
				attrList.add(AttributeId.adminStatus, clusterType.getAdminStatus());
				// The integer counters are boxed as Long for the attribute list.
				attrList.add(AttributeId.numInstancesUp, new Long(clusterType.getNumInstancesUp()));
				attrList.add(AttributeId.numInstancesConfigured, new Long(clusterType.getNumInstancesConfigured()));
				attrList.add(AttributeId.topicsConfigured, new Long(clusterType.getNumTopicsConfigured()));
				// lostMessages is stored as the string form of the reply value.
				attrList.add(AttributeId.lostMessages, clusterType.getLostMessage().toString());
				
				AttributeList vpnDnAttr = new AttributeList();
				vpnDnAttr.add(AttributeId.name, clusterType.getMessageVpn());
				// createDN with a list uses the MessageVPN binding, whose generator takes the name
				// attribute.
				DistinguishedName vpnDn = this.createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
				
				AttributeList cacheDnAttr = new AttributeList();
				cacheDnAttr.add(AttributeId.name, clusterType.getDistributedCache());
				// The cache's DN attributes pair its name with the VPN DN, which the
				// AttributeMessageVPNDNGenerator registered for DistributedCache expects.
				cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
				DistinguishedName cacheDn = this.createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);
				
				// The Cluster DN is built from the full attribute list, so whatever createDN uses
				// as the naming value must already be in it.
				DistinguishedName dn = this.createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, attrList);
				// The naming AVA is added after the DN is built, so the returned attributes
				// include the naming value taken from the DN itself.
				attrList.add(dn.getRDN().getAVA(0));
				// The name binding is looked up from the finished DN through the IMManager
				// singleton.
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				clusters.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
		
		return clusters;
	}
	
	/**
	 * Uses the same filters and wildcard rule as the cluster query. The DN chain goes one level
	 * deeper: the Cluster DN is built from the cluster name alone, under the cache DN.
	 */
	protected List<ManagedObjectDetails> getCacheInstances(DistinguishedName routerDn, AttributeList params) throws IMException
	{
		// Same shape as getCacheClusters: an empty list when the reply has no instances.
		ArrayList<ManagedObjectDetails> instances = new ArrayList<ManagedObjectDetails>();
		
		String instanceName = null;
		String clusterName = null;
		String cacheName = null;
		String vpnName = null;

		if(params != null)
		{
			// name is the instance name here; clusterName narrows the query by cluster.
			Attribute instanceNameAttr = params.get(AttributeId.name);
			if(instanceNameAttr != null) 
			{
				instanceName = (String)instanceNameAttr.getAttrValue();
			}

			Attribute clusterNameAttr = params.get(AttributeId.clusterName);
			if(clusterNameAttr != null) 
			{
				clusterName = (String)clusterNameAttr.getAttrValue();
			}
			
			Attribute cacheNameAttr = params.get(AttributeId.cacheName);
			if(cacheNameAttr != null) 
			{
				cacheName = (String)cacheNameAttr.getAttrValue();
			}

			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if(vpnNameAttr != null) 
			{
				vpnName = (String)vpnNameAttr.getAttrValue(); 
			}
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		// The cache-instance element gets its name, then detail, then the optional cluster, cache
		// and VPN filters.
		document.addNewRpc().addNewShow().addNewCacheInstance();

		if(instanceName == null)
		{
			document.getRpc().getShow().getCacheInstance().setName("*");
		}
		else
		{
			document.getRpc().getShow().getCacheInstance().setName(instanceName);
		}
		
		document.getRpc().getShow().getCacheInstance().addNewDetail();
		
		if(clusterName != null)
		{
			document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		}
		
		if(cacheName != null)
		{
			document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		}

		if(vpnName != null)
		{
			document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		}

		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCacheInstances");

		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		int num = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();
		if(num > 0)
		{
			for(int i = 0; i < num; i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);

				AttributeList attrList = new AttributeList();
				attrList.add(AttributeId.name, instanceType.getName());
				attrList.add(AttributeId.clusterName, instanceType.getCacheCluster());
				attrList.add(AttributeId.cacheName, instanceType.getDistributedCache());
				attrList.add(AttributeId.msgVpnName, instanceType.getMessageVpn());
				// Both admin and operational status are stored through toString of the reply
				// values.
				attrList.add(AttributeId.adminStatus, instanceType.getAdminStatus().toString());
				attrList.add(AttributeId.operationalStatus, instanceType.getOperStatus().toString());
				// Only YES maps to true; any other reply value is false. stopOnLostMessage follows
				// the same rule.
				if(instanceType.getAutoStart().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.AutoStart.YES))
				{
					attrList.add(AttributeId.autoStart, Boolean.TRUE);
				}
				else
				{
					attrList.add(AttributeId.autoStart, Boolean.FALSE);
				}
				if(instanceType.getStopOnLostMessage().equals(RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2.StopOnLostMessage.YES))
				{
					attrList.add(AttributeId.stopOnLostMessage, Boolean.TRUE);
				}
				else
				{
					attrList.add(AttributeId.stopOnLostMessage, Boolean.FALSE);
				}
				attrList.add(AttributeId.lostMessages, instanceType.getLostMessage().toString());
				
				AttributeList vpnDnAttr = new AttributeList();
				vpnDnAttr.add(AttributeId.name, instanceType.getMessageVpn());
				// The VPN and cache DNs are built exactly as in getCacheClusters.
				DistinguishedName vpnDn = this.createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
				
				AttributeList cacheDnAttr = new AttributeList();
				cacheDnAttr.add(AttributeId.name, instanceType.getDistributedCache());
				cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
				DistinguishedName cacheDn = this.createDN(routerDn, com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);

				AttributeList clusterDnAttr = new AttributeList();
				clusterDnAttr.add(AttributeId.name, instanceType.getCacheCluster());
				// The Cluster DN is built from the cluster name alone, under the cache DN.
				DistinguishedName clusterDn = this.createDN(cacheDn, com.dorlavan.im.objects.router.Cluster.class, clusterDnAttr);
				
				// The instance DN is built under the Cluster DN from the full attribute list.
				DistinguishedName dn = this.createDN(clusterDn, com.dorlavan.im.objects.router.CacheInstance.class, attrList);
				attrList.add(dn.getRDN().getAVA(0));
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				instances.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
		
		return instances;
	}


	/**
	 * The instances come from the parser, which is filled while the response is read, not from a
	 * reply document. A failure to build the parser is wrapped in IMException.
	 */
	protected List<ManagedObjectDetails> getCacheInstanceRemoteInfos(DistinguishedName routerDn, AttributeList params) throws IMException
	{
		// Reads the same four filters as getCacheInstances; name is the instance name.
		String instanceName = null;
		String clusterName = null;
		String cacheName = null;
		String vpnName = null;

		if(params != null)
		{
			Attribute instanceNameAttr = params.get(AttributeId.name);
			if(instanceNameAttr != null) 
			{
				instanceName = (String)instanceNameAttr.getAttrValue();
			}

			Attribute clusterNameAttr = params.get(AttributeId.clusterName);
			if(clusterNameAttr != null) 
			{
				clusterName = (String)clusterNameAttr.getAttrValue();
			}
			
			Attribute cacheNameAttr = params.get(AttributeId.cacheName);
			if(cacheNameAttr != null) 
			{
				cacheName = (String)cacheNameAttr.getAttrValue();
			}

			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if(vpnNameAttr != null) 
			{
				vpnName = (String)vpnNameAttr.getAttrValue(); 
			}
		}
		
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		// Same cache-instance request as in getCacheInstances, but with remote and status in place
		// of detail.
		document.addNewRpc().addNewShow().addNewCacheInstance();

		if(instanceName == null)
		{
			document.getRpc().getShow().getCacheInstance().setName("*");
		}
		else
		{
			document.getRpc().getShow().getCacheInstance().setName(instanceName);
		}
		
		// Both remote and status elements are requested together.
		document.getRpc().getShow().getCacheInstance().addNewRemote();
		document.getRpc().getShow().getCacheInstance().addNewStatus();
		
		if(clusterName != null)
		{
			document.getRpc().getShow().getCacheInstance().setClusterName(clusterName);
		}
		
		if(cacheName != null)
		{
			document.getRpc().getShow().getCacheInstance().setCacheName(cacheName);
		}

		if(vpnName != null)
		{
			document.getRpc().getShow().getCacheInstance().setVpnName(vpnName);
		}

		CacheInstanceRemoteSEMPParser parser = null;
		try
		{
			// The parser receives the router DN and this Router; the public generateDN methods at
			// the end of the class expose DN building to code outside this class.
			parser = new CacheInstanceRemoteSEMPParser(routerDn, this);
		}
		catch(Exception e)
		{
			throw new IMException(e.getMessage(), e);
		}

		// The return value of sendAction is not used; the results are read from the parser
		// afterwards.
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveCacheInstanceRemoteInfos");

		// Returns the parser's list as it is.
		return parser.getInstances();
	}


	/**
	 * Works in two phases. One detail query collects every matching client into a map, then paged
	 * stats queries attach a total-discards summary to each client they mention. A client is
	 * returned in the order it is first matched on a stats page, and within a page in retMap's
	 * iteration order. The four filters narrow both phases the same way.
	 */
	protected List<ManagedObjectDetails> getClients(DistinguishedName routerDn, AttributeList params) throws IMException
	{
		ArrayList<ManagedObjectDetails> clients = new ArrayList<ManagedObjectDetails>();
		
		String clientName = null;
		String type = null;
		String userName = null;
		String vpnName = null;

		if(params != null)
		{
			Attribute clientNameAttr = params.get(AttributeId.name);
			if(clientNameAttr != null) 
			{
				clientName = (String)clientNameAttr.getAttrValue();
			}

			Attribute typeAttr = params.get(AttributeId.type);
			if(typeAttr != null) 
			{
				type= (String)typeAttr.getAttrValue();
			}
			
			Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
			if(userNameAttr != null) 
			{
				userName = (String)userNameAttr.getAttrValue();
			}

			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if(vpnNameAttr != null) 
			{
				vpnName = (String)vpnNameAttr.getAttrValue(); 
			}
		}
		
		//Fetch clients info
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		SEMPProtocolResponse response = null;
		
		// A missing client name becomes the wildcard "*".
		if(clientName == null)
		{
			document.addNewRpc().addNewShow().addNewClient().setName("*");
		}
		else
		{
			document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		}
			
		// Type matching ignores case. "backup" adds the backup element, "internal" adds the static
		// element and "primary" adds the primary element. Any other value adds no element, so
		// clients of every type are returned.
		if(type != null)
		{
			// Example: a type of "Internal" adds the static element; a type of "other" adds none,
			// so clients of every type are returned.
			if(type.equalsIgnoreCase("backup"))
			{
				document.getRpc().getShow().getClient().addNewBackup();
			}
			else if(type.equalsIgnoreCase("internal")) 
			{
				document.getRpc().getShow().getClient().addNewStatic();
			}
			else if(type.equalsIgnoreCase("primary"))
			{
				document.getRpc().getShow().getClient().addNewPrimary();	
			}
		}

		// A username filter needs both the client-username element and the username value.
		if(userName != null)
		{
			document.getRpc().getShow().getClient().addNewClientUsername();
			document.getRpc().getShow().getClient().setUsername(userName);
		}
		
		if(vpnName != null)
		{
			document.getRpc().getShow().getClient().setVpnName(vpnName);
		}
		
		// detail asks for the full client attributes that phase one collects.
		document.getRpc().getShow().getClient().addNewDetail();
		ClientsSEMPParser clientsParser = null;
		try
		{
			// The third constructor argument is null here.
			clientsParser = new ClientsSEMPParser(routerDn, this, null);
		}
		catch(Exception e)
		{
			throw new IMException(e.getMessage(), e);
		}
		// Phase one: the detail query fills ClientsSEMPParser. The keys of its client map are what
		// every stats page is matched against below.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, clientsParser), false);
		
		// retMap holds the same details objects that end up in the result, so discards added later
		// show through them.
		HashMap<String, ManagedObjectDetails> retMap = clientsParser.getClients();
		
	    //Fetch the stats now
		int count = 1000; //Try to fetch 1000 clients in each iteration
		// vrIndex and nameIndex start null, so the first stats page has no following-client
		// position.
		String vrIndex = null;
		String nameIndex = null;
		// -1 marks the VPN id part of the cursor as not set.
		long vpnIdIndex = -1;
		// The filter carries the paging cursor from one stats request to the next. It starts with
		// null indexes and vpnIdIndex -1, so the first request has no following-client element and
		// starts at the first client. After each request, count, vrIndex, nameIndex and vpnIdIndex
		// are read back from this same object to build the next request.
		ClientPagingFilter filter = new ClientPagingFilter(com.dorlavan.im.objects.router.Client.class, count, vrIndex, nameIndex, vpnIdIndex, clientName, vpnName, type, userName);
		
		// Counts stats requests sent so far; compared against counterMax before each new page.
		int counter = 0;
		// Records the clients already placed in the result, by the same key as retMap.
		HashSet<String> keys = new HashSet<String>();
		// Caps the number of stats pages at retMap.size() / count + 2, checked before counter is
		// incremented. With 2500 clients and pages of 1000 the limit is 2500 / 1000 + 2 = 4, so
		// requests go out at counter 0 through 4: at most five, even if the cursor never runs out.
		// With no clients from the detail query the limit is 2, which still allows three requests.
		int counterMax = retMap.size() / count + 2;
		while(true) 
		{
			// The loop has only two exits: the cursor's count falls to zero or below, or counter
			// passes counterMax.
			if(count <= 0 || counter > counterMax)
				break;
			counter++;
			// Each page uses a new document, and the filters are rebuilt here rather than copied
			// from phase one.
			document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			if(clientName == null)
			{
				document.addNewRpc().addNewShow().addNewClient().setName("*");
			}
			else
			{
				document.addNewRpc().addNewShow().addNewClient().setName(clientName);
			}
				
			// stats replaces detail for the second phase.
			document.getRpc().getShow().getClient().addNewStats();
			if(type != null)
			{
				if(type.equalsIgnoreCase("backup"))
				{
					document.getRpc().getShow().getClient().addNewBackup();
				}
				else if(type.equalsIgnoreCase("internal")) 
				{
					document.getRpc().getShow().getClient().addNewStatic();
				}
				else if(type.equalsIgnoreCase("primary"))
				{
					document.getRpc().getShow().getClient().addNewPrimary();	
				}
			}
			
			if(userName != null)
			{
				document.getRpc().getShow().getClient().addNewClientUsername();
				document.getRpc().getShow().getClient().setUsername(userName);
			}
			
			if(vpnName != null)
			{
				document.getRpc().getShow().getClient().setVpnName(vpnName);
			}
			
			// A following-client position is sent only when all three cursor parts are present. A
			// partial cursor leaves the element out, and that request starts again from the first
			// client.
			if(vrIndex != null && vrIndex.length() > 0 && nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
			{
				document.getRpc().getShow().getClient().addNewFollowingClient();
				// forString maps the vrIndex text back to the schema's virtual router enumeration;
				// the text comes from the filter after the previous page.
				document.getRpc().getShow().getClient().setFcVrIndex(VIRTUALROUTERINDEXPARAM.Enum.forString(vrIndex));
				document.getRpc().getShow().getClient().setFcClientName(nameIndex);
				document.getRpc().getShow().getClient().setFcVpnId(vpnIdIndex);
			}
			
			// count is always positive here, since the loop exits before this point when it is
			// zero or less.
			if(count > 0)
			{
				document.getRpc().getShow().getClient().addNewCount();
				document.getRpc().getShow().getClient().setNumElements(count);
			}

			ClientTotalMsgDiscardsSEMPParser parser = null;
			try
			{
				// Each page gets a new parser wrapped around the same filter, the object the next
				// cursor is read from after the send.
				parser = new ClientTotalMsgDiscardsSEMPParser(filter);
			}
			catch(Exception e)
			{
				throw new IMException(e.getMessage(), e);
			}

			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
			
			// Discards are keyed by the same client key string as retMap.
			HashMap<String, ClientMsgDiscardsSummary> clientTotalDiscards = parser.getClientTotalDiscards();
			Map.Entry<?, ?> entry;
			ManagedObjectDetails mo;
			ClientMsgDiscardsSummary discards;
			// Every page scans all of retMap, so the work per page grows with the number of
			// clients found in phase one.
			for(Iterator<?> it = retMap.entrySet().iterator(); it.hasNext();)
			{
				entry = (Map.Entry<?,?>)it.next();
				discards = clientTotalDiscards.get(entry.getKey());
				mo = (ManagedObjectDetails)entry.getValue();
				// A client enters the result only on the first page whose discards contain its
				// key. Clients from the detail query that never appear in any stats page are left
				// out of the result. The keys set stops a client that shows up again on a later
				// page from being added twice.
				if(discards != null && !keys.contains(entry.getKey()))
				{
					// This adds to the details object held in retMap, so the object placed in
					// clients carries the discards summary.
					mo.getAttributeList().add(AttributeId.clientMsgDscrdsSummary, discards);
					clients.add(mo);
					keys.add((String)entry.getKey());
				}
			}

			// This is the cursor for the next page. A count of zero or less from the filter ends
			// the loop before another request is sent.
			count = filter.getCount();
			vrIndex = filter.getVrIndex();
			nameIndex = filter.getNameIndex();
			vpnIdIndex = filter.getVpnIdIndex();
		}
		
		return clients;
	}

	/**
	 * A numElements of 0 returns the empty map here and sends no request. The default of -1 sends
	 * no count element. In every other case the parser's map is returned, not this one.
	 */
	protected Map<AttributeId, List<List<ManagedObjectDetails>>> getClientSortedStats(DistinguishedName routerDn, AttributeList params) throws IMException
	{	
		// Returned only on the zero-count path; every other path returns the parser's map.
		Map<AttributeId, List<List<ManagedObjectDetails>>> clientSortedStats = 
			new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();
		
		String clientName = null;
		String type = null;
		String userName = null;
		String vpnName = null;
		StringBuilder statsToShow = null;
		StringBuilder statsToSortBy = null;
		boolean clearHighWaterMarks = false;
		// -1 means numElements was not given. 0 ends the method early, and a positive value
		// becomes a count element.
		int numElements = -1;

		if(params != null)
		{
			Attribute clientNameAttr = params.get(AttributeId.name);
			if(clientNameAttr != null) 
			{
				clientName = (String)clientNameAttr.getAttrValue();
			}

			Attribute typeAttr = params.get(AttributeId.type);
			if(typeAttr != null) 
			{
				type= (String)typeAttr.getAttrValue();
			}

			Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
			if(userNameAttr != null) 
			{
				userName = (String)userNameAttr.getAttrValue();
			}

			Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
			if(vpnNameAttr != null) 
			{
				vpnName = (String)vpnNameAttr.getAttrValue(); 
			}

			Attribute statsToShowAttr = params.get(AttributeId.statsToShow);
			if(statsToShowAttr != null) 
			{
				// Builds a comma-separated list of SEMP stat names in the set's iteration order.
				// For example, totalClientMsgsSent and numSubscriptions give
				// "total-client-messages-sent,num-subscriptions". An empty set leaves statsToShow
				// null, so no element is sent.
				Set<?> statsToShowAttrValue = (Set<?>)statsToShowAttr.getAttrValue();
				if(statsToShowAttrValue.size() > 0) 
				{
					statsToShow = new StringBuilder();
					boolean addComma = false;
					for(Iterator<?> it = statsToShowAttrValue.iterator(); it.hasNext();)
					{
						// Each set element is cast to AttributeId; another type throws
						// ClassCastException.
						String attrId = ((AttributeId)it.next()).getAttributeName();
						if (ClientSortedStatsAttributeIdMap.containsKey(attrId))
						{
							if(addComma)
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
			if(statsToSortByAttr != null) 
			{
				Set<?> statsToSortByAttrValue = (Set<?>)statsToSortByAttr.getAttrValue();
				if(statsToSortByAttrValue.size() > 0) 
				{
					statsToSortBy = new StringBuilder();
					boolean addComma = false;
					for(Iterator<?> it = statsToSortByAttrValue.iterator(); it.hasNext();)
					{
						String attrId = ((AttributeId)it.next()).getAttributeName();
						// Example: a sort set of egDscrdTotal plus an unmapped id gives
						// total-egress-discards with no stray comma, because addComma changes only
						// when a mapped name is appended.
						if (ClientSortedStatsAttributeIdMap.containsKey(attrId))
						{
							if(addComma)
							{
								statsToSortBy.append(",");
							}
							statsToSortBy.append(ClientSortedStatsAttributeIdMap.get(attrId));
							addComma = true;
						}
					}
				}
			}
		
			// clearHighWaterMarks must be a Boolean when present; absent means false.
			Attribute clearHighWaterMarksAttr = params.get(AttributeId.clearHighWaterMarks);
			if(clearHighWaterMarksAttr != null)
			{
				clearHighWaterMarks = ((Boolean)clearHighWaterMarksAttr.getAttrValue()).booleanValue();
			}
			
			// numElements must be an Integer when present.
			Attribute numElementsAttr = params.get(AttributeId.numElements);
			if(numElementsAttr != null)
			{
				numElements = ((Integer)numElementsAttr.getAttrValue()).intValue();
			}
		}
		
		if (numElements == 0)
		{
			return clientSortedStats;
		}
		
		//Fetch client stats info
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		SEMPProtocolResponse response = null;
		
		if(clientName == null)
		{
			document.addNewRpc().addNewShow().addNewClient().setName("*");
		}
		else
		{
			document.addNewRpc().addNewShow().addNewClient().setName(clientName);
		}
			
		if(type != null)
		{
			if(type.equalsIgnoreCase("backup"))
			{
				document.getRpc().getShow().getClient().addNewBackup();
			}
			else if(type.equalsIgnoreCase("internal")) 
			{
				document.getRpc().getShow().getClient().addNewStatic();
			}
			else if(type.equalsIgnoreCase("primary"))
			{
				document.getRpc().getShow().getClient().addNewPrimary();	
			}
		}

		if(userName != null)
		{
			document.getRpc().getShow().getClient().addNewClientUsername();
			document.getRpc().getShow().getClient().setUsername(userName);
		}
		
		if(vpnName != null)
		{
			document.getRpc().getShow().getClient().setVpnName(vpnName);
		}

		// sortedStats selects the sorted statistics form of the client show request.
		document.getRpc().getShow().getClient().addNewSortedStats();

		if(statsToShow != null && statsToShow.length() > 0)
		{
			document.getRpc().getShow().getClient().setStatsToShow(statsToShow.toString());
		}
		
		// The sort-by element is added only when at least one requested attribute mapped to a stat
		// name.
		if(statsToSortBy != null && statsToSortBy.length() > 0)
		{
			document.getRpc().getShow().getClient().addNewSortBy();
			document.getRpc().getShow().getClient().setStatsToSortBy(statsToSortBy.toString());
		}
		
		// The clear-high-water-marks element is added only when the flag is true.
		if(clearHighWaterMarks)
		{
			document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
		}
		
		// A negative numElements, such as the default -1, sends no count element.
		if(numElements > 0)
		{
			document.getRpc().getShow().getClient().addNewCount();
			document.getRpc().getShow().getClient().setNumElements(numElements);
		}

		ClientSortedStatsSEMPParser parser = null;
		try
		{
			// The parser receives the router DN and this Router, as the other parsers do.
			parser = new ClientSortedStatsSEMPParser(routerDn, this);
		}
		catch(Exception e)
		{
			throw new IMException(e.getMessage(), e);
		}
		// Sent with sendGet and false, as getClients does, not with sendAction.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

		// Returns the parser's map, which may differ from the empty LinkedHashMap created above.
		return parser.getSortedStats();
	}

	/**
	 * Lists JMS connection factories from the JNDI store of each message VPN. With a
	 * NameMsgVpnPagingFilter, each call returns one page and rewrites the filter's cursor, so a
	 * caller pages by passing the same filter object again until its count reaches 0 and a call
	 * returns empty without a request.
	 */
	protected List<ManagedObjectDetails> getJMSConnectionFactories(DistinguishedName routerDn, AttributeList params) throws IMException
	{
		ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();
		
		String jndiName = null;
		String vpnName = null;
		// When set, this is the caller's own object, read at the start and written at the end of
		// the call.
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1; 
		int count = -1;

		if (params != null)
		{
			// When a paging filter is given, its name and VPN patterns are used and the separate
			// name and msgVpnName parameters are ignored.
			Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
			if(filterAttr != null) 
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
				if(jndiNameAttr != null) 
				{
					jndiName = (String)jndiNameAttr.getAttrValue();
				}

				Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
				if(vpnNameAttr != null) 
				{
					vpnName = (String)vpnNameAttr.getAttrValue(); 
				}
			}
		}
		
		// A count of 0 returns an empty list and sends nothing; a finished paging filter reaches
		// this state. The default of -1 means no count element is sent.
		if(count == 0)
		{
			return cfs;
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();

		// An empty name pattern is treated like null and becomes "*".
		if(jndiName == null || jndiName.length() == 0)
		{
			document.getRpc().getShow().getJndi().getConnectionFactory().setName("*");
		}
		else
		{
			document.getRpc().getShow().getJndi().getConnectionFactory().setName(jndiName);
		}

		// A null or empty VPN pattern sends no VPN filter.
		if(vpnName != null && vpnName.length() > 0)
		{
			document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
		}

		// The resume point is sent only when nameIndex is non-empty and vpnIdIndex is 0 or more. A
		// fresh filter carries neither, so the first page starts at the beginning.
		if(nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
		{
  	        document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
  	        document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
  	        document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
		}
		
		// Example: a filter with count 100 and no cursor sends count 100 with no following
		// element. After the reply, the name and VPN-id cursor from the response document is
		// written into the filter, so the next call sends a following element with those values.
		if(count > 0)
		{
			document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
			document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);
		}
		
		JNDIObjectSAXParser parser = null;
		try
		{
			// The parser builds a JNDIObjectList while the response is read.
			parser = new JNDIObjectSAXParser();
		}
		catch(Exception e)
		{
			throw new IMException(e.getMessage(), e);
		}

		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSConnectionFactories");
		
		JNDIObjectList objectList = parser.getObjectList();
		// A null object list and an empty one both give an empty result.
		if(objectList != null && objectList.getJNDIObjects().size() > 0)
		{
			JNDIObject obj;
			for(Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();)
			{
				obj = it.next();
				
				AttributeList attrs = new AttributeList();
				// name and msgVpnName are added before the DN is built, because createDN reads the
				// naming value from this list.
				attrs.add(AttributeId.name, obj.getJNDIName());
				attrs.add(AttributeId.msgVpnName, obj.getVpnName());

				AttributeList vpnDnAttr = new AttributeList();
				vpnDnAttr.add(AttributeId.name, obj.getVpnName());
				DistinguishedName vpnDn = this.createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
				
				AttributeList jndiStoreDnAttr = new AttributeList();
				jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
				// The JNDIStore DN is built from the VPN DN alone, matching the
				// MessageVPNDNGenerator registered for JNDIStore.
				DistinguishedName jndiStoreDn = this.createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);

				// The factory DN sits under the JNDIStore DN, so the chain is router, VPN-scoped
				// JNDI store, factory.
				DistinguishedName dn = this.createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs);
				attrs.add(dn.getRDN().getAVA(0));

				// The binding comes from the finished DN, as in the other Retrieve methods.
				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				cfs.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}
		
		// This writes the cursor back into the caller's filter object, so the next call with the
		// same filter continues from here. With a response document, the next page starts after
		// the nameIndex and vpnIdIndex taken from it. Without one, the cursor is cleared and a
		// positive count becomes 0, so the next call returns empty without sending a request. A
		// negative count is left as it is here.
		if(pageFilter != null)
		{
			if(response.getDocument() != null)
			{
				document = (RpcDocument)response.getDocument();
				nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
				vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
	
				pageFilter.setNameIndex(nameIndex);
				pageFilter.setVpnIdIndex(vpnIdIndex);
			}
			else
			{
				pageFilter.setNameIndex(null);
				pageFilter.setVpnIdIndex(-1);
				if(pageFilter.getCount() > 0)
				{
					pageFilter.setCount(0);
				}
			}
		}

		return cfs;
	}

	/**
	 * Follows the same parameter, paging and DN rules as getJMSConnectionFactories, for topics
	 * instead of connection factories, and also reports physicalName.
	 */
	protected List<ManagedObjectDetails> getJMSTopics(DistinguishedName routerDn, AttributeList params) throws IMException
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
			Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
			if(filterAttr != null) 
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
				if(jndiNameAttr != null) 
				{
					jndiName = (String)jndiNameAttr.getAttrValue();
				}

				Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
				if(vpnNameAttr != null) 
				{
					vpnName = (String)vpnNameAttr.getAttrValue(); 
				}
			}
		}
		
		if(count == 0)
		{
			return topics;
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewTopic();

		if(jndiName == null || jndiName.length() == 0)
		{
			document.getRpc().getShow().getJndi().getTopic().setName("*");
		}
		else
		{
			document.getRpc().getShow().getJndi().getTopic().setName(jndiName);
		}

		if(vpnName != null && vpnName.length() > 0)
		{
			document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);
		}

		if(nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
		{
  	        document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
  	        document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam(nameIndex);
  	        document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam(vpnIdIndex);
		}
		
		if(count > 0)
		{
			document.getRpc().getShow().getJndi().getTopic().addNewCount();
			document.getRpc().getShow().getJndi().getTopic().setNumElements(count);
		}
		
		JNDIObjectSAXParser parser = null;
		try
		{
			parser = new JNDIObjectSAXParser();
		}
		catch(Exception e)
		{
			throw new IMException(e.getMessage(), e);
		}

		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSTopics");
		
		JNDIObjectList objectList = parser.getObjectList();
		if(objectList != null && objectList.getJNDIObjects().size() > 0)
		{
			JNDIObject obj;
			for(Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();)
			{
				obj = it.next();
				
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name, obj.getJNDIName());
				attrs.add(AttributeId.msgVpnName, obj.getVpnName());
				// physical-name is read from the object's global properties; when absent,
				// physicalName is reported as null.
				String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
				if(physicalNameStr != null)
				{
					attrs.add(AttributeId.physicalName, physicalNameStr);
				}
				else
				{
					attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
				}

				AttributeList vpnDnAttr = new AttributeList();
				vpnDnAttr.add(AttributeId.name, obj.getVpnName());
				DistinguishedName vpnDn = this.createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
				
				AttributeList jndiStoreDnAttr = new AttributeList();
				jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
				DistinguishedName jndiStoreDn = this.createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);

				DistinguishedName dn = this.createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSTopic.class, attrs);
				attrs.add(dn.getRDN().getAVA(0));

				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				topics.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}
		
		if(pageFilter != null)
		{
			if(response.getDocument() != null)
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
				// Here count becomes 0 whatever its sign, so the next call with this filter
				// returns an empty list at once.
				pageFilter.setCount(0);
			}
		}

		return topics;
	}

	/**
	 * Follows the same parameter, paging and DN rules as getJMSTopics, for queues, including the
	 * physicalName attribute.
	 */
	protected List<ManagedObjectDetails> getJMSQueues(DistinguishedName routerDn, AttributeList params) throws IMException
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
			Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
			if(filterAttr != null) 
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
				if(jndiNameAttr != null) 
				{
					jndiName = (String)jndiNameAttr.getAttrValue();
				}

				Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
				if(vpnNameAttr != null) 
				{
					vpnName = (String)vpnNameAttr.getAttrValue(); 
				}
			}
		}
		
		if(count == 0)
		{
			return queues;
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewQueue();

		if(jndiName == null || jndiName.length() == 0)
		{
			document.getRpc().getShow().getJndi().getQueue().setName("*");
		}
		else
		{
			document.getRpc().getShow().getJndi().getQueue().setName(jndiName);
		}

		if(vpnName != null && vpnName.length() > 0)
		{
			document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);
		}

		if(nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
		{
  	        document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
  	        document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam(nameIndex);
  	        document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam(vpnIdIndex);
		}
		
		if(count > 0)
		{
			document.getRpc().getShow().getJndi().getQueue().addNewCount();
			document.getRpc().getShow().getJndi().getQueue().setNumElements(count);
		}
		
		JNDIObjectSAXParser parser = null;
		try
		{
			parser = new JNDIObjectSAXParser();
		}
		catch(Exception e)
		{
			throw new IMException(e.getMessage(), e);
		}

		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSQueues");
		
		JNDIObjectList objectList = parser.getObjectList();
		if(objectList != null && objectList.getJNDIObjects().size() > 0)
		{
			JNDIObject obj;
			for(Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();)
			{
				obj = it.next();
				
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name, obj.getJNDIName());
				attrs.add(AttributeId.msgVpnName, obj.getVpnName());
				
				// As for topics, a missing physical-name property gives a null physicalName.
				String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
				if(physicalNameStr != null)
				{
					attrs.add(AttributeId.physicalName, physicalNameStr);
				}
				else
				{
					attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
				}

				AttributeList vpnDnAttr = new AttributeList();
				vpnDnAttr.add(AttributeId.name, obj.getVpnName());
				DistinguishedName vpnDn = this.createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
				
				AttributeList jndiStoreDnAttr = new AttributeList();
				jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
				DistinguishedName jndiStoreDn = this.createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);

				DistinguishedName dn = this.createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSQueue.class, attrs);
				attrs.add(dn.getRDN().getAVA(0));

				NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
				queues.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}
		
		if(pageFilter != null)
		{
			if(response.getDocument() != null)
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
				// Here count becomes 0 whatever its sign, so the next call with this filter
				// returns an empty list at once.
				pageFilter.setCount(0);
			}
		}

		return queues;
	}
	
	/**
	 * The default index of -1 returns every server. A given index keeps only servers with that
	 * index, in every matching profile. A null profile name is sent as "*".
	 */
	protected List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn, AttributeList params) throws IMException
	{
		// Returned as it is, so a reply with no profiles or no matching index gives an empty list.
		ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();
		
		int index = -1;
		String profileName = null;

		if (params != null)
		{
			Attribute indexAttr = params.get(AttributeId.index);
			if(indexAttr != null) 
			{
				index = ((Integer)indexAttr.getAttrValue()).intValue();
			}

			Attribute profileNameAttr = params.get(AttributeId.profileName);
			if(profileNameAttr != null) 
			{
				profileName = (String)profileNameAttr.getAttrValue();
			}
		}

		// A fresh document holding one radius-profile element.
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewRadiusProfile();

		if(profileName != null)
		{
			document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
		}
		else
		{
			document.getRpc().getShow().getRadiusProfile().setProfileName("*");
		}
		
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveRadiusServers");
		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// Profiles are walked in reply order, and servers within each profile in reply order.
		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().sizeOfRadiusProfileArray();
		if(numProfiles > 0)
		{
			for(int c = 0; c < numProfiles; c++)
			{
				RadiusProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getRadiusProfile().getRadiusProfileArray(c);
				
				int numServers = profileType.sizeOfRadiusServerArray();
				if(numServers > 0)
				{
					for(int i = 0; i < numServers; i++)
					{
						// Worked example: index 2, with profile A holding servers 1 and 2 and
						// profile B holding server 2, returns two entries, A's server 2 and B's
						// server 2.
						if(index >= 0 && index != profileType.getRadiusServerArray(i).getIndex())
						{
							continue;
						}
						
						AttributeList attrList = new AttributeList();
						attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());
						// The index is boxed as an Integer, matching the Integer type the index
						// parameter is read as.
						attrList.add(AttributeId.index, new Integer(profileType.getRadiusServerArray(i).getIndex()));
						attrList.add(AttributeId.profileName, profileType.getProfileName());
						
						// Each server's DN sits under the RadiusProfile DN named by its profile.
						DistinguishedName profileDn = this.createDN(routerDn, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileType.getProfileName());
						// The server DN is built under the profile DN from the full attribute
						// list.
						DistinguishedName dn = this.createDN(profileDn, com.dorlavan.im.objects.router.RadiusServer.class, attrList);
						attrList.add(dn.getRDN().getAVA(0));
						NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
						radiusServers.add(new ManagedObjectDetails(nb, dn, attrList));
					}
				}
			}
		}

		return radiusServers;
	}
	
	/**
	 * Uses the same index and profile rules as the RADIUS query. Servers are read from each
	 * profile's nested LDAP server list.
	 */
	protected List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn, AttributeList params) throws IMException
	{
		// Returned as it is; an empty list when nothing matches.
		ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();
		
		int index = -1;
		String profileName = null;

		if (params != null)
		{
			Attribute indexAttr = params.get(AttributeId.index);
			if(indexAttr != null) 
			{
				index = ((Integer)indexAttr.getAttrValue()).intValue();
			}

			Attribute profileNameAttr = params.get(AttributeId.profileName);
			if(profileNameAttr != null) 
			{
				profileName = (String)profileNameAttr.getAttrValue();
			}
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewLdapProfile();

		if(profileName != null)
		{
			document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
		}
		else
		{
			document.getRpc().getShow().getLdapProfile().setProfileName("*");
		}
		
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveLdapServers");
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
		if(numProfiles > 0)
		{
			for(int c = 0; c < numProfiles; c++)
			{
				LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
				
				// LDAP servers sit one element deeper than RADIUS servers, inside ldapServers.
				int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
				if(numServers > 0)
				{
					for(int i = 0; i < numServers; i++)
					{
						if(index >= 0 && index != profileType.getLdapServers().getLdapServerArray(i).getIndex())
						{
							continue;
						}
						
						AttributeList attrList = new AttributeList();
						attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
						attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
						// Admin and bind status and their last errors are copied as the reply
						// gives them.
						attrList.add(AttributeId.adminStatus, profileType.getLdapServers().getLdapServerArray(i).getAdminStatus());
						attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());
						attrList.add(AttributeId.bindStatus, profileType.getLdapServers().getLdapServerArray(i).getBindStatus());
						attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());
						attrList.add(AttributeId.profileName, profileType.getProfileName());
						
						DistinguishedName profileDn = this.createDN(routerDn, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileType.getProfileName());
						DistinguishedName dn = this.createDN(profileDn, com.dorlavan.im.objects.router.LdapServer.class, attrList);
						attrList.add(dn.getRDN().getAVA(0));
						NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
						radiusServers.add(new ManagedObjectDetails(nb, dn, attrList));
					}
				}
			}
		}

		return radiusServers;
	}
	
	/**
	 * The parent MemoryConfig DN is built from an empty attribute list. A given name keeps only
	 * the slot that matches it exactly. A reply without slot infos gives an empty list.
	 */
	protected List<ManagedObjectDetails> getMemorySlotInfos(DistinguishedName routerDn, AttributeList params) throws IMException
	{
		// Returned as it is; an empty list when no slot matches.
		ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
		// parentDn is built before any request is sent. MemoryConfig's binding row has no DN
		// generator, and an empty attribute list is passed.
		DistinguishedName parentDn = this.createDN(routerDn, com.dorlavan.im.objects.router.MemoryConfig.class, new AttributeList());

		String name = null;

		if (params != null)
		{
			Attribute profileNameAttr = params.get(AttributeId.name);
			if(profileNameAttr != null)
			{
				name = (String)profileNameAttr.getAttrValue();
			}
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewMemory();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveMemorySlotInfos");
		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		if(replyDocument.getRpcReply().getRpc().getShow().getMemory().isSetSlotInfos())
		{
			int num = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().sizeOfSlotInfoArray();
			for(int i=0; i<num; i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.Memory.SlotInfos.SlotInfo info = replyDocument.getRpcReply().getRpc().getShow().getMemory().getSlotInfos().getSlotInfoArray(i);
				// The name comparison uses String.equals, so it is exact and case-sensitive.
				if(name == null || name.equals(info.getSlot()))
				{
					AttributeList attrList = new AttributeList();
					attrList.add(AttributeId.name, info.getSlot());
					// The load factor is boxed as a Long.
					attrList.add(AttributeId.nabBufferLoadFactor, new Long(info.getNabBufferLoadFactor()));
					DistinguishedName dn = this.createDN(parentDn, com.dorlavan.im.objects.router.MemorySlotInfo.class, attrList);
					attrList.add(dn.getRDN().getAVA(0));
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					slotInfos.add(new ManagedObjectDetails(nb, dn, attrList));
				}
			}
		}
		
		return slotInfos;
	}

	/**
	 * Fabrics are keyed by their reported number, cast to int. Slots are keyed by their position
	 * plus one, not by the reported slot number; for example, the third slot in the array gets id
	 * 3.
	 */
	protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn, AttributeList params) throws IMException
	{
		ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
		// The chassis DN is built from an empty list, as the MemoryConfig parent is.
		DistinguishedName chassisDn = this.createDN(routerDn, com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());
		
		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewHardware();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "RetrieveCircuitPackSummaryInfos");
		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// A reply with no fabric elements gives an empty list.
		int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
		for(int fabricIndex = 0; fabricIndex < numOfFabric; fabricIndex++)
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
			AttributeList attrList = new AttributeList();
			// The fabric DN reuses EquipmentHolder under the chassis, keyed by the fabric number.
			attrList.add(AttributeId.equipmentHolderId, new Integer(fabricInfo.getFabricNumber()));
			DistinguishedName fabricDn = this.createDN(chassisDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);

			int numOfSlot = fabricInfo.sizeOfSlotArray();
			for(int slotIndex=0; slotIndex<numOfSlot; slotIndex++)
			{
				attrList = new AttributeList();
				attrList.add(AttributeId.equipmentHolderId, new Integer(slotIndex+1));
				DistinguishedName slotDn = this.createDN(fabricDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);
				
				RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);
				attrList = new AttributeList();
				// slotNum keeps the reported slot number, which is independent of the
				// position-based id used in the slot DN.
				attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
				// Uses the card type when the reply has one; otherwise the NIC info fills
				// circuitPackType.
				if(slotInfo.isSetCardType())
				{
					attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
				}
				else
				{
					attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
				}
				// A missing product gives a null productNumber rather than leaving the attribute
				// out.
				if(slotInfo.isSetProduct())
				{
					attrList.add(AttributeId.productNumber, slotInfo.getProduct());
				}
				else
				{
					attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
				}
				
				// Each circuit pack DN hangs under its slot DN, so the full chain is router,
				// chassis, fabric, slot and circuit pack.
				DistinguishedName circuitPackDn = this.createDN(slotDn, com.dorlavan.im.objects.router.CircuitPack.class, attrList);
				attrList.add(circuitPackDn.getRDN().getAVA(0));
				NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
				slotInfos.add(new ManagedObjectDetails(nb, circuitPackDn, attrList));
			}
		}
		
		return slotInfos;
	}

	/**
	 * A paging filter, when given, overrides the separate parameters. A count of 0 returns an
	 * empty list and sends nothing. A type of "Backup" in any case selects backup; any other
	 * non-null type selects primary. The parser receives the filter, which may be null, and
	 * supplies the result.
	 */
	protected List<ManagedObjectDetails> getRemoteMessageVpns(DistinguishedName routerDn, AttributeList params) throws IMException
	{
		// Returned only on the zero-count path; otherwise the parser's list is returned.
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
			// Paging values are read only from the filter; with separate parameters there is no
			// cursor, and count stays -1.
			Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
			if(filterAttr != null) 
			{
				pageFilter = (VpnBridgePagingFilter)filterAttr.getAttrValue();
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
				if(bridgeNameAttr != null) 
				{
					bridgeName = (String)bridgeNameAttr.getAttrValue();
				}
				
				Attribute typeAttr = params.get(AttributeId.redundancyType);
				if(typeAttr != null) 
				{
					type = (String)typeAttr.getAttrValue();
				}
	
				Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
				if(localVpnNameAttr != null) 
				{
					vpnName = (String)localVpnNameAttr.getAttrValue(); 
				}
			}
		}
		
		if(count == 0)
		{
			return remoteVpns;
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewBridge();

		// A null or empty bridge name becomes "*".
		if(bridgeName == null || bridgeName.length() == 0)
		{
			document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
		}
		else
		{
			document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
		}

		// Example: a type of "BACKUP" adds the backup element; "primary" or any other non-null
		// text adds primary.
		if(type != null)
		{
			if(type.equalsIgnoreCase("Backup"))
			{
				document.getRpc().getShow().getBridge().addNewBackup();
			}
			else
			{
				document.getRpc().getShow().getBridge().addNewPrimary();
			}
		}

		if(vpnName != null && vpnName.length() > 0)
		{
			document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
		}

		// A resume point needs all three parts. When typeIndex is "Backup" in any case, the
		// following-backup element is used; any other value uses following-primary.
		if(nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0)
		{
  	        document.getRpc().getShow().getBridge().addNewFollowingBridge();
  	        document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
  	        document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
  	        if(typeIndex.equalsIgnoreCase("Backup"))
  	        {
  	  	        document.getRpc().getShow().getBridge().addNewFollowingBackup();
  	        }
  	        else
  	        {
  	  	        document.getRpc().getShow().getBridge().addNewFollowingPrimary();
  	        }
		}
		
		if(count > 0)
		{
			document.getRpc().getShow().getBridge().addNewCount();
			document.getRpc().getShow().getBridge().setNumElements(count);
		}
		
		// detail is always requested for this query.
		document.getRpc().getShow().getBridge().addNewDetail();

		RemoteMessageVPNSEMPParser parser = null;
		try
		{
			// The filter, possibly null, goes to the parser; unlike the JMS methods, this method
			// writes nothing back to it.
			parser = new RemoteMessageVPNSEMPParser(routerDn, this, pageFilter);
		}
		catch(Exception e)
		{
			throw new IMException(e.getMessage(), e);
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRemoteVPNs");

		// Returns the parser's list.
		return parser.getRemoteVpns();
	}

	/**
	 * Uses the same filter, type and resume rules as getRemoteMessageVpns, but asks for stats
	 * instead of detail.
	 */
	protected List<ManagedObjectDetails> getMessageVpnBridgeStats(DistinguishedName routerDn, AttributeList params) throws IMException
	{
		// Returned only on the zero-count path; otherwise the parser's list is returned.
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
			Attribute filterAttr = params.get(AttributeId.vpnBridgePageFilter);
			if(filterAttr != null) 
			{
				pageFilter = (VpnBridgePagingFilter)filterAttr.getAttrValue();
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
				if(bridgeNameAttr != null) 
				{
					bridgeName = (String)bridgeNameAttr.getAttrValue();
				}
				
				Attribute typeAttr = params.get(AttributeId.redundancyType);
				if(typeAttr != null) 
				{
					type = (String)typeAttr.getAttrValue();
				}
	
				Attribute localVpnNameAttr = params.get(AttributeId.localMsgVpnName);
				if(localVpnNameAttr != null) 
				{
					vpnName = (String)localVpnNameAttr.getAttrValue(); 
				}
			}
		}
		
		if(count == 0)
		{
			return remoteVpns;
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewBridge();

		if(bridgeName == null || bridgeName.length() == 0)
		{
			document.getRpc().getShow().getBridge().setBridgeNamePattern("*");
		}
		else
		{
			document.getRpc().getShow().getBridge().setBridgeNamePattern(bridgeName);
		}

		if(type != null)
		{
			if(type.equalsIgnoreCase("Backup"))
			{
				document.getRpc().getShow().getBridge().addNewBackup();
			}
			else
			{
				document.getRpc().getShow().getBridge().addNewPrimary();
			}
		}

		if(vpnName != null && vpnName.length() > 0)
		{
			document.getRpc().getShow().getBridge().setVpnNamePattern(vpnName);
		}

		if(nameIndex != null && nameIndex.length() > 0 && localServiceId >= 0 && typeIndex != null && typeIndex.length() > 0)
		{
  	        document.getRpc().getShow().getBridge().addNewFollowingBridge();
  	        document.getRpc().getShow().getBridge().setFollowingBridgeName(nameIndex);
  	        document.getRpc().getShow().getBridge().setLocalServiceId(localServiceId);
  	        if(typeIndex.equalsIgnoreCase("Backup"))
  	        {
  	  	        document.getRpc().getShow().getBridge().addNewFollowingBackup();
  	        }
  	        else
  	        {
  	  	        document.getRpc().getShow().getBridge().addNewFollowingPrimary();
  	        }
		}
		
		if(count > 0)
		{
			document.getRpc().getShow().getBridge().addNewCount();
			document.getRpc().getShow().getBridge().setNumElements(count);
		}

		// stats replaces detail, and a different parser reads the reply.
		document.getRpc().getShow().getBridge().addNewStats();

		MessageVPNBridgeStatsSEMPParser parser = null;
		try
		{
			parser = new MessageVPNBridgeStatsSEMPParser(routerDn, this, pageFilter);
		}
		catch(Exception e)
		{
			throw new IMException(e.getMessage(), e);
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveRemoteVPNs");

		// Returns the parser's list of bridge stats.
		return parser.getVpnBridgeStats();
	}	

	/**
	 * Sends one show message-vpn stats request for the given name or "*" and returns what
	 * MessageVPNStatsSEMPParser collects; it has no paging.
	 */
	protected List<ManagedObjectDetails> getMessageVpnStats(DistinguishedName routerDn, AttributeList params) throws IMException
	{
		String vpnName = null;

		if (params != null)
		{
			Attribute nameAttr = params.get(AttributeId.name);
			if(nameAttr != null) 
			{
				vpnName = (String)nameAttr.getAttrValue();
			}
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterv5_4.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn();

		// A null or empty name is sent as "*".
		if(vpnName == null || vpnName.length() == 0)
		{
			document.getRpc().getShow().getMessageVpn().setVpnName("*");
		}
		else
		{
			document.getRpc().getShow().getMessageVpn().setVpnName(vpnName);
		}
		
		document.getRpc().getShow().getMessageVpn().addNewStats();

		MessageVPNStatsSEMPParser parser = null;
		try
		{
			// The parser receives the router DN and this Router.
			parser = new MessageVPNStatsSEMPParser(routerDn, this);
		}
		catch(Exception e)
		{
			throw new IMException(e.getMessage(), e);
		}

		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveMessageVPNSummaryStats");

		// Returns the parser's list as it is.
		return parser.getVpnStats();
	}	

	/**
	 * Public forms of the inherited createDN, with the same arguments and the same
	 * MissingAttributeValueException.
	 */
	public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException
	{
		return super.createDN(parent, subordinateObjClass, attrList);
	}

	public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException
	{
		return super.createDN(parent, subordinateObjClass, attrId, attrValue);
	}
}
