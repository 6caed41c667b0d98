/*
 * Exposes the router's JNDI schemas for connection factories, topics and queues as three fixed
 * managed-object instances. Summaries are built locally from the three name constants. getObject
 * sends a SEMP show-jndi-schema request for the one named schema, and retrieveSchemaInformation
 * and constructSchemaProperty turn the reply's properties and property lists into sets of
 * SchemaProperty and SchemaPropertyList. The static Meta is built once at class load and serves
 * both getMetadata and every DN derivation through nb.getDN.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.JndiObjectSchema;
import sempSchemaTrD35m1.JndiPropertyListSchema;
import sempSchemaTrD35m1.JndiPropertySchema;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Only the summary and single-object hooks of JSEMPObject are overridden, and Meta registers no
 * actions for this class.
 */
public class JNDIObjectSchema extends JSEMPObject implements
    com.dorlavan.im.objects.router.JNDIObjectSchema {
  
  /**
   * These constants serve three roles: the name facet values, the names given to summaries, and
   * the keys that choose which SEMP schema element is requested.
   */
  protected static final String CONNECTION_FACTORY = "connection-factory";
  protected static final String TOPIC = "topic";
  protected static final String QUEUE = "queue";
  
  protected JNDIObjectSchema(IM_SEMPProtocolAdapter protocolAdapter) {
    super(protocolAdapter);
    
  }
  
  /**
   * A single static instance shared by every object of this class, and passed to nb.getDN whenever
   * a DN is derived here.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();
  
  private static ManagedObjectMetadata InitializeMeta() {
    
    ManagedObjectMetadata meta = new ManagedObjectMetadata();
    
    meta.add(newAttributeMetadata(AttributeId.jndiObjectSchemaId, 0, "0"));        
    
    AttributeMetadata attrMeta;
    
    attrMeta = newAttributeMetadata(AttributeId.name, 2);
    // The name facet limits names to these three values, which are the only ones the get methods
    // accept.
    String [] values = { CONNECTION_FACTORY, TOPIC, QUEUE};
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
  
  /* (non-Javadoc)
   * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObjectSummaries(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
   */
  @Override
  protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
      throws IMException {
    //get all summaries for the name filter if there is
    String name = getName(request);
    
    // These summaries send no request to the router. The three names are fixed, so listing them
    // needs no lookup.
    if (name == null){
      //no name filter, we do display 3 names
      AttributeList attrs = new AttributeList();
      // Each of the three summaries repeats this pattern with a fresh AttributeList, so no
      // attribute carries over from one summary into the next.
      attrs.add(AttributeId.name, CONNECTION_FACTORY);
      DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
      // The DN is computed from the name alone, and its naming attribute is then appended so each
      // summary carries it.
      attrs.add(dn.getRDN().getAVA(0));
      retList.add(new ManagedObjectDetails(nb, dn, attrs));  
      
      // A new list is needed here because the previous one is now owned by the
      // ManagedObjectDetails just added.
      attrs = new AttributeList();
      attrs.add(AttributeId.name, TOPIC);
      dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
      attrs.add(dn.getRDN().getAVA(0));
      retList.add(new ManagedObjectDetails(nb, dn, attrs));
      
      attrs = new AttributeList();
      attrs.add(AttributeId.name, QUEUE);
      dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
      attrs.add(dn.getRDN().getAVA(0));
      retList.add(new ManagedObjectDetails(nb, dn, attrs));
    }
    else{
      // The filter matches without regard to case, but the stored name is always the constant's
      // own spelling.
      if (name.equalsIgnoreCase(CONNECTION_FACTORY)){
        // A matching filter yields a one-element list built the same way as the unfiltered branch.
        // For example, the filter "TOPIC" yields one summary whose name is "topic".
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.name, CONNECTION_FACTORY);
        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
        attrs.add(dn.getRDN().getAVA(0));
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
      }
      else if (name.equalsIgnoreCase(TOPIC)){
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.name, TOPIC);
        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
        attrs.add(dn.getRDN().getAVA(0));
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
      }
      else if (name.equalsIgnoreCase(QUEUE)){
        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.name, QUEUE);
        DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
        attrs.add(dn.getRDN().getAVA(0));
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
      }
      else{
        // An unknown name is rejected with an error rather than returning an empty list.
        throw new InvalidAttributeValueException("Invalid value for attribute name");
      }
    }
  }

  /* (non-Javadoc)
   * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
   */
  @Override
  protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
      throws IMException {
    //<rpc><show><jndi><schema/></jndi></show></rpc>
    //<rpc><show><jndi><schema><connection-factory/></schema></jndi></show></rpc>
    DistinguishedName dn = request.getManagedObjectInstance();
    // The schema name comes back out of the instance DN, and the SEMP request is chosen from it.
    String name = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
    // The returned attributes start from the name as it was read out of the DN, while the choice
    // of request below ignores case.
    AttributeList attrs = new AttributeList();
    attrs.add(AttributeId.name, name);
    SEMPProtocolResponse response;
    
    //get the corresponding schema based on the name filter
    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
    // The schema element starts empty, and the branch below adds the one child that selects the
    // schema. If no branch matches, no request is sent at all.
    document.addNewRpc().addNewShow().addNewJndi().addNewSchema();
    JndiObjectSchema objSchema;
    
    // The request names only the matching child element, so the reply holds just that schema. A
    // reply without it falls through to the NoSuchObjectInstanceException below.
    if (name.equalsIgnoreCase(CONNECTION_FACTORY)){
      document.getRpc().getShow().getJndi().getSchema().addNewConnectionFactory();
      response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
      
      // The reply is cast to RpcReplyDocument and walked through rpc, show, jndi and schema
      // without intermediate checks.
      RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
      if (replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().isSetConnectionFactory()){
        objSchema = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().getConnectionFactory();
        // Adds schemaProperties and schemaPropertyLists to attrs, so the returned details hold the
        // name plus those two attributes.
        retrieveSchemaInformation(objSchema, attrs);     
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
        return;
      }
    }
    else if (name.equalsIgnoreCase(TOPIC)){
      document.getRpc().getShow().getJndi().getSchema().addNewTopic();
      response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
      
      RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
      if (replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().isSetTopic()){
        objSchema = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().getTopic();
        retrieveSchemaInformation(objSchema, attrs);
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
        return;
      }
    }
    else if (name.equalsIgnoreCase(QUEUE)){
      document.getRpc().getShow().getJndi().getSchema().addNewQueue();
      response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
      
      RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
      if (replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().isSetQueue()){
        objSchema = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSchema().getQueue();
        retrieveSchemaInformation(objSchema, attrs);
        retList.add(new ManagedObjectDetails(nb, dn, attrs));
        return;
      }
    }
    
    // Reached in two cases: the name matches none of the three constants, in which case no request
    // was sent, or the reply lacks the requested schema element.
    throw new NoSuchObjectInstanceException ("JNDI Object Schema doesn't exist",
        com.dorlavan.im.objects.router.JNDIObjectSchema.class,
        request.getManagedObjectInstance());
  }
  
  /*
   * construct the SchemaProperty and SchemaPropertyList from the give sempSchema
   */
  private void retrieveSchemaInformation(JndiObjectSchema objSchema, AttributeList attrs) 
    throws IMException{
    
    //for property
    if (objSchema.getProperties()==null || objSchema.getProperties().sizeOfPropertyArray() == 0){
      // An absent or empty property block is reported as the null value, not as an empty set, so
      // callers can tell that no properties exist.
      attrs.add(AttributeId.schemaProperties, NullAttributeValue.onlyInstance);
    }
    else{
      JndiObjectSchema.Properties props = objSchema.getProperties();
      // A HashSet does not keep the order the reply listed the properties in.
      HashSet<SchemaProperty> schemaProps = new HashSet<SchemaProperty>();
      
      // constructSchemaProperty drops properties of unknown type. So the set can be smaller than
      // the array, and if every type is unknown an empty set is stored instead of the null value.
      for (int i=0; i<props.sizeOfPropertyArray(); i++){
        constructSchemaProperty(props.getPropertyArray(i), schemaProps);
      }
      
      attrs.add(AttributeId.schemaProperties, schemaProps);
    }
    
    //for propertyList
    JndiObjectSchema.PropertyLists propLists = objSchema.getPropertyLists();
    // Property lists follow the same rule: absent or empty gives the null value.
    if (propLists == null || propLists.sizeOfPropertyListArray() == 0){
      attrs.add(AttributeId.schemaPropertyLists, NullAttributeValue.onlyInstance);
    }
    else{
      JndiPropertyListSchema propList;
      HashSet<SchemaPropertyList> schemaPropLists = new HashSet<SchemaPropertyList>();
      for (int i=0; i<propLists.sizeOfPropertyListArray(); i++){
        propList = propLists.getPropertyListArray(i); 
      
        //construct SchemaPropertyList
        String propListName = propList.getName();
        JndiPropertyListSchema.Properties propListProp = propList.getProperties();
        // A fresh set per list keeps each list's properties separate from the top-level set and
        // from other lists.
        HashSet<SchemaProperty> schemaProps = new HashSet<SchemaProperty>();
        
        // Each named list gets its own set of properties, built with the same type rules as the
        // top-level properties.
        for (int j=0; j<propListProp.sizeOfPropertyArray(); j++){
          constructSchemaProperty(propListProp.getPropertyArray(j), schemaProps);
        }
        
        // A list whose properties block has no entries still becomes a SchemaPropertyList, holding
        // an empty set.
        SchemaPropertyList schemaPropList = new SchemaPropertyList(propListName, schemaProps);
        // Whether two lists collapse into one entry depends on SchemaPropertyList's equals and
        // hashCode.
        schemaPropLists.add(schemaPropList);
      }
      
      attrs.add(AttributeId.schemaPropertyLists, schemaPropLists);
    }
  }
  
  /**
   * Maps one schema property from the reply to a SchemaProperty and adds it to the given set. The
   * type string alone decides how limits are read.
   */
  private void constructSchemaProperty(JndiPropertySchema prop, HashSet<SchemaProperty> schemaProps) throws IMException{
    SchemaProperty schemaProp = null;
    
    String name = prop.getName();
    // The type's string form is what the case-insensitive comparisons below match against.
    String type = prop.getType().toString();
    String limits = prop.getLimits();
    String defaultValue = prop.getDefault();
    String description = prop.getDescription();
    
    SchemaPropertyType schemaPropType = null;
    
    // Type names match without regard to case. A type other than these five adds nothing to the
    // set, and no error is raised.
    if (type.equalsIgnoreCase("integer")){
      schemaPropType = SchemaPropertyType.INTEGER;
      
      try{
        // Limits must read "min,max". For example, "1,100" gives min 1 and max 100. A null limit,
        // a missing comma or a non-numeric bound is rethrown as an IMException carrying only the
        // cause's message.
        String [] ranges = limits.split(",");
        // Only the first two fields are used, so "1,100,5" gives min 1 and max 100. The bounds are
        // not trimmed, so "1, 100" fails on the second bound and ends in the IMException below.
        Integer min = new Integer(ranges[0]);
        Integer max = new Integer(ranges[1]);
        
        // For integers, min and max come from the limits, and possibleValues is null.
        schemaProp = new SchemaProperty(name, schemaPropType, min, max, null, defaultValue, description);
        schemaProps.add(schemaProp);
      }
      catch (Exception e){
        throw new IMException (e.getMessage());
      }
    }
    else if (type.equalsIgnoreCase("string")){
      schemaPropType = SchemaPropertyType.STRING;
      
      // String properties carry only name, type, default and description; min, max and
      // possibleValues are all null.
      schemaProp = new SchemaProperty(name, schemaPropType, null, null, null, defaultValue, description);
      schemaProps.add(schemaProp);
    }
    else if (type.equalsIgnoreCase("enum")){
      schemaPropType = SchemaPropertyType.ENUM;
      
      // Enum limits are split on single spaces. For example, "a b c" gives three allowed values.
      String [] possibleValues = limits.split(" ");
      
      // Consecutive spaces produce empty strings among the values, so "a  b" gives "a", "", "b".
      // Trailing spaces are dropped by split.
      schemaProp = new SchemaProperty(name, schemaPropType, null, null, possibleValues, defaultValue, description);
      schemaProps.add(schemaProp);
    }
    else if (type.equalsIgnoreCase("topic")){
      // Topic and queue properties are built exactly like string properties, with only their type
      // tag differing.
      schemaPropType = SchemaPropertyType.TOPIC;
      
      schemaProp = new SchemaProperty(name, schemaPropType, null, null, null, defaultValue, description);
      schemaProps.add(schemaProp);
    }
    else if (type.equalsIgnoreCase("queue")){
      schemaPropType = SchemaPropertyType.QUEUE;
      
      schemaProp = new SchemaProperty(name, schemaPropType, null, null, null, defaultValue, description);
      schemaProps.add(schemaProp);
    }
  }

}
