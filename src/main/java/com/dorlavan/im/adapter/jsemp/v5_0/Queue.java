/*
 * Translates create, delete, set, action and get requests for queue managed objects into SEMP v5.0
 * RPC documents and reads the replies back into attribute lists. Static metadata, built once when
 * the class loads, describes the queue's attributes, defaults, allowed values, child name
 * bindings, actions and filters. On create and set, each attribute change is built into its own
 * fresh RpcDocument and sent through the inherited m_protocolAdapter, always in a fixed order of
 * helper calls. Gets either list queues through one show RPC and a QueuesSEMPParser, or fetch one
 * queue's detail and then, in a second RPC, its topic subscriptions.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.common.xpe.Xpe;
import com.dorlavan.im.DuplicateManagedObjectInstanceException;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NameMsgVpnOrderedResultFilter;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.QueueTopicSubscriptionPagingFilter;
import com.dorlavan.im.attribute.impl.EndpointClient;
import com.dorlavan.im.attribute.impl.EndpointStatusUpdateOption;
import com.dorlavan.im.dn.BigIntergerAttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.LongAttributeDNGenerator;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.im.request.Sync;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.xmlbeans.SchemaType;

import sempSchemaV5_0.QendptInfoType;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * Queue adapter for the v5.0 schema. Every handler builds new RpcDocument trees through the
 * generated XMLBeans accessors and passes them to m_protocolAdapter, which comes from the
 * superclass chain and is set by passing the adapter to super in the constructor.
 */
