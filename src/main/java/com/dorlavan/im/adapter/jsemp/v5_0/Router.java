/*
 * Maps a router managed object onto a v5.0 SEMP XML interface. Static metadata, built once when
 * the class loads, declares the contained object bindings, the attributes with their defaults and
 * the supported actions. The instance methods turn management requests into SEMP RPC documents and
 * send them through the shared protocol adapter. getObject issues a fixed series of show queries,
 * turns each reply into attributes, uses NullAttributeValue for anything absent and finally
 * appends the adapter's own attributes. Set requests run replace, remove, add and set-to-default
 * in that order, and each attribute becomes its own SEMP request. Actions are dispatched by name
 * to small request builders, three of which return lists of ManagedObjectDetails built from show
 * replies.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.common.xpe.PriorityXpe;
import com.dorlavan.common.xpe.Xpe;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.AlarmR1;
import com.dorlavan.im.channel.TransportChannelException;
import com.dorlavan.im.channel.http.HTTPChannelProperties;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.CSPFDNGenerator;
import com.dorlavan.im.dn.CSPFLinkGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.ListDNGenerator;
import com.dorlavan.im.dn.NameTypeDNGenerator;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import org.apache.xmlbeans.SchemaType;

import sempSchemaV5_0.LdapProfileType;
import sempSchemaV5_0.MONTHNAMEPARAM;
import sempSchemaV5_0.RadiusProfileType;
import sempSchemaV5_0.RedundancyInfoType;
import sempSchemaV5_0.RedundancyMismatchInfoType;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Declares no instance fields of its own: every exchange goes through m_protocolAdapter, inherited
 * from JSEMPObject, and every request starts from a fresh RpcDocument from
 * IM_SEMPProtocolAdapterv5_0.newDocument(), so all instances share only the static Meta.
 */
