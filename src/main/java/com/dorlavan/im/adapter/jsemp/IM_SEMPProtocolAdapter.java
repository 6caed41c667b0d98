package com.dorlavan.im.adapter.jsemp;

import com.dorlavan.common.jndi.JNDINoSuchObjectException;
import com.dorlavan.common.protocol.ProtocolAdapter;
import com.dorlavan.common.protocol.ProtocolRequest;
import com.dorlavan.common.protocol.ProtocolRequestException;
import com.dorlavan.common.protocol.ProtocolResponse;
import com.dorlavan.common.util.trace.Trace;
import com.dorlavan.im.AuthenticationFailureException;
import com.dorlavan.im.DuplicateManagedObjectInstanceException;
import com.dorlavan.im.IMException;
import com.dorlavan.im.InvalidAttributeValueException;
import com.dorlavan.im.MissingAttributeValueException;
import com.dorlavan.im.NoSuchObjectInstanceException;
import com.dorlavan.im.ProcessingFailureException;
import com.dorlavan.im.UnsupportedVersionException;
import com.dorlavan.im.VersionMismatchException;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.attribute.DNReferenceMetadata;
import com.dorlavan.im.attribute.NullAttributeValue;
import com.dorlavan.im.channel.TransportChannelException;
import com.dorlavan.im.channel.http.AuthSSLKeyStoreError;
import com.dorlavan.im.channel.http.HTTPChannel;
import com.dorlavan.im.channel.http.HTTPChannelProperties;
import com.dorlavan.im.channel.http.HttpAuthenticationException;
import com.dorlavan.im.channel.http.SecureSessionProperties;
import com.dorlavan.im.dn.DistinguishedName;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.nb.NameBindingList;
import com.dorlavan.im.objects.ManagedObjectDetails;
import com.dorlavan.im.request.IMAction;
import com.dorlavan.im.request.IMCreateRequest;
import com.dorlavan.im.request.IMDeleteRequest;
import com.dorlavan.im.request.IMGetRequest;
import com.dorlavan.im.request.IMSetRequest;
import com.dorlavan.semp.SEMPParseException;
import com.dorlavan.semp.SEMPProtocolRequest;
import com.dorlavan.semp.SEMPProtocolResponse;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

public abstract class IM_SEMPProtocolAdapter extends ProtocolAdapter {
	
	/**
	 * A mapping of IM object identifiers to HTTP channel properties.
	 */
	private static HashMap<String, Object> HTTPPropertyMap = new HashMap<String, Object>();
	private static HashMap<Object, Object> AttributeMap = new HashMap<Object, Object>();
	public static String SempVersionTagString = "semp-version=";

	
	/**
	 * Map of references (identifies by MO 'name binding') to JSEMPObjects. Note that 'name binding' is unique within
	 * an object hierarchy (at least for the protocol version currently being used).
	 */
	protected HashMap<String, JSEMPObject> m_moMap = new HashMap<String, JSEMPObject>();
	
	/**
	 * Root or top level object in a hierarchy of objects. This object has no parent.
	 */
	protected JSEMPObject m_rootObj;
	
	/**
	 * Level within a DN that the root / top level object occurs at; for example, sub-mode would be level 2.
	 */
	protected int m_rootLevel;
	
	protected NameBinding m_rootNameBinding;
	
	/**
	 * Count of all SEMP messages in this session.
	 */
	protected int m_msgCount = 0;
	
	protected HTTPChannel m_httpChannel;
	
	protected HTTPChannelProperties m_httpProps;
	
	/**
	 * True if failed to fingerprint the router
	 * */
	protected boolean m_failed;
	
	/**
	 * Version pattern
	 * */
	protected Pattern m_versionPattern;


	/**
	 * Requests are passed through this adapter; open and reOpen point its listener at the current
	 * channel.
	 */
	private ProtocolAdapter m_sempPA;

