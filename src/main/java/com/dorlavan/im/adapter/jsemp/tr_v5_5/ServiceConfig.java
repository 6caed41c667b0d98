/*
 * Maps a service configuration managed object onto router RPC documents. Reads send one
 * show-service query, whose reply lists every service, and pick attributes out of it. Writes and
 * actions build a separate RPC document for each changed attribute or action and pass it to the
 * protocol adapter. The service is chosen by the DN's RDN value, or for getObject by the
 * serviceName attribute recovered through the name binding, compared case-insensitively against
 * "smf" and "web". The static metadata is built once and declares the attributes, the schema types
 * that check port and suffix values, and the two actions; performRequest applies replacements
 * before it restores defaults.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_5;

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

import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

/**
 * Description: ServiceConfig management logic.
 * 
 */
public class ServiceConfig
extends JSEMPObject
implements com.dorlavan.im.objects.router.ServiceConfig
{
    /**
     * Built once when the class loads; getMetadata returns it, and getDN in getObjectSummaries
     * uses the same instance to derive each service's DN.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        // Identity, name, status and VRF are registered without a schema type, unlike the port and
        // URL-suffix attributes further down.
        meta.add(newAttributeMetadata(AttributeId.serviceConfigId, 2));
        meta.add(newAttributeMetadata(AttributeId.serviceName, 2));
        meta.add(newAttributeMetadata(AttributeId.serviceStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vrf, 2));

        // build sample documents to obtain the schema types used for validation
        RpcDocument tempDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        // The port value only fills the element; just its schema type, read back on the next line,
        // is kept. That one type is then reused for all three listen-port attributes.
        tempDoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(55555);
        SchemaType dependentType = tempDoc.getRpc().getService().getSmf().getListenPort().xgetPort().schemaType();
        meta.add(newAttributeMetadata(AttributeId.listenPort, 38, dependentType));
        meta.add(newAttributeMetadata(AttributeId.listenPortOpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.compressListenPort, 38, dependentType));
        meta.add(newAttributeMetadata(AttributeId.compressListenPortOpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPort, 38, dependentType));
        meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPortOpStatus, 2));
        
        // A fresh document is needed because the suffix sits under the web-transport branch rather
        // than the SMF one; the "a" value only creates the element so its schema type can be read.
        tempDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        tempDoc.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix("a");
        dependentType = tempDoc.getRpc().getService().getWebTransport().getWebUrlSuffix().xgetSuffix().schemaType();
        meta.add(newAttributeMetadata(AttributeId.webUrlSuffix, 70, dependentType));

        // These action names must match the exact strings that performAction compares against.
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));
        

        return meta;
    }

    public ServiceConfig(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super (protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Dispatches on the action name, and the service RDN selects the SMF or web-transport branch.
     * Nesting shutdown under a "no" element turns it into the re-enable request. Returns null
     * after sending.
     */
    public Object performAction(IMAction action, NameBinding nb)
    throws IMException
    {
        DistinguishedName dn;
        dn = action.getManagedObjectInstance();
        // The cast expects the RDN value to be a String; the matching below ignores case, so "SMF"
        // and "smf" reach the same branch.
        String serviceName = (String)dn.getRDNValue();
        if (action.getName().equals("shutdown")) {
            RpcDocument reqDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                reqDoc.addNewRpc().addNewService().addNewSmf().addNewShutdown();
            } else if (serviceName.equalsIgnoreCase("web")) {
                reqDoc.addNewRpc().addNewService().addNewWebTransport().addNewShutdown();
            } else {
                // Thrown before anything is sent, so an unknown service name leaves the router
                // untouched.
                throw new InvalidAttributeValueException("Valid service is SMF or WEB");
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(reqDoc), "shutdown");
        }
        
        else if (action.getName().equals("noShutdown")) {
            RpcDocument reqDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                // Placing the "no" element before shutdown makes this the inverse of the shutdown
                // request built above.
                reqDoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewShutdown();
            } else if (serviceName.equalsIgnoreCase("web")) {
                reqDoc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewShutdown();
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF or WEB");
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(reqDoc), "noShutdown");
        }
        
        else {
            // Any action name other than the two declared in the metadata ends up here.
            throw new UnsupportedOperationException(action.getName()); 
        }
        
        return null;
    }
    /**
     * Replacements are sent before defaults are restored, so if one attribute appears in both sets
     * the reset is sent last. Each attribute goes out as its own request, so an exception partway
     * through does not undo requests already sent.
     */
    public void performRequest(IMSetRequest request, NameBinding nb)
    throws IMException
    {
        DistinguishedName dn;
        dn = request.getManagedObjectInstance();
        
        replaceConfigAttrs(dn, request.getModificationList().getReplaceAttributes());

        // setToDefaultConfigAttrs only tests this set for the three port ids; any other id in it
        // is ignored, and an empty set sends nothing.
        Set <?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(dn, attrIds);
    }

    /**
     * Each requested port attribute produces its own request that wraps the listen-port element in
     * "no". The checks run in a fixed order: listen port, compressed port, routing-control port.
     */
    protected void setToDefaultConfigAttrs(DistinguishedName dn, 
            Set <?> attrIds)
    throws IMException
    {
        String serviceName = (String)dn.getRDNValue();
        
        if (attrIds.contains(AttributeId.listenPort)) {
            RpcDocument tempDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                // The compressed and routing-control resets below nest their marker inside this
                // same "no"/listen-port element.
                tempDoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort();
            } else if (serviceName.equalsIgnoreCase("web")) {
                tempDoc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewListenPort();
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF");
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(tempDoc), AttributeId.listenPort, "");
        }
        
        // Compressed and routing-control ports are only built for SMF, so any other service name,
        // web included, throws.
        if (attrIds.contains(AttributeId.compressListenPort)) {
            RpcDocument tempDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                tempDoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewCompressed();
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF");
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(tempDoc), AttributeId.compressListenPort, "");
        }
        
        if (attrIds.contains(AttributeId.routingCtrlListenPort)) {
            RpcDocument tempDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                tempDoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewRoutingControl();
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF");
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(tempDoc), AttributeId.routingCtrlListenPort, "");
        }
    }
    /**
     * Handles up to four attributes independently, each with its own request, in the order listen
     * port, compressed port, routing-control port, URL suffix. Attributes missing from attrs are
     * skipped.
     */
    protected void replaceConfigAttrs(DistinguishedName dn, 
                                      AttributeList attrs)
    throws IMException
    {
        String serviceName = (String)dn.getRDNValue();

        Attribute listenPortAttr = attrs.get(AttributeId.listenPort);

        if (listenPortAttr != null) {
            // Port values arrive as Long and are narrowed to int for the schema setter; for
            // example, 55555L becomes 55555. A value of any other type makes the cast throw
            // ClassCastException.
            int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();
            
            RpcDocument reqDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                reqDoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(listenPortValue);
            } else if (serviceName.equalsIgnoreCase("web")) {
                reqDoc.addNewRpc().addNewService().addNewWebTransport().addNewListenPort().setPort(listenPortValue);
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF");
            }
           
            // sendSet receives the original Long attribute value, not the narrowed int.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(reqDoc), AttributeId.listenPort, listenPortAttr.getAttrValue());
        }
        
        Attribute compressListenPortAttr = attrs.get(AttributeId.compressListenPort);
        if (compressListenPortAttr != null) {
            int listenPortValue = ((Long)compressListenPortAttr.getAttrValue()).intValue();
            
            RpcDocument reqDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                reqDoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(listenPortValue);
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF");
            }
            // This line is reached only for SMF, so getSmf() returns the element just created. The
            // compressed marker joins the port inside one listen-port element.
            reqDoc.getRpc().getService().getSmf().getListenPort().addNewCompressed();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(reqDoc), AttributeId.compressListenPort, compressListenPortAttr.getAttrValue());
        }

        Attribute rCtrlListenPortAttr = attrs.get(AttributeId.routingCtrlListenPort);
        if (rCtrlListenPortAttr != null) {
            int listenPortValue = ((Long)rCtrlListenPortAttr.getAttrValue()).intValue();
            
            RpcDocument reqDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            if (serviceName.equalsIgnoreCase("smf")) {
                reqDoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(listenPortValue);
            } else {
                throw new InvalidAttributeValueException("Valid service is SMF");
            }
            // Same layout as the compressed case: the routing-control marker is added next to the
            // port inside the SMF listen-port element.
            reqDoc.getRpc().getService().getSmf().getListenPort().addNewRoutingControl();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(reqDoc), AttributeId.routingCtrlListenPort, rCtrlListenPortAttr.getAttrValue());
        }

        Attribute webUrlSuffixAttr = attrs.get(AttributeId.webUrlSuffix);
        if (webUrlSuffixAttr != null) {
            RpcDocument reqDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            // The service is checked before the document is built, unlike the port branches, so a
            // non-web service throws with reqDoc still empty.
            if (!serviceName.equalsIgnoreCase("web")) {
                throw new InvalidAttributeValueException("Valid service is WEB");
            }
            // A NullAttributeValue means unset and becomes a "no web-url-suffix" request. Any
            // other value is cast to String and set as the suffix.
            if(webUrlSuffixAttr.getAttrValue() instanceof NullAttributeValue) {
                reqDoc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewWebUrlSuffix();
            } else {
                reqDoc.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix((String)(webUrlSuffixAttr.getAttrValue()));
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(reqDoc), AttributeId.webUrlSuffix, webUrlSuffixAttr.getAttrValue());
        }
    }
        
        
    /**
     * Adds a ManagedObjectDetails entry to retList for every service reported by the router.
     * @throws IMException
     */
    public void getObjectSummaries(IMGetRequest request,
            NameBinding nb,
            List <ManagedObjectDetails> retList)
    throws IMException
    {
        RpcDocument reqDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        reqDoc.addNewRpc().addNewShow().addNewService();

        // There is one query per call, and the reply is cast to RpcReplyDocument without a type
        // check.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(reqDoc));
        
        RpcReplyDocument tempDoc = (RpcReplyDocument)response.getDocument();
        
        // The count is read once, and each service element is then fetched by index.
        int serviceCount = tempDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;

        for (int i = 0;i< serviceCount; i++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2 serviceInfo
                    = tempDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);

            AttributeList attrs = new AttributeList();

            attrs.add(AttributeId.serviceName, serviceInfo.getName());
            attrs.add(AttributeId.serviceStatus, new Boolean(serviceInfo.getEnabled()));
            attrs.add(AttributeId.vrf, serviceInfo.getVrf());
            // Ports are stored as Long, the same type that replaceConfigAttrs casts back from.
            attrs.add(AttributeId.listenPort, Long.valueOf(serviceInfo.getListenPort()));
            attrs.add(AttributeId.listenPortOpStatus, serviceInfo.getListenPortOperationalStatus());

            // Optional elements missing from the reply are recorded as the shared
            // NullAttributeValue rather than left out, so these attribute ids are always present
            // in each entry.
            if (serviceInfo.isSetCompressionListenPort()) {
                attrs.add(AttributeId.compressListenPort, Long.valueOf(serviceInfo.getCompressionListenPort()));
            } else {
                attrs.add(AttributeId.compressListenPort, NullAttributeValue.onlyInstance);
            }
            if (serviceInfo.isSetCompressionListenPortOperationalStatus()) {
                attrs.add(AttributeId.compressListenPortOpStatus, serviceInfo.getCompressionListenPortOperationalStatus());
            } else {
                attrs.add(AttributeId.compressListenPortOpStatus, NullAttributeValue.onlyInstance);
            }
            // Null placeholders are added first. When routing control is reported, the same ids
            // are added again with the reported port and status.
            attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
            attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
            if (serviceInfo.isSetRoutingControl()) {
                attrs.add(AttributeId.routingCtrlListenPort, Long.valueOf(serviceInfo.getRoutingControl().getListenPort()));
                attrs.add(AttributeId.routingCtrlListenPortOpStatus, serviceInfo.getRoutingControl().getListenPortOperationalStatus());
            }
            
            // The name binding derives the DN from the request's instance, these attributes and
            // the class metadata.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);

            // Each service adds one entry. Summaries carry neither serviceConfigId nor
            // webUrlSuffix, both of which getObject fills.
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        }
        
        return;
    }

    /**
     * Fetches every service and scans for the one whose name matches the requested name, ignoring
     * case. Adds at most one entry and returns at the first match.
     */
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();

        // The name comes from the serviceName attribute recovered from the DN through the name
        // binding, not from the raw RDN value that the write paths use.
        String serviceName = (String) nb.reverseDN(dn).get(AttributeId.serviceName).getAttrValue();

        RpcDocument reqDoc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        reqDoc.addNewRpc().addNewShow().addNewService();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(reqDoc));
        
        RpcReplyDocument tempDoc = (RpcReplyDocument)response.getDocument();
        
        int serviceCount = tempDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;

        for (int i = 0;i< serviceCount; i++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2 serviceInfo
                    = tempDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);

            if (serviceInfo.getName().equalsIgnoreCase(serviceName)) {
                AttributeList attrs = new AttributeList();
    
                // serviceConfigId is given the router's service name, so id and name hold the same
                // value here.
                attrs.add(AttributeId.serviceConfigId, serviceInfo.getName());
                attrs.add(AttributeId.serviceName, serviceInfo.getName());
                attrs.add(AttributeId.serviceStatus, new Boolean(serviceInfo.getEnabled()));
                attrs.add(AttributeId.vrf, serviceInfo.getVrf());
                attrs.add(AttributeId.listenPort, Long.valueOf(serviceInfo.getListenPort()));
                attrs.add(AttributeId.listenPortOpStatus, serviceInfo.getListenPortOperationalStatus());
                if (serviceInfo.isSetCompressionListenPort()) {
                    attrs.add(AttributeId.compressListenPort, Long.valueOf(serviceInfo.getCompressionListenPort()));
                } else {
                    attrs.add(AttributeId.compressListenPort, NullAttributeValue.onlyInstance);
                }
                if (serviceInfo.isSetCompressionListenPortOperationalStatus()) {
                    attrs.add(AttributeId.compressListenPortOpStatus, serviceInfo.getCompressionListenPortOperationalStatus());
                } else {
                    attrs.add(AttributeId.compressListenPortOpStatus, NullAttributeValue.onlyInstance);
                }
                attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
                attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
                if (serviceInfo.isSetRoutingControl()) {
                    attrs.add(AttributeId.routingCtrlListenPort, Long.valueOf(serviceInfo.getRoutingControl().getListenPort()));
                    attrs.add(AttributeId.routingCtrlListenPortOpStatus, serviceInfo.getRoutingControl().getListenPortOperationalStatus());
                }
                
                // webUrlSuffix is filled only in this method; a service without that element gets
                // the null placeholder.
                if (serviceInfo.isSetWebUrlSuffix()) {
                    attrs.add(AttributeId.webUrlSuffix, serviceInfo.getWebUrlSuffix());
                } else {
                    attrs.add(AttributeId.webUrlSuffix, NullAttributeValue.onlyInstance);
                }
            
               
                // The requested DN is reused as is rather than rebuilt from the attributes.
                retList.add(new ManagedObjectDetails(nb,dn,attrs));
                return;
            }
        }
        
        // Reached only when no service name matched, which includes an empty service list.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);

    }    
}
