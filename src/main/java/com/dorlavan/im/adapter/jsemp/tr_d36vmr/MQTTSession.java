/*
 * Translates management requests on router MQTT sessions into SEMP RPC XML documents and turns the
 * router's replies back into attribute lists. Each request method takes the client id and message
 * VPN from the DN (or, for create, from the request attributes), builds an RpcDocument, adds a
 * backup marker when the session's virtual router is "backup", and hands the document to the
 * protocol adapter. A set request fans out into subscription removals, subscription additions, an
 * owner reset and attribute replacements, in that order, with subscriptions sent in chunks per
 * QoS. Reads come in two forms: paged session summaries across VPNs, and a detailed single-session
 * read with paged topic subscriptions. In both, the paging filter is rewritten in place from the
 * reply's more-cookie.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.DuplicateManagedObjectInstanceException;
import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.MQTTSessionPagingFilter;
import com.dorlavan.im.attribute.MQTTSubscriptionPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.MQTTTopicSubscription;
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
import com.dorlavan.im.request.Sync;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.XmlException;

import sempSchemaTrD36vmr.MqttSubscriptionType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Adapter-side implementation of the router MQTT session managed object. All router traffic goes
 * through the inherited m_protocolAdapter.
 */
public class MQTTSession extends JSEMPObject implements com.dorlavan.im.objects.router.MQTTSession {
    /**
     * Compared case-insensitively with the mqttVirtualRouter attribute. Any other value is treated
     * as the primary router and gets no marker in the request.
     */
    protected static final String TYPE_BACKUP = "backup";

    /**
     * Caps the topics per subscription-list request, and handleSubscriptionsForQoS splits longer
     * lists. For example, 70 topics become (70 + 31) / 32 = 3 requests holding 32, 32 and 6
     * topics.
     */
    private static final int MAX_SUBSCRIPTIONS_PER_REQUEST = 32;

    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Builds the static metadata once, at class load. It holds the object's binding to the router
     * MQTTSession interface with one name-binding row, one entry per attribute, the four action
     * names accepted by performAction, and paging-filter metadata for both the session listing and
     * the subscriptions attribute.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        Object[][] nbMappings = {
                {"CurrentData-MQTTSession", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
        };
        
        meta.add(com.dorlavan.im.objects.router.MQTTSession.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.mqttSessionId, 0));
        meta.add(newAttributeMetadata(AttributeId.name, 3));
        meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
        meta.add(newAttributeMetadata(AttributeId.mqttVirtualRouter, 7));
        meta.add(newAttributeMetadata(AttributeId.mqttOwner, 38));
        // Only mqttEnabled and mqttSubscriptions carry defaults here: false and an empty
        // insertion-ordered set.
        meta.add(newAttributeMetadata(AttributeId.mqttEnabled, 6, Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.mqttClean, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttUptime, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttNumSubscriptions, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttCreatedByMgmt, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttNumQos0Subscriptions, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttNumQos1Subscriptions, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttClientName, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttQueueName, 2));
        meta.add(newAttributeMetadata(AttributeId.mqttHasWill, 2));

        meta.add(newAttributeMetadata(AttributeId.mqttSubscriptions, 282, new LinkedHashSet<MQTTTopicSubscription>()));

