package app.sensing;

/**
 * Returns what ya.e_2.d gives for a new PriorityJobRunner, cast to RecordWriter. A value of any
 * other type throws ClassCastException here.
 */
public final class ModelFactory implements ya.c_2 {
  @Override
  public final Object get() {
    return (RecordWriter) ya.e_2.d(new PriorityJobRunner());
  }

  public abstract static class InstanceHolder {
    public static final ModelFactory INSTANCE = new ModelFactory();
  }
}
