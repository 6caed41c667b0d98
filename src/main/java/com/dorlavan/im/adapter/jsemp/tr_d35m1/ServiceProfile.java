/*
 * Translates IM requests for a router's service profile into SEMP RPC documents built with
 * XmlBeans, and maps the router's replies back into IM attributes. A static metadata table, built
 * once when the class is initialized, lists the attributes and actions the adapter service may ask
 * for, and getMetadata hands every caller that same table. A set request goes through
 * performRequest. performRequest first calls replaceConfigAttrs, which sends connection-threshold
 * changes for each service group, and then setToDefaultConfigAttrs, which removes the threshold
 * configuration of the groups named. performAction maps action names to shutdown and no-shutdown
 * RPCs, and getObject sends one show-service RPC and turns its reply into a ManagedObjectDetails
 * entry. Every RPC starts from a fresh document from IM_SEMPProtocolTRAdapterd35m1.newDocument()
 * and goes out through the inherited m_protocolAdapter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD35m1.EventThresholds;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * ServiceProfile IM->SEMP Adapter.
 * <br><br>
 * For complete ServiceProfile attribute and action details, refer to the ServiceProfile attributes.
 */

public class ServiceProfile extends JSEMPObject implements
                com.dorlavan.im.objects.router.ServiceProfile
{
	/**
	 * Filled once by InitializeMeta when the class is initialized, and shared by every
	 * ServiceProfile instance because it is static. getMetadata returns this same object, so any
	 * change made to it is seen by all adapters of this type.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Creates the ServiceProfile's ManagedObjectMetadata object
	 * and populates it with the metadata for the ServicesProfile's
	 * attributes and actions so that the IM_AdapterService can
	 * respond to IM requests.
	 * 
	 * @return the ServiceProfile's ManagedObjectMetadata object.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		// Entries go in in three kinds: plain attributes, then four threshold groups of four
		// attributes each (service, SMF, REST outgoing, SSL), then the admin states and the
		// shutdown and no-shutdown actions. The threshold groups need an XmlBeans SchemaType, so
		// each one builds a scratch RPC document to read it from.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// The profile id is the only attribute registered with a string third argument. The
		// max-connection limits below are registered with just their id and the value 2.
		meta.add( newAttributeMetadata(AttributeId.serviceProfileId,0, "0"));
		// maxConnectionsMqtt is registered here alongside the other limits. getObject fills it
		// only when the reply sets it.
		meta.add( newAttributeMetadata(AttributeId.maxConnections,2) );
		meta.add( newAttributeMetadata(AttributeId.maxConnectionsSmf,2) );
		meta.add( newAttributeMetadata(AttributeId.maxConnectionsWeb,2) );
		meta.add( newAttributeMetadata(AttributeId.maxConnectionsRestIncoming,2) );
		meta.add( newAttributeMetadata(AttributeId.maxConnectionsRestOutgoing,2) );
		meta.add( newAttributeMetadata(AttributeId.maxConnectionsSsl,2) );
		meta.add( newAttributeMetadata(AttributeId.maxConnectionsMqtt,2) );

		// connections Event Thresholds ==================================
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// This builds a scratch document only to reach the threshold elements. Setting a value
		// makes the setValue element exist, so the xget accessor below returns an XmlBeans object
		// instead of null. The document itself is never sent.
		document.addNewRpc().addNewService().addNewEvent().addNewConnections().addNewThresholds()
		                .setSetValue(2);
		// again for setting a request of the same type
		document.getRpc().getService().getEvent().getConnections().getThresholds()
		                .setSetPercentage(2);

		// countSchemaType is the XmlBeans type of the absolute-count thresholds. The set and clear
		// value attributes of this group both use it, so values given to them can be checked
		// against the schema type of the element they will fill.
		SchemaType countSchemaType = document.getRpc().getService()
		                .getEvent().getConnections().getThresholds().xgetSetValue()
		                .schemaType();

		// percentSchemaType is read the same way, from the setPercentage element made present two
		// statements above. Both percentage attributes of the group share it.
		SchemaType percentSchemaType = document.getRpc().getService()
		                .getEvent().getConnections().getThresholds().xgetSetPercentage()
		                .schemaType();

		// Each threshold attribute gets 38 and a long paired with its schema type: 4800 for the
		// set count and 3600 for the clear count. In every group the set figure is above the clear
		// figure, for example 4800 > 3600 here and 80 > 60 for the percentages.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue, 38,
		                (long) 4800, countSchemaType);
		// Each of the four thresholds in a group lists the other three as dependencies under
		// SET_TO_DEFAULT. The metadata therefore ties the whole group together for that operator,
		// which matches setToDefaultConfigAttrs removing the group's thresholds element as one
		// unit.
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT , AttributeId.connectionsClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT , AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT , AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);

		// The clear count pairs with the set count above and shares countSchemaType. Its
		// dependency list names the other three members, so the group stays fully cross-linked.
		attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue, 38,
		                (long) 3600, countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT , AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT , AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT , AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);

		// Percentages use percentSchemaType rather than the count type. The long given here is 80
		// for set; the matching clear percentage below gets 60.
		attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage,
		                38,
		                (long) 80,
		                percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT , AttributeId.connectionsClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT , AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT , AttributeId.connectionsClearValue);
		meta.add(attrMeta);

		// This is the last member of the service-level group. Its three dependencies complete the
		// set in which each of the four names all of the others.
		attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage,
		                38,
		                (long) 60,
		                percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT , AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT , AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT , AttributeId.connectionsClearValue);
		meta.add(attrMeta);

		// connectionsSmf Event Thresholds ==================================
		document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// The SMF group repeats the service-level pattern one level deeper, under
		// service/smf/event/connections. The schema types must be read from this path, because the
		// element types under smf can differ from those at service level.
		document.addNewRpc().addNewService().addNewSmf().addNewEvent().addNewConnections()
		                .addNewThresholds().setSetValue(2);
		// again for setting a request of the same type
		document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds()
		                .setSetPercentage(2);

		// Both schema-type variables are reassigned here, so the attributes of the previous group
		// keep the types they were built with, while this group gets the SMF types.
		countSchemaType = document.getRpc().getService().getSmf()
		                .getEvent().getConnections().getThresholds().xgetSetValue()
		                .schemaType();

		percentSchemaType = document.getRpc().getService().getSmf()
		                .getEvent().getConnections().getThresholds().xgetSetPercentage()
		                .schemaType();

		// Same 38, 4800 and 3600 pairing as the service-level counts, keyed to the SMF attribute
		// ids, with the same all-to-all SET_TO_DEFAULT dependencies.
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetValue, 38,
		                (long) 4800, countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearValue, 38,
		                (long) 3600, countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetPercentage, 38,
		                (long) 80,
		                percentSchemaType);

		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearPercentage, 38,
		                (long) 60,
		                percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(attrMeta);

		// connectionsRest Event Thresholds ==================================
		document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// The REST group exists only for outgoing connections. Its thresholds live under
		// service/rest/event/outgoing/connections, and this extra outgoing level appears in every
		// REST threshold RPC below.
		document.addNewRpc().addNewService().addNewRest().addNewEvent().addNewOutgoing()
		                .addNewConnections().addNewThresholds().setSetValue(2);
		// again for setting a request of the same type
		document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections()
		                .getThresholds().setSetPercentage(2);

		// The types are read from the outgoing path built just above. Reading them under another
		// REST branch would give schema types for a different element.
		countSchemaType = document.getRpc().getService()
		                .getRest().getEvent().getOutgoing().getConnections()
		                .getThresholds().xgetSetValue().schemaType();

		percentSchemaType = document.getRpc().getService()
		                .getRest().getEvent().getOutgoing().getConnections()
		                .getThresholds().xgetSetPercentage().schemaType();

		// The REST outgoing thresholds use the same 38, 4800, 3600, 80 and 60 figures and the same
		// cross dependencies as the other groups.
		attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingSetValue, 38,
		                (long) 4800, countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingClearValue, 38,
		                (long) 3600, countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingSetPercentage, 38,
		                (long) 80,
		                percentSchemaType);

		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingClearPercentage,
		                38,
		                (long) 60,
		                percentSchemaType);

		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearValue);
		meta.add(attrMeta);

		// Rest Incoming Admin State
		meta.add(newAttributeMetadata(AttributeId.restIncomingAdminState,2));
		// Rest Outgoing Admin State
		meta.add(newAttributeMetadata(AttributeId.restOutgoingAdminState,2));
		// MsgBackbone Admin State
		meta.add(newAttributeMetadata(AttributeId.msgBackboneAdminState,2));
		// mqtt Admin State
		meta.add(newAttributeMetadata(AttributeId.mqttAdminState,2));


	//ssl begins

		// connectionsSsl Event Thresholds ==================================
		document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// The SSL group mirrors the SMF layout, under service/ssl/event/connections, with its own
		// scratch document to read its schema types.
		document.addNewRpc().addNewService().addNewSsl().addNewEvent().addNewConnections()
		                .addNewThresholds().setSetValue(2);
		// again for setting a request of the same type
		document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds()
		                .setSetPercentage(2);

		// countSchemaType and percentSchemaType now hold the SSL types, and the four SSL threshold
		// attributes below take them.
		countSchemaType = document.getRpc().getService().getSsl()
		                .getEvent().getConnections().getThresholds().xgetSetValue()
		                .schemaType();

		percentSchemaType = document.getRpc().getService().getSsl()
		                .getEvent().getConnections().getThresholds().xgetSetPercentage()
		                .schemaType();

		// In the SSL thresholds, as in the others, each set-value attribute depends on clear-value
		// and both percentages, and so on around the group.
		attrMeta = newAttributeMetadata(AttributeId.connectionsSslSetValue, 38,
		                (long) 4800, countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connectionsSslClearValue, 38,
		                (long) 3600, countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connectionsSslSetPercentage, 38,
		                (long) 80,
		                percentSchemaType);

		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearValue);
		meta.add(attrMeta);
		attrMeta = newAttributeMetadata(AttributeId.connectionsSslClearPercentage, 38,
		                (long) 60,
		                percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearValue);
		meta.add(attrMeta);

	//ssl ends

		// REST incoming shutdown ops
		meta.add(new ActionMetadata("shutdownRestIncoming"));
		// REST incoming noshutdown ops
		meta.add(new ActionMetadata("noShutdownRestIncoming"));
		// REST outgoing shutdown ops
		meta.add(new ActionMetadata("shutdownRestOutgoing"));
		// REST outgoing noshutdown ops
		meta.add(new ActionMetadata("noShutdownRestOutgoing"));
		// MSG Backbone shutdown ops
		meta.add(new ActionMetadata("shutdownMessageBackbone"));
		// MSG Backbone noshutdown ops
		meta.add(new ActionMetadata("noShutdownMessageBackbone"));
		// add mqtt shutdown ops
		meta.add(new ActionMetadata("shutdownMQTT"));
		// add mqtt noshutdown ops
		meta.add(new ActionMetadata("noShutdownMQTT"));

		// The finished table is assigned once to Meta. The actions registered above match, name
		// for name, the strings performAction compares against.
		return meta;
	}

	/**
	 * The constructor.
	 * @param protocolAdapter The protocol adapter.
	 */
	public ServiceProfile(IM_SEMPProtocolAdapter protocolAdapter)
	{
		// The adapter is handed to JSEMPObject. Every send in this class goes through the
		// inherited m_protocolAdapter.
		super(protocolAdapter);
	}

	/**
	 * Gets the metadata for the ServiceProfile's attributes and actions.
	 * 
	 * @return The metadata for the ServiceProfile's attributes and actions.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		// This returns the shared static table, not a copy.
		return Meta;
	}

	/**
	 * Performs a replace and set to default request on the object.
	 * <br><br>
	 * You must supply a valid IMSetRequest and the target object's 
	 * DistinguishedName.
	 * 
	 * @param request The request to perform on the object.
	 * @param nb The Name Binding of the ServiceProfile object.
	 * @throws IMException IMException
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
	                throws IMException
	{
		// Replace values are applied first, one RPC or more for each threshold group present in
		// the list.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		// Only the modification list drives what is sent. The distinguished name is passed along
		// as the instance the request targets.
		replaceConfigAttrs(request.getManagedObjectInstance(), attrs);
		// Set-to-default requests go out only after every replace request has been sent. If a
		// replace send throws, no reset is attempted.
		setToDefaultConfigAttrs(request.getManagedObjectInstance(), request.getModificationList()
			                .getSetToDefaultAttributes());
	}

	/**
	 * For each group, in the order service, SMF, REST outgoing and SSL, the percentage pair is
	 * handled before the count pair. Within a pair, both present gives one RPC carrying set and
	 * clear, reported under the set id, and a single present value gives an RPC with just that
	 * field. An attribute whose value is null counts as absent. Values must be Long, or the casts
	 * fail, and intValue() keeps only the low 32 bits of anything beyond the int range.
	 */
	protected void replaceConfigAttrs(DistinguishedName dn,
	                AttributeList replaceAttrs)
	                	throws IMException {

		Attribute connectionsSPAttr;
		Attribute connectionsCPAttr;
		Attribute connectionsSVAttr;
		Attribute connectionsCVAttr;
		Long connectionsSP;
		Long connectionsCP;
		Long connectionsSV;
		Long connectionsCV;
		RpcDocument document = null;

		// Only the service-level percentage pair is guarded by this if. After it, a null list
		// returns early, so none of the later lookups runs on null.
		if (replaceAttrs != null) {
			// connections-service thresholds setPercent, clearPercent case
			connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
			connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);

			// Checking both attributes and both values chooses the combined case. For example, set
			// 80 and clear 60 produce one request whose thresholds element holds setPercentage 80
			// and clearPercentage 60.
			if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null
			                && connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null) {
				// The cast assumes the IM layer stored these thresholds as Long. Any other type
				// throws ClassCastException before anything is sent.
				connectionsSP = (Long) connectionsSPAttr.getAttrValue();
				connectionsCP = (Long) connectionsCPAttr.getAttrValue();
				// Each RPC gets its own fresh document, so a combined request never carries fields
				// left over from an earlier one.
				document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
				// Creating the rpc and service elements first lets the chain below start from
				// getService(). The connections thresholds element is created once, then reused
				// through getters for the clear field.
				document.addNewRpc().addNewService();
				document.getRpc().getService().addNewEvent()
				                .addNewConnections().addNewThresholds()
				                .setSetPercentage(connectionsSP.intValue());
				// The getters reach the thresholds element made by addNewThresholds on the line
				// above. Calling addNew again would create a second thresholds element.
				document.getRpc().getService().getEvent().getConnections()
				                .getThresholds().setClearPercentage(connectionsCP.intValue());

				// The combined request is reported under the set-percentage id with the set value
				// alone. The clear value travels only inside the document.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				                AttributeId.connectionsSetPercentage, connectionsSP);
			}
			else if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null) {
				// connections-service thresholds setPercent case
				connectionsSP = (Long) connectionsSPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
				document.addNewRpc().addNewService();
				document.getRpc().getService().addNewEvent()
				                .addNewConnections().addNewThresholds()
				                .setSetPercentage(connectionsSP.intValue());

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				                AttributeId.connectionsSetPercentage, connectionsSP);
			}
			else if (connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null) {
				// connections-service thresholds clearPercent case
				connectionsCP = (Long) connectionsCPAttr.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
				document.addNewRpc().addNewService();
				document.getRpc().getService().addNewEvent()
				                .addNewConnections().addNewThresholds()
				                .setClearPercentage(connectionsCP.intValue());

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
				                AttributeId.connectionsClearPercentage, connectionsCP);
			}
		}

		// A null replace list means nothing to replace. The percentage block above was already
		// skipped, and this return keeps the later get calls from running on null.
		if (replaceAttrs == null) {
			return;
		}

		// connections-service thresholds setValue, clearValue case
		connectionsSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
		connectionsCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);

		// The count pair follows the same three-way choice. For example, only clearValue 3600
		// present leads to the last branch, which sends a thresholds element with just clearValue.
		if (connectionsSVAttr != null && connectionsSVAttr.getAttrValue() != null
		                && connectionsCVAttr != null && connectionsCVAttr.getAttrValue() != null) {
			connectionsSV = (Long) connectionsSVAttr.getAttrValue();
			connectionsCV = (Long) connectionsCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService();
			document.getRpc().getService().addNewEvent()
			                .addNewConnections().addNewThresholds()
			                .setSetValue(connectionsSV.intValue());
			// This completes the combined count request. Set and clear counts sit in one
			// thresholds element, so the router receives them together.
			document.getRpc().getService().getEvent().getConnections()
			                .getThresholds().setClearValue(connectionsCV.intValue());

			// As with percentages, the pair is logged or tracked under the set id with only the
			// set value.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsSetValue,
			                connectionsSV);
		}
		else if (connectionsSVAttr != null && connectionsSVAttr.getAttrValue() != null) {
			// connections-service thresholds setValue case
			connectionsSV = (Long) connectionsSVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService();
			document.getRpc().getService().addNewEvent()
			                .addNewConnections().addNewThresholds()
			                .setSetValue(connectionsSV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsSetValue, connectionsSV);
		}
		else if (connectionsCVAttr != null && connectionsCVAttr.getAttrValue() != null) {
			// connections-service thresholds clearValue case
			connectionsCV = (Long) connectionsCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService();
			document.getRpc().getService().addNewEvent()
			                .addNewConnections().addNewThresholds()
			                .setClearValue(connectionsCV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsClearValue, connectionsCV);
		}

		// connectionsSmf Thresholds ===============================
		Attribute connectionsSmfSPAttr;
		Attribute connectionsSmfCPAttr;
		Attribute connectionsSmfSVAttr;
		Attribute connectionsSmfCVAttr;
		Long connectionsSmfSP;
		Long connectionsSmfCP;
		Long connectionsSmfSV;
		Long connectionsSmfCV;

		// connections-service-smf thresholds setPercent, clearPercent case
		connectionsSmfSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
		// The SMF percentage pair comes from the same replace list. SMF lookups are independent of
		// the service-level ones, so both groups can change in one request.
		connectionsSmfCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);

		// The same three cases apply, but the document path goes through addNewSmf before
		// event/connections/thresholds.
		if (connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null
		                && connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null) {
			connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();
			connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			// The smf element must exist before getSmf() in the next statement can return it.
			document.addNewRpc().addNewService().addNewSmf();
			document.getRpc().getService().getSmf().addNewEvent()
			                .addNewConnections().addNewThresholds()
			                .setSetPercentage(connectionsSmfSP.intValue());
			document.getRpc().getService().getSmf().getEvent().getConnections()
			                .getThresholds().setClearPercentage(connectionsSmfCP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
		}
		else if (connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null) {
			// connections-service-smf thresholds setPercent case
			connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewSmf();
			document.getRpc().getService().getSmf().addNewEvent()
			                .addNewConnections().addNewThresholds()
			                .setSetPercentage(connectionsSmfSP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
		}
		else if (connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null) {
			// connections-service-smf thresholds clearPercent case
			connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewSmf();
			document.getRpc().getService().getSmf().addNewEvent()
			                .addNewConnections().addNewThresholds()
			                .setClearPercentage(connectionsSmfCP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsSmfClearPercentage, connectionsSmfCP);
		}

		// connections-service-smf thresholds setValue, clearValue case
		connectionsSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
		connectionsSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);

		// For SMF counts, both present gives one RPC under connectionsSmfSetValue. Otherwise the
		// single value present is sent on its own.
		if (connectionsSmfSVAttr != null && connectionsSmfSVAttr.getAttrValue() != null
		                && connectionsSmfCVAttr != null && connectionsSmfCVAttr.getAttrValue() != null) {
			connectionsSmfSV = (Long) connectionsSmfSVAttr.getAttrValue();
			connectionsSmfCV = (Long) connectionsSmfCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewSmf();
			document.getRpc().getService().getSmf().addNewEvent()
			                .addNewConnections().addNewThresholds()
			                .setSetValue(connectionsSmfSV.intValue());
			document.getRpc().getService().getSmf().getEvent().getConnections()
			                .getThresholds().setClearValue(connectionsSmfCV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsSmfSetValue,
			                connectionsSmfSV);
		}
		else if (connectionsSmfSVAttr != null && connectionsSmfSVAttr.getAttrValue() != null) {
			// connections-service-smf thresholds setValue case
			connectionsSV = (Long) connectionsSmfSVAttr.getAttrValue();
			// The single-count branch sends an SMF path with only setValue filled in, tagged with
			// the SMF set-value id.
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewSmf();
			document.getRpc().getService().getSmf().addNewEvent()
			                .addNewConnections().addNewThresholds()
			                .setSetValue(connectionsSV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsSmfSetValue, connectionsSV);
		}
		else if (connectionsSmfCVAttr != null && connectionsSmfCVAttr.getAttrValue() != null) {
			// connections-service-smf thresholds clearValue case
			connectionsCV = (Long) connectionsSmfCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewSmf();
			document.getRpc().getService().getSmf().addNewEvent()
			                .addNewConnections().addNewThresholds()
			                .setClearValue(connectionsCV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsSmfClearValue, connectionsCV);
		}

		// connectionsRest Thresholds ===============================
		Attribute connectionsRestOutgoingSPAttr;
		Attribute connectionsRestOutgoingCPAttr;
		Attribute connectionsRestOutgoingSVAttr;
		Attribute connectionsRestOutgoingCVAttr;
		Long connectionsRestOutgoingSP;
		Long connectionsRestOutgoingCP;
		Long connectionsRestOutgoingSV;
		Long connectionsRestOutgoingCV;

		// connections-service-rest thresholds setPercent, clearPercent case
		connectionsRestOutgoingSPAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingSetPercentage);
		connectionsRestOutgoingCPAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingClearPercentage);

		// In the REST outgoing thresholds, the percentage pair is chosen the same way. Every REST
		// document here goes through rest/event/outgoing, because that is where metadata and reads
		// also place these thresholds.
		if (connectionsRestOutgoingSPAttr != null && connectionsRestOutgoingSPAttr.getAttrValue() != null
		                && connectionsRestOutgoingCPAttr != null && connectionsRestOutgoingCPAttr.getAttrValue() != null) {
			connectionsRestOutgoingSP = (Long) connectionsRestOutgoingSPAttr.getAttrValue();
			connectionsRestOutgoingCP = (Long) connectionsRestOutgoingCPAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			// The rest element is created bare. The next statement adds event and outgoing beneath
			// it before the connections thresholds.
			document.addNewRpc().addNewService().addNewRest();
			// addNewOutgoing sits between event and connections. Leaving it out would address a
			// different element from the one whose schema type InitializeMeta recorded.
			document.getRpc().getService().getRest().addNewEvent().addNewOutgoing()
			                .addNewConnections().addNewThresholds()
			                .setSetPercentage(connectionsRestOutgoingSP.intValue());
			document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections()
			                .getThresholds().setClearPercentage(connectionsRestOutgoingCP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsRestOutgoingSetPercentage, connectionsRestOutgoingSP);
		}
		else if (connectionsRestOutgoingSPAttr != null && connectionsRestOutgoingSPAttr.getAttrValue() != null) {
			// connections-service-rest thresholds setPercent case
			connectionsRestOutgoingSP = (Long) connectionsRestOutgoingSPAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewRest();
			document.getRpc().getService().getRest().addNewEvent().addNewOutgoing()
			                .addNewConnections().addNewThresholds()
			                .setSetPercentage(connectionsRestOutgoingSP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsRestOutgoingSetPercentage, connectionsRestOutgoingSP);
		}
		else if (connectionsRestOutgoingCPAttr != null && connectionsRestOutgoingCPAttr.getAttrValue() != null) {
			// connections-service-rest thresholds clearPercent case
			connectionsRestOutgoingCP = (Long) connectionsRestOutgoingCPAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewRest();
			document.getRpc().getService().getRest().addNewEvent().addNewOutgoing()
			                .addNewConnections().addNewThresholds()
			                .setClearPercentage(connectionsRestOutgoingCP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsRestOutgoingClearPercentage, connectionsRestOutgoingCP);
		}

		// connections-service-rest thresholds setValue, clearValue case
		connectionsRestOutgoingSVAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingSetValue);
		connectionsRestOutgoingCVAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingClearValue);

		// For REST outgoing counts the same three-way choice applies, and the combined case sends
		// set and clear together under the REST set-value id.
		if (connectionsRestOutgoingSVAttr != null && connectionsRestOutgoingSVAttr.getAttrValue() != null
		                && connectionsRestOutgoingCVAttr != null && connectionsRestOutgoingCVAttr.getAttrValue() != null) {
			connectionsRestOutgoingSV = (Long) connectionsRestOutgoingSVAttr.getAttrValue();
			connectionsRestOutgoingCV = (Long) connectionsRestOutgoingCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewRest();
			document.getRpc().getService().getRest().addNewEvent().addNewOutgoing()
			                .addNewConnections().addNewThresholds()
			                .setSetValue(connectionsRestOutgoingSV.intValue());
			document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections()
			                .getThresholds().setClearValue(connectionsRestOutgoingCV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsRestOutgoingSetValue,
			                connectionsRestOutgoingSV);
		}
		else if (connectionsRestOutgoingSVAttr != null && connectionsRestOutgoingSVAttr.getAttrValue() != null) {
			// connections-service-rest thresholds setValue case
			connectionsSV = (Long) connectionsRestOutgoingSVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewRest();
			document.getRpc().getService().getRest().addNewEvent().addNewOutgoing()
			                .addNewConnections().addNewThresholds()
			                .setSetValue(connectionsSV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsRestOutgoingSetValue, connectionsSV);
		}
		else if (connectionsRestOutgoingCVAttr != null && connectionsRestOutgoingCVAttr.getAttrValue() != null) {
			// connections-service-rest thresholds clearValue case
			connectionsCV = (Long) connectionsRestOutgoingCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewRest();
			document.getRpc().getService().getRest().addNewEvent().addNewOutgoing()
			                .addNewConnections().addNewThresholds()
			                .setClearValue(connectionsCV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsRestOutgoingClearValue, connectionsCV);
		}


        //ssl begins

		// connectionsSsl-Thresholds ===============================
		Attribute connectionsSslSPAttr;
		Attribute connectionsSslCPAttr;
		Long connectionsSslSP;
		Long connectionsSslCP;
		Attribute connectionsSslSVAttr;
		Attribute connectionsSslCVAttr;
		Long connectionsSslSV;
		Long connectionsSslCV;

		// connections-service-ssl thresholds setPercent, clearPercent case
		connectionsSslSPAttr = replaceAttrs.get(AttributeId.connectionsSslSetPercentage);
		connectionsSslCPAttr = replaceAttrs.get(AttributeId.connectionsSslClearPercentage);

		// SSL percentages are handled last among the percentage pairs, under
		// service/ssl/event/connections.
		if (connectionsSslSPAttr != null && connectionsSslSPAttr.getAttrValue() != null
		                && connectionsSslCPAttr != null && connectionsSslCPAttr.getAttrValue() != null) {
			connectionsSslSP = (Long) connectionsSslSPAttr.getAttrValue();
			connectionsSslCP = (Long) connectionsSslCPAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewSsl();
			document.getRpc().getService().getSsl().addNewEvent()
			                .addNewConnections().addNewThresholds()
			                .setSetPercentage(connectionsSslSP.intValue());
			document.getRpc().getService().getSsl().getEvent().getConnections()
			                .getThresholds().setClearPercentage(connectionsSslCP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsSslSetPercentage, connectionsSslSP);
		}
		else if (connectionsSslSPAttr != null && connectionsSslSPAttr.getAttrValue() != null) {
			// connections-service-ssl thresholds setPercent case
			connectionsSslSP = (Long) connectionsSslSPAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewSsl();
			document.getRpc().getService().getSsl().addNewEvent()
			                .addNewConnections().addNewThresholds()
			                .setSetPercentage(connectionsSslSP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsSslSetPercentage, connectionsSslSP);
		}
		else if (connectionsSslCPAttr != null && connectionsSslCPAttr.getAttrValue() != null) {
			// connections-service-ssl thresholds clearPercent case
			connectionsSslCP = (Long) connectionsSslCPAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewSsl();
			document.getRpc().getService().getSsl().addNewEvent()
			                .addNewConnections().addNewThresholds()
			                .setClearPercentage(connectionsSslCP.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsSslClearPercentage, connectionsSslCP);
		}

		// connections-service-ssl thresholds setValue, clearValue case
		connectionsSslSVAttr = replaceAttrs.get(AttributeId.connectionsSslSetValue);
		connectionsSslCVAttr = replaceAttrs.get(AttributeId.connectionsSslClearValue);

		// For SSL counts, this is the final block of the method. If nothing in the list names an
		// SSL threshold, no SSL RPC is sent.
		if (connectionsSslSVAttr != null && connectionsSslSVAttr.getAttrValue() != null
		                && connectionsSslCVAttr != null && connectionsSslCVAttr.getAttrValue() != null) {
			connectionsSslSV = (Long) connectionsSslSVAttr.getAttrValue();
			connectionsSslCV = (Long) connectionsSslCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewSsl();
			document.getRpc().getService().getSsl().addNewEvent()
			                .addNewConnections().addNewThresholds()
			                .setSetValue(connectionsSslSV.intValue());
			document.getRpc().getService().getSsl().getEvent().getConnections()
			                .getThresholds().setClearValue(connectionsSslCV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsSslSetValue,
			                connectionsSslSV);
		}
		else if (connectionsSslSVAttr != null && connectionsSslSVAttr.getAttrValue() != null) {
			// connections-service-ssl thresholds setValue case
			connectionsSV = (Long) connectionsSslSVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewSsl();
			document.getRpc().getService().getSsl().addNewEvent()
			                .addNewConnections().addNewThresholds()
			                .setSetValue(connectionsSV.intValue());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsSslSetValue, connectionsSV);
		}
		else if (connectionsSslCVAttr != null && connectionsSslCVAttr.getAttrValue() != null) {
			// connections-service-ssl thresholds clearValue case
			connectionsCV = (Long) connectionsSslCVAttr.getAttrValue();
			document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewService().addNewSsl();
			document.getRpc().getService().getSsl().addNewEvent()
			                .addNewConnections().addNewThresholds()
			                .setClearValue(connectionsCV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			                AttributeId.connectionsSslClearValue, connectionsCV);
		}

		//ssl ends
	}

	/**
	 * Performs the specified action on the object.
	 * <p>
	 * You must supply a valid IMAction and the DistinguishedName of the
	 * target object.
	 * </p>
	 * 
	 * @param action The action to be performed on the object.
	 * @param nb The Name Binding of the ServiceProfile object.
	 * @return always null.
	 * @throws IMException
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb)
	                throws IMException
	{
		// One document is prepared before the name is matched. An unknown action name leaves it
		// unused, sends nothing and still returns null.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		// rest incoming shutdown logic
		if (action.getName().equals("shutdownRestIncoming")) {
			// Names are matched with case-sensitive equals against the strings registered in
			// InitializeMeta. A name differing only in case matches no branch, and a null name
			// throws NullPointerException.
			document.addNewRpc().addNewService().addNewRest().addNewIncoming().addNewShutdown();
			m_protocolAdapter.sendAction(
			                new SEMPProtocolRequest(document), "shutdownRestIncoming");
		}
		// rest incoming noshutdown logic
		else if (action.getName().equals("noShutdownRestIncoming")) {
			// A no-shutdown request is the same path as the shutdown request with a no element
			// inserted before shutdown. For REST incoming that is rest/incoming/no/shutdown.
			document.addNewRpc().addNewService().addNewRest().addNewIncoming().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(
			                new SEMPProtocolRequest(document),
			                "noShutdownRestIncoming");
		}
		// rest outgoing shutdown logic
		else if (action.getName().equals("shutdownRestOutgoing")) {
			document.addNewRpc().addNewService().addNewRest().addNewOutgoing().addNewShutdown();
			m_protocolAdapter.sendAction(
				                new SEMPProtocolRequest(document),
				                "shutdownRestOutgoing");
		}
		// rest outgoing noshutdown logic
		else if (action.getName().equals("noShutdownRestOutgoing")) {
			document.addNewRpc().addNewService().addNewRest().addNewOutgoing().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(
			                new SEMPProtocolRequest(document),
			                "noShutdownRestOutgoing");
		}

		// message backbone noshutdown logic
		else if (action.getName().equals("noShutdownMessageBackbone")) {
			// Message-backbone actions use the msg-backbone element directly under service, with
			// no incoming or outgoing level between them.
			document.addNewRpc().addNewService().addNewMsgBackbone().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(
			                new SEMPProtocolRequest(document),
			                "noShutdownMessageBackbone");
		}
		// message backbone shutdown logic
		else if (action.getName().equals("shutdownMessageBackbone")) {
			document.addNewRpc().addNewService().addNewMsgBackbone().addNewShutdown();
			m_protocolAdapter.sendAction(
			                new SEMPProtocolRequest(document),
			                "shutdownMessageBackbone");
		}
		// mqtt shutdown logic
		else if (action.getName().equals("shutdownMQTT")) {
			document.addNewRpc().addNewService().addNewMqtt().addNewShutdown();
			m_protocolAdapter.sendAction(
			                new SEMPProtocolRequest(document),
			                "shutdownMQTT");
		}
		// mqtt no shutdown logic
		else if (action.getName().equals("noShutdownMQTT")) {
			document.addNewRpc().addNewService().addNewMqtt().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(
			                new SEMPProtocolRequest(document),
			                "noShutdownMQTT");
		}
		// The caller always gets null; results of the sends are not returned.
		return null;
	}

	/**
	 * Only the four SetValue ids (service, SMF, REST outgoing, SSL) start a reset. Each reset
	 * removes the group's whole thresholds element through a no/thresholds path, in one RPC. Any
	 * other id in the set, including the clear and percentage members of a group, sends nothing
	 * here by itself. A null set sends nothing.
	 */
	public void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds)
			                throws IMException {
		RpcDocument document;
		// Because the set is typed Set<?>, contains compares AttributeId values by equals, and
		// entries of other types never match.
		if (attrIds != null) {

			// The checks are independent ifs, not else-ifs, so several groups can be reset in one
			// call, in the order service, SMF, REST outgoing and SSL.
			if (attrIds.contains(AttributeId.connectionsSetValue)) {
				document = IM_SEMPProtocolTRAdapterd35m1
				                .newDocument();
				// Inserting no before thresholds turns the request into removal of the configured
				// thresholds of the service-level connections event.
				document.addNewRpc().addNewService().addNewEvent()
				                .addNewConnections().addNewNo().addNewThresholds();
				// An empty string goes along with the set-value id in place of a numeric value,
				// since this request carries no number.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(
				                document), AttributeId.connectionsSetValue, "");
			}

			if (attrIds.contains(AttributeId.connectionsSmfSetValue)) {
				document = IM_SEMPProtocolTRAdapterd35m1
				                .newDocument();
				document.addNewRpc().addNewService().addNewSmf().addNewEvent()
				                .addNewConnections().addNewNo().addNewThresholds();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(
				                document), AttributeId.connectionsSmfSetValue, "");
			}

			// The REST reset keeps the outgoing level in its path,
			// event/outgoing/connections/no/thresholds, matching the path the replace requests
			// write to.
			if (attrIds.contains(AttributeId.connectionsRestOutgoingSetValue)) {
				document = IM_SEMPProtocolTRAdapterd35m1
				                .newDocument();
				document.addNewRpc().addNewService().addNewRest().addNewEvent().addNewOutgoing()
				                .addNewConnections().addNewNo().addNewThresholds();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(
				                document), AttributeId.connectionsRestOutgoingSetValue, "");
			}

			// The SSL reset ends this method. The four resets are the only set-to-default handling
			// for this object.
			if (attrIds.contains(AttributeId.connectionsSslSetValue)) {
				document = IM_SEMPProtocolTRAdapterd35m1
				                .newDocument();
				document.addNewRpc().addNewService().addNewSsl().addNewEvent()
				                .addNewConnections().addNewNo().addNewThresholds();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(
				                document), AttributeId.connectionsSslSetValue, "");
			}

		}
	}

	/**
	 * @param request 
	 * <br><br>
	 * If the object has one or more attributes that cannot be retrieved, then 
	 * the attribute list that gets inserted into retList for it is filled with 
	 * null values, by using NullAttributeValue.onlyInstance for all the 
	 * attributes in the list.
	 * @param nb The Name Binding of the ServiceProfile object.
	 * @param retList The list to which the attribute and value data retrieved 
	 * for an object is added.
	 * @throws IMException
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb,
	                List<ManagedObjectDetails> retList)
	                	throws IMException
	{
		// The instance name is taken from the request, checked against the name binding, and later
		// stored in the returned details.
		DistinguishedName dn = request.getManagedObjectInstance();
		// The DN check runs before any RPC is sent, so a mismatched name stops the call before the
		// router is contacted.
		validateDefaultDN(dn, nb);
		// A single show-service RPC fetches every value this method reports. No per-attribute
		// queries follow.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		document.addNewRpc().addNewShow().addNewService();
		// sendGet blocks until the reply arrives. The cast below assumes the reply document is an
		// RpcReplyDocument.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// The chain assumes the reply holds rpc/show/service. If any level is missing, a getter
		// returns null and the next call throws NullPointerException.
		RpcReplyDocument.RpcReply.Rpc.Show.Service serviceProfile = replyDocument.getRpcReply().getRpc().getShow().getService();

		// Entries are added under AttributeId keys. The first pass gives every reported id
		// NullAttributeValue.onlyInstance, as the javadoc describes for values that cannot be
		// retrieved.
		AttributeList attrs = new AttributeList();

		// construct the AttributeList for the ManagedObjectDetails
		// Initialize each field in the reply
		attrs.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
		// The fixed list covers the max-connection limits other than MQTT, all sixteen thresholds
		// and the four admin states.
		attrs.add(AttributeId.maxConnectionsSmf, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxConnectionsWeb, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxConnectionsRestIncoming, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxConnectionsRestOutgoing, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxConnectionsSsl, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSetValue, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsClearValue, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSetPercentage, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsClearPercentage, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSmfSetValue, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSmfClearValue, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSmfSetPercentage, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSmfClearPercentage, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsRestOutgoingSetValue, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsRestOutgoingClearValue, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsRestOutgoingSetPercentage, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsRestOutgoingClearPercentage, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSslSetValue, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSslClearValue, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSslSetPercentage, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSslClearPercentage, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.restIncomingAdminState, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.restOutgoingAdminState, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.mqttAdminState, NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.msgBackboneAdminState, NullAttributeValue.onlyInstance);

		// Each field is read only when isSet reports it present, so an absent field leaves its id
		// at the null placeholder. Values are widened from the XML type to Long.
		if (serviceProfile.getServices().isSetMaxConnections())
		    attrs.add(AttributeId.maxConnections, Long.valueOf(serviceProfile.getServices().getMaxConnections()));
		if (serviceProfile.getServices().isSetMaxConnectionsServiceSmf())
		    attrs.add(AttributeId.maxConnectionsSmf, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceSmf()));
		if (serviceProfile.getServices().isSetMaxConnectionsServiceWeb())
			attrs.add(AttributeId.maxConnectionsWeb, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceWeb()));
		if (serviceProfile.getServices().isSetMaxConnectionsServiceMqtt())
			attrs.add(AttributeId.maxConnectionsMqtt, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceMqtt()));
		if (serviceProfile.getServices().isSetMaxConnectionsServiceRestIncoming())
			attrs.add(AttributeId.maxConnectionsRestIncoming, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceRestIncoming()));
		if (serviceProfile.getServices().isSetMaxConnectionsServiceRestOutgoing())
			attrs.add(AttributeId.maxConnectionsRestOutgoing, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceRestOutgoing()));
		if (serviceProfile.getServices().isSetMaxConnectionsServiceSsl())
		    attrs.add(AttributeId.maxConnectionsSsl, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceSsl()));
		// Admin states are added as the reply returns them, without conversion to Long.
		if (serviceProfile.getServices().isSetRestIncomingAdminState())
			attrs.add(AttributeId.restIncomingAdminState, serviceProfile.getServices().getRestIncomingAdminState());
		if (serviceProfile.getServices().isSetRestOutgoingAdminState())
			attrs.add(AttributeId.restOutgoingAdminState, serviceProfile.getServices().getRestOutgoingAdminState());
		if (serviceProfile.getServices().isSetMqttIncomingAdminState())
			attrs.add(AttributeId.mqttAdminState, serviceProfile.getServices().getMqttIncomingAdminState());
		if (serviceProfile.getServices().isSetMsgBackbone())
			attrs.add(AttributeId.msgBackboneAdminState, serviceProfile.getServices().getMsgBackbone());
		// Thresholds arrive as a list of named EventThresholds entries, not as fixed elements, so
		// the loop picks out the four groups by name.
		if (serviceProfile.getServices().isSetEventConfiguration())
		{
			// num is read once before the loop, and every entry is fetched by index through
			// getEventThresholdsArray.
			for(int i = 0, num = serviceProfile.getServices().getEventConfiguration().sizeOfEventThresholdsArray();
			        i < num;
			        i++)
			{
				EventThresholds t = serviceProfile.getServices().getEventConfiguration().getEventThresholdsArray(i);
				// Names are compared ignoring case. An entry whose name matches none of the four
				// is skipped.
				if (t.getName().equalsIgnoreCase("connections-service"))
				{
					// A set percentage selects the percentage pair. Otherwise the count pair is
					// read, so each group reports either percentages or counts from this entry,
					// never both.
					if (t.isSetSetPercentage())
					{
						attrs.add(AttributeId.connectionsSetPercentage, Long.valueOf(t.getSetPercentage()));
					    attrs.add(AttributeId.connectionsClearPercentage, Long.valueOf(t.getClearPercentage()));
					}
					else
					{
						// getSetValue and getClearValue return objects whose longValue() gives the
						// count. For example, a reply with set 4800 and clear 3600 yields Long
						// values 4800 and 3600.
						attrs.add(AttributeId.connectionsSetValue, Long.valueOf(t.getSetValue().longValue()));
						attrs.add(AttributeId.connectionsClearValue, Long.valueOf(t.getClearValue().longValue()));
					 }

				}
				else if (t.getName().equalsIgnoreCase("connections-service-smf"))
				{
					if (t.isSetSetPercentage())
					{
						// The SMF entry follows the same percentage-or-count rule, keyed to the
						// SMF attribute ids.
						attrs.add(AttributeId.connectionsSmfSetPercentage, Long.valueOf(t.getSetPercentage()));
					    attrs.add(AttributeId.connectionsSmfClearPercentage, Long.valueOf(t.getClearPercentage()));
					}
					else
					{
						attrs.add(AttributeId.connectionsSmfSetValue, Long.valueOf(t.getSetValue().longValue()));
						attrs.add(AttributeId.connectionsSmfClearValue, Long.valueOf(t.getClearValue().longValue()));
					 }
				}
				else if (t.getName().equalsIgnoreCase("connections-service-rest-outgoing"))
				{
					if (t.isSetSetPercentage())
					{
						// The REST outgoing entry is matched by the
						// connections-service-rest-outgoing name and fills only the outgoing
						// threshold ids.
						attrs.add(AttributeId.connectionsRestOutgoingSetPercentage, Long.valueOf(t.getSetPercentage()));
					    attrs.add(AttributeId.connectionsRestOutgoingClearPercentage, Long.valueOf(t.getClearPercentage()));
					}
					else
					{
						attrs.add(AttributeId.connectionsRestOutgoingSetValue, Long.valueOf(t.getSetValue().longValue()));
						attrs.add(AttributeId.connectionsRestOutgoingClearValue, Long.valueOf(t.getClearValue().longValue()));
					 }
				}
				else if (t.getName().equalsIgnoreCase("ssl-connections"))
				{
					if (t.isSetSetPercentage())
					{
						// The SSL entry is matched by the ssl-connections name, which differs in
						// form from the other three names.
						attrs.add(AttributeId.connectionsSslSetPercentage, Long.valueOf(t.getSetPercentage()));
					    attrs.add(AttributeId.connectionsSslClearPercentage, Long.valueOf(t.getClearPercentage()));
					}
					else
					{
						attrs.add(AttributeId.connectionsSslSetValue, Long.valueOf(t.getSetValue().longValue()));
						attrs.add(AttributeId.connectionsSslClearValue, Long.valueOf(t.getClearValue().longValue()));
					 }
				}
			}
		}

	// package the attributes into a ManagedObjectDetails to return to the adapter service

		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}

}
