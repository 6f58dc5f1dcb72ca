/*
 * Adds two most-recently-used slots on top of MapIteratorCache. get tries getIfCached, which
 * checks the superclass's cache and then both slots. On a miss it reads the backing map, stores a
 * non-null result in the first slot and pushes the previous first entry into the second.
 */
package com.google.common.graph;

import com.google.common.base.Preconditions;
import com.google.common.graph.ElementTypesAreNonnullByDefault;

import java.util.Map;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
public final class TwoSlotCache<K, V> extends MapIteratorCache<K, V> {

  /**
   * Each slot points to an immutable Node, so one read of the field gives a matching key and
   * value; null means the slot is empty.
   */
  @CheckForNull private transient volatile Node<K, V> firstNode;
  @CheckForNull private transient volatile Node<K, V> secondNode;

  public TwoSlotCache(Map<K, V> backingMap) {
    super(backingMap);
  }

  private void makeFirst(Node<K, V> node) {
    // The previous first entry moves down to the second slot.
    secondNode = firstNode;
    firstNode = node;
  }

  private void cacheNode(K key, V value) {
    makeFirst(new Node<>(key, value));
  }

  @CheckForNull
  @Override
  public V get(Object key) {
    Preconditions.checkNotNull(key);
    V result = getIfCached(key);
    if (result != null) {
      return result;
    }
    result = getWithoutCaching(key);
    if (result != null) {
      @SuppressWarnings("unchecked") // If "result" is non-null, "key" must be a K.
      K castKey = (K) key;
      cacheNode(castKey, result);
    }
    return result;
  }

  @Override
  public void clearCache() {
    super.clearCache();
    firstNode = null;
    secondNode = null;
  }

  @CheckForNull
  @Override
  public V getIfCached(@CheckForNull Object key) {
    V result = super.getIfCached(key);
    if (result != null) {
      return result;
    }
    Node<K, V> firstNode = this.firstNode; // Avoid using the "volatile" location twice.
    // Keys match only by identity, so an equal but different key object misses here and get falls
    // back to the backing map.
    if (firstNode != null && firstNode.key == key) {
      return firstNode.value;
    }
    Node<K, V> secondNode = this.secondNode;
    if (secondNode != null && secondNode.key == key) {
      // A hit in the second slot is moved up to the first slot.
      makeFirst(secondNode);
      return secondNode.value;
    }
    return null;
  }

  /**
   * Immutable key/value holder.
   */
  public static final class Node<K, V> {

    public final K key;
    public final V value;

    public Node(K key, V value) {
      this.key = key;
      this.value = value;
    }
  }
}
