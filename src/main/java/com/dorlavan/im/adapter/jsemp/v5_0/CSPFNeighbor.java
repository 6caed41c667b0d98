/*
 * Maps a CSPF neighbor managed object onto SEMP v5.0 RPC documents. It builds XMLBeans request
 * documents for the create, delete, set, reset-to-default, clearStats and get operations, and
 * sends each one through the protocol adapter inherited from JSEMPObject. Static metadata, built
 * once when the class loads, lists the name bindings and attributes with their defaults, and takes
 * XML schema types from a scratch document that is never sent. Delete, set, action and
 * single-object get all read the neighbor's ip address and port from the distinguished name,
 * because every per-neighbor request is keyed on that pair. Get replies are turned back into
 * attribute lists, and an optional element missing from the reply is reported as
 * NullAttributeValue.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaV5_0.LINKPROTOCOLPARAM;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Implements the router CSPFNeighbor interface; m_protocolAdapter, supplied through the superclass
 * constructor, carries every request this class sends.
 */
public class CSPFNeighbor extends JSEMPObject implements com.dorlavan.im.objects.router.CSPFNeighbor {   
	
	/**
	 * Built once at class load and shared by all instances; create and getObjectSummaries also
	 * pass it to nb.getDN when deriving names.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/*
	 * Initializes the metadata for this MngdObject
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		// Two name-binding rows: the CoSConnection row supplies cosConnectionId, an Integer 4 and
		// an AttributeDNGenerator on cosConnectionId, while the CurrentData row leaves its last
		// two slots null.
		Object[][] nbMappings = {{"CosConnection-CSPFNeighbor", com.dorlavan.im.objects.router.CoSConnection.class, AttributeId.cosConnectionId, new Integer(4), new AttributeDNGenerator(AttributeId.cosConnectionId)},
				{"CurrentData-CSPFNeighbor", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}};
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(com.dorlavan.im.objects.router.CSPFNeighbor.class, nbMappings);
		
		//The identifier attribute must be added to the list of metadata
		meta.add(newAttributeMetadata(AttributeId.cspfNeighborId, 2));
		meta.add(newAttributeMetadata(AttributeId.ipAddress, 3));
		meta.add(newAttributeMetadata(AttributeId.linkCostActual, 2));
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();  
		document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().addNewLinkCost().setCost(100);
		// xgetCost returns the cost element as an XmlObject, whose schemaType lets the attribute
		// metadata carry the element's XML type.
		SchemaType linkCostType = document.getRpc().getRouting().getCspf().getNeighbor().getLinkCost().xgetCost().schemaType();
		// linkCostConfigured is registered with default 100 together with the cost element's
		// schema type.
		meta.add(newAttributeMetadata(AttributeId.linkCostConfigured, 39, new Integer(100), linkCostType));
		meta.add(newAttributeMetadata(AttributeId.uptime, 2));
		document.getRpc().getRouting().getCspf().getNeighbor().setNumCon(1);
		SchemaType numConnType = document.getRpc().getRouting().getCspf().getNeighbor().xgetNumCon().schemaType();
		// numConnections gets default 4 and the schema type of the numCon element.
		meta.add(newAttributeMetadata(AttributeId.numConnections, 3, new Integer(4), numConnType));
		
		document.getRpc().getRouting().getCspf().getNeighbor().setPort(1); 
		SchemaType portType = document.getRpc().getRouting().getCspf().getNeighbor().xgetPort().schemaType();
		meta.add(newAttributeMetadata(AttributeId.port, 3, new Integer(55555), portType));		
		// forInt(1) only fills the element so its type can be read; the default registered for
		// protocol is the string "SMF".
		document.getRpc().getRouting().getCspf().getNeighbor().setProtocol(LINKPROTOCOLPARAM.Enum.forInt(1)); 
		SchemaType protocolType = document.getRpc().getRouting().getCspf().getNeighbor().xgetProtocol().schemaType();
		meta.add(newAttributeMetadata(AttributeId.protocol, 3, "SMF", protocolType));
		document.getRpc().getRouting().getCspf().getNeighbor().setConnectVia("1.1.1.1/1"); 
		SchemaType connViaType = document.getRpc().getRouting().getCspf().getNeighbor().xgetConnectVia().schemaType();
		// connectVia defaults to the empty string, which the create request treats as "leave
		// connectVia unset".
		meta.add(newAttributeMetadata(AttributeId.connectVia, 3, "", connViaType));
		
		meta.add(newAttributeMetadata(AttributeId.state, 2));
		meta.add(newAttributeMetadata(AttributeId.lastConnectFailReason, 2));
		// tcpMss has no schema type; instead its default is 1460 and two facet entries, keyed 7
		// and 4, are added with values 256 and 1460.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.tcpMss, 39, new Integer(1460));
		attrMeta.getFacetMetadata().add(7, new Integer(256));
		attrMeta.getFacetMetadata().add(4, new Integer(1460));
		meta.add(attrMeta);
		
		document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
		SchemaType schemaType = document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().getCount().xgetNum().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39, new Integer(5), schemaType));
		document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().addNewIdle().setSeconds(3);
		schemaType = document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveIdle, 39, new Integer(3), schemaType));
		document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().addNewInterval().setSeconds(1);
		schemaType = document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39, new Integer(1), schemaType));		
		
		// Registers the only action that performAction accepts.
		meta.add(new ActionMetadata("clearStats"));
		return meta;
	}

	public CSPFNeighbor(IM_SEMPProtocolAdapterv5_0 protocolAdapter) {
		super(protocolAdapter);
	}

	/*
	 * Gets the metadata for this MngdObject class
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
	/*
	 * Performs the specified action on the object
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		// Shared by every branch below: the managed object instance names the neighbor the action
		// targets.
		DistinguishedName dn = action.getManagedObjectInstance();
		
		// The ip address and port are read from the DN before the action name is checked, so a DN
		// lacking them fails even for an unsupported action.
		String ipaddress = (String) getDNAttribute(dn, nb, AttributeId.ipAddress);
		Integer port = (Integer) getDNAttribute(dn, nb, AttributeId.port);
		
		if (action.getName().equals("clearStats")) { 
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();  		
			document.addNewRpc().addNewClear().addNewCspf().addNewNeighbor().setIpAddr(ipaddress); 	
			document.getRpc().getClear().getCspf().getNeighbor().setPort(port);
			document.getRpc().getClear().getCspf().getNeighbor().addNewStats(); 			
			SEMPProtocolRequest request = new SEMPProtocolRequest(document);			
			// The request carries the neighbor's address and port plus an empty stats element
			// under the clear branch; nothing is returned to the caller.
			m_protocolAdapter.sendAction(request, "clearStats");
			return null;
		} else {
			// Any action name other than clearStats is rejected.
			throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
		}	
	}

	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		// The DN is derived from the superior instance and the request attributes before anything
		// is sent, so a naming failure leaves the device untouched.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		AttributeList attrs = request.getAttributeList();
		Attribute ipAddrAttr = attrs.get(AttributeId.ipAddress);
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument(); 
		// Precondition: the attribute list must hold ipAddress, because its value is read without
		// a null check.
		document.addNewRpc().addNewRouting().addNewCspf().addNewCreate().addNewNeighbor().setIpAddr((String) ipAddrAttr.getAttrValue());
		Attribute portAttr = attrs.get(AttributeId.port);		
		// Port, protocol, numConnections and connectVia are optional; each is written into the
		// create element only when present in the request.
		if (portAttr != null)
			document.getRpc().getRouting().getCspf().getCreate().getNeighbor().setPort((Integer) portAttr.getAttrValue());
		Attribute protocolAttr = attrs.get(AttributeId.protocol);			
		if (protocolAttr != null)
		{
			// The protocol attribute arrives as a string and is converted to the schema enum by
			// its string form.
			LINKPROTOCOLPARAM.Enum protocolEnum = LINKPROTOCOLPARAM.Enum.forString((String) protocolAttr.getAttrValue());
			document.getRpc().getRouting().getCspf().getCreate().getNeighbor().setProtocol(protocolEnum);
		}
		Attribute numConAttr = attrs.get(AttributeId.numConnections);
		if (numConAttr != null) {
			int numConnections = ((Integer) numConAttr.getAttrValue()).intValue();
			document.getRpc().getRouting().getCspf().getCreate().getNeighbor().setNumCon(numConnections);
		}
		Attribute connViaAttr = attrs.get(AttributeId.connectVia);
		if (connViaAttr != null) {
			String connVia = (String) connViaAttr.getAttrValue();
			// An empty connectVia, which is its metadata default, is treated as absent and not
			// sent.
			if (connVia.equals("") == false) {
				document.getRpc().getRouting().getCspf().getCreate().getNeighbor().setConnectVia(connVia);
			}
		}
		
		SEMPProtocolRequest r = new SEMPProtocolRequest(document);
		// The create request goes out first; the attributes the create element cannot carry are
		// applied after it by separate set requests.
		m_protocolAdapter.sendCreate(r);	
		// Sends link cost, tcp MSS and keepalive values from the same list as individual sets; it
		// reads ip and port back from the new DN, so the DN must encode both.
		replaceCSPFNeighbortAttrs(dn, request.getAttributeList(), nb);
		return dn;
	}
	
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// Builds the negated branch (no/neighbor), which names the neighbor to remove by address
		// and port.
		document.addNewRpc().addNewRouting().addNewCspf().addNewNo().addNewNeighbor();	
		String ipaddress = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.ipAddress);
		Integer port = (Integer) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.port);
		document.getRpc().getRouting().getCspf().getNo().getNeighbor().setIpAddr(ipaddress);
		document.getRpc().getRouting().getCspf().getNo().getNeighbor().setPort(port);
		SEMPProtocolRequest r = new SEMPProtocolRequest(document);	
		// The DN is passed along with the request so the adapter knows which instance was deleted.
		m_protocolAdapter.sendDelete(r, request.getManagedObjectInstance());
	}

	
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		// Replacements are applied before resets, so an attribute listed in both ends at its
		// default, since the reset request is sent last.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceCSPFNeighbortAttrs(request.getManagedObjectInstance(), attrs, nb);
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultCSPFNeighborAttrs(request.getManagedObjectInstance(), attrIds, nb);
	}
	
	
	/**
	 * For each supported attribute present in the list, sends its own set request keyed by the
	 * neighbor's address and port; absent attributes are skipped, so an empty list sends nothing.
	 */
	public void replaceCSPFNeighbortAttrs (DistinguishedName dn, AttributeList attrs, NameBinding nb) throws IMException {
		String ipaddress = (String) getDNAttribute(dn, nb, AttributeId.ipAddress);
		Integer port = (Integer) getDNAttribute(dn, nb, AttributeId.port);

		// set linkCostConfigured
		Attribute linkCostConfiguredAttr = attrs.get(AttributeId.linkCostConfigured);
		if (linkCostConfiguredAttr != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setIpAddr(ipaddress);		
			document.getRpc().getRouting().getCspf().getNeighbor().setPort(port);
			// The attribute value must be an Integer; the value is unboxed here and the original
			// object is also passed to sendSet.
			int linkCostConfiguredVal = (Integer)linkCostConfiguredAttr.getAttrValue();
			document.getRpc().getRouting().getCspf().getNeighbor().addNewLinkCost().setCost(linkCostConfiguredVal);
			// sendSet receives the attribute id and new value along with the document.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.linkCostConfigured, linkCostConfiguredAttr.getAttrValue());
		}
		
		//set tcp mss 
		Attribute tcpMssAttr = attrs.get(AttributeId.tcpMss);
		if (tcpMssAttr != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setIpAddr(ipaddress);		
			document.getRpc().getRouting().getCspf().getNeighbor().setPort(port);
			int tcpMss = ((Integer)tcpMssAttr.getAttrValue()).intValue();			
			// MSS lives under the tcp element as a byte count, unlike link cost, which sits
			// directly under the neighbor.
			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewMss().setByteCount(tcpMss);	
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, tcpMssAttr.getAttrValue());
		}
		
