/*
 * Exposes router management sessions as managed objects by building SEMP RPC documents and reading
 * their replies. Listing and single lookup both send the same show-session request through the
 * shared protocol adapter. Each reply entry is turned into attributes by getAttributeList, and the
 * name binding maps those attributes to and from distinguished names. The disconnect action
 * recovers the session ID from the instance DN and sends a disconnect RPC. Meta is static, so
 * every instance reports the same attributes and action.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

public class Session extends JSEMPObject implements com.dorlavan.im.objects.router.Session
{
    /**
     * Built once when the class loads; getMetadata returns this shared object, and
     * getObjectSummaries hands it to the name binding when deriving DNs.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // The session ID is the only attribute here given a third argument, a Long zero. It is
        // also the key that performAction and getObject read back out of a DN.
        meta.add(newAttributeMetadata(AttributeId.managementSessionId, 2, new Long(0)));
        meta.add(newAttributeMetadata(AttributeId.username, 2));
        meta.add(newAttributeMetadata(AttributeId.from, 2));
        meta.add(newAttributeMetadata(AttributeId.login, 2));
        meta.add(newAttributeMetadata(AttributeId.idleTime, 2));
        meta.add(newAttributeMetadata(AttributeId.timeoutMinutes, 2));
        
        // Declares disconnect, the one action name performAction acts on.
        ActionMetadata actionMeta = new ActionMetadata("disconnect");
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

    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
        // The ID comes from the target DN, not from the action's arguments. reverseDN turns the DN
        // into attributes, the value is cast to Long as getAttributeList stores it, and then it is
        // narrowed to int for the RPC setter.
        int sessionId = (int)((Long)(nb.reverseDN(action.getManagedObjectInstance())).get(AttributeId.managementSessionId).getAttrValue()).longValue();
        
        // Any other action name sends nothing; the method returns null in every case.
        if (action.getName().equals("disconnect"))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewDisconnect().setSessionId(sessionId);
            // The action name is passed along with the request to sendAction.
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),"disconnect");
        }
        
        return null;
    }
    
    /**
     * Copies one reply entry into attributes in the order Meta declares them. The ID and timeout
     * are boxed as Long, matching the Long casts in getObject and performAction.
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
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewSession();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // An empty session list leaves retList untouched. Each iteration re-walks the reply path
        // to fetch entry i.
        int numSessions = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray().length;

        for (int i=0; i<numSessions; i++)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray(i);
            
            AttributeList attrs = getAttributeList(sessionInfo);
            // Each session's DN is formed under the request's instance from its attributes and
            // Meta.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        }
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        // There is no single-session query here, so the whole list is fetched and scanned for this
        // ID.
        Long mySessionId =  (Long)nb.reverseDN(dn).get(AttributeId.managementSessionId).getAttrValue();
        
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewSession();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        int numSessions = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray().length;

        for (int i=0; i<numSessions; i++)
        {
            RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray(i);
            long sessionId = sessionInfo.getSessionId();
            // mySessionId is unboxed for the comparison; the first entry with a matching ID is
            // returned and the scan stops.
            if ( sessionId == mySessionId )
            {
                AttributeList attrs = getAttributeList(sessionInfo);
                retList.add(new ManagedObjectDetails(nb, dn, attrs));
                return;
            }           
        }
        
        // Reached when no entry matches, including when the list is empty.
        throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
    }
}
