/*
 * Describes one schema property, set entirely by the constructor and without setters. Hashing and
 * equality use the name alone, so a set of these keeps one property per name whatever its type or
 * bounds.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A property that a JNDI object schema defines: its name, type, default and description. min and
 * max are given only for INTEGER properties and possibleValues only for ENUM ones; otherwise they
 * are null. Identity is the name alone.
 */
public class SchemaProperty implements Serializable
{
  static final long serialVersionUID = 1;

  private String m_name;
  private SchemaPropertyType m_type;
  private Integer m_min;
  private Integer m_max;
  private String[] m_possibleValues;
  private String m_defaultValue;
  private String m_description;

  public SchemaProperty(String name, SchemaPropertyType type, Integer min, Integer max,
                        String[] possibleValues, String defaultValue, String description)
  {
    m_name = name;
    m_type = type;
    m_min = min;
    m_max = max;
    // The array is stored here and returned by getPossibleValues without a copy. So changes made
    // to it by the caller or by a reader show in this property.
    m_possibleValues = possibleValues;
    m_defaultValue = defaultValue;
    m_description = description;
  }

  public String getName()
  {
    return m_name;
  }

  public SchemaPropertyType getType()
  {
    return m_type;
  }

  public Integer getMin()
  {
    return m_min;
  }

  public Integer getMax()
  {
    return m_max;
  }

  public String[] getPossibleValues()
  {
    return m_possibleValues;
  }

  public String getDefaultValue()
  {
    return m_defaultValue;
  }

  public String getDescription()
  {
    return m_description;
  }

  @Override
  public int hashCode()
  {
    // Same form as 31 * 1 + hash; a null name hashes to 31.
    return 31 + ((m_name == null) ? 0 : m_name.hashCode());
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null || getClass() != obj.getClass())
      return false;
    SchemaProperty other = (SchemaProperty)obj;
    return (m_name == null) ? other.m_name == null : m_name.equals(other.m_name);
  }

  @Override
  public String toString()
  {
    // Arrays.toString prints the values as "[a, b]", or "null" when no array was given. Plain
    // concatenation would show only the array's identity.
    return "SchemaProperty [name=" + m_name + ", type=" + m_type + ", min=" + m_min + ", max=" + m_max
        + ", possibleValues=" + Arrays.toString(m_possibleValues) + ", default=" + m_defaultValue
        + ", description=" + m_description + "]";
  }
}
