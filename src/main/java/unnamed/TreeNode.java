/*
 * List node linked through prev and next, carrying payload and meta, all null initially.
 */
package unnamed;

public class TreeNode {
  public Payload payload;
  public Meta meta;
  public TreeNode prev;
  public TreeNode next;
  
  public TreeNode() {
    prev = null;
    next = null;
    payload = null;
    meta = null;
  }
}
