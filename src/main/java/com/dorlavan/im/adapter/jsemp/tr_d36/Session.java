/*
 * Exposes the router's management sessions as managed objects over SEMP and lets a client
 * disconnect one. Class initialization builds one shared metadata object with six attributes and a
 * disconnect action. Both getters send the same show-session RPC and convert reply entries through
 * getAttributeList. getObjectSummaries keeps every session. getObject keeps only the session whose
 * id matches the one decoded from the requested DN. performAction decodes that id the same way and
 * sends a disconnect RPC.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

public class Session extends JSEMPObject implements com.dorlavan.im.objects.router.Session {

    /**
     * Public and non-final, built once during class initialization; getMetadata hands this same
     * instance to every Session.
     */
    public static ManagedObjectMetadata Meta;
    static {
        Meta = InitializeMeta();
    }

    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // managementSessionId is the only attribute here given a default (Long 0); it is stored as
        // a Long, which the casts in performAction and getObject depend on.
        meta.add(newAttributeMetadata(AttributeId.managementSessionId, 2, new Long(0)));
        meta.add(newAttributeMetadata(AttributeId.username, 2));
        meta.add(newAttributeMetadata(AttributeId.from, 2));
       	meta.add(newAttributeMetadata(AttributeId.login, 2));
        meta.add(newAttributeMetadata(AttributeId.idleTime, 2));
        meta.add(newAttributeMetadata(AttributeId.timeoutMinutes, 2));
        // "disconnect" must stay identical to the name performAction compares against, or the
        // action is accepted by metadata but never sent.
        Object actionMeta = new ActionMetadata("disconnect");
        meta.add((ActionMetadata) actionMeta);
        return meta;
    }

    public Session(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {
        // The id is decoded before the action name is checked, so every action, known or not,
        // needs a DN whose reverse mapping holds managementSessionId as a Long; intValue wraps
        // values beyond int range.
        int sessionId = ((Long) nb.reverseDN(action.getManagedObjectInstance()).get(AttributeId.managementSessionId).getAttrValue()).intValue();
        // Any other action name sends nothing and still returns null, just like a successful
        // disconnect.
        if (action.getName().equals("disconnect")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            document.addNewRpc().addNewDisconnect().setSessionId(sessionId);
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "disconnect");
        }
        return null;
    }

    /**
     * Shared by both getters so summaries and single lookups report identical attributes; session
     * id and timeout are boxed as Long to match the metadata default and the Long comparison in
     * getObject.
     */
    private AttributeList getAttributeList(RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo) {

        AttributeList attrs = new AttributeList();
        attrs.add(AttributeId.managementSessionId, new Long(sessionInfo.getSessionId()));
        attrs.add(AttributeId.username, sessionInfo.getUserName());
        attrs.add(AttributeId.from, sessionInfo.getFrom());
		attrs.add(AttributeId.login, sessionInfo.getLogin());
        attrs.add(AttributeId.idleTime, sessionInfo.getIdleTime());
        attrs.add(AttributeId.timeoutMinutes, new Long(sessionInfo.getTimeoutMinutes()));
        return attrs;
    }

    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewSession();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Create IM objects from response fragments and add to return list.
        int numSessions = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray().length;
        // Each reply entry yields one ManagedObjectDetails whose DN is built under the requested
        // parent from its attributes; an empty session array adds nothing and raises no error.
        for (int i = 0; i < numSessions; i++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray(i);
            AttributeList attrs = getAttributeList(sessionInfo);
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        }
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        // The cast requires the reverse mapping to yield a Long; a missing attribute or other type
        // fails here before any RPC is sent.
        Long mySessionId = (Long) nb.reverseDN(dn).get(AttributeId.managementSessionId).getAttrValue();

        // Retrieve everything, then filter out the uninteresting ones.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewSession();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Create IM objects from response fragments and add to return list.
        int numSessions = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray().length;
        for (int i = 0; i < numSessions; i++) {
            RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray(i);
            long sessionId = sessionInfo.getSessionId();
            // Compared as primitive longs so equal ids match regardless of boxing, e.g. reply id 7
            // matches DN value 7L.
            if (sessionId == mySessionId.longValue()) {
                AttributeList attrs = getAttributeList(sessionInfo);
                // The requested DN is reused rather than rebuilt, and the early return leaves
                // exactly one entry for this lookup.
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
                return;
            }
        }
        // Reached when no entry matches, including when the reply lists no sessions.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
    }
}
