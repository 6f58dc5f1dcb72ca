/*
 * Growable last-in, first-out stack of ints backed by an array that doubles when full; pop
 * requires size() > 0, and clear only resets the count and keeps the array.
 */
package unnamed;

public class IntStack {
    private int[] data;
    private int size;
    private int capacity;

    public IntStack(int initialCapacity) {
        this.data = new int[initialCapacity];
        this.size = 0;
        this.capacity = initialCapacity;
    }

    public int pop() {
        return data[--size];
    }

    public int size() {
        return size;
    }

    public void push(int value) {
        // Capacity doubles, so a stack of capacity 4 grows to 8 on the fifth push.
        if (size == capacity) {
            int[] newData = new int[capacity * 2];
            int[] oldData = data;
            data = newData;
            capacity = data.length;
            System.arraycopy(oldData, 0, newData, 0, oldData.length);
        }
        data[size++] = value;
    }

    public void clear() {
        size = 0;
    }
}
