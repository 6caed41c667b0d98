/*
 * A closed set of six command categories, each with a numeric id and a display label such as
 * "Admin Cmds". It follows the same registry pattern as a typed enum: each constructor call
 * appends the instance to a static list, and valueOf searches that list by label. Equality and
 * hashCode depend on the id alone. Callers must handle a null result from valueOf, because only
 * exact labels match.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;
import java.util.ArrayList;

public class SempOverMsgBusCmdType implements Serializable
{
  static final long serialVersionUID = 1;

  /**
   * Declared before the constants so that it already exists when their constructors run. If it
   * were declared after them, Types.add would throw a NullPointerException.
   */
  private static ArrayList<SempOverMsgBusCmdType> Types = new ArrayList<SempOverMsgBusCmdType>();

  public static final SempOverMsgBusCmdType SEMP_OVER_MSG_BUS = new SempOverMsgBusCmdType(1, "SEMP Over Message Bus Cmds");
  public static final SempOverMsgBusCmdType ADMIN = new SempOverMsgBusCmdType(2, "Admin Cmds");
  public static final SempOverMsgBusCmdType ADMIN_DISTRIBUTED_CACHE = new SempOverMsgBusCmdType(3, "Admin Cmds - Distributed Cache");
  public static final SempOverMsgBusCmdType ADMIN_CLIENT = new SempOverMsgBusCmdType(4, "Admin Cmds - Client");
  public static final SempOverMsgBusCmdType SHOW = new SempOverMsgBusCmdType(5, "Show Cmds");
  public static final SempOverMsgBusCmdType LEGACY_SHOW_CLEAR = new SempOverMsgBusCmdType(6, "Legacy Show and Clear Cmds");


  private int m_id;
  private String m_name;

  private SempOverMsgBusCmdType(int id, String name)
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
    if (obj instanceof SempOverMsgBusCmdType)
    {
      return getId() == ((SempOverMsgBusCmdType)obj).getId();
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
   * Matches the full display label, ignoring case. "admin cmds" returns ADMIN, but "ADMIN" returns
   * null because it is the field name, not the label.
   */
  public static SempOverMsgBusCmdType valueOf(String arg)
  {
    for (int i=0; i<Types.size();i++)
    {
      SempOverMsgBusCmdType cmdType = Types.get(i);
      if (cmdType.toString().equalsIgnoreCase(arg))
        return cmdType;
    }
    return null;
  }
}
