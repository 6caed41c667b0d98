package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

import com.dorlavan.im.IMException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.channel.TransportChannelException;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import sempSchemaTrD36vmr.MONTHNAMEPARAM;
import sempSchemaTrD36vmr.RpcDocument;
import sempSchemaTrD36vmr.RpcReplyDocument;

// Router operations that apply attribute replacement, restoring defaults, clock and cipher-suite queries,
// redundancy and routing actions, diagnostics gathering and password changes, each sending SEMP requests
// through the protocol adapter.
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

    /**
     * This is shared by all instances. setToDefaultRouterAttrs reads the connection-setting
     * defaults from it.
     */
    public static ManagedObjectMetadata Meta;

    /**
     * Each attribute present in attrs goes out as its own SEMP request, in the fixed order below.
     * If one send throws, the later attributes are not sent and the earlier ones stay applied.
     * Attributes absent from attrs are left untouched.
     */
    public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {

        AttributeId attrId;
        Attribute attr;
        Attribute deferAttr;

        attrId = AttributeId.timezoneLabel;
        attr = attrs.get(attrId);
        if (attr != null) {
            String timezoneLabelike = (String) attr.getAttrValue();
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The label is passed through unchanged, so its validity is decided by the router, not
            // here.
            req.addNewRpc().addNewClock().addNewTimezone().setZone(timezoneLabelike);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.hostname;
        attr = attrs.get(attrId);
        // The defer flag is read only together with hostname; a defer flag supplied without a
        // hostname sends nothing.
        deferAttr = attrs.get(AttributeId.deferHostnameChange);
        if (attr != null) {
            String hostnameLike = (String) attr.getAttrValue();
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewHostname().setName(hostnameLike);
            // A null defer value throws here rather than being treated as false, and the hostname
            // request is then not sent.
            if ((deferAttr != null) && ((Boolean) deferAttr.getAttrValue())) {
                req.getRpc().getHostname().addNewDefer();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.routerName;
        attr = attrs.get(attrId);
        deferAttr = attrs.get(AttributeId.deferRouterNameChange);
        if (attr != null) {
            String routerNameLike = (String) attr.getAttrValue();
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewRouterName().setName(routerNameLike);
            {
                // A null defer value throws here rather than being treated as false, and the
                // router name request is then not sent.
                if ((deferAttr != null) && ((Boolean) deferAttr.getAttrValue())) {
                    req.getRpc().getRouterName().addNewDefer();
                }
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.replaceDupClientConnection;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            boolean allowDClient = (((Boolean) attr.getAttrValue())).booleanValue();
            if (allowDClient) {
                //set true
                req.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
            } else {
                //set false
                req.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.routingInterface;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // A NullAttributeValue clears the routing interface and reports "" as the new value.
            // Any other value must be a DistinguishedName.
            if (attr.getAttrValue() instanceof NullAttributeValue) {
                req.addNewRpc().addNewRouting().addNewNo().addNewInterface();
                // The Null request is still sent, so clearing an interface that is already unset
                // reaches the router as well.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, "");
            } else {
                DistinguishedName ifDn = (DistinguishedName) attr.getAttrValue();
                String interfaceId = (String)ifDn.getRDNValue();
                // Any RDN value containing "lag" is validated as a LagTerminationPoint, and every
                // other value as an EthTerminationPoint. Validation runs before the request is
                // built, so a DN that fails it sends nothing.
                if (interfaceId.contains("lag")) {
                    // lag terminationpoint
                    validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
                } else {
                    // eth terminationpoint
                    validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);             
                }
                req.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
                // The reported value is the interface id string, not the DistinguishedName that
                // was passed in.
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, interfaceId);
            }
        }

        attrId = AttributeId.autoRevert;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            boolean autoRevert = (((Boolean) attr.getAttrValue())).booleanValue();
            if (autoRevert) {
                //set true
                req.addNewRpc().addNewRedundancy().addNewAutoRevert();
            } else {
                //set false
                req.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.vmrRedundancyActiveStandbyRole;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            String val = attr.getAttrValue().toString();
            // Only "primary", in any letter case, selects primary. Every other value selects
            // backup.
            if (val.equalsIgnoreCase("primary")) {
                req.addNewRpc().addNewRedundancy().addNewActiveStandbyRole().addNewPrimary();
            } else {
                req.addNewRpc().addNewRedundancy().addNewActiveStandbyRole().addNewBackup();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.vmrRedundancySwitchoverMechanism;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            String val = attr.getAttrValue().toString();
            // Only "hostlist", in any letter case, selects hostlist. Every other value selects IP
            // address takeover.
            if (val.equalsIgnoreCase("hostlist")) {
                req.addNewRpc().addNewRedundancy().addNewSwitchoverMechanism().addNewHostlist();
            } else {
                req.addNewRpc().addNewRedundancy().addNewSwitchoverMechanism().addNewIpAddressTakeover();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.vmrRedundancyMateConnectViaAddr;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            String val = attr.getAttrValue().toString();
            // The value is sent as given, whether it is a hostname or an address; no format check
            // happens here.
            req.addNewRpc().addNewRedundancy().addNewMateLink().addNewConnectVia().setHostnameOrAddress(val);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.vmrRedundancyAdbHelloInterval;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            // The value goes through toString, so both numbers and numeric strings are accepted. A
            // non-numeric value throws NumberFormatException, and the hello and later attributes
            // are not sent. The unit on the wire is milliseconds.
            Long val = Long.valueOf(attr.getAttrValue().toString());
            req.addNewRpc().addNewRedundancy().addNewMateLink().addNewHello().addNewInterval().setMilliseconds(val);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        attrId = AttributeId.vmrRedundancyAdbHelloTimeout;
        attr = attrs.get(attrId);
        if (attr != null) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            Long val = Long.valueOf(attr.getAttrValue().toString());
            req.addNewRpc().addNewRedundancy().addNewMateLink().addNewHello().addNewTimeout().setMilliseconds(val);
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), attrId, attr.getAttrValue());
        }

        // This runs only after every SEMP set above has succeeded, and it receives the whole
        // attribute list, not only the sent attributes.
        updateConnection(attrs);
    }

    /**
     * Each requested router attribute is reset with its "no" form and reported as "". replaceAttrs
     * is read only for the defer flags, so it must be non-null whenever hostname or routerName is
     * in attrIds.
     */
    public void setToDefaultRouterAttrs(DistinguishedName dn, Set<?> attrIds, AttributeList replaceAttrs) throws IMException {

        Attribute deferAttr;

        if (attrIds.contains(AttributeId.hostname)) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewNo().addNewHostname();
            deferAttr = replaceAttrs.get(AttributeId.deferHostnameSetToDefaultChange);
            {
                // Defer is added only when the flag is present and true; otherwise the hostname is
                // reset without deferring.
                if ((deferAttr != null) && ((Boolean) deferAttr.getAttrValue())) {
                    req.getRpc().getNo().getHostname().addNewDefer();
                }
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.hostname, "");
        }

        if (attrIds.contains(AttributeId.routerName)) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewNo().addNewRouterName();
            deferAttr = replaceAttrs.get(AttributeId.deferRouterNameSetToDefaultChange);
            {
                if ((deferAttr != null) && ((Boolean) deferAttr.getAttrValue())) {
                    req.getRpc().getNo().getRouterName().addNewDefer();
                }
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.routerName, "");
        }

        if (attrIds.contains(AttributeId.vmrRedundancyActiveStandbyRole)) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewRedundancy().addNewNo().addNewActiveStandbyRole();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.vmrRedundancyActiveStandbyRole, "");
        }

        if (attrIds.contains(AttributeId.vmrRedundancySwitchoverMechanism)) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewRedundancy().addNewNo().addNewSwitchoverMechanism();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.vmrRedundancySwitchoverMechanism, "");
        }

        if (attrIds.contains(AttributeId.vmrRedundancyMateConnectViaAddr)) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewRedundancy().addNewMateLink().addNewNo().addNewConnectVia();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.vmrRedundancyMateConnectViaAddr, "");
        }

        if (attrIds.contains(AttributeId.vmrRedundancyAdbHelloInterval)) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewRedundancy().addNewMateLink().addNewHello().addNewNo().addNewInterval();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.vmrRedundancyAdbHelloInterval, "");
        }

        if (attrIds.contains(AttributeId.vmrRedundancyAdbHelloTimeout)) {
            RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
            req.addNewRpc().addNewRedundancy().addNewMateLink().addNewHello().addNewNo().addNewTimeout();
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.vmrRedundancyAdbHelloTimeout, "");
        }

        // Connection settings are not sent to the router. Their defaults come from Meta, so Meta
        // must be set before any of these ids is requested.
        AttributeList attrList = new AttributeList();
        if (attrIds.contains(AttributeId.connectionTimeout)) {
            attrList.add(Meta.getAttributeMetadata(AttributeId.connectionTimeout).getDefaultAttributeValue());
        }
        if (attrIds.contains(AttributeId.readTimeout)) {
            attrList.add(Meta.getAttributeMetadata(AttributeId.readTimeout).getDefaultAttributeValue());
        }
        if (attrIds.contains(AttributeId.connectionRetries)) {
            attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetries).getDefaultAttributeValue());
        }
        if (attrIds.contains(AttributeId.connectionRetryInterval)) {
            attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetryInterval).getDefaultAttributeValue());
        }
        if (attrIds.contains(AttributeId.keepAliveInterval)) {
            attrList.add(Meta.getAttributeMetadata(AttributeId.keepAliveInterval).getDefaultAttributeValue());
        }

        // updateConnection is skipped when no connection setting was requested.
        if (attrList.size() > 0) {
            updateConnection(attrList);
        }
    }

    protected void setClock(AttributeList attrList) throws IMException {

        // The date attribute must be present; without it the get returns null and this line throws
        // before any request is built.
        Date date = (Date) attrList.get(AttributeId.date).getAttrValue();
        Calendar cal = null;
        if (attrList.get(AttributeId.timezoneLabel) == null) {
            // With no timezone label the fields come from the JVM default time zone, so the same
            // Date can produce a different wall-clock time on another host.
            cal = Calendar.getInstance(Locale.ENGLISH);
        } else {
            String tzName = (String) attrList.get(AttributeId.timezoneLabel).getAttrValue();
            // An unrecognized label does not fail here, because TimeZone.getTimeZone falls back to
            // GMT and the clock is then set from GMT fields.
            TimeZone tz = TimeZone.getTimeZone(tzName);
            cal = Calendar.getInstance(tz, Locale.ENGLISH);
        }
        cal.setTime(date);

        // NOTE:  Calendar months are 0-based
        String time = "" + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
        // The time fields are not zero-padded, so 09:05:07 is sent as "9:5:7".
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // For example, a March date gives Calendar.MONTH 2, so month is 3, which is the value
        // MONTHNAMEPARAM.Enum.forInt receives.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewClock().addNewSet().setDay(day);
        req.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
        req.getRpc().getClock().getSet().setTime(time);
        req.getRpc().getClock().getSet().setYear(year);
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(req), AttributeId.date, date);
    }

   protected List<String> getSupportedTimeZones(DistinguishedName distinguishedName, AttributeList attributeList)
           throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewShow().addNewClock().addNewTimezones();
        SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "retrieveSupportedTimeZones");
        RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();
        // Arrays.asList returns a fixed-size list backed by the reply array, so add or remove on
        // the result throws UnsupportedOperationException.
        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getClock().getTimezones().getTimezoneArray());
    }
   
   protected List<String> getSupportedCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewSupportedCipherSuites();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetSupportedCipherSuite");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // The result is fixed-size in the same way as the time zone list.
        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow().getSsl().getSupportedCipherSuites().getNameArray());
    }

    protected List<String> getDefaultCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewCipherSuiteList().addNewDefault();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetDefaultCipherSuite");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // The default list is read from the cipher-suite-list element, not from
        // supported-cipher-suites.
        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow().getSsl().getCipherSuiteList().getNameArray());
    }

    protected void shutdownRedundancy() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewRedundancy().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "shutdownRedundancy");
    }

    protected void noShutdownRedundancy() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The "no" form reverses shutdownRedundancy. Each action here and below sends one request
        // with no parameters.
        req.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "noShutdownRedundancy");
    }

    protected void releaseActivity() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewRedundancy().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "releaseActivity");
    }

    protected void noReleaseActivity() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The "no" form reverses releaseActivity.
        req.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "noReleaseActivity");
    }

    protected void revertActivity() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // This request sits under the admin element, unlike the other redundancy actions.
        req.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "revertActivity");
    }

    protected void shutdownRoutingInterface() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewRouting().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "shutdownRouting");
    }

    protected void noShutdownRoutingInterface() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        // The "no" form reverses shutdownRoutingInterface.
        req.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "noShutdownRouting");
    }

    protected void clearDataplaneStats() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewClear().addNewStats().addNewClient();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "clearDataplaneStats");
    }

    protected void clearCSPFNeighborStats() throws IMException {

        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "clearCSPFNeighborStats");
    }

    protected void clearNoSubscriptionMatchLog() throws IMException {
        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "clearNoSubscriptionMatchLogsActionName");
    }

    protected String gatherDiagnostics(AttributeList params) throws IMException {

         RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewAdmin().addNewGatherDiagnostics();
        Attribute attr;
        /*
         * A read timeout passed in the parameters is applied to the HTTP
         * channel for the duration of this call; the previous channel
         * settings are restored afterwards.
         */
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
        // savedState is captured before the try, so the finally block always has a state to
        // restore, even if building the request or reOpen fails.
        try {
            // A null params is allowed, and the request is then sent with the router's default
            // history and the current channel settings.
            if (params != null) {
                attr = params.get(AttributeId.daysOfHistory);
                if (attr != null) {
                    // daysOfHistory must hold an Integer; any other type throws ClassCastException
                    // inside the try, and the channel settings are still restored.
                    req.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory((Integer) attr.getAttrValue());
                }
                attr = params.get(AttributeId.readTimeout);
                if (attr != null) {
                    // reOpen receives the whole params list, not only the read timeout.
                    m_protocolAdapter.reOpen(params);
                }
            }
            SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "gatherDiagnostics");
            // The diagnostics result is returned as the response comment text.
            return resp.getComment();
        } catch (TransportChannelException e) {
            throw new ProcessingFailureException(e.getMessage(), e);
        } finally {
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
    }

    protected void changeCurrentUserPassword(AttributeList params) throws IMException {

        // Both user and password must be present in params. A missing entry throws before anything
        // is sent.
        String user = (String) params.get(AttributeId.user).getAttrValue();
        String password = (String) params.get(AttributeId.password).getAttrValue();
        RpcDocument req = IM_SEMPProtocolTRAdapterd36vmr.newDocument();
        req.addNewRpc().addNewUsername().setName(user);
        req.getRpc().getUsername().addNewChangePassword().setPassword(password);
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(req), "changeCurrentUserPassword");
    }
}
