/*
 * Configures the app's React Native host. It supplies the autolinked packages plus CustomPackage,
 * the "index" entry module, developer support turned off, the TurboModule delegate builder, and a
 * JSI module package. That package builds the Fabric UIManager provider lazily, when React Native
 * asks for it, from the core and app component registries and the view managers of the host's
 * ReactInstanceManager.
 */
package com.fenlaza.taro.newarchitecture;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.fabric.ReactNativeConfig;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.fenlaza.taro.common.CustomPackage;
import com.fenlaza.taro.newarchitecture.components.MainComponentsRegistry;
import com.fenlaza.taro.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;

import expo.modules.ReactActivityDelegateWrapper;

import java.util.ArrayList;
import java.util.List;

public class MainApplicationReactNativeHost extends ReactNativeHost {

    ReactActivityDelegateWrapper wrapper;

    public MainApplicationReactNativeHost(Application application) {
        super(application);
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // PackageList returns the autolinked packages as a mutable list, so CustomPackage can be
        // appended to it.
        @SuppressWarnings("UnnecessaryLocalVariable")
        List<ReactPackage> packages = new PackageList(this).getPackages();
        packages.add(new CustomPackage());
        return packages;
    }

    @Override
    protected String getJSMainModuleName() {
        // Names the JS entry module that the bundle is loaded from.
        return "index";
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // With this off, no dev server or dev menu is used, and the packaged bundle runs.
        return false;
    }

    @Override
    protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
        // Supplies the builder used to make the TurboModule manager delegate.
        return new MainApplicationTurboModuleManagerDelegate.Builder();
    }

    @Override
    protected JSIModulePackage getJSIModulePackage() {

        return new JSIModulePackage() {



            public List<JSIModuleSpec> getJSIModules(final ReactApplicationContext reactApplicationContext, final JavaScriptContextHolder jsContext) {
                // Holds one spec, the UIManager, so Fabric is the only JSI module registered.
                List<JSIModuleSpec> spares = new ArrayList();

                spares.add(new JSIModuleSpec() {
                    public JSIModuleType getJSIModuleType() {
                        return JSIModuleType.UIManager;
                    }

                    public JSIModuleProvider<UIManager> getJSIModuleProvider() {
                        ComponentFactory componentFactory = new ComponentFactory();
                        // The core registration fills the factory with the built-in Fabric
                        // components before the app's own are added.
                        CoreComponentsRegistry.register(componentFactory);

                        // Registers the app's own components next to the core ones
                        MainComponentsRegistry.register(componentFactory);

                        // View managers come from the same instance manager, so legacy view
                        // managers from every package stay usable under Fabric.
                        ReactInstanceManager reactInstanceManager = getReactInstanceManager();

                        ViewManagerRegistry viewManagerRegistry = new ViewManagerRegistry(
                                reactInstanceManager.getOrCreateViewManagers(reactApplicationContext));
                        // DEFAULT_CONFIG supplies the default Fabric settings, with no custom
                        // overrides.
                        return new FabricJSIModuleProvider(
                                reactApplicationContext,
                                componentFactory,
                                ReactNativeConfig.DEFAULT_CONFIG,
                                viewManagerRegistry
                        );
                    }
                });
                return spares;
            }
        };
    }
}
