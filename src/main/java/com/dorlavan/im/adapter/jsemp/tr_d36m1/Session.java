/*
 * Exposes the router's management sessions as managed objects over SEMP. Each read sends a
 * show-session RPC, walks the returned session array and turns each entry into attributes through
 * getAttributeList, so listing and single-object reads report the same attributes.
 * getObjectSummaries builds a distinguished name for every session through the name binding.
 * getObject recovers the session id from the requested name and scans the list for it.
 * performAction recovers the same id to send a disconnect RPC, while the static Meta declares the
 * six attributes and the disconnect action that getMetadata reports.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class Session extends JSEMPObject implements com.dorlavan.im.objects.router.Session {
	/**
	 * Shared by every instance and also passed to nb.getDN when summaries are named.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.managementSessionId, 2,	new Long(0)));
		meta.add(newAttributeMetadata(AttributeId.username,	2));
		meta.add(newAttributeMetadata(AttributeId.from, 2));
		meta.add(newAttributeMetadata(AttributeId.login, 2));
		meta.add(newAttributeMetadata(AttributeId.idleTime, 2));
		meta.add(newAttributeMetadata(AttributeId.timeoutMinutes, 2));
		ActionMetadata actionMeta = new ActionMetadata("disconnect");
		meta.add(actionMeta);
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
		// The id is recovered from the target's distinguished name through nb.reverseDN and
		// narrowed from Long to int before the action name is checked.
		int sessionId = ((Long)nb.reverseDN(action.getManagedObjectInstance()).get(AttributeId.managementSessionId).getAttrValue()).intValue();
		// Only "disconnect" sends anything; any other action name falls through to the null return
		// without contacting the router.
		if (action.getName().equals("disconnect")) {
			
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			
			document.addNewRpc().addNewDisconnect().setSessionId(sessionId);
			
			// The action name travels with the request, matching the action declared in the
			// metadata.
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "disconnect");
		}
		return null;
	}
	
	/**
	 * Maps one session entry of the reply to attributes; session id and timeout are boxed as Long,
	 * the type that getObject and performAction cast the id back to.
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
	public void getObjectSummaries(IMGetRequest request, NameBinding nb,	List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewSession();		
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = ((RpcReplyDocument) response.getDocument());
		// The count is taken once and each entry is fetched again by index; an empty array adds no
		// summaries and leaves retList unchanged.
		int numSessions = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray().length;    	
		for (int i = 0; i < numSessions; i++) {
			RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray(i);
			AttributeList attrs = getAttributeList(sessionInfo);
			// Each session's name is derived under the requested parent from its attributes and
			// the class metadata.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
	}

	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		 
		 DistinguishedName dn = request.getManagedObjectInstance();
		 // Read as a Long, the same type getAttributeList stores for the id.
		 Long mySessionId = (Long)nb.reverseDN(dn).get(AttributeId.managementSessionId).getAttrValue();
		 RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		 document.addNewRpc().addNewShow().addNewSession();		
		 // No single-session query is sent here, so the full session list is fetched and searched.
		 SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		 RpcReplyDocument replyDocument = ((RpcReplyDocument) response.getDocument());
		 int numSessions = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray().length; 
		 for (int i = 0; i < numSessions; i++) {
		   RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo = replyDocument.getRpcReply().getRpc().getShow().getSession().getSessions().getSessionArray(i);
		   long sessionId = sessionInfo.getSessionId();
		   // The first session whose id matches is reported under the requested name, and the
		   // method returns at once, so at most one entry is added.
		   if (sessionId == mySessionId.longValue()) {
		     AttributeList attrs = getAttributeList(sessionInfo);	
		     retList.add(new ManagedObjectDetails(nb, dn, attrs));
		     return;	
		   }
		 }
		 // Reached both when the reply lists no sessions and when no id matches.
		 throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
	}
}
