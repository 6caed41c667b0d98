package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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
import sempSchemaTrD35m1.MONTHNAMEPARAM;
import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Adapter for the router object. Each changed setting goes to the router as its own SEMP request,
 * built in a fresh RpcDocument.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{
	public static ManagedObjectMetadata Meta;

	/**
	 * Every attribute present in attrs becomes a separate set request, sent in the order below. If
	 * one request throws, the later ones are not sent and the earlier ones stay applied. Absent
	 * attributes are skipped.
	 */
	public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs) throws IMException
	{
		Attribute timezoneLabel = attrs.get(AttributeId.timezoneLabel);
		if (timezoneLabel != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewClock().addNewTimezone().setZone((String)timezoneLabel.getAttrValue());
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.timezoneLabel, timezoneLabel.getAttrValue());
		}

		Attribute hostname = attrs.get(AttributeId.hostname);
		// The defer flag is read only when a hostname is also present. On its own it sends
		// nothing.
		Attribute deferHostnameChange = attrs.get(AttributeId.deferHostnameChange );
		if (hostname != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewHostname().setName((String)hostname.getAttrValue());
			// Defer is added only when the flag is present and true; a false flag sends the plain
			// change.
			if ((deferHostnameChange != null) && (Boolean)deferHostnameChange.getAttrValue())
				document.getRpc().getHostname().addNewDefer();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, hostname.getAttrValue());
		}

		Attribute routerName = attrs.get(AttributeId.routerName);
		Attribute deferRouterNameChange = attrs.get(AttributeId.deferRouterNameChange);
		if (routerName != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewRouterName().setName((String)routerName.getAttrValue());
			if ((deferRouterNameChange != null) && (Boolean)deferRouterNameChange.getAttrValue())
				document.getRpc().getRouterName().addNewDefer();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, routerName.getAttrValue());
		}

		Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
		if (vrrpVrid != null)
		{
			// A NullAttributeValue removes the primary VRID with the "no" form and reports "" as
			// the new value. Any other value must be an Integer VRID.
			if (vrrpVrid.getAttrValue() instanceof NullAttributeValue)
			{
				RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

				document.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
				document.getRpc().getRedundancy().getNo().getVrrpVrid().addNewPrimary();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, "");
			}
			else
			{
				RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

				document.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid(((Integer) vrrpVrid.getAttrValue()).intValue());
				document.getRpc().getRedundancy().getVrrpVrid().addNewPrimary();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.vrrpVrid, vrrpVrid.getAttrValue());
			}
		}

		Attribute replaceDupClientConn = attrs.get(AttributeId.replaceDupClientConnection);
		if (replaceDupClientConn != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			// True asks the router to replace duplicate client connections; false sends the "no"
			// form.
			boolean allowDClient = ((Boolean)replaceDupClientConn.getAttrValue()).booleanValue();
			if (allowDClient)
			{
				document.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
			}
			else
			{
				document.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.replaceDupClientConnection, replaceDupClientConn.getAttrValue());
		}

		Attribute routingInterface = attrs.get(AttributeId.routingInterface);
		if (routingInterface != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			if (routingInterface.getAttrValue() instanceof NullAttributeValue)
			{
				document.addNewRpc().addNewRouting().addNewNo().addNewInterface();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, "");
			}
			else
			{
				DistinguishedName ifDn = (DistinguishedName)routingInterface.getAttrValue();
				String interfaceId = (String)ifDn.getRDNValue();
		        
				//validate against LagTerminationPoint or EthTerminationPoint, depending on the interface id
		        if(interfaceId.contains("lag")){
		            validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
		        }
		        else
		        {
		            validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);
		        }

				document.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
				// The value reported is the interface id string, not the DN that was passed in.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routingInterface, interfaceId);
			}
		}

		Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
		if (autoRevertAttr != null)
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			boolean autoRevert = ((Boolean)autoRevertAttr.getAttrValue()).booleanValue();
			// True enables auto-revert on the redundancy settings; false sends the "no" form.
			if (autoRevert)
			{
				document.addNewRpc().addNewRedundancy().addNewAutoRevert();
			}
			else
			{
				document.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
			}
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.autoRevert, autoRevertAttr.getAttrValue());
		}
		// Runs on every call, even when none of the router attributes above were present. It comes
		// last, so the set requests above still travel over the connection settings that were in
		// place when the call began.
		updateConnection(attrs);
	}

	/**
	 * Hostname and router name are reset with the "no" form on the router. The connection
	 * attributes are not sent to the router: their metadata defaults are applied only to this
	 * adapter's connection.
	 */
	public void setToDefaultRouterAttrs(DistinguishedName dn, Set<?> attrIds, AttributeList replaceAttrs)  throws IMException
	{
		if(attrIds.contains(AttributeId.hostname))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewNo().addNewHostname();
			// The defer flag for a reset is read from the SetToDefault attribute, not from
			// deferHostnameChange, which only replaceRouterAttrs uses.
			Attribute deferHostnameChange = replaceAttrs.get(AttributeId.deferHostnameSetToDefaultChange);
			if ((deferHostnameChange != null) && (Boolean)deferHostnameChange.getAttrValue())
				document.getRpc().getNo().getHostname().addNewDefer();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, "");
		}

		if(attrIds.contains(AttributeId.routerName))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
			document.addNewRpc().addNewNo().addNewRouterName();
			Attribute deferRouterNameChange = replaceAttrs.get(AttributeId.deferRouterNameSetToDefaultChange);
			if ((deferRouterNameChange != null) && (Boolean)deferRouterNameChange.getAttrValue())
				document.getRpc().getNo().getRouterName().addNewDefer();
			m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, "");
		}

		AttributeList attrList = new AttributeList();

		if (attrIds.contains(AttributeId.connectionTimeout))
		{
			attrList.add(Meta.getAttributeMetadata(AttributeId.connectionTimeout).getDefaultAttributeValue());
		}

		if (attrIds.contains(AttributeId.readTimeout))
		{
			attrList.add(Meta.getAttributeMetadata(AttributeId.readTimeout).getDefaultAttributeValue());
		}

		if (attrIds.contains(AttributeId.connectionRetries))
		{
			attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetries).getDefaultAttributeValue());
		}

		if (attrIds.contains(AttributeId.connectionRetryInterval))
		{
			attrList.add(Meta.getAttributeMetadata(AttributeId.connectionRetryInterval).getDefaultAttributeValue());
		}

		if (attrIds.contains(AttributeId.keepAliveInterval))
		{
			attrList.add(Meta.getAttributeMetadata(AttributeId.keepAliveInterval).getDefaultAttributeValue());
		}

		// Skips the reopen, and its extra probe request, when no connection attribute was asked
		// for.
		if(attrList.size() > 0)
			updateConnection(attrList);
	}
	
	/**
	 * The date attribute must be present. With no timezoneLabel attribute, the calendar uses the
	 * JVM default zone. An unrecognised zone name makes TimeZone fall back to GMT.
	 */
	protected void setClock(AttributeList attrList) throws IMException
	{
		Date date = (Date)attrList.get(AttributeId.date).getAttrValue();
		Calendar cal = null;
		if (attrList.get(AttributeId.timezoneLabel) == null) // not present
		{
			cal = Calendar.getInstance(Locale.ENGLISH);
		}
		else
		{
			String tzName = (String)attrList.get(AttributeId.timezoneLabel).getAttrValue();
			TimeZone tz = TimeZone.getTimeZone(tzName);
			cal = Calendar.getInstance(tz, Locale.ENGLISH);
		}
		
		cal.setTime(date);
		// Fields are not zero-padded and the hour is 0-23, so 09:05:07 is sent as "9:5:7".
		String time = cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE)+":"+cal.get(Calendar.SECOND);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0, so January becomes 1 before MONTHNAMEPARAM.Enum.forInt maps
		// it.
		int month = cal.get(Calendar.MONTH)+1;
		int year = cal.get(Calendar.YEAR);
	    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewClock().addNewSet().setDay(day);
		document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
		document.getRpc().getClock().getSet().setTime(time);
		document.getRpc().getClock().getSet().setYear(year);
		
		m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.date, date);
	}

	protected List<String> getSupportedTimeZones(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException
	{
	    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		document.addNewRpc().addNewShow().addNewClock().addNewTimezones();
		SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "retrieveSupportedTimeZones");
		RpcReplyDocument reply = (RpcReplyDocument)resp.getDocument();
		// Arrays.asList returns a fixed-size list backed by the reply array, so callers cannot add
		// or remove entries.
		return Arrays.asList((reply.getRpcReply().getRpc().getShow().getClock().getTimezones().getTimezoneArray()));
	}

	protected List<String> getSupportedCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException
	{
	    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		document.addNewRpc().addNewShow().addNewSsl().addNewSupportedCipherSuites();
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetSupportedCipherSuite");
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		return Arrays.asList((replyDocument.getRpcReply().getRpc().getShow().getSsl().getSupportedCipherSuites().getNameArray()));
	}

	protected List<String> getDefaultCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException
	{
	    RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

		document.addNewRpc().addNewShow().addNewSsl().addNewCipherSuiteList().addNewDefault();
		SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetDefaultCipherSuite");
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		return Arrays.asList((replyDocument.getRpcReply().getRpc().getShow().getSsl().getCipherSuiteList().getNameArray()));
	}

	/**
	 * This method and the ones that follow each send one action request. The string passed with it
	 * is the action name given to sendAction.
	 */
	protected void shutdownRedundancy() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewRedundancy().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRedundancy");
	}

	protected void noShutdownRedundancy() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRedundancy");
	}

	protected void releaseActivity() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewRedundancy().addNewReleaseActivity();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "releaseActivity");
	}

	protected void noReleaseActivity() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noReleaseActivity");
	}

	protected void revertActivity() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "revertActivity");
	}

	protected void shutdownRoutingInterface() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewRouting().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdownRouting");
	}

	protected void noShutdownRoutingInterface() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdownRouting");
	}

	protected void clearDataplaneStats() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewClear().addNewStats().addNewClient();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearDataplaneStats");
	}

	protected void clearCSPFNeighborStats() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearCSPFNeighborStats");
	}

	protected void clearNoSubscriptionMatchLog() throws IMException
	{
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "clearNoSubscriptionMatchLogsActionName");
	}

	//returns the comment of the router's response.
	protected String gatherDiagnostics(AttributeList params) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewAdmin().addNewGatherDiagnostics();

		// temporarily save the httpChannel properties so we can restore
		//   to the current value in the finally statement at the end of
		//   this method.
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
		try {
			if (params != null) {
				Attribute daysAttr =
					params.get(AttributeId.daysOfHistory);
				if (daysAttr != null)
					document.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory(
						((Integer) daysAttr.getAttrValue()).intValue());

				//Update the HTTP channel properties with the ones specified in the params list,
				//     but only if the readTimeout has been explicitly set.
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				if (sempReadToAttr != null)
					m_protocolAdapter.reOpen(params);
			}
			SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "gatherDiagnostics");
			return response.getComment();
		} catch (TransportChannelException e) {
			// Transport errors are rethrown as a processing failure; other IMExceptions pass
			// through unchanged.
			throw new ProcessingFailureException(e.getMessage(), e);
		} finally {
			//restore saved httpChannel properties
			m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
	}

	protected void changeCurrentUserPassword(AttributeList params) throws IMException {

		// The user and password attributes must both be present.
		String user = (String) params.get(AttributeId.user).getAttrValue();
		String password = (String) params.get(AttributeId.password).getAttrValue();

		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewUsername().setName(user);
		document.getRpc().getUsername().addNewChangePassword().setPassword(password);
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "changeCurrentUserPassword");
	}

	protected void addKerberosKey(AttributeList params) throws IMException {

		String fileName = (String) params.get(AttributeId.fileName).getAttrValue();
		Integer index = null;
		// The key index is optional. When it is absent, the request carries only the keytab file
		// name.
		if(params.get(AttributeId.index) != null)
		{
			index = (Integer) params.get(AttributeId.index).getAttrValue();
		}
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewAddKey().setKeytabFilename(fileName);
		if(index != null)
		{
			document.getRpc().getAuthentication().getKerberos().getKeytab().getAddKey().setIndex(index);
		}
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "addKerberosKey");
	}

	protected void deleteKerberosKeytab(AttributeList params) throws IMException {
		// The index attribute is required here, unlike in addKerberosKey.
		Integer index = (Integer) params.get(AttributeId.index).getAttrValue();
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewDeleteKeytabEntry().setIndex(index);
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "deleteKerberosKeytab");
	}

	/**
	 * Uses the same pattern as gatherDiagnostics: the channel is reopened only if readTimeout is
	 * given, and the saved properties are always restored afterwards.
	 */
	protected void backup(AttributeList params) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewBackup();

		// temporarily save the httpChannel properties so we can restore
		//   to the current value in the finally statement at the end of
		//   this method.
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
		try {
			if (params != null) {
				//Update the HTTP channel properties with the ones specified in the params list,
				//     but only if the readTimeout has been explicitly set.
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				if (sempReadToAttr != null)
					m_protocolAdapter.reOpen(params);
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backup");
		} catch (TransportChannelException e) {
			throw new ProcessingFailureException(e.getMessage(), e);
		} finally {
			//restore saved httpChannel properties
			m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
	}

	protected void reload(AttributeList params) throws IMException {
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewReload();
		if(params != null) {
			Attribute configFileParam = params.get(AttributeId.configFile);
			if(configFileParam != null) {
				// The shared NullAttributeValue instance asks the router to reload its default
				// config. Any other value is taken as a config file name. Without a configFile
				// attribute, a plain reload is sent.
				if(configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
					document.getRpc().getReload().addNewDefaultConfig();
				} else {
					document.getRpc().getReload().setConfigFile((String) configFileParam.getAttrValue());
				}
			}
		}
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "reload");
	}
	
	/**
	 * Reopens the protocol channel with attrList, then sends a show-current-user query to check
	 * that the reopened channel answers. A transport failure in either step is rethrown as an
	 * IMException.
	 */
	protected void updateConnection(AttributeList attrList) throws IMException
	{
        try
        {
            m_protocolAdapter.reOpen(attrList);
            RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();

            document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        catch(TransportChannelException tce)
        {
        	throw new IMException("Unable to update connection parameters: " + tce.getMessage(), tce);
        }		
	}
	
}
