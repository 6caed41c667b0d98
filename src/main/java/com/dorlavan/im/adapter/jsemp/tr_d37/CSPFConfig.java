/*
 * Serves the router's CSPF configuration object over SEMP: static metadata declares its
 * attributes, its three child name bindings and one action, and the two request methods each build
 * an RpcDocument show request. They send it through the inherited m_protocolAdapter with sendGet
 * and map the RpcReplyDocument into AttributeLists. performAction answers the neighbour-stats
 * action with one CurrentData entry per neighbour, each under a DN derived from the config DN.
 * getObject makes two exchanges in sequence, queue first and then route, and merges both replies
 * into a single ManagedObjectDetails appended to the caller's list. No per-instance state is kept
 * beyond the adapter, and Meta is shared by all instances.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.NeighborStatsType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class CSPFConfig extends JSEMPObject implements
        com.dorlavan.im.objects.router.CSPFConfig {

    /**
     * Built once when the class loads; getMetadata hands back this same instance for every
     * CSPFConfig object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        // Each row is read by meta.add in the column order given by the inline comment; the
        // CurrentData row passes null for repeat count and DN generator, while the two other rows
        // supply both.
        Object[] cspfNeighborNBs[] = new Object[][] { 
                // NB Name, ManagedObject class, nbId, repeatCount, dnGenerator
                {"CurrentData-CSPFConfig", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
                {"CSPFNeighbor-CSPFConfig", com.dorlavan.im.objects.router.CSPFNeighbor.class, AttributeId.cspfNeighborId, 5, new AttributeDNGenerator(AttributeId.physicalRouterName)},
                {"CSPFLink-Router", com.dorlavan.im.objects.router.CSPFLink.class, AttributeId.cspfLinkId, 4, new CSPFLinkRouterNameGenerator()}, 
        };

        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // Registers the child name bindings against the router CSPFConfig interface type, not
        // against this adapter class.
        meta.add(com.dorlavan.im.objects.router.CSPFConfig.class, cspfNeighborNBs);
        meta.add(newAttributeMetadata(AttributeId.cspfConfigId, 0, "0"));
        meta.add(newAttributeMetadata(AttributeId.queueMaxDepth, 2));
        meta.add(newAttributeMetadata(AttributeId.queueMinMsgBurst, 2));
        meta.add(newAttributeMetadata(AttributeId.totNumConnectedRoutes, 2));
        meta.add(newAttributeMetadata(AttributeId.totNumDerivedRoutes, 2));
        meta.add(newAttributeMetadata(AttributeId.totNumRoutes, 2));
        meta.add(newAttributeMetadata(AttributeId.totNumConflictDestinations, 2));
        // The two collection attributes, filled as LinkedHashSets in getObject, take a different
        // second argument from the scalar counters above.
        meta.add(newAttributeMetadata(AttributeId.cspfRoutes, 258));
        meta.add(newAttributeMetadata(AttributeId.cspfConflictRouterNames, 258));
        // The action name must equal the literal compared in performAction exactly; a mismatch
        // makes the action fall through to UnsupportedOperationException.
        meta.add(new ActionMetadata("RetrieveCSPFNeighborStats"));
        return meta;        
    }

    /**
     * The adapter is kept by JSEMPObject as m_protocolAdapter, which both request methods use for
     * sendGet.
     */
    public CSPFConfig(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Only RetrieveCSPFNeighborStats is handled; any other name throws. The result is an ArrayList
     * of ManagedObjectDetails, one CurrentData entry per neighbour in reply order, and it is empty
     * when the reply's neighbour array has length zero.
     */
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException {

        if (action.getName().equals("RetrieveCSPFNeighborStats")) {
            // The action's target DN is the parent under which every neighbour DN is created.
            DistinguishedName cspfConfigDn = action.getManagedObjectInstance();

            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // "*" is sent in place of one router name, and the reply is then walked over every
            // neighbour entry it holds.
            document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName("*");
            // Must follow the previous line because it navigates the neighbor element created
            // there; without the stats child the getStats calls in the loop would have nothing to
            // read.
            document.getRpc().getShow().getCspf().getNeighbor().addNewStats();

            SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            
            RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
            
            ArrayList<ManagedObjectDetails> neighborsCurrentData = new ArrayList<ManagedObjectDetails>();
            
            // The reply path is walked again for each index inside the loop, so the count and the
            // entries come from the same reply document.
            int numCspfNeighbors = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray().length;
            for (int i = 0; i < numCspfNeighbors; i ++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(i);
                
                // Neighbor DN
                AttributeList neighborDnAttrs = new AttributeList();
                neighborDnAttrs.add(AttributeId.physicalRouterName, neighborInfo.getName());
                // The neighbour DN is built only from the neighbour's name and serves as parent of
                // its CurrentData DN below.
                DistinguishedName neighborDn = createDN(cspfConfigDn, com.dorlavan.im.objects.router.CSPFNeighbor.class, neighborDnAttrs);

                // Current Data DN                
                AttributeList attrList = new AttributeList();
                // This list is both the input to the CurrentData DN and the attribute values
                // returned, so it repeats the router name alongside the stats.
                attrList.add(AttributeId.physicalRouterName, neighborInfo.getName());
                
                attrList.add(AttributeId.port, NullAttributeValue.onlyInstance);
                
                if (neighborInfo.isSetConnectVia()) {
                    attrList.add(AttributeId.connectVia, neighborInfo.getConnectVia());
                    String connVia = neighborInfo.getConnectVia();
                    int index = connVia.indexOf(":");
                    if (index >= 0) {  // colon character found
                        try {
                            attrList.add(AttributeId.port, Integer.valueOf(Integer.parseInt(connVia.substring(index+1))));                            
                        } catch (NumberFormatException ne) {
                            // Do nothing
                        }
                    }
                } else {
                    attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);
                }
               
                // A missing control port, or one that does not parse as an int, becomes the null
                // value rather than failing the whole action.
                if (neighborInfo.isSetControlPort()) {
                    try {
                        attrList.add(AttributeId.controlPort, Integer.valueOf(Integer.parseInt(neighborInfo.getControlPort())));
                    } catch (NumberFormatException nfe){
                        attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
                    }
                } else {
                    attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
                }
            
                // Every counter below goes through the schema getter's longValue() and is boxed as
                // Long.
                NeighborStatsType statsType = neighborInfo.getStats();
                
                // messages counts
                NeighborStatsType.MessagesCounts msgsCount = statsType.getMessagesCounts();
                attrList.add(AttributeId.totalMsgsRecvd, Long.valueOf(msgsCount.getReceived().longValue()));
                attrList.add(AttributeId.totalMsgsSent, Long.valueOf(msgsCount.getSent().longValue()));
                attrList.add(AttributeId.ctrlMsgsRecvd, Long.valueOf(msgsCount.getControlMessages().getReceived().longValue()));
                attrList.add(AttributeId.ctrlMsgsSent, Long.valueOf(msgsCount.getControlMessages().getSent().longValue()));
                attrList.add(AttributeId.dataMsgsRecvd, Long.valueOf(msgsCount.getDataMessages().getReceived().longValue()));
                attrList.add(AttributeId.dataMsgsSent, Long.valueOf(msgsCount.getDataMessages().getSent().longValue()));
                
                // bytes counts
                NeighborStatsType.BytesCounts bytesCount = statsType.getBytesCounts();                
                attrList.add(AttributeId.totalBytesRecvd, Long.valueOf(bytesCount.getReceived().longValue()));
                attrList.add(AttributeId.totalBytesSent, Long.valueOf(bytesCount.getSent().longValue()));
                attrList.add(AttributeId.ctrlBytesRecvd, Long.valueOf(bytesCount.getControlBytes().getReceived().longValue()));
                attrList.add(AttributeId.ctrlBytesSent, Long.valueOf(bytesCount.getControlBytes().getSent().longValue()));
                attrList.add(AttributeId.dataBytesRecvd, Long.valueOf(bytesCount.getDataBytes().getReceived().longValue()));
                attrList.add(AttributeId.dataBytesSent, Long.valueOf(bytesCount.getDataBytes().getSent().longValue()));
 
                // current message rate
                NeighborStatsType.CurrentMessageRateMessagesPerSecond currMsgRate = statsType.getCurrentMessageRateMessagesPerSecond();
                attrList.add(AttributeId.currIngressRatePerSec, Long.valueOf(currMsgRate.getIngress().longValue()));
                attrList.add(AttributeId.currEgressRatePerSec, Long.valueOf(currMsgRate.getEgress().longValue()));

                // average message rate
                NeighborStatsType.AverageMessageRateMessagesPer60Seconds avgMsgRate = statsType.getAverageMessageRateMessagesPer60Seconds();
                attrList.add(AttributeId.avgIngressRatePerMin, Long.valueOf(avgMsgRate.getIngress().longValue()));
                attrList.add(AttributeId.avgEgressRatePerMin, Long.valueOf(avgMsgRate.getEgress().longValue()));
                
                // current bytes rate
                NeighborStatsType.CurrentBytesRateBytesPerSecond currByteRate = statsType.getCurrentBytesRateBytesPerSecond();
                attrList.add(AttributeId.currIngressByteRatePerSec, Long.valueOf(currByteRate.getIngress().longValue()));
                attrList.add(AttributeId.currEgressByteRatePerSec, Long.valueOf(currByteRate.getEgress().longValue()));
                
                // average bytes rate
                NeighborStatsType.AverageBytesRateBytesPer60Seconds avgByteRate = statsType.getAverageBytesRateBytesPer60Seconds();
                attrList.add(AttributeId.avgIngressByteRatePerMin, Long.valueOf(avgByteRate.getIngress().longValue()));
                attrList.add(AttributeId.avgEgressByteRatePerMin, Long.valueOf(avgByteRate.getEgress().longValue()));
                
                // ingress and egress discards
                attrList.add(AttributeId.inDscrdTotal, Long.valueOf(statsType.getIngressDiscards().getTotalIngressDiscards().longValue()));
                attrList.add(AttributeId.egDscrdTotal, Long.valueOf(statsType.getEgressDiscards().getTotalEgressDiscards().longValue()));
                
                // createDN receives the full attrList under the neighbour DN; the same list object
                // is then stored as the entry's attributes.
                DistinguishedName currentDataDn = createDN(neighborDn, com.dorlavan.im.objects.common.CurrentData.class, attrList);
                
                // The name binding is looked up from the new DN through the IMManager singleton,
                // since the nb parameter belongs to the CSPFConfig object, not to CurrentData.
                NameBinding currentDataNb = IMManager.onlyInstance.getNameBinding(currentDataDn);
                
                neighborsCurrentData.add(new ManagedObjectDetails(currentDataNb, currentDataDn, attrList));
            }
            
            return neighborsCurrentData;
        }

        // Reached for every action name other than the one handled above.
        throw new UnsupportedOperationException("Action " + action.getName()
                + " not supported on this object");
    }

    /**
     * Fills a single ManagedObjectDetails for the requested DN from two SEMP exchanges. Optional
     * queue fields become the null value when unset, and each route collection is replaced by the
     * null value when the request filter excludes it.
     */
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // First exchange asks only for the CSPF queue settings.
        document.addNewRpc().addNewShow().addNewCspf().addNewQueue();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        AttributeList attrs = new AttributeList();

        RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Queue queue = replyDocument.getRpcReply().getRpc().getShow().getCspf().getQueue();
        // Each queue field is checked with its isSet method so an absent element yields the null
        // value instead of a default number.
        if (queue.isSetMaxDepth()) {
            attrs.add(AttributeId.queueMaxDepth, new Integer(queue.getMaxDepth()));
        } else {
            attrs.add(AttributeId.queueMaxDepth, NullAttributeValue.onlyInstance);
        }
        if (queue.isSetMinBurst()) {
            attrs.add(AttributeId.queueMinMsgBurst, new Integer(queue.getMinBurst()));            
        } else {
            attrs.add(AttributeId.queueMinMsgBurst, NullAttributeValue.onlyInstance);
        }
        
        // Get Routes and Conflict Router Names
        
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // A fresh document is built for the second exchange; the document, response and reply
        // variables are reused for it.
        document.addNewRpc().addNewShow().addNewCspf().addNewRoute();
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument)response.getDocument();
                
        RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Route route = replyDocument.getRpcReply().getRpc().getShow().getCspf().getRoute();
        
        // The four totals are copied on every call, whatever the filter.
        attrs.add(AttributeId.totNumConnectedRoutes, Long.valueOf(route.getTotalNumConnectedRoutes()));
        attrs.add(AttributeId.totNumDerivedRoutes, Long.valueOf(route.getTotalNumDerivedRoutes()));
        attrs.add(AttributeId.totNumRoutes, Long.valueOf(route.getTotalNumRoutes()));
        attrs.add(AttributeId.totNumConflictDestinations, Long.valueOf(route.getTotalNumConflictingDestinations()));
        
        // When the filter excludes routes, the route entries are not walked and the attribute is
        // still present as the null value.
        if (isExcluded(request.getFilter(), AttributeId.cspfRoutes)) {
            attrs.add(AttributeId.cspfRoutes, NullAttributeValue.onlyInstance);
        } else {
            // LinkedHashSet keeps reply order; each CSPFRouteInfo carries its position, so a reply
            // with three routes gives entries with indices 0, 1 and 2 in that order.
            LinkedHashSet<CSPFRouteInfo> routesInfo = new LinkedHashSet<CSPFRouteInfo>();
            // A reply without a routes element gives an empty set, not the null value.
            if (route.isSetRoutes()) {
                int num = route.getRoutes().sizeOfRouteArray();
                for (int i = 0; i < num; i++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Route.Routes.Route2 routeType = route.getRoutes().getRouteArray(i);
                    routesInfo.add(new CSPFRouteInfo(i, routeType.getSource(), routeType.getDestination(), routeType.getNextHop(), routeType.getConnection()));                            
                }
            }
            attrs.add(AttributeId.cspfRoutes, routesInfo);
        }
        
        if (isExcluded(request.getFilter(), AttributeId.cspfConflictRouterNames)) {
            attrs.add(AttributeId.cspfConflictRouterNames, NullAttributeValue.onlyInstance);
        } else {
            LinkedHashSet<CSPFConflictRouterName> conflictNames = new LinkedHashSet<CSPFConflictRouterName>();
            // Same rule for conflicts: no conflictingRouterNames element means a count of 0 and an
            // empty set.
            int num = route.isSetConflictingRouterNames() ? route.getConflictingRouterNames().sizeOfConflictingRouterNameArray() : 0;
            for (int i=0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Route.ConflictingRouterNames.ConflictingRouterName conflictName = route.getConflictingRouterNames().getConflictingRouterNameArray(i);
                conflictNames.add(new CSPFConflictRouterName(i, conflictName.getDestination(), conflictName.getType(), conflictName.getRouterName(), conflictName.getMacAddress(), conflictName.getTimeSinceConflictDetected()));
            }
            attrs.add(AttributeId.cspfConflictRouterNames, conflictNames);
        }

        // The entry uses the caller's name binding and the request's DN, with attributes from both
        // replies merged.
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
}
