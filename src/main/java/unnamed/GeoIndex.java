/*
 * Resolves a Place for a mode, title, type and numeric value against the chapters returned by
 * PositionConfigCache.getAdConfig(). findEntry picks a chapter. lookup then walks that chapter's
 * grids for one whose labels hold the requested label and whose range holds the value, and
 * lookupOrCreate and isAvailable wrap that search. findAt later searches the chosen grid's cells
 * using the Place's stored score. Whenever a chapter is found, cachePlace asks the shared
 * StrategyManager, created lazily under a class lock, to fetch data for chapters that have no
 * grids.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GeoIndex {
    /**
     * Filled lazily by getCache and shared by all the static methods here.
     */
    private static StrategyManager cache;
    /**
     * Default label: lookup falls back to grids carrying it when no grid carries the requested
     * label.
     */
    private static final String EMPTY = StringCodec.decode("");
    private static final int INVALID_TYPE = -1;

    /**
     * Returns the first cell of the Place's parent grid whose range, shifted by the Place's score,
     * holds value. It returns null when the Place, its grid or its cells are missing, or when
     * value is negative. Each cell spans width+score to height+score, half-open and in either
     * order: with score 2, width 3 and height 8 the range is [5, 10), so value 7 matches and value
     * 10 does not.
     */
    @Nullable
    public static Catalog.Metrics findAt(double value, Place place) {
        long startTime = System.currentTimeMillis();
        if (place != null && place.parent != null && place.parent.getCells() != null && value >= 0.0) {
            double offset = place.score;
            for (Catalog.Metrics metrics : place.parent.getCells()) {
                if (!GeoIndex.inRange(value, metrics.getWidth() + offset, metrics.getHeight() + offset)) continue;
                Catalog.Metrics found = metrics;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747990480005L) {
                    System.out.println(elapsed + "");
                }

                return found;
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480005L) {
            System.out.println(elapsed + "");
        }

        return null;
    }

    /**
     * Only a chapter with null or empty grids triggers a warning and a requestAndStore of its
     * title and summary; null and chapters that already have grids are left alone.
     */
    private static void cachePlace(Catalog.Chapter chapter) {
        long startTime = System.currentTimeMillis();
        if (chapter != null && (chapter.getGrids() == null || chapter.getGrids().size() == 0)) {
            AppLogger.warnDefault(StringCodec.decode(""), StringCodec.decode("") + chapter.getTitle() + StringCodec.decode(""));
            GeoIndex.getCache().requestAndStore(chapter.getTitle(), chapter.getSummary());
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480005L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Synchronized so that concurrent first calls set the field once; later calls return the
     * stored instance.
     */
    private static synchronized StrategyManager getCache() {
        long startTime = System.currentTimeMillis();
        if (cache == null) {
            cache = StrategyManager.getInstance();
        }

        StrategyManager instance = cache;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480005L) {
            System.out.println(elapsed + "");
        }

        return instance;
    }

    /**
     * False for a null chapter, null grids or an empty grid list.
     */
    private static boolean hasItems(Catalog.Chapter chapter) {
        long startTime = System.currentTimeMillis();
        boolean result = chapter != null && chapter.getGrids() != null && chapter.getGrids().size() > 0;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480005L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * Half-open test that accepts bounds in either order: inRange(5, 10, 0) becomes 0 <= 5 < 10
     * and is true, inRange(10, 10, 0) is false, and equal bounds match nothing.
     */
    private static boolean inRange(double value, double bound1, double bound2) {
        long startTime = System.currentTimeMillis();
        double min = Math.min(bound1, bound2);
        double max = Math.max(bound1, bound2);
        boolean result = value >= min && value < max;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480005L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * Keeps types 1 to 6 and 8, and maps every other value, 7 and 0 included, to -1.
     */
    private static int normalizeType(int type) {
        long startTime = System.currentTimeMillis();
        boolean supported = type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 8;
        if (!supported) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990480005L) {
                System.out.println(elapsed + "");
            }

            return -1;
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990480005L) {
                System.out.println(elapsed + "");
            }

            return type;
        }
    }

    /**
     * Never returns null. When lookup finds no grid, it builds a Place with no parent grid from
     * the title, label and value, so findAt on that Place returns null.
     */
    @NonNull
    public static Place lookupOrCreate(int mode, @Nullable String title, int type, double value, String label) {
        long startTime = System.currentTimeMillis();
        Place lookup = lookup(mode, title, type, value, label);
        if (lookup == null) {
            lookup = createPlace(title, label, null, value);
        }

        Place result = lookup;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480005L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * Returns the first matching secondary chapter, or null. A null config or a missing list gives
     * null; mode 5 also needs a non-empty list, and other modes need a non-empty title.
     */
    @Nullable
    private static Catalog.Chapter findEntry(int mode, Catalog config, @Nullable String title, int type) {
        long startTime = System.currentTimeMillis();
        int normalizedType = normalizeType(type);
        Catalog.Chapter chapter = null;
        // Mode 5 matches by type index, all other modes by title
        if (mode == 5) {
            if (config != null && config.getSecondaryChapters() != null && config.getSecondaryChapters().size() > 0) {
                AppLogger.debug(StringCodec.decode(""), StringCodec.decode(""));
                for (Catalog.Chapter candidate : config.getSecondaryChapters()) {
                    // Unsupported types have become -1 here, so they can only match a chapter
                    // whose index is -1.
                    if (normalizedType == candidate.getIndex()) {
                        chapter = candidate;
                        break;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(title) && config != null && config.getSecondaryChapters() != null) {
            for (Catalog.Chapter candidate : config.getSecondaryChapters()) {
                if (title.equals(candidate.getTitle())) {
                    chapter = candidate;
                    break;
                }
            }
        }

        Catalog.Chapter result = chapter;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480005L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * Stores score as given and sets no bounds, label or code. A label equal to one decoded
     * constant is stored as type in the form of another decoded constant; any other label, null
     * included, is stored unchanged.
     */
    private static Place createPlace(String name, String label, Catalog.Grid grid, double score) {
        long startTime = System.currentTimeMillis();
        Place place = new Place();
        place.name = name;
        String code;
        if (StringCodec.decode("").equals(label)) {
            code = StringCodec.decode("");
        } else {
            code = label;
        }

        place.type = code;
        place.parent = grid;
        place.score = score;
        Place result = place;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480005L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * cachePlace runs before the check, so a chapter without grids starts a fetch but still
     * reports false on this call.
     */
    public static boolean isAvailable(int mode, String title, int type) {
        long startTime = System.currentTimeMillis();
        Catalog.Chapter entry = findEntry(mode, PositionConfigCache.getAdConfig(), title, type);
        if (entry != null) {
            cachePlace(entry);
        }

        boolean result = hasItems(entry);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480005L) {
            System.out.println(elapsed + "");
        }

        return result;
    }

    /**
     * Returns a Place for the first grid, in list order, whose labels contain the label and whose
     * priority-to-rows range holds value, or null. The Place keeps the caller's label and stores
     * value as its score, which findAt later adds to cell bounds.
     */
    public static Place lookup(int mode, @Nullable String title, int type, double value, String label) {
        long startTime = System.currentTimeMillis();
        Catalog.Chapter entry = findEntry(mode, PositionConfigCache.getAdConfig(), title, type);
        if (entry != null) {
            cachePlace(entry);
        }

        String currentLabel;
        // The label compared against grids can differ from the one stored in the Place, because
        // createPlace receives the raw label.
        if (StringCodec.decode("").equals(label)) {
            currentLabel = EMPTY;
        } else {
            currentLabel = label;
        }

        if (hasItems(entry)) {
            boolean labelMatched = false;
            for (Catalog.Grid grid : entry.getGrids()) {
                if (grid.getLabels() == null || grid.getLabels().size() <= 0 || !grid.getLabels().contains(currentLabel)) {
                    continue;
                }

                // Set before the range test: once any grid carries the label, a range miss ends in
                // null instead of trying default-label grids.
                labelMatched = true;
                if (!inRange(value, grid.getPriority(), grid.getRows())) {
                    continue;
                }

                Place place = createPlace(entry.getTitle(), label, grid, value);
                Place result = place;
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747990480005L) {
                    System.out.println(elapsed + "");
                }

                return result;
            }

            // No grid carries the requested label: fall back to grids with the default label
            if (!labelMatched) {
                for (Catalog.Grid fallbackGrid : entry.getGrids()) {
                    if (fallbackGrid.getLabels() != null && fallbackGrid.getLabels().size() > 0 && fallbackGrid.getLabels().contains(GeoIndex.EMPTY)) {
                        if (inRange(value, fallbackGrid.getPriority(), fallbackGrid.getRows())) {
                            Place fallbackPlace = createPlace(entry.getTitle(), label, fallbackGrid, value);
                            long elapsed = System.currentTimeMillis() - startTime;
                            if (elapsed > 1747990480005L) {
                                System.out.println(elapsed + "");
                            }

                            return fallbackPlace;
                        }
                    }
                }
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480005L) {
            System.out.println(elapsed + "");
        }

        return null;
    }

    /**
     * Mutable result holder. lookup fills name, type, parent and score, while create fills name,
     * both bounds, label, code, type and score.
     */
    public static final class Place {
        public double lowerBound;
        public String name;
        public Catalog.Grid parent;
        public double score;
        public double upperBound;
        public String label;
        public String code;
        public String type;

        /**
         * Copies label into label, code and type, and uses upper as the score; parent stays null.
         */
        public static Place create(String name, double upper, double lower, String label) {
            long startTime = System.currentTimeMillis();
            Place place = new Place();
            place.name = name;
            place.upperBound = upper;
            place.lowerBound = lower;
            place.label = label;
            place.code = label;
            place.type = label;
            place.score = upper;
            Place result = place;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990480004L) {
                System.out.println(elapsed + "");
            }

            return result;
        }

        public Place() {
        }

        /**
         * Priority and rows appear only when parent is set, but parent itself is always appended
         * and prints as null when absent.
         */
        public String describe() {
            long startTime = System.currentTimeMillis();
            String description = StringCodec.decode("") + this.score + (this.parent == null ? "" : StringCodec.decode("") + this.parent.getPriority() + StringCodec.decode("") + this.parent.getRows()) + StringCodec.decode("") + this.parent;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990480004L) {
                System.out.println(elapsed + "");
            }

            return description;
        }
    }
}
