/*
 * Shared INSTANCE of a Base subclass built with the argument 0.
 */
package app.sensing;

public final class IdleState extends Base {
  public static final IdleState INSTANCE = new IdleState();

  public IdleState() {
    super(0);
  }
}
