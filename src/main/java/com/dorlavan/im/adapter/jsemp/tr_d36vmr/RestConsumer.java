/*
 * Translates a router REST consumer object to and from SEMP RPC XML documents, using the XMLBeans
 * types of the sempSchemaTrD36vmr schema. Static metadata in Meta is built once when the class
 * loads, including schema types taken from request elements. Each write (create, delete, attribute
 * replace, set-to-default or action) starts a new RpcDocument, fills in the message VPN, delivery
 * point and consumer names taken from the DN hierarchy, adds the command element and sends it
 * through m_protocolAdapter, with one request per change. For reads, getObjectSummaries lists the
 * consumers of a delivery point, with cursor paging kept in a RestConsumerPagingFilter. getObject
 * assembles one consumer from separate detail, authentication, certificate, connection and SSL
 * queries, and raises NoSuchObjectInstanceException when a reply section is empty or names another
 * consumer.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.RestConsumerPagingFilter;
import com.dorlavan.im.attribute.impl.ChainedCertificate;
import com.dorlavan.im.attribute.impl.RestConnectionInfo;
import com.dorlavan.im.attribute.impl.RestConnectionInfoTcp;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateSetRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlException;

import sempSchemaTrD36vmr.CertificateChainType;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcDocument.Rpc.MessageVpn.Rest.RestDeliveryPoint.RestConsumer.Local;
import sempSchemaTrD36vmr.RpcDocument.Rpc.MessageVpn.Rest.RestDeliveryPoint.RestConsumer.Local.Interface;
import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.AuthInfo;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.CertInfo;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConnectionInfo;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConnectionInfoTcpWide;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.DetailInfo;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.SslInfo;

/**
 * Every request path in this class sends through the inherited m_protocolAdapter. The object's
 * state lives on the router, so no per-instance fields are kept here.
 */
public class RestConsumer extends JSEMPObject implements com.dorlavan.im.objects.router.RestConsumer
{
    /**
     * The accepted authScheme values. The same three strings form the attribute's facet list in
     * InitializeMeta and are matched case-insensitively in replaceAttributes. SCHEME_NONE is also
     * the attribute's default.
     */
    private static final String SCHEME_NONE                = "none";
    private static final String SCHEME_HTTP_BASIC          = "http-basic";
    private static final String SCHEME_CLIENT_CERTIFICATE  = "client-certificate";

