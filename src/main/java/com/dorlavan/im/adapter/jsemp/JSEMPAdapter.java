/*
 * An abstract Adapter that hands each operation except getName and supportIMCaching to one
 * IM_SEMPProtocolAdapter supplied at construction. The create, delete, get, set and action methods
 * wrap the forwarded call in try/finally, so flushCache runs after every request whether it
 * returns or throws. getMetadata resolves a name binding to its managed object and returns that
 * object's metadata. Subclasses supply getSempVersion.
 */
package com.dorlavan.im.adapter.jsemp;

import com.dorlavan.common.protocol.ProtocolAdapter;
import com.dorlavan.im.IMException;
import com.dorlavan.im.adapter.Adapter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.DNReferenceMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;

import java.util.List;

/**
 * JSEMP Adapter class
 */
public abstract class JSEMPAdapter implements Adapter {
	protected String m_name;
	/**
	 * Shared by every forwarding method below and by dispose; this class assigns it only in the
	 * constructor.
	 */
	protected IM_SEMPProtocolAdapter m_protocolAdapter;

	/**
	 * Concrete JSEMP Adapter implementations will call this constructor
	 * @param name the adapter name
	 * @param protocolAdapter the semp protocol adapter
	 */
	public JSEMPAdapter(String name, IM_SEMPProtocolAdapter protocolAdapter) {
		m_name = name;
		m_protocolAdapter = protocolAdapter;
	}


	/**
	 * @see Adapter#getName()
	 */
	public String getName() {
		return m_name;
	}

	/**
	 * @see Adapter#dispose()
	 */
	public void dispose() {
		m_protocolAdapter.dispose();
	}


	/**
	 * @return the SEMP version of this adapter
	 */
	abstract public String getSempVersion();


	/**
	 * @see Adapter#getProtocolAdapter()
	 */
	public ProtocolAdapter getProtocolAdapter() {
		return m_protocolAdapter;
	}

	/**
	 * @throws IMException
	 * @see Adapter#createMOs()
	 */
	public void createMOs() throws IMException {
		m_protocolAdapter.createMOs();
	}

	/**
	 * @throws IMException
	 * @see Adapter#fingerprint()
	 */
	public void fingerprint() throws IMException {
		m_protocolAdapter.fingerprint();
	}

	/**
	 * @see Adapter#performRequest(IMCreateRequest, NameBinding)
	 */
	public DistinguishedName performRequest(IMCreateRequest request,
			NameBinding nb) throws IMException {
		try {
			return m_protocolAdapter.performRequest(request, nb);
		} finally {
			// The finally block runs after both a normal return and an exception. If flushCache
			// itself throws, that exception replaces the request's result or original exception.
			m_protocolAdapter.flushCache();
		}
	}

	/**
	 * @see Adapter#performRequest(IMDeleteRequest, NameBinding)
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {
		try {
			m_protocolAdapter.performRequest(request, nb);
		} finally {
			m_protocolAdapter.flushCache();
		}
	}

	/**
	 * @see Adapter#performRequest(IMGetRequest, NameBinding, List)
	 */
	public void performRequest(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		try {
			m_protocolAdapter.performRequest(request, nb, retList);
		} finally {
			m_protocolAdapter.flushCache();
		}
	}

	/**
	 * @see Adapter#performRequest(IMSetRequest, NameBinding)
	 */
	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
		try {
			m_protocolAdapter.performRequest(request, nb);
		} finally {
			m_protocolAdapter.flushCache();
		}
	}

	/**
	 * @see Adapter#performAction(IMAction, NameBinding)
	 */
	public Object performAction(IMAction action, NameBinding nb)
			throws IMException {
		try {
			// The return value is computed before the finally block flushes, so the caller gets
			// the action result even though the cache is cleared afterwards.
			return m_protocolAdapter.performAction(action, nb); 
		} finally {
			m_protocolAdapter.flushCache();			
		}
	}

	/**
	 * @see Adapter#getNameBinding(DistinguishedName)
	 */
	public NameBinding getNameBinding(DistinguishedName dn) {
		// Lookups like this one, getMetadata and getDNNameBindingReference do not call flushCache,
		// unlike the request and action methods.
		return m_protocolAdapter.getNameBinding(dn);
	}

	/**
	 * @see Adapter#getMetadata(NameBinding)
	 */
	public ManagedObjectMetadata getMetadata(NameBinding nb) {
		JSEMPObject jsempObj = m_protocolAdapter.getMO(nb);
		// The protocol adapter may hold no object for this binding. Callers then get null rather
		// than an exception.
		if (jsempObj == null) {
			return null;
		}
		return jsempObj.getMetadata();
	}


	/**
	 * @see Adapter#getDNNameBindingReference(AttributeId, NameBinding)
	 */
	public DNReferenceMetadata getDNNameBindingReference(AttributeId attrId, NameBinding nb) {
		return m_protocolAdapter.getDNNameBindingReference(attrId, nb);
    }

	public boolean supportIMCaching(){
		// This always returns false here. The method is public and non-final, so a subclass may
		// override it.
		return false;
	}

}
