package com.dorlavan.im;

import com.dorlavan.common.SolReserved;
import com.dorlavan.common.util.trace.Trace;
import com.dorlavan.im.adapter.Adapter;
import com.dorlavan.im.adapter.AdapterFactory;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.DNReferenceMetadata;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.nb.NameBindingList;
import com.dorlavan.im.objects.ManagedObject;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.objects.ManagedObjectMetadata;
import com.dorlavan.im.objects.Network;
import com.dorlavan.im.objects.Root;
import com.dorlavan.im.objects.impl.NetworkImplR1;
import com.dorlavan.im.request.FilteredList;
import com.dorlavan.im.request.GetPolicy;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMActionResponse;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMCreateResponse;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMDeleteResponse;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMGetResponse;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.im.request.IMSetResponse;
import com.dorlavan.im.request.Scope;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class IMManager {
  // A static instance of the IM manager
  public static final IMManager onlyInstance = new IMManager();

  // Map (TreeMap) of name->(HashMap) artifacts
  private TreeMap<String,HashMap<?,?>> m_artifacts;
  private ManagedObject m_rootManagedObject;

  /**
   * Creates an instance of the device manager.
   * 
   */
  private IMManager() {
    // Create root managed object
    DistinguishedName networkDN = new DistinguishedName(new Attribute(
        AttributeId.networkId, new Integer(0)));
    NameBinding networkNB = new NameBinding("Network-Root", Network.class,
        Root.class, AttributeId.networkId, 0, null);
    m_rootManagedObject = new NetworkImplR1(networkDN, networkNB);

    // Create room in the internal artifact map
    AdapterFactory.AdapterType[] adapterTypes = AdapterFactory.AdapterType.values();
    m_artifacts = new TreeMap<String,HashMap<?,?>>();
    for (int i = 0; i < adapterTypes.length; ++i) {
      String[] adapterNames = AdapterFactory.onlyInstance
          .getAdapterNames(adapterTypes[i]);
      for (int j = 0; j < adapterNames.length; ++j) {
        m_artifacts.put(adapterNames[j], new HashMap<Object,Object>());
      }
    }
  }

  /**
   * Returns the root DN of the managed object tree
   * 
   * @return The root distinguished name
   */
  public DistinguishedName getRootDN() {
    return m_rootManagedObject.getDN();
  }

  /**
   * Asks the management model to create a managed object.
   * 
   * @param request The create request
   * @return The response
   */
  public IMCreateResponse performRequest(IMCreateRequest request)
      throws IMException {
    try {
      if (Trace.isDebugEnabled(getClass()))
        Trace.debug(getClass(), "Performing create request: " + request);
      // Get the nameBinding metadata object
      NameBinding nb = getNameBinding(request.getSuperiorObjectInstance(),
          request.getManagedObjectClass());
      if (nb == null || !nb.supports(1))
        throw new AccessDeniedException("Cannot create this managed object");

      // Get the MO metadata object
      ManagedObjectMetadata moMeta = getMetadata(request
          .getSuperiorObjectInstance(), nb);
      if (moMeta == null)
        throw new IllegalArgumentException(
            "Could not find metadata for class "
                + request.getManagedObjectClass().toString());

      // Validate the attributes
      IMMetadataManager.onlyInstance.validateCreate(moMeta, request
          .getAttributeList());

      // Get the adapter
      Adapter adapter = getAdapter(request.getSuperiorObjectInstance());

      // Without an adapter the MO is created directly in the IM tree
      if (adapter == null) {
        DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
            request.getAttributeList(), moMeta);

        // Check for duplicate
        try {
          getManagedObject(dn);

          throw new DuplicateManagedObjectInstanceException(
              "Managed object that already exists " + dn, dn);
        }
        catch (NoSuchObjectInstanceException e) {
          // Expected exception, create the MO
          ManagedObject parent = getManagedObject(request
              .getSuperiorObjectInstance());
          createMO(parent, nb, dn, request.getAttributeList());
          if (Trace.isDebugEnabled(getClass()))
            Trace.debug(getClass(), "Successful create request: " + dn);
          return new IMCreateResponse(true, dn);
        }
      }

      // If there is no adapter we cannot reach here
      synchronized (adapter) {
        DistinguishedName dn = adapter.performRequest(request, nb);
        if (Trace.isDebugEnabled(getClass()))
          Trace.debug(getClass(), "Successful create request: " + dn);
        return new IMCreateResponse(true, dn);
      }
    }
    catch (IMException e) {
      if (Trace.isDebugEnabled(getClass()))
        Trace.debug(getClass(), "Exception in create request", e);
      throw e;
    }
  }

  /**
   * Validates the specified request without actually performing the create.
   * 
   * @param request The create request to validate.
   * @throws IMException If validation fails
   */
  public void validateRequest(IMCreateRequest request) throws IMException {
    // Get the nameBinding metadata object
    NameBinding nb = getNameBinding(request.getSuperiorObjectInstance(),
        request.getManagedObjectClass());
    if (nb == null || !nb.supports(1))
      throw new AccessDeniedException("Cannot create this managed object");

    // Get the DN
    DistinguishedName dn = nb.getDN(request.getSuperiorObjectInstance(),
        request.getAttributeList(), getMetadata(request
            .getSuperiorObjectInstance(), nb));
    ManagedObjectMetadata moMeta = getMetadata(dn, nb);
    if (moMeta == null)
      throw new IllegalArgumentException(
          "Could not find metadata for class "
              + request.getManagedObjectClass().toString());

    // Validate the attributes
    IMMetadataManager.onlyInstance.validateCreate(moMeta, request
        .getAttributeList());
  }

  /**
   * Asks the management model to delete a managed object.
   * 
   * @param request The delete request
   * @return The response
   */
  public IMDeleteResponse performRequest(IMDeleteRequest request)
      throws IMException {
    try {
      if (Trace.isDebugEnabled(getClass()))
        Trace.debug(getClass(), "Performing delete request: " + request);
      // Get the NB metadata object
      NameBinding nb = getNameBinding(request.getManagedObjectInstance());
      if (nb == null || !nb.supports(1))
        throw new AccessDeniedException("Cannot delete this managed object");

      // Get the adapter
      Adapter adapter = getAdapter(request.getManagedObjectInstance());
      if (adapter == null) {
        // Delete the MO directly
        ManagedObject mo = getManagedObject(request.getManagedObjectInstance());
        if (nb.supports(8)
            && mo.getChildren().size() > 0)
          throw new AccessDeniedException(
              "Can only delete if there are no contained objects");

        // Delete the MO
        if (!request.getManagedObjectInstance().isRoot()) {
          ManagedObject parent = getManagedObject(request
              .getManagedObjectInstance().getParent());
          parent.removeChild(mo);
        }
        if (Trace.isDebugEnabled(getClass()))
          Trace.debug(getClass(), "Successful delete request");
        return new IMDeleteResponse(true);
      }

      // Delete a resource managed by the adapter
      synchronized (adapter) {
        adapter.performRequest(request, nb);
        if (Trace.isDebugEnabled(getClass()))
          Trace.debug(getClass(), "Successful delete request");
        return new IMDeleteResponse(true);
      }
    }
    catch (IMException e) {
      if (Trace.isDebugEnabled(getClass()))
        Trace.debug(getClass(), "Exception in delete request", e);
      throw e;
    }
  }

  /**
   * Asks the management model to set a managed object's attributes.
   * 
   * @param request The set request
   * @return The response
   */
  public IMSetResponse performRequest(IMSetRequest request)
      throws IMException {
    try {
      if (Trace.isDebugEnabled(getClass()))
        Trace.debug(getClass(), "Performing set request: " + request);
      // Validate the attributes
      ManagedObjectMetadata moMeta = getMetadata(request
          .getManagedObjectInstance());
      IMMetadataManager.onlyInstance.validateSet(moMeta, request
          .getModificationList());

      // Get the NB metadata object
      NameBinding nb = getNameBinding(request.getManagedObjectInstance());

      // Get the adapter
      Adapter adapter = getAdapter(request.getManagedObjectInstance());
      if (adapter == null) {
        // Set the MO directly
        ManagedObject mo = getManagedObject(request.getManagedObjectInstance());
        mo.setAttributes(request.getModificationList());
        if (Trace.isDebugEnabled(getClass()))
          Trace.debug(getClass(), "Successful set request");
        return new IMSetResponse(true);
      }

      // Set the attributes of a resource managed by the adapter
      synchronized (adapter) {
        adapter.performRequest(request, nb);
        if (Trace.isDebugEnabled(getClass()))
          Trace.debug(getClass(), "Successful set request");
        return new IMSetResponse(true);
      }
    }
    catch (IMException e) {
      if (Trace.isDebugEnabled(getClass()))
        Trace.debug(getClass(), "Exception in set request", e);
      throw e;
    }
  }

  /**
   * Validates the specified request without actually performing the set.
   * 
   * @param request The set request to validate.
   * @throws IMException If validation fails
   */
  public void validateRequest(IMSetRequest request) throws IMException {
    ManagedObjectMetadata moMeta = getMetadata(request
        .getManagedObjectInstance());
    if (moMeta == null)
      throw new IllegalArgumentException("Could not find metadata for instance "
          + request.getManagedObjectInstance());
    IMMetadataManager.onlyInstance.validateSet(moMeta, request
        .getModificationList());
  }

  /**
   * Asks the management model to return information about a managed object.
   * 
   * @param request The get request
   * @return The response
   */
  public IMGetResponse performRequest(IMGetRequest request) throws IMException {
    try {
      if (Trace.isDebugEnabled(getClass()))
        Trace.debug(getClass(), "Performing get request: " + request);
      // Get the adapter
      Adapter adapter = getAdapter(request.getManagedObjectInstance());
      FilteredList<ManagedObjectDetails> detailsList = new FilteredList<ManagedObjectDetails>(
          request.getFilter());
      // A MODEL request is the simplest as we get it
      // directly from the IM's managed object tree
      if (!request.getPolicy().equals(GetPolicy.MODEL)) {
        if (request.getScope().equals(Scope.WHOLE_SUBTREE)
            && request.getFilter() != null)
          throw new UnsupportedOperationException(
              "Filtering on the whole resource substree is not supported");

        // For both RESOURCE and RESOURCE_DETAIL we need to make sure that
        // the adapter exists, otherwise the parameter is wrong
        if (adapter == null)
          throw new NoSuchObjectInstanceException(
              "Resource policy inconsistent with this managed object");

        // Now call the adapter
        synchronized (adapter) {
          adapter.performRequest(request, getNameBinding(request
              .getManagedObjectInstance()), detailsList);
        }
      }
      else {
        ManagedObject mo = getManagedObject(request
            .getManagedObjectInstance());
        mo.getDetails(detailsList, request.getScope());
        if (Trace.isDebugEnabled(getClass()))
          Trace.debug(getClass(), "Successful get request: " + detailsList);
        return new IMGetResponse(true, detailsList);
      }

      // For a RESOURCE_DETAIL request on a caching adapter, update the
      // cached MOs with the resource's details
      if (request.getPolicy().equals(GetPolicy.RESOURCE_DETAIL)
          && adapter.supportIMCaching()) {
        try {
          // Delete the children that will be returned from the adapter which
          // includes any new children as well, this will enforce any scope or
          // filter criteria
          ManagedObject mo = getManagedObject(request.getManagedObjectInstance());
          mo.removeChildren(request.getScope(), request.getFilter());

          // Create anything the adapter returned
          createManagedObjects(detailsList);

          // Return the actual state that we have which will hopefully be
          // the same as what the adapter returned, but not guaranteed
          detailsList.clear();
          mo.getDetails(detailsList, request.getScope());
        }
        catch (NoSuchObjectInstanceException e) {
          // The managed object is not in the IM tree, just swallow the
          // exception and return the list as it is
        }
      }

      if (Trace.isDebugEnabled(getClass()))
        Trace.debug(getClass(), "Successful get request " + detailsList);
      return new IMGetResponse(true, detailsList);
    }
    catch (IMException e) {
      if (Trace.isDebugEnabled(getClass()))
        Trace.debug(getClass(), "Exception in get request", e);
      throw e;
    }
  }

  /**
   * Asks the management model to perform an action on a managed object.
   * 
   * @param action The action to perform
   * @return The response
   */
  public IMActionResponse performAction(IMAction action)
      throws IMException {
    try {
      if (Trace.isDebugEnabled(getClass()))
        Trace.debug(getClass(), "Performing action: " + action);

      // Validate the parameters
      ManagedObjectMetadata moMeta = getMetadata(action.getManagedObjectInstance());
      IMMetadataManager.onlyInstance.validateAction(moMeta, action.getName(),
          action.getParameterList());

      // Get the adapter
      Adapter adapter = getAdapter(action.getManagedObjectInstance());
      if (adapter == null) {
        // This wasn't an adapter managed MO, the results will be
        // returned immediately
        ManagedObject mo = getManagedObject(action
            .getManagedObjectInstance());
        Object actionResult = mo.action(action);
        if (Trace.isDebugEnabled(getClass()))
          Trace.debug(getClass(), "Successful action: " + actionResult);
        return new IMActionResponse(true, actionResult);
      }

      // Now call the adapter
      synchronized (adapter) {
        Object actionResult = adapter.performAction(action, getNameBinding(action
            .getManagedObjectInstance()));
        if (Trace.isDebugEnabled(getClass()))
          Trace.debug(getClass(), "Successful action " + actionResult);
        return new IMActionResponse(true, actionResult);
      }
    }
    catch (IMException e) {
      if (Trace.isDebugEnabled(getClass()))
        Trace.debug(getClass(), "Exception in action", e);
      throw e;
    }
  }

  /**
   * Validates the specified action without actually performing the action.
   * 
   * @param action The action to validate.
   * @throws IMException If validation fails
   */
  public void validateAction(IMAction action) throws IMException {
    ManagedObjectMetadata moMeta = getMetadata(action.getManagedObjectInstance());
    if (moMeta == null)
      throw new IllegalArgumentException("Could not find metadata for instance "
          + action.getManagedObjectInstance());
    IMMetadataManager.onlyInstance.validateAction(moMeta, action.getName(), action
        .getParameterList());
  }

  /**
   * Returns the adapter name associated with the specified managed object
   * 
   * @param dn The managed object's distinguished name
   * @return The name of the adapter associated with the MO, or null if the MO
   *         is not managed by an adapter
   */
  public String getAdapterName(DistinguishedName dn) {
    Adapter adapter = getAdapter(dn);
    if (adapter == null)
      return null;
    return adapter.getName();
  }

  /**
   * Returns the network, the root for the entire managed object tree.
   * 
   * @return The root managed object
   */
  ManagedObject getRootManagedObject() {
    return m_rootManagedObject;
  }

  /**
   * Returns the specified managed object by walking the IM's managed object
   * tree from the root.
   * 
   * @param dn The distinguished name of the MO to retrieve.
   * @return The MO
   */
  @SolReserved
  public ManagedObject getManagedObject(DistinguishedName dn)
      throws NoSuchObjectInstanceException {
    if (dn == null)
      throw new IllegalArgumentException("No object instance specified");
    if (dn.size() == 0)
      throw new IllegalArgumentException("Empty object instance specified");

    // Iterate through and look for the managed object
    ManagedObject currentMO = getRootManagedObject();
    if (!getRootDN().getRDN().equals(dn.getRDN(0)))
      throw new NoSuchObjectInstanceException(
          "Couldn't find managed object: " + dn.toString(), null, dn);

    for (int i = 1; i < dn.size(); ++i) {
      // Look for the next MO
      currentMO = currentMO.getChild(dn.getRDN(i));

      // If not found then throw
      if (currentMO == null)
        throw new NoSuchObjectInstanceException(
            "Couldn't find managed object: " + dn.toString(), null, dn);
    }
    return currentMO;
  }

  /**
   * Returns the appropriate metadata object for the specified managed object.
   * 
   * @param dn The managed object's distinguished name
   * @return The metadata object
   */
  public ManagedObjectMetadata getMetadata(DistinguishedName dn)
      throws NoSuchObjectInstanceException {
    Adapter adapter = getAdapter(dn);
    if (adapter == null) {
      ManagedObject mo = getManagedObject(dn);
      return mo.getMetadata();
    }
    return adapter.getMetadata(getNameBinding(dn));
  }

  /**
   * Returns the appropriate metadata object for the specified subordinate
   * class.
   * 
   * @param dn The distinguished name of the superior
   * @param subordinateObjectClass The subordinate class
   * @return The metadata object, or null if there is no name binding for the class
   */
  public ManagedObjectMetadata getMetadata(DistinguishedName dn,
      Class<?> subordinateObjectClass) throws NoSuchObjectInstanceException {
    ManagedObjectMetadata parentMoMeta = getMetadata(dn);
    NameBinding nb = parentMoMeta.getNameBindings().get(subordinateObjectClass);
    if (nb == null)
      return null;
    return getMetadata(dn, nb);
  }

  /**
   * Returns the appropriate metadata object for the specified managed object.
   * 
   * @param dn The managed object's distinguished name
   * @param nb The managed object's name binding.
   * @return The metadata object
   */
  public ManagedObjectMetadata getMetadata(DistinguishedName dn, NameBinding nb) {
    Adapter adapter = getAdapter(dn);
    if (adapter == null)
      return IMMetadataManager.onlyInstance.getMetadata(dn, nb);
    return adapter.getMetadata(nb);
  }

  /**
   * Returns the naming binding of the specified object
   * 
   * @param dn The managed object's distinguished name
   * @return The name binding
   */
  public NameBinding getNameBinding(DistinguishedName dn)
      throws NoSuchObjectInstanceException {
    if (dn == null)
      throw new NoSuchObjectInstanceException(
          "Illegal distinguished name");
    if (dn.size() == 0)
      throw new NoSuchObjectInstanceException(
          "Illegal distinguished name", null, dn);
    NameBinding nb = getRootManagedObject().getNameBinding();
    if (!getRootDN().getRDN().getAVA(0).equals(dn.getRDN(0).getAVA(0)))
      throw new NoSuchObjectInstanceException("Illegal distinguished name",
          Network.class, dn);
    if (dn.size() == 1)
      return nb;

    // This is a possible router name binding
    NameBindingList nbList = getRootManagedObject().getMetadata()
        .getNameBindings();
    NameBinding routerNB = nbList.get(dn.getRDN(1).getAVA(0));

    // Anything deeper than a known router is managed by an adapter
    if (routerNB == null || dn.size() == 2)
      return routerNB;

    // Managed by an adapter
    Adapter adapter = getAdapter(dn);
    if (adapter == null)
      throw new NoSuchObjectInstanceException("Illegal distinguished name",
          null, dn);
    NameBinding retNB = adapter.getNameBinding(dn);
    if (retNB == null)
      throw new NoSuchObjectInstanceException("Illegal distinguished name",
          null, dn);
    return retNB;
  }

  /**
   * Returns the name binding for the specified subordinate class under the
   * specified superior. The specified class must be castable to
   * ManagedObject.class.
   * 
   * @param superiorObjectInstance The superior's distinguished name
   * @param subordinateObjectClass The class of the object
   * @return The name binding
   */
  public NameBinding getNameBinding(DistinguishedName superiorObjectInstance,
      Class<?> subordinateObjectClass) throws NoSuchObjectInstanceException {
    if (!ManagedObject.isValidManagedObjectClass(subordinateObjectClass))
      throw new IllegalArgumentException(
          "Class of type ManagedObjectClass required");

    ManagedObjectMetadata parentMeta = getMetadata(superiorObjectInstance);
    return parentMeta.getNameBinding(subordinateObjectClass);
  }

  /**
   * Looks up the appropriate DN name binding reference metadata for the
   * specified name binding and attribute id.
   * 
   * @param superiorObjectInstance The distinguished name of the superior.
   * @param nb The name binding of the object to check.
   * @param attrId The attribute id of the DN attribute
   * @return The reference metadata
   */
  public DNReferenceMetadata getDNNameBindingReference(
      DistinguishedName superiorObjectInstance, NameBinding nb,
      AttributeId attrId) {
    Adapter adapter = getAdapter(superiorObjectInstance);
    if (adapter == null)
      return null;
    return adapter.getDNNameBindingReference(attrId, nb);
  }

  /**
   * Looks up the appropriate DN name binding reference metadata for the
   * specified class and attribute id.
   * 
   * @param superiorObjectInstance The distinguished name of the superior.
   * @param subordinateObjectClass The class of the object to check.
   * @param attrId The attribute id of the DN attribute
   * @return The reference metadata
   */
  public DNReferenceMetadata getDNNameBindingReference(
      DistinguishedName superiorObjectInstance,
      Class<?> subordinateObjectClass, AttributeId attrId)
      throws NoSuchObjectInstanceException {
    NameBinding nb = getNameBinding(superiorObjectInstance, subordinateObjectClass);
    return getDNNameBindingReference(superiorObjectInstance, nb, attrId);
  }

  /**
   * Allows an artifact to be added to the device manager. These artifacts
   * exist in a hierarchy of adapters. Upon addition, an artifact of the same
   * key in a parent adapter will be hidden.
   * 
   * @param adapterName The name of the adapter to add the artifact to
   * @param key The key of the artifact
   * @param artifact The artifact
   */
  public void addArtifact(String adapterName, Object key, Object artifact) {
    if (adapterName == null)
      throw new IllegalArgumentException("Adapter name cannot be null");
    if (key == null)
      throw new IllegalArgumentException("Artifact key cannot be null");
    if (artifact == null)
      throw new IllegalArgumentException("Artifact cannot be null");
    @SuppressWarnings("unchecked")
    HashMap<Object,Object> adapterArtifacts = (HashMap<Object,Object>)m_artifacts
        .get(adapterName);
    if (adapterArtifacts == null)
      throw new IllegalArgumentException("Illegal adapter name");
    adapterArtifacts.put(key, artifact);
  }

  /**
   * Allows an artifact to be added to the device manager. These artifacts
   * exist in a hierarchy of adapters. Upon addition, an artifact of the same
   * key in a parent adapter will be hidden.
   * 
   * @param dn The MO of the device to add to the adapter associated with it
   * @param key The key of the artifact
   * @param artifact The artifact
   */
  public void addArtifact(DistinguishedName dn, Object key, Object artifact) {
    String adapterName = getAdapterName(dn);
    addArtifact(adapterName, key, artifact);
  }

  /**
   * Retrieves the artifact of the matching name, if it exists.
   * 
   * @param adapterName The name of the adapter to retrieve the artifact from
   * @param key The name of the artifact
   * @return The artifact, or null if it does not exist.
   */
  public Object getArtifact(String adapterName, Object key) {
    if (adapterName == null)
      throw new IllegalArgumentException("Adapter name cannot be null");
    if (key == null)
      throw new IllegalArgumentException("Artifact key cannot be null");
    if (!m_artifacts.containsKey(adapterName))
      throw new IllegalArgumentException("Illegal adapter name");

    // All adapters up to and including this one, searched from the closest
    SortedMap<String,HashMap<?,?>> adapters = m_artifacts.headMap(adapterName
        + '\u0000');
    String[] adapterNames = new String[adapters.keySet().size()];
    adapterNames = adapters.keySet().toArray(adapterNames);
    for (int i = adapterNames.length - 1; i >= 0; --i) {
      HashMap<?,?> adapterArtifacts = m_artifacts.get(adapterNames[i]);
      Object artifact = adapterArtifacts.get(key);
      if (artifact != null)
        return artifact;
    }
    return null;
  }

  /**
   * Retrieves the artifact of the matching name, if it exists.
   * 
   * @param dn The managed object whose adapter holds the artifact.
   * @param key The name of the artifact
   * @return The artifact, or null if it does not exist.
   */
  public Object getArtifact(DistinguishedName dn, Object key) {
    String adapterName = getAdapterName(dn);
    return getArtifact(adapterName, key);
  }

  /**
   * Returns the string representation of the root managed object
   * 
   * @return The root managed object tree
   */
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    toString(buffer, getRootManagedObject(), 0);
    return buffer.toString();
  }

  /**
   * Adds the specfied managed object and makes a recursive call for its children.
   * 
   * @param buffer The buffer that will become the managed object tree string
   * @param mo The managed object that we call toString on
   * @param indent The indent value necessary for aligning the managed object and its children
   */
  protected void toString(StringBuffer buffer, ManagedObject mo, int indent) {
    // Append mo
  	for (int tmp = indent; tmp > 0; --tmp)
      buffer.append("\t");
  	buffer.append(mo);
  	buffer.append("\n");
  	
  	// Append children
  	indent += 1;
  	for (Iterator<?> it = mo.getChildren().iterator(); it.hasNext();)
  		toString(buffer, (ManagedObject)it.next(), indent); 
  }

  /**
   * Returns the adapter for the specified managed object. Resolves the object
   * by following the adapter object's DN structure.
   * 
   * @param dn The managed object's distinguished name
   * @return The appropriate adapter
   */
  protected Adapter getAdapter(DistinguishedName dn) {
    return ((NetworkImplR1)getRootManagedObject()).getAdapter(dn);
  }

  /**
   * Creates managed objects that are connected to this IM
   * according to requests coming from the adapters.
   *
   * @param detailsList the details of the managed objects to create
   */
  protected void createManagedObjects(List<ManagedObjectDetails> detailsList) {
    for (Iterator<ManagedObjectDetails> it = detailsList.iterator(); it.hasNext();) {
      ManagedObjectDetails details = it.next();
      createMO(details.getNameBinding(), details.getManagedObjectInstance(),
          details.getAttributeList());
    }
  }

  /**
   * Creates a new managed object with the specified
   * details if the MO does not exist, otherwise updates its attributes.
   *
   * @param parent the Managed Object's parent.
   * @param nb the Managed Object's nameBinding
   * @param dn the Managed Object's distinguishedName
   * @param attrs the Managed Object's Attribute List
   */
  protected void createMO(ManagedObject parent, NameBinding nb,
                               DistinguishedName dn, AttributeList attrs) {
    // If it already exists then just set its attributes
    try {
      ManagedObject mo = getManagedObject(dn);
      mo.setAttributes(attrs);
      return;
    }
    catch (NoSuchObjectInstanceException e) {
      // Okay to reach here
    }

    // Create a managed object with this name
    ManagedObjectMetadata moMeta = getMetadata(dn, nb);
    ManagedObject newMO = new ManagedObject(dn, nb);
    newMO.setAttributes(attrs);

    // Now get the MO's default attrs and fill in the other attrs as
    // defaults
    newMO.setAttributes(moMeta.getDefaultCreateAttrs(attrs));

    // Add to the parent
    parent.addChild(newMO);
  }

  /**
   * Creates a new managed object with the specified
   * details if the MO does not exist.
   *
   * @param nb the Managed Object's nameBinding
   * @param dn the Managed Object's distinguishedName
   * @param attrs the Managed Object's Attribute List
   */
  protected void createMO(NameBinding nb, DistinguishedName dn,
      AttributeList attrs) {
    try {
      // Must create a new MO and add it to the corresponding
      // parent. First get the parent object
      ManagedObject parent = getManagedObject(dn.getParent());
      createMO(parent, nb, dn, attrs);
    }
    catch (NoSuchObjectInstanceException e) {
      if (Trace.isErrorEnabled(this))
        Trace.error(this, "Could not find parent managed object", e);
    }
  }
}
