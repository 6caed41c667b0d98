package com.dorlavan.im.adapter.jsemp.tr_d36vmr;
import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.List;
import java.util.Set;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * SEMP-backed router managed object. Set requests become attribute replace/reset calls, and named
 * actions become SEMP commands or queries through the protocol adapter.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    public Router(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }
    
    /**
     * Replacements are applied before set-to-default, and the replace list is passed into the
     * reset step as well. Reordering these calls changes which value wins when an attribute
     * appears in both lists.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceRouterAttrs(request.getManagedObjectInstance(), attrs);
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultRouterAttrs(request.getManagedObjectInstance(), attrIds, attrs);
    }
    
    /**
     * Dispatches on the exact, case-sensitive action name. Branches that only trigger a side
     * effect fall through to the final return of null, while query branches return their result
     * directly. A name with no branch throws UnsupportedOperationException, which is unchecked and
     * not an IMException.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        if (action.getName().equals("setClock")) {
                setClock(action.getParameterList());
            }
        else if (action.getName().equals("shutdownRedundancy")) {
            shutdownRedundancy();
        }
        else if (action.getName().equals("noShutdownRedundancy")) {
            noShutdownRedundancy();
        }
        
        else if (action.getName().equals("releaseActivity")) {
            releaseActivity();
        }
        else if (action.getName().equals("noReleaseActivity")) {
            noReleaseActivity();
        }
        else if (action.getName().equals("revertActivity")) {
            revertActivity();
        }
        else if (action.getName().equals("shutdownRouting")) {
            shutdownRoutingInterface();
        }
        else if (action.getName().equals("noShutdownRouting")) {
            noShutdownRoutingInterface();
        }
        else if (action.getName().equals("clearDataplaneStats")) {
            clearDataplaneStats();
        }
        else if (action.getName().equals("clearCSPFNeighborStats")) {
            clearCSPFNeighborStats();
        }
        else if (action.getName().equals("backup")) {
            backup(action.getParameterList());
        }
        else if (action.getName().equals("reload")) {
            reload(action.getParameterList());
        }
        else if(action.getName().equals("GetProtocolMsgCount")) {
            // Boxed so the count fits the Object return type; it reflects the adapter's own
            // counter, which ResetProtocolMsgCount clears.
            return Integer.valueOf(m_protocolAdapter.getMsgCount());
        }
        else if(action.getName().equals("ResetProtocolMsgCount")) {
            m_protocolAdapter.resetMsgCount();
        }
        else if (action.getName().equals("clearNoSubscriptionMatchLogsActionName")) {
        	// The branch above matches the literal name ending in "ActionName", so callers must
        	// send that exact string.
        	clearNoSubscriptionMatchLog();
        }
        else if (action.getName().equals("gatherDiagnostics")) {
        	return gatherDiagnostics(action.getParameterList());
        }
        else if (action.getName().equals("changeCurrentUserPassword")) {
        	changeCurrentUserPassword(action.getParameterList());
        }
        else if (action.getName().equals("addKerberosKey")) {
        	addKerberosKey(action.getParameterList());
        }
        else if (action.getName().equals("deleteKerberosKeytab")) {
        	deleteKerberosKeytab(action.getParameterList());
        }
        else if(action.getName().equals("RetrieveCacheClusters")) {
        	return getCacheClusters(action.getManagedObjectInstance(), action.getParameterList());	
        }
        else if(action.getName().equals("RetrieveCacheInstances")) {
        	return getCacheInstances(action.getManagedObjectInstance(), action.getParameterList());	
        }
        else if(action.getName().equals("RetrieveCacheInstanceRemoteInfos")) {
        	return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(), action.getParameterList());	
        }
        else if(action.getName().equals("RetrieveClients")) {
        	return getClients(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveClientSortedStats")) {
        	return getClientSortedStats(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveJMSConnectionFactories")) {
        	return getJMSConnectionFactories(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveJMSTopics")) {
        	return getJMSTopics(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveJMSQueues")) {
        	return getJMSQueues(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveRadiusServers")){
        	return getRadiusServers(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveLdapServers")){
        	return getLdapServers(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveMemorySlotInfos")){
        	return getMemorySlotInfos(action.getManagedObjectInstance(), action.getParameterList());
        }
        
        else if(action.getName().equals("RetrieveCircuitPackSummaryInfos")){
        	return getCircuitPackSummaryInfos(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveRemoteVPNs")) {
        	return getRemoteMessageVpns(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if(action.getName().equals("RetrieveMessageVPNBridgeSummaryStats")) {
            return getMessageVpnBridgeStats(action.getManagedObjectInstance(), action.getParameterList());
        }
    
        else if(action.getName().equals("RetrieveMessageVPNSummaryStats")) {
            return getMessageVpnStats(action.getManagedObjectInstance(), action.getParameterList());
        }
        else if (action.getName().equals("retrieveSupportedTimeZones")) {
                return getSupportedTimeZones(action.getManagedObjectInstance(), action.getParameterList());
            }
        else if(action.getName().equals("GetSupportedCipherSuite")) {
            return getSupportedCipherSuite(action.getManagedObjectInstance(), action.getParameterList());
        }       
        else if (action.getName().equals("GetDefaultCipherSuite")) {
        		return getDefaultCipherSuite(action.getManagedObjectInstance(), action.getParameterList());
        }                                                                                                                                               
        else if(action.getName().equals("clearLogsRestErrorResponses")) {
            // <clear><log><rest><errors>
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewClear().addNewLog().addNewRest().addNewErrors();
            
            com.dorlavan.semp.SEMPProtocolRequest request = new com.dorlavan.semp.SEMPProtocolRequest(document);
            // The second argument labels this request for the adapter; nothing is read back, so
            // the branch ends with a null result.
            m_protocolAdapter.sendAction(request, "clearLogsRestErrorResponses");
        }
        else if (action.getName().equals("RetrieveRestConsumer")) {
	        return getRestConsumer(action.getManagedObjectInstance(), action.getParameterList());
	    }
	    else if (action.getName().equals("RetrieveRestQueueBinding")) {
	        return getRestQueueBinding(action.getManagedObjectInstance(), action.getParameterList());
	    }
        else if (action.getName().equals("GetLogRestErrorResponse")) {
            return getLogRestErrorResponse(action.getManagedObjectInstance(), action.getParameterList());
        }
	    else if (action.getName().equals("RetrieveRestDeliveryPointSummaryStats")) {
	        return getRestDeliveryPointSummaryStats(action.getManagedObjectInstance(), action.getParameterList());
	    }
	    else if (action.getName().equals("RetrieveRestConsumerSummaryStats")) {
	        return getRestConsumerSummaryStats(action.getManagedObjectInstance(), action.getParameterList());
	    }
	    else if (action.getName().equals("RetrieveRestQueueBindingSummaryStats")) {
	        return getRestQueueBindingSummaryStats(action.getManagedObjectInstance(), action.getParameterList());
	    }
        else if (action.getName().equals("GetPlatform")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            RpcDocument.Rpc.Show.MessageVpn vpn = document.addNewRpc().addNewShow().addNewMessageVpn();
            // The "*" VPN name asks for all VPNs, since host platform data is reported per VPN in
            // this request.
            vpn.setVpnName("*");
            vpn.addNewHostPlatform();
            
            SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            
            // Relies on the reply holding at least one VPN entry and returns only the host
            // platform of the first one, even though the query matched every VPN.
            return ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(0).getHostPlatform();
        }
        else {
            throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
        }
        
        // Reached only by the branches that perform an action without producing a result.
        return null;
    }

    
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
        throws IMException
    {
    }
    
    /**
     * Public, static and non-final, so it is shared by all Router instances and can be reassigned
     * from anywhere; getMetadata returns whatever value it holds at call time.
     */
    public static ManagedObjectMetadata Meta;
}
