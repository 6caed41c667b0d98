/*
 * Defines the router managed object for the TMA v1.3 SEMP adapter. A static metadata table, built
 * once when the class loads, lists the router's child object types, its attributes with their
 * defaults, and the actions it accepts. Instance methods build an RpcDocument request, send it
 * through the protocol adapter the object was created with, and either turn the RpcReplyDocument
 * into an attribute list or push a change to the device. Connection attributes are applied by
 * reopening the adapter's channel and then sending a version query, so bad settings fail at once;
 * backup puts the channel properties back once it has run.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.im.IMException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.impl.AlarmR1;
import com.dorlavan.im.attribute.impl.IPInterfaceInfo;
import com.dorlavan.im.channel.TransportChannelException;
import com.dorlavan.im.channel.http.HTTPChannelProperties;
import com.dorlavan.im.dn.AttributeDNGenerator;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.ListDNGenerator;
import com.dorlavan.im.dn.NameTypeDNGenerator;
import com.dorlavan.im.dn.UsernameMappingDNGenerator;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.ModifyOperator;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.apache.xmlbeans.SchemaType;

import sempTMASchemaV1_3.MONTHNAMEPARAM;
import sempTMASchemaV1_3.RedundancyInfoType;
import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;

/**
 * Every device request goes through the inherited m_protocolAdapter, so an instance only works
 * once the superclass holds the adapter passed to the constructor.
 */
