/*
 * Maps the REST delivery point managed object onto SEMP XML requests for create, delete,
 * client-profile set and reset, the shutdown and noShutdown actions, a paged summary query and a
 * detailed single-object query. Each operation first gets the delivery point name and the message
 * VPN name, either from the request attributes or by reversing the object's distinguished name
 * through the name binding. It then builds an RpcDocument nested under that VPN and sends it
 * through the inherited protocol adapter. Replies are parsed back into attribute lists wrapped in
 * ManagedObjectDetails. The static metadata, built once at class load, is shared by every instance
 * and is also passed when distinguished names are derived.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Implements the router RestDeliveryPoint interface on JSEMPObject, whose m_protocolAdapter field
 * and helpers such as createDN and validateDN are used below.
 */
public class RestDeliveryPoint extends JSEMPObject implements com.dorlavan.im.objects.router.RestDeliveryPoint
{
	/**
	 * Built once when the class loads and returned by getMetadata for every instance;
	 * performRequest and getObjectSummaries also pass it to NameBinding.getDN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Registers the three contained object types (two of them named by their name attribute
	 * through an AttributeDNGenerator), then every attribute of this object, the two actions and
	 * the paging filter.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		meta.add(com.dorlavan.im.objects.router.RestDeliveryPoint.class,
				new Object[][] 
				{
			                {"RestQueueBinding-RestDeliveryPoint", com.dorlavan.im.objects.router.RestQueueBinding.class, AttributeId.restQueueBindingId, new Integer(5), new AttributeDNGenerator(AttributeId.name)},
			                {"RestConsumer-RestDeliveryPoint", com.dorlavan.im.objects.router.RestConsumer.class, AttributeId.restConsumerId, new Integer(5), new AttributeDNGenerator(AttributeId.name)},
			                {"CurrentData-RestDeliveryPoint", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},					        				    
				});
		
		meta.add(newAttributeMetadata(AttributeId.rdpId, 0));
		AttributeMetadata attrMeta;
		// This document is never sent; it exists only so xgetName can expose the schema type of
		// the name element, which is attached to the name attribute's metadata.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewMessageVpn().addNewRest().addNewRestDeliveryPoint().setName("a");
		SchemaType nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().xgetName().schemaType();
		attrMeta =  newAttributeMetadata(AttributeId.name, 3, nameType);
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
		// Profile is the only attribute registered with NullAttributeValue as an extra argument,
		// matching the NullAttributeValue that getObject reports when no client profile is set.
		meta.add(newAttributeMetadata(AttributeId.profile, 39, NullAttributeValue.onlyInstance));		
		meta.add(newAttributeMetadata(AttributeId.rdpEnabled, 2));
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
		meta.add(new ActionMetadata("shutdown"));
		meta.add(new ActionMetadata("noShutdown"));
		// Registering the paging filter metadata is what lets a RestDeliveryPointPagingFilter
		// reach getObjectSummaries, which checks for that type.
		meta.add(RestDeliveryPointPagingFilter.getMeatadata());	
		return meta;
	}
	
	protected RestDeliveryPoint(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}
	
	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	/**
	 * Reversing the instance DN gives the name attribute, which holds the delivery point name, and
	 * the msgVpn attribute, which holds the VPN's DN; that DN's RDN value is the VPN name. An
	 * action other than the two registered in Meta throws UnsupportedOperationException before
	 * anything is sent, and supported actions return null.
	 */
	@Override
	public Object performAction( IMAction action, NameBinding nb ) throws IMException
	{
		AttributeList dnAttrList = nb.reverseDN(action.getManagedObjectInstance());
		String rdpName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();
		
		if (action.getName().equals("shutdown")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
	        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	        document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
	        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewShutdown();
	        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
	        
		} else if ( action.getName().equals("noShutdown") ) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
	        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	        document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
	        // Wrapping shutdown in a no element negates it, so the same delivery point path sends
	        // the opposite command.
	        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewNo().addNewShutdown();
	        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
	        
		} else {
			throw new UnsupportedOperationException(action.getName());
		}
		
