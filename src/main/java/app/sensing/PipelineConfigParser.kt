package app.sensing

/** The engine's parser of the lenient values in the SDK configuration map. */
typealias PipelineConfigParser = MapBooleanParser
