/*
 * Maps management requests for a JMS queue onto SEMP v5.0 JNDI RPC documents, which it sends
 * through the protocol adapter it inherits. Create sends a create-queue document and then passes
 * the same attribute list to replaceQueueAttrs, which sends a second document if physical-name is
 * present; set reuses that helper with the replace attributes, and delete sends the "no queue"
 * form. Reads send a show-jndi-queue document with a fresh JNDIObjectSAXParser and turn each
 * parsed JNDI object into a name and physical-name attribute list. Listing can page through a
 * NameMsgVpnPagingFilter: its name index and count shape the request, and are rewritten afterwards
 * from the response's more-cookie document.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NameMsgVpnPagingFilter;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.Iterator;
import java.util.List;

import sempSchemaV5_0.RpcDocument;

/**
 * IM object implementation for a JMS Destination Queue. Derived from the base
 * JMSDestination class.
 */
public class JMSQueue extends JMSDestination implements com.dorlavan.im.objects.router.JMSQueue {

	/**
	 * Class meta data
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Starts from the base destination metadata, then adds the queue id attribute and the paging
	 * filter's metadata; Meta is built once, when the class loads.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata(
				JMSDestination.getBaseMetadata());
		
		meta.add(newAttributeMetadata(AttributeId.jmsQueueId, 0));
		meta.add(NameMsgVpnPagingFilter.getMeatadata());

		return meta;
	}

	public JMSQueue(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * The DN is derived from the superior instance and attributes before any SEMP request is sent,
	 * so a naming failure sends nothing to the router.
	 */
	@Override
	public DistinguishedName performRequest(IMCreateRequest request,
			NameBinding nb) throws IMException {
		// Construct a DN for the object to be created
		DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
				request.getAttributeList(), Meta);

		String name = (String) request.getAttributeList().get(AttributeId.name)
				.getAttrValue();

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		document.addNewRpc().addNewJndi().addNewCreate().addNewQueue()
				.setName(name);

		// Send SEMP request
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

		// Runs after sendCreate because the property document addresses the queue by name; if
		// sendCreate throws, no property request is sent.
		replaceQueueAttrs(name, dn, request.getAttributeList());

