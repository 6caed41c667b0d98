/*
 * Translates one CSPF neighbor managed object into SEMP RPC XML documents and translates the
 * device's replies back into attribute lists. The static metadata is built once from scratch RPC
 * documents, so each attribute can borrow the XML schema type of the element it is written to.
 * Create, delete, set and action requests each build one or more fresh documents and hand them to
 * the protocol adapter. Get requests send a show document and read the reply's neighbor entries.
 * Every method addresses the neighbor by its physical router name, which it takes from the
 * request, from the distinguished name through the name binding, or from a get filter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.AttributeDNGenerator;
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
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

/** 
 * JSEMP implementation of the CSPFNeighbor managed object.
 * 
 */
public class CSPFNeighbor extends JSEMPObject implements
        com.dorlavan.im.objects.router.CSPFNeighbor {

	/**
	 * Shared by every instance through getMetadata and passed to NameBinding.getDN in create and
	 * summary lookups. It is filled once, when the class is initialised.
	 */
	static public ManagedObjectMetadata Meta = InitializeMeta();

    /**
     * Builds the name bindings, attribute metadata and action metadata in one pass. A scratch RPC
     * document is filled with sample values so that each leaf element exists and its XMLBeans
     * schema type can be read back with the matching xget call. The sample values are never sent
     * anywhere.
     */
    private static ManagedObjectMetadata InitializeMeta() {
        // Each row gives a binding name, the superior object class, an attribute id and two more
        // entries. The CurrentData row leaves those last two entries null, while the CoSConnection
        // row supplies an Integer and a DN generator keyed on the connection name.
        Object[][] nbMappings = new Object[][] {
                new Object[] { "CosConnection-CSPFNeighbor",
                        com.dorlavan.im.objects.router.CoSConnection.class,
                        AttributeId.connectionId,
                        new Integer(4),
                        new AttributeDNGenerator(AttributeId.connectionName) },
                new Object[] { "CurrentData-CSPFNeighbor",
                        com.dorlavan.im.objects.common.CurrentData.class,
                        AttributeId.currentDataId, null, null }, };

        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(com.dorlavan.im.objects.router.CSPFNeighbor.class,
                nbMappings);

        meta.add(newAttributeMetadata(AttributeId.cspfNeighborId, 2));

        /* physical-router-name */
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        // Setting a value creates the whole create/neighbor chain. Without it,
        // xgetPhysicalRouterName below would return null, and the schemaType call would throw.
        document.addNewRpc().addNewRouting().addNewCspf().addNewCreate()
                .addNewNeighbor().setPhysicalRouterName("abc");
        SchemaType routerNameType = document.getRpc().getRouting().getCspf()
                .getCreate().getNeighbor().xgetPhysicalRouterName()
                .schemaType();
        meta.add(newAttributeMetadata(AttributeId.physicalRouterName, 3,
                routerNameType));

        /* Connect-Via */
        document.getRpc().getRouting().getCspf().getCreate().getNeighbor()
                .setConnectVia("1.1.1.1:11");
        // This reuses the create/neighbor element built for the router name, so this block has to
        // come after that one.
        SchemaType connViaType = document.getRpc().getRouting().getCspf()
                .getCreate().getNeighbor().xgetConnectVia().schemaType();
        meta.add(newAttributeMetadata(AttributeId.connectVia, 3, connViaType));

        /* no of active connections */
        document.getRpc().getRouting().getCspf().getCreate().getNeighbor()
                .setNumCon(1);
        SchemaType numConnType = document.getRpc().getRouting().getCspf()
                .getCreate().getNeighbor().xgetNumCon().schemaType();
        // The Integer passed here differs from the sample value of 1 that was written only to
        // materialise the num-con element.
        meta.add(newAttributeMetadata(AttributeId.numConnections, 3,
                new Integer(4), numConnType));

        /* Control-Port */
        document.getRpc().getRouting().getCspf().getCreate().getNeighbor()
                .setControlPort(5);
        SchemaType controlPortType = document.getRpc().getRouting().getCspf()
                .getCreate().getNeighbor().xgetControlPort().schemaType();
        // The -1 given here is never sent on create, because performRequest for a create request
        // only writes a control port greater than zero.
        meta.add(newAttributeMetadata(AttributeId.controlPort, 3,
                new Integer(-1), controlPortType));

        meta.add(newAttributeMetadata(AttributeId.port, 2));

        meta.add(newAttributeMetadata(AttributeId.compressedData, 3,
                Boolean.FALSE));

        /* Link Cost */
        document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The link cost and TCP settings sit under routing/cspf/neighbor, not under
        // routing/cspf/create/neighbor, so a second scratch document is started. Every block after
        // this one works in that new document.
        document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
                .addNewLinkCost().setCost(100);
        SchemaType linkCostType = document.getRpc().getRouting().getCspf()
                .getNeighbor().getLinkCost().xgetCost().schemaType();
        meta.add(newAttributeMetadata(AttributeId.linkCostConfigured, 39,
                new Integer(100), linkCostType));
        meta.add(newAttributeMetadata(AttributeId.linkCostActual, 2));

        /* Up-Time */
        meta.add(newAttributeMetadata(AttributeId.uptime, 2));

        meta.add(newAttributeMetadata(AttributeId.protocol, 2));
        meta.add(newAttributeMetadata(AttributeId.state, 2));
        meta.add(newAttributeMetadata(AttributeId.lastConnectFailReason, 2));

        /* TCP Max Segment Size */

        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.tcpMss,
                39, new Integer(1460));
        // Unlike its neighbours, TCP MSS takes no schema type. It gets two facet entries instead,
        // keyed 7 and 4.
        attrMeta.getFacetMetadata().add(7, new Integer(256));
        attrMeta.getFacetMetadata().add(4, new Integer(1460));
        meta.add(attrMeta);

        /* Keep Alive Count */
        document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp()
                .addNewKeepalive().addNewCount().setNum(5);
        SchemaType schemaType = document.getRpc().getRouting().getCspf()
                .getNeighbor().getTcp().getKeepalive().getCount().xgetNum()
                .schemaType();
        meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39,
                new Integer(5), schemaType));

        /* Keep Alive Idle */
        document.getRpc().getRouting().getCspf().getNeighbor().getTcp()
                .getKeepalive().addNewIdle().setSeconds(3);
        // addNewIdle is called on the keepalive element created by the count block.
        schemaType = document.getRpc().getRouting().getCspf().getNeighbor()
                .getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
        meta.add(newAttributeMetadata(AttributeId.keepAliveIdle, 39,
                new Integer(3), schemaType));

        /* Keep Alive Interval */
        document.getRpc().getRouting().getCspf().getNeighbor().getTcp()
                .getKeepalive().addNewInterval().setSeconds(1);
        schemaType = document.getRpc().getRouting().getCspf().getNeighbor()
                .getTcp().getKeepalive().getInterval().xgetSeconds()
                .schemaType();
        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39,
                new Integer(1), schemaType));

        /* Initial Cong Win Size */
        document.getRpc().getRouting().getCspf().getNeighbor().getTcp()
                .addNewInitialCwnd().setNumMss(2);
        schemaType = document.getRpc().getRouting().getCspf().getNeighbor()
                .getTcp().getInitialCwnd().xgetNumMss().schemaType();
        meta.add(newAttributeMetadata(AttributeId.initialCwnd, 39,
                new Integer(2), schemaType));

        /* Max win size */
        document.getRpc().getRouting().getCspf().getNeighbor().getTcp()
                .addNewMaxWnd().setNumKiloBytes(256);
        schemaType = document.getRpc().getRouting().getCspf().getNeighbor()
                .getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();
        // The Integer registered here is 2048, while the sample value written to the element is
        // 256.
        meta.add(newAttributeMetadata(AttributeId.maxWndSize, 39,
                new Integer(2048), schemaType));

        meta.add(newAttributeMetadata(AttributeId.egressMsgDscrdEventRaised, 2));
        meta.add(newAttributeMetadata(AttributeId.egressMsgDscrdEventTime, 2));

        // clearStats carries no parameters. performAction is the only place that handles it.
        meta.add(new ActionMetadata("clearStats"));

        // clearEvent declares one parameter, eventName. performAction reads it from the action's
        // parameter list.
        ActionMetadata actionMeta = new ActionMetadata("clearEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(
                AttributeId.eventName, true));
        meta.add(actionMeta);

        return meta;
    }

    /**
     * The adapter is handed to JSEMPObject. The request methods here use it through
     * m_protocolAdapter.
     */
    public CSPFNeighbor(IM_SEMPProtocolTRAdapterd36vmr protocolAdapter) {
        super(protocolAdapter);
    }

    /**
     * Every instance returns the same static metadata object.
     */
    public ManagedObjectMetadata getMetadata() {
        return Meta;
    }

    /**
     * Dispatches on the exact, case-sensitive action name. A name other than clearStats or
     * clearEvent throws UnsupportedOperationException, but only after the router name has been
     * resolved from the DN. Both supported actions return null.
     */
    public Object performAction(IMAction action, NameBinding nb)
            throws IMException {

        DistinguishedName dn = action.getManagedObjectInstance();
        // The router name is recovered by reversing the DN through the name binding. If that
        // attribute is absent from the reversed list, the chained getAttrValue call throws before
        // any document is built.
        String routerName = (String) nb.reverseDN(dn).get(
                AttributeId.physicalRouterName).getAttrValue();

        if (action.getName().equals("clearStats")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            RpcDocument.Rpc.Clear.Cspf.Neighbor cspfNeigClear = document
                    .addNewRpc().addNewClear().addNewCspf().addNewNeighbor();
            cspfNeigClear.setPhysicalRouterName(routerName);
            // The empty stats element marks this clear request as a statistics clear for the named
            // neighbor.
            cspfNeigClear.addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearStats");
        } else if (action.getName().equals("clearEvent")) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            // clearEvent goes under admin/cspf/neighbor, unlike clearStats, which goes under
            // clear/cspf/neighbor.
            document.addNewRpc().addNewAdmin().addNewCspf().addNewNeighbor()
                    .setPhysicalRouterName(routerName);

            Attribute eventNameAttr = action.getParameterList().get(
                    AttributeId.eventName);
            // The null marker is rejected before the String cast below, which would otherwise fail
            // with a ClassCastException on a NullAttributeValue.
            if (eventNameAttr.getAttrValue() instanceof NullAttributeValue) {
                throw new InvalidAttributeValueException(
                        "Valid event name is egress-message-discard",
                        AttributeId.eventName, eventNameAttr.getAttrValue());
            }
            String eventName = (String) eventNameAttr.getAttrValue();
            // The match ignores case, and the name is sent exactly as supplied. For example,
            // "Egress-Message-Discard" passes the check and is written unchanged into the
            // clear-event element.
            if (!eventName.equalsIgnoreCase("egress-message-discard")) {
                throw new InvalidAttributeValueException(
                        "Valid event name is egress-message-discard",
                        AttributeId.eventName, eventName);
            }

            document.getRpc().getAdmin().getCspf().getNeighbor()
                    .addNewClearEvent().setEventName(eventName);
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "clearEvent");
        } else
            throw new UnsupportedOperationException("Action "
                    + action.getName() + " not supported on this object");
        return null;
    }

    /**
     * Builds the DN first, so a naming failure throws before anything is sent. It then sends a
     * single create document. Router name and connect-via are required: their attributes are
     * dereferenced without null checks, so a list missing either one throws. Control port,
     * connection count and the compressed flag are optional and are written only when present.
     */
    public DistinguishedName performRequest(IMCreateRequest request,
            NameBinding nb) throws IMException {

        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
                request.getAttributeList(), Meta);

        AttributeList attrs = request.getAttributeList();
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();

        /* physical-router-name */
        Attribute routerNameAttr = attrs.get(AttributeId.physicalRouterName);
        // This call creates the rpc/routing/cspf/create/neighbor chain. The later blocks in this
        // method reach it through getters.
        document.addNewRpc().addNewRouting().addNewCspf().addNewCreate()
                .addNewNeighbor().setPhysicalRouterName(
                        (String) routerNameAttr.getAttrValue());

        /* Connect-Via */
        Attribute connViaAttr = attrs.get(AttributeId.connectVia);
        String connVia = (String) connViaAttr.getAttrValue();
        document.getRpc().getRouting().getCspf().getCreate().getNeighbor()
                .setConnectVia(connVia);

        /* Control port */
        Attribute controlPortAttr = attrs.get(AttributeId.controlPort);
        if (controlPortAttr != null) {
            int controlPort = ((Integer) controlPortAttr.getAttrValue())
                    .intValue();
            // Only positive ports are written. The -1 registered in the metadata, and 0, are both
            // skipped, which leaves the control-port element absent from the document.
            if (controlPort > 0)
                document.getRpc().getRouting().getCspf().getCreate().getNeighbor()
                .setControlPort(controlPort);
        }

        /* Num Connections */
        Attribute numConAttr = attrs.get(AttributeId.numConnections);
        if (numConAttr != null) {
            int numConnections = ((Integer) numConAttr.getAttrValue())
                    .intValue();
            document.getRpc().getRouting().getCspf().getCreate().getNeighbor()
                    .setNumCon(numConnections);
        }

        /* Compressed flag */
        Attribute compressedDataAttr = attrs.get(AttributeId.compressedData);
        if (compressedDataAttr != null) {
            boolean compressedData = ((Boolean) compressedDataAttr
                    .getAttrValue()).booleanValue();
            // Compression is sent as an empty element that appears only for true. A false value
            // produces the same document as leaving the attribute out.
            if (compressedData) {
                document.getRpc().getRouting().getCspf().getCreate().getNeighbor()
                        .addNewCompressedData();
            }
        }

        // For an IMCreateSetRequest, the replace step runs only after this create has been sent.
        // Each of its set documents addresses the neighbor by the router name used here.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        if (request instanceof IMCreateSetRequest) {
            // The full attribute list is passed on. replaceCSPFNeighbortAttrs picks out only the
            // seven settable attributes it knows and ignores the rest, including those already
            // sent in the create.
            replaceCSPFNeighbortAttrs(dn, request.getAttributeList(), nb);
        }

        return dn;
    }

    /**
     * Sends one routing/cspf/no/neighbor document naming the router. The DN is passed to
     * sendDelete as well as being used to derive that name.
     */
    public void performRequest(IMDeleteRequest request, NameBinding nb)
            throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewRouting().addNewCspf().addNewNo().addNewNeighbor();
        // If the DN carries no router-name attribute, the cast and the document would receive
        // whatever getDNAttribute returns.
        String routerName = (String) getDNAttribute(request
                .getManagedObjectInstance(), nb, AttributeId.physicalRouterName);
        document.getRpc().getRouting().getCspf().getNo().getNeighbor()
                .setPhysicalRouterName(routerName);
        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document),
                request.getManagedObjectInstance());
    }

    /**
     * Replacements are applied before resets. If one id appears in both lists, its set request
     * goes out first and its reset request goes out after it.
     */
    public void performRequest(IMSetRequest request, NameBinding nb)
            throws IMException {

        AttributeList attrs = request.getModificationList()
                .getReplaceAttributes();
        replaceCSPFNeighbortAttrs(request.getManagedObjectInstance(), attrs, nb);
        Set<?> attrIds = request.getModificationList()
                .getSetToDefaultAttributes();
        setToDefaultCSPFNeighborAttrs(request.getManagedObjectInstance(), attrIds, nb);
    }

    /**
     * Sends one separate set document per attribute present in the list, in a fixed order: link
     * cost, MSS, keepalive count, idle, interval, initial cwnd, max window. Only these seven ids
     * are looked at. Each value is cast to Integer, so a NullAttributeValue or other type under
     * one of these ids throws ClassCastException at that point, after any earlier attributes have
     * already been sent.
     */
    public void replaceCSPFNeighbortAttrs(DistinguishedName dn,
            AttributeList attrs, NameBinding nb) throws IMException {

        // The router name is resolved once and reused by every document this method builds.
        String routerName = (String) getDNAttribute(dn, nb,
                AttributeId.physicalRouterName);

        /* Link Cost Configured */
        Attribute linkCostConfiguredAttr = attrs
                .get(AttributeId.linkCostConfigured);
        if (linkCostConfiguredAttr != null) {
            // A new document is built for each attribute, so a failure in one sendSet does not
            // change the documents for the others.
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
                    .setPhysicalRouterName(routerName);
            int linkCostConfiguredVal = ((Integer) linkCostConfiguredAttr
                    .getAttrValue()).intValue();
            document.getRpc().getRouting().getCspf().getNeighbor()
                    .addNewLinkCost().setCost(linkCostConfiguredVal);

            // The link-cost and MSS blocks pass the whole Attribute to sendSet. The five blocks
            // after them pass only its value.
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.linkCostConfigured, linkCostConfiguredAttr);
        }

        /* Tcp max segment size */
        Attribute tcpMssAttr = attrs.get(AttributeId.tcpMss);
        if (tcpMssAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
                    .setPhysicalRouterName(routerName);
            int tcpMss = ((Integer) tcpMssAttr.getAttrValue()).intValue();
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp()
                    .addNewMss().setByteCount(tcpMss);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.tcpMss, tcpMssAttr);
        }

        /* Keep Alive Count */
        Attribute kaCountAttr = attrs.get(AttributeId.keepAliveCount);
        if (kaCountAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
                    .setPhysicalRouterName(routerName);
            // The keepalive blocks each create their own tcp/keepalive chain, because every one of
            // them starts from a fresh document.
            int kaCount = ((Integer) kaCountAttr.getAttrValue()).intValue();
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp()
                    .addNewKeepalive().addNewCount().setNum(kaCount);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.keepAliveCount, kaCountAttr.getAttrValue());
        }

        /* Keep Alive Idle */
        Attribute kaIdleAttr = attrs.get(AttributeId.keepAliveIdle);
        if (kaIdleAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
                    .setPhysicalRouterName(routerName);
            int kaIdle = ((Integer) kaIdleAttr.getAttrValue()).intValue();
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp()
                    .addNewKeepalive().addNewIdle().setSeconds(kaIdle);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.keepAliveIdle, kaIdleAttr.getAttrValue());
        }

        /* Keep Alive Interval */
        Attribute kaIntervalAttr = attrs.get(AttributeId.keepAliveInterval);
        if (kaIntervalAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
                    .setPhysicalRouterName(routerName);
            int kaInterval = ((Integer) kaIntervalAttr.getAttrValue())
                    .intValue();
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp()
                    .addNewKeepalive().addNewInterval().setSeconds(kaInterval);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.keepAliveInterval, kaIntervalAttr.getAttrValue());
        }

        /* Initial Cong Win Size */
        Attribute initialCwndAttr = attrs.get(AttributeId.initialCwnd);
        if (initialCwndAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
                    .setPhysicalRouterName(routerName);
            int initCwnd = ((Integer) initialCwndAttr.getAttrValue())
                    .intValue();
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp()
                    .addNewInitialCwnd().setNumMss(initCwnd);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.initialCwnd, initialCwndAttr.getAttrValue());
        }

        /* Max win size */
        Attribute maxWinSizeAttr = attrs.get(AttributeId.maxWndSize);
        if (maxWinSizeAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewRouting().addNewCspf()
                    .addNewNeighbor().setPhysicalRouterName(
                    routerName);
            // The Integer is kept unboxed only to build the element; the same boxed object is the
            // one handed to sendSet.
            Integer maxWinSize = (Integer) maxWinSizeAttr.getAttrValue();
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp()
                    .addNewMaxWnd().setNumKiloBytes(maxWinSize.intValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxWndSize, maxWinSize);
        }
    }
    
    /**
     * For each of the same seven ids, sends a document that places an empty element of that
     * setting under a "no" element at the matching level. Link cost uses neighbor/no, MSS, initial
     * cwnd and max window use tcp/no, and the keepalive settings use keepalive/no. Ids not among
     * the seven, such as controlPort, produce no request.
     */
    public void setToDefaultCSPFNeighborAttrs(DistinguishedName dn,
            Set<?> attrIds, NameBinding nb) throws IMException {

        String routerName = (String) getDNAttribute(dn, nb,
                AttributeId.physicalRouterName);
        /* Link Cost Configured */
        if (attrIds.contains(AttributeId.linkCostConfigured)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
                    .setPhysicalRouterName(routerName);
            // Only the element's presence matters here. No value is written under the no/link-cost
            // element.
            document.getRpc().getRouting().getCspf().getNeighbor().addNewNo().addNewLinkCost();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.linkCostConfigured, "");
        }

        /* Tcp max segment size */
        if (attrIds.contains(AttributeId.tcpMss)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
                    .setPhysicalRouterName(routerName);
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewNo().addNewMss();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.tcpMss, "");
        }

        /* Keep Alive Count */
        if (attrIds.contains(AttributeId.keepAliveCount)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
                    .setPhysicalRouterName(routerName);
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp()
                    .addNewKeepalive().addNewNo().addNewCount();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.keepAliveCount, "");
        }

        /* Keep Alive Idle */
        if (attrIds.contains(AttributeId.keepAliveIdle)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
                    .setPhysicalRouterName(routerName);
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp()
                    .addNewKeepalive().addNewNo().addNewIdle();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.keepAliveIdle, "");
        }

        /* Keep Alive Interval */
        if (attrIds.contains(AttributeId.keepAliveInterval)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
                    .setPhysicalRouterName(routerName);
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp()
                    .addNewKeepalive().addNewNo().addNewInterval();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.keepAliveInterval, "");
        }

        /* Initial Cong Win Size */
        if (attrIds.contains(AttributeId.initialCwnd)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor()
                    .setPhysicalRouterName(routerName);
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp()
                    .addNewNo().addNewInitialCwnd();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.initialCwnd, "");
        }

        /* Max win size */
        if (attrIds.contains(AttributeId.maxWndSize)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr
                    .newDocument();
            document.addNewRpc().addNewRouting().addNewCspf()
                    .addNewNeighbor().setPhysicalRouterName(
                    routerName);
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp()
                    .addNewNo().addNewMaxWnd();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.maxWndSize, "");
        }
    }

    
    /**
     * Sends one show request and adds one ManagedObjectDetails to retList for each neighbor entry
     * in the reply. Each entry is reported with name, port, control port, link costs, state,
     * connection count and uptime. Connect-via, compression and the TCP settings are not read
     * here, and the data port is not derived from connect-via as it is in getObject.
     */
    public void getObjectSummaries(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        Object routerName = getAttributeFromFilter(request,
                AttributeId.physicalRouterName);

        // With no router name in the filter, "*" is sent in place of a name. A filter value that
        // is not a String makes the cast in the else branch throw.
        if (routerName == null)
            document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName("*");
        else
            document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor()
                    .setPhysicalRouterName((String) routerName);

        SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        // An empty neighbor array leaves retList unchanged and does not throw.
        int numCspfNeighbors = replyDocument.getRpcReply().getRpc().getShow()
                .getCspf().getNeighbor().getNeighbors().getNeighborArray().length;
        for (int i = 0; i < numCspfNeighbors; i++) {
            AttributeList attrs = new AttributeList();

            RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument
                    .getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors()
                    .getNeighborArray(i);

            attrs.add(AttributeId.physicalRouterName, neighborInfo.getName());
            // The DN is computed while the list holds only the router name. All other attributes
            // are added after this call.
            DistinguishedName dn = nb.getDN(
                    request.getManagedObjectInstance(),
                    attrs, Meta);

            if (neighborInfo.isSetDataPort()) {
                attrs.add(AttributeId.port, new Integer(
                        neighborInfo.getDataPort()));
            } else
                attrs.add(AttributeId.port, NullAttributeValue.onlyInstance);

            // The control port arrives as text and is parsed. For example, "55555" becomes 55555,
            // while a non-numeric text is reported as the null marker instead of failing the whole
            // listing.
            if (neighborInfo.isSetControlPort()) {
                try {
                    attrs.add(AttributeId.controlPort, Integer
                            .valueOf(Integer.parseInt(neighborInfo
                                    .getControlPort())));
                } catch (NumberFormatException nfe) {
                    attrs.add(AttributeId.controlPort,
                            NullAttributeValue.onlyInstance);
                }
            } else {
                attrs.add(AttributeId.controlPort,
                        NullAttributeValue.onlyInstance);
            }

            attrs.add(AttributeId.linkCostConfigured, new Integer(
                    neighborInfo.getLinkCostConfigured()));
            attrs.add(AttributeId.linkCostActual, new Integer(
                    neighborInfo.getLinkCostActual()));
            attrs.add(AttributeId.state, neighborInfo.getState());
            // The summary reports the reply's num-conn value directly. getObject instead derives
            // the count from the connection array.
            attrs.add(AttributeId.numConnections, new Integer(
                    neighborInfo.getNumConn()));
            if (neighborInfo.isSetLinkUpTime()) {
                int days = neighborInfo.getLinkUpTime().getDays();
                int hours = neighborInfo.getLinkUpTime().getHours();
                int mins = neighborInfo.getLinkUpTime().getMins();
                int secs = neighborInfo.getLinkUpTime().getSecs();
                // All fields are converted to seconds. For example, 1 day, 2 hours, 3 minutes and
                // 4 seconds give 4 + 180 + 7200 + 86400 = 93784. The sum is an int, so it holds at
                // most 24855 whole days.
                int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60)
                        + (days * 60 * 60 * 24);
                attrs.add(AttributeId.uptime, new Integer(uptimeSecs));
            } else
                attrs.add(AttributeId.uptime, NullAttributeValue.onlyInstance);

            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        }
    }

    /**
     * Asks for the detailed view of one named neighbor and fills attrList from the first entry of
     * the reply. Optional reply elements are mapped to NullAttributeValue so that every attribute
     * id appears in the result. It throws NoSuchObjectInstanceException when the reply has no
     * entry or when the entry's name differs from the requested one.
     */
    public void getObject(IMGetRequest request, NameBinding nb,
            List<ManagedObjectDetails> retList) throws IMException {

        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();

        String routerName = (String) getDNAttribute(dn, nb,
                AttributeId.physicalRouterName);

        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);
        // The empty detail element turns the plain show into the detailed form. The connection
        // array, TCP block and one-shot events read below are taken from that detailed reply.
        document.getRpc().getShow().getCspf().getNeighbor()
                .addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter
                .sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        if (replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor()
                .getNeighbors().getNeighborArray().length == 0) {
            throw new NoSuchObjectInstanceException(
                    "CSPFNeighbor doesn't exist",
                    com.dorlavan.im.objects.router.CSPFNeighbor.class, dn);
        }

        RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2 neighborInfo = replyDocument
                .getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors()
                .getNeighborArray(0);

        String retRouterName = neighborInfo.getName();
        // The comparison is exact and case-sensitive. An entry whose name differs from the
        // requested router name in any way is treated as not found, and nothing is added to
        // retList.
        if (!routerName.equals(retRouterName)) {
            throw new NoSuchObjectInstanceException(
                    "CSPFNeighbor doesn't exist",
                    com.dorlavan.im.objects.router.CSPFNeighbor.class, dn);
        }

        attrList.add(AttributeId.physicalRouterName, retRouterName);
        if (neighborInfo.isSetConnectVia())
            attrList.add(AttributeId.connectVia, neighborInfo.getConnectVia());
        else
            attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);

        if (neighborInfo.isSetDataPort()) {
            attrList.add(AttributeId.port, new Integer(
                    neighborInfo.getDataPort()));
        } else {
            attrList.add(AttributeId.port, NullAttributeValue.onlyInstance);
            if (neighborInfo.isSetConnectVia()) {
                String connVia = neighborInfo.getConnectVia();
                int index = connVia.indexOf(":");
                if (index >= 0) {
                    try {
                        attrList.add(AttributeId.port, Integer
                                .valueOf(Integer.parseInt(connVia
                                        .substring(index + 1))));
                    } catch (NumberFormatException ne) {
                        // ignore
                    }
                }
            }
        }

        // This is the same text-to-int parse as in getObjectSummaries. A non-numeric value gives
        // the null marker.
        if (neighborInfo.isSetControlPort()) {
            try {
                attrList.add(AttributeId.controlPort, Integer
                        .valueOf(Integer.parseInt(neighborInfo
                                .getControlPort())));
            } catch (NumberFormatException nfe) {
                attrList.add(AttributeId.controlPort,
                        NullAttributeValue.onlyInstance);
            }
        } else {
            attrList.add(AttributeId.controlPort,
                    NullAttributeValue.onlyInstance);
        }

        if (neighborInfo.isSetCompressed())
            attrList.add(AttributeId.compressedData, Boolean
                    .valueOf(neighborInfo.getCompressed()));
        else
            attrList.add(AttributeId.compressedData,
                    NullAttributeValue.onlyInstance);

        attrList.add(AttributeId.protocol, neighborInfo.getTransportProtocol());
        attrList.add(AttributeId.linkCostConfigured, new Integer(
                neighborInfo.getLinkCostConfigured()));
        attrList.add(AttributeId.linkCostActual, new Integer(
                neighborInfo.getLinkCostActual()));
        attrList.add(AttributeId.state, neighborInfo.getState());
        // The count is the length of the connection array minus two. For example, five connection
        // entries give 3. An array shorter than two gives a negative value.
        attrList.add(AttributeId.numConnections, new Integer(neighborInfo.getXmlConnections().sizeOfConnectionArray()-2));

        if (neighborInfo.isSetLinkUpTime()) {
            int days = neighborInfo.getLinkUpTime().getDays();
            int hours = neighborInfo.getLinkUpTime().getHours();
            int mins = neighborInfo.getLinkUpTime().getMins();
            int secs = neighborInfo.getLinkUpTime().getSecs();
            // This is the same seconds conversion as in getObjectSummaries. 0 days, 1 hour, 0
            // minutes and 5 seconds give 3605.
            int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60)
                    + (days * 60 * 60 * 24);
            attrList.add(AttributeId.uptime, new Integer(uptimeSecs));
        } else
            attrList.add(AttributeId.uptime, NullAttributeValue.onlyInstance);

        if (neighborInfo.isSetLastConnectionFailureReason())
            attrList.add(AttributeId.lastConnectFailReason, neighborInfo
                    .getLastConnectionFailureReason());
        else
            attrList.add(AttributeId.lastConnectFailReason,
                    NullAttributeValue.onlyInstance);

        // TCP Parameters
        // TCP MSS
        attrList.add(AttributeId.tcpMss,
                NullAttributeValue.onlyInstance);

        // Keep Alive Count
        attrList.add(AttributeId.keepAliveCount,
                NullAttributeValue.onlyInstance);

        // Keep Alive Idle
        attrList.add(AttributeId.keepAliveIdle,
                NullAttributeValue.onlyInstance);

        // Keep Alive Interval
        attrList.add(AttributeId.keepAliveInterval,
                NullAttributeValue.onlyInstance);

        // Initial Cong Win Size
        attrList.add(AttributeId.initialCwnd,
                NullAttributeValue.onlyInstance);

        // Max Win Size
        attrList.add(AttributeId.maxWndSize,
                NullAttributeValue.onlyInstance);

        // All six TCP ids were first added with the null marker. This block adds them again with
        // the reply's values when a tcp element is present. Five are always added again; the
        // maximum window is added again only when its optional element is set, so without that
        // element its null marker is the only entry for it.
        if (neighborInfo.isSetTcp()) {

            attrList
                    .add(AttributeId.tcpMss, new Integer(
                            neighborInfo.getTcp().getMss()));

            attrList.add(AttributeId.keepAliveCount, new Integer(
                    neighborInfo.getTcp().getKeepalive().getCount()));

            attrList.add(AttributeId.keepAliveIdle, new Integer(
                    neighborInfo.getTcp().getKeepalive().getIdle()));

            attrList.add(AttributeId.keepAliveInterval, new Integer(
                    neighborInfo.getTcp().getKeepalive().getInterval()));

            attrList.add(AttributeId.initialCwnd, new Integer(
                    neighborInfo.getTcp().getInitialCongestionWindow()));
            if (neighborInfo.getTcp().isSetMaximumTcpWindowSizeInKB())
                attrList.add(AttributeId.maxWndSize, new Integer(
                        neighborInfo.getTcp().getMaximumTcpWindowSizeInKB()));
        }

        // Both event ids start as the null marker. The raised flag is filled only when one-shot
        // events are present in the reply, and the time is filled only when that event also
        // carries a time element.
        attrList.add(AttributeId.egressMsgDscrdEventRaised, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressMsgDscrdEventTime, NullAttributeValue.onlyInstance);
        if( neighborInfo.isSetOneShotEvents() ) {
            attrList.add(AttributeId.egressMsgDscrdEventRaised, Boolean.valueOf(
            			neighborInfo.getOneShotEvents().getEgressMessageDiscard().getRaised()));
            // The raised flag can be set from the reply while the time keeps its null marker, if
            // the reply has no time element.
            if( neighborInfo.getOneShotEvents().getEgressMessageDiscard().isSetTime() )
            	attrList.add(AttributeId.egressMsgDscrdEventTime, 
            			neighborInfo.getOneShotEvents().getEgressMessageDiscard().getTime().getTime());
        }

        // Exactly one entry is appended per successful call, and it carries the DN from the
        // request rather than one rebuilt from the reply.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
