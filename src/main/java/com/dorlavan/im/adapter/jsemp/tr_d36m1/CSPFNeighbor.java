/*
 * Translates each management request on a CSPF neighbor into SEMP RPC documents and translates
 * show replies back into attribute lists. Every request starts from a document made by
 * IM_SEMPProtocolTRAdapterd36m1.newDocument(), fills the routing, clear, admin or show subtree,
 * and sends it through the protocol adapter as a create, set, delete, get or action. A neighbor is
 * always addressed by physicalRouterName, read either from the request attributes or from the DN
 * through the name binding. Static metadata built once at class load describes the attributes,
 * name bindings and the two actions, and is also passed to NameBinding.getDN when DNs are built.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;
import sempSchemaTrD36m1.RpcReplyDocument.RpcReply.Rpc.Show.Cspf.Neighbor.Neighbors.Neighbor2;

/**
 * Holds no instance fields of its own, so every call works only from its arguments, the shared
 * static Meta and whatever the superclass keeps.
 */
public class CSPFNeighbor extends JSEMPObject implements com.dorlavan.im.objects.router.CSPFNeighbor
{
    /**
     * Built once during class initialization and shared by every instance; getMetadata returns it,
     * and the create and summary paths pass it to NameBinding.getDN, so a change to the attribute
     * or binding definitions here also changes how DNs are built. It is public and not final, so
     * any code can replace it.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    // Need to return meta-data for the CspfNeighbor class
    private static ManagedObjectMetadata InitializeMeta()
    {
        // Each row is one name-binding mapping handed to meta.add with the managed class: a
        // binding name, the superior class, the superior's AttributeId, an Integer and a DN
        // generator over connectionName; the CurrentData row leaves the last two entries null.
        Object[][] nbMappings = {
                {"CosConnection-CSPFNeighbor", com.dorlavan.im.objects.router.CoSConnection.class, AttributeId.connectionId, new java.lang.Integer(4), new AttributeDNGenerator(
                        AttributeId.connectionName) },
                {"CurrentData-CSPFNeighbor", com.dorlavan.im.objects.common.CurrentData.class, AttributeId.currentDataId, null, null } };

        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        meta.add(com.dorlavan.im.objects.router.CSPFNeighbor.class, nbMappings);

        // Naming Attribute
        meta.add(newAttributeMetadata(AttributeId.cspfNeighborId, 2));

        // Setup the doc so we can get the types for all the
        // attributes from the xml schema.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // An XmlBeans xget accessor returns null for an element that is not present, so a scratch
        // create/neighbor element is built and given a sample value before its schema type is
        // read; this document is never sent.
        document.addNewRpc().addNewRouting().addNewCspf().addNewCreate().addNewNeighbor().setPhysicalRouterName("abc");
        SchemaType schemaType;

        // Non-Naming Attributes
        schemaType = document.getRpc().getRouting().getCspf().getCreate().getNeighbor().xgetPhysicalRouterName().schemaType();
        meta.add(newAttributeMetadata(AttributeId.physicalRouterName, 3, schemaType));
        // Each sample value set on the scratch document only makes its element exist, and it is
        // separate from the Integer passed to the next metadata call: numCon is set to 1 while
        // numConnections is registered with 4, and controlPort is set to 5 while its metadata gets
        // -1.
        document.getRpc().getRouting().getCspf().getCreate().getNeighbor().setConnectVia("1.1.1.1:11");
        schemaType = document.getRpc().getRouting().getCspf().getCreate().getNeighbor().xgetConnectVia().schemaType();
        meta.add(newAttributeMetadata(AttributeId.connectVia, 3, schemaType));
        document.getRpc().getRouting().getCspf().getCreate().getNeighbor().setNumCon(1);
        schemaType = document.getRpc().getRouting().getCspf().getCreate().getNeighbor().xgetNumCon().schemaType();
        meta.add(newAttributeMetadata(AttributeId.numConnections, 3, new java.lang.Integer(4), schemaType));
        document.getRpc().getRouting().getCspf().getCreate().getNeighbor().setControlPort(5);
        schemaType = document.getRpc().getRouting().getCspf().getCreate().getNeighbor().xgetControlPort().schemaType();
        // The create path writes a control port only when the value is above zero, so a value of
        // -1 leaves the control port out of the create RPC.
        meta.add(newAttributeMetadata(AttributeId.controlPort, 3, new java.lang.Integer(-1), schemaType));

        // Registered without a schema type; the port is only ever filled from show replies, in
        // getObjectSummaries and getObject.
        meta.add(newAttributeMetadata(AttributeId.port, 2));

        // Setup compressed module
        meta.add(newAttributeMetadata(AttributeId.compressedData, 3, false));

        // Setup the doc so we can get the attribute types for CspfNeighbors
        document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // A new scratch document is started for the routing/cspf/neighbor subtree, the same path
        // replaceCSPFNeighbortAttrs and setToDefaultCSPFNeighborAttrs write to, as opposed to the
        // routing/cspf/create/neighbor path used above.
        document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().addNewLinkCost().setCost(100);

        // setup link cost module
        schemaType = document.getRpc().getRouting().getCspf().getNeighbor().getLinkCost().xgetCost().schemaType();
        // Typed from the link-cost cost element; here the sample value 100 and the Integer
        // argument 100 happen to be equal.
        meta.add(newAttributeMetadata(AttributeId.linkCostConfigured, 
                39, 
                new java.lang.Integer(100), schemaType));
        // These status attributes get neither a schema type nor a value; getObject fills all of
        // them from the detailed show reply.
        meta.add(newAttributeMetadata(AttributeId.linkCostActual, 2));
        meta.add(newAttributeMetadata(AttributeId.uptime, 2));
        meta.add(newAttributeMetadata(AttributeId.protocol, 2));
        meta.add(newAttributeMetadata(AttributeId.state, 2));
        meta.add(newAttributeMetadata(AttributeId.lastConnectFailReason, 2));

        // The MSS attribute gets no schema type; instead two facet entries are attached to its
        // metadata before it is added to meta.
        AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.tcpMss, 39, new java.lang.Integer(1460));
        attrMeta.getFacetMetadata().add(7, new java.lang.Integer(256));
        attrMeta.getFacetMetadata().add(4, new java.lang.Integer(1460));
        meta.add(attrMeta);

        // This call creates both the tcp and keepalive elements that every later getTcp() and
        // getKeepalive() call in this method relies on; moving one of the following blocks above
        // it would make those getters return null and throw NullPointerException.
        document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewCount().setNum(5);
        schemaType = document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().getCount().xgetNum().schemaType();
        meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39, new java.lang.Integer(5), schemaType));

        document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().addNewIdle().setSeconds(3);
        schemaType = document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
        meta.add(newAttributeMetadata(AttributeId.keepAliveIdle, 39, new java.lang.Integer(3), schemaType));

        document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().addNewInterval().setSeconds(1);
        schemaType = document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();
        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39, new java.lang.Integer(1), schemaType));

        // The initial window element is a sibling of keepalive under the same tcp element created
        // above.
        document.getRpc().getRouting().getCspf().getNeighbor().getTcp().addNewInitialCwnd().setNumMss(2);
        schemaType = document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getInitialCwnd().xgetNumMss().schemaType();
        meta.add(newAttributeMetadata(AttributeId.initialCwnd, 39, new java.lang.Integer(2), schemaType));

        document.getRpc().getRouting().getCspf().getNeighbor().getTcp().addNewMaxWnd().setNumKiloBytes(256);
        schemaType = document.getRpc().getRouting().getCspf().getNeighbor().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();
        // The scratch max window is set to 256 while the Integer passed with the metadata is 2048;
        // only the element's presence matters for reading the schema type.
        meta.add(newAttributeMetadata(AttributeId.maxWndSize, 39, new java.lang.Integer(2048), schemaType));

        // Egress message discard event attributes are read-only
        meta.add(newAttributeMetadata(AttributeId.egressMsgDscrdEventRaised, 2));
        meta.add(newAttributeMetadata(AttributeId.egressMsgDscrdEventTime, 2));

        // Supported actions: clearing statistics and clearing an event
        meta.add(new ActionMetadata("clearStats"));

        // clearEvent declares a single eventName parameter, which performAction checks before
        // anything is sent.
        ActionMetadata actionMeta = new ActionMetadata("clearEvent");
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.eventName, true));
        meta.add(actionMeta);

        return meta;
    }

    /**
     * The adapter parameter is typed to this schema generation, tying the object to the d36m1
     * document classes used throughout.
     */
    public CSPFNeighbor(IM_SEMPProtocolTRAdapterd36m1 protocolAdapter)
    {
        super(protocolAdapter);
    }

