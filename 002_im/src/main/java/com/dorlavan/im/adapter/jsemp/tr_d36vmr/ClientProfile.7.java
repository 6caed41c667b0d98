package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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
import sempSchemaTrD36vmr.EventThresholds;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Adapter object for a client profile. It reads one profile over SEMP with a show client-profile
 * request and maps the reply onto IM attributes, with optional paging of the profile's users.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile{

	/**
	 * Adds exactly one ManagedObjectDetails to retList or throws. When the request carries a
	 * ClientProfilePagingFilter, that filter is read for the resume position and then updated in
	 * place for the next page.
	 */
	protected void getObject(final IMGetRequest request, 
							 final NameBinding nb,
						     final List<ManagedObjectDetails> retList)
														  throws IMException {
		// get object instance name from request
		DistinguishedName dn = (DistinguishedName) request.getManagedObjectInstance();
		// get attributes from DN
		String name = (String) getDNAttribute(dn, nb, AttributeId.name);
		// The VPN is a DN attribute. Its RDN value is the VPN name used both in the request and
		// when checking the reply.
		DistinguishedName vpnDn =(DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
		String vpnName=(String)vpnDn.getRDNValue(); 
		
		ClientProfilePagingFilter pageFilter = null;
		String nameIndex = null;

		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewClientProfile().setName(name);
		document.getRpc().getShow().getClientProfile().setVpnName(vpnName);
		// Detail is always requested, since most attributes below come only from the detailed
		// reply.
		document.getRpc().getShow().getClientProfile().addNewDetail();
		
		// Excluding profile users also switches off paging for this call.
		boolean excludeProfileUsers = isExcluded(request.getFilter(), AttributeId.clientProfileUsers);
		
		LinkedHashSet<ClientProfileUser> users = new LinkedHashSet<ClientProfileUser>();

		boolean skip = false;

		// With profile users excluded, the reply is limited to one element and any paging filter
		// is ignored. pageFilter stays null, so no paging state is written back.
		if (excludeProfileUsers) {
			document.getRpc().getShow().getClientProfile().addNewCount();
			document.getRpc().getShow().getClientProfile().setNumElements(1L);
		} else {
			if (request.getFilter() instanceof ClientProfilePagingFilter){
				// paging filter exists
				pageFilter=(ClientProfilePagingFilter)request.getFilter();
					nameIndex = pageFilter.getNameIndex();
					int serviceIdIndex = pageFilter.getServiceIdIndex();
					String clientUsernameIndex = pageFilter.getClientUsernameIndex();
					String unidirectionBridgeIndex = pageFilter.getUnidirectionalBridgeIndex();
					boolean primaryIndex = pageFilter.isPrimaryIndex();
					boolean replicatnBridgeIndex = pageFilter.isReplicatnBridgeIndex();
					int count = pageFilter.getCount();

					// A resume position is sent only when both a non-empty name index and a
					// service id of 0 or more are present. At most one of client username,
					// unidirectional bridge or replication bridge is added, in that precedence,
					// and primary or backup goes only with the unidirectional bridge.
					if (nameIndex != null && nameIndex.length() > 0) {
						if (serviceIdIndex >= 0) {
							document.getRpc().getShow().getClientProfile().addNewFollowing();
							document.getRpc().getShow().getClientProfile().setFpName(nameIndex);
							document.getRpc().getShow().getClientProfile().setFpSvcId(serviceIdIndex);
							if (clientUsernameIndex != null && clientUsernameIndex.length() > 0) {
								document.getRpc().getShow().getClientProfile().setFpClientUsername(clientUsernameIndex);
							} else if (unidirectionBridgeIndex != null && unidirectionBridgeIndex.length() > 0) {
								document.getRpc().getShow().getClientProfile().setFpUnidirectionalBridge(unidirectionBridgeIndex);
								if (primaryIndex) {
									document.getRpc().getShow().getClientProfile().addNewPrimary();
								} else {
									document.getRpc().getShow().getClientProfile().addNewBackup();
								}
							} else if (replicatnBridgeIndex) {
								document.getRpc().getShow().getClientProfile().addNewFpReplicationBridge();
							}
						}
					}

					// A positive count is the page size. Zero asks for one element and sets skip
					// so the user list is not read. A negative count sends no count element at
					// all.
					if (count > 0) {
						document.getRpc().getShow().getClientProfile().addNewCount();
						document.getRpc().getShow().getClientProfile().setNumElements(count);
					} else if (count == 0) {
						/* if no paging cookie values present, skip
						 * count optimization. create a single count
						 * to know the number of ProfileUsers.
						 */
						document.getRpc().getShow().getClientProfile().addNewCount();
						document.getRpc().getShow().getClientProfile().setNumElements(1L);

						// The single element is only a way to obtain numUsers; the user list it
						// returns is not reported.
						skip = true;
					}
			}

		}
		
		// invoke SEMP request
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// get response document
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		AttributeList attrList = new AttributeList();
		
		// Only the first profile in the reply is used. A missing or empty profiles element means
		// no match.
		if (replyDocument.getRpcReply().getRpc().getShow().getClientProfile().isSetProfiles() &&
		    replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray().length!=0){
			
			RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile profile =
				replyDocument.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(0);
			
			String retProfileName = profile.getName();
			String retVpnName = profile.getMessageVpn();
			//validate the name and VPN obtained from the document returned from the router
			if(name.equals(retProfileName) && vpnName.equals(retVpnName)){
							
				attrList.add(AttributeId.name,retProfileName);
				// The VPN DN is rebuilt under the request DN's parent from the name the router
				// returned, not copied from the request.
				DistinguishedName localMsgVpnDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
				attrList.add(AttributeId.msgVpn,localMsgVpnDn);
				
				int numUsers = 0;
				
				if (excludeProfileUsers) {
					if (profile.isSetNumUsers()) {
						// The cast narrows to int, so a count larger than Integer.MAX_VALUE would
						// wrap.
						numUsers = (int) profile.getNumUsers();
					}

					attrList.add(AttributeId.numUsers, numUsers);
					attrList.add(AttributeId.clientProfileUsers, NullAttributeValue.onlyInstance);
				} else {
					// deal with profile users
					if (profile.isSetNumUsers()) {
						numUsers = (int) profile.getNumUsers();
					}

					attrList.add(AttributeId.numUsers, numUsers);

					// When skip is set the users in the reply are not read, and the attribute is
					// an empty set rather than the null value.
					if (!skip) {
						for(int i=0;i<profile.getProfileUsers().sizeOfProfileUserArray();i++){
							//get the ith profile user
							RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile.ProfileUsers.ProfileUser profileUser =
								profile.getProfileUsers().getProfileUserArray(i);
							
							// The id is the position within this reply, so ids restart at 0 on
							// every page. The LinkedHashSet keeps the reply order.
							ClientProfileUser cpu = new ClientProfileUser(i,profileUser.getName());//construct id
							
							if(profileUser.isSetMessageVpn())
								cpu.setVpnName(profileUser.getMessageVpn());
							
							if(profileUser.isSetUserType())
								cpu.setType(profileUser.getUserType());
							
							if(profileUser.isSetNumActiveClients())
								cpu.setNumActiveClients(profileUser.getNumActiveClients());
							
							if(profileUser.isSetEnabled())
								cpu.setEnabled(profileUser.getEnabled());
							
							if(profileUser.isSetNumClients())
								cpu.setNumClients(profileUser.getNumClients());
							
							users.add(cpu);
						}					
					}
					attrList.add(AttributeId.clientProfileUsers,users);
				}

				if(profile.isSetReplication())
					attrList.add(AttributeId.allowClientsWhenStandby,"yes".equalsIgnoreCase(profile.getReplication().getAllowClientsWhenStandby()));
				else
					attrList.add(AttributeId.allowClientsWhenStandby, NullAttributeValue.onlyInstance);

				// Every threshold attribute starts as the null value so it is always present. The
				// event-configuration loop below adds real values for the same ids, and the code
				// relies on that later add taking precedence. Thresholds the reply does not name
				// keep the null value.
				attrList.add(AttributeId.connectionsSetValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsClearValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsSetPercentage, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsClearPercentage,NullAttributeValue.onlyInstance);
				
				attrList.add(AttributeId.connectionsSmfSetValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsSmfClearValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsSmfSetPercentage, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsSmfClearPercentage,NullAttributeValue.onlyInstance);
				
				attrList.add(AttributeId.connectionsWebSetValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsWebClearValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsWebSetPercentage, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.connectionsWebClearPercentage,NullAttributeValue.onlyInstance);
				
				attrList.add(AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.subscriptnsClearPercentage,NullAttributeValue.onlyInstance);
				
				attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage , NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage , NullAttributeValue.onlyInstance);
				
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
				
				if(profile.isSetEventConfiguration()){
					int num = profile.getEventConfiguration().sizeOfEventThresholdsArray();
					for(int i=0; i<num; i++){
						EventThresholds thresholds = profile.getEventConfiguration().getEventThresholdsArray(i);
						// Names are compared ignoring case, and unknown names are ignored. Each
						// threshold is read either as set and clear percentages or, when no set
						// percentage is present, as absolute set and clear values converted to
						// long.
						if(thresholds.getName().equalsIgnoreCase("connections-per-client-username")){
				    		if(thresholds.isSetSetPercentage()){
				    			attrList.add(AttributeId.connectionsSetPercentage,thresholds.getSetPercentage());
				    			attrList.add(AttributeId.connectionsClearPercentage,thresholds.getClearPercentage());
				    		}else{
				    			attrList.add(AttributeId.connectionsSetValue,thresholds.getSetValue().longValue());
				    			attrList.add(AttributeId.connectionsClearValue,thresholds.getClearValue().longValue());    			
				    		}
						}
						else if(thresholds.getName().equalsIgnoreCase("connections-per-client-username-service-smf")){
				    		if(thresholds.isSetSetPercentage()){
				    			attrList.add(AttributeId.connectionsSmfSetPercentage,thresholds.getSetPercentage());
				    			attrList.add(AttributeId.connectionsSmfClearPercentage,thresholds.getClearPercentage());
				    		}else{
				    			attrList.add(AttributeId.connectionsSmfSetValue,thresholds.getSetValue().longValue());
				    			attrList.add(AttributeId.connectionsSmfClearValue,thresholds.getClearValue().longValue());
				    		}
						}
						else if(thresholds.getName().equalsIgnoreCase("connections-per-client-username-service-web")){
				    		if(thresholds.isSetSetPercentage()){
				    			attrList.add(AttributeId.connectionsWebSetPercentage,thresholds.getSetPercentage());
				    			attrList.add(AttributeId.connectionsWebClearPercentage,thresholds.getClearPercentage());
				    		}else{
				    			attrList.add(AttributeId.connectionsWebSetValue,thresholds.getSetValue().longValue());
				    			attrList.add(AttributeId.connectionsWebClearValue,thresholds.getClearValue().longValue());
				    		}
						}
						else if(thresholds.getName().equalsIgnoreCase("subscriptions")){
				    		if(thresholds.isSetSetPercentage()){
				    			attrList.add(AttributeId.subscriptnsSetPercentage,thresholds.getSetPercentage());
				    			attrList.add(AttributeId.subscriptnsClearPercentage,thresholds.getClearPercentage());
				    		}else{
				    			attrList.add(AttributeId.subscriptnsSetValue,thresholds.getSetValue().longValue());
				    			attrList.add(AttributeId.subscriptnsClearValue,thresholds.getClearValue().longValue());
				    		}
						}
						else if(thresholds.getName().equalsIgnoreCase("client-provisioned-endpoint-spool-usage")){
				    		// This threshold is only taken in percentage form. An absolute-value
				    		// entry leaves both attributes at the null value.
				    		if(thresholds.isSetSetPercentage()){
				    			attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage,thresholds.getSetPercentage());
				    			attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage,thresholds.getClearPercentage());
				    		}
						}
						else if(thresholds.getName().equalsIgnoreCase("transacted-sessions")){
					    	if(thresholds.isSetSetPercentage()){
				    	    	attrList.add(AttributeId.trSessionThresholdHighSetPercentage,thresholds.getSetPercentage());
				    	    	attrList.add(AttributeId.trSessionThresholdHighClearPercentage,thresholds.getClearPercentage());
				    	    }else{
				    	    	attrList.add(AttributeId.trSessionThresholdHighSetValue,thresholds.getSetValue().longValue());
				    	    	attrList.add(AttributeId.trSessionThresholdHighClearValue,thresholds.getClearValue().longValue());
				    	    }
						}
						else if(thresholds.getName().equalsIgnoreCase("transactions")){
					    	if(thresholds.isSetSetPercentage()){
				    	    	attrList.add(AttributeId.transactionThresholdHighSetPercentage,thresholds.getSetPercentage());
				    	    	attrList.add(AttributeId.transactionThresholdHighClearPercentage,thresholds.getClearPercentage());
				    	    }else{
				    	    	attrList.add(AttributeId.transactionThresholdHighSetValue,thresholds.getSetValue().longValue());
				    	    	attrList.add(AttributeId.transactionThresholdHighClearValue,thresholds.getClearValue().longValue());
				    	    }
					    }
						else if(thresholds.getName().equalsIgnoreCase("endpoints-per-client-username")){
								if(thresholds.isSetSetPercentage()){
					    	    	attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage,thresholds.getSetPercentage());
					    	    	attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage,thresholds.getClearPercentage());
					    	    }else{
					    	    	attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetValue,thresholds.getSetValue().longValue());
					    	    	attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearValue,thresholds.getClearValue().longValue());
					    	    }
						}
						else if(thresholds.getName().equalsIgnoreCase("egress-flows")){
								if(thresholds.isSetSetPercentage()){
					    	    	attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage,thresholds.getSetPercentage());
					    	    	attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage,thresholds.getClearPercentage());
					    	    }else{
					    	    	attrList.add(AttributeId.egressFlowsThresholdHighSetValue,thresholds.getSetValue().longValue());
					    	    	attrList.add(AttributeId.egressFlowsThresholdHighClearValue,thresholds.getClearValue().longValue());
					    	    }
						}
						else if(thresholds.getName().equalsIgnoreCase("ingress-flows")){
								if(thresholds.isSetSetPercentage()){
					    	    	attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage,thresholds.getSetPercentage());
					    	    	attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage,thresholds.getClearPercentage());
					    	    }else{
					    	    	attrList.add(AttributeId.ingressFlowsThresholdHighSetValue,thresholds.getSetValue().longValue());
					    	    	attrList.add(AttributeId.ingressFlowsThresholdHighClearValue,thresholds.getClearValue().longValue());
					    	    }
						}
					}
				}
					
				if(profile.isSetAllowGuaranteedMessageSend())
					attrList.add(AttributeId.allowGuaranteedMsgSend,new Boolean(profile.getAllowGuaranteedMessageSend()));
				else
					attrList.add(AttributeId.allowGuaranteedMsgSend, NullAttributeValue.onlyInstance);
				
				if(profile.isSetAllowGuaranteedMessageReceive())
					attrList.add(AttributeId.allowGuaranteedMsgReceive,new Boolean(profile.getAllowGuaranteedMessageReceive()));
				else
					attrList.add(AttributeId.allowGuaranteedMsgReceive, NullAttributeValue.onlyInstance);
				
				if(profile.isSetAllowGuaranteedEndpointCreate())
					attrList.add(AttributeId.allowGuaranteedEpCreate,new Boolean(profile.getAllowGuaranteedEndpointCreate()));
				else
					attrList.add(AttributeId.allowGuaranteedEpCreate, NullAttributeValue.onlyInstance);

				if(profile.isSetAllowTransactedSessions())
					attrList.add(AttributeId.allowTransactedSessions,new Boolean(profile.getAllowTransactedSessions()));
				else
					attrList.add(AttributeId.allowTransactedSessions, NullAttributeValue.onlyInstance);
				
				// The cast narrows to int, as for the other Integer attributes built from reply
				// values below.
				if(profile.isSetMaximumTransactedSessions())
					attrList.add(AttributeId.maxTransactedSessions, new Integer((int)profile.getMaximumTransactedSessions()));
				else
					attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
				
				if(profile.isSetMaximumTransactions())
					attrList.add(AttributeId.maxTransactions,Long.valueOf(profile.getMaximumTransactions()));
				else
					attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);

				// Unlike the neighbouring attributes, these three are left out of the list
				// entirely when the reply lacks them, rather than set to the null value.
				if(profile.isSetMaximumEndpointsPerClientUsername())
					attrList.add(AttributeId.maxEndpointsPerClientUsername, new Integer((int)profile.getMaximumEndpointsPerClientUsername()));
				if(profile.isSetMaximumEgressFlows())
					attrList.add(AttributeId.maxEgressFlows, new Integer((int)profile.getMaximumEgressFlows()));
				if(profile.isSetMaximumIngressFlows())
					attrList.add(AttributeId.maxIngressFlows, new Integer((int)profile.getMaximumIngressFlows()));
				
				// The copy-from values are added whether or not the reply sets them, using
				// whatever the getters return.
				attrList.add(AttributeId.copyFromOnCreateQueue,profile.getCopyFromOnCreateQueue());
				attrList.add(AttributeId.copyFromOnCreateTopicEndpoint,profile.getCopyFromOnCreateTopicEndpoint());
				attrList.add(AttributeId.copyFromOnCreateQueueStatus,profile.getCopyFromOnCreateQueueStatus());
				attrList.add(AttributeId.copyFromOnCreateTopicEndpointStatus,profile.getCopyFromOnCreateTopicEndpointStatus());
				
				if(profile.isSetAllowBridgeConnections())
					attrList.add(AttributeId.allowBridgeConnections,new Boolean(profile.getAllowBridgeConnections()));
				else
					attrList.add(AttributeId.allowBridgeConnections, NullAttributeValue.onlyInstance);
				
				if(profile.isSetAllowCutThroughForwarding())
					attrList.add(AttributeId.allowCutThroughForwarding,new Boolean(profile.getAllowCutThroughForwarding()));
				else
					attrList.add(AttributeId.allowCutThroughForwarding, NullAttributeValue.onlyInstance);
				
				// TCP attributes are pre-filled with the null value in the same way and replaced
				// below only when the reply has a tcp element with the matching child. The three
				// keepalive values are always taken together.
				attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
				attrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);
				
				if(profile.isSetTcp() && profile.getTcp().isSetMss())
					attrList.add(AttributeId.tcpMss,new Integer((int)profile.getTcp().getMss()));
				if(profile.isSetTcp() && profile.getTcp().isSetKeepalive()){
					attrList.add(AttributeId.keepAliveCount,new Integer((int)profile.getTcp().getKeepalive().getCount()));
					attrList.add(AttributeId.keepAliveIdle,new Integer((int)profile.getTcp().getKeepalive().getIdle()));
					attrList.add(AttributeId.keepAliveInterval,new Integer((int)profile.getTcp().getKeepalive().getInterval()));
				}
				if(profile.isSetTcp() && profile.getTcp().isSetInitialCongestionWindow())
					attrList.add(AttributeId.initialCwnd,new Integer((int)profile.getTcp().getInitialCongestionWindow()));
				if(profile.isSetTcp() && profile.getTcp().isSetMaximumTcpWindowSizeInKB())
					attrList.add(AttributeId.maxWndSize,new Integer((int)profile.getTcp().getMaximumTcpWindowSizeInKB()));
				
				if(profile.isSetElidingEnabled())
					attrList.add(AttributeId.elidingEnabled,new Boolean(profile.getElidingEnabled()));
				else
					attrList.add(AttributeId.elidingEnabled, NullAttributeValue.onlyInstance);
				
				if(profile.isSetElidingMaxTopics())
					attrList.add(AttributeId.elidingMaxTopics,new Long(profile.getElidingMaxTopics()));
				else
					attrList.add(AttributeId.elidingMaxTopics, NullAttributeValue.onlyInstance);
				
				if(profile.isSetElidingDelay())
					attrList.add(AttributeId.elidingDelay,new Long(profile.getElidingDelay()));
				else
					attrList.add(AttributeId.elidingDelay, NullAttributeValue.onlyInstance);
				
				if(profile.isSetMaxConnectionsPerClientUsername())
					attrList.add(AttributeId.maxConnections,new Long(profile.getMaxConnectionsPerClientUsername()));
				else
					attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
				
				if(profile.isSetMaxConnectionsPerClientUsernameServiceSmf())
					attrList.add(AttributeId.maxConnectionsSmf,new Long(profile.getMaxConnectionsPerClientUsernameServiceSmf()));
				else
					attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
				
				if(profile.isSetMaxConnectionsPerClientUsernameServiceWeb())
					attrList.add(AttributeId.maxConnectionsWeb,new Long(profile.getMaxConnectionsPerClientUsernameServiceWeb()));
				else
					attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
				
				if(profile.isSetMaxSubscriptions())
					attrList.add(AttributeId.maxSubscriptions,new Long(profile.getMaxSubscriptions()));
				else
					attrList.add(AttributeId.maxSubscriptions,NullAttributeValue.onlyInstance);
				
				if(profile.isSetWebInactiveTimeout())
					attrList.add(AttributeId.webInactiveTimeout,new Long(profile.getWebInactiveTimeout()));
				else
					attrList.add(AttributeId.webInactiveTimeout, NullAttributeValue.onlyInstance);
				
				if(profile.isSetMaxWebPayload())
					attrList.add(AttributeId.maxWebPayload,new Long(profile.getMaxWebPayload()));
				else
					attrList.add(AttributeId.maxWebPayload, NullAttributeValue.onlyInstance);
				
				if(profile.isSetGuaranteed1QueueMaxDepth())
					attrList.add(AttributeId.guaranteedQMaxDepthP1,new Integer(profile.getGuaranteed1QueueMaxDepth()));
				else
					attrList.add(AttributeId.guaranteedQMaxDepthP1, NullAttributeValue.onlyInstance);
				
				if(profile.isSetDirect1QueueMaxDepth())
					attrList.add(AttributeId.directQMaxDepthP1,new Integer(profile.getDirect1QueueMaxDepth()));
				else
					attrList.add(AttributeId.directQMaxDepthP1, NullAttributeValue.onlyInstance);
				
				if(profile.isSetDirect2QueueMaxDepth())
					attrList.add(AttributeId.directQMaxDepthP2,new Integer(profile.getDirect2QueueMaxDepth()));
				else
					attrList.add(AttributeId.directQMaxDepthP2, NullAttributeValue.onlyInstance);
				
				if(profile.isSetDirect3QueueMaxDepth())
					attrList.add(AttributeId.directQMaxDepthP3,new Integer(profile.getDirect3QueueMaxDepth()));
				else
					attrList.add(AttributeId.directQMaxDepthP3, NullAttributeValue.onlyInstance);
				
				if(profile.isSetControl1QueueMaxDepth())
					attrList.add(AttributeId.ctrlQMaxDepthP1,new Integer(profile.getControl1QueueMaxDepth()));
				else
					attrList.add(AttributeId.ctrlQMaxDepthP1, NullAttributeValue.onlyInstance);
				
				if(profile.isSetGuaranteed1QueueMinBurst())
					attrList.add(AttributeId.guaranteedQMinBurstP1,new Integer(profile.getGuaranteed1QueueMinBurst()));
				else
					attrList.add(AttributeId.guaranteedQMinBurstP1, NullAttributeValue.onlyInstance);
				
				if(profile.isSetDirect1QueueMinBurst())
					attrList.add(AttributeId.directQMinBurstP1,new Integer(profile.getDirect1QueueMinBurst()));
				else
					attrList.add(AttributeId.directQMinBurstP1, NullAttributeValue.onlyInstance);
				
				if(profile.isSetDirect2QueueMinBurst())
					attrList.add(AttributeId.directQMinBurstP2,new Integer(profile.getDirect2QueueMinBurst()));
				else
					attrList.add(AttributeId.directQMinBurstP2, NullAttributeValue.onlyInstance);
				
				if(profile.isSetDirect3QueueMinBurst())
					attrList.add(AttributeId.directQMinBurstP3,new Integer(profile.getDirect3QueueMinBurst()));
				else
					attrList.add(AttributeId.directQMinBurstP3, NullAttributeValue.onlyInstance);
				
				if(profile.isSetControl1QueueMinBurst())
					attrList.add(AttributeId.ctrlQMinBurstP1,new Integer(profile.getControl1QueueMinBurst()));
				else
					attrList.add(AttributeId.ctrlQMinBurstP1, NullAttributeValue.onlyInstance);
				
				// Paging state is written back into the caller's filter so the next call resumes
				// where this reply stopped. Only requests that carried a ClientProfilePagingFilter
				// and did not exclude profile users reach this block.
				if(pageFilter!=null)  {
				
					//add next value to paging criteria.
					
					if(replyDocument.getRpcReply().isSetMoreCookie()){
						//extract the new paging info
						try {
							// The more-cookie holds a complete RPC document. Parsing it reuses the
							// request variable, which is no longer needed, to read the follow
							// position the router wants next.
							document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
							
							pageFilter.setNameIndex(document.getRpc().getShow().getClientProfile().getFpName());
							pageFilter.setServiceIdIndex(document.getRpc().getShow().getClientProfile().getFpSvcId());
						
							if(document.getRpc().getShow().getClientProfile().isSetFpClientUsername()) {
								pageFilter.setClientUsernameIndex(document.getRpc().getShow().getClientProfile().getFpClientUsername());
							} else {
								pageFilter.setClientUsernameIndex(null);
							}
							
							if(document.getRpc().getShow().getClientProfile().isSetFpUnidirectionalBridge()) {
								pageFilter.setUnidirectionalBridgeIndex(document.getRpc().getShow().getClientProfile().getFpUnidirectionalBridge());
							} else {
								pageFilter.setUnidirectionalBridgeIndex(null);
							}
							
							// The primary flag is true unless the cookie carries a backup element,
							// matching how the request sends primary or backup only next to a
							// unidirectional bridge index.
							if(document.getRpc().getShow().getClientProfile().isSetBackup()) {
								pageFilter.setPrimaryIndex(false);
							} else {
								pageFilter.setPrimaryIndex(true);
							} 
							
							if(document.getRpc().getShow().getClientProfile().isSetFpReplicationBridge()){
								pageFilter.setReplicatnBridgeIndex(true);
							} else {
								pageFilter.setReplicatnBridgeIndex(false);
							}
						} catch (XmlException e) {
							// A cookie that does not parse as an RPC document fails the whole get,
							// even though the attributes were already collected.
							throw new ProcessingFailureException("Cannot parse more cookies", e);
						}
					} else {
						
						//no more cookie returned from the server. reset paging criteria.
						pageFilter.setNameIndex(null);
						// -1 means no resume position: the request builder only adds a follow
						// position when serviceIdIndex is 0 or more.
						pageFilter.setServiceIdIndex(-1);
						pageFilter.setClientUsernameIndex(null);
						pageFilter.setUnidirectionalBridgeIndex(null);
						pageFilter.setPrimaryIndex(true);
						pageFilter.setReplicatnBridgeIndex(false);
						// Count is cleared only when positive, so a negative count survives the
						// reset. A later call with count 0 takes the single-count path and returns
						// numUsers with an empty user set.
						if(pageFilter.getCount() > 0) {
							pageFilter.setCount(0);
						}
					}
				}
				
				retList.add(new ManagedObjectDetails(nb, dn, attrList));

				return;
			} else {
				// The message carries the name the router returned, which differs from the
				// requested one.
				throw new NoSuchObjectInstanceException(
					"Client Profile doesn't exist: " + retProfileName, 
					com.dorlavan.im.objects.router.ClientProfile.class, dn);
			}
		} else {
			/*********
			 * there are no more records to fetch. but check if there 
			 * was nameIndex set, if yes, reply with a good AttributeList,
			 * if no, throw exception.
			 *********/
			if(pageFilter != null) {
				// An empty reply while resuming from a name index is taken as the end of paging:
				// the filter is reset and one details entry with an empty attribute list is
				// returned instead of an error. Callers must accept that empty list as the end
				// marker.
				if(nameIndex != null && nameIndex.length() > 0) {
					pageFilter.setNameIndex(null);
					pageFilter.setServiceIdIndex(-1);
					pageFilter.setClientUsernameIndex(null);
					pageFilter.setUnidirectionalBridgeIndex(null);
					pageFilter.setPrimaryIndex(true);
					pageFilter.setReplicatnBridgeIndex(false);
					if(pageFilter.getCount() > 0) {
						pageFilter.setCount(0);
					}

					retList.add(new ManagedObjectDetails(nb, dn, attrList));

					return;
				}
			}

			//throw an error here
			throw new NoSuchObjectInstanceException(
				"Client Profile doesn't exist", 
				com.dorlavan.im.objects.router.ClientProfile.class, dn);
		}
	}
	/**
	 * Delegates to createDN with the attributes that name the subordinate object.
	 */
	public DistinguishedName generateDN(DistinguishedName parent,Class<?> subordinateObjClass,
			AttributeList attrList) throws MissingAttributeValueException {
		return createDN(parent, subordinateObjClass, attrList);
	}

	/**
	 * Delegates to createDN with a single naming attribute and its value.
	 */
	public DistinguishedName generateDN(DistinguishedName parent,
			Class<?> subordinateObjClass, AttributeId attrId, Object attrValue)
			throws MissingAttributeValueException {
		return createDN(parent, subordinateObjClass, attrId, attrValue);
	}
}
