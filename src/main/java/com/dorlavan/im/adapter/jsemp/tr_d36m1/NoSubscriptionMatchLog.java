/*
 * Exposes the router's no-subscription-match log as read-only managed objects, one per log entry.
 * getObjectSummaries sends a wide show log request, optionally narrowed by VPN name, client
 * username and client name taken from the request filter, then builds a DN for each returned entry
 * from its attributes. getObject goes the other way: it recovers client name, VPN, topic and
 * timestamp from the requested DN, fetches the whole log without filters and scans it for the
 * entry whose four values all match. The static Meta is built once at class load and shared by
 * both paths and by every instance.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.NoSubscriptionMatchLogEntry;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * IM_SEMPProtocolAdapter implementation of the NoSubscriptionMatchLog managed
 * entity.
 */
public class NoSubscriptionMatchLog extends JSEMPObject implements
        com.dorlavan.im.objects.router.NoSubscriptionMatchLog {
    /*
     * The class metadata for the managed entity. So the java model has access
     * to it.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Creates the NoSubscriptionMatchLog's metadata.
     * 
     * @return The NoSubscriptionMatchLog's managed object metadata.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // Six attributes are registered: the log id plus the five values copied from each log
        // entry below.
        meta.add(newAttributeMetadata(AttributeId.noSubscriptionMatchLogId, 2));        
        meta.add(newAttributeMetadata(AttributeId.logClientName, 2));
        meta.add(newAttributeMetadata(AttributeId.logClientUsername, 2));
        meta.add(newAttributeMetadata(AttributeId.logVpnName, 2));
        meta.add(newAttributeMetadata(AttributeId.logTopic, 2));
        meta.add(newAttributeMetadata(AttributeId.logTimestamp, 2));
        return meta;
    }

    /**
     * Constructor for the NoSubscriptionMatchLog.
     * 
     * @param protocolAdapter
     *            The IM_SEMPProtocolAdapter instance associated with the
     *            NoSubscriptionMatchLog.
     */
    public NoSubscriptionMatchLog(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorlavan.im.objects.router.NoSubscriptionMatchLog
     */
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObjectSummaries(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
     */
    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        
        RpcDocument requestdoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The wide element and any filters are set on the same noSubscriptionMatch element, which
        // later lines fetch again through getShow().getLog().
        requestdoc.addNewRpc().addNewShow().addNewLog().addNewNoSubscriptionMatch().addNewWide();
        
        
        String logVpnName = (String) getAttributeFromFilter(request, AttributeId.logVpnName);
        String logClientUsername = (String) getAttributeFromFilter(request,
                AttributeId.logClientUsername);
        String logClientName = (String) getAttributeFromFilter(request,
                AttributeId.logClientName);
        
        // Both null and empty strings skip the filter, so a request that filters on an empty VPN
        // name gets the unfiltered log.
        if (logVpnName != null && logVpnName.length() > 0) {
            requestdoc.getRpc().getShow().getLog().getNoSubscriptionMatch()
                .setVpnName(logVpnName);
        }
        if (logClientUsername != null && logClientUsername.length() > 0) {
            requestdoc.getRpc().getShow().getLog().getNoSubscriptionMatch()
                .setUsername(logClientUsername);            
        }
        if (logClientName != null && logClientName.length() > 0) {
            requestdoc.getRpc().getShow().getLog().getNoSubscriptionMatch().setName(
                        logClientName);
        }

        final SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(requestdoc));
        
        RpcReplyDocument rpcReply = (RpcReplyDocument) response.getDocument();
        // When the reply has no noSubscriptionMatch element, the method returns with retList
        // unchanged instead of throwing, unlike getObject.
        if (!rpcReply.getRpcReply().getRpc().getShow().getLog()
                .isSetNoSubscriptionMatch()) return;
        final int numUsers = rpcReply.getRpcReply().getRpc().getShow().getLog()
                .getNoSubscriptionMatch().sizeOfEntryArray();
        // Each entry index is looked up again through the full reply chain; the loop adds one
        // ManagedObjectDetails per entry and keeps duplicates.
        for (int i = 0; i < numUsers; i++) {
            final NoSubscriptionMatchLogEntry entry = 
                rpcReply
                    .getRpcReply().getRpc().getShow().getLog().getNoSubscriptionMatch().getEntryArray(i);
            final AttributeList attrs = new AttributeList();
            attrs.add(AttributeId.logClientName, entry.getClientName());
            attrs.add(AttributeId.logClientUsername, entry.getClientUsername());
            attrs.add(AttributeId.logVpnName, entry.getVpnName());
            attrs.add(AttributeId.logTopic, entry.getTopic());
            // Timestamp can be null
            if (entry.isSetTimestamp()) {
                attrs.add(AttributeId.logTimestamp, entry.getTimestamp());
            } else {
                // NullAttributeValue.onlyInstance stands in for a missing timestamp, so every
                // entry's list carries a logTimestamp attribute.
                attrs.add(AttributeId.logTimestamp, NullAttributeValue.onlyInstance);
            }
            // The DN is built from the entry's own attributes, relative to the requested instance
            // as superior.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        }
    }

    /* (non-Javadoc)
     * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
     */
    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        // reverseDN turns the requested DN back into attributes; the four values read next are
        // cast to String, and client username is not read or matched.
        AttributeList dnAttrs = nb.reverseDN(dn);
        String clientName = (String) dnAttrs.get(AttributeId.logClientName).getAttrValue();
        String vpnName = (String) dnAttrs.get(AttributeId.logVpnName).getAttrValue();
        String topic = (String) dnAttrs.get(AttributeId.logTopic).getAttrValue();
        String timestamp = (String) dnAttrs.get(AttributeId.logTimestamp).getAttrValue();
        
        
        RpcDocument requestdoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // Although the VPN and client name are known here, the request adds no filters, so the
        // whole log is fetched and searched locally.
        requestdoc.addNewRpc().addNewShow().addNewLog().addNewNoSubscriptionMatch().addNewWide();
        final SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(requestdoc));
        
        RpcReplyDocument rpcReply = (RpcReplyDocument) response.getDocument();
        if (rpcReply.getRpcReply().getRpc().getShow().getLog()
                .isSetNoSubscriptionMatch()) {
            final int numUsers = rpcReply.getRpcReply().getRpc().getShow().getLog()
                    .getNoSubscriptionMatch().sizeOfEntryArray();
            for (int i = 0; i < numUsers; i++) {
                final NoSubscriptionMatchLogEntry entry = 
                    rpcReply
                        .getRpcReply().getRpc().getShow().getLog().getNoSubscriptionMatch().getEntryArray(i);
                // A missing timestamp in the reply is compared as an empty string; for example, an
                // entry without a timestamp matches only when the DN's timestamp value is "",
                // while a DN timestamp such as 12:00 needs an entry whose timestamp is exactly
                // 12:00.
                if (clientName.equals(entry.getClientName()) &&
                        vpnName.equals(entry.getVpnName()) &&
                                topic.equals(entry.getTopic()) &&
                                timestamp.equals(entry.isSetTimestamp() ? entry.getTimestamp() : "")) {
                    // The attribute list is rebuilt in the same way as in getObjectSummaries,
                    // including the NullAttributeValue placeholder for a missing timestamp.
                    final AttributeList attrs = new AttributeList();
                    attrs.add(AttributeId.logClientName, entry.getClientName());
                    attrs.add(AttributeId.logClientUsername, entry.getClientUsername());
                    attrs.add(AttributeId.logVpnName, entry.getVpnName());
                    attrs.add(AttributeId.logTopic, entry.getTopic());
                    // Timestamp can be null
                    if (entry.isSetTimestamp()) {
                        attrs.add(AttributeId.logTimestamp, entry.getTimestamp());
                    } else {
                        attrs.add(AttributeId.logTimestamp, NullAttributeValue.onlyInstance);
                    }
                    // The requested DN is returned as is rather than rebuilt, and the search stops
                    // at the first entry whose four values match.
                    retList.add(new ManagedObjectDetails(nb, dn, attrs));
                    return;
                }
            }
        }
        // Reached when the reply has no noSubscriptionMatch element or no entry matches; the class
        // argument here is null.
        throw new NoSuchObjectInstanceException(
                "Couldn't find managed object: " + dn.toString(),
                null, dn);
    }
}
