/*
 * Helpers for a compact hash table that keeps bucket heads in a primitive array and chains entries
 * through a parallel int array. Each packed entry holds hash bits above the mask and a 1-based
 * link to the next entry in the bits under the mask, and 0 marks the end of a chain. The table is
 * picked by bucket count and then read and written through tableGet and tableSet, so callers never
 * see its element type. remove walks a chain using this encoding and patches the link that pointed
 * at the removed entry.
 */
package com.google.common.collect;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.base.Objects;
import com.google.common.collect.ElementTypesAreNonnullByDefault;

import java.util.Arrays;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class CompactHashTables {
    public static final byte EMPTY_BYTE = 0;
    public static final int SIZE_SHIFT = 3;
    public static final int LOW_BITS_MASK = 31;
    public static final int MAX_TABLE_SIZE = 1073741823;
    public static final int SMALL_SIZE_LIMIT = 32;
    private static final int BYTE_MASK = 255;
    private static final int BYTE_TABLE_LIMIT = 256;
    private static final int SHORT_TABLE_LIMIT = 65536;
    private static final int SHORT_MASK = 65535;
    private static final int MIN_SIZE = 4;
    private static final int HASH_SHIFT = 5;

    private CompactHashTables() {
    }

    // Uses the smallest primitive array type able to hold the bucket entries.
    public static Object createTable(int buckets){
        // A power of two has exactly one set bit, so highestOneBit returns it unchanged; for
        // example 48 yields 32 and is rejected, while 64 passes.
        if(buckets < 2 || buckets > 1073741824 || Integer.highestOneBit(buckets) != buckets){
            throw new IllegalArgumentException(new StringBuilder(52).append("must be power of 2 between 2^1 and 2^30: ").append(buckets).toString());
        }else if(buckets <= BYTE_TABLE_LIMIT){
            return new byte[buckets];
        }else if(buckets <= SHORT_TABLE_LIMIT){
            return new short[buckets];
        }else{
          return new int[buckets];
        }
    }

    public static int tableSizeFor(int entries){
        // Sizes for one more entry than requested at load factor 1.0, and never returns fewer than
        // MIN_SIZE buckets.
        return Math.max(MIN_SIZE, Hashing.closedTableSize(entries + 1, 1.0D));
    }

    /**
     * Zero is the value tableGet returns for an empty bucket, so filling with 0 empties every
     * bucket.
     */
    public static void tableClear(Object table){
        if(table instanceof byte[]){
            Arrays.fill((byte[])table,(byte)0);
        }else if(table instanceof short[]){
            Arrays.fill((short[])table,(short)0);
        }else{
            Arrays.fill((int[])table,0);
        }
    }

    /**
     * The narrowing casts keep only the low 8 or 16 bits; tableGet masks them back to unsigned, so
     * storing 200 in a byte table reads back as 200, not -56.
     */
    public static void tableSet(Object table, int index, int entry){
        if(table instanceof byte[]){
            ((byte[])table)[index] = (byte)entry;
        }else if(table instanceof short[]){
            ((short[])table)[index] = (short)entry;
        }else{
            ((int[])table)[index] = entry;
        }
    }

    public static int tableGet(Object table, int index){
        // Masking undoes sign extension: a byte holding -1 reads as 255 and a short holding -1
        // reads as 65535.
        return table instanceof byte[] ? ((byte[])table)[index] & 255 : (table instanceof short[] ? ((short[])table)[index] & '\uffff' : ((int[])table)[index]);
    }

    public static int getHashPrefix(int value, int mask){
        // Keeps only the hash bits above the mask, which are compared during lookup before the
        // costlier key equality check.
        return value & ~mask;
    }

    public static int getNext(int value, int mask){
        // Extracts the 1-based link to the next entry, where 0 means no further entry.
        return value & mask;
    }

    // Unlinks the matching entry from its bucket chain; returns its index, or -1 if not found.
    public static int remove(@CheckForNull Object key, @CheckForNull Object value, int mask, Object table, int[] entries, Object[] keys, @CheckForNull Object[] values){
        int hash = Hashing.smearedHash(key);
        // The low bits of the smeared hash, selected by the mask, choose the bucket.
        int tableIndex = hash & mask;
        int next = tableGet(table, tableIndex);
        // An empty bucket cannot contain the key.
        if(next == 0){
           return -1;
        }else{
            int hashPrefix = getHashPrefix(hash, mask);
            // -1 records that the current entry is the bucket head, so its unlinking must rewrite
            // the table slot rather than a predecessor entry.
            int lastEntryIndex = -1;
            while(true){
                // Links are stored one higher than the array index so that 0 can mean an empty
                // bucket or chain end.
                int entryIndex = next - 1;
                int entry = entries[entryIndex];
                // Cheap prefix comparison runs first; a null values array means only keys are
                // matched, otherwise the value must match too.
                if(getHashPrefix(entry, mask) == hashPrefix && 
                Objects.equal(key,keys[entryIndex]) && 
                (values == null || Objects.equal(value, values[entryIndex]))){
                    int newNext = getNext(entry, mask);
                    if(lastEntryIndex == -1){
                        tableSet(table, tableIndex, newNext);
                    }else{
                        entries[lastEntryIndex] = swapNext(entries[lastEntryIndex], newNext, mask);
                    }
                    return entryIndex;
                }
                next = getNext(entry, mask);
                if(next == 0){
                    return -1;
                }
                // Remembers this entry so that a later match can be unlinked by rewriting this
                // entry's next bits.
                lastEntryIndex = entryIndex;
            }
        }
    }

    public static int swapNext(int entry, int newNext, int mask){
        // Replaces only the link bits; for example with mask 31, entry 0xA3 and newNext 5, the
        // prefix 0xA0 is kept and the result is 0xA5.
        return entry & ~mask | newNext & mask;
    }
    public static int newEntryArrayLength(int entries){
        // Leaves headroom beyond the requested count, more for small tables: 10 entries gives 4 ×
        // 11 = 44, while 40 entries gives 2 × 41 = 82.
        int multiplicator = entries < SMALL_SIZE_LIMIT ? 4 : 2;
        return multiplicator * (entries + 1);
    }
}
