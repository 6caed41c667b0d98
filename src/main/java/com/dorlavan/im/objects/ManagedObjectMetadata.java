/*
 * Holds the metadata for one kind of managed object: attribute and action metadata keyed by name,
 * name bindings, pagination metadata for the object and for its attributes, and the set of
 * attributes a create must supply. The add overloads fill this state. The copy constructor and
 * add(ManagedObjectMetadata) merge another instance into it, and an entry with the same key
 * replaces the existing one. The two create helpers check a caller's AttributeList against the
 * attribute metadata to fill in defaults or build the create list. Getters return live map views
 * and the internal sets, so callers that change them change this object.
 */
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

public class ManagedObjectMetadata {
	/**
	 * Keyed by the attribute name string, not by AttributeId, so two ids with the same name share
	 * one slot.
	 */
	private HashMap<String,AttributeMetadata> m_attrMetadata; 
	private HashMap<String,ActionMetadata> m_actionMetadata; 
    private NameBindingList m_nameBindings;
    /**
     * Filled only by add(AttributeMetadata) and by merges; nothing here ever removes an entry.
     */
    private HashSet<AttributeId> m_requiredOnCreate;
    /**
     * One entry per paging class name; a second add for the same class replaces the first.
     */
    private HashMap<String,PaginationMetadata> m_moPaginationMetadata; 
    /**
     * Per attribute name, a set of pagination entries; m_attrsWithPagination records the matching
     * AttributeIds.
     */
    private HashMap<String,Collection<PaginationMetadata>> m_attrPaginationMetadata;  
    private HashSet<AttributeId> m_attrsWithPagination;
    
	public ManagedObjectMetadata() {
	    m_attrMetadata = new HashMap<String,AttributeMetadata>(); 
	    m_actionMetadata = new HashMap<String,ActionMetadata>(); 
        m_nameBindings = new NameBindingList();
        m_requiredOnCreate = new HashSet<AttributeId>();
        m_moPaginationMetadata = new HashMap<String,PaginationMetadata>();
        m_attrPaginationMetadata = new HashMap<String,Collection<PaginationMetadata>>();
        m_attrsWithPagination = new HashSet<AttributeId>();
	}
	
	public ManagedObjectMetadata(ManagedObjectMetadata moMeta) {
		// Starts from empty collections, then merges moMeta's contents in.
		this();
		add(moMeta);
	}
	
	public void add(AttributeMetadata attrMeta) {
		m_attrMetadata.put(attrMeta.getAttrId().getAttributeName(), attrMeta);
		// An attribute is required on create when it can be set on create and has no default
		// Attribute, e.g. settable with default null gives required, settable with a default does
		// not.
		if (attrMeta.canSetOnCreate() && 
			attrMeta.getDefaultAttributeValue() == null) {
			m_requiredOnCreate.add(attrMeta.getAttrId());
		}
	}
	
	public void add(ActionMetadata actionMeta) {
		m_actionMetadata.put(actionMeta.getName(), actionMeta);
	}

	public void add(PaginationMetadata meta) {
		m_moPaginationMetadata.put(meta.getPagingClass().getName(), meta);
	}

	public void add(AttributeId attrId, PaginationMetadata meta) {
		Collection<PaginationMetadata> pagingMetas = m_attrPaginationMetadata.get(attrId.getAttributeName());
		// Creates the per-attribute set on first use; later calls add to it, and equal entries
		// collapse because it is a HashSet.
		if (pagingMetas == null) {
			pagingMetas = new HashSet<PaginationMetadata>();
			m_attrPaginationMetadata.put(attrId.getAttributeName(), pagingMetas);
		}
		pagingMetas.add(meta);
		m_attrsWithPagination.add(attrId);
	}
	
	public void add(NameBinding nb) {
		m_nameBindings.add(nb);
	}

	public void add(Class<?> supMoc, Object[][] nbMappings) {
		m_nameBindings.add(supMoc, nbMappings);
	}

