/*
 * Maps the router's SMF and web-transport service settings onto a managed object named by service
 * and optionally VPN. Reads send one show-service request and translate every returned service
 * into an attribute list, filling null values for sections the reply leaves out. Writes and
 * actions take the service name from the DN, choose the SMF or web-transport branch of the RPC by
 * a case-insensitive match on "smf" or "web", and send one request per changed attribute through
 * the shared protocol adapter. A name matching neither, or an attribute that only one service
 * supports, raises InvalidAttributeValueException before that attribute's request is built.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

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
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * <BR>This class implements the {@link com.dorlavan.im.objects.router.ServiceConfig} managed object.<BR>
 *
 */
public class ServiceConfig
extends JSEMPObject
implements com.dorlavan.im.objects.router.ServiceConfig {

	/**
	 * Static metadata shared by every instance and returned by getMetadata; also passed to
	 * nb.getDN when summaries build their DNs.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.serviceConfigId, 0));
		meta.add(newAttributeMetadata(AttributeId.serviceName, 2));
		meta.add(newAttributeMetadata(AttributeId.msgVpn, 2));
		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
		meta.add(newAttributeMetadata(AttributeId.serviceStatus, 2));		
		meta.add(newAttributeMetadata(AttributeId.vrf, 2));

		// Throwaway document, built only to obtain the schema type of the port element
		RpcDocument condoc = IM_SEMPProtocolTRAdapterd35.newDocument();
		condoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(55555);
		// The SMF listen-port schema type read here is reused for all four port attributes given a
		// type below, including the SSL and routing-control ones.
		SchemaType smfPortServicesType = condoc.getRpc().getService().getSmf().getListenPort().xgetPort().schemaType();

		// The four replaceable ports share the argument 38 and this type; sslCompressListenPort is
		// declared with 2 and no type, like the status values.
		meta.add(newAttributeMetadata(AttributeId.listenPort, 38, smfPortServicesType));
		meta.add(newAttributeMetadata(AttributeId.listenPortOpStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.compressListenPort, 38, smfPortServicesType));
		meta.add(newAttributeMetadata(AttributeId.compressListenPortOpStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPort, 38, smfPortServicesType));
		meta.add(newAttributeMetadata(AttributeId.routingCtrlListenPortOpStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.sslServiceStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.sslListenPort, 38, smfPortServicesType));
		meta.add(newAttributeMetadata(AttributeId.sslListenPortOpStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.sslCompressListenPort, 2));
		meta.add(newAttributeMetadata(AttributeId.sslCompressListenPortOpStatus, 2));


		// The same variable is reused for a second throwaway document, this time to get the web
		// URL suffix type.
		condoc = IM_SEMPProtocolTRAdapterd35.newDocument();
		condoc.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix("a");
		SchemaType webUrlSuffix = condoc.getRpc().getService().getWebTransport().getWebUrlSuffix().xgetSuffix().schemaType();
		meta.add(newAttributeMetadata(AttributeId.webUrlSuffix, 70, webUrlSuffix));

		meta.add(newAttributeMetadata(AttributeId.websocketServiceStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.websocketListenPort, 2));
		meta.add(newAttributeMetadata(AttributeId.websocketListenPortOpStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.websocketsecureServiceStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.websocketsecureListenPort, 2));
		meta.add(newAttributeMetadata(AttributeId.websocketsecureListenPortOpStatus, 2));


		// These action names must match the strings compared in performAction; any other name is
		// rejected there.
		meta.add(new ActionMetadata("shutdown"));
		meta.add(new ActionMetadata("noShutdown"));

		return meta;
	}

	public ServiceConfig(IM_SEMPProtocolAdapter ai) {
		super(ai);
	}

	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException {

		DistinguishedName dn = action.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		// The service name comes from the DN and picks between the SMF and web-transport branches
		// of each request.
		String serviceName = (String) dnAttrList.get(AttributeId.serviceName).getAttrValue();

		if (action.getName().equals("shutdown")) {

			RpcDocument condoc = IM_SEMPProtocolTRAdapterd35.newDocument();
			// Compared ignoring case, so "SMF" and "smf" both select SMF; any other name throws
			// before a request is sent.
			if(serviceName.equalsIgnoreCase("smf")){
				condoc.addNewRpc().addNewService().addNewSmf().addNewShutdown();
			}else if(serviceName.equalsIgnoreCase("web")){
				condoc.addNewRpc().addNewService().addNewWebTransport().addNewShutdown();
			}else{
				throw new InvalidAttributeValueException("Valid service is SMF or WEB");			
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(condoc), "shutdown");

		} else if (action.getName().equals("noShutdown")) {

			RpcDocument condoc = IM_SEMPProtocolTRAdapterd35.newDocument();
			if(serviceName.equalsIgnoreCase("smf")){
				// noShutdown is the same shutdown element wrapped in a no element.
				condoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewShutdown();				
			}else if(serviceName.equalsIgnoreCase("web")){
				condoc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewShutdown();
			}else{
				throw new InvalidAttributeValueException("Valid service is SMF or WEB");			
			}			
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(condoc), "noShutdown");

		} else {
			// An unknown action name raises UnsupportedOperationException, which is not an
			// IMException.
			throw new UnsupportedOperationException(action.getName());
		}

		return null;
	}

	@Override
	public DistinguishedName performRequest(IMCreateRequest ir, NameBinding nb) throws IMException {
		// Creation is left entirely to the JSEMPObject implementation.
		return super.performRequest(ir, nb);
	}

	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);
		String serviceName = (String) dnAttrList.get(AttributeId.serviceName).getAttrValue();


		// Replacements are sent before resets, so if both name the same port the reset request
		// goes out last.
		replaceConfigAttrs(dn, serviceName, request.getModificationList().getReplaceAttributes());
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultConfigAttrs(dn, serviceName, attrIds);
	}


	/**
	 * Each listed port gets its own no-listen-port request, checked in a fixed order; a service
	 * that does not support one port throws, leaving the earlier resets already sent.
	 */
	protected void setToDefaultConfigAttrs(DistinguishedName dn, String serviceName, Set<?> attrIds) throws IMException {


		if (attrIds.contains(AttributeId.listenPort)) {
			RpcDocument condoc = IM_SEMPProtocolTRAdapterd35.newDocument();

			if(serviceName.equalsIgnoreCase("smf")){
				condoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort();
			}
			else if(serviceName.equalsIgnoreCase("web")){
				condoc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewListenPort();
			}else{
				throw new InvalidAttributeValueException("Valid service is SMF and Web");
			}
			// The empty string is what sendSet receives as the attribute value for a reset.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(condoc), AttributeId.listenPort, "");
		}

		// The compressed listen port exists only for SMF; a web service throws here.
		if (attrIds.contains(AttributeId.compressListenPort)) {
			RpcDocument condoc = IM_SEMPProtocolTRAdapterd35.newDocument();

			if(serviceName.equalsIgnoreCase("smf")){
				condoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewCompressed();

			}else{
				throw new InvalidAttributeValueException("Valid service is SMF");
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(condoc), AttributeId.compressListenPort, "");
		}

		// The routing-control listen port is likewise SMF only.
		if (attrIds.contains(AttributeId.routingCtrlListenPort)) {
			RpcDocument condoc = IM_SEMPProtocolTRAdapterd35.newDocument();

			if(serviceName.equalsIgnoreCase("smf")){
				condoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewRoutingControl();
			}else{
				throw new InvalidAttributeValueException("Valid service is SMF");
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(condoc), AttributeId.routingCtrlListenPort, "");
		}

		// The SSL listen port can be reset on both services.
		if (attrIds.contains(AttributeId.sslListenPort)) {
			RpcDocument condoc = IM_SEMPProtocolTRAdapterd35.newDocument();

			if(serviceName.equalsIgnoreCase("smf")){
				condoc.addNewRpc().addNewService().addNewSmf().addNewNo().addNewListenPort().addNewSsl();
			}else if(serviceName.equalsIgnoreCase("web")){
				condoc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewListenPort().addNewSsl();
			}else{
				throw new InvalidAttributeValueException("Valid services are SMF and WEB");
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(condoc), AttributeId.sslListenPort, "");
		}

	}
	/**
	 * Sets into the router all of the attributes defined by the 'attrs' list 
	 */
	protected void replaceConfigAttrs(DistinguishedName dn, String serviceName, AttributeList attrs) throws IMException {

		// Each port attribute is handled independently and sent at once, so an exception on a
		// later one leaves earlier changes applied.
		Attribute attr = attrs.get(AttributeId.listenPort);
		if (attr != null) {
			// The value must arrive as a Long and is narrowed to int for the XML setter; for
			// example 55555L becomes 55555.
			int ip = ((Long) attr.getAttrValue()).intValue();

			RpcDocument condoc = IM_SEMPProtocolTRAdapterd35.newDocument();
			if(serviceName.equalsIgnoreCase("smf")){
				condoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(ip);
			}else if(serviceName.equalsIgnoreCase("web")){
				condoc.addNewRpc().addNewService().addNewWebTransport().addNewListenPort().setPort(ip);
			}else{
				throw new InvalidAttributeValueException("Valid services are SMF and WEB");
			}
			// sendSet receives the original Long from the attribute, not the narrowed int.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(condoc), AttributeId.listenPort, attr.getAttrValue());
		}
		attr = attrs.get(AttributeId.compressListenPort);
		if (attr != null) {
			int ip = ((Long) attr.getAttrValue()).intValue();

			RpcDocument condoc = IM_SEMPProtocolTRAdapterd35.newDocument();
			if(serviceName.equalsIgnoreCase("smf")){
				condoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(ip);
				// A compressed port is the listen-port element with its port set plus an empty
				// compressed child.
				condoc.getRpc().getService().getSmf().getListenPort().addNewCompressed();

			}else{
				throw new InvalidAttributeValueException("Valid service is SMF");
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(condoc), AttributeId.compressListenPort, attr.getAttrValue());
		}
		attr = attrs.get(AttributeId.routingCtrlListenPort);
		if (attr != null) {
			int ip = ((Long) attr.getAttrValue()).intValue();

			RpcDocument condoc = IM_SEMPProtocolTRAdapterd35.newDocument();
			if(serviceName.equalsIgnoreCase("smf")){
				condoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(ip);
				// The routing-control port follows the same shape with a routing-control child.
				condoc.getRpc().getService().getSmf().getListenPort().addNewRoutingControl();
			}else{
				throw new InvalidAttributeValueException("Valid service is SMF");
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(condoc), AttributeId.routingCtrlListenPort, attr.getAttrValue());
		}
		attr = attrs.get(AttributeId.sslListenPort);
		if (attr != null) {
			int ip = ((Long) attr.getAttrValue()).intValue();

			RpcDocument condoc = IM_SEMPProtocolTRAdapterd35.newDocument();
			if(serviceName.equalsIgnoreCase("smf")){
				condoc.addNewRpc().addNewService().addNewSmf().addNewListenPort().setPort(ip);
				// The SSL port adds an ssl child under the listen port, on either service.
				condoc.getRpc().getService().getSmf().getListenPort().addNewSsl();

			}else if(serviceName.equalsIgnoreCase("web")){
				condoc.addNewRpc().addNewService().addNewWebTransport().addNewListenPort().setPort(ip);
				condoc.getRpc().getService().getWebTransport().getListenPort().addNewSsl();
			}else{
				throw new InvalidAttributeValueException("Valid services are SMF and WEB");
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(condoc), AttributeId.sslListenPort, attr.getAttrValue());
		}

		// The web URL suffix applies only to the web service.
		attr = attrs.get(AttributeId.webUrlSuffix);
		if (attr != null) {

			RpcDocument condoc = IM_SEMPProtocolTRAdapterd35.newDocument();

			if(serviceName.equalsIgnoreCase("web")){
				// A null value clears the suffix with the no form; any other value is cast to
				// String and set.
				if (attr.getAttrValue() instanceof com.dorlavan.im.attribute.NullAttributeValue) {
					condoc.addNewRpc().addNewService().addNewWebTransport().addNewNo().addNewWebUrlSuffix();
				} 
				else{
					condoc.addNewRpc().addNewService().addNewWebTransport().addNewWebUrlSuffix().setSuffix((String)attr.getAttrValue());
				}
			}else{
				throw new InvalidAttributeValueException("Valid service is WEB");
			}
			// The original value, null or string, is passed on to sendSet.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(condoc), AttributeId.webUrlSuffix, attr.getAttrValue());
		}
	}

	/**
	 * One show-service request returns every service; each becomes one details entry whose DN is
	 * derived from its attributes.
	 */
	@Override
	public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

		RpcDocument condoc = IM_SEMPProtocolTRAdapterd35.newDocument();
		condoc.addNewRpc().addNewShow().addNewService();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(condoc));
		RpcReplyDocument resdoc = (RpcReplyDocument) response.getDocument();

		int numServices = resdoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;

		for (int i = 0; i < numServices; i++) {
			RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2 ServiceInfo = resdoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);
			AttributeList attrs = new AttributeList();
			attrs.add(AttributeId.serviceName, ServiceInfo.getName());
			// A service with no VPN gets null values for both msgVpn and msgVpnName, so both
			// identifiers are always present.
			if (ServiceInfo.isSetVpnName()) {
				DistinguishedName vpnDN = createDN(request.getManagedObjectInstance(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, ServiceInfo.getVpnName());
				attrs.add(AttributeId.msgVpn, vpnDN);
				attrs.add(AttributeId.msgVpnName, ServiceInfo.getVpnName());
			} else {
				attrs.add(AttributeId.msgVpn, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.msgVpnName, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);				
			}
			// The enabled flag is boxed into a Boolean before it is stored.
			attrs.add(AttributeId.serviceStatus, new Boolean(ServiceInfo.getEnabled()));
			attrs.add(AttributeId.vrf, ServiceInfo.getVrf());

			// Optional ports and statuses are stored as Long or string when the reply sets them,
			// otherwise as null values.
			attrs.add(AttributeId.listenPort, ServiceInfo.isSetListenPort() ? Long.valueOf(ServiceInfo.getListenPort()) : com.dorlavan.im.attribute.NullAttributeValue.onlyInstance );
			attrs.add(AttributeId.listenPortOpStatus, ServiceInfo.isSetListenPortOperationalStatus() ? ServiceInfo.getListenPortOperationalStatus() : com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.compressListenPort, ServiceInfo.isSetCompressionListenPort() ? Long.valueOf(ServiceInfo.getCompressionListenPort()) : com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.compressListenPortOpStatus, ServiceInfo.isSetCompressionListenPortOperationalStatus() ? ServiceInfo.getCompressionListenPortOperationalStatus() : com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);

			// Placeholders go in first so every identifier has an entry even when the reply omits
			// the section; present values are added again below for the same identifier.
			attrs.add(AttributeId.routingCtrlListenPort, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.routingCtrlListenPortOpStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);			

			if (ServiceInfo.isSetRoutingControl()) {
				attrs.add(AttributeId.routingCtrlListenPort, ServiceInfo.getRoutingControl().getListenPort());
				attrs.add(AttributeId.routingCtrlListenPortOpStatus, ServiceInfo.getRoutingControl().getListenPortOperationalStatus());
			}

			attrs.add(AttributeId.sslServiceStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslListenPort, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslListenPortOpStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslCompressListenPort, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.sslCompressListenPortOpStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
			// Within the ssl section, the enabled flag and compression values are added only when
			// set, while the SSL listen port and its status are read whenever the section exists.
			if (ServiceInfo.isSetSsl()) {
				if(ServiceInfo.getSsl().isSetEnabled()){
					attrs.add(AttributeId.sslServiceStatus, ServiceInfo.getSsl().getEnabled());
				}
				attrs.add(AttributeId.sslListenPort, Long.valueOf(ServiceInfo.getSsl().getListenPort()));
				attrs.add(AttributeId.sslListenPortOpStatus, ServiceInfo.getSsl().getListenPortOperationalStatus());

				if(ServiceInfo.getSsl().isSetCompressionListenPort()){
					attrs.add(AttributeId.sslCompressListenPort, Long.valueOf(ServiceInfo.getSsl().getCompressionListenPort()));
				}

				if(ServiceInfo.getSsl().isSetCompressionListenPortOperationalStatus()){
					attrs.add(AttributeId.sslCompressListenPortOpStatus, ServiceInfo.getSsl().getCompressionListenPortOperationalStatus());
				}
			}


			// Websocket values follow the same pattern: placeholders first, then values when the
			// section is present.
			attrs.add(AttributeId.websocketServiceStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.websocketListenPort, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.websocketListenPortOpStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);			

			if (ServiceInfo.isSetWebsocket()) {
				if(ServiceInfo.getWebsocket().isSetEnabled()){
					attrs.add(AttributeId.websocketServiceStatus, ServiceInfo.getWebsocket().getEnabled());
				}
				attrs.add(AttributeId.websocketListenPort, ServiceInfo.getWebsocket().getListenPort());
				attrs.add(AttributeId.websocketListenPortOpStatus, ServiceInfo.getWebsocket().getListenPortOperationalStatus());
			}

			// The same holds for the secure websocket section.
			attrs.add(AttributeId.websocketsecureServiceStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.websocketsecureListenPort, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
			attrs.add(AttributeId.websocketsecureListenPortOpStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);			

			if (ServiceInfo.isSetWebsocketSecure()) {
				if(ServiceInfo.getWebsocketSecure().isSetEnabled()){
					attrs.add(AttributeId.websocketsecureServiceStatus, ServiceInfo.getWebsocketSecure().getEnabled());
				}
				attrs.add(AttributeId.websocketsecureListenPort, ServiceInfo.getWebsocketSecure().getListenPort());
				attrs.add(AttributeId.websocketsecureListenPortOpStatus, ServiceInfo.getWebsocketSecure().getListenPortOperationalStatus());
			}


			// The DN is derived from these attributes, under the object the request names.
			DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			retList.add(new ManagedObjectDetails(nb, dn, attrs));
		}
	}


	@Override
	public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {


		// Rather than asking for one service, this fetches all of them and scans for the match.
		DistinguishedName dn = request.getManagedObjectInstance();
		AttributeList dnAttrList = nb.reverseDN(dn);

		String serviceName = (String) dnAttrList.get(AttributeId.serviceName).getAttrValue();
		String vpnName = null;
		// vpnName stays null when the DN has no msgVpn or holds a null value, and then a service
		// under any VPN matches.
		if (dnAttrList.get(AttributeId.msgVpn) != null) {
			if (!(dnAttrList.get(AttributeId.msgVpn).getAttrValue() instanceof com.dorlavan.im.attribute.NullAttributeValue)) {
				vpnName = (String) ((DistinguishedName) dnAttrList.get(AttributeId.msgVpn).getAttrValue()).getRDNValue();
			}
		}

		RpcDocument condoc = IM_SEMPProtocolTRAdapterd35.newDocument();
		condoc.addNewRpc().addNewShow().addNewService();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(condoc));
		RpcReplyDocument resdoc = (RpcReplyDocument) response.getDocument();

		int numServices = resdoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray().length;

		for (int i = 0; i < numServices; i++) {
			RpcReplyDocument.RpcReply.Rpc.Show.Service.Services.Service2 ServiceInfo = resdoc.getRpcReply().getRpc().getShow().getService().getServices().getServiceArray(i);
			// The service name matches ignoring case while the VPN must match exactly; for example
			// a DN with name "smf" and no VPN matches the first service the reply names "SMF".
			if ((ServiceInfo.getName().equalsIgnoreCase(serviceName))  &&
					(vpnName == null || (ServiceInfo.isSetVpnName() && ServiceInfo.getVpnName().equals(vpnName)))) {		
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.serviceName, ServiceInfo.getName());

				if (ServiceInfo.isSetVpnName()) {
					// The VPN DN is built under the parent of this object's DN.
					DistinguishedName vpnDN = createDN(request.getManagedObjectInstance().getParent(), com.dorlavan.im.objects.router.MessageVPN.class, AttributeId.name, ServiceInfo.getVpnName());
					attrs.add(AttributeId.msgVpn, vpnDN);
					attrs.add(AttributeId.msgVpnName, ServiceInfo.getVpnName());
				} else {
					attrs.add(AttributeId.msgVpn, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
					attrs.add(AttributeId.msgVpnName, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
				}

				attrs.add(AttributeId.serviceStatus, new Boolean(ServiceInfo.getEnabled()));
				attrs.add(AttributeId.vrf, ServiceInfo.getVrf());

				attrs.add(AttributeId.listenPort, ServiceInfo.isSetListenPort() ? Long.valueOf(ServiceInfo.getListenPort()) : com.dorlavan.im.attribute.NullAttributeValue.onlyInstance );
				attrs.add(AttributeId.listenPortOpStatus, ServiceInfo.isSetListenPortOperationalStatus() ? ServiceInfo.getListenPortOperationalStatus() : com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.compressListenPort, ServiceInfo.isSetCompressionListenPort() ? Long.valueOf(ServiceInfo.getCompressionListenPort()) : com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.compressListenPortOpStatus, ServiceInfo.isSetCompressionListenPortOperationalStatus() ? ServiceInfo.getCompressionListenPortOperationalStatus() : com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);

				attrs.add(AttributeId.routingCtrlListenPort, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.routingCtrlListenPortOpStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);			

				if (ServiceInfo.isSetRoutingControl()) {
					attrs.add(AttributeId.routingCtrlListenPort, ServiceInfo.getRoutingControl().getListenPort());
					attrs.add(AttributeId.routingCtrlListenPortOpStatus, ServiceInfo.getRoutingControl().getListenPortOperationalStatus());
				}

				attrs.add(AttributeId.sslServiceStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslListenPort, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslListenPortOpStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslCompressListenPort, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.sslCompressListenPortOpStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
				if (ServiceInfo.isSetSsl()) {
					if(ServiceInfo.getSsl().isSetEnabled()){
						attrs.add(AttributeId.sslServiceStatus, ServiceInfo.getSsl().getEnabled());
					}
					attrs.add(AttributeId.sslListenPort, Long.valueOf(ServiceInfo.getSsl().getListenPort()));
					attrs.add(AttributeId.sslListenPortOpStatus, ServiceInfo.getSsl().getListenPortOperationalStatus());

					if(ServiceInfo.getSsl().isSetCompressionListenPort()){
						attrs.add(AttributeId.sslCompressListenPort, Long.valueOf(ServiceInfo.getSsl().getCompressionListenPort()));
					}

					if(ServiceInfo.getSsl().isSetCompressionListenPortOperationalStatus()){
						attrs.add(AttributeId.sslCompressListenPortOpStatus, ServiceInfo.getSsl().getCompressionListenPortOperationalStatus());
					}
				}

				// The suffix is reported as a null value when the reply does not set it.
				if (ServiceInfo.isSetWebUrlSuffix()) {
					attrs.add(AttributeId.webUrlSuffix, ServiceInfo.getWebUrlSuffix());
				} else {
					attrs.add(AttributeId.webUrlSuffix, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
				}
				attrs.add(AttributeId.websocketServiceStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.websocketListenPort, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.websocketListenPortOpStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);			

				if (ServiceInfo.isSetWebsocket()) {
					if(ServiceInfo.getWebsocket().isSetEnabled()){
						attrs.add(AttributeId.websocketServiceStatus, ServiceInfo.getWebsocket().getEnabled());
					}
					attrs.add(AttributeId.websocketListenPort, ServiceInfo.getWebsocket().getListenPort());
					attrs.add(AttributeId.websocketListenPortOpStatus, ServiceInfo.getWebsocket().getListenPortOperationalStatus());
				}

				attrs.add(AttributeId.websocketsecureServiceStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.websocketsecureListenPort, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);
				attrs.add(AttributeId.websocketsecureListenPortOpStatus, com.dorlavan.im.attribute.NullAttributeValue.onlyInstance);			

				if (ServiceInfo.isSetWebsocketSecure()) {
					if(ServiceInfo.getWebsocketSecure().isSetEnabled()){
						attrs.add(AttributeId.websocketsecureServiceStatus, ServiceInfo.getWebsocketSecure().getEnabled());
					}
					attrs.add(AttributeId.websocketsecureListenPort, ServiceInfo.getWebsocketSecure().getListenPort());
					attrs.add(AttributeId.websocketsecureListenPortOpStatus, ServiceInfo.getWebsocketSecure().getListenPortOperationalStatus());
				}

				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				// Only the first match is returned; later services that also match are ignored.
				return;
			}
		}
		// Reached only when no service matched; the exception is given null for the object type.
		throw new NoSuchObjectInstanceException("Couldn't find managed object: " + dn.toString(), null, dn);
	}
}
