package com.welnofen;

/**
 * Holds direct references to a fixed set of application classes.
 */
public class ClassRegistry {

    /** The referenced application classes. */
    public Class[] clzz = {
            // com.b.fjh.SettingsActivity.class,
            // com.app.feature.FeatureService.class,
            com.talmetec.adapter.ReyunAdapter.class,
            com.evtelin.dispatch.TrackerDispatcher.class,
            // com.app.plugin.PluginLoader.class,
            // com.l.sau.LifecycleListener.class,
            com.uj.social.SocialManager.class,
            // com.pw.order.OrderPayAdHelper.class,
            com.ze.ad.AdSlotController.class,
            com.cydebex.launch.AppInitializer.class,

            com.ui.countdown.CountDownView.class,
            com.goqboq.RatioFrameLayout.class,
            com.dranevia.RippleButtonView.class,
            // com.roundimage.RoundImageView.class,
            // com.app.widget.MirrorTextView.class,
            // com.loading.LoadingView.class,

            // com.hgypqh.DeepLinkActivity.class,
            com.ralmevio.AgreementDialogActivity.class,
            com.selnobex.WebViewActivity2.class,
            // com.selnobex.WebPageActivity.class,
            // com.launcher.LauncherActivity.class,
            // com.transparent.TransparentActivity.class,
            // com.web.WebActivity.class,
            // com.app.auth.RealNameActivity.class,
            // com.register.RegisterActivity.class,
            // com.app.login.LoginActivity.class,
            // com.payment.PaymentActivity.class,
            // com.unitybridge.UnityBridgeActivity.class,
            // com.guide.GuideActivity.class,
            // com.dialog.DismissDialogActivity.class,
            // com.hbphlb.AuthConfirmActivity.class,

            // com.gtecbn.AppFileProvider.class,
            com.receiver.NotificationReceiver.class,

            // com.channel.ChannelConfig.class,
            // com.crash.CrashHandler.class,
            com.torveno.AnalyticsBridge.class,
            // com.startup.SdkInitializer.class,
            // com.preference.PreferenceHelper.class,
            // com.services.ServiceRegistry.class,
            com.ralvalix.UmengEventReporter.class,
            // com.network.NetworkHelper.class,
            // com.storage.StorageHelper.class,
            // com.json.JsonHelper.class,
            app.permission.PermissionHelper.class,
            // com.app.registry.ServiceRegistry.class,
            // com.imageloader.ImageLoader.class,
            // com.log.LogHelper.class,
            // com.encrypt.EncryptHelper.class,
            // com.time.TimeHelper.class,
            com.belviren.NativeBridge.class,
            // com.domain.DomainConfig.class,
            // com.device.DeviceEvents.class,
            com.talmetec.events.EventReporter.class,
            // com.utils.AppUtils2.class,
            // com.events.EventReporter.class,
            com.pelvato.NativeInfo.class,
            // com.errors.ErrorEvents.class,
            com.belviren.NativeBridge.class,
            com.config.ConfigStore.class,
            // com.facade.AppFacade.class,
            // com.social.SocialBridge.class,
            com.talmetec.AnalyticsFacade.class,
            com.reyun.tracking.utils.AppValues.class,
            // com.resource.ResourceHelper.class
    };
}