	/**
	 * Holds get responses keyed by request until flushCache.
	 */
	private JSEMPCache m_protocolMsgCache;

	/**
	 * Keyed by attribute name + "?" + managed object name binding.
	 */
	private HashMap<String, DNReferenceMetadata> m_dnNameBindingReference;

	static
	{
		// Each row pairs an IM attribute with an HTTP channel property name. Both maps are built
		// from the same rows so the two directions stay in step.
		Object[][] map = { 
				{ AttributeId.connectionRetries, "reconnectRetries"},
				{ AttributeId.connectionRetryInterval, "reconnectRetryWaitInMillis"},
				{ AttributeId.connectionTimeout, "connectTimeoutInMillis"},
				{ AttributeId.mgmtIPAddress, "host"},
				{ AttributeId.keepAliveInterval, "keepAliveIntervalInMillis"},
				{ AttributeId.mgmtPassword, "password"},
				{ AttributeId.mgmtPort, "port"},
				{ AttributeId.readTimeout, "readTimeoutInMillis"},
				{ AttributeId.mgmtUsername, "username"},
				{ AttributeId.secureSessionProperties, "secureSessionProperties"},
				{ AttributeId.localHost, "localhost"},
				{ AttributeId.localNetworkInterface, "localNetworkInterface"},			
		};

		for (int i = 0; i < map.length; ++i) {
			// The forward map is keyed by the attribute's string form, which
			// updateHTTPChannelProperties looks up with toString() as well.
			HTTPPropertyMap.put(map[i][0].toString(), map[i][1]);
			// The reverse keys are the property strings; getAttributes casts them to String.
			AttributeMap.put(map[i][1], map[i][0]);
		}
	}
	
	/**
	 * IM protocol adapter constructor. An IM protocol adapter sits on top of an SB protocol adapter which in turn sits on
	 * top of a transport channel.
	 * 
	 * @param channelAttrs attributes to be used to construct the transport channel
	 * @param sempPA 
	 */
	public IM_SEMPProtocolAdapter(AttributeList channelAttrs, ProtocolAdapter sempPA) {		
		m_sempPA = sempPA;
		m_httpProps = new HTTPChannelProperties();
		addSBProtocolAdapter(m_sempPA);
		m_protocolMsgCache = new JSEMPCache();
		m_dnNameBindingReference = new HashMap<String, DNReferenceMetadata>();
		m_failed = false;		
		// m_httpProps must exist before open(), because updateHTTPChannelProperties writes into
		// it. A failed open does not stop construction.
		open(channelAttrs);
		loadProperties();
	}
	
	/**
	 * A DN shorter than the root level has no binding and gives null. A DN of exactly the root
	 * level maps to the root binding. Longer DNs are resolved level by level from the root.
	 */
	public NameBinding getNameBinding(DistinguishedName dn) {
		if (dn == null || dn.size() < m_rootLevel)
			return null;
		if (dn.size() == m_rootLevel)
			return m_rootNameBinding;
		return getNameBinding(dn, m_rootLevel, m_rootObj);
	}

	public JSEMPObject getMO(NameBinding nb) {
		return m_moMap.get(nb.getName());
	}
	
	/**
	 * The parent DN must resolve to a registered object, and the subordinate class must have a
	 * name binding under it.
	 */
	public DistinguishedName createDN(DistinguishedName parent, Class<?> subordinateObjClass, AttributeList attrList) throws MissingAttributeValueException {
		NameBinding parentNB = getNameBinding(parent);
		JSEMPObject parentObj = getMO(parentNB);
		NameBinding nb = parentObj.getMetadata().getNameBinding(subordinateObjClass);
		JSEMPObject obj = getMO(nb);
		// a binding whose object this adapter does not hold still names objects (e.g. a referenced VPN)
		return nb.getDN(parent, attrList, obj == null ? null : obj.getMetadata());
	}
	
