/*
 * Exposes a match and a directive, both typed only as Object.
 */
package com.dorlavan.im.attribute.impl;

public interface Policy {

	Object getMatch();

	Object getDirective();

}