    @Override
    public ManagedObjectMetadata getMetadata()
    {
        // Returns the shared static instance, not a copy, so callers see the same object every
        // instance reports.
        return Meta;
    }

    @Override
    public Object performAction(IMAction action, NameBinding nb) throws IMException
    {
        DistinguishedName dn = action.getManagedObjectInstance();

        // The DN is turned back into attributes only to get the router name, which is all either
        // action needs to address the neighbor.
        String routerName = (String) nb.reverseDN(dn).get(AttributeId.physicalRouterName).getAttrValue();

        // Action names are matched case-sensitively with equals, unlike the event name check
        // below, which ignores case.
        if (action.getName().equals("clearStats"))
        {
            // Perform action on CspfNeighbor
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            // clearStats is an RPC of clear/cspf/neighbor with an empty stats child; the string
            // passed to sendAction is the action name.
            document.addNewRpc().addNewClear().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);
            document.getRpc().getClear().getCspf().getNeighbor().addNewStats();
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearStats");            
        }
        else if(action.getName().equals("clearEvent"))
        {
            // Perform action on CspfNeighbor
            RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewAdmin().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);
            Attribute eventNameAttr = action.getParameterList().get(AttributeId.eventName);
            // The null check comes before the String cast, because casting NullAttributeValue
            // would throw ClassCastException instead of the InvalidAttributeValueException a
            // caller expects.
            if(eventNameAttr.getAttrValue() instanceof NullAttributeValue)
            {
                throw new InvalidAttributeValueException("Valid event name is egress-message-discard", AttributeId.eventName, 
                                                         eventNameAttr.getAttrValue());
            }
            String eventName = (String) eventNameAttr.getAttrValue();
            // Case is ignored, so "Egress-Message-Discard" passes and is then sent with that exact
            // casing rather than lower-cased.
            if(!eventName.equalsIgnoreCase("egress-message-discard"))
            {
                throw new InvalidAttributeValueException("Valid event name is egress-message-discard", AttributeId.eventName, eventName);
            }
            
