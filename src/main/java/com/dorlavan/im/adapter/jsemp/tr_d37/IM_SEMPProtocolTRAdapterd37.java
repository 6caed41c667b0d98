/*
 * Builds and reads SEMP requests and replies through the sempSchemaTrD37 XmlBeans types, and
 * registers the managed objects (MOs) this adapter serves. When the class loads, the static fields
 * take the reply namespace and the default semp-version from the schema. insertAdapterNamespace
 * uses these strings to add an xmlns attribute to raw reply text. An instance gets channel
 * attributes and an HTTP protocol adapter. fingerprint first reads the current user's global
 * access level and then calls createMOs, which builds the MO tree and then records which
 * attributes of one MO hold DNs of other MOs. All requests in this class come from newDocument;
 * getTimeZone and getYear each send their own show-clock request with it.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * SEMP Protocol API uses XmlBeans to manipulate XML.
 */
public class IM_SEMPProtocolTRAdapterd37 extends IM_SEMPProtocolAdapter
{

    /**
     * Taken from the content model name of the reply document type, so it holds the namespace URI
     * the compiled schema declares for the rpc-reply element; the value is fixed when the class
     * loads.
     */
    public static String Namespace = sempSchemaTrD37.RpcReplyDocument.type.getContentModel().getName()
            .getNamespaceURI();
    /**
     * Static fields initialise in textual order, so Namespace is already set here; the result is a
     * complete xmlns attribute in quoted form, ready to be spliced into XML text by
     * insertAdapterNamespace.
     */
    public static String NamespaceString = "xmlns=\"" + Namespace + "\"";
    /**
     * The full attribute form of the semp version, for example semp-version="v" for a default
     * value v; it is assigned in the static block below, after the two fields above are set.
     */
    public static String SempVersionString;
    /**
     * The bare version text without the attribute name or quotes, assigned in the same static
     * block from the same default.
     */
    public static String SempVersionValue;

    /**
     * Runs once per class load, after Namespace and NamespaceString are initialised, so any caller
     * of insertAdapterNamespace already sees both semp version strings filled in.
     */
    static
    {
        // A request document used only to read the schema default; it goes through newDocument, so
        // it carries the same validation and encoding options as real requests.
        sempSchemaTrD37.RpcDocument newReqDoc = newDocument();
        // getRpc below reads the element this call creates; the version is read from it before
        // anything is set on it explicitly.
        newReqDoc.addNewRpc();

        // The semp version is taken from the default of a freshly created request
        SempVersionString = "semp-version=\"" + newReqDoc.getRpc().getSempVersion().getStringValue() + "\"";
        // The same getStringValue call as the line above, without the attribute wrapper, so the
        // two fields always agree on the version text.
        SempVersionValue = newReqDoc.getRpc().getSempVersion().getStringValue();
    }

    /**
     * Helper static function to add a namespace attribute. The place to put it
     * is right before the semp version string
     * 
     * @param respBodyBuffer
     * @throws SEMPParseException
     */
    public static void insertAdapterNamespace(StringBuffer respBodyBuffer, boolean save) throws SEMPParseException
    {
        // indexOf gives the first match or -1; when ReadOnly is set the search string is
        // SempVersionTagString, otherwise SempVersionString. Only two offsets are accepted: 6, and
        // only when save is true, and 11 whatever save is. Worked example: text starting with
        // "<rpc-reply " followed by the attribute has an 11-character prefix, so the attribute
        // starts at index 11 and the namespace lands right after the element name, with a trailing
        // space keeping the two attributes apart.
        int semp = respBodyBuffer.indexOf(ReadOnly ? SempVersionTagString : SempVersionString);

        // This would indicate we need to put a namespaced attribute in
        if (save && semp == 6)
        {
            // It needs to be inserted just before the semp attribute position
            // we have
            // To have the space to have it not merge with the other element
            // names
            respBodyBuffer.insert(semp, NamespaceString + " ");
        }

        // This would indicate we need to insert an attribute even if saving
        else if (semp == 11)
        {
            // It needs to be inserted just before the semp attribute position
            // we have
            // To have the space to have it not merge with the other element
            // names
            respBodyBuffer.insert(semp, NamespaceString + " ");
        }
        else
        {
            // Reached when the search string is missing (-1), is found at any offset other than 6
            // or 11, or is found at 6 while save is false; the buffer is left unmodified and its
            // whole text goes into the exception.
            throw new SEMPParseException("Cannot find correct semp-version", respBodyBuffer.toString());
        }
    }