public class Router extends JSEMPObject implements com.dorlavan.im.objects.router.Router {
      /**
       * Built once by InitializeMeta when the class is first loaded and shared by all instances;
       * setToDefaultRouterAttrs also reads attribute defaults back from it.
       */
      public static ManagedObjectMetadata Meta = InitializeMeta();

/**
 * Fills the metadata in a fixed order: child bindings, then attributes, then actions. It creates
 * throwaway SEMP and HTTP property objects only to read a schema type and channel defaults.
 */
private static ManagedObjectMetadata InitializeMeta() {

        // Each row gives a binding name, the child class, the child's id attribute, an optional
        // Integer, and an optional DN generator; ManagedObjectMetadata.add interprets the columns.
        // Rows whose last column is null have no DN generator.
        Object data[][] = new Object[][] {
                {
                        "Client-Router",
                        com.dorlavan.im.objects.tma.Client.class,
                        AttributeId.tmaClientId,
                        null,
                        new AttributeDNGenerator(
                        		AttributeId.clientAddress)
                },
                {
                        "Service-Router", com.dorlavan.im.objects.tma.Service.class,
                        AttributeId.serviceId,
                        null,
                        new NameTypeDNGenerator()
                },
                {
                        "ClientProfile-Router", com.dorlavan.im.objects.tma.ClientProfile.class,
                        AttributeId.clientProfileId,
                        null,
                        new AttributeDNGenerator(
                        		AttributeId.name)
                },
                {
                        "TMAConfig-Router", com.dorlavan.im.objects.tma.TMAConfig.class,
                        AttributeId.tmaConfigId,
                        null,
                        null
                },
                {
                        "CurrentData-Router", com.dorlavan.im.objects.common.CurrentData.class,
                        AttributeId.currentDataId,
                        null,
                        null
                },
                {
                        "User-Router", com.dorlavan.im.objects.router.User.class,
                        AttributeId.userId,
                        new Integer(5),
                        new ListDNGenerator(new AttributeId[]{AttributeId.user, AttributeId.userType})
                },
                {
                        "MateRouter-Router", com.dorlavan.im.objects.router.MateRouter.class,
                        AttributeId.mateRouterId,
                        null,
                        null
                },
                {
                        "Chassis-Router", com.dorlavan.im.objects.router.EquipmentHolder.class,
                        AttributeId.equipmentHolderId,
                        null,
                        null
                },
                {
                        "GlobalRoutingModuleConfig-Router", com.dorlavan.im.objects.router.GlobalRoutingModuleConfig.class,
                        AttributeId.globalRoutingModuleCfgId,
                        null,
                        null
                },
                {
                        "NTPServer-Router", com.dorlavan.im.objects.router.NTPServer.class,
                        AttributeId.ntpServerId,
                        null,
                        new AttributeDNGenerator(
                        		AttributeId.ipAddress)
                },
                {
                        "Disk-Router", com.dorlavan.im.objects.router.Disk.class,
                        AttributeId.diskId,
                        null,
                        new AttributeDNGenerator(
                        		AttributeId.diskNumber)
                },
                {
                        "EthTerminationPoint-Router", com.dorlavan.im.objects.router.EthTerminationPoint.class,
                        AttributeId.terminationPointId,
                        null,
                        new AttributeDNGenerator(
                        		AttributeId.interfaceId)
                },
                {
                        "ClientConnectConfig-Router", com.dorlavan.im.objects.router.ClientConnectionConfig.class,
                        AttributeId.clientConnectConfigId,
                        null,
                        null
                },
                {
                        "ACLProfile-Router", com.dorlavan.im.objects.router.ACLProfile.class,
                        AttributeId.aclProfileId,
                        new Integer(5),
                        new AttributeDNGenerator(
                        		AttributeId.name)
                },
                {
                        "UsernameMapping-Router", com.dorlavan.im.objects.tma.UsernameMapping.class,
                        AttributeId.usernameMappingId,
                        new Integer(5),
                        new UsernameMappingDNGenerator()
                }
        };

        ManagedObjectMetadata meta = new ManagedObjectMetadata();
        // Registers the child rows against the router interface type, so they describe what can
        // sit under a router.
        meta.add(com.dorlavan.im.objects.router.Router.class, data);
        meta.add(newAttributeMetadata(AttributeId.routerId, 0));
        meta.add(newAttributeMetadata(AttributeId.alarmsR1, 2));

        // Used to pick up encoding type of the hostname that we read by asking for it explicitly
        RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
        // Setting a name makes the name element exist, so xgetName can return a typed node; the
        // document is only inspected here and is dropped when the method returns.
        document.addNewRpc().addNewHostname().setName(" ");
        SchemaType hostnameType = document.getRpc().getHostname().xgetName().schemaType();

        // The hostname metadata carries a default string and the schema type read just above, so
        // other code can learn the element's XML type.
        meta.add(newAttributeMetadata(AttributeId.hostname, 
                38,
                "solace",
                hostnameType));
        // timezone and timezoneLabel are each registered as a REPLACE dependency of the other, so
        // the pair is linked in both directions.
        AttributeMetadata am = newAttributeMetadata(AttributeId.timezone, 
                6);
        am.addDependency(ModifyOperator.REPLACE, AttributeId.timezoneLabel);
        meta.add(am);
        // am is reused only after the timezone metadata has been added, so the reassignment does
        // not lose it.
        am = newAttributeMetadata(AttributeId.timezoneLabel, 6);
        am.addDependency(ModifyOperator.REPLACE, AttributeId.timezone);

        meta.add(am);
        meta.add(newAttributeMetadata(AttributeId.uptime, 2));
        meta.add(newAttributeMetadata(AttributeId.version, 2));
        meta.add(newAttributeMetadata(AttributeId.allowDynamicClients, 
                6,
                Boolean.FALSE));
        meta.add(newAttributeMetadata(AttributeId.platform,
                258));
        meta.add(newAttributeMetadata(AttributeId.powerRedundancyStatus,
                258));
        meta.add(newAttributeMetadata(AttributeId.routeOnContentOnly, 
                6,
                Boolean.FALSE));

        // These redundancy and interface attributes are all filled, or set to the null value, by
        // getObject.
        meta.add(newAttributeMetadata(AttributeId.adminIPAddress, 2));
        meta.add(newAttributeMetadata(AttributeId.ipInterfaces, 2));        
        meta.add(newAttributeMetadata(AttributeId.configStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.redundancyMode, 2));
        meta.add(newAttributeMetadata(AttributeId.routingIpInterfaceName, 2));
        meta.add(newAttributeMetadata(AttributeId.vrrpVrid, 2));
        meta.add(newAttributeMetadata(AttributeId.activityStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vrrpStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.routingInterfaceStatus, 2));
        meta.add(newAttributeMetadata(AttributeId.vrrpPriority, 2));
        meta.add(newAttributeMetadata(AttributeId.lastUpdateStatusCode, 2));

        // General attributes for IMConnection management (Not SEMP).
        meta.add(newAttributeMetadata(AttributeId.mgmtIPAddress, 2));
        // sessionId defaults to the string "0"; mgmtPassword and mgmtUsername carry different
        // flags from the read-only style entries around them.
        meta.add(newAttributeMetadata(AttributeId.mgmtPort, 2));
        meta.add(newAttributeMetadata(AttributeId.sessionId, 2, "0"));
        meta.add(newAttributeMetadata(AttributeId.mgmtPassword, 6));
        meta.add(newAttributeMetadata(AttributeId.mgmtUsername, 6));

        // TMA-Specific IMConnection management attributes (Not SEMP).
        HTTPChannelProperties channelProperties = new HTTPChannelProperties();

        // Each connection default is read from the HTTP channel properties once, at class load;
        // changes to those properties after that do not reach Meta.
        meta.add(newAttributeMetadata(AttributeId.connectionTimeout, 
                38,
                channelProperties.getIntegerProperty(
                        "connectTimeoutInMillis")));
        meta.add(newAttributeMetadata(AttributeId.readTimeout,
                38,
                channelProperties.getIntegerProperty(
                        "readTimeoutInMillis")));
        meta.add(newAttributeMetadata(AttributeId.connectionRetries,
                38,
                channelProperties.getIntegerProperty(
                        "reconnectRetries")));
        meta.add(newAttributeMetadata(AttributeId.connectionRetryInterval,
                38,
                channelProperties.getIntegerProperty(
                        "reconnectRetryWaitInMillis")));
        meta.add(newAttributeMetadata(AttributeId.keepAliveInterval,
                38,
                channelProperties.getIntegerProperty(
                        "keepAliveIntervalInMillis")));

        // These three attributes default to the shared null value rather than to a channel
        // property.
        meta.add(newAttributeMetadata(AttributeId.secureSessionProperties,
                70,
                NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localHost,
                70,
                NullAttributeValue.onlyInstance));
        meta.add(newAttributeMetadata(AttributeId.localNetworkInterface, 
                70,
                    NullAttributeValue.onlyInstance));
    


        // setClock reads date unconditionally and falls back to the default time zone when
        // timezoneLabel is absent.
        ActionMetadata action = new ActionMetadata("setClock");
        action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.date, true));
        action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.timezoneLabel, false));
        meta.add(action);

        action = new ActionMetadata("GetCurrentLogs");
        // getCurrentLogs reads both lines and logMode without null checks, so callers must supply
        // both.
        action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.lines, true));
        action.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.logMode, true));
        meta.add(action);

        // GetClock takes no parameters; the clock is read back as text by getClock.
        action = new ActionMetadata("GetClock");
        meta.add(action);

        // The four redundancy actions below have no parameters and each maps to one protected
        // method that sends a single set request.
        action = new ActionMetadata("shutdownRedundancy");
        meta.add(action);

        action = new ActionMetadata("noShutdownRedundancy");
        meta.add(action);

        action = new ActionMetadata("releaseActivity");
        meta.add(action);

        action = new ActionMetadata("noReleaseActivity");
        meta.add(action);

        // These actions are declared with no parameters; the methods that would carry them out are
        // not defined in this class.
        meta.add(new ActionMetadata("clearDataplaneStats"));
        meta.add(new ActionMetadata("clearCSPFNeighborStats"));
        meta.add(new ActionMetadata("clearCSPFStats"));
        meta.add(new ActionMetadata("ClearRadiusServerStats"));
        meta.add(new ActionMetadata("DeleteAllNameServersActionName"));
        
        // backup takes an optional readTimeout; when it is given, the channel is reopened with it
        // for the length of the backup request only.
        action = new ActionMetadata("backup");
        action.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.readTimeout, false, false));
        meta.add(action);

        // reload takes an optional configFile; a null value asks for the default configuration,
        // and a string names a file.
        action = new ActionMetadata("reload");
        action.addActionAttributeMetadata(
                new ActionAttributeMetadata(AttributeId.configFile, false, true));
        meta.add(action);
        
        meta.add(new ActionMetadata("GetProtocolMsgCount"));
        meta.add(new ActionMetadata("ResetProtocolMsgCount"));

        return meta;
}

