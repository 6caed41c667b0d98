/*
 * Exposes router services as managed objects named by their RDN value, which must be SMF or HTTP
 * in any letter case, and turns management operations into SEMP v5.0 RPC documents sent through
 * the shared protocol adapter. Each action or set request builds one document: the service name
 * picks the smf or http branch, and any other name is rejected before anything is sent. Both read
 * paths send the same show-service query and turn each returned service entry into an attribute
 * list. Summaries list every entry, while a single-object read keeps only the entry whose name
 * matches and fails when none does.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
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

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class ServiceConfig extends JSEMPObject implements com.dorlavan.im.objects.router.ServiceConfig
{
    /**
     * Built once when the class is initialized and returned by getMetadata, so every instance
     * shares the same attribute and action descriptions; getObjectSummaries also passes it to the
     * name binding.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();
    
    static private ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        
        meta.add(newAttributeMetadata(AttributeId.serviceConfigId, 2));
        meta.add(newAttributeMetadata(AttributeId.serviceName, 2));
        meta.add(newAttributeMetadata(AttributeId.serviceStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vrf, 2));
        // This request document is built only to reach a typed port node: the port value set here
        // is never sent, it just makes the element exist so xgetPort can return its schema type
        // for the listenPort metadata.
        RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
        doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(55555);
        SchemaType listenPortType = doc.getRpc().getService().getSmf().getListenPort().xgetPort().schemaType();
        meta.add(newAttributeMetadata(AttributeId.listenPort, 38, listenPortType));
        meta.add(newAttributeMetadata(AttributeId.listenPortOpStatus, 2));

        // These action names must match the strings in performAction exactly, since that
        // comparison is case-sensitive.
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));

        return meta;
    }

    public ServiceConfig(IM_SEMPProtocolAdapterv5_0 protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
        // The RDN value is taken as the service name; it is cast to String, so a DN whose last
        // value has another type fails with ClassCastException before any action is matched.
        DistinguishedName dn = action.getManagedObjectInstance();
        String serviceName = (String)dn.getRDNValue();

        String actionName = action.getName();
        // The action name is checked before the service name, so an unknown action raises
        // UnsupportedOperationException even when the service name is also invalid.
        if (actionName.equals("shutdown"))
        {
            RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
            // Service names match without regard to case, so "SMF", "smf" and "Smf" all select the
            // smf branch of the RPC.
            if (serviceName.equalsIgnoreCase("smf"))
            {
                doc.addNewRpc().addNewService().addNewSmf().addNewShutdown();
            }
            else if (serviceName.equalsIgnoreCase("http"))
            {
                doc.addNewRpc().addNewService().addNewHttp().addNewShutdown();
            }
            else
            {
                throw new InvalidAttributeValueException("Valid service is SMF or HTTP");
            }
            // A request is sent only after a service branch was built, and the action name goes
            // with the document.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdown");    
        }
        else if (actionName.equals("noShutdown"))
        {
            RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();   
            if (serviceName.equalsIgnoreCase("smf"))
            {
                // Re-enabling is written as a no element wrapping shutdown under the same service
                // branch.
                doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewShutdown();
            }
            else if (serviceName.equalsIgnoreCase("http"))
            {
                doc.addNewRpc().addNewService().addNewHttp().addNewNo().addNewShutdown();
            }
            else
            {
                throw new InvalidAttributeValueException("Valid service is SMF or HTTP");
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdown");
        }
        else
        {
            throw new UnsupportedOperationException(action.getName());
        }
        // Both actions return no result value.
        return null;
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        
        // Replacements are applied before set-to-default, so if listenPort is in both lists two
        // requests go out and the reset is sent last.
        replaceConfigAttrs(dn, request.getModificationList().getReplaceAttributes());

        Set<?> setToDefaultSet = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(dn, setToDefaultSet);
    }

    protected void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> setToDefaultSet) 
        throws IMException
    {
        String serviceName = (String)dn.getRDNValue();
        
        // Only listenPort can be reset; any other attribute id in the set is ignored without
        // error, and an empty set sends nothing.
        if (setToDefaultSet.contains(AttributeId.listenPort))
        {
            RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
            if (serviceName.equalsIgnoreCase("smf"))
            {
                // Resetting the port is a no element wrapping an empty listen-port element.
                doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort();
            }
            else if (serviceName.equalsIgnoreCase("http"))
            {
                doc.addNewRpc().addNewService().addNewHttp().addNewNo().addNewListenPort();
            }
            else
            {
                throw new InvalidAttributeValueException("Valid service is SMF or HTTP");
            }
            // An empty string stands in as the value because no new port is supplied.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.listenPort, "");
        }
    }

    protected void replaceConfigAttrs(DistinguishedName dn, AttributeList replaceList) 
        throws IMException
    {
        String serviceName = (String)dn.getRDNValue();
        
        // If the replace list has no listenPort, nothing is sent.
        Attribute listenPortAttr = replaceList.get(AttributeId.listenPort);
        if (listenPortAttr != null)
        {
            // The value must be a Long; intValue narrows it, so 55555L becomes 55555, while a
            // value outside int range would wrap.
            int listenPort = ((Long)listenPortAttr.getAttrValue()).intValue();
            RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
            if (serviceName.equalsIgnoreCase("smf"))
            {
                doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(listenPort);
            }
            else if (serviceName.equalsIgnoreCase("http"))
            {
                doc.addNewRpc().addNewService().addNewHttp().addNewListenPort().setPort(listenPort);
            }
            else
            {
                throw new InvalidAttributeValueException("Valid service is SMF or HTTP");
            }
            // The document carries the int port, but the original Long value is passed along with
            // the attribute id.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.listenPort, listenPortAttr.getAttrValue());
        }
    }
    
    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument queryService = IM_SEMPProtocolAdapterv5_0.newDocument();
        // The show-service query has no filter, so one round trip returns every service.
        queryService.addNewRpc().addNewShow().addNewService();
        
        SEMPProtocolResponse sempRespMsg = m_protocolAdapter.sendGet(new SEMPProtocolRequest(queryService));
        
        RpcReplyDocument rpcDoc = (RpcReplyDocument) sempRespMsg.getDocument();
        // When the reply holds no service entries the loop does not run and retList is left
        // unchanged.
        int numServices = rpcDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;

        for (int i = 0; i < numServices; i++)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2 serviceInfo = rpcDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);
            
            AttributeList srcAttrs = new AttributeList();
            // initialize attrs
            srcAttrs.add(AttributeId.serviceName, serviceInfo.getName());
            srcAttrs.add(AttributeId.serviceStatus, new Boolean(serviceInfo.getEnabled()));
            srcAttrs.add(AttributeId.vrf, serviceInfo.getVrf());
            // The port is boxed as a Long, the same type replaceConfigAttrs expects for this
            // attribute.
            srcAttrs.add(AttributeId.listenPort, Long.valueOf(serviceInfo.getListenPort()));
            srcAttrs.add(AttributeId.listenPortOpStatus, serviceInfo.getListenPortOperationalStatus());

            // generate DN for managed obj instance
            DistinguishedName generatedDn = nb.getDN(request.getManagedObjectInstance(), srcAttrs, Meta);
            // Each summary is identified by the DN that the name binding builds from the request
            // DN, these attributes and Meta; unlike getObject, summaries leave serviceConfigId
            // unset.
            ManagedObjectDetails mo = new ManagedObjectDetails(nb, generatedDn, srcAttrs);
            retList.add(mo);
        }
    }
    
    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The service name is recovered by reversing the DN through the name binding rather than
        // read from the RDN, then compared with each reply entry without regard to case.
        String serviceName = (String)nb.reverseDN(dn).get(AttributeId.serviceName).getAttrValue();

        RpcDocument queryMsg = IM_SEMPProtocolAdapterv5_0.newDocument();
        queryMsg.addNewRpc().addNewShow().addNewService();
        SEMPProtocolResponse sempRespMsg = m_protocolAdapter.sendGet(new SEMPProtocolRequest(queryMsg));
        
        RpcReplyDocument rpcDoc = (RpcReplyDocument) sempRespMsg.getDocument();
        int numServices = rpcDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;

        for (int i = 0; i < numServices; i++)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2 serviceInfo = rpcDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);
            
            if (!serviceInfo.getName().equalsIgnoreCase(serviceName)) continue;

            AttributeList srcAttrs = new AttributeList();
            // initialize attrs
            srcAttrs.add(AttributeId.serviceConfigId, serviceInfo.getName());
            // serviceConfigId and serviceName both take the name reported by the router.
            srcAttrs.add(AttributeId.serviceName, serviceInfo.getName());
            srcAttrs.add(AttributeId.serviceStatus, new Boolean(serviceInfo.getEnabled()));
            srcAttrs.add(AttributeId.vrf, serviceInfo.getVrf());
            srcAttrs.add(AttributeId.listenPort, Long.valueOf(serviceInfo.getListenPort()));
            srcAttrs.add(AttributeId.listenPortOpStatus, serviceInfo.getListenPortOperationalStatus());

            // The request DN is reused as it is rather than generated, and the method returns
            // after the first match, so at most one entry is added.
            ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, srcAttrs);
            retList.add(mo);

            return;
        }
       // Reached when no entry matches, including when the reply lists no services.
       throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
    }
}
