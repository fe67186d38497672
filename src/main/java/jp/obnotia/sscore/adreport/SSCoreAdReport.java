/*
 * Loads an ad report configuration asynchronously, builds an SSCoreAdReport from it and gives the
 * outcome to a Completable on the main thread. A missing configuration becomes a configNotFound
 * failure. The report object adds a report view to a parent layout. When the user picks a content
 * item, it collects extra parameters from the listener, adds the config and kit versions, sends
 * the item through the sender and closes the view. View open and close events and send results
 * reach the listener through main-looper posts. The listener and the recorded view are read when
 * each event fires, so they may change between calls.
 */
package jp.obnotia.sscore.adreport;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import jp.obnotia.sscore.SSCoreKit;
import jp.obnotia.sscore.adreport.view.SSCoreAdReportView;
import jp.obnotia.sscore.cloudconfig.SSCoreCloudConfigLoader;
import jp.obnotia.sscore.device.SSCoreAppInfoProvider;
import jp.obnotia.sscore.device.SSCoreDeviceProvider;
import jp.obnotia.sscore.http.SSCoreHttp;
import jp.obnotia.sscore.logger.SSCoreLogger;
import jp.obnotia.sscore.type.Optional;
import jp.obnotia.sscore.type.Result;

public class SSCoreAdReport {

    /**
     * Receives either the built report or a configNotFound failure; createInstance posts both
     * outcomes to the main looper.
     */
    public interface Completable {
        void onComplete(Result<SSCoreAdReport, SSCoreAdReportConfigException> result);
    }

    /**
     * Passes an empty ad network key; createInstance replaces an empty loader or sender with its
     * default.
     */
    public static void configureInstance(Context context,
                                         Optional<SSCoreAdReportConfigLoadable> loader,
                                         Optional<SSCoreAdReportSendable> sender,
                                         Completable completable) {
        createInstance(context, loader, sender, Optional.empty(), completable);
    }

    /**
     * Uses the default cloud config loader and the default sender, which is built from an HTTP
     * client and device and app info providers.
     */
    public static void configureProductionInstance(Context context, Completable completable) {
        configureInstance(context, Optional.empty(), Optional.empty(), completable);
    }

    public static void createInstance(Context context,
                                      Optional<SSCoreAdReportConfigLoadable> optionalLoader,
                                      Optional<SSCoreAdReportSendable> optionalSender,
                                      Optional<String> adNetworkKey,
                                      Completable completable) {
        // Java evaluates the orElse argument first, so the default loader, and below it the
        // default sender, is constructed even when the caller supplied one.
        final SSCoreAdReportConfigLoadable loader
                = optionalLoader.orElse(new AdReportConfigLoader(SSCoreCloudConfigLoader.newLoader(context)));

        final SSCoreAdReportSendable sender
                = optionalSender.orElse(new GCPLoggingAdReportSender(SSCoreHttp.newClient(),
                                                                     new SSCoreDeviceProvider(context),
                                                                     new SSCoreAppInfoProvider(context)));

        // The config callback may arrive on any thread, so each branch posts the Completable call
        // to the main looper instead of calling it directly.
        loader.loadAdReportConfig(adNetworkKey,
                                  optionalConfig -> {
            // An empty config yields a failure, and no report object is created.
            if (optionalConfig.isEmpty()) {
                final Handler handler = new Handler(Looper.getMainLooper());
                final Result<SSCoreAdReport, SSCoreAdReportConfigException> result
                        = Result.failure(SSCoreAdReportConfigException.configNotFound());

                handler.post(() -> completable.onComplete(result));
            } else {
                // forced() is reached only after the emptiness check, so a value is present here.
                final AdReportConfig config = optionalConfig.forced();

                final Handler handler = new Handler(Looper.getMainLooper());
                final SSCoreAdReport adReport = new SSCoreAdReport(config, sender);
                final Result<SSCoreAdReport, SSCoreAdReportConfigException> result
                        = Result.success(adReport);

                handler.post(() -> completable.onComplete(result));
            }
        });
    }

    public final AdReportConfig config;

    public final SSCoreAdReportSendable sendable;

    /**
     * Set by showAdReportView and cleared in notifyViewClosed, which runs on close only when a
     * listener is present.
     */
    public Optional<SSCoreAdReportView> reportView = Optional.empty();