/**
 * Only accepts the v1.3 TMA adapter; getObject depends on this when it casts m_protocolAdapter to
 * read the time zone.
 */
public Router(
        IM_SEMPProtocolTMAAdapterv1_3 protocolAdapter) {
        super(protocolAdapter);
}

/**
 * Returns the shared static metadata, so every Router instance reports the same description.
 */
public ManagedObjectMetadata getMetadata() {
        return Meta;
}

/**
 * Dispatch is on the exact, case-sensitive action name. Only GetCurrentLogs and GetClock are
 * answered here; any other name throws UnsupportedOperationException, even if Meta declares it.
 */
public Object performAction(IMAction action, NameBinding nb) throws IMException {
	if (action.getName().equals("GetCurrentLogs"))
		return getCurrentLogs(action.getParameterList());
	else if (action.getName().equals("GetClock"))
		return getClock(action.getParameterList());
	else
        throw new UnsupportedOperationException("Action "+action.getName()+ " not supported on this object");
}

/**
 * Sends a "show clock" action and returns the reply's clock time as the Calendar's toString text;
 * attrList is not read.
 */
protected String getClock(AttributeList attrList) throws IMException {

	RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewShow().addNewClock();
    SEMPProtocolResponse response = this.m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetClock");
    RpcReplyDocument reply = (RpcReplyDocument) response.getDocument();
    // The reply path must be present; a reply without the clock element fails while the chain is
    // walked.
    Calendar c = reply.getRpcReply().getRpc().getShow().getClock().getTime();
    return c.toString();
}	

