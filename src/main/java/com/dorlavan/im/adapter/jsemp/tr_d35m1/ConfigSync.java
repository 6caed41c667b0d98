/*
 * Exposes a router config-sync managed object by turning management-layer calls into SEMP XML
 * requests and SEMP replies back into attribute lists. The class-level metadata lists the settable
 * TCP and client-certificate attributes, the read-only status attributes and five actions.
 * performAction, performRequest and getObject each build a fresh RpcDocument from
 * IM_SEMPProtocolTRAdapterd35m1.newDocument, fill in one branch of it and hand it to the inherited
 * m_protocolAdapter through sendAction, sendSet or sendGet. The adapter given to the constructor
 * is the only per-instance state, and no call depends on an earlier one.
 */
package com.dorlavan.im.adapter.jsemp.tr_d35m1;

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

import sempSchemaTrD35m1.RpcDocument;
import sempSchemaTrD35m1.RpcReplyDocument;

/**
 * Implementation of the ConfigSync MO in TR_D35M1
 */
public class ConfigSync extends JSEMPObject implements com.dorlavan.im.objects.router.ConfigSync

{
	public static final String TYPE_ROUTER = "router";
	/**
	 * This is the only type value performAction compares against, ignoring case, so "MsgVpn" or
	 * "MSGVPN" selects the VPN form as well.
	 */
	public static final String TYPE_MSGVPN = "msgvpn";

