/*
 * Runnable that sleeps in 50 ms steps until running is set false; the flag is volatile so the loop
 * sees a write made by another thread.
 */
package unnamed;

public final class Ticker implements Runnable {

    public volatile boolean running = true;

    public final void run() {
        while (this.running) {
            try {

                Thread.sleep(50);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
