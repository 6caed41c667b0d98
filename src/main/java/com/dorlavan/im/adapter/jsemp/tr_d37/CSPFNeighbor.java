/*
 * Translates the router's CSPF neighbor managed object between the IM attribute model and the XML
 * RPC documents of the tr_d37 SEMP schema. The static metadata is built once, at class
 * initialisation. Throwaway documents are filled in so the XMLBeans typed accessors can report
 * each attribute's SchemaType. Create, delete, set and action requests each build one or more
 * RpcDocuments keyed by the neighbor's physical router name and hand them to m_protocolAdapter.
 * Get requests send a show RPC and turn each neighbor element in the reply into an AttributeList
 * wrapped in ManagedObjectDetails.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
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
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Also implements the router CSPFNeighbor interface, so the same object serves both as the IM-side
 * type and as the SEMP mapping for it.
 */
public class CSPFNeighbor extends JSEMPObject implements com.dorlavan.im.objects.router.CSPFNeighbor {

	/**
	 * Shared by every instance. It is returned from getMetadata and passed to nb.getDN in both
	 * create and the summary listing, so DN construction depends on the name bindings registered
	 * here.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the name bindings, one metadata entry per attribute, and the two actions. The integer
	 * passed second to newAttributeMetadata is taken as given and not interpreted here. Entries
	 * registered with only that integer carry no SchemaType and no extra value.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		// The CurrentData row leaves both the length and the DN generator null. The CoSConnection
		// row supplies both.
		Object [][] nbMappings =
		{
				// Name,  className, child AdvertisedAttribute ID, parentAdvertised Name Attribute Length (may be null), childDNGen
				{ "CosConnection-CSPFNeighbor", com.dorlavan.im.objects.router.CoSConnection.class, AttributeId.connectionId, 	new Integer(4), new AttributeDNGenerator(AttributeId.connectionName) },
				{ "CurrentData-CSPFNeighbor",		com.dorlavan.im.objects.common.CurrentData.class,		AttributeId.currentDataId, null, null}
		};

		// Attributes are added in a fixed order, right after the name bindings; the order here is
		// the only ordering the metadata receives.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(com.dorlavan.im.objects.router.CSPFNeighbor.class, nbMappings);

		meta.add(newAttributeMetadata(AttributeId.cspfNeighborId, 2));

		// physicalRouterName
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		// The value set here matters only because an XMLBeans xget accessor returns null for an
		// element that was never set. Setting some value makes the next line's schemaType() call
		// reachable. This call also creates the rpc/routing/cspf/create/neighbor chain that the
		// connectVia, numCon and controlPort lookups below navigate with get rather than addNew.
		document.addNewRpc().addNewRouting().addNewCspf().addNewCreate().addNewNeighbor().setPhysicalRouterName("abc");
		SchemaType myType = document.getRpc ().getRouting().getCspf().getCreate().getNeighbor().xgetPhysicalRouterName ().schemaType();
		meta.add(newAttributeMetadata(AttributeId.physicalRouterName, 3, myType));

		// connectVia
		document.getRpc ().getRouting().getCspf().getCreate().getNeighbor().setConnectVia("1.1.1.1:11");  // setup correct value
		myType = document.getRpc ().getRouting().getCspf().getCreate().getNeighbor().xgetConnectVia ().schemaType();
		meta.add(newAttributeMetadata(AttributeId.connectVia, 3, myType));


		// numCon
		document.getRpc ().getRouting().getCspf().getCreate().getNeighbor().setNumCon(1);
		myType = document.getRpc ().getRouting().getCspf().getCreate().getNeighbor().xgetNumCon ().schemaType();
		// As with the other sample values, the 1 set on the previous line exists only to obtain
		// the element type. The metadata is given 4 separately.
		meta.add(newAttributeMetadata(AttributeId.numConnections, 3, new Integer(4), myType));


		// controlPort
		document.getRpc ().getRouting().getCspf().getCreate().getNeighbor().setControlPort(5);
		myType = document.getRpc ().getRouting().getCspf().getCreate().getNeighbor().xgetControlPort ().schemaType();
		// The -1 given here does not pass the controlPort > 0 test in the create request. So that
		// value is never written into a create document.
		meta.add(newAttributeMetadata(AttributeId.controlPort, 3, new Integer(-1), myType));

		// port
		meta.add(newAttributeMetadata(AttributeId.port, 2));

		// compressedData
		meta.add(newAttributeMetadata(AttributeId.compressedData, 3, Boolean.FALSE));

		// linkCostConfigured
		document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().addNewLinkCost().setCost(100);
		myType = document.getRpc().getRouting().getCspf().getNeighbor().getLinkCost().xgetCost().schemaType();
		// Link cost, the TCP settings below and their set-to-default counterparts are all sent
		// under this routing/cspf/neighbor path by the set methods.
		meta.add(newAttributeMetadata(AttributeId.linkCostConfigured, 39, new Integer(100), myType));

		// linkCostActual
		meta.add(newAttributeMetadata(AttributeId.linkCostActual, 2));

		// uptime
		meta.add(newAttributeMetadata(AttributeId.uptime, 2));

		// protocol
		meta.add(newAttributeMetadata(AttributeId.protocol, 2));

		// state
		meta.add(newAttributeMetadata(AttributeId.state, 2));

		// lastConnectFailReason
		meta.add(newAttributeMetadata(AttributeId.lastConnectFailReason, 2));

		// tcpMss
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.tcpMss, 39, new Integer(1460));
		// tcpMss has no SchemaType taken from a document. Its two extra values are attached as
		// facet entries by id instead.
		attrMeta.getFacetMetadata().add(7, new Integer(256));
		attrMeta.getFacetMetadata().add(4, new Integer(1460));
		meta.add(attrMeta);

		// keepAliveCount
		document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
		// addNewTcp and addNewKeepalive on the previous line must run before the idle and interval
		// lookups below, because those reach the same nodes through getTcp().getKeepalive().
		myType = document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().getCount().xgetNum().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39, new Integer(5), myType));

		// keepAliveIdle
		document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().addNewIdle().setSeconds(3);
		myType = document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveIdle, 39, new Integer(3), myType));

		// keepAliveInterval
		document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().addNewInterval().setSeconds(1);
		myType = document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39, new Integer(1), myType));

		// initialCwnd
		document.getRpc().getRouting().getCspf().getNeighbor().getTcp().addNewInitialCwnd().setNumMss(2);
		myType = document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getInitialCwnd().xgetNumMss().schemaType();
		meta.add(newAttributeMetadata(AttributeId.initialCwnd, 39, new Integer(2), myType));

		// maxWndSize
		document.getRpc().getRouting().getCspf().getNeighbor().getTcp().addNewMaxWnd().setNumKiloBytes(256);
		myType = document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();
		// The 256 set above only serves to obtain the element type. The value handed to the
		// metadata is 2048.
		meta.add(newAttributeMetadata(AttributeId.maxWndSize, 39, new Integer(2048), myType));

		// eventFlag egressMsgDscrdEventRaised
		meta.add(newAttributeMetadata(AttributeId.egressMsgDscrdEventRaised, 2));

		// eventTime egressMsgDscrdEventTime
		meta.add(newAttributeMetadata(AttributeId.egressMsgDscrdEventTime, 2));

		// Actions
		meta.add(new ActionMetadata("clearStats"));

		// clearEvent declares eventName as its single parameter, flagged true. performAction reads
		// that parameter and validates it.
		ActionMetadata actionMeta = new ActionMetadata("clearEvent");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.eventName, true));
		meta.add(actionMeta);

		return meta;
	}

	/**
	 * The adapter is handed to the superclass. Every request method later sends through the
	 * inherited m_protocolAdapter.
	 */
	public CSPFNeighbor(IM_SEMPProtocolTRAdapterd37 protocolAdapter)
	{
		super(protocolAdapter);
	}



