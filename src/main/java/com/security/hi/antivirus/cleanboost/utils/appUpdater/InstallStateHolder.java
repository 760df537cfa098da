package com.security.hi.antivirus.cleanboost.utils.appUpdater;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.InstallState;

public final class InstallStateHolder {
    private InstallState installState;

    public final void onUpdateInfo(AppUpdateInfo info) {
    }

    public final void setInstallState(InstallState installState) {
        this.installState = installState;
    }

    /**
     * Reports false until an install state has been set, and false again after null is set.
     */
    public final boolean isDownloaded() {
        boolean downloaded = false;
        InstallState state = this.installState;
        if (state != null) {
            // 11 is InstallStatus.DOWNLOADED
            if (state.installStatus() == 11) {
                downloaded = true;
            }
        }
        return downloaded;
    }
}
