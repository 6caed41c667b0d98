/*
 * Adapts the generic semp channel to the d35 schema. It builds rpc request documents with the
 * sempSchemaTrD35 XmlBeans types, patches raw response text so it carries this schema's namespace,
 * and registers the tree of MO handlers and the DN cross-references between them. Static state is
 * computed once when the class loads: the reply namespace, and the semp-version attribute text
 * read from a fresh rpc document made by newDocument. fingerprint first queries the access level
 * through CurrentUser and then calls createMOs, which fills the inherited MO map only on its first
 * run. getTimeZone and getYear each send their own show-clock request through sendGet and read one
 * field of the typed reply.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Implements the specific interface to enterprise semp d 3.5
 */

public class IM_SEMPProtocolTRAdapterd35 extends IM_SEMPProtocolAdapter
{

    /**
     * XML namespace URI of the root element of the reply document type, as compiled into the
     * schema types. getNamespace returns it, and NamespaceString wraps it as an attribute.
     */
    public static String Namespace = RpcReplyDocument.type.getContentModel()
            .getName().getNamespaceURI();

    /**
     * Attribute text of the form xmlns="<uri>", spliced into response bodies by
     * insertAdapterNamespace. It has no leading or trailing space, so the caller appends the
     * separating space itself.
     */
    public static String NamespaceString = "xmlns=\"" + Namespace + "\"";

    /**
     * Full semp-version attribute text, filled by the static block below. insertAdapterNamespace
     * searches the response for this text when ReadOnly is off.
     */
    public static String SempVersionString = null;

    /**
     * Bare semp-version value, without the attribute name or quotes; also set by the static block
     * below.
     */
    public static String SempVersionValue = null;
    /**
     * Static initializers run in textual order, so this block runs after the null initializers
     * above. If it were moved above them, those null assignments would overwrite the values it
     * computes.
     */
    static
    {
        // Uses newDocument, so the same validate-on-set options and UTF-8 encoding apply here as
        // for request documents.
        RpcDocument document = newDocument();

        // The rpc element must exist before getRpc can return it; without this call getRpc has no
        // element to read the version from.
        document.addNewRpc();
        // Reads the semp-version that the new rpc element reports and wraps it in quotes. For
        // example, a value v gives semp-version="v", the exact substring later looked up in
        // responses.
        SempVersionString = "semp-version=\""
                + document.getRpc().getSempVersion().getStringValue() + "\"";
        SempVersionValue = document.getRpc().getSempVersion().getStringValue();

    }

    /**
     * Makes a response parse under this adapter's schema by inserting NamespaceString plus a space
     * where the semp-version marker starts, changing the buffer in place. Both offset checks need
     * the marker at a fixed position. For example, with moreCookie false and the marker at offset
     * 6, the first test fails, the second fails, and a SEMPParseException carrying the whole body
     * is thrown. With moreCookie true, offset 11 is still accepted through the second branch.
     */
    public static void insertAdapterNamespace(StringBuffer respBodyBuffer,
            boolean moreCookie) throws SEMPParseException
    {
        // get the position of the semp version string in the response.
        int sempVersionIndex;
        // ReadOnly selects which marker locates the insertion point: SempVersionTagString when
        // set, otherwise the full semp-version attribute text. A missing marker gives -1, which
        // matches neither accepted offset and so ends in the exception.
        if (ReadOnly)
            sempVersionIndex = respBodyBuffer.indexOf(SempVersionTagString);
        else
            sempVersionIndex = respBodyBuffer.indexOf(SempVersionString);
        // the namespace goes right before the semp version; only index 6
        // (with moreCookie) or 11 is accepted
        if (moreCookie && (sempVersionIndex == 6))
        {
            // Inserting at the marker's own offset shifts the marker right by the namespace text
            // length plus one. The marker stays intact, and the namespace attribute now comes
            // before it.
            respBodyBuffer.insert(sempVersionIndex, NamespaceString + " ");
        }
        else if (sempVersionIndex == 11)
        {
            respBodyBuffer.insert(sempVersionIndex, NamespaceString + " ");
        }
        else
        {
            // The exception carries both the message and the full buffer text so the unexpected
            // body can be inspected; the buffer is left unchanged on this path.
            throw new SEMPParseException("Cannot find correct semp-version",
                    respBodyBuffer.toString());
        }
    }

