/*
 * Holds a tree of plain data: a catalog keeps two chapter lists, each chapter keeps grids, and
 * each grid keeps metric cells and labels. Lombok generates accessors, equality and text output,
 * and the no-argument constructors leave every list null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Catalog {

    public static final int SMALL_CAPACITY = 2;
    public static final int LARGE_CAPACITY = 5;

    /**
     * Null until a setter assigns a list, so callers must set it before adding chapters.
     */
    private ArrayList<Chapter> primaryChapters;

    private ArrayList<Chapter> secondaryChapters;

    @Data
    @NoArgsConstructor
    public static class Metrics {

        private int height;

        private int width;

        private double scale;

        private int depth;

    }

    @NoArgsConstructor
    @Data
    public static final class Grid {

        private int rows;

        private int columns;

        private int priority;

        /**
         * Null until set.
         */
        private ArrayList<Metrics> cells;

        private List<String> labels;

    }

    @NoArgsConstructor
    @Data
    public static final class Chapter {

        private ArrayList<Grid> grids;

        private String title;

        private int index;

        private String summary;

    }

}
