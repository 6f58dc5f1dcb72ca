// Stand-in: public look-alike of Guava's internal marker annotation of this name (absent from guava 33.x), so that the
// library copies in unnamed/ that carry it compile against the real Guava. It marks nothing at run time.
package com.google.common.graph;

public @interface ElementTypesAreNonnullByDefault {}
