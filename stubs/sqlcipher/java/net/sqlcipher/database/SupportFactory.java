// Stand-in (stubs/sqlcipher) for SQLCipher's SupportFactory, for the JVM that runs Robolectric: the
// library's native libsqlcipher.so is built for Android's C library only and cannot be loaded there.
// Compiled with the tests, this class comes before the library's on their class path and opens the
// database through the platform's SQLite (Robolectric's) with the same constructors; the file is
// not encrypted, so the passphrase is only kept.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    private final byte[] passphrase;

    public SupportFactory(byte[] passphrase) {
        this(passphrase, null, true);
    }

    public SupportFactory(byte[] passphrase, SQLiteDatabaseHook hook) {
        this(passphrase, hook, true);
    }

    public SupportFactory(byte[] passphrase, SQLiteDatabaseHook hook, boolean clearPassphrase) {
        this.passphrase = passphrase;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
