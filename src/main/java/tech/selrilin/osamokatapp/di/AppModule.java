/*
 * Gives the Dagger graph the App instance as Context and the API client it holds; both come from
 * the one App passed in, so all injections through this module share them.
 */
package tech.selrilin.osamokatapp.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;
import tech.selrilin.osamokatapp.App;
import tech.selrilin.osamokatapp.data.remote.OPPApi;

@Module
public class AppModule {
    private final App app;

    public AppModule(App app) {
        this.app = app;
    }

    @Provides
    Context provideContext() {
        return app;
    }

    /** Asked for only after App.onCreate has built the client. */
    @Provides
    OPPApi provideApi() {
        return app.getApi();
    }
}