protected String[] getCurrentLogs(AttributeList attrList) throws IMException {
	
	Attribute logModeAtt = attrList.get(AttributeId.logMode);
	Attribute linesAtt = attrList.get(AttributeId.lines);
	
	String logMode = logModeAtt.getAttrValue().toString();
	// lines must hold a Long; any other value type fails on this cast before a request is built.
	Long lines = (Long)linesAtt.getAttrValue();
	
	RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
	SEMPProtocolResponse response = null;
	// Matching is exact and case-sensitive; "Debug" falls through to the final branch, which
	// throws before any request is sent.
	if (logMode.equals("debug")) {
		document.addNewRpc().addNewShow().addNewLog().addNewDebug();
		// addNewLines is called before setNumLines in each branch, so the lines element exists in
		// the request next to the numeric value.
		document.getRpc().getShow().getLog().getDebug().addNewLines();
		document.getRpc().getShow().getLog().getDebug().setNumLines(lines);
	    response = this.m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetCurrentLogs");
	    RpcReplyDocument reply = (RpcReplyDocument) response.getDocument();
	    return reply.getRpcReply().getRpc().getShow().getLog().getDebug().getLogEntryArray();
	} else if (logMode.equals("command")) {
		document.addNewRpc().addNewShow().addNewLog().addNewCommand();
		document.getRpc().getShow().getLog().getCommand().addNewLines();
		document.getRpc().getShow().getLog().getCommand().setNumLines(lines);
	    response = this.m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetCurrentLogs");
	    RpcReplyDocument reply = (RpcReplyDocument) response.getDocument();
		return reply.getRpcReply().getRpc().getShow().getLog().getCommand().getLogEntryArray();
	} else if (logMode.equals("event")) {
		document.addNewRpc().addNewShow().addNewLog().addNewEvent();
		document.getRpc().getShow().getLog().getEvent().addNewLines();
		document.getRpc().getShow().getLog().getEvent().setNumLines(lines);
	    response = this.m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "GetCurrentLogs");
	    RpcReplyDocument reply = (RpcReplyDocument) response.getDocument();
		return reply.getRpcReply().getRpc().getShow().getLog().getEvent().getLogEntryArray();
	} else {
        throw new UnsupportedOperationException("Log mode " + logMode + " not supported on this object");	
	}
}


/* (non-Javadoc)
 * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObjectSummaries(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
 */
@Override
protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> list)
        throws IMException {
        
}

/* (non-Javadoc)
 * @see com.dorlavan.im.adapter.jsemp.JSEMPObject#getObject(com.dorlavan.im.request.IMGetRequest, com.dorlavan.im.nb.NameBinding, java.util.List)
 */
