package com.dorlavan.im.adapter.jsemp.tr_d36;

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
import sempSchemaTrD36.EventThresholds;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Reads one client profile of a message VPN from the broker over SEMP, with optional paging
 * through its users, and maps the reply to attributes.
 */
public class ClientProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ClientProfile 
{
    /*
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
     */
    @Override
    protected void getObject(IMGetRequest request, 
                             NameBinding nb, 
                             List<ManagedObjectDetails> retList)throws IMException 
    {
        // Adds exactly one entry to retList unless an exception is thrown. A
        // ClientProfilePagingFilter in the request is read as the cursor and is updated in place
        // for the next call.
        DistinguishedName dn = request.getManagedObjectInstance();
        String name = (String) getDNAttribute( dn, nb, AttributeId.name );
        // The VPN comes from a DN attribute of the request DN, and its RDN value is the VPN name
        // sent to the broker.
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute( dn, nb, AttributeId.msgVpn );
        String vpnName = (String) vpnDn.getRDNValue();
        ClientProfilePagingFilter pageFilter = null;
        String nameIndex = null;
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewClientProfile().setName( name );
        document.getRpc().getShow().getClientProfile().setVpnName( vpnName );
        document.getRpc().getShow().getClientProfile().addNewDetail();
        boolean exclude_client_profile_users_bool =
                isExcluded( request.getFilter(), AttributeId.clientProfileUsers );
        // A LinkedHashSet keeps users in reply order, and a user equal to an earlier one is not
        // added a second time.
        LinkedHashSet<ClientProfileUser> users = new LinkedHashSet<ClientProfileUser>();
        boolean skip = false;
        
        // When users are excluded, only the profile itself is needed, so one element is requested.
        // numUsers is still read from the reply, and clientProfileUsers is set to the null value.
        if( exclude_client_profile_users_bool ) {
            document.getRpc().getShow().getClientProfile().addNewCount();
            document.getRpc().getShow().getClientProfile().setNumElements( 1L );
        }
        else if( request.getFilter() instanceof ClientProfilePagingFilter ) {
            pageFilter =
                (ClientProfilePagingFilter) request.getFilter();
            nameIndex = pageFilter.getNameIndex();
            int serviceIdIndex = pageFilter.getServiceIdIndex();
            String clientUsernameIndex = pageFilter.getClientUsernameIndex();
            String unidirectionBridgeIndex = pageFilter.getUnidirectionalBridgeIndex();
            boolean primaryIndex = pageFilter.isPrimaryIndex();
            boolean replicatnBridgeIndex = pageFilter.isReplicatnBridgeIndex();
            int count = pageFilter.getCount();
            // The cursor is sent only when the filter holds a non-empty name and a service id of 0
            // or more. The reset values (null name, id -1) therefore mean "start from the
            // beginning".
            if ( ((nameIndex != null) && (nameIndex.length() > 0))
              && (serviceIdIndex >= 0)
               ) {
                document.getRpc().getShow().getClientProfile().addNewFollowing();
                document.getRpc().getShow().getClientProfile().setFpName(nameIndex);
                document.getRpc().getShow().getClientProfile().setFpSvcId(serviceIdIndex);
                // Only one kind of cursor position is sent: a client username, else a
                // unidirectional bridge with its primary or backup side, else the replication
                // bridge flag. The more-cookie handling below fills the filter in the same shape.
                if ((clientUsernameIndex != null) && (clientUsernameIndex.length() > 0)) {
                    document.getRpc().getShow().getClientProfile().setFpClientUsername(clientUsernameIndex);
                }
                else if ((unidirectionBridgeIndex != null) && (unidirectionBridgeIndex.length() > 0)){
                    document.getRpc().getShow().getClientProfile().setFpUnidirectionalBridge(unidirectionBridgeIndex);
                    if (primaryIndex) {
                        document.getRpc().getShow().getClientProfile().addNewPrimary();
                    }
                    else {
                        document.getRpc().getShow().getClientProfile().addNewBackup();
                    }
                }
                else {
                    if (replicatnBridgeIndex) {
                        document.getRpc().getShow().getClientProfile().addNewFpReplicationBridge();
                    }
                }
            }

            // Count picks the page size. A positive count is sent as num-elements, so 50 asks for
            // at most 50 entries. Zero sends num-elements 1 and sets skip, so the profile is read
            // but no users are listed. A negative count adds no count element at all.
            if (count > 0) {
                document.getRpc().getShow().getClientProfile().addNewCount();
                document.getRpc().getShow().getClientProfile().setNumElements( count );
            } else {
                if (count == 0) {
                    document.getRpc().getShow().getClientProfile().addNewCount();
                    document.getRpc().getShow().getClientProfile().setNumElements( 1L );
                    skip = true; // No users needed
                }
            }
        }
        
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(
            new SEMPProtocolRequest( document ) );           

        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        AttributeList attrList = new AttributeList();
         
        // An empty reply is not an error while a paging cursor was sent. It means the previous
        // page was the last, so the cursor is reset and an entry with an empty attribute list is
        // returned. Without a cursor, an empty reply means the named profile does not exist, and
        // NoSuchObjectInstanceException is thrown.
        if( ( !replyDocument.getRpcReply().getRpc().getShow().getClientProfile().isSetProfiles() ) ||
            ( replyDocument.getRpcReply().getRpc().getShow().getClientProfile().
            getProfiles().getProfileArray().length == 0 ) ) {
            // Client profile does not exist on the broker
            if( (pageFilter != null) && (nameIndex != null) && (nameIndex.length() > 0)) {
                // This is the same reset as when a reply carries no more-cookie. The caller gets
                // one entry with no attributes instead of an exception.
                pageFilter.setNameIndex(null);
                pageFilter.setServiceIdIndex(-1);
                pageFilter.setClientUsernameIndex(null);
                pageFilter.setUnidirectionalBridgeIndex(null);
                pageFilter.setPrimaryIndex(true);
                pageFilter.setReplicatnBridgeIndex(false);
                if (pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
                retList.add( new ManagedObjectDetails( nb, dn, attrList ) );
                return;
            } else {
                throw new NoSuchObjectInstanceException(
                        "Client Profile doesn\'t exist",
                        com.dorlavan.im.objects.router.ClientProfile.class ,dn);
            }
        }

        // Only the first profile in the reply is used, because the request names a single profile.
        RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile profile =
            replyDocument.getRpcReply().getRpc().getShow().getClientProfile().
            getProfiles().getProfileArray(0);
        String retProfileName = profile.getName();
        String retVpnName = profile.getMessageVpn();

        // The reply may carry a profile other than the one named. Name and VPN must both match
        // exactly, including case, before any attribute is built; otherwise the profile is treated
        // as missing.
        if( !(name.equals ( retProfileName ) && vpnName.equals(retVpnName)) ) {
            throw new NoSuchObjectInstanceException(
                "Client Profile doesn\'t exist: " + retProfileName,
                com.dorlavan.im.objects.router.ClientProfile.class,dn);
        }

        // msgVpn is rebuilt as a DN under the request DN's parent, using the VPN name the broker
        // returned.
        attrList.add( AttributeId.name, retProfileName );
        DistinguishedName localMsgVpnDn = createDN( dn.getParent(),
            com.dorlavan.im.objects.router.MessageVPN.class,
            AttributeId.name, retVpnName );
        attrList.add( AttributeId.msgVpn, localMsgVpnDn );

        // numUsers stays 0 when the reply omits it, in both branches.
        int numUsers = 0;
        if( exclude_client_profile_users_bool ) {
            if( profile.isSetNumUsers() ) numUsers = profile.getNumUsers();
            attrList.add( AttributeId.numUsers, Integer.valueOf( numUsers ) );
            attrList.add( AttributeId.clientProfileUsers, NullAttributeValue.onlyInstance );
        } else {
            if( profile.isSetNumUsers() ) numUsers = profile.getNumUsers();
            attrList.add( AttributeId.numUsers, Integer.valueOf( numUsers ) );

            // With skip set, clientProfileUsers is added as an empty set, not as the null value.
            if ( !skip ) {
                for ( int i = 0; i < profile.getProfileUsers().
                         sizeOfProfileUserArray(); i++ ) {
                    RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile.
                    ProfileUsers.ProfileUser profileUser  =
                    profile.getProfileUsers().getProfileUserArray( i );
                    // The user index is the position within this reply, so it restarts at 0 on
                    // each page.
                    ClientProfileUser cpu = new ClientProfileUser(i,
                                                                  profileUser.getName());
                    if ( profileUser.isSetMessageVpn() )
                    cpu.setVpnName( profileUser.getMessageVpn() );
                    if ( profileUser.isSetUserType() )
                    cpu.setType( profileUser.getUserType() );
                    if ( profileUser.isSetNumActiveClients() )
                    cpu.setNumActiveClients( profileUser.getNumActiveClients() );
                    if ( profileUser.isSetEnabled() )
                    cpu.setEnabled( profileUser.getEnabled() );
                    if ( profileUser.isSetNumClients() )
                    cpu.setNumClients( profileUser.getNumClients() );
                    users.add( cpu );
                }
            }
            attrList.add( AttributeId.clientProfileUsers, users );
        }

        if ( profile.isSetReplication() ) {
            // Only "yes", in any case, gives true, and any other value gives false. Without a
            // replication element the attribute is the null value.
            attrList.add( AttributeId.allowClientsWhenStandby, 
                Boolean.valueOf( "yes".equalsIgnoreCase(
                    profile.getReplication().getAllowClientsWhenStandby() ) ) );
        } else {
            attrList.add( AttributeId.allowClientsWhenStandby, 
                          NullAttributeValue.onlyInstance );
        }
        // Every threshold attribute is first added as the null value, so each one appears even
        // when the reply has no event configuration or no entry for it. The loop below adds the
        // reported values under the same ids.
        attrList.add( AttributeId.connectionsSetValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsClearValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsSetPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsClearPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsSmfSetValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsSmfClearValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsSmfSetPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsSmfClearPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsWebSetValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsWebClearValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsWebSetPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.connectionsWebClearPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.subscriptnsSetValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.subscriptnsClearValue, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.subscriptnsSetPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.subscriptnsClearPercentage, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.trSessionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.trSessionThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.trSessionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.trSessionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.transactionThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.transactionThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.transactionThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.transactionThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.egressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.egressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.egressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.egressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.ingressFlowsThresholdHighSetValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.ingressFlowsThresholdHighClearValue, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.ingressFlowsThresholdHighSetPercentage, NullAttributeValue.onlyInstance);
        attrList.add( AttributeId.ingressFlowsThresholdHighClearPercentage, NullAttributeValue.onlyInstance);
        if ( profile.isSetEventConfiguration() ) {
        	int num = profile.getEventConfiguration().sizeOfEventThresholdsArray();
        	for( int i = 0; i < num; i++ ) {
        		EventThresholds thresholds = profile.getEventConfiguration().getEventThresholdsArray(i);
	            // Threshold names are matched ignoring case, and an entry with any other name is
	            // skipped. When the set percentage is present, both percentages are taken;
	            // otherwise both absolute values are taken.
	            if ( thresholds.getName().equalsIgnoreCase("connections-per-client-username") ) {
	            	if ( thresholds.isSetSetPercentage() ) {
	                    attrList.add( AttributeId.connectionsSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) );
	                    attrList.add( AttributeId.connectionsClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
	                } else {
	                    attrList.add( AttributeId.connectionsSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) );
	                    attrList.add( AttributeId.connectionsClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
	                }
	            } else if ( thresholds.getName().equalsIgnoreCase("connections-per-client-username-service-smf") ) {
	            	if ( thresholds.isSetSetPercentage() ) {
	                    attrList.add( AttributeId.connectionsSmfSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) );
	                    attrList.add( AttributeId.connectionsSmfClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
	                } else {
	                    attrList.add( AttributeId.connectionsSmfSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) );
	                    attrList.add( AttributeId.connectionsSmfClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
	                }
	            } else if ( thresholds.getName().equalsIgnoreCase("connections-per-client-username-service-web") ) {
	            	if ( thresholds.isSetSetPercentage() ) {
	                    attrList.add( AttributeId.connectionsWebSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) );
	                    attrList.add( AttributeId.connectionsWebClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
	                } else {
	                    attrList.add( AttributeId.connectionsWebSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) );
	                    attrList.add( AttributeId.connectionsWebClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
	                }
	            } else if ( thresholds.getName().equalsIgnoreCase("subscriptions") ) {
	            	if ( thresholds.isSetSetPercentage() ) {
	                    attrList.add( AttributeId.subscriptnsSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) );
	                    attrList.add( AttributeId.subscriptnsClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
	                } else {
	                    attrList.add( AttributeId.subscriptnsSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) );
	                    attrList.add( AttributeId.subscriptnsClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
	                }
	            } else if ( thresholds.getName().equalsIgnoreCase("client-provisioned-endpoint-spool-usage") ) {
	            	if ( thresholds.isSetSetPercentage() ) {
	                    attrList.add( AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) );
	                    attrList.add( AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
	                } // No Absolute values ...
	            } else if ( thresholds.getName().equalsIgnoreCase("transacted-sessions") ) { 
					if ( thresholds.isSetSetPercentage() ) { 
						attrList.add( AttributeId.trSessionThresholdHighSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) ); 
						attrList.add( AttributeId.trSessionThresholdHighClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
					} else { 
						attrList.add( AttributeId.trSessionThresholdHighSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) ); 
						attrList.add( AttributeId.trSessionThresholdHighClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
					} 
				}  else if ( thresholds.getName().equalsIgnoreCase("transactions") ) { 
					if ( thresholds.isSetSetPercentage() ) { 
						attrList.add( AttributeId.transactionThresholdHighSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) ); 
						attrList.add( AttributeId.transactionThresholdHighClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
					} else { 
						attrList.add( AttributeId.transactionThresholdHighSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) ); 
						attrList.add( AttributeId.transactionThresholdHighClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
					} 
				} else if ( thresholds.getName().equalsIgnoreCase("endpoints-per-client-username") ) { 
					if ( thresholds.isSetSetPercentage() ) { 
						attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) ); 
						attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
					} else { 
						attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) ); 
						attrList.add( AttributeId.endpointsPerClientUsernameThresholdHighClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
					} 
				}  else if ( thresholds.getName().equalsIgnoreCase("egress-flows") ) { 
					if ( thresholds.isSetSetPercentage() ) { 
						attrList.add( AttributeId.egressFlowsThresholdHighSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) ); 
						attrList.add( AttributeId.egressFlowsThresholdHighClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
					} else { 
						attrList.add( AttributeId.egressFlowsThresholdHighSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) ); 
						attrList.add( AttributeId.egressFlowsThresholdHighClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
					} 
				} else if ( thresholds.getName().equalsIgnoreCase("ingress-flows") ) { 
					if ( thresholds.isSetSetPercentage() ) { 
						attrList.add( AttributeId.ingressFlowsThresholdHighSetPercentage, Long.valueOf( thresholds.getSetPercentage() ) ); 
						attrList.add( AttributeId.ingressFlowsThresholdHighClearPercentage, Long.valueOf( thresholds.getClearPercentage() ) );
					} else { 
						attrList.add( AttributeId.ingressFlowsThresholdHighSetValue, Long.valueOf( thresholds.getSetValue().longValue() ) ); 
						attrList.add( AttributeId.ingressFlowsThresholdHighClearValue, Long.valueOf( thresholds.getClearValue().longValue() ) );
					} 
				}	          
        	}
        }

        // A boolean setting absent from the reply is added as the null value, so the attribute is
        // present but has no value.
        if ( profile.isSetAllowGuaranteedMessageSend() ) {
            attrList.add( AttributeId.allowGuaranteedMsgSend, 
                          new Boolean(profile.getAllowGuaranteedMessageSend()) );
        } else {
            attrList.add( AttributeId.allowGuaranteedMsgSend, 
                          NullAttributeValue.onlyInstance );
        }

        if ( profile.isSetAllowGuaranteedMessageReceive() ) {
            attrList.add( AttributeId.allowGuaranteedMsgReceive, 
                          new Boolean(profile.getAllowGuaranteedMessageReceive()) );
        } else {
            attrList.add( AttributeId.allowGuaranteedMsgReceive, 
                          NullAttributeValue.onlyInstance );
        }

        if ( profile.isSetAllowGuaranteedEndpointCreate() ) {
            attrList.add( AttributeId.allowGuaranteedEpCreate, 
                          new Boolean(profile.getAllowGuaranteedEndpointCreate()) );
        } else {
            attrList.add( AttributeId.allowGuaranteedEpCreate, 
                          NullAttributeValue.onlyInstance );
        }

        if ( profile.isSetAllowTransactedSessions() ) {
	    attrList.add( AttributeId.allowTransactedSessions, 
			  new Boolean(profile.getAllowTransactedSessions()) );
        } else {
	    attrList.add( AttributeId.allowTransactedSessions, 
			  NullAttributeValue.onlyInstance );
	}
	
	if ( profile.isSetMaximumTransactedSessions() ) {
	    attrList.add( AttributeId.maxTransactedSessions, 
			  new Integer((int)profile.getMaximumTransactedSessions()) );
        } else {
	    attrList.add( AttributeId.maxTransactedSessions, 
			  NullAttributeValue.onlyInstance );
	}
	
	if ( profile.isSetMaximumTransactions() ) {
	    attrList.add( AttributeId.maxTransactions, 
			  Long.valueOf(profile.getMaximumTransactions()) );
        } else {
	    attrList.add( AttributeId.maxTransactions, 
			  NullAttributeValue.onlyInstance );
	}

	// Unlike the settings around them, these three limits are left out of the list entirely when
	// the reply lacks them, rather than being added as the null value.
	if ( profile.isSetMaximumEndpointsPerClientUsername() ) {
	    attrList.add( AttributeId.maxEndpointsPerClientUsername, 
			  new Integer((int)profile.getMaximumEndpointsPerClientUsername()) );
	}
	
	if ( profile.isSetMaximumEgressFlows() ) {
	    attrList.add( AttributeId.maxEgressFlows, 
			  new Integer((int)profile.getMaximumEgressFlows()) );
	}
	
	if ( profile.isSetMaximumIngressFlows() ) {
	    attrList.add( AttributeId.maxIngressFlows, 
			  new Integer((int)profile.getMaximumIngressFlows()) );
	}
	
	// These four are added without a presence check, with whatever the reply getters return.
	attrList.add( AttributeId.copyFromOnCreateQueue, 
		      profile.getCopyFromOnCreateQueue() );
	attrList.add( AttributeId.copyFromOnCreateTopicEndpoint, 
		      profile.getCopyFromOnCreateTopicEndpoint() );
	attrList.add( AttributeId.copyFromOnCreateQueueStatus, 
		      profile.getCopyFromOnCreateQueueStatus() );
	attrList.add( AttributeId.copyFromOnCreateTopicEndpointStatus, 
		      profile.getCopyFromOnCreateTopicEndpointStatus() );
	
	if ( profile.isSetAllowBridgeConnections() ) {
	    attrList.add( AttributeId.allowBridgeConnections, 
			  new Boolean(profile.getAllowBridgeConnections()) );
        } else {
	    attrList.add( AttributeId.allowBridgeConnections, 
			  NullAttributeValue.onlyInstance );
        }
	
        if ( profile.isSetAllowCutThroughForwarding() ) {
            attrList.add( AttributeId.allowCutThroughForwarding, 
              new Boolean(profile.getAllowCutThroughForwarding()) );
        } else {
            attrList.add( AttributeId.allowCutThroughForwarding, 
                  NullAttributeValue.onlyInstance );
        }
        
        // The TCP attributes get the null value first. The blocks below add the reported ones
        // under the same ids only when the reply has a tcp element with the matching child.
        attrList.add( AttributeId.tcpMss,
                      NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.keepAliveCount, 
                      NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.keepAliveIdle, 
                      NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.keepAliveInterval, 
                      NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.initialCwnd, NullAttributeValue.onlyInstance );
        attrList.add( AttributeId.maxWndSize, NullAttributeValue.onlyInstance );
        
        if ( profile.isSetTcp() && profile.getTcp().isSetMss() ) {
            attrList.add( AttributeId.tcpMss, 
                          new Integer((int) profile.getTcp().getMss()) );
        }
        // Count, idle and interval are taken together from the one keepalive element. If keepalive
        // is absent, all three stay at the null value.
        if ( profile.isSetTcp() && profile.getTcp().isSetKeepalive() ) {
            attrList.add( AttributeId.keepAliveCount, 
                          new Integer((int) profile.getTcp().getKeepalive().getCount()) );
            attrList.add( AttributeId.keepAliveIdle, 
                          new Integer((int) profile.getTcp().getKeepalive().getIdle()) );
            attrList.add( AttributeId.keepAliveInterval, 
                          new Integer((int) profile.getTcp().getKeepalive().getInterval()) );

        }
        if ( profile.isSetTcp() && profile.getTcp().isSetInitialCongestionWindow() ) {
            attrList.add( AttributeId.initialCwnd, 
            		new Integer((int) profile.getTcp().getInitialCongestionWindow()) );
        }
        if ( profile.isSetTcp() && profile.getTcp().isSetMaximumTcpWindowSizeInKB() ) {
            attrList.add( AttributeId.maxWndSize, 
            		new Integer((int) profile.getTcp().getMaximumTcpWindowSizeInKB()) );
        }

		// Eliding, connection, subscription and web limits are each added either as the reported
		// value or as the null value.
		if( profile.isSetElidingEnabled() )
            attrList.add( AttributeId.elidingEnabled, new Boolean(profile.getElidingEnabled()) );
        else
            attrList.add( AttributeId.elidingEnabled, NullAttributeValue.onlyInstance );

		if( profile.isSetElidingMaxTopics() )
            attrList.add( AttributeId.elidingMaxTopics, new Long(profile.getElidingMaxTopics()) );
        else
            attrList.add( AttributeId.elidingMaxTopics, NullAttributeValue.onlyInstance );
        
		if( profile.isSetElidingDelay() )
            attrList.add( AttributeId.elidingDelay, new Long(profile.getElidingDelay()) );
        else
            attrList.add( AttributeId.elidingDelay, NullAttributeValue.onlyInstance );
            
		if( profile.isSetMaxConnectionsPerClientUsername() )
			attrList.add( AttributeId.maxConnections, new Long(profile.getMaxConnectionsPerClientUsername()) );
		else
			attrList.add( AttributeId.maxConnections, NullAttributeValue.onlyInstance );

		if( profile.isSetMaxConnectionsPerClientUsernameServiceSmf() )
			attrList.add( AttributeId.maxConnectionsSmf, new Long(profile.getMaxConnectionsPerClientUsernameServiceSmf()) );
		else
			attrList.add( AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance );

		if( profile.isSetMaxConnectionsPerClientUsernameServiceWeb() )
			attrList.add( AttributeId.maxConnectionsWeb, new Long(profile.getMaxConnectionsPerClientUsernameServiceWeb()) );
		else
			attrList.add( AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance );
		
		if( profile.isSetMaxSubscriptions() )
			attrList.add( AttributeId.maxSubscriptions, new Long(profile.getMaxSubscriptions()) );
		else
			attrList.add( AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance );

		if( profile.isSetWebInactiveTimeout() )
			attrList.add( AttributeId.webInactiveTimeout, new Long(profile.getWebInactiveTimeout()) );
		else
			attrList.add( AttributeId.webInactiveTimeout, NullAttributeValue.onlyInstance );

		if( profile.isSetMaxWebPayload() )
			attrList.add( AttributeId.maxWebPayload, new Long(profile.getMaxWebPayload()) );
		else
			attrList.add( AttributeId.maxWebPayload, NullAttributeValue.onlyInstance );

		// Queue depth and minimum burst settings follow the same rule: the reported value,
		// otherwise the null value.
		if( profile.isSetGuaranteed1QueueMaxDepth() ) {
			attrList.add( AttributeId.guaranteedQMaxDepthP1, new Integer(profile.getGuaranteed1QueueMaxDepth()) );
		}
		else {
			attrList.add( AttributeId.guaranteedQMaxDepthP1, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetDirect1QueueMaxDepth() ) {
			attrList.add( AttributeId.directQMaxDepthP1, new Integer(profile.getDirect1QueueMaxDepth()) );
		}
		else {
			attrList.add( AttributeId.directQMaxDepthP1, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetDirect2QueueMaxDepth() ) {
			attrList.add( AttributeId.directQMaxDepthP2, new Integer(profile.getDirect2QueueMaxDepth()) );
		}
		else {
			attrList.add( AttributeId.directQMaxDepthP2, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetDirect3QueueMaxDepth() ) {
			attrList.add( AttributeId.directQMaxDepthP3, new Integer(profile.getDirect3QueueMaxDepth()) );
		}
		else {
			attrList.add( AttributeId.directQMaxDepthP3, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetControl1QueueMaxDepth() ) {
			attrList.add( AttributeId.ctrlQMaxDepthP1, new Integer(profile.getControl1QueueMaxDepth()) );
		}
		else {
			attrList.add( AttributeId.ctrlQMaxDepthP1, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetGuaranteed1QueueMinBurst() ) {
			attrList.add( AttributeId.guaranteedQMinBurstP1, new Integer(profile.getGuaranteed1QueueMinBurst()) );
		}
		else {
			attrList.add( AttributeId.guaranteedQMinBurstP1, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetDirect1QueueMinBurst() ) {
			attrList.add( AttributeId.directQMinBurstP1, new Integer(profile.getDirect1QueueMinBurst()) );
		}
		else {
			attrList.add( AttributeId.directQMinBurstP1, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetDirect2QueueMinBurst() ) {
			attrList.add( AttributeId.directQMinBurstP2, new Integer(profile.getDirect2QueueMinBurst()) );
		}
		else {
			attrList.add( AttributeId.directQMinBurstP2, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetDirect3QueueMinBurst() ) {
			attrList.add( AttributeId.directQMinBurstP3, new Integer(profile.getDirect3QueueMinBurst()) );
		}
		else {
			attrList.add( AttributeId.directQMinBurstP3, NullAttributeValue.onlyInstance );
		}
		if( profile.isSetControl1QueueMinBurst() ) {
			attrList.add( AttributeId.ctrlQMinBurstP1, new Integer(profile.getControl1QueueMinBurst()) );
		}
		else {
			attrList.add( AttributeId.ctrlQMinBurstP1, NullAttributeValue.onlyInstance );
		}

        // Update the paging cursor from the reply's more-cookie, or reset it when paging is done
        if (pageFilter != null) {
            // The more-cookie holds a whole rpc request for the next page. Its following-position
            // fields are copied into the filter so that the caller's next request resumes where
            // this reply stopped. The request document is no longer needed, so the variable is
            // reused for the parsed cookie.
            if (replyDocument.getRpcReply().isSetMoreCookie()) {
                try {
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    pageFilter.setNameIndex(document.getRpc().getShow().getClientProfile().getFpName());
                    pageFilter.setServiceIdIndex(document.getRpc().getShow().getClientProfile().getFpSvcId());
                    if (document.getRpc().getShow().getClientProfile().isSetFpClientUsername()) {
                        pageFilter.setClientUsernameIndex(document.getRpc().getShow().getClientProfile().getFpClientUsername());
                    }
                    else {
                        pageFilter.setClientUsernameIndex(null);
                    }
                    if (document.getRpc().getShow().getClientProfile().isSetFpUnidirectionalBridge()) {
                        pageFilter.setUnidirectionalBridgeIndex(document.getRpc().getShow().getClientProfile().getFpUnidirectionalBridge());
                    }
                    else {
                        pageFilter.setUnidirectionalBridgeIndex(null);
                    }
                    // A backup element in the cookie means the bridge position is the backup side,
                    // and its absence means primary. This matches how primaryIndex is turned into
                    // a primary or backup element in the request.
                    if (document.getRpc().getShow().getClientProfile().isSetBackup()) {
                        pageFilter.setPrimaryIndex(false);
                    }
                    else {
                        pageFilter.setPrimaryIndex(true);
                    }
                    if (document.getRpc().getShow().getClientProfile().isSetFpReplicationBridge()) {
                        pageFilter.setReplicatnBridgeIndex(true);
                    }
                    else {
                        pageFilter.setReplicatnBridgeIndex(false);
                    }
                } catch (XmlException e) {
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            }
            else {
                pageFilter.setNameIndex(null);
                pageFilter.setServiceIdIndex(-1);
                pageFilter.setClientUsernameIndex(null);
                pageFilter.setUnidirectionalBridgeIndex(null);
                pageFilter.setPrimaryIndex(true);
                pageFilter.setReplicatnBridgeIndex(false);
                if (pageFilter.getCount() > 0) {
                    pageFilter.setCount(0);
                }
            }
        }
        retList.add( new ManagedObjectDetails( nb, dn, attrList )  );
    } 
    
    /**
     * Both overloads pass straight through to the inherited createDN.
     */
    public DistinguishedName generateDN(
            DistinguishedName parent,
            Class<?> subordinateObjClass,
            AttributeList attrList ) throws MissingAttributeValueException
    {
        return createDN( parent, subordinateObjClass, attrList );
    }
    
    public DistinguishedName generateDN(
            DistinguishedName parent,
            Class<?> subordinateObjClass,
            AttributeId attrId,
            Object attrValue ) throws MissingAttributeValueException {
        return createDN( parent, subordinateObjClass, attrId, attrValue );
    }
}
