/*
 * Maps a router service configuration object onto SEMP RPC documents for the TR d34 schema, keyed
 * by service name, which is matched case-insensitively against "smf" or "web". Writes and actions
 * build one RpcDocument per change through IM_SEMPProtocolTRAdapterd34.newDocument() and pass it
 * to the inherited m_protocolAdapter. Reads send a single show-service RPC and turn each service
 * entry of the reply into an AttributeList, filling NullAttributeValue for optional elements that
 * are absent. The static Meta describes the attributes and the two actions, and both get methods
 * use it or the name binding to produce managed object details.
 */
package com.dorlavan.im.adapter.jsemp.tr_d34;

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

import sempSchemaTrD34.RpcDocument;
import sempSchemaTrD34.RpcReplyDocument;
import sempSchemaTrD34.RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2;

/**
 * Implements the router ServiceConfig interface on top of JSEMPObject, so every request goes out
 * through the protocol adapter handed to the constructor; the class keeps no per-instance state of
 * its own beyond what the superclass holds.
 */
public class ServiceConfig extends JSEMPObject implements
                com.dorlavan.im.objects.router.ServiceConfig 
{
        /**
         * Built once during class initialisation and returned by getMetadata and passed to
         * nb.getDN in getObjectSummaries, so every instance shares the same attribute and action
         * descriptions.
         */
        public static ManagedObjectMetadata Meta = InitializeMeta();

        /**
         * Registers each attribute with its numeric argument as given, attaching an XMLBeans
         * schema type to the port attributes and the web URL suffix, then adds the two actions
         * that performAction dispatches on.
         */
        private static ManagedObjectMetadata InitializeMeta() {
                ManagedObjectMetadata meta = new ManagedObjectMetadata();
                meta.add(newAttributeMetadata(AttributeId.serviceConfigId, 
                    0));
                meta.add(newAttributeMetadata(AttributeId.serviceName, 
                    2));
                meta.add(newAttributeMetadata(AttributeId.serviceStatus, 
                    2));
                meta.add(newAttributeMetadata(AttributeId.vrf, 
                    2));
                
                // sample document used only to obtain the schema type of a listen port
                RpcDocument doc = IM_SEMPProtocolTRAdapterd34.newDocument();
                // XMLBeans xget methods return null for an element that was never set, so a port
                // value is written first; the document is thrown away once the schema type of the
                // port element has been read.
                doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(55555);
                SchemaType schemaType = doc.getRpc().getService().getSmf().getListenPort().xgetPort().schemaType();
                
                // The same port schema type is reused for listenPort, compressListenPort,
                // routingCtrlListenPort and sslListenPort; sslCompressListenPort is registered
                // without a schema type.
                meta.add(newAttributeMetadata(AttributeId.listenPort, 
                                38, schemaType));
                meta.add(newAttributeMetadata(AttributeId.listenPortOpStatus, 
                    2));
                meta.add(newAttributeMetadata(AttributeId.compressListenPort, 
                    38, schemaType));
                meta.add(newAttributeMetadata(AttributeId.compressListenPortOpStatus, 
                    2));
                meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPort, 
                    38, schemaType));
                meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPortOpStatus, 
                    2));
                meta.add(newAttributeMetadata(AttributeId.sslServiceStatus, 
                    2));
                meta.add(newAttributeMetadata(AttributeId.sslListenPort, 
                    38, schemaType));
                meta.add(newAttributeMetadata(AttributeId.sslListenPortOpStatus, 
                    2));
                meta.add(newAttributeMetadata(AttributeId.sslCompressListenPort, 
                    2));
                meta.add(newAttributeMetadata(AttributeId.sslCompressListenPortOpStatus, 
                    2));
                
                // A fresh document is built because the suffix lives under webTransport rather
                // than smf, and the suffix is set so that xgetSuffix returns an element whose
                // schema type can be read.
                doc = IM_SEMPProtocolTRAdapterd34.newDocument();
                doc.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix("a");
                schemaType = doc.getRpc().getService().getWebTransport().getWebUrlSuffix().xgetSuffix().schemaType();
                meta.add(newAttributeMetadata(AttributeId.webUrlSuffix, 
                    70, schemaType));
                
                // These action names must stay identical to the strings compared in performAction,
                // which uses case-sensitive equals on the action name.
                meta.add(new ActionMetadata("shutdown"));
                meta.add(new ActionMetadata("noShutdown"));
                return meta;
        }

        /**
         * Only stores the adapter through the superclass; m_protocolAdapter used by all request
         * methods comes from there.
         */
        public ServiceConfig(IM_SEMPProtocolAdapter protocolAdapter) {
                super(protocolAdapter);
        }

        public ManagedObjectMetadata getMetadata() {
                return Meta;
        }

        /**
         * Dispatches on the exact action name: "shutdown" and "noShutdown" each send one RPC and
         * return null, and any other name raises UnsupportedOperationException carrying that name.
         */
        public Object performAction(IMAction action, NameBinding nb)
                        throws IMException 
        {
                DistinguishedName dn = action.getManagedObjectInstance();
                // The RDN value is the service name, cast to String without a check, and compared
                // case-insensitively, so "SMF", "smf" and "Smf" all select the smf branch.
                String serviceName = (String)dn.getRDNValue();
                
                if (action.getName().equals("shutdown")) {
                        RpcDocument doc = IM_SEMPProtocolTRAdapterd34.newDocument();
                        // For "smf" the shutdown element goes under service/smf, for "web" under
                        // service/webTransport; any other name throws before anything is sent.
                        if (serviceName.equalsIgnoreCase("smf"))
                                doc.addNewRpc().addNewService().addNewSmf().addNewShutdown();
                        else if (serviceName.equalsIgnoreCase("web"))
                                doc.addNewRpc().addNewService().addNewWebTransport().addNewShutdown();
                        else
                                throw new InvalidAttributeValueException ("Valid service is SMF or WEB");
                        // The second argument labels the request with the action name; nothing
                        // from the adapter's reply is used.
                        m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(doc), 
                                "shutdown");
                        return null;
                }
                else if (action.getName().equals("noShutdown")) {
                        // noShutdown builds the same path as shutdown but wraps shutdown inside a
                        // no element, which is how the RPC expresses the negated command.
                        RpcDocument doc = IM_SEMPProtocolTRAdapterd34.newDocument();
                        if (serviceName.equalsIgnoreCase("smf"))
                                doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewShutdown();
                        else if (serviceName.equalsIgnoreCase("web"))
                                doc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewShutdown();
                        else
                                throw new InvalidAttributeValueException ("Valid service is SMF or WEB");
                        m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(doc), 
                                "noShutdown");
                        return null;
                }
                else
                        throw new UnsupportedOperationException(action.getName());
        }

        /**
         * Replacements are sent before set-to-default changes, and each attribute becomes its own
         * RPC, so if one send or validation throws, the ones after it in this order are not sent.
         */
        public void performRequest(IMSetRequest request, NameBinding nb)
                        throws IMException {
                DistinguishedName dn = request.getManagedObjectInstance();
                replaceConfigAttrs(dn, request.getModificationList().getReplaceAttributes());

                Set<?> attrs = request.getModificationList()
                                .getSetToDefaultAttributes();
                setToDefaultConfigAttrs(dn, attrs);

        }

        /**
         * Clears port settings by sending a no form of the listen-port element; it checks
         * membership in the set only for the four port attributes, in the fixed order listenPort,
         * compressListenPort, routingCtrlListenPort, sslListenPort.
         */
        protected void setToDefaultConfigAttrs(DistinguishedName dn,
                        Set<?> attrs) throws IMException {
                
                // Read once and reused for every attribute below, so a single request cannot mix
                // services.
                String serviceName = (String)dn.getRDNValue();
                // listenPort
                if (attrs.contains(AttributeId.listenPort)) {
                        RpcDocument doc = IM_SEMPProtocolTRAdapterd34.newDocument();
                        // listenPort can be reset for both smf and webTransport; any other service
                        // name throws InvalidAttributeValueException.
                        if (serviceName.equalsIgnoreCase("smf"))
                                doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort();
                        else if (serviceName.equalsIgnoreCase("web"))
                                doc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewListenPort();
                        else
                                throw new InvalidAttributeValueException ("Valid service is SMF");
                        // An empty string is passed as the value alongside the attribute id, since
                        // resetting carries no new value.
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                                                    AttributeId.listenPort, "");
                }
                                
                // compressListenPort
                if (attrs.contains(AttributeId.compressListenPort)) {
                        RpcDocument doc = IM_SEMPProtocolTRAdapterd34.newDocument();
                        // Compressed, routing-control and SSL ports exist only under smf, so each
                        // of those resets is rejected for any other service; for example a web
                        // service asking to reset listenPort and compressListenPort sends the
                        // first RPC and then throws on the second.
                        if (!serviceName.equalsIgnoreCase("smf"))
                                throw new InvalidAttributeValueException ("Valid service is SMF");
                        else
                                doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewCompressed();
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                                            AttributeId.compressListenPort, "");
                }

                // routing-control-listen-port
                if (attrs.contains(AttributeId.routingCtrlListenPort)) {
                        RpcDocument doc = IM_SEMPProtocolTRAdapterd34.newDocument();
                        if (!serviceName.equalsIgnoreCase("smf"))
                                throw new InvalidAttributeValueException ("Valid service is SMF");
                        else
                                doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewRoutingControl();
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                                            AttributeId.routingCtrlListenPort, "");
                }
                
                // ssl-listen-port
                if (attrs.contains(AttributeId.sslListenPort)) {
                        RpcDocument doc = IM_SEMPProtocolTRAdapterd34.newDocument();
                        if (!serviceName.equalsIgnoreCase("smf"))
                                throw new InvalidAttributeValueException ("Valid service is SMF");
                        else
                                doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewSsl();
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                                                    AttributeId.sslListenPort, "");
                }
                
        }

        /**
         * Sends one RPC per replaced attribute in the order listenPort, compressListenPort,
         * routingCtrlListenPort, sslListenPort, webUrlSuffix; attributes absent from the list (get
         * returns null) are skipped.
         */
        protected void replaceConfigAttrs(DistinguishedName dn, AttributeList attrs)
                        throws IMException 
        {
                String serviceName = (String)dn.getRDNValue();
                // Reused for each attribute lookup below; the assignment inside each if both
                // fetches and tests it.
                Attribute a;
                
                // listenPort
                if ((a = attrs.get(AttributeId.listenPort)) != null) {
                        // The port value must be a Long, otherwise the cast throws
                        // ClassCastException; intValue keeps the low 32 bits, so 55555L becomes
                        // 55555 while values above the int range would wrap.
                        int port = ((Long) a.getAttrValue()).intValue();
                        RpcDocument doc = IM_SEMPProtocolTRAdapterd34.newDocument();
                        // listenPort may be set on smf or webTransport; other names are rejected
                        // after the port has already been converted.
                        if (serviceName.equalsIgnoreCase("smf"))
                                doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(port);
                        else if (serviceName.equalsIgnoreCase("web"))
                                doc.addNewRpc().addNewService().addNewWebTransport().addNewListenPort().setPort(port);
                        else
                                throw new InvalidAttributeValueException ("Valid service is SMF");
                        // The original attribute value, not the converted int, is handed to the
                        // adapter together with the attribute id.
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                                                    AttributeId.listenPort, 
                                                    a.getAttrValue());
                }
                
                // compressListenPort
                if ((a = attrs.get(AttributeId.compressListenPort)) != null) {
                        int port = ((Long) a.getAttrValue()).intValue();
                        RpcDocument doc = IM_SEMPProtocolTRAdapterd34.newDocument();
                        if (!serviceName.equalsIgnoreCase("smf"))
                                throw new InvalidAttributeValueException ("Valid service is SMF");
                        else {
                                // The listen-port element is created with the port first and then
                                // looked up again to add the compressed child, so both end up in
                                // one element, for example port 55003 with a compressed flag.
                                doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(port);
                                doc.getRpc().getService().getSmf().getListenPort().addNewCompressed();
                        }
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                                                    AttributeId.compressListenPort,
                                                    a.getAttrValue());
                }
                
                // routingCtrlListenPort
                if ((a = attrs.get(AttributeId.routingCtrlListenPort)) != null) {
                        int port = ((Long) a.getAttrValue()).intValue();
                        RpcDocument doc = IM_SEMPProtocolTRAdapterd34.newDocument();
                        if (!serviceName.equalsIgnoreCase("smf"))
                                throw new InvalidAttributeValueException ("Valid service is SMF");
                        else {
                                // Same pattern as the compressed port, but with a routing-control
                                // child marking the port type.
                                doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(port);
                                doc.getRpc().getService().getSmf().getListenPort().addNewRoutingControl();
                        }
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                                                    AttributeId.routingCtrlListenPort,
                                                    a.getAttrValue());
                }
    
                // sslListenPort
                if ((a = attrs.get(AttributeId.sslListenPort)) != null) {
                        int port = ((Long) a.getAttrValue()).intValue();
                        RpcDocument doc = IM_SEMPProtocolTRAdapterd34.newDocument();
                        if (!serviceName.equalsIgnoreCase("smf"))
                                throw new InvalidAttributeValueException ("Valid service is SMF");
                        else {
                                // Same pattern again with an ssl child; all three of these
                                // variants are accepted only for smf.
                                doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(port);
                                doc.getRpc().getService().getSmf().getListenPort().addNewSsl();
                        }
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                                                    AttributeId.sslListenPort,
                                                    a.getAttrValue());
                }

                // webUrlSuffix
                if ((a = attrs.get(AttributeId.webUrlSuffix)) != null) {
                        RpcDocument doc = IM_SEMPProtocolTRAdapterd34.newDocument();
                        // The suffix applies only to the web service; the check runs before the
                        // document is filled in.
                        if (!serviceName.equalsIgnoreCase("web"))
                                throw new InvalidAttributeValueException ("Valid service is WEB");
                        // A NullAttributeValue removes the suffix through the no form; any other
                        // value is cast to String and set as the new suffix.
                        if (a.getAttrValue() instanceof NullAttributeValue)
                                doc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewWebUrlSuffix();
                        else
                                doc.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix((String)a.getAttrValue());
                        // The attribute value is passed on as given, including NullAttributeValue
                        // when the suffix is being removed.
                        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), 
                                                    AttributeId.webUrlSuffix,
                                                    a.getAttrValue());
                }                
        }

        /**
         * Lists every service reported by the router: it sends one show-service RPC and adds one
         * ManagedObjectDetails per service entry of the reply to retList.
         */
        public void getObjectSummaries(IMGetRequest request, NameBinding nb, 
                        List<ManagedObjectDetails> retList) throws IMException 
        {
                RpcDocument doc = IM_SEMPProtocolTRAdapterd34.newDocument();
                // An empty show/service element asks for every service, so no filtering happens on
                // the request side.
                doc.addNewRpc().addNewShow().addNewService();
        
                SEMPProtocolResponse response =
            m_protocolAdapter.sendGet(
            new SEMPProtocolRequest(doc));
                
                // The reply document is cast to RpcReplyDocument and navigated down to the
                // services array without null checks on the intermediate elements.
                RpcReplyDocument rdoc = (RpcReplyDocument)response.getDocument();
                int size = rdoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;
                
                // Each iteration walks the reply path again to fetch the entry at index i; an
                // empty services array leaves retList unchanged.
                for (int i = 0; i < size; i++) {
                        
                        Service2 aService =  rdoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);
                        AttributeList attrs = new AttributeList();
                        attrs.add(AttributeId.serviceName, aService.getName());
                        attrs.add(AttributeId.serviceStatus, 
                                        new Boolean(aService.getEnabled()));
                        attrs.add(AttributeId.vrf, aService.getVrf());
                        // Ports are stored as Long, the same type replaceConfigAttrs casts back
                        // from when the attribute is written.
                        attrs.add(AttributeId.listenPort, Long.valueOf(aService.getListenPort()));
                        attrs.add(AttributeId.listenPortOpStatus, aService.getListenPortOperationalStatus());
                        
                        // Optional elements are tested with isSet and replaced by the shared
                        // NullAttributeValue.onlyInstance when absent, so these attributes always
                        // appear in the list.
                        if (aService.isSetCompressionListenPort())
                                attrs.add(AttributeId.compressListenPort, Long.valueOf(aService.getCompressionListenPort()));
                        else
                                attrs.add(AttributeId.compressListenPort, NullAttributeValue.onlyInstance);
                                
                        if (aService.isSetCompressionListenPortOperationalStatus())
                                attrs.add(AttributeId.compressListenPortOpStatus, 
                                                aService.getCompressionListenPortOperationalStatus());
                        else
                                attrs.add(AttributeId.compressListenPortOpStatus, NullAttributeValue.onlyInstance);
                        
                        // Both routing-control attributes first get NullAttributeValue and are
                        // added a second time with real values when the reply has a
                        // routing-control element.
                        attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
                        attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
                        if (aService.isSetRoutingControl()) {
                                attrs.add(AttributeId.routingCtrlListenPort, 
                                                Long.valueOf(aService.getRoutingControl().getListenPort()));                            
                                attrs.add(AttributeId.routingCtrlListenPortOpStatus, 
                                                aService.getRoutingControl().getListenPortOperationalStatus());
                        }
                        
                        // All five SSL attributes are given NullAttributeValue first; when an ssl
                        // element is present the listen port and its status are added again, while
                        // the enabled flag and the compression values are added only if those
                        // sub-elements are set.
                        attrs.add(AttributeId.sslServiceStatus, NullAttributeValue.onlyInstance);
                        attrs.add(AttributeId.sslListenPort, NullAttributeValue.onlyInstance);
                        attrs.add(AttributeId.sslListenPortOpStatus, NullAttributeValue.onlyInstance);
                        attrs.add(AttributeId.sslCompressListenPort, NullAttributeValue.onlyInstance);
                        attrs.add(AttributeId.sslCompressListenPortOpStatus, NullAttributeValue.onlyInstance);
                        if (aService.isSetSsl()) {
                            	if (aService.getSsl().isSetEnabled()) {
		                            attrs.add(AttributeId.sslServiceStatus, 
		                                        Boolean.valueOf(aService.getSsl().getEnabled()));
								}
                                attrs.add(AttributeId.sslListenPort, 
                                        Long.valueOf(aService.getSsl().getListenPort()));
                                attrs.add(AttributeId.sslListenPortOpStatus, 
                                        aService.getSsl().getListenPortOperationalStatus());
								if (aService.getSsl().isSetCompressionListenPort()) {                                   
	                                attrs.add(AttributeId.sslCompressListenPort, Long.valueOf(aService.getSsl().getCompressionListenPort()));
								}	
								if (aService.getSsl().isSetCompressionListenPortOperationalStatus()) {
	                                attrs.add(AttributeId.sslCompressListenPortOpStatus, aService.getSsl().getCompressionListenPortOperationalStatus());
								}                          
                        }

                        // The DN for each entry is derived through the name binding from the
                        // request's instance, the collected attributes and Meta; unlike getObject,
                        // these summaries carry no webUrlSuffix attribute.
                        DistinguishedName requestDN = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);                                    
                        retList.add(new ManagedObjectDetails(nb, requestDN, attrs));
                }

        }

        /**
         * Fetches the full service list and returns the first service whose name matches the DN
         * case-insensitively, adding exactly one ManagedObjectDetails; when no service matches, it
         * throws NoSuchObjectInstanceException.
         */
        public void getObject(IMGetRequest request, NameBinding nb,
                        List<ManagedObjectDetails> retList) throws IMException 
        {
                DistinguishedName dn = request.getManagedObjectInstance();
        // The service name comes from reversing the DN through the name binding rather than from
        // the RDN value used by the write methods.
        AttributeList dnAttrList = nb.reverseDN(dn);
        String serviceName = (String)dnAttrList.get(AttributeId.serviceName).getAttrValue();
                        
                RpcDocument doc = IM_SEMPProtocolTRAdapterd34.newDocument();
                doc.addNewRpc().addNewShow().addNewService();
        
                SEMPProtocolResponse response =
                        m_protocolAdapter.sendGet(
                                        new SEMPProtocolRequest(doc));
                RpcReplyDocument rdoc = (RpcReplyDocument)response.getDocument();
                
                int size = rdoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;
                
                for (int i = 0; i < size; i++) {
                        
                        Service2 aService =  rdoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);
                        
                        // The comparison ignores case, so a DN naming "SMF" matches a reply entry
                        // named "smf".
                        if (aService.getName().equalsIgnoreCase(serviceName)) {
                                AttributeList attrs = new AttributeList();
                                attrs.add(AttributeId.serviceName, aService.getName());
                                attrs.add(AttributeId.serviceStatus, 
                                                new Boolean(aService.getEnabled()));
                                attrs.add(AttributeId.vrf, aService.getVrf());
                                attrs.add(AttributeId.listenPort, Long.valueOf(aService.getListenPort()));
                                attrs.add(AttributeId.listenPortOpStatus, aService.getListenPortOperationalStatus());
                                
                                if (aService.isSetCompressionListenPort())
                                        attrs.add(AttributeId.compressListenPort, Long.valueOf(aService.getCompressionListenPort()));
                                else
                                        attrs.add(AttributeId.compressListenPort, NullAttributeValue.onlyInstance);
                                    
                                if (aService.isSetCompressionListenPortOperationalStatus())
                                        attrs.add(AttributeId.compressListenPortOpStatus,
                                                        aService.getCompressionListenPortOperationalStatus());
                                else
                                        attrs.add(AttributeId.compressListenPortOpStatus, NullAttributeValue.onlyInstance);
                                
                                attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
                                attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
                                if (aService.isSetRoutingControl()) {
                                        attrs.add(AttributeId.routingCtrlListenPort, 
                                                        Long.valueOf(aService.getRoutingControl().getListenPort()));                            
                                        attrs.add(AttributeId.routingCtrlListenPortOpStatus, 
                                                        aService.getRoutingControl().getListenPortOperationalStatus());
                                }
                        
                                attrs.add(AttributeId.sslServiceStatus, NullAttributeValue.onlyInstance);
                                attrs.add(AttributeId.sslListenPort, NullAttributeValue.onlyInstance);
                                attrs.add(AttributeId.sslListenPortOpStatus, NullAttributeValue.onlyInstance);
                                attrs.add(AttributeId.sslCompressListenPort, NullAttributeValue.onlyInstance);
                                attrs.add(AttributeId.sslCompressListenPortOpStatus, NullAttributeValue.onlyInstance);
                                if (aService.isSetSsl()) {
	                            	if (aService.getSsl().isSetEnabled()) {
			                            attrs.add(AttributeId.sslServiceStatus, 
			                                        Boolean.valueOf(aService.getSsl().getEnabled()));
									}
	                                attrs.add(AttributeId.sslListenPort, 
	                                                Long.valueOf(aService.getSsl().getListenPort()));
	                                attrs.add(AttributeId.sslListenPortOpStatus, 
	                                                aService.getSsl().getListenPortOperationalStatus());
									if (aService.getSsl().isSetCompressionListenPort()) {                                   
		                                attrs.add(AttributeId.sslCompressListenPort, Long.valueOf(aService.getSsl().getCompressionListenPort()));
									}	
									if (aService.getSsl().isSetCompressionListenPortOperationalStatus()) {
		                                attrs.add(AttributeId.sslCompressListenPortOpStatus, aService.getSsl().getCompressionListenPortOperationalStatus());
									}                          
                                }

                                // webUrlSuffix is only filled here, with NullAttributeValue when
                                // the reply has no suffix element.
                                if (aService.isSetWebUrlSuffix())
                                        attrs.add(AttributeId.webUrlSuffix, aService.getWebUrlSuffix());
                                else
                                        attrs.add(AttributeId.webUrlSuffix, NullAttributeValue.onlyInstance);
                                        
                                // The request's DN is reused as is, and the method returns right
                                // away, so later entries with the same name are never looked at.
                                retList.add(new ManagedObjectDetails(nb, dn, attrs));
                                return;
                        }
                }
                // Reached only when no entry in the reply matched, including when the reply lists
                // no services at all.
                throw new NoSuchObjectInstanceException("Couldn't find managed object: "
                                + dn.toString(), null, dn);
        }

}
