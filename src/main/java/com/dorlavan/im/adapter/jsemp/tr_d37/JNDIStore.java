/*
 * Represents each message VPN's JNDI store as a managed object backed by the SEMP show jndi
 * summary request, and runs the shutdown and noShutdown actions against it. Its metadata declares
 * three name bindings that place JMS connection factories, topics and queues under a store, each
 * child named by its name attribute. Listing may narrow the summary to one VPN taken from the
 * request filter. A single get resolves the VPN from the instance's msgVpn attribute and checks
 * that the reply names that same VPN. Each returned object carries the VPN's DN and name, the
 * client access state, and the three object counts.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.AttributeDNGenerator;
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
import java.util.List;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Implementation of managed object JNDIStore
 */
public class JNDIStore extends JSEMPObject 
                              implements com.dorlavan.im.objects.router.JNDIStore {
  /**
   * Static metadata for the managed object
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();

  private static ManagedObjectMetadata InitializeMeta() {
    ManagedObjectMetadata meta = new ManagedObjectMetadata();
    // Define the strs to dns mapping for Managed Object. One name-binding 
    // per row
    Object [][] nbMappings = {
        {   "JMSConnectionFactory-JNDIStore",
            com.dorlavan.im.objects.router.JMSConnectionFactory.class, 
            AttributeId.jmsConnectionFactoryId,
            new Integer(5),
            new AttributeDNGenerator(AttributeId.name) 
        },
        {   "JMSTopic-JNDIStore", 
            com.dorlavan.im.objects.router.JMSTopic.class, 
            AttributeId.jmsTopicId, 
            new Integer(5),
            new AttributeDNGenerator(AttributeId.name) 
        },
        {   "JMSQueue-JNDIStore", 
            com.dorlavan.im.objects.router.JMSQueue.class, 
            AttributeId.jmsQueueId, 
            new Integer(5),
            new AttributeDNGenerator(AttributeId.name) 
        }
    };
    // The rows are registered against the JNDIStore interface, making this store the parent in all
    // three bindings.
    meta.add(com.dorlavan.im.objects.router.JNDIStore.class, nbMappings);
    meta.add(newAttributeMetadata(AttributeId.jndiStoreId, 0));
    meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
    meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
    
    meta.add(newAttributeMetadata(AttributeId.clientAccess, 2));
    meta.add(newAttributeMetadata(AttributeId.connectionFactoryCount, 2));
    meta.add(newAttributeMetadata(AttributeId.topicCount, 2));
    meta.add(newAttributeMetadata(AttributeId.queueCount, 2));
    // These action names are the exact strings performAction compares against with case-sensitive
    // equals, so renaming one means changing both places.
    meta.add(new ActionMetadata("noShutdown"));
    meta.add(new ActionMetadata("shutdown"));
    
    return meta;
  }

  public JNDIStore(IM_SEMPProtocolAdapter protocolAdapter)
  {
    super(protocolAdapter);
  }

  @Override
  public ManagedObjectMetadata getMetadata() {
    return Meta;
  }

  @Override
  public Object performAction(IMAction action, NameBinding nb) throws IMException {
    
    // The target VPN comes from the RDN value of the store's msgVpn DN attribute, so every action
    // is scoped to that single VPN.
    DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(
        action.getManagedObjectInstance(), nb,
        AttributeId.msgVpn);
    
    String vpnName = (String)vpnDn.getRDNValue();
    
    if( action.getName().equals("noShutdown") ) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
      // The no/shutdown element path is created first, and the VPN name is then set on the jndi
      // element it hangs from.
      document.addNewRpc().addNewJndi().addNewNo().addNewShutdown();
      document.getRpc().getJndi().setVpnName(vpnName);
      m_protocolAdapter.sendAction (new SEMPProtocolRequest (document), "noShutdown");
    } else if( action.getName().equals("shutdown") ) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
      document.addNewRpc().addNewJndi().addNewShutdown();
      document.getRpc().getJndi().setVpnName(vpnName);
      m_protocolAdapter.sendAction (new SEMPProtocolRequest (document), "shutdown");
    } else {
      // Any other action name throws the unchecked UnsupportedOperationException rather than an
      // IMException.
      throw new UnsupportedOperationException(action.getName());
    }
    
    // Both supported actions return null; only sendAction's side effect matters.
    return null;
  }

  @Override
  protected void getObjectSummaries(IMGetRequest request, 
                                    NameBinding nb,
                                    List<ManagedObjectDetails> retList) throws IMException {

    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    document.addNewRpc().addNewShow().addNewJndi().addNewSummary();

    // The VPN filter is chosen in a fixed order. Exactly one msgVpn DN wins first. Otherwise a
    // non-empty msgVpnName is used. With two or more DNs and no name, the request carries no VPN
    // name at all.
    ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
    String msgVpnName = (String) getAttributeFromFilter(request, AttributeId.msgVpnName); 
    if (msgVpnDns != null && msgVpnDns.size() == 1) {
      String vpnName = (String)msgVpnDns.get(0).getRDNValue();
      document.getRpc().getShow().getJndi().getSummary().setVpnName(vpnName);
    } else if (msgVpnName != null && msgVpnName.length() > 0) {
      document.getRpc().getShow().getJndi().getSummary().setVpnName(msgVpnName);      
    }
    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest (document));
    RpcReplyDocument replyDocument = (RpcReplyDocument)(response.getDocument());
    // A summary count of zero adds nothing to retList and raises no error.
    int len = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary().getSummaries().sizeOfSummaryArray();
    if (len > 0) {
      for (int i=0;i<len;i++) {
        RpcReplyDocument.RpcReply.Rpc.Show.Jndi.Summary.Summaries.Summary2 summaryInfo = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary().getSummaries().getSummaryArray(i);
        AttributeList attrList = new AttributeList(); 

        String vpnName = summaryInfo.getMessageVpn();
        
        // add the vpn name
        DistinguishedName vpnDN = createDN(
            request.getManagedObjectInstance(),
            com.dorlavan.im.objects.router.MessageVPN.class, 
            AttributeId.name,
            vpnName);
        attrList.add(AttributeId.msgVpn, vpnDN);
        attrList.add(AttributeId.msgVpnName, vpnName);
        
        attrList.add(AttributeId.clientAccess, summaryInfo.getClientAccess().toString());
        attrList.add(AttributeId.connectionFactoryCount, Integer.valueOf(summaryInfo.getConnectionFactoryCount()));
        attrList.add(AttributeId.topicCount, Integer.valueOf(summaryInfo.getTopicCount()));
        attrList.add(AttributeId.queueCount, Integer.valueOf(summaryInfo.getQueueCount()));
        
        // The store's own DN is derived by the name binding from the collected attributes, and its
        // first RDN pair is appended as in the object schema listing.
        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
        attrList.add(dn.getRDN().getAVA(0));
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
      }
    }
  }

  @Override
  protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
      throws IMException {

    DistinguishedName dn = request.getManagedObjectInstance();
    // The VPN is resolved from the requested instance's msgVpn attribute through the name binding.
    DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
    String vpnName = (String)vpnDn.getRDNValue();
    
    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    document.addNewRpc().addNewShow().addNewJndi().addNewSummary();
    document.getRpc().getShow().getJndi().getSummary().setVpnName(vpnName);    

    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest (document));
    RpcReplyDocument replyDocument = (RpcReplyDocument)(response.getDocument());
    int len = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary().getSummaries().sizeOfSummaryArray();
    // An empty summary list means the VPN has no JNDI store, or no VPN matched.
    if (len == 0) {
      throw new NoSuchObjectInstanceException("JNDI store doesn't exist",
          com.dorlavan.im.objects.router.JNDIStore.class, dn);
    }
    
    // found it, so add to return list
    RpcReplyDocument.RpcReply.Rpc.Show.Jndi.Summary.Summaries.Summary2 summaryInfo = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary().getSummaries().getSummaryArray(0);
    AttributeList attrList = new AttributeList();
    
    // Only the first summary is checked. If its VPN name differs from the requested one under
    // case-sensitive equals, the store is reported as missing.
    String retVpnName = summaryInfo.getMessageVpn();
    if (!retVpnName.equals(vpnName)) {
      throw new NoSuchObjectInstanceException("JNDI store doesn't exist",
          com.dorlavan.im.objects.router.JNDIStore.class, dn);
    }
    // add the vpn name
    DistinguishedName vpnDN = createDN(
        dn.getParent(),
        com.dorlavan.im.objects.router.MessageVPN.class, 
        AttributeId.name,
        retVpnName);
    // Here the VPN DN is built under the instance DN's parent.
    attrList.add(AttributeId.msgVpn, vpnDN);
    attrList.add(AttributeId.msgVpnName, retVpnName);
    attrList.add(AttributeId.clientAccess, summaryInfo.getClientAccess().toString());
    attrList.add(AttributeId.connectionFactoryCount, Integer.valueOf(summaryInfo.getConnectionFactoryCount()));
    attrList.add(AttributeId.topicCount, Integer.valueOf(summaryInfo.getTopicCount()));
    attrList.add(AttributeId.queueCount, Integer.valueOf(summaryInfo.getQueueCount()));
    
    // The requested DN itself is returned unchanged, and no RDN pair is appended to the
    // attributes.
    retList.add(new ManagedObjectDetails(nb, dn, attrList));
  }
}
