/*
 * Maps a router's service entries (SMF, web transport and mate-link) onto a managed object,
 * turning shutdown actions, attribute changes and reads into SEMP RPC documents that go out
 * through the inherited protocol adapter. The static Meta describes the object's attributes and
 * its two actions. getMetadata returns it, and getObjectSummaries passes it along when it builds
 * DNs. Each write method first reverses the request DN to get the service name and then picks the
 * matching branch of the RPC tree. A service name that a given command does not allow throws
 * before that command's document is sent. Reads send one show-service request and convert the
 * returned service entries into attribute lists, reporting absent optional values as
 * NullAttributeValue.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Instances declare no fields of their own; every read and write goes to the router through
 * m_protocolAdapter at call time, so nothing is cached between calls.
 */
public class ServiceConfig extends JSEMPObject implements com.dorlavan.im.objects.router.ServiceConfig {

	/**
	 * Built once when the class loads and shared by all instances.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
			
    /**
     * Registers each attribute with a numeric flag value. The configurable ports and the URL
     * suffix also get the XMLBeans schema type of their SEMP element. The two action names that
     * performAction accepts are registered last.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(newAttributeMetadata(AttributeId.serviceConfigId, 0));
        meta.add(newAttributeMetadata(AttributeId.serviceName, 2));
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
        meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
        meta.add(newAttributeMetadata(AttributeId.serviceStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vrf, 2));
        
        // Get listen port schema type.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// A throwaway document is built and its port set so that the listen-port element exists;
		// only the schema type of the port value is kept, and the document is then discarded.
		document.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(55555);
		SchemaType schemaType = document.getRpc().getService().getSmf().getListenPort().xgetPort().schemaType();
        // The same port schema type is reused below for the compressed, routing-control and SSL
        // listen ports; sslCompressListenPort and the websocket ports are registered without one.
        meta.add(newAttributeMetadata(AttributeId.listenPort, 38, schemaType));
        meta.add(newAttributeMetadata(AttributeId.listenPortOpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.compressListenPort, 38, schemaType));
        meta.add(newAttributeMetadata(AttributeId.compressListenPortOpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPort, 38, schemaType));
        meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPortOpStatus, 2));

        meta.add(newAttributeMetadata(AttributeId.sslServiceStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.sslListenPort, 38, schemaType));
        meta.add(newAttributeMetadata(AttributeId.sslListenPortOpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.sslCompressListenPort, 2));
        meta.add(newAttributeMetadata(AttributeId.sslCompressListenPortOpStatus, 2));
        
        // Get web url suffix schema type.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// As with the port, the suffix is set only so that the element exists and its schema type
		// can be read; the value itself goes nowhere.
		document.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix("a");		
		schemaType = document.getRpc().getService().getWebTransport().getWebUrlSuffix().xgetSuffix().schemaType();
        meta.add(newAttributeMetadata(AttributeId.webUrlSuffix, 70, schemaType));
        
        meta.add(newAttributeMetadata(AttributeId.websocketServiceStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.websocketListenPort, 2));
        meta.add(newAttributeMetadata(AttributeId.websocketListenPortOpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.websocketsecureServiceStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.websocketsecureListenPort, 2));
        meta.add(newAttributeMetadata(AttributeId.websocketsecureListenPortOpStatus, 2));

        // These names must match the strings that performAction compares against.
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));
        
        return meta;
    }
	
    public ServiceConfig(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
    }

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Resolves the service from the DN, builds a shutdown or no-shutdown RPC under the matching
	 * service element, sends it as an action and returns null. Service names compare
	 * case-insensitively, so "SMF" and "smf" both reach the smf branch. An unknown service throws
	 * InvalidAttributeValueException before anything is sent. Any action name other than the two
	 * registered ones throws UnsupportedOperationException.
	 */
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException {

		DistinguishedName dn = action.getManagedObjectInstance();
		// reverseDN turns the DN into its naming attributes; serviceName is read from them and
		// cast to String.
		AttributeList dnAttrList = nb.reverseDN(dn);		
		
		String serviceName = (String)dnAttrList.get(AttributeId.serviceName).getAttrValue();
		
		if (action.getName().equals("shutdown")) {
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			if (serviceName.equalsIgnoreCase("smf")) {
				document.addNewRpc().addNewService().addNewSmf().addNewShutdown();
			}			
			else if (serviceName.equalsIgnoreCase("web")) {
				document.addNewRpc().addNewService().addNewWebTransport().addNewShutdown();
			}
			else if (serviceName.equalsIgnoreCase("matelink")) {
				document.addNewRpc().addNewService().addNewMateLink().addNewShutdown();
			}
			else {
				throw new InvalidAttributeValueException("Valid services are SMF, WEB and Matelink");
			}
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
		}
		else if (action.getName().equals("noShutdown")) {
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			if (serviceName.equalsIgnoreCase("smf")) {
				// noShutdown wraps the same shutdown element inside a no element, which is the
				// negated form of the command.
				document.addNewRpc().addNewService().addNewSmf().addNewNo().addNewShutdown();
			}			
			else if (serviceName.equalsIgnoreCase("web")) {
				document.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewShutdown();
			}
			else if (serviceName.equalsIgnoreCase("matelink")) {
				document.addNewRpc().addNewService().addNewMateLink().addNewNo().addNewShutdown();
			}
			else {
				throw new InvalidAttributeValueException("Valid services are SMF, WEB and Matelink");
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
		}
		else {
            throw new UnsupportedOperationException(action.getName());
		}

		return null;
	}	

	/**
	 * Creation has no service-specific handling; the request is handed to the JSEMPObject
	 * implementation unchanged.
	 */
	public DistinguishedName performRequest ( IMCreateRequest request, NameBinding nb ) throws IMException
	{
		return super.performRequest(request, nb);
	}

	/**
	 * Applies a modification list as separate SEMP set requests: first every replaced attribute,
	 * then every attribute that is reset to default. Each attribute is sent on its own. If a later
	 * one throws, for example an SSL port on a mate-link service, the requests before it have
	 * already reached the router.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);		
		
		String serviceName = (String)dnAttrList.get(AttributeId.serviceName).getAttrValue();
		
		replaceConfigAttrs(dn, serviceName, request.getModificationList().getReplaceAttributes());
		// Ids other than the four that setToDefaultConfigAttrs checks may be in this set, but they
		// produce no request.
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultConfigAttrs(dn, serviceName, attrIds);
		
	}
	

	/**
	 * Checks four ids in a fixed order: listen port, compressed, routing-control, then SSL. For
	 * each id present it sends a negated listen-port element and reports an empty string as the
	 * value. The allowed services narrow per attribute: all three for the plain port, SMF only for
	 * compressed and routing-control, and SMF or web for SSL.
	 */
	protected void setToDefaultConfigAttrs(DistinguishedName dn, String serviceName, Set<?> attrIds) throws IMException {

	    if ( attrIds.contains(AttributeId.listenPort) )
	    {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

			if (serviceName.equalsIgnoreCase("smf")) {
				document.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort();
			}			
			else if (serviceName.equalsIgnoreCase("web")) {
				document.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewListenPort();
			}
			else if (serviceName.equalsIgnoreCase("matelink")) {
				document.addNewRpc().addNewService().addNewMateLink().addNewNo().addNewListenPort();
			}
			else {
				throw new InvalidAttributeValueException("Valid services are SMF, Web and MateLink");
			}
    		
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.listenPort, "");
	    }

	    if ( attrIds.contains(AttributeId.compressListenPort) )
	    {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

			if (serviceName.equalsIgnoreCase("smf")) {
				// The compressed marker sits inside the negated listen-port element, so only that
				// variant of the port is reset and the plain SMF port is left alone.
				document.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewCompressed();
			}
			else {
				throw new InvalidAttributeValueException("Valid service is SMF");
			}
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressListenPort, "");
	    }	

