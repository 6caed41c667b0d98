/*
 * Translates create, delete, set and get requests for a JMS connection factory managed object into
 * SEMP jndi RPC documents, built as XMLBeans RpcDocument trees and sent through the protocol
 * adapter inherited from JSEMPObject. Each operation first resolves the factory name and the
 * message VPN name. The VPN name is found by looking up the JNDI store's name binding and reading
 * its msgVpn attribute. Attribute changes go out one property per request, each inside a named
 * property list, and a reset to default is written as a "no" property. Reads parse the show reply
 * with a JNDI SAX parser and turn property strings back into typed attribute values.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.RpcDocument;

/**
 * Implements the router connection factory interface on top of JSEMPObject, which supplies
 * m_protocolAdapter and getDNAttribute. The class declares no instance fields of its own. Every
 * request resolves its names afresh from DNs and bindings, so a single instance can serve any
 * number of requests in turn without carrying data between them.
 */
public class JMSConnectionFactory extends JSEMPObject implements com.dorlavan.im.objects.router.JMSConnectionFactory {
	
	/***********************************************
	 * OBJECT ATTRIBUTES							* 								
	 ***********************************************/
	
	protected static final String AD_PROPERTIES = "ad-properties";
	/**
	 * Property names in the ad-properties list. Each constant is written as a property name by
	 * replace and by set-to-default, and getObject reads it back with the same key. Renaming one
	 * constant therefore changes the wire name for writing and for reading at once, so the two
	 * directions stay paired.
	 */
	protected static final String SEND_AD_WINDOW_SIZE = "send-ad-window-size";
	protected static final String SEND_ACK_TIMER = "send-ack-timer";
	protected static final String SEND_MAX_RESENDS = "send-max-resends";
	protected static final String RECEIVE_AD_WINDOW_SIZE = "receive-ad-window-size";
	protected static final String RECEIVE_ACK_TIMER = "receive-ack-timer";
	protected static final String RECEIVE_ACK_THRESHOLD = "receive-ack-threshold";
	
	/**
	 * Name of the property list that holds the six messaging properties below. Replace,
	 * set-to-default and getObject all address those properties under this list name, so the list
	 * name and the property name must both match what the router uses.
	 */
	protected static final String MESSAGING_PROPERTIES = "messaging-properties";
	protected static final String DEFAULT_DELIVERY_MODE = "default-delivery-mode";
	protected static final String TEXT_MSG_XML_PAYLOAD = "text-msg-xml-payload";
	protected static final String DEFAULT_DMQ_ELIGIBLE = "default-dmq-eligible";
	protected static final String DEFAULT_ELIDING_ELIGIBLE = "default-eliding-eligible";
	protected static final String XA = "xa";
	protected static final String JMSX_USER_ID_ENABLED = "jmsx-user-id-enabled";
	
	/**
	 * Transport list name. The properties below include reconnect-retries, which carries
	 * AttributeId.connectionRetries, and connect-retries, which carries AttributeId.connRetries.
	 * The two similar attribute ids therefore map to different wire names, and a change to either
	 * pairing must be made in replace, set-to-default and getObject together.
	 */
	protected static final String TRANSPORT_PROPERTIES = "transport-properties";
	protected static final String CONNECT_TIMEOUT = "connect-timeout";
	protected static final String READ_TIMEOUT = "read-timeout";
	/**
	 * Carries AttributeId.connRetriesPerHost in the transport list, both when writing and when
	 * reading.
	 */
	protected static final String CONNECT_RETRIES_PER_HOST = "connect-retries-per-host";
	protected static final String CONNECT_RETRIES = "connect-retries";
	protected static final String RECONNECT_RETRIES = "reconnect-retries";
	/**
	 * Carries AttributeId.connectionRetryInterval, not a field with "interval" in its name, in all
	 * three directions: replace, set-to-default and getObject.
	 */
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
	 * The wire name for AttributeId.compressPort is the bare "port" inside the transport list, not
	 * a name with a compression prefix. The list name keeps it apart from any other property
	 * called port.
	 */
	protected static final String COMPRESSION_PORT  = "port";
	
	/**
	 * The deliver-to-one list holds the two subscriber priorities and the two deliver-to-one
	 * flags. getObject reads this list into a local named dteProperties.
	 */
	protected static final String DTO_PROPERTIES = "deliver-to-one-properties";
	protected static final String SUBSCRIBER_LOCAL_PRIORITY = "subscriber-local-priority";
	protected static final String SUBSCRIBER_NETWORK_PRIORITY = "subscriber-network-priority";
	protected static final String DTO = "deliver-to-one";
	protected static final String DTO_OVERRIDE = "deliver-to-one-override";
	
	/**
	 * Dynamic endpoint list. Unlike the messaging, transport, ad and deliver-to-one lists,
	 * getObject tolerates this list being absent from a reply and then reports both of its
	 * attributes as null attribute values.
	 */
	protected static final String DYNAMIC_ENDPOINT_PROPERTIES = "dynamic-endpoint-properties";
	protected static final String DYNAMIC_DURABLES = "dynamic-durables";
	protected static final String RESPECT_TTL = "respect-ttl";
	
	/**
	 * Client list. Its two string properties are the only ones for which replace can send a "no"
	 * property, which it does when the given value is a null attribute value or an empty string.
	 * getObject also tolerates this list being missing.
	 */
	protected static final String CLIENT_PROPERTIES = "client-properties";
	protected static final String CLIENT_ID = "client-id";
	protected static final String CLIENT_DESCRIPTION = "client-description";

	
	
	/*******************************************
	 * METADATA 								*		 								
	 *******************************************/

	 public static ManagedObjectMetadata Meta = InitializeMeta();
	 
