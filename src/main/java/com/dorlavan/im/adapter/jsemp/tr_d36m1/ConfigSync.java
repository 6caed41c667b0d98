/*
 * Maps the router's config-sync object onto the management model by building SEMP RPC documents
 * from generated XMLBeans types and passing them to the protocol adapter. A static metadata table
 * is built once when the class loads and shared by every instance. It lists the attributes with
 * their defaults and schema types, plus five actions. performAction turns a named action into one
 * RPC, performRequest sends a separate set RPC for each replaced or reset attribute, and getObject
 * issues one show RPC and copies the reply's status fields into a single ManagedObjectDetails.
 * Each request starts from a fresh document from IM_SEMPProtocolTRAdapterd36m1.newDocument, and
 * the class declares no instance fields, so calls share only the metadata and the inherited
 * adapter.
 */
package com.dorlavan.im.adapter.jsemp.tr_d36m1;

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

import sempSchemaTrD36m1.RpcDocument;
import sempSchemaTrD36m1.RpcReplyDocument;

public class ConfigSync extends JSEMPObject implements 
	com.dorlavan.im.objects.router.ConfigSync
{
	public final static String TYPE_ROUTER = "router";
	/**
	 * Only this value is compared, and case-insensitively, against an action's type parameter; any
	 * other type, including an absent one, takes the router branch where that action has one.
	 */
	public final static String TYPE_MSGVPN = "msgvpn";
	
	/**
	 * Filled in during class initialisation and handed out by getMetadata, so every ConfigSync
	 * instance sees the same table.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();
	
	/**
	 * Registers the id attribute, six TCP client-profile settings, status and client-connection
	 * attributes, the username-sync flag, two client-certificate settings, and then the actions,
	 * in that order.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();
		meta.add(newAttributeMetadata(AttributeId.configSyncId, 0, "0"));

		// A scratch document is filled in only to obtain the schema types of the numeric settings
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		// Each later block navigates through elements created by earlier ones: getTcp() needs the
		// tcp element added here, and the idle and interval blocks need the keepalive element
		// added in the count block. Moving a block ahead of the block that creates its parent
		// would leave the getter returning null.
		document.addNewRpc().addNewConfigSync().addNewClientProfile().addNewTcp().addNewMss().setByteCount(256);		
		// xgetByteCount returns the value as an XmlBeans object, and its schemaType travels with
		// the default 1460 into the attribute metadata. The value is set first so that there is a
		// value object to read the type from.
		SchemaType t = document.getRpc().getConfigSync().getClientProfile().getTcp().getMss().xgetByteCount().schemaType();
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.tcpMss, 39, new Integer(1460), t);
		meta.add(attrMeta);
		
		// The keepalive element is created once here and reused by the idle and interval blocks
		// below.
		document.getRpc().getConfigSync().getClientProfile().getTcp().addNewKeepalive().addNewCount().setNum(5); 
		t = document.getRpc().getConfigSync().getClientProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39, new Integer(5), t));
		
		document.getRpc().getConfigSync().getClientProfile().getTcp().getKeepalive().addNewIdle().setSeconds(3);
		t = document.getRpc().getConfigSync().getClientProfile().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveIdle, 39, new Integer(3), t));
		
		document.getRpc().getConfigSync().getClientProfile().getTcp().getKeepalive().addNewInterval().setSeconds(1);
		t = document.getRpc().getConfigSync().getClientProfile().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39, new Integer(1), t));
		
		document.getRpc().getConfigSync().getClientProfile().getTcp().addNewInitialCwnd().setNumMss(2);
		t = document.getRpc().getConfigSync().getClientProfile().getTcp().getInitialCwnd().xgetNumMss().schemaType();
		meta.add(newAttributeMetadata(AttributeId.initialCwnd, 39, new Integer(2), t));
		
		document.getRpc().getConfigSync().getClientProfile().getTcp().addNewMaxWnd().setNumKiloBytes(256);
		t = document.getRpc().getConfigSync().getClientProfile().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();
		meta.add(newAttributeMetadata(AttributeId.maxWndSize, 39, new Integer(256), t));
		
		meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.operationalStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.operStatusDownReason, 2));
		
		meta.add(newAttributeMetadata(AttributeId.clientName, 2));
		meta.add(newAttributeMetadata(AttributeId.connectionState, 2));
		meta.add(newAttributeMetadata(AttributeId.lastFailReason, 2));
		meta.add(newAttributeMetadata(AttributeId.syncUsername, 550));
		
		// Certificate settings sit in a separate authentication subtree under config-sync, so this
		// block does not depend on the client-profile elements above.
		document.getRpc().getConfigSync().addNewAuthentication().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(3);
		t = document.getRpc().getConfigSync().getAuthentication().getClientCertificate().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
		meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth, 38, new Integer(3), t));
		
		// A boolean setting with a default of true and no schema type, unlike the numeric settings
		// above.
		meta.add(newAttributeMetadata(AttributeId.validateCertificateDate, 6, new Boolean(true)));
		
		// noShutdown and shutdown take no parameters; performAction ignores any that are supplied.
		meta.add(new ActionMetadata("noShutdown"));
		meta.add(new ActionMetadata("shutdown"));
		
		// The three admin actions declare the same two parameters, type and name, and
		// performAction reads them in the same way for each.
		ActionMetadata actionMeta = new ActionMetadata("assertMaster");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, true, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("resyncSlave");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, true, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
		meta.add(actionMeta);
		
		actionMeta = new ActionMetadata("resyncMaster");
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.type, true, false));
		actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.name, false, false));
		meta.add(actionMeta);
		
		return meta;
	}

	public ConfigSync(IM_SEMPProtocolAdapter protocolAdapter) 
	{
		super(protocolAdapter);
	}

	public ManagedObjectMetadata getMetadata() 
	{
		return Meta;
	}

	/**
	 * Chooses a branch by action name, builds one RPC document, and sends it through sendAction
	 * with the action name as its label. It returns null after every successful send and throws
	 * UnsupportedOperationException for names it does not handle.
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException 
	{
		// Matching is exact and case-sensitive, so the names must be spelled as they are
		// registered in Meta.
		if (action.getName().equals("noShutdown"))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			// Enabling wraps shutdown in a "no" element under config-sync; the shutdown branch
			// below sends the bare element.
			document.addNewRpc().addNewConfigSync().addNewNo().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
		}
		else if (action.getName().equals("shutdown"))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewConfigSync().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
		}
		else if (action.getName().equals("assertMaster"))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			// assertMaster and both resync actions sit under the admin branch of the RPC, not
			// under the config-sync configuration tree.
			document.addNewRpc().addNewAdmin().addNewConfigSync().addNewAssertMaster();
			String type = null;
			String name = null;
			AttributeList paramList = action.getParameterList();
			Attribute typeAttr = paramList.get(AttributeId.type);
			Attribute nameAttr = paramList.get(AttributeId.name);
			
			if (typeAttr != null)
				type = (String)typeAttr.getAttrValue();
			if (nameAttr != null)
				name = (String)nameAttr.getAttrValue();
			// Example: type "MsgVpn" with name "vpnA" gives vpn-name "vpnA"; the same type with a
			// missing or empty name gives "*"; type "router" or no type at all adds the router
			// element instead.
			if (type != null && type.equalsIgnoreCase(TYPE_MSGVPN))
			{
				
				if (name != null && name.length() > 0)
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
		else if (action.getName().equals("resyncSlave"))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncSlave();
			String type = null;
			String name = null;
			AttributeList paramList = action.getParameterList();
			Attribute typeAttr = paramList.get(AttributeId.type);
			Attribute nameAttr = paramList.get(AttributeId.name);
			
			if (typeAttr != null)
				type = (String)typeAttr.getAttrValue();
			if (nameAttr != null)
				name = (String)nameAttr.getAttrValue();
			// resyncSlave accepts only the msgvpn type; for any other type the exception is thrown
			// before sendAction, so no request reaches the router.
			if (type != null && type.equalsIgnoreCase(TYPE_MSGVPN))
			{
				if (name != null && name.length() > 0)
					document.getRpc().getAdmin().getConfigSync().getResyncSlave().setVpnName(name);
				else
					document.getRpc().getAdmin().getConfigSync().getResyncSlave().setVpnName("*");
			}			
			else
			{	
				throw new UnsupportedOperationException("Resync Slave is not supported by Router table");
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "resyncSlave");
		}
		else if (action.getName().equals("resyncMaster"))
		{
			RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
			document.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncMaster();
			String type = null;
			String name = null;
			AttributeList paramList = action.getParameterList();
			Attribute typeAttr = paramList.get(AttributeId.type);
			Attribute nameAttr = paramList.get(AttributeId.name);
			
			if (typeAttr != null)
				type = (String)typeAttr.getAttrValue();
			if (nameAttr != null)
				name = (String)nameAttr.getAttrValue();
			if (type != null && type.equalsIgnoreCase(TYPE_MSGVPN))
			{
				if (name != null && name.length() > 0)
					document.getRpc().getAdmin().getConfigSync().getResyncMaster().setVpnName(name);
				else
					document.getRpc().getAdmin().getConfigSync().getResyncMaster().setVpnName("*");
			}			
			else
			{
				// As in assertMaster, any type other than msgvpn selects the router element.
				document.getRpc().getAdmin().getConfigSync().getResyncMaster().addNewRouter();
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "resyncMaster");
		}
		else
		{
			// Unknown names are rejected with the name itself as the exception message.
			throw new UnsupportedOperationException(action.getName());
		}
		return null;
	}

	/**
	 * Turns the modification list into SEMP set requests, with one request and one sendSet call
	 * per attribute. Replacements are handled first in a fixed order, then resets to default. If a
	 * send throws, the remaining attributes are not sent, and the earlier sends are not undone.
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		// Either part may be null; each is checked before use, so a request with neither sends
		// nothing.
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		
		// A single variable is reused, and each attribute overwrites it with a brand-new document
		// before sending.
		RpcDocument document = null;
		
		if (replaceAttrs != null)
		{
			Attribute att = null;
			att = replaceAttrs.get(AttributeId.tcpMss);
			
			if (att != null)
			{
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				// Unboxing to int throws NullPointerException for a null value and
				// ClassCastException for a value that is not an Integer.
				int tcpMss = (Integer)att.getAttrValue();
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewMss().setByteCount(tcpMss);
				// sendSet receives the attribute id and its new value along with the document.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, (Integer)att.getAttrValue());				
			}			
			
			att = replaceAttrs.get(AttributeId.keepAliveCount);
			if (att != null)
			{
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				int kaCount = (Integer)att.getAttrValue();
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, (Integer)att.getAttrValue());				
			}
			
			att = replaceAttrs.get(AttributeId.keepAliveIdle);
			if (att != null)
			{
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				int kaIdle = (Integer)att.getAttrValue();
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, (Integer)att.getAttrValue());				
			}
			
			att = replaceAttrs.get(AttributeId.keepAliveInterval);
			if (att != null)
			{
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				int kaInternval = (Integer)att.getAttrValue();
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInternval);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, (Integer)att.getAttrValue());				
			}
			
			att = replaceAttrs.get(AttributeId.initialCwnd);
			if (att != null)
			{
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				int initCwnd = (Integer)att.getAttrValue();
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd, att.getAttrValue());				
			}
			
			att = replaceAttrs.get(AttributeId.maxWndSize);
			if (att != null)
			{
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				int maxWndSize = (Integer)att.getAttrValue();
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWndSize);
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize, att.getAttrValue());				
			}
			
			att = replaceAttrs.get(AttributeId.maxCertificateChainDepth);
			if (att != null)
			{				
				// The boxed Integer is passed both to the schema setter and to sendSet.
				Integer maxChainDepth = (Integer)att.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				RpcDocument.Rpc.ConfigSync.Authentication.ClientCertificate authenticationInfo =
						document.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
				authenticationInfo.addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);			
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, maxChainDepth);
			}
			
			att = replaceAttrs.get(AttributeId.validateCertificateDate);
			if (att != null)
			{
				Boolean validateCertDate = (Boolean)att.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				RpcDocument.Rpc.ConfigSync.Authentication.ClientCertificate authenticationInfo =
						document.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
				// true adds validate-certificate-date and false adds it under "no", so both states
				// are sent as explicit elements.
				if (validateCertDate)
					authenticationInfo.addNewValidateCertificateDate();
				else
					authenticationInfo.addNewNo().addNewValidateCertificateDate();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.validateCertificateDate, validateCertDate);				
			}
			
			att = replaceAttrs.get(AttributeId.syncUsername);
			if (att != null)
			{
				// syncUsername is set as a Boolean: true sends synchronize/username and false
				// sends synchronize/no/username.
				Boolean syncUsername = (Boolean)att.getAttrValue();
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				RpcDocument.Rpc.ConfigSync.Synchronize sync = document.addNewRpc().addNewConfigSync().addNewSynchronize();
				if (syncUsername)
					sync.addNewUsername();
				else
					sync.addNewNo().addNewUsername();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.syncUsername, syncUsername);
			}
		}
		// Because resets run after replacements, an attribute listed in both parts is sent twice
		// and ends with the reset form. Example: replacing tcpMss with 1400 and also resetting it
		// sends mss 1400 and then no/mss.
		if (attrIds != null) {
			if (attrIds.contains(AttributeId.tcpMss)) {
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				// Resets for the TCP settings put a "no" element in front of the setting's
				// element, with no value, and pass "" to sendSet as the value.
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewNo().addNewMss();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, "");
			}
			if (attrIds.contains(AttributeId.keepAliveCount)) {
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, "");				
			}
			if (attrIds.contains(AttributeId.keepAliveIdle)) {
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, "");			
			}
			if (attrIds.contains(AttributeId.keepAliveInterval)) {
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, "");				
			}
			if (attrIds.contains(AttributeId.initialCwnd)) {
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewNo().addNewInitialCwnd();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd, "");				
			}
			if (attrIds.contains(AttributeId.maxWndSize)) {
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewNo().addNewMaxWnd();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize, "");				
			}
			if (attrIds.contains(AttributeId.maxCertificateChainDepth)) {
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				RpcDocument.Rpc.ConfigSync.Authentication.ClientCertificate authenticationInfo = 
						document.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
				// The chain-depth reset uses no/max-certificate-chain-depth inside the same
				// client-certificate wrapper that the replace path uses.
				authenticationInfo.addNewNo().addNewMaxCertificateChainDepth();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, "");				
			}
			if (attrIds.contains(AttributeId.validateCertificateDate)) {
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				RpcDocument.Rpc.ConfigSync.Authentication.ClientCertificate authenticationInfo = 
						document.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
				// Resetting validateCertificateDate sends the same "validate-certificate-date"
				// element that replacing it with true, its default, sends.
				authenticationInfo.addNewValidateCertificateDate();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.validateCertificateDate, "");				
			}
			if (attrIds.contains(AttributeId.syncUsername))	{
				document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
				// The reset sends the same no/username element that replacing with false sends.
				document.addNewRpc().addNewConfigSync().addNewSynchronize().addNewNo().addNewUsername();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.syncUsername, "");
			}
		}	
	}

	/**
	 * Sends one show config-sync request and builds one ManagedObjectDetails from its status
	 * element. The result combines the request's distinguished name with the given name binding
	 * and is appended to retList.
	 */
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		
		DistinguishedName dn = request.getManagedObjectInstance();
		
		RpcDocument document = IM_SEMPProtocolTRAdapterd36m1.newDocument();
		document.addNewRpc().addNewShow().addNewConfigSync();

		// This single get is the only router round trip; every attribute below comes from its
		// reply.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		// The reply document is cast to RpcReplyDocument, so a response of any other type raises
		// ClassCastException.
		RpcReplyDocument replyDocument = (RpcReplyDocument)response.getDocument();
		
		RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Status statusInfo = 
			replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getStatus();
			
		AttributeList attrList = new AttributeList();
		
	
		// The enum-valued statuses are stored as their string forms, while the down reason is
		// stored as returned.
		attrList.add(AttributeId.adminStatus, statusInfo.getAdminStatus().toString());
		attrList.add(AttributeId.operationalStatus, statusInfo.getOperStatus().toString());
		attrList.add(AttributeId.operStatusDownReason, statusInfo.getOperStatusDownReason());
	
		// Each of the six TCP settings first gets a NullAttributeValue entry, so it appears in the
		// list even when the reply omits it. Values that are present are added afterwards under
		// the same id.
		attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);
		
		RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Status.ClientProfile profile = statusInfo.getClientProfile();
		// The client profile and its tcp element are read without null checks, so the reply must
		// contain both.
		if (profile.getTcp().isSetMss())
		{
			attrList.add(AttributeId.tcpMss, new Integer(profile.getTcp().getMss()));
		}	
		// The three keepalive values are only read together, when the keepalive element is set.
		if (profile.getTcp().isSetKeepalive())
		{
			attrList.add(AttributeId.keepAliveCount, new Integer(profile.getTcp().getKeepalive().getCount()));
			attrList.add(AttributeId.keepAliveIdle, new Integer(profile.getTcp().getKeepalive().getIdle()));
			attrList.add(AttributeId.keepAliveInterval, new Integer(profile.getTcp().getKeepalive().getInterval()));
		}	
		if (profile.getTcp().isSetInitialCongestionWindow())
		{
			attrList.add(AttributeId.initialCwnd, new Integer(profile.getTcp().getInitialCongestionWindow()));
		}
		if (profile.getTcp().isSetMaximumTcpWindowSizeInKB())
		{
			attrList.add(AttributeId.maxWndSize, new Integer(profile.getTcp().getMaximumTcpWindowSizeInKB()));
		}
		// Client name, connection state and last failure reason are read without a presence check.
		attrList.add(AttributeId.clientName, statusInfo.getClient().getName());
		attrList.add(AttributeId.connectionState, statusInfo.getClient().getConnectionState());
		attrList.add(AttributeId.lastFailReason, statusInfo.getClient().getLastFailReason());		
		// Only the first synchronize-config entry decides syncUsername; any further entries are
		// not read.
		if (statusInfo.isSetSynchronizeConfigs())
		{
			attrList.add(AttributeId.syncUsername, 
				Boolean.valueOf(statusInfo.getSynchronizeConfigs().getSynchronizeConfigArray(0).getSynchronize()));
		}
		
		// This walks from the reply root to the same status element as statusInfo and takes its
		// authentication child.
		RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Status.Authentication authenticationInfo =
			replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getStatus().getAuthentication();
		// Without authentication or a client certificate, the two certificate attributes are left
		// out of the list entirely, unlike the TCP settings, which get placeholders.
		if (authenticationInfo != null)
		{
			if (authenticationInfo.getClientCertificate() != null) 
			{
				attrList.add(AttributeId.maxCertificateChainDepth, 
						Integer.valueOf(authenticationInfo.getClientCertificate().getMaxCertificateChainDepth()));
				attrList.add(AttributeId.validateCertificateDate, 
						Boolean.valueOf(authenticationInfo.getClientCertificate().getValidateCertificateDate()));
			}
		}
		// Exactly one details entry is appended per call, for the instance named in the request.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));
	}
	
}
