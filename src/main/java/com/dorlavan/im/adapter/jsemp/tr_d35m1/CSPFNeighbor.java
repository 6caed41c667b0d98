/*
 * Manages CSPF neighbor objects on the router through SEMP. Create, delete and set requests each
 * build an rpc document under routing cspf and send it with the matching adapter call.
 * getObjectSummaries and getObject read show cspf neighbor replies into attribute lists. Every
 * per-neighbor command is addressed by the physical router name, which the handlers recover from
 * the DN through the name binding. Attribute changes go through replaceCSPFNeighbortAttrs and
 * setToDefaultCSPFNeighborAttrs, each sending one request per attribute, and a create-set request
 * runs the replace step right after the create is sent. The static metadata attaches to several
 * configurable attributes the XML schema type of the request field they are written to.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
*
* This class defines the CSPFNeighbor behavior for 
* plugin d35m1 adapter
*
*
*/
public class CSPFNeighbor extends JSEMPObject 
							implements com.dorlavan.im.objects.router.CSPFNeighbor 
{
	/**
	 * Built once when the class loads. InitializeMeta creates request documents, so
	 * IM_SEMPProtocolTRAdapterd35m1.newDocument must already work during class initialization.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		// A neighbor's children are CoS connections, named through connectionName, and a
		// CurrentData object that has no DN generator.
		Object nbMappings[][] = {
				{	"CosConnection-CSPFNeighbor",
				 	com.dorlavan.im.objects.router.CoSConnection.class,
					AttributeId.connectionId,
					new Integer(4),
					new AttributeDNGenerator( AttributeId.connectionName ) },
					{	"CurrentData-CSPFNeighbor",
					 	com.dorlavan.im.objects.common.CurrentData.class,
						AttributeId.currentDataId,
						null,
						null }
		};
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add( com.dorlavan.im.objects.router.CSPFNeighbor.class, nbMappings);
		meta.add( newAttributeMetadata( AttributeId.cspfNeighborId, 2 ) );

		// physical-router-name, required on creation
		RpcDocument xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// This document is never sent. The sample value only forces the physical-router-name
		// element to exist, so that the next line can read its schema type.
		xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewCreate().addNewNeighbor().setPhysicalRouterName("abc");
		// xgetPhysicalRouterName returns the XmlBeans object for the field. Its schemaType is
		// handed to newAttributeMetadata together with the attribute id.
		SchemaType rType = xmlReq.getRpc().getRouting().getCspf().getCreate().getNeighbor().xgetPhysicalRouterName().schemaType();
		meta.add( newAttributeMetadata( AttributeId.physicalRouterName, 3, rType) );


		// connect-via, required on creation
		xmlReq.getRpc().getRouting().getCspf().getCreate().getNeighbor().setConnectVia("1.1.1.1:11");
		// Connect-via uses the same technique on the same create neighbor element; the placeholder
		// values set on these fields play no other part.
		rType = xmlReq.getRpc().getRouting().getCspf().getCreate().getNeighbor().xgetConnectVia().schemaType();
		meta.add( newAttributeMetadata( AttributeId.connectVia, 3, rType) );

		// num-cons, specify number of connections when doing creation
		xmlReq.getRpc().getRouting().getCspf().getCreate().getNeighbor().setNumCon(1);
		rType = xmlReq.getRpc().getRouting().getCspf().getCreate().getNeighbor().xgetNumCon().schemaType();
		meta.add( newAttributeMetadata( AttributeId.numConnections, 3, new Integer(4), rType) );

		// control-port, optional attribute on creation
		xmlReq.getRpc().getRouting().getCspf().getCreate().getNeighbor().setControlPort(5);
		rType = xmlReq.getRpc().getRouting().getCspf().getCreate().getNeighbor().xgetControlPort().schemaType();
		// performRequest writes a control port only when it is greater than 0, so a value of -1
		// leaves the field out of the create command.
		meta.add( newAttributeMetadata( AttributeId.controlPort, 3,  new Integer(-1), rType) );

		// port, computed from data-port or connect-via
		meta.add( newAttributeMetadata( AttributeId.port, 2) );

		// compressed-data, optional attribute on creation
		meta.add( newAttributeMetadata( AttributeId.compressedData, 3, Boolean.FALSE) );

		// A fresh document starts the routing cspf neighbor branch, outside the create element.
		// That branch is where replaceCSPFNeighbortAttrs writes the link cost and the TCP fields,
		// and the tcp elements below are added to this same document.
		xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().addNewLinkCost().setCost(100);
		rType = xmlReq.getRpc().getRouting().getCspf().getNeighbor().getLinkCost().xgetCost().schemaType();
		meta.add( newAttributeMetadata( AttributeId.linkCostConfigured, 39,  new Integer(100), rType) );

		meta.add( newAttributeMetadata( AttributeId.linkCostActual, 2) ); // computed
		meta.add( newAttributeMetadata( AttributeId.uptime, 2) );
		meta.add( newAttributeMetadata( AttributeId.protocol, 2) );
		meta.add( newAttributeMetadata( AttributeId.state, 2) );
		meta.add( newAttributeMetadata( AttributeId.lastConnectFailReason, 2) );

		// tcp attributes

		AttributeMetadata attrMeta = newAttributeMetadata( AttributeId.tcpMss, 39,  new Integer(1460));
		// Facet entries are added to the attribute's metadata before it is registered. Unlike the
		// other TCP fields, tcpMss is registered without a schema type.
		attrMeta.getFacetMetadata().add(7, new Integer(256));
		attrMeta.getFacetMetadata().add(4, new Integer(1460));
		meta.add( attrMeta );
		// The keepalive count, idle and interval fields share the one tcp/keepalive element
		// created here, which the next two blocks reuse through getKeepalive.
		xmlReq.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
		rType = xmlReq.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().getCount().xgetNum().schemaType();
		meta.add( newAttributeMetadata( AttributeId.keepAliveCount, 39, new Integer(5),rType) );

		xmlReq.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().addNewIdle().setSeconds(3);
		rType = 	xmlReq.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
		meta.add( newAttributeMetadata( AttributeId.keepAliveIdle, 39, new Integer(3), rType) );

		xmlReq.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().addNewInterval().setSeconds(1);
		rType = xmlReq.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();
		meta.add( newAttributeMetadata( AttributeId.keepAliveInterval, 39, new Integer(1), rType) );

		xmlReq.getRpc().getRouting().getCspf().getNeighbor().getTcp().addNewInitialCwnd().setNumMss(2);
		rType = xmlReq.getRpc().getRouting().getCspf().getNeighbor().getTcp().getInitialCwnd().xgetNumMss().schemaType();
		meta.add( newAttributeMetadata( AttributeId.initialCwnd, 39, new Integer(2), rType) );

		xmlReq.getRpc().getRouting().getCspf().getNeighbor().getTcp().addNewMaxWnd().setNumKiloBytes(256);
		rType = xmlReq.getRpc().getRouting().getCspf().getNeighbor().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();
		meta.add( newAttributeMetadata( AttributeId.maxWndSize, 39, new Integer(2048), rType) );

		// operational state
		meta.add( newAttributeMetadata( AttributeId.egressMsgDscrdEventRaised, 2) );
		meta.add( newAttributeMetadata( AttributeId.egressMsgDscrdEventTime, 2) );

		// Action names registered here must match the strings compared in performAction.
		meta.add( new ActionMetadata("clearStats") );

		ActionMetadata actionMeta = new ActionMetadata("clearEvent");
		// clearEvent declares eventName as a parameter. performAction reads it and accepts only
		// egress-message-discard.
		actionMeta.addActionAttributeMetadata( new ActionAttributeMetadata(AttributeId.eventName, true) );
		meta.add( actionMeta);

		return meta;
	}

	public CSPFNeighbor( final IM_SEMPProtocolTRAdapterd35m1 protocolAdapter ) {
		super( protocolAdapter );
	}

	public ManagedObjectMetadata getMetadata() {
		// Returns the shared static table, so every instance describes itself the same way.
		return Meta;
	}

	public Object performAction( final IMAction action, final NameBinding nb ) throws IMException {

		DistinguishedName dn = action.getManagedObjectInstance();
		// The router name is taken from the DN before the action is dispatched, so even an
		// unsupported action needs a DN that the binding can reverse.
		String routerName = (String)nb.reverseDN(dn).get(AttributeId.physicalRouterName).getAttrValue();

		if( action.getName().equals( "clearStats" ) ) {
			// clear cspf neighbor <router-name> stats
			RpcDocument clearStatsDoc = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			// This clears the stats of this one neighbor only; the stats element is added under
			// the same neighbor element on the next line.
			clearStatsDoc.addNewRpc().addNewClear().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);
			clearStatsDoc.getRpc().getClear().getCspf().getNeighbor().addNewStats();
			m_protocolAdapter.sendAction( new SEMPProtocolRequest( clearStatsDoc ), "clearStats" );
		}
		else if( action.getName().equals( "clearEvent" ) ) {
			// admin cspf neighbor <router-name> clear-event <event-name>
			RpcDocument xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			xmlReq.addNewRpc().addNewAdmin().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

			final AttributeList params = action.getParameterList();
			Attribute eventNameAttr = params.get(AttributeId.eventName);

			// This check must come before the String cast below, because a NullAttributeValue
			// cannot be cast to String.
			if (eventNameAttr.getAttrValue() instanceof NullAttributeValue) {
				throw new InvalidAttributeValueException("Valid event name is egress-message-discard", AttributeId.eventName,
						eventNameAttr.getAttrValue());
			}

			String eventName = (String)eventNameAttr.getAttrValue();
			// Only egress-message-discard is accepted, in any letter case. The name is sent
			// exactly as the caller typed it, so EGRESS-Message-Discard passes and is sent in that
			// case.
			if (!eventName.equalsIgnoreCase("egress-message-discard")) {
				throw new InvalidAttributeValueException("Valid event name is egress-message-discard", AttributeId.eventName,
						eventName);
			}
			xmlReq.getRpc().getAdmin().getCspf().getNeighbor().addNewClearEvent().setEventName(eventName);
			m_protocolAdapter.sendAction( new SEMPProtocolRequest(
					xmlReq ), "clearEvent" );
		}
		else {
			throw new UnsupportedOperationException( "Action " + action.getName()
					+ " not supported on this object");
		}

		// Neither action produces a result value.
		return null;
	}

	public DistinguishedName performRequest( final IMCreateRequest request, final NameBinding nb )
	throws IMException
	{
		// The new DN is computed from the superior DN and the request attributes before anything
		// is sent; it is also the return value.
		final DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

		final AttributeList attrs = request.getAttributeList();
		Attribute attr;

		RpcDocument xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// physicalRouterName and connectVia are read without null checks, so a create request must
		// carry both.
		attr = attrs.get(AttributeId.physicalRouterName);
		xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewCreate().addNewNeighbor()
		.setPhysicalRouterName((String)attr.getAttrValue());

		attr = attrs.get(AttributeId.connectVia);
		String connVia = (String)attr.getAttrValue();
		xmlReq.getRpc().getRouting().getCspf().getCreate().getNeighbor().setConnectVia(connVia);

		attr = attrs.get(AttributeId.controlPort);
		if (attr != null) {
			int controlPort = (Integer)attr.getAttrValue();
			// Only positive ports are written. A value of 0 or -1 leaves control-port out of the
			// create command.
			if (controlPort > 0)
				xmlReq.getRpc().getRouting().getCspf().getCreate().getNeighbor().setControlPort(controlPort);
		}

		attr = attrs.get(AttributeId.numConnections);
		if (attr != null) {
			// An absent numConnections attribute leaves num-con out of the command altogether.
			int numConnections = ((Integer)attr.getAttrValue()).intValue();
			xmlReq.getRpc().getRouting().getCspf().getCreate().getNeighbor().setNumCon(numConnections);
		}

		attr = attrs.get(AttributeId.compressedData);
		if (attr != null) {
			boolean compressedData = ((Boolean)attr.getAttrValue()).booleanValue();
			// compressed-data is an empty flag element: true adds it, and false adds nothing.
			if (compressedData)
				xmlReq.getRpc().getRouting().getCspf().getCreate().getNeighbor().addNewCompressedData();
		}
		// The create is sent before any follow-up sets, which address the neighbor by a router
		// name that must already exist.
		m_protocolAdapter.sendCreate( new SEMPProtocolRequest(xmlReq) );

		// For a create-set request the whole attribute list is passed on.
		// replaceCSPFNeighbortAttrs reads only the seven tunable attributes, so the creation
		// attributes in that list have no effect there.
		if( request instanceof IMCreateSetRequest ) {
			// perform any associated  sets without verifying the
			// managed object etc again...
			replaceCSPFNeighbortAttrs( dn, ((IMCreateSetRequest)request).getAttributeList(), nb );
		}
		return dn;
	}

	public void performRequest( final IMDeleteRequest request, final NameBinding nb )
	throws IMException {

		RpcDocument xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// The delete is a no neighbor command under routing cspf, addressed by the router name
		// taken from the DN.
		xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNo().addNewNeighbor();
		String routerName = (String)getDNAttribute( request.getManagedObjectInstance(), nb,
				AttributeId.physicalRouterName );
		xmlReq.getRpc().getRouting().getCspf().getNo().getNeighbor()
		.setPhysicalRouterName(routerName);
		// The DN is passed to sendDelete alongside the request.
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(xmlReq), request.getManagedObjectInstance() );
	}

	public void performRequest( final IMSetRequest request, final NameBinding nb )
	throws IMException {
		// Replacements are sent first, then resets to default. An attribute named in both lists
		// ends at its default, because the reset goes last.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceCSPFNeighbortAttrs( request.getManagedObjectInstance(), attrs, nb );

		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultCSPFNeighborAttrs( request.getManagedObjectInstance(), attrIds, nb );
	}

	public void replaceCSPFNeighbortAttrs(
			final DistinguishedName dn, final AttributeList attrs, final NameBinding nb)
	throws IMException
	{
		// The router name is resolved once and reused by every request below.
		String routerName = (String)getDNAttribute(dn, nb, AttributeId.physicalRouterName);
		Attribute attr;
		RpcDocument xmlReq;

		// Each attribute that is present gets its own rpc document and sendSet call, in the fixed
		// order below. If a send throws, the attributes already sent stay applied and the later
		// ones are not sent.
		attr = attrs.get(AttributeId.linkCostConfigured);
		if (attr != null) {
			xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
			.setPhysicalRouterName(routerName);
			int linkCostConfiguredVal = ((Integer)attr.getAttrValue()).intValue();
			xmlReq.getRpc().getRouting().getCspf().getNeighbor()
			.addNewLinkCost().setCost(linkCostConfiguredVal);
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlReq),
					AttributeId.linkCostConfigured, attr );
		}

		// Absent attributes are skipped, so a list holding only tcpMss produces a single request.
		attr = attrs.get(AttributeId.tcpMss);
		if (attr != null) {
			xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
			.setPhysicalRouterName(routerName);
			int tcpMss = ((Integer)attr.getAttrValue()).intValue();
			xmlReq.getRpc().getRouting().getCspf().getNeighbor()
			.addNewTcp().addNewMss().setByteCount(tcpMss);
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlReq), AttributeId.tcpMss,
					attr );
		}

		// Keepalive values nest one level deeper, under tcp/keepalive. The same nesting is used
		// for the resets in setToDefaultCSPFNeighborAttrs.
		attr = attrs.get(AttributeId.keepAliveCount);
		if (attr != null) {
			xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
			.setPhysicalRouterName(routerName);
			int kaCount = ((Integer)attr.getAttrValue()).intValue();
			xmlReq.getRpc().getRouting().getCspf().getNeighbor()
			.addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlReq),
					AttributeId.keepAliveCount, attr.getAttrValue() );

		}

		attr = attrs.get(AttributeId.keepAliveIdle);
		if (attr != null) {
			xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
			.setPhysicalRouterName(routerName);
			int kaIdle = ((Integer)attr.getAttrValue()).intValue();
			xmlReq.getRpc().getRouting().getCspf().getNeighbor()
			.addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlReq),
					AttributeId.keepAliveIdle, attr.getAttrValue() );
		}

		attr = attrs.get(AttributeId.keepAliveInterval);
		if (attr != null) {
			xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
			.setPhysicalRouterName(routerName);
			int kaInterval = ((Integer)attr.getAttrValue()).intValue();
			xmlReq.getRpc().getRouting().getCspf().getNeighbor()
			.addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInterval);
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlReq),
					AttributeId.keepAliveInterval, attr.getAttrValue() );
		}

		attr = attrs.get(AttributeId.initialCwnd);
		if (attr != null) {
			xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
			.setPhysicalRouterName(routerName);
			int initCwnd = ((Integer)attr.getAttrValue()).intValue();
			xmlReq.getRpc().getRouting().getCspf().getNeighbor()
			.addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlReq), AttributeId.initialCwnd,
					attr.getAttrValue() );
		}

		// maxWndSize is written as a kilobyte count under tcp/max-wnd.
		attr = attrs.get(AttributeId.maxWndSize);
		if (attr != null) {
			xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
			.setPhysicalRouterName(routerName);
			Integer maxWinSize = (Integer)attr.getAttrValue();
			xmlReq.getRpc().getRouting().getCspf().getNeighbor()
			.addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWinSize.intValue());
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(xmlReq),
					AttributeId.maxWndSize, maxWinSize );
		}
	}

	public void setToDefaultCSPFNeighborAttrs(
			final DistinguishedName dn, final Set<?> attrIds, final NameBinding nb)
	throws IMException
	{
		// The router name is resolved once, even when attrIds holds none of the ids handled below.
		String routerName = (String)getDNAttribute(dn, nb, AttributeId.physicalRouterName);
		RpcDocument xmlReq;

		// Each listed id sends a no element for that field. Ids not tested here are ignored, and
		// membership is checked with contains, so the set must hold AttributeId values.
		if (attrIds.contains(AttributeId.linkCostConfigured)) {
			xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
			.setPhysicalRouterName(routerName);
			xmlReq.getRpc().getRouting().getCspf().getNeighbor()
			.addNewNo().addNewLinkCost();
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(
					xmlReq ), AttributeId.linkCostConfigured, "" );
		}

		if (attrIds.contains(AttributeId.tcpMss)) {
			xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
			.setPhysicalRouterName(routerName);
			// TCP resets put the no element under tcp, and keepalive resets put it under
			// tcp/keepalive, matching where replaceCSPFNeighbortAttrs writes each value.
			xmlReq.getRpc().getRouting().getCspf().getNeighbor()
			.addNewTcp().addNewNo().addNewMss();
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(
					xmlReq ), AttributeId.tcpMss, "" );
		}
		if (attrIds.contains(AttributeId.keepAliveCount)) {
			xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
			.setPhysicalRouterName(routerName);
			xmlReq.getRpc().getRouting().getCspf().getNeighbor()
			.addNewTcp().addNewKeepalive().addNewNo().addNewCount();
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(
					xmlReq ), AttributeId.keepAliveCount, "" );
		}
		if (attrIds.contains(AttributeId.keepAliveIdle)) {
			xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
			.setPhysicalRouterName(routerName);
			xmlReq.getRpc().getRouting().getCspf().getNeighbor()
			.addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(
					xmlReq ), AttributeId.keepAliveIdle, "" );
		}
		if (attrIds.contains(AttributeId.keepAliveInterval)) {
			xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
			.setPhysicalRouterName(routerName);
			xmlReq.getRpc().getRouting().getCspf().getNeighbor()
			.addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(
					xmlReq ), AttributeId.keepAliveInterval, "" );
		}
		if (attrIds.contains(AttributeId.initialCwnd)) {
			xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
			.setPhysicalRouterName(routerName);
			xmlReq.getRpc().getRouting().getCspf().getNeighbor()
			.addNewTcp().addNewNo().addNewInitialCwnd();
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(
					xmlReq ), AttributeId.initialCwnd, "" );
		}
		if (attrIds.contains(AttributeId.maxWndSize)) {
			xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			xmlReq.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
			.setPhysicalRouterName(routerName);
			xmlReq.getRpc().getRouting().getCspf().getNeighbor()
			.addNewTcp().addNewNo().addNewMaxWnd();
			m_protocolAdapter.sendSet( new SEMPProtocolRequest(
					xmlReq ), AttributeId.maxWndSize, "" );
		}
	}

	public void getObjectSummaries( final IMGetRequest request, final NameBinding nb,
			final List<ManagedObjectDetails> retList)
	throws IMException
	{
		RpcDocument xmlReq = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// A router name in the filter narrows the show request to that neighbor; without one, "*"
		// is sent.
		final Object routerName = getAttributeFromFilter(request, AttributeId.physicalRouterName);
		if (routerName == null)
			xmlReq.addNewRpc().addNewShow().addNewCspf().addNewNeighbor()
			.setPhysicalRouterName("*");
		else xmlReq.addNewRpc().addNewShow().addNewCspf().addNewNeighbor()
		.setPhysicalRouterName((String)routerName);

		SEMPProtocolResponse resp =
			m_protocolAdapter.sendGet( new SEMPProtocolRequest(xmlReq));

		RpcReplyDocument respDoc = (RpcReplyDocument)resp.getDocument();

		// An empty neighbor list gives length 0, and nothing is added to retList.
		int numCspfNeighbors = respDoc.getRpcReply().getRpc().getShow().getCspf().getNeighbor()
		.getNeighbors().getNeighborArray().length;

		for (int i=0 ; i<numCspfNeighbors ; i++) {
			AttributeList attrs = new AttributeList();

			RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = respDoc.getRpcReply().getRpc().getShow().getCspf().getNeighbor()
			.getNeighbors().getNeighborArray(i);

			attrs.add(AttributeId.physicalRouterName, neighborInfo.getName());
			// The DN is derived while attrs holds only physicalRouterName, so the name binding
			// sees only the router name.
			DistinguishedName dn =
				nb.getDN(request.getManagedObjectInstance(), attrs, Meta);

			// Summaries take the port only from data-port, whereas getObject falls back to the
			// port inside connect-via.
			if (neighborInfo.isSetDataPort())
				attrs.add(AttributeId.port, new Integer(neighborInfo.getDataPort()));
			else attrs.add(AttributeId.port, NullAttributeValue.onlyInstance);

			if (neighborInfo.isSetControlPort()) {
				// An unparsable control port becomes the null value instead of failing the
				// listing.
				try {int controlPort = Integer.parseInt(neighborInfo.getControlPort());
				attrs.add(AttributeId.controlPort, new Integer(controlPort));
				}
				catch (java.lang.NumberFormatException nfe) {
					attrs.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
				}
			}
			else attrs.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.linkCostConfigured, new Integer(neighborInfo.getLinkCostConfigured()));
			attrs.add(AttributeId.linkCostActual, new Integer(neighborInfo.getLinkCostActual()));
			attrs.add(AttributeId.state, neighborInfo.getState());
			attrs.add(AttributeId.numConnections, new Integer(neighborInfo.getNumConn()));
			if (neighborInfo.isSetLinkUpTime()) {
				int days = neighborInfo.getLinkUpTime().getDays();
				int hours = neighborInfo.getLinkUpTime().getHours();
				int mins = neighborInfo.getLinkUpTime().getMins();
				int secs = neighborInfo.getLinkUpTime().getSecs();
				// Uptime is flattened to seconds: 1 day, 2 hours, 3 minutes and 4 seconds give 4 +
				// 180 + 7200 + 86400 = 93784. The sum uses int arithmetic, which stays in range
				// below about 24,855 days.
				int uptimeSecs = secs + mins*60 + hours*60*60 +
				days*60*60*24;
				attrs.add(AttributeId.uptime, new Integer(uptimeSecs));
			}
			else attrs.add(AttributeId.uptime, NullAttributeValue.onlyInstance);
			// The entries follow the reply order, one per neighbor element.
			retList.add(new ManagedObjectDetails( nb, dn, attrs) );
		}
	}

	public void getObject( final IMGetRequest request, final NameBinding nb,
			final List<ManagedObjectDetails> retList)
	throws IMException
	{
		DistinguishedName dn =
			request.getManagedObjectInstance();
		AttributeList attrList = new AttributeList();

		RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo;
		String retRouterName;
		// The router name comes from the DN and is checked against the reply further down.
		String routerName = (String)getDNAttribute(dn, nb, AttributeId.physicalRouterName);

		RpcDocument xmlReq =
			IM_SEMPProtocolTRAdapterd35m1.newDocument();
		xmlReq.addNewRpc().addNewShow().addNewCspf().addNewNeighbor()
		.setPhysicalRouterName(routerName);
		// The detail element asks for the extra fields read below, such as TCP settings, the
		// failure reason and one-shot events.
		xmlReq.getRpc().getShow().getCspf().getNeighbor()
		.addNewDetail();

		SEMPProtocolResponse resp =
			m_protocolAdapter.sendGet( new SEMPProtocolRequest(xmlReq) );

		RpcReplyDocument respDoc = (RpcReplyDocument)resp.getDocument();
		// An empty neighbor list means the router reported no such neighbor.
		if (respDoc.getRpcReply().getRpc().getShow().getCspf().getNeighbor()
				.getNeighbors().getNeighborArray().length == 0)
			throw new NoSuchObjectInstanceException(
					"CSPFNeighbor doesn't exist",
					com.dorlavan.im.objects.router.CSPFNeighbor.class, dn);
		else neighborInfo = respDoc.getRpcReply().getRpc().getShow().getCspf().getNeighbor()
		.getNeighbors().getNeighborArray(0);

		retRouterName = neighborInfo.getName();
		// Only the first entry is used, and its name must equal the requested name exactly,
		// including case. Otherwise the same NoSuchObjectInstanceException is thrown as for an
		// empty reply.
		if (!routerName.equals(retRouterName))
			throw new NoSuchObjectInstanceException(
					"CSPFNeighbor doesn't exist",
					com.dorlavan.im.objects.router.CSPFNeighbor.class, dn);

		attrList.add(AttributeId.physicalRouterName, retRouterName);

		if (neighborInfo.isSetConnectVia())
			attrList.add(AttributeId.connectVia, neighborInfo.getConnectVia());
		else attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);

		if (neighborInfo.isSetDataPort())
			attrList.add(AttributeId.port, new Integer(neighborInfo.getDataPort()));
		else {
			// Without data-port, the port starts as the null value and may be filled from
			// connect-via below.
			attrList.add(AttributeId.port, NullAttributeValue.onlyInstance);
			if (neighborInfo.isSetConnectVia()) {
				String connVia = neighborInfo.getConnectVia();
				int index = connVia.indexOf(":");
				if (index >= 0) {
					try {int port = Integer.parseInt(connVia.substring(index+1));
					attrList.add(AttributeId.port, new Integer(port));
					}
					catch (java.lang.NumberFormatException ne) {
					}
				}
			}
		}

		if (neighborInfo.isSetControlPort()) {
			try {int controlPort = Integer.parseInt(neighborInfo.getControlPort());
			attrList.add(AttributeId.controlPort, new Integer(controlPort));
			}
			catch (java.lang.NumberFormatException nfe) {
				attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
			}
		}
		else attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);

		// The compressed flag is optional in the reply; if absent, it is reported as the null
		// value.
		if (neighborInfo.isSetCompressed())
			attrList.add(AttributeId.compressedData,
					Boolean.valueOf(neighborInfo.getCompressed()));
		else attrList.add(AttributeId.compressedData, NullAttributeValue.onlyInstance);

		attrList.add(AttributeId.protocol, neighborInfo.getTransportProtocol());
		attrList.add(AttributeId.linkCostConfigured, new Integer(neighborInfo.getLinkCostConfigured()));
		attrList.add(AttributeId.linkCostActual, new Integer(neighborInfo.getLinkCostActual()));
		attrList.add(AttributeId.state, neighborInfo.getState());

		// The count is the size of the connection array less two, so a reply with 6 connection
		// entries gives 4.
		attrList.add(AttributeId.numConnections, new Integer(neighborInfo.getXmlConnections().sizeOfConnectionArray()-2));

		if (neighborInfo.isSetLinkUpTime()) {
			int days = neighborInfo.getLinkUpTime().getDays();
			int hours = neighborInfo.getLinkUpTime().getHours();
			int mins = neighborInfo.getLinkUpTime().getMins();
			int secs = neighborInfo.getLinkUpTime().getSecs();
			// The same seconds conversion as in getObjectSummaries, with the same int range.
			int uptimeSecs = secs + mins*60 + hours*60*60 +
			days*60*60*24;
			attrList.add(AttributeId.uptime, new Integer(uptimeSecs));
		}
		else attrList.add(AttributeId.uptime,NullAttributeValue.onlyInstance);

		if (neighborInfo.isSetLastConnectionFailureReason())
			attrList.add(AttributeId.lastConnectFailReason, neighborInfo.getLastConnectionFailureReason());
		else attrList.add(AttributeId.lastConnectFailReason, NullAttributeValue.onlyInstance);

		// tcp attrs
		attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
		// These null placeholders, starting with tcpMss on the line above, give every TCP
		// attribute an entry when the reply has no tcp element; when it has one, the values are
		// added again below.
		attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);

		if (neighborInfo.isSetTcp()) {
			attrList.add(AttributeId.tcpMss,
					new Integer(neighborInfo.getTcp().getMss()));
			attrList.add(AttributeId.keepAliveCount,
					new Integer(neighborInfo.getTcp().getKeepalive().getCount()));
			attrList.add(AttributeId.keepAliveIdle,
					new Integer(neighborInfo.getTcp().getKeepalive().getIdle()));
			attrList.add(AttributeId.keepAliveInterval,
					new Integer(neighborInfo.getTcp().getKeepalive().getInterval()));
			attrList.add(AttributeId.initialCwnd,
					new Integer(neighborInfo.getTcp().getInitialCongestionWindow()));
			// max window size is optional inside tcp, so maxWndSize may keep its null entry while
			// the other five TCP attributes are filled.
			if (neighborInfo.getTcp().isSetMaximumTcpWindowSizeInKB())
				attrList.add(AttributeId.maxWndSize,
						new Integer(neighborInfo.getTcp().getMaximumTcpWindowSizeInKB()));
		}

		// operational attrs
		attrList.add(AttributeId.egressMsgDscrdEventRaised, NullAttributeValue.onlyInstance);
		// Both event attributes start as the null value for the same reason as the TCP attributes:
		// the one-shot events element may be absent.
		attrList.add(AttributeId.egressMsgDscrdEventTime, NullAttributeValue.onlyInstance);

		if (neighborInfo.isSetOneShotEvents()) {
			attrList.add(AttributeId.egressMsgDscrdEventRaised, Boolean.valueOf(neighborInfo.getOneShotEvents().getEgressMessageDiscard().getRaised()));
			// The raised flag is added whenever one-shot events are present, but the event time
			// only when the reply sets it.
			if (neighborInfo.getOneShotEvents().getEgressMessageDiscard().isSetTime()) {
				attrList.add(AttributeId.egressMsgDscrdEventTime,
						neighborInfo.getOneShotEvents().getEgressMessageDiscard().getTime().getTime());
			}
		}

		// A single entry is returned, carrying the requested DN with all the gathered attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
}
