/*
 * Translates management requests for an ACL profile, which is identified by a name and a message
 * VPN, into SEMP RPC documents, and translates the show replies back into attribute lists.
 * Metadata is built once when the class loads and is shared by every instance through Meta. A
 * create request sends one create RPC; a create-set request then applies replace and add-to-set
 * attributes. A set request applies replace, remove-from-set and add-to-set attributes in that
 * order, and each default action and each exception goes out as its own RPC through the protocol
 * adapter. Summary reads hand the reply to ACLProfilesSEMPParser, while a single-object read
 * issues a detail show and optionally a users show, then writes the next paging position back into
 * the caller's filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.DuplicateManagedObjectInstanceException;
import com.dorlavan.im.IMException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ACLProfileUsersPagingFilter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.ACLProfileUser;
import com.dorlavan.im.attribute.impl.PubSubException;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.Sync;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;

import sempSchemaTrD36vmr.AclExceptionConfiguration;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ACLProfile extends JSEMPObject implements com.dorlavan.im.objects.router.ACLProfile {
  /**
   * Static and shared by all instances, and getMetadata returns it, so any change to it is visible
   * to every ACLProfile object.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();

  /**
   * Registers each attribute's metadata in a fixed order. For the three exception attributes it
   * reads the XMLBeans schema type of the matching SEMP element, so their value restrictions come
   * from the SEMP schema rather than being written out here.
   */
  private static ManagedObjectMetadata InitializeMeta() {
    ManagedObjectMetadata meta = new ManagedObjectMetadata();
    RpcDocument document = null;
    AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.aclProfileId, 0);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.name, 3);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.msgVpn, 3);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.connAllowDefaultAction, 7, Boolean.FALSE);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.connNumOfExceptions, 2);
    meta.add(attrMeta);

    // A sample document is built only to obtain the schema types of the exception fields
    document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    // The CIDR element has to exist in the document before xgetCidrAddr can return it and its
    // schemaType can be read on the next line.
    document.addNewRpc().addNewAclProfile().addNewClientConnect().addNewException().setCidrAddr("1.1.1.1/11");
    SchemaType exceptionType = document.getRpc().getAclProfile().getClientConnect().getException().xgetCidrAddr().schemaType();
    attrMeta = newAttributeMetadata(AttributeId.connExceptions, 27, new HashSet<String>());
    // Only the first pattern of the CIDR address type is attached to connExceptions; if the schema
    // declares no pattern, the attribute gets no pattern facet at all.
    if (exceptionType.getPatterns() != null && exceptionType.getPatterns().length > 0)
        attrMeta.getFacetMetadata().add(9, exceptionType.getPatterns()[0]);
    meta.add(attrMeta);

    /* Publish */

    attrMeta = newAttributeMetadata(AttributeId.pubAllowDefaultAction, 7, Boolean.FALSE);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.pubNumOfExceptions, 2);
    meta.add(attrMeta);

    // The same document is extended with a publish-topic exception, so that xgetTopicArray(0) on
    // the next statement finds an element whose type can be read.
    document.getRpc().getAclProfile().addNewPublishTopic().addNewExceptions().addTopic("a/b/c");

    exceptionType = document.getRpc().getAclProfile().getPublishTopic().getExceptions().xgetTopicArray(0).schemaType();
    // Unlike connExceptions, the whole schema type is handed to newAttributeMetadata here instead
    // of a single pattern facet.
    attrMeta = newAttributeMetadata(AttributeId.pubExceptions, 27, new HashSet<PubSubException>(), exceptionType);

    meta.add(attrMeta);

    /* Subscribe */

    attrMeta = newAttributeMetadata(AttributeId.subAllowDefaultAction, 7, Boolean.FALSE);
    meta.add(attrMeta);
    attrMeta = newAttributeMetadata(AttributeId.subNumOfExceptions, 2);
    meta.add(attrMeta);

    document.getRpc().getAclProfile().addNewSubscribeTopic().addNewExceptions().addTopic("a/b/c");
    // Mirrors the publish case for the subscribe-topic exception element of the same document.
    exceptionType = document.getRpc().getAclProfile().getSubscribeTopic().getExceptions().xgetTopicArray(0).schemaType();
    attrMeta = newAttributeMetadata(AttributeId.subExceptions, 27, new HashSet<PubSubException>(), exceptionType);
    meta.add(attrMeta);

    /* ACLProfileUsers */

    attrMeta = newAttributeMetadata(AttributeId.aclProfileUsers, 258);
    meta.add(attrMeta);
    // The name/VPN paging filter is registered for the object as a whole, while the users paging
    // filter is registered under the aclProfileUsers attribute, matching how getObjectSummaries
    // and getObject read them.
    meta.add(NameMsgVpnPagingFilter.getMeatadata());
    meta.add(AttributeId.aclProfileUsers, ACLProfileUsersPagingFilter.getMeatadata());
    return meta;
  }

  public ACLProfile(IM_SEMPProtocolAdapter protocolAdapter) {
    super(protocolAdapter);
  }

  @Override
  public ManagedObjectMetadata getMetadata() {
    return Meta;
  }

  @Override
  public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
    // The DN is derived from the superior object and the attributes. The name and msgVpn values
    // are then read straight from the attribute list, so a create request must carry both.
    DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
    String name = (String) request.getAttributeList().get(AttributeId.name).getAttrValue();
    Attribute msgVpnAttr = request.getAttributeList().get(AttributeId.msgVpn);
    DistinguishedName vpnDn = (DistinguishedName) msgVpnAttr.getAttrValue();
    // Checks the msgVpn DN against the new profile DN using the Router and MessageVPN classes
    // before any RPC is sent.
    validateDN(vpnDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.msgVpn);
    String vpnName = (String) vpnDn.getRDNValue();
    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    document.addNewRpc().addNewCreate().addNewAclProfile().setName(name);
    document.getRpc().getCreate().getAclProfile().setVpnName(vpnName);
    // The profile is created first because every follow-up RPC addresses it by profile name and
    // VPN name.
    m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
    // Only a create-set request carries extra settings. Default actions are replaced first and
    // exceptions are added after; a create never removes anything.
    if (request instanceof IMCreateSetRequest) {
      replaceProfileAttrs(name, vpnName, dn, request.getAttributeList());
      addProfileAttrs(name, vpnName, dn, request.getSync(), request.getAttributeList());
    }

    return dn;
  }

  @Override
  public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
    DistinguishedName dn = request.getManagedObjectInstance();
    // Name and VPN come from the DN through the name binding, not from an attribute list. The "no
    // acl-profile" RPC is then sent, and the DN goes to sendDelete with it.
    String name = (String) getDNAttribute(dn, nb, AttributeId.name);
    DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn);
    String vpnName = (String) vpnDn.getRDNValue();
    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    document.addNewRpc().addNewNo().addNewAclProfile().setName(name);
    document.getRpc().getNo().getAclProfile().setVpnName(vpnName);
    m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), dn);
  }

  @Override
  public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
    DistinguishedName dn = request.getManagedObjectInstance();
    String profile = (String) getDNAttribute(dn, nb, AttributeId.name);
    String vpnName = (String) ((DistinguishedName) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn)).getRDNValue();
    // Replace runs first, then remove, then add. So if the same exception appears in both the
    // remove and add lists, its removal RPC is sent before its add RPC and it ends up present.
    AttributeList attrs = request.getModificationList().getReplaceAttributes();
    replaceProfileAttrs(profile, vpnName, dn, attrs);
    attrs = request.getModificationList().getRemoveFromSetAttributes();
    removeProfileAttrs(profile, vpnName, request, attrs);
    attrs = request.getModificationList().getAddToSetAttributes();
    addProfileAttrs(profile, vpnName, dn, request.getSync(), attrs);
  }

  /**
   * Handles only the three default-action booleans; any other attribute in the list is ignored
   * here. Each one present produces its own RPC naming the profile and VPN, sent in the order
   * publish, subscribe, client connect. A missing attribute sends nothing, and a null value fails
   * with NullPointerException when it is unboxed.
   */
  public void replaceProfileAttrs(String profile, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException {
    Attribute pubAllowAttr = attrs.get(AttributeId.pubAllowDefaultAction);
    if (pubAllowAttr != null) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
      document.addNewRpc().addNewAclProfile().setName(profile);
      document.getRpc().getAclProfile().setVpnName(vpnName);

      // For example, pubAllowDefaultAction = true yields publish-topic/default-action/allow, and
      // false yields the disallow element instead.
      boolean allow = ((Boolean) pubAllowAttr.getAttrValue()).booleanValue();
      if (allow) {
        document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewAllow();
      } else {
        document.getRpc().getAclProfile().addNewPublishTopic().addNewDefaultAction().addNewDisallow();
      }
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubAllowDefaultAction, pubAllowAttr.getAttrValue());
    }

    Attribute subAllowAttr = attrs.get(AttributeId.subAllowDefaultAction);
    if (subAllowAttr != null) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
      document.addNewRpc().addNewAclProfile().setName(profile);
      document.getRpc().getAclProfile().setVpnName(vpnName);

      boolean allow = ((Boolean) subAllowAttr.getAttrValue()).booleanValue();
      if (allow) {
        document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewAllow();
      } else {
        document.getRpc().getAclProfile().addNewSubscribeTopic().addNewDefaultAction().addNewDisallow();
      }
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subAllowDefaultAction, subAllowAttr.getAttrValue());
    }
    
    Attribute allowAttr = attrs.get(AttributeId.connAllowDefaultAction);
    if (allowAttr != null) {
      RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
      document.addNewRpc().addNewAclProfile().setName(profile);
      document.getRpc().getAclProfile().setVpnName(vpnName);

      boolean allow = ((Boolean) allowAttr.getAttrValue()).booleanValue();
      if (allow) {
        document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewAllow();
      } else {
        document.getRpc().getAclProfile().addNewClientConnect().addNewDefaultAction().addNewDisallow();
      }
      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connAllowDefaultAction, allowAttr.getAttrValue());
    }
  }

  /**
   * Sends one RPC per exception: publish-topic exceptions first, then subscribe-topic, then
   * client-connect CIDR addresses. Under BEST_EFFORT some per-item errors are skipped and the loop
   * continues; otherwise the first error propagates, and the exceptions already sent stay applied
   * on the router.
   */
  public void addProfileAttrs(String profile, String vpnName, DistinguishedName dn, Sync syncMode, AttributeList attrs) throws IMException {
    Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);

    if (pubExceptionsAttr != null) {
      // The set is read as PubSubException values, each carrying a topic string and a protocol.
      Set<PubSubException> exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);

      for (PubSubException e : exceptions) {
        String exception = e.getException();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewAclProfile().setName(profile);
        document.getRpc().getAclProfile().setVpnName(vpnName);
        RpcDocument.Rpc.AclProfile.PublishTopic.Exceptions sempException = document.getRpc().getAclProfile().addNewPublishTopic().addNewExceptions();

        // The equals check is exact and case-sensitive, so any protocol value other than "SMF",
        // such as "smf", is sent as MQTT. A null protocol throws NullPointerException.
        if (e.getProtocol().equals("SMF"))
          sempException.addNewSmf();
        else
          sempException.addNewMqtt();

        // An empty list element is added next to the protocol element before the topic string
        // itself.
        sempException.addNewList();
        sempException.addTopic(exception);

        try {
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubExceptions, exception);
        } catch (NoSuchObjectInstanceException ex) {
          // A NoSuchObjectInstanceException is skipped only when its message contains "nothing to
          // do" and the sync mode is BEST_EFFORT; in every other case it is rethrown. syncMode is
          // only read on this error path.
          if (ex.getMessage() != null && ex.getMessage().contains("nothing to do"))
            if (syncMode.equals(Sync.BEST_EFFORT))
              continue;
          throw ex;
        } catch (DuplicateManagedObjectInstanceException ex) {
          // A duplicate is skipped under BEST_EFFORT whatever its message says, and rethrown under
          // any other sync mode.
          if (syncMode.equals(Sync.BEST_EFFORT))
            continue;
          throw ex;
        }
      }
    }

    Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
    if (subExceptionsAttr != null) {
      Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);

      // Same sequence as the publish loop, but the elements are built under subscribe-topic, and
      // the PubSubException object itself is passed to sendSet as the value.
      for (PubSubException exception : exceptions) {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewAclProfile().setName(profile);
        document.getRpc().getAclProfile().setVpnName(vpnName);
        RpcDocument.Rpc.AclProfile.SubscribeTopic.Exceptions sempException = document.getRpc().getAclProfile().addNewSubscribeTopic().addNewExceptions();

        if (exception.getProtocol().equals("SMF"))
          sempException.addNewSmf();
        else
          sempException.addNewMqtt();

        sempException.addNewList();
        sempException.addTopic(exception.getException());

        try {
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subExceptions, exception);
        } catch (NoSuchObjectInstanceException e) {
          if (e.getMessage() != null && e.getMessage().contains("nothing to do"))
            if (syncMode.equals(Sync.BEST_EFFORT))
              continue;
          throw e;
        } catch (DuplicateManagedObjectInstanceException e) {
          if (syncMode.equals(Sync.BEST_EFFORT))
            continue;
          throw e;
        }
      }
    }

    Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
    if (exceptionsAttr != null) {
      // The value is cast to a raw Set and each element to String, so an element that is not a
      // String throws ClassCastException partway through the loop.
      Set<?> exceptions = (Set<?>) exceptionsAttr.getAttrValue();
      for (Iterator<?> it = exceptions.iterator(); it.hasNext();) {
        String exception = (String) it.next();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewAclProfile().setName(profile);
        document.getRpc().getAclProfile().setVpnName(vpnName);
        // Each CIDR address becomes its own client-connect exception RPC, with the same per-item
        // error handling as the topic loops above.
        document.getRpc().getAclProfile().addNewClientConnect().addNewException().setCidrAddr(exception);
        try {
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connExceptions, exception);
        } catch (NoSuchObjectInstanceException e) {
          if (e.getMessage() != null && e.getMessage().contains("nothing to do"))
            if (syncMode.equals(Sync.BEST_EFFORT))
              continue;
          throw e;
        } catch (DuplicateManagedObjectInstanceException e) {
          if (syncMode.equals(Sync.BEST_EFFORT))
            continue;
          throw e;
        }
      }
    }
  }

  /**
   * Mirrors addProfileAttrs using the "no" form of each exception element, so each RPC removes one
   * entry. The sync mode is read from the request. Only NoSuchObjectInstanceException is handled;
   * any other failure propagates at once.
   */
  public void removeProfileAttrs(String profile, String vpnName, IMSetRequest request, AttributeList attrs) throws IMException {
    Attribute pubExceptionsAttr = attrs.get(AttributeId.pubExceptions);
    if (pubExceptionsAttr != null) {
      Set<PubSubException> exceptions = pubExceptionsAttr.getAttrValueSet(PubSubException.class);

      for (PubSubException pse : exceptions) {
        String exception = pse.getException();
        String protocol = pse.getProtocol();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewAclProfile().setName(profile);
        document.getRpc().getAclProfile().setVpnName(vpnName);
        RpcDocument.Rpc.AclProfile.PublishTopic.No.Exceptions sempExceptions = document.getRpc().getAclProfile().addNewPublishTopic().addNewNo().addNewExceptions();

        if (protocol.equals("SMF"))
          sempExceptions.addNewSmf();
        else
          sempExceptions.addNewMqtt();

        sempExceptions.addNewList();
        sempExceptions.addTopic(exception);

        try {
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.pubExceptions, exception);
        } catch (NoSuchObjectInstanceException e) {
          // The check is case-insensitive: a message such as "Exception not found" becomes
          // lowercase text containing "exception", so under BEST_EFFORT that topic is skipped and
          // the loop moves on.
          if (e.getMessage() != null && e.getMessage().toLowerCase().contains("exception"))
            if (request.getSync().equals(Sync.BEST_EFFORT))
              continue;
          throw e;
        }
      }
    }

    Attribute subExceptionsAttr = attrs.get(AttributeId.subExceptions);
    if (subExceptionsAttr != null) {
      Set<PubSubException> exceptions = subExceptionsAttr.getAttrValueSet(PubSubException.class);

      for (PubSubException pse : exceptions) {
        String exception = pse.getException();
        String protocol = pse.getProtocol();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewAclProfile().setName(profile);
        document.getRpc().getAclProfile().setVpnName(vpnName);
        // Same as the publish removal, but built under subscribe-topic/no/exceptions.
        RpcDocument.Rpc.AclProfile.SubscribeTopic.No.Exceptions sempExceptions = document.getRpc().getAclProfile().addNewSubscribeTopic().addNewNo().addNewExceptions();

        if (protocol.equals("SMF"))
          sempExceptions.addNewSmf();
        else
          sempExceptions.addNewMqtt();

        sempExceptions.addNewList();
        sempExceptions.addTopic(exception);

        try {
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subExceptions, exception);
        } catch (NoSuchObjectInstanceException e) {
          if (e.getMessage() != null && e.getMessage().toLowerCase().contains("exception"))
            if (request.getSync().equals(Sync.BEST_EFFORT))
              continue;
          throw e;
        }
      }
    }

    Attribute exceptionsAttr = attrs.get(AttributeId.connExceptions);
    if (exceptionsAttr != null) {
      Set<?> exceptions = (Set<?>) exceptionsAttr.getAttrValue();
      for (Iterator<?> it = exceptions.iterator(); it.hasNext();) {
        String exception = (String) it.next();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewAclProfile().setName(profile);
        document.getRpc().getAclProfile().setVpnName(vpnName);
        // A CIDR address is removed through client-connect/no/exception.
        document.getRpc().getAclProfile().addNewClientConnect().addNewNo().addNewException().setCidrAddr(exception);
        try {
          m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connExceptions, exception);
        } catch (NoSuchObjectInstanceException e) {
          // Unlike the topic removals, any NoSuchObjectInstanceException is skipped here under
          // BEST_EFFORT, regardless of its message.
          if (request.getSync().equals(Sync.BEST_EFFORT))
            continue;
          throw e;
        }
      }
    }
  }

  @Override
  public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    int count = -1;
    NameMsgVpnPagingFilter pageFilter = null;
    String nameIndex = null;
    long vpnIdIndex = -1;
    String name = null;
    String msgVpnName = null;
    ArrayList<DistinguishedName> msgVpnDns = null;
    if (request.getFilter() instanceof NameMsgVpnPagingFilter) {
      pageFilter = (NameMsgVpnPagingFilter)request.getFilter();
      count = pageFilter.getCount();
      nameIndex = pageFilter.getNameIndex();
      vpnIdIndex = pageFilter.getVpnIdIndex();
      name = pageFilter.getNamePattern();
      msgVpnName = pageFilter.getVpnPattern();
    } else {
      name = getName(request);
      msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
    }
    // A page size of 0 returns at once without querying and leaves retList unchanged.
    if (count == 0)
      return;
    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    SEMPProtocolResponse response = null;

    // A null or empty name becomes the "*" wildcard, so every profile name matches.
    if (name != null && name.length() != 0)
      document.addNewRpc().addNewShow().addNewAclProfile().setName(name);
    else
      document.addNewRpc().addNewShow().addNewAclProfile().setName("*");

    // A VPN is pinned only when exactly one msgVpn DN is given. Zero or several DNs fall back to
    // the paging VPN pattern if it is non-empty, and otherwise to "*".
    if (msgVpnDns != null && msgVpnDns.size() == 1) {
      String vpnName = (String) msgVpnDns.get(0).getRDNValue();
      document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
    } else if (msgVpnName != null && msgVpnName.length() > 0) {
      document.getRpc().getShow().getAclProfile().setVpnName(msgVpnName);
    } else
      document.getRpc().getShow().getAclProfile().setVpnName("*");

    // Resuming after a profile needs both a non-empty name index and a VPN id of 0 or more. The
    // long id is cast to int, so a value above Integer.MAX_VALUE would wrap.
    if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
      document.getRpc().getShow().getAclProfile().addNewFollowingAclProfile();
      document.getRpc().getShow().getAclProfile().setFapProfileName(nameIndex);
      document.getRpc().getShow().getAclProfile().setFapVpnId((int) vpnIdIndex);
    }
    // Only a positive count limits the number of returned elements; -1 leaves the reply unbounded.
    if (count > 0) {
      document.getRpc().getShow().getAclProfile().addNewCount();
      document.getRpc().getShow().getAclProfile().setNumElements(count);
    }
    ACLProfilesSEMPParser parser = null;
    try {
      // Any failure while building the parser is rewrapped as IMException, keeping the original as
      // the cause.
      parser = new ACLProfilesSEMPParser(request.getManagedObjectInstance(), this, request.getFilter());
    } catch (Exception e) {
      throw new IMException(e.getMessage(), e);
    }
    // The parser travels with the request and collects the profiles. The results are read from the
    // parser after sendGet returns, not from the response.
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);
    retList.addAll(parser.getProfiles());

    return;
  }

  @Override
  public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    DistinguishedName dn = request.getManagedObjectInstance();
    String profileName = (String) getDNAttribute(dn, nb, AttributeId.name);
    String vpnName = (String) ((DistinguishedName) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.msgVpn)).getRDNValue();
    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
    document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
    document.getRpc().getShow().getAclProfile().addNewDetail();

    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    // An empty profile array in the reply means the profile does not exist.
    if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0)
      throw new NoSuchObjectInstanceException("ACL profile doesn't exist", com.dorlavan.im.objects.router.ACLProfile.class, dn);

    AttributeList attrList = new AttributeList();
    RpcReplyDocument.RpcReply.Rpc.Show.AclProfile.AclProfiles.AclProfile2 profile = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);
    String retname = profile.getProfileName();
    String retVpnName = profile.getVpnName();

    // The first returned entry must match both the requested name and the VPN exactly and
    // case-sensitively; otherwise the else branch at the end throws.
    if (retname.equals(profileName) && retVpnName.equals(vpnName)) {
      attrList.add(AttributeId.name, retname);
      // The msgVpn value is rebuilt as a MessageVPN DN under the parent of the requested DN, using
      // the VPN name from the reply.
      DistinguishedName msgVpn = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
      attrList.add(AttributeId.msgVpn, msgVpn);
      attrList.add(AttributeId.pubAllowDefaultAction, Boolean.valueOf(profile.getPublishTopic().getAllowDefaultAction()));
      attrList.add(AttributeId.pubNumOfExceptions, Integer.valueOf(profile.getPublishTopic().getNumExceptions()));
      // A TreeSet keeps the exceptions in PubSubException's natural order, so entries that compare
      // as equal collapse into one.
      TreeSet<PubSubException> pubExceptions = new TreeSet<PubSubException>();
      int expLen = profile.getPublishTopic().getExceptions().getExceptionArray().length;
      for (int i = 0; i < expLen; i++) {
        AclExceptionConfiguration.Exceptions.Exception exception = profile.getPublishTopic().getExceptions().getExceptionArray(i);
        pubExceptions.add(new PubSubException(exception.getStringValue(), exception.getType()));
      }
      attrList.add(AttributeId.pubExceptions, pubExceptions);

      attrList.add(AttributeId.subAllowDefaultAction, Boolean.valueOf(profile.getSubscribeTopic().getAllowDefaultAction()));
      attrList.add(AttributeId.subNumOfExceptions, Integer.valueOf(profile.getSubscribeTopic().getNumExceptions()));
      TreeSet<PubSubException> subExceptions = new TreeSet<PubSubException>();
      expLen = profile.getSubscribeTopic().getExceptions().getExceptionArray().length;
      for (int i = 0; i < expLen; i++) {
        AclExceptionConfiguration.Exceptions.Exception exception = profile.getSubscribeTopic().getExceptions().getExceptionArray(i);
        subExceptions.add(new PubSubException(exception.getStringValue(), exception.getType()));
      }
      attrList.add(AttributeId.subExceptions, subExceptions);

      // The client-connect default action, the exception count and the exception strings are read
      // the same way as the topic sections.
      attrList.add(AttributeId.connAllowDefaultAction, new Boolean(profile.getClientConnect().getAllowDefaultAction()));
      attrList.add(AttributeId.connNumOfExceptions, new Integer(profile.getClientConnect().getNumExceptions()));
      TreeSet<String> exceptions = new TreeSet<String>();
      int len = profile.getClientConnect().getExceptions().getExceptionArray().length;
      if (len > 0) {
        for (int i = 0; i < len; i++) {
          exceptions.add(profile.getClientConnect().getExceptions().getExceptionArray(i).getStringValue());
        }
      }
      attrList.add(AttributeId.connExceptions, exceptions);

      // When the filter excludes aclProfileUsers, the second query is not sent and the attribute
      // holds the NullAttributeValue marker instead of a set.
      if (isExcluded(request.getFilter(), AttributeId.aclProfileUsers))
        attrList.add(AttributeId.aclProfileUsers, NullAttributeValue.onlyInstance);
      else {
        // LinkedHashSet keeps the users in the order the reply lists them.
        Set<ACLProfileUser> users = new LinkedHashSet<ACLProfileUser>();
        boolean skip = false;
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewAclProfile().setName(profileName);
        document.getRpc().getShow().getAclProfile().setVpnName(vpnName);
        document.getRpc().getShow().getAclProfile().addNewUsers();
        ACLProfileUsersPagingFilter pageFilter = null;
        if (request.getFilter() != null && request.getFilter() instanceof ACLProfileUsersPagingFilter) {
          pageFilter = (ACLProfileUsersPagingFilter) request.getFilter();
          // A count of 0 skips the users query, but an empty users set is still added below.
          if (pageFilter.getCount() == 0)
            skip = true;
          else {
            // Resuming after a user needs both a VPN id of 0 or more and a non-empty username
            // index; otherwise the listing starts from the first user.
            if (pageFilter.getVpnIdIndex() >= 0 && pageFilter.getUserNameIndex() != null && pageFilter.getUserNameIndex().length() > 0) {
              document.getRpc().getShow().getAclProfile().addNewFollowingUser();
              document.getRpc().getShow().getAclProfile().setFuProfileName(profileName);
              document.getRpc().getShow().getAclProfile().setFuVpnId((int) pageFilter.getVpnIdIndex());
              document.getRpc().getShow().getAclProfile().setFuClientUsername(pageFilter.getUserNameIndex());
            }
          }
        }
        if (!skip) {
          response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
          replyDocument = (RpcReplyDocument) response.getDocument();
          // The users reply must again contain the profile, or the read fails as if the profile
          // were missing.
          if (replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray().length == 0)
            throw new NoSuchObjectInstanceException("ACL profile doesn't exist", com.dorlavan.im.objects.router.ACLProfile.class, dn);
          profile = replyDocument.getRpcReply().getRpc().getShow().getAclProfile().getAclProfiles().getAclProfileArray(0);
          // A profile with no profile-users element leaves the set empty.
          if (profile.isSetProfileUsers()) {
            int num = profile.getProfileUsers().sizeOfProfileUserArray();
            for (int i = 0; i < num; i++) {
              ACLProfileUser user = new ACLProfileUser(profile.getProfileUsers().getProfileUserArray(i).getName());
              user.setEnabled(profile.getProfileUsers().getProfileUserArray(i).getEnabled());
              user.setNumClients(profile.getProfileUsers().getProfileUserArray(i).getNumClients());
              user.setUserType(profile.getProfileUsers().getProfileUserArray(i).getUserType());
              users.add(user);
            }
          }
        }
        attrList.add(AttributeId.aclProfileUsers, users);
        if (pageFilter != null) {
          // The more-cookie holds an RPC document, which is parsed to copy the next VPN id and
          // client username into the caller's filter; passing the same filter again fetches the
          // following page.
          if (replyDocument.getRpcReply().isSetMoreCookie()) {
            try {
              document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
              pageFilter.setVpnIdIndex(document.getRpc().getShow().getAclProfile().getFuVpnId());
              pageFilter.setUserNameIndex(document.getRpc().getShow().getAclProfile().getFuClientUsername());
            } catch (XmlException e) {
              // A cookie that cannot be parsed is reported as ProcessingFailureException, keeping
              // the XmlException as the cause.
              throw new ProcessingFailureException("Cannot parse more cookies", e);
            }
          } else {
            // With no more pages, the cursor is reset and a positive count is set to 0, so a
            // repeat call with the same filter takes the skip path and sends no users query.
            pageFilter.setVpnIdIndex(-1);
            pageFilter.setUserNameIndex(null);
            if (pageFilter.getCount() > 0) 
              pageFilter.setCount(0);
          }
        }
      }
      // Exactly one entry is appended for the requested DN.
      retList.add(new ManagedObjectDetails(nb, dn, attrList));

    } else
      throw new NoSuchObjectInstanceException("ACL profile doesn't exist", com.dorlavan.im.objects.router.ACLProfile.class, dn);
  }

  public DistinguishedName generateDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException {
    // Builds the DN from the whole attribute list by delegating to createDN.
    return createDN(parent, subordinateObjClass, attrList);
  }

  public DistinguishedName generateDN(DistinguishedName parent, Class<com.dorlavan.im.objects.router.MessageVPN> subordinateObjClass, AttributeId attrId, Object attrValue) throws MissingAttributeValueException {
    // Builds a MessageVPN DN from a single attribute id and value, the same form getObject uses to
    // rebuild the msgVpn value.
    return createDN(parent, subordinateObjClass, attrId, attrValue);
  }
}
