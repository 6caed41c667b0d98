/*
 * Translates management operations on MQTT sessions into SEMP RPC XML documents for one router
 * schema, sends them through the inherited protocol adapter, and turns show replies back into
 * attribute lists. Writes and actions each build an RpcDocument rooted at the message VPN and the
 * session's client id. When the session's virtual router is "backup" they add a backup marker,
 * then send. A set request runs in a fixed order: removals, additions, set-to-default, then
 * replacements. Reads either page through many sessions, writing the next cursor back into the
 * request's filter, or fetch one session and then its subscriptions with a second show request.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.MqttSubscriptionType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class MQTTSession extends JSEMPObject implements com.dorlavan.im.objects.router.MQTTSession 
{
	/**
	 * Compared case-insensitively with the mqttVirtualRouter value to decide whether a request
	 * must carry a backup marker.
	 */
	protected static final String TYPE_BACKUP = "backup";
	
	/**
	 * Cap on topics per subscription set request; 70 topics of one QoS go out as three requests of
	 * 32, 32 and 6.
	 */
	private static final int MAX_SUBSCRIPTIONS_PER_REQUEST = 32;
	
	/**
	 * Built once at class load and shared by all instances; getMetadata returns it and nb.getDN
	 * uses it to form session DNs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers one name binding row for the session interface, each attribute with the numeric
	 * value passed to newAttributeMetadata, the four action names, and the two paging filters.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		Object[][] nbMappings = {
		        {"CurrentData-MQTTSession", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}
		     };
	    meta.add(com.dorlavan.im.objects.router.MQTTSession.class, nbMappings);


	    meta.add(newAttributeMetadata(AttributeId.mqttSessionId, 0));
	    meta.add(newAttributeMetadata(AttributeId.name, 3));
	    meta.add(newAttributeMetadata(AttributeId.msgVpn, 3));
	    meta.add(newAttributeMetadata(AttributeId.mqttVirtualRouter, 7));
	    meta.add(newAttributeMetadata(AttributeId.mqttOwner, 38));
	    // mqttEnabled is registered with a default of Boolean.FALSE, unlike the other plain
	    // attributes.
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
	    // mqttSubscriptions defaults to an empty ordered set; getObject likewise reports an empty
	    // LinkedHashSet when a session has no subscriptions.
	    meta.add(newAttributeMetadata(AttributeId.mqttSubscriptions, 282, new LinkedHashSet()));

	    
	    // These names must match the strings compared in performAction; any other action name
	    // reaches the UnsupportedOperationException there.
	    meta.add(new ActionMetadata("shutdown")); //Enable flag
	    meta.add(new ActionMetadata("noShutdown")); //Enable flag
	    meta.add(new ActionMetadata("createQueue")); //Create Queue
	    meta.add(new ActionMetadata("removeQueue")); //Remove Queue
	    
	    //Paging filters
	    meta.add(MQTTSessionPagingFilter.getMetadata());
	    // The subscription paging filter is tied to the mqttSubscriptions attribute, while the
	    // session paging filter above applies to listing sessions.
	    meta.add(AttributeId.mqttSubscriptions, MQTTSubscriptionPagingFilter.getMetadata());

	    return meta;
	}


	protected MQTTSession(IM_SEMPProtocolAdapter protocolAdapter) 
	{
		// Stores the adapter used as m_protocolAdapter by every send in this class.
		super(protocolAdapter);
	}	
	
	@Override
	public ManagedObjectMetadata getMetadata()
	{
	    // Returns the shared static metadata, not a per-instance copy.
	    return Meta;
	}
	
	@Override
	public Object performAction(IMAction action, NameBinding nb)
	throws IMException
	{
	    // The DN is reversed into its naming attributes; msgVpn is itself a DN, so the VPN name is
	    // its RDN value.
	    AttributeList dnAttrList = nb.reverseDN(action.getManagedObjectInstance());
	    String client = (String) dnAttrList.get(AttributeId.name).getAttrValue();
	    DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
	    String vpnName = (String) vpnDn.getRDNValue();
	    
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();       
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(client);
        // The backup marker goes under the plain mqtt-session element, which exists by this point;
        // it is added before the action child.
        addTypeToRequest(dnAttrList, document, false);
        // shutdown and createQueue add a positive child, while noShutdown and removeQueue add the
        // same child under a "no" element.
        if(action.getName().equals("shutdown"))
        {
        	document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewShutdown();
        }
        else if(action.getName().equals("noShutdown"))
        {
        	document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewShutdown();
        }
        else if(action.getName().equals("createQueue"))
        {
        	document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewCreate().addNewQueue();
        }
        else if(action.getName().equals("removeQueue"))
        {
        	document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewQueue();
        }
        else 
        	throw new java.lang.UnsupportedOperationException(action.getName());
        
		// The action name is passed along with the request; the method then always returns null.
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), action.getName());
	    return null;
	}


    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
     throws IMException
    {
        // The DN is computed before anything is sent, so a DN failure leaves the router untouched;
        // it is returned after a successful send.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);
        
        String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) request.getAttributeList().get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewMqtt().addNewCreate().addNewMqttSession().setClientId(name);
        // isCreate puts the backup marker under create/mqtt-session; mqttVirtualRouter is read
        // from the create attributes, so it must be among them.
        addTypeToRequest(request.getAttributeList(), document, false, false, true);
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        
        return dn;
    }


	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
	throws IMException
	{
	    DistinguishedName dn = request.getManagedObjectInstance();
	    AttributeList dnAttrList = nb.reverseDN(dn);
	    String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
	    DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
	    String vpnName = (String) vpnDn.getRDNValue();
	    
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();       
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        // Deletion is the "no mqtt-session" form; isNo below places the backup marker under that
        // "no" element.
        document.getRpc().getMessageVpn().addNewMqtt().addNewNo().addNewMqttSession().setClientId(name);
        addTypeToRequest(dnAttrList, document, false, true);
        // The DN goes to sendDelete together with the request.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
	throws IMException
	{
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList dnAttrList = nb.reverseDN(dn);
        String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();
        // The backup flag is worked out once from the DN and passed down, since the helpers below
        // take a boolean rather than the attribute list.
        boolean isBackup = ((String) dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue()).equalsIgnoreCase(TYPE_BACKUP);
			
        AttributeList removals = request.getModificationList().getRemoveFromSetAttributes();
        // Removals run before additions, so a topic in both lists is unsubscribed first and then
        // subscribed again, ending up present.
        removeAttributes(name, vpnName, isBackup, request.getSync(), removals);
                
        AttributeList changes = request.getModificationList().getAddToSetAttributes();
        addAttributes(name, vpnName, isBackup, request.getSync(), changes);
        
        Set<?> changesToDefault = request.getModificationList().getSetToDefaultAttributes();
        // Set-to-default runs before replace, so when owner is both defaulted and replaced the
        // replaced value is sent last.
        setToDefaultConfigAttrs(name, vpnName, isBackup, changesToDefault);
	    
        changes = request.getModificationList().getReplaceAttributes();
        replaceAttributes(name, vpnName, isBackup, changes);
	}

	/**
	 * Only mqttSubscriptions is read from the list; other attributes in an add-to-set list are
	 * ignored.
	 */
	public void addAttributes(String name, String vpnName,
            boolean isBackup, Sync syncMode, AttributeList changes)
    throws IMException
	{
	    // The true flag prefixes each topic with "+".
	    handleSubscriptions(name, vpnName, isBackup, syncMode, changes, true);
	}

    /**
     * Splits the subscription set by QoS: QoS 0 goes to one list and every other value to the
     * second list, which is sent with QoS 1. Each topic is prefixed "+" to add or "-" to remove.
     * For example, adding a at QoS 0 and b at QoS 1 gives ["+a"] and ["+b"]. A missing attribute,
     * null set or empty set sends nothing.
     */
    private void handleSubscriptions(String name, String vpnName,
            boolean isBackup, Sync syncMode, AttributeList changes, boolean isAdd)
            throws IMException, NoSuchObjectInstanceException,
            DuplicateManagedObjectInstanceException
    {
        //Sort the subscription topics by QoS, prefixed with + to add or - to remove
	    Attribute subscriptionsAttribute = changes.get(AttributeId.mqttSubscriptions);
	    if(subscriptionsAttribute!=null)
	    {
	    	Set<?> subscriptions = (Set<?>)subscriptionsAttribute.getAttrValue();
	    	
	    	if(subscriptions!=null && subscriptions.size()>0)
	    	{
	    		List<String> qos0 = new ArrayList<String>();
	    		List<String> qos1 = new ArrayList<String>();
	    		Iterator<?> it = subscriptions.iterator();
	    		while(it.hasNext())
	    		{
	    			MQTTTopicSubscription topic = (MQTTTopicSubscription)it.next();
	    			if(topic.getQos().equals(0))
	    				qos0.add((isAdd?"+":"-")+topic.getSubscription());
	    			else
	    				qos1.add((isAdd?"+":"-")+topic.getSubscription());
	    		}
	    		// QoS 0 is sent before QoS 1; a list with no topics yields zero chunks and no
	    		// request.
	    		handleSubscriptionsForQoS(name, vpnName, isBackup, syncMode, qos0, 0);
	    		handleSubscriptionsForQoS(name, vpnName, isBackup, syncMode, qos1, 1);
	    	}
	    }
    }

    /**
     * Ceiling division gives the chunk count: 0 topics gives 0, 32 gives 1, and 33 gives 2, sent
     * as subList [0,32) and [32,33). Each chunk is a separate request, so a rethrown error stops
     * later chunks and the QoS 1 pass, while earlier chunks stay applied.
     */
    private void handleSubscriptionsForQoS(String name, String vpnName,
            boolean isBackup, Sync syncMode, List<String> topics, int qos)
            throws IMException, NoSuchObjectInstanceException,
            DuplicateManagedObjectInstanceException
    {
        //Split these up into a max of MAX_SUBSCRIPTIONS_PER_REQUEST per request.
        int chunks = (topics.size()+MAX_SUBSCRIPTIONS_PER_REQUEST-1)/MAX_SUBSCRIPTIONS_PER_REQUEST;
        for(int i=0; i<chunks; i++)
        {
        
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // The element chain is created first, because the setters below reach nested elements
            // through getters that need it to exist.
            document.addNewRpc().addNewMessageVpn().addNewMqtt().addNewMqttSession().addNewSubscriptionList().addNewQos();
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().getSubscriptionList().setQosValue(qos);
            // Math.min keeps the last chunk's end at the list size rather than running past it.
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().getSubscriptionList().setTopicArray(topics.subList(i*MAX_SUBSCRIPTIONS_PER_REQUEST, Math.min((i+1)*MAX_SUBSCRIPTIONS_PER_REQUEST,topics.size())).toArray(new String[0]));
        
            document.getRpc().getMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().setClientId(name);
            // The boolean overload adds the marker under the plain mqtt-session element, and only
            // for backup sessions.
            addTypeToRequest(isBackup, document);
            try 
            {
                // The "QoS:0" or "QoS:1" string is passed as the value label together with the
                // attribute id.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttSubscriptions, "QoS:"+qos);
            } 
            catch(NoSuchObjectInstanceException e)
            {
                // Under BEST_EFFORT, a not-found error whose message contains "nothing to do" is
                // ignored and the next chunk is sent; a null message or any other sync mode
                // rethrows.
                if(e.getMessage()!=null && e.getMessage().contains("nothing to do") && syncMode.equals(Sync.BEST_EFFORT))
                {
                    //Swallow it!
                }
                else
                    throw e;
            }
            catch(DuplicateManagedObjectInstanceException e)
            {
                // Under BEST_EFFORT, duplicate-subscription errors are ignored for the whole
                // chunk; otherwise they propagate.
                if(syncMode.equals(Sync.BEST_EFFORT))
                {
                    //Swallow it!
                }
                else
                    throw e;
            }
        }
    }

	public void removeAttributes(String name, String vpnName, boolean isBackup, Sync syncMode, AttributeList changes) throws IMException
	{
	    // Same path as addAttributes, but each topic is prefixed with "-".
	    handleSubscriptions(name, vpnName, isBackup, syncMode, changes, false);
	}


	/**
	 * Only mqttOwner and mqttEnabled are handled here, each as its own request with owner first;
	 * other replaced attributes are ignored.
	 */
	public void replaceAttributes(String name, String vpnName,
			boolean isBackup, AttributeList changes)
	throws IMException
	{   
    	RpcDocument document = null;
    	
	    Attribute attr = changes.get(AttributeId.mqttOwner);
	    if(attr!=null)
	    {
	        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	        document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(name);
	        addTypeToRequest(isBackup, document);
            // The owner value is sent via toString, so a non-String value is sent as its string
            // form.
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewOwner().setOwner(attr.getAttrValue().toString());
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttOwner, attr.getAttrValue().toString());
	    }
	    
        attr = changes.get(AttributeId.mqttEnabled);
        if(attr!=null)
        {
        	document = IM_SEMPProtocolTRAdapterd36m1.newDocument();       
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(name);
            addTypeToRequest(isBackup, document);            
            // Only Boolean.TRUE enables (the "no shutdown" form); FALSE, or any other value, sends
            // shutdown.
            if(Boolean.TRUE.equals(attr.getAttrValue()))
            {
            	document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewShutdown();
            }
            else
            {
            	document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewShutdown();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttEnabled, attr.getAttrValue().toString());
        }
    	
	}

    //////////////////////////////////////////////////////////////////
    
	protected void setToDefaultConfigAttrs(String name, String vpnName,
			boolean isBackup, Set<?> changesToDefault) throws IMException 
	{
	    // Only mqttOwner can be reset, by sending "no owner" with an empty value label; other ids
	    // in the set are ignored.
	    if(changesToDefault.contains(AttributeId.mqttOwner))
	    {
	        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	        document.getRpc().getMessageVpn().addNewMqtt().addNewMqttSession().setClientId(name);
	        addTypeToRequest(isBackup, document);
	        document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewNo().addNewOwner();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.mqttOwner, "");
	    }
	}

	/**
	 * Lists sessions matching the filter's VPN and client patterns, one page per call. Without an
	 * MQTTSessionPagingFilter, count stays -1, both patterns become "*" and no cursor is sent.
	 * With a filter, the reply's more-cookie supplies the next client and VPN indexes. When no
	 * cookie comes back, they are cleared and a positive count becomes 0.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
	    String clientName = null;
	    String vpnName = null;

	    MQTTSessionPagingFilter pageFilter = null;
        String clientIndex = null; 
        String vpnIndex = null;
	    int count = -1;
	    
	    if (request.getFilter() instanceof MQTTSessionPagingFilter)
	    {
	        pageFilter = (MQTTSessionPagingFilter)request.getFilter();
	        clientIndex = pageFilter.getClientIndex();
	        vpnIndex = pageFilter.getVpnIndex();
	        count = pageFilter.getCount();
            clientName = pageFilter.getClientPattern();
            vpnName = pageFilter.getVpnPattern();
	    }
	    
	    // A count of 0, as left after the last page, returns with no request and no results.
	    if (count == 0) return;
	    
	    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    // An empty or absent VPN pattern becomes "*".
	    if (vpnName != null && vpnName.length() > 0)
	    	document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
	    else
	    	document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
	    
	    document.getRpc().getShow().getMessageVpn().addNewMqtt();
	    document.getRpc().getShow().getMessageVpn().addNewMqttSession();
	    document.getRpc().getShow().getMessageVpn().addNewDetail();
	    
	    if (clientName != null && clientName.length() != 0) {
	    	document.getRpc().getShow().getMessageVpn().setClientIdPattern(clientName);
	    }
	    else {
	    	document.getRpc().getShow().getMessageVpn().setClientIdPattern("*");
	    }

	    document.getRpc().getShow().getMessageVpn().addNewCount();
	    // numElements receives the raw count, which is -1 when no paging filter was given.
	    document.getRpc().getShow().getMessageVpn().setNumElements(count);
	    
	    // The cursor is sent only when both the client index and the VPN index are non-empty; one
	    // alone starts from the beginning.
	    if (clientIndex != null && clientIndex.length() > 0 && vpnIndex != null && vpnIndex.length() > 0)
	    {
	    	document.getRpc().getShow().getMessageVpn().addNewFollowing();
	    	document.getRpc().getShow().getMessageVpn().setFollowingClientId(clientIndex);
	    	document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnIndex);
	    	document.getRpc().getShow().getMessageVpn().addNewFollowingPrimary();
	    }
	    
	    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
	    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

	    // A reply with no mqtt element returns here before the filter's cursor is updated.
	    if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt() == null) {
	    	return;
	    }
	    int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().sizeOfMqttSessionArray();
	    if (num > 0) {
	        for (int i=0;i<num;i++)
	        {
	            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Mqtt.MqttSessions.MqttSession mqttInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(i);
	            AttributeList attrList = new AttributeList();
	            attrList.add(AttributeId.name, mqttInfo.getClientId());
	            String msgVpn = mqttInfo.getMessageVpn();
	            // The VPN name from the reply is rebuilt as a MessageVPN DN under the requested
	            // instance, matching how msgVpn is stored elsewhere as a DN.
	            DistinguishedName msgVpnDn = createDN(request.getManagedObjectInstance(),
	            		com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, msgVpn);
	            attrList.add(AttributeId.msgVpn, msgVpnDn);
	            attrList.add(AttributeId.mqttVirtualRouter, mqttInfo.getVirtualRouter().toString());
	            attrList.add(AttributeId.mqttOwner, mqttInfo.getOwner());
	            // A "yes" reply (any case) becomes true and anything else false; an absent element
	            // becomes NullAttributeValue rather than false.
	            attrList.add(AttributeId.mqttEnabled, mqttInfo.isSetEnabled()?Boolean.valueOf(mqttInfo.getEnabled().toString().equalsIgnoreCase("yes")):NullAttributeValue.onlyInstance);
	            attrList.add(AttributeId.mqttClean, mqttInfo.isSetClean()?Boolean.valueOf(mqttInfo.getClean().toString().equalsIgnoreCase("yes")):NullAttributeValue.onlyInstance);
	            if(mqttInfo.isSetUptime())
	            {
    	            int days = mqttInfo.getUptime().getDays();
    	            int hours = mqttInfo.getUptime().getHours();
    	            int mins = mqttInfo.getUptime().getMins();
    	            int secs = mqttInfo.getUptime().getSecs();
    	            // Uptime is flattened to seconds; for example 1 day, 2 h, 3 min, 4 s gives 4 +
    	            // 180 + 7200 + 86400 = 93784. int arithmetic stays in range up to about 24855
    	            // days.
    	            Integer uptimeSecs = secs+(mins*60)+(hours*60*60)+(days*60*60*24);	        
    	            attrList.add(AttributeId.mqttUptime, uptimeSecs);
	            }
	            else
	            {
	                attrList.add(AttributeId.mqttUptime, NullAttributeValue.onlyInstance);	                
	            }
	            attrList.add(AttributeId.mqttNumSubscriptions, Long.valueOf(mqttInfo.getNumSubscriptions().longValue()));
	            attrList.add(AttributeId.mqttQueueName, mqttInfo.getQueueName());
	            
	            // The DN is derived from name and msgVpn, so it is built after they are added; its
	            // first RDN attribute is then appended to the list.
	            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
	            Attribute rdnAttribute = dn.getRDN().getAVA(0); 
	            attrList.add(rdnAttribute);
	            
	            retList.add(new ManagedObjectDetails(nb, dn, attrList));
	        }
	    }
	   
	    if (pageFilter != null)
	    {
	        if (replyDocument.getRpcReply().isSetMoreCookie())
	        {
	            try
	            {
                    // The more-cookie is itself an RPC document; its following client id and VPN
                    // name become the next page's start.
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
	                String nextClientIndex = document.getRpc().getShow().getMessageVpn().getFollowingClientId();
	                String nextVpnIndex = document.getRpc().getShow().getMessageVpn().getFollowingVpnName();
	                pageFilter.setClientIndex(nextClientIndex);
	                pageFilter.setVpnIndex(nextVpnIndex);
	            }
	            catch(XmlException e)
	            {
	                throw new ProcessingFailureException("Cannot parse more cookies", e);
	            }
	        }
	        else
	        {
	            pageFilter.setClientIndex(null);
	            pageFilter.setVpnIndex(null);
	            // Only a positive count becomes 0, so the next call returns at once; a count of -1
	            // is left as it is.
	            if (pageFilter.getCount() > 0)
	            {
	                pageFilter.setCount(0);
	            }
	        }
	    }
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
	    // Reads one session in two steps: a detail show for its attributes, then, unless excluded
	    // or paged to the end, a show of its subscriptions.
	    DistinguishedName dn = request.getManagedObjectInstance();
	    AttributeList dnAttrList = nb.reverseDN(dn);
	    String name = (String) dnAttrList.get(AttributeId.name).getAttrValue();
	    DistinguishedName vpnDn = (DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue();
	    String vpnName = (String) vpnDn.getRDNValue();
	    
	    RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	    document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
	    document.getRpc().getShow().getMessageVpn().addNewMqtt();
	    document.getRpc().getShow().getMessageVpn().addNewMqttSession();
	    // The client id is sent as a pattern, which is why the reply's id and VPN are compared
	    // with the requested ones below.
	    document.getRpc().getShow().getMessageVpn().setClientIdPattern(name);
	    document.getRpc().getShow().getMessageVpn().addNewDetail();
	    // isShow places the backup marker directly under show/message-vpn.
	    addTypeToRequest(dnAttrList, document, true);
	    
	    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

	    // A missing mqtt element or an empty session list both count as a missing session.
	    if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt() == null
	        || replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().sizeOfMqttSessionArray() == 0)
	    {
	        throw new NoSuchObjectInstanceException("MQTT Session doesn't exist", com.dorlavan.im.objects.router.MQTTSession.class, dn);
	    }
	    AttributeList attrList = new AttributeList();
	    // Only the first session in the reply is examined.
	    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Mqtt.MqttSessions.MqttSession mqttInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(0);
	    //Throw in a client name and vpnname check here just to be sure
	    String retname = mqttInfo.getClientId();
	    String retvpnname = mqttInfo.getMessageVpn();
	    // A mismatch falls through to the same NoSuchObjectInstanceException as an empty reply.
	    if(retname.equals(name) && retvpnname.equals(vpnName))
	    {
    	    attrList.add(AttributeId.name, retname);
    	    attrList.add(AttributeId.msgVpn, vpnDn);
            attrList.add(AttributeId.mqttVirtualRouter, mqttInfo.getVirtualRouter().toString());
            attrList.add(AttributeId.mqttOwner, mqttInfo.getOwner());
            attrList.add(AttributeId.mqttEnabled, mqttInfo.isSetEnabled()?Boolean.valueOf(mqttInfo.getEnabled().toString().equalsIgnoreCase("yes")):NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttClean, mqttInfo.isSetClean()?Boolean.valueOf(mqttInfo.getClean().toString().equalsIgnoreCase("yes")):NullAttributeValue.onlyInstance);
            if(mqttInfo.isSetUptime())
            {
                int days = mqttInfo.getUptime().getDays();
                int hours = mqttInfo.getUptime().getHours();
                int mins = mqttInfo.getUptime().getMins();
                int secs = mqttInfo.getUptime().getSecs();
                Integer uptimeSecs = secs+(mins*60)+(hours*60*60)+(days*60*60*24);             
                attrList.add(AttributeId.mqttUptime, uptimeSecs);
            }
            else
            {
                attrList.add(AttributeId.mqttUptime, NullAttributeValue.onlyInstance);                  
            }
            attrList.add(AttributeId.mqttNumSubscriptions, Long.valueOf(mqttInfo.getNumSubscriptions().longValue()));
            
            // createdByMgmt, the per-QoS counts, client name and will flag come only from this
            // single-session read, not from the listing.
            attrList.add(AttributeId.mqttCreatedByMgmt, mqttInfo.isSetCreatedByMgmt()?Boolean.valueOf(mqttInfo.getCreatedByMgmt().toString().equalsIgnoreCase("yes")):NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.mqttNumQos0Subscriptions, Long.valueOf(mqttInfo.getNumQos0Subscriptions().longValue()));
            attrList.add(AttributeId.mqttNumQos1Subscriptions, Long.valueOf(mqttInfo.getNumQos1Subscriptions().longValue()));
            attrList.add(AttributeId.mqttClientName, mqttInfo.getClientName());
            attrList.add(AttributeId.mqttQueueName, mqttInfo.getQueueName());
            attrList.add(AttributeId.mqttHasWill, mqttInfo.isSetHasWill()?Boolean.valueOf(mqttInfo.getHasWill().toString().equalsIgnoreCase("yes")):NullAttributeValue.onlyInstance);
            
            MQTTSubscriptionPagingFilter filter = null;
            // When subscriptions are excluded, no second request is sent and filter stays null, so
            // no paging state changes.
            if(isExcluded(request.getFilter(), AttributeId.mqttSubscriptions))
            {
                attrList.add(AttributeId.mqttSubscriptions, NullAttributeValue.onlyInstance);
            }
            else if(request.getFilter() instanceof MQTTSubscriptionPagingFilter
                    && ((MQTTSubscriptionPagingFilter)request.getFilter()).getCount() == 0)
            {
                // A page count of 0 (as after the last page) asks for no subscriptions: an empty
                // set, and no request is sent.
                attrList.add(AttributeId.mqttSubscriptions, new LinkedHashSet<MQTTTopicSubscription>());
            }
            else
            {
                // Stays -1 when no subscription paging filter is given, and is then not sent.
                int count = -1;
                //Now the subscriptions
                document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
                document.getRpc().getShow().getMessageVpn().addNewMqtt();
                document.getRpc().getShow().getMessageVpn().addNewMqttSession();
                document.getRpc().getShow().getMessageVpn().setClientIdPattern(name);
                addTypeToRequest(dnAttrList, document, true);
                document.getRpc().getShow().getMessageVpn().addNewSubscriptions();
                if(request.getFilter() instanceof MQTTSubscriptionPagingFilter)
                {
                    filter = (MQTTSubscriptionPagingFilter)request.getFilter();
                    count = filter.getCount();
                    document.getRpc().getShow().getMessageVpn().addNewCount();
                    document.getRpc().getShow().getMessageVpn().setNumElements(count);
    
                    // A sequence number of -1 starts at the first subscription; any other value
                    // sends a full cursor built from VPN, client, side, QoS and sequence number.
                    if(filter.getSeqNum().longValue() != -1L)
                    {
                        document.getRpc().getShow().getMessageVpn().addNewFollowing();
                        document.getRpc().getShow().getMessageVpn().setFollowingVpnName(vpnName);
                        document.getRpc().getShow().getMessageVpn().setFollowingClientId(name);
                        document.getRpc().getShow().getMessageVpn().addNewFollowingSubscription();
                        
                        String virtualRouter = (String) dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue();
                        // The cursor names the backup or primary side from the DN's virtual
                        // router, matching the target of the first request.
                        if (virtualRouter.equalsIgnoreCase(TYPE_BACKUP))
                            document.getRpc().getShow().getMessageVpn().addNewFollowingBackup();
                        else {
                            document.getRpc().getShow().getMessageVpn().addNewFollowingPrimary();
                        }
                        
                        document.getRpc().getShow().getMessageVpn().setFollowingQosValue(filter.getQos());
                        document.getRpc().getShow().getMessageVpn().setFollowingSeqNum(BigInteger.valueOf(filter.getSeqNum()));
                    }
                }
                // replyDocument is overwritten here, so the cookie check further down reads the
                // subscriptions reply, not the detail reply.
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
                
                replyDocument = (RpcReplyDocument) response.getDocument();
    
                int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(0).getSubscriptions().sizeOfSubscriptionArray();
                if (num > 0) {
                    Set<MQTTTopicSubscription> subscriptionInfos = new LinkedHashSet<MQTTTopicSubscription>();
                    for (int i=0; i<num; i++)
                    {
                        MqttSubscriptionType subscriptionInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getMqtt().getMqttSessions().getMqttSessionArray(0).getSubscriptions().getSubscriptionArray(i);
                        // The third value is the position i within this reply, so numbering
                        // restarts at 0 on each page.
                        subscriptionInfos.add(new MQTTTopicSubscription(subscriptionInfo.getTopic(), Integer.valueOf(subscriptionInfo.getQos()), Long.valueOf(i)));
                    }
                    attrList.add(AttributeId.mqttSubscriptions, subscriptionInfos);
                }
                else {
                    attrList.add(AttributeId.mqttSubscriptions, new LinkedHashSet<MQTTTopicSubscription>());
                }
            }
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
            // filter is non-null only when a subscription request with a paging filter was sent.
            if(filter!=null)
            {
                if (replyDocument.getRpcReply().isSetMoreCookie())
                {
                    try
                    {
                        document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                        // The cookie's following QoS and sequence number become the cursor for the
                        // next page.
                        filter.setQos(document.getRpc().getShow().getMessageVpn().getFollowingQosValue());
                        filter.setSeqNum(document.getRpc().getShow().getMessageVpn().getFollowingSeqNum().longValue());
                    }
                    catch(XmlException e)
                    {
                        throw new ProcessingFailureException("Cannot parse more cookies", e);
                    }
                }
                else
                {
                    // With no more pages, the cursor is cleared and a positive count becomes 0, so
                    // the next call takes the empty-set branch without a request.
                    filter.setQos(null);
                    filter.setSeqNum(null);
                    if (filter.getCount() > 0)
                    {
                        filter.setCount(0);
                    }
                }
            }
	    }
	    else
            throw new NoSuchObjectInstanceException("MQTT Session doesn't exist", com.dorlavan.im.objects.router.MQTTSession.class, dn);
	    
	}
	

	/////////////////////////////////////////////////////////////////
	
    private void addTypeToRequest(boolean isBackup,  RpcDocument document)
    {
        // Adds the marker under the plain mqtt-session element, and only when isBackup is set.
        if (isBackup) 
            doAddTypeToRequest(document, false, false, false);
    }
    
    private void addTypeToRequest(AttributeList dnAttrList, RpcDocument document, boolean isShow)
    {
    	// Defaults isNo to false, so the marker goes under show or plain mqtt-session.
    	addTypeToRequest(dnAttrList, document, isShow, false);
    }
    
    private void addTypeToRequest(AttributeList dnAttrList, RpcDocument document, boolean isShow, boolean isNo)
    {
        // Defaults isCreate to false.
        addTypeToRequest(dnAttrList, document, isShow, isNo, false);
    }
    
	private void addTypeToRequest(AttributeList dnAttrList, RpcDocument document, boolean isShow, boolean isNo, boolean isCreate)
	{
	    // Reads mqttVirtualRouter from the given list; any case of "backup" adds the marker, any
	    // other value adds nothing.
	    String type = (String) dnAttrList.get(AttributeId.mqttVirtualRouter).getAttrValue();
	    if (type.equalsIgnoreCase(TYPE_BACKUP)) 
	    	doAddTypeToRequest(document, isShow, isNo, isCreate);
	}

    /**
     * Picks the parent of the backup element by the first true flag in the order show, no, create,
     * and otherwise plain mqtt-session. The chosen parent must already exist in the document,
     * since it is reached through getters.
     */
    private void doAddTypeToRequest(RpcDocument document, boolean isShow, boolean isNo, boolean isCreate)
    {
        if(isShow)
            document.getRpc().getShow().getMessageVpn().addNewBackup();
        else if(isNo)
            document.getRpc().getMessageVpn().getMqtt().getNo().getMqttSession().addNewBackup();
        else if(isCreate)
            document.getRpc().getMessageVpn().getMqtt().getCreate().getMqttSession().addNewBackup();
        else
            document.getRpc().getMessageVpn().getMqtt().getMqttSession().addNewBackup();
    }
}
