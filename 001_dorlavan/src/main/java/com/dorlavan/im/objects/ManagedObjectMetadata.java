package com.dorlavan.im.objects;

import com.dorlavan.common.util.trace.Trace;
import com.dorlavan.im.attribute.Attribute;
import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.AttributeList;
import com.dorlavan.im.attribute.AttributeMetadata;
import com.dorlavan.im.nb.NameBinding;
import com.dorlavan.im.nb.NameBindingList;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Class that collects various meta data associated with a managed object class.
 *
 * This includes attributes, actions, naming rules and pagination.
 *
 */
public class ManagedObjectMetadata {


    /**
     * All lookups are keyed by the attribute name alone, so two AttributeIds with the same name
     * share one entry and the later add replaces the earlier one.
     */
    private HashMap<String, AttributeMetadata> m_attrMetadata;
    private HashMap<String, ActionMetadata> m_actionMetadata;
    private NameBindingList m_nameBindings;
    /**
     * An attribute is required on create when it can be set on create and has no default value.
     * Entries are only ever added, so replacing an attribute's metadata never removes it from this
     * set.
     */
    private HashSet<AttributeId> m_requiredOnCreate;
    private HashMap<String, PaginationMetadata> m_moPaginationMetadata;
    private HashMap<String, Collection<PaginationMetadata>> m_attrPaginationMetadata;
    private HashSet<AttributeId> m_attrsWithPagination;

    /**
     * Constructor.
     */
    public ManagedObjectMetadata() {
        m_attrMetadata = new HashMap<String, AttributeMetadata>();
        m_actionMetadata = new HashMap<String, ActionMetadata>();
        m_nameBindings = new NameBindingList();
        m_requiredOnCreate = new HashSet<AttributeId>();
        m_moPaginationMetadata = new HashMap<String, PaginationMetadata>();
        m_attrPaginationMetadata = new HashMap<String, Collection<PaginationMetadata>>();
        m_attrsWithPagination = new HashSet<AttributeId>();
    }

    /**
     * Copy the metadata from the specified meta data object.
     *
     * @param moMeta the meta data to copy.
     */
    public ManagedObjectMetadata(ManagedObjectMetadata moMeta) {
        this();
        add(moMeta);
    }

    /**
     * Add metadata for an attribute.
     *
     * @param attrMeta attribute metadata
     */
    public void add(AttributeMetadata attrMeta) {
        m_attrMetadata.put(attrMeta.getAttrId().getAttributeName(), attrMeta);
        // For example, a settable attribute with no default becomes required. One with a default,
        // or one that cannot be set on create, does not.
        if (attrMeta.canSetOnCreate() && (attrMeta.getDefaultAttributeValue() == null)) {
            m_requiredOnCreate.add(attrMeta.getAttrId());
        }
    }

    /**
     * Add metadata for an action.
     *
     * @param actionMeta action metadata
     */
    public void add(ActionMetadata actionMeta) {
        m_actionMetadata.put(actionMeta.getName(), actionMeta);
    }

    /**
     * Add metadata for an object containing pagination.
     *
     * @param meta object pagination metadata
     */
    public void add(PaginationMetadata meta) {
        m_moPaginationMetadata.put(meta.getPagingClass().getName(), meta);
    }

    /**
     * Add metadata for attribute containing pagination.
     *
     * @param attrId the attribute to add pagination meta data for
     * @param meta meta data for pagination associated with the attribute
     */
    public void add(AttributeId attrId, PaginationMetadata meta) {
        Collection<PaginationMetadata> pagingMetas = m_attrPaginationMetadata.get(attrId.getAttributeName());
        if (pagingMetas == null) {
            // A HashSet, and PaginationMetadata equality uses only the paging class name. A second
            // entry for the same paging class is therefore ignored and the first one is kept.
            pagingMetas = new HashSet<PaginationMetadata>();
            m_attrPaginationMetadata.put(attrId.getAttributeName(), pagingMetas);
        }
        pagingMetas.add(meta);

        // This set is kept in step with the map above, so getAttributesWithPagination lists each
        // attribute that has pagination entries.
        m_attrsWithPagination.add(attrId);
    }

    /**
     * Add a name binding.
     *
     * @param nb name binding
     */
    public void add(NameBinding nb) {
        m_nameBindings.add(nb);
    }

    /**
     * Add naming relationships for the specified superior object class.
     *
     * @param supMoc superior object class
     * @param nbMappings name binding mappings
     */
    public void add(Class<?> supMoc, Object[][] nbMappings) {
        m_nameBindings.add(supMoc, nbMappings);
    }

    /**
     * Add the metadata in the specified meta data object.
     *
     * @param moMeta the meta data to add
     */
    public void add(ManagedObjectMetadata moMeta) {
        // Entries from moMeta win over existing entries with the same key. The sets are merged as
        // unions.
        m_attrMetadata.putAll(moMeta.m_attrMetadata);
        m_actionMetadata.putAll(moMeta.m_actionMetadata);
        m_nameBindings.addAll(moMeta.m_nameBindings);
        m_requiredOnCreate.addAll(moMeta.m_requiredOnCreate);
        m_moPaginationMetadata.putAll(moMeta.m_moPaginationMetadata);
        // Only the map is copied. Each per-attribute collection is the same object in both
        // metadata objects, so a later add(AttributeId, PaginationMetadata) on either one changes
        // both.
        m_attrPaginationMetadata.putAll(moMeta.m_attrPaginationMetadata);
        m_attrsWithPagination.addAll(moMeta.m_attrsWithPagination);
    }

