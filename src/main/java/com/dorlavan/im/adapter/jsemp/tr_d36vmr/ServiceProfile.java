/*
 * Exposes the router's service settings as one managed object: connection limits, connection-event
 * thresholds for the service-wide, SMF, outgoing REST and SSL groups, per-service admin states and
 * the message-backbone VRF. A static metadata table is built once when the class is initialised.
 * It declares the attributes, their defaults, the SET_TO_DEFAULT links between them, and eight
 * named actions. Writes enter through performRequest, which sends replaced values first and resets
 * second; each one is its own RPC document, built with XMLBeans and handed to the shared protocol
 * adapter. Reads send one show-service query and map the reply back onto attribute ids.
 * performAction turns a shutdown or no-shutdown action name into a single RPC.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.EventThresholds;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * The class declares no instance fields. Every call builds fresh documents and passes them to
 * m_protocolAdapter, so no call depends on one made earlier on the same instance.
 */
public class ServiceProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ServiceProfile {

	/**
	 * The adapter is handed to the superclass, and every send in this class goes through it as
	 * m_protocolAdapter.
	 */
	public ServiceProfile(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Built once during class initialisation and returned by getMetadata for every instance, so
	 * the table describes the type rather than any one router.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	@Override
	public ManagedObjectMetadata getMetadata() {
		// The shared static table is returned directly, so every instance reports the same
		// attributes, defaults and actions.
		return Meta;
	}

	/**
	 * Returns metadata describing managed object's attributes.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		// Entries go in a fixed sequence. Plain attributes come first, then the four threshold
		// groups with the admin states between the outgoing REST and SSL groups, then the actions.
		// The numeric second arguments are passed through to newAttributeMetadata unchanged, as is
		// the serviceProfileId default.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.serviceProfileId, 0, "0"));
		// replaceConfigAttrs and setToDefaultConfigAttrs send nothing for the connection limits.
		// getObject fills them from the show reply.
		meta.add(newAttributeMetadata(AttributeId.maxConnections, 2));
		meta.add(newAttributeMetadata(AttributeId.maxConnectionsSmf, 2));
		meta.add(newAttributeMetadata(AttributeId.maxConnectionsWeb, 2));
		meta.add(newAttributeMetadata(AttributeId.maxConnectionsRestIncoming, 2));
		meta.add(newAttributeMetadata(AttributeId.maxConnectionsRestOutgoing, 2));
		meta.add(newAttributeMetadata(AttributeId.maxConnectionsSsl, 2));
		meta.add(newAttributeMetadata(AttributeId.maxConnectionsMqtt, 2));
        
		// The VRF is the only attribute outside the threshold groups that replaceConfigAttrs and
		// setToDefaultConfigAttrs act on.
		meta.add(newAttributeMetadata(AttributeId.vmrMsgBackboneVrf, 38));

		// These four locals are reused by every threshold group. Each group rebuilds document and
		// re-reads both schema types before creating its own four entries, so the types always
		// come from that group's element path.
		AttributeMetadata attrMeta;
		RpcDocument document;
		SchemaType countSchemaType;
		SchemaType percentSchemaType;
		
		// A fresh document per group keeps the element trees apart. Setting an element is what
		// creates it, and xgetSetValue and xgetSetPercentage need the element present to return an
		// XMLBeans object whose schemaType can be read.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		/* "/rpc/service/event" */
		document.addNewRpc().addNewService().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
		document.getRpc().getService().getEvent().getConnections().getThresholds().setSetPercentage(2);
		// Only the set-value and set-percentage types are read. The clear value reuses the count
		// type and the clear percentage reuses the percentage type, so both members of each pair
		// are described by the same schema type.
		countSchemaType = document.getRpc().getService().getEvent().getConnections().getThresholds().xgetSetValue().schemaType();
		percentSchemaType = document.getRpc().getService().getEvent().getConnections().getThresholds().xgetSetPercentage().schemaType();
		
		// The default set value is 4800 and the clear value 3600. The clear default is 75% of the
		// set default (3600 / 4800 = 0.75), the same ratio as the percentage defaults (60 / 80 =
		// 0.75). All four groups repeat these numbers.
		attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue, 38, new Long(4800), countSchemaType);
		// Each of the four threshold attributes in a group lists the other three as SET_TO_DEFAULT
		// dependencies, so the links run both ways. setToDefaultConfigAttrs resets a whole group
		// with one no-thresholds request keyed on that group's set-value id.
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue, 38, new Long(3600), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage, 38, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage, 38, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attrMeta);

		// The SMF group follows the same pattern one level down, under the smf element. The
		// defaults and dependency links are the same.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		/* "/rpc/service/smf/event" */
		document.addNewRpc().addNewService().addNewSmf().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
		document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds().setSetPercentage(2);
		countSchemaType = document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds().xgetSetValue().schemaType();
		percentSchemaType = document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds().xgetSetPercentage().schemaType();
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetValue, 38, new Long(4800), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearValue, 38, new Long(3600), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetPercentage, 38, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearPercentage, 38, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(attrMeta);

		// Outgoing REST thresholds sit deeper, under rest/event/outgoing, so both schema types are
		// read from that path. No incoming REST threshold group is declared.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		/* "/rpc/service/rest/event/outgoing" */
		document.addNewRpc().addNewService().addNewRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setSetValue(2);
		document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections().getThresholds().setSetPercentage(2);
		countSchemaType = document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections().getThresholds().xgetSetValue().schemaType();
		percentSchemaType = document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections().getThresholds().xgetSetPercentage().schemaType();
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingSetValue, 38, new Long(4800), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingClearValue, 38, new Long(3600), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingSetPercentage, 38, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingClearPercentage, 38, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearValue);
		meta.add(attrMeta);
        
        // Admin-state attributes carry no default and no schema type. getObject fills them from
        // the show reply, and replaceConfigAttrs has no branch for them. The shutdown and
        // no-shutdown actions below act on the same services.
        meta.add(newAttributeMetadata(AttributeId.restIncomingAdminState, 2));
		meta.add(newAttributeMetadata(AttributeId.restOutgoingAdminState, 2));
		meta.add(newAttributeMetadata(AttributeId.msgBackboneAdminState, 2));
		meta.add(newAttributeMetadata(AttributeId.mqttAdminState, 2));
		
		// The SSL group is built the same way as the service-wide group, but under the ssl element
		// directly below service.
		document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		/* "/rpc/service/ssl/event" */
		document.addNewRpc().addNewService().addNewSsl().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
		document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds().setSetPercentage(2);
		countSchemaType = document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds().xgetSetValue().schemaType();
		percentSchemaType = document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds().xgetSetPercentage().schemaType();
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSslSetValue, 38, new Long(4800), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearPercentage);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connectionsSslClearValue, 38, new Long(3600), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearPercentage);
		meta.add(attrMeta);
		
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSslSetPercentage, 38, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearValue);
		meta.add(attrMeta);

		attrMeta = newAttributeMetadata(AttributeId.connectionsSslClearPercentage, 38, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearValue);
		meta.add(attrMeta);
        
		// The eight action names must match the literals tested in performAction exactly. A name
		// listed here without a matching branch there is declared in metadata but sends nothing
		// and returns null.
		meta.add(new ActionMetadata("shutdownRestIncoming"));
		meta.add(new ActionMetadata("noShutdownRestIncoming"));
		meta.add(new ActionMetadata("shutdownRestOutgoing"));
		meta.add(new ActionMetadata("noShutdownRestOutgoing"));
		meta.add(new ActionMetadata("shutdownMessageBackbone"));
		meta.add(new ActionMetadata("noShutdownMessageBackbone"));
		meta.add(new ActionMetadata("shutdownMQTT"));
		meta.add(new ActionMetadata("noShutdownMQTT"));
        
		return meta;
	}

	/**
	 * A set request is split by operator. Replacements are handled by replaceConfigAttrs and
	 * resets by setToDefaultConfigAttrs, both keyed to the request's managed-object instance.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		//Searches the request for REPLACE actions and sends the XML for the action to the router
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		// Replacements go out before resets. When one request both replaces and resets attributes
		// of the same group, the reset reaches the router last. An IMException thrown in the
		// replace phase propagates before any reset is sent.
		replaceConfigAttrs(request.getManagedObjectInstance(), attrs);
		
		//Searches the request for SET_TO_DEFAULT actions and sends the XML for the action to the router
		setToDefaultConfigAttrs(request.getManagedObjectInstance(), 
				request.getModificationList().getSetToDefaultAttributes());
		}
	
	/**
	 * The pairs are handled independently, in a fixed order. For each group the percentage pair
	 * goes before the absolute-value pair. The groups run service-wide, SMF, outgoing REST, then
	 * SSL, and the message-backbone VRF comes last. Any exception from a send propagates and
	 * leaves the later groups unsent.
	 */
	protected void replaceConfigAttrs(DistinguishedName dn, AttributeList replaceAttrs) throws IMException {
		RpcDocument document = null;
		
		// A null list sends nothing at all.
		if (replaceAttrs != null) {
			
			// Each pair has three cases. When both attributes are present with non-null values,
			// they go together in one thresholds element; otherwise only the one present is sent.
			// An attribute that is present but holds a null value counts as absent. For example,
			// set percentage 85 with no clear percentage produces a thresholds element carrying
			// only set-percentage 85.
			Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
			Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);

			/* rpc/service/event/connections/thresholds: set and/or clear percentage */
			if ((connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null) &&
					(connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null)) {				
				// Values must be Long, or the cast fails with ClassCastException. intValue keeps
				// the low 32 bits, so a Long outside the int range, such as 4294967297, is sent as
				// 1.
				Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
				Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
				
				// Each branch starts a new document, so requests never share elements, and each
				// pair costs at most one send.
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService();
				// addNewEvent and the calls after it create the event/connections/thresholds path.
				// The next line walks that path with getters, so the clear percentage lands in the
				// same thresholds element instead of a second one.
				document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
				document.getRpc().getService().getEvent().getConnections().getThresholds().setClearPercentage(connectionsCP.intValue());

				// The adapter is given the set-percentage id and value even though the document
				// also carries the clear percentage. Only the clear-only branch reports the clear
				// id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
			} else if (connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null) {
				Long connectionsSP = (Long) connectionsSPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService();
				document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetPercentage, connectionsSP);
			} else if (connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null) {
				Long connectionsCP = (Long) connectionsCPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService();
				document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsCP.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearPercentage, connectionsCP);
			}
			
			/* ======================================================================== */
			
			Attribute connectionsSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
			// Absolute-value thresholds are checked after percentages, and independently. A
			// request that replaces both kinds for one group sends two documents for it.
			Attribute connectionsCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);

			if ((connectionsSVAttr != null && connectionsSVAttr.getAttrValue() != null) &&
					(connectionsCVAttr != null && connectionsCVAttr.getAttrValue() != null)) {				
				Long connectionsSV = (Long) connectionsSVAttr.getAttrValue();
				Long connectionsCV = (Long) connectionsCVAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService();
				document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
				document.getRpc().getService().getEvent().getConnections().getThresholds().setClearValue(connectionsCV.intValue());

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, connectionsSV);
			} else if (connectionsSVAttr != null && connectionsSVAttr.getAttrValue() != null) {
				Long connectionsSV = (Long) connectionsSVAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService();
				document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, connectionsSV);
			} else if (connectionsCVAttr != null && connectionsCVAttr.getAttrValue() != null) {
				Long connectionsCV = (Long) connectionsCVAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService();
				document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsClearValue, connectionsCV);
			}
			
			/* ======================================================================== */
			
			Attribute connectionsSmfSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
			// The SMF blocks differ from the service-wide ones only by the extra smf element under
			// service. The lookup, branching, casting and reporting rules are the same.
			Attribute connectionsSmfCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);

			/* rpc/service/smf/event/connections/thresholds: set and/or clear percentage */
			if ((connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null) &&
					(connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null)) {				
				Long connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();
				Long connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();
								
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				// addNewSmf creates the smf element once, and the next statement reaches it with
				// getSmf. Calling addNewSmf again would add a second smf element to the service.
				document.addNewRpc().addNewService().addNewSmf();
				document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
				document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds().setClearPercentage(connectionsSmfCP.intValue());

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
			} else if (connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null) {
				Long connectionsSmfSP = (Long) connectionsSmfSPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewSmf();
				document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetPercentage, connectionsSmfSP);
			} else if (connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null) {
				Long connectionsSmfCP = (Long) connectionsSmfCPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewSmf();
				document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsSmfCP.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearPercentage, connectionsSmfCP);
			}
			
			/* ======================================================================== */
			
			Attribute connectionsSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
			Attribute connectionsSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);

			// The value pair is sent after the SMF percentage pair and in a separate document,
			// just as for the service-wide group.
			if ((connectionsSmfSVAttr != null && connectionsSmfSVAttr.getAttrValue() != null) &&
					(connectionsSmfCVAttr != null && connectionsSmfCVAttr.getAttrValue() != null)) {				
				Long connectionsSmfSV = (Long) connectionsSmfSVAttr.getAttrValue();
				Long connectionsSmfCV = (Long) connectionsSmfCVAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewSmf();
				document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
				document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds().setClearValue(connectionsSmfCV.intValue());

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, connectionsSmfSV);
			} else if (connectionsSmfSVAttr != null && connectionsSmfSVAttr.getAttrValue() != null) {
				Long connectionsSV = (Long) connectionsSmfSVAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewSmf();
				document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, connectionsSV);
			} else if (connectionsSmfCVAttr != null && connectionsSmfCVAttr.getAttrValue() != null) {
				Long connectionsCV = (Long) connectionsSmfCVAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewSmf();
				document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfClearValue, connectionsCV);
			}
			
			/* ======================================================================== */
			
			Attribute connectionsRestOutgoingSPAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingSetPercentage);
			// Outgoing REST thresholds nest event, then outgoing, then connections under the rest
			// element. Both the two-value and single-value branches build that full path.
			Attribute connectionsRestOutgoingCPAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingClearPercentage);

			/* rpc/service/rest/event/outgoing/connections/thresholds: set and/or clear percentage */
			if ((connectionsRestOutgoingSPAttr != null && connectionsRestOutgoingSPAttr.getAttrValue() != null) &&
					(connectionsRestOutgoingCPAttr != null && connectionsRestOutgoingCPAttr.getAttrValue() != null)) {				
				Long connectionsRestOutgoingSP = (Long) connectionsRestOutgoingSPAttr.getAttrValue();
				Long connectionsRestOutgoingCP = (Long) connectionsRestOutgoingCPAttr.getAttrValue();
								
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewRest();
				document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestOutgoingSP.intValue());
				document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections().getThresholds().setClearPercentage(connectionsRestOutgoingCP.intValue());

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestOutgoingSetPercentage, connectionsRestOutgoingSP);
			} else if (connectionsRestOutgoingSPAttr != null && connectionsRestOutgoingSPAttr.getAttrValue() != null) {
				Long connectionsRestOutgoingSP = (Long) connectionsRestOutgoingSPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewRest();
				document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestOutgoingSP.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestOutgoingSetPercentage, connectionsRestOutgoingSP);
			} else if (connectionsRestOutgoingCPAttr != null && connectionsRestOutgoingCPAttr.getAttrValue() != null) {
				Long connectionsRestOutgoingCP = (Long) connectionsRestOutgoingCPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewRest();
				document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setClearPercentage(connectionsRestOutgoingCP.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestOutgoingClearPercentage, connectionsRestOutgoingCP);
			}
			
			/* ======================================================================== */
			
			Attribute connectionsRestOutgoingSVAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingSetValue);
			Attribute connectionsRestOutgoingCVAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingClearValue);

			// Absolute-value thresholds for outgoing REST follow the same three cases. The
			// reported id is the set-value id unless only the clear value is present.
			if ((connectionsRestOutgoingSVAttr != null && connectionsRestOutgoingSVAttr.getAttrValue() != null) &&
					(connectionsRestOutgoingCVAttr != null && connectionsRestOutgoingCVAttr.getAttrValue() != null)) {				
				Long connectionsRestOutgoingSV = (Long) connectionsRestOutgoingSVAttr.getAttrValue();
				Long connectionsRestOutgoingCV = (Long) connectionsRestOutgoingCVAttr.getAttrValue();
								
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewRest();
				document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setSetValue(connectionsRestOutgoingSV.intValue());
				document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections().getThresholds().setClearValue(connectionsRestOutgoingCV.intValue());

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestOutgoingSetValue, connectionsRestOutgoingSV);
			} else if (connectionsRestOutgoingSVAttr != null && connectionsRestOutgoingSVAttr.getAttrValue() != null) {
				Long connectionsSV = (Long) connectionsRestOutgoingSVAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewRest();
				document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestOutgoingSetValue, connectionsSV);
			} else if (connectionsRestOutgoingCVAttr != null && connectionsRestOutgoingCVAttr.getAttrValue() != null) {
				Long connectionsCV = (Long) connectionsRestOutgoingCVAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewRest();
				document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestOutgoingClearValue, connectionsCV);
			}
			
			/* ======================================================================== */
			
			Attribute connectionsSslSPAttr = replaceAttrs.get(AttributeId.connectionsSslSetPercentage);
			// The SSL blocks put event directly under an ssl element below service. The branches
			// and reporting match the service-wide group.
			Attribute connectionsSslCPAttr = replaceAttrs.get(AttributeId.connectionsSslClearPercentage);

			/* rpc/service/ssl/event/connections/thresholds: set and/or clear percentage */
			if ((connectionsSslSPAttr != null && connectionsSslSPAttr.getAttrValue() != null) &&
					(connectionsSslCPAttr != null && connectionsSslCPAttr.getAttrValue() != null)) {				
				Long connectionsSslSP = (Long) connectionsSslSPAttr.getAttrValue();
				Long connectionsSslCP = (Long) connectionsSslCPAttr.getAttrValue();
								
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewSsl();
				document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSslSP.intValue());
				document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds().setClearPercentage(connectionsSslCP.intValue());

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSslSetPercentage, connectionsSslSP);
			} else if (connectionsSslSPAttr != null && connectionsSslSPAttr.getAttrValue() != null) {
				Long connectionsSslSP = (Long) connectionsSslSPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewSsl();
				document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSslSP.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSslSetPercentage, connectionsSslSP);
			} else if (connectionsSslCPAttr != null && connectionsSslCPAttr.getAttrValue() != null) {
				Long connectionsSslCP = (Long) connectionsSslCPAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewSsl();
				document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsSslCP.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSslClearPercentage, connectionsSslCP);
			}
			
			/* ======================================================================== */
			
			Attribute connectionsSslSVAttr = replaceAttrs.get(AttributeId.connectionsSslSetValue);
			Attribute connectionsSslCVAttr = replaceAttrs.get(AttributeId.connectionsSslClearValue);

			// This is the last threshold pair handled. Sends made for the earlier groups in this
			// call have already gone out by the time it runs.
			if ((connectionsSslSVAttr != null && connectionsSslSVAttr.getAttrValue() != null) &&
					(connectionsSslCVAttr != null && connectionsSslCVAttr.getAttrValue() != null)) {				
				Long connectionsSslSV = (Long) connectionsSslSVAttr.getAttrValue();
				Long connectionsSslCV = (Long) connectionsSslCVAttr.getAttrValue();
								
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewSsl();
				document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSslSV.intValue());
				document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds().setClearValue(connectionsSslCV.intValue());

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSslSetValue, connectionsSslSV);
			} else if (connectionsSslSVAttr != null && connectionsSslSVAttr.getAttrValue() != null) {
				Long connectionsSV = (Long) connectionsSslSVAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewSsl();
				document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSslSetValue, connectionsSV);
			} else if (connectionsSslCVAttr != null && connectionsSslCVAttr.getAttrValue() != null) {
				Long connectionsCV = (Long) connectionsSslCVAttr.getAttrValue();
				
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				document.addNewRpc().addNewService().addNewSsl();
				document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSslClearValue, connectionsCV);
			}
			
			/* ======================================================================== */
			
			Attribute msgBackboneVrfAttr = replaceAttrs.get(AttributeId.vmrMsgBackboneVrf);
	
			// The VRF is sent whenever the attribute is in the list. Only its presence is tested
			// here; the threshold pairs above also test for a non-null value.
			if (msgBackboneVrfAttr != null) {
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				
				// The value's string form is compared ignoring case. "management" or "MANAGEMENT"
				// selects the management element; any other value, such as "msg-backbone", selects
				// the msg-backbone element.
				if ("management".equalsIgnoreCase(msgBackboneVrfAttr.getAttrValue().toString())) {
					document.addNewRpc().addNewService().addNewMsgBackbone().addNewVrf().addNewManagement();
				} else {
					document.addNewRpc().addNewService().addNewMsgBackbone().addNewVrf().addNewMsgBackbone();
				}
				
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vmrMsgBackboneVrf, "");
			}
		}
	}

	/**
	 * Action names are compared with equals, so matching is case-sensitive. A name with no branch
	 * sends nothing, and every path returns null.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		/** "<rpc><service><rest><incoming><shutdown/>" */
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// The document is created before the branches. With an unknown name it is still built but
		// never sent. Each matched branch fills it with exactly one path and sends it once.
		if(action.getName().equals("shutdownRestIncoming")) { 
			
			document.addNewRpc().addNewService().addNewRest().addNewIncoming().addNewShutdown();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRestIncoming");
		}
		/** "<rpc><service><rest><incoming><no><shutdown/>" */
		else if(action.getName().equals("noShutdownRestIncoming")) { 
			
			// The no-prefixed names wrap the shutdown element inside a no element. Apart from
			// that, the path matches the plain shutdown branch for the same service.
			document.addNewRpc().addNewService().addNewRest().addNewIncoming().addNewNo().addNewShutdown();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRestIncoming");
		}
		/** "<rpc><service><rest><outgoing><shutdown/>" */
		else if(action.getName().equals("shutdownRestOutgoing")) { 
			
			document.addNewRpc().addNewService().addNewRest().addNewOutgoing().addNewShutdown();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRestOutgoing");
		}
		/** "<rpc><service><rest><outgoing><no><shutdown/>" */
		else if(action.getName().equals("noShutdownRestOutgoing")) { 
			
			// Outgoing REST uses the outgoing element under rest, mirroring the incoming branches
			// above it.
			document.addNewRpc().addNewService().addNewRest().addNewOutgoing().addNewNo().addNewShutdown();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRestOutgoing");
		}
		/** "<rpc><service><msg-backbone><no><shutdown/>" */
		else if(action.getName().equals("noShutdownMessageBackbone")) { 
			
			// The message-backbone branches test no-shutdown before shutdown. The order has no
			// effect because each name matches only one branch.
			document.addNewRpc().addNewService().addNewMsgBackbone().addNewNo().addNewShutdown();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownMessageBackbone");
		}
		/** "<rpc><service><msg-backbone><shutdown/>" */
		else if(action.getName().equals("shutdownMessageBackbone")) { 
			
			document.addNewRpc().addNewService().addNewMsgBackbone().addNewShutdown();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownMessageBackbone");
		}
		/** "<rpc><service><mqtt><shutdown/>" */
		else if(action.getName().equals("shutdownMQTT")) { 
			
			// The MQTT branches put shutdown directly under the mqtt element, with no incoming or
			// outgoing level between them.
			document.addNewRpc().addNewService().addNewMqtt().addNewShutdown();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownMQTT");
		}
		/** "<rpc><service><mqtt><no><shutdown/>" */
		else if(action.getName().equals("noShutdownMQTT")) { 
			
			document.addNewRpc().addNewService().addNewMqtt().addNewNo().addNewShutdown();
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownMQTT");
		}
		
		return null;
	}

	/**
	 * Each reset is a separate document, sent in the order service-wide, SMF, outgoing REST, SSL,
	 * then VRF. For the thresholds, only the set-value id of each group triggers a reset, and one
	 * no-thresholds element covers the whole group. Membership is tested with contains, so only
	 * entries equal to these AttributeId constants match.
	 */
	public void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds) throws IMException {
		RpcDocument document;
		
		// A null set sends nothing. A reset is sent for each id found, whatever else the set
		// holds.
		if (attrIds != null) {
			if (attrIds.contains(AttributeId.connectionsSetValue)) {
				/** "<rpc><service><event><connections><no><thresholds/>"  */
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				
				// An empty thresholds element inside no carries no numbers, so the reset names the
				// group but sends no values.
				document.addNewRpc().addNewService().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSetValue, "");
			}
			
			if (attrIds.contains(AttributeId.connectionsSmfSetValue)) {
				/** "<rpc><service><smf><event><connections><no><thresholds/>"  */
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				
				// The SMF reset has the same shape, one smf element deeper, and is keyed only on
				// connectionsSmfSetValue.
				document.addNewRpc().addNewService().addNewSmf().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSmfSetValue, "");
			}
			
			if (attrIds.contains(AttributeId.connectionsRestOutgoingSetValue)) {
				/** "<rpc><service><rest><event><outgoing><connections><no><thresholds/>"  */
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				
				// The outgoing REST reset must build the rest/event/outgoing path before the no
				// element, matching where replaceConfigAttrs writes these thresholds.
				document.addNewRpc().addNewService().addNewRest().addNewEvent().addNewOutgoing().addNewConnections().addNewNo().addNewThresholds();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsRestOutgoingSetValue, "");
			}
			
			if (attrIds.contains(AttributeId.connectionsSslSetValue)) {
				/** "<rpc><service><ssl><event><connections><no><thresholds/>"  */
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				
				document.addNewRpc().addNewService().addNewSsl().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionsSslSetValue, "");
			}
			
			if (attrIds.contains(AttributeId.vmrMsgBackboneVrf)) {

				/** "<rpc><service><msg-backbone><no><vrf/>" */
				document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
				
				// Resetting the VRF sends vrf inside no, with neither the management nor the
				// msg-backbone child that replaceConfigAttrs chooses between.
				document.addNewRpc().addNewService().addNewMsgBackbone().addNewNo().addNewVrf();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vmrMsgBackboneVrf, "");
			}

		}
	}

	/**
	 * Invokes commands to show attributes of this configuration object.
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// The managed-object name is taken from the request and checked against the name binding
		// before the show request is built, so a failing check sends nothing.
		DistinguishedName dn = request.getManagedObjectInstance();
		validateDefaultDN(dn, nb);

		/** "rpc/show/service" */
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		// One show-service query supplies every value this method reports. The reply is walked to
		// rpc-reply/rpc/show/service.
		document.addNewRpc().addNewShow().addNewService();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// The cast expects the adapter to return an RpcReplyDocument. Any other document type
		// fails with ClassCastException.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		RpcReplyDocument.RpcReply.Rpc.Show.Service serviceProfile = replyDocument.getRpcReply().getRpc().getShow().getService();
		
		
		// Every attribute listed next is first added with the shared null value, so one the reply
		// omits still appears, as null. The conditional adds below add it again with the real
		// value when the reply has it.
		AttributeList attrs = new AttributeList();
		
		attrs.add(AttributeId.maxConnections, NullAttributeValue.onlyInstance);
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
		attrs.add(AttributeId.vmrMsgBackboneVrf, NullAttributeValue.onlyInstance);
		
		// Each isSet check guards its getter, so only elements present in the reply are copied.
		// Numeric limits are boxed with Long.valueOf, the same Long type that replaceConfigAttrs
		// casts threshold values to.
		if (serviceProfile.getServices().isSetMsgBackboneVrf()) {
			attrs.add(AttributeId.vmrMsgBackboneVrf, serviceProfile.getServices().getMsgBackboneVrf());
		}
		
		if (serviceProfile.getServices().isSetMaxConnections()) {
			attrs.add(AttributeId.maxConnections, Long.valueOf(serviceProfile.getServices().getMaxConnections()));
		}
		
		if (serviceProfile.getServices().isSetMaxConnectionsServiceSmf()) {
			attrs.add(AttributeId.maxConnectionsSmf, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceSmf()));
		}
		
		if (serviceProfile.getServices().isSetMaxConnectionsServiceWeb()) {
			attrs.add(AttributeId.maxConnectionsWeb, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceWeb()));
		}
		
		if (serviceProfile.getServices().isSetMaxConnectionsServiceMqtt()) {
			attrs.add(AttributeId.maxConnectionsMqtt, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceMqtt()));
		}

		if (serviceProfile.getServices().isSetMaxConnectionsServiceRestIncoming()) {
			attrs.add(AttributeId.maxConnectionsRestIncoming, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceRestIncoming()));
		}

		if (serviceProfile.getServices().isSetMaxConnectionsServiceRestOutgoing()) {
			attrs.add(AttributeId.maxConnectionsRestOutgoing, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceRestOutgoing()));
		}

		if (serviceProfile.getServices().isSetMaxConnectionsServiceSsl()) {
			attrs.add(AttributeId.maxConnectionsSsl, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceSsl()));
		}
		
		// Admin states are copied as the reply returns them, with no conversion. mqttAdminState is
		// read from the reply's incoming MQTT admin-state element.
		if (serviceProfile.getServices().isSetRestIncomingAdminState()) {
			attrs.add(AttributeId.restIncomingAdminState, serviceProfile.getServices().getRestIncomingAdminState());
		}
		
		if (serviceProfile.getServices().isSetRestOutgoingAdminState()) {
			attrs.add(AttributeId.restOutgoingAdminState, serviceProfile.getServices().getRestOutgoingAdminState());
		}
		
		if (serviceProfile.getServices().isSetMqttIncomingAdminState()) {
			attrs.add(AttributeId.mqttAdminState, serviceProfile.getServices().getMqttIncomingAdminState());
		}
		
		if (serviceProfile.getServices().isSetMsgBackbone()) {
			attrs.add(AttributeId.msgBackboneAdminState, serviceProfile.getServices().getMsgBackbone());
		}
		
		// Event thresholds come back as a list of named entries rather than fixed elements. Each
		// entry is matched by name, ignoring case, and entries with any other name are skipped.
		if(serviceProfile.getServices().isSetEventConfiguration()) {
			
			int num = serviceProfile.getServices().getEventConfiguration().sizeOfEventThresholdsArray();
			
			for (int i = 0; i < num; i++){
				EventThresholds t = serviceProfile.getServices().getEventConfiguration().getEventThresholdsArray(i);
				
				// For a recognised entry, a present set percentage selects the percentage pair;
				// otherwise the absolute pair is reported. Only one pair is filled per entry, so
				// the other pair keeps its null value. For example, connections-service-smf with
				// set percentage 80 and clear 60 yields the two SMF percentage attributes 80 and
				// 60, while the SMF value attributes stay null.
				if (t.getName().equalsIgnoreCase("connections-service")) {
					if(t.isSetSetPercentage()) { 
						attrs.add(AttributeId.connectionsSetPercentage, Long.valueOf(t.getSetPercentage()));
						// The clear percentage has no isSet check of its own. It is read whenever
						// the set percentage is present.
						attrs.add(AttributeId.connectionsClearPercentage, Long.valueOf(t.getClearPercentage()));
					} else {
						// In the absolute branch, the set and clear values are converted with
						// longValue and boxed when added, so they come back as Long like the
						// percentages.
						attrs.add(AttributeId.connectionsSetValue, t.getSetValue().longValue());
						attrs.add(AttributeId.connectionsClearValue, t.getClearValue().longValue());
					}
				} else if (t.getName().equalsIgnoreCase("connections-service-smf")) {
					if(t.isSetSetPercentage()) { 
						attrs.add(AttributeId.connectionsSmfSetPercentage, Long.valueOf(t.getSetPercentage()));
						attrs.add(AttributeId.connectionsSmfClearPercentage, Long.valueOf(t.getClearPercentage()));
					} else {
						attrs.add(AttributeId.connectionsSmfSetValue, t.getSetValue().longValue());
						attrs.add(AttributeId.connectionsSmfClearValue, t.getClearValue().longValue());
					}
				} else if (t.getName().equalsIgnoreCase("connections-service-rest-outgoing")) {
					if(t.isSetSetPercentage()) { 
						attrs.add(AttributeId.connectionsRestOutgoingSetPercentage, Long.valueOf(t.getSetPercentage()));
						attrs.add(AttributeId.connectionsRestOutgoingClearPercentage, Long.valueOf(t.getClearPercentage()));
					} else {
						attrs.add(AttributeId.connectionsRestOutgoingSetValue, t.getSetValue().longValue());
						attrs.add(AttributeId.connectionsRestOutgoingClearValue, t.getClearValue().longValue());
					}
				} else if (t.getName().equalsIgnoreCase("ssl-connections")) {
					if(t.isSetSetPercentage()) { 
						attrs.add(AttributeId.connectionsSslSetPercentage, Long.valueOf(t.getSetPercentage()));
						attrs.add(AttributeId.connectionsSslClearPercentage, Long.valueOf(t.getClearPercentage()));
					} else {
						attrs.add(AttributeId.connectionsSslSetValue, t.getSetValue().longValue());
						attrs.add(AttributeId.connectionsSslClearValue, t.getClearValue().longValue());
					}
				}
			}
			
		}

		// Exactly one details record is appended per call, pairing the name binding and DN with
		// the collected attributes. retList is added to, not replaced.
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}
}
