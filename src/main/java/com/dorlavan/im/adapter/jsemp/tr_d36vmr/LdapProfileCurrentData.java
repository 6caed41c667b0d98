/*
 * Reads the statistics of one LDAP profile over SEMP and returns them as a single managed object
 * whose attributes follow a fixed static metadata table. The table is built once when the class
 * loads, and getMetadata hands the same object to every instance. A get request enters getObject,
 * which takes the profile name from the parent of the requested distinguished name and builds an
 * rpc show request asking for that profile's stats. It sends the request through the inherited
 * protocol adapter and copies each counter from the reply into an attribute keyed by AttributeId.
 * The counters come in six groups of 22: admin, bind, referral, then secondary admin, bind and
 * referral; an empty reply raises NoSuchObjectInstanceException instead of returning nothing.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.LdapProfileType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * The following describes the data related to the LDAP Profile
 */

public class LdapProfileCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

  /**
   * The adapter is passed to the CurrentData superclass; getObject later sends through
   * m_protocolAdapter, which this class does not declare, so that field comes from the superclass.
   */
  public LdapProfileCurrentData(IM_SEMPProtocolAdapter adapter) {
    super(adapter);
  }

	/**
	 * Built once by InitializeMeta during class initialization, so all instances and all
	 * getMetadata calls share this one object; InitializeMeta reads no other static field, so the
	 * order of static declarations does not affect its result.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Attribute declaration 
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		// Registers currentDataId first with the arguments 0 and "0", then 132 counter attributes,
		// each with the argument 2, in six groups of 22. Within each group the order is Ok, the
		// eighteen error kinds, PeerDisconnect, NotSupported and Other, which is the order
		// getObject adds values in; keep both lists aligned when adding or removing a counter.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// getObject never adds a value for currentDataId, so the attribute list it returns holds
		// only the 132 counters declared after this line.
		meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
		// Admin group: getObject fills these 22 ids from the admin stats element of the reply.
		meta.add(newAttributeMetadata(AttributeId.adminOk, 2));
		meta.add(newAttributeMetadata(AttributeId.adminEncodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.adminOutOfMemory, 2));
		meta.add(newAttributeMetadata(AttributeId.adminServerDown, 2));
		meta.add(newAttributeMetadata(AttributeId.adminDecodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.adminNoSuchObj, 2));
		meta.add(newAttributeMetadata(AttributeId.adminTimeout, 2));
		meta.add(newAttributeMetadata(AttributeId.adminFilterErr, 2));
		meta.add(newAttributeMetadata(AttributeId.adminMultiEntries, 2));
		meta.add(newAttributeMetadata(AttributeId.adminInvalidSyntax, 2));
		meta.add(newAttributeMetadata(AttributeId.adminReferral, 2));
		meta.add(newAttributeMetadata(AttributeId.adminReferralLimitExceed, 2));
		meta.add(newAttributeMetadata(AttributeId.adminInvalidCredential, 2));
		meta.add(newAttributeMetadata(AttributeId.adminStartTlsFailed, 2));
		meta.add(newAttributeMetadata(AttributeId.adminLocalErr, 2));
		meta.add(newAttributeMetadata(AttributeId.adminOperationErr, 2));
		meta.add(newAttributeMetadata(AttributeId.adminAuthMethodNotSupport, 2));
		meta.add(newAttributeMetadata(AttributeId.adminProtocolErr, 2));
		meta.add(newAttributeMetadata(AttributeId.adminParamErr, 2));
		meta.add(newAttributeMetadata(AttributeId.adminPeerDisconnect, 2));
		meta.add(newAttributeMetadata(AttributeId.adminNotSupported, 2));
		meta.add(newAttributeMetadata(AttributeId.adminOther, 2));
		// Bind group: getObject fills these 22 ids from the bind stats element of the reply.
		meta.add(newAttributeMetadata(AttributeId.bindOk, 2));
		meta.add(newAttributeMetadata(AttributeId.bindEncodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.bindOutOfMemory, 2));
		meta.add(newAttributeMetadata(AttributeId.bindServerDown, 2));
		meta.add(newAttributeMetadata(AttributeId.bindDecodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.bindNoSuchObj, 2));
		meta.add(newAttributeMetadata(AttributeId.bindTimeout, 2));
		meta.add(newAttributeMetadata(AttributeId.bindFilterErr, 2));
		meta.add(newAttributeMetadata(AttributeId.bindMultiEntries, 2));
		meta.add(newAttributeMetadata(AttributeId.bindInvalidSyntax, 2));
		meta.add(newAttributeMetadata(AttributeId.bindReferral, 2));
		meta.add(newAttributeMetadata(AttributeId.bindReferralLimitExceed, 2));
		meta.add(newAttributeMetadata(AttributeId.bindInvalidCredential, 2));
		meta.add(newAttributeMetadata(AttributeId.bindStartTlsFailed, 2));
		meta.add(newAttributeMetadata(AttributeId.bindLocalErr, 2));
		meta.add(newAttributeMetadata(AttributeId.bindOperationErr, 2));
		meta.add(newAttributeMetadata(AttributeId.bindAuthMethodNotSupport, 2));
		meta.add(newAttributeMetadata(AttributeId.bindProtocolErr, 2));
		meta.add(newAttributeMetadata(AttributeId.bindParamErr, 2));
		meta.add(newAttributeMetadata(AttributeId.bindPeerDisconnect, 2));
		meta.add(newAttributeMetadata(AttributeId.bindNotSupported, 2));
		meta.add(newAttributeMetadata(AttributeId.bindOther, 2));
		// Referral group: getObject fills these 22 ids from the referral stats element of the
		// reply.
		meta.add(newAttributeMetadata(AttributeId.referralOk, 2));
		meta.add(newAttributeMetadata(AttributeId.referralEncodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.referralOutOfMemory, 2));
		meta.add(newAttributeMetadata(AttributeId.referralServerDown, 2));
		meta.add(newAttributeMetadata(AttributeId.referralDecodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.referralNoSuchObj, 2));
		meta.add(newAttributeMetadata(AttributeId.referralTimeout, 2));
		meta.add(newAttributeMetadata(AttributeId.referralFilterErr, 2));
		meta.add(newAttributeMetadata(AttributeId.referralMultiEntries, 2));
		meta.add(newAttributeMetadata(AttributeId.referralInvalidSyntax, 2));
		meta.add(newAttributeMetadata(AttributeId.referralReferral, 2));
		meta.add(newAttributeMetadata(AttributeId.referralReferralLimitExceed, 2));
		meta.add(newAttributeMetadata(AttributeId.referralInvalidCredential, 2));
		meta.add(newAttributeMetadata(AttributeId.referralStartTlsFailed, 2));
		meta.add(newAttributeMetadata(AttributeId.referralLocalErr, 2));
		meta.add(newAttributeMetadata(AttributeId.referralOperationErr, 2));
		meta.add(newAttributeMetadata(AttributeId.referralAuthMethodNotSupport, 2));
		meta.add(newAttributeMetadata(AttributeId.referralProtocolErr, 2));
		meta.add(newAttributeMetadata(AttributeId.referralParamErr, 2));
		meta.add(newAttributeMetadata(AttributeId.referralPeerDisconnect, 2));
		meta.add(newAttributeMetadata(AttributeId.referralNotSupported, 2));
		meta.add(newAttributeMetadata(AttributeId.referralOther, 2));
		// First of the three secondary groups, which use the same 22 suffixes in the same order as
		// the primary groups above.
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminOk, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminEncodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminOutOfMemory, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminServerDown, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminDecodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminNoSuchObj, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminTimeout, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminFilterErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminMultiEntries, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminInvalidSyntax, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminReferral, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminReferralLimitExceed, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminInvalidCredential, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminStartTlsFailed, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminLocalErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminOperationErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminAuthMethodNotSupport, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminProtocolErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminParamErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminPeerDisconnect, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminNotSupported, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryAdminOther, 2));
		// Secondary bind group, same 22 suffixes and order as the bind group.
		meta.add(newAttributeMetadata(AttributeId.secondaryBindOk, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindEncodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindOutOfMemory, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindServerDown, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindDecodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindNoSuchObj, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindTimeout, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindFilterErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindMultiEntries, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindInvalidSyntax, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindReferral, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindReferralLimitExceed, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindInvalidCredential, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindStartTlsFailed, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindLocalErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindOperationErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindAuthMethodNotSupport, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindProtocolErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindParamErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindPeerDisconnect, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindNotSupported, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryBindOther, 2));
		// Secondary referral group, the last one; getObject adds its values last as well.
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralOk, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralEncodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralOutOfMemory, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralServerDown, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralDecodeErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralNoSuchObj, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralTimeout, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralFilterErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralMultiEntries, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralInvalidSyntax, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralReferral, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralReferralLimitExceed, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralInvalidCredential, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralStartTlsFailed, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralLocalErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralOperationErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralAuthMethodNotSupport, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralProtocolErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralParamErr, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralPeerDisconnect, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralNotSupported, 2));
		meta.add(newAttributeMetadata(AttributeId.secondaryReferralOther, 2));
		// Nothing else in this class adds to the table, so its contents are fixed once class
		// loading finishes.
		return meta;
	}
	
	/**
	 * The same static instance comes back on every call, so a caller that adds to it changes the
	 * metadata seen by every LdapProfileCurrentData.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}


  //Get ldap profile stats, parent is ldap profile	
  @Override
  protected void getObject(IMGetRequest request, NameBinding nb,
          List<ManagedObjectDetails> retList) throws IMException {

    //Get DN of current data object
    validateDefaultDN(request.getManagedObjectInstance(), nb);
    // validateDefaultDN is called with this instance and the name binding before the DN is used;
    // its checks are defined outside this class. The requested DN names the current-data object
    // itself, and only its parent carries data for the request.
    DistinguishedName dn = request.getManagedObjectInstance();
    //Get parent DN that is ldap profile and its name.
    DistinguishedName ldapProfileDn = dn.getParent();
    // The parent's RDN value is cast to String, so a parent whose RDN value is not a String fails
    // here with ClassCastException before any request is sent. Example: a parent RDN value of
    // "profileA" gives profileName "profileA", which becomes the profile name in the request.
    String profileName = (String)ldapProfileDn.getRDNValue();

    // Starts an empty request document from the adapter class's factory; the addNew calls below
    // each create one nested element.
    RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
    // Creates rpc, then show inside it, then the LDAP profile element inside show, and sets the
    // profile name on that innermost element.
    document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
    // Walks back down to the profile element just created and adds an empty stats child to it;
    // getObject later reads getStats() from the matching element of the reply.
    document.getRpc().getShow().getLdapProfile().addNewStats();

    // Sends through the inherited adapter's sendGet; nothing here catches, so any exception it
    // throws leaves getObject with retList untouched.
    SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    // The response document is cast to RpcReplyDocument; a response carrying another document type
    // fails here with ClassCastException.
    RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    
    // Counts the profile entries in the reply, read along the same rpc, show and LDAP profile path
    // the request was built on.
    int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
    // Zero entries goes to the else branch and is reported as a missing object; with one or more,
    // only the entry at index 0 is used and any others are ignored.
    if (numProfiles  > 0) {
      LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().getLdapProfileArray(0);
      // A fresh list is built on each call; each add pairs an AttributeId with a value read from
      // the reply, in the same order as the metadata table.
      AttributeList attrList = new AttributeList();
      // Every admin value comes from getStats().getAdminStats(). Getter names differ from the ids,
      // for example getEncodingError feeds adminEncodeErr and getOperationsError feeds
      // adminOperationErr, so match entries by getter, not by spelling.
      attrList.add(AttributeId.adminOk, profileType.getStats().getAdminStats().getOk());
      attrList.add(AttributeId.adminEncodeErr, profileType.getStats().getAdminStats().getEncodingError());
      attrList.add(AttributeId.adminOutOfMemory, profileType.getStats().getAdminStats().getOutOfMemory());
      attrList.add(AttributeId.adminServerDown, profileType.getStats().getAdminStats().getServerDown());
      attrList.add(AttributeId.adminDecodeErr, profileType.getStats().getAdminStats().getDecodingError());
      attrList.add(AttributeId.adminNoSuchObj, profileType.getStats().getAdminStats().getNoSuchObject());
      attrList.add(AttributeId.adminTimeout, profileType.getStats().getAdminStats().getTimeout());
      attrList.add(AttributeId.adminFilterErr, profileType.getStats().getAdminStats().getFilterError());
      attrList.add(AttributeId.adminMultiEntries, profileType.getStats().getAdminStats().getMultipleEntries());
      attrList.add(AttributeId.adminInvalidSyntax, profileType.getStats().getAdminStats().getInvalidSyntax());
      attrList.add(AttributeId.adminReferral, profileType.getStats().getAdminStats().getReferral());
      attrList.add(AttributeId.adminReferralLimitExceed, profileType.getStats().getAdminStats().getReferralLimitExceeded());
      attrList.add(AttributeId.adminInvalidCredential, profileType.getStats().getAdminStats().getInvalidCredentials());
      attrList.add(AttributeId.adminStartTlsFailed, profileType.getStats().getAdminStats().getStartTlsFailed());
      attrList.add(AttributeId.adminLocalErr, profileType.getStats().getAdminStats().getLocalError());
      attrList.add(AttributeId.adminOperationErr, profileType.getStats().getAdminStats().getOperationsError());
      attrList.add(AttributeId.adminAuthMethodNotSupport, profileType.getStats().getAdminStats().getAuthMethodNotSupported());
      attrList.add(AttributeId.adminProtocolErr, profileType.getStats().getAdminStats().getProtocolError());
      attrList.add(AttributeId.adminParamErr, profileType.getStats().getAdminStats().getParameterError());
      // peer disconnect is an optional attribute
      if (profileType.getStats().getAdminStats().isSetPeerDisconnect()) {
          // Only peer disconnect is guarded by isSet; the other 21 admin getters are called with
          // no presence check.
          attrList.add(AttributeId.adminPeerDisconnect, profileType.getStats().getAdminStats().getPeerDisconnect());	    
      }
      else {
          // When the element is absent, the shared NullAttributeValue.onlyInstance is stored
          // instead of skipping the add, so the id is still in the list with an explicit null
          // marker. Example: a reply with no peer disconnect under admin stats gives
          // adminPeerDisconnect as the null marker, while the other 21 admin attributes carry
          // counter values.
          attrList.add(AttributeId.adminPeerDisconnect, NullAttributeValue.onlyInstance);
      }
      // The last two admin counters follow peer disconnect, matching the metadata order.
      attrList.add(AttributeId.adminNotSupported, profileType.getStats().getAdminStats().getNotSupported());
      attrList.add(AttributeId.adminOther, profileType.getStats().getAdminStats().getOther());
      // Bind group: the same 22 counters and order as the admin group, all read from
      // getStats().getBindStats().
      attrList.add(AttributeId.bindOk, profileType.getStats().getBindStats().getOk());
      attrList.add(AttributeId.bindEncodeErr, profileType.getStats().getBindStats().getEncodingError());
      attrList.add(AttributeId.bindOutOfMemory, profileType.getStats().getBindStats().getOutOfMemory());
      attrList.add(AttributeId.bindServerDown, profileType.getStats().getBindStats().getServerDown());
      attrList.add(AttributeId.bindDecodeErr, profileType.getStats().getBindStats().getDecodingError());
      attrList.add(AttributeId.bindNoSuchObj, profileType.getStats().getBindStats().getNoSuchObject());
      attrList.add(AttributeId.bindTimeout, profileType.getStats().getBindStats().getTimeout());
      attrList.add(AttributeId.bindFilterErr, profileType.getStats().getBindStats().getFilterError());
      attrList.add(AttributeId.bindMultiEntries, profileType.getStats().getBindStats().getMultipleEntries());
      attrList.add(AttributeId.bindInvalidSyntax, profileType.getStats().getBindStats().getInvalidSyntax());
      attrList.add(AttributeId.bindReferral, profileType.getStats().getBindStats().getReferral());
      attrList.add(AttributeId.bindReferralLimitExceed, profileType.getStats().getBindStats().getReferralLimitExceeded());
      attrList.add(AttributeId.bindInvalidCredential, profileType.getStats().getBindStats().getInvalidCredentials());
      attrList.add(AttributeId.bindStartTlsFailed, profileType.getStats().getBindStats().getStartTlsFailed());
      attrList.add(AttributeId.bindLocalErr, profileType.getStats().getBindStats().getLocalError());
      attrList.add(AttributeId.bindOperationErr, profileType.getStats().getBindStats().getOperationsError());
      attrList.add(AttributeId.bindAuthMethodNotSupport, profileType.getStats().getBindStats().getAuthMethodNotSupported());
      attrList.add(AttributeId.bindProtocolErr, profileType.getStats().getBindStats().getProtocolError());
      attrList.add(AttributeId.bindParamErr, profileType.getStats().getBindStats().getParameterError());
      // peer disconnect is an optional attribute
      if (profileType.getStats().getBindStats().isSetPeerDisconnect()) {
          // As for admin, the bind peer-disconnect value is copied only when isSetPeerDisconnect
          // reports it present.
          attrList.add(AttributeId.bindPeerDisconnect, profileType.getStats().getBindStats().getPeerDisconnect());	    
      }
      else {
          // An absent bind peer disconnect becomes the shared null marker, so bindPeerDisconnect
          // is always in the list.
          attrList.add(AttributeId.bindPeerDisconnect, NullAttributeValue.onlyInstance);
      }
      // Bind NotSupported and Other close the group in metadata order.
      attrList.add(AttributeId.bindNotSupported, profileType.getStats().getBindStats().getNotSupported());
      attrList.add(AttributeId.bindOther, profileType.getStats().getBindStats().getOther());
      // Referral group: the same 22 counters and order, read from getStats().getReferralStats().
      attrList.add(AttributeId.referralOk, profileType.getStats().getReferralStats().getOk());
      attrList.add(AttributeId.referralEncodeErr, profileType.getStats().getReferralStats().getEncodingError());
      attrList.add(AttributeId.referralOutOfMemory, profileType.getStats().getReferralStats().getOutOfMemory());
      attrList.add(AttributeId.referralServerDown, profileType.getStats().getReferralStats().getServerDown());
      attrList.add(AttributeId.referralDecodeErr, profileType.getStats().getReferralStats().getDecodingError());
      attrList.add(AttributeId.referralNoSuchObj, profileType.getStats().getReferralStats().getNoSuchObject());
      attrList.add(AttributeId.referralTimeout, profileType.getStats().getReferralStats().getTimeout());
      attrList.add(AttributeId.referralFilterErr, profileType.getStats().getReferralStats().getFilterError());
      attrList.add(AttributeId.referralMultiEntries, profileType.getStats().getReferralStats().getMultipleEntries());
      attrList.add(AttributeId.referralInvalidSyntax, profileType.getStats().getReferralStats().getInvalidSyntax());
      attrList.add(AttributeId.referralReferral, profileType.getStats().getReferralStats().getReferral());
      attrList.add(AttributeId.referralReferralLimitExceed, profileType.getStats().getReferralStats().getReferralLimitExceeded());
      attrList.add(AttributeId.referralInvalidCredential, profileType.getStats().getReferralStats().getInvalidCredentials());
      attrList.add(AttributeId.referralStartTlsFailed, profileType.getStats().getReferralStats().getStartTlsFailed());
      attrList.add(AttributeId.referralLocalErr, profileType.getStats().getReferralStats().getLocalError());
      attrList.add(AttributeId.referralOperationErr, profileType.getStats().getReferralStats().getOperationsError());
      attrList.add(AttributeId.referralAuthMethodNotSupport, profileType.getStats().getReferralStats().getAuthMethodNotSupported());
      attrList.add(AttributeId.referralProtocolErr, profileType.getStats().getReferralStats().getProtocolError());
      attrList.add(AttributeId.referralParamErr, profileType.getStats().getReferralStats().getParameterError());
      // peer disconnect is an optional attribute
      if (profileType.getStats().getReferralStats().isSetPeerDisconnect()) {
          // The referral peer-disconnect value is copied only when present in the reply.
          attrList.add(AttributeId.referralPeerDisconnect, profileType.getStats().getReferralStats().getPeerDisconnect());	    
      }
      else {
          // An absent referral peer disconnect becomes the shared null marker, as in the other
          // groups.
          attrList.add(AttributeId.referralPeerDisconnect, NullAttributeValue.onlyInstance);
      }
      attrList.add(AttributeId.referralNotSupported, profileType.getStats().getReferralStats().getNotSupported());
      attrList.add(AttributeId.referralOther, profileType.getStats().getReferralStats().getOther());
      // The three secondary groups follow, each added in the same 22-attribute order as its
      // metadata group, with the same peer-disconnect fallback.
      attrList.add(AttributeId.secondaryAdminOk, profileType.getStats().getAdminStats().getOk());
      attrList.add(AttributeId.secondaryAdminEncodeErr, profileType.getStats().getAdminStats().getEncodingError());
      attrList.add(AttributeId.secondaryAdminOutOfMemory, profileType.getStats().getAdminStats().getOutOfMemory());
      attrList.add(AttributeId.secondaryAdminServerDown, profileType.getStats().getAdminStats().getServerDown());
      attrList.add(AttributeId.secondaryAdminDecodeErr, profileType.getStats().getAdminStats().getDecodingError());
      attrList.add(AttributeId.secondaryAdminNoSuchObj, profileType.getStats().getAdminStats().getNoSuchObject());
      attrList.add(AttributeId.secondaryAdminTimeout, profileType.getStats().getAdminStats().getTimeout());
      attrList.add(AttributeId.secondaryAdminFilterErr, profileType.getStats().getAdminStats().getFilterError());
      attrList.add(AttributeId.secondaryAdminMultiEntries, profileType.getStats().getAdminStats().getMultipleEntries());
      attrList.add(AttributeId.secondaryAdminInvalidSyntax, profileType.getStats().getAdminStats().getInvalidSyntax());
      attrList.add(AttributeId.secondaryAdminReferral, profileType.getStats().getAdminStats().getReferral());
      attrList.add(AttributeId.secondaryAdminReferralLimitExceed, profileType.getStats().getAdminStats().getReferralLimitExceeded());
      attrList.add(AttributeId.secondaryAdminInvalidCredential, profileType.getStats().getAdminStats().getInvalidCredentials());
      attrList.add(AttributeId.secondaryAdminStartTlsFailed, profileType.getStats().getAdminStats().getStartTlsFailed());
      attrList.add(AttributeId.secondaryAdminLocalErr, profileType.getStats().getAdminStats().getLocalError());
      attrList.add(AttributeId.secondaryAdminOperationErr, profileType.getStats().getAdminStats().getOperationsError());
      attrList.add(AttributeId.secondaryAdminAuthMethodNotSupport, profileType.getStats().getAdminStats().getAuthMethodNotSupported());
      attrList.add(AttributeId.secondaryAdminProtocolErr, profileType.getStats().getAdminStats().getProtocolError());
      attrList.add(AttributeId.secondaryAdminParamErr, profileType.getStats().getAdminStats().getParameterError());
      // peer disconnect is an optional attribute
      if (profileType.getStats().getAdminStats().isSetPeerDisconnect()) {
          attrList.add(AttributeId.secondaryAdminPeerDisconnect, profileType.getStats().getAdminStats().getPeerDisconnect());	    
      }
      else {
          // The null marker keeps secondaryAdminPeerDisconnect in the list even when the reply has
          // no peer-disconnect value.
          attrList.add(AttributeId.secondaryAdminPeerDisconnect, NullAttributeValue.onlyInstance);
      }
      attrList.add(AttributeId.secondaryAdminNotSupported, profileType.getStats().getAdminStats().getNotSupported());
      attrList.add(AttributeId.secondaryAdminOther, profileType.getStats().getAdminStats().getOther());
      // Secondary bind group, in the same order as its metadata entries.
      attrList.add(AttributeId.secondaryBindOk, profileType.getStats().getBindStats().getOk());
      attrList.add(AttributeId.secondaryBindEncodeErr, profileType.getStats().getBindStats().getEncodingError());
      attrList.add(AttributeId.secondaryBindOutOfMemory, profileType.getStats().getBindStats().getOutOfMemory());
      attrList.add(AttributeId.secondaryBindServerDown, profileType.getStats().getBindStats().getServerDown());
      attrList.add(AttributeId.secondaryBindDecodeErr, profileType.getStats().getBindStats().getDecodingError());
      attrList.add(AttributeId.secondaryBindNoSuchObj, profileType.getStats().getBindStats().getNoSuchObject());
      attrList.add(AttributeId.secondaryBindTimeout, profileType.getStats().getBindStats().getTimeout());
      attrList.add(AttributeId.secondaryBindFilterErr, profileType.getStats().getBindStats().getFilterError());
      attrList.add(AttributeId.secondaryBindMultiEntries, profileType.getStats().getBindStats().getMultipleEntries());
      attrList.add(AttributeId.secondaryBindInvalidSyntax, profileType.getStats().getBindStats().getInvalidSyntax());
      attrList.add(AttributeId.secondaryBindReferral, profileType.getStats().getBindStats().getReferral());
      attrList.add(AttributeId.secondaryBindReferralLimitExceed, profileType.getStats().getBindStats().getReferralLimitExceeded());
      attrList.add(AttributeId.secondaryBindInvalidCredential, profileType.getStats().getBindStats().getInvalidCredentials());
      attrList.add(AttributeId.secondaryBindStartTlsFailed, profileType.getStats().getBindStats().getStartTlsFailed());
      attrList.add(AttributeId.secondaryBindLocalErr, profileType.getStats().getBindStats().getLocalError());
      attrList.add(AttributeId.secondaryBindOperationErr, profileType.getStats().getBindStats().getOperationsError());
      attrList.add(AttributeId.secondaryBindAuthMethodNotSupport, profileType.getStats().getBindStats().getAuthMethodNotSupported());
      attrList.add(AttributeId.secondaryBindProtocolErr, profileType.getStats().getBindStats().getProtocolError());
      attrList.add(AttributeId.secondaryBindParamErr, profileType.getStats().getBindStats().getParameterError());
      // peer disconnect is an optional attribute
      if (profileType.getStats().getBindStats().isSetPeerDisconnect()) {
          attrList.add(AttributeId.secondaryBindPeerDisconnect, profileType.getStats().getBindStats().getPeerDisconnect());	    
      }
      else {
          // The null marker keeps secondaryBindPeerDisconnect in the list when the value is
          // absent.
          attrList.add(AttributeId.secondaryBindPeerDisconnect, NullAttributeValue.onlyInstance);
      }
      attrList.add(AttributeId.secondaryBindNotSupported, profileType.getStats().getBindStats().getNotSupported());
      attrList.add(AttributeId.secondaryBindOther, profileType.getStats().getBindStats().getOther());
      // Secondary referral group, the last group added, matching the end of the metadata table.
      attrList.add(AttributeId.secondaryReferralOk, profileType.getStats().getReferralStats().getOk());
      attrList.add(AttributeId.secondaryReferralEncodeErr, profileType.getStats().getReferralStats().getEncodingError());
      attrList.add(AttributeId.secondaryReferralOutOfMemory, profileType.getStats().getReferralStats().getOutOfMemory());
      attrList.add(AttributeId.secondaryReferralServerDown, profileType.getStats().getReferralStats().getServerDown());
      attrList.add(AttributeId.secondaryReferralDecodeErr, profileType.getStats().getReferralStats().getDecodingError());
      attrList.add(AttributeId.secondaryReferralNoSuchObj, profileType.getStats().getReferralStats().getNoSuchObject());
      attrList.add(AttributeId.secondaryReferralTimeout, profileType.getStats().getReferralStats().getTimeout());
      attrList.add(AttributeId.secondaryReferralFilterErr, profileType.getStats().getReferralStats().getFilterError());
      attrList.add(AttributeId.secondaryReferralMultiEntries, profileType.getStats().getReferralStats().getMultipleEntries());
      attrList.add(AttributeId.secondaryReferralInvalidSyntax, profileType.getStats().getReferralStats().getInvalidSyntax());
      attrList.add(AttributeId.secondaryReferralReferral, profileType.getStats().getReferralStats().getReferral());
      attrList.add(AttributeId.secondaryReferralReferralLimitExceed, profileType.getStats().getReferralStats().getReferralLimitExceeded());
      attrList.add(AttributeId.secondaryReferralInvalidCredential, profileType.getStats().getReferralStats().getInvalidCredentials());
      attrList.add(AttributeId.secondaryReferralStartTlsFailed, profileType.getStats().getReferralStats().getStartTlsFailed());
      attrList.add(AttributeId.secondaryReferralLocalErr, profileType.getStats().getReferralStats().getLocalError());
      attrList.add(AttributeId.secondaryReferralOperationErr, profileType.getStats().getReferralStats().getOperationsError());
      attrList.add(AttributeId.secondaryReferralAuthMethodNotSupport, profileType.getStats().getReferralStats().getAuthMethodNotSupported());
      attrList.add(AttributeId.secondaryReferralProtocolErr, profileType.getStats().getReferralStats().getProtocolError());
      attrList.add(AttributeId.secondaryReferralParamErr, profileType.getStats().getReferralStats().getParameterError());
      // peer disconnect is an optional attribute
      if (profileType.getStats().getReferralStats().isSetPeerDisconnect()) {
          attrList.add(AttributeId.secondaryReferralPeerDisconnect, profileType.getStats().getReferralStats().getPeerDisconnect());	    
      }
      else {
          // The null marker keeps secondaryReferralPeerDisconnect in the list when the value is
          // absent.
          attrList.add(AttributeId.secondaryReferralPeerDisconnect, NullAttributeValue.onlyInstance);
      }
      attrList.add(AttributeId.secondaryReferralNotSupported, profileType.getStats().getReferralStats().getNotSupported());
      attrList.add(AttributeId.secondaryReferralOther, profileType.getStats().getReferralStats().getOther());
      // The result is bound to the caller's name binding and to the requested current-data DN, not
      // to the parent profile DN used to build the request.
      ManagedObjectDetails details =
      new ManagedObjectDetails(nb, dn, attrList);
      // On success exactly one entry is appended to the caller-owned retList; entries already in
      // it are left alone.
      retList.add(details);
    } 
    else {
      // Thrown with the common CurrentData interface type rather than this class, together with
      // the requested DN; nothing is added to retList in this case.
      throw new NoSuchObjectInstanceException(
      "LdapProfileCurrentData doesn't exist",
      com.dorlavan.im.objects.common.CurrentData.class, dn);
    }
  }
}
