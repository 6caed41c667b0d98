package com.dorlavan.im.dn;

import com.dorlavan.im.attribute.Attribute;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An RDN consists of one or more Attribute instances joined by the @ symbol.
 */
public class RelativeDistinguishedName implements Serializable {
	/**
	 * Generated UID
	 */
	private static final long serialVersionUID = -7267729311610111194L;
	/**
	 * The separator between the AVA instances of an RDN.
	 */
	public static final String Seperator = "@";
	
	/**
	 * The list of AVA instances in the RDN.
	 */
	protected ArrayList<Attribute> m_avas;
	
	/**
	 * Ctor 1.
	 */
	public RelativeDistinguishedName() { 
		m_avas = new ArrayList<Attribute>();
	}
	
	/**
	 * Ctor 2.
	 * Adds the AVA instances parsed from the string to the RDN instances AVA list.
	 * @param dnStr Any AVA instances will be separated by @.
	 */
	public RelativeDistinguishedName(String dnStr) {
		this();
		
		// Each "@"-separated piece becomes one AVA. String.split drops trailing empty pieces, so
		// "a@b@" yields two AVAs.
		String[] rdns = dnStr.split(Seperator);
		for(int i = 0; i < rdns.length; i++) {
			add(new Attribute(rdns[i]));
		}			
	}
	
	/**
	 * Ctor 3.
	 * Adds a single AVA instance to the RDN instances AVA list.
	 * @param instance The AVA to add.
	 */
	public RelativeDistinguishedName(Attribute instance) {
		this();
		
		m_avas.add(instance);
	}
	
	/**
	 * Adds an AVA instance to the RDN instances AVA list.
	 * @param ava The AVA to add.
	 */
	public void add(Attribute ava) {
		m_avas.add(ava);		
	}
	
	/**
	 * Appends the other RDN's AVAs in order, with no duplicate check.
	 */
	public void add(RelativeDistinguishedName rdn) {
		for(int i = 0; i < rdn.size(); i++) {
			m_avas.add(rdn.getAVA(i));
		}		
	}
	
	/**
	 * The number of AVA instances in the RDN instance AVA list.
	 * @return The number of AVA instances.
	 */
	public int size() { return m_avas.size(); }


	/**
	 * Gets an RDN holding only the AVA at index, or this RDN if it has a single AVA.
	 * @param index   The index of the AVA.
	 */
	public RelativeDistinguishedName getRDN(int index) {
		
		// With a single AVA this returns this same instance and ignores index, so a later add on
		// the result changes this RDN.
		if(m_avas.size() == 1) {
			return this;
		}
		else {
			return new RelativeDistinguishedName(m_avas.get(index));
		}
	}

    /**
     * Gets the AVA instance at specified index.
     * @param index The index of the AVA instance to get.
     * @return The AVA instance at specified index.
     */
    public Attribute getAVA(int index) {
        return m_avas.get(index);
    }

	/**
	 * Gets pre-formatted String repr of the RDN.
	 */
	public String toSerializedString() {
		// The separator goes only between AVAs. An RDN with no AVAs gives "".
		String retStr = new String();
		for(int i = 0; i < m_avas.size(); i++) {
			retStr = retStr.concat(m_avas.get(i).toSerializedString());
			if(i < m_avas.size() - 1)
				retStr = retStr.concat(Seperator);
		}
		
		return retStr;
	}
	
    @Override
    public boolean equals(Object obj) {
        if(obj == null)
            return false;

        if (!(obj instanceof RelativeDistinguishedName))
            return false;

        RelativeDistinguishedName rdn = (RelativeDistinguishedName)obj;
        
        // The comparison is positional: the same AVAs in a different order are not equal.
        if(size() != rdn.size())
        	return false;

        for(int i = 0; i < size(); i++) {
            if (!getAVA(i).equals(rdn.getAVA(i)))
                return false;
        }

        return true;
    }

    /**
     * Hash consistent with equals. It rests only on the AVA count, since equals compares AVAs
     * through Attribute.equals, whose matching hashCode is not relied upon here.
     */
    @Override
    public int hashCode() {
        return size();
    }
	
    /**
     * Gets String repr of the RDN.
     */
    @Override
    public String toString() {
    	// Same joining as toSerializedString, but it uses each AVA's toString.
    	String retStr = new String();
    	for(int i = 0; i < m_avas.size(); i++) {
    		retStr = retStr.concat(m_avas.get(i).toString());
			if(i < m_avas.size() - 1)
				retStr = retStr.concat(Seperator);
		}
    	
    	return retStr;
    }
}
