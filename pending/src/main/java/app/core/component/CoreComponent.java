package app.core.component;

import android.content.Context;

import com.talvario.mobilesdk.core.api.CmtCoreConfiguration;
import com.talvario.mobilesdk.core.api.appinfo.AppInfoManager;
import com.talvario.mobilesdk.core.api.auth.AuthenticationManager;
import com.talvario.mobilesdk.core.internal.i2_2;
import com.talvario.mobilesdk.core.internal.o2_2;
import com.talvario.mobilesdk.core.internal.p1_2;
import com.talvario.mobilesdk.core.internal.u0_2;
import com.talvario.mobilesdk.core.internal.x_2;

import okhttp3.OkHttpClient;

/**
 * Entry points into the core graph. CoreComponents.FactoryImpl implements it, one instance per
 * configuration and context pair.
 */
public abstract interface CoreComponent
{
  public abstract AppInfoManager getAppInfoManager();

  public abstract i2_2 getAppConfig();

  public abstract AuthenticationManager getAuthenticationManager();

  public abstract p1_2 getDeviceInfo();

  public abstract OkHttpClient getHttpClient();

  public abstract o2_2 getSessionStore();

  public abstract u0_2 getTripRecorder();

  public abstract x_2 getUserStore();

  public abstract interface Factory
  {
    /**
     * In FactoryImpl each call builds a separate component, so instances are not shared between
     * components.
     */
    public abstract CoreComponent create(CmtCoreConfiguration paramCmtCoreConfiguration, Context paramContext);
  }
}
