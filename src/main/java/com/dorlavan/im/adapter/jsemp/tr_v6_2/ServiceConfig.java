/*
 * Maps a router's messaging services onto managed objects for the v6.2 SEMP adapter. It reads
 * service state from a show-service RPC reply, and it turns configuration changes and shutdown
 * actions into SEMP RPC documents. Each write builds a fresh RpcDocument from
 * IM_SEMPProtocolTRAdapterv6_2.newDocument() and picks the SMF or web-transport subtree by
 * comparing the instance's RDN value without regard to case. It then wraps the document in a
 * SEMPProtocolRequest and hands it to m_protocolAdapter, one request per attribute or action.
 * Reads send one show-service request and copy each returned service, or the one whose name
 * matches, into an AttributeList.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_2;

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

import sempSchemaTrV6_2.RpcDocument;
import sempSchemaTrV6_2.RpcReplyDocument;
import sempSchemaTrV6_2.RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2;

public class ServiceConfig extends JSEMPObject implements
		com.dorlavan.im.objects.router.ServiceConfig {

	/**
	 * Built once when the class loads and returned by getMetadata for every instance, so any
	 * change made to it is seen by all instances.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers each attribute with a number passed as-is to newAttributeMetadata, plus a schema
	 * type for some port attributes and the suffix attribute. It then registers the two action
	 * names that performAction accepts.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata l_meta = new ManagedObjectMetadata();

		/*
		 * Attributes
		 */
		l_meta.add(newAttributeMetadata(AttributeId.serviceConfigId, 0));
		l_meta.add(newAttributeMetadata(AttributeId.serviceName, 2));
		l_meta.add(newAttributeMetadata(AttributeId.serviceStatus, 2));
		l_meta.add(newAttributeMetadata(AttributeId.vrf, 2));
		// Sample document used only to obtain the schema type of a listen port
		RpcDocument listenPortRpcDoc = IM_SEMPProtocolTRAdapterv6_2.newDocument();
		// The port value only forces the listen-port element to exist, so that xgetPort() returns
		// a typed value whose schemaType() can be read; this document is never sent.
		listenPortRpcDoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(55555);
		SchemaType listenPortType = listenPortRpcDoc.getRpc().getService().getSmf()
				.getListenPort().xgetPort().schemaType();
		// The same listen-port type is reused below for compressListenPort, routingCtrlListenPort
		// and sslListenPort.
		l_meta.add(newAttributeMetadata(AttributeId.listenPort, 38, listenPortType));
		l_meta.add(newAttributeMetadata(AttributeId.listenPortOpStatus, 2));
		l_meta.add(newAttributeMetadata(AttributeId.compressListenPort, 38, listenPortType));
		l_meta.add(newAttributeMetadata(AttributeId.compressListenPortOpStatus, 2));
		l_meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPort, 38, listenPortType));
		l_meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPortOpStatus, 2));
		l_meta.add(newAttributeMetadata(AttributeId.sslServiceStatus, 2));
		l_meta.add(newAttributeMetadata(AttributeId.sslListenPort, 38, listenPortType));
		l_meta.add(newAttributeMetadata(AttributeId.sslListenPortOpStatus, 2));
		l_meta.add(newAttributeMetadata(AttributeId.sslCompressListenPort, 2));
		l_meta.add(newAttributeMetadata(AttributeId.sslCompressListenPortOpStatus, 2));
		// Sample document used only to obtain the schema type of the web URL suffix
		RpcDocument webUrlSuffixRpcDoc =IM_SEMPProtocolTRAdapterv6_2.newDocument();
		// As with the port, the suffix value only makes the element exist so its schema type can
		// be read; the document stays local.
		webUrlSuffixRpcDoc.addNewRpc().addNewService().addNewWebTransport()
				.addNewWebUrlSuffix().setSuffix("a");
		SchemaType webUrlSuffixType = webUrlSuffixRpcDoc.getRpc().getService()
				.getWebTransport().getWebUrlSuffix().xgetSuffix().schemaType();
		l_meta.add(newAttributeMetadata(AttributeId.webUrlSuffix, 70, webUrlSuffixType));
		
		/*
		 * Actions
		 */
		l_meta.add(new ActionMetadata("shutdown"));
		l_meta.add(new ActionMetadata("noShutdown"));

		return l_meta;
	}

	/**
	 * Hands the adapter to JSEMPObject; the m_protocolAdapter used by every request here is
	 * inherited rather than declared in this class.
	 */
	public ServiceConfig(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/** Gets metadata for this managed object. */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * Only the RDN value of the target instance chooses the subtree, and p_nb is not read. Each
	 * accepted action sends exactly one request, and the method then returns null, so callers get
	 * no result object.
	 */
	public Object performAction(IMAction p_action,
			com.dorlavan.im.nb.NameBinding p_nb) throws IMException {
		DistinguishedName l_dn = p_action.getManagedObjectInstance();
		// The cast assumes the RDN value is a String; values such as SMF or Web also match below
		// because equalsIgnoreCase is used.
		String svc = (String) l_dn.getRDNValue(); 
		
		if (p_action.getName().equals("shutdown")) {
			RpcDocument doc =  IM_SEMPProtocolTRAdapterv6_2.newDocument();
			// A service other than smf or web throws before any request is built, so nothing is
			// sent for it.
			if (svc.equalsIgnoreCase("smf"))
				doc.addNewRpc().addNewService().addNewSmf().addNewShutdown();
			else if (svc.equalsIgnoreCase("web"))
				doc.addNewRpc().addNewService().addNewWebTransport().addNewShutdown();
			else
				throw new InvalidAttributeValueException("Valid service is SMF or WEB");

			SEMPProtocolRequest l_req = new SEMPProtocolRequest(doc);

			m_protocolAdapter.sendAction(l_req, "shutdown");
		} else if (p_action.getName().equals("noShutdown")) {
			RpcDocument doc =  IM_SEMPProtocolTRAdapterv6_2.newDocument();
			// Turning the service back on is expressed by wrapping shutdown in a no element,
			// giving a no shutdown request.
			if (svc.equalsIgnoreCase("smf"))
				doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewShutdown();
			else if (svc.equalsIgnoreCase("web"))
				doc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewShutdown();
			else
				throw new InvalidAttributeValueException("Valid service is SMF or WEB");

			SEMPProtocolRequest l_req = new SEMPProtocolRequest(doc);

			m_protocolAdapter.sendAction(l_req, "noShutdown");
		} else {
			throw new UnsupportedOperationException(p_action.getName());
		}

		return null;
	}

	/**
	 * Replacements are sent before set-to-default changes, each as its own request. If a later
	 * check or send throws, the requests before it have already gone out.
	 */
	public void performRequest(IMSetRequest p_request,
			com.dorlavan.im.nb.NameBinding p_nb) throws IMException {
		DistinguishedName l_dn = p_request.getManagedObjectInstance();
		replaceConfigAttrs(l_dn, p_request.getModificationList().getReplaceAttributes());
		Set l_attrIds = p_request.getModificationList().getSetToDefaultAttributes();
		setToDefaultConfigAttrs(l_dn, l_attrIds);
	}

	/**
	 * Handles only listenPort, compressListenPort, routingCtrlListenPort and sslListenPort; other
	 * ids in the set are ignored. Each is reset by sending the no form of the listen-port element,
	 * and an empty string is the value passed to sendSet.
	 */
	protected void setToDefaultConfigAttrs(DistinguishedName p_dn, Set p_defaultAttrs) throws IMException {
		String svc = (String) p_dn.getRDNValue();
		// listenPort may be reset on either smf or web; the three checks after it accept only smf.
		if (p_defaultAttrs.contains(AttributeId.listenPort)) {
			RpcDocument doc =  IM_SEMPProtocolTRAdapterv6_2.newDocument();
			if (svc.equalsIgnoreCase("smf"))
				doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort();
			else if (svc.equalsIgnoreCase("web"))
				doc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewListenPort();
			else
				throw new InvalidAttributeValueException("Valid service is SMF");
			
			SEMPProtocolRequest l_req = new SEMPProtocolRequest(doc);
			m_protocolAdapter.sendSet(l_req, AttributeId.listenPort, "");
		}
		if (p_defaultAttrs.contains(AttributeId.compressListenPort)) {
			RpcDocument doc =  IM_SEMPProtocolTRAdapterv6_2.newDocument();
			// The compressed child under no/listen-port tells this reset apart from the plain
			// listen-port reset above, which has no child element.
			if (svc.equalsIgnoreCase("smf"))
				doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewCompressed();
			else 
				throw new InvalidAttributeValueException("Valid service is SMF");
			
			SEMPProtocolRequest l_req = new SEMPProtocolRequest(doc);
			m_protocolAdapter.sendSet(l_req, AttributeId.compressListenPort, "");
		}
		
		if (p_defaultAttrs.contains(AttributeId.routingCtrlListenPort)) {
			RpcDocument doc =  IM_SEMPProtocolTRAdapterv6_2.newDocument();
			// Same shape as the compressed reset, with a routing-control child naming the port
			// variant.
			if (svc.equalsIgnoreCase("smf"))
				doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewRoutingControl();
			else
				throw new InvalidAttributeValueException("Valid service is SMF");

			SEMPProtocolRequest l_req = new SEMPProtocolRequest(doc);
			m_protocolAdapter.sendSet(l_req, AttributeId.routingCtrlListenPort, "");
		}
		
		if (p_defaultAttrs.contains(AttributeId.sslListenPort)) {
			RpcDocument doc =  IM_SEMPProtocolTRAdapterv6_2.newDocument();
			if (svc.equalsIgnoreCase("smf"))
				doc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewSsl();
			else
				throw new InvalidAttributeValueException("Valid service is SMF");

			SEMPProtocolRequest l_req = new SEMPProtocolRequest(doc);
			m_protocolAdapter.sendSet(l_req, AttributeId.sslListenPort, "");
		}
	}
	
		
	/**
	 * Reads five ids from p_attrs in a fixed order: listenPort, compressListenPort,
	 * routingCtrlListenPort, sslListenPort and webUrlSuffix. It sends one set request for each id
	 * that is present. Any other attribute in the list is not acted on here.
	 */
	protected void replaceConfigAttrs(DistinguishedName p_dn, AttributeList p_attrs) throws IMException {
		String svc = (String) p_dn.getRDNValue();
		Attribute l_attr = p_attrs.get(AttributeId.listenPort);
		if (l_attr != null) {
			// The value must be a Long. intValue() keeps only the low 32 bits, so 55555 passes
			// unchanged while 4294967297 would become 1.
			int portNo = ((Long)l_attr.getAttrValue()).intValue();
			
			RpcDocument doc =  IM_SEMPProtocolTRAdapterv6_2.newDocument();
			if (svc.equalsIgnoreCase("smf"))
				doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(portNo);
			else if (svc.equalsIgnoreCase("web"))
				doc.addNewRpc().addNewService().addNewWebTransport().addNewListenPort().setPort(portNo);
			else 
				throw new InvalidAttributeValueException("Valid service is SMF");
			
			SEMPProtocolRequest l_req = new SEMPProtocolRequest(doc);
			// sendSet receives the original attribute value, not the int portNo placed in the
			// document.
			m_protocolAdapter.sendSet(l_req, AttributeId.listenPort, l_attr.getAttrValue());
		}
		l_attr = p_attrs.get(AttributeId.compressListenPort);
		if (l_attr != null) {
			int portNo = ((Long)l_attr.getAttrValue()).intValue();
			
			RpcDocument doc =  IM_SEMPProtocolTRAdapterv6_2.newDocument();
			if (svc.equalsIgnoreCase("smf"))
				doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(portNo);
			else 
				throw new InvalidAttributeValueException("Valid service is SMF");
			
			// The compressed marker is added to the same listen-port element that already holds
			// the port, so one request carries both the port and its variant.
			doc.getRpc().getService().getSmf().getListenPort().addNewCompressed();
			
			SEMPProtocolRequest l_req = new SEMPProtocolRequest(doc);
			m_protocolAdapter.sendSet(l_req, AttributeId.compressListenPort, l_attr.getAttrValue());
		}
		l_attr = p_attrs.get(AttributeId.routingCtrlListenPort);
		if (l_attr != null) {
			int portNo = ((Long)l_attr.getAttrValue()).intValue();
			
			RpcDocument doc =  IM_SEMPProtocolTRAdapterv6_2.newDocument();
			if (svc.equalsIgnoreCase("smf"))
				doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(portNo);
			else 
				throw new InvalidAttributeValueException("Valid service is SMF");
			
			// Same pattern with a routing-control child added under the listen-port element that
			// holds the port.
			doc.getRpc().getService().getSmf().getListenPort().addNewRoutingControl();
			
			SEMPProtocolRequest l_req = new SEMPProtocolRequest(doc);
			m_protocolAdapter.sendSet(l_req, AttributeId.routingCtrlListenPort, l_attr.getAttrValue());
		}
		l_attr = p_attrs.get(AttributeId.sslListenPort);
		if (l_attr != null) {
			int portNo = ((Long)l_attr.getAttrValue()).intValue();
			
			RpcDocument doc =  IM_SEMPProtocolTRAdapterv6_2.newDocument();
			if (svc.equalsIgnoreCase("smf"))
				doc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(portNo);
			else 
				throw new InvalidAttributeValueException("Valid service is SMF");
			
			// Same pattern with an ssl child. For a non-smf service the exception above fires
			// before anything is sent for this attribute.
			doc.getRpc().getService().getSmf().getListenPort().addNewSsl();
			
			SEMPProtocolRequest l_req = new SEMPProtocolRequest(doc);
			m_protocolAdapter.sendSet(l_req, AttributeId.sslListenPort, l_attr.getAttrValue());
		}
		l_attr = p_attrs.get(AttributeId.webUrlSuffix);
		if (l_attr != null) {
			RpcDocument doc =  IM_SEMPProtocolTRAdapterv6_2.newDocument();
			// Only the web service takes a URL suffix. A NullAttributeValue clears it through a no
			// element, and any other value must be a String.
			if (svc.equalsIgnoreCase("web")) {
				if (l_attr.getAttrValue() instanceof NullAttributeValue)
					doc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewWebUrlSuffix();
				else
					doc.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix((String) l_attr.getAttrValue());
			} else {
				throw new InvalidAttributeValueException("Valid service is WEB");
			}
			
			SEMPProtocolRequest l_req = new SEMPProtocolRequest(doc);
			m_protocolAdapter.sendSet(l_req, AttributeId.webUrlSuffix, l_attr.getAttrValue());
		}
	}
	
	/**
	 * Each service in the reply becomes one ManagedObjectDetails in retList, and an empty service
	 * array adds nothing. The DN of each is built by p_nb from the request's instance, the
	 * collected attributes and Meta, so it depends on the values gathered in the loop.
	 */
	public void getObjectSummaries(IMGetRequest p_req, NameBinding p_nb,
			List retList) throws IMException {
		RpcDocument doc =  IM_SEMPProtocolTRAdapterv6_2.newDocument();
		doc.addNewRpc().addNewShow().addNewService();

		SEMPProtocolRequest l_req = new SEMPProtocolRequest(doc);
		SEMPProtocolResponse l_resp = m_protocolAdapter.sendGet(l_req);
		RpcReplyDocument resReply = ((RpcReplyDocument) l_resp.getDocument());
		int ix = 0;
		// The size is read once; each pass re-walks the reply from its root to fetch the ix-th
		// service.
		int sz = resReply.getRpcReply().getRpc().getShow().getService().getServices()
				.getServiceArray().length;
		while (ix < sz) {
			Service2 svc = resReply.getRpcReply().getRpc().getShow().getService()
					.getServices().getServiceArray(ix);
			AttributeList l_attrs = new AttributeList();
			l_attrs.add(AttributeId.serviceName, svc.getName());
			l_attrs.add(AttributeId.serviceStatus, new Boolean(svc.getEnabled()));
			l_attrs.add(AttributeId.vrf, svc.getVrf());
			
			// Ports are boxed as Long, the same type replaceConfigAttrs casts to when writing them
			// back.
			l_attrs.add(AttributeId.listenPort, new Long(svc.getListenPort()));
			l_attrs.add(AttributeId.listenPortOpStatus, svc.getListenPortOperationalStatus());
			// Optional elements absent from the reply are reported as NullAttributeValue rather
			// than left out of the list.
			if (svc.isSetCompressionListenPort())
				l_attrs.add(AttributeId.compressListenPort, new Long(svc.getCompressionListenPort()));
			else
				l_attrs.add(AttributeId.compressListenPort, NullAttributeValue.onlyInstance);
			if (svc.isSetCompressionListenPortOperationalStatus())
				l_attrs.add(AttributeId.compressListenPortOpStatus, svc.getCompressionListenPortOperationalStatus());
			else
				l_attrs.add(AttributeId.compressListenPortOpStatus, NullAttributeValue.onlyInstance);
			// Routing-control and SSL ids get NullAttributeValue placeholders first. They are
			// added again with the reply's values only when the matching element is present.
			l_attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
			l_attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
			if (svc.isSetRoutingControl()) {
				l_attrs.add(AttributeId.routingCtrlListenPort, new Long(svc.getRoutingControl().getListenPort()));
				l_attrs.add(AttributeId.routingCtrlListenPortOpStatus, svc.getRoutingControl().getListenPortOperationalStatus());
			}
			l_attrs.add(AttributeId.sslServiceStatus, NullAttributeValue.onlyInstance);
			l_attrs.add(AttributeId.sslListenPort, NullAttributeValue.onlyInstance);
			l_attrs.add(AttributeId.sslListenPortOpStatus, NullAttributeValue.onlyInstance);
			l_attrs.add(AttributeId.sslCompressListenPort, NullAttributeValue.onlyInstance);
			l_attrs.add(AttributeId.sslCompressListenPortOpStatus, NullAttributeValue.onlyInstance);
			if (svc.isSetSsl()) {
				// When the ssl element is present but has no enabled flag, sslServiceStatus keeps
				// its placeholder; the same holds for the two SSL compression ids.
				if (svc.getSsl().isSetEnabled()) {
					l_attrs.add(AttributeId.sslServiceStatus, new Boolean(svc.getSsl().getEnabled()));
				}
				l_attrs.add(AttributeId.sslListenPort, new Long(svc.getSsl().getListenPort()));
				l_attrs.add(AttributeId.sslListenPortOpStatus, svc.getSsl().getListenPortOperationalStatus());
				if (svc.getSsl().isSetCompressionListenPort())
					l_attrs.add(AttributeId.sslCompressListenPort, new Long(svc.getSsl().getCompressionListenPort()));
				if (svc.getSsl().isSetCompressionListenPortOperationalStatus())
					l_attrs.add(AttributeId.sslCompressListenPortOpStatus, svc.getSsl().getCompressionListenPortOperationalStatus());
			}
			
			// Unlike getObject, summaries carry no webUrlSuffix attribute.
			DistinguishedName l_dn = p_nb.getDN(p_req.getManagedObjectInstance(),
					l_attrs, Meta);
			retList.add(new ManagedObjectDetails(p_nb, l_dn, l_attrs));
			ix++;
		}
	}
	
	/**
	 * Looks up one service by the serviceName key recovered from the DN through p_nb.reverseDN. It
	 * fetches the full show-service reply and copies the first service whose name matches without
	 * regard to case. The details reuse the request's DN rather than building a new one.
	 */
	public void getObject(IMGetRequest p_req, NameBinding p_nb, List retList)
			throws IMException {
		DistinguishedName l_dn = p_req.getManagedObjectInstance();
		AttributeList l_instanceKeys = p_nb.reverseDN(l_dn);

		Attribute l_serviceAttr = l_instanceKeys.get(AttributeId.serviceName);
		// The key must be present and hold a String; the comparison below ignores case, so web
		// matches Web.
		String l_serviceName = (String)l_serviceAttr.getAttrValue();

		RpcDocument doc =  IM_SEMPProtocolTRAdapterv6_2.newDocument();
		doc.addNewRpc().addNewShow().addNewService();

		SEMPProtocolRequest l_req = new SEMPProtocolRequest(doc);
		SEMPProtocolResponse l_resp = m_protocolAdapter.sendGet(l_req);
		RpcReplyDocument resReply = ((RpcReplyDocument) l_resp.getDocument());
		int ix = 0;
		int sz = resReply.getRpcReply().getRpc().getShow().getService().getServices()
				.getServiceArray().length;
		while (ix < sz) {
			Service2 svc = resReply.getRpcReply().getRpc().getShow().getService()
					.getServices().getServiceArray(ix);
			
			// Non-matching services are skipped, and ix must be advanced here or the loop would
			// never end.
			if (!svc.getName().equalsIgnoreCase(l_serviceName)) {
				ix++;
				continue;
			}
			
			AttributeList l_attrs = new AttributeList();
			l_attrs.add(AttributeId.serviceName, svc.getName());
			l_attrs.add(AttributeId.serviceStatus, new Boolean(svc.getEnabled()));
			l_attrs.add(AttributeId.vrf, svc.getVrf());
			
			l_attrs.add(AttributeId.listenPort, new Long(svc.getListenPort()));
			l_attrs.add(AttributeId.listenPortOpStatus, svc.getListenPortOperationalStatus());
			if (svc.isSetCompressionListenPort())
				l_attrs.add(AttributeId.compressListenPort, new Long(svc.getCompressionListenPort()));
			else
				l_attrs.add(AttributeId.compressListenPort, NullAttributeValue.onlyInstance);
			if (svc.isSetCompressionListenPortOperationalStatus())
				l_attrs.add(AttributeId.compressListenPortOpStatus, svc.getCompressionListenPortOperationalStatus());
			else
				l_attrs.add(AttributeId.compressListenPortOpStatus, NullAttributeValue.onlyInstance);
			
			l_attrs.add(AttributeId.routingCtrlListenPort, NullAttributeValue.onlyInstance);
			l_attrs.add(AttributeId.routingCtrlListenPortOpStatus, NullAttributeValue.onlyInstance);
			if (svc.isSetRoutingControl()) {
				l_attrs.add(AttributeId.routingCtrlListenPort, new Long(svc.getRoutingControl().getListenPort()));
				l_attrs.add(AttributeId.routingCtrlListenPortOpStatus, svc.getRoutingControl().getListenPortOperationalStatus());
			}
			l_attrs.add(AttributeId.sslServiceStatus, NullAttributeValue.onlyInstance);
			l_attrs.add(AttributeId.sslListenPort, NullAttributeValue.onlyInstance);
			l_attrs.add(AttributeId.sslListenPortOpStatus, NullAttributeValue.onlyInstance);
			l_attrs.add(AttributeId.sslCompressListenPort, NullAttributeValue.onlyInstance);
			l_attrs.add(AttributeId.sslCompressListenPortOpStatus, NullAttributeValue.onlyInstance);
			if (svc.isSetSsl()) {
				if (svc.getSsl().isSetEnabled()) {
					l_attrs.add(AttributeId.sslServiceStatus, new Boolean(svc.getSsl().getEnabled()));
				}
				l_attrs.add(AttributeId.sslListenPort, new Long(svc.getSsl().getListenPort()));
				l_attrs.add(AttributeId.sslListenPortOpStatus, svc.getSsl().getListenPortOperationalStatus());
				if (svc.getSsl().isSetCompressionListenPort())
					l_attrs.add(AttributeId.sslCompressListenPort, new Long(svc.getSsl().getCompressionListenPort()));
				if (svc.getSsl().isSetCompressionListenPortOperationalStatus())
					l_attrs.add(AttributeId.sslCompressListenPortOpStatus, svc.getSsl().getCompressionListenPortOperationalStatus());
			}
			// webUrlSuffix is reported here for every matched service, as NullAttributeValue when
			// the reply has no suffix element.
			if (svc.isSetWebUrlSuffix())
				l_attrs.add(AttributeId.webUrlSuffix, svc.getWebUrlSuffix());
			else
				l_attrs.add(AttributeId.webUrlSuffix, NullAttributeValue.onlyInstance);
			
			retList.add(new ManagedObjectDetails(p_nb, l_dn, l_attrs));
			// Returning after the first match means at most one entry is added, even if several
			// service names match.
			return;
		}
		// Reached only when no service name matched, including when the reply lists no services at
		// all.
		throw new NoSuchObjectInstanceException(
				"Couldn't find managed object: " + l_dn.toString(), null, l_dn);
	}
}
