/*
 * Sets up the process before any activity runs: attachBaseContext installs MultiDex, then onCreate
 * configures and initializes the AppADX SDK and identifies the user.
 */
package com.miritra.connectpipes.plumber.gamedell;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.appadx.core.AppADX;
import com.appadx.core.AppADXOptions;
import com.appadx.core.EncryptorType;

public class MyApplication extends Application{
    /**
     * Builds AppADX options with device-id retrieval, policy data and AES policy encryption, then
     * initializes the SDK; identifyUser runs only after initialize.
     */
    private void init(){
        AppADXOptions options = new AppADXOptions.Builder(this)
                .withDevKey("YOUR_APPADX_DEV_KEY")
                .attachFirebaseApp()
                .enableRetrieveDeviceId()
                .enablePolicyData()
                .withPolicyEncryptor(EncryptorType.AES)
                .build();

        AppADX.initialize(this, options);
        AppADX.get().identifyUser();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here because attachBaseContext runs before onCreate, ahead of any code in
        // secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        com.appadxads.android.b_2.a(this);
    }
}
