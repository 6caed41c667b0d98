/*
 * Maps a REST delivery point managed object onto router RPC documents and back. The static
 * metadata lists its child bindings, attributes, actions and paging filter, and the name bindings
 * use it to build and reverse DNs. Create, delete, set and action requests each turn the object's
 * DN into a point name and a message VPN name, then build one RpcDocument per change and send it
 * through m_protocolAdapter. The two get paths build show requests and turn each reply entry into
 * an AttributeList. When a paging filter is used, getObjectSummaries also updates that filter's
 * start indexes and count, and the caller passes it back in for the next page.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * All instances share the static Meta, and each one sends every request through the protocol
 * adapter given to the protected constructor.
 */
public class RestDeliveryPoint extends JSEMPObject implements com.dorlavan.im.objects.router.RestDeliveryPoint {

	/**
	 * Built once when the class loads; getMetadata returns it and nb.getDN receives it, so any
	 * attribute id used to build a DN in this class must be registered here.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Collects the child name bindings, identification, configuration and operational attributes,
	 * the two actions and the paging filter metadata into a single ManagedObjectMetadata.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// Each row holds a binding name, the child managed object class, the child's id attribute,
		// an Integer and a DN generator keyed on the child's name; the CurrentData row leaves the
		// last two null.
		Object[][] nbMappings = {
			{ "RestQueueBinding-RestDeliveryPoint",		com.dorlavan.im.objects.router.RestQueueBinding.class,	AttributeId.restQueueBindingId,  new Integer(5), new AttributeDNGenerator(AttributeId.name) },
			{ "RestConsumer-RestDeliveryPoint",			com.dorlavan.im.objects.router.RestConsumer.class,		AttributeId.restConsumerId,      new Integer(5), new AttributeDNGenerator(AttributeId.name) },
			{ "CurrentData-RestDeliveryPoint",			com.dorlavan.im.objects.common.CurrentData.class,		AttributeId.currentDataId,   	 null, null }
		};
		meta.add(com.dorlavan.im.objects.router.RestDeliveryPoint.class,nbMappings);
		
		// Identification
		meta.add(newAttributeMetadata(AttributeId.rdpId, 0));
		
		// Configuration
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// This document is never sent; the name is set only so that xgetName below has an element
		// whose schema type can be read.
		document.addNewRpc().addNewMessageVpn().addNewRest().addNewRestDeliveryPoint().setName("a");
		SchemaType nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().xgetName().schemaType();		
		// Only the name attribute carries a schema type taken from the rpc schema; msgVpn and
		// profile are registered without one.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType );

		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
		// The profile attribute is registered with NullAttributeValue, the same value both get
		// paths report when no client profile is set.
		meta.add(newAttributeMetadata(AttributeId.profile, 39, NullAttributeValue.onlyInstance));

		// Operation
		meta.add(newAttributeMetadata(AttributeId.rdpEnabled, 2));
		// The operational attributes are filled only from show replies; getObjectSummaries fills
		// the counters and states but not lastFailureReason, lastFailureTime or clientName, which
		// only getObject reports.
		meta.add(newAttributeMetadata(AttributeId.rdpOpStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.lastFailureReason, 2));
		meta.add(newAttributeMetadata(AttributeId.lastFailureTime, 2));
		meta.add(newAttributeMetadata(AttributeId.clientName, 2));
		meta.add(newAttributeMetadata(AttributeId.restConsumersUp, 2));
		meta.add(newAttributeMetadata(AttributeId.restConsumersConfigured, 2));
		meta.add(newAttributeMetadata(AttributeId.restConsumerOutgoingConnsUp, 2));
		meta.add(newAttributeMetadata(AttributeId.restConsumerOutgoingConnsConfigured, 2));
		meta.add(newAttributeMetadata(AttributeId.queueBindingsUp, 2));
		meta.add(newAttributeMetadata(AttributeId.queueBindingsConfigured, 2));
		meta.add(newAttributeMetadata(AttributeId.blockedConnsPercentage, 2));

		// Actions
		meta.add(new ActionMetadata("shutdown"));
		// These action names must match the strings compared in performAction, where any other
		// name throws UnsupportedOperationException.
		meta.add(new ActionMetadata("noShutdown"));

		// Registers the paging filter that getObjectSummaries checks for with instanceof.
		meta.add(RestDeliveryPointPagingFilter.getMeatadata());
		
		return meta;
	}

	protected RestDeliveryPoint(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		AttributeList dnAttrList = nb.reverseDN( action.getManagedObjectInstance() );
		String rdpName = (String)dnAttrList.get( AttributeId.name ).getAttrValue();

		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get( AttributeId.msgVpn ).getAttrValue();
		String vpnName = (String)(vpnDn.getRDNValue());
		
		if (action.getName().equals("shutdown") ) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
			document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewShutdown();
			m_protocolAdapter.sendAction( new SEMPProtocolRequest(document), "shutdown" );
		} else if (action.getName().equals("noShutdown") ) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
			document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction( new SEMPProtocolRequest(document), "noShutdown" );
		} else {
			throw new UnsupportedOperationException( action.getName() );
		}
		return null;
	}

	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

		String rdpName = (String) request.getAttributeList().get( AttributeId.name ).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName) request.getAttributeList().get( AttributeId.msgVpn ).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getMessageVpn().addNewRest().addNewCreate().addNewRestDeliveryPoint().setName(rdpName);
		m_protocolAdapter.sendCreate( new SEMPProtocolRequest(document) );

		replaceAttributes(rdpName, vpnName, dn, request.getAttributeList());
		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
	    DistinguishedName dn			= request.getManagedObjectInstance();
	    AttributeList dnAttrList		= nb.reverseDN( dn );
	    String rdpName 				= (String)dnAttrList.get( AttributeId.name ).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get( AttributeId.msgVpn ).getAttrValue();
		String vpnName = (String)(vpnDn.getRDNValue());
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getMessageVpn().addNewRest().addNewNo().addNewRestDeliveryPoint().setName(rdpName);
		m_protocolAdapter.sendDelete( new SEMPProtocolRequest(document), dn );
	}	
	
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
	    DistinguishedName dn			= request.getManagedObjectInstance();
	    AttributeList dnAttrList		= nb.reverseDN( dn );
	    String rdpName 				= (String)dnAttrList.get( AttributeId.name ).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get( AttributeId.msgVpn ).getAttrValue();
		String vpnName = (String)(vpnDn.getRDNValue());
		
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        replaceAttributes(rdpName, vpnName, dn, replaceAttrs);
        
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(rdpName, vpnName, dn, attrIds);
	}


	/**
	 * A null list sends nothing. Of the attributes in the list, only profile produces a request;
	 * any other attribute in it is passed over without a request. Name and msgVpn are fixed when
	 * the point is created, so they are never sent here.
	 */
	public void replaceAttributes(String rdpName, String vpnName, DistinguishedName dn, AttributeList replaceAttrs) throws IMException{
	        if (replaceAttrs != null) {
                RpcDocument document=null;

                Attribute profileAttr=replaceAttrs.get(AttributeId.profile);
                if(profileAttr!=null){
                	DistinguishedName profileDN=(DistinguishedName)profileAttr.getAttrValue();
            		// Checks that the profile value is a client profile DN that validateDN accepts
            		// against this point's DN and the router class, before any request is built.
            		validateDN( profileDN, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.profile );
             		// The profile DN may belong to a binding other than this point's nb, so its
             		// own name binding is looked up to reverse it and read the profile name.
             		NameBinding profileNB=IMManager.onlyInstance.getNameBinding(profileDN);
        		    AttributeList profileAttrList = profileNB.reverseDN( profileDN );
    	            String profileName = (String) profileAttrList.get(AttributeId.name).getAttrValue();
                		
                	document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                    document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                    document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewClientProfile().setName(profileName);
                    
                    // The profile DN itself, not the extracted name, is passed as the new
                    // attribute value for the set.
                    m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.profile, profileDN );
                }
	        }
	}
	
    /**
     * Only profile has a default here: a no client-profile element removes the assignment. Any
     * other ids in the set are ignored.
     */
    protected void setToDefaultConfigAttrs(String rdpName, String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException {
        if (attrIds.contains(AttributeId.profile)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewNo().addNewClientProfile();
            
            m_protocolAdapter.sendSet( new SEMPProtocolRequest(document), AttributeId.profile, "" );
        }
    }	

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		String rdpName = null;
		String vpnName = null;
		RestDeliveryPointPagingFilter pageFilter = null;
		String rdpNameIndex = null;
		String vpnIndex = null;
		int count = -1;

		if (request.getFilter() != null && request.getFilter() instanceof RestDeliveryPointPagingFilter) {
			pageFilter = (RestDeliveryPointPagingFilter) request.getFilter();
			rdpNameIndex = pageFilter.getRdpNameIndex();
			vpnIndex = pageFilter.getVpnIndex();
			count = pageFilter.getCount();
			rdpName = pageFilter.getNamePattern();
			vpnName = pageFilter.getVpnPattern();
		}
		else {
			rdpName = (String)getAttributeFromFilter(request, AttributeId.name);
			ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
			// With no msgVpn DN, or with more than one, vpnName stays null and the wildcard below
			// queries every VPN.
			if (msgVpnDns != null && msgVpnDns.size() == 1) {
				vpnName = (String)( msgVpnDns.get(0).getRDNValue() );
			}
		}
		// A count of 0 is set below once the last page has been returned, so a later call with the
		// same filter sends nothing.
		if (count == 0) return;

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		
		// A null or empty VPN becomes the wildcard "*"; the point name below follows the same
		// rule.
		if (vpnName != null && vpnName.length() > 0) {
			document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		} else {
			document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
		}
		
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
				
		if (rdpName != null && rdpName.length() != 0) {
			document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
		} else {
			document.getRpc().getShow().getMessageVpn().setRdpName("*");
		}

		// The count and numElements elements are added only for a positive page size; -1 leaves
		// the reply unbounded.
		if (count > 0) {
			document.getRpc().getShow().getMessageVpn().addNewCount();
			document.getRpc().getShow().getMessageVpn().setNumElements(count);
		}
		
		// Paging resumes only when both start indexes are non-empty; a single index on its own is
		// ignored and the listing starts from the beginning.
		if (rdpNameIndex != null && rdpNameIndex.length() > 0 && vpnIndex != null && vpnIndex.length() > 0) {
			document.getRpc().getShow().getMessageVpn().addNewFollowing();
			document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
			document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnIndex);
		}
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document), false );
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		// A reply without a rest element returns no entries and also skips the paging update at
		// the end.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null) {
			return;
		}
		int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray();
		if (num > 0) {
			for (int i=0; i < num; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint rdpInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(i);
				AttributeList attrList = new AttributeList();	
				
				attrList.add(AttributeId.name, rdpInfo.getName());
				
				// Attributes that need to be derived from the NB
				String msgVpn = rdpInfo.getMessageVpn();
				// The VPN is taken from each reply entry because a wildcard query can return
				// points from several VPNs. The VPN DN is built under the request's managed object
				// instance.
				DistinguishedName msgVpnDn = createDN( request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, msgVpn );
				attrList.add( AttributeId.msgVpn, msgVpnDn );

				attrList.add(AttributeId.rdpEnabled, rdpInfo.isSetEnabled() ? rdpInfo.getEnabled() : NullAttributeValue.onlyInstance);       // Rest Delivery Point enabled state
				attrList.add(AttributeId.rdpOpStatus, rdpInfo.isSetOperatingStatus() ? rdpInfo.getOperatingStatus() : NullAttributeValue.onlyInstance);        // Rest Delivery Point operating status
				attrList.add(AttributeId.restConsumersUp, rdpInfo.isSetConsumersUp() ? rdpInfo.getConsumersUp().longValue() : NullAttributeValue.onlyInstance); // REST Consumers up
				attrList.add(AttributeId.restConsumersConfigured, rdpInfo.isSetConsumers() ? rdpInfo.getConsumers().longValue() : NullAttributeValue.onlyInstance);       // REST Consumers configured
				attrList.add(AttributeId.restConsumerOutgoingConnsUp, rdpInfo.isSetConsumerOutConnectionsUp() ? rdpInfo.getConsumerOutConnectionsUp().longValue() : NullAttributeValue.onlyInstance);      // REST Consumer outgoing connections up
				attrList.add(AttributeId.restConsumerOutgoingConnsConfigured, rdpInfo.isSetConsumerOutConnections() ? rdpInfo.getConsumerOutConnections().longValue() : NullAttributeValue.onlyInstance);        // REST Consumer outgoing connections configured
				attrList.add(AttributeId.queueBindingsUp, rdpInfo.isSetQueueBindingsUp() ? rdpInfo.getQueueBindingsUp().longValue() : NullAttributeValue.onlyInstance);  // Queue Bindings up
				attrList.add(AttributeId.queueBindingsConfigured, rdpInfo.isSetQueueBindings() ? rdpInfo.getQueueBindings().longValue() : NullAttributeValue.onlyInstance);        // Queue Bindings configured
				attrList.add(AttributeId.blockedConnsPercentage, rdpInfo.isSetBlockedConnsPercent() ? rdpInfo.getBlockedConnsPercent().longValue() : NullAttributeValue.onlyInstance);       // Blocked connections percentage


				// The DN is derived from name and msgVpn through Meta, and the first
				// attribute-value pair of its RDN is appended so the returned list also holds the
				// naming attribute.
				DistinguishedName dn = nb.getDN( request.getManagedObjectInstance(), attrList, Meta );
				attrList.add( dn.getRDN().getAVA(0) );
				
				retList.add( new ManagedObjectDetails(nb, dn, attrList) );	
			}
		}
		
		// Paging state is written back only into a filter supplied by the caller.
		if (pageFilter != null) {
			if( replyDocument.getRpcReply().isSetMoreCookie() ) {				
				try {
					// The more-cookie holds an rpc document; its following point and VPN names
					// become the start indexes for the next call. For example, a 10-entry page
					// whose reply carries a cookie sets both indexes, so the next call adds the
					// following element.
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());

					String n_rdpNameIndex = document.getRpc().getShow().getMessageVpn().getFollowingRdpName();
					String n_vpnIndex = document.getRpc().getShow().getMessageVpn().getFollowingVpnName();
					pageFilter.setRdpNameIndex(n_rdpNameIndex);
					pageFilter.setVpnIndex(n_vpnIndex);

				} catch (XmlException e) {
					// A cookie that does not parse as an rpc document ends the listing with this
					// exception, after the entries of this page have already been added to
					// retList.
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}			
			} else {
				// No more cookie! disable paging
				pageFilter.setRdpNameIndex(null);
				// Clearing both indexes and setting a positive count to 0 makes the next call
				// return at the count check without querying. A count of -1 is left as it is.
				pageFilter.setVpnIndex(null);

				if (pageFilter.getCount() > 0)
					pageFilter.setCount(0);
			}
		}		
	}

	

	@Override
	protected void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException {	    

	    DistinguishedName dn			= request.getManagedObjectInstance();
	    AttributeList dnAttrList		= nb.reverseDN( dn );
	    String rdpName 				= (String)dnAttrList.get( AttributeId.name ).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get( AttributeId.msgVpn ).getAttrValue();
		String vpnName = (String)(vpnDn.getRDNValue());
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewRest();
		
		document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();		
		document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
		document.getRpc().getShow().getMessageVpn().addNewDetail();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document) );

		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		// A missing rest element and an empty list are both reported as a missing instance rather
		// than as an empty result.
		if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null
				|| replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() == 0) {
			throw new NoSuchObjectInstanceException( "Rest Delivery Point doesn't exist", com.dorlavan.im.objects.router.RestDeliveryPoint.class, dn );
		}


		AttributeList attrList			= new AttributeList();

		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint rdpInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0);	

		
		// Ensure the returned rest delivery point matches the name and VPN of the one requested
		String retname = rdpInfo.getName();
		String retvpnname = rdpInfo.getMessageVpn();
		
		// Only the first entry of the reply is checked; if its name or VPN differs from the
		// request, it is reported as missing, just like an empty reply.
		if ( !(retname.equals(rdpName) && retvpnname.equals(vpnName))) {
			throw new NoSuchObjectInstanceException( "Rest Delivery Point doesn't exist", com.dorlavan.im.objects.router.RestDeliveryPoint.class, dn );
		} 

		attrList.add(AttributeId.name, retname);
		// The requested vpnDn is reused as the msgVpn value; after the check above, the VPN name
		// it carries equals the one in the reply.
		attrList.add(AttributeId.msgVpn, vpnDn);
		
		attrList.add(AttributeId.rdpEnabled, rdpInfo.isSetEnabled() ? rdpInfo.getEnabled() : NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.rdpOpStatus, rdpInfo.isSetOperatingStatus() ? rdpInfo.getOperatingStatus() : NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.lastFailureReason, rdpInfo.isSetLastFailureReason() ? rdpInfo.getLastFailureReason() : NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.lastFailureTime, rdpInfo.isSetLastFailureTime() ? rdpInfo.getLastFailureTime() : NullAttributeValue.onlyInstance);

		// The profile DN is rebuilt from the profile name and the same VPN DN under the point DN's
		// parent, so it lies under that same parent as the point itself.
		if( rdpInfo.isSetClientProfile() ) {
			// ChainedFrom Client Profile DN
			AttributeList profileDnAttrList = new AttributeList();
			profileDnAttrList.add( AttributeId.name, rdpInfo.getClientProfile() );
			profileDnAttrList.add( AttributeId.msgVpn, vpnDn );		
			DistinguishedName clientProfileDn = createDN( dn.getParent(), com.dorlavan.im.objects.router.ClientProfile.class, profileDnAttrList );
			attrList.add(AttributeId.profile, clientProfileDn);
		} else {
			attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
		}
		
		attrList.add(AttributeId.clientName, rdpInfo.isSetClientName() ? rdpInfo.getClientName() : NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.restConsumersUp, rdpInfo.isSetConsumersUp() ? rdpInfo.getConsumersUp().longValue() : NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.restConsumersConfigured, rdpInfo.isSetConsumers() ? rdpInfo.getConsumers().longValue() : NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.restConsumerOutgoingConnsUp, rdpInfo.isSetConsumerOutConnectionsUp() ? rdpInfo.getConsumerOutConnectionsUp().longValue() : NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.restConsumerOutgoingConnsConfigured, rdpInfo.isSetConsumerOutConnections() ? rdpInfo.getConsumerOutConnections().longValue() : NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.queueBindingsUp, rdpInfo.isSetQueueBindingsUp() ? rdpInfo.getQueueBindingsUp().longValue() : NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.queueBindingsConfigured, rdpInfo.isSetQueueBindings() ? rdpInfo.getQueueBindings().longValue() : NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.blockedConnsPercentage, rdpInfo.isSetBlockedConnsPercent() ? rdpInfo.getBlockedConnsPercent().longValue() : NullAttributeValue.onlyInstance);
	
		// The DN added here is the requested one, not one rebuilt from the reply as in
		// getObjectSummaries.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
		
	}

}
