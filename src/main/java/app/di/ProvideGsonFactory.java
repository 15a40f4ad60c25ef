package app.di;

import json.Gson;

/**
 * Unlike the singleton providers, this one goes through a module that builds a new Gson per call.
 */
public final class ProvideGsonFactory implements j6.c_2 {
    private final NetworkModule module;

    public ProvideGsonFactory(NetworkModule module) {
        this.module = module;
    }

    public static ProvideGsonFactory create(NetworkModule module) {
        return new ProvideGsonFactory(module);
    }

    public static Gson provideGson(NetworkModule module) {
        return (Gson) j6.f_2.e(module.provideGson());
    }

    @Override
    public Gson get() {
        return provideGson(this.module);
    }
}
