package app.sensing;

import android.app.ActivityManager;
import android.content.Context;

import nb.a_2;

import ya.c_2;

public final class ActivityManagerProvider implements c_2 {

  public final a_2 clock;
  public final a_2 activityManager;
  public final a_2 context;

  public ActivityManagerProvider(c_2 factory, ActivityManagerProvider2 activityManagerProvider2) {
    this.context = factory;
    this.activityManager = activityManagerProvider2;
    // This dependency is always the shared mapper factory instance, not a constructor argument.
    this.clock = ApplicationExitInfoReasonMapperFactory.Holder.instance;
  }

  @Override
  public final Object get() {
    // Each call creates a new ProcessExitInfoProvider from the current values of the three
    // providers.
    return new ProcessExitInfoProvider(
        (Context) this.context.get(),
        (ActivityManager) this.activityManager.get(),
        (ApplicationExitInfoReasonMapper) this.clock.get());
  }
}
