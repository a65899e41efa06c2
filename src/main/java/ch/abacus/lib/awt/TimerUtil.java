package ch.abacus.lib.awt;

import javax.annotation.Nonnull;
import javax.swing.Timer;

public class TimerUtil
{
    private TimerUtil()
    {
    }

    /**
     * Start a timer which
     * will run the listener runnable delayed with the given delay value.
     */
    public static void runDelayed(int delay, final @Nonnull Runnable listener)
    {
        Timer timer = new Timer(delay, e -> listener.run());
        // Without this the timer would fire the listener again every delay milliseconds.
        timer.setRepeats(false);
        timer.start();
    }
}