public class Queue
  extends Endpoint
  implements com.dorlavan.im.objects.router.Queue
{
  /**
   * Built once at class initialization by InitializeMeta and shared by every instance; getMetadata
   * returns it, and the create handler passes it to the name binding to compute the new queue's
   * DN.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();
  
  /**
   * Both access strings serve as the facet values and the default in InitializeMeta, and
   * replaceQueueAttrs compares incoming values against ACCESS_NON_EXCLUSIVE ignoring case.
   */
  private static final String ACCESS_EXCLUSIVE = "exclusive";
  private static final String ACCESS_NON_EXCLUSIVE = "non-exclusive";
  
  /**
   * Starts from the Endpoint base metadata and layers on the queue's name bindings, attributes,
   * actions and filters. A scratch RpcDocument is filled in only so the XMLBeans schema types of
   * some fields can be read and attached to their attribute metadata; that document is never sent.
   */
  private static ManagedObjectMetadata InitializeMeta()
  {
    ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
    
    // Each row gives a binding name, the child managed-object class and the AttributeId under
    // which the child appears. The last column is null for current data, a long-valued generator
    // on adFlowId for egress flows, and a BigInteger-valued generator on messageId for spooled
    // messages.
    Object[][] nbMappings = new Object[][] {
                                            {"CurrentData-Queue", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
                                            {"QueueEgressFlowCurrentData-Queue", com.dorlavan.im.objects.router.QueueEgressFlowCurrentData.class, AttributeId.queueEgressFlowStatsId, null, new LongAttributeDNGenerator(AttributeId.adFlowId)},
                                            {"QueueSpooledMessage-Queue", com.dorlavan.im.objects.router.QueueSpooledMessage.class, AttributeId.queueSpooledMsgId, null, new BigIntergerAttributeDNGenerator(AttributeId.messageId)}
                                           };
    meta.add(com.dorlavan.im.objects.router.Queue.class, nbMappings);
    meta.add(newAttributeMetadata(AttributeId.queueId, 0));

    // setName creates the name element, because with XMLBeans xgetName() returns nothing for an
    // element that was never set, and its schemaType() could not be read.
    RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
    document.addNewRpc().addNewQueue().setName(" ");
    SchemaType nameType = document.getRpc().getQueue().xgetName().schemaType();

    AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
    meta.add(attrMeta);
        
    // The array becomes facet 0, the list of values the attribute accepts; exclusive is the
    // default.
    String[] access = {ACCESS_EXCLUSIVE, ACCESS_NON_EXCLUSIVE};
    attrMeta = newAttributeMetadata(AttributeId.accessType, 39, ACCESS_EXCLUSIVE);
    attrMeta.getFacetMetadata().add(0, access);
    meta.add(attrMeta);
    
    meta.add(newAttributeMetadata(AttributeId.egressSelectorPresent, 2));

    // The size is filled in only so that the max-spool-usage element exists and xgetSize() can
    // yield its schema type.
    document.getRpc().getQueue().addNewMaxSpoolUsage().setSize(10);
    SchemaType schemaType = document.getRpc().getQueue().getMaxSpoolUsage().xgetSize().schemaType();
    
    // The default is an Integer, and replaceQueueAttrs casts this attribute's value to Integer, so
    // callers must supply Integer values too.
    attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuota, 39, new Integer(4000), schemaType);
    meta.add(attrMeta);    
    
    document.getRpc().getQueue().addNewMaxMessageSize().setSize(10);
    schemaType = document.getRpc().getQueue().getMaxMessageSize().xgetSize().schemaType();
    
    // Like the spool quota, this value is cast to Integer when it is sent and read back as Integer
    // in getObject.
    attrMeta = newAttributeMetadata(AttributeId.endptMaxMsgSize, 39, new Integer(10000000), schemaType);
    meta.add(attrMeta);
    
    // replaceQueueAttrs turns read-only, consume, modify-topic and delete into a permission
    // element; no-access, and any value outside the four, is sent as a negated permission.
    String[] permission = {"no-access", "read-only", "consume", "modify-topic", "delete"};
    attrMeta = newAttributeMetadata(AttributeId.othersPermission, 39, "no-access");
    attrMeta.getFacetMetadata().add(0, permission);
    meta.add(attrMeta);
    
    // The default is an empty insertion-ordered set; addQueueAttrs and removeQueueAttrs cast each
    // element of a supplied set to Xpe.
    meta.add(newAttributeMetadata(AttributeId.subscriptions, 283, new LinkedHashSet()));
    meta.add(newAttributeMetadata(AttributeId.subscriptionCount, 2));
    
    // As with the size fields, the value element is created only to reach its schema type.
    document.getRpc().getQueue().addNewMaxBindCount().setValue(2);
    schemaType = document.getRpc().getQueue().getMaxBindCount().xgetValue().schemaType();
    
    // The value is held as a Long but sent through intValue(), so it must fit in an int to reach
    // the router unchanged.
    attrMeta = newAttributeMetadata(AttributeId.maxBindCount, 39, new Long(1000), schemaType);
    meta.add(attrMeta);
    
    // Each of the four bind-count threshold attributes lists the other three under SET_TO_DEFAULT,
    // tying them together when any one is reset. The value defaults 800 and 600 equal the
    // percentage defaults 80 and 60 applied to the maxBindCount default of 1000.
    attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighSetValue, 39, new Long(800));
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighClearValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighClearPercentage);
    meta.add(attrMeta);
    
    attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighClearValue, 39, new Long(600));
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighClearPercentage);
    meta.add(attrMeta);
    
    attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighSetPercentage, 39, new Long(80));
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighClearPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighClearValue);
    meta.add(attrMeta);
    
    attrMeta = newAttributeMetadata(AttributeId.bindCountThresholdHighClearPercentage, 39, new Long(60));
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighSetPercentage);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighSetValue);
    attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.bindCountThresholdHighClearValue);
    meta.add(attrMeta);
    
    // performAction handles exactly these four action names. deleteMessages reads messageId only
    // when it is present, while shutdown and noShutdown read endPtStatusParam without a null
    // check.
    meta.add(new ActionMetadata("clearStats"));
    ActionMetadata actionMeta = new ActionMetadata("deleteMessages");
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.messageId, false));
    meta.add(actionMeta);
    
    actionMeta = new ActionMetadata("shutdown");
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.endPtStatusParam, true));
    meta.add(actionMeta);

    actionMeta = new ActionMetadata("noShutdown");
    actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.endPtStatusParam, true));
    meta.add(actionMeta);
    
    // The paging and ordered-result filters drive getObjectSummaries. The subscription paging
    // filter is registered under queueTopicSubscriptions and is read by getObject when fetching
    // subscriptions.
    meta.add(NameMsgVpnPagingFilter.getMeatadata());
    meta.add(NameMsgVpnOrderedResultFilter.getMeatadata());
    meta.add(AttributeId.queueTopicSubscriptions, QueueTopicSubscriptionPagingFilter.getMeatadata());
    
    return meta;
  }
  
  public Queue(IM_SEMPProtocolAdapter protocolAdapter)
  {
    super(protocolAdapter);  
  }
  
  @Override
  public ManagedObjectMetadata getMetadata()
  {
    return Meta;
  }
  
  /**
   * The DN is computed first, from the superior object and the request attributes, so naming
   * problems surface before anything reaches the router. The create RPC carries only the name;
   * every other attribute is then sent as its own set RPC. The queue therefore already exists on
   * the router if a later set fails. The attribute list must hold the name as a String.
   */
  @Override
  public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
  throws IMException
  {
    DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
    String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();

    RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
    document.addNewRpc().addNewCreate().addNewQueue().setName(name);

    //create a queue
    m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

    // Scalar attributes go first; the set-valued closed user groups and subscriptions follow, with
    // the request's sync mode deciding which subscription errors are tolerated.
    replaceQueueAttrs(name, dn, request.getAttributeList());
    
    //add attributes which are provided when creating this object
    addQueueAttrs(name, dn, request.getSync(), request.getAttributeList());
    
    return dn;
  }
  
  /**
   * The queue name is taken from the instance DN and wrapped in a negated queue element. The DN is
   * handed to sendDelete along with the document.
   */
  @Override
  public void performRequest(IMDeleteRequest request, NameBinding nb)
  throws IMException
  {    
    RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
    
    String name = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
    document.addNewRpc().addNewNo().addNewQueue().setName(name);
    
    m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
  }
  
  
  /**
   * Modifications run in four passes: replace, set-to-default, remove-from-set, add-to-set.
   * Because the default pass comes after replace, an attribute that appears in both ends at its
   * default. Each pass sends its own RPCs, so an exception in a later pass leaves the earlier
   * changes applied.
   */
  @Override
  public void performRequest(IMSetRequest request, NameBinding nb)
  throws IMException
  {
    AttributeList dnAttrList = nb.reverseDN(request.getManagedObjectInstance());
    String name = (String)dnAttrList.get(AttributeId.name).getAttrValue();
    
    AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
    replaceQueueAttrs(name, request.getManagedObjectInstance(), replaceAttrs);
    
    Set<?> setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();
    setToDefaultQueueAttrs(name, request.getManagedObjectInstance(), setToDefaultAttrs);
    
    AttributeList removeAttrs = request.getModificationList().getRemoveFromSetAttributes();
    removeQueueAttrs(name, request.getManagedObjectInstance(), request.getSync(), removeAttrs);
    
    AttributeList addAttrs = request.getModificationList().getAddToSetAttributes();
    addQueueAttrs(name, request.getManagedObjectInstance(), request.getSync(), addAttrs);
  }
  
  /**
   * Sends one set RPC per closed user group and one per subscription. A missing attribute, or a
   * null or empty set, sends nothing. Closed-user-group errors always propagate, but subscription
   * errors may be swallowed in BEST_EFFORT mode, in which case the loop moves on to the next
   * subscription. syncMode must be non-null whenever a subscription send throws.
   */
  public void addQueueAttrs(String name, DistinguishedName dn, Sync syncMode, AttributeList attrs) 
  throws IMException
  {
    //add closed user group
    Attribute cugsAttr = attrs.get(AttributeId.closedUserGroups);
    if (cugsAttr != null)
    {
      Set<?> closedUserGroups = (Set<?>)cugsAttr.getAttrValue();
      if (closedUserGroups != null && closedUserGroups.size() > 0)
      {
        for (Iterator<?> it = closedUserGroups.iterator(); it.hasNext();)
        {
          // A new document per element keeps each RPC to a single closed-user-group entry, so each
          // failure is tied to one group.
          RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
          document.addNewRpc().addNewQueue().setName(name);
          
          // Set elements must be Integer; the unboxed int is written and the boxed value is
          // reported to sendSet.
          Integer closedUserGroup = (Integer)it.next();

          int cug = closedUserGroup.intValue();
          document.getRpc().getQueue().addNewClosedUserGroup().setGroupNum(cug);
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.closedUserGroups,
                                    closedUserGroup);
        }
      }
    }
    
    Attribute subscriptionsAttr = attrs.get(AttributeId.subscriptions);
    if (subscriptionsAttr != null)
    {
      Set<?> subscriptions = (Set<?>)subscriptionsAttr.getAttrValue();
      if (subscriptions != null && subscriptions.size() > 0)
      {
        for (Iterator<?> it = subscriptions.iterator(); it.hasNext();)
        {
          // Elements must be Xpe; toFilterString() gives the text sent as the subscription's xpe.
          Xpe subscription = (Xpe)it.next();
          
          RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
          document.addNewRpc().addNewQueue().setName(name); 
          String xpe = subscription.toFilterString();
          document.getRpc().getQueue().addNewSubscription().setXpe(xpe);
          
          try
          {
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptions, subscription);
          }
          catch(NoSuchObjectInstanceException e)
          {
            // A not-found error is ignored only when both hold: its message contains "nothing to
            // do" and the mode is BEST_EFFORT. For example, a BEST_EFFORT add whose error reads
            // "... nothing to do ..." continues with the next subscription. In any other mode, or
            // with any other message, the exception is rethrown and the remaining subscriptions
            // are not sent.
            if (e.getMessage() != null && e.getMessage().contains("nothing to do") 
                && syncMode.equals(Sync.BEST_EFFORT))
            {
              //ignore this error
            }
            else
            {
              throw e;
            }
          }
          catch (DuplicateManagedObjectInstanceException e)
          {
            // A duplicate subscription is ignored in BEST_EFFORT mode whatever its message; in
            // other modes it aborts the loop.
            if (syncMode.equals(Sync.BEST_EFFORT))
            {
              //ignore this error
            }
            else
            {
              throw e;
            }
          }
        }
      }
    }
  }
  
  
  /**
   * Mirrors addQueueAttrs, but each element is wrapped in a negated element so the router drops
   * it. Closed-user-group errors always propagate. For subscriptions, only the not-found case is
   * caught.
   */
  public void removeQueueAttrs(String name, DistinguishedName dn, Sync syncMode, AttributeList attrs) 
  throws IMException
  {
    //remove closed user group
    Attribute cugsAttr = attrs.get(AttributeId.closedUserGroups);
    if (cugsAttr != null)
    {
      Set<?> closedUserGroups = (Set<?>)cugsAttr.getAttrValue();
      if (closedUserGroups != null && closedUserGroups.size() > 0)
      {
        for (Iterator<?> it = closedUserGroups.iterator(); it.hasNext();)
        {
          RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
          document.addNewRpc().addNewQueue().setName(name);
          
          Integer closedUserGroup = (Integer)it.next();

          int cug = closedUserGroup.intValue();
          // addNewNo puts the closed-user-group element inside the negation, turning the same
          // shape as the add RPC into a removal.
          document.getRpc().getQueue().addNewNo().addNewClosedUserGroup().setGroupNum(cug);
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.closedUserGroups, 
                                    closedUserGroup);
        }
      }
    }
    
    Attribute subscriptionsAttr = attrs.get(AttributeId.subscriptions);
    if (subscriptionsAttr != null)
    {
      Set<?> subscriptions = (Set<?>)subscriptionsAttr.getAttrValue();
      if (subscriptions != null && subscriptions.size() > 0)
      {
        for (Iterator<?> it = subscriptions.iterator(); it.hasNext();)
        {
          Xpe subscription = (Xpe)it.next();
          
          RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
          document.addNewRpc().addNewQueue().setName(name); 
          String xpe = subscription.toFilterString();
          document.getRpc().getQueue().addNewNo().addNewSubscription().setXpe(xpe);
          
          try
          {
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptions, subscription);
          }
          catch(NoSuchObjectInstanceException e)
          {
            // Unlike the add path, the message is not inspected: any not-found error is ignored in
            // BEST_EFFORT mode and rethrown otherwise.
            if (syncMode.equals(Sync.BEST_EFFORT))
            {
              //ignore this error
            }
            else
            {
              throw e;
            }
          }
        }
      }
    }
  }
  
  /**
   * Each attribute present in the list yields one RPC, in the fixed order access type, permission,
   * owner, spool quota, max message size, respect-TTL, respect-CUGs, max bind count, then the two
   * threshold pairs. Absent attributes are skipped. Up to max bind count, present attributes must
   * carry non-null values of the cast type; the threshold blocks instead treat a null value as
   * absent.
   */
  public void replaceQueueAttrs(String name, DistinguishedName dn, AttributeList attrs)
  throws IMException
  {
    //set access type
    Attribute accessTypeAttr = attrs.get(AttributeId.accessType);
    if (accessTypeAttr != null)
    {
      String accessType = (String)accessTypeAttr.getAttrValue();
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      // The comparison ignores case, and every other string becomes exclusive: "NON-EXCLUSIVE"
      // selects non-exclusive, while an unrecognised "shared" would send exclusive. The original
      // string is what sendSet reports.
      if (accessType.equalsIgnoreCase(ACCESS_NON_EXCLUSIVE))
      {
        document.getRpc().getQueue().addNewAccessType().addNewNonExclusive();
      }
      else
      {
        document.getRpc().getQueue().addNewAccessType().addNewExclusive();     
      }
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.accessType, accessType);
    }
 
    //set permission of all other users
    Attribute permissionAttr = attrs.get(AttributeId.othersPermission);
    if (permissionAttr != null)
    {
      String permission = (String)permissionAttr.getAttrValue();
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      // Each recognised level builds permission/all plus the level element. The final else negates
      // the permission element, which covers no-access and any unrecognised string alike.
      if (permission.equalsIgnoreCase("read-only"))
      {
        document.getRpc().getQueue().addNewPermission().addNewAll();
        document.getRpc().getQueue().getPermission().addNewReadOnly();
      }
      else if (permission.equalsIgnoreCase("consume"))
      {
        document.getRpc().getQueue().addNewPermission().addNewAll();
        document.getRpc().getQueue().getPermission().addNewConsume();
      }
      else if (permission.equalsIgnoreCase("modify-topic"))
      {
        document.getRpc().getQueue().addNewPermission().addNewAll();
        document.getRpc().getQueue().getPermission().addNewModifyTopic();
      }
      else if (permission.equalsIgnoreCase("delete"))
      {
        document.getRpc().getQueue().addNewPermission().addNewAll();
        document.getRpc().getQueue().getPermission().addNewDelete();
      }
      else
      {
        document.getRpc().getQueue().addNewNo().addNewPermission();
      }
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.othersPermission, permission);
    }
    
    //set owner
    Attribute ownerAttr = attrs.get(AttributeId.owner);
    if (ownerAttr != null)
    {
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      // A NullAttributeValue clears the owner and reports an empty string. Otherwise the value
      // must be a subscriber DN: its name binding is found through the IMManager singleton and its
      // name attribute is extracted, so the router receives a username rather than a DN. getObject
      // performs the reverse mapping.
      if (ownerAttr.getAttrValue() instanceof NullAttributeValue)
      {
        document.getRpc().getQueue().addNewNo().addNewOwner();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.owner, "");
      }
      else
      {
        DistinguishedName subscriberDn = (DistinguishedName)ownerAttr.getAttrValue();
        NameBinding subscriberNB = IMManager.onlyInstance.getNameBinding(subscriberDn);
        String username = (String)getDNAttribute(subscriberDn, subscriberNB, AttributeId.name);
        document.getRpc().getQueue().addNewOwner().setOwner(username);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.owner, username);
      }
    }
    
    //set endptSpoolQuota
    Attribute endptSpoolQuotaAttr = attrs.get(AttributeId.endptSpoolQuota);
    if (endptSpoolQuotaAttr != null)
    {
      // Unboxing requires a non-null Integer, matching the metadata default and the type getObject
      // produces.
      int quota = ((Integer)endptSpoolQuotaAttr.getAttrValue()).intValue();
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      document.getRpc().getQueue().addNewMaxSpoolUsage().setSize(quota);
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, quota);
    }
 
    //set endptMaxMsgSize
    Attribute endptMaxMsgSizeAttr = attrs.get(AttributeId.endptMaxMsgSize);
    if (endptMaxMsgSizeAttr != null)
    {
      int maxSize = ((Integer)endptMaxMsgSizeAttr.getAttrValue()).intValue();
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      document.getRpc().getQueue().addNewMaxMessageSize().setSize(maxSize);
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptMaxMsgSize, maxSize);
    }
    
    //set respectTTL
    Attribute respectTTLAttr = attrs.get(AttributeId.respectTTL);
    if (respectTTLAttr != null)
    {
      // Requires a non-null Boolean; true adds the respect-ttl element and false adds its negated
      // form.
      Boolean respectTTL = (Boolean)respectTTLAttr.getAttrValue();
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      if (respectTTL.booleanValue())
      {
        document.getRpc().getQueue().addNewRespectTtl();
      }
      else
      {
        document.getRpc().getQueue().addNewNo().addNewRespectTtl();
      }
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.respectTTL, respectTTL);
    }
    
    //set respect closed user groups
    Attribute respectCugsAttr = attrs.get(AttributeId.respectCugs);
    if (respectCugsAttr != null)
    {
      // Follows the same true/negated pattern as respect-TTL, for the respect-closed-user-groups
      // element.
      Boolean respectCugs = (Boolean)respectCugsAttr.getAttrValue();
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      if (respectCugs.booleanValue())
      {
        document.getRpc().getQueue().addNewRespectClosedUserGroups();
      }
      else
      {
        document.getRpc().getQueue().addNewNo().addNewRespectClosedUserGroups();
      }
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.respectCugs, respectCugs);
    }
    
    //set maxBindCount
    Attribute maxBindCountAttr = attrs.get(AttributeId.maxBindCount);
    if (maxBindCountAttr != null)
    {
      // The Long is narrowed with intValue() for the document, while the full Long is reported to
      // sendSet.
      Long maxBindCount = (Long)maxBindCountAttr.getAttrValue();
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      document.getRpc().getQueue().addNewMaxBindCount().setValue(maxBindCount.intValue());
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxBindCount, maxBindCount);
    }

    //set bindCountThresholdHighSetValue, bindCountThresholdHighClearValue
    Attribute bindCountThresholdHighSVAttr = attrs.get(AttributeId.bindCountThresholdHighSetValue);
    Attribute bindCountThresholdHighCVAttr = attrs.get(AttributeId.bindCountThresholdHighClearValue);
    if (bindCountThresholdHighSVAttr != null && bindCountThresholdHighSVAttr.getAttrValue() != null
        && bindCountThresholdHighCVAttr != null && bindCountThresholdHighCVAttr.getAttrValue() != null)
    {
      Long bindCountThresholdHighSV = (Long)bindCountThresholdHighSVAttr.getAttrValue();
      Long bindCountThresholdHighCV = (Long)bindCountThresholdHighCVAttr.getAttrValue();
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      document.getRpc().getQueue().addNewEvent().addNewBindCount().addNewThresholds().setSetValue(bindCountThresholdHighSV);
      document.getRpc().getQueue().getEvent().getBindCount().getThresholds().setClearValue(bindCountThresholdHighCV);
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bindCountThresholdHighSetValue, bindCountThresholdHighSV);
    }
    else if (bindCountThresholdHighSVAttr != null && bindCountThresholdHighSVAttr.getAttrValue() != null)
    {
      Long bindCountThresholdHighSV = (Long)bindCountThresholdHighSVAttr.getAttrValue();
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      document.getRpc().getQueue().addNewEvent().addNewBindCount().addNewThresholds().setSetValue(bindCountThresholdHighSV);
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bindCountThresholdHighSetValue, bindCountThresholdHighSV);
    }
    else if (bindCountThresholdHighCVAttr != null && bindCountThresholdHighCVAttr.getAttrValue() != null)
    {
      Long bindCountThresholdHighCV = (Long)bindCountThresholdHighCVAttr.getAttrValue();
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      document.getRpc().getQueue().addNewEvent().addNewBindCount().addNewThresholds().setClearValue(bindCountThresholdHighCV);
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bindCountThresholdHighClearValue, bindCountThresholdHighCV);
    }
    
    //set bindCountThresholdHighSetPercentage, bindCountThresholdHighClearPercentage
    Attribute bindCountThresholdHighSPAttr = attrs.get(AttributeId.bindCountThresholdHighSetPercentage);
    Attribute bindCountThresholdHighCPAttr = attrs.get(AttributeId.bindCountThresholdHighClearPercentage);
    if (bindCountThresholdHighSPAttr != null && bindCountThresholdHighSPAttr.getAttrValue() != null
        && bindCountThresholdHighCPAttr != null && bindCountThresholdHighCPAttr.getAttrValue() != null)
    {
      Long bindCountThresholdHighSP = (Long)bindCountThresholdHighSPAttr.getAttrValue();
      Long bindCountThresholdHighCP = (Long)bindCountThresholdHighCPAttr.getAttrValue();
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      document.getRpc().getQueue().addNewEvent().addNewBindCount().addNewThresholds().setSetPercentage(bindCountThresholdHighSP.intValue());
      document.getRpc().getQueue().getEvent().getBindCount().getThresholds().setClearPercentage(bindCountThresholdHighCP.intValue());
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bindCountThresholdHighSetPercentage, bindCountThresholdHighSP);
    }
    else if (bindCountThresholdHighSPAttr != null && bindCountThresholdHighSPAttr.getAttrValue() != null)
    {
      Long bindCountThresholdHighSP = (Long)bindCountThresholdHighSPAttr.getAttrValue();
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      document.getRpc().getQueue().addNewEvent().addNewBindCount().addNewThresholds().setSetPercentage(bindCountThresholdHighSP.intValue());
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bindCountThresholdHighSetPercentage, bindCountThresholdHighSP);
    }
    else if (bindCountThresholdHighCPAttr != null && bindCountThresholdHighCPAttr.getAttrValue() != null)
    {
      Long bindCountThresholdHighCP = (Long)bindCountThresholdHighCPAttr.getAttrValue();
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      document.getRpc().getQueue().addNewEvent().addNewBindCount().addNewThresholds().setClearPercentage(bindCountThresholdHighCP.intValue());
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bindCountThresholdHighClearPercentage, bindCountThresholdHighCP);
    }
  }
  
  /**
   * The set holds AttributeIds, not attributes. Only the five ids tested below produce an RPC,
   * each negating the matching element and reporting an empty string as the value. An empty set
   * sends nothing.
   */
  public void setToDefaultQueueAttrs(String name, DistinguishedName dn, Set<?> attrs) 
  throws IMException
  {
    //reset accessType
    if (attrs.contains(AttributeId.accessType))
    {
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      document.getRpc().getQueue().addNewNo().addNewAccessType();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.accessType, "");
    }
    
    //reset endptSpoolQuota
    if (attrs.contains(AttributeId.endptSpoolQuota))
    {
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      document.getRpc().getQueue().addNewNo().addNewMaxSpoolUsage();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, "");
    }
    
    //reset endptMaxMsgSize
    if (attrs.contains(AttributeId.endptMaxMsgSize))
    {
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      document.getRpc().getQueue().addNewNo().addNewMaxMessageSize();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptMaxMsgSize, "");
    }
    
    //reset maxBindCount
    if (attrs.contains(AttributeId.maxBindCount))
    {
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      document.getRpc().getQueue().addNewNo().addNewMaxBindCount();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxBindCount, "");
    }
    
    //reset bindCountThresholdHighSetValue, bindCountThresholdHighClearValue
    if (attrs.contains(AttributeId.bindCountThresholdHighSetValue))
    {
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      document.getRpc().getQueue().addNewEvent().addNewBindCount().addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.bindCountThresholdHighSetValue, "");
    }    
  }
  
  /**
   * Resolves the queue name from the instance DN before dispatching on the exact action name.
   * Unknown names throw UnsupportedOperationException. Each handled action sends one RPC and
   * returns null.
   */
  @Override
  public Object performAction(IMAction action, NameBinding nb)
    throws IMException
  {
    String name = (String)getDNAttribute(action.getManagedObjectInstance(), nb, AttributeId.name);
    
    if (action.getName().equals("clearStats"))
    {
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewClear().addNewQueue().setName(name);
      document.getRpc().getClear().getQueue().addNewStats();
      m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
    }
    else if (action.getName().equals("deleteMessages"))
    {
      // The queue name goes into the admin message-spool delete request. The parameter list may be
      // null and messageId may be absent, in which case only the queue name is sent. When
      // messageId is present its value must be a BigInteger.
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewDeleteMessages().setQueueName(name);
      if (action.getParameterList() != null)
      {
        Attribute messageIdAttr = action.getParameterList().get(AttributeId.messageId);
        if (messageIdAttr != null)
        {
          document.getRpc().getAdmin().getMessageSpool().getDeleteMessages().setMsgId((BigInteger)messageIdAttr.getAttrValue());
        }
      }
      m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteMessages");
    }
    else if (action.getName().equals("shutdown"))
    {
      // The parameter list and its endPtStatusParam entry must both exist, because they are
      // dereferenced directly.
      AttributeList attrs = action.getParameterList();
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      EndpointStatusUpdateOption option = (EndpointStatusUpdateOption)attrs.get(AttributeId.endPtStatusParam).getAttrValue();
        
      // INGRESS and EGRESS select those elements; any other option value shuts the queue down
      // fully.
      if (option.equals(EndpointStatusUpdateOption.INGRESS))
      {
        document.getRpc().getQueue().addNewShutdown().addNewIngress();
      }
      else if (option.equals(EndpointStatusUpdateOption.EGRESS))
      {
        document.getRpc().getQueue().addNewShutdown().addNewEgress();
      }
      else
      {
        document.getRpc().getQueue().addNewShutdown().addNewFull();
      }
      
      m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
    }
    else if (action.getName().equals("noShutdown"))
    {
      AttributeList attrs = action.getParameterList();
      RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
      document.addNewRpc().addNewQueue().setName(name);
      // Uses the same option mapping as shutdown, wrapped in a negation so the queue is
      // re-enabled.
      EndpointStatusUpdateOption option = (EndpointStatusUpdateOption)attrs.get(AttributeId.endPtStatusParam).getAttrValue();
        
      if (option.equals(EndpointStatusUpdateOption.INGRESS))
      {
        document.getRpc().getQueue().addNewNo().addNewShutdown().addNewIngress();       
      }
      else if (option.equals(EndpointStatusUpdateOption.EGRESS))
      {
        document.getRpc().getQueue().addNewNo().addNewShutdown().addNewEgress();
      }
      else
      {
        document.getRpc().getQueue().addNewNo().addNewShutdown().addNewFull();
      }
      
      m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
    }
    else
    {
      throw new UnsupportedOperationException(action.getName());
    }
    
    return null;
  }
  
  
  /**
   * The filter type decides which parameters apply. A paging filter supplies a name index, count
   * and pattern; an ordered filter supplies count, sort key and pattern; anything else supplies
   * only a name. The durable flag is read for every filter type. A count of -1 means no limit is
   * sent, 0 returns without contacting the router, and a positive value caps the reply.
   */
  @Override
  protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
  throws IMException
  {
    DistinguishedName routerDn = request.getManagedObjectInstance();
    
    String name = null;
    Boolean durable = (Boolean)getAttributeFromFilter(request, AttributeId.durable);
    int count = -1;
    
    NameMsgVpnPagingFilter pageFilter = null;
    String nameIndex = null;
    NameMsgVpnOrderedResultFilter orderFilter = null;
    String sortBy = null;
    
    if (request.getFilter() != null && 
        (request.getFilter() instanceof NameMsgVpnPagingFilter))
    {
      pageFilter = (NameMsgVpnPagingFilter)request.getFilter();
      nameIndex = pageFilter.getNameIndex();
      count = pageFilter.getCount();
      name = pageFilter.getNamePattern();
    }
    else if (request.getFilter() != null && (request.getFilter() instanceof NameMsgVpnOrderedResultFilter))
    {
      orderFilter = (NameMsgVpnOrderedResultFilter)request.getFilter();
      count = orderFilter.getCount();
      sortBy = orderFilter.getSortBy();
      // Only "msgsSpooled" is accepted, and a null sort key is also rejected; a sortBy of "name"
      // throws InvalidAttributeValueException before any RPC is built.
      if (sortBy == null || !sortBy.equals("msgsSpooled"))
      {
        throw new InvalidAttributeValueException("Invalid value for sortBy");
      }
      name = orderFilter.getNamePattern();
    }
    else
    {
      name = (String)getAttributeFromFilter(request, AttributeId.name);
    }
    
    // A zero count returns with retList unchanged and no RPC sent.
    if (count == 0)
    {
      return;
    }
    
    RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
    SEMPProtocolResponse response = null;
    
    // A null or empty pattern becomes the wildcard "*", so an unfiltered request lists every
    // queue.
    if (name == null || name.length() == 0)
    {
      document.addNewRpc().addNewShow().addNewQueue().setName("*");
    }
    else
    {
      document.addNewRpc().addNewShow().addNewQueue().setName(name);
    }
    
    // A null durable flag leaves the reply unfiltered; true adds the durable element and false the
    // non-durable one.
    if (durable != null)
    {
      if (durable.booleanValue())
      {
        document.getRpc().getShow().getQueue().addNewDurable();
      }
      else
      {
        document.getRpc().getShow().getQueue().addNewNonDurable();
      }
    }
    
    // A non-empty name index asks the router for the queues following that name, which continues a
    // paged listing.
    if (nameIndex != null && nameIndex.length() > 0)
    {
      document.getRpc().getShow().getQueue().addNewFollowing();
      document.getRpc().getShow().getQueue().setQueueNameIndexParam(nameIndex);
    }
    
    // sortBy is set only in the ordered-filter branch, where it was already checked to be
    // msgsSpooled, so this always sorts by messages spooled.
    if (sortBy != null && sortBy.length() > 0)
    {
      document.getRpc().getShow().getQueue().addNewSortByMessagesSpooled();
    }
    
    // The default of -1 fails this test, so no count element is sent and the router decides how
    // many queues to return.
    if (count > 0)
    {
      document.getRpc().getShow().getQueue().addNewCount();
      document.getRpc().getShow().getQueue().setNumElements(count);
    }
    
    // The parser is built with the router DN, this adapter and the request filter, and travels
    // inside the request. Any construction exception is rewrapped as IMException, keeping its
    // message and cause.
    QueuesSEMPParser parser = null;
    try
    {
      parser = new QueuesSEMPParser(routerDn, this, request.getFilter());
    }
    catch (Exception e)
    {
      throw new IMException(e.getMessage(), e);
    }
    
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
    
    // The result list comes from the parser after sendGet returns, not from the response object.
    retList.addAll(parser.getQueues());
  } 

  
  /**
   * Reads the queue name from the DN and requests its detailed show. Only the first queue in the
   * reply is used, and its name must equal the requested name exactly. An empty reply and a name
   * mismatch both throw NoSuchObjectInstanceException. When the reply has an info block, a second
   * show RPC fetches the subscriptions unless the filter excludes them.
   */
  @Override
  protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
  throws IMException
  {
    DistinguishedName dn = request.getManagedObjectInstance();
    String name = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
    
    RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
    document.addNewRpc().addNewShow().addNewQueue().setName(name);
    document.getRpc().getShow().getQueue().addNewDetail();
    
    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    
    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
    
    // The reply path down to the queue array is dereferenced without null checks, so the reply
    // must contain the show/queue/queues structure.
    int queueCount = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray().length;
    
    if (queueCount > 0)
    {
      AttributeList attrs = new AttributeList();
      RpcReplyDocument.RpcReply.Rpc.Show.Queue.Queues.Queue2 queueInfo = replyDocument.getRpcReply().getRpc().getShow().getQueue().getQueues().getQueueArray(0);
      
      //name should match
      if (!name.equals(queueInfo.getName()))
      {
        throw new NoSuchObjectInstanceException("Queue doesn't exist: " + name, com.dorlavan.im.objects.router.Queue.class, dn);
      }
      
      // Every reported id first gets a NullAttributeValue entry, and type defaults to "Primary".
      // When the info block supplies a value, the same id is added again below.
      attrs.add(AttributeId.name, queueInfo.getName());
      //set defaults
      attrs.add(AttributeId.type, "Primary");
      attrs.add(AttributeId.endptId, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.accessType, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.endptSpoolQuota, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.endptBindCount, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.durable, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.endptClients, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.ingressConfigStatus, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.egressConfigStatus, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.networkTopic, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.egressSelectorPresent, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.endptMaxMsgSize, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.owner, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.createdByMgmt, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.othersPermission, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.permissionBitMap, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.respectTTL, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.subscriptionCount, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.respectCugs, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.closedUserGroups, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.maxBindCount, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.bindCountThresholdHighSetValue, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.bindCountThresholdHighClearValue, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.bindCountThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.bindCountThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
      
      // Without an info block the details hold only the name, the "Primary" type and the
      // placeholders; subscriptions are not fetched either, since that step lies inside this
      // block.
      if (queueInfo.isSetInfo())
      {
        QendptInfoType infoType = queueInfo.getInfo();
        attrs.add(AttributeId.type, infoType.getType());
        attrs.add(AttributeId.endptId, new Long(infoType.getEndptId()));
        attrs.add(AttributeId.accessType, infoType.getAccessType());
        // The quota is converted to Integer, the type replaceQueueAttrs expects when the value is
        // written back.
        attrs.add(AttributeId.endptSpoolQuota, Integer.valueOf(infoType.getQuota().intValue()));
        attrs.add(AttributeId.adCurrNumMsgsSpooled, infoType.getNumMessagesSpooled());
        attrs.add(AttributeId.adCurrDiskUsage, new Double(infoType.getCurrentSpoolUsageInMb()));
        if (infoType.isSetHighWaterMarkInMb())
        {
          attrs.add(AttributeId.adHighWaterMark, new Double(infoType.getHighWaterMarkInMb()));
        }
        if (infoType.isSetBindCount())
        {
          attrs.add(AttributeId.endptBindCount, new Long(infoType.getBindCount()));
        }
        if (infoType.isSetDurable())
        {
          attrs.add(AttributeId.durable, Boolean.valueOf(infoType.getDurable()));
        }
        if (infoType.isSetIngressConfigStatus())
        {
          attrs.add(AttributeId.ingressConfigStatus, infoType.getIngressConfigStatus());
        }
        if (infoType.isSetEgressConfigStatus())
        {
          attrs.add(AttributeId.egressConfigStatus, infoType.getEgressConfigStatus());
        }
        if (infoType.isSetNetworkTopic())
        {
          attrs.add(AttributeId.networkTopic, infoType.getNetworkTopic());
        }
        if (infoType.isSetMaxMessageSize())
        {
          attrs.add(AttributeId.endptMaxMsgSize, new Integer(infoType.getMaxMessageSize().intValue()));
        }
        // An empty owner string leaves the placeholder in place. Otherwise a Subscriber DN is
        // built under the queue DN's parent from the owner name and the queue type, the reverse of
        // replaceQueueAttrs turning a subscriber DN into a username.
        if (infoType.isSetOwner())
        {
          String ownerStr = infoType.getOwner();
          if (ownerStr.length() > 0)
          {
            AttributeList dnAttrs = new AttributeList();
            dnAttrs.add(AttributeId.name, ownerStr);
            dnAttrs.add(AttributeId.type, infoType.getType());
            DistinguishedName subscriberDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.Subscriber.class, dnAttrs);
            attrs.add(AttributeId.owner, subscriberDn);
          }          
        }
        if (infoType.isSetCreatedByMgmt())
        {
          attrs.add(AttributeId.createdByMgmt, infoType.getCreatedByMgmt());
        }
        // The router's text may carry a parenthesised suffix. "consume (x)" splits at the
        // parenthesis into othersPermission "consume" and permissionBitMap "(x)"; text without a
        // parenthesis is trimmed and leaves the bitmap placeholder in place.
        if (infoType.isSetOthersPermission())
        {
          String permissionStr = infoType.getOthersPermission();
          int index = permissionStr.indexOf("(");
          if (index >= 0)
          {
            attrs.add(AttributeId.othersPermission, permissionStr.substring(0, index).trim());
            attrs.add(AttributeId.permissionBitMap, permissionStr.substring(index).trim());
          }
          else
          {
            attrs.add(AttributeId.othersPermission, permissionStr.trim());
          }
        }
        // Only "yes", in any letter case, maps to true; any other text gives false.
        if (infoType.isSetRespectTtl())
        {
          attrs.add(AttributeId.respectTTL, Boolean.valueOf(infoType.getRespectTtl().equalsIgnoreCase("yes")));
        }
        if (infoType.isSetMaxBindCount())
        {
          attrs.add(AttributeId.maxBindCount, Long.valueOf(infoType.getMaxBindCount()));
        }
        if (infoType.isSetBindCountThresholdHigh())
        {
          attrs.add(AttributeId.bindCountThresholdHighSetValue, Long.valueOf(infoType.getBindCountThresholdHigh()));
        }
        if (infoType.isSetBindCountThresholdHighClear())
        {
          attrs.add(AttributeId.bindCountThresholdHighClearValue, Long.valueOf(infoType.getBindCountThresholdHighClear()));
        }
        if (infoType.isSetBindCountThresholdHighPercentage())
        {
          attrs.add(AttributeId.bindCountThresholdHighSetPercentage, Long.valueOf(infoType.getBindCountThresholdHighPercentage()));
        }
        if (infoType.isSetBindCountThresholdHighClearPercentage())
        {
          attrs.add(AttributeId.bindCountThresholdHighClearPercentage, Long.valueOf(infoType.getBindCountThresholdHighClearPercentage()));
        }

        // Collects clients into a set and notes whether any client has a non-empty egress
        // selector. That flag is used only when the router omits egressSelectorPresent. For
        // example, clients with selectors "" and "a=1" yield "Yes". Without a clients block,
        // endptClients keeps its placeholder and the derived value is "No".
        boolean hasEgressSelector = false;
        if (queueInfo.getInfo().isSetClients())
        {
          HashSet<EndpointClient> eptClients = new HashSet<EndpointClient>();
          int clientCount = queueInfo.getInfo().getClients().getClientArray().length;
          if (clientCount > 0)
          {
            EndpointClient eptClient = null;
            for (int i = 0; i < clientCount; i++)
            {
              QendptInfoType.Clients.Client clientInfo = queueInfo.getInfo().getClients().getClientArray(i);
              
              // The window size is narrowed with longValue(); bind time, flow id, egress selector
              // and last delivered id are applied only when the reply includes them.
              eptClient = new EndpointClient(clientInfo.getName(), clientInfo.getIsActive(), clientInfo.getWindowSize().longValue(), clientInfo.getConnectTime());
              
              if (clientInfo.isSetBindTime())
              {
                eptClient.setBindTime(clientInfo.getBindTime());
              }
              
              if (clientInfo.isSetFlowId())
              {
                eptClient.setFlowId(clientInfo.getFlowId());
              }
              
              if (clientInfo.isSetEgressSelector())
              {
                eptClient.setEgressSelector(clientInfo.getEgressSelector());
                if (!clientInfo.getEgressSelector().equals(""))
                {
                  hasEgressSelector = true;
                }
              }
              
              if (clientInfo.isSetLastMsgIdDelivered())
              {
                eptClient.setLastMsgIdDelivered(clientInfo.getLastMsgIdDelivered().longValue());
              }
              
              eptClients.add(eptClient);
            }
          }
          
          attrs.add(AttributeId.endptClients, eptClients);
        } 

        if (infoType.isSetEgressSelectorPresent())
        {
          attrs.add(AttributeId.egressSelectorPresent, infoType.getEgressSelectorPresent());
        }
        else
        {
          //derive from the clients' egress selectors
          attrs.add(AttributeId.egressSelectorPresent, hasEgressSelector ? "Yes" : "No");
        }
        
        if (infoType.isSetRespectClosedUserGroups())
        {
          attrs.add(AttributeId.respectCugs, Boolean.valueOf(infoType.getRespectClosedUserGroups()));
        }
        
        // A TreeSet keeps the groups in ascending order. An absent element gives an empty set
        // rather than the placeholder, so whenever the info block exists closedUserGroups is a
        // set.
        if (infoType.isSetClosedUserGroups())
        {
          int num = infoType.getClosedUserGroups().sizeOfClosedUserGroupArray();
          TreeSet<Integer> groups = new TreeSet<Integer>();
          for (int i = 0; i < num; i++)
          {
            groups.add(new Integer(infoType.getClosedUserGroups().getClosedUserGroupArray(i)));
          }
          attrs.add(AttributeId.closedUserGroups, groups);
        }
        else
        {
          attrs.add(AttributeId.closedUserGroups, new TreeSet<Integer>());
        }
        
        if (infoType.isSetTopicSubscriptionCount())
        {
          attrs.add(AttributeId.subscriptionCount, new Long(infoType.getTopicSubscriptionCount()));
        }

        // When the filter excludes subscriptions, the placeholder is kept and the second RPC is
        // skipped. Otherwise a show request for subscriptions with detail is built.
        if (isExcluded(request.getFilter(), AttributeId.subscriptions))
        {
          attrs.add(AttributeId.subscriptions, NullAttributeValue.onlyInstance);
        }
        else
        {
          //get subscriptions
          document = IM_SEMPProtocolAdapterv5_0.newDocument();
          document.addNewRpc().addNewShow().addNewQueue().setName(name);
          document.getRpc().getShow().getQueue().addNewSubscriptions();
          document.getRpc().getShow().getQueue().addNewDetail();
          
          // Only a subscription paging filter changes the request. "Following" is added only when
          // the name index is non-empty and the subscription index is zero or more; a positive
          // count caps the reply. Any other filter leaves count at -1 and fetches every
          // subscription.
          QueueTopicSubscriptionPagingFilter filter = null;
          int count = -1;
          if (request.getFilter() instanceof QueueTopicSubscriptionPagingFilter)
          {
            filter = (QueueTopicSubscriptionPagingFilter)request.getFilter();
            count = filter.getCount();
            if (filter.getNameIndex() != null && filter.getNameIndex().length() > 0 && filter.getSubscriptionIndex() >= 0)
            {
              document.getRpc().getShow().getQueue().addNewFollowing();
              document.getRpc().getShow().getQueue().setQueueNameIndexParam(filter.getNameIndex());
              document.getRpc().getShow().getQueue().setSubscriptionIndexParam(BigInteger.valueOf(filter.getSubscriptionIndex()));
            }
            if (count > 0)
            {
              document.getRpc().getShow().getQueue().addNewCount();
              document.getRpc().getShow().getQueue().setNumElements(count);
            }
          }
          
          // A zero count reports an empty insertion-ordered set without contacting the router.
          if (count == 0)
          {
            attrs.add(AttributeId.subscriptions, new LinkedHashSet());
          }
          else
          {
            // The parser receives the paging filter, which is null when no subscription paging
            // filter was given. Constructor failures are rewrapped as IMException, and the
            // subscriptions are read from the parser after sendGet.
            QueueSubscriptionSEMPParser parser = null;
            try
            {
              parser = new QueueSubscriptionSEMPParser(filter);
            }
            catch (Exception e)
            {
              throw new IMException(e.getMessage(), e);
            }
            
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
            attrs.add(AttributeId.subscriptions, parser.getSubscriptions());
          }
        }
      } 
      // Exactly one details entry is appended, keyed by the name binding and the requested DN.
      retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
    else
    {
      // Reached when the reply lists no queues, with the same exception type and message as the
      // name-mismatch case.
      throw new NoSuchObjectInstanceException("Queue doesn't exist: " + name, com.dorlavan.im.objects.router.Queue.class, dn);
    }
  }
  
}
