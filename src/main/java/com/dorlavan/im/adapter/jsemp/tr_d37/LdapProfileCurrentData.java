/*
 * Answers a monitoring GET for one LDAP profile's statistics by asking the broker over SEMP and
 * turning the returned counters into a flat attribute list. The static Meta, built once when the
 * class loads, declares the counter keys, and getMetadata hands out that same instance. getObject
 * first checks the requested DN against the name binding, then takes the profile name from the
 * DN's parent, sends a show request for that profile's stats and reads the first profile in the
 * reply. That profile becomes one ManagedObjectDetails appended to the caller's list. An empty
 * reply raises NoSuchObjectInstanceException instead.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.LdapProfileType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * This class provides methods to allow the loading of the current statistics of a Solace LdapProfile.
 *
 */
public class LdapProfileCurrentData extends CurrentData implements com.dorlavan.im.objects.common.CurrentData {

    // Metadata required by the IM system to understand this managed object
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Initialize meta with default metadata
     * This method is called once when the class is loaded.
     *
     * @return Default meta data for this class
     */
    @SuppressWarnings("deprecation")
    private static ManagedObjectMetadata InitializeMeta() {
        // Called only from the initializer of the static Meta field, so it runs once during class
        // initialization. After the id entry it adds six groups of twenty-two counters, 133
        // entries in all: admin, bind, referral and their three secondary counterparts. getObject
        // fills its attribute list with the same 132 counter keys in the same order. When a
        // counter is added to or removed from one method, do the same in the other so the declared
        // keys and the returned keys stay identical.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // The id entry is the only one given 0 and a default of "0". Every counter below passes 2
        // and no default. getObject never puts this id into its attribute list, so only the 132
        // counters come back with values.
        meta.add(newAttributeMetadata(AttributeId.currentDataId, 0, "0"));
        // This is the primary admin group. Its twenty-two suffixes, from Ok through Other, repeat
        // in the same order in every later group, so the groups can be compared line by line when
        // one is edited.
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
        // The bind group has the same twenty-two suffixes in the same order as the admin group
        // above.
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
        // The referral group follows the same pattern. referralReferral and
        // referralReferralLimitExceed are just the group prefix joined with the shared Referral
        // and ReferralLimitExceed suffixes. They follow the naming pattern like every other entry
        // and are not a different kind of counter.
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
        // The three secondary groups start here and repeat the admin, bind and referral layouts
        // under a "secondary" prefix. That adds 66 more keys, which makes 132 counters in total.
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
        // The secondary bind group keeps the same twenty-two-suffix order as the primary bind
        // group.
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
        // The secondary referral group is the last group. Its last entry, secondaryReferralOther,
        // is the final key getObject adds before building the result.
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
        // Nothing touches this object after it is returned. The static Meta therefore holds the
        // only copy, shared by every instance of the class.
        return meta;
    }

    /**
     * Constructor
     *
     * @param protocolAdapter Reference to protocol adapter object
     */
    public LdapProfileCurrentData(IM_SEMPProtocolAdapter protocolAdapter) {
        // The constructor only passes the adapter up. The class keeps no per-instance state of its
        // own, and the only state it declares is the static Meta.
        super(protocolAdapter);
    }

    /**
     * @return the metadata for this class
     */
    @Override
    public ManagedObjectMetadata getMetadata() {
        // Returns the static field itself, not a fresh object. Any change a caller makes to the
        // returned metadata is therefore seen by every LdapProfileCurrentData and by later GETs.
        return Meta;
    }

