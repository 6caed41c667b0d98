package com.dorlavan.im.request;

import com.dorlavan.im.objects.ManagedObjectDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * An <code>IMResponse</code> to an <code>IMGetRequest</code>.
 */
public class IMGetResponse extends IMResponse {

    /**
     * Null if the second constructor was given null. Adding then throws NullPointerException.
     */
    private List<ManagedObjectDetails> m_managedObjectDetails;

    /**
     * Creates an <code>IMGetResponse</code> with an empty list of
     * <code>ManagedObjectDetails</code>.
     * 
     * @param success true if the get command was successfully executed, false
     *            otherwise
     */
    public IMGetResponse(boolean success) {
        super(success);
        m_managedObjectDetails = new ArrayList<ManagedObjectDetails>();
    }

    /**
     * Creates an <code>IMGetResponse</code>
     * 
     * @param success true if the get command was successfully executed, false
     *            otherwise
     * @param details a collection of <code>ManagedObjectDetails</code>
     */
    public IMGetResponse(boolean success, List<ManagedObjectDetails> details) {
        super(success);
        // The caller's list is used directly, not copied. Later adds change that list.
        m_managedObjectDetails = details;
    }

    /**
     * Add <code>ManagedObjectDetails</code> into this response.
     * 
     * @param details
     */
    public void addManagedObjectDetails(ManagedObjectDetails details) {
        m_managedObjectDetails.add(details);
    }
    
    /**
     * Add all <code>ManagedObjectDetails</code> in the array to this response.
     * 
     * @param details
     */
    public void addAllManagedObjectDetails(ManagedObjectDetails[] details) {
        // Adds in array order. A null array throws NullPointerException.
        for (int i = 0; i < details.length; i++) {
            addManagedObjectDetails(details[i]);
        }
    }

    /**
     * @return A collection of <code>ManagedObjectDetails</code> (
     *         <code>List</code> object) reference.
     */
    public List<ManagedObjectDetails> getManagedObjectDetails() {
        // Returns the live list, so changes made by the caller show in this response.
        return m_managedObjectDetails;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.dorlavan.im.request.IMResponse#getProperties()
     */
    @Override
    public Properties getProperties() {
        Properties props = super.getProperties();
        // Throws NullPointerException if the list is null.
        props.setProperty("ManagedObjectDetails", m_managedObjectDetails
                .toString());
        return props;
    }

}