        // These names must match the strings compared in performAction. Any other action name
        // reaches its final else branch and throws.
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));
        meta.add(new ActionMetadata("createQueue"));
        meta.add(new ActionMetadata("removeQueue"));
        
		meta.add(MQTTSessionPagingFilter.getMetadata());

		// set the filter for the subscription attribute as well
        meta.add(AttributeId.mqttSubscriptions, MQTTSubscriptionPagingFilter.getMetadata());
        
        return meta;
    }

    protected MQTTSession(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }
    
    /**
     * Runs one named action on the session given by the DN. It builds a
     * message-vpn/mqtt/mqtt-session document for that client id, adds the backup marker if needed,
     * appends the action's element and sends it.
     */
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        AttributeList dnAttrList = nb.reverseDN(action.getManagedObjectInstance());
        String client = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(client);
        
        // This must come after the session element is built, because for a backup session the
        // marker is appended under mqtt/mqtt-session, which exists only after the line above.
        addTypeToRequest(dnAttrList, document, false);
        
        // shutdown and createQueue add a plain element. noShutdown and removeQueue wrap the same
        // element in a no element, which is the negated form.
        if (action.getName().equals("shutdown")) {
        	document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewShutdown();
        } else if (action.getName().equals("noShutdown")) {
        	document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewShutdown();
        } else if (action.getName().equals("createQueue")) {
        	document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewCreate().addNewQueue();
        } else if (action.getName().equals("removeQueue")) {
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewQueue();
        } else {
            // Thrown before anything is sent, so an unknown action name leaves the router
            // untouched.
            throw new UnsupportedOperationException(action.getName());
        }
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
        // None of the four actions yields a result value.
        return null; // Void response
    }
    
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewMqtt().addNewCreate().addNewMqttSession().setClientId(name);

        // Setting isCreate to true puts the backup marker under mqtt/create/mqtt-session, the
        // element built just above.
        addTypeToRequest(request.getAttributeList(), document, false, false, true);
        
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        return dn;
    }
    
    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
        // Deletion sends mqtt/no/mqtt-session with the client id taken from the reversed DN.
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewMqtt().addNewNo().addNewMqttSession().setClientId(name);
        
        // Setting isNo to true places the backup marker under the no element built above.
        addTypeToRequest(dnAttrList, document, false, true);
        
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
    }
    
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        // A case-insensitive match on "backup". The resulting flag is passed to every step, so all
        // requests of one set operation target the same virtual router.
        boolean isBackup = ((String) dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue()).equalsIgnoreCase(TYPE_BACKUP);

        AttributeList attrs = request.getModificationList().getRemoveFromSetAttributes();
        removeAttributes(name, vpnName, isBackup, request.getSync(), attrs);

        attrs = request.getModificationList().getAddToSetAttributes();
        addAttributes(name, vpnName, isBackup, request.getSync(), attrs);

        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(name, vpnName, isBackup, attrIds);

        attrs = request.getModificationList().getReplaceAttributes();
        replaceAttributes(name, vpnName, isBackup, attrs);
    }
    
    /**
     * Subscribes the session to each topic in the mqttSubscriptions attribute. Any other
     * attributes in the list are ignored.
     */
    public void addAttributes(String name, String vpnName, boolean isBackup, Sync syncMode, AttributeList attrs) throws IMException {
    	handleSubscriptions(name, vpnName, isBackup, syncMode, attrs, true);
    }

    /**
     * Splits the subscription set by QoS, prefixing every topic with + for add or - for remove,
     * then sends each QoS group separately. Nothing is sent when the attribute is absent, null or
     * empty. Example: adding a/b at QoS 0 and c at QoS 1 yields the lists [+a/b] and [+c], and
     * sends one request for each.
     */
    private void handleSubscriptions(String name, String vpnName,
			boolean isBackup, Sync syncMode, AttributeList attrs, boolean isAdd) throws IMException, NoSuchObjectInstanceException, DuplicateManagedObjectInstanceException {
    	Attribute a = attrs.get(AttributeId.mqttSubscriptions);
    	if (a != null) {
    		Set<?> attrValue = (Set<?>) a.getAttrValue();
    		if (attrValue != null) {
        		if (attrValue.size() > 0) {
        			List<String> qos0 = new ArrayList<String>();
        			List<String> qos1 = new ArrayList<String>();
        			for (Iterator<?> iter = attrValue.iterator(); iter.hasNext();) {
						MQTTTopicSubscription sub = (MQTTTopicSubscription) iter.next();
						// Only QoS 0 is tested explicitly, so every other QoS value lands in the
						// QoS 1 list.
						if (sub.getQos().equals(0)) {
							qos0.add((isAdd ? "+" : "-")+sub.getSubscription());
						} else {
							qos1.add((isAdd ? "+" : "-")+sub.getSubscription());
						}
					}
        			// QoS 0 requests always go before QoS 1 requests. An empty list gives zero
        			// chunks and sends no request.
        			handleSubscriptionsForQoS(name, vpnName, isBackup, syncMode, qos0, 0);
        			handleSubscriptionsForQoS(name, vpnName, isBackup, syncMode, qos1, 1);
        		}
    		}
        }
	}

	/**
	 * Sends the topics for one QoS in slices of at most MAX_SUBSCRIPTIONS_PER_REQUEST, one request
	 * per slice, in list order. An exception not swallowed by the best-effort rules below ends the
	 * loop, and slices already sent stay applied.
	 */
	private void handleSubscriptionsForQoS(String name, String vpnName,
			boolean isBackup, Sync syncMode, List<String> topics, int qos) throws IMException,
			NoSuchObjectInstanceException,
			DuplicateManagedObjectInstanceException {
		// Ceiling division: 32 topics give 1 chunk, 33 give 2, and 0 give 0.
		int chunks = (topics.size() + MAX_SUBSCRIPTIONS_PER_REQUEST - 1) / MAX_SUBSCRIPTIONS_PER_REQUEST;
		
		for (int i = 0; i < chunks; i++) {
		    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		    // The whole path down to the qos element is created first, because the getter chains
		    // below rely on these elements existing.
		    document.addNewRpc().addNewMessageVpn().addNewMqtt().addNewMqttSession().addNewSubscriptionList().addNewQos();
			
		    document.getRpc().getMessageVpn().getMqtt().getMqttSession().getSubscriptionList().setQosValue(qos);; 

		    // Slice i covers indexes i*32 up to min((i+1)*32, size). For 70 topics, the third
		    // slice is indexes 64 to 69.
		    document.getRpc().getMessageVpn().getMqtt().getMqttSession().getSubscriptionList().setTopicArray(
		    		topics.subList(i * MAX_SUBSCRIPTIONS_PER_REQUEST, Math.min((i+1) * MAX_SUBSCRIPTIONS_PER_REQUEST, topics.size())).toArray(new String[0]));
		    
			document.getRpc().getMessageVpn().setVpnName(vpnName);
		    document.getRpc().getMessageVpn().getMqtt().getMqttSession().setClientId(name);
		    
		    // Called only after mqtt-session exists, because the backup marker is appended under
		    // it.
		    addTypeToRequest(isBackup, document);

		    try {
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSubscriptions, "QoS:" + qos);
		    } catch (NoSuchObjectInstanceException e) {
		    	// with best effort sync, a "nothing to do" error is ignored
		    	if (e.getMessage() != null && e.getMessage().contains("nothing to do")) {
			    	// Under Sync.BEST_EFFORT, a failure whose message contains "nothing to do" is
			    	// dropped and the next slice is still sent. Any other sync mode rethrows it.
			    	if (syncMode.equals(Sync.BEST_EFFORT)) {	    		
			    	} else {
			    	    throw e;
			    	}
		    	} else {
		    		// A NoSuchObjectInstanceException without that message text, or with no
		    		// message, is always rethrown whatever the sync mode.
		    		throw e;
		    	}
			} catch (DuplicateManagedObjectInstanceException e) {
		    	// Duplicate errors are likewise ignored only in best-effort mode.
		    	if (syncMode.equals(Sync.BEST_EFFORT)) {		    		
		    	} else {
		    	    throw e;
		    	}
			}
		}
	}

	/**
	 * Unsubscribes each topic in the mqttSubscriptions attribute using the - prefix. It shares all
	 * chunking and error rules with addAttributes.
	 */
	public void removeAttributes(String name, String vpnName, boolean isBackup, Sync syncMode, AttributeList attrs) throws IMException {
    	handleSubscriptions(name, vpnName, isBackup, syncMode, attrs, false);
    }
    
    /**
     * Handles only mqttOwner and mqttEnabled, each with its own request, owner first. Other
     * replaced attributes are ignored, and a list with neither sends nothing.
     */
    public void replaceAttributes(String name, String vpnName, boolean isBackup, AttributeList replaceAttrs) throws IMException {
        RpcDocument document = null;
        
        Attribute attr = replaceAttrs.get(AttributeId.mqttOwner);
        if (attr != null) {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(name);
            
            addTypeToRequest(isBackup, document);
            // The owner is sent as the value's string form, and the same string is passed to
            // sendSet.
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewOwner().setOwner(attr.getAttrValue().toString());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttOwner, attr.getAttrValue().toString());
        }

        attr = replaceAttrs.get(AttributeId.mqttEnabled);
        if (attr != null) {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(name);
            
            addTypeToRequest(isBackup, document);
            // A true value maps to no shutdown, while false or any other value maps to shutdown.
            // For example, Boolean.FALSE sends shutdown and passes "false" to sendSet.
            if (Boolean.TRUE.equals(attr.getAttrValue())) {
                document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewShutdown();
            } else {
                document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewShutdown();
            }
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttEnabled, attr.getAttrValue().toString());
        }
    }

  /**
   * Only mqttOwner can be reset, by sending a no owner request. Any other attribute ids in the set
   * are ignored.
   */
  protected void setToDefaultConfigAttrs(String name, String vpnName, boolean isBackup, Set<?> attrIds) throws IMException {
        if (attrIds.contains(AttributeId.mqttOwner)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
    		document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(name);
            
            addTypeToRequest(isBackup, document);
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewOwner();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttOwner, "");
        }
       
    }
 
    @Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
    	// Get the page
		String clientName = null;
		String vpnName = null;
		MQTTSessionPagingFilter pageFilter = null;
		String clientIndex = null, vpnIndex = null;
		// Stays -1 when there is no paging filter, and that value is sent as the element count.
		int count = -1;

		if (request.getFilter() instanceof MQTTSessionPagingFilter) {
			pageFilter = (MQTTSessionPagingFilter) request.getFilter();
			clientIndex = pageFilter.getClientIndex();
			vpnIndex = pageFilter.getVpnIndex();
			count = pageFilter.getCount();
			clientName = pageFilter.getClientPattern();
			vpnName = pageFilter.getVpnPattern();
		}
		// A count of 0 marks a finished listing (it is set below when no more-cookie comes back),
		// so nothing is sent and retList is left unchanged.
		if (count == 0) {
			return;
		}

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // without a VPN pattern, all VPNs are searched
        if (vpnName != null && vpnName.length() > 0) {
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName); 
        } else {
            // The * pattern matches every VPN name.
            document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");            
        }
        document.getRpc().getShow().getMessageVpn().addNewMqtt();
        document.getRpc().getShow().getMessageVpn().addNewMqttSession();
        document.getRpc().getShow().getMessageVpn().addNewDetail();

		if (clientName == null || clientName.length() == 0) {
            document.getRpc().getShow().getMessageVpn().setClientIdPattern("*"); 
        } else {
            document.getRpc().getShow().getMessageVpn().setClientIdPattern(clientName);
		}

		document.getRpc().getShow().getMessageVpn().addNewCount();
		document.getRpc().getShow().getMessageVpn().setNumElements(count);
        // Both indexes are needed to resume; with either one missing, the listing starts from the
        // first session. The resume point always names the primary virtual router.
        if (clientIndex != null && clientIndex.length() > 0 && vpnIndex!= null && vpnIndex.length() > 0) {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingClientId(clientIndex);    
            document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnIndex);            
            document.getRpc().getShow().getMessageVpn().addNewFollowingPrimary();
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // No mqtt element in the reply means no sessions matched, so the method returns with
        // nothing added and the paging filter untouched.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt() == null)
        	return;
        int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().sizeOfMqttSessionArray();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Mqtt.MqttSessions.MqttSession mqttInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(i);

                AttributeList attrList = new AttributeList();

                attrList.add(AttributeId.name, mqttInfo.getClientId());

                String msgVpn = mqttInfo.getMessageVpn();
                // The VPN DN is built under the requested instance from each row's own VPN name,
                // because one page can hold sessions from several VPNs.
                DistinguishedName msgVpnDn = createDN(request.getManagedObjectInstance(),
                        com.dorlavan.im.objects.router.MessageVPN.class,
                        AttributeId.name,
                        msgVpn);

                attrList.add(AttributeId.msgVpn, msgVpnDn);

                attrList.add(AttributeId.mqttVirtualRouter, mqttInfo.getVirtualRouter().toString());
                attrList.add(AttributeId.mqttOwner, mqttInfo.getOwner());

                // Yes/no fields become Boolean values through a case-insensitive comparison, and
                // an absent field becomes NullAttributeValue rather than false.
                attrList.add(AttributeId.mqttEnabled, mqttInfo.isSetEnabled() ? Boolean.valueOf(mqttInfo.getEnabled().toString().equalsIgnoreCase("yes")) : NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.mqttClean, mqttInfo.isSetClean() ? Boolean.valueOf(mqttInfo.getClean().toString().equalsIgnoreCase("yes")) : NullAttributeValue.onlyInstance);

                if (mqttInfo.isSetUptime()) {
                    int days = mqttInfo.getUptime().getDays();
                    int hours = mqttInfo.getUptime().getHours();
                    int mins = mqttInfo.getUptime().getMins();
                    int secs = mqttInfo.getUptime().getSecs();
                    // Example: 1 day, 2 h, 3 min and 4 s give 4 + 180 + 7200 + 86400 = 93784
                    // seconds.
                    Integer uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
                    attrList.add(AttributeId.mqttUptime, uptimeSecs);
                } else {
                    attrList.add(AttributeId.mqttUptime, NullAttributeValue.onlyInstance);
                }

                // Summaries carry fewer attributes than getObject: there is no management-created
                // flag, no QoS counts, no client name, no will flag and no subscriptions.
                attrList.add(AttributeId.mqttNumSubscriptions, Long.valueOf(mqttInfo.getNumSubscriptions().longValue()));
                attrList.add(AttributeId.mqttQueueName, mqttInfo.getQueueName());
                
                // make Distinguished Name
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                // The DN's first RDN attribute is also added, so the details include the naming
                // attribute produced by the name binding.
                Attribute rdnAttr = dn.getRDN().getAVA(0);
                attrList.add(rdnAttr);

                ManagedObjectDetails details = new ManagedObjectDetails(nb, dn, attrList);
                retList.add(details);
            }
                    
        }
        
        if (pageFilter != null) {
			// The more-cookie holds an RPC document for the next page, and its following client id
			// and VPN name become the new resume indexes.
			if (replyDocument.getRpcReply().isSetMoreCookie()) {
				// update page filter
				try {
					document = RpcDocument.Factory.parse(replyDocument
							.getRpcReply().getMoreCookie().toString());
					String newClientIndex = document.getRpc().getShow().getMessageVpn()
							.getFollowingClientId();
					String newVpnIndex = document.getRpc().getShow().getMessageVpn()
					.getFollowingVpnName();
					pageFilter.setClientIndex(newClientIndex);
					pageFilter.setVpnIndex(newVpnIndex);
				} catch (XmlException e) {
					throw new ProcessingFailureException(
							"Cannot parse more cookies", e);
				}
			} else {
				// erase the page filter
				pageFilter.setClientIndex(null);
				pageFilter.setVpnIndex(null);
				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0);
				}
			}
		}
	}    

    /**
     * Reads one session in detail with a first show request. Unless the filter rules them out, it
     * then sends a second show request for one page of the session's topic subscriptions. The
     * client id and VPN in the first reply must equal those in the DN; otherwise
     * NoSuchObjectInstanceException is thrown.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);

        document.getRpc().getShow().getMessageVpn().addNewMqtt();
        document.getRpc().getShow().getMessageVpn().addNewMqttSession();
        // The client id is sent as a pattern, which is why the first returned session is compared
        // with the requested name and VPN below.
        document.getRpc().getShow().getMessageVpn().setClientIdPattern(name);
		document.getRpc().getShow().getMessageVpn().addNewDetail();
        // Setting isShow to true puts the backup marker directly under show/message-vpn.
        addTypeToRequest(dnAttrList, document, true);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt() == null
                || replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().sizeOfMqttSessionArray() == 0)
            throw new NoSuchObjectInstanceException("MQTT Session doesn't exist", com.dorlavan.im.objects.router.MQTTSession.class, dn);

        AttributeList attrList = new AttributeList();
        sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Mqtt.MqttSessions.MqttSession mqttInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(0);

        String retname = mqttInfo.getClientId();
        String retvpnname = mqttInfo.getMessageVpn();
        if (retname.equals(name) && retvpnname.equals(vpnName)) {
            attrList.add(AttributeId.name, retname);
            // The requested VPN DN is reused rather than rebuilt from the reply.
            attrList.add(AttributeId.msgVpn, vpnDn);
            attrList.add(AttributeId.mqttVirtualRouter, mqttInfo.getVirtualRouter().toString());
            attrList.add(AttributeId.mqttOwner, mqttInfo.getOwner());

            attrList.add(AttributeId.mqttEnabled, mqttInfo.isSetEnabled() ? Boolean.valueOf(mqttInfo.getEnabled().toString().equalsIgnoreCase("yes")) : NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttClean, mqttInfo.isSetClean() ? Boolean.valueOf(mqttInfo.getClean().toString().equalsIgnoreCase("yes")) : NullAttributeValue.onlyInstance);

            if (mqttInfo.isSetUptime()) {
                int days = mqttInfo.getUptime().getDays();
                int hours = mqttInfo.getUptime().getHours();
                int mins = mqttInfo.getUptime().getMins();
                int secs = mqttInfo.getUptime().getSecs();
                Integer uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
                attrList.add(AttributeId.mqttUptime, uptimeSecs);
            } else {
                attrList.add(AttributeId.mqttUptime, NullAttributeValue.onlyInstance);
            }

            attrList.add(AttributeId.mqttNumSubscriptions, Long.valueOf(mqttInfo.getNumSubscriptions().longValue()));
            attrList.add(AttributeId.mqttCreatedByMgmt, mqttInfo.isSetCreatedByMgmt() ? Boolean.valueOf(mqttInfo.getCreatedByMgmt().toString().equalsIgnoreCase("yes")) : NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttNumQos0Subscriptions, Long.valueOf(mqttInfo.getNumQos0Subscriptions().longValue()));
            attrList.add(AttributeId.mqttNumQos1Subscriptions, Long.valueOf(mqttInfo.getNumQos1Subscriptions().longValue()));
            attrList.add(AttributeId.mqttClientName, mqttInfo.getClientName());
            attrList.add(AttributeId.mqttQueueName, mqttInfo.getQueueName());
            attrList.add(AttributeId.mqttHasWill, mqttInfo.isSetHasWill() ? Boolean.valueOf(mqttInfo.getHasWill().toString().equalsIgnoreCase("yes")) : NullAttributeValue.onlyInstance);

            MQTTSubscriptionPagingFilter filter = null;
			// There are three cases. Subscriptions excluded by the filter become
			// NullAttributeValue. A subscription paging filter with count 0 gives an empty set
			// without a request. Otherwise a second request fetches the topics.
			if (isExcluded(request.getFilter(), AttributeId.mqttSubscriptions)) {
				attrList.add(AttributeId.mqttSubscriptions,
						NullAttributeValue.onlyInstance);
			} else if (request.getFilter() instanceof MQTTSubscriptionPagingFilter
					&& ((MQTTSubscriptionPagingFilter) request.getFilter()).getCount() == 0) {
				// A page count of 0 (as after the last page) asks for no topics: an empty set,
				// and no request is sent.
				attrList.add(AttributeId.mqttSubscriptions,
						new LinkedHashSet<MQTTTopicSubscription>());
			} else {
				// get session topics
				int count = -1;
		        // Selects the same session as the first request, adding the subscriptions element
		        // and omitting the detail element.
		        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);

		        document.getRpc().getShow().getMessageVpn().addNewMqtt();
		        document.getRpc().getShow().getMessageVpn().addNewMqttSession();
		        document.getRpc().getShow().getMessageVpn().setClientIdPattern(name);
		        addTypeToRequest(dnAttrList, document, true);
		        document.getRpc().getShow().getMessageVpn().addNewSubscriptions();
				if (request.getFilter() instanceof MQTTSubscriptionPagingFilter) {
					filter = (MQTTSubscriptionPagingFilter) request.getFilter();
					count = filter.getCount();
					document.getRpc().getShow().getMessageVpn().addNewCount();
					document.getRpc().getShow().getMessageVpn().setNumElements(count);
		            // A sequence number of -1 asks for the first page. Any other value resumes
		            // after the stored position, given by VPN, client id, virtual router, QoS and
		            // sequence number.
		            if (filter.getSeqNum().longValue() != -1L) {
			            document.getRpc().getShow().getMessageVpn().addNewFollowing();
			            document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnName);
			            document.getRpc().getShow().getMessageVpn().setFollowingClientId(name);
			            document.getRpc().getShow().getMessageVpn().addNewFollowingSubscription();
			            // set the following virtual router
			            String vrType = (String) dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue();
						boolean isBackup = vrType.equalsIgnoreCase(TYPE_BACKUP);
		                if (isBackup) {
		                	document.getRpc().getShow().getMessageVpn().addNewFollowingBackup();
			            } else {
			            	document.getRpc().getShow().getMessageVpn().addNewFollowingPrimary();
			            }
		                // set the QoS
				        document.getRpc().getShow().getMessageVpn().setFollowingQosValue(filter.getQos());
				        document.getRpc().getShow().getMessageVpn().setFollowingSeqNum(BigInteger.valueOf(filter.getSeqNum()));
		            }
		        }
				
		        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		        replyDocument = (RpcReplyDocument) response.getDocument();
		        // The topics are read from the first session in the second reply, and an empty
		        // subscription list becomes an empty set.
		        int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(0).getSubscriptions().sizeOfSubscriptionArray();
		        if (num > 0)
		        {
		            Set<MQTTTopicSubscription> subscriptionInfos = new LinkedHashSet<MQTTTopicSubscription>();

		            for (int i = 0; i < num; i++) {
		            	MqttSubscriptionType subscriptionInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(0).getSubscriptions().getSubscriptionArray(i);
		            	// Each entry records the topic, its QoS and its index i within this reply,
		            	// starting at 0. The LinkedHashSet keeps the reply's order.
		            	subscriptionInfos.add(new MQTTTopicSubscription(subscriptionInfo.getTopic(), Integer.valueOf(subscriptionInfo.getQos()), Long.valueOf(i)));
		            }
		            attrList.add(AttributeId.mqttSubscriptions, subscriptionInfos);
		        } else {
		        	attrList.add(AttributeId.mqttSubscriptions, new LinkedHashSet());
		        }
	        }
			ManagedObjectDetails details = new ManagedObjectDetails(nb, dn, attrList);
	        retList.add(details);
	                
			// filter is non-null only when the second request was sent with a subscription paging
			// filter, so the excluded and zero-count cases leave the paging state untouched.
			if (filter != null) {
				if (replyDocument.getRpcReply().isSetMoreCookie()) {
					// update page filter
					try {
						document = RpcDocument.Factory.parse(replyDocument
								.getRpcReply().getMoreCookie().toString());
						// The next page resumes at the QoS and sequence number taken from the
						// cookie.
						filter.setQos(document.getRpc().getShow().getMessageVpn()
								.getFollowingQosValue());
				        filter.setSeqNum(document.getRpc().getShow().getMessageVpn()
				                .getFollowingSeqNum().longValue());
					} catch (XmlException e) {
						throw new ProcessingFailureException(
								"Cannot parse more cookies", e);
					}
				} else {
					// erase the page filter
					filter.setQos(null);
					filter.setSeqNum(null);
					if (filter.getCount() > 0) {
						filter.setCount(0);
					}
				}
			}
        } else {
            // Reached when the first returned session has a different client id or VPN from the
            // one requested.
            throw new NoSuchObjectInstanceException("MQTT Session doesn't exist", com.dorlavan.im.objects.router.MQTTSession.class, dn);
        }
    }

    
    /**
     * Overload for callers holding a precomputed flag. A backup session gets the marker under
     * mqtt/mqtt-session, and a primary one gets nothing.
     */
    private void addTypeToRequest(boolean isBackup, RpcDocument document) {
        if (isBackup) {
        	doAddTypeToRequest(document, false, false, false);
        }
    }

    /**
     * The overloads taking the DN attribute list read mqttVirtualRouter from it, so that attribute
     * must be present. They default isNo and isCreate to false.
     */
    private void addTypeToRequest(AttributeList dnAttrList, RpcDocument document, boolean isShow) {
        addTypeToRequest(dnAttrList, document, isShow, false);
    }
    
    private void addTypeToRequest(AttributeList dnAttrList, RpcDocument document, boolean isShow, boolean isNo) {
        addTypeToRequest(dnAttrList, document, isShow, isNo, false);
    }

    private void addTypeToRequest(AttributeList dnAttrList, RpcDocument document, boolean isShow, boolean isNo, boolean isCreate) {
        String type = (String) dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue();
        if (type.equalsIgnoreCase(TYPE_BACKUP)) {
        	doAddTypeToRequest(document, isShow, isNo, isCreate);
        }
    }

    /**
     * Chooses where the backup element goes: isShow takes precedence over isNo, which takes
     * precedence over isCreate. Each target element must already be in the document, since the
     * getters here do not create it.
     */
    private void doAddTypeToRequest(RpcDocument document, boolean isShow, boolean isNo, boolean isCreate) {
        if (isShow) {
        	document.getRpc().getShow().getMessageVpn().addNewBackup();
        } else if (isNo) {
            document.getRpc().getMessageVpn().getMqtt().getNo().getMqttSession().addNewBackup();
        } else if (isCreate) {
            document.getRpc().getMessageVpn().getMqtt().getCreate().getMqttSession().addNewBackup();
        } else {
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewBackup();
        }
    }
}
