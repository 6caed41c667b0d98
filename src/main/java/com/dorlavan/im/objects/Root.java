package com.dorlavan.im.objects;

/**
 * The root object of the entire managed object tree.
 */
public interface Root extends ManagedObjectClass {

}
