/*
 * Manages the JNDI store, one per message VPN, using show-jndi-summary RPCs to the router plus
 * shutdown and noShutdown actions. The metadata binds JMS connection factory, topic and queue
 * children under a store, each named by its name attribute. Listing sends one summary request,
 * optionally narrowed to a VPN taken from the request filter, and returns one entry per summary
 * row. Fetching one store asks for its VPN's summary and rejects a reply that names a different
 * VPN. Both paths fill the same attributes: VPN DN, VPN name, client access and the three entity
 * counts.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.ArrayList;
import java.util.List;

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class JNDIStore extends JSEMPObject implements
		com.dorlavan.im.objects.router.JNDIStore {

	public JNDIStore(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}
	
	// Metadata
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {

		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// Each row gives a binding name, the child class, the child's id attribute, the number 5,
		// and a DN generator that names the child from its name attribute.
		Object[][] nbMappings = 
		{
				{ "JMSConnectionFactory-JNDIStore", com.dorlavan.im.objects.router.JMSConnectionFactory.class,
						AttributeId.jmsConnectionFactoryId, new Integer(5),
						new AttributeDNGenerator(AttributeId.name) },
				{ "JMSTopic-JNDIStore", com.dorlavan.im.objects.router.JMSTopic.class, AttributeId.jmsTopicId,
						new Integer(5), new AttributeDNGenerator(AttributeId.name) },
				{ "JMSQueue-JNDIStore", com.dorlavan.im.objects.router.JMSQueue.class, AttributeId.jmsQueueId,
					new Integer(5), new AttributeDNGenerator(AttributeId.name) } 
		};
		meta.add(com.dorlavan.im.objects.router.JNDIStore.class, nbMappings);

		meta.add(newAttributeMetadata(AttributeId.jndiStoreId, 0));

		meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
		meta.add(newAttributeMetadata(AttributeId.clientAccess, 2));
		meta.add(newAttributeMetadata(AttributeId.connectionFactoryCount, 2));
		meta.add(newAttributeMetadata(AttributeId.topicCount, 2));
		meta.add(newAttributeMetadata(AttributeId.queueCount, 2));
		// These two action names are the only ones performAction handles, matched by exact
		// case-sensitive comparison.
		meta.add(new ActionMetadata("noShutdown"));
		meta.add(new ActionMetadata("shutdown"));

		return meta;
	}

	public ManagedObjectMetadata getMetadata() {

		return Meta;
	}
	
			/**
			 * Takes the VPN name from the RDN value of the instance's msgVpn DN attribute. It then
			 * sends a jndi shutdown or jndi no-shutdown RPC scoped to that VPN. On success it
			 * returns null, and any other action name throws UnsupportedOperationException without
			 * sending anything.
			 */
			@Override
			public Object performAction(IMAction action, NameBinding nb) throws IMException
			{
				DistinguishedName vpnDn   = (DistinguishedName) getDNAttribute(action.getManagedObjectInstance(), nb,
																			  AttributeId.msgVpn);
				String              vpnName  = (String)          vpnDn.getRDNValue();
		 
				if (action.getName().equals("noShutdown"))
				{
					RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
					document.addNewRpc().addNewJndi().addNewNo().addNewShutdown();
					document.getRpc().getJndi().setVpnName(vpnName);
					m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
				}
				 
				else if (action.getName().equals("shutdown"))
				{
					RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
					document.addNewRpc().addNewJndi().addNewShutdown();
					document.getRpc().getJndi().setVpnName(vpnName);
					m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
				}
				 
				else
				{
					throw new UnsupportedOperationException(action.getName());
				}
				 
			  return null;
			}

	/**
	 * Returns one entry per summary row in the reply. Zero rows leave retList unchanged.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {

		// Send show request to the SEMP router to return information on all JNDI
		// store instances

		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewSummary();
		 
		// Check for a filter to apply
		ArrayList<DistinguishedName>  msgVpnDns  = getDNsFromFilter(request, AttributeId.msgVpn);
		String  msgVpnName = (String)getAttributeFromFilter(request, AttributeId.msgVpnName);
		 
		// Filter precedence: exactly one msgVpn DN wins over msgVpnName. Several DNs with no name,
		// or an empty name, leave the VPN unset, so the request covers all VPNs.
		if ((msgVpnDns != null) && (msgVpnDns.size() == 1)) {
			String vpnName = (String) msgVpnDns.get(0).getRDNValue();
			document.getRpc().getShow().getJndi().getSummary().setVpnName(vpnName);
		} else if ((msgVpnName != null) && (msgVpnName.length() > 0)) {
			document.getRpc().getShow().getJndi().getSummary().setVpnName(msgVpnName);
		}

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

		int len = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary()
				.getSummaries().sizeOfSummaryArray();

		if (len > 0) {
			for (int i = 0; i < len; i++) {

				RpcReplyDocument.RpcReply.Rpc.Show.Jndi.Summary.Summaries.Summary2 summaryInfo = null;

				summaryInfo = replyDocument.getRpcReply().getRpc().getShow()
						.getJndi().getSummary().getSummaries().getSummaryArray(i);

				AttributeList attrList = new AttributeList();

				String vpnName = summaryInfo.getMessageVpn();

				// Parent DN and attr key values
				DistinguishedName vpnDN = createDN(
						 request.getManagedObjectInstance()
							,com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);

				attrList.add(AttributeId.msgVpn, vpnDN);
				attrList.add(AttributeId.msgVpnName, vpnName);
				attrList.add(AttributeId.clientAccess, summaryInfo.getClientAccess().toString());
				attrList.add(AttributeId.connectionFactoryCount, Integer.valueOf(summaryInfo.getConnectionFactoryCount()));
				attrList.add(AttributeId.topicCount, Integer.valueOf(summaryInfo.getTopicCount()));
				attrList.add(AttributeId.queueCount, Integer.valueOf(summaryInfo.getQueueCount()));

				// The store DN is derived only after all attributes are added, then its first RDN
				// value is appended to the list.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				attrList.add(dn.getRDN().getAVA(0));

				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
	}

	/**
	 * Sends a summary request scoped to the VPN from the instance's msgVpn attribute and uses only
	 * the first row. An empty reply, or a first row naming another VPN, throws
	 * NoSuchObjectInstanceException.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();

		DistinguishedName vpnDn   = (DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
		String            vpnName = (String)            vpnDn.getRDNValue();

		// This will return a summary of information for the instance specified in the DN,
		// a JNDI store can contain all the JNDI entities per vpn, so there is only one
		// JNDI object per vpn
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewSummary();
		 
		document.getRpc().getShow().getJndi().getSummary().setVpnName(vpnName);

		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		int len = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary()
				.getSummaries().sizeOfSummaryArray();

		if (len == 0) {
			// No information on the JNDI store exists
			throw new NoSuchObjectInstanceException("JNDI store doesn't exist",
					com.dorlavan.im.objects.router.JNDIStore.class,
					dn);
		} else {

			RpcReplyDocument.RpcReply.Rpc.Show.Jndi.Summary.Summaries.Summary2 summaryInfo = null;

			summaryInfo = replyDocument.getRpcReply().getRpc().getShow()
					.getJndi().getSummary().getSummaries().getSummaryArray(0);

			AttributeList attrList = new AttributeList();

			String retVpnName = summaryInfo.getMessageVpn();
			// This guard makes sure the returned attributes never describe a store from a
			// different VPN than the one requested.
			if (!retVpnName.equals(vpnName))
			{
				// Returned store belongs to a different vpn
				throw new NoSuchObjectInstanceException("JNDI store doesn't exist",
						com.dorlavan.im.objects.router.JNDIStore.class,
						dn);
			}
			
			// Parent DN and attr key values
			DistinguishedName vpnDN = createDN(
					 dn.getParent()
						,com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
			attrList.add(AttributeId.msgVpn, vpnDN);
			attrList.add(AttributeId.msgVpnName, retVpnName);
			attrList.add(AttributeId.clientAccess, summaryInfo.getClientAccess().toString());
			attrList.add(AttributeId.connectionFactoryCount, Integer.valueOf(summaryInfo.getConnectionFactoryCount()));
			attrList.add(AttributeId.topicCount, Integer.valueOf(summaryInfo.getTopicCount()));
			attrList.add(AttributeId.queueCount, Integer.valueOf(summaryInfo.getQueueCount()));

			// The requested DN is returned as is, and unlike the listing path no RDN value is
			// appended to the attributes.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
	}

}
