/*
 * Pairs a list name with the set of properties defined under it. Equality and hashing use the name
 * only, so two lists with the same name but different properties are equal.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;
import java.util.Set;

/**
 * A named list of properties that a JNDI object schema defines. Identity is the list name alone.
 */
public class SchemaPropertyList implements Serializable
{
  static final long serialVersionUID = 1;

  private String m_listName;
  private Set<SchemaProperty> m_properties;

  /**
   * The set is kept by reference.
   */
  public SchemaPropertyList(String listName, Set<SchemaProperty> properties)
  {
    m_listName = listName;
    m_properties = properties;
  }

  public String getListName()
  {
    return m_listName;
  }

  public Set<SchemaProperty> getProperties()
  {
    // Returns the same set the constructor received, so adding to it changes this list.
    return m_properties;
  }

  @Override
  public int hashCode()
  {
    return 31 + ((m_listName == null) ? 0 : m_listName.hashCode());
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null || getClass() != obj.getClass())
      return false;
    SchemaPropertyList other = (SchemaPropertyList)obj;
    // Two lists whose names are both null are equal.
    return (m_listName == null) ? other.m_listName == null : m_listName.equals(other.m_listName);
  }

  @Override
  public String toString()
  {
    // The properties appear through the set's own toString.
    return "SchemaPropertyList [listName=" + m_listName + ", properties=" + m_properties + "]";
  }
}
