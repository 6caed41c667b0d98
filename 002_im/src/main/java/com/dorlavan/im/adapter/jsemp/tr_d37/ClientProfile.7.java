package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.ClientProfilePagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ClientProfileUser;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.LinkedHashSet;
import java.util.List;
import org.apache.xmlbeans.XmlException;
import sempSchemaTrD37.EventThresholds;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Read-side adapter for a client profile: it turns one SEMP "show client-profile" reply into an IM
 * attribute list, and it can page through the profile's user list by carrying a cursor in a
 * ClientProfilePagingFilter.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile
{
	
	/**
	 * Adds exactly one ManagedObjectDetails to retList, or throws. When a paging filter is passed
	 * in, the method also updates that filter in place so it describes the next page; the caller
	 * must pass the same filter object back to get the next page.
	 */
	@Override
	protected void getObject(
			IMGetRequest request,
			NameBinding nb, 
			List<ManagedObjectDetails> retList) 
	throws IMException
	{
		// Get the object that has been requested.
		DistinguishedName dn = request.getManagedObjectInstance();
		// get name attribute from dn
		String name = (String)getDNAttribute(dn, nb, AttributeId.name);
        // get msgVpn attribute from dn
        DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(dn, nb, AttributeId.msgVpn);
        // The msgVpn part of the DN is itself a DN, and its RDN value is the VPN name sent in the
        // request and checked against the reply.
        String vpnName = (String)vpnDn.getRDNValue();

        RpcDocument document = null;
        
        //check if this is a paging request or retrieval of all profiles
        int serviceIdIndex = -1;
        // These are the cursor defaults, meaning "start from the beginning": serviceIdIndex -1, no
        // username or bridge position, primary side, no replication bridge. They match the values
        // written back into the filter when paging ends.
        String clientUsernameIndex = null;
        String unidirectionBridgeIndex = null;
        boolean primaryIndex = true;
        boolean replicatnBridgeIndex = false;
        // A count of 0 means "count only, no users". A negative count adds no count element, so
        // the request sets no element limit.
        int count = 0;
        String nameIndex = null;
        ClientProfilePagingFilter pageFilter = null;
        boolean skip = false;
        
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewClientProfile().setName(name);
        document.getRpc().getShow().getClientProfile().setVpnName(vpnName);
        // The detail element is always requested, because most of the attributes read below appear
        // only in the detailed reply.
        document.getRpc().getShow().getClientProfile().addNewDetail();
        
        //exclude users?
        boolean excludeProfileUsers = isExcluded(request.getFilter(), AttributeId.clientProfileUsers);
        // A LinkedHashSet keeps users in reply order, which matches the index each
        // ClientProfileUser is given.
        LinkedHashSet<ClientProfileUser> users = new LinkedHashSet<ClientProfileUser>();
        
        // Excluding users has priority over any paging filter. Only one element is asked for, and
        // the users attribute is reported as null.
        if (excludeProfileUsers)
        {
            document.getRpc().getShow().getClientProfile().addNewCount();
            // request only a single element
            document.getRpc().getShow().getClientProfile().setNumElements(1l);
        }
        else if (request.getFilter() instanceof ClientProfilePagingFilter) //IM filter used to support paging
        {
            pageFilter = (ClientProfilePagingFilter)request.getFilter();
	        nameIndex = pageFilter.getNameIndex();
	        serviceIdIndex = pageFilter.getServiceIdIndex();
	        clientUsernameIndex = pageFilter.getClientUsernameIndex();
	        unidirectionBridgeIndex = pageFilter.getUnidirectionalBridgeIndex();
	        primaryIndex = pageFilter.isPrimaryIndex();
	        replicatnBridgeIndex = pageFilter.isReplicatnBridgeIndex();
	        count = pageFilter.getCount();
	
	        // A resume position is used only when both a non-empty name and a non-negative service
	        // id are present. A filter still at its defaults (null, -1) starts from the first
	        // element.
	        if (nameIndex != null && nameIndex.length() > 0 && serviceIdIndex >= 0)
	        {
	        	// resume from the position of the previous page
                document.getRpc().getShow().getClientProfile().addNewFollowing();
	            document.getRpc().getShow().getClientProfile().setFpName(nameIndex);
	            document.getRpc().getShow().getClientProfile().setFpSvcId(serviceIdIndex);
	
	            // At most one secondary position is sent, checked in this order: client username,
	            // then unidirectional bridge, then replication bridge.
	            if (clientUsernameIndex != null && clientUsernameIndex.length() > 0)
	            {
	                document.getRpc().getShow().getClientProfile().setFpClientUsername(clientUsernameIndex);
	            }
	            else if (unidirectionBridgeIndex != null && unidirectionBridgeIndex.length() > 0)
	            {
	                document.getRpc().getShow().getClientProfile().setFpUnidirectionalBridge(unidirectionBridgeIndex);
	                // The primary or backup flag is sent only with a unidirectional bridge
	                // position. It is read back from the more-cookie further down.
	                if (primaryIndex)
	                    document.getRpc().getShow().getClientProfile().addNewPrimary();
	                else
	                    document.getRpc().getShow().getClientProfile().addNewBackup();
	            }
	            else if (replicatnBridgeIndex)
	               document.getRpc().getShow().getClientProfile().addNewFpReplicationBridge();
	        }
	
	        if (count > 0)
	        {
	            document.getRpc().getShow().getClientProfile().addNewCount();
	            // request a page of count elements
	            document.getRpc().getShow().getClientProfile().setNumElements(count);
	        }
	        else if (count == 0)
	        {
	            document.getRpc().getShow().getClientProfile().addNewCount();
	            // request only a single element
	            document.getRpc().getShow().getClientProfile().setNumElements(1l);
	            
	            // only the count is wanted, skip the user list
	            skip = true;
	        }
        }
		
		// Send the protocol request for the object.
		// --------------------------------------------------------------------------------------------
		SEMPProtocolResponse response;
		// This is one round trip. Failures from the adapter propagate unchanged as IMException.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		AttributeList attrList = new AttributeList();

		// An empty reply has two meanings. With a resume position it means the previous page was
		// the last one. Without one, the profile does not exist.
		if (!(replyDocument.getRpcReply().getRpc().getShow().getClientProfile().isSetProfiles())
				|| replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray().length == 0)
		{
			// After the last page, the result is an entry with an empty attribute list instead of
			// an exception, so a paging loop can stop cleanly. The filter is reset so that reusing
			// it starts again from the beginning.
			if (pageFilter != null && nameIndex != null && nameIndex.length() > 0)
			{
				pageFilter.setNameIndex(null);
				pageFilter.setServiceIdIndex(-1);
				pageFilter.setClientUsernameIndex(null);
				pageFilter.setUnidirectionalBridgeIndex(null);
				pageFilter.setPrimaryIndex(true);
				pageFilter.setReplicatnBridgeIndex(false);
				// Setting a positive count to 0 makes the next call with this filter a count-only
				// request. A negative count is left as it is.
				if (pageFilter.getCount() > 0)
					pageFilter.setCount(0);

				retList.add(new ManagedObjectDetails(nb, dn, attrList));
				
				return;
			}
			
			throw new NoSuchObjectInstanceException("Client Profile doesn't exist",
					com.dorlavan.im.objects.router.ClientProfile.class, dn);
		}

		// Only the first profile in the reply is used. The name is sent in the request, so the
		// reply is expected to hold at most one match, and the check below enforces that.
		RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile profile = 
			replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(0);
		String retProfileName = profile.getName();
		String retVpnName = profile.getMessageVpn();
		
		// extra check to ensure the correct message-vpn name was entered
		if (!name.equals(retProfileName) || !vpnName.equals(retVpnName))
		{
			// The device may answer with a profile other than the one asked for, for example when
			// the VPN name does not match. That case is reported as not found instead of returning
			// the wrong object.
			throw new NoSuchObjectInstanceException("Client Profile doesn't exist: " + retProfileName,
					com.dorlavan.im.objects.router.ClientProfile.class, dn);
		}
		
		// Build up an attribute list for this object.
		// --------------------------------------------------------------------------------------------

		attrList.add(AttributeId.name, (String) retProfileName);

		// The returned msgVpn is rebuilt as a MessageVPN DN under the same parent as the requested
		// DN, using the VPN name from the reply.
		DistinguishedName localMsgVpnDn = createDN(dn.getParent(),
				com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, (String) retVpnName);
		attrList.add(AttributeId.msgVpn, localMsgVpnDn);
		
		int numUsers = 0;

        if (excludeProfileUsers)
        {
            // numUsers is narrowed from long to int, and it is 0 when the reply leaves it out.
            if (profile.isSetNumUsers())
            {
                numUsers = (int)profile.getNumUsers();
            }
            attrList.add(AttributeId.numUsers, Integer.valueOf(numUsers));

            attrList.add(AttributeId.clientProfileUsers, NullAttributeValue.onlyInstance);
        }
        else
        {
            if (profile.isSetNumUsers())
            {
                numUsers = (int)profile.getNumUsers();
            }
            attrList.add(AttributeId.numUsers, Integer.valueOf(numUsers));

            // skip is true only for a paging request with count 0. In that case the users
            // attribute is an empty set, not null.
            if (!skip)
            {
                // When users are not skipped, the reply is expected to contain the profile-users
                // element.
                for (int i = 0; i < profile.getProfileUsers().sizeOfProfileUserArray(); i++)
                {
                    RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile.ProfileUsers.ProfileUser profileUser
                        = profile.getProfileUsers().getProfileUserArray(i);
    
                    // The index is the position within this reply page, not within the whole user
                    // list, so it restarts at 0 on every page.
                    ClientProfileUser cpu = new ClientProfileUser(i, profileUser.getName());
                    if (profileUser.isSetMessageVpn())
                        cpu.setVpnName(profileUser.getMessageVpn());
                    if (profileUser.isSetUserType())
                        cpu.setType(profileUser.getUserType());
                    if (profileUser.isSetNumActiveClients())
                        cpu.setNumActiveClients(profileUser.getNumActiveClients());
                    if (profileUser.isSetEnabled())
                        cpu.setEnabled(profileUser.getEnabled());
                    if (profileUser.isSetNumClients())
                        cpu.setNumClients(profileUser.getNumClients());
                    
                    users.add(cpu);
                }
            }

            attrList.add(AttributeId.clientProfileUsers, users);
        }
        
		if (profile.isSetReplication())
		{
			// Only "yes", in any case, counts as true. Any other text reported by the device maps
			// to false.
			attrList.add(AttributeId.allowClientsWhenStandby, Boolean.valueOf("yes".equalsIgnoreCase(profile.getReplication().getAllowClientsWhenStandby())));
		} 
		else 
		{
			attrList.add(AttributeId.allowClientsWhenStandby, NullAttributeValue.onlyInstance);
		}
        
		// Every threshold attribute is first set to null, and the event configuration loop below
		// replaces the ones the device reports. This order relies on a later add for the same id
		// taking the place of the earlier one. If it were reversed, every threshold would end up
		// null.
		attrList.add(AttributeId.connectionsSetValue, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.connectionsClearValue, NullAttributeValue.onlyInstance);
        
		attrList.add(AttributeId.connectionsSetPercentage, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.connectionsClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.connectionsSmfSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfClearValue, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.connectionsSmfSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSmfClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.connectionsWebSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebClearValue, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.connectionsWebSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsWebClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearPercentage, NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.trSessionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.transactionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.transactionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.egressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        
        attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);

		// Threshold names are matched without regard to case. Names not listed here are ignored.
		if (profile.isSetEventConfiguration())
		{
			int num = profile.getEventConfiguration().sizeOfEventThresholdsArray();
			for (int i = 0; i < num; i++)
			{
				EventThresholds thresholds = profile.getEventConfiguration().getEventThresholdsArray(i);
				if (thresholds.getName().equalsIgnoreCase("connections-per-client-username"))
				{
                    // A threshold comes either as a set/clear percentage pair or as a set/clear
                    // absolute value pair. If the set percentage is present, the clear percentage
                    // is read as well, and the absolute pair is left null.
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.connectionsSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.connectionsClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                    else 
                    {
                        attrList.add(AttributeId.connectionsSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                    }
				} 
                else if (thresholds.getName().equalsIgnoreCase("connections-per-client-username-service-smf"))
                {
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.connectionsSmfSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.connectionsSmfClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                    else 
                    {
                        attrList.add(AttributeId.connectionsSmfSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsSmfClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                    }
                }
                else if (thresholds.getName().equalsIgnoreCase("connections-per-client-username-service-web"))
                {
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.connectionsWebSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.connectionsWebClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                    else 
                    {
                        attrList.add(AttributeId.connectionsWebSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                        attrList.add(AttributeId.connectionsWebClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                    }
                }
                else if (thresholds.getName().equalsIgnoreCase("subscriptions"))
                {
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.subscriptnsSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.subscriptnsClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                    else 
                    {
                        attrList.add(AttributeId.subscriptnsSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                        attrList.add(AttributeId.subscriptnsClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                    }
                }
                else if (thresholds.getName().equalsIgnoreCase("client-provisioned-endpoint-spool-usage"))
                {
                    // This threshold is read only in percentage form. If the device reports it in
                    // another form, both attributes stay null.
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                }
                else if (thresholds.getName().equalsIgnoreCase("transacted-sessions"))
                {
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                    else 
                    {
                        attrList.add(AttributeId.trSessionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                        attrList.add(AttributeId.trSessionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                    }
                }
                else if (thresholds.getName().equalsIgnoreCase("transactions"))
                {
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.transactionThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.transactionThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                    else 
                    {
                        attrList.add(AttributeId.transactionThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                        attrList.add(AttributeId.transactionThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                    }
                }
                else if (thresholds.getName().equalsIgnoreCase("endpoints-per-client-username"))
                {
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                    else 
                    {
                        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                        attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                    }
                }
                else if (thresholds.getName().equalsIgnoreCase("egress-flows"))
                {
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                    else 
                    {
                        attrList.add(AttributeId.egressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                        attrList.add(AttributeId.egressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                    }
                }
                else if (thresholds.getName().equalsIgnoreCase("ingress-flows"))
                {
                    if (thresholds.isSetSetPercentage()) 
                    {
                        attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, Long.valueOf(thresholds.getSetPercentage()));
                        attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, Long.valueOf(thresholds.getClearPercentage()));
                    }
                    else 
                    {
                        attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, Long.valueOf(thresholds.getSetValue().longValue()));
                        attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, Long.valueOf(thresholds.getClearValue().longValue()));
                    }
                }
			}
		}

        // For each optional flag or limit below, a value left out of the reply is reported as an
        // explicit null attribute, so every read returns the same set of attribute ids.
        if (profile.isSetAllowGuaranteedMessageSend())
        {
            attrList.add(AttributeId.allowGuaranteedMsgSend, new Boolean(profile.getAllowGuaranteedMessageSend()));
        }
        else
        {
            attrList.add(AttributeId.allowGuaranteedMsgSend, NullAttributeValue.onlyInstance);
        }

        if (profile.isSetAllowGuaranteedMessageReceive())
        {
            attrList.add(AttributeId.allowGuaranteedMsgReceive, new Boolean(profile.getAllowGuaranteedMessageReceive()));
        }
        else
        {
            attrList.add(AttributeId.allowGuaranteedMsgReceive, NullAttributeValue.onlyInstance);
        }

        if (profile.isSetAllowGuaranteedEndpointCreate())
        {
            attrList.add(AttributeId.allowGuaranteedEpCreate, new Boolean(profile.getAllowGuaranteedEndpointCreate()));
        }
        else
        {
            attrList.add(AttributeId.allowGuaranteedEpCreate, NullAttributeValue.onlyInstance);
        }
        
        if (profile.isSetAllowTransactedSessions())
        {
            attrList.add(AttributeId.allowTransactedSessions, new Boolean(profile.getAllowTransactedSessions()));
        }
        else
        {
            attrList.add(AttributeId.allowTransactedSessions, NullAttributeValue.onlyInstance);
        }
        
        if (profile.isSetMaximumTransactedSessions())
        {
            // The value from the reply is narrowed to int by the cast.
            attrList.add(AttributeId.maxTransactedSessions, new Integer((int) profile.getMaximumTransactedSessions()));
        }
        else
        {
            attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
        }
        
        if (profile.isSetMaximumTransactions())
        {
            attrList.add(AttributeId.maxTransactions, Long.valueOf(profile.getMaximumTransactions()));
        }
        else
        {
            attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
        }
        
        // Unlike the neighbouring limits, these three attributes are left out of the list entirely
        // when the reply does not contain them. They get no null placeholder.
        if (profile.isSetMaximumEndpointsPerClientUsername())
        {
            attrList.add(AttributeId.maxEndpointsPerClientUsername, new Integer((int) profile.getMaximumEndpointsPerClientUsername()));
        }
        
        if (profile.isSetMaximumEgressFlows())
        {
            attrList.add(AttributeId.maxEgressFlows, new Integer((int) profile.getMaximumEgressFlows()));
        }
        
        if (profile.isSetMaximumIngressFlows())
        {
            attrList.add(AttributeId.maxIngressFlows, new Integer((int) profile.getMaximumIngressFlows()));
        }
        
        // These four are copied from the reply without an is-set check, so they are added even
        // when they are absent.
        attrList.add(AttributeId.copyFromOnCreateQueue, profile.getCopyFromOnCreateQueue());
        attrList.add(AttributeId.copyFromOnCreateTopicEndpoint, profile.getCopyFromOnCreateTopicEndpoint());
        attrList.add(AttributeId.copyFromOnCreateQueueStatus, profile.getCopyFromOnCreateQueueStatus());
        attrList.add(AttributeId.copyFromOnCreateTopicEndpointStatus, profile.getCopyFromOnCreateTopicEndpointStatus());
        
        if (profile.isSetAllowBridgeConnections())
        {
            attrList.add(AttributeId.allowBridgeConnections, new Boolean(profile.getAllowBridgeConnections()));
        }
        else
        {
            attrList.add(AttributeId.allowBridgeConnections, NullAttributeValue.onlyInstance);
        }

        if (profile.isSetAllowCutThroughForwarding())
        {
            attrList.add(AttributeId.allowCutThroughForwarding, new Boolean(profile.getAllowCutThroughForwarding()));
        }
        else
        {
            attrList.add(AttributeId.allowCutThroughForwarding, NullAttributeValue.onlyInstance);
        }

		// initialise the tcp values before reading the ones that are set
		attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
        // The TCP attributes follow the same rule as the thresholds: null first, then replaced by
        // whatever the optional tcp element holds.
        attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);
		
		// Each TCP field needs both checks: the tcp element can be missing, and each field inside
		// it is optional on its own.
		if (profile.isSetTcp() && profile.getTcp().isSetMss())
		{
			attrList.add(AttributeId.tcpMss, new Integer((int) profile.getTcp().getMss()));
		}

		// The keepalive element sets all three keepalive attributes together. There is no case
		// where only some of them are set.
		if (profile.isSetTcp() && profile.getTcp().isSetKeepalive())
        {
            attrList.add(AttributeId.keepAliveCount, new Integer((int) profile.getTcp().getKeepalive().getCount()));
            attrList.add(AttributeId.keepAliveIdle, new Integer((int) profile.getTcp().getKeepalive().getIdle()));
            attrList.add(AttributeId.keepAliveInterval, new Integer((int) profile.getTcp().getKeepalive().getInterval()));
        }

        if (profile.isSetTcp() && profile.getTcp().isSetInitialCongestionWindow())
        {
            attrList.add(AttributeId.initialCwnd, new Integer((int) profile.getTcp().getInitialCongestionWindow()));
        }

        if (profile.isSetTcp() && profile.getTcp().isSetMaximumTcpWindowSizeInKB())
        {
            attrList.add(AttributeId.maxWndSize, new Integer((int) profile.getTcp().getMaximumTcpWindowSizeInKB()));
        }
        
        if (profile.isSetElidingEnabled())
        {
            attrList.add(AttributeId.elidingEnabled, new Boolean(profile.getElidingEnabled()));
        }
        else
        {
            attrList.add(AttributeId.elidingEnabled, NullAttributeValue.onlyInstance);
        }
        
        if (profile.isSetElidingMaxTopics())
        {
            attrList.add(AttributeId.elidingMaxTopics, new Long(profile.getElidingMaxTopics()));
        }
        else
        {
            attrList.add(AttributeId.elidingMaxTopics, NullAttributeValue.onlyInstance);
        }
        
        if (profile.isSetElidingDelay())
        {
            attrList.add(AttributeId.elidingDelay, new Long(profile.getElidingDelay()));
        }
        else
        {
            attrList.add(AttributeId.elidingDelay, NullAttributeValue.onlyInstance);
        }
        
        if (profile.isSetMaxConnectionsPerClientUsername())
        {
            attrList.add(AttributeId.maxConnections, new Long(profile.getMaxConnectionsPerClientUsername()));
        }
        else
        {
            attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
        }
        
        if (profile.isSetMaxConnectionsPerClientUsernameServiceSmf())
        {
            attrList.add(AttributeId.maxConnectionsSmf, new Long(profile.getMaxConnectionsPerClientUsernameServiceSmf()));
        }
        else
        {
            attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
        }
        
        if (profile.isSetMaxConnectionsPerClientUsernameServiceWeb())
        {
            attrList.add(AttributeId.maxConnectionsWeb, new Long(profile.getMaxConnectionsPerClientUsernameServiceWeb()));
        }
        else
        {
            attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
        }
        
        if (profile.isSetMaxSubscriptions())
        {
            attrList.add(AttributeId.maxSubscriptions, new Long(profile.getMaxSubscriptions()));
        }
        else
        {
            attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
        }
        
        if (profile.isSetWebInactiveTimeout())
        {
            attrList.add(AttributeId.webInactiveTimeout, new Long(profile.getWebInactiveTimeout()));
        }
        else 
        {
            attrList.add(AttributeId.webInactiveTimeout, NullAttributeValue.onlyInstance);
        }

        if (profile.isSetMaxWebPayload())
        {
            attrList.add(AttributeId.maxWebPayload, new Long(profile.getMaxWebPayload()));
        }
        else 
        {
            attrList.add(AttributeId.maxWebPayload, NullAttributeValue.onlyInstance);
        }
      
        // The queue depth and burst values are passed straight into Integer, with no narrowing
        // cast.
        if (profile.isSetGuaranteed1QueueMaxDepth())
        {
            attrList.add(AttributeId.guaranteedQMaxDepthP1, new Integer(profile.getGuaranteed1QueueMaxDepth()));
        }
        else
        {
            attrList.add(AttributeId.guaranteedQMaxDepthP1, NullAttributeValue.onlyInstance);
        }

        if (profile.isSetDirect1QueueMaxDepth())
        {
            attrList.add(AttributeId.directQMaxDepthP1, new Integer(profile.getDirect1QueueMaxDepth()));
        }
        else
        {
            attrList.add(AttributeId.directQMaxDepthP1, NullAttributeValue.onlyInstance);
        }

        if (profile.isSetDirect2QueueMaxDepth())
        {
            attrList.add(AttributeId.directQMaxDepthP2, new Integer(profile.getDirect2QueueMaxDepth()));
        }
        else
        {
            attrList.add(AttributeId.directQMaxDepthP2, NullAttributeValue.onlyInstance);
        }

        if (profile.isSetDirect3QueueMaxDepth())
        {
            attrList.add(AttributeId.directQMaxDepthP3, new Integer(profile.getDirect3QueueMaxDepth()));
        }
        else
        {
            attrList.add(AttributeId.directQMaxDepthP3, NullAttributeValue.onlyInstance);
        }

        if (profile.isSetControl1QueueMaxDepth())
        {
            attrList.add(AttributeId.ctrlQMaxDepthP1, new Integer(profile.getControl1QueueMaxDepth()));
        }
        else
        {
            attrList.add(AttributeId.ctrlQMaxDepthP1, NullAttributeValue.onlyInstance);
        }

        if (profile.isSetGuaranteed1QueueMinBurst())
        {
            attrList.add(AttributeId.guaranteedQMinBurstP1, new Integer(profile.getGuaranteed1QueueMinBurst()));
        }
        else
        {
            attrList.add(AttributeId.guaranteedQMinBurstP1, NullAttributeValue.onlyInstance);
        }

        if (profile.isSetDirect1QueueMinBurst())
        {
            attrList.add(AttributeId.directQMinBurstP1, new Integer(profile.getDirect1QueueMinBurst()));
        }
        else
        {
            attrList.add(AttributeId.directQMinBurstP1, NullAttributeValue.onlyInstance);
        }

        if (profile.isSetDirect2QueueMinBurst())
        {
            attrList.add(AttributeId.directQMinBurstP2, new Integer(profile.getDirect2QueueMinBurst()));
        }
        else
        {
            attrList.add(AttributeId.directQMinBurstP2, NullAttributeValue.onlyInstance);
        }
        
        if (profile.isSetDirect3QueueMinBurst())
        {
            attrList.add(AttributeId.directQMinBurstP3, new Integer(profile.getDirect3QueueMinBurst()));
        }
        else
        {
            attrList.add(AttributeId.directQMinBurstP3, NullAttributeValue.onlyInstance);
        }
        
        if (profile.isSetControl1QueueMinBurst())
        {
            attrList.add(AttributeId.ctrlQMinBurstP1, new Integer(profile.getControl1QueueMinBurst()));
        }
        else 
        {
            attrList.add(AttributeId.ctrlQMinBurstP1, NullAttributeValue.onlyInstance);
        }
        
        //setup filter for next page request
        if (pageFilter != null)
        {
            // The more-cookie holds a ready-made follow-on request. It is parsed as an RpcDocument
            // only to copy its position fields into the filter, so the caller's next request
            // resumes where this page stopped.
            if (replyDocument.getRpcReply().isSetMoreCookie())
            {
                try
                {
                    // The document variable is reused here. The original request has already been
                    // sent, so nothing reads it after this point.
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    pageFilter.setNameIndex(document.getRpc().getShow().getClientProfile().getFpName());
                    pageFilter.setServiceIdIndex(document.getRpc().getShow().getClientProfile().getFpSvcId());
                    // Each optional position field is cleared when it is absent from the cookie.
                    // Otherwise a stale username or bridge position from the previous page would
                    // carry over into the next request.
                    if (document.getRpc().getShow().getClientProfile().isSetFpClientUsername())
                        pageFilter.setClientUsernameIndex(document.getRpc().getShow().getClientProfile().getFpClientUsername());
                    else
                        pageFilter.setClientUsernameIndex(null);

                    if (document.getRpc().getShow().getClientProfile().isSetFpUnidirectionalBridge())
                        pageFilter.setUnidirectionalBridgeIndex(document.getRpc().getShow().getClientProfile().getFpUnidirectionalBridge());
                    else
                        pageFilter.setUnidirectionalBridgeIndex(null);
                    
                    // The backup flag present means the backup side, and its absence means
                    // primary. This is the reverse of the encoding used when the request was
                    // built.
                    if (document.getRpc().getShow().getClientProfile().isSetBackup())
                        pageFilter.setPrimaryIndex(false);
                    else
                        pageFilter.setPrimaryIndex(true);
                    
                    if (document.getRpc().getShow().getClientProfile().isSetFpReplicationBridge())
                        pageFilter.setReplicatnBridgeIndex(true);
                    else
                        pageFilter.setReplicatnBridgeIndex(false);
                }
                catch (XmlException e)
                {
                   // A cookie that cannot be parsed stops paging with a processing failure. The
                   // filter may already be partly updated by then.
                   throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            }
            else
            {
                // No more-cookie means this was the last page, so the filter goes back to the
                // start defaults. This is the same reset as the empty-reply path.
                pageFilter.setNameIndex(null);
                pageFilter.setServiceIdIndex(-1);
                pageFilter.setClientUsernameIndex(null);
                pageFilter.setUnidirectionalBridgeIndex(null);
                pageFilter.setPrimaryIndex(true);
                pageFilter.setReplicatnBridgeIndex(false);
                
                if (pageFilter.getCount() > 0)
                    pageFilter.setCount(0);
            }
        }

		// The DN returned is the requested DN, not one rebuilt from the names in the reply. The
		// check above ensures the two agree.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

	/**
	 * The DN for a subordinate object is built from its naming attribute found in attrList. A
	 * MissingAttributeValueException is thrown when that attribute is missing.
	 */
	public DistinguishedName generateDN(
			DistinguishedName parent, 
			Class<?> subordinateObjClass,
			AttributeList attrList) 
	throws MissingAttributeValueException 
	{
		return createDN(parent, subordinateObjClass, attrList);
	}

	/**
	 * This variant builds the subordinate DN from a single naming attribute id and its value,
	 * instead of from a list.
	 */
	public DistinguishedName generateDN(
			DistinguishedName parent, 
			Class<?> subordinateObjClass, 
			AttributeId attrId, 
			Object attrValue) 
	throws MissingAttributeValueException 
	{
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}
}
