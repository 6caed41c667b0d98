/*
 * Translates management requests on JMS connection factories into SEMP RPC documents for one
 * router schema, and turns show replies back into typed attribute lists. Create, delete, set and
 * single get each find the factory's VPN the same way: they go to the parent JNDI store DN, read
 * its msgVpn attribute through the store's own binding, and take that DN's RDN value as the VPN
 * name. Every write RPC is addressed by factory name plus that VPN name and carries at most one
 * property. Create-set and set both pass through replaceConnectionFactoryAttrs, and set then
 * passes through setToDefaultConnectionFactoryAttrs. Reads hand a JNDI SAX parser to the adapter
 * and convert what it collects. Listings also move a paging cursor forward inside the caller's
 * filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;

/**
 * Maps the IM JMS connection factory object onto SEMP JNDI connection factory requests for one
 * router schema. Every write is a separate RPC addressed by factory name and VPN name. Reads parse
 * the show reply into property lists grouped under the names below.
 */
public class JMSConnectionFactory extends JSEMPObject 
implements com.dorlavan.im.objects.router.JMSConnectionFactory {
    /**
     * These strings name the property lists and properties both when writing through SEMP and when
     * reading back from parsed JNDI objects. Changing one changes both directions.
     */
    protected static final String AD_PROPERTIES = "ad-properties";
    /**
     * The six AD names declared here pair one to one, in order, with the attributes
     * sendAdWindowSize, sendAckTimer, sendMaxResends, recvAdWindowSize, recvAckTimer and
     * recvAckThreshold. The pairing exists only inside the if blocks below, not through any
     * matching by name.
     */
    protected static final String SEND_AD_WINDOW_SIZE = "send-ad-window-size";
    protected static final String SEND_ACK_TIMER = "send-ack-timer";
    protected static final String SEND_MAX_RESENDS = "send-max-resends";
    /**
     * The SEMP names spell out receive, while the matching attribute ids use recv. Searching for
     * one spelling will not find the other.
     */
    protected static final String RECEIVE_AD_WINDOW_SIZE = "receive-ad-window-size";
    protected static final String RECEIVE_ACK_TIMER = "receive-ack-timer";
    protected static final String RECEIVE_ACK_THRESHOLD = "receive-ack-threshold";
    /**
     * Names the list that holds delivery mode, text payload, DMQ eligible, eliding eligible, xa
     * and the JMSX user id flag. Each of these six properties is written, reset and read only
     * inside this list.
     */
    protected static final String MESSAGING_PROPERTIES = "messaging-properties";
    /**
     * This is the only messaging value that is sent by casting the attribute to String and read
     * back as raw text. The other five messaging values are sent through toString and read back as
     * Boolean.
     */
    protected static final String DEFAULT_DELIVERY_MODE = "default-delivery-mode";
    protected static final String TEXT_MSG_XML_PAYLOAD = "text-msg-xml-payload";
    protected static final String DEFAULT_DMQ_ELIGIBLE = "default-dmq-eligible";
    protected static final String DEFAULT_ELIDING_ELIGIBLE = "default-eliding-eligible";
    protected static final String XA = "xa";
    /**
     * Used for the jmsxUserIdEnabled attribute. In getObject, the local variable that holds its
     * text is named jmsUserIdEnabled.
     */
    protected static final String JMSX_USER_ID_ENABLED = "jmsx-user-id-enabled";
    /**
     * Names the list holding the seventeen transport properties declared from CONNECT_TIMEOUT down
     * to COMPRESSION_PORT. getObject reads all of them from the one PropertyList it fetches under
     * this name.
     */
    protected static final String TRANSPORT_PROPERTIES = "transport-properties";
    protected static final String CONNECT_TIMEOUT = "connect-timeout";
    protected static final String READ_TIMEOUT = "read-timeout";
    /**
     * This constant carries the connRetriesPerHost attribute and CONNECT_RETRIES carries
     * connRetries. Both are separate from the connectionRetries attribute, which travels as
     * RECONNECT_RETRIES.
     */
    protected static final String CONNECT_RETRIES_PER_HOST = "connect-retries-per-host";
    protected static final String CONNECT_RETRIES = "connect-retries";
    /**
     * These two names hold the connectionRetries and connectionRetryInterval attributes. The
     * attribute ids do not contain the word reconnect, so a search by attribute id will not lead
     * to these constants.
     */
    protected static final String RECONNECT_RETRIES = "reconnect-retries";
    protected static final String RECONNECT_RETRY_WAIT = "reconnect-retry-wait";
    /**
     * keepAliveEnabled, keepAliveInterval and keepAliveCountMax are sent under these three names,
     * each in its own SEMP request. Changing all three therefore takes three round trips.
     */
    protected static final String KEEP_ALIVE_ENABLED = "keep-alive-enabled";
    protected static final String KEEP_ALIVE_INTERVAL = "keep-alive-interval";
    protected static final String KEEP_ALIVE_COUNT_MAX = "keep-alive-count-max";
    /**
     * These names carry the sendBuffer and recvBuffer attributes. Like the other integer transport
     * values, they are written through toString and read back with new Integer.
     */
    protected static final String SEND_BUFFER = "send-buffer";
    protected static final String RECEIVE_BUFFER = "receive-buffer";
    protected static final String TCP_NO_DELAY = "tcp-no-delay";
    /**
     * Written from the directTransport attribute. The replace block holds that attribute in a
     * local named reliableTransport, and getObject reads its text into reliableTransportStr.
     */
    protected static final String DIRECT_TRANSPORT = "direct-transport";
    protected static final String OPTIMIZE_DIRECT = "optimize-direct";
    protected static final String MSG_CALLBACK_ON_IO_THREAD = "msg-callback-on-io-thread";
    /**
     * compressLevel and compressPort are the only values getObject parses with Integer.parseInt
     * rather than new Integer. Both forms accept the same decimal text and throw on the same bad
     * input.
     */
    protected static final String COMPRESSION_LEVEL = "compression-level";
    protected static final String COMPRESSION_PORT = "port";
    /**
     * The constant name says DTO, but the list string is spelled out. The list holds the two
     * subscriber priorities and the two deliver-to-one flags.
     */
    protected static final String DTO_PROPERTIES = "deliver-to-one-properties";
    protected static final String SUBSCRIBER_LOCAL_PRIORITY = "subscriber-local-priority";
    protected static final String SUBSCRIBER_NETWORK_PRIORITY = "subscriber-network-priority";
    /**
     * DTO and DTO_OVERRIDE carry the deliverToOne and deliverToOneOverride attributes. getObject
     * converts both with new Boolean, where the other boolean properties use Boolean.valueOf.
     */
    protected static final String DTO = "deliver-to-one";
    protected static final String DTO_OVERRIDE = "deliver-to-one-override";
    /**
     * Holds only dynamicDurables and respectTTL. getObject tolerates this list being missing from
     * a reply.
     */
    protected static final String DYNAMIC_ENDPOINT_PROPERTIES = "dynamic-endpoint-properties";
    protected static final String DYNAMIC_DURABLES = "dynamic-durables";
    protected static final String RESPECT_TTL = "respect-ttl";
    /**
     * Holds clientIdentifier and clientDescription. These are the only two properties the replace
     * path may send as a No Property element, which happens when the value is null or empty.
     */
    protected static final String CLIENT_PROPERTIES = "client-properties";
    protected static final String CLIENT_ID = "client-id";
    protected static final String CLIENT_DESCRIPTION = "client-description";
    
    /**
     * Built once when the class loads and shared by every instance; getMetadata returns this same
     * object.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Lists every attribute this object supports and, for most of them, a default value. The add
     * calls are grouped the same way as the SEMP property lists.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        // The static field initializer is the only caller of this method in this class, so the
        // class builds a single metadata object.
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // The id attribute is registered with only a numeric argument, with no default value and
        // no schema type.
        meta.add(newAttributeMetadata(AttributeId.jmsConnectionFactoryId, 0));
        // This document is never sent. It is built only so that the name element exists and its
        // XMLBeans schema type can be read.
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // A single space is set only so that the name element exists. Its value is never read, and
        // the document is dropped once the schema type is taken.
        doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(" ");
        // xgetName returns the typed XMLBeans view of the name, and schemaType() gives the
        // generated schema type of that element. This type is what the name attribute's metadata
        // holds.
        SchemaType schemaType = doc.getRpc().getJndi().getConnectionFactory().xgetName().schemaType();
        // The name attribute is the only one registered with a schema type; the others carry plain
        // default values.
        meta.add(newAttributeMetadata(AttributeId.name, 3, schemaType));
		// message properties
		meta.add(newAttributeMetadata(AttributeId.defaultDeliveryMode, 39, "persistent"));
		// Boolean defaults in this group are new Boolean objects, while later groups use
		// Boolean.FALSE and Boolean.TRUE. Either form compares equal through equals for the same
		// truth value.
		meta.add(newAttributeMetadata(AttributeId.textMsgXmlPayload, 39, new Boolean(true)));
		meta.add(newAttributeMetadata(AttributeId.defaultDmqEligible, 39, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.defaultElidingEligible, 39, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.xa, 39, new Boolean(false)));
		meta.add(newAttributeMetadata(AttributeId.jmsxUserIdEnabled, 39, new Boolean(false)));
        // transport properties
        meta.add(newAttributeMetadata(AttributeId.connectionTimeout, 39, new Integer(30000)));
        meta.add(newAttributeMetadata(AttributeId.readTimeout, 39, new Integer(10000)));
        // connectionRetries and connectionRetryInterval here are the attributes stored on the
        // router as reconnect-retries and reconnect-retry-wait. connRetries and
        // connRetriesPerHost, further down, are separate attributes.
        meta.add(newAttributeMetadata(AttributeId.connectionRetries, 39, new Integer(3)));
        meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval, 39, new Integer(3000)));
        meta.add(newAttributeMetadata(AttributeId.keepAliveEnabled, 39, new Boolean(true)));
        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39, new Integer(3000)));
        meta.add(newAttributeMetadata(AttributeId.keepAliveCountMax, 39, new Integer(3)));
        // Both buffer defaults are 65536, which is 64 times 1024.
        meta.add(newAttributeMetadata(AttributeId.sendBuffer, 39, new Integer(65536)));
        meta.add(newAttributeMetadata(AttributeId.recvBuffer, 39, new Integer(65536)));
        meta.add(newAttributeMetadata(AttributeId.tcpNoDelay, 39, new Boolean(true)));
        meta.add(newAttributeMetadata(AttributeId.directTransport, 39, new Boolean(true)));
        meta.add(newAttributeMetadata(AttributeId.optimizeDirect, 39, new Boolean(false))); 
        // Both compression defaults are -1. getObject parses these with Integer.parseInt, so a
        // stored -1 reads back as -1.
        meta.add(newAttributeMetadata(AttributeId.compressLevel, 39, new Integer(-1)));
        meta.add(newAttributeMetadata(AttributeId.compressPort, 39, new Integer(-1)));
        meta.add(newAttributeMetadata(AttributeId.msgCallbackOnIoThread, 39, new Boolean(false)));
        // These two retry attributes default to 0, while connectionRetries above defaults to 3.
        meta.add(newAttributeMetadata(AttributeId.connRetriesPerHost, 39, new Integer(0)));
        meta.add(newAttributeMetadata(AttributeId.connRetries, 39, new Integer(0)));
        // ad properties
        meta.add(newAttributeMetadata(AttributeId.sendAdWindowSize, 39, new Integer(1)));
        meta.add(newAttributeMetadata(AttributeId.sendAckTimer, 39, new Integer(2000)));
        meta.add(newAttributeMetadata(AttributeId.sendMaxResends, 39, new Integer(15)));
        meta.add(newAttributeMetadata(AttributeId.recvAdWindowSize, 39, new Integer(18))); 
        meta.add(newAttributeMetadata(AttributeId.recvAckTimer, 39, new Integer(1000)));
        meta.add(newAttributeMetadata(AttributeId.recvAckThreshold, 39, new Integer(60)));
        // deliver to one properties
        meta.add(newAttributeMetadata(AttributeId.subscriberLocalPriority, 39, new Integer(1)));
        meta.add(newAttributeMetadata(AttributeId.subscriberNetworkPriority, 39, new Integer(1)));
		// From here on, the boolean defaults use the shared Boolean constants rather than newly
		// built Boolean objects.
		meta.add(newAttributeMetadata(AttributeId.deliverToOne, 39, Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.deliverToOneOverride, 39, Boolean.FALSE));
        // dynamic endpoint properties
		meta.add(newAttributeMetadata(AttributeId.dynamicDurables, 39,  Boolean.FALSE));
		meta.add(newAttributeMetadata(AttributeId.respectTTL, 39,  Boolean.TRUE));
        //client properties
		meta.add(newAttributeMetadata(AttributeId.clientIdentifier, 103, NullAttributeValue.onlyInstance));
		meta.add(newAttributeMetadata(AttributeId.clientDescription, 103, NullAttributeValue.onlyInstance));
		
        // msgVpnName has no default. getObject and getObjectSummaries fill it from the VPN name
        // the router returns.
        meta.add(newAttributeMetadata(AttributeId.msgVpnName,  2));
        // Adds the metadata for the paging filter that getObjectSummaries reads its cursor and
        // page size from.
        meta.add(NameMsgVpnPagingFilter.getMeatadata());
        return meta;
    }

    
    /**
     * The constructor only passes the adapter up. Every SEMP call below goes through
     * m_protocolAdapter, which this class reads but never assigns.
     */
    public JMSConnectionFactory(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Every instance returns the one shared static metadata object.
     */
    public ManagedObjectMetadata getMetadata() {
    	return Meta;
    }


    /**
     * Creates the factory under the JNDI store that the request names as its superior object. The
     * create RPC carries only the name. For a create-set request, every attribute in the list is
     * then applied by separate set requests.
     */
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
    throws IMException {

    	// For a create, the request names the parent JNDI store rather than the factory, because
    	// the factory has no instance yet.
    	DistinguishedName jndiStoreDn = request.getSuperiorObjectInstance();
    	// The new DN is computed locally from the binding and the request's attributes before
    	// anything is sent, and it is the value returned.
    	DistinguishedName dn = nb.getDN(jndiStoreDn, request.getAttributeList(), Meta);
        // The name attribute must be present and hold a String, or this fails before any request
        // is sent.
        String name = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();
        // The binding is looked up for the store DN, not taken from nb. getDNAttribute needs the
        // binding that matches the DN it is given, and nb is the binding for factories.
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        // The VPN comes from the store's msgVpn attribute, not from the request, so a factory is
        // always created in its store's VPN.
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        // The msgVpn attribute is cast to a DistinguishedName, and its RDN value is cast to String
        // to get the VPN name.
        String vpnName = (String) vpnDn.getRDNValue();
        // do create
        
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The create RPC nests Jndi, Create and ConnectionFactory, and sets only the name. No
        // property list is placed in this document.
        doc.addNewRpc().addNewJndi().addNewCreate().addNewConnectionFactory().setName(name);
        // In every write RPC in this class, the VPN name goes on the Jndi element. The show RPCs
        // put it on the ConnectionFactory element instead.
        doc.getRpc().getJndi().setVpnName(vpnName);
        // The create is sent before any attribute set, because each set addresses the factory by
        // name and the factory has to exist first.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(doc));
        // A plain create leaves every property at the router's default. For create-set, the create
        // is not undone here if a later set fails, so the factory stays with only the earlier
        // attributes applied.
        if (request instanceof IMCreateSetRequest) {
        	// Example: a create-set with name, xa true and readTimeout 5000 sends three RPCs in
        	// this order: the create, a messaging-properties set of xa to true, then a
        	// transport-properties set of read-timeout to 5000.
        	replaceConnectionFactoryAttrs(name, vpnName, dn, request.getAttributeList());
        }
        return dn;
    }

    /**
     * Deletes by sending a No ConnectionFactory element with the factory's name, in the VPN of its
     * JNDI store.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb)
    throws IMException {

        // The document is created first, but nothing is added to it until both the name and the
        // VPN lookups have returned.
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The name is taken from the instance DN through the binding, so the request needs no
        // attributes.
        String name = (String)getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.name);
        // A factory's DN parent is its JNDI store, which supplies the VPN.
        DistinguishedName jndiStoreDn = request.getManagedObjectInstance().getParent();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        // The No element wraps ConnectionFactory. Name-and-VPN addressing like that of a set
        // therefore becomes a removal of the whole factory.
        doc.addNewRpc().addNewJndi().addNewNo().addNewConnectionFactory().setName(name);
        doc.getRpc().getJndi().setVpnName(vpnName);
        // The managed object instance is passed along with the delete request.
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(doc),
            request.getManagedObjectInstance());
    }

    /**
     * Replacements are sent first and resets second. An attribute named in both lists therefore
     * ends at the router's default, because its reset request goes out last.
     */
    public void performRequest(IMSetRequest request, NameBinding nb)
    throws IMException {

    	// Unlike create, the instance named in the request is the factory's own DN, so its parent
    	// is the store.
    	DistinguishedName dn = request.getManagedObjectInstance();
        // The name is taken from the DN, not from the modification list. A name in the replace
        // list has no block in replaceConnectionFactoryAttrs, so it renames nothing.
        String name = (String)getDNAttribute(dn, nb, AttributeId.name);

        // The VPN is looked up through the parent JNDI store, as in create and delete.
        DistinguishedName jndiStoreDn = dn.getParent();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        // Example: replacing keepAliveInterval with 5000 while resetting keepAliveEnabled sends
        // two RPCs. The keep-alive-interval value 5000 goes first, then a No keep-alive-enabled
        // element.
        String vpnName = (String)vpnDn.getRDNValue();
  
        // do modifies
        replaceConnectionFactoryAttrs(name, vpnName, dn, request.getModificationList().getReplaceAttributes());
        // attrIds here is the set of ids to reset, not an attribute list.
        setToDefaultConnectionFactoryAttrs(name, vpnName, dn, request.getModificationList().getSetToDefaultAttributes());
        
    }
    
    /**
     * Sends one SEMP set per attribute present in attrs, in a fixed order: messaging, transport,
     * AD, deliver-to-one, dynamic endpoint, then client properties. Attributes not handled below
     * are ignored, and an empty list sends nothing. Each request is sent as soon as it is built,
     * so an exception from one set stops the rest while the earlier ones stay applied. dn is not
     * read.
     */
    public void replaceConnectionFactoryAttrs(String name, String vpnName, DistinguishedName dn, AttributeList attrs) throws IMException {
    	// Each block builds a fresh document into this variable. No request content carries over
    	// from one block to the next.
    	RpcDocument doc = null;
        // message properties
        if (attrs.get(AttributeId.defaultDeliveryMode) != null ) {
        	Attribute defaultDeliveryMode = attrs.get(AttributeId.defaultDeliveryMode);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            // Each property travels inside its named list. The list name must match the one
            // getObject reads the property back from.
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DEFAULT_DELIVERY_MODE);
            // Only this block casts the value to String. A value of any other type, including
            // NullAttributeValue, throws ClassCastException before this set is sent. In a
            // create-set, the factory already exists by then.
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue((String)defaultDeliveryMode.getAttrValue());
        	// The attribute id and raw value go to sendSet next to the document, separately from
        	// the text placed in the XML.
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDeliveryMode, defaultDeliveryMode.getAttrValue());
        }

        // textMsgXmlPayload is sent through toString. A Boolean true becomes the text true and a
        // Boolean false becomes false.
        if (attrs.get(AttributeId.textMsgXmlPayload) != null ) {
        	Attribute textMsgXmlPayload = attrs.get(AttributeId.textMsgXmlPayload);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(TEXT_MSG_XML_PAYLOAD);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(textMsgXmlPayload.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.textMsgXmlPayload, textMsgXmlPayload.getAttrValue());
        }

        // defaultDmqEligible goes in the same messaging list as default-dmq-eligible. If only this
        // attribute is present in attrs, exactly one RPC is sent by the whole method.
        if (attrs.get(AttributeId.defaultDmqEligible) != null ) {
        	Attribute defaultDmqEligible = attrs.get(AttributeId.defaultDmqEligible);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DEFAULT_DMQ_ELIGIBLE);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(defaultDmqEligible.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDmqEligible, defaultDmqEligible.getAttrValue());
        }

        // defaultElidingEligible is sent as default-eliding-eligible, with toString producing the
        // value text.
        if (attrs.get(AttributeId.defaultElidingEligible) != null ) {
        	Attribute defaultElidingEligible = attrs.get(AttributeId.defaultElidingEligible);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DEFAULT_ELIDING_ELIGIBLE);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(defaultElidingEligible.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultElidingEligible, defaultElidingEligible.getAttrValue());
        }

        // xa is sent under the property name held by XA, using the same pattern as the other
        // messaging booleans.
        if (attrs.get(AttributeId.xa) != null ) {
        	Attribute xa = attrs.get(AttributeId.xa);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(XA);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(xa.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.xa, xa.getAttrValue());
        }

        // jmsxUserIdEnabled is the last messaging block. The next block starts the transport list.
        if (attrs.get(AttributeId.jmsxUserIdEnabled) != null ) {
        	Attribute jmsxUserIdEnabled = attrs.get(AttributeId.jmsxUserIdEnabled);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(JMSX_USER_ID_ENABLED);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(jmsxUserIdEnabled.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.jmsxUserIdEnabled, jmsxUserIdEnabled.getAttrValue());
        }
        
        // transport properties
        
        if (attrs.get(AttributeId.connectionTimeout) != null ) {
        	// Example: a connectionTimeout of 30000 is sent as connect-timeout with the value text
        	// 30000 inside transport-properties.
        	Attribute connectionTimeout = attrs.get(AttributeId.connectionTimeout);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CONNECT_TIMEOUT);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(connectionTimeout.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionTimeout, connectionTimeout.getAttrValue());
        }

        // readTimeout goes out as read-timeout. An Integer of 10000 becomes the text 10000.
        if (attrs.get(AttributeId.readTimeout) != null ) {
        	Attribute readTimeout = attrs.get(AttributeId.readTimeout);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(READ_TIMEOUT);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(readTimeout.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.readTimeout, readTimeout.getAttrValue());
        }

        // connectionRetries is written as the router's reconnect-retries property, which is also
        // where getObject reads it from.
        if (attrs.get(AttributeId.connectionRetries) != null ) {
        	Attribute connectionRetries = attrs.get(AttributeId.connectionRetries);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECONNECT_RETRIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(connectionRetries.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetries, connectionRetries.getAttrValue());
        }

        // connectionRetryInterval is written as reconnect-retry-wait.
        if (attrs.get(AttributeId.connectionRetryInterval) != null ) {
        	Attribute connectionRetryInterval = attrs.get(AttributeId.connectionRetryInterval);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECONNECT_RETRY_WAIT);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(connectionRetryInterval.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetryInterval, connectionRetryInterval.getAttrValue());
        }

        // A Boolean false is sent as the text false. Turning keep-alive off is therefore an
        // explicit value, not a No element.
        if (attrs.get(AttributeId.keepAliveEnabled) != null ) {
        	Attribute keepAliveEnabled = attrs.get(AttributeId.keepAliveEnabled);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(KEEP_ALIVE_ENABLED);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(keepAliveEnabled.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveEnabled, keepAliveEnabled.getAttrValue());
        }

        // keepAliveInterval goes out as keep-alive-interval. An Integer of 3000 becomes the text
        // 3000.
        if (attrs.get(AttributeId.keepAliveInterval) != null ) {
        	Attribute keepAliveInterval = attrs.get(AttributeId.keepAliveInterval);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(KEEP_ALIVE_INTERVAL);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(keepAliveInterval.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveInterval, keepAliveInterval.getAttrValue());
        }

        // keepAliveCountMax goes out as keep-alive-count-max.
        if (attrs.get(AttributeId.keepAliveCountMax) != null ) {
        	Attribute keepAliveCountMax = attrs.get(AttributeId.keepAliveCountMax);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(KEEP_ALIVE_COUNT_MAX);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(keepAliveCountMax.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveCountMax, keepAliveCountMax.getAttrValue());
        }

        // sendBuffer goes out as send-buffer. An Integer of 65536 becomes the text 65536.
        if (attrs.get(AttributeId.sendBuffer) != null ) {
        	Attribute sendBuffer = attrs.get(AttributeId.sendBuffer);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SEND_BUFFER);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(sendBuffer.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendBuffer, sendBuffer.getAttrValue());
        }

        // recvBuffer goes out as receive-buffer, the spelled-out form used throughout the SEMP
        // names.
        if (attrs.get(AttributeId.recvBuffer) != null ) {
        	Attribute recvBuffer = attrs.get(AttributeId.recvBuffer);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECEIVE_BUFFER);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(recvBuffer.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvBuffer, recvBuffer.getAttrValue());
        }

        // tcpNoDelay goes out as tcp-no-delay.
        if (attrs.get(AttributeId.tcpNoDelay) != null ) {
        	Attribute tcpNoDelay = attrs.get(AttributeId.tcpNoDelay);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(TCP_NO_DELAY);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(tcpNoDelay.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.tcpNoDelay, tcpNoDelay.getAttrValue());
        }

        // The local named reliableTransport holds the directTransport attribute. The property sent
        // is direct-transport.
        if (attrs.get(AttributeId.directTransport) != null ) {
        	Attribute reliableTransport = attrs.get(AttributeId.directTransport);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DIRECT_TRANSPORT);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(reliableTransport.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directTransport, reliableTransport.getAttrValue());
        }

        // optimizeDirect goes out as optimize-direct.
        if (attrs.get(AttributeId.optimizeDirect) != null ) {
        	Attribute optimizeDirect = attrs.get(AttributeId.optimizeDirect);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(OPTIMIZE_DIRECT);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(optimizeDirect.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.optimizeDirect, optimizeDirect.getAttrValue());
        }

        // msgCallbackOnIoThread goes out as msg-callback-on-io-thread. The local variable uses a
        // shorter name.
        if (attrs.get(AttributeId.msgCallbackOnIoThread) != null ) {
        	Attribute msgCallbackOnIo = attrs.get(AttributeId.msgCallbackOnIoThread);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(MSG_CALLBACK_ON_IO_THREAD);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(msgCallbackOnIo.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.msgCallbackOnIoThread, msgCallbackOnIo.getAttrValue());
        }

        // connRetriesPerHost and connRetries both go in the transport list, but as different
        // properties: connect-retries-per-host and connect-retries. Neither is reconnect-retries.
        if (attrs.get(AttributeId.connRetriesPerHost) != null ) {
        	// The local is named connRetries, but it holds the connRetriesPerHost attribute, whose
        	// value goes to connect-retries-per-host.
        	Attribute connRetries = attrs.get(AttributeId.connRetriesPerHost);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CONNECT_RETRIES_PER_HOST);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(connRetries.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connRetriesPerHost, connRetries.getAttrValue());
        }

        // Here connRetries holds the connRetries attribute itself, and its value goes to
        // connect-retries.
        if (attrs.get(AttributeId.connRetries) != null ) {
        	Attribute connRetries = attrs.get(AttributeId.connRetries);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CONNECT_RETRIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(connRetries.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connRetries, connRetries.getAttrValue());
        }

        // Example: a compressLevel of -1 is sent as the text -1, and the minus sign is kept by
        // toString.
        if (attrs.get(AttributeId.compressLevel) != null ) {
        	Attribute compressLevel = attrs.get(AttributeId.compressLevel);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(COMPRESSION_LEVEL);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(compressLevel.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.compressLevel, compressLevel.getAttrValue());
        }

        // compressPort is written under the short name "port" inside the transport list.
        if (attrs.get(AttributeId.compressPort) != null ) {
        	Attribute compressPort = attrs.get(AttributeId.compressPort);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(COMPRESSION_PORT);
            // A compressPort of -1, its metadata default, is sent as the text -1.
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(compressPort.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.compressPort, compressPort.getAttrValue());
        }

        // ad properties
        if (attrs.get(AttributeId.sendAdWindowSize) != null ) {
        	// The AD group starts here. Every block in it uses AD_PROPERTIES as the list name.
        	Attribute sendAdWindowSize = attrs.get(AttributeId.sendAdWindowSize);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SEND_AD_WINDOW_SIZE);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(sendAdWindowSize.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendAdWindowSize, sendAdWindowSize.getAttrValue());
        }

        if (attrs.get(AttributeId.sendAckTimer) != null ) {
        	// sendAckTimer goes out as send-ack-timer. An Integer of 2000 becomes the text 2000.
        	Attribute sendAckTimer = attrs.get(AttributeId.sendAckTimer);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SEND_ACK_TIMER);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(sendAckTimer.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendAckTimer, sendAckTimer.getAttrValue());
        }

        // sendMaxResends goes out as send-max-resends.
        if (attrs.get(AttributeId.sendMaxResends) != null ) {
        	Attribute sendMaxResends = attrs.get(AttributeId.sendMaxResends);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SEND_MAX_RESENDS);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(sendMaxResends.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendMaxResends, sendMaxResends.getAttrValue());
        }

        // recvAdWindowSize goes out as receive-ad-window-size.
        if (attrs.get(AttributeId.recvAdWindowSize) != null ) {
        	Attribute recvAdWindowSize = attrs.get(AttributeId.recvAdWindowSize);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECEIVE_AD_WINDOW_SIZE);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(recvAdWindowSize.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAdWindowSize, recvAdWindowSize.getAttrValue());
        }

        // recvAckTimer goes out as receive-ack-timer.
        if (attrs.get(AttributeId.recvAckTimer) != null ) {
        	Attribute recvAckTimer = attrs.get(AttributeId.recvAckTimer);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECEIVE_ACK_TIMER);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(recvAckTimer.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckTimer, recvAckTimer.getAttrValue());
        }

        // recvAckThreshold goes out as receive-ack-threshold and ends the AD group.
        if (attrs.get(AttributeId.recvAckThreshold) != null ) {
        	Attribute recvAckThreshold = attrs.get(AttributeId.recvAckThreshold);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RECEIVE_ACK_THRESHOLD);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(recvAckThreshold.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckThreshold, recvAckThreshold.getAttrValue());
        }

        // deliver to one properties
        if (attrs.get(AttributeId.subscriberLocalPriority) != null ) {
        	// subscriberLocalPriority goes out as subscriber-local-priority in the deliver-to-one
        	// list.
        	Attribute subLocalPri = attrs.get(AttributeId.subscriberLocalPriority);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SUBSCRIBER_LOCAL_PRIORITY);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(subLocalPri.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.subscriberLocalPriority, subLocalPri.getAttrValue());
        }

        // subscriberNetworkPriority goes out as subscriber-network-priority.
        if (attrs.get(AttributeId.subscriberNetworkPriority) != null ) {
        	Attribute subNetworkPri = attrs.get(AttributeId.subscriberNetworkPriority);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(SUBSCRIBER_NETWORK_PRIORITY);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(subNetworkPri.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.subscriberNetworkPriority, subNetworkPri.getAttrValue());
        }

        // deliverToOne goes out under a property name that matches the start of its list name, so
        // the same text appears at both levels of the element.
        if (attrs.get(AttributeId.deliverToOne) != null) {
        	Attribute dto = attrs.get(AttributeId.deliverToOne);        	
        	doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
        	doc.getRpc().getJndi().setVpnName(vpnName);
        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DTO);
        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(dto.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.deliverToOne, dto.getAttrValue());        	
        }
        
        // deliverToOneOverride goes out as deliver-to-one-override.
        if (attrs.get(AttributeId.deliverToOneOverride) != null) {
        	Attribute dtoOverride = attrs.get(AttributeId.deliverToOneOverride);
        	doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
        	doc.getRpc().getJndi().setVpnName(vpnName);
        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DTO_OVERRIDE);
        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(dtoOverride.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.deliverToOneOverride, dtoOverride.getAttrValue());   
        }
        
        // dynamic endpoint properties
        if (attrs.get(AttributeId.dynamicDurables) != null) {
        	// dynamicDurables goes out as dynamic-durables in the dynamic endpoint list.
        	Attribute dynamicDurables = attrs.get(AttributeId.dynamicDurables);
        	doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
        	doc.getRpc().getJndi().setVpnName(vpnName);
        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(DYNAMIC_DURABLES);
        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(dynamicDurables.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.dynamicDurables, dynamicDurables.getAttrValue());        	
        }
        
        if (attrs.get(AttributeId.respectTTL) != null) {
        	// respectTTL goes out as respect-ttl. A Boolean true becomes the text true.
        	Attribute respectTTL = attrs.get(AttributeId.respectTTL);        	
        	doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
        	doc.getRpc().getJndi().setVpnName(vpnName);
        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(RESPECT_TTL);
        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(respectTTL.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.respectTTL, respectTTL.getAttrValue());        	
        }
        
        // client properties
        if (attrs.get(AttributeId.clientIdentifier) != null ) {
        	// Example: a value of "" or the NullAttributeValue singleton takes the No branch,
        	// while a value of app1 is sent as client-id with the text app1.
        	Attribute clientIdAttr = attrs.get(AttributeId.clientIdentifier);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(CLIENT_PROPERTIES);
            // A NullAttributeValue or an empty string is sent as a No Property element, which
            // removes the client id rather than setting it to empty text. In that case the value
            // passed alongside the request is "". Any other value is sent through toString.
            if (clientIdAttr.getAttrValue() instanceof NullAttributeValue || clientIdAttr.getAttrValue().equals("")) {
            	// addNewNo is called on the property list, so the No element sits inside
            	// client-properties and wraps the property being removed.
            	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CLIENT_ID);
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientIdentifier, "");
            } 
            else {
        		// Any value that is not null-like goes through toString, whatever its type.
        		// sendSet receives the raw value rather than that text.
        		doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CLIENT_ID);
        		doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(clientIdAttr.getAttrValue().toString());
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientIdentifier, clientIdAttr.getAttrValue());
            }
        }
        // Same clearing rule as the client id: null or empty removes the description.
        if (attrs.get(AttributeId.clientDescription) != null ) {
        	Attribute clientDescAttr = attrs.get(AttributeId.clientDescription);
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(CLIENT_PROPERTIES);
            if (clientDescAttr.getAttrValue() instanceof NullAttributeValue || clientDescAttr.getAttrValue().equals("")) {
            	// The description uses the same No element form as the client id, placed inside
            	// client-properties.
            	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CLIENT_DESCRIPTION);
            	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientDescription, "");
            } 
            else {
            	// Text such as order service is passed unchanged to setValue. Any XML escaping is
            	// left to XMLBeans when the document is serialized.
            	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewProperty().setName(CLIENT_DESCRIPTION);
            	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().getProperty().setValue(clientDescAttr.getAttrValue().toString());
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientDescription, clientDescAttr.getAttrValue());
            }
        }
    }
    
    /**
     * For each id in attrIds, sends a No Property element, which returns that property to the
     * router's default. The metadata defaults in Meta are never sent. Ids not handled below are
     * ignored, and an empty set sends nothing. Requests go out one by one, in the same group order
     * as the replace path.
     */
    public void setToDefaultConnectionFactoryAttrs(String name, String vpnName, DistinguishedName dn, Set<?> attrIds) throws IMException {
    	// attrIds is a Set<?>, and contains is asked only with AttributeId values. An element of
    	// any other type never matches and sends nothing.
    	RpcDocument doc = null;
        // do default sets
        if (attrIds.contains(AttributeId.defaultDeliveryMode)) {
            // Example: attrIds holding only defaultDeliveryMode sends one RPC, with a No
            // default-delivery-mode element inside messaging-properties.
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DEFAULT_DELIVERY_MODE);
        	// Every reset passes the empty string alongside the request, not the default value.
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDeliveryMode, "");
        }
        
        // Resetting textMsgXmlPayload removes text-msg-xml-payload from the messaging list.
        if (attrIds.contains(AttributeId.textMsgXmlPayload)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(TEXT_MSG_XML_PAYLOAD);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.textMsgXmlPayload, "");
        }
        
        // After this reset, getObject reports whatever the router returns for
        // default-dmq-eligible, or NullAttributeValue if the property is missing from the reply.
        if (attrIds.contains(AttributeId.defaultDmqEligible)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DEFAULT_DMQ_ELIGIBLE);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultDmqEligible, "");
        }
        // Resetting defaultElidingEligible removes default-eliding-eligible.
        if (attrIds.contains(AttributeId.defaultElidingEligible)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DEFAULT_ELIDING_ELIGIBLE);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.defaultElidingEligible, "");
        }
        // Resetting xa removes the property named by XA from the messaging list.
        if (attrIds.contains(AttributeId.xa)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(XA);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.xa, "");
        }
        // Resetting jmsxUserIdEnabled ends the messaging resets.
        if (attrIds.contains(AttributeId.jmsxUserIdEnabled)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(MESSAGING_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(JMSX_USER_ID_ENABLED);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.jmsxUserIdEnabled, "");
        }
        
        // transport properties
        if (attrIds.contains(AttributeId.connectionTimeout)) {
            // Resetting connectionTimeout removes connect-timeout from the transport list.
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CONNECT_TIMEOUT);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionTimeout, "");
        }
        // Resetting readTimeout removes read-timeout.
        if (attrIds.contains(AttributeId.readTimeout)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(READ_TIMEOUT);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.readTimeout, "");
        }
        // Same mapping as the replace path: resetting connectionRetries clears reconnect-retries.
        if (attrIds.contains(AttributeId.connectionRetries)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECONNECT_RETRIES);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetries, "");
        }
        // Resetting connectionRetryInterval clears reconnect-retry-wait.
        if (attrIds.contains(AttributeId.connectionRetryInterval)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECONNECT_RETRY_WAIT);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connectionRetryInterval, "");
        }
        // Resetting keepAliveEnabled removes keep-alive-enabled. It does not touch the interval or
        // the count, which have their own ids.
        if (attrIds.contains(AttributeId.keepAliveEnabled)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(KEEP_ALIVE_ENABLED);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveEnabled, "");
        }
        // Resetting keepAliveInterval removes keep-alive-interval.
        if (attrIds.contains(AttributeId.keepAliveInterval)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(KEEP_ALIVE_INTERVAL);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveInterval, "");
        }
        // Resetting keepAliveCountMax removes keep-alive-count-max.
        if (attrIds.contains(AttributeId.keepAliveCountMax)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(KEEP_ALIVE_COUNT_MAX);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.keepAliveCountMax, "");
        }
        // Resetting sendBuffer removes send-buffer.
        if (attrIds.contains(AttributeId.sendBuffer)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_BUFFER);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendBuffer, "");
        }
        // Resetting recvBuffer removes receive-buffer.
        if (attrIds.contains(AttributeId.recvBuffer)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_BUFFER);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvBuffer, "");
        }
        // Resetting tcpNoDelay removes tcp-no-delay.
        if (attrIds.contains(AttributeId.tcpNoDelay)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(TCP_NO_DELAY);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.tcpNoDelay, "");
        }
        // Resetting directTransport removes direct-transport.
        if (attrIds.contains(AttributeId.directTransport)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DIRECT_TRANSPORT);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.directTransport, "");
        }
        // Resetting optimizeDirect removes optimize-direct.
        if (attrIds.contains(AttributeId.optimizeDirect)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(OPTIMIZE_DIRECT);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.optimizeDirect, "");
        }        
        // Resetting msgCallbackOnIoThread removes msg-callback-on-io-thread.
        if (attrIds.contains(AttributeId.msgCallbackOnIoThread)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(MSG_CALLBACK_ON_IO_THREAD);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.msgCallbackOnIoThread, "");
        }        
        // Resetting connRetriesPerHost removes connect-retries-per-host and leaves connect-retries
        // and reconnect-retries alone.
        if (attrIds.contains(AttributeId.connRetriesPerHost)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CONNECT_RETRIES_PER_HOST);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connRetriesPerHost, "");
        }
        // Resetting connRetries removes connect-retries only.
        if (attrIds.contains(AttributeId.connRetries)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CONNECT_RETRIES);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.connRetries, "");
        }        
        // Resetting compressLevel removes compression-level.
        if (attrIds.contains(AttributeId.compressLevel)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(COMPRESSION_LEVEL);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.compressLevel, "");
        }     
        // Resetting compressPort removes the property under the short name port from the transport
        // list.
        if (attrIds.contains(AttributeId.compressPort)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(TRANSPORT_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(COMPRESSION_PORT);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.compressPort, "");
        }     
        
        // ad properties
        if (attrIds.contains(AttributeId.sendAdWindowSize)) {
            // The AD resets start here, each with AD_PROPERTIES as the list name.
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_AD_WINDOW_SIZE);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendAdWindowSize, "");
        }
        // Resetting sendAckTimer removes send-ack-timer.
        if (attrIds.contains(AttributeId.sendAckTimer)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_ACK_TIMER);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendAckTimer, "");
        }        
        // Resetting sendMaxResends removes send-max-resends.
        if (attrIds.contains(AttributeId.sendMaxResends)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SEND_MAX_RESENDS);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.sendMaxResends, "");
        }        
        // Resetting recvAdWindowSize removes receive-ad-window-size.
        if (attrIds.contains(AttributeId.recvAdWindowSize)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_AD_WINDOW_SIZE);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAdWindowSize, "");
        }     
        // Resetting recvAckTimer removes receive-ack-timer.
        if (attrIds.contains(AttributeId.recvAckTimer)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_ACK_TIMER);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckTimer, "");
        }        
        // Resetting recvAckThreshold removes receive-ack-threshold.
        if (attrIds.contains(AttributeId.recvAckThreshold)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(AD_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RECEIVE_ACK_THRESHOLD);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.recvAckThreshold, "");
        } 
        
        // deliver to one properties
        if (attrIds.contains(AttributeId.subscriberLocalPriority)) {
            // Resetting subscriberLocalPriority removes subscriber-local-priority from the
            // deliver-to-one list.
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SUBSCRIBER_LOCAL_PRIORITY);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.subscriberLocalPriority, "");
        }
        // Resetting subscriberNetworkPriority removes subscriber-network-priority.
        if (attrIds.contains(AttributeId.subscriberNetworkPriority)) {
            doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
            doc.getRpc().getJndi().setVpnName(vpnName);
            doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
            doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(SUBSCRIBER_NETWORK_PRIORITY);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.subscriberNetworkPriority, "");
        }
        // Resetting deliverToOne removes the property named by DTO.
        if (attrIds.contains(AttributeId.deliverToOne)) {
        	doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();         
        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
        	doc.getRpc().getJndi().setVpnName(vpnName);
        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DTO);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.deliverToOne, ""); 
        }
        // Resetting deliverToOneOverride removes deliver-to-one-override.
        if (attrIds.contains(AttributeId.deliverToOneOverride)) {
        	doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();         
        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
        	doc.getRpc().getJndi().setVpnName(vpnName);
        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DTO_PROPERTIES);
        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DTO_OVERRIDE);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.deliverToOneOverride, ""); 
        }
        
        // dynamic endpoint properties
        if (attrIds.contains(AttributeId.dynamicDurables)) {
        	// Resetting dynamicDurables removes dynamic-durables from the dynamic endpoint list.
        	doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
        	doc.getRpc().getJndi().setVpnName(vpnName);
        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(DYNAMIC_DURABLES);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.dynamicDurables, ""); 
        }
        if (attrIds.contains(AttributeId.respectTTL)) {
        	// Resetting respectTTL removes respect-ttl.
        	doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
        	doc.getRpc().getJndi().setVpnName(vpnName);
        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(DYNAMIC_ENDPOINT_PROPERTIES);
        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(RESPECT_TTL);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.respectTTL, ""); 
        }
        
        // client properties
        if (attrIds.contains(AttributeId.clientIdentifier)) {
        	// This reset sends the same No client-id element that the replace path sends for an
        	// empty or null client id.
        	doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
        	doc.getRpc().getJndi().setVpnName(vpnName);
        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(CLIENT_PROPERTIES);
        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CLIENT_ID);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientIdentifier, ""); 
        }
        if (attrIds.contains(AttributeId.clientDescription)) {
        	// This reset sends the same No client-description element that the replace path sends
        	// for an empty or null description.
        	doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        	doc.addNewRpc().addNewJndi().addNewConnectionFactory().setName(name);
        	doc.getRpc().getJndi().setVpnName(vpnName);
        	doc.getRpc().getJndi().getConnectionFactory().addNewPropertyList().setName(CLIENT_PROPERTIES);
        	doc.getRpc().getJndi().getConnectionFactory().getPropertyList().addNewNo().addNewProperty().setName(CLIENT_DESCRIPTION);
        	m_protocolAdapter.sendSet(new SEMPProtocolRequest(doc), AttributeId.clientDescription, ""); 
        }
    }
    /**
     * Lists factories in the store's VPN, one page at a time when a paging filter is given, and
     * appends to retList a summary for each one holding its name, its VPN and its naming
     * attribute. It reads the filter, builds a show RPC with the name or the wildcard, adds cursor
     * and count elements when they are set, and sends the RPC with a parser. It then turns the
     * parsed objects into summaries and moves the caller's filter forward. No property lists are
     * read for summaries.
     */
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        String name = null;
        NameMsgVpnPagingFilter filter = null;
        // Holds the name half of the cursor. It stays null when there is no paging filter.
        String nameIndex = null;
        // -1 marks the VPN-id index and the page count as unset; the checks before the request is
        // built rely on this.
        long vpnIdIndex = -1;
        int count = -1;
        // With a paging filter, the name pattern, cursor and page size all come from it. Any other
        // filter supplies only the name, and paging stays off with count and vpnIdIndex left at
        // -1.
        if (request.getFilter() != null && request.getFilter() instanceof NameMsgVpnPagingFilter) {
            filter = (NameMsgVpnPagingFilter)request.getFilter();
            // The name index and the VPN-id index together make the cursor. They were either
            // written back by an earlier call with the same filter or set by the caller for the
            // first page.
            nameIndex = filter.getNameIndex();
            vpnIdIndex = filter.getVpnIdIndex();
            count = filter.getCount();
            // The filter's name pattern is passed to the router as given. This method does no
            // matching of its own.
            name = filter.getNamePattern();
        }
        else {
            // Without a paging filter, the name comes from the request's name attribute filter and
            // is cast to String. It may be null, which leads to the wildcard below.
            name = (String)getAttributeFromFilter(request, AttributeId.name);
        }
        // A count of 0 means either a page of zero items was asked for or an earlier call reached
        // the end of the list. Either way no request is sent and retList is left unchanged.
        if (count == 0) return;
        
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        JNDIObjectSAXParser parser = null;
        try {
            // A failure to construct the parser is rethrown as IMException, with the original as
            // cause, before any request is sent.
            parser = new JNDIObjectSAXParser();
        }
        catch(Exception e) {
            throw new IMException(e.getMessage(), e);
        }
        
        // For a listing, the managed object instance in the request is the JNDI store itself, not
        // a factory.
        DistinguishedName jndiStoreDn = 
            request.getManagedObjectInstance();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        
        SEMPProtocolResponse response = null;
        // A missing or empty name is sent as the wildcard "*", so a listing with no name filter
        // returns every factory in the store's VPN.
        if(name != null && name.length()!= 0)
        {
        	doc.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory().setName(name);        
        }
        else
        {
        	doc.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory().setName("*");
        }
        
        // In a show, the VPN name goes on the ConnectionFactory element, not on the Jndi element
        // as it does in the write RPCs.
        doc.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
        // The Following element and both index params are sent only together. A name index with a
        // negative VPN id, or a VPN id with an empty name index, is treated as the first page.
        if(nameIndex!=null && nameIndex.length() > 0 && vpnIdIndex >= 0)
        {
            // Example: nameIndex cf7 with vpnIdIndex 2 adds a Following element and sets the JNDI
            // name index param to cf7 and the VPN-id index param to 2.
            doc.getRpc().getShow().getJndi().getConnectionFactory().addNewFollowing();
            doc.getRpc().getShow().getJndi().getConnectionFactory().setJndiNameIndexParam(nameIndex);
            doc.getRpc().getShow().getJndi().getConnectionFactory().setVpnIdIndexParam(vpnIdIndex);
        }
        // Only a positive count limits the page size. With no paging filter, count is still -1
        // here, so no Count element is sent and the page has no limit.
        if (count > 0) {
            // Example: a filter count of 50 adds a Count element with NumElements set to 50.
            doc.getRpc().getShow().getJndi().getConnectionFactory().addNewCount();
            doc.getRpc().getShow().getJndi().getConnectionFactory().setNumElements(count);
        }
        // The parser is handed to the request and collects the listed objects while the reply is
        // read. That is why it has to exist before this call.
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc, parser), false);
        
        // The response is kept here, unlike in getObject, because its document holds the cursor
        // for the next page. The objects themselves come from the parser.
        JNDIObjectList objectList = parser.getObjectList();
        // A null or empty list adds nothing. Unlike a single get, an empty listing is not an
        // error.
        if(objectList!=null && objectList.getJNDIObjects().size() > 0)
        {
            // Summaries are appended in the order the parser's list returns them, after anything
            // retList already held.
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();
            while (it.hasNext()) {
                JNDIObject obj = it.next();
                // Each summary starts with only the name and VPN reported by the router.
                AttributeList attrs = new AttributeList();
	            attrs.add(AttributeId.name, obj.getJNDIName());
	            attrs.add(AttributeId.msgVpnName, obj.getVpnName());
                // The DN is rebuilt from the name and VPN the router returned, under the requested
                // JNDI store, so each summary names the factory as reported.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);
                // The first attribute-value pair of the new RDN is added as well, so the naming
                // attribute appears among the summary's attributes.
                attrs.add(dn.getRDN().getAVA(0));
	            // nb is the factory binding passed in, and the same binding is used for every
	            // summary in the page.
	            retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
        }
        // Paging state is written back into the caller's filter, so the next call with the same
        // filter starts where this one stopped. This happens only when a paging filter was given.
        if (filter != null) {
        	// A reply document lets its params overwrite the cursor. The count is not changed in
        	// this branch, so the next page asks for the same size.
        	if (response.getDocument() != null) {
                // The reply document is read for its name and VPN-id index params, which become
                // the start point of the next request.
                doc = (RpcDocument)response.getDocument();
                // The reply is cast to RpcDocument and stored in doc, replacing the request
                // document, which is no longer needed.
                nameIndex = doc.getRpc().getShow().getJndi().getConnectionFactory().getJndiNameIndexParam();
                vpnIdIndex = doc.getRpc().getShow().getJndi().getConnectionFactory().getVpnIdIndexParam();
                filter.setNameIndex(nameIndex);
                filter.setVpnIdIndex(vpnIdIndex);
        	}
        	else {
        		// With no reply document there is nothing more to page. The cursor is cleared to
        		// null and -1, which keeps the Following element off the next request. A positive
        		// count drops to 0, so the next call returns at once without sending anything. A
        		// count of -1 is left as it is.
        		filter.setNameIndex(null);
                filter.setVpnIdIndex(-1);
                if (filter.getCount() > 0)
                	filter.setCount(0);
        	}                   
        }
    }

    /**
     * Fetches one factory by exact name in its store's VPN and appends its full attribute list to
     * retList. Each property's text from the reply is converted to a String, a Boolean or an
     * Integer. A missing factory raises NoSuchObjectInstanceException, and a non-numeric integer
     * property raises IMException. In both cases nothing is added to retList.
     */
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    	// Here the request's instance is the factory DN itself, not the store as in
    	// getObjectSummaries.
    	DistinguishedName dn = request.getManagedObjectInstance();
        // The factory name is recovered by reversing this binding's DN, not from any attribute in
        // the request.
        String name = (String)nb.reverseDN(dn).get(AttributeId.name).getAttrValue();
        // A factory's DN parent is its JNDI store. The store's msgVpn attribute gives the VPN DN,
        // and that DN's RDN value is the VPN name sent in the show.
        DistinguishedName jndiStoreDn = dn.getParent();
        NameBinding jndiStoreNB = IMManager.onlyInstance.getNameBinding(jndiStoreDn);
        DistinguishedName vpnDn = (DistinguishedName) getDNAttribute(jndiStoreDn, jndiStoreNB, AttributeId.msgVpn);
        String vpnName = (String) vpnDn.getRDNValue();
        
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        JNDIObjectSAXParser parser = null;
        try {
            // A new parser is built on each call, so no parsed state carries over from one request
            // to the next.
            parser = new JNDIObjectSAXParser();
        }
        catch(Exception e) {
            throw new IMException(e.getMessage(), e);
        }

        // The show uses the exact name, not the "*" wildcard used by listings.
        doc.addNewRpc().addNewShow().addNewJndi().addNewConnectionFactory().setName(name);
        doc.getRpc().getShow().getJndi().getConnectionFactory().setVpnName(vpnName);
        // The parser passed with the request fills its object list while the reply is read, so it
        // is queried only after this call returns.
        m_protocolAdapter.sendGet(new SEMPProtocolRequest(doc, parser), false);
        JNDIObjectList objectList = parser.getObjectList();
        // A null list or an empty one means no factory of that name exists in the VPN. This is
        // reported as NoSuchObjectInstanceException.
        if(objectList!=null && objectList.getJNDIObjects().size() > 0)
        {
            // The iterator is used for a single next call. It cannot run out, because the size
            // check above requires at least one element.
            Iterator<JNDIObject> it = objectList.getJNDIObjects().iterator();

	        // Only the first returned object is read; any further objects in the list are ignored.
	        JNDIObject obj = it.next();
            // The numeric properties below are parsed inside this try. A non-numeric value raises
            // NumberFormatException, which the catch wraps as IMException, and no details are
            // added to retList for this factory.
            try {
	           // The name and VPN are taken from the returned object, so their spelling is the
	           // router's, while dn stays the one that was requested.
	           AttributeList attrs = new AttributeList();
	            attrs.add(AttributeId.name, obj.getJNDIName());
	            attrs.add(AttributeId.msgVpnName, obj.getVpnName());
        		
	            // A property missing from its list is reported as NullAttributeValue, not as the
	            // metadata default. For callers the two are distinct values.
	            PropertyList msgProperties = obj.getPropertyList(MESSAGING_PROPERTIES);
    	        // Delivery mode is kept as raw text with no conversion, in line with the replace
    	        // path casting it to String.
    	        String defaultDeliveryModeStr = msgProperties.getProperty(DEFAULT_DELIVERY_MODE);
    	        if (defaultDeliveryModeStr != null)
    	            attrs.add(AttributeId.defaultDeliveryMode, defaultDeliveryModeStr);
    	        else
    	            attrs.add(AttributeId.defaultDeliveryMode, NullAttributeValue.onlyInstance);
    	        
    	        String textMsgXmlPayloadStr = msgProperties.getProperty(TEXT_MSG_XML_PAYLOAD);
    	        // Boolean.valueOf never throws. "true" in any letter case gives true, and any
    	        // other text, including an empty string, gives false.
    	        if (textMsgXmlPayloadStr != null)
    	            attrs.add(AttributeId.textMsgXmlPayload, Boolean.valueOf(textMsgXmlPayloadStr));
    	        else
                    attrs.add(AttributeId.textMsgXmlPayload, NullAttributeValue.onlyInstance);
    	        
    	        // Example: reply text True gives Boolean true, and yes gives false.
    	        String defaultDmqEligibleStr = msgProperties.getProperty(DEFAULT_DMQ_ELIGIBLE);
    	        if (defaultDmqEligibleStr != null)
    	            attrs.add(AttributeId.defaultDmqEligible, Boolean.valueOf(defaultDmqEligibleStr));
    	        else
                    attrs.add(AttributeId.defaultDmqEligible, NullAttributeValue.onlyInstance);

    	        String defaultElidingStr = msgProperties.getProperty(DEFAULT_ELIDING_ELIGIBLE);
    	        if (defaultElidingStr != null)
    	            attrs.add(AttributeId.defaultElidingEligible, Boolean.valueOf(defaultElidingStr));
    	        else
                    attrs.add(AttributeId.defaultElidingEligible, NullAttributeValue.onlyInstance);
    	        
    	        String xaStr = msgProperties.getProperty(XA);
    	        if (xaStr != null)
    	            attrs.add(AttributeId.xa, Boolean.valueOf(xaStr));
    	        else
                    attrs.add(AttributeId.xa, NullAttributeValue.onlyInstance);

      	        // The local is named jmsUserIdEnabled, without the x, but the attribute and the
      	        // property both name JMSX.
      	        String jmsUserIdEnabled = msgProperties.getProperty(JMSX_USER_ID_ENABLED);
    	        if (jmsUserIdEnabled != null)
    	            attrs.add(AttributeId.jmsxUserIdEnabled, Boolean.valueOf(jmsUserIdEnabled));
    	        else
                    attrs.add(AttributeId.jmsxUserIdEnabled, NullAttributeValue.onlyInstance);
            	
      	        // transport properties
		        PropertyList transportProps = obj.getPropertyList(TRANSPORT_PROPERTIES);
		        // new Integer parses decimal text: "30000" gives 30000, while text such as "30s"
		        // or an empty string throws NumberFormatException.
		        String connTimeoutStr = transportProps.getProperty(CONNECT_TIMEOUT);
                if (connTimeoutStr != null)
                    attrs.add(AttributeId.connectionTimeout, new Integer(connTimeoutStr));
		        else
		            attrs.add(AttributeId.connectionTimeout, NullAttributeValue.onlyInstance);
    	        // Example: read-timeout text 10000 becomes Integer 10000, while 10000ms throws and
    	        // the whole read fails with IMException.
    	        String readTimeoutStr = transportProps.getProperty(READ_TIMEOUT);
                if (readTimeoutStr != null)
                    attrs.add(AttributeId.readTimeout, new Integer(readTimeoutStr));
		        else
		            attrs.add(AttributeId.readTimeout, NullAttributeValue.onlyInstance);
		        // reconnect-retries is read into connectionRetries and reconnect-retry-wait into
		        // connectionRetryInterval. connect-retries is read into the separate connRetries
		        // attribute further down.
		        String reconnRetriesStr = transportProps.getProperty(RECONNECT_RETRIES);
                if (reconnRetriesStr != null)
                    attrs.add(AttributeId.connectionRetries, new Integer(reconnRetriesStr));
		        else
		            attrs.add(AttributeId.connectionRetries, NullAttributeValue.onlyInstance);
		        String reconnRetryWaitStr = transportProps.getProperty(RECONNECT_RETRY_WAIT);
                if (reconnRetryWaitStr != null)
                    attrs.add(AttributeId.connectionRetryInterval, new Integer(reconnRetryWaitStr));
		        else
		            attrs.add(AttributeId.connectionRetryInterval, NullAttributeValue.onlyInstance);
		        String kaEnabledStr = transportProps.getProperty(KEEP_ALIVE_ENABLED);
                if (kaEnabledStr != null)
                    attrs.add(AttributeId.keepAliveEnabled, Boolean.valueOf(kaEnabledStr));
		        else
		            attrs.add(AttributeId.keepAliveEnabled, NullAttributeValue.onlyInstance);
		        // The local is spelled kaInternvalStr and holds the keep-alive-interval text.
		        String kaInternvalStr = transportProps.getProperty(KEEP_ALIVE_INTERVAL);
                if (kaInternvalStr != null)
                    attrs.add(AttributeId.keepAliveInterval, new Integer(kaInternvalStr));
		        else
		            attrs.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
		        String kaCountMaxStr = transportProps.getProperty(KEEP_ALIVE_COUNT_MAX);
                if (kaCountMaxStr != null)
                    attrs.add(AttributeId.keepAliveCountMax, new Integer(kaCountMaxStr));
		        else
		            attrs.add(AttributeId.keepAliveCountMax, NullAttributeValue.onlyInstance);
		        // Buffer sizes are parsed as int, so text above 2147483647 also throws
		        // NumberFormatException.
		        String sendBufferStr = transportProps.getProperty(SEND_BUFFER);
                if (sendBufferStr != null)
                    attrs.add(AttributeId.sendBuffer, new Integer(sendBufferStr));
		        else 
		            attrs.add(AttributeId.sendBuffer, NullAttributeValue.onlyInstance);
		        String recvBufferStr = transportProps.getProperty(RECEIVE_BUFFER);
                if (recvBufferStr != null)
                    attrs.add(AttributeId.recvBuffer, new Integer(recvBufferStr));
		        else
		            attrs.add(AttributeId.recvBuffer, NullAttributeValue.onlyInstance);
		        String tcpNoDelayStr = transportProps.getProperty(TCP_NO_DELAY);
                if (tcpNoDelayStr != null)
                    attrs.add(AttributeId.tcpNoDelay, Boolean.valueOf(tcpNoDelayStr));
		        else
		            attrs.add(AttributeId.tcpNoDelay, NullAttributeValue.onlyInstance);
		        String reliableTransportStr = transportProps.getProperty(DIRECT_TRANSPORT);
                if (reliableTransportStr != null)
                    attrs.add(AttributeId.directTransport, Boolean.valueOf(reliableTransportStr));
		        else
		            attrs.add(AttributeId.directTransport, NullAttributeValue.onlyInstance);
		        String optimizeDirectStr = transportProps.getProperty(OPTIMIZE_DIRECT);
                if (optimizeDirectStr != null)
                    attrs.add(AttributeId.optimizeDirect, Boolean.valueOf(optimizeDirectStr));
		        else 
		            attrs.add(AttributeId.optimizeDirect, NullAttributeValue.onlyInstance);
		        String msgCallbackOnIoThreadStr = transportProps.getProperty(MSG_CALLBACK_ON_IO_THREAD);
                if (msgCallbackOnIoThreadStr != null)
                    attrs.add(AttributeId.msgCallbackOnIoThread, Boolean.valueOf(msgCallbackOnIoThreadStr));
		        else 
		            attrs.add(AttributeId.msgCallbackOnIoThread, NullAttributeValue.onlyInstance);
		        String connRetriesPerHostStr = transportProps.getProperty(CONNECT_RETRIES_PER_HOST);
                if (connRetriesPerHostStr != null)
                    attrs.add(AttributeId.connRetriesPerHost, new Integer(connRetriesPerHostStr));
		        else
		            attrs.add(AttributeId.connRetriesPerHost, NullAttributeValue.onlyInstance);
		        String connRetriesStr = transportProps.getProperty(CONNECT_RETRIES);
                if (connRetriesStr != null)
                    attrs.add(AttributeId.connRetries, new Integer(connRetriesStr));
		        else
		            attrs.add(AttributeId.connRetries, NullAttributeValue.onlyInstance);
		        // Integer.parseInt accepts a leading minus sign, so "-1" reads back as -1, the
		        // same as this attribute's metadata default.
		        String compressLevelStr = transportProps.getProperty(COMPRESSION_LEVEL);
                if (compressLevelStr != null)
                    attrs.add(AttributeId.compressLevel, Integer.valueOf(Integer.parseInt(compressLevelStr)));
		        else
		            attrs.add(AttributeId.compressLevel, NullAttributeValue.onlyInstance);
		        // port is looked up only in the transport list, so a port property in any other
		        // list is not seen.
		        String compressPortStr = transportProps.getProperty(COMPRESSION_PORT);
                if (compressPortStr != null)
                    attrs.add(AttributeId.compressPort, Integer.valueOf(Integer.parseInt(compressPortStr)));
		        else
		            attrs.add(AttributeId.compressPort, NullAttributeValue.onlyInstance);
                
		        // ad properties
		        PropertyList adProperties = obj.getPropertyList(AD_PROPERTIES);
		        // Example: send-ad-window-size text 1 becomes Integer 1 on sendAdWindowSize.
		        String sendAdWindowSizeStr = adProperties.getProperty(SEND_AD_WINDOW_SIZE);
                if (sendAdWindowSizeStr != null)
                    attrs.add(AttributeId.sendAdWindowSize, new Integer(sendAdWindowSizeStr));
		        else
		            attrs.add(AttributeId.sendAdWindowSize, NullAttributeValue.onlyInstance);
		        String sendAckTimerStr = adProperties.getProperty(SEND_ACK_TIMER);
                if (sendAckTimerStr != null)
                    attrs.add(AttributeId.sendAckTimer, new Integer(sendAckTimerStr));
		        else
		            attrs.add(AttributeId.sendAckTimer, NullAttributeValue.onlyInstance);
		        // send-max-resends text 15 becomes Integer 15.
		        String sendMaxResendsStr = adProperties.getProperty(SEND_MAX_RESENDS);
                if (sendMaxResendsStr != null)
                    attrs.add(AttributeId.sendMaxResends, new Integer(sendMaxResendsStr));
		        else
		            attrs.add(AttributeId.sendMaxResends, NullAttributeValue.onlyInstance);
		        String recvAdWindowSizeStr = adProperties.getProperty(RECEIVE_AD_WINDOW_SIZE);
                if (recvAdWindowSizeStr != null)
                    attrs.add(AttributeId.recvAdWindowSize, new Integer(recvAdWindowSizeStr));
		        else
		            attrs.add(AttributeId.recvAdWindowSize, NullAttributeValue.onlyInstance);
		        String recvAckTimerStr = adProperties.getProperty(RECEIVE_ACK_TIMER);
                if (recvAckTimerStr != null)
                    attrs.add(AttributeId.recvAckTimer, new Integer(recvAckTimerStr));
		        else
		            attrs.add(AttributeId.recvAckTimer, NullAttributeValue.onlyInstance);
		        String recvAckThresholdStr = adProperties.getProperty(RECEIVE_ACK_THRESHOLD);
                if (recvAckThresholdStr != null)
                    attrs.add(AttributeId.recvAckThreshold, new Integer(recvAckThresholdStr));
		        else
		            attrs.add(AttributeId.recvAckThreshold, NullAttributeValue.onlyInstance);
		        
    	        // deliver to one properties
    	        PropertyList dteProperties = obj.getPropertyList(DTO_PROPERTIES);
    	        // The local named dteProperties refers to the deliver-to-one list fetched with
    	        // DTO_PROPERTIES.
    	        String subLocalPriStr = dteProperties.getProperty(SUBSCRIBER_LOCAL_PRIORITY);
                if (subLocalPriStr != null)
                    attrs.add(AttributeId.subscriberLocalPriority, new Integer(subLocalPriStr));
    	        else
    	            attrs.add(AttributeId.subscriberLocalPriority, NullAttributeValue.onlyInstance);
    	        String subNetworkPriStr = dteProperties.getProperty(SUBSCRIBER_NETWORK_PRIORITY);
                if (subNetworkPriStr != null)
                    attrs.add(AttributeId.subscriberNetworkPriority, new Integer(subNetworkPriStr));
    	        else 
    	            attrs.add(AttributeId.subscriberNetworkPriority, NullAttributeValue.onlyInstance);
    	        // new Boolean(String) follows the same rule as Boolean.valueOf: only "true", in
    	        // any letter case, is true.
    	        String dtoStr = dteProperties.getProperty(DTO);
                if (dtoStr != null)
                    attrs.add(AttributeId.deliverToOne, new Boolean(dtoStr));
    	        else
    	            attrs.add(AttributeId.deliverToOne, NullAttributeValue.onlyInstance);
    	        String dtoOverrideStr = dteProperties.getProperty(DTO_OVERRIDE);
                if (dtoOverrideStr != null)
                    attrs.add(AttributeId.deliverToOneOverride, new Boolean(dtoOverrideStr));
    	        else
    	            attrs.add(AttributeId.deliverToOneOverride, NullAttributeValue.onlyInstance);
    	                	        
    	        // dynamic endpoint properties
    	        PropertyList dynamicEpProperties = obj.getPropertyList(DYNAMIC_ENDPOINT_PROPERTIES);
    	        // The dynamic endpoint list may be absent from the reply. In that case both of its
    	        // attributes are reported as NullAttributeValue instead of failing.
    	        if (dynamicEpProperties != null)
    	        {
    	        	String dynamicDurablesStr = dynamicEpProperties.getProperty(DYNAMIC_DURABLES);
    	        	if (dynamicDurablesStr != null)
    	        		attrs.add(AttributeId.dynamicDurables, Boolean.valueOf(dynamicDurablesStr));
    	        	else
    	        		attrs.add(AttributeId.dynamicDurables, NullAttributeValue.onlyInstance);
    	        	String respectTTLStr = dynamicEpProperties.getProperty(RESPECT_TTL);
    	        	if (respectTTLStr != null)
    	        		attrs.add(AttributeId.respectTTL, Boolean.valueOf(respectTTLStr));
    	        	else
       	        		attrs.add(AttributeId.respectTTL, NullAttributeValue.onlyInstance);
    	        }
    	        else
    	        {
    	        	// Both ids are still added, so the returned list holds these two attributes
    	        	// whether or not the router sent the list.
    	        	attrs.add(AttributeId.dynamicDurables, NullAttributeValue.onlyInstance);
           	        attrs.add(AttributeId.respectTTL, NullAttributeValue.onlyInstance);    	        	
    	        }
    	        
    	        // client properties
    	        PropertyList clientProperties = obj.getPropertyList(CLIENT_PROPERTIES);
    	        // The client list is handled the same way: if it is absent, client id and
    	        // description are both NullAttributeValue. A property that is present but empty is
    	        // returned as the empty string.
    	        if (clientProperties != null)
    	        {
    	        	// Example: a client-id of app1 comes back as the String app1, unconverted.
    	        	String clientIdStr = clientProperties.getProperty(CLIENT_ID);
    	        	if(clientIdStr != null)
    	        		attrs.add(AttributeId.clientIdentifier, clientIdStr);
    	        	else
    	        		attrs.add(AttributeId.clientIdentifier, NullAttributeValue.onlyInstance);
    	        	String clientDescStr = clientProperties.getProperty(CLIENT_DESCRIPTION);
    	        	if(clientDescStr != null)
    	        		attrs.add(AttributeId.clientDescription, clientDescStr);
    	        	else 
		        		attrs.add(AttributeId.clientDescription, NullAttributeValue.onlyInstance);
    	        }
    	        else
    	        {
    	        	// As with the dynamic endpoint list, both client ids are always added, here
    	        	// with NullAttributeValue.
    	        	attrs.add(AttributeId.clientIdentifier, NullAttributeValue.onlyInstance);
    	        	attrs.add(AttributeId.clientDescription, NullAttributeValue.onlyInstance);
    	        }
    	        
	            // Details are added only after every property has been read. A parse failure
	            // therefore leaves no partial entry in retList.
	            retList.add(new ManagedObjectDetails(nb, dn, attrs));
            }
	        catch(NumberFormatException nfe) {
	            // The parse message is kept, and the original exception becomes the cause.
	            throw new IMException(nfe.getMessage(), nfe);
	        }
        }
        else
        {
            // The exception names the requested factory and the IM interface type, not this
            // adapter class, together with the DN that was asked for.
            throw new NoSuchObjectInstanceException("JMS connection factory doesn't exist: " + name,
                    com.dorlavan.im.objects.router.JMSConnectionFactory.class, dn);
        }
    }
}
