package com.dorlavan.im.adapter.jsemp.tr_d36;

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
import sempSchemaTrD36.RpcDocument;

/**
 * Router backed by SEMP. Each query builds an RPC show request on the tr_d36 schema, sends it
 * through m_protocolAdapter, and turns the reply into sorted stats or ManagedObjectDetails.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    // Maps attribute names to the stat names used in the sorted-stats SEMP request
    protected static final HashMap<String,String> ClientSortedStatsAttributeIdMap = new HashMap<String,String>();

    /**
     * Returns sorted client stats keyed by AttributeId. Every parameter is optional, and a null
     * params list queries all clients with no filters.
     */
    protected Map<AttributeId, List<List<ManagedObjectDetails>>> getClientSortedStats(DistinguishedName routerDn, AttributeList params) throws IMException {
        Map<AttributeId, List<List<ManagedObjectDetails>>> clientSortedStats = new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();

        String clientName = null;
        String type = null;
        String userName = null;
        String vpnName = null;
        StringBuilder statsToShow = null;
        StringBuilder statsToSortBy = null;
        boolean clearHighWaterMarks = false;
        int numElements = -1;
        
        if (params != null) {
            Attribute clientNameAttr = params.get(AttributeId.name);                        
            if (clientNameAttr != null) {
                clientName = (String) clientNameAttr.getAttrValue();
            }

            Attribute typeAttr = params.get(AttributeId.type);                        
            if (typeAttr != null) {
                type = (String) typeAttr.getAttrValue();
            }

            Attribute userNameAttr = params.get(AttributeId.clientUsernameName);
            if (userNameAttr != null) {
                userName = (String) userNameAttr.getAttrValue();
            }

            Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);                        
            if (vpnNameAttr != null) {
                vpnName = (String) vpnNameAttr.getAttrValue();
            }
            
            Attribute statsToShowAttr = params.get(AttributeId.statsToShow);
            if (statsToShowAttr != null) {
                Set<?> statsToShowAttrValue = (Set<?>)statsToShowAttr.getAttrValue();
                if (statsToShowAttrValue.size() > 0) {
                    statsToShow = new StringBuilder();
                    boolean addComma = false;
                    Iterator<?> it = statsToShowAttrValue.iterator();
                    while (it.hasNext()) {
                        // A comma is written only after an earlier name was mapped, so unmapped
                        // names at the start leave no leading comma. Names missing from
                        // ClientSortedStatsAttributeIdMap are dropped.
                        if (addComma) statsToShow.append(",");
                        String attrId = ((AttributeId)it.next()).getAttributeName();
                        if (ClientSortedStatsAttributeIdMap.containsKey(attrId)) {
                             statsToShow.append(ClientSortedStatsAttributeIdMap.get(attrId));
                             addComma = true;
                         }
                    }
                }
            }

            Attribute statsToSortByAttr = params.get(AttributeId.statsToSortBy);
            if (statsToSortByAttr != null) {
                Set<?> statsToSortByAttrValue = (Set<?>)statsToSortByAttr.getAttrValue();
                if (statsToSortByAttrValue.size() > 0) {
                    statsToSortBy= new StringBuilder();
                    boolean addComma = false;
                    Iterator<?> it = statsToSortByAttrValue.iterator();
                    while (it.hasNext()) {
                        // Same joining rule as statsToShow; unmapped names are dropped.
                        if (addComma) statsToSortBy.append(",");
                        String attrId = ((AttributeId)it.next()).getAttributeName();
                        if (ClientSortedStatsAttributeIdMap.containsKey(attrId)) {
                            statsToSortBy.append(ClientSortedStatsAttributeIdMap.get(attrId));
                            addComma = true;
                        }
                    }
                }
            }

            Attribute clearHighWaterMarksAttr = params.get(AttributeId.clearHighWaterMarks);                
            if (clearHighWaterMarksAttr != null) {
                clearHighWaterMarks = (Boolean) clearHighWaterMarksAttr.getAttrValue();
            }
            
            Attribute numElementsAttr = params.get(AttributeId.numElements);                
            if (numElementsAttr != null) {
                numElements = ((Integer) numElementsAttr.getAttrValue()).intValue();
            }
        }
        // numElements stays -1 when absent, which means no count limit. A value of 0 returns the
        // empty map without sending a request.
        if (numElements == 0) {
            return clientSortedStats;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        SEMPProtocolResponse response = null;
        // Without a client name, all clients are matched with the "*" pattern.
        if (clientName == null) {
            document.addNewRpc().addNewShow().addNewClient().setName("*");           
        } else {
            document.addNewRpc().addNewShow().addNewClient().setName(clientName);           
        }
        
        if (type != null) {
            // Type matching ignores case. "internal" selects the static element, and any other
            // value adds no type filter.
            if (type.equalsIgnoreCase("backup")) {
                document.getRpc().getShow().getClient().addNewBackup();
            } else
            if (type.equalsIgnoreCase("internal")) {
                document.getRpc().getShow().getClient().addNewStatic();
            } else
            if (type.equalsIgnoreCase("primary")) {
                document.getRpc().getShow().getClient().addNewPrimary();
            }
        }
        
        // A username filter needs both the client-username element and the username value.
        if (userName != null) {
            document.getRpc().getShow().getClient().addNewClientUsername();
            document.getRpc().getShow().getClient().setUsername(userName);
        }
        
        if (vpnName != null) {
            document.getRpc().getShow().getClient().setVpnName(vpnName);           
        }

        // The sorted-stats element is always added, whatever other filters are set.
        document.getRpc().getShow().getClient().addNewSortedStats();       
        // If no requested stat was mapped, the builder is empty and stats-to-show is left out of
        // the request.
        if (statsToShow != null && statsToShow.length()>0) {
            document.getRpc().getShow().getClient().setStatsToShow(statsToShow.toString());           
        }
        
        if (statsToSortBy != null && statsToSortBy.length()>0) {
            document.getRpc().getShow().getClient().addNewSortBy();
            document.getRpc().getShow().getClient().setStatsToSortBy(statsToSortBy.toString());           
        }
        
        if (clearHighWaterMarks) {
            document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
        }
        
        // The count element is sent only for a positive limit; -1 sends none.
        if (numElements > 0) {
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements(numElements);           
        }

        ClientSortedStatsSEMPParser parser = null;
        // Parser construction failures are rethrown as IMException, so this method throws only
        // IMException.
        try {
            parser = new ClientSortedStatsSEMPParser(routerDn, this);
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        
        // The stats are read from the parser filled during the exchange, not from the response
        // object.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

        return parser.getSortedStats();
    }

    /**
     * Returns JMS connection factories as ManagedObjectDetails. With a NameMsgVpnPagingFilter, one
     * page is returned per call and the filter is advanced.
     */
    protected List<ManagedObjectDetails> getJMSConnectionFactories(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        int count = -1;
        
        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);                        
            // A paging filter takes precedence. When it is present, the name and msgVpnName
            // attributes are ignored and the patterns, cursor and count come from the filter.
            if (filterAttr != null) {
                pageFilter = (NameMsgVpnPagingFilter) filterAttr.getAttrValue();
               
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            } else {
                Attribute jndiNameAttr = params.get(AttributeId.name);                        
                if (jndiNameAttr != null) {
                    jndiName = (String) jndiNameAttr.getAttrValue();
                }

                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);                        
                if (vpnNameAttr != null) {
                    vpnName = (String) vpnNameAttr.getAttrValue();
                }
            }
        }
        
        // Without a filter the count stays -1, meaning no limit. A count of 0, as left by an
        // exhausted page, returns an empty list without a request.
        if (count == 0) {
            return cfs;
        }
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        SEMPProtocolResponse response = null;
        document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();
        // A missing or empty JNDI name becomes "*", matching every name. An empty VPN name leaves
        // the VPN out of the request.
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().setName("*");           
        } else {
            document.getRpc().getShow().getJndi().getConnectionFactory().setName(jndiName);           
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);           
        }
        // The "following" cursor is sent only when both parts are set: a non-empty name index and
        // a VPN id index of 0 or more. If either part is missing, the listing starts from the
        // first entry.
        if (nameIndex != null && nameIndex.length()>0 && vpnIdIndex >= 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
            document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
        }
        if (count > 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
            document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);
        }

        JNDIObjectSAXParser parser = null;
        try {
            parser = new JNDIObjectSAXParser();
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        // Entries are collected by the parser during this call; the response is kept only for its
        // paging document.
        response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSConnectionFactories");

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size()>0) {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext()) {
                JNDIObject obj = it.next();

                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                // Each object is named under a JNDI store DN keyed by its VPN DN, and both are
                // built under routerDn: router, VPN, store, object.
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs);
                // The RDN value is added only after the DN is built from attrs, so the returned
                // attributes also hold the naming attribute.
                attrs.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                cfs.add(new ManagedObjectDetails(nb, dn, attrs));
            }            
        }
        
        // The filter is changed in place and carries the paging cursor back to the caller. If the
        // response has a document, its index parameters become the start of the next page. If it
        // has none, the cursor is cleared and a positive count is set to 0, so the next call with
        // this filter returns an empty list without sending a request. A count of -1 stays -1.
        if (pageFilter != null) {
            if (response.getDocument() != null) {
                document = (RpcDocument)response.getDocument();
                // The cursor is read from the same connection-factory path the request used, so
                // the request and response shapes must match.
                nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            } else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                if (pageFilter.getCount()>0) {
                    pageFilter.setCount(0);
                }
            }
        }

        return cfs;        
    }

    /**
     * Returns JMS topics with their physical names. Paging works as for connection factories, but
     * an exhausted cursor always sets the count to 0.
     */
    protected List<ManagedObjectDetails> getJMSTopics(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>();
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        int count = -1;
        
        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);                        
            if (filterAttr != null) {
                pageFilter = (NameMsgVpnPagingFilter) filterAttr.getAttrValue();
                
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            } else {
                Attribute jndiNameAttr = params.get(AttributeId.name);                        
                if (jndiNameAttr != null) {
                    jndiName = (String) jndiNameAttr.getAttrValue();
                }

                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);                        
                if (vpnNameAttr != null) {
                    vpnName = (String) vpnNameAttr.getAttrValue();
                }
            }
        }

        if (count == 0) {
            return topics;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        SEMPProtocolResponse response = null;
        document.addNewRpc().addNewShow().addNewJndi().addNewTopic();
        // Same wildcard and VPN rules as for connection factories.
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getTopic().setName("*");           
        } else {
            document.getRpc().getShow().getJndi().getTopic().setName(jndiName);           
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);           
        }
        // Both cursor parts are needed; otherwise the listing starts from the first topic.
        if (nameIndex != null && nameIndex.length()>0 && vpnIdIndex >= 0) {
            document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
            document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam(vpnIdIndex);
        }
        if (count > 0) {
            document.getRpc().getShow().getJndi().getTopic().addNewCount();
            document.getRpc().getShow().getJndi().getTopic().setNumElements(count);
        }

        JNDIObjectSAXParser parser = null;
        try {
            parser = new JNDIObjectSAXParser();
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        
        response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSTopics");

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size()>0) {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext()) {
                JNDIObject obj = it.next();
                
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());

                // physicalName is always present in the result; a missing physical-name property
                // becomes the shared null value.
                String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
                if (physicalNameStr != null) {
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                } else {
                    attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                }

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSTopic.class, attrs);
                // Added after the DN is built, so the returned attributes include the naming
                // attribute.
                attrs.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);                
                topics.add(new ManagedObjectDetails(nb, dn, attrs));                
            }            
        }
        
        // The filter carries the paging cursor back to the caller. A response document supplies
        // the next start point. Without one, the cursor is cleared and the count is set to 0 even
        // if it was -1, so any later call with this filter returns an empty list before a request
        // is sent.
        if (pageFilter != null) {
            if (response.getDocument() != null) {
                document = (RpcDocument)response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            } else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                pageFilter.setCount(0);
            }
        }

        return topics;        
    }

    /**
     * Returns JMS queues with their physical names. Paging works as for topics.
     */
    protected List<ManagedObjectDetails> getJMSQueues(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>();
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        int count = -1;
        
        if (params != null) {
            Attribute filterAttr = params.get(AttributeId.nameMsgVpnPagingFilter);                        
            if (filterAttr != null) {
                pageFilter = (NameMsgVpnPagingFilter) filterAttr.getAttrValue();

                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            } else {
                Attribute jndiNameAttr = params.get(AttributeId.name);                        
                if (jndiNameAttr != null) {
                    jndiName = (String) jndiNameAttr.getAttrValue();
                }

                Attribute vpnNameAttr = params.get(AttributeId.msgVpnName);                        
                if (vpnNameAttr != null) {
                    vpnName = (String) vpnNameAttr.getAttrValue();
                }
            }
        }
        
        if (count == 0) {
            return queues;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        SEMPProtocolResponse response = null;
        document.addNewRpc().addNewShow().addNewJndi().addNewQueue();
        // Same wildcard and VPN rules as for connection factories.
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getQueue().setName("*");           
        } else {
            document.getRpc().getShow().getJndi().getQueue().setName(jndiName);           
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);           
        }
        // Both cursor parts are needed; otherwise the listing starts from the first queue.
        if (nameIndex != null && nameIndex.length()>0 && vpnIdIndex >= 0) {
            document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
            document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam(vpnIdIndex);
        }
        if (count > 0) {
            document.getRpc().getShow().getJndi().getQueue().addNewCount();
            document.getRpc().getShow().getJndi().getQueue().setNumElements(count);
        }
        
        JNDIObjectSAXParser parser = null;
        try {
            parser = new JNDIObjectSAXParser();
        } catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        
        response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSQueues");

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size()>0) {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext()) {
                JNDIObject obj = it.next();

                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());

                // physicalName is always present; a missing property maps to the shared null
                // value.
                String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
                if (physicalNameStr != null) {
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                } else {
                    attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                }

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSQueue.class, attrs);
                // Added after the DN is built, so the returned attributes include the naming
                // attribute.
                attrs.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                queues.add(new ManagedObjectDetails(nb, dn, attrs));                
            }            
        }
        
        // As with topics, a missing response document clears the cursor and forces the count to 0,
        // which ends paging for this filter.
        if (pageFilter != null) {
            if (response.getDocument() != null) {
                document = (RpcDocument)response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            } else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                pageFilter.setCount(0);
            }
        }

        return queues;        
    }

}
