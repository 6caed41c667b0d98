package com.dorlavan.im.adapter.jsemp.tr_d37;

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
import sempSchemaTrD37.MONTHNAMEPARAM;
import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcReplyDocument;

public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {
	
/**
 * Metadata source for the connection defaults used by setToDefaultRouterAttrs; it is static and
 * not set in this class.
 */
public static ManagedObjectMetadata Meta;
	
    /**
     * Each attribute present in attrs goes out as its own SET request, in the order below. A
     * failure throws at once and leaves earlier changes applied. Attributes not handled here are
     * ignored, apart from what updateConnection does with the list.
     */
    public void replaceRouterAttrs(final DistinguishedName dn, final AttributeList attrs) throws IMException {
        

        // set timezoneLabel
        Attribute timezoneLabel = attrs.get(AttributeId.timezoneLabel);
        if (timezoneLabel != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewClock().addNewTimezone().setZone((String) timezoneLabel.getAttrValue());
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.timezoneLabel,
                    timezoneLabel.getAttrValue());
        }

        // set hostname
        Attribute hostname = attrs.get(AttributeId.hostname);
        // The defer flag is read only when hostname is also present; on its own it sends nothing.
        Attribute deferHostnameChange = attrs.get(AttributeId.deferHostnameChange);
        if (hostname != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewHostname().setName((String) hostname.getAttrValue());
            // The value must be a non-null Boolean. Only true adds defer; false applies the change
            // at once.
            if (deferHostnameChange != null && (Boolean) deferHostnameChange.getAttrValue()) {
                document.getRpc().getHostname().addNewDefer();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, hostname.getAttrValue());
        }

        // set routerName
        Attribute routerName = attrs.get(AttributeId.routerName);
        Attribute deferRouterNameChange = attrs.get(AttributeId.deferRouterNameChange);
        if (routerName != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewRouterName().setName((String) routerName.getAttrValue());
            if (deferRouterNameChange != null && (Boolean) deferRouterNameChange.getAttrValue()) {
                document.getRpc().getRouterName().addNewDefer();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName,
                    routerName.getAttrValue());
        }

        // set vrrpVrid
        Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
        if (vrrpVrid != null) {
            // A NullAttributeValue removes the VRID with the "no" form. The empty string is only
            // the value recorded with the request.
            if (vrrpVrid.getAttrValue() instanceof NullAttributeValue) {
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
                document.getRpc().getRedundancy().getNo().getVrrpVrid().addNewPrimary();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, "");
            }
            else {
                RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
                document.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid((Integer) vrrpVrid.getAttrValue());
                document.getRpc().getRedundancy().getVrrpVrid().addNewPrimary();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid,
                        vrrpVrid.getAttrValue());
            }
        }

        // replaceDupClientConn
        Attribute replaceDupClientConn = attrs.get(AttributeId.replaceDupClientConnection);
        if (replaceDupClientConn != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // The value must be a non-null Boolean; false sends the "no" form.
            boolean allowDClient = (Boolean) replaceDupClientConn.getAttrValue();
            if (allowDClient) {
                document.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
            }
            else {
                document.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.replaceDupClientConnection,
                    replaceDupClientConn.getAttrValue());
        }

        // set routingInterface
        Attribute routingInterface = attrs.get(AttributeId.routingInterface);
        if (routingInterface != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // A NullAttributeValue clears the routing interface; any other value must be a
            // DistinguishedName whose RDN value is the interface id.
            if (routingInterface.getAttrValue() instanceof NullAttributeValue) {
                document.addNewRpc().addNewRouting().addNewNo().addNewInterface();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, "");
            }
            else {
                DistinguishedName ifDn = (DistinguishedName) routingInterface.getAttrValue();
                String interfaceId = (String) ifDn.getRDNValue();
				// Any interface id containing "lag" anywhere is checked as a LAG termination
				// point; every other id is checked as an Ethernet one. The match is
				// case-sensitive.
				if (interfaceId.contains("lag"))
				{
					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
				}
				else
				{
					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);
				}
				// Only the RDN value is sent, not the full DN, so the DN must already have passed
				// validateDN above.
				document.addNewRpc().addNewRouting().addNewInterface()
                        .setPhyInterface(interfaceId);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface,
                        interfaceId);
            }
        }

        // set autoRevert
        Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
        if (autoRevertAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            // The value must be a non-null Boolean; false sends the "no" form of auto-revert.
            boolean autoRevert = (Boolean) autoRevertAttr.getAttrValue();
            if (autoRevert) {
                document.addNewRpc().addNewRedundancy().addNewAutoRevert();
            }
            else {
                document.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.autoRevert,
                    autoRevertAttr.getAttrValue());
        }

        // Runs on every call, even when attrs holds no connection settings, so each replace
        // reopens the channel and sends a probe request.
        updateConnection(attrs);
    }

    /**
     * Hostname and routerName are reset with the "no" form. Their defer flags come from
     * replaceAttrs under the SetToDefault ids, so replaceAttrs must be non-null whenever either id
     * is in attrIds.
     */
    public void setToDefaultRouterAttrs(final DistinguishedName dn, final Set<?> attrIds, AttributeList replaceAttrs)
            throws IMException {

        // set hostname
        if (attrIds.contains(AttributeId.hostname)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewNo().addNewHostname();
            Attribute deferHostnameChange = replaceAttrs.get(AttributeId.deferHostnameSetToDefaultChange);
            if (deferHostnameChange != null && (Boolean) deferHostnameChange.getAttrValue()) {
                document.getRpc().getNo().getHostname().addNewDefer();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, "");
        }

        // set routerName
        if (attrIds.contains(AttributeId.routerName)) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewNo().addNewRouterName();
            Attribute deferRouterNameChange = replaceAttrs.get(AttributeId.deferRouterNameSetToDefaultChange);
            if (deferRouterNameChange != null && (Boolean) deferRouterNameChange.getAttrValue()) {
                document.getRpc().getNo().getRouterName().addNewDefer();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, "");
        }
        // Connection settings are reset by feeding their metadata defaults to updateConnection;
        // Meta must be set before this runs.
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
        // Unlike replaceRouterAttrs, the channel is reopened only when at least one connection
        // setting was reset.
        if (attrList.size() > 0) {
            updateConnection(attrList);
        }
    }

    protected void setClock(final AttributeList attrList) throws IMException {
        // The date attribute is required; without it this throws before any request is built.
        Date date = (Date) attrList.get(AttributeId.date).getAttrValue();
        Calendar cal = null;
        if (attrList.get(AttributeId.timezoneLabel) == null) {
            // Without a timezoneLabel in the same list, the date is split into fields in this
            // JVM's default zone, not the router's.
            cal = Calendar.getInstance(Locale.ENGLISH);
        }
        else {
            String tzName = (String) attrList.get(AttributeId.timezoneLabel).getAttrValue();
            // An unrecognised zone name makes TimeZone fall back to GMT, so a bad label silently
            // sets the clock in GMT.
            TimeZone tz = TimeZone.getTimeZone(tzName);
            cal = Calendar.getInstance(tz, Locale.ENGLISH);
        }
        cal.setTime(date);

        // Fields are not zero-padded, so 09:05:07 is sent as "9:5:7"; HOUR_OF_DAY gives 0-23, so
        // 21:30:00 stays "21:30:0" rather than a 12-hour form.
        String time = cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewClock().addNewSet().setDay(day);
        document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
        document.getRpc().getClock().getSet().setTime(time);
        document.getRpc().getClock().getSet().setYear(year);

        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.date, date);
    }

    protected List<String> getSupportedTimeZones(DistinguishedName distinguishedName, AttributeList attributeList)
            throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewClock().addNewTimezones();
        SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "retrieveSupportedTimeZones");
        RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();
        // Arrays.asList returns a fixed-size list backed by the reply array, so callers cannot add
        // or remove entries.
        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getClock().getTimezones().getTimezoneArray());
    }

    protected List<String> getSupportedCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList)
            throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewSupportedCipherSuites();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "GetSupportedCipherSuite");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        // Fixed-size list backed by the reply array, as in getSupportedTimeZones.
        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow().getSsl().getSupportedCipherSuites()
                .getNameArray());
    }

    protected List<String> getDefaultCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList)
            throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewCipherSuiteList().addNewDefault();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                "GetDefaultCipherSuite");
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow().getSsl().getCipherSuiteList()
                .getNameArray());
    }

    protected void shutdownRedundancy() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewRedundancy().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRedundancy");
    }

    protected void noShutdownRedundancy() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRedundancy");
    }

    protected void releaseActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewRedundancy().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "releaseActivity");
    }

    protected void noReleaseActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noReleaseActivity");
    }

    protected void revertActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "revertActivity");
    }

    protected void shutdownRoutingInterface() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewRouting().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRouting");
    }

    protected void noShutdownRoutingInterface() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRouting");
    }

    protected void clearDataplaneStats() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewClear().addNewStats().addNewClient();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearDataplaneStats");
    }

    protected void clearCSPFNeighborStats() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearCSPFNeighborStats");
    }

    protected void clearNoSubscriptionMatchLog() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearNoSubscriptionMatchLogsActionName");

    }

    protected String gatherDiagnostics(final AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewAdmin().addNewGatherDiagnostics();
        // The channel settings are captured before any reOpen so the finally block can put them
        // back; a longer read timeout given for this call must not outlive it.
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
        try {
			if (params != null)
			{
				Attribute daysAttr = params.get(AttributeId.daysOfHistory);
				if (daysAttr != null)
				{
					document.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory((Integer)daysAttr.getAttrValue());
				}
				// The channel is reopened with the whole params list, and only when a readTimeout
				// is present; otherwise the current timeout applies.
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
                    if (sempReadToAttr != null) {
                        m_protocolAdapter.reOpen(params);
					}
            }
            SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document),
                    "gatherDiagnostics");
            // The diagnostics result is taken from the reply comment, not from the reply document.
            return response.getComment();

        }
        catch (TransportChannelException e) {
            // Transport failures surface as ProcessingFailureException; the finally block still
            // restores the channel settings.
            throw new ProcessingFailureException(e.getMessage(), e);
        }
        finally {
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }

    }

    protected void changeCurrentUserPassword(final AttributeList params) throws IMException {
        // Both user and password must be present; a missing one throws before any request is sent.
        String user = (String) params.get(AttributeId.user).getAttrValue();
        String password = (String) params.get(AttributeId.password).getAttrValue();

        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewUsername().setName(user);
        document.getRpc().getUsername().addNewChangePassword().setPassword(password);
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "changeCurrentUserPassword");
    }

    protected void addKerberosKey(final AttributeList params) throws IMException {
        String fileName = (String) (params.get(AttributeId.fileName).getAttrValue());
        // index is optional and is sent only when present; fileName is required.
        Integer index = null;
        if (params.get(AttributeId.index) != null) {
            index = (Integer) (params.get(AttributeId.index).getAttrValue());
        }
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewAddKey()
                .setKeytabFilename(fileName);
        if (index != null) {
            document.getRpc().getAuthentication().getKerberos().getKeytab().getAddKey().setIndex(index);
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addKerberosKey");
    }

    protected void deleteKerberosKeytab(final AttributeList params) throws IMException {
        // index is required; a missing attribute throws before any request is sent.
        Integer index = (Integer) (params.get(AttributeId.index).getAttrValue());
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewDeleteKeytabEntry()
                .setIndex(index);
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteKerberosKeytab");
    }

    protected void backup(final AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewBackup();
        // Same save-and-restore of channel settings as gatherDiagnostics, since a backup may need
        // a longer read timeout than normal requests.
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
        try {
			if (params != null)
			{
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
                    if (sempReadToAttr != null) {
                        m_protocolAdapter.reOpen(params);
					}
            }
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backup");

        }
        catch (TransportChannelException e) {
            throw new ProcessingFailureException(e.getMessage(), e);
        }
        finally {
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }


    }

    protected void reload(final AttributeList params) throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
        document.addNewRpc().addNewReload();
        if (params != null) {
            Attribute configFileParam = params.get(AttributeId.configFile);
            if (configFileParam != null) {
                // Three cases: configFile absent sends a plain reload, NullAttributeValue requests
                // the default config, and a string names the file.
                if (configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
                    document.getRpc().getReload().addNewDefaultConfig();
                }
                else {
                    document.getRpc().getReload().setConfigFile((String) configFileParam.getAttrValue());
                }
            }
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "reload");

    }

    protected void updateConnection(final AttributeList attrList) throws IMException {
        try {
            // The probe request below runs on the reopened channel, so bad connection parameters
            // fail here instead of on some later unrelated call. A failure does not restore the
            // previous parameters.
            m_protocolAdapter.reOpen(attrList);

            // send a simple request so that a failing connection surfaces here
            RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
            document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        catch (TransportChannelException tce) {
            // Callers see a plain IMException here, unlike the ProcessingFailureException thrown
            // by gatherDiagnostics and backup.
            throw new IMException("Unable to update connection parameters: " + tce.getMessage(), tce);
        }
    }

}
