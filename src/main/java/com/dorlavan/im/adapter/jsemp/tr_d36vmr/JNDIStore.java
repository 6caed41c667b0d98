/*
 * Presents each message VPN's JNDI store as a managed object over SEMP. Static metadata registers
 * the name bindings for connection factories, topics and queues under a store, the store's
 * attributes, and two actions. Listing sends one show-jndi-summary request, optionally narrowed to
 * a VPN taken from the filter, and turns each reply row into a detail entry. A single get asks for
 * the VPN in the object's DN and checks that the reply names that same VPN. The two actions send a
 * JNDI shutdown or no-shutdown request for the VPN named by the object's msgVpn DN attribute.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Class to represent the JNDI Store object
 */
public class JNDIStore extends JSEMPObject implements com.dorlavan.im.objects.router.JNDIStore {

	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// Initialize nameBinding mapping
		Object[][] nbMappings = new Object[][]{
				{"JMSConnectionFactory-JNDIStore", com.dorlavan.im.objects.router.JMSConnectionFactory.class, AttributeId.jmsConnectionFactoryId, new Integer(5), new AttributeDNGenerator(AttributeId.name)},
				{"JMSTopic-JNDIStore", com.dorlavan.im.objects.router.JMSTopic.class, AttributeId.jmsTopicId, new Integer(5), new AttributeDNGenerator(AttributeId.name)},
				{"JMSQueue-JNDIStore", com.dorlavan.im.objects.router.JMSQueue.class, AttributeId.jmsQueueId, new Integer(5), new AttributeDNGenerator(AttributeId.name)}
		};
		// Each row gives a binding name, the child class, the child's id attribute, an integer
		// argument and a DN generator keyed on the name attribute, so child DNs are built from the
		// child's name.
		meta.add(com.dorlavan.im.objects.router.JNDIStore.class, nbMappings);
		meta.add(newAttributeMetadata(AttributeId.jndiStoreId,
				0));
		meta.add(newAttributeMetadata(AttributeId.msgVpn,
				2));
		meta.add(newAttributeMetadata(AttributeId.msgVpnName,
				2));
		meta.add(newAttributeMetadata(AttributeId.clientAccess,
				2));
		meta.add(newAttributeMetadata(AttributeId.connectionFactoryCount,
				2));
		meta.add(newAttributeMetadata(AttributeId.topicCount,
				2));
		meta.add(newAttributeMetadata(AttributeId.queueCount,
				2));
		// These action names must match exactly the strings tested in performAction, where the
		// comparison is case-sensitive.
		meta.add(new ActionMetadata("noShutdown"));
		meta.add(new ActionMetadata("shutdown"));
		
