package com.dorlavan.im.adapter.jsemp.tr_d37;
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
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * This class provides routines for retrieving information or performing 
 * actions on a managed object representing the router
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {
    /**
     * Shared by every Router instance, since it is static; getMetadata returns whatever was last
     * assigned here.
     */
    public static ManagedObjectMetadata Meta;
    
    /**
     * Construct a Router
     * 
     * @param protocolAdapter Protocol adapter to use for issuing protocol level commands
     */
    public Router(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }
    
    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * The name binding is not used; only the request's managed object instance and its
     * modification list are.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {
        
        // Replacements are applied before set-to-default, and the same replace list is handed to
        // the default step as well, so that step sees which attributes were just given explicit
        // values. Keep this order if the calls are moved.
        AttributeList attributeList = request.getModificationList().getReplaceAttributes();
        
        replaceRouterAttrs(request.getManagedObjectInstance(), attributeList);
        
        Set<?> replaceDefaultAttrSet = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultRouterAttrs(request.getManagedObjectInstance(), replaceDefaultAttrSet, attributeList);

    }

    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        // Dispatches on an exact, case-sensitive match of the action name, and the names mix
        // styles ("setClock", "GetPlatform", "retrieveSupportedTimeZones"), so a caller must send
        // each one exactly as written here. A null name throws NullPointerException at the first
        // comparison. Retrieve and Get actions return their result; every other known action
        // returns null; an unknown name throws UnsupportedOperationException. The name binding is
        // never used.
        if (action.getName().equals("setClock")) {
            setClock(action.getParameterList());
        } else if (action.getName().equals("shutdownRedundancy")) {
            shutdownRedundancy();
        } else if (action.getName().equals("noShutdownRedundancy")) {
            noShutdownRedundancy();
        } else if (action.getName().equals("releaseActivity")) {
            releaseActivity();
        } else if (action.getName().equals("noReleaseActivity")) {
            noReleaseActivity();
        } else if (action.getName().equals("revertActivity")) {
            revertActivity();
        } else if (action.getName().equals("shutdownRouting")) {
            shutdownRoutingInterface();
        } else if (action.getName().equals("noShutdownRouting")) {
            noShutdownRoutingInterface();
        } else if (action.getName().equals("clearDataplaneStats")) {
            clearDataplaneStats();
        } else if (action.getName().equals("clearCSPFNeighborStats")) {
            clearCSPFNeighborStats();
        } else if (action.getName().equals("backup")) {
        	backup(action.getParameterList());
        } else if (action.getName().equals("reload")) {
            reload(action.getParameterList());
        } else if (action.getName().equals("GetProtocolMsgCount")) {
        	// Served from the adapter's own counter, so no SEMP request is sent and this call is
        	// not itself counted. The int is boxed because the method returns Object.
        	return new Integer(m_protocolAdapter.getMsgCount());
        } else if (action.getName().equals("ResetProtocolMsgCount")) {
        	// Resets the adapter's counter locally, with no request sent to the router.
        	m_protocolAdapter.resetMsgCount();
        } else if (action.getName().equals("clearNoSubscriptionMatchLogsActionName")) {
            clearNoSubscriptionMatchLog();
        } else if (action.getName().equals("gatherDiagnostics")) {
            return gatherDiagnostics(action.getParameterList());
        } else if (action.getName().equals("changeCurrentUserPassword")) {
            changeCurrentUserPassword(action.getParameterList());
        } else if (action.getName().equals("addKerberosKey")) {
            addKerberosKey(action.getParameterList());
        } else if (action.getName().equals("deleteKerberosKeytab")) {
            deleteKerberosKeytab(action.getParameterList());
        } else if (action.getName().equals("RetrieveCacheClusters")) {
           return getCacheClusters(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveCacheInstances")) {
        	return getCacheInstances(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveCacheInstanceRemoteInfos")) {
        	return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveClients")) {
        	return getClients(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveClientSortedStats")) {
        	return getClientSortedStats(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveJMSConnectionFactories")) {
        	return getJMSConnectionFactories(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveJMSTopics")) {
        	return getJMSTopics(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveJMSQueues")) {
        	return getJMSQueues(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveRadiusServers")) {
        	return getRadiusServers(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveLdapServers")) {
        	return getLdapServers(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveMemorySlotInfos")) {
        	return getMemorySlotInfos(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveCircuitPackSummaryInfos")) {
        	return getCircuitPackSummaryInfos(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveRemoteVPNs")) {
        	return getRemoteMessageVpns(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveMessageVPNBridgeSummaryStats")) {
        	return getMessageVpnBridgeStats(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveMessageVPNSummaryStats")) {
        	return getMessageVpnStats(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("retrieveSupportedTimeZones")) {
            return getSupportedTimeZones(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("GetSupportedCipherSuite")) {
            return getSupportedCipherSuite(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("GetDefaultCipherSuite")) {
            return getDefaultCipherSuite(action.getManagedObjectInstance(), action.getParameterList());
        } else if (action.getName().equals("clearLogsRestErrorResponses")) {
            // Built inline rather than through a helper. The RPC path is clear, log, rest, errors,
            // and sendAction labels it with the action name.
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument ();
            rpcDoc.addNewRpc().addNewClear().addNewLog().addNewRest().addNewErrors();
            SEMPProtocolRequest request = new SEMPProtocolRequest ( rpcDoc );
            m_protocolAdapter.sendAction (request, "clearLogsRestErrorResponses");
        } else if (action.getName().equals("RetrieveRestConsumer")) {
        	return getRestConsumer(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveRestQueueBinding")) {
        	return getRestQueueBinding(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("GetLogRestErrorResponse")) {
        	return getLogRestErrorResponse(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveRestDeliveryPointSummaryStats")) {
        	return getRestDeliveryPointSummaryStats(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveRestConsumerSummaryStats")) {
        	return getRestConsumerSummaryStats(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("RetrieveRestQueueBindingSummaryStats")) {
        	return getRestQueueBindingSummaryStats(action.getManagedObjectInstance(),action.getParameterList());
        } else if (action.getName().equals("GetPlatform")) {
            //retrieves the hardware platform, sending an rpc show hardware to get this information
            RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument ();
            rpcDoc = IM_SEMPProtocolTRAdapterd37.newDocument ();
            // Asks for show hardware, which is the only way the platform is read here.
            RpcDocument.Rpc rpc = rpcDoc.addNewRpc();
            rpc.addNewShow().addNewHardware();
            SEMPProtocolRequest request = new SEMPProtocolRequest ( rpcDoc );
            SEMPProtocolResponse response = m_protocolAdapter.sendGet (request);
        	// The cast assumes the adapter returned an RpcReplyDocument for a show request; any
        	// other document type throws ClassCastException.
        	RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();
        	// Only the platform field of the show hardware reply is returned, not the whole
        	// hardware section.
        	return replyDoc.getRpcReply().getRpc().getShow().getHardware().getPlatform();
        } else {
        	// The message includes the rejected name so the caller can see which action string
        	// failed to match.
        	throw new UnsupportedOperationException("Action "+action.getName()+" not supported on this object");
        }
        
        // Actions that only perform an operation return no value
        return null;
    }
    
    /**
     * Router contributes no summaries, so retList is returned exactly as the caller passed it in.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request,
            NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // Nothing to do here
    }

   

}
