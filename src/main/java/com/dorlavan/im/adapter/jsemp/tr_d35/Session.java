package com.dorlavan.im.adapter.jsemp.tr_d35;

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

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * A router management session. It supports listing all sessions, looking up one session by its id,
 * and a disconnect action.
 */
public class Session extends JSEMPObject implements com.dorlavan.im.objects.router.Session
{
	public static ManagedObjectMetadata Meta = InitializeMeta();
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// Initialize attributes
		meta.add(JSEMPObject.newAttributeMetadata(AttributeId.managementSessionId, 2, new Long(0)));
		meta.add(JSEMPObject.newAttributeMetadata(AttributeId.username, 2));
		meta.add(JSEMPObject.newAttributeMetadata(AttributeId.from, 2));
		meta.add(JSEMPObject.newAttributeMetadata(AttributeId.login, 2));
		meta.add(JSEMPObject.newAttributeMetadata(AttributeId.idleTime, 2));
		meta.add(JSEMPObject.newAttributeMetadata(AttributeId.timeoutMinutes, 2));
		// This action name must match the string that performAction compares against and passes to
		// sendAction.
		ActionMetadata actionMeta = new ActionMetadata("disconnect");
		meta.add(actionMeta);

		return meta;
	}
	
	/**
	 * Creates Session object instance based on provided protocolAdapter.
	 * 
	 * @param protocolAdapter - IM_SEMPProtocolAdapter to use for communication.
	 */
	public Session(IM_SEMPProtocolAdapter protocolAdapter) 
	{
		super(protocolAdapter);
	}
	
	public ManagedObjectMetadata getMetadata() 
	{
		return Meta;
	}

	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{
		// parse the DN to get values for the naming attributes.
		int sessionId = ((Long)nb.reverseDN(action.getManagedObjectInstance()).get(AttributeId.managementSessionId).getAttrValue()).intValue();
		
		// Any other action name sends nothing. The method returns null in both cases.
		if(action.getName().equals("disconnect"))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewDisconnect().setSessionId(sessionId);

			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "disconnect");
		}
		
		return null;
	}

	private AttributeList getAttributeList(RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo)
	{

		// Create attribute list	
		AttributeList attrs = new AttributeList();
		// The session id and the timeout are boxed as Long, matching the Long default in Meta and
		// the Long casts in getObject and performAction.
		attrs.add(AttributeId.managementSessionId, new Long(sessionInfo.getSessionId()));
		attrs.add(AttributeId.username, sessionInfo.getUserName());
		attrs.add(AttributeId.from, sessionInfo.getFrom());
		attrs.add(AttributeId.login, sessionInfo.getLogin());
		attrs.add(AttributeId.idleTime, sessionInfo.getIdleTime());
		attrs.add(AttributeId.timeoutMinutes, new Long(sessionInfo.getTimeoutMinutes()));
		
		return attrs;
	}
	
    /**
     * Gets object (summary)
     * @param request IMGetRequest of object to be fetched
     * @param nb NameBinding associated with the getObject mo creation
     * @param retList List of MangedObjectDetails objects of the result
     */
    @Override
	public void getObjectSummaries(
		IMGetRequest request, 
		NameBinding nb, 
		List<ManagedObjectDetails> retList) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// A single show session request returns every session. There is no server-side filter by
		// id.
		document.addNewRpc().addNewShow().addNewSession();
		
		// Send the request
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		int numSessions = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray().length;
		
		for(int i = 0; i < numSessions; ++i)
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray(i);
			
			AttributeList attrs = getAttributeList(sessionInfo);
			// Each child DN is built from the requested parent instance and this session's naming
			// attributes.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs,  Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
	}

	/**
	 * Get Session object
	 * @param request IMGetRequest of object to be fetched
	 * @param nb NameBinding associated with the getObject mo creation
	 * @param retList List of MangedObjectDetails objects of the result
	 */
	public void getObject(
		IMGetRequest request, 
		NameBinding nb, 
		List<ManagedObjectDetails> retList) throws IMException
	{
		// parse the DN and fill in the attributes.
		DistinguishedName dn = request.getManagedObjectInstance();
		// The DN carries the id as a Long. It is unboxed for the numeric comparison below.
		Long mySessionId = (Long)(nb.reverseDN(dn).get(AttributeId.managementSessionId).getAttrValue());
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewShow().addNewSession();
	
		// Send the request
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		
		int numSessions = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray().length;
		
		// sessionInfo stays non-null only when the loop breaks on a match. A non-match resets it,
		// and an empty list leaves it null.
		RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo = null;
		for(int i = 0; i < numSessions; ++i)
		{
			sessionInfo = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray(i);
			long sessionId = sessionInfo.getSessionId();
			
			// if this session in the list of sessions from the router equals mySessionId, then fill in the attributes.
			if(sessionId == mySessionId)
			{
				break;
			}
			else
			{ 
				sessionInfo = null; //don't include this session.
			}
		}
		
		// Reached both when the router reports no sessions and when none has the requested id.
		if(sessionInfo == null)
			throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
		
		AttributeList attrs = getAttributeList(sessionInfo);
		retList.add(new ManagedObjectDetails(nb, dn, attrs));
	}

}