		return meta;
	}
	
	
	/**
	 * Constructor 
	 */
	public JNDIStore(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/* (non-Javadoc)
	 * @see com.dorlavan.im.objects.ObjectMetaInfo#getMetadata()
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	
	@Override
	public Object performAction(IMAction action, NameBinding nb)
		throws IMException {
		
		// First get the message VPN distinguished name and then retrieve the VPN name
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(action
				.getManagedObjectInstance(), nb, AttributeId.msgVpn);
		// The VPN name is the RDN value of the store's msgVpn DN attribute, and the action applies
		// to that VPN only.
		String vpnName = (String) vpnDn.getRDNValue();
		
		if (action.getName().equals("noShutdown")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			// noShutdown builds the rpc/jndi/no/shutdown element and shutdown builds
			// rpc/jndi/shutdown. Both set the VPN name on the jndi element.
			document.addNewRpc().addNewJndi().addNewNo().addNewShutdown();
			document.getRpc().getJndi().setVpnName(vpnName);
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
					"noShutdown");
			// Nothing from the reply is passed back; an action that completes returns null.
			return null;
		}
		else if (action.getName().equals("shutdown")) {
			RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
			document.addNewRpc().addNewJndi().addNewShutdown();
			document.getRpc().getJndi().setVpnName(vpnName);
			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
					"shutdown");
			return null;
		}
		else {
			// Any other name, including a differently cased "Shutdown", raises
			// UnsupportedOperationException rather than an IMException.
			throw new UnsupportedOperationException(action.getName());
		}
	}

	/* (non-Javadoc)
	 * @see com.dorlavan.im.objects.ManagedObject#getObjectSummary(com.dorlavan.im.request.IMGetRequest)
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		// Construct the XML Request
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewSummary();
		
		ArrayList<DistinguishedName> msgVpnDns = getDNsFromFilter(request, AttributeId.msgVpn);
		String msgVpnName = (String) getAttributeFromFilter(request, AttributeId.msgVpnName);

		// A VPN DN filter is used only when it holds exactly one DN. Otherwise a non-empty
		// msgVpnName filter is used, and failing both the request is sent with no VPN name. For
		// example, two VPN DNs and no name give an unnarrowed request.
		if (msgVpnDns != null && msgVpnDns.size() == 1) {
			String vpnName = (String) msgVpnDns.get(0).getRDNValue();
			document.getRpc().getShow().getJndi().getSummary().setVpnName(vpnName);
		} else if (msgVpnName != null && msgVpnName.length() > 0) {
			document.getRpc().getShow().getJndi().getSummary().setVpnName(msgVpnName);
		}
		
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument)response
				.getDocument();
		// Zero summary rows leave retList unchanged, with no error.
		int len = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary().getSummaries().sizeOfSummaryArray();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				RpcReplyDocument.RpcReply.Rpc.Show.Jndi.Summary.Summaries.Summary2 summaryInfo = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary().getSummaries().getSummaryArray(i);
				AttributeList attrList = new AttributeList();
				
				String vpnName = summaryInfo.getMessageVpn();
				// The msgVpn attribute is a MessageVPN DN built under the request's managed object
				// instance from the VPN name in the reply row.
				DistinguishedName vpnDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, vpnName);
				attrList.add(AttributeId.msgVpn, vpnDN);
				attrList.add(AttributeId.msgVpnName, vpnName);
				// Client access is stored in its text form, and the three counts are stored as
				// Integer values.
				attrList.add(AttributeId.clientAccess, summaryInfo.getClientAccess().toString());
				attrList.add(AttributeId.connectionFactoryCount, Integer.valueOf(summaryInfo.getConnectionFactoryCount()));
				attrList.add(AttributeId.topicCount, Integer.valueOf(summaryInfo.getTopicCount()));
				attrList.add(AttributeId.queueCount, Integer.valueOf(summaryInfo.getQueueCount()));
				
				// The name binding derives the store's DN from the attributes gathered so far. The
				// first AVA of its RDN is then appended, so the entry carries its naming
				// attribute.
				DistinguishedName dn = nb.getDN(request
						.getManagedObjectInstance(), attrList, Meta);
		
				attrList.add(dn.getRDN().getAVA(0));
		
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
		return;
	}

	/* (non-Javadoc)
	 * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest)
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {

		// First get the distinguished name and then retrieve the name
		DistinguishedName dn = request
			.getManagedObjectInstance();

		// Retrieve the message VPN name from the distinguished name
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(dn, nb, AttributeId.msgVpn);
		// The VPN name comes from the msgVpn attribute of the requested DN and narrows the summary
		// request to that VPN.
		String vpnName = (String) vpnDn.getRDNValue();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
		document.addNewRpc().addNewShow().addNewJndi().addNewSummary();
		document.getRpc().getShow().getJndi().getSummary().setVpnName(vpnName);
		
		SEMPProtocolResponse response = m_protocolAdapter
				.sendGet(new SEMPProtocolRequest(document));

		RpcReplyDocument replyDocument = (RpcReplyDocument)response
				.getDocument();
		int len = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary().getSummaries().sizeOfSummaryArray();
		// An empty summary means the store is not found.
		if (len == 0) {
			throw new NoSuchObjectInstanceException("JNDI store doesn't exist", com.dorlavan.im.objects.router.JNDIStore.class, dn);
		} else {
			// Only the first row is read, on the assumption that the VPN filter leaves a single
			// match.
			RpcReplyDocument.RpcReply.Rpc.Show.Jndi.Summary.Summaries.Summary2 summaryInfo = replyDocument.getRpcReply().getRpc().getShow().getJndi().getSummary().getSummaries().getSummaryArray(0);
			AttributeList attrList = new AttributeList();
			
			String retVpnName = summaryInfo.getMessageVpn();
			// A row for a different VPN is also treated as not found; the comparison is exact and
			// case-sensitive.
			if (!retVpnName.equals(vpnName)) {
				throw new NoSuchObjectInstanceException("JNDI store doesn't exist", com.dorlavan.im.objects.router.JNDIStore.class, dn);
			}

			// Here the MessageVPN DN is built under the parent of the requested DN, whereas the
			// summary path builds it under the request's instance itself.
			DistinguishedName vpnDN = createDN(dn.getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, retVpnName);
			attrList.add(AttributeId.msgVpn, vpnDN);
			
			attrList.add(AttributeId.msgVpnName, retVpnName);
			attrList.add(AttributeId.clientAccess, summaryInfo.getClientAccess().toString());
			attrList.add(AttributeId.connectionFactoryCount, Integer.valueOf(summaryInfo.getConnectionFactoryCount()));
			attrList.add(AttributeId.topicCount, Integer.valueOf(summaryInfo.getTopicCount()));
			attrList.add(AttributeId.queueCount, Integer.valueOf(summaryInfo.getQueueCount()));
			
			// Unlike the summary path, the entry reuses the requested DN, and no RDN AVA is
			// appended to its attributes.
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
			return;
		}
	}
}