		return null;
	}
	
	/**
	 * The request attribute list must hold both name and msgVpn, and the DN is computed from it
	 * before anything is sent. The create command carries only the name, and the client profile
	 * follows as a separate set, so the delivery point already exists when the set request
	 * addresses it by name. If that second step throws, the create has already been sent.
	 */
	@Override
	public DistinguishedName performRequest( IMCreateRequest request, NameBinding nb ) throws IMException
	{
		DistinguishedName dn = nb.getDN( request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		String rdpName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();
		
		//1. Create rdp
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getMessageVpn().addNewRest().addNewCreate().addNewRestDeliveryPoint().setName(rdpName);

		m_protocolAdapter.sendCreate( new SEMPProtocolRequest(document) );
		
		//2. Replace other attributes
		AttributeList replaceAttrs = request.getAttributeList();
		replaceAttributes(rdpName, vpnName, dn, replaceAttrs);
		
		return dn;
	}
	
	/**
	 * Deletion is a rest-delivery-point element under a no element, addressed by VPN and name
	 * taken from the reversed DN; the DN itself also goes to sendDelete.
	 */
	@Override
	public void performRequest( IMDeleteRequest request, NameBinding nb ) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		String rdpName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();
			
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getMessageVpn().addNewRest().addNewNo().addNewRestDeliveryPoint().setName(rdpName);
		m_protocolAdapter.sendDelete( new SEMPProtocolRequest(document), dn);
	}
	
	/**
	 * Replacements are sent before set-to-default resets, so a profile that appears in both lists
	 * is first set and then cleared. getSetToDefaultAttributes must not return null, because
	 * setToDefaultConfigAttrs calls contains on it.
	 */
	@Override
	public void performRequest( IMSetRequest request, NameBinding nb ) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		String rdpName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();
		
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		replaceAttributes(rdpName, vpnName, dn, replaceAttrs);
		
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultConfigAttrs(rdpName, vpnName,  dn, attrIds);
	}

	/**
	 * Only AttributeId.profile is acted on; other attributes in the list are ignored, and a null
	 * list sends nothing. The profile value must be a DN. validateDN checks it against the Router
	 * and ClientProfile classes, and then the profile's own name binding reverses it to get the
	 * profile name that one set request carries. The profile DN itself, not its name, goes to
	 * sendSet as the new attribute value.
	 */
	public void replaceAttributes(String rdpName, String vpnName, DistinguishedName dn,
			AttributeList replaceAttrs) throws IMException 
	{
		if (replaceAttrs != null) {
			RpcDocument document = null;

			Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
			if (profileAttr != null)
			{
				DistinguishedName profileDN = (DistinguishedName) profileAttr.getAttrValue();
				validateDN(profileDN, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.ClientProfile.class, AttributeId.profile);	                				
				NameBinding profileNB = IMManager.onlyInstance.getNameBinding(profileDN);
				AttributeList profileDnAttrList = profileNB.reverseDN(profileDN); 
				String profileName = (String) profileDnAttrList.get(AttributeId.name).getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd35.newDocument();
				document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
				document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
				document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewClientProfile().setName(profileName);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, profileDN);
			}			
		}
	}
	
	/**
	 * Resets only the client profile by sending a no client-profile element under the delivery
	 * point, with the empty string recorded as the new profile value; other ids in attrIds are
	 * ignored.
	 */
	protected void setToDefaultConfigAttrs(String rdpName, String vpnName,DistinguishedName dn, Set<?> attrIds) throws IMException {
		
		if (attrIds.contains(AttributeId.profile))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
			document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
			document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewNo().addNewClientProfile();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.profile, "");
		}						
	}
	
	/**
	 * Lists delivery points that match the request filter and appends one ManagedObjectDetails per
	 * reply entry to retList. With a RestDeliveryPointPagingFilter, the filter also carries the
	 * resume position and is updated in place from the reply, so repeating the request with the
	 * same filter continues where the previous page ended.
	 */
	@Override
	protected void getObjectSummaries( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException
	{		
		// Process IM filter
		String rdpName = null;
		String vpnName = null;
		RestDeliveryPointPagingFilter pageFilter = null;
		String rdpNameIndex = null;
		String vpnIndex = null;
		// -1 means no limit: a count element is sent only when a paging filter supplies a positive
		// count.
		int count = -1;
		if ( request.getFilter() != null && request.getFilter() instanceof RestDeliveryPointPagingFilter) {
			pageFilter = (RestDeliveryPointPagingFilter) request.getFilter();
			rdpNameIndex = pageFilter.getRdpNameIndex();
			vpnIndex = pageFilter.getVpnIndex();
			count = pageFilter.getCount();
			rdpName = pageFilter.getNamePattern();
			vpnName = pageFilter.getVpnPattern();
		} else {
			// Without a paging filter, the VPN is restricted only when the filter yields exactly
			// one msgVpn DN; no DN, or several, queries all VPNs.
			rdpName = (String) getAttributeFromFilter(request, AttributeId.name);
			ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
			if(msgVpnDns != null && msgVpnDns.size() == 1) {
				vpnName = (String) msgVpnDns.get(0).getRDNValue();
			}
		}
		
		// A count of 0 returns before any request is made. The paging branch below sets a positive
		// count to 0 after the last page has been read, so a further call with that filter returns
		// nothing.
		if (count == 0) {
			return;
		}
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// A null or empty VPN or name pattern becomes the wildcard "*", so an empty filter lists
		// every delivery point in every VPN.
		if (vpnName != null && vpnName.length() > 0) {
			document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		} else {
			document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
		}
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
		
		if ( rdpName != null && rdpName.length() != 0) {
			document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
		} else {
			document.getRpc().getShow().getMessageVpn().setRdpName("*");
		}
		
		// Example: a filter count of 25 adds a count element and sets numElements to 25.
		if ( count > 0 ) {
			document.getRpc().getShow().getMessageVpn().addNewCount();
			document.getRpc().getShow().getMessageVpn().setNumElements(count);	
		}
		
		// Resuming needs both indexes; if either is null or empty, no following element is sent
		// and the query starts from the beginning.
		if ( rdpNameIndex != null && rdpNameIndex.length() > 0 && vpnIndex!=null && vpnIndex.length() >0 ) {
			document.getRpc().getShow().getMessageVpn().addNewFollowing();
			document.getRpc().getShow().getMessageVpn().setFollowingRdpName(rdpNameIndex);
			document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnIndex);			
		}
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document), false);
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// No rest element in the reply means nothing is listed; the method returns with retList
		// unchanged and without touching the paging filter.
		if( replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null ) {
			return;
		}		
		// num is 0 when the rest element holds no entries; then only the paging state below is
		// updated.
		int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray();
		if ( num > 0) {
			// parse pages to ManagedObjectDetails
			for (int i = 0; i < num; i++){
				RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint rdpInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(i);
				AttributeList attrList = new AttributeList();
				attrList.add( AttributeId.name, rdpInfo.getName());					
				String msgVpn = rdpInfo.getMessageVpn();
				// The VPN DN is built under the request's managed object instance from the VPN
				// name that each entry reports, so a wildcard query can return entries from
				// several VPNs. Summaries omit the last-failure, client-name and profile
				// attributes that getObject fills.
				DistinguishedName msgVpnDn = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, msgVpn);			
				attrList.add( AttributeId.msgVpn, msgVpnDn);					
				// Each optional field becomes NullAttributeValue when absent, and the numeric
				// counters are converted with longValue.
				attrList.add( AttributeId.rdpEnabled, (rdpInfo.isSetEnabled()) ? rdpInfo.getEnabled() : NullAttributeValue.onlyInstance );
				attrList.add( AttributeId.rdpOpStatus, (rdpInfo.isSetOperatingStatus()) ? rdpInfo.getOperatingStatus() : NullAttributeValue.onlyInstance );
				attrList.add( AttributeId.restConsumersUp, (rdpInfo.isSetConsumersUp()) ? rdpInfo.getConsumersUp().longValue() : NullAttributeValue.onlyInstance );
				attrList.add( AttributeId.restConsumersConfigured, (rdpInfo.isSetConsumers()) ? rdpInfo.getConsumers().longValue() : NullAttributeValue.onlyInstance );
				attrList.add( AttributeId.restConsumerOutgoingConnsUp, (rdpInfo.isSetConsumerOutConnectionsUp()) ? rdpInfo.getConsumerOutConnectionsUp().longValue() : NullAttributeValue.onlyInstance );
				attrList.add( AttributeId.restConsumerOutgoingConnsConfigured, (rdpInfo.isSetConsumerOutConnections()) ? rdpInfo.getConsumerOutConnections().longValue() : NullAttributeValue.onlyInstance );
				attrList.add( AttributeId.queueBindingsUp, (rdpInfo.isSetQueueBindingsUp()) ? rdpInfo.getQueueBindingsUp().longValue() : NullAttributeValue.onlyInstance );
				attrList.add( AttributeId.queueBindingsConfigured, (rdpInfo.isSetQueueBindings()) ? rdpInfo.getQueueBindings().longValue() : NullAttributeValue.onlyInstance );
				attrList.add( AttributeId.blockedConnsPercentage, (rdpInfo.isSetBlockedConnsPercent()) ? rdpInfo.getBlockedConnsPercent().longValue() : NullAttributeValue.onlyInstance );
				
				
				// The DN comes from the name binding over the collected attributes, and the first
				// AVA of its RDN is added so that the attribute list also carries the naming
				// attribute.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta );
		
				attrList.add(dn.getRDN().getAVA(0));
				
				retList.add( new ManagedObjectDetails(nb, dn, attrList) );
			}
		}
		// The reply's more-cookie is itself an RpcDocument, and its following rdp and VPN names
		// become the start of the next page. With no cookie the indexes are cleared and a positive
		// count drops to 0; for example, count 10 on the final page becomes 0, so the next call
		// stops at the count check. An unparsable cookie surfaces as ProcessingFailureException.
		if(pageFilter != null){
			if(replyDocument.getRpcReply().isSetMoreCookie()){
				try{
					document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
					String n_rdpNameIndex = document.getRpc().getShow().getMessageVpn().getFollowingRdpName();
					String n_vpnIndex = document.getRpc().getShow().getMessageVpn().getFollowingVpnName();
					pageFilter.setRdpNameIndex(n_rdpNameIndex);
					pageFilter.setVpnIndex(n_vpnIndex);
				}catch (XmlException e) {
					throw new ProcessingFailureException("Cannot parse more cookies", e);
				}
			} else {
				pageFilter.setRdpNameIndex(null);
				pageFilter.setVpnIndex(null);
				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0);
				}				
			}
		}
	}
	
	/**
	 * Fetches one delivery point in detail by its exact name and VPN. Only the first reply entry
	 * is read. A reply with no rest element, with no entries, or whose first entry differs from
	 * the requested name or VPN throws NoSuchObjectInstanceException.
	 */
	@Override
	protected void getObject( IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList ) throws IMException
	{	
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		String rdpName = (String) dnAttrList.get(AttributeId.name).getAttrValue();
		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String) vpnDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
		document.getRpc().getShow().getMessageVpn().addNewRest();
		document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
		document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
		document.getRpc().getShow().getMessageVpn().addNewDetail();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
	 	if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest() == null
	 			|| replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().sizeOfRestDeliveryPointArray() == 0) 
		{
			throw new NoSuchObjectInstanceException(
					"Rest Delivery Point doesn't exist", com.dorlavan.im.objects.router.RestDeliveryPoint.class,
					dn);
		}
	
		AttributeList attrList = new AttributeList();
		RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Rest.RestDeliveryPoints.RestDeliveryPoint rdpInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRest().getRestDeliveryPoints().getRestDeliveryPointArray(0);
		String retname = rdpInfo.getName();
		String retvpnname = rdpInfo.getMessageVpn();
		
		if(retname.equals(rdpName) && retvpnname.equals(vpnName))
		{				
			attrList.add(AttributeId.name, retname);
			// The caller's VPN DN is reused rather than rebuilt from the reply, since the reply's
			// VPN name was just checked to be equal.
			attrList.add(AttributeId.msgVpn, vpnDn);
	
			attrList.add( AttributeId.rdpEnabled, (rdpInfo.isSetEnabled()) ? rdpInfo.getEnabled() : NullAttributeValue.onlyInstance );
	        attrList.add( AttributeId.rdpOpStatus, (rdpInfo.isSetOperatingStatus()) ? rdpInfo.getOperatingStatus() : NullAttributeValue.onlyInstance );			
	        attrList.add( AttributeId.lastFailureReason, (rdpInfo.isSetLastFailureReason()) ? rdpInfo.getLastFailureReason() : NullAttributeValue.onlyInstance );
	        attrList.add( AttributeId.lastFailureTime, (rdpInfo.isSetLastFailureTime()) ? rdpInfo.getLastFailureTime() : NullAttributeValue.onlyInstance);
	
	        // The client profile is reported as a DN under the parent of this object's DN, built
	        // from the profile name and this VPN; when the reply names no profile, the value is
	        // NullAttributeValue.
	        if (rdpInfo.isSetClientProfile())
	        {
	        	AttributeList profileDnAttrList = new AttributeList();
	        	profileDnAttrList.add( AttributeId.name, rdpInfo.getClientProfile());
	        	profileDnAttrList.add( AttributeId.msgVpn, vpnDn);
			    DistinguishedName clientProfileDn = createDN( dn.getParent(), com.dorlavan.im.objects.router.ClientProfile.class, profileDnAttrList);
			    attrList.add( AttributeId.profile, clientProfileDn);
	        } else {	        	
	        	attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
	        }
	        
	        attrList.add(AttributeId.clientName, (rdpInfo.isSetClientName()) ? rdpInfo.getClientName() : NullAttributeValue.onlyInstance);
	        attrList.add( AttributeId.restConsumersUp, (rdpInfo.isSetConsumersUp()) ? rdpInfo.getConsumersUp().longValue() : NullAttributeValue.onlyInstance );
			attrList.add( AttributeId.restConsumersConfigured, (rdpInfo.isSetConsumers()) ? rdpInfo.getConsumers().longValue() : NullAttributeValue.onlyInstance );
			attrList.add( AttributeId.restConsumerOutgoingConnsUp, (rdpInfo.isSetConsumerOutConnectionsUp()) ? rdpInfo.getConsumerOutConnectionsUp().longValue() : NullAttributeValue.onlyInstance );
			attrList.add( AttributeId.restConsumerOutgoingConnsConfigured, (rdpInfo.isSetConsumerOutConnections()) ? rdpInfo.getConsumerOutConnections().longValue() : NullAttributeValue.onlyInstance );
			attrList.add( AttributeId.queueBindingsUp, (rdpInfo.isSetQueueBindingsUp()) ? rdpInfo.getQueueBindingsUp().longValue() : NullAttributeValue.onlyInstance );
			attrList.add( AttributeId.queueBindingsConfigured, (rdpInfo.isSetQueueBindings()) ? rdpInfo.getQueueBindings().longValue() : NullAttributeValue.onlyInstance );
			attrList.add( AttributeId.blockedConnsPercentage, (rdpInfo.isSetBlockedConnsPercent()) ? rdpInfo.getBlockedConnsPercent().longValue() : NullAttributeValue.onlyInstance );
		
			retList.add( new ManagedObjectDetails(nb,dn, attrList) );		
		}
		else
		{
			throw new NoSuchObjectInstanceException(
					"Rest Delivery Point doesn't exist", 
					com.dorlavan.im.objects.router.RestDeliveryPoint.class,
					dn);
		}
	}
}
