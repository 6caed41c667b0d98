/*
 * Maps a REST consumer managed object, which sits under a REST delivery point inside a message
 * VPN, onto XML RPC documents sent through the protocol adapter. Every write first rebuilds the
 * VPN, delivery point and consumer path from the distinguished name, then adds one command element
 * and sends it as a create, delete, set or action request. Attribute replaces send one separate
 * request per changed attribute, in a fixed order. Reads run several show queries that all fill
 * one AttributeList, and listings page through results, keeping the resume position in a
 * RestConsumerPagingFilter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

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

import sempSchemaTrD37.CertificateChainType;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

/**
 * Holds no per-object state besides the adapter passed to the constructor; the attribute and
 * action schema is the shared static Meta, and each request builds its own fresh RpcDocument.
 */
public class RestConsumer extends JSEMPObject implements com.dorlavan.im.objects.router.RestConsumer {

	/**
	 * The three accepted authentication scheme strings, listed in this order as the authScheme
	 * facet values and matched case-insensitively in replaceAttributes.
	 */
	private static final String SCHEME_NONE					= "none";
	private static final String SCHEME_HTTP_BASIC			= "http-basic";
	private static final String SCHEME_CLIENT_CERTIFICATE	= "client-certificate";


	/**
	 * Hands the adapter to the superclass; every request built below is sent through
	 * m_protocolAdapter.
	 */
	protected RestConsumer(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }
	
