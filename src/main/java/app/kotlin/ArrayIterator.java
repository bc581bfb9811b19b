/*
 * Walks an object array front to back as a read-only iterator, keeping one cursor index that next
 * advances and hasNext compares with the array length.
 */
package app.kotlin;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class ArrayIterator implements Iterator {

    private final Object[] array;
    private int index;

    public ArrayIterator(Object[] array) {
        ArgumentChecks.checkNotNullParameter(array, "array");
        this.array = array;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public final Object next() {
        try {
            Object[] values = this.array;
            int current = this.index++;
            return values[current];
        } catch (ArrayIndexOutOfBoundsException e) {
            // On a read past the end the index is put back, so a failed next leaves the cursor
            // unchanged for hasNext and later calls.
            --this.index;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
