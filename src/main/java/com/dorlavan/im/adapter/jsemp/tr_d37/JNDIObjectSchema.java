/*
 * Exposes the router's JNDI object schemas as managed objects whose only instances are named
 * connection-factory, topic and queue. Listing builds those instances locally from the fixed names
 * without contacting the router. A get for one instance sends a SEMP show jndi schema request for
 * the kind named in its distinguished name. retrieveSchemaInformation and constructSchemaProperty
 * then turn the reply's properties and property lists into SchemaProperty and SchemaPropertyList
 * sets on the AttributeList that getObject returns.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.JndiObjectSchema;
import sempSchemaTrD37.JndiPropertyListSchema;
import sempSchemaTrD37.JndiPropertySchema;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Implementation of managed object JNDIObjectSchema
 */
public class JNDIObjectSchema extends JSEMPObject 
                              implements com.dorlavan.im.objects.router.JNDIObjectSchema {
  /**
   * The three fixed values allowed for the name attribute. They are used both as the facet values
   * in the metadata and as the keys compared case-insensitively in both get paths.
   */
  protected static final String CONNECTION_FACTORY = "connection-factory";
  protected static final String TOPIC = "topic";
  protected static final String QUEUE = "queue";
  
  protected JNDIObjectSchema(IM_SEMPProtocolAdapter protocolAdapter)
  {
    super(protocolAdapter);
  }

  /**
   * Static metadata for the managed object
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();

  private static ManagedObjectMetadata InitializeMeta() {
    ManagedObjectMetadata meta = new ManagedObjectMetadata();
    meta.add(newAttributeMetadata(AttributeId.jndiObjectSchemaId, 0, "0"));
    AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 2);
    // The three names are registered as facet index 0 of the name attribute, so that attribute's
    // metadata lists exactly the values this class accepts.
    String [] values = new String[3];
    values[0] = CONNECTION_FACTORY;
    values[1] = TOPIC;
    values[2] = QUEUE;
    attrMeta.getFacetMetadata().add(0, values);
    meta.add(attrMeta);
    meta.add(newAttributeMetadata(AttributeId.schemaProperties, 2));
    meta.add(newAttributeMetadata(AttributeId.schemaPropertyLists, 2));
    return meta;
  }
  
  @Override
  public ManagedObjectMetadata getMetadata() {
    return Meta;
  }

  @Override
  protected void getObjectSummaries(IMGetRequest request, 
                                    NameBinding nb,
                                    List<ManagedObjectDetails> retList) throws IMException {
    // A null name yields all three schemas and a recognised name yields only its own schema, in
    // any letter case. Any other value ends in InvalidAttributeValueException.
    String name = getName(request);
    if (name == null) {
      // return all 3 possible object schemas
      // connection factory
      AttributeList attrs = new AttributeList();
      attrs.add(AttributeId.name, CONNECTION_FACTORY);
      // The name binding derives the child DN under the requested instance from the single name
      // attribute.
      DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
      // The first attribute-value pair of the new DN's RDN is appended, so the returned attributes
      // also carry the DN's naming value.
      attrs.add(dn.getRDN().getAVA(0));
      retList.add(new ManagedObjectDetails(nb, dn, attrs));

      // topic
      attrs = new AttributeList();
      attrs.add(AttributeId.name, TOPIC);
      dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
      attrs.add(dn.getRDN().getAVA(0));
      retList.add(new ManagedObjectDetails(nb, dn, attrs));

      // queue
      attrs = new AttributeList();
      attrs.add(AttributeId.name, QUEUE);
      dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
      attrs.add(dn.getRDN().getAVA(0));
      retList.add(new ManagedObjectDetails(nb, dn, attrs));
    } else if(name.equalsIgnoreCase(CONNECTION_FACTORY)) {
      // return connection factory obj schema only
      // connection factory
      AttributeList attrs = new AttributeList();
      attrs.add(AttributeId.name, CONNECTION_FACTORY);
      DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
      attrs.add(dn.getRDN().getAVA(0));
      retList.add(new ManagedObjectDetails(nb, dn, attrs));
    } else if(name.equalsIgnoreCase(TOPIC)) {
      // return topic obj schema only
      // topic
      AttributeList attrs = new AttributeList();
      attrs.add(AttributeId.name, TOPIC);
      DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
      attrs.add(dn.getRDN().getAVA(0));
      retList.add(new ManagedObjectDetails(nb, dn, attrs));
    } else if(name.equalsIgnoreCase(QUEUE)) {
      // return queue obj schema only
      // queue
      AttributeList attrs = new AttributeList();
      attrs.add(AttributeId.name, QUEUE);
      DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
      attrs.add(dn.getRDN().getAVA(0));
      retList.add(new ManagedObjectDetails(nb, dn, attrs));
    } else {
      // Only 3 names supported!!!
      throw new InvalidAttributeValueException("Invalid value for attribute name");
    }
  }

  @Override
  protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
      throws IMException {

    DistinguishedName dn = request.getManagedObjectInstance();
    
    // add the name first
    String name = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
    AttributeList attrs = new AttributeList();
    attrs.add(AttributeId.name, name);
    
    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
    // Only the common rpc/show/jndi/schema path is built here. Each branch below adds just the
    // child for its kind, so the router is asked for that one schema.
    document.addNewRpc().addNewShow().addNewJndi().addNewSchema();

    if(name.equalsIgnoreCase(CONNECTION_FACTORY)) {
      document.getRpc().getShow().getJndi().getSchema().addNewConnectionFactory();

      // The reply document is cast to RpcReplyDocument and walked element by element down to the
      // schema node.
      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest (document));
      RpcReplyDocument replyDocument = (RpcReplyDocument)(response.getDocument());
      // The object is returned only when the reply sets the requested element. Otherwise control
      // falls through to the NoSuchObjectInstanceException at the end.
      if(replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().isSetConnectionFactory()) {
        JndiObjectSchema objSchema = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().getConnectionFactory();
        retrieveSchemaInformation(objSchema, attrs);
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
        return;
      }
    } else if(name.equalsIgnoreCase(TOPIC)) {
      document.getRpc().getShow().getJndi().getSchema().addNewTopic();
      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest (document));
      RpcReplyDocument replyDocument = (RpcReplyDocument)(response.getDocument());
      if(replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().isSetTopic()) {
        JndiObjectSchema objSchema = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().getTopic();
        retrieveSchemaInformation(objSchema, attrs);
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
        return;
      }
    } else if(name.equalsIgnoreCase(QUEUE)) {
      document.getRpc().getShow().getJndi().getSchema().addNewQueue();
      SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest (document));
      RpcReplyDocument replyDocument = (RpcReplyDocument)(response.getDocument());
      if(replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().isSetQueue()) {
        JndiObjectSchema objSchema = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().getQueue();
        retrieveSchemaInformation(objSchema, attrs);
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
        return;
      }
    }

    // Reached when the name matched none of the three kinds, or when the router's reply lacked the
    // requested schema element.
    throw new NoSuchObjectInstanceException("JNDI Object Schema doesn't exist",
      com.dorlavan.im.objects.router.JNDIObjectSchema.class, 
      request.getManagedObjectInstance());
  }

  /**
   * Always adds exactly two attributes, schemaProperties and schemaPropertyLists. When the reply
   * has no entries for one of them, that attribute is set to NullAttributeValue instead of being
   * left out, so callers always find both.
   */
  private void retrieveSchemaInformation(JndiObjectSchema objSchema, AttributeList attrs) throws IMException {
    // retrieve attribute: schema-properties
    if (objSchema.getProperties() == null || 
        objSchema.getProperties().sizeOfPropertyArray() == 0) {
      // always set attribute to null
      attrs.add(AttributeId.schemaProperties, NullAttributeValue.onlyInstance);
    } else {
      JndiObjectSchema.Properties props = objSchema.getProperties();
      // HashSet does not keep the reply's property order.
      HashSet<SchemaProperty> schemaProps = new HashSet<SchemaProperty>();
      for (int i = 0; i < props.sizeOfPropertyArray(); i ++) {
        // Each reply property is converted by constructSchemaProperty and added to the set. A
        // property with an unrecognised type adds nothing, so the set can be smaller than the
        // reply's array.
        constructSchemaProperty(props.getPropertyArray(i), schemaProps);
      }
      attrs.add(AttributeId.schemaProperties, schemaProps);
    }

    // retrieve attribute: schema-property-lists
    JndiObjectSchema.PropertyLists propLists = objSchema.getPropertyLists();
    if (propLists == null || propLists.sizeOfPropertyListArray() == 0) {
      // always set attribute to null
      attrs.add(AttributeId.schemaPropertyLists, NullAttributeValue.onlyInstance);
    } else {
      // set attribute value
      HashSet<SchemaPropertyList> schemaPropLists = new HashSet<SchemaPropertyList>();
      // Each property list becomes one SchemaPropertyList holding its name and its own property
      // set, converted with the same helper as the top-level properties.
      for (int i = 0; i < propLists.sizeOfPropertyListArray(); i ++) {
        JndiPropertyListSchema propList = propLists.getPropertyListArray(i);
        String propListName = propList.getName();
        // construct property list object
        JndiPropertyListSchema.Properties propListProp = propList.getProperties();
        HashSet<SchemaProperty> schemaProps = new HashSet<SchemaProperty>();
        // Unlike the top-level properties, this inner properties element is used without a null
        // check.
        for (int j = 0; j < propListProp.sizeOfPropertyArray(); j ++) {
          constructSchemaProperty(propListProp.getPropertyArray(j), schemaProps);
        }
        SchemaPropertyList schemaPropList = new SchemaPropertyList(propListName, schemaProps);
        schemaPropLists.add(schemaPropList);
      }
      attrs.add(AttributeId.schemaPropertyLists, schemaPropLists);
    }
  }

  /**
   * Maps the reply's type text, ignoring case, to one of five SchemaPropertyType values: integer,
   * string, enum, topic or queue. Min and max are filled only for integer properties, and possible
   * values only for enum properties. Any other type string adds no property and raises no error.
   */
  private void constructSchemaProperty(JndiPropertySchema prop, HashSet<SchemaProperty> schemaProps) throws IMException {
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
        // Integer limits are read as "min,max". For example, "1,100" gives min 1 and max 100.
        String [] ranges = limits.split(",");
        // A lone value such as "5" fails when ranges[1] is read, and a non-numeric part fails in
        // the Integer constructor. A null limits value fails at split. Each of these is rethrown
        // as IMException carrying the original message.
        Integer min = new Integer(ranges[0]);
        Integer max = new Integer(ranges[1]);
        schemaProp = new SchemaProperty(name, schemaPropType, min, max, null, defaultValue, description);
        schemaProps.add(schemaProp);
      } catch (Exception e) {
        throw new IMException(e.getMessage());
      }
    } else if (type.equalsIgnoreCase("string")) {
      schemaPropType = SchemaPropertyType.STRING;
      schemaProp = new SchemaProperty(name, schemaPropType, null, null, null, defaultValue, description);
      schemaProps.add(schemaProp);
    } else if (type.equalsIgnoreCase("enum")) {
      schemaPropType = SchemaPropertyType.ENUM;
      // Enum limits are split on single spaces. For example, "auto none" gives the possible values
      // ["auto", "none"].
      String [] possibleValues = limits.split(" ");
      schemaProp = new SchemaProperty(name, schemaPropType, null, null, possibleValues, defaultValue, description);
      schemaProps.add(schemaProp);
    } else if (type.equalsIgnoreCase("topic")) {
      schemaPropType = SchemaPropertyType.TOPIC;
      schemaProp = new SchemaProperty(name, schemaPropType, null, null, null, defaultValue, description);
      schemaProps.add(schemaProp);
    } else if (type.equalsIgnoreCase("queue")) {
      schemaPropType = SchemaPropertyType.QUEUE;
      schemaProp = new SchemaProperty(name, schemaPropType, null, null, null, defaultValue, description);
      schemaProps.add(schemaProp);
    }
  }
}
