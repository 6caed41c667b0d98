/*
 * Translates the management model's REST consumer object into SEMP rpc XML documents built with
 * XMLBeans, and turns the broker's replies back into attribute lists. A static metadata table
 * declares the object's attributes, actions and paging filter. Attribute schema types are read
 * from an rpc document that is built only for that purpose. Create, delete, set and action
 * requests each start from a new RpcDocument whose message VPN and REST delivery point come from
 * the parent distinguished name, and then go through the protocol adapter; a set sends one
 * document per changed attribute. Reading one consumer merges the replies of several show queries
 * into a single attribute list, while listing consumers pages through them and writes the resume
 * position back into a RestConsumerPagingFilter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.CertificateChainType;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Adapter for one schema family: every document here comes from
 * IM_SEMPProtocolTRAdapterd36m1.newDocument() and uses the sempSchemaTrD36m1 types, and each
 * request goes out through the m_protocolAdapter inherited from JSEMPObject.
 */
public class RestConsumer
        extends JSEMPObject
        implements
        com.dorlavan.im.objects.router.RestConsumer
{
    /**
     * The three authentication scheme names serve as the allowed facet values for authScheme in
     * the metadata, and replaceAttributes compares them case-insensitively to choose the XML
     * element to send. SCHEME_NONE is also the attribute's default value.
     */
    private static final String SCHEME_NONE = "none";
    private static final String SCHEME_HTTP_BASIC = "http-basic";
    private static final String SCHEME_CLIENT_CERTIFICATE = "client-certificate";

    /**
     * Built once, when the class is initialised, and shared by every instance. getMetadata returns
     * it, and it is also passed to nb.getDN so that distinguished names are formed against the
     * same attribute definitions.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Registers the name binding first, then the attributes, then the actions, then the paging
     * filter metadata. The action names registered here must match the strings that performAction
     * compares against, character for character, or the action falls through to
     * UnsupportedOperationException.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // One name-binding row: it places CurrentData objects under a REST consumer, keyed by
        // AttributeId.currentDataId. The two trailing entries are left null.
        Object[][] nbMappings = new Object[][] {
                {"CurrentData-RestConsumer", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null},
        };

        meta.add(com.dorlavan.im.objects.router.RestConsumer.class, nbMappings);

        meta.add(newAttributeMetadata(AttributeId.restConsumerId, 0));

        AttributeMetadata attrMeta;

        // This rpc document is never sent. Each addNew… chain below creates the XML node whose
        // xget… accessor returns a typed XmlObject, and only that node's SchemaType is kept in the
        // metadata, so the attribute's validation follows the schema's own type.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // A value has to be set so that xgetName() returns a node to take the schema type from.
        document.addNewRpc().addNewMessageVpn().addNewRest().addNewRestDeliveryPoint().addNewRestConsumer().setName("a");
        SchemaType nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().xgetName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
        meta.add(attrMeta);

        // These attributes are only reported. getObjectSummaries and processObjectDetails fill
        // them from show replies, and replaceAttributes has no branch that writes any of them.
        meta.add(newAttributeMetadata(AttributeId.restDeliveryPointName, 2));
        meta.add(newAttributeMetadata(AttributeId.msgVpnName, 2));

        meta.add(newAttributeMetadata(AttributeId.enabledBoolean, 2));
        meta.add(newAttributeMetadata(AttributeId.operationalStateBoolean, 2));
        meta.add(newAttributeMetadata(AttributeId.restConsumersUp, 2));
        meta.add(newAttributeMetadata(AttributeId.restConsumersConfigured, 2));

        meta.add(newAttributeMetadata(AttributeId.lastFailureReason, 2));
        meta.add(newAttributeMetadata(AttributeId.lastFailureTime, 2));

        meta.add(newAttributeMetadata(AttributeId.lastConnFailureLocalEndpoint, 2));
        meta.add(newAttributeMetadata(AttributeId.lastConnFailureRemoteEndpoint, 2));
        meta.add(newAttributeMetadata(AttributeId.lastConnFailureReason, 2));
        meta.add(newAttributeMetadata(AttributeId.lastConnFailureTime, 2));

        // The REST consumer node created for the name type above is reused, so remote/host hangs
        // off the same path in the scratch document.
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewHost().setDestIpAddrOrHost("a");
        nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().getHost().xgetDestIpAddrOrHost().schemaType();
        // host defaults to NullAttributeValue. In replaceAttributes, that value sends a "no host"
        // element rather than an empty address.
        meta.add(newAttributeMetadata(AttributeId.host, 71, NullAttributeValue.onlyInstance, nameType));

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().addNewPort().setPort(1);
        nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().getPort().xgetPort().schemaType();
        // The default is an Integer because replaceAttributes casts the port value to Integer and
        // processObjectDetails reports it as Integer. A Long here would fail that cast.
        meta.add(newAttributeMetadata(AttributeId.port, 39, Integer.valueOf(0), nameType));

        // sslData carries a Boolean. replaceAttributes maps true to an ssl element and false to
        // no/ssl under remote.
        meta.add(newAttributeMetadata(AttributeId.sslData, 39, Boolean.valueOf(false)));

        meta.add(newAttributeMetadata(AttributeId.restConsumerOutgoingConnsUp, 2));

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().addNewOutgoingConnectionCount().setCount(1);
        nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().getOutgoingConnectionCount().xgetCount().schemaType();
        // The outgoing connection count, like the wait time and retry delay below, is carried as a
        // Long. replaceAttributes narrows it with intValue() before writing it into the XML.
        meta.add(newAttributeMetadata(AttributeId.restConsumerOutgoingConnsConfigured, 39, Long.valueOf(3), nameType));

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().addNewMaxPostWaitTime().setSeconds(1);
        nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().getMaxPostWaitTime().xgetSeconds().schemaType();
        meta.add(newAttributeMetadata(AttributeId.maxPostWaitTimeInSeconds, 39, Long.valueOf(30), nameType));

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().addNewRetry().addNewDelay().setSeconds(1);
        nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().getRetry().getDelay().xgetSeconds().schemaType();
        meta.add(newAttributeMetadata(AttributeId.retryDelayInSeconds, 39, Long.valueOf(3), nameType));

        // authScheme has no schema type. Its allowed values come from the facet list added at
        // index 0, which holds the same three constants that replaceAttributes accepts.
        attrMeta = newAttributeMetadata(AttributeId.authScheme, 39, SCHEME_NONE);
        attrMeta.getFacetMetadata().add(0, new String[] {SCHEME_NONE, SCHEME_HTTP_BASIC, SCHEME_CLIENT_CERTIFICATE});
        meta.add(attrMeta);

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewHttpBasic().addNewUsername().setName("a");
        nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getAuthentication().getHttpBasic().getUsername().xgetName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.username, 71, NullAttributeValue.onlyInstance, nameType);

        meta.add(attrMeta);

        // The password node sits under the username node, so the username node created just above
        // must exist before setPassword can be called.
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getAuthentication().getHttpBasic().getUsername().setPassword("a");
        nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getAuthentication().getHttpBasic().getUsername().xgetPassword().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.password, 69, NullAttributeValue.onlyInstance, nameType);
        // The password is tied to the username for REPLACE. replaceAttributes writes the password
        // only inside the username branch, so a password in a replace list without a non-empty
        // username is never sent.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
        meta.add(attrMeta);

        // These come from the authentication and client-certificate show queries in
        // getObjectAuthentication and getObjectCertificate.
        meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));
        meta.add(newAttributeMetadata(AttributeId.certificateFile, 2));
        meta.add(newAttributeMetadata(AttributeId.usingServerCertificate, 2));
        meta.add(newAttributeMetadata(AttributeId.configurationTime, 2));

        // certificateContent, restConnectionInfo and restConnectionInfoTcp take the flag value 256
        // | 2. These are the attributes whose fetch is skipped, and replaced by
        // NullAttributeValue, when isExcluded reports that the request filter leaves them out.
        meta.add(newAttributeMetadata(AttributeId.certificateContent, 256 | 2));

        meta.add(newAttributeMetadata(AttributeId.chainedCertificates, 2));

        meta.add(newAttributeMetadata(AttributeId.restConnectionInfo, 256 | 2));

        meta.add(newAttributeMetadata(AttributeId.restConnectionInfoTcp, 256 | 2));

        // Filled by getObjectSsl from the SSL show reply. The cipher suite and trusted common name
        // lists themselves are changed only through the actions registered below.
        meta.add(newAttributeMetadata(AttributeId.defaultCipherSuite, 2));
        meta.add(newAttributeMetadata(AttributeId.cipherSuite, 2));
        meta.add(newAttributeMetadata(AttributeId.trustedCommonNameList, 2));

        meta.add(newAttributeMetadata(AttributeId.defaultCipherSuite, 2));
        meta.add(newAttributeMetadata(AttributeId.cipherSuite, 2));
        meta.add(newAttributeMetadata(AttributeId.trustedCommonNameList, 2));

        // The local interface node hangs off the same scratch consumer. A physical interface
        // string is set so that xgetPhysIntf() has a node whose schema type can be read.
        RpcDocument.Rpc.MessageVpn.Rest.RestDeliveryPoint.RestConsumer.Local local = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewLocal();
        RpcDocument.Rpc.MessageVpn.Rest.RestDeliveryPoint.RestConsumer.Local.Interface aInterface = local.addNewInterface();
        aInterface.setPhysIntf("1/6/1");
        SchemaType type = aInterface.xgetPhysIntf().schemaType();
        meta.add(newAttributeMetadata(AttributeId.localInterface, 582, type));

        ActionMetadata actionMeta;

        actionMeta = new ActionMetadata("shutdown");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("noShutdown");
        meta.add(actionMeta);

        // cipherName is registered with true and before/after with false. This matches
        // addCipherSuiteAttrs, which reads cipherName without a null check and uses before or
        // after only when present.
        actionMeta = new ActionMetadata("addCipherSuiteEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cipherName, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.before, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.after, false));
        meta.add(actionMeta);

        // Deleting needs only the suite name. deleteCipherSuiteAttrs wraps it in a no/cipher-suite
        // element.
        actionMeta = new ActionMetadata("deleteCipherSuiteEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cipherName, true));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("emptyCipherSuiteEvent");
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("defaultCipherSuiteEvent");
        meta.add(actionMeta);

        // The add and delete trusted common name actions each take one trustedCommonName
        // parameter, which performAction casts to String.
        actionMeta = new ActionMetadata("addTrustedCommonNameEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.trustedCommonName, true));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("deleteTrustedCommonNameEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.trustedCommonName, true));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("emptyTrustedCommonNameEvent");
        meta.add(actionMeta);

        // The paging filter metadata lets a get request carry a RestConsumerPagingFilter.
        // getObjectSummaries checks for that filter type to switch into paged listing.
        meta.add(RestConsumerPagingFilter.getMeatadata());

        return meta;
    }

    /**
     * The adapter goes to JSEMPObject, which provides the m_protocolAdapter field that every send
     * in this class uses.
     */
    protected RestConsumer(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Adds the message VPN and REST delivery point that own the consumer to the rpc document.
     */
    private void getDocumentWithRdpInfo(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException
    {
        // The consumer's parent is its REST delivery point. Reversing the parent DN through the
        // parent's own name binding yields the delivery point name under AttributeId.name and the
        // owning VPN as a DistinguishedName under AttributeId.msgVpn, whose RDN value is the VPN
        // name.
        DistinguishedName parentDn = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
        AttributeList dnAttrList = parentNB.reverseDN(parentDn);
        String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        // The document must be new: the later
        // getRpc().getMessageVpn().getRest().getRestDeliveryPoint() chains used by every caller
        // depend on this exact path having been created here.
        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        {
            document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
        }
    }

    /**
     * Builds the rpc/message-vpn/rest/rest-delivery-point/rest-consumer path that every action and
     * attribute change starts from. The consumer name comes from reversing the consumer's own DN,
     * while the VPN and delivery point come from its parent.
     */
    private void getDocumentWithConsumerInfo(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException
    {
        AttributeList restConsumerDnAttrList = nb.reverseDN(dn);
        String restConsumerName = (String)restConsumerDnAttrList.get(AttributeId.name).getAttrValue();

        getDocumentWithRdpInfo(document, dn, nb);
        // getRestDeliveryPoint() must already return the node made in getDocumentWithRdpInfo, so
        // the consumer can only be appended after that call.
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewRestConsumer().setName(restConsumerName);
    }

    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
        // Each action gets its own document. Its consumer path is built before branching, so every
        // branch only adds the element for its command beneath getRestConsumer().
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        getDocumentWithConsumerInfo(document, action.getManagedObjectInstance(), nb);

        // Names are compared with case-sensitive equals() against the strings registered in
        // InitializeMeta. An unknown name raises UnsupportedOperationException before anything is
        // sent, and a known one always returns null.
        if (action.getName().equals("shutdown")) {
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");

        }else if (action.getName().equals("noShutdown")) {
            // Wrapping shutdown in a no element sends the negated command, which re-enables the
            // consumer.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");

        }else if (action.getName().equals("addCipherSuiteEvent")) {
            // The two cipher suite helpers add their own elements and call sendAction themselves,
            // so this branch sends nothing directly.
            addCipherSuiteAttrs(document, action);

        }else if (action.getName().equals("deleteCipherSuiteEvent")) {
            deleteCipherSuiteAttrs(document, action);

        }else if (action.getName().equals("emptyCipherSuiteEvent")) {
            // The empty and default cipher suite actions differ only in the child element (empty
            // or default) created under ssl/cipher-suite.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewCipherSuite().addNewEmpty();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "emptyCipherSuiteEvent");

        }else if (action.getName().equals("defaultCipherSuiteEvent")) {
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewCipherSuite().addNewDefault();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "defaultCipherSuiteEvent");

        }else if (action.getName().equals("addTrustedCommonNameEvent")) {
            // The common name comes from the action's parameter list and is written directly into
            // ssl/trusted-common-name.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewTrustedCommonName().setCommonName((String)action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addTrustedCommonNameEvent");

        }else if (action.getName().equals("deleteTrustedCommonNameEvent")) {
            // Removal puts no between ssl and trusted-common-name, so the same common-name value
            // names the entry to delete.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewNo().addNewTrustedCommonName().setCommonName((String)action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteTrustedCommonNameEvent");

        }else if (action.getName().equals("emptyTrustedCommonNameEvent")) {
            // The empty element under trusted-common-name has no name value.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewTrustedCommonName().addNewEmpty();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "emptyTrustedCommonNameEvent");

        }else{
            throw new UnsupportedOperationException(action.getName());
        }
        return null;
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        // The new consumer's DN is derived from the superior object (its delivery point) and the
        // request's attributes through the name binding and Meta. The same name is read from the
        // attribute list for the XML.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        String restConsumerName = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        // Only the delivery point path is built here, because the consumer name belongs inside the
        // create element rather than under a configured rest-consumer node.
        getDocumentWithRdpInfo(document, dn, nb);

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewCreate().addNewRestConsumer().setName(restConsumerName);
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // For a create-and-set request, the remaining attributes are applied afterwards, one set
        // request each. If one of them fails, the consumer has already been created, and only the
        // attributes before the failing one have been changed.
        if (request instanceof IMCreateSetRequest) {
            replaceAttributes(dn, nb, request.getAttributeList());
        }

        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
        // The consumer name comes from reversing the instance's DN. The same DN is passed to
        // getDocumentWithRdpInfo, which reads the parent, and to sendDelete.
        AttributeList restConsumerDnAttrList = nb.reverseDN(request.getManagedObjectInstance());
        String restConsumerName = (String)restConsumerDnAttrList.get(AttributeId.name).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        getDocumentWithRdpInfo(document, request.getManagedObjectInstance(), nb);

        // Deletion is expressed as a no/rest-consumer element under the delivery point, naming the
        // consumer to remove.
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewNo().addNewRestConsumer().setName(restConsumerName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());

    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        // Replacements are sent before any set-to-default attributes. When a request carries both,
        // the defaults are applied last.
        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        replaceAttributes(request.getManagedObjectInstance(), nb, replaceAttrs);
        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(request.getManagedObjectInstance(), nb, attrIds);
    }

    /**
     * The attributes are handled in a fixed order (auth scheme, username with password, host, max
     * post wait time, outgoing connection count, port, retry delay, SSL, local interface),
     * whatever order the list has. Each one present with a non-null value gets its own document
     * and sendSet call. An exception stops the remaining attributes, while earlier ones stay
     * applied. A null list does nothing.
     */
    public void replaceAttributes(DistinguishedName dn, NameBinding nb, AttributeList replaceAttrs) throws IMException
    {
        if( replaceAttrs != null) {

            Attribute authSchemeAttr = replaceAttrs.get(AttributeId.authScheme);
            // A Java null value skips the attribute. The scheme is matched ignoring case, so
            // "HTTP-Basic" selects http-basic. Any other string raises
            // InvalidAttributeValueException, and nothing is sent for the scheme.
            if (authSchemeAttr!=null && authSchemeAttr.getAttrValue() != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);
                String authScheme = (String)authSchemeAttr.getAttrValue();
                if (authScheme.equalsIgnoreCase(SCHEME_NONE)) {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewAuthScheme().addNewNone();

                }else if (authScheme.equalsIgnoreCase(SCHEME_HTTP_BASIC)) {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewAuthScheme().addNewHttpBasic();

                }else if (authScheme.equalsIgnoreCase(SCHEME_CLIENT_CERTIFICATE)) {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewAuthScheme().addNewClientCertificate();

                }else{
                    throw new InvalidAttributeValueException("Unexpected value",AttributeId.authScheme, authSchemeAttr);
                }
                // The scheme string is passed to sendSet together with its attribute id, as the
                // other branches do with their values.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authScheme, authScheme);
            }

            Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
            Attribute passwordAttr = replaceAttrs.get(AttributeId.password);

            if( usernameAttr!=null && usernameAttr.getAttrValue() != null) {
                // A null value removes the username; a non-empty name sets it, together with the password if one is given
                RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);
                if (usernameAttr.getAttrValue() instanceof NullAttributeValue){
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewHttpBasic().addNewNo().addNewUsername();
                }
                else if ( usernameAttr!= null && !( (usernameAttr.getAttrValue() instanceof NullAttributeValue) ) && ((String) usernameAttr.getAttrValue()).length() != 0){
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewHttpBasic().addNewUsername().setName((String)usernameAttr.getAttrValue());
                    // The password goes into the same username element, so username and password
                    // travel in one request. When the password is absent or NullAttributeValue,
                    // only the username is set.
                    if (passwordAttr != null && !(passwordAttr.getAttrValue() instanceof NullAttributeValue)){
                        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getAuthentication().getHttpBasic().getUsername().setPassword((String)passwordAttr.getAttrValue());
                    }
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username, usernameAttr.getAttrValue());
            }

            Attribute hostAttr = replaceAttrs.get(AttributeId.host);
            if( hostAttr != null && hostAttr.getAttrValue() != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);
                // NullAttributeValue clears the host with a remote/no/host element, while a string
                // sets destination IP address or host name. Unlike the numeric settings below, a
                // host can be removed through a replace.
                if (hostAttr.getAttrValue() instanceof NullAttributeValue){
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewNo().addNewHost();
                }
                else {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewHost().setDestIpAddrOrHost((String)hostAttr.getAttrValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.host, hostAttr.getAttrValue());
            }

            // For the numeric settings, NullAttributeValue is rejected with
            // MissingAttributeValueException. The document has already been built at that point,
            // but it is not sent. Returning to the default goes through setToDefaultConfigAttrs
            // instead.
            Attribute maxPortWaitTimeAttr = replaceAttrs.get(AttributeId.maxPostWaitTimeInSeconds);
            if( maxPortWaitTimeAttr != null && maxPortWaitTimeAttr.getAttrValue() != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);
                if (maxPortWaitTimeAttr.getAttrValue() instanceof NullAttributeValue){
                    throw new MissingAttributeValueException("Missing value",AttributeId.maxPostWaitTimeInSeconds);
                }
                else {
                    // The Long is narrowed with intValue(). 30 stays 30, but a value beyond the
                    // int range keeps only its low 32 bits, so 4294967326 becomes 30.
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewMaxPostWaitTime().setSeconds(((Long)maxPortWaitTimeAttr.getAttrValue()).intValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxPostWaitTimeInSeconds, maxPortWaitTimeAttr.getAttrValue());
            }

            Attribute outgoingConnectionCountAttr = replaceAttrs.get(AttributeId.restConsumerOutgoingConnsConfigured);
            if( outgoingConnectionCountAttr != null && outgoingConnectionCountAttr.getAttrValue() != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);
                if (outgoingConnectionCountAttr.getAttrValue() instanceof NullAttributeValue){
                    throw new MissingAttributeValueException("Missing value",AttributeId.restConsumerOutgoingConnsConfigured);
                }
                else {
                    // Same narrowing as the wait time: the Long count is written as an int into
                    // remote/outgoing-connection-count.
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewOutgoingConnectionCount().setCount(((Long)outgoingConnectionCountAttr.getAttrValue()).intValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restConsumerOutgoingConnsConfigured, outgoingConnectionCountAttr.getAttrValue());
            }

            Attribute portAttr = replaceAttrs.get(AttributeId.port);
            if( portAttr != null && portAttr.getAttrValue() != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);
                if (portAttr.getAttrValue() instanceof NullAttributeValue){
                    throw new MissingAttributeValueException("Missing value",AttributeId.port);
                }
                else {
                    // Port values must be Integer, matching the metadata default and the type
                    // processObjectDetails reports.
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewPort().setPort(((Integer)portAttr.getAttrValue()).intValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.port, portAttr.getAttrValue());
            }

            Attribute retryDelayAttr = replaceAttrs.get(AttributeId.retryDelayInSeconds);
            if( retryDelayAttr != null && retryDelayAttr.getAttrValue() != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);
                if (retryDelayAttr.getAttrValue() instanceof NullAttributeValue){
                    throw new MissingAttributeValueException("Missing value",AttributeId.retryDelayInSeconds);
                }
                else {
                    // The delay sits one level deeper, at remote/retry/delay, so the retry node is
                    // created before delay.
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewRetry().addNewDelay().setSeconds(((Long)retryDelayAttr.getAttrValue()).intValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, retryDelayAttr.getAttrValue());
            }

            Attribute sslAttr = replaceAttrs.get(AttributeId.sslData);
            if( sslAttr != null && sslAttr.getAttrValue() != null) {
                // The value is unboxed as Boolean before the document is built. Setting false
                // writes remote/no/ssl rather than omitting the element.
                boolean sslData = ((Boolean)sslAttr.getAttrValue()).booleanValue();
                RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

                if (sslData){
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewSsl();
                }else
                {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewNo().addNewSsl();
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslData, sslAttr.getAttrValue());
            }

            Attribute localInterfaceAttr = replaceAttrs.get(AttributeId.localInterface);
            if( localInterfaceAttr != null && localInterfaceAttr.getAttrValue() != null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);
                // NullAttributeValue removes the local interface binding with local/no/interface.
                // Otherwise the string is written as the physical interface.
                if (localInterfaceAttr.getAttrValue() instanceof NullAttributeValue){
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewLocal().addNewNo().addNewInterface();
                }
                else {
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewLocal().addNewInterface().setPhysIntf((String) localInterfaceAttr.getAttrValue());
                }
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.localInterface, localInterfaceAttr.getAttrValue());
            }
        }
    }

    /**
     * Only five ids are handled here: max post wait time, outgoing connection count, port, retry
     * delay and auth scheme. Any other id in the set is ignored. Each one found sends its own "no"
     * element, in this fixed order, with an empty string as the value passed to sendSet.
     */
    protected void setToDefaultConfigAttrs(DistinguishedName dn, NameBinding nb, Set<?> attrIds) throws IMException
    {
        if (attrIds.contains(AttributeId.maxPostWaitTimeInSeconds)){
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            getDocumentWithConsumerInfo(document, dn, nb);
            // For the remote settings, no sits directly under remote and wraps the setting being
            // reset.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewNo().addNewMaxPostWaitTime();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxPostWaitTimeInSeconds, "");
        }

        if (attrIds.contains(AttributeId.restConsumerOutgoingConnsConfigured)){
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            getDocumentWithConsumerInfo(document, dn, nb);
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewNo().addNewOutgoingConnectionCount();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restConsumerOutgoingConnsConfigured, "");
        }

        if (attrIds.contains(AttributeId.port)){
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            getDocumentWithConsumerInfo(document, dn, nb);
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewNo().addNewPort();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.port, "");
        }

        if (attrIds.contains(AttributeId.retryDelayInSeconds)){
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            getDocumentWithConsumerInfo(document, dn, nb);
            // For the retry delay, no sits inside retry and wraps delay, mirroring the deeper path
            // that replaceAttributes uses to set it.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewRetry().addNewNo().addNewDelay();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, "");
        }

        if (attrIds.contains(AttributeId.authScheme)){
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            getDocumentWithConsumerInfo(document, dn, nb);
            // Resetting the scheme wraps auth-scheme in no under authentication, rather than
            // sending SCHEME_NONE explicitly.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewNo().addNewAuthScheme();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authScheme, "");
        }

    }

    @Override
    protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        // Here the request's instance is the parent delivery point, not a consumer, so its own
        // binding is reversed directly to get the delivery point name and the VPN.
        DistinguishedName parentDn = request.getManagedObjectInstance();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);

        AttributeList dnAttrList = parentNB.reverseDN(parentDn);
        String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        RestConsumerPagingFilter pageFilter = null;
        String consumerNameIndex = null;
        String rdpNameIndex = null;
        String vpnIndex = null;
        String consumerName = null;
        // -1 marks a request without a paging filter. It matches neither the zero check below nor
        // the count > 0 test, so no num-elements limit is sent.
        int count = -1;
        // With a RestConsumerPagingFilter, the resume indices, page size and name pattern come
        // from the filter. Otherwise only a name is taken from an ordinary filter, and the listing
        // is unpaged.
        if (request.getFilter()!=null && request.getFilter() instanceof RestConsumerPagingFilter) {
            pageFilter = (RestConsumerPagingFilter) request.getFilter();

            consumerNameIndex = pageFilter.getConsumerNameIndex();
            rdpNameIndex = pageFilter.getRdpNameIndex();
            vpnIndex = pageFilter.getVpnIndex();
            count = pageFilter.getCount();
            consumerName = pageFilter.getNamePattern();
        }else{
            consumerName = (String)getAttributeFromFilter(request, AttributeId.name);
        }

        // A count of 0 is what the end-of-listing branch below stores in the filter, so a caller
        // that keeps calling after the last page gets an empty result at this point.
        if(count == 0) { /* Don't send requests to the broker if the count is zero */
            return;
        }
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        SEMPProtocolResponse response = null;

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();

        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        // An empty or absent name pattern becomes "*", which lists every consumer of the delivery
        // point.
        if (consumerName != null && consumerName.length() > 0)
            document.getRpc().getShow().getMessageVpn().setRestConsumerName(consumerName);
        else
            document.getRpc().getShow().getMessageVpn().setRestConsumerName("*");

        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        // The delivery point name always restricts the listing to consumers of the parent object.
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);

        // Resuming needs all three indices (consumer, delivery point, VPN). On the first page the
        // filter has none, so no following element is added, and the listing starts from the
        // beginning.
        if (consumerNameIndex != null
                && consumerNameIndex.length() > 0
                && rdpNameIndex != null
                && rdpNameIndex.length() > 0
                && vpnIndex != null
                && vpnIndex.length() > 0){

            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingConsumer(consumerNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdp(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpn(vpnIndex);
        }

        if (count>0){
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // Only the consumer summary array is read. Each entry becomes one ManagedObjectDetails,
        // and an empty reply adds nothing to retList.
        int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo().sizeOfConsumerArray();

        if (num > 0) {
            for (int i=0;i<num;i++) {

                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo.Consumer consumerInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo().getConsumerArray(i);

                AttributeList attrList = new AttributeList();
                attrList.add(AttributeId.name, consumerInfo.getName());
                attrList.add(AttributeId.restDeliveryPointName, consumerInfo.getRdpName());
                attrList.add(AttributeId.msgVpnName, consumerInfo.getVpnName());
                attrList.add(AttributeId.enabledBoolean, Boolean.valueOf(consumerInfo.getEnabled()));
                attrList.add(AttributeId.operationalStateBoolean, Boolean.valueOf(consumerInfo.getOperationalState()));
                // Both connection counters are wrapped as Long, the same type used for the
                // configured count elsewhere.
                attrList.add(AttributeId.restConsumersUp, Long.valueOf(consumerInfo.getRestConsumerOutgoingConnectionsUp()));
                attrList.add(AttributeId.restConsumersConfigured, Long.valueOf(consumerInfo.getRestConsumerOutgoingConnectionsConfigured()));

                // The child DN is derived from the parent DN and the summary attributes. The RDN's
                // first attribute-value pair is then added to the list, so each summary also holds
                // its naming attribute.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);
                attrList.add(dn.getRDN().getAVA(0));

                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }

        // The more-cookie text is itself an rpc document. Its following values are parsed and
        // stored in the filter, so that the next call resumes after the last consumer returned.
        // For example, with a count of 50, if the broker returns 50, 50, then 20 consumers without
        // a cookie, the indices are cleared, count becomes 0, and a fourth call sends nothing.
        if (pageFilter != null) {
            if( replyDocument.getRpcReply().isSetMoreCookie()) {
                try {
                    document = RpcDocument.Factory.parse( replyDocument.getRpcReply().getMoreCookie().toString());
                    String n_consumerNameIndex = document.getRpc().getShow().getMessageVpn().getFollowingConsumer();
                    String n_rdpNameIndex = document.getRpc().getShow().getMessageVpn().getFollowingRdp();
                    String n_vpnIndex = document.getRpc().getShow().getMessageVpn().getFollowingVpn();

                    pageFilter.setConsumerNameIndex(n_consumerNameIndex);
                    pageFilter.setRdpNameIndex(n_rdpNameIndex);
                    pageFilter.setVpnIndex(n_vpnIndex);
                }catch (XmlException e) {
                    // A cookie that cannot be parsed is reported as ProcessingFailureException,
                    // with the XmlException kept as its cause. The summaries already added to
                    // retList remain.
                    throw new ProcessingFailureException("Cannot parse more cookies",e);
                }
            }else {
                pageFilter.setConsumerNameIndex(null);
                pageFilter.setRdpNameIndex(null);
                pageFilter.setVpnIndex(null);

                if(pageFilter.getCount()>0)
                    pageFilter.setCount(0); /* No more records to page through */
            }
        }

    }

    /**
     * Five separate show queries fill one attribute list, in this order. Any of them can throw
     * NoSuchObjectInstanceException, in which case nothing is added to retList.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();

        AttributeList attrList = new AttributeList();

        getObjectDetails(request, attrList);
        getObjectAuthentication(request, attrList);
        getObjectOutgoingConnections(request, attrList);
        getObjectOutgoingConnectionsTcp(request, attrList);
        getObjectSsl(request, attrList);

        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

    /**
     * Builds the show query shared by the detail, authentication, certificate, connection and SSL
     * reads. The consumer name is the DN's RDN value, and the VPN and delivery point come from the
     * parent. Each caller then adds a single element that chooses the view.
     */
    protected RpcDocument createShowDoc(IMGetRequest request) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();

        DistinguishedName parentDn = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);

        AttributeList dnAttrList = parentNB.reverseDN(parentDn);
        String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String)vpnDn.getRDNValue();

        String consumerName = (String)dn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();

        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();
        document.getRpc().getShow().getMessageVpn().setRestConsumerName(consumerName);

        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);

        return document;
    }

    protected void getObjectDetails(IMGetRequest request, AttributeList attrList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String consumerName = (String)dn.getRDNValue();
        RpcDocument document = createShowDoc(request);
        // The detail element selects the detail view, whose reply comes back in the DetailInfo
        // array.
        document.getRpc().getShow().getMessageVpn().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // The consumer counts as missing if the reply has no detail entry, or if the first entry's
        // name is not exactly (case-sensitively) the requested name. Only entry 0 is read.
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfDetailInfoArray() == 0)
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist",com.dorlavan.im.objects.router.RestConsumer.class, dn);

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.DetailInfo detailInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getDetailInfoArray(0);
        String retname = detailInfo.getRestConsumerHeader().getName();
        if (!retname.equals(consumerName))
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist",com.dorlavan.im.objects.router.RestConsumer.class, dn);

            processObjectDetails(detailInfo, attrList);
    }

    /**
     * Copies the detail reply into the attribute list without contacting the broker. Primitives
     * are boxed to the types the metadata and replaceAttributes expect: Boolean for flags and SSL,
     * Integer for the port, Long for counts and times in seconds.
     */
    protected static void processObjectDetails(RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.DetailInfo detailInfo, AttributeList attrList)
    {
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
        attrList.add(AttributeId.port, Integer.valueOf(detailInfo.getRemote().getPort()));
        attrList.add(AttributeId.sslData, Boolean.valueOf(detailInfo.getRemote().getSsl()));

        attrList.add(AttributeId.restConsumerOutgoingConnsUp, Long.valueOf(detailInfo.getRemote().getOutgoingConnectionsUp()));
        attrList.add(AttributeId.restConsumerOutgoingConnsConfigured, Long.valueOf(detailInfo.getRemote().getOutgoingConnectionsConfigured()));
        attrList.add(AttributeId.maxPostWaitTimeInSeconds, Long.valueOf(detailInfo.getRemote().getMaxPostWaitTime()));
        attrList.add(AttributeId.retryDelayInSeconds, Long.valueOf(detailInfo.getRemote().getRetryDelay()));

        attrList.add(AttributeId.localInterface, detailInfo.getLocal().getInterface());
    }

    /**
     * Uses the same existence check as the detail view, against the AuthInfo array, and then
     * reports the scheme, basic username and client certificate settings.
     */
    protected void getObjectAuthentication(IMGetRequest request, AttributeList attrList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String consumerName = (String)dn.getRDNValue();
        RpcDocument document = createShowDoc(request);
        document.getRpc().getShow().getMessageVpn().addNewAuthentication();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfAuthInfoArray() == 0)
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist",com.dorlavan.im.objects.router.RestConsumer.class, dn);

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.AuthInfo authInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getAuthInfoArray(0);

        String retname = authInfo.getRestConsumerHeader().getName();
        if (!retname.equals(consumerName))
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist",com.dorlavan.im.objects.router.RestConsumer.class, dn);

            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.AuthInfo.Authentication authentication = authInfo.getAuthentication();

            attrList.add(AttributeId.authScheme, authentication.getAuthScheme());
            attrList.add(AttributeId.username, authentication.getBasic().getUsername());
            // Whether a password is configured is reported as the string "Yes" or "No", not as a
            // Boolean.
            attrList.add(AttributeId.passwordConfigured, authentication.getBasic().getPasswordConfigured()?"Yes":"No");

            //certificate data
            String certFile = authentication.getClientCertificate().getCertificateFile();
            attrList.add(AttributeId.usingServerCertificate, Boolean.valueOf(authentication.getClientCertificate().getUsingServerCertificate()));
            // An empty certificate file name is reported as NullAttributeValue. The raw string is
            // still passed on, so getObjectCertificate can skip its query.
            if (certFile.length() != 0){
                attrList.add(AttributeId.certificateFile, certFile);
            }
            else
            {
                attrList.add(AttributeId.certificateFile, NullAttributeValue.onlyInstance);
            }
            getObjectCertificate(request, certFile, attrList);
    }

    /**
     * The client certificate query is sent only when a certificate file is configured and
     * certificateContent is not excluded by the request filter. Otherwise configuration time,
     * content and chain are all reported as NullAttributeValue.
     */
    protected void getObjectCertificate(IMGetRequest request, String certFile, AttributeList attrList) throws IMException
    {
        if (certFile.length() != 0 && !isExcluded(request.getFilter(), AttributeId.certificateContent)){
            RpcDocument document = createShowDoc(request);
            document.getRpc().getShow().getMessageVpn().addNewClientCertificate();
            SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
            RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.CertInfo certInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getCertInfoArray(0);
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.CertInfo.ClientCertificate cc = certInfo.getClientCertificate();

            // Content and chain are first given NullAttributeValue. When the reply includes a
            // certificate chain, they are added again with the values taken from it.
            attrList.add(AttributeId.configurationTime, cc.getConfigurationTime().getTime());
            attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);

            if (cc.isSetCertificateChain()){
                if (cc.getCertificateChain().isSetCertificateContent()){
                    attrList.add(AttributeId.certificateContent, cc.getCertificateChain().getCertificateContent());
                }

                // The LinkedHashSet keeps the chained certificates in reply order. Each entry
                // pairs its chain depth, narrowed to int, with its certificate content.
                LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
                attrList.add(AttributeId.chainedCertificates, certificates);

                int num = cc.getCertificateChain().sizeOfChainedCertificateArray();
                if(num > 0) {
                    CertificateChainType.ChainedCertificate cert = null;
                    for (int i=0;i<num;i++) {
                        cert = cc.getCertificateChain().getChainedCertificateArray(i);
                        certificates.add(new ChainedCertificate(cert.getChainDepth().intValue(), cert.getCertificateContent()));
                    }
                }
            }

        }
        else
        {
            attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
        }
    }

    protected void getObjectOutgoingConnections(IMGetRequest request, AttributeList attrList) throws IMException
    {
        // When the filter excludes connection info, no query is sent, and the attribute is
        // reported as NullAttributeValue.
        if (isExcluded(request.getFilter(), AttributeId.restConnectionInfo))
        {
            attrList.add(AttributeId.restConnectionInfo, NullAttributeValue.onlyInstance);
            return;
        }

        DistinguishedName dn = request.getManagedObjectInstance();
        String consumerName = (String)dn.getRDNValue();
        RpcDocument document = createShowDoc(request);
        document.getRpc().getShow().getMessageVpn().addNewOutgoingConnections();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        int arraySize = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfConnectionInfoArray();

        // As with the other views, the consumer counts as missing if the ConnectionInfo array is
        // empty or its first entry's name differs.
        if (arraySize == 0)
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist",com.dorlavan.im.objects.router.RestConsumer.class, dn);

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConnectionInfo connectionInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConnectionInfoArray(0);

        String retname = connectionInfo.getName();
        if (!retname.equals(consumerName))
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist",com.dorlavan.im.objects.router.RestConsumer.class, dn);

            LinkedHashSet<RestConnectionInfo> connectionInfoSet = new LinkedHashSet<RestConnectionInfo>();

            // arraySize is reused for the connection count within the first entry. Zero
            // connections gives an empty set, not NullAttributeValue.
            arraySize = connectionInfo.sizeOfConnectionArray();

            for (int i=0; i<arraySize; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConnectionInfo.Connection connection = connectionInfo.getConnectionArray(i);

                // Each connection is keyed by its index from the reply, and the set keeps
                // connections in reply order.
                RestConnectionInfo restConnectionInfo = new RestConnectionInfo(connection.getIndex());

                restConnectionInfo.setLocalAddress(connection.getLocalAddress());
                restConnectionInfo.setRemoteAddress(connection.getRemoteAddress());
                restConnectionInfo.setOperatingStatus(connection.getOperatingStatus());
                restConnectionInfo.setUptime(connection.getUptime());

                connectionInfoSet.add(restConnectionInfo);
            }

            attrList.add(AttributeId.restConnectionInfo, connectionInfoSet);
    }

    protected void getObjectOutgoingConnectionsTcp(IMGetRequest request, AttributeList attrList) throws IMException
    {
        // The TCP statistics have their own exclusion check, so a request can omit them while
        // still fetching the plain connection list above.
        if (isExcluded(request.getFilter(), AttributeId.restConnectionInfoTcp))
        {
            attrList.add(AttributeId.restConnectionInfoTcp, NullAttributeValue.onlyInstance);
            return;
        }

        DistinguishedName dn = request.getManagedObjectInstance();
        String consumerName = (String)dn.getRDNValue();
        RpcDocument document = createShowDoc(request);
        // outgoing-connections, tcp and wide together select the wide TCP view, whose reply comes
        // back in the ConnectionInfoTcpWide array.
        document.getRpc().getShow().getMessageVpn().addNewOutgoingConnections();
        document.getRpc().getShow().getMessageVpn().addNewTcp();
        document.getRpc().getShow().getMessageVpn().addNewWide();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        int arraySize = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfConnectionInfoTcpWideArray();

        if (arraySize == 0)
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist",com.dorlavan.im.objects.router.RestConsumer.class, dn);

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConnectionInfoTcpWide connectionInfoTcpWide = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConnectionInfoTcpWideArray(0);

        String retname = connectionInfoTcpWide.getName();
        if (!retname.equals(consumerName))
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist",com.dorlavan.im.objects.router.RestConsumer.class, dn);

            LinkedHashSet<RestConnectionInfoTcp> connectionInfoTcpSet = new LinkedHashSet<RestConnectionInfoTcp>();

            arraySize = connectionInfoTcpWide.sizeOfConnectionArray();

            for (int i=0; i<arraySize; i++)
            {
                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConnectionInfoTcpWide.Connection connection = connectionInfoTcpWide.getConnectionArray(i);
                RestConnectionInfoTcp restConnectionInfoTcp = new RestConnectionInfoTcp(connection.getIndex());

                restConnectionInfoTcp.setProtocol(connection.getProtocol());
                // The numeric TCP counters are narrowed with longValue() before they are stored.
                // The retransmit and round-trip times are passed through as the reply gives them.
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

    /**
     * The SSL view supplies whether the default cipher suite list is in use, the configured cipher
     * suite list and the trusted common names. It uses the same empty-array and name check as the
     * other views.
     */
    protected void getObjectSsl(IMGetRequest request, AttributeList attrList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        String consumerName = (String)dn.getRDNValue();
        RpcDocument document = createShowDoc(request);
        document.getRpc().getShow().getMessageVpn().addNewSsl();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfSslInfoArray() == 0)
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist",com.dorlavan.im.objects.router.RestConsumer.class, dn);

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.SslInfo sslInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getSslInfoArray(0);

        String retname = sslInfo.getRestConsumerHeader().getName();
        if (!retname.equals(consumerName))
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist",com.dorlavan.im.objects.router.RestConsumer.class, dn);

            attrList.add(AttributeId.defaultCipherSuite, Boolean.valueOf(sslInfo.getSsl().getDefaultCipherSuiteList()));

            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.SslInfo.Ssl.CipherSuiteList cipherSuite = sslInfo.getSsl().getCipherSuiteList();
            // LinkedHashSet keeps the suites in the broker's order, which is the order that the
            // before and after options of the add action position against.
            LinkedHashSet<String> cipherSuiteLinkedHashSet = new LinkedHashSet<String>();
            for ( int i =0; i < cipherSuite.sizeOfSuiteNameArray(); i++)
            {
                cipherSuiteLinkedHashSet.add(cipherSuite.getSuiteNameArray(i));
            }
            attrList.add(AttributeId.cipherSuite, cipherSuiteLinkedHashSet);

            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.SslInfo.Ssl.TrustedCommonNameList trustedCommonNameList = sslInfo.getSsl().getTrustedCommonNameList();
            LinkedHashSet<String> trustedCommonNameLinkedHashSet = new LinkedHashSet<String> ();
            for ( int i = 0; i < trustedCommonNameList.sizeOfTrustedCommonNameArray(); i++)
            {
                trustedCommonNameLinkedHashSet.add(trustedCommonNameList.getTrustedCommonNameArray(i));
            }
            attrList.add(AttributeId.trustedCommonNameList, trustedCommonNameLinkedHashSet);
    }

    /**
     * The document passed in already holds the consumer path built by performAction. The
     * cipher-suite node created here is then reached again through getSsl().getCipherSuite() for
     * the positioning options.
     */
    protected void addCipherSuiteAttrs(RpcDocument document, IMAction action) throws IMException
    {
        AttributeList attrs = action.getParameterList();
        String cipherName = (String)attrs.get(AttributeId.cipherName).getAttrValue();
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewCipherSuite().setSuiteName(cipherName);
        Attribute beforeAttr = attrs.get(AttributeId.before);
        // With before, the new suite is placed ahead of the named existing suite. Only one of
        // before or after may be given.
        if ( beforeAttr != null){
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getSsl().getCipherSuite().addNewBefore();
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getSsl().getCipherSuite().setExistingSuiteName((String)beforeAttr.getAttrValue());
        }
        Attribute afterAttr = attrs.get(AttributeId.after);
        if (afterAttr != null){
            // If both options are given, the before element and the existing suite name have
            // already been written, but the IllegalArgumentException stops the method before
            // sendAction, so nothing is sent.
            if ( beforeAttr != null){
                throw new IllegalArgumentException("addCipheSuite cannot have 'before' and 'after' options at the same time.");
            }
            else{
                document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getSsl().getCipherSuite().addNewAfter();
                document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getSsl().getCipherSuite().setExistingSuiteName( (String)afterAttr.getAttrValue());
            }
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addCipherSuiteEvent");
    }

    protected void deleteCipherSuiteAttrs(RpcDocument document, IMAction action) throws IMException
    {
        AttributeList attrs = action.getParameterList();
        String cipherName = (String)attrs.get(AttributeId.cipherName).getAttrValue();
        // Deletion wraps cipher-suite in no under ssl and names the suite to remove. Before and
        // after options do not apply here.
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewNo().addNewCipherSuite().setSuiteName(cipherName);
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteCipherSuiteEvent");
    }


}
