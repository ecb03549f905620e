package app.sensing

/**
 * Provider that returns an instance of a UUID Generator
 */
class UuidGeneratorProvider : ya.c_2<NamedSource> {
    /**
     * Taken from one static holder instance, so every provider uses the same factory.
     */
    private val uuidGeneratorProvider: nb.a_2<DefaultUuidGenerator> =
        DefaultUuidGeneratorFactory.InstanceHolder.INSTANCE

    override fun get(): NamedSource {
        val defaultUuidGenerator = uuidGeneratorProvider.get()
        return ya.e_2.d(defaultUuidGenerator) as NamedSource
    }
}
