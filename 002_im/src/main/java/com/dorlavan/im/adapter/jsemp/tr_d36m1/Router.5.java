package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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
import sempSchemaTrD36m1.MONTHNAMEPARAM;
import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

/**
 * Maps router attribute changes and actions onto SEMP requests, one request per attribute or
 * action.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{
	/**
	 * Shared by all instances and null until set; setToDefaultRouterAttrs reads it.
	 */
	public static ManagedObjectMetadata Meta = null;
	 
	/**
	 * Each attribute present sends its own set request. An earlier request that fails leaves the
	 * later ones unsent.
	 */
	public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs) 
		throws IMException
    {
		
		// Handle timezone.
		Attribute attr = attrs.get(AttributeId.timezoneLabel);
		if (attr != null) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        rpc.addNewRpc().addNewClock().addNewTimezone().setZone((String)attr.getAttrValue());	        
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.timezoneLabel, attr.getAttrValue());
		}
 
		// Handle router hostname / name.
		Attribute hostNameattr = attrs.get(AttributeId.hostname);
		Attribute hostNameDeferAttr = attrs.get(AttributeId.deferHostnameChange);
		if (hostNameattr != null) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        rpc.addNewRpc().addNewHostname().setName((String)hostNameattr.getAttrValue());	  
	        // The defer flag matters only when a new hostname is given in the same list; on its
	        // own it sends nothing.
	        if (hostNameDeferAttr != null) {
	        	if ((Boolean)hostNameDeferAttr.getAttrValue()) {
	    	        rpc.getRpc().getHostname().addNewDefer();
	        	}
	        }
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.hostname, hostNameattr.getAttrValue());
		}
		Attribute routerNameattr = attrs.get(AttributeId.routerName);
		// The defer flag matters only when a new router name is given in the same list.
		Attribute routerNameDeferAttr = attrs.get(AttributeId.deferRouterNameChange);
		if (routerNameattr != null) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        rpc.addNewRpc().addNewRouterName().setName((String)routerNameattr.getAttrValue());	        
	        if (routerNameDeferAttr != null) {
	        	if ((Boolean)routerNameDeferAttr.getAttrValue()) {
	    	        rpc.getRpc().getRouterName().addNewDefer();
	        	}
	        }
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.routerName, routerNameattr.getAttrValue());
		}
		// Handle VRRP VRID 
		Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
		if (vrrpVrid != null) {
			// A null value removes the primary VRRP VRID; an empty string is recorded as the new
			// value.
			if (vrrpVrid.getAttrValue() instanceof NullAttributeValue) {
				RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		        rpc.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid(); 
		        rpc.getRpc().getRedundancy().getNo().getVrrpVrid().addNewPrimary();
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.vrrpVrid, "");
			}
			else {
				RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		        rpc.addNewRpc().addNewRedundancy().addNewVrrpVrid().setVrid(((Integer)vrrpVrid.getAttrValue()).intValue());
		        rpc.getRpc().getRedundancy().getVrrpVrid().addNewPrimary();
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.vrrpVrid, vrrpVrid.getAttrValue());
			}
		}
		// Handle replaceDupClient
		Attribute replaceDupClientAttr = attrs.get(AttributeId.replaceDupClientConnection);
		if (replaceDupClientAttr != null) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        // Unboxing throws if the value is not a Boolean.
	        boolean allowDClient = ((Boolean)replaceDupClientAttr.getAttrValue());
	        if (allowDClient) {
	        	rpc.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
	        }
	        else {
	        	rpc.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
	        }
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.replaceDupClientConnection, replaceDupClientAttr.getAttrValue());
		}		
		// Handle routing interface
		Attribute routingInterfaceAttr = attrs.get(AttributeId.routingInterface);
		if (routingInterfaceAttr != null) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			// A null value removes the routing interface; an empty string is recorded as the new
			// value.
			if (routingInterfaceAttr.getAttrValue() instanceof NullAttributeValue) {
				rpc.addNewRpc().addNewRouting().addNewNo().addNewInterface();
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.routingInterface, "");
			}
			else {
				DistinguishedName ifDn = (DistinguishedName)routingInterfaceAttr.getAttrValue();
				String interfaceId = ((String)ifDn.getRDNValue());
				
				// Any RDN containing "lag" anywhere is validated as a LAG termination point; every
				// other one as an Ethernet termination point.
				if (interfaceId.contains("lag")) {
					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId); 
				} else {
					validateDN(ifDn, dn, com.dorlavan.im.objects.router.Router.class, com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId); 
				}
				
				rpc.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
		        // The interface ID string, not the DN, is recorded as the new value.
		        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.routingInterface, interfaceId);
			}
		}	
		// Handle autoRevert
		Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
		if (autoRevertAttr != null) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        boolean autoRevert = ((Boolean)autoRevertAttr.getAttrValue());
	        if (autoRevert) {
	        	rpc.addNewRpc().addNewRedundancy().addNewAutoRevert();
	        }
	        else {
	        	rpc.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
	        }
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.autoRevert, autoRevertAttr.getAttrValue());
		}		
		 
		// Runs after every set above, so those requests go over the connection as it was before
		// this call.
		updateConnection(attrs); // handles connectivity related attributes
	}

	/**
	 * Resets the named attributes. replaceAttrs is used only to read the defer flags.
	 */
	public void setToDefaultRouterAttrs(DistinguishedName dn, Set<?> attrIds, AttributeList replaceAttrs) 
		throws IMException
    {
		// Only hostname and router name are reset by their own requests; the connection attributes
		// below are reset by reopening the connection.
		if (attrIds.contains(AttributeId.hostname)) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			rpc.addNewRpc().addNewNo().addNewHostname(); 
			// The defer flag is read from replaceAttrs, not from attrIds, and is used only when
			// hostname is being reset.
			Attribute hostnameDeferAttr = replaceAttrs.get(AttributeId.deferHostnameSetToDefaultChange);
			if (hostnameDeferAttr != null) {
				if ((Boolean)hostnameDeferAttr.getAttrValue()) {
	    	        rpc.getRpc().getNo().getHostname().addNewDefer();
	        	}
	        }
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.hostname, "");
		}
		
		if (attrIds.contains(AttributeId.routerName)) {
			RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			rpc.addNewRpc().addNewNo().addNewRouterName();
			// The defer flag is read from replaceAttrs and is used only when router name is being
			// reset.
			Attribute routerNameDeferAttr = replaceAttrs.get(AttributeId.deferRouterNameSetToDefaultChange);
	        
	        if (routerNameDeferAttr != null) {
	        	if ((Boolean)routerNameDeferAttr.getAttrValue()) {
	    	        rpc.getRpc().getNo().getRouterName().addNewDefer();
	        	}
	        }
	        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.routerName, "");
		}
		
		AttributeList attrList = new AttributeList();
		
		if (attrIds.contains(AttributeId.connectionTimeout)) {
			// Defaults come from Meta, which must be set before this runs or this line throws.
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
		
		// Skipped when no connection attribute was requested, so no reopen or probe request is
		// sent.
		if (attrList.size() > 0)
			updateConnection(attrList);
		
	}
	
	/**
	 * Sets the router clock from the date attribute, split into fields in the given timezone when
	 * one is present.
	 */
	protected void setClock(AttributeList attrList) throws IMException{
		
		// The date attribute is required; without it get returns null and this line throws.
		Date date = (Date)attrList.get(AttributeId.date).getAttrValue();
		Calendar cal = null;
		
		// Without a timezone label the date is split into fields in the JVM's default zone.
		if (attrList.get(AttributeId.timezoneLabel) == null) {
			cal = Calendar.getInstance(Locale.ENGLISH);
		}
		else {
			String tzName = (String)attrList.get(AttributeId.timezoneLabel).getAttrValue();
			// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a mistyped
			// label shifts the time rather than failing.
			TimeZone tz = TimeZone.getTimeZone(tzName);
			cal = Calendar.getInstance(tz, Locale.ENGLISH);
		}
		cal.setTime(date);
		
		// Fields are not zero-padded, so 09:05:07 is sent as "9:5:7".
		String time = cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts January as 0, so January becomes 1 before it is mapped to a month
		// name.
		int month = cal.get(Calendar.MONTH) + 1; // Calendar is 0 based
		int year = cal.get(Calendar.YEAR);
		
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        rpc.addNewRpc().addNewClock().addNewSet().setDay(day);
        rpc.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));
        rpc.getRpc().getClock().getSet().setTime(time);
        rpc.getRpc().getClock().getSet().setYear(year);
        
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(rpc), AttributeId.date, date);
	}
	
	protected List<String> getSupportedTimeZones(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {
        RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        rpc.addNewRpc().addNewShow().addNewClock().addNewTimezones();
        SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "retrieveSupportedTimeZones");
        RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();
        // Arrays.asList returns a fixed-size list backed by the reply array; callers cannot add or
        // remove entries.
        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getClock().getTimezones().getTimezoneArray());
    }
	
	protected List<String> getSupportedCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {
        RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        rpc.addNewRpc().addNewShow().addNewSsl().addNewSupportedCipherSuites();
        SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "GetSupportedCipherSuite");
        RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();
        // The list is fixed-size, as in getSupportedTimeZones.
        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getSsl().getSupportedCipherSuites().getNameArray());
    }
	
	protected List<String> getDefaultCipherSuite(DistinguishedName distinguishedName, AttributeList attributeList) throws IMException {
        RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
        rpc.addNewRpc().addNewShow().addNewSsl().addNewCipherSuiteList().addNewDefault();
        
        SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "GetDefaultCipherSuite");
        RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();
        // The list is fixed-size, as in getSupportedTimeZones.
        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getSsl().getCipherSuiteList().getNameArray());
    }

	
	protected void shutdownRedundancy() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewRedundancy().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "shutdownRedundancy");
	}
	
	protected void noShutdownRedundancy() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "noShutdownRedundancy");
	}
	
	protected void releaseActivity() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewRedundancy().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "releaseActivity");
	}
	
	protected void noReleaseActivity() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "noReleaseActivity");
	}
	
	protected void revertActivity() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "revertActivity");
	}
	
	protected void shutdownRoutingInterface() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewRouting().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "shutdownRouting");
	}
	
	protected void noShutdownRoutingInterface() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "noShutdownRouting");
	}
	
	protected void clearDataplaneStats() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewClear().addNewStats().addNewClient();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "clearDataplaneStats");
	}
	
	protected void clearCSPFNeighborStats() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "clearCSPFNeighborStats");
	}
	
	protected void clearNoSubscriptionMatchLog() throws IMException{
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "clearNoSubscriptionMatchLogsActionName");
	}
	
	/**
	 * Gathers diagnostics, optionally limited to a number of days of history and with a temporary
	 * read timeout.
	 */
	protected String gatherDiagnostics(AttributeList params) throws IMException {
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewAdmin().addNewGatherDiagnostics();
		
		// The current channel settings are saved so the finally block can restore them after any
		// per-call read timeout, even when the request fails.
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
		
		try {
			if (params != null) {
				Attribute daysAttr = params.get(AttributeId.daysOfHistory);
				if (daysAttr != null) {
					rpc.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory((Integer)daysAttr.getAttrValue());
				}
				
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				// The connection is reopened only when a read timeout is given, and then with the
				// whole params list.
				if (sempReadToAttr != null) {
					m_protocolAdapter.reOpen(params);
				}
			}
			SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "gatherDiagnostics");
	        // The request's result is returned as the response comment.
	        return response.getComment();
		} catch (TransportChannelException e) {			
			// Transport failures are rethrown as processing failures; the channel is still
			// restored by the finally block.
			throw new ProcessingFailureException(e.getMessage(), e);
		}
		finally {
			/* reset the connectivity */
			m_protocolAdapter.updateHTTPChannelProperties(savedState);				
		}
		
	}
	protected void changeCurrentUserPassword(AttributeList params) throws IMException {
		// Both user and password are required; a missing one makes get return null and this line
		// throws.
		String user = (String)params.get(AttributeId.user).getAttrValue();
		String password = (String)params.get(AttributeId.password).getAttrValue();
		
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewUsername().setName(user);
		rpc.getRpc().getUsername().addNewChangePassword().setPassword(password);
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "changeCurrentUserPassword");
	}
	
	protected void addKerberosKey(AttributeList params) throws IMException {
		String fileName = (String)params.get(AttributeId.fileName).getAttrValue();
		Integer index = null;
		// Index is optional; without it the request carries only the keytab file name.
		if (params.get(AttributeId.index) != null) {
			index = (Integer)params.get(AttributeId.index).getAttrValue();
		}		
		
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewAddKey().setKeytabFilename(fileName);
		if (index != null) {
			rpc.getRpc().getAuthentication().getKerberos().getKeytab().getAddKey().setIndex(index);
		}
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "addKerberosKey");
	}
	
	protected void deleteKerberosKeytab(AttributeList params) throws IMException {
		// Index is required here; a missing one makes this line throw.
		Integer index = (Integer)params.get(AttributeId.index).getAttrValue();
		
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewDeleteKeytabEntry().setIndex(index);
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "deleteKerberosKeytab");
	}
	
	protected void backup(AttributeList params) throws IMException {
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewBackup();
		
		// Same save, reopen and restore pattern as gatherDiagnostics, so a longer read timeout
		// applies to this request only.
		AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
		try {
			if (params != null) {
				Attribute sempReadToAttr = params.get(AttributeId.readTimeout);
				if (sempReadToAttr != null) {
					m_protocolAdapter.reOpen(params);
				}
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "backup");
		} catch (TransportChannelException e) {			
			throw new ProcessingFailureException(e.getMessage(), e);
		}
		finally {
			/* reset the connectivity */
			m_protocolAdapter.updateHTTPChannelProperties(savedState);				
		}
	}
	
	/**
	 * Reloads the router, optionally from a named config file or from the default config.
	 */
	protected void reload(AttributeList params) throws IMException {
		RpcDocument rpc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		rpc.addNewRpc().addNewReload();
		
		if (params != null) {
			Attribute configFileParam = params.get(AttributeId.configFile);
			if (configFileParam != null){
				// The null marker asks for the default config; with no configFile attribute a
				// plain reload is sent.
				if (configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
					rpc.getRpc().getReload().addNewDefaultConfig();
				} else {
					rpc.getRpc().getReload().setConfigFile((String)configFileParam.getAttrValue());
				}
			}
		}
		
		m_protocolAdapter.sendAction(new SEMPProtocolRequest(rpc), "reload");
	}
	
	/**
	 * Reopens the protocol channel with the given attributes and checks the new connection with
	 * one get request.
	 */
	protected void updateConnection(AttributeList attrList) throws IMException {
		try {
			m_protocolAdapter.reOpen(attrList);
	
	        // Check the reopened connection by executing a get.
	        RpcDocument rpcDoc = IM_SEMPProtocolTRAdapterd36m1.newDocument();
	        // A cheap read of the current user confirms the reopened connection works before this
	        // method returns.
	        rpcDoc.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
			m_protocolAdapter.sendGet(new SEMPProtocolRequest(rpcDoc));
		}
		catch (TransportChannelException tce)
		{
			// Transport failures from the reopen or the probe are reported as a failure to update
			// connection parameters.
			throw new IMException("Unable to update connection parameters: "+tce.getMessage(), tce);
		}
	}
}
