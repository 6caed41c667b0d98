/*
 * Talks to a router over SEMP version 5.0, supplying the schema namespace, request-document
 * factory and managed-object tree that the shared IM_SEMPProtocolAdapter base works with. When the
 * class loads, it derives the namespace and semp-version attribute text from the generated
 * XmlBeans schema types, and insertAdapterNamespace splices that text into hand-built request
 * strings. fingerprint asks the router for its version, validates it and then builds the
 * managed-object map through createMOs. createMOs registers each object implementation under its
 * parent's name binding and links DN-valued attributes to the bindings they point at. getTimeZone
 * and getYear each send a show clock request through sendGet and read one field from the reply.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Version-specific adapter: every request it builds is an RpcDocument from the sempSchemaV5_0
 * types, and every reply is cast to RpcReplyDocument.
 */
public class IM_SEMPProtocolAdapterv5_0 extends IM_SEMPProtocolAdapter {

    /**
     * Read from the schema's content model for rpc-reply, so it always matches the namespace of
     * the generated classes rather than a hand-typed URI; the static block below relies on it
     * already being set, which holds because it appears earlier in the source.
     */
    public static String Namespace = RpcReplyDocument.type.getContentModel().getName().getNamespaceURI();

    // Useful Strings that frequently get used to format singleton requests
    public static String SempVersionString;
    /**
     * The bare version value, while SempVersionString wraps the same value as attribute text such
     * as semp-version="...".
     */
    public static String SempVersionValue;
    /**
     * A default-namespace declaration in attribute form, ready to be inserted into an element's
     * start tag.
     */
    public static String NamespaceString;

    /**
     * Runs once at class load; creating a throwaway rpc element here lets the version strings come
     * from the schema's own value instead of a literal.
     */
    static
    {
        NamespaceString = "xmlns=\"" + Namespace + "\"";
        
        // Uses newDocument so the same options and encoding apply as for real requests;
        // getSempVersion is only read after addNewRpc has created the element.
        RpcDocument doc = newDocument();
        doc.addNewRpc();
        SempVersionString = "semp-version=\"" + doc.getRpc().getSempVersion().getStringValue() + "\"";
        SempVersionValue = doc.getRpc().getSempVersion().getStringValue();
    }

    /*
     * Helper methods to assist in creating requests
     */
    public static void insertAdapterNamespace(StringBuffer respBodyBuffer, boolean useSempVersionAttribute) throws SEMPParseException
    {
        // ReadOnly selects which marker to look for, SempVersionTagString or SempVersionString;
        // indexOf returns -1 when the marker is absent, and -1 falls through to the exception.
        int sempVersionIndex = respBodyBuffer.indexOf(ReadOnly?SempVersionTagString:SempVersionString);
        // The namespace is inserted only when the marker sits at one of two fixed offsets. When
        // useSempVersionAttribute is true, offset 6 is accepted. Offset 11 is accepted whatever
        // the flag. With the flag false, a marker at 6 throws.
        if( useSempVersionAttribute && sempVersionIndex==6)
        {
            respBodyBuffer.insert(sempVersionIndex, NamespaceString+" ");
        }
        else if( sempVersionIndex==11)
        {
            // Example: a marker found at index 11 gets NamespaceString plus a space inserted at
            // index 11, so the xmlns declaration ends up just before the semp-version text inside
            // the same tag.
            respBodyBuffer.insert(sempVersionIndex, NamespaceString+" ");
        }
        else
        {
            // The whole buffer goes into the exception so the caller can see the request text that
            // failed to match.
            throw new SEMPParseException("Cannot find correct semp-version",respBodyBuffer.toString());
        }
    }
    /**
     * Convenience form that passes false, so only a marker at offset 11 is accepted.
     */
    public static void insertAdapterNamespace(StringBuffer respBodyBuffer) throws SEMPParseException
    {
        insertAdapterNamespace(respBodyBuffer,false); 
    }
    

    /**
     * Returns the class-wide value derived from the schema; every instance reports the same
     * namespace.
     */
    public String getNamespace() {
        return Namespace;
    }

    /**
     * Order matters: the version check runs before any managed objects are registered.
     */
    public void fingerprint() throws IMException
    {
        // Router here is the adapter-level Router class, whose static getVersion queries the
        // router through this adapter.
        String version = Router.getVersion(this);
        // if we made it this far we have contacted a valid SEMP router
        validateVersion(version);
        // Runs only after validateVersion returns normally; any exception it throws skips MO
        // creation.
        createMOs();
    }

