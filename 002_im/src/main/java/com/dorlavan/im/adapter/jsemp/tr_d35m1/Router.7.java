package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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
import sempSchemaTrD35m1.RpcDocument;

/**
 * Router queries for this schema. Each method builds one RpcDocument "show" request, sends it
 * through m_protocolAdapter, and turns what the SAX parser collected into ManagedObjectDetails.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    ///////////////////////////////////////////////////////////////////////////
    // STATIC VARIABLES
    protected static final HashMap<String, String> ClientSortedStatsAttributeIdMap = new HashMap<String, String>();
    
    
    /**
     * Returns the parser's sorted client stats, keyed by AttributeId. Every param is optional. A
     * missing name asks for all clients, and a missing numElements sends no count limit. The value
     * types are fixed: String for the names and type, a Set of AttributeId for the stat lists,
     * Boolean and Integer for the flags. Any other type fails the cast with ClassCastException.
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
        // -1 means no limit was given. It is distinct from 0, which returns early below.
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
                Set<?> statsToShowAttrValue = (Set<?>) statsToShowAttr.getAttrValue();
                // An empty set leaves statsToShow null, so the request gets no stats-to-show
                // value.
                if (statsToShowAttrValue.size() > 0) {
                    statsToShow = new StringBuilder();
                    Iterator<?> i = statsToShowAttrValue.iterator();
                    boolean addComma = false;
                    // Stats are listed in the set's iteration order.
                    while (i.hasNext()) {
                        if (addComma) {
                            statsToShow.append(",");
                        }
                        String attrId = ((AttributeId) i.next()).getAttributeName();
                        if (ClientSortedStatsAttributeIdMap.containsKey(attrId)) {
                            statsToShow.append(ClientSortedStatsAttributeIdMap.get(attrId));
                            addComma = true;
                        }
                    }
                }
            }
            Attribute statsToSortByAttr = params.get(AttributeId.statsToSortBy);
            if (statsToSortByAttr != null) {
                Set<?> statsToSortByAttrValue = (Set<?>) statsToSortByAttr.getAttrValue();
                if (statsToSortByAttrValue.size() > 0) {
                    statsToSortBy = new StringBuilder();
                    Iterator<?> i = statsToSortByAttrValue.iterator();
                    boolean addComma = false;
                    while (i.hasNext()) {
                        if (addComma) {
                            statsToSortBy.append(",");
                        }
                        String attrId = ((AttributeId) i.next()).getAttributeName();
                        if (ClientSortedStatsAttributeIdMap.containsKey(attrId)) {
                            statsToSortBy.append(ClientSortedStatsAttributeIdMap.get(attrId));
                            addComma = true;
                        }
                    }
                }
            }
            Attribute clearHighWaterMarksAttr = params.get(AttributeId.clearHighWaterMarks);
            if (clearHighWaterMarksAttr != null) {
                // Unboxing a null value here throws NullPointerException.
                clearHighWaterMarks = (Boolean) clearHighWaterMarksAttr.getAttrValue();
            }
            Attribute numElementsAttr = params.get(AttributeId.numElements);
            if (numElementsAttr != null) {
                numElements = (Integer) numElementsAttr.getAttrValue();
            }
        }

        // A limit of zero returns an empty map without contacting the router.
        if (numElements == 0) {
            return clientSortedStats;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        SEMPProtocolResponse response = null;
        if (clientName == null) {
            // "*" matches every client name.
            document.addNewRpc().addNewShow().addNewClient().setName("*");
        }
        else {
            document.addNewRpc().addNewShow().addNewClient().setName(clientName);
        }
        // The type is matched ignoring case, and "internal" selects the static element. Any other
        // value adds no type element, so all types are returned.
        if (type != null) {
            if (type.equalsIgnoreCase("backup")) {
                document.getRpc().getShow().getClient().addNewBackup();
            }
            else if (type.equalsIgnoreCase("internal")) {
                document.getRpc().getShow().getClient().addNewStatic();
            }
            else if (type.equalsIgnoreCase("primary")) {
                document.getRpc().getShow().getClient().addNewPrimary();
            }
        }
        if (userName != null) {
            // The username filter needs both the marker element and the value.
            document.getRpc().getShow().getClient().addNewClientUsername();
            document.getRpc().getShow().getClient().setUsername(userName);
        }
        if (vpnName != null) {
            document.getRpc().getShow().getClient().setVpnName(vpnName);
        }
        // The sorted-stats element is always added, whatever else is filtered.
        document.getRpc().getShow().getClient().addNewSortedStats();
        // The builder can still be empty when no requested id is in the map, so an empty string is
        // never sent.
        if (statsToShow != null && statsToShow.length() > 0) {
            document.getRpc().getShow().getClient().setStatsToShow(statsToShow.toString());
        }
        if (statsToSortBy != null && statsToSortBy.length() > 0) {
            document.getRpc().getShow().getClient().addNewSortBy();
            document.getRpc().getShow().getClient().setStatsToSortBy(statsToSortBy.toString());
        }
        if (clearHighWaterMarks) {
            document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
        }
        // Only a positive limit is sent. -1 leaves the result unbounded.
        if (numElements > 0) {
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements(numElements);
        }

        ClientSortedStatsSEMPParser parser = null;
        try {
            // Construction failures are rethrown as IMException with the same message.
            parser = new ClientSortedStatsSEMPParser(routerDn, this);
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        // The parser fills itself while the response is read, so its results are available only
        // after sendGet returns.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        return parser.getSortedStats();
    }

    
    /**
     * Lists JMS connection factories. A paging filter in params takes priority over the name and
     * msgVpnName params, which are then ignored. The filter is updated in place so the caller can
     * pass it again to fetch the next page.
     */
    protected List<ManagedObjectDetails> getJMSConnectionFactories(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();

        RpcDocument document = null;
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        // -1 means no resume position, so the listing starts from the beginning.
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
            }
            else {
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

        // A count of 0 returns an empty list without a request. The no-more-results branch below
        // sets count to 0, so the next call with the same filter ends the paging.
        if (count == 0) {
            return cfs;
        }

        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();
        // A null or empty name becomes "*", which matches all names.
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().setName("*");
        }
        else {
            document.getRpc().getShow().getJndi().getConnectionFactory().setName(jndiName);
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
        }
        // The request resumes after a position only when both parts of that position are set.
        // Example: nameIndex "a" with vpnIdIndex -1 starts from the beginning.
        if ((nameIndex != null && nameIndex.length() > 0) && (vpnIdIndex >= 0)) {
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
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        // Like sendGet, this fills the parser as the response is read. The returned response is
        // used only for the paging update below.
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSConnectionFactories");

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0) {
            Iterator<?> i = objectList.getJNDIObjects().iterator();
            while (i.hasNext()) {
                JNDIObject obj = (JNDIObject) i.next();
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                // Each result gets this DN chain: a MessageVPN named after the object's VPN under
                // routerDn, then a JNDIStore under routerDn keyed by that VPN DN, then the object
                // under the store.
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs);
                // The naming attribute of the new DN is added to attrs, so it appears in the
                // details as well as in the DN.
                attrs.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                cfs.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }

        // If the response carries a document, the router's next-position values are copied into
        // the filter. If it carries none, the filter is reset to the start.
        if (pageFilter != null) {
            if (response.getDocument() != null) {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            }
            else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                // Only a positive count is zeroed, so a negative count stays negative.
                if (pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
            }
        }

        return cfs;
    }

    /**
     * Lists JMS topics. It works like getJMSConnectionFactories, including the paging filter
     * priority and updating the filter in place.
     */
    protected List<ManagedObjectDetails> getJMSTopics(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>();

        RpcDocument document = null;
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
            }
            else {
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

        // A count of 0 returns an empty list without a request. The reset below always sets count
        // to 0, so the next call with the same filter returns nothing.
        if (count == 0) {
            return topics;
        }

        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewJndi().addNewTopic();
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getTopic().setName("*");
        }
        else {
            document.getRpc().getShow().getJndi().getTopic().setName(jndiName);
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);
        }
        if ((nameIndex != null && nameIndex.length() > 0) && (vpnIdIndex >= 0)) {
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
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSTopics");

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0) {
            Iterator<?> i = objectList.getJNDIObjects().iterator();
            while (i.hasNext()) {
                JNDIObject obj = (JNDIObject) i.next();
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());
                // When the physical-name property is absent, NullAttributeValue is stored, so
                // physicalName is always present in attrs.
                String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
                if (physicalNameStr != null) {
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                }
                else {
                    attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                }
                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSTopic.class, attrs);
                attrs.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                topics.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }

        // The count is zeroed whatever its previous value, even a negative one.
        if (pageFilter != null) {
            if (response.getDocument() != null) {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            }
            else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                pageFilter.setCount(0);
            }
        }

        return topics;
    }

    /**
     * Lists JMS queues. It works like getJMSTopics, including the physicalName handling and the
     * unconditional count reset at the end of paging.
     */
    protected List<ManagedObjectDetails> getJMSQueues(DistinguishedName routerDn, AttributeList params) throws IMException {
        ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>();

        RpcDocument document = null;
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
            }
            else {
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

        // A count of 0 returns an empty list without a request. The reset below sets count to 0
        // once the results run out.
        if (count == 0) {
            return queues;
        }

        document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewJndi().addNewQueue();
        if (jndiName == null || jndiName.length() == 0) {
            document.getRpc().getShow().getJndi().getQueue().setName("*");
        }
        else {
            document.getRpc().getShow().getJndi().getQueue().setName(jndiName);
        }
        if (vpnName != null && vpnName.length() > 0) {
            document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);
        }
        if ((nameIndex != null && nameIndex.length() > 0) && (vpnIdIndex >= 0)) {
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
        }
        catch (Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document, parser), "RetrieveJMSQueues");

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0) {
            Iterator<?> i = objectList.getJNDIObjects().iterator();
            while (i.hasNext()) {
                JNDIObject obj = (JNDIObject) i.next();
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());
                // When the physical-name property is absent, NullAttributeValue is stored, so
                // physicalName is always present in attrs.
                String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
                if (physicalNameStr != null) {
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                }
                else {
                    attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                }

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add(AttributeId.name, obj.getVpnName());
                DistinguishedName vpnDn = createDN(routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);
                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add(AttributeId.msgVpn, vpnDn);
                DistinguishedName jndiStoreDn = createDN(routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr);
                DistinguishedName dn = createDN(jndiStoreDn, com.dorlavan.im.objects.router.JMSQueue.class, attrs);
                attrs.add(dn.getRDN().getAVA(0));
                NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                queues.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }

        // The filter carries the router's next position when a response document exists. Otherwise
        // it goes back to the start with a count of 0.
        if (pageFilter != null) {
            if (response.getDocument() != null) {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            }
            else {
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                pageFilter.setCount(0);
            }
        }

        return queues;
    }
}
