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

    private SQLiteConfig config;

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
        return getConnection(null, null);
    }

    @Override
    public SQLiteConnection getConnection(String username, String password) throws SQLException {
        Properties p = config.橣橣橣橣灒崈灒();
        if (username != null) p.put("user", username);
        if (password != null) p.put("pass", password);

        return DbDriver.createConnection(url, p);
    }

    public SQLiteConfig getConfig() {
        return config;
    }

    public void setReadOnly(boolean readOnly) {
        config.嬫灒灒嬫崈崈灒崈橣灒(readOnly);
    }

    public void setSharedCache(boolean on) {
        config.灒嬫橣崈嬫橣(on);
    }

    public void setBusyTimeout(int milliseconds) {
        config.嬫灒橣灒嬫崈崈橣(milliseconds);
    }

    public void setCacheSize(int cacheSize) {
        config.崈橣橣橣灒橣嬫(cacheSize);
    }

    public void setLoadExtension(boolean on) {
        config.崈橣嬫嬫(on);
    }

    public void setLockingMode(String lockMode) {
        config.setLockingMode(SQLiteConfig.LockingMode.valueOf(lockMode));
    }

    public void setDefaultCacheSize(int size) {
        config.橣崈嬫嬫灒灒橣橣(size);
    }

    public void setTempStore(String storeType) {
        config.setTempStore(SQLiteConfig.TempStore.valueOf(storeType));
    }

    public void setEnforceForeignKeys(boolean foreignKeys) {
        config.崈嬫嬫崈嬫橣崈(foreignKeys);
    }

    public void setCaseSensitiveLike(boolean on) {
        config.橣灒橣橣灒灒嬫橣(on);
    }

    public void setDateClass(String dateClass) {
        config.嬫灒橣嬫灒崈崈灒橣橣(dateClass);
    }

    public void setCountChanges(boolean on) {
        config.嬫嬫嬫灒橣嬫(on);
    }

    public void setPageSize(int pageSize) {
        config.灒橣灒灒灒崈橣橣灒(pageSize);
    }

    public void setDateStringFormat(String format) {
        config.崈嬫灒灒灒灒橣橣(format);
    }

    public void setRecursiveTriggers(boolean on) {
        config.橣崈嬫灒灒崈嬫崈嬫灒(on);
    }

    public void setFullColumnNames(boolean on) {
        config.橣灒嬫橣嬫橣橣(on);
    }

    public void setJournalMode(String mode) {
        config.setJournalMode(SQLiteConfig.JournalMode.valueOf(mode));
    }

    public void setFullSync(boolean on) {
        config.灒嬫崈橣崈橣崈灒(on);
    }

    public void setUserVersion(int version) {
        config.嬫橣灒嬫橣嬫灒灒橣嬫(version);
    }

    public void setEncoding(String encoding) {
        config.setEncoding(SQLiteConfig.Encoding.getEncoding(encoding));
    }

    public void setIgnoreCheckConstraints(boolean on) {
        config.灒灒橣灒嬫(on);
    }

    public void setSynchronous(String syncMode) {
        config.setSynchronous(SQLiteConfig.SynchronousMode.valueOf(syncMode));
    }

    public void setLegacyFileFormat(boolean on) {
        config.嬫橣嬫崈(on);
    }

    public void setReadUncommitted(boolean on) {
        config.嬫灒嬫橣灒橣(on);
    }

    public void setMaxPageCount(int maxCount) {
        config.嬫灒橣嬫(maxCount);
    }

    public void setShortColumnNames(boolean on) {
        config.嬫嬫嬫崈(on);
    }

    public void setJournalSizeLimit(int limit) {
        config.崈崈橣橣橣橣橣嬫嬫(limit);
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return (T) this;
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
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
        throw new SQLFeatureNotSupportedException("getParentLogger");
    }
}