		//set keep alive count
		Attribute kaCountAttr = attrs.get(AttributeId.keepAliveCount);
		if (kaCountAttr != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setIpAddr(ipaddress);		
			document.getRpc().getRouting().getCspf().getNeighbor().setPort(port);
			int kaCount = ((Integer)kaCountAttr.getAttrValue()).intValue();			
			// Keepalive count, idle and interval each build their own tcp/keepalive chain, since
			// every attribute gets a fresh document.
			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, kaCountAttr.getAttrValue());
		}
		//set keep alive idle
		Attribute kaIdleAttr = attrs.get(AttributeId.keepAliveIdle);
		if (kaIdleAttr != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setIpAddr(ipaddress);		
			document.getRpc().getRouting().getCspf().getNeighbor().setPort(port);
			int kaIdle = ((Integer)kaIdleAttr.getAttrValue()).intValue();			
			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, kaIdleAttr.getAttrValue());
		}
		
		//set keep alive interval
		Attribute kaIntervalAttr = attrs.get(AttributeId.keepAliveInterval);
		if (kaIntervalAttr != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setIpAddr(ipaddress);		
			document.getRpc().getRouting().getCspf().getNeighbor().setPort(port);
			int kaInterval = ((Integer)kaIntervalAttr.getAttrValue()).intValue();			
			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInterval);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, kaIntervalAttr.getAttrValue());
		}		
	}

	/**
	 * Resets each listed attribute by sending a request whose "no" element names it; ids not in
	 * the set are left alone and unsupported ids are ignored.
	 */
	public void setToDefaultCSPFNeighborAttrs (DistinguishedName dn, Set<?> attrIds, NameBinding nb) throws IMException {
		String ipaddress = (String) getDNAttribute(dn, nb, AttributeId.ipAddress);
		Integer port = (Integer) getDNAttribute(dn, nb, AttributeId.port);
		// set linkCostConfigured to default
		if(attrIds.contains(AttributeId.linkCostConfigured)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setIpAddr(ipaddress);		
			document.getRpc().getRouting().getCspf().getNeighbor().setPort(port);
			// The "no" element sits directly under the neighbor for link cost, but under tcp or
			// tcp/keepalive for the other attributes.
			document.getRpc().getRouting().getCspf().getNeighbor().addNewNo().addNewLinkCost();
			// An empty string is passed as the value for every reset.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.linkCostConfigured, "");
		}
		//set tcpMSS to default
		if (attrIds.contains(AttributeId.tcpMss)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setIpAddr(ipaddress);		
			document.getRpc().getRouting().getCspf().getNeighbor().setPort(port);
			// Resets MSS through tcp/no/mss.
			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewNo().addNewMss();	
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, "");
		}
		//set keepAliveCount to default
		if (attrIds.contains(AttributeId.keepAliveCount)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setIpAddr(ipaddress);		
			document.getRpc().getRouting().getCspf().getNeighbor().setPort(port);
			// The keepalive resets place "no" under the keepalive element, naming count, idle or
			// interval.
			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, "");
		}
		//set keepAliveIdle to default
		if (attrIds.contains(AttributeId.keepAliveIdle)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setIpAddr(ipaddress);		
			document.getRpc().getRouting().getCspf().getNeighbor().setPort(port);
			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, "");
		}
		//set keepAliveInterval to default
		if (attrIds.contains(AttributeId.keepAliveInterval)) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setIpAddr(ipaddress);		
			document.getRpc().getRouting().getCspf().getNeighbor().setPort(port);
			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();			
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, "");
		}
	}
	
	/*
	 * Gets a list of all objects that match the request
	 */
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();  
		// The "*" address with no port asks for all neighbors at once, with detail.
		document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setIpAddr("*");  
		document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();  
		
		SEMPProtocolRequest semprequest = new SEMPProtocolRequest(document);  
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(semprequest);  
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		// Each reply entry is mapped independently, so an empty array adds nothing to retList.
		int numCspfNeighbors = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray().length;

		for (int i = 0; i < numCspfNeighbors; i++) { 
			
			AttributeList attrs = new AttributeList();
			
			RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(i);

			attrs.add(AttributeId.ipAddress, neighborInfo.getAddress());
			attrs.add(AttributeId.port, new Integer(neighborInfo.getPort()));
			attrs.add(AttributeId.protocol, neighborInfo.getTransportProtocol());
			
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			
			attrs.add(AttributeId.linkCostConfigured, new Integer(neighborInfo.getLinkCostConfigured()));
			attrs.add(AttributeId.linkCostActual, new Integer(neighborInfo.getLinkCostActual()));
			attrs.add(AttributeId.state, neighborInfo.getState());
			// numConnections is the count of connection entries in the reply, not a configured
			// value.
			attrs.add(AttributeId.numConnections, new Integer(neighborInfo.getXmlConnections().sizeOfConnectionArray()));
			
			if (neighborInfo.isSetLinkUpTime() == true) {
				int days = neighborInfo.getLinkUpTime().getDays();
				int hours = neighborInfo.getLinkUpTime().getHours();
				int mins = neighborInfo.getLinkUpTime().getMins();
				int secs = neighborInfo.getLinkUpTime().getSecs();
				// Uptime is flattened to seconds; for example 1 day, 2 h, 3 min, 4 s gives 4 + 180
				// + 7200 + 86400 = 93784.
				int uptimeSecs = secs + (mins*60) + (hours*60*60) + (days*60*60*24);
				
				attrs.add(AttributeId.uptime, new Integer(uptimeSecs));
			}
			else {
				// A neighbor with no link-up time reports uptime as NullAttributeValue instead of
				// zero.
				attrs.add(AttributeId.uptime, NullAttributeValue.onlyInstance);
			}
			
			// Unlike getObject, summaries leave out cspfNeighborId, connectVia,
			// lastConnectFailReason and the tcp attributes.
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
	}
	
	/*
	 * Gets a specific object based on the DN
	 */
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();

		String ipaddress = (String) getDNAttribute(dn, nb, AttributeId.ipAddress);
		Integer port = (Integer) getDNAttribute(dn, nb, AttributeId.port);
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		// The show request is filtered by both address and port, with detail.
		document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setIpAddr(ipaddress);
		document.getRpc().getShow().getCspf().getNeighbor().setPort(port);
		document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();
		
		SEMPProtocolRequest semprequest = new SEMPProtocolRequest(document);  
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(semprequest);  
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// An empty neighbor array means no neighbor matched the query.
		if (replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray().length == 0) { 
			throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist", 
											com.dorlavan.im.objects.router.CSPFNeighbor.class, dn); 
		}
		// Only the first entry of the reply is examined.
		RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(0);
		// The reply address is trimmed before it is compared with the address from the DN.
		String retIp = neighborInfo.getAddress().trim();
		int retPort = neighborInfo.getPort();
		String retProtocol = neighborInfo.getTransportProtocol();

		// The entry must match both the requested address and port; any mismatch falls through to
		// the same not-found exception as an empty reply.
		if (ipaddress.equals(retIp) && port.intValue() == retPort) {
			// The identifier is the string form of the DN's RDN value, not a field of the reply.
			attrList.add(AttributeId.cspfNeighborId, request.getManagedObjectInstance().getRDNValue().toString());
			attrList.add(AttributeId.ipAddress, retIp); 
			attrList.add(AttributeId.port, new Integer(retPort));
			attrList.add(AttributeId.protocol, retProtocol);

			attrList.add(AttributeId.linkCostConfigured , new Integer(neighborInfo.getLinkCostConfigured()));
			attrList.add(AttributeId.linkCostActual, new Integer(neighborInfo.getLinkCostActual())); 
			attrList.add(AttributeId.state, neighborInfo.getState());
			attrList.add(AttributeId.numConnections, new Integer(neighborInfo.getXmlConnections().sizeOfConnectionArray()));
			// connectVia is reported as NullAttributeValue when the reply omits it.
			if (neighborInfo.isSetConnectVia()) 
				attrList.add(AttributeId.connectVia, neighborInfo.getConnectVia());
			else
				attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);
			
			if (neighborInfo.isSetLinkUpTime() == true) {
				int days = neighborInfo.getLinkUpTime().getDays();
				int hours = neighborInfo.getLinkUpTime().getHours();
				int mins = neighborInfo.getLinkUpTime().getMins();
				int secs = neighborInfo.getLinkUpTime().getSecs();
				int uptimeSecs = secs + (mins*60) + (hours*60*60) + (days*60*60*24);
				attrList.add(AttributeId.uptime, new Integer(uptimeSecs));
			}
			else
				attrList.add(AttributeId.uptime, NullAttributeValue.onlyInstance);

			if (neighborInfo.isSetLastConnectionFailureReason()) {
				attrList.add(AttributeId.lastConnectFailReason , neighborInfo.getLastConnectionFailureReason());
			}
			else {
				attrList.add(AttributeId.lastConnectFailReason, NullAttributeValue.onlyInstance);
			}
			// All four tcp-related attributes come from the tcp element; when it is absent, each
			// is reported as NullAttributeValue.
			if (neighborInfo.isSetTcp() == true) {
				attrList.add(AttributeId.tcpMss, new Integer(neighborInfo.getTcp().getMss()));
				attrList.add(AttributeId.keepAliveCount, new Integer(neighborInfo.getTcp().getKeepalive().getCount()));
				attrList.add(AttributeId.keepAliveIdle, new Integer(neighborInfo.getTcp().getKeepalive().getIdle()));
				attrList.add(AttributeId.keepAliveInterval, new Integer(neighborInfo.getTcp().getKeepalive().getInterval()));
			}
			else {
				attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);

			}
		} else {
			throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist", 
											com.dorlavan.im.objects.router.CSPFNeighbor.class, dn);
		}
		// Reached only when the entry matched, so retList gains at most one entry per call.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

}
