/*
 * Translates create, delete, set and get requests on a JMS connection factory into SEMP RPC
 * documents built with the v5_0 schema, and sends them through the inherited protocol adapter. A
 * create first derives the distinguished name, then sends an RPC that carries only the factory
 * name, then pushes each supplied attribute through the same per-property set path that a modify
 * uses. A modify replaces values first and resets others to defaults second. Reads go the other
 * way: a show RPC is parsed into JNDI objects, and their string properties are converted back into
 * typed attributes. Every instance shares one static metadata object built when the class loads.
 */
package com.dorlavan.im.adapter.jsemp.v5_0;

import com.dorlavan.common.jndi.JNDIObject;
import com.dorlavan.common.jndi.JNDIObjectList;
import com.dorlavan.common.jndi.PropertyList;
import com.dorlavan.im.IMException;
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
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaV5_0.RpcDocument;

/**
 * Each settable attribute maps to one property name inside one named property list. The list and
 * property constants below must stay in step across the replace, reset and read methods, because
 * getObject looks a property up under the same list name that the set methods wrote it to.
 */
public class JMSConnectionFactory extends JSEMPObject implements com.dorlavan.im.objects.router.JMSConnectionFactory {	
	
	/**
	 * Property-list name for the ad group, followed by its six property names. Moving a property
	 * constant to another group changes which list name goes into both the set and reset RPCs, and
	 * which list getObject reads it from.
	 */
	protected final static String AD_PROPERTIES="ad-properties";
	protected final static String SEND_AD_WINDOW_SIZE="send-ad-window-size";
	protected final static String SEND_ACK_TIMER="send-ack-timer";
	protected final static String SEND_MAX_RESENDS="send-max-resends";
	protected final static String RECEIVE_AD_WINDOW_SIZE="receive-ad-window-size";
	protected final static String RECEIVE_ACK_TIMER="receive-ack-timer";
	protected final static String RECEIVE_ACK_THRESHOLD="receive-ack-threshold";
	
	/**
	 * Messaging group: three properties. Default delivery mode is the only value in this class
	 * sent as a cast String rather than through toString.
	 */
	protected final static String MESSAGING_PROPERTIES="messaging-properties";
	protected final static String DEFAULT_DELIVERY_MODE="default-delivery-mode";
	protected final static String TEXT_MSG_XML_PAYLOAD="text-msg-xml-payload";
	protected final static String DEFAULT_DMQ_ELIGIBLE="default-dmq-eligible";
	
	/**
	 * Transport group: eleven properties. Every one of them is converted with new Integer or
	 * Boolean.valueOf when read back.
	 */
	protected final static String TRANSPORT_PROPERTIES="transport-properties";
	protected final static String CONNECT_TIMEOUT="connect-timeout";
	protected final static String READ_TIMEOUT="read-timeout";
	protected final static String RECONNECT_RETRIES="reconnect-retries";
	protected final static String RECONNECT_RETRY_WAIT="reconnect-retry-wait";
	protected final static String KEEP_ALIVE_ENABLED="keep-alive-enabled";
	protected final static String KEEP_ALIVE_INTERVAL="keep-alive-interval";
	protected final static String KEEP_ALIVE_COUNT_MAX="keep-alive-count-max";
	protected final static String SEND_BUFFER="send-buffer";
	protected final static String RECEIVE_BUFFER="receive-buffer";
	protected final static String TCP_NO_DELAY="tcp-no-delay";
	protected final static String MSG_CALLBACK_ON_IO_THREAD="msg-callback-on-io-thread";
	
	/**
	 * Dynamic-endpoint group. getObject is the only reader that allows this list to be absent from
	 * a response.
	 */
	protected final static String DYNAMIC_ENDPOINT_PROPERTIES="dynamic-endpoint-properties";
	protected final static String DYNAMIC_DURABLES="dynamic-durables";
	protected final static String RESPECT_TTL="respect-ttl";
	
