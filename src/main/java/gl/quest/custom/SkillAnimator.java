/*
 * Chains view-property animations through end actions: start2 fades and scales the chip in, waits,
 * then calls flyToTarget. flyToTarget moves the chip onto the target's centre and removes it, then
 * calls animateCountBubble, which pulses the bubble and runs listener. The full run takes about
 * 300 + 600 + 400 + 300 = 1600 ms.
 */
package gl.quest.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Animates a picked skill chip: it pops in, flies into the skill count bubble and leaves the
 * layout, then the bubble pops and the listener runs (to refresh the count).
 */
public class SkillAnimator {

	private final View chip;
	private final View target;
	private final TextView text;
	private final View bubble;
	/**
	 * Read only at the very end of animateCountBubble. If it is null, the animation still plays
	 * and nothing is run.
	 */
	private Runnable listener;

	public SkillAnimator(View chip, View target, TextView text, View bubble) {
		this.chip = chip;
		this.target = target;
		this.text = text;
		this.bubble = bubble;
	}

	public void setListener2(Runnable listener) {
		this.listener = listener;
	}

	/** Pops the count bubble, then runs the listener. */
	public void animateCountBubble() {
		// The bubble grows to 1.3x in 150 ms and then returns to 1x in 150 ms, and the listener
		// runs only after the return.
		bubble.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150).withEndAction(new Runnable() {
			@Override public void run() {
				bubble.animate().scaleX(1f).scaleY(1f).setDuration(150).withEndAction(new Runnable() {
					@Override public void run() {
						if (listener != null) listener.run();
					}
				});
			}
		});
	}

	/** Pops the chip in, holds it, then flies it into the bubble. */
	public void start2() {
		// Sets the starting state explicitly so the pop-in always begins from invisible and half
		// size.
		chip.setAlpha(0f);
		chip.setScaleX(0.5f);
		chip.setScaleY(0.5f);
		chip.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).withEndAction(new Runnable() {
			@Override public void run() {
				// Waits 600 ms at full size before the flight begins.
				chip.postDelayed(new Runnable() {
					@Override public void run() {
						flyToTarget();
					}
				}, 600);
			}
		});
	}

	private void flyToTarget() {
		int[] from = new int[2];
		int[] to = new int[2];
		chip.getLocationOnScreen(from);
		target.getLocationOnScreen(to);
		// Moves centre to centre on screen. For example, a 100-wide chip at x 50 and a 40-wide
		// target at x 400 give dx = 420 - 100 = 320.
		float dx = to[0] + target.getWidth() / 2f - (from[0] + chip.getWidth() / 2f);
		float dy = to[1] + target.getHeight() / 2f - (from[1] + chip.getHeight() / 2f);
		// The text fades out in 200 ms while the chip flies for 400 ms; a null text is allowed.
		if (text != null) text.animate().alpha(0f).setDuration(200);
		chip.animate().translationX(dx).translationY(dy).scaleX(0.2f).scaleY(0.2f).alpha(0f).setDuration(400)
				.withEndAction(new Runnable() {
					@Override public void run() {
						// The chip is removed only if it is still attached, and the bubble pulse
						// follows in either case.
						if (chip.getParent() != null) ((ViewGroup) chip.getParent()).removeView(chip);
						animateCountBubble();
					}
				});
	}
}
