package jp.obnotia.sscore.timer;

/**
 * 一定時間後にタスクを実行できるインターフェースです。
 */
public interface SSCoreSchedulable {

    /**
     * ms秒後にRunnableを実行します。
     * すでにスケジューリングされている場合はキャンセルしてからスケジュールします。
     * @param runnable 実行したいRunnable
     * @param ms runnableを実行したい時間
     */
    void cancelAndSchedule(Runnable runnable, long ms);

    /**
     * スケジューリングされた処理をキャンセルします。
     */
    void cancelIfScheduled();

    /**
     * スケジューリングがされているかどうかを返します。
     * @return スケジューリングがされていればtrue
     */
    boolean isScheduled();
}
