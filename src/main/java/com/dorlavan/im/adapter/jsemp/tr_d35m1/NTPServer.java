/*
 * Maps one NTP server managed object onto SEMP RPC documents: a static metadata table built once
 * when the class loads, a create and a delete that send configuration RPCs, and two get paths that
 * send the same show request and turn the reply into attribute lists. Each operation builds a
 * fresh RpcDocument from IM_SEMPProtocolTRAdapterd35m1.newDocument(), fills one branch of it, and
 * sends it through the m_protocolAdapter inherited from JSEMPObject. The show reply holds at most
 * one optional server element, so summaries yield zero or one object, and getObject either returns
 * one object or throws NoSuchObjectInstanceException. The name binding turns attribute lists into
 * DNs and DNs back into attribute values, using Meta.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/*
 * NTPServer class implementation.
 */
public class NTPServer extends JSEMPObject implements com.dorlavan.im.objects.router.NTPServer
{
	/**
	 * Class-wide metadata built once during static initialization. getMetadata returns it for
	 * every instance, and each nb.getDN call receives it, so DNs are derived from the same
	 * attribute definitions.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers the id attribute, the ipAddress attribute with a pattern facet read from the
	 * generated XML schema, and the status attributes that getObject reads from the show reply.
	 * The second argument to newAttributeMetadata is passed through as given.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.ntpServerId, 2));
		// Build a sample document to read the IP address pattern from the schema
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// xgetIpAddr can only return an XmlBeans node whose schemaType can be inspected once the
		// element exists with a value. The value itself is not used, and the document is discarded
		// when the method returns.
		document.addNewRpc().addNewNtpServer().setIpAddr("1.1.1.1");
		SchemaType schemaType = document.getRpc().getNtpServer().xgetIpAddr().schemaType();
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.ipAddress, 3);
		// Only the first pattern facet of the simple type is copied. When the schema declares
		// none, ipAddress is registered without that facet.
		if (schemaType.getPatterns() != null &&
				schemaType.getPatterns().length>0) {
			attrMeta.getFacetMetadata().add(9, schemaType.getPatterns()[0]);
		}
		meta.add(attrMeta);

		// These attributes appear in the same order in which getObject adds them from the reply,
		// from reachable through jitter.
		meta.add(newAttributeMetadata(AttributeId.reachable, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpRemote, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpRefid, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpSt, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpT, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpWhen, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpPoll, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpReach, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpDelay, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpOffset, 2));
		meta.add(newAttributeMetadata(AttributeId.ntpJitter, 2));

		return meta;
	}

	public NTPServer(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}

	/**
	 * Derives the new DN from the superior DN and the requested attributes before anything is
	 * sent. The DN is returned only after sendCreate completes without throwing, so a failed
	 * create gives the caller an IMException instead of a DN.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
	{
		// Generate a new DN
		DistinguishedName dn = nb.getDN(
				request.getSuperiorObjectInstance(),   // superior DN
				request.getAttributeList(),  // attribute name-values for the new object
				Meta
		);

		// New request document
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// The RDN value of the derived DN, cast to String, becomes the server's ipAddr in the
		// create RPC.
		document.addNewRpc().addNewNtpServer().setIpAddr((String)dn.getRDNValue());
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		return dn;
	}

	/**
	 * The RPC carries only the no/ntp-server element. The instance DN is handed separately to
	 * sendDelete.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
	{
		// New request document
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewNo().addNewNtpServer();

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	/**
	 * Sends one show request. If the reply contains a server entry, builds a single summary from
	 * its address and reachable value. With no entry the list is left unchanged and no exception
	 * is thrown.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException
	{
		// New request document
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewNtpServer();

		// Send the request
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// Cast to get the response document
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		// The chained getters assume the reply contains the rpc, show and ntp-server containers.
		// Only the inner server element is tested for presence.
		if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().isSetNtpServer())
		{
			// Get the values from the reply document
			AttributeList attrList = new AttributeList();
			attrList.add(AttributeId.ipAddress, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress());
			// Boolean.valueOf wraps the reachable value as a Boolean object before it is stored.
			attrList.add(AttributeId.reachable, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable()));

			// Get the DN of the New object;
			DistinguishedName dn = nb.getDN(
					request.getManagedObjectInstance(),  // DN given through the request
					attrList,              // attribute name-values received from the agent
					Meta);

			// The DN's first attribute-value pair is appended so the summary carries its naming
			// attribute with the agent's values. It has to come after getDN, because the DN is
			// derived from attrList.
			attrList.add(dn.getRDN().getAVA(0));

			// Create the ManagedObjectDetails and add to return list
			retList.add(new ManagedObjectDetails(nb, dn, attrList));
		}
	}

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException
	{
		// New request document
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewNtpServer();

		// Send the request
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		// Cast to get the response document
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

		if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().isSetNtpServer())
		{
			// getDNAttribute extracts the ipAddress value from the request DN through the name
			// binding. The comparison below uses equals, so the two addresses must match as exact
			// strings.
			String origIpAddress = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.ipAddress);
			String rcvdIpAddress = replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getAddress();
			if (! origIpAddress.equals(rcvdIpAddress) )
			{
				throw new NoSuchObjectInstanceException("NTP Server doesn't exist", com.dorlavan.im.objects.router.NTPServer.class, request.getManagedObjectInstance());
			}

			// Get the values from the reply document
			AttributeList attrList = new AttributeList();

			attrList.add(AttributeId.ipAddress, rcvdIpAddress);
			attrList.add(AttributeId.reachable, Boolean.valueOf(replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReachable()));
			// Each optional field is either copied or replaced by NullAttributeValue.onlyInstance.
			// This way every attribute in Meta is present in the result even when the agent omits
			// it.
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRemote())
			{
				attrList.add(AttributeId.ntpRemote, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRemote());
			}
			else
			{
				attrList.add(AttributeId.ntpRemote, NullAttributeValue.onlyInstance);
			}
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetRefid())
			{
				attrList.add(AttributeId.ntpRefid, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getRefid());
			}
			else
			{
				attrList.add(AttributeId.ntpRefid, NullAttributeValue.onlyInstance);
			}
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetSt())
			{
				attrList.add(AttributeId.ntpSt, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getSt());
			}
			else
			{
				attrList.add(AttributeId.ntpSt, NullAttributeValue.onlyInstance);
			}
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetT())
			{
				attrList.add(AttributeId.ntpT, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getT());
			}
			else
			{
				attrList.add(AttributeId.ntpT, NullAttributeValue.onlyInstance);
			}
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetWhen())
			{
				attrList.add(AttributeId.ntpWhen, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getWhen());
			}
			else
			{
				attrList.add(AttributeId.ntpWhen, NullAttributeValue.onlyInstance);
			}
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetPoll())
			{
				attrList.add(AttributeId.ntpPoll, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getPoll());
			}
			else
			{
				attrList.add(AttributeId.ntpPoll, NullAttributeValue.onlyInstance);
			}
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetReach())
			{
				attrList.add(AttributeId.ntpReach, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getReach());
			}
			else
			{
				attrList.add(AttributeId.ntpReach, NullAttributeValue.onlyInstance);
			}
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetDelay())
			{
				attrList.add(AttributeId.ntpDelay, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getDelay());
			}
			else
			{
				attrList.add(AttributeId.ntpDelay, NullAttributeValue.onlyInstance);
			}
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetOffset())
			{
				attrList.add(AttributeId.ntpOffset, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getOffset());
			}
			else
			{
				attrList.add(AttributeId.ntpOffset, NullAttributeValue.onlyInstance);
			}
			if (replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().isSetJitter())
			{
				attrList.add(AttributeId.ntpJitter, replyDocument.getRpcReply().getRpc().getShow().getNtpServer().getNtpServer().getJitter());
			}
			else
			{
				attrList.add(AttributeId.ntpJitter, NullAttributeValue.onlyInstance);
			}

			// The naming pair is taken from the requested DN rather than a newly derived one,
			// since the address has already been checked against it.
			attrList.add(request.getManagedObjectInstance().getRDN().getAVA(0));

			// Create the ManagedObjectDetails and add to return list
			retList.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(), attrList));
		}
		else
		{
			// Reached when the reply has no server element at all.
			throw new NoSuchObjectInstanceException("NTP Server doesn't exist", com.dorlavan.im.objects.router.NTPServer.class, request.getManagedObjectInstance());
		}
	}
}
