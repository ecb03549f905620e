/*
 * Creates TriggerRecordingFlow instances. Each create call pairs the caller's trigger source and
 * event sink with a TriggerEventMapper taken from the parent component's clockProvider at that
 * moment.
 */
package app.sensing;

public final class ComponentFactory implements SessionFactory3 {
    public final ClockModule parentComponent;

    public ComponentFactory(ClockModule component) {
        this.parentComponent = component;
    }

    @Override
    public final TriggerRecordingFlow create(ObservedLatestSource triggerSource, PayloadConsumer eventSink) {
        TriggerEventMapper recordMapper = (TriggerEventMapper) this.parentComponent.clockProvider.get();
        return new TriggerRecordingFlow(triggerSource, eventSink, recordMapper);
    }
}
