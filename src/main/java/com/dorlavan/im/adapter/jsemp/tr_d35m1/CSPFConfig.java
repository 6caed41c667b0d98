/*
 * Serves the CSPF configuration managed object over SEMP. A static metadata table declares its
 * attributes, its child object types and one action. Each request handler builds an XML rpc
 * document, sends it through the inherited m_protocolAdapter with sendGet, and maps the reply into
 * attribute lists. getObject makes two show requests in turn, queue then route, and merges both
 * replies into one ManagedObjectDetails entry for the requested DN. performAction handles only
 * RetrieveCSPFNeighborStats: it asks for the stats of every neighbor and returns one CurrentData
 * entry per neighbor, named below that neighbor under this config's DN.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.NeighborStatsType;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * 
 * This class implements the CSPFConfig active managed object for tag Revision Document 35m1
 *
 */
public class CSPFConfig extends JSEMPObject implements com.dorlavan.im.objects.router.CSPFConfig
{
	/** 
	 * Configuration for the instance of CSPFConfig
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Private function.
	 * Called by static class initializer to create a configuration for the instance of CSPFConfig
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		// Each row pairs a string key with a child interface, the child's id attribute, an Integer
		// or null, and a DN generator or null. The CSPFNeighbor row generates names from
		// physicalRouterName, which is the attribute performAction puts into each neighbor DN it
		// builds with createDN.
		Object [][] nbMappings = new Object[][] {
			{"CurrentData-CSPFConfig",com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
			{"CSPFNeighbor-CSPFConfig",com.dorlavan.im.objects.router.CSPFNeighbor.class, AttributeId.cspfNeighborId, new Integer(5), new AttributeDNGenerator(AttributeId.physicalRouterName) },
			{"CSPFLink-Router",com.dorlavan.im.objects.router.CSPFLink.class, AttributeId.cspfLinkId, new Integer(4), new CSPFLinkRouterNameGenerator() }
		};
		
		// Metadata is built once, by the static initializer of Meta, and every instance shares it
		// through getMetadata.
		ManagedObjectMetadata meta = new ManagedObjectMetadata ();
		meta.add (com.dorlavan.im.objects.router.CSPFConfig.class,nbMappings);
		meta.add(newAttributeMetadata (AttributeId.cspfConfigId, 0, "0") );
    	meta.add(newAttributeMetadata (AttributeId.queueMaxDepth, 2));
    	meta.add(newAttributeMetadata (AttributeId.queueMinMsgBurst, 2));
    	meta.add(newAttributeMetadata (AttributeId.totNumConnectedRoutes, 2));
    	meta.add(newAttributeMetadata (AttributeId.totNumDerivedRoutes, 2));
    	meta.add(newAttributeMetadata (AttributeId.totNumRoutes, 2));
    	meta.add(newAttributeMetadata (AttributeId.totNumConflictDestinations, 2));
    	meta.add(newAttributeMetadata (AttributeId.cspfRoutes, 258));
    	meta.add(newAttributeMetadata (AttributeId.cspfConflictRouterNames, 258));
	    // This name must match the string compared in performAction exactly; otherwise the action
	    // falls through to UnsupportedOperationException.
	    meta.add ( new ActionMetadata ("RetrieveCSPFNeighborStats" ));
		return meta;
	}

	/**
	 * 
	 * Constructor
	 */
	public CSPFConfig (IM_SEMPProtocolAdapter protocolAdapter)
	{
		super (protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata ()
	{
		// Returns the shared static table, so every instance describes itself the same way.
		return Meta;
	}

	/**
	 * Retrieves the statistics of all CSPFNeighbor objects which are contained immediately below this CSPFConfig 
	 * object in the Management Information Tree (i.e. a list of its peer CSPFRouters)
	 * <p>
	 * <b>Returns:</b>
	 *    The list of CSPFNeighbor statistics 
	 */
	@Override
	public Object performAction (IMAction action, NameBinding nb) throws IMException
	{
		// The comparison is case-sensitive, and this is the only action this object handles.
		if (action.getName().equals ("RetrieveCSPFNeighborStats"))
		{
			DistinguishedName cspfConfigDn = action.getManagedObjectInstance();
			
    		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument ();
    		// "*" is sent in place of a single router name, as CSPFNeighbor.getObjectSummaries
    		// also does when its filter names no router.
    		document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName("*");
    		// The stats element goes under the neighbor element created on the previous line, so
    		// this call must come after addNewNeighbor.
    		document.getRpc().getShow().getCspf().getNeighbor().addNewStats();
    			
    		SEMPProtocolResponse response = m_protocolAdapter.sendGet (new SEMPProtocolRequest (document));
    		// The reply document is cast straight to RpcReplyDocument, so sendGet must return a
    		// reply of that schema.
    		RpcReplyDocument replyDocument  = (RpcReplyDocument) response.getDocument();

    		ArrayList<ManagedObjectDetails> neighborsCurrentData = new ArrayList<ManagedObjectDetails>();
        	// A reply with no neighbors gives length 0, and the action then returns an empty list.
        	int numCspfNeighbors =  replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray().length;
    		for(int i = 0; i < numCspfNeighbors; i++)
    		{
    			// Create Dn for Neighbor Current Data
    			RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(i);
    			AttributeList neighborDnAttrs = new AttributeList();
    			neighborDnAttrs.add(AttributeId.physicalRouterName, neighborInfo.getName());
    			// The neighbor DN is the action's config DN plus the neighbor name. It becomes the
    			// parent of the CurrentData DN built at the end of this iteration.
    			DistinguishedName neighborDn = createDN(cspfConfigDn, com.dorlavan.im.objects.router.CSPFNeighbor.class, neighborDnAttrs);
    			    			
    			// Create the attribute list object for CurrentData
    			AttributeList attrList = new AttributeList();
    			
    			attrList.add(AttributeId.physicalRouterName, neighborInfo.getName());
    			// port starts as the null value, so it still has an entry when connect-via is
    			// absent or its port text cannot be parsed.
    			attrList.add(AttributeId.port, NullAttributeValue.onlyInstance);
    			
    			// Connect to stats
    			if(neighborInfo.isSetConnectVia())
    			{
    				attrList.add(AttributeId.connectVia, neighborInfo.getConnectVia());
    				String connVia_ = neighborInfo.getConnectVia();
    				
    				
    				int index = connVia_.indexOf(":");
    				if(index >=0)
    				{
    					try
    					{
    						// A non-numeric tail, such as a trailing colon, throws
    						// NumberFormatException. The catch below does nothing, so port keeps
    						// the null value.
    						attrList.add(AttributeId.port, Integer.valueOf(Integer.parseInt(connVia_.substring(index + 1))));
    					}
    					catch (NumberFormatException ne)
    					{
    					}
    				}
    			}
    			else
    			{
    				attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);
    			}
    			
    			// Control port
    			if(neighborInfo.isSetControlPort())
    			{
    				try
    				{
    					// The control port arrives as text. An unparsable value is reported as the
    					// null value instead of failing the whole action.
    					attrList.add(AttributeId.controlPort, Integer.valueOf(Integer.parseInt(neighborInfo.getControlPort())));
    				}
    				catch (NumberFormatException nfe)
    				{
                        attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
    				}
    			}
    			else
    			{
                    attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
    			}
    			
    			// Connect-via and control port are tested with isSet, but the stats groups are
    			// not. Each neighbor entry in a stats reply is therefore expected to carry every
    			// counter group read below.
    			NeighborStatsType statsType =  neighborInfo.getStats();
    			
    			// Msgs Counts
    			NeighborStatsType.MessagesCounts msgsCount = statsType.getMessagesCounts();
    			// Each counter is narrowed with longValue() and boxed as Long before it is stored.
    			attrList.add(AttributeId.totalMsgsRecvd, Long.valueOf(msgsCount.getReceived().longValue()));
                attrList.add(AttributeId.totalMsgsSent, Long.valueOf(msgsCount.getSent().longValue()));    			
                attrList.add(AttributeId.ctrlMsgsRecvd, Long.valueOf(msgsCount.getControlMessages().getReceived().longValue()));
                attrList.add(AttributeId.ctrlMsgsSent, Long.valueOf(msgsCount.getControlMessages().getSent().longValue()));
                attrList.add(AttributeId.dataMsgsRecvd, Long.valueOf(msgsCount.getDataMessages().getReceived().longValue()));
                attrList.add(AttributeId.dataMsgsSent, Long.valueOf(msgsCount.getDataMessages().getSent().longValue()));
                
                // Bytes Counts
                NeighborStatsType.BytesCounts bytesCount = statsType.getBytesCounts();
                attrList.add(AttributeId.totalBytesRecvd, Long.valueOf(bytesCount.getReceived().longValue()));
                attrList.add(AttributeId.totalBytesSent, Long.valueOf(bytesCount.getSent().longValue()));
                attrList.add(AttributeId.ctrlBytesRecvd, Long.valueOf(bytesCount.getControlBytes().getReceived().longValue()));
                attrList.add(AttributeId.ctrlBytesSent, Long.valueOf(bytesCount.getControlBytes().getSent().longValue()));
                attrList.add(AttributeId.dataBytesRecvd, Long.valueOf(bytesCount.getDataBytes().getReceived().longValue()));
                attrList.add(AttributeId.dataBytesSent, Long.valueOf(bytesCount.getDataBytes().getSent().longValue()));
                
                // Message Rate
                NeighborStatsType.CurrentMessageRateMessagesPerSecond currMsgRate = statsType.getCurrentMessageRateMessagesPerSecond();
                attrList.add(AttributeId.currIngressRatePerSec, Long.valueOf(currMsgRate.getIngress().longValue()));
                attrList.add(AttributeId.currEgressRatePerSec, Long.valueOf(currMsgRate.getEgress().longValue()));
                
				// The 60-second averages are stored in the PerMin attributes, alongside the
				// per-second current rates above.
				NeighborStatsType.AverageMessageRateMessagesPer60Seconds avgMsgRate = statsType.getAverageMessageRateMessagesPer60Seconds();
                attrList.add(AttributeId.avgIngressRatePerMin, Long.valueOf(avgMsgRate.getIngress().longValue()));
                attrList.add(AttributeId.avgEgressRatePerMin, Long.valueOf(avgMsgRate.getEgress().longValue()));
                
                // Bytes Rate
                NeighborStatsType.CurrentBytesRateBytesPerSecond currByteRate = statsType.getCurrentBytesRateBytesPerSecond();
                attrList.add(AttributeId.currIngressByteRatePerSec, Long.valueOf(currByteRate.getIngress().longValue()));
                attrList.add(AttributeId.currEgressByteRatePerSec, Long.valueOf(currByteRate.getEgress().longValue()));
                
                NeighborStatsType.AverageBytesRateBytesPer60Seconds avgByteRate = statsType.getAverageBytesRateBytesPer60Seconds();
                attrList.add(AttributeId.avgIngressByteRatePerMin, Long.valueOf(avgByteRate.getIngress().longValue()));
                attrList.add(AttributeId.avgEgressByteRatePerMin, Long.valueOf(avgByteRate.getEgress().longValue()));
                
                // Ingress Discards
                attrList.add(AttributeId.inDscrdTotal, Long.valueOf(statsType.getIngressDiscards().getTotalIngressDiscards().longValue()));
                // Egress Discards
                attrList.add(AttributeId.egDscrdTotal, Long.valueOf(statsType.getEgressDiscards().getTotalEgressDiscards().longValue()));
                
                // Now create complete data
                DistinguishedName currentDataDn = createDN(neighborDn, com.dorlavan.im.objects.common.CurrentData.class, attrList);
                // The CurrentData DN is derived from the neighbor DN and the full stats list. Its
                // name binding comes from the global IMManager instance, not from the nb argument,
                // which this method never reads.
                NameBinding currentDataNb = IMManager.onlyInstance.getNameBinding(currentDataDn);
                neighborsCurrentData.add(new ManagedObjectDetails(currentDataNb, currentDataDn, attrList));
    		}
    		
    		// The action result holds one ManagedObjectDetails per neighbor, in the order the
    		// reply lists them.
    		return neighborsCurrentData;
		}
		// Any action name other than RetrieveCSPFNeighborStats is rejected here.
		throw new UnsupportedOperationException ("Action " + action.getName() + " not supported on this object");
	}


	/**
	 * Refreshes the specified CSPFConfig instance
	 * <p>
	 * Adds the CSPF queue settings and the CSPF route information of this CSPF Config to retList
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		// The requested DN is passed back unchanged in the single entry added at the end.
		DistinguishedName dn = request.getManagedObjectInstance();
        
		// Get CSPF Configuration		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument ();
		// This is the first of two round trips; it asks only for the queue settings.
		document.addNewRpc().addNewShow().addNewCspf().addNewQueue();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet (
			new SEMPProtocolRequest (document));
		
		RpcReplyDocument replyDocument  = (RpcReplyDocument)response.getDocument();		
		AttributeList attrs = new AttributeList ();
	
		RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Queue queue = replyDocument.getRpcReply().getRpc().getShow().getCspf().getQueue();
		
		// Both queue values are optional in the reply. A missing one becomes the null value, so
		// both attributes are always present in the result.
		if(queue.isSetMaxDepth())
		{
			attrs.add (AttributeId.queueMaxDepth, new Integer(queue.getMaxDepth()));
		}
		else
		{
			attrs.add(AttributeId.queueMaxDepth, NullAttributeValue.onlyInstance);
		}
		
		if(queue.isSetMinBurst())
		{
			attrs.add (AttributeId.queueMinMsgBurst, new Integer(queue.getMinBurst()));
		}
		else
		{
			attrs.add(AttributeId.queueMinMsgBurst, NullAttributeValue.onlyInstance);
		}
		
		// The second request needs a fresh document, while the document and response variables are
		// reused.
		document = IM_SEMPProtocolTRAdapterd35m1.newDocument ();
		document.addNewRpc().addNewShow().addNewCspf().addNewRoute();
		
		response = m_protocolAdapter.sendGet (
			new SEMPProtocolRequest (document));
		
		replyDocument  = (RpcReplyDocument)response.getDocument();		
		RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Route route =  replyDocument.getRpcReply().getRpc().getShow().getCspf().getRoute();
		
		// The four route totals are read without isSet checks and boxed as Long.
		attrs.add (AttributeId.totNumConnectedRoutes, Long.valueOf(route.getTotalNumConnectedRoutes()));
		attrs.add (AttributeId.totNumDerivedRoutes, Long.valueOf(route.getTotalNumDerivedRoutes()));
		attrs.add (AttributeId.totNumRoutes, Long.valueOf(route.getTotalNumRoutes()));
		attrs.add (AttributeId.totNumConflictDestinations, Long.valueOf(route.getTotalNumConflictingDestinations()));
		
		// When the request filter excludes cspfRoutes, the route list is never walked and the
		// attribute carries the null value instead.
		if (isExcluded (request.getFilter(), AttributeId.cspfRoutes))
        {
            attrs.add (AttributeId.cspfRoutes, NullAttributeValue.onlyInstance); 
        }
        else
        {
            // LinkedHashSet keeps the reply order. Each CSPFRouteInfo also carries its position i,
            // so index 0 is the first route in the reply.
            LinkedHashSet<CSPFRouteInfo> routesInfo = new LinkedHashSet<CSPFRouteInfo>();
            
            // A reply with no routes element gives an empty set, not the null value.
            if(route.isSetRoutes())
            {
            	int num = route.getRoutes().sizeOfRouteArray();
            	for(int i = 0; i < num; ++i)
            	{       
            		RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Route.Routes.Route2 routeType = route.getRoutes().getRouteArray(i);
            		routesInfo.add(new CSPFRouteInfo(i, routeType.getSource(),routeType.getDestination(), routeType.getNextHop(),routeType.getConnection()));
            	}
            }
            
            attrs.add (AttributeId.cspfRoutes, routesInfo);            
        }
		
		// The conflicting router names follow the same filter rule as the routes: if excluded,
		// they get the null value and the array is not read.
		if (isExcluded (request.getFilter(), AttributeId.cspfConflictRouterNames))
        {
            attrs.add (AttributeId.cspfConflictRouterNames, NullAttributeValue.onlyInstance); 
        }
        else
        {
        	LinkedHashSet<CSPFConflictRouterName> conflictNames = new LinkedHashSet<CSPFConflictRouterName>();
            
            // As with the routes, a reply without the conflicting router names element gives
            // an empty list.
            int num = route.isSetConflictingRouterNames() ? route.getConflictingRouterNames().sizeOfConflictingRouterNameArray() : 0;
            for(int i = 0; i < num; ++i)
            {
            	RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Route.ConflictingRouterNames.ConflictingRouterName conflictName =  route.getConflictingRouterNames().getConflictingRouterNameArray(i);
            	// Each entry keeps its reply position i as its first argument, as the routes do.
            	conflictNames.add(new CSPFConflictRouterName(i, conflictName.getDestination(), conflictName.getType(), conflictName.getRouterName(), conflictName.getMacAddress(), conflictName.getTimeSinceConflictDetected()));
            }
            
            attrs.add (AttributeId.cspfConflictRouterNames, conflictNames);            
        }
		
		// Exactly one entry is appended, carrying the caller's name binding and DN with the merged
		// queue and route attributes.
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
}
