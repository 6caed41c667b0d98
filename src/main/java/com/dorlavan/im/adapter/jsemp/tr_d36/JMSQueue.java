/*
 * Manages JMS queue entries inside a JNDI store on a router by building SEMP RPC documents and
 * sending them through the protocol adapter. Create, delete and set each take the message VPN name
 * from the parent JNDI store's msgVpn attribute and then send a create, "no" or property request.
 * Create and set share replaceQueueAttrs to push the physical-name property. The two get paths
 * send a show request, read the reply through a JNDIObjectSAXParser, and turn each parsed JNDI
 * object into a ManagedObjectDetails holding name, VPN name and physical name. The paged listing
 * reads its cursor from a NameMsgVpnPagingFilter and writes the next cursor back into that same
 * filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.Iterator;
import java.util.List;

import sempSchemaTrD36.RpcDocument;

public class JMSQueue extends JMSDestination implements com.dorlavan.im.objects.router.JMSQueue
{
    /**
     * Built once when the class loads and returned by getMetadata for every instance, so all
     * queues share one attribute schema.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata Meta =
             new ManagedObjectMetadata(JMSDestination.getBaseMetadata());

        // Extends the JMSDestination base schema with the queue id attribute and the paging
        // filter's metadata, so get requests may carry a NameMsgVpnPagingFilter.
        Meta.add(newAttributeMetadata(AttributeId.jmsQueueId, 0));
        Meta.add(NameMsgVpnPagingFilter.getMeatadata());
        return Meta;
    }

    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    public JMSQueue(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName jndiStoreDn = request.getSuperiorObjectInstance();
        // The new DN is derived from the parent store and the request attributes before anything
        // is sent, and it is the value returned to the caller.
        DistinguishedName dn = nb.getDN(jndiStoreDn, request.getAttributeList(), Meta);

        String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        // The parent JNDI store's msgVpn attribute is itself a DN, and its RDN value is the VPN
        // name that every queue RPC is scoped to.
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewJndi().addNewCreate().addNewQueue().setName(name);
        document.getRpc().getJndi().setVpnName(vpnName);

        // The create RPC carries only the name, so physical-name is applied afterwards as a
        // separate set request. If sendCreate throws, no property request is sent.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        replaceQueueAttrs(name, vpnName, dn, request.getAttributeList());
        return dn;
    }

    public void performRequest(IMDeleteRequest request, NameBinding nb)  throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        String name = (String) getDNAttribute(request.getManagedObjectInstance(), nb,
                AttributeId.name);
        // A queue's parent DN is the JNDI store that holds the VPN reference.
        DistinguishedName jndiStoreDn = request.getManagedObjectInstance().getParent();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        // The "no" element wrapping the queue turns this into a removal of the named queue.
        document.addNewRpc().addNewJndi().addNewNo().addNewQueue().setName(name);
        document.getRpc().getJndi().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }

    public void performRequest(IMSetRequest request, NameBinding nb)  throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String) getDNAttribute(dn, nb, AttributeId.name);
        DistinguishedName jndiStoreDn = dn.getParent();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        // Only the replace attributes of the modification list are passed on, and
        // replaceQueueAttrs acts on physicalName alone.
        replaceQueueAttrs(name, vpnName, dn, request.getModificationList().getReplaceAttributes());
    }

    public void replaceQueueAttrs(String name, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException
    {
        // When physicalName is absent from the list, no request is sent at all.
        Attribute physicalName = attrs.get(AttributeId.physicalName);
        if (physicalName != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewJndi().addNewQueue().setName(name);
            document.getRpc().getJndi().setVpnName(vpnName);

            // A NullAttributeValue means clear: a "no property physical-name" RPC is sent and ""
            // is reported to sendSet as the new value.
            if (physicalName.getAttrValue() instanceof NullAttributeValue)
            {
                document.getRpc().getJndi().getQueue().addNewNo().addNewProperty().setName("physical-name");
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName, "");
            }
            else
            {
                document.getRpc().getJndi().getQueue().addNewProperty().setName("physical-name");
                document.getRpc().getJndi().getQueue().getProperty().setValue((String) physicalName.getAttrValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName, physicalName.getAttrValue());
            }
        }
    }

    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException
    {
        String name = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        // -1 for both the VPN index and the count means no paging cursor and no element limit.
        long vpnIdIndex = -1;
        int  count = -1;

        // Without a paging filter, the name pattern comes from the request's generic filter.
        if (request.getFilter() == null || !(request.getFilter() instanceof NameMsgVpnPagingFilter))
        {
            name = (String) getAttributeFromFilter(request, AttributeId.name);
        }
        else
        {
            pageFilter = (NameMsgVpnPagingFilter) request.getFilter();
            nameIndex  = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            count = pageFilter.getCount();
            name = pageFilter.getNamePattern();
        }
        // A count of zero is what the end-of-list branch below writes into the filter, so a later
        // call with that filter returns nothing without contacting the router.
        if (count == 0)
        {
            return;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        JNDIObjectSAXParser parser = null;
        try
        {
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        // Find queues for the given vpnName and jndiName
        DistinguishedName jndiStoreDn = request.getManagedObjectInstance();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        SEMPProtocolResponse response = null;
        // A null or empty name lists every queue in the VPN through the "*" wildcard.
        if (name == null || name.length() == 0)
        {
            document.addNewRpc().addNewShow().addNewJndi().addNewQueue().setName("*");
        }
        else
        {
            document.addNewRpc().addNewShow().addNewJndi().addNewQueue().setName(name);
        }

        document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);

        // The "following" cursor is added only when both a name index and a non-negative VPN index
        // are present. On a first page, nameIndex is null, so listing starts from the beginning.
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
        {
            document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
            document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getQueue().setVpnIdIndexParam(vpnIdIndex);
        }
        // set optional count
        if (count > 0)
        {
            document.getRpc().getShow().getJndi().getQueue().addNewCount();
            document.getRpc().getShow().getJndi().getQueue().setNumElements(count);
        }

        // The parser fills its object list from the reply, and the response is kept so its
        // document can supply the next cursor.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0)
        {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext())
            {
                JNDIObject obj = it.next();
                AttributeList attrs = new AttributeList();
                attrs.add(AttributeId.name, obj.getJNDIName());
                attrs.add(AttributeId.msgVpnName, obj.getVpnName());

                // A missing physical-name property becomes NullAttributeValue, so the attribute is
                // always present in the results, either set or explicitly empty.
                String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
                if (physicalNameStr != null)
                {
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                }
                else
                {
                    attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                }

                // Each DN is built under the requested JNDI store from the parsed attributes, and
                // the RDN's first AVA is added so the naming attribute appears among the returned
                // attributes.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
                attrs.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb,dn, attrs));
            }
        }

        // Writing the cursor back into the caller's filter lets the next call continue where this
        // page ended.
        if (pageFilter != null)
        {
            // When the reply carries a document, the name and VPN indices it returns become the
            // filter's next cursor.
            if (response.getDocument() != null)
            {
                document = (RpcDocument) response.getDocument();
                nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
                vpnIdIndex = document.getRpc().getShow().getJndi().getQueue().getVpnIdIndexParam();
                pageFilter.setNameIndex(nameIndex);
                pageFilter.setVpnIdIndex(vpnIdIndex);
            }
            else
            {
                // When there is no reply document, the cursor is cleared, and a positive count is
                // forced to 0 so the next call exits early. For example, a count of 50 becomes 0
                // and the next call returns an empty list.
                pageFilter.setNameIndex(null);
                pageFilter.setVpnIdIndex(-1);
                if (pageFilter.getCount() > 0)
                {
                    pageFilter.setCount(0);
                }
            }
        }
    }

    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The queue name is recovered by reversing the DN through the name binding, not read from
        // the request attributes.
        String name = (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        JNDIObjectSAXParser parser = null;
        try
        {
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        // Find a queue for the given vpnName and jndiName
        DistinguishedName jndiStoreDn = dn.getParent();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();

        // The exact queue name is used here, unlike the wildcard default in the listing path.
        document.addNewRpc().addNewShow().addNewJndi().addNewQueue().setName(name);
        document.getRpc().getShow().getJndi().getQueue().setVpnName(vpnName);
        m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
        JNDIObjectList objectList = parser.getObjectList();
        if (objectList != null && objectList.getJNDIObjects().size() > 0)
        {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            // Only the first parsed object is used; any further matches are ignored.
            JNDIObject obj = it.next();
            AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.name, obj.getJNDIName());
            attrs.add(AttributeId.msgVpnName, obj.getVpnName());

            String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
            if (physicalNameStr != null)
            {
                attrs.add(AttributeId.physicalName, physicalNameStr);
            }
            else
            {
                attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
            }
            // The request DN is reused as-is, so unlike the listing path no RDN AVA is added to
            // the attributes.
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
            return;
        }

        // An empty or missing parse result means the router has no such queue in that VPN.
        throw new NoSuchObjectInstanceException("JMS queue doesn't exist: " + name,
        		com.dorlavan.im.objects.router.JMSQueue.class, dn);
    }
}
