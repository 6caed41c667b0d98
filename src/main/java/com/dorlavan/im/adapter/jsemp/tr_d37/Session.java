/*
 * Presents the router's management sessions as managed objects that can be listed, read one at a
 * time and disconnected. Both read paths send the same "show session" RPC through the shared
 * protocol adapter and turn each reply entry into an AttributeList with getAttributeList.
 * getObjectSummaries returns every entry, while getObject keeps only the entry whose id matches
 * the session id taken from the requested DN. performAction recovers that id the same way and
 * sends a disconnect RPC.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Represents a session object
 * 
 */
public class Session extends JSEMPObject implements
		com.dorlavan.im.objects.router.Session
{
	/**
	 * Built once when the class loads and returned by getMetadata; getObjectSummaries also passes
	 * it to the name binding to build each DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// The session id has a default of Long 0, and DNs carry it as a Long, which is why
		// performAction and getObject cast the value read back from a DN to Long.
		meta.add(newAttributeMetadata(AttributeId.managementSessionId,
				2, new Long(0)));
		meta.add(newAttributeMetadata(AttributeId.username,
				2));
		meta.add(newAttributeMetadata(AttributeId.from,
				2));
		meta.add(newAttributeMetadata(AttributeId.login,
				2));
		meta.add(newAttributeMetadata(AttributeId.idleTime,
				2));
		meta.add(newAttributeMetadata(AttributeId.timeoutMinutes,
				2));
		// This action name must match the literal that performAction compares against.
		ActionMetadata actionMeta = new ActionMetadata("disconnect");
		meta.add(actionMeta);
		return meta;
	}

	public Session(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	public Object performAction(IMAction action, NameBinding nb)
			throws IMException
	{
		// The name binding turns the DN back into attributes, and the Long id is narrowed to int
		// for the RPC field, so only its low 32 bits are kept.
		int sessionId = ((Long) nb.reverseDN(action.getManagedObjectInstance())
				.get(AttributeId.managementSessionId).getAttrValue())
				.intValue();

		// Any other action name sends nothing and still returns null.
		if (action.getName().equals("disconnect"))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
			document.addNewRpc().addNewDisconnect().setSessionId(sessionId);

			// The action name goes to the adapter along with the request document.
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
					"disconnect");
		}

		// Disconnect produces no result value, so the caller always receives null.
		return null;
	}

	private AttributeList getAttributeList(
			RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo)
	{
		AttributeList attrs = new AttributeList();

		// The id and the timeout are boxed as Long so they match the Long type that callers read
		// back from DNs.
		attrs.add(AttributeId.managementSessionId, new Long(sessionInfo
				.getSessionId()));
		attrs.add(AttributeId.username, sessionInfo.getUserName());
		attrs.add(AttributeId.from, sessionInfo.getFrom());
		attrs.add(AttributeId.login, sessionInfo.getLogin());
		attrs.add(AttributeId.idleTime, sessionInfo.getIdleTime());
		attrs.add(AttributeId.timeoutMinutes, new Long(sessionInfo
				.getTimeoutMinutes()));

		return attrs;
	}

	public void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewSession();
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		// An empty session array adds nothing to retList; the reply path down to the array is
		// dereferenced without null checks.
		int numSessions = replyDocument.getRpcReply().getRpc().getShow()
				.getSession().getSessions().getSessionArray().length;

		for (int i = 0; i < numSessions; i++)
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo = replyDocument.getRpcReply().getRpc()
					.getShow().getSession().getSessions().getSessionArray(i);
			AttributeList attrs = this.getAttributeList(sessionInfo);
			// The child DN is derived from the requested instance plus these attributes, using the
			// naming rules in Meta.
			DistinguishedName dn = nb.getDN(request
					.getManagedObjectInstance(), attrs, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}

	}

	public void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		// The wanted id is read from the requested DN rather than from the reply.
		Long mySessionId = (Long) nb.reverseDN(dn).get(
				AttributeId.managementSessionId).getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
		document.addNewRpc().addNewShow().addNewSession();

		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response
				.getDocument();

		int numSessions = replyDocument.getRpcReply().getRpc().getShow()
				.getSession().getSessions().getSessionArray().length;

		for (int i = 0; i < numSessions; i++)
		{
			RpcReplyDocument.RpcReply.Rpc.Show.Session.Sessions.Session2 sessionInfo = replyDocument.getRpcReply().getRpc()
					.getShow().getSession().getSessions().getSessionArray(i);
			long sessionId = sessionInfo.getSessionId();
			// The comparison uses long values, not Long references; for example, DN id 7 matches
			// the reply entry whose id is 7.
			if (sessionId == mySessionId.longValue())
			{
				AttributeList attrs = getAttributeList(sessionInfo);
				// The requested DN is reused as is; the first match ends the search.
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				return;
			}
		}

		// Reached when no entry matched, including when the reply lists no sessions.
		throw new NoSuchObjectInstanceException("Couldn't find managed object: "
				+ dn.toString(), null, dn);
	}
}