@Override
public void getObject(IMGetRequest request, NameBinding nb,
        List<ManagedObjectDetails> list) throws IMException {

    // Builds one attribute list from a series of separate show requests: version, clock, hostname,
    // the management and msg-backbone routing tables, hardware, redundancy and alarms. It then
    // adds the adapter's own attributes and appends a single ManagedObjectDetails to list. Any
    // failed request throws, and nothing is added to list.
    AttributeList attrList = new AttributeList();
    RpcReplyDocument replyDocument = null;

    RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewShow().addNewVersion();
    SEMPProtocolResponse response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    
    String currentLoad = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
    attrList.add(AttributeId.version, currentLoad);
    
	// Every field is read from the same version reply as currentLoad; nothing is sent again.
	int days = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getDays();
	int hours = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getHours();
	int mins = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getMins();
	int secs = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getUptime().getSecs();
	// Uptime is flattened to seconds: 1 day, 2 hours, 3 minutes, 4 seconds gives 4 + 180 + 7200 +
	// 86400 = 93784.
	int uptimeSecs = (secs + (mins * 60) + (hours * 60 * 60) + (days*60*60*24));
	attrList.add(AttributeId.uptime, new Integer(uptimeSecs));
    
    document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewShow().addNewClock();
    response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	// timezoneLabel is the device's clock reply text, while timezone comes from the adapter rather
	// than from this reply.
	String tzString = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezone();
	attrList.add(AttributeId.timezoneLabel, tzString);
	attrList.add(AttributeId.timezone, ((IM_SEMPProtocolTMAAdapterv1_3) this.m_protocolAdapter).getTimeZone());
	
    document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewShow().addNewHostname();
    response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
	String hostname = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getHostname().getHostname();
	attrList.add(AttributeId.hostname, hostname);

	// A null value is added first so adminIPAddress is present even when no matching management
	// interface is found; a match adds the address under the same id.
	attrList.add(AttributeId.adminIPAddress, NullAttributeValue.onlyInstance);
	document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName("management");
    response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));	
    replyDocument = (RpcReplyDocument)response.getDocument();
    // Only the first VRF element and its first interfaces group are examined.
    if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() > 0) {
    	RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);
    	if (vrfElement.sizeOfInterfacesArray() > 0) {
    		RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces interfaces = vrfElement.getInterfacesArray(0);
    		int ifLen = interfaces.sizeOfIntfElementArray();
    		for (int i=0; i<ifLen; i++) {
    			RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces.IntfElement ifInfo 
    				= interfaces.getIntfElementArray(i);
    			// The first interface whose name starts with "eth1" supplies the admin address,
    			// and the loop stops there.
    			if (ifInfo.getInterface().startsWith("eth1")) {
    				attrList.add(AttributeId.adminIPAddress, ifInfo.getIpAddr());
    				break;
    			}
    		} 
    	}
    }

    // The TreeSet keeps interfaces in IPInterfaceInfo's natural order and drops entries that
    // compare equal.
    TreeSet<IPInterfaceInfo> ipInterfaces = new TreeSet<IPInterfaceInfo>();
    attrList.add(AttributeId.ipInterfaces, ipInterfaces);

	document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewShow().addNewIp().addNewVrf().setName("msg-backbone");
    response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    
    replyDocument = (RpcReplyDocument)response.getDocument();
    if (replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().sizeOfVrfElementArray() > 0) {
    	RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement vrfElement = replyDocument.getRpcReply().getRpc().getShow().getIp().getVrf().getVrfElementArray(0);
    	if (vrfElement.sizeOfInterfacesArray() > 0) {
    		RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces interfaces = vrfElement.getInterfacesArray(0);
    		int ifLen = interfaces.sizeOfIntfElementArray();
    		for (int i=0; i<ifLen; i++) {
                RpcReplyDocument.RpcReply.Rpc.Show.Ip.Vrf.VrfElement.Interfaces.IntfElement ifInfo 
                	= interfaces.getIntfElementArray(i);
                if (ifInfo.getVRouter().trim().equalsIgnoreCase("primary") && 
                        !ifInfo.getIpAddr().trim().equals("") && 
                        !ifInfo.getIpAddr().trim().equals("0.0.0.0/0")) {
                    ipInterfaces.add(new IPInterfaceInfo(ifInfo.getIpAddr().trim(), ifInfo.getAdminStatus()));

                }
    		}
    	}
    }

    // The hardware request is skipped only when the filter excludes both platform and
    // powerRedundancyStatus; if either is wanted, both are read from one reply.
    if (! isExcluded(request.getFilter(), AttributeId.platform) || ! isExcluded(request.getFilter(), AttributeId.powerRedundancyStatus)) {
		document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
	    document.addNewRpc().addNewShow().addNewHardware();
	    response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
		String platform = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getHardware().getPlatform();
		attrList.add(AttributeId.platform, platform);
		String powerRedundancyStatus = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getHardware().getPowerRedundancy().getPowerRedundancyConfig();
		attrList.add(AttributeId.powerRedundancyStatus, powerRedundancyStatus);
    } else {
        attrList.add(AttributeId.platform, NullAttributeValue.onlyInstance);
        attrList.add(AttributeId.powerRedundancyStatus, NullAttributeValue.onlyInstance);
    }
    
	document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewShow().addNewRedundancy();    
    response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

    // All nine redundancy attributes are first set to the null value, so each is present even when
    // the reply omits its element; the checks below add real values only for the elements the
    // reply holds.
    attrList.add(AttributeId.configStatus, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.redundancyMode, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.routingIpInterfaceName, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.vrrpVrid, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.activityStatus, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.vrrpStatus, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.routingInterfaceStatus, NullAttributeValue.onlyInstance);
    attrList.add(AttributeId.vrrpPriority, NullAttributeValue.onlyInstance);
    // lastUpdateStatusCode is never filled from the reply in this method, so it keeps the null
    // value.
    attrList.add(AttributeId.lastUpdateStatusCode, NullAttributeValue.onlyInstance);
    
	replyDocument = (RpcReplyDocument)response.getDocument();
    if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetConfigStatus()) {
        attrList.add(AttributeId.configStatus, replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getConfigStatus());
    }
	if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetRedundancyMode()) {
		attrList.add(AttributeId.redundancyMode, replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getRedundancyMode());
	}
	if (replyDocument.getRpcReply().getRpc().getShow().getRedundancy().isSetVirtualRouters()) {
		// Only the primary virtual router's config and status are read.
		RedundancyInfoType redundancyInfo = replyDocument.getRpcReply().getRpc().getShow().getRedundancy().getVirtualRouters().getPrimary();
	    attrList.add(AttributeId.routingIpInterfaceName, redundancyInfo.getConfig().getRoutingInterface());
	    int vrrpVrid = redundancyInfo.getConfig().getVrrpVrid();
	    // A vrid of 0 or below is left as the null value; for example 0 keeps vrrpVrid null, while
	    // 7 adds Integer 7.
	    if (vrrpVrid > 0) {
		    attrList.add(AttributeId.vrrpVrid, new Integer(vrrpVrid));
	    }
	    attrList.add(AttributeId.activityStatus, redundancyInfo.getStatus().getActivity());
	    if (redundancyInfo.getStatus().isSetVrrp()) {
	    	attrList.add(AttributeId.vrrpStatus, redundancyInfo.getStatus().getVrrp());
	    }
	    if (redundancyInfo.getStatus().isSetRoutingInterface()) {
	    	attrList.add(AttributeId.routingInterfaceStatus, redundancyInfo.getStatus().getRoutingInterface());
	    }
	    if (redundancyInfo.getStatus().isSetVrrpPriority()) {
	    	attrList.add(AttributeId.vrrpPriority, redundancyInfo.getStatus().getVrrpPriority());
	    }
	    
	}
	
	document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewShow().addNewAlarm();
    response = this.m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    replyDocument = (RpcReplyDocument)response.getDocument();
    // With no alarms element, alarmsR1 is the null value; with an empty element it is an empty
    // set.
    if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().isSetAlarms()) {
	    HashSet<AlarmR1> alarms = new HashSet<AlarmR1>();
	    for (int i = 0; i < replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().sizeOfAlarmArray(); i++){
	        String source = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSource();
	        String slotNum = null;
	        if (replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).isSetSlotNumber()){
	        	slotNum = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getSlotNumber();
	        }
	        String message = replyDocument.getRpcReply().getRpc().getShow().getAlarm().getAlarms().getAlarmArray(i).getMessage();
	        // The slot number is optional, so the constructor is chosen by whether the alarm
	        // carries one.
	        if (slotNum == null)
	        	alarms.add(new AlarmR1(source, message));
	        else
	        	alarms.add(new AlarmR1(source, slotNum, message));
	    }
	    attrList.add(AttributeId.alarmsR1, alarms);
    } else {
    	attrList.add(AttributeId.alarmsR1, NullAttributeValue.onlyInstance);
    }
    
    // The adapter's own attributes are added last, after all values read from the device.
    attrList.addAll(m_protocolAdapter.getAttributes());
    list.add(new ManagedObjectDetails(nb, request.getManagedObjectInstance(),
            attrList));
}