	/**
	 * Builds the attribute metadata once. It holds the identifier attribute, the name attribute
	 * with a schema type taken from the generated XML classes, one entry with a default value for
	 * each of the twenty-one settable properties, and the paging-filter metadata. A default here
	 * must match the type that getObject produces for the same attribute. For example,
	 * connectionTimeout defaults to Integer 30000 and is read back as new Integer(str), while
	 * tcpNoDelay defaults to Boolean true and is read back with Boolean.valueOf.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.jmsConnectionFactoryId, 0));
		// A throwaway document is built only so the generated schema type of the
		// connection-factory name element can be obtained. It is never sent.
		RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
		// Setting a name creates the name element. Without it, xgetName on the next line would
		// have no node whose schemaType could be read.
		doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(" ");
		SchemaType name_type = doc.getRpc().getJndi().getConnectionFactory().xgetName().schemaType();
		// Passing the schema type lets the metadata check supplied names against the same type the
		// router schema declares for the name element.
		meta.add(newAttributeMetadata(AttributeId.name, 3, name_type));
		meta.add(newAttributeMetadata(AttributeId.defaultDeliveryMode, 39, "persistent"));
		meta.add(newAttributeMetadata(AttributeId.textMsgXmlPayload, 39, new Boolean(true)));
		meta.add(newAttributeMetadata(AttributeId.defaultDmqEligible, 39, new Boolean(false)));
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
		meta.add(newAttributeMetadata(AttributeId.msgCallbackOnIoThread, 39, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.sendAdWindowSize, 39, new Integer(1)));
		meta.add(newAttributeMetadata(AttributeId.sendAckTimer, 39, new Integer(2000)));
		meta.add(newAttributeMetadata(AttributeId.sendMaxResends, 39, new Integer(15)));
		meta.add(newAttributeMetadata(AttributeId.recvAdWindowSize, 39, new Integer(18)));
		meta.add(newAttributeMetadata(AttributeId.recvAckTimer, 39, new Integer(1000)));
		meta.add(newAttributeMetadata(AttributeId.recvAckThreshold, 39, new Integer(60)));
		meta.add(newAttributeMetadata(AttributeId.dynamicDurables, 39, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.respectTTL, 39, Boolean.TRUE));
		// Registering the paging filter's metadata lets a get request carry a
		// NameMsgVpnPagingFilter, which getObjectSummaries recognizes.
		meta.add(NameMsgVpnPagingFilter.getMeatadata());
		return(meta);
	}
	
	/**
	 * Initialized once when the class loads and shared by all instances. The name bindings receive
	 * it in create and in both get paths to build distinguished names, so changing it affects
	 * every factory this class handles.
	 */
	public static ManagedObjectMetadata Meta	= InitializeMeta();

	/**
	 * All request handling runs through the adapter stored by the superclass as m_protocolAdapter.
	 */
	public JMSConnectionFactory(IM_SEMPProtocolAdapter protocolAdapter) {
		super(protocolAdapter);
	}

	/**
	 * Returns the same shared instance every time, not a copy.
	 */
	public ManagedObjectMetadata getMetadata() {
		return (Meta);
	}

