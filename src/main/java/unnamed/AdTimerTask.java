package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

import ads.AdView;

/**
 * Kind 1 repaints the target canvas. Kind 2 resets the target AdView when its image has not
 * arrived, so the next paint loads it again.
 */
public final class AdTimerTask extends TimerTask {

	private int kind;
	private Object target;

	public AdTimerTask(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	public final void run() {
		if (kind == 1)
			AdLoader.repaintCanvas((Canvas) target);
		else if (kind == 2 && !((AdView) target).imageReady)
			((AdView) target).reset();
	}
}
