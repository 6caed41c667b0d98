/*
 * Turns a SEMP reply on cache instances into one CacheInstanceRemote entry per cache-instance
 * element. Each entry holds the instance's remote status attributes and is named through a DN
 * chain of message VPN, distributed cache, cluster and cache instance, all generated by the given
 * router. parse picks a path by body length: short bodies are read from the typed RpcReplyDocument
 * by parseCacheInstances, and longer ones stream through this class's startElement, characters and
 * endElement callbacks, which share the flag and buffer fields. Both paths append to the list
 * returned by getInstances.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_1;

import com.dorlavan.common.semp.SEMPSAXParser;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.channel.http.HTTPProtocolResponse;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.router.CacheInstance;
import com.dorlavan.im.objects.router.CacheInstanceRemote;
import com.dorlavan.im.objects.router.Cluster;
import com.dorlavan.im.objects.router.DistributedCache;
import com.dorlavan.im.objects.router.MessageVPN;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPParser;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import sempSchemaTrV6_1.RpcReplyDocument;

/** Parse the remote status of cache instances. 
 */
public class CacheInstanceRemoteSEMPParser extends SEMPSAXParser implements SEMPParser
{

	/**
	 * Element names matched against qName; name also appears inside remote, which startElement
	 * handles separately.
	 */
	private static final String m_instancesSection = "cache-instances";
	private static final String m_instance = "cache-instance";
	private static final String m_name = "name";
	private static final String m_cluster = "cache-cluster";
	private static final String m_dc="distributed-cache";
	private static final String m_vpn="message-vpn";
	/**
	 * Encloses status fields; while it is open, a name element is not taken as the instance name.
	 */
	private static final String m_remote="remote";
	/**
	 * Status fields are flagged whenever an instance is open; startElement does not require an
	 * enclosing remote element.
	 */
	private static final String m_operStatus="oper-status";
	private static final String m_swVersion="cache-software-version";
	private static final String m_swBuildDate="cache-software-build-date";
	private static final String m_sdkVersion="sdk-version";
	private static final String m_sdkPlatform="sdk-platform";
	private static final String m_userId="user-id";
	private static final String m_connToHost="connected-to-host";
	private static final String m_client="client";
	private static final String m_currentLocalTime="current-local-time";
	private static final String m_procStartTime="process-start-time";
	private static final String m_lastConnUptime="last-connection-uptime";
	private static final String m_lastConnDowntime="last-connection-downtime";
	private static final String m_returnCode="return-code";
    
    /**
     * Both parse paths append here and nothing shown clears the list, so reusing one parser for
     * several responses accumulates their instances.
     */
    private List<ManagedObjectDetails> m_instances;
    /**
     * The section and instance flags gate the field flags: a field is flagged only while
     * m_inInstance is set, and m_inInstance only inside the section.
     */
    private boolean m_inInstancesSection;
    private boolean m_inInstance;
    private boolean m_inName;
    private boolean m_inCluster;
    private boolean m_inDc;
    private boolean m_inVpn;
    /**
     * A container flag only: characters never reads it, and it exists to keep name elements inside
     * remote from being taken as the instance name.
     */
    private boolean m_inRemote;
    private boolean m_inOperStatus;
    private boolean m_inSwVersion;
    private boolean m_inSwBuildDate;
    private boolean m_inSdkVersion;
    private boolean m_inSdkPlatform;
    private boolean m_inUserId;
    private boolean m_inConnToHost;
    private boolean m_inClient;
    private boolean m_inCurrentLocalTime;
    private boolean m_inProcStartTime;
    private boolean m_inLastConnUptime;
    private boolean m_inLastConnDowntime;
    private boolean m_inReturnCode;
    
    /**
     * Each buffer holds the text of one field of the current instance until that instance's end
     * tag.
     */
    private StringBuilder m_currentName;
    private StringBuilder m_currentCluster;
    private StringBuilder m_currentDc;
    private StringBuilder m_currentVpn;
    private StringBuilder m_currentOpStatus;
    private StringBuilder m_currentSwVersion;
    private StringBuilder m_currentSwBuildDate;
    private StringBuilder m_currentSdkVersion;
    private StringBuilder m_currentSdkPlatform;
    private StringBuilder m_currentUserId;
    private StringBuilder m_currentConnToHost;
    private StringBuilder m_currentClient;
    private StringBuilder m_currentCurrLocalTime;
    private StringBuilder m_currentProcStartTime;
    private StringBuilder m_currentLastConnUptime;
    private StringBuilder m_currentLastConnDowntime;
    private StringBuilder m_currentReturnCode;
        
