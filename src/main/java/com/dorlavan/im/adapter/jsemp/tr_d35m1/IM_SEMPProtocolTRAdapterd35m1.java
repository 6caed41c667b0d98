/*
 * Adapts a generic SEMP management adapter to one generated XML schema and builds the object model
 * that the schema exposes. At class load the XMLBeans schema types supply the reply namespace and
 * the semp-version attribute text. insertAdapterNamespace uses them to splice an xmlns declaration
 * into raw reply text. fingerprint first calls CurrentUser.getGlobalAccessLevel and then
 * createMOs, which registers a Router root under the network and a tree of child MOs keyed by
 * their parent's name binding, plus a table linking reference attributes to the bindings they
 * point at. getTimeZone and getYear each send their own show-clock request through the inherited
 * sendGet and read one field of the typed reply.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.impl.NetworkImplR1;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.TimeZone;

import org.apache.xmlbeans.XmlOptions;

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Requests are always built from the sempSchemaTrD35m1 RpcDocument, and replies are cast to that
 * package's RpcReplyDocument. A reply parsed into any other type makes the casts in getTimeZone
 * and getYear throw ClassCastException.
 */
public class IM_SEMPProtocolTRAdapterd35m1 extends IM_SEMPProtocolAdapter {

    /**
     * Taken from the generated reply type's content-model name when the class is initialised, so
     * it tracks the schema rather than a literal. The field is public, static and not final.
     * NamespaceString is built once from the value it has at load, so reassigning Namespace later
     * does not change NamespaceString.
     */
    public static String Namespace = RpcReplyDocument.type.getContentModel().getName().getNamespaceURI();
    /**
     * Full attribute text, quotes included, ready to insert. For a namespace of urn:x this holds
     * xmlns="urn:x" with no trailing space; the callers in insertAdapterNamespace add the space.
     */
    public static String NamespaceString = "xmlns=\"" + Namespace + "\"";

    /**
     * Filled only by the static block below. It is the exact attribute text that
     * insertAdapterNamespace searches for when ReadOnly is false, so its spacing and quoting must
     * match the reply text byte for byte.
     */
    public static String SempVersionString;
    /**
     * The bare version value, without the attribute name or quotes, read from the same freshly
     * built element as SempVersionString.
     */
    public static String SempVersionValue;

    static {
        // Runs after Namespace and NamespaceString are assigned because static initialisers
        // execute in textual order. Calling the static newDocument from here is legal during class
        // initialisation.
        RpcDocument doc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        // Without this element getRpc() returns null, and the next line would throw inside the
        // initialiser, which fails loading of the whole class.
        doc.addNewRpc();
        // No semp-version is set on the new element, so the text captured is whatever the
        // generated type reports for the attribute on a fresh rpc element.
        SempVersionString = "semp-version=\"" + doc.getRpc().getSempVersion().getStringValue() + "\"";
        SempVersionValue = doc.getRpc().getSempVersion().getStringValue();

    }

    /**
     * Edits the caller's buffer in place and returns nothing. The first occurrence of the search
     * string must sit at exactly 6, which is allowed only when sendCookieList is true, or at
     * exactly 11, which is allowed in both modes. Any other position, including -1 for not found,
     * throws. Example: a match at 11 gets NamespaceString plus a space inserted at 11, so the
     * semp-version text then starts at 11 plus that length plus one.
     */
    public static void insertAdapterNamespace(StringBuffer reponse, boolean sendCookieList)
    throws SEMPParseException {
        // ReadOnly and SempVersionTagString are inherited; ReadOnly decides which text is looked
        // for. indexOf matches literally and reports only the first hit, so a later occurrence at
        // an accepted position is never considered.
        int index = reponse.indexOf(ReadOnly ? SempVersionTagString : SempVersionString);

        // The insertion goes before the matched attribute, so the attribute itself stays unchanged
        // and the namespace precedes it.
        if (sendCookieList && index == 6) {
            reponse.insert(index, NamespaceString + " ");
        } else if (index == 11) {
            reponse.insert(index, NamespaceString + " ");
        } else {
            // The buffer is still unmodified when this throws. Its full text travels with the
            // exception as the second argument.
            throw new SEMPParseException("Cannot find correct semp-version", reponse.toString());

        }
    }

    /**
     * Equivalent to passing false, so only a match at position 11 is accepted.
     */
    public static void insertAdapterNamespace(StringBuffer reponse)
    throws SEMPParseException {
        insertAdapterNamespace(reponse, false);
    }

