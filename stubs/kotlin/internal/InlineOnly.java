// Stand-in: public look-alike of kotlin-stdlib's internal annotation kotlin.internal.InlineOnly, so that the stdlib
// copies in unnamed/ that carry it compile against the real stdlib. It changes nothing in the compiled code.
package kotlin.internal;

public @interface InlineOnly {}
