/*
 * Adapts SEMP requests and replies for one router schema version. A static initializer reads the
 * reply namespace and the semp-version from the generated XmlBeans types. newDocument builds
 * request documents, and insertAdapterNamespace rewrites reply text so it parses against that
 * schema. After construction, fingerprint reads the router's version, validates it and then calls
 * createMOs. createMOs registers the Router as the root managed object, then its child objects,
 * then the DN-valued attributes that point from one object type to another. Parsers in this
 * package call insertAdapterNamespace on every reply body before they parse it.
 */
package com.dorlavan.im.adapter.jsemp.tr_v5_4;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.impl.NetworkImplR1;
import com.dorlavan.semp.SEMPParseException;

import org.apache.xmlbeans.XmlOptions;

import sempSchemaTrV5_4.RpcDocument;
import sempSchemaTrV5_4.RpcReplyDocument;

public class IM_SEMPProtocolTRAdapterv5_4 extends IM_SEMPProtocolAdapter {
    /**
     * These fields are shared by every instance and every parser in the package, and the static
     * initializer below sets them once.
     */
    static public String Namespace; 
    static public String NamespaceString;
    static public String SempVersionString;
    static public String SempVersionValue;
    
    static {
        // The namespace is read from the generated reply schema type, so it always matches the
        // RpcReplyDocument classes used to parse replies. It must be assigned before
        // NamespaceString, which is built from it.
        Namespace = RpcReplyDocument.type.getContentModel().getName().getNamespaceURI();
        // For example, a namespace value N gives the text xmlns="N", which insertAdapterNamespace
        // inserts unchanged into reply bodies.
        NamespaceString = "xmlns=\"" + Namespace + "\"";
        // The semp-version is read from a freshly created rpc element on which nothing is set, so
        // its value comes from the generated schema types. newDocument is static, which lets it
        // run here before any instance exists.
        RpcDocument d = newDocument();
        // Without an rpc element, getRpc would have nothing to read the semp-version from.
        d.addNewRpc();
        // SempVersionString is the attribute as it appears in XML text, and insertAdapterNamespace
        // searches for it. SempVersionValue holds the bare value.
        SempVersionString = "semp-version=\"" + d.getRpc().getSempVersion().getStringValue() + "\"";
        SempVersionValue = d.getRpc().getSempVersion().getStringValue();
    }


    /**
     * This edits the buffer in place. The text searched for depends on ReadOnly. When ReadOnly is
     * false, the search uses SempVersionString, so a reply whose semp-version differs from the one
     * in this adapter's schema is rejected.
     */
    static public void insertAdapterNamespace(StringBuffer respBodyBuffer, boolean hasCookies) throws SEMPParseException { 
        // inserts adapter namespace into verb reply
        int posOfSempVersion = respBodyBuffer.indexOf(ReadOnly ? SempVersionTagString : SempVersionString);
        // Only the first semp-version match is checked, and it must sit at a fixed offset. Index
        // 11 is the length of "<rpc-reply ", so the attribute has to follow the reply tag
        // directly. Index 6 is accepted only when hasCookies is true. Any other position,
        // including -1 when nothing matches, throws.
        if (hasCookies && posOfSempVersion == 6) {
            // Inserting at the attribute's own index puts the namespace in front of it, and the
            // trailing space keeps the two attributes apart. For example, "<rpc-reply
            // semp-version=..." becomes "<rpc-reply xmlns="..." semp-version=...".
            respBodyBuffer.insert(posOfSempVersion, NamespaceString + " ");
        } else if (posOfSempVersion == 11) {
            // 11 ==> "<rpc-reply "
            respBodyBuffer.insert(posOfSempVersion, NamespaceString + " ");
        } else {
            // The whole buffer text goes into the exception, so the caller can see which reply
            // failed.
            throw new SEMPParseException(
            "Cannot find correct semp-version", respBodyBuffer.toString());
        }
    }

    /**
     * With no cookies, only a semp-version at index 11 is accepted.
     */
    static public void insertAdapterNamespace(StringBuffer bodyBuffer ) throws SEMPParseException {
        insertAdapterNamespace(bodyBuffer, false);
    }


