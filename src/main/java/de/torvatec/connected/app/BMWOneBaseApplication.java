/*
 * Sets up the BMW app at process start, with fixed answers for brand, flavor, version, build type,
 * debug flags and disclaimer state. onCreate runs a fixed order: it starts tracking, runs the base
 * class setup, then passes the brand, flavor, an action string and a number to configureA4A. Font
 * setup comes last and is skipped when ContextUtils reports that UI setup is not needed. isDebug
 * feeds the tracking developer mode, and getFlavorType feeds configureA4A, so changing either
 * changes startup behaviour.
 */
package de.torvatec.connected.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sysalio.connected.AppType;
import com.sysalio.connected.CarBrand;
import com.sysalio.connected.core.DisclaimerCheck;
import com.e.a.b.a_2;

import de.torvatec.connected.lib.a4a.application.BaseA4AApplication;
import de.torvatec.connected.lib.common.utils.ContextUtils;
import de.torvatec.connected.lib.common.helpers.AppTypeMapper;

import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;

public class BMWOneBaseApplication extends BaseA4AApplication implements DisclaimerCheck {


    @Override
    public void onCreate() {

        // Tracking is started before super.onCreate(), so it is already running while the base
        // class initializes.
        initTracking();

        super.onCreate();

        configureApp();

        // When UI setup is skipped, onCreate returns early and no font interceptor is installed.
        if (ContextUtils.shouldSkipUiSetup(getContext())) {
            return;
        }
        initFonts();
    }

    @Override
    public String[] getSslUrls() {
        return getResources().getStringArray(R.array.sslUrls);
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isDebugRequestExternalWritableStorage() {
        return false;
    }

    @Override
    public CarBrand getCarBrand() {
        return CarBrand.BMW;
    }

    @Override
    public boolean isLegalDisclaimerAccepted() {
        return true;
    }

    @Override
    public AppType getFlavorType() {
        // The flavor is resolved from a fixed string, so this app always reports the same AppType.
        return AppTypeMapper.fromFlavor("rest_of_the_world");
    }

    @Override
    public String getBrandType() {
        return CarBrand.BMW.getBrand();
    }

    private void initTracking() {
        a_2.setup(getApplicationContext(), this);
        // Developer mode follows isDebug(), which returns false here, so tracking always starts in
        // non-developer mode.
        a_2.setDeveloperMode(isDebug());
        a_2.start();
    }

    private void configureApp() {
        // These defaults stay in place if the package lookup fails, so the log shows a null name
        // and code 0.
        String versionName = null;
        int versionCode = 0;

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package entry is only logged, and configuration continues with the default
            // values.
            getA4aLogger().warn("Failed to extract app version information", e);
        }

        getA4aLogger().debug("Initializing {} app {}/{}", getString(getApplicationInfo().labelRes), versionName,
                versionCode);

        // The flavor comes from getFlavorType(), so an override of that method also changes what
        // is passed to configureA4A.
        final AppType flavorType = getFlavorType();
        configureA4A(CarBrand.BMW, flavorType, "de.torvatec.connected.ACTION_CAR_APPLICATION_LAUNCHER",
                7);
    }


    @Override
    public String getAppVersion() {
        return "6.5.0.6411";
    }

    @Override
    public String getBuildType() {
        return "release";
    }

    private void initFonts() {
        // Views inflated after this use the regular font file by default, unless the fontPath
        // attribute on a view names another font.
        ViewPump.init(
                ViewPump.builder()
                        .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath
                                ("fonts/connected_font_family_regular.ttf").setFontAttrId(R.attr.fontPath).build()))
                        .build());
    }


}
