package com.dorlavan.im.adapter.jsemp.tr_d35;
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
import sempSchemaTrD35.MONTHNAMEPARAM;
import sempSchemaTrD35.RpcDocument;
import sempSchemaTrD35.RpcReplyDocument;

/**
 * Router adapter for the tr_d35 SEMP schema. Each operation builds a fresh RpcDocument, fills one
 * command path and sends it through m_protocolAdapter, so one request carries one setting.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router
{

    //---------------------------------------------------------------------------
    // Static Data Members
    //---------------------------------------------------------------------------

    public static ManagedObjectMetadata Meta;

    //---------------------------------------------------------------------------
    // replaceRouterAttrs (sets the following attributes if present, then
    // reopens the connection with the given attributes)
    // -timezoneLabel 
    // -hostname
    // -deferHostnameChange
    // -routerName
    // -deferRouterNameChange
    // -vrrpVrid
    // -replaceDupClientConnection
    // -routingInterface
    // -autoRevert
    //---------------------------------------------------------------------------
    @SuppressWarnings("null")
    @Override
    public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs)
            throws IMException
    {

        //the vrrp vrid is set before the routing interface
        Attribute timezoneLabel = attrs.get(AttributeId.timezoneLabel);
        // Each present attribute is sent as its own request in the order below. A request depends
        // only on its own attribute, so absent ones are skipped without affecting the rest.
        if (timezoneLabel != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35
                    .newDocument();

            document.addNewRpc().addNewClock().addNewTimezone()
                    .setZone((String)timezoneLabel.getAttrValue());

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.timezoneLabel, timezoneLabel.getAttrValue());
        }
        
        Attribute hostname = attrs.get(AttributeId.hostname);
        Attribute deferHostnameChange = attrs.get(AttributeId.deferHostnameChange);
        if (hostname != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35
                    .newDocument();

            document.addNewRpc().addNewHostname().setName((String)hostname.getAttrValue());
            
            // The change is deferred only when the defer attribute is present and true. If it is
            // absent or false, the hostname change is sent without defer. A present defer value
            // must be a Boolean or the cast fails.
            if(deferHostnameChange != null && (Boolean)deferHostnameChange.getAttrValue())
            {
                document.getRpc().getHostname().addNewDefer();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.hostname, hostname.getAttrValue());
        }
        
        Attribute routerName = attrs.get(AttributeId.routerName);
        Attribute deferRouterNameChange = attrs.get(AttributeId.deferRouterNameChange);
        if (routerName != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35
                    .newDocument();

            document.addNewRpc().addNewRouterName().setName((String)routerName.getAttrValue());
            
            // Same rule as the hostname defer: the router name change is deferred only when the
            // flag is present and true.
            if(deferRouterNameChange != null && (Boolean)deferRouterNameChange.getAttrValue())
            {
                document.getRpc().getRouterName().addNewDefer();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.routerName, routerName.getAttrValue());
        }
        
        Attribute vrrpVrid = attrs.get(AttributeId.vrrpVrid);
        if (vrrpVrid != null)
        {
            // A NullAttributeValue means remove the VRID. This sends the "no" form with the
            // primary marker and records an empty string as the new value.
            if(vrrpVrid.getAttrValue() instanceof NullAttributeValue)
            {
                RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
                document.addNewRpc().addNewRedundancy().addNewNo().addNewVrrpVrid();
                document.getRpc().getRedundancy().getNo().getVrrpVrid().addNewPrimary();
                
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.vrrpVrid, "");  
            }
            else
            {                
                RpcDocument document = IM_SEMPProtocolTRAdapterd35
                        .newDocument();
    
                // A non-null value must be an Integer. The primary marker is added in both the set
                // and the clear branches.
                document.addNewRpc().addNewRedundancy().addNewVrrpVrid().
                        setVrid((Integer)vrrpVrid.getAttrValue());
                document.getRpc().getRedundancy().getVrrpVrid().addNewPrimary();              
    
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.vrrpVrid, vrrpVrid.getAttrValue());  
            }
        }
        
        Attribute replaceDupClientConn = attrs.get(AttributeId.replaceDupClientConnection);
        if (replaceDupClientConn != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();            
            // Both branches fill the same authentication element, true as the plain form and false
            // as the "no" form. The value must be a Boolean.
            boolean allowDClient = (Boolean)replaceDupClientConn.getAttrValue();
            if(allowDClient)
            {
                document.addNewRpc().addNewAuthentication().addNewReplaceDuplicateClientConnections();
            }
            else
            {
                document.addNewRpc().addNewAuthentication().addNewNo().addNewReplaceDuplicateClientConnections();
            }

            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.replaceDupClientConnection, replaceDupClientConn.getAttrValue());            
        }
        
        Attribute routingInterface = attrs.get(AttributeId.routingInterface);
        if (routingInterface != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            // A NullAttributeValue clears the routing interface and records an empty string. Any
            // other value must be a DistinguishedName.
            if(routingInterface.getAttrValue() instanceof NullAttributeValue)
            {                             
                document.addNewRpc().addNewRouting().addNewNo().addNewInterface();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.routingInterface, ""); 
            }
            else
            { 
                DistinguishedName ifDn = (DistinguishedName)routingInterface.getAttrValue();
                String interfaceId = (String) ifDn.getRDNValue();
                // An interface id containing "lag" anywhere is checked as a LagTerminationPoint,
                // and any other id as an EthTerminationPoint. Both must sit under this router's
                // dn. The request and the recorded value use only the RDN string, not the whole
                // DN.
                if (interfaceId.contains("lag"))
                {
                    validateDN(ifDn,dn,com.dorlavan.im.objects.router.Router.class,com.dorlavan.im.objects.router.LagTerminationPoint.class, AttributeId.interfaceId);
                }
                else
                {
                    validateDN(ifDn,dn,com.dorlavan.im.objects.router.Router.class,com.dorlavan.im.objects.router.EthTerminationPoint.class, AttributeId.interfaceId);
                }
                document.addNewRpc().addNewRouting().addNewInterface().setPhyInterface(interfaceId);
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                        AttributeId.routingInterface, interfaceId);
            }
        }
 
        Attribute autoRevertAttr = attrs.get(AttributeId.autoRevert);
        if (autoRevertAttr != null)
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            // The value must be a Boolean. True sends the auto-revert command, and false sends its
            // "no" form.
            boolean autoRevert = (Boolean) autoRevertAttr.getAttrValue();
            if (autoRevert)
            {
                document.addNewRpc().addNewRedundancy().addNewAutoRevert();
            }
            else
            {
                document.addNewRpc().addNewRedundancy().addNewNo().addNewAutoRevert();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                    AttributeId.autoRevert, autoRevertAttr.getAttrValue());
        }
        
        // Runs even when none of the attributes above were present, and reopens with the full
        // incoming list. It is reached only if every earlier send returned; an exception from any
        // send stops the method, leaving earlier settings applied and skipping later ones and the
        // reconnect.
        updateConnection(attrs);
    }

    //Restore the specified attributes to their default values:
    //hostname, routerName, connectionTimeout, readTimeout, connectionRetries, connectionRetryInterval, keepAliveInterval
    @Override
    public void setToDefaultRouterAttrs(DistinguishedName dn, Set<?> attrIds, AttributeList replaceAttrs) throws IMException
    {
        // The hostname and router name are reset with "no" commands. Their defer flags are read
        // from replaceAttrs under the separate SetToDefault ids, not from the ids used by
        // replaceRouterAttrs.
        if (attrIds.contains(AttributeId.hostname))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewNo().addNewHostname();
            
            Attribute deferHostnameChange = replaceAttrs.get(AttributeId.deferHostnameSetToDefaultChange);
            if(deferHostnameChange != null && (Boolean)deferHostnameChange.getAttrValue())
            {
                document.getRpc().getNo().getHostname().addNewDefer();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, "");
        }
        
        if (attrIds.contains(AttributeId.routerName))
        {
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewNo().addNewRouterName();
            
            Attribute deferRouterNameChange = replaceAttrs.get(AttributeId.deferRouterNameSetToDefaultChange);
            if(deferRouterNameChange != null && (Boolean)deferRouterNameChange.getAttrValue())
            {
                document.getRpc().getNo().getRouterName().addNewDefer();
            }
            m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.routerName, "");
        }
        
        // Connection settings are not sent to the router. They are collected from Meta defaults
        // and applied by reopening, so Meta must be set before this runs. No reopen happens when
        // none of them were requested.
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
        
        if(attrList.size() > 0)
        {
            updateConnection(attrList);
        }
    }
    
    /**
     * The date attribute must be present, or the get returns null and the call fails. The time
     * fields are taken in the named zone, or in the JVM default zone when no label is given.
     * Java's TimeZone.getTimeZone falls back to GMT for an unrecognized name.
     */
    protected void setClock(AttributeList attrList) throws IMException
    {
        Date date = (Date) attrList.get(AttributeId.date).getAttrValue();
        Calendar cal = null;
        if (attrList.get(AttributeId.timezoneLabel) == null)
        {
            cal = Calendar.getInstance(Locale.ENGLISH);
        }
        else
        {
            String tzName = (String) attrList.get(AttributeId.timezoneLabel)
                    .getAttrValue();
            TimeZone tz = TimeZone.getTimeZone(tzName);
            cal = Calendar.getInstance(tz, Locale.ENGLISH);
        }
        cal.setTime(date);
        // The fields are not zero-padded, so 09:05:07 is sent as "9:5:7".
        String time = cal.get(Calendar.HOUR_OF_DAY) + ":"
                + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, and XMLBeans enum int codes count from 1. For example,
        // March is 2 and becomes 3 here.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);

        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewClock().addNewSet().setDay(day);

        document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));

        document.getRpc().getClock().getSet().setTime(time);

        document.getRpc().getClock().getSet().setYear(year);

        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
                AttributeId.date, date);
    }

    protected List<String> getSupportedTimeZones(
            DistinguishedName distinguishedName, AttributeList attributeList)
            throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewShow().addNewClock().addNewTimezones();

        SEMPProtocolResponse resp = m_protocolAdapter.sendAction(new SEMPProtocolRequest(
                document), "retrieveSupportedTimeZones");

        RpcReplyDocument reply = (RpcReplyDocument) resp.getDocument();

        // Arrays.asList gives a fixed-size list backed by the reply array, so callers cannot add
        // to it or remove from it.
        return Arrays.asList(reply.getRpcReply().getRpc().getShow().getClock()
                .getTimezones().getTimezoneArray());

    }

    protected List<String> getSupportedCipherSuite(
            DistinguishedName distinguishedName, AttributeList attributeList)
            throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

        document.addNewRpc().addNewShow().addNewSsl()
                .addNewSupportedCipherSuites();

        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(
                document), "GetSupportedCipherSuite");

        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow()
                .getSsl().getSupportedCipherSuites().getNameArray());
    }

    protected List<String> getDefaultCipherSuite(
            DistinguishedName distinguishedName, AttributeList attributeList)
            throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();

        document.addNewRpc().addNewShow().addNewSsl().addNewCipherSuiteList().addNewDefault();
        SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(
                document), "GetDefaultCipherSuite");

        RpcReplyDocument replyDocument = (RpcReplyDocument) response
                .getDocument();

        return Arrays.asList(replyDocument.getRpcReply().getRpc().getShow()
                .getSsl().getCipherSuiteList().getNameArray());
    }
    
    protected void shutdownRedundancy() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewRedundancy().addNewShutdown();
                
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                    "shutdownRedundancy");
    }
    
    /**
     * The "no" form under the same redundancy element reverses shutdownRedundancy. The other
     * paired methods below follow the same pattern.
     */
    protected void noShutdownRedundancy() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
                
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                    "noShutdownRedundancy");
    }
    
    protected void releaseActivity() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewRedundancy().addNewReleaseActivity();
                
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                    "releaseActivity");
    }
    protected void noReleaseActivity() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                    "noReleaseActivity");
    }
    
    protected void revertActivity() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        // Unlike releaseActivity, this command sits under the admin element rather than directly
        // under redundancy.
        document.addNewRpc().addNewAdmin().addNewRedundancy().addNewRevertActivity();
                
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                    "revertActivity");
    }
    
    protected void shutdownRoutingInterface() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewRouting().addNewShutdown();

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                    "shutdownRouting");
    }
    
    protected void noShutdownRoutingInterface() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewRouting().addNewNo().addNewShutdown();
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                    "noShutdownRouting");
    }
    
    protected void clearDataplaneStats() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        
        // Only client statistics are cleared here. Neighbor statistics have their own method.
        document.addNewRpc().addNewClear().addNewStats().addNewClient();
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                "clearDataplaneStats");
    }

    protected void clearCSPFNeighborStats() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        
        document.addNewRpc().addNewClear().addNewStats().addNewNeighbor();
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                "clearCSPFNeighborStats");
    }

    protected void clearNoSubscriptionMatchLog() throws IMException
    {
        RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
        document.addNewRpc().addNewClear().addNewLog().addNewNoSubscriptionMatch();
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                     "clearNoSubscriptionMatchLogsActionName");
        
    }

    protected String gatherDiagnostics(AttributeList params) throws IMException
    {
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35.newDocument();        
        
        document.addNewRpc().addNewAdmin().addNewGatherDiagnostics();
        
        // The HTTP channel properties are captured before any reopen. The finally block restores
        // them, so a longer read timeout set for this call never outlives it, even when the send
        // fails.
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
        
        try {
            
            /* Set the days of history and reset the timeout if necessary. */
            if (params != null) {
                
                Attribute daysAttr = params.get(AttributeId.daysOfHistory);
                if (daysAttr != null) {
                    document.getRpc().getAdmin().getGatherDiagnostics().setDaysOfHistory((Integer)daysAttr.getAttrValue());
                }        
                
                // The reopen happens only when readTimeout is present, but it is passed the whole
                // params list. Any other channel settings in params apply for this call too.
                Attribute sempReadToAttr = params.get(AttributeId.readTimeout);            
                if (sempReadToAttr != null) {
                    m_protocolAdapter.reOpen(params);
                }
            }
            
            SEMPProtocolResponse response = m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                                                       "gatherDiagnostics");
    
            // The diagnostics result is returned from the response comment, not from the reply
            // document.
            return response.getComment();
        }
        catch (TransportChannelException e)
        {
            // Transport failures are rethrown as ProcessingFailureException, keeping the message
            // and cause. The restore in finally still runs.
            throw new ProcessingFailureException(e.getMessage(), e);
        }
        finally
        {
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }        
    }
    
    protected void changeCurrentUserPassword(AttributeList params) throws IMException
    {
        // Both user and password must be present, or the get returns null and the call fails.
        String user = (String) params.get(AttributeId.user).getAttrValue();
        String password = (String) params.get(AttributeId.password).getAttrValue();
        
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35.newDocument();
        
        document.addNewRpc().addNewUsername().setName(user);
        document.getRpc().getUsername().addNewChangePassword().setPassword(password);

        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                "changeCurrentUserPassword");
    }

    protected void addKerberosKey(AttributeList params) throws IMException
    {
        String fileName = (String) params.get(AttributeId.fileName).getAttrValue();
        // The index is optional. When it is absent, the add-key request carries no index.
        Integer index = null;
        if (params.get(AttributeId.index) != null) 
        {
            index = (Integer) params.get(AttributeId.index).getAttrValue();  
        }
        
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35.newDocument();
        
        document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewAddKey().setKeytabFilename(fileName);
        if (index != null)
        {
            document.getRpc().getAuthentication().getKerberos().getKeytab().getAddKey().setIndex(index);
        }
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                "addKerberosKey");
    }
    
    protected void deleteKerberosKeytab(AttributeList params) throws IMException
    {
        // The index is required here, unlike in addKerberosKey.
        Integer index = (Integer) params.get(AttributeId.index).getAttrValue();  
        
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35.newDocument();
        
        document.addNewRpc().addNewAuthentication().addNewKerberos().addNewKeytab().addNewDeleteKeytabEntry().setIndex(index);
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), 
                "deleteKerberosKeytab");
    }
    
    protected void backup(AttributeList params) throws IMException 
    {
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35.newDocument();                
        document.addNewRpc().addNewBackup();
        
        // Same save, reopen and restore pattern as gatherDiagnostics. Only the read timeout
        // triggers a reopen.
        AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();
        
        try {            
            /* Reset the timeout if necessary. */
            if (params != null) {
                Attribute sempReadToAttr = params.get(AttributeId.readTimeout);            
                if (sempReadToAttr != null) {
                    m_protocolAdapter.reOpen(params);
                }
                    
            }
            
            m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backup");
        }
        catch (TransportChannelException e)
        {
            throw new ProcessingFailureException(e.getMessage(), e);
        }
        finally
        {
            m_protocolAdapter.updateHTTPChannelProperties(savedState);
        }
        
    }
    
    protected void reload(AttributeList params) throws IMException
    {
        RpcDocument document =  IM_SEMPProtocolTRAdapterd35.newDocument();

        document.addNewRpc().addNewReload();

        // A configFile of NullAttributeValue.onlyInstance asks for the default config, and a
        // String names a config file. With no configFile, or null params, a plain reload is sent.
        if (params != null) 
        {
            Attribute configFileParam = params.get(AttributeId.configFile);
            if (configFileParam != null) 
            {
                // The check is equality against the single shared instance rather than instanceof.
                if (configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance))
                {
                	document.getRpc().getReload().addNewDefaultConfig();
                }
                else
                {
                	document.getRpc().getReload().setConfigFile((String)configFileParam.getAttrValue());
                }
            }
        }
        
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "reload");
    }

    /**
     * Reopens the channel with the given settings, then sends a show current-user get so that
     * unusable settings fail here rather than on a later request.
     */
    protected void updateConnection(AttributeList attrList) throws IMException
    {
        try
        {
            m_protocolAdapter.reOpen(attrList);
            RpcDocument document = IM_SEMPProtocolTRAdapterd35.newDocument();
            document.addNewRpc().addNewShow().addNewAuthentication().addNewCurrentUser();
            m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
        }
        catch (TransportChannelException tce)
        {
            // Transport failures become a plain IMException whose message includes the transport
            // message.
            throw new IMException("Unable to update connection parameters: " + tce.getMessage(),tce);
        }
    }    
}