	private DistinguishedName routerDn;
	/**
	 * Must be non-null, because every DN on both parse paths is generated through it.
	 */
	private Router router;
	
	/**
	 * routerDn is the root for the VPN and distributed-cache DNs, and router generates every DN
	 * built for the instances.
	 */
	public CacheInstanceRemoteSEMPParser(DistinguishedName routerDn, Router router) throws ParserConfigurationException, SAXException {
		// An ArrayList keeps entries in document order on both paths.
		m_instances = new ArrayList<ManagedObjectDetails>();
		// All flags start false, so no text is captured until the matching start tags are seen.
		m_inInstancesSection = m_inInstance = m_inName = m_inCluster = m_inDc = m_inVpn = m_inRemote = false;
		m_inOperStatus = m_inSwVersion = m_inSwBuildDate = m_inSdkVersion = m_inSdkPlatform = m_inUserId = false;
		m_inConnToHost = m_inClient = m_inCurrentLocalTime = m_inProcStartTime = m_inLastConnUptime = m_inLastConnDowntime = false;
		m_inReturnCode = false;
		
		// The buffers are created once and reused; each is emptied after a recorded instance
		// rather than being reallocated.
		m_currentName = new StringBuilder();
		m_currentCluster = new StringBuilder();
		m_currentDc = new StringBuilder();
		m_currentVpn = new StringBuilder();
		m_currentOpStatus = new StringBuilder();
		m_currentSwVersion = new StringBuilder();
		m_currentSwBuildDate = new StringBuilder();
		m_currentSdkVersion = new StringBuilder();
		m_currentSdkPlatform = new StringBuilder();
		m_currentUserId = new StringBuilder();
		m_currentConnToHost = new StringBuilder();
		m_currentClient = new StringBuilder();
		m_currentCurrLocalTime = new StringBuilder();
		m_currentProcStartTime = new StringBuilder();
		m_currentLastConnUptime = new StringBuilder();
		m_currentLastConnDowntime = new StringBuilder();
		m_currentReturnCode = new StringBuilder();	
		
		this.routerDn = routerDn;
		this.router = router;
	}
	