		return dn;
	}

	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();

		// The queue name is recovered from the instance DN through the name binding, not taken
		// from the request's attributes.
		String name = (String) getDNAttribute(request
				.getManagedObjectInstance(), nb, AttributeId.name);

		// The "no" wrapper turns the JNDI queue element into a removal of that queue.
		document.addNewRpc().addNewJndi().addNewNo().addNewQueue().setName(name);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),
				request.getManagedObjectInstance());
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {

		String name = (String) getDNAttribute(request
				.getManagedObjectInstance(), nb, AttributeId.name);

		// Only replace attributes are applied, and replaceQueueAttrs acts on physical-name alone.
		replaceQueueAttrs(name, request.getManagedObjectInstance(), request
				.getModificationList().getReplaceAttributes());
	}
	
	/**
	 * Sends at most one set request: none when attrs has no physical-name, a removal of the
	 * property when its value is NullAttributeValue, and otherwise a property element that carries
	 * the string value.
	 */
	public void replaceQueueAttrs(String name, DistinguishedName dn, AttributeList attrs) throws IMException {
		Attribute physicalName = attrs.get(AttributeId.physicalName);
		if (physicalName != null) {
			RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
			document.addNewRpc().addNewJndi().addNewQueue().setName(name);					
			// A NullAttributeValue clears the property, and the adapter is told the new value is
			// an empty string.
			if (physicalName.getAttrValue() instanceof NullAttributeValue) {
				document.getRpc().getJndi().getQueue().addNewNo().addNewProperty().setName("physical-name");
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName, "");
			}
			else {
				document.getRpc().getJndi().getQueue().addNewProperty().setName("physical-name");
				// The non-null value is cast to String, so any other value type fails here with a
				// ClassCastException.
				document.getRpc().getJndi().getQueue().getProperty().setValue((String)physicalName.getAttrValue());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.physicalName, physicalName.getAttrValue());
			}
		}
	}

	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		String name = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		// A count of -1 means no limit; only a paging filter can supply another value.
		int count = -1;
		if (request.getFilter() != null
				&& request.getFilter() instanceof NameMsgVpnPagingFilter) {
			pageFilter = (NameMsgVpnPagingFilter) request.getFilter();
			nameIndex = pageFilter.getNameIndex();
			count = pageFilter.getCount();
			name = pageFilter.getNamePattern();
		}
		else {	
			name = (String) getAttributeFromFilter(request, AttributeId.name);
		}
		
		// A count of 0 is what the paging branch below leaves once no more-cookie came back, so
		// the next page call returns without a request.
		if (count == 0) return; // Paging filter has nothing more to fetch
		
		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		JNDIObjectSAXParser parser = null;
		try {
			parser = new JNDIObjectSAXParser();
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		SEMPProtocolResponse response = null;

		// A null or empty pattern becomes "*" so that every queue is listed.
		if (name == null || name.length() == 0)
			document.addNewRpc().addNewShow().addNewJndi().addNewQueue()
					.setName("*");
		else
			document.addNewRpc().addNewShow().addNewJndi().addNewQueue()
					.setName(name);

		// The "following" element with the saved name index resumes the listing after the previous
		// page.
		if (nameIndex != null && nameIndex.length() > 0) {
			document.getRpc().getShow().getJndi().getQueue().addNewFollowing();
			document.getRpc().getShow().getJndi().getQueue().setJndiNameIndexParam(nameIndex);
		}

		// With count 10, the request asks for at most 10 elements; -1 adds no count element at
		// all.
		if (count > 0) {
			document.getRpc().getShow().getJndi().getQueue().addNewCount();
			document.getRpc().getShow().getJndi().getQueue().setNumElements(count);
		}

		// The response is kept only for its more-cookie document, which is read after the loop.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(
				document, parser), false);

		// Use a JNDISAXParser
		JNDIObjectList objectList = parser.getObjectList();
		if (objectList != null && objectList.getJNDIObjects().size() > 0) {
			Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
			while (it.hasNext()) {
				JNDIObject obj = it.next();

				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name, obj.getJNDIName());
				// A missing physical-name is stored as NullAttributeValue, so each result carries
				// the attribute.
				String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
				if (physicalNameStr != null) {
					attrs.add(AttributeId.physicalName, physicalNameStr);
				}
				else {
					attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
				}

				DistinguishedName dn;
				// Each DN is built under the request's instance from the parsed name, and the
				// first AVA of its RDN is added so that the attributes include the naming value.
				dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
				attrs.add(dn.getRDN().getAVA(0));

				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}
		// With a paging filter, a cookie document supplies the next name index; without one, the
		// index is cleared and a positive count is set to 0, so the next call stops at the count
		// check.
		if (pageFilter != null) {
			if (response.getDocument() != null) {
				document = (RpcDocument) response.getDocument();
				nameIndex = document.getRpc().getShow().getJndi().getQueue().getJndiNameIndexParam();
				pageFilter.setNameIndex(nameIndex);
			}
			else {
				pageFilter.setNameIndex(null);
				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0);
				}
			}
		}
	}

	/**
	 * Looks up a single queue by the name in its DN. Only the first parsed object is used, the
	 * request's own DN is kept, and an empty result raises NoSuchObjectInstanceException.
	 */
	@Override
	protected void getObject(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {

		// First look up the DN get the name
		DistinguishedName dn = request.getManagedObjectInstance();
		String name = (String) nb.reverseDN(dn).get(AttributeId.name)
				.getAttrValue();

		RpcDocument document = IM_SEMPProtocolAdapterv5_0.newDocument();
		JNDIObjectSAXParser parser = null;
		try {
			parser = new JNDIObjectSAXParser();
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		document.addNewRpc().addNewShow().addNewJndi().addNewQueue().setName(
				name);

		m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser),
				false);

		// Use a JNDISAXParser
		JNDIObjectList objectList = parser.getObjectList();
		if (objectList != null && objectList.getJNDIObjects().size() > 0) {
			Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
			JNDIObject obj = it.next();

			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.name, obj.getJNDIName());
			String physicalNameStr = obj.getGlobalPropertyList().getProperty("physical-name");
			if (physicalNameStr != null) {
				attrs.add(AttributeId.physicalName, physicalNameStr);
			}
			else {
				attrs.add(AttributeId.physicalName, NullAttributeValue.onlyInstance);
			}

			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		} else {
			throw new NoSuchObjectInstanceException("JMS queue doesn't exist: "
					+ name, com.dorlavan.im.objects.router.JMSQueue.class,
					dn);
		}
	}
}