	/**
	 * Derives the new object's distinguished name from the superior instance and the supplied
	 * attributes before anything is sent, so a failure there sends no RPC. The name attribute must
	 * be present and hold a String: a missing entry makes the get return null and the dereference
	 * throws, and a non-String value fails the cast.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		DistinguishedName result = null;
		result = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
		String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
		RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
		// The create RPC names the factory and nothing else. Every other supplied attribute is
		// applied afterwards, one set RPC each, so a created factory starts with whatever
		// properties the router assigns until those sets arrive.
		doc.addNewRpc().addNewJndi().addNewCreate().addNewConnectionFactory().setName(name);
		m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
		// Attributes are applied only after sendCreate returns. If one of these sets throws, the
		// exception propagates and the factory stays created with only the properties sent before
		// it.
		replaceConnectionFactoryAttrs(name, result, request.getAttributeList());
		return result;
	}

	/**
	 * Deletes by name. The name is recovered from the managed-object DN through the name binding,
	 * and the DN is handed to sendDelete along with the no connection-factory RPC.
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
		RpcDocument doc = IM_SEMPProtocolAdapterv5_0.newDocument();
		String name = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		// The no element wrapping connection-factory marks this RPC as a removal rather than a
		// configuration change.
		doc.addNewRpc().addNewJndi().addNewNo().addNewConnectionFactory().setName(name);
		m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc), request.getManagedObjectInstance());
	}
	
	/**
	 * Applies a modification list in two passes against the factory named in the DN: explicit
	 * replacements first, then resets to default. If one attribute appears in both passes, its
	 * reset RPC is sent last. For example, readTimeout replaced with 5000 and also listed for
	 * default ends with the reset as the final RPC for that property.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		DistinguishedName dn = request.getManagedObjectInstance();
		String name = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
		replaceConnectionFactoryAttrs(name, dn, request.getModificationList().getReplaceAttributes());
		setToDefaultConnectionFactoryAttrs(name, dn, request.getModificationList().getSetToDefaultAttributes());
	}
	
	/**
	 * Sends one set RPC for each attribute present in attrList, in the fixed order below:
	 * messaging, transport, ad, then dynamic-endpoint. Attributes absent from the list are
	 * skipped, and ids not listed here are ignored. Each value is serialized as a string inside
	 * its named property list. For example, connectionTimeout holding Integer 30000 becomes
	 * property connect-timeout with value "30000" under transport-properties. The raw typed value
	 * also goes to sendSet together with the attribute id.
	 */
	public void replaceConnectionFactoryAttrs(String name,DistinguishedName dn, AttributeList attrList) throws IMException {
		Attribute attr;
		// A fresh document is created for each attribute because each document holds a single
		// property element, reached through the singular getProperty calls.
		RpcDocument doc = null;
		
		// Unlike the other attributes, this value is cast to String instead of converted with
		// toString, so a non-String value throws ClassCastException before any RPC for it is
		// built.
		if (attrList.get(AttributeId.defaultDeliveryMode) != null) {
			attr = attrList.get(AttributeId.defaultDeliveryMode);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			// The list name sent here must be the one getObject reads this property from, or a
			// value that was set would read back as a null attribute.
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DEFAULT_DELIVERY_MODE);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue((String)attr.getAttrValue());
			// sendSet is given the attribute id and the typed value alongside the RPC. The value
			// passed is the untouched object, not the string placed in the document.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDeliveryMode, attr.getAttrValue());
		}
		if (attrList.get(AttributeId.textMsgXmlPayload) != null) {
			attr = attrList.get(AttributeId.textMsgXmlPayload);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(TEXT_MSG_XML_PAYLOAD);
			// Boolean values serialize as "true" or "false", which getObject turns back into a
			// Boolean with Boolean.valueOf.
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.textMsgXmlPayload, attr.getAttrValue());
		}
		if (attrList.get(AttributeId.defaultDmqEligible) != null) {
			attr = attrList.get(AttributeId.defaultDmqEligible);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DEFAULT_DMQ_ELIGIBLE);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDmqEligible, attr.getAttrValue());
		}
		// Transport-group attributes all follow the same pattern: the property-list element is
		// named transport-properties and the value is serialized with toString.
		if (attrList.get(AttributeId.connectionTimeout) != null) {
			attr = attrList.get(AttributeId.connectionTimeout);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CONNECT_TIMEOUT);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionTimeout, attr.getAttrValue());			
		}
		if (attrList.get(AttributeId.readTimeout) != null) {
			attr = attrList.get(AttributeId.readTimeout);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(READ_TIMEOUT);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.readTimeout, attr.getAttrValue());			
		}
		if (attrList.get(AttributeId.connectionRetries) != null) {
			attr = attrList.get(AttributeId.connectionRetries);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECONNECT_RETRIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetries, attr.getAttrValue());			
		}
		if (attrList.get(AttributeId.connectionRetryInterval) != null) {
			attr = attrList.get(AttributeId.connectionRetryInterval);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECONNECT_RETRY_WAIT);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetryInterval, attr.getAttrValue());			
		}
		if (attrList.get(AttributeId.keepAliveEnabled) != null) {
			attr = attrList.get(AttributeId.keepAliveEnabled);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(KEEP_ALIVE_ENABLED);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveEnabled, attr.getAttrValue());			
		}
		if (attrList.get(AttributeId.keepAliveInterval) != null) {
			attr = attrList.get(AttributeId.keepAliveInterval);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(KEEP_ALIVE_INTERVAL);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveInterval, attr.getAttrValue());			
		}
		if (attrList.get(AttributeId.keepAliveCountMax) != null) {
			attr = attrList.get(AttributeId.keepAliveCountMax);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(KEEP_ALIVE_COUNT_MAX);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveCountMax, attr.getAttrValue());			
		}
		if (attrList.get(AttributeId.sendBuffer) != null) {
			attr = attrList.get(AttributeId.sendBuffer);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SEND_BUFFER);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendBuffer, attr.getAttrValue());			
		}
		if (attrList.get(AttributeId.recvBuffer) != null) {
			attr = attrList.get(AttributeId.recvBuffer);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECEIVE_BUFFER);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvBuffer, attr.getAttrValue());			
		}
		if (attrList.get(AttributeId.tcpNoDelay) != null) {
			attr = attrList.get(AttributeId.tcpNoDelay);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(TCP_NO_DELAY);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.tcpNoDelay, attr.getAttrValue());			
		}
		if (attrList.get(AttributeId.msgCallbackOnIoThread) != null) {
			attr = attrList.get(AttributeId.msgCallbackOnIoThread);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(MSG_CALLBACK_ON_IO_THREAD);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.msgCallbackOnIoThread, attr.getAttrValue());			
		}
		// Ad-group attributes go under ad-properties, matching the adProps list that getObject
		// reads them from.
		if (attrList.get(AttributeId.sendAdWindowSize) != null) {
			attr = attrList.get(AttributeId.sendAdWindowSize);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SEND_AD_WINDOW_SIZE);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendAdWindowSize, attr.getAttrValue());			
		}
		if (attrList.get(AttributeId.sendAckTimer) != null) {
			attr = attrList.get(AttributeId.sendAckTimer);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SEND_ACK_TIMER);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendAckTimer, attr.getAttrValue());			
		}
		if (attrList.get(AttributeId.sendMaxResends) != null) {
			attr = attrList.get(AttributeId.sendMaxResends);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SEND_MAX_RESENDS);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendMaxResends, attr.getAttrValue());			
		}
		if (attrList.get(AttributeId.recvAdWindowSize) != null) {
			attr = attrList.get(AttributeId.recvAdWindowSize);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECEIVE_AD_WINDOW_SIZE);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAdWindowSize, attr.getAttrValue());			
		}
		if (attrList.get(AttributeId.recvAckTimer) != null) {
			attr = attrList.get(AttributeId.recvAckTimer);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECEIVE_ACK_TIMER);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckTimer, attr.getAttrValue());			
		}
		if (attrList.get(AttributeId.recvAckThreshold) != null) {
			attr = attrList.get(AttributeId.recvAckThreshold);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECEIVE_ACK_THRESHOLD);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckThreshold, attr.getAttrValue());			
		}
		// check for dynamic-endpoint-properties
		if (attrList.get(AttributeId.dynamicDurables) != null) {
			// These two properties sit in a separate list that getObject treats as optional. A
			// response without it reads both back as null attributes.
			attr = attrList.get(AttributeId.dynamicDurables);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DYNAMIC_DURABLES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.dynamicDurables, attr.getAttrValue());
		}
		if (attrList.get(AttributeId.respectTTL) != null) {
			attr = attrList.get(AttributeId.respectTTL);
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RESPECT_TTL);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(attr.getAttrValue().toString());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.respectTTL, attr.getAttrValue());
		}
	}

	/**
	 * Resets each attribute whose AttributeId is in the set to the router's default. For each one
	 * it sends an RPC that names the property inside a no element under its property list, and the
	 * document carries no value. Membership is tested with contains, so the set must hold
	 * AttributeId constants, and any other element is ignored. The order and the list-to-property
	 * pairing match replaceConnectionFactoryAttrs.
	 */
	public void setToDefaultConnectionFactoryAttrs(String name, DistinguishedName dn, Set<?> attrList) throws IMException {
		RpcDocument doc = null;
		
		if (attrList.contains(AttributeId.defaultDeliveryMode)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			// The no element sits between the property list and the property, so only the named
			// property is reset, not the whole list.
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DEFAULT_DELIVERY_MODE);
			// sendSet still receives the attribute id so the adapter can relate this RPC to the
			// attribute being reset.
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDeliveryMode,  "");
		}
		if (attrList.contains(AttributeId.textMsgXmlPayload)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(TEXT_MSG_XML_PAYLOAD);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.textMsgXmlPayload,  "");
		}
		if (attrList.contains(AttributeId.defaultDmqEligible)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DEFAULT_DMQ_ELIGIBLE);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDmqEligible,  "");
		}
		// Transport resets follow, using the same list name as the matching replace blocks.
		if (attrList.contains(AttributeId.connectionTimeout)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CONNECT_TIMEOUT);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionTimeout,  "");			
		}
		if (attrList.contains(AttributeId.readTimeout)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(READ_TIMEOUT);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.readTimeout,  "");			
		}
		if (attrList.contains(AttributeId.connectionRetries)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECONNECT_RETRIES);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetries,  "");			
		}
		if (attrList.contains(AttributeId.connectionRetryInterval)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECONNECT_RETRY_WAIT);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetryInterval,  "");			
		}
		if (attrList.contains(AttributeId.keepAliveEnabled)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(KEEP_ALIVE_ENABLED);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveEnabled,  "");			
		}
		if (attrList.contains(AttributeId.keepAliveInterval)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(KEEP_ALIVE_INTERVAL);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveInterval,  "");			
		}
		if (attrList.contains(AttributeId.keepAliveCountMax)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(KEEP_ALIVE_COUNT_MAX);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveCountMax,  "");			
		}
		if (attrList.contains(AttributeId.sendBuffer)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_BUFFER);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendBuffer,  "");			
		}
		if (attrList.contains(AttributeId.recvBuffer)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_BUFFER);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvBuffer,  "");			
		}
		if (attrList.contains(AttributeId.tcpNoDelay)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(TCP_NO_DELAY);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.tcpNoDelay,  "");			
		}
		if (attrList.contains(AttributeId.msgCallbackOnIoThread)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(MSG_CALLBACK_ON_IO_THREAD);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.msgCallbackOnIoThread,  "");			
		}
		// Ad-group resets, sent under ad-properties.
		if (attrList.contains(AttributeId.sendAdWindowSize)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_AD_WINDOW_SIZE);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendAdWindowSize,  "");			
		}
		if (attrList.contains(AttributeId.sendAckTimer)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_ACK_TIMER);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendAckTimer,  "");			
		}
		if (attrList.contains(AttributeId.sendMaxResends)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_MAX_RESENDS);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendMaxResends,  "");			
		}
		if (attrList.contains(AttributeId.recvAdWindowSize)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_AD_WINDOW_SIZE);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAdWindowSize,  "");			
		}
		if (attrList.contains(AttributeId.recvAckTimer)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_ACK_TIMER);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckTimer,  "");			
		}
		if (attrList.contains(AttributeId.recvAckThreshold)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_ACK_THRESHOLD);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckThreshold,  "");			
		}
		// Dynamic-endpoint resets are sent even though getObject allows this list to be missing on
		// read.
		if (attrList.contains(AttributeId.dynamicDurables)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DYNAMIC_DURABLES);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.dynamicDurables,  "");
		}
		if (attrList.contains(AttributeId.respectTTL)) {
			doc = IM_SEMPProtocolAdapterv5_0.newDocument();
			doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
			doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
			doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RESPECT_TTL);
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.respectTTL,  "");
		}
	}


	/**
	 * Lists factories as summaries that carry only the name attributes and the DN. With a
	 * NameMsgVpnPagingFilter it takes the name pattern, resume index and page size from the
	 * filter, and writes the next resume point back into that filter after the call. Any other
	 * filter supplies only a name through getAttributeFromFilter, and paging is skipped. Results
	 * come from the SAX parser attached to the request, not from the response object.
	 */
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb,	List<ManagedObjectDetails> retList) throws IMException {
		String name = null;
		RpcDocument doc = null;
		SEMPProtocolResponse response;
		NameMsgVpnPagingFilter pageFilter = null;
		String nameIndex = null;
		// Stays -1 unless a paging filter sets it. Because the count element is added only for
		// values above zero, -1 sends no size limit.
		int count = -1;
		
		// extract name filter
		if (request.getFilter() != null && (request.getFilter() instanceof NameMsgVpnPagingFilter)) {
			pageFilter = (NameMsgVpnPagingFilter)request.getFilter();
			nameIndex = pageFilter.getNameIndex();
			count = pageFilter.getCount();
			name = pageFilter.getNamePattern();
		}
		else
			name = (String)getAttributeFromFilter(request, AttributeId.name);
		
		// A page size of zero ends the call before any RPC is sent, leaving retList untouched. The
		// paging update at the end can set count to zero, so a caller looping on the same filter
		// stops here on the next call.
		if (count == 0)
			return;
		
		doc = IM_SEMPProtocolAdapterv5_0.newDocument();
		JNDIObjectSAXParser parser = null;
		try {
			// Parser construction failures are rethrown as IMException, keeping the original
			// exception as the cause.
			parser = new JNDIObjectSAXParser();
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}
		
		// A null or empty name pattern is replaced with "*" so the show RPC always carries a name.
		if (name != null && name.length() != 0)
			doc.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory().setName(name);
		else
			doc.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory().setName("*");

		// A non-empty index adds a following element and the index parameter, so the show resumes
		// from that index rather than from the start.
		if ((nameIndex != null) && nameIndex.length() > 0) {
			doc.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
			doc.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
		} 
		
		if (count > 0) {
			doc.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
			doc.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);
		}
		
		// The parser is attached to the request and fills its object list while the reply is
		// processed. The response object is kept only for the paging update below.
		response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc, parser), false);
		// A null or empty object list adds nothing, but the paging update below still runs.
		JNDIObjectList objList = parser.getObjectList(); 
		if (objList != null && objList.getJNDIObjects().size() > 0) {
			Iterator<?> it = objList.getJNDIObjects().iterator();			
			while(it.hasNext()) {
		        JNDIObject obj = (JNDIObject)it.next();
				AttributeList attrList = new AttributeList();				
				attrList.add(AttributeId.name, obj.getJNDIName());
				// Each summary's DN is built from just the JNDI name under the request's managed
				// object instance, using the shared metadata.
				DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
				// The first AVA of the new RDN is also added, so each summary carries its naming
				// attribute next to the name.
				attrList.add(dn.getRDN().getAVA(0));
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
		}
		// Writes the next resume point back into the caller's filter. When the response has a
		// document, the index parameter from its show element becomes the next name index.
		// Otherwise the index is cleared, and a positive count is set to zero. For example, a
		// filter with count 50 that gets no document comes back with index null and count 0, and
		// the next call returns immediately.
		if (pageFilter != null) {
			if (response.getDocument() != null) {
				doc = (RpcDocument)response.getDocument();
				nameIndex = doc.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
				pageFilter.setNameIndex(nameIndex);					
			}
			else {
				pageFilter.setNameIndex(null);
				if (pageFilter.getCount() > 0)
					pageFilter.setCount(0);
			}
		}
	}



	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		RpcDocument doc;
		String name;
		DistinguishedName dn = request.getManagedObjectInstance();
		
		// reverseDN turns the DN back into attributes. The name attribute must be present and hold
		// a String.
		name = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
		doc = IM_SEMPProtocolAdapterv5_0.newDocument();
		JNDIObjectSAXParser parser = null;
		try {
			parser = new JNDIObjectSAXParser();
		} catch (Exception e) {
			throw new IMException(e.getMessage(), e);
		}
		
		doc.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory().setName(name);
		m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc, parser), false);
		
		JNDIObjectList objList = parser.getObjectList(); 
		// The parser result may be null or empty. Both cases fall through to the
		// NoSuchObjectInstanceException at the end.
		if (objList != null && objList.getJNDIObjects().size() > 0) {
			Iterator<?> it = objList.getJNDIObjects().iterator();
			// Only the first object is read. Any others returned for the same name are ignored.
			JNDIObject obj = (JNDIObject)it.next();
			try
			{
				AttributeList attrList = new AttributeList();				
				attrList.add(AttributeId.name, obj.getJNDIName());

				// The messaging, transport and ad lists are dereferenced without a null check, so
				// this code relies on each being present in the response. Only the
				// dynamic-endpoint list below is tested for null.
				PropertyList msgProps = obj.getPropertyList(MESSAGING_PROPERTIES);
				// Delivery mode stays a String. An absent property becomes NullAttributeValue
				// rather than being left out, so every attribute id is present in the result.
				String str = msgProps.getProperty(DEFAULT_DELIVERY_MODE);
				if (str != null)
					attrList.add(AttributeId.defaultDeliveryMode, str);
				else
					attrList.add(AttributeId.defaultDeliveryMode, NullAttributeValue.onlyInstance);

				str = msgProps.getProperty(TEXT_MSG_XML_PAYLOAD);
				if (str != null)
					attrList.add(AttributeId.textMsgXmlPayload, Boolean.valueOf(str));
				else
					attrList.add(AttributeId.textMsgXmlPayload, NullAttributeValue.onlyInstance);

				str = msgProps.getProperty(DEFAULT_DMQ_ELIGIBLE);
				if (str != null)
					attrList.add(AttributeId.defaultDmqEligible, Boolean.valueOf(str));
				else
					attrList.add(AttributeId.defaultDmqEligible, NullAttributeValue.onlyInstance);

				PropertyList tProps = obj.getPropertyList(TRANSPORT_PROPERTIES);
				// new Integer parses decimal text, so "30000" becomes 30000. Text such as "30s"
				// throws NumberFormatException, which the catch below turns into IMException.
				str = tProps.getProperty(CONNECT_TIMEOUT);
				if (str != null)
					attrList.add(AttributeId.connectionTimeout, new Integer(str));
				else
					attrList.add(AttributeId.connectionTimeout, NullAttributeValue.onlyInstance);

				str = tProps.getProperty(READ_TIMEOUT);
				if (str != null)
					attrList.add(AttributeId.readTimeout, new Integer(str));
				else
					attrList.add(AttributeId.readTimeout, NullAttributeValue.onlyInstance);

				str = tProps.getProperty(RECONNECT_RETRIES);
				if (str != null)
					attrList.add(AttributeId.connectionRetries, new Integer(str));
				else
					attrList.add(AttributeId.connectionRetries, NullAttributeValue.onlyInstance);

				str = tProps.getProperty(RECONNECT_RETRY_WAIT);
				if (str != null)
					attrList.add(AttributeId.connectionRetryInterval, new Integer(str));						
				else
					attrList.add(AttributeId.connectionRetryInterval, NullAttributeValue.onlyInstance);

				str = tProps.getProperty(KEEP_ALIVE_ENABLED);
				if (str != null)
					attrList.add(AttributeId.keepAliveEnabled, Boolean.valueOf(str));
				else
					attrList.add(AttributeId.keepAliveEnabled, NullAttributeValue.onlyInstance);

				str = tProps.getProperty(KEEP_ALIVE_INTERVAL);
				if (str != null)
					attrList.add(AttributeId.keepAliveInterval, new Integer(str));
				else
					attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);

				str = tProps.getProperty(KEEP_ALIVE_COUNT_MAX);
				if (str != null)
					attrList.add(AttributeId.keepAliveCountMax, new Integer(str));
				else
					attrList.add(AttributeId.keepAliveCountMax, NullAttributeValue.onlyInstance);

				str = tProps.getProperty(SEND_BUFFER);
				if (str != null)
					attrList.add(AttributeId.sendBuffer, new Integer(str));
				else
					attrList.add(AttributeId.sendBuffer, NullAttributeValue.onlyInstance);

				str = tProps.getProperty(RECEIVE_BUFFER);
				if (str != null)
					attrList.add(AttributeId.recvBuffer, new Integer(str));
				else
					attrList.add(AttributeId.recvBuffer, NullAttributeValue.onlyInstance);

				str = tProps.getProperty(TCP_NO_DELAY);
				if (str != null)
					attrList.add(AttributeId.tcpNoDelay, Boolean.valueOf(str));
				else
					attrList.add(AttributeId.tcpNoDelay, NullAttributeValue.onlyInstance);

				str = tProps.getProperty(MSG_CALLBACK_ON_IO_THREAD);
				if (str != null)
					attrList.add(AttributeId.msgCallbackOnIoThread, Boolean.valueOf(str));
				else
					attrList.add(AttributeId.msgCallbackOnIoThread, NullAttributeValue.onlyInstance);
				
				// The ad values are all parsed as integers, so any non-numeric value among them
				// fails the whole read.
				PropertyList adProps = obj.getPropertyList(AD_PROPERTIES);
				str = adProps.getProperty(SEND_AD_WINDOW_SIZE);
				if (str != null)
					attrList.add(AttributeId.sendAdWindowSize, new Integer(str));
				else
					attrList.add(AttributeId.sendAdWindowSize, NullAttributeValue.onlyInstance);

				str = adProps.getProperty(SEND_ACK_TIMER);
				if (str != null)
					attrList.add(AttributeId.sendAckTimer, new Integer(str));
				else
					attrList.add(AttributeId.sendAckTimer, NullAttributeValue.onlyInstance);

				str = adProps.getProperty(SEND_MAX_RESENDS);
				if (str != null)
					attrList.add(AttributeId.sendMaxResends, new Integer(str));
				else
					attrList.add(AttributeId.sendMaxResends, NullAttributeValue.onlyInstance);

				str = adProps.getProperty(RECEIVE_AD_WINDOW_SIZE);
				if (str != null)
					attrList.add(AttributeId.recvAdWindowSize, new Integer(str));
				else
					attrList.add(AttributeId.recvAdWindowSize, NullAttributeValue.onlyInstance);

				str = adProps.getProperty(RECEIVE_ACK_TIMER);
				if (str != null)
					attrList.add(AttributeId.recvAckTimer, new Integer(str));
				else
					attrList.add(AttributeId.recvAckTimer, NullAttributeValue.onlyInstance);

				str = adProps.getProperty(RECEIVE_ACK_THRESHOLD);
				if (str != null)
					attrList.add(AttributeId.recvAckThreshold, new Integer(str));
				else
					attrList.add(AttributeId.recvAckThreshold, NullAttributeValue.onlyInstance);

				// This is the only property list allowed to be missing. When it is absent, both of
				// its attributes are reported as null values instead of failing.
				PropertyList dynEpProps = obj.getPropertyList(DYNAMIC_ENDPOINT_PROPERTIES);
				if (dynEpProps != null) {
					str = dynEpProps.getProperty(DYNAMIC_DURABLES);
					if (str != null)
						attrList.add(AttributeId.dynamicDurables, Boolean.valueOf(str));
					else
						attrList.add(AttributeId.dynamicDurables, NullAttributeValue.onlyInstance);
	
					str = dynEpProps.getProperty(RESPECT_TTL);
					if (str != null)
						attrList.add(AttributeId.respectTTL, Boolean.valueOf(str));
					else
						attrList.add(AttributeId.respectTTL, NullAttributeValue.onlyInstance);
				}
				else {
					attrList.add(AttributeId.dynamicDurables, NullAttributeValue.onlyInstance);
					attrList.add(AttributeId.respectTTL, NullAttributeValue.onlyInstance);
				}
				// The returned details reuse the request's DN rather than building a new one from
				// the parsed name.
				retList.add(new ManagedObjectDetails(nb, dn, attrList));
			}
			catch(NumberFormatException e) {
				// A numeric parse failure in any integer property aborts the whole read. It is
				// rethrown as IMException with the parser's message and cause, and nothing is
				// added to retList.
				throw new IMException(e.getMessage(), e);
			}
		}
		else
			throw new NoSuchObjectInstanceException("JMS connection factory doesn't exist: " + name,
					com.dorlavan.im.objects.router.JMSConnectionFactory.class, dn);
	}
}
