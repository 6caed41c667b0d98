package com.dorlavan.im.adapter.jsemp;

import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.common.util.expression.ExpressionArgument;
import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.attribute.AttributeFilter;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.SchemaTypeFacetMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.objects.Network;
import com.dorlavan.im.objects.router.Router;
import com.dorlavan.im.request.Filter;
import com.dorlavan.im.request.GetPolicy;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.Scope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.xmlbeans.SchemaType;

/**
 * Java SEMP Managed Object class
 */
public abstract class JSEMPObject {

	protected IM_SEMPProtocolAdapter m_protocolAdapter;

	/**
	 * Subclasses must pass the adapter used for name bindings, DNs and child object lookup.
	 */
	protected JSEMPObject(IM_SEMPProtocolAdapter protocolAdapter) {
		m_protocolAdapter = protocolAdapter;
	}

	public IM_SEMPProtocolAdapter getProtocolAdapter() {
		return m_protocolAdapter;
	}

	/**
	 * Create, delete, set and action requests throw unless a subclass overrides them; only get has
	 * a default.
	 */
	public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb)
			throws IMException {
		throw new UnsupportedOperationException(
				"Create requests not supported on this object");
	}

	public void performRequest(IMDeleteRequest request, NameBinding nb)
			throws IMException {
		throw new UnsupportedOperationException(
				"Delete requests not supported on this object");
	}

	/**
	 * Perform a Get request
	 * @param request the GetRequest
	 * @param nb the name binding
	 * @param retList the List of results (if any)
	 * @throws IMException
	 */
	public void performRequest(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
			throws IMException {
		
		// The pre-filter is a class; it limits which object types are fetched and which child
		// bindings are walked.
		Filter filter = request.getFilter();
		Class<?> preFilter = null;
		if (filter != null) {
			preFilter = filter.getPreFilter();
		}

		// Full detail is added only for RESOURCE_DETAIL, and only when there is no pre-filter or
		// this object's class matches it.
		if (request.getPolicy().equals(GetPolicy.RESOURCE_DETAIL)) {
			if (preFilter == null) {	// no filter
				getObject(request, nb, retList);
			} else if (preFilter.isAssignableFrom(this.getClass())) {	// filter matched
				getObject(request, nb, retList);						// perform get
			}
		}
		// BASE_OBJECT stops here; every other scope walks the child name bindings.
		if ( request.getScope().equals(Scope.BASE_OBJECT) ) {	// base scope and done
			return;
		}
		
		// Descend into child objects

		Collection<?> nbList = getMetadata().getNameBindings().getAll();	// one level name bindings
		Iterator<?> it = nbList.iterator();
		ArrayList<ManagedObjectDetails> summaries = new ArrayList<ManagedObjectDetails>();
		while (it.hasNext()) {
			NameBinding childNB = (NameBinding) it.next();
			// Child bindings are skipped by their subordinate class, so a filtered-out type is not
			// walked at all.
			if ((preFilter != null) &&
			    !preFilter.isAssignableFrom(childNB.getSubordinateObjectClass())) {
				continue;	// child class filtered out
			}
			
			JSEMPObject obj = m_protocolAdapter.getMO(childNB);
			if (obj == null) continue;	// a binding whose object this adapter does not hold
			
            // The list is reused for each binding, so it is emptied to keep earlier bindings'
            // summaries from being added again.
            summaries.clear();
			try
			{
		        // A missing child instance leaves the summaries empty, and the walk moves on to
		        // the next binding.
		        obj.getObjectSummaries(request, childNB, summaries);
			}
			catch (NoSuchObjectInstanceException ex)
			{
				// absorb exception
			}
			
			// Build the object tree

			if (request.getPolicy().equals(GetPolicy.RESOURCE_SUMMARY)) {
				// In summary mode the summaries themselves are the results; in detail mode they
				// only drive the recursion.
				retList.addAll(summaries);
			}
			for (int i = 0; i < summaries.size(); i++) {
				ManagedObjectDetails aSummary = summaries.get(i);

				// Set up policy and scope for next level.

				IMGetRequest childRequest = null;
				// FIRST_LEVEL_ONLY becomes BASE_OBJECT for children, so the walk ends one level
				// below the request; other scopes are passed down unchanged.
				if (request.getScope().equals(Scope.FIRST_LEVEL_ONLY)) {
					childRequest = new IMGetRequest(
							aSummary.getManagedObjectInstance(),
							request.getPolicy(), Scope.BASE_OBJECT,
							request.getFilter());
				} else {
					childRequest = new IMGetRequest(
							aSummary.getManagedObjectInstance(),
							request.getPolicy(), request.getScope(),
							request.getFilter());
				}

				try
				{
		              // The child handles its own filtering and further descent; a missing
		              // instance is skipped, not reported.
		              obj.performRequest(childRequest, childNB, retList);
				}
				catch (NoSuchObjectInstanceException ex)
				{
					// maybe the child does not exist - just keep going
				}
			}
		}
        
	}

	public void performRequest(IMSetRequest request, NameBinding nb)
			throws IMException {
		throw new UnsupportedOperationException(
				"Set requests not supported on this object");
	}

	public Object performAction(IMAction action, NameBinding nb)
			throws IMException {
		throw new UnsupportedOperationException(
				"Actions not supported on this object");
	}

	/**
	 *
	 * @return the managed object metadata
	 */
	public abstract ManagedObjectMetadata getMetadata();
	
	/**
	 * Perform a Get 
	 * @param request
	 * @param nb
	 * @param retList
	 */
	protected abstract void getObject(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException;
	
	protected void getObjectSummaries(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList)
	throws IMException	{
		// Default summary: one instance per binding, named from the request's instance with no
		// naming attributes.
		retList.add(new ManagedObjectDetails(nb, nb.getDN( request.getManagedObjectInstance(), null, getMetadata()), null ));
	}




	protected DistinguishedName createDN(DistinguishedName parent,
			Class<?> subordinateObjClass, AttributeList attrList)
			throws MissingAttributeValueException {
		return m_protocolAdapter.createDN(parent, subordinateObjClass, attrList);
	}

	/**
	 * Single-attribute form; builds a one-entry AttributeList for the same adapter call.
	 */
	protected DistinguishedName createDN(DistinguishedName parent,
			Class<?> subordinateObjClass, AttributeId attrId, Object attrValue)
			throws MissingAttributeValueException {
		AttributeList attrList = new AttributeList();
		attrList.add(attrId, attrValue);
		return m_protocolAdapter.createDN(parent, subordinateObjClass, attrList);
	}


	protected Object getDNAttribute(DistinguishedName dn,
			NameBinding nb, AttributeId attrId)
			throws InvalidAttributeValueException {
        // Splits the DN back into its naming attributes through the binding and returns the value
        // for attrId.
        return (nb.reverseDN(dn)).get(attrId).getAttrValue();

	}


	/**
	 * @param attrId the AttributeId
	 * @param flags the metadata flags
	 * @return a new AttributeMetadata initialized with the AttributeId and flags
	 */
	protected static AttributeMetadata newAttributeMetadata(AttributeId attrId, int flags) {
		return new AttributeMetadata(attrId, flags);
	}


	/**
	 * @param attrId the AttributeId
	 * @param flags the metadata flags
	 * @param defaultValue the default value
	 * @return a new AttributeMetadata initialized with the AttributeId, flags, and default value
	 */
	protected static AttributeMetadata newAttributeMetadata(AttributeId attrId, int flags, Object defaultValue) {
		return new AttributeMetadata(attrId, flags, defaultValue);
	}
	
	
	/**
	 * @param attrId the AttributeId
	 * @param flags the metadata flags
	 * @param schemaType the JSEMP SchemaType
	 * @return a new AttributeMetadata initialized with the AttributeId, flags, and schemaType
	 */
	protected static AttributeMetadata newAttributeMetadata(AttributeId attrId, int flags, SchemaType schemaType) {
		return new AttributeMetadata(attrId, flags, new SchemaTypeFacetMetadata(schemaType));
	}
	

	/**
	 * @param attrId the AttributeId
	 * @param flags the metadata flags
	 * @param defaultValue the default value
	 * @param schemaType the JSEMP SchemaType
	 * @return a new AttributeMetadata initialized with the AttributeId, flags, default value, and schemaType
	 */
	protected static AttributeMetadata newAttributeMetadata(AttributeId attrId, int flags, Object defaultValue, SchemaType schemaType) {
		return new AttributeMetadata(attrId, flags, defaultValue, new SchemaTypeFacetMetadata(schemaType));
	}
	

	/**
	 * A null filter, no exclusion list or no matching entry all mean the attribute is not
	 * excluded.
	 */
	protected static boolean isExcluded(Filter filter, AttributeId attrId) {
		if (filter != null) {
			AttributeId[] exclusions = filter.getExclusions();
			if (exclusions != null) {
				for (int i = 0; i < exclusions.length; i++) {
					if (exclusions[i].equals(attrId)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Domain specific distinguished name validation
	 * @param dn the distinguished name to validate
	 * @param sourceDN the source distinguished name for this relationship
	 * @param supObjClass the source managed object class
	 * @param subObjClass the target managed object class
	 * @param attrId the AttributeId
	 * @throws InvalidAttributeValueException if the distinguished name is not valid
	 */
	public void validateDN(DistinguishedName dn, 
			               DistinguishedName sourceDN,
			               Class<?> supObjClass,
			               Class<?> subObjClass, 
			               AttributeId attrId) 
	throws InvalidAttributeValueException {
		
		// The binding must match both classes by equals, so a subclass of either is rejected.
		NameBinding nb = m_protocolAdapter.getNameBinding(dn);
		if ((nb == null) ||
			!(nb.getSuperiorObjectClass().equals(supObjClass)) ||
			!(nb.getSubordinateObjectClass().equals(subObjClass))) {
			throw new InvalidAttributeValueException("Invalid DistinguishedName attribute value for managed object", attrId, dn);
		}
		// Both DNs must sit under the same router; a DN with no router ancestor is rejected.
		DistinguishedName dnRouter = getRouterDN(dn);
		DistinguishedName sourceRouter = getRouterDN(sourceDN);
		if ((dnRouter == null) ||
			(sourceRouter == null) ||
			!(dnRouter.equals(sourceRouter))) {
			throw new InvalidAttributeValueException("Invalid DistinguishedName attribute value for managed object", attrId, dn);
		}
	}
	
	/**
	 * Validates the DN using the default behavior for dn creation using the specified name binding
	 * @param dn the dn to be validated
	 * @param nb the default nb
	 * @throws NoSuchObjectInstanceException if the generated dn does not match the specified dn 
	 */
	protected void validateDefaultDN(DistinguishedName dn, NameBinding nb) throws NoSuchObjectInstanceException {
		DistinguishedName generatedDN = null;
		try {
			// Rebuilds the DN from the parent with default naming; any difference means the object
			// does not exist.
			generatedDN = nb.getDN(dn.getParent(), null, getMetadata());
		} catch (MissingAttributeValueException e) {
			// A binding that needs naming attributes has no default DN, so this is a caller error,
			// not a missing object.
			throw new IllegalArgumentException("Failure creating default dn");
		}
		if (!generatedDN.equals(dn)) {
			throw new NoSuchObjectInstanceException("No such object " + dn, 
					nb.getSubordinateObjectClass(), dn);
		}
	}


	/**
	 * Search upward to the dn to determine the managed object class and and return distinguished name for it.
	 * @param dn the dn to find the router for
	 * @return the DistinguishedName of the router
	 */
	protected DistinguishedName getRouterDN(DistinguishedName dn) {
		DistinguishedName retDN = dn;
		// The DN itself is checked first, then each ancestor; the root is never checked.
		while (!retDN.isRoot()) {
			NameBinding nb = m_protocolAdapter.getNameBinding(retDN);
			// The first DN bound as a Router under a Network is returned; null when the walk
			// reaches the root without one.
			if ((nb != null) &&
			    nb.getSuperiorObjectClass().equals(Network.class) &&
			    nb.getSubordinateObjectClass().equals(Router.class)) {
				return retDN;
			}
			retDN = retDN.getParent();
		}
		return null;
	}
	

	/**
	 * Method to provide utility for getting a name from the filter.
	 * @param getRequest the get request to use
	 * @return the name of the object to get
	 */
	protected String getName(IMGetRequest getRequest) {
		// The cast fails if the first inclusive name entry holds a value that is not a String.
		return (String) getAttributeFromFilter(getRequest, AttributeId.name);
	}

	/**
	 * Method to provide utility for getting an attribute other than name from the filter.
	 * @param getRequest the get request to use
	 * @return the value of the obtained attribute
	 */
	protected Object getAttribute(IMGetRequest getRequest, AttributeId attrId) {
		return getAttributeFromFilter(getRequest, attrId);
	}

	/**
	 * Method to provide utility for getting an attribute from the filter.
	 * @param getRequest the get request to use
	 * @return the value of the first inclusive filter entry for the attribute, or null
	 */
	protected Object getAttributeFromFilter(IMGetRequest getRequest, AttributeId attrId) {
		// Only the post-filter is read, and only inclusive entries for attrId count; exclusive
		// ones are ignored.
		Filter filter = getRequest.getFilter();
		if (filter != null) {
			Expression expr = filter.getPostFilter();
			Object attrValue = null;
			if (expr != null) {
				int argCount = expr.size();
				if (argCount > 0) {
					ExpressionArgument arg = null;
					for (int i = 0; i < argCount; i++) {
						arg = expr.get(i);
						if (arg instanceof AttributeFilter) {
							AttributeFilter attrFilter = (AttributeFilter) arg;
							// The first match wins; later entries for the same attribute are not
							// seen.
							if (attrFilter.getAttrId().equals(attrId) && attrFilter.isInclusive()) {
								attrValue = attrFilter.getAttrValue();
								return attrValue;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Method to provide utility for getting an attributes other than name from the filter.
	 * Expecting a list entries with value types of DistinguishedName
	 * @param getRequest the get request to use
	 * @return a list of values of the obtained attributes
	 */
	protected ArrayList<DistinguishedName>  getDNsFromFilter(IMGetRequest getRequest, AttributeId attrId) {
		// Never null; an empty list means no filter, no post-filter or no usable entry.
		ArrayList<DistinguishedName> dnList = new ArrayList<DistinguishedName>();
		Filter filter = getRequest.getFilter();
		if (filter != null) {
			Expression expr = filter.getPostFilter();
			if (expr != null) {
				int argCount = expr.size();
				if (argCount > 0) {
					ExpressionArgument arg = null;
					for (int i = 0; i < argCount; i++) {
						arg = expr.get(i);
						if (arg instanceof AttributeFilter) {
							AttributeFilter attrFilter = (AttributeFilter) arg;
							if (attrFilter.getAttrId().equals(attrId) && attrFilter.isInclusive()) {
								Object attrValue = attrFilter.getAttrValue();
								// Inclusive entries whose value is not a DistinguishedName are
								// dropped without error.
								if(attrValue instanceof DistinguishedName) {
									dnList.add((DistinguishedName)attrValue);	
								}
							}
						}
					}
				}
			}
		}
		return dnList;
	}
	
	/**
	 * Method to provide utility for getting an attributes other than name from the filter.
	 * Expecting a list entries with value types of String
	 * @param getRequest the get request to use
	 * @return a list of values of the obtained attributes
	 */
	protected ArrayList<String>  getNamesFromFilter(IMGetRequest getRequest, AttributeId attrId) {
		// Never null; an empty list means no filter, no post-filter or no usable entry.
		ArrayList<String> nameList = new ArrayList<String>();
		Filter filter = getRequest.getFilter();
		if (filter != null) {
			Expression expr = filter.getPostFilter();
			if (expr != null) {
				int argCount = expr.size();
				if (argCount > 0) {
					ExpressionArgument arg = null;
					for (int i = 0; i < argCount; i++) {
						arg = expr.get(i);
						if (arg instanceof AttributeFilter) {
							AttributeFilter attrFilter = (AttributeFilter) arg;
							if (attrFilter.getAttrId().equals(attrId) && attrFilter.isInclusive()) {
								Object attrValue = attrFilter.getAttrValue();
								// Inclusive entries whose value is not a String are dropped
								// without error.
								if(attrValue instanceof String) {
									nameList.add((String)attrValue);	
								}
							}
						}
					}
				}
			}
		}
		return nameList;
	}
}
