package com.dorlavan.im.adapter.jsemp.tr_v5_5;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.VpnSubscriptionPagingFilterV2;
import com.dorlavan.im.attribute.impl.AuthenticationTypeR2;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.ModifyOperator;

import org.apache.xmlbeans.SchemaType;
import sempSchemaTrV5_5.RpcDocument;

// Router message VPN object of the SEMP TR v5.5 adapter. Meta holds its attribute, threshold,
// spool and action metadata together with their default values.
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
	// default values for set-to-default parameters
	private static Long DEFAULT_MAX_CONNECTIONS 			= new Long(6000);
	/**
	 * The connection and subscription maxima are boxed as Long and the spool-side maxima as
	 * Integer. Keep each default's boxed type when changing it, because a Long never equals an
	 * Integer even when both hold the same number.
	 */
	private static Long DEFAULT_MAX_SUBSCRIPTIONS			= new Long(5000000);
	private static Integer DEFAULT_MAX_SPOOL_USAGE 			= new Integer(0);
	private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS 	= new Integer(16000);
	private static Integer DEFAULT_MAX_ENDPOINTS 			= new Integer(16000);
	private static Integer DEFAULT_MAX_EGRESS_FLOWS 		= new Integer(16000);
	private static Integer DEFAULT_MAX_INGRESS_FLOWS		= new Integer(16000);

	/**
	 * Java runs static initializers in textual order, so Meta must stay below the DEFAULT_*
	 * fields. If it moved above them, InitializeMeta would read them while they are still null.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	private static ManagedObjectMetadata InitializeMeta()
	{
		// Every attribute and action of the object is registered in this single metadata instance,
		// which Meta then holds for the life of the class.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
        Object[][] nbMappings = {
            {"CurrentData-MessageVPN", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}
        };
        meta.add(com.dorlavan.im.objects.router.MessageVPN.class, nbMappings);

		meta.add(newAttributeMetadata(AttributeId.msgVpnId, 0));

		// one document serves as the source of the schema types below
		RpcDocument document 	= IM_SEMPProtocolTRAdapterv5_5.newDocument();

		// add configurable attributes parameters
		{
			AttributeMetadata attrMeta = null;

			// The single space is a placeholder that creates the element so xgetVpnName() returns
			// an object whose schema type can be read. This call also creates the only rpc
			// element, and both blocks below reach it through getRpc().
			document.addNewRpc().addNewMessageVpn().setVpnName(" ");
			SchemaType schemaType =
			    document.getRpc().getMessageVpn().xgetVpnName().schemaType();
			attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
			meta.add(attrMeta);

			document.getRpc().getMessageVpn().addNewMaxConnections().setValue(2);
			// The SetParam and SetToDefault entries that follow reuse this schemaType. It must be
			// reassigned before the next group, or those entries would carry the previous
			// attribute's type.
			schemaType = document.getRpc().getMessageVpn().getMaxConnections().xgetValue().schemaType();
			attrMeta = newAttributeMetadata(AttributeId.maxConnections, 
									39, DEFAULT_MAX_CONNECTIONS, schemaType);
			meta.add(attrMeta);
		
			// This entry and the next share the type of maxConnections so the current-value
			// parameters validate the same way as the attribute.
			attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetParameter();
			meta.add(attrMeta); 
		
			attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetToDefaultParameter();
			meta.add(attrMeta); 
			
			document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(2);
			schemaType = document.getRpc().getMessageVpn().getMaxSubscriptions().xgetValue().schemaType();
			attrMeta = newAttributeMetadata(AttributeId.maxSubscriptions, 
					39, DEFAULT_MAX_SUBSCRIPTIONS, schemaType);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetParameter();
			meta.add(attrMeta); 
		
			attrMeta = newAttributeMetadata(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetToDefaultParameter();
			meta.add(attrMeta); 

			// Both threshold types come from the connections thresholds only. Every threshold
			// group below shares countSchemaType and percentSchemaType, so a group needing a
			// different type must read it from its own element.
			document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
			document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setSetPercentage(2);
			SchemaType countSchemaType =
			    document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().xgetSetValue().schemaType();
			SchemaType percentSchemaType =
			    document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().xgetSetPercentage().schemaType();

			/******** Threshold Start ********/
			//connectionsId
			attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue, 
					39, new Long(4800), countSchemaType );
			// Each threshold group is symmetric: every member lists the other three under
			// SET_TO_DEFAULT. A member added to a group must be added to all the others' lists as
			// well.
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue, 
					39, new Long(3600), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage, 
					39, new Long(80), percentSchemaType );
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage, 
					39, new Long(60), percentSchemaType );
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
			meta.add(attrMeta);

			//ingressMsgRateID
			attrMeta = newAttributeMetadata(AttributeId.inMsgRateSetValue, 
					39, new Long(4000000), countSchemaType );
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.inMsgRateClearValue);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.inMsgRateClearValue, 
					39, new Long(3000000), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.inMsgRateSetValue);
			meta.add(attrMeta);

			//egressMsgRateId
			attrMeta = newAttributeMetadata(AttributeId.egMsgRateSetValue, 
					39, new Long(4000000), countSchemaType );
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egMsgRateClearValue);
			meta.add(attrMeta);

			attrMeta = newAttributeMetadata(AttributeId.egMsgRateClearValue, 
					39, new Long(3000000), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egMsgRateSetValue);
			meta.add(attrMeta);

			//SUBSCRIPTIONS
			attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetValue, 
					39, new Long(4000000), countSchemaType );
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearValue, 
					39, new Long(3000000), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.subscriptnsSetPercentage, 
					39, new Long(80), percentSchemaType );
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.subscriptnsClearPercentage, 
					39, new Long(60), percentSchemaType );
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.subscriptnsClearValue);
			meta.add(attrMeta);

			//SPOOL_USAGE_THRESHOLD_HIGH
			attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue, 
					39, new Long(8000*2/5), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue, 
					39, new Long(6000*2/5), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage, 
					39, new Long(80), percentSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage, 
					39, new Long(60), percentSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
			meta.add(attrMeta);

			//TR SESSION
			attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetValue, 
					39, new Long(32000*2/5), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearValue, 
					39, new Long(24000*2/5), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighSetPercentage, 
					39, new Long(80), percentSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.trSessionThresholdHighClearPercentage, 
					39, new Long(60), percentSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.trSessionThresholdHighClearValue);
			meta.add(attrMeta);

			//ENDPOINTS
			attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetValue, 
					39, new Long(32000*2/5), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearValue, 
					39, new Long(24000*2/5), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighSetPercentage, 
					39, new Long(80), percentSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.endpointsThresholdHighClearPercentage, 
					39, new Long(60), percentSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.endpointsThresholdHighClearValue);
			meta.add(attrMeta);

			//EGRESS FLOWS
			attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetValue, 
					39, new Long(32000*2/5), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearValue, 
					39, new Long(24000*2/5), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighSetPercentage, 
					39, new Long(80), percentSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.egressFlowsThresholdHighClearPercentage, 
					39, new Long(60), percentSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.egressFlowsThresholdHighClearValue);
			meta.add(attrMeta);

			//INGRESS FLOWS
			attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetValue, 
					39, new Long(32000*2/5), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearValue, 
					39, new Long(24000*2/5), countSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighSetPercentage, 
					39, new Long(80), percentSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.ingressFlowsThresholdHighClearPercentage, 
					39, new Long(60), percentSchemaType);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetPercentage);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighSetValue);
			attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.ingressFlowsThresholdHighClearValue);
			meta.add(attrMeta);

			/******** Threshold End ********/
			
			meta.add(newAttributeMetadata(AttributeId.largeMsgThreshold, 39, new Long(1024)));
			
			meta.add(newAttributeMetadata(AttributeId.logTag, 71, "" ));
			
			meta.add(newAttributeMetadata(AttributeId.publishClient, 7, Boolean.FALSE));
			meta.add(newAttributeMetadata(AttributeId.publishMsgVpn, 7, Boolean.FALSE));
			// attrMeta is kept here so the next entry can name this attribute as its REPLACE
			// dependency.
			attrMeta = newAttributeMetadata(AttributeId.publishSubscription, 7, Boolean.FALSE);
			meta.add(attrMeta);
			attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 7, Boolean.FALSE);
			// The REPLACE dependency ties the no-unsubscribe flag to publishSubscription.
			// publishSubscription must stay registered for this link to point at a known
			// attribute.
			attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
			meta.add(attrMeta);
			
			meta.add(newAttributeMetadata(AttributeId.isMgmtMsgVpn, 7, Boolean.FALSE)); 
			meta.add(newAttributeMetadata(AttributeId.exportSubscriptions, 7, Boolean.FALSE));
			// Unlike the configurable booleans above, this percentage has no default.
			meta.add(newAttributeMetadata(AttributeId.exportSubscriptnCompletePercentage, 2));

			meta.add(newAttributeMetadata(AttributeId.allowUnknownPublisherFlow, 7, Boolean.FALSE)); 
		}
		
		// add message spool, status and action metadata
		{
			// This block relies on the rpc element created by the first block, so it must run
			// after it.
			AttributeMetadata attrMeta = null;

			// The size of 10 and the zeros below are placeholders that create the element so
			// xget...().schemaType() can be read.
			document.getRpc().addNewMessageSpool().addNewMaxSpoolUsage().setSize(10);
			SchemaType schemaType = document.getRpc().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
			// DEFAULT_MAX_SPOOL_USAGE is 0, unlike the other maxima, which are 16000.
			attrMeta =  newAttributeMetadata(AttributeId.maxSpoolUsage, 
									39, DEFAULT_MAX_SPOOL_USAGE, schemaType);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetParameter();
			meta.add(attrMeta); 
		
			attrMeta = newAttributeMetadata(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetToDefaultParameter();
			meta.add(attrMeta); 
			
			// Counters and status values get no default and no schema type.
			meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 2) );
			meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 2) );
			
			document.getRpc().getMessageSpool().addNewMaxTransactedSessions().setValue(0);
			schemaType = document.getRpc().getMessageSpool().getMaxTransactedSessions().xgetValue().schemaType();
			attrMeta =  newAttributeMetadata(AttributeId.maxTransactedSessions, 
									39, DEFAULT_MAX_TRANSACTED_SESSIONS, schemaType);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetParameter();
			meta.add(attrMeta); 
		
			attrMeta = newAttributeMetadata(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetToDefaultParameter();
			meta.add(attrMeta); 
			
			document.getRpc().getMessageSpool().addNewMaxEndpoints().setValue(0);
			schemaType = document.getRpc().getMessageSpool().getMaxEndpoints().xgetValue().schemaType();
			attrMeta =  newAttributeMetadata(AttributeId.maxEndpoints, 
									39, DEFAULT_MAX_ENDPOINTS, schemaType);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.maxEndpointsSetParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetParameter();
			meta.add(attrMeta); 
		
			attrMeta = newAttributeMetadata(AttributeId.maxEndpointsSetToDefaultParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetToDefaultParameter();
			meta.add(attrMeta); 
			
			document.getRpc().getMessageSpool().addNewMaxEgressFlows().setValue(0);
			schemaType = document.getRpc().getMessageSpool().getMaxEgressFlows().xgetValue().schemaType();
			attrMeta =  newAttributeMetadata(AttributeId.maxEgressFlows, 
									39, DEFAULT_MAX_EGRESS_FLOWS, schemaType);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetParameter();
			meta.add(attrMeta); 
		
			attrMeta = newAttributeMetadata(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetToDefaultParameter();
			meta.add(attrMeta); 
			
			document.getRpc().getMessageSpool().addNewMaxIngressFlows().setValue(0);
			schemaType = document.getRpc().getMessageSpool().getMaxIngressFlows().xgetValue().schemaType();
			attrMeta =  newAttributeMetadata(AttributeId.maxIngressFlows, 
									39, DEFAULT_MAX_INGRESS_FLOWS, schemaType);
			meta.add(attrMeta);
		
			attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetParameter();
			meta.add(attrMeta); 
		
			attrMeta = newAttributeMetadata(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetToDefaultParameter();
			meta.add(attrMeta); 
			
			meta.add(newAttributeMetadata(AttributeId.authDomain, 71, ""));
			meta.add(newAttributeMetadata(AttributeId.authTypeR2, 7, AuthenticationTypeR2.NONE));
			// The profile default is the shared NullAttributeValue.onlyInstance rather than a new
			// object. Its REPLACE dependency on authTypeR2 is registered before it is added.
			attrMeta = newAttributeMetadata(AttributeId.profile, 7, NullAttributeValue.onlyInstance);
			attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
			meta.add(attrMeta);
			
			meta.add(newAttributeMetadata(AttributeId.localStatus, 2));
			
			meta.add(newAttributeMetadata(AttributeId.vpnStatus, 2));

			meta.add(newAttributeMetadata(AttributeId.vpnOperational, 2));

			meta.add(newAttributeMetadata(AttributeId.locallyConfigured, 2));

			meta.add(newAttributeMetadata(AttributeId.vpnNumSubscriptions, 2) );
			meta.add(newAttributeMetadata(AttributeId.vpnNumLocalSubscriptns, 2) );
			meta.add(newAttributeMetadata(AttributeId.vpnNumRemoteSubscriptns, 2) );
			meta.add(newAttributeMetadata(AttributeId.vpnNumConnections, 2) );

			// vpnSubscriptions is registered here as an attribute, and its paging filter metadata
			// is attached to the same id at the end of this block.
			meta.add(newAttributeMetadata(AttributeId.vpnSubscriptions, 258));

			meta.add(newAttributeMetadata(AttributeId.distributedCacheMgmtEnabled, 2) ); //VPNDetails
			meta.add(newAttributeMetadata(AttributeId.sempOverMsgBusEnabled, 2) ); //VPNDetails
			meta.add(newAttributeMetadata(AttributeId.adminCmdsEnabled, 2) ); //VPNDetails
			meta.add(newAttributeMetadata(AttributeId.distributedCacheCmdsEnabled, 2) ); //VPNDetails
			meta.add(newAttributeMetadata(AttributeId.clientCmdsEnabled, 2) ); //VPNDetails
			meta.add(newAttributeMetadata(AttributeId.showCmdsEnabled, 2) ); //VPNDetails
			meta.add(newAttributeMetadata(AttributeId.legacyShowClearCmdsEnabled, 2) ); //VPNDetails 
			// Actions without parameters are registered by name only, so callers must match these
			// strings exactly.
			meta.add(new ActionMetadata("clearMessageVPNStats"));
			meta.add(new ActionMetadata("clearMessageSpoolStats"));
			meta.add(new ActionMetadata("shutdown"));
			meta.add(new ActionMetadata("noShutdown"));
			meta.add(new ActionMetadata("enableDistributeCacheMgmt"));
			meta.add(new ActionMetadata("disableDistributedCacheMgmt"));
			
			// Both SEMP-over-message-bus actions take the same sempOverMsgBusCmdType parameter.
			// Each needs its own ActionAttributeMetadata instance, because a new one is built per
			// action.
			ActionMetadata actionMeta = new ActionMetadata("enableSempOverMsgBusActionName");
			actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType,false));
			meta.add(actionMeta);
			actionMeta = new ActionMetadata("disableSempOverMsgBusActionName");
			actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType,false));
			meta.add(actionMeta);


			// This call is made on the id already registered at 446, so it must keep using
			// AttributeId.vpnSubscriptions.
			meta.add(AttributeId.vpnSubscriptions, VpnSubscriptionPagingFilterV2.getMeatadata());
		}
		
		return meta;
	}
}
