package unnamed;

import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

import org.sqlite.SQLiteConfig;
import org.sqlite.date.FastDateFormat;

/**
 * Configuration for sqlite date handling.
 */
public class SqliteDateConfig implements Cloneable {

    /**
     * Only three modes are registered, so a mode missing from this EnumMap, or null, makes
     * getBeginSql return null.
     */
    private static final Map<SQLiteConfig.TransactionMode, String> beginSqlByMode = new EnumMap<SQLiteConfig.TransactionMode, String>(
            SQLiteConfig.TransactionMode.class);

    static {
        beginSqlByMode.put(SQLiteConfig.TransactionMode.DEFERRED, "begin;");
        beginSqlByMode.put(SQLiteConfig.TransactionMode.IMMEDIATE, "begin immediate;");
        beginSqlByMode.put(SQLiteConfig.TransactionMode.EXCLUSIVE, "begin exclusive;");
    }


    private SQLiteConfig.DateClass dateClass = SQLiteConfig.DateClass.INTEGER;
    private SQLiteConfig.DatePrecision datePrecision = SQLiteConfig.DatePrecision.MILLISECONDS;
    private String dateStringFormat = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * This formatter is built from the default pattern when the object is created, then replaced
     * when the constructor calls setDateStringFormat.
     */
    private FastDateFormat dateFormat = FastDateFormat.getInstance(dateStringFormat);

    private int busyTimeout = 8;
    private SQLiteConfig.TransactionMode transactionMode = SQLiteConfig.TransactionMode.DEFERRED;

    private boolean dateSupport = true;

    public SqliteDateConfig(SQLiteConfig.DateClass dateClass, SQLiteConfig.DatePrecision datePrecision,
                            String dateStringFormat, int busyTimeout,
                            SQLiteConfig.TransactionMode transactionMode, boolean dateSupport) {
        setDateClass(dateClass);
        setDatePrecision(datePrecision);
        setDateStringFormat(dateStringFormat);
        setBusyTimeout(busyTimeout);
        setTransactionMode(transactionMode);
        setDateSupport(dateSupport);
    }

    /**
     * A missing property falls back to the named enum default or to the default pattern. Busy
     * timeout and date support are always 8 and true, whatever the properties hold.
     */
    public static SqliteDateConfig fromProperties(Properties props) {
        return new SqliteDateConfig(
                SQLiteConfig.DateClass.getDateClass(
                        props.getProperty(SQLiteConfig.Pragma.DATE_CLASS.pragmaName,
                                SQLiteConfig.DateClass.INTEGER.name())),
                SQLiteConfig.DatePrecision.getPrecision(
                        props.getProperty(SQLiteConfig.Pragma.DATE_PRECISION.pragmaName,
                                SQLiteConfig.DatePrecision.MILLISECONDS.name())),
                props.getProperty(SQLiteConfig.Pragma.DATE_STRING_FORMAT.pragmaName, "yyyy-MM-dd HH:mm:ss.SSS"),
                8,
                SQLiteConfig.TransactionMode.getMode(
                        props.getProperty(SQLiteConfig.Pragma.TRANSACTION_MODE.pragmaName, SQLiteConfig.TransactionMode.DEFERRED.name())),
                true);
    }

    public SQLiteConfig.DatePrecision getDatePrecision() {
        return datePrecision;
    }

    /**
     * Assigning both fields here keeps dateFormat matching dateStringFormat; changing only the
     * pattern field would leave the old formatter in use.
     */
    public void setDateStringFormat(String dateStringFormat) {
        this.dateStringFormat = dateStringFormat;
        this.dateFormat = FastDateFormat.getInstance(dateStringFormat);
    }

    /**
     * The copy is built through the constructor, so its formatter is rebuilt from the same
     * pattern, and later setter calls on either instance do not change the other's fields.
     */
    public SqliteDateConfig copy() {
        return new SqliteDateConfig(dateClass, datePrecision, dateStringFormat, busyTimeout, transactionMode, dateSupport);
    }

    public boolean isDateSupport() {
        return dateSupport;
    }

    public void setDateClass(SQLiteConfig.DateClass dateClass) {
        this.dateClass = dateClass;
    }

    public FastDateFormat getDateFormat() {
        return dateFormat;
    }

    public void setDateSupport(boolean dateSupport) {
        this.dateSupport = dateSupport;
    }

    public void setDatePrecision(SQLiteConfig.DatePrecision datePrecision) {
        this.datePrecision = datePrecision;
    }

    public SQLiteConfig.TransactionMode getTransactionMode() {
        return transactionMode;
    }

    public String getDateStringFormat() {
        return dateStringFormat;
    }

    public void setBusyTimeout(int busyTimeout) {
        this.busyTimeout = busyTimeout;
    }

    public int getBusyTimeout() {
        return busyTimeout;
    }

    public SQLiteConfig.DateClass getDateClass() {
        return dateClass;
    }

    public void setTransactionMode(SQLiteConfig.TransactionMode transactionMode) {
        // Both branches store the argument itself, so a null mode is kept as null and getBeginSql
        // then returns null.
        this.transactionMode = transactionMode == SQLiteConfig.TransactionMode.DEFERRED ? SQLiteConfig.TransactionMode.DEFERRED : transactionMode;
    }

    /**
     * MILLISECONDS gives 1; any other precision, including null, gives 1000.
     */
    public long getPrecisionFactor() {
        return datePrecision == SQLiteConfig.DatePrecision.MILLISECONDS ? 1L : 1000L;
    }

    /**
     * For example, IMMEDIATE yields "begin immediate;" and DEFERRED yields "begin;".
     */
    public String getBeginSql() {
        return beginSqlByMode.get(transactionMode);
    }
}
