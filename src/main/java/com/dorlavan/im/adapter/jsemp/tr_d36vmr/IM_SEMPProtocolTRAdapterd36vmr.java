/*
 * Adapts a generic SEMP management adapter to one schema generation whose XmlBeans types live in
 * sempSchemaTrD36vmr. Class loading reads the schema's namespace URI and a default semp-version
 * from those generated types and caches them as static strings. insertAdapterNamespace uses those
 * strings to splice an xmlns attribute into raw response text at a fixed offset. fingerprint reads
 * the global access level and then builds, once per adapter, a tree of managed-object handlers
 * keyed by parent-to-child name bindings, plus a table of attributes whose values point at other
 * objects. The clock methods each send a "show clock" request built with newDocument and read one
 * field from the typed reply.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.impl.NetworkImplR1;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.xmlbeans.XmlOptions;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Inherits request sending (sendGet), the managed-object map and the registration helpers from
 * IM_SEMPProtocolAdapter; this subclass supplies the schema-specific namespace, document factory
 * and object tree.
 */
public class IM_SEMPProtocolTRAdapterd36vmr extends IM_SEMPProtocolAdapter {
    /**
     * Namespace URI of the reply schema, set once by the static initializer and returned by
     * getNamespace.
     */
    public static String Namespace;
    /**
     * Namespace as a ready-to-insert attribute, in the form xmlns="<uri>", spliced into response
     * bodies by insertAdapterNamespace.
     */
    public static String NamespaceString;
    /**
     * semp-version attribute text, in the form semp-version="<value>", searched for in response
     * bodies when the adapter is not read-only.
     */
    public static String SempVersionString;
    /**
     * Bare semp-version value, with no attribute name or quotes.
     */
    public static String SempVersionValue;

    static {
        // Reads the namespace from the element name of the reply document's content model, so it
        // always matches the compiled reply schema rather than a hand-written constant.
        Namespace = RpcReplyDocument.type.getContentModel().getName().getNamespaceURI();
        NamespaceString = "xmlns=\"" + Namespace + "\"";

        // newDocument is static, so it can run here during class initialization; the document is
        // only a probe and is never sent.
        RpcDocument doc = newDocument();
        // An rpc element must exist before getRpc can return it; without this the next line would
        // have nothing to read.
        doc.addNewRpc();
        // get the current sempVersion String
        SempVersionString = "semp-version=\"" + doc.getRpc().getSempVersion().getStringValue() + "\"";
        // No value is set on the new rpc element, so both version strings hold whatever the
        // generated type reports for a freshly created element.
        SempVersionValue = doc.getRpc().getSempVersion().getStringValue();
    }

    /**
     * Makes response text namespace-qualified by inserting NamespaceString plus a space directly
     * before the first semp-version occurrence. The marker searched for depends on the inherited
     * ReadOnly flag: SempVersionTagString when read-only, SempVersionString otherwise. Only two
     * offsets are accepted, so the marker must sit in the root element's opening tag at an exact
     * position. The buffer is changed in place; on any other position it is left unchanged and
     * SEMPParseException carries the full body text.
     */
    public static void insertAdapterNamespace(StringBuffer respBody, boolean addSpaceBeforeSemp) throws SEMPParseException {
        // indexOf returns the first match or -1; -1 (not found) never equals 6 or 11, so a body
        // with no marker reaches the exception.
        int sempVersionIndex = respBody.indexOf(IM_SEMPProtocolAdapter.ReadOnly ? SempVersionTagString : SempVersionString);
        // Offset 6 is accepted only when the caller sets addSpaceBeforeSemp; with the flag false a
        // marker at 6 falls through to the exception.
        if (addSpaceBeforeSemp && sempVersionIndex == 6) {
            // Inserting at the marker's own index pushes semp-version right, so the result reads
            // xmlns="..." semp-version="...", with the added space separating the two attributes.
            respBody.insert(sempVersionIndex, NamespaceString + " ");
        } else if (sempVersionIndex == 11) {
            // Offset 11 is accepted regardless of the flag. For example, a body starting with
            // "<rpc-reply " (1 for the angle bracket, 9 for the name, 1 for the space) has its
            // marker at index 11.
            respBody.insert(sempVersionIndex, NamespaceString + " ");
        } else {
            // Reached for any other position, including a marker found later in the body, so a
            // misplaced version attribute is rejected rather than patched.
            throw new SEMPParseException("Cannot find correct semp-version", respBody.toString());
        }
    }

