/*
 * Adapts the shared SEMP protocol adapter to one generated schema set. A static block derives that
 * schema's namespace and semp-version once, and insertAdapterNamespace splices the namespace into
 * raw request text so the request validates against the matching schema. createMOs registers the
 * containment tree of managed-object implementations, rooted at a Router bound under
 * NetworkImplR1, and then declares which attributes refer to which other object kinds. getTimeZone
 * and getYear each send one show-clock request through the inherited sendGet and read the reply.
 * newDocument builds every request document this class creates, including the one the static block
 * uses.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import org.apache.xmlbeans.XmlDocumentProperties;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * The public static strings declared here are computed once per class load and are read by
 * insertAdapterNamespace. Instance methods add the MO tree and the clock queries on top of the
 * parent adapter.
 */
public class IM_SEMPProtocolTRAdapterd36m1 extends IM_SEMPProtocolAdapter
{
   /**
    * Read from the namespace URI of the RpcReply element's content model, so it always matches the
    * generated schema classes on the classpath. Static fields initialise in textual order, so this
    * must stay above NamespaceString; moved below it, NamespaceString would be built from null and
    * read xmlns="null".
    */
   public static String Namespace = RpcReplyDocument.type.getContentModel().getName().getNamespaceURI();
   /**
    * Ready-made attribute text for splicing into raw request XML, in the form xmlns="<Namespace>",
    * with no surrounding spaces. insertAdapterNamespace adds the trailing space itself.
    */
   public static String NamespaceString = "xmlns=\"" + Namespace + "\"";
   /**
    * Quoted attribute form, semp-version="<value>", filled by the static block and used as the
    * search marker when ReadOnly is false.
    */
   public static String SempVersionString;
   /**
    * Bare semp-version value without the attribute name or quotes, filled by the same static
    * block.
    */
   public static String SempVersionValue;
   /**
    * Runs after the field initialisers above. It adds an otherwise empty rpc element through
    * newDocument and reads the semp-version the generated type reports for it, so both strings
    * track the schema classes rather than a hard-coded value.
    */
   static
   {
      RpcDocument rpcd = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      rpcd.addNewRpc();
      // Both strings read the same getSempVersion value; only the wrapping differs.
      SempVersionString = "semp-version=\"" + rpcd.getRpc().getSempVersion().getStringValue() + "\"";
      SempVersionValue = rpcd.getRpc().getSempVersion().getStringValue();
   }

   /**
    * Looks for a version marker in rqBody, SempVersionTagString when ReadOnly is set and
    * SempVersionString otherwise. It inserts NamespaceString and one space directly before that
    * marker, so the element carrying semp-version also carries this adapter's namespace. The
    * buffer is changed in place. A marker missing from the text (indexOf gives -1) or found at any
    * other offset raises SEMPParseException carrying the request text. Example: with the marker at
    * 11, the first 11 characters stay put, the xmlns text starts at offset 11, and the marker
    * shifts right by its length plus one.
    */
   public static void insertAdapterNamespace(StringBuffer rqBody, boolean fastParse) throws SEMPParseException
   {
      // Insert the correct adapter's namespace - needed to check against the correct sempVersion.xsd
      int index = rqBody.indexOf(ReadOnly ? SempVersionTagString : SempVersionString);
      // Only the first occurrence is tested. With fastParse true, both 6 and 11 are accepted,
      // because an index of 11 still reaches the else-if. With fastParse false, only 11 is
      // accepted and an index of 6 falls through to the exception.
      if (fastParse && (index == 6))
         rqBody.insert(index, NamespaceString + " ");
      else if (index == 11)
         rqBody.insert(index, NamespaceString + " ");
      else
         throw new SEMPParseException("Cannot find correct semp-version", rqBody.toString());
   }
   
   /**
    * Delegates with fastParse false, so the marker must sit exactly at offset 11.
    */
   public static void insertAdapterNamespace(StringBuffer rqBody) throws SEMPParseException
   {
      // Insert the correct adapter's namespace - needed to check against the correct sempVersion.xsd
      insertAdapterNamespace(rqBody, false);
   }

   /**
    * Forwards the creation properties unchanged and gives each adapter instance its own new
    * SEMP_HTTPProtocolAdapter.
    */
   public IM_SEMPProtocolTRAdapterd36m1(AttributeList adapterCreationProperties)
   {
      super(adapterCreationProperties, new SEMP_HTTPProtocolAdapter());
   }
   
   /**
    * Returns the class-wide Namespace, the same value for every instance.
    */
   public String getNamespace()
   {
      return Namespace;
   }