    /**
     * Empty until setListener is called. Callbacks read it when they run, so a listener set after
     * the view opens still receives later events.
     */
    public Optional<SSCoreAdReportListener> listener = Optional.empty();

    public SSCoreAdReport(AdReportConfig config, SSCoreAdReportSendable sendable) {
        this.config = config;
        this.sendable = sendable;
    }

    public Optional<SSCoreAdReportView> adReportView() {
        return reportView;
    }

    /**
     * Replaces any earlier listener; a report has one listener at a time.
     */
    public void setListener(SSCoreAdReportListener listener) {
        this.listener = Optional.of(listener);
    }

    /**
     * Builds the view from the config contents and the given density, adds it to parentView and
     * records it. A second call adds another view, and the field keeps only the newest one.
     */
    public void showAdReportView(Context context, ViewGroup parentView, float density) {
        final SSCoreAdReportView adReportView = new SSCoreAdReportView(context, config.contents, new SSCoreAdReportView.Listener() {

            @Override
            public void onOpenedAdReportView() {
                // Opening is logged and forwarded on the main looper, whatever thread the view
                // reports from.
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    SSCoreLogger.DEFAULT.debug("AdReport view has been opened.");
                    listener.ifPresent(listener -> listener.onOpenedAdReportView());
                });
            }

            @Override
            public void onClosedAdReportView() {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    SSCoreLogger.DEFAULT.debug("AdReport view has been closed.");
                    // notifyViewClosed informs the listener and also clears reportView.
                    listener.ifPresent(listener -> notifyViewClosed(listener));
                });
            }

            @Override
            public void onSelectedAdReportContent(SSCoreAdReportContent content) {
                // Unlike the open and close events, this runs on the view's calling thread; only
                // the send result is posted.
                SSCoreLogger.DEFAULT.debug("A user has selected the AdReport content: " + content.code);

                // Starts empty. If there is no listener, or the listener returns no parameters,
                // unwrap throws NotPresentException and the empty map is kept.
                Map<SSCoreAdditionalParameterKey, String> parameters = new HashMap<>();
                try {
                    parameters = listener.unwrap().getAdditionalParametersForAdReport().unwrap();
                } catch (Optional.NotPresentException e) {}

                // CONFIG_VERSION is always the config's own version and overwrites any value the
                // listener supplied.
                parameters.put(SSCoreAdditionalParameterKey.CONFIG_VERSION, config.version);

                // The listener's SDK_VERSION, if present, is put before the kit version. With
                // "3.1" the result is "3.1_core0.2.4"; without it, the result is "core0.2.4".
                final String sdkVersion
                        = String.format("%score%s",
                                        parameters.containsKey(SSCoreAdditionalParameterKey.SDK_VERSION)
                                                ? parameters.get(SSCoreAdditionalParameterKey.SDK_VERSION) + "_"
                                                : "",
                                        SSCoreKit.VERSION_STRING);

                parameters.put(SSCoreAdditionalParameterKey.SDK_VERSION, sdkVersion);

                // The report is sent before the view is asked to close.
                sendContent(content, parameters);

                reportView.ifPresent(openedView -> openedView.closeAdReportView());
            }

        }, density);

        parentView.addView(adReportView);
        this.reportView = Optional.of(adReportView);
    }

    /**
     * Sends to the config's destination. The sender's callback gives an Optional error that is
     * empty on success, and the listener gets either an empty Optional or a sendingError wrapping
     * that error. Can also be called directly with any parameter map.
     */
    public final void sendContent(SSCoreAdReportContent content,
                                  Map<SSCoreAdditionalParameterKey, String> additionalParameters) {
        sendable.sendAdReport(config.destination,
                              content,
                              Optional.of(additionalParameters),
                              Optional.of(error -> {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                // The listener is read when the posted task runs; if none is set, the result is
                // dropped.
                final Optional<SSCoreAdReportListener> resultListener = listener;
                if (resultListener.isEmpty()) {
                    return;
                }

                resultListener.forced().onSentAdReport(error.isEmpty()
                                                       ? Optional.empty()
                                                       : Optional.of(SSCoreAdReportException.sendingError(error.maybe())));
            });
        }));
    }

    /**
     * The listener is told first and the view is cleared afterwards, so adReportView() still
     * returns the closed view during onClosedAdReportView.
     */
    private void notifyViewClosed(SSCoreAdReportListener listener) {
        listener.onClosedAdReportView(this);
        reportView = Optional.empty();
    }

}
