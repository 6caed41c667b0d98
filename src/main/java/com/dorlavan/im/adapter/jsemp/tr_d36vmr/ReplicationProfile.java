/*
 * Maps one replication profile managed object onto SEMP RPC documents built with XMLBeans and sent
 * through the inherited m_protocolAdapter. The static Meta, built once by InitializeMeta when the
 * class loads, declares the attributes, defaults, dependencies, facets and actions, and
 * getMetadata returns it. getObject issues two show queries and turns the replies into one
 * AttributeList. performRequest turns each replace attribute into its own document and send, then
 * handles set-to-default attributes, then the bridge admin state. performAction dispatches on the
 * action name, and every request starts from a fresh document from
 * IM_SEMPProtocolTRAdapterd36vmr.newDocument().
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/**
 * Declares no instance fields of its own, so each read or write of profile settings goes out
 * through m_protocolAdapter and nothing is cached between calls.
 */
public class ReplicationProfile
        extends JSEMPObject
        implements com.dorlavan.im.objects.router.ReplicationProfile
{

    /**
     * The two accepted auth scheme strings serve as the default value, as the facet list, and as
     * the comparison value in performRequest, where only basic is tested and everything else maps
     * to client certificate.
     */
    private static final String SCHEME_BASIC = "basic";
    private static final String SCHEME_CLIENT_CERTIFICATE = "client-certificate";
    /**
     * Public, static and shared by every instance through getMetadata, so any change made to it
     * affects all profiles.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Each schema type is read with xget...schemaType() on an element of a local RpcDocument, so
     * each lookup is preceded by the addNew/set chain that creates that element; reading before
     * creating would return nothing to query.
     */
    private static ManagedObjectMetadata InitializeMeta()
    {
        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // One mapping row pairs the CurrentData class with AttributeId.currentDataId under the
        // given name; its last two slots are null.
        Object[][] nbMappings = {
                {"CurrentData-ReplicationProfile",
                        com.dorlavan.im.objects.common.CurrentData.class,
                        AttributeId.currentDataId, null, null},
        };
        meta.add(com.dorlavan.im.objects.router.ReplicationProfile.class, nbMappings);

        AttributeMetadata attrMeta;
        SchemaType schemaType;

        // replicationProfileId is registered with the string "0" as its default and no schema
        // type.
        meta.add(newAttributeMetadata(AttributeId.replicationProfileId,
                0,
                "0"));

        // Sample document, only used to look up the schema types of the fields
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        // Creates rpc/replication/mate/virtual-router-name so that the xget on the next line has
        // an element whose schema type can be read for routerName.
        document.addNewRpc().addNewReplication().addNewMate().addNewVirtualRouterName().setVirtualRouterName("a");
        schemaType = document.getRpc().getReplication().getMate().getVirtualRouterName().xgetVirtualRouterName().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.routerName,
                70,
                NullAttributeValue.onlyInstance,
                schemaType);
        // routerName and connectVia are declared dependent on each other for REPLACE, which
        // matches performRequest: it only writes the mate when both are in the list and rejects
        // one null with one set.
        attrMeta.addDependency(ModifyOperator.REPLACE, AttributeId.connectVia);
        meta.add(attrMeta);

        // connectVia lives as the addr attribute of the same virtual-router-name element, the same
        // place performRequest writes it.
        document.getRpc().getReplication().getMate().getVirtualRouterName().setAddr("1.1.1.1");
        schemaType = document.getRpc().getReplication().getMate().getVirtualRouterName().xgetAddr().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.connectVia,
                70,
                NullAttributeValue.onlyInstance);
        attrMeta.addDependency(ModifyOperator.REPLACE,
                AttributeId.routerName);
        meta.add(attrMeta);

        // Default port 55555. Its schema type comes from mate/connect-port/port.
        document.getRpc().getReplication().getMate().addNewConnectPort().setPort(55555);
        schemaType = document.getRpc().getReplication().getMate().getConnectPort().xgetPort().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.port,
                38,
                new Integer(55555),
                schemaType);
        meta.add(attrMeta);

        // compressPort and sslPort reuse the schema type read for port, because performRequest
        // writes all three to the same connect-port/port element and tells them apart only by a
        // compressed or ssl child. Their defaults are 55003 and 55443.
        attrMeta = newAttributeMetadata(AttributeId.compressPort,
                38,
                new Integer(55003),
                schemaType);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.sslPort,
                38,
                new Integer(55443),
                schemaType);
        meta.add(attrMeta);

        // The schema type comes from replication/interface/phys-intf. The value itself travels as
        // a DistinguishedName: getObject builds one, and performRequest takes its RDN value.
        document.getRpc().getReplication().addNewInterface().setPhysIntf("1/6/1");
        schemaType = document.getRpc().getReplication().getInterface().xgetPhysIntf().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.physicalInterface,
                70,
                NullAttributeValue.onlyInstance,
                schemaType);
        meta.add(attrMeta);

        // The admin state is writable only through performRequest, which turns it into a shutdown
        // or no-shutdown send. The plain state is filled only by getObject.
        meta.add(newAttributeMetadata(AttributeId.localBridgeAdminState,
                6));
        meta.add(newAttributeMetadata(AttributeId.localBridgeState,
                2));

        // retryDelayInSeconds defaults to Long 3. performRequest and getObject both use Long for
        // it, so the default keeps the same type.
        document.getRpc().getReplication().addNewConfigSync().addNewBridge().addNewRetryDelay().setSeconds(0);
        schemaType = document.getRpc().getReplication().getConfigSync().getBridge().getRetryDelay().xgetSeconds().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.retryDelayInSeconds,
                38,
                new Long(3),
                schemaType);
        meta.add(attrMeta);

        // compressedData and sslData default to FALSE and have no schema type. They are written
        // through setCompressedData and setSslData.
        attrMeta = newAttributeMetadata(AttributeId.compressedData,
                6,
                Boolean.FALSE);
        meta.add(attrMeta);

        attrMeta = newAttributeMetadata(AttributeId.sslData,
                6,
                Boolean.FALSE);
        meta.add(attrMeta);

        // windowSize defaults to Long 65535. performRequest narrows it to int before writing it to
        // message-spool/window-size/number.
        document.getRpc().getReplication().getConfigSync().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(1);
        schemaType = document.getRpc().getReplication().getConfigSync().getBridge().getMessageSpool().getWindowSize().xgetNumber().schemaType();
        attrMeta = newAttributeMetadata(AttributeId.windowSize,
                38,
                new Long(65535),
                schemaType);
        meta.add(attrMeta);

        //read-only
        meta.add(newAttributeMetadata(AttributeId.defaultCipherSuiteList,
                2));

        //read-only
        meta.add(newAttributeMetadata(AttributeId.cipherSuite,
                2));

        //read-only
        meta.add(newAttributeMetadata(AttributeId.trustedCommonNameList,
                2));

        // authScheme defaults to basic.
        attrMeta = newAttributeMetadata(AttributeId.authScheme,
                6,
                SCHEME_BASIC);
        // Adds the two scheme strings as facet entry 0, next to the default set above.
        attrMeta.getFacetMetadata().add(0, new String[]{SCHEME_BASIC, SCHEME_CLIENT_CERTIFICATE});
        meta.add(attrMeta);

        // enforceTrustedCommonName and validateCertificateDate both default to true, and
        // maxCertificateChainDepth to Integer 3. performRequest writes each under
        // bridge/ssl-server-certificate-validation.
        meta.add(newAttributeMetadata(AttributeId.enforceTrustedCommonName,
                6,
                new Boolean(true)));

        document.getRpc().getReplication().getConfigSync().getBridge().addNewSslServerCertificateValidation().addNewMaxCertificateChainDepth().setMaxDepth(3);
        schemaType = document.getRpc().getReplication().getConfigSync().getBridge().getSslServerCertificateValidation().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
        // The schema type comes from max-certificate-chain-depth/max-depth, created two lines
        // above.
        meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth,
                38,
                new Integer(3),
                schemaType));

        meta.add(newAttributeMetadata(AttributeId.validateCertificateDate,
                6,
                new Boolean(true)));

        // Registered without a default. getObject reports it as NullAttributeValue unless the
        // message-spool reply sets it, and it is changed only through the three
        // setReplicationCompatibilityMode actions.
        meta.add(newAttributeMetadata(AttributeId.transactionReplicationCompatibilityMode,
                38));

        // Every action name registered here has a matching equals branch in performAction, so the
        // strings must change together. A name left unmatched there reaches
        // UnsupportedOperationException.
        meta.add(new ActionMetadata("clearStats"));

        // cipherName is flagged true and before/after false. addCipherSuiteAttrs reads cipherName
        // unconditionally, treats before and after as optional, and rejects the two together.
        ActionMetadata actionMeta = new ActionMetadata("addCipherSuiteEvent");
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.cipherName, true));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.before, false));
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.after, false));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("deleteCipherSuiteEvent");
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.cipherName, true));
        meta.add(actionMeta);

        meta.add(new ActionMetadata("emptyCipherSuiteEvent"));
        meta.add(new ActionMetadata("defaultCipherSuiteEvent"));

        // The add and delete trusted-common-name actions both flag trustedCommonName true.
        // performAction reads it without a null check in both branches.
        actionMeta = new ActionMetadata("addTrustedCommonNameEvent");
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(
                        AttributeId.trustedCommonName,
                        true));
        meta.add(actionMeta);

        actionMeta = new ActionMetadata("deleteTrustedCommonNameEvent");
        actionMeta.addActionAttributeMetadata(
                new ActionAttributeMetadata(
                        AttributeId.trustedCommonName,
                        true));
        meta.add(actionMeta);

        meta.add(new ActionMetadata("emptyTrustedCommonNameEvent"));

        // These two actions build the same documents that performRequest sends for
        // localBridgeAdminState.
        meta.add(new ActionMetadata("shutdownConfigSyncBridge"));
        meta.add(new ActionMetadata("noShutdownConfigSyncBridge"));

        // Unlike the other actions, the three compatibility modes are written under
        // rpc/hardware/message-spool/transaction rather than under rpc/replication.
        meta.add(new ActionMetadata("setReplicationCompatibilityModeToLegacy"));
        meta.add(new ActionMetadata("setReplicationCompatibilityModeToDefault"));
        meta.add(new ActionMetadata("setReplicationCompatibilityModeToTransacted"));

        return meta;
    }

    /**
     * Only hands the adapter to JSEMPObject. Every later send in this class goes through the
     * adapter given here.
     */
    protected ReplicationProfile(IM_SEMPProtocolAdapter protocolAdapter)
    {
        super(protocolAdapter);
    }

    /**
     * Returns the single static Meta, so callers see the same metadata object for every instance.
     */
    @Override
    public ManagedObjectMetadata getMetadata()
    {
        return Meta;
    }

    /**
     * Compares the action name against each registered name in turn. Most branches fill the
     * document created here and send it with sendAction, labelled with the action name. The two
     * cipher-suite branches delegate and build their own documents. The method returns null
     * whenever it does not throw.
     */
    @Override
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        if (action.getName().equals("clearStats"))
        {
            // Clearing statistics sits under rpc/clear/replication/stats, not under
            // rpc/replication like the other actions.
            document.addNewRpc().addNewClear().addNewReplication().addNewStats();
            m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(document),
                    "clearStats");
        }
        else if (action.getName().equals("addCipherSuiteEvent"))
        {
            addCipherSuiteAttrs(action.getParameterList());
        }
        else if (action.getName().equals("deleteCipherSuiteEvent"))
        {
            deleteCipherSuiteAttrs(action.getParameterList());
        }
        else if (action.getName().equals("emptyCipherSuiteEvent"))
        {
            // emptyCipherSuiteEvent and defaultCipherSuiteEvent differ only in the leaf under
            // cipher-suite: empty here, default in the next branch.
            document.addNewRpc().addNewReplication().addNewSsl().addNewCipherSuite().addNewEmpty();
            m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(document),
                    "emptyCipherSuiteEvent");
        }
        else if (action.getName().equals("defaultCipherSuiteEvent"))
        {
            document.addNewRpc().addNewReplication().addNewSsl().addNewCipherSuite().addNewDefault();
            m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(document),
                    "defaultCipherSuiteEvent");
        }
        else if (action.getName().equals("addTrustedCommonNameEvent"))
        {
            // The common name is taken from the parameter list and cast to String. It has no null
            // check, so the action must carry trustedCommonName.
            document.addNewRpc().addNewReplication().addNewSsl().addNewTrustedCommonName().setCommonName(
                    (String) action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
            m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(document),
                    "addTrustedCommonNameEvent");
        }
        else if (action.getName().equals("deleteTrustedCommonNameEvent"))
        {
            // Deletion nests the same trusted-common-name element under a no element. This
            // negation pattern is used for every removal or disable in this class.
            document.addNewRpc().addNewReplication().addNewSsl().addNewNo().addNewTrustedCommonName().setCommonName(
                    (String) action.getParameterList().get(AttributeId.trustedCommonName).getAttrValue());
            m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(document),
                    "deleteTrustedCommonNameEvent");
        }
        else if (action.getName().equals("emptyTrustedCommonNameEvent"))
        {
            // Clears the whole list with an empty leaf under trusted-common-name instead of naming
            // a single entry.
            document.addNewRpc().addNewReplication().addNewSsl().addNewTrustedCommonName().addNewEmpty();
            m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(document),
                    "emptyCipherSuiteEvent");
        }
        else if (action.getName().equals("shutdownConfigSyncBridge"))
        {
            // shutdown stops the config-sync bridge, and the next branch wraps the same element in
            // no to start it again.
            document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewShutdown();
            m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(document),
                    "shutdownConfigSyncBridge");
        }
        else if (action.getName().equals("noShutdownConfigSyncBridge"))
        {
            document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewNo().addNewShutdown();
            m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(document),
                    "noShutdownConfigSyncBridge");
        }
        else if (action.getName().equals("setReplicationCompatibilityModeToLegacy"))
        {
            // legacy and transacted are leaves under replication-compatibility-mode.
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewTransaction().addNewReplicationCompatibilityMode().addNewLegacy();
            m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(document),
                    "setReplicationCompatibilityModeToLegacy");
        }
        else if (action.getName().equals("setReplicationCompatibilityModeToTransacted"))
        {
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewTransaction().addNewReplicationCompatibilityMode().addNewTransacted();
            m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(document),
                    "setReplicationCompatibilityModeToTransacted");
        }
        else if (action.getName().equals("setReplicationCompatibilityModeToDefault"))
        {
            // The default mode puts no above replication-compatibility-mode with no leaf, which
            // negates the whole mode setting instead of choosing a value.
            document.addNewRpc().addNewHardware().addNewMessageSpool().addNewTransaction().addNewNo().addNewReplicationCompatibilityMode();
            m_protocolAdapter.sendAction(
                    new SEMPProtocolRequest(document),
                    "setReplicationCompatibilityModeToDefault");
        }
        else
        {
            // Reached only for unregistered names. Nothing is sent, because every send happens
            // inside a matched branch.
            throw new UnsupportedOperationException(action.getName());
        }
        return null;
    }

    /**
     * Sends one document per attribute, in a fixed order: physical interface, mate, the three
     * ports, compressed/ssl data, window size, retry delay, auth scheme, the three certificate
     * checks, set-to-default attributes, then admin state. An exception from any send or cast
     * stops the rest, and nothing undoes the sends that already went out.
     */
    @Override
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException
    {
        // Only replace attributes are read from this list. Attributes reset to their defaults
        // arrive separately and are handled by setToDefaultConfigAttrs.
        AttributeList attrList = request.getModificationList().getReplaceAttributes();

        // These locals start as NullAttributeValue and are overwritten only when their attributes
        // are in the list.
        Object routerName = NullAttributeValue.onlyInstance;
        Object connectVia = NullAttributeValue.onlyInstance;
        Object physicalIf = NullAttributeValue.onlyInstance;
        RpcDocument document = null;

        // A NullAttributeValue removes the interface with no/interface. Any other value must be a
        // DistinguishedName, and its RDN value, cast to String, becomes phys-intf.
        if (attrList.get(AttributeId.physicalInterface) != null)
        {
            physicalIf = attrList.get(AttributeId.physicalInterface).getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewReplication();
            if (physicalIf instanceof NullAttributeValue)
            {
                document.getRpc().getReplication().addNewNo().addNewInterface();
            }
            else
            {
                document.getRpc().getReplication().addNewInterface().setPhysIntf((String)((DistinguishedName)physicalIf).getRDNValue());
            }
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.physicalInterface,
                    physicalIf);
        }

        // The mate is written only when routerName and connectVia are both present. If only one is
        // in the list, this block is skipped and nothing is sent for the mate.
        if (attrList.get(AttributeId.routerName) != null
                && attrList.get(AttributeId.connectVia) != null)
        {
            routerName = attrList.get(AttributeId.routerName).getAttrValue();
            connectVia = attrList.get(AttributeId.connectVia).getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewReplication();
            // Both null removes the virtual-router-name with no. Exactly one null throws
            // InvalidAttributeValueException, by which point any physical interface change above
            // has already been sent.
            if (routerName instanceof NullAttributeValue
                    && connectVia instanceof NullAttributeValue)
            {
                document.getRpc().getReplication().addNewMate().addNewNo().addNewVirtualRouterName();
            }
            else if (routerName instanceof NullAttributeValue
                    || connectVia instanceof NullAttributeValue)
            {
                throw new InvalidAttributeValueException("routerName, connectVia must be either not set or set together");
            }
            else
            {
                document.getRpc().getReplication().addNewMate().addNewVirtualRouterName().setVirtualRouterName((String) routerName);
                // Adds an empty connect-via child. The address itself goes on the
                // virtual-router-name element as addr.
                document.getRpc().getReplication().getMate().getVirtualRouterName().addNewConnectVia();
                document.getRpc().getReplication().getMate().getVirtualRouterName().setAddr((String) connectVia);
            }
            // Passes null as both attribute id and value because this one send carries two
            // attributes.
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    null,
                    null);
        }

        // Each port value must be an Integer. Resetting a port goes through
        // setToDefaultConfigAttrs instead of a null value here.
        if (attrList.get(AttributeId.port) != null)
        {
            Integer portAttrValue = (Integer) attrList.get(AttributeId.port).getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewReplication().addNewMate().addNewConnectPort().setPort(portAttrValue);
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.port,
                    portAttrValue);
        }
        if (attrList.get(AttributeId.compressPort) != null)
        {
            Integer portAttrValue = (Integer) attrList.get(AttributeId.compressPort).getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewReplication().addNewMate().addNewConnectPort().setPort(portAttrValue);
            // The compressed child marks this port as the compressed one. For example,
            // compressPort 55003 gives connect-port port=55003 plus compressed, and sslPort uses
            // an ssl child instead.
            document.getRpc().getReplication().getMate().getConnectPort().addNewCompressed();
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.compressPort,
                    portAttrValue);
        }
        if (attrList.get(AttributeId.sslPort) != null)
        {
            Integer portAttrValue = (Integer) attrList.get(AttributeId.sslPort).getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewReplication().addNewMate().addNewConnectPort().setPort(portAttrValue);
            document.getRpc().getReplication().getMate().getConnectPort().addNewSsl();
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.sslPort,
                    portAttrValue);
        }

        // A missing attribute or a null value both leave the local null, so that flag is not sent
        // at all.
        Attribute compressedDataAttr = attrList.get(AttributeId.compressedData);
        Boolean compressedData = null;
        if (compressedDataAttr != null && compressedDataAttr.getAttrValue() != null)
            compressedData = (Boolean) compressedDataAttr.getAttrValue();
        Attribute sslDataAttr = attrList.get(AttributeId.sslData);
        Boolean sslData = null;
        if (sslDataAttr != null && sslDataAttr.getAttrValue() != null)
            sslData = (Boolean) sslDataAttr.getAttrValue();
        // With compressedData=true and sslData=false, this sends setSslData(false) and then
        // setCompressedData(true). With both false, it sends compressed and then ssl.
        if (compressedData != null && sslData != null)
        {
            // When both are given, apply the disables before the enables
            if (!compressedData)
                setCompressedData(compressedData);
            if (!sslData)
                setSslData(sslData);
            if (compressedData)
                setCompressedData(compressedData);
            if (sslData)
                setSslData(sslData);
        }
        else
        {
            // When only one flag is given, it is sent alone with no reordering.
            if (compressedData != null)
                setCompressedData(compressedData);
            if (sslData != null)
                setSslData(sslData);
        }

        // The value must be a Long. intValue() narrows it, so values above Integer.MAX_VALUE wrap
        // before they reach the document.
        Attribute windowSizeAttr = attrList.get(AttributeId.windowSize);
        if (windowSizeAttr != null && windowSizeAttr.getAttrValue() != null)
        {
            Long windowSize = (Long)windowSizeAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
            document.getRpc().getReplication().getConfigSync().getBridge().addNewMessageSpool().addNewWindowSize().setNumber(windowSize.intValue());
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.windowSize,
                    windowSize);
        }

        // Unlike windowSize, only the attribute's presence is checked, so its value must be a
        // Long.
        Attribute retryDelayAttr = attrList.get(AttributeId.retryDelayInSeconds);
        if (retryDelayAttr != null)
        {
            Long retryDelay = (Long)retryDelayAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
            document.getRpc().getReplication().getConfigSync().getBridge().addNewRetryDelay().setSeconds(retryDelay);
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.retryDelayInSeconds,
                    retryDelay);
        }

        // Basic is matched case-insensitively, so "BASIC" selects basic. Any other string,
        // including one outside the facet list, selects client-certificate.
        Attribute authSchemeAttr = attrList.get(AttributeId.authScheme);
        if (authSchemeAttr != null && authSchemeAttr.getAttrValue() != null)
        {
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewAuthentication().addNewAuthScheme();
            String authScheme = (String) authSchemeAttr.getAttrValue();
            if (authScheme.equalsIgnoreCase(SCHEME_BASIC))
            {
                document.getRpc().getReplication().getConfigSync().getBridge().getAuthentication().getAuthScheme().addNewBasic();
            }
            else
            {
                document.getRpc().getReplication().getConfigSync().getBridge().getAuthentication().getAuthScheme().addNewClientCertificate();
            }
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.authScheme,
                    authScheme);
        }

        // true adds enforce-trusted-common-name. false nests it under no. The value must be a
        // non-null Boolean for the if to unbox.
        Attribute enforceTrustedCommonNameAttr = attrList.get(AttributeId.enforceTrustedCommonName);
        if (enforceTrustedCommonNameAttr != null)
        {
            Boolean enforceTrustedCommonName = (Boolean)enforceTrustedCommonNameAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            RpcDocument.Rpc.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation = document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();
            if (enforceTrustedCommonName)
            {
                sslServerCertificateValidation.addNewEnforceTrustedCommonName();
            }
            else
            {
                sslServerCertificateValidation.addNewNo().addNewEnforceTrustedCommonName();
            }
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.enforceTrustedCommonName,
                    enforceTrustedCommonName);
        }

        // The value must be an Integer and is written to max-certificate-chain-depth/max-depth.
        Attribute maxChainDepthAttr = attrList.get(AttributeId.maxCertificateChainDepth);
        if (maxChainDepthAttr != null)
        {
            Integer maxChainDepth = (Integer)maxChainDepthAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            RpcDocument.Rpc.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation = document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();
            sslServerCertificateValidation.addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.maxCertificateChainDepth,
                    maxChainDepth);
        }

        // Same true/no pattern as enforceTrustedCommonName, here under validate-certificate-date.
        Attribute validateCertDateAttr = attrList.get(AttributeId.validateCertificateDate);
        if (validateCertDateAttr != null)
        {
            Boolean validateCertDate = (Boolean)validateCertDateAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            RpcDocument.Rpc.Replication.ConfigSync.Bridge.SslServerCertificateValidation sslServerCertificateValidation = document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();
            if (validateCertDate)
            {
                sslServerCertificateValidation.addNewValidateCertificateDate();
            }
            else
            {
                sslServerCertificateValidation.addNewNo().addNewValidateCertificateDate();
            }
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.validateCertificateDate,
                    validateCertDate);
        }

        // Runs after every replace attribute and before the admin state. It reads only its own set
        // of attribute ids, so an attribute found in both lists is first replaced and then reset.
        setToDefaultConfigAttrs(
            request.getManagedObjectInstance(),
            request
                .getModificationList()
                .getSetToDefaultAttributes());

        // Runs last, so the bridge is shut down or restarted only after all configuration sends. A
        // value starting with "enabled", ignoring case, sends no/shutdown, so "Enabled" restarts
        // the bridge. Any other string, such as "disabled", sends shutdown.
        Attribute enabledAttr = attrList.get(AttributeId.localBridgeAdminState);
        if (enabledAttr != null)
        {
            String enabled = (String) enabledAttr.getAttrValue();
            document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            if (enabled.toLowerCase().startsWith("enabled"))
            {
                document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewNo().addNewShutdown();
                m_protocolAdapter.sendAction(
                        new SEMPProtocolRequest(document),
                        "noShutdownConfigSyncBridge");
            }
            else
            {
                document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewShutdown();
                m_protocolAdapter.sendAction(
                        new SEMPProtocolRequest(document),
                        "shutdownConfigSyncBridge");
            }
        }
    }

    /**
     * true adds bridge/compressed-data and false adds bridge/no/compressed-data. Unlike most sends
     * here, the value is reported as the string "true" or "false".
     */
    protected void setCompressedData(Boolean compressedData)
            throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
        if (compressedData)
        {
            document.getRpc().getReplication().getConfigSync().getBridge().addNewCompressedData();
        }
        else
        {
            document.getRpc().getReplication().getConfigSync().getBridge().addNewNo().addNewCompressedData();
        }
        m_protocolAdapter.sendSet(
                new SEMPProtocolRequest(document),
                AttributeId.compressedData,
                compressedData + "");
    }

    /**
     * Writes the bridge-level ssl flag, which is separate from the mate connect-port ssl child
     * used for sslPort. Like setCompressedData, it reports the value as a string.
     */
    protected void setSslData(Boolean sslData)
            throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
        if (sslData)
        {
            document.getRpc().getReplication().getConfigSync().getBridge().addNewSsl();
        }
        else
        {
            document.getRpc().getReplication().getConfigSync().getBridge().addNewNo().addNewSsl();
        }
        m_protocolAdapter.sendSet(
                new SEMPProtocolRequest(document),
                AttributeId.sslData,
                sslData + "");
    }

    /**
     * Handles only port, compressPort, sslPort, windowSize, retryDelayInSeconds and
     * maxCertificateChainDepth. Each becomes a no-prefixed element sent with an empty string as
     * its value, and any other id in the set is ignored.
     */
    protected void setToDefaultConfigAttrs(DistinguishedName dn, Set<?> attrIds)
            throws IMException
    {
        if (attrIds.contains(AttributeId.port))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewReplication().addNewMate().addNewNo().addNewConnectPort();
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.port,
                    "");
        }
        if (attrIds.contains(AttributeId.compressPort))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewReplication().addNewMate().addNewNo().addNewConnectPort();
            // Navigates back through getNo() to the connect-port just created and adds compressed,
            // so that only the compressed port is reset. The sslPort branch below does the same
            // with ssl.
            document.getRpc().getReplication().getMate().getNo().getConnectPort().addNewCompressed();
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.compressPort,
                    "");
        }
        if (attrIds.contains(AttributeId.sslPort))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewReplication().addNewMate().addNewNo().addNewConnectPort();
            document.getRpc().getReplication().getMate().getNo().getConnectPort().addNewSsl();
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.sslPort,
                    "");
        }
        // For window size, no sits inside message-spool, while for retry delay below it sits
        // directly under bridge. The element paths differ per setting and must be kept as written.
        if (attrIds.contains(AttributeId.windowSize))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
            document.getRpc().getReplication().getConfigSync().getBridge().addNewMessageSpool().addNewNo().addNewWindowSize();
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.windowSize,
                    "");
        }
        if (attrIds.contains(AttributeId.retryDelayInSeconds))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge();
            document.getRpc().getReplication().getConfigSync().getBridge().addNewNo().addNewRetryDelay();
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.retryDelayInSeconds,
                    "");
        }
        // For the chain depth, no sits inside ssl-server-certificate-validation, above
        // max-certificate-chain-depth.
        if (attrIds.contains(AttributeId.maxCertificateChainDepth))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            document.addNewRpc().addNewReplication().addNewConfigSync().addNewBridge().addNewSslServerCertificateValidation();
            document.getRpc().getReplication().getConfigSync().getBridge().getSslServerCertificateValidation().addNewNo().addNewMaxCertificateChainDepth();
            m_protocolAdapter.sendSet(
                    new SEMPProtocolRequest(document),
                    AttributeId.maxCertificateChainDepth,
                    "");
        }
    }

    /**
     * Makes two queries: show replication for almost every attribute, then show message-spool
     * detail for the compatibility mode. It appends exactly one ManagedObjectDetails for the
     * request's DN to retList.
     */
    @Override
    protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
            throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();

        RpcDocument document;
        SEMPProtocolResponse response;
        RpcReplyDocument replyDocument;

        //(rpc (show (replication)))
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewReplication();
        response = m_protocolAdapter.sendGet(
                new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument) response.getDocument();

        AttributeList attrList;
        attrList = new AttributeList();

        // These three start as NullAttributeValue and are added again below only when the reply
        // carries a non-empty value, because an empty string in the reply means the setting is not
        // configured.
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
        // The reply's uncompressed, compressed and ssl connect ports fill port, compressPort and
        // sslPort, the same three that performRequest tells apart by the compressed and ssl
        // children.
        attrList.add(AttributeId.port, Integer.valueOf(replInfo.getMate().getConnectVia().getConnectPorts().getUncompressed()));
        attrList.add(AttributeId.compressPort, Integer.valueOf(replInfo.getMate().getConnectVia().getConnectPorts().getCompressed()));
        attrList.add(AttributeId.sslPort, Integer.valueOf(replInfo.getMate().getConnectVia().getConnectPorts().getSsl()));
        // The interface name becomes a DN under the profile's parent. A name containing "lag"
        // gives a LagTerminationPoint, and any other name, such as "1/6/1", gives an
        // EthTerminationPoint, both keyed by interfaceId.
        if (!replInfo.getInterface().equals("")) {
            String retPhysicalIf = replInfo.getInterface();
            DistinguishedName ifDn = null;
            if (retPhysicalIf.contains("lag")) {
                ifDn = createDN(dn.getParent(),
                        com.dorlavan.im.objects.router.LagTerminationPoint.class,
                        AttributeId.interfaceId,
                        retPhysicalIf);
            } else {
                ifDn = createDN(dn.getParent(),
                        com.dorlavan.im.objects.router.EthTerminationPoint.class,
                        AttributeId.interfaceId,
                        retPhysicalIf);
            }
            attrList.add(AttributeId.physicalInterface, ifDn);
        }
        // Admin state and state are passed through as returned. performRequest reads the admin
        // state back by checking for an "enabled" prefix.
        attrList.add(AttributeId.localBridgeAdminState,
                replInfo.getConfigSync().getBridge().getAdminState());
        attrList.add(AttributeId.localBridgeState,
                replInfo.getConfigSync().getBridge().getState());
        attrList.add(AttributeId.compressedData,
                Boolean.valueOf(replInfo.getConfigSync().getBridge().getCompressedData()));
        attrList.add(AttributeId.sslData,
                Boolean.valueOf(replInfo.getConfigSync().getBridge().getSsl()));
        // windowSize and retryDelayInSeconds are wrapped as Long to match the casts performRequest
        // applies to the same attributes.
        attrList.add(AttributeId.windowSize,
                new Long(replInfo.getConfigSync().getBridge().getMessageSpool().getWindowSize()));
        attrList.add(AttributeId.retryDelayInSeconds,
                new Long(replInfo.getConfigSync().getBridge().getRetryDelay()));

        // The default cipher suite list is added as returned.
        RpcReplyDocument.RpcReply.Rpc.Show.Replication.Ssl sslConfig = replInfo.getSsl();
        attrList.add(AttributeId.defaultCipherSuiteList,
                     sslConfig.getDefaultCipherSuiteList());
        RpcReplyDocument.RpcReply.Rpc.Show.Replication.Ssl.CipherSuiteList cipherSuite = sslConfig.getCipherSuiteList();
        // A LinkedHashSet keeps the reply's order and drops repeated names. An empty array yields
        // an empty set, not a null.
        LinkedHashSet<String> cipherSuiteLinkedHashSet = new LinkedHashSet<String>();
        for (int i = 0; i < cipherSuite.sizeOfSuiteNameArray(); i++) {
            cipherSuiteLinkedHashSet.add(cipherSuite.getSuiteNameArray(i));
        }
        attrList.add(AttributeId.cipherSuite,
                cipherSuiteLinkedHashSet);
        RpcReplyDocument.RpcReply.Rpc.Show.Replication.Ssl.TrustedCommonNameList trustedCommonNameList = sslConfig.getTrustedCommonNameList();
        LinkedHashSet<String> trustedCommonNameLinkedHashSet = new LinkedHashSet<String>();
        for (int i = 0; i < trustedCommonNameList.sizeOfTrustedCommonNameArray(); i++) {
            trustedCommonNameLinkedHashSet.add(trustedCommonNameList.getTrustedCommonNameArray(i));
        }
        attrList.add(AttributeId.trustedCommonNameList,
                trustedCommonNameLinkedHashSet);
        // The auth scheme is stored as the reply's value, which performRequest then compares
        // against basic without regard to case.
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

        // A second, separate query is needed because the compatibility mode is reported under
        // message-spool detail, not under replication.
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewMessageSpool().addNewDetail();
        response = m_protocolAdapter.sendGet(
                new SEMPProtocolRequest(document));
        replyDocument = (RpcReplyDocument) response.getDocument();
        // Preset to NullAttributeValue so the attribute is always present. It is added with a real
        // value only when isSet reports it in the reply.
        attrList.add(AttributeId.transactionReplicationCompatibilityMode, NullAttributeValue.onlyInstance);
        if (replyDocument.getRpcReply().getRpc().getShow().getMessageSpool().getMessageSpoolInfo().isSetTransactionReplicationCompatibilityMode())
        {
            attrList.add(AttributeId.transactionReplicationCompatibilityMode,
                    replyDocument
                        .getRpcReply()
                        .getRpc()
                        .getShow()
                        .getMessageSpool()
                        .getMessageSpoolInfo()
                        .getTransactionReplicationCompatibilityMode());
        }

        // Uses the name binding passed in and the DN from the request.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));

    }

    /**
     * Sets suite-name from cipherName. before or after then adds its marker and an
     * existing-suite-name. For example, cipherName X with after Y gives cipher-suite suite-name X,
     * after, existing-suite-name Y.
     */
    protected void addCipherSuiteAttrs(AttributeList attrs)
            throws IMException
    {
        String cipherName = (String) attrs.get(AttributeId.cipherName).getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewReplication().addNewSsl().addNewCipherSuite().setSuiteName(cipherName);

        Attribute beforeAttr = attrs.get(AttributeId.before);
        if (beforeAttr != null)
        {
            document.getRpc().getReplication().getSsl().getCipherSuite().addNewBefore();
            document.getRpc().getReplication().getSsl().getCipherSuite().setExistingSuiteName((String) beforeAttr.getAttrValue());
        }
        Attribute afterAttr = attrs.get(AttributeId.after);
        if (afterAttr != null)
        {
            // The conflict check comes after the before elements were added but before any send,
            // so giving both options throws IllegalArgumentException with nothing sent.
            if (beforeAttr != null)
            {
                throw new IllegalArgumentException("addCipheSuite cannot have 'before' and 'after' options at the same time.");
            }
            document.getRpc().getReplication().getSsl().getCipherSuite().addNewAfter();
            document.getRpc().getReplication().getSsl().getCipherSuite().setExistingSuiteName((String) afterAttr.getAttrValue());
        }
        m_protocolAdapter.sendAction(
                new SEMPProtocolRequest(document),
                "addCipherSuiteEvent");
    }

    /**
     * cipherName must be present. It is written as suite-name under no/cipher-suite to remove that
     * one suite.
     */
    protected void deleteCipherSuiteAttrs(AttributeList attrs)
            throws IMException
    {
        String cipherName = (String) attrs.get(AttributeId.cipherName).getAttrValue();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewReplication().addNewSsl().addNewNo().addNewCipherSuite().setSuiteName(cipherName);
        m_protocolAdapter.sendAction(
                new SEMPProtocolRequest(document),
                "deleteCipherSuiteEvent");
    }

}
