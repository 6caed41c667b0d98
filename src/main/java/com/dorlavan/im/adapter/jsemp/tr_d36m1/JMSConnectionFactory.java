/*
 * Translates management-layer requests on a JMS connection factory into SEMP RPC XML documents and
 * sends them through the inherited protocol adapter. Create, delete, set and get each find the
 * owning JNDI store from a distinguished name, read that store's msgVpn attribute, and use its RDN
 * value as the VPN name placed in every RPC. Attribute changes go out one property per RPC, each
 * inside a named property list (messaging, transport, ad, deliver-to-one, dynamic-endpoint or
 * client). Reads parse the show reply with JNDIObjectSAXParser and map each property back to an
 * attribute. The static Meta table is built once at class load and is shared by metadata queries,
 * DN construction and paging.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;

/**
 * Implements the router-level connection factory interface on top of JSEMPObject. Helpers such as
 * getDNAttribute, getAttributeFromFilter and newAttributeMetadata, and the m_protocolAdapter
 * field, are not declared here and come from that superclass chain.
 */
public class JMSConnectionFactory
							extends JSEMPObject
							implements com.dorlavan.im.objects.router.JMSConnectionFactory
{
	// semp names
	protected final static String AD_PROPERTIES = "ad-properties";
	/**
	 * Property names inside the ad-properties list. The replace and set-to-default methods use
	 * each one as the name of a single property element, and getObject reads each one back from
	 * the list of the same name.
	 */
	protected final static String SEND_AD_WINDOW_SIZE = "send-ad-window-size";
	protected final static String SEND_ACK_TIMER = "send-ack-timer";
	protected final static String SEND_MAX_RESENDS = "send-max-resends";
	protected final static String RECEIVE_AD_WINDOW_SIZE = "receive-ad-window-size";
	protected final static String RECEIVE_ACK_TIMER = "receive-ack-timer";
	protected final static String RECEIVE_ACK_THRESHOLD = "receive-ack-threshold";
	
	/**
	 * Name of the messaging property list, followed by the properties it holds. getObject reads
	 * this list with no null check, so a show reply that lacks it stops the read before any
	 * attribute is returned.
	 */
	protected final static String MESSAGING_PROPERTIES = "messaging-properties";
	protected final static String DEFAULT_DELIVERY_MODE = "default-delivery-mode";
	protected final static String TEXT_MSG_XML_PAYLOAD = "text-msg-xml-payload";
	protected final static String DEFAULT_DMQ_ELIGIBLE = "default-dmq-eligible";
	protected final static String DEFAULT_ELIDING_ELIGIBLE = "default-eliding-eligible";
	protected final static String XA = "xa";
	protected final static String JMSX_USER_ID_ENABLED = "jmsx-user-id-enabled";
	
	/**
	 * Name of the transport property list, followed by its properties. Like the messaging list,
	 * getObject reads it with no null check.
	 */
	protected final static String TRANSPORT_PROPERTIES = "transport-properties";
	protected final static String CONNECT_TIMEOUT = "connect-timeout";
	protected final static String READ_TIMEOUT = "read-timeout";
	protected final static String CONNECT_RETRIES_PER_HOST = "connect-retries-per-host";
	protected final static String CONNECT_RETRIES = "connect-retries";
	/**
	 * RECONNECT_RETRIES carries the connectionRetries attribute and RECONNECT_RETRY_WAIT carries
	 * connectionRetryInterval. CONNECT_RETRIES carries connRetries. These pairings are repeated by
	 * hand in the replace, set-to-default and getObject methods and must be changed together in
	 * all three.
	 */
	protected final static String RECONNECT_RETRIES = "reconnect-retries";
	protected final static String RECONNECT_RETRY_WAIT = "reconnect-retry-wait";
	protected final static String KEEP_ALIVE_ENABLED = "keep-alive-enabled";
	protected final static String KEEP_ALIVE_INTERVAL = "keep-alive-interval";
	protected final static String KEEP_ALIVE_COUNT_MAX = "keep-alive-count-max";
	protected final static String SEND_BUFFER = "send-buffer";
	protected final static String RECEIVE_BUFFER = "receive-buffer";
	protected final static String TCP_NO_DELAY = "tcp-no-delay";
	protected final static String DIRECT_TRANSPORT = "direct-transport";
	protected final static String OPTIMIZE_DIRECT = "optimize-direct";
	protected final static String MSG_CALLBACK_ON_IO_THREAD = "msg-callback-on-io-thread";
	protected final static String COMPRESSION_LEVEL = "compression-level";
	/**
	 * The compression port travels under the bare name port inside the transport list, next to
	 * compression-level. It is not prefixed like the other transport property names.
	 */
	protected final static String COMPRESSION_PORT = "port";
	
	/**
	 * Name of the deliver-to-one property list and its properties. getObject reads this list
	 * unconditionally and maps DTO and DTO_OVERRIDE to the deliverToOne and deliverToOneOverride
	 * attributes.
	 */
	protected final static String DTO_PROPERTIES = "deliver-to-one-properties";
	protected final static String SUBSCRIBER_LOCAL_PRIORITY = "subscriber-local-priority";
	protected final static String SUBSCRIBER_NETWORK_PRIORITY = "subscriber-network-priority";
	protected final static String DTO = "deliver-to-one";
	protected final static String DTO_OVERRIDE = "deliver-to-one-override";
	
	/**
	 * Name of the dynamic endpoint property list. Unlike the earlier lists, getObject checks it
	 * for null and reports both of its attributes as NullAttributeValue when the router omits it.
	 */
	protected final static String DYNAMIC_ENDPOINT_PROPERTIES = "dynamic-endpoint-properties";
	protected final static String DYNAMIC_DURABLES = "dynamic-durables";
	protected final static String RESPECT_TTL = "respect-ttl";
	
	/**
	 * Name of the client property list. getObject handles its absence the same way, and the
	 * replace method clears either property with a no element when the new value is null or empty.
	 */
	protected final static String CLIENT_PROPERTIES = "client-properties";
	protected final static String CLIENT_ID = "client-id";
	protected final static String CLIENT_DESCRIPTION = "client-description";
	
	/**
	 * Built once when the class is initialised and shared by every instance. getMetadata returns
	 * this table, and the create and list paths pass it to NameBinding.getDN, so attributes used
	 * in DNs must be registered here.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Registers each attribute this object exposes with a numeric second argument and, for most of
	 * them, a typed third value. The numbers are passed on to newAttributeMetadata as they stand;
	 * their meaning is defined there.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		meta.add(newAttributeMetadata(AttributeId.jmsConnectionFactoryId, 0));

		// A throwaway document is built only so the XMLBeans schema type of the connection-factory
		// name element can be read. That type is attached to the name attribute's metadata.
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(" ");
		// xgetName returns the XMLBeans wrapper for the name element, whose schemaType describes
		// the constraints the schema places on factory names.
		SchemaType type = doc.getRpc().getJndi().getConnectionFactory().xgetName().schemaType();
		meta.add(newAttributeMetadata(AttributeId.name, 3, type));
		
		// Each attribute below is paired with a value of the Java type the read path produces for
		// it. The delivery mode is a String, flags are Booleans and counts or timers are Integers,
		// matching what getObject builds from the show reply.
		meta.add(newAttributeMetadata(AttributeId.defaultDeliveryMode, 39, "persistent"));
		meta.add(newAttributeMetadata(AttributeId.textMsgXmlPayload, 39, new Boolean(true)));
		meta.add(newAttributeMetadata(AttributeId.defaultDmqEligible, 39, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.defaultElidingEligible, 39, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.xa, 39, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.jmsxUserIdEnabled, 39, new Boolean(false)));

		// Integer pairings in the transport group, for example connectionTimeout with 30000 and
		// readTimeout with 10000. The values are boxed with the Integer constructor;
		// Integer.valueOf would give an equal value.
		meta.add(newAttributeMetadata(AttributeId.connectionTimeout, 39, new Integer(30000)));
		meta.add(newAttributeMetadata(AttributeId.readTimeout, 39, new Integer(10000)));
		meta.add(newAttributeMetadata(AttributeId.connectionRetries, 39, new Integer(3)));
		meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval, 39, new Integer(3000)));
		meta.add(newAttributeMetadata(AttributeId.keepAliveEnabled, 39, new Boolean(true)));
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39, new Integer(3000)));
		meta.add(newAttributeMetadata(AttributeId.keepAliveCountMax, 39, new Integer(3)));
		meta.add(newAttributeMetadata(AttributeId.sendBuffer, 39, new Integer(65536)));
		meta.add(newAttributeMetadata(AttributeId.recvBuffer, 39, new Integer(65536)));
		meta.add(newAttributeMetadata(AttributeId.tcpNoDelay, 39, new Boolean(true)));
		meta.add(newAttributeMetadata(AttributeId.directTransport, 39, new Boolean(true)));
		meta.add(newAttributeMetadata(AttributeId.optimizeDirect, 39, new Boolean(false)));
		// compressLevel and compressPort are both paired with -1. This is the only negative
		// numeric pairing in the table.
		meta.add(newAttributeMetadata(AttributeId.compressLevel, 39, new Integer(-1)));
		meta.add(newAttributeMetadata(AttributeId.compressPort, 39, new Integer(-1)));
		meta.add(newAttributeMetadata(AttributeId.msgCallbackOnIoThread, 39, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.connRetriesPerHost, 39, new Integer(0)));
		meta.add(newAttributeMetadata(AttributeId.connRetries, 39, new Integer(0)));

		// Pairings for the ad-properties group. Their order here does not affect the order in
		// which the replace method sends properties, which follows the fixed if-chain in that
		// method.
		meta.add(newAttributeMetadata(AttributeId.sendAdWindowSize, 39, new Integer(1)));
		meta.add(newAttributeMetadata(AttributeId.sendAckTimer, 39, new Integer(2000)));
		meta.add(newAttributeMetadata(AttributeId.sendMaxResends, 39, new Integer(15)));
		meta.add(newAttributeMetadata(AttributeId.recvAdWindowSize, 39, new Integer(18)));
		meta.add(newAttributeMetadata(AttributeId.recvAckTimer, 39, new Integer(1000)));
		meta.add(newAttributeMetadata(AttributeId.recvAckThreshold, 39, new Integer(60)));
		
		meta.add(newAttributeMetadata(AttributeId.subscriberLocalPriority, 39, new Integer(1)));
		meta.add(newAttributeMetadata(AttributeId.subscriberNetworkPriority, 39, new Integer(1)));
		// Boolean.FALSE and Boolean.TRUE constants are used here instead of new Boolean. They
		// compare equal by value to the constructed Booleans used above.
		meta.add(newAttributeMetadata(AttributeId.deliverToOne, 39, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.deliverToOneOverride, 39, Boolean.FALSE));

		meta.add(newAttributeMetadata(AttributeId.dynamicDurables, 39, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.respectTTL, 39, Boolean.TRUE));
		
		// The client identifier and description use a different numeric argument and are paired
		// with NullAttributeValue.onlyInstance. That is the same value getObject reports when the
		// router returns no client property.
		meta.add(newAttributeMetadata(AttributeId.clientIdentifier, 103, NullAttributeValue.onlyInstance));
		meta.add(newAttributeMetadata(AttributeId.clientDescription, 103, NullAttributeValue.onlyInstance));
		// msgVpnName has no third value. The list and get paths fill it from the VPN name in each
		// parsed JNDI object.
		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
		// Adds the metadata supplied by NameMsgVpnPagingFilter, the filter type that
		// getObjectSummaries accepts for paged listing.
		meta.add(NameMsgVpnPagingFilter.getMeatadata());
		
		return meta;
	}
	
	/**
	 * Hands the adapter to JSEMPObject. Every RPC built in this class is later sent through the
	 * inherited m_protocolAdapter.
	 */
	public JMSConnectionFactory(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	/**
	 * Returns the shared static table itself, so anything that changes the returned object changes
	 * it for all instances.
	 */
	public ManagedObjectMetadata getMetadata()
	{
		return Meta;
	}
	
	/**
	 * Creates the factory under the JNDI store named by the request's superior object. It sends a
	 * bare create RPC and then, only for a create-and-set request, sends one set RPC per supplied
	 * attribute. It returns the DN that the name binding derives from the request attributes.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
		throws IMException
	{

		// For a create, the superior object is the JNDI store, not the factory itself. The store's
		// parent chain is what links the factory to a message VPN.
		DistinguishedName jndiStoreDn = request.getSuperiorObjectInstance();
		// The DN is computed from the request attributes and Meta before any RPC is sent. A naming
		// problem therefore surfaces before the router is touched.
		DistinguishedName dn = nb.getDN(jndiStoreDn, request.getAttributeList(), Meta);
		// The request must carry the name attribute as a String. A missing name makes get return
		// null, which fails here before the create RPC is built.
		String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
		
		// The store's own name binding is needed so getDNAttribute can pull its msgVpn attribute.
		// That attribute holds a DN, and its RDN value is the VPN name.
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		
		// The create RPC carries only the factory name and VPN name. Every other property is
		// applied afterwards through replaceConnectionFactoryAttrs.
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		doc.addNewRpc().addNewJndi().addNewCreate().addNewConnectionFactory().setName(name);
		doc.getRpc().getJndi().setVpnName(vpnName);
		// If sendCreate throws an IMException, it propagates and no attribute RPCs are attempted.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

        // apply the requested attributes to the new factory
		if (request instanceof IMCreateSetRequest)
			replaceConnectionFactoryAttrs(name, vpnName, dn, request.getAttributeList());
		
		// The same DN computed from the request is returned whether or not attributes were
		// applied.
		return dn;
	}

	/**
	 * Deletes the factory by sending a no connection-factory RPC scoped to the VPN of its parent
	 * JNDI store.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
	{
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// The factory name is taken from the name attribute of the instance's DN, read through the
		// factory's own name binding.
		String name = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);

		// For delete and set the request names the factory itself, so its parent is the JNDI
		// store. Create, by contrast, receives the store directly.
		DistinguishedName jndiStoreDn = request.getManagedObjectInstance().getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		
		// Wrapping the connection-factory element in a no element turns the same element used for
		// create into a removal.
		doc.addNewRpc().addNewJndi().addNewNo().addNewConnectionFactory().setName(name);
		doc.getRpc().getJndi().setVpnName(vpnName);
				
		// The instance DN is passed along with the RPC so the adapter can tie the delete to that
		// managed object.
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());
	}
	
	/**
	 * Applies a modification list in two passes: explicit replacements first, then resets to
	 * default. Both passes use the name and VPN resolved once here.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb)
		throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();
		String name = (String)getDNAttribute(dn, nb, AttributeId.name);
		DistinguishedName jndiStoreDn = dn.getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
	    
		// All replace values go out first, one RPC each. An IMException from any of them ends the
		// whole request, and no default resets are sent.
		AttributeList set = request.getModificationList().getReplaceAttributes();
		replaceConnectionFactoryAttrs(name, vpnName, dn, set);
		
		// Resets run after replacements. An attribute present in both lists therefore ends at its
		// default, because its no-property RPC is sent last.
		Set<?> toDefault = request.getModificationList().getSetToDefaultAttributes();
		setToDefaultConnectionFactoryAttrs(name, vpnName, dn, toDefault);
	}
	
	
	/**
	 * Sends one SEMP set RPC for each supported attribute present in attrs, in the fixed order of
	 * the if-chain below. Each RPC names the factory and VPN, opens the property list for the
	 * attribute's group and holds exactly one property. Attributes not listed here are ignored,
	 * and the first failing sendSet stops the rest.
	 */
	public void replaceConnectionFactoryAttrs(String name, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException
	{
		 // A fresh document is created in every branch. Nothing carries over between attributes,
		 // and each RPC is independent of the ones before it.
		 RpcDocument doc = null;
		 
	        // AttributeList.get returns null for an attribute that is not in the list, as these
	        // checks rely on. A list with none of the supported attributes sends nothing.
	        if (attrs.get(AttributeId.defaultDeliveryMode) != null)
	        {
	        	Attribute defaultDeliveryMode = attrs.get(AttributeId.defaultDeliveryMode);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DEFAULT_DELIVERY_MODE);
	        	// The delivery mode value is cast to String, while the other branches call
	        	// toString. A delivery mode value must therefore already be a String, such as the
	        	// persistent pairing in Meta.
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue((String)defaultDeliveryMode.getAttrValue());
	        	
				// sendSet receives both the RPC and the attribute id with its original object
				// value, not the string form placed in the XML.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDeliveryMode, defaultDeliveryMode.getAttrValue());
	        }

	        if (attrs.get(AttributeId.textMsgXmlPayload) != null)
	        {
	        	Attribute textMsgXmlPayload = attrs.get(AttributeId.textMsgXmlPayload);	        
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(TEXT_MSG_XML_PAYLOAD);
	        	// toString on a Boolean yields true or false in lower case. For example,
	        	// Boolean.TRUE becomes the property value true, which getObject parses back with
	        	// Boolean.valueOf.
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(textMsgXmlPayload.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.textMsgXmlPayload, textMsgXmlPayload.getAttrValue());
	        }

	        if (attrs.get(AttributeId.defaultDmqEligible) != null)
	        {
	        	Attribute defaultDmqEligible = attrs.get(AttributeId.defaultDmqEligible);	        
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	        	
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DEFAULT_DMQ_ELIGIBLE);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(defaultDmqEligible.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDmqEligible, defaultDmqEligible.getAttrValue());
	        }
			
	        if (attrs.get(AttributeId.defaultElidingEligible) != null)
	        {
	        	Attribute defaultElidingEligible = attrs.get(AttributeId.defaultElidingEligible);	        
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	        		        	
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DEFAULT_ELIDING_ELIGIBLE);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(defaultElidingEligible.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultElidingEligible, defaultElidingEligible.getAttrValue());
	        }				
			
	        if (attrs.get(AttributeId.xa) != null)
	        {
	        	Attribute xa = attrs.get(AttributeId.xa);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(XA);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(xa.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.xa, xa.getAttrValue());
	        }						

	        if (attrs.get(AttributeId.jmsxUserIdEnabled) != null)
	        {
	        	Attribute jmsxUserIdEnabled = attrs.get(AttributeId.jmsxUserIdEnabled);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(JMSX_USER_ID_ENABLED);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(jmsxUserIdEnabled.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.jmsxUserIdEnabled, jmsxUserIdEnabled.getAttrValue());
	        }					
			
	        // From here on, the transport group uses the transport-properties list. An Integer
	        // such as 30000 is sent as the text 30000 and read back with the Integer constructor.
	        if (attrs.get(AttributeId.connectionTimeout) != null)
	        {
	        	Attribute connectionTimeout = attrs.get(AttributeId.connectionTimeout);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CONNECT_TIMEOUT);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(connectionTimeout.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionTimeout, connectionTimeout.getAttrValue());
	        }		
		
	        if (attrs.get(AttributeId.readTimeout) != null)
	        {
	        	Attribute readTimeout = attrs.get(AttributeId.readTimeout);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(READ_TIMEOUT);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(readTimeout.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.readTimeout, readTimeout.getAttrValue());
	        }							

	        if (attrs.get(AttributeId.connectionRetries) != null)
	        {
	        	Attribute connectionRetries = attrs.get(AttributeId.connectionRetries);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	
	        	// connectionRetries is written under reconnect-retries, not connect-retries.
	        	// connRetries below is the attribute that uses connect-retries.
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECONNECT_RETRIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(connectionRetries.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetries, connectionRetries.getAttrValue());
	        }							

	        if (attrs.get(AttributeId.connectionRetryInterval) != null)
	        {
	        	Attribute connectionRetryInterval = attrs.get(AttributeId.connectionRetryInterval);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	// connectionRetryInterval is written under reconnect-retry-wait, matching the read
	        	// in getObject.
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECONNECT_RETRY_WAIT);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(connectionRetryInterval.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetryInterval, connectionRetryInterval.getAttrValue());
	        }						

	        if (attrs.get(AttributeId.keepAliveEnabled) != null)
	        {
	        	Attribute keepAliveEnabled = attrs.get(AttributeId.keepAliveEnabled);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(KEEP_ALIVE_ENABLED);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(keepAliveEnabled.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveEnabled, keepAliveEnabled.getAttrValue());
	        }						

	        if (attrs.get(AttributeId.keepAliveInterval) != null)
	        {
	        	Attribute keepAliveInterval = attrs.get(AttributeId.keepAliveInterval);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(KEEP_ALIVE_INTERVAL);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(keepAliveInterval.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveInterval, keepAliveInterval.getAttrValue());
	        }							

	        if (attrs.get(AttributeId.keepAliveCountMax) != null)
	        {
	        	Attribute keepAliveCountMax = attrs.get(AttributeId.keepAliveCountMax);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(KEEP_ALIVE_COUNT_MAX);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(keepAliveCountMax.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveCountMax, keepAliveCountMax.getAttrValue());
	        }								

	        if (attrs.get(AttributeId.sendBuffer) != null)
	        {
	        	Attribute sendBuffer = attrs.get(AttributeId.sendBuffer);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SEND_BUFFER);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(sendBuffer.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendBuffer, sendBuffer.getAttrValue());
	        }							

	        if (attrs.get(AttributeId.recvBuffer) != null)
	        {
	        	Attribute recvBuffer = attrs.get(AttributeId.recvBuffer);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECEIVE_BUFFER);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(recvBuffer.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvBuffer, recvBuffer.getAttrValue());
	        }			

	        if (attrs.get(AttributeId.tcpNoDelay) != null)
	        {
	        	Attribute tcpNoDelay = attrs.get(AttributeId.tcpNoDelay);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(TCP_NO_DELAY);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(tcpNoDelay.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.tcpNoDelay, tcpNoDelay.getAttrValue());
	        }								

	        if (attrs.get(AttributeId.directTransport) != null)
	        {
	        	// The local variable is called reliableTransport but holds the directTransport
	        	// attribute, which is sent as direct-transport.
	        	Attribute reliableTransport = attrs.get(AttributeId.directTransport);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DIRECT_TRANSPORT);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(reliableTransport.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directTransport, reliableTransport.getAttrValue());
	        }								

	        if (attrs.get(AttributeId.optimizeDirect) != null)
	        {
	        	Attribute optimizeDirect = attrs.get(AttributeId.optimizeDirect);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(OPTIMIZE_DIRECT);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(optimizeDirect.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.optimizeDirect, optimizeDirect.getAttrValue());
	        }								

	        if (attrs.get(AttributeId.msgCallbackOnIoThread) != null)
	        {
	        	Attribute msgCallbackOnIo = attrs.get(AttributeId.msgCallbackOnIoThread);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(MSG_CALLBACK_ON_IO_THREAD);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(msgCallbackOnIo.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.msgCallbackOnIoThread, msgCallbackOnIo.getAttrValue());
	        }								
	        
	        // connRetriesPerHost goes to connect-retries-per-host. The next block sends
	        // connRetries to connect-retries, so the two attributes stay distinct.
	        if (attrs.get(AttributeId.connRetriesPerHost) != null)
	        {
	        	Attribute connRetries = attrs.get(AttributeId.connRetriesPerHost);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CONNECT_RETRIES_PER_HOST);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(connRetries.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connRetriesPerHost, connRetries.getAttrValue());
	        }			
	        
	        if (attrs.get(AttributeId.connRetries) != null)
	        {
	        	Attribute connRetries = attrs.get(AttributeId.connRetries);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CONNECT_RETRIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(connRetries.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connRetries, connRetries.getAttrValue());
	        }			
	        
	        if (attrs.get(AttributeId.compressLevel) != null)
	        {
	        	Attribute compressLevel = attrs.get(AttributeId.compressLevel);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(COMPRESSION_LEVEL);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(compressLevel.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.compressLevel, compressLevel.getAttrValue());
	        }						

	        if (attrs.get(AttributeId.compressPort) != null)
	        {
	        	Attribute compressPort = attrs.get(AttributeId.compressPort);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
	        	// The compression port is sent under the bare property name port in the transport
	        	// list.
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(COMPRESSION_PORT);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(compressPort.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.compressPort, compressPort.getAttrValue());
	        }		
	        
	        // The ad-properties group starts here. The shape of each RPC is identical to the
	        // transport blocks; only the list name changes.
	        if (attrs.get(AttributeId.sendAdWindowSize) != null)
	        {
	        	Attribute sendAdWindowSize = attrs.get(AttributeId.sendAdWindowSize);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SEND_AD_WINDOW_SIZE);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(sendAdWindowSize.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendAdWindowSize, sendAdWindowSize.getAttrValue());
	        }									

	        if (attrs.get(AttributeId.sendAckTimer) != null)
	        {
	        	Attribute sendAckTimer = attrs.get(AttributeId.sendAckTimer);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SEND_ACK_TIMER);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(sendAckTimer.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendAckTimer, sendAckTimer.getAttrValue());
	        }		
	        
	        if (attrs.get(AttributeId.sendMaxResends) != null)
	        {
	        	Attribute sendMaxResends = attrs.get(AttributeId.sendMaxResends);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SEND_MAX_RESENDS);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(sendMaxResends.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendMaxResends, sendMaxResends.getAttrValue());
	        }										

	        if (attrs.get(AttributeId.recvAdWindowSize) != null)
	        {
	        	Attribute recvAdWindowSize = attrs.get(AttributeId.recvAdWindowSize);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECEIVE_AD_WINDOW_SIZE);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(recvAdWindowSize.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAdWindowSize, recvAdWindowSize.getAttrValue());
	        }		

	        if (attrs.get(AttributeId.recvAckTimer) != null)
	        {
	        	Attribute recvAckTimer = attrs.get(AttributeId.recvAckTimer);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECEIVE_ACK_TIMER);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(recvAckTimer.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckTimer, recvAckTimer.getAttrValue());
	        }		
	        
	        if (attrs.get(AttributeId.recvAckThreshold) != null)
	        {
	        	Attribute recvAckThreshold = attrs.get(AttributeId.recvAckThreshold);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECEIVE_ACK_THRESHOLD);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(recvAckThreshold.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckThreshold, recvAckThreshold.getAttrValue());
	        }		
	        
	        // The deliver-to-one group uses the deliver-to-one-properties list for both priorities
	        // and both flags.
	        if (attrs.get(AttributeId.subscriberLocalPriority) != null)
	        {
	        	Attribute subLocalPri = attrs.get(AttributeId.subscriberLocalPriority);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SUBSCRIBER_LOCAL_PRIORITY);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(subLocalPri.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.subscriberLocalPriority, subLocalPri.getAttrValue());
	        }
	        
	        if (attrs.get(AttributeId.subscriberNetworkPriority) != null)
	        {
	        	Attribute subNetworkPri = attrs.get(AttributeId.subscriberNetworkPriority);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SUBSCRIBER_NETWORK_PRIORITY);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(subNetworkPri.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.subscriberNetworkPriority, subNetworkPri.getAttrValue());
	        }
	        
	        if (attrs.get(AttributeId.deliverToOne) != null)
	        {
	        	Attribute dto = attrs.get(AttributeId.deliverToOne);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DTO);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(dto.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.deliverToOne, dto.getAttrValue());
	        }
	        
	        if (attrs.get(AttributeId.deliverToOneOverride) != null)
	        {
	        	Attribute dtoOverride = attrs.get(AttributeId.deliverToOneOverride);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DTO_OVERRIDE);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(dtoOverride.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.deliverToOneOverride, dtoOverride.getAttrValue());
	        }
	        
	        // The dynamic endpoint group. getObject reports these two attributes as
	        // NullAttributeValue when the router omits this list.
	        if (attrs.get(AttributeId.dynamicDurables) != null)
	        {
	        	Attribute dynamicDurables = attrs.get(AttributeId.dynamicDurables);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DYNAMIC_DURABLES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(dynamicDurables.getAttrValue().toString());
				
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.dynamicDurables, dynamicDurables.getAttrValue());
	        }
			
	        if (attrs.get(AttributeId.respectTTL) != null)
	        {
	        	Attribute respectTTL = attrs.get(AttributeId.respectTTL);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RESPECT_TTL);
	        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(respectTTL.getAttrValue().toString());	
	        	
	        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.respectTTL, respectTTL.getAttrValue());
	        }
	        
	        // The client identifier has two outcomes. A null or empty value removes the property
	        // with a no element, and any other value is sent as text.
	        if (attrs.get(AttributeId.clientIdentifier) != null) {
	        	Attribute clientIdAttr = attrs.get(AttributeId.clientIdentifier);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	   
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(CLIENT_PROPERTIES);
	        	
	        	// The instanceof test comes first, so a NullAttributeValue is never compared with
	        	// the empty string. For example, both NullAttributeValue.onlyInstance and the
	        	// empty string lead to the removal branch.
	        	if ( clientIdAttr.getAttrValue() instanceof NullAttributeValue || clientIdAttr.getAttrValue().equals("")) {
	        		doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CLIENT_ID);
	        		// On removal, sendSet is given the empty string as the new value instead of
	        		// the NullAttributeValue the caller supplied.
	        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientIdentifier, "");
	        	}
	        	else {
	        		doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CLIENT_ID);
	        		doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(clientIdAttr.getAttrValue().toString());
		        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientIdentifier, clientIdAttr.getAttrValue());
	        	}
	        }
	        
	        // The client description follows exactly the same null-or-empty rule as the client
	        // identifier above.
	        if (attrs.get(AttributeId.clientDescription) != null) {
	        	Attribute clientDescAttr = attrs.get(AttributeId.clientDescription);
	        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
	        	doc.getRpc().getJndi().setVpnName(vpnName);	
	        	
	        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(CLIENT_PROPERTIES);
	        	
	        	if ( clientDescAttr.getAttrValue() instanceof NullAttributeValue || clientDescAttr.getAttrValue().equals("") ) {
	        		doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CLIENT_DESCRIPTION);
		        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientDescription, "");
	        	}
	        	else {
		        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CLIENT_DESCRIPTION);
		        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(clientDescAttr.getAttrValue().toString());
		        	
		        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientDescription, clientDescAttr.getAttrValue());
	        	}
	        }
	}
	
	/**
	 * Resets each listed attribute to the router default by sending a no property element inside
	 * the matching list, one RPC per attribute. The order is the fixed order of the if-chain. Ids
	 * not handled here are ignored, and an IMException from any sendSet stops the remaining
	 * resets.
	 */
	public void setToDefaultConnectionFactoryAttrs(String name, String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException
	{
		// As in the replace method, every branch builds its own document, so each reset is a
		// separate RPC.
		RpcDocument doc = null;

		
		// Set.contains compares AttributeId values for equality. An empty set sends nothing, and a
		// listed id appears at most once because the collection is a Set.
		if (attrIds.contains(AttributeId.defaultDeliveryMode))
        {
        	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
        	doc.getRpc().getJndi().setVpnName(vpnName);
        			
        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
        	// The no wrapper around the property removes any configured value, which the caller
        	// treats as a return to default.
        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DEFAULT_DELIVERY_MODE);
			// Every reset passes the empty string to sendSet as the new value, whatever the
			// attribute's type.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDeliveryMode, "");
        }	        
		
	       if (attrIds.contains(AttributeId.textMsgXmlPayload))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(TEXT_MSG_XML_PAYLOAD);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.textMsgXmlPayload, "");
           }
   
	       if (attrIds.contains(AttributeId.defaultDmqEligible))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DEFAULT_DMQ_ELIGIBLE);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDmqEligible, "");
           }
		   
	       if (attrIds.contains(AttributeId.defaultElidingEligible))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DEFAULT_ELIDING_ELIGIBLE);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultElidingEligible, "");
           }

	       if (attrIds.contains(AttributeId.xa))
          {
          	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
          	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
          	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
          	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(XA);
  			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.xa, "");
          }

	       if (attrIds.contains(AttributeId.jmsxUserIdEnabled))
          {
          	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
          	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
          	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
          	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(JMSX_USER_ID_ENABLED);
  			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.jmsxUserIdEnabled, "");
          }

	       if (attrIds.contains(AttributeId.connectionTimeout))
          {
          	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
          	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
          	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
          	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CONNECT_TIMEOUT);
  			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionTimeout, "");
          }

	       if (attrIds.contains(AttributeId.readTimeout))
          {
          	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
          	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
          	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
          	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(READ_TIMEOUT);
  			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.readTimeout, "");
          }

	       if (attrIds.contains(AttributeId.connectionRetries))
          {
          	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
          	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
          	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
           	// Resetting connectionRetries clears reconnect-retries, mirroring the mapping used by
           	// the replace method.
           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECONNECT_RETRIES);
  			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetries, "");
          }

	       if (attrIds.contains(AttributeId.connectionRetryInterval))
          {
          	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
          	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
          	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
          	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECONNECT_RETRY_WAIT);
  			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetryInterval, "");
          }

	       if (attrIds.contains(AttributeId.keepAliveEnabled))
          {
          	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
          	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
          	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);

           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(KEEP_ALIVE_ENABLED);
  			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveEnabled, "");
          }

	       if (attrIds.contains(AttributeId.keepAliveInterval))
          {
          	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
          	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
          	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);

          	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(KEEP_ALIVE_INTERVAL);
  			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveInterval, "");
          }

	       if (attrIds.contains(AttributeId.keepAliveCountMax))
          {
          	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
          	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
          	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);

          	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(KEEP_ALIVE_COUNT_MAX);
  			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveCountMax, "");
          }

	       if (attrIds.contains(AttributeId.sendBuffer))
          {
          	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
          	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
          	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);

          	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_BUFFER);
  			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendBuffer, "");
          }

	       if (attrIds.contains(AttributeId.recvBuffer))
          {
          	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
          	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
          	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);

          	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_BUFFER);
  			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvBuffer, "");
          }

	       if (attrIds.contains(AttributeId.tcpNoDelay))
          {
          	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
          	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
          	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
          	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);

          	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(TCP_NO_DELAY);
  			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.tcpNoDelay, "");
          }
	       
	       if (attrIds.contains(AttributeId.directTransport))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
 	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);

           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DIRECT_TRANSPORT);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directTransport, "");
           }

	       if (attrIds.contains(AttributeId.optimizeDirect))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
 	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);

           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(OPTIMIZE_DIRECT);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.optimizeDirect, "");
           }

	       if (attrIds.contains(AttributeId.msgCallbackOnIoThread))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
 	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);

           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(MSG_CALLBACK_ON_IO_THREAD);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.msgCallbackOnIoThread, "");
           }

	       if (attrIds.contains(AttributeId.connRetriesPerHost))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
 	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);

           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CONNECT_RETRIES_PER_HOST);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connRetriesPerHost, "");
           }

	       if (attrIds.contains(AttributeId.connRetries))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
 	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);

           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CONNECT_RETRIES);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connRetries, "");
           }		       

	       if (attrIds.contains(AttributeId.compressLevel))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
 	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);

           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(COMPRESSION_LEVEL);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.compressLevel, "");
           }

	       if (attrIds.contains(AttributeId.compressPort))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
 	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);

           	// The compression port reset also uses the bare property name port.
           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(COMPRESSION_PORT);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.compressPort, "");
           }

	       if (attrIds.contains(AttributeId.sendAdWindowSize))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_AD_WINDOW_SIZE);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendAdWindowSize, "");
           }

	       if (attrIds.contains(AttributeId.sendAckTimer))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_ACK_TIMER);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendAckTimer, "");
           }
		        
	       if (attrIds.contains(AttributeId.sendMaxResends))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_MAX_RESENDS);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendMaxResends, "");
           }

	       if (attrIds.contains(AttributeId.recvAdWindowSize))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_AD_WINDOW_SIZE);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAdWindowSize, "");
           }

	       if (attrIds.contains(AttributeId.recvAckTimer))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_ACK_TIMER);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckTimer, "");
           }
	       
	       if (attrIds.contains(AttributeId.recvAckThreshold))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_ACK_THRESHOLD);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckThreshold, "");
           }

	       if (attrIds.contains(AttributeId.subscriberLocalPriority))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
 	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);

           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SUBSCRIBER_LOCAL_PRIORITY);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.subscriberLocalPriority, "");
           }
	       
	       if (attrIds.contains(AttributeId.subscriberNetworkPriority))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
 	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);

           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SUBSCRIBER_NETWORK_PRIORITY);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.subscriberNetworkPriority, "");
           }
	       
	       if (attrIds.contains(AttributeId.deliverToOne))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
 	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);

           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DTO);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.deliverToOne, "");
           }
	       
	       if (attrIds.contains(AttributeId.deliverToOneOverride))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
 	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);

           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DTO_OVERRIDE);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.deliverToOneOverride, "");
           }
	       
	       if (attrIds.contains(AttributeId.dynamicDurables))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
 	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);

           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DYNAMIC_DURABLES);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.dynamicDurables, "");
           }
		       
	       if (attrIds.contains(AttributeId.respectTTL))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
 	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);

           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RESPECT_TTL);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.respectTTL, "");
           }
	       
	       // Resetting the client identifier sends the same RPC and value as replacing it with
	       // null or an empty string.
	       if (attrIds.contains(AttributeId.clientIdentifier))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
 	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(CLIENT_PROPERTIES);
           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CLIENT_ID);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientIdentifier, "");
           }
		       
	       if (attrIds.contains(AttributeId.clientDescription))
           {
           	doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
           	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
           	doc.getRpc().getJndi().setVpnName(vpnName);
 	        			
           	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(CLIENT_PROPERTIES);
           	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CLIENT_DESCRIPTION);
   			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientDescription, "");
           }
		       
        
	}

    /**
     * Lists factories in one JNDI store, one page at a time when a NameMsgVpnPagingFilter is
     * given. It sends a show RPC and adds a summary with only name, msgVpnName and the RDN value
     * for each parsed object to retList. It then updates the filter's cursor from the reply so the
     * next call continues where this one stopped.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
    	throws IMException
    {
		// The defaults mean no filter: no name pattern, no cursor (vpnIdIndex -1) and no count
		// limit (count -1).
		String name = null;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		long vpnIdIndex = -1;
		int count = -1;
		
		// Only a NameMsgVpnPagingFilter enables paging. Any other filter or no filter falls back
		// to reading an exact name attribute from the filter.
		if (request.getFilter() != null && 
				request.getFilter() instanceof NameMsgVpnPagingFilter) {
			pageFilter = (NameMsgVpnPagingFilter) request.getFilter();
			nameIndex = pageFilter.getNameIndex();
			vpnIdIndex = pageFilter.getVpnIdIndex();
			count = pageFilter.getCount();
			name = pageFilter.getNamePattern();
		} else { 
			// Without paging, the name comes from the request filter's name attribute and may be
			// null.
			name = (String)getAttributeFromFilter(request, AttributeId.name);
		}
		
		// A count of exactly 0 returns at once with no RPC. The end-of-list branch below sets
		// count to 0, so a repeat call after the last page sends nothing.
		if (count == 0) {
			return;
		}
		
		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		JNDIObjectSAXParser parser = null;
		// Parser construction errors of any kind are rethrown as IMException with the original as
		// cause.
		try
		{
			parser = new JNDIObjectSAXParser();
		}
		catch (Exception e)
		{
			throw new IMException(e.getMessage(), e);
		}
		
		// Here the request's instance is the JNDI store itself, not a factory. Its msgVpn
		// attribute supplies the VPN, and the store DN is the parent for each listed factory.
		DistinguishedName jndiStoreDn = request.getManagedObjectInstance();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();
		
		SEMPProtocolResponse response = null;
		// A null or empty name becomes the pattern *, so the show covers all factories in the VPN.
		// Otherwise the given name or pattern is sent as is.
		if (name == null || name.length() == 0) {
			doc.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory().setName("*");
		} else {
			doc.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory().setName(name);
		}
		doc.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
		// The following element and its two cursor values are added only when both halves of the
		// cursor are set. For example, nameIndex null on the first page gives a listing from the
		// start.
		if (nameIndex != null && nameIndex.length() > 0 && vpnIdIndex >= 0) {
			doc.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
			doc.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
			doc.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
		}
        // A positive count adds a count element holding the page size. A count of -1 leaves the
        // listing without that element.
        if (count > 0) { 
        	doc.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
        	doc.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);
        }
		// The parser attached to the request collects the JNDI objects from the reply. The
		// response is kept only for its document, which carries the next cursor.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc, parser), false);
		
		// The object list is read from the parser after the call. A null or empty list adds
		// nothing to retList but still lets the cursor update run.
		JNDIObjectList objectList = parser.getObjectList();
	
		if (objectList != null && objectList.getJNDIObjects().size() > 0)
		{
			for (Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();)
			{
			    JNDIObject obj = it.next();
                
			    // Summaries carry only the name and VPN name, not the property lists that
			    // getObject reads.
			    AttributeList attrs = new AttributeList();
			    attrs.add(AttributeId.name, obj.getJNDIName());
			    attrs.add(AttributeId.msgVpnName, obj.getVpnName());
			    
			    // The DN is built by the factory binding from the store DN and these two
			    // attributes, using the shared Meta table.
			    DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
			    // The first AVA of the new DN's RDN is added as well, so the summary holds the
			    // naming attribute exactly as it appears in the DN.
			    attrs.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				
			}
		}
	
		// The cursor update applies only when paging was requested. The filter object is changed
		// in place, so the caller reads the new cursor from the same filter.
		if (pageFilter != null) {
			// A returned document means more results may follow. Its name and VPN-id index values
			// become the cursor for the next call.
			if (response.getDocument() != null) {
				doc = (RpcDocument) response.getDocument();
				nameIndex = doc.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
				vpnIdIndex = doc.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
				pageFilter.setNameIndex(nameIndex);
				pageFilter.setVpnIdIndex(vpnIdIndex);
			} else {
				// No returned document means the listing is finished. The cursor is cleared and a
				// positive count is set to 0, so the next call with this filter returns early.
				pageFilter.setNameIndex(null);
				pageFilter.setVpnIdIndex(-1);
				if (pageFilter.getCount() > 0) {
					pageFilter.setCount(0);
				}
			}
		}
    }
    
    /**
     * Reads one factory's full property set with a show RPC for its exact name. Every known
     * property is mapped to a typed attribute, or to NullAttributeValue when absent, and one
     * ManagedObjectDetails is added to retList. NoSuchObjectInstanceException is thrown when the
     * reply holds no object.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
    	throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
		// The name is recovered by reversing the factory DN through its own binding, not by a
		// getDNAttribute call as in delete and set.
		String name = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
		DistinguishedName jndiStoreDn = dn.getParent();
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName)getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
		String vpnName = (String) vpnDn.getRDNValue();

		RpcDocument doc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		JNDIObjectSAXParser parser = null;
		try
		{
			parser = new JNDIObjectSAXParser();
		}
		catch (Exception e)
		{
			throw new IMException(e.getMessage(), e);
		}
		
		// The exact name is sent with no wildcard, no cursor and no count.
		doc.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory().setName(name);
		
		doc.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
		m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc, parser), false);		

		// The first parsed object is used as the result; the loop returns after mapping it.
		JNDIObjectList objectList = parser.getObjectList();
		if (objectList != null && objectList.getJNDIObjects().size() > 0)
		{
			for (Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator(); it.hasNext();)
			{
			    JNDIObject obj = it.next();
		        
			    
			    // numeric property values may fail to parse
			    try {
				    AttributeList attrs = new AttributeList();
				    attrs.add(AttributeId.name, obj.getJNDIName());
				    attrs.add(AttributeId.msgVpnName, obj.getVpnName());
			        
			        // getPropertyList looks up a named list on the parsed object. The messaging,
			        // transport, ad and deliver-to-one lists are used without null checks.
			        PropertyList msgProperties = obj.getPropertyList(MESSAGING_PROPERTIES);
	        
					// Each property follows one rule: a present value is converted to the
					// attribute's type, and an absent one becomes NullAttributeValue.onlyInstance,
					// so every attribute key is present in the result.
					String defaultDeliveryModeStr = msgProperties.getProperty(DEFAULT_DELIVERY_MODE);
					if ( defaultDeliveryModeStr != null )
					{
						attrs.add(AttributeId.defaultDeliveryMode, defaultDeliveryModeStr);
					}
					else
					{
						attrs.add(AttributeId.defaultDeliveryMode, NullAttributeValue.onlyInstance);
					}   
					
					String textMsgXmlPayloadStr = msgProperties.getProperty(TEXT_MSG_XML_PAYLOAD);
					if ( textMsgXmlPayloadStr != null )
					{
						// Boolean.valueOf returns true only for true in any letter case. Any other
						// text, such as yes or 1, becomes false without an error.
						attrs.add(AttributeId.textMsgXmlPayload, Boolean.valueOf(textMsgXmlPayloadStr));
					}
					else
					{
						attrs.add(AttributeId.textMsgXmlPayload, NullAttributeValue.onlyInstance);
					}  
					
					String defaultDmqEligibleStr = msgProperties.getProperty(DEFAULT_DMQ_ELIGIBLE);
					if ( defaultDmqEligibleStr != null )
					{
						attrs.add(AttributeId.defaultDmqEligible, Boolean.valueOf(defaultDmqEligibleStr));
					}
					else
					{
						attrs.add(AttributeId.defaultDmqEligible, NullAttributeValue.onlyInstance);
					}  

					String defaultElidingStr = msgProperties.getProperty(DEFAULT_ELIDING_ELIGIBLE);
					if ( defaultElidingStr != null )
					{
						attrs.add(AttributeId.defaultElidingEligible, Boolean.valueOf(defaultElidingStr));
					}
					else
					{
						attrs.add(AttributeId.defaultElidingEligible, NullAttributeValue.onlyInstance);
					}  
					
					String xaStr = msgProperties.getProperty(XA);
					if ( xaStr != null )
					{
						attrs.add(AttributeId.xa, Boolean.valueOf(xaStr));
					}
					else
					{
						attrs.add(AttributeId.xa, NullAttributeValue.onlyInstance);
					}  

					String jmsUserIdEnabled = msgProperties.getProperty(JMSX_USER_ID_ENABLED);
					if ( jmsUserIdEnabled != null )
					{
						attrs.add(AttributeId.jmsxUserIdEnabled, Boolean.valueOf(jmsUserIdEnabled));
					}
					else
					{
						attrs.add(AttributeId.jmsxUserIdEnabled, NullAttributeValue.onlyInstance);
					}  
					
					
			        PropertyList transportProps = obj.getPropertyList(TRANSPORT_PROPERTIES);
	        
					String connTimeoutStr = transportProps.getProperty(CONNECT_TIMEOUT);
					if ( connTimeoutStr != null )
					{
						// The Integer constructor throws NumberFormatException on text that is not
						// a decimal int. For example, 30000 becomes 30000, while 30s leads to the
						// IMException in the catch below.
						attrs.add(AttributeId.connectionTimeout, new Integer(connTimeoutStr));
					}
					else
					{
						attrs.add(AttributeId.connectionTimeout, NullAttributeValue.onlyInstance);
					}   		
					
					String readTimeoutStr = transportProps.getProperty(READ_TIMEOUT);
					if ( readTimeoutStr != null )
					{
						attrs.add(AttributeId.readTimeout, new Integer(readTimeoutStr));
					}
					else
					{
						attrs.add(AttributeId.readTimeout, NullAttributeValue.onlyInstance);
					} 		
					
					String reconnRetriesStr = transportProps.getProperty(RECONNECT_RETRIES);
					if ( reconnRetriesStr != null )
					{
						attrs.add(AttributeId.connectionRetries, new Integer(reconnRetriesStr));
					}
					else
					{
						attrs.add(AttributeId.connectionRetries, NullAttributeValue.onlyInstance);
					} 		
					
					String reconnRetryWaitStr = transportProps.getProperty(RECONNECT_RETRY_WAIT);
					if ( reconnRetryWaitStr != null )
					{
						attrs.add(AttributeId.connectionRetryInterval, new Integer(reconnRetryWaitStr));
					}
					else
					{
						attrs.add(AttributeId.connectionRetryInterval, NullAttributeValue.onlyInstance);
					} 		
					
					String kaEnabledStr = transportProps.getProperty(KEEP_ALIVE_ENABLED);
					if ( kaEnabledStr != null )
					{
						attrs.add(AttributeId.keepAliveEnabled, Boolean.valueOf(kaEnabledStr));
					}
					else
					{
				    	attrs.add(AttributeId.keepAliveEnabled,  NullAttributeValue.onlyInstance);
					} 		
					
					String kaInternvalStr = transportProps.getProperty(KEEP_ALIVE_INTERVAL);
					if ( kaInternvalStr != null )
					{
						attrs.add(AttributeId.keepAliveInterval, new Integer(kaInternvalStr));
					}
					else
					{
				    	attrs.add(AttributeId.keepAliveInterval,  NullAttributeValue.onlyInstance);
					} 		
					
					String kaCountMaxStr = transportProps.getProperty(KEEP_ALIVE_COUNT_MAX);
					if ( kaCountMaxStr != null )
					{
						attrs.add(AttributeId.keepAliveCountMax, new Integer(kaCountMaxStr));
					}
					else
					{
				    	attrs.add(AttributeId.keepAliveCountMax,  NullAttributeValue.onlyInstance);
					}
					
					String sendBufferStr = transportProps.getProperty(SEND_BUFFER);
					if ( sendBufferStr != null )
					{
						attrs.add(AttributeId.sendBuffer, new Integer(sendBufferStr));
					}
					else
					{
				    	attrs.add(AttributeId.sendBuffer,  NullAttributeValue.onlyInstance);
					} 		
					
					String recvBufferStr = transportProps.getProperty(RECEIVE_BUFFER);
					if ( recvBufferStr != null )
					{
						attrs.add(AttributeId.recvBuffer, new Integer(recvBufferStr));
					}
					else
					{
				    	attrs.add(AttributeId.recvBuffer,  NullAttributeValue.onlyInstance);
					} 		
					
					String tcpNoDelayStr = transportProps.getProperty(TCP_NO_DELAY);
					if ( tcpNoDelayStr != null )
					{
						attrs.add(AttributeId.tcpNoDelay, Boolean.valueOf(tcpNoDelayStr));
					}
					else
					{
				    	attrs.add(AttributeId.tcpNoDelay,  NullAttributeValue.onlyInstance);
					} 		
					
					String reliableTransportStr = transportProps.getProperty(DIRECT_TRANSPORT);
					if ( reliableTransportStr != null )
					{
						attrs.add(AttributeId.directTransport, Boolean.valueOf(reliableTransportStr));
					}
					else
					{
				    	attrs.add(AttributeId.directTransport,  NullAttributeValue.onlyInstance);
					} 		
		        
					String optimizeDirectStr = transportProps.getProperty(OPTIMIZE_DIRECT);
					if ( optimizeDirectStr != null )
					{
						attrs.add(AttributeId.optimizeDirect, Boolean.valueOf(optimizeDirectStr));
					}
					else
					{
				    	attrs.add(AttributeId.optimizeDirect,  NullAttributeValue.onlyInstance);
					} 		
					
					String msgCallbackOnIoThreadStr = transportProps.getProperty(MSG_CALLBACK_ON_IO_THREAD);
					if ( msgCallbackOnIoThreadStr != null )
					{
						attrs.add(AttributeId.msgCallbackOnIoThread, Boolean.valueOf(msgCallbackOnIoThreadStr));
					}
					else
					{
				    	attrs.add(AttributeId.msgCallbackOnIoThread,  NullAttributeValue.onlyInstance);
					} 	
					
					String connRetriesPerHostStr = transportProps.getProperty(CONNECT_RETRIES_PER_HOST);
					if ( connRetriesPerHostStr != null )
					{
						attrs.add(AttributeId.connRetriesPerHost, new Integer(connRetriesPerHostStr));
					}
					else
					{
				    	attrs.add(AttributeId.connRetriesPerHost,  NullAttributeValue.onlyInstance);
					} 	
					
					String connRetriesStr = transportProps.getProperty(CONNECT_RETRIES);
					if ( connRetriesStr != null )
					{
						attrs.add(AttributeId.connRetries, new Integer(connRetriesStr));
					}
					else
					{
				    	attrs.add(AttributeId.connRetries,  NullAttributeValue.onlyInstance);
					} 	
					
					String compressLevelStr = transportProps.getProperty(COMPRESSION_LEVEL);
					if ( compressLevelStr != null )
					{
						// Integer.parseInt boxed with valueOf gives the same result and error
						// behaviour as the constructor used above. A value such as -1 parses
						// normally.
						attrs.add(AttributeId.compressLevel, Integer.valueOf(Integer.parseInt(compressLevelStr)));
					}
					else
					{
				    	attrs.add(AttributeId.compressLevel,  NullAttributeValue.onlyInstance);
					} 	
					
					String compressPortStr = transportProps.getProperty(COMPRESSION_PORT);
					if ( compressPortStr != null )
					{
						attrs.add(AttributeId.compressPort, Integer.valueOf(Integer.parseInt(compressPortStr)));
					}
					else
					{
				    	attrs.add(AttributeId.compressPort,  NullAttributeValue.onlyInstance);
					} 	
					
					
					// AD Properties
        			PropertyList adProperties = obj.getPropertyList(AD_PROPERTIES);
					
        			String sendAdWindowSizeStr = adProperties.getProperty(SEND_AD_WINDOW_SIZE);
					if ( sendAdWindowSizeStr != null )
					{
						attrs.add(AttributeId.sendAdWindowSize, new Integer(sendAdWindowSizeStr));
					}
					else
					{
				    	attrs.add(AttributeId.sendAdWindowSize,  NullAttributeValue.onlyInstance);
					} 	
		
					String sendAckTimerStr = adProperties.getProperty(SEND_ACK_TIMER);
					if ( sendAckTimerStr != null )
					{
						attrs.add(AttributeId.sendAckTimer, new Integer(sendAckTimerStr));
					}
					else
					{
				    	attrs.add(AttributeId.sendAckTimer,  NullAttributeValue.onlyInstance);
					} 
		        
					String sendMaxResendsStr = adProperties.getProperty(SEND_MAX_RESENDS);
					if ( sendMaxResendsStr != null )
					{
						attrs.add(AttributeId.sendMaxResends, new Integer(sendMaxResendsStr));
					}
					else
					{
				    	attrs.add(AttributeId.sendMaxResends,  NullAttributeValue.onlyInstance);
					} 
					
					
					String recvAdWindowSizeStr = adProperties.getProperty(RECEIVE_AD_WINDOW_SIZE);
					if ( recvAdWindowSizeStr != null )
					{
						attrs.add(AttributeId.recvAdWindowSize, new Integer(recvAdWindowSizeStr));
					}
					else
					{
				    	attrs.add(AttributeId.recvAdWindowSize,  NullAttributeValue.onlyInstance);
					} 	
		
					String recvAckTimerStr = adProperties.getProperty(RECEIVE_ACK_TIMER);
					if ( recvAckTimerStr != null )
					{
						attrs.add(AttributeId.recvAckTimer, new Integer(recvAckTimerStr));
					}
					else
					{
				    	attrs.add(AttributeId.recvAckTimer,  NullAttributeValue.onlyInstance);
					} 
		        
					String recvAckThresholdStr = adProperties.getProperty(RECEIVE_ACK_THRESHOLD);
					if ( recvAckThresholdStr != null )
					{
						attrs.add(AttributeId.recvAckThreshold, new Integer(recvAckThresholdStr));
					}
					else
					{
				    	attrs.add(AttributeId.recvAckThreshold,  NullAttributeValue.onlyInstance);
					} 
					
					// deliver-to-one properties
        			PropertyList dteProperties = obj.getPropertyList(DTO_PROPERTIES);
					
        			String subLocalPriStr = dteProperties.getProperty(SUBSCRIBER_LOCAL_PRIORITY);
					if ( subLocalPriStr != null )
					{
						attrs.add(AttributeId.subscriberLocalPriority, new Integer(subLocalPriStr));
					}
					else
					{
				    	attrs.add(AttributeId.subscriberLocalPriority,  NullAttributeValue.onlyInstance);
					} 	
		        
					String subNetworkPriStr = dteProperties.getProperty(SUBSCRIBER_NETWORK_PRIORITY);
					if ( subNetworkPriStr != null )
					{
						attrs.add(AttributeId.subscriberNetworkPriority, new Integer(subNetworkPriStr));
					}
					else
					{
				    	attrs.add(AttributeId.subscriberNetworkPriority,  NullAttributeValue.onlyInstance);
					}
					
					String dtoStr = dteProperties.getProperty(DTO);
					if ( dtoStr != null )
					{
						// new Boolean(String) follows the same rule as Boolean.valueOf: only true
						// in any case gives true.
						attrs.add(AttributeId.deliverToOne, new Boolean(dtoStr));
					}
					else
					{
				    	attrs.add(AttributeId.deliverToOne,  NullAttributeValue.onlyInstance);
					}
		        
					String dtoOverrideStr = dteProperties.getProperty(DTO_OVERRIDE);
					if ( dtoOverrideStr != null )
					{
						attrs.add(AttributeId.deliverToOneOverride, new Boolean(dtoOverrideStr));
					}
					else
					{
				    	attrs.add(AttributeId.deliverToOneOverride,  NullAttributeValue.onlyInstance);
					} 
					
					
					// dynamic endpoint 
        			PropertyList dynamicEpProperties = obj.getPropertyList(DYNAMIC_ENDPOINT_PROPERTIES);
					
        			// A missing dynamic endpoint list is allowed. Both of its attributes are then
        			// reported as NullAttributeValue instead of failing the read.
        			if ( dynamicEpProperties != null ) {
        				String dynamicDurablesStr = dynamicEpProperties.getProperty(DYNAMIC_DURABLES);
						if ( dynamicDurablesStr != null )
						{
							attrs.add(AttributeId.dynamicDurables, Boolean.valueOf(dynamicDurablesStr));
						}
						else
						{
					    	attrs.add(AttributeId.dynamicDurables,  NullAttributeValue.onlyInstance);
						} 	
        				
        				String respectTTLStr = dynamicEpProperties.getProperty(RESPECT_TTL);
						if ( respectTTLStr != null )
						{
							attrs.add(AttributeId.respectTTL, Boolean.valueOf(respectTTLStr));
						}
						else
						{
					    	attrs.add(AttributeId.respectTTL,  NullAttributeValue.onlyInstance);
						} 
        				
        			} else { 
        				attrs.add(AttributeId.dynamicDurables, NullAttributeValue.onlyInstance);
        				attrs.add(AttributeId.respectTTL, NullAttributeValue.onlyInstance);
        			}
        			
        			
        			// client properties 
        			PropertyList clientProperties = obj.getPropertyList(CLIENT_PROPERTIES);
					
        			// A missing client property list is handled the same way, giving
        			// NullAttributeValue for both client attributes.
        			if ( clientProperties != null ) {
        				String clientIdStr = clientProperties.getProperty(CLIENT_ID);
						if ( clientIdStr != null )
						{
							attrs.add(AttributeId.clientIdentifier, clientIdStr);
						}
						else
						{
					    	attrs.add(AttributeId.clientIdentifier,  NullAttributeValue.onlyInstance);
						} 
						
						String clientDescStr = clientProperties.getProperty(CLIENT_DESCRIPTION);
						if ( clientDescStr != null )
						{
							attrs.add(AttributeId.clientDescription, clientDescStr);
						}
						else
						{
					    	attrs.add(AttributeId.clientDescription,  NullAttributeValue.onlyInstance);
						}
        			
        			} else {
        				attrs.add(AttributeId.clientIdentifier, NullAttributeValue.onlyInstance);
        				attrs.add(AttributeId.clientDescription, NullAttributeValue.onlyInstance);
        			}
        					

				    // The requested DN is used as the result's DN, not one rebuilt from the parsed
				    // name.
				    retList.add(new ManagedObjectDetails(nb, dn, attrs));
				    // Returning here means only the first parsed object is reported, even if the
				    // reply held more.
				    return;
				    
			    } catch ( NumberFormatException nfe ) {
			        // Only a number parse failure is caught and rethrown as an IMException
			        // carrying the parse error.
			        throw new IMException(nfe.getMessage(), nfe);
			    }
			}
		    
		}
		
		// Reached only when the parser returned no object list or an empty one. The exception
		// carries the requested name, the router interface class and the DN.
		throw new NoSuchObjectInstanceException("JMS connection factory " +
						"doesn't exist: " + name, 
						com.dorlavan.im.objects.router.JMSConnectionFactory.class, dn
						);
    }
	
	
	
}
