/*
 * Implements the network-level managed object that creates and removes router children through its
 * two named actions. The static Meta, built once when the class loads, declares the
 * Router-under-Network name binding, the parameters of the createRouter and deleteRouter actions
 * and the networkId attribute. action routes each request by name. createRouter derives the router
 * DN from the name binding, rejects duplicates, tries adapters until one fingerprints, then adds
 * the router child and records its adapter in m_adapterMap under the DN string. removeRouter
 * undoes that, and getAdapter reads the map by walking up a DN; the two mutating methods are
 * synchronized on the instance.
 */
package com.dorlavan.im.objects.impl;

import com.dorlavan.common.util.trace.Trace;
import com.dorlavan.im.AuthenticationFailureException;
import com.dorlavan.im.DuplicateManagedObjectInstanceException;
import com.dorlavan.im.IMException;
import com.dorlavan.im.IMManager;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.UnsupportedVersionException;
import com.dorlavan.im.VersionMismatchException;
import com.dorlavan.im.adapter.Adapter;
import com.dorlavan.im.adapter.AdapterFactory;
import com.dorlavan.im.attribute.ActionAttributeMetadata;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.impl.AdapterVersion;
import com.dorlavan.im.channel.http.AuthSSLKeyStoreError;
import com.dorlavan.im.channel.http.HTTPRequestException;
import com.dorlavan.im.channel.http.HttpAuthenticationException;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.dn.MgmtIPPortDNGenerator;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ActionMetadata;
import com.dorlavan.im.objects.ManagedObject;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.objects.Network;
import com.dorlavan.im.objects.router.Router;
import com.dorlavan.im.request.GetPolicy;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMGetResponse;
import com.dorlavan.im.request.Scope;
import com.dorlavan.semp.SEMPParseException;

import java.util.HashMap;

public class NetworkImplR1 extends ManagedObject implements Network {

    /**
     * Shared by every instance: getMetadata returns it, and createRouter takes the router name
     * binding from it.
     */
    public static ManagedObjectMetadata Meta = InitializeMeta();

