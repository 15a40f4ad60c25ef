/*
 * Supplies Gson and ApiClient. A new Gson is built on every call, and it maps a field such as
 * dueDate to the JSON key due_date.
 */
package app.di;

import app.api.ApiClient;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkModule {
    public final Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        Gson create = gsonBuilder.create();
        Intrinsics.checkNotNullExpressionValue(create, "gsonBuilder.create()");
        return create;
    }

    /**
     * Returns the shared ApiClient.INSTANCE, so every call yields the same object.
     */
    public final ApiClient provideApiClient() {
        return ApiClient.INSTANCE;
    }
}
