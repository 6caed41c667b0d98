/*
 * Reads CSPF state from a router over SEMP and presents it as a configuration managed object. The
 * static metadata declares three contained object kinds, the queue and route attributes, two table
 * attributes and one action. performAction asks for statistics on every CSPF neighbor and turns
 * each neighbor in the reply into a CurrentData object placed under a neighbor DN. getObject sends
 * two requests in turn, first the queue and then the route, and merges both replies into one
 * attribute list for the requested DN. Every request goes out through m_protocolAdapter, which is
 * inherited from JSEMPObject.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.NeighborStatsType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class CSPFConfig extends JSEMPObject implements com.dorlavan.im.objects.router.CSPFConfig {

	 

     	/**
     	 * Built once when the class initializes, and getMetadata returns this same instance each
     	 * time.
     	 */
     	public static ManagedObjectMetadata Meta = InitializeMeta();

     	private static ManagedObjectMetadata InitializeMeta()
		{
             	 

             	// Rows follow the column comment below. CurrentData has no maximum count and no DN
             	// generator. Neighbor DNs come from the physicalRouterName attribute, which is the
             	// attribute performAction puts in each neighbor's DN. Link DNs are built by
             	// CSPFLinkRouterNameGenerator.
             	Object nbMappings [][] =
    	    	{
	    	    	// ID, class, contained ID, max #, DN Generator
    	    		{"CurrentData-CSPFConfig", com.dorlavan.im.objects.common.CurrentData.class,
    	    			AttributeId.currentDataId, null, null},
    			
	    	    	{"CSPFNeighbor-CSPFConfig", com.dorlavan.im.objects.router.CSPFNeighbor.class,
	    	    		AttributeId.cspfNeighborId, new Integer(5), new AttributeDNGenerator(AttributeId.physicalRouterName)},

	    	    	{"CSPFLink-Router", com.dorlavan.im.objects.router.CSPFLink.class,
	    	    		AttributeId.cspfLinkId, new Integer(4), new CSPFLinkRouterNameGenerator()}
    	    	};

                ManagedObjectMetadata meta = new ManagedObjectMetadata();
                meta.add(com.dorlavan.im.objects.router.CSPFConfig.class, nbMappings);
                
                // Unlike the attributes that follow, the ID attribute is registered with an extra
                // string argument, "0".
                meta.add(newAttributeMetadata( AttributeId.cspfConfigId, 0, "0" ) );
            
                meta.add(newAttributeMetadata( AttributeId.queueMaxDepth, 2 ) );
	    	    meta.add(newAttributeMetadata( AttributeId.queueMinMsgBurst, 2 ) );
	    	    	    	    
	    	    meta.add(newAttributeMetadata( AttributeId.totNumConnectedRoutes, 2 ) );
	    	    meta.add(newAttributeMetadata( AttributeId.totNumDerivedRoutes, 2 ) );
	    	    meta.add(newAttributeMetadata( AttributeId.totNumRoutes, 2 ) );
	    	    meta.add(newAttributeMetadata( AttributeId.totNumConflictDestinations, 2 ) );
	    	    	    	    
		    	    
	    	    // The two table attributes are registered with 258 instead of 2. getObject fills
	    	    // them with a LinkedHashSet of rows, or with NullAttributeValue when the request
	    	    // filter excludes them.
	    	    meta.add(newAttributeMetadata( AttributeId.cspfRoutes, 258) );
	    	    meta.add(newAttributeMetadata( AttributeId.cspfConflictRouterNames, 258) );

	    	    // This name must match the string compared in performAction, or invoking the
	    	    // action throws UnsupportedOperationException.
	    	    meta.add(new ActionMetadata("RetrieveCSPFNeighborStats"));
                
				return meta; 
              
          }

     	public CSPFConfig (IM_SEMPProtocolAdapter adapter)
        {
              super(adapter);
        }
     	
        public ManagedObjectMetadata getMetadata() {
              return Meta;
        }


        /**
         * Returns an ArrayList of ManagedObjectDetails with one CurrentData entry per neighbor in
         * the reply, in reply order. If the neighbor array is empty, the list is empty. The nb
         * argument is not read.
         */
        public Object performAction (
			IMAction action,NameBinding nb) throws IMException
        {
	    	if ( action.getName().equals("RetrieveCSPFNeighborStats") )
	    	{
	    		DistinguishedName cspfConfigDn = action.getManagedObjectInstance() ;
	
		    	RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument() ;
            	// Using "*" as the router name asks for every neighbor at once. The stats element
            	// added on the next line is required, because the loop reads getStats on every
            	// neighbor without a null check.
            	doc.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName("*") ;
            	doc.getRpc().getShow().getCspf().getNeighbor().addNewStats() ;
            	SEMPProtocolResponse response = 
                        m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
            	RpcReplyDocument respdoc = (RpcReplyDocument)response.getDocument() ;

            	ArrayList<ManagedObjectDetails> neighborsCurrentData = new ArrayList<ManagedObjectDetails>() ;
            	// The count is taken once, and then each neighbor is fetched again by index from
            	// the same reply.
            	int numCspfNeighbors = respdoc.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray().length ;
            
            	for ( int i = 0 ; i < numCspfNeighbors ; i ++ )
            	{
                          RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = 
                                        respdoc.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(i) ;
                          
                          AttributeList neighborDnAttrs = new AttributeList();
                          neighborDnAttrs.add(AttributeId.physicalRouterName, neighborInfo.getName());
                          // The neighbor DN sits under the config DN and is keyed only by router
                          // name. The CurrentData DN at 190 is built under this one.
                          DistinguishedName neighborDn = createDN(cspfConfigDn, com.dorlavan.im.objects.router.CSPFNeighbor.class, neighborDnAttrs);
                          
                          AttributeList attrList = new AttributeList() ;
		
					      attrList.add(AttributeId.physicalRouterName, neighborInfo.getName()) ;  
					      
						  // A null port is always added first. A second port entry is added only
						  // when connect-via contains a colon followed by a parsable integer, so
						  // the port stays null when connect-via is absent or has no usable
						  // number.
						  attrList.add(AttributeId.port, NullAttributeValue.onlyInstance) ;
						  if ( neighborInfo.isSetConnectVia() ) 
						  {
							  attrList.add(AttributeId.connectVia,
								  			neighborInfo.getConnectVia() );
								String connVia = neighborInfo.getConnectVia();
								int index = connVia.indexOf(":");
								if (index >= 0) {
									try {
										attrList.add(AttributeId.port, (Integer.parseInt(connVia.substring(index+1))));
									} catch (NumberFormatException ne) {
										// do nothing
									}
								}
						  } 
						  else 
						  {
							  attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);
						  }
						  // An absent or non-numeric control port is stored as NullAttributeValue,
						  // so the attribute is present in every case.
						  if ( neighborInfo.isSetControlPort() ) 
						  {
							  try {
								  attrList.add(AttributeId.controlPort,
								  			Integer.parseInt(neighborInfo.getControlPort()) );
							  } catch (NumberFormatException nfe) {
								  attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
							  }
						  } 
						  else 
						  {
							  attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
						  }
						  
					      // The stats groups below are read with no presence checks, so the reply
					      // must contain every one of them. Each counter is stored as a long
					      // through longValue().
					      NeighborStatsType statsType = neighborInfo.getStats() ;
					      NeighborStatsType.MessagesCounts msgsCount = statsType.getMessagesCounts() ;
					      attrList.add(AttributeId.totalMsgsRecvd,msgsCount.getReceived().longValue()) ;
					      attrList.add(AttributeId.totalMsgsSent,msgsCount.getSent().longValue()) ;
					      attrList.add(AttributeId.ctrlMsgsRecvd,msgsCount.getControlMessages().getReceived().longValue()) ;
					      attrList.add(AttributeId.ctrlMsgsSent,msgsCount.getControlMessages().getSent().longValue()) ;
					      attrList.add(AttributeId.dataMsgsRecvd,msgsCount.getDataMessages().getReceived().longValue()) ;
					      attrList.add(AttributeId.dataMsgsSent,msgsCount.getDataMessages().getSent().longValue()) ;
					      
					      NeighborStatsType.BytesCounts bytesCount = statsType.getBytesCounts() ;
					      attrList.add(AttributeId.totalBytesRecvd,bytesCount.getReceived().longValue()) ;
					      attrList.add(AttributeId.totalBytesSent,bytesCount.getSent().longValue()) ;
					      attrList.add(AttributeId.ctrlBytesRecvd,bytesCount.getControlBytes().getReceived().longValue()) ;
					      attrList.add(AttributeId.ctrlBytesSent,bytesCount.getControlBytes().getSent().longValue()) ;
					      attrList.add(AttributeId.dataBytesRecvd,bytesCount.getDataBytes().getReceived().longValue()) ;
					      attrList.add(AttributeId.dataBytesSent,bytesCount.getDataBytes().getSent().longValue()) ;

					      NeighborStatsType.CurrentMessageRateMessagesPerSecond currMsgRate = statsType.getCurrentMessageRateMessagesPerSecond() ;
					      attrList.add(AttributeId.currIngressRatePerSec,currMsgRate.getIngress().longValue()) ;
					      attrList.add(AttributeId.currEgressRatePerSec,currMsgRate.getEgress().longValue()) ;

					      NeighborStatsType.AverageMessageRateMessagesPer60Seconds avgMsgRate = statsType.getAverageMessageRateMessagesPer60Seconds() ;
					      attrList.add(AttributeId.avgIngressRatePerMin,avgMsgRate.getIngress().longValue()) ;
					      attrList.add(AttributeId.avgEgressRatePerMin,avgMsgRate.getEgress().longValue()) ;
					      
					      NeighborStatsType.CurrentBytesRateBytesPerSecond currByteRate = statsType.getCurrentBytesRateBytesPerSecond() ;
					      attrList.add(AttributeId.currIngressByteRatePerSec,currByteRate.getIngress().longValue()) ;
					      attrList.add(AttributeId.currEgressByteRatePerSec,currByteRate.getEgress().longValue()) ;

					      NeighborStatsType.AverageBytesRateBytesPer60Seconds avgByteRate = statsType.getAverageBytesRateBytesPer60Seconds() ;
					      attrList.add(AttributeId.avgIngressByteRatePerMin,avgByteRate.getIngress().longValue()) ;
					      attrList.add(AttributeId.avgEgressByteRatePerMin,avgByteRate.getEgress().longValue()) ;
					      
					      attrList.add(AttributeId.inDscrdTotal,
					   		   statsType.getIngressDiscards().getTotalIngressDiscards().longValue()) ;
					      attrList.add(AttributeId.egDscrdTotal,
					   		   statsType.getEgressDiscards().getTotalEgressDiscards().longValue()) ;
					      
					      // The CurrentData DN is created from the full statistics list, and its
					      // name binding is then looked up from that DN through the IMManager
					      // singleton.
					      DistinguishedName currentDataDn = this.createDN(neighborDn,com.dorlavan.im.objects.common.CurrentData.class,attrList) ;
					      NameBinding currentDataNb = IMManager.onlyInstance.getNameBinding(currentDataDn) ;
					      neighborsCurrentData.add(new ManagedObjectDetails(currentDataNb,currentDataDn,attrList)) ;
            }
            return neighborsCurrentData ;
		} 
	    	else 
		{
            // Any action other than RetrieveCSPFNeighborStats reaches this line.
            throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
		}
	}

        /**
         * Makes two SEMP round trips, one for queue settings and one for routes, and appends
         * exactly one entry to retList. That entry uses the caller's nb and the request's DN.
         */
        public void getObject(IMGetRequest request, NameBinding nb,List<ManagedObjectDetails> retList) throws IMException
        {
            DistinguishedName dn = request.getManagedObjectInstance();
         	   
            // Get queue summary attributes
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument() ;
            doc.addNewRpc().addNewShow().addNewCspf().addNewQueue() ;
            SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
            RpcReplyDocument respdoc = (RpcReplyDocument)response.getDocument() ;           
			
			AttributeList attrs = new AttributeList();
			
			RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Queue queue = 
                respdoc.getRpcReply().getRpc().getShow().getCspf().getQueue();
			
			// A missing queue value is added as NullAttributeValue rather than left out, so both
			// queue attributes are always in the list.
			if (queue.isSetMaxDepth()) {
	    	    attrs.add(AttributeId.queueMaxDepth, 
	    	    		new Integer(queue.getMaxDepth()));
            } else {
                attrs.add(AttributeId.queueMaxDepth, 
                		NullAttributeValue.onlyInstance);
            }
            
            if (queue.isSetMinBurst()) {
                attrs.add(AttributeId.queueMinMsgBurst,
                        new Integer(queue.getMinBurst()));
            } else {
                attrs.add(AttributeId.queueMinMsgBurst, 
                		NullAttributeValue.onlyInstance);
            }
			            	
			// Get route information
			doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        doc.addNewRpc().addNewShow().addNewCspf().addNewRoute();
	        response = 
		    	m_protocolAdapter.sendGet( new SEMPProtocolRequest(doc));
		    respdoc = (RpcReplyDocument)response.getDocument() ;
		    RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Route route = 
                respdoc.getRpcReply().getRpc().getShow().getCspf().getRoute();

	    	// The four route totals are read without presence checks and stored as Long.
	    	attrs.add(AttributeId.totNumConnectedRoutes, 
	    			Long.valueOf(route.getTotalNumConnectedRoutes()));
	    	attrs.add(AttributeId.totNumDerivedRoutes, 
	    			Long.valueOf(route.getTotalNumDerivedRoutes()));
	    	attrs.add(AttributeId.totNumRoutes, 
	    			Long.valueOf(route.getTotalNumRoutes()));
	    	attrs.add(AttributeId.totNumConflictDestinations, 
	    			Long.valueOf(route.getTotalNumConflictingDestinations()));
            
            // When the filter excludes the route table, a null value is still added, so the
            // attribute exists without building the table.
            if (this.isExcluded(request.getFilter(), AttributeId.cspfRoutes)) {
                attrs.add (AttributeId.cspfRoutes, NullAttributeValue.onlyInstance);
            } else {
            	LinkedHashSet <CSPFRouteInfo> routesInfo =
            		new LinkedHashSet<CSPFRouteInfo>();
            	// CSPFRouteInfo is a table
            	if ( route.isSetRoutes() )
            	{
                    int num = route.getRoutes().sizeOfRouteArray() ;
                    for ( int i = 0 ; i < num ; i ++ ) {
                        RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Route.Routes.Route2 routeType = 
                            route.getRoutes().getRouteArray(i) ;
                        // The loop index becomes the row index, so rows are numbered 0..n-1 in
                        // reply order. The LinkedHashSet keeps them in that order. A missing
                        // routes element leaves the set empty.
                        routesInfo.add(new 
                        	CSPFRouteInfo(i, routeType.getSource(), routeType.getDestination(), routeType.getNextHop(), routeType.getConnection()));
                    }
            	}
            	attrs.add(AttributeId.cspfRoutes, routesInfo);
            }
            
            if (this.isExcluded(request.getFilter(), AttributeId.cspfConflictRouterNames)) {
                attrs.add (AttributeId.cspfConflictRouterNames, NullAttributeValue.onlyInstance);
            } else {
            	LinkedHashSet <CSPFConflictRouterName> conflictNames =
            		new LinkedHashSet<CSPFConflictRouterName>();
            	// A missing conflicting-router-names element counts as zero rows, which adds an
            	// empty set rather than a null value.
            	int num = route.isSetConflictingRouterNames() ?
                    route.getConflictingRouterNames().sizeOfConflictingRouterNameArray() : 0;
                for ( int i = 0 ; i < num ; i ++ ) {
                    RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Route.ConflictingRouterNames.ConflictingRouterName conflictName = 
                        route.getConflictingRouterNames().getConflictingRouterNameArray(i);
                    conflictNames.add(new 
                    	CSPFConflictRouterName(i, conflictName.getDestination(), conflictName.getType(), conflictName.getRouterName(), conflictName.getMacAddress(), conflictName.getTimeSinceConflictDetected()));
                }

            	attrs.add(AttributeId.cspfConflictRouterNames, conflictNames) ;
            }

            // The single result merges both replies under the DN the caller asked for.
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
            
            return ;		
        }
    
}
