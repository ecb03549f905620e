/*
 * Dagger factory that builds a new ProcessExitInfoProvider on every get(). Its three inputs are a
 * context factory, an activity-manager provider and the shared reason-mapper singleton.
 */
package app.sensing;

import android.app.ActivityManager;
import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ActivityManagerProvider implements Factory {

  /**
   * The constructor fixes this to ApplicationExitInfoReasonMapperFactory.Holder.instance rather
   * than taking it as an argument. get() casts its value to ApplicationExitInfoReasonMapper.
   */
  public final Provider clock;
  public final Provider activityManager;
  public final Provider context;

  public ActivityManagerProvider(Factory factory, ActivityManagerProvider2 activityManagerProvider2) {
    this.context = factory;
    this.activityManager = activityManagerProvider2;
    this.clock = ApplicationExitInfoReasonMapperFactory.Holder.instance;
  }

  @Override
  public final Object get() {
    // Each value is fetched at call time. A provider that yields a different type makes the
    // matching cast throw ClassCastException.
    return new ProcessExitInfoProvider(
        (Context) this.context.get(),
        (ActivityManager) this.activityManager.get(),
        (ApplicationExitInfoReasonMapper) this.clock.get());
  }
}