            // clearEvent goes under admin/cspf/neighbor, not under clear like clearStats.
            document.getRpc().getAdmin().getCspf().getNeighbor().addNewClearEvent().setEventName(eventName);
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearEvent");            
        }
        else
        {
            // UnsupportedOperationException is unchecked, so it reaches the caller outside the
            // declared IMException.
            throw new UnsupportedOperationException("Action " + action.getName() + " not supported on this object");
        }

        // Both supported actions return null; the only effect is the RPC sent through sendAction.
        return null;
    }

    @Override
    public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException
    {
        // The DN is built from the superior instance and the request attributes before any RPC is
        // built, so if getDN throws, nothing has been sent.
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(), request.getAttributeList(), Meta);
        AttributeList attrs = request.getAttributeList();

        // Perform create on CspfNeighbor
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        Attribute routerNameAttr = attrs.get(AttributeId.physicalRouterName);
        // physicalRouterName and connectVia are read without a null check, so both must be in the
        // attribute list and hold String values.
        document.addNewRpc().addNewRouting().addNewCspf().addNewCreate().addNewNeighbor().setPhysicalRouterName((String) routerNameAttr.getAttrValue());

        Attribute connViaAttr = attrs.get(AttributeId.connectVia);
        String connVia = (String) connViaAttr.getAttrValue();
        document.getRpc().getRouting().getCspf().getCreate().getNeighbor().setConnectVia(connVia);

        // The control port is optional; when present only positive values are written, so 5 is
        // sent while 0 or -1 leaves the element out.
        Attribute controlPortAttr = attrs.get(AttributeId.controlPort);
        if (controlPortAttr != null)
        {
            int controlPort = ((Integer) controlPortAttr.getAttrValue()).intValue();
            if (controlPort > 0)
            {
                document.getRpc().getRouting().getCspf().getCreate().getNeighbor().setControlPort(controlPort);
            }
        }

        // The connection count is written as given; no range check happens here.
        Attribute numConAttr = attrs.get(AttributeId.numConnections);
        if (numConAttr != null)
        {
            int numConnections = ((Integer) numConAttr.getAttrValue()).intValue();
            document.getRpc().getRouting().getCspf().getCreate().getNeighbor().setNumCon(numConnections);
        }

        // compressedData acts as a flag: true adds an empty compressed-data element, while false
        // or an absent attribute adds nothing.
        Attribute compressedDataAttr = attrs.get(AttributeId.compressedData);
        if (compressedDataAttr != null)
        {
            boolean compressedData = ((Boolean) compressedDataAttr.getAttrValue()).booleanValue();
            if (compressedData)
            {
                document.getRpc().getRouting().getCspf().getCreate().getNeighbor().addNewCompressedData();
            }
        }

        // One create RPC carries the name, connect-via and the optional create fields; link cost
        // and TCP settings are not part of it.
        m_protocolAdapter.sendCreate(new SEMPProtocolRequest(document));

        // For a create-set request the whole attribute list is passed on after the create has been
        // sent, so the per-attribute set RPCs address a neighbor whose create already went out;
        // replaceCSPFNeighbortAttrs picks out only the link cost and TCP attributes and ignores
        // the rest.
        if (request instanceof IMCreateSetRequest)
        {
            replaceCSPFNeighbortAttrs(dn, request.getAttributeList(), nb);
        }

        // Returns the DN computed before the create was sent.
        return dn;
    }

    @Override
    public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        // Delete is routing/cspf/no/neighbor named by the router name taken from the DN;
        // sendDelete also receives the DN itself.
        document.addNewRpc().addNewRouting().addNewCspf().addNewNo().addNewNeighbor();

        String routerName = (String) getDNAttribute(request.getManagedObjectInstance(), nb, AttributeId.physicalRouterName);
        document.getRpc().getRouting().getCspf().getNo().getNeighbor().setPhysicalRouterName(routerName);

        m_protocolAdapter.sendDelete(new SEMPProtocolRequest(document), request.getManagedObjectInstance());
    }

    @Override
    public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
    {
        // Replacements are sent before resets, so if the same attribute is in both lists the reset
        // RPC goes last and wins.
        AttributeList attrs = request.getModificationList().getReplaceAttributes();
        replaceCSPFNeighbortAttrs(request.getManagedObjectInstance(), attrs, nb);

        Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
        setToDefaultCSPFNeighborAttrs(request.getManagedObjectInstance(), attrIds, nb);
    }

    /**
     * Reads the router name once, then for each of the seven link cost and TCP attributes present
     * sends its own set RPC in a fixed order: link cost, MSS, keepalive count, idle, interval,
     * initial window, max window. Absent attributes are left untouched, and each present one must
     * hold an Integer. Because every setting is a separate send, if sendSet throws partway the
     * earlier settings have already been sent and the later ones are not.
     */
    public void replaceCSPFNeighbortAttrs(DistinguishedName dn, AttributeList attrs, NameBinding nb) throws IMException
    {
        RpcDocument document;
        String routerName = (String) getDNAttribute(dn, nb, AttributeId.physicalRouterName);

        Attribute linkCostConfiguredAttr = attrs.get(AttributeId.linkCostConfigured);
        if (linkCostConfiguredAttr != null)
        {
            // A new document per attribute keeps each RPC to exactly one setting under
            // routing/cspf/neighbor.
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

            int linkCostConfiguredVal = ((Integer) (linkCostConfiguredAttr.getAttrValue())).intValue();
            document.getRpc().getRouting().getCspf().getNeighbor().addNewLinkCost().setCost(linkCostConfiguredVal);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.linkCostConfigured, linkCostConfiguredAttr);
        }

        Attribute tcpMssAttr = attrs.get(AttributeId.tcpMss);
        if (tcpMssAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

            int tcpMss = ((Integer) (tcpMssAttr.getAttrValue())).intValue();
            // MSS is written as tcp/mss byte-count.
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewMss().setByteCount(tcpMss);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, tcpMssAttr);
        }

        Attribute kaCountAttr = attrs.get(AttributeId.keepAliveCount);
        if (kaCountAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

            int kaCount = ((Integer) (kaCountAttr.getAttrValue())).intValue();
            // Each keepalive setting is nested under tcp/keepalive and gets its own fresh tcp
            // element in its own document.
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, kaCountAttr.getAttrValue());
        }

        Attribute kaIdleAttr = attrs.get(AttributeId.keepAliveIdle);
        if (kaIdleAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

            int kaIdle = ((Integer) (kaIdleAttr.getAttrValue())).intValue();
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, kaIdleAttr.getAttrValue());
        }

        Attribute kaIntervalAttr = attrs.get(AttributeId.keepAliveInterval);
        if (kaIntervalAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

            int kaInterval = ((Integer) (kaIntervalAttr.getAttrValue())).intValue();
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInterval);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, kaIntervalAttr.getAttrValue());
        }

        Attribute initialCwndAttr = attrs.get(AttributeId.initialCwnd);
        if (initialCwndAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

            int initCwnd = ((Integer) (initialCwndAttr.getAttrValue())).intValue();
            // The initial window is set in MSS units through setNumMss.
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd, initialCwndAttr.getAttrValue());
        }

        Attribute maxWinSizeAttr = attrs.get(AttributeId.maxWndSize);
        if (maxWinSizeAttr != null)
        {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

            Integer maxWinSize = (Integer) maxWinSizeAttr.getAttrValue();
            // The value is kept as an Integer, which is also what is handed to sendSet.
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWinSize);

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize, maxWinSize);
        }
    }

    /**
     * For each id in the set among the same seven attributes, sends a separate RPC with a no
     * element at the matching depth; ids outside those seven are ignored, and an empty set sends
     * nothing.
     */
    public void setToDefaultCSPFNeighborAttrs(DistinguishedName dn, Set<?> attrIds, NameBinding nb) throws IMException
    {
        RpcDocument document;
        String routerName = (String) getDNAttribute(dn, nb, AttributeId.physicalRouterName);

        if (attrIds.contains(AttributeId.linkCostConfigured))
        {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

            // The link-cost no element sits directly under neighbor, while the MSS, initial window
            // and max window resets sit under tcp and the keepalive resets under tcp/keepalive.
            document.getRpc().getRouting().getCspf().getNeighbor().addNewNo().addNewLinkCost();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.linkCostConfigured, "");
        }

        if (attrIds.contains(AttributeId.tcpMss))
        {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewNo().addNewMss();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, "");
        }

        if (attrIds.contains(AttributeId.keepAliveCount))
        {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

            // A keepalive reset nests as tcp/keepalive/no/count, one level deeper than the MSS
            // reset.
            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewNo().addNewCount();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, "");
        }

        if (attrIds.contains(AttributeId.keepAliveIdle))
        {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, "");
        }

        if (attrIds.contains(AttributeId.keepAliveInterval))
        {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, "");
        }

        if (attrIds.contains(AttributeId.initialCwnd))
        {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewNo().addNewInitialCwnd();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd, "");
        }

        if (attrIds.contains(AttributeId.maxWndSize))
        {
            document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
            document.addNewRpc().addNewRouting().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);

            document.getRpc().getRouting().getCspf().getNeighbor().addNewTcp().addNewNo().addNewMaxWnd();

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize, "");
        }
    }

    @Override
    public void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();

        // Without a router name in the filter, "*" is sent so the reply lists every neighbor; a
        // filter value is cast to String.
        Object routerName = getAttributeFromFilter(request, AttributeId.physicalRouterName);
        if (routerName == null)
        {
            document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName("*");
        }
        else
        {
            document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName((String)routerName);
        }

        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        // The reply is cast to RpcReplyDocument and read along
        // rpc-reply/rpc/show/cspf/neighbor/neighbors.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // An empty neighbor array means zero iterations and an unchanged retList, whereas
        // getObject throws in that case.
        int numCspfNeighbors = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray().length;

        for (int i = 0; i < numCspfNeighbors; i++)
        {
            AttributeList attrs = new AttributeList();
            Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(i);

            attrs.add(AttributeId.physicalRouterName, neighborInfo.getName());
            // The DN is computed while the list holds only the router name, before port, link cost
            // and the other values are added.
            DistinguishedName dn = nb.getDN(request.getManagedObjectInstance(), attrs, Meta);

            if (neighborInfo.isSetDataPort())
            {
                // The data port comes only from the reply; unlike getObject there is no fallback
                // to the connect-via address.
                attrs.add(AttributeId.port, new java.lang.Integer(neighborInfo.getDataPort()));
            }
            else
            {
                attrs.add(AttributeId.port, NullAttributeValue.onlyInstance);
            }

            if (neighborInfo.isSetControlPort())
            {
                try
                {
                    // The control port arrives as text and is parsed, so "7000" becomes 7000.
                    attrs.add(AttributeId.controlPort, Integer.parseInt(neighborInfo.getControlPort()));
                }
                catch (NumberFormatException nfe)
                {
                    // A non-numeric control port is reported as a null value
                    attrs.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
                }
            }
            else
            {
                attrs.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
            }

            // These values are read without presence checks.
            attrs.add(AttributeId.linkCostConfigured, new java.lang.Integer(neighborInfo.getLinkCostConfigured()));
            attrs.add(AttributeId.linkCostActual, new java.lang.Integer(neighborInfo.getLinkCostActual()));
            attrs.add(AttributeId.state, neighborInfo.getState());
            // The summary reads the count from getNumConn, while getObject derives it from the
            // connection array.
            attrs.add(AttributeId.numConnections, new java.lang.Integer(neighborInfo.getNumConn()));

            if (neighborInfo.isSetLinkUpTime())
            {
                int days = neighborInfo.getLinkUpTime().getDays();
                int hours = neighborInfo.getLinkUpTime().getHours();
                int mins = neighborInfo.getLinkUpTime().getMins();
                int secs = neighborInfo.getLinkUpTime().getSecs();

                // Flattens the up-time parts to seconds, for example 1 day, 2 hours, 3 minutes, 4
                // seconds gives 4 + 180 + 7200 + 86400 = 93784.
                int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
                attrs.add(AttributeId.uptime, new java.lang.Integer(uptimeSecs));
            }
            else
            {
                attrs.add(AttributeId.uptime, NullAttributeValue.onlyInstance);
            }

            // Appends one entry per neighbor, in reply order.
            retList.add(new ManagedObjectDetails(nb, dn, attrs));
        }
    }

    @Override
    public void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
    {
        DistinguishedName dn = request.getManagedObjectInstance();
        AttributeList attrList = new AttributeList();

        String routerName = (String) getDNAttribute(dn, nb, AttributeId.physicalRouterName);

        RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        // The detail child requests the full record, which carries connect-via, TCP, failure
        // reason and event data the summary path does not read.
        document.addNewRpc().addNewShow().addNewCspf().addNewNeighbor().setPhysicalRouterName(routerName);
        document.getRpc().getShow().getCspf().getNeighbor().addNewDetail();
        SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();

        // An empty neighbor array is reported as a missing instance.
        if (replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray().length == 0)
        {
            throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist", com.dorlavan.im.objects.router.CSPFNeighbor.class, dn);
        }

        // Only the first entry is used.
        Neighbor2 neighborInfo = replyDocument.getRpcReply().getRpc().getShow().getCspf().getNeighbor().getNeighbors().getNeighborArray(0);

        String retRouterName = neighborInfo.getName();

        // The first neighbor's name must equal the requested router name exactly, case included;
        // otherwise the object is treated as missing, even if other entries follow.
        if (!routerName.equals(retRouterName))
        {
            throw new NoSuchObjectInstanceException("CSPFNeighbor doesn't exist", com.dorlavan.im.objects.router.CSPFNeighbor.class, dn);
        }

        attrList.add(AttributeId.physicalRouterName, retRouterName);

        if (neighborInfo.isSetConnectVia())
        {
            attrList.add(AttributeId.connectVia, neighborInfo.getConnectVia());
        }
        else
        {
            attrList.add(AttributeId.connectVia, NullAttributeValue.onlyInstance);
        }

        if (neighborInfo.isSetDataPort())
        {
            attrList.add(AttributeId.port, new java.lang.Integer(neighborInfo.getDataPort()));
        }
        else
        {
            // Fall back to the port given in the connect-via address, if any
            attrList.add(AttributeId.port, NullAttributeValue.onlyInstance);
            if (neighborInfo.isSetConnectVia())
            {
                String connVia = neighborInfo.getConnectVia();
                int index = connVia.indexOf(":");
                if (index >= 0)
                {
                    try
                    {
                        attrList.add(AttributeId.port, Integer.parseInt(connVia.substring(index + 1)));
                    }
                    catch (NumberFormatException ne)
                    {
                       /* Ignore */
                    }
                }
            }
        }
        
        if (neighborInfo.isSetControlPort())
        {
            try
            {
                attrList.add(AttributeId.controlPort, Integer.parseInt(neighborInfo.getControlPort()));
            }
            catch (NumberFormatException nfe)
            {
                // A non-numeric control port is treated as no control port
                attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
            }
        }
        else
        {
            attrList.add(AttributeId.controlPort, NullAttributeValue.onlyInstance);
        }

        // The compressed flag is reported only when the reply has it; otherwise a null value is
        // added.
        if (neighborInfo.isSetCompressed())
        {
            attrList.add(AttributeId.compressedData, neighborInfo.getCompressed());
        }
        else
        {
            attrList.add(AttributeId.compressedData, NullAttributeValue.onlyInstance);
        }

        attrList.add(AttributeId.protocol, neighborInfo.getTransportProtocol());
        attrList.add(AttributeId.linkCostConfigured, new java.lang.Integer(neighborInfo.getLinkCostConfigured()));
        attrList.add(AttributeId.linkCostActual, new java.lang.Integer(neighborInfo.getLinkCostActual()));
        attrList.add(AttributeId.state, neighborInfo.getState());
        // Counts the connection entries in the reply minus two, so a reply with 5 entries reports
        // 3.
        attrList.add(AttributeId.numConnections, new java.lang.Integer(neighborInfo.getXmlConnections().sizeOfConnectionArray() - 2));

        if (neighborInfo.isSetLinkUpTime())
        {
            int days = neighborInfo.getLinkUpTime().getDays();
            int hours = neighborInfo.getLinkUpTime().getHours();
            int mins = neighborInfo.getLinkUpTime().getMins();
            int secs = neighborInfo.getLinkUpTime().getSecs();

            // Same seconds formula as the summary path: 0 days, 1 hour, 0 minutes, 30 seconds
            // gives 3630.
            int uptimeSecs = secs + (mins * 60) + (hours * 60 * 60) + (days * 60 * 60 * 24);
            attrList.add(AttributeId.uptime, new java.lang.Integer(uptimeSecs));
        }
        else
        {
            attrList.add(AttributeId.uptime, NullAttributeValue.onlyInstance);
        }

        if (neighborInfo.isSetLastConnectionFailureReason())
        {
            attrList.add(AttributeId.lastConnectFailReason, neighborInfo.getLastConnectionFailureReason());
        }
        else
        {
            attrList.add(AttributeId.lastConnectFailReason, NullAttributeValue.onlyInstance);
        }

        // Always add the tcp attributes as null first; they are
        // overwritten below when the reply contains them
        attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);
        // With a tcp element present, MSS, the three keepalive values and the initial window are
        // read unconditionally; the max window is read only when its own element is set, otherwise
        // its earlier null entry is the only one.
        if (neighborInfo.isSetTcp())
        {
            attrList.add(AttributeId.tcpMss, new java.lang.Integer(neighborInfo.getTcp().getMss()));
            attrList.add(AttributeId.keepAliveCount, new java.lang.Integer(neighborInfo.getTcp().getKeepalive().getCount()));
            attrList.add(AttributeId.keepAliveIdle, new java.lang.Integer(neighborInfo.getTcp().getKeepalive().getIdle()));
            attrList.add(AttributeId.keepAliveInterval, new java.lang.Integer(neighborInfo.getTcp().getKeepalive().getInterval()));
            attrList.add(AttributeId.initialCwnd, new java.lang.Integer(neighborInfo.getTcp().getInitialCongestionWindow()));

            if (neighborInfo.getTcp().isSetMaximumTcpWindowSizeInKB())
            {
                attrList.add(AttributeId.maxWndSize, new java.lang.Integer(neighborInfo.getTcp().getMaximumTcpWindowSizeInKB()));
            }
        }

        // Always add the event attributes as null first; they are
        // overwritten below when the reply contains them
        attrList.add(AttributeId.egressMsgDscrdEventRaised, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.egressMsgDscrdEventTime, NullAttributeValue.onlyInstance);
        
        // The raised flag is read whenever one-shot events are present; the event time is added
        // only when it is set, so a raised event may still report a null time.
        if (neighborInfo.isSetOneShotEvents())
        {
            attrList.add(AttributeId.egressMsgDscrdEventRaised, neighborInfo.getOneShotEvents().getEgressMessageDiscard().getRaised());
            if (neighborInfo.getOneShotEvents().getEgressMessageDiscard().isSetTime() )
            {
              attrList.add(AttributeId.egressMsgDscrdEventTime, neighborInfo.getOneShotEvents().getEgressMessageDiscard().getTime().getTime());      
            }
        }
        
        // Returns a single entry under the requested DN, not a DN rebuilt from the reply.
        retList.add(new ManagedObjectDetails(nb, dn, attrList));
    }
}
