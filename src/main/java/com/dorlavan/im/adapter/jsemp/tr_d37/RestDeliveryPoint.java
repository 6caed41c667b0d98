/*
 * Maps a REST delivery point managed object onto SEMP RPC documents for the d37 schema, both for
 * changing it on the router and for reading it back. A shared static metadata record lists its
 * name bindings, attributes and two actions. Each request handler first recovers the delivery
 * point name and the VPN name from the object's DN through the name binding. It then builds a
 * fresh RpcDocument under message-vpn/rest and sends it through m_protocolAdapter. Reads turn
 * reply entries back into attribute lists keyed by AttributeId, and paged listing keeps its
 * position in a RestDeliveryPointPagingFilter between calls.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.RestDeliveryPointPagingFilter;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * This class represents a Rest Delivery Point.  
 *
 */
public class RestDeliveryPoint extends JSEMPObject implements com.dorlavan.im.objects.router.RestDeliveryPoint
{
	/**
	 * Built once when the class loads and shared by every instance; getMetadata returns it and the
	 * create and summary paths pass it to NameBinding.getDN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * This is a private method to initialize the metadata.
     *
     * @return     The ManagedObjectMetadata.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        // Collects child name bindings, attribute metadata, action names and the paging filter
        // metadata into one record.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
    	// Define name bindings
    	Object[][] nbMappings = {
    		{ "RestQueueBinding-RestDeliveryPoint", com.dorlavan.im.objects.router.RestQueueBinding.class, AttributeId.restQueueBindingId, 5, new AttributeDNGenerator(AttributeId.name) },
    		{ "RestConsumer-RestDeliveryPoint", com.dorlavan.im.objects.router.RestConsumer.class, AttributeId.restConsumerId, 5, new AttributeDNGenerator(AttributeId.name) },
    		{ "CurrentData-RestDeliveryPoint", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
    	};

    	meta.add(com.dorlavan.im.objects.router.RestDeliveryPoint.class, nbMappings);

    	meta.add(newAttributeMetadata(AttributeId.rdpId, 0));
    	// A dummy document is built only to obtain the schema type of the name element.
    	RpcDocument dummyHolder = IM_SEMPProtocolTRAdapterd37.newDocument();
    	dummyHolder.addNewRpc().addNewMessageVpn().addNewRest().addNewRestDeliveryPoint().setName("a");
    	SchemaType type = dummyHolder.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().xgetName().schemaType();
    	// The name attribute is the only one registered with a schema type, taken from the dummy
    	// document above.
    	AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, type);
    	meta.add(attrMeta);
    	meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
    	// The profile attribute is registered with NullAttributeValue as its value, the same
    	// marker the read paths use when a reply has no client profile.
    	meta.add(newAttributeMetadata(AttributeId.profile, 39, NullAttributeValue.onlyInstance));
    	meta.add(newAttributeMetadata(AttributeId.rdpEnabled, 2));
    	meta.add(newAttributeMetadata(AttributeId.rdpOpStatus, 2));
    	meta.add( newAttributeMetadata(AttributeId.lastFailureReason, 2));
    	meta.add(newAttributeMetadata(AttributeId.lastFailureTime,2));
    	meta.add(newAttributeMetadata(AttributeId.clientName,2));
    	meta.add(newAttributeMetadata(AttributeId.restConsumersUp,2));
    	meta.add(newAttributeMetadata(AttributeId.restConsumersConfigured,2));
    	meta.add(newAttributeMetadata(AttributeId.restConsumerOutgoingConnsUp,2));
    	meta.add(newAttributeMetadata(AttributeId.restConsumerOutgoingConnsConfigured,2));
    	meta.add(newAttributeMetadata(AttributeId.queueBindingsUp,2));
    	meta.add( newAttributeMetadata(AttributeId.queueBindingsConfigured,2));
    	meta.add(newAttributeMetadata(AttributeId.blockedConnsPercentage,2));
    	// These two action names must match the strings tested in performAction, which rejects any
    	// other name.
    	meta.add(new ActionMetadata("shutdown"));
    	meta.add(new ActionMetadata("noShutdown"));
    	meta.add(RestDeliveryPointPagingFilter.getMeatadata());

        return meta;
    }
	
	/**
	 * Constructor for a Rest Delivery Point instance
	 * 
	 * @param protocolAdapter The protocol adapter instance
	 * 
	 */
	protected RestDeliveryPoint(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

    /** {@inheritDoc} */
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }


