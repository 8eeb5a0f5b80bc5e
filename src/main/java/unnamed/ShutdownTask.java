/*
 * Marks the canvas busy, then polls every 100 ms until fewer than two workers run. After that it
 * resets state, reloads the canvas, clears the cache and finally clears busy.
 */
package unnamed;

final class ShutdownTask implements Runnable {
    private final GameCanvas owner;

    ShutdownTask(GameCanvas owner) {
        this.owner = owner;
    }

    public void run() {
        GameCanvas.setBusy(this.owner, true);

        // wait until fewer than two workers are still running
        while(GameCanvas.getRunningCount() >= 2) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                ;
            }
        }

        GameCanvas.resetState();
        this.owner.reload();
        GameCanvas.clearCache();
        GameCanvas.setBusy(this.owner, false);
    }
}