public class Router extends JSEMPObject implements
		com.dorlavan.im.objects.router.Router {

	/**
	 * Built once at class load and returned by getMetadata for every instance. Because the
	 * connection defaults are read inside InitializeMeta, the defaults that
	 * setToDefaultRouterAttrs applies are the values HTTPChannelProperties returned at that
	 * moment.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	/**
	 * Assembles the metadata in three groups: name bindings for contained object classes,
	 * attribute metadata (the numeric argument and any default or schema type go straight to
	 * newAttributeMetadata), and action metadata whose names must match the string comparisons in
	 * performAction.
	 */
	private static ManagedObjectMetadata InitializeMeta() {

		// Each row holds, in order, a binding name, the contained managed-object class, its naming
		// attribute, an Integer or null, and a DN generator or null; the rows are handed unchanged
		// to ManagedObjectMetadata.add below.
		Object[][] nbMappings = { 
				{ "Publisher-Router",
						com.dorlavan.im.objects.router.Publisher.class,
						AttributeId.publisherId, new Integer(5),
						new NameTypeDNGenerator() },
				{
						"PublisherProfile-Router",
						com.dorlavan.im.objects.router.PublisherProfile.class,
						AttributeId.publisherProfileId, new Integer(5),
						new AttributeDNGenerator(AttributeId.name) },
				{ "Subscriber-Router",
						com.dorlavan.im.objects.router.Subscriber.class,
						AttributeId.subscriberId, new Integer(5),
						new NameTypeDNGenerator() },
				{
						"SubscriberProfile-Router",
						com.dorlavan.im.objects.router.SubscriberProfile.class,
						AttributeId.subscriberProfileId, new Integer(5),
						new AttributeDNGenerator(AttributeId.name) },
				{ "Transform-Router",
						com.dorlavan.im.objects.router.Transform.class,
						AttributeId.transformId, new Integer(5),
						new AttributeDNGenerator(AttributeId.name) },
				{ "CurrentData-Router",
						com.dorlavan.im.objects.common.CurrentData.class,
						AttributeId.currentDataId, null, null },
				{ "CSPFNeighbor-Router",
						com.dorlavan.im.objects.router.CSPFNeighbor.class,
						AttributeId.cspfNeighborId, new Integer(5),
						new CSPFDNGenerator() },
				{ "CSPFLink-Router",
						com.dorlavan.im.objects.router.CSPFLink.class,
						AttributeId.cspfLinkId, new Integer(4),
						new CSPFLinkGenerator() },
				{
						"User-Router",
						com.dorlavan.im.objects.router.User.class,
						AttributeId.userId,
						new Integer(5),
						new ListDNGenerator(new AttributeId[] {
								AttributeId.user, AttributeId.userType }) },
				{ "MateRouter-Router",
						com.dorlavan.im.objects.router.MateRouter.class,
						AttributeId.mateRouterId, new Integer(1), null },
				{
						"Chassis-Router",
						com.dorlavan.im.objects.router.EquipmentHolder.class,
						AttributeId.equipmentHolderId, null, null },
				{ "GlobalRoutingModuleConfig-Router", com.dorlavan.im.objects.router.GlobalRoutingModuleConfig.class, AttributeId.globalRoutingModuleCfgId, null, null },
				{ "UserClass-Router", com.dorlavan.im.objects.router.UserClass.class, AttributeId.userClassId, null, new AttributeDNGenerator(AttributeId.name) },
				{ "STSClient-Router", com.dorlavan.im.objects.router.STSClient.class, AttributeId.stsClientId, null, null },
				{ "File-Router", com.dorlavan.im.objects.router.File.class, AttributeId.fileId, null, null },
				{ "NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class, AttributeId.ntpServerId, new Integer(5), new AttributeDNGenerator(AttributeId.ipAddress) },
				{ "RadiusProfile-Router", com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.radiusProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
				{ "LdapProfile-Router", com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.ldapProfileId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
				{ "STSServer-Router", com.dorlavan.im.objects.router.STSServer.class, AttributeId.stsServerId, null, null },
				{ "MessageSpool-Router", com.dorlavan.im.objects.router.MessageSpool.class, AttributeId.messageSpoolId, null, null },
				{ "NameServer-Router", com.dorlavan.im.objects.router.NameServer.class, AttributeId.nameServerId, new Integer(5), new AttributeDNGenerator(AttributeId.ipAddress) },
				{ "Disk-Router", com.dorlavan.im.objects.router.Disk.class, AttributeId.diskId, null, new AttributeDNGenerator(AttributeId.diskNumber) },
				{ "EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.ethTerminationPointId, null, new AttributeDNGenerator(AttributeId.interfaceId) },
				{ "LagTerminationPoint-Router", com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.lagTerminationPointId, new Integer(5), new AttributeDNGenerator(AttributeId.interfaceId) },
				{ "ServiceConfig-Router", com.dorlavan.im.objects.router.ServiceConfig.class, AttributeId.serviceConfigId, null, new AttributeDNGenerator(AttributeId.serviceName) },
				{ "JNDIStore-Router", com.dorlavan.im.objects.router.JNDIStore.class, AttributeId.jndiStoreId, null, null },
				{ "Queue-Router", com.dorlavan.im.objects.router.Queue.class, AttributeId.queueId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
				{ "TopicEndpoint-Router", com.dorlavan.im.objects.router.TopicEndpoint.class, AttributeId.topicEndpointId, new Integer(5), new AttributeDNGenerator(AttributeId.name) },
				{ "VRF-Router", com.dorlavan.im.objects.router.VRF.class, AttributeId.vrfId, null, new AttributeDNGenerator(AttributeId.name) }
				};

		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// Registers the router interface class together with every binding row from the table
		// above, so a contained class missing from the table has no binding through this metadata.
		meta.add(com.dorlavan.im.objects.router.Router.class, nbMappings);

		// routerId is registered first and is not filled by getObject in this class.
		meta.add(newAttributeMetadata(AttributeId.routerId, 0));

		// Both filter attributes default to an empty HashSet, so an unset filter list is an empty
		// set rather than null; addRouterAttrs and removeRouterAttrs cast these values to Set and
		// iterate them element by element.
		meta.add(newAttributeMetadata(AttributeId.cosPriorityFilters, 282,new HashSet()));
		meta.add(newAttributeMetadata(AttributeId.discardFilters, 282,new HashSet()));

		// alarmsR1 holds a HashSet of AlarmR1 built from the show alarm reply in getObject, or
		// NullAttributeValue when the reply has no alarms element.
		meta.add(newAttributeMetadata(AttributeId.alarmsR1, 2));
		
		// A scratch document is built here only so the XMLBeans SchemaType of the hostname element
		// can be read; the single-space name just makes the element exist and the document is
		// never sent.
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewHostname().setName(" ");
		SchemaType hostnameType = document.getRpc().getHostname().xgetName()
				.schemaType();

		// hostname gets a fixed default string and the schema type read above, so its metadata
		// knows the XML type of the element replaceRouterAttrs later fills.
		meta.add(newAttributeMetadata(AttributeId.hostname, 38, "solace",
				hostnameType));

		// timezoneOffset and timezoneLabel both come from the show clock reply in getObject, but
		// only the label has a write path: replaceRouterAttrs sends it, and setClock accepts it as
		// an optional parameter.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.timezoneOffset,2);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.timezoneLabel,6);
		meta.add(attrMeta);

		// uptime is exposed in seconds; getObject derives it from the days, hours, minutes and
		// seconds fields of the version reply.
		meta.add(newAttributeMetadata(AttributeId.uptime, 2));

		meta.add(newAttributeMetadata(AttributeId.date, 2));

		meta.add(newAttributeMetadata(AttributeId.version, 2));

		// allowDynamicClients, replaceDupPubSubConnection, routeOnContentOnly and autoRevert
		// default to the Booleans given here; replaceRouterAttrs sends either the plain element or
		// its no form depending on the Boolean it receives.
		meta.add(newAttributeMetadata(AttributeId.allowDynamicClients, 6, Boolean.FALSE));

		meta.add(newAttributeMetadata(AttributeId.replaceDupPubSubConnection, 6, Boolean.TRUE));

		// The four hardware attributes registered here are fetched in getObject only when the
		// request filter leaves at least one of them in.
		meta.add(newAttributeMetadata(AttributeId.platform  ,258));

		meta.add(newAttributeMetadata(AttributeId.powerRedundancyStatus, 258));

		meta.add(newAttributeMetadata(AttributeId.operationPowerSupplies   ,258));

		meta.add(newAttributeMetadata(AttributeId.systemType     ,258));
		
		meta.add(newAttributeMetadata(AttributeId.routeOnContentOnly, 6, Boolean.FALSE));

		// routingInterface holds the DistinguishedName of an Eth or LAG termination point, not a
		// plain name; getObject builds the DN from the interface name and replaceRouterAttrs turns
		// it back into the name.
		meta.add(newAttributeMetadata(AttributeId.routingInterface, 70));

		// Most redundancy attributes registered from here on are only read, being filled by
		// getObject from the show redundancy detail reply; autoRevert and vrrpVrid are the ones
		// replaceRouterAttrs can also write.
		meta.add(newAttributeMetadata(AttributeId.configStatus, 2));

		meta.add(newAttributeMetadata(AttributeId.autoRevert, 6, Boolean.FALSE));

		meta.add(newAttributeMetadata(AttributeId.redundancyMode, 2));

		meta.add(newAttributeMetadata(AttributeId.matePhysicalAddress, 2));

		meta.add(newAttributeMetadata(AttributeId.opStatusCspfLinkUp, 2));

		meta.add(newAttributeMetadata(AttributeId.opStatusAdbLinkUp, 2));

		meta.add(newAttributeMetadata(AttributeId.opStatusAdbHelloUp, 2));

		meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 2));

		// The same scratch document is reused, and the vrid of 100 only creates the element so
		// that its SchemaType can be passed to the vrrpVrid metadata; nothing from this document
		// is sent.
		document.getRpc().addNewRedundancy().addNewVrrpVrid().setVrid(100);
		SchemaType vrrpType = document.getRpc().getRedundancy()
				.getVrrpVrid().xgetVrid().schemaType();
		
		attrMeta = newAttributeMetadata(AttributeId.vrrpVrid, 70, vrrpType);
		meta.add(attrMeta);

		// csmpVridIPAddress has no field of its own in the reply; getObject copies it from the
		// local mismatch info's primary entry when that entry carries an IP address.
		meta.add(newAttributeMetadata(AttributeId.csmpVridIPAddress, 2));

		// msgBackboneIPAddress is derived in getObject from the msg-backbone VRF interface
		// matching the routing interface, and stays NullAttributeValue otherwise.
		meta.add(newAttributeMetadata(AttributeId.msgBackboneIPAddress, 2));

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

		meta.add(newAttributeMetadata(
				AttributeId.activityStRedundancyStConfig, 2));

		meta.add(newAttributeMetadata(
				AttributeId.activityStRedundancyStMsgSpool, 2));

		meta.add(newAttributeMetadata(AttributeId.activityStatusCsmp, 2));

		meta.add(newAttributeMetadata(AttributeId.activityStIntPriority, 2));

		meta.add(newAttributeMetadata(AttributeId.activityStIntActivity, 2));

		meta.add(newAttributeMetadata(AttributeId.activityStIntRedundancy, 2));

		meta.add(newAttributeMetadata(AttributeId.csmpStatusSummary, 2));

		meta.add(newAttributeMetadata(AttributeId.csmpStatusIntRedundancy, 2));

		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusSummary, 2));

		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusConfig, 2));

		meta.add(newAttributeMetadata(
				AttributeId.msgSpoolStatusCvridConfigReady, 2));

		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskContent, 2));

		meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyPrimary, 2));

		meta.add(newAttributeMetadata(AttributeId.msgSpoolStDiskKeyBackup, 2));

		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusDiskReady, 2));

		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusFlashReady, 2));

		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusPowerReady, 2));

		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmCardReady, 2));

		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusAdmContentReady,
				2));

		meta.add(newAttributeMetadata(AttributeId.msgSpoolStLocalContentsKey, 2));

		meta.add(newAttributeMetadata(AttributeId.msgSpoolStMateContentsKey, 2));

		meta.add(newAttributeMetadata(AttributeId.msgSpoolStRouterSchemaMatch, 2));

		meta.add(newAttributeMetadata(
				AttributeId.msgSpoolStatusAdmDatapathReady, 2));

		meta.add(newAttributeMetadata(AttributeId.msgSpoolStatusIntRedundancy, 2));

		meta.add(newAttributeMetadata(AttributeId.lastUpdateStatusCode, 2));

		meta.add(newAttributeMetadata(AttributeId.lastUpdateStatusSubscriber, 2));

		meta.add(newAttributeMetadata(AttributeId.lastUpdateStatusReason, 2));

		meta.add(newAttributeMetadata(AttributeId.mismatchPrimaryCsmpVridIpAddr,
				2));

		meta.add(newAttributeMetadata(AttributeId.mismatchBackupCsmpVridIpAddr,
				2));

		meta.add(newAttributeMetadata(AttributeId.mismatchMateIpAddr, 2));

		meta.add(newAttributeMetadata(
				AttributeId.mismatchAdEnabledCsmpVridIpAddr, 2));

		meta.add(newAttributeMetadata(AttributeId.mismatchDiskWwn, 2));

		// getObject sets none of the management address, port or credential attributes itself; its
		// last step appends whatever m_protocolAdapter.getAttributes returns.
		meta.add(newAttributeMetadata(AttributeId.mgmtIPAddress, 2));

		meta.add(newAttributeMetadata(AttributeId.mgmtPort, 2));

		meta.add(newAttributeMetadata(AttributeId.mgmtPassword, 6));

		meta.add(newAttributeMetadata(AttributeId.mgmtUsername, 6));

		// Read once here, these properties supply the defaults of the five connection attributes;
		// setToDefaultRouterAttrs later takes exactly these stored defaults and passes them to
		// updateConnection.
		HTTPChannelProperties props = new HTTPChannelProperties();

		meta.add(newAttributeMetadata(AttributeId.connectionTimeout, 38,
				props.getIntegerProperty("connectTimeoutInMillis")));

		meta.add(newAttributeMetadata(AttributeId.readTimeout, 38,
				props.getIntegerProperty("readTimeoutInMillis")));

		meta.add(newAttributeMetadata(AttributeId.connectionRetries, 38,
				props.getIntegerProperty("reconnectRetries")));

		meta.add(newAttributeMetadata(
				AttributeId.connectionRetryInterval, 38,
				props.getIntegerProperty("reconnectRetryWaitInMillis")));

		meta.add(newAttributeMetadata(
				AttributeId.keepAliveInterval, 38,
				props.getIntegerProperty("keepAliveIntervalInMillis")));

		// These three attributes default to NullAttributeValue.onlyInstance, the framework's
		// explicit no-value marker, rather than to a Java null.
		meta.add(newAttributeMetadata(AttributeId.secureSessionProperties, 70, NullAttributeValue.onlyInstance));

		meta.add(newAttributeMetadata(AttributeId.localHost, 70,
				NullAttributeValue.onlyInstance));

		meta.add(newAttributeMetadata(AttributeId.localNetworkInterface, 70,
				NullAttributeValue.onlyInstance));

		// setClock reads the date parameter without a null check and the time zone label only if
		// present, falling back to the JVM default time zone when the label is missing.
		ActionMetadata actionMeta = new ActionMetadata("setClock");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.date, true));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
				AttributeId.timezoneLabel, false));
		meta.add(actionMeta);

		// The redundancy, statistics and name-server actions carry no parameters; each one maps to
		// a single fixed SEMP document.
		actionMeta = new ActionMetadata("shutdownRedundancy");
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("noShutdownRedundancy");
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("releaseActivity");
		meta.add(actionMeta);

		actionMeta = new ActionMetadata("noReleaseActivity");
		meta.add(actionMeta);

		meta.add(new ActionMetadata("revertActivity"));

		meta.add(new ActionMetadata("clearDataplaneStats"));

		meta.add(new ActionMetadata("clearCSPFNeighborStats"));

		meta.add(new ActionMetadata("clearCSPFStats"));

                // This exact name string is what performAction compares against and what
                // deleteAllNameServers passes to sendAction, so the three must stay identical.
                meta.add(new ActionMetadata("DeleteAllNameServersActionName"));

		// Both server retrieval actions take an optional index and profile name; a missing index
		// means every index and a missing profile name becomes the wildcard "*" in the request.
		actionMeta = new ActionMetadata("RetrieveRadiusServers");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
		meta.add(actionMeta);

                actionMeta = new ActionMetadata("RetrieveLdapServers");
                actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.index, false));
                actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.profileName, false));
                meta.add(actionMeta);
                
		actionMeta = new ActionMetadata("RetrieveCircuitPackSummaryInfos");
		meta.add(actionMeta);

                // backup accepts readTimeout; when it is supplied the channel is reopened with it
                // for the backup only, and the saved settings are restored afterwards even on
                // failure.
                actionMeta = new ActionMetadata("backup");
                actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout,false,false));
                meta.add(actionMeta);

                // reload takes an optional configFile; NullAttributeValue there selects the
                // default configuration element instead of a named file.
                actionMeta = new ActionMetadata("reload");
                actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.configFile,false,true));
                meta.add(actionMeta);

		// These two actions act on the protocol adapter's message counter, not on the router, and
		// send no SEMP request.
		meta.add(new ActionMetadata("GetProtocolMsgCount"));
		meta.add(new ActionMetadata("ResetProtocolMsgCount"));

		return meta;
	}

	/**
	 * The adapter passed in becomes m_protocolAdapter through JSEMPObject and carries every SEMP
	 * exchange made by this instance.
	 */
	public Router(IM_SEMPProtocolAdapterv5_0 protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static metadata, the same object for every instance.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Applies the modification list in a fixed order: replace, remove-from-set, add-to-set, then
	 * set-to-default, each step working from its own part of the list against the instance DN.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
		AttributeList attrs = request.getModificationList()
				.getReplaceAttributes();
		// Replace ends with updateConnection, so the remove and add steps that follow are sent
		// after the channel has been reopened with the replace list.
		replaceRouterAttrs(request.getManagedObjectInstance(), attrs);
		attrs = request.getModificationList().getRemoveFromSetAttributes();
		// Because removals run before additions, a filter present in both lists is first deleted
		// and then added back.
		removeRouterAttrs(request.getManagedObjectInstance(), attrs);
		attrs = request.getModificationList().getAddToSetAttributes();
		addRouterAttrs(request.getManagedObjectInstance(), attrs);
		Set<?> attrIds = request.getModificationList()
				.getSetToDefaultAttributes();
		// Set-to-default only acts on hostname and the five connection attributes; any other id in
		// the set is ignored there.
		setToDefaultRouterAttrs(request.getManagedObjectInstance(), attrIds);
	}

	/**
	 * Dispatches on the exact, case-sensitive action name; each action registered in
	 * InitializeMeta has a branch here.
	 */
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException {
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
		} else if (action.getName().equals("clearDataplaneStats")) {
			clearDataplaneStats();
		} else if (action.getName().equals("clearCSPFNeighborStats")) {
			clearCSPFNeighborStats();
		} else if (action.getName().equals("clearCSPFStats")) {
			clearCSPFStats();
		} else if (action.getName().equals("DeleteAllNameServersActionName")) {
			deleteAllNameServers();
		} else if (action.getName().equals("backup")) {
			backup(action.getParameterList());
                } else if (action.getName().equals("reload")) {
                        reload(action.getParameterList());
		} else if (action.getName().equals("GetProtocolMsgCount")) {
			// Returns the adapter's message count boxed as an Integer; the other command branches
			// fall through and return null.
			return new Integer(m_protocolAdapter.getMsgCount());
		} else if (action.getName().equals("ResetProtocolMsgCount")) {
			m_protocolAdapter.resetMsgCount();
		}
		else if (action.getName().equals("RetrieveRadiusServers")) {
			// The three retrieval branches return a List of ManagedObjectDetails built from show
			// replies instead of null.
			return getRadiusServers(action.getManagedObjectInstance(), action.getParameterList());
		}
                else if (action.getName().equals("RetrieveLdapServers")) {
                        return getLdapServers(action.getManagedObjectInstance(), action.getParameterList());
                }
		else if (action.getName().equals("RetrieveCircuitPackSummaryInfos")) {
		    return getCircuitPackSummaryInfos(action.getManagedObjectInstance(), action.getParameterList());
		}
		else {
			// Any unmatched name ends here with an unchecked exception, so a new action needs both
			// an ActionMetadata entry and a branch in this chain.
			throw new UnsupportedOperationException("Action "+action.getName()+" not supported on this object");
		}
		return null;
	}

	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
	}

	/**
	 * Builds the router's full attribute list from sequential show queries (version, clock,
	 * hostname, authentication, hardware, routing, VRF, redundancy, filters, alarms); an
	 * IMException from any query aborts the read and nothing is added to retList.
	 */
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		AttributeList attrList = new AttributeList();

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewVersion();
		// The version reply is cast to RpcReplyDocument, and the same navigation path is repeated
		// below for each uptime field.
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));

		String currentLoad = ((RpcReplyDocument) response.getDocument())
				.getRpcReply().getRpc().getShow().getVersion()
				.getCurrentLoad();

		attrList.add(AttributeId.version, currentLoad);

		int days = ((RpcReplyDocument) response.getDocument()).getRpcReply()
				.getRpc().getShow().getVersion().getUptime().getDays();
		int hours = ((RpcReplyDocument) response.getDocument()).getRpcReply()
				.getRpc().getShow().getVersion().getUptime().getHours();
		int mins = ((RpcReplyDocument) response.getDocument()).getRpcReply()
				.getRpc().getShow().getVersion().getUptime().getMins();
		int secs = ((RpcReplyDocument) response.getDocument()).getRpcReply()
				.getRpc().getShow().getVersion().getUptime().getSecs();

		// Example: 1 day, 2 hours, 3 minutes and 4 seconds gives 4 + 180 + 7200 + 86400 = 93784
		// seconds. The int arithmetic overflows once uptime passes about 24855 days.
		int uptimeSecs = secs + mins * 60 + hours * 60 * 60 + days * 60 * 60
				* 24;

		attrList.add(AttributeId.uptime, new Integer(uptimeSecs));

		document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// A separate show clock request supplies the time zone label, its offset and the current
		// time.
		document.addNewRpc().addNewShow().addNewClock();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		String tzString = ((RpcReplyDocument) response.getDocument())
				.getRpcReply().getRpc().getShow().getClock().getTimezone();

		attrList.add(AttributeId.timezoneLabel, tzString);

		String tzOffset = ((RpcReplyDocument) response.getDocument())
				.getRpcReply().getRpc().getShow().getClock()
				.getTimezoneOffset();

		attrList.add(AttributeId.timezoneOffset, tzOffset);

		// The nested getTime calls unwrap the clock reply's time element into the java.util.Date
		// stored as the date attribute.
		Date time = ((RpcReplyDocument) response.getDocument()).getRpcReply()
				.getRpc().getShow().getClock().getTime().getTime();

		attrList.add(AttributeId.date, time);

		document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewHostname();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		String hostname = ((RpcReplyDocument) response.getDocument())
				.getRpcReply().getRpc().getShow().getHostname().getHostname();

		attrList.add(AttributeId.hostname, hostname);

		document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// A single authentication reply supplies both dynamic-client and duplicate-connection
		// flags, each boxed as a Boolean.
		document.addNewRpc().addNewShow().addNewAuthentication();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		boolean allowDynamicClients = ((RpcReplyDocument) response
				.getDocument()).getRpcReply().getRpc().getShow()
				.getAuthentication().getAuthentications()
				.getAllowDynamicClients();
		attrList.add(AttributeId.allowDynamicClients,
				Boolean.valueOf(allowDynamicClients));

		boolean replaceDupConnections = ((RpcReplyDocument) response
				.getDocument()).getRpcReply().getRpc().getShow()
				.getAuthentication().getAuthentications()
				.getReplaceDuplicatePublisherSubscriberConnections();
		attrList.add(AttributeId.replaceDupPubSubConnection,
				Boolean.valueOf(replaceDupConnections));

		// Placeholder values, replaced below when the hardware info is read
		attrList.add(AttributeId.platform     ,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.powerRedundancyStatus,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.operationPowerSupplies ,NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.systemType,NullAttributeValue.onlyInstance);
		
		// isExcluded checks the request filter for each attribute separately; the hardware query
		// below is sent only if at least one of the four is wanted, so a filter excluding all four
		// saves a round trip.
		boolean excludePlatform = isExcluded(request.getFilter(),
				AttributeId.platform);
		boolean excludePowerRedundancy = isExcluded(request.getFilter(),
				AttributeId.powerRedundancyStatus);
		boolean excludePowerSupplies = isExcluded(request.getFilter(),
				AttributeId.operationPowerSupplies);
		boolean excludeSystemType = isExcluded(request.getFilter(),
				AttributeId.systemType);

		if (!excludePlatform || !excludePowerRedundancy || !excludeSystemType
				|| !excludePowerSupplies )
		{

			document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewShow().addNewHardware();
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
					document));

			// Each hardware value is copied only when wanted, and an excluded attribute keeps the
			// NullAttributeValue added above.
			if (!excludePlatform) {
				String platform = ((RpcReplyDocument) response.getDocument()).getRpcReply()
				.getRpc().getShow().getHardware().getPlatform();
				attrList.add(AttributeId.platform, platform);
			}
			
			if (!excludePowerRedundancy) {
				String powerRedundancyStatus = ((RpcReplyDocument) response.getDocument()).getRpcReply()
				.getRpc().getShow().getHardware().getPowerRedundancy().getPowerRedundancyConfig();
				attrList.add(AttributeId.powerRedundancyStatus, powerRedundancyStatus);
			}
			
			if (!excludePowerSupplies) {
				String powerSupplies = ((RpcReplyDocument) response.getDocument()).getRpcReply()
				.getRpc().getShow().getHardware().getPowerRedundancy().getOperationalPowerSupplies();
				attrList.add(AttributeId.operationPowerSupplies, powerSupplies); 
			}
			
			if (!excludeSystemType) {
				String systemType = ((RpcReplyDocument) response.getDocument()).getRpcReply()
				.getRpc().getShow().getHardware().getSystemType();
				attrList.add(AttributeId.systemType, systemType);
			}
		}
		
		document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewRouting();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		// replyDocument keeps the routing reply so that both the content-only flag and the
		// interface name are read from the same response.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		boolean routerOnContentOnly = replyDocument.getRpcReply().getRpc().getShow().getRouting()
				.getRouteOnContentOnly();
		attrList.add(AttributeId.routeOnContentOnly, Boolean.valueOf(routerOnContentOnly));
		
		// msgBackboneIPAddress starts as NullAttributeValue and gets a real address only if the
		// msg-backbone lookup below finds a usable static interface.
		attrList.add(AttributeId.msgBackboneIPAddress, NullAttributeValue.onlyInstance);
		
		String routingIfName = replyDocument.getRpcReply().getRpc().getShow().getRouting()
		.getRoutingInterface();
		// Null, the empty string and N/A in any letter case all mean no routing interface; then
		// the VRF query is skipped and routingInterface and msgBackboneIPAddress are both reported
		// as NullAttributeValue.
		if (routingIfName != null && !routingIfName.equals("") && !routingIfName.equalsIgnoreCase("N/A"))
		{
			//This may be an eth or lag termination point.  Query the name to see.
			DistinguishedName routingIfDn = null;
			// Any name containing the substring lag is treated as a LAG, so lag1 yields a
			// LagTerminationPoint DN and eth1 an EthTerminationPoint DN; replaceRouterAttrs
			// applies the same test when turning the DN back into a name.
			if (routingIfName.contains("lag"))
				routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId, routingIfName);
			else
				routingIfDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId, routingIfName);
			attrList.add(AttributeId.routingInterface, routingIfDn);
	
			document = IM_SEMPProtocolAdapterv5_0.newDocument();
			// Only the VRF named msg-backbone is queried, and only its first VRF element and that
			// element's first interfaces group are examined.
			document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName("msg-backbone");
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	    	replyDocument = (RpcReplyDocument)response.getDocument();
	    	if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() > 0)
	    	{
	    		RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);
	    		if (vrfElement.sizeOfInterfacesArray() > 0)
	    		{
	    			RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces interfaces = vrfElement.getInterfacesArray(0);
	    			int ifLen = interfaces.sizeOfIntfElementArray();
	    			RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces.IntfElement ifInfo = null;
	    			// Scans the interfaces in reply order looking for one whose name matches and
	    			// whose virtual router is static, compared without regard to case.
	    			for (int ifIndex = 0; ifIndex < ifLen; ifIndex++)
	    			{
	    				ifInfo = interfaces.getIntfElementArray(ifIndex);
	    				// Match by prefix, so any sub-interface suffix is ignored
	    				if (ifInfo.getInterface().startsWith(routingIfName) && ifInfo.getVRouter().equalsIgnoreCase("static"))
	    				{
	    					//Pull apart the ip
	    					String ip = ifInfo.getIpAddr();
	    					int index = ip.indexOf("/");
	    					if (index >= 0)
	    					{
	    						ip = ip.substring(0, index);
	    						if (!ip.equals("") && !ip.equals("0.0.0.0"))
	    							attrList.add(AttributeId.msgBackboneIPAddress, ip);
	    					}
	    					// The loop stops at the first matching static interface even when its
	    					// address was unusable, so later matches are never tried.
	    					break;
	    				}
	    			}
	    		}
	    	}
		}
		else
			attrList.add(AttributeId.routingInterface,
					NullAttributeValue.onlyInstance);

		document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// The redundancy detail reply is fetched here but read only after the NullAttributeValue
		// defaults below are added.
		document.addNewRpc().addNewShow().addNewRedundancy().addNewDetail();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		// Every redundancy attribute gets NullAttributeValue first, so an element the reply omits
		// still appears in the result; the conditional adds further down supply real values for
		// the same ids.
		attrList.add(AttributeId.configStatus,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.autoRevert,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.redundancyMode,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.matePhysicalAddress,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.opStatusCspfLinkUp,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.opStatusAdbLinkUp,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.opStatusAdbHelloUp,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.routingIpInterfaceName,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.vrrpVrid,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.csmpVridIPAddress,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.activityStatus,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.vrrpStatus,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.routingInterfaceStatus,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.vrrpPriority,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.matePrioritySummary,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.matePriorityCspf,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.matePriorityAdbHello,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.matePriorityVrrp,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.activityStatusSummary,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.activityStatusRedundancy,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.activityStRedundancyStConfig,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.activityStRedundancyStMsgSpool,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.activityStatusCsmp,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.activityStIntPriority,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.activityStIntActivity,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.activityStIntRedundancy,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.csmpStatusSummary,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.csmpStatusIntRedundancy,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStatusSummary,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStatusConfig,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStatusCvridConfigReady,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStatusDiskContent,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStDiskKeyPrimary,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStDiskKeyBackup,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStatusDiskReady,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStatusFlashReady,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStatusPowerReady,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStatusAdmCardReady,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStatusAdmContentReady,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStLocalContentsKey,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStMateContentsKey,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStRouterSchemaMatch,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStatusAdmDatapathReady,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.msgSpoolStatusIntRedundancy,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.lastUpdateStatusCode,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.lastUpdateStatusSubscriber,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.lastUpdateStatusReason,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.mismatchMateIpAddr,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr,
				NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.mismatchDiskWwn,
				NullAttributeValue.onlyInstance);

		// replyDocument is switched to the redundancy reply here; until this line it still
		// referred to the routing or VRF reply.
		replyDocument = (RpcReplyDocument) response.getDocument();

		// Each optional element of the redundancy reply is tested with its isSet method before it
		// is read, so an element the router omits keeps its NullAttributeValue.
		if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy()
				.isSetConfigStatus()) {
			attrList.add(AttributeId.configStatus, replyDocument.getRpcReply()
					.getRpc().getShow().getRedundancy().getConfigStatus());
		}

		if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy()
				.isSetAutoRevert()) {
			attrList.add(AttributeId.autoRevert, Boolean.valueOf(replyDocument
					.getRpcReply().getRpc().getShow().getRedundancy()
					.getAutoRevert()));
		}

		if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy()
				.isSetRedundancyMode()) {
			attrList.add(AttributeId.redundancyMode, replyDocument
					.getRpcReply().getRpc().getShow().getRedundancy()
					.getRedundancyMode());
		}

		if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy()
				.isSetMatePhysicalAddress()) {
			attrList.add(AttributeId.matePhysicalAddress, replyDocument
					.getRpcReply().getRpc().getShow().getRedundancy()
					.getMatePhysicalAddress());
		}

		// The three operational link and hello flags are read together, so either all three get
		// Boolean values or all three stay NullAttributeValue.
		if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy()
				.isSetOperStatus()) {
			attrList.add(AttributeId.opStatusCspfLinkUp, Boolean
					.valueOf(replyDocument.getRpcReply().getRpc().getShow()
							.getRedundancy().getOperStatus().getCspfLinkUp()));
			attrList.add(AttributeId.opStatusAdbLinkUp, Boolean
					.valueOf(replyDocument.getRpcReply().getRpc().getShow()
							.getRedundancy().getOperStatus().getAdbLinkUp()));
			attrList.add(AttributeId.opStatusAdbHelloUp, Boolean
					.valueOf(replyDocument.getRpcReply().getRpc().getShow()
							.getRedundancy().getOperStatus().getAdbHelloUp()));
		}

		// Only the primary virtual router entry is read; any other entry in the reply is not
		// mapped to attributes.
		if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy()
				.isSetVirtualRouters()) {
			RedundancyInfoType redundancyInfo = replyDocument.getRpcReply()
					.getRpc().getShow().getRedundancy().getVirtualRouters()
					.getPrimary();

			attrList.add(AttributeId.routingIpInterfaceName,
					redundancyInfo.getConfig().getRoutingInterface());

			int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
			// A vrid of zero or less is treated as unset, so vrrpVrid stays NullAttributeValue in
			// that case.
			if (vrrpVrid > 0) {
				attrList.add(AttributeId.vrrpVrid, new Integer(vrrpVrid));
			}

			attrList.add(AttributeId.activityStatus, redundancyInfo.getStatus()
					.getActivity());

			if (redundancyInfo.getStatus().isSetVrrp())
				attrList.add(AttributeId.vrrpStatus, redundancyInfo.getStatus()
						.getVrrp());

			if (redundancyInfo.getStatus().isSetRoutingInterface())
				attrList.add(AttributeId.routingInterfaceStatus,
						redundancyInfo.getStatus().getRoutingInterface());

			if (redundancyInfo.getStatus().isSetVrrpPriority())
				attrList.add(AttributeId.vrrpPriority, redundancyInfo
						.getStatus().getVrrpPriority());

			// All mate-priority, activity, CSMP, message-spool and last-update attributes depend
			// on the detail element; without it they all remain NullAttributeValue.
			if (redundancyInfo.getStatus().isSetDetail()) {
				attrList.add(AttributeId.matePrioritySummary, redundancyInfo
						.getStatus().getDetail().getPriorityReportedByMate()
						.getSummary());

				attrList.add(AttributeId.matePriorityCspf, redundancyInfo
						.getStatus().getDetail().getPriorityReportedByMate()
						.getCspf());

				attrList.add(AttributeId.matePriorityAdbHello, redundancyInfo
						.getStatus().getDetail().getPriorityReportedByMate()
						.getAdbHello());

				attrList.add(AttributeId.matePriorityVrrp, redundancyInfo
						.getStatus().getDetail().getPriorityReportedByMate()
						.getVrrp());

				attrList.add(AttributeId.activityStatusSummary, redundancyInfo
						.getStatus().getDetail().getActivityStatus()
						.getSummary());

				attrList.add(AttributeId.activityStatusRedundancy,
						redundancyInfo.getStatus().getDetail()
								.getActivityStatus().getRedundancyStatus()
								.getSummary());

				attrList.add(AttributeId.activityStRedundancyStConfig,
						redundancyInfo.getStatus().getDetail()
								.getActivityStatus().getRedundancyStatus()
								.getRedundancyConfig());

				attrList.add(AttributeId.activityStRedundancyStMsgSpool,
						redundancyInfo.getStatus().getDetail()
								.getActivityStatus().getRedundancyStatus()
								.getMessageSpool());

				attrList.add(AttributeId.activityStatusCsmp, redundancyInfo
						.getStatus().getDetail().getActivityStatus().getCsmp());

				attrList.add(AttributeId.activityStIntPriority, redundancyInfo
						.getStatus().getDetail().getActivityStatus()
						.getInternal().getPriority());

				attrList.add(AttributeId.activityStIntActivity, redundancyInfo
						.getStatus().getDetail().getActivityStatus()
						.getInternal().getActivity());

				attrList.add(AttributeId.activityStIntRedundancy, redundancyInfo
						.getStatus().getDetail().getActivityStatus()
						.getInternal().getRedundancy());

				attrList.add(AttributeId.csmpStatusSummary, redundancyInfo
						.getStatus().getDetail().getCsmpStatus().getSummary());

				attrList.add(AttributeId.csmpStatusIntRedundancy,
						redundancyInfo.getStatus().getDetail().getCsmpStatus()
								.getInternal().getRedundancy());

				attrList.add(AttributeId.msgSpoolStatusSummary, redundancyInfo
						.getStatus().getDetail().getMessageSpoolStatus()
						.getSummary());

				attrList.add(AttributeId.msgSpoolStatusConfig, redundancyInfo
						.getStatus().getDetail().getMessageSpoolStatus()
						.getMessageSpoolConfig());

				// The message-spool readiness values and keys are read only when the
				// status-if-enabled block is present; the readiness flags are boxed as Booleans.
				if (redundancyInfo.getStatus().getDetail()
						.getMessageSpoolStatus().isSetStatusIfEnabled()) {

					attrList.add(
							AttributeId.msgSpoolStatusCvridConfigReady,
							Boolean.valueOf(redundancyInfo.getStatus()
									.getDetail().getMessageSpoolStatus()
									.getStatusIfEnabled().getCvridConfigReady()));

					attrList.add(AttributeId.msgSpoolStatusDiskContent,
							redundancyInfo.getStatus().getDetail()
									.getMessageSpoolStatus()
									.getStatusIfEnabled().getDiskContents());

					attrList.add(AttributeId.msgSpoolStDiskKeyPrimary,
							redundancyInfo.getStatus().getDetail()
									.getMessageSpoolStatus()
									.getStatusIfEnabled().getDiskKeyPrimary());

					attrList.add(AttributeId.msgSpoolStDiskKeyBackup,
							redundancyInfo.getStatus().getDetail()
									.getMessageSpoolStatus()
									.getStatusIfEnabled().getDiskKeyBackup());

					attrList.add(AttributeId.msgSpoolStatusDiskReady,
							Boolean.valueOf(redundancyInfo.getStatus()
									.getDetail().getMessageSpoolStatus()
									.getStatusIfEnabled().getDiskReady()));

					attrList.add(
							AttributeId.msgSpoolStatusFlashReady,
							Boolean.valueOf(redundancyInfo.getStatus()
									.getDetail().getMessageSpoolStatus()
									.getStatusIfEnabled()
									.getFlashModuleReady()));

					attrList.add(
							AttributeId.msgSpoolStatusPowerReady,
							Boolean.valueOf(redundancyInfo.getStatus()
									.getDetail().getMessageSpoolStatus()
									.getStatusIfEnabled()
									.getPowerModuleReady()));

					attrList.add(
							AttributeId.msgSpoolStatusAdmCardReady,
							Boolean.valueOf(redundancyInfo.getStatus()
									.getDetail().getMessageSpoolStatus()
									.getStatusIfEnabled().getAdmCardReady()));

					attrList.add(
							AttributeId.msgSpoolStatusAdmContentReady,
							Boolean.valueOf(redundancyInfo.getStatus()
									.getDetail().getMessageSpoolStatus()
									.getStatusIfEnabled().getAdmContentsReady()));

					attrList.add(AttributeId.msgSpoolStLocalContentsKey,
							redundancyInfo.getStatus().getDetail()
									.getMessageSpoolStatus()
									.getStatusIfEnabled().getLocalContentsKey());

					attrList.add(AttributeId.msgSpoolStMateContentsKey,
							redundancyInfo.getStatus().getDetail()
									.getMessageSpoolStatus()
									.getStatusIfEnabled().getMateContentsKey());

					// Router schema match is optional even inside the enabled block, so it is
					// tested separately and may stay NullAttributeValue while its siblings are
					// set.
					if (redundancyInfo.getStatus().getDetail()
							.getMessageSpoolStatus().getStatusIfEnabled()
							.isSetRouterSchemaMatch()) {
						attrList.add(AttributeId.msgSpoolStRouterSchemaMatch,
								Boolean.valueOf(redundancyInfo.getStatus()
										.getDetail().getMessageSpoolStatus()
										.getStatusIfEnabled()
										.getRouterSchemaMatch()));
					}

					attrList.add(
							AttributeId.msgSpoolStatusAdmDatapathReady,
							Boolean.valueOf(redundancyInfo.getStatus()
									.getDetail().getMessageSpoolStatus()
									.getStatusIfEnabled()
									.getAdmDatapathReady()));
				}

				// The internal redundancy and last-update values are read whenever detail is
				// present, whether or not the enabled-status block was.
				attrList.add(AttributeId.msgSpoolStatusIntRedundancy,
						redundancyInfo.getStatus().getDetail()
								.getMessageSpoolStatus().getInternal()
								.getRedundancy());

				attrList.add(AttributeId.lastUpdateStatusCode, redundancyInfo
						.getStatus().getDetail().getLastUpdateStatus()
						.getCode());

				attrList.add(AttributeId.lastUpdateStatusSubscriber,
						redundancyInfo.getStatus().getDetail()
								.getLastUpdateStatus().getSubscriber());

				attrList.add(AttributeId.lastUpdateStatusReason, redundancyInfo
						.getStatus().getDetail().getLastUpdateStatus()
						.getReason());
			}

		}

		// Only the local side of the mismatch info is mapped; each IP address inside it is tested
		// individually with isSetIpAddress.
		if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy()
				.isSetMismatchInfo()) {

			RedundancyMismatchInfoType mismatchInfo = replyDocument
					.getRpcReply().getRpc().getShow().getRedundancy()
					.getMismatchInfo().getLocal();

			if (mismatchInfo.getPrimaryCvrid().isSetIpAddress()) {
				attrList.add(AttributeId.mismatchPrimaryCsmpVridIpAddr,
						mismatchInfo.getPrimaryCvrid().getIpAddress());
				// The primary entry's address fills both its own mismatch attribute and
				// csmpVridIPAddress, which has no other source in this method.
				attrList.add(AttributeId.csmpVridIPAddress, mismatchInfo.getPrimaryCvrid().getIpAddress());
			}
			if (mismatchInfo.getBackupCvrid().isSetIpAddress())
				attrList.add(AttributeId.mismatchBackupCsmpVridIpAddr,
						mismatchInfo.getBackupCvrid().getIpAddress());
			if (mismatchInfo.getMateAddress().isSetIpAddress())
				attrList.add(AttributeId.mismatchMateIpAddr,
						mismatchInfo.getMateAddress().getIpAddress());
			if (mismatchInfo.getAdEnabledCvrid().isSetIpAddress()){
				attrList.add(AttributeId.mismatchAdEnabledCsmpVridIpAddr,
						mismatchInfo.getAdEnabledCvrid().getIpAddress());
			}
			// Disk WWN is read without an isSet test whenever the mismatch info is present.
			attrList.add(AttributeId.mismatchDiskWwn,
					mismatchInfo.getDiskWwn());
		}

		// A filter-excluded filter set is reported as NullAttributeValue and costs no request;
		// otherwise a CSMP show query fetches it.
		if (isExcluded(request.getFilter(), AttributeId.discardFilters)) {
			attrList.add(AttributeId.discardFilters,
					NullAttributeValue.onlyInstance);
		} else {
			document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewShow().addNewCsmp().addNewDiscardFilter();
			// The parser attached to the request collects the filters, so the value comes from
			// parser.getFilters() and the returned response is not read; true selects discard
			// filters and false, below, priority filters.
			RouterFilterSEMPParser parser = new RouterFilterSEMPParser(true);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
					document, parser),false);
			attrList.add(AttributeId.discardFilters, parser.getFilters());
		}

		if (isExcluded(request.getFilter(), AttributeId.cosPriorityFilters)) {
			attrList.add(AttributeId.cosPriorityFilters,
					NullAttributeValue.onlyInstance);
		} else {
			document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewShow().addNewCsmp().addNewPriorityFilter();
			RouterFilterSEMPParser parser = new RouterFilterSEMPParser(false);
			response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
					document, parser),false);
			attrList.add(AttributeId.cosPriorityFilters, parser.getFilters());
		}

		document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// Alarms are always queried, whatever the request filter says.
		document.addNewRpc().addNewShow().addNewAlarm();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		replyDocument = (RpcReplyDocument)response.getDocument();
		if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms())
		{
			// Alarms are gathered into a HashSet, so the order of the reply is not kept in the
			// attribute value.
			HashSet<AlarmR1> alarms = new HashSet<AlarmR1>();
			for (int i = 0; i < replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray(); i++)
			{
				String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms()
						.getAlarmArray(i).getSource();
				String slotNum = null;
				if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms()
                        .getAlarmArray(i).isSetSlotNumber())
					slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms()
					    .getAlarmArray(i).getSlotNumber();

				String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms()
						.getAlarmArray(i).getMessage();

				// The slot number is optional per alarm; AlarmR1 is built with two or three
				// arguments depending on whether the reply set it.
				if (slotNum == null)
					alarms.add(new AlarmR1(source,message));
				else
					alarms.add(new AlarmR1(source,slotNum,message));
			}
			attrList.add(AttributeId.alarmsR1, alarms);
		}
		else
			attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);

		// Add in the attributes from the protocol adapter
		attrList.addAll(m_protocolAdapter.getAttributes());
		// The name binding and instance DN come straight from the request, and exactly one
		// ManagedObjectDetails is appended to retList per successful call.
		retList.add(new ManagedObjectDetails(nb, request
				.getManagedObjectInstance(), attrList));
	}

	/**
	 * Sends the same show version query that opens getObject through whichever adapter is passed
	 * in, so the current load can be read without a Router instance.
	 */
	public static String getVersion(IM_SEMPProtocolAdapterv5_0 pa) throws IMException{
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewShow().addNewVersion();
		SEMPProtocolResponse response = pa
				.sendGet(new SEMPProtocolRequest(document));

		return ((RpcReplyDocument) response.getDocument())
				.getRpcReply().getRpc().getShow().getVersion()
				.getCurrentLoad();
	}

	/**
	 * Each attribute present in the replace list becomes its own SEMP set request, sent in the
	 * order of the checks below; the value given to sendSet is the new value, or an empty string
	 * when a setting is being cleared.
	 */
	public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs)
			throws IMException {

		Attribute timezoneLabel = attrs.get(AttributeId.timezoneLabel);

		if (timezoneLabel != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			// The timezone value is cast to String, so any other value type fails with a
			// ClassCastException before anything is sent.
			document.addNewRpc().addNewClock().addNewTimezone().setZone(
					(String) timezoneLabel.getAttrValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.timezoneLabel, timezoneLabel.getAttrValue());
		}

		Attribute hostname = attrs.get(AttributeId.hostname);

		if (hostname != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewHostname().setName(
					(String) hostname.getAttrValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.hostname, hostname.getAttrValue());
		}

		Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);

		if (vrrpVrid != null) {
			// NullAttributeValue clears the primary VRRP vrid with the no form of the command
			// instead of setting a number.
			if (vrrpVrid.getAttrValue() instanceof NullAttributeValue) {
				RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
				document.addNewRpc().addNewRedundancy().addNewNo()
						.addNewVrrpVrid();
				document.getRpc().getRedundancy().getNo().getVrrpVrid()
						.addNewPrimary();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.vrrpVrid, "");
			} else {
				RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
				// A non-null value must be an Integer; its int value becomes the primary vrid.
				document.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid(
						((Integer) vrrpVrid.getAttrValue()).intValue());
				document.getRpc().getRedundancy().getVrrpVrid()
						.addNewPrimary();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.vrrpVrid, vrrpVrid.getAttrValue());
			}
		}

		Attribute allowDynamicClients = attrs.get(AttributeId.allowDynamicClients);
		if (allowDynamicClients != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			// The Boolean is unboxed without a null check; true sends the plain element, false the
			// no form.
			boolean allowDClient = ((Boolean)allowDynamicClients.getAttrValue()).booleanValue();
			if (allowDClient)
				document.addNewRpc().addNewAuthentication().addNewAllowDynamicClients();
			else
				document.addNewRpc().addNewAuthentication().addNewNo().addNewAllowDynamicClients();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.allowDynamicClients, allowDynamicClients.getAttrValue());
		}

		Attribute replaceDupConnsAttr = attrs.get(AttributeId.replaceDupPubSubConnection);
		if (replaceDupConnsAttr != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			boolean replaceDupConns = ((Boolean)replaceDupConnsAttr.getAttrValue()).booleanValue();
			if (replaceDupConns)
				document.addNewRpc().addNewAuthentication().addNewReplaceDuplicatePubsubConnections();
			else
				document.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicatePubsubConnections();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.replaceDupPubSubConnection, replaceDupConnsAttr.getAttrValue());
		}

		Attribute routeOnContentOnly = attrs.get(AttributeId.routeOnContentOnly);
		if (routeOnContentOnly != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			boolean routeOnContent = ((Boolean) routeOnContentOnly.getAttrValue()).booleanValue();
			if (routeOnContent)
				document.addNewRpc().addNewRouting().addNewRouteOnContentOnly();
			else
				document.addNewRpc().addNewRouting().addNewNo().addNewRouteOnContentOnly();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routeOnContentOnly, routeOnContentOnly.getAttrValue());
		}
		
		Attribute routingInterface = attrs.get(AttributeId.routingInterface);
		if (routingInterface != null)
		{
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			// NullAttributeValue removes the routing interface; any other value must be a
			// DistinguishedName.
			if (routingInterface.getAttrValue() instanceof NullAttributeValue) {
				document.addNewRpc().addNewRouting().addNewNo().addNewInterface();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, "");
			}
			else
			{
				DistinguishedName ifDn = (DistinguishedName)routingInterface.getAttrValue();
				// The interface name is the RDN value of the given DN, which must be a String;
				// validateDN receives that DN, the router DN, the router class and the expected
				// termination-point class before the name is sent.
				String interfaceId = (String)ifDn.getRDNValue();
				
				// This uses the same lag substring test as getObject, so a DN read from getObject
				// can be written back unchanged.
				if (interfaceId.contains("lag"))
					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
				else
					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);
				
				document.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, interfaceId);
			}				
		}

		Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
		if (autoRevertAttr != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			boolean autoRevert = ((Boolean)autoRevertAttr.getAttrValue()).booleanValue();
			if (autoRevert)
				document.addNewRpc().addNewRedundancy().addNewAutoRevert();
			else
				document.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.autoRevert, autoRevertAttr.getAttrValue());
		}

		// Runs on every replace step, whether or not the list holds connection attributes, so each
		// set request calls reOpen with the whole replace list and sends a show version probe.
		updateConnection(attrs);
	}

	/**
	 * Adds each filter in the given sets to the router; only discardFilters and cosPriorityFilters
	 * are handled and other attributes in the list are ignored.
	 */
	public void addRouterAttrs(DistinguishedName dn, AttributeList attrs)
			throws IMException {

		Attribute discardFilter = attrs.get(AttributeId.discardFilters);
		if (discardFilter != null) {

			// The value must be a Set of Xpe objects; each element produces one request, so three
			// filters cost three round trips and an empty set sends nothing.
			Iterator<?> it = ((Set<?>) discardFilter.getAttrValue()).iterator();
			while (it.hasNext()) {
				Xpe xpe = (Xpe) it.next();
				RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
				document.addNewRpc().addNewRouting().addNewCsmp().addNewDiscardFilter().setXpe(xpe.toFilterString());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.discardFilters, xpe.toFilterString());
			}
		}

		Attribute cosPriorityFilter = attrs.get(AttributeId.cosPriorityFilters);
		if (cosPriorityFilter != null) {

			Iterator<?> it = ((Set<?>) cosPriorityFilter.getAttrValue()).iterator();
			while (it.hasNext()) {
				// A priority filter sends its priority and its filter expression in the same
				// request, while sendSet is told only the expression string.
				PriorityXpe xpe = (PriorityXpe) it.next();
				RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
				document.addNewRpc().addNewRouting().addNewCsmp().addNewPriorityFilter().setPriority(xpe.getPriority());
				document.getRpc().getRouting().getCsmp().getPriorityFilter().setXpe(xpe.toFilterString());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.cosPriorityFilters, xpe.toFilterString());
			}
		}
	}

	/**
	 * Mirrors addRouterAttrs with the no form of each filter command, one request per set element.
	 */
	public void removeRouterAttrs(DistinguishedName dn, AttributeList attrs)
			throws IMException {

		Attribute discardFilter = attrs.get(AttributeId.discardFilters);
		if (discardFilter != null) {

			Iterator<?> it = ((Set<?>) discardFilter.getAttrValue()).iterator();
			while (it.hasNext()) {
				Xpe xpe = (Xpe) it.next();
				RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
				document.addNewRpc().addNewRouting().addNewCsmp().addNewNo().
					addNewDiscardFilter().setXpe(xpe.toFilterString());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.discardFilters, xpe.toFilterString());
			}
		}

		Attribute cosPriorityFilter = attrs.get(AttributeId.cosPriorityFilters);
		if (cosPriorityFilter != null) {

			Iterator<?> it = ((Set<?>) cosPriorityFilter.getAttrValue()).iterator();
			while (it.hasNext()) {
				PriorityXpe xpe = (PriorityXpe) it.next();
				// Removal names a priority filter by its expression alone; the PriorityXpe's
				// priority is not sent.
				RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
				document.addNewRpc().addNewRouting().addNewCsmp().addNewNo().
					addNewPriorityFilter().setXpe(xpe.toFilterString());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
						AttributeId.cosPriorityFilters, xpe.toFilterString());
			}
		}
	}

	/**
	 * Handles only hostname and the five connection attributes; other ids in the set are ignored.
	 */
	public void setToDefaultRouterAttrs(DistinguishedName dn, Set<?> attrIds)
			throws IMException {

		if (attrIds.contains(AttributeId.hostname)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			// The no hostname form resets the name on the router, and sendSet is given an empty
			// string as the value.
			document.addNewRpc().addNewNo().addNewHostname();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.hostname, "");
		}

		AttributeList attrList = new AttributeList();
		// Each requested connection attribute takes the default stored in Meta, which came from
		// HTTPChannelProperties when the class loaded.
		if (attrIds.contains(AttributeId.connectionTimeout)) {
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
		// The channel is reopened only if at least one connection attribute was requested, so a
		// hostname-only reset causes no reconnect.
		if (attrList.size() > 0)
			updateConnection(attrList);
	}

	/**
	 * Splits the given Date into day, month, year and time fields as seen in the chosen time zone,
	 * then sends them in one clock set request.
	 */
	protected void setClock(AttributeList attrList) throws IMException {
		// The given date is interpreted in the specified time zone, if any,
		// otherwise in the default time zone.

		Date date = (Date) attrList.get(AttributeId.date).getAttrValue();

		Calendar cal = null;
		if (attrList.get(AttributeId.timezoneLabel) == null) {
			cal = Calendar.getInstance(Locale.ENGLISH);
		} else {
			String tzName = (String) attrList.get(AttributeId.timezoneLabel)
					.getAttrValue();
			// TimeZone.getTimeZone returns GMT for an unrecognised id, so a mistyped label
			// silently sets the clock as GMT instead of failing.
			TimeZone tz = TimeZone.getTimeZone(tzName);
			cal = Calendar.getInstance(tz, Locale.ENGLISH);
		}
		cal.setTime(date);

		// Fields are joined without zero padding, so 09:05:07 becomes 9:5:7.
		String time = cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":"
				+ cal.get(Calendar.SECOND);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH) + 1; // Calendar months are 0-based
		int year = cal.get(Calendar.YEAR);

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewClock().addNewSet().setDay(day);
		// forInt maps 1 to the first month of the schema enumeration, which is why the zero-based
		// Calendar month was incremented.
		document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
		document.getRpc().getClock().getSet().setTime(time);
		document.getRpc().getClock().getSet().setYear(year);

		// sendSet receives the original Date object, not the formatted fields.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.date, date);
	}

	/**
	 * Each of the redundancy, clear and name-server actions builds one fixed document and passes
	 * its action name to sendAction as the label.
	 */
	protected void shutdownRedundancy() throws IMException {

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewRedundancy().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"shutdownRedundancy");
	}

	protected void noShutdownRedundancy() throws IMException {

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"noShutdownRedundancy");
	}

	protected void releaseActivity() throws IMException {

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewRedundancy().addNewReleaseActivity();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"releaseActivity");
	}

	protected void noReleaseActivity() throws IMException {

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"noReleaseActivity");
	}

	protected void revertActivity() throws IMException {

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// Unlike the other redundancy actions, revert goes under the admin element rather than
		// directly under redundancy.
		document.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"revertActivity");
	}

	protected void clearDataplaneStats() throws IMException {

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewClear().addNewDataplane().addNewStats();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"clearDataplaneStats");
	}

	protected void clearCSPFNeighborStats() throws IMException {

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// The neighbour address * addresses every CSPF neighbour, so the statistics of all of them
		// are cleared in one request.
		document.addNewRpc().addNewClear().addNewCspf().addNewNeighbor().setIpAddr("*");
		document.getRpc().getClear().getCspf().getNeighbor().addNewStats();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"clearCSPFNeighborStats");
	}

	protected void clearCSPFStats() throws IMException {

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewClear().addNewCspf().addNewStats();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
				"clearCSPFStats");
	}

        protected void deleteAllNameServers() throws IMException {

                RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
                // The no form without any address addresses every name server in one request.
                document.addNewRpc().addNewNo().addNewNameServer();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                                             "DeleteAllNameServersActionName");
        }

        /**
         * Sends a backup request, optionally under a temporary read timeout; the channel settings
         * present on entry are always put back in the finally block.
         */
        protected void backup(AttributeList params) throws IMException
        {
                RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
                document.addNewRpc().addNewBackup();
                AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
                try {
                        // The channel is reopened only when params contain readTimeout, and reOpen
                        // then receives the whole params list, not just that one attribute.
                        if (params != null)
                        {
                                Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
                                if (sempReadToAttr !=null)
                                        m_protocolAdapter.reOpen(params);
                        }
                        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"backup");
                }
                catch(TransportChannelException e)
                {
                        // Only transport failures are wrapped, as ProcessingFailureException
                        // keeping the cause; other IMExceptions pass through unchanged.
                        throw new ProcessingFailureException(e.getMessage(), e);
                }
                finally
                {
                        // Restores the settings saved on entry whether the backup succeeded,
                        // failed or the channel was never reopened.
                        m_protocolAdapter.updateHTTPChannelProperties(savedState);
                }
        }

        /**
         * Sends a reload, choosing the default configuration, a named configuration file or
         * neither, depending on the configFile parameter.
         */
        protected void reload(AttributeList params) throws IMException
        {
                RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
                document.addNewRpc().addNewReload();
                if (params != null){
                        Attribute configFileParam = params.get(AttributeId.configFile);
                        if (configFileParam != null){
                                // The value is compared with the shared NullAttributeValue
                                // instance; any other value must be a String naming the file.
                                if (configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance))
                                        document.getRpc().getReload().addNewDefaultConfig();
                                else
                                        document.getRpc().getReload().setConfigFile((String)configFileParam.getAttrValue());
                        }
                }
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"reload");
        }

        /**
         * Reopens the channel with the given attributes and proves the new settings with a show
         * version query, so bad settings fail here and not on the next request.
         */
        protected void updateConnection(AttributeList attrList) throws IMException
        {
                try
                {
                        m_protocolAdapter.reOpen(attrList);

                        // let's do some simple query to test new connection parameters
                        RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
                        document.addNewRpc().addNewShow().addNewVersion();
                        m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

                }
                catch(TransportChannelException tce)
                {
                        // A transport failure from either the reopen or the probe is rethrown as
                        // IMException with the transport message appended.
                        throw new IMException("Unable to update connection parameters: "+tce.getMessage(), tce);
                }
        }

        /**
         * Lists the RADIUS servers of one profile or all profiles, optionally narrowed to one
         * index, as ManagedObjectDetails under DNs built from the router DN.
         */
        protected List<ManagedObjectDetails> getRadiusServers(DistinguishedName routerDn, AttributeList params) throws IMException
        {
        	ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();

        	// -1 serves as the no-index marker, since the test below lets any negative value match
        	// every server.
        	int index = -1;
        	String profileName = null;
        	if (params != null)
        	{
        		Attribute indexAttr = params.get(AttributeId.index);
        		if (indexAttr != null)
        			index = ((Integer)indexAttr.getAttrValue()).intValue();
        		Attribute profileNameAttr = params.get(AttributeId.profileName);
        		if (profileNameAttr != null)
        			profileName = (String)profileNameAttr.getAttrValue();
        	}

        	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
    		document.addNewRpc().addNewShow().addNewRadiusProfile();
    		// Without a profile name the request asks for the wildcard profile "*", so the reply
    		// may hold several profiles and every one is walked.
    		if (profileName != null)
    			document.getRpc().getShow().getRadiusProfile().setProfileName(profileName);
    		else
    			document.getRpc().getShow().getRadiusProfile().setProfileName("*");
    		// The show query goes through sendAction under the action's name rather than through
    		// sendGet.
    		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"RetrieveRadiusServers");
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
    						//Check for index...
    						if (index < 0 || index == profileType.getRadiusServerArray(i).getIndex())
    						{
    							AttributeList attrList = new AttributeList();
    							attrList.add(AttributeId.ipPort, profileType.getRadiusServerArray(i).getIpPort());
    							attrList.add(AttributeId.index, new Integer(profileType.getRadiusServerArray(i).getIndex()));
    							attrList.add(AttributeId.profileName, profileType.getProfileName());
    							// The server DN is built under a profile DN named by the profile
    							// name, and createDN derives the server's RDN from the attribute
    							// list just filled.
    							DistinguishedName profileDn = createDN(routerDn, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.name, profileType.getProfileName());
    							DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.RadiusServer.class, attrList);
        	    				// The first AVA of the new RDN is added back to the attribute
        	    				// list, so the naming attribute is also among the returned
        	    				// attributes.
        	    				attrList.add(dn.getRDN().getAVA(0));
        	    				// The name binding is looked up from the finished DN through
        	    				// IMManager rather than taken from the caller.
        	    				com.dorlavan.im.nb.NameBinding nb = IMManager.onlyInstance
        	            		.getNameBinding(dn);
        	    				radiusServers.add(new ManagedObjectDetails(nb, dn, attrList));
    						}
    					}
    				}
    			}
    		}

        	return radiusServers;
        }

        /**
         * Works like getRadiusServers, but returns LDAP servers with their URI, admin and bind
         * status and last errors.
         */
        protected List<ManagedObjectDetails> getLdapServers(DistinguishedName routerDn, AttributeList params) throws IMException
        {
        	ArrayList<ManagedObjectDetails> radiusServers = new ArrayList<ManagedObjectDetails>();

        	int index = -1;
        	String profileName = null;
        	if (params != null)
        	{
        		Attribute indexAttr = params.get(AttributeId.index);
        		if (indexAttr != null)
        			index = ((Integer)indexAttr.getAttrValue()).intValue();
        		Attribute profileNameAttr = params.get(AttributeId.profileName);
        		if (profileNameAttr != null)
        			profileName = (String)profileNameAttr.getAttrValue();
        	}

        	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
    		document.addNewRpc().addNewShow().addNewLdapProfile();
    		if (profileName != null)
    			document.getRpc().getShow().getLdapProfile().setProfileName(profileName);
    		else
    			document.getRpc().getShow().getLdapProfile().setProfileName("*");
    		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"RetrieveLdapServers");
    		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    		int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
    		if (numProfiles > 0)
    		{
    			for (int c = 0; c < numProfiles; c++)
    			{
    				LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(c);
    				// LDAP servers sit inside a nested servers element of each profile, unlike
    				// RADIUS servers, which sit directly on the profile.
    				int numServers = profileType.getLdapServers().sizeOfLdapServerArray();
    				if (numServers > 0)
    				{
    					for (int i = 0; i < numServers; i++)
    					{
    						//Check for index...
    						if (index < 0 || index == profileType.getLdapServers().getLdapServerArray(i).getIndex())
    						{
    							AttributeList attrList = new AttributeList();
    							attrList.add(AttributeId.ldapUri, profileType.getLdapServers().getLdapServerArray(i).getLdapUri());
    							attrList.add(AttributeId.index, new Integer(profileType.getLdapServers().getLdapServerArray(i).getIndex()));
    							attrList.add(AttributeId.adminStatus, profileType.getLdapServers().getLdapServerArray(i).getAdminStatus());
    							attrList.add(AttributeId.adminLastErr, profileType.getLdapServers().getLdapServerArray(i).getAdminLastError());
    							attrList.add(AttributeId.bindStatus, profileType.getLdapServers().getLdapServerArray(i).getBindStatus());
    							attrList.add(AttributeId.bindLastErr, profileType.getLdapServers().getLdapServerArray(i).getBindLastError());
    							attrList.add(AttributeId.profileName, profileType.getProfileName());
    							DistinguishedName profileDn = createDN(routerDn, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.name, profileType.getProfileName());
    							DistinguishedName dn = createDN(profileDn, com.dorlavan.im.objects.router.LdapServer.class, attrList);
        	    				attrList.add(dn.getRDN().getAVA(0));
        	    				com.dorlavan.im.nb.NameBinding nb = IMManager.onlyInstance
        	            		.getNameBinding(dn);
        	    				radiusServers.add(new ManagedObjectDetails(nb, dn, attrList));
    						}
    					}
    				}
    			}
    		}

        	return radiusServers;
        }

        /**
         * Lists one CircuitPack entry for every slot of every fabric in the show hardware reply,
         * nested as chassis, fabric, slot and circuit pack DNs; params is not used.
         */
        protected List<ManagedObjectDetails> getCircuitPackSummaryInfos(DistinguishedName routerDn, AttributeList params) throws IMException
        {
        	ArrayList<ManagedObjectDetails> slotInfos = new ArrayList<ManagedObjectDetails>();
        	AttributeList attrList;
        	// The chassis DN is created from an empty attribute list, so its naming value is
        	// whatever createDN supplies for the EquipmentHolder class.
        	DistinguishedName chassisDn = createDN(routerDn, com.dorlavan.im.objects.router.EquipmentHolder.class, new AttributeList());
        	RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
        	document.addNewRpc().addNewShow().addNewHardware();
        	SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"RetrieveCircuitPackSummaryInfos");
    		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    		int numOfFabric = replyDocument.getRpcReply().getRpc().getShow().getHardware().sizeOfFabricArray();
    		for (int fabricIndex = 0; fabricIndex < numOfFabric; fabricIndex++)
    		{
    			RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric fabricInfo = replyDocument.getRpcReply().getRpc().getShow().getHardware().getFabricArray(fabricIndex);
    			attrList = new AttributeList();
				// Fabric holders are named by the fabric number reported in the reply.
				attrList.add(AttributeId.equipmentHolderId, new Integer(fabricInfo.getFabricNumber()));
    			DistinguishedName fabricDn = createDN(chassisDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);
    			int numOfSlot = fabricInfo.sizeOfSlotArray();
    			for (int slotIndex = 0; slotIndex < numOfSlot; slotIndex++)
    			{
    				attrList = new AttributeList();
    				// Slot holders are numbered by position in the reply, not by reported slot
    				// number: the third slot element gets 3 whatever its slot number says.
    				attrList.add(AttributeId.equipmentHolderId, new Integer(slotIndex+1));
    				DistinguishedName slotDn = createDN(fabricDn, com.dorlavan.im.objects.router.EquipmentHolder.class, attrList);
    				RpcReplyDocument.RpcReply.Rpc.Show.Hardware.Fabric.Slot slotInfo = fabricInfo.getSlotArray(slotIndex);
					attrList = new AttributeList();
    				attrList.add(AttributeId.slotNum, slotInfo.getSlotNumber());
    				// The card type is used when present; otherwise the NIC info fills
    				// circuitPackType, so the attribute always has a value.
    				if (slotInfo.isSetCardType())
    					attrList.add(AttributeId.circuitPackType, slotInfo.getCardType());
    				else 
    					attrList.add(AttributeId.circuitPackType, slotInfo.getNicInfo());
    				// A missing product number is reported as NullAttributeValue rather than left
    				// out.
    				if (slotInfo.isSetProduct())
    					attrList.add(AttributeId.productNumber, slotInfo.getProduct());
    				else
    					attrList.add(AttributeId.productNumber, NullAttributeValue.onlyInstance);
    				// The circuit pack DN comes from the slot attributes under the slot DN, and
    				// its first RDN AVA is added back into those attributes before they are
    				// returned.
    				DistinguishedName circuitPackDn = createDN(slotDn, com.dorlavan.im.objects.router.CircuitPack.class, attrList);
    				attrList.add(circuitPackDn.getRDN().getAVA(0));
    				com.dorlavan.im.nb.NameBinding nb = IMManager.onlyInstance.getNameBinding(circuitPackDn);
    				slotInfos.add(new ManagedObjectDetails(nb, circuitPackDn, attrList));
    			}
    		}
        	return slotInfos;
        }        
}