    private static ManagedObjectMetadata InitializeMeta() {     
        // The binding places Router objects under Network and names them by routerId; createRouter
        // passes it this network's DN and the action parameters to derive each new router's DN.
        NameBinding routerNameBinding = new NameBinding("Router-Network", Router.class, Network.class,
                AttributeId.routerId, 0x4,
                new MgmtIPPortDNGenerator(AttributeId.routerId));
        
        
    	ManagedObjectMetadata meta = new ManagedObjectMetadata();
    	meta.add(routerNameBinding);
        
    	ActionMetadata actionMeta;
        // Of these parameters, createRouter itself reads only adapterType and adapterVersion, to
        // pick the adapter; the whole list is also handed to the adapter factory and copied onto
        // the new router object.
        actionMeta = new ActionMetadata(CreateRouterActionName);
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.mgmtIPAddress,true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.mgmtPort,true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.sessionId,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.mgmtUsername,true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.mgmtPassword,true));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.connectionTimeout,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.readTimeout,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.connectionRetries,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.connectionRetryInterval,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.keepAliveInterval,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.secureSessionProperties,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localHost,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.localNetworkInterface,false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.adapterType, false));
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.adapterVersion, false));

        meta.add(actionMeta);

        actionMeta = new ActionMetadata(DeleteRouterActionName);
        // removeRouter casts this parameter's value to a DistinguishedName.
        actionMeta.addActionAttributeMetadata(new ActionAttributeMetadata(AttributeId.router,true));
        meta.add(actionMeta);

        meta.add(new AttributeMetadata(AttributeId.networkId, 2));        
        
        return(meta);
    }

    /**
     * Keyed by the router DN's toString(). createRouter adds an entry only after an adapter
     * fingerprints and the child is added, and removeRouter takes it out.
     */
    private HashMap<String, Adapter> m_adapterMap = new HashMap<String, Adapter>();

    public NetworkImplR1(DistinguishedName dn, NameBinding nb) {
        super(dn, nb);
    }

    @Override
    public ManagedObjectMetadata getMetadata() {
        return(Meta);
    }

    /**
     * Looks up dn, then each parent in turn, returning the first adapter found, so an object below
     * a router resolves to that router's adapter. The walk stops with null once the DN has size 1
     * or less, or when dn is null.
     */
    public Adapter getAdapter(DistinguishedName dn)  {
    	if (dn != null && dn.size() > 1) {
	        Adapter adapter = m_adapterMap.get(dn.toString());
	        if(adapter != null) {
	            return adapter;
	        }
	        return getAdapter(dn.getParent());
    	}
        return null;
    }

    @Override
    public Object action(IMAction action) throws IMException {
        // Any other action name throws UnsupportedOperationException, which is unchecked and not
        // an IMException.
        if (action.getName().equals(CreateRouterActionName)) {
            return createRouter(action.getParameterList());
        } else if (action.getName().equals(DeleteRouterActionName)) {
            removeRouter(action.getParameterList());
            return(null);
        }
        throw new UnsupportedOperationException(action.getName());
    }

    protected synchronized DistinguishedName createRouter(AttributeList attrList) throws IMException {
        DistinguishedName dn = null;
        NameBinding routerNB = Meta.getNameBinding(Router.class);
        boolean success = false;
        Adapter adapter = null;
        // The DN is derived before any adapter is created, so an existing object with that DN
        // fails the call before any device contact.
        dn = routerNB.getDN(getDN(), attrList, null);
        checkForDuplicates(dn);
        // ROUTER is the default type; with no adapterVersion given, every adapter name registered
        // for the type is tried in order.
        AdapterFactory.AdapterType adapterType = AdapterFactory.AdapterType.ROUTER;
        AdapterVersion adapterVersion = null;
        if (attrList != null)
        {
        	Attribute attr = attrList.get(AttributeId.adapterType);
        	if (attr != null)
        	{
        		adapterType = (AdapterFactory.AdapterType)attr.getAttrValue();
        	}
        	attr = attrList.get(AttributeId.adapterVersion);
        	if (attr != null)
        	{
        		adapterVersion = (AdapterVersion)attr.getAttrValue();
        	}
        }
        UnsupportedVersionException versionEx = null;
        StringBuilder buf = new StringBuilder();
        if (adapterVersion == null)
        {
        String[] adapterNames = AdapterFactory.onlyInstance.getAdapterNames(adapterType);
        for (int i = 0; i < adapterNames.length; i++) {
        	String adapterName = adapterNames[i];
            try {
                adapter = AdapterFactory.onlyInstance.createAdapter(adapterName, attrList);
                // The adapter must fingerprint before the router object exists, so a failed
                // attempt leaves no child behind.
                adapter.fingerprint();
                // create router and set attributes on newly created router
                ManagedObject routerMO = new ManagedObject(dn, routerNB);
                routerMO.setAttributes(attrList);
                // Explicit parameters go first, then the adapter metadata's defaults for readable
                // attributes that attrList does not set.
                routerMO.setAttributes(adapter.getMetadata(routerNB).getDefaultCreateAttrs(attrList));
                addChild(routerMO);
                // success is set before returning so the finally block keeps this adapter instead
                // of disposing it.
                m_adapterMap.put(dn.toString(), adapter);
                success = true;
                return dn;
            } catch (UnsupportedVersionException e) {
            	// A version rejection is kept and the loop moves on; if several adapters reject,
            	// the last one's exception is reported.
            	buf.append("Fingerprinting failed for adapter " + adapterName + ": " + e.getMessage() + "\n");
                versionEx = e;
            }
            catch (VersionMismatchException e) {
                if (Trace.isDebugEnabled(getClass())) {
                    Trace.debug(getClass(), "Fingerprinting failed for adapter: " + adapterName, e);
                }
            	
                buf.append("Fingerprinting failed for adapter " + adapterName + ": " + e.getMessage() + "\n");
                // A mismatch yields a version exception only when none is recorded yet and the
                // cause is a SEMPParseException with a non-empty appliance version.
                if (versionEx == null && e.getCause() instanceof SEMPParseException) {
                	SEMPParseException se = (SEMPParseException)e.getCause();
                	String version = se.getApplianceVersion();
                	if (version != null && version.length() > 0) {
                    	versionEx = new UnsupportedVersionException("Appliance running version " + version + " is not supported", e, version);
                	}
                }
        	}
            catch (ProcessingFailureException e) {
                if (Trace.isDebugEnabled(getClass())) {
                    Trace.debug(getClass(), "Fingerprinting failed for adapter: " + adapterName, e);
                }

                buf.append("Fingerprinting failed for adapter " + adapterName + ": " + e.getMessage() + "\n");
                // Walks the cause chain; an HTTP request, HTTP authentication or authentication
                // failure anywhere in it is rethrown at once, so no further adapters are tried.
                Throwable t = e;
                while (t != null) {
                	if (t instanceof HTTPRequestException || t instanceof HttpAuthenticationException ||
                		t instanceof AuthenticationFailureException) { 
                        throw e;
                	}
                	t = t.getCause();
                }
        	} 
            catch (Exception e) {
                if (Trace.isDebugEnabled(getClass())) {
                    Trace.debug(getClass(), "Fingerprinting failed for adapter: " + adapterName, e);
                }

                buf.append("Fingerprinting failed for adapter " + adapterName + ": " + e.getMessage() + "\n");
            }
            catch (Throwable t) {
                if (Trace.isDebugEnabled(getClass())) {
                    Trace.debug(getClass(), "Fatal Error - fingerprinting failed for adapter: " + adapterName, t);
                }

                buf.append("Fingerprinting failed for adapter " + adapterName + ": " + t.getMessage() + "\n");
                // A key store error ends the loop as a ProcessingFailureException; other
                // Throwables are only logged and the next adapter is tried.
                if (t instanceof AuthSSLKeyStoreError){
                    throw new ProcessingFailureException(t.getMessage(), t);
                }
            }
            finally {
                // Runs on every path. Nulling the reference stops a later iteration from disposing
                // the same adapter again when its createAdapter call throws before reassigning it.
                if (!success && adapter != null) {
                    adapter.dispose();
                    adapter = null;
                }
            }
        }
        } else {
            // the requested version must match the requested adapter type
            if ((adapterType == AdapterFactory.AdapterType.TMA && !adapterVersion.toString().contains("TMA"))
                    || (adapterType == AdapterFactory.AdapterType.ROUTER && adapterVersion.toString().contains("TMA"))) {
                // A version whose text contains "TMA" is accepted only with the TMA type and any
                // other version only with ROUTER; for example, type TMA with a version lacking
                // "TMA" is rejected here.
                throw new ProcessingFailureException("The adapter version specified is not support by the adapter type");
            }
            // Stays null if getAdapterName throws, so the failure text then names adapter null.
            String adapterName = null;
            try {
            	adapterName = AdapterFactory.onlyInstance.getAdapterName(adapterVersion);
                adapter = AdapterFactory.onlyInstance.createAdapter(adapterName, attrList);
                adapter.fingerprint();
                // create router and set attributes on newly created router
                ManagedObject routerMO = new ManagedObject(dn, routerNB);
                routerMO.setAttributes(attrList);
                routerMO.setAttributes(adapter.getMetadata(routerNB).getDefaultCreateAttrs(attrList));
                addChild(routerMO);
                m_adapterMap.put(dn.toString(), adapter);
                success = true;
                return dn;
            } catch (UnsupportedVersionException e) {
            	buf.append("Fingerprinting failed for adapter " + adapterName + ": " + e.getMessage() + "\n");
                versionEx = e;
            }
            catch (VersionMismatchException e) {
                if (Trace.isDebugEnabled(getClass())) {
                    Trace.debug(getClass(), "Fingerprinting failed for adapter: " + adapterName, e);
                }
            	
                buf.append("Fingerprinting failed for adapter " + adapterName + ": " + e.getMessage() + "\n");
                if (versionEx == null && e.getCause() instanceof SEMPParseException) {
                	SEMPParseException se = (SEMPParseException)e.getCause();
                	String version = se.getApplianceVersion();
                	if (version != null && version.length() > 0) {
                    	versionEx = new UnsupportedVersionException("Appliance running version " + version + " is not supported", e, version);
                	}
                }
        	}
            catch (ProcessingFailureException e) {
                if (Trace.isDebugEnabled(getClass())) {
                    Trace.debug(getClass(), "Fingerprinting failed for adapter: " + adapterName, e);
                }

                buf.append("Fingerprinting failed for adapter " + adapterName + ": " + e.getMessage() + "\n");
                Throwable t = e;
                while (t != null) {
                	// Unlike the loop above, only HTTP request and HTTP authentication failures
                	// are rethrown here, and a Throwable is never rethrown.
                	if (t instanceof HTTPRequestException || t instanceof HttpAuthenticationException) {
                        throw e;
                	}
                	t = t.getCause();
                }
        	} 
            catch (Exception e) {
                if (Trace.isDebugEnabled(getClass())) {
                    Trace.debug(getClass(), "Fingerprinting failed for adapter: " + adapterName, e);
                }

                buf.append("Fingerprinting failed for adapter " + adapterName + ": " + e.getMessage() + "\n");
            }
            catch (Throwable t) {
                if (Trace.isDebugEnabled(getClass())) {
                    Trace.debug(getClass(), "Fatal Error - fingerprinting failed for adapter: " + adapterName, t);
                }

                buf.append("Fingerprinting failed for adapter " + adapterName + ": " + t.getMessage() + "\n");
            }
            finally {
                if (!success && adapter != null) {
                    adapter.dispose();
                    adapter = null;
                }
            }
        }

        // Reached only when no adapter succeeded. A recorded version failure takes precedence, and
        // both exceptions carry buf's per-adapter messages; an empty adapter list gives a
        // ProcessingFailureException with empty text.
        if (versionEx != null) {
        	throw new UnsupportedVersionException(versionEx.getMessage(), versionEx.getCause(), versionEx.getVersion(), buf.toString());
        }
        throw new ProcessingFailureException("Couldn't find adapter for resource", null, buf.toString(),null,null);
    }

    protected synchronized void removeRouter(AttributeList attrList) throws IMException {

        // Reads the router parameter without a null check. A model get at base-object scope then
        // confirms that the DN names a Router by its name binding's subordinate class.
        Attribute dnAttr = attrList.get(AttributeId.router);
        DistinguishedName dn = (DistinguishedName)dnAttr.getAttrValue();
        // ensure that the specified DN is an object instance of this class
        IMGetRequest getReq = new IMGetRequest(dn, GetPolicy.MODEL, Scope.BASE_OBJECT, null);
        IMGetResponse getResp = IMManager.onlyInstance.performRequest(getReq);
        ManagedObjectDetails detail = getResp.getManagedObjectDetails().get(0);
        NameBinding nb = detail.getNameBinding();
        if (!nb.getSubordinateObjectClass().equals(Router.class)) {
            throw new NoSuchObjectInstanceException("Router " + dn.toString() + " doesn't exist", Router.class, dn);
        }
        // The child is removed only when an adapter was registered for this DN; a Router without a
        // map entry is left in place.
        Adapter adapter = m_adapterMap.remove(dn.toString());
        if(adapter != null) {
            // dispose the adapter
            adapter.dispose();
            // remove router managed object from parent
            ManagedObject child = getChild(dn.getRDN());
            if (child != null) {
                removeChild(child);
            }
        }
    }

    /**
     * A successful lookup means the DN is taken and throws
     * DuplicateManagedObjectInstanceException; NoSuchObjectInstanceException means the DN is free
     * and returns normally.
     */
    protected void checkForDuplicates(DistinguishedName dn) throws IMException {
        try {
            IMManager.onlyInstance.getManagedObject(dn);
            throw new DuplicateManagedObjectInstanceException("Router already exists " + dn.toString());
        } catch (NoSuchObjectInstanceException e) {
            // dn can be safely used if the name does not already exist
            return;
        }
    }

}
