/*
 * Describes one certificate in a chain by its depth, with content that can be set after
 * construction. Depth alone decides equality, hashing and the string form, so content changes
 * never affect lookups.
 */
package com.dorlavan.im.attribute.impl;

import java.io.Serializable;

public class ChainedCertificate
implements Serializable {
    private static final long serialVersionUID = 1L;
    private int chainDepth;
    private String certificateContent;

    /**
     * Leaves certificateContent null until setCertificateContent is called.
     */
    public ChainedCertificate(int chainDepth) {
        this.chainDepth = chainDepth;
    }

    public ChainedCertificate(int chainDepth, String certificateContent) {
        this.chainDepth = chainDepth;
        this.certificateContent = certificateContent;
    }

    public String getCertificateContent() {
        return this.certificateContent;
    }

    public void setCertificateContent(String certificateContent) {
        this.certificateContent = certificateContent;
    }

    public int getChainDepth() {
        return this.chainDepth;
    }

    /**
     * Uses chainDepth only, so depth 2 hashes to 33 and content edits leave it unchanged.
     */
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = 31 * result + this.chainDepth;
        return result;
    }

    /**
     * Certificates at the same depth are equal whatever their content.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        ChainedCertificate other = (ChainedCertificate)obj;
        if (this.chainDepth != other.chainDepth) {
            return false;
        }
        return true;
    }

    /**
     * Gives the depth as a decimal string, e.g. "3"; the content is not printed.
     */
    public String toString() {
        return this.chainDepth + "";
    }
}
