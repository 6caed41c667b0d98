/*
 * Turns a SEMP reply that lists cache instances into ManagedObjectDetails entries for remote
 * cache-instance objects, one per cache-instance element. parse picks the route by reply size:
 * short bodies go through the schema parser and parseCacheInstances, and longer ones are streamed
 * through the SAX callbacks startElement, characters and endElement. In the SAX route, boolean
 * flags mark which element is open, and StringBuilder buffers collect its text until the closing
 * cache-instance tag builds the attributes. Both routes build the same chain of distinguished
 * names (router, VPN, distributed cache, cluster, instance, remote object) and add the result to
 * the list that getInstances returns.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36vmr;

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

import sempSchemaTrD36vmr.RpcReplyDocument;
import sempSchemaTrD36vmr.RpcReplyDocument.RpcReply.Rpc.Show.CacheInstance.CacheInstances.CacheInstance2;

/**
 * Acts as both the SAX content handler and the SEMPParser for cache-instance replies. The flags,
 * buffers and result list are instance fields, so every callback for one document works on the
 * same state.
 */
public class CacheInstanceRemoteSEMPParser extends SEMPSAXParser implements SEMPParser
{
	// Element tags
	private static final String m_instancesSection = "cache-instances";
	private static final String m_instance = "cache-instance";
	
	/**
	 * Identity tags: their text names the instance, cluster, distributed cache and VPN used to
	 * build the distinguished names.
	 */
	private static final String m_name = "name";
	private static final String m_cluster = "cache-cluster";
	private static final String m_dc = "distributed-cache";
	private static final String m_vpn = "message-vpn";
	
	/**
	 * The remote tag only scopes other tags; the tags after it are status fields whose text
	 * becomes attribute values.
	 */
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
	 * Results of both parse routes: one entry per closed cache-instance element, or per schema
	 * array entry. getInstances hands out this same list.
	 */
	private List<ManagedObjectDetails> m_instances = new ArrayList<ManagedObjectDetails>();
	
	/**
	 * SAX-route flags. Each is set in startElement when its tag opens and cleared in endElement
	 * when a tag of that name closes.
	 */
	private boolean m_inInstancesSection = false;
	private boolean m_inInstance = false;
	private boolean m_inName = false;
	private boolean m_inCluster = false;
	private boolean m_inDc = false;
	private boolean m_inVpn = false;

	/**
	 * True while a remote element is open. It blocks the name branch in startElement, so a name
	 * nested inside remote does not feed the instance name.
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
	 * Text buffers for the current instance. characters appends to them because SAX may deliver
	 * one element's text in several chunks, and endElement empties them after each instance.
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
	 * Parent DN and DN generator. The VPN and distributed-cache DNs are built directly under
	 * routerDn.
	 */
	private DistinguishedName routerDn;
	private Router router;
	
	/**
	 * Only stores the router DN and router used for all later DN generation; no parsing starts
	 * here.
	 */
	public CacheInstanceRemoteSEMPParser(DistinguishedName routerDn, Router router) throws ParserConfigurationException, SAXException
	{
		this.routerDn = routerDn;
		this.router = router;
	}
	