   /**
    * Reads the current user's global access level through this adapter before building the MO
    * tree. If that call throws IMException, createMOs is not reached. Because createMOs returns
    * early once m_moMap holds anything, fingerprinting the same adapter again does not register
    * objects twice.
    */
   public void fingerprint() throws IMException
   {
      CurrentUser.getGlobalAccessLevel(this);
      createMOs();
   }

   /**
    * Registers every managed-object implementation this adapter serves, then the reference rules
    * between them. Each addMO call pairs a name binding, fetched from the parent's Meta with the
    * child's model interface, with a new implementation object that is given this adapter. The
    * early return means only a call that finds m_moMap empty does any work, so anything that
    * empties the map allows a full rebuild on the next call.
    */
   public void createMOs()
   {
      // A non-empty map is taken to mean a previous call has already registered the tree.
      if(m_moMap.size() > 0)
         return;

      // Name bindings are looked up on the model interfaces; the MOs created are this adapter's implementations.

      // root MO, bound under NetworkImplR1
      addRootMO(NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class), new Router(this), 2);

      // Router
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new RouterCurrentData(this));
      // MateRouter, like most kinds below, hangs directly off Router, so its binding comes from
      // Router.Meta.
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MateRouter.class), new MateRouter(this));
      // The EquipmentHolder binding under Router is served by Chassis. Chassis and Fabric below
      // reuse the same EquipmentHolder interface, each looked up on its own parent's Meta, which
      // gives the chain Router, Chassis, Fabric, Slot, CircuitPack.
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Chassis(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CompressionConfig.class), new CompressionConfig(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NTPServer.class), new NTPServer(this));
      // The File binding under Router is served by RootDirectory. RootDirectory's own File
      // binding, registered further down, is served by File, which gives a two-level file tree.
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.File.class), new RootDirectory(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.User.class), new User(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Session.class), new Session(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DNSConfig.class), new DNSConfig(this));
      // NameServer sits under DNSConfig rather than Router, so its binding is taken from
      // DNSConfig.Meta.
      addMO(DNSConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.NameServer.class), new NameServer(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class), new UserClass(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Disk.class), new Disk(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class), new EthTerminationPoint(this));
      // CurrentData is one common interface bound under many parents, such as Router,
      // EthTerminationPoint, Client and Queue. The parent's Meta picks the binding, and each
      // parent gets its own implementation class.
      addMO(EthTerminationPoint.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new EthTerminationPointCurrentData(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class), new LagTerminationPoint(this));


      // Chassis
      addMO(Chassis.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Fabric(this));
      
      // Fabric
      addMO(Fabric.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Slot(this));
      
      // Slot
      addMO(Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class), new CircuitPack(this));

      // RootDirectory
      addMO(RootDirectory.Meta.getNameBinding(com.dorlavan.im.objects.router.File.class), new File(this));

      // Router
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceConfig.class), new ServiceConfig(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceProfile.class), new ServiceProfile(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class), new ClientUsername(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsernameProfile.class), new ClientUsernameProfile(this));
      // ClientUsername has its own CurrentData child, distinct from the Router-level one.
      addMO(ClientUsername.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new ClientUsernameCurrentData(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class), new Client(this));
      addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new ClientCurrentData(this));
      addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientIngressFlowInfo.class), new ClientIngressFlowInfo(this));
      // Client carries several child kinds: current data, ingress and egress flow info and flow
      // current data, and transacted sessions.
      addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientIngressFlowCurrentData.class), new ClientIngressFlowCurrentData(this));
      addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientEgressFlowInfo.class), new ClientEgressFlowInfo(this));
      addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientEgressFlowCurrentData.class), new ClientEgressFlowCurrentData(this));
      addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSession.class), new ClientTransactedSession(this));
      // Transacted sessions have their own ingress and egress flow info, bound under
      // ClientTransactedSession rather than Client.
      addMO(ClientTransactedSession.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSessionIngressFlowInfo.class), new ClientTransactedSessionIngressFlowInfo(this));
      addMO(ClientTransactedSession.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientTransactedSessionEgressFlowInfo.class), new ClientTransactedSessionEgressFlowInfo(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientProfile.class), new ClientProfile(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class), new MessageVPN(this));
      addMO(MessageVPN.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new MessageVPNCurrentData(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.VRF.class), new VRF(this));
      addMO(VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class), new StaticRoute(this));
      addMO(VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class), new IPInterface(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DistributedCache.class), new DistributedCache(this));
      // The cache subtree is four levels deep under Router: DistributedCache, Cluster,
      // CacheInstance, CacheInstanceRemote. Cluster also holds HomeCacheCluster, and the remote
      // instance has its own CurrentData.
      addMO(DistributedCache.Meta.getNameBinding(com.dorlavan.im.objects.router.Cluster.class), new Cluster(this));
      addMO(Cluster.Meta.getNameBinding(com.dorlavan.im.objects.router.CacheInstance.class), new CacheInstance(this));
      addMO(Cluster.Meta.getNameBinding(com.dorlavan.im.objects.router.HomeCacheCluster.class), new HomeCacheCluster(this));
      addMO(CacheInstance.Meta.getNameBinding(com.dorlavan.im.objects.router.CacheInstanceRemote.class), new CacheInstanceRemote(this));
      addMO(CacheInstanceRemote.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new CacheInstanceRemoteCurrentData(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class), new ACLProfile(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIObjectSchema.class), new JNDIObjectSchema(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIStore.class), new JNDIStore(this));
      // The JMS connection factory, topic and queue bindings all come from JNDIStore.Meta, so
      // these objects are children of a JNDI store rather than of Router.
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
      // Links and neighbours both sit under CSPFConfig. CoSConnection below is one level deeper,
      // under CSPFNeighbor.
      addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFLink.class), new CSPFLink(this));
      addMO(CSPFConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFNeighbor.class), new CSPFNeighbor(this));
      addMO(CSPFNeighbor.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new CSPFNeighborCurrentData(this));
      addMO(CSPFNeighbor.Meta.getNameBinding(com.dorlavan.im.objects.router.CoSConnection.class), new CoSConnection(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MemoryConfig.class), new MemoryConfig(this));
      addMO(MemoryConfig.Meta.getNameBinding(com.dorlavan.im.objects.router.MemorySlotInfo.class), new MemorySlotInfo(this));
      // MessageVPNBridgeProfile and MessageVPNBridge are siblings under Router. Only the bridge
      // has children, RemoteMessageVPN and CurrentData.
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
      // Access-level exception kinds appear under three parents: User here, UserClass on the next
      // line and LdapGroup further down, which is itself under UserClass.
      addMO(User.Meta.getNameBinding(com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class), new UserMessageVPNAccessLevelException(this));
      addMO(UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class), new DefaultMessageVPNAccessLevelException(this));

      // UserClass
      addMO(UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroup.class), new LdapGroup(this));

      // LdapGroup
      addMO(LdapGroup.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException.class), new LdapGroupMessageVPNAccessLevelException(this));

      // Router
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CurrentUser.class), new CurrentUser(this));
      // The Kerberos keytab file and keytab are separate Router children with separate bindings.
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.KerberosKeytabFile.class), new KerberosKeytabFile(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.KerberosKeytab.class), new KerberosKeytab(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.XATransaction.class), new XATransaction(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestProfile.class), new RestProfile(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class), new RestDeliveryPoint(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestConsumerProfile.class), new RestConsumerProfile(this));
      // RestDeliveryPoint holds consumers, queue bindings and its own CurrentData. RestConsumer,
      // registered here, gets a CurrentData child as well.
      addMO(RestDeliveryPoint.Meta.getNameBinding(com.dorlavan.im.objects.router.RestConsumer.class), new RestConsumer(this));
      addMO(RestDeliveryPoint.Meta.getNameBinding(com.dorlavan.im.objects.router.RestQueueBinding.class), new RestQueueBinding(this));
      addMO(RestDeliveryPoint.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new RestDeliveryPointCurrentData(this));
      addMO(RestConsumer.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new RestConsumerCurrentData(this));
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicRoutingBlade.class), new TopicRoutingBlade(this));
      // MQTTSession is the last object registered and has its own CurrentData child.
      addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MQTTSession.class), new MQTTSession(this));
      addMO(MQTTSession.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new MQTTSessionCurrentData(this));


      // The bindings that reference attributes point at are fetched once into locals. The
      // source-side bindings in the calls below are looked up inline in the same way as for addMO
      // above.
      NameBinding ethTerminationPointNB = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class);
      NameBinding lagTerminationPointNB = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class);
      // CircuitPack is bound under Slot, not Router, matching the equipment chain registered
      // above.
      NameBinding circuitPackNB = Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class);
      NameBinding clientProfileNB = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientProfile.class);
      NameBinding radiusProfileNB = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RadiusProfile.class);
      NameBinding ldapProfileNB = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapProfile.class);
      NameBinding clientUsernameNB = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class);
      NameBinding messageVPNNB = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class);
      // IPInterface is bound under VRF, so its binding comes from VRF.Meta.
      NameBinding ipInterfaceNB = VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class);
      NameBinding aclProfileNB = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class);

      // Associations between naming attributes
      addDNNameBindingReference(AttributeId.affectedByObjectList, Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class).getName(), ethTerminationPointNB);
      // Each call takes an attribute id, the name of the binding whose objects carry that
      // attribute, and the binding of the kind the attribute refers to. The source is passed as a
      // name via getName(), while the target is the NameBinding itself. This call pairs with the
      // affectedByObjectList one above: CircuitPack points at EthTerminationPoint there, and
      // EthTerminationPoint points back at CircuitPack here.
      addDNNameBindingReference(AttributeId.supportedByObjectList, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class).getName(), circuitPackNB);
      // LagTerminationPoint has four member attributes that all refer to EthTerminationPoint. Its
      // supportedByObjectList refers to CircuitPack, as on EthTerminationPoint.
      addDNNameBindingReference(AttributeId.configuredMembers, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), ethTerminationPointNB);
      addDNNameBindingReference(AttributeId.primaryMember, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), ethTerminationPointNB);
      addDNNameBindingReference(AttributeId.availableMembers, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), ethTerminationPointNB);
      addDNNameBindingReference(AttributeId.operationalMembers, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), ethTerminationPointNB);
      addDNNameBindingReference(AttributeId.supportedByObjectList, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(), circuitPackNB);
      // Client has four reference attributes, pointing at ClientProfile, ClientUsername,
      // ACLProfile and MessageVPN. ClientUsername has three of the same below.
      addDNNameBindingReference(AttributeId.profile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), clientProfileNB);
      addDNNameBindingReference(AttributeId.clientUsername, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), clientUsernameNB);
      addDNNameBindingReference(AttributeId.aclProfile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), aclProfileNB);
      addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Client.class).getName(), messageVPNNB);
      addDNNameBindingReference(AttributeId.profile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(), clientProfileNB);
      addDNNameBindingReference(AttributeId.aclProfile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(), aclProfileNB);
      addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(), messageVPNNB);
      // One attribute id may be registered twice for the same source with different targets. Here,
      // profile on MessageVPN points at both RadiusProfile and LdapProfile, and UserClass does the
      // same on the next two lines.
      addDNNameBindingReference(AttributeId.profile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class).getName(), radiusProfileNB);
      addDNNameBindingReference(AttributeId.profile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class).getName(), ldapProfileNB);
      addDNNameBindingReference(AttributeId.profile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class).getName(), radiusProfileNB);
      addDNNameBindingReference(AttributeId.profile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class).getName(), ldapProfileNB);
      // On RestDeliveryPoint, profile refers to ClientProfile, unlike the authentication profiles
      // used by MessageVPN and UserClass.
      addDNNameBindingReference(AttributeId.profile, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class).getName(), clientProfileNB);
      // owner on Queue, and on TopicEndpoint below, refers to ClientUsername.
      addDNNameBindingReference(AttributeId.owner, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class).getName(), clientUsernameNB);
      addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class).getName(), messageVPNNB);
      addDNNameBindingReference(AttributeId.owner, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class).getName(), clientUsernameNB);
      addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class).getName(), messageVPNNB);
      addDNNameBindingReference(AttributeId.localMsgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNBridge.class).getName(), messageVPNNB);
      // IPInterface and StaticRoute live under VRF, so their source names come from VRF.Meta.
      // Their interface attributes each point at both Eth and Lag termination points.
      addDNNameBindingReference(AttributeId.physicalInterfaceId, VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class).getName(), ethTerminationPointNB);
      addDNNameBindingReference(AttributeId.physicalInterfaceId, VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class).getName(), lagTerminationPointNB);
      // routeInterfaceId on a static route refers to an IPInterface, while physicalInterface on
      // the same route refers to the termination points.
      addDNNameBindingReference(AttributeId.routeInterfaceId, VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(), ipInterfaceNB);
      addDNNameBindingReference(AttributeId.physicalInterface, VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(), ethTerminationPointNB);
      addDNNameBindingReference(AttributeId.physicalInterface, VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(), lagTerminationPointNB);
      // routingInterface belongs to Router itself, whose binding lives under NetworkImplR1,
      // matching the root registered at the top of this method.
      addDNNameBindingReference(AttributeId.routingInterface, NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class).getName(), ethTerminationPointNB);
      addDNNameBindingReference(AttributeId.routingInterface, NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class).getName(), lagTerminationPointNB);
      // msgVpn is the most common reference. ACLProfile and the kinds that follow all point it at
      // MessageVPN, including the three access-level exception kinds under UserClass, LdapGroup
      // and User.
      addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class).getName(), messageVPNNB);
      addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.DistributedCache.class).getName(), messageVPNNB);
      addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIStore.class).getName(), messageVPNNB);
      addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNReplication.class).getName(), messageVPNNB);
      addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ReplicatedTopic.class).getName(), messageVPNNB);
      addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SequencedTopic.class).getName(), messageVPNNB);
      addDNNameBindingReference(AttributeId.msgVpn, UserClass.Meta.getNameBinding(com.dorlavan.im.objects.router.DefaultMessageVPNAccessLevelException.class).getName(), messageVPNNB);
      addDNNameBindingReference(AttributeId.msgVpn, LdapGroup.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapGroupMessageVPNAccessLevelException.class).getName(), messageVPNNB);
      addDNNameBindingReference(AttributeId.msgVpn, User.Meta.getNameBinding(com.dorlavan.im.objects.router.UserMessageVPNAccessLevelException.class).getName(), messageVPNNB);
      addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceConfig.class).getName(), messageVPNNB);
      addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.XATransaction.class).getName(), messageVPNNB);
      addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RestDeliveryPoint.class).getName(), messageVPNNB);
      addDNNameBindingReference(AttributeId.msgVpn, Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MQTTSession.class).getName(), messageVPNNB);
   }

   /**
    * Sends one show-clock request and builds a TimeZone from the reply's timezone offset text by
    * prefixing GMT. The reply is cast to RpcReplyDocument, so a reply document of any other type
    * fails with ClassCastException. Example: an offset of -05:00 gives GMT-05:00, while 05:00,
    * with no sign, gives GMT+05:00. TimeZone.getTimeZone returns GMT itself for an ID it cannot
    * parse, so a malformed offset is not raised as an error here.
    */
   public TimeZone getTimeZone() throws IMException
   {
      RpcDocument rqd = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      // Requests only the clock element; addNewRpc creates the single rpc root on the fresh
      // document.
      rqd.addNewRpc().addNewShow().addNewClock();
      
      SEMPProtocolRequest sempRq = new SEMPProtocolRequest(rqd);
      // Uses the inherited get path, and any IMException it raises propagates to the caller.
      SEMPProtocolResponse sempRsp = sendGet(sempRq);
      XmlObject xo = sempRsp.getDocument();
      // The path from reply to clock assumes each level is present in the reply.
      String s = ((RpcReplyDocument)xo).getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
      TimeZone tz = TimeZone.getTimeZone("GMT" + s);
      // an offset without a sign is taken as positive
      if ((s.indexOf('-') == -1) && (s.indexOf('+') == -1))
         tz = TimeZone.getTimeZone("GMT+" + s);
      else
         tz = TimeZone.getTimeZone("GMT" + s);
      return tz;
   }

   /**
    * Makes its own show-clock round trip rather than sharing one with getTimeZone. Calling both
    * therefore costs two requests, and the values come from two separate readings. The year is
    * read from the Calendar that the schema type builds from the clock time.
    */
   public int getYear() throws IMException
   {
      RpcDocument rqd = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      rqd.addNewRpc().addNewShow().addNewClock();
      
      SEMPProtocolRequest sempRq = new SEMPProtocolRequest(rqd);

      // Same request shape as getTimeZone; only the field read from the reply differs.
      SEMPProtocolResponse sempRsp = sendGet(sempRq);
      XmlObject xo = sempRsp.getDocument();
      Calendar time = ((RpcReplyDocument)xo).getRpcReply().getRpc().getShow().getClock().getTime();
      return time.get(Calendar.YEAR);
   }

   /**
    * Creates an empty rpc document. It is static so the static initialiser can use it before any
    * adapter instance exists.
    */
   public static RpcDocument newDocument()
   {
      XmlOptions options = new XmlOptions();
      // Makes XMLBeans check each value against the schema as it is set and throw on a rejected
      // one, so a bad value fails while the request is being built.
      options.setValidateOnSet();
      RpcDocument  result = RpcDocument.Factory.newInstance(options);
      XmlDocumentProperties props = result.documentProperties();
      // Recorded in the document properties, which XMLBeans uses as the declared encoding when the
      // document is saved.
      props.setEncoding("UTF-8");
      return result;
   }
}
