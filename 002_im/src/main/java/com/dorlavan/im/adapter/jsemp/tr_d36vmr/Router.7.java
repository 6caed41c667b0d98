package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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
import sempSchemaTrD36vmr.RpcDocument;

/**
 * Router adapter for the tr_d36vmr SEMP schema: each getter builds a show RPC document, sends it
 * through m_protocolAdapter and turns the parsed reply into ManagedObjectDetails or stats lists.
 */
public class Router
     extends JSEMPObject
     implements com.dorlavan.im.objects.router.Router
{
   /**
    * Maps an AttributeId name to the stat name sent in the stats-to-show and stats-to-sort-by
    * lists of the client request. Requested ids that are not keys here are left out of those
    * lists.
    */
   protected static final HashMap<String, String> ClientSortedStatsAttributeIdMap = new HashMap<String, String>();

   // /rpc[]/show[]/client[@name!=] - sorted stats operational command
   /**
    * Retrieve Client Sorted Stats
    *
    * @param  routerDn - the router's distinguished name
    * @param  params - parameters specifying the list of clients to be retrieved
    * @return map of stats list linked with the attribute id and a list of stats (client as a key/value pair list)
    */
   protected Map<AttributeId, List<List<ManagedObjectDetails>>> getClientSortedStats(DistinguishedName routerDn, AttributeList params) throws IMException
   {
      // result map, returned empty if no elements are requested
      Map<AttributeId, List<List<ManagedObjectDetails>>> clientSortedStats = new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();

      String clientName = null;
      String type = null;
      String userName = null;
      String vpnName = null;
      StringBuilder statsToShow = null;
      StringBuilder statsToSortBy = null;
      boolean clearHighWaterMarks = false;
      // -1 means no limit, so no count element is sent. 0 returns the empty map without a request,
      // and a positive value is sent as the element count.
      int numElements = -1;

      // retrieve list of parameters that were added by telling which attributes 
      // to apply to this command
      if ( params != null )
      {
         Attribute clientNameAttr = params.get(AttributeId.name);
         if ( clientNameAttr != null )
            clientName = (String)clientNameAttr.getAttrValue();

         Attribute typeAttr = params.get(AttributeId.type);
         if ( typeAttr != null )
            type = (String)typeAttr.getAttrValue();

         Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
         if ( userNameAttr != null )
            userName = (String)userNameAttr.getAttrValue();
         
         Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
         if ( vpnNameAttr != null )
            vpnName = (String)vpnNameAttr.getAttrValue();

         Attribute statsToShowAttr = params.get(AttributeId.statsToShow);
         if ( statsToShowAttr != null )
         {
            // The value must be a Set of AttributeId, or the casts here and below throw
            // ClassCastException. Names are joined in the set's iteration order.
            Set<?> statsToShowAttrValue = (Set<?>)statsToShowAttr.getAttrValue();
            if (statsToShowAttrValue.size() > 0)
            {
               statsToShow = new StringBuilder();
               boolean addComma = false;
               for (Iterator<?> it = statsToShowAttrValue.iterator(); it.hasNext();)
               {
                  if (addComma == true)
                     statsToShow.append(",");

                  String attrId = ((AttributeId)it.next()).getAttributeName();
                  // Only ids whose names have a mapping add a stat name; ids without one add
                  // nothing.
                  if (ClientSortedStatsAttributeIdMap.containsKey(attrId))
                  {
                     statsToShow.append(ClientSortedStatsAttributeIdMap.get(attrId));
                     addComma = true;
                  }
               }
            }
         }

         Attribute statsToSortByAttr = params.get(AttributeId.statsToSortBy);
         if ( statsToSortByAttr != null )
         {
            // Same rules as statsToShow. The joined order follows the set's iteration order, and
            // that is the order in which the sort stats are sent.
            Set<?> statsToSortByAttrValue = (Set<?>)statsToSortByAttr.getAttrValue();
            if (statsToSortByAttrValue.size() > 0)
            {
               statsToSortBy = new StringBuilder();
               boolean addComma = false;
               for (Iterator<?> it = statsToSortByAttrValue.iterator(); it.hasNext();)
               {
                  if (addComma == true)
                     statsToSortBy.append(",");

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
         if ( clearHighWaterMarksAttr != null )
            clearHighWaterMarks = (Boolean)clearHighWaterMarksAttr.getAttrValue();

         Attribute numElementsAttr = params.get(AttributeId.numElements);
         // The value must be an Integer; a null value throws NullPointerException on unboxing.
         if ( numElementsAttr != null )
            numElements = (Integer)numElementsAttr.getAttrValue();
      }

      // return an empty list if the max list size for the list is '0'
      if (numElements == 0)
         return clientSortedStats;

      // create our show rpc document 
      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument(); 
      SEMPProtocolResponse response = null;

      // if clientName is null then check for all clients ("*")
      if ( clientName == null )
         document.addNewRpc().addNewShow().addNewClient().setName("*");
      else
         document.addNewRpc().addNewShow().addNewClient().setName(clientName);

      // add type if available
      if ( type != null )
      {
         // Type is matched ignoring case, and "internal" maps to the static element. Any other
         // value adds no type element, so clients of every type are listed.
         if (type.equalsIgnoreCase("backup"))
            document.getRpc().getShow().getClient().addNewBackup();
         else if (type.equalsIgnoreCase("internal"))
            document.getRpc().getShow().getClient().addNewStatic();
         else if (type.equalsIgnoreCase("primary"))
            document.getRpc().getShow().getClient().addNewPrimary();
      }

      // add username if available
      if ( userName != null )
      {
         // The username element and its value are set together; neither is sent without the other.
         document.getRpc().getShow().getClient().addNewClientUsername();
         document.getRpc().getShow().getClient().setUsername(userName);
      }
      
      // add message VPN name if present
      if ( vpnName != null )
         document.getRpc().getShow().getClient().setVpnName(vpnName);

      // always request the sorted stats
      document.getRpc().getShow().getClient().addNewSortedStats();

      // The builder stays empty when none of the requested ids has a mapping, and then no
      // stats-to-show value is sent.
      if (statsToShow != null && statsToShow.length() > 0)
         document.getRpc().getShow().getClient().setStatsToShow(statsToShow.toString());

      // The sort-by element and its stat list are added together, and only when at least one
      // mapped name was collected.
      if (statsToSortBy != null && statsToSortBy.length() > 0)
      {
         document.getRpc().getShow().getClient().addNewSortBy();
         document.getRpc().getShow().getClient().setStatsToSortBy(statsToSortBy.toString());
      }

      if (clearHighWaterMarks)
         document.getRpc().getShow().getClient().addNewClearHighWaterMarks();

      // A negative numElements sends no count element, so no limit is requested.
      if (numElements > 0)
      {
         document.getRpc().getShow().getClient().addNewCount();
         document.getRpc().getShow().getClient().setNumElements(numElements);
      }

      // create client sorted stats parser
      ClientSortedStatsSEMPParser parser = null;
      try
      {
         // The parser gets the router DN and this adapter. Any failure building it is rethrown as
         // IMException with the same message and the original cause.
         parser = new ClientSortedStatsSEMPParser(routerDn, this);
      }
      catch (Exception e)
      {
         throw new IMException(e.getMessage(), e);
      }

      // send rpc to parse our client sorted stats RPC call
      response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

      // return parser results (list of retrieved client sorted stats)
      return parser.getSortedStats();
   }

   // /rpc[]/show[]/jndi[]/connection-factory[]
   /**
    * Retrieve JMS Connection Factory objects from all or single Message VPN in this Router
    *
    * @param routerDn
    * @param params
    * @return list of ManagedObjectDetails objects representing JMS Connection Factories
    * @throws IMException
    */
   protected List<ManagedObjectDetails> getJMSConnectionFactories(DistinguishedName routerDn, AttributeList params) throws IMException
   {
      ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();

      String jndiName = null;
      String vpnName = null;
      NameMsgVpnPagingFilter pageFilter = null;
      String nameIndex = null;
      // -1 for vpnIdIndex and count means no cursor and no element limit. Only a paging filter
      // replaces them.
      long vpnIdIndex = -1;
      int count = -1;

      // retrieve list of parameters that were added by telling which attributes 
      // to apply to this command
      if ( params != null )
      {
         // A paging filter overrides the name and msgVpnName attributes. When one is present those
         // attributes are not read, and the patterns, cursor and count all come from the filter.
         Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
         if ( filterAttr != null )
         {
            pageFilter = (NameMsgVpnPagingFilter)filterAttr.getAttrValue();

            // nameIndex and vpnIdIndex are the cursor written back by the previous call; null and
            // -1 mean start at the first entry.
            nameIndex = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            count = pageFilter.getCount();
            
            jndiName = pageFilter.getNamePattern();
            vpnName = pageFilter.getVpnPattern();
         }
         else
         {
            Attribute jndiNameAttr = params.get(AttributeId.name);
            if ( jndiNameAttr != null )
               jndiName = (String)jndiNameAttr.getAttrValue();
            
            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if ( vpnNameAttr != null )
               vpnName = (String)vpnNameAttr.getAttrValue();
         }
      }

      // return an empty list if the max list size for the list is '0'
      if (count == 0)
         return cfs;

      // create our show rpc document 
      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument(); 

      document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();

      // if jndiName == null, then just check for all JNDI names
      if ( jndiName == null || jndiName.length() == 0 )
         document.getRpc().getShow().getJndi().getConnectionFactory().setName("*");
      else
         document.getRpc().getShow().getJndi().getConnectionFactory().setName(jndiName);

      // if vpnName is specified, then parameter the vpn-name to our query
      if ( vpnName != null && vpnName.length() > 0 )
         document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);

      // add following params if this is a follow up getJMSConnectionFactories
      if ( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 )
      {
         // The following element is sent only when both cursor parts are valid: a non-empty name
         // index and a VPN-id index of 0 or more. Otherwise listing starts from the first entry.
         document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
         document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
         document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
      }

      // A negative count sends no count element, so no limit is requested. A count of 0 never gets
      // here.
      if ( count > 0 )
      {
         document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
         document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);
      }

      // create jndi parser for our JMS connection factories
      JNDIObjectSAXParser parser = null;
      try
      {
         parser = new JNDIObjectSAXParser();
      }
      catch (Exception e)
      {
         throw new IMException(e.getMessage(), e);
      }

      // send rpc to parse our JMS connection factories RPC call
      SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSConnectionFactories");

      // get list of connection factories to return to client using this method
      JNDIObjectList objectList = parser.getObjectList();

      // A null list or an empty one yields an empty result, but the paging filter is still updated
      // below.
      if (objectList != null && objectList.getJNDIObjects().size() > 0)
      {
         Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
         while (it.hasNext())
         {
            JNDIObject obj = it.next();

            // build our map of attributes and attributeList
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.name, obj.getJNDIName());
            attrs.add(AttributeId.msgVpnName, obj.getVpnName());

            // build out our distinguished name for this connection factory
            AttributeList vpnDnAttr = new AttributeList();
            vpnDnAttr.add(AttributeId.name, obj.getVpnName());
            // The DN is nested three levels deep: the VPN under the router, the JNDI store keyed
            // by that VPN DN, then the object under the store keyed by attrs.
            DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
            AttributeList jndiStoreDnAttr = new AttributeList();
            jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
            DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
            // attrs must already hold name and msgVpnName when createDN is called. The first AVA
            // of the new RDN is appended to attrs only after the DN exists.
            DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs);

            // add dn to our list of attributes
            attrs.add(dn.getRDN().getAVA(0));

            // The name binding is looked up for each object by its DN from the IMManager
            // singleton.
            NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
            cfs.add(new ManagedObjectDetails(nb, dn, attrs));
         }
      }

      // need to update the passed in pageFilter if one was provided
      if ( pageFilter != null )
      {
         // The caller's filter object is changed in place and serves as the paging cursor. A
         // response document means more entries remain, and its name and VPN-id indexes become the
         // starting point of the next call.
         if (response.getDocument() != null)
         {
            // The response document replaces the request document in the same variable, and the
            // cursor is read from the same connection-factory element path.
            document = (RpcDocument)response.getDocument();
            nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
            vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();

            pageFilter.setNameIndex(nameIndex);
            pageFilter.setVpnIdIndex(vpnIdIndex);
         }
         else // no more results
         {
            // No response document means the listing is exhausted. The cursor is cleared and only
            // a positive count drops to 0, so a later call with this filter returns an empty list
            // without a request. A count of -1 stays -1, so a later call starts again from the
            // first entry.
            pageFilter.setNameIndex(null);
            pageFilter.setVpnIdIndex(-1);

            // only a positive count is reset to '0'
            if ( pageFilter.getCount() > 0 )
               pageFilter.setCount(0);
         }
      }

      // return list of connection factory ManagedObjectDetails objects to client (api)
      return cfs;
   }

   // /rpc[]/show[]/jndi[]/topic[@name="<name>"]
   /**
    * Retrieve JMS Topic objects from all or single Message VPN in this Router
    *
    * @param routerDn
    * @param params
    * @return list of ManagedObjectDetails objects representing JMS Topics
    * @throws IMException
    */
   protected List<ManagedObjectDetails> getJMSTopics(DistinguishedName routerDn, AttributeList params) throws IMException
   {
      ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>();

      String jndiName = null;
      String vpnName = null;
      NameMsgVpnPagingFilter pageFilter = null;
      String nameIndex = null;
      long vpnIdIndex = -1;
      int count = -1;

      // retrieve list of parameters that were added by telling which attributes 
      // to apply to this command
      if ( params != null )
      {
         // Same precedence as for connection factories: a paging filter replaces the name and
         // msgVpnName attributes.
         Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
         if ( filterAttr != null )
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
            if ( jndiNameAttr != null )
               jndiName = (String)jndiNameAttr.getAttrValue();

            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if ( vpnNameAttr != null )
               vpnName = (String)vpnNameAttr.getAttrValue();
         }
      }

      // return an empty list if the max list size for the list is '0'
      if (count == 0)
         return topics;

      // create our show rpc document 
      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument(); 

      document.addNewRpc().addNewShow().addNewJndi().addNewTopic();

      // if jndiName == null, then just check for all JNDI names
      if ( jndiName == null || jndiName.length() == 0 )
         document.getRpc().getShow().getJndi().getTopic().setName("*");
      else
         document.getRpc().getShow().getJndi().getTopic().setName(jndiName);

      // if vpnName is specified, then parameter the vpn-name to our query
      if ( vpnName != null && vpnName.length() > 0 )
         document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);

      // add following params if this is a follow up getJMSTopics
      if ( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 )
      {
         // As for connection factories, the following element is sent only with a non-empty name
         // index and a VPN-id index of 0 or more.
         document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
         document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam(nameIndex);
         document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam(vpnIdIndex);
      }

      if ( count > 0 )
      {
         document.getRpc().getShow().getJndi().getTopic().addNewCount();
         document.getRpc().getShow().getJndi().getTopic().setNumElements(count);
      }

      // create jndi parser for our JMS topics
      JNDIObjectSAXParser parser = null;
      try
      {
         parser = new JNDIObjectSAXParser();
      }
      catch (Exception e)
      {
         throw new IMException(e.getMessage(), e);
      }

      // send rpc to parse our JMS topics RPC call
      SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSTopics");

      // get list of topics to return to client using this method
      JNDIObjectList objectList = parser.getObjectList();

      if (objectList != null && objectList.getJNDIObjects().size() > 0)
      {
         Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
         while (it.hasNext())
         {
            JNDIObject obj = it.next();

            // build our map of attributes and attributeList
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.name, obj.getJNDIName());
            attrs.add(AttributeId.msgVpnName, obj.getVpnName());

            // A missing physical-name property is stored as NullAttributeValue, so every topic
            // carries a physicalName attribute.
            String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
            if (physicalNameStr != null)
               attrs.add(AttributeId.physicalName, physicalNameStr);
            else
               attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);

            // build out our distinguished name for this topic
            AttributeList vpnDnAttr = new AttributeList();
            vpnDnAttr.add(AttributeId.name, obj.getVpnName());
            DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
            AttributeList jndiStoreDnAttr = new AttributeList();
            jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
            DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
            // Here attrs also holds physicalName when createDN is called, on top of name and
            // msgVpnName.
            DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSTopic.class, attrs);

            // add dn to our list of attributes
            attrs.add(dn.getRDN().getAVA(0));

            NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
            topics.add(new ManagedObjectDetails(nb, dn, attrs));
         }
      }

      // need to update the passed in pageFilter if one was provided
      if ( pageFilter != null )
      {
         // Same cursor update as for connection factories, read from the topic element of the
         // response.
         if (response.getDocument() != null)
         {
            document = (RpcDocument)response.getDocument();
            nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
            vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();

            pageFilter.setNameIndex(nameIndex);
            pageFilter.setVpnIdIndex(vpnIdIndex);
         }
         else // no more results
         {
            pageFilter.setNameIndex(null);
            pageFilter.setVpnIdIndex(-1);
            // Unlike connection factories, the count is set to 0 whatever its value. Any further
            // call with this filter stops at the count check and returns an empty list without
            // sending a request.
            pageFilter.setCount(0);
         }
      }

      // return list of topic ManagedObjectDetails objects to client (api)
      return topics;
   }

   // /rpc[]/show[]/jndi[]/queue[@name="<name>"]
   /**
    * Retrieve JMS Queue objects from all or single Message VPN in this Router
    *
    * @param routerDn
    * @param params
    * @return list of ManagedObjectDetails objects representing JMS Queues
    * @throws IMException
    */
   protected List<ManagedObjectDetails> getJMSQueues(DistinguishedName routerDn, AttributeList params) throws IMException
   {
      ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>();

      String jndiName = null;
      String vpnName = null;
      NameMsgVpnPagingFilter pageFilter = null;
      String nameIndex = null;
      long vpnIdIndex = -1;
      int count = -1;

      // retrieve list of parameters that were added by telling which attributes 
      // to apply to this command
      if ( params != null )
      {
         // Same precedence as for connection factories: a paging filter replaces the name and
         // msgVpnName attributes.
         Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);
         if ( filterAttr != null )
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
            if ( jndiNameAttr != null )
               jndiName = (String)jndiNameAttr.getAttrValue();

            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);
            if ( vpnNameAttr != null )
               vpnName = (String)vpnNameAttr.getAttrValue();
         }
      }

      // return an empty list if the max list size for the list is '0'
      if (count == 0)
         return queues;

      // create our show rpc document 
      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument(); 

      document.addNewRpc().addNewShow().addNewJndi().addNewQueue();

      // if jndiName == null, then just check for all JNDI names
      if ( jndiName == null || jndiName.length() == 0 )
         document.getRpc().getShow().getJndi().getQueue().setName("*");
      else
         document.getRpc().getShow().getJndi().getQueue().setName(jndiName);

      // if vpnName is specified, then parameter the vpn-name to our query
      if ( vpnName != null && vpnName.length() > 0 )
         document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);

      // add following params if this is a follow up getJMSQueues
      if ( nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0 )
      {
         // As for connection factories, the following element is sent only with a non-empty name
         // index and a VPN-id index of 0 or more.
         document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
         document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam(nameIndex);
         document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam(vpnIdIndex);
      }

      if ( count > 0 )
      {
         document.getRpc().getShow().getJndi().getQueue().addNewCount();
         document.getRpc().getShow().getJndi().getQueue().setNumElements(count);
      }

      // create jndi parser for our JMS queues
      JNDIObjectSAXParser parser = null;
      try
      {
         parser = new JNDIObjectSAXParser();
      }
      catch (Exception e)
      {
         throw new IMException(e.getMessage(), e);
      }

      // send rpc to parse our JMS queues RPC call
      SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSQueues");

      // get list of queues to return to client using this method
      JNDIObjectList objectList = parser.getObjectList();

      if (objectList != null && objectList.getJNDIObjects().size() > 0)
      {
         Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
         while (it.hasNext())
         {
            JNDIObject obj = it.next();

            // build our map of attributes and attributeList
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.name, obj.getJNDIName());
            attrs.add(AttributeId.msgVpnName, obj.getVpnName());

            // A missing physical-name property is stored as NullAttributeValue, so every queue
            // carries a physicalName attribute.
            String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
            if (physicalNameStr != null)
               attrs.add(AttributeId.physicalName, physicalNameStr);
            else
               attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);

            // build out our distinguished name for this queue
            AttributeList vpnDnAttr = new AttributeList();
            vpnDnAttr.add(AttributeId.name, obj.getVpnName());
            DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
            AttributeList jndiStoreDnAttr = new AttributeList();
            jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
            DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
            // Here attrs also holds physicalName when createDN is called, on top of name and
            // msgVpnName.
            DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSQueue.class, attrs);

            // add dn to our list of attributes
            attrs.add(dn.getRDN().getAVA(0));

            NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
            queues.add(new ManagedObjectDetails(nb, dn, attrs));
         }
      }

      // need to update the passed in pageFilter if one was provided
      if ( pageFilter != null )
      {
         // Same cursor update as for connection factories, read from the queue element of the
         // response.
         if (response.getDocument() != null)
         {
            document = (RpcDocument)response.getDocument();
            nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
            vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();

            pageFilter.setNameIndex(nameIndex);
            pageFilter.setVpnIdIndex(vpnIdIndex);
         }
         else // no more results
         {
            pageFilter.setNameIndex(null);
            pageFilter.setVpnIdIndex(-1);
            // As with topics, the count is always set to 0, so any further call with this filter
            // returns an empty list without a request.
            pageFilter.setCount(0);
         }
      }

      // return list of queue ManagedObjectDetails objects to client (api)
      return queues;
   }
}
