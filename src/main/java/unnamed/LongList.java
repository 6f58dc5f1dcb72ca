/*
 * Stores primitive longs in a growable array without boxing, and tracks a logical size apart from
 * capacity.
 */
package unnamed;

import java.util.Arrays;

public final class LongList {

    private static final int DEFAULT_CAPACITY = 32;

    private long[] elements;

    private int size;

    public LongList() {
        this(DEFAULT_CAPACITY);
    }

    public LongList(int intialCapacity) {
        this.elements = new long[intialCapacity];
    }

    public long get(int index) {
        // The check is against size, not capacity, so unused slots past size cannot be read.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size);
        }
        return elements[index];
    }

    public void add(long value) {
        if (this.size == this.elements.length) {
            // When the array is full its capacity doubles: the default 32 becomes 64 on the 33rd
            // add.
            this.elements = Arrays.copyOf(this.elements, this.size * 2);
        }
        this.elements[this.size++] = value;
    }

    public int size() {
        return size;
    }

    public long[] toArray() {
        // Returns a new array holding exactly size elements.
        return Arrays.copyOf(this.elements, this.size);
    }
}
