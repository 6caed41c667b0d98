/*
 * Maps a router service object, keyed by a service name such as SMF or WEB, onto SEMP RPC
 * documents built with the TR v5.4 schema and sent through the shared protocol adapter. Reads send
 * one "show service" request and turn each entry of the reply into an attribute list. Writes turn
 * each changed attribute into its own RPC and send it with sendSet, and the shutdown and
 * noShutdown actions send one RPC each. Every write path picks its RPC branch from the DN's RDN
 * value, compared without regard to case, and rejects a service the branch does not cover. The
 * static metadata is built once at class load and shared by all instances.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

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

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

public class ServiceConfig 
	extends JSEMPObject 
	implements com.dorlavan.im.objects.router.ServiceConfig 
{       	
	/**
	 * Built once when the class loads and returned by getMetadata; getObjectSummaries also passes
	 * it to the name binding when forming each DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Registers the attributes and the two action names. The three port attributes share one
	 * schema type and the web URL suffix has its own; both types are read from sample RPC elements
	 * rather than named directly.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(newAttributeMetadata(AttributeId.serviceConfigId,                  2));
		meta.add(newAttributeMetadata(AttributeId.serviceName,                      2));
		meta.add(newAttributeMetadata(AttributeId.serviceStatus,                    2));
		meta.add(newAttributeMetadata(AttributeId.vrf,                              2));
		// A throwaway document is built with a sample port so that the port element exists and its
		// XmlBeans schema type can be read; the value set here is not used anywhere else.
		RpcDocument setDoc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        setDoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(55555);
		SchemaType listenPortType = setDoc.getRpc().getService().getSmf().getListenPort().xgetPort().schemaType();
		// One port schema type serves the listen, compressed and routing-control ports, since
		// replaceConfigAttrs writes all three into the same listen-port element.
		meta.add(newAttributeMetadata(AttributeId.listenPort,                       38, listenPortType));
		meta.add(newAttributeMetadata(AttributeId.listenPortOpStatus,               2));		
		meta.add(newAttributeMetadata(AttributeId.compressListenPort,               38, listenPortType));
		meta.add(newAttributeMetadata(AttributeId.compressListenPortOpStatus,       2));
		meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPort,            38, listenPortType));
		meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPortOpStatus,    2));
		// A fresh document is used because the first one already holds an SMF branch; the suffix
		// set here only makes the element exist so its schema type can be read.
		setDoc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        setDoc.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix("a");
        SchemaType webUrlSuffixType = setDoc.getRpc().getService().getWebTransport().getWebUrlSuffix().xgetSuffix().schemaType();
        meta.add(newAttributeMetadata(AttributeId.webUrlSuffix,                     70, webUrlSuffixType));
		// These names must match the strings performAction compares against, exactly and with
		// case.
		meta.add(new ActionMetadata("shutdown"));
		meta.add(new ActionMetadata("noShutdown"));
		return meta;
	}

	public ServiceConfig(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    public ManagedObjectMetadata getMetadata()
    {
    	return Meta;
    }

	/**
	 * Picks the service branch from the RDN value, compared without case, so an RDN of "Web"
	 * matches "web" and yields a web-transport shutdown element. Any service other than SMF or WEB
	 * raises InvalidAttributeValueException before anything is sent. Both actions return null.
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException 
	{
		DistinguishedName dn = action.getManagedObjectInstance();
		// The RDN value is cast to String, so a DN whose RDN holds another type fails here with
		// ClassCastException.
		String serviceName = (String) dn.getRDNValue();
		if(action.getName().equals("shutdown"))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            if(serviceName.equalsIgnoreCase("smf")){
            	rpc.addNewRpc().addNewService().addNewSmf().addNewShutdown();
            }else if(serviceName.equalsIgnoreCase("web")){
            	rpc.addNewRpc().addNewService().addNewWebTransport().addNewShutdown();
            }else{
            	throw new InvalidAttributeValueException("Valid service is SMF or WEB");
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "shutdown");
		}
		else if(action.getName().equals("noShutdown"))
		{
			RpcDocument rpc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            if(serviceName.equalsIgnoreCase("smf")){
            	// The "no" wrapper sends the negated form of the shutdown element for the chosen
            	// service.
            	rpc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewShutdown();
            }else if(serviceName.equalsIgnoreCase("web")){
            	rpc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewShutdown();
            }else{
            	throw new InvalidAttributeValueException("Valid service is SMF or WEB");
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "noShutdown");
		}
		else
		{
			// Any action name other than the two in the metadata ends here; the exception is
			// unchecked, so it passes through callers that only catch IMException.
			throw new UnsupportedOperationException(action.getName());
		}
		return null;
	}
    
    /**
     * Replacements are sent before set-to-default requests, one RPC per attribute, so when a later
     * attribute is rejected the RPCs for earlier ones have already been sent. For example,
     * replacing listenPort and compressListenPort on "web" sends the listen-port RPC and then
     * throws for the compressed port.
     */
    public void performRequest(IMSetRequest request, NameBinding nb)
        throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();	
        
        // replace the attributes	
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        replaceConfigAttrs(dn, replaceAttrs);
        
        // set the attributes as default
        Set<?> defaultAttrsSet = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultConfigAttrs(dn,defaultAttrsSet);       
    }
    
    
    /**
     * Each attribute named in the set is sent as the "no" form of its element, with an empty
     * string as the value given to sendSet. The listen port may be defaulted on SMF or WEB; the
     * compressed and routing-control ports only on SMF. The set is only probed with contains, so
     * entry order does not matter and other attributes in it are ignored.
     */
    protected void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> defaultAttrsSet)
    throws IMException
    {
    	String serviceName = (String) dn.getRDNValue();
    	if (defaultAttrsSet.contains(AttributeId.listenPort)) {
    		RpcDocument rpc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            if(serviceName.equalsIgnoreCase("smf")){
            	rpc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort();
            }else if(serviceName.equalsIgnoreCase("web")){
            	rpc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewListenPort();
            }else{
            	throw new InvalidAttributeValueException("Valid service is SMF");
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.listenPort, "");
    	}
    	if (defaultAttrsSet.contains(AttributeId.compressListenPort)) {
    		RpcDocument rpc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            if(serviceName.equalsIgnoreCase("smf")){
            	// Nesting the compressed child under the negated listen-port element is what sets
            	// this request apart from the plain listen-port default above.
            	rpc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewCompressed();
            }else{
            	throw new InvalidAttributeValueException("Valid service is SMF");
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.compressListenPort, "");
    	}
    	if (defaultAttrsSet.contains(AttributeId.routingCtrlListenPort)) {
    		RpcDocument rpc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            if(serviceName.equalsIgnoreCase("smf")){
            	rpc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewRoutingControl();
            }else{
            	throw new InvalidAttributeValueException("Valid service is SMF");
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.routingCtrlListenPort, "");
    	}
    }
   
    
    /**
     * Each attribute present in the list produces its own RPC and sendSet call, in the fixed order
     * listen port, compressed port, routing-control port, web URL suffix; attributes that get
     * returns null for are skipped.
     */
    protected void replaceConfigAttrs(DistinguishedName dn, AttributeList replaceAttrs)
    throws IMException
    {
    	String serviceName = (String) dn.getRDNValue();
    	Attribute listenPortAttr = replaceAttrs.get(AttributeId.listenPort);
		if (listenPortAttr != null) {
			// Port values must arrive as Long; intValue narrows them to int for the schema setter,
			// while sendSet still receives the original Long.
			int listenPort = ((Long) listenPortAttr.getAttrValue()).intValue();

			RpcDocument rpc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            if(serviceName.equalsIgnoreCase("smf")){
            	rpc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(listenPort);
            }else if(serviceName.equalsIgnoreCase("web")){
            	rpc.addNewRpc().addNewService().addNewWebTransport().addNewListenPort().setPort(listenPort);
            }else{
            	throw new InvalidAttributeValueException("Valid service is SMF");
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.listenPort, listenPortAttr.getAttrValue());
		}
		
		Attribute compressListenPortAttr = replaceAttrs.get(AttributeId.compressListenPort);
		if (compressListenPortAttr != null) {
			int compressListenPort = ((Long) compressListenPortAttr.getAttrValue()).intValue();

			RpcDocument rpc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            if(serviceName.equalsIgnoreCase("smf")){
            	// The port is set first, then the same listen-port element is fetched back from
            	// the document so that a compressed child can be added beside the port.
            	rpc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(compressListenPort);
            	RpcDocument.Rpc.Service.Smf.ListenPort lport = rpc.getRpc().getService().getSmf().getListenPort();
            	lport.addNewCompressed();
            }else{
            	throw new InvalidAttributeValueException("Valid service is SMF");
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.compressListenPort, compressListenPortAttr.getAttrValue());
		}
		
		Attribute rCtrlListenPortAttr = replaceAttrs.get(AttributeId.routingCtrlListenPort);
		if (rCtrlListenPortAttr != null) {
			int rCtrlListenPort = ((Long) rCtrlListenPortAttr.getAttrValue()).intValue();

			RpcDocument rpc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
            if(serviceName.equalsIgnoreCase("smf")){
            	// Same shape as the compressed port, but the child added to the listen-port
            	// element is routing-control.
            	rpc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(rCtrlListenPort);
            	RpcDocument.Rpc.Service.Smf.ListenPort lport = rpc.getRpc().getService().getSmf().getListenPort();
            	lport.addNewRoutingControl();
            }else{
            	throw new InvalidAttributeValueException("Valid service is SMF");
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.routingCtrlListenPort, rCtrlListenPortAttr.getAttrValue());
		}
		
		// The web URL suffix is accepted only for the WEB service; a NullAttributeValue clears it
		// with a "no" element, and any other value must be a String.
		Attribute webUrlSuffixAttr = replaceAttrs.get(AttributeId.webUrlSuffix);
		if (webUrlSuffixAttr != null) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
			if(serviceName.equalsIgnoreCase("web")){
				if(webUrlSuffixAttr.getAttrValue() instanceof NullAttributeValue){
					rpc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewWebUrlSuffix();
				}else{
					rpc.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix((String) webUrlSuffixAttr.getAttrValue());
				}
			}else{
				throw new InvalidAttributeValueException("Valid service is WEB");
			}
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.webUrlSuffix, webUrlSuffixAttr.getAttrValue());
		}
    }

    
    
    //query SEMP to get all existing services, and populate them.
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException 
    {	
		// Get all existing services 
    	RpcDocument showDoc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        
        // A single show-service request returns every service, and each entry becomes one summary;
        // an empty service array adds nothing to retList.
        showDoc.addNewRpc().addNewShow().addNewService();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(showDoc));
        RpcReplyDocument rpl = (RpcReplyDocument) response.getDocument();
        int count = rpl.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;
        for(int i =0 ; i<count ; i++){
        	RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2 service = 
        		rpl.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);
			AttributeList attrsList = new AttributeList();
			attrsList.add(AttributeId.serviceName, service.getName());
			// The enabled flag is boxed into a Boolean to become the serviceStatus value.
			attrsList.add(AttributeId.serviceStatus, new Boolean(service.getEnabled()));
			attrsList.add(AttributeId.vrf, service.getVrf());
			// Ports are stored as Long, the same type replaceConfigAttrs casts to when the
			// attribute is written back.
			attrsList.add(AttributeId.listenPort, Long.valueOf(service.getListenPort()));
			attrsList.add(AttributeId.listenPortOpStatus, service.getListenPortOperationalStatus());
			// Optional reply elements are tested with isSet; when one is absent the attribute is
			// still added, holding NullAttributeValue.
			if(service.isSetCompressionListenPort())
				attrsList.add(AttributeId.compressListenPort, Long.valueOf(service.getCompressionListenPort()));
			else
				attrsList.add(AttributeId.compressListenPort, NullAttributeValue.onlyInstance);
			if(service.isSetCompressionListenPortOperationalStatus())
				attrsList.add(AttributeId.compressListenPortOpStatus, service.getCompressionListenPortOperationalStatus());
			else
				attrsList.add(AttributeId.compressListenPortOpStatus, NullAttributeValue.onlyInstance);
			// The routing-control placeholders are added first, and the real values are added
			// after them only when the reply carries a routing-control element.
			attrsList.add(AttributeId.routingCtrlListenPort,  NullAttributeValue.onlyInstance);
			attrsList.add(AttributeId.routingCtrlListenPortOpStatus,  NullAttributeValue.onlyInstance);
			if(service.isSetRoutingControl()){
				attrsList.add(AttributeId.routingCtrlListenPort, Long.valueOf(service.getRoutingControl().getListenPort()));
				attrsList.add(AttributeId.routingCtrlListenPortOpStatus, service.getRoutingControl().getListenPortOperationalStatus());
			}
			// The DN is derived from the request's instance, the attributes just gathered and
			// Meta, so serviceName must already be in attrsList before this call.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
					attrsList, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrsList));
        }
    }

	/**
	 * Reads the service name from the DN through the name binding, fetches the full service list
	 * and returns the first entry whose name matches without regard to case; a DN naming "SMF"
	 * matches a reply entry "smf". Unlike the summaries, this adds serviceConfigId and
	 * webUrlSuffix and reuses the request's DN instead of deriving one. When nothing matches,
	 * including an empty list, it throws NoSuchObjectInstanceException.
	 */
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) 
    throws IMException 
    {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList keyNameValues = nb.reverseDN(dn);
		
		String serviceName = (String) keyNameValues.get(AttributeId.serviceName).getAttrValue();
		RpcDocument showDoc = IM_SEMPProtocolTRAdapterv5_4.newDocument();
        
        showDoc.addNewRpc().addNewShow().addNewService();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(showDoc));
        RpcReplyDocument rpl = (RpcReplyDocument) response.getDocument();
        int count = rpl.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;
        for(int i =0 ; i<count ; i++){
        	RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2 service = 
        		rpl.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);
        	if(service.getName().equalsIgnoreCase(serviceName))
        	{
				AttributeList attrsList = new AttributeList();
				// serviceConfigId is filled with the service name itself.
				attrsList.add(AttributeId.serviceConfigId, service.getName());
				attrsList.add(AttributeId.serviceName, service.getName());
				attrsList.add(AttributeId.serviceStatus, new Boolean(service.getEnabled()));
				attrsList.add(AttributeId.vrf, service.getVrf());
				attrsList.add(AttributeId.listenPort, Long.valueOf(service.getListenPort()));
				attrsList.add(AttributeId.listenPortOpStatus, service.getListenPortOperationalStatus());
				if(service.isSetCompressionListenPort())
					attrsList.add(AttributeId.compressListenPort, Long.valueOf(service.getCompressionListenPort()));
				else
					attrsList.add(AttributeId.compressListenPort, NullAttributeValue.onlyInstance);
				if(service.isSetCompressionListenPortOperationalStatus())
					attrsList.add(AttributeId.compressListenPortOpStatus, service.getCompressionListenPortOperationalStatus());
				else
					attrsList.add(AttributeId.compressListenPortOpStatus, NullAttributeValue.onlyInstance);
				attrsList.add(AttributeId.routingCtrlListenPort,  NullAttributeValue.onlyInstance);
				attrsList.add(AttributeId.routingCtrlListenPortOpStatus,  NullAttributeValue.onlyInstance);
				if(service.isSetRoutingControl()){
					attrsList.add(AttributeId.routingCtrlListenPort, Long.valueOf(service.getRoutingControl().getListenPort()));
					attrsList.add(AttributeId.routingCtrlListenPortOpStatus, service.getRoutingControl().getListenPortOperationalStatus());
				}
				if(service.isSetWebUrlSuffix()){
					attrsList.add(AttributeId.webUrlSuffix, service.getWebUrlSuffix());
				}else{
					attrsList.add(AttributeId.webUrlSuffix, NullAttributeValue.onlyInstance);
				}
				retList.add(new ManagedObjectDetails(nb, dn, attrsList));
				// Returning here stops the scan at the first match, so a later entry with the same
				// name is never reported.
				return;
        	}
        }
		throw new NoSuchObjectInstanceException("Couldn't find managed object: "
				+ dn.toString(), null, dn);
    }
    
}