    /**
     * Built once when the class is initialized. getMetadata returns it, and performRequest and
     * getObjectSummaries pass it to NameBinding.getDN when forming DNs.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Registers the name-binding mapping, each attribute with its flag value and optional default
     * and schema type, and then the supported actions. A schema type can only be read after the
     * element exists and holds a value, which is why each typed attribute is preceded by an
     * addNew/set pair on the document.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // One mapping row linking the child binding name to the CurrentData class and to the
        // attribute id that refers to it. The last two cells are left null.
        final Object[][] nbMappings = new Object[][] { { "CurrentData-RestConsumer",
            com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null },
        };
        meta.add(com.dorlavan.im.objects.router.RestConsumer.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.restConsumerId, 0));

        // A scratch document is filled in to obtain the schema types used for value validation.
        RpcDocument doc = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // setName has to run before xgetName on the next line, because the typed accessor of an
        // unset XMLBeans element gives nothing to take a schema type from.
        doc.addNewRpc().addNewMessageVpn().addNewRest().addNewRestDeliveryPoint().addNewRestConsumer().setName("a");
        SchemaType schemaType = doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().xgetName().schemaType();

        AttributeMetadata name = newAttributeMetadata(AttributeId.name, 3, schemaType);
        meta.add(name);

        // Attributes filled only from show replies (getObjectSummaries and processObjectDetails),
        // all registered with flag value 2.
        meta.add(newAttributeMetadata(AttributeId.restDeliveryPointName,         2));
        meta.add(newAttributeMetadata(AttributeId.msgVpnName,                    2));

        meta.add(newAttributeMetadata(AttributeId.enabledBoolean,                2));
        meta.add(newAttributeMetadata(AttributeId.operationalStateBoolean,       2));
        meta.add(newAttributeMetadata(AttributeId.restConsumersUp,               2));
        meta.add(newAttributeMetadata(AttributeId.restConsumersConfigured,       2));
        meta.add(newAttributeMetadata(AttributeId.lastFailureReason,             2));
        meta.add(newAttributeMetadata(AttributeId.lastFailureTime,               2));
        meta.add(newAttributeMetadata(AttributeId.lastConnFailureLocalEndpoint,  2));
        meta.add(newAttributeMetadata(AttributeId.lastConnFailureRemoteEndpoint, 2));
        meta.add(newAttributeMetadata(AttributeId.lastConnFailureReason,         2));
        meta.add(newAttributeMetadata(AttributeId.lastConnFailureTime,           2));


        // The remote element is created once here. The later blocks reach it through getRemote, so
        // these blocks must keep this order: moving one of them above this line would make
        // getRemote return nothing.
        doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewHost().setDestIpAddrOrHost("a");
        schemaType = doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().getHost().xgetDestIpAddrOrHost().schemaType();

        // Host defaults to NullAttributeValue, the same value that replaceAttributes turns into a
        // "no host" command.
        AttributeMetadata host = newAttributeMetadata(AttributeId.host, 0x47, NullAttributeValue.onlyInstance, schemaType);
        meta.add(host);

        doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().addNewPort().setPort(1);
        schemaType = doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().getPort().xgetPort().schemaType();

        // The port default is Integer 0. The value type must stay Integer, because
        // replaceAttributes casts the port to Integer and processObjectDetails reports it as one.
        AttributeMetadata port = newAttributeMetadata(AttributeId.port, 0x27, Integer.valueOf(0), schemaType);
        meta.add(port);

        // sslData is a Boolean with default false. replaceAttributes sends "ssl" for true and "no
        // ssl" for false.
        meta.add(newAttributeMetadata(AttributeId.sslData, 0x27, Boolean.valueOf(false)));

        meta.add(newAttributeMetadata(AttributeId.restConsumerOutgoingConnsUp, 2));


        doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().addNewOutgoingConnectionCount().setCount(1);
        schemaType = doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().getOutgoingConnectionCount().xgetCount().schemaType();

        // The connection count default is Long 3. Long is required, because replaceAttributes
        // casts the value to Long before narrowing it to the int that the count element takes.
        AttributeMetadata maxConnectionCount = newAttributeMetadata(AttributeId.restConsumerOutgoingConnsConfigured, 0x27, Long.valueOf(3L), schemaType);
        meta.add(maxConnectionCount);


        doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().addNewMaxPostWaitTime().setSeconds(1);
        schemaType = doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().getMaxPostWaitTime().xgetSeconds().schemaType();

        // The wait time default is Long 30 seconds. Like the count, it is sent after intValue
        // narrowing, so 30L goes out as the int 30.
        AttributeMetadata maxPostWaitTimeInSeconds = newAttributeMetadata(AttributeId.maxPostWaitTimeInSeconds, 0x27, Long.valueOf(30L), schemaType);
        meta.add(maxPostWaitTimeInSeconds);


        // Delay is a child of retry, so both are created here. This mirrors the remote/retry/delay
        // nesting that replaceAttributes and setToDefaultConfigAttrs write.
        doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().addNewRetry().addNewDelay().setSeconds(1);
        schemaType = doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().getRetry().getDelay().xgetSeconds().schemaType();

        AttributeMetadata retryDelayInSeconds = newAttributeMetadata(AttributeId.retryDelayInSeconds, 0x27, Long.valueOf(3L), schemaType);
        meta.add(retryDelayInSeconds);

        AttributeMetadata authScheme = newAttributeMetadata(AttributeId.authScheme, 0x27, SCHEME_NONE);
        // Facet index 0 holds the allowed values. A value outside these three that reaches
        // replaceAttributes raises InvalidAttributeValueException there.
        authScheme.getFacetMetadata().add(0, new String[] { SCHEME_NONE, SCHEME_HTTP_BASIC, SCHEME_CLIENT_CERTIFICATE });
        meta.add(authScheme);


        doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewHttpBasic().addNewUsername().setName("a");
        schemaType = doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getAuthentication().getHttpBasic().getUsername().xgetName().schemaType();

        // Username defaults to NullAttributeValue. On replace, that value removes the username
        // with "no username".
        AttributeMetadata username = newAttributeMetadata(AttributeId.username, 0x47, NullAttributeValue.onlyInstance, schemaType);
        meta.add(username);


        // The password is set on the username element created two lines above, so the schema type
        // comes from that same element.
        doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getAuthentication().getHttpBasic().getUsername().setPassword("a");
        schemaType = doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getAuthentication().getHttpBasic().getUsername().xgetPassword().schemaType();

        AttributeMetadata password = newAttributeMetadata(AttributeId.password, 0x45, NullAttributeValue.onlyInstance, schemaType);
        // Ties a REPLACE of password to username. This matches replaceAttributes, which writes the
        // password only inside the username branch and in the same request.
        password.addDependency(ModifyOperator.REPLACE, AttributeId.username);
        meta.add(password);

        // Authentication and certificate read-back attributes, filled by getObjectAuthentication
        // and getObjectCertificate.
        meta.add(newAttributeMetadata(AttributeId.passwordConfigured,              2));
        meta.add(newAttributeMetadata(AttributeId.certificateFile,                 2));
        meta.add(newAttributeMetadata(AttributeId.usingServerCertificate,          2));
        meta.add(newAttributeMetadata(AttributeId.configurationTime,               2));
        meta.add(newAttributeMetadata(AttributeId.certificateContent,              258));
        meta.add(newAttributeMetadata(AttributeId.chainedCertificates,             2));

        // Connection sets filled by getObjectOutgoingConnections and
        // getObjectOutgoingConnectionsTcp. Either query can be excluded through the request
        // filter, and the attribute is then reported as NullAttributeValue.
        meta.add(newAttributeMetadata(AttributeId.restConnectionInfo,              258));

        meta.add(newAttributeMetadata(AttributeId.restConnectionInfoTcp,           258));


        // SSL read-back attributes, filled by getObjectSsl.
        meta.add(newAttributeMetadata(AttributeId.defaultCipherSuite,              2));
        meta.add(newAttributeMetadata(AttributeId.cipherSuite,                     2));
        meta.add(newAttributeMetadata(AttributeId.trustedCommonNameList,           2));


        meta.add(newAttributeMetadata(AttributeId.defaultCipherSuite,              2));
        meta.add(newAttributeMetadata(AttributeId.cipherSuite,                     2));
        meta.add(newAttributeMetadata(AttributeId.trustedCommonNameList,           2));

        //rest-consumer-local
        Local local = doc.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewLocal();
        // The local element is separate from remote, so it gets its own addNewLocal. The interface
        // value is set only so that xgetPhysIntf returns a typed node.
        Interface intrface = local.addNewInterface();
        intrface.setPhysIntf("1/6/1");
        SchemaType intrface_type = intrface.xgetPhysIntf().schemaType();
        // localInterface has flag value 0x246 and no default. On replace, NullAttributeValue sends
        // "no interface".
        AttributeMetadata localInterface = newAttributeMetadata(AttributeId.localInterface, 0x246, intrface_type);
        meta.add(localInterface);

        // Each action name registered here must equal a string that performAction compares with
        // equals, which is case-sensitive. Otherwise the call ends in
        // UnsupportedOperationException there.
        ActionMetadata shutdownMetdata = new ActionMetadata("shutdown");
        meta.add(shutdownMetdata);

        ActionMetadata noShutdownMetadata = new ActionMetadata("noShutdown");
        meta.add(noShutdownMetadata);


        // --[ Actions
        ActionMetadata addCipherSuite = new ActionMetadata( "addCipherSuiteEvent");
        // cipherName is required, while before and after are optional. addCipherSuiteAttrs rejects
        // a request that carries both.
        addCipherSuite.addActionAttributeMetadata( new ActionAttributeMetadata(AttributeId.cipherName, true) );
        addCipherSuite.addActionAttributeMetadata( new ActionAttributeMetadata(AttributeId.before, false) );
        addCipherSuite.addActionAttributeMetadata( new ActionAttributeMetadata(AttributeId.after, false) );
        meta.add(addCipherSuite);

        ActionMetadata deleteCipherSuite = new ActionMetadata( "deleteCipherSuiteEvent");
        deleteCipherSuite.addActionAttributeMetadata( new ActionAttributeMetadata(AttributeId.cipherName, true) );
        meta.add(deleteCipherSuite);

        ActionMetadata emptyCipherSuite = new ActionMetadata( "emptyCipherSuiteEvent");
        meta.add(emptyCipherSuite);

        ActionMetadata defaultCipherSuite = new ActionMetadata( "defaultCipherSuiteEvent");
        meta.add(defaultCipherSuite);


        // Adding and deleting a trusted common name both require the trustedCommonName parameter,
        // which performAction reads and casts to String.
        ActionMetadata addTrustedCommonName = new ActionMetadata( "addTrustedCommonNameEvent");
        addTrustedCommonName.addActionAttributeMetadata( new ActionAttributeMetadata(AttributeId.trustedCommonName, true) );
        meta.add(addTrustedCommonName);

        ActionMetadata deleteTrustedCommonName = new ActionMetadata( "deleteTrustedCommonNameEvent");
        deleteTrustedCommonName.addActionAttributeMetadata( new ActionAttributeMetadata(AttributeId.trustedCommonName,true) );
        meta.add(deleteTrustedCommonName);

        ActionMetadata emptyTrustedCommonName = new ActionMetadata( "emptyTrustedCommonNameEvent");
        meta.add(emptyTrustedCommonName);

        // Registers the paging filter that getObjectSummaries checks for with instanceof.
        meta.add(RestConsumerPagingFilter.getMeatadata());

        return meta;
    }

    protected RestConsumer(IM_SEMPProtocolAdapter protocolAdapter)
    {
        // Only the protocol adapter is passed on. This class keeps no other per-instance state.
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        // Returns the shared static Meta, so every instance reports the same metadata.
        return Meta;
    }

    // ------[ CRUD API.

    private void getDocumentWithRdpInfo(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException {
        // Fills in the message VPN and delivery point for a consumer DN. The parent DN is reversed
        // through its own name binding into the delivery point name and its msgVpn DN, and the VPN
        // name is that DN's RDN value. For example, a consumer under delivery point rdp1 in VPN
        // vpnA yields rpc/message-vpn vpnA/rest/rest-delivery-point rdp1.
        DistinguishedName parentDn = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
        AttributeList dnAttrList  = parentNB.reverseDN(parentDn);
        String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        // addNewRpc starts a new rpc, so the document must be fresh. Every caller passes one just
        // made by newDocument.
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
    }
    /**
     * Builds the full path down to the rest-consumer element, named by the DN's own naming
     * attribute. Each attribute change and action then adds its command under getRestConsumer().
     */
    private void getDocumentWithConsumerInfo(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException {
        AttributeList restConsumerDnAttrList = nb.reverseDN(dn);
        String restConsumerName = (String)restConsumerDnAttrList.get(AttributeId.name).getAttrValue();

        // This must run before the consumer element is added, because it creates the rpc and
        // delivery point elements that the next line navigates.
        getDocumentWithRdpInfo(document, dn, nb);
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewRestConsumer().setName(restConsumerName);
    }

    /**
     * Dispatches on the action name with exact string matches. Each branch adds one command under
     * the consumer element and sends it, passing the action name to sendAction. The two
     * cipher-suite add/delete branches leave building and sending to helper methods. The method
     * always returns null.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The consumer path is built before the name is checked, so an unknown action name still
        // reverses the DN but sends nothing before its exception.
        getDocumentWithConsumerInfo(document, action.getManagedObjectInstance(), nb);
        if (action.getName().equals("shutdown")) {
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        } 
        else if (action.getName().equals("noShutdown")) {
            // "No shutdown" nests shutdown under a no element. The same no wrapper expresses every
            // removal or reset in this class.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
        } 
        else if (action.getName().equals("addCipherSuiteEvent")) {
            addCipherSuiteAttrs(document, action);
        }
        else if (action.getName().equals("deleteCipherSuiteEvent")) {
            deleteCipherSuiteAttrs(document, action);
        }
        else if (action.getName().equals("emptyCipherSuiteEvent")) {
            // Adds the empty marker under ssl/cipher-suite. The default branch below differs only
            // in adding default instead.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewCipherSuite().addNewEmpty();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "emptyCipherSuiteEvent");
        }
        else if (action.getName().equals("defaultCipherSuiteEvent")) {
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewCipherSuite().addNewDefault();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "defaultCipherSuiteEvent");
        }
        else if (action.getName().equals("addTrustedCommonNameEvent")) {
            // Adding and deleting a trusted common name differ only in the no wrapper under ssl.
            // The empty branch adds an empty marker under trusted-common-name instead of a name.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewTrustedCommonName().setCommonName(
                (String)action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addTrustedCommonNameEvent");
            }
        else if (action.getName().equals("deleteTrustedCommonNameEvent")) {
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewNo().addNewTrustedCommonName().setCommonName(
                (String)action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteTrustedCommonNameEvent");
            }
        else if (action.getName().equals("emptyTrustedCommonNameEvent")) {
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewTrustedCommonName().addNewEmpty();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "emptyTrustedCommonNameEvent");
            }
            
        else {
            // Unknown names raise UnsupportedOperationException carrying the name, not an
            // IMException.
            throw new UnsupportedOperationException(action.getName());
        }
        return null;
    }

    /**
     * Creates the consumer with one create command. For a create-and-set request, it then applies
     * the supplied attributes through replaceAttributes, one further set per attribute. The DN
     * comes from the name binding, using the superior object and the request attributes, and its
     * parent is the delivery point used to fill in the VPN and delivery point names.
     */
    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        // Build the DN of the new object
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta );
        String restConsumerName = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        getDocumentWithRdpInfo(document, dn, nb);

