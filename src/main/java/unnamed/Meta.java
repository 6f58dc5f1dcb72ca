package unnamed;

/** Metadata a {@link TreeNode} carries beside its payload. */
public class Meta {
}
