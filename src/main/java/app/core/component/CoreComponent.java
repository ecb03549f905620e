/*
 * Declares the core SDK services a component exposes, each fetched through its own getter, plus a
 * nested Factory whose create method builds one component from a configuration and an Android
 * context.
 */
package app.core.component;

import android.content.Context;

import com.talvario.mobilesdk.core.api.CmtCoreConfiguration;
import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager;
import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;
import com.talvario.mobilesdk.core.internal.EventFlowProvider;
import com.talvario.mobilesdk.core.internal.EventUploader;
import com.talvario.mobilesdk.core.internal.FlowSource;
import com.talvario.mobilesdk.core.internal.KeyValueStore;
import com.talvario.mobilesdk.core.internal.Resettable;

import okhttp3.OkHttpClient;

public abstract interface CoreComponent
{
  public abstract AppInfoManager getAppInfoManager();

  public abstract EventFlowProvider getAppConfig();

  public abstract AuthenticationManager getAuthenticationManager();

  public abstract FlowSource getDeviceInfo();

  public abstract OkHttpClient getHttpClient();

  public abstract EventUploader getSessionStore();

  public abstract KeyValueStore getTripRecorder();

  public abstract Resettable getUserStore();

  /**
   * Implementations build the whole object graph from these two arguments;
   * CoreComponents.FactoryImpl rejects null for either one.
   */
  public abstract interface Factory
  {
    public abstract CoreComponent create(CmtCoreConfiguration paramCmtCoreConfiguration, Context paramContext);
  }
}
