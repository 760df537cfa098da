/*
 * Remembers the latest Play Core install state passed to setInstallState and answers whether that
 * state reports the update as downloaded. Until a state has been set, isDownloaded returns false.
 */
package com.security.hi.antivirus.cleanboost.utils.appUpdater;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;

public final class InstallStateHolder {
    private InstallState installState;

    public final void onUpdateInfo(AppUpdateInfo info) {
    }

    public final void setInstallState(InstallState installState) {
        this.installState = installState;
    }

    /**
     * Only the DOWNLOADED status counts; a null state or any other status, such as downloading or
     * installed, yields false.
     */
    public final boolean isDownloaded() {
        boolean downloaded = false;
        InstallState state = this.installState;
        if (state != null) {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                downloaded = true;
            }
        }
        return downloaded;
    }
}
