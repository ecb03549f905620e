package app.sensing

/** Where the engine gets Android's system services from; its name tags their log lines. */
class SystemServicesModule

typealias SystemServiceModule = SystemServicesModule

typealias SystemServiceProvider = SystemServicesModule
