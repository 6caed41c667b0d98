package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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
import sempSchemaTrD36m1.EventThresholds;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Adapter that reads a client profile through SEMP show requests and maps the reply into an
 * attribute list for the managed-object layer.
 */
public class ClientProfile
    extends JSEMPObject
    implements com.dorlavan.im.objects.router.ClientProfile
{
  /**
   * Fills retList with at most one entry for the requested profile. It throws
   * NoSuchObjectInstanceException when the profile is absent (outside a paged walk) or when the
   * reply names a different profile. It also advances or resets a ClientProfilePagingFilter passed
   * in the request.
   */
  @Override
  protected void getObject(
      IMGetRequest getReq, NameBinding nb, List<ManagedObjectDetails> retList )
      throws IMException
  {
      // The VPN is stored in the DN as a DN of its own, and its RDN value is the VPN name sent to
      // the router.
      DistinguishedName dn  = getReq.getManagedObjectInstance();
      String name = (String) getDNAttribute( dn, nb, AttributeId.name);
      DistinguishedName vpnDn  = (DistinguishedName) getDNAttribute( dn, nb, AttributeId.msgVpn);
      String vpnName = (String) vpnDn.getRDNValue();
      
      // for Paging get
      ClientProfilePagingFilter clientProfileFilter = null;
      String fpName = null;

      // Base request: show one client profile by name within a VPN, with detail. Count and paging
      // elements are added to this same element below.
      RpcDocument requestDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
      requestDoc.addNewRpc().addNewShow().addNewClientProfile().setName(name);
      requestDoc.getRpc().getShow().getClientProfile().setVpnName(vpnName);
      requestDoc.getRpc().getShow().getClientProfile().addNewDetail();

      // Only the user count is requested when the profile users are excluded by the filter.
      boolean onlyCount = isExcluded(getReq.getFilter(), AttributeId.clientProfileUsers);
      // Insertion order follows the reply, and each user gets its reply position as index, e.g.
      // the third user returned gets index 2.
      LinkedHashSet<ClientProfileUser> users = new LinkedHashSet<ClientProfileUser>();
      boolean skipPagingGet = false;

      // In count-only mode any paging filter is ignored and clientProfileFilter stays null. The
      // filter's position is then neither used nor updated.
      if (onlyCount) {
          // Count-only mode asks for a single element, so the reply carries the profile and its
          // user count but no user list is read.
          requestDoc.getRpc().getShow().getClientProfile().addNewCount();
          requestDoc.getRpc().getShow().getClientProfile().setNumElements(1);
      } else {
          if (getReq.getFilter() instanceof ClientProfilePagingFilter) {
              clientProfileFilter = (ClientProfilePagingFilter) getReq.getFilter();
              
              fpName=clientProfileFilter.getNameIndex();
              int fpSvcId = clientProfileFilter.getServiceIdIndex();
              String fpClientUsername = clientProfileFilter.getClientUsernameIndex();
              String fpUnidirBridge = clientProfileFilter.getUnidirectionalBridgeIndex();
              boolean fpPrimary = clientProfileFilter.isPrimaryIndex();
              boolean fpReplBridge = clientProfileFilter.isReplicatnBridgeIndex();
              int count = clientProfileFilter.getCount();
              
              // A resume position is sent only when both a non-empty name and a non-negative
              // service id are present. The reset state (null name, id -1) fails this test, so the
              // next page starts from the beginning.
              if ((fpName != null && fpName.length() > 0) && fpSvcId >= 0) {
                  requestDoc.getRpc().getShow().getClientProfile().addNewFollowing();
                  requestDoc.getRpc().getShow().getClientProfile().setFpName(fpName);
                  requestDoc.getRpc().getShow().getClientProfile().setFpSvcId(fpSvcId);
                  
                  // Only one secondary key is sent. A client username wins over a unidirectional
                  // bridge, which wins over the replication-bridge flag. Primary or backup is only
                  // sent with a unidirectional bridge.
                  if (fpClientUsername != null && fpClientUsername.length() > 0) {
                      requestDoc.getRpc().getShow().getClientProfile().setFpClientUsername(fpClientUsername);
                  } else if (fpUnidirBridge != null && fpUnidirBridge.length() > 0) {
                      requestDoc.getRpc().getShow().getClientProfile().setFpUnidirectionalBridge(fpUnidirBridge);

                      if (fpPrimary) {
                          requestDoc.getRpc().getShow().getClientProfile().addNewPrimary();
                      } else {
                          requestDoc.getRpc().getShow().getClientProfile().addNewBackup();
                      }
                  } else if (fpReplBridge) {
                      requestDoc.getRpc().getShow().getClientProfile().addNewFpReplicationBridge();
                  }
              }
              
              // A positive count caps the number of elements returned. Zero asks for one element
              // and skips reading users. A negative count adds no count element, so the request
              // has no limit.
              if (count > 0) {
                  // get at most 'count' number of items
                  requestDoc.getRpc().getShow().getClientProfile().addNewCount();
                  requestDoc.getRpc().getShow().getClientProfile().setNumElements(count);
              } else if (count == 0) {
                  // get only one item
                  requestDoc.getRpc().getShow().getClientProfile().addNewCount();
                  requestDoc.getRpc().getShow().getClientProfile().setNumElements(1);
                  // With this set, users stay empty, but clientProfileUsers is still added as an
                  // empty set rather than a null value.
                  skipPagingGet = true;
              }
          }
      }

      SEMPProtocolRequest request = new SEMPProtocolRequest(requestDoc);
      SEMPProtocolResponse response = m_protocolAdapter.sendGet( request );
      RpcReplyDocument responseDoc = (RpcReplyDocument)response.getDocument();

      AttributeList attrList = new AttributeList();

      // An empty reply is only an error for a plain get. When a paged walk sent a position and
      // nothing follows it, the walk is over: the filter is reset and an entry with an empty
      // attribute list is returned instead of throwing.
      if (  (responseDoc.getRpcReply().getRpc().getShow().getClientProfile().isSetProfiles() == false) ||
              (responseDoc.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray().length == 0) ) {

          // fpName is only non-null when the request carried a paging filter, so this branch never
          // runs for count-only gets or plain gets.
          if (clientProfileFilter != null && fpName != null && fpName.length() > 0) {
              // No more records to fetch on next getPage call.
              clientProfileFilter.setNameIndex(null);
              clientProfileFilter.setServiceIdIndex(-1);
              clientProfileFilter.setClientUsernameIndex(null);
              clientProfileFilter.setUnidirectionalBridgeIndex(null);
              clientProfileFilter.setPrimaryIndex(true);
              clientProfileFilter.setReplicatnBridgeIndex(false);
              // The count is cleared only when positive. A later call with this filter then asks
              // for a single element and skips users. Negative counts are left as they are.
              if (clientProfileFilter.getCount() > 0)
                  clientProfileFilter.setCount(0);
              
              // This entry has no attributes at all, not even name or msgVpn, so callers must not
              // expect the usual keys on the final empty page.
              retList.add(new ManagedObjectDetails(nb, dn, attrList));
              return;
          } else {
              throw new NoSuchObjectInstanceException ("Client Profile doesn't exist",
                      com.dorlavan.im.objects.router.ClientProfile.class, dn);
          }
      }

      // The array was checked non-empty above, so index 0 exists.
      RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile profile =
          responseDoc.getRpcReply().getRpc().getShow().getClientProfile().getProfiles().getProfileArray(0);


      String retProfileName = profile.getName();
      String retVpnName = profile.getMessageVpn();

      // Only the first returned profile is checked. If its name or VPN differs from the requested
      // one, the get fails as not found, even on a paged get.
      if (name.equals(retProfileName) && vpnName.equals(retVpnName)) {
          attrList.add(AttributeId.name, retProfileName);
          
          // The VPN DN is rebuilt from the returned VPN name under the requested DN's parent, not
          // taken from the request DN.
          DistinguishedName localMsgVpnDn = createDN(dn.getParent(),
              com.dorlavan.im.objects.router.MessageVPN.class,
              AttributeId.name, retVpnName);
          attrList.add(AttributeId.msgVpn, localMsgVpnDn);
          
          // Get Profile Users
          int numUsers = 0;
          // A reply without numUsers yields 0, not a null value. The long is narrowed to int.
          if (onlyCount) {
              if (profile.isSetNumUsers()) {
                  numUsers = (int)profile.getNumUsers();
              }
              attrList.add(AttributeId.numUsers, numUsers);

              // Users are excluded in count-only mode, so the attribute is an explicit null value
              // rather than absent.
              attrList.add(AttributeId.clientProfileUsers, NullAttributeValue.onlyInstance);
          } else {
              if (profile.isSetNumUsers()) {
                  numUsers = (int)profile.getNumUsers();
              }
              attrList.add(AttributeId.numUsers, numUsers);

              if (!skipPagingGet) {
                  int numProfileUsers = profile.getProfileUsers().sizeOfProfileUserArray();
                  for (int i=0; i<numProfileUsers; i++) {
                      RpcReplyDocument.RpcReply.Rpc.Show.ClientProfile.Profiles.Profile.ProfileUsers.ProfileUser profileUser = profile.getProfileUsers().getProfileUserArray(i);

                      ClientProfileUser cpu = new ClientProfileUser(i, profileUser.getName());
                      if (profileUser.isSetMessageVpn()) {
                          cpu.setVpnName(profileUser.getMessageVpn());
                      }
                      if (profileUser.isSetUserType()) {
                          cpu.setType(profileUser.getUserType());
                      }
                      if (profileUser.isSetNumActiveClients()) {
                          cpu.setNumActiveClients(profileUser.getNumActiveClients());
                      }
                      if (profileUser.isSetEnabled()) {
                          cpu.setEnabled(profileUser.getEnabled());
                      }
                      if (profileUser.isSetNumClients()) {
                          cpu.setNumClients(profileUser.getNumClients());
                      }
                      users.add(cpu);
                  }
              }
              attrList.add(AttributeId.clientProfileUsers, users);
          }

          if (profile.isSetReplication()) {
              // True only for the text "yes" in any case; any other text maps to false. A reply
              // with no replication element gives a null value.
              attrList.add(AttributeId.allowClientsWhenStandby,
                  Boolean.valueOf("yes".equalsIgnoreCase(profile.getReplication().getAllowClientsWhenStandby())));
          } else {
              attrList.add(AttributeId.allowClientsWhenStandby, NullAttributeValue.onlyInstance);
          }

          // Every threshold id first gets a null value, so ids the reply omits still appear. The
          // event loop below adds the same ids again when the reply carries them, so these lines
          // must stay before it.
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
          // Threshold entries are matched by name, ignoring case. Names not listed here are
          // ignored. A set percentage selects the percentage pair; otherwise the absolute set and
          // clear values are read.
          if (profile.isSetEventConfiguration()) {
              int num = profile.getEventConfiguration().sizeOfEventThresholdsArray();
              for (int i=0; i<num; i++) {
                  EventThresholds t = profile.getEventConfiguration().getEventThresholdsArray(i);
                  if (t.getName().equalsIgnoreCase("connections-per-client-username")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.connectionsSetPercentage, (long)t.getSetPercentage());
                          attrList.add(AttributeId.connectionsClearPercentage, (long)t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.connectionsSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.connectionsClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("connections-per-client-username-service-smf")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.connectionsSmfSetPercentage, (long)t.getSetPercentage());
                          attrList.add(AttributeId.connectionsSmfClearPercentage, (long)t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.connectionsSmfSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.connectionsSmfClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("connections-per-client-username-service-web")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.connectionsWebSetPercentage, (long)t.getSetPercentage());
                          attrList.add(AttributeId.connectionsWebClearPercentage, (long)t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.connectionsWebSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.connectionsWebClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("subscriptions")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.subscriptnsSetPercentage, (long)t.getSetPercentage());
                          attrList.add(AttributeId.subscriptnsClearPercentage, (long)t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.subscriptnsSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.subscriptnsClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("client-provisioned-endpoint-spool-usage")) {
                      // This threshold only maps percentages. An entry without a set percentage
                      // adds nothing, so both ids keep their null values.
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighSetPercentage, (long)t.getSetPercentage());
                          attrList.add(AttributeId.clientProvEpSpoolUsageThresholdHighClearPercentage, (long)t.getClearPercentage());
                      }
                  } else if (t.getName().equalsIgnoreCase("transacted-sessions")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.trSessionThresholdHighSetPercentage, (long)t.getSetPercentage());
                          attrList.add(AttributeId.trSessionThresholdHighClearPercentage, (long)t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.trSessionThresholdHighSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.trSessionThresholdHighClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("transactions")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.transactionThresholdHighSetPercentage, (long)t.getSetPercentage());
                          attrList.add(AttributeId.transactionThresholdHighClearPercentage, (long)t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.transactionThresholdHighSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.transactionThresholdHighClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("endpoints-per-client-username")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetPercentage, (long)t.getSetPercentage());
                          attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearPercentage, (long)t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.endpointsPerClientUsernameThresholdHighClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("egress-flows")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage, (long)t.getSetPercentage());
                          attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage, (long)t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.egressFlowsThresholdHighSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.egressFlowsThresholdHighClearValue, t.getClearValue().longValue());
                      }
                  } else if (t.getName().equalsIgnoreCase("ingress-flows")) {
                      if (t.isSetSetPercentage()) {
                          attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage, (long)t.getSetPercentage());
                          attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage, (long)t.getClearPercentage());
                      } else {
                          attrList.add(AttributeId.ingressFlowsThresholdHighSetValue, t.getSetValue().longValue());
                          attrList.add(AttributeId.ingressFlowsThresholdHighClearValue, t.getClearValue().longValue());
                      }
                  }
              }
          } // if (profile.isSetEventConfiguration())

          // Get Client Profile Detail
          if (profile.isSetAllowGuaranteedMessageSend()) {
              attrList.add(AttributeId.allowGuaranteedMsgSend,
                  new Boolean(profile.getAllowGuaranteedMessageSend()));
          } else {
              attrList.add(AttributeId.allowGuaranteedMsgSend, NullAttributeValue.onlyInstance);
          }
          if (profile.isSetAllowGuaranteedMessageReceive()) {
              attrList.add(AttributeId.allowGuaranteedMsgReceive,
                  new Boolean(profile.getAllowGuaranteedMessageReceive()));
          } else {
              attrList.add(AttributeId.allowGuaranteedMsgReceive, NullAttributeValue.onlyInstance);
          }
          if (profile.isSetAllowGuaranteedEndpointCreate()) {
              attrList.add(AttributeId.allowGuaranteedEpCreate,
                  new Boolean(profile.getAllowGuaranteedEndpointCreate()));
          } else {
              attrList.add(AttributeId.allowGuaranteedEpCreate, NullAttributeValue.onlyInstance);
          }
          if (profile.isSetAllowTransactedSessions()) {
              attrList.add(AttributeId.allowTransactedSessions,
                  new Boolean(profile.getAllowTransactedSessions()));
          } else {
              attrList.add(AttributeId.allowTransactedSessions, NullAttributeValue.onlyInstance);
          }
          if (profile.isSetRejectMessageToSenderOnNoSubscriptionMatch()) {
              attrList.add(AttributeId.rejectMessageToSenderOnNoSubscriptionMatch,
                  new Boolean(profile.getRejectMessageToSenderOnNoSubscriptionMatch()));
          } else {
              attrList.add(AttributeId.rejectMessageToSenderOnNoSubscriptionMatch, NullAttributeValue.onlyInstance);
          }
          // Narrowing long to int wraps values above Integer.MAX_VALUE, e.g. 3000000000 becomes
          // -1294967296. The same holds for the other (int) casts below.
          if (profile.isSetMaximumTransactedSessions()) {
              attrList.add(AttributeId.maxTransactedSessions,
                      new Integer((int)profile.getMaximumTransactedSessions())   );
          } else {
              attrList.add(AttributeId.maxTransactedSessions, NullAttributeValue.onlyInstance);
          }
          if (profile.isSetMaximumTransactions()) {
              attrList.add(AttributeId.maxTransactions,
                  (long)profile.getMaximumTransactions());
          } else {
              attrList.add(AttributeId.maxTransactions, NullAttributeValue.onlyInstance);
          }
          
          // Unlike the neighbouring attributes, these three get no null value when the reply omits
          // them; the id is simply absent from the list.
          if (profile.isSetMaximumEndpointsPerClientUsername()) {
              attrList.add(AttributeId.maxEndpointsPerClientUsername,
                      new Integer((int)profile.getMaximumEndpointsPerClientUsername()));
          }
          if (profile.isSetMaximumEgressFlows()) {
              attrList.add(AttributeId.maxEgressFlows,
                      new Integer((int)profile.getMaximumEgressFlows())   );
          }
          if (profile.isSetMaximumIngressFlows()) {
              attrList.add(AttributeId.maxIngressFlows,
                      new Integer((int)profile.getMaximumIngressFlows())   );
          }
          
          // These four are added whatever the getter returns, with no isSet check.
          attrList.add(AttributeId.copyFromOnCreateQueue, profile.getCopyFromOnCreateQueue());
          attrList.add(AttributeId.copyFromOnCreateTopicEndpoint, profile.getCopyFromOnCreateTopicEndpoint());
          attrList.add(AttributeId.copyFromOnCreateQueueStatus, profile.getCopyFromOnCreateQueueStatus());
          attrList.add(AttributeId.copyFromOnCreateTopicEndpointStatus,
              profile.getCopyFromOnCreateTopicEndpointStatus());
          if (profile.isSetAllowBridgeConnections()) {
              attrList.add(AttributeId.allowBridgeConnections, new Boolean(profile.getAllowBridgeConnections()) );
          } else {
              attrList.add(AttributeId.allowBridgeConnections, NullAttributeValue.onlyInstance);
          }
          
          if (profile.isSetAllowCutThroughForwarding()) {
              attrList.add(AttributeId.allowCutThroughForwarding, new Boolean(profile.getAllowCutThroughForwarding()) );
          } else {
              attrList.add(AttributeId.allowCutThroughForwarding, NullAttributeValue.onlyInstance);
          }
          // The TCP ids get null values first so they exist even when the tcp element or one of
          // its children is missing. The checks below add them again when present.
          attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
          attrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);
          if (profile.isSetTcp() && profile.getTcp().isSetMss()) {
              attrList.add(AttributeId.tcpMss, new Integer((int)profile.getTcp().getMss()));
          }
          // Count, idle and interval are taken together whenever the keepalive element is present.
          if (profile.isSetTcp() && profile.getTcp().isSetKeepalive()) {
              attrList.add(AttributeId.keepAliveCount, new Integer((int)profile.getTcp().getKeepalive().getCount()));
              attrList.add(AttributeId.keepAliveIdle, new Integer( (int)profile.getTcp().getKeepalive().getIdle()));
              attrList.add(AttributeId.keepAliveInterval, new Integer ((int)profile.getTcp().getKeepalive().getInterval()));
          }

          if (profile.isSetTcp() && profile.getTcp().isSetInitialCongestionWindow()) {
              attrList.add(AttributeId.initialCwnd, new Integer( (int)profile.getTcp().getInitialCongestionWindow()) );
          }
          if (profile.isSetTcp() && profile.getTcp().isSetMaximumTcpWindowSizeInKB()) {
              attrList.add(AttributeId.maxWndSize, new Integer( (int)profile.getTcp().getMaximumTcpWindowSizeInKB()) );
          }

          if (profile.isSetElidingEnabled()) {
            attrList.add(AttributeId.elidingEnabled, new Boolean(profile.getElidingEnabled()));
          } else {
            attrList.add(AttributeId.elidingEnabled, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetElidingMaxTopics()) {
            attrList.add(AttributeId.elidingMaxTopics, new Long(profile.getElidingMaxTopics()));
          } else {
            attrList.add(AttributeId.elidingMaxTopics, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetElidingDelay()) {
            attrList.add(AttributeId.elidingDelay, new Long(profile.getElidingDelay()));
          } else {
            attrList.add(AttributeId.elidingDelay, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetMaxConnectionsPerClientUsername()) {
              attrList.add(AttributeId.maxConnections, new Long(profile.getMaxConnectionsPerClientUsername()));
          } else {
              attrList.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
          }
          
          if (profile.isSetMaxConnectionsPerClientUsernameServiceSmf()) {
              attrList.add(AttributeId.maxConnectionsSmf, new Long(profile.getMaxConnectionsPerClientUsernameServiceSmf()));
          } else {
              attrList.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetMaxConnectionsPerClientUsernameServiceWeb()) {
              attrList.add(AttributeId.maxConnectionsWeb, new Long(profile.getMaxConnectionsPerClientUsernameServiceWeb()));
          } else {
              attrList.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetMaxSubscriptions()) {
              attrList.add(AttributeId.maxSubscriptions, new Long(profile.getMaxSubscriptions()));
          } else {
              attrList.add(AttributeId.maxSubscriptions, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetWebInactiveTimeout()) {
              attrList.add(AttributeId.webInactiveTimeout, new Long(profile.getWebInactiveTimeout()));
          } else {
              attrList.add(AttributeId.webInactiveTimeout, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetMaxWebPayload()) {
              attrList.add(AttributeId.maxWebPayload, new Long(profile.getMaxWebPayload()));
          } else {
              attrList.add(AttributeId.maxWebPayload, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetGuaranteed1QueueMaxDepth()) {
              attrList.add(AttributeId.guaranteedQMaxDepthP1, new Integer(profile.getGuaranteed1QueueMaxDepth()));
          } else {
              attrList.add(AttributeId.guaranteedQMaxDepthP1, NullAttributeValue.onlyInstance);
          }
          
          if (profile.isSetDirect1QueueMaxDepth()) {
              attrList.add(AttributeId.directQMaxDepthP1, new Integer(profile.getDirect1QueueMaxDepth()));
          } else {
              attrList.add(AttributeId.directQMaxDepthP1, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetDirect2QueueMaxDepth()) {
              attrList.add(AttributeId.directQMaxDepthP2, new Integer(profile.getDirect2QueueMaxDepth()));
          } else {
              attrList.add(AttributeId.directQMaxDepthP2, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetDirect3QueueMaxDepth()) {
              attrList.add(AttributeId.directQMaxDepthP3, new Integer(profile.getDirect3QueueMaxDepth()));
          } else {
              attrList.add(AttributeId.directQMaxDepthP3, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetControl1QueueMaxDepth()) {
              attrList.add(AttributeId.ctrlQMaxDepthP1, new Integer(profile.getControl1QueueMaxDepth()));
          } else {
              attrList.add(AttributeId.ctrlQMaxDepthP1, NullAttributeValue.onlyInstance);
          }
          

          if (profile.isSetGuaranteed1QueueMinBurst()) {
              attrList.add(AttributeId.guaranteedQMinBurstP1, new Integer(profile.getGuaranteed1QueueMinBurst()));
          } else {
              attrList.add(AttributeId.guaranteedQMinBurstP1, NullAttributeValue.onlyInstance);
          }
          
          if (profile.isSetDirect1QueueMinBurst()) {
              attrList.add(AttributeId.directQMinBurstP1, new Integer(profile.getDirect1QueueMinBurst()));
          } else {
              attrList.add(AttributeId.directQMinBurstP1, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetDirect2QueueMinBurst()) {
              attrList.add(AttributeId.directQMinBurstP2, new Integer(profile.getDirect2QueueMinBurst()));
          } else {
              attrList.add(AttributeId.directQMinBurstP2, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetDirect3QueueMinBurst()) {
              attrList.add(AttributeId.directQMinBurstP3, new Integer(profile.getDirect3QueueMinBurst()));
          } else {
              attrList.add(AttributeId.directQMinBurstP3, NullAttributeValue.onlyInstance);
          }

          if (profile.isSetControl1QueueMinBurst()) {
              attrList.add(AttributeId.ctrlQMinBurstP1, new Integer(profile.getControl1QueueMinBurst()));
          } else {
              attrList.add(AttributeId.ctrlQMinBurstP1, NullAttributeValue.onlyInstance);
          }

          if (clientProfileFilter != null) {
              // Only a paged get updates the filter. The cookie's follow-position fields mirror
              // those written into the request above, so both sides must change together.
              if (responseDoc.getRpcReply().isSetMoreCookie()) {
                  // The more-cookie holds the request for the next page; copy its position into the filter.
                  try {
                      requestDoc = RpcDocument.Factory.parse(
                              responseDoc.getRpcReply().getMoreCookie().toString());
                      clientProfileFilter.setNameIndex(requestDoc.getRpc().getShow().getClientProfile().getFpName());
                      clientProfileFilter.setServiceIdIndex(requestDoc.getRpc().getShow().getClientProfile().getFpSvcId());
                      if (requestDoc.getRpc().getShow().getClientProfile().isSetFpClientUsername()) {
                          clientProfileFilter.setClientUsernameIndex(requestDoc.getRpc().getShow().getClientProfile().getFpClientUsername());
                      } else {
                          clientProfileFilter.setClientUsernameIndex(null);
                      }
                      
                      if (requestDoc.getRpc().getShow().getClientProfile().isSetFpUnidirectionalBridge()) {
                          clientProfileFilter.setUnidirectionalBridgeIndex(requestDoc.getRpc().getShow().getClientProfile().getFpUnidirectionalBridge());
                      } else {
                          clientProfileFilter.setUnidirectionalBridgeIndex(null);
                      }
                      
                      // The cookie marks only the backup case, so a missing backup element means
                      // primary.
                      if (requestDoc.getRpc().getShow().getClientProfile().isSetBackup()) {
                          clientProfileFilter.setPrimaryIndex(false);
                      } else {
                          clientProfileFilter.setPrimaryIndex(true);
                      }
                      
                      if (requestDoc.getRpc().getShow().getClientProfile().isSetFpReplicationBridge()) {
                          clientProfileFilter.setReplicatnBridgeIndex(true);
                      } else {
                          clientProfileFilter.setReplicatnBridgeIndex(false);
                      }
                  } catch (XmlException e) {
                      throw new ProcessingFailureException("Cannot parse more cookies", e);
                  }
              } else {
                  // No more records to fetch on next getPage call.
                  clientProfileFilter.setNameIndex(null);
                  clientProfileFilter.setServiceIdIndex(-1);
                  clientProfileFilter.setClientUsernameIndex(null);
                  clientProfileFilter.setUnidirectionalBridgeIndex(null);
                  clientProfileFilter.setPrimaryIndex(true);
                  clientProfileFilter.setReplicatnBridgeIndex(false);
                  if (clientProfileFilter.getCount() > 0)
                      clientProfileFilter.setCount(0);
              }
          } // if (clientProfileFilter != null)

          retList.add(new ManagedObjectDetails(nb, dn, attrList));

      } else {
          // The message carries the returned name, so a mismatch shows which profile the router
          // returned.
          throw new NoSuchObjectInstanceException ("Client Profile doesn't exist: " + retProfileName,
              com.dorlavan.im.objects.router.ClientProfile.class, dn);
      }
  }

  /**
   * Delegates DN construction to the shared helper, taking the naming values from attrList.
   */
  public DistinguishedName generateDN( DistinguishedName parent, 
      Class<?> subordinateObjClass, AttributeList attrList )
      throws MissingAttributeValueException
  {
    return createDN( parent, subordinateObjClass, attrList );
  }
 
  /**
   * Delegates DN construction for a single naming attribute and value.
   */
  public DistinguishedName generateDN( DistinguishedName parent, 
      Class<?> subordinateObjClass, AttributeId attrId, Object attrValue )
      throws MissingAttributeValueException
  {
    return createDN( parent, subordinateObjClass, attrId, attrValue );
  }
}