    /**
     * Shorthand for the case without moreCookie, in which only offset 11 is accepted.
     */
    public static void insertAdapterNamespace(StringBuffer respBodyBuffer)
            throws SEMPParseException
    {
        insertAdapterNamespace(respBodyBuffer, false);
    }

    /**
     * Passes the channel attributes to the base class together with a new
     * SEMP_HTTPProtocolAdapter, so each adapter instance gets its own such object.
     */
    public IM_SEMPProtocolTRAdapterd35(AttributeList channelAttrs)
    {
        super(channelAttrs, new SEMP_HTTPProtocolAdapter());
    }

    /**
     * Supplies the reply namespace computed at class load; the value is the same for every
     * instance.
     */
    @Override
    public String getNamespace()
    {
        return Namespace;
    }

    /**
     * The order of the two steps matters: if the access-level query throws IMException, createMOs
     * is not reached and this call registers no MO.
     */
    @Override
    public void fingerprint() throws IMException
    {
        // Discover access level / credentials of this semp channel
        CurrentUser.getGlobalAccessLevel(this);

        // Register the managed objects
        createMOs();
    }

    /**
     * Registers one handler per name binding, each binding taken from the parent's Meta for the
     * child class, then records which attributes hold DNs pointing at other bindings. Every
     * handler receives this adapter so it can send requests through it. The same child class can
     * appear under several parents; for example, CurrentData sits under Router,
     * EthTerminationPoint, ClientUsername and many more. The parent Meta is what tells those
     * bindings apart.
     */
    @Override
    public void createMOs()
    {
        // Guards against repeat calls: once the inherited map holds any entry, the whole method
        // returns, so a second fingerprint neither registers handlers nor references again. The
        // check only looks at the size, so a partly filled map also stops it.
        if (m_moMap.size() > 0)
            return;

        // The Router handler is added as the root under the NetworkImplR1 binding, with an extra
        // argument 2 passed to addRootMO. Every binding added below is taken from Router's Meta or
        // from the Meta of a class bound beneath it.
        addRootMO(NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class), new Router(
                this), 2);
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new RouterCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MateRouter.class), new MateRouter(
                this));
        // Chassis is bound as an EquipmentHolder under Router. Fabric and Slot reuse the
        // EquipmentHolder class under Chassis and Fabric, giving the chain Chassis, Fabric, Slot,
        // CircuitPack.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Chassis(
                this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CompressionConfig.class),
                new CompressionConfig(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NTPServer.class), new NTPServer(this));
        // RootDirectory is bound as a File under Router, and File is bound again under
        // RootDirectory further down, so the same File class appears at two levels.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.File.class), new RootDirectory(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.User.class), new User(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Session.class), new Session(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DNSConfig.class), new DNSConfig(this));
        // NameServer is bound under DNSConfig rather than Router, so its binding comes from
        // DNSConfig.Meta.
        addMO(DNSConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.NameServer.class), new NameServer(
                this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class), new UserClass(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Disk.class), new Disk(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class),
                new EthTerminationPoint(this));
        addMO(EthTerminationPoint.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new EthTerminationPointCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class),
                new LagTerminationPoint(this));
        addMO(Chassis.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Fabric(
                this));
        addMO(Fabric.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Slot(this));
        addMO(Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class),
                new CircuitPack(this));
        addMO(RootDirectory.Meta.getNameBinding(com.dorlavan.im.objects.router.File.class), new File(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceConfig.class),
                new ServiceConfig(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceProfile.class),
                new ServiceProfile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class),
                new ClientUsername(this));
        addMO(ClientUsername.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new ClientUsernameCurrentData(this));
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
        // The transacted-session flow bindings come from ClientTransactedSession's Meta, one level
        // below Client.
        addMO(ClientTransactedSession.Meta
                .getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class),
                new ClientTransactedSessionIngressFlowInfo(this));
        addMO(ClientTransactedSession.Meta
                .getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class),
                new ClientTransactedSessionEgressFlowInfo(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientProfile.class),
                new ClientProfile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class),
                new MessageVPN(this));
        addMO(MessageVPN.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new MessageVPNCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.VRF.class), new VRF(this));
        addMO(VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class), new StaticRoute(this));
        addMO(VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class),
                new IPInterface(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DistributedCache.class),
                new DistributedCache(this));
        addMO(DistributedCache.Meta.getNameBinding(com.dorlavan.im.objects.router.Cluster.class),
                new Cluster(this));
        addMO(Cluster.Meta.getNameBinding(com.dorlavan.im.objects.router.CacheInstance.class),
                new CacheInstance(this));
        addMO(Cluster.Meta.getNameBinding(com.dorlavan.im.objects.router.HomeCacheCluster.class),
                new HomeCacheCluster(this));
        // The cache bindings nest several levels deep: DistributedCache, Cluster, CacheInstance,
        // CacheInstanceRemote, and then the remote's CurrentData.
        addMO(CacheInstance.Meta.getNameBinding(com.dorlavan.im.objects.router.CacheInstanceRemote.class),
                new CacheInstanceRemote(this));
        addMO(CacheInstanceRemote.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new CacheInstanceRemoteCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class),
                new ACLProfile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIObjectSchema.class),
                new JNDIObjectSchema(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIStore.class),
                new JNDIStore(this));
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
        addMO(TopicEndpoint.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class),
                new TopicEndpointSpooledMessage(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class),
                new Queue(this));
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
        addMO(RadiusProfile.Meta.getNameBinding(com.dorlavan.im.objects.router.RadiusServer.class),
                new RadiusServer(this));
        addMO(RadiusServer.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new RadiusServerCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapProfile.class),
                new LdapProfile(this));
        addMO(LdapProfile.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new LdapProfileCurrentData(this));
        addMO(LdapProfile.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapServer.class),
                new LdapServer(this));
        addMO(LdapServer.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new LdapServerCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFConfig.class),
                new CSPFConfig(this));
        addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
                new CSPFConfigCurrentData(this));
        addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFLink.class),
                new CSPFLink(this));
        addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFNeighbor.class),
                new CSPFNeighbor(this));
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
        // ConfigSyncDbEntryRemote hangs under ConfigSyncDbEntry, not under Router.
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
        addMO(User.Meta.getNameBinding(com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class),
                new UserMessageVPNAccessLevelException(this));
        addMO(UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class),
                new DefaultMessageVPNAccessLevelException(this));
        addMO(UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroup.class),
                new LdapGroup(this));
        addMO(LdapGroup.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException.class),
                new LdapGroupMessageVPNAccessLevelException(this));
        // CurrentUser is registered here as a handler as well, beside its static use in
        // fingerprint.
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

        // Target bindings that are used more than once below are looked up once here. The source
        // side of each reference is looked up inline and passed only by name, through getName.
        NameBinding ethTpNamebinding = Router.Meta
                .getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class);
        NameBinding lagTpNamebinding = Router.Meta
                .getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class);
        NameBinding circuitPackNamebinding = Slot.Meta
                .getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class);
        NameBinding clientProfileNamebinding = Router.Meta
                .getNameBinding(com.dorlavan.im.objects.router.ClientProfile.class);
        NameBinding radiusProfileNamebinding = Router.Meta
                .getNameBinding(com.dorlavan.im.objects.router.RadiusProfile.class);
        NameBinding ldapProfileNamebinding = Router.Meta
                .getNameBinding(com.dorlavan.im.objects.router.LdapProfile.class);
        NameBinding clientUsernameNamebinding = Router.Meta
                .getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class);
        NameBinding msgVpnNamebinding = Router.Meta
                .getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class);
        NameBinding ipInterfaceNamebinding = VRF.Meta
                .getNameBinding(com.dorlavan.im.objects.router.IPInterface.class);
        NameBinding aclProfileNamebinding = Router.Meta
                .getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class);

        // Each call ties an attribute on objects of the named binding to the target binding. For
        // example, affectedByObjectList on a CircuitPack points at EthTerminationPoint, and
        // supportedByObjectList on an EthTerminationPoint points back at CircuitPack.
        addDNNameBindingReference(AttributeId.affectedByObjectList,
                Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class).getName(),
                ethTpNamebinding);
        addDNNameBindingReference(AttributeId.supportedByObjectList,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class).getName(),
                circuitPackNamebinding);
        
        // All four membership attributes of LagTerminationPoint target EthTerminationPoint. Its
        // supportedByObjectList targets CircuitPack, as on the EthTerminationPoint side.
        addDNNameBindingReference(AttributeId.configuredMembers,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(),
                ethTpNamebinding);
        addDNNameBindingReference(AttributeId.primaryMember,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(),
                ethTpNamebinding);
        addDNNameBindingReference(AttributeId.availableMembers,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(),
                ethTpNamebinding);
        addDNNameBindingReference(AttributeId.operationalMembers,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(),
                ethTpNamebinding);
        addDNNameBindingReference(AttributeId.supportedByObjectList,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(),
                circuitPackNamebinding);
        
        // Client carries four references: profile to ClientProfile, plus clientUsername,
        // aclProfile and msgVpn. ClientUsername below repeats all of these except clientUsername.
        addDNNameBindingReference(AttributeId.profile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(),
                clientProfileNamebinding);
        addDNNameBindingReference(AttributeId.clientUsername,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(),
                clientUsernameNamebinding);
        addDNNameBindingReference(AttributeId.aclProfile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(),
                aclProfileNamebinding);
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(),
                msgVpnNamebinding);
        
        addDNNameBindingReference(AttributeId.profile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(),
                clientProfileNamebinding);
        addDNNameBindingReference(AttributeId.aclProfile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(),
                aclProfileNamebinding);
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(),
                msgVpnNamebinding);

        // The profile attribute of MessageVPN is registered twice, once toward RadiusProfile and
        // once toward LdapProfile, so the same attribute name is tied to both target bindings.
        // UserClass below does the same, while RestDeliveryPoint's profile targets ClientProfile
        // instead.
        addDNNameBindingReference(AttributeId.profile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class).getName(),
                radiusProfileNamebinding);
        addDNNameBindingReference(AttributeId.profile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class).getName(),
                ldapProfileNamebinding);

        addDNNameBindingReference(AttributeId.profile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class).getName(),
                radiusProfileNamebinding);
        addDNNameBindingReference(AttributeId.profile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class).getName(),
                ldapProfileNamebinding);
        
        addDNNameBindingReference(AttributeId.profile,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class).getName(),
                clientProfileNamebinding);

        // owner on both Queue and TopicEndpoint targets ClientUsername, while their msgVpn targets
        // MessageVPN.
        addDNNameBindingReference(AttributeId.owner,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class).getName(),
                clientUsernameNamebinding);
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class).getName(),
                msgVpnNamebinding);

        addDNNameBindingReference(AttributeId.owner,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class).getName(),
                clientUsernameNamebinding);
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class).getName(),
                msgVpnNamebinding);
        
        addDNNameBindingReference(AttributeId.localMsgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNBridge.class).getName(),
                msgVpnNamebinding);

        // physicalInterfaceId of IPInterface, physicalInterface of StaticRoute and
        // routingInterface of Router each get two targets, EthTerminationPoint and
        // LagTerminationPoint. StaticRoute's routeInterfaceId targets IPInterface instead.
        // IPInterface and StaticRoute take their source names from VRF.Meta.
        addDNNameBindingReference(AttributeId.physicalInterfaceId,
                VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class).getName(),
                ethTpNamebinding);
        addDNNameBindingReference(AttributeId.physicalInterfaceId,
                VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class).getName(),
                lagTpNamebinding);
        
        addDNNameBindingReference(AttributeId.routeInterfaceId,
                VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(),
                ipInterfaceNamebinding);
        addDNNameBindingReference(AttributeId.physicalInterface,
                VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(),
                ethTpNamebinding);
        addDNNameBindingReference(AttributeId.physicalInterface,
                VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(),
                lagTpNamebinding);
        
        // Router's source binding name comes from NetworkImplR1.Meta, matching how the root was
        // added.
        addDNNameBindingReference(AttributeId.routingInterface,
                NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class).getName(),
                ethTpNamebinding);
        addDNNameBindingReference(AttributeId.routingInterface,
                NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class).getName(),
                lagTpNamebinding);

        // Every remaining reference targets MessageVPN through msgVpn. The three access-level
        // exception bindings take their source names from UserClass, LdapGroup and User Meta,
        // matching where they were added above.
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class).getName(),
                msgVpnNamebinding);
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DistributedCache.class).getName(),
                msgVpnNamebinding);
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIStore.class).getName(),
                msgVpnNamebinding);
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNReplication.class).getName(),
                msgVpnNamebinding);
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ReplicatedTopic.class).getName(),
                msgVpnNamebinding);
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SequencedTopic.class).getName(),
                msgVpnNamebinding);
        addDNNameBindingReference(AttributeId.msgVpn,
                UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class).getName(),
                msgVpnNamebinding);
        addDNNameBindingReference(AttributeId.msgVpn,
                LdapGroup.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException.class).getName(),
                msgVpnNamebinding);
        addDNNameBindingReference(AttributeId.msgVpn,
                User.Meta.getNameBinding(com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class).getName(),
                msgVpnNamebinding);
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceConfig.class).getName(),
                msgVpnNamebinding);
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.XATransaction.class).getName(),
                msgVpnNamebinding);
        addDNNameBindingReference(AttributeId.msgVpn,
                Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class).getName(),
                msgVpnNamebinding);
  }

    /**
     * Sends a show-clock rpc and turns the reply's timezone offset string into a TimeZone by
     * prefixing GMT. TimeZone.getTimeZone returns the GMT zone for an id it cannot parse rather
     * than throwing, so a malformed offset yields GMT without any error.
     */
    public TimeZone getTimeZone() throws IMException
    {
        RpcDocument doc = newDocument();
        // Builds rpc, show and clock in a fresh document; each add call returns the new child, so
        // the chain nests them.
        doc.addNewRpc().addNewShow().addNewClock();

        // sendGet comes from the base class. The reply is cast to RpcReplyDocument, which throws
        // ClassCastException if the response document is of any other type.
        SEMPProtocolResponse response = sendGet(new SEMPProtocolRequest(doc));
        RpcReplyDocument rdoc = (RpcReplyDocument) response.getDocument();
        String str = rdoc.getRpcReply().getRpc().getShow().getClock()
                .getTimezoneOffset();

        TimeZone tz = TimeZone.getTimeZone("GMT" + str);
        // an offset without a sign is taken as positive
        if ((str.indexOf('-') == -1) && (str.indexOf('+') == -1))
        {
            // Worked example: the offset 5:30 has neither sign, so the id becomes GMT+5:30; the
            // offset -03:00 keeps its sign and gives GMT-03:00 in the else branch.
            tz = TimeZone.getTimeZone("GMT" + "+" + str);
        }
        else
        {
            tz = TimeZone.getTimeZone("GMT" + str);
        }

        return tz;
    }

    /**
     * Sends the same show-clock request as getTimeZone, but as a separate round trip. It reads the
     * clock time as a Calendar and returns only its YEAR field.
     */
    public int getYear() throws IMException
    {
        RpcDocument doc = newDocument();
        doc.addNewRpc().addNewShow().addNewClock();

        SEMPProtocolResponse response = sendGet(new SEMPProtocolRequest(doc));
        RpcReplyDocument rdoc = (RpcReplyDocument) response.getDocument();

        // XmlBeans returns the clock time as a Calendar, so the year comes straight from the
        // parsed value and does not use getTimeZone.
        Calendar calendar = rdoc.getRpcReply().getRpc().getShow().getClock()
                .getTime();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Creates an empty rpc document, used both by the static block and for each request. Callers
     * must add the rpc element themselves before filling it.
     */
    public static RpcDocument newDocument()
    {
        XmlOptions xmlOptions = new XmlOptions();
        // With validate-on-set, XmlBeans checks each simple value against its schema type as it is
        // set, so a bad value fails at set time.
        xmlOptions.setValidateOnSet();
        RpcDocument doc = RpcDocument.Factory.newInstance(xmlOptions);
        // Declares UTF-8 in the document properties, which XmlBeans uses as the encoding when the
        // document is saved.
        doc.documentProperties().setEncoding("UTF-8");

        return doc;
    }
}
