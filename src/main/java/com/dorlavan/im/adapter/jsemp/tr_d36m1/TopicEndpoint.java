/*
 * Translates management requests on one topic endpoint into SEMP RPC documents for a single router
 * schema, and turns the router's show replies back into attribute lists. A shared metadata object,
 * built once when the class loads, lists the endpoint's attributes, defaults, set-to-default
 * dependencies, actions and list filters. Create, delete, set and action requests each get the
 * endpoint name and message VPN name from a distinguished name, then send one or more RPCs through
 * m_protocolAdapter, which the Endpoint base class holds. Set requests first clear whole threshold
 * groups, then pass through replaceTopicEndpointAttrs and then setToDefaultTopicEndpointAttrs; the
 * first of these orders limits and their thresholds by whether the limit rises or falls. Gets send
 * either a filtered listing parsed by TopicEndpointsSEMPParser or, for one endpoint, a detail
 * query followed by a rates query.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NameMsgVpnOrderedResultFilter;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.EndpointClient;
import com.dorlavan.im.attribute.impl.EndpointStatusUpdateOption;
import com.dorlavan.im.dn.BigIntergerAttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36m1.EventThresholds;
import sempSchemaTrD36m1.QendptInfoType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class TopicEndpoint extends Endpoint implements com.dorlavan.im.objects.router.TopicEndpoint
{
	/**
	 * getObject compares this name, ignoring case, with each event-thresholds entry in a detail
	 * reply to decide that the entry fills the four spool-usage threshold attributes.
	 */
	private static final String EVENT_SPOOL_USAGE = "spool-usage";
	/**
	 * The second event name that the threshold loop in getObject recognises; entries with any
	 * other name are skipped.
	 */
	private static final String EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT = "reject-low-priority-msg-limit";	
	/**
	 * Used in two places: as the metadata default for endptSpoolQuota, and in
	 * replaceTopicEndpointAttrs as the value a reset lands on when it decides whether thresholds
	 * go before or after the reset. The spool-usage threshold defaults 3200 and 2400 equal 80% and
	 * 60% of this 4000.
	 */
	private static final Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(4000);
	/**
	 * Both the metadata default for rejectLowPriorityMsgLimit and the base that a reset is
	 * compared with; since it is 0, any recorded old limit above 0 makes the thresholds go out
	 * before the reset.
	 */
	private static final Long DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT = new Long(0);	
	
	/**
	 * Built once by InitializeMeta when the class loads and returned by getMetadata, so every
	 * instance shares this one object; the create request also passes it to the name binding to
	 * compute the new DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Starts from the Endpoint base metadata and adds name bindings, attribute metadata, actions
	 * and filters. For attributes that are checked against the router schema, the SchemaType is
	 * read from a child element of a local RPC document. Each element is created with a throwaway
	 * value only so that its xget accessor returns something, and the document is never sent.
	 */
	@SuppressWarnings("deprecation")
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());
		
        // Each row binds one child object type: a binding name, the child class, the attribute id
        // that names it, and two more slots. The spooled-message row fills the last slot with a DN
        // generator keyed on AttributeId.messageId, and the current-data row leaves both slots
        // null.
        Object [] [] nbMappings = new Object [] [] 
        { 
            { "CurrentData-TopicEndpoint", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null },
            { "TopicEndpointSpooledMessage-TopicEndpoint", com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class, AttributeId.topicEpSpooledMsgId, null,
            	new BigIntergerAttributeDNGenerator(AttributeId.messageId)}
        };
        
    	// Registers the binding rows against the router TopicEndpoint interface class.
    	meta.add(com.dorlavan.im.objects.router.TopicEndpoint.class, nbMappings);

		// Topic endpoint id
        meta.add(newAttributeMetadata(AttributeId.topicEndpointId, 0));
        // endpoint name attribute
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();  
		// The single-space name only makes the name element exist so that its schema type can be
		// read on the next line; the later blocks reuse this same document and add one sibling
		// element each.
		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(" ");
		SchemaType schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().xgetName().schemaType();
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
		// Adds a pattern facet that limits names to 1 to 32 characters from letters, digits,
		// underscore and hyphen; for example "te_1-a" matches, while "te.1" and a 33-character
		// name do not.
		attrMeta.getFacetMetadata().add(9, "[a-zA-Z0-9_-]{1,32}");
		meta.add(attrMeta);
		// maxEndptTTL takes its schema type from the ttl value inside max-ttl; the 1 is there only
		// to create that element.
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxTtl().setTtl(1);
		schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getMaxTtl().xgetTtl().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.maxEndptTTL, 550, schemaType);
		meta.add(attrMeta);
        meta.add(newAttributeMetadata(AttributeId.destination, 2)); //destination attribute  
        // topic endpoint access type attribute
        meta.add(newAttributeMetadata(AttributeId.accessType, 2));
        meta.add(newAttributeMetadata(AttributeId.ingressSelector, 2));
        meta.add(newAttributeMetadata(AttributeId.ingressSelectorPresent, 2));
        // The metadata default here is false, but setNotifySenderOnDiscard treats an absent
        // notifySenderOnDscrd attribute as true when only the shutdown variant is supplied.
        meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrd, 7, new Boolean(false)));
        meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrdWhenShutdown, 518));        
        // max msg spool usage
    	document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxSpoolUsage().setSize(10);
    	schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getMaxSpoolUsage().xgetSize().schemaType();
    	// The two attributes after endptSpoolQuota share its schema type and are marked as set and
    	// set-to-default parameters; replaceTopicEndpointAttrs reads them as the quota currently
    	// configured when it chooses the send order.
    	attrMeta= newAttributeMetadata(AttributeId.endptSpoolQuota, 39, DEFAULT_MAX_SPOOL_USAGE, schemaType);
    	meta.add(attrMeta);
    	attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuotaSetParamCurrValue, 4, schemaType);
    	attrMeta.markAsSetParameter();
    	meta.add(attrMeta);
    	attrMeta = newAttributeMetadata(AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue, 4, schemaType);
    	attrMeta.markAsSetToDefaultParameter();
    	meta.add(attrMeta);   
    	
    	document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxMessageSize().setSize(10);
    	schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getMaxMessageSize().xgetSize().schemaType();
		// The maximum message size gets default 10000000, and its schema type comes from the size
		// element of max-message-size.
		attrMeta = newAttributeMetadata(AttributeId.endptMaxMsgSize, 39, new Integer(10000000), schemaType);      	
		meta.add(attrMeta);  

		// Lists the five values allowed for othersPermission as a facet; replaceTopicEndpointAttrs
		// maps four of them to a permission element under "all" and sends anything else as the "no
		// permission" form.
		String [] permission = new String [] {"no-access", "read-only","consume", "modify-topic", "delete" };
	   	attrMeta = newAttributeMetadata(AttributeId.othersPermission, 39, "no-access");
	   	attrMeta.getFacetMetadata().add(0, permission);
		meta.add(attrMeta);  
		
    	document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxDeliveredUnackedMsgsPerFlow().setMax(2);
    	schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getMaxDeliveredUnackedMsgsPerFlow().xgetMax().schemaType();
    	// Defaults are 10000 unacked messages per flow and 0 for max redelivery; both attributes
    	// hold Long values but are written into the RPC with intValue.
    	attrMeta= newAttributeMetadata(AttributeId.maxDeliveredUnackedMsgsPerFlow, 39, new Long(10000), schemaType);
		meta.add(attrMeta);		
		
    	document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxRedelivery().setValue(2);
    	schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getMaxRedelivery().xgetValue().schemaType();
    	attrMeta= newAttributeMetadata(AttributeId.maxRedelivery, 39, new Long(0), schemaType);
		meta.add(attrMeta);		
		
    	// Gets no schema type because it is sent as the presence or the "no" form of the
    	// reject-low-priority-msg element, not as a value.
    	attrMeta= newAttributeMetadata(AttributeId.rejectLowPriorityMsgEnabled, 7, Boolean.FALSE);
    	meta.add(attrMeta);		
    	
    	document.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectLowPriorityMsgLimit().setLimit(2);
    	schemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getRejectLowPriorityMsgLimit().xgetLimit().schemaType();
    	// Like the spool quota, the limit is followed by set and set-to-default parameter
    	// attributes that carry the limit currently configured, which replaceTopicEndpointAttrs
    	// uses to order the limit against its thresholds.
    	attrMeta= newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimit, 39, DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT, schemaType);
		meta.add(attrMeta);		
    	attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue, 4, schemaType);
    	attrMeta.markAsSetParameter();
    	meta.add(attrMeta);
    	attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue, 4, schemaType);
    	attrMeta.markAsSetToDefaultParameter();
    	meta.add(attrMeta);
    	
    	meta.add(newAttributeMetadata(AttributeId.lowPriorityMsgCongestnState, 2));
	   	
    	// The count and percentage schema types both come from the spool-usage thresholds element,
    	// and the reject-low-priority-msg-limit thresholds below reuse them; the 2s only create
    	// the elements.
    	document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetValue(2);
    	document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage().getThresholds().setSetPercentage(2);
		SchemaType countSchemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage().getThresholds().xgetSetValue().schemaType();
		SchemaType percentSchemaType = document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage().getThresholds().xgetSetPercentage().schemaType();

		// Each of the four spool-usage threshold attributes names the other three as
		// SET_TO_DEFAULT dependencies. This fits performRequest(IMSetRequest), which clears the
		// whole spool-usage thresholds element when the set value is listed for reset.
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue, 39, new Long(3200), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta);      
		
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue, 39, new Long(2400), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		meta.add(attrMeta); 
		
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta); 	
		
		attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
		meta.add(attrMeta); 	
		
		// The reject-low-priority-msg-limit thresholds repeat the same dependency pattern, with
		// count defaults of 0 and percentage defaults of 80 and 60.
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, 39, new Long(0), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		meta.add(attrMeta);      
		
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, 39, new Long(0), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		meta.add(attrMeta); 
		
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, 39, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		meta.add(attrMeta); 
		
		attrMeta = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, 39, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
		meta.add(attrMeta); 
    	
    	// clearStats takes no parameters; performAction handles this action and the three below by
    	// exact name match and throws for any other name.
    	meta.add(new ActionMetadata("clearStats"));
		
		// messageId is declared with flag false, and performAction copes with its absence by
		// sending deleteMessages without a msg-id.
		ActionMetadata actionMeta = new ActionMetadata("deleteMessages");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.messageId, false));
		meta.add(actionMeta);    	

		// shutdown and noShutdown declare endPtStatusParam with flag true; performAction reads
		// that parameter with no null check, so both actions expect it to be present.
		actionMeta = new ActionMetadata("shutdown");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.endPtStatusParam, true));
		meta.add(actionMeta);    
		actionMeta = new ActionMetadata("noShutdown");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.endPtStatusParam, true));
		meta.add(actionMeta);       	
				
				
		// These two filter types are the ones getObjectSummaries treats specially; any other
		// filter falls through to plain attribute filtering.
		meta.add(NameMsgVpnPagingFilter.getMeatadata());
		meta.add(NameMsgVpnOrderedResultFilter.getMeatadata());
		return meta;
	}

	/**
	 * Hands the adapter to Endpoint; every request method in this class sends through it as
	 * m_protocolAdapter.
	 */
	public TopicEndpoint(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static Meta, not a copy, so changes made by a caller affect every
	 * instance.
	 */
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Creates the endpoint with one create RPC that carries only the VPN and the endpoint name.
	 * For a create-and-set request it then sends the remaining supplied attributes as separate set
	 * RPCs, and it returns the DN computed before anything was sent.
	 */
	@SuppressWarnings("deprecation")
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
	{
		// The DN is computed first, so a name-binding failure throws before any RPC reaches the
		// router.
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

		// The request must carry name and msgVpn; get returns null for a missing attribute, and
		// the chained getAttrValue call then fails.
		String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();

		Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
		DistinguishedName vpnDn = (DistinguishedName)msgVpnAttr.getAttrValue();
		// Checks the VPN DN against the new DN, using the Router and MessageVPN classes, before
		// its RDN value is used as the VPN name.
		validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class,
				com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
		String vpnName = (String)vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewCreate().addNewTopicEndpoint().setName(name);

		// The create RPC goes out on its own; if a later set RPC fails, the endpoint already
		// exists and the exception still comes out of this method.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		
		// Set attributes
		if (request instanceof IMCreateSetRequest)
		{
			// Passes null as the set-to-default set, so the reset branches for endptSpoolQuota and
			// rejectLowPriorityMsgLimit in replaceTopicEndpointAttrs are never taken during a
			// create.
			replaceTopicEndpointAttrs(name, vpnName, dn, request.getAttributeList(), null);
		}
		return dn;
	}

	/**
	 * Deletes by sending "no topic-endpoint" under message-spool for the VPN, with the name and
	 * VPN taken by reversing the instance DN; the DN itself is also handed to sendDelete.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
	{
		AttributeList dnAttrList = nb.reverseDN(request.getManagedObjectInstance());
		String name = (String)dnAttrList.get(AttributeId.name).getAttrValue();

		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo().addNewTopicEndpoint().setName(name);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	/**
	 * Call order matters: whole threshold groups marked for reset are cleared first, then every
	 * replacement is sent, then the simple resets. The set-to-default set is read with contains,
	 * so it must not be null here.
	 */
	@SuppressWarnings("deprecation")
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		AttributeList dnAttrList = nb.reverseDN(request.getManagedObjectInstance());
		String name = (String)dnAttrList.get(AttributeId.name).getAttrValue();

		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		Set<?> setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();
		
    	// Only spoolUsageThresholdHighSetValue triggers this. The "no thresholds" element clears
    	// the spool-usage event thresholds in one RPC, and the metadata dependencies tie the other
    	// three threshold attributes to this one; "" is the value recorded for a reset.
    	if (setToDefaultAttrs.contains(AttributeId.spoolUsageThresholdHighSetValue))
    	{
			//clear the event threshold
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
    		document.getRpc().getMessageSpool().setVpnName(vpnName);
    		document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();

    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetValue, "");    		    		
    	}
    	
    	// Same clearing step for the reject-low-priority-msg-limit event, keyed on its set-value
    	// attribute.
    	if (setToDefaultAttrs.contains(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue))
    	{
			//clear the event threshold
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
    		document.getRpc().getMessageSpool().setVpnName(vpnName);
    		document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewNo().addNewThresholds();

    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, "");    		    		
    	}    	
    	
    	// The set-to-default set is passed on so that endptSpoolQuota and
    	// rejectLowPriorityMsgLimit are reset in the right order against their thresholds;
    	// setToDefaultTopicEndpointAttrs does not handle those two.
    	replaceTopicEndpointAttrs(name, vpnName, request.getManagedObjectInstance(), replaceAttrs, setToDefaultAttrs);
		// Sent after all replacements, and only covers the four attributes that have a plain "no"
		// form.
		setToDefaultTopicEndpointAttrs(name, vpnName, request.getManagedObjectInstance(), setToDefaultAttrs);
	}

	/**
	 * Sends max-spool-usage size when the attribute is present and does nothing for null; the
	 * value must be an Integer, the same type as the metadata default.
	 */
	private void setEndptSpoolQuota(Attribute endptSpoolQuotaAttr, String name, 
			String vpnName) throws IMException
	{
		if (endptSpoolQuotaAttr != null)
		{
			int quota = ((Integer)endptSpoolQuotaAttr.getAttrValue()).intValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxSpoolUsage().setSize(quota);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, quota);					
		}
	}
	
	/**
	 * Resets the quota with "no max-spool-usage" and records "" as the value sent.
	 */
	private void setToDefaultEndptSpoolQuota(String name, String vpnName)
			throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxSpoolUsage();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptSpoolQuota, "");
	}
	
	/**
	 * Sends spool-usage set and clear counts. A value counts only when both the attribute and its
	 * value are non-null. With both, one RPC carries both and is reported under the set-value id;
	 * with one, only that one is sent; with neither, nothing is sent. For example, set 3200 and
	 * clear 2400 give one thresholds element holding both.
	 */
	private void setSpoolUsageThresholdValue(Attribute spoolUsageThresholdHighSVAttr,
			Attribute spoolUsageThresholdHighCVAttr, String name, String vpnName)
			throws IMException {
		if (spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null && 
				spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null)
		{
			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();
			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1
					.newDocument();
			document.addNewRpc().addNewMessageSpool()
					.addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint()
					.addNewEvent().addNewSpoolUsage().addNewThresholds()
					.setSetValue(spoolUsageThresholdHighSV);
			document.getRpc().getMessageSpool().getTopicEndpoint()
					.getEvent().getSpoolUsage().getThresholds()
					.setClearValue(spoolUsageThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetValue,
					spoolUsageThresholdHighSV);
		}
		else if(spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr.getAttrValue() != null )
		{
			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1
					.newDocument();
			document.addNewRpc().addNewMessageSpool()
					.addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);


			document.getRpc().getMessageSpool().getTopicEndpoint()
					.addNewEvent().addNewSpoolUsage().addNewThresholds()
					.setSetValue(spoolUsageThresholdHighSV);


			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetValue,
					spoolUsageThresholdHighSV);			
		}
		else if (spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr.getAttrValue() != null)
		{
			// Only the clear value is present, so both the RPC and the sendSet id name the clear
			// value.
			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1
					.newDocument();
			document.addNewRpc().addNewMessageSpool()
					.addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint()
					.addNewEvent().addNewSpoolUsage().addNewThresholds()
					.setClearValue(spoolUsageThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighClearValue,
					spoolUsageThresholdHighCV);			
		}
	}
	
	/**
	 * Same shape as setEndptSpoolQuota but for the reject-low-priority-msg limit, which must be a
	 * Long; a null attribute sends nothing.
	 */
	private void setRejectLowPriorityMsgLimit(Attribute rejectLowPriorityMsgLimitAttr, String name, 
			String vpnName) throws IMException
	{
		if (rejectLowPriorityMsgLimitAttr != null)
		{
			Long rejectLowPriorityMsgLimit = ((Long)rejectLowPriorityMsgLimitAttr.getAttrValue());
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectLowPriorityMsgLimit().setLimit(rejectLowPriorityMsgLimit);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimit, rejectLowPriorityMsgLimit);					
		}
	}
	
	/**
	 * Resets the limit with "no reject-low-priority-msg-limit" and records "" as the value sent.
	 */
	private void setToDefaultRejectLowPriorityMsgLimit(String name, String vpnName)
			throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRejectLowPriorityMsgLimit();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimit, "");
	}	
	
	/**
	 * Same three-way choice as setSpoolUsageThresholdValue, under the
	 * reject-low-priority-msg-limit event. For example, a clear value of 50 with no set value
	 * sends a thresholds element holding only clear-value 50, reported under the clear-value id.
	 */
	private void setRejectLowPriorityMsgLimitThresholdValue(Attribute rejectLowPriorityMsgLimitThresholdHighSVAttr,
			Attribute rejectLowPriorityMsgLimitThresholdHighCVAttr, String name, String vpnName)
			throws IMException {
		if (rejectLowPriorityMsgLimitThresholdHighSVAttr != null && rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue() != null && 
				rejectLowPriorityMsgLimitThresholdHighCVAttr != null && rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue() != null)
		{
			Long rejectLowPriorityMsgLimitThresholdHighSV = (Long) rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue();
			Long rejectLowPriorityMsgLimitThresholdHighCV = (Long) rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);
			document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getRejectLowPriorityMsgLimit().getThresholds().setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, rejectLowPriorityMsgLimitThresholdHighSV);
		}
		else if(rejectLowPriorityMsgLimitThresholdHighSVAttr != null && rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue() != null)
		{
			Long rejectLowPriorityMsgLimitThresholdHighSV = (Long) rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);

			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, rejectLowPriorityMsgLimitThresholdHighSV);			
		}
		else if (rejectLowPriorityMsgLimitThresholdHighCVAttr != null && rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue() != null)
		{
			Long rejectLowPriorityMsgLimitThresholdHighCV = (Long) rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, rejectLowPriorityMsgLimitThresholdHighCV);			
		}
	}		

	/**
	 * Builds one reject-msg-to-sender-on-discard RPC from two optional Boolean attributes. An
	 * absent notify attribute counts as true and an absent shutdown attribute as false, so
	 * supplying only notifySenderOnDscrdWhenShutdown=true sends the including-when-shutdown form.
	 * A notify value of false sends the "no" form whatever the shutdown flag says.
	 */
	private void setNotifySenderOnDiscard(Attribute notifySenderOnDiscardAttr,
			Attribute includingWhenShutdownAttr, String name, String vpnName)
			throws IMException 
	{
		Boolean notifyOnDscrd = true;
		Boolean includingWhenShutdown = false;
		if (notifySenderOnDiscardAttr != null)
		{
			notifyOnDscrd = (Boolean)notifySenderOnDiscardAttr.getAttrValue();
		}
		if (includingWhenShutdownAttr != null)
		{
			includingWhenShutdown = (Boolean)includingWhenShutdownAttr.getAttrValue();
		}

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);

		// including-when-shutdown is nested inside reject-msg-to-sender-on-discard, so it is used
		// only when notification itself is on; true/false gives the plain form.
		if (includingWhenShutdown && notifyOnDscrd)
		{
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectMsgToSenderOnDiscard().addNewIncludingWhenShutdown();				
		}
		else if (notifyOnDscrd)
		{
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectMsgToSenderOnDiscard();				
		}
		else
		{
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRejectMsgToSenderOnDiscard();
		}

		// sendSet records the notify flag, not the shutdown flag, even when the shutdown variant
		// was sent.
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.notifySenderOnDscrd, notifyOnDscrd);
	}
	
	/**
	 * The attribute must be non-null and hold a Boolean; callers check this before calling.
	 */
	private void setRejectLowPriorityMsgEnabled(Attribute rejectLowPriorityMsgEnabledAttr, 
			String name, String vpnName) throws IMException 
	{
		Boolean rejectLowPriorityMsgEnabled = (Boolean)rejectLowPriorityMsgEnabledAttr.getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
		document.getRpc().getMessageSpool().setVpnName(vpnName);

		// true adds reject-low-priority-msg and false adds its "no" form; neither case carries the
		// limit, which is sent separately.
		if (rejectLowPriorityMsgEnabled)
		{
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectLowPriorityMsg();				
		}
		else
		{
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRejectLowPriorityMsg();
		}

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgEnabled, rejectLowPriorityMsgEnabled);
	}

	/**
	 * Sends one set RPC for each supplied attribute. Independent attributes go out in a fixed
	 * order, while notify-on-discard against reject-low-priority-msg, and each limit against its
	 * thresholds, are ordered by their values. setToDefaultAttrs may be null, as on create, and is
	 * read only for the endptSpoolQuota and rejectLowPriorityMsgLimit resets. A failing sendSet
	 * throws IMException and stops the rest, after the earlier RPCs have already been sent.
	 */
	@SuppressWarnings("deprecation")
	public void replaceTopicEndpointAttrs(String name, String vpnName, DistinguishedName dn, AttributeList attrs, Set<?> setToDefaultAttrs) 
		throws IMException
	{
		Attribute permissionAttr = attrs.get(AttributeId.othersPermission);
		if (permissionAttr != null)
		{
			String permission = (String)permissionAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			// Matching ignores case, so "Consume" maps like "consume"; every other string,
			// "no-access" included, falls to the final else and sends "no permission".
			if (permission.equalsIgnoreCase("read-only"))
			{
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewReadOnly();
			}
			else if (permission.equalsIgnoreCase("consume"))
			{
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewConsume();				
			}
			else if (permission.equalsIgnoreCase("modify-topic"))
			{
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewModifyTopic();				
			}
			else if (permission.equalsIgnoreCase("delete"))
			{
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
				document.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewDelete();				
			}				
			else
			{
				//no-access
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewPermission();
			}

			// The string exactly as supplied, not the matched lowercase form, is what sendSet
			// records.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.othersPermission, permission);
		}	
		
		Attribute ownerAttr = attrs.get(AttributeId.owner);
		if (ownerAttr != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			// A NullAttributeValue owner clears ownership with "no owner"; any other value must be
			// a client-username DN.
			if (ownerAttr.getAttrValue() instanceof NullAttributeValue)
			{
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewOwner();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.owner, "");
			}
			else
			{
				DistinguishedName clientUsernameDn = (DistinguishedName)ownerAttr.getAttrValue();
				// The owner DN is resolved through the manager's name binding for that DN, and
				// only its name attribute goes into the RPC; the VPN part of that DN is not sent.
				NameBinding clientUsernameNB = IMManager.onlyInstance.getNameBinding(clientUsernameDn);
				String username = (String)getDNAttribute(clientUsernameDn, clientUsernameNB, AttributeId.name);
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewOwner().setOwner(username);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.owner, username);
			}
			
		}
		
		// The value must be an Integer and is written as the max-message-size size.
		Attribute endptMaxMsgSizeAttr = attrs.get(AttributeId.endptMaxMsgSize);
		if (endptMaxMsgSizeAttr != null)
		{
			int maxSize = ((Integer)endptMaxMsgSizeAttr.getAttrValue()).intValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxMessageSize().setSize(maxSize);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptMaxMsgSize, maxSize);					
		}
		
		// true sends respect-ttl, false sends its "no" form.
		Attribute respectTTLAttr = attrs.get(AttributeId.respectTTL);
		if (respectTTLAttr != null)
		{
			Boolean respectTTL = (Boolean)respectTTLAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			if (respectTTL)
			{
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewRespectTtl();
			}
			else
			{
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRespectTtl();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.respectTTL, respectTTL);
		}	
		
		// The TTL must be a Long and is written into max-ttl ttl without a range check here; range
		// checks come from the schema type in the metadata.
		Attribute maxEndptTTLAttr = attrs.get(AttributeId.maxEndptTTL);
		if (maxEndptTTLAttr != null)
		{
			Long maxTTL = (Long)maxEndptTTLAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);			
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxTtl().setTtl(maxTTL);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndptTTL, maxTTL);
		}	
		
		// true sends consumer-ack-propagation, false sends its "no" form.
		Attribute consumerAckPropAttr = attrs.get(AttributeId.consumerAckPropagation);
		if (consumerAckPropAttr != null)
		{
			Boolean consumerAckProp = (Boolean)consumerAckPropAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			
			if (consumerAckProp)
			{
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewConsumerAckPropagation();
			}
			else
			{
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewConsumerAckPropagation();
			}

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.consumerAckPropagation,
									  consumerAckProp);					
		}		

		
		Attribute notifyOnDscrdAttr = attrs.get(AttributeId.notifySenderOnDscrd);
		Attribute notifyOnDscrdAttrWhenShutdownAttr = attrs.get(AttributeId.notifySenderOnDscrdWhenShutdown);
    	Attribute rejectLowPriorityMsgEnabledAttr = attrs.get(AttributeId.rejectLowPriorityMsgEnabled);  		
    	// Set when turning reject-low-priority-msg on has to wait; the delayed call runs after the
    	// limit and threshold block and before max-delivered-unacked.
    	boolean deferSendEnableRejectLowPriorityMsg = false;
    	// For example, notifySenderOnDscrd=false with rejectLowPriorityMsgEnabled=true sends the
    	// notify RPC now and the enable RPC later. With rejectLowPriorityMsgEnabled=false the
    	// disable RPC goes first and the notify RPC second.
    	if ((notifyOnDscrdAttr != null || notifyOnDscrdAttrWhenShutdownAttr != null) &&
    		(rejectLowPriorityMsgEnabledAttr != null))
    	{
    		Boolean rejectLowPriorityMsgEnabled = (Boolean)rejectLowPriorityMsgEnabledAttr.getAttrValue();
    		
    		if (rejectLowPriorityMsgEnabled)
    		{//if rejectLowPriorityMsgEnabled is true, send notifySenderOnDiscard first, and deferSendEnableRejectLowPriorityMsg   		
    			setNotifySenderOnDiscard (notifyOnDscrdAttr, notifyOnDscrdAttrWhenShutdownAttr, name, vpnName);
    			deferSendEnableRejectLowPriorityMsg = true;
    		}
    		else
    		{//Otherwise, send enableRejectLowPriorityMsg command first
    			setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName); 
    			setNotifySenderOnDiscard (notifyOnDscrdAttr, notifyOnDscrdAttrWhenShutdownAttr, name, vpnName);       			
    		}
    	}
    	else if (notifyOnDscrdAttr != null || notifyOnDscrdAttrWhenShutdownAttr != null)
    	{
    		// Notify attributes alone: one notify RPC; absent values take the defaults set inside
    		// setNotifySenderOnDiscard.
    		setNotifySenderOnDiscard(notifyOnDscrdAttr, notifyOnDscrdAttrWhenShutdownAttr, name, vpnName);
    	} 
    	else if (rejectLowPriorityMsgEnabledAttr != null)
    	{
    		// With no notify attributes, a true value is still held back until after the limit and
    		// thresholds, while false is sent at once.
    		Boolean rejectLowPriorityMsgEnabled = (Boolean)rejectLowPriorityMsgEnabledAttr.getAttrValue();
    		if (rejectLowPriorityMsgEnabled)
    		{
    			deferSendEnableRejectLowPriorityMsg = true;
    		}
    		else
    		{
    			setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);    			
    		}
    	}

    	//rejectLowPriorityMsgLimitThresholdHighSetPercentage and rejectLowPriorityMsgLimitThresholdHighClearPercentage:
    	//  if both are specified they are sent in one request, otherwise only the specified one is sent
		Attribute rejectLowPriorityMsgLimitThresholdHighSPAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
		Attribute rejectLowPriorityMsgLimitThresholdHighCPAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
		if (rejectLowPriorityMsgLimitThresholdHighSPAttr != null && rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue() != null && 
				rejectLowPriorityMsgLimitThresholdHighCPAttr != null && rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue() != null)
		{
			Long rejectLowPriorityMsgLimitThresholdHighSP = (Long) rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue();
			Long rejectLowPriorityMsgLimitThresholdHighCP = (Long) rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			// Percentages arrive as Long and are sent with intValue. These percentage RPCs always
			// go out before the limit, whether it rises, falls or is reset; the combined RPC is
			// recorded under the set-percentage id.
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetPercentage(rejectLowPriorityMsgLimitThresholdHighSP.intValue());
			document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getRejectLowPriorityMsgLimit().getThresholds().setClearPercentage(rejectLowPriorityMsgLimitThresholdHighCP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, rejectLowPriorityMsgLimitThresholdHighSP);
		}
		else if (rejectLowPriorityMsgLimitThresholdHighSPAttr != null && rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue() != null)
		{
			Long rejectLowPriorityMsgLimitThresholdHighSP = (Long) rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);

			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setSetPercentage(rejectLowPriorityMsgLimitThresholdHighSP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, rejectLowPriorityMsgLimitThresholdHighSP);			
		}
		else if (rejectLowPriorityMsgLimitThresholdHighCPAttr != null && rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue() != null)
		{
			Long rejectLowPriorityMsgLimitThresholdHighCP = (Long) rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds().setClearPercentage(rejectLowPriorityMsgLimitThresholdHighCP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, rejectLowPriorityMsgLimitThresholdHighCP);			
		}        		

    	//Handle the interdependency of rejectLowPriorityMsgLimit and rejectLowPriorityMsgLimitThresholdHighSetValue/rejectLowPriorityMsgLimitThresholdHighClearValue 
		Attribute rejectLowPriorityMsgLimitAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimit);  
    	// The set and clear counts are read here because when they are sent depends on how the
    	// limit changes.
    	Attribute rejectLowPriorityMsgLimitThresholdHighSVAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
    	Attribute rejectLowPriorityMsgLimitThresholdHighCVAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
        // False whenever setToDefaultAttrs is null, as on create.
        boolean resetRejectLowPriorityMsgLimit =   setToDefaultAttrs != null && 
        		setToDefaultAttrs.contains(AttributeId.rejectLowPriorityMsgLimit);
        
        if (rejectLowPriorityMsgLimitAttr != null)
        {
			Long rejectLowPriorityMsgLimit = (Long)rejectLowPriorityMsgLimitAttr.getAttrValue();
			// The old limit comes from rejectLowPriorityMsgLimitSetParamCurrValue in the same
			// list; without it the code takes the limit-first path.
			Attribute setParamAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue);
			Long rejectLowPriorityMsgLimitOldValue = null;
			if (setParamAttr != null)
			{
				rejectLowPriorityMsgLimitOldValue = (Long)setParamAttr.getAttrValue();
			}			

			// For example, old 100 and new 50 sends the thresholds and then limit 50. Old 50 and
			// new 100, equal values, or no old value send the limit first and then the thresholds.
			if (rejectLowPriorityMsgLimitOldValue != null && rejectLowPriorityMsgLimit < rejectLowPriorityMsgLimitOldValue)
			{
				//set the thresholds first, then reduce the value of rejectLowPriorityMsgLimit
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);				
				setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);
			}
			else
			{
				//set rejectLowPriorityMsgLimit first, then the thresholds
				setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr,
						rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
			}
        }
        else if (resetRejectLowPriorityMsgLimit)
        {
			// For a reset the old value comes from the set-to-default parameter attribute instead.
			// Since the default is 0, an old value of 100 sends the thresholds and then the reset,
			// while an old value of 0 or none sends the reset first.
			Attribute setToDefaultParamAttr = attrs.get(AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue);
			Long rejectLowPriorityMsgLimitOldValue = null;
			if (setToDefaultParamAttr != null)
			{
				rejectLowPriorityMsgLimitOldValue = (Long)setToDefaultParamAttr.getAttrValue();
			}
        	
			if (rejectLowPriorityMsgLimitOldValue != null && DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT < rejectLowPriorityMsgLimitOldValue)
			{
				//set the thresholds first, then reset rejectLowPriorityMsgLimit to its lower default
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
				setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
			}
			else
			{//reset(to default) the value for rejectLowPriorityMsgLimit first, then set the thresholds
				setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
				setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
			}        	
        }
        else
        {//neither rejectLowPriorityMsgLimit is specified nor is it being set to default
        	// Thresholds alone; nothing is sent if neither count is present.
        	setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
        }
        
        // Sends the delayed enable last among the low-priority RPCs, after the notify, percentage,
        // limit and count RPCs.
        if (deferSendEnableRejectLowPriorityMsg)
        {
        	setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
        }   
        
		// Stored as Long but written with intValue, so values beyond the int range do not survive
		// the conversion.
		Attribute maxDeliveredUnackedMsgAttr = attrs.get(AttributeId.maxDeliveredUnackedMsgsPerFlow);
		if (maxDeliveredUnackedMsgAttr != null)
		{
			Long maxDeliveredUnackedMsg = (Long)maxDeliveredUnackedMsgAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxDeliveredUnackedMsgsPerFlow().setMax(maxDeliveredUnackedMsg.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxDeliveredUnackedMsgsPerFlow, maxDeliveredUnackedMsg);					
		}		
		
		// Same Long-to-int handling as the unacked-message limit.
		Attribute maxRedeliveryAttr = attrs.get(AttributeId.maxRedelivery);
		if (maxRedeliveryAttr != null)
		{
			Long maxRedelivery = (Long)maxRedeliveryAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxRedelivery().setValue(maxRedelivery.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxRedelivery, maxRedelivery);					
		}			
		
    	//spoolUsageThresholdHighSetPercentage and spoolUsageThresholdHighClearPercentage:
    	//  if both are specified they are sent in one request, otherwise only the specified one is sent
		Attribute spoolUsageThresholdHighSPAttr = attrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
		// The spool-usage percentage pair is sent before the quota, whether the quota rises, falls
		// or is reset.
		Attribute spoolUsageThresholdHighCPAttr = attrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
		if (spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null && 
				spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null)
		{
			Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
			Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
			document.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);					
		}
		else if(spoolUsageThresholdHighSPAttr != null && spoolUsageThresholdHighSPAttr.getAttrValue() != null )
		{
			Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();

			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);			
		}
		else if (spoolUsageThresholdHighCPAttr != null && spoolUsageThresholdHighCPAttr.getAttrValue() != null)
		{
			Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
			document.getRpc().getMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);			
		}        		
		
		//Handle the interdependency of endptSpoolQuota and spoolUsageThresholdHighSetValue/spoolUsageThresholdHighClearValue    	    	
    	Attribute endptSpoolQuotaAttr = attrs.get(AttributeId.endptSpoolQuota);
    	// Same ordering logic as the reject limit above, but with Integer values and
    	// DEFAULT_MAX_SPOOL_USAGE as the reset target.
    	Attribute spoolUsageThresholdHighSVAttr = attrs.get(AttributeId.spoolUsageThresholdHighSetValue);
    	Attribute spoolUsageThresholdHighCVAttr = attrs.get(AttributeId.spoolUsageThresholdHighClearValue);
        boolean resetEndptSpoolQuota =   setToDefaultAttrs != null && 
        		setToDefaultAttrs.contains(AttributeId.endptSpoolQuota);
        
        if (endptSpoolQuotaAttr != null)
        {
			Integer endptSpoolQuota = (Integer)endptSpoolQuotaAttr.getAttrValue();
			// The current quota comes from endptSpoolQuotaSetParamCurrValue; if it is missing, the
			// quota-first path is taken.
			Attribute setParamAttr = attrs.get(AttributeId.endptSpoolQuotaSetParamCurrValue);
			Integer endptSpoolQuotaOldValue = null;
			if (setParamAttr != null)
			{
				endptSpoolQuotaOldValue = (Integer)setParamAttr.getAttrValue();
			}			

			// For example, old quota 5000 and new 3000 sends the thresholds, such as set 2400 and
			// clear 1800, and then quota 3000. A new quota of 6000, an equal quota or no old value
			// sends the quota first.
			if (endptSpoolQuotaOldValue != null && endptSpoolQuota.intValue() < endptSpoolQuotaOldValue.intValue())
			{
				//set the thresholds first, then reduce the value of endptSpoolQuota
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);				
				setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);
			}
			else
			{
				//set endptSpoolQuota first, then the thresholds
				setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr,
						spoolUsageThresholdHighCVAttr, name, vpnName);
			}
        }
        else if (resetEndptSpoolQuota)
        {
			Attribute setToDefaultParamAttr = attrs.get(AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue);
			Integer endptSpoolQuotaOldValue = null;
			if (setToDefaultParamAttr != null)
			{
				endptSpoolQuotaOldValue = (Integer)setToDefaultParamAttr.getAttrValue();
			}
        	
			// A reset lands on 4000. An old quota of 6000 sends the thresholds and then the reset;
			// an old quota of 3000 or none sends the reset and then the thresholds.
			if (endptSpoolQuotaOldValue != null && DEFAULT_MAX_SPOOL_USAGE.intValue() < endptSpoolQuotaOldValue.intValue())
			{
				//set the thresholds first, then reset endptSpoolQuota to its lower default
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
				setToDefaultEndptSpoolQuota(name, vpnName);
			}
			else
			{//reset(to default) the value for endptSpoolQuota first, then set the thresholds
				setToDefaultEndptSpoolQuota(name, vpnName);
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
			}        	
        }
        else
        {//neither endptSpoolQuota is specified nor is it being set to default
        	// Counts alone; nothing is sent if neither is present.
        	setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
        }        
	}
    
    /**
     * Sends a "no" RPC, recording "" as the value, for each of four attributes found in the set,
     * in fixed order. attrs must be non-null. Other ids in the set are ignored here; threshold
     * groups, endptSpoolQuota and rejectLowPriorityMsgLimit are handled by
     * performRequest(IMSetRequest) and replaceTopicEndpointAttrs.
     */
    public void setToDefaultTopicEndpointAttrs(String name, String vpnName, DistinguishedName dn, Set<?> attrs) throws IMException
    {

    	if (attrs.contains(AttributeId.endptMaxMsgSize))
    	{
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
    		document.getRpc().getMessageSpool().setVpnName(vpnName);
    		document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxMessageSize();

    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endptMaxMsgSize, "");
    	}
    	if (attrs.contains(AttributeId.maxDeliveredUnackedMsgsPerFlow))
    	{
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
    		document.getRpc().getMessageSpool().setVpnName(vpnName);
    		document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxDeliveredUnackedMsgsPerFlow();

    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxDeliveredUnackedMsgsPerFlow, "");
    	}
       	if (attrs.contains(AttributeId.maxRedelivery))
    	{
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
    		document.getRpc().getMessageSpool().setVpnName(vpnName);
    		document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxRedelivery();

    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxRedelivery, "");
    	}
    	if (attrs.contains(AttributeId.maxEndptTTL))
    	{
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
    		document.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
    		document.getRpc().getMessageSpool().setVpnName(vpnName);
    		document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxTtl();

    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxEndptTTL, "");
    	}
    }   
 
	/**
	 * Runs one of four named actions on the endpoint named by the instance DN and always returns
	 * null. An unknown name throws UnsupportedOperationException after the DN is reversed but
	 * before any RPC is built.
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		AttributeList dnAttrList = nb.reverseDN(action.getManagedObjectInstance());
		String name = (String)dnAttrList.get(AttributeId.name).getAttrValue();

		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		if (action.getName().equals("clearStats"))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			// clearStats uses the clear element, where the VPN is set on the topic-endpoint
			// element, not on message-spool as in the other RPCs.
			document.addNewRpc().addNewClear().addNewTopicEndpoint().setName(name);
			document.getRpc().getClear().getTopicEndpoint().setVpnName(vpnName);
			document.getRpc().getClear().getTopicEndpoint().addNewStats();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");
		}
		
		else if (action.getName().equals("deleteMessages"))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			// deleteMessages goes under admin message-spool and names the endpoint by te-name;
			// with no parameter list or no message id, no msg-id is set at all.
			document.addNewRpc().addNewAdmin().addNewMessageSpool().addNewDeleteMessages().setTeName(name);
			document.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);
			if (action.getParameterList() != null)
			{
				Attribute messageIdAttr = action.getParameterList().get(AttributeId.messageId);
				if (messageIdAttr != null)
				{
					document.getRpc().getAdmin().getMessageSpool().getDeleteMessages().setMsgId((BigInteger)messageIdAttr.getAttrValue());
				}
			}				
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteMessages");
		}
		else if(action.getName().equals("shutdown"))
		{
			// The parameter list and endPtStatusParam are read with no null checks, so both must
			// be present.
			AttributeList attrs = action.getParameterList();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewTopicEndpoint().setName(name);

			// INGRESS and EGRESS map to their own elements; any other option shuts the endpoint
			// down fully.
			EndpointStatusUpdateOption option = (EndpointStatusUpdateOption)attrs.get(AttributeId.endPtStatusParam).getAttrValue();
			if (option.equals(EndpointStatusUpdateOption.INGRESS))
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewShutdown().addNewIngress();
			else if (option.equals(EndpointStatusUpdateOption.EGRESS))
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewShutdown().addNewEgress();
			else
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewShutdown().addNewFull();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
		}
		else if(action.getName().equals("noShutdown"))
		{
			AttributeList attrs = action.getParameterList();
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewTopicEndpoint().setName(name);

			// Mirrors shutdown with every element wrapped in "no", using the same choice of
			// option, with full as the fallback.
			EndpointStatusUpdateOption option = (EndpointStatusUpdateOption)attrs.get(AttributeId.endPtStatusParam).getAttrValue();
			if (option.equals(EndpointStatusUpdateOption.INGRESS))
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewShutdown().addNewIngress();
			else if (option.equals(EndpointStatusUpdateOption.EGRESS))
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewShutdown().addNewEgress();
			else
				document.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewShutdown().addNewFull();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
		}		
		else
		{
			throw new UnsupportedOperationException(action.getName());
		}
		// Null return means no result
		return null;
	}

	/**
	 * Lists endpoints that match the request filter and appends them to retList. A paging filter,
	 * an ordered-result filter or plain attribute filters each supply the name pattern and VPN
	 * choice differently; one show RPC is sent and the parser collects the results.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException 
	{
		DistinguishedName routerDn = request.getManagedObjectInstance();
		// Filters
		String name = null;
		ArrayList<DistinguishedName> msgVpnDns = null;
		// Read before the filter type is checked, so the durable filter also applies when a paging
		// or ordered filter is used.
		Boolean durable = (Boolean)getAttributeFromFilter(request, AttributeId.durable);
		
		//optional filters
		String msgVpnName = null;
		// -1 means no count element is sent; 0 means return with no RPC; a positive number limits
		// the result size.
		int count = -1;		
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;	
		NameMsgVpnOrderedResultFilter orderFilter = null;		
		String sortBy = null;
		
		// A paging filter carries a name index and VPN id index for continuing from the previous
		// page, plus a count and name and VPN patterns.
		if (request.getFilter() != null && (request.getFilter() instanceof NameMsgVpnPagingFilter)) 
		{
			pageFilter= (NameMsgVpnPagingFilter)request.getFilter();	
			nameIndex = pageFilter.getNameIndex();
			vpnIdIndex = pageFilter.getVpnIdIndex();
			count = pageFilter.getCount();	
			name = pageFilter.getNamePattern();
			msgVpnName = pageFilter.getVpnPattern();
		}
		else if (request.getFilter() != null && (request.getFilter() instanceof NameMsgVpnOrderedResultFilter))
		{
			orderFilter= (NameMsgVpnOrderedResultFilter)request.getFilter();	
			count = orderFilter.getCount();	
			sortBy = orderFilter.getSortBy();
			// Only "msgsSpooled" is accepted; null or any other value throws before any RPC.
			if (sortBy == null || !sortBy.equals("msgsSpooled"))
			{
				throw new InvalidAttributeValueException("Invalid value for sortBy");
			}
			name = orderFilter.getNamePattern();
			msgVpnName = orderFilter.getVpnPattern();
		}
		else 
		{
			// With plain filters the name comes from the name attribute, and msgVpn may give zero,
			// one or several VPN DNs.
			name = (String)getAttributeFromFilter(request, AttributeId.name);
			//msgVpn filter is handled as optional
			msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		}
			
		// Not asking for anything, hence no result
		if (count == 0) return;	
		
		// When count is 0 the method has already returned, so a document is built only when
		// results are wanted.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		SEMPProtocolResponse response;
		// A null or empty name pattern becomes the wildcard "*".
		if (name != null && name.length() != 0)
			document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
		else
			document.addNewRpc().addNewShow().addNewTopicEndpoint().setName("*");	
		
		// The VPN is chosen in this order: exactly one msgVpn DN gives its RDN; otherwise a
		// non-empty pattern from the paging or ordered filter; otherwise "*". Two or more DNs
		// therefore fall through to "*", because the pattern stays null in that branch.
		if (msgVpnDns != null && msgVpnDns.size() == 1)
		{
			String vpnName = (String)(msgVpnDns.get(0)).getRDNValue();
			document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
		}
		else if (msgVpnName != null && msgVpnName.length() > 0)
		{
			document.getRpc().getShow().getTopicEndpoint().setVpnName(msgVpnName);
		}
		else
		{
			document.getRpc().getShow().getTopicEndpoint().setVpnName("*");
		}
		
		// true adds durable, false adds non-durable, and null adds neither, so both kinds are
		// listed.
		if (durable != null)
		{
			if (durable.equals(Boolean.TRUE))
				document.getRpc().getShow().getTopicEndpoint().addNewDurable();
			else
				document.getRpc().getShow().getTopicEndpoint().addNewNonDurable();
		}
		// Both indexes are needed; for example, name index "te5" with VPN id index 3 adds the
		// following element, while a VPN id index of -1 or an empty name index starts from the
		// beginning.
		if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0)
		{
			document.getRpc().getShow().getTopicEndpoint().addNewFollowing();
			document.getRpc().getShow().getTopicEndpoint().setTopicEndpointNameIndexParam(nameIndex);
			document.getRpc().getShow().getTopicEndpoint().setVpnIdIndexParam(vpnIdIndex);
		}
		// sortBy can only be non-empty here when it already equalled "msgsSpooled".
		if (sortBy != null && sortBy.length() > 0)
		{
			document.getRpc().getShow().getTopicEndpoint().addNewSortByMessagesSpooled();
		}
		if (count > 0)
		{
			document.getRpc().getShow().getTopicEndpoint().addNewCount();
			document.getRpc().getShow().getTopicEndpoint().setNumElements(count);
		}

		// The parser receives the router DN, this object and the filter; any exception from
		// building it is rewrapped as IMException with the same message.
		TopicEndpointsSEMPParser parser = null;
		try {
			parser = new TopicEndpointsSEMPParser(routerDn, this, request.getFilter());
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}
		// The parser rides inside the request and is filled while the reply is handled.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);	
		
		// Results are appended, so entries already in retList are kept.
		retList.addAll(parser.getTopicEndpoints());
	}
	
	/**
	 * Fetches one endpoint with a detail show and then a rates show. It throws
	 * NoSuchObjectInstanceException when either reply has no entries or when the first entry's
	 * name differs from the requested one. Every attribute id gets a placeholder first, so ids
	 * that the reply omits still appear with NullAttributeValue.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException 
	{
		DistinguishedName dn = request.getManagedObjectInstance();

		AttributeList dnAttrList = nb.reverseDN(dn);
		// endpoint name attribute
		String name = (String)dnAttrList.get(AttributeId.name).getAttrValue();

		DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
		String vpnName = (String)vpnDn.getRDNValue();

		AttributeList attrs = new AttributeList();

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
		document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
		document.getRpc().getShow().getTopicEndpoint().addNewDetail();

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// Only the first returned entry is looked at.
		int eptCount = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray().length;

		if (eptCount > 0)
		{   
			RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 eptInfo;
			eptInfo = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
			// The comparison is exact, so an entry whose name differs only in letter case also
			// counts as missing.
			if (!name.equals(eptInfo.getName()))
				throw new NoSuchObjectInstanceException("Topic endpoint doesn't exist: " + name, com.dorlavan.im.objects.router.TopicEndpoint.class, dn);

			// Each id is first added as NullAttributeValue, and type as "Primary"; the same id is
			// added again below when the reply carries a value.
			attrs.add(AttributeId.name, eptInfo.getName());
			attrs.add(AttributeId.type, "Primary");
			attrs.add(AttributeId.msgVpn, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptId, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.accessType, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.destination, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptSpoolQuota, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.adHighWaterMark, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptBindCount, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.durable, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptClients, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.networkTopic, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.ingressSelector, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.ingressSelectorPresent, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.endptMaxMsgSize, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.owner, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.createdByMgmt, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.othersPermission, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.permissionBitMap, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.respectTTL, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.consumerAckPropagation, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.notifySenderOnDscrd, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.notifySenderOnDscrdWhenShutdown, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.maxDeliveredUnackedMsgsPerFlow, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.maxRedelivery, NullAttributeValue.onlyInstance);				
			attrs.add(AttributeId.totalDeliveredUnackedMsgs, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.totalAckedMsgsInProgress, NullAttributeValue.onlyInstance);			
			attrs.add(AttributeId.bindTimeForwardingMode, NullAttributeValue.onlyInstance);			
			attrs.add(AttributeId.spoolUsageThresholdHighSetValue, NullAttributeValue.onlyInstance);			
			attrs.add(AttributeId.spoolUsageThresholdHighClearValue, NullAttributeValue.onlyInstance);			
			attrs.add(AttributeId.spoolUsageThresholdHighSetPercentage, NullAttributeValue.onlyInstance);			
			attrs.add(AttributeId.spoolUsageThresholdHighClearPercentage, NullAttributeValue.onlyInstance);	
			attrs.add(AttributeId.rejectLowPriorityMsgEnabled, NullAttributeValue.onlyInstance);			
			attrs.add(AttributeId.rejectLowPriorityMsgLimit, NullAttributeValue.onlyInstance);		
			attrs.add(AttributeId.lowPriorityMsgCongestnState, NullAttributeValue.onlyInstance);		
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, NullAttributeValue.onlyInstance);			
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, NullAttributeValue.onlyInstance);			
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, NullAttributeValue.onlyInstance);			
			attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, NullAttributeValue.onlyInstance);				
			attrs.add(AttributeId.maxEndptTTL, NullAttributeValue.onlyInstance);								

			// Without an info element the result holds only the name, type "Primary", the
			// placeholders and any rates.
			if (eptInfo.isSetInfo())
			{
				QendptInfoType infoType = eptInfo.getInfo();
				attrs.add(AttributeId.type, infoType.getType());
				if (infoType.isSetMessageVpn())
				{
					// The VPN DN is rebuilt under the parent of the requested DN from the VPN name
					// in the reply.
					DistinguishedName retVpnDn = createDN(dn.getParent(), 
							com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, infoType
									.getMessageVpn());
					attrs.add(AttributeId.msgVpn, retVpnDn);
				}
				attrs.add(AttributeId.endptId, new Long(infoType.getEndptId()));
				attrs.add(AttributeId.accessType, infoType.getAccessType());
				if (infoType.isSetDestination())
					attrs.add(AttributeId.destination, infoType.getDestination());
				// The quota is read with no isSet check, so an info element is expected to always
				// carry it; it is narrowed to Integer to match the set path.
				attrs.add(AttributeId.endptSpoolQuota, new Integer(infoType.getQuota().intValue()));
				if (infoType.isSetNumMessagesSpooled())
					attrs.add(AttributeId.adCurrNumMsgsSpooled, infoType.getNumMessagesSpooled());
				if (infoType.isSetCurrentSpoolUsageInMb())
					attrs.add(AttributeId.adCurrDiskUsage, new Double(infoType
							.getCurrentSpoolUsageInMb()));
				if (infoType.isSetHighWaterMarkInMb())
					attrs.add(AttributeId.adHighWaterMark, new Double(infoType
							.getHighWaterMarkInMb()));
				if (infoType.isSetBindCount())
					attrs.add(AttributeId.endptBindCount, new Long(infoType
							.getBindCount()));
				if (infoType.isSetDurable())
					attrs.add(AttributeId.durable, Boolean.valueOf(infoType
							.getDurable()));				
				
				if (infoType.isSetIngressConfigStatus())
					attrs.add(AttributeId.ingressConfigStatus, infoType
							.getIngressConfigStatus());
				
				if (infoType.isSetEgressConfigStatus())
					attrs.add(AttributeId.egressConfigStatus, infoType
							.getEgressConfigStatus());
				
				if (infoType.isSetNetworkTopic())
					attrs.add(AttributeId.networkTopic, infoType
							.getNetworkTopic());
				
				// A reported ingress-selector-present value wins; otherwise it is "Yes" only for a
				// non-empty selector, so a selector of "" or no selector gives "No".
				boolean hasIngressSelector = false;
				if (infoType.isSetIngressSelector())
				{
					attrs.add(AttributeId.ingressSelector, infoType.getIngressSelector());
					if (!infoType.getIngressSelector().equals(""))
					{
						hasIngressSelector = true;			
					}					
				}
				//IngressSelectorPresent is used if reported; otherwise it is derived
				//from whether ingressSelector is configured
				if (infoType.isSetIngressSelectorPresent()) 
					attrs.add(AttributeId.ingressSelectorPresent, infoType.getIngressSelectorPresent());
				else
					attrs.add(AttributeId.ingressSelectorPresent, hasIngressSelector ? "Yes" : "No");
				
				if (infoType.isSetMaxMessageSize())
				{
					attrs.add(AttributeId.endptMaxMsgSize, new Integer(infoType.getMaxMessageSize().intValue()));
				}
				
				if (infoType.isSetOwner())
				{
					// An empty owner keeps the placeholder. A non-empty one becomes a
					// ClientUsername DN built from the owner name and the VPN DN of the requested
					// instance, not the VPN named in the reply.
					String ownerStr = infoType.getOwner();
					if (ownerStr.length() > 0)
					{
						AttributeList dnAttrs = new AttributeList();
						dnAttrs.add(AttributeId.name, ownerStr);
						dnAttrs.add(AttributeId.msgVpn, vpnDn);
						DistinguishedName clientUsernameDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.ClientUsername.class, dnAttrs);
						attrs.add(AttributeId.owner, clientUsernameDn);
					}
				}
				if (infoType.isSetCreatedByMgmt())
					attrs.add(AttributeId.createdByMgmt, infoType.getCreatedByMgmt());
				
				if (infoType.isSetOthersPermission())
				{
					// Text before the first "(" becomes othersPermission and the rest becomes
					// permissionBitMap, both trimmed; for example "delete (x)" gives "delete" and
					// "(x)". With no "(", the whole trimmed string is the permission.
					String permissionStr = infoType.getOthersPermission();
					int index = permissionStr.indexOf("(");
					if (index >= 0)
					{
						attrs.add(AttributeId.othersPermission, permissionStr.substring(0, index).trim());
						attrs.add(AttributeId.permissionBitMap, permissionStr.substring(index).trim());
					}
					else
					{
						attrs.add(AttributeId.othersPermission, permissionStr.trim());
					}
				}
				if (infoType.isSetRespectTtl())
				{
					// "yes" in any letter case gives true; any other text gives false.
					attrs.add(AttributeId.respectTTL, Boolean.valueOf(infoType.getRespectTtl().equalsIgnoreCase("yes")));
				}				
				if (infoType.isSetMaxTtl())
				{
					attrs.add(AttributeId.maxEndptTTL, Long.valueOf(infoType.getMaxTtl()));
				}	
				
				if (infoType.isSetConsumerAckPropagation())
				{
					attrs.add(AttributeId.consumerAckPropagation, Boolean.valueOf(infoType.getConsumerAckPropagation().equalsIgnoreCase("yes")));
				}					
				
				if (infoType.isSetRejectMsgToSenderOnDiscard())
				{
					attrs.add(AttributeId.notifySenderOnDscrd, Boolean.valueOf(infoType.getRejectMsgToSenderOnDiscard().equalsIgnoreCase("yes")));
					// The shutdown variant is read only when notification itself is "yes";
					// otherwise its placeholder stays.
					if (infoType.getRejectMsgToSenderOnDiscard().equalsIgnoreCase("yes") &&
						infoType.isSetRejectMsgToSenderOnDiscardIncludingWhenShutdown())
					{
						attrs.add(AttributeId.notifySenderOnDscrdWhenShutdown, Boolean.valueOf(infoType.getRejectMsgToSenderOnDiscardIncludingWhenShutdown().equalsIgnoreCase("yes")));
					}
				}
				
				if (infoType.isSetMaxDeliveredUnackedMsgsPerFlow())
				{
					attrs.add(AttributeId.maxDeliveredUnackedMsgsPerFlow, Long.valueOf(infoType.getMaxDeliveredUnackedMsgsPerFlow().longValue()));
				}				
				
				if (infoType.isSetTotalDeliveredUnackedMsgs())
				{
					attrs.add(AttributeId.totalDeliveredUnackedMsgs, Long.valueOf(infoType.getTotalDeliveredUnackedMsgs().longValue()));
				}									
				if (infoType.isSetTotalAckedMsgsInProgress())
				{
					attrs.add(AttributeId.totalAckedMsgsInProgress, Long.valueOf(infoType.getTotalAckedMsgsInProgress().longValue()));
				}								
				if (infoType.isSetMaxRedelivery())
				{
					attrs.add(AttributeId.maxRedelivery, Long.valueOf(infoType.getMaxRedelivery().longValue()));
				}					
				if (infoType.isSetBindTimeForwardingMode())
				{
					attrs.add(AttributeId.bindTimeForwardingMode, infoType.getBindTimeForwardingMode());
				}					
				if (infoType.isSetRejectLowPriorityMsgLimit())
				{
					attrs.add(AttributeId.rejectLowPriorityMsgLimit, Long.valueOf(infoType.getRejectLowPriorityMsgLimit().longValue()));
				}								
				// Records whether the reply reported reject-low-priority-msg directly, so the
				// congestion-state fallback below does not overwrite it.
				boolean rejectLowPAvailable = false;
				if (infoType.isSetRejectLowPriorityMsg())
				{
					rejectLowPAvailable = true;
					// "no", "disabled" or "shutdown", in any letter case, give false; any other
					// value, such as "yes", gives true.
					if ( infoType.getRejectLowPriorityMsg().equalsIgnoreCase("no") || 
						 infoType.getRejectLowPriorityMsg().equalsIgnoreCase("disabled") || 
						 infoType.getRejectLowPriorityMsg().equalsIgnoreCase("shutdown") )
					{
						attrs.add(AttributeId.rejectLowPriorityMsgEnabled,  new Boolean(false));											
					}
					else
					{
						attrs.add(AttributeId.rejectLowPriorityMsgEnabled,  new Boolean(true));											
					}
				}	
				if (infoType.isSetLowPriorityMsgCongestionState())
				{
					attrs.add(AttributeId.lowPriorityMsgCongestnState, infoType.getLowPriorityMsgCongestionState());

					//derive rejectLowPriorityMsgEnabled from the congestion state if rejectLowPriorityMsg isn't reported
					if (!rejectLowPAvailable)
					{
						// Used only when reject-low-priority-msg was absent: "disabled" gives
						// false and any other congestion state gives true.
						if ( infoType.getLowPriorityMsgCongestionState().equalsIgnoreCase("disabled"))
							attrs.add(AttributeId.rejectLowPriorityMsgEnabled,  new Boolean(false));											
						else
							attrs.add(AttributeId.rejectLowPriorityMsgEnabled,  new Boolean(true));											
					}
				}	
				
				//handle the event
				if (infoType.isSetEvent())
				{
					// For each entry whose name matches one of the two events: when set-percentage
					// is present both percentages are read, otherwise both counts. That makes the
					// pairs exclusive per entry, and entries with other names are skipped.
					int num = infoType.getEvent().sizeOfEventThresholdsArray();
					for (int i=0; i<num; i++)
					{
						EventThresholds t = infoType.getEvent().getEventThresholdsArray(i);
						if (t.getName().equalsIgnoreCase(EVENT_SPOOL_USAGE))
						{
							if (t.isSetSetPercentage())
							{
								attrs.add(AttributeId.spoolUsageThresholdHighSetPercentage, 
										Long.valueOf(t.getSetPercentage()));
								attrs.add(AttributeId.spoolUsageThresholdHighClearPercentage, 
										Long.valueOf(t.getClearPercentage()));
							}
							else
							{
								attrs.add(AttributeId.spoolUsageThresholdHighSetValue, 
										Long.valueOf(t.getSetValue().longValue()));								
								attrs.add(AttributeId.spoolUsageThresholdHighClearValue, 
										Long.valueOf(t.getClearValue().longValue()));
							}
						}
						else if (t.getName().equalsIgnoreCase(EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT))
						{
							if (t.isSetSetPercentage())
							{
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage, 
										Long.valueOf(t.getSetPercentage()));
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage, 
										Long.valueOf(t.getClearPercentage()));
							}
							else
							{
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, 
										Long.valueOf(t.getSetValue().longValue()));								
								attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, 
										Long.valueOf(t.getClearValue().longValue()));
							}
						}
					}
				}
				
				if (infoType.isSetClients())
				{
					// LinkedHashSet keeps the reply's client order and drops duplicates as
					// EndpointClient equality defines them; the set is added even when empty, as
					// long as the clients element exists.
					Set<EndpointClient> eptClients = new LinkedHashSet<EndpointClient>();
					EndpointClient eptClient = null;
					int clientCount = infoType.getClients().getClientArray().length;
					if (clientCount > 0)
					{
						QendptInfoType.Clients.Client clientInfo = null;
						for (int i = 0; i < clientCount; i++) 
						{
							clientInfo = infoType.getClients().getClientArray(i);
							// Name, active flag, window size and connect time are read
							// unconditionally; each later field is copied only when the reply sets
							// it.
							eptClient = new EndpointClient(clientInfo.getName(),
									clientInfo.getIsActive(), clientInfo
											.getWindowSize().longValue(),
									clientInfo.getConnectTime());
							if (clientInfo.isSetFlowId())
								eptClient.setFlowId(clientInfo.getFlowId());
							if (clientInfo.isSetLastMsgIdDelivered())
								eptClient.setLastMsgIdDelivered(clientInfo.getLastMsgIdDelivered().longValue());
							if (clientInfo.isSetNoLocalDelivery())
								eptClient.setNoLocalDelivery(clientInfo.getNoLocalDelivery());
							if (clientInfo.isSetStatusUpdates())
								eptClient.setStatusUpdates(clientInfo.getStatusUpdates());
							if (clientInfo.isSetActivationTime())
								eptClient.setActivationTime(clientInfo.getActivationTime());
							if (clientInfo.isSetDeliverFrom())
								eptClient.setDeliverFrom(clientInfo.getDeliverFrom());
							if (clientInfo.isSetRequestRedelivery())
								eptClient.setRequestRedelivery(clientInfo.getRequestRedelivery());							
							eptClients.add(eptClient);
						}
					}
					attrs.add(AttributeId.endptClients, eptClients);
				}				

			}
			
			//rate
			attrs.add(AttributeId.currIngressRatePerSec, NullAttributeValue.onlyInstance);
			// The eight rate placeholders stay as NullAttributeValue when the rates reply has no
			// rates entry.
			attrs.add(AttributeId.currEgressRatePerSec, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgIngressRatePerMin, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgEgressRatePerMin, NullAttributeValue.onlyInstance);			
			attrs.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);						
			
			
		    //get rate values
	        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();  
	        document.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
	        document.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
	        document.getRpc().getShow().getTopicEndpoint().addNewRates();

	        // A second round trip; the endpoint could have gone between the two calls, so the name
	        // check repeats below.
	        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document), false);
	        replyDocument = (RpcReplyDocument) response.getDocument();
	        eptCount = replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().
	        							sizeOfTopicEndpointArray();

	        if (eptCount > 0)
	        {
	        	eptInfo =  replyDocument.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints().getTopicEndpointArray(0);
	        	
	            // Throws even though the detail attributes are already collected; nothing is added
	            // to retList in that case.
	            if (!name.equals(eptInfo.getName()))
	               throw new NoSuchObjectInstanceException("Topic Endpoint doesn't exist: " + name, com.dorlavan.im.objects.router.TopicEndpoint.class, dn);

	            // Only the first rates entry is used, and all eight values are taken from its
	            // data-rates element.
	            if (eptInfo.sizeOfRatesArray() > 0)
	            {
	        		RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2.Rates rateInfo = eptInfo.getRatesArray(0);
					attrs.add(AttributeId.currIngressRatePerSec, Long
							.valueOf(rateInfo.getQendptDataRates()
									.getCurrentIngressRatePerSecond()));

					attrs.add(AttributeId.currEgressRatePerSec, Long
							.valueOf(rateInfo.getQendptDataRates()
									.getCurrentEgressRatePerSecond()));

					attrs.add(AttributeId.avgIngressRatePerMin, Long
							.valueOf(rateInfo.getQendptDataRates()
									.getAverageIngressRatePerMinute()));

					attrs.add(AttributeId.avgEgressRatePerMin, Long
							.valueOf(rateInfo.getQendptDataRates()
									.getAverageEgressRatePerMinute()));

					attrs.add(AttributeId.currIngressByteRatePerSec, Long
							.valueOf(rateInfo.getQendptDataRates()
									.getCurrentIngressByteRatePerSecond()));

					attrs.add(AttributeId.currEgressByteRatePerSec, Long
							.valueOf(rateInfo.getQendptDataRates()
									.getCurrentEgressByteRatePerSecond()));

					attrs.add(AttributeId.avgIngressByteRatePerMin, Long
							.valueOf(rateInfo.getQendptDataRates()
									.getAverageIngressByteRatePerMinute()));

					attrs.add(AttributeId.avgEgressByteRatePerMin, Long
							.valueOf(rateInfo.getQendptDataRates()
									.getAverageEgressByteRatePerMinute()));
	        	}
	        }
		}
		else
		{
			// Reached when the detail reply lists no endpoints at all.
			throw new NoSuchObjectInstanceException("Topic endpoint doesn't exist: " + name, com.dorlavan.im.objects.router.TopicEndpoint.class, dn);
		}

		// Exactly one details entry is appended for the requested DN, using the binding this
		// request came through.
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
	
}