	/**
	 * Returns the shared static instance rather than a per-object copy.
	 */
	@Override  public ManagedObjectMetadata getMetadata() { return Meta; }

	/**
	 * Resolves the router name before looking at the action name, so the DN lookup runs, and can
	 * fail, even for an unsupported action. Each supported action sends exactly one RPC, and the
	 * method returns null in both cases.
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
			// FIXME Check if the instance name is exactly pointing to the CSPF neighbour and not some other attribute
			DistinguishedName dn = action.getManagedObjectInstance();
			// The name binding must be able to reverse this DN into an attribute list that
			// contains physicalRouterName with a String value. Otherwise the get or the cast fails
			// here.
			String routerName = (String) nb.reverseDN(dn).get(AttributeId.physicalRouterName).getAttrValue();

			if (action.getName().equals("clearStats"))
			{
				RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
				RpcDocument.Rpc.Clear.Cspf.Neighbor xmlNode = document.addNewRpc().addNewClear().addNewCspf().addNewNeighbor();
				xmlNode.setPhysicalRouterName(routerName);
				// The stats child is added after the router name is set on the same neighbor node.
				// It is what turns this into a clear-statistics request.
				document.getRpc().getClear().getCspf().getNeighbor().addNewStats();

				m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
			}
			else if (action.getName().equals("clearEvent"))
			{
				RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
				RpcDocument.Rpc.Admin.Cspf.Neighbor xmlNode = document.addNewRpc().addNewAdmin().addNewCspf().addNewNeighbor();
				xmlNode.setPhysicalRouterName(routerName);

				Attribute eventNameAttr = action.getParameterList().get(AttributeId.eventName);
				// Checked before the String cast on the next line, because casting the null marker
				// to String would throw ClassCastException instead of the intended validation
				// error.
				if (eventNameAttr.getAttrValue() instanceof NullAttributeValue)
					throw new InvalidAttributeValueException("Valid event name is egress-message-discard", AttributeId.eventName, eventNameAttr.getAttrValue());

				String eventName = (String)eventNameAttr.getAttrValue();
				// The comparison ignores case, but the string is sent exactly as the caller gave
				// it. For example, "EGRESS-MESSAGE-DISCARD" passes and goes out in upper case.
				if (!eventName.equalsIgnoreCase("egress-message-discard"))
					throw new InvalidAttributeValueException("Valid event name is egress-message-discard", AttributeId.eventName, eventName);

				document.getRpc().getAdmin().getCspf().getNeighbor().addNewClearEvent().setEventName(eventName);

				m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearEvent");
			}
			else
			{
				throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
			}

			return null;
	}

	/**
	 * The DN is computed from the superior instance and the request attributes before anything is
	 * sent, so a naming failure aborts the create early. physicalRouterName and connectVia are
	 * read without a null check, so both must be present. controlPort, numConnections and
	 * compressedData are optional. Link cost and TCP settings are not part of the create RPC; they
	 * are applied afterwards through replaceCSPFNeighbortAttrs when the request is a create-set.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
	{
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		AttributeList attrs = request.getAttributeList();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

		Attribute routerNameAttr = attrs.get(AttributeId.physicalRouterName);
		document.addNewRpc().addNewRouting().addNewCspf().addNewCreate().addNewNeighbor().setPhysicalRouterName((String)routerNameAttr.getAttrValue());

		Attribute connViaAttr = attrs.get(AttributeId.connectVia);
		String connVia=  (String)connViaAttr.getAttrValue();
		document.getRpc().getRouting().getCspf().getCreate().getNeighbor().setConnectVia(connVia);

		Attribute controlPortAttr = attrs.get(AttributeId.controlPort);
		if (controlPortAttr != null) {
			int controlPort = (Integer)controlPortAttr.getAttrValue();
			// A port of 0 or below leaves the element out. For example, a request carrying -1
			// produces a create document with no controlPort.
			if (controlPort > 0) {
				document.getRpc().getRouting().getCspf().getCreate().getNeighbor().setControlPort(controlPort);
			}
		}

		Attribute numConAttr = attrs.get(AttributeId.numConnections);
		if (numConAttr != null) {
			int numConnections = (Integer)numConAttr.getAttrValue();
			document.getRpc().getRouting().getCspf().getCreate().getNeighbor().setNumCon(numConnections);
		}

		Attribute compressedDataAttr = attrs.get(AttributeId.compressedData);
		if (compressedDataAttr != null) {
			boolean compressedData = (Boolean)compressedDataAttr.getAttrValue();
			// compressedData is expressed as an empty element whose presence means true. A false
			// value and a missing attribute produce the same document.
			if (compressedData)
				document.getRpc().getRouting().getCspf().getCreate().getNeighbor().addNewCompressedData();
		}

		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// This runs only after sendCreate returns, so the per-attribute set RPCs address a
		// neighbor that already exists. It uses the DN computed at the top and the full create
		// attribute list; attributes that replace does not handle are ignored by it.
		if (request instanceof IMCreateSetRequest)
			replaceCSPFNeighbortAttrs(dn, request.getAttributeList(), nb);

		return dn;
	}

	/**
	 * Sends a routing/cspf/no/neighbor RPC naming the router. The original DN is passed along with
	 * it to sendDelete.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewRouting().addNewCspf().addNewNo().addNewNeighbor();
		String routerName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.physicalRouterName);
		document.getRpc().getRouting().getCspf().getNo().getNeighbor().setPhysicalRouterName(routerName);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),request.getManagedObjectInstance());
	}

	/**
	 * Replacements are applied before set-to-default resets. Each of the two steps resolves the
	 * router name from the DN on its own.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceCSPFNeighbortAttrs(request.getManagedObjectInstance(), attrs, nb);

		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultCSPFNeighborAttrs(request.getManagedObjectInstance(), attrIds, nb);
	}

	/**
	 * Handles link cost, TCP MSS, the three keepalive values, initial congestion window and
	 * maximum window size, in that order. Each attribute present in the list becomes its own
	 * RpcDocument and its own sendSet call, so a failure partway leaves the earlier settings
	 * applied. An empty list sends nothing, but the router name lookup still runs.
	 */
	public void replaceCSPFNeighbortAttrs(DistinguishedName dn, AttributeList attrs, NameBinding nb) throws IMException
	{
		String routerName = (String) getDNAttribute(dn, nb, AttributeId.physicalRouterName);
		Attribute linkCostConfiguredAttr = attrs.get(AttributeId.linkCostConfigured);
		if (linkCostConfiguredAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

			// The value is unboxed from Integer. A non-Integer value, such as the null marker,
			// throws ClassCastException before anything is sent for this attribute.
			int linkCostConfiguredVal = (Integer)linkCostConfiguredAttr.getAttrValue();
			document.getRpc().getRouting().getCspf().getNeighbor().addNewLinkCost().setCost(linkCostConfiguredVal);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.linkCostConfigured,linkCostConfiguredAttr);
		}
		Attribute tcpMssAttr = attrs.get(AttributeId.tcpMss);
		if (tcpMssAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

			int tcpMss = (Integer)tcpMssAttr.getAttrValue();
			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewMss().setByteCount(tcpMss);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.tcpMss,tcpMssAttr);
		}

		Attribute kaCountAttr = attrs.get(AttributeId.keepAliveCount);
		if (kaCountAttr !=  null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

			int kaCount = (Integer)kaCountAttr.getAttrValue();
			// Each keepalive value gets a fresh tcp/keepalive chain in its own document, so the
			// three keepalive settings never share one RPC.
			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.keepAliveCount,kaCountAttr.getAttrValue());
		}

		Attribute kaIdleAttr = attrs.get(AttributeId.keepAliveIdle);
		if (kaIdleAttr !=  null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

			int kaIdle = (Integer)kaIdleAttr.getAttrValue();
			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.keepAliveIdle,kaIdleAttr.getAttrValue());
		}

		Attribute kaIntervalAttr = attrs.get(AttributeId.keepAliveInterval);
		if (kaIntervalAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

			int kaInterval = (Integer)kaIntervalAttr.getAttrValue();
			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInterval);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.keepAliveInterval,kaIntervalAttr.getAttrValue());
		}

		Attribute initialCwndAttr = attrs.get(AttributeId.initialCwnd);
		if (initialCwndAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

			int initCwnd = (Integer)initialCwndAttr.getAttrValue();
			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.initialCwnd,initialCwndAttr.getAttrValue ());
		}

		Attribute maxWinSizeAttr = attrs.get(AttributeId.maxWndSize);
		if (maxWinSizeAttr != null) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

			// Kept boxed here, unlike the other branches, and the boxed value is what goes to
			// sendSet.
			Integer maxWinSize = (Integer)maxWinSizeAttr.getAttrValue();
			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWinSize.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxWndSize,maxWinSize);
		}
	}

	/**
	 * For each attribute id in the set, sends a "no" element at the same path the replace method
	 * writes to. Link cost's "no" sits directly under neighbor, TCP MSS, initial congestion window
	 * and maximum window under tcp, and the keepalive values under tcp/keepalive. Ids outside
	 * these seven are ignored, and each match costs one RPC.
	 */
	public void setToDefaultCSPFNeighborAttrs(DistinguishedName dn, Set<?> attrIds, NameBinding nb) throws IMException
	{
		String routerName = (String) getDNAttribute(dn, nb, AttributeId.physicalRouterName);
		if (attrIds.contains(AttributeId.linkCostConfigured)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

			document.getRpc().getRouting().getCspf().getNeighbor().addNewNo().addNewLinkCost();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.linkCostConfigured,"");
		}
		if (attrIds.contains(AttributeId.tcpMss)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewNo().addNewMss();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.tcpMss,"");
		}
		if (attrIds.contains(AttributeId.keepAliveCount)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.keepAliveCount,"");
		}
		if (attrIds.contains(AttributeId.keepAliveIdle)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.keepAliveIdle,"");
		}
		if (attrIds.contains(AttributeId.keepAliveInterval)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.keepAliveInterval,"");
		}
		if (attrIds.contains(AttributeId.initialCwnd)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewNo().addNewInitialCwnd();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.initialCwnd,"");
		}
		if (attrIds.contains(AttributeId.maxWndSize)) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

			document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewNo().addNewMaxWnd();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.maxWndSize,"");
		}
	}

	/**
	 * With no physicalRouterName in the request filter, the show RPC asks for "*". Otherwise it
	 * asks for the filtered name. Each neighbor in the reply yields a lighter attribute set than
	 * getObject: no connectVia, protocol, compression, TCP or event data. The connection count
	 * here comes from the reply's num-conn value.
	 */
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		Object routerName = getAttributeFromFilter(request, AttributeId.physicalRouterName);
		if (routerName == null)
			document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName("*");
		else
			document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName((String)routerName);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// A reply with no neighbor entries makes the loop run zero times and leaves retList
		// unchanged.
		int numCspfNeighbors=replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray().length;
		for (int i=0;i<numCspfNeighbors;i++) {
			AttributeList attrs = new AttributeList();
			RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(i);
			attrs.add(AttributeId.physicalRouterName, neighborInfo.getName());
			// The DN is derived while attrs still holds only the router name, so the attributes
			// added below never influence naming.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);

			// An absent data port becomes the null marker. Unlike getObject, this method does not
			// try to recover the port from connectVia.
			if (neighborInfo.isSetDataPort()) {
				attrs.add(AttributeId.port, new Integer(neighborInfo.getDataPort())); // TODO Check this. May change to NullAttributeValue
			} else {
				attrs.add(AttributeId.port, NullAttributeValue.onlyInstance);
			}

			if (neighborInfo.isSetControlPort()) {
				try {
					// The control port arrives as text. A numeric string such as "55555" becomes
					// 55555, and any non-numeric text becomes the null marker instead of failing
					// the whole listing.
					attrs.add(AttributeId.controlPort, Integer.valueOf(Integer.parseInt(neighborInfo.getControlPort())));
				} catch (NumberFormatException nfe) {
					attrs.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
				}
			} else {
				attrs.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
			}

			attrs.add(AttributeId.linkCostConfigured, new Integer(neighborInfo.getLinkCostConfigured()));
			attrs.add(AttributeId.linkCostActual, new Integer(neighborInfo.getLinkCostActual()));
			attrs.add(AttributeId.state,neighborInfo.getState());
			attrs.add(AttributeId.numConnections,new Integer(neighborInfo.getNumConn()));

			if (neighborInfo.isSetLinkUpTime()) {

				int days  = neighborInfo.getLinkUpTime().getDays();
				int hours = neighborInfo.getLinkUpTime().getHours();
				int mins  = neighborInfo.getLinkUpTime().getMins();
				int secs  = neighborInfo.getLinkUpTime().getSecs();

				// Converts the up-time fields to seconds. For example, 1 day, 2 h, 3 min and 4 s
				// gives 4 + 180 + 7200 + 86400 = 93784. The int sum would overflow past roughly
				// 24855 days.
				int uptimeSecs = secs+(mins*60)+(hours*60*60)+(days*60*60*24);
				attrs.add(AttributeId.uptime,new Integer(uptimeSecs));
			} else {
				attrs.add(AttributeId.uptime, NullAttributeValue.onlyInstance);
			}
			retList.add(new ManagedObjectDetails(nb,dn,attrs));
		}
	}

	/**
	 * Sends a detailed show for the one router name taken from the DN, then fills a full attribute
	 * list from the first neighbor in the reply. For several attributes a null-marker entry is
	 * added first and a second add with the real value follows when the reply carries that
	 * element. The result is appended to retList as a single ManagedObjectDetails.
	 */
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();

		String routerName = (String) getDNAttribute(dn, nb, AttributeId.physicalRouterName);

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);
		document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// An empty reply means the neighbor is not configured, which is reported as a missing
		// instance rather than as an empty result.
		if (replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray().length == 0) {
			throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist",com.dorlavan.im.objects.router.CSPFNeighbor.class,dn);
		}

		RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(0);
		String retRouterName = neighborInfo.getName();
		// The first returned entry must match the requested name exactly, with a case-sensitive
		// comparison. Any other name, or any difference in case, is treated as the instance not
		// existing.
		if (!routerName.equals(retRouterName)) {
			throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist",com.dorlavan.im.objects.router.CSPFNeighbor.class,dn);
		}
		attrList.add(AttributeId.physicalRouterName,retRouterName);

		if (neighborInfo.isSetConnectVia()) {
			attrList.add(AttributeId.connectVia, neighborInfo.getConnectVia());
		} else {
			attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);
		}

		if (neighborInfo.isSetDataPort()) {
			attrList.add(AttributeId.port, new Integer(neighborInfo.getDataPort())); // TODO Check this. May change to NullAttributeValue
		} else {
			attrList.add(AttributeId.port, NullAttributeValue.onlyInstance);
			// try to find port number from connectVia
			if (neighborInfo.isSetConnectVia()) {
				String connVia = neighborInfo.getConnectVia();
				int index = connVia.indexOf(":");
				if (index >= 0) {
					try {
						attrList.add(AttributeId.port, Integer.valueOf(Integer.parseInt(connVia.substring(index + 1))));
					} catch (NumberFormatException ne) {  // port stays null
					}
				}
			}
		}

		if (neighborInfo.isSetControlPort()) {
			try {
				attrList.add(AttributeId.controlPort, Integer.valueOf(Integer.parseInt(neighborInfo.getControlPort())));
			} catch (NumberFormatException nfe) {
				attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
			}
		} else {
			attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
		}

		if (neighborInfo.isSetCompressed()) {
			attrList.add(AttributeId.compressedData, Boolean.valueOf(neighborInfo.getCompressed()));
		} else {
			attrList.add(AttributeId.compressedData, NullAttributeValue.onlyInstance);
		}

		attrList.add(AttributeId.protocol,neighborInfo.getTransportProtocol());
		attrList.add(AttributeId.linkCostConfigured, new Integer(neighborInfo.getLinkCostConfigured()));
		attrList.add(AttributeId.linkCostActual, new Integer(neighborInfo.getLinkCostActual()));
		attrList.add(AttributeId.state,neighborInfo.getState());
		attrList.add(AttributeId.numConnections,new Integer(neighborInfo.getXmlConnections().sizeOfConnectionArray()-2));

		if (neighborInfo.isSetLinkUpTime()) {
			int days  = neighborInfo.getLinkUpTime().getDays();
			int hours = neighborInfo.getLinkUpTime().getHours();
			int mins  = neighborInfo.getLinkUpTime().getMins();
			int secs  = neighborInfo.getLinkUpTime().getSecs();

			int uptimeSecs = secs+(mins*60)+(hours*60*60)+(days*60*60*24);
			attrList.add(AttributeId.uptime,new Integer(uptimeSecs));
		} else {
			attrList.add(AttributeId.uptime, NullAttributeValue.onlyInstance);
		}

		if (neighborInfo.isSetLastConnectionFailureReason()) {
			attrList.add(AttributeId.lastConnectFailReason,neighborInfo.getLastConnectionFailureReason());
		} else {
			attrList.add(AttributeId.lastConnectFailReason, NullAttributeValue.onlyInstance);
		}

		// TCP settings default to null
		attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);

		if (neighborInfo.isSetTcp()) {
			attrList.add(AttributeId.tcpMss, new Integer(neighborInfo.getTcp().getMss()));
			attrList.add(AttributeId.keepAliveCount, new Integer(neighborInfo.getTcp().getKeepalive().getCount()));
			attrList.add(AttributeId.keepAliveIdle, new Integer(neighborInfo.getTcp().getKeepalive().getIdle()));
			attrList.add(AttributeId.keepAliveInterval, new Integer(neighborInfo.getTcp().getKeepalive().getInterval()));
			attrList.add(AttributeId.initialCwnd, new Integer(neighborInfo.getTcp().getInitialCongestionWindow()));
			// maxWndSize is optional even inside tcp. When it is absent, the attribute keeps the
			// null placeholder added above.
			if (neighborInfo.getTcp().isSetMaximumTcpWindowSizeInKB()) {
				attrList.add(AttributeId.maxWndSize,  new Integer(neighborInfo.getTcp().getMaximumTcpWindowSizeInKB()));
			}
		}

		// FIXME  Whats up with this SEMP response.  The last field I expect repeats id0 and id1 of xmlConnections - the first connection.
		//        For now ignore this.  Size is computed by looking at the number of xmlConnections.

		// handle one shot events
		attrList.add(AttributeId.egressMsgDscrdEventRaised, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.egressMsgDscrdEventTime, NullAttributeValue.onlyInstance);

		if (neighborInfo.isSetOneShotEvents()) {
			attrList.add(AttributeId.egressMsgDscrdEventRaised, Boolean.valueOf(neighborInfo.getOneShotEvents().getEgressMessageDiscard().getRaised()));
			// The raised flag is always read when one-shot events are present, but the time is
			// added only if that optional element exists.
			if (neighborInfo.getOneShotEvents().getEgressMessageDiscard().isSetTime()) {
				attrList.add(AttributeId.egressMsgDscrdEventTime, neighborInfo.getOneShotEvents().getEgressMessageDiscard().getTime().getTime());
			}
		}

		retList.add(new ManagedObjectDetails(nb,dn,attrList));

	}

}
