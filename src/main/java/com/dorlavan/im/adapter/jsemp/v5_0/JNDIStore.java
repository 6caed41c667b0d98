/*
 * Models the router's single JNDI store as a managed object. Its static Meta declares which child
 * classes are named under the store (connection factories, topics, queues and object schemas),
 * along with its summary attributes and two actions. getObject asks the router over SEMP for the
 * JNDI summary and copies client access and the three object counts from the first entry.
 * performAction sends the matching shutdown or no-shutdown command. All instances share Meta, and
 * the action names registered there are the ones performAction compares against.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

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

import java.util.List;

import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

public class JNDIStore extends JSEMPObject implements
    com.dorlavan.im.objects.router.JNDIStore {

  /**
   * Built once when the class loads and shared by every instance through getMetadata.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();
  
  private static ManagedObjectMetadata InitializeMeta() {
    
    // Each nbMappings row below gives a binding name, the child class, its id attribute, an
    // Integer or null, and the DN generator; the object schema row is the only one with null in
    // the fourth place.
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
      
      {"JNDIObjectSchema-JNDIStore",
          com.dorlavan.im.objects.router.JNDIObjectSchema.class,
          AttributeId.jndiObjectSchemaId,
          null,
          new AttributeDNGenerator(AttributeId.name)
      },
    };
  
  // Each child class is named under the store by its name attribute through an
  // AttributeDNGenerator.
  meta.add(com.dorlavan.im.objects.router.JNDIStore.class,
      nbMappings);
    
    meta.add(newAttributeMetadata(AttributeId.jndiStoreId, 0, "0"));        
    // These four attributes are exactly the ones getObject fills from the summary reply.
    meta.add(newAttributeMetadata(AttributeId.clientAccess, 2));
    meta.add(newAttributeMetadata(AttributeId.connectionFactoryCount, 2));    
    meta.add(newAttributeMetadata(AttributeId.topicCount, 2));    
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
    
    RpcDocument document;
    
    // Action names must match the ActionMetadata names registered in InitializeMeta. Any other
    // name throws UnsupportedOperationException.
    if (action.getName().equals("noShutdown")){
      // A new document is built on each call, so no request state carries over between actions.
      document = IM_SEMPProtocolAdapterv5_0.newDocument();
      // The no form nests shutdown under a no element, giving rpc/jndi/no/shutdown, while the
      // shutdown action sends rpc/jndi/shutdown.
      document.addNewRpc().addNewJndi().addNewNo().addNewShutdown();
      m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
    }
    else if (action.getName().equals("shutdown")) {
      document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewJndi().addNewShutdown();
      m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
    }
    else
      throw new UnsupportedOperationException(action.getName());
    
    // Neither action returns a result.
    return null;
  }

  /* (non-Javadoc)
   * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
   */
  @Override
  protected void getObject(IMGetRequest request, NameBinding nb,
      List<ManagedObjectDetails> retList) throws IMException {
    //<rpc><show><jndi><summary/></jndi></show></rpc>
    // The router has a single JNDI store, named by the default DN.
    validateDefaultDN(request.getManagedObjectInstance(), nb);
    // The instance DN is reused unchanged as the DN of the returned details.
    DistinguishedName dn = request.getManagedObjectInstance();
        
    RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
    // Only the summary element is requested, so the reply lists no individual factories, topics or
    // queues.
    document.addNewRpc().addNewShow().addNewJndi().addNewSummary();

    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    
    // len only decides whether an entry exists; entries after the first are ignored.
    int len = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary().getSummaries().sizeOfSummaryArray();
    // An empty reply means the router has no JNDI store, so this is reported as a missing instance.
    if (len == 0){
      //JNDI store doesn't exist at all
      throw new NoSuchObjectInstanceException (
          "JNDI store doesn't exist",
          com.dorlavan.im.objects.router.JNDIStore.class,
          dn);
    }
    
    // The following executes only if there is a len > 0 
    RpcReplyDocument.RpcReply.Rpc.Show.Jndi.Summary.Summaries.Summary2 summaryInfo = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary().getSummaries().getSummaryArray(0);
    
    // For example, a summary with counts 2, 5 and 3 yields connectionFactoryCount 2, topicCount 5
    // and queueCount 3 as Integer values.
    AttributeList attrList = new AttributeList();
    
    // Client access is stored as the string form of the reply's value, while the counts are stored
    // as boxed ints.
    attrList.add(AttributeId.clientAccess, summaryInfo.getClientAccess().toString());
    attrList.add(AttributeId.connectionFactoryCount, Integer.valueOf(summaryInfo.getConnectionFactoryCount()));
    attrList.add(AttributeId.topicCount, Integer.valueOf(summaryInfo.getTopicCount()));
    attrList.add(AttributeId.queueCount, Integer.valueOf(summaryInfo.getQueueCount()));
    
    // Each call adds exactly one details entry, or none when the exception above is thrown.
    retList.add(new ManagedObjectDetails(nb, dn, attrList));
  }
  
}
