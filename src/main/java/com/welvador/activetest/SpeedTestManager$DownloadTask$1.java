/*
 * Runnable that starts four upload worker threads on the transfer manager, then calls the owning
 * manager's startUploadTask.
 */
package com.welvador.activetest;

final class SpeedTestManager$DownloadTask$1 implements Runnable {
    private SpeedTestManager.DownloadTask outer;

    SpeedTestManager$DownloadTask$1(SpeedTestManager.DownloadTask outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        TransferManager.getInstance(this.outer.outer.mContext).startThreads("UPLOAD", 4);
        this.outer.outer.startUploadTask();
    }
}