    /**
     * The attribute list goes to the superclass together with a new SEMP_HTTPProtocolAdapter, so
     * each instance gets its own.
     */
    public IM_SEMPProtocolTRAdapterv5_4(AttributeList cal) {
        super(cal, new SEMP_HTTPProtocolAdapter());
    }

    /**
     * The value is the static one read from the reply schema, so every instance reports the same
     * namespace.
     */
    @Override
    public String getNamespace() {
        return IM_SEMPProtocolTRAdapterv5_4.Namespace; 
    } 

    @Override
    public void fingerprint() throws IMException {
        // This version has no current-user query, so the router is identified by its show version
        // reply. createMOs runs only if validateVersion returns normally, so nothing is registered
        // when the version check throws.
        String version = Router.getVersion(this);
        validateVersion(version);
        createMOs();
    }

    /**
     * Builds the model in three steps: the Router as root under the NetworkImplR1 binding, then
     * its child managed objects keyed by Router-level bindings, then the references between them.
     * Unqualified classes such as Router, Chassis and User are the implementations in this
     * package, each built around this adapter. The qualified classes only select the name binding.
     */
    @Override
    public void createMOs() {
        // A non-empty m_moMap ends the call, so calling fingerprint again does not register the
        // managed objects a second time.
        if (m_moMap.size() > 0)
            return;

        //////////////// DATA MODEL BEGIN ///////////////////
        this.addRootMO(NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class), new Router(this), 2);
        // EquipmentHolder under Router is served by Chassis.
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EquipmentHolder.class), new Chassis(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.GlobalRoutingModuleConfig.class), new GlobalRoutingModuleConfig(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NTPServer.class), new NTPServer(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.User.class), new User(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NameServer.class), new NameServer(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class), new UserClass(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class), new EthTerminationPoint(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceConfig.class), new ServiceConfig(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class), new ClientUsername(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientProfile.class), new ClientProfile(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class), new MessageVPN(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class), new ACLProfile(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ShellUser.class), new ShellUser(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNReplication.class), new MessageVPNReplication(this));
        this.addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EnvironmentInfo.class), new EnvironmentInfo(this));
        //////////////// DATA MODEL END ///////////////////


        NameBinding ethTP  = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.EthTerminationPoint.class);
        // These bindings are the targets of the references below: an attribute registered with one
        // of them holds a DN of that object type.
        NameBinding crlClient  = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientProfile.class);
        NameBinding crlMessageVPN  = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPN.class);
        NameBinding crlACLProfile  = Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class);
        // DN attributes that reference other managed objects
        addDNNameBindingReference(AttributeId.profile,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(),crlClient);
        // ClientUsername has three references: its profile attribute points to ClientProfile,
        // aclProfile to ACLProfile and msgVpn to MessageVPN. Each call is keyed by the source
        // binding's name, so one attribute id such as msgVpn can be registered for several source
        // types.
        addDNNameBindingReference(AttributeId.aclProfile,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(),crlACLProfile);
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ClientUsername.class).getName(),crlMessageVPN);
        // The Router is bound under NetworkImplR1, so its routingInterface reference is keyed by
        // that binding's name and not by a Router-level one.
        addDNNameBindingReference(AttributeId.routingInterface,NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class).getName(),ethTP );
        // ACLProfile and MessageVPNReplication also carry an msgVpn reference to MessageVPN,
        // registered under their own binding names.
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class).getName(),crlMessageVPN);
        addDNNameBindingReference(AttributeId.msgVpn,Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNReplication.class).getName(),crlMessageVPN);
    } 

    /**
     * Every request document is built here, including the one in the static initializer.
     * Validate-on-set makes XmlBeans reject a value that does not fit its schema type when it is
     * set, not later. The document declares UTF-8 encoding.
     */
    static public RpcDocument newDocument() {
        // A new XmlOptions is made on each call, so no options object is shared between documents.
        XmlOptions xo = new XmlOptions();
        xo.setValidateOnSet();
        // The options go into the document, so validate-on-set applies to every element added to
        // it later, including the rpc element made in the static initializer.
        RpcDocument doc = RpcDocument.Factory.newInstance(xo);
        doc.documentProperties().setEncoding("UTF-8");
        return doc;
    }
}
