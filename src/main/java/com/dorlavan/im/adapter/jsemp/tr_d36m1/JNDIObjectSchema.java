/*
 * Publishes three fixed JNDI schema kinds (connection factory, topic and queue) as managed objects
 * and fills in their property definitions from the router. Listing summaries builds the three
 * entries locally, with no request sent. Fetching one object sends a show-jndi-schema RPC for the
 * kind named in its DN. The reply's properties and property lists then pass through
 * retrieveSchemaInformation, which calls constructSchemaProperty for every property to map its
 * type string and parse its limits. The static Meta is shared by both paths: it is returned as the
 * object's metadata and passed to the name binding to derive each instance DN.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.JndiObjectSchema;
import sempSchemaTrD36m1.JndiPropertyListSchema;
import sempSchemaTrD36m1.JndiPropertySchema;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Each instance carries only the name attribute until getObject adds the two schema attributes
 * from the router reply.
 */
public class JNDIObjectSchema extends JSEMPObject implements
		com.dorlavan.im.objects.router.JNDIObjectSchema {

	/**
	 * These three strings are the only name values either get method accepts. Requests match them
	 * case-insensitively, but the stored name always uses these exact spellings.
	 */
	protected static final String CONNECTION_FACTORY = "connection-factory";
	protected static final String TOPIC = "topic";
	protected static final String QUEUE = "queue";

	protected JNDIObjectSchema(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);

	}

	// Metadata
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Declares the id attribute, the name attribute with the three kind names attached as its
	 * facet values, and the two schema attributes that getObject fills.
	 */
	private static ManagedObjectMetadata InitializeMeta() {

		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.jndiObjectSchemaId,
				0, "0"));

		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name,
				2);
		String values[] = new String[] { CONNECTION_FACTORY, TOPIC, QUEUE };
		attrMeta.getFacetMetadata().add(0, values);
		meta.add(attrMeta);

		meta.add(newAttributeMetadata(AttributeId.schemaProperties,
				2));

		meta.add(newAttributeMetadata(AttributeId.schemaPropertyLists,
				2));

		return meta;
	}

	public ManagedObjectMetadata getMetadata() {

		return Meta;
	}

	/**
	 * Builds results without contacting the router. A null name yields three entries in the fixed
	 * order connection factory, topic, queue. A name matching one kind yields just that entry. Any
	 * other name throws InvalidAttributeValueException before anything is added to retList.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		String name = getName(request);
		// If name was not provided in the GetRequest, then return both the
		// Connection Factory instance, Topic instance and Queue instance of JNDI
		if (name == null) {

			// Return Connection Factory Instance
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.name, CONNECTION_FACTORY);
			// The name must already be in attrs here, because the binding derives the child DN
			// from the parent instance plus these attributes.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(),
					attrs, Meta);
			// Appends the new DN's first RDN value so the key attribute also appears in the
			// returned attribute list.
			attrs.add(dn.getRDN().getAVA(0));
			retList.add(new ManagedObjectDetails(nb, dn, attrs));

			// Return Topic Instance
			attrs = new AttributeList();
			attrs.add(AttributeId.name, TOPIC);
			dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			attrs.add(dn.getRDN().getAVA(0));
			retList.add(new ManagedObjectDetails(nb, dn, attrs));

			// Return Queue Instance
			attrs = new AttributeList();
			attrs.add(AttributeId.name, QUEUE);
			dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			attrs.add(dn.getRDN().getAVA(0));
			retList.add(new ManagedObjectDetails(nb, dn, attrs));

		} else {

			// Case-insensitive match, so a request for "TOPIC" returns an entry whose name is
			// "topic".
			if (name.equalsIgnoreCase(CONNECTION_FACTORY)) {

				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name, CONNECTION_FACTORY);
				DistinguishedName dn = nb.getDN(request
						.getManagedObjectInstance(), attrs, Meta);
				attrs.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			} else if (name.equalsIgnoreCase(TOPIC)) {

				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name, TOPIC);
				DistinguishedName dn = nb.getDN(request
						.getManagedObjectInstance(), attrs, Meta);
				attrs.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			} else if (name.equalsIgnoreCase(QUEUE)) {

				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name, QUEUE);
				DistinguishedName dn = nb.getDN(request
						.getManagedObjectInstance(), attrs, Meta);
				attrs.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			} else {
				throw new InvalidAttributeValueException(
						"Invalid value for attribute name");
			}
		}
	}

	/**
	 * Reads the kind from the requested DN and asks the router for only that kind's schema. One
	 * entry is added and the method returns only when the reply contains the matching section. A
	 * missing section, or a name outside the three kinds, falls through to
	 * NoSuchObjectInstanceException.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();

		// reverseDN turns the DN back into attributes. The name value is cast to String, so the
		// name must have been stored as a string.
		String name = (String) (nb.reverseDN(dn)).get(AttributeId.name)
				.getAttrValue();

		AttributeList attrs = new AttributeList();
		attrs.add(AttributeId.name, name);

		// Send Get request to the SEMP router to get the schema information for
		// the JNDI object instance based on the type of JNDI schema object
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// The shared request skeleton is built once, and each branch then adds only the child
		// element that selects which schema to show.
		document.addNewRpc().addNewShow().addNewJndi().addNewSchema();

		if (name.equalsIgnoreCase(CONNECTION_FACTORY)) {

			document.getRpc().getShow().getJndi().getSchema()
					.addNewConnectionFactory();

			SEMPProtocolResponse response = m_protocolAdapter
					.sendGet(new SEMPProtocolRequest(document));

			RpcReplyDocument replyDocument = (RpcReplyDocument) response
					.getDocument();

			// The reply is checked for the same section that was requested. Without it, the branch
			// skips the add and reaches the exception at the end.
			if (replyDocument.getRpcReply().getRpc().getShow().getJndi()
					.getSchema().isSetConnectionFactory()) {

				JndiObjectSchema objSchema = replyDocument.getRpcReply()
						.getRpc().getShow().getJndi().getSchema()
						.getConnectionFactory();

				retrieveSchemaInformation(objSchema, attrs);

				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				return;
			}
		} else if (name.equalsIgnoreCase(TOPIC)) {

			document.getRpc().getShow().getJndi().getSchema().addNewTopic();

			SEMPProtocolResponse response = m_protocolAdapter
					.sendGet(new SEMPProtocolRequest(document));

			RpcReplyDocument replyDocument = (RpcReplyDocument) response
					.getDocument();

			if (replyDocument.getRpcReply().getRpc().getShow().getJndi()
					.getSchema().isSetTopic()) {

				JndiObjectSchema objSchema = replyDocument.getRpcReply()
						.getRpc().getShow().getJndi().getSchema().getTopic();

				retrieveSchemaInformation(objSchema, attrs);

				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				return;
			}

		} else if (name.equalsIgnoreCase(QUEUE)) {

			document.getRpc().getShow().getJndi().getSchema().addNewQueue();

			SEMPProtocolResponse response = m_protocolAdapter
					.sendGet(new SEMPProtocolRequest(document));

			RpcReplyDocument replyDocument = (RpcReplyDocument) response
					.getDocument();

			if (replyDocument.getRpcReply().getRpc().getShow().getJndi()
					.getSchema().isSetQueue()) {

				JndiObjectSchema objSchema = replyDocument.getRpcReply()
						.getRpc().getShow().getJndi().getSchema().getQueue();

				retrieveSchemaInformation(objSchema, attrs);

				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				return;
			}
		}

		// If no show information available, then throw an exception
		throw new NoSuchObjectInstanceException(
				"JNDI Object Schema doesn't exist",
				com.dorlavan.im.objects.router.JNDIObjectSchema.class,
				request.getManagedObjectInstance());

	}

	/**
	 * Fills both schema attributes. Top-level properties become one set of SchemaProperty values.
	 * Each property list becomes a SchemaPropertyList holding its name and its own property set.
	 * When either part is absent or has zero entries, that attribute is set to
	 * NullAttributeValue.onlyInstance, so callers always see both attributes present.
	 */
	private void retrieveSchemaInformation(JndiObjectSchema objSchema,
			AttributeList attrs) throws IMException {

		// Get the Properties information
		if (objSchema.getProperties() == null
				|| objSchema.getProperties().sizeOfPropertyArray() == 0) {
			// Null and empty are treated alike, so callers cannot tell a missing properties
			// element from an empty one.
			attrs.add(AttributeId.schemaProperties,
					NullAttributeValue.onlyInstance);
		} else {

			JndiObjectSchema.Properties props = objSchema.getProperties();
			HashSet<SchemaProperty> schemaProps = new HashSet<SchemaProperty>();

			for (int i = 0; i < props.sizeOfPropertyArray(); i++) {
				constructSchemaProperty(props.getPropertyArray(i), schemaProps);
			}
			attrs.add(AttributeId.schemaProperties, schemaProps);
		}

		// Get the Property List information
		JndiObjectSchema.PropertyLists propLists = objSchema.getPropertyLists();
		if (propLists == null || propLists.sizeOfPropertyListArray() == 0) {
			attrs.add(AttributeId.schemaPropertyLists,
					NullAttributeValue.onlyInstance);
		} else {

			HashSet<SchemaPropertyList> schemaPropLists = new HashSet<SchemaPropertyList>();
			for (int i = 0; i < propLists.sizeOfPropertyListArray(); i++) {

				JndiPropertyListSchema propList = propLists.getPropertyListArray(i);

				String propListName = propList.getName();

				JndiPropertyListSchema.Properties propListProp = propList.getProperties();

				HashSet<SchemaProperty> schemaProps = new HashSet<SchemaProperty>();

				for (int j = 0; j < propListProp.sizeOfPropertyArray(); j++) {
					constructSchemaProperty(propListProp.getPropertyArray(j), schemaProps);
				}

				SchemaPropertyList schemaPropList = new SchemaPropertyList(propListName, schemaProps);
				schemaPropLists.add(schemaPropList);
			}

			attrs.add(AttributeId.schemaPropertyLists, schemaPropLists);
		}

	}

	/**
	 * Maps one property by its type string, compared case-insensitively: integer, string, enum,
	 * topic or queue. Only integer parses numeric limits, and only enum uses limits as a value
	 * list. A type string outside these five adds nothing and raises no error, so such a property
	 * is simply missing from the set.
	 */
	private void constructSchemaProperty(JndiPropertySchema prop,
			HashSet<SchemaProperty> schemaProps) throws IMException {

		SchemaProperty schemaProp = null;

		String name = prop.getName();
		String type = prop.getType().toString();
		String limits = prop.getLimits();
		String defaultValue = prop.getDefault();
		String description = prop.getDescription();
		SchemaPropertyType schemaPropType = null;

		if (type.equalsIgnoreCase("integer")) {

			schemaPropType = SchemaPropertyType.INTEGER;

			try {

				// Limits are read as "min,max". For example, "1,500" gives min 1 and max 500. Any
				// failure here, such as a single value or non-numeric text, is rethrown as an
				// IMException carrying the original message.
				String[] ranges = limits.split(",");
				Integer min = new Integer(ranges[0]);
				Integer max = new Integer(ranges[1]);

				schemaProp = new SchemaProperty(name, schemaPropType, min, max,
						null, defaultValue, description);

				schemaProps.add(schemaProp);

			} catch (Exception e) {
				throw new IMException(e.getMessage());
			}
		} else if (type.equalsIgnoreCase("string")) {

			schemaPropType = SchemaPropertyType.STRING;
			schemaProp = new SchemaProperty(name, schemaPropType, null, null,
					null, defaultValue, description);

			schemaProps.add(schemaProp);

		} else if (type.equalsIgnoreCase("enum")) {

			schemaPropType = SchemaPropertyType.ENUM;

			// Enum limits are space-separated. For example, "none auto explicit" gives three
			// possible values.
			String[] possibleValues = limits.split(" ");
			schemaProp = new SchemaProperty(name, schemaPropType, null, null,
					possibleValues, defaultValue, description);

			schemaProps.add(schemaProp);

		} else if (type.equalsIgnoreCase("topic")) {

			schemaPropType = SchemaPropertyType.TOPIC;
			schemaProp = new SchemaProperty(name, schemaPropType, null, null,
					null, defaultValue, description);

			schemaProps.add(schemaProp);

		} else if (type.equalsIgnoreCase("queue")) {

			schemaPropType = SchemaPropertyType.QUEUE;
			schemaProp = new SchemaProperty(name, schemaPropType, null, null,
					null, defaultValue, description);

			schemaProps.add(schemaProp);

		}
	}

}
