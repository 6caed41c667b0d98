/*
 * Exposes a router's CSPF settings and statistics as a managed object by sending SEMP show
 * requests through the shared protocol adapter and turning the XML replies into attribute lists. A
 * static metadata table is built once when the class loads. It declares the attributes, the child
 * name bindings and the single action. getObject sends two requests, one for queue settings and
 * then one for route data, and merges both replies into one ManagedObjectDetails added to the
 * caller's list. performAction handles the neighbor-statistics action with one wildcard request
 * and returns one current-data record per neighbor in the reply.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.CSPFConflictRouterName;
import com.dorlavan.im.attribute.impl.CSPFRouteInfo;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.CSPFLinkRouterNameGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import sempSchemaTrD36vmr.NeighborStatsType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class CSPFConfig extends JSEMPObject implements com.dorlavan.im.objects.router.CSPFConfig
{
	/**
	 * Built once at class initialisation and returned by getMetadata for every instance, so all
	 * CSPFConfig objects share one table; the field is public and not final, so reassigning it
	 * changes what every instance reports.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	private static ManagedObjectMetadata InitializeMeta()
	{
		// Each row gives a binding name, the child managed-object class and the attribute that
		// names the child, then two further values passed through to meta.add; both trailing
		// values are null for the CurrentData row, while the neighbor row uses a generator keyed
		// on physicalRouterName and the link row uses the link name generator.
		Object[][] nbMappings = {
				  { "CurrentData-CSPFConfig", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null },
				  { "CSPFNeighbor-CSPFConfig", com.dorlavan.im.objects.router.CSPFNeighbor.class, AttributeId.cspfNeighborId, new Integer(5), new AttributeDNGenerator( AttributeId.physicalRouterName ) },
				  { "CSPFLink-Router", com.dorlavan.im.objects.router.CSPFLink.class, AttributeId.cspfLinkId, new Integer(4), new CSPFLinkRouterNameGenerator() },
				};
	
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(com.dorlavan.im.objects.router.CSPFConfig.class, nbMappings);
		
		// cspfConfigId is the only attribute registered with the three-argument form, which passes
		// the extra string "0".
		meta.add( newAttributeMetadata( AttributeId.cspfConfigId, 0, "0" ) );
		meta.add( newAttributeMetadata( AttributeId.queueMaxDepth, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.queueMinMsgBurst, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.totNumConnectedRoutes, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.totNumDerivedRoutes, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.totNumRoutes, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.totNumConflictDestinations, 2 ) );
		meta.add( newAttributeMetadata( AttributeId.cspfRoutes, 258 ) );
		meta.add( newAttributeMetadata( AttributeId.cspfConflictRouterNames, 258 ) );
		// This name must match the string tested in performAction; otherwise the action would be
		// declared here but rejected with UnsupportedOperationException.
		meta.add(new ActionMetadata("RetrieveCSPFNeighborStats"));
		return meta;
	}
	
	public CSPFConfig(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	public Object performAction(IMAction action, NameBinding nb)
			throws IMException {
		// Any other action name falls through to the exception at the end of the method instead of
		// returning a value.
		if (action.getName().equals("RetrieveCSPFNeighborStats"))
		{
			DistinguishedName cspfConfigDn = action.getManagedObjectInstance();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			// Builds the rpc/show/cspf/neighbor chain with the "*" router name; the next step
			// fetches the neighbor element again through the getters to add the stats child, so
			// the chain must exist first.
			document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName("*");

			// Request statistics for all CSPF neighbors
			document.getRpc().getShow().getCspf().getNeighbor().addNewStats();
			SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
			// The cast expects the adapter to hand back an RpcReplyDocument for this request; any
			// other document type throws ClassCastException here.
			RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
			
			// populate managed objects attributes
			ArrayList<ManagedObjectDetails> neighborsCurrentData = new ArrayList<ManagedObjectDetails>();
			
			// The loop count comes from the reply's neighbor array; with zero neighbors the body
			// never runs and an empty list is returned.
			int numCspfNeighbors = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray().length;
			for (int i = 0; i < numCspfNeighbors; i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 info = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(i);

				// here we setup the DN
				AttributeList neighborDnAttrs = new AttributeList();
				neighborDnAttrs.add(AttributeId.physicalRouterName, info.getName());
				// Each neighbor DN sits under the CSPF config DN named in the action and is keyed
				// only by the neighbor's router name.
				DistinguishedName neighborDn = createDN(cspfConfigDn,  com.dorlavan.im.objects.router.CSPFNeighbor.class, neighborDnAttrs);

				// here we setup the CurrentData
				AttributeList attrList = new AttributeList();				
				
				attrList.add(AttributeId.physicalRouterName, info.getName());
				// port is added as null first so that it is present even when connectVia is
				// absent, has no colon, or has a non-numeric suffix.
				attrList.add(AttributeId.port, NullAttributeValue.onlyInstance);
				if (info.isSetConnectVia())
				{
					attrList.add(AttributeId.connectVia, info.getConnectVia());
					String connVia = info.getConnectVia();
					// Example: connectVia "host:55555" gives index 4, substring(5) is "55555" and
					// port 55555 is added; the split uses the first colon, and a suffix that fails
					// to parse is swallowed by the empty catch.
					int index = connVia.indexOf(":");
					if (index >= 0)
					{
						try {
							attrList.add(AttributeId.port, Integer.valueOf(Integer.parseInt(connVia.substring(index + 1))));
						} catch (java.lang.NumberFormatException ne) {}
					}
				}
				else
				{
					attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);
				}
				// controlPort arrives as a string; an absent or non-numeric value both give a null
				// attribute, so controlPort is present for every neighbor.
				if (info.isSetControlPort())
				{
					try {
						attrList.add(AttributeId.controlPort, Integer.valueOf(Integer.parseInt(info.getControlPort())));
					} catch (java.lang.NumberFormatException nfe) {
						attrList.add(AttributeId.controlPort,  NullAttributeValue.onlyInstance );
					}
				}
				else
				{
					attrList.add(AttributeId.controlPort,  NullAttributeValue.onlyInstance );
				}

				// The message, byte, rate and discard counters below are read without isSet checks
				// and each is widened to a Long through longValue().
				NeighborStatsType statsType = info.getStats();
				NeighborStatsType.MessagesCounts msgsCount = statsType.getMessagesCounts();
				attrList.add(AttributeId.totalMsgsRecvd, new Long(msgsCount.getReceived().longValue()));
				attrList.add(AttributeId.totalMsgsSent, new Long(msgsCount.getSent().longValue()));
				attrList.add(AttributeId.ctrlMsgsRecvd, new Long(msgsCount.getControlMessages().getReceived().longValue()));
				attrList.add(AttributeId.ctrlMsgsSent, new Long(msgsCount.getControlMessages().getSent().longValue()));
				attrList.add(AttributeId.dataMsgsRecvd, new Long(msgsCount.getDataMessages().getReceived().longValue()));
				attrList.add(AttributeId.dataMsgsSent, new Long(msgsCount.getDataMessages().getSent().longValue()));

				NeighborStatsType.BytesCounts bytesCount = statsType.getBytesCounts();
				attrList.add(AttributeId.totalBytesRecvd, new Long(bytesCount.getReceived().longValue()));
				attrList.add(AttributeId.totalBytesSent, new Long(bytesCount.getSent().longValue()));
				attrList.add(AttributeId.ctrlBytesRecvd, new Long(bytesCount.getControlBytes().getReceived().longValue()));
				attrList.add(AttributeId.ctrlBytesSent, new Long(bytesCount.getControlBytes().getSent().longValue()));
				attrList.add(AttributeId.dataBytesRecvd, new Long(bytesCount.getDataBytes().getReceived().longValue()));
				attrList.add(AttributeId.dataBytesSent, new Long(bytesCount.getDataBytes().getSent().longValue()));
								
				// The reply element names give current rates per second and averages over 60
				// seconds, matching the PerSec and PerMin attribute ids.
				NeighborStatsType.CurrentMessageRateMessagesPerSecond currMsgRate = statsType.getCurrentMessageRateMessagesPerSecond();
				attrList.add(AttributeId.currIngressRatePerSec, new Long(currMsgRate.getIngress().longValue()));
				attrList.add(AttributeId.currEgressRatePerSec, new Long(currMsgRate.getEgress().longValue()));
				
				NeighborStatsType.AverageMessageRateMessagesPer60Seconds avgMsgRate = statsType.getAverageMessageRateMessagesPer60Seconds();
				attrList.add(AttributeId.avgIngressRatePerMin, new Long(avgMsgRate.getIngress().longValue()));
				attrList.add(AttributeId.avgEgressRatePerMin, new Long(avgMsgRate.getEgress().longValue()));
				
				NeighborStatsType.CurrentBytesRateBytesPerSecond currByteRate = statsType.getCurrentBytesRateBytesPerSecond();
				attrList.add(AttributeId.currIngressByteRatePerSec, new Long(currByteRate.getIngress().longValue()));
				attrList.add(AttributeId.currEgressByteRatePerSec, new Long(currByteRate.getEgress().longValue()));
				
				NeighborStatsType.AverageBytesRateBytesPer60Seconds avgByteRate = statsType.getAverageBytesRateBytesPer60Seconds();
				attrList.add(AttributeId.avgIngressByteRatePerMin, new Long(avgByteRate.getIngress().longValue()));
				attrList.add(AttributeId.avgEgressByteRatePerMin, new Long(avgByteRate.getEgress().longValue()));

				attrList.add(AttributeId.inDscrdTotal, new Long(statsType.getIngressDiscards().getTotalIngressDiscards().longValue()));
				attrList.add(AttributeId.egDscrdTotal, new Long(statsType.getEgressDiscards().getTotalEgressDiscards().longValue()));
				
				// The current-data DN is built under the neighbor DN from the complete attribute
				// list, and its name binding is then looked up from that DN through the IMManager
				// singleton.
				DistinguishedName currentDataDn = createDN(neighborDn, com.dorlavan.im.objects.common.CurrentData.class, attrList);
				NameBinding currentDataNb = IMManager.onlyInstance.getNameBinding(currentDataDn);
				neighborsCurrentData.add(new ManagedObjectDetails(currentDataNb, currentDataDn, attrList));
			}			
			return neighborsCurrentData;
		}
		throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
	}
	
	/**
	 * Sends the queue request first and the route request second, reusing the document, response
	 * and reply variables, and collects both results into one attribute list for the requested DN.
	 */
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		
		DistinguishedName dn = request.getManagedObjectInstance();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// Only the queue child is requested here; route data needs its own request further down.
		document.addNewRpc().addNewShow().addNewCspf().addNewQueue();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		AttributeList attrs = new AttributeList();
		
		RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Queue queue = replyDocument.getRpcReply().getRpc().getShow().getCspf().getQueue();
		
		// Max depth and min burst may be missing from the reply; each falls back to a null
		// attribute, so both ids are always present.
		if (queue.isSetMaxDepth())
		{
			attrs.add(AttributeId.queueMaxDepth, new Integer(queue.getMaxDepth()));
		}
		else
		{
			attrs.add(AttributeId.queueMaxDepth,  NullAttributeValue.onlyInstance );
		}
		
		if (queue.isSetMinBurst())
		{
			attrs.add(AttributeId.queueMinMsgBurst, new Integer(queue.getMinBurst()));
		}
		else
		{
			attrs.add(AttributeId.queueMinMsgBurst,  NullAttributeValue.onlyInstance );
		}
		
		// A new document is built for the second request; the queue values were already copied
		// into attrs, so replacing replyDocument loses nothing.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewCspf().addNewRoute();
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		replyDocument = (RpcReplyDocument)response.getDocument();
		
		RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Route route = replyDocument.getRpcReply().getRpc().getShow().getCspf().getRoute();
		// The four route totals are read without isSet checks and widened to Long.
		attrs.add( AttributeId.totNumConnectedRoutes, new Long(route.getTotalNumConnectedRoutes()) );
		attrs.add( AttributeId.totNumDerivedRoutes, new Long(route.getTotalNumDerivedRoutes()) );
		attrs.add( AttributeId.totNumRoutes, new Long(route.getTotalNumRoutes()) );
		attrs.add( AttributeId.totNumConflictDestinations, new Long(route.getTotalNumConflictingDestinations()) );		
		
		// When the request filter excludes the route table, a null value is stored and the
		// per-route loop is skipped; the conflict list below uses the same pattern.
		if (isExcluded(request.getFilter(), AttributeId.cspfRoutes))
			attrs.add(AttributeId.cspfRoutes, NullAttributeValue.onlyInstance);
		else
		{
			// LinkedHashSet keeps routes in reply order, and each CSPFRouteInfo receives its
			// zero-based position i; when the routes element is absent an empty set is stored.
			LinkedHashSet<CSPFRouteInfo> routesInfo = new LinkedHashSet<CSPFRouteInfo>();
			if (route.isSetRoutes())
			{
				int num = route.getRoutes().sizeOfRouteArray();
				for (int i = 0; i < num; i++)
				{
					RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Route.Routes.Route2 routeType = route.getRoutes().getRouteArray(i);
					routesInfo.add(new CSPFRouteInfo(i, 
						routeType.getSource(),
						routeType.getDestination(),
						routeType.getNextHop(),
						routeType.getConnection()));
				}
			}
			attrs.add(AttributeId.cspfRoutes, routesInfo);
		}
		
		if (isExcluded(request.getFilter(), AttributeId.cspfConflictRouterNames))
			attrs.add(AttributeId.cspfConflictRouterNames, NullAttributeValue.onlyInstance);
		else
		{
			LinkedHashSet<CSPFConflictRouterName> conflictNames = new LinkedHashSet<CSPFConflictRouterName>();
			// When the conflicting-names element is absent, num is 0 and an empty set is stored
			// rather than null.
			int num = route.isSetConflictingRouterNames() ? route.getConflictingRouterNames().sizeOfConflictingRouterNameArray() : 0;
			// seq counts entries across all destinations and is not reset per destination.
			int seq = 0;
			for (int i = 0; i < num; i++)
			{
				RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Route.ConflictingRouterNames.ConflictingRouterName conflictName =
					route.getConflictingRouterNames().getConflictingRouterNameArray(i);
				String destination = conflictName.getDestination();
				String type = conflictName.getType();
				// The router name, MAC, time and id arrays are read at the same index j, so they
				// are treated as parallel arrays whose length is taken from the router name array.
				int inner = conflictName.getRouterNameArray().length;
				for (int j = 0; j < inner; j++ )
				{
					String routerName = conflictName.getRouterNameArray(j);
					String mac = conflictName.getMacAddressArray(j);
					String timeSinceDetected = conflictName.getTimeSinceConflictDetectedArray(j);
					String id = conflictName.getUniqueIdArray(j);
					// Only the first router under a destination carries the destination and type.
					// Example: destination D with routers r1 and r2, then E with r3, gives seq 0
					// (D, type, r1), seq 1 ("", "", r2), seq 2 (E, type, r3).
					conflictNames.add(new CSPFConflictRouterName(seq++, j != 0 ? "" : destination, j != 0 ? "" : type, routerName, mac, timeSinceDetected, id));
				}
			}
			attrs.add(AttributeId.cspfConflictRouterNames, conflictNames);
		}
		
		// One record carries the merged queue and route attributes, under the caller's name
		// binding and the requested DN.
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
}
