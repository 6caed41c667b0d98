/*
 * Pairs a network string with a client count; both are set once in the constructor and only read
 * afterward, as there are no setters.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class NetworkClientsTuple implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String m_network;
	private int m_numOfClients;
	public NetworkClientsTuple(String network, int numOfClients) {
		m_network = network;
		m_numOfClients= numOfClients;
	}
	public String getNetwork() {
		return m_network;
	}
	public int getNumOfClients() {
		return m_numOfClients;
	}
	
	
}
