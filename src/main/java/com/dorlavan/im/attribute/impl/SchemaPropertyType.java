/*
 * A closed set of five schema property kinds (integer, string, enum, topic, queue), each with a
 * numeric id and a display name. Each constant registers itself in a static list as it is built.
 * valueOf searches that list by name, ignoring case. Equality and hashing use the id alone, so a
 * copy made by deserialization still equals its constant.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;
import java.util.ArrayList;

public class SchemaPropertyType implements Serializable
{
  static final long serialVersionUID = 1;

  /**
   * Must stay declared above the constants: static fields initialise in order, and a list declared
   * later would still be null when the constructors call Types.add.
   */
  private static ArrayList<SchemaPropertyType> Types = new ArrayList<SchemaPropertyType>();

  public static final SchemaPropertyType INTEGER = new SchemaPropertyType(1, "integer");
  public static final SchemaPropertyType STRING = new SchemaPropertyType(2, "string");
  public static final SchemaPropertyType ENUM = new SchemaPropertyType(3, "enum");
  public static final SchemaPropertyType TOPIC = new SchemaPropertyType(4, "topic");
  public static final SchemaPropertyType QUEUE = new SchemaPropertyType(5, "queue");

  private int m_id;
  private String m_name;

  private SchemaPropertyType(int id, String name)
  {
    m_id = id;
    m_name = name;
    Types.add(this);
  }

  private int getId()
  {
    return m_id;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (obj instanceof SchemaPropertyType)
    {
      // Compares ids, not references, because deserialization creates a new object that is never
      // added to Types.
      return getId() == ((SchemaPropertyType)obj).getId();
    }

    return false;
  }

  @Override
  public int hashCode()
  {
    return getId();
  }

  @Override
  public String toString()
  {
    return m_name;
  }

  /**
   * Walks Types in declaration order and returns the first case-insensitive name match. For
   * example "Topic" returns TOPIC. An unknown or null argument returns null.
   */
  public static SchemaPropertyType valueOf(String arg)
  {
    for (int i=0; i<Types.size();i++)
    {
      SchemaPropertyType authType = Types.get(i);
      if (authType.toString().equalsIgnoreCase(arg))
        return authType;
    }
    return null;
  }
}