	/**
	 * Built once when the class is initialised, then returned by getMetadata and passed to
	 * nb.getDN when DNs are built from attribute lists.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Builds the managed-object metadata: the name-binding mapping, each attribute with its
	 * default value and, where the command schema has a typed field, that field's XML schema type,
	 * then the actions and the paging filter. Schema types come from a scratch RpcDocument that is
	 * never sent: each path is created with a placeholder value only so the typed xget accessor
	 * has an element whose schemaType() can be read. The numeric second argument of
	 * newAttributeMetadata is passed on unchanged.
	 */
	private static ManagedObjectMetadata InitializeMeta() {
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// One name-binding row linking the CurrentData child class through
		// AttributeId.currentDataId; the two trailing columns are left null.
		Object[][] nbMappings = {
				{ "CurrentData-RestConsumer", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null }
				};
		meta.add(com.dorlavan.im.objects.router.RestConsumer.class, nbMappings);

		meta.add(newAttributeMetadata(AttributeId.restConsumerId, 0));

		// Scratch document used only as a source of schema types; later steps keep hanging new
		// elements off the consumer created on the next line, so that line has to run first.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The placeholder name only makes the element exist, so that xgetName() returns a typed
        // value for the name attribute's schema type.
        document.addNewRpc().addNewMessageVpn().addNewRest().addNewRestDeliveryPoint().addNewRestConsumer().setName("a");
        SchemaType nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().xgetName().schemaType();
		// The consumer name attribute is the only one here built with a schema type and no default
		// value.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.name, 3, nameType);
        meta.add(attrMeta);
        
        // Read-only identity and status values that come back from the show queries, registered
        // without defaults or schema types.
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

        // Adds remote/host under the consumer created earlier; the placeholder host value exists
        // only to reach its schema type.
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewHost().setDestIpAddrOrHost("a");
        nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().getHost().xgetDestIpAddrOrHost().schemaType();
        // Host defaults to NullAttributeValue, the same marker replaceAttributes turns into a
        // remove-host command.
        meta.add(newAttributeMetadata(AttributeId.host, 71, NullAttributeValue.onlyInstance, nameType));

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().addNewPort().setPort(1);
        nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().getPort().xgetPort().schemaType();
        // Port defaults to Integer 0; replaceAttributes and processObjectDetails also treat the
        // port as an Integer.
        meta.add(newAttributeMetadata(AttributeId.port, 39, Integer.valueOf(0), nameType));

        // SSL is a plain Boolean flag defaulting to false; replaceAttributes sends it as either an
        // ssl element or a negated ssl element.
        meta.add(newAttributeMetadata(AttributeId.sslData, 39, Boolean.valueOf(false)));
        meta.add(newAttributeMetadata(AttributeId.restConsumerOutgoingConnsUp, 2));

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().addNewOutgoingConnectionCount().setCount(1);
        nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().getOutgoingConnectionCount().xgetCount().schemaType();
        // Outgoing connection count defaults to Long 3; this Long type matches the cast used in
        // replaceAttributes.
        meta.add(newAttributeMetadata(AttributeId.restConsumerOutgoingConnsConfigured, 39, Long.valueOf(3), nameType));

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().addNewMaxPostWaitTime().setSeconds(1);
        nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().getMaxPostWaitTime().xgetSeconds().schemaType();
        // Maximum post wait time in seconds defaults to Long 30.
        meta.add(newAttributeMetadata(AttributeId.maxPostWaitTimeInSeconds, 39, Long.valueOf(30), nameType));

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().addNewRetry().addNewDelay().setSeconds(1);
        nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getRemote().getRetry().getDelay().xgetSeconds().schemaType();
        // Retry delay in seconds defaults to Long 3; its schema type comes from the nested
        // retry/delay element.
        meta.add(newAttributeMetadata(AttributeId.retryDelayInSeconds, 39, Long.valueOf(3), nameType));

        // Authentication scheme defaults to "none".
        attrMeta = newAttributeMetadata(AttributeId.authScheme, 39, SCHEME_NONE);
        // Restricts the authScheme facet at index 0 to the three scheme constants, in the order
        // none, http-basic, client-certificate.
        attrMeta.getFacetMetadata().add(0, new String[] {SCHEME_NONE,SCHEME_HTTP_BASIC,SCHEME_CLIENT_CERTIFICATE});
        meta.add(attrMeta);

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewHttpBasic().addNewUsername().setName("a");
        nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getAuthentication().getHttpBasic().getUsername().xgetName().schemaType();
        // Username defaults to NullAttributeValue; its schema type is taken from the
        // http-basic/username/name element.
        attrMeta = newAttributeMetadata(AttributeId.username, 71, NullAttributeValue.onlyInstance, nameType);
        meta.add(attrMeta);

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getAuthentication().getHttpBasic().getUsername().setPassword("a");
        nameType = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getAuthentication().getHttpBasic().getUsername().xgetPassword().schemaType();
        // Password shares the username element in the command schema, so its schema type is read
        // from the same username node.
        attrMeta = newAttributeMetadata(AttributeId.password, 69, NullAttributeValue.onlyInstance, nameType);
        // Records that a REPLACE of password depends on username; replaceAttributes matches this
        // by writing the password only inside a username element.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.username);
        meta.add(attrMeta);

        // Read-only authentication and certificate details filled by getObjectAuthentication and
        // getObjectCertificate.
        meta.add(newAttributeMetadata(AttributeId.passwordConfigured, 2));

        meta.add(newAttributeMetadata(AttributeId.certificateFile, 2));
        meta.add(newAttributeMetadata(AttributeId.usingServerCertificate, 2));

        meta.add(newAttributeMetadata(AttributeId.configurationTime, 2));
        meta.add(newAttributeMetadata(AttributeId.certificateContent, 258));
        meta.add(newAttributeMetadata(AttributeId.chainedCertificates, 2));

        // Runtime info.
        meta.add(newAttributeMetadata(AttributeId.restConnectionInfo, 258));

        // TCP
        meta.add(newAttributeMetadata(AttributeId.restConnectionInfoTcp, 258));

        // Read-only SSL values filled by getObjectSsl.
        meta.add(newAttributeMetadata(AttributeId.defaultCipherSuite, 2));
        meta.add(newAttributeMetadata(AttributeId.cipherSuite, 2));
        meta.add(newAttributeMetadata(AttributeId.trustedCommonNameList, 2));

        meta.add(newAttributeMetadata(AttributeId.defaultCipherSuite, 2));
        meta.add(newAttributeMetadata(AttributeId.cipherSuite, 2));
        meta.add(newAttributeMetadata(AttributeId.trustedCommonNameList, 2));

        // Local interface path; the sample physical interface string is set only so xgetPhysIntf()
        // can report the schema type.
        RpcDocument.Rpc.MessageVpn.Rest.RestDeliveryPoint.RestConsumer.Local local = document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewLocal();
        RpcDocument.Rpc.MessageVpn.Rest.RestDeliveryPoint.RestConsumer.Local.Interface intrface = local.addNewInterface();
        intrface.setPhysIntf("1/6/1");
        SchemaType type = intrface.xgetPhysIntf().schemaType();
        meta.add(newAttributeMetadata(AttributeId.localInterface, 582, type));

        // Each action name registered here must match a string tested in performAction, which
        // throws for any other name.
        meta.add(new ActionMetadata("shutdown"));
        meta.add(new ActionMetadata("noShutdown"));

        // Add-cipher action: cipherName is registered with flag true, the before and after
        // positions with flag false; addCipherSuiteAttrs reads these three parameters.
        ActionMetadata actionMeta = new ActionMetadata("addCipherSuiteEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cipherName, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.before, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.after, false));
        meta.add(actionMeta);

        // Delete-cipher action takes only the cipher name.
        actionMeta = new ActionMetadata("deleteCipherSuiteEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.cipherName, true));
        meta.add(actionMeta);

        meta.add(new ActionMetadata("emptyCipherSuiteEvent"));

        meta.add(new ActionMetadata("defaultCipherSuiteEvent"));

        // The trusted-common-name add and delete actions each take a single trustedCommonName
        // parameter, read as a String in performAction.
        actionMeta = new ActionMetadata("addTrustedCommonNameEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.trustedCommonName, true));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("deleteTrustedCommonNameEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.trustedCommonName, true));
        meta.add(actionMeta);

        meta.add(new ActionMetadata("emptyTrustedCommonNameEvent"));

        // Registers the paging filter metadata so that listings can carry a
        // RestConsumerPagingFilter, which getObjectSummaries checks for.
        meta.add(RestConsumerPagingFilter.getMeatadata());
		
		return meta;
	}


	/**
	 * Returns the one shared static metadata object, not a per-instance copy.
	 */
	@Override
	public ManagedObjectMetadata getMetadata() {
		return Meta;
	}

    /**
     * Writes the Rpc > MessageVpn > Rest > RestDeliveryPoint prefix for a consumer DN. The DN's
     * parent is the delivery point; reversing that parent gives its name plus the VPN's DN, whose
     * RDN value is the VPN name. For a consumer under delivery point rdp1 in VPN vpnA, the
     * document gets MessageVpn(vpnA) and RestDeliveryPoint(rdp1). The document must be fresh,
     * because addNewRpc creates its root. The nb argument is not used here.
     */
    private void getDocumentWithRdpInfo(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException {

        DistinguishedName parentDn = dn.getParent();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
        AttributeList dnAttrList = parentNB.reverseDN(parentDn);

        String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        document.addNewRpc().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getMessageVpn().addNewRest().addNewRestDeliveryPoint().setName(rdpName);
    }

    /**
     * Reads the consumer name from the consumer's own DN, writes the delivery point prefix, then
     * appends the RestConsumer element. Callers that go on to use getRestConsumer() chains depend
     * on this element existing.
     */
    private void getDocumentWithConsumerInfo(RpcDocument document, DistinguishedName dn, NameBinding nb) throws IMException {

        AttributeList restConsumerDnAttrList = nb.reverseDN(dn);
        String restConsumerName =  (String)restConsumerDnAttrList.get(AttributeId.name).getAttrValue();

        getDocumentWithRdpInfo(document, dn, nb);

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewRestConsumer().setName(restConsumerName);
    }

    /**
     * Builds the consumer path once, then adds a single command element chosen by the action name
     * and sends it with that name as the action label. Negation uses the addNewNo() wrapper, as in
     * "no shutdown". An unknown name throws UnsupportedOperationException before anything is sent.
     * The return value is always null.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        getDocumentWithConsumerInfo(document, action.getManagedObjectInstance(), nb);

        if (action.getName().equals("shutdown")) {
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
        } else if (action.getName().equals("noShutdown")) {
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
        } else if (action.getName().equals("addCipherSuiteEvent")) {
            // Cipher add and delete need parameter handling, so they are delegated; the helpers
            // send the request themselves.
            addCipherSuiteAttrs(document, action);
        } else if (action.getName().equals("deleteCipherSuiteEvent")) {
            deleteCipherSuiteAttrs(document, action);
        } else if (action.getName().equals("emptyCipherSuiteEvent")) {
            // Clears the whole cipher suite list, while the next branch restores the default list;
            // neither one takes parameters.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewCipherSuite().addNewEmpty();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "emptyCipherSuiteEvent");
        } else if (action.getName().equals("defaultCipherSuiteEvent")) {
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewCipherSuite().addNewDefault();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "defaultCipherSuiteEvent");
        } else if (action.getName().equals("addTrustedCommonNameEvent")) {
            // The common name is taken from the action's parameter list and cast to String.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewTrustedCommonName().setCommonName(
                    (String)action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addTrustedCommonNameEvent");
        } else if (action.getName().equals("deleteTrustedCommonNameEvent")) {
            // Deleting a trusted common name puts the no wrapper inside ssl, ahead of the
            // trustedCommonName element.
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewNo().addNewTrustedCommonName().setCommonName(
                    (String)action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteTrustedCommonNameEvent");
        } else if (action.getName().equals("emptyTrustedCommonNameEvent")) {
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewTrustedCommonName().addNewEmpty();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "emptyTrustedCommonNameEvent");
        } else {
            throw new UnsupportedOperationException(action.getName());
        }

        return null;
    }

    /**
     * Works out the new consumer's DN from the superior object and the supplied attributes before
     * anything is sent, so that it can be returned. The create element sits under the delivery
     * point rather than under a consumer element. For a create-and-set request, the same attribute
     * list then goes through replaceAttributes; this has to happen after the create, because each
     * set addresses the consumer by name. replaceAttributes skips the name, since it only looks at
     * the ids it knows.
     */
    @Override
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {

        // The DN's parent is the superior object, so getDocumentWithRdpInfo below can take the
        // delivery point and VPN from it.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);

        String restConsumerName = (String)request.getAttributeList().get(AttributeId.name).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        getDocumentWithRdpInfo(document, dn, nb);

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewCreate().addNewRestConsumer().setName(restConsumerName);

        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));
        if (request instanceof IMCreateSetRequest){
            replaceAttributes(dn, nb, request.getAttributeList());
        }
        return dn;
    }
	
