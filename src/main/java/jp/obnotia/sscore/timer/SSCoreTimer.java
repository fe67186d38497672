package jp.obnotia.sscore.timer;

import java.util.Timer;
import java.util.TimerTask;

import jp.obnotia.sscore.type.Optional;

/**
 * SSCoreSchedulableを実装したクラスです。
 * java.util.Timerのラップ的な役割を担います。
 */
public final class SSCoreTimer implements SSCoreSchedulable {

    public Optional timer = Optional.empty(), task = Optional.empty();

    @Override
    public void cancelAndSchedule(final Runnable runnable, long ms) {
        // Cancelling first stops the previous Timer, so at most one task stays pending.
        cancelIfScheduled();

        // A cancelled java.util.Timer cannot take new tasks, so each call creates a fresh Timer
        // and its thread. The task runs once, then cancels its Timer, so that thread ends.
        final Timer newTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                runnable.run();
                newTimer.cancel();
            }
        };
        task = Optional.of(timerTask);

        timer = Optional.of(newTimer);
        newTimer.schedule(timerTask, ms);
    }

    @Override
    public void cancelIfScheduled() {
        // An empty Optional means nothing to cancel.
        try {
            ((Timer) timer.unwrap()).cancel();
            timer = Optional.empty();
        } catch (Optional.NotPresentException e) {
            // empty
        }

        try {
            ((TimerTask) task.unwrap()).cancel();
            task = Optional.empty();
        } catch (Optional.NotPresentException e) {
            // empty
        }
    }

    @Override
    public boolean isScheduled() {
        // This stays true after the task has run, until cancelIfScheduled clears the timer.
        return timer.isPresent();
    }
}