    /**
     * Returns a collection of AttributeMetadata corresponding to all of the attributes
     * defined for the given object class.
     * @return all attribute metadata
     */
    public Collection<AttributeMetadata> getAttributeMetadata() {
        // This is a live view of the map. Later add calls show through it, and removing from it
        // removes the metadata.
        return m_attrMetadata.values();
    }

    /**
     * Return metadata about a specific attribute of the object associated with this metadata
     * object. If the attribute is not part of the object class associated with this meta data
     * then the method returns null.
     *
     * @param attrId the attribute
     * @return metadata for associated attribute, or null
     */
    public AttributeMetadata getAttributeMetadata(AttributeId attrId) {
        return m_attrMetadata.get(attrId.getAttributeName());
    }

    /**
     * Return the set of attributes that are required upon create.
     *
     * @return attribute set
     */
    public Set<AttributeId> getAttributesRequiredOnCreate() {
        // This returns the internal set itself, so changes made by a caller alter the
        // required-on-create rules.
        return m_requiredOnCreate;
    }

    /**
     * Return metadata associated with the valid actions on this managed object class.
     */
    public Collection<ActionMetadata> getActionMetadata() {
        return m_actionMetadata.values();
    }

    /**
     * Return the action metadata for a named action.
     *
     * @param name the action name
     * @return the action metadata or null if no metadata was registered for the specified action
     */
    public ActionMetadata getActionMetadata(String name) {
        return m_actionMetadata.get(name);
    }

    public NameBindingList getNameBindings() {
        return m_nameBindings;
    }


    /**
     * @param subordinateObjectClass
     * @return name binding info
     */
    public NameBinding getNameBinding(Class<?> subordinateObjectClass) {
        return m_nameBindings.get(subordinateObjectClass);
    }

    /**
     * Return any metadata associated with objects with pagination. Pagination may occur
     * when a single request to an adapter returns multiple objects.
     *
     * @return pagination metadata for objects
     */
    public Collection<PaginationMetadata> getMoPaginationMetadata() {
        return m_moPaginationMetadata.values();
    }

    /**
     * Returns any pagination metadata associated with this object. Pagination metadata
     * may apply to one of the attributes of this object class, but not the object class.
     *
     * @return all attribute meta data
     */
    public Collection<Collection<PaginationMetadata>> getAttributePaginationMetadata() {
        return m_attrPaginationMetadata.values();
    }

    /**
     * Return the attributes with pagination meta data.
     *
     * @return attributes with pagination
     */
    public Set<AttributeId> getAttributesWithPagination() {
        return m_attrsWithPagination;
    }

    /**
     * Return any pagination metadata associated with the specified object attribute.
     *
     * @param attrId the attribute
     * @return pagination metadata for attribute or null
     */
    public Collection<PaginationMetadata> getAttributePaginationMetadata(AttributeId attrId) {
        return m_attrPaginationMetadata.get(attrId.getAttributeName());
    }

    /**
     * Return the default values of readable attributes that are not explicitly
     * specified in the given list.
     *
     * @param attrList attributes that will explicitly be set during the create operation
     * @return list of default attributes
     */
    public AttributeList getDefaultCreateAttrs(AttributeList attrList) {
        AttributeList retList = new AttributeList();

        Iterator<AttributeMetadata> it = m_attrMetadata.values().iterator();
        while (it.hasNext()) {
            AttributeMetadata meta = it.next();
            // An attribute counts as specified when attrList holds any entry for it, and its
            // default is then left out. Applying attrList first and this list second therefore
            // never overrides caller values.
            boolean specified = (attrList.get(meta.getAttrId()) != null);

            // Only readable attributes with a non-null default are added. The list is empty when
            // nothing qualifies.
            if (!specified && meta.canGet()) {
                Attribute defaultValue = meta.getDefaultAttributeValue();
                if (defaultValue != null) {
                    retList.add(defaultValue);
                }
            }
        }

        return retList;
    }

    /**
     * Return the provided attributes that can be set on create. Mandatory attributes
     * that are missing and have no default value are logged and skipped.
     *
     * @param attrList attributes for create
     * @return list of attributes to send to the adapter
     */
    public AttributeList getAttributesForCreate(AttributeList attrList) {
        AttributeList retList = new AttributeList();

        Iterator<AttributeMetadata> it = m_attrMetadata.values().iterator();
        while (it.hasNext()) {
            AttributeMetadata meta = it.next();
            if (meta.canSetOnCreate()) {
                Attribute attr = attrList.get(meta.getAttrId());
                // A mandatory attribute that is missing is logged and skipped rather than failing
                // the create. The returned list simply lacks it.
                if ((attr == null) && (meta.getDefaultValue() == null)) {
                    if (Trace.isErrorEnabled(getClass())) {
                        Trace.error(getClass(), "Missing mandatory attribute for create: " + meta.getAttrId().getAttributeName());
                    }
                    continue;
                }
                if (attr == null) {
                    attr = meta.getDefaultAttributeValue();
                }
                retList.add(attr);
            }
        }

        return retList;
    }

}
