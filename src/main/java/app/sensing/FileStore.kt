package app.sensing

/** A directory of tick files (DirectoryStorage). */
typealias FileStore = PreferenceStore
