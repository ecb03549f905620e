/*
 * Single shared BaseTask instance, constructed with the argument 0.
 */
package app.sensing;

public final class NoArgFunction extends BaseTask {
  public NoArgFunction() {
    super(0);
  }

  public static final NoArgFunction INSTANCE = new NoArgFunction();
}
