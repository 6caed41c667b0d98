package com.dorlavan.im.adapter.jsemp.tr_d35;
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
import java.util.List;
import java.util.Set;
import sempSchemaTrD35.RpcDocument;

public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

  /**
   * Shared by every instance. This class never assigns it, so getMetadata returns null until
   * something else stores a value here.
   */
  public static ManagedObjectMetadata Meta; 

  public Router (IM_SEMPProtocolAdapter protocolAdapter) {
    super(protocolAdapter);
  }

  public ManagedObjectMetadata getMetadata () {
    return Meta;
  }

  //--------------------------- Setting router attributes -------------------------------

  public void performRequest (IMSetRequest request, NameBinding nb)
  throws IMException {
    // Replacements are applied before set-to-default. The default step also receives this same
    // replace list, so reordering these calls changes what that step sees.
    AttributeList attrs = request.getModificationList().getReplaceAttributes();
    replaceRouterAttrs(request.getManagedObjectInstance(), attrs);
    Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
    setToDefaultRouterAttrs(request.getManagedObjectInstance(), attrIds, attrs);
  }

 //--------------------------- Performing actions -------------------------------

  public Object performAction (IMAction action, NameBinding nb)
          throws IMException {
    // Dispatch is by exact, case-sensitive name, and the names mix casing styles ("setClock" and
    // "GetProtocolMsgCount"), so each string must match the caller verbatim. A null name throws
    // NullPointerException here. Actions that yield data return from their branch; command-only
    // actions fall through to the null return at the end.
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
      // The parameter list goes through unchanged; backup and reload read their own parameters
      // from it.
      backup(action.getParameterList());
    } else if (action.getName().equals("reload")) {
      reload(action.getParameterList());
    } else if (action.getName().equals("GetProtocolMsgCount")) {
      // This is the only branch that answers from the adapter's local counter instead of a SEMP
      // exchange. The count is boxed into a new Integer object.
      return new Integer(m_protocolAdapter.getMsgCount());
    } else if (action.getName().equals("ResetProtocolMsgCount")) {
      // This only resets the adapter's counter; nothing is sent to the router.
      m_protocolAdapter.resetMsgCount();
    } else if (action.getName().equals("clearNoSubscriptionMatchLogsActionName")){
      clearNoSubscriptionMatchLog();
    } else if (action.getName().equals("gatherDiagnostics")){
  		return gatherDiagnostics(action.getParameterList());
	} else if (action.getName().equals("changeCurrentUserPassword")){
	  	changeCurrentUserPassword(action.getParameterList());
	} else if (action.getName().equals("addKerberosKey")){
	  	addKerberosKey(action.getParameterList());
	} else if (action.getName().equals("deleteKerberosKeytab")){
	  	deleteKerberosKeytab(action.getParameterList());
    } else if (action.getName().equals("RetrieveCacheClusters")) {
      return getCacheClusters(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveCacheInstances")) {
      return getCacheInstances(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveCacheInstanceRemoteInfos")) {
      return getCacheInstanceRemoteInfos(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveClients")) {
      return getClients(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveClientSortedStats")) {
      return getClientSortedStats(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveJMSConnectionFactories")) {
      return getJMSConnectionFactories(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveJMSTopics")) {
      return getJMSTopics(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveJMSQueues")) {
      return getJMSQueues(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveRadiusServers")) {
      return getRadiusServers(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveLdapServers")) {
      return getLdapServers(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveMemorySlotInfos")) {
      return getMemorySlotInfos(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveCircuitPackSummaryInfos")) {
      return getCircuitPackSummaryInfos(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveRemoteVPNs")) {
      return getRemoteMessageVpns(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveMessageVPNBridgeSummaryStats")) {
      return getMessageVpnBridgeStats(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("RetrieveMessageVPNSummaryStats")) {
      return getMessageVpnStats(action.getManagedObjectInstance(), action.getParameterList());	      	
    } else if (action.getName().equals("retrieveSupportedTimeZones")) {
          return getSupportedTimeZones(action.getManagedObjectInstance(), action.getParameterList());           
    } else if (action.getName().equals("GetSupportedCipherSuite")) {
          return getSupportedCipherSuite(action.getManagedObjectInstance(), action.getParameterList()); 
    } else if (action.getName().equals("GetDefaultCipherSuite")) {
          return getDefaultCipherSuite(action.getManagedObjectInstance(), action.getParameterList()); 
    } else if (action.getName().equals("clearLogsRestErrorResponses")) {
          // Unlike the other commands, this request is built inline: it is an empty
          // rpc/clear/log/rest/errors element chain with no parameters.
          RpcDocument doc = IM_SEMPProtocolTRAdapterd35.newDocument();
          doc.addNewRpc().addNewClear().addNewLog().addNewRest().addNewErrors();
          // The action name travels with the request. The branch returns nothing, so the caller
          // gets null.
          m_protocolAdapter.sendAction(new SEMPProtocolRequest (doc), action.getName());
    } else if (action.getName().equals("RetrieveRestConsumer")) {
          return getRestConsumer(action.getManagedObjectInstance(), action.getParameterList()); 
    } else if (action.getName().equals("RetrieveRestQueueBinding")) {
          return getRestQueueBinding(action.getManagedObjectInstance(), action.getParameterList()); 
    } else if (action.getName().equals("GetLogRestErrorResponse")) {
          return getLogRestErrorResponse(action.getManagedObjectInstance(), action.getParameterList()); 
    } else if (action.getName().equals("RetrieveRestDeliveryPointSummaryStats")) {
          return getRestDeliveryPointSummaryStats(action.getManagedObjectInstance(), action.getParameterList()); 
    } else if (action.getName().equals("RetrieveRestConsumerSummaryStats")) {
          return getRestConsumerSummaryStats(action.getManagedObjectInstance(), action.getParameterList()); 
    } else if (action.getName().equals("RetrieveRestQueueBindingSummaryStats")) {
          return getRestQueueBindingSummaryStats(action.getManagedObjectInstance(), action.getParameterList()); 
    } else {
      // This is unchecked rather than an IMException, so callers that only catch IMException will
      // not see unknown action names. It is also thrown for names that differ only in case from a
      // supported action.
      throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
    }

    // This is the result for every command-style action that completed without an exception.
    return null;
  }

 
  //----------------- full system object support ------------------------------------

  protected void getObjectSummaries (IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
    throws IMException 
  {
  }

}
