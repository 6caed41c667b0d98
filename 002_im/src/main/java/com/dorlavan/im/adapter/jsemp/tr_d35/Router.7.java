package com.dorlavan.im.adapter.jsemp.tr_d35;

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
import sempSchemaTrD35.RpcDocument;

/**
 * Builds SEMP show requests against the trD35 schema for client sorted statistics and for JNDI
 * connection factories, topics and queues, and turns the replies into managed object details.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    // static client sorted stats attributes
    protected static final HashMap<String,String> ClientSortedStatsAttributeIdMap = new HashMap<String,String>();

    /**
     * Get client sorted statistics.
     * @param routerDn The distinguished name for the <code>Router</code> managed object.
     * @param params The list of attributes/values (the parameter attributes).
     * @return The list of client sorted statistics.
     * @throws IMException
     */
    protected Map<AttributeId,List<List<ManagedObjectDetails>>> getClientSortedStats(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        // attribute params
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
            Attribute attr = params.get( AttributeId.name );
            if (attr != null)
            {
                clientName = (String)attr.getAttrValue();
            }

            attr = params.get( AttributeId.type );
            if (attr != null)
            {
                type = (String) attr.getAttrValue();
            }

            attr = params.get( AttributeId.clientUsernameName );
            if (attr != null)
            {
                userName = (String) attr.getAttrValue();
            }

            attr = params.get( AttributeId.msgVpnName );
            if (attr != null)
            {
                vpnName = (String) attr.getAttrValue();
            }

            attr = params.get( AttributeId.statsToShow );
            if (attr != null)
            {
                Set<?> statsToShowAttrValue = (Set<?>) attr.getAttrValue();
                // An empty set leaves the builder null, so no stats-to-show element is sent.
                if (statsToShowAttrValue.size() > 0)
                {
                    statsToShow = new StringBuilder();
                    boolean addComma = false;
                    Iterator<?> it = statsToShowAttrValue.iterator();
                    while (it.hasNext())
                    {
                        // Every element must be an AttributeId, or the cast throws
                        // ClassCastException.
                        String attrId = ((AttributeId) it.next()).getAttributeName();
                        // Ids missing from the lookup map are dropped without error. If every id
                        // is unknown, the builder stays empty and the length check below leaves
                        // the element out.
                        if (ClientSortedStatsAttributeIdMap.containsKey( attrId ))
                        {
                            if (addComma)
                            {
                                statsToShow.append( "," );
                            }

                            // Joins the SEMP names with commas. For example, two known ids give
                            // "a,b", and one known and one unknown id give just "a".
                            statsToShow.append( ClientSortedStatsAttributeIdMap.get( attrId ) );
                            addComma = true;
                        }
                    }
                }
            }

            attr = params.get( AttributeId.statsToSortBy );
            if (attr != null)
            {
                Set<?> statsToSortByAttrValue = (Set<?>) attr.getAttrValue();
                if (statsToSortByAttrValue.size() > 0)
                {
                    statsToSortBy = new StringBuilder();
                    boolean addComma = false;
                    Iterator<?> it = statsToSortByAttrValue.iterator();
                    while (it.hasNext())
                    {
                        // Same filtering and comma joining as for stats-to-show. Because the
                        // source is a Set, the order of the sort keys follows that set's iteration
                        // order.
                        String attrId = ((AttributeId) it.next()).getAttributeName();
                        if (ClientSortedStatsAttributeIdMap.containsKey( attrId ))
                        {
                            if (addComma)
                            {
                                statsToSortBy.append( "," );
                            }

                            statsToSortBy.append( ClientSortedStatsAttributeIdMap.get( attrId ) );
                            addComma = true;
                        }
                    }
                }
            }

            attr = params.get( AttributeId.clearHighWaterMarks );
            if (attr != null)
            {
                // Unboxing: a present attribute with a null value throws NullPointerException
                // here.
                clearHighWaterMarks = (Boolean) attr.getAttrValue();
            }

            attr = params.get( AttributeId.numElements );
            if (attr != null)
            {
                // Unboxing, as above. Negative values other than 0 fall through and add no count
                // element.
                numElements = (Integer) attr.getAttrValue();
            }
        }

        Map<AttributeId, List<List<ManagedObjectDetails>>> clientSortedStats =
                new LinkedHashMap<AttributeId, List<List<ManagedObjectDetails>>>();
        // A requested size of 0 returns an empty map without sending any request. The default of
        // -1 means no size was given, so no count element is added below.
        if (numElements == 0)
        {
            return clientSortedStats;
        }

        // A fresh document is built on each call, so nothing carries over between requests.
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        SEMPProtocolResponse response = null;

        // RpcDocument -> SHOW -> CLIENT
        if (clientName == null)
        {
            // wild card
            document.addNewRpc().addNewShow().addNewClient().setName( "*" );
        }
        else
        {
            // A null name becomes the wildcard. An empty string is sent as is, unlike the JNDI
            // lookups below, where an empty name also becomes the wildcard.
            document.addNewRpc().addNewShow().addNewClient().setName( clientName );
        }

        // RpcDocument -> SHOW -> CLIENT -> BACKUP | STATIC | PRIMARY
        if (type != null)
        {
            // Matching ignores case. "internal" selects the static element. Any other value adds
            // no type element at all.
            if (type.equalsIgnoreCase( "backup" ))
            {
                document.getRpc().getShow().getClient().addNewBackup();
            }
            else if (type.equalsIgnoreCase( "internal" ))
            {
                document.getRpc().getShow().getClient().addNewStatic();
            }
            else if (type.equalsIgnoreCase( "primary" ))
            {
                document.getRpc().getShow().getClient().addNewPrimary();
            }
        }
        
        if (userName != null)
        {
            // The client-username element is created before its value is set.
            document.getRpc().getShow().getClient().addNewClientUsername();
            document.getRpc().getShow().getClient().setUsername( userName );
        }

        // msg-vpn-name.
        if (vpnName != null)
        {
            document.getRpc().getShow().getClient().setVpnName( vpnName );
        }

        // RpcDocument -> SHOW -> CLIENT -> SORTED-STATS (Mandatory)
        document.getRpc().getShow().getClient().addNewSortedStats();

        // Only allow stats to show, if we have the stats in the SEMP lookup
        // map.
        if (statsToShow != null && statsToShow.length() > 0)
        {
            // The value is sent only when at least one requested stat was found in the lookup map.
            document.getRpc().getShow().getClient().setStatsToShow( statsToShow.toString() );
        }

        // Only allow statsToSortBy, if we have the stats in the SEMP lookup
        // map.
        if (statsToSortBy != null && statsToSortBy.length() > 0)
        {
            // The sort-by element is created first, then the comma-joined keys are set on the
            // client.
            document.getRpc().getShow().getClient().addNewSortBy();
            document.getRpc().getShow().getClient().setStatsToSortBy( statsToSortBy.toString() );
        }

        // RpcDocument -> SHOW -> CLIENT -> CLEAR-HIGH-WATERMARKS ?
        if (clearHighWaterMarks)
        {
            document.getRpc().getShow().getClient().addNewClearHighWaterMarks();
        }

        // RpcDocument -> SHOW -> CLIENT -> COUNT ?
        if (numElements > 0)
        {
            document.getRpc().getShow().getClient().addNewCount();
            document.getRpc().getShow().getClient().setNumElements( numElements );
        }

        ClientSortedStatsSEMPParser parser = null;
        try
        {
            // Construction failures are wrapped in IMException, keeping the original exception as
            // the cause.
            parser = new ClientSortedStatsSEMPParser( routerDn, this );
        }
        catch (Exception e)
        {
            throw new IMException( e.getMessage(), e );
        }

        // The reply is consumed through the parser, so the returned response object is not read
        // again.
        response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(
                document, parser ), false );

        // The result is whatever the parser collected while the reply was parsed.
        return parser.getSortedStats();
    }

    /**
     * Get a list of JMS connection factories.
     * @param routerDn The distinguished name for the <code>Router</code> managed object.
     * @param params The list of attributes/values (the parameter attributes).
     * @return The list of JMS connection factories.
     * @throws IMException
     */
    protected List<ManagedObjectDetails> getJMSConnectionFactories(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        // Returned empty when count is 0 or the reply holds no objects.
        ArrayList<ManagedObjectDetails> cfs = new ArrayList<ManagedObjectDetails>();

        // attribute params
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1; // -1 means it isn't set.
        int count = -1; // defaults;

        if (params != null)
        {
            // A paging filter takes precedence. When it is present, the plain name and msgVpnName
            // attributes are ignored, and the filter supplies the patterns, cursor and page size.
            Attribute attr = params.get( AttributeId.nameMsgVpnPagingFilter );
            if (attr != null)
            {
                pageFilter = (NameMsgVpnPagingFilter) attr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            }
            else
            {
                attr = params.get( AttributeId.name );
                if (attr != null)
                {
                    jndiName = (String)attr.getAttrValue();
                }

                attr = params.get( AttributeId.msgVpnName );
                if (attr != null)
                {
                    vpnName = (String) attr.getAttrValue();
                }
            }
        }

        // A page size of 0 returns an empty list without sending a request. This is how a filter
        // that has reached its last page, and had its count set to 0 below, stops further calls.
        if (count == 0)
        {
            return cfs;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

        // RpcDocument -> SHOW -> JNDI
        document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory();
        // Both null and empty names become the wildcard.
        if (jndiName == null || jndiName.length() == 0)
        {
            // wild card
            document.getRpc().getShow().getJndi().getConnectionFactory().setName( "*" );
        }
        else
        {
            document.getRpc().getShow().getJndi().getConnectionFactory().setName( jndiName );
        }

        // msg-vpn-name ?
        if (vpnName != null && vpnName.length() > 0)
        {
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName( vpnName );
        }

        // FOLLOWING ?
        if ((nameIndex != null && nameIndex.length() > 0) && vpnIdIndex >= 0)
        {
            // The continuation point is sent only when both parts of the cursor are set: a
            // non-empty name index and a VPN id index of 0 or more. Otherwise the listing starts
            // from the beginning.
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
            document.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam( nameIndex );
            document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam( vpnIdIndex );
        }

        // COUNT ?
        if (count > 0)
        {
            // Added only for a positive count. The default of -1 requests no limit.
            document.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
            document.getRpc().getShow().getJndi().getConnectionFactory().setNumElements( count );
        }

        JNDIObjectSAXParser parser = null;
        try
        {
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e)
        {
            throw new IMException( e.getMessage(), e );
        }

        // The action name identifies this request to the protocol adapter.
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest( document, parser ), "RetrieveJMSConnectionFactories" );

        JNDIObjectList objectList = parser.getObjectList();
        // A null or empty object list yields an empty result, though the paging filter is still
        // updated below.
        if (objectList != null && objectList.getJNDIObjects().size() > 0)
        {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext())
            {
                JNDIObject obj = it.next();

                // attributes of the object
                AttributeList attrs = new AttributeList();
                attrs.add( AttributeId.name, obj.getJNDIName() );
                attrs.add( AttributeId.msgVpnName, obj.getVpnName() );

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add( AttributeId.name, obj.getVpnName() );
                // The naming chain is router, then message VPN by name, then the JNDI store keyed
                // by that VPN's DN, then the object under the store.
                DistinguishedName vpnDn = createDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr );

                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add( AttributeId.msgVpn, vpnDn );
                DistinguishedName jndiStoreDn = createDN( routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr );

                DistinguishedName dn = createDN( jndiStoreDn, com.dorlavan.im.objects.router.JMSConnectionFactory.class, attrs );
                // Runs after the DN is built, so the attribute list also carries the naming value
                // taken from the DN's first RDN element.
                attrs.add( dn.getRDN().getAVA(0) );

                NameBinding nb = IMManager.onlyInstance.getNameBinding( dn );
                cfs.add( new ManagedObjectDetails( nb, dn, attrs ) );
            }
        }

        if (pageFilter != null)
        {
            // A reply document with a cursor is copied into the caller's filter, so the next call
            // with the same filter continues from there.
            if (response.getDocument() != null)
            {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
                pageFilter.setNameIndex( nameIndex );
                pageFilter.setVpnIdIndex( vpnIdIndex );
            }
            else
            {
                // With no reply document, the cursor is cleared. Count is forced to 0 only when a
                // positive page size was set. With an unlimited count of -1 the filter keeps -1,
                // so reusing it starts a new listing from the beginning rather than returning
                // empty.
                pageFilter.setNameIndex( null );
                pageFilter.setVpnIdIndex( -1L );
                if (pageFilter.getCount() > 0)
                {
                    pageFilter.setCount( 0 );
                }
            }
        }

        return cfs;
    }

    /**
     * Get a list of JMS topics.
     * @param routerDn The distinguished name for the <code>Router</code> managed object.
     * @param params The list of attributes/values (the parameter attributes).
     * @return The list of JMS topics.
     * @throws IMException
     */
    protected List<ManagedObjectDetails> getJMSTopics(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        // Same request and paging rules as for connection factories, applied to JNDI topics.
        ArrayList<ManagedObjectDetails> topics = new ArrayList<ManagedObjectDetails>();

        // attribute params
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1; // -1 means it isn't set.
        int count = -1; // defaults;

        if (params != null)
        {
            // The paging filter overrides the plain name and msgVpnName attributes, as for
            // connection factories.
            Attribute attr = params.get( AttributeId.nameMsgVpnPagingFilter );
            if (attr != null)
            {
                pageFilter = (NameMsgVpnPagingFilter) attr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            }
            else
            {
                attr = params.get( AttributeId.name );
                if (attr != null)
                {
                    jndiName = (String)attr.getAttrValue();
                }

                attr = params.get( AttributeId.msgVpnName );
                if (attr != null)
                {
                    vpnName = (String) attr.getAttrValue();
                }
            }
        }

        // Returns an empty list with no request, for example after the filter's last page has set
        // count to 0.
        if (count == 0)
        {
            return topics;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

        // RpcDocument -> SHOW -> JNDI
        document.addNewRpc().addNewShow().addNewJndi().addNewTopic();
        if (jndiName == null || jndiName.length() == 0)
        {
            // wild card
            document.getRpc().getShow().getJndi().getTopic().setName( "*" );
        }
        else
        {
            document.getRpc().getShow().getJndi().getTopic().setName( jndiName );
        }

        // msg-vpn-name ?
        if (vpnName != null && vpnName.length() > 0)
        {
            document.getRpc().getShow().getJndi().getTopic().setVpnName( vpnName );
        }

        // FOLLOWING ?
        if ((nameIndex != null && nameIndex.length() > 0) && vpnIdIndex >= 0)
        {
            document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
            document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam( nameIndex );
            document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam( vpnIdIndex );
        }

        // COUNT ?
        if (count > 0)
        {
            document.getRpc().getShow().getJndi().getTopic().addNewCount();
            document.getRpc().getShow().getJndi().getTopic().setNumElements( count );
        }

        JNDIObjectSAXParser parser = null;
        try
        {
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e)
        {
            throw new IMException( e.getMessage(), e );
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest( document, parser ), "RetrieveJMSTopics" );

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0)
        {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext())
            {
                JNDIObject obj = it.next();

                // attributes of the object
                AttributeList attrs = new AttributeList();
                attrs.add( AttributeId.name, obj.getJNDIName() );
                attrs.add( AttributeId.msgVpnName, obj.getVpnName() );

                // Set physical-name
                String physicalNameStr = obj.getGlobalPropertyList().getProperty( "physical-name" );
                // Topics always carry a physicalName attribute. When the property is missing, the
                // shared null value stands in for it.
                if (physicalNameStr != null)
                {
                    attrs.add( AttributeId.physicalName, physicalNameStr );
                }
                else
                {
                    attrs.add( AttributeId.physicalName, NullAttributeValue.onlyInstance );
                }

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add( AttributeId.name, obj.getVpnName() );
                DistinguishedName vpnDn = createDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr );

                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add( AttributeId.msgVpn, vpnDn );
                DistinguishedName jndiStoreDn = createDN( routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr );

                DistinguishedName dn = createDN( jndiStoreDn, com.dorlavan.im.objects.router.JMSTopic.class, attrs );
                attrs.add( dn.getRDN().getAVA(0) );

                NameBinding nb = IMManager.onlyInstance.getNameBinding( dn );
                topics.add( new ManagedObjectDetails( nb, dn, attrs ) );
            }
        }

        if (pageFilter != null)
        {
            // Updates the filter's cursor for the next page.
            if (response.getDocument() != null)
            {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getTopic().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getTopic().getVpnIdIndexParam();
                pageFilter.setNameIndex( nameIndex );
                pageFilter.setVpnIdIndex( vpnIdIndex );
            }
            else
            {
                // Unlike connection factories, count is set to 0 here unconditionally. A later
                // call with this filter therefore returns empty at the count check, even if the
                // original count was -1.
                pageFilter.setNameIndex( null );
                pageFilter.setVpnIdIndex( -1L );
                pageFilter.setCount( 0 );
            }
        }

        return topics;
    }

    /**
     * Get a list of JMS queues.
     * @param routerDn The distinguished name for the <code>Router</code> managed object.
     * @param params The list of attributes/values (the parameter attributes).
     * @return The list of JMS queues.
     * @throws IMException
     */
    protected List<ManagedObjectDetails> getJMSQueues(DistinguishedName routerDn, AttributeList params) throws IMException
    {
        // Same request and paging rules as for topics, applied to JNDI queues.
        ArrayList<ManagedObjectDetails> queues = new ArrayList<ManagedObjectDetails>();

        // attribute params
        String jndiName = null;
        String vpnName = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1; // -1 means it isn't set.
        int count = -1; // defaults;

        if (params != null)
        {
            // The paging filter overrides the plain name and msgVpnName attributes.
            Attribute attr = params.get( AttributeId.nameMsgVpnPagingFilter );
            if (attr != null)
            {
                pageFilter = (NameMsgVpnPagingFilter) attr.getAttrValue();
                nameIndex = pageFilter.getNameIndex();
                vpnIdIndex = pageFilter.getVpnIdIndex();
                count = pageFilter.getCount();
                jndiName = pageFilter.getNamePattern();
                vpnName = pageFilter.getVpnPattern();
            }
            else
            {
                attr = params.get( AttributeId.name );
                if (attr != null)
                {
                    jndiName = (String)attr.getAttrValue();
                }

                attr = params.get( AttributeId.msgVpnName );
                if (attr != null)
                {
                    vpnName = (String) attr.getAttrValue();
                }
            }
        }

        // Returns an empty list with no request once the filter's count is 0.
        if (count == 0)
        {
            return queues;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

        // RpcDocument -> SHOW -> JNDI
        document.addNewRpc().addNewShow().addNewJndi().addNewQueue();
        if (jndiName == null || jndiName.length() == 0)
        {
            // wild card
            document.getRpc().getShow().getJndi().getQueue().setName( "*" );
        }
        else
        {
            document.getRpc().getShow().getJndi().getQueue().setName( jndiName );
        }

        // msg-vpn-name ?
        if (vpnName != null && vpnName.length() > 0)
        {
            document.getRpc().getShow().getJndi().getQueue().setVpnName( vpnName );
        }

        // FOLLOWING ?
        if ((nameIndex != null && nameIndex.length() > 0) && vpnIdIndex >= 0)
        {
            document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
            document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam( nameIndex );
            document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam( vpnIdIndex );
        }

        // COUNT ?
        if (count > 0)
        {
            document.getRpc().getShow().getJndi().getQueue().addNewCount();
            document.getRpc().getShow().getJndi().getQueue().setNumElements( count );
        }

        JNDIObjectSAXParser parser = null;
        try
        {
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e)
        {
            throw new IMException( e.getMessage(), e );
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(
                new SEMPProtocolRequest( document, parser ), "RetrieveJMSQueues" );

        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0)
        {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext())
            {
                JNDIObject obj = it.next();

                // attributes of the object
                AttributeList attrs = new AttributeList();
                attrs.add( AttributeId.name, obj.getJNDIName() );
                attrs.add( AttributeId.msgVpnName, obj.getVpnName() );

                // Set physical-name
                String physicalNameStr = obj.getGlobalPropertyList().getProperty( "physical-name" );
                // A missing physical-name property is recorded as the shared null value, so the
                // attribute is always present.
                if (physicalNameStr != null)
                {
                    attrs.add( AttributeId.physicalName, physicalNameStr );
                }
                else
                {
                    attrs.add( AttributeId.physicalName, NullAttributeValue.onlyInstance );
                }

                AttributeList vpnDnAttr = new AttributeList();
                vpnDnAttr.add( AttributeId.name, obj.getVpnName() );
                DistinguishedName vpnDn = createDN( routerDn, com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr );

                AttributeList jndiStoreDnAttr = new AttributeList();
                jndiStoreDnAttr.add( AttributeId.msgVpn, vpnDn );
                DistinguishedName jndiStoreDn = createDN( routerDn, com.dorlavan.im.objects.router.JNDIStore.class, jndiStoreDnAttr );

                DistinguishedName dn = createDN( jndiStoreDn, com.dorlavan.im.objects.router.JMSQueue.class, attrs );
                attrs.add( dn.getRDN().getAVA(0) );

                NameBinding nb = IMManager.onlyInstance.getNameBinding( dn );
                queues.add( new ManagedObjectDetails( nb, dn, attrs ) );
            }
        }

        if (pageFilter != null)
        {
            // Updates the filter's cursor for the next page.
            if (response.getDocument() != null)
            {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
                pageFilter.setNameIndex( nameIndex );
                pageFilter.setVpnIdIndex( vpnIdIndex );
            }
            else
            {
                // Clears the cursor and sets count to 0 unconditionally, as for topics, so reusing
                // the filter returns an empty list.
                pageFilter.setNameIndex( null );
                pageFilter.setVpnIdIndex( -1L );
                pageFilter.setCount( 0 );
            }
        }

        return queues;
    }

}