    /**
     * Each instance gets its own new SEMP_HTTPProtocolAdapter, passed to the superclass together
     * with the attribute list.
     */
    public IM_SEMPProtocolTRAdapterd35m1(AttributeList attributes) {
        super(attributes, new SEMP_HTTPProtocolAdapter());
    }

    /**
     * Returns the static value, so every instance reports the same namespace.
     */
    public String getNamespace() {
        return Namespace;
    }

    /**
     * The access-level call comes before createMOs. If it throws IMException, no MOs or references
     * are registered during this call.
     */
    public void fingerprint() throws IMException {
        CurrentUser.getGlobalAccessLevel(this);
        createMOs();
    }

    /**
     * Create and register the MO that are available with this IM Adapter Each
     * connected network creates the root MO needed to interact with that
     * network
     */
    public void createMOs() {
        // check if the MO Map is already filled, this will be the case if the
        // adapter is connected to multiple networks
        if (m_moMap.size() > 0) {
            // Returning here also skips the reference registrations at the end of the method. A
            // second call therefore adds neither MOs nor references.
            return;
        }

        // Only the Router is added as a root, under the NetworkImplR1 binding; the final argument
        // 2 is passed through as it stands. Every addMO that follows keys a child by the binding
        // that its parent class's Meta returns for the child class.
        addRootMO(
                NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class),
                new Router(this), 2);

