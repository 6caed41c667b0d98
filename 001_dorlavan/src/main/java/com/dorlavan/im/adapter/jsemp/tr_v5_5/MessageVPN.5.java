package com.dorlavan.im.adapter.jsemp.tr_v5_5;

import com.dorlavan.im.IMException;
import com.dorlavan.im.ProcessingFailureException;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import sempSchemaTrV5_5.MessageSpoolMessageVpnEntry;
import sempSchemaTrV5_5.RpcDocument;
import sempSchemaTrV5_5.RpcReplyDocument;

/**
 * Message VPN object for this router version, filled from the VPN show reply and the message spool
 * show reply.
 */
public class MessageVPN extends JSEMPObject implements com.dorlavan.im.objects.router.MessageVPN {
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Only the large message threshold is reset; other requested attribute ids are ignored here.
     */
    protected void setToDefaultConfigAttrs(String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException {
        // Issue a "no" command so the large message threshold goes back to its default

        if (attrIds.contains(AttributeId.largeMsgThreshold)) {
            RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
            doc.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
            doc.getRpc().getMessageVpn().addNewEvent().addNewNo().addNewLargeMessageThreshold();

            // send to router
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.largeMsgThreshold, "");
        }
    }

    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        String vpnName = getName(request);
        SEMPProtocolResponse resp = null;
        RpcDocument doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        // A null name means all VPNs, queried with the "*" wildcard.
        if (vpnName == null) {
            doc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName("*");
            resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc), false);
        }
        else {
            doc.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
            resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));

        }

        RpcReplyDocument rspDoc = (RpcReplyDocument) resp.getDocument();
        ArrayList<ManagedObjectDetails> vpnList = new ArrayList<ManagedObjectDetails>();
        HashMap<String, ManagedObjectDetails> vpnMap = new HashMap<String, ManagedObjectDetails>();
        //Set the vpn attributes
        int num = rspDoc.getRpcReply().getRpc().getShow().getMessageVpn().sizeOfVpnArray();
        // With no VPNs the list stays empty, but the spool query is still sent.
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.Vpn vpn = rspDoc.getRpcReply().getRpc().getShow().getMessageVpn().getVpnArray(i);
                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, vpn.getName());
                attrList.add(AttributeId.localStatus,vpn.getLocalStatus());
                attrList.add(AttributeId.vpnStatus,Boolean.valueOf(vpn.getEnabled()));
                attrList.add(AttributeId.vpnOperational,Boolean.valueOf(vpn.getOperational()));
                attrList.add(AttributeId.locallyConfigured,Boolean.valueOf(vpn.getLocallyConfigured()));
                attrList.add(AttributeId.vpnNumSubscriptions, Long.valueOf(vpn.getTotalUniqueSubscriptions()));
                attrList.add(AttributeId.vpnNumLocalSubscriptns, Long.valueOf(vpn.getTotalLocalUniqueSubscriptions()));
                attrList.add(AttributeId.vpnNumRemoteSubscriptns, Long.valueOf(vpn.getTotalRemoteUniqueSubscriptions()));
                attrList.add(AttributeId.vpnNumConnections, Long.valueOf(vpn.getConnections()));

                // A reply without the management flag yields a null attribute rather than false.
                if (vpn.isSetIsManagementMessageVpn()) {
                    attrList.add(AttributeId.isMgmtMsgVpn, Boolean.valueOf(vpn.getIsManagementMessageVpn()));
                }
                else {
                    attrList.add(AttributeId.isMgmtMsgVpn, NullAttributeValue.onlyInstance);
                }

                // The DN is built from the attributes already collected, so those must be added
                // first.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

                // also add name/key attributes to list
                attrList.add(dn.getRDN().getAVA(0));

                //Set other attributes to null.
                attrList.add(AttributeId.maxSpoolUsage, NullAttributeValue.onlyInstance);
                // Spool attributes start as null so every VPN carries them even if the spool query
                // fails or has no entry for it.
                attrList.add(AttributeId.adCurrNumMsgsSpooled, NullAttributeValue.onlyInstance);
                attrList.add(AttributeId.adCurrDiskUsage, NullAttributeValue.onlyInstance);

                // Create mo and add it to return list
                ManagedObjectDetails mo = new ManagedObjectDetails(nb, dn, attrList);
                vpnList.add(mo);
                vpnMap.put(vpn.getName(), mo);
            }
        }

        //Set the spool attributes for each vpn.
        doc = IM_SEMPProtocolTRAdapterv5_5.newDocument();
        try {
            if (vpnName == null) {
                doc.addNewRpc().addNewShow().addNewMessageSpool().setVpnName("*");
                resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc), false);
            }
            else {
                doc.addNewRpc().addNewShow().addNewMessageSpool().setVpnName(vpnName);
                resp = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
            }

            rspDoc = (RpcReplyDocument) resp.getDocument();
            num = rspDoc.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().sizeOfVpnArray();
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    MessageSpoolMessageVpnEntry entry = rspDoc.getRpcReply().getRpc().getShow().getMessageSpool().getMessageVpn().getVpnArray(
                        i);

                    // Spool entries are matched to VPNs by name; entries for VPNs absent from the
                    // first reply are skipped, and with duplicate names only the last mapped VPN
                    // gets spool data.
                    ManagedObjectDetails mo = vpnMap.get(entry.getName());
                    if (mo != null) {
                        AttributeList attrList = mo.getAttributeList();
                        // The (int) cast narrows the maximum spool usage before it is stored.
                        attrList.add(AttributeId.maxSpoolUsage, new Integer((int) entry.getMaximumSpoolUsageMb()));
                        attrList.add(AttributeId.adCurrNumMsgsSpooled, entry.getCurrentMessagesSpooled());
                        attrList.add(AttributeId.adCurrDiskUsage, new Double(entry.getCurrentSpoolUsageMb()));

                    }
                }
            }
        } catch (ProcessingFailureException pfe) {

            // A spool query failing only because spool data is unavailable or the spool is not
            // AD-active is tolerated, so the VPN summaries are still returned with spool
            // attributes left null; any other failure is rethrown.
            if (!pfe.getMessage().toLowerCase().contains("message spool data not available")
                    && !pfe.getMessage().toLowerCase().contains("message-spool operational status is not ad-active")) {
                throw pfe;
            }
        }

        // The caller's list is only touched after both queries finish, so a rethrown failure
        // leaves it unchanged.
        if (vpnList.size() > 0) {
            retList.addAll(vpnList);
        }
    }

}