	    if ( attrIds.contains(AttributeId.routingCtrlListenPort) )
	    {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

			if (serviceName.equalsIgnoreCase("smf")) {
				document.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewRoutingControl();
			}
			else {
				throw new InvalidAttributeValueException("Valid service is SMF");
			}

    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingCtrlListenPort, "");
	    }

	    if ( attrIds.contains(AttributeId.sslListenPort) ) 
	    {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

			if (serviceName.equalsIgnoreCase("smf")) {
				document.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewSsl();
			}			
			else if (serviceName.equalsIgnoreCase("web")) {
				document.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewListenPort().addNewSsl();
			}
			else {
				throw new InvalidAttributeValueException("Valid services are SMF and WEB");
			}
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslListenPort, "");
	    }
	}
	
	/**
	 * Handles up to five attributes in a fixed order, each with its own RPC document and sendSet
	 * call; attributes missing from the list are skipped. Port values arrive as Long and are
	 * narrowed with intValue, so a value beyond the int range wraps: 4294967297 becomes 1. sendSet
	 * receives the original attribute value, not the narrowed int.
	 */
	protected void replaceConfigAttrs(DistinguishedName dn, String serviceName, AttributeList attrs) throws IMException
	{
		Attribute listenPortAttr = attrs.get(AttributeId.listenPort);
		if (listenPortAttr != null) {
			
			int listenPortValue = ((Long)listenPortAttr.getAttrValue()).intValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			if(serviceName.equalsIgnoreCase("smf")) {
				document.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(listenPortValue);
			}			
			else if (serviceName.equalsIgnoreCase("web")) {
				document.addNewRpc().addNewService().addNewWebTransport().addNewListenPort().setPort(listenPortValue);
			}
			else if (serviceName.equalsIgnoreCase("matelink")) {
				document.addNewRpc().addNewService().addNewMateLink().addNewListenPort().setPort(listenPortValue);
			}
			else {
				throw new InvalidAttributeValueException("Valid services are SMF, WEB and MateLink");
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.listenPort, listenPortAttr.getAttrValue());
		}		

		Attribute compressListenPortAttr = attrs.get(AttributeId.compressListenPort);
		if (compressListenPortAttr != null) {
			
			int listenPortValue = ((Long)compressListenPortAttr.getAttrValue()).intValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			if(serviceName.equalsIgnoreCase("smf")) {
				document.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(listenPortValue);
				// This line walks back to the listen-port element created on the line above, so
				// the two lines must stay in this order. Adding the compressed child marks the
				// port being set as the compressed one.
				document.getRpc().getService().getSmf().getListenPort().addNewCompressed();
				
			}
			else {
				throw new InvalidAttributeValueException("Valid service is SMF");
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressListenPort, compressListenPortAttr.getAttrValue());
		}

		Attribute rCtrlListenPortAttr = attrs.get(AttributeId.routingCtrlListenPort);
		if (rCtrlListenPortAttr != null) {
			
			int listenPortValue = ((Long)rCtrlListenPortAttr.getAttrValue()).intValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			if(serviceName.equalsIgnoreCase("smf")) {
				document.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(listenPortValue);
				// Same pattern as the compressed port: the routing-control marker is added to the
				// listen-port element created just above.
				document.getRpc().getService().getSmf().getListenPort().addNewRoutingControl();
			}
			else {
				throw new InvalidAttributeValueException("Valid service is SMF");
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingCtrlListenPort, rCtrlListenPortAttr.getAttrValue());				
		}

		Attribute sslListenPortAttr = attrs.get(AttributeId.sslListenPort);
		if (sslListenPortAttr != null) {
				
			int listenPortValue = ((Long)sslListenPortAttr.getAttrValue()).intValue();
				
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			if(serviceName.equalsIgnoreCase("smf")) {
				document.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(listenPortValue);
				// For SSL both SMF and web are accepted, each with the ssl marker under its own
				// listen-port element.
				document.getRpc().getService().getSmf().getListenPort().addNewSsl();
			}
			else if(serviceName.equalsIgnoreCase("web")) {
				document.addNewRpc().addNewService().addNewWebTransport().addNewListenPort().setPort(listenPortValue);
				document.getRpc().getService().getWebTransport().getListenPort().addNewSsl();
			}
			else {
				throw new InvalidAttributeValueException("Valid services are SMF and WEB");
			}
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslListenPort, sslListenPortAttr.getAttrValue());
		}
		
		// The suffix is valid only for the web service. A NullAttributeValue clears it with a
		// negated element; any other value must be a String and is set as the suffix.
		Attribute webUrlSuffixAttr = attrs.get(AttributeId.webUrlSuffix);
		if (webUrlSuffixAttr != null) {
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			
			if(serviceName.equalsIgnoreCase("web")) {
				if ( webUrlSuffixAttr.getAttrValue() instanceof NullAttributeValue)
					document.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewWebUrlSuffix();
				else
					document.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix((String)webUrlSuffixAttr.getAttrValue());
			}
			else {
				throw new InvalidAttributeValueException("Valid service is WEB");
			}
			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.webUrlSuffix, webUrlSuffixAttr.getAttrValue());
		}
	}

	/**
	 * Lists every service the router reports. It sends one show-service request and turns each
	 * returned entry into attributes plus a DN that the name binding builds from those attributes
	 * and Meta. An empty services array adds nothing and raises no error. Unlike getObject, it
	 * adds no webUrlSuffix attribute.
	 */
	public void getObjectSummaries(IMGetRequest request, NameBinding nb,
		List<ManagedObjectDetails> retList) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewService();
		
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// Only the count is taken here; the loop fetches each entry again by index from the reply
		// document.
		int numServices = replyDocument.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;
		
		for (int i = 0; i < numServices; i++) {
			
			RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2 serviceInfo = replyDocument.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);
			
			AttributeList attrs = new AttributeList();
			
			attrs.add(AttributeId.serviceName, serviceInfo.getName());
			
			if (serviceInfo.isSetVpnName()) {
				// The VPN reference is the DN of a MessageVPN named by the entry's VPN name,
				// placed under the requested instance; the plain name is added beside it.
				DistinguishedName vpnDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, serviceInfo.getVpnName());
				attrs.add(AttributeId.msgVpn, vpnDN);
				attrs.add(AttributeId.msgVpnName, serviceInfo.getVpnName());
			}
			else {
				attrs.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.msgVpnName, NullAttributeValue.onlyInstance);
			}
			
			attrs.add(AttributeId.serviceStatus, new Boolean(serviceInfo.getEnabled()));			
			attrs.add(AttributeId.vrf, serviceInfo.getVrf());
			
			attrs.add(AttributeId.listenPort, serviceInfo.isSetListenPort() ? Long.valueOf(serviceInfo.getListenPort()) : NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.listenPortOpStatus, serviceInfo.isSetListenPortOperationalStatus() ? serviceInfo.getListenPortOperationalStatus() : NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.compressListenPort, serviceInfo.isSetCompressionListenPort() ? Long.valueOf(serviceInfo.getCompressionListenPort()) : NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.compressListenPortOpStatus, serviceInfo.isSetCompressionListenPortOperationalStatus() ? serviceInfo.getCompressionListenPortOperationalStatus() : NullAttributeValue.onlyInstance);

			// Each optional group is first added as NullAttributeValue and added again with the
			// real values if the reply carries that group, so a service without routing control
			// still reports both attributes, as null.
			attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
			if (serviceInfo.isSetRoutingControl()) {			
				attrs.add(AttributeId.routingCtrlListenPort, Long.valueOf(serviceInfo.getRoutingControl().getListenPort()));
				attrs.add(AttributeId.routingCtrlListenPortOpStatus, serviceInfo.getRoutingControl().getListenPortOperationalStatus());
			}

			attrs.add(AttributeId.sslServiceStatus, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslListenPort, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslListenPortOpStatus, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslCompressListenPort, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslCompressListenPortOpStatus, NullAttributeValue.onlyInstance);
			// Inside the SSL group only the enabled flag and the compression values are optional;
			// the listen port and its status are read whenever the group is present.
			if (serviceInfo.isSetSsl()) {
				if (serviceInfo.getSsl().isSetEnabled()) {
					attrs.add(AttributeId.sslServiceStatus, serviceInfo.getSsl().getEnabled());
				}				
				attrs.add(AttributeId.sslListenPort, Long.valueOf(serviceInfo.getSsl().getListenPort()));
				attrs.add(AttributeId.sslListenPortOpStatus, serviceInfo.getSsl().getListenPortOperationalStatus());
				if (serviceInfo.getSsl().isSetCompressionListenPort()) {
					attrs.add(AttributeId.sslCompressListenPort, Long.valueOf(serviceInfo.getSsl().getCompressionListenPort()));
				}
				if (serviceInfo.getSsl().isSetCompressionListenPortOperationalStatus()) {
					attrs.add(AttributeId.sslCompressListenPortOpStatus, serviceInfo.getSsl().getCompressionListenPortOperationalStatus());
				}
			}			

			attrs.add(AttributeId.websocketServiceStatus, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.websocketListenPort, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.websocketListenPortOpStatus, NullAttributeValue.onlyInstance);
			if (serviceInfo.isSetWebsocket()) {
				if (serviceInfo.getWebsocket().isSetEnabled()) {
					attrs.add(AttributeId.websocketServiceStatus, serviceInfo.getWebsocket().getEnabled());
				}
				attrs.add(AttributeId.websocketListenPort, Long.valueOf(serviceInfo.getWebsocket().getListenPort()));
				attrs.add(AttributeId.websocketListenPortOpStatus, serviceInfo.getWebsocket().getListenPortOperationalStatus());
			}

			attrs.add(AttributeId.websocketsecureServiceStatus, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.websocketsecureListenPort, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.websocketsecureListenPortOpStatus, NullAttributeValue.onlyInstance);
			if (serviceInfo.isSetWebsocketSecure()) {
				if (serviceInfo.getWebsocketSecure().isSetEnabled()) {
					attrs.add(AttributeId.websocketsecureServiceStatus, serviceInfo.getWebsocketSecure().getEnabled());
				}
				attrs.add(AttributeId.websocketsecureListenPort, Long.valueOf(serviceInfo.getWebsocketSecure().getListenPort()));
				attrs.add(AttributeId.websocketsecureListenPortOpStatus, serviceInfo.getWebsocketSecure().getListenPortOperationalStatus());
			}
			
			// The DN is derived from the collected attributes, so its naming values come from the
			// reply and not from the request.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrs));			
		}		
	}

	/**
	 * Fetches one service. It reads the service name and an optional VPN from the requested DN,
	 * fetches the full service list and returns the first entry that matches. The name compares
	 * case-insensitively and the VPN name exactly. With no VPN in the DN any entry with that name
	 * matches, so "smf" returns the first smf entry whatever its VPN. If nothing matches, it
	 * throws NoSuchObjectInstanceException carrying the requested DN.
	 */
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);		
		
		String serviceName = (String)dnAttrList.get(AttributeId.serviceName).getAttrValue();
		
		String vpnName = null;
		// msgVpn may be absent or hold NullAttributeValue; only an actual DN yields a VPN name,
		// taken from its RDN value.
		if (dnAttrList.get(AttributeId.msgVpn) != null && !(dnAttrList.get(AttributeId.msgVpn).getAttrValue() instanceof NullAttributeValue)) {
			vpnName = (String)((DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue()).getRDNValue();
		}
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewService();
		
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		int numServices = replyDocument.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;
		
		for (int i = 0; i < numServices; i++) {
			
			RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2 serviceInfo = replyDocument.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);
			
			// && binds tighter than ||, so a request that names a VPN needs an entry whose VPN
			// name equals it, while a request without a VPN accepts any entry with the right
			// service name.
			if (serviceInfo.getName().equalsIgnoreCase(serviceName) && 
					(vpnName == null || serviceInfo.isSetVpnName() && serviceInfo.getVpnName().equals(vpnName))) {
								
				AttributeList attrs = new AttributeList();
				
				attrs.add(AttributeId.serviceName, serviceInfo.getName());
				
				if (serviceInfo.isSetVpnName()) {
					// The VPN DN is built under the parent of the requested DN, whereas
					// getObjectSummaries builds it under the requested DN itself.
					DistinguishedName vpnDN = createDN(request.getManagedObjectInstance().getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, serviceInfo.getVpnName());
					attrs.add(AttributeId.msgVpn, vpnDN);
					attrs.add(AttributeId.msgVpnName, serviceInfo.getVpnName());
				}
				else {
					attrs.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
					attrs.add(AttributeId.msgVpnName, NullAttributeValue.onlyInstance);
				}
				
				attrs.add(AttributeId.serviceStatus, new Boolean(serviceInfo.getEnabled()));			
				attrs.add(AttributeId.vrf, serviceInfo.getVrf());
				
				attrs.add(AttributeId.listenPort, serviceInfo.isSetListenPort() ? Long.valueOf(serviceInfo.getListenPort()) : NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.listenPortOpStatus, serviceInfo.isSetListenPortOperationalStatus() ? serviceInfo.getListenPortOperationalStatus() : NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.compressListenPort, serviceInfo.isSetCompressionListenPort() ? Long.valueOf(serviceInfo.getCompressionListenPort()) : NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.compressListenPortOpStatus, serviceInfo.isSetCompressionListenPortOperationalStatus() ? serviceInfo.getCompressionListenPortOperationalStatus(): NullAttributeValue.onlyInstance);
				
				attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
				if (serviceInfo.isSetRoutingControl()) {
					attrs.add(AttributeId.routingCtrlListenPort, Long.valueOf(serviceInfo.getRoutingControl().getListenPort()));
					attrs.add(AttributeId.routingCtrlListenPortOpStatus, serviceInfo.getRoutingControl().getListenPortOperationalStatus());
				}

				attrs.add(AttributeId.sslServiceStatus, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslListenPort, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslListenPortOpStatus, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslCompressListenPort, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslCompressListenPortOpStatus, NullAttributeValue.onlyInstance);
				if (serviceInfo.isSetSsl()) {
					if (serviceInfo.getSsl().isSetEnabled()) {
						attrs.add(AttributeId.sslServiceStatus, serviceInfo.getSsl().getEnabled());
					}						
					attrs.add(AttributeId.sslListenPort, Long.valueOf(serviceInfo.getSsl().getListenPort()));
					attrs.add(AttributeId.sslListenPortOpStatus, serviceInfo.getSsl().getListenPortOperationalStatus());
					if (serviceInfo.getSsl().isSetCompressionListenPort()) {
						attrs.add(AttributeId.sslCompressListenPort, Long.valueOf(serviceInfo.getSsl().getCompressionListenPort()));
					}
					if (serviceInfo.getSsl().isSetCompressionListenPortOperationalStatus()) {
						attrs.add(AttributeId.sslCompressListenPortOpStatus, serviceInfo.getSsl().getCompressionListenPortOperationalStatus());
					}
				}			
				
				// Without a suffix in the reply the attribute is reported as NullAttributeValue.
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
						attrs.add(AttributeId.websocketServiceStatus, serviceInfo.getWebsocket().getEnabled());
					}
					attrs.add(AttributeId.websocketListenPort, Long.valueOf(serviceInfo.getWebsocket().getListenPort()));
					attrs.add(AttributeId.websocketListenPortOpStatus, serviceInfo.getWebsocket().getListenPortOperationalStatus());
				}

				attrs.add(AttributeId.websocketsecureServiceStatus, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.websocketsecureListenPort, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.websocketsecureListenPortOpStatus, NullAttributeValue.onlyInstance);
				if (serviceInfo.isSetWebsocketSecure()) {
					if (serviceInfo.getWebsocketSecure().isSetEnabled()) {
						attrs.add(AttributeId.websocketsecureServiceStatus, serviceInfo.getWebsocketSecure().getEnabled());
					}
					attrs.add(AttributeId.websocketsecureListenPort, Long.valueOf(serviceInfo.getWebsocketSecure().getListenPort()));
					attrs.add(AttributeId.websocketsecureListenPortOpStatus, serviceInfo.getWebsocketSecure().getListenPortOperationalStatus());
				}

				// The result carries the requested DN rather than one rebuilt from the reply, and
				// returning here stops at the first match even if later entries would also match.
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				return;
			}
		}
		
		// Couldn't find it.
		throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);		
	}	
}