    /**
     * Non-saving form: with save false the offset-6 branch can never match, so only a match at
     * index 11 leads to an insertion.
     */
    public static void insertAdapterNamespace(StringBuffer respBodyBuffer) throws SEMPParseException
    {
        // Delegates with save set to false; the buffer is changed in place, as in the two-argument
        // form.
        insertAdapterNamespace(respBodyBuffer, false);
    }

    /**
     * Each instance gets its own channel attributes and a new SEMP_HTTPProtocolAdapter, so no two
     * adapters share a transport object created here.
     */
    public IM_SEMPProtocolTRAdapterd37(AttributeList channelAttrs)
    {
        // The HTTP adapter is created before the superclass constructor runs, so it is ready by
        // the time the base adapter stores it.
        super(channelAttrs, new SEMP_HTTPProtocolAdapter());
    }

    /**
     * Get namespace used by adapter
     */
    @Override
    public String getNamespace()
    {
        // The static Namespace value derived from the schema, so every instance of this adapter
        // reports the same namespace.
        return Namespace;
    }

    /**
     * Fingerprint the target.
     */
    @Override
    public void fingerprint() throws IMException
    {
        // Peek at global access level, to get it into cache
        CurrentUser.getGlobalAccessLevel(this);
        // createMOs returns early once any MO is registered, so calling fingerprint again repeats
        // the access-level call but leaves the MO tree and DN references as they are.
        createMOs();
    }

    /**
     * Create the MOs for this adapter and their name-binding references.
     */
    @Override
    public void createMOs()
    {
        // The MOs are only created once
        if (m_moMap.size() > 0)
        {
            // Once m_moMap holds any entry, the method returns here. This skips both the MO
            // registrations and the DN reference registrations that follow, so both are done at
            // most once per adapter through this path.
            return;
        }

        // Root MO
        addRootMO(NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class), new Router(
                this), 2);
        // Each child of the router is registered under the name binding that Router.Meta returns
        // for the child's class. Each addMO call therefore pairs a parent-relative binding with
        // the adapter-specific class that serves it.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new RouterCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MateRouter.class), new MateRouter(this));

