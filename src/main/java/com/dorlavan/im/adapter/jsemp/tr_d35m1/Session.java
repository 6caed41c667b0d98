/*
 * Presents router management sessions as managed objects keyed by managementSessionId and supports
 * one action, disconnect. Listing and single reads send the same show-session request.
 * getObjectSummaries turns every returned session into an attribute list and a DN built from it,
 * while getObject scans the list for the id decoded from the requested DN. getAttributeList is
 * where reply fields become attributes for both reads. performAction decodes the id from the
 * action's DN the same way and sends a disconnect request for it.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * This class represents a router session.
 */
public class Session extends JSEMPObject implements com.dorlavan.im.objects.router.Session
{
    /**
     * Shared static metadata built once at class load; getMetadata returns it and
     * getObjectSummaries uses it to build DNs.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // The id's default is a Long, matching the Long values getAttributeList stores and the
        // Long casts in performAction and getObject.
        meta.add(newAttributeMetadata(AttributeId.managementSessionId,
            2, new Long(0)));
        meta.add(newAttributeMetadata(AttributeId.username, 2));
        meta.add(newAttributeMetadata(AttributeId.from, 2));
        meta.add(newAttributeMetadata(AttributeId.login, 2));
        meta.add(newAttributeMetadata(AttributeId.idleTime, 2));
        meta.add(newAttributeMetadata(AttributeId.timeoutMinutes, 2));

        // The only supported action is disconnect
        ActionMetadata actionMeta = new ActionMetadata("disconnect");
        // The action name registered here must match the string performAction compares against.
        meta.add(actionMeta);

        return meta;
    }

    public Session(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * The session id is decoded from the action's DN as a Long and narrowed to int for
     * setSessionId. Only the exact name "disconnect" sends a request; any other name does nothing,
     * and the method returns null in both cases.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException
    {
        // Get the session id for this row in the table
        int sessionId = ((Long) nb.reverseDN(action.getManagedObjectInstance()).get(
                AttributeId.managementSessionId).getAttrValue()).intValue();

        // Perform the action as appropriate
        if (action.getName().equals("disconnect"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
            document.addNewRpc().addNewDisconnect().setSessionId(sessionId);
            SEMPProtocolRequest request = new SEMPProtocolRequest(document);
            // Sent through the adapter's action path with the action name, not through sendGet.
            m_protocolAdapter.sendAction(request, "disconnect");
        }

        return null;
    }

    /**
     * Maps one reply session onto the attributes declared in Meta. The id and the timeout are
     * boxed as Long, and the other fields are passed on as the reply returns them.
     */
    private AttributeList getAttributeList(RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo)
    {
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
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList)
            throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewSession();
        SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(document);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(sempRequest);
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // A reply with no sessions yields an empty result list and no exception.
        int numSessions = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions()
                .getSessionArray().length;

        for (int i = 0; i < numSessions; i++)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo =
                replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions()
                    .getSessionArray(i);
            AttributeList attrs = getAttributeList(sessionInfo);
            // The DN is built from the full attribute list, so managementSessionId must be among
            // them for the name binding to key on it.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        }
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException
    {
        // Get the dn of the object and the session id
        DistinguishedName dn = request.getManagedObjectInstance();
        // Cast to Long, which matches the type getAttributeList stores for this attribute.
        Long mySessionId = (Long) nb.reverseDN(dn).get(AttributeId.managementSessionId)
                .getAttrValue();

        // Fetch all sessions
        RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
        document.addNewRpc().addNewShow().addNewSession();
        SEMPProtocolRequest sempRequest = new SEMPProtocolRequest(document);
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(sempRequest);
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Look for our session
        int numSessions = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions()
                .getSessionArray().length;

        // A linear scan of every returned session: the first session whose id equals the requested
        // one is returned at once, and a full pass with no match falls through to the exception
        // below, whose class argument is null.
        for (int i = 0; i < numSessions; i++)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo =
                replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions()
                    .getSessionArray(i);
            long sessionId = sessionInfo.getSessionId();
            if (sessionId == mySessionId.longValue())
            {
                AttributeList attrs = getAttributeList(sessionInfo);
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
                return;
            }
        }

        // If we got here, it means the session is gone
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " +
                dn.toString(), null, dn);
    }
}
