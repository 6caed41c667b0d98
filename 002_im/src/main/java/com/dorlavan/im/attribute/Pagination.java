/*
 * Gives read and write access to a page-size count, which the paging filters implement.
 */
package com.dorlavan.im.attribute;

public interface Pagination {
  int getCount();
  void setCount(int count);
}
