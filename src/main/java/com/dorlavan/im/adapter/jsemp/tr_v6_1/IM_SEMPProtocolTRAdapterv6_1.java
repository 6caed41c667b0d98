/*
 * Binds the management layer to one SEMP schema version. When the class loads, it reads the reply
 * namespace and the default semp-version from the generated schema types and keeps them in static
 * strings. Parsers call insertAdapterNamespace on raw reply text so the text carries that
 * namespace before it is parsed, and newDocument builds every request with validate-on-set. An
 * instance wraps a channel with its own HTTP transport. fingerprint reads the router's version,
 * checks it, and only then registers the Router root and its child managed objects, once per
 * adapter.
 */
package com.dorlavan.im.adapter.jsemp.tr_v6_1;

import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.jsemp.IM_SEMPProtocolAdapter;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.objects.impl.NetworkImplR1;
import com.dorlavan.semp.SEMPParseException;

import org.apache.xmlbeans.XmlOptions;

import sempSchemaTrV6_1.RpcDocument;
import sempSchemaTrV6_1.RpcReplyDocument;

/**
 * Implements the specific interface to enterprise semp 6.1
 */

public class IM_SEMPProtocolTRAdapterv6_1 extends IM_SEMPProtocolAdapter
{

    /**
     * Taken from the generated reply schema type rather than written as a literal, so it always
     * matches the namespace the reply documents are bound to.
     */
    public static String Namespace = RpcReplyDocument.type.getContentModel()
            .getName().getNamespaceURI();

    /**
     * Ends without a trailing space; insertAdapterNamespace adds the separator itself when it
     * places this before the semp-version attribute.
     */
    public static String NamespaceString = "xmlns=\"" + Namespace + "\"";

    /**
     * This and SempVersionValue must stay declared above the static block. Java runs static
     * initializers in textual order, so an "= null" placed after the block would wipe the values
     * it assigns.
     */
    public static String SempVersionString = null;

    public static String SempVersionValue = null;
    /**
     * Builds an empty rpc document only to read the default semp-version the schema supplies. That
     * keeps these strings tied to the schema instead of a hard-coded version. It runs after
     * Namespace and NamespaceString are set, because it appears after them in the file.
     */
    static
    {
        // newDocument is a static method, so it can be called here even though it appears further
        // down the file.
        RpcDocument document = newDocument();

        // The rpc element must exist before its attribute can be read; the generated getRpc
        // returns null for an absent element, and any exception here makes class loading fail.
        document.addNewRpc();
        // The attribute name, the equals sign and the double quotes are part of the string, so a
        // search matches the attribute only as it appears literally in the reply text.
        SempVersionString = "semp-version=\""
                + document.getRpc().getSempVersion().getStringValue() + "\"";
        // Holds the bare value without the attribute name or quotes, for callers that need just
        // the version.
        SempVersionValue = document.getRpc().getSempVersion().getStringValue();

    }

    /**
     * Edits the response text in place so it carries this adapter's default namespace before it is
     * parsed. The buffer is searched and changed in place, and it is left untouched when the
     * exception is thrown. Only the first occurrence of the search string is considered.
     */
    public static void insertAdapterNamespace(StringBuffer respBodyBuffer,
            boolean moreCookie) throws SEMPParseException
    {
        // get the position of the semp version string in the response.
        int sempVersionIndex;
        // ReadOnly selects which search string is used. With ReadOnly the bare
        // SempVersionTagString is searched, otherwise the full semp-version attribute of this
        // schema, so a reply carrying a different version value is not found and is rejected.
        if (ReadOnly)
            sempVersionIndex = respBodyBuffer.indexOf(SempVersionTagString);
        else
            sempVersionIndex = respBodyBuffer.indexOf(SempVersionString);
        // the namespace goes right before the semp version; only index 6
        // (with moreCookie) or 11 is accepted
        if (moreCookie && (sempVersionIndex == 6))
        {
            // Inserting at the attribute's start puts the namespace declaration right before
            // semp-version, the same edit as the position-11 case but at the cookie's offset.
            respBodyBuffer.insert(sempVersionIndex, NamespaceString + " ");
        }
        else if (sempVersionIndex == 11)
        {
            // 11 ==> "<rpc-reply "
            respBodyBuffer.insert(sempVersionIndex, NamespaceString + " ");
        }
        else
        {
            // Also reached when indexOf returns -1, that is, when the attribute is absent.
            throw new SEMPParseException("Cannot find correct semp-version",
                    respBodyBuffer.toString());
        }
    }