/**
 * Static version of the version query in getObject, for callers that hold an adapter but no
 * Router; it returns the reply's current-load string.
 */
public static String getVersion(IM_SEMPProtocolTMAAdapterv1_3 pa) throws IMException {

	RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewShow().addNewVersion();
    SEMPProtocolResponse response = pa.sendGet(new SEMPProtocolRequest(document));
    
    String currentLoad = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getVersion().getCurrentLoad();
    
    return currentLoad;
}

/**
 * Each attribute that is present is sent as its own set request: timezoneLabel first, then
 * hostname. After that the whole list goes to updateConnection, which reopens the channel and
 * checks it with a version query even if no connection attribute was given.
 */
public void replaceRouterAttrs(DistinguishedName dn, AttributeList attrs) throws IMException {
	
	Attribute timezoneLabel = attrs.get(AttributeId.timezoneLabel);
	if (timezoneLabel != null) {
       RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
       // The label value must be a String; any other value type fails on this cast before sending.
       document.addNewRpc().addNewClock().addNewTimezone().setZone((String)timezoneLabel.getAttrValue());
	   m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.timezoneLabel, timezoneLabel.getAttrValue());
	}

	Attribute hostname = attrs.get(AttributeId.hostname);
	if (hostname != null) {
       RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
       document.addNewRpc().addNewHostname().setName((String)hostname.getAttrValue());
	   m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, hostname.getAttrValue());
	}
	
	updateConnection(attrs);
}

