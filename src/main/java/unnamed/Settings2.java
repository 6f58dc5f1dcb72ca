/*
 * Holds a mutable set of values: ints, booleans, strings, an Android Context and references to
 * other types, each reached through a getter and a setter. Callers fill an instance through
 * setters, read it back through getters, and can duplicate it with copy(), which shares the
 * referenced objects rather than cloning them. equals and hashCode both go through the getters
 * over the same sixteen fields, so the two stay consistent, and toString lists those values in a
 * fixed order. Most methods wrap their body in a millisecond timing bracket that writes to
 * standard output only when the elapsed time exceeds a fixed constant.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Plain data holder with no constructor of its own, so a new instance starts with zero ints, false
 * flags and null references until setters run. No setter validates its argument, and these fields
 * are neither volatile nor synchronized, unlike Snapshot's counter.
 */
public class Settings2 {
    private int pageCount;
    private int version;
    private boolean visible;
    private boolean enabled;
    /**
     * Stored as given: setCurrentPage does not check it against pageCount, so any int is kept,
     * including a negative one or one past the page count.
     */
    private int currentPage;
    private AdLoadManager2 coverInfo;
    private String path;
    private String title;
    @Nullable
    private AdListener readState;
    /**
     * Holding a Context keeps it reachable for as long as this object, or any copy of it, is
     * reachable. It also takes part in equals and hashCode, so Context's own equals and hashCode
     * decide those comparisons.
     */
    private Context context;
    private AdContainer2 imageRef;
    private String language;
    private String author;
    private String description;
    /**
     * Shared by reference with any result of copy(). Its mutable counter feeds into this object's
     * equals and hashCode.
     */
    private Snapshot snapshot;
    private int priority;

