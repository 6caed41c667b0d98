/*
 * Wraps an ArrayList and screens insertions through a Filter. The single-element and bulk add
 * methods and set store an element only when it is a ManagedObjectDetails that passes
 * passesFilter; otherwise they return false or null, or drop it silently. Reads, lookups,
 * removals, iterators and subList go straight to the backing list. passesFilter checks the
 * pre-filter class against the name binding's subordinate class first, then evaluates the
 * post-filter expression against the object.
 */
package com.dorlavan.im.request;

import com.dorlavan.common.util.expression.BooleanExpressionArgument;
import com.dorlavan.common.util.expression.Expression;
import com.dorlavan.common.util.expression.ExpressionArgument;
import com.dorlavan.im.objects.ManagedObject;
import com.dorlavan.im.objects.ManagedObjectDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * An implementation of the <code>List</code> interface that rejects objects
 * that do not pass the filter of the list.
 */
public class FilteredList<E> implements List<E> {

    /**
     * Backing storage for every element this list holds.
     */
    private ArrayList<E> m_list;
    /**
     * May be null; passesFilter then accepts every object it is given.
     */
    private Filter m_filter;

    /**
     * Create a <code>FilteredList</code> for the specifed <code>Filter</code>.
     * 
     * @param filter the filter for this <code>FilteredList</code>
     */
    public FilteredList(Filter filter) {
        m_list = new ArrayList<E>();
        m_filter = filter;
    }

    public int size() {
        return m_list.size();
    }

    public void clear() {
        m_list.clear();
    }

    public boolean isEmpty() {
        return m_list.isEmpty();
    }

    public Object[] toArray() {
        return m_list.toArray();
    }

    public <T> T[] toArray(T[] a) {
        return m_list.toArray(a);
    }

    public E get(int index) {
        return m_list.get(index);
    }

    public E remove(int index) {
        return m_list.remove(index);
    }

    /**
     * A rejected or non-ManagedObjectDetails element is dropped with no exception and no return
     * value, so callers can only tell by comparing size, as addAll(int, Collection) does.
     */
    public void add(int index, E element) {
        if (element instanceof ManagedObjectDetails) {
            if (passesFilter((ManagedObjectDetails) element)) {
                m_list.add(index, element);
            }
        }
    }

    public int indexOf(Object o) {
        return m_list.indexOf(o);
    }

    public int lastIndexOf(Object o) {
        return m_list.lastIndexOf(o);
    }

    /**
     * Returns true only when the element was actually stored.
     */
    public boolean add(E o) {
        if (o instanceof ManagedObjectDetails) {
            if (passesFilter((ManagedObjectDetails) o)) {
                m_list.add(o);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean contains(Object o) {
        return m_list.contains(o);
    }

    public boolean remove(Object o) {
        return m_list.remove(o);
    }

    /**
     * For example, inserting [a, b, c] at index 2 where b fails: a goes to 2 and index becomes 3,
     * b is dropped and index stays 3, c goes to 3, so accepted elements stay contiguous and in
     * source order; returns true if any were accepted.
     */
    public boolean addAll(int index, Collection<? extends E> c) {
        int size = m_list.size();
        Iterator<? extends E> it = c.iterator();
        while (it.hasNext()) {
            int before = m_list.size();
            add(index, it.next());
            // only advance the insert position when the element was accepted
            if (m_list.size() > before) {
                index++;
            }
        }

        return m_list.size() > size;
    }

    /**
     * Since add never removes anything, a larger size means at least one element was accepted.
     */
    public boolean addAll(Collection <? extends E> c) {
        int size = m_list.size();
        Iterator<? extends E> it = c.iterator();
        while (it.hasNext()) {
            add(it.next());
        }
        return m_list.size() > size;
    }

    public boolean containsAll(Collection<?> c) {
        return m_list.containsAll(c);
    }

    public boolean removeAll(Collection<?> c) {
        return m_list.removeAll(c);
    }

    public boolean retainAll(Collection<?> c) {
        return m_list.retainAll(c);
    }

    public Iterator<E> iterator() {
        return m_list.iterator();
    }

    public List<E> subList(int fromIndex, int toIndex) {
        return m_list.subList(fromIndex, toIndex);
    }

    public ListIterator<E> listIterator() {
        return m_list.listIterator();
    }

    public ListIterator<E> listIterator(int index) {
        return m_list.listIterator(index);
    }

    /**
     * A rejected element leaves the slot unchanged and returns null, the same result as replacing
     * a stored null.
     */
    public E set(int index, E element) {
        if (element instanceof ManagedObjectDetails) {
            if (passesFilter((ManagedObjectDetails) element)) {
                return m_list.set(index, element);
            }
        }

        return null;
    }

    /**
     * @return true if the ManagedObjectDetails passes this list's filter, false
     *         otherwise
     */
    public boolean passesFilter(ManagedObjectDetails details) {
        // The pre- and post-filter helpers read m_filter without a null check, so this guard must
        // run before them.
        if (m_filter == null) {
            return true;
        }
        // The class tested is the name binding's subordinate class, not the runtime class of
        // details; && skips the expression when the class fails.
        return passesPreFilter(details.getNameBinding()
                .getSubordinateObjectClass())
                && passesPostFilter(details);
    }

    /**
     * @return true if the ManagedObject passes this list's filter, false
     *         otherwise
     */
    public boolean passesFilter(ManagedObject mo) {
        if (m_filter == null) {
            return true;
        }
        return passesPreFilter(mo.getNameBinding().getSubordinateObjectClass())
                && passesPostFilter(mo);
    }

    /**
     * @return true if the object passes this list's pre-filter, false otherwise
     */
    protected boolean passesPreFilter(Class<?> moc) {
        Class<?> preFilter = m_filter.getPreFilter();
        // moc must be preFilter or a subtype, e.g. pre-filter LinkEndPoint accepts
        // HTTPEgressLinkEndPoint through EgressExternalLinkEndPoint and ExternalLinkEndPoint.
        if (preFilter != null && !preFilter.isAssignableFrom(moc)) {
            return false;
        }
        return true;
    }

    /**
     * @return true if the object passes this list's post-filter, false otherwise
     */
    protected boolean passesPostFilter(Object obj) {
        // The skip flag wins even when a post-filter expression is set.
        if (m_filter.isSkipPostFiltering()) {
            return true;
        }
        Expression postFilter = m_filter.getPostFilter();
        if (postFilter != null) {
            // Evaluation runs on a new Expression built from the filter's one, not on the stored
            // instance.
            postFilter = new Expression(postFilter);
            ExpressionArgument result = postFilter.evaluate(obj);
            // Any result that is not a BooleanExpressionArgument, null included, passes; only an
            // explicit false rejects.
            if (result instanceof BooleanExpressionArgument) {
                if (!((BooleanExpressionArgument) result).getValue()) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Each element goes on its own tab-indented line; an empty list prints "{" then "}" on the
        // next line.
        StringBuffer buf = new StringBuffer();
        buf.append("{");
        for (int i = 0; i < m_list.size(); i++) {
            buf.append("\n\t");
            buf.append(m_list.get(i));
        }
        buf.append("\n}\n");
        return buf.toString();
    }

}
