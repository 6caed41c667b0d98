/*
 * Binds the SEMP protocol to one schema version of the router's XML API, over an HTTP transport
 * adapter. When the class loads, it derives the schema namespace and semp-version strings from the
 * generated XMLBeans types. fingerprint reads the router version and then registers the
 * managed-object tree once. Each later query builds a request with newDocument, sends it with
 * sendGet and casts the reply to the matching reply document.
 */
package com.dorlavan.im.adapter.jsemp.tma_v1_3;

import com.dorlavan.common.util.trace.Trace;
import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.objects.impl.NetworkImplR1;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.xmlbeans.XmlOptions;

import sempTMASchemaV1_3.RpcDocument;
import sempTMASchemaV1_3.RpcReplyDocument;

public class IM_SEMPProtocolTMAAdapterv1_3 extends IM_SEMPProtocolAdapter {

	public static String Namespace = null;
	public static String NamespaceString = null;
	public static String SempVersionString = null;
	public static String SempVersionValue = null;

	static {
		// The namespace is the one the generated reply type declares; NamespaceString wraps it as
		// an xmlns attribute, for example xmlns="<uri>".
		Namespace = RpcReplyDocument.type.getContentModel().getName().getNamespaceURI();
		NamespaceString = "xmlns=\"" + Namespace + "\"";

		RpcDocument document = newDocument();
		document.addNewRpc();
		// A throwaway rpc element is created only to read the semp-version value a freshly added
		// rpc reports, which is kept both bare and as a ready semp-version attribute string.
		SempVersionString = "semp-version=\"" + document.getRpc().getSempVersion().getStringValue() + "\"";
		SempVersionValue = document.getRpc().getSempVersion().getStringValue();
	}

	public IM_SEMPProtocolTMAAdapterv1_3(AttributeList channelAttrs) {
		super(channelAttrs, new SEMP_HTTPProtocolAdapter());
	}

	@Override
	public String getNamespace() {
		return Namespace;
	}

	/**
	 * Fingerprint the router by reading its version, then create the managed objects.
	 */
	@Override
	public void fingerprint() throws IMException {
		
		// The version is only traced, but the call must return before the objects are created, so
		// if it throws, fingerprinting stops before createMOs runs.
		String version = Router.getVersion(this);
		if (Trace.isDebugEnabled(this)) Trace.debug(this, "Fingerprinting succeeded, version: " + version);

		createMOs();
	}
	
	@Override
	public void createMOs() {
		// Only create the MO once, in case getMOInstances was previously called and failed
		if (m_moMap.size() > 0) return;
		
		// The router is the single root, bound under the network object's name binding. The other
		// objects hang below it: Chassis, Fabric and Slot form the equipment chain that ends in
		// CircuitPack, and Client and Service each get their own current-data object.
		addRootMO(NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class), new Router(this), 2);
		
		// Router  
		addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.tma.Client.class), new Client(this));
		addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.tma.Service.class), new Service(this));
		addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.tma.ClientProfile.class), new ClientProfile(this));
		addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.tma.TMAConfig.class), new TMAConfig(this));
		addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new RouterCurrentData(this));
		addMO(Client.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new ClientCurrentData(this));
		addMO(Service.Meta.getNameBinding(com.dorlavan.im.objects.common.CurrentData.class), new ServiceCurrentData(this));

		addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MateRouter.class), new MateRouter(this));
		addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Chassis(this));
		addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.GlobalRoutingModuleConfig.class), new GlobalRoutingModuleConfig(this));
		addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NTPServer.class), new NTPServer(this));
		addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.User.class), new User(this));
		addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.Disk.class), new Disk(this));
		addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class), new EthTerminationPoint(this));
		addMO(Chassis.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Fabric(this));
		addMO(Fabric.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Slot(this));
		addMO(Slot.Meta.getNameBinding(com.dorlavan.im.objects.router.CircuitPack.class), new CircuitPack(this));

		addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientConnectionConfig.class), new ClientConnectionConfig(this));
		addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class), new ACLProfile(this));
		addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.tma.UsernameMapping.class), new UsernameMapping(this));
		
	}
	
	public TimeZone getTimeZone() throws IMException {
		
		// build request
		RpcDocument document = newDocument();
		document.addNewRpc().addNewShow().addNewClock();
		
		SEMPProtocolResponse response = sendGet(new SEMPProtocolRequest(document));
		
		String tzOffset = ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTimezoneOffset();

		TimeZone tz = TimeZone.getTimeZone("GMT"+tzOffset);
		// An offset without a sign is taken as east of GMT, so "05:00" becomes "GMT+05:00" while
		// "-03:00" stays "GMT-03:00"; Java's TimeZone falls back to GMT for an ID it cannot parse.
		if(tzOffset.indexOf('-') == -1 && tzOffset.indexOf('+') == -1)
			tz = TimeZone.getTimeZone("GMT+"+tzOffset);
		else
			tz = TimeZone.getTimeZone("GMT"+tzOffset);
		
		return tz;
	}

	public int getYear() throws IMException {
		
		// build request
		RpcDocument document = newDocument();
		document.addNewRpc().addNewShow().addNewClock();
		
		SEMPProtocolResponse response = sendGet(new SEMPProtocolRequest(document));
		
		// Each call issues its own show-clock request, so the year and the time zone come from
		// separate round trips to the router.
		return ((RpcReplyDocument)response.getDocument()).getRpcReply().getRpc().getShow().getClock().getTime().get(Calendar.YEAR);
	}	
	
	static public RpcDocument newDocument() {
		
		XmlOptions options = new XmlOptions();
		// With validate-on-set, XMLBeans checks each value as it is set on the request, so a value
		// outside the schema fails while the request is being built, before anything is sent.
		options.setValidateOnSet();
		
		return RpcDocument.Factory.newInstance(options);
	}

}