	public void add(ManagedObjectMetadata moMeta) {
		// On key clashes moMeta's entry wins.
		m_attrMetadata.putAll(moMeta.m_attrMetadata);
		m_actionMetadata.putAll(moMeta.m_actionMetadata);
		m_nameBindings.addAll(moMeta.m_nameBindings);
		m_requiredOnCreate.addAll(moMeta.m_requiredOnCreate);
		m_moPaginationMetadata.putAll(moMeta.m_moPaginationMetadata);
		// putAll copies references, so the per-attribute pagination sets become shared with
		// moMeta, and adding to one changes the other.
		m_attrPaginationMetadata.putAll(moMeta.m_attrPaginationMetadata);
		m_attrsWithPagination.addAll(moMeta.m_attrsWithPagination);
	}

	public Collection<AttributeMetadata> getAttributeMetadata() {
		// Live view of the map values, in HashMap order.
		return m_attrMetadata.values();
	}

	public AttributeMetadata getAttributeMetadata(AttributeId attrId) {
		return m_attrMetadata.get(attrId.getAttributeName());
	}
	
	public Set<AttributeId> getAttributesRequiredOnCreate() {
		// The internal set itself, not a copy.
		return m_requiredOnCreate;
	}

	public Collection<ActionMetadata> getActionMetadata() {
		return m_actionMetadata.values();
	}

	public ActionMetadata getActionMetadata(String name) {
		return m_actionMetadata.get(name);
	}
	
	public NameBindingList getNameBindings() {
		return m_nameBindings;
	}
	
	public NameBinding getNameBinding(Class<?> subordinateObjectClass) {
		return m_nameBindings.get(subordinateObjectClass);
	}

	public Collection<PaginationMetadata> getMoPaginationMetadata() {
		return m_moPaginationMetadata.values();
	}

	public Collection<Collection<PaginationMetadata>> getAttributePaginationMetadata() {
		return m_attrPaginationMetadata.values();
	}

	public Set<AttributeId> getAttributesWithPagination() {
		return m_attrsWithPagination;
	}

	public Collection<PaginationMetadata> getAttributePaginationMetadata(AttributeId attrId) {
		return m_attrPaginationMetadata.get(attrId.getAttributeName());
	}

	/**
	 * Returns the defaults for readable attributes the caller left out. Example: attrList has a; b
	 * has default x; c has no default; result is [x].
	 */
	public AttributeList getDefaultCreateAttrs(AttributeList attrList) {
		AttributeList retList = new AttributeList();
		Iterator<AttributeMetadata> it = m_attrMetadata.values().iterator();
		while (it.hasNext()) {
			AttributeMetadata meta = it.next();
			// Presence means get returns non-null.
			boolean specified = (attrList.get(meta.getAttrId()) != null);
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
	 * Builds the create list. Values the caller supplies take precedence over defaults. A missing
	 * mandatory value with no default is only logged as an error and then skipped, so the caller
	 * still gets a list and has to check it.
	 */
	public AttributeList getAttributesForCreate(AttributeList attrList) {
		AttributeList retList = new AttributeList();
		Iterator<AttributeMetadata> it = m_attrMetadata.values().iterator();
		while (it.hasNext()) {
			AttributeMetadata meta = it.next();
			// When canSetOnCreateOptional is true, both branches here skip the attribute and only
			// the optional block below adds it, so it never appears twice.
			if (meta.canSetOnCreate()) {
				Attribute attr = attrList.get(meta.getAttrId());
				if (attr == null && meta.getDefaultValue() == null && !meta.canSetOnCreateOptional()) {
					if (Trace.isErrorEnabled(getClass())) Trace.error(getClass(), "Missing mandatory attribute for create: " + meta.getAttrId().getAttributeName());
				} else if (!meta.canSetOnCreateOptional()) {
					retList.add(attr != null ? attr : meta.getDefaultAttributeValue());
				}
			}
			// An optional attribute that is missing and has no default is traced at debug level
			// and left out.
			if (meta.canSetOnCreateOptional()) {
				Attribute attr = attrList.get(meta.getAttrId());
				if (attr == null && meta.getDefaultValue() == null) {
					if (Trace.isDebugEnabled(getClass())) Trace.debug(getClass(), "Missing optional attribute for create: " + meta.getAttrId().getAttributeName());						
				} else {
					retList.add(attr != null ? attr : meta.getDefaultAttributeValue());
				}					
			}
		}
		// Entries are visited in HashMap order, not in the order the caller gave them.
		return retList;
	}
}
