/*
 * Adapts the SEMP management protocol for one schema generation to the shared
 * IM_SEMPProtocolAdapter machinery, using XMLBeans types from sempSchemaTrD36 to build requests
 * and read replies. At class load a static block derives the schema namespace and the semp-version
 * attribute text, and insertAdapterNamespace uses these to patch raw reply text so it carries that
 * namespace. fingerprint first asks CurrentUser for the global access level and then calls
 * createMOs. createMOs builds the managed-object tree once per adapter instance and records which
 * attributes hold DNs of other objects. getTimeZone and getYear each send their own show-clock
 * query through sendGet and pull one value out of the reply.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Subclasses the generic SEMP adapter, supplying the schema namespace, the managed-object model
 * and the clock queries for this schema generation.
 */
public class IM_SEMPProtocolTRAdapterd36 extends IM_SEMPProtocolAdapter {
    /**
     * Namespace URI of the schema's reply root element, set once by the static initializer and
     * shared by every instance; getNamespace returns it.
     */
    static public String Namespace; 
    /**
     * The namespace written as a default-namespace attribute, xmlns="<Namespace>", ready to be
     * spliced into reply text.
     */
    static public String NamespaceString;
    /**
     * The semp-version attribute in the form semp-version="<value>"; it is the search key for the
     * insertion point when ReadOnly is not set.
     */
    static public String SempVersionString;
    /**
     * The bare semp-version value, without the attribute name or quotes.
     */
    static public String SempVersionValue;
    
    static {
        // The content model of RpcReplyDocument is its root element, so this QName's namespace URI
        // is the one the generated reply types expect.
        Namespace = RpcReplyDocument.type.getContentModel().getName().getNamespaceURI();
        NamespaceString = "xmlns=\"" + Namespace + "\"";
        // A throwaway request document from newDocument supplies the version; nothing is sent.
        // This relies on the schema giving semp-version a value on a fresh rpc element, since a
        // null from getSempVersion would make class initialization fail.
        RpcDocument d = newDocument();
        d.addNewRpc();
        // Both version fields read the same attribute; this one wraps the value in attribute
        // syntax so it can be found verbatim in reply text.
        SempVersionString = "semp-version=\"" + d.getRpc().getSempVersion().getStringValue() + "\"";
        SempVersionValue = d.getRpc().getSempVersion().getStringValue();
    }


    /**
     * Splices NamespaceString plus a space into the buffer, in place, directly before the first
     * occurrence of the search key. For example <rpc-reply semp-version="..."> becomes <rpc-reply
     * xmlns="..." semp-version="...">. The key is SempVersionTagString when ReadOnly is set and
     * SempVersionString otherwise.
     */
    static public void insertAdapterNamespace(StringBuffer respBodyBuffer, boolean hasCookies) throws SEMPParseException { 
        // inserts adapter namespace into verb reply
        int posOfSempVersion = respBodyBuffer.indexOf(ReadOnly ? SempVersionTagString : SempVersionString);
        // Offset 6 is accepted only when hasCookies is true, and offset 11 is accepted on any
        // call. With hasCookies false, an offset of 6 falls to the error branch, while a cookie
        // reply whose key is found at 11 is still taken by the next branch.
        if (hasCookies && posOfSempVersion == 6) {
            // Inserting at the key's own index pushes the key right by NamespaceString.length() +
            // 1. The space already before it stays, and the appended space separates the new
            // attribute from semp-version.
            respBodyBuffer.insert(posOfSempVersion, NamespaceString + " ");
        } else if (posOfSempVersion == 11) {
            // 11 ==> "<rpc-reply "
            respBodyBuffer.insert(posOfSempVersion, NamespaceString + " ");
        } else {
            // Covers a missing key, where indexOf gives -1, and every other offset. The unmodified
            // body is passed along so the failing reply can be inspected.
            throw new SEMPParseException(
            "Cannot find correct semp-version", respBodyBuffer.toString());
        }
    }

