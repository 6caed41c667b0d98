/*
 * Translates create, delete, set and get requests for a JMS topic into SEMP JNDI RPC documents for
 * the tr_d36 schema, and turns the router's replies back into attribute lists. Each operation
 * finds the topic's JNDI store DN, reads that store's msgVpn attribute (itself a DN) and uses its
 * RDN value as the VPN name in the RPC. Create sends the create RPC and then calls
 * replaceTopicAttrs, the same routine set uses, so physical-name handling lives in one place. Both
 * get paths send a show RPC parsed by JNDIObjectSAXParser; the summary path also reads and writes
 * paging cursors held in a NameMsgVpnPagingFilter.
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

public class JMSTopic extends JMSDestination
    implements com.dorlavan.im.objects.router.JMSTopic
{
    /**
     * Built once when the class loads and shared by getMetadata and every nb.getDN call in this
     * class.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        // Starts from the JMSDestination base attributes and adds the topic id and the name/VPN
        // paging filter metadata.
        ManagedObjectMetadata meta = new ManagedObjectMetadata(JMSDestination.getBaseMetadata());

        meta.add(newAttributeMetadata(AttributeId.jmsTopicId, 0));

        meta.add(NameMsgVpnPagingFilter.getMeatadata());
        return meta;
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }
    
    public JMSTopic(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
        throws IMException
    {
        // For a create, the superior instance is the JNDI store that will hold the topic; the new
        // DN is derived from it and the requested attributes.
        DistinguishedName jndiStoreDn = request.getSuperiorObjectInstance();
        DistinguishedName dn = nb.getDN(jndiStoreDn, request.getAttributeList(), Meta);

        String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();

        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);

        // The store's msgVpn attribute holds a DN, so its RDN value gives the VPN name the RPC
        // needs.
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // The create RPC carries only the name and the VPN; any physical name is applied by the
        // separate set RPC that follows.
        document.addNewRpc().addNewJndi().addNewCreate().addNewTopic().setName(name);
        document.getRpc().getJndi().setVpnName(vpnName);
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        //The rest of the attributes need to be set on the newly created manage object
        replaceTopicAttrs(name, vpnName, dn, request.getAttributeList());

        // Returns the DN computed before sending, not one reported by the router.
        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

        // The topic name is taken from the instance's own DN through its name binding, and the
        // parent DN is the JNDI store.
        String name = (String) getDNAttribute(request.getManagedObjectInstance(),
            nb, AttributeId.name);

        DistinguishedName jndiStoreDn = request.getManagedObjectInstance().getParent();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        
        // The "no topic" form of the JNDI RPC is the delete command; sendDelete also receives the
        // DN being removed.
        document.addNewRpc().addNewJndi().addNewNo().addNewTopic().setName(name);
        document.getRpc().getJndi().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }
    
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String)getDNAttribute(dn, nb, AttributeId.name);

        DistinguishedName jndiStoreDn = dn.getParent();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);

        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        // Only the replace list of the modification is passed on.
        replaceTopicAttrs(name, vpnName, dn, request.getModificationList().getReplaceAttributes());
    }

    /**
     * Acts only on physicalName in attrs; any other attribute in the list is ignored, and when
     * physicalName is absent no RPC is sent. A NullAttributeValue clears the property with the "no
     * property" form and reports "" to sendSet; any other value is cast to String and set as the
     * physical-name property.
     */
    public void replaceTopicAttrs(String name, String vpnName, DistinguishedName dn, AttributeList attrs)
        throws IMException
    {
        Attribute physicalName = attrs.get(AttributeId.physicalName);

        if (physicalName != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewJndi().addNewTopic().setName(name);
            document.getRpc().getJndi().setVpnName(vpnName);
            if (physicalName.getAttrValue() instanceof NullAttributeValue)
            {
                document.getRpc().getJndi().getTopic().addNewNo().addNewProperty().setName("physical-name");
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName, "");
            }
            else
            {
                document.getRpc().getJndi().getTopic().addNewProperty().setName("physical-name");
                document.getRpc().getJndi().getTopic().getProperty().setValue((String)physicalName.getAttrValue());

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName, physicalName.getAttrValue());
            }
        }
    }

    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // A vpnIdIndex or count of -1 means no cursor and no page limit.
        String name = null;
        NameMsgVpnPagingFilter pageFilter = null;
        String nameIndex = null;
        long vpnIdIndex = -1;
        int count = -1;

        // A paging filter supplies both the name pattern and the cursor; with any other filter
        // only a name attribute is used and no paging happens.
        if (request.getFilter() != null && request.getFilter() instanceof NameMsgVpnPagingFilter)
        {
            pageFilter = (NameMsgVpnPagingFilter)request.getFilter();
            nameIndex = pageFilter.getNameIndex();
            vpnIdIndex = pageFilter.getVpnIdIndex();
            count = pageFilter.getCount();
            name = pageFilter.getNamePattern();
        }
        else
        {
            name = (String)getAttributeFromFilter(request, AttributeId.name);
        }

        // A count of 0 is what the end-of-paging branch below leaves in the filter, so a further
        // call returns at once without a request and adds nothing to retList.
        if (count == 0)
        {
            return;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();

        JNDIObjectSAXParser parser = null;

        try
        {
            // A new parser per call, since it keeps the parsed object list in a field read after
            // sendGet.
            parser = new JNDIObjectSAXParser();
        }
        catch (Exception e)
        {
            throw new IMException(e.getMessage(), e);
        }

        // Here the request's instance is the JNDI store being listed, whereas in getObject it is
        // the topic and the store is its parent.
        DistinguishedName jndiStoreDn = request.getManagedObjectInstance();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);

        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);

        String vpnName = (String)vpnDn.getRDNValue();

        SEMPProtocolResponse response = null;

        // A null or empty pattern becomes "*", which asks for every topic in the VPN.
        if (name != null && name.length() != 0)
        {
            document.addNewRpc().addNewShow().addNewJndi().addNewTopic().setName(name);
        }
        else
        {
            document.addNewRpc().addNewShow().addNewJndi().addNewTopic().setName("*");
        }
        document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);

        // The cursor is sent only when both parts are present: nameIndex "t5" with vpnIdIndex 0
        // adds a following element, while the same name with vpnIdIndex -1 is dropped and the
        // listing starts from the beginning.
        if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
        {
            document.getRpc().getShow().getJndi().getTopic().addNewFollowing();
            document.getRpc().getShow().getJndi().getTopic().setJndiNameIndexParam(nameIndex);
            document.getRpc().getShow().getJndi().getTopic().setVpnIdIndexParam(vpnIdIndex);
        }
        // A positive count caps the number of elements the router returns for this page.
        if (count > 0)
        {
            document.getRpc().getShow().getJndi().getTopic().addNewCount();
            document.getRpc().getShow().getJndi().getTopic().setNumElements(count);
        }

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

        // The parser filled this list while sendGet ran; the response document holds only the
        // more-cookie, if any.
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

                // A missing physical-name property is reported as NullAttributeValue instead of
                // being left out, so every returned entry carries the attribute.
                String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");

                if (physicalNameStr != null)
                {
                    attrs.add(AttributeId.physicalName, physicalNameStr);
                }
                else
                {
                    attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
                }

                // Generate DN from the returned attributes
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);

                // Add JNDI RDN to list of attributes
                attrs.add(dn.getRDN().getAVA(0));

                retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }

        // After the listing, the filter gets the next cursor: the index parameters from the
        // returned more-cookie, or, with no cookie, a cleared cursor. A positive count is then set
        // to 0 so the next call stops early, while an unlimited count of -1 stays as it is.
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
                
                if (pageFilter.getCount() > 0)
                {
                    // no more cookie returned, so paging is done
                    pageFilter.setCount(0);
                }
            }
        }
    }

    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The name comes from reversing the DN through the name binding, not from a filter.
        String name = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
        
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

        DistinguishedName jndiStoreDn = dn.getParent();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);

        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String)vpnDn.getRDNValue();

        document.addNewRpc().addNewShow().addNewJndi().addNewTopic().setName(name);
        document.getRpc().getShow().getJndi().getTopic().setVpnName(vpnName);
        // An exact-name show RPC with no paging; the response object is not needed because the
        // results are read from the parser.
        m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

        JNDIObjectList objectList = parser.getObjectList();
        // Only the first returned object is used, and an empty result raises
        // NoSuchObjectInstanceException.
        if (objectList != null && objectList.getJNDIObjects().size() > 0)
        {
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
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

            // This is by definition a filtered get, so we don't need the RDN we
            // are searching for
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        }
        else
        {
            throw new NoSuchObjectInstanceException("JMS topic doesn't exist: " + name,
                com.dorlavan.im.objects.router.JMSTopic.class, dn);
        }
    }
}