	/**
	 * The base class sees every start tag first, then this method sets the flag for the element
	 * being entered.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// Element names are compared with equalsIgnoreCase on qName, so case differences in the
		// tags are accepted.
		if (qName.equalsIgnoreCase(m_instancesSection)) {
			m_inInstancesSection = true;
		} else if ((m_inInstancesSection) && (qName.equalsIgnoreCase(m_instance))) {
			m_inInstance = true;
		} else if ((m_inInstance) && (!m_inRemote) && (qName.equalsIgnoreCase(m_name))) {
			m_inName = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_cluster))) {
			m_inCluster = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_dc))) {
			m_inDc = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_vpn))) {
			m_inVpn = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_remote))) {
			m_inRemote = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_operStatus))) {
			m_inOperStatus = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_swVersion))) {
			m_inSwVersion = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_swBuildDate))) {
			m_inSwBuildDate = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_sdkVersion))) {
			m_inSdkVersion = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_sdkPlatform))) {
			m_inSdkPlatform = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_userId))) {
			m_inUserId = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_connToHost))) {
			m_inConnToHost = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_client))) {
			m_inClient = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_currentLocalTime))) {
			m_inCurrentLocalTime = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_procStartTime))) {
			m_inProcStartTime = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_lastConnUptime))) {
			m_inLastConnUptime = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_lastConnDowntime))) {
			m_inLastConnDowntime = true;
		} else if ((m_inInstance) && (qName.equalsIgnoreCase(m_returnCode))) {
			m_inReturnCode = true;
		}	
	}

	/**
	 * The base class sees every end tag first; each end tag clears only its own flag, so nested
	 * elements do not cut short an outer one.
	 */
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		
		// The instance is recorded only inside a cache-instances section; m_inInstance is cleared
		// either way.
		if (qName.equalsIgnoreCase(m_instance)) {
			if (m_inInstancesSection) {
				// The status attributes are added in the same order as in parseCacheInstances, but
				// from the raw element text that characters collected.
				AttributeList attrList = new AttributeList();
				// Text is stored untrimmed, so any whitespace inside the element becomes part of
				// the value.
				attrList.add(AttributeId.operationalStatus, m_currentOpStatus.toString());
				attrList.add(AttributeId.softwareVersion, m_currentSwVersion.toString());
				attrList.add(AttributeId.softwareBuildDate, m_currentSwBuildDate.toString());
				attrList.add(AttributeId.sdkVersion, m_currentSdkVersion.toString());
				attrList.add(AttributeId.sdkPlatform, m_currentSdkPlatform.toString());
				attrList.add(AttributeId.userIdentifier, m_currentUserId.toString());
				attrList.add(AttributeId.connectedToHost, m_currentConnToHost.toString());
				attrList.add(AttributeId.client, m_currentClient.toString());
				attrList.add(AttributeId.currentLocalTime, m_currentCurrLocalTime.toString());
				attrList.add(AttributeId.processStartTime, m_currentProcStartTime.toString());
				attrList.add(AttributeId.lastConnUptime, m_currentLastConnUptime.toString());
				attrList.add(AttributeId.lastConnDowntime, m_currentLastConnDowntime.toString());
                // An empty return code is stored as the null value, while every other status field
                // keeps the empty string when its element was absent or empty.
                if(m_currentReturnCode.length()==0){
                    attrList.add(AttributeId.returnCode, NullAttributeValue.onlyInstance);
                }else{
                    attrList.add(AttributeId.returnCode, m_currentReturnCode.toString());
                }
				// remoteTopics is always recorded as the null value on both parse paths.
				attrList.add(AttributeId.remoteTopics, NullAttributeValue.onlyInstance);
				// Everything from the VPN DN to the name binding runs in one try, so a failure at
				// any level abandons this instance before it is added.
				try {
				    AttributeList vpnDnAttr = new AttributeList();
                    // Each DN level gets a fresh attribute list holding only what that level
                    // needs.
                    vpnDnAttr.add(AttributeId.name, m_currentVpn.toString());
                    // For example, message-vpn text "v1" yields a MessageVPN DN under routerDn,
                    // and that DN then goes into the distributed cache's attribute list.
                    DistinguishedName vpnDn = router.generateDN(routerDn, MessageVPN.class, vpnDnAttr);
                    
                    AttributeList cacheDnAttr = new AttributeList();
                    cacheDnAttr.add(AttributeId.name, m_currentDc.toString());
                    // The VPN DN has to exist before this step because it is an input to the cache
                    // DN.
                    cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                    DistinguishedName cacheDn = router.generateDN(routerDn, DistributedCache.class, cacheDnAttr);
                    
                    AttributeList clusterDnAttr = new AttributeList();
				    clusterDnAttr.add(AttributeId.name, m_currentCluster.toString());
                    DistinguishedName clusterDn = router.generateDN(cacheDn, Cluster.class, clusterDnAttr);
				    AttributeList instanceDnAttr = new AttributeList();
				    instanceDnAttr.add(AttributeId.name, m_currentName.toString());
		            // The instance DN serves only as a parent here; no CacheInstance entry is
		            // recorded.
		            DistinguishedName instanceDn = router.generateDN(clusterDn, CacheInstance.class, instanceDnAttr);
		            // The remote object is named under the instance DN from the full status list,
		            // and the chain runs VPN, distributed cache (under the router, tagged with the
		            // VPN DN), cluster (under the cache), then instance (under the cluster).
		            DistinguishedName dn = router.generateDN(instanceDn, CacheInstanceRemote.class, attrList);
					// The first AVA of the new DN's RDN is copied into the attribute list, so the
					// stored details also carry the naming attribute.
					attrList.add(dn.getRDN().getAVA(0));
					// The binding is looked up from the finished remote DN through the shared
					// IMManager instance.
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					// An entry is appended only after its DN and binding succeed, so a failing
					// instance adds nothing to the list.
					m_instances.add(new ManagedObjectDetails(nb, dn, attrList));
				} catch (IMException e){
					// An IMException from DN generation or name binding stops the whole SAX parse;
					// instances already built stay in m_instances.
					throw new SAXException(e.getMessage(), e);
				}
				// Every buffer is emptied after each instance so that the next instance does not
				// inherit or append to this one's text; a field missing from the next instance
				// then reads as empty.
				m_currentName.delete(0, m_currentName.length());
				m_currentCluster.delete(0, m_currentCluster.length());
				m_currentDc.delete(0, m_currentDc.length());
				m_currentVpn.delete(0, m_currentVpn.length());
				m_currentOpStatus.delete(0, m_currentOpStatus.length());
				m_currentSwVersion.delete(0, m_currentSwVersion.length());
				m_currentSwBuildDate.delete(0, m_currentSwBuildDate.length());
				m_currentSdkVersion.delete(0, m_currentSdkVersion.length());
				m_currentSdkPlatform.delete(0, m_currentSdkPlatform.length());
				m_currentUserId.delete(0, m_currentUserId.length());
				m_currentConnToHost.delete(0, m_currentConnToHost.length());
				m_currentClient.delete(0, m_currentClient.length());
				m_currentCurrLocalTime.delete(0, m_currentCurrLocalTime.length());
				m_currentProcStartTime.delete(0, m_currentProcStartTime.length());
				m_currentLastConnUptime.delete(0, m_currentLastConnUptime.length());
				m_currentLastConnDowntime.delete(0, m_currentLastConnDowntime.length());
				m_currentReturnCode.delete(0, m_currentReturnCode.length());
			}
			m_inInstance = false;
		} else if (qName.equalsIgnoreCase(m_instancesSection)) {
			// Leaving the section stops any later cache-instance element from being recorded.
			m_inInstancesSection = false;
		} else if (qName.equalsIgnoreCase(m_name)) {
			// A closing name inside remote also lands here; the flag was never set there, so it is
			// already false.
			m_inName = false;
		} else if (qName.equalsIgnoreCase(m_cluster)) {
			m_inCluster = false;
		} else if (qName.equalsIgnoreCase(m_dc)) {
			m_inDc = false;
		} else if (qName.equalsIgnoreCase(m_vpn)) {
			m_inVpn = false;
		} else if (qName.equalsIgnoreCase(m_remote)) {
		    // Clearing this flag lets a later name element be read as the instance name again.
		    m_inRemote = false;
		} else if (qName.equalsIgnoreCase(m_operStatus)) {
		    m_inOperStatus = false;
		} else if (qName.equalsIgnoreCase(m_swVersion)) {
		    m_inSwVersion = false;
		} else if (qName.equalsIgnoreCase(m_swBuildDate)) {
		    m_inSwBuildDate = false;
		} else if (qName.equalsIgnoreCase(m_sdkVersion)) {
		    m_inSdkVersion = false;
		} else if (qName.equalsIgnoreCase(m_sdkPlatform)) {
		    m_inSdkPlatform = false;
		} else if (qName.equalsIgnoreCase(m_userId)) {
		    m_inUserId = false;
		} else if (qName.equalsIgnoreCase(m_connToHost)) {
		    m_inConnToHost = false;
		} else if (qName.equalsIgnoreCase(m_client)) {
		    m_inClient = false;
		} else if (qName.equalsIgnoreCase(m_currentLocalTime)) {
		    m_inCurrentLocalTime = false;
		} else if (qName.equalsIgnoreCase(m_procStartTime)) {
		    m_inProcStartTime = false;
		} else if (qName.equalsIgnoreCase(m_lastConnUptime)) {
		    m_inLastConnUptime = false;
		} else if (qName.equalsIgnoreCase(m_lastConnDowntime)) {
		    m_inLastConnDowntime = false;
		} else if (qName.equalsIgnoreCase(m_returnCode)) {
		    m_inReturnCode = false;
		}
	}

	/**
	 * SAX may deliver one element's text in several chunks, so text is appended rather than
	 * assigned. Only the first flag set in this order receives the text.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		
		// Only field flags route text. The section, instance and remote flags do not, so
		// whitespace between elements is dropped.
		if (m_inName) {
			m_currentName.append(ch, start, length);
		} else if (m_inCluster) {
			m_currentCluster.append(ch, start, length);
		} else if (m_inDc) {
		    m_currentDc.append(ch, start, length);
		} else if (m_inVpn) {
			m_currentVpn.append(ch, start, length);
		} else if (m_inOperStatus) {
		    m_currentOpStatus.append(ch, start, length);
		} else if (m_inSwVersion) {
		    m_currentSwVersion.append(ch, start, length);
		} else if (m_inSwBuildDate) {
		    m_currentSwBuildDate.append(ch, start, length);
		} else if (m_inSdkVersion) {
		    m_currentSdkVersion.append(ch, start, length);
		} else if (m_inSdkPlatform) {
		    m_currentSdkPlatform.append(ch, start, length);
		} else if (m_inUserId) {
		    m_currentUserId.append(ch, start, length);
		} else if (m_inConnToHost) {
		    m_currentConnToHost.append(ch, start, length);
		} else if (m_inClient) {
		    m_currentClient.append(ch, start, length);
		} else if (m_inCurrentLocalTime) {
		    m_currentCurrLocalTime.append(ch, start, length);
		} else if (m_inProcStartTime) {
		    m_currentProcStartTime.append(ch, start, length);
		} else if (m_inLastConnUptime) {
		    m_currentLastConnUptime.append(ch, start, length);
		} else if (m_inLastConnDowntime) {
		    m_currentLastConnDowntime.append(ch, start, length);
		} else if (m_inReturnCode) {
		    m_currentReturnCode.append(ch, start, length);
		}
	}

    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        // Bodies under 5000 characters are parsed into the typed RpcReplyDocument and read by
        // parseCacheInstances; larger bodies are streamed through the SAX callbacks of this class.
        if (response.getBodyAsString().length()<5000){
            // Example: a 4999-character body goes to parseCacheInstances and a 5000-character body
            // to SAX. The length is that of the whole body string.
            return parseCacheInstances(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }
        // initializeParser receives the unmodified body, while the SAX parse below reads the
        // namespace-modified copy.
        super.initializeParser(response.getBodyAsString());
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        // The adapter namespace is inserted into the body before the SAX parse, and the same
        // changed text is attached to any SEMPParseException.
        IM_SEMPProtocolTRAdapterv6_1.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader = new StringReader(respBodyBuffer.toString());
        try {
            // This class acts as its own SAX handler, so the callbacks above fill m_instances
            // during this call.
            mSAXParser.parse(new InputSource(strreader), this);
            processResponse();
        } catch (Exception e) {
            // Failures include the SAXException that endElement throws around an IMException, so
            // the cause chain leads back to the DN or name-binding error.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }
        // On the streaming path the returned response carries no document, so callers must read
        // the results through getInstances, not from the response.
        return new SEMPProtocolResponse(null);
    }
    
	/** Get the cache-instances 
	 * @return The cache-instances
	 */
	public List<ManagedObjectDetails> getInstances() { return m_instances; }
	
    /**
     * Builds the same attributes and DN chain as the streaming path from each typed
     * cache-instance. Status values the reply does not supply become the null value instead of
     * empty strings.
     */
    protected SEMPProtocolResponse parseCacheInstances(SEMPProtocolResponse response) throws SEMPParseException {
        // The document from the default parser must be an RpcReplyDocument of this schema for the
        // cast to hold.
        RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
        try {
            // With no cache-instance elements the loop does not run and the response is returned
            // unchanged.
            int num = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = 
                        replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);
                    // A fresh list per instance keeps one instance's attributes out of the next.
                    AttributeList attrList = new AttributeList();
                    // Every status attribute starts as the null value; when the remote status
                    // block is present, the same attributes are added again below with the
                    // reported values.
                    attrList.add(AttributeId.operationalStatus, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.softwareVersion, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.softwareBuildDate, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.sdkVersion, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.sdkPlatform, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.userIdentifier, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.connectedToHost, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.client, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.currentLocalTime, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.processStartTime, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.lastConnUptime, NullAttributeValue.onlyInstance);
                    attrList.add(AttributeId.lastConnDowntime, NullAttributeValue.onlyInstance);
                    // The return code is taken when the schema marks it set, whatever the state of
                    // the remote block.
                    if(instanceType.isSetReturnCode()){
                        // Unlike the SAX path, the choice here follows the schema's set flag
                        // rather than whether the element text is non-empty.
                        attrList.add(AttributeId.returnCode, instanceType.getReturnCode());
                    }else {
                        attrList.add(AttributeId.returnCode, NullAttributeValue.onlyInstance);
                    }
                    // If remote is present but its status is not set, the null values added above
                    // stay as they are.
                    if(instanceType.isSetRemote()) {
                        if(instanceType.getRemote().isSetStatus()){
                            // The operational status is stored as the text form of the schema's
                            // status value.
                            attrList.add(AttributeId.operationalStatus, instanceType.getRemote().getStatus().getOperStatus().toString());
                            attrList.add(AttributeId.softwareVersion, instanceType.getRemote().getStatus().getCacheSoftwareVersion());
                            attrList.add(AttributeId.softwareBuildDate, instanceType.getRemote().getStatus().getCacheSoftwareBuildDate());
                            attrList.add(AttributeId.sdkVersion, instanceType.getRemote().getStatus().getSdkVersion());
                            attrList.add(AttributeId.sdkPlatform, instanceType.getRemote().getStatus().getSdkPlatform());
                            attrList.add(AttributeId.userIdentifier, instanceType.getRemote().getStatus().getUserId());
                            attrList.add(AttributeId.connectedToHost, instanceType.getRemote().getStatus().getConnectedToHost());
                            attrList.add(AttributeId.client, instanceType.getRemote().getStatus().getClient());
                            attrList.add(AttributeId.currentLocalTime, instanceType.getRemote().getStatus().getCurrentLocalTime());
                            attrList.add(AttributeId.processStartTime, instanceType.getRemote().getStatus().getProcessStartTime());
                            attrList.add(AttributeId.lastConnUptime, instanceType.getRemote().getStatus().getLastConnectionUptime());   
                            attrList.add(AttributeId.lastConnDowntime, instanceType.getRemote().getStatus().getLastConnectionDowntime());
                        }
                    }
    				attrList.add(AttributeId.remoteTopics, NullAttributeValue.onlyInstance);            
                    AttributeList vpnDnAttr = new AttributeList();
                    // The DN chain mirrors the streaming path, using the typed getters in place of
                    // the collected element text.
                    vpnDnAttr.add(AttributeId.name, instanceType.getMessageVpn());
                    // Each level's DN is generated from the one before, so an IMException at any
                    // step abandons this instance and ends the loop.
                    DistinguishedName vpnDn = router.generateDN(routerDn, MessageVPN.class, vpnDnAttr);
                    
                    AttributeList cacheDnAttr = new AttributeList();
                    cacheDnAttr.add(AttributeId.name, instanceType.getDistributedCache());
                    cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                    DistinguishedName cacheDn = router.generateDN(routerDn, DistributedCache.class, cacheDnAttr);
                    
                    AttributeList clusterDnAttr = new AttributeList();
                    clusterDnAttr.add(AttributeId.name, instanceType.getCacheCluster());
                    DistinguishedName clusterDn = router.generateDN(cacheDn, Cluster.class, clusterDnAttr);
                
                    AttributeList instanceDnAttr = new AttributeList();
                    instanceDnAttr.add(AttributeId.name, instanceType.getName());
                    DistinguishedName instanceDn = router.generateDN(clusterDn, CacheInstance.class, instanceDnAttr);
                    DistinguishedName dn = router.generateDN(instanceDn, CacheInstanceRemote.class, attrList);
                    // As on the streaming path, the naming attribute of the new DN is added to the
                    // stored list.
                    attrList.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    m_instances.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        } catch (IMException e) {
            // IMException is rethrown with the response text attached, and instances built before
            // the failure stay in the list.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }
        // The response is returned with its typed document intact, unlike the streaming path,
        // which returns a response with no document.
        return response;
    }
}