    /**
     * Convenience form that passes false, so only a marker at offset 11 is accepted.
     */
    public static void insertAdapterNamespace(StringBuffer respBody) throws SEMPParseException {
        insertAdapterNamespace(respBody, false);
    }

	/**
	 * Each adapter gets its own SEMP_HTTPProtocolAdapter as transport, along with the channel
	 * attributes, both handed to the base class.
	 */
	public IM_SEMPProtocolTRAdapterd36vmr(AttributeList channelAttrs) {
        super(channelAttrs, new SEMP_HTTPProtocolAdapter());
	}

	@Override
	public String getNamespace() {
		// Returns the static value resolved at class load, so every instance of this class reports
		// the same namespace.
		return Namespace;
	}

	@Override
	public void fingerprint() throws IMException {
		// The global access level is fetched first; if this throws IMException, the object tree is
		// not built on this call.
		CurrentUser.getGlobalAccessLevel(this);
		// Building is a no-op after the first successful run, so calling fingerprint again only
		// repeats the access-level query.
		createMOs();
	}

    @Override
    public void createMOs() {
        // Guard that makes the method run once per adapter: any entry already in the map means the
        // tree was built, and re-registering would collide with existing bindings.
        if (m_moMap.size() > 0) return;

        // Registers Router as the single root, bound under the network object's Router binding;
        // every other registration below hangs off Router or one of its descendants. The final
        // argument is passed through unchanged.
        addRootMO(NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class), new Router(this), 2);
        // Each addMO call pairs the binding from a parent's Meta to a child class with the handler
        // for that child. The same child class (CurrentData appears many times) is told apart only
        // by which parent's Meta produced the binding.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new RouterCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MateRouter.class), new MateRouter(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Chassis(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CompressionConfig.class), new CompressionConfig(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NTPServer.class), new NTPServer(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.File.class), new RootDirectory(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.User.class), new User(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Session.class), new Session(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DNSConfig.class), new DNSConfig(this));
        // Nested registration: NameServer hangs under DNSConfig rather than Router, so its binding
        // comes from DNSConfig.Meta.
        addMO(DNSConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.NameServer.class), new NameServer(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class), new UserClass(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Disk.class), new Disk(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class), new EthTerminationPoint(this));
        addMO(EthTerminationPoint.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new EthTerminationPointCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class), new LagTerminationPoint(this));
        // The equipment chain is Chassis, then Fabric, then Slot, then CircuitPack. The first
        // three all use the EquipmentHolder child class, so only the parent Meta on each line
        // tells the levels apart.
        addMO(Chassis.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Fabric(this));
        addMO(Fabric.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Slot(this));
        addMO(Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class), new CircuitPack(this));
        // File appears twice: directly under Router via RootDirectory, and here under
        // RootDirectory itself, which allows files nested beneath the root directory.
        addMO(RootDirectory.Meta.getNameBinding(com.dorlavan.im.objects.router.File.class), new File(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceConfig.class), new ServiceConfig(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceProfile.class), new ServiceProfile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class), new ClientUsername(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsernameProfile.class), new ClientUsernameProfile(this));
        addMO(ClientUsername.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new ClientUsernameCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class), new Client(this));
        addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new ClientCurrentData(this));
        addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientIngressFlowInfo.class), new ClientIngressFlowInfo(this));
        addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class), new ClientIngressFlowCurrentData(this));
        addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientEgressFlowInfo.class), new ClientEgressFlowInfo(this));
        addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class), new ClientEgressFlowCurrentData(this));
        addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSession.class), new ClientTransactedSession(this));
        // Transacted-session flow handlers sit two levels below Client, under
        // ClientTransactedSession rather than directly under Client.
        addMO(ClientTransactedSession.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class), new ClientTransactedSessionIngressFlowInfo(this));
        addMO(ClientTransactedSession.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class), new ClientTransactedSessionEgressFlowInfo(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientProfile.class), new ClientProfile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class), new MessageVPN(this));
        addMO(MessageVPN.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new MessageVPNCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.VRF.class), new VRF(this));
        addMO(VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class), new StaticRoute(this));
        addMO(VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class), new IPInterface(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DistributedCache.class), new DistributedCache(this));
        addMO(DistributedCache.Meta.getNameBinding(com.dorlavan.im.objects.router.Cluster.class), new Cluster(this));
        addMO(Cluster.Meta.getNameBinding(com.dorlavan.im.objects.router.CacheInstance.class), new CacheInstance(this));
        addMO(Cluster.Meta.getNameBinding(com.dorlavan.im.objects.router.HomeCacheCluster.class), new HomeCacheCluster(this));
        // The cache chain runs DistributedCache, Cluster, CacheInstance, CacheInstanceRemote, each
        // binding taken from the previous level's Meta, with current data at the remote level.
        addMO(CacheInstance.Meta.getNameBinding(com.dorlavan.im.objects.router.CacheInstanceRemote.class), new CacheInstanceRemote(this));
        addMO(CacheInstanceRemote.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new CacheInstanceRemoteCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class), new ACLProfile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIObjectSchema.class), new JNDIObjectSchema(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIStore.class), new JNDIStore(this));
        addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JMSConnectionFactory.class), new JMSConnectionFactory(this));
        addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JMSTopic.class), new JMSTopic(this));
        addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JMSQueue.class), new JMSQueue(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class), new TopicEndpoint(this));
        addMO(TopicEndpoint.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new TopicEndpointCurrentData(this));
        addMO(TopicEndpoint.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class), new TopicEndpointSpooledMessage(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class), new Queue(this));
        addMO(Queue.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new QueueCurrentData(this));
        addMO(Queue.Meta.getNameBinding(com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class), new QueueEgressFlowCurrentData(this));
        addMO(Queue.Meta.getNameBinding(com.dorlavan.im.objects.router.QueueSpooledMessage.class), new QueueSpooledMessage(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageSpool.class), new MessageSpool(this));
        addMO(MessageSpool.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new MessageSpoolCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RadiusProfile.class), new RadiusProfile(this));
        addMO(RadiusProfile.Meta.getNameBinding(com.dorlavan.im.objects.router.RadiusServer.class), new RadiusServer(this));
        addMO(RadiusServer.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new RadiusServerCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapProfile.class), new LdapProfile(this));
        addMO(LdapProfile.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new LdapProfileCurrentData(this));
        addMO(LdapProfile.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapServer.class), new LdapServer(this));
        addMO(LdapServer.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new LdapServerCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFConfig.class), new CSPFConfig(this));
        addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new CSPFConfigCurrentData(this));
        addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFLink.class), new CSPFLink(this));
        addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFNeighbor.class), new CSPFNeighbor(this));
        addMO(CSPFNeighbor.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new CSPFNeighborCurrentData(this));
        addMO(CSPFNeighbor.Meta.getNameBinding(com.dorlavan.im.objects.router.CoSConnection.class), new CoSConnection(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MemoryConfig.class), new MemoryConfig(this));
        addMO(MemoryConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.MemorySlotInfo.class), new MemorySlotInfo(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class), new MessageVPNBridgeProfile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNBridge.class), new MessageVPNBridge(this));
        addMO(MessageVPNBridge.Meta.getNameBinding(com.dorlavan.im.objects.router.RemoteMessageVPN.class), new RemoteMessageVPN(this));
        addMO(MessageVPNBridge.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new MessageVPNBridgeCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SequencedTopic.class), new SequencedTopic(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ShellUser.class), new ShellUser(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EventLogging.class), new EventLogging(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ReplicationProfile.class), new ReplicationProfile(this));
        addMO(ReplicationProfile.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new ReplicationProfileCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNReplication.class), new MessageVPNReplication(this));
        addMO(MessageVPNReplication.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new MessageVPNReplicationCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ReplicatedTopic.class), new ReplicatedTopic(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class), new NoSubscriptionMatchLog(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLClientConnectLog.class), new ACLClientConnectLog(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLSubscribeTopicLog.class), new ACLSubscribeTopicLog(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLPublishTopicLog.class), new ACLPublishTopicLog(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LoggingConfig.class), new LoggingConfig(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ConfigSync.class), new ConfigSync(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ConfigSyncDbEntry.class), new ConfigSyncDbEntry(this));
        addMO(ConfigSyncDbEntry.Meta.getNameBinding(com.dorlavan.im.objects.router.ConfigSyncDbEntryRemote.class), new ConfigSyncDbEntryRemote(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SSLConfig.class), new SSLConfig(this));
        addMO(SSLConfig.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new SSLConfigCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SSLCertificateFile.class), new SSLCertificateFile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EnvironmentInfo.class), new EnvironmentInfo(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.BackupConfig.class), new BackupConfig(this));
        // Access-level exception objects hang under User, UserClass or LdapGroup, so the same kind
        // of exception sits in three different places in the tree.
        addMO(User.Meta.getNameBinding(com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class), new UserMessageVPNAccessLevelException(this));
        addMO(UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class), new DefaultMessageVPNAccessLevelException(this));
        addMO(UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroup.class), new LdapGroup(this));
        addMO(LdapGroup.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException.class), new LdapGroupMessageVPNAccessLevelException(this));
        // CurrentUser is registered like any other child of Router, separate from the static
        // CurrentUser.getGlobalAccessLevel call that fingerprint makes beforehand.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CurrentUser.class), new CurrentUser(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.KerberosKeytabFile.class), new KerberosKeytabFile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.KerberosKeytab.class), new KerberosKeytab(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.XATransaction.class), new XATransaction(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestProfile.class), new RestProfile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class), new RestDeliveryPoint(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestConsumerProfile.class), new RestConsumerProfile(this));
        addMO(RestDeliveryPoint.Meta.getNameBinding(com.dorlavan.im.objects.router.RestConsumer.class), new RestConsumer(this));
        addMO(RestDeliveryPoint.Meta.getNameBinding(com.dorlavan.im.objects.router.RestQueueBinding.class), new RestQueueBinding(this));
        addMO(RestDeliveryPoint.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new RestDeliveryPointCurrentData(this));
        addMO(RestConsumer.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new RestConsumerCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicRoutingBlade.class), new TopicRoutingBlade(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MQTTSession.class), new MQTTSession(this));
        addMO(MQTTSession.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new MQTTSessionCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.StorageElement.class), new StorageElement(this));

        // Target bindings used repeatedly in the reference table below are looked up once and kept
        // in locals; the owning bindings are looked up inline on each line.
        NameBinding rEthIfNb = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class);
        NameBinding rLagIfNb = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class);
        NameBinding slotCpNb = Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class);
        NameBinding rClientProfileNb = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientProfile.class);
        NameBinding rRadiusProfileNb = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RadiusProfile.class);
        NameBinding rLdapProfileNb = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapProfile.class);
        NameBinding rClientUsernameNb = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class);
        NameBinding rMsgVpnNb = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class);
        NameBinding vrfIpInterfaceNb = VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class);
        NameBinding rACLProfileNb = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class);

        // Each call passes an attribute id, the name of the binding whose objects carry that
        // attribute, and the binding of the objects the value refers to. Here a circuit pack's
        // affectedByObjectList refers to Ethernet interfaces, and the next call records the
        // reverse link from interface to circuit pack.
        addDNNameBindingReference(AttributeId.affectedByObjectList, Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class).getName(), rEthIfNb);

        addDNNameBindingReference(AttributeId.supportedByObjectList, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class).getName(), slotCpNb);

        // A LAG's member lists (configured, primary, available, operational) all refer to Ethernet
        // interfaces, and its supportedByObjectList refers to circuit packs, like the Ethernet
        // interface's.
        addDNNameBindingReference(AttributeId.configuredMembers, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), rEthIfNb);
        addDNNameBindingReference(AttributeId.primaryMember, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), rEthIfNb);
        addDNNameBindingReference(AttributeId.availableMembers, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), rEthIfNb);
        addDNNameBindingReference(AttributeId.operationalMembers, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), rEthIfNb);
        addDNNameBindingReference(AttributeId.supportedByObjectList, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), slotCpNb);

        // The same attribute id, such as profile or msgVpn, can point at different target kinds
        // depending on which owning binding it is registered for, so each owner is listed
        // separately.
        addDNNameBindingReference(AttributeId.profile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), rClientProfileNb);
        addDNNameBindingReference(AttributeId.clientUsername, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), rClientUsernameNb);
        addDNNameBindingReference(AttributeId.aclProfile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), rACLProfileNb);
        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), rMsgVpnNb);

        addDNNameBindingReference(AttributeId.profile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(), rClientProfileNb);
        addDNNameBindingReference(AttributeId.aclProfile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(), rACLProfileNb);
        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(), rMsgVpnNb);

        // The pair of calls gives one attribute, profile on MessageVPN, two targets, RADIUS and
        // LDAP profiles, so a value there may name either kind; UserClass below follows the same
        // pattern.
        addDNNameBindingReference(AttributeId.profile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class).getName(), rRadiusProfileNb);
        addDNNameBindingReference(AttributeId.profile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class).getName(), rLdapProfileNb);

        addDNNameBindingReference(AttributeId.profile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class).getName(), rRadiusProfileNb);
        addDNNameBindingReference(AttributeId.profile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class).getName(), rLdapProfileNb);

        addDNNameBindingReference(AttributeId.profile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class).getName(), rClientProfileNb);

        // Queue and TopicEndpoint owners refer to client usernames, and their msgVpn refers to
        // message VPNs.
        addDNNameBindingReference(AttributeId.owner, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class).getName(), rClientUsernameNb);
        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class).getName(), rMsgVpnNb);

        addDNNameBindingReference(AttributeId.owner, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class).getName(), rClientUsernameNb);
        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class).getName(), rMsgVpnNb);

        addDNNameBindingReference(AttributeId.localMsgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNBridge.class).getName(), rMsgVpnNb);

        // An IP interface's physicalInterfaceId can name either an Ethernet or a LAG interface, so
        // both targets are registered; static routes do the same for physicalInterface, and their
        // routeInterfaceId points at IP interfaces under VRF.
        addDNNameBindingReference(AttributeId.physicalInterfaceId, VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class).getName(), rEthIfNb);
        addDNNameBindingReference(AttributeId.physicalInterfaceId, VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class).getName(), rLagIfNb);
        addDNNameBindingReference(AttributeId.routeInterfaceId, VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(), vrfIpInterfaceNb);
        addDNNameBindingReference(AttributeId.physicalInterface, VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(), rEthIfNb);
        addDNNameBindingReference(AttributeId.physicalInterface, VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(), rLagIfNb);

        // The owner here is the root Router binding under the network object, so routingInterface
        // on the router itself can refer to Ethernet or LAG interfaces.
        addDNNameBindingReference(AttributeId.routingInterface, NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class).getName(), rEthIfNb);
        addDNNameBindingReference(AttributeId.routingInterface, NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class).getName(), rLagIfNb);

        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class).getName(), rMsgVpnNb);
        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DistributedCache.class).getName(), rMsgVpnNb);
        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIStore.class).getName(), rMsgVpnNb);
        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNReplication.class).getName(), rMsgVpnNb);
        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ReplicatedTopic.class).getName(), rMsgVpnNb);
        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SequencedTopic.class).getName(), rMsgVpnNb);

        // Access-level exceptions are owned by bindings under UserClass, LdapGroup and User rather
        // than Router, so their owning names come from those parents' Meta.
        addDNNameBindingReference(AttributeId.msgVpn, UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class).getName(), rMsgVpnNb);
        addDNNameBindingReference(AttributeId.msgVpn, LdapGroup.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException.class).getName(), rMsgVpnNb);
        addDNNameBindingReference(AttributeId.msgVpn, User.Meta.getNameBinding(com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class).getName(), rMsgVpnNb);

        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceConfig.class).getName(), rMsgVpnNb);
        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.XATransaction.class).getName(), rMsgVpnNb);
        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class).getName(), rMsgVpnNb);
        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MQTTSession.class).getName(), rMsgVpnNb);
    }

    /**
     * Sends a "show clock" request and turns the device's timezone offset text into a
     * java.util.TimeZone. Each call makes its own round trip through sendGet.
     */
    public TimeZone getTimeZone() throws IMException {
        //getting GMT offset value from the clock config properties
        RpcDocument clockDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The show/clock element chain selects which data the reply carries; the reply is read
        // back along the matching rpc-reply path.
        RpcDocument.Rpc clockRpc = clockDoc.addNewRpc();
        clockRpc.addNewShow().addNewClock();

        SEMPProtocolResponse clockResponse = sendGet(new SEMPProtocolRequest(clockDoc));
        // The cast relies on the response document being the typed reply for this schema; any
        // other document type fails with ClassCastException.
        RpcReplyDocument clockReplyDoc = (RpcReplyDocument)clockResponse.getDocument();
        String gmtOffset = clockReplyDoc.getRpcReply().getRpc()
                .getShow().getClock().getTimezoneOffset();
        TimeZone toReturn = TimeZone.getTimeZone("GMT"+gmtOffset);

        // An offset with no sign is given a plus, so "5:30" becomes "GMT+5:30", while "-4" stays
        // "GMT-4". TimeZone.getTimeZone returns GMT itself for an ID it cannot parse, so malformed
        // offsets yield GMT rather than an exception.
        if (gmtOffset.indexOf('-') == -1 && gmtOffset.indexOf('+') == -1)
            toReturn = TimeZone.getTimeZone("GMT+"+gmtOffset); // an offset without a sign is treated as positive

        else
            toReturn = TimeZone.getTimeZone("GMT"+gmtOffset);

        return toReturn;
    }

    /**
     * Reads the device clock's current year. It sends its own "show clock" request, so calling it
     * together with getTimeZone costs two round trips.
     */
    public int getYear() throws IMException {
        //getting YEAR value from the clock time property
        RpcDocument clockDoc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        RpcDocument.Rpc clockRpc = clockDoc.addNewRpc();
        clockRpc.addNewShow().addNewClock();

        SEMPProtocolResponse clockResponse = sendGet(new SEMPProtocolRequest(clockDoc));
        RpcReplyDocument clockReplyDoc = (RpcReplyDocument)clockResponse.getDocument();
        // XmlBeans returns the reply's time as a Calendar, and the year is read with that
        // Calendar's own field rules.
        return clockReplyDoc.getRpcReply().getRpc()
                .getShow().getClock().getTime().get(Calendar.YEAR);
    }

    /**
     * Shared factory for outgoing request documents, used by the static initializer and both clock
     * queries, so every request gets the same options.
     */
    public static RpcDocument newDocument() {
        XmlOptions xmlOptions = new XmlOptions();
        // With validate-on-set, XmlBeans checks each value against the schema as it is assigned,
        // so an out-of-range value fails where it is set rather than later on the device.
        xmlOptions.setValidateOnSet();
        RpcDocument doc = RpcDocument.Factory.newInstance(xmlOptions);
        // Marks the document encoding as UTF-8 for when it is written out as XML.
        doc.documentProperties().setEncoding("UTF-8");
        return doc;
    }

}