    /**
     * getObject
     * This method retrieves the current statistics of the IM managed object
     * from the broker and sends this information to the IM system in the form of an
     * ManagedObjectDetails object.
     *
     * @param request The GET request received from IM
     * @param nb The name binding
     * @param retList The list of objects to return to IM system
     * @throws IMException
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // Ensure the requested DN is the default DN
        validateDefaultDN(request.getManagedObjectInstance(), nb);
        // This DN is used three times: its parent supplies the profile name, it is stored on the
        // returned ManagedObjectDetails, and it is attached to the exception when the broker
        // reports no profile. The validation call above runs before any of this, so no SEMP
        // request is built until validation has returned.
        DistinguishedName dn = request.getManagedObjectInstance();

        // Extract the name of the LdapProfile from the parent's RDN
        DistinguishedName ldapProfileDn = dn.getParent();
        // The profile name is the RDN value of the requested DN's parent, not of the DN itself.
        // For a stats instance whose parent RDN value is "corp", profileName becomes "corp" and
        // the show request below targets that profile. The cast to String throws
        // ClassCastException if the RDN value is another type.
        String profileName = (String) ldapProfileDn.getRDNValue();

        // Execute show command
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // This builds the rpc, show and ldap-profile elements in one chain and names the profile.
        // The getters on the next line only reach elements created here, so the two lines cannot
        // swap places.
        document.addNewRpc().addNewShow().addNewLdapProfile().setProfileName(profileName);
        // An empty stats child is added under the ldap-profile element. The reply is read through
        // getStats() below, and each of its admin, bind and referral groups is dereferenced
        // unconditionally.
        document.getRpc().getShow().getLdapProfile().addNewStats();
        // The request goes out through the inherited m_protocolAdapter as a get. Whatever sendGet
        // throws propagates out of getObject unchanged, because this method catches nothing.
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        // Parse response
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // Counts the profiles the reply returned for the requested name. Only index 0 is read
        // below. With zero profiles the else branch throws. With one, its counters are mapped. If
        // more come back, everything after the first is ignored.
        int numProfiles = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile().sizeOfLdapProfileArray();
        // A count of 0 means the broker knows no profile by that name. That case goes to
        // NoSuchObjectInstanceException rather than returning an empty list, so callers can tell a
        // missing profile apart from a profile whose counters are all zero.
        if (numProfiles > 0) {
            // Extract the response object
            LdapProfileType profileType = replyDocument.getRpcReply().getRpc().getShow().getLdapProfile()
                    .getLdapProfileArray(0);

            // Initialize and populate the attribute list from the response
            AttributeList attrList = new AttributeList();
            // The mapping starts here. Each line walks profileType.getStats() and the group getter
            // again rather than caching them, and adds the raw getter result under its
            // AttributeId. Keys are added in the exact order declared in InitializeMeta.
            attrList.add(AttributeId.adminOk, profileType.getStats().getAdminStats().getOk());
            attrList.add(AttributeId.adminEncodeErr, profileType.getStats().getAdminStats().getEncodingError());
            attrList.add(AttributeId.adminOutOfMemory, profileType.getStats().getAdminStats().getOutOfMemory());
            attrList.add(AttributeId.adminServerDown, profileType.getStats().getAdminStats().getServerDown());
            attrList.add(AttributeId.adminDecodeErr, profileType.getStats().getAdminStats().getDecodingError());
            attrList.add(AttributeId.adminNoSuchObj, profileType.getStats().getAdminStats().getNoSuchObject());
            attrList.add(AttributeId.adminTimeout, profileType.getStats().getAdminStats().getTimeout());
            attrList.add(AttributeId.adminFilterErr, profileType.getStats().getAdminStats().getFilterError());
            attrList.add(AttributeId.adminMultiEntries,
                    profileType.getStats().getAdminStats().getMultipleEntries());
            attrList.add(AttributeId.adminInvalidSyntax,
                    profileType.getStats().getAdminStats().getInvalidSyntax());
            attrList.add(AttributeId.adminReferral, profileType.getStats().getAdminStats().getReferral());
            attrList.add(AttributeId.adminReferralLimitExceed,
                    profileType.getStats().getAdminStats().getReferralLimitExceeded());
            attrList.add(AttributeId.adminInvalidCredential,
                    profileType.getStats().getAdminStats().getInvalidCredentials());
            attrList.add(AttributeId.adminStartTlsFailed,
                    profileType.getStats().getAdminStats().getStartTlsFailed());
            attrList.add(AttributeId.adminLocalErr, profileType.getStats().getAdminStats().getLocalError());
            attrList.add(AttributeId.adminOperationErr,
                    profileType.getStats().getAdminStats().getOperationsError());
            attrList.add(AttributeId.adminAuthMethodNotSupport,
                    profileType.getStats().getAdminStats().getAuthMethodNotSupported());
            attrList.add(AttributeId.adminProtocolErr, profileType.getStats().getAdminStats().getProtocolError());
            attrList.add(AttributeId.adminParamErr, profileType.getStats().getAdminStats().getParameterError());
            // Peer disconnect is the one counter in each group that is tested with isSet before
            // reading. In this file it is treated as optional, while every other counter is read
            // without a check.
            if (profileType.getStats().getAdminStats().isSetPeerDisconnect()) {
                attrList.add(AttributeId.adminPeerDisconnect,
                        profileType.getStats().getAdminStats().getPeerDisconnect());
            }
            else {
                // When the reply carries no peer-disconnect element, the shared
                // NullAttributeValue.onlyInstance is stored under the key instead of leaving it
                // out. The list therefore always holds all 132 keys, whatever the reply contains.
                attrList.add(AttributeId.adminPeerDisconnect, NullAttributeValue.onlyInstance);
            }
            attrList.add(AttributeId.adminNotSupported,
                    profileType.getStats().getAdminStats().getNotSupported());
            // adminOther closes the admin group at twenty-two keys, matching the admin entries in
            // InitializeMeta.
            attrList.add(AttributeId.adminOther, profileType.getStats().getAdminStats().getOther());
            // The bind group is mapped next from getBindStats(), using the same twenty-two-key
            // order and the same getter names as the admin group above.
            attrList.add(AttributeId.bindOk, profileType.getStats().getBindStats().getOk());
            attrList.add(AttributeId.bindEncodeErr, profileType.getStats().getBindStats().getEncodingError());
            attrList.add(AttributeId.bindOutOfMemory, profileType.getStats().getBindStats().getOutOfMemory());
            attrList.add(AttributeId.bindServerDown, profileType.getStats().getBindStats().getServerDown());
            attrList.add(AttributeId.bindDecodeErr, profileType.getStats().getBindStats().getDecodingError());
            attrList.add(AttributeId.bindNoSuchObj, profileType.getStats().getBindStats().getNoSuchObject());
            attrList.add(AttributeId.bindTimeout, profileType.getStats().getBindStats().getTimeout());
            attrList.add(AttributeId.bindFilterErr, profileType.getStats().getBindStats().getFilterError());
            attrList.add(AttributeId.bindMultiEntries,
                    profileType.getStats().getBindStats().getMultipleEntries());
            attrList.add(AttributeId.bindInvalidSyntax,
                    profileType.getStats().getBindStats().getInvalidSyntax());
            attrList.add(AttributeId.bindReferral, profileType.getStats().getBindStats().getReferral());
            attrList.add(AttributeId.bindReferralLimitExceed,
                    profileType.getStats().getBindStats().getReferralLimitExceeded());
            attrList.add(AttributeId.bindInvalidCredential,
                    profileType.getStats().getBindStats().getInvalidCredentials());
            attrList.add(AttributeId.bindStartTlsFailed,
                    profileType.getStats().getBindStats().getStartTlsFailed());
            attrList.add(AttributeId.bindLocalErr, profileType.getStats().getBindStats().getLocalError());
            attrList.add(AttributeId.bindOperationErr,
                    profileType.getStats().getBindStats().getOperationsError());
            attrList.add(AttributeId.bindAuthMethodNotSupport,
                    profileType.getStats().getBindStats().getAuthMethodNotSupported());
            attrList.add(AttributeId.bindProtocolErr, profileType.getStats().getBindStats().getProtocolError());
            attrList.add(AttributeId.bindParamErr, profileType.getStats().getBindStats().getParameterError());
            // Bind peer disconnect follows the same rule as the admin one. The value is used when
            // it is set, and the shared null value is stored when it is absent.
            if (profileType.getStats().getBindStats().isSetPeerDisconnect()) {
                attrList.add(AttributeId.bindPeerDisconnect,
                        profileType.getStats().getBindStats().getPeerDisconnect());
            }
            else {
                attrList.add(AttributeId.bindPeerDisconnect, NullAttributeValue.onlyInstance);
            }
            attrList.add(AttributeId.bindNotSupported, profileType.getStats().getBindStats().getNotSupported());
            // bindOther ends the bind group. At this point 44 of the 132 keys are in the list.
            attrList.add(AttributeId.bindOther, profileType.getStats().getBindStats().getOther());
            // The referral group is read from getReferralStats() with the same getter set. Its
            // values fill the referral-prefixed keys declared third in InitializeMeta.
            attrList.add(AttributeId.referralOk, profileType.getStats().getReferralStats().getOk());
            attrList.add(AttributeId.referralEncodeErr, profileType.getStats().getReferralStats().getEncodingError());
            attrList.add(AttributeId.referralOutOfMemory, profileType.getStats().getReferralStats().getOutOfMemory());
            attrList.add(AttributeId.referralServerDown, profileType.getStats().getReferralStats().getServerDown());
            attrList.add(AttributeId.referralDecodeErr, profileType.getStats().getReferralStats().getDecodingError());
            attrList.add(AttributeId.referralNoSuchObj, profileType.getStats().getReferralStats().getNoSuchObject());
            attrList.add(AttributeId.referralTimeout, profileType.getStats().getReferralStats().getTimeout());
            attrList.add(AttributeId.referralFilterErr, profileType.getStats().getReferralStats().getFilterError());
            attrList.add(AttributeId.referralMultiEntries,
                    profileType.getStats().getReferralStats().getMultipleEntries());
            attrList.add(AttributeId.referralInvalidSyntax,
                    profileType.getStats().getReferralStats().getInvalidSyntax());
            // referralReferral is the Referral counter taken from the referral group. The doubled
            // word comes only from the prefix-plus-suffix naming scheme.
            attrList.add(AttributeId.referralReferral, profileType.getStats().getReferralStats().getReferral());
            attrList.add(AttributeId.referralReferralLimitExceed,
                    profileType.getStats().getReferralStats().getReferralLimitExceeded());
            attrList.add(AttributeId.referralInvalidCredential,
                    profileType.getStats().getReferralStats().getInvalidCredentials());
            attrList.add(AttributeId.referralStartTlsFailed,
                    profileType.getStats().getReferralStats().getStartTlsFailed());
            attrList.add(AttributeId.referralLocalErr, profileType.getStats().getReferralStats().getLocalError());
            attrList.add(AttributeId.referralOperationErr,
                    profileType.getStats().getReferralStats().getOperationsError());
            attrList.add(AttributeId.referralAuthMethodNotSupport,
                    profileType.getStats().getReferralStats().getAuthMethodNotSupported());
            attrList.add(AttributeId.referralProtocolErr, profileType.getStats().getReferralStats().getProtocolError());
            attrList.add(AttributeId.referralParamErr, profileType.getStats().getReferralStats().getParameterError());
            // Referral peer disconnect repeats the isSet test, so a reply without that element
            // still yields a key for it holding the null value.
            if (profileType.getStats().getReferralStats().isSetPeerDisconnect()) {
                attrList.add(AttributeId.referralPeerDisconnect,
                        profileType.getStats().getReferralStats().getPeerDisconnect());
            }
            else {
                attrList.add(AttributeId.referralPeerDisconnect, NullAttributeValue.onlyInstance);
            }
            attrList.add(AttributeId.referralNotSupported,
                    profileType.getStats().getReferralStats().getNotSupported());
            // referralOther completes the three primary groups, which gives 66 keys so far.
            attrList.add(AttributeId.referralOther, profileType.getStats().getReferralStats().getOther());

            // The secondary admin keys are filled here in the same twenty-two-key order as the
            // primary admin group. Each value is read through the getters named on its line, and
            // keys are added in the same sequence InitializeMeta declares.
            attrList.add(AttributeId.secondaryAdminOk, profileType.getStats().getAdminStats().getOk());
            attrList.add(AttributeId.secondaryAdminEncodeErr, profileType.getStats().getAdminStats().getEncodingError());
            attrList.add(AttributeId.secondaryAdminOutOfMemory, profileType.getStats().getAdminStats().getOutOfMemory());
            attrList.add(AttributeId.secondaryAdminServerDown, profileType.getStats().getAdminStats().getServerDown());
            attrList.add(AttributeId.secondaryAdminDecodeErr, profileType.getStats().getAdminStats().getDecodingError());
            attrList.add(AttributeId.secondaryAdminNoSuchObj, profileType.getStats().getAdminStats().getNoSuchObject());
            attrList.add(AttributeId.secondaryAdminTimeout, profileType.getStats().getAdminStats().getTimeout());
            attrList.add(AttributeId.secondaryAdminFilterErr, profileType.getStats().getAdminStats().getFilterError());
            attrList.add(AttributeId.secondaryAdminMultiEntries,
                    profileType.getStats().getAdminStats().getMultipleEntries());
            attrList.add(AttributeId.secondaryAdminInvalidSyntax,
                    profileType.getStats().getAdminStats().getInvalidSyntax());
            attrList.add(AttributeId.secondaryAdminReferral, profileType.getStats().getAdminStats().getReferral());
            attrList.add(AttributeId.secondaryAdminReferralLimitExceed,
                    profileType.getStats().getAdminStats().getReferralLimitExceeded());
            attrList.add(AttributeId.secondaryAdminInvalidCredential,
                    profileType.getStats().getAdminStats().getInvalidCredentials());
            attrList.add(AttributeId.secondaryAdminStartTlsFailed,
                    profileType.getStats().getAdminStats().getStartTlsFailed());
            attrList.add(AttributeId.secondaryAdminLocalErr, profileType.getStats().getAdminStats().getLocalError());
            attrList.add(AttributeId.secondaryAdminOperationErr,
                    profileType.getStats().getAdminStats().getOperationsError());
            attrList.add(AttributeId.secondaryAdminAuthMethodNotSupport,
                    profileType.getStats().getAdminStats().getAuthMethodNotSupported());
            attrList.add(AttributeId.secondaryAdminProtocolErr,
                    profileType.getStats().getAdminStats().getProtocolError());
            attrList.add(AttributeId.secondaryAdminParamErr, profileType.getStats().getAdminStats().getParameterError());
            // The secondary admin peer-disconnect key gets the same set-or-null treatment. Every
            // group therefore yields exactly twenty-two keys, whether or not the optional element
            // is present.
            if (profileType.getStats().getAdminStats().isSetPeerDisconnect()) {
                attrList.add(AttributeId.secondaryAdminPeerDisconnect,
                        profileType.getStats().getAdminStats().getPeerDisconnect());
            }
            else {
                attrList.add(AttributeId.secondaryAdminPeerDisconnect, NullAttributeValue.onlyInstance);
            }
            attrList.add(AttributeId.secondaryAdminNotSupported,
                    profileType.getStats().getAdminStats().getNotSupported());
            // secondaryAdminOther ends the fourth group, bringing the list to 88 keys.
            attrList.add(AttributeId.secondaryAdminOther, profileType.getStats().getAdminStats().getOther());
            // The secondary bind keys follow in the same order, each filled through the getter
            // shown on its line.
            attrList.add(AttributeId.secondaryBindOk, profileType.getStats().getBindStats().getOk());
            attrList.add(AttributeId.secondaryBindEncodeErr, profileType.getStats().getBindStats().getEncodingError());
            attrList.add(AttributeId.secondaryBindOutOfMemory, profileType.getStats().getBindStats().getOutOfMemory());
            attrList.add(AttributeId.secondaryBindServerDown, profileType.getStats().getBindStats().getServerDown());
            attrList.add(AttributeId.secondaryBindDecodeErr, profileType.getStats().getBindStats().getDecodingError());
            attrList.add(AttributeId.secondaryBindNoSuchObj, profileType.getStats().getBindStats().getNoSuchObject());
            attrList.add(AttributeId.secondaryBindTimeout, profileType.getStats().getBindStats().getTimeout());
            attrList.add(AttributeId.secondaryBindFilterErr, profileType.getStats().getBindStats().getFilterError());
            attrList.add(AttributeId.secondaryBindMultiEntries,
                    profileType.getStats().getBindStats().getMultipleEntries());
            attrList.add(AttributeId.secondaryBindInvalidSyntax,
                    profileType.getStats().getBindStats().getInvalidSyntax());
            attrList.add(AttributeId.secondaryBindReferral, profileType.getStats().getBindStats().getReferral());
            attrList.add(AttributeId.secondaryBindReferralLimitExceed,
                    profileType.getStats().getBindStats().getReferralLimitExceeded());
            attrList.add(AttributeId.secondaryBindInvalidCredential,
                    profileType.getStats().getBindStats().getInvalidCredentials());
            attrList.add(AttributeId.secondaryBindStartTlsFailed,
                    profileType.getStats().getBindStats().getStartTlsFailed());
            attrList.add(AttributeId.secondaryBindLocalErr, profileType.getStats().getBindStats().getLocalError());
            attrList.add(AttributeId.secondaryBindOperationErr,
                    profileType.getStats().getBindStats().getOperationsError());
            attrList.add(AttributeId.secondaryBindAuthMethodNotSupport,
                    profileType.getStats().getBindStats().getAuthMethodNotSupported());
            attrList.add(AttributeId.secondaryBindProtocolErr, profileType.getStats().getBindStats().getProtocolError());
            attrList.add(AttributeId.secondaryBindParamErr, profileType.getStats().getBindStats().getParameterError());
            // Secondary bind peer disconnect uses the same isSet branch. Keep this test in place
            // whenever a peer-disconnect line is edited, or a reply missing the element would no
            // longer get its null value.
            if (profileType.getStats().getBindStats().isSetPeerDisconnect()) {
                attrList.add(AttributeId.secondaryBindPeerDisconnect,
                        profileType.getStats().getBindStats().getPeerDisconnect());
            }
            else {
                attrList.add(AttributeId.secondaryBindPeerDisconnect, NullAttributeValue.onlyInstance);
            }
            attrList.add(AttributeId.secondaryBindNotSupported, profileType.getStats().getBindStats().getNotSupported());
            // secondaryBindOther ends the fifth group at 110 keys.
            attrList.add(AttributeId.secondaryBindOther, profileType.getStats().getBindStats().getOther());
            // The secondary referral keys are filled last, in the same twenty-two-key order as the
            // primary referral group.
            attrList.add(AttributeId.secondaryReferralOk, profileType.getStats().getReferralStats().getOk());
            attrList.add(AttributeId.secondaryReferralEncodeErr, profileType.getStats().getReferralStats().getEncodingError());
            attrList.add(AttributeId.secondaryReferralOutOfMemory, profileType.getStats().getReferralStats().getOutOfMemory());
            attrList.add(AttributeId.secondaryReferralServerDown, profileType.getStats().getReferralStats().getServerDown());
            attrList.add(AttributeId.secondaryReferralDecodeErr, profileType.getStats().getReferralStats().getDecodingError());
            attrList.add(AttributeId.secondaryReferralNoSuchObj, profileType.getStats().getReferralStats().getNoSuchObject());
            attrList.add(AttributeId.secondaryReferralTimeout, profileType.getStats().getReferralStats().getTimeout());
            attrList.add(AttributeId.secondaryReferralFilterErr, profileType.getStats().getReferralStats().getFilterError());
            attrList.add(AttributeId.secondaryReferralMultiEntries,
                    profileType.getStats().getReferralStats().getMultipleEntries());
            attrList.add(AttributeId.secondaryReferralInvalidSyntax,
                    profileType.getStats().getReferralStats().getInvalidSyntax());
            attrList.add(AttributeId.secondaryReferralReferral, profileType.getStats().getReferralStats().getReferral());
            attrList.add(AttributeId.secondaryReferralReferralLimitExceed,
                    profileType.getStats().getReferralStats().getReferralLimitExceeded());
            attrList.add(AttributeId.secondaryReferralInvalidCredential,
                    profileType.getStats().getReferralStats().getInvalidCredentials());
            attrList.add(AttributeId.secondaryReferralStartTlsFailed,
                    profileType.getStats().getReferralStats().getStartTlsFailed());
            attrList.add(AttributeId.secondaryReferralLocalErr, profileType.getStats().getReferralStats().getLocalError());
            attrList.add(AttributeId.secondaryReferralOperationErr,
                    profileType.getStats().getReferralStats().getOperationsError());
            attrList.add(AttributeId.secondaryReferralAuthMethodNotSupport,
                    profileType.getStats().getReferralStats().getAuthMethodNotSupported());
            attrList.add(AttributeId.secondaryReferralProtocolErr, profileType.getStats().getReferralStats().getProtocolError());
            attrList.add(AttributeId.secondaryReferralParamErr, profileType.getStats().getReferralStats().getParameterError());
            // The last optional counter is handled here. This isSet branch is the final one before
            // the list is complete.
            if (profileType.getStats().getReferralStats().isSetPeerDisconnect()) {
                attrList.add(AttributeId.secondaryReferralPeerDisconnect,
                        profileType.getStats().getReferralStats().getPeerDisconnect());
            }
            else {
                attrList.add(AttributeId.secondaryReferralPeerDisconnect, NullAttributeValue.onlyInstance);
            }
            attrList.add(AttributeId.secondaryReferralNotSupported,
                    profileType.getStats().getReferralStats().getNotSupported());
            // This is the 132nd and last key, matching the final entry in InitializeMeta. The
            // finished list is then wrapped with the name binding and the requested DN, and
            // exactly one ManagedObjectDetails is appended to retList.
            attrList.add(AttributeId.secondaryReferralOther, profileType.getStats().getReferralStats().getOther());

            // Add our found LdapProfile to the return list
            retList.add(new ManagedObjectDetails(nb, dn, attrList));
        }
        else {
            // The exception names the common CurrentData interface as the class and carries the
            // requested DN, not the parent profile DN. retList is left unchanged when this branch
            // runs.
            throw new NoSuchObjectInstanceException("LdapProfileCurrentData doesn't exist",
                    com.dorlavan.im.objects.common.CurrentData.class, dn);
        }
    }
}
