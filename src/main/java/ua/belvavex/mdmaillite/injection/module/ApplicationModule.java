/*
 * Dagger module that supplies app-wide dependencies, each built from the one Application passed to
 * the constructor. The remote API clients, the event bus and the analytics instance are marked
 * singleton, so the owning component creates each once and hands the same object to every
 * injection point; only the context is unscoped.
 */
package ua.belvavex.mdmaillite.injection.module;

import android.app.Application;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import ua.belvavex.mdmaillite.data.remote.FeedbackApi;
import ua.belvavex.mdmaillite.data.remote.ServiceApi;
import ua.belvavex.mdmaillite.data.remote.SignInApi;

@Module
public class ApplicationModule {
    protected final Application application;

    public ApplicationModule(Application aApplication) {
        this.application = aApplication;
    }

    /**
     * Unscoped, but every call returns the same Application, so callers get an application-level
     * context rather than an activity one.
     */
    @Provides
    Context provideContext() {
        return application;
    }

    @Singleton
    @Provides
    SignInApi provideSignInApi() {
        return SignInApi.ApiFactory.create(application);
    }

    @Singleton
    @Provides
    ServiceApi provideServiceApi() {
        return ServiceApi.ServiceFactory.createApi(application);
    }

    @Singleton
    @Provides
    FeedbackApi provideFeedbackApi() {
        return FeedbackApi.FeedbackFactory.createApi(application);
    }

    /**
     * This application's EventBus which can be shared across components
     */
    @Singleton
    @Provides
    Bus provideEventBus() {
        // Otto's default constructor enforces the main thread, so registering, unregistering and
        // posting on this bus must happen there.
        return new Bus();
    }


    @Singleton
    @Provides
    FirebaseAnalytics provideFirebaseAnalytics() {
        return FirebaseAnalytics.getInstance(application);
    }
}