        // Unlike updates, the consumer element sits under create rather than directly under the
        // delivery point.
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewCreate().addNewRestConsumer().setName(restConsumerName);

        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // Attributes are applied only after the create has been sent. If one of them throws, the
        // consumer stays created with whichever earlier attributes were already sent.
        if (request instanceof IMCreateSetRequest) {
            // The whole create attribute list is passed. replaceAttributes picks out only the ids
            // it handles and ignores the others, such as name.
            replaceAttributes(dn, nb, request.getAttributeList());
        }

        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
        // The consumer name comes from the consumer's own DN, while getDocumentWithRdpInfo reads
        // the VPN and delivery point from that DN's parent.
        AttributeList restConsumerDnAttrList = nb.reverseDN(request.getManagedObjectInstance());
        String restConsumerName = (String)restConsumerDnAttrList.get(AttributeId.name).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        getDocumentWithRdpInfo(document, request.getManagedObjectInstance(), nb);

        // Deletion is a no/rest-consumer element under the delivery point, not under the consumer
        // element itself.
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewNo().addNewRestConsumer().setName(restConsumerName);

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }

    /**
     * Applies replacements first and set-to-default requests second, each attribute as its own
     * SEMP request. An exception in the first phase stops the second.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();

        replaceAttributes(request.getManagedObjectInstance(), nb, replaceAttrs);

        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        // The set-to-default id set is passed straight through. setToDefaultConfigAttrs calls
        // contains on it, so it must not be null.
        setToDefaultConfigAttrs(request.getManagedObjectInstance(), nb, attrIds);
    }

    /**
     * Handles a fixed group of attributes in a fixed order: authScheme, username with password,
     * host, max post wait, outgoing connection count, port, retry delay, ssl and local interface.
     * It sends one SEMP set for each that is present with a non-null value. A null list sends
     * nothing, and other ids are ignored. A throw part way through stops the later attributes,
     * while the earlier ones have already been sent.
     */
    public void replaceAttributes(DistinguishedName dn, NameBinding nb, AttributeList replaceAttrs) throws IMException {
        // Replace Attributes
        if (replaceAttrs != null) {

            Attribute authSchemeAttr = replaceAttrs.get(AttributeId.authScheme);
            // A Java null value counts as absent. NullAttributeValue is a distinct object and is
            // handled separately for each attribute below.
            if (authSchemeAttr != null && authSchemeAttr.getAttrValue() != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);
                String authScheme = (String)authSchemeAttr.getAttrValue();
                // Matching ignores case, so "HTTP-Basic" selects the http-basic element. The
                // string as given, not the constant, is what is passed to sendSet.
                if (authScheme.equalsIgnoreCase(SCHEME_NONE)) {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewAuthScheme().addNewNone();
                }
                else if( authScheme.equalsIgnoreCase(SCHEME_HTTP_BASIC)) {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewAuthScheme().addNewHttpBasic();
                }
                else if( authScheme.equalsIgnoreCase(SCHEME_CLIENT_CERTIFICATE)) {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewAuthScheme().addNewClientCertificate();
                }
                else {
                    // Thrown before any request of this call is sent, since authScheme is the
                    // first attribute handled.
                    throw new InvalidAttributeValueException("Unexpected value", AttributeId.authScheme, authSchemeAttr);
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authScheme, authScheme);
            }

            // password is read only here. It takes effect only together with a non-empty username,
            // so a replace that carries a password without a username sends nothing for it.
            Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
            Attribute passwordAttr = replaceAttrs.get(AttributeId.password);
            if (usernameAttr != null && usernameAttr.getAttrValue() != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);
                
                // If NullAttributeValue
                if(usernameAttr.getAttrValue() instanceof NullAttributeValue) {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewHttpBasic().addNewNo().addNewUsername();
                }
                else if(usernameAttr != null && !(usernameAttr.getAttrValue() instanceof NullAttributeValue)  && ((String)usernameAttr.getAttrValue()).length() != 0){
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewHttpBasic().addNewUsername().setName((String)usernameAttr.getAttrValue());
                 
                    if(passwordAttr != null && !(passwordAttr.getAttrValue() instanceof NullAttributeValue)) {
                        // getUsername reaches the element created by the line above, so this call
                        // must follow it.
                        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getAuthentication().getHttpBasic().getUsername().setPassword((String)passwordAttr.getAttrValue());
                    }
                }
                // The username value, never the password, is what is passed to sendSet.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username, usernameAttr.getAttrValue());
            }

            Attribute hostAttr = replaceAttrs.get(AttributeId.host);
            if (hostAttr != null && hostAttr.getAttrValue() != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

                // NullAttributeValue clears the host with "no host". Any other value is cast to
                // String and sent as the destination address or host.
                if(hostAttr.getAttrValue() instanceof NullAttributeValue) {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewNo().addNewHost();
                }
                else {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewHost().setDestIpAddrOrHost((String)hostAttr.getAttrValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.host, hostAttr.getAttrValue());
            }

            Attribute maxPortWaitTimeAttr = replaceAttrs.get(AttributeId.maxPostWaitTimeInSeconds);
            if (maxPortWaitTimeAttr != null && maxPortWaitTimeAttr.getAttrValue() != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

                // The four numeric settings reject NullAttributeValue with
                // MissingAttributeValueException. Returning them to their defaults goes through
                // setToDefaultConfigAttrs instead.
                if(maxPortWaitTimeAttr.getAttrValue() instanceof NullAttributeValue) {
                    throw new MissingAttributeValueException("Missing value", AttributeId.maxPostWaitTimeInSeconds);
                }
                else {
                    // The value must be a Long. intValue narrows it for the seconds element, so
                    // 30L is sent as 30.
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewMaxPostWaitTime().setSeconds(((Long) maxPortWaitTimeAttr.getAttrValue()).intValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxPostWaitTimeInSeconds, maxPortWaitTimeAttr.getAttrValue());
            }

            Attribute outgoingConnectionCountAttr = replaceAttrs.get(AttributeId.restConsumerOutgoingConnsConfigured);
            if (outgoingConnectionCountAttr != null && outgoingConnectionCountAttr.getAttrValue() != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

                if(outgoingConnectionCountAttr .getAttrValue() instanceof NullAttributeValue) {
                    throw new MissingAttributeValueException("Missing value", AttributeId.restConsumerOutgoingConnsConfigured);
                }
                else {
                    // Same Long cast and int narrowing as the wait time. For example, Long 3
                    // becomes the count 3.
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewOutgoingConnectionCount().setCount(((Long) outgoingConnectionCountAttr.getAttrValue()).intValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restConsumerOutgoingConnsConfigured, outgoingConnectionCountAttr.getAttrValue());
            }

            Attribute portAttr = replaceAttrs.get(AttributeId.port);
            if (portAttr != null && portAttr.getAttrValue() != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

                if(portAttr.getAttrValue() instanceof NullAttributeValue) {
                    throw new MissingAttributeValueException("Missing value", AttributeId.port);
                }
                else {
                    // Port is cast to Integer, not Long, matching its Integer default in the
                    // metadata. A Long value here would throw ClassCastException.
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewPort().setPort((Integer) portAttr.getAttrValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.port, portAttr.getAttrValue());
            }

            Attribute retryDelayAttr  = replaceAttrs.get(AttributeId.retryDelayInSeconds);
            if (retryDelayAttr != null && retryDelayAttr.getAttrValue() != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

                if(retryDelayAttr.getAttrValue() instanceof NullAttributeValue) {
                    throw new MissingAttributeValueException("Missing value", AttributeId.retryDelayInSeconds);
                }
                else {
                    // The delay sits under remote/retry, one level deeper than the other remote
                    // settings.
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewRetry().addNewDelay().setSeconds(((Long) retryDelayAttr.getAttrValue()).intValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, retryDelayAttr.getAttrValue());
            }

            Attribute sslAttr = replaceAttrs.get(AttributeId.sslData);
            if (sslAttr != null && sslAttr.getAttrValue() != null) {
                // The value is unboxed as a Boolean. true adds ssl directly under remote, and
                // false adds it under remote/no.
                boolean sslData = (Boolean) sslAttr.getAttrValue();
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);
                if(sslData) {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewSsl();
                }
                else {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewNo().addNewSsl();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslData, sslAttr.getAttrValue());
            }

            Attribute localInterfaceAttr = replaceAttrs.get(AttributeId.localInterface);
            if (localInterfaceAttr != null && localInterfaceAttr.getAttrValue() != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

                // The interface lives under local, not remote. NullAttributeValue removes it with
                // "no interface".
                if(localInterfaceAttr.getAttrValue() instanceof NullAttributeValue) {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewLocal().addNewNo().addNewInterface();
                }
                else {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewLocal().addNewInterface()
                        .setPhysIntf((String) localInterfaceAttr.getAttrValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.localInterface, localInterfaceAttr.getAttrValue());

            }
        }
    }

    /**
     * Resets each supported id found in attrIds by sending a no element naming it, one request
     * each. The order is fixed: max post wait, connection count, port, retry delay, auth scheme.
     * Other ids, including host, username, sslData and localInterface, are ignored here.
     */
    protected void setToDefaultConfigAttrs(DistinguishedName dn, NameBinding nb, Set<?> attrIds) throws IMException {

        if (attrIds.contains(AttributeId.maxPostWaitTimeInSeconds)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            getDocumentWithConsumerInfo(document, dn, nb);
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewNo().addNewMaxPostWaitTime();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxPostWaitTimeInSeconds, "");
        }
        if (attrIds.contains(AttributeId.restConsumerOutgoingConnsConfigured)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            getDocumentWithConsumerInfo(document, dn, nb);
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewNo().addNewOutgoingConnectionCount();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restConsumerOutgoingConnsConfigured, "");
        }
        if (attrIds.contains(AttributeId.port)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            getDocumentWithConsumerInfo(document, dn, nb);
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewNo().addNewPort();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.port, "");
        }
        if (attrIds.contains(AttributeId.retryDelayInSeconds)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            getDocumentWithConsumerInfo(document, dn, nb);

            // For the retry delay the no wrapper sits inside retry, before delay, whereas the
            // other remote settings put no directly under remote.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewRetry().addNewNo().addNewDelay();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, "");
        }

        if (attrIds.contains(AttributeId.authScheme)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            getDocumentWithConsumerInfo(document, dn, nb);

            // The auth scheme reset nests no under authentication rather than under remote.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewNo().addNewAuthScheme();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authScheme, "");
        }
    }

    // ----[ Call backs
    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        // Lists the consumers of one delivery point with a single show request and appends one
        // summary per consumer to retList. Here the request's managed object is the delivery point
        // itself, so it is reversed directly, whereas createShowDoc first takes getParent of a
        // consumer DN.
        DistinguishedName parentDn = request.getManagedObjectInstance();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
        AttributeList dnAttrList  = parentNB.reverseDN(parentDn);
        String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        // count stays -1 when no paging filter is given, so no count element is sent. The indexes
        // stay null, so no following cursor is sent either.
        RestConsumerPagingFilter pageFilter = null;
        String consumerNameIndex = null;
        String rdpNameIndex = null;
        String vpnIndex = null;
        String consumerName = null;
        int count = -1;

        // Only a RestConsumerPagingFilter supplies paging state. With any other filter, or none,
        // the name is taken from getAttributeFromFilter.
        if (request.getFilter() != null && request.getFilter() instanceof RestConsumerPagingFilter) {
            pageFilter = (RestConsumerPagingFilter)request.getFilter();
            consumerNameIndex = pageFilter.getConsumerNameIndex();
            rdpNameIndex =  pageFilter.getRdpNameIndex();
            vpnIndex = pageFilter.getVpnIndex();
            count = pageFilter.getCount();
            consumerName = pageFilter.getNamePattern();
        } else {
            consumerName = (String)getAttributeFromFilter(request, AttributeId.name);
        }

        // A count of 0 returns without any request. The cleanup at the end sets a finished
        // filter's count to 0, so calling again with that filter returns here at once.
        if (count == 0)
        {
            return;
        }

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        SEMPProtocolResponse response = null;

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        // A missing or empty name pattern falls back to "*".
        if (consumerName != null && consumerName.length() > 0 ) {
            document.getRpc().getShow().getMessageVpn().setRestConsumerName(consumerName);
        }
        else {
            document.getRpc().getShow().getMessageVpn().setRestConsumerName("*");
        }
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);

        // The resume cursor is sent only when all three indexes are non-empty. For example,
        // indexes c5, r1 and v1 produce a following element with consumer c5, delivery point r1
        // and VPN v1. If any one of them is empty, no following element is added.
        if (consumerNameIndex != null && consumerNameIndex.length() > 0 &&
        rdpNameIndex != null && rdpNameIndex.length() > 0 && vpnIndex != null && vpnIndex.length() > 0) {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingConsumer(consumerNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdp(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpn(vpnIndex);
        }


        // Only a positive count adds count and num-elements. The default of -1 leaves them off.
        if (count > 0)
        {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }
        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // Each returned consumer becomes a ManagedObjectDetails. name is added to the list before
        // getDN is called, because getDN receives this same list together with the delivery point
        // DN.
        int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo().sizeOfConsumerArray();

        if(num>0) {
            for (int i=0; i < num; i++) {
                ConsumerInfo.Consumer consumerInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo().getConsumerArray(i);

                AttributeList attrList = new AttributeList();

                attrList.add(AttributeId.name, consumerInfo.getName());
                attrList.add(AttributeId.restDeliveryPointName, consumerInfo.getRdpName());
                attrList.add(AttributeId.msgVpnName, consumerInfo.getVpnName());
                attrList.add(AttributeId.enabledBoolean, Boolean.valueOf(consumerInfo.getEnabled()));
                attrList.add(AttributeId.operationalStateBoolean, Boolean.valueOf(consumerInfo.getOperationalState()));
                attrList.add(AttributeId.restConsumersUp,  Long.valueOf(consumerInfo.getRestConsumerOutgoingConnectionsUp()));
                attrList.add(AttributeId.restConsumersConfigured, Long.valueOf(consumerInfo.getRestConsumerOutgoingConnectionsConfigured()));

                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                // The first AVA of the new DN's RDN is added as well, so the list also carries the
                // naming attribute in the form the DN holds it.
                attrList.add(dn.getRDN().getAVA(0));
                retList.add( new ManagedObjectDetails(nb, dn, attrList) );
            }
        }
        // Paging state is written back into the filter, so the caller can repeat the call with the
        // same filter to fetch the next page.
        if(pageFilter != null) {
            if (replyDocument.getRpcReply().isSetMoreCookie()) {
                try {
                    // The more-cookie is itself an rpc document. Its following consumer, delivery
                    // point and VPN become the filter's indexes for the next request. A cookie
                    // that does not parse is reported as ProcessingFailureException.
                    document= RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());
                    String n_consumerNameIndex = document.getRpc().getShow().getMessageVpn().getFollowingConsumer();
                    String n_rdpNameIndex = document.getRpc().getShow().getMessageVpn().getFollowingRdp();
                    String n_vpnIndex = document.getRpc().getShow().getMessageVpn().getFollowingVpn();
                    pageFilter.setConsumerNameIndex(n_consumerNameIndex);
                    pageFilter.setRdpNameIndex(n_rdpNameIndex);
                    pageFilter.setVpnIndex(n_vpnIndex);
                } catch (XmlException e) {
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            } else {
                // With no more-cookie the listing is complete: the three indexes are cleared so
                // they will not be sent again.
                pageFilter.setConsumerNameIndex(null);
                pageFilter.setRdpNameIndex(null);
                pageFilter.setVpnIndex(null);
                // Cleanup
                if (pageFilter.getCount() > 0)
                    pageFilter.setCount(0);
            }
        }
    }

    /**
     * Reads one consumer with separate show requests in a fixed order: details, authentication
     * (which may add a certificate query), connections, TCP connections and SSL. All of them add
     * to one attribute list. If any helper finds its section missing or naming another consumer,
     * it throws NoSuchObjectInstanceException and nothing is added to retList.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();

        getObjectDetails(request, attrList);
        getObjectAuthentication(request, attrList);
        getObjectOutgoingConnections(request, attrList);
        getObjectOutgoingConnectionsTcp(request, attrList);
        getObjectSsl(request, attrList);

        retList.add( new ManagedObjectDetails(nb, dn, attrList) );
    }

    /**
     * Builds the common show request for one consumer. The VPN and delivery point come from the
     * parent DN, and the consumer name from the DN's own RDN value. Each caller adds its section
     * element or elements, such as detail or ssl, before sending, so every query gets a document
     * of its own.
     */
    protected RpcDocument createShowDoc(IMGetRequest request) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        
        DistinguishedName parentDn = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
        AttributeList dnAttrList  = parentNB.reverseDN(parentDn);
        String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();
        String consumerName = (String)dn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName(consumerName);
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);
        return document;
    }

    /**
     * Only the first detail entry is examined. Its name must equal the requested consumer name
     * exactly, and equals is case-sensitive; otherwise the consumer is reported as missing.
     */
    protected void getObjectDetails(IMGetRequest request, AttributeList attrList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        String consumerName  = (String)dn.getRDNValue();

        RpcDocument document = createShowDoc(request);
        document.getRpc().getShow().getMessageVpn().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        if(replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfDetailInfoArray() == 0) {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }

        DetailInfo detailInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getDetailInfoArray(0);
        String retname = detailInfo.getRestConsumerHeader().getName();

        if(retname.equals(consumerName)) {
            processObjectDetails(detailInfo, attrList);
        }
        else {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }
    }

    /**
     * Copies the header, remote and local fields of one detail entry into attrList. Flags are
     * boxed as Boolean, and the failure fields, host and interface are added as the reply returns
     * them.
     */
    protected static void processObjectDetails(DetailInfo detailInfo, AttributeList attrList) {
        String retname = detailInfo.getRestConsumerHeader().getName();

        attrList.add(AttributeId.name, retname);
        attrList.add(AttributeId.restDeliveryPointName, detailInfo.getRestConsumerHeader().getRdpName());
        attrList.add(AttributeId.msgVpnName, detailInfo.getRestConsumerHeader().getVpnName());
        attrList.add(AttributeId.enabledBoolean, Boolean.valueOf(detailInfo.getRestConsumerHeader().getEnabled()));
        attrList.add(AttributeId.operationalStateBoolean, Boolean.valueOf(detailInfo.getRestConsumerHeader().getOperationalState()));

        attrList.add(AttributeId.lastFailureReason, detailInfo.getRestConsumerHeader().getLastFailureReason());
        attrList.add(AttributeId.lastFailureTime, detailInfo.getRestConsumerHeader().getLastFailureTime());
        attrList.add(AttributeId.lastConnFailureLocalEndpoint, detailInfo.getRestConsumerHeader().getLastConnFailureLocalEndpoint());
        attrList.add(AttributeId.lastConnFailureRemoteEndpoint, detailInfo.getRestConsumerHeader().getLastConnFailureRemoteEndpoint());
        attrList.add(AttributeId.lastConnFailureReason, detailInfo.getRestConsumerHeader().getLastConnFailureReason());
        attrList.add(AttributeId.lastConnFailureTime, detailInfo.getRestConsumerHeader().getLastConnFailureTime());

        attrList.add(AttributeId.host, detailInfo.getRemote().getHost());
        // These boxings match the casts in replaceAttributes: port as Integer, and wait time,
        // connection count and retry delay as Long. A value read here can therefore be written
        // back through a replace request.
        attrList.add(AttributeId.port, Integer.valueOf(detailInfo.getRemote().getPort()));
        attrList.add(AttributeId.sslData, Boolean.valueOf(detailInfo.getRemote().getSsl()));
        attrList.add(AttributeId.restConsumerOutgoingConnsUp, Long.valueOf(detailInfo.getRemote().getOutgoingConnectionsUp()));
        attrList.add(AttributeId.restConsumerOutgoingConnsConfigured, Long.valueOf(detailInfo.getRemote().getOutgoingConnectionsConfigured()));
        attrList.add(AttributeId.maxPostWaitTimeInSeconds, Long.valueOf(detailInfo.getRemote().getMaxPostWaitTime()));
        attrList.add(AttributeId.retryDelayInSeconds, Long.valueOf(detailInfo.getRemote().getRetryDelay()));
        attrList.add(AttributeId.localInterface, detailInfo.getLocal().getInterface());
    }


    /**
     * Reads the auth scheme, the basic-auth username, whether a password is configured, and the
     * client certificate file name. It then calls getObjectCertificate, which may send one more
     * request.
     */
    protected void getObjectAuthentication(IMGetRequest request, AttributeList attrList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();
        String consumerName  = (String)dn.getRDNValue();

        RpcDocument document = createShowDoc(request);
        document.getRpc().getShow().getMessageVpn().addNewAuthentication();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        if(replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfAuthInfoArray() == 0) {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }

        AuthInfo authInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getAuthInfoArray(0);
        String retname = authInfo.getRestConsumerHeader().getName();

        if(retname.equals(consumerName)) {
            AuthInfo.Authentication authentication = authInfo.getAuthentication();

            attrList.add(AttributeId.authScheme, authentication.getAuthScheme());
            attrList.add(AttributeId.username, authentication.getBasic().getUsername());
            // passwordConfigured is reported as the string "Yes" or "No", not as a Boolean. The
            // password itself is never read back.
            attrList.add(AttributeId.passwordConfigured, authentication.getBasic().getPasswordConfigured() ? "Yes" : "No");

            String certFile = authentication.getClientCertificate().getCertificateFile();
            attrList.add(AttributeId.usingServerCertificate, Boolean.valueOf(authentication.getClientCertificate().getUsingServerCertificate()));

            // An empty certificate file name is reported as NullAttributeValue. The same empty
            // name makes getObjectCertificate skip its query.
            if(certFile.length() != 0) {
                attrList.add(AttributeId.certificateFile, certFile);
            }
            else {
                attrList.add(AttributeId.certificateFile, NullAttributeValue.onlyInstance);
            }

            getObjectCertificate(request, certFile, attrList);
        }
        else {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }
    }

    /**
     * Queries the client certificate only when a file is configured and certificateContent is not
     * excluded by the request filter. Otherwise configurationTime, certificateContent and
     * chainedCertificates are all reported as NullAttributeValue without a request.
     */
    protected void getObjectCertificate(IMGetRequest request, String certFile, AttributeList attrList) throws IMException {
        if(certFile.length() != 0 && !isExcluded(request.getFilter(), AttributeId.certificateContent)) {
            RpcDocument document = createShowDoc(request);
            document.getRpc().getShow().getMessageVpn().addNewClientCertificate();
            SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
    
            CertInfo certInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getCertInfoArray(0);
            CertInfo.ClientCertificate clientCertificate = certInfo.getClientCertificate();
    
            attrList.add(AttributeId.configurationTime, clientCertificate.getConfigurationTime().getTime());
            // NullAttributeValue is added for content and chain first. When the reply has a chain,
            // the add calls below for the same ids carry the real values.
            attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
            
            if(clientCertificate.isSetCertificateChain()){
                if(clientCertificate.getCertificateChain().isSetCertificateContent()) {
                    attrList.add(AttributeId.certificateContent, clientCertificate.getCertificateChain().getCertificateContent());
                }
    
                // The set is added before it is filled. Its insertion order follows the reply's
                // chained-certificate array.
                LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
                attrList.add(AttributeId.chainedCertificates, certificates);
                
    
                int num = clientCertificate.getCertificateChain().sizeOfChainedCertificateArray();
                if(num>0) {
                    for (int i=0; i < num; i++){
                        CertificateChainType.ChainedCertificate cert = clientCertificate.getCertificateChain().getChainedCertificateArray(i);
                        // Each chained certificate keeps its chain depth, converted with intValue,
                        // and its content.
                        certificates.add(new ChainedCertificate(cert.getChainDepth().intValue(), cert.getCertificateContent()));	
                    }
                }
            }
        }
        else {
            attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
        }
    }

    /**
     * Skipped without a request when the filter excludes restConnectionInfo, in which case
     * NullAttributeValue is reported. Otherwise it collects one RestConnectionInfo per connection,
     * keyed by the connection's index, in reply order.
     */
    protected void getObjectOutgoingConnections(IMGetRequest request, AttributeList attrList) throws IMException {

        if(isExcluded(request.getFilter(), AttributeId.restConnectionInfo)) {
            attrList.add(AttributeId.restConnectionInfo, NullAttributeValue.onlyInstance);
            return;
        }

        DistinguishedName dn = request.getManagedObjectInstance();
        String consumerName  = (String)dn.getRDNValue();

        RpcDocument document = createShowDoc(request);
        document.getRpc().getShow().getMessageVpn().addNewOutgoingConnections();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // arraySize is reused: first it holds the number of connection-info sections, then the
        // number of connections in the first section.
        int arraySize = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfConnectionInfoArray();
        if(arraySize == 0) {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }

        ConnectionInfo connectionInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConnectionInfoArray(0);
        String retname = connectionInfo.getName();

        if(retname.equals(consumerName)) {
            LinkedHashSet<RestConnectionInfo> connectionInfoSet = new LinkedHashSet<RestConnectionInfo>();
            arraySize = connectionInfo.sizeOfConnectionArray();
            for (int i = 0; i < arraySize; i++) {
                ConnectionInfo.Connection connection = connectionInfo.getConnectionArray(i);
                RestConnectionInfo restConnectionInfo = new RestConnectionInfo(connection.getIndex());
                restConnectionInfo.setLocalAddress(connection.getLocalAddress());
                restConnectionInfo.setRemoteAddress(connection.getRemoteAddress());
                restConnectionInfo.setOperatingStatus(connection.getOperatingStatus());
                restConnectionInfo.setUptime(connection.getUptime());
                connectionInfoSet.add(restConnectionInfo);
            }
            attrList.add(AttributeId.restConnectionInfo, connectionInfoSet); 
        }
        else {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }
    }

    /**
     * Same flow as getObjectOutgoingConnections, except that the request adds tcp and wide after
     * outgoing-connections. The reply then fills the connection-info-tcp-wide section, with its
     * per-connection TCP statistics, in place of connection-info.
     */
    protected void getObjectOutgoingConnectionsTcp(IMGetRequest request, AttributeList attrList) throws IMException {

        if(isExcluded(request.getFilter(), AttributeId.restConnectionInfoTcp)) {
            attrList.add(AttributeId.restConnectionInfoTcp, NullAttributeValue.onlyInstance);
            return;
        }

        DistinguishedName dn = request.getManagedObjectInstance();
        String consumerName = (String)dn.getRDNValue();

        RpcDocument document = createShowDoc(request);
        document.getRpc().getShow().getMessageVpn().addNewOutgoingConnections();
        document.getRpc().getShow().getMessageVpn().addNewTcp();
        document.getRpc().getShow().getMessageVpn().addNewWide();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        int arraySize = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfConnectionInfoTcpWideArray();

        if(arraySize == 0) {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }

        ConnectionInfoTcpWide connectionInfoTcpWide = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConnectionInfoTcpWideArray(0);
        String retname = connectionInfoTcpWide.getName();

        if(retname.equals(consumerName)) {
            LinkedHashSet<RestConnectionInfoTcp> connectionInfoTcpSet = new LinkedHashSet<RestConnectionInfoTcp>();
            arraySize = connectionInfoTcpWide.sizeOfConnectionArray();

            for (int i = 0; i < arraySize; i++) {
                ConnectionInfoTcpWide.Connection connection = connectionInfoTcpWide.getConnectionArray(i);
                RestConnectionInfoTcp restConnectionInfoTcp = new RestConnectionInfoTcp(connection.getIndex());
                restConnectionInfoTcp.setProtocol(connection.getProtocol());
                // Most of the reply's numeric fields are converted with longValue() before being
                // stored. The retransmit and round-trip times are passed on as returned.
                restConnectionInfoTcp.setReceiveQueueBytes(connection.getReceiveQueueBytes().longValue());
                restConnectionInfoTcp.setReceiveQueueSegments(connection.getReceiveQueueSegments().longValue());
                restConnectionInfoTcp.setSendQueueBytes(connection.getSendQueueBytes().longValue());
                restConnectionInfoTcp.setSendQueueMsgs(connection.getSendQueueMsgs().longValue());
                restConnectionInfoTcp.setLocalAddress(connection.getLocalAddress());
                restConnectionInfoTcp.setForeignAddress(connection.getForeignAddress());
                restConnectionInfoTcp.setState(connection.getState());
                restConnectionInfoTcp.setMaximumSegmentSize(connection.getMaximumSegmentSize().longValue());
                restConnectionInfoTcp.setBytesSent(connection.getBytesSent().longValue());
                restConnectionInfoTcp.setBytesReceived(connection.getBytesReceived().longValue());
                restConnectionInfoTcp.setRetransmitTimeMs(connection.getRetransmitTimeMs());
                restConnectionInfoTcp.setRoundTripTimeSmoothUs(connection.getRoundTripTimeSmoothUs());
                restConnectionInfoTcp.setRoundTripTimeMinimumUs(connection.getRoundTripTimeMinimumUs());
                restConnectionInfoTcp.setRoundTripTimeVarianceUs(connection.getRoundTripTimeVarianceUs());
                restConnectionInfoTcp.setAdvertisedWindowSize(connection.getAdvertisedWindowSize().longValue());
                restConnectionInfoTcp.setTransmitWindowSize(connection.getTransmitWindowSize().longValue());
                restConnectionInfoTcp.setBandwidthWindowSize(connection.getBandwidthWindowSize().longValue());
                restConnectionInfoTcp.setCongestionWindowSize(connection.getCongestionWindowSize().longValue());
                restConnectionInfoTcp.setSlowStartThreshold(connection.getSlowStartThreshold().longValue());
                restConnectionInfoTcp.setSegmentsReceivedOutOfOrder(connection.getSegmentsReceivedOutOfOrder().longValue());
                restConnectionInfoTcp.setFastRetransmits(connection.getFastRetransmits().longValue());
                restConnectionInfoTcp.setTimedRetransmit(connection.getTimedRetransmit().longValue());
                restConnectionInfoTcp.setConnectionUptimeS(connection.getConnectionUptimeS().longValue());
                restConnectionInfoTcp.setBlockedCyclesPercent(connection.getBlockedCyclesPercent().longValue());
                restConnectionInfoTcp.setInterfaceString(connection.getInterface());
                connectionInfoTcpSet.add(restConnectionInfoTcp);
            }
            attrList.add(AttributeId.restConnectionInfoTcp, connectionInfoTcpSet); 
        }
        else {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }
    }


    /**
     * Unlike the connection queries, this one cannot be skipped through the filter. It reports
     * whether the default cipher suite list is in use, then the configured suite names and trusted
     * common names. Each list is kept in a LinkedHashSet in reply order, so a name repeated in the
     * reply appears only once.
     */
    protected void getObjectSsl(IMGetRequest request, AttributeList attrList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        String consumerName  = (String)dn.getRDNValue();

        RpcDocument document = createShowDoc(request);
        document.getRpc().getShow().getMessageVpn().addNewSsl();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        if(replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfSslInfoArray() == 0) {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }

        SslInfo sslInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getSslInfoArray(0);

        String retname = sslInfo.getRestConsumerHeader().getName();
        if(retname.equals(consumerName)) {
            attrList.add(AttributeId.defaultCipherSuite, Boolean.valueOf(sslInfo.getSsl().getDefaultCipherSuiteList()));
            SslInfo.Ssl.CipherSuiteList cipherSuite = sslInfo.getSsl().getCipherSuiteList();
            LinkedHashSet<String> cipherSuiteLinkedHashSet = new LinkedHashSet<String>();

            for (int i = 0; i < cipherSuite.sizeOfSuiteNameArray(); i++) {
                cipherSuiteLinkedHashSet.add(cipherSuite.getSuiteNameArray(i)); 
            }
            attrList.add(AttributeId.cipherSuite, cipherSuiteLinkedHashSet);


            SslInfo.Ssl.TrustedCommonNameList trustedCommonNameList = sslInfo.getSsl().getTrustedCommonNameList();
            LinkedHashSet<String> trustedCommonNameLinkedHashSet = new LinkedHashSet<String>();
           

            for (int i = 0; i < trustedCommonNameList.sizeOfTrustedCommonNameArray(); i++) {
                trustedCommonNameLinkedHashSet.add(trustedCommonNameList.getTrustedCommonNameArray(i)); 
            }
            attrList.add(AttributeId.trustedCommonNameList, trustedCommonNameLinkedHashSet);


        }
        else {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }
    }
    
    /**
     * Adds one cipher suite by name, optionally placed before or after an existing suite. Both
     * placements write the existing suite name into the same field, and the before or after
     * element says which. For example, cipherName S1 with after S0 produces ssl/cipher-suite with
     * suite S1, an after element and existing suite S0.
     */
    protected void addCipherSuiteAttrs(RpcDocument document, IMAction action) throws IMException {
        AttributeList attrs = action.getParameterList();
        // cipherName is required by the action metadata and is cast to String.
        String cipherName = (String)attrs.get(AttributeId.cipherName).getAttrValue();
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewCipherSuite().setSuiteName(cipherName);

        Attribute beforeAttr = attrs.get(AttributeId.before);
        if(beforeAttr != null) {
            // getSsl and getCipherSuite reach the elements created two lines above, so this step
            // depends on the setSuiteName line running first.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getSsl().getCipherSuite().addNewBefore();
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getSsl().getCipherSuite().setExistingSuiteName((String)beforeAttr.getAttrValue());
        }

        Attribute afterAttr = attrs.get(AttributeId.after);
        if(afterAttr != null) {
            // Checked only after the before element was added, but the exception still comes
            // before sendAction, so nothing is sent.
            if(beforeAttr != null) {
                throw new IllegalArgumentException("addCipheSuite cannot have 'before' and 'after' options at the same time.");
            }
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getSsl().getCipherSuite().addNewAfter();
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getSsl().getCipherSuite().setExistingSuiteName((String)afterAttr.getAttrValue());
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addCipherSuiteEvent");
    }

    /**
     * Removes one named suite with ssl/no/cipher-suite, the same no-wrapper pattern used for the
     * other removals, and sends it under the deleteCipherSuiteEvent name.
     */
    protected void deleteCipherSuiteAttrs(RpcDocument document, IMAction action) throws IMException {
        AttributeList attrs = action.getParameterList();
        String cipherName = (String)attrs.get(AttributeId.cipherName).getAttrValue();
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewNo().addNewCipherSuite().setSuiteName(cipherName);
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteCipherSuiteEvent");
    }

}
