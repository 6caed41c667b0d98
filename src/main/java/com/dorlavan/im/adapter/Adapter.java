package com.dorlavan.im.adapter;

import com.dorlavan.im.IMException;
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
 * The main adapter interface.  One implementation for each 
 * adapter type should be followed.  Creation of an adapter,
 * followed by fingerprinting of the specified device is the
 * standard way of obtaining a "live" adapter class that can
 * handle the attached device.
 */
public interface Adapter {

	/**
	 * Returns the name of the adapter.  Each adapter should have
	 * a distinct name, which is used by the AdapterFactory to
	 * create and return new instances of the adapter.
	 * 
	 * @return String	the name of the adapter
	 */
	public String getName();
	
	/**
	 * Disposes of the adapter once it is no longer necessary
	 * to use.
	 */
	public void dispose();
	
	/**
	 * Creates all Managed Objects associated with the device.
	 * 
	 * @throws IMException if an error occurs while creating
	 * the Managed Objects
	 */
	public void createMOs() throws IMException;
	
	/**
	 * Fingerprints the device and ensures that the device type
	 * matches the adapter type.
	 * 
	 * @throws IMException if an error occurs while fingerprinting
	 * the object or if the adapter is attached to the wrong type
	 * of device
	 */
	public void fingerprint() throws IMException;
	
	/**
	 * <p>Performs a <code>CreateRequest</code> on the specified
	 * adapter name binding.  This request will fail if the
	 * received name binding does not match the adapter.</p>
	 * 
	 * <p>Create requests are made to create an instance of 
	 * a specific Managed Object</p>
	 * 
	 * @param request				the <code>IMCreateRequest</code>
	 * @param nb					the associated <code>NameBinding</code>
	 * @return DistinguishedName	the generated
	 * 			<code>DistinguishedName</code> of the object.		
	 * @throws IMException if an error occurs performing the
	 * 			request
	 * 
	 * @see IMCreateRequest
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
		throws IMException;
	
	/**
	 * <p>Performs a <code>DeleteRequest</code> on the specified
	 * adapter name binding.  This request will fail if the
	 * received name binding does not match the adapter.</p>
	 * 
	 * <p>Delete requests are made to delete an instance of 
	 * a specific Managed Object</p>
	 * 
	 * @param request				the <code>IMDeleteRequest</code>
	 * @param nb					the associated <code>NameBinding</code>
	 * @throws IMException if an error occurs performing the
	 * 			request
	 * 
	 * @see IMDeleteRequest
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb)
		throws IMException;
	
	/**
	 * <p>Performs a <code>SetRequest</code> on the specified
	 * adapter name binding.  This request will fail if the
	 * received name binding does not match the adapter.</p>
	 * 
	 * <p>Set requests are made to modify the configuration of 
	 * a specific Managed Object</p>
	 * 
	 * @param request				the <code>IMSetRequest</code>
	 * @param nb					the associated
	 * <code>NameBinding</code> to the object
	 * @throws IMException if an error occurs performing the
	 * 			request
	 * 
	 * @see IMSetRequest
	 */
	public void performRequest(IMSetRequest request, NameBinding nb)
		throws IMException;

	/**
	 * <p>Performs a <code>GetRequest</code> on the specified
	 * adapter name binding.  This request will fail if the
	 * received name binding does not match the adapter.</p>
	 * 
	 * <p>Get requests are made to return data from 
	 * a specific Managed Object</p>
	 * 
	 * @param request				the <code>IMGetRequest</code>
	 * @param nb					the associated <code>NameBinding</code>
	 * @param retList				the list to be filled
	 * 		with the returned <code>ManagedObjectDetails</code>
	 * @throws IMException if an error occurs performing the
	 * 			request
	 * 
	 * @see IMGetRequest
	 */
	public void performRequest(IMGetRequest request, NameBinding nb,
			List<ManagedObjectDetails> retList)
		throws IMException;
	
	/**
	 * <p>Performs an action on a specific Managed Object.
	 * Functions that can be invoke the same side effects
	 * as a Create, Delete, Set or Get request can be implemented
	 * by using the Action request.  For each Managed Object
	 * implemented in the adapter, these types of requests
	 * should use the Action request.</p>     
	 * 
	 * <p>The <code>IMAction</code> request will contain details
	 * of the associated attributes necessary to perform the required
	 * action.  Calling modules should be able to convert any required
	 * data into an object that can be added to the <code>AttributeList</code></p>
	 *  
	 * @param action				an <code>IMAction</code> requested
	 * @param nb					the name binding of the device
	 * @return Object	the result of the action
	 * @throws IMException if an error occurs performing the
	 * 			action requested
	 * 
	 * @see IMAction
	 */
	public Object performAction(IMAction action, NameBinding nb) 
		throws IMException;

	/**
	 * Returns the name binding for the given Distinguished Name.
	 *    
	 * @return NameBinding relative Name Binding with the specified
	 * 		Distinguished Name 
	 */
	public NameBinding getNameBinding(DistinguishedName dn);
	
	/**
	 * Returns the Managed Object Metadata for the given Name
	 * Binding
	 * @param nb NameBinding to search for
	 * 
	 * @return ManagedObjectMetadata associated with the Name 
	 * 			Binding
	 */
	public ManagedObjectMetadata getMetadata(NameBinding nb);
	
	/**
	 * Returns the DNReferenceMetadata associated with the name binding
	 * @param attrId the AttributeId to use
	 * @param nb the NameBinding to search with
	 * @return the DNReferenceMetadata, or null if not found
	 */
	public DNReferenceMetadata getDNNameBindingReference(AttributeId attrId, NameBinding nb);
	
	/**
	 * Should the caching of values be supported by this Adapter?
	 */
	public boolean supportIMCaching();
}
