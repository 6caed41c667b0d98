/*
 * Turns a SEMP reply that lists cache instances and their remote status into ManagedObjectDetails
 * objects, one per cache instance, and collects them in a list read through getInstances. parse
 * picks one of two routes by body size. Bodies under 5000 characters go through a document parser,
 * and parseCacheInstances reads typed getters. Larger bodies are streamed through SAX:
 * startElement sets an in-element flag, characters appends text to the matching buffer, and
 * endElement builds the object when a cache-instance element closes. Both routes add the same
 * attribute ids and build the same DN chain from the router and router DN given to the
 * constructor: message VPN, distributed cache, cluster, cache instance, remote.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcReplyDocument;

public class CacheInstanceRemoteSEMPParser extends SEMPSAXParser implements SEMPParser 
{
    /**
     * Element names are compared with equalsIgnoreCase against qName, so a namespace prefix on a
     * tag stops it from matching.
     */
    private static final String m_instancesSection = "cache-instances";
    private static final String m_instance = "cache-instance";
    private static final String m_name = "name";
    private static final String m_cluster = "cache-cluster";
    private static final String m_dc = "distributed-cache";
    private static final String m_vpn = "message-vpn";
    private static final String m_remote = "remote";
    private static final String m_operStatus = "oper-status";
    private static final String m_swVersion = "cache-software-version";
    private static final String m_swBuildDate = "cache-software-build-date";
    private static final String m_sdkVersion = "sdk-version";
    private static final String m_sdkPlatform = "sdk-platform";
    private static final String m_userId = "user-id";
    private static final String m_connToHost = "connected-to-host";
    private static final String m_client = "client";
    private static final String m_currentLocalTime = "current-local-time";
    private static final String m_procStartTime = "process-start-time";
    private static final String m_lastConnUptime = "last-connection-uptime";
    private static final String m_lastConnDowntime = "last-connection-downtime";
    private static final String m_returnCode = "return-code";

    /**
     * Both parsing routes add to this list and nothing clears it, so a second parse on the same
     * object appends to the first reply's results.
     */
    private List<ManagedObjectDetails> m_instances = new ArrayList<ManagedObjectDetails>();
    /**
     * Flags for which element the SAX handler is inside. startElement sets them, endElement clears
     * them, and characters routes text to the buffer of the first set flag in its if-else order.
     */
    private boolean m_inInstancesSection = false;
    private boolean m_inInstance = false;
    private boolean m_inName = false;
    private boolean m_inCluster = false;
    private boolean m_inDc = false;
    private boolean m_inVpn = false;
    /**
     * While this is set, a name element is not taken as the instance name, so a name nested inside
     * remote cannot overwrite it.
     */
    private boolean m_inRemote = false;
    private boolean m_inOperStatus = false;
    private boolean m_inSwVersion = false;
    private boolean m_inSwBuildDate = false;
    private boolean m_inSdkVersion = false;
    private boolean m_inSdkPlatform = false;
    private boolean m_inUserId = false;
    private boolean m_inConnToHost = false;
    private boolean m_inClient = false;
    private boolean m_inCurrentLocalTime = false;
    private boolean m_inProcStartTime = false;
    private boolean m_inLastConnUptime = false;
    private boolean m_inLastConnDowntime = false;
    private boolean m_inReturnCode = false;
    
    /**
     * Text buffers for the current instance. SAX may deliver one element's text over several
     * characters calls, so the text is appended, and the buffers are emptied only after the
     * instance object is built.
     */
    private StringBuilder m_currentName = new StringBuilder();
    private StringBuilder m_currentCluster = new StringBuilder();
    private StringBuilder m_currentDc = new StringBuilder();
    private StringBuilder m_currentVpn = new StringBuilder();
    private StringBuilder m_currentOpStatus = new StringBuilder();
    private StringBuilder m_currentSwVersion = new StringBuilder();
    private StringBuilder m_currentSwBuildDate = new StringBuilder();
    private StringBuilder m_currentSdkVersion = new StringBuilder();
    private StringBuilder m_currentSdkPlatform = new StringBuilder();
    private StringBuilder m_currentUserId = new StringBuilder();
    private StringBuilder m_currentConnToHost = new StringBuilder();
    private StringBuilder m_currentClient = new StringBuilder();
    private StringBuilder m_currentCurrLocalTime = new StringBuilder();
    private StringBuilder m_currentProcStartTime = new StringBuilder();
    private StringBuilder m_currentLastConnUptime = new StringBuilder();
    private StringBuilder m_currentLastConnDowntime = new StringBuilder();
    private StringBuilder m_currentReturnCode = new StringBuilder();
    
    /**
     * Parent DN for both the message VPN DN and the distributed cache DN.
     */
    private DistinguishedName routerDn;
    /**
     * Used only to generate every DN in the chain.
     */
    private Router router;

    /**
     * Only stores the router and its DN; the SAX input is set up on each call to parse.
     */
    public CacheInstanceRemoteSEMPParser(DistinguishedName routerDn, Router router)
        throws ParserConfigurationException, SAXException
    {
        this.routerDn = routerDn;
        this.router = router;
    }
    
    /**
     * Calls super first so the base handler sees every element, then sets at most one flag. The
     * section flag gates the instance flag, and the instance flag gates every field flag, so field
     * tags outside a cache-instance inside cache-instances are ignored.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        super.startElement(uri, localName, qName, attributes);

        // We only care about these fields:
        if (qName.equalsIgnoreCase(m_instancesSection)) {
            m_inInstancesSection = true;
        } else if (m_inInstancesSection && qName.equalsIgnoreCase(m_instance)) {
            m_inInstance = true;
        } else if (m_inInstance && !m_inRemote && qName.equalsIgnoreCase(m_name)) {
            m_inName = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_cluster)) {
            m_inCluster = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_dc)) {
            m_inDc = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_vpn)) {
            m_inVpn = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_remote)) {
            m_inRemote = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_operStatus)) {
            m_inOperStatus = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_swVersion)) {
            m_inSwVersion = true; 
        } else if (m_inInstance && qName.equalsIgnoreCase(m_swBuildDate)) {
            m_inSwBuildDate = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_sdkVersion)) {
            m_inSdkVersion = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_sdkPlatform)) {
            m_inSdkPlatform = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_userId)) {
            m_inUserId = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_connToHost)) {
            m_inConnToHost = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_client)) {
            m_inClient = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_currentLocalTime)) {
            m_inCurrentLocalTime = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_procStartTime)) {
            m_inProcStartTime = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_lastConnUptime)) {
            m_inLastConnUptime = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_lastConnDowntime)) {
            m_inLastConnDowntime = true;
        } else if (m_inInstance && qName.equalsIgnoreCase(m_returnCode)) {
            m_inReturnCode = true;
        }
    }

    /**
     * When a cache-instance closes inside the section, the buffered text becomes one
     * ManagedObjectDetails and the buffers are emptied. Any other recognised end tag only clears
     * its own flag, whether or not the parser is inside an instance.
     */
    public void endElement(String uri, String localName, String qName)
            throws SAXException
    {
        super.endElement(uri, localName, qName);

        if (qName.equalsIgnoreCase(m_instance)) {
            if (m_inInstancesSection) {
                AttributeList attrList = new AttributeList();
            
                // A field missing from the element becomes an empty string here, not
                // NullAttributeValue; only the return code gets the null value when its text is
                // empty.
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
                // An empty buffer means no return-code text was seen. This matches
                // parseCacheInstances, which adds the null value when isSetReturnCode is false.
                if (m_currentReturnCode.length() == 0) {
                    attrList.add(AttributeId.returnCode, NullAttributeValue.onlyInstance);
                } else {
                    attrList.add(AttributeId.returnCode, m_currentReturnCode.toString());
                }
                
                // Remote topics are never read from the reply; both routes add the null value.
                attrList.add(AttributeId.remoteTopics, NullAttributeValue.onlyInstance);

                try {
                    // Each DN is built under its parent's DN. For example, vpn v1, cache dc1,
                    // cluster c1 and instance i1 give v1 and dc1 under the router DN, with v1's DN
                    // stored as msgVpn on dc1, and then c1 under dc1, i1 under c1 and the remote
                    // DN under i1.
                    AttributeList vpnDnAttr = new AttributeList();
                    vpnDnAttr.add(AttributeId.name, m_currentVpn.toString());
                    DistinguishedName vpnDn = router.generateDN(routerDn,
                            com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);

                    AttributeList cacheDnAttr = new AttributeList();
                    cacheDnAttr.add(AttributeId.name, m_currentDc.toString());
                    cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                    DistinguishedName cacheDn = router.generateDN(routerDn,
                            com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);

                    AttributeList clusterDnAttr = new AttributeList();
                    clusterDnAttr.add(AttributeId.name, m_currentCluster.toString());
                    DistinguishedName clusterDn = router.generateDN(cacheDn,
                            com.dorlavan.im.objects.router.Cluster.class, clusterDnAttr);
                    
                    AttributeList instanceDnAttr = new AttributeList();
                    instanceDnAttr.add(AttributeId.name, m_currentName.toString());
                    DistinguishedName instanceDn = router.generateDN(clusterDn,
                            com.dorlavan.im.objects.router.CacheInstance.class, instanceDnAttr);
                    
                    // The remote DN is generated from the full attribute list rather than from a
                    // list holding only a name.
                    DistinguishedName dn = router.generateDN(instanceDn,
                            com.dorlavan.im.objects.router.CacheInstanceRemote.class, attrList);
                    // The first AVA of the new DN's RDN is added to the attributes, so the stored
                    // details also carry their naming value.
                    attrList.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    m_instances.add(new ManagedObjectDetails(nb, dn, attrList));
                } catch (IMException e) {
                    // Throwing SAXException stops the SAX parse, and parse rethrows it as
                    // SEMPParseException. The buffers below are then left filled, and m_instances
                    // keeps only the instances built before the failure.
                    throw new SAXException(e.getMessage(), e);
                }

                // Emptying every buffer here is required; otherwise the next instance's text would
                // be appended after this one's.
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
            // Cleared whether or not an object was built, so field tags are ignored until the next
            // cache-instance starts.
            m_inInstance = false;
        } else if (qName.equalsIgnoreCase(m_instancesSection)) {
            m_inInstancesSection = false;
        } else if (qName.equalsIgnoreCase(m_name)) {
            m_inName = false;
        } else if (qName.equalsIgnoreCase(m_cluster)) {
            m_inCluster = false;
        } else if (qName.equalsIgnoreCase(m_dc)) {
            m_inDc = false;
        } else if (qName.equalsIgnoreCase(m_vpn)) {
            m_inVpn = false;
        } else if (qName.equalsIgnoreCase(m_remote)) {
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
     * Appends each chunk to the buffer of the first set flag in the order below. Text outside
     * every tracked field, such as whitespace between field elements, matches no branch and is
     * dropped.
     */
    public void characters(char[] ch, int start, int length)
            throws SAXException
    {
        super.characters(ch, start, length);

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

    /**
     * Returns a response that carries the reply document on the small-body route and a null
     * document on the SAX route. In both cases the results are read from getInstances.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException {
        
        // Small responses go through the document parser, larger ones are streamed through SAX
        if (response.getBodyAsString().length() < 5000) {
            // For example, a 4999-character body takes this route and a 5000-character body takes
            // the SAX route; the length counts String chars.
            return parseCacheInstances(SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
        }
        
        // The parser is initialised with the body as received, while the SAX parse reads the copy
        // that has the adapter namespace inserted.
        super.initializeParser(response.getBodyAsString());
        StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
        IM_SEMPProtocolTRAdapterd36m1.insertAdapterNamespace(respBodyBuffer);
        StringReader strreader = new StringReader(respBodyBuffer.toString());
        try {
            // This object is the handler, so startElement, characters and endElement fill
            // m_instances during this call.
            mSAXParser.parse(new InputSource(strreader), this);
            processResponse();
        } catch (Exception e) {
            // Any failure, including a SAXException that wraps an IMException from endElement, is
            // rethrown with the namespace-inserted body attached.
            throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
        }
        // Results are collected in the instance list, see getInstances()
        return new SEMPProtocolResponse(null);
    }
    
    /**
     * Returns the field itself rather than a copy, so callers see, and can change, the parser's
     * accumulated results.
     */
    public List<ManagedObjectDetails> getInstances() {
        return m_instances;
    }
    
    /**
     * Builds the managed object details of each cache instance in the parsed SEMP reply.
     * 
     * @param response the parsed SEMP reply
     * @return the same response
     */
    protected SEMPProtocolResponse parseCacheInstances(SEMPProtocolResponse response) throws SEMPParseException {

        // The cast requires a document parsed against this adapter's schema; any other document
        // type throws ClassCastException, which is not caught here.
        RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();

        try {        
            // The whole getter path is walked again for each index below. A count of 0 leaves
            // m_instances unchanged and returns the response as is.
            int num = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();
            if (num > 0) {
                for (int i = 0; i < num; i++) {
                    RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2 instanceType = 
                        replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);

                    AttributeList attrList = new AttributeList();
                    
                    // Setup all attributes in case of none present
                    // Note: the remote status may not always exist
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
                    // The return code is set independently of the remote status, as on the SAX
                    // route.
                    if (instanceType.isSetReturnCode()) {
                        attrList.add(AttributeId.returnCode, instanceType.getReturnCode());
                    } else {
                        attrList.add(AttributeId.returnCode, NullAttributeValue.onlyInstance);
                    }

                    // Both the remote element and its status must be set, or the placeholders
                    // stay. When both are set, the same ids are added again with the reply's
                    // values, and the operational status is converted with toString.
                    if (instanceType.isSetRemote() && instanceType.getRemote().isSetStatus()) {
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
                    
                    // Added as the null value here too, so both routes give the same attribute
                    // ids.
                    attrList.add(AttributeId.remoteTopics, NullAttributeValue.onlyInstance);

                    // Same DN chain as in endElement, read from typed getters instead of text
                    // buffers: VPN and cache under the router DN, then cluster, instance and
                    // remote, each under the one before.
                    AttributeList vpnDnAttr = new AttributeList();
                    vpnDnAttr.add(AttributeId.name, instanceType.getMessageVpn());
                    DistinguishedName vpnDn = router.generateDN(routerDn,
                            com.dorlavan.im.objects.router.MessageVPN.class, vpnDnAttr);

                    AttributeList cacheDnAttr = new AttributeList();
                    cacheDnAttr.add(AttributeId.name, instanceType.getDistributedCache());
                    cacheDnAttr.add(AttributeId.msgVpn, vpnDn);
                    DistinguishedName cacheDn = router.generateDN(routerDn,
                            com.dorlavan.im.objects.router.DistributedCache.class, cacheDnAttr);

                    AttributeList clusterDnAttr = new AttributeList();
                    clusterDnAttr.add(AttributeId.name, instanceType.getCacheCluster());
                    DistinguishedName clusterDn = router.generateDN(cacheDn,
                            com.dorlavan.im.objects.router.Cluster.class, clusterDnAttr);
                    
                    AttributeList instanceDnAttr = new AttributeList();
                    instanceDnAttr.add(AttributeId.name, instanceType.getName());
                    DistinguishedName instanceDn = router.generateDN(clusterDn,
                            com.dorlavan.im.objects.router.CacheInstance.class, instanceDnAttr);
                    
                    DistinguishedName dn = router.generateDN(instanceDn,
                            com.dorlavan.im.objects.router.CacheInstanceRemote.class, attrList);

                    // As in endElement, the RDN's first AVA joins the attributes before the
                    // details are stored.
                    attrList.add(dn.getRDN().getAVA(0));
                    NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
                    m_instances.add(new ManagedObjectDetails(nb, dn, attrList));
                }
            }
        } catch (IMException e) {
            // Instances built before the failure stay in m_instances, and the message carries the
            // response's string form.
            throw new SEMPParseException(e.getMessage(), e, response.toString());
        }
        // The input response is returned unchanged; the built objects are only in m_instances.
        return response;
    }
}
