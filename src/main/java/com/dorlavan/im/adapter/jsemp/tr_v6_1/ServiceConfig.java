/*
 * Exposes a router's SMF and web transport service settings as managed-object attributes and
 * actions by building SEMP RPC documents and sending them through the protocol adapter. Static
 * metadata declares the attributes and the two actions. performAction sends shutdown or
 * no-shutdown RPCs. performRequest applies replaced attributes first and then resets attributes to
 * default, sending one RPC per attribute. Both read methods send a single show-service request and
 * turn each returned service entry into an AttributeList: one per service for summaries, or only
 * the entry whose name matches the requested DN. On the write paths, the service name taken from
 * the DN's RDN value, compared without case, decides which branch of the RPC tree is built.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrV6_1.RpcDocument;
import sempSchemaTrV6_1.RpcReplyDocument;
import sempSchemaTrV6_1.RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2;

public class ServiceConfig extends JSEMPObject implements com.dorlavan.im.objects.router.ServiceConfig {
	/**
	 * Built once when the class loads and shared by every instance; getMetadata returns it and
	 * getObjectSummaries passes it to the name binding when deriving each DN.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Attributes are registered in a fixed order with serviceConfigId first. Settable port
	 * attributes and webUrlSuffix also get a schema type taken from a generated element, so their
	 * values can be checked against the same type the RPC uses.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.serviceConfigId, 0));
		meta.add(newAttributeMetadata(AttributeId.serviceName, 2));
		meta.add(newAttributeMetadata(AttributeId.serviceStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.vrf, 2));

		// sample documents are built only to obtain the schema types used for validation
		RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(55555);
		// xgetPort returns the typed XMLBeans value, and its schemaType is the port element's
		// type; listenPort, compressListenPort, routingCtrlListenPort and sslListenPort all share
		// it.
		SchemaType portType = doc.getRpc().getService().getSmf().getListenPort().xgetPort().schemaType();
		meta.add(newAttributeMetadata(AttributeId.listenPort, 38, portType));
		meta.add(newAttributeMetadata(AttributeId.listenPortOpStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.compressListenPort, 38, portType));
		meta.add(newAttributeMetadata(AttributeId.compressListenPortOpStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPort, 38, portType));
		meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPortOpStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.sslServiceStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.sslListenPort, 38, portType));
		meta.add(newAttributeMetadata(AttributeId.sslListenPortOpStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.sslCompressListenPort, 2));
		meta.add(newAttributeMetadata(AttributeId.sslCompressListenPortOpStatus, 2));

		// A new document is started so that the web transport sample is built on its own rather
		// than inside the SMF tree above.
		doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		doc.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix("a");
		SchemaType suffixType = doc.getRpc().getService().getWebTransport().getWebUrlSuffix().xgetSuffix().schemaType();
		meta.add(newAttributeMetadata(AttributeId.webUrlSuffix, 70, suffixType));

		// These names must match the strings compared in performAction, or the action is rejected
		// with UnsupportedOperationException.
		meta.add(new ActionMetadata("shutdown"));
		meta.add(new ActionMetadata("noShutdown"));

		return meta;
	}

	public ServiceConfig(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		DistinguishedName dn = action.getManagedObjectInstance();
		// The cast requires the RDN value to be a String; any other type throws ClassCastException
		// here.
		String serviceName = (String) dn.getRDNValue();
		if (action.getName().equals("shutdown")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			if (serviceName.equalsIgnoreCase("smf")) {
				doc.addNewRpc().addNewService().addNewSmf().addNewShutdown();
			}
			else if (serviceName.equalsIgnoreCase("web")) {
				doc.addNewRpc().addNewService().addNewWebTransport().addNewShutdown();
			} else {
				throw new InvalidAttributeValueException("Valid service is SMF or WEB");
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "shutdown");
		} else if (action.getName().equals("noShutdown")) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			if (serviceName.equalsIgnoreCase("smf")) {
				doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewShutdown();
			}
			else if (serviceName.equalsIgnoreCase("web")) {
				doc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewShutdown();
			} else {
				throw new InvalidAttributeValueException("Valid service is SMF or WEB");
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(doc), "noShutdown");
		} else {
			throw new UnsupportedOperationException(action.getName());
		}
		return null;
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		replaceConfigAttrs(dn, request.getModificationList().getReplaceAttributes());
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultConfigAttrs(dn, attrIds);
	}

	/**
	 * Only the four port attributes are handled; any other id in the set is ignored. Each one
	 * sends the "no" form of its element. listenPort accepts smf or web, while the compressed,
	 * routing-control and SSL variants accept only smf and throw for any other service name.
	 */
	protected void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds) throws IMException {
		String serviceName = (String) dn.getRDNValue();

		if (attrIds.contains(AttributeId.listenPort)) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			if (serviceName.equalsIgnoreCase("smf")) {
				doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort();
			}
			else if (serviceName.equalsIgnoreCase("web")) {
				doc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewListenPort();
			}
			else {
				throw new InvalidAttributeValueException("Valid service is SMF");
			}
			// Nothing is sent when the service name is rejected, because the exception above is
			// thrown before this call.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.listenPort, "");
		}
		if (attrIds.contains(AttributeId.compressListenPort)) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			if (serviceName.equalsIgnoreCase("smf")) {
				doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewCompressed();
			}
			else {
				throw new InvalidAttributeValueException("Valid service is SMF");
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.compressListenPort, "");
		}
		if (attrIds.contains(AttributeId.routingCtrlListenPort)) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			if (serviceName.equalsIgnoreCase("smf")) {
				doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewRoutingControl();
			}
			else {
				throw new InvalidAttributeValueException("Valid service is SMF");
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.routingCtrlListenPort, "");
		}
		if (attrIds.contains(AttributeId.sslListenPort)) {
			RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
			if (serviceName.equalsIgnoreCase("smf")) {
				doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewSsl();
			}
			else {
				throw new InvalidAttributeValueException("Valid service is SMF");
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sslListenPort, "");
		}
	}

	/**
	 * Handles five attributes in a fixed order, skipping any that attrs.get does not return. Port
	 * variants share the listen-port element and differ only by a marker child: compressed,
	 * routing-control or ssl. Example: compressListenPort 55003 on "smf" builds
	 * rpc/service/smf/listen-port with port 55003 and an empty compressed child.
	 */
	protected void replaceConfigAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {
		String serviceName = (String) dn.getRDNValue();
		{
			Attribute attr = attrs.get(AttributeId.listenPort);
			if (attr != null) {
				// The value must be a Long, or the cast throws ClassCastException; the narrowing
				// to int keeps only the low 32 bits.
				int port = (int)((Long) attr.getAttrValue()).longValue();

				RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
				if (serviceName.equalsIgnoreCase("smf")) {
					doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(port);
				}
				else if (serviceName.equalsIgnoreCase("web")) {
					doc.addNewRpc().addNewService().addNewWebTransport().addNewListenPort().setPort(port);
				}
				else {
					throw new InvalidAttributeValueException("Valid service is SMF");
				}
				// The Long attribute value, not the narrowed int, is passed along with the
				// attribute id.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.listenPort, attr.getAttrValue());
			}
		}
		{
			Attribute attr = attrs.get(AttributeId.compressListenPort);
			if (attr != null) {
				int port = (int)((Long)attr.getAttrValue()).longValue();
				RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
				if (serviceName.equalsIgnoreCase("smf")) {
					doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(port);
				}
				else {
					throw new InvalidAttributeValueException("Valid service is SMF");
				}
				// This only runs once the smf branch has built the listen-port element, because
				// every other service name has already thrown, so the getters here find that
				// element.
				doc.getRpc().getService().getSmf().getListenPort().addNewCompressed();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.compressListenPort, attr.getAttrValue());
			}
		}
		{
			Attribute attr = attrs.get(AttributeId.routingCtrlListenPort);
			if (attr != null) {
				int port = (int)((Long)attr.getAttrValue()).longValue();
				RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
				if (serviceName.equalsIgnoreCase("smf")) {
					doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(port);
				}
				else {
					throw new InvalidAttributeValueException("Valid service is SMF");
				}
				doc.getRpc().getService().getSmf().getListenPort().addNewRoutingControl();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.routingCtrlListenPort, attr.getAttrValue());
			}
		}
		{
			Attribute attr = attrs.get(AttributeId.sslListenPort);
			if (attr != null) {
				int port = (int)((Long)attr.getAttrValue()).longValue();
				RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
				if (serviceName.equalsIgnoreCase("smf")) {
					doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(port);
				}
				else {
					throw new InvalidAttributeValueException("Valid service is SMF");
				}
				doc.getRpc().getService().getSmf().getListenPort().addNewSsl();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sslListenPort, attr.getAttrValue());
			}
		}
		{
			Attribute attr = attrs.get(AttributeId.webUrlSuffix);
			if (attr != null) {
				RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
				if (serviceName.equalsIgnoreCase("web")) {
					// A NullAttributeValue sends no/web-url-suffix to remove the suffix; any other
					// value is cast to String and set as the suffix.
					if (attr.getAttrValue() instanceof NullAttributeValue) {
						doc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewWebUrlSuffix();
					}
					else {
						doc.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix((String)attr.getAttrValue());
					}
				} else {
					throw new InvalidAttributeValueException("Valid service is WEB");
				}

				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.webUrlSuffix, attr.getAttrValue());

			}
		}
	}

	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		doc.addNewRpc().addNewShow().addNewService();
		SEMPProtocolResponse sempResponse = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument replyDoc = (RpcReplyDocument) sempResponse.getDocument();

		int numNodes = replyDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;
		for (int j = 0; j < numNodes; j++) {
			Service2 service = replyDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(j);

			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.serviceName,service.getName());
			// serviceStatus is reported as a Boolean built from the entry's enabled flag.
			attrs.add(AttributeId.serviceStatus,new Boolean(service.getEnabled()));
			attrs.add(AttributeId.vrf,service.getVrf());
			attrs.add(AttributeId.listenPort,Long.valueOf(service.getListenPort()));
			attrs.add(AttributeId.listenPortOpStatus,service.getListenPortOperationalStatus());

			// Optional elements are reported as NullAttributeValue when absent, so these ids are
			// always present in the list.
			if (service.isSetCompressionListenPort()) {
				attrs.add(AttributeId.compressListenPort,Long.valueOf(service.getCompressionListenPort()));
			} else {
				attrs.add(AttributeId.compressListenPort,NullAttributeValue.onlyInstance);
			}
			if (service.isSetCompressionListenPortOperationalStatus()) {
				attrs.add(AttributeId.compressListenPortOpStatus,service.getCompressionListenPortOperationalStatus());
			} else {
				attrs.add(AttributeId.compressListenPortOpStatus, NullAttributeValue.onlyInstance);
			}

			// Placeholders are added first, and the reply values are added after them for the same
			// ids only when a routing-control element exists.
			attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
			if (service.isSetRoutingControl()) {
				attrs.add(AttributeId.routingCtrlListenPort,Long.valueOf(service.getRoutingControl().getListenPort()));
				attrs.add(AttributeId.routingCtrlListenPortOpStatus,service.getRoutingControl().getListenPortOperationalStatus());
			}

			// All five SSL ids start as NullAttributeValue, and each is added again with a reply
			// value only when its element is present.
			attrs.add(AttributeId.sslServiceStatus,NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslListenPort,NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslListenPortOpStatus, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslCompressListenPort, NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslCompressListenPortOpStatus, NullAttributeValue.onlyInstance);

			if (service.isSetSsl()) {
				if (service.getSsl().isSetEnabled()) {
					// sslServiceStatus is taken from the reply only when the SSL element carries
					// an enabled flag.
					attrs.add(AttributeId.sslServiceStatus,Boolean.valueOf(service.getSsl().getEnabled()));
				}

				attrs.add(AttributeId.sslListenPort, Long.valueOf(service.getSsl().getListenPort()));
				attrs.add(AttributeId.sslListenPortOpStatus, service.getSsl().getListenPortOperationalStatus());

				if (service.getSsl().isSetCompressionListenPort()) {
					attrs.add(AttributeId.sslCompressListenPort,Long.valueOf(service.getSsl().getCompressionListenPort()));
				}

				if (service.getSsl().isSetCompressionListenPortOperationalStatus()) {
					attrs.add(AttributeId.sslCompressListenPortOpStatus,service.getSsl().getCompressionListenPortOperationalStatus());
				}
			}

			// The DN is derived from attrs, so serviceName must already be in the list before this
			// call.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
	}


	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		// The serviceName value recovered here is what each entry's name is compared against, so a
		// DN that does not reverse to a serviceName attribute fails before any request is sent.
		String domainName = (String)nb.reverseDN(dn).get(AttributeId.serviceName).getAttrValue();

		RpcDocument doc = IM_SEMPProtocolTRAdapterv6_1.newDocument();
		doc.addNewRpc().addNewShow().addNewService();
		SEMPProtocolResponse sempResponse = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc));
		RpcReplyDocument replyDoc = (RpcReplyDocument) sempResponse.getDocument();


		int numNodes =  replyDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;

		for (int j=0;j<numNodes;j++) {
			if (replyDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(j).getName().equalsIgnoreCase(domainName)) {
				Service2 service = replyDoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(j);

				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.serviceName, service.getName());
				attrs.add(AttributeId.serviceStatus,new Boolean(service.getEnabled()));
				attrs.add(AttributeId.vrf,service.getVrf());
				attrs.add(AttributeId.listenPort,Long.valueOf(service.getListenPort()));
				attrs.add(AttributeId.listenPortOpStatus,service.getListenPortOperationalStatus());

				if (service.isSetCompressionListenPort()) {
					attrs.add(AttributeId.compressListenPort,Long.valueOf(service.getCompressionListenPort()));
				} else {
					attrs.add(AttributeId.compressListenPort,NullAttributeValue.onlyInstance);
				}
				if (service.isSetCompressionListenPortOperationalStatus()) {
					attrs.add(AttributeId.compressListenPortOpStatus,service.getCompressionListenPortOperationalStatus());
				} else {
					attrs.add(AttributeId.compressListenPortOpStatus, NullAttributeValue.onlyInstance);
				}

				attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
				if (service.isSetRoutingControl()) {
					attrs.add(AttributeId.routingCtrlListenPort,Long.valueOf(service.getRoutingControl().getListenPort()));
					attrs.add(AttributeId.routingCtrlListenPortOpStatus,service.getRoutingControl().getListenPortOperationalStatus());
				}

				attrs.add(AttributeId.sslServiceStatus,NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslListenPort,NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslListenPortOpStatus, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslCompressListenPort, NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslCompressListenPortOpStatus, NullAttributeValue.onlyInstance);

				if (service.isSetSsl()) {
					if (service.getSsl().isSetEnabled()) {
						attrs.add(AttributeId.sslServiceStatus,Boolean.valueOf(service.getSsl().getEnabled()));
					}

					attrs.add(AttributeId.sslListenPort, Long.valueOf(service.getSsl().getListenPort()));
					attrs.add(AttributeId.sslListenPortOpStatus, service.getSsl().getListenPortOperationalStatus());

					if (service.getSsl().isSetCompressionListenPort()) {
						attrs.add(AttributeId.sslCompressListenPort,Long.valueOf(service.getSsl().getCompressionListenPort()));
					}

					if (service.getSsl().isSetCompressionListenPortOperationalStatus()) {
						attrs.add(AttributeId.sslCompressListenPortOpStatus,service.getSsl().getCompressionListenPortOperationalStatus());
					}
				}

				// webUrlSuffix is filled in only on this path, from the reply's suffix element, or
				// as NullAttributeValue when that element is absent.
				if (service.isSetWebUrlSuffix()) {
					attrs.add(AttributeId.webUrlSuffix,service.getWebUrlSuffix());
				}
				else {
					attrs.add(AttributeId.webUrlSuffix, NullAttributeValue.onlyInstance);
				}


				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				// Returns at the first match, so later entries whose names are equal ignoring case
				// are never examined.
				return;
			}
		}

		// Reached only when no entry matched, which includes a reply that has no service entries
		// at all.
		throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);

	}

}
