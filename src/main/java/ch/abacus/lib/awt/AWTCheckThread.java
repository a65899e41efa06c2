/*
 * Measures how quickly the Swing event dispatch thread picks up a queued task, and logs the
 * results from one background daemon thread. measureAWTSpeed times one empty task posted through
 * invokeLater and returns the nanoseconds taken, or -1 after a one-second wait. avgAWTSpeed
 * averages a hundred such samples. init creates at most one monitoring thread; building it takes a
 * baseline average on the caller's thread. run then logs ten-sample rounds, one after another,
 * until the thread is interrupted.
 */
package ch.abacus.lib.awt;

import ch.abacus.java.ExceptionUtil;
import ch.abacus.java.FileUtil;
import ch.abacus.java.LogLevel;
import ch.abacus.java.shell.ShellUtil;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import sun.awt.shell.ShellFolder;

public class AWTCheckThread implements Runnable {                       //NOSONAR

	private static final Logger LOG = Logger.getLogger(AWTCheckThread.class.getSimpleName());

	/**
	 * Holds the monitor thread that init started; stays null until an init call wins the
	 * compare-and-set.
	 */
	private static final AtomicReference<Thread> mCheckThread = new AtomicReference<>();

	/**
	 * Baseline from avgAWTSpeed, or -1 when half or fewer of its samples answered within the
	 * timeout.
	 */
	private final long mAvgAWTSpeed; // the avg speed in nano seconds

	private static final int MAX_AVG_CHECK_COUNT = 100;


	public AWTCheckThread() {
		try {
			mAvgAWTSpeed = avgAWTSpeed();
		} catch (InterruptedException e) {
			throw ExceptionUtil.toUnchecked(e);
		}
	}


	@Override
	public void run() {
		LOG.log(LogLevel.DEBUG_INFO, "AWT avg is " + mAvgAWTSpeed + "ns");
		while (true) {
			try {
				// Each round takes ten samples about 100 ms apart and counts timeouts separately,
				// so the logged average covers answered samples only, or shows -1 if none
				// answered.
				int timeCount = 0, timeoutCount = 0;
				long time = 0;
				for (int i = 0; i < 10; ++i) {
					final long t = measureAWTSpeed();
					if (t == -1) {
						++timeoutCount;
					} else if (t >= 0) {
						++timeCount;
						time += t;
					}
					Thread.sleep(100);
				}
				LOG.log(LogLevel.DEBUG_INFO, "AWT round avg is " + (timeCount > 0 ? time / timeCount : -1)
						+ "ns, timeouts: " + timeoutCount);

			} catch (InterruptedException ie) {
				LOG.warning("AWT CheckThread interrupted");
				return;
			} catch (Throwable e) {
				// keep checking
			}

		}
	}



	public static long avgAWTSpeed() throws InterruptedException {
		int count = 0;
		long time = 0;
		for (int i = 0; i < MAX_AVG_CHECK_COUNT; ++i) {
			final long m = measureAWTSpeed();
			if (m >= 0) {
				time += m;
				++count;
			}
		}
		// More than 50 of the 100 samples must answer: 60 answers totalling 6,000,000 ns give
		// 100,000 ns, while exactly 50 answers give -1.
		return count > MAX_AVG_CHECK_COUNT / 2 ? (time / count) : -1;
	}

	public static long measureAWTSpeed() throws InterruptedException {
		final CountDownLatch latch = new CountDownLatch(1);
		final long startTime = System.nanoTime();
		SwingUtilities.invokeLater(latch::countDown);
		// Returns as soon as the dispatch thread runs the countdown; if that has not happened
		// within one second, the sample counts as -1.
		if (latch.await(1, TimeUnit.SECONDS)) {
			return System.nanoTime() - startTime;
		}

		return -1L;
	}



	public static void init() {
		Thread threadInstance = mCheckThread.get();

		if (threadInstance == null) {
			// Racing callers may each build an instance and take its baseline, but only the thread
			// that wins the compare-and-set below is started.
			threadInstance = new Thread(null, new AWTCheckThread(),
					AWTCheckThread.class.getSimpleName());
			// As a daemon, the monitor does not keep the JVM running once all other threads have
			// ended.
			threadInstance.setDaemon(true);
			if (mCheckThread.compareAndSet(null, threadInstance)) {
				threadInstance.start();
			}
		}

	}

	@SuppressWarnings("restriction")
	public static void main(String[] args) throws IOException {
		File[] roots = File.listRoots();

		for (File root : roots) {
			ShellFolder sf = ShellUtil.getShellFolder(root);
			Image icon = sf.getIcon(false);
			if (icon != null) {
				BufferedImage bi = ImageUtil.toBufferedImage(icon);
				ImageIO.write(bi, "png", new File("c:\\Temp\\images",
						"img_" + FileUtil.replaceInvalidFileNameChars(
								root.toString(), '_') + ".png"));
			}
		}

	}

}