    /**
     * Only the first matching branch runs. Every branch after the section check needs
     * m_inInstance, so a status tag outside a cache-instance element sets no flag.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
    {
    	// The base handler sees every opening tag before the flags here are set.
    	super.startElement(uri, localName, qName, attributes);
    	// The section flag has no guard, so the section is recognised at any depth in the reply.
    	if (qName.equalsIgnoreCase(m_instancesSection))
    	{
    		m_inInstancesSection = true;
    	}
    	else if (m_inInstancesSection && qName.equalsIgnoreCase(m_instance))
    	{
    		m_inInstance = true;
    	}
    	else if (m_inInstance && !m_inRemote && qName.equalsIgnoreCase(m_name))
    	{
    		m_inName = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_cluster))
    	{
    		m_inCluster = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_dc))
    	{
    		m_inDc = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_vpn))
    	{
    		m_inVpn = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_remote))
    	{
    		m_inRemote = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_operStatus))
    	{
    		m_inOperStatus = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_swVersion))
    	{
    		m_inSwVersion = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_swBuildDate))
    	{
    		m_inSwBuildDate = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_sdkVersion))
    	{
    		m_inSdkVersion = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_sdkPlatform))
    	{
    		m_inSdkPlatform = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_userId))
    	{
    		m_inUserId = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_connToHost))
    	{
    		m_inConnToHost = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_client))
    	{
    		m_inClient = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_currentLocalTime))
    	{
    		m_inCurrentLocalTime = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_procStartTime))
    	{
    		m_inProcStartTime = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_lastConnUptime))
    	{
    		m_inLastConnUptime = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_lastConnDowntime))
    	{
    		m_inLastConnDowntime = true;
    	}
    	else if (m_inInstance && qName.equalsIgnoreCase(m_returnCode))
    	{
    		m_inReturnCode = true;
    	}
    }

    /**
     * Only the closing cache-instance tag builds a record; every other closing tag just clears its
     * flag. By this point all child elements have closed, so the buffered text for the instance is
     * complete.
     */
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
    	super.endElement(uri, localName, qName);
    	// A record is built only while the section is open, but m_inInstance is cleared in either
    	// case.
    	if (qName.equalsIgnoreCase(m_instance))
    	{
        	if (m_inInstancesSection)
        	{
        		// Status values go in as plain strings. A tag that never appeared leaves an empty
        		// buffer, so its attribute becomes the empty string rather than a null value.
        		AttributeList attrList = new AttributeList();
        		     
				attrList.add(AttributeId.operationalStatus, m_currentOpStatus.toString());
				attrList.add(AttributeId.softwareVersion, m_currentSwVersion.toString());
				attrList.add(AttributeId.softwareBuildDate, m_currentSwBuildDate.toString());
				attrList.add(AttributeId.sdkVersion,m_currentSdkVersion.toString());
				attrList.add(AttributeId.sdkPlatform, m_currentSdkPlatform.toString());
				attrList.add(AttributeId.userIdentifier, m_currentUserId.toString());
				attrList.add(AttributeId.connectedToHost, m_currentConnToHost.toString());
				attrList.add(AttributeId.client, m_currentClient.toString());
				attrList.add(AttributeId.currentLocalTime, m_currentCurrLocalTime.toString());
				attrList.add(AttributeId.processStartTime, m_currentProcStartTime.toString());
				attrList.add(AttributeId.lastConnUptime, m_currentLastConnUptime.toString());
				attrList.add(AttributeId.lastConnDowntime, m_currentLastConnDowntime.toString());

				// The return code is the one SAX-route field mapped to the null value when empty.
				// No return-code element gives NullAttributeValue; <return-code>0</return-code>
				// gives the string "0".
				if(m_currentReturnCode.length() == 0)
         			attrList.add(AttributeId.returnCode, NullAttributeValue.onlyInstance);
            	else
            		attrList.add(AttributeId.returnCode, m_currentReturnCode.toString());  
				
				// remoteTopics is always added as the null value; neither route reads topics from
				// the reply.
				attrList.add(AttributeId.remoteTopics, NullAttributeValue.onlyInstance); 
				
        		try
        		{
        			
	       			// The VPN DN is built first because the distributed-cache DN takes it as its
	       			// msgVpn attribute.
	       			AttributeList vpnDnAttr = new AttributeList();
	       			vpnDnAttr.add(AttributeId.name, m_currentVpn.toString());
	       			DistinguishedName vpnDn = router.generateDN(routerDn, MessageVPN.class, vpnDnAttr);
	       			
	       			AttributeList cacheDnAttr = new AttributeList();
	       			cacheDnAttr.add(AttributeId.name, m_currentDc.toString());
	       			cacheDnAttr.add(AttributeId.msgVpn, vpnDn);	       			
	       			// The distributed cache is generated under routerDn, not vpnDn; its link to
	       			// the VPN comes only through the msgVpn attribute.
	       			DistinguishedName cacheDn = router.generateDN(routerDn, DistributedCache.class, cacheDnAttr);

	       			AttributeList clusterDnAttr = new AttributeList();
	       			clusterDnAttr.add(AttributeId.name, m_currentCluster.toString());
	       			// Example: vpn "v1", cache "dc1", cluster "cl1" and name "ci1" give four DNs
	       			// in that order, each nested in the one before except the cache. The remote
	       			// object's DN then hangs under the DN for ci1.
	       			DistinguishedName clusterDn = router.generateDN(cacheDn, Cluster.class, clusterDnAttr);

	       			AttributeList instanceDnAttr = new AttributeList();
	       			instanceDnAttr.add(AttributeId.name, m_currentName.toString());
	       			DistinguishedName instanceDn = router.generateDN(clusterDn, CacheInstance.class, instanceDnAttr);

	       			// The remote object's DN is generated from the full status attribute list, not
	       			// from a name alone.
	       			DistinguishedName dn = router.generateDN(instanceDn, CacheInstanceRemote.class, attrList);
					// The first AVA of the new DN's relative name is added back, so the naming
					// attribute travels with the stored attributes.
					attrList.add(dn.getRDN().getAVA(0));

					// The name binding is looked up from the generated DN and stored with it in
					// the new entry.
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					m_instances.add(new ManagedObjectDetails(nb, dn, attrList));
        		}
        		catch (IMException e)
        		{
        			// SAX callbacks may only throw SAXException, so the IMException is wrapped
        			// with its message and cause. parse then rewraps it as SEMPParseException.
        			throw new SAXException(e.getMessage(), e);
        		}

        		// The buffers must be emptied here, or the next instance's text would be appended
        		// to this one's. For example, names "ci1" then "ci2" would read "ci1ci2".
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
    		// Status tags that follow this element are ignored until the next cache-instance tag
    		// opens.
    		m_inInstance = false;
    	}
    	else if (qName.equalsIgnoreCase(m_instancesSection))
    	{
    		m_inInstancesSection = false;
    	}
    	else if (qName.equalsIgnoreCase(m_name))
    	{
    		m_inName = false;
    	}
    	else if (qName.equalsIgnoreCase(m_cluster))
    	{
    		m_inCluster = false;
    	}
    	else if (qName.equalsIgnoreCase(m_dc))
    	{
    		m_inDc = false;
    	}
    	else if (qName.equalsIgnoreCase(m_vpn))
    	{
    		m_inVpn = false;
    	}
    	else if (qName.equalsIgnoreCase(m_remote))
    	{
    		// Closing remote lets a later name tag in the same instance set the name flag again.
    		m_inRemote = false;
    	}
    	else if (qName.equalsIgnoreCase(m_operStatus))
    	{
    		m_inOperStatus = false;
    	}
    	else if (qName.equalsIgnoreCase(m_swVersion))
    	{
    		m_inSwVersion = false;
    	}
    	else if (qName.equalsIgnoreCase(m_swBuildDate))
    	{
    		m_inSwBuildDate = false;
    	}
    	else if (qName.equalsIgnoreCase(m_sdkVersion))
    	{
    		m_inSdkVersion = false;
    	}
    	else if (qName.equalsIgnoreCase(m_sdkPlatform))
    	{
    		m_inSdkPlatform = false;
    	}
    	else if (qName.equalsIgnoreCase(m_userId))
    	{
    		m_inUserId = false;
    	}
    	else if (qName.equalsIgnoreCase(m_connToHost))
    	{
    		m_inConnToHost = false;
    	}
    	else if (qName.equalsIgnoreCase(m_client))
    	{
    		m_inClient = false;
    	}
    	else if (qName.equalsIgnoreCase(m_currentLocalTime))
    	{
    		m_inCurrentLocalTime = false;
    	}
    	else if (qName.equalsIgnoreCase(m_procStartTime))
    	{
    		m_inProcStartTime = false;
    	}
    	else if (qName.equalsIgnoreCase(m_lastConnUptime))
    	{
    		m_inLastConnUptime = false;
    	}
       	else if (qName.equalsIgnoreCase(m_lastConnDowntime))
   		{
       		m_inLastConnDowntime = false;
       	}
    	else if (qName.equalsIgnoreCase(m_returnCode))
    	{
    		m_inReturnCode = false;
    	}

   	}
    
