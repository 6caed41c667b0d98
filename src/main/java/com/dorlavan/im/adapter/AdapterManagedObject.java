package com.dorlavan.im.adapter;

import com.dorlavan.im.IMException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.attribute.SchemaTypeFacetMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.request.Filter;
import com.dorlavan.im.request.GetPolicy;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.Scope;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.xmlbeans.SchemaType;

/**
 * The root class for all Managed Object Adapters.  This class describes the
 * basic interface for all Adapters, and provides several static methods
 * that help with the implementation of the <code>performRequest()</code>
 * subclasses.
 */
public abstract class AdapterManagedObject {

	/**
	 * Used during a Get walk to look up the object that handles each child name binding.
	 */
	protected IMProtocolAdapter m_protocolAdapter;

	protected AdapterManagedObject(IMProtocolAdapter protocolAdapter) {
		this.m_protocolAdapter = protocolAdapter;
	}
	
	/**
	 * Returns the instance of the Protocol Adapter used to create this instance
	 * of the MO.
	 */
	public IMProtocolAdapter getProtocolAdapter() {
		return m_protocolAdapter;
	}

	/**
	 * Performs the specified Create Request and returns the Distinguished Name
	 * of the created object.  By default throws UnsupportedOperationException,
	 * must override to perform Create Request.
	 * 
	 * @param request
	 *            IMCreateRequest the request being performed
	 * 
	 * @return DistinguishedName the Distinguished Name of the created object
	 * @throws IMException a generic error occurred
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
		throw new UnsupportedOperationException("Create requests not supported on this object");
	}

	/**
	 * Performs the specified Delete Request.  By default throws
	 * UnsupportedOperationException, must override to perform Delete
	 * Request.
	 *
	 *  @param request IMDeleteRequest the request being performed
	 *  @throws IMException a generic error occurred
	 */
	public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException{
		throw new UnsupportedOperationException("Delete requests not supported on this object");
	}

	/**
	 * Performs the specified Get Request.
	 *
	 *  @param request IMGetRequest the request being performed
	 *  @throws IMException a generic error occurred
	 */
	public void performRequest(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
		// The filter is optional. Its pre-filter is a class, and an object matches when its class
		// is that class or a subtype of it.
		Filter filter = request.getFilter();
		Class<?> preFilter = null;

		if (filter != null) {
			preFilter = filter.getPreFilter();
		}

		// Only RESOURCE_DETAIL adds this object's own details; under RESOURCE_SUMMARY only the
		// child summaries below are added.
		if (request.getPolicy().equals(GetPolicy.RESOURCE_DETAIL)) {
			if (preFilter == null) {
				getObject(request, nb, retList);
			}
			else if (preFilter.isAssignableFrom(this.getClass())) {
				getObject(request, nb, retList);
			}
		}
		
		// If we're not going to walk the tree, don't bother going any deeper.
		if (request.getScope().equals(Scope.BASE_OBJECT)) {
			return;
		}

		// Each name binding in the metadata names one kind of child object; the raw iterator is
		// cast back to NameBinding.
		Iterator<?> it = this.getMetadata().getNameBindings().getAll().iterator();
		ArrayList<ManagedObjectDetails> summaries = new ArrayList<ManagedObjectDetails>();
		
		// Go through each of the child Managed Objects of this tree
		while (it.hasNext()) {
			NameBinding childNB = (NameBinding) it.next();
			
			// If we're pre-filtering, check if we need to walk the tree or not
			if (preFilter != null) {
				// If the name binding isn't compatible with the filter, move on
				// to the next name binding
				if (!preFilter.isAssignableFrom(childNB.getSubordinateObjectClass())) {
					continue;
				}
			}
			
			// Get the next Managed Object from the protocol adapter and clear
			// out the summaries from any previous runs
			AdapterManagedObject obj = m_protocolAdapter.getMO(childNB);			
			// The list is reused for every child binding; without clearing, the previous binding's
			// summaries would be walked again. addAll copied the elements, so clearing leaves
			// retList untouched.
			summaries.clear();

			// Ensure that the child Managed Object is in the appropriate state
			// to retrieve its children.  If it's an object that is not singly
			// instanced, it will return a list of children.  If it's an object
			// that is singly instanced it will return with no list.
			try {
				// A missing child instance is not an error here. The walk continues with whatever
				// summaries were added before the throw, usually none, so that binding contributes
				// nothing.
				obj.getObjectSummaries(request, childNB, summaries);
			}
			catch (NoSuchObjectInstanceException e) {
			}
			
			// If they've asked for object summaries, store them for later
			// return.
			if (request.getPolicy().equals(GetPolicy.RESOURCE_SUMMARY)) {
				retList.addAll(summaries);
			}

			for (int i=0; i < summaries.size(); i++) {
				ManagedObjectDetails aSummary = summaries.get(i);

				IMGetRequest childRequest;
				
				// If this is the last level requested, don't walk the tree
				// any further...
				if (request.getScope().equals(Scope.FIRST_LEVEL_ONLY)) {
					childRequest = new IMGetRequest(
							aSummary.getManagedObjectInstance(),
							request.getPolicy(),
							Scope.BASE_OBJECT,
							request.getFilter());
				}
				else {
					childRequest = new IMGetRequest(
							aSummary.getManagedObjectInstance(),
							request.getPolicy(),
							request.getScope(),
							request.getFilter());
				}

				// The child applies the pre-filter to itself again, so under RESOURCE_DETAIL it
				// adds its details only if its own class matches.
				obj.performRequest(childRequest, childNB, retList);
			}
		}
	}
	
