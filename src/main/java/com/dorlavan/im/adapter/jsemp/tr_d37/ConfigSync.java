/*
 * Maps a router's config-sync settings, status and admin commands onto SEMP RPC documents built
 * with XMLBeans classes. A static metadata table is built once when the class loads and shared by
 * every instance through getMetadata; it lists the attributes with defaults and schema types, and
 * the five actions. performAction turns one named action into one RPC. performRequest turns each
 * replaced or defaulted attribute into its own RPC. getObject sends one show request and flattens
 * the reply into an attribute list. Every request goes through the inherited m_protocolAdapter,
 * always on a fresh document from IM_SEMPProtocolTRAdapterd37.newDocument.
 */
package com.dorlavan.im.adapter.jsemp.tr_d37;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.adapter.jsemp.JSEMPObject;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.SchemaType;

import sempSchemaTrD37.RpcDocument;
import sempSchemaTrD37.RpcDocument.Rpc.ConfigSync.Authentication.ClientCertificate;
import sempSchemaTrD37.RpcReplyDocument;
import sempSchemaTrD37.RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Status;

/**
 * Declares only static fields, so instances differ only in the adapter handed to the superclass.
 */
public class ConfigSync extends JSEMPObject implements com.dorlavan.im.objects.router.ConfigSync
{
	/**
	 * These are values for the action parameter type. performAction compares only against
	 * TYPE_MSGVPN, ignoring case, so "router", null or any other text takes the router branch or
	 * is refused.
	 */
	public static final String TYPE_ROUTER = "router";
    public static final String TYPE_MSGVPN = "msgvpn";
 