        // The common CurrentData class is bound under many parents below. Each parent gets its own
        // implementation, and the parent's Meta binding tells them apart.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new RouterCurrentData(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MateRouter.class), new MateRouter(this));
        // EquipmentHolder is bound three times: Chassis under Router, Fabric under Chassis, and
        // Slot under Fabric, followed by CircuitPack under Slot. Each level's binding comes from
        // the level above it.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Chassis(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CompressionConfig.class),
                new CompressionConfig(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NTPServer.class), new NTPServer(this));
        // The File class is bound twice. Under Router it resolves to RootDirectory, and under
        // RootDirectory (registered further down) it resolves to File.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.File.class), new RootDirectory(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.User.class), new User(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Session.class), new Session(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DNSConfig.class), new DNSConfig(this));
        // The first nested registration. The parent binding comes from DNSConfig.Meta, not
        // Router.Meta, so NameServer sits one level below DNSConfig.
        addMO(DNSConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.NameServer.class), new NameServer(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class), new UserClass(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Disk.class), new Disk(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class),
                new EthTerminationPoint(this));
        // Ethernet statistics hang under the termination point, not under Router, so they are
        // addressed relative to a specific port.
        addMO(EthTerminationPoint.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new EthTerminationPointCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class),
                new LagTerminationPoint(this));
        addMO(Chassis.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Fabric(this));
        addMO(Fabric.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Slot(this));
        addMO(Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class), new CircuitPack(this));

        // Needs RootDirectory's binding from the earlier Router registration to describe a file
        // below the root directory.
        addMO(RootDirectory.Meta.getNameBinding(com.dorlavan.im.objects.router.File.class), new File(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceConfig.class),
                new ServiceConfig(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceProfile.class),
                new ServiceProfile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class),
                new ClientUsername(this));
        addMO(ClientUsername.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new ClientUsernameCurrentData(this));
        // Client's children below include flow info, flow data and transacted sessions. All of
        // them use Client.Meta bindings, so they are scoped to one client.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class), new Client(this));
        
        addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new ClientCurrentData(this));
        
        addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientIngressFlowInfo.class),
                new ClientIngressFlowInfo(this));
        addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class),
                new ClientIngressFlowCurrentData(this));
        addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientEgressFlowInfo.class),
                new ClientEgressFlowInfo(this));
        addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class),
                new ClientEgressFlowCurrentData(this));
        addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSession.class),
                new ClientTransactedSession(this));
        // Transacted-session flow info sits one level deeper than the client-level flow info
        // registered just above, keyed by ClientTransactedSession's binding.
        addMO(ClientTransactedSession.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class), new ClientTransactedSessionIngressFlowInfo(this));
        addMO(ClientTransactedSession.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class), new ClientTransactedSessionEgressFlowInfo(this));
        
        addMO(
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientProfile.class),
                new ClientProfile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class), new MessageVPN(this));

        addMO(MessageVPN.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new MessageVPNCurrentData(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.VRF.class), new VRF(this));
        addMO(VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class), new StaticRoute(this));
        addMO(VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class), new IPInterface(this));

        // Begins the deepest chain in this method: Router, DistributedCache, Cluster,
        // CacheInstance, CacheInstanceRemote and then CurrentData, with each link keyed by the
        // previous class's Meta.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DistributedCache.class),
                new DistributedCache(this));
        addMO(DistributedCache.Meta.getNameBinding(com.dorlavan.im.objects.router.Cluster.class),
                new Cluster(this));
        addMO(Cluster.Meta.getNameBinding(com.dorlavan.im.objects.router.CacheInstance.class),
                new CacheInstance(this));
        addMO(Cluster.Meta.getNameBinding(com.dorlavan.im.objects.router.HomeCacheCluster.class),
                new HomeCacheCluster(this));
        addMO(CacheInstance.Meta.getNameBinding(com.dorlavan.im.objects.router.CacheInstanceRemote.class),
                new CacheInstanceRemote(this));
        addMO(CacheInstanceRemote.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new CacheInstanceRemoteCurrentData(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class), new ACLProfile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIObjectSchema.class),
                new JNDIObjectSchema(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIStore.class), new JNDIStore(this));
        // The connection factory, topic and queue entries are all children of JNDIStore rather
        // than Router.
        addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JMSConnectionFactory.class),
                new JMSConnectionFactory(this));
        addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JMSTopic.class),
                new JMSTopic(this));
        addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JMSQueue.class),
                new JMSQueue(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class),
                new TopicEndpoint(this));
        addMO(TopicEndpoint.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new TopicEndpointCurrentData(this));
        addMO(TopicEndpoint.Meta.getNameBinding(
                com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class),
                new TopicEndpointSpooledMessage(this));
        // Queue has three children: its statistics, egress flow data and spooled messages.
        // TopicEndpoint above has a similar pair.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class), new Queue(this));
        addMO(Queue.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), 
                new QueueCurrentData(this));
        addMO(Queue.Meta.getNameBinding(com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class),
                new QueueEgressFlowCurrentData(this));
        addMO(Queue.Meta.getNameBinding(com.dorlavan.im.objects.router.QueueSpooledMessage.class),
                new QueueSpooledMessage(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageSpool.class),
                new MessageSpool(this));
        addMO(MessageSpool.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new MessageSpoolCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RadiusProfile.class),
                new RadiusProfile(this));
        // RADIUS servers belong to a RADIUS profile, and their statistics are one level further
        // down.
        addMO(RadiusProfile.Meta.getNameBinding(com.dorlavan.im.objects.router.RadiusServer.class),
                new RadiusServer(this));
        addMO(RadiusServer.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new RadiusServerCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapProfile.class),
                new LdapProfile(this));
        addMO(LdapProfile.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new LdapProfileCurrentData(this));
        // LDAP servers belong to an LDAP profile. The profile and each server get separate
        // CurrentData implementations.
        addMO(LdapProfile.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapServer.class),
                new LdapServer(this));
        addMO(LdapServer.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new LdapServerCurrentData(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFConfig.class),
                new CSPFConfig(this));
        addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new CSPFConfigCurrentData(this));
        // Links and neighbours hang under CSPFConfig, and CoSConnection is bound under
        // CSPFNeighbor, one level below.
        addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFLink.class),
                new CSPFLink(this));
        addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFNeighbor.class),
                new CSPFNeighbor(this));
        addMO(CSPFNeighbor.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new CSPFNeighborCurrentData(this));
        addMO(
                CSPFNeighbor.Meta.getNameBinding(com.dorlavan.im.objects.router.CoSConnection.class),
                new CoSConnection(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MemoryConfig.class),
                new MemoryConfig(this));
        addMO(MemoryConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.MemorySlotInfo.class),
                new MemorySlotInfo(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class),
                new MessageVPNBridgeProfile(this));
        // RemoteMessageVPN and the bridge's statistics are both keyed by MessageVPNBridge's
        // binding.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNBridge.class), new MessageVPNBridge(
                this));
        addMO(MessageVPNBridge.Meta.getNameBinding(com.dorlavan.im.objects.router.RemoteMessageVPN.class),
                new RemoteMessageVPN(this));
        addMO(MessageVPNBridge.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new MessageVPNBridgeCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SequencedTopic.class),
                new SequencedTopic(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ShellUser.class),
                new ShellUser(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EventLogging.class),
                new EventLogging(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ReplicationProfile.class),
        		new ReplicationProfile(this));
        addMO(ReplicationProfile.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
        		new ReplicationProfileCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNReplication.class),
        		new MessageVPNReplication(this));
        addMO(MessageVPNReplication.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
        		new MessageVPNReplicationCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ReplicatedTopic.class),
        		new ReplicatedTopic(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class),
        		new NoSubscriptionMatchLog(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLClientConnectLog.class),
        		new ACLClientConnectLog(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLSubscribeTopicLog.class),
        		new ACLSubscribeTopicLog(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLPublishTopicLog.class),
        		new ACLPublishTopicLog(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LoggingConfig.class),
				new LoggingConfig(this));
		
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ConfigSync.class),
				new ConfigSync(this));
		
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ConfigSyncDbEntry.class),
				new ConfigSyncDbEntry(this));
		
        addMO(ConfigSyncDbEntry.Meta.getNameBinding(com.dorlavan.im.objects.router.ConfigSyncDbEntryRemote.class),
				new ConfigSyncDbEntryRemote(this));
		
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SSLConfig.class),
				new SSLConfig(this));
        
        addMO(SSLConfig.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new SSLConfigCurrentData(this));
		
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SSLCertificateFile.class),
				new SSLCertificateFile(this));
		
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EnvironmentInfo.class),
				new EnvironmentInfo(this));
		
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.BackupConfig.class),
				new BackupConfig(this));
		
        // Access-level exception objects appear under three different parents: User, UserClass and
        // LdapGroup. LdapGroup is itself bound under UserClass.
        addMO(User.Meta.getNameBinding(com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class),
				new UserMessageVPNAccessLevelException(this));
				
        addMO(UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class),
				new DefaultMessageVPNAccessLevelException(this));
		
        addMO(UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroup.class),
				new LdapGroup(this));
		
        addMO(LdapGroup.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException.class),
				new LdapGroupMessageVPNAccessLevelException(this));
		
        // The same CurrentUser class whose static getGlobalAccessLevel runs in fingerprint is also
        // registered here as an ordinary child of Router.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CurrentUser.class),
				new CurrentUser(this));
		
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.KerberosKeytabFile.class),
				new KerberosKeytabFile(this));
		
	addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.KerberosKeytab.class),
			new KerberosKeytab(this));
	addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.XATransaction.class),
	       	new XATransaction(this));
	addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestProfile.class),
	       	new RestProfile(this));
	addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class),
	       	new RestDeliveryPoint(this));
	addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestConsumerProfile.class),
	       	new RestConsumerProfile(this));
	// The consumer and queue-binding objects are children of RestDeliveryPoint. Consumer
	// statistics then sit under RestConsumer.
	addMO(RestDeliveryPoint.Meta.getNameBinding(com.dorlavan.im.objects.router.RestConsumer.class),
	       	new RestConsumer(this));
	addMO(RestDeliveryPoint.Meta.getNameBinding(com.dorlavan.im.objects.router.RestQueueBinding.class),
	       	new RestQueueBinding(this));
        addMO(RestDeliveryPoint.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
			new RestDeliveryPointCurrentData(this));
        addMO(RestConsumer.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
			new RestConsumerCurrentData(this));
  
	addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicRoutingBlade.class),
			new TopicRoutingBlade(this));

	addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MQTTSession.class),
                        new MQTTSession(this));
        // The last MO registered. Everything after this line only records reference mappings and
        // adds no further objects.
        addMO(MQTTSession.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new MQTTSessionCurrentData(this));
        
 
        // Name bindings used to build the reference resolution map
        NameBinding nbEthEn = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class); 
        // These are target bindings. Each must be the same binding that the matching addMO used,
        // for example LagTerminationPoint under Router, or the reference would name a binding no
        // MO was registered with.
        NameBinding nbLagEn = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class);
        // Taken from Slot.Meta to match the CircuitPack registration under Slot.
        NameBinding nbCircuitPack = Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class);
        NameBinding nbClientProfile = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientProfile.class);
        NameBinding nbRadius = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RadiusProfile.class);
        NameBinding nbLdap = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapProfile.class);
        NameBinding nbClientUsername = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class);
        NameBinding nbMessageVpn = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class);
        NameBinding nbIPInterface = VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class);
        NameBinding nbAclProfile = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class);

        
        // Arguments are the attribute id, the name of the binding that owns the attribute, and the
        // binding its values point to. Here CircuitPack's affectedByObjectList points at Ethernet
        // ports, and the next call records the reverse direction.
        addDNNameBindingReference(AttributeId.affectedByObjectList, 
        		Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class).getName(), 
        		nbEthEn);
        addDNNameBindingReference(AttributeId.supportedByObjectList, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class).getName(), 
        		nbCircuitPack);
        // Four LAG member attributes (configured, primary, available and operational) all point at
        // Ethernet termination points.
        addDNNameBindingReference(AttributeId.configuredMembers, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), 
        		nbEthEn);
        addDNNameBindingReference(AttributeId.primaryMember, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), 
        		nbEthEn);
        addDNNameBindingReference(AttributeId.availableMembers, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), 
        		nbEthEn);
        addDNNameBindingReference(AttributeId.operationalMembers, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), 
        		nbEthEn);
        addDNNameBindingReference(AttributeId.supportedByObjectList, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), 
        		nbCircuitPack);
        // Client attributes profile, clientUsername, aclProfile and msgVpn each map to the binding
        // of the object they name.
        addDNNameBindingReference(AttributeId.profile, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), 
        		nbClientProfile);
        addDNNameBindingReference(AttributeId.clientUsername, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), 
        		nbClientUsername);
        addDNNameBindingReference(AttributeId.aclProfile, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), 
        		nbAclProfile);
        addDNNameBindingReference(AttributeId.msgVpn, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), 
        		nbMessageVpn);
        addDNNameBindingReference(AttributeId.profile, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(), 
        		nbClientProfile);
        addDNNameBindingReference(AttributeId.aclProfile,
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(), 
        		nbAclProfile);
        addDNNameBindingReference(AttributeId.msgVpn, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(), 
        		nbMessageVpn);
        // profile on MessageVPN is registered twice, once for RADIUS and once for LDAP profiles.
        // UserClass repeats this pattern just below.
        addDNNameBindingReference(AttributeId.profile, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class).getName(), 
        		nbRadius);
        addDNNameBindingReference(AttributeId.profile, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class).getName(), 
        		nbLdap);
        addDNNameBindingReference(AttributeId.profile, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class).getName(), 
        		nbRadius);
        addDNNameBindingReference(AttributeId.profile, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class).getName(), 
        		nbLdap);
        // profile also appears on RestDeliveryPoint, but there it points at client profiles, so
        // one attribute id maps to different targets depending on the owner.
        addDNNameBindingReference(AttributeId.profile, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class).getName(), 
        		nbClientProfile);
        // owner on queues and topic endpoints points at client usernames.
        addDNNameBindingReference(AttributeId.owner, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class).getName(), 
        		nbClientUsername);
        addDNNameBindingReference(AttributeId.msgVpn, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class).getName(), 
        		nbMessageVpn);
        addDNNameBindingReference(AttributeId.owner, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class).getName(), 
        		nbClientUsername);
        addDNNameBindingReference(AttributeId.msgVpn, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class).getName(), 
        		nbMessageVpn);
        addDNNameBindingReference(AttributeId.localMsgVpn, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNBridge.class).getName(), 
        		nbMessageVpn);
        // physicalInterfaceId on IPInterface is registered for both Ethernet and LAG targets. The
        // owner binding comes from VRF.Meta because IPInterface is bound under VRF.
        addDNNameBindingReference(AttributeId.physicalInterfaceId, 
        		VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class).getName(), 
        		nbEthEn);
        addDNNameBindingReference(AttributeId.physicalInterfaceId, 
        		VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class).getName(), 
        		nbLagEn);
        // routeInterfaceId on StaticRoute points at IP interfaces, while physicalInterface on the
        // same owner points at Ethernet and LAG ports.
        addDNNameBindingReference(AttributeId.routeInterfaceId, 
        		VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(), 
        		nbIPInterface);
        addDNNameBindingReference(AttributeId.physicalInterface, 
        		VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(), 
        		nbEthEn);
        addDNNameBindingReference(AttributeId.physicalInterface, 
        		VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(), 
        		nbLagEn);
        // The owner here is the Router itself, identified by the root binding from NetworkImplR1.
        addDNNameBindingReference(AttributeId.routingInterface, 
        		NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class).getName(), 
        		nbEthEn);
        addDNNameBindingReference(AttributeId.routingInterface, 
        		NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class).getName(), 
        		nbLagEn);
        // Each remaining call maps msgVpn on a different owner type to the MessageVPN binding.
        addDNNameBindingReference(AttributeId.msgVpn, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class).getName(), 
        		nbMessageVpn);
        addDNNameBindingReference(AttributeId.msgVpn, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DistributedCache.class).getName(), 
        		nbMessageVpn);
        addDNNameBindingReference(AttributeId.msgVpn, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIStore.class).getName(), 
        		nbMessageVpn);
        addDNNameBindingReference(AttributeId.msgVpn, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNReplication.class).getName(), 
        		nbMessageVpn);
        addDNNameBindingReference(AttributeId.msgVpn, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ReplicatedTopic.class).getName(), 
        		nbMessageVpn);
        addDNNameBindingReference(AttributeId.msgVpn, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SequencedTopic.class).getName(), 
        		nbMessageVpn);
        // For access-level exceptions the owner binding comes from the class each one was
        // registered under: UserClass, LdapGroup or User.
        addDNNameBindingReference(AttributeId.msgVpn, 
        		UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class).getName(), 
        		nbMessageVpn);
        addDNNameBindingReference(AttributeId.msgVpn, 
        		LdapGroup.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException.class).getName(), 
        		nbMessageVpn);
        addDNNameBindingReference(AttributeId.msgVpn, 
        		User.Meta.getNameBinding(com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class).getName(), 
        		nbMessageVpn);
        addDNNameBindingReference(AttributeId.msgVpn, 
            		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceConfig.class).getName(), 
            		nbMessageVpn);
        addDNNameBindingReference(AttributeId.msgVpn, 
        		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.XATransaction.class).getName(), 
        		nbMessageVpn);
        addDNNameBindingReference(AttributeId.msgVpn, 
	    	Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class).getName(), 
	    	nbMessageVpn);
        // The last reference, matching the MQTTSession registered last among the MOs.
        addDNNameBindingReference(AttributeId.msgVpn, 
    		Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MQTTSession.class).getName(), 
    		nbMessageVpn);
    }

    /**
     * Each call sends its own show-clock request. Calling getYear as well means a second round
     * trip, and the two answers may come from different moments.
     */
    public java.util.TimeZone getTimeZone() throws IMException {
        RpcDocument doc = newDocument();
        // The chain creates rpc, then show, then clock in a fresh document. Only the presence of
        // the clock element shapes the request.
        doc.addNewRpc().addNewShow().addNewClock();

        SEMPProtocolResponse response = sendGet(new SEMPProtocolRequest(doc));
        // The cast assumes the response was parsed with this adapter's schema; any other document
        // type throws ClassCastException here.
        RpcReplyDocument rpcReplyDoc = (RpcReplyDocument) response.getDocument();
        String toffset = rpcReplyDoc.getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();

        java.util.TimeZone tz = java.util.TimeZone.getTimeZone("GMT" + toffset);

        // an offset without a sign is treated as positive
        if (toffset.indexOf('-') == -1 && toffset.indexOf('+') == -1) {
            // An unsigned offset such as 5:00 becomes GMT+5:00. Java's TimeZone.getTimeZone falls
            // back to GMT for any ID it cannot parse, so a malformed offset yields GMT rather than
            // an exception.
            tz = java.util.TimeZone.getTimeZone("GMT+" + toffset);
        } else {
            // A signed offset such as -04:00 is used as given, giving GMT-04:00.
            tz = java.util.TimeZone.getTimeZone("GMT" + toffset);
        }
        return tz;
    }

    /**
     * Issues the same clock request as getTimeZone but reads the time field instead of the offset.
     */
    public int getYear() throws IMException {
        RpcDocument doc = newDocument();
        doc.addNewRpc().addNewShow().addNewClock();

        SEMPProtocolResponse response = sendGet(new SEMPProtocolRequest(doc));
        RpcReplyDocument rpcReplyDoc = (RpcReplyDocument) response.getDocument();
        // Despite the name tz, this holds the parsed Calendar of the router's clock time, not a
        // time zone.
        java.util.Calendar tz = rpcReplyDoc.getRpcReply().getRpc().getShow().getClock().getTime();

        // The YEAR field as computed by the Calendar that XMLBeans built from the reply.
        return tz.get(java.util.Calendar.YEAR);
    }

    /**
     * Returns a new empty document on every call, with no rpc element yet; callers must add one
     * before reading getRpc(). No state is shared between documents.
     */
    public static RpcDocument newDocument() {
        XmlOptions arrayListXmlOpts = new XmlOptions();
        // With validate-on-set, XMLBeans checks values against the schema as they are assigned and
        // rejects invalid ones at that point, instead of when the document is sent.
        arrayListXmlOpts.setValidateOnSet();
        RpcDocument rpcdoc = RpcDocument.Factory.newInstance(arrayListXmlOpts);
		// Sets the encoding recorded in the document properties, which XMLBeans uses when the
		// document is saved.
		rpcdoc.documentProperties().setEncoding("UTF-8");
        return rpcdoc;
    }
}
