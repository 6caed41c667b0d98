package com.dorlavan.im.adapter.jsemp.tr_d36;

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
import sempSchemaTrD36.MONTHNAMEPARAM;
import sempSchemaTrD36.RpcDocument;
import sempSchemaTrD36.RpcReplyDocument;

/**
 * SEMP adapter for the router object. Each public or protected operation builds its own RPC
 * document and sends it straight away, so a request that touches several attributes becomes
 * several independent device calls.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {

	/**
	 * Supplies default values in setToDefaultRouterAttrs, so it must be assigned before that
	 * method is called.
	 */
	public static ManagedObjectMetadata Meta;

    /**
     * Sends one SEMP set per attribute present in attrs, in the fixed order below. If a later call
     * throws, the earlier ones have already been applied on the device.
     */
    public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {

    	Attribute timezoneLabel = attrs.get(AttributeId.timezoneLabel);
    	if (timezoneLabel != null) {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    		document.addNewRpc().addNewClock().addNewTimezone().setZone((String)timezoneLabel.getAttrValue());
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.timezoneLabel, timezoneLabel.getAttrValue());
    	}

   		Attribute hostname = attrs.get(AttributeId.hostname);
    	Attribute deferHostnameChange = attrs.get(AttributeId.deferHostnameChange);
    	if (hostname != null) {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    		document.addNewRpc().addNewHostname().setName((String)hostname.getAttrValue());
    		// The defer flag is only read when a hostname is also given. A defer attribute on its
    		// own sends nothing.
    		if (deferHostnameChange != null && (Boolean)deferHostnameChange.getAttrValue()) {
    			document.getRpc().getHostname().addNewDefer();
    		}
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, hostname.getAttrValue());
    	}

   		Attribute routerName = attrs.get(AttributeId.routerName);
    	Attribute deferRouterNameChange = attrs.get(AttributeId.deferRouterNameChange);
    	if (routerName != null) {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    		document.addNewRpc().addNewRouterName().setName((String)routerName.getAttrValue());
    		// As with hostname, the defer flag only takes effect together with a new router name.
    		if (deferRouterNameChange != null && (Boolean)deferRouterNameChange.getAttrValue()) {
    			document.getRpc().getRouterName().addNewDefer();
    		}
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, routerName.getAttrValue());
    	}

		Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
    	if (vrrpVrid != null) {
    		// A null value removes the VRRP VRID
    		if (vrrpVrid.getAttrValue() instanceof NullAttributeValue) {
    			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
	    		document.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
	    		document.getRpc().getRedundancy().getNo().getVrrpVrid().addNewPrimary();
	    		// An empty string is passed as the value for the removed VRID.
	    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, "");
    		} else {
    			RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
	    		// Any value other than the null marker must be an Integer here.
	    		document.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid((Integer)vrrpVrid.getAttrValue());
	    		document.getRpc().getRedundancy().getVrrpVrid().addNewPrimary();
	    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, vrrpVrid.getAttrValue());
    		}
    	}

    	Attribute replaceDupClientConn = attrs.get(AttributeId.replaceDupClientConnection);
    	if (replaceDupClientConn != null) {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    		boolean allowDClient = (Boolean)replaceDupClientConn.getAttrValue();
            if(allowDClient) {
                document.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
            } else {
                document.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.replaceDupClientConnection, replaceDupClientConn.getAttrValue());
        }

        Attribute routingInterface = attrs.get(AttributeId.routingInterface);
        if (routingInterface != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			// A null value removes the routing interface
    		if (routingInterface.getAttrValue() instanceof NullAttributeValue) {
	    		document.addNewRpc().addNewRouting().addNewNo().addNewInterface();
	    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, "");
    		} else {
	            DistinguishedName ifDn = (DistinguishedName)routingInterface.getAttrValue();
	    		String interfaceId = (String)ifDn.getRDNValue();
                // verify that the parent DN is valid
                if(interfaceId.contains("lag")) {
                	validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
                } else {
                	validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);
                }
	    		// The device receives only the RDN value, not the full DN. The same string is
	    		// passed to sendSet.
	    		document.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
	    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, interfaceId);
    		}
        }

        Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
        if (autoRevertAttr != null) {
            RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
            boolean autoRevert = (Boolean)autoRevertAttr.getAttrValue();
            if(autoRevert) {
                document.addNewRpc().addNewRedundancy().addNewAutoRevert();
            } else {
                document.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.autoRevert, autoRevertAttr.getAttrValue());
        }

        // Runs on every call, even when attrs holds no connection settings, so each replace
        // reopens the channel and sends a probe request.
        updateConnection(attrs);
    }

    /**
     * Resets the named attributes to their defaults. Hostname and router name are reset with "no"
     * commands. Connection settings are reset locally from Meta defaults.
     */
    public void setToDefaultRouterAttrs(DistinguishedName dn, java.util.Set<?> attrIds,
            AttributeList replaceAttrs) throws IMException {

    	if (attrIds.contains(AttributeId.hostname)) {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    		document.addNewRpc().addNewNo().addNewHostname();
    		// Deferral on reset uses its own attribute ids, read from replaceAttrs rather than
    		// attrIds.
    		Attribute deferHostnameChange = replaceAttrs.get(AttributeId.deferHostnameSetToDefaultChange);
        	if (deferHostnameChange != null && (Boolean)deferHostnameChange.getAttrValue()) {
        		document.getRpc().getNo().getHostname().addNewDefer();
        	}
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, "");
    	}

    	if (attrIds.contains(AttributeId.routerName)) {
    		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    		document.addNewRpc().addNewNo().addNewRouterName();
    		Attribute deferRouterNameChange = replaceAttrs.get(AttributeId.deferRouterNameSetToDefaultChange);
        	if (deferRouterNameChange != null && (Boolean)deferRouterNameChange.getAttrValue()) {
        		document.getRpc().getNo().getRouterName().addNewDefer();
        	}
    		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, "");
    	}

    	// Collects the metadata default for each requested connection setting so they can all be
    	// applied in one reopen.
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

    	// And update
    	if (attrList.size() > 0) {
    		updateConnection(attrList);
    	}
    }

    /**
     * Sets the device clock from the date attribute, which must be present. The date is expressed
     * in timezoneLabel's zone when that is given.
     */
    protected void setClock(AttributeList attrList) throws IMException
    {
    	// Determine the timezone
    	Date date = (Date)attrList.get(AttributeId.date).getAttrValue();

        Calendar cal = null;
        if(attrList.get(AttributeId.timezoneLabel) == null) {
        	// With no label, fields are taken in the JVM's default time zone.
        	cal = Calendar.getInstance(Locale.ENGLISH);
        } else {
    		String tzName = (String)attrList.get(AttributeId.timezoneLabel).getAttrValue();

    		// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a bad label
    		// shifts the time without raising an error.
    		TimeZone tz = TimeZone.getTimeZone(tzName);
    		cal = Calendar.getInstance(tz, Locale.ENGLISH);
        }

        cal.setTime(date);

        // Fields are not zero-padded. For example, 9:05:07 is sent as "9:5:7".
        String time = cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
		int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, so March gives 2 and the +1 makes it 3. That 1-based
        // number is what forInt is given.
        int month = cal.get(Calendar.MONTH)+1;
        int year = cal.get(Calendar.YEAR);

		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
   		document.addNewRpc().addNewClock().addNewSet().setDay(day);
   		document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
   		document.getRpc().getClock().getSet().setTime(time);
   		document.getRpc().getClock().getSet().setYear(year);

   		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.date, date);
    }

    /**
     * Arrays.asList returns a fixed-size list backed by the reply array. Callers cannot add to or
     * remove from it.
     */
    protected java.util.List<String> getSupportedTimeZones(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {

    	RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
    	document.addNewRpc().addNewShow().addNewClock().addNewTimezones();
    	SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "retrieveSupportedTimeZones");
    	RpcReplyDocument reply =  (RpcReplyDocument)resp.getDocument();

        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getClock().getTimezones().getTimezoneArray());
    }

    protected java.util.List<String> getSupportedCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {
        // Create request.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewSupportedCipherSuites();

        // Send the request.
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetSupportedCipherSuite");

        // Process the response.
        RpcReplyDocument replyDocument =  (RpcReplyDocument)response.getDocument();
        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow().getSsl().getSupportedCipherSuites().getNameArray());
    }

    protected java.util.List<String> getDefaultCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {
        // Create request.
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewShow().addNewSsl().addNewCipherSuiteList().addNewDefault();

        // Send the request.
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetDefaultCipherSuite");

        // Process the response.
        RpcReplyDocument replyDocument =  (RpcReplyDocument)response.getDocument();
        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow().getSsl().getCipherSuiteList().getNameArray());
    }

	protected void shutdownRedundancy() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewRedundancy().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRedundancy");
    }

	protected void noShutdownRedundancy() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRedundancy");
    }

	protected void releaseActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewRedundancy().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "releaseActivity");
    }

	protected void noReleaseActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noReleaseActivity");
    }

	protected void revertActivity() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        // This redundancy action is sent under admin, unlike the shutdown and release-activity
        // actions.
        document.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "revertActivity");
    }

	protected void shutdownRoutingInterface() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewRouting().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRouting");
    }

	protected void noShutdownRoutingInterface() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRouting");
    }

	protected void clearDataplaneStats() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewClear().addNewStats().addNewClient();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearDataplaneStats");
    }

	protected void clearCSPFNeighborStats() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearCSPFNeighborStats");
    }

	protected void clearNoSubscriptionMatchLog() throws IMException {
        RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
        document.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearNoSubscriptionMatchLogsActionName");
    }

	/**
	 * Runs gather-diagnostics and returns the reply's comment text. The channel may be reopened
	 * with a caller-supplied read timeout for this single call.
	 */
	protected String gatherDiagnostics(AttributeList params) throws IMException {

		// Create a request to gather diagnostics
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewAdmin().addNewGatherDiagnostics();
		
		// Save current properties so they can be restored afterwards
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
		
		// The finally block restores the saved HTTP channel properties on success and on failure
		// alike, so a long timeout never outlives this call.
		try {
			if (params != null) { // set any custom parameters.
				Attribute daysAttr = params.get(AttributeId.daysOfHistory);
				if (daysAttr != null) {
					document.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory((Integer)daysAttr.getAttrValue());
				}
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				if (sempReadToAttr != null) {
					// The whole params list is passed to reOpen, not only readTimeout. Without a
					// readTimeout entry, the current channel settings are used.
					m_protocolAdapter.reOpen(params);
				}
			}
			
			// send gather diagnostics
			SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "gatherDiagnostics");
			return response.getComment();
		} catch (TransportChannelException e) {
			// Transport failures surface as ProcessingFailureException and keep the original as
			// the cause.
			throw new ProcessingFailureException(e.getMessage(), e);
		} finally {
			// Reset original properties
			m_protocolAdapter.updateHTTPChannelProperties(savedState);
		}
	}

	/**
	 * Both user and password must be present in params.
	 */
	protected void changeCurrentUserPassword(AttributeList params) throws IMException {

		// Create change password action request
		String user = (String)params.get(AttributeId.user).getAttrValue();
		String password = (String)params.get(AttributeId.password).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewUsername().setName(user);
		document.getRpc().getUsername().addNewChangePassword().setPassword(password);

		// send request
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "changeCurrentUserPassword");
	}

	protected void addKerberosKey(AttributeList params) throws IMException {

		// Create a request to add a Kerberos key
		String fileName = (String)params.get(AttributeId.fileName).getAttrValue();
		// Index is optional. Without it, no index element is sent.
		Integer index = null;
		if (params.get(AttributeId.index) != null) {
			index = (Integer)params.get(AttributeId.index).getAttrValue();
		}
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewAddKey().setKeytabFilename(fileName);
		if (index != null) {
			document.getRpc().getAuthentication().getKerberos().getKeytab().getAddKey().setIndex(index);
		}

		// send request
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addKerberosKey");
	}

	protected void deleteKerberosKeytab(AttributeList params) throws IMException {

		// Create a request to delete a Kerberos key
		Integer index = (Integer)params.get(AttributeId.index).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewDeleteKeytabEntry().setIndex(index);

		// send request
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteKerberosKeytab");
	}

	/**
	 * Sends a backup, optionally reopening the channel with params for a longer read timeout. The
	 * saved channel properties are restored afterwards.
	 */
	protected void backup(AttributeList params) throws IMException {

		// Create a backup request
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewBackup();

		// Save current properties so they can be restored afterwards
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();

		try {
			if (params != null) { // set any custom parameters.
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				if (sempReadToAttr != null) {
					m_protocolAdapter.reOpen(params);
				}
			}

			// send backup
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backup");
		} catch (TransportChannelException e) {
			throw new ProcessingFailureException(e.getMessage(), e);
		} finally {
			// Reset original properties
			m_protocolAdapter.updateHTTPChannelProperties(savedState);
		}
	}

	protected void reload(AttributeList params) throws IMException {

		// Create a reload request
		RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
		document.addNewRpc().addNewReload();

		// With null params or no configFile entry, a bare reload with no config option is sent.
		if (params != null) { // set any custom parameters.
			Attribute configFileParam = params.get(AttributeId.configFile);
			if (configFileParam != null) {
				// The null marker selects the default config. Any other value must be a file name
				// String.
				if (configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
					// No file is specified - use default-config
					document.getRpc().getReload().addNewDefaultConfig();
				} else {
					String configFile = (String)configFileParam.getAttrValue();
					document.getRpc().getReload().setConfigFile(configFile);
				}
			}
		}

		// send reload
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "reload");
	}

	/**
	 * Reopens the protocol channel with attrList, then sends a get to confirm the new settings can
	 * reach the device.
	 */
	protected void updateConnection(AttributeList attrList) throws IMException {
		try {
			 m_protocolAdapter.reOpen(attrList);
			 RpcDocument document = IM_SEMPProtocolTRAdapterd36.newDocument();
			 // The current-user query serves only as a round-trip check. Its reply is not used.
			 document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
			 m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		} catch (TransportChannelException tce) {
			// Transport failures during the reopen or the probe become IMException, with the cause
			// kept.
			throw new IMException("Unable to update connection parameters: "+tce.getMessage(), tce);
		}

	}
}
