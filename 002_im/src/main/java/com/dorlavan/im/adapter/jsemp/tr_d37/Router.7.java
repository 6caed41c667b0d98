package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import sempSchemaTrD37.RpcDocument;

public class Router
  extends JSEMPObject
  implements com.dorlavan.im.objects.router.Router
{
  /**
   * Maps an attribute name to the name SEMP expects in the stats lists. Attribute ids with no key
   * here are left out of the request.
   */
  protected static final HashMap<String, String> ClientSortedStatsAttributeIdMap = new HashMap<String, String>();

  /**
   * Builds a sorted-stats "show client" request from the optional params and returns what the
   * parser collected. Null params mean all clients, no filters and no count limit.
   */
  protected Map<AttributeId, List<List<ManagedObjectDetails>>> getClientSortedStats (
              DistinguishedName routerDn, AttributeList params)
    throws IMException
  {
    Map<AttributeId, List<List<ManagedObjectDetails>>> clientSortedStats = new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();
    String clientName = null;
    String type = null;
    String userName = null;
    String vpnName = null;
    StringBuilder statsToShow = null;
    StringBuilder statsToSortBy = null;
    boolean clearHighWaterMarks = false;
    int numElements = -1;
    if (params != null)
    {
      Attribute clientNameAttr = params.get(AttributeId.name);
      if (clientNameAttr != null)
      {
        clientName = (String)clientNameAttr.getAttrValue();
      }
      Attribute typeAttr = params.get(AttributeId.type);
      if (typeAttr != null)
      {
        type = (String)typeAttr.getAttrValue();
      }
      Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
      if (userNameAttr != null)
      {
        userName = (String)userNameAttr.getAttrValue();
      }
      Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
      if (vpnNameAttr != null)
      {
        vpnName = (String)vpnNameAttr.getAttrValue();
      }
      Attribute statsToShowAttr = params.get(AttributeId.statsToShow);
      if (statsToShowAttr != null)
      {
        Set<?> statsToShowAttrValue = (Set<?>)statsToShowAttr.getAttrValue();
        if (statsToShowAttrValue.size() > 0)
        {
          statsToShow = new StringBuilder();
          boolean addComma = false;

          for (Iterator<?> it = statsToShowAttrValue.iterator();it.hasNext();)
          {
            /*
              attribute names are translated to their SEMP names
              through ClientSortedStatsAttributeIdMap.
            */
            if (addComma)
            {
              statsToShow.append(",");
            }
            // The set must hold AttributeId values, or this cast fails. For example, two mapped
            // ids whose SEMP names are "a" and "b" give "a,b".
            String attrId = ((AttributeId)it.next()).getAttributeName();
            if (ClientSortedStatsAttributeIdMap.containsKey(attrId))
            {
              statsToShow.append(ClientSortedStatsAttributeIdMap.get(attrId));
              addComma = true;
            }
          }
        }
      }
      Attribute statsToSortByAttr = params.get(AttributeId.statsToSortBy);
      if (statsToSortByAttr != null)
      {
        Set<?> statsToSortByAttrValue = (Set<?>)statsToSortByAttr.getAttrValue();
        if (statsToSortByAttrValue.size() > 0)
        {
          statsToSortBy = new StringBuilder();
          boolean addComma = false;
          for (Iterator<?> it = statsToSortByAttrValue.iterator();it.hasNext();)
          {
            /*
              attribute names are translated to their SEMP names
              through ClientSortedStatsAttributeIdMap.
            */
            if (addComma)
            {
              statsToSortBy.append(",");
            }
            String attrId = ((AttributeId)it.next()).getAttributeName();
            if (ClientSortedStatsAttributeIdMap.containsKey(attrId))
            {
              statsToSortBy.append(ClientSortedStatsAttributeIdMap.get(attrId));
              addComma = true;
            }
          }
        }
      }
      Attribute clearHighWaterMarksAttr = params.get(AttributeId.clearHighWaterMarks);
      if (clearHighWaterMarksAttr != null)
      {
        // The attribute's value must be a non-null Boolean, since unboxing a null throws.
        clearHighWaterMarks = (Boolean)clearHighWaterMarksAttr.getAttrValue();
      }
      Attribute numElementsAttr = params.get(AttributeId.numElements);
      if (numElementsAttr != null)
      {
        // The value must be a non-null Integer, for the same reason as above.
        numElements = (Integer)numElementsAttr.getAttrValue();
      }
    }

    // Zero elements requested means nothing to fetch, so no request is sent and the empty map is
    // returned.
    if (numElements == 0)
    {
      return clientSortedStats;
    }

    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    SEMPProtocolResponse response = null;
    if (clientName == null)
    {
      // Without a client name, "*" selects every client.
      document.addNewRpc().addNewShow().addNewClient().setName("*");
    }
    else
    {
      document.addNewRpc().addNewShow().addNewClient().setName(clientName);
    }
    // The type is matched without regard to case. "internal" selects the static element. Any other
    // value adds no type filter.
    if (type != null)
    {
      if (type.equalsIgnoreCase("backup"))
      {
        document.getRpc().getShow().getClient().addNewBackup();
      }
      else if (type.equalsIgnoreCase("internal"))
      {
        document.getRpc().getShow().getClient().addNewStatic();
      }
      else if (type.equalsIgnoreCase("primary"))
      {
        document.getRpc().getShow().getClient().addNewPrimary();
      }
    }
    
    if (userName != null)
    {
      document.getRpc().getShow().getClient().addNewClientUsername();
      document.getRpc().getShow().getClient().setUsername(userName);
    }
    
    if (vpnName != null)
    {
      document.getRpc().getShow().getClient().setVpnName(vpnName);
    }
    
    // This element is always added. It is what makes the request a sorted-stats query rather than
    // a plain client listing.
    document.getRpc().getShow().getClient().addNewSortedStats();
    
    // The builder stays empty when none of the given ids is mapped. In that case no stats list is
    // sent.
    if (statsToShow != null && statsToShow.length() > 0)
    {
      document.getRpc().getShow().getClient().setStatsToShow(statsToShow.toString());
    }
    
    if (statsToSortBy != null && statsToSortBy.length() > 0)
    {
      document.getRpc().getShow().getClient().addNewSortBy();
      document.getRpc().getShow().getClient().setStatsToSortBy(statsToSortBy.toString());
    }
    
    if (clearHighWaterMarks)
    {
      document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
    }
    
    // Only a positive number adds a count element. The default of -1 leaves the limit to the
    // router.
    if (numElements > 0)
    {
      document.getRpc().getShow().getClient().addNewCount();
      document.getRpc().getShow().getClient().setNumElements(numElements);
    }
    
    ClientSortedStatsSEMPParser parser = null;
    try
    {
      // The parser gets the router DN and this adapter so it can build result entries. Its
      // constructor failures are rethrown as IMException, keeping the message and cause.
      parser = new ClientSortedStatsSEMPParser(routerDn, this);
    }
    catch (Exception e)
    {
      throw new IMException(e.getMessage(), e);
    }

    // The response is not read here. Results are taken from the parser, which is filled while the
    // reply is handled.
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
    return parser.getSortedStats();
  }

  /**
   * Lists JMS connection factories from the JNDI store, either with optional name and VPN patterns
   * or one page at a time through a NameMsgVpnPagingFilter.
   */
  protected List<ManagedObjectDetails> getJMSConnectionFactories (
              DistinguishedName routerDn, AttributeList params)
    throws IMException
  {
    ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();
    String jndiName = null;
    String vpnName = null;
    NameMsgVpnPagingFilter pageFilter = null;
    String nameIndex = null;
    long vpnIdIndex = -1;
    int count = -1;
    if (params != null)
    {
      // When a paging filter is given, it supplies the name and VPN patterns, and the plain name
      // and msgVpnName attributes are ignored.
      Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
      if (filterAttr != null)
      {
        pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
        nameIndex = pageFilter.getNameIndex();
        vpnIdIndex = pageFilter.getVpnIdIndex();
        count = pageFilter.getCount();
        jndiName = pageFilter.getNamePattern();
        vpnName = pageFilter.getVpnPattern();
      }
      else
      {
        Attribute jndiNameAttr = params.get(AttributeId.name);
        if (jndiNameAttr != null)
        {
          jndiName = (String)jndiNameAttr.getAttrValue();
        }
        Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
        if (vpnNameAttr != null)
        {
          vpnName = (String)vpnNameAttr.getAttrValue();
        }
      }
    }

    // A count of exactly 0 returns an empty list without a SEMP round trip and leaves the filter
    // untouched. A count of -1, the default, means no limit.
    if (count == 0)
    {
      return cfs;
    }

    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();
    // A null or empty name becomes "*", matching all names.
    if (jndiName == null || jndiName.length() == 0)
    {
      document.getRpc().getShow().getJndi().getConnectionFactory().setName("*");
    }
    else
    {
      document.getRpc().getShow().getJndi().getConnectionFactory().setName(jndiName);
    }
    // The VPN restriction is sent only for a non-empty name. Otherwise every VPN is searched.
    if (vpnName != null && vpnName.length() > 0)
    {
      document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
    }
    // The resume cursor is sent only when both halves are usable: a non-empty name and a VPN id of
    // 0 or more. A half-set cursor asks for the first page.
    if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
    {
      document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
      document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
      document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
    }
    if (count > 0)
    {
      document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
      document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);
    }

    JNDIObjectSAXParser parser = null;
    try
    {
      parser = new JNDIObjectSAXParser();
    }
    catch (Exception e)
    {
      throw new IMException(e.getMessage(), e);
    }
    
    // The parser collects the returned JNDI objects while the reply is read. The response itself
    // is used only for the paging cursor below.
    SEMPProtocolResponse response = m_protocolAdapter.sendAction(
              new SEMPProtocolRequest(document, parser), "RetrieveJMSConnectionFactories");
    JNDIObjectList objectList = parser.getObjectList();
    if (objectList != null && objectList.getJNDIObjects().size() > 0)
    {
      for (Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();)
      {
        JNDIObject obj = it.next();
        // This one list serves both as the naming attributes for createDN and as the attributes
        // returned with the object.
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.name, obj.getJNDIName());
        attrs.add(AttributeId.msgVpnName, obj.getVpnName());
        AttributeList vpnDnAttr = new AttributeList();
        vpnDnAttr.add(AttributeId.name, obj.getVpnName());
        // Each entry's DN is nested as router, then MessageVPN by VPN name, then the JNDI store
        // keyed by that VPN's DN, then the object itself.
        DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
        AttributeList jndiStoreDnAttr = new AttributeList();
        jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
        DistinguishedName jndiStoreDn = createDN(routerDn,
                       com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
        DistinguishedName dn = createDN(jndiStoreDn,
                       com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs);
        // The RDN's first value exists only once the DN is built, so it is appended to attrs
        // afterwards. The returned details then carry it alongside name and msgVpnName.
        attrs.add(dn.getRDN().getAVA(0));

        // The name binding is looked up from the built DN, so it follows the object class used
        // above.
        NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
        cfs.add(new ManagedObjectDetails(nb, dn, attrs));
      }
    }

    // The caller's filter object is updated in place, so after this call it holds the cursor for
    // the next page. The name and VPN-id halves are taken together from the response document. If
    // the response carries no document, the cursor is cleared and a positive count becomes 0, so a
    // repeat call with the same filter returns an empty list at once without sending a request.
    if (pageFilter != null)
    {
      if (response.getDocument() != null)
      {
        document = (RpcDocument)response.getDocument();
        nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
        vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
        pageFilter.setNameIndex(nameIndex);
        pageFilter.setVpnIdIndex(vpnIdIndex);
      }
      else
      {
        pageFilter.setNameIndex(null);
        pageFilter.setVpnIdIndex(-1);
        // Only a positive count is reset. A negative count, meaning no limit, is left as it is.
        if (pageFilter.getCount() > 0)
        {
          pageFilter.setCount(0);
        }
      }
    }
    
    return cfs;
  }

  /**
   * Same request and paging rules as the connection-factory lookup, for JNDI topics, with the
   * physical name added to each entry.
   */
  protected List<ManagedObjectDetails> getJMSTopics (DistinguishedName routerDn, AttributeList params)
    throws IMException
  {
    ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>();
    String jndiName = null;
    String vpnName = null;
    NameMsgVpnPagingFilter pageFilter = null;
    String nameIndex = null;
    long vpnIdIndex = -1;
    int count = -1;
    if (params != null)
    {
      Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
      if (filterAttr != null)
      {
        pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
        nameIndex = pageFilter.getNameIndex();
        vpnIdIndex = pageFilter.getVpnIdIndex();
        count = pageFilter.getCount();
        jndiName = pageFilter.getNamePattern();
        vpnName = pageFilter.getVpnPattern();
      }
      else
      {
        Attribute jndiNameAttr = params.get(AttributeId.name);
        if (jndiNameAttr != null)
        {
          jndiName = (String)jndiNameAttr.getAttrValue();
        }
        Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
        if (vpnNameAttr != null)
        {
          vpnName = (String)vpnNameAttr.getAttrValue();
        }
      }
    }

    if (count == 0)
    {
      return topics;
    }

    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    document.addNewRpc().addNewShow().addNewJndi().addNewTopic();
    if (jndiName == null || jndiName.length() == 0)
    {
      document.getRpc().getShow().getJndi().getTopic().setName("*");
    }
    else
    {
      document.getRpc().getShow().getJndi().getTopic().setName(jndiName);
    }
    if (vpnName != null && vpnName.length() > 0)
    {
      document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);
    }
    if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
    {
      document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
      document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam(nameIndex);
      document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam(vpnIdIndex);
    }
    if (count > 0)
    {
      document.getRpc().getShow().getJndi().getTopic().addNewCount();
      document.getRpc().getShow().getJndi().getTopic().setNumElements(count);
    }
    
    JNDIObjectSAXParser parser = null;
    try
    {
      parser = new JNDIObjectSAXParser();
    }
    catch (Exception e)
    {
      throw new IMException(e.getMessage(), e);
    }
    
    SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSTopics");
    JNDIObjectList objectList = parser.getObjectList();
    if (objectList != null && objectList.getJNDIObjects().size() > 0)
    {
      for (Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();)
      {
        JNDIObject obj = it.next();
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.name, obj.getJNDIName());
        attrs.add(AttributeId.msgVpnName, obj.getVpnName());
        // A topic without a "physical-name" property still gets a physicalName attribute, holding
        // NullAttributeValue, so every entry has the same set of attributes.
        String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
        if (physicalNameStr != null)
        {
          attrs.add(AttributeId.physicalName, physicalNameStr);
        }
        else
        {
          attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
        }
        AttributeList vpnDnAttr = new AttributeList();
        vpnDnAttr.add(AttributeId.name, obj.getVpnName());
        DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
        AttributeList jndiStoreDnAttr = new AttributeList();
        jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
        DistinguishedName jndiStoreDn = createDN(routerDn,
                       com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
        DistinguishedName dn = createDN(jndiStoreDn,
                       com.dorlavan.im.objects.router.JMSTopic.class, attrs);
        attrs.add(dn.getRDN().getAVA(0));

        NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
        topics.add(new ManagedObjectDetails(nb, dn, attrs));
      }
    }
    
    if (pageFilter != null)
    {
      if (response.getDocument() != null)
      {
        document = (RpcDocument)response.getDocument();
        nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
        vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
        pageFilter.setNameIndex(nameIndex);
        pageFilter.setVpnIdIndex(vpnIdIndex);
      }
      else
      {
        pageFilter.setNameIndex(null);
        pageFilter.setVpnIdIndex(-1);
        // Unlike the connection-factory lookup, the count is set to 0 whatever its sign. Any later
        // call with this filter therefore stops at the count check.
        pageFilter.setCount(0);
      }
    }
    
    return topics;
  }

  /**
   * Same request and paging rules as the topic lookup, for JNDI queues, with the same handling of
   * the physical name.
   */
  protected List<ManagedObjectDetails> getJMSQueues (DistinguishedName routerDn, AttributeList params)
    throws IMException
  {
    ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>();
    String jndiName = null;
    String vpnName = null;
    NameMsgVpnPagingFilter pageFilter = null;
    String nameIndex = null;
    long vpnIdIndex = -1;
    int count = -1;
    if (params != null)
    {
      Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
      if (filterAttr != null)
      {
        pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();
        nameIndex = pageFilter.getNameIndex();
        vpnIdIndex = pageFilter.getVpnIdIndex();
        count = pageFilter.getCount();
        jndiName = pageFilter.getNamePattern();
        vpnName = pageFilter.getVpnPattern();
      }
      else
      {
        Attribute jndiNameAttr = params.get(AttributeId.name);
        if (jndiNameAttr != null)
        {
          jndiName = (String)jndiNameAttr.getAttrValue();
        }
        Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
        if (vpnNameAttr != null)
        {
          vpnName = (String)vpnNameAttr.getAttrValue();
        }
      }
    }

    if (count == 0)
    {
      return queues;
    }

    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    document.addNewRpc().addNewShow().addNewJndi().addNewQueue();
    if (jndiName == null || jndiName.length() == 0)
    {
      document.getRpc().getShow().getJndi().getQueue().setName("*");
    }
    else
    {
      document.getRpc().getShow().getJndi().getQueue().setName(jndiName);
    }
    if (vpnName != null && vpnName.length() > 0)
    {
      document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);
    }
    if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
    {
      document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
      document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam(nameIndex);
      document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam(vpnIdIndex);
    }
    if (count > 0)
    {
      document.getRpc().getShow().getJndi().getQueue().addNewCount();
      document.getRpc().getShow().getJndi().getQueue().setNumElements(count);
    }

    JNDIObjectSAXParser parser = null;
    try
    {
      parser = new JNDIObjectSAXParser();
    }
    catch (Exception e)
    {
      throw new IMException(e.getMessage(), e);
    }
    SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSQueues");
    JNDIObjectList objectList = parser.getObjectList();
    if (objectList != null && objectList.getJNDIObjects().size() > 0)
    {
      for (Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();)
      {
        JNDIObject obj = it.next();
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.name, obj.getJNDIName());
        attrs.add(AttributeId.msgVpnName, obj.getVpnName());
        // A missing "physical-name" becomes NullAttributeValue, so the attribute is always
        // present.
        String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
        if (physicalNameStr != null)
        {
          attrs.add(AttributeId.physicalName, physicalNameStr);
        }
        else
        {
          attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
        }
        AttributeList vpnDnAttr = new AttributeList();
        vpnDnAttr.add(AttributeId.name, obj.getVpnName());
        DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
        AttributeList jndiStoreDnAttr = new AttributeList();
        jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
        DistinguishedName jndiStoreDn = createDN(routerDn,
                       com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
        DistinguishedName dn = createDN(jndiStoreDn,
                       com.dorlavan.im.objects.router.JMSQueue.class, attrs);
        attrs.add(dn.getRDN().getAVA(0));

        NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
        queues.add(new ManagedObjectDetails(nb, dn, attrs));
      }
    }

    if (pageFilter != null)
    {
      if (response.getDocument() != null)
      {
        document = (RpcDocument)response.getDocument();
        nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
        vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
        pageFilter.setNameIndex(nameIndex);
        pageFilter.setVpnIdIndex(vpnIdIndex);
      }
      else
      {
        pageFilter.setNameIndex(null);
        pageFilter.setVpnIdIndex(-1);
        // As with topics, the count is set to 0 whatever its sign, which ends paging with this
        // filter.
        pageFilter.setCount(0);
      }
    }

    return queues;
  }

}
