/*
 * Exposes a device's JNDI stores as managed objects over SEMP. Each store is keyed by the message
 * VPN it belongs to. The static metadata declares the store's attributes, the name bindings of its
 * three child classes and its two actions. getObjectSummaries lists stores, optionally narrowed to
 * one VPN. getObject fetches the store of the VPN named in the request DN, and performAction sends
 * a shutdown or no-shutdown RPC for that VPN. Every path builds an RpcDocument from
 * IM_SEMPProtocolTRAdapterd35.newDocument, sends it through the inherited m_protocolAdapter and,
 * for gets, casts the reply to RpcReplyDocument.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Extends JSEMPObject, which supplies the filter and DN helpers and the m_protocolAdapter field
 * used below. It implements the router JNDIStore interface, whose class object the name bindings
 * and the not-found exceptions refer to.
 */
public class JNDIStore extends JSEMPObject implements
    com.dorlavan.im.objects.router.JNDIStore {

  /**
   * Built once by InitializeMeta when the class loads and shared by every instance. getMetadata
   * returns it, and getObjectSummaries passes it to nb.getDN, so any change to it reaches both
   * paths.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();
  
  private static ManagedObjectMetadata InitializeMeta() {
    
    // Filled in a fixed sequence: the child name bindings first, then the attributes, then the two
    // actions.
    ManagedObjectMetadata meta = new ManagedObjectMetadata();
    
    // Establish complete naming binding information
    // through manually creating a NameBindingMetadata
    Object nbMappings[][] = {
      {"JMSConnectionFactory-JNDIStore",
        com.dorlavan.im.objects.router.JMSConnectionFactory.class,
        AttributeId.jmsConnectionFactoryId,
        new Integer(5),
        new AttributeDNGenerator(AttributeId.name)
      },
      
      {"JMSTopic-JNDIStore",
          com.dorlavan.im.objects.router.JMSTopic.class,
          AttributeId.jmsTopicId,
          new Integer(5),
          new AttributeDNGenerator(AttributeId.name)
      },
      
      {"JMSQueue-JNDIStore",
          com.dorlavan.im.objects.router.JMSQueue.class,
          AttributeId.jmsQueueId,
          new Integer(5),
          new AttributeDNGenerator(AttributeId.name)
      },
    };
  
  // Each child class is named under the store by its name attribute through an
  // AttributeDNGenerator.
  meta.add(com.dorlavan.im.objects.router.JNDIStore.class,
      nbMappings);
    
    // jndiStoreId is the only attribute registered with 0 as the second argument. The six
    // attributes that both get methods fill all use 2.
    meta.add(newAttributeMetadata(AttributeId.jndiStoreId, 0));        
    // msgVpn holds a MessageVPN DN and msgVpnName holds the same VPN as text. Both get methods
    // build the DN from the very string they store as the name, so the two always agree in
    // returned objects.
    meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));    
    meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));    
    meta.add(newAttributeMetadata(AttributeId.clientAccess, 2));
    meta.add(newAttributeMetadata(AttributeId.connectionFactoryCount, 2));    
    meta.add(newAttributeMetadata(AttributeId.topicCount, 2));    
    // The three counts are stored as Integer objects that Integer.valueOf builds from the reply
    // fields of each summary entry.
    meta.add(newAttributeMetadata(AttributeId.queueCount, 2));
    
    // These names must stay in step with the strings that performAction compares against.
    meta.add(new ActionMetadata("noShutdown"));          
    meta.add(new ActionMetadata("shutdown"));
 
    return meta;
  }

  public JNDIStore(IM_SEMPProtocolAdapter protocolAdapter) {
    super(protocolAdapter);
  }
  
  @Override
  public ManagedObjectMetadata getMetadata() {
    return Meta;
  }

  /* (non-Javadoc)
   * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#performAction(com.dorlavan.im.request.IMAction, com.dorlavan.im.nb.NameBinding)
   */
  @Override
  public Object performAction(IMAction action, NameBinding nb)
      throws IMException {
    
    // The target VPN is read from the instance's msgVpn DN attribute. Both actions send it as the
    // vpn-name of the JNDI RPC.
    DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.msgVpn);
    // The RDN value must be a String, or the cast throws ClassCastException before any document is
    // built, so nothing is sent to the device.
    String vpnName = (String)vpnDn.getRDNValue();
    
    RpcDocument document;
    
    // Action names must match the ActionMetadata names registered in InitializeMeta. Any other
    // name throws UnsupportedOperationException.
    if (action.getName().equals("noShutdown")){
      // The next line's getRpc().getJndi() walks back to the jndi element that this chain creates,
      // so the two lines cannot be swapped.
      document = IM_SEMPProtocolTRAdapterd35.newDocument();
      document.addNewRpc().addNewJndi().addNewNo().addNewShutdown();
      document.getRpc().getJndi().setVpnName(vpnName);
      // The action name is passed again as the second argument. The return value of sendAction is
      // discarded, and nothing here catches what it throws, so failures reach the caller
      // unchanged.
      m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
    }
    else if (action.getName().equals("shutdown")) {
      document = IM_SEMPProtocolTRAdapterd35.newDocument();
      // Same shape as the noShutdown branch, without the no element between jndi and shutdown.
      document.addNewRpc().addNewJndi().addNewShutdown();
      document.getRpc().getJndi().setVpnName(vpnName);
      m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
    }
    else
      throw new UnsupportedOperationException(action.getName());
    
    // Neither action returns a result.
    return null;
  }

  /* (non-Javadoc)
   * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObjectSummaries(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
   */
  @Override
  protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
      List<ManagedObjectDetails> retList) throws IMException {
    //<rpc><show><jndi><summary/></jndi></show></rpc>
    RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
    // The summary element is created before any filter is looked at. A request with no usable VPN
    // filter therefore leaves it without a vpn-name.
    document.addNewRpc().addNewShow().addNewJndi().addNewSummary();
    
    ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
    String msgVpnName = (String)getAttributeFromFilter(request, AttributeId.msgVpnName);
    // A single msgVpn DN filter takes precedence over a msgVpnName filter. With several DNs and an
    // empty or missing name, no VPN is set and every VPN's store is returned.
    if (msgVpnDns != null && msgVpnDns.size() == 1){
      // Example: a single msgVpn DN whose RDN value is "vpnA" sends vpn-name "vpnA", even when
      // msgVpnName is set to something else.
      String vpnName = (String)msgVpnDns.get(0).getRDNValue();
      document.getRpc().getShow().getJndi().getSummary().setVpnName(vpnName);
    }
    else if (msgVpnName != null && msgVpnName.length() > 0){
      // Example: with no DN filter, or with two DN filters, and msgVpnName "vpnB", the request
      // carries vpn-name "vpnB".
      document.getRpc().getShow().getJndi().getSummary().setVpnName(msgVpnName);
    }
    
    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    
    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    
    // getSummaries is read without a null check, so the reply must contain it. Zero entries leave
    // retList unchanged and raise no exception, unlike getObject.
    int len = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary().getSummaries().sizeOfSummaryArray();
    if (len > 0){
      for (int i=0; i<len; i++){
        RpcReplyDocument.RpcReply.Rpc.Show.Jndi.Summary.Summaries.Summary2 summaryInfo = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary().getSummaries().getSummaryArray(i);
        
        //Each uniqueName is of a unique combination of msgVpnName
        AttributeList attrList = new AttributeList();
        String vpnName = summaryInfo.getMessageVpn();
        // The VPN DN is built under the request's own managed object instance here, whereas
        // getObject builds it under the parent of the request DN.
        DistinguishedName vpnDN = createDN(request.getManagedObjectInstance(), 
            com.dorlavan.im.objects.router.MessageVPN.class,
            AttributeId.name, vpnName);

        attrList.add(AttributeId.msgVpn, vpnDN);
        attrList.add(AttributeId.msgVpnName, vpnName);
        
        // The client-access value is stored as its string form.
        attrList.add(AttributeId.clientAccess, summaryInfo.getClientAccess().toString());
        attrList.add(AttributeId.connectionFactoryCount, Integer.valueOf(summaryInfo.getConnectionFactoryCount()));
        attrList.add(AttributeId.topicCount, Integer.valueOf(summaryInfo.getTopicCount()));
        attrList.add(AttributeId.queueCount, Integer.valueOf(summaryInfo.getQueueCount()));
        
        // The DN is derived only after all attributes are in the list. Its naming attribute is
        // then appended so the summary carries it.
        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
        attrList.add(dn.getRDN().getAVA(0));
        
        // One ManagedObjectDetails is appended per reply entry, in reply order, after whatever
        // retList already held.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
      }
    }
  }

  /* (non-Javadoc)
   * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
   */
  @Override
  protected void getObject(IMGetRequest request, NameBinding nb,
      List<ManagedObjectDetails> retList) throws IMException {
    //<rpc><show><jndi><summary/></jndi></show></rpc>
    DistinguishedName dn = request.getManagedObjectInstance();
    // The VPN is taken from the request DN's msgVpn attribute, the same way performAction gets it.
    DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
    String vpnName = (String)vpnDn.getRDNValue();
        
    RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
    document.addNewRpc().addNewShow().addNewJndi().addNewSummary();
    // The device is asked only for this VPN's summary, but the reply is still checked below before
    // it is used.
    document.getRpc().getShow().getJndi().getSummary().setVpnName(vpnName);

    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    
    int len = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary().getSummaries().sizeOfSummaryArray();
    // An empty reply means the VPN has no JNDI store, so this is reported as a missing instance.
    if (len == 0){
      //JNDI store doesn't exist at all
      throw new NoSuchObjectInstanceException (
          "JNDI store doesn't exist",
          com.dorlavan.im.objects.router.JNDIStore.class,
          dn);
    }
    
    // The following executes only if there is a len > 0 
    RpcReplyDocument.RpcReply.Rpc.Show.Jndi.Summary.Summaries.Summary2 summaryInfo = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary().getSummaries().getSummaryArray(0);
    
    AttributeList attrList = new AttributeList();
    // Example: a request for "vpnA" whose first reply entry names "VPNA" fails the check below and
    // is reported as missing.
    String retVpnName = summaryInfo.getMessageVpn();
    
    // Only the first reply entry is checked. Its VPN must equal the requested one exactly,
    // including case. Any other VPN means the requested store does not exist.
    if (!retVpnName.equals(vpnName)){
      throw new NoSuchObjectInstanceException (
          "JNDI store doesn't exist",
          com.dorlavan.im.objects.router.JNDIStore.class,
          dn);
    }
    
    // The VPN DN is built under the store DN's parent.
    DistinguishedName vpnDN = createDN(dn.getParent(),
        com.dorlavan.im.objects.router.MessageVPN.class,
        AttributeId.name, retVpnName);

    // retVpnName equals vpnName at this point, so the stored DN and name match the VPN that was
    // requested.
    attrList.add(AttributeId.msgVpn, vpnDN);
    attrList.add(AttributeId.msgVpnName, retVpnName);
    
    attrList.add(AttributeId.clientAccess, summaryInfo.getClientAccess().toString());
    attrList.add(AttributeId.connectionFactoryCount, Integer.valueOf(summaryInfo.getConnectionFactoryCount()));
    attrList.add(AttributeId.topicCount, Integer.valueOf(summaryInfo.getTopicCount()));
    attrList.add(AttributeId.queueCount, Integer.valueOf(summaryInfo.getQueueCount()));
    
    // The request DN is returned as given. Unlike the summary path, no naming attribute is
    // appended to the list.
    retList.add(new ManagedObjectDetails(nb, dn, attrList));
  }
  
}
