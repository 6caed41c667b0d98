/*
 * A mutable holder for one host's reported status: serial, version, uptime, URL, host name and
 * operating system, each kept as a string. It has only the default constructor and no validation.
 * Each field is null until its setter is called, and the class defines no equality or hashing of
 * its own, so two instances compare by reference.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class TMAHostStatus implements Serializable
{
  private static final long serialVersionUID = 1L;
  
  private String m_serial;
  private String m_version;
  /**
   * Kept as free text, not a duration, so callers must parse it if they need arithmetic.
   */
  private String m_uptime;
  private String m_url;
  private String m_host;
  private String m_operatingSystem;
  
  public String getSerial() {
    return m_serial;
  }
  public void setSerial(String serial) {
    this.m_serial = serial;
  }
  public String getVersion() {
    return m_version;
  }
  public void setVersion(String version) {
    this.m_version = version;
  }
  public String getUptime() {
    return m_uptime;
  }
  public void setUptime(String uptime) {
    this.m_uptime = uptime;
  }
  public String getUrl() {
    return m_url;
  }
  public void setUrl(String url) {
    this.m_url = url;
  }
  public String getHost() {
    return m_host;
  }
  public void setHost(String host) {
    this.m_host = host;
  }
  public String getOperatingSystem() {
    return m_operatingSystem;
  }
  public void setOperatingSystem(String operatingSystem) {
    this.m_operatingSystem = operatingSystem;
  }
}