	/**
	 * Builds the metadata for this object: the settable TCP and client-certificate attributes with
	 * their defaults, the status attributes, and the five actions with their parameters.
	 */
	private static ManagedObjectMetadata InitializeMeta()
	{
		ManagedObjectMetadata meta = new ManagedObjectMetadata();

		// getObject never puts configSyncId into its attribute list; the returned entry takes its
		// identity from the DN of the get request instead.
		meta.add(newAttributeMetadata(AttributeId.configSyncId, 0, "0")); // RDN attribute

		/*
		configuration attributes
		*/
		RpcDocument document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
		// The scratch document exists only to reach the XMLBeans schema type of each settable
		// element. The values written into it are not read afterwards, so the default registered
		// here is the constant passed to newAttributeMetadata (1460), not the 256 set on the
		// element.
		document.addNewRpc().addNewConfigSync().addNewClientProfile().addNewTcp().addNewMss().setByteCount(256);
		// The xget form returns the XMLBeans typed value rather than a plain int, and its
		// schemaType is what links the attribute to the element's schema type. The getters return
		// null for an element that was never added, so each element must be created on the line
		// before its schema type is read.
		SchemaType schemaType = document.getRpc().getConfigSync().getClientProfile().getTcp().getMss().xgetByteCount().schemaType();

		// The Integer passed here is the default the metadata advertises for tcpMss;
		// performRequest does not read it, and a reset sends the "no" form instead.
		AttributeMetadata attrMeta = newAttributeMetadata(AttributeId.tcpMss, 39, new Integer(1460), schemaType);  // settable
		meta.add(attrMeta);

		// The keepalive element is created only here, and the idle and interval lines reach it
		// through getKeepalive, so this line has to come before them.
		document.getRpc().getConfigSync().getClientProfile().getTcp().addNewKeepalive().addNewCount().setNum(5);
		schemaType = document.getRpc().getConfigSync().getClientProfile().getTcp().getKeepalive().getCount().xgetNum().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveCount, 39, new Integer(5), schemaType));  // settable

		document.getRpc().getConfigSync().getClientProfile().getTcp().getKeepalive().addNewIdle().setSeconds(3);
		schemaType = document.getRpc().getConfigSync().getClientProfile().getTcp().getKeepalive().getIdle().xgetSeconds().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveIdle, 39, new Integer(3), schemaType));  // settable

		document.getRpc().getConfigSync().getClientProfile().getTcp().getKeepalive().addNewInterval().setSeconds(1);
		schemaType = document.getRpc().getConfigSync().getClientProfile().getTcp().getKeepalive().getInterval().xgetSeconds().schemaType();
		meta.add(newAttributeMetadata(AttributeId.keepAliveInterval, 39, new Integer(1), schemaType));  // settable

		// The initial window is counted in MSS units, so the default 2 means two segments, not
		// bytes.
		document.getRpc().getConfigSync().getClientProfile().getTcp().addNewInitialCwnd().setNumMss(2);
		schemaType = document.getRpc().getConfigSync().getClientProfile().getTcp().getInitialCwnd().xgetNumMss().schemaType();
		meta.add(newAttributeMetadata(AttributeId.initialCwnd, 39, new Integer(2), schemaType));  // settable

		// The window limit is in kilobytes, so the default 256 stands for 256 KB.
		document.getRpc().getConfigSync().getClientProfile().getTcp().addNewMaxWnd().setNumKiloBytes(256);
		schemaType = document.getRpc().getConfigSync().getClientProfile().getTcp().getMaxWnd().xgetNumKiloBytes().schemaType();
		meta.add(newAttributeMetadata(AttributeId.maxWndSize, 39, new Integer(256), schemaType));  // settable

		/*
		 * status attributes
		 */
		meta.add(newAttributeMetadata(AttributeId.adminStatus, 2));
		// The status attributes carry no default or schema type; their values come only from the
		// show reply in getObject.
		meta.add(newAttributeMetadata(AttributeId.operationalStatus, 2));
		meta.add(newAttributeMetadata(AttributeId.operStatusDownReason, 2));
		meta.add(newAttributeMetadata(AttributeId.clientName, 2));
		meta.add(newAttributeMetadata(AttributeId.connectionState, 2));
		meta.add(newAttributeMetadata(AttributeId.lastFailReason, 2));

		/*
		 * configuration attributes
		 */
		
		document.getRpc().getConfigSync().addNewAuthentication().addNewClientCertificate().addNewMaxCertificateChainDepth().setMaxDepth(3);
		// The certificate settings sit under the authentication and client-certificate branch of
		// the config-sync request, not under the client profile used by the TCP settings.
		schemaType = document.getRpc().getConfigSync().getAuthentication().getClientCertificate().getMaxCertificateChainDepth().xgetMaxDepth().schemaType();
		meta.add(newAttributeMetadata(AttributeId.maxCertificateChainDepth, 38, new Integer(3), schemaType));  // settable
		
		// No schema type is given here, only a Boolean default of true. A reset in performRequest
		// sends the plain validate element, which is the same request as setting true.
		meta.add(newAttributeMetadata(AttributeId.validateCertificateDate, 6, new Boolean(true)));  // settable
			
		/*
		 * actions
		 */
		meta.add(new ActionMetadata("noShutdown"));
		meta.add(new ActionMetadata("shutdown"));
		// The three actions that follow take the same optional type and name parameters, while
		// noShutdown and shutdown take none.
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
	/**
	 * Built once when the class loads and shared by every instance; getMetadata hands out this
	 * same object.
	 */
	public static ManagedObjectMetadata Meta = InitializeMeta();

	/**
	 * The adapter reaches the superclass, which keeps it as m_protocolAdapter, the channel every
	 * request in this class goes through.
	 */
	public ConfigSync(IM_SEMPProtocolAdapter protocolAdapter)
	{
		super(protocolAdapter);
	}

	// ****************************************
	// ManagedObject interface
	// ****************************************

	@Override
	public ManagedObjectMetadata getMetadata() { return Meta; }

	// ****************************************
	// ManagedObjectCommands interface
	// ****************************************

	@Override
	public Object performAction(IMAction action, NameBinding nb) throws IMException
	{

		// Action names are matched exactly and case-sensitively; any name not listed below ends in
		// UnsupportedOperationException.
		if (action.getName().equals("noShutdown")) {
			// Each action gets its own new document, so nothing from an earlier call can carry
			// over into the request.
			RpcDocument document= IM_SEMPProtocolTRAdapterd35m1.newDocument();
			// noShutdown and shutdown go under the config-sync branch of the RPC, while the three
			// later actions go under its admin branch.
			document.addNewRpc().addNewConfigSync().addNewNo().addNewShutdown();

			// The action name passed here is the same literal the branch matched on.
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "noShutdown");
		}

		else if (action.getName().equals("shutdown")) {
			RpcDocument document= IM_SEMPProtocolTRAdapterd35m1.newDocument();
			// Unlike noShutdown, this adds the shutdown element directly, without a "no" wrapper.
			document.addNewRpc().addNewConfigSync().addNewShutdown();
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "shutdown");
		}
		else if (action.getName().equals("assertMaster")) {
			RpcDocument document= IM_SEMPProtocolTRAdapterd35m1.newDocument();
			// The assert-master element is created up front, so both target branches below can
			// fetch it with getAssertMaster.
			document.addNewRpc().addNewAdmin().addNewConfigSync().addNewAssertMaster();
			String type = null;
			String name = null;
			AttributeList paramList = action.getParameterList();

			// get returns null for a parameter the caller left out, and the checks below rely on
			// that.
			Attribute typeAttr = paramList.get(AttributeId.type);
			Attribute nameAttr = paramList.get(AttributeId.name);

			// Both parameters are optional. A value that is present must be a String, or the cast
			// throws ClassCastException.
			if (typeAttr != null)
				type = (String) typeAttr.getAttrValue();
			if (nameAttr != null)
				name = (String) nameAttr.getAttrValue();

			// The type is compared with "msgvpn" ignoring case, and a missing or empty name
			// becomes "*". Any other type, or no type at all, targets the router.
			if (type != null && type.equalsIgnoreCase(TYPE_MSGVPN)) {
				// Worked example: type "msgvpn" with name "vpnA" sends vpn name "vpnA", while type
				// "msgvpn" with name "" sends "*".
				if (name != null && name.length() > 0)
					document.getRpc().getAdmin().getConfigSync().getAssertMaster().setVpnName(name);
				else
					document.getRpc().getAdmin().getConfigSync().getAssertMaster().setVpnName("*");
			} else {  // router
				// Any name given with a non-VPN type is ignored, because the router element
				// carries no value.
				document.getRpc().getAdmin().getConfigSync().getAssertMaster().addNewRouter();
			}
			// The request goes out only after the VPN or router target has been filled in.
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "assertMaster");
		} 
		else if (action.getName().equals("resyncSlave")) {
			RpcDocument document= IM_SEMPProtocolTRAdapterd35m1.newDocument();
			// Same parameter handling as assertMaster, except that only the VPN target is allowed.
			document.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncSlave();
			String type = null;
			String name = null;
			AttributeList paramList = action.getParameterList();

			Attribute typeAttr = paramList.get(AttributeId.type);
			Attribute nameAttr = paramList.get(AttributeId.name);

			if (typeAttr != null)
				type = (String) typeAttr.getAttrValue();
			if (nameAttr != null)
				name = (String) nameAttr.getAttrValue();

			// Only the msgvpn type is accepted here. A missing type or any other value throws
			// UnsupportedOperationException.
			if (type != null && type.equalsIgnoreCase(TYPE_MSGVPN)) {
				// Worked example: type "MSGVPN" with no name parameter sends vpn name "*".
				if (name != null && name.length() > 0)
					document.getRpc().getAdmin().getConfigSync().getResyncSlave().setVpnName(name);
				else
					document.getRpc().getAdmin().getConfigSync().getResyncSlave().setVpnName("*");
			} else {
				// The exception is thrown before sendAction, so nothing is sent to the router in
				// this case.
				throw new UnsupportedOperationException("Resync Slave is not supported by Router table");
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "resyncSlave");
		}
		else if (action.getName().equals("resyncMaster")) {
			RpcDocument document= IM_SEMPProtocolTRAdapterd35m1.newDocument();
			// Follows the assertMaster rules exactly: the VPN target when the type is msgvpn, the
			// router element otherwise.
			document.addNewRpc().addNewAdmin().addNewConfigSync().addNewResyncMaster();
			String type = null;
			String name = null;
			AttributeList paramList = action.getParameterList();

			Attribute typeAttr = paramList.get(AttributeId.type);
			Attribute nameAttr = paramList.get(AttributeId.name);

			if (typeAttr != null)
				type = (String) typeAttr.getAttrValue();
			if (nameAttr != null)
				name = (String) nameAttr.getAttrValue();

			// Worked example: type "router" fails this test and falls through to the router
			// element below.
			if (type != null && type.equalsIgnoreCase(TYPE_MSGVPN)) {
				if (name != null && name.length() > 0)
					document.getRpc().getAdmin().getConfigSync().getResyncMaster().setVpnName(name);
				else
					document.getRpc().getAdmin().getConfigSync().getResyncMaster().setVpnName("*");
			} else {
				// As with assertMaster, a name given with a router target is dropped.
				document.getRpc().getAdmin().getConfigSync().getResyncMaster().addNewRouter();
			}
			m_protocolAdapter.sendAction(new SEMPProtocolRequest(document), "resyncMaster");
		}
		
		else {
			// The message is only the unknown action name, for example "restart".
			throw new UnsupportedOperationException(action.getName());
		}
		// Every action returns null; none produces a result value.
		return null;
	}

	/**
	 * Replacements and resets both arrive in the request's modification list, and each changed
	 * attribute becomes a separate round trip to the router.
	 */
	@Override
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException
	{
		// Either list may be null; both are checked before use below.
		AttributeList replaceAttrs = request.getModificationList().getReplaceAttributes();
		// contains is used on this set for each known attribute id; ids that are not listed below
		// are ignored without error.
		Set<?> attrIds = request.getModificationList().getSetToDefaultAttributes();
		// The document is replaced for every attribute and only carries the request being sent at
		// that moment.
		RpcDocument document = null;

		// Each replaced attribute goes out as its own SEMP request, in the fixed order below
		// rather than the caller's order. If one sendSet throws, the later attributes are not
		// sent, and nothing here undoes the ones already applied.
		if (replaceAttrs != null) {
			{
				Attribute tcpMssAttr = replaceAttrs.get(AttributeId.tcpMss);
				if (tcpMssAttr != null) {
					document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
					document.addNewRpc().addNewConfigSync().addNewClientProfile();
					// The value must be a non-null Integer, or the cast or unboxing fails before
					// any request is built. The same holds for each numeric attribute below.
					int tcpMss =  (Integer) tcpMssAttr.getAttrValue();
					// Worked example: a replace of tcpMss with 1460 sends config-sync,
					// client-profile, tcp, mss with byte count 1460.
					document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewMss().setByteCount(tcpMss);
					// sendSet receives the attribute id and the raw value alongside the document,
					// next to the XML that carries the same number.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, (Integer)tcpMssAttr.getAttrValue());
				}
				Attribute keepAliveCountAttr = replaceAttrs.get(AttributeId.keepAliveCount);
				if (keepAliveCountAttr != null) {
					document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
					document.addNewRpc().addNewConfigSync().addNewClientProfile();
					int kaCount =  (Integer) keepAliveCountAttr.getAttrValue();
					// Only the count child goes into the keepalive element, so changing count and
					// idle together sends two keepalive requests.
					document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewCount().setNum(kaCount);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, (Integer)keepAliveCountAttr.getAttrValue());
				}
				Attribute keepAliveIdleAttr = replaceAttrs.get(AttributeId.keepAliveIdle);
				if (keepAliveIdleAttr != null) {
					document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
					document.addNewRpc().addNewConfigSync().addNewClientProfile();
					int kaIdle =  (Integer) keepAliveIdleAttr.getAttrValue();
					document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewIdle().setSeconds(kaIdle);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, (Integer)keepAliveIdleAttr.getAttrValue());
				}
				Attribute keepAliveIntervalAttr = replaceAttrs.get(AttributeId.keepAliveInterval);
				if (keepAliveIntervalAttr != null) {
					document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
					document.addNewRpc().addNewConfigSync().addNewClientProfile();
					int kaInternval =  (Integer) keepAliveIntervalAttr.getAttrValue();
					// The interval is given in seconds, matching the metadata default of 1.
					document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewInterval().setSeconds(kaInternval);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, (Integer)keepAliveIntervalAttr.getAttrValue());
				}
				Attribute initialCwndAttr = replaceAttrs.get(AttributeId.initialCwnd);
				if (initialCwndAttr != null) {
					document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
					document.addNewRpc().addNewConfigSync().addNewClientProfile();
					int initCwnd =  (Integer) initialCwndAttr.getAttrValue();
					// The original attribute value is passed to sendSet here, the same object that
					// was unboxed into initCwnd.
					document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewInitialCwnd().setNumMss(initCwnd);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd, initialCwndAttr.getAttrValue());
				}
				Attribute maxWndSizeAttr = replaceAttrs.get(AttributeId.maxWndSize);
				if (maxWndSizeAttr != null) {
					document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
					document.addNewRpc().addNewConfigSync().addNewClientProfile();
					int maxWndSize =  (Integer) maxWndSizeAttr.getAttrValue();
					// The number is written as kilobytes, so a value of 512 sets a 512 KB window
					// limit.
					document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewMaxWnd().setNumKiloBytes(maxWndSize);
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize, maxWndSizeAttr.getAttrValue());
				}
				Attribute maxChainDepthAttr = replaceAttrs.get(AttributeId.maxCertificateChainDepth);
				if (maxChainDepthAttr != null) {
					Integer maxChainDepth = (Integer) maxChainDepthAttr.getAttrValue();
					document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
					// The certificate settings are built under authentication and
					// client-certificate, a separate branch from the client profile used above.
					RpcDocument.Rpc.ConfigSync.Authentication.ClientCertificate authenticationInfo = document.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
					authenticationInfo.addNewMaxCertificateChainDepth().setMaxDepth(maxChainDepth);
					// The boxed Integer itself is passed on to sendSet, not a copy.
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, maxChainDepth);
				}
				Attribute validateCertDateAttr = replaceAttrs.get(AttributeId.validateCertificateDate) ; 
				if (validateCertDateAttr != null) {
					Boolean validateCertDate = (Boolean) validateCertDateAttr.getAttrValue() ;		
					document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
					RpcDocument.Rpc.ConfigSync.Authentication.ClientCertificate authenticationInfo = document.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
					// True sends the plain element and false sends its "no" form. A null value
					// fails on unboxing.
					if (validateCertDate) {
						authenticationInfo.addNewValidateCertificateDate();
					} else {
						authenticationInfo.addNewNo().addNewValidateCertificateDate();
					}
					m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.validateCertificateDate, validateCertDate);				
				}
			}

		}

		// Resets run after all replacements, so an attribute named in both lists ends at its
		// default.
		if (attrIds != null) {
			if (attrIds.contains(AttributeId.tcpMss)) {
				document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				// A reset sends the "no" element inside tcp instead of a value, leaving the router
				// to restore its own default.
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewNo().addNewMss();
				// A reset passes an empty string to sendSet as the value, not the default from the
				// metadata.
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.tcpMss, "");
			}
			if (attrIds.contains(AttributeId.keepAliveCount)) {
				document= IM_SEMPProtocolTRAdapterd35m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				// For the keepalive fields the "no" wrapper sits inside the keepalive element, not
				// directly under tcp.
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewCount();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveCount, "");
			}
			if (attrIds.contains(AttributeId.keepAliveIdle)) {
				document= IM_SEMPProtocolTRAdapterd35m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewIdle();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveIdle, "");
			}
			if (attrIds.contains(AttributeId.keepAliveInterval)) {
				document= IM_SEMPProtocolTRAdapterd35m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewKeepalive().addNewNo().addNewInterval();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.keepAliveInterval, "");
			}
			if (attrIds.contains(AttributeId.initialCwnd)) {
				document= IM_SEMPProtocolTRAdapterd35m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewNo().addNewInitialCwnd();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.initialCwnd, "");
			}
			if (attrIds.contains(AttributeId.maxWndSize)) {
				document= IM_SEMPProtocolTRAdapterd35m1.newDocument();
				document.addNewRpc().addNewConfigSync().addNewClientProfile();
				document.getRpc().getConfigSync().getClientProfile().addNewTcp().addNewNo().addNewMaxWnd();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxWndSize, "");
			}
			if (attrIds.contains(AttributeId.maxCertificateChainDepth)) {
				document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
				RpcDocument.Rpc.ConfigSync.Authentication.ClientCertificate authenticationInfo = document.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
				// The chain-depth reset takes the same "no" form inside client-certificate.
				authenticationInfo.addNewNo().addNewMaxCertificateChainDepth() ;
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.maxCertificateChainDepth, "");
			}
			if (attrIds.contains(AttributeId.validateCertificateDate)) {
				document = IM_SEMPProtocolTRAdapterd35m1.newDocument();
				RpcDocument.Rpc.ConfigSync.Authentication.ClientCertificate authenticationInfo = document.addNewRpc().addNewConfigSync().addNewAuthentication().addNewClientCertificate();
				// Resetting this attribute adds the plain element, the same request a replace with
				// true produces, which matches the metadata default of true.
				authenticationInfo.addNewValidateCertificateDate();
				m_protocolAdapter.sendSet(new SEMPProtocolRequest(document), AttributeId.validateCertificateDate, "");		
			}
		}
	}


	// ****************************************
	// JSEMPObject interface
	// ****************************************

	@Override
	protected void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException
	{
		// The show reply describes the single config-sync object, so exactly one entry is
		// appended, under the DN the request named.
		DistinguishedName dn = request.getManagedObjectInstance();

		// One show config-sync request supplies every attribute the entry reports.
		RpcDocument document= IM_SEMPProtocolTRAdapterd35m1.newDocument();
		document.addNewRpc().addNewShow().addNewConfigSync();
		// sendGet returns the reply; no check for a missing or failed reply happens in this
		// method.
		SEMPProtocolResponse response = m_protocolAdapter.sendGet(new SEMPProtocolRequest(document));

		// The cast expects the reply document type; any other document type would throw
		// ClassCastException.
		RpcReplyDocument replyDocument = (RpcReplyDocument) response.getDocument();
		// Every attribute below is read from this status element or its children.
		RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Status statusInfo = replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getStatus() ;

		AttributeList attrList = new AttributeList();

		//status attributes
		attrList.add(AttributeId.adminStatus,  statusInfo.getAdminStatus().toString());
		// Both statuses are stored as their string forms rather than as the reply's typed values.
		attrList.add(AttributeId.operationalStatus,    statusInfo.getOperStatus().toString());

		// null
		
		attrList.add(AttributeId.operStatusDownReason, statusInfo.getOperStatusDownReason());
		// The TCP attributes are first given a null value so that each one is present even when
		// the reply leaves its element out. The checks below add the reported value only for the
		// elements the reply contains.
		attrList.add(AttributeId.tcpMss, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveCount, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveIdle, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.keepAliveInterval, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.initialCwnd, NullAttributeValue.onlyInstance);
		attrList.add(AttributeId.maxWndSize, NullAttributeValue.onlyInstance);

		// actual tcp configuration values
		
		RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Status.ClientProfile profile = statusInfo.getClientProfile() ;
		// profile and its tcp element are used without null checks, so the reply must contain
		// both.
		if (profile.getTcp().isSetMss()) {
			// Worked example: a reply mss of 1460 adds Integer 1460 under tcpMss.
			attrList.add(AttributeId.tcpMss, new Integer(profile.getTcp().getMss()));
		}
		// One keepalive element carries all three values, so count, idle and interval are reported
		// together or not at all.
		if (profile.getTcp().isSetKeepalive()) {
			// Worked example: a keepalive reporting count 5, idle 3 and interval 1 adds those
			// three Integers together.
			attrList.add(AttributeId.keepAliveCount, new Integer(profile.getTcp().getKeepalive().getCount()));
			attrList.add(AttributeId.keepAliveIdle, new Integer(profile.getTcp().getKeepalive().getIdle()));
			attrList.add(AttributeId.keepAliveInterval, new Integer(profile.getTcp().getKeepalive().getInterval()));
		}
		if (profile.getTcp().isSetInitialCongestionWindow()) {
			// The reply calls this element initial congestion window, a different name from the
			// initialCwnd element used in set requests.
			attrList.add(AttributeId.initialCwnd, new Integer(profile.getTcp().getInitialCongestionWindow()));
		}
		if (profile.getTcp().isSetMaximumTcpWindowSizeInKB()) {
			// The reply names the window limit in kilobytes explicitly, the same unit
			// performRequest writes.
			attrList.add(AttributeId.maxWndSize, new Integer(profile.getTcp().getMaximumTcpWindowSizeInKB()));
		}
		
		// The client element is read without a null check, so a reply missing it fails here.
		attrList.add(AttributeId.clientName, statusInfo.getClient().getName());
		attrList.add(AttributeId.connectionState, statusInfo.getClient().getConnectionState());
		attrList.add(AttributeId.lastFailReason, statusInfo.getClient().getLastFailReason());
		
		// This walks from the reply root to the same status element held in statusInfo and then
		// takes its authentication child.
		RpcReplyDocument.RpcReply.Rpc.Show.ConfigSync.Status.Authentication authenticationInfo = replyDocument.getRpcReply().getRpc().getShow().getConfigSync().getStatus().getAuthentication();
		// Without an authentication client-certificate block, the two certificate attributes are
		// left out of the result entirely, unlike the TCP ones, which are always present.
		if (authenticationInfo != null && authenticationInfo.getClientCertificate() != null) {
			attrList.add(AttributeId.maxCertificateChainDepth, Integer.valueOf(authenticationInfo.getClientCertificate().getMaxCertificateChainDepth()));
			// The reply's flag is boxed so the attribute holds a Boolean, matching the type the
			// metadata default uses.
			attrList.add(AttributeId.validateCertificateDate, Boolean.valueOf(authenticationInfo.getClientCertificate().getValidateCertificateDate()));
		}
		// The name binding passed in is returned unchanged with the entry.
		retList.add(new ManagedObjectDetails(nb, dn, attrList));

	}
}
