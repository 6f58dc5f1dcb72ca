/*
 * Creates SQLite connections through the sqlite-jdbc driver from a URL and a SQLiteConfig that the
 * bean-style setters change in place. Each getConnection call turns the current config into fresh
 * Properties, so setter changes affect only connections created afterwards. The log writer and
 * login timeout are stored and returned as given.
 */
package unnamed;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.sqlite.SQLiteConfig;
import org.sqlite.SQLiteConnection;

/**
 * A DataSource for SQLite connections. The connection options are held in a SQLiteConfig
 * object and are applied to all connections created through this data source.
 */
public class ConfiguredDataSource implements DataSource {
    private transient PrintWriter logger;
    private int loginTimeout = 1;

    private String url = "jdbc:sqlite:";
    private String password = "";

    /**
     * The constructor and setConfig store the caller's object, so the setters below also change
     * that same object; a null config makes getConnection and every config setter throw
     * NullPointerException.
     */
    private SQLiteConfig config;
    private boolean ignoreCheckConstraints;

    public ConfiguredDataSource() {
        this.config = new SQLiteConfig();
    }

    public ConfiguredDataSource(SQLiteConfig config) {
        this.config = config;
    }

    public void setConfig(SQLiteConfig config) {
        this.config = config;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public Connection getConnection() throws SQLException {
        // Passes null for both credentials, so no user or pass property is added.
        return getConnection(null, null);
    }

    @Override
    public SQLiteConnection getConnection(String username, String password) throws SQLException {
        // Built anew on every call from the current config; user and pass are added only when
        // non-null.
        Properties p = config.toProperties();
        if (username != null) p.put("user", username);
        if (password != null) p.put("pass", password);

        SQLiteConnection connection = org.sqlite.JDBC.createConnection(url, p);
        if (ignoreCheckConstraints) {
            try (java.sql.Statement st = connection.createStatement()) {
                st.execute("PRAGMA ignore_check_constraints = true");
            }
        }
        return connection;
    }

    public SQLiteConfig getConfig() {
        return config;
    }

    public void setReadOnly(boolean readOnly) {
        config.setReadOnly(readOnly);
    }

    public void setSharedCache(boolean on) {
        config.setSharedCache(on);
    }

    public void setBusyTimeout(int milliseconds) {
        config.setBusyTimeout(milliseconds);
    }

    public void setCacheSize(int cacheSize) {
        config.setCacheSize(cacheSize);
    }

    public void setLoadExtension(boolean on) {
        config.enableLoadExtension(on);
    }

    /**
     * valueOf needs the exact enum constant name, case included: it throws
     * IllegalArgumentException for any other string and NullPointerException for null. The same
     * holds for setTempStore, setJournalMode and setSynchronous.
     */
    public void setLockingMode(String lockMode) {
        config.setLockingMode(SQLiteConfig.LockingMode.valueOf(lockMode));
    }

    public void setDefaultCacheSize(int size) {
        config.setDefaultCacheSize(size);
    }

    public void setTempStore(String storeType) {
        config.setTempStore(SQLiteConfig.TempStore.valueOf(storeType));
    }

    public void setEnforceForeignKeys(boolean foreignKeys) {
        config.enforceForeignKeys(foreignKeys);
    }

    public void setCaseSensitiveLike(boolean on) {
        config.enableCaseSensitiveLike(on);
    }

    public void setDateClass(String dateClass) {
        config.setDateClass(dateClass);
    }

    public void setCountChanges(boolean on) {
        config.enableCountChanges(on);
    }

    public void setPageSize(int pageSize) {
        config.setPageSize(pageSize);
    }

    public void setDateStringFormat(String format) {
        config.setDateStringFormat(format);
    }

    public void setRecursiveTriggers(boolean on) {
        config.enableRecursiveTriggers(on);
    }

    public void setFullColumnNames(boolean on) {
        config.enableFullColumnNames(on);
    }

    public void setJournalMode(String mode) {
        config.setJournalMode(SQLiteConfig.JournalMode.valueOf(mode));
    }

    public void setFullSync(boolean on) {
        config.enableFullSync(on);
    }

    public void setUserVersion(int version) {
        config.setUserVersion(version);
    }

    public void setEncoding(String encoding) {
        config.setEncoding(SQLiteConfig.Encoding.getEncoding(encoding));
    }

    public void setIgnoreCheckConstraints(boolean on) {
        ignoreCheckConstraints = on; // no setter in this sqlite-jdbc: applied to each new connection
    }

    public void setSynchronous(String syncMode) {
        config.setSynchronous(SQLiteConfig.SynchronousMode.valueOf(syncMode));
    }

    public void setLegacyFileFormat(boolean on) {
        config.useLegacyFileFormat(on);
    }

    public void setReadUncommitted(boolean on) {
        config.setReadUncommitted(on);
    }

    public void setMaxPageCount(int maxCount) {
        config.setMaxPageCount(maxCount);
    }

    public void setShortColumnNames(boolean on) {
        config.enableShortColumnNames(on);
    }

    public void setJournalSizeLimit(int limit) {
        config.setJournalSizeLimit(limit);
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return (T) this;
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // True for any type this class is or implements, such as DataSource.
        return iface.isInstance(this);
    }

    @Override
    public PrintWriter getLogWriter() throws SQLException {
        return logger;
    }

    @Override
    public void setLogWriter(PrintWriter out) throws SQLException {
        logger = out;
    }

    @Override
    public void setLoginTimeout(int seconds) throws SQLException {
        loginTimeout = seconds;
    }

    @Override
    public int getLoginTimeout() throws SQLException {
        return loginTimeout;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        // Always throws, so no java.util.logging parent logger can be obtained from this data
        // source.
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }
}
