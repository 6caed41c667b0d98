/*
 * Maps a router service object (the SMF or web transport service) onto SEMP RPC documents built
 * from the sempSchemaTrD37 schema, and every request goes out through the inherited
 * m_protocolAdapter. Attribute and action metadata are built once in the static Meta and shared by
 * all instances. Actions and set requests read the service name back out of the object's
 * distinguished name through the name binding, and then send one SEMP document for each operation.
 * Reads send a single "show service" request and turn each returned Service2 entry into an
 * AttributeList, with NullAttributeValue.onlyInstance wherever the reply leaves a field out.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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
import com.dorlavan.im.objects.router.MessageVPN;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2;

public class ServiceConfig extends JSEMPObject implements com.dorlavan.im.objects.router.ServiceConfig {
    /**
     * Built once when the class is initialised and shared by every instance; getMetadata returns
     * it and getObjectSummaries passes it to nb.getDN, so changing it affects how DNs are derived
     * from attribute lists.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Registers every attribute id the get methods fill, plus the two action names that
     * performAction accepts; entries are added in a fixed order, and the port-valued ones carry a
     * schema type taken from a throwaway document.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.serviceConfigId, 0));
        meta.add(newAttributeMetadata(AttributeId.serviceName, 2));
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
        meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));

        meta.add(newAttributeMetadata(AttributeId.serviceStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vrf, 2));

        // listenport
        RpcDocument protocolDocument = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The port value set here serves only to create the listen-port element, so that xgetPort
        // below can report the schema type of the port field; this document is never sent.
        protocolDocument.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(55555);
        // This one port schema type is reused for listenPort, compressListenPort,
        // routingCtrlListenPort and sslListenPort below, while sslCompressListenPort and the
        // websocket ports are registered without a type.
        SchemaType type = protocolDocument.getRpc().getService().getSmf().getListenPort().xgetPort().schemaType();
        meta.add(newAttributeMetadata(AttributeId.listenPort, 38, type));

        meta.add(newAttributeMetadata(AttributeId.listenPortOpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.compressListenPort, 38, type));
        meta.add(newAttributeMetadata(AttributeId.compressListenPortOpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPort, 38, type));
        meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPortOpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.sslServiceStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.sslListenPort, 38, type));
        meta.add(newAttributeMetadata(AttributeId.sslListenPortOpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.sslCompressListenPort,2));
        meta.add(newAttributeMetadata(AttributeId.sslCompressListenPortOpStatus,2));

        // A fresh document is built so the suffix element can be created under the web-transport
        // branch; its schema type then goes with webUrlSuffix, and the suffix text is only there
        // to create the element.
        protocolDocument =
            IM_SEMPProtocolTRAdapterd37.newDocument();
        protocolDocument.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix("a");
        type = protocolDocument.getRpc().getService().getWebTransport().getWebUrlSuffix().xgetSuffix().schemaType();
        meta.add(newAttributeMetadata(AttributeId.webUrlSuffix, 70, type));

        meta.add(newAttributeMetadata(AttributeId.websocketServiceStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.websocketListenPort, 2));
        meta.add(newAttributeMetadata(AttributeId.websocketListenPortOpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.websocketsecureServiceStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.websocketsecureListenPort, 2));
        meta.add(newAttributeMetadata(AttributeId.websocketsecureListenPortOpStatus, 2));
        
        // These strings must match the names compared in performAction exactly, because that
        // comparison is case-sensitive.
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));
        return meta;
    }

    /**
     * No state of its own is kept; every SEMP call below goes through m_protocolAdapter, which
     * comes from JSEMPObject.
     */
    public ServiceConfig(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        DistinguishedName dn = action.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        // The value is cast to String, so the name binding must yield the service name as a String
        // attribute.
        String serviceName = (String)dnAttrList.get(AttributeId.serviceName).getAttrValue();

        // Action names are compared case-sensitively, but the service name below is compared
        // ignoring case, so "SMF" and "smf" both select the SMF branch.
        if (action.getName().equals("shutdown")) {
            RpcDocument requestDocument =
                IM_SEMPProtocolTRAdapterd37.newDocument();
            // Any service name other than smf or web throws before anything is sent, so a bad name
            // never reaches the router.
            if (serviceName.equalsIgnoreCase("smf"))
                requestDocument.addNewRpc().addNewService().addNewSmf().addNewShutdown();
            else if (serviceName.equalsIgnoreCase("web"))
                requestDocument.addNewRpc().addNewService().addNewWebTransport().addNewShutdown();
            else
                throw new InvalidAttributeValueException("Valid service is SMF or WEB");
            
            // The action name given to sendAction here is the same string that was matched above.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(requestDocument), "shutdown");
        }
        else if (action.getName().equals("noShutdown")) {
            RpcDocument requestDocument =
                IM_SEMPProtocolTRAdapterd37.newDocument();
            if (serviceName.equalsIgnoreCase("smf"))
                requestDocument.addNewRpc().addNewService().addNewSmf().addNewNo().addNewShutdown();
            else if (serviceName.equalsIgnoreCase("web"))
                requestDocument.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewShutdown();
            else
                throw new InvalidAttributeValueException("Valid service is SMF or WEB");

            m_protocolAdapter.sendAction(new SEMPProtocolRequest(requestDocument), "noShutdown");
        }
        else {
            // An action name missing from both branches fails with its own name as the message,
            // even though Meta declares only these two actions.
            throw new UnsupportedOperationException(action.getName());
        }
        return null;
    }

    /**
     * Creation is passed unchanged to the JSEMPObject implementation.
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        return super.performRequest(request, nb);
    }

    /**
     * Replacements are applied first, then resets to default; each affected attribute sends its
     * own request, so if a later one throws, the requests already sent stay applied.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String serviceName = (String)dnAttrList.get(AttributeId.serviceName).getAttrValue();

        replaceConfigAttrs(dn, serviceName, request.getModificationList().getReplaceAttributes());
        // getSetToDefaultAttributes returns a raw Set, so the contains checks below compare
        // AttributeId values directly.
        Set attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(dn, serviceName, attrIds);
    }

    /**
     * This method takes a set of attribute IDs and executes the respective set-default-value commands for if the attribute is on the list
     */
    protected void setToDefaultConfigAttrs(DistinguishedName dn, String serviceName, Set attrIds) throws IMException {
        // Each reset is checked and sent on its own, in this order: listenPort,
        // compressListenPort, routingCtrlListenPort, sslListenPort; ids not handled here are
        // silently ignored.
        if (attrIds.contains(AttributeId.listenPort)) {
            RpcDocument requestDocument =
                IM_SEMPProtocolTRAdapterd37.newDocument();
            // A reset is written as a "no" element wrapping the listen-port element of the chosen
            // service branch.
            if (serviceName.equalsIgnoreCase("smf"))
                requestDocument.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort();
            else if (serviceName.equalsIgnoreCase("web"))
                requestDocument.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewListenPort();
            else
                throw new InvalidAttributeValueException("Valid service is SMF and Web");

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(requestDocument), AttributeId.listenPort, "");
        }
        // Compressed and routing-control ports exist only under SMF; with a web service this
        // throws, although a listenPort reset requested in the same call has already been sent.
        if (attrIds.contains(AttributeId.compressListenPort)) {
            RpcDocument requestDocument =
                IM_SEMPProtocolTRAdapterd37.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                // Adds an empty compressed marker under the "no listen-port" element to select the
                // compressed port, in place of the plain one.
                requestDocument.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewCompressed();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(requestDocument), AttributeId.compressListenPort, "");
            }
            else
                throw new InvalidAttributeValueException("Valid service is SMF");

        }
        // Same rule as compressListenPort: only the SMF branch has a routing-control port.
        if (attrIds.contains(AttributeId.routingCtrlListenPort)) {
            RpcDocument requestDocument =
                IM_SEMPProtocolTRAdapterd37.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                // The routing-control marker under the "no listen-port" element picks which port
                // is reset.
                requestDocument.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewRoutingControl();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(requestDocument), AttributeId.routingCtrlListenPort, "");
            } else
                throw new InvalidAttributeValueException("Valid service is SMF");
        }
        // SSL ports exist under both services, so the send sits outside the branch and runs only
        // when no exception was thrown.
        if (attrIds.contains(AttributeId.sslListenPort)) {
            RpcDocument requestDocument =
                IM_SEMPProtocolTRAdapterd37.newDocument();
            if (serviceName.equalsIgnoreCase("smf"))
                requestDocument.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewSsl();
            else if (serviceName.equalsIgnoreCase("web"))
                requestDocument.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewListenPort().addNewSsl();
            else
                throw new InvalidAttributeValueException("Valid services are SMF and WEB");
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(requestDocument), AttributeId.sslListenPort, "");
        }
    }

    /**
     * Handles each replaced attribute in the fixed order listenPort, compressListenPort,
     * routingCtrlListenPort, sslListenPort, webUrlSuffix, and sends one request for each one
     * present; attributes missing from attrs are skipped.
     */
    protected void replaceConfigAttrs(DistinguishedName dn, String serviceName, AttributeList attrs) throws IMException {
        Attribute attr = attrs.get(AttributeId.listenPort);
        if (attr != null) {
            // Port values must arrive as Long; a value of any other type fails here with
            // ClassCastException before anything is sent for this attribute, and intValue narrows
            // the value to the int that setPort takes, for example 55443L becomes 55443.
            int port = ((Long)attr.getAttrValue()).intValue();
            RpcDocument requestDocument =
                IM_SEMPProtocolTRAdapterd37.newDocument();

            if (serviceName.equalsIgnoreCase("smf"))
                requestDocument.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(port);
            else if (serviceName.equalsIgnoreCase("web"))
                requestDocument.addNewRpc().addNewService().addNewWebTransport().addNewListenPort().setPort(port);
            else
                throw new InvalidAttributeValueException("Valid services are SMF and WEB");

            // The original Long is reported to sendSet, not the narrowed int.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(requestDocument), AttributeId.listenPort, attr.getAttrValue());
        }

        // The compressed variant sets the port on an SMF listen-port element and then marks that
        // element as compressed; web services are rejected.
        attr = attrs.get(AttributeId.compressListenPort);
        if (attr != null) {
            int port = ((Long)attr.getAttrValue()).intValue();
            RpcDocument requestDocument =
                IM_SEMPProtocolTRAdapterd37.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                requestDocument.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(port);
                // Walks back down the getters to the listen-port element just created and adds the
                // compressed marker to it, so the port and the marker share one element.
                requestDocument.getRpc().getService().getSmf().getListenPort().addNewCompressed();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(requestDocument), AttributeId.compressListenPort, attr.getAttrValue());
            }
            else
                throw new InvalidAttributeValueException("Valid service is SMF");
        }

        // Same pattern as the compressed port, with a routing-control marker; it too is valid only
        // for SMF.
        attr = attrs.get(AttributeId.routingCtrlListenPort);
        if (attr != null) {
            int port = ((Long)attr.getAttrValue()).intValue();
            RpcDocument requestDocument =
                IM_SEMPProtocolTRAdapterd37.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                requestDocument.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(port);
                // The routing-control marker goes on the same listen-port element that already
                // holds the port.
                requestDocument.getRpc().getService().getSmf().getListenPort().addNewRoutingControl();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(requestDocument), AttributeId.routingCtrlListenPort, attr.getAttrValue());
            }
            else
                throw new InvalidAttributeValueException("Valid service is SMF");
        }
        // SSL ports can be set on either service; each branch sets the port first and then adds
        // the ssl marker on that element.
        attr = attrs.get(AttributeId.sslListenPort);
        if (attr != null) {
            int port = ((Long)attr.getAttrValue()).intValue();
            RpcDocument requestDocument =
                IM_SEMPProtocolTRAdapterd37.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                requestDocument.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(port);
                requestDocument.getRpc().getService().getSmf().getListenPort().addNewSsl();
            }
            else if (serviceName.equalsIgnoreCase("web")) {
                requestDocument.addNewRpc().addNewService().addNewWebTransport().addNewListenPort().setPort(port);
                requestDocument.getRpc().getService().getWebTransport().getListenPort().addNewSsl();
            }
            else throw new InvalidAttributeValueException("Valid services are SMF and WEB");
            // Sent only after one of the two branches built the document, because any other
            // service name has already thrown.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(requestDocument), AttributeId.sslListenPort, attr.getAttrValue());
        }
        // The URL suffix applies to the web service only, and its value is either a String or the
        // NullAttributeValue marker.
        attr = attrs.get(AttributeId.webUrlSuffix);
        if (attr != null) {
            RpcDocument requestDocument =
                IM_SEMPProtocolTRAdapterd37.newDocument();
            if (serviceName.equalsIgnoreCase("web")) {
                // A null value resets the suffix to its default
                if (attr.getAttrValue() instanceof NullAttributeValue)
                    requestDocument.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewWebUrlSuffix();
                else
                    requestDocument.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix()
                        .setSuffix((String)attr.getAttrValue());
            }
            else throw new InvalidAttributeValueException("Valid service is WEB");
            // The attribute value passed on is the NullAttributeValue marker itself when the
            // suffix was reset.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(requestDocument), AttributeId.webUrlSuffix, attr.getAttrValue());
        }
    }

    /**
     * Sends one "show service" query and adds one ManagedObjectDetails to retList for each service
     * in the reply, with its DN derived by the name binding from the attributes built here and
     * from Meta.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        RpcDocument protocolDocument =
            IM_SEMPProtocolTRAdapterd37.newDocument();
        protocolDocument.addNewRpc().addNewShow().addNewService(); // "show service"

        SEMPProtocolRequest protocolRequest = new SEMPProtocolRequest(protocolDocument);
        SEMPProtocolResponse protocolResponse = m_protocolAdapter.sendGet(protocolRequest);
        // The reply is cast to RpcReplyDocument, so the adapter must return a document of that
        // type for this request.
        RpcReplyDocument protocolResponseDocument = (RpcReplyDocument) protocolResponse.getDocument();

        // The count is read once; an empty service array adds nothing to retList and throws
        // nothing.
        int numServices = protocolResponseDocument.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;
        for (int i = 0; i < numServices; i++) {
            Service2 serviceInfo = protocolResponseDocument.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);
            AttributeList attrs = new AttributeList();

            // The service name goes in unchanged, with its case as the router reports it, and it
            // feeds the DN built below.
            attrs.add(AttributeId.serviceName, serviceInfo.getName());
            // With a VPN name the entry gets both a MessageVPN DN and the plain name; without one,
            // both ids hold the null marker so that every entry has the same attribute set.
            if (serviceInfo.isSetVpnName()) {
                // The VPN DN is built under the DN named by the request, with the VPN name as the
                // value of its name attribute.
                DistinguishedName vpnDN =
                    createDN(request.getManagedObjectInstance(), MessageVPN.class,
                             AttributeId.name, serviceInfo.getVpnName());
                attrs.add(AttributeId.msgVpn, vpnDN);
                attrs.add(AttributeId.msgVpnName, serviceInfo.getVpnName());
            }
            else {
                attrs.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.msgVpnName, NullAttributeValue.onlyInstance);
            }
                
            // The enabled flag and the vrf are read without an isSet check, unlike the port fields
            // below.
            attrs.add(AttributeId.serviceStatus, Boolean.valueOf(serviceInfo.getEnabled()));
            attrs.add(AttributeId.vrf, serviceInfo.getVrf());
            
            // Ports are wrapped as Long so that read values have the same type that
            // replaceConfigAttrs casts to when the same ids are set.
            attrs.add(AttributeId.listenPort, serviceInfo.isSetListenPort() ? Long.valueOf(serviceInfo.getListenPort()) :
                      NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.listenPortOpStatus, serviceInfo.isSetListenPortOperationalStatus() ?
                      serviceInfo.getListenPortOperationalStatus() :
                      NullAttributeValue.onlyInstance);

            attrs.add(AttributeId.compressListenPort, serviceInfo.isSetCompressionListenPort() ?
                      Long.valueOf(serviceInfo.getCompressionListenPort()) :
                      NullAttributeValue.onlyInstance);

            attrs.add(AttributeId.compressListenPortOpStatus,
                      serviceInfo.isSetCompressionListenPortOperationalStatus() ?
                      serviceInfo.getCompressionListenPortOperationalStatus() :
                      NullAttributeValue.onlyInstance);

            // The null markers go in first so both routing-control ids are always listed; the
            // block below adds real values only when the reply has a routing-control section.
            attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
            if (serviceInfo.isSetRoutingControl()) {
                attrs.add(AttributeId.routingCtrlListenPort, Long.valueOf(serviceInfo.getRoutingControl().getListenPort()));
                attrs.add(AttributeId.routingCtrlListenPortOpStatus, serviceInfo.getRoutingControl().getListenPortOperationalStatus());
            }

            // All five SSL ids start as null markers; inside an SSL section, the enabled flag and
            // the compressed port fields are each optional, while the listen port and its status
            // are read unconditionally.
            attrs.add(AttributeId.sslServiceStatus, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.sslListenPort, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.sslListenPortOpStatus, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.sslCompressListenPort, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.sslCompressListenPortOpStatus, NullAttributeValue.onlyInstance);

            if (serviceInfo.isSetSsl()) {
                if (serviceInfo.getSsl().isSetEnabled()) {
                    attrs.add(AttributeId.sslServiceStatus, Boolean.valueOf(serviceInfo.getSsl().getEnabled()));
                }
                attrs.add(AttributeId.sslListenPort, Long.valueOf(serviceInfo.getSsl().getListenPort()));
                attrs.add(AttributeId.sslListenPortOpStatus, serviceInfo.getSsl().getListenPortOperationalStatus());
                if (serviceInfo.getSsl().isSetCompressionListenPort())
                    attrs.add(AttributeId.sslCompressListenPort, Long.valueOf(serviceInfo.getSsl().getCompressionListenPort()));
                if (serviceInfo.getSsl().isSetCompressionListenPortOperationalStatus())
                    attrs.add(AttributeId.sslCompressListenPortOpStatus, serviceInfo.getSsl().getCompressionListenPortOperationalStatus());
            }

            // Websocket fields follow the same pattern as SSL: null markers first, then real
            // values if the section is present, with the enabled flag checked on its own.
            attrs.add(AttributeId.websocketServiceStatus, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.websocketListenPort, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.websocketListenPortOpStatus, NullAttributeValue.onlyInstance);

            if (serviceInfo.isSetWebsocket()) {
                if (serviceInfo.getWebsocket().isSetEnabled()) {
                    attrs.add(AttributeId.websocketServiceStatus, Boolean.valueOf(serviceInfo.getWebsocket().getEnabled()));
                }
                attrs.add(AttributeId.websocketListenPort, Long.valueOf(serviceInfo.getWebsocket().getListenPort()));
                attrs.add(AttributeId.websocketListenPortOpStatus, serviceInfo.getWebsocket().getListenPortOperationalStatus());
            }

            // The secure websocket section is handled exactly like the plain websocket one, with
            // its own three ids.
            attrs.add(AttributeId.websocketsecureServiceStatus, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.websocketsecureListenPort, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.websocketsecureListenPortOpStatus, NullAttributeValue.onlyInstance);

            if (serviceInfo.isSetWebsocketSecure()) {
                if (serviceInfo.getWebsocketSecure().isSetEnabled()) {
                    attrs.add(AttributeId.websocketsecureServiceStatus, Boolean.valueOf(serviceInfo.getWebsocketSecure().getEnabled()));
                }
                attrs.add(AttributeId.websocketsecureListenPort, Long.valueOf(serviceInfo.getWebsocketSecure().getListenPort()));
                attrs.add(AttributeId.websocketsecureListenPortOpStatus, serviceInfo.getWebsocketSecure().getListenPortOperationalStatus());
            }

            // The DN is computed from the attributes just collected and the request's DN, so
            // serviceName and the VPN ids must be set before this call.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
            ManagedObjectDetails info = new ManagedObjectDetails(nb, dn, attrs);
            retList.add(info);
        }
    }

    /**
     * Looks up one service named by the request DN, optionally narrowed by message VPN, by
     * fetching every service and scanning for a match; it adds at most one entry and throws
     * NoSuchObjectInstanceException when nothing matches.
     */
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException  {

        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String serviceName = (String)dnAttrList.get(AttributeId.serviceName).getAttrValue();
        // The name stays null when the DN has no msgVpn attribute or holds the null marker; null
        // means the VPN is not used to match.
        String vpnName = null;
        // The msgVpn value is a DistinguishedName, and its RDN value is taken as the VPN name.
        if (dnAttrList.get(AttributeId.msgVpn) != null && !(dnAttrList.get(AttributeId.msgVpn).getAttrValue() instanceof NullAttributeValue)) 
            vpnName = (String)((DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue()).getRDNValue();

        RpcDocument protocolDocument =
            IM_SEMPProtocolTRAdapterd37.newDocument();
        protocolDocument.addNewRpc().addNewShow().addNewService();

        SEMPProtocolRequest protocolrequest = new SEMPProtocolRequest(protocolDocument);
        SEMPProtocolResponse protocolResponse = m_protocolAdapter.sendGet(protocolrequest);
        RpcReplyDocument protocolResponseDocument = (RpcReplyDocument) protocolResponse.getDocument();

        boolean found = false;
        int numServices = protocolResponseDocument.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;
        for (int i = 0; i < numServices; i++) {
            Service2 serviceInfo = protocolResponseDocument.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);
            // The service name matches ignoring case, but the VPN name must match exactly; for
            // example a DN with service "smf" and no VPN matches the first entry named "SMF",
            // whatever VPN that entry has.
            if (serviceInfo.getName().equalsIgnoreCase(serviceName) && 
                (vpnName == null || (serviceInfo.isSetVpnName() && serviceInfo.getVpnName().equals(vpnName)))) {
                found = true;
                AttributeList attrs = new AttributeList();

                attrs.add(AttributeId.serviceName, serviceInfo.getName());
                if (serviceInfo.isSetVpnName()) {
                    // The request names the service itself, so the VPN DN is built under that DN's
                    // parent.
                    DistinguishedName vpnDN =
                        createDN(request.getManagedObjectInstance().getParent(), MessageVPN.class,
                                 AttributeId.name, serviceInfo.getVpnName());
                    attrs.add(AttributeId.msgVpn, vpnDN);
                    attrs.add(AttributeId.msgVpnName, serviceInfo.getVpnName());
                }
                else {
                    attrs.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
                    attrs.add(AttributeId.msgVpnName, NullAttributeValue.onlyInstance);
                }
                    
                // From here the attributes are filled just as in getObjectSummaries, so changes to
                // one mapping usually need the same change in the other.
                attrs.add(AttributeId.serviceStatus, Boolean.valueOf(serviceInfo.getEnabled()));
                attrs.add(AttributeId.vrf, serviceInfo.getVrf());

                attrs.add(AttributeId.listenPort, serviceInfo.isSetListenPort() ?
                          Long.valueOf(serviceInfo.getListenPort()) : NullAttributeValue.onlyInstance);

                attrs.add(AttributeId.listenPortOpStatus,
                          serviceInfo.isSetListenPortOperationalStatus() ?
                          serviceInfo.getListenPortOperationalStatus() :
                          NullAttributeValue.onlyInstance);
                
                attrs.add(AttributeId.compressListenPort,
                          serviceInfo.isSetCompressionListenPort() ?
                          Long.valueOf(serviceInfo.getCompressionListenPort()) :
                          NullAttributeValue.onlyInstance);
                
                attrs.add(AttributeId.compressListenPortOpStatus,
                          serviceInfo.isSetCompressionListenPortOperationalStatus() ? 
                          serviceInfo.getCompressionListenPortOperationalStatus() :
                          NullAttributeValue.onlyInstance);

                attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
                if (serviceInfo.isSetRoutingControl()) {
                    attrs.add(AttributeId.routingCtrlListenPort, Long.valueOf(serviceInfo.getRoutingControl().getListenPort()));
                    attrs.add(AttributeId.routingCtrlListenPortOpStatus, 
                              serviceInfo.getRoutingControl().getListenPortOperationalStatus());
                }

                attrs.add(AttributeId.sslServiceStatus, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.sslListenPort, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.sslListenPortOpStatus, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.sslCompressListenPort, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.sslCompressListenPortOpStatus, NullAttributeValue.onlyInstance);

                if (serviceInfo.isSetSsl()) {
                    if (serviceInfo.getSsl().isSetEnabled())
                        attrs.add(AttributeId.sslServiceStatus, Boolean.valueOf(serviceInfo.getSsl().getEnabled()));
                    attrs.add(AttributeId.sslListenPort, Long.valueOf(serviceInfo.getSsl().getListenPort()));
                    attrs.add(AttributeId.sslListenPortOpStatus, serviceInfo.getSsl().getListenPortOperationalStatus());
                    if (serviceInfo.getSsl().isSetCompressionListenPort())
                        attrs.add(AttributeId.sslCompressListenPort, Long.valueOf(serviceInfo.getSsl().getCompressionListenPort()));
                    if (serviceInfo.getSsl().isSetCompressionListenPortOperationalStatus())
                        attrs.add(AttributeId.sslCompressListenPortOpStatus, serviceInfo.getSsl().getCompressionListenPortOperationalStatus());
                }

                // The web URL suffix becomes the string when the reply includes it and the null
                // marker otherwise.
                if (serviceInfo.isSetWebUrlSuffix()) {
                    attrs.add(AttributeId.webUrlSuffix, serviceInfo.getWebUrlSuffix());
                }
                else {
                    attrs.add(AttributeId.webUrlSuffix, NullAttributeValue.onlyInstance);
                }
                
                attrs.add(AttributeId.websocketServiceStatus, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.websocketListenPort, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.websocketListenPortOpStatus, NullAttributeValue.onlyInstance);

                if (serviceInfo.isSetWebsocket()) {
                    if (serviceInfo.getWebsocket().isSetEnabled()) {
                        attrs.add(AttributeId.websocketServiceStatus, Boolean.valueOf(serviceInfo.getWebsocket().getEnabled()));
                    }
                    attrs.add(AttributeId.websocketListenPort, Long.valueOf(serviceInfo.getWebsocket().getListenPort()));
                    attrs.add(AttributeId.websocketListenPortOpStatus, serviceInfo.getWebsocket().getListenPortOperationalStatus());
                }

                attrs.add(AttributeId.websocketsecureServiceStatus, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.websocketsecureListenPort, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.websocketsecureListenPortOpStatus, NullAttributeValue.onlyInstance);

                if (serviceInfo.isSetWebsocketSecure()) {
                    if (serviceInfo.getWebsocketSecure().isSetEnabled()) {
                        attrs.add(AttributeId.websocketsecureServiceStatus, Boolean.valueOf(serviceInfo.getWebsocketSecure().getEnabled()));
                    }
                    attrs.add(AttributeId.websocketsecureListenPort, Long.valueOf(serviceInfo.getWebsocketSecure().getListenPort()));
                    attrs.add(AttributeId.websocketsecureListenPortOpStatus, serviceInfo.getWebsocketSecure().getListenPortOperationalStatus());
                }

                // The entry keeps the DN from the request as given, not one rebuilt from the
                // attributes, and the break stops at the first match, so at most one entry is
                // added.
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
                break;
            }
        }

        // Reached both when the service name is unknown and when the VPN filter ruled out every
        // service of that name.
        if (!found)
            throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
    }
}