	 /**
	  * Builds the metadata once for the static Meta field. It holds the id attribute, the name
	  * attribute with its XML schema type, a default value for each configurable property, the
	  * msgVpnName parent attribute and the paging filter's own metadata. getMetadata returns this
	  * same shared instance, and create and getObjectSummaries pass Meta to nb.getDN when they
	  * build DNs. The second argument to newAttributeMetadata is the same for every typed
	  * property. It differs for the two client properties, the id, the name and the parent.
	  */
	 private static ManagedObjectMetadata InitializeMeta()
	 {
		 ManagedObjectMetadata meta = new ManagedObjectMetadata();
		 
		 // ID Attribute
		 meta.add(newAttributeMetadata(AttributeId.jmsConnectionFactoryId, 0));

		// A scratch document is built only so that a connection factory name element exists and
		// its schema type can be read from it. The single-space name just makes the element
		// present. The document is local to this method and is never passed to the adapter.
		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();		
		doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(" ");		
		//The meta data of connection factory name 
		SchemaType connectionFactoryNameType = doc.getRpc().getJndi().getConnectionFactory().xgetName().schemaType();
		// Registering the name together with the schema type read above lets the name attribute's
		// metadata carry the XML type that the SEMP schema declares for the connection factory
		// name element.
		meta.add(newAttributeMetadata(AttributeId.name, 3, connectionFactoryNameType));

		//Properties for connection factory, messaging-properties.
		meta.add(newAttributeMetadata(AttributeId.defaultDeliveryMode, 39, "persistent"));
		// Boolean properties get Boolean defaults, numeric ones get Integer defaults, and the
		// delivery mode gets a String default. These match the Java types getObject produces when
		// it parses a reply, so a default and a value read back for the same attribute have the
		// same type. For example, textMsgXmlPayload defaults to true and is read back through
		// Boolean.valueOf.
		meta.add(newAttributeMetadata(AttributeId.textMsgXmlPayload, 39, new Boolean(true))); 
		meta.add(newAttributeMetadata(AttributeId.defaultDmqEligible, 39, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.defaultElidingEligible, 39, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.xa, 39, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.jmsxUserIdEnabled, 39, new Boolean(false)));
			
		// Properties for connection factory, transport-properties 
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
		// Both compression attributes default to -1. getObject parses whatever integer the reply
		// holds with Integer.parseInt, which accepts a leading minus sign, so this default
		// survives a round trip as -1.
		meta.add(newAttributeMetadata(AttributeId.compressLevel, 39, new Integer(-1)));
		meta.add(newAttributeMetadata(AttributeId.compressPort, 39, new Integer(-1)));
		meta.add(newAttributeMetadata(AttributeId.msgCallbackOnIoThread, 39, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.connRetriesPerHost, 39, new Integer(0)));
		meta.add(newAttributeMetadata(AttributeId.connRetries, 39, new Integer(0)));
		// The ad-properties defaults follow. All six are Integers, matching the new Integer
		// conversions getObject applies to the same properties.
		meta.add(newAttributeMetadata(AttributeId.sendAdWindowSize, 39, new Integer(1)));
		meta.add(newAttributeMetadata(AttributeId.sendAckTimer, 39, new Integer(2000)));
		meta.add(newAttributeMetadata(AttributeId.sendMaxResends, 39, new Integer(15)));
		meta.add(newAttributeMetadata(AttributeId.recvAdWindowSize, 39, new Integer(18)));
		meta.add(newAttributeMetadata(AttributeId.recvAckTimer, 39, new Integer(1000)));
		meta.add(newAttributeMetadata(AttributeId.recvAckThreshold, 39, new Integer(60)));
		// Deliver-to-one defaults come first, then the dynamic endpoint defaults. Of the four
		// flags here, respectTTL is the only one that defaults to true.
		meta.add(newAttributeMetadata(AttributeId.subscriberLocalPriority, 39, new Integer(1)));
		meta.add(newAttributeMetadata(AttributeId.subscriberNetworkPriority, 39, new Integer(1)));
		meta.add(newAttributeMetadata(AttributeId.deliverToOne, 39, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.deliverToOneOverride, 39, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.dynamicDurables, 39, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.respectTTL, 39, Boolean.TRUE));
		// The client properties default to the shared null attribute value rather than to a
		// string. replace treats this same value as a request to send a "no" property, and
		// getObject reports it when the property or the whole client list is absent.
		meta.add(newAttributeMetadata(AttributeId.clientIdentifier, 103, NullAttributeValue.onlyInstance));
		meta.add(newAttributeMetadata(AttributeId.clientDescription, 103, NullAttributeValue.onlyInstance));
		
		// parent	
		meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));
		
		// The paging filter's metadata is appended after every attribute, so it becomes part of
		// the same shared Meta object.
		meta.add(NameMsgVpnPagingFilter.getMeatadata());		 
		
		return meta;		
	}
	 
	 /**
	  * The adapter is handed to JSEMPObject, which exposes it as m_protocolAdapter for every
	  * create, delete, set and get send in this class.
	  */
	 public JMSConnectionFactory(IM_SEMPProtocolAdapter protocolAdapter){
		 super(protocolAdapter);
	 }
	 
	 /**
	  * Returns the static Meta object, so all instances and all callers share one metadata object.
	  * Any change made to it through this return value is seen by every connection factory.
	  */
	 public ManagedObjectMetadata getMetadata() 
	 {
		 return Meta;
	 }
	 
	/*******************************************
	 * CREATE 									*		 								
	 *******************************************/

	public DistinguishedName performRequest(IMCreateRequest req, NameBinding nb) throws IMException
	{
		// Create the DN for the new object.  Attributes in the 
		// CreateRequest will be used to fill in the DN value.
		DistinguishedName jndiStoreDn = req.getSuperiorObjectInstance();
		// The DN is computed from the superior, which is the JNDI store, and from the request's
		// attributes before anything is sent. If getDN throws, the request fails before any
		// document reaches the adapter.
		DistinguishedName dn = nb.getDN(jndiStoreDn, req.getAttributeList(), Meta);

		// Get the connection factory name from the request params.
		String name = (String)req.getAttributeList().get(AttributeId.name).getAttrValue();

		//This is for getting the vpn name
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		// The VPN is not part of the request. It is found by looking up the store's name binding
		// and reading the store's msgVpn attribute, a DN whose RDN value is the VPN name. Delete,
		// set and getObject repeat this lookup starting from the factory DN's parent.
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn); 
		String vpnName = (String)vpnDn.getRDNValue(); 

		// Every send in this class gets a freshly built document. No document object is reused for
		// a second send.
		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();		
		 
		//Build up the rpc command -  <rpc><jndi><create></create></jndi></rpc>
		doc.addNewRpc().addNewJndi().addNewCreate().addNewConnectionFactory().setName(name); 
		// The VPN name is set on the jndi element, one level above create, so it applies alongside
		// the create command rather than inside the connection factory element.
		doc.getRpc().getJndi().setVpnName(vpnName);
		// The create is sent before any attribute. For a plain IMCreateRequest the method stops
		// after this send, and no property values from the request are transmitted.
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));

		// For IMCreateSetRequest, set the attributes in the create request after the object creation.
		if (req instanceof IMCreateSetRequest){
			// For a create-and-set, each recognised attribute in the same attribute list is then
			// sent as its own set request, after the object exists. Attributes that have no branch
			// in replace, such as name, are skipped there. If one of those sets throws, the
			// factory has already been created and the exception reaches the caller.
			replaceConnectionFactoryAttrs(name, vpnName, dn, req.getAttributeList());
		}	
		
		// Returns the DN computed before the sends, not a value read back from the router.
		return dn;
     }
	
	 /*******************************************
	 * DELETE 									*		 								
	 *******************************************/
	 
	 public void performRequest(IMDeleteRequest req, NameBinding nb) throws IMException 
	 {
		// Delete needs only the factory name and the VPN name. The name is taken from the
		// factory's own DN through its binding.
		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();
		
		//Get the connection factory's name
		String name = (String)getDNAttribute(req.getManagedObjectInstance(), nb, AttributeId.name);
		
		// Get the vpn name
		DistinguishedName jndiStoreDn = req.getManagedObjectInstance().getParent();
		// The VPN comes from the factory DN's parent, the JNDI store, whose binding holds the
		// msgVpn attribute.
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn); 
		String vpnName = (String)vpnDn.getRDNValue(); 
		
		//Build up the rpc command
		doc.addNewRpc().addNewJndi().addNewNo().addNewConnectionFactory().setName(name); 
		// The no element under jndi wraps the connection factory, so this single request expresses
		// the delete as a negated connection factory entry, scoped by the VPN name set on jndi.
		doc.getRpc().getJndi().setVpnName(vpnName);
		
		// Unlike sendCreate and sendSet, sendDelete also receives the managed object's DN along
		// with the document.
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), req.getManagedObjectInstance());		
  	 }
	 
	/*******************************************
	 * SET								       *		 								
	 *******************************************/
	 
	 public void performRequest(IMSetRequest req, NameBinding nb) throws IMException
	 {
		 // The set request targets an existing factory. Its DN supplies the name, and its parent
		 // supplies the VPN.
		 DistinguishedName dn = req.getManagedObjectInstance();
		 
		 // Get the name from the DN.
		 String name = (String)getDNAttribute(dn, nb, AttributeId.name);
		 
		 // Get the vpnName from the parent's DN
		 DistinguishedName jndiStoreDn = req.getManagedObjectInstance().getParent();
		 // The binding is looked up for the parent store, not for the factory, because msgVpn is
		 // an attribute of the store.
		 NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		 DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn); 
		 // With the name and VPN resolved, all replacements are sent first and all set-to-default
		 // requests second. If one attribute appears in both lists, the "no" property is sent
		 // after the new value. If any send throws, the requests before it have already gone out
		 // and the ones after it are not sent.
		 String vpnName = (String)vpnDn.getRDNValue(); 
		 
		 // Process the replaceAttribute list.		 
		 replaceConnectionFactoryAttrs(name, vpnName, dn, req.getModificationList().getReplaceAttributes());
		 
		 // Process the setToDefaultAttribute list.
		 setToDefaultConnectionFactoryAttrs(name, vpnName, dn, req.getModificationList().getSetToDefaultAttributes());  
	 }
	 
	 
	 /*******************************************
	 * ReplaceAttributes 								*		 								
	 *******************************************/
  	
	 public void replaceConnectionFactoryAttrs(String name, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException
	 {
		 // The return doc.
		 RpcDocument doc = null;
		 
		 // Process the replaceAttribute list
		 if (attrs.get(AttributeId.defaultDeliveryMode) != null)
		 {
			 // Each attribute present in the list gets its own document and its own sendSet call.
			 // The sends follow the fixed order of the branches below, not the order of the list.
			 // An attribute is treated as present when the list's get returns non-null. An empty
			 // list sends nothing.
			 Attribute ddm = attrs.get(AttributeId.defaultDeliveryMode);
			 
			 // The document is built from scratch each time: rpc, then jndi carrying the VPN name,
			 // then the connection factory by name, then a property list holding exactly one
			 // property.
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
				  
			 // XMLBeans addNew calls create an element, and the get calls that follow return that
			 // same single element. The list name, property name and value therefore all land on
			 // the elements just added.
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DEFAULT_DELIVERY_MODE);
			 // Default delivery mode is the only property whose value is cast to String. A
			 // non-String value here throws ClassCastException, while every other branch calls
			 // toString on the value.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue((String)ddm.getAttrValue());		
			 
			 // sendSet receives the attribute id and the raw attribute value, not the string
			 // written into the document.
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDeliveryMode, ddm.getAttrValue());
		 }
		 
		 if (attrs.get(AttributeId.textMsgXmlPayload) != null)
		 {
			 Attribute txmp = attrs.get(AttributeId.textMsgXmlPayload);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(TEXT_MSG_XML_PAYLOAD);
			 // Booleans are written with toString, giving "true" or "false". getObject reads these
			 // back with Boolean.valueOf.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(txmp.getAttrValue().toString());
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.textMsgXmlPayload, txmp.getAttrValue());
		 }
		 
		 if (attrs.get(AttributeId.defaultDmqEligible) != null)
		 {
			 Attribute ddmq = attrs.get(AttributeId.defaultDmqEligible);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DEFAULT_DMQ_ELIGIBLE);
			 // Same shape as the block above, with the dead message queue eligibility flag in the
			 // messaging list.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(ddmq.getAttrValue().toString());
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDmqEligible, ddmq.getAttrValue());
		 }
			 
		 if (attrs.get(AttributeId.defaultElidingEligible) != null)
		 {
			 Attribute del = attrs.get(AttributeId.defaultElidingEligible);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DEFAULT_ELIDING_ELIGIBLE);
			 // The eliding eligibility flag, also in the messaging list.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(del.getAttrValue().toString());
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultElidingEligible, del.getAttrValue());
		 }
				 
		 if (attrs.get(AttributeId.xa) != null)
		 {
			 Attribute xaAttr = attrs.get(AttributeId.xa);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(XA);
			 // The xa flag, still in the messaging list, written as "true" or "false".
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(xaAttr.getAttrValue().toString());
			 
			 
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.xa, xaAttr.getAttrValue());
		 }
		 
		 if (attrs.get(AttributeId.jmsxUserIdEnabled) != null)
		 {
			 Attribute jmsxUserIdEnabled = attrs.get(AttributeId.jmsxUserIdEnabled);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(JMSX_USER_ID_ENABLED);
			 // The last messaging property. The blocks that follow switch to the transport list.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(jmsxUserIdEnabled.getAttrValue().toString());
		  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.jmsxUserIdEnabled, jmsxUserIdEnabled.getAttrValue());
		 }
		 	 
		 
		 if (attrs.get(AttributeId.connectionTimeout) != null)
		 {
			 Attribute conTimeout = attrs.get(AttributeId.connectionTimeout);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);			 
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CONNECT_TIMEOUT);
			 // Integers are written as decimal text through toString. For example, 30000 becomes
			 // "30000", which getObject later parses back with new Integer.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(conTimeout.getAttrValue().toString());
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionTimeout, conTimeout.getAttrValue());
		 }
		 
		 if (attrs.get(AttributeId.readTimeout) != null)
		 {
			 Attribute readTimeout = attrs.get(AttributeId.readTimeout);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(READ_TIMEOUT);
			 // The read timeout follows the same Integer-to-text path as the connection timeout.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(readTimeout.getAttrValue().toString());		 
	  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.readTimeout, readTimeout.getAttrValue());
		 }
		 
		 if (attrs.get(AttributeId.connectionRetries) != null)
		 {	
			 Attribute connectionRetries = attrs.get(AttributeId.connectionRetries);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 // AttributeId.connectionRetries is written under reconnect-retries, not
			 // connect-retries. The connect-retries property belongs to connRetries further down.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECONNECT_RETRIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(connectionRetries.getAttrValue().toString());
	  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetries, connectionRetries.getAttrValue());
		 }
		 
		 
		 if (attrs.get(AttributeId.connectionRetryInterval) != null)
		 {	
			 Attribute connRetryInterval = attrs.get(AttributeId.connectionRetryInterval);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 // connectionRetryInterval is written under reconnect-retry-wait, matching the pairing
			 // that set-to-default and getObject use.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECONNECT_RETRY_WAIT);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(connRetryInterval.getAttrValue().toString());
	  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetryInterval, connRetryInterval.getAttrValue());
		 }
		 
		 if (attrs.get(AttributeId.keepAliveEnabled) != null)
		 {
			 Attribute keepAliveEnabled = attrs.get(AttributeId.keepAliveEnabled);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(KEEP_ALIVE_ENABLED);
			 // The keep-alive flag, followed by its interval and maximum count, all in the
			 // transport list.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(keepAliveEnabled.getAttrValue().toString());
	  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveEnabled, keepAliveEnabled.getAttrValue());
		 }

		 
		 if (attrs.get(AttributeId.keepAliveInterval) != null)
		 {	
			 Attribute keepAliveInterval = attrs.get(AttributeId.keepAliveInterval);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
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
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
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
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SEND_BUFFER);
			 // Buffer sizes are sent as plain integers. For example, the default 65536 becomes
			 // "65536".
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(sendBuffer.getAttrValue().toString());
	  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendBuffer, sendBuffer.getAttrValue());
		 }

		 
		 if (attrs.get(AttributeId.recvBuffer) != null)
		 {	
			 Attribute recvBuffer = attrs.get(AttributeId.recvBuffer);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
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
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(TCP_NO_DELAY);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(tcpNoDelay.getAttrValue().toString());
	  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.tcpNoDelay, tcpNoDelay.getAttrValue());
		 }
		 
		 if (attrs.get(AttributeId.directTransport) != null)
		 {	
			 Attribute reliableTransport = attrs.get(AttributeId.directTransport);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DIRECT_TRANSPORT);
			 // Carries AttributeId.directTransport to the direct-transport property.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(reliableTransport.getAttrValue().toString());
				  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directTransport, reliableTransport.getAttrValue());
		 }

		 
		 if (attrs.get(AttributeId.optimizeDirect) != null)
		 {	
			 Attribute optimizeDirect = attrs.get(AttributeId.optimizeDirect);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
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
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(MSG_CALLBACK_ON_IO_THREAD);
			 // The message callback flag in the transport list.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(msgCallbackOnIo.getAttrValue().toString());
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.msgCallbackOnIoThread, msgCallbackOnIo.getAttrValue());
		 }
		 
		 if (attrs.get(AttributeId.connRetriesPerHost) != null)
		 {	
			 Attribute connRetries = attrs.get(AttributeId.connRetriesPerHost);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CONNECT_RETRIES_PER_HOST);
			 // connRetriesPerHost writes connect-retries-per-host. The local name connRetries is
			 // declared again in the next branch, and each declaration is scoped to its own block.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(connRetries.getAttrValue().toString());
	  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connRetriesPerHost, connRetries.getAttrValue());
		 }
					  
		 
		 if (attrs.get(AttributeId.connRetries) != null)
		 {	
			 Attribute connRetries = attrs.get(AttributeId.connRetries);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CONNECT_RETRIES);
			 // connRetries writes connect-retries, the property kept apart from the
			 // reconnect-retries pairing above.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(connRetries.getAttrValue().toString());
	  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connRetries, connRetries.getAttrValue());
		 }

		 if (attrs.get(AttributeId.compressLevel) != null)
		 {
			 Attribute compressLevel = attrs.get(AttributeId.compressLevel);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(COMPRESSION_LEVEL);
			 // The compression level is written with toString, so a negative value such as -1 is
			 // sent as "-1".
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(compressLevel.getAttrValue().toString());
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.compressLevel, compressLevel.getAttrValue());
		 }

		 
		 if (attrs.get(AttributeId.compressPort) != null)
		 {
			 Attribute compressPort = attrs.get(AttributeId.compressPort);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(COMPRESSION_PORT);
			 // compressPort is sent under the property name "port" in the transport list.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(compressPort.getAttrValue().toString());
	  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.compressPort, compressPort.getAttrValue());
		 }
		 
		 
		 if (attrs.get(AttributeId.sendAdWindowSize) != null)
		 {
			 Attribute sendAdWindowSize = attrs.get(AttributeId.sendAdWindowSize);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 // From here on, the ad-properties list is used for the window, timer, resend and
			 // threshold attributes.
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SEND_AD_WINDOW_SIZE);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(sendAdWindowSize.getAttrValue().toString());
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendAdWindowSize, sendAdWindowSize.getAttrValue());
		 }
		 
		  
		 if (attrs.get(AttributeId.sendAckTimer) != null)
		 {
			 Attribute sendAckTimer = attrs.get(AttributeId.sendAckTimer);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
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
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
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
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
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
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECEIVE_ACK_TIMER);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(recvAckTimer.getAttrValue().toString());
	  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckTimer, recvAckTimer.getAttrValue());
		 }
		 
		 
		 if (attrs.get(AttributeId.recvAckThreshold) != null)
		 {
			 Attribute recvAckThreshod = attrs.get(AttributeId.recvAckThreshold);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECEIVE_ACK_THRESHOLD);
			 // The last ad property. The next blocks move to the deliver-to-one list.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(recvAckThreshod.getAttrValue().toString());
			 
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckThreshold, recvAckThreshod.getAttrValue());
		 }
		 
		  
		 if (attrs.get(AttributeId.subscriberLocalPriority) != null)
		 {
			 Attribute subLocalPri = attrs.get(AttributeId.subscriberLocalPriority);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SUBSCRIBER_LOCAL_PRIORITY);
			 // The deliver-to-one list is used for the subscriber priorities and the two
			 // deliver-to-one flags.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(subLocalPri.getAttrValue().toString());
	  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.subscriberLocalPriority, subLocalPri.getAttrValue());
		 }
		 
		 
		 if (attrs.get(AttributeId.subscriberNetworkPriority) != null)
		 {
			 Attribute subNetworkPri = attrs.get(AttributeId.subscriberNetworkPriority);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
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
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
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
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DTO_OVERRIDE);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(dtoOverride.getAttrValue().toString());
	  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.deliverToOneOverride, dtoOverride.getAttrValue());
		 }
		 	 
		 
		 if (attrs.get(AttributeId.dynamicDurables) != null)
		 {
			 Attribute dynamicDurables = attrs.get(AttributeId.dynamicDurables);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DYNAMIC_DURABLES);
			 // The dynamic endpoint list is used for dynamicDurables and respectTTL.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(dynamicDurables.getAttrValue().toString());
			 
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.dynamicDurables, dynamicDurables.getAttrValue());
		 }
		 
		  
		 if (attrs.get(AttributeId.respectTTL) != null)
		 {
			 Attribute respectTTL = attrs.get(AttributeId.respectTTL);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RESPECT_TTL);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(respectTTL.getAttrValue().toString());
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.respectTTL, respectTTL.getAttrValue());
		 }
		 
		 
		 if (attrs.get(AttributeId.clientIdentifier) != null)
		 {
			 Attribute clientIdAttr = attrs.get(AttributeId.clientIdentifier);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 			  
			 // The client list is added before the value is inspected, so both branches below
			 // place their property inside it.
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(CLIENT_PROPERTIES);
			 
			 // A null attribute value or an empty string both become a "no" property with no
			 // value, and sendSet is then given "" as the value. The NullAttributeValue test comes
			 // first, so equals is only reached for other values. For example, "app1" is sent as
			 // client-id with the value "app1", while "" is sent as no client-id.
			 if(clientIdAttr.getAttrValue() instanceof NullAttributeValue || clientIdAttr.getAttrValue().equals("")){
				 // The no element is created under the property list, and the property goes inside
				 // it, the same structure set-to-default uses.
				 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CLIENT_ID);
				 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientIdentifier, "");
			 } else {
				 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CLIENT_ID);
				 // Only a non-empty, non-null value reaches this branch, and it is written with
				 // toString.
				 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(clientIdAttr.getAttrValue().toString());
				 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientIdentifier, clientIdAttr.getAttrValue());
			 }
		 }		 
		 
		 if (attrs.get(AttributeId.clientDescription) != null)
		 {
			 Attribute clientDescAttr = attrs.get(AttributeId.clientDescription);
			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(CLIENT_PROPERTIES);
			 
			 // The same rule as for client-id: a null or empty value clears client-description,
			 // and any other value is written as text.
			 if(clientDescAttr.getAttrValue() instanceof NullAttributeValue || clientDescAttr.getAttrValue().equals("")){
				 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CLIENT_DESCRIPTION);
				 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientDescription, "");
			 } else {
				 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CLIENT_DESCRIPTION);
				 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(clientDescAttr.getAttrValue().toString());
				 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientDescription, clientDescAttr.getAttrValue());
			 }		  
		 }
	}	 	
	
	 
	 /**
	     * Set the specified attributes to their default values.
	     *
	     * @param name The value of the name attribute.
	     * @param vpnName The name of the message VPN.
	     * @param dn The DistinguishedName of the object to be modified.
	     * @param attrIds The set of attributes to be defaulted.
	     * @exception <code>IMException</code>.
	     */
	 public void setToDefaultConnectionFactoryAttrs(String name, String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException
	 {
		 // The return doc.
		 RpcDocument doc = null;
		 
		 // Membership is tested with the AttributeId constants, so the set must hold AttributeId
		 // values. Anything else matches no branch. An empty set sends nothing. Sends follow the
		 // fixed branch order below, not the iteration order of the set.
		 if (attrIds.contains(AttributeId.defaultDeliveryMode))
		 {
			 // Each default is its own request. The property sits under a no element with a name
			 // and no value, and sendSet receives "" as the value for every attribute.
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			 // Unlike replace, no value is read here, so resetting to default never depends on the
			 // attribute's type or on what the attribute currently holds.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DEFAULT_DELIVERY_MODE);
			 		  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDeliveryMode, "");
		 }
		 
		 if (attrIds.contains(AttributeId.textMsgXmlPayload))
		 {			 
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(TEXT_MSG_XML_PAYLOAD);
			  
			 // The XML payload flag is reset the same way. The router decides the resulting value,
			 // since no default from Meta is sent.
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.textMsgXmlPayload, "");
		 }
		 
		 if (attrIds.contains(AttributeId.defaultDmqEligible))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DEFAULT_DMQ_ELIGIBLE);
			 
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDmqEligible, "");
		 }
   		 
		 if (attrIds.contains(AttributeId.defaultElidingEligible))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DEFAULT_ELIDING_ELIGIBLE);
			 
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultElidingEligible, "");
		 }
   				 
		 if (attrIds.contains(AttributeId.xa))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(XA);
			 
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.xa, "");
		 }
		 
		 if (attrIds.contains(AttributeId.jmsxUserIdEnabled))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(JMSX_USER_ID_ENABLED);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.jmsxUserIdEnabled, "");
		 }
		 	 
		 
		 if (attrIds.contains(AttributeId.connectionTimeout))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);			 
			 // The transport resets start here, each naming a single property under no.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CONNECT_TIMEOUT);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionTimeout, "");
		 }
		 
		 if (attrIds.contains(AttributeId.readTimeout))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(READ_TIMEOUT);
				  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.readTimeout, "");
		 }
		 
		 if (attrIds.contains(AttributeId.connectionRetries))
		 {	
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 // connectionRetries is reset through reconnect-retries, the same name replace writes
			 // it to.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECONNECT_RETRIES);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetries, "");
		 }
		 
		 
		 if (attrIds.contains(AttributeId.connectionRetryInterval))
		 {	
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 // connectionRetryInterval is reset through reconnect-retry-wait.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECONNECT_RETRY_WAIT);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetryInterval, "");
		 }
		 
		 if (attrIds.contains(AttributeId.keepAliveEnabled))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(KEEP_ALIVE_ENABLED);
				  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveEnabled, "");
		 }

		 
		 if (attrIds.contains(AttributeId.keepAliveInterval))
		 {	
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(KEEP_ALIVE_INTERVAL);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveInterval, "");			  
		 }

		 
		 if (attrIds.contains(AttributeId.keepAliveCountMax))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(KEEP_ALIVE_COUNT_MAX);
				  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveCountMax, "");
		 }
		 
		 if (attrIds.contains(AttributeId.sendBuffer))
		 {	
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_BUFFER);
				  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendBuffer, "");
		 }

		 
		 if (attrIds.contains(AttributeId.recvBuffer))
		 {	
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_BUFFER);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvBuffer, "");
		 }

		 
		 if (attrIds.contains(AttributeId.tcpNoDelay))
		 {	
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(TCP_NO_DELAY);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.tcpNoDelay, "");
		 }
		 
		 if (attrIds.contains(AttributeId.directTransport))
		 {	
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);			  
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DIRECT_TRANSPORT);
				  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directTransport, "");
		 }

		 
		 if (attrIds.contains(AttributeId.optimizeDirect))
		 {	
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);			  
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(OPTIMIZE_DIRECT);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.optimizeDirect, "");
		 }

		 	 
		 
		 if (attrIds.contains(AttributeId.msgCallbackOnIoThread))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(MSG_CALLBACK_ON_IO_THREAD);
				  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.msgCallbackOnIoThread, "");
		 }
		 
		 if (attrIds.contains(AttributeId.connRetriesPerHost))
		 {	
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CONNECT_RETRIES_PER_HOST);
				  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connRetriesPerHost, "");
		 }
				  		 
		 if (attrIds.contains(AttributeId.connRetries))
		 {	
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 // connRetries is reset through connect-retries, kept apart from connectionRetries
			 // above.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CONNECT_RETRIES);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connRetries, "");
		 }

		 if (attrIds.contains(AttributeId.compressLevel))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(COMPRESSION_LEVEL);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.compressLevel, "");
		 }

		 
		 if (attrIds.contains(AttributeId.compressPort))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			 // compressPort is reset under the name "port", as in replace.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(COMPRESSION_PORT);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.compressPort, "");
		 }
		 
		 
		 if (attrIds.contains(AttributeId.sendAdWindowSize))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			 // The ad-properties resets follow, using the same list name that replace uses.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_AD_WINDOW_SIZE);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendAdWindowSize, "");
		 }
		 
		  
		 if (attrIds.contains(AttributeId.sendAckTimer))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_ACK_TIMER);
				 
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendAckTimer, "");
		 }
		 
		 
		 if (attrIds.contains(AttributeId.sendMaxResends))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_MAX_RESENDS);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendMaxResends, "");
		 }
		 
		 if (attrIds.contains(AttributeId.recvAdWindowSize))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_AD_WINDOW_SIZE);
			 
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAdWindowSize, "");
		 }
		 
		  
		 if (attrIds.contains(AttributeId.recvAckTimer))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_ACK_TIMER);
				 
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckTimer, "");
		 }
		 
		 
		 if (attrIds.contains(AttributeId.recvAckThreshold))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_ACK_THRESHOLD);
			 
			 
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckThreshold, "");
		 }
		 
		  
		 if (attrIds.contains(AttributeId.subscriberLocalPriority))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
			 // The deliver-to-one resets.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SUBSCRIBER_LOCAL_PRIORITY);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.subscriberLocalPriority, "");
		 }
		 
		 if (attrIds.contains(AttributeId.subscriberNetworkPriority))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SUBSCRIBER_NETWORK_PRIORITY);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.subscriberNetworkPriority, "");
		 }			 
			 
		 if (attrIds.contains(AttributeId.deliverToOne))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DTO);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.deliverToOne, "");
		 }
		 
		 
		 if (attrIds.contains(AttributeId.deliverToOneOverride))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);			  
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DTO_OVERRIDE);
			  
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.deliverToOneOverride, "");
		 }
		 	 
		 
		 if (attrIds.contains(AttributeId.dynamicDurables))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			 
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
			 // The dynamic endpoint resets.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DYNAMIC_DURABLES);
			 
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.dynamicDurables, "");
		 }
		 
		  
		 if (attrIds.contains(AttributeId.respectTTL))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RESPECT_TTL);
			 
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.respectTTL, "");
		 }
		 
		 if (attrIds.contains(AttributeId.clientIdentifier))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(CLIENT_PROPERTIES);
			 // The client properties are reset the same way replace clears them: a no property
			 // under client-properties. sendSet receives "" here too.
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CLIENT_ID);
			 
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientIdentifier, "");
		 }
		 
		 
		 if (attrIds.contains(AttributeId.clientDescription))
		 {
			 doc = IM_SEMPProtocolTRAdapterd37.newDocument();
			 doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			 doc.getRpc().getJndi().setVpnName(vpnName);
			  
			 doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(CLIENT_PROPERTIES);
			 doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CLIENT_DESCRIPTION);
			 
			 m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientDescription, "");
		 }
	}
	 	
	 /**
     * Fill the ReturnList with objects from this host that match the request.
     * @param req The request
     * @param nb The NameBinding to use
     * @param retList The return list.
     * @throws IMException.
     */
	protected void getObjectSummaries(IMGetRequest req, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException 
	{
		
		// The filters app chose
		String name = null;
	    // pageFilter stays null unless the request's filter is a NameMsgVpnPagingFilter. Whether
	    // it is null later decides whether paging indices are written back into the filter.
	    NameMsgVpnPagingFilter pageFilter = null;
	    // A String name index from the last time.
	    String nameIndex = null;
	    
	    // -1 means there is no VPN index. A following element is added only when this value is
	    // zero or more and nameIndex is non-empty.
	    long vpnIdIndex = -1;
	      
	    // -1 means no count element is sent. Zero returns at once. A positive value asks for that
	    // many elements.
	    int count = -1;
	    
	    // See if the app passed us special filters.
	    if((req.getFilter() != null) && (req.getFilter() instanceof NameMsgVpnPagingFilter)) 
	    {
	        pageFilter = (NameMsgVpnPagingFilter)req.getFilter();
	        // The indices are the ones this method stored on the same filter object during the
	        // previous call. A caller passes the same filter back to get the next page.
	        nameIndex = pageFilter.getNameIndex();
	        vpnIdIndex = pageFilter.getVpnIdIndex();
	        count = pageFilter.getCount();

	        // With a paging filter, the name pattern comes from the filter, and no other filter
	        // attributes are consulted.
	        name = pageFilter.getNamePattern();
	    } else {    
	    	// Check the other search attributes.
	        name = (String) getAttributeFromFilter(req, AttributeId.name);
	    }
		
		//Paging optimization
		if (count == 0) return;
		
		// Reaching here means the count is -1 or positive. A count of 0, whether set by the caller
		// or by the end of this method once paging is exhausted, has already returned with retList
		// unchanged.
		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();			 

		//Get ready for the JNDI request with new request and the parser for the request	
		JNDIObjectSAXParser parser = null;
		// Any exception from building the parser is rethrown as IMException, with the same message
		// and the original exception as its cause.
		try {
			parser = new JNDIObjectSAXParser();
		}
		catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}

		// Get the vpn name 
		DistinguishedName jndiStoreDn = req.getManagedObjectInstance();
		// Here the request's instance is the JNDI store itself, not a factory, so the store's
		// binding is looked up directly instead of through getParent.
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn); 
		String vpnName = (String)vpnDn.getRDNValue(); 

		SEMPProtocolResponse response = null;
		
		// Build up the jndi 
		if(name == null || name.length() == 0){
			// A null or empty name becomes the wildcard "*", so an unfiltered request asks for
			// every factory in the VPN.
			doc.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory().setName("*");
		} else {
			doc.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory().setName(name);				
		}
		// The VPN is set on the connection factory element of the show. Create, delete and set put
		// it on jndi instead.
		doc.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
	     
        // Both indices must be present to resume. For example, name index "cfB" with VPN index 4
        // adds following plus both index parameters, while a null or empty name index, or a VPN
        // index of -1, starts from the beginning.
        if((nameIndex != null) && (nameIndex.length() > 0) && (vpnIdIndex >= 0)) 
        {
        	doc.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
            doc.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
            doc.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
        }

        // Set the count.
        if(count > 0) 
        {
        	// The count element and the number of elements are added together, and only for
        	// positive counts.
        	doc.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
        	doc.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);

        }
         
        // The parser travels with the request, so the objects are read from the parser afterwards.
        // The response itself is kept only for its document in the paging step.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc, parser),false);
               
        JNDIObjectList objectList = parser.getObjectList();
	
		// A null list or an empty one adds nothing, and that is not an error for summaries, unlike
		// in getObject.
		if(objectList != null && objectList.getJNDIObjects().size() > 0){
			Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
						
			while(it.hasNext())
			{				
				JNDIObject obj = it.next();
				AttributeList attrs = new AttributeList();
				
				// Only the name and the VPN are filled in. Properties are not read here, so a
				// summary carries identification only.
				attrs.add(AttributeId.name, obj.getJNDIName());
								
				attrs.add(AttributeId.msgVpnName, obj.getVpnName());

				//Get attributes and attributes' values for the connection factory
				DistinguishedName dn = nb.getDN(req.getManagedObjectInstance(), attrs, Meta);
				// The first AVA of the built DN's RDN is also added to the attributes, so each
				// summary's list holds the value its DN is keyed by.
				attrs.add(dn.getRDN().getAVA(0)); 		
				// Every summary is built with nb and the request's store DN as its superior, so
				// each DN sits under the request's instance.
				retList.add(new ManagedObjectDetails(nb, dn, attrs));				
			}
		}
		
		// If paging was requested, pass back the index.
        if(pageFilter != null) 
        {   
        	// Worked case: a filter with count 10 returns ten objects and a reply document
        	// carrying the next indices, which are copied into the filter. On a later call with no
        	// reply document, the indices are reset to null and -1, and count 10 becomes 0, so the
        	// next call with that filter returns at once.
        	if (response.getDocument() != null){
        		doc = (RpcDocument)response.getDocument();
        		
        		// The reply's show element is read along the same path used to build the request,
        		// to take out the indices for the next page.
        		nameIndex = doc.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
        		vpnIdIndex = doc.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();

        		pageFilter.setNameIndex(nameIndex);
        		pageFilter.setVpnIdIndex(vpnIdIndex);
        	} else {
        		// No more items to page through.  Set the index back
        		// to start.
        		pageFilter.setNameIndex(null);
        		// A null name index with a VPN index of -1 fails the resume test above, so if the
        		// caller later raises the count again, the next request starts from the beginning.
        		pageFilter.setVpnIdIndex(-1);

        		// If there was no paging index returned, then 
        		// there wasn't any count either.
        		if(pageFilter.getCount() > 0)pageFilter.setCount(0);
        	}
        }		
	}	

	/**
	 * Reads one factory in full. It resolves the name and the VPN, sends a show for that exact
	 * name, and converts the first parsed object's property lists into typed attributes. Any
	 * further objects the parser returns are ignored. A reply with no objects throws
	 * NoSuchObjectInstanceException carrying the name and the DN.
	 */
	protected void getObject(IMGetRequest req, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException{
		DistinguishedName dn = req.getManagedObjectInstance();
		// The name is recovered by reversing the DN through its binding, rather than being taken
		// from request attributes.
		String name = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
		
		//Get the vpn name
		DistinguishedName jndiStoreDn = req.getManagedObjectInstance().getParent();
		// As in set and delete, the VPN is resolved from the parent JNDI store's msgVpn attribute.
		NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
		DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn); 
		String vpnName = (String)vpnDn.getRDNValue(); 

		RpcDocument doc = IM_SEMPProtocolTRAdapterd37.newDocument();

		//Get ready for the JNDI request with new request and the parser for the request
		JNDIObjectSAXParser parser = null;

		try {
			parser = new JNDIObjectSAXParser();
		}
		catch (Exception e) {
			// Parser construction failures become IMException, the same as in getObjectSummaries.
			throw new IMException(e.getMessage(), e);
		}

		//Build up the jndi <rpc><show><jndi><connectionFactory></connectionFactory></jndi></show></rpc>  
		doc.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory().setName(name);
		// Unlike getObjectSummaries, no wildcard, following element or count is set. The name goes
		// in exactly as recovered from the DN.
		doc.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
	
		// The returned response is not kept. Only the objects collected by the parser are used.
		m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc, parser), false);
		
		JNDIObjectList objectList = parser.getObjectList();
		
		if (objectList != null && objectList.getJNDIObjects().size() > 0) {
			Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
			// Only the first object is read, even if the reply holds more than one.
			JNDIObject obj = it.next();

			// The try block covers every numeric parse below. A property that is present but is
			// not a valid integer, for example "30s", makes new Integer or Integer.parseInt throw
			// NumberFormatException. That exception becomes an IMException, and nothing is added
			// to retList.
			try {
				AttributeList attrs = new AttributeList();

				attrs.add(AttributeId.name, obj.getJNDIName());
								
				attrs.add(AttributeId.msgVpnName, obj.getVpnName());
				
				// The messaging, transport, ad and deliver-to-one lists are used without a null
				// check, so this code relies on the reply containing all four. The dynamic
				// endpoint and client lists are checked further down.
				PropertyList msgProperties = obj.getPropertyList(MESSAGING_PROPERTIES);
				
				// Each property that is found is converted to its attribute's type, and each
				// missing property becomes NullAttributeValue.onlyInstance. A successful read
				// therefore returns an entry for every property attribute, whether the router
				// reported it or not.
				String defaultDeliveryModeStr = msgProperties.getProperty(DEFAULT_DELIVERY_MODE);
				if (defaultDeliveryModeStr != null){
					// The delivery mode stays a String. It is the only messaging property that is
					// not converted.
					attrs.add(AttributeId.defaultDeliveryMode, defaultDeliveryModeStr);				
				} else {
					attrs.add(AttributeId.defaultDeliveryMode, NullAttributeValue.onlyInstance);
				}				
				
				String textMsgXmlPayloadStr = msgProperties.getProperty(TEXT_MSG_XML_PAYLOAD);
				if (textMsgXmlPayloadStr != null){
					// Boolean.valueOf yields true only for "true" in any letter case. Any other
					// text, such as "yes" or "1", becomes false rather than raising an error.
					attrs.add(AttributeId.textMsgXmlPayload, Boolean.valueOf(textMsgXmlPayloadStr));
				} else {
					attrs.add(AttributeId.textMsgXmlPayload, NullAttributeValue.onlyInstance);
				}				
				
				String defaultDmqEligibleStr = msgProperties.getProperty(DEFAULT_DMQ_ELIGIBLE);
				if (defaultDmqEligibleStr != null){
					attrs.add(AttributeId.defaultDmqEligible, Boolean.valueOf(defaultDmqEligibleStr));
				} else {
					attrs.add(AttributeId.defaultDmqEligible, NullAttributeValue.onlyInstance);
				}				
				
				String defaultElidingStr = msgProperties.getProperty(DEFAULT_ELIDING_ELIGIBLE);
				if (defaultElidingStr != null){
					attrs.add(AttributeId.defaultElidingEligible, Boolean.valueOf(defaultElidingStr));
				} else {
					attrs.add(AttributeId.defaultElidingEligible, NullAttributeValue.onlyInstance);
				}				
				
				String xaStr = msgProperties.getProperty(XA);
				if (xaStr != null){
					attrs.add(AttributeId.xa, Boolean.valueOf(xaStr));
				} else {
					attrs.add(AttributeId.xa, NullAttributeValue.onlyInstance);
				}
				
				String jmsUserIdEnabled = msgProperties.getProperty(JMSX_USER_ID_ENABLED);
				if (jmsUserIdEnabled != null){
					attrs.add(AttributeId.jmsxUserIdEnabled, Boolean.valueOf(jmsUserIdEnabled));
				} else {
					attrs.add(AttributeId.jmsxUserIdEnabled, NullAttributeValue.onlyInstance);
				}		
				
						
				PropertyList transportProps = obj.getPropertyList(TRANSPORT_PROPERTIES);
				
				String connTimeoutStr = transportProps.getProperty(CONNECT_TIMEOUT);				
				if (connTimeoutStr != null){
					// new Integer parses decimal text, so "30000" becomes 30000. An empty string
					// or "3e4" throws NumberFormatException, which is caught below.
					attrs.add(AttributeId.connectionTimeout, new Integer(connTimeoutStr));
				} else {
					attrs.add(AttributeId.connectionTimeout, NullAttributeValue.onlyInstance);
				}

				String readTimeoutStr = transportProps.getProperty(READ_TIMEOUT);
				if (readTimeoutStr != null){
					attrs.add(AttributeId.readTimeout, new Integer(readTimeoutStr));
				} else {
					attrs.add(AttributeId.readTimeout, NullAttributeValue.onlyInstance);
				}
				
				String reconnRetriesStr = transportProps.getProperty(RECONNECT_RETRIES);
				if (reconnRetriesStr != null){
					// reconnect-retries is read back into connectionRetries, the same pairing that
					// replace writes.
					attrs.add(AttributeId.connectionRetries, new Integer(reconnRetriesStr));
				} else {
					attrs.add(AttributeId.connectionRetries, NullAttributeValue.onlyInstance);
				}	
			
				String reconnRetryWaitStr = transportProps.getProperty(RECONNECT_RETRY_WAIT);
				if ( reconnRetryWaitStr != null){
					// reconnect-retry-wait is read into connectionRetryInterval.
					attrs.add(AttributeId.connectionRetryInterval, new Integer(reconnRetryWaitStr));
				} else {
					attrs.add(AttributeId.connectionRetryInterval, NullAttributeValue.onlyInstance);
				}	
				
				String kaEnabledStr = transportProps.getProperty(KEEP_ALIVE_ENABLED); 
				if ( kaEnabledStr != null){
					attrs.add(AttributeId.keepAliveEnabled, Boolean.valueOf(kaEnabledStr));
				} else {
					attrs.add(AttributeId.keepAliveEnabled, NullAttributeValue.onlyInstance);
				}		
				
				String kaInternvalStr = transportProps.getProperty(KEEP_ALIVE_INTERVAL); 
				if ( kaInternvalStr != null){
					attrs.add(AttributeId.keepAliveInterval, new Integer(kaInternvalStr));
				} else {
					attrs.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
				}	
				
				String kaCountMaxStr = transportProps.getProperty(KEEP_ALIVE_COUNT_MAX); 
				if ( kaCountMaxStr != null){
					attrs.add(AttributeId.keepAliveCountMax, new Integer(kaCountMaxStr));
				} else {
					attrs.add(AttributeId.keepAliveCountMax, NullAttributeValue.onlyInstance);
				}	
				
				String sendBufferStr = transportProps.getProperty(SEND_BUFFER); 
				if ( sendBufferStr != null){
					attrs.add(AttributeId.sendBuffer, new Integer(sendBufferStr));
				} else {
					attrs.add(AttributeId.sendBuffer, NullAttributeValue.onlyInstance);
				}	
				
				String recvBufferStr = transportProps.getProperty(RECEIVE_BUFFER);
				if ( recvBufferStr != null){
					attrs.add(AttributeId.recvBuffer, new Integer(recvBufferStr));
				} else {
					attrs.add(AttributeId.recvBuffer, NullAttributeValue.onlyInstance);
				}
				
				String tcpNoDelayStr = transportProps.getProperty(TCP_NO_DELAY); 
				if ( tcpNoDelayStr != null){
					attrs.add(AttributeId.tcpNoDelay, Boolean.valueOf(tcpNoDelayStr));
				} else {
					attrs.add(AttributeId.tcpNoDelay, NullAttributeValue.onlyInstance);
				}

				String reliableTransportStr = transportProps.getProperty(DIRECT_TRANSPORT); 
				if ( reliableTransportStr != null){
					// direct-transport is read into directTransport with the same Boolean rule as
					// the other flags.
					attrs.add(AttributeId.directTransport, Boolean.valueOf(reliableTransportStr));
				} else {
					attrs.add(AttributeId.directTransport, NullAttributeValue.onlyInstance);
				}
				
				String optimizeDirectStr = transportProps.getProperty(OPTIMIZE_DIRECT); 
				if ( optimizeDirectStr != null){
					attrs.add(AttributeId.optimizeDirect, Boolean.valueOf(optimizeDirectStr));
				} else {
					attrs.add(AttributeId.optimizeDirect, NullAttributeValue.onlyInstance);
				}
				
				String msgCallbackOnIoThreadStr = transportProps.getProperty(MSG_CALLBACK_ON_IO_THREAD); 
				if (msgCallbackOnIoThreadStr != null){
					attrs.add(AttributeId.msgCallbackOnIoThread, Boolean.valueOf(msgCallbackOnIoThreadStr));
				} else {
					attrs.add(AttributeId.msgCallbackOnIoThread, NullAttributeValue.onlyInstance);
				}

				String connRetriesPerHostStr = transportProps.getProperty(CONNECT_RETRIES_PER_HOST); 
				if ( connRetriesPerHostStr != null){
					// connect-retries-per-host is read into connRetriesPerHost as an Integer.
					attrs.add(AttributeId.connRetriesPerHost, new Integer(connRetriesPerHostStr));
				} else {
					attrs.add(AttributeId.connRetriesPerHost, NullAttributeValue.onlyInstance);
				}
				
				String connRetriesStr = transportProps.getProperty(CONNECT_RETRIES); 
				if ( connRetriesStr != null){
					// connect-retries feeds connRetries, which is distinct from connectionRetries
					// above.
					attrs.add(AttributeId.connRetries, new Integer(connRetriesStr));
				} else {
					attrs.add(AttributeId.connRetries, NullAttributeValue.onlyInstance);
				}
				
				String compressLevelStr = transportProps.getProperty(COMPRESSION_LEVEL);
				if (compressLevelStr != null) {
					// Integer.parseInt accepts a leading minus sign, so "-1", the metadata
					// default, round-trips to -1.
					attrs.add(AttributeId.compressLevel, Integer.valueOf(Integer.parseInt(compressLevelStr)));
				} else {
					attrs.add(AttributeId.compressLevel, NullAttributeValue.onlyInstance);
				}

				
				String compressPortStr = transportProps.getProperty(COMPRESSION_PORT);
				if (compressPortStr != null) {
					// The property named "port" is read into compressPort.
					attrs.add(AttributeId.compressPort, Integer.valueOf(Integer.parseInt(compressPortStr)));
				} else {
					attrs.add(AttributeId.compressPort, NullAttributeValue.onlyInstance);
				}					
					
			
				// The ad list values are all parsed as Integers, matching their Integer defaults
				// in Meta.
				PropertyList adProperties = obj.getPropertyList(AD_PROPERTIES);
								
				String sendAdWindowSizeStr = adProperties.getProperty(SEND_AD_WINDOW_SIZE); 
				if ( sendAdWindowSizeStr != null){
					attrs.add(AttributeId.sendAdWindowSize, new Integer(sendAdWindowSizeStr));
				} else {
					attrs.add(AttributeId.sendAdWindowSize, NullAttributeValue.onlyInstance);
				}
				
				String sendAckTimerStr = adProperties.getProperty(SEND_ACK_TIMER); 
				if ( sendAckTimerStr != null){
					attrs.add(AttributeId.sendAckTimer, new Integer(sendAckTimerStr));
				} else {
					attrs.add(AttributeId.sendAckTimer, NullAttributeValue.onlyInstance);
				}
				
				String sendMaxResendsStr = adProperties.getProperty(SEND_MAX_RESENDS);
				if ( sendMaxResendsStr != null){
					attrs.add(AttributeId.sendMaxResends, new Integer(sendMaxResendsStr));
				} else {
					attrs.add(AttributeId.sendMaxResends, NullAttributeValue.onlyInstance);
				}	
								
				String recvAdWindowSizeStr = adProperties.getProperty(RECEIVE_AD_WINDOW_SIZE); 
				if ( recvAdWindowSizeStr != null){
					attrs.add(AttributeId.recvAdWindowSize, new Integer(recvAdWindowSizeStr));
				} else {
					attrs.add(AttributeId.recvAdWindowSize, NullAttributeValue.onlyInstance);
				}				
				
				String recvAckTimerStr = adProperties.getProperty(RECEIVE_ACK_TIMER); 
				if ( recvAckTimerStr != null){
					attrs.add(AttributeId.recvAckTimer, new Integer(recvAckTimerStr));
				} else {
					attrs.add(AttributeId.recvAckTimer, NullAttributeValue.onlyInstance);
				}	
				
				String recvAckThresholdStr = adProperties.getProperty(RECEIVE_ACK_THRESHOLD); 
				if (recvAckThresholdStr != null){
					attrs.add(AttributeId.recvAckThreshold, new Integer(recvAckThresholdStr));
				} else {
					attrs.add(AttributeId.recvAckThreshold, NullAttributeValue.onlyInstance);
				}
						
				// The deliver-to-one list, held in dteProperties.
				PropertyList dteProperties = obj.getPropertyList(DTO_PROPERTIES);
				
				String subLocalPriStr = dteProperties.getProperty(SUBSCRIBER_LOCAL_PRIORITY);
				if (subLocalPriStr != null ) {
					attrs.add(AttributeId.subscriberLocalPriority, new Integer(subLocalPriStr));
				} else {
					attrs.add(AttributeId.subscriberLocalPriority, NullAttributeValue.onlyInstance);
				}

				String subNetworkPriStr = dteProperties.getProperty(SUBSCRIBER_NETWORK_PRIORITY);
				if (subNetworkPriStr != null ) {
					attrs.add(AttributeId.subscriberNetworkPriority, new Integer(subNetworkPriStr));
				} else {
					attrs.add(AttributeId.subscriberNetworkPriority, NullAttributeValue.onlyInstance);
				}

				String dtoStr = dteProperties.getProperty(DTO);
				if (dtoStr != null ) {
					// new Boolean(String) follows the same rule as Boolean.valueOf: only "true",
					// ignoring case, gives true.
					attrs.add(AttributeId.deliverToOne, new Boolean(dtoStr));
				} else {
					attrs.add(AttributeId.deliverToOne, NullAttributeValue.onlyInstance);
				}							

				String dtoOverrideStr = dteProperties.getProperty(DTO_OVERRIDE);
				if (dtoOverrideStr != null ) {
					attrs.add(AttributeId.deliverToOneOverride, new Boolean(dtoOverrideStr));
				} else {
					attrs.add(AttributeId.deliverToOneOverride, NullAttributeValue.onlyInstance);
				}	
				
				PropertyList dynamicEpProperties = obj.getPropertyList(DYNAMIC_ENDPOINT_PROPERTIES);
				
				// If the reply has no dynamic endpoint list, both of its attributes are reported
				// as null attribute values instead of the read failing.
				if (dynamicEpProperties != null){
					String dynamicDurablesStr = dynamicEpProperties.getProperty(DYNAMIC_DURABLES);					
					if (dynamicDurablesStr != null){
						attrs.add(AttributeId.dynamicDurables, Boolean.valueOf(dynamicDurablesStr));
					} else {
						attrs.add(AttributeId.dynamicDurables, NullAttributeValue.onlyInstance);
					}
					
					String respectTTLStr = dynamicEpProperties.getProperty(RESPECT_TTL);					
					if (respectTTLStr != null){
						attrs.add(AttributeId.respectTTL, Boolean.valueOf(respectTTLStr));
					} else {
						attrs.add(AttributeId.respectTTL, NullAttributeValue.onlyInstance);
					}
				} else {
					attrs.add(AttributeId.dynamicDurables, NullAttributeValue.onlyInstance);
					attrs.add(AttributeId.respectTTL, NullAttributeValue.onlyInstance);
				}
				
				PropertyList clientProperties = obj.getPropertyList(CLIENT_PROPERTIES);				
				// A missing client list is handled the same way: both client attributes become
				// null attribute values.
				if (clientProperties != null){
					String clientIdStr = clientProperties.getProperty(CLIENT_ID);
					if (clientIdStr != null) {
						// Client strings are stored exactly as read, with no conversion. An empty
						// string would be kept as "" rather than turned into a null attribute
						// value.
						attrs.add(AttributeId.clientIdentifier, clientIdStr);
					} else {
						attrs.add(AttributeId.clientIdentifier, NullAttributeValue.onlyInstance);
					}
					
					String clientDescStr = clientProperties.getProperty(CLIENT_DESCRIPTION);
					if (clientDescStr != null) {
						attrs.add(AttributeId.clientDescription, clientDescStr);
					} else {
						attrs.add(AttributeId.clientDescription, NullAttributeValue.onlyInstance);
					}					
				} else {
					attrs.add(AttributeId.clientIdentifier, NullAttributeValue.onlyInstance);
					attrs.add(AttributeId.clientDescription, NullAttributeValue.onlyInstance);
				}
				
				// The DN from the request, not a DN rebuilt from the reply, identifies the
				// returned details.
				retList.add(new ManagedObjectDetails(nb, dn, attrs));
				
			} catch (NumberFormatException e) {
				// The conversion keeps the method's declared exception type, and the original
				// exception stays attached as the cause.
				throw new IMException(e.getMessage(), e);			
			}
		} else {
			// Throw an exception that the object does not exist.
			throw new NoSuchObjectInstanceException("JMS connection factory doesn't exist: " + name,    	                                            
				 com.dorlavan.im.objects.router.JMSConnectionFactory.class,   
				 dn);
		}
	}
}