	/**
	 * Built once at class initialisation and returned to every instance by getMetadata. The field
	 * is public and not final, so a reassignment changes the metadata that all instances report.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * Registers entries in a fixed order: the id, the six TCP client-profile settings, six status
	 * attributes, the two certificate settings, then the five actions.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		
		// configSyncId gets flag 0 and the string default "0", with no schema type.
		meta.add(newAttributeMetadata(AttributeId.configSyncId,  
				0, "0"));
		
		// This document is only a scratch tree and is never sent. Each setter creates an element
		// chain so that xget...schemaType() can report the XMLBeans schema type of that field.
		RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	    // The value set here only makes the element exist. The metadata default is the separate
	    // Integer argument, so mss holds 256 in the scratch tree but records a default of 1460.
	    document.addNewRpc().addNewConfigSync().addNewClientProfile().addNewTcp().addNewMss().setByteCount(256);
	    SchemaType schemaType =document.getRpc().getConfigSync().getClientProfile().getTcp().getMss().xgetByteCount().schemaType();
	    AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.tcpMss,  39, new Integer(1460), schemaType);	    
		meta.add( attrMeta);
				
		
		// Later blocks reuse the same scratch document and add siblings under tcp. The
		// getKeepalive() calls on the next lines depend on the keepalive element created here.
		document.getRpc().getConfigSync().getClientProfile().getTcp().addNewKeepalive().addNewCount().setNum(5);
	    schemaType = document.getRpc().getConfigSync().getClientProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();
	    meta.add(newAttributeMetadata(AttributeId.keepAliveCount,  39, new Integer(5), schemaType ));		
 
	    document.getRpc().getConfigSync().getClientProfile().getTcp().getKeepalive().addNewIdle().setSeconds(3);
	    schemaType =  document.getRpc().getConfigSync().getClientProfile().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
	    meta.add(newAttributeMetadata(AttributeId.keepAliveIdle,  39, new Integer(3), schemaType ));		

	    document.getRpc().getConfigSync().getClientProfile().getTcp().getKeepalive().addNewInterval().setSeconds(1);
	    schemaType =  document.getRpc().getConfigSync().getClientProfile().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();
	    meta.add(newAttributeMetadata(AttributeId.keepAliveInterval,  39, new Integer(1), schemaType ));		

	    // The initial window records a default of 2 and the max window a default of 256. Each is
	    // passed with the schema type of its own field.
	    document.getRpc().getConfigSync().getClientProfile().getTcp().addNewInitialCwnd().setNumMss(2);
	    schemaType =  document.getRpc().getConfigSync().getClientProfile().getTcp().getInitialCwnd().xgetNumMss().schemaType();
	    meta.add(newAttributeMetadata(AttributeId.initialCwnd,  39, new Integer(2), schemaType ));		
	    
	    document.getRpc().getConfigSync().getClientProfile().getTcp().addNewMaxWnd().setNumKiloBytes(256);
	    schemaType =  document.getRpc().getConfigSync().getClientProfile().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();
	    meta.add(newAttributeMetadata(AttributeId.maxWndSize,  39, new Integer(256), schemaType ));		

	    
	    // Status attributes carry only flag 2, with no default or schema type. getObject fills
	    // them from the show reply.
	    meta.add(newAttributeMetadata(AttributeId.adminStatus,  2 ));		
	    meta.add(newAttributeMetadata(AttributeId.operationalStatus,  2 )); 
	    meta.add(newAttributeMetadata(AttributeId.operStatusDownReason,  2 ));     
	    meta.add(newAttributeMetadata(AttributeId.clientName,  2 ));     
	    meta.add(newAttributeMetadata(AttributeId.connectionState ,  2 ));     
	    meta.add(newAttributeMetadata(AttributeId.lastFailReason,  2 ));  
	 
	    
	    // Chain depth lives under authentication/client-certificate rather than client-profile. It
	    // uses flag 38 instead of 39, with default 3.
	    document.getRpc().getConfigSync().addNewAuthentication().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(3);
	    schemaType = document.getRpc().getConfigSync().getAuthentication().getClientCertificate().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
	    meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth,  38, new Integer(3), schemaType));     
	    
 	    // No schema type is captured here. The default of true matches what performRequest sends
 	    // when this attribute is reset to default.
 	    meta.add(newAttributeMetadata(AttributeId.validateCertificateDate,  6, new Boolean(true)));        
 	    
 	    // noShutdown and shutdown declare no parameters, and performAction reads none for them.
 	    meta.add(new ActionMetadata("noShutdown"));
 	    meta.add(new ActionMetadata("shutdown"));
 	    
 	    // assertMaster, resyncSlave and resyncMaster each declare the type and name parameters
 	    // that performAction looks up in the action's parameter list.
 	    ActionMetadata actionMeta = new ActionMetadata("assertMaster");
 	    actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.type, true, false));
 	    actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.name, false, false));
 	    meta.add(actionMeta);
        
 	    actionMeta = new ActionMetadata("resyncSlave");
 	    actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.type, true, false));
 	    actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.name, false, false));
 	    meta.add(actionMeta);
 	    
 	    actionMeta = new ActionMetadata("resyncMaster");
 	    actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.type, true, false));
 	    actionMeta.addActionAttributeMetadata (new ActionAttributeMetadata(AttributeId.name, false, false));
 	    meta.add(actionMeta);
		return meta;
	}
	
	/**
	 * The adapter goes to the superclass. Every method here sends its requests through the
	 * inherited m_protocolAdapter.
	 */
	public ConfigSync(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	@Override
	public ManagedObjectMetadata getMetadata()
	{
		// Returns the one shared static table, not a copy built per instance.
		return Meta;
	}
	
	/**
	 * Matches the exact, case-sensitive action name, builds one RPC and sends it with sendAction,
	 * tagged with that same name. The method returns null whenever it completes. An unknown name
	 * throws UnsupportedOperationException before anything is sent.
	 */
	@Override
	public Object performAction(IMAction action, NameBinding nb)
		throws IMException
	{
		RpcDocument document;
		if (action.getName().equals("noShutdown"))
		{			
		    document = IM_SEMPProtocolTRAdapterd37.newDocument();
		    // noShutdown is expressed as a no element wrapping shutdown, directly under
		    // config-sync.
		    document.addNewRpc().addNewConfigSync().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
		}
		else if ( action.getName().equals("shutdown"))
		{
		    document = IM_SEMPProtocolTRAdapterd37.newDocument();
		    document.addNewRpc().addNewConfigSync().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
		}
		else if ( action.getName().equals("assertMaster"))
		{
		    document = IM_SEMPProtocolTRAdapterd37.newDocument();
		    // The three admin commands sit under rpc/admin/config-sync, not under rpc/config-sync
		    // like the shutdown pair.
		    document.addNewRpc().addNewAdmin().addNewConfigSync().addNewAssertMaster();
			String type = null, name = null;
			AttributeList paramList = action.getParameterList(); 
			Attribute typeAttr = paramList.get(AttributeId.type);
			Attribute nameAttr = paramList.get(AttributeId.name);
	        // A missing parameter leaves type or name null. A present value that is not a String
	        // fails the cast with ClassCastException.
	        if(typeAttr != null)
	        	type = (String)typeAttr.getAttrValue();
	        if( nameAttr != null)
	        	name = (String)nameAttr.getAttrValue();
	        // Example: type "MsgVpn" with name "" sets VPN name "*". Type "router", a null type or
	        // any other text adds an empty router element instead.
	        if( type != null && type.equalsIgnoreCase( TYPE_MSGVPN))
	        {
	        	// "*" selects all message VPNs when no name is given
	        	if( name != null && name.length() > 0)
	        		document.getRpc().getAdmin().getConfigSync().getAssertMaster().setVpnName(name);
	        	else
	        		document.getRpc().getAdmin().getConfigSync().getAssertMaster().setVpnName("*");
	        }
	        else 
	        {
	        	document.getRpc().getAdmin().getConfigSync().getAssertMaster().addNewRouter();
	        }
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "assertMaster");
		}
		else if ( action.getName().equals("resyncSlave"))
		{
		    document = IM_SEMPProtocolTRAdapterd37.newDocument();
		    document.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncSlave();
			String type = null, name = null;
			AttributeList paramList = action.getParameterList(); 
			Attribute typeAttr = paramList.get(AttributeId.type);
			Attribute nameAttr = paramList.get(AttributeId.name);
	        if(typeAttr != null)
	        	type = (String)typeAttr.getAttrValue();
	        if( nameAttr != null)
	        	name = (String)nameAttr.getAttrValue();
	        // The parameter reading matches assertMaster; only the handling of non-msgvpn types
	        // differs.
	        if( type != null && type.equalsIgnoreCase( TYPE_MSGVPN))
	        {
	        	if( name != null && name.length() > 0)
	        		document.getRpc().getAdmin().getConfigSync().getResyncSlave().setVpnName(name);
	        	else
	        		document.getRpc().getAdmin().getConfigSync().getResyncSlave().setVpnName("*");
	        }
	        else 
	        {
	        	// resyncSlave has no router form. Any type other than msgvpn throws before
	        	// sendAction, so no request is sent.
	        	throw new UnsupportedOperationException("Resync Slave is not supported by Router table");
	        }
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "resyncSlave");
		}
		else if ( action.getName().equals("resyncMaster"))
		{
		    document = IM_SEMPProtocolTRAdapterd37.newDocument();
		    document.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncMaster();
			String type = null, name = null;
			AttributeList paramList = action.getParameterList(); 
			Attribute typeAttr = paramList.get(AttributeId.type);
			Attribute nameAttr = paramList.get(AttributeId.name);
	        if(typeAttr != null)
	        	type = (String)typeAttr.getAttrValue();
	        if( nameAttr != null)
	        	name = (String)nameAttr.getAttrValue();
	        // Same selection as assertMaster: msgvpn names a VPN, or "*" when the name is null or
	        // empty, and anything else targets the router.
	        if( type != null && type.equalsIgnoreCase( TYPE_MSGVPN))
	        {
	        	if( name != null && name.length() > 0)
	        		document.getRpc().getAdmin().getConfigSync().getResyncMaster().setVpnName(name);
	        	else
	        		document.getRpc().getAdmin().getConfigSync().getResyncMaster().setVpnName("*");
	        }
	        else 
	        {
	        	document.getRpc().getAdmin().getConfigSync().getResyncMaster().addNewRouter();
	        }
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "resyncMaster");
		}
		else
		    throw new UnsupportedOperationException(action.getName());
		// Every successful branch ends here, so callers always get null back.
		return null;
	}
	
	/**
	 * Handles replaced attributes first, then set-to-default ones. Each attribute gets its own
	 * RPC, in the fixed order of the checks below, rather than one combined document. If a sendSet
	 * throws, requests already sent are not undone and the later ones are never sent.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb)
		throws IMException
	{
		// Either collection may be null, and that whole phase is then skipped.
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
  	    Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
	    RpcDocument document = null;
	    if( replaceAttrs != null)
	    {	   
		    
		    // Each setting is looked up on its own, and an absent id is skipped. A present
		    // attribute whose value is null or not an Integer fails at the cast or the unboxing.
		    Attribute tcpMssAttr = replaceAttrs.get(AttributeId.tcpMss);
		    if(tcpMssAttr != null)
		    {
			    document = IM_SEMPProtocolTRAdapterd37.newDocument();
			    // Every client-profile request rebuilds the path config-sync/client-profile/tcp
			    // from a new document, so each RPC carries exactly one setting.
			    document.addNewRpc().addNewConfigSync().addNewClientProfile();
			    int tcpMss = ((Integer)tcpMssAttr.getAttrValue()).intValue();
			    document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewMss().setByteCount(tcpMss);
			    // The id and value go to sendSet along with the document. Example: a tcpMss of
			    // 1460 becomes byte-count 1460 under tcp/mss.
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			            	AttributeId.tcpMss, (Integer)tcpMssAttr.getAttrValue() );
		    }
		    Attribute keepAliveCountAttr = replaceAttrs.get(AttributeId.keepAliveCount);
		    if(keepAliveCountAttr != null)
		    {
			    document = IM_SEMPProtocolTRAdapterd37.newDocument();
			    document.addNewRpc().addNewConfigSync().addNewClientProfile();
			    int kaCount = ((Integer)keepAliveCountAttr.getAttrValue()).intValue();
			    document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			            	AttributeId.keepAliveCount, (Integer)keepAliveCountAttr.getAttrValue() );
		    }
		    Attribute keepAliveIdleAttr  = replaceAttrs.get(AttributeId.keepAliveIdle);
		    if(keepAliveIdleAttr != null)
		    {
			    document = IM_SEMPProtocolTRAdapterd37.newDocument();
			    document.addNewRpc().addNewConfigSync().addNewClientProfile();
			    int kaIdle = ((Integer)keepAliveIdleAttr.getAttrValue()).intValue();
			    document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			            	AttributeId.keepAliveIdle, (Integer)keepAliveIdleAttr.getAttrValue() );
		    }
		    Attribute keepAliveIntervalAttr  = replaceAttrs.get(AttributeId.keepAliveInterval);
		    if(keepAliveIntervalAttr != null)
		    {
			    document = IM_SEMPProtocolTRAdapterd37.newDocument();
			    document.addNewRpc().addNewConfigSync().addNewClientProfile();
			    int kaInternval = ((Integer)keepAliveIntervalAttr.getAttrValue()).intValue();
			    document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInternval);
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			            	AttributeId.keepAliveInterval, (Integer)keepAliveIntervalAttr.getAttrValue() );
		    }
		    Attribute initialCwndAttr = replaceAttrs.get(AttributeId.initialCwnd);
		    if(initialCwndAttr != null)
		    {
			    document = IM_SEMPProtocolTRAdapterd37.newDocument();
			    document.addNewRpc().addNewConfigSync().addNewClientProfile();
			    int initCwnd = ((Integer)initialCwndAttr.getAttrValue()).intValue();
			    document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);
			    // The raw attribute value is passed here instead of a cast Integer. It is the same
			    // object already unboxed two lines above.
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			            	AttributeId.initialCwnd, initialCwndAttr.getAttrValue() );
		    }
		    Attribute maxWndSizeAttr  = replaceAttrs.get(AttributeId.maxWndSize);
		    if(maxWndSizeAttr != null)
		    {
			    document = IM_SEMPProtocolTRAdapterd37.newDocument();
			    document.addNewRpc().addNewConfigSync().addNewClientProfile();
			    int maxWndSize  = ((Integer)maxWndSizeAttr.getAttrValue()).intValue();
			    document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWndSize);
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			            	AttributeId.maxWndSize, maxWndSizeAttr.getAttrValue() );
		    }
		    // Certificate settings are built under authentication/client-certificate instead of
		    // client-profile.
		    Attribute maxChainDepthAttr  = replaceAttrs.get(AttributeId.maxCertificateChainDepth);
		    if(maxChainDepthAttr != null)
		    {
		    	Integer maxChainDepth = ( Integer)(maxChainDepthAttr.getAttrValue());
		    	document = IM_SEMPProtocolTRAdapterd37.newDocument();
			      ClientCertificate  authenticationInfo = document.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
                  // setMaxDepth unboxes the Integer, so a null value throws NullPointerException
                  // before anything is sent.
                  authenticationInfo.addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);

              m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                       AttributeId.maxCertificateChainDepth, maxChainDepth);
		    }
		    Attribute validateCertDateAttr  = replaceAttrs.get(AttributeId.validateCertificateDate);
		    if(validateCertDateAttr != null)
		    {
		    	Boolean validateCertDate = ( Boolean)(validateCertDateAttr.getAttrValue());
		    	document = IM_SEMPProtocolTRAdapterd37.newDocument();
			    ClientCertificate  authenticationInfo = document.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
                // true adds the bare validate-certificate-date element, and false wraps it in a no
                // element. A null value fails when unboxed.
                if( validateCertDate)
                	authenticationInfo.addNewValidateCertificateDate();
                else
                	authenticationInfo.addNewNo().addNewValidateCertificateDate(); 
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                        AttributeId.validateCertificateDate, validateCertDate);
		    
		    }
	    }
	    // A default is expressed with the no form of each element, and sendSet gets an empty
	    // string in place of a value. If an id appears in both collections, its default request is
	    // sent after its replace request, so the default is sent last.
	    if(attrIds != null)
	    {
			if( attrIds.contains(AttributeId.tcpMss))
			{	
		      document = IM_SEMPProtocolTRAdapterd37.newDocument();
		      document.addNewRpc().addNewConfigSync().addNewClientProfile();
		      document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewNo().addNewMss();
		      m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
		              AttributeId.tcpMss,"" );
			}
			if( attrIds.contains(AttributeId.keepAliveCount))
			{
			    document = IM_SEMPProtocolTRAdapterd37.newDocument();
			    document.addNewRpc().addNewConfigSync().addNewClientProfile();
			    document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			            	AttributeId.keepAliveCount, "" );

			}
			if( attrIds.contains(AttributeId.keepAliveIdle))
			{
			    document = IM_SEMPProtocolTRAdapterd37.newDocument();
			    document.addNewRpc().addNewConfigSync().addNewClientProfile();
			    document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			            	AttributeId.keepAliveIdle, "" );

			}
			if( attrIds.contains(AttributeId.keepAliveInterval))
			{
			    document = IM_SEMPProtocolTRAdapterd37.newDocument();
			    document.addNewRpc().addNewConfigSync().addNewClientProfile();
			    document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			            	AttributeId.keepAliveInterval, "" );

			}
			if( attrIds.contains(AttributeId.initialCwnd))
			{
			    document = IM_SEMPProtocolTRAdapterd37.newDocument();
			    document.addNewRpc().addNewConfigSync().addNewClientProfile();
			    document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewNo().addNewInitialCwnd();
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			            	AttributeId.initialCwnd, "" );

			}
			if( attrIds.contains(AttributeId.maxWndSize))
			{
			    document = IM_SEMPProtocolTRAdapterd37.newDocument();
			    document.addNewRpc().addNewConfigSync().addNewClientProfile();
			    document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewNo().addNewMaxWnd();
			    m_protocolAdapter.sendSet(new SEMPProtocolRequest(document),
			            	AttributeId.maxWndSize, "" );

			}
			if( attrIds.contains(AttributeId.maxCertificateChainDepth))
			{
				document = IM_SEMPProtocolTRAdapterd37.newDocument();
			    ClientCertificate  authenticationInfo = document.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
                authenticationInfo.addNewNo().addNewMaxCertificateChainDepth();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                        AttributeId.maxCertificateChainDepth, "");

			}
			if( attrIds.contains(AttributeId.validateCertificateDate))
			{
				document = IM_SEMPProtocolTRAdapterd37.newDocument();
			    ClientCertificate  authenticationInfo = document.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
                // Resetting this attribute sends the positive element, not a no form, which
                // matches the default of true recorded in the metadata.
                authenticationInfo.addNewValidateCertificateDate();
                m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), 
                        AttributeId.validateCertificateDate, "");

			}
	    }
	}

	/**
	 * Sends one show config-sync request whatever the distinguished name is, and casts the reply
	 * to RpcReplyDocument. It appends exactly one ManagedObjectDetails that pairs the name binding
	 * and the requested DN with the flattened attributes.
	 */
	@Override
	protected void getObject(
		IMGetRequest request, 
		NameBinding nb, 
		List<ManagedObjectDetails> retList)
			throws IMException
	{
		DistinguishedName dn = request.getManagedObjectInstance();

	    RpcDocument document = IM_SEMPProtocolTRAdapterd37.newDocument();
	    document.addNewRpc().addNewShow().addNewConfigSync();
		SEMPProtocolResponse response = m_protocolAdapter.sendGet( new SEMPProtocolRequest( document));
	    RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
	    Status statusInfo = replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getStatus();
 	     
	    AttributeList attrList = new AttributeList();
	           
	    // Admin and operational status are stored as the text from toString. The down reason is
	    // added as the reply returns it.
	    attrList.add(AttributeId.adminStatus, statusInfo.getAdminStatus().toString());
	    attrList.add(AttributeId.operationalStatus, statusInfo.getOperStatus().toString());
	    attrList.add(AttributeId.operStatusDownReason, statusInfo.getOperStatusDownReason() );
	    
	    // Placeholders are added first so each TCP attribute has an entry even when the reply
	    // omits that field.
	    attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
	    attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
	    attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
	    attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
	    attrList.add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
	    attrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);
	    
	    Status.ClientProfile profile = statusInfo.getClientProfile();	   
	    // Each TCP field is read only when its isSet check passes, so a field the reply leaves out
	    // keeps only its null placeholder.
	    if( profile.getTcp().isSetMss())
	    	attrList.add(AttributeId.tcpMss, new Integer((profile.getTcp().getMss())) );	    
	    // One check on the keepalive element covers all three values, which are read together.
	    if( profile.getTcp().isSetKeepalive())
	    {
	    	attrList.add(AttributeId.keepAliveCount, new Integer((profile.getTcp().getKeepalive().getCount())) );
 	    	attrList.add(AttributeId.keepAliveIdle, new Integer((profile.getTcp().getKeepalive().getIdle())) );
 	    	attrList.add(AttributeId.keepAliveInterval, new Integer((profile.getTcp().getKeepalive().getInterval())) );
 	    	
	    }
	    // The reply names differ from the request side: initial-congestion-window feeds
	    // initialCwnd, and the maximum window in KB feeds maxWndSize.
	    if( profile.getTcp().isSetInitialCongestionWindow())
 	    	attrList.add(AttributeId.initialCwnd, new Integer((profile.getTcp().getInitialCongestionWindow())) );
	    if(  profile.getTcp().isSetMaximumTcpWindowSizeInKB())
	    	attrList.add(AttributeId.maxWndSize, new Integer((profile.getTcp().getMaximumTcpWindowSizeInKB())) );
	    
	    // Client name, connection state and last failure reason are copied from the reply's client
	    // element as returned.
	    attrList.add(AttributeId.clientName, statusInfo.getClient().getName());
	    attrList.add(AttributeId.connectionState , statusInfo.getClient().getConnectionState());
	    attrList.add(AttributeId.lastFailReason, statusInfo.getClient().getLastFailReason());
	    
	    // Authentication is fetched again from the reply root rather than from statusInfo. It and
	    // its client-certificate child are null-checked. When either is absent, the two
	    // certificate attributes are left out entirely, unlike the TCP ones, which keep
	    // placeholders.
	    Status.Authentication  authenticationInfo =  replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getStatus().getAuthentication();
	    if( authenticationInfo != null && authenticationInfo.getClientCertificate() != null)
	    {
	    	attrList.add(AttributeId.maxCertificateChainDepth, authenticationInfo.getClientCertificate().getMaxCertificateChainDepth());
 	    	attrList.add(AttributeId.validateCertificateDate, authenticationInfo.getClientCertificate().getValidateCertificateDate());
	    }
	    
	    // The caller's list is extended in place, and nothing is returned.
	    retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}

}
