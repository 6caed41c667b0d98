/*
 * Presents the three fixed JNDI object schemas (connection factory, topic and queue) as managed
 * objects, with the schema details read from the router over SEMP. Static metadata declares an id
 * attribute, a name attribute limited to the three kinds, and attributes for the schema properties
 * and property lists. Listing summaries sends nothing to the router: each wanted kind is turned
 * into a DN through the name binding. A single-object get sends a show-jndi-schema request for
 * just the kind named in the DN. It then converts the reply's properties and property lists into
 * SchemaProperty sets through retrieveSchemaInformation and constructSchemaProperty.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.SchemaProperty;
import com.dorlavan.im.attribute.impl.SchemaPropertyList;
import com.dorlavan.im.attribute.impl.SchemaPropertyType;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.HashSet;
import java.util.List;

import sempSchemaTrD36vmr.JndiObjectSchema;
import sempSchemaTrD36vmr.JndiPropertyListSchema;
import sempSchemaTrD36vmr.JndiPropertySchema;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Class to represent the JNDI Object Schema object
 */
public class JNDIObjectSchema extends JSEMPObject implements
		com.dorlavan.im.objects.router.JNDIObjectSchema {

	/**
	 * These three strings are the only values allowed by the name attribute's facet. They are also
	 * the names matched, without regard to case, when choosing which schema to list or request.
	 */
	protected static final String CONNECTION_FACTORY="connection-factory";
	protected static final String TOPIC="topic"; 
	protected static final String QUEUE="queue"; 
	
	/**
	 * Constructor 
	 */
	protected JNDIObjectSchema(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Built once when the class loads; getMetadata and every nb.getDN call in this class use this
	 * one shared instance.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.jndiObjectSchemaId,
				0, "0"));
		AttributeMetadata attrMeta=newAttributeMetadata(
				AttributeId.name,
				2);
		
		// The allowed names are attached to the name attribute's facet metadata in the order
		// connection factory, topic, queue.
		String values[]={CONNECTION_FACTORY, TOPIC, QUEUE};
		attrMeta.getFacetMetadata().add(0, values);
		meta.add(attrMeta);
		meta.add(newAttributeMetadata(AttributeId.schemaProperties,
				2));
		meta.add(newAttributeMetadata(AttributeId.schemaPropertyLists,
				2));
		
		return meta;
	}

	/* (non-Javadoc)
	 * @see com.dorlavan.im.objects.ObjectMetaInfo#getMetadata()
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/* (non-Javadoc)
	 * @see com.dorlavan.im.objects.ManagedObject#getObjectSummary(com.dorlavan.im.request.IMGetRequest)
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		
		// If a name is specified in the filter, that is the only one we return
		String name = getName(request);

		/*
		 * Did the user specify a name attribute with the filter?  If they did not, display all JNDI Object Schemas
		 */
		if (name == null) {
			// With no name filter, one entry per kind is added in the fixed order connection
			// factory, topic, queue. No router request is made, so this list does not depend on
			// what the router holds.
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.name, CONNECTION_FACTORY);
			DistinguishedName dn = nb.getDN(request
					.getManagedObjectInstance(), attrs, Meta);
			// The first AVA of the new DN's RDN is appended, so each returned entry carries its
			// naming attribute alongside name.
			attrs.add(dn.getRDN().getAVA(0));
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
			
			attrs = new AttributeList();
			attrs.add(AttributeId.name, TOPIC);
			dn = nb.getDN(request
					.getManagedObjectInstance(), attrs, Meta);
			attrs.add(dn.getRDN().getAVA(0));
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
			
			attrs = new AttributeList();
			attrs.add(AttributeId.name, QUEUE);
			dn = nb.getDN(request
					.getManagedObjectInstance(), attrs, Meta);
			attrs.add(dn.getRDN().getAVA(0));
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
		else if (name.equalsIgnoreCase(CONNECTION_FACTORY)) {
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.name, CONNECTION_FACTORY);
			DistinguishedName dn = nb.getDN(request
					.getManagedObjectInstance(), attrs, Meta);
			attrs.add(dn.getRDN().getAVA(0));
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
		else if (name.equalsIgnoreCase(TOPIC)) {
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.name, TOPIC);
			DistinguishedName dn = nb.getDN(request
					.getManagedObjectInstance(), attrs, Meta);
			attrs.add(dn.getRDN().getAVA(0));
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
		else if (name.equalsIgnoreCase(QUEUE)) {
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.name, QUEUE);
			DistinguishedName dn = nb.getDN(request
					.getManagedObjectInstance(), attrs, Meta);
			attrs.add(dn.getRDN().getAVA(0));
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
		else {
			// Any other value, an empty string included, raises an invalid-value error instead of
			// returning an empty list.
			throw new InvalidAttributeValueException("Invalid value for attribute name");
		}
	}
	

	/* (non-Javadoc)
	 * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest)
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// First get the distinguished name and then retrieve the name
		DistinguishedName dn = request
			.getManagedObjectInstance();
	
		// Retrieve the schema name from the distinguished name
		String name = (String) nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
		// The name is kept exactly as it appears in the DN, unlike the summary path, which always
		// stores the constant.
		AttributeList attrs = new AttributeList();
		attrs.add(AttributeId.name, name);
		
		
		// The request holds only rpc/show/jndi/schema here. The child element for one kind is
		// added after the name is matched, so each request asks for exactly one schema.
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewSchema();
		
		if (name.equalsIgnoreCase(CONNECTION_FACTORY)) {
			document.getRpc().getShow().getJndi().getSchema().addNewConnectionFactory();
	
			SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
	
			RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();
			
			// A result is produced only if the reply contains the element that was asked for;
			// otherwise control falls through to the not-found error at the end.
			if (replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().isSetConnectionFactory()) {
				JndiObjectSchema objSchema = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().getConnectionFactory();
				retrieveSchemaInformation(objSchema, attrs);
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				return;
			}
		}
		else if (name.equalsIgnoreCase(TOPIC)) {
			document.getRpc().getShow().getJndi().getSchema().addNewTopic();
	
			SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
	
			RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();
			if (replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().isSetTopic()) {
				JndiObjectSchema objSchema = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().getTopic();
				retrieveSchemaInformation(objSchema, attrs);
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				return;
			}
		}
		else if (name.equalsIgnoreCase(QUEUE)) {
			document.getRpc().getShow().getJndi().getSchema().addNewQueue();
	
			SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
	
			RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();
			if (replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().isSetQueue()) {
				JndiObjectSchema objSchema = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().getQueue();
				retrieveSchemaInformation(objSchema, attrs);
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				return;
			}
		}
		
		// Reached in two cases: the DN name matches none of the three kinds, in which case no
		// request is sent, or the router reply lacks the requested schema element.
		throw new NoSuchObjectInstanceException("JNDI Object Schema doesn't exist", com.dorlavan.im.objects.router.JNDIObjectSchema.class, request.getManagedObjectInstance());
	}

	/**
	 * This function will retrieve the schema properties and property lists of a 
	 * jndi object and add them into the given attribute list.
	 * @param objSchema   	the returned JNDI object schema from the XML reply
	 * @param attrs       	the attribute list to add the schema properties 
	 * 						and schema property list into 
	 * @throws IMException
	 */
	private void retrieveSchemaInformation(JndiObjectSchema objSchema, 
			AttributeList attrs) throws IMException {
		//Retrieve the schema properties
		if(objSchema.getProperties() == null || objSchema.getProperties().sizeOfPropertyArray() == 0) {
			// A missing properties element and an empty one are treated alike: the attribute is
			// set to the shared null value, not to an empty set.
			attrs.add(AttributeId.schemaProperties, NullAttributeValue.onlyInstance);
		}
		else {
			JndiObjectSchema.Properties props = objSchema.getProperties();
			// A HashSet does not keep the reply's order, and properties that are equal by
			// SchemaProperty equality collapse into one.
			HashSet<SchemaProperty> schemaProps = new HashSet<SchemaProperty> ();
			for (int i = 0; i < props.sizeOfPropertyArray(); i++) {
				constructSchemaProperty(props.getPropertyArray(i), schemaProps);
			}
			
			attrs.add(AttributeId.schemaProperties, schemaProps);
		}
		
		//Retrieve the schema property list
		JndiObjectSchema.PropertyLists propLists = objSchema.getPropertyLists();
		// Property lists follow the same rule: absent or empty gives the null value.
		if (propLists == null || propLists.sizeOfPropertyListArray() == 0) {
			attrs.add(AttributeId.schemaPropertyLists, NullAttributeValue.onlyInstance);
		} 
		else {
			HashSet<SchemaPropertyList> schemaPropLists = new HashSet<SchemaPropertyList>();
			for(int i = 0; i < propLists.sizeOfPropertyListArray() ; i++) {
				JndiPropertyListSchema propList = propLists.getPropertyListArray(i);
				String propListName = propList.getName();
				// A list whose properties element holds no entries still yields a
				// SchemaPropertyList, with an empty set rather than the null value.
				JndiPropertyListSchema.Properties propListProp = propList.getProperties();
				HashSet<SchemaProperty> schemaProps = new HashSet<SchemaProperty> ();
				for (int j = 0; j < propListProp.sizeOfPropertyArray(); j++) {
					constructSchemaProperty(propListProp.getPropertyArray(j), schemaProps);
				}
				
				// Each list pairs its own name with its own property set, built separately from
				// the top-level properties.
				SchemaPropertyList schemaPropList = new SchemaPropertyList(propListName, schemaProps);
				schemaPropLists.add(schemaPropList);
			}
			
			attrs.add(AttributeId.schemaPropertyLists, schemaPropLists);
		}
	}
	
	/**
	 * Construct a single schema property and add it to the given schemaProperty set
	 * @param prop        the JndiPropertySchema to construct the schema property from
	 * @param schemaProps the hash set of schema properties to add the schema property to
	 * @throws IMException
	 */
	private void constructSchemaProperty(JndiPropertySchema prop, HashSet<SchemaProperty> schemaProps) throws IMException {
		SchemaProperty schemaProp = null;
		String name = prop.getName();
		// The type is compared as text, ignoring case. A type other than the five handled below
		// adds nothing, and the property is left out of the set.
		String type = prop.getType().toString();
		String limits = prop.getLimits();
		String defaultValue = prop.getDefault();
		String description = prop.getDescription();
		SchemaPropertyType schemaPropType = null;
		if (type.equalsIgnoreCase("integer")) {
			schemaPropType = SchemaPropertyType.INTEGER;
			try {
				// Integer limits are read as "min,max", so "1,100" gives min 1 and max 100, and
				// any parts after the second are ignored. A missing comma, a non-numeric part, a
				// space such as "1, 100", or null limits all end in an IMException.
				String ranges[]= limits.split(",");
				Integer min = new Integer(ranges[0]);
				Integer max = new Integer(ranges[1]);
				schemaProp = new SchemaProperty(name, schemaPropType, min, max,
						null, defaultValue, description);
				schemaProps.add(schemaProp);	
			} catch (Exception e) {
				// Only the cause's message is carried over; the original exception is not
				// attached.
				throw new IMException (e.getMessage());
			}
		}
		else if (type.equalsIgnoreCase("string")) {
			schemaPropType = SchemaPropertyType.STRING;
			// String, topic and queue properties carry no min, max or possible values, only name,
			// type, default and description.
			schemaProp = new SchemaProperty(name, schemaPropType, null, null, null,
					defaultValue, description);
			schemaProps.add(schemaProp);
		}
		else if (type.equalsIgnoreCase("enum")) {
			schemaPropType = SchemaPropertyType.ENUM;
			// Enum limits are split on single spaces, so "a b c" gives three values, but "a  b"
			// gives "a", "" and "b".
			String[] possibleValues = limits.split(" ");
			schemaProp = new SchemaProperty(name, schemaPropType, null, null,
					possibleValues, defaultValue, description);
			schemaProps.add(schemaProp);
		}
		else if (type.equalsIgnoreCase("topic")) {
			schemaPropType = SchemaPropertyType.TOPIC;
			schemaProp = new SchemaProperty(name, schemaPropType, null, null, null,
					defaultValue, description);
			schemaProps.add(schemaProp);
		}
		else if (type.equalsIgnoreCase("queue")) {
			schemaPropType = SchemaPropertyType.QUEUE;
			schemaProp = new SchemaProperty(name, schemaPropType, null, null, null,
					defaultValue, description);
			schemaProps.add(schemaProp);
		}
	}
}