        // The Chassis class fills the generic EquipmentHolder binding under Router.
        // EquipmentHolder is reused for Fabric under Chassis and for Slot under Fabric, so only
        // the parent Meta separates these three levels.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Chassis(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CompressionConfig.class),
                new CompressionConfig(this));
        
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NTPServer.class), new NTPServer(this));
        
        // RootDirectory fills the File binding under Router, and plain File fills the File binding
        // under RootDirectory, giving a two-level file tree.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.File.class), new RootDirectory(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.User.class), new User(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Session.class), new Session(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DNSConfig.class), new DNSConfig(this));
        // NameServer sits under DNSConfig, so its binding comes from DNSConfig.Meta rather than
        // Router.Meta.
        addMO(DNSConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.NameServer.class), new NameServer(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class), new UserClass(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Disk.class), new Disk(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class),
                new EthTerminationPoint(this));
        // The common CurrentData class is reused as a child type under many parents, such as the
        // router, Ethernet termination points, client usernames, queues and message VPNs. Each
        // parent gets its own CurrentData implementation, and the parent's Meta selects the
        // binding.
        addMO(EthTerminationPoint.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new EthTerminationPointCurrentData(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class),
                new LagTerminationPoint(this));

        // Under the chassis
        addMO(Chassis.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Fabric(this));

        addMO(Fabric.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Slot(this));
        addMO(Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class), new CircuitPack(this));

        // Under the root directory
        addMO(RootDirectory.Meta.getNameBinding(com.dorlavan.im.objects.router.File.class), new File(this));

        // ------------------------------------------------------------------
        // Service stuff
        // ------------------------------------------------------------------
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceConfig.class),
                new ServiceConfig(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceProfile.class),
                new ServiceProfile(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class),
                new ClientUsername(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsernameProfile.class),
                new ClientUsernameProfile(this));
        addMO(ClientUsername.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new ClientUsernameCurrentData(this));
        // Client gets a current-data child plus ingress and egress flow children, each split into
        // an info MO and a current-data MO.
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
        // Transacted-session flows hang one level below ClientTransactedSession, which itself is
        // under Client, so their bindings come from ClientTransactedSession.Meta.
        addMO(ClientTransactedSession.Meta
                .getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class),
                new ClientTransactedSessionIngressFlowInfo(this));
        addMO(ClientTransactedSession.Meta
                .getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class),
                new ClientTransactedSessionEgressFlowInfo(this));
        
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientProfile.class),
                new ClientProfile(this));

        // MessageVPN is later the most common DN target: many of the msgVpn references registered
        // below point at this binding.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class), new MessageVPN(this));
        addMO(MessageVPN.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new MessageVPNCurrentData(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.VRF.class), new VRF(this));

        // Under VRF
        addMO(VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class), new StaticRoute(this));
        addMO(VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class), new IPInterface(this));

        // Distributed cache
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DistributedCache.class),
                new DistributedCache(this));
        // The distributed cache chain is DistributedCache, Cluster, CacheInstance,
        // CacheInstanceRemote and then CurrentData; HomeCacheCluster is a second child of Cluster.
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

        // Under JNDIStore
        addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JMSConnectionFactory.class),
                new JMSConnectionFactory(this));
        // Connection factories, topics and queues for JNDI are all children of JNDIStore, whose
        // own msgVpn reference is added further down.
        addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JMSTopic.class), new JMSTopic(this));
        addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JMSQueue.class), new JMSQueue(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class), new TopicEndpoint(
                this));
        addMO(TopicEndpoint.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new TopicEndpointCurrentData(this));
        addMO(TopicEndpoint.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class),
                new TopicEndpointSpooledMessage(this));

        // Queue, like TopicEndpoint above, has a spooled-message child besides its current-data
        // child; Queue also has an egress-flow current-data child.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class), new Queue(this));
        addMO(Queue.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new QueueCurrentData(
                this));
        addMO(Queue.Meta.getNameBinding(com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class),
                new QueueEgressFlowCurrentData(this));
        addMO(Queue.Meta.getNameBinding(com.dorlavan.im.objects.router.QueueSpooledMessage.class),
                new QueueSpooledMessage(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageSpool.class), new MessageSpool(
                this));
        addMO(MessageSpool.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new MessageSpoolCurrentData(this));

        // ------------------------------------------------------------------
        // Radius and LDAP profiles
        // ------------------------------------------------------------------
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RadiusProfile.class),
                new RadiusProfile(this));
        // RadiusProfile, RadiusServer and its CurrentData form a three-level chain; LdapProfile
        // below has the same chain through LdapServer, plus CurrentData on the profile itself.
        addMO(RadiusProfile.Meta.getNameBinding(com.dorlavan.im.objects.router.RadiusServer.class),
                new RadiusServer(this));
        addMO(RadiusServer.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new RadiusServerCurrentData(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapProfile.class), new LdapProfile(this));
        addMO(LdapProfile.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new LdapProfileCurrentData(this));
        addMO(LdapProfile.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapServer.class), new LdapServer(
                this));
        addMO(LdapServer.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new LdapServerCurrentData(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFConfig.class), new CSPFConfig(this));
        addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new CSPFConfigCurrentData(this));
        addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFLink.class), new CSPFLink(this));
        // CSPFNeighbor has two children of its own, current data and CoS connections, so its
        // binding source is CSPFNeighbor.Meta rather than CSPFConfig.Meta.
        addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFNeighbor.class), new CSPFNeighbor(
                this));
        addMO(CSPFNeighbor.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new CSPFNeighborCurrentData(this));
        addMO(CSPFNeighbor.Meta.getNameBinding(com.dorlavan.im.objects.router.CoSConnection.class),
                new CoSConnection(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MemoryConfig.class),
                new MemoryConfig(this));
        addMO(MemoryConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.MemorySlotInfo.class),
                new MemorySlotInfo(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class),
                new MessageVPNBridgeProfile(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNBridge.class),
                new MessageVPNBridge(this));
        // RemoteMessageVPN and the bridge's current data are both bound under MessageVPNBridge;
        // the bridge's local VPN is linked later through localMsgVpn.
        addMO(MessageVPNBridge.Meta.getNameBinding(com.dorlavan.im.objects.router.RemoteMessageVPN.class),
                new RemoteMessageVPN(this));
        addMO(MessageVPNBridge.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new MessageVPNBridgeCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SequencedTopic.class), new SequencedTopic(
                this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ShellUser.class), new ShellUser(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EventLogging.class), new EventLogging(
                this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ReplicationProfile.class),
                new ReplicationProfile(this));
        addMO(ReplicationProfile.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new ReplicationProfileCurrentData(this));

        // DR Stuff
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
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LoggingConfig.class), new LoggingConfig(
                this));

        // Config sync stuff
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ConfigSync.class), new ConfigSync(this));
        // ConfigSyncDbEntry sits directly under Router, and its remote entries sit one level below
        // it.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ConfigSyncDbEntry.class),
                new ConfigSyncDbEntry(this));

        // Under the db-entry
        addMO(ConfigSyncDbEntry.Meta.getNameBinding(com.dorlavan.im.objects.router.ConfigSyncDbEntryRemote.class),
                new ConfigSyncDbEntryRemote(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SSLConfig.class), new SSLConfig(this));
        addMO(SSLConfig.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new SSLConfigCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SSLCertificateFile.class),
                new SSLCertificateFile(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EnvironmentInfo.class),
                new EnvironmentInfo(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.BackupConfig.class), new BackupConfig(
                this));

        // Three access-level exception types are registered: under User, UserClass and LdapGroup.
        // Each receives its own msgVpn reference further down.
        addMO(User.Meta.getNameBinding(com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class),
                new UserMessageVPNAccessLevelException(this));

        // Under User Class...
        addMO(UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class),
                new DefaultMessageVPNAccessLevelException(this));

        // Under User Class ...
        addMO(UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroup.class), new LdapGroup(this));

        addMO(LdapGroup.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException.class),
                new LdapGroupMessageVPNAccessLevelException(this));

        // CurrentUser is registered as an MO here; it is the same class whose static
        // getGlobalAccessLevel fingerprint calls before createMOs.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CurrentUser.class), new CurrentUser(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.KerberosKeytabFile.class),
                new KerberosKeytabFile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.KerberosKeytab.class),
                new KerberosKeytab(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.XATransaction.class),
                new XATransaction(this));

        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestProfile.class), new RestProfile(this));

        // -----------------------------------------------------------
        // REST delivery points and their consumers / queue bindings
        // -----------------------------------------------------------
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class),
                new RestDeliveryPoint(this));
        // RestConsumerProfile is a direct child of Router, while RestConsumer and RestQueueBinding
        // are children of RestDeliveryPoint.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestConsumerProfile.class),
                new RestConsumerProfile(this));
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

        // MQTT sessions
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MQTTSession.class), new MQTTSession(this));
        // Last MO registration; every DN reference below names bindings that were set up in the
        // calls above.
        addMO(MQTTSession.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new MQTTSessionCurrentData(this));

        // ------------------------------------------
        // Add dynamic name-binding references
        // ------------------------------------------
        NameBinding nbEthTP = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class);
        // Together with nbEthTP these bindings are looked up once and reused as reference targets.
        // The source side of each reference is given by the getName() of its own binding, while
        // the target is passed as the NameBinding object.
        NameBinding nbLagTP = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class);
        NameBinding nbCircuitPack = Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class);
        NameBinding nbClientProfile = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientProfile.class);
        NameBinding nbRadiusProfile = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RadiusProfile.class);
        NameBinding nbLdapProfile = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapProfile.class);
        NameBinding nbCUName = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class);
        NameBinding nbMessageVPN = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class);
        // Taken from VRF.Meta because IPInterface is registered under VRF; static routes use this
        // binding as the target of routeInterfaceId.
        NameBinding nbIPInterface = VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class);
        NameBinding nbACLProfile = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class);

        // CircuitPack => EthTerminationPoint
        addDNNameBindingReference(AttributeId.affectedByObjectList, Slot.Meta.getNameBinding(
                com.dorlavan.im.objects.router.CircuitPack.class).getName(), nbEthTP);

        // EthTerminationPoint => CircuitPack
        addDNNameBindingReference(AttributeId.supportedByObjectList, Router.Meta.getNameBinding(
                com.dorlavan.im.objects.router.EthTerminationPoint.class).getName(), nbCircuitPack);

        // A LAG termination point gets four member attributes, configured, primary, available and
        // operational, all pointing at Ethernet termination points. A fifth reference then points
        // supportedByObjectList at circuit packs, matching the Ethernet point's own link above.
        addDNNameBindingReference(AttributeId.configuredMembers, Router.Meta.getNameBinding(
                com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), nbEthTP);

        addDNNameBindingReference(AttributeId.primaryMember, Router.Meta.getNameBinding(
                com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), nbEthTP);

        addDNNameBindingReference(AttributeId.availableMembers, Router.Meta.getNameBinding(
                com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), nbEthTP);

        addDNNameBindingReference(AttributeId.operationalMembers, Router.Meta.getNameBinding(
                com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), nbEthTP);

        addDNNameBindingReference(AttributeId.supportedByObjectList, Router.Meta.getNameBinding(
                com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), nbCircuitPack);

        // Client gets four DN references: profile to client profiles, clientUsername to client
        // usernames, aclProfile to ACL profiles and msgVpn to message VPNs.
        addDNNameBindingReference(AttributeId.profile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), nbClientProfile);

        addDNNameBindingReference(AttributeId.clientUsername,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), nbCUName);

        addDNNameBindingReference(AttributeId.aclProfile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), nbACLProfile);

        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), nbMessageVPN);

        // ClientUsername gets the same profile, aclProfile and msgVpn targets as Client, but no
        // clientUsername reference.
        addDNNameBindingReference(AttributeId.profile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(),
                nbClientProfile);

        addDNNameBindingReference(AttributeId.aclProfile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(), nbACLProfile);

        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(), nbMessageVPN);

        // Radius / Ldap on MSG-VPN
        addDNNameBindingReference(AttributeId.profile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class).getName(),
                nbRadiusProfile);
        // The profile attribute of MessageVPN is registered twice, once to Radius profiles and
        // once to LDAP profiles, so one source attribute may map to more than one target binding.
        // UserClass below follows the same pattern.
        addDNNameBindingReference(AttributeId.profile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class).getName(), nbLdapProfile);

        // Radius / Ldap on User Class
        addDNNameBindingReference(AttributeId.profile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class).getName(),
                nbRadiusProfile);
        addDNNameBindingReference(AttributeId.profile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class).getName(), nbLdapProfile);

        // REST Delivery Point
        addDNNameBindingReference(AttributeId.profile, Router.Meta.getNameBinding(
                com.dorlavan.im.objects.router.RestDeliveryPoint.class).getName(), nbClientProfile);

        // Queue
        addDNNameBindingReference(AttributeId.owner,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class).getName(), nbCUName);

        // A queue's owner points at client usernames and its msgVpn at message VPNs; topic
        // endpoints below get the same two references.
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class).getName(), nbMessageVPN);

        // Topic Endpoint
        addDNNameBindingReference(AttributeId.owner,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class).getName(), nbCUName);

        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class).getName(),
                nbMessageVPN);

        // MSG-VPN Bridge
        addDNNameBindingReference(AttributeId.localMsgVpn, Router.Meta.getNameBinding(
                com.dorlavan.im.objects.router.MessageVPNBridge.class).getName(), nbMessageVPN);

        // physicalInterfaceId on an IP interface is registered with two targets, Ethernet and LAG
        // termination points, so either kind of port can be named.
        addDNNameBindingReference(AttributeId.physicalInterfaceId,
                VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class).getName(), nbEthTP);
        addDNNameBindingReference(AttributeId.physicalInterfaceId,
                VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class).getName(), nbLagTP);

        // A static route names its IP interface through routeInterfaceId, and its physical port
        // through physicalInterface with both Ethernet and LAG targets.
        addDNNameBindingReference(AttributeId.routeInterfaceId,
                VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(), nbIPInterface);
        addDNNameBindingReference(AttributeId.physicalInterface,
                VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(), nbEthTP);
        addDNNameBindingReference(AttributeId.physicalInterface,
                VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(), nbLagTP);

        // Routing interface of the root router MO
        addDNNameBindingReference(AttributeId.routingInterface,
                NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class).getName(), nbEthTP);

        // The source here is the root Router's own binding, so its name comes from
        // NetworkImplR1.Meta rather than Router.Meta; like the IP interface, it accepts Ethernet
        // or LAG targets.
        addDNNameBindingReference(AttributeId.routingInterface,
                NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class).getName(), nbLagTP);

        // The MSG-VPN for ACL Profile
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class).getName(), nbMessageVPN);

        // The MSG-VPN for DC
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DistributedCache.class).getName(),
                nbMessageVPN);

        // The MSG-VPN for JNDI
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIStore.class).getName(), nbMessageVPN);

        // DR related
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNReplication.class).getName(),
                nbMessageVPN);

        // Replicated and sequenced topics, like MessageVPNReplication above, each point msgVpn at
        // the message VPN binding.
        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(
                com.dorlavan.im.objects.router.ReplicatedTopic.class).getName(), nbMessageVPN);

        addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(
                com.dorlavan.im.objects.router.SequencedTopic.class).getName(), nbMessageVPN);

        // For each access-level exception type, the source name comes from the Meta of its own
        // parent: UserClass here, then LdapGroup and User.
        addDNNameBindingReference(AttributeId.msgVpn, UserClass.Meta.getNameBinding(
                com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class).getName(), nbMessageVPN);

        addDNNameBindingReference(AttributeId.msgVpn, LdapGroup.Meta.getNameBinding(
                com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException.class).getName(), nbMessageVPN);

        addDNNameBindingReference(AttributeId.msgVpn,
                User.Meta.getNameBinding(com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class).getName(),
                nbMessageVPN);

        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceConfig.class).getName(), nbMessageVPN);

        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.XATransaction.class).getName(), nbMessageVPN);
        
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class).getName(), nbMessageVPN);
        
        // Final reference; MQTT sessions, XA transactions, REST delivery points and service config
        // all point msgVpn at the same nbMessageVPN binding.
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MQTTSession.class).getName(), nbMessageVPN);
    }

    /**
     * Retrieve the time zone from the router clock.
     * 
     * @return the time zone built from the reported GMT offset
     * @throws IMException
     *             thrown if the request fails for some reason
     */
    public TimeZone getTimeZone() throws IMException
    {
        // A fresh request document is built on each call, so no request state is kept between
        // calls.
        sempSchemaTrD37.RpcDocument newReqDoc = newDocument();

        // The chain creates rpc, then show, then clock, asking for the router clock; newDocument
        // set validation on set, so each element is checked against the schema as it is added.
        newReqDoc.addNewRpc().addNewShow().addNewClock();
        // Nothing is caught here, so an IMException raised while sending goes straight to the
        // caller.
        SEMPProtocolResponse response = sendGet(new SEMPProtocolRequest(newReqDoc));

        // The reply is cast to this schema's RpcReplyDocument and walked along the same rpc, show
        // and clock path as the request; the timezone offset comes back as text.
        String tzOffset = ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock()
                .getTimezoneOffset();
        TimeZone tz = TimeZone.getTimeZone("GMT" + tzOffset);

        // An offset that already has a sign is placed after GMT as it is, so "-5:00" gives
        // "GMT-5:00". An unsigned offset gets a plus sign, so "5:00" gives "GMT+5:00".
        // TimeZone.getTimeZone returns the GMT zone for an ID it cannot parse, so a malformed
        // offset gives GMT rather than an error.
        if (tzOffset.indexOf('-') != -1 || tzOffset.indexOf('+') != -1)
        {
            tz = TimeZone.getTimeZone("GMT" + tzOffset);
        }
        else
        {
            tz = TimeZone.getTimeZone("GMT+" + tzOffset);
        }
        // The zone returned is a custom fixed-offset GMT zone built from the reported offset text.
        return tz;
    }

    /**
     * Retrieve the current year from the router clock.
     * 
     * @return the year
     * @throws IMException
     *             thrown if the request fails for some reason
     */
    public int getYear() throws IMException
    {
        // Builds the same show-clock request as getTimeZone. The two methods each send their own
        // request, so a caller that needs both the year and the zone makes two round trips.
        sempSchemaTrD37.RpcDocument newReqDoc = newDocument();

        newReqDoc.addNewRpc().addNewShow().addNewClock();
        // As in getTimeZone, any IMException from sending passes unchanged to the caller.
        SEMPProtocolResponse response = sendGet(new SEMPProtocolRequest(newReqDoc));

        // getTime gives the clock's date-time value, and get(1) reads field 1, which is
        // Calendar.YEAR in java.util.Calendar; this is how the year is taken from the reply.
        return ((RpcReplyDocument) response.getDocument()).getRpcReply().getRpc().getShow().getClock()
                .getTime().get(1);
    }

    /**
     * Helper function to create a new SEMP document using XMLBeans
     * 
     * @return the new request document
     */
    public static sempSchemaTrD37.RpcDocument newDocument()
    {
        // Ensure that only valid SEMP sequences are created
        XmlOptions createOptions = new XmlOptions();
        // With validate-on-set, each setter on documents made here checks its value against the
        // schema, so an invalid value is rejected while the request is built instead of when it is
        // sent.
        createOptions.setValidateOnSet();

        // The options are passed to the factory, so they apply to the whole document and to every
        // element later added to it, including the rpc element the static block creates.
        sempSchemaTrD37.RpcDocument newReqDoc = sempSchemaTrD37.RpcDocument.Factory.newInstance(createOptions);

        // Use UTF-8 so we don't need to deal with the byte order/endianness
        newReqDoc.documentProperties().setEncoding("UTF-8");

        // The returned document is empty apart from its properties; callers add the rpc element
        // and its children themselves, as getTimeZone, getYear and the static block do.
        return newReqDoc;
    }
}
