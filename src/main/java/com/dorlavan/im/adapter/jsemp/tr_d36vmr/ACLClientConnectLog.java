/*
 * Lists ACL client-connect log entries from a router through a SEMP request. getObjectSummaries
 * builds an rpc document that asks to show the wide ACL client-connect log, optionally narrowed by
 * a VPN name and a client username taken from the request's filter. It sends the document through
 * the protocol adapter and turns each returned entry into an AttributeList with a DN from the
 * given name binding. The static Meta lists the attributes an entry exposes. getObject always
 * throws, so entries can only be reached through the summaries.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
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

import sempSchemaTrD36vmr.AclClientConnectLogEntry;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class ACLClientConnectLog extends JSEMPObject implements com.dorlavan.im.objects.router.ACLClientConnectLog {

    /**
     * Built once when the class loads and returned by getMetadata; it is also passed to nb.getDN,
     * so DN building sees the same attribute set.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        meta.add(newAttributeMetadata(AttributeId.aclClientConnectLogId, 2));
        meta.add(newAttributeMetadata(AttributeId.logTimestamp, 2));
        meta.add(newAttributeMetadata(AttributeId.logAddress, 2));
        meta.add(newAttributeMetadata(AttributeId.logClientName, 2));
        meta.add(newAttributeMetadata(AttributeId.logClientUsername, 2));
        meta.add(newAttributeMetadata(AttributeId.logVpnName, 2));
        meta.add(newAttributeMetadata(AttributeId.logACLProfile, 2));

        return meta;
    }

    public ACLClientConnectLog(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // Creates the show/log/acl path in one chain; the next line reaches that path again
        // through getters, so it must already exist before addNewClientConnect is called.
        document.addNewRpc().addNewShow().addNewLog().addNewAcl().addNewWide();
        document.getRpc().getShow().getLog().getAcl().addNewClientConnect();
        // Add a filter to filter based on log content when vpnName or clientUsername is specified
        String logVpnName = (String) getAttributeFromFilter(request, AttributeId.logVpnName);
        String logClientUsername = (String) getAttributeFromFilter(request, AttributeId.logClientUsername);
        // A null or empty filter value adds no vpn-name element, so the query covers every VPN;
        // for example, a filter with logVpnName "" behaves like no filter at all.
        if (logVpnName != null && logVpnName.length() > 0) {
            document.getRpc().getShow().getLog().getAcl().setVpnName(logVpnName);
        }
        if (logClientUsername != null && logClientUsername.length() > 0) {
            document.getRpc().getShow().getLog().getAcl().setUsername(logClientUsername);
        }
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument)(response.getDocument());
        // If the reply carries no acl element, nothing is added and retList is left unchanged
        // rather than the call failing.
        if (replyDocument.getRpcReply().getRpc().getShow().getLog().isSetAcl()) {
            int numEntries = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getClientConnect().sizeOfEntryArray();
            for (int i = 0; i < numEntries; i ++) {
                AclClientConnectLogEntry entry = replyDocument.getRpcReply().getRpc().getShow().getLog().getAcl().getClientConnect().getEntryArray(i);
                AttributeList attrs = new AttributeList();
                // Client name and ACL profile are read only when set and otherwise become
                // NullAttributeValue; the other four fields are copied directly with no presence
                // check.
                if (entry.isSetClientName()) {
                    attrs.add(AttributeId.logClientName, entry.getClientName());
                } else {
                    attrs.add(AttributeId.logClientName, NullAttributeValue.onlyInstance);
                }
                attrs.add(AttributeId.logClientUsername, entry.getClientUsername());
                attrs.add(AttributeId.logVpnName, entry.getVpnName());
                attrs.add(AttributeId.logAddress, entry.getAddress());
                if (entry.isSetAclProfile()) {
                    attrs.add(AttributeId.logACLProfile, entry.getAclProfile());
                } else {
                    attrs.add(AttributeId.logACLProfile, NullAttributeValue.onlyInstance);
                }
                attrs.add(AttributeId.logTimestamp, entry.getTimestamp());
                // The DN is derived from the requested instance plus this entry's attributes and
                // Meta, so it must be built only after attrs is fully populated.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }   
    }

    /**
     * Single-object lookup is not offered: every call throws NoSuchObjectInstanceException naming
     * the requested DN.
     */
    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        throw new NoSuchObjectInstanceException("Operation not supported: "+dn.toString(), null, dn);
    }

}