    /**
     * Text goes to the buffer of the first set flag, checked in the order below. When no flag is
     * set, such as for whitespace between tags, the text is dropped.
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
    	// The base handler receives the text before it is routed here.
    	super.characters(ch, start, length);
    	if (m_inName)
    	{
    		m_currentName.append(ch, start, length);
    	}
    	else if (m_inCluster)
    	{
    		m_currentCluster.append(ch, start, length);
    	}
    	else if (m_inDc)
    	{
    		m_currentDc.append(ch, start, length);
    	}
    	else if (m_inVpn)
    	{
    		m_currentVpn.append(ch, start, length);
    	}
    	else if (m_inOperStatus)
    	{
    		m_currentOpStatus.append(ch, start, length);
    	}
    	else if (m_inSwVersion)
    	{
    		m_currentSwVersion.append(ch, start, length);
    	}
    	else if (m_inSwBuildDate)
    	{
    		m_currentSwBuildDate.append(ch, start, length);
    	}
    	else if (m_inSdkVersion)
    	{
    		m_currentSdkVersion.append(ch, start, length);
    	}
    	else if (m_inSdkPlatform)
    	{
    		m_currentSdkPlatform.append(ch, start, length);
    	}
    	else if (m_inUserId)
    	{
    		m_currentUserId.append(ch, start, length);
    	}
    	else if (m_inConnToHost)
    	{
    		m_currentConnToHost.append(ch, start, length);
    	}
    	else if (m_inClient)
    	{
    		m_currentClient.append(ch, start, length);
    	}
    	else if (m_inCurrentLocalTime)
    	{
    		m_currentCurrLocalTime.append(ch, start, length);
    	}
    	else if (m_inProcStartTime)
    	{
    		m_currentProcStartTime.append(ch, start, length);
    	}
    	else if (m_inLastConnUptime)
    	{
    		m_currentLastConnUptime.append(ch, start, length);
    	}
       	else if (m_inLastConnDowntime)
   		{
       		m_currentLastConnDowntime.append(ch, start, length);
       	}
    	else if (m_inReturnCode)
    	{
    		m_currentReturnCode.append(ch, start, length);
    	}

   	}
    
    /**
     * Returns the schema route's response, which carries the document, or an empty response from
     * the SAX route. In both cases the results are read through getInstances.
     */
    public SEMPProtocolResponse parse(HTTPProtocolResponse response) throws SEMPParseException
	{
    	// small replies go through the schema-based parser, larger ones are streamed with SAX
    	if(response.getBodyAsString().length() < 5000)
		{
    		// The schema route lets DefaultSEMPParser build the document, then parseCacheInstances
    		// fills m_instances and returns that same response.
    		return parseCacheInstances( SEMP_HTTPProtocolAdapter.DefaultSEMPParser.parse(response));
		}
    	
		super.initializeParser(response.getBodyAsString());
	
		// The body is copied into a buffer so insertAdapterNamespace can rewrite it. SAX parses
		// the rewritten text, not the raw body.
		StringBuffer respBodyBuffer = new StringBuffer(response.getBodyAsString());
		IM_SEMPProtocolTRAdapterd36vmr.insertAdapterNamespace(respBodyBuffer);
		StringReader strreader = new StringReader(respBodyBuffer.toString());
		
		try
		{
			// This object is the handler, so this call drives startElement, characters and
			// endElement and fills m_instances. processResponse runs only after every event has
			// been handled.
			mSAXParser.parse(new InputSource(strreader),this);
			this.processResponse();
		}
		catch (Exception e)
		{		
			// Any failure, including an IMException wrapped in endElement, becomes a
			// SEMPParseException that carries the rewritten body text.
			throw new SEMPParseException(e.getMessage(), e, respBodyBuffer.toString());
		}

    	// The SAX route returns a response without a document; its results exist only in
    	// m_instances.
    	return new SEMPProtocolResponse(null);
	}
    
