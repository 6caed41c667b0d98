package com.dorlavan.im.request;

import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.dn.DistinguishedName;

/**
 * The request to create a set of managed objects of a specified class.
 */
public class IMCreateSetRequest extends IMCreateRequest {

    /**
     * @param managedObjectClass the class of the set of objects to be created
     * @param superiorObjectInstance the scope within which the command is to be
     *            applied to the existing set of instances of the managed object
     * @param attributeList the initial value of attributes for this instance
     * @param sync the synchronization behaviour of the request
     */
    public IMCreateSetRequest(Class<?> managedObjectClass,
            DistinguishedName superiorObjectInstance,
            AttributeList attributeList, Sync sync) {
        // Same validation and state as IMCreateRequest. Only the subclass type marks the request
        // as creating a set.
        super(managedObjectClass, superiorObjectInstance, attributeList, sync);
    }

    /**
     * @param managedObjectClass the class of the set of objects to be created
     * @param superiorObjectInstance the scope within which the command is to be
     *            applied to the existing set of instances of the managed object
     * @param attributeList the initial value of attributes for this instance
     */
    public IMCreateSetRequest(Class<?> managedObjectClass,
            DistinguishedName superiorObjectInstance,
            AttributeList attributeList) {
        // Defaults to ATOMIC, like the single-instance create.
        this(managedObjectClass, superiorObjectInstance, attributeList,
                Sync.ATOMIC);
    }

}