	/**
	 * The count covers requests actually sent since construction or the last reset.
	 */
	public int getMsgCount() {
		return m_msgCount;
	}
	
	public void resetMsgCount() {
		m_msgCount = 0;
	}
	
	/**
	 * Convert HTTP channel properties (which are stored as strings) for use as IM attributes.
	 */ 
	public AttributeList getAttributes() {
		// Every mapped property is reported, so the list always has one entry per mapping. Unset
		// properties, and attribute classes other than the three handled, are reported as
		// NullAttributeValue.
		AttributeList attrList = new AttributeList();
		Iterator<Object> it = AttributeMap.keySet().iterator();
		while (it.hasNext()) {
			Object value = null;
			String property = (String) it.next();
			AttributeId attrId = (AttributeId) AttributeMap.get(property);
			if(String.class.isAssignableFrom(attrId.getAttributeClass())){
				value = m_httpProps.getStringProperty(property);
			}
			else if (Integer.class.isAssignableFrom(attrId.getAttributeClass())){
				value = m_httpProps.getIntegerProperty(property);
			}
			else if (SecureSessionProperties.class.isAssignableFrom(attrId.getAttributeClass())){
				value = m_httpProps.getSecureSessionProperties();
			}

			if (value == null)
				attrList.add(attrId, NullAttributeValue.onlyInstance);
			else
				attrList.add(attrId,value);
		}
		return attrList;
	}
	
	/**
	 * Open a connection to the router (anything set here must be stateless from the router's POV)
	 */
	public void open(AttributeList attrList) {
		// Extract the attributes/properties we need for HTTP
		updateHTTPChannelProperties(attrList);
		
		// Create channel.
		try {
			// If open() throws, m_httpChannel still refers to the new, unopened channel and the
			// listener is not switched. The failure is recorded only in m_failed and is not
			// thrown.
			m_httpChannel = new HTTPChannel(m_httpProps);
			m_httpChannel.open();
			m_sempPA.setProtocolRequestListener(m_httpChannel);
		} catch (TransportChannelException e) {
			if (Trace.isErrorEnabled(this.getClass()))
				Trace.error("Exception opening channel", e);
			m_failed = true;
		}
	}
	
