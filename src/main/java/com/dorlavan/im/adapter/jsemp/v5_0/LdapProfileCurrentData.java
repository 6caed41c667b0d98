/*
 * Fetches the statistics of one LDAP profile from a device over SEMP and returns them as a
 * current-data managed object. The class-wide metadata is built once, when the class loads, and
 * lists every attribute this object can report. getObject first checks the requested DN and takes
 * the profile name from its parent. It then builds a show ldap-profile request that includes
 * stats, sends it through the adapter inherited from CurrentData and reads the first profile in
 * the reply. It copies each counter into an AttributeList in metadata order and appends one
 * ManagedObjectDetails to the caller's list, or throws when the reply holds no profile.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaV5_0.LdapProfileType;
import sempSchemaV5_0.RpcDocument;
import sempSchemaV5_0.RpcReplyDocument;

/**
 * LdapProfile NB CurrentData Object
 */
public class LdapProfileCurrentData extends CurrentData implements
        com.dorlavan.im.objects.common.CurrentData {
  /**
   * Built once when the class is loaded and shared by every instance. The add order in
   * InitializeMeta is the order of the attributes in the metadata: currentDataId, then 66
   * basic-layer counters, then 66 secondary-layer counters, 133 entries in all.
   */
  public static ManagedObjectMetadata Meta = InitializeMeta();

  /**
   * Initialize and return managed object metadata for this Managed Object. The
   * metadata is static and does not change across different instances of the
   * objects.
   * 
   * @return Metadata
   */
  private static ManagedObjectMetadata InitializeMeta() {
    // InitializeMeta is private and its only caller is the Meta field initializer, so this object
    // becomes the one metadata instance the class ever has. If anything in this method threw, the
    // class itself would fail to initialize.
    ManagedObjectMetadata meta = new ManagedObjectMetadata();
    // currentDataId is the only entry given a third argument. Every counter below uses the
    // two-argument form with the same second argument, 2. Each of the six groups lists 22 counters
    // in one fixed order: Ok, EncodeErr, OutOfMemory, ServerDown, DecodeErr, NoSuchObj, Timeout,
    // FilterErr, MultiEntries, InvalidSyntax, Referral, ReferralLimitExceed, InvalidCredential,
    // StartTlsFailed, LocalErr, OperationErr, AuthMethodNotSupport, ProtocolErr, ParamErr,
    // PeerDisconnect, NotSupported, Other. A counter added here must also be added in getObject,
    // or it is described but never filled.
    meta.add(newAttributeMetadata(AttributeId.currentDataId,
        0, "0"));
    /* basic layer */
    meta.add(newAttributeMetadata(AttributeId.adminOk,
        2));
    // Taking currentDataId as position 0 and adminOk as position 1 in the add order,
    // adminEncodeErr lands at position 2. Each later counter takes the next position.
    meta.add(newAttributeMetadata(AttributeId.adminEncodeErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.adminOutOfMemory,
        2));
    meta.add(newAttributeMetadata(AttributeId.adminServerDown,
        2));
    // getObject fills this from getDecodingError on the admin stats. The getter name differs from
    // the attribute name, so both must be changed together if one is renamed.
    meta.add(newAttributeMetadata(AttributeId.adminDecodeErr,
        2));
    // Filled in getObject from getNoSuchObject, not from a getter named after the attribute.
    meta.add(newAttributeMetadata(AttributeId.adminNoSuchObj,
        2));
    meta.add(newAttributeMetadata(AttributeId.adminTimeout,
        2));
    meta.add(newAttributeMetadata(AttributeId.adminFilterErr,
        2));
    // Filled in getObject from getMultipleEntries.
    meta.add(newAttributeMetadata(AttributeId.adminMultiEntries,
        2));
    meta.add(newAttributeMetadata(AttributeId.adminInvalidSyntax,
        2));
    meta.add(newAttributeMetadata(AttributeId.adminReferral,
        2));
    meta.add(newAttributeMetadata(AttributeId.adminReferralLimitExceed,
        2));
    // Filled in getObject from getInvalidCredentials. The getter is plural while the attribute id
    // is singular.
    meta.add(newAttributeMetadata(AttributeId.adminInvalidCredential,
        2));
    meta.add(newAttributeMetadata(AttributeId.adminStartTlsFailed,
        2));
    meta.add(newAttributeMetadata(AttributeId.adminLocalErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.adminOperationErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.adminAuthMethodNotSupport,
        2));
    // Filled in getObject from getAuthMethodNotSupported.
    meta.add(newAttributeMetadata(AttributeId.adminProtocolErr,
        2));
    // Filled in getObject from getParameterError.
    meta.add(newAttributeMetadata(AttributeId.adminParamErr,
        2));
    // Sits at position 20, which is 1 plus its offset of 19 within the group. The metadata gives
    // it the same arguments as every other counter, even though getObject may fill it with
    // NullAttributeValue.
    meta.add(newAttributeMetadata(AttributeId.adminPeerDisconnect,
        2));
    meta.add(newAttributeMetadata(AttributeId.adminNotSupported,
        2));
    // Position 22, which is 1 + 21, is the last admin counter. The next add starts the bind group
    // at position 23.
    meta.add(newAttributeMetadata(AttributeId.adminOther,
        2));
    // Bind group, with the same 22 counters in the same order as the admin group above.
    meta.add(newAttributeMetadata(AttributeId.bindOk,
        2));
    // Each bind counter sits exactly 22 positions after its admin counterpart: adminEncodeErr at 2
    // gives bindEncodeErr at 24.
    meta.add(newAttributeMetadata(AttributeId.bindEncodeErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindOutOfMemory,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindServerDown,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindDecodeErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindNoSuchObj,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindTimeout,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindFilterErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindMultiEntries,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindInvalidSyntax,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindReferral,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindReferralLimitExceed,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindInvalidCredential,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindStartTlsFailed,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindLocalErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindOperationErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindAuthMethodNotSupport,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindProtocolErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindParamErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindPeerDisconnect,
        2));
    meta.add(newAttributeMetadata(AttributeId.bindNotSupported,
        2));
    // bindOther closes the bind group at position 44, which is 23 + 21.
    meta.add(newAttributeMetadata(AttributeId.bindOther,
        2));
    // Referral group. referralReferral is this group's Referral counter, not a separate group.
    meta.add(newAttributeMetadata(AttributeId.referralOk,
        2));
    // The referral group starts at 45, so this counter takes position 46.
    meta.add(newAttributeMetadata(AttributeId.referralEncodeErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralOutOfMemory,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralServerDown,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralDecodeErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralNoSuchObj,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralTimeout,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralFilterErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralMultiEntries,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralInvalidSyntax,
        2));
    // Referral is offset 10 in every group, so this entry lands at 45 + 10 = 55.
    meta.add(newAttributeMetadata(AttributeId.referralReferral,
        2));
    // Uses the same ReferralLimitExceed suffix as the other groups. It is filled in getObject from
    // getReferralLimitExceeded.
    meta.add(newAttributeMetadata(AttributeId.referralReferralLimitExceed,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralInvalidCredential,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralStartTlsFailed,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralLocalErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralOperationErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralAuthMethodNotSupport,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralProtocolErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralParamErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralPeerDisconnect,
        2));
    meta.add(newAttributeMetadata(AttributeId.referralNotSupported,
        2));
    // Position 66, which is 3 groups × 22, ends the basic layer. Every secondary counter that
    // follows sits 66 positions after the basic counter with the same suffix.
    meta.add(newAttributeMetadata(AttributeId.referralOther,
        2));
    /* secondary layer */
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminOk,
        2));
    // Worked example of the 66-position shift: adminEncodeErr at 2 gives secondaryAdminEncodeErr
    // at 68.
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminEncodeErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminOutOfMemory,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminServerDown,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminDecodeErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminNoSuchObj,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminTimeout,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminFilterErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminMultiEntries,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminInvalidSyntax,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminReferral,
        2));
    // The call is wrapped only to fit the line width. It has the same two-argument form, at
    // position 67 + 11 = 78.
    meta.add(newAttributeMetadata(
        AttributeId.secondaryAdminReferralLimitExceed,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminInvalidCredential,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminStartTlsFailed,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminLocalErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminOperationErr,
        2));
    meta.add(newAttributeMetadata(
        AttributeId.secondaryAdminAuthMethodNotSupport,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminProtocolErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminParamErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminPeerDisconnect,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminNotSupported,
        2));
    // Position 88, which is 66 + 22, closes the secondary admin group.
    meta.add(newAttributeMetadata(AttributeId.secondaryAdminOther,
        2));
    // Secondary bind group, in the same counter order as the basic bind group.
    meta.add(newAttributeMetadata(AttributeId.secondaryBindOk,
        2));
    // The secondary bind group starts at 89, so this counter takes position 90.
    meta.add(newAttributeMetadata(AttributeId.secondaryBindEncodeErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindOutOfMemory,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindServerDown,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindDecodeErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindNoSuchObj,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindTimeout,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindFilterErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindMultiEntries,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindInvalidSyntax,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindReferral,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindReferralLimitExceed,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindInvalidCredential,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindStartTlsFailed,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindLocalErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindOperationErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindAuthMethodNotSupport,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindProtocolErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindParamErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindPeerDisconnect,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryBindNotSupported,
        2));
    // Position 110 closes the secondary bind group.
    meta.add(newAttributeMetadata(AttributeId.secondaryBindOther,
        2));
    // Secondary referral group. secondaryReferralReferral is its Referral counter.
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralOk,
        2));
    // The secondary referral group starts at 111, so this counter takes position 112.
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralEncodeErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralOutOfMemory,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralServerDown,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralDecodeErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralNoSuchObj,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralTimeout,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralFilterErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralMultiEntries,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralInvalidSyntax,
        2));
    // Referral offset 10 again: 111 + 10 = 121.
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralReferral,
        2));
    meta.add(newAttributeMetadata(
        AttributeId.secondaryReferralReferralLimitExceed,
        2));
    meta
        .add(newAttributeMetadata(AttributeId.secondaryReferralInvalidCredential,
            2));
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralStartTlsFailed,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralLocalErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralOperationErr,
        2));
    meta
        .add(newAttributeMetadata(AttributeId.secondaryReferralAuthMethodNotSupport,
            2));
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralProtocolErr,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralParamErr,
        2));
    // Offset 19 gives position 130. This is the last of the six peer-disconnect entries that
    // getObject may fill with NullAttributeValue.
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralPeerDisconnect,
        2));
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralNotSupported,
        2));
    // Position 132 is the highest in the metadata. Positions 0 through 132 are the full list.
    meta.add(newAttributeMetadata(AttributeId.secondaryReferralOther,
        2));
    // The count works out as 1 + 2 layers × 3 groups × 22 counters = 133 entries.
    return meta;
  }

  /**
   * Constructor
   * 
   * @param p
   *          SEMP Protocol adapter
   */
  public LdapProfileCurrentData(IM_SEMPProtocolAdapter p) {
    // The constructor sets no fields of its own and hands p to CurrentData. getObject later sends
    // its request through the inherited m_protocolAdapter, not through a field declared here.
    super(p);
  }

  /**
   * Return the Metadata for this managed object
   * 
   * @return Meta defined above
   */
  @Override
  public ManagedObjectMetadata getMetadata() {
    // Returns the shared static object, so every instance reports the same metadata. A change made
    // to it through one caller is seen by all of them.
    return Meta;
  }

  /**
   * Retrieve the object and add it to return list
   * 
   * @param request
   *          IM GET request
   * @param nb
   *          Name Binding
   * @param retList
   *          Objects are returned in this list
   * @throws NoSuchObjectInstanceException
   *           If the requested object does not exist.
   */
  @Override
  protected void getObject(IMGetRequest request, NameBinding nb,
      List<ManagedObjectDetails> retList) throws IMException {
    // Runs before the DN is taken apart and before anything is sent. If it throws, no SEMP request
    // reaches the device.
    validateDefaultDN(request.getManagedObjectInstance(), nb);
    // The same dn is used twice more: it goes into the ManagedObjectDetails on success and into
    // the exception on failure. Both therefore report the instance that was asked for.
    DistinguishedName dn = request.getManagedObjectInstance();
    // Only the parent is used to build the request. dn itself is kept unchanged for the result.
    DistinguishedName parentDn = dn.getParent();
    // The profile name is the RDN value of the parent DN, not of this object's own DN, because
    // current data sits one level below its LDAP profile. The cast requires that RDN value to be a
    // String.
    String profileName = ((String) parentDn.getRDNValue());
    
    // retrieve the ldap profile data from device
    RpcDocument requestDoc = IM_SEMPProtocolAdapterv5_0.newDocument();
    // The profile name taken from the parent DN selects which profile the show ldap-profile
    // request asks for.
    requestDoc.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(
        profileName);
    // Reaches back through the elements that the chain above just created, so this line must stay
    // after it. The code below reads getStats() from the reply, so the request carries a stats
    // element as well as the profile name.
    requestDoc.getRpc().getShow().getLdapProfile().addNewStats();
    // sendGet is the only network step in this method. Anything it throws leaves getObject before
    // retList is touched, so a failed send adds nothing to the caller's list.
    SEMPProtocolResponse resp = m_protocolAdapter
        .sendGet(new SEMPProtocolRequest(requestDoc));
    // The cast assumes the adapter hands back the reply as an RpcReplyDocument of this same
    // schema. Any other document type fails here with ClassCastException, before any counter is
    // read.
    RpcReplyDocument replyDocument = (RpcReplyDocument) resp.getDocument();
    
    // extract stats data from profile
    int numProfiles = replyDocument.getRpcReply().getRpc().getShow()
        .getLdapProfile().sizeOfLdapProfileArray();
    // A reply with zero ldap-profile elements takes the else branch. That branch throws
    // NoSuchObjectInstanceException with dn and the common CurrentData interface class, and leaves
    // retList unchanged.
    if (numProfiles > 0) {
      // Only the first profile in the reply is read. If the device returned more than one, the
      // rest are ignored. getStats() and the three group getters are called without a null check,
      // so the reply must carry the stats element with its admin, bind and referral groups.
      LdapProfileType ldapProf = replyDocument.getRpcReply().getRpc().getShow()
          .getLdapProfile().getLdapProfileArray(0);
  
      // populate the statistics
      AttributeList attrList = new AttributeList();
      // Filling follows the metadata order: the admin, bind and referral groups for the basic
      // layer, then the same three groups for the secondary layer, 132 attributes in all.
      // currentDataId is not added here. Each getter maps to the attribute of similar name, for
      // example getEncodingError to adminEncodeErr, getOperationsError to adminOperationErr and
      // getReferralLimitExceeded to adminReferralLimitExceed.
      attrList.add(AttributeId.adminOk, ldapProf.getStats().getAdminStats()
          .getOk());
      // The first add here is adminOk, so this is the second of 132 adds. Keeping these adds in
      // metadata order makes a missing or extra counter easy to spot against InitializeMeta.
      attrList.add(AttributeId.adminEncodeErr, ldapProf.getStats()
          .getAdminStats().getEncodingError());
      attrList.add(AttributeId.adminOutOfMemory, ldapProf.getStats()
          .getAdminStats().getOutOfMemory());
      attrList.add(AttributeId.adminServerDown, ldapProf.getStats()
          .getAdminStats().getServerDown());
      // getDecodingError fills adminDecodeErr, matching the mapping noted in InitializeMeta.
      attrList.add(AttributeId.adminDecodeErr, ldapProf.getStats()
          .getAdminStats().getDecodingError());
      attrList.add(AttributeId.adminNoSuchObj, ldapProf.getStats()
          .getAdminStats().getNoSuchObject());
      attrList.add(AttributeId.adminTimeout, ldapProf.getStats()
          .getAdminStats().getTimeout());
      attrList.add(AttributeId.adminFilterErr, ldapProf.getStats()
          .getAdminStats().getFilterError());
      attrList.add(AttributeId.adminMultiEntries, ldapProf.getStats()
          .getAdminStats().getMultipleEntries());
      attrList.add(AttributeId.adminInvalidSyntax, ldapProf.getStats()
          .getAdminStats().getInvalidSyntax());
      attrList.add(AttributeId.adminReferral, ldapProf.getStats()
          .getAdminStats().getReferral());
      attrList.add(AttributeId.adminReferralLimitExceed, ldapProf.getStats()
          .getAdminStats().getReferralLimitExceeded());
      // The plural getter getInvalidCredentials fills the singular attribute
      // adminInvalidCredential.
      attrList.add(AttributeId.adminInvalidCredential, ldapProf.getStats()
          .getAdminStats().getInvalidCredentials());
      attrList.add(AttributeId.adminStartTlsFailed, ldapProf.getStats()
          .getAdminStats().getStartTlsFailed());
      attrList.add(AttributeId.adminLocalErr, ldapProf.getStats().getAdminStats()
          .getLocalError());
      attrList.add(AttributeId.adminOperationErr, ldapProf.getStats()
          .getAdminStats().getOperationsError());
      // getAuthMethodNotSupported fills adminAuthMethodNotSupport.
      attrList.add(AttributeId.adminAuthMethodNotSupport, ldapProf.getStats()
          .getAdminStats().getAuthMethodNotSupported());
      attrList.add(AttributeId.adminProtocolErr, ldapProf.getStats()
          .getAdminStats().getProtocolError());
      // getParameterError fills adminParamErr. This is the 19th admin add, and the presence check
      // for peer-disconnect follows.
      attrList.add(AttributeId.adminParamErr, ldapProf.getStats()
          .getAdminStats().getParameterError());
      // Peer-disconnect is the only counter checked with isSetPeerDisconnect before it is read,
      // because it may be absent from the reply. When it is absent the attribute is still added,
      // holding NullAttributeValue.onlyInstance, so the returned list always carries the
      // adminPeerDisconnect id. The same check is repeated for each of the six peer-disconnect
      // attributes.
      if (ldapProf.getStats().getAdminStats().isSetPeerDisconnect()) {
        // getPeerDisconnect is reached only after isSetPeerDisconnect returned true, so this
        // branch never reads an unset element.
        attrList.add(AttributeId.adminPeerDisconnect, ldapProf.getStats()
            .getAdminStats().getPeerDisconnect());
      } else {
        // All six else branches add the same NullAttributeValue.onlyInstance object.
        attrList.add(AttributeId.adminPeerDisconnect,
            NullAttributeValue.onlyInstance);
      }
      // Back to unconditional reads. NotSupported and Other have no presence check.
      attrList.add(AttributeId.adminNotSupported, ldapProf.getStats()
          .getAdminStats().getNotSupported());
      // After this add the admin group is complete with 22 attributes.
      attrList.add(AttributeId.adminOther, ldapProf.getStats().getAdminStats()
          .getOther());
      // Bind group, read from getBindStats in the same counter order as the admin group.
      attrList.add(AttributeId.bindOk, ldapProf.getStats().getBindStats()
          .getOk());
      // The bind group starts. getEncodingError on the bind stats fills bindEncodeErr.
      attrList.add(AttributeId.bindEncodeErr, ldapProf.getStats()
          .getBindStats().getEncodingError());
      attrList.add(AttributeId.bindOutOfMemory, ldapProf.getStats()
          .getBindStats().getOutOfMemory());
      attrList.add(AttributeId.bindServerDown, ldapProf.getStats()
          .getBindStats().getServerDown());
      attrList.add(AttributeId.bindDecodeErr, ldapProf.getStats()
          .getBindStats().getDecodingError());
      attrList.add(AttributeId.bindNoSuchObj, ldapProf.getStats()
          .getBindStats().getNoSuchObject());
      attrList.add(AttributeId.bindTimeout, ldapProf.getStats().getBindStats()
          .getTimeout());
      attrList.add(AttributeId.bindFilterErr, ldapProf.getStats().getBindStats()
          .getFilterError());
      attrList.add(AttributeId.bindMultiEntries, ldapProf.getStats()
          .getBindStats().getMultipleEntries());
      attrList.add(AttributeId.bindInvalidSyntax, ldapProf.getStats()
          .getBindStats().getInvalidSyntax());
      // getReferral on the bind stats fills bindReferral, the bind group's own referral counter.
      attrList.add(AttributeId.bindReferral, ldapProf.getStats().getBindStats()
          .getReferral());
      attrList.add(AttributeId.bindReferralLimitExceed, ldapProf.getStats()
          .getBindStats().getReferralLimitExceeded());
      attrList.add(AttributeId.bindInvalidCredential, ldapProf.getStats()
          .getBindStats().getInvalidCredentials());
      attrList.add(AttributeId.bindStartTlsFailed, ldapProf.getStats()
          .getBindStats().getStartTlsFailed());
      attrList.add(AttributeId.bindLocalErr, ldapProf.getStats().getBindStats()
          .getLocalError());
      attrList.add(AttributeId.bindOperationErr, ldapProf.getStats()
          .getBindStats().getOperationsError());
      attrList.add(AttributeId.bindAuthMethodNotSupport, ldapProf.getStats()
          .getBindStats().getAuthMethodNotSupported());
      attrList.add(AttributeId.bindProtocolErr, ldapProf.getStats()
          .getBindStats().getProtocolError());
      attrList.add(AttributeId.bindParamErr, ldapProf.getStats().getBindStats()
          .getParameterError());
      // Same presence check as for the admin group. An absent value is stored as
      // NullAttributeValue so that bindPeerDisconnect is never left out.
      if (ldapProf.getStats().getBindStats().isSetPeerDisconnect()) {
        // This branch runs only when the bind stats report peer-disconnect as set.
        attrList.add(AttributeId.bindPeerDisconnect, ldapProf.getStats()
            .getBindStats().getPeerDisconnect());
      } else {
        // Absent bind peer-disconnect is stored as the shared null value, so the attribute count
        // stays fixed whichever branch runs.
        attrList.add(AttributeId.bindPeerDisconnect,
            NullAttributeValue.onlyInstance);
      }
      attrList.add(AttributeId.bindNotSupported, ldapProf.getStats()
          .getBindStats().getNotSupported());
      // With bindOther added, the list holds 44 attributes.
      attrList.add(AttributeId.bindOther, ldapProf.getStats().getBindStats()
          .getOther());
      // Referral group, read from getReferralStats. getReferral here fills referralReferral.
      attrList.add(AttributeId.referralOk, ldapProf.getStats()
          .getReferralStats().getOk());
      // The referral group starts. getEncodingError on the referral stats fills referralEncodeErr.
      attrList.add(AttributeId.referralEncodeErr, ldapProf.getStats()
          .getReferralStats().getEncodingError());
      attrList.add(AttributeId.referralOutOfMemory, ldapProf.getStats()
          .getReferralStats().getOutOfMemory());
      attrList.add(AttributeId.referralServerDown, ldapProf.getStats()
          .getReferralStats().getServerDown());
      attrList.add(AttributeId.referralDecodeErr, ldapProf.getStats()
          .getReferralStats().getDecodingError());
      attrList.add(AttributeId.referralNoSuchObj, ldapProf.getStats()
          .getReferralStats().getNoSuchObject());
      attrList.add(AttributeId.referralTimeout, ldapProf.getStats()
          .getReferralStats().getTimeout());
      attrList.add(AttributeId.referralFilterErr, ldapProf.getStats()
          .getReferralStats().getFilterError());
      attrList.add(AttributeId.referralMultiEntries, ldapProf.getStats()
          .getReferralStats().getMultipleEntries());
      attrList.add(AttributeId.referralInvalidSyntax, ldapProf.getStats()
          .getReferralStats().getInvalidSyntax());
      attrList.add(AttributeId.referralReferral, ldapProf.getStats()
          .getReferralStats().getReferral());
      attrList.add(AttributeId.referralReferralLimitExceed, ldapProf.getStats()
          .getReferralStats().getReferralLimitExceeded());
      attrList.add(AttributeId.referralInvalidCredential, ldapProf.getStats()
          .getReferralStats().getInvalidCredentials());
      attrList.add(AttributeId.referralStartTlsFailed, ldapProf.getStats()
          .getReferralStats().getStartTlsFailed());
      attrList.add(AttributeId.referralLocalErr, ldapProf.getStats()
          .getReferralStats().getLocalError());
      attrList.add(AttributeId.referralOperationErr, ldapProf.getStats()
          .getReferralStats().getOperationsError());
      attrList.add(AttributeId.referralAuthMethodNotSupport, ldapProf.getStats()
          .getReferralStats().getAuthMethodNotSupported());
      attrList.add(AttributeId.referralProtocolErr, ldapProf.getStats()
          .getReferralStats().getProtocolError());
      attrList.add(AttributeId.referralParamErr, ldapProf.getStats()
          .getReferralStats().getParameterError());
      // Same presence check for the referral group's peer-disconnect counter.
      if (ldapProf.getStats().getReferralStats().isSetPeerDisconnect()) {
        // Read only when the referral stats report peer-disconnect as set.
        attrList.add(AttributeId.referralPeerDisconnect, ldapProf.getStats()
            .getReferralStats().getPeerDisconnect());
      } else {
        // Absent referral peer-disconnect is stored as the shared null value.
        attrList.add(AttributeId.referralPeerDisconnect,
            NullAttributeValue.onlyInstance);
      }
      attrList.add(AttributeId.referralNotSupported, ldapProf.getStats()
          .getReferralStats().getNotSupported());
      // With referralOther added, the basic layer is done and the list holds 66 attributes.
      attrList.add(AttributeId.referralOther, ldapProf.getStats()
          .getReferralStats().getOther());
      // The secondary layer starts here. It adds another 66 attributes, in the same admin, bind,
      // referral order and with the same 22 counters per group as the secondary section of
      // InitializeMeta.
      attrList.add(AttributeId.secondaryAdminOk, ldapProf.getStats()
          .getAdminStats().getOk());
      // The first secondary add brings the list to 67 attributes.
      attrList.add(AttributeId.secondaryAdminEncodeErr, ldapProf.getStats()
          .getAdminStats().getEncodingError());
      attrList.add(AttributeId.secondaryAdminOutOfMemory, ldapProf.getStats()
          .getAdminStats().getOutOfMemory());
      attrList.add(AttributeId.secondaryAdminServerDown, ldapProf.getStats()
          .getAdminStats().getServerDown());
      attrList.add(AttributeId.secondaryAdminDecodeErr, ldapProf.getStats()
          .getAdminStats().getDecodingError());
      attrList.add(AttributeId.secondaryAdminNoSuchObj, ldapProf.getStats()
          .getAdminStats().getNoSuchObject());
      attrList.add(AttributeId.secondaryAdminTimeout, ldapProf.getStats()
          .getAdminStats().getTimeout());
      attrList.add(AttributeId.secondaryAdminFilterErr, ldapProf.getStats()
          .getAdminStats().getFilterError());
      attrList.add(AttributeId.secondaryAdminMultiEntries, ldapProf.getStats()
          .getAdminStats().getMultipleEntries());
      attrList.add(AttributeId.secondaryAdminInvalidSyntax, ldapProf.getStats()
          .getAdminStats().getInvalidSyntax());
      attrList.add(AttributeId.secondaryAdminReferral, ldapProf.getStats()
          .getAdminStats().getReferral());
      // The call is wrapped only to fit the line width. It is the same kind of add as its
      // neighbours.
      attrList.add(AttributeId.secondaryAdminReferralLimitExceed, ldapProf
          .getStats().getAdminStats().getReferralLimitExceeded());
      attrList.add(AttributeId.secondaryAdminInvalidCredential, ldapProf
          .getStats().getAdminStats().getInvalidCredentials());
      attrList.add(AttributeId.secondaryAdminStartTlsFailed, ldapProf.getStats()
          .getAdminStats().getStartTlsFailed());
      attrList.add(AttributeId.secondaryAdminLocalErr, ldapProf.getStats()
          .getAdminStats().getLocalError());
      attrList.add(AttributeId.secondaryAdminOperationErr, ldapProf.getStats()
          .getAdminStats().getOperationsError());
      attrList.add(AttributeId.secondaryAdminAuthMethodNotSupport, ldapProf
          .getStats().getAdminStats().getAuthMethodNotSupported());
      attrList.add(AttributeId.secondaryAdminProtocolErr, ldapProf.getStats()
          .getAdminStats().getProtocolError());
      attrList.add(AttributeId.secondaryAdminParamErr, ldapProf.getStats()
          .getAdminStats().getParameterError());
      // Same presence check for secondaryAdminPeerDisconnect. An absent value is stored as
      // NullAttributeValue.
      if (ldapProf.getStats().getAdminStats().isSetPeerDisconnect()) {
        // Read only when the presence check just above returned true.
        attrList.add(AttributeId.secondaryAdminPeerDisconnect, ldapProf
            .getStats().getAdminStats().getPeerDisconnect());
      } else {
        // The null value keeps secondaryAdminPeerDisconnect in the list when the reply has no such
        // element.
        attrList.add(AttributeId.secondaryAdminPeerDisconnect,
            NullAttributeValue.onlyInstance);
      }
      attrList.add(AttributeId.secondaryAdminNotSupported, ldapProf.getStats()
          .getAdminStats().getNotSupported());
      // With secondaryAdminOther added, the list holds 88 attributes.
      attrList.add(AttributeId.secondaryAdminOther, ldapProf.getStats()
          .getAdminStats().getOther());
      // Secondary bind group, in the same 22-counter order as the basic bind group.
      attrList.add(AttributeId.secondaryBindOk, ldapProf.getStats()
          .getBindStats().getOk());
      // The secondary bind group starts. getEncodingError fills secondaryBindEncodeErr.
      attrList.add(AttributeId.secondaryBindEncodeErr, ldapProf.getStats()
          .getBindStats().getEncodingError());
      attrList.add(AttributeId.secondaryBindOutOfMemory, ldapProf.getStats()
          .getBindStats().getOutOfMemory());
      attrList.add(AttributeId.secondaryBindServerDown, ldapProf.getStats()
          .getBindStats().getServerDown());
      attrList.add(AttributeId.secondaryBindDecodeErr, ldapProf.getStats()
          .getBindStats().getDecodingError());
      attrList.add(AttributeId.secondaryBindNoSuchObj, ldapProf.getStats()
          .getBindStats().getNoSuchObject());
      attrList.add(AttributeId.secondaryBindTimeout, ldapProf.getStats()
          .getBindStats().getTimeout());
      attrList.add(AttributeId.secondaryBindFilterErr, ldapProf.getStats()
          .getBindStats().getFilterError());
      attrList.add(AttributeId.secondaryBindMultiEntries, ldapProf.getStats()
          .getBindStats().getMultipleEntries());
      attrList.add(AttributeId.secondaryBindInvalidSyntax, ldapProf.getStats()
          .getBindStats().getInvalidSyntax());
      attrList.add(AttributeId.secondaryBindReferral, ldapProf.getStats()
          .getBindStats().getReferral());
      attrList.add(AttributeId.secondaryBindReferralLimitExceed, ldapProf
          .getStats().getBindStats().getReferralLimitExceeded());
      attrList.add(AttributeId.secondaryBindInvalidCredential, ldapProf
          .getStats().getBindStats().getInvalidCredentials());
      attrList.add(AttributeId.secondaryBindStartTlsFailed, ldapProf.getStats()
          .getBindStats().getStartTlsFailed());
      attrList.add(AttributeId.secondaryBindLocalErr, ldapProf.getStats()
          .getBindStats().getLocalError());
      attrList.add(AttributeId.secondaryBindOperationErr, ldapProf.getStats()
          .getBindStats().getOperationsError());
      attrList.add(AttributeId.secondaryBindAuthMethodNotSupport, ldapProf
          .getStats().getBindStats().getAuthMethodNotSupported());
      attrList.add(AttributeId.secondaryBindProtocolErr, ldapProf.getStats()
          .getBindStats().getProtocolError());
      attrList.add(AttributeId.secondaryBindParamErr, ldapProf.getStats()
          .getBindStats().getParameterError());
      // Same presence check for secondaryBindPeerDisconnect.
      if (ldapProf.getStats().getBindStats().isSetPeerDisconnect()) {
        // Read only when the presence check just above returned true.
        attrList.add(AttributeId.secondaryBindPeerDisconnect, ldapProf
            .getStats().getBindStats().getPeerDisconnect());
      } else {
        // The null value keeps secondaryBindPeerDisconnect in the list.
        attrList.add(AttributeId.secondaryBindPeerDisconnect,
            NullAttributeValue.onlyInstance);
      }
      attrList.add(AttributeId.secondaryBindNotSupported, ldapProf.getStats()
          .getBindStats().getNotSupported());
      // With secondaryBindOther added, the list holds 110 attributes.
      attrList.add(AttributeId.secondaryBindOther, ldapProf.getStats()
          .getBindStats().getOther());
      // Secondary referral group. These are the last 22 attributes added before the object is
      // built.
      attrList.add(AttributeId.secondaryReferralOk, ldapProf.getStats()
          .getReferralStats().getOk());
      // The secondary referral group starts, at 111 attributes once this add is done.
      attrList.add(AttributeId.secondaryReferralEncodeErr, ldapProf.getStats()
          .getReferralStats().getEncodingError());
      attrList.add(AttributeId.secondaryReferralOutOfMemory, ldapProf
          .getStats().getReferralStats().getOutOfMemory());
      attrList.add(AttributeId.secondaryReferralServerDown, ldapProf.getStats()
          .getReferralStats().getServerDown());
      attrList.add(AttributeId.secondaryReferralDecodeErr, ldapProf.getStats()
          .getReferralStats().getDecodingError());
      attrList.add(AttributeId.secondaryReferralNoSuchObj, ldapProf.getStats()
          .getReferralStats().getNoSuchObject());
      attrList.add(AttributeId.secondaryReferralTimeout, ldapProf.getStats()
          .getReferralStats().getTimeout());
      attrList.add(AttributeId.secondaryReferralFilterErr, ldapProf.getStats()
          .getReferralStats().getFilterError());
      attrList.add(AttributeId.secondaryReferralMultiEntries, ldapProf
          .getStats().getReferralStats().getMultipleEntries());
      attrList.add(AttributeId.secondaryReferralInvalidSyntax, ldapProf
          .getStats().getReferralStats().getInvalidSyntax());
      attrList.add(AttributeId.secondaryReferralReferral, ldapProf.getStats()
          .getReferralStats().getReferral());
      attrList.add(AttributeId.secondaryReferralReferralLimitExceed, ldapProf
          .getStats().getReferralStats().getReferralLimitExceeded());
      attrList.add(AttributeId.secondaryReferralInvalidCredential, ldapProf
          .getStats().getReferralStats().getInvalidCredentials());
      attrList.add(AttributeId.secondaryReferralStartTlsFailed, ldapProf
          .getStats().getReferralStats().getStartTlsFailed());
      attrList.add(AttributeId.secondaryReferralLocalErr, ldapProf.getStats()
          .getReferralStats().getLocalError());
      attrList.add(AttributeId.secondaryReferralOperationErr, ldapProf
          .getStats().getReferralStats().getOperationsError());
      attrList.add(AttributeId.secondaryReferralAuthMethodNotSupport, ldapProf
          .getStats().getReferralStats().getAuthMethodNotSupported());
      attrList.add(AttributeId.secondaryReferralProtocolErr, ldapProf.getStats()
          .getReferralStats().getProtocolError());
      attrList.add(AttributeId.secondaryReferralParamErr, ldapProf.getStats()
          .getReferralStats().getParameterError());
      // Same presence check for secondaryReferralPeerDisconnect. This is the last conditional
      // attribute before the list is handed to ManagedObjectDetails.
      if (ldapProf.getStats().getReferralStats().isSetPeerDisconnect()) {
        // Read only when the presence check just above returned true.
        attrList.add(AttributeId.secondaryReferralPeerDisconnect, ldapProf
            .getStats().getReferralStats().getPeerDisconnect());
      } else {
        // The null value keeps secondaryReferralPeerDisconnect in the list.
        attrList.add(AttributeId.secondaryReferralPeerDisconnect,
            NullAttributeValue.onlyInstance);
      }
      attrList.add(AttributeId.secondaryReferralNotSupported, ldapProf
          .getStats().getReferralStats().getNotSupported());
      // This is add number 132. The finished list is then wrapped with nb and dn into a single
      // ManagedObjectDetails, so one successful call appends exactly one object to retList.
      attrList.add(AttributeId.secondaryReferralOther, ldapProf.getStats()
          .getReferralStats().getOther());
  
      // build a managed object from the device data
      // add it to return list
      retList.add(new ManagedObjectDetails(nb, dn, attrList));
  
    } else {
      // LDAP profile not found
      throw new NoSuchObjectInstanceException("LdapProfileCurrentData doesn't exist", 
          com.dorlavan.im.objects.common.CurrentData.class, dn);
    }
        
  }
}
