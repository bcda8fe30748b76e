package sdk.analytics.core.common.registry.service;

import android.app.Application;
import android.content.Context;

import app.core.registry.modules.BlockHandler;

/**
 * The social module, bound as the registry's analytics service and block handler, under its own names.
 */
public interface AnalyticsServiceContract extends app.core.registry.modules.AnalyticsServiceContract, BlockHandler, ModuleHooks {

    @Override
    default void onAttachBaseContext(Application app, Context base) {
    }

    @Override
    default void onAppCreate(Application app) {
    }
}