	/**
	 * Properties are updated before the old channel is closed, so the new channel is built from
	 * them. Only AuthSSLKeyStoreError is wrapped here; a TransportChannelException from open()
	 * propagates unchanged.
	 */
	public void reOpen(AttributeList attrList) throws TransportChannelException {
		updateHTTPChannelProperties(attrList);
		dispose();
		try {
			m_httpChannel = new HTTPChannel(m_httpProps);
			m_httpChannel.open();
			m_sempPA.setProtocolRequestListener(m_httpChannel);
		} catch (AuthSSLKeyStoreError e) {
			if (Trace.isErrorEnabled(this.getClass()))
				Trace.error("Exception reopening channel", e);
			throw new TransportChannelException("Error occurred while reopening channel: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Clear any cached responses. Should be called when connection to router needs refreshing.
	 */
	public void flushCache() {
		m_protocolMsgCache.flush();
	}
	
	/**
	 * Load the supported version pattern from version.properties.
	 */
	protected void loadProperties() {
		Properties versionProps = new Properties();

		try {
			// The resource name is relative, so it resolves against the package of the concrete
			// subclass, not this class.
			versionProps.load(this.getClass().getResourceAsStream("version.properties"));
			m_versionPattern = Pattern.compile(versionProps.getProperty("version_pattern"));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Validate a router version against the supported version pattern.
	 */
	protected void validateVersion(String version) throws UnsupportedVersionException {
		// matches() requires the whole version string to fit the pattern, not just a prefix. The
		// pattern comes from loadProperties.
		Matcher m = m_versionPattern.matcher(version);

		if (!m.matches()) {
			if (Trace.isDebugEnabled(this))
				Trace.debug(this, "Fingerprinting failed, pattern: " + m_versionPattern.pattern() + ", version: " + version);
			throw new UnsupportedVersionException("Router running version " + version + " is not supported", version);
		} else if (Trace.isDebugEnabled(this))
			Trace.debug(this, "Fingerprinting succeeded, pattern: " + m_versionPattern.pattern() + ", version: " + version);
	}
	
	
	/**
	 * Close the HTTP channel, if any.
	 */
	protected void dispose() {
		if (m_httpChannel != null)
			m_httpChannel.close();
	}

	public AttributeList getHTTPChannelProperties() {
		return getAttributes();
	}

	/**
	 * Update HTTP channel properties using given attributes.  Note updates may not take affect unless
	 * the channel is restarted.
	 */
	public void updateHTTPChannelProperties(AttributeList attrList) 
	{
		// A null list leaves every property unchanged; send relies on this when reopening.
		if (attrList == null)
			return;

		Attribute[] attrs = attrList.getAll();

		// Attributes with no HTTP mapping are ignored. Integers are stored as decimal strings
		// (5000 becomes "5000"). NullAttributeValue clears the property. Values of any other type
		// are ignored.
		for (int i = 0; i < attrs.length; i++) {
			// Look up HTTP prop in map.
			String propStr = (String) HTTPPropertyMap.get(attrs[i].getAttrId().toString());

			if (propStr != null) {
				if (attrs[i].getAttrValue() instanceof String) {
					m_httpProps.setProperty(propStr, (String) attrs[i].getAttrValue());
				} else if (attrs[i].getAttrValue() instanceof Integer) {
					m_httpProps.setProperty(propStr, ((Integer) attrs[i].getAttrValue()).toString());
				} else if (attrs[i].getAttrValue() instanceof SecureSessionProperties){
					m_httpProps.setProperty(propStr, (SecureSessionProperties) attrs[i].getAttrValue());
				} else if (attrs[i].getAttrValue().equals(NullAttributeValue.onlyInstance)) {
					m_httpProps.setProperty(propStr, (String) null);
				}
			}
		}
	}

  
    /**
	 * Creates managed object hierarchy by performing inspection.
	 * 
	 * @throws IMException
	 */
	public abstract void createMOs() throws IMException;
	
	
	/**
	 * Identifies the currently connected router without any configuration change request.
	 */
	public abstract void fingerprint() throws IMException;


	public abstract String getNamespace();
	
	/**
	 * Validation failures are only traced, never thrown, so callers get no signal that a reference
	 * was skipped. Repeated calls with the same attribute and binding add to the same
	 * DNReferenceMetadata.
	 */
	protected void addDNNameBindingReference(AttributeId attrId, String moNameBinding, NameBinding referencingNameBinding) {
		try {
			// Validate attribute
			if (!DistinguishedName.class.isAssignableFrom(attrId.getAttributeClass()))
				throw new Exception("Attribute must be a DistinguishedName: " + attrId.getAttributeName());

			// Validate managed object name binding and attribute
			JSEMPObject obj = m_moMap.get(moNameBinding);
			if (obj == null)
				throw new Exception("Invalid name binding for current managed object: " + moNameBinding);
			AttributeMetadata meta = obj.getMetadata().getAttributeMetadata(attrId);
			if (meta == null)
				throw new Exception("Invalid attribute: " + attrId.getAttributeName());

			// Validate referencing managed object name binding
			if (m_moMap.get(referencingNameBinding.getName()) == null)
				throw new Exception("Invalid name binding for referencing managed object: " + referencingNameBinding.getName());
			
			// Add it
			String key = attrId.getAttributeName() + "?" + moNameBinding;
			DNReferenceMetadata refMetadata = m_dnNameBindingReference.get(key);
			if (refMetadata == null) {
				refMetadata = new DNReferenceMetadata(attrId, moNameBinding);
				m_dnNameBindingReference.put(key, refMetadata);
			}
			refMetadata.addReferencingNameBinding(referencingNameBinding);
		} catch (Exception e) {
			if (Trace.isErrorEnabled(this))
				Trace.error(this, "Cannot add DN reference name binding - " + e.getMessage());
		}
	}
	
	/**
	 * 
	 * @param attrId
	 * @param moNameBinding
	 * @return DN reference name binding meta data if available, or null if not
	 */
	public DNReferenceMetadata getDNNameBindingReference(AttributeId attrId, NameBinding moNameBinding) {
		return getDNNameBindingReference(attrId, moNameBinding.getName());
	}
	
	/**
	 * 
	 * @param attrId
	 * @param moNameBinding
	 * @return DN reference name binding meta data if available, or null if not
	 */
	public DNReferenceMetadata getDNNameBindingReference(AttributeId attrId, String moNameBinding) {
		String key = attrId.getAttributeName() + "?" + moNameBinding;
		return m_dnNameBindingReference.get(key);
	}

  /**
   * A binding with no registered object raises the unchecked UnsupportedOperationException, not an
   * IMException. The same holds for the other request and action methods below.
   */
  public DistinguishedName performRequest(IMCreateRequest request, NameBinding nb) throws IMException {
    JSEMPObject obj = getMO(nb);
    if (obj == null)
      throw new UnsupportedOperationException("Create request not supported");
    
    try {
      return obj.performRequest(request, nb);
    } catch (IllegalArgumentException e) {
      // Argument errors from the object are reported as invalid attribute values. The same mapping
      // applies in the methods below.
      throw new InvalidAttributeValueException(e.getMessage(), e);
    }
  }
  
  public void performRequest(IMDeleteRequest request, NameBinding nb) throws IMException {
    JSEMPObject obj = getMO(nb);
    if (obj == null)
      throw new UnsupportedOperationException("Delete request not supported");
    
    try {
      obj.performRequest(request, nb);
    } catch (IllegalArgumentException e) {
      throw new InvalidAttributeValueException(e.getMessage(), e);
    }
  }
  
  public void performRequest(IMGetRequest request, NameBinding nb, List<ManagedObjectDetails> retList) throws IMException {
    JSEMPObject obj = getMO(nb);
    if (obj == null)
      throw new UnsupportedOperationException("Get request not supported");
    
    try {
      obj.performRequest(request, nb, retList);
    } catch (IllegalArgumentException e) {
      throw new InvalidAttributeValueException(e.getMessage(), e);
    }
  }
  
  public void performRequest(IMSetRequest request, NameBinding nb) throws IMException {
    JSEMPObject obj = getMO(nb);
    if (obj == null)
      throw new UnsupportedOperationException("Set request not supported");
    
    try {
      obj.performRequest(request, nb);
    } catch (IllegalArgumentException e) {
      throw new InvalidAttributeValueException(e.getMessage(), e);
    }
  }
  
  public Object performAction(IMAction action, NameBinding nb) throws IMException {
    JSEMPObject obj = getMO(nb);
    if (obj == null)
      throw new UnsupportedOperationException("Actions not supported");
    
    try {
      return obj.performAction(action, nb);
    } catch (IllegalArgumentException e) {
      throw new InvalidAttributeValueException(e.getMessage(), e);
    }
  }
  	
	/**
	 * This always returns null; requests go through send instead.
	 */
	public ProtocolResponse sendRequest(ProtocolRequest request) throws ProtocolRequestException {
		return null;
	}
	
  /**
   * Only the causes of e are walked, not e itself. The first cause that is a key store, SSL or
   * HTTP authentication error counts as not retryable and closes the channel. Any other chain
   * leaves the channel open.
   */
  private void checkForUnusableConnection(ProtocolRequestException e)
  {    
    Throwable nonRetryException = null;
    Throwable t = e;
    while(t.getCause() != null)
    {
      if (t.getCause() instanceof AuthSSLKeyStoreError)
      {
        nonRetryException = t.getCause();
        break;
      }
      if (t.getCause() instanceof SSLException)
      {
        nonRetryException = t.getCause();
        break;
      }
      if (t.getCause() instanceof HttpAuthenticationException)
      {
        nonRetryException = t.getCause();
        break;
      }
      t = t.getCause();
    }
    if (nonRetryException != null)
      dispose();
  }

  /**
   * A not-found result whose message contains "nothing to do" (any case) counts as success and the
   * response is returned. sendDelete has no such exception.
   */
  public SEMPProtocolResponse sendCreate(SEMPProtocolRequest request) throws IMException {
    try {
      SEMPProtocolResponse response = send(request);
      try {
        processSempResponse(request, response, null, null);
      } catch (NoSuchObjectInstanceException e) {
        // Ignore this exception if the router reports there was nothing to do.
        if (!e.getMessage().toLowerCase().contains("nothing to do"))
          throw e;
      }
      return response;
    } catch (SEMPParseException e) {
      // Throw a more meaningful exception if we were really trying to talk 
      // to a different >or< invalid version of the router.
      checkNamespace(e);
      throw new ProcessingFailureException(e.getDisplayMessage(), e);
    } catch (ProtocolRequestException e) {      
      checkForUnusableConnection(e);
      throw new ProcessingFailureException(e.getDisplayMessage(), e);
    }
  }
  
  public SEMPProtocolResponse sendDelete(SEMPProtocolRequest request,
      DistinguishedName moi) throws IMException {
    try {
      SEMPProtocolResponse response = send(request);
      processSempResponse(request, response, null, null);
      return response;
    } catch (SEMPParseException e) {
      // Throw a more meaningful exception if we were really trying to talk 
      // to a different >or< invalid version of the router.
      checkNamespace(e);
      throw new ProcessingFailureException(e.getDisplayMessage(), e);
    } catch (ProtocolRequestException e) {      
      checkForUnusableConnection(e);
      throw new ProcessingFailureException(e.getDisplayMessage(), e);
    }
  }
  
  /**
   * On a parse error that is not a namespace mismatch, attrId and attrValue are dereferenced, so
   * both must be non-null on that path.
   */
  public SEMPProtocolResponse sendSet(SEMPProtocolRequest request, AttributeId attrId, Object attrValue) throws IMException {
    try {
      SEMPProtocolResponse response = send(request);
      try {
          processSempResponse(request, response, attrId, attrValue);
      } catch (NoSuchObjectInstanceException e) {
        // Ignore this exception if the router reports there was nothing to do.
        if (!e.getMessage().toLowerCase().contains("nothing to do"))
          throw e;
      }
      return response;
    } catch (SEMPParseException e) {
      // Throw a more meaningful exception if we were really trying to talk 
      // to a different >or< invalid version of the router.
      checkNamespace(e);

      // Otherwise report the attribute being set as having an invalid value.
      throw new InvalidAttributeValueException("Invalid attribute: " + attrId.getAttributeName() + "=" + attrValue.toString(), e, attrId, attrValue.toString());
    } catch (ProtocolRequestException e) {      
      checkForUnusableConnection(e);
      throw new ProcessingFailureException(e.getDisplayMessage(), e);
    }
  }
  
  public SEMPProtocolResponse sendAction(SEMPProtocolRequest request, String actionName) throws IMException {
    try {
      SEMPProtocolResponse response = send(request);
      try {
        processSempResponse(request, response, null, null);
      } catch (NoSuchObjectInstanceException e) {
        // Ignore this exception if the router reports there was nothing to do.
        if (!e.getMessage().toLowerCase().contains("nothing to do"))
          throw e;
      }
      return response;
    } catch (SEMPParseException e) {
      // The operation being done needs a dn which doesn't exist
      if (e.getCause() != null && e.getCause() instanceof JNDINoSuchObjectException)
        throw new NoSuchObjectInstanceException(e.getMessage());
      
      // Throw a more meaningful exception if we were really trying to talk 
      // to a different >or< invalid version of the router.
      checkNamespace(e);
      throw new ProcessingFailureException(e.getDisplayMessage(), e);      
    } catch (ProtocolRequestException e) {      
      checkForUnusableConnection(e);
      throw new ProcessingFailureException(e.getDisplayMessage(), e);
    }
  }
  
  public SEMPProtocolResponse sendGet(SEMPProtocolRequest request) throws IMException {
	  return sendGet(request, true);
  }
  
  /**
   * The response is cached before processSempResponse checks it, so a failed reply is cached too
   * and rethrown on every later cached get until flushCache is called. With cacheRequest false,
   * the cache is neither read nor updated.
   */
  public SEMPProtocolResponse sendGet(SEMPProtocolRequest request, boolean cacheRequest) throws IMException {
    try {
      SEMPProtocolResponse response = null;
      if (cacheRequest)
      {
        // Check the cache first.
        response = m_protocolMsgCache.get(request);
        if (response == null) {
          // If response is not cached, get it.
          response = send(request); 
          // Cache the response.
          m_protocolMsgCache.add(request, response);
        }
      }
      else
      {
        response = send(request); 
      }
      
      processSempResponse(request, response, null, null);
      return response;
    } catch (SEMPParseException e) {
      // The operation being done needs a dn which doesn't exist
      if (e.getCause() != null && e.getCause() instanceof JNDINoSuchObjectException)
        throw new NoSuchObjectInstanceException(e.getMessage());
      
      // Throw a more meaningful exception if we were really trying to talk 
      // to a different >or< invalid version of the router.
      checkNamespace(e);
      throw new ProcessingFailureException("SEMP parsing problem", e);      
    } catch (ProtocolRequestException e) {      
      checkForUnusableConnection(e);
      throw new ProcessingFailureException(e.getDisplayMessage(), e);
    }
  }

  /**
   * An unsuccessful response is always turned into an exception; this method returns only on
   * success. Code 99 without "exit process" and code 89 without either access-level phrase fall
   * through to the generic ProcessingFailureException at the end.
   */
  protected void processSempResponse(SEMPProtocolRequest request, SEMPProtocolResponse response, AttributeId attrId, Object attrValue) throws IMException {
    // If the response is successful, then there is nothing more to do.
    if (response.isSuccessful())
      return;
    
    // The response was not successful, so throw one of the Management related exceptions.
    // Prefer comment first, then reason if that's not provided.
    String exceptionMessage = response.getComment();
    if (exceptionMessage == null) {
      exceptionMessage = response.getReason();
    }

    // Reason codes 6, 21 and 191 indicate that the object does not exist.
    if (response.getReasonCode() == 6 ||
        response.getReasonCode() == 21 ||
        response.getReasonCode() == 191) {
      // This text takes priority over the not-found codes, so these replies surface as a
      // processing failure rather than a missing object.
      if (exceptionMessage.toLowerCase().contains("message spool data not available")){
        throw new ProcessingFailureException(exceptionMessage, request, response);
      }
        
        throw new NoSuchObjectInstanceException(exceptionMessage);
    } else if (response.getReasonCode() == 10) {
      throw new DuplicateManagedObjectInstanceException(exceptionMessage);
    } else if (response.getReasonCode() == 11) {
      if (attrId != null)
        throw new InvalidAttributeValueException(exceptionMessage + " [Invalid attribute: " + attrId + "=" + attrValue + "]", attrId, attrValue);
      else
        throw new InvalidAttributeValueException(exceptionMessage);
    } else if (response.getReasonCode() == 99) {
      if (exceptionMessage.equalsIgnoreCase("exit process"))
        throw new ProcessingFailureException("Router restart is in progress.", request, response);
    } else if (response.getReasonCode() == 89) {
    	if(exceptionMessage.toLowerCase().contains("command prohibited due to authorization access level") || exceptionMessage.toLowerCase().contains("command prohibited due to authentication access level"))
    		throw new AuthenticationFailureException(exceptionMessage);
    }
    // For unhandled responses, send the reason out through the 
    // ProcessingFailure exception.
    throw new ProcessingFailureException(exceptionMessage, request, response);
  }
  
  /**
   * A channel that has shut down is reopened with the current properties before sending, since
   * reOpen(null) leaves them unchanged. The counter is bumped before the request goes out, so
   * failed sends are counted. Cached gets never reach here and are not counted.
   */
  protected SEMPProtocolResponse send(SEMPProtocolRequest request)throws ProtocolRequestException  {
	  
    if (m_httpChannel != null && m_httpChannel.isShutdown())
    {
      try
      {
        reOpen(null);
      }
      catch (TransportChannelException e)
      {
        throw new ProtocolRequestException(e);
      }
    }
    
    m_msgCount ++;
    return (SEMPProtocolResponse) notifyProtocolRequestListener(request);
  }

  
	/**
	 * Save the root of the managed object hierarchy. Note that the root must be the last thing added as the
	 * processing depends on the top level object and level being set e.g. when adding implied IM objects in higher levels.
	 */
	protected void addRootMO(NameBinding nb, JSEMPObject obj, int level) {
		// The root is also registered in m_moMap, so getMO finds it like any other object.
		m_moMap.put(nb.getName(), obj);
		m_rootObj = obj;
		m_rootLevel = level;
		m_rootNameBinding = nb;
	}

	protected void addMO(NameBinding nb, JSEMPObject obj) {
		m_moMap.put(nb.getName(), obj);
	}
	
	/**
	 * The walk uses only the first AVA of the RDN at each level as the key into that object's name
	 * bindings. It recurses until the last RDN. For example, with root level 2 and a DN of size 4,
	 * RDN 2 is looked up in the root's bindings and RDN 3 in the child's. It returns null as soon
	 * as one level has no matching binding.
	 */
	protected NameBinding getNameBinding(DistinguishedName dn, int level, JSEMPObject obj) {

		// Handle level order naming binding lookups.
		Attribute namingAttribute = dn.getRDN(level).getAVA(0);

		NameBindingList nbList = obj.getMetadata().getNameBindings();
		NameBinding nb = nbList.get(namingAttribute);

		// The name of the naming attribute identifies the naming binding of the child.
		if (nb != null) {
			if (level == dn.size() - 1)
				return nb;

			return getNameBinding(dn, level + 1, getMO(nb));
		}

		return null;
	}
	
	/**
	 * This throws only when the namespaces differ. Otherwise it returns normally and the caller
	 * throws its own exception.
	 */
	protected void checkNamespace(SEMPParseException e) throws VersionMismatchException {
		String expdNamespace = getNamespace();
		String rcvdNamespace = getNamespace(e.getReply());

		if (!expdNamespace.equals(rcvdNamespace))
			throw new VersionMismatchException("Router Version Mismatch", e, expdNamespace, rcvdNamespace);
	}
	
	/**
	 * Only the text before the first '>' is searched, so the namespace must sit on the first tag.
	 * The value is the first quoted string after the first "xmlns", so <reply xmlns="x"> gives
	 * "x". A document that opens with an XML declaration has no xmlns there and gives "". Any
	 * other miss also returns "".
	 */
	protected String getNamespace(String document) {
		if (document == null)
			return "";
			
		int last = document.indexOf('>');
		if (last == -1)
			return "";
		String fragment = document.substring(0, last);
		int attr = fragment.indexOf("xmlns");
		if (attr == -1)
			return "";
		int start = fragment.indexOf('\"', attr);
		if (start == -1)
			return "";
		int end = fragment.indexOf('\"', start + 1);
		if (end == -1)
			return "";
		
		return fragment.substring(start + 1, end);
	}
}