    /**
     * Builds the adapter's managed-object registry. Each addMO call pairs the name binding that a
     * parent type's Meta gives for a child interface with the adapter implementation that serves
     * it. The same child interface can map to different implementations under different parents:
     * CurrentData, for example, maps to RouterCurrentData under Router and QueueCurrentData under
     * Queue.
     */
    public void createMOs() {
        // A non-empty m_moMap means a previous call already populated it, so repeated fingerprint
        // calls neither re-register nor duplicate entries.
        if (m_moMap.size() > 0)
            return;

        //Root
        addRootMO(NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class),
                new Router(this),2);
        //First level
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Publisher.class),
              new Publisher(this));
        // Registration order is the order of the calls; a child's binding is looked up through its
        // parent's Meta, so the parent type must have a binding for that child interface.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.PublisherProfile.class), 
              new PublisherProfile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Subscriber.class), 
              new Subscriber(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SubscriberProfile.class),
              new SubscriberProfile(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Transform.class),
              new Transform(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
              new RouterCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFNeighbor.class),
              new CSPFNeighbor(this));
        addMO(CSPFNeighbor.Meta.getNameBinding(com.dorlavan.im.objects.router.CoSConnection.class),
              new CoSConnection(this));
        addMO(CSPFNeighbor.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
              new CSPFNeighborCurrentData(this));
        addMO(Publisher.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
              new PublisherCurrentData(this));
        addMO(Subscriber.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
              new SubscriberCurrentData(this));
        addMO(Subscriber.Meta.getNameBinding(com.dorlavan.im.objects.router.SubscriberSpooledMessage.class),
              new SubscriberSpooledMessage(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MateRouter.class),
              new MateRouter(this));
        // The EquipmentHolder interface is served by Chassis directly under Router, by Fabric
        // under Chassis and by Slot under Fabric, giving a three-step equipment path down to
        // CircuitPack.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class),
              new Chassis(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.GlobalRoutingModuleConfig.class),
              new GlobalRoutingModuleConfig(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NTPServer.class),
              new NTPServer(this));
        // File under Router is served by RootDirectory, while File under RootDirectory is served
        // by File, so the first file level and nested files use different implementations.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.File.class),
              new RootDirectory(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFLink.class),
              new CSPFLink(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.User.class),
              new User(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.STSClient.class),
              new STSClient(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.STSServer.class),
              new STSServer(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageSpool.class),
              new MessageSpool(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NameServer.class),
              new NameServer(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class),
              new UserClass(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Disk.class),
              new Disk(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class),
              new EthTerminationPoint(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class),
              new LagTerminationPoint(this));

        //Second level
        addMO(Chassis.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class),
              new Fabric(this));
        // These bindings nest under types registered earlier, such as Fabric under Chassis and
        // JNDI objects under JNDIStore; some entries in this group still hang directly off Router.
        addMO(Fabric.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class),
              new Slot(this));
        addMO(Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class),
              new CircuitPack(this));
        addMO(RootDirectory.Meta.getNameBinding(com.dorlavan.im.objects.router.File.class),
              new File(this));
        // Each CurrentData registration here is keyed by a different parent binding, so lookups
        // must include the parent to reach the right implementation.
        addMO(STSServer.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
              new STSServerCurrentData(this));
        addMO(MessageSpool.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
              new MessageSpoolCurrentData(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceConfig.class),
              new ServiceConfig(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIStore.class),
              new JNDIStore(this));
        addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JNDIObjectSchema.class),
              new JNDIObjectSchema(this));
        addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JMSConnectionFactory.class),
              new JMSConnectionFactory(this));
        addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JMSTopic.class),
              new JMSTopic(this));
        addMO(JNDIStore.Meta.getNameBinding(com.dorlavan.im.objects.router.JMSQueue.class),
              new JMSQueue(this));              
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class),
              new Queue(this));
        addMO(Queue.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
              new QueueCurrentData(this));
        addMO(Queue.Meta.getNameBinding(com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class),
              new QueueEgressFlowCurrentData(this));
        addMO(Queue.Meta.getNameBinding(com.dorlavan.im.objects.router.QueueSpooledMessage.class),
              new QueueSpooledMessage(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class),
              new TopicEndpoint(this));
        addMO(TopicEndpoint.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class),
              new TopicEndpointCurrentData(this));
        addMO(TopicEndpoint.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class),
              new TopicEndpointSpooledMessage(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.VRF.class),
              new VRF(this));
        addMO(VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class),
              new StaticRoute(this));
        addMO(VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class),
              new IPInterface(this));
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

        // Bindings looked up once into locals so the reference calls below can reuse them as
        // targets.
        NameBinding ethTerminationPointNameBinding =
            Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class);

        NameBinding lagTerminationPointNameBinding =
            Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class);

        NameBinding circuitPackNameBinding =
            Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class);

        NameBinding publisherProfileNameBinding =
            Router.Meta.getNameBinding(com.dorlavan.im.objects.router.PublisherProfile.class);

        NameBinding subscriberProfileNameBinding =
            Router.Meta.getNameBinding(com.dorlavan.im.objects.router.SubscriberProfile.class);

        NameBinding radiusProfileNameBinding =
            Router.Meta.getNameBinding(com.dorlavan.im.objects.router.RadiusProfile.class);

        NameBinding ldapProfileNameBinding =
            Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LdapProfile.class);

        NameBinding subscriberNameBinding =
            Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Subscriber.class);

        NameBinding ipInterfaceNameBinding =
            VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class);

        NameBinding cspfNeighborNameBinding =
            Router.Meta.getNameBinding(com.dorlavan.im.objects.router.CSPFNeighbor.class);

        NameBinding transformNameBinding =
            Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Transform.class);
        
        //Add all name binding references
        addDNNameBindingReference(AttributeId.affectedByObjectList,
                                  Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class).getName(),
                                  ethTerminationPointNameBinding);
        // Each call passes an attribute id, the name of one object type's binding and the binding
        // of another type. Here supportedByObjectList on EthTerminationPoint is linked to
        // CircuitPack, the reverse of the affectedByObjectList entry just above.
        addDNNameBindingReference(AttributeId.supportedByObjectList,
                                  Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class).getName(),
                                  circuitPackNameBinding);
        // LagTerminationPoint gets four member attributes all linked to EthTerminationPoint, plus
        // supportedByObjectList linked to CircuitPack.
        addDNNameBindingReference(AttributeId.configuredMembers,
                                  Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(),
                                  ethTerminationPointNameBinding);
        addDNNameBindingReference(AttributeId.primaryMember,
                                  Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(),
                                  ethTerminationPointNameBinding);
        addDNNameBindingReference(AttributeId.availableMembers,
                                  Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(),
                                  ethTerminationPointNameBinding);
        addDNNameBindingReference(AttributeId.operationalMembers,
                                  Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(),
                                  ethTerminationPointNameBinding);
        addDNNameBindingReference(AttributeId.supportedByObjectList,
                                  Router.Meta.getNameBinding(com.dorlavan.im.objects.router.LagTerminationPoint.class).getName(),
                                  circuitPackNameBinding);
        addDNNameBindingReference(AttributeId.cspfNeighbor,
                                  Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MateRouter.class).getName(),
                                  cspfNeighborNameBinding);
        addDNNameBindingReference(AttributeId.profile,
                                  Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Publisher.class).getName(),
                                  publisherProfileNameBinding);
        addDNNameBindingReference(AttributeId.profile,
                                  Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Subscriber.class).getName(),
                                  subscriberProfileNameBinding);
        addDNNameBindingReference(AttributeId.profile,
                                  Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class).getName(),
                                  radiusProfileNameBinding);
        addDNNameBindingReference(AttributeId.profile,
                                  Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class).getName(),
                                  ldapProfileNameBinding);
        addDNNameBindingReference(AttributeId.owner,
                                  Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Queue.class).getName(),
                                  subscriberNameBinding);
        addDNNameBindingReference(AttributeId.owner,
                                  Router.Meta.getNameBinding(com.dorlavan.im.objects.router.TopicEndpoint.class).getName(),
                                  subscriberNameBinding);
        addDNNameBindingReference(AttributeId.publisherProfiles,
                                  Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Transform.class).getName(),
                                  publisherProfileNameBinding);
        addDNNameBindingReference(AttributeId.transform,
                                  Router.Meta.getNameBinding(com.dorlavan.im.objects.router.PublisherProfile.class).getName(),
                                  transformNameBinding);
        // The same attribute may be registered more than once with different targets.
        // physicalInterfaceId on IPInterface is linked to both Eth and Lag termination points, as
        // physicalInterface on StaticRoute and profile on UserClass also are.
        addDNNameBindingReference(AttributeId.physicalInterfaceId,
                                  VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class).getName(),
                                  ethTerminationPointNameBinding);
        addDNNameBindingReference(AttributeId.physicalInterfaceId,
                                  VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.IPInterface.class).getName(),
                                  lagTerminationPointNameBinding);
        addDNNameBindingReference(AttributeId.routeInterfaceId,
                                  VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(),
                                  ipInterfaceNameBinding);
        addDNNameBindingReference(AttributeId.physicalInterface,
                                  VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(),
                                  ethTerminationPointNameBinding);
        addDNNameBindingReference(AttributeId.physicalInterface,
                                  VRF.Meta.getNameBinding(com.dorlavan.im.objects.router.StaticRoute.class).getName(),
                                  lagTerminationPointNameBinding);
        // routingInterface is keyed by the Router binding taken from NetworkImplR1, the same root
        // binding used by addRootMO, and like the other interface attributes it links to both Eth
        // and Lag termination points.
        addDNNameBindingReference(AttributeId.routingInterface,
                                  NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class).getName(),
                                  ethTerminationPointNameBinding);
        addDNNameBindingReference(AttributeId.routingInterface,
                                  NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class).getName(),
                                  lagTerminationPointNameBinding);        
    }
    
    /**
     * Sends a show clock request and turns the reply's timezone offset text into a Java TimeZone
     * through a GMT-prefixed ID.
     */
    public TimeZone getTimeZone() throws IMException {
        
        RpcDocument reqdoc = newDocument();
        reqdoc.addNewRpc().addNewShow().addNewClock();
        SEMPProtocolRequest req = new SEMPProtocolRequest(reqdoc);
        // sendGet is inherited; the reply document is then cast to RpcReplyDocument, since replies
        // use this version's schema.
        SEMPProtocolResponse response = sendGet(req);
        
        
        RpcReplyDocument  replydoc = (RpcReplyDocument)response.getDocument();
        // The chain of getters assumes the reply carries rpc, show and clock elements.
        String offset = replydoc.getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();
     
        TimeZone tz = TimeZone.getTimeZone("GMT"+offset);  
        
        //the code below handles the case where the offset comes as 0530 instead of +0530
        if( offset.indexOf('-') == -1 && offset.indexOf('+') == -1)
          tz = TimeZone.getTimeZone("GMT+"+offset); 
        else
            tz = TimeZone.getTimeZone("GMT"+offset);
        // Example: an offset of 0530 becomes GMT+0530, and -0500 stays GMT-0500.
        // TimeZone.getTimeZone returns GMT for an ID it cannot parse, so a malformed offset yields
        // GMT rather than an exception.
        return tz;
    }  
    
    /**
     * Issues the same show clock request as getTimeZone, a separate round trip to the router, and
     * returns only the year.
     */
    public int getYear() throws IMException {
  
        RpcDocument reqdoc = newDocument();
        reqdoc.addNewRpc().addNewShow().addNewClock();
        SEMPProtocolRequest req = new SEMPProtocolRequest(reqdoc);
        SEMPProtocolResponse response = sendGet(req);
          
          RpcReplyDocument  replydoc = (RpcReplyDocument)response.getDocument();
     
        // The clock time arrives as a Calendar built from the reply's time value, with whatever
        // zone it carries.
        Calendar cal = replydoc.getRpcReply().getRpc().getShow().getClock().getTime();
        // The year comes from the Calendar's own fields, so a reply timestamp late on 31 December
        // in one zone still reports that zone's year.
        return cal.get(Calendar.YEAR);
    }

  
    /**
     * Factory for every request document this adapter builds, including the static block's probe;
     * callers add the rpc element and its children themselves.
     */
    public static RpcDocument newDocument()
    {
        XmlOptions opts = new XmlOptions();
        // XmlBeans checks each value against the schema as it is set, so an invalid field fails at
        // construction time instead of at the router.
        opts.setValidateOnSet();
        RpcDocument reqdoc = RpcDocument.Factory.newInstance(opts);
        
        // Fixes the XML declaration's encoding for documents created here.
        reqdoc.documentProperties().setEncoding("UTF-8");
        return reqdoc;
    }

    /**
     * The channel attributes go to the base class unchanged; no request is sent until fingerprint
     * or another call runs.
     */
    public IM_SEMPProtocolAdapterv5_0(AttributeList channelAttrs)
    {
        // Each adapter instance gets its own new SEMP_HTTPProtocolAdapter as the transport the
        // base class sends through.
        super(channelAttrs, new SEMP_HTTPProtocolAdapter()); 
    }
}