    /**
     * Returns the live list, not a copy. Nothing in this class clears it, so entries from
     * successive parse calls accumulate.
     */
    public List<ManagedObjectDetails> getInstances()
    {
    	return m_instances;
    }
        
    /**
     * Walks the cache-instance array in order and adds one entry per element. An IMException from
     * DN generation stops the loop with a SEMPParseException, and entries already added remain in
     * the list.
     */
    protected SEMPProtocolResponse parseCacheInstances(SEMPProtocolResponse response) throws SEMPParseException
    {   
        RpcReplyDocument replyDocument = (RpcReplyDocument)(response.getDocument());
        try
        {
        	// The count is read once. At zero nothing is added and the response is returned as is.
        	// The getter chain is walked again for each index.
        	int num = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().sizeOfCacheInstanceArray();  

	        if (num > 0)
	        {
	            for (int i=0; i<num; i++)
	            {
	            	CacheInstance2 instanceType = replyDocument.getRpcReply().getRpc().getShow().getCacheInstance().getCacheInstances().getCacheInstanceArray(i);
	
					AttributeList attrList = new AttributeList();        		     

					// Status attributes start as null values and are added again with real values
					// only when both remote and its status are set. So unlike the SAX route,
					// missing fields end up null rather than empty strings.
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

					// The return code is taken only when set on the element; otherwise it gets the
					// null value, as in the SAX route.
					if(instanceType.isSetReturnCode())
            			attrList.add(AttributeId.returnCode, instanceType.getReturnCode());
                 	else
                 		attrList.add(AttributeId.returnCode, NullAttributeValue.onlyInstance); 

					if(instanceType.isSetRemote())
	            	{
						if(instanceType.getRemote().isSetStatus())
             			{
             				// The operational status is turned into its string form with toString,
             				// and the other fields are added as the getters return them.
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

					// remoteTopics is added as the null value here too, keeping both routes'
					// attribute sets alike.
					attrList.add(AttributeId.remoteTopics, NullAttributeValue.onlyInstance); 

					// This is the same DN chain as in endElement, with names taken from the schema
					// getters instead of text buffers.
					AttributeList vpnDnAttr = new AttributeList();
	       			vpnDnAttr.add(AttributeId.name, instanceType.getMessageVpn());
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

	       			// The remote DN is built from the full attribute list, and the first AVA of
	       			// its relative name is then added back, as in the SAX route.
	       			DistinguishedName dn = router.generateDN(instanceDn, CacheInstanceRemote.class, attrList);
					attrList.add(dn.getRDN().getAVA(0));
	
					NameBinding nb = IMManager.onlyInstance.getNameBinding(dn);
					m_instances.add(new ManagedObjectDetails(nb, dn, attrList));
	            }
	        }
        }
        catch (IMException e)
        {
        	// The IMException is rewrapped with the response's string form as context.
        	throw new SEMPParseException(e.getMessage(), e, response.toString());
        }
    	
        // The same response object is returned, so the caller still holds the parsed document.
        return response;
    }

}
