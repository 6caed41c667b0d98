/*
 * Maps a router replication profile onto SEMP RPC XML documents for the adapter behind
 * m_protocolAdapter. A static metadata table, built once when the class loads, declares each
 * attribute with a numeric code, a default value and, where one is read, an XML schema type; it
 * also declares every action name that performAction accepts. performAction turns one action into
 * one RPC sent with sendAction. performRequest handles a set request in a fixed order: replace
 * attributes one group at a time, each in its own freshly built document sent with sendSet, then
 * set-to-default attributes, then the bridge admin state. getObject sends two show RPCs and
 * assembles one AttributeList from the replies, using the same value types that performRequest
 * casts back from.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class ReplicationProfile extends JSEMPObject implements
        com.dorlavan.im.objects.router.ReplicationProfile {

    /**
     * Compared case-insensitively against the requested authScheme in performRequest; any string
     * that does not match this constant selects the client-certificate element.
     */
    private static final String SCHEME_BASIC = "basic";
    private static final String SCHEME_CLIENT_CERTIFICATE = "client-certificate";

    /**
     * Built once at class initialisation and shared by every instance; getMetadata hands back this
     * same object, so changes to it would be seen by all profiles.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Builds the metadata in four stages: the name binding first, then the attributes, then the
     * actions, then returns the table. A scratch RpcDocument is filled with sample values only so
     * that each leaf element exists and xget(...).schemaType() can be read from it. The document
     * is never sent. Each later step assumes the parent elements added by earlier steps, such as
     * the config-sync bridge element, already exist in it.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();

        // One mapping row is built here: a binding name, the CurrentData class, the currentDataId
        // attribute and two null entries. It is registered together with the router
        // ReplicationProfile interface.
        Object[][] nbMappings = new Object[][] { new Object[] {
                "CurrentData-ReplicationProfile",
                com.dorlavan.im.objects.common.CurrentData.class,
                AttributeId.currentDataId, null, null } };
        meta.add(com.dorlavan.im.objects.router.ReplicationProfile.class,
                nbMappings);

        AttributeMetadata attrMeta;

        // The identifier attribute is registered with code 0 and the string "0" as its default,
        // with no schema type.
        meta.add(newAttributeMetadata(AttributeId.replicationProfileId, 0, "0"));

        SchemaType schemaType;

        // routerName
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        // The mate/virtual-router-name element is created here. Later steps reuse it through
        // getters, for example when setting the addr value for connectVia, so this step must come
        // first.
        document.addNewRpc().addNewReplication().addNewMate()
                .addNewVirtualRouterName().setVirtualRouterName("a");

        schemaType = document.getRpc().getReplication().getMate()
                .getVirtualRouterName().xgetVirtualRouterName().schemaType();
        // routerName defaults to NullAttributeValue and depends on connectVia for REPLACE. This
        // mirrors performRequest, which only acts when both attributes are in the replace list
        // together.
        attrMeta = newAttributeMetadata(AttributeId.routerName, 70,
                NullAttributeValue.onlyInstance, schemaType);
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.connectVia);
        meta.add(attrMeta);

        // connectVia
        document.getRpc().getReplication().getMate().getVirtualRouterName()
                .setAddr("1.1.1.1");

        schemaType = document.getRpc().getReplication().getMate()
                .getVirtualRouterName().xgetAddr().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.connectVia, 70,
                NullAttributeValue.onlyInstance);
        // The reverse dependency makes the pairing symmetric: replacing either attribute involves
        // the other.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.routerName);
        meta.add(attrMeta);

        // port
        document.getRpc().getReplication().getMate().addNewConnectPort()
                .setPort(55555);

        schemaType = document.getRpc().getReplication().getMate()
                .getConnectPort().xgetPort().schemaType();
        // The port default of 55555 is an Integer, the type performRequest casts the value to and
        // getObject produces.
        attrMeta = newAttributeMetadata(AttributeId.port, 38, new Integer(
                55555), schemaType);
        meta.add(attrMeta);

        // compressPort
        attrMeta = newAttributeMetadata(AttributeId.compressPort, 38,
                new Integer(55003), schemaType);
        meta.add(attrMeta);

        // sslPort
        attrMeta = newAttributeMetadata(AttributeId.sslPort, 38, new Integer(
                55443), schemaType);
        meta.add(attrMeta);

        // physicalInterface
        document.getRpc().getReplication().addNewInterface().setPhysIntf("1/6/1");

        schemaType = document.getRpc().getReplication().getInterface()
                .xgetPhysIntf().schemaType();
        // physicalInterface defaults to NullAttributeValue. A set value is expected to be a
        // DistinguishedName, which performRequest unwraps with getRDNValue.
        attrMeta = newAttributeMetadata(AttributeId.physicalInterface, 70,
                NullAttributeValue.onlyInstance, schemaType);
        meta.add(attrMeta);

        // localBridgeAdminState
        meta.add(newAttributeMetadata(AttributeId.localBridgeAdminState, 6));

        // localBridgeState
        meta.add(newAttributeMetadata(AttributeId.localBridgeState, 2));

        // retryDelayInSeconds
        document.getRpc().getReplication().addNewConfigSync().addNewBridge()
                .addNewRetryDelay().setSeconds(0);

        schemaType = document.getRpc().getReplication().getConfigSync()
                .getBridge().getRetryDelay().xgetSeconds().schemaType();
        // The retry delay default is a Long (3), matching the Long cast in performRequest and the
        // new Long built in getObject. The schema type comes from the retry-delay seconds element.
        attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds, 38,
                new Long(3), schemaType);
        meta.add(attrMeta);

        // compressedData
        attrMeta = newAttributeMetadata(AttributeId.compressedData, 6,
                (Boolean.FALSE));
        meta.add(attrMeta);

        // sslData
        attrMeta = newAttributeMetadata(AttributeId.sslData, 6, (Boolean.FALSE));
        meta.add(attrMeta);

        // windowSize
        document.getRpc().getReplication().getConfigSync().getBridge()
                .addNewMessageSpool().addNewWindowSize().setNumber(1);

        schemaType = document.getRpc().getReplication().getConfigSync()
                .getBridge().getMessageSpool().getWindowSize().xgetNumber()
                .schemaType();
        // The window size default is Long 65535. performRequest narrows it with intValue, because
        // the schema element takes an int through setNumber.
        attrMeta = newAttributeMetadata(AttributeId.windowSize, 38, new Long(
                65535), schemaType);
        meta.add(attrMeta);

        // defaultCipherSuiteList
        meta.add(newAttributeMetadata(AttributeId.defaultCipherSuiteList, 2));

        // cipherSuite
        meta.add(newAttributeMetadata(AttributeId.cipherSuite, 2));

        // trustedCommonNameList
        meta.add(newAttributeMetadata(AttributeId.trustedCommonNameList, 2));

        // authScheme
        // default is basic
        attrMeta = newAttributeMetadata(AttributeId.authScheme, 6, "basic");
        // Facet slot 0 gets the two permitted scheme strings. performRequest itself only tests for
        // basic, and every other value takes the client-certificate branch.
        attrMeta.getFacetMetadata().add(0, new String[] { "basic",
                "client-certificate" });
        meta.add(attrMeta);

        // enforceTrustedCommonName
        // default is true
        meta.add(newAttributeMetadata(AttributeId.enforceTrustedCommonName, 6,
                new Boolean(true)));

        // maxCertificateChainDepth
        document.getRpc().getReplication().getConfigSync().getBridge()
                .addNewSslServerCertificateValidation()
                .addNewMaxCertificateChainDepth().setMaxDepth(3);

        schemaType = document.getRpc().getReplication().getConfigSync()
                .getBridge().getSslServerCertificateValidation()
                .getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
        // The chain-depth default is Integer 3, the type performRequest casts to before calling
        // setMaxDepth.
        meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth, 38,
                new Integer(3), schemaType));

        // validateCertificateDate
        meta.add(newAttributeMetadata(AttributeId.validateCertificateDate, 6,
                new Boolean(true)));

        // transactionReplicationCompatibilityMode
        meta.add(newAttributeMetadata(
                AttributeId.transactionReplicationCompatibilityMode, 38));

        // Each ActionMetadata name registered below must exactly equal a string compared in
        // performAction. A name registered here with no matching branch there would end in
        // UnsupportedOperationException.
        ActionMetadata actionMeta;

        // clearStats
        actionMeta = new ActionMetadata("clearStats");
        meta.add(actionMeta);

        // addCipherSuiteEvent
        actionMeta = new ActionMetadata("addCipherSuiteEvent");
        // cipherName is flagged true and before/after false. addCipherSuiteAttrs reads cipherName
        // unconditionally, while it tests before and after for null and rejects the two together.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.cipherName, true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.before, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.after, false));
        meta.add(actionMeta);

        // deleteCipherSuiteEvent
        actionMeta = new ActionMetadata("deleteCipherSuiteEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.cipherName, true));
        meta.add(actionMeta);

        // emptyCipherSuiteEvent
        actionMeta = new ActionMetadata("emptyCipherSuiteEvent");
        meta.add(actionMeta);

        // defaultCipherSuiteEvent
        actionMeta = new ActionMetadata("defaultCipherSuiteEvent");
        meta.add(actionMeta);

        // addTrustedCommonNameEvent
        actionMeta = new ActionMetadata("addTrustedCommonNameEvent");
        // The trusted common name is flagged true for both the add and delete actions.
        // performAction reads and casts it without a null check.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.trustedCommonName, true));
        meta.add(actionMeta);

        // deleteTrustedCommonNameEvent
        actionMeta = new ActionMetadata("deleteTrustedCommonNameEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.trustedCommonName, true));
        meta.add(actionMeta);

        // emptyTrustedCommonNameEvent
        actionMeta = new ActionMetadata("emptyTrustedCommonNameEvent");
        meta.add(actionMeta);

        // shutdownConfigSyncBridge
        actionMeta = new ActionMetadata("shutdownConfigSyncBridge");
        meta.add(actionMeta);

        // noShutdownConfigSyncBridge
        actionMeta = new ActionMetadata("noShutdownConfigSyncBridge");
        meta.add(actionMeta);

        // setReplicationCompatibilityModeToLegacy
        actionMeta = new ActionMetadata("setReplicationCompatibilityModeToLegacy");
        meta.add(actionMeta);
        // setReplicationCompatibilityModeToDefault
        actionMeta = new ActionMetadata("setReplicationCompatibilityModeToDefault");
        meta.add(actionMeta);
        // setReplicationCompatibilityModeToTransacted
        actionMeta = new ActionMetadata("setReplicationCompatibilityModeToTransacted");
        meta.add(actionMeta);

        return meta;
    }

    /**
     * The adapter is handed to JSEMPObject. Every send in this class goes through the inherited
     * m_protocolAdapter.
     */
    protected ReplicationProfile(IM_SEMPProtocolAdapter protocolAdapter) {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        // The static table is returned, so all instances report identical metadata.
        return Meta;
    }

    /**
     * Dispatches on exact, case-sensitive equality of the action name. Most branches build one RPC
     * in the document created below and call sendAction, labelled with the action's own name. The
     * add and delete cipher-suite actions delegate to helpers that build and send their own
     * documents. The result is always null, and a name with no branch throws
     * UnsupportedOperationException before anything is sent.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException {

        // This document is created for every call. The two cipher-suite delegations do not use it.
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();

        if (action.getName().equals("clearStats")) {
            // clearStats sits under a top-level clear element rather than under replication.
            document.addNewRpc().addNewClear().addNewReplication().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearStats");
        } else if (action.getName().equals("addCipherSuiteEvent")) {
            // The whole parameter list is passed along; the helper picks out cipherName, before
            // and after itself.
            addCipherSuiteAttrs(action.getParameterList());
        } else if (action.getName().equals("deleteCipherSuiteEvent")) {
            deleteCipherSuiteAttrs(action.getParameterList());
        } else if (action.getName().equals("emptyCipherSuiteEvent")) {
            document.addNewRpc().addNewReplication().addNewSsl()
                    .addNewCipherSuite().addNewEmpty();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "emptyCipherSuiteEvent");
        } else if (action.getName().equals("defaultCipherSuiteEvent")) {
            document.addNewRpc().addNewReplication().addNewSsl()
                    .addNewCipherSuite().addNewDefault();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "defaultCipherSuiteEvent");
        } else if (action.getName().equals("addTrustedCommonNameEvent")) {
            // The trusted common name parameter is cast straight to String and placed in an
            // ssl/trusted-common-name element.
            document.addNewRpc().addNewReplication().addNewSsl()
                    .addNewTrustedCommonName()
                    .setCommonName((String) action.getParameterList()
                            .get(AttributeId.trustedCommonName)
                            .getAttrValue());
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "addTrustedCommonNameEvent");
        } else if (action.getName().equals("deleteTrustedCommonNameEvent")) {
            // Deletion uses the same shape as addition wrapped in a "no" element. The negated
            // forms in this class all follow this pattern, for example no shutdown and no
            // interface.
            document.addNewRpc().addNewReplication().addNewSsl().addNewNo()
                    .addNewTrustedCommonName()
                    .setCommonName((String) action.getParameterList()
                            .get(AttributeId.trustedCommonName)
                            .getAttrValue());
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "deleteTrustedCommonNameEvent");
        } else if (action.getName().equals("emptyTrustedCommonNameEvent")) {
            document.addNewRpc().addNewReplication().addNewSsl()
                    .addNewTrustedCommonName().addNewEmpty();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "emptyTrustedCommonNameEvent");
        } else if (action.getName().equals("shutdownConfigSyncBridge")) {
            // shutdown and no shutdown here are the same RPCs that performRequest sends for
            // localBridgeAdminState, under the same labels.
            document.addNewRpc().addNewReplication().addNewConfigSync()
                    .addNewBridge().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "shutdownConfigSyncBridge");
        } else if (action.getName().equals("noShutdownConfigSyncBridge")) {
            document.addNewRpc().addNewReplication().addNewConfigSync()
                    .addNewBridge().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "noShutdownConfigSyncBridge");
        } else if (action.getName().equals("setReplicationCompatibilityModeToLegacy")) {
            // Compatibility mode lives under hardware/message-spool/transaction, not under
            // replication. getObject likewise reads it from a separate message-spool show request.
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewTransaction().addNewReplicationCompatibilityMode().addNewLegacy();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "setReplicationCompatibilityModeToLegacy");
        } else if (action.getName().equals("setReplicationCompatibilityModeToTransacted")) {
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewTransaction().addNewReplicationCompatibilityMode().addNewTransacted();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "setReplicationCompatibilityModeToTransacted");
        } else if (action.getName().equals("setReplicationCompatibilityModeToDefault")) {
            // Default mode is reached by negating replication-compatibility-mode, not by naming a
            // value. The reply may then leave the mode unset, which getObject reports as
            // NullAttributeValue.
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewTransaction().addNewNo().addNewReplicationCompatibilityMode();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "setReplicationCompatibilityModeToDefault");
        } else {
            throw new UnsupportedOperationException(action.getName());
        }

        return null; // no return value
    }

    /**
     * Only the replace list and the set-to-default set of the modification list are used. Every
     * step sends its own RPC immediately, so a failure in a later step, such as the
     * routerName/connectVia check, leaves the earlier sends already applied. Attributes absent
     * from the replace list are skipped entirely.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {
        RpcDocument document;

        AttributeList attrList = request.getModificationList()
                .getReplaceAttributes();
        // These start as NullAttributeValue and are overwritten only when the matching attribute
        // is present.
        Object routerName = NullAttributeValue.onlyInstance;
        Object connectVia = NullAttributeValue.onlyInstance;
        Object physicalIf = NullAttributeValue.onlyInstance;

        // Each block below replaces document with a new one, so no RPC carries fields from an
        // earlier block.
        document = null;
        // physicalInterface
        if (attrList.get(AttributeId.physicalInterface) != null) {
            physicalIf = attrList.get(AttributeId.physicalInterface)
                    .getAttrValue();

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewReplication();
            if (physicalIf instanceof NullAttributeValue) {
                document.getRpc().getReplication().addNewNo().addNewInterface();
            } else {
                document.getRpc().getReplication().addNewInterface()
                        .setPhysIntf((String) ((DistinguishedName) physicalIf).getRDNValue());
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.physicalInterface, physicalIf);
        }

        // routerName
        if (attrList.get(AttributeId.routerName) != null
                && attrList.get(AttributeId.connectVia) != null) {
            routerName = attrList.get(AttributeId.routerName).getAttrValue();
            connectVia = attrList.get(AttributeId.connectVia).getAttrValue();

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewReplication();
            // Both null clears the mate's virtual router name. Exactly one null throws
            // InvalidAttributeValueException, after any physicalInterface change has already been
            // sent. Both set writes the name, a connect-via marker and the address.
            if (routerName instanceof NullAttributeValue
                    && connectVia instanceof NullAttributeValue) {
                document.getRpc().getReplication().addNewMate()
                        .addNewNo().addNewVirtualRouterName();
            } else if (routerName instanceof NullAttributeValue
                    || connectVia instanceof NullAttributeValue) {
                throw new InvalidAttributeValueException(
                        "routerName, connectVia must be either not set or set together");
            } else {
                // both of them are set
                document.getRpc().getReplication().addNewMate()
                        .addNewVirtualRouterName()
                        .setVirtualRouterName((String) routerName);
                document.getRpc().getReplication().getMate()
                        .getVirtualRouterName().addNewConnectVia();
                document.getRpc().getReplication().getMate()
                    .getVirtualRouterName().setAddr((String) connectVia);
            }

            // Unlike the other sends, this one passes null for both the attribute id and the
            // value, because the single RPC carries two attributes.
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document), null, null);
        }

        // port
        if (attrList.get(AttributeId.port) != null) {
            // The value is cast to Integer, matching the port metadata default. A value of another
            // type would fail with ClassCastException here.
            Integer portAttrValue = (Integer) attrList.get(AttributeId.port)
                    .getAttrValue();

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewReplication().addNewMate()
                    .addNewConnectPort().setPort(portAttrValue);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.port, portAttrValue);
        }

        // compressPort
        if (attrList.get(AttributeId.compressPort) != null) {
            Integer portAttrValue = (Integer) attrList
                    .get(AttributeId.compressPort).getAttrValue();

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // The compressed port uses the same connect-port element as the plain port. Only the
            // compressed marker added next tells the two apart.
            document.addNewRpc().addNewReplication().addNewMate()
                    .addNewConnectPort().setPort(portAttrValue);
            document.getRpc().getReplication().getMate().getConnectPort()
                    .addNewCompressed();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.compressPort, portAttrValue);
        }

        // sslPort
        if (attrList.get(AttributeId.sslPort) != null) {
            Integer portAttrValue = (Integer) attrList.get(AttributeId.sslPort)
                    .getAttrValue();

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewReplication().addNewMate()
                    .addNewConnectPort().setPort(portAttrValue);
            // The ssl marker selects the SSL port in the same connect-port element.
            document.getRpc().getReplication().getMate().getConnectPort()
                    .addNewSsl();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.sslPort, portAttrValue);
        }

        // compressedData, sslData
        Attribute compressedDataAttr = attrList.get(AttributeId.compressedData);
        // An attribute that is present but holds a null value is treated like an absent one.
        Boolean compressedData = null;
        if (compressedDataAttr != null
                && compressedDataAttr.getAttrValue() != null) {
            compressedData = (Boolean) compressedDataAttr
                    .getAttrValue();
        }

        Attribute sslDataAttr = attrList.get(AttributeId.sslData);
        Boolean sslData = null;
        if (sslDataAttr != null && sslDataAttr.getAttrValue() != null) {
            sslData = (Boolean) sslDataAttr.getAttrValue();
        }

        // Example: compressed=true and ssl=false sends setSslData(false) first, then
        // setCompressedData(true). If both are false, compressed goes first, then ssl. If both are
        // true, compressed goes first as well.
        if (compressedData != null && sslData != null) {
            // disabling is sent before enabling
            if (compressedData.booleanValue() == false) {
                this.setCompressedData(compressedData);
            }

            if (sslData.booleanValue() == false) {
                this.setSslData(sslData);
            }

            if (compressedData.booleanValue() == true) {
                this.setCompressedData(compressedData);
            }

            if (sslData.booleanValue() == true) {
                this.setSslData(sslData);
            }
        } else {
            // one of them is not set
            if (compressedData != null) {
                this.setCompressedData(compressedData);
            }

            if (sslData != null) {
                this.setSslData(sslData);
            }
        }

        // windowSize
        Attribute windowSizeAttr = attrList.get(AttributeId.windowSize);
        // The window size is skipped when its value is null. A Long value is narrowed with
        // intValue for setNumber, but the full Long is what gets passed to sendSet.
        if (windowSizeAttr != null && windowSizeAttr.getAttrValue() != null) {
            Long windowSize = (Long) windowSizeAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync()
                    .addNewBridge();
            document.getRpc().getReplication().getConfigSync().getBridge().addNewMessageSpool()
                    .addNewWindowSize().setNumber(windowSize.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.windowSize, windowSize);
        }

        // retryDelayInSeconds
        Attribute retryDelayAttr = attrList
                .get(AttributeId.retryDelayInSeconds);
        // Only the presence of the attribute is tested here. Its value is cast to Long and
        // narrowed with intValue for setSeconds.
        if (retryDelayAttr != null) {
            Long retryDelay = (Long) retryDelayAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync()
                    .addNewBridge();
            document.getRpc().getReplication().getConfigSync().getBridge().addNewRetryDelay()
                    .setSeconds(retryDelay.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.retryDelayInSeconds, retryDelay);
        }

        // authScheme
        Attribute authSchemeAttr = attrList.get(AttributeId.authScheme);
        if (authSchemeAttr != null && authSchemeAttr.getAttrValue() != null) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync()
                    .addNewBridge().addNewAuthentication().addNewAuthScheme();
            String authScheme = (String) authSchemeAttr.getAttrValue();
            // The comparison ignores case, so "Basic" and "BASIC" both select basic. Every other
            // string, including "client-certificate", adds the client-certificate element. sendSet
            // receives the string exactly as given.
            if (authScheme.equalsIgnoreCase(SCHEME_BASIC)) {
                document.getRpc().getReplication().getConfigSync().getBridge()
                        .getAuthentication().getAuthScheme().addNewBasic();
            } else {
                document.getRpc().getReplication().getConfigSync().getBridge()
                        .getAuthentication().getAuthScheme()
                        .addNewClientCertificate();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.authScheme, authScheme);
        }

        // enforceTrustedCommonName
        Attribute enforceTrustedCommonNameAttr = attrList
                .get(AttributeId.enforceTrustedCommonName);
        if (enforceTrustedCommonNameAttr != null) {
            Boolean enforceTrustedCommonName = (Boolean) enforceTrustedCommonNameAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            RpcDocument.Rpc.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation =
                    document.addNewRpc().addNewReplication().addNewConfigSync()
                            .addNewBridge()
                            .addNewSslServerCertificateValidation();
            // true adds the enforce element and false wraps it in "no". Validation of the
            // certificate date below uses the same toggle shape.
            if (enforceTrustedCommonName.booleanValue()) {
                sslServerCertificateValidation.addNewEnforceTrustedCommonName();
            } else {
                sslServerCertificateValidation.addNewNo()
                        .addNewEnforceTrustedCommonName();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.enforceTrustedCommonName, enforceTrustedCommonName);
        }

        // maxCertificateChainDepth
        Attribute maxChainDepthAttr = attrList.get(
                AttributeId.maxCertificateChainDepth);
        if (maxChainDepthAttr != null) {
            Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            RpcDocument.Rpc.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation =
                    document.addNewRpc().addNewReplication().addNewConfigSync()
                            .addNewBridge()
                            .addNewSslServerCertificateValidation();
            // The Integer is unboxed into setMaxDepth.
            sslServerCertificateValidation.addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxCertificateChainDepth, maxChainDepth);
        }

        // validateCertificateDate
        Attribute validateCertDateAttr = attrList.get(
                AttributeId.validateCertificateDate);
        if (validateCertDateAttr != null) {
            Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            RpcDocument.Rpc.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation =
                    document.addNewRpc().addNewReplication().addNewConfigSync()
                            .addNewBridge()
                            .addNewSslServerCertificateValidation();
            if (validateCertDate.booleanValue()) {
                sslServerCertificateValidation.addNewValidateCertificateDate();
            } else {
                sslServerCertificateValidation.addNewNo()
                        .addNewValidateCertificateDate();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.validateCertificateDate, validateCertDate);
        }

        // to default config
        setToDefaultConfigAttrs(request.getManagedObjectInstance(),
                request.getModificationList().getSetToDefaultAttributes());

        // localBridgeAdminState
        Attribute enabledAttr = attrList.get(AttributeId.localBridgeAdminState);
        if (enabledAttr != null) {
            String enabled = (String) enabledAttr.getAttrValue();

            document = IM_SEMPProtocolTRAdapterd37.newDocument();

            // The value is lowercased and checked for the prefix "enabled". For example, "Enabled"
            // sends no shutdown, while any string without that prefix, such as "disabled", shuts
            // the bridge down. Because this step runs last, configuration changes reach the router
            // before the bridge is started or stopped.
            if (enabled.toLowerCase().startsWith("enabled")) {
                document.addNewRpc().addNewReplication().addNewConfigSync()
                        .addNewBridge().addNewNo().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "noShutdownConfigSyncBridge");
            } else {
                document.addNewRpc().addNewReplication().addNewConfigSync()
                        .addNewBridge().addNewShutdown();
                m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                        "shutdownConfigSyncBridge");
            }
        }
    }

    /**
     * Auto-unboxing picks either compressed-data or no compressed-data. The value passed to
     * sendSet is the string form, so Boolean.FALSE becomes "false". The other attributes pass
     * their value object instead.
     */
    protected void setCompressedData(Boolean compressedData)
            throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewReplication().addNewConfigSync()
                .addNewBridge();
        if (compressedData) {
            document.getRpc().getReplication().getConfigSync().getBridge().addNewCompressedData();
        } else {
            document.getRpc().getReplication().getConfigSync().getBridge().addNewNo()
                    .addNewCompressedData();
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                AttributeId.compressedData, compressedData + "");
    }

    /**
     * Same shape as setCompressedData, using the bridge's ssl element. For example, TRUE sends the
     * ssl element and reports "true".
     */
    protected void setSslData(Boolean sslData) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewReplication().addNewConfigSync()
                .addNewBridge();
        if (sslData) {
            document.getRpc().getReplication().getConfigSync().getBridge()
                    .addNewSsl();
        } else {
            document.getRpc().getReplication().getConfigSync().getBridge()
                    .addNewNo().addNewSsl();
        }
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                AttributeId.sslData, sslData + "");
    }

    /**
     * Handles six attribute ids: port, compressPort, sslPort, windowSize, retryDelayInSeconds and
     * maxCertificateChainDepth. Each one found in attrIds sends the "no" form of its element, with
     * an empty string as the reported value. Ids outside these six are ignored, and the dn
     * argument is not read.
     */
    protected void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds)
            throws IMException {
        RpcDocument document;

        if (attrIds.contains(AttributeId.port)) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewReplication().addNewMate().addNewNo()
                    .addNewConnectPort();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.port, "");
        }

        if (attrIds.contains(AttributeId.compressPort)) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // The plain, compressed and ssl port resets all negate the same connect-port element.
            // They differ only in the marker added under the "no" branch.
            document.addNewRpc().addNewReplication().addNewMate().addNewNo()
                    .addNewConnectPort();
            document.getRpc().getReplication().getMate().getNo().getConnectPort()
                    .addNewCompressed();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.compressPort, "");
        }

        if (attrIds.contains(AttributeId.sslPort)) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewReplication().addNewMate().addNewNo()
                    .addNewConnectPort();
            document.getRpc().getReplication().getMate().getNo().getConnectPort()
                    .addNewSsl();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.sslPort, "");
        }

        if (attrIds.contains(AttributeId.windowSize)) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync()
                    .addNewBridge();
            // The "no" element sits under message-spool here, whereas retry delay is negated
            // directly under the bridge.
            document.getRpc().getReplication().getConfigSync().getBridge().addNewMessageSpool().addNewNo()
                    .addNewWindowSize();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.windowSize, "");
        }

        if (attrIds.contains(AttributeId.retryDelayInSeconds)) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync()
                    .addNewBridge();
            document.getRpc().getReplication().getConfigSync().getBridge().addNewNo()
                    .addNewRetryDelay();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.retryDelayInSeconds, "");
        }

        if (attrIds.contains(AttributeId.maxCertificateChainDepth)) {
            document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync()
                    .addNewBridge().addNewSslServerCertificateValidation();
            document.getRpc().getReplication().getConfigSync().getBridge()
                    .getSslServerCertificateValidation().addNewNo()
                    .addNewMaxCertificateChainDepth();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxCertificateChainDepth, "");
        }
    }

    /**
     * Sends show replication, then show message-spool detail, and combines both replies into one
     * ManagedObjectDetails added to retList. The value types match what performRequest casts:
     * Integer for ports and chain depth, Long for window size and retry delay, Boolean for the
     * flags and a DistinguishedName for the interface.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {
        DistinguishedName dn = request.getManagedObjectInstance();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewReplication();
        SEMPProtocolResponse response =
                m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        AttributeList attrList = new AttributeList();
        // These three start as NullAttributeValue and are added again with the reply's value only
        // when the reply string is not equal to "".
        attrList.add(AttributeId.routerName, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.physicalInterface, NullAttributeValue.onlyInstance);

        RpcReplyDocument.RpcReply.Rpc.Show.Replication replInfo = replyDocument.getRpcReply().getRpc().getShow().getReplication();

        if (!replInfo.getMate().getRouterName().equals("")) {
            attrList.add(AttributeId.routerName, replInfo.getMate().getRouterName());
        }

        if (!replInfo.getMate().getConnectVia().getAddress().equals("")) {
            attrList.add(AttributeId.connectVia, replInfo.getMate().getConnectVia().getAddress());
        }

        // The three connect-port values are each converted with Integer.valueOf and reported as
        // separate port attributes.
        attrList.add(AttributeId.port,
                Integer.valueOf(replInfo.getMate().getConnectVia().getConnectPorts().getUncompressed()));
        attrList.add(AttributeId.compressPort,
                Integer.valueOf(replInfo.getMate().getConnectVia().getConnectPorts().getCompressed()));
        attrList.add(AttributeId.sslPort,
                Integer.valueOf(replInfo.getMate().getConnectVia().getConnectPorts().getSsl()));

        if (!replInfo.getInterface().equals("")) {
            String retPhysicalIf = replInfo.getInterface();
            DistinguishedName ifDn =  null;

            // The check matches "lag" anywhere in the name. A match gives a LagTerminationPoint
            // DN, and anything else gives an EthTerminationPoint DN. Both are created under this
            // object's parent DN, keyed by interfaceId with the raw interface string.
            if (retPhysicalIf.contains("lag")) {
                ifDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.LagTerminationPoint.class,
                AttributeId.interfaceId, retPhysicalIf);
            } else {
                ifDn = createDN(dn.getParent(), com.dorlavan.im.objects.router.EthTerminationPoint.class,
                        AttributeId.interfaceId, retPhysicalIf);
            }

            attrList.add(AttributeId.physicalInterface,  ifDn);
        }

        // Admin state and state are stored exactly as the reply gives them. performRequest later
        // tests only whether the lowercased admin state starts with "enabled".
        attrList.add(AttributeId.localBridgeAdminState, replInfo.getConfigSync().getBridge().getAdminState());
        attrList.add(AttributeId.localBridgeState, replInfo.getConfigSync().getBridge().getState());
        attrList.add(AttributeId.compressedData, Boolean.valueOf(replInfo.getConfigSync().getBridge().getCompressedData()));
        attrList.add(AttributeId.sslData, Boolean.valueOf(replInfo.getConfigSync().getBridge().getSsl()));
        attrList.add(AttributeId.windowSize, new Long(replInfo.getConfigSync().getBridge().getMessageSpool().getWindowSize()));
        attrList.add(AttributeId.retryDelayInSeconds, new Long(replInfo.getConfigSync().getBridge().getRetryDelay()));

        RpcReplyDocument.RpcReply.Rpc.Show.Replication.Ssl sslConfig =
                replInfo.getSsl();
        attrList.add(AttributeId.defaultCipherSuiteList,
                sslConfig.getDefaultCipherSuiteList());

        RpcReplyDocument.RpcReply.Rpc.Show.Replication.Ssl.CipherSuiteList cipherSuite =
                sslConfig.getCipherSuiteList();
        // LinkedHashSet keeps the suite names in reply order and drops repeated entries.
        LinkedHashSet<String> cipherSuiteLinkedHashSet = new LinkedHashSet<String>();
        for (int i = 0; i < cipherSuite.sizeOfSuiteNameArray(); i++) {
            cipherSuiteLinkedHashSet.add(cipherSuite.getSuiteNameArray(i));
        }
        attrList.add(AttributeId.cipherSuite, cipherSuiteLinkedHashSet);

        RpcReplyDocument.RpcReply.Rpc.Show.Replication.Ssl.TrustedCommonNameList trustedCommonNameList =
                sslConfig.getTrustedCommonNameList();
        // Trusted common names are collected the same way, keeping reply order and dropping
        // repeats.
        LinkedHashSet<String> trustedCommonNameLinkedHashSet = new LinkedHashSet<String>();
        for (int i = 0; i < trustedCommonNameList.sizeOfTrustedCommonNameArray();
                i++) {
            trustedCommonNameLinkedHashSet.add(trustedCommonNameList.getTrustedCommonNameArray(i));
        }
        attrList.add(AttributeId.trustedCommonNameList, trustedCommonNameLinkedHashSet);

        // The auth scheme is stored exactly as the reply gives it. Only a case-insensitive "basic"
        // maps back to basic in performRequest.
        attrList.add(AttributeId.authScheme,
                replInfo.getConfigSync().getBridge().getAuthentication().getAuthScheme());

        RpcReplyDocument.RpcReply.Rpc.Show.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation =
                replInfo.getConfigSync().getBridge().getSslServerCertificateValidation();
        attrList.add(AttributeId.enforceTrustedCommonName,
                Boolean.valueOf(sslServerCertificateValidation.getEnforceTrustedCommonName()));
        attrList.add(AttributeId.maxCertificateChainDepth,
                Integer.valueOf(sslServerCertificateValidation.getMaxCertificateChainDepth()));
        attrList.add(AttributeId.validateCertificateDate,
                Boolean.valueOf(sslServerCertificateValidation.getValidateCertificateDate()));

        // A second request is needed because compatibility mode is reported under the message
        // spool, not under replication.
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();
        response =
                m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument) response.getDocument();
        // This defaults to NullAttributeValue and is added again with the reply's value only when
        // the reply marks the element as set.
        attrList.add(AttributeId.transactionReplicationCompatibilityMode, NullAttributeValue.onlyInstance);
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolInfo()
                .isSetTransactionReplicationCompatibilityMode()) {
            attrList.add(AttributeId.transactionReplicationCompatibilityMode,
                    replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolInfo()
                            .getTransactionReplicationCompatibilityMode());
        }

        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }

    /**
     * Builds cipher-suite/suite-name and optionally positions it with a before or after marker
     * plus existing-suite-name. For example, cipherName "A" with before "B" sends suite A with
     * before and existing name B. Supplying both before and after throws IllegalArgumentException
     * before anything is sent.
     */
    protected void addCipherSuiteAttrs(AttributeList attrs)
            throws IMException {
        RpcDocument document;

        String cipherName = (String) attrs.get(AttributeId.cipherName)
                .getAttrValue();
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewReplication().addNewSsl().addNewCipherSuite().setSuiteName(cipherName);

        Attribute beforeAttr = attrs.get(AttributeId.before);
        if (beforeAttr != null) {
            document.getRpc().getReplication().getSsl().getCipherSuite().addNewBefore();
            document.getRpc().getReplication().getSsl().getCipherSuite().setExistingSuiteName((String) beforeAttr.getAttrValue());
        }

        Attribute afterAttr = attrs.get(AttributeId.after);
        if (afterAttr != null) {
            if (beforeAttr != null) {
                // The check runs after the before fields have already been added, but the document
                // is discarded because the send is never reached.
                throw new IllegalArgumentException(
                "addCipheSuite cannot have 'before' and 'after' " +
                "options at the same time.");
            }
            document.getRpc().getReplication().getSsl().getCipherSuite().addNewAfter();
            document.getRpc().getReplication().getSsl().getCipherSuite().setExistingSuiteName((String)afterAttr.getAttrValue());
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "addCipherSuiteEvent");
    }

    /**
     * Sends "no cipher-suite" with the given suite name. Only cipherName is read from the list.
     */
    protected void deleteCipherSuiteAttrs(AttributeList attrs)
            throws IMException {
        RpcDocument document;

        String cipherName = (String) attrs.get(AttributeId.cipherName)
                .getAttrValue();
        document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewReplication().addNewSsl().addNewNo()
                .addNewCipherSuite().setSuiteName(cipherName);
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "deleteCipherSuiteEvent");
    }

}