/**
 * hostname is reset with a "no hostname" request. For the five connection attributes, the default
 * values are gathered from Meta and applied in a single reconnection, which is skipped when none
 * was asked for.
 */
public void setToDefaultRouterAttrs(DistinguishedName dn, Set<?> attrIds)
        throws IMException {
    if (attrIds.contains(AttributeId.hostname)) {
        RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
        document.addNewRpc().addNewNo().addNewHostname();
        m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.hostname, "");
    }

    AttributeList attrList = new AttributeList();
    if (attrIds.contains(AttributeId.connectionTimeout)) {
        // Each default is the channel property value Meta read at class load, not a fresh read of
        // the current properties.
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
    if (attrList.size() > 0) {
        updateConnection(attrList);
    }
}

/**
 * Splits date into hour, minute, second, day, month and year as seen in the requested zone, then
 * sends them as one clock-set request. date is required; its value must be a Date.
 */
protected void setClock(AttributeList attrList) throws IMException {
    Date date = (Date)attrList.get(AttributeId.date).getAttrValue();
    Calendar cal = null;

    // Without timezoneLabel the JVM's default zone is used; an unrecognised zone ID makes
    // TimeZone.getTimeZone return GMT.
    if (attrList.get(AttributeId.timezoneLabel) == null) {
        cal = Calendar.getInstance(Locale.ENGLISH);
    } else {
        String tzName = (String)attrList.get(AttributeId.timezoneLabel).getAttrValue();
        TimeZone tz = TimeZone.getTimeZone(tzName);
        cal = Calendar.getInstance(tz, Locale.ENGLISH);
    }
    cal.setTime(date);

    String time = cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
    int day = cal.get(Calendar.DAY_OF_MONTH);
    // Calendar months count from 0, so March comes out as 2 and is sent as 3.
    int month = cal.get(Calendar.MONTH)+1;
    int year = cal.get(Calendar.YEAR);

    RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewClock().addNewSet().setDay(day);

    document.getRpc().getClock().getSet().setMonth(MONTHNAMEPARAM.Enum.forInt(month));

    document.getRpc().getClock().getSet().setTime(time);
    document.getRpc().getClock().getSet().setYear(year);
    
    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.date, date);

}
      
