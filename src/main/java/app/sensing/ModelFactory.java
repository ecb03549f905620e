package app.sensing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns what Preconditions.checkNotNullFromProvides gives for a new PriorityJobRunner, cast to RecordWriter. A value of any
 * other type throws ClassCastException here.
 */
public final class ModelFactory implements Factory {
  @Override
  public final Object get() {
    return (RecordWriter) Preconditions.checkNotNullFromProvides(new PriorityJobRunner());
  }

  public abstract static class InstanceHolder {
    public static final ModelFactory INSTANCE = new ModelFactory();
  }
}