    /**
     * Same as the two-argument form with moreCookie false, so only the single position is
     * accepted.
     */
    public static void insertAdapterNamespace(StringBuffer respBodyBuffer)
            throws SEMPParseException
    {
        // Plain reply bodies are checked only at offset 11.
        insertAdapterNamespace(respBodyBuffer, false);
    }

    /**
     * Each adapter gets its own SEMP_HTTPProtocolAdapter instance as its transport.
     */
    public IM_SEMPProtocolTRAdapterv6_1(AttributeList channelAttrs)
    {
        // The channel attributes go to the superclass unchanged.
        super(channelAttrs, new SEMP_HTTPProtocolAdapter());
    }

    @Override
    public String getNamespace()
    {
        // The same schema-derived value that insertAdapterNamespace writes into replies.
        return Namespace;
    }

    /**
     * The version check runs first. If the router runs a load that does not match the pattern of
     * version.properties, UnsupportedVersionException is thrown and no managed objects are
     * registered for this channel.
     */
    @Override
    public void fingerprint() throws IMException
    {
        // The running load from "show version"; a router of another version answers with another
        // semp-version and fails in insertAdapterNamespace before this returns.
        String version = Router.getVersion(this);
        // Throws before createMOs, so a rejected version leaves the managed-object map untouched.
        validateVersion(version);

        // Register the managed objects
        createMOs();
    }

    /**
     * Registers the managed-object types of this version, then records which attributes hold
     * references to other objects. An object is keyed by its parent's Meta together with its
     * class.
     */
    @Override
    public void createMOs()
    {
        // Makes the method run only once per adapter.
        if (m_moMap.size() > 0)
            return;

        // Router is the single root. Everything else hangs beneath it.
        addRootMO(NetworkImplR1.Meta.getNameBinding(com.dorlavan.im.objects.router.Router.class), new Router(
                this), 2);
        // Every child is keyed through Router.Meta, so all of them share the router as parent; the
        // unqualified Router used here is this package's class, not the objects.router one.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NTPServer.class), new NTPServer(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.User.class), new User(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.NameServer.class), new NameServer(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.UserClass.class), new UserClass(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ServiceConfig.class), new ServiceConfig(this));
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.ACLProfile.class), new ACLProfile(this));
        // A managed-object type supported by this version is registered only if it gets a line
        // like these.
        addMO(Router.Meta.getNameBinding(com.dorlavan.im.objects.router.MessageVPNReplication.class), new MessageVPNReplication(this));
    }

    /**
     * Every request document is built here, including the one in the static initializer.
     * Validate-on-set makes XmlBeans reject a value that does not fit its schema type when it is
     * set, not later.
     */
    public static RpcDocument newDocument()
    {
        // A new options object per call, so no request document shares settings with another.
        XmlOptions xmlOptions = new XmlOptions();
        xmlOptions.setValidateOnSet();
        // The options apply to this document, so values set later through its generated setters
        // are checked against the schema.
        RpcDocument doc = RpcDocument.Factory.newInstance(xmlOptions);
        // Sets the XML declaration encoding used when the document is serialized for sending.
        doc.documentProperties().setEncoding("UTF-8");

        // The document is empty; callers add the rpc element and its content.
        return doc;
    }
}
