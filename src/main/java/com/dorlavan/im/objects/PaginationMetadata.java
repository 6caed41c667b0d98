package com.dorlavan.im.objects;

import com.dorlavan.im.attribute.AttributeId;
import com.dorlavan.im.attribute.PaginationAttributeMetadata;

import java.util.Collection;
import java.util.TreeMap;

/**
 * Class to store the pagination metadata used to paginate the contents of an
 * attribute of the Container.
 *
 */
public class PaginationMetadata {

    // class that's the target of the pagination
    private Class<?> m_pagingClass;
    /**
     * The cached name is the only input to equals and hashCode. Two instances for the same class
     * are equal whatever attributes they hold.
     */
    private String m_pagingClassName;

    /**
     * The TreeMap keeps entries sorted by attribute name, so the name and metadata collections
     * below iterate in that order. Adding a second entry with the same name replaces the first.
     */
    private TreeMap<String, PaginationAttributeMetadata> m_nextIndexAttrIdsMap;
    private TreeMap<String, PaginationAttributeMetadata> m_searchAttrIdsMap;

    /**
     * The default constructor.
     *
     * @param clazz class to paginate
     */
    public PaginationMetadata(Class<?> clazz) {
        m_pagingClass = clazz;
        // clazz must not be null, because getName would throw NullPointerException.
        m_pagingClassName = clazz.getName();
        m_nextIndexAttrIdsMap = new TreeMap<String, PaginationAttributeMetadata>();
        m_searchAttrIdsMap = new TreeMap<String, PaginationAttributeMetadata>();
    }

    /**
     * Add a next index attribute metadata object.
     *
     * @param meta the next index attribute metadata to add.
     */
    public void addNextIndexAttributeMetadata(PaginationAttributeMetadata meta) {
        m_nextIndexAttrIdsMap.put(meta.getAttributeId().getAttributeName(), meta);
    }

    /**
     * Add a search criteria attribute metadata object.
     *
     * @param meta the search criteria attribute metadata to add.
     */
    public void addSearchCriteriaAttributeMetadata(PaginationAttributeMetadata meta) {
        m_searchAttrIdsMap.put(meta.getAttributeId().getAttributeName(), meta);
    }

    /**
     * Returns the paging class.
     *
     * @return the paging class.
     */
    public Class<?> getPagingClass() {
        return m_pagingClass;
    }

    /**
     * Return the next index attribute metadata corresponding to the given
     * attribute id.
     *
     * @param attrId the index attribute id.
     * @return the next index attribute metadata.
     */
    public PaginationAttributeMetadata getNextIndexAttributeMetadata(AttributeId attrId) {
        return m_nextIndexAttrIdsMap.get(attrId.getAttributeName());
    }

    /**
     * Return the search criteria attribute metadata corresponding to the given
     * attribute id.
     *
     * @param attrId the search attribute id.
     * @return the search criteria attribute metadata.
     */
    public PaginationAttributeMetadata getSearchCriteriaAttributeMeta(AttributeId attrId) {
        return m_searchAttrIdsMap.get(attrId.getAttributeName());
    }

    /**
     * Return the next index attribute metadata.
     *
     * @return the next index attribute metadata.
     */
    public Collection<PaginationAttributeMetadata> getNextIndexAttributeMetadata() {
        return  m_nextIndexAttrIdsMap.values();
    }

    /**
     * Return the attribute names that correspond to the next index attributes.
     *
     * @return the attribute names that correspond to the next index attributes
     */
    public Collection<String> getNextIndexAttributeNames() {
        // This is a live key view of the map, so it changes as attributes are added.
        return m_nextIndexAttrIdsMap.keySet();
    }

    /**
     * Return the search criteria attribute metadata.
     *
     * @return the search criteria attribute metadata.
     */
    public Collection<PaginationAttributeMetadata> getSearchCriteriaAttributeMetadata() {
        return m_searchAttrIdsMap.values();
    }

    /**
     * Return the attribute names that correspond to the search attributes.
     *
     * @return the attribute names that correspond to the search attributes.
     */
    public Collection<String> getSearchCriteriaAttributeNames() {
        return m_searchAttrIdsMap.keySet();
    }

    @Override
    public int hashCode() {
        // The result is 31 * 1 + m_pagingClassName.hashCode(). This matches equals, which compares
        // only the class name.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((m_pagingClassName == null) ? 0 : m_pagingClassName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // This is an exact class comparison, so an instance of a subclass is never equal to a
        // PaginationMetadata.
        if (getClass() != obj.getClass()) {
            return false;
        }
        PaginationMetadata other = (PaginationMetadata) obj;
        if (m_pagingClassName == null) {
            if (other.m_pagingClassName != null) {
                return false;
            }
        } else if (!m_pagingClassName.equals(other.m_pagingClassName)) {
            return false;
        }
        return true;
    }
}
