/*
 * Immutable singly linked list. Each node holds a head value, a tail node and the number of nodes
 * from itself to the end. One shared EMPTY sentinel, with count 0 and null head and tail, ends
 * every list. prepend builds a new node that shares the whole existing list. removeAt copies only
 * the nodes before the removed element and shares the rest.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

@SuppressWarnings("unchecked")
public final class PersistentList<E> implements Iterable<E> {

    private final int count;
    public final E head;
    public final PersistentList<E> tail;

    /**
     * All empty lists are this single instance, and empty() casts it to any element type.
     */
    private static final PersistentList<Object> EMPTY = new PersistentList();

    private PersistentList() {
        this.count = 0;
        this.head = null;
        this.tail = null;
    }

    private PersistentList(E head, PersistentList<E> tail) {
        this.head = head;
        this.tail = tail;
        // Size is cached per node, so size() costs O(1). The tail must not be null, which prepend
        // guarantees by passing this.
        this.count = tail.count + 1;
    }

    public static class NodeIterator<E> implements Iterator<E> {

        private PersistentList<E> cursor;

        public NodeIterator(PersistentList<E> pl) {
            this.cursor = pl;
        }

        public boolean hasNext() {
            // A cursor on the EMPTY sentinel has count 0, which ends the iteration.
            return sizeOf(cursor) > 0;
        }

        public E next() {
            if (!hasNext())
                throw new NoSuchElementException();
            E value = cursor.head;
            cursor = cursor.tail;
            return value;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public static <E> PersistentList<E> empty() {
        return (PersistentList<E>) EMPTY;
    }

    public static int sizeOf(PersistentList list) {
        return list.count;
    }

    private Iterator<E> iteratorFrom(int index) {
        return new NodeIterator(nodeAt(index));
    }

    private PersistentList<E> nodeAt(int index) {
        // index == count is allowed and lands on the EMPTY sentinel at the end.
        if (index < 0 || index > count)
            throw new IndexOutOfBoundsException();
        if (index == 0)
            return this;
        return tail.nodeAt(index - 1);
    }

    public E get(int index) {
        // An index equal to count passes this check. For example, get(2) on a two-element list
        // reaches EMPTY, next() throws NoSuchElementException, and the catch turns that into
        // IndexOutOfBoundsException.
        if (index < 0 || index > count)
            throw new IndexOutOfBoundsException();
        try {
            return iteratorFrom(index).next();
        } catch (NoSuchElementException noe) {
            throw new IndexOutOfBoundsException("Index: " + index);
        }
    }

    public Iterator<E> iterator() {
        return iteratorFrom(0);
    }

    public int size() {
        return count;
    }

    public PersistentList<E> prepend(E value) {
        return new PersistentList(value, this);
    }

    public PersistentList<E> removeAt(int index) {
        // Removes the first element equal to the value at index. In [a, b, a], removeAt(2) drops
        // the a at index 0.
        return removeElement(get(index));
    }

    private PersistentList<E> removeElement(Object element) {
        if (count == 0)
            return this;
        if (head == null ? element == null : head.equals(element))
            return tail;
        PersistentList<E> removedElementFromTail = tail.removeElement(element);
        // When the tail is returned unchanged, nothing matched, so this node is returned as is and
        // no copy is made.
        if (removedElementFromTail == tail)
            return this;
        // Only nodes in front of the match are rebuilt; everything after it stays shared.
        return new PersistentList(head, removedElementFromTail);
    }
}
