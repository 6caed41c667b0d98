package com.dorlavan.im.adapter.jsemp.tr_d36m1;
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
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * JSEMP-backed router object. It applies set requests and routes named actions to the helper that
 * builds and sends the matching SEMP request.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router 
{
    /**
     * Static, so every Router instance reports the same metadata through getMetadata.
     */
    public static ManagedObjectMetadata          Meta;
    
    public Router(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() 
    {
        return Meta;
    }
    
    /**
     * Replace attributes are applied before set-to-default ones. The replace list is also handed
     * to the defaults step, so that step can see which attributes were just replaced.
     */
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceRouterAttrs(request.getManagedObjectInstance(), attrs);
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultRouterAttrs(request.getManagedObjectInstance(), attrIds, attrs);
    }

    /**
     * Action names must match exactly, including case: "setClock", "GetPlatform" and
     * "RetrieveClients" follow different conventions. The first matching branch wins, and an
     * unknown name throws UnsupportedOperationException. Query actions return their result
     * directly, while actions that only cause a side effect fall through and return null.
     */
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
        if (action.getName().equals("setClock"))
            setClock(action.getParameterList());
        
        else if (action.getName().equals("shutdownRedundancy"))
            shutdownRedundancy(); 
        
        else if (action.getName().equals("noShutdownRedundancy"))
            noShutdownRedundancy();
        
        else if (action.getName().equals("releaseActivity"))
            releaseActivity(); 
        
        else if (action.getName().equals("noReleaseActivity"))
            noReleaseActivity();  
        
        else if (action.getName().equals("revertActivity"))
            revertActivity();
        
        else if (action.getName().equals("shutdownRouting"))
            shutdownRoutingInterface(); 
        
        else if (action.getName().equals("noShutdownRouting"))
            noShutdownRoutingInterface();  

        else if (action.getName().equals("clearDataplaneStats"))
            clearDataplaneStats();
            
        else if (action.getName().equals("clearCSPFNeighborStats"))
            clearCSPFNeighborStats();
            
        else if (action.getName().equals("backup"))
            backup(action.getParameterList());

        else if (action.getName().equals("reload"))
            reload(action.getParameterList());

        else if (action.getName().equals("GetProtocolMsgCount"))
            return new Integer(m_protocolAdapter.getMsgCount());

        else if (action.getName().equals("ResetProtocolMsgCount"))
            m_protocolAdapter.resetMsgCount(); 

        else if(action.getName().equals("clearNoSubscriptionMatchLogsActionName"))
            clearNoSubscriptionMatchLog();
        
        else if (action.getName().equals("gatherDiagnostics"))
            return gatherDiagnostics(action.getParameterList());
        
        else if (action.getName().equals("changeCurrentUserPassword")) 
            changeCurrentUserPassword(action.getParameterList());
        
        else if (action.getName().equals("addKerberosKey")) 
            addKerberosKey(action.getParameterList());
        
        else if (action.getName().equals("deleteKerberosKeytab")) 
            deleteKerberosKeytab(action.getParameterList());

        else if (action.getName().equals("RetrieveCacheClusters"))
            return getCacheClusters(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveCacheInstances"))
            return getCacheInstances(action.getManagedObjectInstance(), action.getParameterList());

	    else if (action.getName().equals("RetrieveCacheInstanceRemoteInfos"))
	        return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveClients"))
            return getClients(action.getManagedObjectInstance(), action.getParameterList());
        
        else if (action.getName().equals("RetrieveClientSortedStats"))
            return getClientSortedStats(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveJMSConnectionFactories"))
            return getJMSConnectionFactories(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveJMSTopics"))
            return getJMSTopics(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveJMSQueues"))
            return getJMSQueues(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveRadiusServers"))
            return getRadiusServers(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveLdapServers"))
            return getLdapServers(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveMemorySlotInfos"))
            return getMemorySlotInfos(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveCircuitPackSummaryInfos"))
            return getCircuitPackSummaryInfos(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveRemoteVPNs"))
            return getRemoteMessageVpns(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveMessageVPNBridgeSummaryStats")) 
            return getMessageVpnBridgeStats(action.getManagedObjectInstance(), action.getParameterList());

        else if (action.getName().equals("RetrieveMessageVPNSummaryStats"))
            return getMessageVpnStats(action.getManagedObjectInstance(), action.getParameterList());
        
        else if (action.getName().equals("retrieveSupportedTimeZones"))
            return getSupportedTimeZones(action.getManagedObjectInstance(), action.getParameterList());
        
        else if(action.getName().equals("GetSupportedCipherSuite"))
            return getSupportedCipherSuite(action.getManagedObjectInstance(), action.getParameterList());
        
        else if(action.getName().equals("GetDefaultCipherSuite"))
            return getDefaultCipherSuite(action.getManagedObjectInstance(), action.getParameterList());
        
        else if (action.getName().equals("clearLogsRestErrorResponses"))
        {
            // Builds an rpc of the form clear/log/rest/errors and sends it as an action; the
            // action name is passed along with the request.
            RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            doc.addNewRpc().addNewClear().addNewLog().addNewRest().addNewErrors();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearLogsRestErrorResponses");                    
        }
        else if (action.getName().equals("RetrieveRestConsumer"))
            return getRestConsumer(action.getManagedObjectInstance(), action.getParameterList());
        
        else if (action.getName().equals("RetrieveRestQueueBinding"))
            return getRestQueueBinding(action.getManagedObjectInstance(), action.getParameterList()); 
        
        else if (action.getName().equals("GetLogRestErrorResponse"))
            return getLogRestErrorResponse(action.getManagedObjectInstance(), action.getParameterList());    
        
        else if (action.getName().equals("RetrieveRestDeliveryPointSummaryStats"))
            return getRestDeliveryPointSummaryStats(action.getManagedObjectInstance(), action.getParameterList());    
        
        else if (action.getName().equals("RetrieveRestConsumerSummaryStats"))
            return getRestConsumerSummaryStats(action.getManagedObjectInstance(), action.getParameterList());           
        
        else if (action.getName().equals("RetrieveRestQueueBindingSummaryStats"))
            return getRestQueueBindingSummaryStats(action.getManagedObjectInstance(), action.getParameterList()); 
        
        else if (action.getName().equals("GetPlatform"))
		{
			// Asks the router to show its hardware and returns only the platform field from the
			// reply.
			RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			doc.addNewRpc().addNewShow().addNewHardware();
			SEMPProtocolResponse resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
			// The cast assumes the adapter wraps replies as RpcReplyDocument; any other document
			// type throws ClassCastException here.
			RpcReplyDocument respDoc = (RpcReplyDocument) resp.getDocument();
			return respDoc.getRpcReply().getRpc().getShow().getHardware().getPlatform();
		}

        else
            throw new UnsupportedOperationException("Action "+action.getName()+" not supported on this object");
        
        // Reached only by branches that don't return, so side-effect actions and the protocol
        // message count reset all yield null.
        return null;
    }
    
    /**
     * Adds nothing, so retList is left as the caller passed it.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb,List<ManagedObjectDetails> retList) throws IMException {}
}
