/*
 * Maps one router message VPN onto SEMP TR XML requests. The static Meta, built once at class
 * load, lists the attributes with defaults and schema types, the current-value companions of each
 * maximum, the threshold dependency groups and the actions. Create and set both funnel attribute
 * changes into replaceMessageVpnAttributes, which sends one RpcDocument per attribute or group
 * through m_protocolAdapter and orders each maximum against its thresholds. Gets merge a show
 * message-vpn reply, a show message-spool reply and, in getObject, a subscriptions query into a
 * single AttributeList.
 */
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
import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.impl.SempOverMsgBusCmdType;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import java.util.Set;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.semp.SEMPProtocolResponse;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMGetRequest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import sempSchemaTrV5_5.MessageSpoolMessageVpnEntry;
import sempSchemaTrV5_5.RpcReplyDocument;
import com.dorlavan.im.NoSuchObjectInstanceException;
import java.util.LinkedHashSet;
import sempSchemaTrV5_5.EventThresholds;

// Router message VPN object of the SEMP TR v5.5 adapter. Meta holds its attribute, threshold,
// spool and action metadata together with their default values.
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN
{
	// default values for set-to-default parameters
	private static Long DEFAULT_MAX_CONNECTIONS 			= new Long(6000);
	/**
	 * DEFAULT_MAX_SUBSCRIPTIONS is the value compared with the old maximum when maxSubscriptions
	 * is reset, so it decides whether the subscription thresholds are sent before or after the
	 * reset. With 5,000,000 here, an old maximum of 8,000,000 sends the thresholds first, and an
	 * old maximum of 1,000,000 sends the reset first. It is a Long, matching the Long casts
	 * applied to maxSubscriptions values elsewhere in the class.
	 */
	private static Long DEFAULT_MAX_SUBSCRIPTIONS			= new Long(5000000);
	/**
	 * DEFAULT_MAX_SPOOL_USAGE is 0, so when maxSpoolUsage is reset any positive old maximum
	 * compares as larger and the spool-usage thresholds go out before the reset. The spool-side
	 * defaults from here down are Integer, while connections and subscriptions use Long. The casts
	 * in replaceMessageVpnAttributes and the setMax helpers follow the same split, so a value
	 * boxed as the other type fails with ClassCastException.
	 */
	private static Integer DEFAULT_MAX_SPOOL_USAGE 			= new Integer(0);
	/**
	 * The transacted-session, endpoint, egress-flow and ingress-flow defaults all equal 16000.
	 * Each is compared with that group's old maximum during a reset, so an old maximum of 20000
	 * sends the group's thresholds before the reset, while 10000 sends the reset first.
	 */
	private static Integer DEFAULT_MAX_TRANSACTED_SESSIONS 	= new Integer(16000);
	private static Integer DEFAULT_MAX_ENDPOINTS 			= new Integer(16000);
	private static Integer DEFAULT_MAX_EGRESS_FLOWS 		= new Integer(16000);
	private static Integer DEFAULT_MAX_INGRESS_FLOWS		= new Integer(16000);

	/**
	 * Static fields initialize in textual order, so the DEFAULT_* fields above already hold their
	 * values when InitializeMeta runs here. Moving this declaration above them would pass null
	 * defaults into the metadata. Meta is shared by every instance and is what getMetadata
	 * returns.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	/**
	 * Builds the single ManagedObjectMetadata for the class: a name-binding row, one
	 * AttributeMetadata per attribute with its default and, where given, its XmlBeans schema type,
	 * the two current-value companions of each maximum, dependency links inside each threshold
	 * group, the paging filter description for vpnSubscriptions and the action list. It is private
	 * and called only from the Meta initializer, so it runs once per class load.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // Each row of nbMappings is a five-element array. This one row pairs a string key with the
        // CurrentData class and AttributeId.currentDataId, and the meta.add call below registers
        // the rows for the router MessageVPN interface.
        Object[][] nbMappings = {
            {"CurrentData-MessageVPN", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null}
        };
        meta.add(com.dorlavan.im.objects.router.MessageVPN.class, nbMappings);

		// msgVpnId is registered without a default or a schema type, and nothing else in this
		// class reads or writes it. The name attribute, registered next, is the key used by every
		// request.
		meta.add(newAttributeMetadata(AttributeId.msgVpnId, 0));

		// one document serves as the source of the schema types below
		RpcDocument document 	= IM_SEMPProtocolTRAdapterv5_5.newDocument();

		// add configurable attributes parameters
		{
			AttributeMetadata attrMeta = null;

			// Creating the message-vpn element and giving vpn-name a value makes xgetVpnName
			// return an XmlBeans typed value, whose schemaType() is then stored with the name
			// attribute. The same document gains more elements below only to reach their schema
			// types; it is never passed to the protocol adapter.
			document.addNewRpc().addNewMessageVpn().setVpnName(" ");
			SchemaType schemaType =
			    document.getRpc().getMessageVpn().xgetVpnName().schemaType();
			attrMeta = newAttributeMetadata(AttributeId.name, 3, schemaType);
			meta.add(attrMeta);

			// The max-connections element is added the same way. Its value schema type is shared
			// by maxConnections and by both current-value companions registered next, and
			// maxConnections also carries DEFAULT_MAX_CONNECTIONS as its default.
			document.getRpc().getMessageVpn().addNewMaxConnections().setValue(2);
			schemaType = document.getRpc().getMessageVpn().getMaxConnections().xgetValue().schemaType();
			attrMeta = newAttributeMetadata(AttributeId.maxConnections, 
									39, DEFAULT_MAX_CONNECTIONS, schemaType);
			meta.add(attrMeta);
		
			// replaceMessageVpnAttributes reads maxConnectionsSetParamCurrValue as the maximum in
			// force before a replace, and maxConnectionsSetToDefaultParamCurrValue as the maximum
			// in force before a reset; the two mark calls tell them apart. The same trio of
			// maximum plus two companions is repeated below for subscriptions, spool usage,
			// transacted sessions, endpoints, egress flows and ingress flows, each reusing its
			// maximum's schema type.
			attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetParameter();
			meta.add(attrMeta); 
		
			attrMeta = newAttributeMetadata(AttributeId.maxConnectionsSetToDefaultParamCurrValue, 
					4, schemaType);
			attrMeta.markAsSetToDefaultParameter();
			meta.add(attrMeta); 
			
			// schemaType is reassigned from the max-subscriptions element before the three
			// subscription entries use it, so they do not inherit the max-connections type.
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

			// One connections thresholds element, given a set value and a set percentage, supplies
			// the two schema types used by every threshold below. countSchemaType covers each set
			// and clear value, and percentSchemaType covers each set and clear percentage. This
			// includes the spool-side groups, whose own event elements are never built in this
			// method.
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
			// Each of the four connections threshold attributes names the other three as
			// dependencies under SET_TO_DEFAULT, so the group is closed under that operator. The
			// recorded defaults are 4800 and 3600 for the values, giving a clear value of 75% of
			// the set value (3600 / 4800), and 80 and 60 for the percentages.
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
		
			// The percentage attributes use percentSchemaType rather than countSchemaType. Their
			// defaults of 80 and 60 are Long objects, matching the Long casts that
			// replaceMessageVpnAttributes and getObject apply to every percentage.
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
			
			// The event publishing flags default to Boolean.FALSE. replaceMessageVpnAttributes
			// sends each in its own request, adding the event element when true and nesting it
			// under event, no when false.
			meta.add(newAttributeMetadata(AttributeId.publishClient, 7, Boolean.FALSE));
			meta.add(newAttributeMetadata(AttributeId.publishMsgVpn, 7, Boolean.FALSE));
			attrMeta = newAttributeMetadata(AttributeId.publishSubscription, 7, Boolean.FALSE);
			meta.add(attrMeta);
			// publishSubscriptionNoUnsubscribeOnDisconnect depends on publishSubscription for
			// REPLACE. replaceMessageVpnAttributes reads it only when publishSubscription is in
			// the same replace list, and rejects it as true when publishSubscription is false.
			attrMeta = newAttributeMetadata(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, 7, Boolean.FALSE);
			attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.publishSubscription);
			meta.add(attrMeta);
			
			meta.add(newAttributeMetadata(AttributeId.isMgmtMsgVpn, 7, Boolean.FALSE)); 
			meta.add(newAttributeMetadata(AttributeId.exportSubscriptions, 7, Boolean.FALSE));
			// exportSubscriptnCompletePercentage has no default. getObject fills it from the show
			// reply when the router supplies it and with NullAttributeValue otherwise, and no set
			// path in this class writes it.
			meta.add(newAttributeMetadata(AttributeId.exportSubscriptnCompletePercentage, 2));

			// allowUnknownPublisherFlow sits among the VPN settings here, but
			// replaceMessageVpnAttributes writes it and getObject reads it through the
			// message-spool element, not message-vpn.
			meta.add(newAttributeMetadata(AttributeId.allowUnknownPublisherFlow, 7, Boolean.FALSE)); 
		}
		
		// add message spool, status and action metadata
		{
			AttributeMetadata attrMeta = null;

			// A message-spool element is added to the same rpc to reach the max-spool-usage size
			// type. maxSpoolUsage takes the Integer DEFAULT_MAX_SPOOL_USAGE as its default, and
			// setMaxSpoolUsage and replaceMessageVpnAttributes cast its values to Integer to
			// match.
			document.getRpc().addNewMessageSpool().addNewMaxSpoolUsage().setSize(10);
			SchemaType schemaType = document.getRpc().getMessageSpool().getMaxSpoolUsage().xgetSize().schemaType();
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
			
			// adCurrNumMsgsSpooled and adCurrDiskUsage have no default or schema type. The two get
			// methods fill them from the show message-spool reply, and no set path writes them.
			meta.add(newAttributeMetadata(AttributeId.adCurrNumMsgsSpooled, 2) );
			meta.add(newAttributeMetadata(AttributeId.adCurrDiskUsage, 2) );
			
			// The transacted-session, endpoint, egress-flow and ingress-flow maxima each reassign
			// schemaType from their own message-spool element. Each then registers the maximum
			// with its Integer default and its two current-value companions.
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
			// authTypeR2 defaults to NONE. getObject reports it as NullAttributeValue unless the
			// show reply sets an auth type it recognizes.
			meta.add(newAttributeMetadata(AttributeId.authTypeR2, 7, AuthenticationTypeR2.NONE));
			// profile defaults to NullAttributeValue and depends on authTypeR2 for REPLACE.
			// replaceMessageVpnAttributes requires profile in the same replace list when
			// authTypeR2 is RADIUS or LDAP, and reads it for no other type.
			attrMeta = newAttributeMetadata(AttributeId.profile, 7, NullAttributeValue.onlyInstance);
			attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.authTypeR2);
			meta.add(attrMeta);
			
			// The status and count attributes from here to vpnNumConnections have no default.
			// getObject and getObjectSummaries fill them from the show message-vpn reply, and no
			// set path writes them.
			meta.add(newAttributeMetadata(AttributeId.localStatus, 2));
			
			meta.add(newAttributeMetadata(AttributeId.vpnStatus, 2));

			meta.add(newAttributeMetadata(AttributeId.vpnOperational, 2));

			meta.add(newAttributeMetadata(AttributeId.locallyConfigured, 2));

			meta.add(newAttributeMetadata(AttributeId.vpnNumSubscriptions, 2) );
			meta.add(newAttributeMetadata(AttributeId.vpnNumLocalSubscriptns, 2) );
			meta.add(newAttributeMetadata(AttributeId.vpnNumRemoteSubscriptns, 2) );
			meta.add(newAttributeMetadata(AttributeId.vpnNumConnections, 2) );

			// vpnSubscriptions is filled only by getObject. It gets NullAttributeValue when the
			// request filter excludes it, an empty set when the paging count is 0, and otherwise
			// the set collected by VpnSubscriptionSEMPParser. Its paging filter description is
			// attached at the end of this block.
			meta.add(newAttributeMetadata(AttributeId.vpnSubscriptions, 258));

			// The SEMP-over-message-bus and distributed cache flags below are only read here.
			// getObject substitutes fixed values when the show reply omits their sections, and the
			// enable and disable actions registered next change them on the router.
			meta.add(newAttributeMetadata(AttributeId.distributedCacheMgmtEnabled, 2) ); //VPNDetails
			meta.add(newAttributeMetadata(AttributeId.sempOverMsgBusEnabled, 2) ); //VPNDetails
			meta.add(newAttributeMetadata(AttributeId.adminCmdsEnabled, 2) ); //VPNDetails
			meta.add(newAttributeMetadata(AttributeId.distributedCacheCmdsEnabled, 2) ); //VPNDetails
			meta.add(newAttributeMetadata(AttributeId.clientCmdsEnabled, 2) ); //VPNDetails
			meta.add(newAttributeMetadata(AttributeId.showCmdsEnabled, 2) ); //VPNDetails
			meta.add(newAttributeMetadata(AttributeId.legacyShowClearCmdsEnabled, 2) ); //VPNDetails 
			// performAction matches action names with String.equals, so each string here must
			// equal its branch exactly. This includes enableDistributeCacheMgmt and
			// disableDistributedCacheMgmt, whose spellings differ from each other.
			meta.add(new ActionMetadata("clearMessageVPNStats"));
			meta.add(new ActionMetadata("clearMessageSpoolStats"));
			meta.add(new ActionMetadata("shutdown"));
			meta.add(new ActionMetadata("noShutdown"));
			meta.add(new ActionMetadata("enableDistributeCacheMgmt"));
			meta.add(new ActionMetadata("disableDistributedCacheMgmt"));
			
			// Both SEMP-over-message-bus actions declare one sempOverMsgBusCmdType parameter.
			// performAction uses SEMP_OVER_MSG_BUS when the parameter list is null or lacks that
			// attribute.
			ActionMetadata actionMeta = new ActionMetadata("enableSempOverMsgBusActionName");
			actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType,false));
			meta.add(actionMeta);
			actionMeta = new ActionMetadata("disableSempOverMsgBusActionName");
			actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sempOverMsgBusCmdType,false));
			meta.add(actionMeta);


			// VpnSubscriptionPagingFilterV2.getMeatadata supplies the filter description
			// registered for vpnSubscriptions. getObject accepts a request filter of that class to
			// page through the subscriptions.
			meta.add(AttributeId.vpnSubscriptions, VpnSubscriptionPagingFilterV2.getMeatadata());
		}
		
		return meta;
	}

    /**
     * Hands the protocol adapter to JSEMPObject; every request built in this class is sent through
     * m_protocolAdapter.
     */
    protected MessageVPN(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Returns the static Meta, so every instance shares one metadata object built at class
     * initialization, and a change made to it through one instance is seen by all.
     */
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Runs one named action on the VPN named by the action's managed object DN. Each branch builds
     * a fresh RpcDocument addressed to that VPN, adds the command element and sends it with
     * sendAction, passing the action name as the label. A recognized action returns null; any
     * other name throws UnsupportedOperationException before anything is sent.
     */
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException {

        // The name is resolved from the DN once, before dispatch. An unsupported action therefore
        // still performs this lookup, and any exception from getDNAttribute surfaces before the
        // name check.
        String vpnName = (String) getDNAttribute(
                action.getManagedObjectInstance(), nb, AttributeId.name);

        // clearMessageVPNStats sends clear, message-vpn with the name and an empty stats child.
        // clearMessageSpoolStats below differs only by adding message-spool-stats instead of
        // stats.
        if (action.getName().equals("clearMessageVPNStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(
                    vpnName);
            document.getRpc().getClear().getMessageVpn().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearMessageVPNStats");
        } else if (action.getName().equals("clearMessageSpoolStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewClear().addNewMessageVpn().setVpnName(
                    vpnName);
            document.getRpc().getClear().getMessageVpn().addNewMessageSpoolStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearMessageSpoolStats");
        } else if (action.getName().equals("shutdown")) {
            // shutdown and noShutdown act on the message-vpn element itself. shutdown adds a
            // shutdown child, and noShutdown nests shutdown inside a no element, the form used by
            // every negated command in this class.
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "shutdown");

        } else if (action.getName().equals("noShutdown")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "noShutdown");
        } else if (action.getName().equals("enableDistributeCacheMgmt")) {
            // enableDistributeCacheMgmt adds distributed-cache-management directly under
            // message-vpn, and disableDistributedCacheMgmt nests the same element under no.
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "enableDistributeCacheMgmt");
        } else if (action.getName().equals("disableDistributedCacheMgmt")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewNo().addNewDistributedCacheManagement();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "disableDistributedCacheMgmt");
        }else if (action.getName().equals("enableSempOverMsgBusActionName")) {
        	// Enabling SEMP over the message bus is expressed as no shutdown on the chosen command
        	// group. sempOverMsgbus is therefore added first, and the group selected below
        	// receives the no and shutdown pair.
        	RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();
            // Used when the action carries no command type
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            
            // The parameter list may be null or may lack sempOverMsgBusCmdType; both cases keep
            // the SEMP_OVER_MSG_BUS default. A present attribute must hold a
            // SempOverMsgBusCmdType, or the cast throws ClassCastException.
            AttributeList attrList = action.getParameterList();
            if(attrList != null) {
            	Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
            	if(attr != null) {
            		cmdType = (SempOverMsgBusCmdType) attr.getAttrValue();
            	}
            }
            
            // Each command type picks the element that receives no shutdown. Example: ADMIN_CLIENT
            // yields sempOverMsgbus, adminCmds, clientCmds, no, shutdown. SEMP_OVER_MSG_BUS, or
            // any type not listed, falls to the last branch and puts no shutdown directly on
            // sempOverMsgbus.
            if(cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
            	// The distributed-cache and client groups live inside adminCmds, so adminCmds is
            	// created first. XmlBeans getAdminCmds returns null for an element that was never
            	// added, and the chained call after it would then throw NullPointerException.
            	document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
            	document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewNo().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewNo().addNewShutdown();
            } else {
            	document.getRpc().getMessageVpn().getSempOverMsgbus().addNewNo().addNewShutdown();
            }
            
            // The request is labeled enableSempOverMsgBusActionName whatever command type was
            // chosen.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "enableSempOverMsgBusActionName");
        }
    	else if (action.getName().equals("disableSempOverMsgBusActionName")){
            // Disabling mirrors the enable branch with shutdown in place of no shutdown, using the
            // same parameter lookup and the same SEMP_OVER_MSG_BUS default.
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewSempOverMsgbus();

            // Used when the action carries no command type
            SempOverMsgBusCmdType cmdType = SempOverMsgBusCmdType.SEMP_OVER_MSG_BUS;
            
            AttributeList attrList = action.getParameterList();
            if(attrList != null) {
            	Attribute attr = attrList.get(AttributeId.sempOverMsgBusCmdType);
            	if(attr != null) {
            		cmdType = (SempOverMsgBusCmdType) attr.getAttrValue();
            	}
            }
            
            // Example: SHOW yields sempOverMsgbus, showCmds, shutdown. The last branch puts
            // shutdown directly on sempOverMsgbus for SEMP_OVER_MSG_BUS and for any type not
            // listed.
            if(cmdType.equals(SempOverMsgBusCmdType.ADMIN)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_DISTRIBUTED_CACHE)) {
            	document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewDistributedCacheCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.ADMIN_CLIENT)) {
            	document.getRpc().getMessageVpn().getSempOverMsgbus().addNewAdminCmds();
                document.getRpc().getMessageVpn().getSempOverMsgbus().getAdminCmds().addNewClientCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.SHOW)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShowCmds().addNewShutdown();
            } else if(cmdType.equals(SempOverMsgBusCmdType.LEGACY_SHOW_CLEAR)) {
                document.getRpc().getMessageVpn().getSempOverMsgbus().addNewLegacyShowClearCmds().addNewShutdown();
            } else {
            	document.getRpc().getMessageVpn().getSempOverMsgbus().addNewShutdown();
            }

            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "disableSempOverMsgBusActionName");
        } else {
            // An unrecognized action name raises UnsupportedOperationException, an unchecked
            // exception, rather than an IMException.
            throw new UnsupportedOperationException(action.getName());
        }

        // Every handled action returns null; no branch reads a result from sendAction.
        return null;

    }

    /**
     * Creates the VPN. It derives the DN from the superior instance and the request attributes,
     * sends create message-vpn carrying only the name, then applies the rest of the attribute list
     * through replaceMessageVpnAttributes with no set-to-default set. The DN returned is the one
     * computed before anything was sent.
     */
    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException {

        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);

        // Create attribute is mandatory.
        String vpnName = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
        
        // Only the name goes into the create request. Limits, thresholds, flags and authentication
        // follow as separate set requests, in the order replaceMessageVpnAttributes uses.
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewCreate().addNewMessageVpn().setVpnName(vpnName);
        
        // Nothing here undoes the create if a later set request throws, so such a failure leaves
        // the VPN created with only the attributes sent before it.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        // Passing null as the set-to-default set keeps every reset flag in
        // replaceMessageVpnAttributes false. On create, each maximum is therefore either replaced
        // or left alone, and the name attribute in the list is ignored there.
        replaceMessageVpnAttributes(vpnName, dn, request.getAttributeList(), null);

        return dn;
    }

    /**
     * Deletes the VPN by sending no message-vpn with the name resolved from the request DN;
     * sendDelete also receives that DN.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        String vpnName = (String) getDNAttribute(
                request.getManagedObjectInstance(), nb, AttributeId.name);
        document.addNewRpc().addNewNo().addNewMessageVpn().setVpnName(vpnName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request
                .getManagedObjectInstance());
    }
    
    /**
     * Applies a modification list in three steps. First comes one no thresholds request per
     * threshold group whose set-value id is listed for reset, then all replace attributes and
     * maximum resets through replaceMessageVpnAttributes, and last the large message threshold
     * reset in setToDefaultConfigAttrs. Each step sends its own requests, so an exception stops
     * the later steps while earlier requests stay applied on the router.
     */
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();

        String vpnName = (String) getDNAttribute(
                request.getManagedObjectInstance(), nb, AttributeId.name);
        // replaceAttrs may be null. replaceMessageVpnAttributes then returns at once, which also
        // skips the maximum resets it performs for ids in attrIds.
        AttributeList replaceAttrs = request.getModificationList()
        		.getReplaceAttributes();
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        
        // A group reset is keyed on its set-value id alone. When connectionsSetValue is listed,
        // one no thresholds request clears the whole connections group whatever other ids of that
        // group are listed, while a set holding only connectionsClearValue sends nothing here. The
        // same rule applies to every group below.
        if (attrIds.contains(AttributeId.connectionsSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.connectionsSetValue, "");
        }
        // The message-rate groups are reset through their own ingress-message-rate and
        // egress-message-rate event elements under message-vpn.
        if (attrIds.contains(AttributeId.inMsgRateSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.inMsgRateSetValue, "");
        }
        if (attrIds.contains(AttributeId.egMsgRateSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egMsgRateSetValue, "");
        }
        if (attrIds.contains(AttributeId.subscriptnsSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.subscriptnsSetValue, "");
        }
        // From spool usage on, the groups live under message-spool, which takes the VPN name
        // itself, so these resets are built on the message-spool element instead of message-vpn.
        if (attrIds.contains(AttributeId.spoolUsageThresholdHighSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.spoolUsageThresholdHighSetValue, "");
        }
        if (attrIds.contains(AttributeId.trSessionThresholdHighSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.trSessionThresholdHighSetValue, "");
        }
        if (attrIds.contains(AttributeId.endpointsThresholdHighSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.endpointsThresholdHighSetValue, "");
        }
        if (attrIds.contains(AttributeId.egressFlowsThresholdHighSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.egressFlowsThresholdHighSetValue, "");
        }
        if (attrIds.contains(AttributeId.ingressFlowsThresholdHighSetValue)){
            RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewNo().addNewThresholds();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.ingressFlowsThresholdHighSetValue, "");
        }

        // Maximum resets for ids in attrIds happen inside replaceMessageVpnAttributes, which
        // orders them against any replaced thresholds. setToDefaultConfigAttrs then covers only
        // largeMsgThreshold.
        replaceMessageVpnAttributes(vpnName, dn, replaceAttrs, attrIds);
    	setToDefaultConfigAttrs(vpnName, dn, attrIds);
    }

    /**
     * Sends max-connections when the attribute is present. The Long is narrowed with intValue for
     * the XML element, so it must fit in an int; sendSet receives the original Long as the value.
     */
    private void setMaxConnections(Attribute maxConnectionsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if (maxConnectionsAttr != null) {
            Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewMaxConnections().setValue(maxConnections.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnections, maxConnections);
        }
    }

    /**
     * Resets max-connections by nesting it under a no element on message-vpn.
     */
    private void setToDefaultMaxConnections(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewNo().addNewMaxConnections();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxConnections, "");
    }
    
    /**
     * Sends the connections thresholds from whichever of the set and clear value attributes is
     * present with a non-null value. Both go in one thresholds element reported under
     * connectionsSetValue; one alone is reported under its own id; nothing is sent when neither
     * has a value. Example: set 4000 and clear 3000 produce one request carrying both, while clear
     * 3000 alone is reported under connectionsClearValue.
     */
    private void setConnectionsThresholdValue(Attribute clientConnSVAttr, Attribute clientConnCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if ((clientConnSVAttr != null) && (clientConnSVAttr.getAttrValue() != null) &&
        			(clientConnCVAttr != null) && (clientConnCVAttr.getAttrValue() != null)) {
            Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();
            Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // The set value starts a new event, connections, thresholds chain, and the clear value
            // is added to that same thresholds element through the getters, so one request carries
            // both.
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV);
            document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearValue(connectionsCV);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, connectionsSV);
        } else if ((clientConnSVAttr != null) && (clientConnSVAttr.getAttrValue() != null)) {
            Long connectionsSV = (Long) clientConnSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, connectionsSV);
        } else if ((clientConnCVAttr != null) && (clientConnCVAttr.getAttrValue() != null)) {
            Long connectionsCV = (Long) clientConnCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearValue, connectionsCV);
        }
    }

    /**
     * Sends max-subscriptions when the attribute is present; unlike max-connections, the Long goes
     * to setValue without narrowing.
     */
    private void setMaxSubscriptions(Attribute maxSubscriptionsAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if (maxSubscriptionsAttr != null) {
            Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewMaxSubscriptions().setValue(maxSubscriptions);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, maxSubscriptions);
        }
    }

    /**
     * Resets max-subscriptions by nesting it under a no element on message-vpn.
     */
    private void setToDefaultMaxSubscriptions(String vpnName) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewNo().addNewMaxSubscriptions();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxSubscriptions, "");
    }

    /**
     * Applies the same three-way choice as setConnectionsThresholdValue to the subscriptions event
     * thresholds: both values in one request under subscriptnsSetValue, or the single value
     * present under its own id.
     */
    private void setSubscriptionsThresholdValue(Attribute subscriptnCntSVAttr, Attribute subscriptnCntCVAttr, String vpnName) throws IMException {
        RpcDocument document = null;
        if ((subscriptnCntSVAttr != null) && (subscriptnCntSVAttr.getAttrValue() != null) &&
        			(subscriptnCntCVAttr != null) && (subscriptnCntCVAttr.getAttrValue() != null)) {
            Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
            Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearValue(cvValue);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
        } else if ((subscriptnCntSVAttr != null) && (subscriptnCntSVAttr.getAttrValue() != null)) {
            Long svValue = (Long) subscriptnCntSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetValue(svValue);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetValue, svValue);
        } else if ((subscriptnCntCVAttr != null) && (subscriptnCntCVAttr.getAttrValue() != null)) {
            Long cvValue = (Long) subscriptnCntCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearValue(cvValue);
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearValue, cvValue);
        }
    }

	/**
	 * Unlike the other maximum setters, this one also skips a present attribute whose value is
	 * null. The Integer is unboxed into the size element, and sendSet receives the attribute's
	 * original value object.
	 */
	private void setMaxSpoolUsage(Attribute maxSpoolAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if (maxSpoolAttr != null && maxSpoolAttr.getAttrValue() != null) {

			int maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxSpoolUsage()
					.setSize(maxSpoolValue);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxSpoolUsage, maxSpoolAttr.getAttrValue());

		}
	}

	/**
	 * Reset the max spool usage of the VPN to its default.
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxSpoolUsage(String vpnName) throws IMException {
		// The reset is built as message-spool, no, max-spool-usage, since spool limits live on the
		// message-spool element rather than message-vpn.
		RpcDocument document = null;

		document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo().addNewMaxSpoolUsage();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxSpoolUsage, "");
	}

	/**
	 * Writes the spool-usage set and clear values under message-spool, event, spool-usage,
	 * thresholds, with the same rules as the connections helper. Both go in one request under the
	 * set-value id, a single one under its own id, and nothing is sent when both values are
	 * absent.
	 */
	private void setSpoolUsageThresholdValue(
			Attribute spoolUsageThresholdHighSVAttr,
			Attribute spoolUsageThresholdHighCVAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if ((spoolUsageThresholdHighSVAttr != null && spoolUsageThresholdHighSVAttr
				.getAttrValue() != null)
				&& (spoolUsageThresholdHighCVAttr != null && spoolUsageThresholdHighCVAttr
						.getAttrValue() != null)) {

			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
					.getAttrValue();
			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewSpoolUsage().addNewThresholds()
					.setSetValue(spoolUsageThresholdHighSV);
			document.getRpc().getMessageSpool().getEvent().getSpoolUsage()
					.getThresholds().setClearValue(spoolUsageThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetValue,
					spoolUsageThresholdHighSV);

		} else if (spoolUsageThresholdHighSVAttr != null
				&& spoolUsageThresholdHighSVAttr.getAttrValue() != null) {

			Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewSpoolUsage().addNewThresholds()
					.setSetValue(spoolUsageThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighSetValue,
					spoolUsageThresholdHighSV);

		} else if (spoolUsageThresholdHighCVAttr != null
				&& spoolUsageThresholdHighCVAttr.getAttrValue() != null) {

			Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewSpoolUsage().addNewThresholds()
					.setClearValue(spoolUsageThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.spoolUsageThresholdHighClearValue,
					spoolUsageThresholdHighCV);

		}
	}

	/**
	 * Sends max-transacted-sessions under message-spool when the attribute is present. The value
	 * must be an Integer, matching DEFAULT_MAX_TRANSACTED_SESSIONS.
	 */
	private void setMaxTransactions(Attribute maxTransactedSessionsAttr,
			String vpnName) throws IMException {

		RpcDocument document = null;
		if (maxTransactedSessionsAttr != null) {

			Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxTransactedSessions()
					.setValue(maxTransactedSessions);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxTransactedSessions, maxTransactedSessions);
		}
	}

	/**
	 * Reset the max transacted sessions of the VPN to its default.
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxTransactions(String vpnName) throws IMException {
		RpcDocument document = null;

		document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo()
				.addNewMaxTransactedSessions();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxTransactedSessions, "");
	}

	/**
	 * Applies the set and clear choice to the transacted-sessions thresholds under message-spool,
	 * reported under the set-value id whenever a set value is present.
	 */
	private void setTransactionsThresholdValue(
			Attribute trSessionThresholdHighSVAttr,
			Attribute trSessionThresholdHighCVAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if ((trSessionThresholdHighSVAttr != null && trSessionThresholdHighSVAttr
				.getAttrValue() != null)
				&& (trSessionThresholdHighCVAttr != null && trSessionThresholdHighCVAttr
						.getAttrValue() != null)) {

			Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr
					.getAttrValue();
			Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewTransactedSessions().addNewThresholds()
					.setSetValue(trSessionThresholdHighSV);
			document.getRpc().getMessageSpool().getEvent()
					.getTransactedSessions().getThresholds()
					.setClearValue(trSessionThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.trSessionThresholdHighSetValue,
					trSessionThresholdHighSV);

		} else if (trSessionThresholdHighSVAttr != null
				&& trSessionThresholdHighSVAttr.getAttrValue() != null) {

			Long trSessionThresholdHighSV = (Long) trSessionThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewTransactedSessions().addNewThresholds()
					.setSetValue(trSessionThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.trSessionThresholdHighSetValue,
					trSessionThresholdHighSV);

		} else if (trSessionThresholdHighCVAttr != null
				&& trSessionThresholdHighCVAttr.getAttrValue() != null) {

			Long trSessionThresholdHighCV = (Long) trSessionThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewTransactedSessions().addNewThresholds()
					.setClearValue(trSessionThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.trSessionThresholdHighClearValue,
					trSessionThresholdHighCV);

		}
	}

	/**
	 * Sends max-endpoints under message-spool when the attribute is present. Like the other spool
	 * maxima except spool usage, it checks only the attribute, not its value, before the Integer
	 * cast.
	 */
	private void setMaxEndpoints(Attribute maxEndpointsAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if (maxEndpointsAttr != null) {

			Integer maxEndpoints = (Integer) maxEndpointsAttr.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxEndpoints()
					.setValue(maxEndpoints);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxEndpoints, maxEndpoints);
		}
	}

	/**
	 * Reset the max endpoints of the VPN to its default.
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxEndpoints(String vpnName) throws IMException {
		RpcDocument document = null;

		document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo().addNewMaxEndpoints();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxEndpoints, "");
	}

	/**
	 * Applies the set and clear choice to the endpoints thresholds under message-spool, event,
	 * endpoints.
	 */
	private void setEndpointsThresholdValue(
			Attribute endpointsThresholdHighSVAttr,
			Attribute endpointsThresholdHighCVAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if ((endpointsThresholdHighSVAttr != null && endpointsThresholdHighSVAttr
				.getAttrValue() != null)
				&& (endpointsThresholdHighCVAttr != null && endpointsThresholdHighCVAttr
						.getAttrValue() != null)) {

			Long endpointsThresholdHighSV = (Long) endpointsThresholdHighSVAttr
					.getAttrValue();
			Long endpointsThresholdHighCV = (Long) endpointsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints()
					.addNewThresholds().setSetValue(endpointsThresholdHighSV);
			document.getRpc().getMessageSpool().getEvent().getEndpoints()
					.getThresholds().setClearValue(endpointsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.endpointsThresholdHighSetValue,
					endpointsThresholdHighSV);

		} else if (endpointsThresholdHighSVAttr != null
				&& endpointsThresholdHighSVAttr.getAttrValue() != null) {

			Long endpointsThresholdHighSV = (Long) endpointsThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints()
					.addNewThresholds().setSetValue(endpointsThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.endpointsThresholdHighSetValue,
					endpointsThresholdHighSV);

		} else if (endpointsThresholdHighCVAttr != null
				&& endpointsThresholdHighCVAttr.getAttrValue() != null) {

			Long endpointsThresholdHighCV = (Long) endpointsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints()
					.addNewThresholds().setClearValue(endpointsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.endpointsThresholdHighClearValue,
					endpointsThresholdHighCV);

		}
	}

	/**
	 * Sends max-egress-flows under message-spool, Integer typed, when the attribute is present.
	 */
	private void setMaxEgressFlows(Attribute maxEgressFlowsAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if (maxEgressFlowsAttr != null) {

			Integer maxEgressFlows = (Integer) maxEgressFlowsAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxEgressFlows()
					.setValue(maxEgressFlows);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxEgressFlows, maxEgressFlows);
		}
	}

	/**
	 * Reset the max egress flows of the VPN to its default.
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxEgressFlows(String vpnName) throws IMException {
		RpcDocument document = null;

		document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo().addNewMaxEgressFlows();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxEgressFlows, "");
	}

	/**
	 * Applies the set and clear choice to the egress-flows thresholds under message-spool, event,
	 * egress-flows.
	 */
	private void setEgressFlowsThresholdValue(
			Attribute egressFlowsThresholdHighSVAttr,
			Attribute egressFlowsThresholdHighCVAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if ((egressFlowsThresholdHighSVAttr != null && egressFlowsThresholdHighSVAttr
				.getAttrValue() != null)
				&& (egressFlowsThresholdHighCVAttr != null && egressFlowsThresholdHighCVAttr
						.getAttrValue() != null)) {

			Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr
					.getAttrValue();
			Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewEgressFlows().addNewThresholds()
					.setSetValue(egressFlowsThresholdHighSV);
			document.getRpc().getMessageSpool().getEvent().getEgressFlows()
					.getThresholds().setClearValue(egressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.egressFlowsThresholdHighSetValue,
					egressFlowsThresholdHighSV);

		} else if (egressFlowsThresholdHighSVAttr != null
				&& egressFlowsThresholdHighSVAttr.getAttrValue() != null) {

			Long egressFlowsThresholdHighSV = (Long) egressFlowsThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewEgressFlows().addNewThresholds()
					.setSetValue(egressFlowsThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.egressFlowsThresholdHighSetValue,
					egressFlowsThresholdHighSV);

		} else if (egressFlowsThresholdHighCVAttr != null
				&& egressFlowsThresholdHighCVAttr.getAttrValue() != null) {

			Long egressFlowsThresholdHighCV = (Long) egressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewEgressFlows().addNewThresholds()
					.setClearValue(egressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.egressFlowsThresholdHighClearValue,
					egressFlowsThresholdHighCV);

		}
	}

	/**
	 * Sends max-ingress-flows under message-spool, Integer typed, when the attribute is present.
	 */
	private void setMaxIngressFlows(Attribute maxIngressFlowsAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if (maxIngressFlowsAttr != null) {

			Integer maxIngressFlows = (Integer) maxIngressFlowsAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewMaxIngressFlows()
					.setValue(maxIngressFlows);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.maxIngressFlows, maxIngressFlows);
		}
	}

	/**
	 * Reset the max ingress flows of the VPN to its default.
	 * 
	 * @throws IMException
	 */
	private void setToDefaultMaxIngressFlows(String vpnName) throws IMException {
		RpcDocument document = null;

		document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
		document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
		document.getRpc().getMessageSpool().addNewNo().addNewMaxIngressFlows();

		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				AttributeId.maxIngressFlows, "");
	}

	/**
	 * Applies the set and clear choice to the ingress-flows thresholds under message-spool, event,
	 * ingress-flows.
	 */
	private void setIngressFlowsThresholdValue(
			Attribute ingressFlowsThresholdHighSVAttr,
			Attribute ingressFlowsThresholdHighCVAttr, String vpnName)
			throws IMException {

		RpcDocument document = null;
		if ((ingressFlowsThresholdHighSVAttr != null && ingressFlowsThresholdHighSVAttr
				.getAttrValue() != null)
				&& (ingressFlowsThresholdHighCVAttr != null && ingressFlowsThresholdHighCVAttr
						.getAttrValue() != null)) {

			Long ingressFlowsThresholdHighSV = (Long) ingressFlowsThresholdHighSVAttr
					.getAttrValue();
			Long ingressFlowsThresholdHighCV = (Long) ingressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewIngressFlows().addNewThresholds()
					.setSetValue(ingressFlowsThresholdHighSV);
			document.getRpc().getMessageSpool().getEvent().getIngressFlows()
					.getThresholds().setClearValue(ingressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ingressFlowsThresholdHighSetValue,
					ingressFlowsThresholdHighSV);

		} else if (ingressFlowsThresholdHighSVAttr != null
				&& ingressFlowsThresholdHighSVAttr.getAttrValue() != null) {

			Long ingressFlowsThresholdHighSV = (Long) ingressFlowsThresholdHighSVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewIngressFlows().addNewThresholds()
					.setSetValue(ingressFlowsThresholdHighSV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ingressFlowsThresholdHighSetValue,
					ingressFlowsThresholdHighSV);

		} else if (ingressFlowsThresholdHighCVAttr != null
				&& ingressFlowsThresholdHighCVAttr.getAttrValue() != null) {

			Long ingressFlowsThresholdHighCV = (Long) ingressFlowsThresholdHighCVAttr
					.getAttrValue();

			document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
			document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
			document.getRpc().getMessageSpool().addNewEvent()
					.addNewIngressFlows().addNewThresholds()
					.setClearValue(ingressFlowsThresholdHighCV);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
					AttributeId.ingressFlowsThresholdHighClearValue,
					ingressFlowsThresholdHighCV);

		}
	}
    
    /**
     * Turns a replace list into SEMP set requests, one per attribute or attribute group, in a
     * fixed order: management flag, authentication, export, event settings, then for each limit
     * its percentages followed by its maximum and value thresholds. Only attributes present in
     * replaceAttrs are sent. setToDefaultAttrs, which may be null, only adds resets of the seven
     * maxima; create passes null and set passes the request's reset ids. Each request is separate,
     * so an exception stops the rest while earlier ones stay applied.
     */
    public void replaceMessageVpnAttributes(String vpnName, DistinguishedName dn, AttributeList replaceAttrs, Set<?> setToDefaultAttrs)
                                            throws IMException
    {
        // A null replace list returns before anything, including the maximum resets driven by
        // setToDefaultAttrs.
        if(replaceAttrs == null) return;

        // replace management MessageVPN
        RpcDocument document = null;
        Attribute mgmtMsgVpnAttr = replaceAttrs.get(AttributeId.isMgmtMsgVpn);
        // A present attribute with a null value is skipped. Otherwise true adds
        // management-message-vpn and false nests it under no.
        if(mgmtMsgVpnAttr != null) {
            if(mgmtMsgVpnAttr.getAttrValue() != null)
            {
                boolean mgmtMsgVpnValue = ((Boolean) mgmtMsgVpnAttr.getAttrValue()).booleanValue(); 
                
                // Each attribute block allocates its own document, so requests never share
                // elements; the document variable is only reused as a name.
                document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
                document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                
                if (mgmtMsgVpnValue) {
                	document.getRpc().getMessageVpn().addNewManagementMessageVpn();
                } else {
                	document.getRpc().getMessageVpn().addNewNo().addNewManagementMessageVpn();
                }
                // Every other sendSet in this method lets ProcessingFailureException escape. Here
                // a not-allowed response is caught, so the remaining attributes are still processed
                // after it. Any other failure of the management-VPN set is rethrown.
                try {
                	 m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.isMgmtMsgVpn, mgmtMsgVpnValue + "");
                }catch(ProcessingFailureException e) {
                	// a not-allowed response to the management flag is ignored
                	SEMPProtocolResponse resp = (SEMPProtocolResponse) e.getProtocolResponse();
                	 // Both conditions must hold to swallow the failure: reason code 89 and reason
                	 // text not allowed, ignoring case. A null response is rethrown as well.
                	 if (!(resp != null && resp.getReasonCode() == 89 && resp.getReason().equalsIgnoreCase("not allowed"))) {
                		 throw e;
                	 }
                }
            }
        }

        // replace auth domain
        Attribute AuthDomainAttr              = replaceAttrs.get(AttributeId.authDomain);
        // authDomain goes to radius-domain under authentication, user-class client. Unlike most
        // branches here it has no null-value check; a NullAttributeValue is sent as an empty
        // radius domain, and any other value must be a String.
        if(AuthDomainAttr != null) {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();

            if(AuthDomainAttr.getAttrValue().equals(NullAttributeValue.onlyInstance))
            	document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(new String());
            else
            {
                String authDomain = (String) AuthDomainAttr.getAttrValue();
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewRadiusDomain().setRadiusDomain(authDomain);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authDomain, AuthDomainAttr.getAttrValue());
        }
        
        // replace auth type
        Attribute authTypeAttr = replaceAttrs.get(AttributeId.authTypeR2);
        // authTypeR2 builds authentication, user-class client, auth-type with one child per type.
        // RADIUS and LDAP also need a profile DN from the same replace list, whose RDN value is
        // written as the profile name.
        if (authTypeAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewAuthentication().addNewUserClass().addNewClient();

            AuthenticationTypeR2 authType = (AuthenticationTypeR2) authTypeAttr.getAttrValue();
            // auth-type is created before the per-type child, so the getAuthType calls in each
            // branch find it.
            document.getRpc().getMessageVpn().getAuthentication().getUserClass().addNewAuthType();
            // handle none, internal, radius and ldap cases
            if(authType.equals(AuthenticationTypeR2.NONE)) {
            	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewNone();
            } else if(authType.equals(AuthenticationTypeR2.INTERNAL)) {
            	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewInternal();
            } else if(authType.equals(AuthenticationTypeR2.RADIUS)) {
            	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewRadius();
                // A missing profile throws MissingAttributeValueException before anything is sent
                // for authTypeR2, though attributes earlier in this method have already been sent.
                Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                if(profileAttr == null)
                       throw new MissingAttributeValueException("Profile attribute is required if authType is RADIUS", AttributeId.profile);
            
                DistinguishedName profileDn = (DistinguishedName) profileAttr.getAttrValue();
                // validateDN checks the profile DN against the VPN DN, with Router and
                // RadiusProfile as the expected classes, before its RDN value is used. The LDAP
                // branch does the same with LdapProfile.
                validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.RadiusProfile.class, AttributeId.profile);                
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().setRadiusProfile((String) profileDn.getRDNValue());
            } else if(authType.equals(AuthenticationTypeR2.LDAP)){
            	document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().addNewLdap();
            	Attribute profileAttr = replaceAttrs.get(AttributeId.profile);
                if(profileAttr == null)
                       throw new MissingAttributeValueException("Profile attribute is required if authType is LDAP", AttributeId.profile);
            
                DistinguishedName profileDn = (DistinguishedName) profileAttr.getAttrValue();
                validateDN(profileDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LdapProfile.class, AttributeId.profile);                
                document.getRpc().getMessageVpn().getAuthentication().getUserClass().getAuthType().setLdapProfile((String) profileDn.getRDNValue());
            	
            } else {
                    // Any other type, including STS, which getObject can report, throws
                    // InvalidAttributeValueException and sends nothing for this attribute.
                    throw new InvalidAttributeValueException("Illegal attribute value for "+AttributeId.authTypeR2.getAttributeName()+" : "+authType, AttributeId.authTypeR2, authType);
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authTypeR2, authTypeAttr.getAttrValue());
        }
        
        // replace exportSubscriptions
        Attribute exportSubscriptnAttr     = replaceAttrs.get(AttributeId.exportSubscriptions);
        // exportSubscriptions true adds export-policy, export-subscriptions; false nests
        // export-subscriptions under export-policy, no; a null value sends nothing. sendSet
        // receives the flag as the string true or false.
        if(exportSubscriptnAttr != null) {
            
           if (exportSubscriptnAttr.getAttrValue()!=null) {
            	boolean exportSubscriptn = ((Boolean) exportSubscriptnAttr.getAttrValue()).booleanValue();
            	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	if(exportSubscriptn) 
            		document.getRpc().getMessageVpn().addNewExportPolicy().addNewExportSubscriptions();
            	else
            		document.getRpc().getMessageVpn().addNewExportPolicy().addNewNo().addNewExportSubscriptions();
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.exportSubscriptions, exportSubscriptn+"");
            }
        }
        
       // replace large message threshold
        Attribute largeMsgAttr = replaceAttrs.get(AttributeId.largeMsgThreshold);
        // largeMsgThreshold is sent as the size of event, large-message-threshold; its reset
        // happens separately in setToDefaultConfigAttrs.
        if(largeMsgAttr != null) {
            if(largeMsgAttr.getAttrValue() != null)
            {
            	Long largeMsgAttrValue = (Long) largeMsgAttr.getAttrValue();
            	long largeMsgValue = largeMsgAttrValue.longValue();
            	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	document.getRpc().getMessageVpn().addNewEvent().addNewLargeMessageThreshold().setSize(largeMsgValue);
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.largeMsgThreshold, largeMsgValue);
            }
	    }
        
        // replace log tag
        Attribute logTagAttr = replaceAttrs.get(AttributeId.logTag);
        if(logTagAttr != null) {
            if(logTagAttr.getAttrValue() != null)
            {
            	// negate
            	if((logTagAttr.getAttrValue() instanceof NullAttributeValue) || logTagAttr.getAttrValue().equals("") ) {
                	// A NullAttributeValue or an empty String both produce event, no, log-tag. Any
                	// other value is cast to String and sent as the tag.
                	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
                	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
                	document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLogTag();
                	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, "");
            	} else {
	            	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
	            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
	            	document.getRpc().getMessageVpn().addNewEvent().addNewLogTag().setTagString((String) logTagAttr.getAttrValue());
	            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.logTag, (String) logTagAttr.getAttrValue());
            	}
            }
        }
        
        // replace publishClient
        Attribute pubClientAttr = replaceAttrs.get(AttributeId.publishClient);
        // publishClient and publishMsgVpn follow one rule. True adds the event element, false
        // nests it under event, no, and a null value sends nothing; sendSet receives the flag as a
        // string.
        if(pubClientAttr != null) {
            if(pubClientAttr.getAttrValue() != null)
            {
            	boolean pubClientValue = ((Boolean) pubClientAttr.getAttrValue()).booleanValue();
            	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	// pub client == true
            	if(pubClientValue)  {
            		document.getRpc().getMessageVpn().addNewEvent().addNewPublishClient();
            	} else {
            		document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishClient();
            	}
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishClient, pubClientValue+"");
            }
        }

        // replace publishMsgVpn
        Attribute pubMsgVpnAttr = replaceAttrs.get(AttributeId.publishMsgVpn);
        if(pubMsgVpnAttr != null) {
            if(pubMsgVpnAttr.getAttrValue() != null)
            {
            	boolean pubMsgVpnValue = ((Boolean) pubMsgVpnAttr.getAttrValue()).booleanValue();
            	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	// pub msg vpn == true
            	if(pubMsgVpnValue)   {
            		document.getRpc().getMessageVpn().addNewEvent().addNewPublishMessageVpn();
            	} else {
            		document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishMessageVpn();
            	}
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishMsgVpn, pubMsgVpnValue+"");
            }
        }
        
        // replace publish subscription and no unsubscribe on disconnect
        
        Attribute pubSubscriptnAttr             = replaceAttrs.get(AttributeId.publishSubscription);
        Attribute pubNoUnsubscribeAttr          = replaceAttrs.get(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect);
        // publishSubscription drives this block, and the no-unsubscribe flag is read only as a
        // modifier that defaults to false when absent or null. Publish true with the flag true
        // adds no-unsubscribe-events-on-disconnect inside publish-subscription. Publish true with
        // the flag false adds publish-subscription alone. Publish false with the flag true throws.
        // Publish false otherwise adds event, no, publish-subscription.
        if((pubSubscriptnAttr != null) ) {
            if(pubSubscriptnAttr.getAttrValue() != null)
            {
            	// The Boolean cast requires a Boolean value; publishSubscription and its flag are
            	// then combined into one request.
            	boolean pubSubscriptnValue  = ((Boolean) pubSubscriptnAttr.getAttrValue()).booleanValue();
            	boolean pubNoUnsubscribeValue = false;
            	
            	if (pubNoUnsubscribeAttr != null) {
            		if(pubNoUnsubscribeAttr.getAttrValue() != null ) {
            			pubNoUnsubscribeValue = ((Boolean) pubNoUnsubscribeAttr.getAttrValue()).booleanValue();
            			// The check runs before the document is built, so the invalid pair sends
            			// nothing for this block.
            			if (pubSubscriptnValue == false && pubNoUnsubscribeValue == true) {
            				throw new InvalidAttributeValueException("publishSubscriptionNoUnsubscribeOnDisconnect cannot be true when publishSubscription is false", AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect, (pubNoUnsubscribeAttr.getAttrValue()));
            			}
            		}
            	}
            	
            	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            	document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            	// pub subscription == true
            	if(pubSubscriptnValue)  {
            		document.getRpc().getMessageVpn().addNewEvent().addNewPublishSubscription();	
            		if (pubNoUnsubscribeValue) {
            			document.getRpc().getMessageVpn().getEvent().getPublishSubscription().addNewNoUnsubscribeEventsOnDisconnect();
            		}
            	} else {
            		document.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewPublishSubscription();
            	}
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.publishSubscription, pubSubscriptnValue+"");
            }
        }
        // replace connectionsSetPercentage
        Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
        Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
        // Connections percentages are sent before max connections. Both present go in one
        // thresholds element reported under connectionsSetPercentage, and either alone is reported
        // under its own id. Each Long is narrowed with intValue, so values must fit in an int.
        if((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null) && (connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
            Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // ConnectionsSP
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
            // ConnectionsCP
            document.getRpc().getMessageVpn().getEvent().getConnections().getThresholds().setClearPercentage(connectionsCP.intValue());
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
        }
        else if((connectionsSPAttr != null) && (connectionsSPAttr.getAttrValue() != null))
        {
            Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            
            // ConnectionsSP
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
        }
        else if((connectionsCPAttr != null) && (connectionsCPAttr.getAttrValue() != null))
        {
            Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            
            // ConnectionsCP
            document.getRpc().getMessageVpn().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsCP.intValue());
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, connectionsCP);
        }

        // replace max connections Value
        Attribute maxConnectionsAttr = replaceAttrs.get(AttributeId.maxConnections);
        Attribute clientConnSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
        Attribute clientConnCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
        
        // True only when a set-to-default set was passed and names maxConnections; a replace of
        // maxConnections takes precedence over the reset below.
        boolean resetMaxConnections = (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxConnections))?true:false;
        
        if((maxConnectionsAttr != null)) {
        	// The new maximum is cast to Long. A NullAttributeValue in the replace list would fail
        	// this cast before anything in the connections block is sent.
        	Long maxConnections = (Long) maxConnectionsAttr.getAttrValue();
        	Attribute setParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetParamCurrValue); // get the old value
        	Long maxConnectionsOldValue = null;
			
        	if(setParamAttr != null) {
				maxConnectionsOldValue = (Long) setParamAttr.getAttrValue();
			}
			
			// The order depends on whether the maximum drops. Example: old 6000 from
			// maxConnectionsSetParamCurrValue and new 3000 send the connections thresholds first
			// and then max-connections; new 8000, or no old value, sends max-connections first. A
			// failure in the first request leaves the second unsent.
			if (maxConnectionsOldValue != null && maxConnections.longValue() < maxConnectionsOldValue.longValue()) {
				// when lowering the maximum, set the thresholds first
				setConnectionsThresholdValue (clientConnSVAttr, clientConnCVAttr, vpnName);
				setMaxConnections(maxConnectionsAttr, vpnName);
			} else {
				 setMaxConnections(maxConnectionsAttr, vpnName);
				 setConnectionsThresholdValue (clientConnSVAttr, clientConnCVAttr, vpnName);
			}
        } else if(resetMaxConnections) {
        	// For a reset, the old maximum comes from maxConnectionsSetToDefaultParamCurrValue,
        	// and here the connections set value, not DEFAULT_MAX_CONNECTIONS, is compared with
        	// it. Example: old 6000 and set value 5000 send the thresholds first and then no
        	// max-connections. Without a set value, or without the companion, the reset goes
        	// first.
        	Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxConnectionsSetToDefaultParamCurrValue); // get the old value
			Long maxConnectionsOldValue = null;
			Long clientConnSV = null;
			if(setToDefaultParamAttr != null) {
				maxConnectionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
				if(clientConnSVAttr != null) {
					clientConnSV = (Long) clientConnSVAttr.getAttrValue();
				}					
			}
			if (maxConnectionsOldValue != null && clientConnSV != null && clientConnSV.longValue() < maxConnectionsOldValue.longValue()) {
				setConnectionsThresholdValue (clientConnSVAttr, clientConnCVAttr, vpnName);
				setToDefaultMaxConnections(vpnName);
			} else {
					setToDefaultMaxConnections(vpnName);
					setConnectionsThresholdValue (clientConnSVAttr, clientConnCVAttr, vpnName);
			} 
        } else {
			// With neither a replace nor a reset of max connections, only the value thresholds are
			// sent, if any are present.
			setConnectionsThresholdValue (clientConnSVAttr, clientConnCVAttr, vpnName);
		}

        // replace inMsgRateSetValue
        Attribute inMsgRateSVAttr = replaceAttrs.get(AttributeId.inMsgRateSetValue);
        Attribute inMsgRateCVAttr = replaceAttrs.get(AttributeId.inMsgRateClearValue);
        // The ingress message rate has values only. Both go in one thresholds element under
        // inMsgRateSetValue, a single value goes under its own id, and nothing is sent when both
        // are absent or null. The egress block below follows the same rule.
        if((inMsgRateSVAttr != null) && (inMsgRateSVAttr.getAttrValue() != null) && (inMsgRateCVAttr != null) && (inMsgRateCVAttr.getAttrValue() != null))
        {
            Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
            Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue); 
            
            // CLEAR VALUE
            document.getRpc().getMessageVpn().getEvent().getIngressMessageRate().getThresholds().setClearValue(cvValue); 
            
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, svValue);
        }
        else if((inMsgRateSVAttr != null) && (inMsgRateSVAttr.getAttrValue() != null))
        {
            Long svValue = (Long) inMsgRateSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setSetValue(svValue); 
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateSetValue, svValue);
        }
        else if((inMsgRateCVAttr != null) && (inMsgRateCVAttr.getAttrValue() != null))
        {
            Long cvValue = (Long) inMsgRateCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // CLEAR VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewIngressMessageRate().addNewThresholds().setClearValue(cvValue); 
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.inMsgRateClearValue, cvValue);
        }
        
        // replace egress MsgRateSetValue
        Attribute egMsgRateSVAttr = replaceAttrs.get(AttributeId.egMsgRateSetValue);
        Attribute egMsgRateCVAttr = replaceAttrs.get(AttributeId.egMsgRateClearValue);
        
        if((egMsgRateSVAttr != null) && (egMsgRateSVAttr.getAttrValue() != null) && (egMsgRateCVAttr != null) && (egMsgRateCVAttr.getAttrValue() != null))
        {
            Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
            Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue); 
            
            // CLEAR VALUE
            document.getRpc().getMessageVpn().getEvent().getEgressMessageRate().getThresholds().setClearValue(cvValue); 
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, svValue);
        }
        else if((egMsgRateSVAttr != null) && (egMsgRateSVAttr.getAttrValue() != null))
        {
            Long svValue = (Long) egMsgRateSVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setSetValue(svValue); 
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateSetValue, svValue);
        }
        else if((egMsgRateCVAttr != null) && (egMsgRateCVAttr.getAttrValue() != null))
        {
            Long cvValue = (Long) egMsgRateCVAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // CLEAR VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewEgressMessageRate().addNewThresholds().setClearValue(cvValue); 
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egMsgRateClearValue, cvValue);
        }

        
        // replace subscription count
        Attribute subscriptnsSPAttr = replaceAttrs.get(AttributeId.subscriptnsSetPercentage);
        Attribute subscriptnsCPAttr = replaceAttrs.get(AttributeId.subscriptnsClearPercentage);
        // Subscription percentages are sent before max subscriptions and its value thresholds,
        // with the same both, set-only or clear-only choice and int narrowing as the connections
        // percentages.
        if((subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null) && (subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null))
        {
            Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
            Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
            // CLEAR VALUE
            document.getRpc().getMessageVpn().getEvent().getSubscriptions().getThresholds().setClearPercentage(subscriptnsCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
        }
        else if((subscriptnsSPAttr != null) && (subscriptnsSPAttr.getAttrValue() != null))
        {
            Long subscriptnsSP = (Long) subscriptnsSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setSetPercentage(subscriptnsSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsSetPercentage, subscriptnsSP);
        }
        else if((subscriptnsCPAttr != null) && (subscriptnsCPAttr.getAttrValue() != null))
        {
            Long subscriptnsCP = (Long) subscriptnsCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            
            // CLEAR VALUE
            document.getRpc().getMessageVpn().addNewEvent().addNewSubscriptions().addNewThresholds().setClearPercentage(subscriptnsCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriptnsClearPercentage, subscriptnsCP);
        }
        // replace max subscription count
        Attribute maxSubscriptionsAttr = replaceAttrs.get(AttributeId.maxSubscriptions);
        Attribute subscriptnCntSVAttr = replaceAttrs.get(AttributeId.subscriptnsSetValue);
        Attribute subscriptnCntCVAttr = replaceAttrs.get(AttributeId.subscriptnsClearValue);
        boolean resetMaxSubscriptions = (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxSubscriptions))?true:false;
        
        if(maxSubscriptionsAttr != null) {
            // maxSubscriptions is read as Long. With no current-value companion the old value
            // stays null and the maximum is sent first.
            Long maxSubscriptions = (Long) maxSubscriptionsAttr.getAttrValue();
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetParamCurrValue); // get the old value
            Long maxSubscriptionsOldValue = null;
            
            if(setParamAttr != null) {
               maxSubscriptionsOldValue = (Long) setParamAttr.getAttrValue();
            }
            // Example: old 5,000,000 from maxSubscriptionsSetParamCurrValue and new 2,000,000 send
            // the subscriptions thresholds first, then max-subscriptions. A higher new value, or
            // no old value, sends the maximum first.
            if (maxSubscriptionsOldValue != null && maxSubscriptions.longValue() < maxSubscriptionsOldValue.longValue()) {
            	setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
                setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
            } else {
                setMaxSubscriptions(maxSubscriptionsAttr, vpnName);
     	        setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
            }
        } else if(resetMaxSubscriptions){
            	Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSubscriptionsSetToDefaultParamCurrValue); // get the old value
            	Long maxSubscriptionsOldValue = null;
            	if(setToDefaultParamAttr != null) {
            		maxSubscriptionsOldValue = (Long) setToDefaultParamAttr.getAttrValue();
            	}			
            	// For a reset, DEFAULT_MAX_SUBSCRIPTIONS is compared with the old value from
            	// maxSubscriptionsSetToDefaultParamCurrValue. Old 8,000,000 exceeds 5,000,000, so
            	// the thresholds go first and no max-subscriptions follows; old 1,000,000 sends
            	// the reset first.
            	if (maxSubscriptionsOldValue != null && DEFAULT_MAX_SUBSCRIPTIONS.longValue() < maxSubscriptionsOldValue.longValue()) {
            		setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
            		setToDefaultMaxSubscriptions(vpnName);
            	} else {
            		setToDefaultMaxSubscriptions(vpnName);
            		setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
            	}
        } else {
        	setSubscriptionsThresholdValue(subscriptnCntSVAttr, subscriptnCntCVAttr, vpnName);
        }
        
        //replace allowUnknownPublisherFlow
        Attribute allowUnknownPubFlowAttr = replaceAttrs.get(AttributeId.allowUnknownPublisherFlow);
        // allowUnknownPublisherFlow is written under message-spool: true adds
        // allow-unknown-publisher-flow and false nests it under no. sendSet receives the Boolean
        // itself rather than a string.
        if(allowUnknownPubFlowAttr != null) {
            if(allowUnknownPubFlowAttr.getAttrValue() != null)
            {
            	Boolean allowUnknownPubFlowValue = (Boolean) allowUnknownPubFlowAttr.getAttrValue();
            	document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
                document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
                if(allowUnknownPubFlowValue.booleanValue()) {
                    document.getRpc().getMessageSpool().addNewAllowUnknownPublisherFlow();
                } else {
                	document.getRpc().getMessageSpool().addNewNo().addNewAllowUnknownPublisherFlow();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.allowUnknownPublisherFlow, allowUnknownPubFlowValue);
            }
        }
        
        
        // replace spool Usage threshold
        // set set percentage and clear percentage as one else do else only one
        Attribute spoolUsageThresholdHighSPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetPercentage);
        Attribute spoolUsageThresholdHighCPAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearPercentage);
        // Spool-usage percentages go under message-spool, event, spool-usage before max spool
        // usage, with the same both, set-only or clear-only choice.
        if((spoolUsageThresholdHighSPAttr != null) && (spoolUsageThresholdHighSPAttr.getAttrValue() != null) && (spoolUsageThresholdHighCPAttr != null) && (spoolUsageThresholdHighCPAttr.getAttrValue() != null))
        {
            Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
            Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
            // CLEAR VALUE
            document.getRpc().getMessageSpool().getEvent().getSpoolUsage().getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
        }
        else if((spoolUsageThresholdHighSPAttr != null) && (spoolUsageThresholdHighSPAttr.getAttrValue() != null))
        {
            Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighSetPercentage, spoolUsageThresholdHighSP);
        }
        else if((spoolUsageThresholdHighCPAttr != null) && (spoolUsageThresholdHighCPAttr.getAttrValue() != null))
        {
            Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            
            // CLEAR VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.spoolUsageThresholdHighClearPercentage, spoolUsageThresholdHighCP);
        }
        
        //replace max spool usage   
        Attribute maxSpoolAttr = replaceAttrs.get(AttributeId.maxSpoolUsage);
        Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetValue);
        Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearValue);
        boolean resetMaxSpool = (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxSpoolUsage))?true:false;
        if((maxSpoolAttr != null) ) {
            // maxSpoolValue is an Integer here. A missing maxSpoolUsageSetParamCurrValue companion
            // leaves the old value null, and the maximum goes first.
            Integer maxSpoolValue = (Integer) maxSpoolAttr.getAttrValue();
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetParamCurrValue); // get the old value
            Integer maxSpoolOldValue = null;

            if(setParamAttr != null) {
            	maxSpoolOldValue = (Integer) setParamAttr.getAttrValue();
            }
             // Example: old 8000 from maxSpoolUsageSetParamCurrValue and new 4000 send the
             // spool-usage thresholds before max-spool-usage. New 10000, or no old value, sends
             // the maximum first.
             if (maxSpoolOldValue != null && maxSpoolValue.intValue() < maxSpoolOldValue.intValue()) {
            	setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
               	setMaxSpoolUsage(maxSpoolAttr, vpnName);	
             } else {
                 setMaxSpoolUsage(maxSpoolAttr, vpnName);
            	 setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
             }
       } else if(resetMaxSpool) {
        	Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxSpoolUsageSetToDefaultParamCurrValue); // get the old value
        	Integer maxSpoolOldValue = null;
			if(setToDefaultParamAttr != null) {
				maxSpoolOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			}
			// DEFAULT_MAX_SPOOL_USAGE is 0, so any positive old value sends the spool-usage
			// thresholds before the reset. Only an old value of 0 or less, or none at all, puts
			// the reset first.
			if (maxSpoolOldValue != null && DEFAULT_MAX_SPOOL_USAGE.intValue() < maxSpoolOldValue.intValue()) {
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
				setToDefaultMaxSpoolUsage(vpnName);
			} else {
				setToDefaultMaxSpoolUsage(vpnName);
				setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
			}
       } else {
    	   setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, vpnName);
       }
       
        // replace transactedSession threshold 
        Attribute trSessionThresholdHighSPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetPercentage);
        Attribute trSessionThresholdHighCPAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearPercentage);
        // Transacted-session percentages go under message-spool, event, transacted-sessions, ahead
        // of the maximum and its value thresholds.
        if((trSessionThresholdHighSPAttr != null) && (trSessionThresholdHighSPAttr.getAttrValue() != null) && (trSessionThresholdHighCPAttr != null) && (trSessionThresholdHighCPAttr.getAttrValue() != null))
        {
            Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
            Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            // CLEAR VALUE
            document.getRpc().getMessageSpool().getEvent().getTransactedSessions().getThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        }
        else if((trSessionThresholdHighSPAttr != null) && (trSessionThresholdHighSPAttr.getAttrValue() != null))
        {
            Long trSessionThresholdHighSP = (Long) trSessionThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setSetPercentage(trSessionThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighSetPercentage, trSessionThresholdHighSP);
        }
        else if((trSessionThresholdHighCPAttr != null) && (trSessionThresholdHighCPAttr.getAttrValue() != null))
        {
            Long trSessionThresholdHighCP = (Long) trSessionThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            
            // CLEAR VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewTransactedSessions().addNewThresholds().setClearPercentage(trSessionThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.trSessionThresholdHighClearPercentage, trSessionThresholdHighCP);
        }
         
         // replace max transacted sessions        
        Attribute maxTransactedSessionsAttr = replaceAttrs.get(AttributeId.maxTransactedSessions);
        Attribute trSessionThresholdHighSVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighSetValue);
        Attribute trSessionThresholdHighCVAttr = replaceAttrs.get(AttributeId.trSessionThresholdHighClearValue);
        boolean resetMaxTransactions = (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxTransactedSessions))?true:false;
        if((maxTransactedSessionsAttr != null) ) {
        	Integer maxTransactedSessions = (Integer) maxTransactedSessionsAttr.getAttrValue();
        	Attribute setParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetParamCurrValue); // get the old value
        	Integer maxTransactedSessionOldValue = null;
            if(setParamAttr != null) {
              maxTransactedSessionOldValue = (Integer) setParamAttr.getAttrValue();
          	}
        	// Example: old 16000 from maxTransactedSessionsSetParamCurrValue and new 8000 send the
        	// thresholds first. Both values are Integer here, not Long.
        	if (maxTransactedSessionOldValue != null && maxTransactedSessions.intValue() < maxTransactedSessionOldValue.intValue()) {
            	setTransactionsThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName);
            	setMaxTransactions(maxTransactedSessionsAttr, vpnName);
        	} else {
        		setMaxTransactions(maxTransactedSessionsAttr, vpnName);
             	setTransactionsThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName);	
        	}
        } else if(resetMaxTransactions) {
        	Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxTransactedSessionsSetToDefaultParamCurrValue); // get the old value
        	Integer maxTransactedSessionOldValue = null;
			if(setToDefaultParamAttr != null) {
				maxTransactedSessionOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			}
			// With the 16000 default, an old value of 20000 sends the thresholds before no
			// max-transacted-sessions, while 10000 sends the reset first.
			if (maxTransactedSessionOldValue != null && DEFAULT_MAX_TRANSACTED_SESSIONS.intValue() < maxTransactedSessionOldValue.intValue()) {
				setTransactionsThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName);
				setToDefaultMaxTransactions(vpnName);
			} else {
				setToDefaultMaxTransactions(vpnName);
				setTransactionsThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName);	
			}
        } else  {
       		setTransactionsThresholdValue(trSessionThresholdHighSVAttr, trSessionThresholdHighCVAttr, vpnName);
        }
   
        
       // replace endpoints threshold
        Attribute endpointsThresholdHighSPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetPercentage);
        Attribute endpointsThresholdHighCPAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearPercentage);
        // Endpoints percentages follow the same pattern under message-spool, event, endpoints,
        // ahead of max endpoints.
        if((endpointsThresholdHighSPAttr != null) && (endpointsThresholdHighSPAttr.getAttrValue() != null) && (endpointsThresholdHighCPAttr != null) && (endpointsThresholdHighCPAttr.getAttrValue() != null))
        {
            Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
            Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
            // CLEAR VALUE
            document.getRpc().getMessageSpool().getEvent().getEndpoints().getThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
        }
        else if((endpointsThresholdHighSPAttr != null) && (endpointsThresholdHighSPAttr.getAttrValue() != null))
        {
            Long endpointsThresholdHighSP = (Long) endpointsThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setSetPercentage(endpointsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighSetPercentage, endpointsThresholdHighSP);
        }
        else if((endpointsThresholdHighCPAttr != null) && (endpointsThresholdHighCPAttr.getAttrValue() != null))
        {
            Long endpointsThresholdHighCP = (Long) endpointsThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            
            // CLEAR VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewEndpoints().addNewThresholds().setClearPercentage(endpointsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.endpointsThresholdHighClearPercentage, endpointsThresholdHighCP);
        }

        //replace max endpoints        
        Attribute maxEndpointsAttr = replaceAttrs.get(AttributeId.maxEndpoints);
        Attribute endpointsThresholdHighSVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighSetValue);
        Attribute endpointsThresholdHighCVAttr = replaceAttrs.get(AttributeId.endpointsThresholdHighClearValue);
        boolean resetMaxEndpoints = (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxEndpoints))?true:false;
        if((maxEndpointsAttr != null) ) {
            Integer maxEndpointsValue = (Integer) maxEndpointsAttr.getAttrValue();
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetParamCurrValue); // get the old value
            Integer maxEndpointsOldValue = null;

            if(setParamAttr != null) {
            	maxEndpointsOldValue = (Integer) setParamAttr.getAttrValue();
            }
             // Lowering max endpoints, for example from 16000 to 1000, sends the endpoints
             // thresholds before the maximum; raising it sends the maximum first.
             if (maxEndpointsOldValue != null && maxEndpointsValue.intValue() < maxEndpointsOldValue.intValue()) {
            	setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
               	setMaxEndpoints(maxEndpointsAttr, vpnName);	
             } else {
                 setMaxEndpoints(maxEndpointsAttr, vpnName);
            	 setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
             }
        } else if(resetMaxEndpoints) {
        	Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEndpointsSetToDefaultParamCurrValue); // get the old value
        	Integer maxEndpointsOldValue = null;
			if(setToDefaultParamAttr != null) {
				maxEndpointsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			}
			// A reset compares DEFAULT_MAX_ENDPOINTS, 16000, with the old value from
			// maxEndpointsSetToDefaultParamCurrValue to choose the order.
			if (maxEndpointsOldValue != null && DEFAULT_MAX_ENDPOINTS.intValue() < maxEndpointsOldValue.intValue()) {
				setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
				setToDefaultMaxEndpoints(vpnName);
			} else {
				setToDefaultMaxEndpoints(vpnName);
				setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
			}
       } else {
       	setEndpointsThresholdValue(endpointsThresholdHighSVAttr, endpointsThresholdHighCVAttr, vpnName);
       }
        
        // replace egress flow threshold
        Attribute egressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetPercentage);
        Attribute egressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearPercentage);
        // Egress-flow percentages go under message-spool, event, egress-flows, ahead of max egress
        // flows.
        if((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null) && (egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
            Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
            // CLEAR VALUE
            document.getRpc().getMessageSpool().getEvent().getEgressFlows().getThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
        }
        else if((egressFlowsThresholdHighSPAttr != null) && (egressFlowsThresholdHighSPAttr.getAttrValue() != null))
        {
            Long egressFlowsThresholdHighSP = (Long) egressFlowsThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setSetPercentage(egressFlowsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighSetPercentage, egressFlowsThresholdHighSP);
        }
        else if((egressFlowsThresholdHighCPAttr != null) && (egressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            Long egressFlowsThresholdHighCP = (Long) egressFlowsThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            
            // CLEAR VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewEgressFlows().addNewThresholds().setClearPercentage(egressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.egressFlowsThresholdHighClearPercentage, egressFlowsThresholdHighCP);
        }

        
        //replace max egress flows        
        Attribute maxEgressFlowsAttr = replaceAttrs.get(AttributeId.maxEgressFlows);
        Attribute egressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighSetValue);
        Attribute egressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.egressFlowsThresholdHighClearValue);
        boolean resetMaxEgressFlows = (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxEgressFlows))?true:false;
        if((maxEgressFlowsAttr != null) ) {
            Integer maxEgressFlowsValue = (Integer) maxEgressFlowsAttr.getAttrValue();
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetParamCurrValue); // get the old value
            Integer maxEgressFlowsOldValue = null;

            if(setParamAttr != null) {
            	maxEgressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
            }
             // Lowering max egress flows sends the egress-flow thresholds first. Raising it, or
             // having no old value, sends the maximum first.
             if (maxEgressFlowsOldValue != null && maxEgressFlowsValue.intValue() < maxEgressFlowsOldValue.intValue()) {
            	setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
               	setMaxEgressFlows(maxEgressFlowsAttr, vpnName);	
             } else {
                 setMaxEgressFlows(maxEgressFlowsAttr, vpnName);
            	 setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
             }
        } else if(resetMaxEgressFlows) {
        	Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxEgressFlowsSetToDefaultParamCurrValue); // get the old value
        	Integer maxEgressFlowsOldValue = null;
			if(setToDefaultParamAttr != null) {
				maxEgressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			}
			// A reset compares DEFAULT_MAX_EGRESS_FLOWS, 16000, with the old value: 20000 sends
			// the thresholds first, 10000 sends the reset first.
			if (maxEgressFlowsOldValue != null && DEFAULT_MAX_EGRESS_FLOWS.intValue() < maxEgressFlowsOldValue.intValue()) {
				setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
				setToDefaultMaxEgressFlows(vpnName);
			} else {
				setToDefaultMaxEgressFlows(vpnName);
				setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
			}
       } else {
	       setEgressFlowsThresholdValue(egressFlowsThresholdHighSVAttr, egressFlowsThresholdHighCVAttr, vpnName);
       }
        
        // replace ingress flows threshold
        Attribute ingressFlowsThresholdHighSPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetPercentage);
        Attribute ingressFlowsThresholdHighCPAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearPercentage);
        // Ingress-flow percentages go under message-spool, event, ingress-flows, ahead of max
        // ingress flows, the last group this method handles.
        if((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null) && (ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
            Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            // CLEAR VALUE
            document.getRpc().getMessageSpool().getEvent().getIngressFlows().getThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
        }
        else if((ingressFlowsThresholdHighSPAttr != null) && (ingressFlowsThresholdHighSPAttr.getAttrValue() != null))
        {
            Long ingressFlowsThresholdHighSP = (Long) ingressFlowsThresholdHighSPAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            // SET VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setSetPercentage(ingressFlowsThresholdHighSP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighSetPercentage, ingressFlowsThresholdHighSP);
        }
        else if((ingressFlowsThresholdHighCPAttr != null) && (ingressFlowsThresholdHighCPAttr.getAttrValue() != null))
        {
            Long ingressFlowsThresholdHighCP = (Long) ingressFlowsThresholdHighCPAttr.getAttrValue();
            
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
            
            // CLEAR VALUE
            document.getRpc().getMessageSpool().addNewEvent().addNewIngressFlows().addNewThresholds().setClearPercentage(ingressFlowsThresholdHighCP.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.ingressFlowsThresholdHighClearPercentage, ingressFlowsThresholdHighCP);
        }

        
        //replace max ingress flows        
        Attribute maxIngressFlowsAttr = replaceAttrs.get(AttributeId.maxIngressFlows);
        Attribute ingressFlowsThresholdHighSVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighSetValue);
        Attribute ingressFlowsThresholdHighCVAttr = replaceAttrs.get(AttributeId.ingressFlowsThresholdHighClearValue);
        boolean resetMaxIngressFlows = (setToDefaultAttrs != null && setToDefaultAttrs.contains(AttributeId.maxIngressFlows))?true:false;
        if((maxIngressFlowsAttr != null) ) {
            Integer maxIngressFlowsValue = (Integer) maxIngressFlowsAttr.getAttrValue();
            Attribute setParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetParamCurrValue); // get the old value
            Integer maxIngressFlowsOldValue = null;

            if(setParamAttr != null) {
            	maxIngressFlowsOldValue = (Integer) setParamAttr.getAttrValue();
            }
             // Lowering max ingress flows sends the thresholds first; otherwise the maximum goes
             // before them.
             if (maxIngressFlowsOldValue != null && maxIngressFlowsValue.intValue() < maxIngressFlowsOldValue.intValue()) {
            	setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
               	setMaxIngressFlows(maxIngressFlowsAttr, vpnName);	
             } else {
                 setMaxIngressFlows(maxIngressFlowsAttr, vpnName);
            	 setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
             }
        } else if(resetMaxIngressFlows) {
        	Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.maxIngressFlowsSetToDefaultParamCurrValue); // get the old value
        	Integer maxIngressFlowsOldValue = null;
			if(setToDefaultParamAttr != null) {
				maxIngressFlowsOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
			}
			// A reset compares DEFAULT_MAX_INGRESS_FLOWS, 16000, with the old value from
			// maxIngressFlowsSetToDefaultParamCurrValue.
			if (maxIngressFlowsOldValue != null && DEFAULT_MAX_INGRESS_FLOWS.intValue() < maxIngressFlowsOldValue.intValue()) {
				setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
				setToDefaultMaxIngressFlows(vpnName);
			} else {
				setToDefaultMaxIngressFlows(vpnName);
				setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
			}
       } else {
	       setIngressFlowsThresholdValue(ingressFlowsThresholdHighSVAttr, ingressFlowsThresholdHighCVAttr, vpnName);
       }
     
     }

    /**
     * Runs last on the set request path and checks attrIds for largeMsgThreshold only. attrIds
     * must be non-null, since contains is called on it directly.
     */
    protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException {
        // Issue a "no" command so the large message threshold goes back to its default

        if (attrIds.contains(AttributeId.largeMsgThreshold)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLargeMessageThreshold();

            // send to router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.largeMsgThreshold, "");
        }
    }

    /**
     * Lists VPNs without per-VPN detail. One show message-vpn query, for the named VPN or for all
     * of them with the asterisk name, becomes one ManagedObjectDetails per returned VPN. A show
     * message-spool query with the same scope then adds spool size and usage to the matching
     * entries by name. Spool failures with two known messages are tolerated and leave those
     * attributes as NullAttributeValue.
     */
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        String vpnName = getName(request);
        SEMPProtocolResponse resp = null;
        RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        // A null name from getName means no specific VPN. The query then uses the asterisk name
        // and the two-argument sendGet with false, while a named query uses the one-argument form.
        if (vpnName == null) {
            doc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
            resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc), false);
        }
        else {
            doc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
            resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

        }

        // The reply is cast to RpcReplyDocument and walked through rpc-reply, rpc, show,
        // message-vpn; an empty vpn array yields an empty result.
        RpcReplyDocument rspDoc = (RpcReplyDocument) resp.getDocument();
        ArrayList<ManagedObjectDetails> vpnList = new ArrayList<ManagedObjectDetails>();
        HashMap<String, ManagedObjectDetails> vpnMap = new HashMap<String, ManagedObjectDetails>();
        //Set the vpn attributes
        int num = rspDoc.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();
        // Each returned VPN yields name, status, counts and the management flag, which is
        // NullAttributeValue when the reply omits it.
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = rspDoc.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(i);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, vpn.getName());
                attrList.add(AttributeId.localStatus,vpn.getLocalStatus());
                attrList.add(AttributeId.vpnStatus,Boolean.valueOf(vpn.getEnabled()));
                attrList.add(AttributeId.vpnOperational,Boolean.valueOf(vpn.getOperational()));
                attrList.add(AttributeId.locallyConfigured,Boolean.valueOf(vpn.getLocallyConfigured()));
                attrList.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn.getTotalUniqueSubscriptions()));
                attrList.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
                attrList.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
                attrList.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));

                if (vpn.isSetIsManagementMessageVpn()) {
                    attrList.add(AttributeId.isMgmtMsgVpn, Boolean.valueOf(vpn.getIsManagementMessageVpn()));
                }
                else {
                    attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
                }

                // The DN is derived from the request's instance and this VPN's attributes, and its
                // first RDN component is then added to the list as well.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

                // also add name/key attributes to list
                attrList.add(dn.getRDN().getAVA(0));

                //Set other attributes to null.
                attrList.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
                // The spool attributes start as NullAttributeValue, so each entry has them even
                // when the spool query fails or omits the VPN.
                attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);

                // Create mo and add it to return list
                ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                vpnList.add(mo);
                // vpnMap lets the spool reply be joined to these entries by VPN name; a duplicate
                // name would leave only the later entry in the map.
                vpnMap.put(vpn.getName(), mo);
            }
        }

        //Set the spool attributes for each vpn.
        doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        try {
            if (vpnName == null) {
                // The spool query repeats the scope of the VPN query: the asterisk with the
                // two-argument sendGet for all VPNs, the name with the one-argument form
                // otherwise.
                doc.addNewRpc().addNewShow().addNewMessageSpool().setVpnName("*");
                resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc), false);
            }
            else {
                doc.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
                resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
            }

            rspDoc = (RpcReplyDocument) resp.getDocument();
            num = rspDoc.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    // Spool entries are joined by name, and an entry for a VPN not in the first
                    // reply is skipped. Spool size is boxed as Integer and disk usage as Double.
                    MessageSpoolMessageVpnEntry entry = rspDoc.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(
                        i);

                    ManagedObjectDetails mo = vpnMap.get(entry.getName());
                    if (mo != null) {
                        AttributeList attrList = mo.getAttributeList();
                        attrList.add(AttributeId.maxSpoolUsage, new Integer(entry.getMaximumSpoolUsageMb()));
                        attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
                        attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));

                    }
                }
            }
        } catch (ProcessingFailureException pfe) {

            // Only failures whose message contains one of these two phrases, ignoring case, are
            // swallowed, and the VPN list already built is still returned. Any other failure
            // propagates, and nothing is added to retList.
            if (!pfe.getMessage().toLowerCase().contains("message spool data not available")
                    && !pfe.getMessage().toLowerCase().contains("message-spool operational status is not ad-active")) {
                throw pfe;
            }
        }

        // Entries reach retList only here, after both queries have been handled.
        if (vpnList.size() > 0) {
            retList.addAll(vpnList);
        }
    }

    /*
     * Reads the VPN's show data, spool data and subscription data, and adds
     * each value to the attribute list returned to the caller.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        // Loads one VPN in detail, in three steps sharing one attrList. The show message-vpn reply
        // gives status, limits, event settings and authentication; the show message-spool reply
        // gives spool limits and thresholds; a subscriptions query, unless filtered out, gives
        // vpnSubscriptions. Attributes the router may omit are first added as NullAttributeValue
        // or given fixed values, so they still appear in the result.
        DistinguishedName dn = request.getManagedObjectInstance();

        String name = (String) getDNAttribute(dn, nb, AttributeId.name);

        // Invoke the show command
        RpcDocument document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(name);

        // send it
        SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(document));

        // Get the Response
        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        // An empty VPN array means no VPN matched the name, and the request DN is reported in the
        // NoSuchObjectInstanceException.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn()
                .sizeOfVpnArray() == 0) {
            // No such message vpn
            throw new NoSuchObjectInstanceException(
                    "Message VPN doesn't exist",
                    com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }

        // Convert the response into an attribute list
        AttributeList attrList = new AttributeList();

        // Only index 0 is read, even if the reply held more entries.
        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = replyDocument.getRpcReply().getRpc().getShow()
                .getMessageVpn().getVpnArray(0);

        String retname = vpn.getName();
        // The returned name must equal the requested one exactly, case included; a mismatch is
        // treated the same as no entry.
        if (!retname.equals(name)) {
            // No such message vpn
            throw new NoSuchObjectInstanceException(
                    "Message VPN doesn't exist",
                    com.dorlavan.im.objects.router.MessageVPN.class, dn);
        }
        attrList.add(AttributeId.name, retname);
        attrList.add(AttributeId.localStatus, vpn.getLocalStatus());
        // Enabled, operational and locally configured are added straight from the reply's
        // booleans, while getObjectSummaries wraps the same values with Boolean.valueOf.
        attrList.add(AttributeId.vpnStatus, vpn.getEnabled());
        attrList.add(AttributeId.vpnOperational, vpn.getOperational());
        attrList.add(AttributeId.locallyConfigured, vpn.getLocallyConfigured());

        // When the reply lacks the distributed cache flag, it is reported as true.
        if (vpn.isSetDistributedCacheManagementEnabled()) {
            attrList.add(AttributeId.distributedCacheMgmtEnabled,
                    vpn.getDistributedCacheManagementEnabled());
        } else {
            attrList.add(AttributeId.distributedCacheMgmtEnabled, Boolean.TRUE);
        }

        if (vpn.isSetSempOverMessageBusConfiguration()) {
            attrList.add(AttributeId.sempOverMsgBusEnabled, vpn
                    .getSempOverMessageBusConfiguration().getSempOverMessageBusAllowed());
            attrList.add(AttributeId.adminCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration().getAdminConfiguration().getAdminCommandsAllowed());
            attrList.add(AttributeId.distributedCacheCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration().getAdminConfiguration().getDistributedCacheCommandsAllowed());
            attrList.add(AttributeId.clientCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration().getAdminConfiguration().getClientCommandsAllowed());
            attrList.add(AttributeId.showCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration().getShowConfiguration().getShowCommandsAllowed());
            attrList.add(AttributeId.legacyShowClearCmdsEnabled, vpn
                    .getSempOverMessageBusConfiguration().getLegacyConfiguration().getLegacyShowClearCommandsAllowed());
        } else {
            // Without a SEMP-over-message-bus section, the flags fall back to fixed values. The
            // overall flag and legacy show or clear are enabled; admin, distributed cache, client
            // and show commands are disabled.
            attrList.add(AttributeId.sempOverMsgBusEnabled, true);
            attrList.add(AttributeId.adminCmdsEnabled, false);
            attrList.add(AttributeId.distributedCacheCmdsEnabled, false);
            attrList.add(AttributeId.clientCmdsEnabled, false);
            attrList.add(AttributeId.showCmdsEnabled, false);
            attrList.add(AttributeId.legacyShowClearCmdsEnabled, true);
        }

        // Counts are widened to Long before they are added, matching getObjectSummaries.
        attrList.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn
                .getTotalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn
                .getTotalLocalUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn
                .getTotalRemoteUniqueSubscriptions()));
        attrList.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));

        // The management flag and the export percentage use the reply value when set and
        // NullAttributeValue otherwise, while exportSubscriptions falls back to false.
        if (vpn.isSetIsManagementMessageVpn()) {
            attrList.add(AttributeId.isMgmtMsgVpn, vpn.getIsManagementMessageVpn());
        } else {
            attrList.add(AttributeId.isMgmtMsgVpn, 
                    NullAttributeValue.onlyInstance);
        }

        if (vpn.isSetExportSubscriptions()) {
            attrList.add(AttributeId.exportSubscriptions, vpn
                    .getExportSubscriptions());
        } else {
            attrList.add(AttributeId.exportSubscriptions, Boolean.FALSE);
        }

        if (vpn.isSetExportSubscriptionsPercentComplete()) {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage, Long.valueOf(vpn
                    .getExportSubscriptionsPercentComplete()));
        } else {
            attrList.add(AttributeId.exportSubscriptnCompletePercentage,
                    NullAttributeValue.onlyInstance);
        }

        // maxConnections and maxSubscriptions are widened to Long, matching the Long casts used
        // when they are written; an unset limit becomes NullAttributeValue.
        if (vpn.isSetMaxConnections()) {
            attrList.add(AttributeId.maxConnections, Long.valueOf(vpn.getMaxConnections()));
        } else {
            attrList.add(AttributeId.maxConnections,
                    NullAttributeValue.onlyInstance);
        }

        if (vpn.isSetMaxSubscriptions()) {
            attrList.add(AttributeId.maxSubscriptions, Long.valueOf(vpn
                    .getMaxSubscriptions()));
        } else {
            attrList.add(AttributeId.maxSubscriptions,
                    NullAttributeValue.onlyInstance);
        }

        // Event configuration initializations
        attrList.add(AttributeId.largeMsgThreshold,
                NullAttributeValue.onlyInstance);
        // Event settings and message-vpn thresholds are first added as NullAttributeValue, then
        // added again below with reply values only where the event configuration supplies them.
        attrList.add(AttributeId.logTag, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishClient,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishMsgVpn,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishSubscription,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                NullAttributeValue.onlyInstance);

        // All message-vpn threshold attributes are seeded here. A group the reply omits, or
        // reports in the other form, keeps NullAttributeValue for the pair it did not report.
        attrList.add(AttributeId.connectionsSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsSetPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectionsClearPercentage,
                NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.inMsgRateSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.inMsgRateClearValue,
                NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.egMsgRateSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egMsgRateClearValue,
                NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.subscriptnsSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsSetPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.subscriptnsClearPercentage,
                NullAttributeValue.onlyInstance);

        if (vpn.isSetEventConfiguration()) {
            // With an event configuration present, the large message threshold, log tag and three
            // publish flags are added from it, then the no-unsubscribe flag and the thresholds.
            attrList.add(AttributeId.largeMsgThreshold, vpn
                    .getEventConfiguration().getLargeMessageThreshold().longValue());
            attrList.add(AttributeId.logTag, vpn
                    .getEventConfiguration().getEventLogTag());
            attrList.add(AttributeId.publishClient, vpn
                    .getEventConfiguration().getPublishClientEventMessagesEnabled());
            attrList.add(AttributeId.publishMsgVpn, vpn
                    .getEventConfiguration().getPublishMessageVpnEventMessagesEnabled());
            attrList.add(AttributeId.publishSubscription, vpn
                    .getEventConfiguration().getPublishSubscriptionEventMessagesEnabled());

            // When the event configuration omits the no-unsubscribe flag, it is reported as true.
            if (vpn.getEventConfiguration().isSetPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect()) {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                        vpn.getEventConfiguration().getPublishSubscriptionEventMessagesEnabledNoUnsubscribeEventsOnDisconnect());
            } else {
                attrList.add(AttributeId.publishSubscriptionNoUnsubscribeOnDisconnect,
                        true);
            }

            // Thresholds are matched by name, ignoring case, and unknown names are skipped. For
            // connections and subscriptions a set percentage means the percentage pair is
            // reported, otherwise the value pair; the two rate groups always report values.
            int num = vpn.getEventConfiguration().sizeOfEventThresholdsArray();
            for (int i = 0; i < num; i++) {
                EventThresholds t = vpn.getEventConfiguration()
                        .getEventThresholdsArray(i);

                // Example: a connections entry with set percentage 80 and clear 60 adds 80 and 60
                // as Long percentages and leaves both value attributes at NullAttributeValue.
                if (t.getName().equalsIgnoreCase("connections")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.connectionsSetPercentage, Long.valueOf(t
                                .getSetPercentage()));
                        attrList.add(AttributeId.connectionsClearPercentage, Long.valueOf(t
                                .getClearPercentage()));

                    } else {
                        attrList.add(AttributeId.connectionsSetValue, t
                                .getSetValue().longValue());
                        attrList.add(AttributeId.connectionsClearValue, t
                                .getClearValue().longValue());

                    }

                } else if (t.getName().equalsIgnoreCase("ingress-message-rate")) {
                    attrList.add(AttributeId.inMsgRateSetValue, t.getSetValue()
                            .longValue());
                    attrList.add(AttributeId.inMsgRateClearValue, t
                            .getClearValue().longValue());

                } else if (t.getName().equalsIgnoreCase("egress-message-rate")) {
                    attrList.add(AttributeId.egMsgRateSetValue, t.getSetValue()
                            .longValue());
                    attrList.add(AttributeId.egMsgRateClearValue, t
                            .getClearValue().longValue());

                } else if (t.getName().equalsIgnoreCase("subscriptions")) {
                    if (t.isSetSetPercentage()) {
                        attrList.add(AttributeId.subscriptnsSetPercentage, Long.valueOf(t
                                .getSetPercentage()));
                        attrList.add(AttributeId.subscriptnsClearPercentage, Long.valueOf(t
                                .getClearPercentage()));

                    } else {
                        attrList.add(AttributeId.subscriptnsSetValue, t
                                .getSetValue().longValue());
                        attrList.add(AttributeId.subscriptnsClearValue, t
                                .getClearValue().longValue());

                    }
                }
            }
        }

        // Authentication attributes start as NullAttributeValue; radius domain, auth type and
        // profile replace them only when the reply sets them.
        attrList.add(AttributeId.authDomain, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.authTypeR2, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.profile, NullAttributeValue.onlyInstance);
        // radius-domain is read whenever the reply sets it, whatever the auth type.
        if (vpn.isSetRadiusDomain()) {
            attrList.add(AttributeId.authDomain, vpn.getRadiusDomain());
        }

        if (vpn.isSetAuthType()) {
            String authTypeStr = vpn.getAuthType();

            // The reply's auth-type text is mapped to AuthenticationTypeR2, ignoring case;
            // unrecognized text leaves authTypeR2 as NullAttributeValue.
            if (authTypeStr.equalsIgnoreCase("Internal database authentication")) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.INTERNAL);
            } else if (authTypeStr.equalsIgnoreCase("no authentication")) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.NONE);
            } else if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.RADIUS);
            } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.LDAP);
            } else if (authTypeStr.equalsIgnoreCase("STS authentication")) {
                attrList.add(AttributeId.authTypeR2, AuthenticationTypeR2.STS);
            }

            // A profile name becomes a DN under the VPN's parent, of class RadiusProfile or
            // LdapProfile according to the auth type. For other types, the profile stays
            // NullAttributeValue.
            if (vpn.isSetAuthProfile()) {
                String profileName = vpn.getAuthProfile();
                if (authTypeStr.equalsIgnoreCase("RADIUS authentication")) {
                    DistinguishedName profileDn = createDN(dn.getParent(),
                        com.dorlavan.im.objects.router.RadiusProfile.class,
                        AttributeId.name, profileName);
                    attrList.add(AttributeId.profile, profileDn);
                } else if (authTypeStr.equalsIgnoreCase("LDAP authentication")) {
                    DistinguishedName profileDn = createDN(dn.getParent(),
                        com.dorlavan.im.objects.router.LdapProfile.class,
                        AttributeId.name, profileName);
                    attrList.add(AttributeId.profile, profileDn);
                }
            }
        }

        // maxTransactedSessions from the VPN reply may be added again below from the spool reply,
        // when that reply sets it.
        if (vpn.isSetMaximumTransactedSessions()) {
            attrList.add(AttributeId.maxTransactedSessions, new Integer(vpn
                    .getMaximumTransactedSessions()));
        } else {
            attrList.add(AttributeId.maxTransactedSessions,
                    NullAttributeValue.onlyInstance);
        }

        // Initialize spool attributes
        // Message Spool Information
        attrList
                .add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
        // All spool attributes and spool-side thresholds start as NullAttributeValue, so they are
        // present even when the spool query below fails with one of the tolerated messages.
        attrList.add(AttributeId.adCurrNumMsgsSpooled,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.adCurrDiskUsage,
                NullAttributeValue.onlyInstance);

        // Quotas
        attrList.add(AttributeId.spoolUsageThresholdHighSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighClearValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighSetPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.spoolUsageThresholdHighClearPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighSetPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.trSessionThresholdHighClearPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.allowUnknownPublisherFlow,
                NullAttributeValue.onlyInstance);

        attrList
                .add(AttributeId.maxEndpoints, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighClearValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighSetPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.endpointsThresholdHighClearPercentage,
                NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.maxEgressFlows, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighSetPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressFlowsThresholdHighClearPercentage,
                NullAttributeValue.onlyInstance);

        attrList
                .add(AttributeId.maxIngressFlows, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearValue,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighSetPercentage,
                NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.ingressFlowsThresholdHighClearPercentage,
                NullAttributeValue.onlyInstance);

        // Now get the spool information
        document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        document.addNewRpc().addNewShow().addNewMessageSpool()
                .setVpnName(name);

        // and send it
        try {
            // The spool query uses the two-argument sendGet with false, like the wildcard queries
            // in getObjectSummaries.
            response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                    document), false);

            // Get the Response
            replyDocument = (RpcReplyDocument) response.getDocument();

            // An empty spool reply leaves every spool attribute and spool threshold at
            // NullAttributeValue.
            int num = replyDocument.getRpcReply().getRpc().getShow()
                    .getMessageSpool().getMessageVpn().sizeOfVpnArray();

            // Only the first spool entry is read, and, unlike the VPN reply, its name is not
            // compared with the requested one.
            if (num > 0) {
                MessageSpoolMessageVpnEntry entry = replyDocument.getRpcReply()
                        .getRpc().getShow().getMessageSpool().getMessageVpn()
                        .getVpnArray(0);

                // Spool size is boxed as Integer and current disk usage as Double, the same types
                // getObjectSummaries uses.
                attrList.add(AttributeId.maxSpoolUsage, new Integer(
                        entry.getMaximumSpoolUsageMb()));
                attrList.add(AttributeId.adCurrNumMsgsSpooled, entry
                        .getCurrentMessagesSpooled());
                attrList.add(AttributeId.adCurrDiskUsage, new Double(entry
                        .getCurrentSpoolUsageMb()));
                // Spool-side limits override the seeded or VPN-reply values only when the spool
                // entry sets them.
                if (entry.isSetAllowUnknownPublisherFlow()) {
                    attrList.add(AttributeId.allowUnknownPublisherFlow,
                            entry.getAllowUnknownPublisherFlow());
                }
                if (entry.isSetMaximumTransactedSessions()) {
                    attrList.add(AttributeId.maxTransactedSessions, entry
                            .getMaximumTransactedSessions());
                }

                if (entry.isSetMaximumQueuesAndTopicEndpoints()) {
                    attrList.add(AttributeId.maxEndpoints, entry
                            .getMaximumQueuesAndTopicEndpoints());
                }
                if (entry.isSetMaximumEgressFlows()) {
                    attrList.add(AttributeId.maxEgressFlows, entry
                            .getMaximumEgressFlows());
                }
                if (entry.isSetMaximumIngressFlows()) {
                    attrList.add(AttributeId.maxIngressFlows, entry
                            .getMaximumIngressFlows());
                }

                if (entry.isSetEventConfiguration()) {
                    for (int i = 0; i < entry.getEventConfiguration()
                            .sizeOfEventThresholdsArray(); i++) {
                        EventThresholds thresholds = entry
                                .getEventConfiguration().getEventThresholdsArray(
                                        i);

                        // The spool-usage branch reports values only when set-value is present,
                        // while the other spool groups report values whenever no set percentage is
                        // present.
                        if (thresholds.getName().equalsIgnoreCase("spool-usage")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(
                                        AttributeId.spoolUsageThresholdHighSetPercentage,
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(
                                        AttributeId.spoolUsageThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else if (thresholds.isSetSetValue()) {
                                attrList.add(
                                        AttributeId.spoolUsageThresholdHighSetValue,
                                        thresholds.getSetValue().longValue());
                                attrList.add(
                                        AttributeId.spoolUsageThresholdHighClearValue,
                                        thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase(
                                "transacted-sessions")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(
                                        AttributeId.trSessionThresholdHighSetPercentage,
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(
                                        AttributeId.trSessionThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(
                                        AttributeId.trSessionThresholdHighSetValue,
                                        thresholds.getSetValue().longValue());
                                attrList.add(
                                        AttributeId.trSessionThresholdHighClearValue,
                                        thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase(
                                "endpoints")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(
                                        AttributeId.endpointsThresholdHighSetPercentage,
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(
                                        AttributeId.endpointsThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(
                                        AttributeId.endpointsThresholdHighSetValue,
                                        thresholds.getSetValue().longValue());
                                attrList.add(
                                        AttributeId.endpointsThresholdHighClearValue,
                                        thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase(
                                "egress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(
                                        AttributeId.egressFlowsThresholdHighSetPercentage,
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(
                                        AttributeId.egressFlowsThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(
                                        AttributeId.egressFlowsThresholdHighSetValue,
                                        thresholds.getSetValue().longValue());
                                attrList.add(
                                        AttributeId.egressFlowsThresholdHighClearValue,
                                        thresholds.getClearValue().longValue());
                            }
                        } else if (thresholds.getName().equalsIgnoreCase(
                                "ingress-flows")) {
                            if (thresholds.isSetSetPercentage()) {
                                attrList.add(
                                        AttributeId.ingressFlowsThresholdHighSetPercentage,
                                        Long.valueOf(thresholds.getSetPercentage()));
                                attrList.add(
                                        AttributeId.ingressFlowsThresholdHighClearPercentage,
                                        Long.valueOf(thresholds.getClearPercentage()));
                            } else {
                                attrList.add(
                                        AttributeId.ingressFlowsThresholdHighSetValue,
                                        thresholds.getSetValue().longValue());
                                attrList.add(
                                        AttributeId.ingressFlowsThresholdHighClearValue,
                                        thresholds.getClearValue().longValue());
                            }
                        }
                    }
                }
            }
        } catch (ProcessingFailureException e) {
            // The two tolerated phrases match those in getObjectSummaries; other failures end the
            // get without adding anything to retList.
            String msg = e.getMessage().toLowerCase();
            if (msg.contains("message spool data not available")
                    || msg.contains("message-spool operational status is not ad-active")) {
                // These are ok
            } else {
                throw e;
            }
        }

        // When the request filter excludes vpnSubscriptions, no subscriptions query is sent and
        // the attribute is NullAttributeValue.
        if (isExcluded(request.getFilter(), AttributeId.vpnSubscriptions)) {
            attrList.add(AttributeId.vpnSubscriptions,
                    NullAttributeValue.onlyInstance);
        } else {
            // Now get the subscriptions
            VpnSubscriptionPagingFilterV2 filter = null;
            // The -1 values mean not given. A negative count adds no count element, and any
            // negative cursor field suppresses the following-topic element.
            int count = -1;
            String type = null;
            int routerId = -1;
            long topicPtr = -1;
            long blockPtr = -1;
            long topicIndex = -1;

            // The subscriptions request is built before the paging checks; with count 0 it is
            // never sent.
            document = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            document.addNewRpc().addNewShow().addNewMessageVpn()
                    .setVpnName(name);
            document.getRpc().getShow().getMessageVpn().addNewSubscriptions();

            // Only a VpnSubscriptionPagingFilterV2 filter supplies paging values. With any other
            // filter, or none, filter stays null and the defaults above apply.
            if (request.getFilter() instanceof VpnSubscriptionPagingFilterV2) {
                filter = (VpnSubscriptionPagingFilterV2) request.getFilter();
                count = filter.getCount();
                type = filter.getType();
                routerId = filter.getRouterId();
                topicPtr = filter.getTopicPtr();
                blockPtr = filter.getBlockPtr();
                topicIndex = filter.getTopicIndex();
            }

            // A count of 0 yields an empty set without querying the router.
            if (count == 0) {
                attrList.add(AttributeId.vpnSubscriptions,
                        new LinkedHashSet());
            } else {
                // Type matching ignores case. primary, backup and static each add their selector
                // element, and any other text adds none.
                if (type != null && type.equalsIgnoreCase("primary")) {
                    document.getRpc().getShow().getMessageVpn().addNewPrimary();
                } else if (type != null && type.equalsIgnoreCase("backup")) {
                    document.getRpc().getShow().getMessageVpn().addNewBackup();
                } else if (type != null && type.equalsIgnoreCase("static")) {
                    document.getRpc().getShow().getMessageVpn().addNewStatic();
                }

                // A positive count adds the count element and sets num-elements to it; for
                // example, count 50 sets num-elements to 50.
                if (count > 0) {
                    document.getRpc().getShow().getMessageVpn().addNewCount();
                    document.getRpc().getShow().getMessageVpn().setNumElements(count);
                }

                // The following-topic cursor is sent only when all four fields are zero or more. A
                // filter with routerId 2, topicPtr 10, blockPtr 4 and topicIndex 0 sets all four,
                // while one negative field drops the cursor entirely.
                if (routerId >= 0 && topicPtr >= 0 && blockPtr >= 0
                        && topicIndex >= 0) {
                    document.getRpc().getShow().getMessageVpn()
                            .addNewFollowingTopic();

                    document.getRpc().getShow().getMessageVpn().setRouterId(
                            routerId);
                    document.getRpc().getShow().getMessageVpn().setTopicPtr(
                            topicPtr);
                    document.getRpc().getShow().getMessageVpn()
                            .setBlockPtr(blockPtr);
                    document.getRpc().getShow().getMessageVpn().setTopicIndex(
                            topicIndex);
                }

                VpnSubscriptionSEMPParser parser = null;
                try {
                    // Parser construction errors are wrapped in IMException with the same message.
                    // The parser receives the filter, which may be null, and travels with the
                    // request so it collects the subscriptions itself.
                    parser = new VpnSubscriptionSEMPParser(filter);
                } catch (Exception e) {
                    throw new IMException(e.getMessage(), e);
                }

                // and send it
                response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
                        document, parser), false);

                // The subscriptions come from the parser, not from the response object returned by
                // sendGet.
                attrList.add(AttributeId.vpnSubscriptions, parser
                        .getSubscriptions());
            }
        }

        // Return the list
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
