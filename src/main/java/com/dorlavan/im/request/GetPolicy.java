package com.dorlavan.im.request;

/**
 * Class to implement a enum of GetPolicy types.
 */
public class GetPolicy {

    /**
     * Defines a get policy that returns only the definition of the managed
     * objects (model information). No resource information is returned.
     */
    public static final GetPolicy MODEL = new GetPolicy(0,
            "Model");

    /**
     * Defines a get policy that returns only the resource information
     * associated with this managed object. The model information is omitted
     * which is in contrast to the RESOURCE_DETAIL policy.
     */
    public static final GetPolicy RESOURCE_SUMMARY = new GetPolicy(1,
            "ResourceSummary");

    /**
     * Defines a get policy that returns the resource information associated
     * with each instance of a managed object. This policy is used as the
     * default.
     */
    public static final GetPolicy RESOURCE_DETAIL = new GetPolicy(2,
            "ResourceDetail");

    /**
     * The id alone decides equality; the name is used only by toString.
     */
    private int m_id;
    private String m_name;

    /**
     * Private, so the three constants are the only instances.
     */
    private GetPolicy(int id, String name) {
        m_id = id;
        m_name = name;
    }

    private int getId() {
        return m_id;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Compares ids. Since only the three constants exist, this matches identity.
        if (obj instanceof GetPolicy) {
            return getId() == ((GetPolicy) obj).getId();
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return m_name;
    }

}
