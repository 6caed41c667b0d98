/*
 * Maps a router's messaging services (named by their RDN value, "smf" or "web") onto a managed
 * object whose reads and writes become SEMP RPC documents sent through the protocol adapter.
 * Metadata is built once in a static field, and every instance returns that same object. Reads
 * send a "show service" request and turn each service in the reply into an attribute list, with
 * Null placeholders for parts the reply leaves out. Writes and actions build one RPC per changed
 * attribute or action and send it at once, so a failure part way through leaves the earlier RPCs
 * already sent.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrV6_0.RpcDocument;
import sempSchemaTrV6_0.RpcReplyDocument;

/**
 * One instance serves every service; the service to act on comes from the DN in each request, not
 * from instance state.
 */
public class ServiceConfig extends JSEMPObject implements
                    com.dorlavan.im.objects.router.ServiceConfig {

    /**
     * Shared, class-level metadata built when the class loads; getMetadata returns this same
     * object to every caller, so changing it changes it for all instances.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Builds the attribute and action list in a fixed order. Port-valued attributes also carry an
     * XMLBeans schema type, so port values can be checked against the SEMP schema and not only
     * against a plain number type.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata res = new ManagedObjectMetadata();
        res.add(newAttributeMetadata(AttributeId.serviceConfigId, 0));
        res.add(newAttributeMetadata(AttributeId.serviceName, 2));
        res.add(newAttributeMetadata(AttributeId.serviceStatus, 2));
        res.add(newAttributeMetadata(AttributeId.vrf, 2));

        // Build a sample document to obtain the schema type of a listen port
        RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        // A throwaway RPC is built only to reach the port element and read its schema type; the
        // value set on it is needed just so xgetPort has a node to return, and it is never sent.
        RpcDocument.Rpc rpc = rpcDoc.addNewRpc();
        rpc.addNewService().addNewSmf().addNewListenPort().setPort(55555);
        SchemaType listenPortType = rpcDoc.getRpc().getService().getSmf().getListenPort().xgetPort().schemaType();
        res.add(newAttributeMetadata(AttributeId.listenPort, 38, listenPortType));
        res.add(newAttributeMetadata(AttributeId.listenPortOpStatus, 2));

        res.add(newAttributeMetadata(AttributeId.compressListenPort, 38, listenPortType));
        res.add(newAttributeMetadata(AttributeId.compressListenPortOpStatus, 2));

        res.add(newAttributeMetadata(AttributeId.routingCtrlListenPort, 38, listenPortType));
        res.add(newAttributeMetadata(AttributeId.routingCtrlListenPortOpStatus, 2));

        res.add(newAttributeMetadata(AttributeId.sslServiceStatus, 2));
        res.add(newAttributeMetadata(AttributeId.sslListenPort, 38, listenPortType));
        res.add(newAttributeMetadata(AttributeId.sslListenPortOpStatus, 2));

        res.add(newAttributeMetadata(AttributeId.sslCompressListenPort, 2));
        res.add(newAttributeMetadata(AttributeId.sslCompressListenPortOpStatus, 2));

        // A second throwaway document does the same for the web URL suffix element; the suffix
        // text set here only makes the element exist and is discarded.
        rpcDoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        rpc = rpcDoc.addNewRpc();
        rpc.addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix("a");
        SchemaType webUrlSuffixType = rpcDoc.getRpc().getService().getWebTransport().getWebUrlSuffix().xgetSuffix().schemaType();
        res.add(newAttributeMetadata(AttributeId.webUrlSuffix, 70, webUrlSuffixType));

        // These action names must match the strings compared in performAction exactly, because
        // that comparison is case-sensitive.
        res.add(new ActionMetadata("shutdown"));
        res.add(new ActionMetadata("noShutdown"));

        return res;
    }

    public ServiceConfig(IM_SEMPProtocolAdapter adapter) {
        // The adapter is kept by the superclass and is used later as m_protocolAdapter for every
        // send in this class.
        super(adapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    public Object performAction(IMAction action, NameBinding nb)
                    throws IMException {
        // Run the action on the object.
        DistinguishedName dn = action.getManagedObjectInstance();
        // The RDN value must be a String here, or the cast throws ClassCastException before any
        // RPC is built.
        String serviceName = (String) dn.getRDNValue();

        // Action names are compared case-sensitively, while the service name below is compared
        // case-insensitively, so "SMF" and "smf" both select the same branch.
        if (action.getName().equals("shutdown")) {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                // A new document is built per call; the shutdown element is nested under the
                // chosen service, smf or web-transport.
                rpcDoc.addNewRpc().addNewService().addNewSmf().addNewShutdown();
            } else if (serviceName.equalsIgnoreCase("web")) {
                rpcDoc.addNewRpc().addNewService().addNewWebTransport().addNewShutdown();
            } else {
                // Any other service name throws before anything is sent, so no RPC reaches the
                // router.
                throw new InvalidAttributeValueException("Valid service is SMF or WEB");
            }
            SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(rpcDoc);
            // The RPC is sent at once; the string only labels the action for the adapter.
            m_protocolAdapter.sendAction(sempRequest, "shutdown");
        } else if (action.getName().equals("noShutdown")) {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                // Re-enabling is expressed as a "no" element wrapping "shutdown" under the same
                // service branch.
                rpcDoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewShutdown();
            } else if (serviceName.equalsIgnoreCase("web")) {
                rpcDoc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewShutdown();
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF or WEB");
            }
            SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(rpcDoc);
            m_protocolAdapter.sendAction(sempRequest, "noShutdown");
        } else {
            // Any name other than the two declared actions is rejected with the name itself as the
            // message.
            throw new UnsupportedOperationException(action.getName());
        }
        // Both actions return null; results or failures come only through sendAction or the
        // exceptions above.
        return null;
    }

    @Override
    public void performRequest(IMSetRequest req, NameBinding nb)
                    throws IMException {

        // Map to the attributes to run commands on
        DistinguishedName dn = req.getManagedObjectInstance();
        // Replacements are sent before resets to default. If both lists name the same attribute,
        // the reset is sent last, so it is the one left applied.
        replaceConfigAttrs(dn, req.getModificationList().getReplaceAttributes());
        Set<?> s = req.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(dn, s);
    }

    /**
     * Resets at most four port attributes, in a fixed order, each as its own "no ..." RPC.
     * Attributes in the set that are not checked here are ignored without error. An empty set
     * sends nothing.
     */
    protected void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> s) throws IMException {
        String serviceName = (String) dn.getRDNValue();

        // Set membership is tested with AttributeId values, so the set must hold AttributeId keys
        // for a match.
        if (s.contains(AttributeId.listenPort)) {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                // Only listenPort may be reset on both services; the other three resets below
                // accept only smf.
                rpcDoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort();
            } else if (serviceName.equalsIgnoreCase("web")) {
                rpcDoc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewListenPort();
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF");
            }
            SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(rpcDoc);
            // The empty string is passed as the value because a reset carries no new port.
            m_protocolAdapter.sendSet(sempRequest, AttributeId.listenPort, "");
        }
        if (s.contains(AttributeId.compressListenPort)) {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                // The compressed, routing-control and ssl resets nest a marker element under a "no
                // listen-port" element rather than using separate elements.
                rpcDoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewCompressed();
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF");
            }
            SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(rpcDoc);
            m_protocolAdapter.sendSet(sempRequest, AttributeId.compressListenPort, "");
        }
        if (s.contains(AttributeId.routingCtrlListenPort)) {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                rpcDoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewRoutingControl();
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF");
            }
            SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(rpcDoc);
            m_protocolAdapter.sendSet(sempRequest, AttributeId.routingCtrlListenPort, "");
        }
        if (s.contains(AttributeId.sslListenPort)) {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                rpcDoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewSsl();
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF");
            }
            SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(rpcDoc);
            m_protocolAdapter.sendSet(sempRequest, AttributeId.sslListenPort, "");
        }
    }

    /**
     * Sends one set RPC for each of the five attributes present in the list, in a fixed order.
     * Attributes absent from the list are skipped, and others not checked here are ignored.
     */
    protected void replaceConfigAttrs(DistinguishedName dn, AttributeList attribs) throws IMException {
        String serviceName = (String) dn.getRDNValue();

        Attribute lpAttrib = attribs.get(AttributeId.listenPort);
        if (lpAttrib != null) {
            // Port values must arrive as Long, or the cast throws. intValue narrows the value to
            // an int; for example 55555L becomes 55555.
            int lpValue = ((Long) lpAttrib.getAttrValue()).intValue();
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if(serviceName.equalsIgnoreCase("smf")) {
                rpcDoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(lpValue);
            } else if(serviceName.equalsIgnoreCase("web")) {
                rpcDoc.addNewRpc().addNewService().addNewWebTransport().addNewListenPort().setPort(lpValue);
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF");
            }
            SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(rpcDoc);
            // The original Long, not the narrowed int, is passed to the adapter as the value.
            m_protocolAdapter.sendSet(sempRequest, AttributeId.listenPort, lpAttrib.getAttrValue());
        }

        lpAttrib = attribs.get(AttributeId.compressListenPort);
        if (lpAttrib != null) {
            int lpValue = ((Long) lpAttrib.getAttrValue()).intValue();
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                // The listen-port element is created with the port, then fetched back from the
                // root so a compressed marker can be added as its child, giving a compressed
                // listen port.
                rpcDoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(lpValue);
                rpcDoc.getRpc().getService().getSmf().getListenPort().addNewCompressed();
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF");
            }
            SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(rpcDoc);
            m_protocolAdapter.sendSet(sempRequest, AttributeId.compressListenPort,
                            lpAttrib.getAttrValue());
        }

        lpAttrib = attribs.get(AttributeId.routingCtrlListenPort);
        if (lpAttrib != null) {
            int lpValue = ((Long) lpAttrib.getAttrValue()).intValue();
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                // Same build-then-fetch pattern, with a routing-control marker under the listen
                // port.
                rpcDoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(lpValue);
                rpcDoc.getRpc().getService().getSmf().getListenPort().addNewRoutingControl();
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF");
            }
            SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(rpcDoc);
            m_protocolAdapter.sendSet(sempRequest, AttributeId.routingCtrlListenPort,
                            lpAttrib.getAttrValue());
        }

        lpAttrib = attribs.get(AttributeId.sslListenPort);
        if (lpAttrib != null) {
            int lpValue = ((Long) lpAttrib.getAttrValue()).intValue();
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                // Same pattern with an ssl marker. All three variants here accept only the smf
                // service.
                rpcDoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(lpValue);
                rpcDoc.getRpc().getService().getSmf().getListenPort().addNewSsl();
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF");
            }
            SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(rpcDoc);
            m_protocolAdapter.sendSet(sempRequest, AttributeId.sslListenPort, lpAttrib.getAttrValue());
        }

        // The URL suffix applies only to the web service; any other service throws.
        lpAttrib = attribs.get(AttributeId.webUrlSuffix);
        if (lpAttrib != null) {
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
            if (serviceName.equalsIgnoreCase("web")) {
                // A NullAttributeValue means remove the suffix, sent as a "no web-url-suffix"
                // element. Any other value must be a String, or the cast throws.
                if (lpAttrib.getAttrValue() instanceof NullAttributeValue) {
                    rpcDoc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewWebUrlSuffix();
                } else {
                    rpcDoc.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix((String) lpAttrib.getAttrValue());
                }
            } else {
                throw new InvalidAttributeValueException("Valid service is WEB");
            }
            SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(rpcDoc);
            // The raw value, possibly the Null marker, is passed on to the adapter.
            m_protocolAdapter.sendSet(sempRequest, AttributeId.webUrlSuffix, lpAttrib.getAttrValue());
        }
    }

    /**
     * Lists every service the router reports, one ManagedObjectDetails per service, appended to
     * retList. The request's instance is used only as the parent when building each service's DN.
     */
    @Override
    public void getObjectSummaries(IMGetRequest req, NameBinding nb,
                    List<ManagedObjectDetails> retList) throws IMException {

        RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        // A single "show service" request with no filter returns all services, so one round trip
        // covers every entry.
        rpcDoc.addNewRpc().addNewShow().addNewService();
        SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(rpcDoc);
        SEMPProtocolResponse sempResponse = m_protocolAdapter.sendGet(sempRequest);

        // Service level Information
        RpcReplyDocument rpcReplyDoc = (RpcReplyDocument) sempResponse.getDocument();
        // The reply is walked by index; if it holds zero services, nothing is added and no
        // exception is thrown.
        int numServices = rpcReplyDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;
        for(int i=0; i<numServices; i++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2 serviceInfo = rpcReplyDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.serviceName, serviceInfo.getName());
            // The enabled flag is boxed as a Boolean attribute value.
            attrs.add(AttributeId.serviceStatus, new Boolean(serviceInfo.getEnabled()));
            attrs.add(AttributeId.vrf, serviceInfo.getVrf());

            // The base listen port is always read from the reply, but compression, routing control
            // and SSL are read only when their elements are present.
            attrs.add(AttributeId.listenPort, Long.valueOf(serviceInfo.getListenPort()));
            attrs.add(AttributeId.listenPortOpStatus, serviceInfo.getListenPortOperationalStatus());

            if(serviceInfo.isSetCompressionListenPort()) {
                attrs.add(AttributeId.compressListenPort, Long.valueOf(serviceInfo.getCompressionListenPort()));
            } else {
                attrs.add(AttributeId.compressListenPort, NullAttributeValue.onlyInstance);
            }
            if(serviceInfo.isSetCompressionListenPortOperationalStatus()) {
                attrs.add(AttributeId.compressListenPortOpStatus, serviceInfo.getCompressionListenPortOperationalStatus());
            } else {
                attrs.add(AttributeId.compressListenPortOpStatus, NullAttributeValue.onlyInstance);
            }
            // Null placeholders are added first; the real routing-control port and status are
            // added afterwards only when the reply carries that element.
            attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
            if(serviceInfo.isSetRoutingControl()) {
                attrs.add(AttributeId.routingCtrlListenPort, Long.valueOf(serviceInfo.getRoutingControl().getListenPort()));
                attrs.add(AttributeId.routingCtrlListenPortOpStatus, serviceInfo.getRoutingControl().getListenPortOperationalStatus());
            }
            // All five SSL attributes start as Null. Under an ssl element, the port and its status
            // are always added, but the enabled flag and the compression fields are added only
            // when set.
            attrs.add(AttributeId.sslServiceStatus, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.sslListenPort, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.sslListenPortOpStatus, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.sslCompressListenPort, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.sslCompressListenPortOpStatus, NullAttributeValue.onlyInstance);
            if(serviceInfo.isSetSsl()) {
                if(serviceInfo.getSsl().isSetEnabled()){
                    attrs.add(AttributeId.sslServiceStatus, Boolean.valueOf(serviceInfo.getSsl().getEnabled()));
                }
                attrs.add(AttributeId.sslListenPort, Long.valueOf(serviceInfo.getSsl().getListenPort()));
                attrs.add(AttributeId.sslListenPortOpStatus, serviceInfo.getSsl().getListenPortOperationalStatus());
                if(serviceInfo.getSsl().isSetCompressionListenPort()) {
                    attrs.add(AttributeId.sslCompressListenPort, Long.valueOf(serviceInfo.getSsl().getCompressionListenPort()));
                }
                if(serviceInfo.getSsl().isSetCompressionListenPortOperationalStatus()) {
                    attrs.add(AttributeId.sslCompressListenPortOpStatus, serviceInfo.getSsl().getCompressionListenPortOperationalStatus());
                }
            }

            // The child DN is derived by the name binding from the parent instance plus these
            // attributes; the metadata shows which attribute is the naming one.
            DistinguishedName serviceDN = nb.getDN(req.getManagedObjectInstance(), attrs, Meta);
            retList.add(new ManagedObjectDetails(nb, serviceDN, attrs));
        }
    }

    /**
     * Fetches one service by name, using the same "show service" reply as getObjectSummaries, and
     * also reports the web URL suffix.
     */
    @Override
    public void getObject(IMGetRequest req, NameBinding nb,
                    List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = req.getManagedObjectInstance();
        // The service name is recovered from the request DN through the name binding's reverse
        // mapping, not from the raw RDN value used by the write methods.
        String serviceName = (String) nb.reverseDN(dn).get(AttributeId.serviceName).getAttrValue();

        RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterv6_0.newDocument();
        rpcDoc.addNewRpc().addNewShow().addNewService();
        SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(rpcDoc);
        SEMPProtocolResponse sempResponse = m_protocolAdapter.sendGet(sempRequest);

        // Service level Information
        RpcReplyDocument rpcReplyDoc = (RpcReplyDocument) sempResponse.getDocument();
        int numServices = rpcReplyDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;
        for(int i=0; i<numServices; i++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2 serviceInfo = rpcReplyDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);

            // Names are matched case-insensitively; the first match wins, and later entries are
            // not examined.
            if (serviceInfo.getName().equalsIgnoreCase(serviceName)) {
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.serviceName, serviceInfo.getName());
                attrs.add(AttributeId.serviceStatus, new Boolean(serviceInfo.getEnabled()));
                attrs.add(AttributeId.vrf, serviceInfo.getVrf());

                attrs.add(AttributeId.listenPort, Long.valueOf(serviceInfo.getListenPort()));
                attrs.add(AttributeId.listenPortOpStatus, serviceInfo.getListenPortOperationalStatus());

                if(serviceInfo.isSetCompressionListenPort()) {
                    attrs.add(AttributeId.compressListenPort, Long.valueOf(serviceInfo.getCompressionListenPort()));
                } else {
                    attrs.add(AttributeId.compressListenPort, NullAttributeValue.onlyInstance);
                }
                if(serviceInfo.isSetCompressionListenPortOperationalStatus()) {
                    attrs.add(AttributeId.compressListenPortOpStatus, serviceInfo.getCompressionListenPortOperationalStatus());
                } else {
                    attrs.add(AttributeId.compressListenPortOpStatus, NullAttributeValue.onlyInstance);
                }
                attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
                if(serviceInfo.isSetRoutingControl()) {
                    attrs.add(AttributeId.routingCtrlListenPort, Long.valueOf(serviceInfo.getRoutingControl().getListenPort()));
                    attrs.add(AttributeId.routingCtrlListenPortOpStatus, serviceInfo.getRoutingControl().getListenPortOperationalStatus());
                }
                attrs.add(AttributeId.sslServiceStatus, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.sslListenPort, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.sslListenPortOpStatus, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.sslCompressListenPort, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.sslCompressListenPortOpStatus, NullAttributeValue.onlyInstance);
                if(serviceInfo.isSetSsl()) {
                    if(serviceInfo.getSsl().isSetEnabled()){
                        attrs.add(AttributeId.sslServiceStatus, Boolean.valueOf(serviceInfo.getSsl().getEnabled()));
                    }
                    attrs.add(AttributeId.sslListenPort, Long.valueOf(serviceInfo.getSsl().getListenPort()));
                    attrs.add(AttributeId.sslListenPortOpStatus, serviceInfo.getSsl().getListenPortOperationalStatus());
                    if(serviceInfo.getSsl().isSetCompressionListenPort()) {
                        attrs.add(AttributeId.sslCompressListenPort, Long.valueOf(serviceInfo.getSsl().getCompressionListenPort()));
                    }
                    if(serviceInfo.getSsl().isSetCompressionListenPortOperationalStatus()) {
                        attrs.add(AttributeId.sslCompressListenPortOpStatus, serviceInfo.getSsl().getCompressionListenPortOperationalStatus());
                    }
                }

                // Only this method reports the suffix, as Null when the reply omits it.
                if(serviceInfo.isSetWebUrlSuffix()) {
                    attrs.add(AttributeId.webUrlSuffix, serviceInfo.getWebUrlSuffix());
                } else {
                    attrs.add(AttributeId.webUrlSuffix, NullAttributeValue.onlyInstance);
                }
                // The request's own DN is reused rather than rebuilt from the attributes.
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
                // Returns at once after adding the single match, so the throw below is reached
                // only when no entry matched, including an empty service list.
                return;
            }
        }
        // The exception carries the requested DN so the caller can see which instance was missing.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
    }
}
