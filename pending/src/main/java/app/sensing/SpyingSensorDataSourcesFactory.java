package app.sensing;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for SpyingSensorDataSources with twelve injected dependencies.
 */
public final class SpyingSensorDataSourcesFactory implements Factory<SpyingSensorDataSources> {
    public final Provider<ServiceLocator> serviceLocatorProvider;
    public final Provider<PayloadConsumer> payloadConsumerProvider;
    public final Provider<ProcessorFactory4> processorFactoryProvider;
    public final Provider<StreamFactory> streamFactoryProvider;
    public final Provider<UploadSessionFactory> uploadSessionFactoryProvider;
    public final Provider<SessionFactory3> sessionFactoryProvider;
    public final Provider<GeofenceClientSpyFactory> dataSourceFactoryProvider;
    public final Provider<PayloadRecorderFactory> payloadRecorderFactoryProvider;
    public final Provider<UploaderFactory> uploaderFactoryProvider;
    public final Provider<RecorderFactory> recorderFactoryProvider;
    public final Provider<SessionMapper> sessionMapperProvider;
    public final Provider<ChannelFactory> channelFactoryProvider;

    /**
     * Parameter order must match the SpyingSensorDataSources constructor exactly, because all
     * twelve are passed by position.
     */
    public SpyingSensorDataSourcesFactory(Provider<ServiceLocator> serviceLocatorProvider, Provider<PayloadConsumer> payloadConsumerProvider, Provider<ProcessorFactory4> processorFactoryProvider, Provider<StreamFactory> streamFactoryProvider, Provider<UploadSessionFactory> uploadSessionFactoryProvider, Provider<SessionFactory3> sessionFactoryProvider, Provider<GeofenceClientSpyFactory> dataSourceFactoryProvider, Provider<PayloadRecorderFactory> payloadRecorderFactoryProvider, Provider<UploaderFactory> uploaderFactoryProvider, Provider<RecorderFactory> recorderFactoryProvider, Provider<SessionMapper> sessionMapperProvider, Provider<ChannelFactory> channelFactoryProvider) {
        this.serviceLocatorProvider = serviceLocatorProvider;
        this.payloadConsumerProvider = payloadConsumerProvider;
        this.processorFactoryProvider = processorFactoryProvider;
        this.streamFactoryProvider = streamFactoryProvider;
        this.uploadSessionFactoryProvider = uploadSessionFactoryProvider;
        this.sessionFactoryProvider = sessionFactoryProvider;
        this.dataSourceFactoryProvider = dataSourceFactoryProvider;
        this.payloadRecorderFactoryProvider = payloadRecorderFactoryProvider;
        this.uploaderFactoryProvider = uploaderFactoryProvider;
        this.recorderFactoryProvider = recorderFactoryProvider;
        this.sessionMapperProvider = sessionMapperProvider;
        this.channelFactoryProvider = channelFactoryProvider;
    }

    @Override // javax.inject.Provider
    public final SpyingSensorDataSources get() {
        ServiceLocator serviceLocator = this.serviceLocatorProvider.get();
        PayloadConsumer payloadConsumer = this.payloadConsumerProvider.get();
        ProcessorFactory4 processorFactory = this.processorFactoryProvider.get();
        StreamFactory streamFactory = this.streamFactoryProvider.get();
        UploadSessionFactory uploadSessionFactory = this.uploadSessionFactoryProvider.get();
        SessionFactory3 sessionFactory = this.sessionFactoryProvider.get();
        GeofenceClientSpyFactory dataSourceFactory = this.dataSourceFactoryProvider.get();
        PayloadRecorderFactory payloadRecorderFactory = this.payloadRecorderFactoryProvider.get();
        UploaderFactory uploaderFactory = this.uploaderFactoryProvider.get();
        RecorderFactory recorderFactory = this.recorderFactoryProvider.get();
        SessionMapper sessionMapper = this.sessionMapperProvider.get();
        ChannelFactory channelFactory = this.channelFactoryProvider.get();
        // Arguments are passed in the same order they were resolved.
        return new SpyingSensorDataSources(serviceLocator, payloadConsumer, processorFactory, streamFactory, uploadSessionFactory, sessionFactory, dataSourceFactory, payloadRecorderFactory, uploaderFactory, recorderFactory, sessionMapper, channelFactory);
    }
}