	/**
	 * Deletes the consumer by sending a no-RestConsumer element under its delivery point; the DN
	 * goes to sendDelete together with the request.
	 */
	@Override
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {

		// get the DN attributes
        AttributeList restConsumerDnAttrList = nb.reverseDN(request.getManagedObjectInstance());
        String restConsumerName =  (String)restConsumerDnAttrList.get(AttributeId.name).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        getDocumentWithRdpInfo(document, request.getManagedObjectInstance(), nb);

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().addNewNo().addNewRestConsumer().setName(restConsumerName);

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
	}

	/**
	 * Sends the replaced attributes first and the set-to-default ones second. If one attribute
	 * appears in both lists, its default reset is sent last.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {

        AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
        replaceAttributes(request.getManagedObjectInstance(), nb, replaceAttrs);

        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultConfigAttrs(request.getManagedObjectInstance(), nb, attrIds);
    }

    /**
     * Sends one set request per attribute found in the list, in this fixed order: authScheme,
     * username with password, host, max post wait, outgoing connection count, port, retry delay,
     * ssl, local interface. An attribute that is absent, or whose value is null, is skipped.
     * Because each request is sent before the next attribute is checked, an exception thrown
     * partway through leaves the earlier attributes already applied. This method is also used by
     * the create-and-set path.
     */
    public void replaceAttributes(DistinguishedName dn, NameBinding nb,
            AttributeList replaceAttrs) throws IMException {

        if (replaceAttrs != null) {
            Attribute authSchemeAttr = replaceAttrs.get(AttributeId.authScheme);
            // A null attribute value is treated the same as the attribute being absent.
            if (authSchemeAttr!=null && authSchemeAttr.getAttrValue()!=null){
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

        		String authScheme = (String)authSchemeAttr.getAttrValue();
        		// The scheme is matched case-insensitively, so "HTTP-Basic" selects the http-basic
        		// element.
        		if (authScheme.equalsIgnoreCase(SCHEME_NONE)) {
        			document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewAuthScheme().addNewNone();
        		} else if (authScheme.equalsIgnoreCase(SCHEME_HTTP_BASIC)) {
        			document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewAuthScheme().addNewHttpBasic();
        		} else if (authScheme.equalsIgnoreCase(SCHEME_CLIENT_CERTIFICATE)) {
        			document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewAuthScheme().addNewClientCertificate();
        		} else {
        			// An unrecognised scheme throws before this request is sent; nothing from this
        			// call has been sent at that point.
        			throw new InvalidAttributeValueException("Unexpected value", AttributeId.authScheme, authSchemeAttr);
        		}
        		// The attribute id and value are passed along with the request to sendSet.
        		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authScheme, authScheme);
            }

            // The password is only read here. It is written only inside the username block below,
            // so a replace that carries a password without a usable username sends nothing for the
            // password.
            Attribute usernameAttr = replaceAttrs.get(AttributeId.username);
            Attribute passwordAttr = replaceAttrs.get(AttributeId.password);

            if (usernameAttr!=null && usernameAttr.getAttrValue()!=null) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

                // NullAttributeValue removes the username with a negated username element; an
                // empty string matches neither branch, so no username element is added.
                if (usernameAttr.getAttrValue() instanceof NullAttributeValue)
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewHttpBasic().addNewNo().addNewUsername();
                else if (usernameAttr!=null && !(usernameAttr.getAttrValue() instanceof NullAttributeValue) && ((String)usernameAttr.getAttrValue()).length()!=0) {
                    // A non-empty username is written as the username element's name.
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewHttpBasic().addNewUsername()
                        .setName((String)usernameAttr.getAttrValue());
                    // The password is attached to the same username element in the same request; a
                    // NullAttributeValue password is left out.
                    if (passwordAttr!=null && !(passwordAttr.getAttrValue() instanceof NullAttributeValue)) {
                        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getAuthentication().getHttpBasic().getUsername().setPassword((String)passwordAttr.getAttrValue());
                    }
                }

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.username, usernameAttr.getAttrValue());
            }


            Attribute hostAttr = replaceAttrs.get(AttributeId.host);
            if (hostAttr != null && hostAttr.getAttrValue() != null){
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

                // NullAttributeValue removes the host with a negated host element; any other value
                // is cast to String and used as the destination address or host name.
                if (hostAttr.getAttrValue() instanceof NullAttributeValue)
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewNo().addNewHost();
                else
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewHost().setDestIpAddrOrHost(
                            (String)hostAttr.getAttrValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.host, hostAttr.getAttrValue());
            }

            // The next four attributes cannot be cleared: NullAttributeValue throws
            // MissingAttributeValueException instead of sending a negated element, and the
            // default-reset path is the way to clear them.
            Attribute maxPortWaitTimeAttr = replaceAttrs.get(AttributeId.maxPostWaitTimeInSeconds);
            if (maxPortWaitTimeAttr!=null && maxPortWaitTimeAttr.getAttrValue()!=null){
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

                if (maxPortWaitTimeAttr.getAttrValue() instanceof NullAttributeValue)
                    throw new MissingAttributeValueException("Missing value", AttributeId.maxPostWaitTimeInSeconds);

                // The value must be a Long, or the cast throws ClassCastException. intValue()
                // keeps the low 32 bits, so 30L is sent as 30.
                document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewMaxPostWaitTime().setSeconds(
                        ((Long)maxPortWaitTimeAttr.getAttrValue()).intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxPostWaitTimeInSeconds, maxPortWaitTimeAttr.getAttrValue());
            }

            // Same handling as the wait time above: the Long count is narrowed with intValue()
            // before setCount.
            Attribute outgoingConnectionCountAttr = replaceAttrs.get(AttributeId.restConsumerOutgoingConnsConfigured);
            if (outgoingConnectionCountAttr!=null && outgoingConnectionCountAttr.getAttrValue()!=null){
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

                if (outgoingConnectionCountAttr.getAttrValue() instanceof NullAttributeValue)
                    throw new MissingAttributeValueException("Missing value", AttributeId.restConsumerOutgoingConnsConfigured);

                document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewOutgoingConnectionCount().setCount(
                        ((Long)outgoingConnectionCountAttr.getAttrValue()).intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restConsumerOutgoingConnsConfigured, outgoingConnectionCountAttr.getAttrValue());
            }

            Attribute portAttr = replaceAttrs.get(AttributeId.port);
            if (portAttr!=null && portAttr.getAttrValue()!=null){
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

                if (portAttr.getAttrValue() instanceof NullAttributeValue)
                    throw new MissingAttributeValueException("Missing value", AttributeId.port);

                // Port is cast to Integer, not Long, matching its Integer default in the metadata
                // and the Integer that processObjectDetails reads back.
                document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewPort().setPort((Integer)portAttr.getAttrValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.port, portAttr.getAttrValue());
            }

            // Retry delay is written into the nested retry/delay element.
            Attribute retryDelayAttr = replaceAttrs.get(AttributeId.retryDelayInSeconds);
            if (retryDelayAttr!=null && retryDelayAttr.getAttrValue()!=null){
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

                if (retryDelayAttr.getAttrValue() instanceof NullAttributeValue)
                    throw new MissingAttributeValueException("Missing value", AttributeId.retryDelayInSeconds);

                document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewRetry().addNewDelay().setSeconds(
                        ((Long)retryDelayAttr.getAttrValue()).intValue());
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, retryDelayAttr.getAttrValue());
            }

            Attribute sslAttr = replaceAttrs.get(AttributeId.sslData);
            if (sslAttr!=null && sslAttr.getAttrValue()!=null){
                // Unboxing happens before any request is built, so a value that is not a Boolean
                // fails here with nothing sent for this attribute.
                boolean sslData = (Boolean)sslAttr.getAttrValue();

                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

                // true adds the ssl element under remote; false wraps that element in the no
                // element.
                if (sslData)
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewSsl();
                else
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewNo().addNewSsl();

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.sslData, sslAttr.getAttrValue());
            }

            Attribute localInterfaceAttr = replaceAttrs.get(AttributeId.localInterface);
            if (localInterfaceAttr!=null && localInterfaceAttr.getAttrValue()!=null){
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                getDocumentWithConsumerInfo(document, dn, nb);

                // NullAttributeValue removes the local interface with a negated element; any other
                // value is cast to String and used as the physical interface name.
                if (localInterfaceAttr.getAttrValue() instanceof NullAttributeValue)
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewLocal().addNewNo().addNewInterface();
                else
                    document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewLocal().addNewInterface().setPhysIntf(((String)localInterfaceAttr.getAttrValue()));

                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.localInterface, localInterfaceAttr.getAttrValue());
            }
        }

    }

    /**
     * Resets the listed attributes by sending a negated element for each one. Only five ids are
     * handled: max post wait, outgoing connection count, port, retry delay and authScheme. Any
     * other id in the set is ignored. Each attribute is sent as its own request, in the order of
     * the checks below.
     */
    protected void setToDefaultConfigAttrs(DistinguishedName dn, NameBinding nb,
            Set<?> attrIds) throws IMException {

        if (attrIds.contains(AttributeId.maxPostWaitTimeInSeconds)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            getDocumentWithConsumerInfo(document, dn, nb);
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewNo().addNewMaxPostWaitTime();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxPostWaitTimeInSeconds, "");
        }

        if (attrIds.contains(AttributeId.restConsumerOutgoingConnsConfigured)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            getDocumentWithConsumerInfo(document, dn, nb);
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewNo().addNewOutgoingConnectionCount();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.restConsumerOutgoingConnsConfigured, "");
        }

        if (attrIds.contains(AttributeId.port)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            getDocumentWithConsumerInfo(document, dn, nb);
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewNo().addNewPort();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.port, "");
        }

        // For the retry delay, the no wrapper sits inside the retry element, around delay, rather
        // than around retry itself.
        if (attrIds.contains(AttributeId.retryDelayInSeconds)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            getDocumentWithConsumerInfo(document, dn, nb);
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewRemote().addNewRetry().addNewNo().addNewDelay();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.retryDelayInSeconds, "");
        }

        // Resetting the scheme negates the authScheme element under authentication.
        if (attrIds.contains(AttributeId.authScheme)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            getDocumentWithConsumerInfo(document, dn, nb);
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewAuthentication().addNewNo().addNewAuthScheme();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.authScheme, "");
        }
    }

	/**
	 * Lists the consumers of one delivery point. Here the request DN is the delivery point itself,
	 * not a consumer. With a RestConsumerPagingFilter, the filter supplies the resume indexes, the
	 * page size and the name pattern, and it is updated after each page. Example: count 10 sends a
	 * request for 10 elements. A reply with a more-cookie stores the next consumer, delivery point
	 * and VPN indexes in the filter. The last page has no cookie, so the indexes are cleared and
	 * the count drops to 0, and the next call with that filter returns at once.
	 */
	@Override
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
        // We need the parent MessageVpn name to build the dn.
        // The DN will be constructed based on get request contents.

        // Get component DN attributes, can get msg vpn name and rdp name from request mgmt obj.
        DistinguishedName parentDn = request.getManagedObjectInstance();
        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
        AttributeList dnAttrList = parentNB.reverseDN(parentDn);

        // The reversed delivery point DN gives its name and the VPN's DN; the VPN name is that
        // DN's RDN value.
        String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();


        RestConsumerPagingFilter pageFilter = null;

        String consumerNameIndex = null;
        String rdpNameIndex = null;
        String vpnIndex = null;
        String consumerName = null;
        // -1 means no page size, so no count element is added; 0 means paging has finished.
        int count = -1;

        // Only a paging filter supplies resume indexes and a count; otherwise the name comes from
        // the request filter through the inherited helper.
        if (request.getFilter()!=null && request.getFilter() instanceof RestConsumerPagingFilter) {
            pageFilter = (RestConsumerPagingFilter) request.getFilter();
            consumerNameIndex = pageFilter.getConsumerNameIndex();
            rdpNameIndex = pageFilter.getRdpNameIndex();
            vpnIndex = pageFilter.getVpnIndex();
            count = pageFilter.getCount();
            consumerName = pageFilter.getNamePattern();
        }
        else
            consumerName = (String)getAttributeFromFilter(request, AttributeId.name);

        // A finished paging filter, whose count was set to 0 on its last page, sends no query.
        if (count==0)
            return;

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        SEMPProtocolResponse response = null;

        // The show query is scoped to this VPN; the consumer name and delivery point name are set
        // as values on the MessageVpn show element.
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();

        // A missing or empty name pattern lists every consumer, using the "*" wildcard.
        if (consumerName != null && consumerName.length() > 0)
            document.getRpc().getShow().getMessageVpn().setRestConsumerName(consumerName);
        else
            document.getRpc().getShow().getMessageVpn().setRestConsumerName("*");

        // The delivery point name always comes from the request DN, so each listing covers a
        // single delivery point.
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);

        // Resume indexes are sent only when all three are non-empty; a partial set starts the
        // listing from the beginning.
        if (consumerNameIndex != null && consumerNameIndex.length() > 0 && rdpNameIndex != null && rdpNameIndex.length() > 0 && vpnIndex != null && vpnIndex.length() > 0) {
            document.getRpc().getShow().getMessageVpn().addNewFollowing();
            document.getRpc().getShow().getMessageVpn().setFollowingConsumer(consumerNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingRdp(rdpNameIndex);
            document.getRpc().getShow().getMessageVpn().setFollowingVpn(vpnIndex);
        }

        // Page size is sent only when it is positive; the -1 default leaves it out.
        if (count > 0) {
            document.getRpc().getShow().getMessageVpn().addNewCount();
            document.getRpc().getShow().getMessageVpn().setNumElements(count);
        }

        response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
        // The reply's consumer array size controls the loop; a size of 0 adds nothing to retList.
        int num = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo().sizeOfConsumerArray();

        if (num > 0) {
            for (int i = 0; i < num; i++) {

                RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConsumerInfo.Consumer consumerInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConsumerInfo().getConsumerArray(i);

                AttributeList attrList = new AttributeList();

                // The name has to be in the list before nb.getDN, which builds the DN from these
                // attributes.
                attrList.add(AttributeId.name, consumerInfo.getName());

                attrList.add(AttributeId.restDeliveryPointName, consumerInfo.getRdpName());
                attrList.add(AttributeId.msgVpnName, consumerInfo.getVpnName());

                attrList.add(AttributeId.enabledBoolean, Boolean.valueOf(consumerInfo.getEnabled()));
                attrList.add(AttributeId.operationalStateBoolean, Boolean.valueOf(consumerInfo.getOperationalState()));

                attrList.add(AttributeId.restConsumersUp, Long.valueOf(consumerInfo.getRestConsumerOutgoingConnectionsUp()));
                attrList.add(AttributeId.restConsumersConfigured, Long.valueOf(consumerInfo.getRestConsumerOutgoingConnectionsConfigured()));

                // The DN is built under the delivery point from the request, using the attributes
                // collected so far and the shared metadata.
                DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrList, Meta);

                // Adds the first AVA of the new DN's RDN to the attribute list that is returned
                // with the details.
                attrList.add(dn.getRDN().getAVA(0));
                retList.add(new ManagedObjectDetails(nb, dn, attrList));
            }
        }

        // Paging state is only updated when a paging filter was supplied.
        if (pageFilter!=null) {
            if (replyDocument.getRpcReply().isSetMoreCookie()){
                try {
                    // The more-cookie is itself an RPC show document; parsing its text yields the
                    // following-consumer, following-delivery-point and following-VPN indexes for
                    // the next page.
                    document = RpcDocument.Factory.parse(replyDocument.getRpcReply().getMoreCookie().toString());

                    String n_consumerNameIndex = document.getRpc().getShow().getMessageVpn().getFollowingConsumer();
                    String n_rdpNameIndex = document.getRpc().getShow().getMessageVpn().getFollowingRdp();
                    String n_vpnIndex = document.getRpc().getShow().getMessageVpn().getFollowingVpn();

                    pageFilter.setConsumerNameIndex(n_consumerNameIndex);
                    pageFilter.setRdpNameIndex(n_rdpNameIndex);
                    pageFilter.setVpnIndex(n_vpnIndex);

                } catch (XmlException e) {
                    // A cookie that does not parse is reported as ProcessingFailureException, with
                    // the XmlException as its cause.
                    throw new ProcessingFailureException("Cannot parse more cookies", e);
                }
            } else {
                // No cookie means this was the last page, so the resume indexes are cleared.
                pageFilter.setConsumerNameIndex(null);
                pageFilter.setRdpNameIndex(null);
                pageFilter.setVpnIndex(null);

                // A positive count is set to 0 so that the next call with this filter returns
                // early; a count of -1 is left unchanged.
                if (pageFilter.getCount()>0)
                    pageFilter.setCount(0);
            }
        }
    }

    /**
     * Builds one consumer's full attribute list from five queries, in this order: details,
     * authentication (which also runs the certificate query), outgoing connections, TCP
     * connections, SSL. Each query throws NoSuchObjectInstanceException when the consumer is
     * missing from its reply. A failure at any step ends the call before retList gets an entry.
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

        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

    /**
     * Builds the common show query for one consumer: its VPN and delivery point come from the
     * parent DN, and its exact name comes from the consumer's own RDN value. Each caller then adds
     * one selector element (detail, authentication, client certificate, outgoing connections or
     * ssl) before sending.
     */
    protected RpcDocument createShowDoc(IMGetRequest request) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();

        DistinguishedName parentDn = dn.getParent();

        NameBinding parentNB = IMManager.onlyInstance.getNameBinding(parentDn);
        AttributeList dnAttrList = parentNB.reverseDN(parentDn);

        String rdpName = (String)dnAttrList.get(AttributeId.name).getAttrValue();
        DistinguishedName vpnDn = (DistinguishedName)dnAttrList.get(AttributeId.msgVpn).getAttrValue();
        String vpnName = (String) vpnDn.getRDNValue();

        String consumerName = (String)dn.getRDNValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageVpn().setVpnName(vpnName);
        document.getRpc().getShow().getMessageVpn().addNewRest();
        document.getRpc().getShow().getMessageVpn().addNewRestConsumer();

        document.getRpc().getShow().getMessageVpn().setRestConsumerName(consumerName);
        document.getRpc().getShow().getMessageVpn().addNewRestDeliveryPoint();
        document.getRpc().getShow().getMessageVpn().setRdpName(rdpName);

        return document;
    }

    /**
     * Runs the detail query and checks the consumer exists: an empty detail array, or a first
     * entry whose name is not exactly equal to the requested name (String.equals, so
     * case-sensitive), throws NoSuchObjectInstanceException. Only the first entry is looked at.
     */
    protected void getObjectDetails(IMGetRequest request, AttributeList attrList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        String consumerName = (String)dn.getRDNValue();

        RpcDocument document = createShowDoc(request);
        document.getRpc().getShow().getMessageVpn().addNewDetail();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfDetailInfoArray() ==0) {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.DetailInfo detailInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo()
                .getDetailInfoArray(0);
        String retname = detailInfo.getRestConsumerHeader().getName();

        if (retname.equals(consumerName)) {
            processObjectDetails(detailInfo, attrList);
        }
        else {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }
    }

    /**
     * Copies the detail header and remote fields into attrList. Port is boxed as Integer, and the
     * count, wait time and retry delay as Long, which are the types that replaceAttributes casts
     * to if these values are sent back unchanged.
     */
    @SuppressWarnings("null")
    protected static void processObjectDetails(RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.DetailInfo detailInfo,
            AttributeList attrList) {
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

        attrList.add(AttributeId.host,                              detailInfo.getRemote().getHost());
        attrList.add(AttributeId.port,                              Integer.valueOf(detailInfo.getRemote().getPort()));
        attrList.add(AttributeId.sslData,                           Boolean.valueOf(detailInfo.getRemote().getSsl()));
        attrList.add(AttributeId.restConsumerOutgoingConnsUp,       Long.valueOf(detailInfo.getRemote().getOutgoingConnectionsUp()));
        attrList.add(AttributeId.restConsumerOutgoingConnsConfigured, Long.valueOf(detailInfo.getRemote().getOutgoingConnectionsConfigured()));
        attrList.add(AttributeId.maxPostWaitTimeInSeconds,          Long.valueOf(detailInfo.getRemote().getMaxPostWaitTime()));
        attrList.add(AttributeId.retryDelayInSeconds,               Long.valueOf(detailInfo.getRemote().getRetryDelay()));

        // The local interface value is added as returned by the reply.
        attrList.add(AttributeId.localInterface, detailInfo.getLocal().getInterface());
    }

    /**
     * Reads the authentication settings after the same existence and name checks used by
     * getObjectDetails. passwordConfigured is returned as the string "Yes" or "No" rather than as
     * a Boolean. An empty certificate file becomes NullAttributeValue. The raw file string is then
     * passed on to getObjectCertificate, which decides from it whether to query.
     */
    protected void getObjectAuthentication(IMGetRequest request, AttributeList attrList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        String consumerName = (String)dn.getRDNValue();

        RpcDocument document = createShowDoc(request);
        document.getRpc().getShow().getMessageVpn().addNewAuthentication();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfAuthInfoArray()==0) {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.AuthInfo authInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getAuthInfoArray(0);

        String retname = authInfo.getRestConsumerHeader().getName();

        if (retname.equals(consumerName)) {
        	
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.AuthInfo.Authentication authentication = authInfo.getAuthentication();
            attrList.add(AttributeId.authScheme, authentication.getAuthScheme());

            attrList.add(AttributeId.username, authentication.getBasic().getUsername());
            attrList.add(AttributeId.passwordConfigured, (authentication.getBasic().getPasswordConfigured()) ? "Yes" : "No");

            String certFile = authentication.getClientCertificate().getCertificateFile();
            attrList.add(AttributeId.usingServerCertificate, Boolean.valueOf(authentication.getClientCertificate().getUsingServerCertificate()));
            // Only the certificateFile value is replaced by NullAttributeValue;
            // getObjectCertificate still receives the empty string and uses its length as its own
            // test.
            if (certFile.length() != 0) {
                attrList.add(AttributeId.certificateFile, certFile);
            } else {
                attrList.add(AttributeId.certificateFile, NullAttributeValue.onlyInstance);
            }

            getObjectCertificate(request, certFile, attrList);

        } else {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }
    }

    /**
     * Queries the client certificate only when a certificate file is set and the filter does not
     * exclude certificateContent; otherwise all three certificate attributes are set to
     * NullAttributeValue without a request. Inside the query, content and chain are first added as
     * NullAttributeValue, then added again with real values when the reply has a certificate
     * chain.
     */
    @SuppressWarnings("unused")
    protected void getObjectCertificate(IMGetRequest request, String certFile, AttributeList attrList) throws IMException {
    	
        if (certFile.length() != 0 && !isExcluded(request.getFilter(), AttributeId.certificateContent)) {
            RpcDocument document = createShowDoc(request);
            document.getRpc().getShow().getMessageVpn().addNewClientCertificate();

            SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

            RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

            // Reads the first cert-info entry of the reply.
            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.CertInfo certInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getCertInfoArray(0);

            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.CertInfo.ClientCertificate clientCertificate = certInfo.getClientCertificate();

            // The configuration time is added as the value of getTime() on the reply's time field.
            attrList.add(AttributeId.configurationTime, clientCertificate.getConfigurationTime().getTime());
            attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);

            if (clientCertificate.isSetCertificateChain()){
                if (clientCertificate.getCertificateChain().isSetCertificateContent())
                    attrList.add(AttributeId.certificateContent, clientCertificate.getCertificateChain().getCertificateContent());

                // A LinkedHashSet keeps the chained certificates in reply order; the set is added
                // to attrList and then filled by the loop below.
                LinkedHashSet<ChainedCertificate> certificates = new LinkedHashSet<ChainedCertificate>();
                attrList.add(AttributeId.chainedCertificates, certificates);
                
                int num = clientCertificate.getCertificateChain().sizeOfChainedCertificateArray();
                if (num>0) {
                    for (int i = 0; i < num; i++) {
                        CertificateChainType.ChainedCertificate cert = clientCertificate.getCertificateChain().getChainedCertificateArray(i);
                        // Each chain entry keeps its chain depth as an int together with its
                        // certificate content.
                        certificates.add(new ChainedCertificate(cert.getChainDepth().intValue(), cert.getCertificateContent()));
                    }
                }
            }
            
        } else {
            attrList.add(AttributeId.configurationTime, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.certificateContent, NullAttributeValue.onlyInstance);
            attrList.add(AttributeId.chainedCertificates, NullAttributeValue.onlyInstance);
        }
    }

    /**
     * Lists the live outgoing connections, one RestConnectionInfo per reply entry, kept in reply
     * order. If the filter excludes restConnectionInfo, NullAttributeValue is stored and no query
     * is sent. Otherwise an empty reply, or a first entry whose name does not match, throws
     * NoSuchObjectInstanceException.
     */
    @SuppressWarnings("unused")
	protected void getObjectOutgoingConnections(IMGetRequest request, AttributeList attrList) throws IMException {

        if (isExcluded(request.getFilter(), AttributeId.restConnectionInfo)) {
            attrList.add(AttributeId.restConnectionInfo, NullAttributeValue.onlyInstance);
        }
        else {

            DistinguishedName dn = request.getManagedObjectInstance();
            String consumerName = (String)dn.getRDNValue();

            RpcDocument document = createShowDoc(request);
            document.getRpc().getShow().getMessageVpn().addNewOutgoingConnections();

            SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

            RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

            int arraySize = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfConnectionInfoArray();
            if (arraySize==0) {
                throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
            }

            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConnectionInfo connectionInfo =
                    replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConnectionInfoArray(0);

            // The connection-info entry carries the consumer name directly, not in a header as in
            // the detail and auth replies.
            String retname = connectionInfo.getName();

            if (retname.equals(consumerName)){
                LinkedHashSet<RestConnectionInfo> connectionInfoSet = new LinkedHashSet<RestConnectionInfo>();

                arraySize = connectionInfo.sizeOfConnectionArray();
                for (int i=0; i<arraySize; i++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConnectionInfo.Connection connection = connectionInfo.getConnectionArray(i);
                    RestConnectionInfo restConnectionInfo = new RestConnectionInfo(connection.getIndex());
                    restConnectionInfo.setLocalAddress(connection.getLocalAddress());
                    restConnectionInfo.setRemoteAddress(connection.getRemoteAddress());
                    restConnectionInfo.setOperatingStatus(connection.getOperatingStatus());
                    restConnectionInfo.setUptime(connection.getUptime());
                    connectionInfoSet.add(restConnectionInfo);
                }

                attrList.add(AttributeId.restConnectionInfo, connectionInfoSet);

            } else {
                throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
            }
        }
    }

    /**
     * Same flow as getObjectOutgoingConnections, but the query also adds the tcp and wide
     * selectors and the reply is read from the TCP-wide array. Each connection becomes one
     * RestConnectionInfoTcp.
     */
    @SuppressWarnings("unused")
	protected void getObjectOutgoingConnectionsTcp(IMGetRequest request, AttributeList attrList) throws IMException {

        if (isExcluded(request.getFilter(), AttributeId.restConnectionInfoTcp)) {
            attrList.add(AttributeId.restConnectionInfoTcp, NullAttributeValue.onlyInstance);
        }
        else {

            DistinguishedName dn = request.getManagedObjectInstance();
            String consumerName = (String)dn.getRDNValue();

            RpcDocument document = createShowDoc(request);
            document.getRpc().getShow().getMessageVpn().addNewOutgoingConnections();

            // The tcp and wide selectors together make the reply fill the ConnectionInfoTcpWide
            // array read below, not ConnectionInfo.
            document.getRpc().getShow().getMessageVpn().addNewTcp();
            document.getRpc().getShow().getMessageVpn().addNewWide();

            SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

            RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

            int arraySize = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfConnectionInfoTcpWideArray();
            if (arraySize==0) {
                throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
            }

            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConnectionInfoTcpWide connectionInfoTcpWide =
                    replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getConnectionInfoTcpWideArray(0);

            String retname = connectionInfoTcpWide.getName();

            if (retname.equals(consumerName)){
                LinkedHashSet<RestConnectionInfoTcp> connectionInfoTcpSet = new LinkedHashSet<RestConnectionInfoTcp>();

                arraySize = connectionInfoTcpWide.sizeOfConnectionArray();
                for (int i=0; i<arraySize; i++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.ConnectionInfoTcpWide.Connection connection =
                            connectionInfoTcpWide.getConnectionArray(i);
                    RestConnectionInfoTcp restConnectionInfoTcp = new RestConnectionInfoTcp(connection.getIndex());

                    restConnectionInfoTcp.setProtocol(connection.getProtocol());
                    // Queue, window, segment and byte counters are converted with longValue()
                    // before they are stored.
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
                    // The retransmit time and the three round-trip values are passed to their
                    // setters without conversion.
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

            } else {
                throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
            }
        }
    }    

    /**
     * Reads the SSL settings; unlike the connection queries, this one cannot be skipped through
     * the filter. It applies the same existence and name checks, then stores the default-list flag
     * and two ordered sets: cipher suite names and trusted common names, each in reply order.
     */
    protected void getObjectSsl(IMGetRequest request, AttributeList attrList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        String consumerName = (String)dn.getRDNValue();

        RpcDocument document = createShowDoc(request);
        document.getRpc().getShow().getMessageVpn().addNewSsl();

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();


        if (replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().sizeOfSslInfoArray()==0) {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }

        RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.SslInfo sslInfo = replyDocument.getRpcReply().getRpc().getShow().getMessageVpn().getRestConsumerInfo().getSslInfoArray(0);
        String retname = sslInfo.getRestConsumerHeader().getName();
        if (retname.equals(consumerName)) {

            attrList.add(AttributeId.defaultCipherSuite, Boolean.valueOf(sslInfo.getSsl().getDefaultCipherSuiteList()));

            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.SslInfo.Ssl.CipherSuiteList cipherSuite = sslInfo.getSsl().getCipherSuiteList();
            LinkedHashSet<String> cipherSuiteLinkedHashSet = new LinkedHashSet<String>();
            // An empty suite-name array still produces an empty set rather than leaving the
            // attribute out.
            for (int i=0; i<cipherSuite.sizeOfSuiteNameArray(); i++) {
                cipherSuiteLinkedHashSet.add(cipherSuite.getSuiteNameArray(i));
            }
            attrList.add(AttributeId.cipherSuite, cipherSuiteLinkedHashSet);

            RpcReplyDocument.RpcReply.Rpc.Show.MessageVpn.RestConsumerInfo.SslInfo.Ssl.TrustedCommonNameList trustedCommonNameList = sslInfo.getSsl().getTrustedCommonNameList();
            LinkedHashSet<String> trustedCommonNameLinkedHashSet = new LinkedHashSet<String>();
            for (int i=0; i<trustedCommonNameList.sizeOfTrustedCommonNameArray(); i++) {
                trustedCommonNameLinkedHashSet.add(trustedCommonNameList.getTrustedCommonNameArray(i));
            }

            attrList.add(AttributeId.trustedCommonNameList, trustedCommonNameLinkedHashSet);

        } else {
            throw new NoSuchObjectInstanceException("Rest Consumer doesn't exist", com.dorlavan.im.objects.router.RestConsumer.class, dn);
        }
    }
    
    /**
     * Adds a cipher to the consumer path that performAction already wrote. An optional before or
     * after parameter names an existing suite for the position. Example: cipherName X with before
     * Y gives CipherSuite with name X, a before element and existing suite name Y. Supplying both
     * before and after throws IllegalArgumentException, and nothing is sent.
     */
    protected void addCipherSuiteAttrs(RpcDocument document, IMAction action) throws IMException {
        AttributeList attrs = action.getParameterList();

        String cipherName = (String)attrs.get(AttributeId.cipherName).getAttrValue();

        // addNewSsl creates the ssl and cipher-suite elements that the getSsl().getCipherSuite()
        // calls below depend on, so this line has to come first.
        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewCipherSuite().setSuiteName(cipherName);

        Attribute beforeAttr = attrs.get(AttributeId.before);
        if (beforeAttr!=null) {
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getSsl().getCipherSuite().addNewBefore();
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getSsl().getCipherSuite().setExistingSuiteName((String)beforeAttr.getAttrValue());
        }

        // after is checked after before has already been written, so the conflict is only detected
        // here, before the request is sent.
        Attribute afterAttr = attrs.get(AttributeId.after);
        if (afterAttr!=null){
            if (beforeAttr!=null)
                throw new IllegalArgumentException("addCipheSuite cannot have 'before' and 'after' options at the same time.");
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getSsl().getCipherSuite().addNewAfter();
            document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().getSsl().getCipherSuite().setExistingSuiteName((String)afterAttr.getAttrValue());
        }

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addCipherSuiteEvent");
    }

    /**
     * Removes the named cipher by putting the no wrapper inside ssl, ahead of the cipher-suite
     * element, and sends the request at once.
     */
    protected void deleteCipherSuiteAttrs(RpcDocument document, IMAction action) throws IMException {

        AttributeList attrs = action.getParameterList();

        String cipherName = (String)attrs.get(AttributeId.cipherName).getAttrValue();

        document.getRpc().getMessageVpn().getRest().getRestDeliveryPoint().getRestConsumer().addNewSsl().addNewNo().addNewCipherSuite().setSuiteName(cipherName);

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteCipherSuiteEvent");
    }
    


}
