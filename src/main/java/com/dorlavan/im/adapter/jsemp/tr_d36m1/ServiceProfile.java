/*
 * Maps the router's service profile managed object onto SEMP RPC documents for this schema level.
 * A static metadata table describes the object's attributes and actions, and the request methods
 * turn framework get, set and action requests into XML documents sent through the shared protocol
 * adapter. A set request first sends replacement connection event thresholds, grouped per service
 * (general, SMF, REST outgoing, SSL), and then sends resets for the groups asked to return to
 * default. Actions become shutdown or no-shutdown documents for REST incoming, REST outgoing, the
 * message backbone and MQTT. A get sends one show-service request and converts the reply into one
 * attribute list for a single instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.EventThresholds;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Instances keep no state of their own beyond what the superclass constructor stores; every
 * request is sent through the m_protocolAdapter field inherited from JSEMPObject, and all
 * instances share the static metadata below.
 */
public class ServiceProfile extends JSEMPObject 
	implements com.dorlavan.im.objects.router.ServiceProfile {
		
	/**
	 * Built once, when the class is initialised, and not final. getMetadata hands out this same
	 * object to every instance, so anything that changes it changes it for all service profiles.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Builds the attribute and action table in a fixed order: the identifier, the
	 * maximum-connection attributes, four groups of four threshold attributes (general, SMF, REST
	 * outgoing, SSL), the admin states, and then eight action names. Each threshold group reads
	 * the XML schema types of its set-value and set-percentage elements from a throwaway document
	 * before registering its attributes.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// The identifier is the only attribute here registered with a string default, "0"; the
		// numeric arguments are passed through to newAttributeMetadata as they stand.
		meta.add(newAttributeMetadata(AttributeId.serviceProfileId, 0,"0"));	
		// The maximum-connection attributes use the two-argument form, so they carry no default
		// value and no schema type, unlike the threshold attributes further down.
		meta.add(newAttributeMetadata(AttributeId.maxConnections, 2));
		meta.add(newAttributeMetadata(AttributeId.maxConnectionsSmf, 2));
		meta.add(newAttributeMetadata(AttributeId.maxConnectionsWeb, 2));
		meta.add(newAttributeMetadata(AttributeId.maxConnectionsRestIncoming, 2));
		meta.add(newAttributeMetadata(AttributeId.maxConnectionsRestOutgoing, 2));
		meta.add(newAttributeMetadata(AttributeId.maxConnectionsSsl, 2));
		meta.add(newAttributeMetadata(AttributeId.maxConnectionsMqtt, 2));
		
		//connections event thresholds
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Both elements are given a value because XMLBeans xget accessors return null for an unset
		// element; with a value written, the xget calls below return objects whose schemaType can
		// be read.
		document.addNewRpc().addNewService().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
		document.getRpc().getService().getEvent().getConnections().getThresholds().setSetPercentage(2);
		
		// The count and percentage elements have separate schema types, and each threshold
		// attribute is registered with the type of the element it is written to: the set and clear
		// values use the count type, and both percentages use the percentage type.
		SchemaType countSchemaType = document.getRpc().getService().getEvent().getConnections().getThresholds().xgetSetValue().schemaType();
		SchemaType percentSchemaType = document.getRpc().getService().getEvent().getConnections().getThresholds().xgetSetPercentage().schemaType();
		AttributeMetadata attrMeta;
		
		// Defaults within each group are 4800 for the set value, 3600 for the clear value, 80 for
		// the set percentage and 60 for the clear percentage. Every attribute in the group lists
		// the other three as SET_TO_DEFAULT dependencies, so the four are linked for resets in the
		// metadata.
		attrMeta = newAttributeMetadata(AttributeId.connectionsSetValue,
				38, new Long(4800), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);
		
		// Same dependency pattern as the set value: the clear value names the set value and both
		// percentages.
		attrMeta = newAttributeMetadata(AttributeId.connectionsClearValue,
				38, new Long(3600), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		meta.add(attrMeta);
		
		// The percentage attributes take percentSchemaType, so they are tied to a different XML
		// type than the two count attributes of the same group.
		attrMeta = newAttributeMetadata(AttributeId.connectionsSetPercentage,
				38, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsClearPercentage,
				38, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsClearValue);
		meta.add(attrMeta);
		
		
		//smf connections event thresholds
		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewService().addNewSmf().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
		document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds().setSetPercentage(2);
		
		// Both schema type variables are overwritten here, so the SMF attributes below are
		// registered with the types of the SMF elements, not the general ones.
		countSchemaType = document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds().xgetSetValue().schemaType();
		percentSchemaType = document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds().xgetSetPercentage().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetValue,
				38, new Long(4800), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearValue,
				38, new Long(3600), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfSetPercentage,
				38,new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSmfClearPercentage,
				38,new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSmfClearValue);
		meta.add(attrMeta);
		
		
		//rest outgoing connections event thresholds
		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// The REST outgoing thresholds sit under service/rest/event/outgoing/connections; the
		// outgoing element is below event, not directly below rest.
		document.addNewRpc().addNewService().addNewRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setSetValue(2);
		document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections().getThresholds().setSetPercentage(2);
		
		// Schema types are taken again from the REST outgoing elements before the four REST
		// outgoing attributes are built.
		countSchemaType = document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections().getThresholds().xgetSetValue().schemaType();
		percentSchemaType = document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections().getThresholds().xgetSetPercentage().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingSetValue,
				38, new Long(4800), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingClearValue,
				38, new Long(3600), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingSetPercentage,
				38, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsRestOutgoingClearPercentage,
				38, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsRestOutgoingClearValue);
		meta.add(attrMeta);

		// Admin States
		meta.add(newAttributeMetadata(AttributeId.restIncomingAdminState,
				2));
		meta.add(newAttributeMetadata(AttributeId.restOutgoingAdminState,
				2));
		meta.add(newAttributeMetadata(AttributeId.msgBackboneAdminState,
				2));
		meta.add(newAttributeMetadata(AttributeId.mqttAdminState,
				2));
		
		//ssl connections event thresholds
		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// The SSL group follows the same pattern as the general and SMF groups, under
		// service/ssl/event/connections.
		document.addNewRpc().addNewService().addNewSsl().addNewEvent().addNewConnections().addNewThresholds().setSetValue(2);
		document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds().setSetPercentage(2);
		
		countSchemaType = document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds().xgetSetValue().schemaType();
		percentSchemaType = document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds().xgetSetPercentage().schemaType();
		attrMeta = newAttributeMetadata(AttributeId.connectionsSslSetValue,
				38, new Long(4800), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSslClearValue,
				38, new Long(3600), countSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearPercentage);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSslSetPercentage,
				38, new Long(80), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearValue);
		meta.add(attrMeta);
		
		attrMeta = newAttributeMetadata(AttributeId.connectionsSslClearPercentage,
				38, new Long(60), percentSchemaType);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetPercentage);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslSetValue);
		attrMeta.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.connectionsSslClearValue);
		meta.add(attrMeta);
		
		// Now, add all the actions as well...
		ActionMetadata amr = new ActionMetadata("shutdownRestIncoming");
		
		// Each statement registers the previous ActionMetadata and then creates the next, so all
		// eight names end up in the table. These strings must match the names tested in
		// performAction exactly, because that method compares them with case-sensitive equals.
		meta.add(amr); amr = new ActionMetadata("noShutdownRestIncoming");
		meta.add(amr); amr = new ActionMetadata("shutdownRestOutgoing");
		meta.add(amr); amr = new ActionMetadata("noShutdownRestOutgoing");
		meta.add(amr); amr = new ActionMetadata("shutdownMessageBackbone");
		meta.add(amr); amr = new ActionMetadata("noShutdownMessageBackbone");
		meta.add(amr);
		amr = new ActionMetadata("shutdownMQTT");
		meta.add(amr); amr = new ActionMetadata("noShutdownMQTT");
		meta.add(amr);
		
		// The returned table becomes the shared Meta field; it is not rebuilt afterwards.
		return meta;
	}
    
    /**
     * Only forwards the adapter to JSEMPObject; all sending later goes through the field the
     * superclass keeps.
     */
    public ServiceProfile(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);		
	}	
    
    @Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}
    
    /**
     * Replacements are sent before defaults. If a request both replaces and resets the same
     * threshold group, the reset document is sent last, so the reset is the final write the router
     * receives.
     */
    @Override
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
					
		// The replacement list may be null; replaceConfigAttrs treats that as nothing to send.
		AttributeList attrs = request.getModificationList().getReplaceAttributes();
		replaceConfigAttrs(request.getManagedObjectInstance(),attrs);		
		setToDefaultConfigAttrs(request.getManagedObjectInstance(),request.getModificationList().getSetToDefaultAttributes());
	}
	
    /**
     * Handles the four threshold groups in order: general, SMF, REST outgoing, SSL. Each group
     * gets a percentage block and then a count block, so up to eight documents can be sent. In
     * each block, a set and a clear value that are both present go into one document; if only one
     * is present, a document with just that element is sent. For example, a list holding
     * connectionsSetPercentage 85 and connectionsSetValue 5000 sends a percentage document first
     * and then a separate count document.
     */
    protected void replaceConfigAttrs(DistinguishedName dn, AttributeList replaceAttrs)
			throws IMException {

    	// Each branch assigns a fresh document before sending, so no content carries over from one
    	// request to the next.
    	RpcDocument document = null;
    	// The null check here guards only the general percentage block; the early return below
    	// covers every block that follows.
    	if(replaceAttrs != null) {
	    	Attribute connectionsSPAttr = replaceAttrs.get(AttributeId.connectionsSetPercentage);
	    	Attribute connectionsCPAttr = replaceAttrs.get(AttributeId.connectionsClearPercentage);
	    			
	    	// An attribute counts as present only if it is in the list and its value is not null;
	    	// an entry with a null value is treated like an absent one and sends nothing.
	    	boolean connectionsSPAttrExists = connectionsSPAttr != null && connectionsSPAttr.getAttrValue() != null;
	    	boolean connectionsCPAttrExists = connectionsCPAttr != null && connectionsCPAttr.getAttrValue() != null;
	    	
	    	if(connectionsSPAttrExists && connectionsCPAttrExists) {
	    		
	    		// Values are cast to Long, so an attribute whose value is of another type throws
	    		// ClassCastException before any document is built.
	    		Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();				
	    		Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
					
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewService();
				// intValue narrows the long to an int by keeping its low 32 bits. For example,
				// 4294967376 becomes 80, so an out-of-range input is written as a different
				// number.
				document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
				document.getRpc().getService().getEvent().getConnections().getThresholds().setClearPercentage(connectionsCP.intValue());
				// With both percentages present, one request carries both elements but is reported
				// under the set-percentage id and value only. For example, set 85 with clear 65
				// gives a single sendSet keyed on connectionsSetPercentage with 85.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSetPercentage,connectionsSP);
			
	    	} else if(connectionsSPAttrExists) {
	    		
				// Only the set percentage is written here, so the request leaves the clear
				// percentage out entirely.
				Long connectionsSP = (Long)connectionsSPAttr.getAttrValue();			    	
		    		
	    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewService();
				document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSP.intValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSetPercentage,connectionsSP);
			
	    	} else if(connectionsCPAttrExists) {
	    		
				// When only the clear percentage is supplied, the request is reported under
				// connectionsClearPercentage, not under the set-percentage id.
				Long connectionsCP = (Long)connectionsCPAttr.getAttrValue();
				
	    		//set clear percent
	    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewService();
				document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsCP.intValue());
		  		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsClearPercentage,connectionsCP);
	    	}
    	}
    	
    	// A null list reaches this point after the guarded block above sent nothing, and returns
    	// here before any other group is read.
    	if(replaceAttrs == null) {
    		return;
    	}
    	
    	//Extract set & clear value (if they exist)
    	Attribute connectionsSVAttr = replaceAttrs.get(AttributeId.connectionsSetValue);
    	Attribute connectionsCVAttr = replaceAttrs.get(AttributeId.connectionsClearValue);
    	    	    	
    	boolean connectionsSVAttrExists = connectionsSVAttr != null && connectionsSVAttr.getAttrValue() != null;
    	boolean connectionsCVAttrExists = connectionsCVAttr != null && connectionsCVAttr.getAttrValue() != null;
    	
    	// For example, set value 5000 with clear value 4000 produces one document holding both
    	// elements, reported under connectionsSetValue with 5000; a lone clear value of 4000 would
    	// be reported under connectionsClearValue instead.
    	if(connectionsSVAttrExists && connectionsCVAttrExists) {
    		
    		Long connectionsSV = (Long)connectionsSVAttr.getAttrValue();				
    		Long connectionsCV = (Long)connectionsCVAttr.getAttrValue();
				
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewService();
			document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
			document.getRpc().getService().getEvent().getConnections().getThresholds().setClearValue(connectionsCV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSetValue,connectionsSV);
		
    	} else if(connectionsSVAttrExists) {
    		
			Long connectionsSV = (Long)connectionsSVAttr.getAttrValue();			    	
	    		
    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewService();
			document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSetValue,connectionsSV);
		
    	} else if(connectionsCVAttrExists) {
    		
			Long connectionsCV = (Long)connectionsCVAttr.getAttrValue();
			
    		//set clear Value
    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();				
			document.addNewRpc().addNewService();
			document.getRpc().getService().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
	  		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsClearValue,connectionsCV);
    	}
    	
    	
    	//smf connections
    	
    	//Extract set & clear percent (if they exist)
    	
    	Attribute connectionsSmfSPAttr = replaceAttrs.get(AttributeId.connectionsSmfSetPercentage);
    	Attribute connectionsSmfCPAttr = replaceAttrs.get(AttributeId.connectionsSmfClearPercentage);
    			
    	boolean connectionsSmfSPAttrExists = connectionsSmfSPAttr != null && connectionsSmfSPAttr.getAttrValue() != null;
    	boolean connectionsSmfCPAttrExists = connectionsSmfCPAttr != null && connectionsSmfCPAttr.getAttrValue() != null;
    	
    	if(connectionsSmfSPAttrExists && connectionsSmfCPAttrExists) {
    		
    		Long connectionsSmfSP = (Long)connectionsSmfSPAttr.getAttrValue();				
    		Long connectionsSmfCP = (Long)connectionsSmfCPAttr.getAttrValue();
			
    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			// addNewSmf is called in the same chain as addNewService so that the later getSmf
			// calls find the element already created.
			document.addNewRpc().addNewService().addNewSmf();
			document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
			document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds().setClearPercentage(connectionsSmfCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSmfSetPercentage,connectionsSmfSP);
		
    	} else if(connectionsSmfSPAttrExists) {
    		
			Long connectionsSmfSP = (Long)connectionsSmfSPAttr.getAttrValue();			    	
	    		
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewService().addNewSmf();
			document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSmfSP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSmfSetPercentage,connectionsSmfSP);
		
    	} else if(connectionsSmfCPAttrExists) {
    		
			Long connectionsSmfCP = (Long)connectionsSmfCPAttr.getAttrValue();
			
    		//set clear percent
    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();				
			document.addNewRpc().addNewService().addNewSmf();
			document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsSmfCP.intValue());
	  		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSmfClearPercentage,connectionsSmfCP);
    	}
    	
    	
    	//Extract set & clear value (if they exist)
    	Attribute connectionsSmfSVAttr = replaceAttrs.get(AttributeId.connectionsSmfSetValue);
    	Attribute connectionsSmfCVAttr = replaceAttrs.get(AttributeId.connectionsSmfClearValue);
    	    	    	
    	boolean connectionsSmfSVAttrExists = connectionsSmfSVAttr != null && connectionsSmfSVAttr.getAttrValue() != null;
    	boolean connectionsSmfCVAttrExists = connectionsSmfCVAttr != null && connectionsSmfCVAttr.getAttrValue() != null;
    	
    	if(connectionsSmfSVAttrExists && connectionsSmfCVAttrExists) {
    		
    		Long connectionsSmfSV = (Long)connectionsSmfSVAttr.getAttrValue();				
    		Long connectionsSmfCV = (Long)connectionsSmfCVAttr.getAttrValue();
				
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewService().addNewSmf();
			document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSmfSV.intValue());
			document.getRpc().getService().getSmf().getEvent().getConnections().getThresholds().setClearValue(connectionsSmfCV.intValue());
			// The paired SMF count request is reported under connectionsSmfSetValue, following the
			// same pattern as the general group.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSmfSetValue,connectionsSmfSV);
		
    	} else if(connectionsSmfSVAttrExists) {
    		
			// These local names repeat the general-group names but are scoped to this branch and
			// hold the SMF values.
			Long connectionsSV = (Long)connectionsSmfSVAttr.getAttrValue();			    	
	    		
    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewService().addNewSmf();
			document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSmfSetValue,connectionsSV);
		
    	} else if(connectionsSmfCVAttrExists) {
    		
			Long connectionsCV = (Long)connectionsSmfCVAttr.getAttrValue();
			
    		//set clear Value
    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();				
			document.addNewRpc().addNewService().addNewSmf();
			document.getRpc().getService().getSmf().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
	  		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSmfClearValue,connectionsCV);
    	}
    	
    	
    	//rest outgoing connections
    	
    	//Extract set & clear percent (if they exist)
    	
    	Attribute connectionsRestOutgoingSPAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingSetPercentage);
    	Attribute connectionsRestOutgoingCPAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingClearPercentage);
    			
    	boolean connectionsRestOutgoingSPAttrExists = connectionsRestOutgoingSPAttr != null && connectionsRestOutgoingSPAttr.getAttrValue() != null;
    	boolean connectionsRestOutgoingCPAttrExists = connectionsRestOutgoingCPAttr != null && connectionsRestOutgoingCPAttr.getAttrValue() != null;
    	
    	if(connectionsRestOutgoingSPAttrExists && connectionsRestOutgoingCPAttrExists) {
    		
    		Long connectionsRestOutgoingSP = (Long)connectionsRestOutgoingSPAttr.getAttrValue();				
    		Long connectionsRestOutgoingCP = (Long)connectionsRestOutgoingCPAttr.getAttrValue();
			
    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewService().addNewRest();
			document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestOutgoingSP.intValue());
			document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections().getThresholds().setClearPercentage(connectionsRestOutgoingCP.intValue());
			// Reported under the REST outgoing set-percentage id even though the clear percentage
			// is written in the same document.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsRestOutgoingSetPercentage,connectionsRestOutgoingSP);
		
    	} else if(connectionsRestOutgoingSPAttrExists) {
    		
			Long connectionsRestOutgoingSP = (Long)connectionsRestOutgoingSPAttr.getAttrValue();
			
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewService().addNewRest();
			document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setSetPercentage(connectionsRestOutgoingSP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsRestOutgoingSetPercentage,connectionsRestOutgoingSP);
		
    	} else if(connectionsRestOutgoingCPAttrExists) {
    		
			Long connectionsRestOutgoingCP = (Long)connectionsRestOutgoingCPAttr.getAttrValue();
			
    		//set clear percent
    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();				
			document.addNewRpc().addNewService().addNewRest();
			document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setClearPercentage(connectionsRestOutgoingCP.intValue());
	  		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsRestOutgoingClearPercentage,connectionsRestOutgoingCP);
    	}
    	
    	
    	//Extract set & clear value (if they exist)
    	Attribute connectionsRestOutgoingSVAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingSetValue);
    	Attribute connectionsRestOutgoingCVAttr = replaceAttrs.get(AttributeId.connectionsRestOutgoingClearValue);
    	
    	boolean connectionsRestOutgoingSVAttrExists = connectionsRestOutgoingSVAttr != null && connectionsRestOutgoingSVAttr.getAttrValue() != null;
    	boolean connectionsRestOutgoingCVAttrExists = connectionsRestOutgoingCVAttr != null && connectionsRestOutgoingCVAttr.getAttrValue() != null;
    	
    	if(connectionsRestOutgoingSVAttrExists && connectionsRestOutgoingCVAttrExists) {
    		
    		Long connectionsRestOutgoingSV = (Long)connectionsRestOutgoingSVAttr.getAttrValue();				
    		Long connectionsRestOutgoingCV = (Long)connectionsRestOutgoingCVAttr.getAttrValue();
				
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewService().addNewRest();
			document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setSetValue(connectionsRestOutgoingSV.intValue());
			document.getRpc().getService().getRest().getEvent().getOutgoing().getConnections().getThresholds().setClearValue(connectionsRestOutgoingCV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsRestOutgoingSetValue,connectionsRestOutgoingSV);
		
    	} else if(connectionsRestOutgoingSVAttrExists) {
    		
			Long connectionsSV = (Long)connectionsRestOutgoingSVAttr.getAttrValue();			    	
	    		
    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewService().addNewRest();
			document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsRestOutgoingSetValue,connectionsSV);
		
    	} else if(connectionsRestOutgoingCVAttrExists) {
    		
			Long connectionsCV = (Long)connectionsRestOutgoingCVAttr.getAttrValue();
			
    		//set clear Value
    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();				
			document.addNewRpc().addNewService().addNewRest();
			document.getRpc().getService().getRest().addNewEvent().addNewOutgoing().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
	  		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsRestOutgoingClearValue,connectionsCV);
    	}
    	
    	
    	//ssl connections
    	
    	//Extract set & clear percent (if they exist)
    	
    	Attribute connectionsSslSPAttr = replaceAttrs.get(AttributeId.connectionsSslSetPercentage);
    	Attribute connectionsSslCPAttr = replaceAttrs.get(AttributeId.connectionsSslClearPercentage);
    			
    	boolean connectionsSslSPAttrExists = connectionsSslSPAttr != null && connectionsSslSPAttr.getAttrValue() != null;
    	boolean connectionsSslCPAttrExists = connectionsSslCPAttr != null && connectionsSslCPAttr.getAttrValue() != null;
    	
    	if(connectionsSslSPAttrExists && connectionsSslCPAttrExists) {
    		
    		Long connectionsSslSP = (Long)connectionsSslSPAttr.getAttrValue();				
    		Long connectionsSslCP = (Long)connectionsSslCPAttr.getAttrValue();
			
    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewService().addNewSsl();
			document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSslSP.intValue());
			document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds().setClearPercentage(connectionsSslCP.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSslSetPercentage,connectionsSslSP);
		
    	} else if(connectionsSslSPAttrExists) {
    		
			Long connectionsSslSP = (Long)connectionsSslSPAttr.getAttrValue();			    	
			
    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
   			document.addNewRpc().addNewService().addNewSsl();
 			document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setSetPercentage(connectionsSslSP.intValue());
 			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSslSetPercentage,connectionsSslSP);
		
    	} else if(connectionsSslCPAttrExists) {
    		
			Long connectionsSslCP = (Long)connectionsSslCPAttr.getAttrValue();
			
    		//set clear percent
    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();				
			document.addNewRpc().addNewService().addNewSsl();
			document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setClearPercentage(connectionsSslCP.intValue());
	  		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSslClearPercentage,connectionsSslCP);
    	}
    	
    	
    	//Extract set & clear value (if they exist)
    	Attribute connectionsSslSVAttr = replaceAttrs.get(AttributeId.connectionsSslSetValue);
    	Attribute connectionsSslCVAttr = replaceAttrs.get(AttributeId.connectionsSslClearValue);
    	    	    	
    	boolean connectionsSslSVAttrExists = connectionsSslSVAttr != null && connectionsSslSVAttr.getAttrValue() != null;
    	boolean connectionsSslCVAttrExists = connectionsSslCVAttr != null && connectionsSslCVAttr.getAttrValue() != null;
    	
    	if(connectionsSslSVAttrExists && connectionsSslCVAttrExists) {
    		
    		Long connectionsSslSV = (Long)connectionsSslSVAttr.getAttrValue();				
    		Long connectionsSslCV = (Long)connectionsSslCVAttr.getAttrValue();
				
			document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewService().addNewSsl();
			document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSslSV.intValue());
			document.getRpc().getService().getSsl().getEvent().getConnections().getThresholds().setClearValue(connectionsSslCV.intValue());
			// As in the other groups, a paired count request is reported under the set-value id
			// with the set value.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSslSetValue,connectionsSslSV);
		
    	} else if(connectionsSslSVAttrExists) {
    		
			Long connectionsSV = (Long)connectionsSslSVAttr.getAttrValue();			    	
	    		
    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewService().addNewSsl();
			document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setSetValue(connectionsSV.intValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSslSetValue,connectionsSV);
		
    	} else if(connectionsSslCVAttrExists) {
    		
			Long connectionsCV = (Long)connectionsSslCVAttr.getAttrValue();
			
    		//set clear Value
    		document = IM_SEMPProtocolTRAdapterd36m1.newDocument();				
			document.addNewRpc().addNewService().addNewSsl();
			document.getRpc().getService().getSsl().addNewEvent().addNewConnections().addNewThresholds().setClearValue(connectionsCV.intValue());
	  		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSslClearValue,connectionsCV);
    	}
    	
	}
    
    /**
     * Builds one document and fills it according to the action name, then sends it with that name.
     * A name that matches none of the eight branches leaves the document empty and sends nothing.
     * Every path returns null, so callers get no result value from any action.
     */
    @Override
    public Object performAction(IMAction action,NameBinding nb)
			throws IMException {
		
    	RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		
		// Names are compared with case-sensitive equals, so "ShutdownRestIncoming" matches no
		// branch and nothing is sent.
		if(action.getName().equals("shutdownRestIncoming")) {
			
			// A plain shutdown element sits directly under the service section; the matching
			// no-shutdown action wraps the shutdown element in a "no" element instead.
			document.addNewRpc().addNewService().addNewRest().addNewIncoming().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"shutdownRestIncoming");
    	
		} else if(action.getName().equals("noShutdownRestIncoming")) {
		
			document.addNewRpc().addNewService().addNewRest().addNewIncoming().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"noShutdownRestIncoming");
    	
		} else if(action.getName().equals("shutdownRestOutgoing")) {
		
			// REST outgoing shutdown uses rest/outgoing, whereas the REST outgoing thresholds in
			// replaceConfigAttrs use rest/event/outgoing.
			document.addNewRpc().addNewService().addNewRest().addNewOutgoing().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"shutdownRestOutgoing");
    	
		} else if(action.getName().equals("noShutdownRestOutgoing")) {
		
			document.addNewRpc().addNewService().addNewRest().addNewOutgoing().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"noShutdownRestOutgoing");
    	
		} else if(action.getName().equals("noShutdownMessageBackbone")) {
			
			// For the message backbone, the no-shutdown branch is tested before shutdown; because
			// the names are distinct, the order of these tests does not change which branch runs.
			document.addNewRpc().addNewService().addNewMsgBackbone().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"noShutdownMessageBackbone");
				
		} else if(action.getName().equals("shutdownMessageBackbone")) {
			
			document.addNewRpc().addNewService().addNewMsgBackbone().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"shutdownMessageBackbone");
			
		} else if(action.getName().equals("shutdownMQTT")) {
		
			// The MQTT actions write under service/mqtt, a section that none of the threshold
			// requests use.
			document.addNewRpc().addNewService().addNewMqtt().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"shutdownMQTT");
    	
		} else if(action.getName().equals("noShutdownMQTT")) {
		
			document.addNewRpc().addNewService().addNewMqtt().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"noShutdownMQTT");
    	
		}
		
		// Only the document sent through sendAction has any effect; nothing from the action is
		// returned to the caller.
		return null;
	}
			
	/**
	 * Only the four set-value ids are checked; each one found sends a document with a "no
	 * thresholds" element for its group. A set holding only, say, connectionsClearPercentage sends
	 * nothing, because clear values and percentages are not tested here.
	 */
	public void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds)
			throws IMException {
		
		// A null set sends nothing, and so does an empty one, since none of the contains checks
		// can match.
		if(attrIds != null) {
						
			if(attrIds.contains(AttributeId.connectionsSetValue)) {
								
				RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				// A single "no thresholds" element covers the whole group, so one request resets
				// set and clear, values and percentages alike.
				document.addNewRpc().addNewService().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSetValue,"");
		 	}
			if(attrIds.contains(AttributeId.connectionsSmfSetValue)) {
								
				RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewService().addNewSmf().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSmfSetValue,"");
				
		 	}
			if(attrIds.contains(AttributeId.connectionsRestOutgoingSetValue)) {
								
				RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				// The REST outgoing reset uses the same rest/event/outgoing path as its
				// replacement requests.
				document.addNewRpc().addNewService().addNewRest().addNewEvent().addNewOutgoing().addNewConnections().addNewNo().addNewThresholds();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsRestOutgoingSetValue,"");
								
		 	}
			if(attrIds.contains(AttributeId.connectionsSslSetValue)) {
								
				RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewService().addNewSsl().addNewEvent().addNewConnections().addNewNo().addNewThresholds();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),AttributeId.connectionsSslSetValue,"");
				
		 	}
		}
	}
	
	/**
	 * Sends one show-service request and builds a single ManagedObjectDetails for the instance
	 * named by the request. Every attribute it reports is first seeded with a null placeholder and
	 * then given the reply's value when the reply sets that element.
	 */
	@Override
	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		// The distinguished name is checked against the name binding before any request is sent,
		// so an invalid name causes no traffic to the router.
		validateDefaultDN(dn,nb);
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewService();
		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// The reply is cast to RpcReplyDocument; a response holding a different document type
		// would throw ClassCastException here.
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();		
		
		// The chain of getters assumes the reply holds rpc/show/service; the services element
		// below is read repeatedly from this node.
		RpcReplyDocument.RpcReply.Rpc.Show.Service serviceProfile = replyDocument.getRpcReply().getRpc().getShow().getService();		
		
		AttributeList attrs = new AttributeList();
		
		// Placeholders ensure that an attribute missing from the reply still appears in the
		// returned list, with a null value. maxConnectionsMqtt has no placeholder here, so it
		// appears only when the reply sets it.
		attrs.add(AttributeId.maxConnections,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxConnectionsSmf,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxConnectionsWeb,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxConnectionsRestIncoming,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxConnectionsRestOutgoing,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.maxConnectionsSsl,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSetValue,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsClearValue,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSetPercentage,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsClearPercentage,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSmfSetValue,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSmfClearValue,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSmfSetPercentage,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSmfClearPercentage,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsRestOutgoingSetValue,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsRestOutgoingClearValue,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsRestOutgoingSetPercentage,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsRestOutgoingClearPercentage,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSslSetValue,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSslClearValue,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSslSetPercentage,NullAttributeValue.onlyInstance);
		attrs.add(AttributeId.connectionsSslClearPercentage,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.restIncomingAdminState,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.restOutgoingAdminState,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.mqttAdminState,NullAttributeValue.onlyInstance);
        attrs.add(AttributeId.msgBackboneAdminState,NullAttributeValue.onlyInstance);        
        
        // Each maximum-connection field is converted to a Long only when the reply sets it, so an
        // unset field keeps its placeholder.
        if(serviceProfile.getServices().isSetMaxConnections()) {
			attrs.add(AttributeId.maxConnections, Long.valueOf(serviceProfile.getServices().getMaxConnections()));
        }if(serviceProfile.getServices().isSetMaxConnectionsServiceSmf()) {
			attrs.add(AttributeId.maxConnectionsSmf, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceSmf()));
        }if(serviceProfile.getServices().isSetMaxConnectionsServiceWeb()) {
			attrs.add(AttributeId.maxConnectionsWeb, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceWeb()));
        }if(serviceProfile.getServices().isSetMaxConnectionsServiceMqtt()) {
			attrs.add(AttributeId.maxConnectionsMqtt, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceMqtt()));
        }if(serviceProfile.getServices().isSetMaxConnectionsServiceRestIncoming()) {
			attrs.add(AttributeId.maxConnectionsRestIncoming, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceRestIncoming()));
        }if(serviceProfile.getServices().isSetMaxConnectionsServiceRestOutgoing()) {
			attrs.add(AttributeId.maxConnectionsRestOutgoing, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceRestOutgoing()));
        }if(serviceProfile.getServices().isSetMaxConnectionsServiceSsl()) {
			attrs.add(AttributeId.maxConnectionsSsl, Long.valueOf(serviceProfile.getServices().getMaxConnectionsServiceSsl()));
        }
        // Admin states are added as the reply's own values, without the Long conversion used for
        // the connection counts.
        if(serviceProfile.getServices().isSetRestIncomingAdminState()) {
		    attrs.add(AttributeId.restIncomingAdminState, serviceProfile.getServices().getRestIncomingAdminState());
        }if(serviceProfile.getServices().isSetRestOutgoingAdminState()) {
		    attrs.add(AttributeId.restOutgoingAdminState, serviceProfile.getServices().getRestOutgoingAdminState());
        }if(serviceProfile.getServices().isSetMqttIncomingAdminState()) {
		    attrs.add(AttributeId.mqttAdminState, serviceProfile.getServices().getMqttIncomingAdminState());
        }if(serviceProfile.getServices().isSetMsgBackbone()) {
		    attrs.add(AttributeId.msgBackboneAdminState, serviceProfile.getServices().getMsgBackbone());
        }
        
        // When the reply has no event configuration, every threshold attribute keeps its null
        // placeholder.
        if(serviceProfile.getServices().isSetEventConfiguration()) {
	        //if the threshold has a set percentage then report percentages, else report values
	        
	        int num = serviceProfile.getServices().getEventConfiguration().sizeOfEventThresholdsArray();
	        
	        // Each threshold entry is matched by name; an entry whose name matches none of the
	        // four groups is skipped.
	        for(int i = 0; i < num; i++) {
	        	EventThresholds t = serviceProfile.getServices().getEventConfiguration().getEventThresholdsArray(i);
	        		        	
	        	// Names are compared ignoring case, so "SSL-Connections" would still match the SSL
	        	// branch below.
	        	if(t.getName().equalsIgnoreCase("connections-service")) {
	        		
	        		// A group reports either its percentages or its values, never both: with
	        		// set-percentage 80 and clear 60 present, the percentage attributes become 80
	        		// and 60 and the two value attributes keep their null placeholders.
	        		if(t.isSetSetPercentage()) {
	        		
	        			attrs.add(AttributeId.connectionsSetPercentage,Long.valueOf(t.getSetPercentage()));
	        			attrs.add(AttributeId.connectionsClearPercentage,Long.valueOf(t.getClearPercentage()));
	        			
	        		}
	        		else {
	        			
		        		// Set and clear values are read through longValue on the objects the reply
		        		// returns, then boxed as Long to match the type the set path casts to.
		        		attrs.add(AttributeId.connectionsSetValue,Long.valueOf(t.getSetValue().longValue()));
		        		attrs.add(AttributeId.connectionsClearValue,Long.valueOf(t.getClearValue().longValue()));
	        			
	        		}
	        		
	        	} else if(t.getName().equalsIgnoreCase("connections-service-smf")) {
	        		
	        		if(t.isSetSetPercentage()) {
	        		
	        			attrs.add(AttributeId.connectionsSmfSetPercentage,Long.valueOf(t.getSetPercentage()));
	        			attrs.add(AttributeId.connectionsSmfClearPercentage,Long.valueOf(t.getClearPercentage()));
	        			
	        		}
	        		else {
	        			
		        		attrs.add(AttributeId.connectionsSmfSetValue,Long.valueOf(t.getSetValue().longValue()));
		        		attrs.add(AttributeId.connectionsSmfClearValue,Long.valueOf(t.getClearValue().longValue()));
	        			
	        		}
	        		
	        	} else if(t.getName().equalsIgnoreCase("connections-service-rest-outgoing")) { 
	        		
	        		// The REST outgoing entry applies the same percentage-or-value choice as the
	        		// general group.
	        		if(t.isSetSetPercentage()) {
	        		
	        			attrs.add(AttributeId.connectionsRestOutgoingSetPercentage,Long.valueOf(t.getSetPercentage()));
	        			attrs.add(AttributeId.connectionsRestOutgoingClearPercentage,Long.valueOf(t.getClearPercentage()));
	        			
	        		}
	        		else {
	        			
		        		attrs.add(AttributeId.connectionsRestOutgoingSetValue,Long.valueOf(t.getSetValue().longValue()));
		        		attrs.add(AttributeId.connectionsRestOutgoingClearValue,Long.valueOf(t.getClearValue().longValue()));
	        			
	        		}
	        		        	
	        	}  else if(t.getName().equalsIgnoreCase("ssl-connections")) {
	        		
	        		// The SSL entry is matched by "ssl-connections", a name that does not follow
	        		// the "connections-service" prefix used by the other three groups.
	        		if(t.isSetSetPercentage()) {
	        		
	        			attrs.add(AttributeId.connectionsSslSetPercentage,Long.valueOf(t.getSetPercentage()));
	        			attrs.add(AttributeId.connectionsSslClearPercentage,Long.valueOf(t.getClearPercentage()));
	        			
	        		}
	        		else {
	        			
		        		attrs.add(AttributeId.connectionsSslSetValue,Long.valueOf(t.getSetValue().longValue()));
		        		attrs.add(AttributeId.connectionsSslClearValue,Long.valueOf(t.getClearValue().longValue()));
	        			
	        		}
	        		
	        	}
	        	
	        	
	        }
        }
		// Exactly one details object is appended, so retList grows by one on each successful call;
		// any exception thrown earlier leaves the list unchanged.
		retList.add(new ManagedObjectDetails(nb,dn,attrs));
	}
}
