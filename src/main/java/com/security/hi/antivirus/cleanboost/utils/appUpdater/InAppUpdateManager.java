/*
 * Wraps the Play Core AppUpdateManager for one activity. It is built through Companion.create and
 * configured with chained setters before checkForUpdate. The check fetches update info
 * asynchronously, records it in installState, and may start the update flow, whose result returns
 * to the activity with requestCode. When FLEXIBLE is set at check time, this object also listens
 * to install state changes and passes each one on; completeUpdate stops listening and asks Play to
 * install the downloaded update. playType maps the local AppUpdateType to Play's integer
 * constants.
 */
package com.security.hi.antivirus.cleanboost.utils.appUpdater;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Play in-app update for one activity: asks Play for update info, starts the flexible or immediate
 * flow when an update is allowed, and passes each install state to the listener. Failures reach
 * onUpdateError with Play's error code (e.g. -9 when the Play Store is missing),
 * ERROR_UPDATE_CHECK or ERROR_START_FLOW.
 */
public final class InAppUpdateManager implements InstallStateUpdatedListener {
    public static final Companion Companion = new Companion();
    /**
     * Own codes, used when a failure carries no Play install error code.
     */
    public static final int ERROR_UPDATE_CHECK = 1;
    public static final int ERROR_START_FLOW = 2;

    private final Activity activity;
    private final int requestCode;
    private final AppUpdateManager appUpdateManager;
    private final InstallStateHolder installState = new InstallStateHolder();
    /**
     * When true, checkForUpdate also restarts an update already in progress instead of only
     * starting new ones.
     */
    private boolean resumeUpdates;
    /**
     * Immediate by default; setUpdateType must come before checkForUpdate, which reads it both to
     * register the listener and to pick the flow.
     */
    private AppUpdateType updateType = AppUpdateType.IMMEDIATE;
    private UpdateListener listener;

    public interface UpdateListener {
        void onUpdateError(int code, Throwable error);

        void onUpdateDownloaded(InstallStateHolder state);
    }

    public static final class Companion {
        public InAppUpdateManager create(Activity activity, int requestCode) {
            return new InAppUpdateManager(activity, requestCode);
        }
    }

    private InAppUpdateManager(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    public InAppUpdateManager setResumeUpdates(boolean resumeUpdates) {
        this.resumeUpdates = resumeUpdates;
        return this;
    }

    public InAppUpdateManager setUpdateType(AppUpdateType updateType) {
        this.updateType = updateType;
        return this;
    }

    public InAppUpdateManager setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void checkForUpdate() {
        if (updateType == AppUpdateType.FLEXIBLE) {
            // Only flexible updates download while the app runs, so only then are install states
            // needed; in immediate mode the listener is never registered and onUpdateDownloaded
            // never fires.
            appUpdateManager.registerListener(this);
        }
        // A failure that is an InstallException keeps Play's own error code; any other exception
        // is reported as ERROR_UPDATE_CHECK.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
            installState.onUpdateInfo(info);
            // An update started earlier and still in progress is taken up again when resuming.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(playType())
                    || resumeUpdates && info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // E.g. UPDATE_AVAILABLE with the chosen type not allowed starts nothing, while an
                // update in progress is resumed without checking the type.
                startUpdate(info);
            }
        }).addOnFailureListener(e -> reportError(e instanceof InstallException ? ((InstallException) e).getErrorCode() : ERROR_UPDATE_CHECK, e));
    }

    public void completeUpdate() {
        // Unregistering first stops state callbacks before Play is asked to install the downloaded
        // update.
        appUpdateManager.unregisterListener(this);
        appUpdateManager.completeUpdate();
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // The same holder object is passed every time, so a listener that keeps it sees later
        // states as well.
        installState.setInstallState(state);
        if (listener != null) {
            listener.onUpdateDownloaded(installState);
        }
    }

    private void startUpdate(AppUpdateInfo info) {
        try {
            // The activity receives the flow's outcome in onActivityResult with this requestCode.
            appUpdateManager.startUpdateFlowForResult(info, playType(), activity, requestCode);
        } catch (IntentSender.SendIntentException e) {
            reportError(ERROR_START_FLOW, e);
        }
    }

    private int playType() {
        // Fully qualified because Play's AppUpdateType shares its simple name with the local enum
        // taken by the setter.
        return updateType == AppUpdateType.FLEXIBLE ? com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE
                : com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE;
    }

    private void reportError(int code, Throwable error) {
        if (listener != null) {
            listener.onUpdateError(code, error);
        }
    }
}
