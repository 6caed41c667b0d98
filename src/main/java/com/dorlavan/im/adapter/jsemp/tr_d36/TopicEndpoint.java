/*
 * Turns topic endpoint management requests into router request documents, built with the XMLBeans
 * types of sempSchemaTrD36 and sent through the protocol adapter held by the Endpoint superclass.
 * The static Meta, built once at class load, declares the attributes with their defaults and
 * schema types, the contained objects, four actions and two result filters. Create, delete, set
 * and action requests get the endpoint name and message VPN from the distinguished name, then send
 * small requests, mostly one per changed setting, in an order that keeps a limit and its
 * thresholds consistent. Reads send a detail query and a rates query and turn the first endpoint
 * in each reply into an attribute list.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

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

import sempSchemaTrD36.EventThresholds;
import sempSchemaTrD36.QendptInfoType;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * Adds topic-endpoint metadata, request building and reply parsing on top of Endpoint. It declares
 * no instance fields of its own, so every request reads the endpoint name and VPN again from the
 * DN it is given, and one instance can serve any number of endpoints.
 */
public class TopicEndpoint extends Endpoint implements
    com.dorlavan.im.objects.router.TopicEndpoint {

  /**
   *  Threshold event names
   */
  private static final String EVENT_SPOOL_USAGE = "spool-usage";
  /**
   * Both names are matched case-insensitively against each EventThresholds name in getObject. A
   * threshold entry with any other name is skipped, so these strings must match the names the
   * router reports or the threshold attributes stay NullAttributeValue.
   */
  private static final String EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT = "reject-low-priority-msg-limit";

  /**
   * Serves both as the metadata default of endptSpoolQuota and as the quota assumed after a reset.
   * replaceTopicEndpointAttrs compares it with the current quota to decide whether thresholds are
   * sent before the reset. It is an Integer because the quota attribute is read and written as
   * Integer everywhere in this class.
   */
  private static final Integer DEFAULT_MAX_SPOOL_USAGE = new Integer(4000);
  /**
   * Zero is the default of rejectLowPriorityMsgLimit and the value compared on reset. Because of
   * it, a reset from any positive current limit counts as a decrease, so the count thresholds are
   * sent before the limit is cleared.
   */
  private static final Long DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT = new Long(0);

  /**
   * Built once when the class is initialised and returned unchanged by getMetadata.
   * performRequest(IMCreateRequest) also passes it to the name binding to build the new endpoint's
   * DN, so every attribute used there must be registered in it.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();

  /**
   * Builds the metadata on top of getBaseMetadata(): contained classes, attributes with defaults,
   * schema types, facets and reset dependencies, then actions and filters. Schema types come from
   * XMLBeans elements created in one scratch request document, so each element has to be added and
   * given a value before its schemaType() can be read.
   */
  private static ManagedObjectMetadata InitializeMeta() {
    ManagedObjectMetadata meta = new ManagedObjectMetadata(getBaseMetadata());

    // Each row names a containment, the contained class and the attribute id that holds it. The
    // spooled-message row also supplies a DN generator over messageId, the same BigInteger id the
    // deleteMessages action accepts.
    Object[][] contained = new Object[][] {
        { "CurrentData-TopicEndpoint",
            com.dorlavan.im.objects.common.CurrentData.class,
            AttributeId.currentDataId, null, null, },
        { "TopicEndpointSpooledMessage-TopicEndpoint",
            com.dorlavan.im.objects.router.TopicEndpointSpooledMessage.class,
            AttributeId.topicEpSpooledMsgId, null,
            new BigIntergerAttributeDNGenerator(AttributeId.messageId), }, };

    // Registers the contained table under the router-level TopicEndpoint interface class, so the
    // containment applies to that managed object type.
    meta.add(
        com.dorlavan.im.objects.router.TopicEndpoint.class,
        contained);

    meta.add(TopicEndpoint.newAttributeMetadata(AttributeId.topicEndpointId,
        0));

    // schema types are taken from a scratch request document
    RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
    // The topic-endpoint element must exist and its name must hold a value before xgetName()
    // yields an XmlObject whose schemaType() can be read. Every later lookup in this method walks
    // through this same topic-endpoint element, so each of them depends on this line.
    doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(" ");
    SchemaType schemaType = doc.getRpc().getMessageSpool().getTopicEndpoint()
        .xgetName().schemaType();
    AttributeMetadata m = newAttributeMetadata(AttributeId.name,
        3,
        schemaType);
    // Adds a pattern facet that accepts 1 to 32 characters drawn from letters, digits, underscore
    // and hyphen. Names outside it, such as one of 33 characters or one with a space, are meant to
    // be stopped by the metadata.
    m.getFacetMetadata().add(9, "[a-zA-Z0-9_-]{1,32}");
    meta.add(m);

    // The max-ttl element is created so the type of its ttl child can be read. When maxEndptTTL is
    // replaced, replaceTopicEndpointAttrs passes the Long value straight to setTtl.
    doc.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxTtl().setTtl(1);
    schemaType = doc.getRpc().getMessageSpool().getTopicEndpoint().getMaxTtl().xgetTtl().schemaType();
    m = newAttributeMetadata(AttributeId.maxEndptTTL,
        550, schemaType);
    meta.add(m);

    // These four ids carry no default or schema type. getObject seeds them with NullAttributeValue
    // and fills them from the reply when the router reports them.
    meta.add(TopicEndpoint.newAttributeMetadata(AttributeId.destination,
        2));

    meta.add(TopicEndpoint.newAttributeMetadata(AttributeId.accessType,
        2));

    meta.add(TopicEndpoint.newAttributeMetadata(AttributeId.ingressSelector,
        2));

    meta.add(TopicEndpoint.newAttributeMetadata(AttributeId.ingressSelectorPresent,
        2));

    // Defaults to false. setNotifySenderOnDiscard turns true into a
    // reject-msg-to-sender-on-discard element and false into the same element under no.
    meta.add(newAttributeMetadata(AttributeId.notifySenderOnDscrd,
        7,
        new Boolean(false)));

    doc.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxSpoolUsage().setSize(10);
    schemaType = doc.getRpc().getMessageSpool().getTopicEndpoint()
    .getMaxSpoolUsage().xgetSize().schemaType();
    // The quota default comes from DEFAULT_MAX_SPOOL_USAGE, so the metadata default and the reset
    // comparison in replaceTopicEndpointAttrs use the same number. The value type is Integer,
    // matching the casts in setEndptSpoolQuota and the Integer built in getObject.
    m = newAttributeMetadata(AttributeId.endptSpoolQuota,
        39,
        DEFAULT_MAX_SPOOL_USAGE, schemaType);
    meta.add(m);

    // parameter holding the current spool quota when max-spool-usage is set
    m = newAttributeMetadata(AttributeId.endptSpoolQuotaSetParamCurrValue,
        4, schemaType);
    // Marked as a set parameter. replaceTopicEndpointAttrs reads it from the replace list as the
    // quota in force before the change and compares it with the new quota to choose whether the
    // quota or the count thresholds go first.
    m.markAsSetParameter();
    meta.add(m);

    // parameter holding the current spool quota when max-spool-usage is set to default
    m = newAttributeMetadata(AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue,
        4,
        schemaType);
    // Read only in the reset branch of replaceTopicEndpointAttrs, where its value is compared with
    // DEFAULT_MAX_SPOOL_USAGE. Both quota parameters share the max-spool-usage size schema type
    // and are cast to Integer.
    m.markAsSetToDefaultParameter();
    meta.add(m);

    doc.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxMessageSize()
        .setSize(10);
    schemaType = doc.getRpc().getMessageSpool().getTopicEndpoint().getMaxMessageSize().xgetSize()
        .schemaType();
    // Defaults to 10000000 as an Integer. replaceTopicEndpointAttrs casts the value to Integer and
    // getObject builds an Integer from the reported max message size, so the type must stay
    // Integer.
    m = newAttributeMetadata(AttributeId.endptMaxMsgSize,
        39,
        new Integer(10000000), schemaType);
    meta.add(m);

    // The five values accepted for othersPermission. replaceTopicEndpointAttrs maps four of them
    // to a permission all element plus a level, and no-access to the no permission form.
    String[] permission = new String[] { "no-access", "read-only", "consume",
        "modify-topic", "delete" };

    m = newAttributeMetadata(AttributeId.othersPermission,
        39,
        "no-access");
    // The allowed-values facet restricts othersPermission to the array above, and the default
    // no-access is one of its entries.
    m.getFacetMetadata().add(0, permission);
    meta.add(m);

    doc.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxDeliveredUnackedMsgsPerFlow()
        .setMax(2);
    schemaType = doc.getRpc().getMessageSpool().getTopicEndpoint().getMaxDeliveredUnackedMsgsPerFlow()
        .xgetMax().schemaType();
    // Defaults to 10000 as a Long. replaceTopicEndpointAttrs narrows the value with intValue()
    // before setMax and reports the Long itself, and getObject reads the reported value back as a
    // Long.
    m = newAttributeMetadata(AttributeId.maxDeliveredUnackedMsgsPerFlow,
        39,
        new Long(10000), schemaType);
    meta.add(m);

    doc.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxRedelivery().setValue(2);
    schemaType = doc.getRpc().getMessageSpool().getTopicEndpoint().getMaxRedelivery().xgetValue()
        .schemaType();
    // Defaults to zero as a Long. The value is narrowed with intValue() for setValue when replaced
    // and read back as a Long in getObject.
    m = newAttributeMetadata(AttributeId.maxRedelivery,
        39,
        (long) 0,
        schemaType);
    meta.add(m);

    // Defaults to false. Enabling is the one change replaceTopicEndpointAttrs may defer until
    // after the limit and its thresholds have been sent.
    meta.add(newAttributeMetadata(AttributeId.rejectLowPriorityMsgEnabled, 7, Boolean.FALSE));

    doc.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectLowPriorityMsgLimit().setLimit(2);
    schemaType = doc.getRpc().getMessageSpool().getTopicEndpoint().getRejectLowPriorityMsgLimit()
        .xgetLimit().schemaType();
    // The limit default comes from DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT, the same zero the reset
    // branch compares against. Values are Long and are passed to setLimit without narrowing.
    m = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimit,
        39,
        DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT, schemaType);
    meta.add(m);

    // parameter holding the current limit when rejectLowPriorityMsgLimit is set
    m = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue,
        4, schemaType);
    // Carries the limit in force before a replacement. When it exceeds the new limit,
    // replaceTopicEndpointAttrs sends the count thresholds before lowering the limit.
    m.markAsSetParameter();
    meta.add(m);

    // parameter holding the current limit when rejectLowPriorityMsgLimit is set to default
    m = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue,
        4, schemaType);
    // Carries the current limit for a reset to default. replaceTopicEndpointAttrs compares it with
    // zero to choose the order of the reset and the threshold update.
    m.markAsSetToDefaultParameter();
    meta.add(m);

    // Congestion state with no default. getObject stores it as reported and also uses it to derive
    // rejectLowPriorityMsgEnabled when the reply has no reject-low-priority-msg field.
    meta.add(newAttributeMetadata(AttributeId.lowPriorityMsgCongestnState, 2));

    // Both set-value and set-percentage are filled on the scratch thresholds so that two schema
    // types can be read: one for count thresholds and one for percentage thresholds. The
    // reject-low-priority-msg-limit thresholds below reuse the same two types.
    doc.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage()
    .addNewThresholds().setSetValue(2);
    doc.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage().getThresholds().setSetPercentage(2);
    SchemaType countSchemaType = 
      doc.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage().getThresholds().xgetSetValue().schemaType();
    SchemaType percentSchemaType =
      doc.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage().getThresholds().xgetSetPercentage().schemaType();

    // The four spool-usage thresholds default to 3200 and 2400 as counts and 80 and 60 as
    // percentages; 3200 and 2400 are 80 and 60 percent of the 4000 default quota. Each entry
    // records the other three as dependencies under SET_TO_DEFAULT. performRequest(IMSetRequest)
    // tests only the set-value id before sending one request that removes the spool-usage
    // thresholds.
    m = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetValue,
        39,
        new Long(3200), countSchemaType);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
    meta.add(m);

    m = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearValue,
        39,
        new Long(2400), countSchemaType);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
    meta.add(m);

    m = newAttributeMetadata(AttributeId.spoolUsageThresholdHighSetPercentage,
        39,
        new Long(80), percentSchemaType);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearPercentage);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue); 
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);       
    meta.add(m);

    m = newAttributeMetadata(AttributeId.spoolUsageThresholdHighClearPercentage,
        39,
        new Long(60), percentSchemaType);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetPercentage);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighSetValue);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.spoolUsageThresholdHighClearValue);
    meta.add(m);

    // The reject-low-priority-msg-limit thresholds follow the same pattern: both count defaults
    // are zero, in line with the zero default limit, and the percentage defaults are 80 and 60,
    // each with the other three recorded under SET_TO_DEFAULT.
    m = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,
        39,
        (long) 0, countSchemaType);
        m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
        m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
        m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
        meta.add(m);

        m = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue,
        39,
        (long) 0, countSchemaType);
        m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
        m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
        m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
        meta.add(m);

    m = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
    39,
    (long) 80, percentSchemaType);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
    meta.add(m);

    m = newAttributeMetadata(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage,
    39,
    (long) 60, percentSchemaType);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue);
    m.addDependency(ModifyOperator.SET_TO_DEFAULT, AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);
    meta.add(m);

    // clearStats takes no parameters; performAction sends a clear of the endpoint's stats.
    meta.add(new ActionMetadata("clearStats"));

    // deleteMessages takes a messageId, flagged false here. performAction sends the delete without
    // a message id when the parameter list or the messageId is missing.
    ActionMetadata action = new ActionMetadata("deleteMessages");
    action.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.messageId, false));
    meta.add(action);

    // shutdown and noShutdown each take endPtStatusParam, flagged true. performAction reads that
    // parameter without a null check and chooses ingress, egress or full from it.
    action = new ActionMetadata("shutdown");
    action.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.endPtStatusParam, true));
    meta.add(action);

    action = new ActionMetadata("noShutdown");
    action.addActionAttributeMetadata(new ActionAttributeMetadata(
        AttributeId.endPtStatusParam, true));
    meta.add(action);

    // Registers the two filter types that getObjectSummaries recognises: one for paging from a
    // resume position and one for ordering by messages spooled.
    meta.add(NameMsgVpnPagingFilter.getMeatadata());
    meta.add(NameMsgVpnOrderedResultFilter.getMeatadata());

    return meta;
  }

  /**
   * The adapter is handed to Endpoint; every send in this class goes through the inherited
   * m_protocolAdapter.
   */
  public TopicEndpoint(IM_SEMPProtocolAdapter protocolAdapter) {
    super(protocolAdapter);
  }

  /**
   * Returns the shared static metadata, the same object for every instance.
   */
  @Override
  public ManagedObjectMetadata getMetadata() {
    return Meta;
  }

  /**
   * Creates the endpoint: derives its DN from the superior object and the attributes, checks the
   * VPN DN, sends a create inside the VPN's message spool, and for create-and-set requests applies
   * the other attributes as replacements. Returns the derived DN. An IMException from any send
   * stops the steps after it, so a failure while setting attributes comes after the create request
   * has already been sent.
   */
  @Override
  public DistinguishedName performRequest(IMCreateRequest request,
      NameBinding nb)
      throws IMException {
    DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
        request.getAttributeList(), Meta);

    // name is read as a String and msgVpn as a DistinguishedName whose RDN value gives the VPN
    // name; both are dereferenced directly, so the attribute list must contain them.
    String name = (String) request.getAttributeList().get(AttributeId.name)
        .getAttrValue();

    Attribute vpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
    DistinguishedName msgVpnDN = (DistinguishedName) vpnAttr.getAttrValue();

    // Passes the VPN DN and the new endpoint DN to the inherited validateDN together with the
    // Router and MessageVPN classes, before any request reaches the router.
    validateDN(msgVpnDN, dn, com.dorlavan.im.objects.router.Router.class,
        com.dorlavan.im.objects.router.MessageVPN.class,
        AttributeId.msgVpn);

    String vpnName = (String) msgVpnDN.getRDNValue();

    // The create nests create topic-endpoint under message-spool, with the VPN name on the
    // message-spool element.
    RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
    doc.getRpc().getMessageSpool().addNewCreate().addNewTopicEndpoint()
        .setName(name);
    m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

    // deal with special case to process the replace attributes
    if (request instanceof IMCreateSetRequest) {
      // setToDefaultAttrs is passed as null, so replaceTopicEndpointAttrs skips its reset branches
      // for the quota and the limit and sends only the replacements.
      replaceTopicEndpointAttrs(name, vpnName, dn, request.getAttributeList(),
          null);
    }

    return dn;
  }

  /**
   * Deletes the endpoint with a no topic-endpoint command under the VPN's message spool. The name
   * and VPN come from reversing the instance DN through the name binding, and the same DN is also
   * handed to sendDelete.
   */
  @Override
  public void performRequest(IMDeleteRequest request, NameBinding nb)
      throws IMException {
    AttributeList attrs = nb.reverseDN(request.getManagedObjectInstance());
    String name = (String) attrs.get(AttributeId.name).getAttrValue();
    DistinguishedName vpnDN = (DistinguishedName)
        attrs.get(AttributeId.msgVpn).getAttrValue();
    String vpnName = (String) vpnDN.getRDNValue();

    RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
    doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);
    doc.getRpc().getMessageSpool().addNewNo().addNewTopicEndpoint().setName(name);
    m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc),
        request.getManagedObjectInstance());
  }

  /**
   * Applies a modification list in three phases: removal of either threshold group when its
   * set-value id is in the set-to-default set, then the replacements, which also handle resets of
   * the quota and the limit, then the remaining resets. Both the replace list and the
   * set-to-default set are used without null checks, so the modification list must supply both.
   */
  @Override
  public void performRequest(IMSetRequest request, NameBinding nb)
      throws IMException {
    AttributeList objnameAttrs = nb.reverseDN(request.getManagedObjectInstance());
    String name = ((String) objnameAttrs.get(AttributeId.name).getAttrValue());
    DistinguishedName vpnDN = (DistinguishedName) objnameAttrs.get(AttributeId.msgVpn)
        .getAttrValue();
    String vpnName = (String) vpnDN.getRDNValue();

    AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();

    Set<?> setToDefaultAttrs = request.getModificationList().getSetToDefaultAttributes();

    // Only the set-value id is tested. A single request removes the spool-usage thresholds through
    // no thresholds and reports an empty string to sendSet. Because it runs before the
    // replacements, any threshold replaced in the same request is sent after this removal.
    if (setToDefaultAttrs.contains(AttributeId.spoolUsageThresholdHighSetValue)) {
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewSpoolUsage()
      .addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.spoolUsageThresholdHighSetValue, "");
    }

    // The same removal for the reject-low-priority-msg-limit thresholds, also sent before any
    // replacement.
    if (setToDefaultAttrs.contains(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue)) {
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit()
      .addNewNo().addNewThresholds();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, "");
    }

    // The set-to-default set is passed along so the quota and limit resets are ordered with their
    // count thresholds inside replaceTopicEndpointAttrs; setToDefaultTopicEndpointAttrs does not
    // handle those two ids.
    replaceTopicEndpointAttrs(name, vpnName, request.getManagedObjectInstance(),
        replaceAttrs, setToDefaultAttrs);

    // Sends the resets that need no ordering against other settings: max message size, max
    // delivered unacked messages per flow, max redelivery and max TTL.
    setToDefaultTopicEndpointAttrs(name, vpnName, request.getManagedObjectInstance(),
        setToDefaultAttrs);
  }

  // Routine to set the endpoint spool quota
  private void setEndptSpoolQuota(Attribute endptSpoolQuotaAttr, String name, String vpnName)
    throws IMException {
    // A null attribute sends nothing. Otherwise the value must be an Integer; it is sent as the
    // max-spool-usage size and reported to sendSet as the int quota.
    if (endptSpoolQuotaAttr != null) {
      int quota = ((Integer) endptSpoolQuotaAttr.getAttrValue()).intValue();
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxSpoolUsage().setSize(quota);
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.endptSpoolQuota, quota);
    }
  }

  // Routine to set the endpoint spool quota to default
  private void setToDefaultEndptSpoolQuota(String name, String vpnName)
    throws IMException {
    // Sends no max-spool-usage and reports an empty string; the reset branch in
    // replaceTopicEndpointAttrs assumes the quota afterwards equals DEFAULT_MAX_SPOOL_USAGE when
    // it picks the order.
    RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
    doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
    doc.getRpc().getMessageSpool().setVpnName(vpnName);
    doc.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxSpoolUsage();
    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.endptSpoolQuota, "");
  }

  // Routine to set the endpoint spool usage threshold value
  private void setSpoolUsageThresholdValue(Attribute spoolUsageThresholdHighSVAttr,
      Attribute spoolUsageThresholdHighCVAttr, String name, String vpnName)
    throws IMException {
    // Chooses one of three requests. With both set and clear values present, attribute and value
    // non-null, one request carries both and is reported under the set-value id; with only one of
    // them, just that field is sent under its own id; with neither, nothing is sent. Example: set
    // 3000 and clear 2000 produce one thresholds element with set-value 3000 and clear-value 2000.
    if  (spoolUsageThresholdHighSVAttr != null &&
        spoolUsageThresholdHighSVAttr.getAttrValue() != null &&
        spoolUsageThresholdHighCVAttr != null &&
        spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
      Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
          .getAttrValue();

      Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
          .getAttrValue();

      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint()
      .setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);

      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent()
      .addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);
      doc.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage()
      .getThresholds().setClearValue(spoolUsageThresholdHighCV);

      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.spoolUsageThresholdHighSetValue,
          spoolUsageThresholdHighSV);
    } else if (spoolUsageThresholdHighSVAttr != null &&
        spoolUsageThresholdHighSVAttr.getAttrValue() != null) {
      // Only the set value is present, so the request carries set-value alone and no clear-value
      // element.
      Long spoolUsageThresholdHighSV = (Long) spoolUsageThresholdHighSVAttr
          .getAttrValue();

      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint()
      .setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);

      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent()
      .addNewSpoolUsage().addNewThresholds().setSetValue(spoolUsageThresholdHighSV);

      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.spoolUsageThresholdHighSetValue,
          spoolUsageThresholdHighSV);
    } else if (spoolUsageThresholdHighCVAttr != null &&
        spoolUsageThresholdHighCVAttr.getAttrValue() != null) {
      // Only the clear value is present; it is sent alone and reported under the clear-value id.
      Long spoolUsageThresholdHighCV = (Long) spoolUsageThresholdHighCVAttr
          .getAttrValue();

      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint()
      .setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);

      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent()
      .addNewSpoolUsage().addNewThresholds().setClearValue(spoolUsageThresholdHighCV);

      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.spoolUsageThresholdHighClearValue,
          spoolUsageThresholdHighCV);
    }
  }

  // Routine to set the endpoint rejectLowPriorityMsgLimit
  private void setRejectLowPriorityMsgLimit(Attribute rejectLowPriorityMsgLimitAttr, String name, String vpnName)
    throws IMException {
    // A null attribute sends nothing; a present one must hold a Long, which is passed to setLimit
    // and reported unchanged.
    if (rejectLowPriorityMsgLimitAttr != null) {
      Long rejectLowPriorityMsgLimit = (Long) rejectLowPriorityMsgLimitAttr.getAttrValue();
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectLowPriorityMsgLimit()
      .setLimit(rejectLowPriorityMsgLimit);
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.rejectLowPriorityMsgLimit, rejectLowPriorityMsgLimit);
    }
  }

  // Routine to set the endpoint rejectLowPriorityMsgLimit to default
  private void setToDefaultRejectLowPriorityMsgLimit(String name, String vpnName)
    throws IMException {
    // Sends no reject-low-priority-msg-limit and reports an empty string; the reset branch assumes
    // the limit afterwards equals DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT.
    RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
    doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
    doc.getRpc().getMessageSpool().setVpnName(vpnName);
    doc.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRejectLowPriorityMsgLimit();
    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.rejectLowPriorityMsgLimit, "");
  }

  // Routine to set the endpoint rejectLowPriorityMsgLimit threshold value
  private void setRejectLowPriorityMsgLimitThresholdValue(Attribute rejectLowPriorityMsgLimitThresholdHighSVAttr,
      Attribute rejectLowPriorityMsgLimitThresholdHighCVAttr, String name, String vpnName)
    throws IMException {
    // Same three-way choice as setSpoolUsageThresholdValue, applied to the
    // reject-low-priority-msg-limit event: both counts in one request under the set-value id, a
    // single count under its own id, nothing when neither is present.
    if  (rejectLowPriorityMsgLimitThresholdHighSVAttr != null && rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue() != null &&
        rejectLowPriorityMsgLimitThresholdHighCVAttr != null && rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue() != null) {

      Long rejectLowPriorityMsgLimitThresholdHighSV = (Long) rejectLowPriorityMsgLimitThresholdHighSVAttr
          .getAttrValue();
      Long rejectLowPriorityMsgLimitThresholdHighCV = (Long) rejectLowPriorityMsgLimitThresholdHighCVAttr
          .getAttrValue();

      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds()
      .setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);
      doc.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getRejectLowPriorityMsgLimit().getThresholds()
      .setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, rejectLowPriorityMsgLimitThresholdHighSV);

    } else if (rejectLowPriorityMsgLimitThresholdHighSVAttr != null && rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue() != null) {
      Long rejectLowPriorityMsgLimitThresholdHighSV = (Long) rejectLowPriorityMsgLimitThresholdHighSVAttr.getAttrValue();

      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds()
      .setSetValue(rejectLowPriorityMsgLimitThresholdHighSV);
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue, rejectLowPriorityMsgLimitThresholdHighSV);

    } else if (rejectLowPriorityMsgLimitThresholdHighCVAttr != null &&
        rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue() != null) {
      Long rejectLowPriorityMsgLimitThresholdHighCV = (Long) rejectLowPriorityMsgLimitThresholdHighCVAttr.getAttrValue();

      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds()
      .setClearValue(rejectLowPriorityMsgLimitThresholdHighCV);

      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue, rejectLowPriorityMsgLimitThresholdHighCV);
    }
  }

  // Routine to set the endpoint notifySenderOnDiscard
  private void setNotifySenderOnDiscard(Attribute notifySenderOnDiscardAttr, String name, String vpnName)
    throws IMException {
    // Called only with a non-null attribute, and its value must be a non-null Boolean because it
    // is unboxed in the test below.
    Boolean notifyOnDscrd = (Boolean) notifySenderOnDiscardAttr.getAttrValue();
    RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
    doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
    doc.getRpc().getMessageSpool().setVpnName(vpnName);
    // True adds reject-msg-to-sender-on-discard; false adds the same element under no.
    if (notifyOnDscrd)
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectMsgToSenderOnDiscard();
    else
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRejectMsgToSenderOnDiscard();
    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
        AttributeId.notifySenderOnDscrd, notifyOnDscrd);
  }

  // Routine to set the endpoint rejectLowPriorityMsgEnabled
  private void setRejectLowPriorityMsgEnabled(Attribute rejectLowPriorityMsgEnabledAttr, String name, String vpnName)
    throws IMException {
    // Same shape as setNotifySenderOnDiscard: true adds reject-low-priority-msg and false its no
    // form. Callers pass a non-null attribute whose value is a non-null Boolean.
    Boolean rejectLowPriorityMsgEnabled = (Boolean) rejectLowPriorityMsgEnabledAttr.getAttrValue();
    RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
    doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
    doc.getRpc().getMessageSpool().setVpnName(vpnName);
    if (rejectLowPriorityMsgEnabled)
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewRejectLowPriorityMsg();
    else
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRejectLowPriorityMsg();
    m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
        AttributeId.rejectLowPriorityMsgEnabled, rejectLowPriorityMsgEnabled);
  }

  /**
   * Sends one request per replaced attribute in a fixed order: permission, owner, max message
   * size, respect TTL, max TTL and consumer ack propagation; then the notify and enable pair; then
   * limit percentages, the limit with its count thresholds and any deferred enable; then delivery
   * limits, spool-usage percentages, and the quota with its count thresholds. setToDefaultAttrs
   * may be null and is consulted only for resets of the quota and the limit.
   */
  public void replaceTopicEndpointAttrs(String name,
      String vpnName, DistinguishedName dn, AttributeList replaceAttrs,
      Set<?> setToDefaultAttrs)
      throws IMException {
    // Each level other than no-access sends permission all plus one level element in the same
    // request. The match ignores case, and any value outside the four named levels takes the no
    // permission branch. sendSet reports the string as given.
    Attribute attr = replaceAttrs.get(AttributeId.othersPermission);
    if (attr != null) {
      String permission = (String) attr.getAttrValue();
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      if (permission.equalsIgnoreCase("read-only")) {
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
        doc.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewReadOnly();
      }
      else if (permission.equalsIgnoreCase("consume")) {
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
        doc.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewConsume();
      }
      else if (permission.equalsIgnoreCase("modify-topic")) {
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
        doc.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewModifyTopic();
      }
      else if (permission.equalsIgnoreCase("delete")) {
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewPermission().addNewAll();
        doc.getRpc().getMessageSpool().getTopicEndpoint().getPermission().addNewDelete();
      }
      else {// no-access
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewPermission();
      }
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.othersPermission, permission);
    }

    // A NullAttributeValue clears the owner with no owner and reports an empty string; any other
    // value must be the DistinguishedName of a client username.
    attr = replaceAttrs.get(AttributeId.owner);
    if (attr != null) {
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);

      if (attr.getAttrValue() instanceof NullAttributeValue) {
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewOwner();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
            AttributeId.owner, "");
      } else {
        DistinguishedName clientUsernameDN = (DistinguishedName) attr
            .getAttrValue();
        // The client username's name binding comes from the IMManager singleton, and
        // getDNAttribute reads its name attribute, which becomes the owner string sent to the
        // router.
        NameBinding clientUsernameNB = IMManager.onlyInstance
            .getNameBinding(clientUsernameDN);
        String username = (String) getDNAttribute(clientUsernameDN,
            clientUsernameNB, AttributeId.name);
        doc.getRpc().getMessageSpool().getTopicEndpoint()
        .addNewOwner().setOwner(username);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
            AttributeId.owner, username);
      }
    }

    attr = replaceAttrs.get(AttributeId.endptMaxMsgSize);
    if (attr != null) {
      // The value must be an Integer; its int value is both sent as the max-message-size size and
      // reported.
      int maxSize = ((Integer) attr.getAttrValue()).intValue();
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxMessageSize()
      .setSize(maxSize);
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.endptMaxMsgSize, maxSize);
    }

    attr = replaceAttrs.get(AttributeId.respectTTL);
    if (attr != null) {
      // True sends respect-ttl and false its no form; booleanValue() requires a non-null value.
      Boolean respectTTL = (Boolean) attr.getAttrValue();
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      if (respectTTL.booleanValue()) {
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewRespectTtl();
      } else {
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewRespectTtl();
      }
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.respectTTL, respectTTL);
    }

    attr = replaceAttrs.get(AttributeId.maxEndptTTL);
    if (attr != null) {
      // The Long goes straight into setTtl and is reported unchanged.
      Long maxTTL = (Long) attr.getAttrValue();
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxTtl()
      .setTtl(maxTTL);
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.maxEndptTTL, maxTTL);
    }

    attr = replaceAttrs.get(AttributeId.consumerAckPropagation);
    if (attr != null) {
      // Same true or no pattern as respectTTL, for consumer-ack-propagation.
      Boolean consumerAckProp = (Boolean) attr.getAttrValue();
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      if (consumerAckProp.booleanValue()) {
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewConsumerAckPropagation();
      } else {
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewConsumerAckPropagation();
      }
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.consumerAckPropagation, consumerAckProp);
    }

    // rejectLowPriorityMsgEnabledAttr and notifySenderOnDiscard need to be sent into the session in one specific order
    // so that appliance set the values correctly
    Attribute notifySenderOnDiscardAttr = replaceAttrs.get(AttributeId.notifySenderOnDscrd);
    Attribute rejectLowPriorityMsgEnabledAttr = replaceAttrs.get(AttributeId.rejectLowPriorityMsgEnabled);
    
    boolean deferSendEnableRejectLowPriorityMsg = false;
    // if both attributes are set, enabling rejectLowPriorityMsg is deferred until the end
    if (notifySenderOnDiscardAttr != null && rejectLowPriorityMsgEnabledAttr != null) {
      // Examples: notify true with enabled true sends notify now and the enable at the end of the
      // low-priority block; notify false with enabled false sends the disable first and then
      // notify.
      Boolean rejectLowPriorityMsgEnabled = (Boolean) rejectLowPriorityMsgEnabledAttr.getAttrValue();
      // if RejectLowPriorityMsgEnabled, then send notifyOnDiscard before rejectLowPriorityMsgEnabled
      if (rejectLowPriorityMsgEnabled) {
        setNotifySenderOnDiscard(notifySenderOnDiscardAttr, name, vpnName);
        deferSendEnableRejectLowPriorityMsg = true;
      }
      // if NOT RejectLowPriorityMsgEnabled, then send rejectLowPriorityMsgEnabled before notifyOnDiscard
      else {
        setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
        setNotifySenderOnDiscard(notifySenderOnDiscardAttr, name, vpnName);
      }
    }
    // only notifySenderOnDiscard is set
    else if (notifySenderOnDiscardAttr != null) {
      // With only notify present there is nothing to order it against, so it is sent at once.
      setNotifySenderOnDiscard(notifySenderOnDiscardAttr, name, vpnName);
    }
    // only rejectLowPriorityMsgEnabled is set
    else if (rejectLowPriorityMsgEnabledAttr != null) {
      // The value is unboxed in the test, so it must be a non-null Boolean.
      Boolean rejectLowPriorityMsgEnabled = (Boolean) rejectLowPriorityMsgEnabledAttr.getAttrValue();
      // enabling is deferred until the limit and thresholds have been sent
      if (rejectLowPriorityMsgEnabled) {
        deferSendEnableRejectLowPriorityMsg = true;
      }
      // disabling is sent right away
      else {
        setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
      }
    }

    Attribute rejectLowPriorityMsgLimitThresholdHighSPAttr = replaceAttrs
    .get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage);
    Attribute rejectLowPriorityMsgLimitThresholdHighCPAttr = replaceAttrs
    .get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage);

    // Percentage thresholds for the limit are sent before the limit itself, whatever the limit
    // change. Both present go in one request reported under the set-percentage id, one alone goes
    // under its own id, and the Long values are narrowed with intValue() for the XML fields.
    if  (rejectLowPriorityMsgLimitThresholdHighSPAttr != null &&
        rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue() != null &&
        rejectLowPriorityMsgLimitThresholdHighCPAttr != null &&
        rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue() != null) {

      Long rejectLowPriorityMsgLimitThresholdHighSP = (Long) rejectLowPriorityMsgLimitThresholdHighSPAttr
      .getAttrValue();
      Long rejectLowPriorityMsgLimitThresholdHighCP = (Long) rejectLowPriorityMsgLimitThresholdHighCPAttr
          .getAttrValue();

      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds()
      .setSetPercentage(rejectLowPriorityMsgLimitThresholdHighSP.intValue());
      doc.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getRejectLowPriorityMsgLimit().getThresholds()
      .setClearPercentage(rejectLowPriorityMsgLimitThresholdHighCP.intValue());

      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
          rejectLowPriorityMsgLimitThresholdHighSP);
    } else if (rejectLowPriorityMsgLimitThresholdHighSPAttr != null &&
        rejectLowPriorityMsgLimitThresholdHighSPAttr.getAttrValue() != null) {

      Long rejectLowPriorityMsgLimitThresholdHighSP = (Long) rejectLowPriorityMsgLimitThresholdHighSPAttr
      .getAttrValue();

      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds()
      .setSetPercentage(rejectLowPriorityMsgLimitThresholdHighSP.intValue());

      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
          rejectLowPriorityMsgLimitThresholdHighSP);
    } else if (rejectLowPriorityMsgLimitThresholdHighCPAttr != null &&
        rejectLowPriorityMsgLimitThresholdHighCPAttr.getAttrValue() != null) {

      Long rejectLowPriorityMsgLimitThresholdHighCP = (Long) rejectLowPriorityMsgLimitThresholdHighCPAttr
      .getAttrValue();

      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent().addNewRejectLowPriorityMsgLimit().addNewThresholds()
      .setClearPercentage(rejectLowPriorityMsgLimitThresholdHighCP.intValue());

      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage,
          rejectLowPriorityMsgLimitThresholdHighCP);
    }

    // Mutable attribute rejectLowPriorityMsgLimit and deletable attributes 
    // rejectLowPriorityMsgLimitThresholdHighSetValue and rejectLowPriorityMsgLimitThresholdHighClearValue
    // need to be sent into the session in one specific order so that appliance set the values correctly
    Attribute rejectLowPriorityMsgLimitAttr = replaceAttrs.get(AttributeId.rejectLowPriorityMsgLimit);
    Attribute rejectLowPriorityMsgLimitThresholdHighSVAttr = replaceAttrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue); 
    Attribute rejectLowPriorityMsgLimitThresholdHighCVAttr = replaceAttrs.get(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue);

    // Stays false on create, where setToDefaultAttrs is null; otherwise true only when the limit
    // id is in the set-to-default set.
    boolean resetRejectLowPriorityMsgLimit = setToDefaultAttrs != null
                                   && setToDefaultAttrs.contains(AttributeId.rejectLowPriorityMsgLimit);

    if (rejectLowPriorityMsgLimitAttr != null)
    {
      Long rejectLowPriorityMsgLimit = (Long) rejectLowPriorityMsgLimitAttr.getAttrValue();
      // The limit in force before the change comes from the set-parameter attribute in the replace
      // list. When it is absent the old value stays null and the limit-first order below is used.
      Attribute setParamAttr = replaceAttrs.get(AttributeId.rejectLowPriorityMsgLimitSetParamCurrValue);
      Long rejectLowPriorityMsgLimitOldValue = null;
      if (setParamAttr != null)
      {
        rejectLowPriorityMsgLimitOldValue = (Long) setParamAttr.getAttrValue();
      }

      // if decrease the value, we should firstly send rejectLowPriorityMsgLimitThresholdHighSVAttr
      // if increase and SV attr will also set, then we should send rejectLowPriorityMsgLimitAttr firstly
      if (rejectLowPriorityMsgLimitOldValue != null &&
          rejectLowPriorityMsgLimit.longValue() < rejectLowPriorityMsgLimitOldValue.longValue())
      {
        // Example: old limit 500 and new 200 give 200 < 500, so the count thresholds go first and
        // then the lower limit; old 200 and new 500, or an unknown old value, send the limit
        // first.
        setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
        setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);
      }
      else  // increase or no change
      {
        setRejectLowPriorityMsgLimit(rejectLowPriorityMsgLimitAttr, name, vpnName);
        setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
      }
    }
    else if (resetRejectLowPriorityMsgLimit) // rejectLowPriorityMsgLimitAttr == null
    {
      // The reset compares the zero default with the current limit from the set-to-default
      // parameter. Example: current 100 gives 0 < 100, so the thresholds are sent before no
      // reject-low-priority-msg-limit; current 0 or an absent parameter sends the reset first.
      Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.rejectLowPriorityMsgLimitSetToDefaultParamCurrValue);
      Long rejectLowPriorityMsgLimitOldValue = null;
      if (setToDefaultParamAttr != null)
      {
        rejectLowPriorityMsgLimitOldValue = (Long) setToDefaultParamAttr.getAttrValue();
      }

      // if decrease the value, we should firstly send rejectLowPriorityMsgLimitThresholdHighSVAttr
      // if increase and SV attr will also set, then we should send rejectLowPriorityMsgLimitAttr firstly
      if (rejectLowPriorityMsgLimitOldValue != null &&
          DEFAULT_REJECT_LOW_PRIORITY_MSG_LIMIT.longValue() < rejectLowPriorityMsgLimitOldValue.longValue())
      {
        setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
        setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
      }
      else  // increase or no change
      {
        setToDefaultRejectLowPriorityMsgLimit(name, vpnName);
        setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
      }
    }
    // neither the rejectLowPriorityMsgLimit nor the reset is set. 
    // we are ensured the old value is not set, it's ok to just set the SV attr
    else   // rejectLowPriorityMsgLimitAttr == null and not reset rejectLowPriorityMsgLimit
    {
      // setRejectLowPriorityMsgLimitThresholdValue sends nothing when neither count threshold is
      // in the replace list.
      setRejectLowPriorityMsgLimitThresholdValue(rejectLowPriorityMsgLimitThresholdHighSVAttr, rejectLowPriorityMsgLimitThresholdHighCVAttr, name, vpnName);
    }

    // The deferred enable goes last in the low-priority group, after the limit and its thresholds.
    // The flag is set only when rejectLowPriorityMsgEnabledAttr is non-null with a true value, so
    // the attribute passed here is never null.
    if (deferSendEnableRejectLowPriorityMsg) {
      setRejectLowPriorityMsgEnabled(rejectLowPriorityMsgEnabledAttr, name, vpnName);
    }

    // The Long value is narrowed with intValue() for setMax while the Long itself is reported to
    // sendSet.
    attr = replaceAttrs.get(AttributeId.maxDeliveredUnackedMsgsPerFlow);
    if (attr != null) {
      Long maxDeliveredUnackedMsg = (Long) attr.getAttrValue();

      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint()
      .setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxDeliveredUnackedMsgsPerFlow()
      .setMax(maxDeliveredUnackedMsg.intValue());
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.maxDeliveredUnackedMsgsPerFlow, maxDeliveredUnackedMsg);
    }

    // Same narrowing as above: setValue receives the int value and sendSet the Long.
    attr = replaceAttrs.get(AttributeId.maxRedelivery);
    if (attr != null) {
      Long maxRedelivery = (Long) attr.getAttrValue();

      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewMaxRedelivery()
      .setValue(maxRedelivery.intValue());
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.maxRedelivery, maxRedelivery);
    }

    Attribute spoolUsageThresholdHighSPAttr = replaceAttrs
    .get(AttributeId.spoolUsageThresholdHighSetPercentage);
    Attribute spoolUsageThresholdHighCPAttr = replaceAttrs
    .get(AttributeId.spoolUsageThresholdHighClearPercentage);

    // Spool-usage percentage thresholds follow the same three-way choice as the limit percentages
    // and are sent before the quota block, so they do not depend on whether the quota rises or
    // falls.
    if  (spoolUsageThresholdHighSPAttr != null && 
        spoolUsageThresholdHighSPAttr.getAttrValue() != null && 
        spoolUsageThresholdHighCPAttr != null &&
        spoolUsageThresholdHighCPAttr.getAttrValue() != null) {

      Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr
      .getAttrValue();

      Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr
      .getAttrValue();

      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint()
      .setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);

      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent()
      .addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());
      doc.getRpc().getMessageSpool().getTopicEndpoint().getEvent().getSpoolUsage()
      .getThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());

      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.spoolUsageThresholdHighSetPercentage,
          spoolUsageThresholdHighSP);
    } else if (spoolUsageThresholdHighSPAttr != null &&
        spoolUsageThresholdHighSPAttr.getAttrValue() != null) {
      Long spoolUsageThresholdHighSP = (Long) spoolUsageThresholdHighSPAttr
      .getAttrValue();

      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint()
      .setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);

      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent()
      .addNewSpoolUsage().addNewThresholds().setSetPercentage(spoolUsageThresholdHighSP.intValue());

      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.spoolUsageThresholdHighSetPercentage,
          spoolUsageThresholdHighSP);
    } else if (spoolUsageThresholdHighCPAttr != null &&
        spoolUsageThresholdHighCPAttr.getAttrValue() != null) {
      Long spoolUsageThresholdHighCP = (Long) spoolUsageThresholdHighCPAttr
      .getAttrValue();

      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint()
      .setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);

      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewEvent()
      .addNewSpoolUsage().addNewThresholds().setClearPercentage(spoolUsageThresholdHighCP.intValue());

      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.spoolUsageThresholdHighClearPercentage,
          spoolUsageThresholdHighCP);
    }

    // Mutable attribute endptSpoolQuota and deletable attributes 
    // spoolUsageThresholdHighSetValue and spoolUsageThresholdHighClearValue
    // need to be sent into the session in one specific order so that appliance set the values correctly
    Attribute endptSpoolQuotaAttr = replaceAttrs.get(AttributeId.endptSpoolQuota);
    Attribute spoolUsageThresholdHighSVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighSetValue); 
    Attribute spoolUsageThresholdHighCVAttr = replaceAttrs.get(AttributeId.spoolUsageThresholdHighClearValue);

    // False on create; true when the quota id is in the set-to-default set, and in that case
    // setToDefaultTopicEndpointAttrs leaves the quota alone.
    boolean resetEndptSpoolQuota = setToDefaultAttrs != null 
                                   && setToDefaultAttrs.contains(AttributeId.endptSpoolQuota);

    if (endptSpoolQuotaAttr != null)
    {
      Integer endptSpoolQuota = (Integer) endptSpoolQuotaAttr.getAttrValue();
      // The quota in force before the change, taken from the set-parameter attribute. It stays
      // null when that attribute is absent, which selects the quota-first order.
      Attribute setParamAttr = replaceAttrs.get(AttributeId.endptSpoolQuotaSetParamCurrValue);
      Integer endptSpoolQuotaOldValue = null;
      if (setParamAttr != null)
      {
        endptSpoolQuotaOldValue = (Integer) setParamAttr.getAttrValue();
      }

      // if decrease the value, we should firstly send spoolUsageThresholdHighSVAttr
      // if increase and SV attr will also set, then we should send endptSpoolQuotaAttr firstly
      if (endptSpoolQuotaOldValue != null &&
          endptSpoolQuota.intValue() < endptSpoolQuotaOldValue.intValue())
      {
        // Example: old quota 5000 and new 3000 give 3000 < 5000, so the count thresholds go first
        // and then the smaller quota; old 3000 and new 5000 send the quota first.
        setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
        setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);
      }
      else  // increase or no change
      {
        setEndptSpoolQuota(endptSpoolQuotaAttr, name, vpnName);
        setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
      }
    }
    else if (resetEndptSpoolQuota) // endptSpoolQuotaAttr == null
    {
      // Compares DEFAULT_MAX_SPOOL_USAGE, 4000, with the current quota from the set-to-default
      // parameter. Example: current 6000 gives 4000 < 6000, so the thresholds go first and then no
      // max-spool-usage; current 3000 or an absent parameter sends the reset first.
      Attribute setToDefaultParamAttr = replaceAttrs.get(AttributeId.endptSpoolQuotaSetToDefaultParamCurrValue);
      Integer endptSpoolQuotaOldValue = null;
      if (setToDefaultParamAttr != null)
      {
        endptSpoolQuotaOldValue = (Integer) setToDefaultParamAttr.getAttrValue();
      }

      // if decrease the value, we should firstly send spoolUsageThresholdHighSVAttr
      // if increase and SV attr will also set, then we should send endptSpoolQuotaAttr firstly
      if (endptSpoolQuotaOldValue != null &&
          DEFAULT_MAX_SPOOL_USAGE.intValue() < endptSpoolQuotaOldValue.intValue())
      {
        setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
        setToDefaultEndptSpoolQuota(name, vpnName);
      }
      else  // increase or no change
      {
        setToDefaultEndptSpoolQuota(name, vpnName);
        setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
      }
    }
    // neither the endptSpoolQuota nor the reset is set. 
    // we are ensured the old value is not set, it's ok to just set the SV attr
    else   // endptSpoolQuotaAttr == null and not reset endptSpoolQuota
    {
      // Sends the count thresholds alone, or nothing when neither is present.
      setSpoolUsageThresholdValue(spoolUsageThresholdHighSVAttr, spoolUsageThresholdHighCVAttr, name, vpnName);
    }
  }

  /**
   * For each of max message size, max delivered unacked messages per flow, max redelivery and max
   * TTL found in attrs, sends that element's no form and reports an empty string. attrs must be
   * non-null; other ids in it are handled by the other steps of performRequest.
   */
  public void setToDefaultTopicEndpointAttrs(String name, String vpnName,
      DistinguishedName dn, Set<?> attrs)
      throws IMException {

    if (attrs.contains(AttributeId.endptMaxMsgSize)) {
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxMessageSize();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.endptMaxMsgSize, "");
    }

    if (attrs.contains(AttributeId.maxDeliveredUnackedMsgsPerFlow)) {
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint()
      .setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxDeliveredUnackedMsgsPerFlow();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.maxDeliveredUnackedMsgsPerFlow, "");
    }

    if (attrs.contains(AttributeId.maxRedelivery)) {
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxRedelivery();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.maxRedelivery, "");
    }

    if (attrs.contains(AttributeId.maxEndptTTL)) {
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().addNewTopicEndpoint().setName(name);
      doc.getRpc().getMessageSpool().setVpnName(vpnName);
      doc.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewMaxTtl();
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc),
          AttributeId.maxEndptTTL, "");
    }
  }

  /**
   * Runs one of four named actions against the endpoint named by the instance DN and returns null.
   * Names are compared exactly, case included.
   */
  @Override
  public Object performAction(IMAction action, NameBinding nb)
      throws IMException {
    AttributeList attrs = nb.reverseDN(action.getManagedObjectInstance());
    String name = (String) attrs.get(AttributeId.name).getAttrValue();
    DistinguishedName vpnDN = (DistinguishedName)
        attrs.get(AttributeId.msgVpn).getAttrValue();
    String vpnName = (String) vpnDN.getRDNValue();

    // Clears statistics with clear topic-endpoint, setting the VPN name on the topic-endpoint
    // element rather than on a message-spool element.
    if (action.getName().equals("clearStats")) {
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewClear().addNewTopicEndpoint().setName(name);
      doc.getRpc().getClear().getTopicEndpoint().setVpnName(vpnName);
      doc.getRpc().getClear().getTopicEndpoint().addNewStats();
      m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "clearStats");
    } else if (action.getName().equals("deleteMessages")) {
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();

      // deleteMessages goes under admin message-spool with the endpoint name as te-name. A null
      // parameter list or a missing messageId leaves msg-id unset; otherwise the BigInteger id is
      // set.
      doc.addNewRpc().addNewAdmin().addNewMessageSpool().addNewDeleteMessages()
      .setTeName(name);
      doc.getRpc().getAdmin().getMessageSpool().setVpnName(vpnName);

      if (action.getParameterList() != null) {
  Attribute msgvpnparam = action.getParameterList().get(
      AttributeId.messageId);
  if (msgvpnparam != null) {
    doc.getRpc().getAdmin().getMessageSpool().getDeleteMessages()
        .setMsgId((BigInteger) msgvpnparam.getAttrValue());
  }
      }
      m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc),
          "deleteMessages");
    } else if (action.getName().equals("shutdown")) {
      AttributeList params = action.getParameterList();
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

      doc.getRpc().getMessageSpool().addNewTopicEndpoint().setName(name);
      // The parameter list must exist and contain endPtStatusParam. INGRESS adds shutdown ingress,
      // EGRESS adds shutdown egress, and any other option adds shutdown full.
      EndpointStatusUpdateOption option =
          (EndpointStatusUpdateOption) params
          .get(AttributeId.endPtStatusParam).getAttrValue();
      if (option.equals(EndpointStatusUpdateOption.INGRESS)) {
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewShutdown()
        .addNewIngress();
      } else if (option.equals(EndpointStatusUpdateOption.EGRESS)) {
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewShutdown()
        .addNewEgress();
      } else {
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewShutdown().addNewFull();
      }

      m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdown");
    } else if (action.getName().equals("noShutdown")) {
      AttributeList params = action.getParameterList();
      RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      doc.addNewRpc().addNewMessageSpool().setVpnName(vpnName);

      doc.getRpc().getMessageSpool().addNewTopicEndpoint().setName(name);
      EndpointStatusUpdateOption option =
          (EndpointStatusUpdateOption) params
          .get(AttributeId.endPtStatusParam).getAttrValue();
      // noShutdown mirrors shutdown, wrapping the same shutdown element in no.
      if (option.equals(EndpointStatusUpdateOption.INGRESS)) {
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewShutdown()
            .addNewIngress();
      } else if (option.equals(EndpointStatusUpdateOption.EGRESS)) {
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewShutdown()
        .addNewEgress();
      } else {
        doc.getRpc().getMessageSpool().getTopicEndpoint().addNewNo().addNewShutdown().addNewFull();
      }
      m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdown");
    } else {
      // Any other name throws the unchecked UnsupportedOperationException carrying the action
      // name, not an IMException.
      throw new UnsupportedOperationException(action.getName());
    }
    return null;
  }

  /**
   * Lists endpoints with one show topic-endpoint request whose name and VPN patterns, durability,
   * paging and sort options come from the request filter. A TopicEndpointsSEMPParser attached to
   * the request collects the matches, which are appended to ret.
   */
  @Override
  protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
      List<ManagedObjectDetails> ret) throws IMException {
    DistinguishedName topicEndpointDN = request.getManagedObjectInstance();

    String name = null;
    ArrayList<DistinguishedName> vpnDNList = null;
    // Durability is read from the filter whatever filter type follows; null adds neither durable
    // nor non-durable.
    Boolean durable = (Boolean) getAttributeFromFilter(request,
    AttributeId.durable);
    String vpnName = null;
    // -1 means no limit; 0 returns before any request; a positive count adds count with
    // num-elements set to it.
    int count = -1;

    NameMsgVpnPagingFilter pageFilter = null;
    String nameIndex = null;
    // -1 leaves out the following clause unless a paging filter supplies an index of zero or more.
    long vpnIdIndex = -1;
    // Sortable attributes
    NameMsgVpnOrderedResultFilter orderFilter = null;
    String sortBy = null;

    if (request.getFilter() != null && 
        request.getFilter() instanceof NameMsgVpnPagingFilter) {
      // A paging filter supplies the resume position, the count and the name and VPN patterns.
      pageFilter = (NameMsgVpnPagingFilter) request.getFilter();
      nameIndex = pageFilter.getNameIndex();
      vpnIdIndex = pageFilter.getVpnIdIndex();
      count = pageFilter.getCount();
      name = pageFilter.getNamePattern();
      vpnName = pageFilter.getVpnPattern();
    } else if (request.getFilter() != null &&
        request.getFilter() instanceof NameMsgVpnOrderedResultFilter) {
      orderFilter = (NameMsgVpnOrderedResultFilter) request.getFilter();
      count = orderFilter.getCount();
      sortBy = orderFilter.getSortBy();

      // Only msgsSpooled is accepted as a sort key; null or any other value throws
      // InvalidAttributeValueException before any request is sent.
      if (sortBy == null || !sortBy.equals("msgsSpooled")) {
        throw new InvalidAttributeValueException("Invalid value for sortBy");
      }

      name = orderFilter.getNamePattern();
      vpnName = orderFilter.getVpnPattern();
    } else {
      // With any other filter, or none, the name comes from the filter's name attribute and the
      // VPNs from the DNs given for msgVpn.
      name = (String) getAttributeFromFilter(request, AttributeId.name);
      vpnDNList = getDNsFromFilter(request, AttributeId.msgVpn);
    }

    if (count == 0) {
      return;
    }

    RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
    SEMPProtocolResponse response = null;

    // A null or empty name becomes the wildcard "*".
    if ((name != null) && (name.length() != 0)) {
      doc.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
    } else {
      doc.addNewRpc().addNewShow().addNewTopicEndpoint().setName("*");
    }
    // vpnDNList is set only in the plain-filter branch, and exactly one DN supplies its RDN as the
    // VPN name. Zero or several DNs fall through to vpnName, which is null in that branch, so "*"
    // is used.
    if (vpnDNList != null && vpnDNList.size() == 1) {
      String msgVpnName = (String) vpnDNList.get(0).getRDNValue();
      doc.getRpc().getShow().getTopicEndpoint().setVpnName(msgVpnName);
    } else {
      if (vpnName != null && vpnName.length() > 0) {
        doc.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
      } else {
        doc.getRpc().getShow().getTopicEndpoint().setVpnName("*");
      }
    }

    if (durable != null) {
      if (durable.booleanValue()) {
        doc.getRpc().getShow().getTopicEndpoint().addNewDurable();
      } else {
        doc.getRpc().getShow().getTopicEndpoint().addNewNonDurable();
      }
    }

    // Example: nameIndex "ep1" with vpnIdIndex 3 adds following plus both index parameters; an
    // empty index or vpnIdIndex -1 lists from the start.
    if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
      doc.getRpc().getShow().getTopicEndpoint().addNewFollowing();
      doc.getRpc().getShow().getTopicEndpoint().setTopicEndpointNameIndexParam(nameIndex);
      doc.getRpc().getShow().getTopicEndpoint().setVpnIdIndexParam(vpnIdIndex);
    }

    // Sortable attributes
    if (sortBy != null && sortBy.length() > 0)
    {
      // sortBy is non-null only after passing the msgsSpooled check, so this element is the only
      // sort option ever sent.
      doc.getRpc().getShow().getTopicEndpoint().addNewSortByMessagesSpooled();
    }

    if (count > 0) {
      doc.getRpc().getShow().getTopicEndpoint().addNewCount();
      doc.getRpc().getShow().getTopicEndpoint().setNumElements(count);
    }

    TopicEndpointsSEMPParser parser = null;
    try {
      // Any exception from the parser constructor is rewrapped as IMException with the same
      // message.
      parser = new TopicEndpointsSEMPParser(topicEndpointDN, this,
          request.getFilter());
    } catch (Exception e) {
      throw new IMException(e.getMessage(), e);
    }
    // The results come from the parser, not from the returned response.
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc, parser), false);
    ret.addAll(parser.getTopicEndpoints());
  }

  /**
   * Reads one endpoint with a detail query, then a rates query, and adds a single
   * ManagedObjectDetails to ret. Throws NoSuchObjectInstanceException when the detail reply has no
   * endpoint or its first entry has another name; the rates stay NullAttributeValue when the rates
   * reply has no endpoint.
   */
  @Override
  protected void getObject(IMGetRequest request, NameBinding nb,
      List<ManagedObjectDetails> ret) throws IMException {
    DistinguishedName dn = request.getManagedObjectInstance();
    AttributeList attrs = nb.reverseDN(dn);
    String name = (String) attrs.get(AttributeId.name).getAttrValue();
    DistinguishedName vpnDN = (DistinguishedName)
        attrs.get(AttributeId.msgVpn).getAttrValue();
    String vpnName = (String) vpnDN.getRDNValue();

    RpcDocument doc = IM_SEMPProtocolTRAdapterd36.newDocument();
    doc.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
    doc.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
    doc.getRpc().getShow().getTopicEndpoint().addNewDetail();

    SEMPProtocolResponse response = m_protocolAdapter
        .sendGet(new SEMPProtocolRequest(doc));

    RpcReplyDocument replyDoc = (RpcReplyDocument) response.getDocument();
    // Zero endpoints in the reply leads to the final else and NoSuchObjectInstanceException.
    int eptCount = replyDoc.getRpcReply().getRpc().getShow().getTopicEndpoint()
        .getTopicEndpoints().getTopicEndpointArray().length;

    if (eptCount > 0) {
      attrs = new AttributeList();

      QendptInfoType info;
      RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2 ep =
          replyDoc.getRpcReply().getRpc().getShow().getTopicEndpoint().getTopicEndpoints()
          .getTopicEndpointArray(0);

      // Only the first endpoint in the reply is used, and its name must equal the requested name
      // exactly, case included.
      if (!name.equals(ep.getName())) {
        throw new NoSuchObjectInstanceException(
            "Topic endpoint doesn't exist: " + name,
            com.dorlavan.im.objects.router.TopicEndpoint.class, dn);
      }

      // Each supported id is seeded with NullAttributeValue below before the info fields are read,
      // so ids the reply leaves out still appear in the result.
      attrs.add(AttributeId.name, ep.getName());
      attrs
      .add(AttributeId.type, "Primary");

      // Initialize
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

      // Without an info element the result carries only the name, type Primary, the
      // NullAttributeValue seeds and the rates.
      if (ep.isSetInfo()) {
        info = ep.getInfo();

        attrs.add(AttributeId.type, info.getType());

        // The VPN DN is rebuilt under the parent of the requested DN from the VPN name in the
        // reply.
        if (info.isSetMessageVpn()) {
          DistinguishedName retVpnDN =
              createDN(dn.getParent(),
                  com.dorlavan.im.objects.router.MessageVPN.class,
                  AttributeId.name, info.getMessageVpn());
          attrs
          .add(AttributeId.msgVpn, retVpnDN);
        }

        // endptId, accessType and the quota are read without isSet checks; the quota is converted
        // to Integer to match the attribute's Integer type.
        attrs.add(AttributeId.endptId, new Long(info.getEndptId()));
        attrs.add(AttributeId.accessType, info.getAccessType());

        if (info.isSetDestination()) {
          attrs.add(AttributeId.destination, info.getDestination());
        }

        attrs.add(AttributeId.endptSpoolQuota, new Integer(info.getQuota().intValue()));

        if (info.isSetNumMessagesSpooled()) {
          attrs.add(AttributeId.adCurrNumMsgsSpooled,
          info.getNumMessagesSpooled());
        }
        if (info.isSetCurrentSpoolUsageInMb()) {
          attrs.add(AttributeId.adCurrDiskUsage,
              new Double(info.getCurrentSpoolUsageInMb()));
        }
        if (info.isSetHighWaterMarkInMb()) {
          attrs.add(AttributeId.adHighWaterMark,
              new Double(info.getHighWaterMarkInMb()));
        }

        if (info.isSetBindCount()) {
          attrs.add(AttributeId.endptBindCount,
              new Long(info.getBindCount()));
        }

        if (info.isSetDurable()) {
          attrs.add(AttributeId.durable, Boolean.valueOf(info.getDurable()));
        }
        if (info.isSetIngressConfigStatus()) {
          attrs.add(AttributeId.ingressConfigStatus,
              info.getIngressConfigStatus());
        }
        if (info.isSetEgressConfigStatus()) {
          attrs.add(AttributeId.egressConfigStatus,
          info.getEgressConfigStatus());
        }
        if (info.isSetNetworkTopic()) {
          attrs.add(AttributeId.networkTopic, info.getNetworkTopic());
        }

        // Tracks whether a non-empty ingress selector was reported, for use when the reply lacks
        // ingress-selector-present.
        boolean hasIngressSelector = false;
        if (info.isSetIngressSelector()) {
          attrs.add(AttributeId.ingressSelector, info.getIngressSelector());
          if (!info.getIngressSelector().equals("")) {
            hasIngressSelector = true;
          }
        }

        // Example: selector "a/b" with no present field gives "Yes"; an empty or missing selector
        // gives "No".
        if (info.isSetIngressSelectorPresent()) {
          attrs.add(AttributeId.ingressSelectorPresent, info.getIngressSelectorPresent());
        } else {
          attrs.add(AttributeId.ingressSelectorPresent, hasIngressSelector ? "Yes" : "No");
        }

        if (info.isSetMaxMessageSize()) {
          attrs
          .add(AttributeId.endptMaxMsgSize, new Integer(info.getMaxMessageSize().intValue()));
        }

        // An empty owner leaves owner as NullAttributeValue. Otherwise the owner becomes a
        // ClientUsername DN built under the requested DN's parent from the owner name and the VPN
        // DN taken from the request, not from the reply.
        if (info.isSetOwner()) {
          String owner = info.getOwner();
          if (owner.length() > 0) {
            AttributeList dnAttrs = new AttributeList();
            dnAttrs.add(AttributeId.name, owner);
            dnAttrs.add(AttributeId.msgVpn, vpnDN);

            DistinguishedName username =
                createDN(dn.getParent(),
                    com.dorlavan.im.objects.router.ClientUsername.class,
                    dnAttrs);

            attrs.add(AttributeId.owner, username);
          }
        }
        if (info.isSetCreatedByMgmt()) {
          attrs.add(AttributeId.createdByMgmt, info.getCreatedByMgmt());
        }
        // A value with a parenthesised part, such as "read-only (...)", splits at the first "("
        // into othersPermission "read-only" and a permissionBitMap starting at "(". With no "(",
        // the whole trimmed value becomes othersPermission and permissionBitMap stays
        // NullAttributeValue.
        if (info.isSetOthersPermission()) {
          String permission = info.getOthersPermission();
          int index = permission.indexOf("(");
          if (index >= 0) {
            attrs.add(AttributeId.othersPermission, permission
                .substring(0, index).trim());
            attrs.add(AttributeId.permissionBitMap, permission.substring(index)
                .trim());
          } else {
            attrs.add(AttributeId.othersPermission, permission.trim());
          }
        }
        // "yes" in any case gives true and every other string false; the same rule applies to
        // consumer ack propagation and reject-msg-to-sender-on-discard below.
        if (info.isSetRespectTtl()) {
          attrs.add(AttributeId.respectTTL,
              Boolean.valueOf(info.getRespectTtl().equalsIgnoreCase("yes")));
        }
        if (info.isSetMaxTtl()) {
          attrs.add(AttributeId.maxEndptTTL, Long.valueOf(info.getMaxTtl()));
        }
        if (info.isSetConsumerAckPropagation()) {
          attrs.add(
              AttributeId.consumerAckPropagation,
              Boolean.valueOf(info.getConsumerAckPropagation().equalsIgnoreCase(
              "yes")));
        }
        if (info.isSetRejectMsgToSenderOnDiscard()) {
          attrs.add(
              AttributeId.notifySenderOnDscrd,
              Boolean.valueOf(info.getRejectMsgToSenderOnDiscard()
                  .equalsIgnoreCase("yes")));
        }
        if (info.isSetMaxDeliveredUnackedMsgsPerFlow()) {
          attrs.add(AttributeId.maxDeliveredUnackedMsgsPerFlow,
              Long.valueOf(info.getMaxDeliveredUnackedMsgsPerFlow().longValue()));
        }
        if (info.isSetTotalDeliveredUnackedMsgs()) {
          attrs.add(AttributeId.totalDeliveredUnackedMsgs,
              Long.valueOf(info.getTotalDeliveredUnackedMsgs().longValue()));
        }
        if (info.isSetTotalAckedMsgsInProgress()) {
          attrs.add(AttributeId.totalAckedMsgsInProgress,
              Long.valueOf(info.getTotalAckedMsgsInProgress().longValue()));
        }
        if (info.isSetMaxRedelivery()) {
          attrs.add(AttributeId.maxRedelivery,
              Long.valueOf(info.getMaxRedelivery().longValue()));
        }
        if (info.isSetBindTimeForwardingMode()) {
          attrs.add(AttributeId.bindTimeForwardingMode,
              info.getBindTimeForwardingMode());
        }

        if (info.isSetRejectLowPriorityMsgLimit()) {
          attrs.add(AttributeId.rejectLowPriorityMsgLimit,
              Long.valueOf(info.getRejectLowPriorityMsgLimit().longValue()));
        }

        // Records whether the reply reported reject-low-priority-msg, so the congestion state
        // below fills the enabled flag only when it did not.
        boolean rejectLowPAvailable = false;
        if (info.isSetRejectLowPriorityMsg()) {
          rejectLowPAvailable = true;
          // "no", "disabled" or "shutdown", ignoring case, give false; any other value gives true.
          if (info.getRejectLowPriorityMsg().equalsIgnoreCase(
              "no")
              || info.getRejectLowPriorityMsg().equalsIgnoreCase(
              "disabled")
              || info.getRejectLowPriorityMsg().equalsIgnoreCase(
              "shutdown")) {
            attrs.add(AttributeId.rejectLowPriorityMsgEnabled,
                new Boolean(false));
          } else {
            attrs.add(AttributeId.rejectLowPriorityMsgEnabled,
                new Boolean(true));
          }
        }

        // The congestion state string is stored as reported; in the fallback below, "disabled" in
        // any case gives false and anything else true.
        if (info.isSetLowPriorityMsgCongestionState()) {
          attrs.add(AttributeId.lowPriorityMsgCongestnState,
              info.getLowPriorityMsgCongestionState());

          // derive the enabled state only when the router did not report it
          if (!rejectLowPAvailable) {
            if (info.getLowPriorityMsgCongestionState().equalsIgnoreCase(
            "disabled")) {
              attrs.add(AttributeId.rejectLowPriorityMsgEnabled,
                  new Boolean(false));
            } else {
              attrs.add(AttributeId.rejectLowPriorityMsgEnabled,
                  new Boolean(true));
            }
          }
        }

        // Walks every reported threshold entry. For either known event name, a set-percentage
        // marks a percentage pair and the set and clear percentages are stored; otherwise the set
        // and clear counts are stored. Entries with other names are skipped.
        if (info.isSetEvent()) {
          int numThresholds = info.getEvent().sizeOfEventThresholdsArray();
          for (int i = 0; i < numThresholds; i++) {
            EventThresholds t = info.getEvent().getEventThresholdsArray(i);
            if (t.getName().equalsIgnoreCase(EVENT_SPOOL_USAGE)) {
              if (t.isSetSetPercentage()) {
                attrs.add(AttributeId.spoolUsageThresholdHighSetPercentage,
                    Long.valueOf(t.getSetPercentage()));
                attrs.add(AttributeId.spoolUsageThresholdHighClearPercentage,
                    Long.valueOf(t.getClearPercentage()));
              } else {
                attrs.add(AttributeId.spoolUsageThresholdHighSetValue,
                    Long.valueOf(t.getSetValue().longValue()));
                attrs.add(AttributeId.spoolUsageThresholdHighClearValue,
                    Long.valueOf(t.getClearValue().longValue()));
              }
            }
            else if (t.getName().equalsIgnoreCase(EVENT_REJECT_LOW_PRIORITY_MSG_LIMIT)) {
              if (t.isSetSetPercentage()) {
                attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetPercentage,
                    Long.valueOf(t.getSetPercentage()));
                attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearPercentage,
                    Long.valueOf(t.getClearPercentage()));
              } else {
                attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighSetValue,
                    Long.valueOf(t.getSetValue().longValue()));
                attrs.add(AttributeId.rejectLowPriorityMsgLimitThresholdHighClearValue,
                    Long.valueOf(t.getClearValue().longValue()));
              }
            }
          }
        }
 
        // A clients element always produces a set, empty when no client is listed; LinkedHashSet
        // keeps the clients in reply order.
        if (info.isSetClients()) {
          Set<EndpointClient> clients = new LinkedHashSet<EndpointClient>();

          int numClients = info.getClients().getClientArray().length;
          if (numClients > 0) {
            EndpointClient client = null;
            for (int i = 0; i < numClients; i++) {
              QendptInfoType.Clients.Client c = info.getClients().getClientArray(i);

              // Each client starts from its name, active flag, window size and connect time; the
              // optional fields are copied only when the reply sets them.
              client =
                  new com.dorlavan.im.attribute.impl.EndpointClient(c
                      .getName(), c.getIsActive(), c.getWindowSize()
                      .longValue(), c.getConnectTime());
              if (c.isSetFlowId()) {
                client.setFlowId(c.getFlowId());
              }
              if (c.isSetLastMsgIdDelivered()) {
                client.setLastMsgIdDelivered(c.getLastMsgIdDelivered()
                .longValue());
              }
              if (c.isSetNoLocalDelivery()) {
                client.setNoLocalDelivery(c.getNoLocalDelivery());
              }
              if (c.isSetStatusUpdates()) {
                client.setStatusUpdates(c.getStatusUpdates());
              }
              if (c.isSetActivationTime()) {
                client.setActivationTime(c.getActivationTime());
              }
              if (c.isSetDeliverFrom()) {
                client.setDeliverFrom(c.getDeliverFrom());
              }
              if (c.isSetRequestRedelivery()) {
                client.setRequestRedelivery(c.getRequestRedelivery());
              }

              clients.add(client);
            }
          }

          attrs.add(AttributeId.endptClients, clients);
        }
      }
      // Set the default values for rates
      attrs.add(AttributeId.currIngressRatePerSec, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.currEgressRatePerSec, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.avgIngressRatePerMin, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.avgEgressRatePerMin, NullAttributeValue.onlyInstance);

      attrs.add(AttributeId.currIngressByteRatePerSec, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.currEgressByteRatePerSec, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.avgIngressByteRatePerMin, NullAttributeValue.onlyInstance);
      attrs.add(AttributeId.avgEgressByteRatePerMin, NullAttributeValue.onlyInstance);

      // Get the detailed rates for the endpoint
      doc = IM_SEMPProtocolTRAdapterd36.newDocument();
      // A second query asks for the rates of the same endpoint. If it throws, the detail fields
      // already read are dropped and nothing is added to ret.
      doc.addNewRpc().addNewShow().addNewTopicEndpoint().setName(name);
      doc.getRpc().getShow().getTopicEndpoint().setVpnName(vpnName);
      doc.getRpc().getShow().getTopicEndpoint().addNewRates();

      response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc), false);

      replyDoc = (RpcReplyDocument) response.getDocument();
      eptCount = replyDoc.getRpcReply().getRpc().getShow().getTopicEndpoint()
          .getTopicEndpoints().sizeOfTopicEndpointArray();

      // An empty rates reply leaves the eight rate ids at NullAttributeValue; a first entry with
      // another name throws NoSuchObjectInstanceException.
      if (eptCount > 0) {
        ep = replyDoc.getRpcReply().getRpc().getShow().getTopicEndpoint()
            .getTopicEndpoints().getTopicEndpointArray(0);

        if (!name.equals(ep.getName())) {
          throw new NoSuchObjectInstanceException(
              "Topic Endpoint doesn't exist: " + name,
              com.dorlavan.im.objects.router.Queue.class, dn);
        }

        // Only the first rates entry is read; its data rates give four message rates and four byte
        // rates, each stored as a Long.
        if (ep.sizeOfRatesArray() > 0) {
          RpcReplyDocument.RpcReply.Rpc.Show.TopicEndpoint.TopicEndpoints.TopicEndpoint2.Rates rates =
              ep.getRatesArray(0);

          attrs.add(AttributeId.currIngressRatePerSec,
              Long.valueOf(rates.getQendptDataRates().getCurrentIngressRatePerSecond()));
          attrs.add(AttributeId.currEgressRatePerSec,
              Long.valueOf(rates.getQendptDataRates().getCurrentEgressRatePerSecond()));
          attrs.add(AttributeId.avgIngressRatePerMin,
              Long.valueOf(rates.getQendptDataRates().getAverageIngressRatePerMinute()));
          attrs.add(AttributeId.avgEgressRatePerMin,
              Long.valueOf(rates.getQendptDataRates().getAverageEgressRatePerMinute()));

          attrs.add(AttributeId.currIngressByteRatePerSec,
              Long.valueOf(rates.getQendptDataRates().getCurrentIngressByteRatePerSecond()));
          attrs.add(AttributeId.currEgressByteRatePerSec,
              Long.valueOf(rates.getQendptDataRates().getCurrentEgressByteRatePerSecond()));
          attrs.add(AttributeId.avgIngressByteRatePerMin,
              Long.valueOf(rates.getQendptDataRates().getAverageIngressByteRatePerMinute()));
          attrs.add(AttributeId.avgEgressByteRatePerMin,
              Long.valueOf(rates.getQendptDataRates().getAverageEgressByteRatePerMinute()));
        }
      }

      // The single result pairs the name binding and the requested DN with the collected
      // attributes.
      ret.add(new ManagedObjectDetails(nb, dn, attrs));
    } else {
      throw new NoSuchObjectInstanceException(
          "Topic endpoint doesn't exist: " + name,
          com.dorlavan.im.objects.router.TopicEndpoint.class, dn);
    }
  }
}
