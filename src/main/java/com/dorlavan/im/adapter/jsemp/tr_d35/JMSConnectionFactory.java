/*
 * Turns create, delete, set and get operations on a JMS connection factory managed object into
 * SEMP RPC documents, each addressed by factory name and message VPN, and builds attribute lists
 * from the parsed replies. Each attribute id maps to a fixed pair of property list and property
 * name. replaceConnectionFactoryAttrs uses that mapping to write values,
 * setToDefaultConnectionFactoryAttrs uses it to send negations, and getObject uses it to read
 * values back. Create sends the create document and, for a create-set, then runs the replace path;
 * set runs replace and then set-to-default. Reads either list summaries page by page through a
 * NameMsgVpnPagingFilter or fetch one factory in full, and all traffic goes through the inherited
 * m_protocolAdapter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35;

import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.common.jndi.PropertyList;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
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
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD35.RpcDocument;

/**
 * trd35 request handler for managed object interface
 * 
 */
public class JMSConnectionFactory extends JSEMPObject implements
		com.dorlavan.im.objects.router.JMSConnectionFactory {
	/**
	 * IM to SEMP Attribute Names
	 */
	protected static final String AD_PROPERTIES = "ad-properties";
	/**
	 * AD_PROPERTIES names the property list that holds these six properties. Each *_PROPERTIES
	 * constant below likewise names a list, and the constants after it are property names inside
	 * that list. Writes and reads use the same list and property pairs.
	 */
	protected static final String SEND_AD_WINDOW_SIZE = "send-ad-window-size";
	/**
	 * Each of these names appears in one replace block, one set-to-default block and one getObject
	 * lookup. Renaming a constant therefore changes the property that all three requests address.
	 */
	protected static final String SEND_ACK_TIMER = "send-ack-timer";
	protected static final String SEND_MAX_RESENDS = "send-max-resends";
	protected static final String RECEIVE_AD_WINDOW_SIZE = "receive-ad-window-size";
	protected static final String RECEIVE_ACK_TIMER = "receive-ack-timer";
	protected static final String RECEIVE_ACK_THRESHOLD = "receive-ack-threshold";

	/**
	 * The messaging list carries the delivery mode, the only property in this list kept as text.
	 * The other five properties in it are read back by getObject as Booleans.
	 */
	protected static final String MESSAGING_PROPERTIES = "messaging-properties";
	protected static final String DEFAULT_DELIVERY_MODE = "default-delivery-mode";
	protected static final String TEXT_MSG_XML_PAYLOAD = "text-msg-xml-payload";
	protected static final String DEFAULT_DMQ_ELIGIBLE = "default-dmq-eligible";
	protected static final String DEFAULT_ELIDING_ELIGIBLE = "default-eliding-eligible";
	protected static final String XA = "xa";
	protected static final String JMSX_USER_ID_ENABLED = "jmsx-user-id-enabled";

	/**
	 * The transport list runs from connect-timeout through the compression port. getObject parses
	 * each of its values as an Integer or a Boolean, depending on the property, and the replace
	 * path writes them all as toString() text.
	 */
	protected static final String TRANSPORT_PROPERTIES = "transport-properties";
	protected static final String CONNECT_TIMEOUT = "connect-timeout";
	protected static final String READ_TIMEOUT = "read-timeout";
	protected static final String CONNECT_RETRIES_PER_HOST = "connect-retries-per-host";
	protected static final String CONNECT_RETRIES = "connect-retries";
	protected static final String RECONNECT_RETRIES = "reconnect-retries";
	protected static final String RECONNECT_RETRY_WAIT = "reconnect-retry-wait";
	protected static final String KEEP_ALIVE_ENABLED = "keep-alive-enabled";
	protected static final String KEEP_ALIVE_INTERVAL = "keep-alive-interval";
	protected static final String KEEP_ALIVE_COUNT_MAX = "keep-alive-count-max";
	protected static final String SEND_BUFFER = "send-buffer";
	protected static final String RECEIVE_BUFFER = "receive-buffer";
	protected static final String TCP_NO_DELAY = "tcp-no-delay";
	protected static final String DIRECT_TRANSPORT = "direct-transport";
	protected static final String OPTIMIZE_DIRECT = "optimize-direct";
	protected static final String MSG_CALLBACK_ON_IO_THREAD = "msg-callback-on-io-thread";
	protected static final String COMPRESSION_LEVEL = "compression-level";
	/**
	 * The compression port's property name is plain "port", not a compression-prefixed name.
	 */
	protected static final String COMPRESSION_PORT = "port";

	/**
	 * getObject parses the two priorities in this list as Integer and the two deliver-to-one flags
	 * as Boolean. Their registered metadata values are 1, 1, false and false.
	 */
	protected static final String DTO_PROPERTIES = "deliver-to-one-properties";
	protected static final String SUBSCRIBER_LOCAL_PRIORITY = "subscriber-local-priority";
	protected static final String SUBSCRIBER_NETWORK_PRIORITY = "subscriber-network-priority";
	protected static final String DTO = "deliver-to-one";
	protected static final String DTO_OVERRIDE = "deliver-to-one-override";

	/**
	 * Both properties in this list are Booleans. dynamic-durables is registered with false and
	 * respect-ttl with true.
	 */
	protected static final String DYNAMIC_ENDPOINT_PROPERTIES = "dynamic-endpoint-properties";
	protected static final String DYNAMIC_DURABLES = "dynamic-durables";
	protected static final String RESPECT_TTL = "respect-ttl";
	
	/**
	 * The client list holds free-text values. It is the only list where a replace of an empty
	 * value is sent as a negation instead of as a value.
	 */
	protected static final String CLIENT_PROPERTIES = "client-properties";
	/**
	 * Apart from the delivery mode, the client id and the client description are the only
	 * properties that getObject stores as the raw reply string rather than converting them.
	 */
	protected static final String CLIENT_ID = "client-id";
	protected static final String CLIENT_DESCRIPTION = "client-description";
	
	/**
	 * Intialize the ManagedObjectMetadata Object
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the attribute metadata shared by every instance. The same attribute ids are handled
	 * by replace, set-to-default and getObject, so an attribute added here needs a branch in all
	 * three.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		// Attributes are added in the order of the calls below. Each newAttributeMetadata call
		// takes the id, a numeric second argument and, for most attributes, a third argument that
		// holds a value of the attribute's Java type.
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		// The id attribute passes 0 as its second argument and no value. The name passes 3, each
		// property attribute 39, the two client attributes 103 and msgVpnName 2, so a new property
		// attribute should pass the same argument as its group.
		meta.add(newAttributeMetadata(AttributeId.jmsConnectionFactoryId, 0));

		// A throwaway document is built only to get the schema type of the connection-factory name
		// element. setName(" ") makes the element exist so xgetName() returns it. This document is
		// never sent.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
				" ");
		SchemaType schemaType = document.getRpc().getJndi()
				.getConnectionFactory().xgetName().schemaType();
		// The schema type read from the name element is passed as the third argument where other
		// attributes pass a value. This ties the name attribute to the type the schema gives that
		// element.
		meta.add(newAttributeMetadata(AttributeId.name, 3, schemaType));

		// The delivery mode is the only property registered with a String. This matches the
		// (String) cast that replace applies to its value and the raw String that getObject stores
		// when it reads the property.
		meta.add(newAttributeMetadata(AttributeId.defaultDeliveryMode, 39,
				"persistent"));
		// new Boolean(true) boxes the flag. getObject builds this attribute's value through
		// Boolean.valueOf, so a value read back compares equal by equals to the registered one,
		// even when it is a different object.
		meta.add(newAttributeMetadata(AttributeId.textMsgXmlPayload, 39,
				new Boolean(true)));
		meta.add(newAttributeMetadata(AttributeId.defaultDmqEligible, 39,
				new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.defaultElidingEligible, 39,
				new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.xa, 39, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.jmsxUserIdEnabled, 39,
				new Boolean(false)));

		// 30 * 1000 = 30000 and, on the next attribute, 10 * 1000 = 10000.
		meta.add(newAttributeMetadata(AttributeId.connectionTimeout, 39,
				new Integer(30 * 1000)));
		meta.add(newAttributeMetadata(AttributeId.readTimeout, 39,
				new Integer(10 * 1000)));
		// connectionRetries is registered with 3 and travels through the reconnect-retries
		// property. It is distinct from connRetries further down, which is registered with 0 and
		// uses connect-retries.
		meta.add(newAttributeMetadata(AttributeId.connectionRetries, 39,
				new Integer(3)));
		// 3 * 1000 = 3000, the same value used for the keep-alive interval below.
		meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval, 39,
				new Integer(3 * 1000)));
		meta.add(newAttributeMetadata(AttributeId.keepAliveEnabled, 39,
				new Boolean(true)));
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39,
				new Integer(3 * 1000)));
		meta.add(newAttributeMetadata(AttributeId.keepAliveCountMax, 39,
				new Integer(3)));
		// 64 * 1024 = 65536, used for both the send and receive buffers.
		meta.add(newAttributeMetadata(AttributeId.sendBuffer, 39, new Integer(
				64 * 1024)));
		meta.add(newAttributeMetadata(AttributeId.recvBuffer, 39, new Integer(
				64 * 1024)));
		meta.add(newAttributeMetadata(AttributeId.tcpNoDelay, 39, new Boolean(
				true)));
		meta.add(newAttributeMetadata(AttributeId.directTransport, 39,
				new Boolean(true)));
		meta.add(newAttributeMetadata(AttributeId.optimizeDirect, 39,
				new Boolean(false)));
		// Compression level and port are both registered with the Integer -1. Written through
		// toString(), each becomes the text "-1".
		meta.add(newAttributeMetadata(AttributeId.compressLevel, 39,
				new Integer(-1)));
		meta.add(newAttributeMetadata(AttributeId.compressPort, 39,
				new Integer(-1)));
		meta.add(newAttributeMetadata(AttributeId.msgCallbackOnIoThread, 39,
				new Boolean(false)));
		// connRetriesPerHost and connRetries both start at 0. The similarly named
		// connectionRetries above starts at 3, so take care not to mix up the three ids when
		// adding or moving entries.
		meta.add(newAttributeMetadata(AttributeId.connRetriesPerHost, 39,
				new Integer(0)));
		meta.add(newAttributeMetadata(AttributeId.connRetries, 39,
				new Integer(0)));

		// The six AD attributes below are Integers, registered as 1, 2000, 15, 18, 1000 and 60 in
		// that order. All six are written to and read from the ad-properties list.
		meta.add(newAttributeMetadata(AttributeId.sendAdWindowSize, 39,
				new Integer(1)));
		meta.add(newAttributeMetadata(AttributeId.sendAckTimer, 39,
				new Integer(2000)));
		meta.add(newAttributeMetadata(AttributeId.sendMaxResends, 39,
				new Integer(15)));
		meta.add(newAttributeMetadata(AttributeId.recvAdWindowSize, 39,
				new Integer(18)));
		meta.add(newAttributeMetadata(AttributeId.recvAckTimer, 39,
				new Integer(1000)));
		meta.add(newAttributeMetadata(AttributeId.recvAckThreshold, 39,
				new Integer(60)));

		// The deliver-to-one group registers Integer 1 for both priorities. For both flags it uses
		// the shared Boolean.FALSE constant rather than new instances, and equals treats either
		// form alike.
		meta.add(newAttributeMetadata(AttributeId.subscriberLocalPriority, 39,
				new Integer(1)));
		meta.add(newAttributeMetadata(AttributeId.subscriberNetworkPriority,
				39, new Integer(1)));
		meta.add(newAttributeMetadata(AttributeId.deliverToOne, 39,
				Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.deliverToOneOverride, 39,
				Boolean.FALSE));

		// dynamicDurables starts as false and respectTTL as true. These two attributes and the
		// client pair are the ones getObject reads from property lists that may be absent from a
		// reply.
		meta.add(newAttributeMetadata(AttributeId.dynamicDurables, 39,
				Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.respectTTL, 39,
				Boolean.TRUE));
		// The client id and description are registered with NullAttributeValue instead of a
		// concrete value. getObject reports the same value when the client properties are absent.
		meta.add(newAttributeMetadata(AttributeId.clientIdentifier, 103,
				NullAttributeValue.onlyInstance));
		meta.add(newAttributeMetadata(AttributeId.clientDescription, 103,
				NullAttributeValue.onlyInstance));

		// msgVpnName is also placed in the attribute lists built by getObject and
		// getObjectSummaries.
		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));

		// This is the metadata for the NameMsgVpnPagingFilter that getObjectSummaries accepts.
		meta.add(NameMsgVpnPagingFilter.getMeatadata());

		// The returned object becomes the static Meta during class initialization, so every
		// instance and every getDN call in this class shares it. Building it also creates one RPC
		// document through IM_SEMPProtocolTRAdapterd35.newDocument(), before any instance exists.
		return meta;
	}

	/**
	 * Constructor which also initializes the JSEMPObject superclass
	 * 
	 * @param protocolAdapter
	 */
	public JMSConnectionFactory(IM_SEMPProtocolAdapter protocolAdapter) {
		// The adapter is handed to JSEMPObject. Every send below goes through the inherited
		// m_protocolAdapter field rather than through a field declared here.
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static Meta itself, not a copy. A caller that modified the returned
	 * object would change the metadata for every instance.
	 */
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

	/**
	 * The superior instance is the JNDI store DN, and the factory DN is computed from it and the
	 * attribute list before any request is sent. The create request goes first. For a create-set
	 * request the remaining attributes are then written, because each of those set requests
	 * addresses the factory by name and VPN, and the factory exists only after the create.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
			throws IMException {
		// For a create, the request names the superior instance, the JNDI store, and not the new
		// factory, which has no DN yet.
		DistinguishedName jndiStoreDn = request
				.getSuperiorObjectInstance();
		// nb.getDN builds the new DN from the store DN, the requested attributes and Meta. It is
		// computed before the create is sent and is returned unchanged at the end.
		DistinguishedName dn = nb.getDN(jndiStoreDn, request.getAttributeList(), Meta);
		// The attribute list must hold AttributeId.name with a String value, since there is no
		// other source for the name here.
		String name = (String) ((request.getAttributeList()
				.get(AttributeId.name))).getAttrValue();

		// The store's own name binding is looked up through IMManager so that its msgVpn attribute
		// can be read with getDNAttribute.
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		// The VPN comes from the parent JNDI store's msgVpn attribute, which is a DN whose RDN
		// value is the VPN name. Every request in this class resolves the VPN the same way.
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		// The msgVpn value is cast to DistinguishedName and its RDN value to String. Both casts
		// must hold for the store's binding, or the create fails before any request is built.
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// The create document nests connection-factory under jndi/create. The set documents in
		// replaceConnectionFactoryAttrs put connection-factory straight under jndi. In both, the
		// VPN sits on the jndi element.
		document.addNewRpc().addNewJndi().addNewCreate()
				.addNewConnectionFactory().setName(name);
		document.getRpc().getJndi().setVpnName(vpnName);

		// If sendCreate throws, the exception leaves this method before any set request, so no
		// attribute beyond the name is written and no DN is returned.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
		
		// A plain create applies only the name. For a create-set the whole list is passed on, and
		// replaceConnectionFactoryAttrs acts only on the ids it tests.
		if(request instanceof IMCreateSetRequest)
			replaceConnectionFactoryAttrs(name, vpnName, dn, request.getAttributeList());

		// The returned DN is the one computed from the request attributes, not one read back from
		// the router.
		return dn;
	}

	/**
	 * The factory name is taken from the managed object's DN and the VPN from its parent store.
	 * sendDelete also receives the DN of the instance being deleted.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		// Unlike create, delete reads the name from the DN of the instance being deleted, through
		// getDNAttribute with this factory's own binding.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

		String name = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);

		// The parent of the factory DN is its JNDI store, which is where the VPN comes from.
		DistinguishedName jndiStoreDn = request
				.getManagedObjectInstance().getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		// The delete document wraps connection-factory in a no element under jndi. This is the
		// same negation form that set-to-default uses for single properties inside a property
		// list.
		document.addNewRpc().addNewJndi().addNewNo().addNewConnectionFactory()
				.setName(name);
		document.getRpc().getJndi().setVpnName(vpnName);

		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request
				.getManagedObjectInstance());
	}

	@SuppressWarnings("unchecked")
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		// The set request addresses an existing instance, so the name and the store come from its
		// DN rather than from any attribute list.
		DistinguishedName dn = request.getManagedObjectInstance();
		String name = (String) getDNAttribute(dn, nb, AttributeId.name);

		DistinguishedName jndiStoreDn = dn.getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		
		// Replace attributes are sent first, one request each. A failure among them leaves the
		// method before any set-to-default request is sent.
		replaceConnectionFactoryAttrs(name, vpnName, dn, request.getModificationList().getReplaceAttributes());
		
		// Set-to-default runs after replace, so an attribute id that appears in both lists ends up
		// negated: its "no" request is sent last and overrides the value written just before.
		setToDefaultConnectionFactoryAttrs(name, vpnName, dn, request.getModificationList().getSetToDefaultAttributes());
	}

	/**
	 * Update/Create all the attributes which are set
	 * 
	 * @param name
	 * @param vpnName
	 * @param dn
	 * @param attrs
	 * @throws IMException
	 */
	public void replaceConnectionFactoryAttrs(String name, String vpnName,
			DistinguishedName dn, AttributeList attrs) throws IMException {
		// Each attribute present in attrs goes out as its own SEMP request carrying one property,
		// in the order of the checks below, not the order of the list. Ids not tested here, such
		// as name and msgVpnName, are skipped, and an empty list sends nothing. If a send throws,
		// the requests before it have already gone out and the rest are not sent.
		RpcDocument document = null;

		// The presence test is the only check. A listed attribute is sent whatever its value, and
		// the value is not compared with Meta or with the router's current setting first.
		if (attrs.get(AttributeId.defaultDeliveryMode) != null) {
			Attribute defaultDeliveryMode = attrs
					.get(AttributeId.defaultDeliveryMode);

			// A fresh document is built for every attribute, so each request holds exactly one
			// property. The getProperty() call below depends on that single property being the one
			// just added.
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			// The factory name and the VPN are set on every document, because each request stands
			// alone and must name its target on its own.
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			// The property-list element gets the group name, and the single property inside it
			// gets the property name. A set nests them as propertyList/property, and a negation
			// nests them as propertyList/no/property.
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(MESSAGING_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							DEFAULT_DELIVERY_MODE);
			// The delivery mode value is cast to String, so it must already be a String (its
			// metadata value is "persistent"). Every other attribute is sent through toString().
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().getProperty().setValue(
							(String) defaultDeliveryMode.getAttrValue());

			// sendSet receives the attribute id and the attribute value as it came in, next to the
			// document. The value it sees keeps its Java type even though the document holds only
			// text.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.defaultDeliveryMode,
					defaultDeliveryMode.getAttrValue());
		}

		// The messaging Boolean blocks from here to jmsxUserIdEnabled differ only in attribute id
		// and property name. A new messaging flag needs a block of the same shape inside this
		// group, plus matching blocks in set-to-default and getObject.
		if (attrs.get(AttributeId.textMsgXmlPayload) != null) {
			Attribute textMsgXmlPayload = attrs
					.get(AttributeId.textMsgXmlPayload);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(MESSAGING_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							TEXT_MSG_XML_PAYLOAD);
			// toString() gives "true" or "false" for a Boolean and a decimal string for an
			// Integer, for example 65536 becomes "65536". getObject parses these forms back.
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(textMsgXmlPayload.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.textMsgXmlPayload,
					textMsgXmlPayload.getAttrValue());
		}

		if (attrs.get(AttributeId.defaultDmqEligible) != null) {
			Attribute defaultDmqEligible = attrs
					.get(AttributeId.defaultDmqEligible);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(MESSAGING_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							DEFAULT_DMQ_ELIGIBLE);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(defaultDmqEligible.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.defaultDmqEligible,
					defaultDmqEligible.getAttrValue());
		}

		if (attrs.get(AttributeId.defaultElidingEligible) != null) {
			Attribute defaultElidingEligible = attrs
					.get(AttributeId.defaultElidingEligible);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(MESSAGING_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							DEFAULT_ELIDING_ELIGIBLE);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(defaultElidingEligible.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.defaultElidingEligible,
					defaultElidingEligible.getAttrValue());
		}

		if (attrs.get(AttributeId.xa) != null) {
			Attribute xa = attrs.get(AttributeId.xa);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(MESSAGING_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(XA);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().getProperty().setValue(
							xa.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.xa,
					xa.getAttrValue());
		}

		if (attrs.get(AttributeId.jmsxUserIdEnabled) != null) {
			Attribute jmsxUserIdEnabled = attrs
					.get(AttributeId.jmsxUserIdEnabled);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(MESSAGING_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							JMSX_USER_ID_ENABLED);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(jmsxUserIdEnabled.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.jmsxUserIdEnabled,
					jmsxUserIdEnabled.getAttrValue());
		}

		// The transport group starts here. Every block from here up to the AD group names
		// TRANSPORT_PROPERTIES as its list.
		if (attrs.get(AttributeId.connectionTimeout) != null) {
			Attribute connectionTimeout = attrs
					.get(AttributeId.connectionTimeout);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							CONNECT_TIMEOUT);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(connectionTimeout.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionTimeout,
					connectionTimeout.getAttrValue());
		}

		if (attrs.get(AttributeId.readTimeout) != null) {
			Attribute readTimeout = attrs
					.get(AttributeId.readTimeout);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(READ_TIMEOUT);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().getProperty().setValue(
							readTimeout.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.readTimeout,
					readTimeout.getAttrValue());
		}

		// AttributeId.connectionRetries is written to the reconnect-retries property, not
		// connect-retries. CONNECT_RETRIES belongs to AttributeId.connRetries further down.
		// getObject reads the same pairs back, so a change here must be mirrored there.
		if (attrs.get(AttributeId.connectionRetries) != null) {
			Attribute connectionRetries = attrs
					.get(AttributeId.connectionRetries);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							RECONNECT_RETRIES);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(connectionRetries.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionRetries,
					connectionRetries.getAttrValue());
		}

		// AttributeId.connectionRetryInterval maps to the reconnect-retry-wait property. getObject
		// reads it back from the same property.
		if (attrs.get(AttributeId.connectionRetryInterval) != null) {
			// connectionRetryInterval and keepAliveInterval are both registered with 3000, but
			// they go to different properties, reconnect-retry-wait and keep-alive-interval.
			Attribute connectionRetryInterval = attrs
					.get(AttributeId.connectionRetryInterval);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							RECONNECT_RETRY_WAIT);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(connectionRetryInterval.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionRetryInterval,
					connectionRetryInterval.getAttrValue());
		}

		// The three keep-alive attributes go out as separate requests. If the interval request
		// fails, keep-alive-enabled has already been changed and the count maximum has not.
		if (attrs.get(AttributeId.keepAliveEnabled) != null) {
			Attribute keepAliveEnabled = attrs
					.get(AttributeId.keepAliveEnabled);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							KEEP_ALIVE_ENABLED);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(keepAliveEnabled.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveEnabled,
					keepAliveEnabled.getAttrValue());
		}

		if (attrs.get(AttributeId.keepAliveInterval) != null) {
			Attribute keepAliveInterval = attrs
					.get(AttributeId.keepAliveInterval);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							KEEP_ALIVE_INTERVAL);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(keepAliveInterval.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval,
					keepAliveInterval.getAttrValue());
		}

		if (attrs.get(AttributeId.keepAliveCountMax) != null) {
			Attribute keepAliveCountMax = attrs
					.get(AttributeId.keepAliveCountMax);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							KEEP_ALIVE_COUNT_MAX);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(keepAliveCountMax.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCountMax,
					keepAliveCountMax.getAttrValue());
		}

		if (attrs.get(AttributeId.sendBuffer) != null) {
			Attribute sendBuffer = attrs.get(AttributeId.sendBuffer);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(SEND_BUFFER);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(sendBuffer.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sendBuffer,
					sendBuffer.getAttrValue());
		}

		if (attrs.get(AttributeId.recvBuffer) != null) {
			Attribute recvBuffer = attrs.get(AttributeId.recvBuffer);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty()
					.setName(RECEIVE_BUFFER);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(recvBuffer.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.recvBuffer,
					recvBuffer.getAttrValue());
		}

		if (attrs.get(AttributeId.tcpNoDelay) != null) {
			Attribute tcpNoDelay = attrs.get(AttributeId.tcpNoDelay);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(TCP_NO_DELAY);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(tcpNoDelay.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpNoDelay,
					tcpNoDelay.getAttrValue());
		}

		// The value sent here is the one held under AttributeId.directTransport.
		if (attrs.get(AttributeId.directTransport) != null) {
			Attribute reliableTransport = attrs
					.get(AttributeId.directTransport);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							DIRECT_TRANSPORT);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(reliableTransport.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directTransport,
					reliableTransport.getAttrValue());
		}

		if (attrs.get(AttributeId.optimizeDirect) != null) {
			Attribute optimizeDirect = attrs
					.get(AttributeId.optimizeDirect);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							OPTIMIZE_DIRECT);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(optimizeDirect.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.optimizeDirect,
					optimizeDirect.getAttrValue());
		}

		if (attrs.get(AttributeId.msgCallbackOnIoThread) != null) {
			Attribute msgCallbackOnIo = attrs
					.get(AttributeId.msgCallbackOnIoThread);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							MSG_CALLBACK_ON_IO_THREAD);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(msgCallbackOnIo.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgCallbackOnIoThread,
					msgCallbackOnIo.getAttrValue());
		}

		// The local connRetries here holds the per-host attribute. The next block reuses the same
		// local name for AttributeId.connRetries in its own scope.
		if (attrs.get(AttributeId.connRetriesPerHost) != null) {
			Attribute connRetries = attrs
					.get(AttributeId.connRetriesPerHost);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							CONNECT_RETRIES_PER_HOST);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().getProperty().setValue(
							connRetries.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connRetriesPerHost,
					connRetries.getAttrValue());
		}

		// AttributeId.connRetries maps to connect-retries, and connRetriesPerHost above maps to
		// connect-retries-per-host.
		if (attrs.get(AttributeId.connRetries) != null) {
			Attribute connRetries = attrs
					.get(AttributeId.connRetries);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							CONNECT_RETRIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().getProperty().setValue(
							connRetries.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connRetries,
					connRetries.getAttrValue());
		}

		// Compression level and port are sent even when they hold their registered -1, as the text
		// "-1". Nothing here treats -1 as special.
		if (attrs.get(AttributeId.compressLevel) != null) {
			Attribute compressLevel = attrs
					.get(AttributeId.compressLevel);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							COMPRESSION_LEVEL);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(compressLevel.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressLevel,
					compressLevel.getAttrValue());
		}

		// The compression port is written to the transport property named plain "port"
		// (COMPRESSION_PORT).
		if (attrs.get(AttributeId.compressPort) != null) {
			Attribute compressPort = attrs
					.get(AttributeId.compressPort);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							COMPRESSION_PORT);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(compressPort.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressPort,
					compressPort.getAttrValue());
		}

		// The AD group starts here. The six blocks below use AD_PROPERTIES and send
		// sendAdWindowSize, sendAckTimer, sendMaxResends, recvAdWindowSize, recvAckTimer and
		// recvAckThreshold to the property constants with matching names.
		if (attrs.get(AttributeId.sendAdWindowSize) != null) {
			Attribute sendAdWindowSize = attrs
					.get(AttributeId.sendAdWindowSize);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(AD_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							SEND_AD_WINDOW_SIZE);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(sendAdWindowSize.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sendAdWindowSize,
					sendAdWindowSize.getAttrValue());
		}

		if (attrs.get(AttributeId.sendAckTimer) != null) {
			Attribute sendAckTimer = attrs
					.get(AttributeId.sendAckTimer);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(AD_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(SEND_ACK_TIMER);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(sendAckTimer.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sendAckTimer,
					sendAckTimer.getAttrValue());
		}

		if (attrs.get(AttributeId.sendMaxResends) != null) {
			Attribute sendMaxResends = attrs
					.get(AttributeId.sendMaxResends);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(AD_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							SEND_MAX_RESENDS);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(sendMaxResends.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sendMaxResends,
					sendMaxResends.getAttrValue());
		}

		if (attrs.get(AttributeId.recvAdWindowSize) != null) {
			Attribute recvAdWindowSize = attrs
					.get(AttributeId.recvAdWindowSize);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(AD_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							RECEIVE_AD_WINDOW_SIZE);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(recvAdWindowSize.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.recvAdWindowSize,
					recvAdWindowSize.getAttrValue());
		}

		if (attrs.get(AttributeId.recvAckTimer) != null) {
			Attribute recvAckTimer = attrs
					.get(AttributeId.recvAckTimer);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(AD_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							RECEIVE_ACK_TIMER);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(recvAckTimer.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.recvAckTimer,
					recvAckTimer.getAttrValue());
		}

		if (attrs.get(AttributeId.recvAckThreshold) != null) {
			Attribute recvAckThreshold = attrs
					.get(AttributeId.recvAckThreshold);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(AD_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							RECEIVE_ACK_THRESHOLD);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(recvAckThreshold.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.recvAckThreshold,
					recvAckThreshold.getAttrValue());
		}

		// The deliver-to-one group starts here. All four blocks below use DTO_PROPERTIES: two
		// Integer priorities followed by two Boolean flags.
		if (attrs.get(AttributeId.subscriberLocalPriority) != null) {
			Attribute subLocalPri = attrs
					.get(AttributeId.subscriberLocalPriority);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(DTO_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							SUBSCRIBER_LOCAL_PRIORITY);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().getProperty().setValue(
							subLocalPri.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriberLocalPriority,
					subLocalPri.getAttrValue());
		}

		if (attrs.get(AttributeId.subscriberNetworkPriority) != null) {
			Attribute subNetworkPri = attrs
					.get(AttributeId.subscriberNetworkPriority);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(DTO_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							SUBSCRIBER_NETWORK_PRIORITY);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(subNetworkPri.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriberNetworkPriority,
					subNetworkPri.getAttrValue());
		}

		// The local dto holds the deliverToOne attribute, whose value is written to the
		// deliver-to-one property of the same list.
		if (attrs.get(AttributeId.deliverToOne) != null) {
			Attribute dto = attrs.get(AttributeId.deliverToOne);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(DTO_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(DTO);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(dto.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliverToOne,
					dto.getAttrValue());
		}

		if (attrs.get(AttributeId.deliverToOneOverride) != null) {
			Attribute dtoOverride = attrs
					.get(AttributeId.deliverToOneOverride);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(DTO_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(DTO_OVERRIDE);
			document
					.getRpc()
					.getJndi()
					.getConnectionFactory()
					.getPropertyList()
					.getProperty()
					.setValue(dtoOverride.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliverToOneOverride,
					dtoOverride.getAttrValue());
		}

		// The two dynamic-endpoint blocks use DYNAMIC_ENDPOINT_PROPERTIES, with respectTTL sent
		// after dynamicDurables.
		if (attrs.get(AttributeId.dynamicDurables) != null) {
			Attribute dynamicDurables = attrs
					.get(AttributeId.dynamicDurables);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(
							DYNAMIC_DURABLES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().getProperty().setValue(
							dynamicDurables.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dynamicDurables,
					dynamicDurables.getAttrValue());
		}

		if (attrs.get(AttributeId.respectTTL) != null) {
			Attribute respectTTL = attrs.get(AttributeId.respectTTL);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(RESPECT_TTL);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().getProperty().setValue(
							respectTTL.getAttrValue().toString());

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.respectTTL,
					respectTTL.getAttrValue());
		}
		
		// The client attributes are the last two blocks and the only ones with two outcomes. Every
		// earlier block writes a value whenever its attribute is present.
		if (attrs.get(AttributeId.clientIdentifier) != null) {
			Attribute clientIdAttr = attrs.get(AttributeId.clientIdentifier);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(CLIENT_PROPERTIES);
			
			// A NullAttributeValue or an empty string both clear the client id. The request then
			// carries a "no" element for the property instead of a value, and "" is passed to
			// sendSet as the attribute's new value.
			if(clientIdAttr.getAttrValue() instanceof NullAttributeValue || 
				clientIdAttr.getAttrValue().equals("")){
				// addNewNo comes before addNewProperty, so the property element sits inside no and
				// carries a name but no value.
				document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(CLIENT_ID);
				// sendSet receives "" rather than the NullAttributeValue instance, so both empty
				// forms are reported to the adapter in the same way.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientIdentifier,
						"");
			} else {
				// Any other value, String or not, is written as its toString() and passed to
				// sendSet unchanged.
				document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(CLIENT_ID);
				document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().getProperty().setValue(
							clientIdAttr.getAttrValue().toString());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientIdentifier,
						clientIdAttr.getAttrValue());
			}
		}

		// The description block follows the id block. When both are present the id request goes
		// first, and a failure there stops the description from being sent.
		if (attrs.get(AttributeId.clientDescription) != null) {
			Attribute clientDescAttr = attrs.get(AttributeId.clientDescription);

			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory().setName(
					name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(CLIENT_PROPERTIES);
			
			// Same rule as the client id above: NullAttributeValue or "" sends a negated property
			// and reports "", and any other value is sent as its toString().
			if(clientDescAttr.getAttrValue() instanceof NullAttributeValue || 
			       clientDescAttr.getAttrValue().equals("")){
				document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(CLIENT_DESCRIPTION);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientDescription,
						"");
			} else {
				document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewProperty().setName(CLIENT_DESCRIPTION);
				document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().getProperty().setValue(
							clientDescAttr.getAttrValue().toString());
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientDescription,
						clientDescAttr.getAttrValue());
			}
		}
	}

	/**
	 * Unset all the attributes in the list
	 * 
	 * @param name
	 * @param vpnName
	 * @param dn
	 * @param attrIds
	 * @throws IMException
	 */
	public void setToDefaultConnectionFactoryAttrs(String name, String vpnName,
			DistinguishedName dn, Set<?> attrIds) throws IMException {
		// For each listed id a request negates the property with a "no" element and passes "" to
		// sendSet, whatever the attribute's type. Ids not tested below are ignored, an empty set
		// sends nothing, and a send that throws stops the remaining ones.
		RpcDocument document = null;

		// The tests use Set.contains, so ids are matched by equals. The set's iteration order
		// plays no part, and requests leave in the fixed order of the checks below.
		if (attrIds.contains(AttributeId.defaultDeliveryMode)) {
			// Each negation block builds the same header as a replace block: the factory name on
			// the connection-factory element and the VPN on jndi.
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(MESSAGING_PROPERTIES);
			// addNewNo wraps the property so the request removes it instead of giving it a value.
			// That is why no setValue call follows.
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							DEFAULT_DELIVERY_MODE);

			// "" is passed as the value for every negated attribute, including the Boolean and
			// Integer ones.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.defaultDeliveryMode,
					"");
		}

		if (attrIds.contains(AttributeId.textMsgXmlPayload)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(MESSAGING_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							TEXT_MSG_XML_PAYLOAD);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.textMsgXmlPayload,
					"");
		}

		if (attrIds.contains(AttributeId.defaultDmqEligible)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(MESSAGING_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							DEFAULT_DMQ_ELIGIBLE);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.defaultDmqEligible,
					"");
		}

		if (attrIds.contains(AttributeId.defaultElidingEligible)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(MESSAGING_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							DEFAULT_ELIDING_ELIGIBLE);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.defaultElidingEligible,
					"");
		}

		if (attrIds.contains(AttributeId.xa)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(MESSAGING_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(XA);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.xa, "");
		}

		if (attrIds.contains(AttributeId.jmsxUserIdEnabled)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(MESSAGING_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							JMSX_USER_ID_ENABLED);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.jmsxUserIdEnabled,
					"");
		}

		// The transport negations start here. They use the same id-to-property pairs as replace,
		// including connectionRetries to reconnect-retries and compressPort to port.
		if (attrIds.contains(AttributeId.connectionTimeout)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							CONNECT_TIMEOUT);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionTimeout,
					"");
		}

		if (attrIds.contains(AttributeId.readTimeout)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							READ_TIMEOUT);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.readTimeout,
					"");
		}

		// Negating connectionRetries removes reconnect-retries, not connect-retries. The
		// connRetries block further down removes connect-retries.
		if (attrIds.contains(AttributeId.connectionRetries)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							RECONNECT_RETRIES);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionRetries,
					"");
		}

		if (attrIds.contains(AttributeId.connectionRetryInterval)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							RECONNECT_RETRY_WAIT);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connectionRetryInterval,
					"");
		}

		if (attrIds.contains(AttributeId.keepAliveEnabled)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							KEEP_ALIVE_ENABLED);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveEnabled,
					"");
		}

		if (attrIds.contains(AttributeId.keepAliveInterval)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							KEEP_ALIVE_INTERVAL);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval,
					"");
		}

		if (attrIds.contains(AttributeId.keepAliveCountMax)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							KEEP_ALIVE_COUNT_MAX);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCountMax,
					"");
		}

		if (attrIds.contains(AttributeId.sendBuffer)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							SEND_BUFFER);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sendBuffer,
					"");
		}

		if (attrIds.contains(AttributeId.recvBuffer)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							RECEIVE_BUFFER);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.recvBuffer,
					"");
		}

		if (attrIds.contains(AttributeId.tcpNoDelay)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							TCP_NO_DELAY);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpNoDelay,
					"");
		}

		if (attrIds.contains(AttributeId.directTransport)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							DIRECT_TRANSPORT);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.directTransport,
					"");
		}

		if (attrIds.contains(AttributeId.optimizeDirect)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							OPTIMIZE_DIRECT);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.optimizeDirect,
					"");
		}

		if (attrIds.contains(AttributeId.msgCallbackOnIoThread)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							MSG_CALLBACK_ON_IO_THREAD);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.msgCallbackOnIoThread,
					"");
		}

		// connRetriesPerHost negates connect-retries-per-host, and the next block, for
		// connRetries, negates connect-retries. The two are independent requests.
		if (attrIds.contains(AttributeId.connRetriesPerHost)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							CONNECT_RETRIES_PER_HOST);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connRetriesPerHost,
					"");
		}

		if (attrIds.contains(AttributeId.connRetries)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							CONNECT_RETRIES);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.connRetries,
					"");
		}
		
		// Compression level and port are negated separately. A set that contains only one of them
		// leaves the other property as it was.
		if (attrIds.contains(AttributeId.compressLevel)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							COMPRESSION_LEVEL);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressLevel,
					"");
		}

		// compressPort negates the transport property named "port", matching the name that replace
		// writes and getObject reads.
		if (attrIds.contains(AttributeId.compressPort)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							COMPRESSION_PORT);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.compressPort,
					"");
		}
		// The AD negations start here. All six use AD_PROPERTIES and the same property constants
		// as the matching replace blocks.
		if (attrIds.contains(AttributeId.sendAdWindowSize)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(AD_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							SEND_AD_WINDOW_SIZE);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sendAdWindowSize,
					"");
		}

		if (attrIds.contains(AttributeId.sendAckTimer)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(AD_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							SEND_ACK_TIMER);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sendAckTimer,
					"");
		}

		if (attrIds.contains(AttributeId.sendMaxResends)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(AD_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							SEND_MAX_RESENDS);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sendMaxResends,
					"");
		}

		if (attrIds.contains(AttributeId.recvAdWindowSize)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(AD_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							RECEIVE_AD_WINDOW_SIZE);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.recvAdWindowSize,
					"");
		}

		if (attrIds.contains(AttributeId.recvAckTimer)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(AD_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							RECEIVE_ACK_TIMER);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.recvAckTimer,
					"");
		}

		if (attrIds.contains(AttributeId.recvAckThreshold)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(AD_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							RECEIVE_ACK_THRESHOLD);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.recvAckThreshold,
					"");
		}

		// The deliver-to-one negations start here, all under DTO_PROPERTIES, in the same order as
		// their replace counterparts.
		if (attrIds.contains(AttributeId.subscriberLocalPriority)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(DTO_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							SUBSCRIBER_LOCAL_PRIORITY);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriberLocalPriority,
					"");
		}

		if (attrIds.contains(AttributeId.subscriberNetworkPriority)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(DTO_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							SUBSCRIBER_NETWORK_PRIORITY);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.subscriberNetworkPriority,
					"");
		}

		if (attrIds.contains(AttributeId.deliverToOne)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(DTO_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty()
					.setName(DTO);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliverToOne,
					"");
		}

		if (attrIds.contains(AttributeId.deliverToOneOverride)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(DTO_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty()
					.setName(DTO_OVERRIDE);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.deliverToOneOverride,
					"");
		}

		// The two dynamic-endpoint negations use DYNAMIC_ENDPOINT_PROPERTIES, in the same order as
		// the replace path.
		if (attrIds.contains(AttributeId.dynamicDurables)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							DYNAMIC_DURABLES);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.dynamicDurables,
					"");
		}

		if (attrIds.contains(AttributeId.respectTTL)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(
							RESPECT_TTL);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.respectTTL,
					"");
		}
		
		// This is the same negated request that replaceConnectionFactoryAttrs sends when the
		// client id is NullAttributeValue or "".
		if (attrIds.contains(AttributeId.clientIdentifier)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(CLIENT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(CLIENT_ID);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientIdentifier,
					"");
		}

		// The description negation gives the same document and the same "" value as the
		// empty-value branch of replace for this attribute.
		if (attrIds.contains(AttributeId.clientDescription)) {
			document = IM_SEMPProtocolTRAdapterd35.newDocument();
			document.addNewRpc().addNewJndi().addNewConnectionFactory()
					.setName(name);
			document.getRpc().getJndi().setVpnName(vpnName);
			document.getRpc().getJndi().getConnectionFactory()
					.addNewPropertyList().setName(CLIENT_PROPERTIES);
			document.getRpc().getJndi().getConnectionFactory()
					.getPropertyList().addNewNo().addNewProperty().setName(CLIENT_DESCRIPTION);

			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.clientDescription,
					"");
		}
	}

	/**
	 * Lists connection factories in the store's VPN as summaries holding only name, VPN and the
	 * naming RDN value. With a NameMsgVpnPagingFilter, the filter carries the page size and the
	 * resume cursor in both directions.
	 */
	protected void getObjectSummaries(IMGetRequest req, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// These locals start at the no-paging values: no name pattern, no name cursor, a VPN-id
		// cursor of -1 and a count of -1.
		String name = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		// A count of -1 adds no count element, 0 returns before any request, and any positive
		// count is sent as the page size.
		int count = -1;

		// Any other filter gives no paging: nameIndex stays null, vpnIdIndex -1 and count -1, so
		// one request without a count or cursor is sent.
		if (req.getFilter() != null && req.getFilter() instanceof NameMsgVpnPagingFilter) {
			// pageFilter stays null for every other filter type, and that null is what skips the
			// cursor write-back at the end.
			pageFilter = (NameMsgVpnPagingFilter) req.getFilter();

			nameIndex = pageFilter.getNameIndex();
			vpnIdIndex = pageFilter.getVpnIdIndex();
			count = pageFilter.getCount();
			// With a paging filter, the name pattern comes from the filter, and any name attribute
			// filter on the request is not consulted.
			name = pageFilter.getNamePattern();
		} else {
			// Without a paging filter the name pattern comes from the request's name attribute
			// filter.
			name = (String) getAttributeFromFilter(req, AttributeId.name);
		}

		// A page count of 0 returns at once, adding nothing to retList and sending no request.
		// This is how a filter whose last page has been read stops further calls.
		if (count == 0) {
			return;
		}

		// The document is created here, but nothing is added to it until the VPN name has been
		// resolved below.
		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		// The parser travels inside the SEMP request, and its object list is read once sendGet
		// returns, instead of walking the reply document by hand.
		JNDIObjectSAXParser parser = null;
		try {
			// Any failure building the parser is rethrown as IMException, keeping the message and
			// cause.
			parser = new JNDIObjectSAXParser();
		} catch (Exception e) {
			// Parser construction comes before the store lookup, so a parser failure ends the call
			// without any request reaching the router.
			throw new IMException(e.getMessage(), e);
		}

		// For a summary listing, the request's instance is the JNDI store, not a factory. It
		// supplies the VPN and also serves as the parent for every returned DN.
		DistinguishedName jndiStoreDn = req
				.getManagedObjectInstance();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		// response is assigned by sendGet before any use. It is kept only so that the paging
		// cursor can be read from its document afterwards.
		SEMPProtocolResponse response = null;

		// A null or empty name lists every factory in the VPN through the "*" pattern.
		if (name != null && name.length() != 0) {
			// A non-empty name is sent exactly as given, without checking or escaping, so its text
			// decides which factories the listing matches.
			document.addNewRpc().addNewShow().addNewJndi()
					.addNewConnectionFactory().setName(name);
		} else {
			// The "*" pattern is sent for both a null name and an empty one, so the router cannot
			// tell the two cases apart.
			document.addNewRpc().addNewShow().addNewJndi()
					.addNewConnectionFactory().setName("*");
		}
		// Here the VPN is set on the connection-factory element under show. Create, delete and set
		// put it on the jndi element instead.
		document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);

		// The "following" cursor is sent only when both halves are usable: a non-empty name index
		// and a VPN id index of 0 or more. A first page (null index, -1 id) therefore lists from
		// the start.
		if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
			// Example: on its first call, a filter with count 50 has a null name index and id -1,
			// so the request carries only the name, the VPN and a count of 50. If the reply
			// returns index "cf-050" and id 3, those go into the filter, and the next call adds
			// following with "cf-050" and 3.
			document.getRpc().getShow().getJndi().getConnectionFactory()
					.addNewFollowing();
			// The name index and the VPN-id index are set as parameters on the connection-factory
			// element, beside the following marker added just above.
			document.getRpc().getShow().getJndi().getConnectionFactory()
					.setJndiNameIndexParam(nameIndex);
			document.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
		}

		// The count element is added only for a positive count, so -1 asks for no limit.
		if (count > 0) {
			// addNewCount creates the element, and setNumElements puts the page size on the
			// connection-factory element.
			document.getRpc().getShow().getJndi().getConnectionFactory()
					.addNewCount();
			document.getRpc().getShow().getJndi().getConnectionFactory()
					.setNumElements(count);
		}

		// The parser fills its object list while sendGet handles the reply, and the list is read
		// only after this call.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

		// The object list is read from the parser, not from the response, which is used further
		// down only for its cursor.
		JNDIObjectList objectList = parser.getObjectList();
		// A null or empty list adds nothing, but the cursor update below still runs.
		if (objectList != null && objectList.getJNDIObjects().size() > 0) {
			// The iterator walks the parser's list once. No entry is skipped or merged, so
			// duplicate entries in the reply become duplicate summaries.
			Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
			while (it.hasNext()) {
				JNDIObject obj = it.next();

				// Each summary holds only the name and VPN from the reply, plus the naming AVA
				// added below. No property lists are read for summaries.
				AttributeList attrs = new AttributeList();
				attrs.add(AttributeId.name, obj
						.getJNDIName());
				attrs.add(AttributeId.msgVpnName, obj.getVpnName());

				// The DN of each entry is derived from the store instance plus the returned name
				// and VPN. Its first AVA is then added to the attributes as well.
				DistinguishedName dn = nb.getDN(req.getManagedObjectInstance(), attrs, Meta);
				attrs.add(dn.getRDN().getAVA(0));

				// Entries are appended to retList in reply order, after anything the caller had
				// already put in the list.
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
			}
		}

		// Without a paging filter nothing is written back, so the caller has no cursor from which
		// to resume a listing.
		if (pageFilter != null) {
			// The cursor read from the response is copied back into the caller's filter, so
			// passing the same filter again fetches the next page.
			if (response.getDocument() != null) {
				// The response document is reused here only to read back the cursor parameters.
				document = (RpcDocument) response.getDocument();

				// The cursor is read from the same show/jndi/connection-factory path that the
				// request used to send it.
				nameIndex = document.getRpc().getShow().getJndi()
						.getConnectionFactory().getJndiNameIndexParam();
				// A returned VPN id below 0 makes the next call omit the following element,
				// because that element is sent only for an id of 0 or more.
				vpnIdIndex = document.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();

				// The filter is updated whenever the reply has a document, even when the object
				// list was empty, so it holds the last cursor the router returned.
				pageFilter.setNameIndex(nameIndex);
				pageFilter.setVpnIdIndex(vpnIdIndex);
			} else {
				pageFilter.setNameIndex(null);
				pageFilter.setVpnIdIndex(-1L);

				// No cursor came back, so the listing is exhausted. The name and VPN-id cursor are
				// cleared, and a positive page count drops to 0. The next call with this filter
				// then returns at the count == 0 check without sending a request. A count of -1 is
				// left unchanged.
				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0);
				}
			}
		}
	}

	/**
	 * Fetches one factory by name within the store's VPN and turns each known property into an
	 * attribute. A property missing from the reply becomes NullAttributeValue rather than being
	 * left out.
	 */
	protected void getObject(IMGetRequest req, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// Here the request's instance is the factory itself, and its parent is the JNDI store.
		DistinguishedName dn = req
				.getManagedObjectInstance();
		// The name is recovered by reversing this instance's DN through its name binding, not from
		// request attributes.
		String name = (String) (nb.reverseDN(dn).get(
				AttributeId.name))
				.getAttrValue();

		DistinguishedName jndiStoreDn = dn.getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
		JNDIObjectSAXParser parser = null;
		try {
			// A failure to build the parser becomes an IMException with the same message and
			// cause, as in getObjectSummaries.
			parser = new JNDIObjectSAXParser();
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		// The show request names the exact factory and carries no count or following cursor,
		// unlike the summary listing.
		document.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory()
				.setName(name);
		document.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);

		// The response object is not kept. The result comes entirely from the parser's object
		// list.
		m_protocolAdapter.sendGet(new SEMPProtocolRequest(document, parser), false);

		// A single match is the expected case. The branch below handles one or more entries, and
		// the else branch handles none.
		JNDIObjectList objectList = parser.getObjectList();
		if (objectList != null && objectList.getJNDIObjects().size() > 0) {
			Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
			// Only the first returned object is converted. Any further entries in the list are
			// ignored.
			JNDIObject obj = it.next();
			try {
				AttributeList attrs = new AttributeList();
				attrs
						.add(AttributeId.name, obj.getJNDIName());
				// msgVpnName is taken from the reply object rather than from the VPN name sent in
				// the request.
				attrs.add(AttributeId.msgVpnName, obj.getVpnName());

				// The messaging, transport, AD and deliver-to-one property lists are read here
				// without a null check. Only the dynamic-endpoint and client lists below handle a
				// missing list.
				PropertyList msgProperties = obj
						.getPropertyList(MESSAGING_PROPERTIES);
				// Each property follows the same pattern: a present string is converted to the
				// attribute's type, and a missing one is stored as the shared
				// NullAttributeValue.onlyInstance.
				String defaultDeliveryModeStr = msgProperties
						.getProperty(DEFAULT_DELIVERY_MODE);
				if (defaultDeliveryModeStr != null) {
					// The delivery mode is stored as the raw reply string, without being checked
					// against any set of allowed values.
					attrs.add(AttributeId.defaultDeliveryMode,
							defaultDeliveryModeStr);
				} else {
					attrs.add(AttributeId.defaultDeliveryMode,
							NullAttributeValue.onlyInstance);
				}

				String textMsgXmlPayloadStr = msgProperties
						.getProperty(TEXT_MSG_XML_PAYLOAD);
				if (textMsgXmlPayloadStr != null) {
					// Boolean.valueOf yields true only for "true", ignoring case. Any other text,
					// such as "yes", becomes false instead of an error, unlike the integer
					// properties.
					attrs.add(AttributeId.textMsgXmlPayload, Boolean.valueOf(
							textMsgXmlPayloadStr));
				} else {
					attrs.add(AttributeId.textMsgXmlPayload,
							NullAttributeValue.onlyInstance);
				}

				String defaultDmqEligibleStr = msgProperties
						.getProperty(DEFAULT_DMQ_ELIGIBLE);
				if (defaultDmqEligibleStr != null) {
					attrs.add(AttributeId.defaultDmqEligible,
							Boolean.valueOf(defaultDmqEligibleStr));
				} else {
					attrs.add(AttributeId.defaultDmqEligible,
							NullAttributeValue.onlyInstance);
				}

				String defaultElidingStr = msgProperties
						.getProperty(DEFAULT_ELIDING_ELIGIBLE);
				if (defaultElidingStr != null) {
					attrs.add(
							AttributeId.defaultElidingEligible,
							Boolean.valueOf(defaultElidingStr));
				} else {
					attrs.add(AttributeId.defaultElidingEligible,
							NullAttributeValue.onlyInstance);
				}

				String xaStr = msgProperties.getProperty(XA);
				if (xaStr != null) {
					attrs.add(AttributeId.xa, Boolean.valueOf(
							xaStr));
				} else {
					attrs.add(AttributeId.xa,
							NullAttributeValue.onlyInstance);
				}

				String jmsUserIdEnabled = msgProperties
						.getProperty(JMSX_USER_ID_ENABLED);
				if (jmsUserIdEnabled != null) {
					attrs.add(AttributeId.jmsxUserIdEnabled,
							Boolean.valueOf(jmsUserIdEnabled));
				} else {
					attrs.add(AttributeId.jmsxUserIdEnabled,
							NullAttributeValue.onlyInstance);
				}

				PropertyList transportProps = obj
						.getPropertyList(TRANSPORT_PROPERTIES);
				String connTimeoutStr = transportProps
						.getProperty(CONNECT_TIMEOUT);
				// new Integer(String) throws NumberFormatException on text that is not a decimal
				// number. The catch below turns it into an IMException.
				if (connTimeoutStr != null) {
					attrs.add(AttributeId.connectionTimeout,
							new Integer(connTimeoutStr));
				} else {
					attrs.add(AttributeId.connectionTimeout,
							NullAttributeValue.onlyInstance);
				}

				String readTimeoutStr = transportProps
						.getProperty(READ_TIMEOUT);
				if (readTimeoutStr != null) {
					// Example: a read-timeout of "10000" becomes Integer 10000, equal to the 10 *
					// 1000 registered in Meta.
					attrs.add(AttributeId.readTimeout,
							new Integer(readTimeoutStr));
				} else {
					attrs.add(AttributeId.readTimeout,
							NullAttributeValue.onlyInstance);
				}

				// The RECONNECT_RETRIES property fills AttributeId.connectionRetries, and
				// CONNECT_RETRIES below fills AttributeId.connRetries. These pairs must match the
				// ones used in replaceConnectionFactoryAttrs and
				// setToDefaultConnectionFactoryAttrs.
				String reconnRetriesStr = transportProps
						.getProperty(RECONNECT_RETRIES);
				if (reconnRetriesStr != null) {
					attrs.add(AttributeId.connectionRetries,
							new Integer(reconnRetriesStr));
				} else {
					attrs.add(AttributeId.connectionRetries,
							NullAttributeValue.onlyInstance);
				}

				String reconnRetryWaitStr = transportProps
						.getProperty(RECONNECT_RETRY_WAIT);
				// reconnect-retry-wait fills connectionRetryInterval, matching the replace block
				// that writes this attribute to the same property.
				if (reconnRetryWaitStr != null) {
					attrs.add(
							AttributeId.connectionRetryInterval, new Integer(
									reconnRetryWaitStr));
				} else {
					attrs.add(
							AttributeId.connectionRetryInterval,
							NullAttributeValue.onlyInstance);
				}

				String kaEnabledStr = transportProps
						.getProperty(KEEP_ALIVE_ENABLED);
				if (kaEnabledStr != null) {
					attrs.add(AttributeId.keepAliveEnabled,
							Boolean.valueOf(kaEnabledStr));
				} else {
					attrs.add(AttributeId.keepAliveEnabled,
							NullAttributeValue.onlyInstance);
				}

				String kaInternvalStr = transportProps
						.getProperty(KEEP_ALIVE_INTERVAL);
				if (kaInternvalStr != null) {
					attrs.add(AttributeId.keepAliveInterval,
							new Integer(kaInternvalStr));
				} else {
					attrs.add(AttributeId.keepAliveInterval,
							NullAttributeValue.onlyInstance);
				}

				String kaCountMaxStr = transportProps
						.getProperty(KEEP_ALIVE_COUNT_MAX);
				if (kaCountMaxStr != null) {
					attrs.add(AttributeId.keepAliveCountMax,
							new Integer(kaCountMaxStr));
				} else {
					attrs.add(AttributeId.keepAliveCountMax,
							NullAttributeValue.onlyInstance);
				}

				String sendBufferStr = transportProps
						.getProperty(SEND_BUFFER);
				if (sendBufferStr != null) {
					// A send-buffer of "65536" reads back as Integer 65536, equal to the 64 * 1024
					// registered in Meta.
					attrs.add(AttributeId.sendBuffer,
							new Integer(sendBufferStr));
				} else {
					attrs.add(AttributeId.sendBuffer,
							NullAttributeValue.onlyInstance);
				}

				String recvBufferStr = transportProps
						.getProperty(RECEIVE_BUFFER);
				if (recvBufferStr != null) {
					attrs.add(AttributeId.recvBuffer,
							new Integer(recvBufferStr));
				} else {
					attrs.add(AttributeId.recvBuffer,
							NullAttributeValue.onlyInstance);
				}

				String tcpNoDelayStr = transportProps
						.getProperty(TCP_NO_DELAY);
				if (tcpNoDelayStr != null) {
					attrs.add(AttributeId.tcpNoDelay,
							Boolean.valueOf(tcpNoDelayStr));
				} else {
					attrs.add(AttributeId.tcpNoDelay,
							NullAttributeValue.onlyInstance);
				}

				String reliableTransportStr = transportProps
						.getProperty(DIRECT_TRANSPORT);
				if (reliableTransportStr != null) {
					// The direct-transport text is read into the local reliableTransportStr and
					// stored under AttributeId.directTransport.
					attrs.add(AttributeId.directTransport,
							Boolean.valueOf(reliableTransportStr));
				} else {
					attrs.add(AttributeId.directTransport,
							NullAttributeValue.onlyInstance);
				}

				String optimizeDirectStr = transportProps
						.getProperty(OPTIMIZE_DIRECT);
				if (optimizeDirectStr != null) {
					attrs.add(AttributeId.optimizeDirect,
							Boolean.valueOf(optimizeDirectStr));
				} else {
					attrs.add(AttributeId.optimizeDirect,
							NullAttributeValue.onlyInstance);
				}

				String msgCallbackOnIoThreadStr = transportProps
						.getProperty(MSG_CALLBACK_ON_IO_THREAD);
				if (msgCallbackOnIoThreadStr != null) {
					attrs.add(
							AttributeId.msgCallbackOnIoThread, Boolean.valueOf(
									msgCallbackOnIoThreadStr));
				} else {
					attrs.add(
							AttributeId.msgCallbackOnIoThread,
							NullAttributeValue.onlyInstance);
				}

				// connect-retries-per-host fills connRetriesPerHost, and connect-retries below
				// fills connRetries. Both pairs match the replace and set-to-default blocks for
				// these ids.
				String connRetriesPerHostStr = transportProps
						.getProperty(CONNECT_RETRIES_PER_HOST);
				if (connRetriesPerHostStr != null) {
					attrs.add(
							AttributeId.connRetriesPerHost, new Integer(
									connRetriesPerHostStr));
				} else {
					attrs.add(
							AttributeId.connRetriesPerHost,
							NullAttributeValue.onlyInstance);
				}

				String connRetriesStr = transportProps
						.getProperty(CONNECT_RETRIES);
				if (connRetriesStr != null) {
					attrs.add(AttributeId.connRetries,
							new Integer(connRetriesStr));
				} else {
					attrs.add(AttributeId.connRetries,
							NullAttributeValue.onlyInstance);
				}

				String compressLevelStr = transportProps
						.getProperty(COMPRESSION_LEVEL);
				if (compressLevelStr != null) {
					// parseInt accepts a leading minus, so "-1", the value registered in the
					// metadata for compression level and port, reads back as -1.
					attrs.add(AttributeId.compressLevel,
							Integer.valueOf(Integer.parseInt(compressLevelStr)));
				} else {
					attrs.add(AttributeId.compressLevel,
							NullAttributeValue.onlyInstance);
				}

				// The compression port is read from the transport property named "port", the same
				// name replace and set-to-default write.
				String compressPortStr = transportProps
						.getProperty(COMPRESSION_PORT);
				if (compressPortStr != null) {
					// Integer.valueOf(Integer.parseInt(...)) here and new Integer(...) elsewhere
					// accept the same text and both throw NumberFormatException on bad input, so
					// every integer property fails the same way.
					attrs.add(AttributeId.compressPort,
							Integer.valueOf(Integer.parseInt(compressPortStr)));
				} else {
					attrs.add(AttributeId.compressPort,
							NullAttributeValue.onlyInstance);
				}

				// The AD list is read without a null check, like the messaging and transport
				// lists.
				PropertyList adProperties = obj.getPropertyList(AD_PROPERTIES);
				String sendAdWindowSizeStr = adProperties
						.getProperty(SEND_AD_WINDOW_SIZE);
				// Example: a send-ad-window-size of "1" becomes Integer 1. An empty string would
				// throw NumberFormatException and end the whole get.
				if (sendAdWindowSizeStr != null) {
					attrs.add(AttributeId.sendAdWindowSize,
							new Integer(sendAdWindowSizeStr));
				} else {
					attrs.add(AttributeId.sendAdWindowSize,
							NullAttributeValue.onlyInstance);
				}

				String sendAckTimerStr = adProperties
						.getProperty(SEND_ACK_TIMER);
				if (sendAckTimerStr != null) {
					attrs.add(AttributeId.sendAckTimer,
							new Integer(sendAckTimerStr));
				} else {
					attrs.add(AttributeId.sendAckTimer,
							NullAttributeValue.onlyInstance);
				}

				String sendMaxResendsStr = adProperties
						.getProperty(SEND_MAX_RESENDS);
				if (sendMaxResendsStr != null) {
					attrs.add(AttributeId.sendMaxResends,
							new Integer(sendMaxResendsStr));
				} else {
					attrs.add(AttributeId.sendMaxResends,
							NullAttributeValue.onlyInstance);
				}

				String recvAdWindowSizeStr = adProperties
						.getProperty(RECEIVE_AD_WINDOW_SIZE);
				if (recvAdWindowSizeStr != null) {
					attrs.add(AttributeId.recvAdWindowSize,
							new Integer(recvAdWindowSizeStr));
				} else {
					attrs.add(AttributeId.recvAdWindowSize,
							NullAttributeValue.onlyInstance);
				}

				String recvAckTimerStr = adProperties
						.getProperty(RECEIVE_ACK_TIMER);
				if (recvAckTimerStr != null) {
					attrs.add(AttributeId.recvAckTimer,
							new Integer(recvAckTimerStr));
				} else {
					attrs.add(AttributeId.recvAckTimer,
							NullAttributeValue.onlyInstance);
				}

				String recvAckThresholdStr = adProperties
						.getProperty(RECEIVE_ACK_THRESHOLD);
				if (recvAckThresholdStr != null) {
					attrs.add(AttributeId.recvAckThreshold,
							new Integer(recvAckThresholdStr));
				} else {
					attrs.add(AttributeId.recvAckThreshold,
							NullAttributeValue.onlyInstance);
				}

				// dteProperties holds the deliver-to-one list: both priorities and the two
				// deliver-to-one flags.
				PropertyList dteProperties = obj
						.getPropertyList(DTO_PROPERTIES);
				String subLocalPriStr = dteProperties
						.getProperty(SUBSCRIBER_LOCAL_PRIORITY);
				// Example: a subscriber-local-priority of "1" becomes Integer 1. The two
				// priorities are parsed independently, so a bad network priority still fails the
				// whole get.
				if (subLocalPriStr != null) {
					attrs.add(
							AttributeId.subscriberLocalPriority, new Integer(
									subLocalPriStr));
				} else {
					attrs.add(
							AttributeId.subscriberLocalPriority,
							NullAttributeValue.onlyInstance);
				}

				String subNetworkPriStr = dteProperties
						.getProperty(SUBSCRIBER_NETWORK_PRIORITY);
				if (subNetworkPriStr != null) {
					attrs.add(
							AttributeId.subscriberNetworkPriority,
							new Integer(subNetworkPriStr));
				} else {
					attrs.add(
							AttributeId.subscriberNetworkPriority,
							NullAttributeValue.onlyInstance);
				}

				// new Boolean(String) follows the same rule as Boolean.valueOf: only "true" in any
				// case gives true.
				String dtoStr = dteProperties.getProperty(DTO);
				if (dtoStr != null) {
					attrs.add(AttributeId.deliverToOne,
							new Boolean(dtoStr));
				} else {
					attrs.add(AttributeId.deliverToOne,
							NullAttributeValue.onlyInstance);
				}

				String dtoOverrideStr = dteProperties
						.getProperty(DTO_OVERRIDE);
				if (dtoOverrideStr != null) {
					attrs.add(AttributeId.deliverToOneOverride,
							new Boolean(dtoOverrideStr));
				} else {
					attrs.add(AttributeId.deliverToOneOverride,
							NullAttributeValue.onlyInstance);
				}

				PropertyList dynamicEpProperties = obj.getPropertyList(DYNAMIC_ENDPOINT_PROPERTIES);
				// When the dynamic-endpoint list is absent from the response, both of its
				// attributes are still reported, as NullAttributeValue.
				if(dynamicEpProperties != null){
					String dynamicDurablesStr = dynamicEpProperties
						.getProperty(DYNAMIC_DURABLES);
					if (dynamicDurablesStr != null) {
						attrs.add(AttributeId.dynamicDurables,
								Boolean.valueOf(dynamicDurablesStr));
					} else {
						attrs.add(AttributeId.dynamicDurables,
								NullAttributeValue.onlyInstance);
					}
					
					String respectTTLStr = dynamicEpProperties
						.getProperty(RESPECT_TTL);
					if (respectTTLStr != null) {
						attrs.add(AttributeId.respectTTL,
								Boolean.valueOf(respectTTLStr));
					} else {
						attrs.add(AttributeId.respectTTL,
								NullAttributeValue.onlyInstance);
					}
				} else {
					attrs.add(AttributeId.dynamicDurables,
							NullAttributeValue.onlyInstance);
					attrs.add(AttributeId.respectTTL,
							NullAttributeValue.onlyInstance);
				}
				
				PropertyList clientProperties = obj.getPropertyList(CLIENT_PROPERTIES);
				// When the client list is absent, client id and description are both reported as
				// NullAttributeValue, so every attribute id appears in the result.
				if(clientProperties != null){
					// The client id and description are kept as the reply's strings. An empty
					// string therefore stays empty and does not become NullAttributeValue.
					String clientIdStr = clientProperties
						.getProperty(CLIENT_ID);
					if (clientIdStr != null) {
						attrs.add(AttributeId.clientIdentifier,
								clientIdStr);
					} else {
						attrs.add(AttributeId.clientIdentifier,
								NullAttributeValue.onlyInstance);
					}
					
					String clientDescStr = clientProperties
						.getProperty(CLIENT_DESCRIPTION);
					if (clientDescStr != null) {
						attrs.add(AttributeId.clientDescription,
								clientDescStr);
					} else {
						attrs.add(AttributeId.clientDescription,
								NullAttributeValue.onlyInstance);
					}
				} else {
					attrs.add(AttributeId.clientIdentifier,
							NullAttributeValue.onlyInstance);
					attrs.add(AttributeId.clientDescription,
							NullAttributeValue.onlyInstance);
				}

				// The DN added is the request's own instance. It is not rebuilt from the returned
				// name.
				retList.add(new ManagedObjectDetails(nb, dn, attrs));

			} catch (NumberFormatException e) {
				// A numeric property that does not parse, for example "30s", fails the whole get
				// with an IMException. No partial attribute list is added to retList in that case.
				throw new IMException(e.getMessage(), e);
			}
		} else {
			// An empty or missing result list means no factory with this name exists in the VPN.
			// The exception carries the name and the DN that was asked for.
			throw new NoSuchObjectInstanceException(
					"JMS connection factory doesn't exist: " + name,
					com.dorlavan.im.objects.router.JMSConnectionFactory.class, dn);
		}
	}
}
