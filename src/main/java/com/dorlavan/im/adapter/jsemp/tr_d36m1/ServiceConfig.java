/*
 * Maps one messaging service, chosen by the service name read back from the instance's
 * distinguished name (SMF or WEB), onto SEMP RPC documents built with XMLBeans and sent through
 * m_protocolAdapter. A static metadata table lists the attributes and the two custom actions the
 * object exposes. Writes turn each changed attribute into its own set request, and actions into a
 * shutdown or no-shutdown request; any service name other than SMF or WEB throws
 * InvalidAttributeValueException, and some attributes accept only one of the two. Reads send a
 * single show-service request and turn each service entry in the reply into an attribute list,
 * filling absent fields with the shared null attribute value. The summary path returns every
 * entry, while the single-object path returns the first entry whose name and VPN match the
 * requested instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Service configuration managed object.
 */
public class ServiceConfig extends JSEMPObject implements com.dorlavan.im.objects.router.ServiceConfig {
	
    /** The metadata for this object. */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Runs once, when the class is initialised, because the static Meta field is assigned from it;
	 * an exception thrown here, for example by the document factory, surfaces as a class
	 * initialisation failure rather than from a later call. The numeric second argument goes to
	 * newAttributeMetadata unchanged. The port and suffix entries also carry an XMLBeans schema
	 * type.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.serviceConfigId, 0));
		meta.add(newAttributeMetadata(AttributeId.serviceName, 2));
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
		meta.add(newAttributeMetadata(AttributeId.serviceStatus, 2));							// enabled
		meta.add(newAttributeMetadata(AttributeId.vrf, 2));

		// This document is never sent. It exists only to reach the port element and read its
		// schema type, and the 55555 set below only makes that element exist.
		RpcDocument tempRequestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		tempRequestDoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(55555);
		// xgetPort returns the XMLBeans typed value rather than the plain int, and it is that
		// value that exposes schemaType(). The same type object is reused for the four port
		// attributes registered with 38 below.
		SchemaType listenPortSchemaType = tempRequestDoc.getRpc().getService().getSmf().getListenPort().xgetPort().schemaType();
		meta.add(newAttributeMetadata(AttributeId.listenPort, 38, listenPortSchemaType));	// port
		meta.add(newAttributeMetadata(AttributeId.listenPortOpStatus, 2));							// operationalStatus
		meta.add(newAttributeMetadata(AttributeId.compressListenPort, 38, listenPortSchemaType));
		meta.add(newAttributeMetadata(AttributeId.compressListenPortOpStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPort, 38, listenPortSchemaType));
		meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPortOpStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.sslServiceStatus, 2));										// enabled
		meta.add(newAttributeMetadata(AttributeId.sslListenPort, 38, listenPortSchemaType));
		meta.add(newAttributeMetadata(AttributeId.sslListenPortOpStatus, 2));
		// Unlike sslListenPort, this SSL port is registered with 2 and carries no schema type.
		meta.add(newAttributeMetadata(AttributeId.sslCompressListenPort, 2));
		meta.add(newAttributeMetadata(AttributeId.sslCompressListenPortOpStatus, 2));
		
		// A fresh document is needed for the web-transport branch. The dummy suffix "a" only
		// materialises the element so that its schema type can be read.
		tempRequestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		tempRequestDoc.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix("a"); 
		SchemaType suffixSchemaType = tempRequestDoc.getRpc().getService().getWebTransport().getWebUrlSuffix().xgetSuffix().schemaType();
		meta.add(newAttributeMetadata(AttributeId.webUrlSuffix, 70, suffixSchemaType));
		meta.add(newAttributeMetadata(AttributeId.websocketServiceStatus, 2));								// enabled
		meta.add(newAttributeMetadata(AttributeId.websocketListenPort, 2));									// port
		meta.add(newAttributeMetadata(AttributeId.websocketListenPortOpStatus, 2));							// operationalStatus
		meta.add(newAttributeMetadata(AttributeId.websocketsecureServiceStatus, 2));							// enabled
		meta.add(newAttributeMetadata(AttributeId.websocketsecureListenPort, 2));								// port
		meta.add(newAttributeMetadata(AttributeId.websocketsecureListenPortOpStatus, 2));						// operationalStatus

		// Custom actions
		meta.add(new ActionMetadata("shutdown"));
		// These action names must match the strings compared in performAction, which throws
		// UnsupportedOperationException for any other name.
		meta.add(new ActionMetadata("noShutdown"));
		
		return meta;

	}
	
    /**
     * The adapter is handed to the base class, and every send below goes through
     * m_protocolAdapter.
     */
    public ServiceConfig(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Returns the single static table, so every instance shares the same metadata object.
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Resolves the service name from the instance DN, then builds a one-element RPC: shutdown, or
     * no shutdown, under either the smf element or the web-transport element. Service names
     * compare case-insensitively, so "SMF", "smf" and "Smf" all take the SMF branch. After a
     * successful send the method returns null; failures surface as exceptions.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        DistinguishedName dn = action.getManagedObjectInstance();
        // reverseDN turns the DN back into its naming attributes. The cast below requires
        // serviceName to be among them, holding a String.
        AttributeList dnAttrList = nb.reverseDN(dn);
        String serviceName = (String)dnAttrList.get(AttributeId.serviceName).getAttrValue();
        
        // The action name comparison is case-sensitive, unlike the service name check.
        if (action.getName().equals("shutdown")) {
    		RpcDocument tempRequestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    	    if (serviceName.equalsIgnoreCase("smf")) { 
    	    	tempRequestDoc.addNewRpc().addNewService().addNewSmf().addNewShutdown();
    	    } else if (serviceName.equalsIgnoreCase("web")) {
    	    	tempRequestDoc.addNewRpc().addNewService().addNewWebTransport().addNewShutdown();
    	    } else {
    	    	// The check runs before anything is sent, so an unknown service name leaves the
    	    	// router untouched.
    	    	throw new InvalidAttributeValueException("Valid service is SMF or WEB");
    	    }
    	    
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(tempRequestDoc), "shutdown");
        } else if (action.getName().equals("noShutdown")) {
    		RpcDocument tempRequestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    	    if (serviceName.equalsIgnoreCase("smf")) { 
    	    	// Wrapping shutdown inside the no element produces the negated command used by the
    	    	// noShutdown action.
    	    	tempRequestDoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewShutdown();
    	    } else if (serviceName.equalsIgnoreCase("web")) {
    	    	tempRequestDoc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewShutdown();
    	    } else {
    	    	throw new InvalidAttributeValueException("Valid service is SMF or WEB");
    	    }
    	    
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(tempRequestDoc), "noShutdown");
        } else {
        	// Any name other than the two registered actions is rejected, even though the service
        	// name has already been resolved above.
        	throw new UnsupportedOperationException(action.getName());
        }
        return null;
    }

    /**
     * Creation adds nothing specific to services and defers entirely to JSEMPObject.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        return super.performRequest(request, nb);
    }

    /**
     * Replacements are applied first and set-to-default entries second. Each attribute becomes a
     * separate request, so when a later one throws (for example an SMF-only attribute on the WEB
     * service), the requests already sent stay applied and the remaining ones are not sent.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
    	DistinguishedName dn = request.getManagedObjectInstance();
    	AttributeList dnAttrList = nb.reverseDN(dn);
        String serviceName = (String)dnAttrList.get(AttributeId.serviceName).getAttrValue();
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        
        replaceConfigAttrs(dn, serviceName, attrs);

        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(dn, serviceName, attrIds);
     }
    
    /**
     * Sends one negated request for each supported id found in attrIds, in a fixed order:
     * listenPort, compressListenPort, routingCtrlListenPort, sslListenPort. Other ids in the set
     * are not handled here. The service name alone selects the XML branch.
     */
    protected void setToDefaultConfigAttrs(DistinguishedName dn, String serviceName, Set<?> attrIds) throws IMException {
        if (attrIds.contains(AttributeId.listenPort)) {
        	RpcDocument tempRequestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        	if (serviceName.equalsIgnoreCase("smf")) {
        		tempRequestDoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort();
        	} else if (serviceName.equalsIgnoreCase("web")) {
        		tempRequestDoc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewListenPort();
        	}
        	else {
        			throw new InvalidAttributeValueException("Valid service is SMF and Web");
        	}
        	// The value argument here is the empty string, whereas replaceConfigAttrs passes the
        	// requested value.
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(tempRequestDoc), AttributeId.listenPort, "");
        }
        // Compressed and routing-control ports exist only on SMF, so any other service name throws
        // before anything is sent.
        if (attrIds.contains(AttributeId.compressListenPort)) {
        	RpcDocument tempRequestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        	if (serviceName.equalsIgnoreCase("smf")) {
        			// Nesting compressed inside the negated listen-port targets the compressed
        			// port rather than the plain listen port.
        			tempRequestDoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewCompressed();
        	} else {
        			throw new InvalidAttributeValueException("Valid service is SMF");
        	}
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(tempRequestDoc), AttributeId.compressListenPort, "");
        }
        if (attrIds.contains(AttributeId.routingCtrlListenPort)) {
        	RpcDocument tempRequestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        	if (serviceName.equalsIgnoreCase("smf")) {
        			tempRequestDoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewRoutingControl();
        	} else {
        			throw new InvalidAttributeValueException("Valid service is SMF");
        	}
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(tempRequestDoc), AttributeId.routingCtrlListenPort, "");
        }
        // SSL ports can be reset on either service. The ssl child under the negated listen-port
        // selects the SSL port.
        if (attrIds.contains(AttributeId.sslListenPort)) {
        	RpcDocument tempRequestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        	if (serviceName.equalsIgnoreCase("smf")) {
        			tempRequestDoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewSsl();
        	} else if (serviceName.equalsIgnoreCase("web")) {
        			tempRequestDoc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewListenPort().addNewSsl();
        	} else {
        			throw new InvalidAttributeValueException("Valid services are SMF and WEB");
        	}
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(tempRequestDoc), AttributeId.sslListenPort, "");
        }
    }
    
    /**
     * Checks five attributes in a fixed order (listenPort, compressListenPort,
     * routingCtrlListenPort, sslListenPort, webUrlSuffix) and sends one set request for each that
     * is present; absent ones are skipped. Port values must arrive as Long, or the cast throws
     * ClassCastException.
     */
    protected void replaceConfigAttrs(DistinguishedName dn, String serviceName, AttributeList attrs) throws IMException {
        Attribute attr = attrs.get(AttributeId.listenPort);
        if (attr != null) {
        	// The Long is narrowed with intValue, so a value above Integer.MAX_VALUE wraps:
        	// 4294967297 becomes 1. Ordinary ports such as 55555 pass through unchanged.
        	int listenPortValue = ((Long)attr.getAttrValue()).intValue();
        	RpcDocument tempRequestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        	if (serviceName.equalsIgnoreCase("smf")) {
      			tempRequestDoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(listenPortValue);
        	} else if (serviceName.equalsIgnoreCase("web")) {
        			// The WEB listen port is set under web-transport instead of smf; otherwise the
        			// request has the same shape.
        			tempRequestDoc.addNewRpc().addNewService().addNewWebTransport().addNewListenPort().setPort(listenPortValue);
           	} else {
    			throw new InvalidAttributeValueException("Valid services are SMF and WEB");
        	}
            // The adapter receives the original Long, not the narrowed int.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(tempRequestDoc), AttributeId.listenPort, attr.getAttrValue());
        }
        attr = attrs.get(AttributeId.compressListenPort);
        if (attr != null) {
        	int listenPortValue = ((Long)attr.getAttrValue()).intValue();
        	RpcDocument tempRequestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        	if (serviceName.equalsIgnoreCase("smf")) {
      			// The port is set on the listen-port element first, and the compressed marker is
      			// then added to that same element. The getter chain on the next line can reach it
      			// because addNew created it just before.
      			tempRequestDoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(listenPortValue);
      			tempRequestDoc.getRpc().getService().getSmf().getListenPort().addNewCompressed();
        	} else {
    			throw new InvalidAttributeValueException("Valid service is SMF");
        	}
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(tempRequestDoc), AttributeId.compressListenPort, attr.getAttrValue());
        }
        attr = attrs.get(AttributeId.routingCtrlListenPort);
        if (attr != null) {
        	int listenPortValue = ((Long)attr.getAttrValue()).intValue();
        	RpcDocument tempRequestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        	if (serviceName.equalsIgnoreCase("smf")) {
      			tempRequestDoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(listenPortValue);
      			tempRequestDoc.getRpc().getService().getSmf().getListenPort().addNewRoutingControl();
        	} else {
    			throw new InvalidAttributeValueException("Valid service is SMF");
        	}
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(tempRequestDoc), AttributeId.routingCtrlListenPort, attr.getAttrValue());
        }
        // The SSL port follows the same two-step pattern, with an ssl child added to the
        // listen-port element of whichever service was named.
        attr = attrs.get(AttributeId.sslListenPort);
        if (attr != null) {
        	int listenPortValue = ((Long)attr.getAttrValue()).intValue();
        	RpcDocument tempRequestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        	if (serviceName.equalsIgnoreCase("smf")) {
      			tempRequestDoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(listenPortValue);
	  			tempRequestDoc.getRpc().getService().getSmf().getListenPort().addNewSsl();
	  		} else if (serviceName.equalsIgnoreCase("web")) {
	  			tempRequestDoc.addNewRpc().addNewService().addNewWebTransport().addNewListenPort().setPort(listenPortValue);
	  			tempRequestDoc.getRpc().getService().getWebTransport().getListenPort().addNewSsl();
        	} else {
    			throw new InvalidAttributeValueException("Valid services are SMF and WEB");
        	}
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(tempRequestDoc), AttributeId.sslListenPort, attr.getAttrValue());
        }
        attr = attrs.get(AttributeId.webUrlSuffix);
        if (attr != null) {
        	RpcDocument tempRequestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        	// Only the WEB service has a URL suffix. For WEB, the null attribute value clears the
        	// suffix through the no form, and any other value must be a String for the cast to
        	// succeed.
        	if (serviceName.equalsIgnoreCase("web")) {
        		if (attr.getAttrValue() instanceof NullAttributeValue) {
	      			tempRequestDoc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewWebUrlSuffix();
	       		} else {
	      			tempRequestDoc.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix((String)attr.getAttrValue());
	       		}
	  		} else {
    			throw new InvalidAttributeValueException("Valid service is WEB");
        	}
            // The value passed on is the original attribute value, which may be the null marker.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(tempRequestDoc), AttributeId.webUrlSuffix, attr.getAttrValue());
        }
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObjectSummaries(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
     */
    @Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		// Fetches services with a single show-service request that carries no name or VPN
		// selector, and adds one ManagedObjectDetails to retList for each entry in the reply. The
		// requested instance is used only as the base for the DNs built here.
		RpcDocument tempRequestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    	tempRequestDoc.addNewRpc().addNewShow().addNewService();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(tempRequestDoc));
		// The cast assumes the adapter returns the reply as an RpcReplyDocument.
		RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();

		// The count is read once, and each iteration walks the reply path again to fetch entry i.
		// An empty array adds nothing and leaves retList unchanged.
		int numServices = replyDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length; 
		for (int i=0; i<numServices; i++) {
			RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2 singleService = 
				replyDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);

			AttributeList attrs = new AttributeList();		
			
			attrs.add(AttributeId.serviceName, singleService.getName());
			if (singleService.isSetVpnName()) {
				// The VPN reference is a MessageVPN DN whose name attribute is the reply's VPN
				// name, built under the requested instance DN; getObject builds it under the
				// parent instead.
				DistinguishedName vpnDN = createDN(request.getManagedObjectInstance(),
						com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, singleService.getVpnName());
				attrs.add(AttributeId.msgVpn, vpnDN);
				attrs.add(AttributeId.msgVpnName, singleService.getVpnName());
			} else {
				attrs.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.msgVpnName, NullAttributeValue.onlyInstance);
			}
			attrs.add(AttributeId.serviceStatus, new Boolean(singleService.getEnabled()));
			attrs.add(AttributeId.vrf, singleService.getVrf());
			// Optional reply fields map to the shared null value when they are not set, so the
			// attribute is added either way.
			attrs.add(AttributeId.listenPort, singleService.isSetListenPort() ? Long.valueOf(singleService.getListenPort()) : NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.listenPortOpStatus, singleService.isSetListenPortOperationalStatus() ? singleService.getListenPortOperationalStatus() :
																		NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.compressListenPort, singleService.isSetCompressionListenPort() ? Long.valueOf(singleService.getCompressionListenPort()) : NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.compressListenPortOpStatus, singleService.isSetCompressionListenPortOperationalStatus() ? singleService.getCompressionListenPortOperationalStatus() :
																		NullAttributeValue.onlyInstance);
			// Null placeholders are added first. When the routing-control block is present, a
			// second add with the same id follows, carrying the port and status from the reply.
			attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
			if (singleService.isSetRoutingControl()) {
				attrs.add(AttributeId.routingCtrlListenPort, Long.valueOf(singleService.getRoutingControl().getListenPort()));
				attrs.add(AttributeId.routingCtrlListenPortOpStatus, singleService.getRoutingControl().getListenPortOperationalStatus());
			}
			
			// The five SSL attributes start as null placeholders. Inside an SSL block, enabled and
			// the two compression fields are optional, while the listen port and its status are
			// read unconditionally.
			attrs.add(AttributeId.sslServiceStatus, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslListenPort, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslListenPortOpStatus, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslCompressListenPort, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslCompressListenPortOpStatus, NullAttributeValue.onlyInstance);
			
			if (singleService.isSetSsl()) {
				if (singleService.getSsl().isSetEnabled()) {
					attrs.add(AttributeId.sslServiceStatus, Boolean.valueOf(singleService.getSsl().getEnabled()));
				}
				attrs.add(AttributeId.sslListenPort, Long.valueOf(singleService.getSsl().getListenPort()));
				attrs.add(AttributeId.sslListenPortOpStatus, singleService.getSsl().getListenPortOperationalStatus());
				if (singleService.getSsl().isSetCompressionListenPort()) {
					attrs.add(AttributeId.sslCompressListenPort, Long.valueOf(singleService.getSsl().getCompressionListenPort()));
				}
				if (singleService.getSsl().isSetCompressionListenPortOperationalStatus()) {
					attrs.add(AttributeId.sslCompressListenPortOpStatus, singleService.getSsl().getCompressionListenPortOperationalStatus());
				}
			}
			
			// The websocket and secure-websocket blocks follow the same pattern: placeholders
			// first, then values only when the block is set, with enabled optional inside it.
			attrs.add(AttributeId.websocketServiceStatus, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.websocketListenPort, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.websocketListenPortOpStatus, NullAttributeValue.onlyInstance);
			
			if (singleService.isSetWebsocket()) {
				if (singleService.getWebsocket().isSetEnabled()) {
					attrs.add(AttributeId.websocketServiceStatus, Boolean.valueOf(singleService.getWebsocket().getEnabled()));
				}
				attrs.add(AttributeId.websocketListenPort, Long.valueOf(singleService.getWebsocket().getListenPort()));
				attrs.add(AttributeId.websocketListenPortOpStatus, singleService.getWebsocket().getListenPortOperationalStatus());
			}
			
			attrs.add(AttributeId.websocketsecureServiceStatus, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.websocketsecureListenPort, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.websocketsecureListenPortOpStatus, NullAttributeValue.onlyInstance);
			
			if (singleService.isSetWebsocketSecure()) {
				if (singleService.getWebsocketSecure().isSetEnabled()) {
					attrs.add(AttributeId.websocketsecureServiceStatus, Boolean.valueOf(singleService.getWebsocketSecure().getEnabled()));
				}
				attrs.add(AttributeId.websocketsecureListenPort, Long.valueOf(singleService.getWebsocketSecure().getListenPort()));
				attrs.add(AttributeId.websocketsecureListenPortOpStatus, singleService.getWebsocketSecure().getListenPortOperationalStatus());
			}
			
			// The name binding derives each entry's DN from the requested instance DN, the
			// attributes just built and the static metadata.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			retList.add(new ManagedObjectDetails(nb,
						dn,
						attrs));
		}
	}

    /* (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
     */
    @Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
    	// Finds one service by the serviceName and optional msgVpn in the requested DN, sending
    	// the same show-service request as the summary path and scanning the reply in order. Names
    	// match case-insensitively. A VPN name in the DN must be set on the entry and equal it
    	// exactly, case included; without one, the first entry with a matching name wins. The
    	// first match is added to retList and the method returns, and no match throws
    	// NoSuchObjectInstanceException.
    	DistinguishedName dn = request.getManagedObjectInstance();
    	AttributeList dnAttrList = nb.reverseDN(dn);
        String serviceName = (String)dnAttrList.get(AttributeId.serviceName).getAttrValue();
        String vpnName = null;
        // A msgVpn that is missing or holds the null marker leaves vpnName null, which turns off
        // VPN filtering below. Otherwise the VPN name is taken as the RDN value of the referenced
        // DN.
        if (dnAttrList.get(AttributeId.msgVpn) != null && !(dnAttrList.get(AttributeId.msgVpn).getAttrValue() instanceof NullAttributeValue)) {
        	vpnName = (String)((DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue()).getRDNValue();
        }
        
		RpcDocument tempRequestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    	tempRequestDoc.addNewRpc().addNewShow().addNewService();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(tempRequestDoc));
		RpcReplyDocument replyDoc = (RpcReplyDocument)response.getDocument();

		int numServices = replyDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length; 
		for (int i=0; i<numServices; i++) {
			RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2 singleService = 
				replyDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);

			// For example, a DN naming service smf in VPN "v1" skips an entry named SMF with no
			// VPN and one named SMF in "V1", and accepts SMF in "v1".
			if (singleService.getName().equalsIgnoreCase(serviceName)) {
				if (vpnName != null) {
					if (!singleService.isSetVpnName() || !singleService.getVpnName().equals(vpnName)) {
						continue;
					}
				}					
				
				AttributeList attrs = new AttributeList();		
				
				attrs.add(AttributeId.serviceName, singleService.getName());
				if (singleService.isSetVpnName()) {
					// Here the VPN DN is built under the parent of the requested DN, whereas the
					// summary path builds it under the requested DN itself.
					DistinguishedName vpnDN = createDN(request.getManagedObjectInstance().getParent(),
							com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, singleService.getVpnName());
					attrs.add(AttributeId.msgVpn, vpnDN);
					attrs.add(AttributeId.msgVpnName, singleService.getVpnName());
				} else {
					attrs.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
					attrs.add(AttributeId.msgVpnName, NullAttributeValue.onlyInstance);
				}
				
				attrs.add(AttributeId.serviceStatus, new Boolean(singleService.getEnabled()));
				attrs.add(AttributeId.vrf, singleService.getVrf());
				attrs.add(AttributeId.listenPort, singleService.isSetListenPort() ? Long.valueOf(singleService.getListenPort()) : NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.listenPortOpStatus, singleService.isSetListenPortOperationalStatus() ? singleService.getListenPortOperationalStatus() :
																			NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.compressListenPort, singleService.isSetCompressionListenPort() ? Long.valueOf(singleService.getCompressionListenPort()) : NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.compressListenPortOpStatus, singleService.isSetCompressionListenPortOperationalStatus() ? singleService.getCompressionListenPortOperationalStatus() :
																			NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
				if (singleService.isSetRoutingControl()) {
					attrs.add(AttributeId.routingCtrlListenPort, Long.valueOf(singleService.getRoutingControl().getListenPort()));
					attrs.add(AttributeId.routingCtrlListenPortOpStatus, singleService.getRoutingControl().getListenPortOperationalStatus());
				}
				
				attrs.add(AttributeId.sslServiceStatus, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslListenPort, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslListenPortOpStatus, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslCompressListenPort, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslCompressListenPortOpStatus, NullAttributeValue.onlyInstance);
					
				if (singleService.isSetSsl()) {
					if (singleService.getSsl().isSetEnabled()) {
						attrs.add(AttributeId.sslServiceStatus, Boolean.valueOf(singleService.getSsl().getEnabled()));
					}
					attrs.add(AttributeId.sslListenPort, Long.valueOf(singleService.getSsl().getListenPort()));
					attrs.add(AttributeId.sslListenPortOpStatus, singleService.getSsl().getListenPortOperationalStatus());
					if (singleService.getSsl().isSetCompressionListenPort()) {
						attrs.add(AttributeId.sslCompressListenPort, Long.valueOf(singleService.getSsl().getCompressionListenPort()));
					}
					if (singleService.getSsl().isSetCompressionListenPortOperationalStatus()) {
						attrs.add(AttributeId.sslCompressListenPortOpStatus, singleService.getSsl().getCompressionListenPortOperationalStatus());
					}
				}
					
				// This path also reads the web URL suffix, mapping it to the null value when the
				// reply does not set it.
				if (singleService.isSetWebUrlSuffix()) {
					attrs.add(AttributeId.webUrlSuffix, singleService.getWebUrlSuffix());
				} else {
					attrs.add(AttributeId.webUrlSuffix, NullAttributeValue.onlyInstance);
				}
				
				attrs.add(AttributeId.websocketServiceStatus, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.websocketListenPort, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.websocketListenPortOpStatus, NullAttributeValue.onlyInstance);
					
				if (singleService.isSetWebsocket()) {
					if (singleService.getWebsocket().isSetEnabled()) {
						attrs.add(AttributeId.websocketServiceStatus, Boolean.valueOf(singleService.getWebsocket().getEnabled()));
					}
					attrs.add(AttributeId.websocketListenPort, Long.valueOf(singleService.getWebsocket().getListenPort()));
					attrs.add(AttributeId.websocketListenPortOpStatus, singleService.getWebsocket().getListenPortOperationalStatus());
				}
				
				attrs.add(AttributeId.websocketsecureServiceStatus, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.websocketsecureListenPort, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.websocketsecureListenPortOpStatus, NullAttributeValue.onlyInstance);
					
				if (singleService.isSetWebsocketSecure()) {
					if (singleService.getWebsocketSecure().isSetEnabled()) {
						attrs.add(AttributeId.websocketsecureServiceStatus, Boolean.valueOf(singleService.getWebsocketSecure().getEnabled()));
					}
					attrs.add(AttributeId.websocketsecureListenPort, Long.valueOf(singleService.getWebsocketSecure().getListenPort()));
					attrs.add(AttributeId.websocketsecureListenPortOpStatus, singleService.getWebsocketSecure().getListenPortOperationalStatus());
				}

				// The requested DN is returned as given rather than recomputed from the
				// attributes.
				retList.add(new ManagedObjectDetails(nb,
						dn,
						attrs));
				// Returning here stops at the first match, so later entries with the same name are
				// never examined.
				return;
			}
		}
		// Reached when the reply is empty or no entry matched. Both the message and the exception
		// carry the requested DN.
		throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
	}    

}