	/**
	 * Performs the specified Set Request.  By default throws
	 * UnsupportedOperationException, must override to perform Set
	 * operation.
	 *
	 * @param request IMSetRequest the request being performed
	 *  
	 * @throws IMException a generic error occurred
	 */
	public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
		throw new UnsupportedOperationException("Set requests not supported on this object");
	}

	/**
	 * Performs the specified action.  By default throws
	 * UnsupportedOperationException, must override to perform actions.
	 *
	 * @param action IMAction the action being performed
	 * 
	 * @return Object the action result
	 * @throws IMException a generic error occurred
	 */
	public Object performAction(IMAction action, NameBinding nb) throws IMException {
		throw new UnsupportedOperationException("Actions not supported on this object");
	}

	/**
	 * Returns the Managed Object Metadata describing this object
	 */
	public abstract ManagedObjectMetadata getMetadata();

	/**
	 * Adds the details describing this object for the given request to the
	 * supplied list.
	 */
	protected abstract void getObject(IMGetRequest request, 
									NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException;

	/** 
	 * Returns an instance of the ManagedObjectDetails class describing this
	 * object.  Can be used to fill in second-level name bindings with their
	 * appropriate names.  To ensure that the child name binding has been
	 * configured, if this name binding is not a singly instanced object, 
	 * the implementation should ensure that the child name binding can be
	 * retrieved.  If it can not, then a NoSuchObjectInstanceException
	 * must be thrown.
	 */
	protected void getObjectSummaries(IMGetRequest request, 
			NameBinding nb,
			List<ManagedObjectDetails> retList) throws IMException {
		// Default for a singly instanced object: exactly one summary, whose DN is built from the
		// request's instance and this object's metadata.
		retList.add(new ManagedObjectDetails(nb, nb.getDN(request.getManagedObjectInstance(), null, getMetadata()), null));
	}
	
	/**
	 * Returns a new instance of an AttributeMetadata object with the specified
	 * AttributeId and Attribute Modes.
	 * @param attrId AttributeId
	 * @param flags a bit-wise set of attribute modes
	 * @return AttributeMetadata
	 */
	protected static AttributeMetadata newAttributeMetadata(AttributeId attrId, int flags) {
		return new AttributeMetadata(attrId, flags);
	}

	/**
	 * Returns a new instance of an AttributeMetadata object with the specified
	 * AttributeId and Attribute Modes.
	 * @param attrId AttributeId
	 * @param flags a bit-wise set of attribute modes
	 * @param defaultValue the default value to be assigned to this attribute
	 * @return AttributeMetadata
	 */
	protected static AttributeMetadata newAttributeMetadata(AttributeId attrId, int flags, 
			Object defaultValue) {
		return new AttributeMetadata(attrId, flags, defaultValue);
	}

	/**
	 * Returns a new instance of an AttributeMetadata object with the specified
	 * AttributeId and Attribute Modes.
	 * @param attrId AttributeId
	 * @param flags a bit-wise set of attribute modes
	 * @param schemaType the type in the schema file, used to determine valid
	 * values and validate the attribute
	 * @return AttributeMetadata
	 */
	protected static AttributeMetadata newAttributeMetadata(AttributeId attrId, int flags,
			SchemaType schemaType) {
		return new AttributeMetadata(attrId, flags, new SchemaTypeFacetMetadata(schemaType));
	}
	
	/**
	 * Returns a new instance of an AttributeMetadata object with the specified
	 * AttributeId and Attribute Modes.
	 * @param attrId AttributeId
	 * @param flags a bit-wise set of attribute modes
	 * @param defaultValue the default value to be assigned to this attribute
	 * @param schemaType the type in the schema file, used to determine valid
	 * values and validate the attribute
	 * @return AttributeMetadata
	 */
	protected static AttributeMetadata newAttributeMetadata(AttributeId attrId, int flags, 
			Object defaultValue, SchemaType schemaType) {
		return new AttributeMetadata(
				attrId, flags, defaultValue, new SchemaTypeFacetMetadata(schemaType));
	}

	/**
	 * Copies one attribute into setObj through a public one-argument method named methodName,
	 * whose parameter type must be exactly the attribute's class. getMethod does no boxing, so a
	 * setter taking int is not found for Integer. An absent attribute or a NullAttributeValue
	 * leaves setObj unchanged. Failures are printed, not thrown.
	 */
	@SuppressWarnings("unchecked")
	protected static void setAttribute(AttributeList attrList,
									   AttributeId attrId,
									   Object setObj,
									   String methodName) {
		Attribute attr = attrList.get(attrId);
		
		if (attr == null) {
			// Attribute has not been set
			return;
		}
		
		if (attr.getAttrValue() instanceof NullAttributeValue) {
			// AttributeList has not truly been set
			return;
		}
		
		try {
			Class<?>[] parameterTypes = new Class[1];
			parameterTypes[0] = attrId.getAttributeClass();
			Method method = setObj.getClass().getMethod(methodName, parameterTypes);
			Object[] parameterValues = new Object[1];
			parameterValues[0] = attr.getAttrValue();
			method.invoke(setObj, parameterValues);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as setAttribute, except the setter must take a String and receives the value's toString
	 * form.
	 */
	protected static void setAttributeString(AttributeList attrList,
											 AttributeId attrId,
											 Object setObj,
											 String methodName) {
		Attribute attr = attrList.get(attrId);

		if (attr == null) {
			// Attribute has not been set
			return;
		}

		if (attr.getAttrValue() instanceof NullAttributeValue) {
			// AttributeList has not truly been set
			return;
		}

		try {
			Class<?>[] parameterTypes = new Class[1];
			parameterTypes[0] = String.class;
			Method method = setObj.getClass().getMethod(methodName, parameterTypes);
			Object[] parameterValues = new Object[1];
			parameterValues[0] = attr.getAttrValue().toString();
			method.invoke(setObj, parameterValues);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a value through a public no-argument getter and adds it under attrId. Null becomes
	 * NullAttributeValue, so the attribute is still present. A String for an enum attribute is
	 * converted by exact constant name: "UP" gives the UP constant, while "up" throws, is printed
	 * and adds nothing.
	 */
	@SuppressWarnings("unchecked")
	protected static void getAttribute(AttributeList attrList,
									   AttributeId attrId,
									   Object getObj,
									   String methodName) {
		try {
			Method method = getObj.getClass().getMethod(methodName, (Class[])null);
			Object value = method.invoke(getObj, (Object[])null);
			
			if (value == null) {
				// Add a Null attribute value
				attrList.add(attrId, NullAttributeValue.onlyInstance);
			}
			else if (value instanceof String && attrId.getAttributeClass().isEnum()) {
				// Add an enum value based on the text string
				attrList.add(attrId, 
					Enum.valueOf(attrId.getAttributeClass(),
								  (String)value));
			}
			else {
				attrList.add(attrId, value);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