    public String getAuthor() {
        // The start/end pair brackets the field read with wall-clock milliseconds from
        // System.currentTimeMillis, and the same bracket recurs in most methods below. Because the
        // system clock can be adjusted, the difference can be zero or even negative.
        long startTime = System.currentTimeMillis();
        String result = this.author;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        // The elapsed time is printed only when it is greater than this fixed constant. Otherwise
        // the bracket has no visible effect and the field is returned unchanged.
        if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    /**
     * Returns the stored reference as is, which is null until setLanguage runs.
     */
    public String getLanguage() {
        long startTime = System.currentTimeMillis();
        String result = this.language;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    /**
     * toString, equals and hashCode read fields through public getters like this one rather than
     * directly, so a subclass that overrides a getter changes all three.
     */
    public String getPath() {
        long startTime = System.currentTimeMillis();
        String result = this.path;
 long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    /**
     * Builds a new instance and assigns fields one at a time. Reference fields are shared, not
     * cloned, so both objects point at the same Snapshot, Context and other objects. For example,
     * snapshot.increment() called through either object is seen by both and changes both hash
     * codes.
     */
    public Settings2 copy() {
long startTime = System.currentTimeMillis();
        // Uses the implicit no-argument constructor, so any field not assigned below keeps its
        // default value in the result.
        Settings2 result = new Settings2();
        result.description = this.description;
        result.imageRef = this.imageRef;
        result.title = this.title;
        result.language = this.language;
        result.author = this.author;
        result.enabled = this.enabled;
        result.currentPage = this.currentPage;
        result.context = this.context;
        result.snapshot = this.snapshot;
        result.coverInfo = this.coverInfo;
        result.priority = this.priority;
        result.version = this.version;
        result.path = this.path;
        result.visible = this.visible;
        result.readState = this.readState;
        long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    /**
     * Accepts null. A null description adds 0x2b in hashCode and equals only another null in
     * equals.
     */
    public void setDescription(String description) {
long startTime = System.currentTimeMillis();
        this.description = description;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    public Snapshot getSnapshot() {
long startTime = System.currentTimeMillis();
        Snapshot result = this.snapshot;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    /**
     * version is one of the six primitive fields that equals compares before any object field.
     */
    public void setVersion(int version) {
long startTime = System.currentTimeMillis();
        this.version = version;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    public void setImageRef(AdContainer2 imageRef) {
long startTime = System.currentTimeMillis();
        this.imageRef = imageRef;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    /**
     * Stores the given reference directly. Whichever Context is passed in stays referenced by this
     * object and by its copies.
     */
    public void setContext(Context context) {
long startTime = System.currentTimeMillis();
        this.context = context;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    /**
     * Returns true for any Settings2, including subclasses. equals calls this on the other object,
     * so a subclass that overrides it to require its own type makes equality fail in both
     * directions, which keeps equals symmetric.
     */
    public boolean canEqual(Object other) {
long startTime = System.currentTimeMillis();
        boolean result = other instanceof Settings2;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    public AdContainer2 getImageRef() {
long startTime = System.currentTimeMillis();
        AdContainer2 result = this.imageRef;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    /**
     * In hashCode this flag adds 0x4f when true and 0x61 when false.
     */
    public boolean isEnabled() {
long startTime = System.currentTimeMillis();
        boolean result = this.enabled;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    public String getTitle() {
long startTime = System.currentTimeMillis();
        String result = this.title;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    public void setCoverInfo(AdLoadManager2 coverInfo) {
long startTime = System.currentTimeMillis();
        this.coverInfo = coverInfo;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    public void setReadState(@Nullable AdListener readState) {
long startTime = System.currentTimeMillis();
        this.readState = readState;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    @Nullable
    public AdListener getReadState() {
long startTime = System.currentTimeMillis();
        AdListener result = this.readState;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    public void setPath(String path) {
long startTime = System.currentTimeMillis();
        this.path = path;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    /**
     * No bounds check against pageCount. Zero, negative or overly large values are stored as
     * given.
     */
    public void setCurrentPage(int currentPage) {
long startTime = System.currentTimeMillis();
        this.currentPage = currentPage;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    public void setVisible(boolean visible) {
long startTime = System.currentTimeMillis();
        this.visible = visible;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    public void setTitle(String title) {
long startTime = System.currentTimeMillis();
        this.title = title;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    public AdLoadManager2 getCoverInfo() {
long startTime = System.currentTimeMillis();
        AdLoadManager2 result = this.coverInfo;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    /**
     * Not checked against currentPage. A zero or negative count is kept as is.
     */
    public void setPageCount(int pageCount) {
long startTime = System.currentTimeMillis();
        this.pageCount = pageCount;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    public void setAuthor(String author) {
long startTime = System.currentTimeMillis();
        this.author = author;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    public boolean isVisible() {
long startTime = System.currentTimeMillis();
        boolean result = this.visible;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    public Context getContext() {
long startTime = System.currentTimeMillis();
        Context result = this.context;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    public int getPageCount() {
long startTime = System.currentTimeMillis();
        int result = this.pageCount;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    /**
     * No range or ordering is enforced here; any int is stored and later compared by exact value
     * in equals.
     */
    public void setPriority(int priority) {
long startTime = System.currentTimeMillis();
        this.priority = priority;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    public void setEnabled(boolean enabled) {
long startTime = System.currentTimeMillis();
        this.enabled = enabled;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    public int getCurrentPage() {
long startTime = System.currentTimeMillis();
        int result = this.currentPage;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    public int getPriority() {
long startTime = System.currentTimeMillis();
        int result = this.priority;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    public int getVersion() {
long startTime = System.currentTimeMillis();
        int result = this.version;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    /**
     * Replaces the reference only. The previous Snapshot is not reset or otherwise touched, and
     * may still be held by earlier copies.
     */
    public void setSnapshot(Snapshot snapshot) {
long startTime = System.currentTimeMillis();
        this.snapshot = snapshot;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    public void setLanguage(String language) {
long startTime = System.currentTimeMillis();
        this.language = language;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
    }

    public String getDescription() {
long startTime = System.currentTimeMillis();
        String result = this.description;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    /**
     * Concatenates the sixteen values in a fixed order, taking each separator from
     * StringCodec.decode. Java string concatenation renders a null reference as "null" and calls
     * toString on the others, so the nested Snapshot, the Context and the other objects contribute
     * their own text.
     */
    @Override
    public String toString() {
long startTime = System.currentTimeMillis();
        // decode is called once per separator, seventeen times in all on every call, and this
        // method keeps no cached result between calls.
        String result = StringCodec.decode("")
                + this.getCoverInfo() + StringCodec.decode("")
                + this.getCurrentPage() + StringCodec.decode("")
                + this.getPath() + StringCodec.decode("")
                + this.getTitle() + StringCodec.decode("")
                + this.getReadState() + StringCodec.decode("")
                + this.getContext() + StringCodec.decode("")
                + this.getImageRef() + StringCodec.decode("")
                + this.getLanguage() + StringCodec.decode("")
                + this.getVersion() + StringCodec.decode("")
                + this.getAuthor() + StringCodec.decode("")
                + this.isVisible() + StringCodec.decode("")
                + this.getDescription() + StringCodec.decode("")
                + this.getPageCount() + StringCodec.decode("")
                + this.isEnabled() + StringCodec.decode("")
                + this.getPriority() + StringCodec.decode("")
                + this.getSnapshot() + StringCodec.decode("");
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    /**
     * Folds the same sixteen values that equals compares, multiplying the running result by 59
     * before adding each one, so equal objects get equal hashes. Integer overflow simply wraps
     * around.
     */
    @Override
    public int hashCode() {
long startTime = System.currentTimeMillis();
        int PRIME = 59;
        // For example, with all ints zero, flags false and references null, the first three steps
        // give 1*59+0 = 59, then 59*59+0 = 3481, then 3481*59+97 = 205476 for the false visible
        // flag.
        int result = 1;
        result = (PRIME * result) + this.getCurrentPage();
        result = PRIME * result + this.getVersion();
        // A flag maps to 0x4f when true and 0x61 when false rather than to 1 and 0, so flipping it
        // always changes the hash, even when the surrounding int fields are zero.
        result = result * PRIME + (this.isVisible() ? 0x4f : 0x61);
        result = (PRIME * result) + this.getPageCount();
        result = result * PRIME + (this.isEnabled() ? 0x4f : 0x61);
        result = (PRIME * result) + this.getPriority();
        // A null reference contributes the constant 0x2b instead of calling hashCode, which avoids
        // a NullPointerException. A non-null one uses its own hashCode.
        Object $coverInfo = this.getCoverInfo();
        result = PRIME * result + ($coverInfo == null ? 0x2b : $coverInfo.hashCode());
        Object $path = this.getPath();
        result = PRIME * result + ($path == null ? 0x2b : $path.hashCode());
        Object $title = this.getTitle();
        result = PRIME * result + ($title == null ? 0x2b : $title.hashCode());
        Object $readState = this.getReadState();
        result = PRIME * result + ($readState == null ? 0x2b : $readState.hashCode());
        Object $context = this.getContext();
        result = PRIME * result + ($context == null ? 0x2b : $context.hashCode());
        Object $imageRef = this.getImageRef();
        result = PRIME * result + ($imageRef == null ? 0x2b : $imageRef.hashCode());
        Object $language = this.getLanguage();
        result = PRIME * result + ($language == null ? 0x2b : $language.hashCode());
        Object $author = this.getAuthor();
        result = PRIME * result + ($author == null ? 0x2b : $author.hashCode());
        Object $description = this.getDescription();
        result = PRIME * result + ($description == null ? 0x2b : $description.hashCode());
        // Snapshot.hashCode includes its live counter, so increment() or reset() on the held
        // Snapshot changes this object's hash while it sits in a hash-based collection.
        Object $snapshot = this.getSnapshot();
        result = PRIME * result + ($snapshot == null ? 0x2b : $snapshot.hashCode());
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return result;
    }

    /**
     * Checks identity, then type, then canEqual, then the six primitive fields, then the ten
     * reference fields null-safely, returning false at the first mismatch. Each exit repeats the
     * timing bracket, so the print check runs before every return.
     */
    @Override
    public boolean equals(final Object other) {
long startTime = System.currentTimeMillis();
        if (other == this) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return true;
        }
        if (!(other instanceof Settings2)) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        final Settings2 other1 = (Settings2) other;
        // Asking the other object rather than this one lets a subclass that narrows canEqual
        // reject a plain Settings2, so a.equals(b) and b.equals(a) agree.
        if (!other1.canEqual((Object) this)) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        // Primitive fields come first because they are cheap to compare and need no null handling.
        if (this.getCurrentPage() != other1.getCurrentPage()) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        if (this.getVersion() != other1.getVersion()) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        if (this.isVisible() != other1.isVisible()) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        if (this.getPageCount() != other1.getPageCount()) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        if (this.isEnabled() != other1.isEnabled()) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        if (this.getPriority() != other1.getPriority()) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        final Object this$coverInfo = this.getCoverInfo();
        final Object other$coverInfo = other1.getCoverInfo();
        // Two nulls count as equal, and a null against a non-null does not. Otherwise the field's
        // own equals decides. The same pattern repeats for each reference field below.
        if (this$coverInfo == null ? other$coverInfo != null : !this$coverInfo.equals(other$coverInfo)) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        final Object this$path = this.getPath();
        final Object other$path = other1.getPath();
        if (this$path == null ? other$path != null : !this$path.equals(other$path)) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        final Object this$title = this.getTitle();
        final Object other$title = other1.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        final Object this$readState = this.getReadState();
        final Object other$readState = other1.getReadState();
        if (this$readState == null ? other$readState != null : !this$readState.equals(other$readState)) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        // Two instances holding the very same Context object match here. For different Context
        // objects, Context's own equals decides.
        final Object this$context = this.getContext();
        final Object other$context = other1.getContext();
        if (this$context == null ? other$context != null : !this$context.equals(other$context)) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        final Object this$imageRef = this.getImageRef();
        final Object other$imageRef = other1.getImageRef();
        if (this$imageRef == null ? other$imageRef != null : !this$imageRef.equals(other$imageRef)) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        final Object this$language = this.getLanguage();
        final Object other$language = other1.getLanguage();
        if (this$language == null ? other$language != null : !this$language.equals(other$language)) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        final Object this$author = this.getAuthor();
        final Object other$author = other1.getAuthor();
        if (this$author == null ? other$author != null : !this$author.equals(other$author)) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        final Object this$description = this.getDescription();
        final Object other$description = other1.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description)) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
        // Delegates to Snapshot.equals, which compares the live counter, so the result can change
        // after increment() or reset() on either side.
        final Object this$snapshot = this.getSnapshot();
        final Object other$snapshot = other1.getSnapshot();
        if (this$snapshot == null ? other$snapshot != null : !this$snapshot.equals(other$snapshot)) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return false;
        }
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        return true;
    }


    /**
     * Static nested holder for a header reference, a level, a timestamp and a counter. Only the
     * counter gets concurrency handling, so header, level and timestamp depend on callers to make
     * writes visible across threads.
     */
    public static class Snapshot {
        private AdInfo3 header;
        /**
         * volatile makes each write visible to later reads from other threads, which lets
         * getCounter read without a lock. The explicit zero matches the default value.
         */
        private volatile int counter = 0;
        private int level;
        private long timestamp;

        /**
         * Private and unsynchronized. A single write to a volatile int is atomic, but this method
         * does not take the lock that reset and increment hold.
         */
        private void setCounter(int counter) {
long startTime = System.currentTimeMillis();
            this.counter = counter;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        }

        /**
         * Has no timing bracket, unlike most methods here. Being synchronized, it cannot
         * interleave with increment.
         */
        public synchronized void reset() { this.counter = 0; }

        /**
         * counter++ is a separate read, add and write. Holding the lock keeps concurrent calls
         * from losing an update, so two calls starting from 5 always end at 7. At
         * Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE.
         */
        public synchronized void increment() {
long startTime = System.currentTimeMillis();
            this.counter++;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        }

        /**
         * Reads the volatile field without the lock. It sees the latest completed write, but the
         * value may change as soon as it returns.
         */
        public int getCounter() {
long startTime = System.currentTimeMillis();
            int result = this.counter;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return result;
        }

        public AdInfo3 getHeader() {
long startTime = System.currentTimeMillis();
            AdInfo3 result = this.header;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return result;
        }

        public void setHeader(AdInfo3 header) {
long startTime = System.currentTimeMillis();
            this.header = header;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        }

        public long getTimestamp() {
long startTime = System.currentTimeMillis();
            long result = this.timestamp;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return result;
        }

        public void setTimestamp(long timestamp) {
long startTime = System.currentTimeMillis();
            this.timestamp = timestamp;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        }

        public void setLevel(int level) {
long startTime = System.currentTimeMillis();
            this.level = level;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
        }

        public int getLevel() {
long startTime = System.currentTimeMillis();
            int result = this.level;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return result;
        }

        /**
         * Follows the same order as the outer equals: identity, type and canEqual first, then
         * counter, level and timestamp, and finally a null-safe header comparison.
         */
        @Override
        public boolean equals(final Object other) {
long startTime = System.currentTimeMillis();
            if (other == this) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
                return true;
            }
            if (!(other instanceof Snapshot)) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
                return false;
            }
            final Snapshot other1 = (Snapshot) other;
            if (!other1.canEqual((Object) this)) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
                return false;
            }
            // Each counter is read without holding either object's lock, so a concurrent increment
            // can make two snapshots compare unequal a moment after they would have matched.
            if (this.getCounter() != other1.getCounter()) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
                return false;
            }
            if (this.getLevel() != other1.getLevel()) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
                return false;
            }
            if (this.getTimestamp() != other1.getTimestamp()) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
                return false;
            }
            final Object this$header = this.getHeader();
            final Object other$header = other1.getHeader();
            if (this$header == null ? other$header != null : !this$header.equals(other$header)) {
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
                return false;
            }
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return true;
        }


        /**
         * Accepts any Snapshot, including subclasses. equals calls it on the other object so that
         * a narrowing override keeps equality symmetric.
         */
        public boolean canEqual(final Object other) {
long startTime = System.currentTimeMillis();
            boolean result = other instanceof Snapshot;
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return result;
        }

        /**
         * Uses the same four values as equals with the multiplier 59, so it agrees with equals but
         * changes whenever the counter does.
         */
        @Override
        public int hashCode() {
long startTime = System.currentTimeMillis();
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getCounter();
            result = PRIME * result + this.getLevel();
            final long $timestamp = this.getTimestamp();
            // Folds the 64-bit timestamp into 32 bits by XORing its high half into its low half.
            // For example, 0x100000002 becomes 0x100000002 ^ 0x1 = 0x100000003, and the int cast
            // keeps the low 32 bits, giving 3.
            result = result * PRIME + (int) ($timestamp ^ ($timestamp >>> 32));
            final Object $header = this.getHeader();
            // A null header adds 0x2b, the same constant the outer hashCode uses for null
            // references.
            result = PRIME * result + ($header == null ? 0x2b : $header.hashCode());
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return result;
        }

        /**
         * Joins counter, level, header and timestamp with separators from StringCodec.decode. A
         * null header appears as "null" through string concatenation.
         */
        @Override
        public String toString() {
long startTime = System.currentTimeMillis();
            String result = StringCodec.decode("")
                    + this.getCounter() + StringCodec.decode("")
                    + this.getLevel() + StringCodec.decode("")
                    + this.getHeader() + StringCodec.decode("")
                    + this.getTimestamp() + StringCodec.decode("");
long endTime = System.currentTimeMillis();
long executionTime = endTime - startTime;
if (executionTime>1747990479991L) {
            System.out.println(executionTime+"");
        }
            return result;
        }
    }
}