	/**
	 * Sends a shutdown or a no-shutdown RPC for the delivery point named by the action's instance
	 * DN and always returns null.
	 */
	public Object performAction(IMAction action,NameBinding nb)
		throws IMException
	{
		// Reverse mapping the DN yields the name and msgVpn attributes; the VPN name is the RDN
		// value of the msgVpn DN.
		AttributeList dnAttrList = nb.reverseDN(action.getManagedObjectInstance());
		String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		DistinguishedName tmp = vpnDn;
		String vpnName = (String)tmp.getRDNValue();
	    if (action.getName().equals("shutdown")) 
	    {
	    	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	        document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
	        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewShutdown();
	        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document) , "shutdown");
	    }
	    else if(action.getName().equals("noShutdown"))
	    {
	    	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	        document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
	        // No-shutdown is expressed by nesting the shutdown element under a "no" element rather
	        // than by a separate element.
	        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewNo().addNewShutdown();
	        m_protocolAdapter.sendAction( new SEMPProtocolRequest(document), "noShutdown");
	    }
	    else
	    {
	        // Any action name other than the two registered ones ends here, before anything is
	        // sent.
	        throw new UnsupportedOperationException(action.getName());
	    }
		return null;
	}
	
	
	/**
	 * Creates the delivery point, then applies any client profile from the same attribute list as
	 * a separate set RPC, and returns the new DN.
	 */
	public DistinguishedName performRequest(IMCreateRequest request,NameBinding nb)
	throws IMException 
	{
		// The DN is computed from the superior instance and the request attributes before anything
		// is sent, so it is ready for the set step.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),request.getAttributeList(),Meta);
		String rdpName = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
		DistinguishedName tmp = vpnDn;
		String vpnName = (String)tmp.getRDNValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewRest().addNewCreate().addNewRestDeliveryPoint().setName(rdpName);
        // The create RPC carries only the VPN and the name; if sendCreate throws,
        // replaceAttributes is never reached.
        m_protocolAdapter.sendCreate( new SEMPProtocolRequest(document) );
        replaceAttributes(rdpName, vpnName, dn, request.getAttributeList());
		return dn;
	}

    /**
     * Deletes the delivery point by sending a "no rest-delivery-point" RPC under the owning VPN,
     * passing the DN along to sendDelete.
     */
    public void performRequest(IMDeleteRequest request,NameBinding nb)
	    throws IMException
	{
        DistinguishedName dn = request.getManagedObjectInstance();
    	AttributeList dnAttrList = nb.reverseDN(dn);
		String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		DistinguishedName tmp = vpnDn;
		String vpnName = (String)tmp.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewRest().addNewNo().addNewRestDeliveryPoint().setName(rdpName);
        m_protocolAdapter.sendDelete( new SEMPProtocolRequest(document),dn );
	}
    
    /**
     * Applies replaced values first and set-to-default values second, so if the profile appears in
     * both lists the "no client-profile" RPC is sent last and wins.
     */
    public void performRequest(IMSetRequest request,NameBinding nb)
	    throws IMException 
	{
        DistinguishedName dn = request.getManagedObjectInstance();
    	AttributeList dnAttrList = nb.reverseDN(dn);
        String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		DistinguishedName tmp = vpnDn;
		String vpnName = (String)tmp.getRDNValue();
		
		// Set new values for replace attributes.
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		replaceAttributes(rdpName, vpnName, dn, replaceAttrs) ;
		// Revert configurable attributes to default.
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultConfigAttrs(rdpName, vpnName, dn, attrIds);
	}

	/**
	 * Only the profile attribute is acted on here; a null list sends nothing, and other attributes
	 * in the list are not sent.
	 */
	public void replaceAttributes(String rdpName, String vpnName, DistinguishedName dn, AttributeList replaceAttrs) throws IMException
	{
        if (replaceAttrs != null)
        {
        	RpcDocument document = null;
            Attribute attr;
			
            // Client profile reference.
            attr = replaceAttrs.get(AttributeId.profile);
            if (attr != null)
            {
                // The profile value must be a DN; it is checked with validateDN before its name
                // binding is looked up.
                DistinguishedName profileDN = (DistinguishedName)attr.getAttrValue();
 				validateDN(profileDN,dn,com.dorlavan.im.objects.router.Router.class,com.dorlavan.im.objects.router.ClientProfile.class,AttributeId.profile);
 				NameBinding profileNB = IMManager.onlyInstance.getNameBinding(profileDN);
                // The profile name is taken from the name attribute after reverse mapping the
                // profile DN with that DN's own binding.
                AttributeList profileDnAttrList = profileNB.reverseDN(profileDN);
                String profileName =(String)profileDnAttrList.get(AttributeId.name).getAttrValue();
                document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
                document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewClientProfile().setName(profileName);
                // The profile DN, not its name, is what gets handed to sendSet as the new value.
                m_protocolAdapter.sendSet( new SEMPProtocolRequest(document),AttributeId.profile, profileDN);
            }
        }
	}
    
    /** 
     * Revert configurable attributes to the default value.
     *
     * @param rdpName     Rest Delivery Point name
     * @param vpnName     VPN name
     * @param dn          Rest Delivery Point DN
     * @param attrIds     Ids of the attributes to revert to default
     *
     * @exception IMException if the request fails.
     */              
    protected void setToDefaultConfigAttrs(String rdpName, String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException 
    {
    	// attrIds must not be null, since contains is called on it directly; only the profile is
    	// reverted.
    	if (attrIds.contains(AttributeId.profile))
        {
        	RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
            // Reverting means sending "no client-profile" with no name under the delivery point.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewNo().addNewClientProfile();
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document),AttributeId.profile, "");
        }
    }
    
    
	/**
	 * Lists delivery points matching the request, either from a paging filter or from plain name
	 * and msgVpn filters, adding one ManagedObjectDetails per reply entry.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		
		String rdpName = null;
		String vpnName = null;
		RestDeliveryPointPagingFilter pageFilter = null;
	    String rdpNameIndex = null;
	    String vpnIndex = null;
	    // Minus one means no count was given; only a paging filter can change it.
	    int count = -1;

	    // With a paging filter, its saved indexes, count and patterns drive the query; otherwise
	    // the name filter and the msgVpn DN filter are used.
	    if( request.getFilter() != null && request.getFilter() instanceof RestDeliveryPointPagingFilter )
		{
	    	pageFilter = (RestDeliveryPointPagingFilter)request.getFilter();
	    	rdpNameIndex = pageFilter.getRdpNameIndex();
	 		vpnIndex = pageFilter.getVpnIndex();
	 		count = pageFilter.getCount();
            rdpName = pageFilter.getNamePattern();
            vpnName = pageFilter.getVpnPattern();
		}
		else 
		{
			/* Retrieve name from filter. */
			rdpName = (String)getAttributeFromFilter(request,AttributeId.name);
			/*Get vpn name from filter. */
			ArrayList<DistinguishedName> msgVpnDns =getDNsFromFilter(request,AttributeId.msgVpn);
			// A VPN name is taken only when exactly one msgVpn DN is found; zero or several DNs
			// leave it null, which later becomes the wildcard.
			if(msgVpnDns != null && msgVpnDns.size() == 1)
			{
				vpnName = (String)msgVpnDns.get(0).getRDNValue();
			}
		}
		
		// A count of zero comes only from a paging filter, typically one reset after its last
		// page, so the call returns with no query.
		if( count == 0)
		{
			return;
		}
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		
		// A null or empty VPN name queries all VPNs through the "*" pattern; the delivery point
		// name below is handled the same way.
		if( vpnName != null && vpnName.length() > 0 )
		{
			document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		}
		else
		{
			document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
		}
		
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
		if( rdpName != null && rdpName.length() != 0)
		{
			document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
		}
		else
		{
			document.getRpc().getShow().getMessageVpn().setRdpName("*");
		}
		// A positive count asks the router for at most that many entries, for example count 10
		// sends num-elements 10.
		if( count > 0 )
		{
			document.getRpc().getShow().getMessageVpn().addNewCount();
			document.getRpc().getShow().getMessageVpn().setNumElements(count);
		}
		// The resume point is sent only when both saved indexes are non-empty, so a first page or
		// a half-set filter starts from the beginning.
		if( rdpNameIndex != null && rdpNameIndex.length() > 0 && vpnIndex != null && vpnIndex.length() > 0 )
		{
			document.getRpc().getShow().getMessageVpn().addNewFollowing();
			document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
			document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnIndex);
		}
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document),false);
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// if rest is null, then there are no restDeliveryPoints 
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null)
			return ; 
		
		int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray();
		if( num > 0)
		{
			// Each entry becomes an attribute list; optional fields that are absent are stored as
			// NullAttributeValue and counters are stored as long values.
			for( int i = 0; i < num; i ++ )
			{
		        AttributeList attrList = new AttributeList();
				RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint rdpInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(i);
				attrList.add(AttributeId.name, rdpInfo.getName());
				
				String msgVpn = rdpInfo.getMessageVpn();
				// The VPN name from the reply is turned into a MessageVPN DN under the request's
				// instance, since msgVpn is held as a DN attribute.
				DistinguishedName msgVpnDn = createDN(request.getManagedObjectInstance(),com.dorlavan.im.objects.router.MessageVPN.class,AttributeId.name,msgVpn);
				attrList.add(AttributeId.msgVpn, msgVpnDn);
				attrList.add(AttributeId.rdpEnabled, rdpInfo.isSetEnabled()? rdpInfo.getEnabled():NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.rdpOpStatus, rdpInfo.isSetOperatingStatus()? rdpInfo.getOperatingStatus():NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.restConsumersUp, rdpInfo.isSetConsumersUp()? rdpInfo.getConsumersUp().longValue():NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.restConsumersConfigured, rdpInfo.isSetConsumers()? rdpInfo.getConsumers().longValue():NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.restConsumerOutgoingConnsUp, rdpInfo.isSetConsumerOutConnectionsUp()? rdpInfo.getConsumerOutConnectionsUp().longValue():NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.restConsumerOutgoingConnsConfigured, rdpInfo.isSetConsumerOutConnections()? rdpInfo.getConsumerOutConnections().longValue():NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.queueBindingsUp, rdpInfo.isSetQueueBindingsUp()? rdpInfo.getQueueBindingsUp().longValue():NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.queueBindingsConfigured, rdpInfo.isSetQueueBindings()? rdpInfo.getQueueBindings().longValue():NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.blockedConnsPercentage, rdpInfo.isSetBlockedConnsPercent()? rdpInfo.getBlockedConnsPercent().longValue():NullAttributeValue.onlyInstance);
				// The entry's DN is computed from the name and msgVpn just added, so those must be
				// present before this call.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				//Include RDN attribute in attribute list
	            attrList.add(dn.getRDN().getAVA(0));
	            retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	    // After a paged query the filter is updated so the next call resumes or stops.
	    if(pageFilter != null)
	    {
	    	if( replyDocument.getRpcReply().isSetMoreCookie() ) {
	    		try {
					// The more-cookie text is parsed as an RpcDocument; its following names become
					// the next indexes, and a parse failure becomes ProcessingFailureException.
					document = RpcDocument.Factory.parse( replyDocument.getRpcReply().getMoreCookie().toString());
					String n_rdpNameIndex = document.getRpc().getShow().getMessageVpn().getFollowingRdpName();
					String n_vpnIndex = document.getRpc().getShow().getMessageVpn().getFollowingVpnName();
		    		pageFilter.setRdpNameIndex(n_rdpNameIndex);
					pageFilter.setVpnIndex(n_vpnIndex);
				} catch (XmlException exc) {
					throw new ProcessingFailureException("Cannot parse more cookies", exc); 
				}
	    	}
	    	/* When not contain more cookie, reset the index value*/
	    	else {
	    		// With no more-cookie the indexes are cleared; a positive count is set to zero so
	    		// the next call returns at the count check without querying.
	    		pageFilter.setRdpNameIndex(null);
				pageFilter.setVpnIndex(null);
				/*if count is not zero, we would like to reset it to zero for next operate*/
				if( pageFilter.getCount() > 0 )
			    { 
					pageFilter.setCount(0);
			    }
	    	}
	    }
	}

	

	/**
	 * Reads one delivery point in detail and adds it to retList, or throws
	 * NoSuchObjectInstanceException when the reply has none.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
	
		DistinguishedName dn = request.getManagedObjectInstance();
    	AttributeList dnAttrList = nb.reverseDN(dn);
		String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		DistinguishedName tmp = vpnDn;
		String vpnName = (String)tmp.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
		document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
		// The detail element requests the extra fields read below, such as failure reason, failure
		// time, client profile and client name.
		document.getRpc().getShow().getMessageVpn().addNewDetail();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// A missing rest element or an empty entry array both mean the object does not exist.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null
				|| replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() == 0 )
		{
			throw new NoSuchObjectInstanceException("Rest Delivery Point doesn't exist", com.dorlavan.im.objects.router.RestDeliveryPoint.class, dn);
		}
		
		AttributeList attrList = new AttributeList();
		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint rdpInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0);
		String retname = rdpInfo.getName();
		String retvpnname = rdpInfo.getMessageVpn();
		// Only the first entry is checked, and it must match both the requested name and VPN; any
		// other entry is treated as not found.
		if ( retname.equals(rdpName) && retvpnname.equals(vpnName) )
		{
			attrList.add(AttributeId.name, retname);
			// The caller's msgVpn DN is reused here instead of building one from the reply's VPN
			// name.
			attrList.add(AttributeId.msgVpn, vpnDn);
			attrList.add(AttributeId.rdpEnabled, rdpInfo.isSetEnabled()? rdpInfo.getEnabled():NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.rdpOpStatus, rdpInfo.isSetOperatingStatus()? rdpInfo.getOperatingStatus():NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.lastFailureReason, rdpInfo.isSetLastFailureReason()? rdpInfo.getLastFailureReason():NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.lastFailureTime, rdpInfo.isSetLastFailureTime()? rdpInfo.getLastFailureTime():NullAttributeValue.onlyInstance);
			if (rdpInfo.isSetClientProfile()) 
			{
				AttributeList profileDnAttrList = new AttributeList();
				profileDnAttrList.add(AttributeId.name,rdpInfo.getClientProfile());
				profileDnAttrList.add(AttributeId.msgVpn,vpnDn);
				// The profile DN is built under the parent of the delivery point DN from the
				// reply's profile name and the same msgVpn DN.
				DistinguishedName clientProfileDn = createDN(dn.getParent(),com.dorlavan.im.objects.router.ClientProfile.class,profileDnAttrList);         
				attrList.add(AttributeId.profile,clientProfileDn); 
			}
			else
			{
				// With no client profile in the reply the attribute is still present, set to
				// NullAttributeValue.
				attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
			}
			attrList.add(AttributeId.clientName, rdpInfo.isSetClientName()? rdpInfo.getClientName():NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.restConsumersUp, rdpInfo.isSetConsumersUp()? rdpInfo.getConsumersUp().longValue():NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.restConsumersConfigured, rdpInfo.isSetConsumers()? rdpInfo.getConsumers().longValue():NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.restConsumerOutgoingConnsUp, rdpInfo.isSetConsumerOutConnectionsUp()? rdpInfo.getConsumerOutConnectionsUp().longValue():NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.restConsumerOutgoingConnsConfigured, rdpInfo.isSetConsumerOutConnections()? rdpInfo.getConsumerOutConnections().longValue():NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.queueBindingsUp, rdpInfo.isSetQueueBindingsUp()? rdpInfo.getQueueBindingsUp().longValue():NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.queueBindingsConfigured, rdpInfo.isSetQueueBindings()? rdpInfo.getQueueBindings().longValue():NullAttributeValue.onlyInstance);
			attrList.add(AttributeId.blockedConnsPercentage, rdpInfo.isSetBlockedConnsPercent()? rdpInfo.getBlockedConnsPercent().longValue():NullAttributeValue.onlyInstance);
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
		else
		{
			throw new NoSuchObjectInstanceException("Rest Delivery Point doesn't exist", com.dorlavan.im.objects.router.RestDeliveryPoint.class, dn);
		}
	}
	

}
