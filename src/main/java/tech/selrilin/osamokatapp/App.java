/*
 * Sets up shared services when the Android application starts: it stores itself as a static
 * singleton, builds the dependency component, installs a Timber logger and assembles the HTTP
 * stack behind the API interface. The OkHttp client carries request logging, a 60-second read
 * timeout and a session cookie jar. Retrofit wraps that client with Gson conversion and produces
 * the OPPApi proxy. getInstance, getComponent and getApi return null until onCreate has run.
 */
package tech.selrilin.osamokatapp;

import android.app.Application;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tech.selrilin.osamokatapp.data.remote.OPPApi;
import tech.selrilin.osamokatapp.di.AppComponent;
import tech.selrilin.osamokatapp.di.AppModule;
import tech.selrilin.osamokatapp.di.DaggerAppComponent;
import tech.selrilin.osamokatapp.utils.SessionCookieJar;

import timber.log.Timber;

public class App extends Application {

    private AppComponent appComponent;
    /**
     * Static, so any code can reach the application object through getInstance once onCreate has
     * assigned it.
     */
    protected static App instance;
    private Retrofit retrofit;
    private OPPApi oppApi;

    private static final String testServer = "https://dev.example";

    public static final String APP_SERVER = "https://api.example"; // prod - real server
    private static final String realServer = "https://api.example"; // prod - real server

    public AppComponent getComponent() {
        return appComponent;
    }

    public static App getInstance() {
        return instance;
    }

    public OPPApi getApi() {
        return oppApi;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        appComponent = buildComponent();

        // Each tag gets a fixed prefix, so a tag of "Login" is logged as "MAIN_TAG_Login".
        Timber.plant(new Timber.DebugTree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                super.log(priority, "MAIN_TAG_" + tag, message, t);
            }
        });

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Full bodies and headers (session cookies) are only logged in debug builds
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // With this naming policy a Java field such as userId is read from and written to the JSON
        // key user_id.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(
                        FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .addInterceptor(interceptor)
                .readTimeout(60, TimeUnit.SECONDS)
                .cookieJar(new SessionCookieJar())
                .build();

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                // The system property "app.server" points the client at another server.
                .baseUrl(System.getProperty("app.server", APP_SERVER))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        oppApi = retrofit.create(OPPApi.class);

    }

    /**
     * Because this method is protected, a subclass can override it to supply a different
     * component.
     */
    protected AppComponent buildComponent() {
        return DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
    }
}
