package com.dorlavan.im.request;

import com.dorlavan.im.dn.DistinguishedName;

import java.util.Properties;

/**
 * The request to obtain a representation of a managed object or a set of managed
 * objects.
 */
public class IMGetRequest extends IMRequest {

    /**
     * After construction, scope and policy are never null; filter may be null.
     */
    protected DistinguishedName m_managedObjectInstance;
    protected Scope m_scope;
    protected Filter m_filter;
    protected GetPolicy m_policy;

    /**
     * Creates a <code>IMGetRequest</code> with a scope of
     * <code>Scope.BASE_OBJECT</code>. The resulting <code>IMGetRequest</code> is
     * equivalent to calling <code>IMGetRequest(managedObjectInstance,
     * null, null, null, Sync.ATOMIC)</code>.
     * 
     * @param managedObjectInstance the DN of the instance of the managed object
     *            that is being retrieved
     */
    public IMGetRequest(DistinguishedName managedObjectInstance)  {
        // Every default applies: BASE_OBJECT scope, no filter, RESOURCE_DETAIL policy, ATOMIC
        // sync.
        this(managedObjectInstance, null, null, null, Sync.ATOMIC);
    }

    /**
     * Creates a <code>IMGetRequest</code> with a scope of
     * <code>Scope.BASE_OBJECT</code> and <code>Sync.ATOMIC</code>.
     * 
     * @param managedObjectInstance the DN of the instance of the managed object
     *            that is being retrieved
     * @param filter the filter to apply to the results
     */
    public IMGetRequest(DistinguishedName managedObjectInstance, Filter filter)  {
        this(managedObjectInstance, null, null, filter, Sync.ATOMIC);
    }

    /**
     * Creates a <code>IMGetRequest</code> with a default of
     * <code>Sync.ATOMIC</code>.
     * 
     * @param managedObjectInstance the DN of the instance of the managed object
     *            that is being retrieved
     * @param scope
     */
    public IMGetRequest(DistinguishedName managedObjectInstance, Scope scope)  {
        this(managedObjectInstance, null, scope, null, Sync.ATOMIC);
    }

    /**
     * Creates a <code>IMGetRequest</code> with a default of
     * <code>Sync.ATOMIC</code>.
     * 
     * @param managedObjectInstance the DN of the instance of the managed object
     *            that is being retrieved
     * @param policy the get policy for this request
     * @param scope the scope of the request
     * @param filter the filter to apply to the results
     */
    public IMGetRequest(DistinguishedName managedObjectInstance, GetPolicy policy,
            Scope scope, Filter filter)  {
        this(managedObjectInstance, policy, scope, filter, Sync.ATOMIC);
    }

    /**
     * Creates a <code>IMGetRequest</code>.
     * 
     * @param managedObjectInstance the DN of the instance of the managed object
     *            that is being retrieved
     * @param policy the get policy for this request
     * @param scope the scope of the request
     * @param filter the filter to apply to the results
     * @param sync the synchronization behaviour of the request
     */
    public IMGetRequest(DistinguishedName managedObjectInstance, GetPolicy policy,
            Scope scope, Filter filter, Sync sync)  {
        super(sync);
        if (managedObjectInstance == null) {
            throw new IllegalArgumentException(
                    "Required argument managedObjectInstance was null");
        }
        m_managedObjectInstance = managedObjectInstance;
        // A null scope means the base object only.
        if (scope == null) {
            m_scope = Scope.BASE_OBJECT;
        } else {
            m_scope = scope;
        }
        // Null means no filtering; getProperties then leaves out Filter.
        m_filter = filter;

        // A null policy falls back to RESOURCE_DETAIL, the documented default.
        if (policy == null) {
            m_policy = GetPolicy.RESOURCE_DETAIL;
        } else {
            m_policy = policy;
        }
    }

    /**
     * @return the DN of the instance of the managed object that is being
     *         retrieved
     */
    public DistinguishedName getManagedObjectInstance() {
        return m_managedObjectInstance;
    }

    /**
     * @return the scope of the request
     */
    public Scope getScope() {
        return m_scope;
    }

    /**
     * @return the filter to apply to the results
     */
    public Filter getFilter() {
        return m_filter;
    }

    /**
     * @return the get policy for this request
     */
    public GetPolicy getPolicy() {
        return m_policy;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorlavan.im.request.IMRequest#getProperties()
     */
    @Override
    public Properties getProperties() {
        Properties props = super.getProperties();
        props.setProperty("ManagedObjectInstance", m_managedObjectInstance
                .toString());
        // Scope and policy were defaulted in the constructor, so no null guard is needed.
        props.setProperty("Scope", m_scope.toString());
        if (m_filter != null) {
            props.setProperty("Filter", m_filter.toString());
        }
        props.setProperty("Policy", m_policy.toString());
        return props;
    }

}