/**
 * Sends "redundancy shutdown"; redundancyStatus with an empty value is what the adapter records
 * for the set.
 */
protected void shutdownRedundancy() throws IMException {
    RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewRedundancy().addNewShutdown();
    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.redundancyStatus, "");
}

/**
 * Sends "redundancy no shutdown", the inverse of shutdownRedundancy, recorded the same way.
 */
protected void noShutdownRedundancy() throws IMException {
    RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewRedundancy().addNewNo().addNewShutdown();
    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.redundancyStatus, "");
}

/**
 * Sends "redundancy release-activity", recorded against redundancyStatus as the two methods above
 * are.
 */
protected void releaseActivity() throws IMException {
    RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewRedundancy().addNewReleaseActivity();
    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.redundancyStatus, "");
}

/**
 * Sends "redundancy no release-activity", the inverse of releaseActivity.
 */
protected void noReleaseActivity() throws IMException {
    RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewRedundancy().addNewNo().addNewReleaseActivity();
    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.redundancyStatus, "");
}

/**
 * Runs a backup, optionally over a channel reopened with a caller-given read timeout, and always
 * restores the earlier channel properties afterwards.
 */
protected void backup(AttributeList params) throws IMException {
    RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewBackup();

    // Save current channel properties.
    AttributeList savedState = m_protocolAdapter.getHTTPChannelProperties();

    // The finally block puts the saved properties back whether the reopen or the request succeeds
    // or fails.
    try {
        if (params != null) {
            // Update channel properties.
            Attribute sempReadToAttr = (params.get(AttributeId.readTimeout));
            if (sempReadToAttr != null) {
                // reOpen receives the whole params list, but it is only called when readTimeout is
                // among them.
                m_protocolAdapter.reOpen(params);
            }
        }
        m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "backup");
    } catch (TransportChannelException e) {
        throw new ProcessingFailureException(e.getMessage(), e);
    } finally {
        // Restore channel properties.
        m_protocolAdapter.updateHTTPChannelProperties(savedState);
    }

}

/**
 * With null params or no configFile, a plain reload is sent.
 */
protected void reload(AttributeList params) throws IMException {
    RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
    document.addNewRpc().addNewReload();

    if (params != null) {
        Attribute configFileParam = (params.get(AttributeId.configFile));
        if (configFileParam != null) {
            // The null value selects the default-config element; any other value must be a String
            // naming the file.
            if (configFileParam.getAttrValue().equals(NullAttributeValue.onlyInstance)) {
                document.getRpc().getReload().addNewDefaultConfig();
            } else {
                document.getRpc().getReload().setConfigFile((String)configFileParam.getAttrValue());
            }
        }
    }
    m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "reload");

}

/**
 * Reopens the adapter's channel with attrList, then proves the new settings with a version query.
 * A transport failure in either step becomes an IMException whose message starts with "Unable to
 * update connection parameters: ".
 */
protected void updateConnection(AttributeList attrList) throws IMException {
    try {
        m_protocolAdapter.reOpen(attrList);
        RpcDocument document = IM_SEMPProtocolTMAAdapterv1_3.newDocument();
        document.addNewRpc().addNewShow().addNewVersion();
        // Send a get to throw an exception. We must be sure
        // that the connection can actually be established and that the
        // SEMP credentials are valid
        m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));
    } catch (TransportChannelException tce) {
        throw new IMException("Unable to update connection parameters: " + tce.getMessage(), tce);
    }    
}

/**
 * SimpleDateFormat is not thread-safe, so these shared formatters are only used inside the
 * synchronized static methods below.
 */
private static final SimpleDateFormat timeFmter = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
private static final SimpleDateFormat monthFmter = new SimpleDateFormat("MMMM", Locale.ENGLISH);

/**
 * Synchronizing on the class lets one thread at a time use timeFmter, producing text such as
 * "14:05:09".
 */
private static synchronized String formatTime(Date date) {
    return timeFmter.format(date);
}

/**
 * Same locking for monthFmter, which gives the full English month name, such as "March".
 */
private static synchronized String formatMonth(Date date) {
    return monthFmter.format(date);
}	
}