    /**
     * Form for replies without cookies, so only offset 11 is accepted.
     */
    static public void insertAdapterNamespace(StringBuffer bodyBuffer ) throws SEMPParseException {
        insertAdapterNamespace(bodyBuffer, false);
    }


    /**
     * Each adapter hands the superclass its own new SEMP_HTTPProtocolAdapter together with cal.
     * The managed-object tree is not built here but on the first createMOs call.
     */
    public IM_SEMPProtocolTRAdapterd36(AttributeList cal) {
        super(cal, new SEMP_HTTPProtocolAdapter());
    }

    @Override
    public String getNamespace() {
        // Same value for every instance, fixed when the class loads.
        return IM_SEMPProtocolTRAdapterd36.Namespace; 
    } 

    @Override
    public void fingerprint() throws IMException {
        // Runs before createMOs. If it throws IMException, createMOs is not reached on this call,
        // and a later fingerprint repeats both steps.
        CurrentUser.getGlobalAccessLevel(this);
        createMOs();
    }

    @Override
    public void createMOs() {
        // Makes createMOs idempotent. Once m_moMap is non-empty, for example after a repeated
        // fingerprint, the call returns without registering handlers a second time.
        if (m_moMap.size() > 0)
            return;

        //////////////// DATA MODEL BEGIN ///////////////////
        this.addRootMO(NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class), new Router(this), 2);
        // Each entry pairs a NameBinding, looked up on the parent object's Meta for a child object
        // class, with a new handler bound to this adapter. One child class can sit under several
        // parents with different handlers. CurrentData gets a separate handler per parent, and
        // File maps to RootDirectory under Router but to File under RootDirectory.
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new RouterCurrentData(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MateRouter.class), new MateRouter(this));
        // EquipmentHolder is bound three times, told apart by parent: Chassis under Router, Fabric
        // under Chassis and Slot under Fabric. CircuitPack sits under Slot, giving a four-level
        // hardware chain.
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Chassis(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CompressionConfig.class), new CompressionConfig(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NTPServer.class), new NTPServer(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.File.class), new RootDirectory(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.User.class), new User(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Session.class), new Session(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DNSConfig.class), new DNSConfig(this));
        // NameServer is looked up through DNSConfig.Meta, so it nests under the DNS configuration
        // rather than directly under Router.
        this.addMO(DNSConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.NameServer.class), new NameServer(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class), new UserClass(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Disk.class), new Disk(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class), new EthTerminationPoint(this));
        this.addMO(EthTerminationPoint.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new EthTerminationPointCurrentData(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class), new LagTerminationPoint(this));
        this.addMO(Chassis.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Fabric(this));
        this.addMO(Fabric.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Slot(this));
        this.addMO(Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class), new CircuitPack(this));
        this.addMO(RootDirectory.Meta.getNameBinding(com.dorlavan.im.objects.router.File.class), new File(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceConfig.class), new ServiceConfig(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceProfile.class), new ServiceProfile(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class), new ClientUsername(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsernameProfile.class), new ClientUsernameProfile(this));
        this.addMO(ClientUsername.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new ClientUsernameCurrentData(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class), new Client(this));
        this.addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new ClientCurrentData(this));
        this.addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientIngressFlowInfo.class), new ClientIngressFlowInfo(this));
        this.addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class), new ClientIngressFlowCurrentData(this));
        this.addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientEgressFlowInfo.class), new ClientEgressFlowInfo(this));
        this.addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class), new ClientEgressFlowCurrentData(this));
        this.addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSession.class), new ClientTransactedSession(this));
        // Transacted-session flow info sits one level below ClientTransactedSession, which itself
        // is under Client, so these bindings come from ClientTransactedSession.Meta.
        this.addMO(ClientTransactedSession.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class), new ClientTransactedSessionIngressFlowInfo(this));
        this.addMO(ClientTransactedSession.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class), new ClientTransactedSessionEgressFlowInfo(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientProfile.class), new ClientProfile(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class), new MessageVPN(this));
        this.addMO(MessageVPN.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new MessageVPNCurrentData(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.VRF.class), new VRF(this));
        // StaticRoute and IPInterface hang off VRF, so their bindings come from VRF.Meta. The DN
        // references below use the same VRF-based names for them.
        this.addMO(VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class), new StaticRoute(this));
        this.addMO(VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class), new IPInterface(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DistributedCache.class), new DistributedCache(this));
        // The cache hierarchy runs DistributedCache, then Cluster, then CacheInstance, then
        // CacheInstanceRemote, then its CurrentData, with HomeCacheCluster as a second child of
        // Cluster.
        this.addMO(DistributedCache.Meta.getNameBinding(com.dorlavan.im.objects.router.Cluster.class), new Cluster(this));
        this.addMO(Cluster.Meta.getNameBinding(com.dorlavan.im.objects.router.CacheInstance.class), new CacheInstance(this));
        this.addMO(Cluster.Meta.getNameBinding(com.dorlavan.im.objects.router.HomeCacheCluster.class), new HomeCacheCluster(this));
        this.addMO(CacheInstance.Meta.getNameBinding(com.dorlavan.im.objects.router.CacheInstanceRemote.class), new CacheInstanceRemote(this));
        this.addMO(CacheInstanceRemote.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new CacheInstanceRemoteCurrentData(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class), new ACLProfile(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIObjectSchema.class), new JNDIObjectSchema(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIStore.class), new JNDIStore(this));
        // The JMS objects nest under JNDIStore rather than Router.
        this.addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JMSConnectionFactory.class), new JMSConnectionFactory(this));
        this.addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JMSTopic.class), new JMSTopic(this));
        this.addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JMSQueue.class), new JMSQueue(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class), new TopicEndpoint(this));
        this.addMO(TopicEndpoint.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new TopicEndpointCurrentData(this));
        this.addMO(TopicEndpoint.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class), new TopicEndpointSpooledMessage(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class), new Queue(this));
        this.addMO(Queue.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new QueueCurrentData(this));
        this.addMO(Queue.Meta.getNameBinding(com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class), new QueueEgressFlowCurrentData(this));
        this.addMO(Queue.Meta.getNameBinding(com.dorlavan.im.objects.router.QueueSpooledMessage.class), new QueueSpooledMessage(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageSpool.class), new MessageSpool(this));
        this.addMO(MessageSpool.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new MessageSpoolCurrentData(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RadiusProfile.class), new RadiusProfile(this));
        this.addMO(RadiusProfile.Meta.getNameBinding(com.dorlavan.im.objects.router.RadiusServer.class), new RadiusServer(this));
        this.addMO(RadiusServer.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new RadiusServerCurrentData(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapProfile.class), new LdapProfile(this));
        this.addMO(LdapProfile.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new LdapProfileCurrentData(this));
        this.addMO(LdapProfile.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapServer.class), new LdapServer(this));
        this.addMO(LdapServer.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new LdapServerCurrentData(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFConfig.class), new CSPFConfig(this));
        this.addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new CSPFConfigCurrentData(this));
        this.addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFLink.class), new CSPFLink(this));
        this.addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFNeighbor.class), new CSPFNeighbor(this));
        this.addMO(CSPFNeighbor.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new CSPFNeighborCurrentData(this));
        // CoSConnection is two levels below CSPFConfig, under CSPFNeighbor.
        this.addMO(CSPFNeighbor.Meta.getNameBinding(com.dorlavan.im.objects.router.CoSConnection.class), new CoSConnection(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MemoryConfig.class), new MemoryConfig(this));
        this.addMO(MemoryConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.MemorySlotInfo.class), new MemorySlotInfo(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNBridgeProfile.class), new MessageVPNBridgeProfile(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNBridge.class), new MessageVPNBridge(this));
        this.addMO(MessageVPNBridge.Meta.getNameBinding(com.dorlavan.im.objects.router.RemoteMessageVPN.class), new RemoteMessageVPN(this));
        this.addMO(MessageVPNBridge.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new MessageVPNBridgeCurrentData(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SequencedTopic.class), new SequencedTopic(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ShellUser.class), new ShellUser(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EventLogging.class), new EventLogging(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ReplicationProfile.class), new ReplicationProfile(this));
        this.addMO(ReplicationProfile.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new ReplicationProfileCurrentData(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNReplication.class), new MessageVPNReplication(this));
        this.addMO(MessageVPNReplication.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new MessageVPNReplicationCurrentData(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ReplicatedTopic.class), new ReplicatedTopic(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NoSubscriptionMatchLog.class), new NoSubscriptionMatchLog(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLClientConnectLog.class), new ACLClientConnectLog(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLSubscribeTopicLog.class), new ACLSubscribeTopicLog(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLPublishTopicLog.class), new ACLPublishTopicLog(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LoggingConfig.class), new LoggingConfig(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ConfigSync.class), new ConfigSync(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ConfigSyncDbEntry.class), new ConfigSyncDbEntry(this));
        this.addMO(ConfigSyncDbEntry.Meta.getNameBinding(com.dorlavan.im.objects.router.ConfigSyncDbEntryRemote.class), new ConfigSyncDbEntryRemote(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SSLConfig.class), new SSLConfig(this));
        this.addMO(SSLConfig.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new SSLConfigCurrentData(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SSLCertificateFile.class), new SSLCertificateFile(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EnvironmentInfo.class), new EnvironmentInfo(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.BackupConfig.class), new BackupConfig(this));
        // Access-level exceptions hang off three different parents: User, UserClass and LdapGroup,
        // where LdapGroup itself is under UserClass.
        this.addMO(User.Meta.getNameBinding(com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class), new UserMessageVPNAccessLevelException(this));
        this.addMO(UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class), new DefaultMessageVPNAccessLevelException(this));
        this.addMO(UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroup.class), new LdapGroup(this));
        this.addMO(LdapGroup.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException.class), new LdapGroupMessageVPNAccessLevelException(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CurrentUser.class), new CurrentUser(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.KerberosKeytabFile.class), new KerberosKeytabFile(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.KerberosKeytab.class), new KerberosKeytab(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.XATransaction.class), new XATransaction(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestProfile.class), new RestProfile(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class), new RestDeliveryPoint(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestConsumerProfile.class), new RestConsumerProfile(this));
        // RestConsumer, RestQueueBinding and the delivery point's CurrentData are all children of
        // RestDeliveryPoint, while RestConsumerCurrentData nests one level deeper.
        this.addMO(RestDeliveryPoint.Meta.getNameBinding(com.dorlavan.im.objects.router.RestConsumer.class), new RestConsumer(this));
        this.addMO(RestDeliveryPoint.Meta.getNameBinding(com.dorlavan.im.objects.router.RestQueueBinding.class), new RestQueueBinding(this));
        this.addMO(RestDeliveryPoint.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new RestDeliveryPointCurrentData(this));
        this.addMO(RestConsumer.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new RestConsumerCurrentData(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicRoutingBlade.class), new TopicRoutingBlade(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MQTTSession.class), new MQTTSession(this));
        this.addMO(MQTTSession.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new MQTTSessionCurrentData(this));
        //////////////// DATA MODEL END ///////////////////


        NameBinding ethTP  = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class);
        // These local bindings name the kinds of object that DN-valued attributes point to, and
        // each is reused by several registrations below. piCP is resolved through Slot and
        // crlIPInterface through VRF; the rest come from Router. crlClient is the ClientProfile
        // binding.
        NameBinding lagTP  = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class);
        NameBinding piCP  = Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class);
        NameBinding crlClient  = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientProfile.class);
        NameBinding crlRadius  = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RadiusProfile.class);
        NameBinding crlLdap  = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapProfile.class);
        NameBinding crlClientUsername  = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class);
        NameBinding crlMessageVPN  = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class);
        NameBinding crlIPInterface  = VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class);
        NameBinding crlACLProfile  = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class);
        // DN attributes that reference other managed objects
        addDNNameBindingReference(AttributeId.affectedByObjectList,Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class).getName(), ethTP);
        // Each call gives an attribute id, the name of the binding whose objects carry it, and the
        // binding its DNs refer to. Circuit packs and Ethernet termination points refer to each
        // other both ways: affectedByObjectList runs from CircuitPack to ethTP, and
        // supportedByObjectList from EthTerminationPoint to piCP.
        addDNNameBindingReference(AttributeId.supportedByObjectList,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class).getName(), piCP);
        // The four LAG membership attributes all refer to Ethernet termination points, and the
        // LAG's supportedByObjectList refers to circuit packs like the Ethernet one does.
        addDNNameBindingReference(AttributeId.configuredMembers,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), ethTP);
        addDNNameBindingReference(AttributeId.primaryMember,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), ethTP);
        addDNNameBindingReference(AttributeId.availableMembers,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), ethTP);
        addDNNameBindingReference(AttributeId.operationalMembers,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), ethTP);
        addDNNameBindingReference(AttributeId.supportedByObjectList,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), piCP);
        // Client and ClientUsername register the same ids, profile, aclProfile and msgVpn, against
        // the same targets. Client also gets clientUsername pointing back at ClientUsername.
        addDNNameBindingReference(AttributeId.profile,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(),crlClient);
        addDNNameBindingReference(AttributeId.clientUsername,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(),crlClientUsername);
        addDNNameBindingReference(AttributeId.aclProfile,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(),crlACLProfile);
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(),crlMessageVPN);
        addDNNameBindingReference(AttributeId.profile,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(),crlClient);
        addDNNameBindingReference(AttributeId.aclProfile,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(),crlACLProfile);
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(),crlMessageVPN);
        // One attribute id may be registered against more than one target kind. profile on
        // MessageVPN and on UserClass is mapped to both the RadiusProfile and the LdapProfile
        // bindings.
        addDNNameBindingReference(AttributeId.profile,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class).getName(),crlRadius);
        addDNNameBindingReference(AttributeId.profile,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class).getName(),crlLdap);
        addDNNameBindingReference(AttributeId.profile,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class).getName(),crlRadius);
        addDNNameBindingReference(AttributeId.profile,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class).getName(),crlLdap);
        addDNNameBindingReference(AttributeId.profile,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class).getName(),crlClient);
        // owner on both Queue and TopicEndpoint refers to ClientUsername, each paired with a
        // msgVpn reference to MessageVPN.
        addDNNameBindingReference(AttributeId.owner,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class).getName(),crlClientUsername);
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class).getName(),crlMessageVPN);
        addDNNameBindingReference(AttributeId.owner,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class).getName(),crlClientUsername);
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class).getName(),crlMessageVPN);
        addDNNameBindingReference(AttributeId.localMsgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNBridge.class).getName(),crlMessageVPN);
        // Interface ids also have two candidate targets each, Ethernet or LAG termination points:
        // IPInterface.physicalInterfaceId, StaticRoute.physicalInterface and
        // Router.routingInterface.
        addDNNameBindingReference(AttributeId.physicalInterfaceId,VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class).getName(),ethTP);
        addDNNameBindingReference(AttributeId.physicalInterfaceId,VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class).getName(),lagTP);
        // routeInterfaceId links one VRF child, StaticRoute, to another, IPInterface.
        addDNNameBindingReference(AttributeId.routeInterfaceId,VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(),crlIPInterface);
        addDNNameBindingReference(AttributeId.physicalInterface,VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(),ethTP );
        addDNNameBindingReference(AttributeId.physicalInterface,VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(),lagTP );
        // The source is the Router binding under NetworkImplR1, matching the root registration at
        // the top of the data model, not a child of Router.
        addDNNameBindingReference(AttributeId.routingInterface,NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class).getName(),ethTP );
        addDNNameBindingReference(AttributeId.routingInterface,NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class).getName(),lagTP );
        // From here on every registration maps msgVpn on some object kind to the MessageVPN
        // binding.
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class).getName(),crlMessageVPN);
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DistributedCache.class).getName(),crlMessageVPN);
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIStore.class).getName(),crlMessageVPN);
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNReplication.class).getName(),crlMessageVPN);
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ReplicatedTopic.class).getName(),crlMessageVPN);
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SequencedTopic.class).getName(),crlMessageVPN);        
        // The three access-level exception kinds take their source names from UserClass, LdapGroup
        // and User, matching where createMOs placed them.
        addDNNameBindingReference(AttributeId.msgVpn,UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class).getName(),crlMessageVPN);
        addDNNameBindingReference(AttributeId.msgVpn,LdapGroup.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException.class).getName(),crlMessageVPN);
        addDNNameBindingReference(AttributeId.msgVpn,User.Meta.getNameBinding(com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class).getName(),crlMessageVPN);
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceConfig.class).getName(),crlMessageVPN);
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.XATransaction.class).getName(),crlMessageVPN);
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class).getName(),crlMessageVPN);
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MQTTSession.class).getName(),crlMessageVPN);
        
    } 

    /**
     * Sends a show-clock request built on a fresh validating document and turns the reply's
     * timezone offset into a java.util.TimeZone. The reply is cast to RpcReplyDocument, so a reply
     * of another document type surfaces as ClassCastException.
     */
    public TimeZone getTimeZone() throws IMException {
        TimeZone tz = null;
        RpcDocument query = IM_SEMPProtocolTRAdapterd36.newDocument();
        query.addNewRpc().addNewShow().addNewClock();
        // sendGet comes from the superclass; any IMException it throws reaches the caller
        // unchanged.
        SEMPProtocolResponse respMsg = sendGet(new SEMPProtocolRequest(query));
        RpcReplyDocument document = (RpcReplyDocument)respMsg.getDocument();
        // XMLBeans getters return null for an absent element, so a reply lacking any step of the
        // rpc-reply, rpc, show, clock path ends the call with NullPointerException.
        String tzoffset = document.getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
        tz = TimeZone.getTimeZone("GMT"+ tzoffset);
        // an unsigned offset is treated as positive
        if (tzoffset.indexOf('-')==-1 && tzoffset.indexOf('+')==-1)
            tz = TimeZone.getTimeZone("GMT+"+ tzoffset);
        else
            tz = TimeZone.getTimeZone("GMT"+ tzoffset);
        // Worked cases: offset "-05:00" gives ID "GMT-05:00", "+01:00" gives "GMT+01:00" and
        // unsigned "03:00" gives "GMT+03:00". TimeZone.getTimeZone returns GMT for an ID it cannot
        // parse, so a malformed offset yields a zero-offset zone rather than an error.
        return tz;
    }

    /**
     * Makes its own show-clock round trip, independent of getTimeZone. Calling both costs two
     * requests, and their values can come from different moments.
     */
    public int getYear() throws IMException{
        RpcDocument query = IM_SEMPProtocolTRAdapterd36.newDocument();
        query.addNewRpc().addNewShow().addNewClock();
        SEMPProtocolResponse respMsg = sendGet(new SEMPProtocolRequest(query));
        RpcReplyDocument document = (RpcReplyDocument)respMsg.getDocument();
        // Reads YEAR straight from the Calendar that XMLBeans builds from the reply's time value.
        // No conversion to the zone from getTimeZone is applied.
        Calendar calendar = document.getRpcReply().getRpc().getShow().getClock().getTime();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Builds an empty request document for this schema, to which callers add the rpc element and
     * its children. The static initializer calls it too, so it must not depend on instance state.
     */
    static public RpcDocument newDocument() {
        XmlOptions xo = new XmlOptions();
        // With validate-on-set, XMLBeans checks each value against the schema as it is set and
        // throws on an invalid one, so bad request fields fail while the query is being built.
        xo.setValidateOnSet();
        RpcDocument doc = RpcDocument.Factory.newInstance(xo);
        // Sets the encoding declared when the document is saved as text; it does not change the
        // in-memory tree.
        doc.documentProperties().setEncoding("UTF-8");
        return doc;
    }
}
