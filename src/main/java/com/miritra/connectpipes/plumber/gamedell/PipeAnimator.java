/*
 * Builds one-shot frame-by-frame AnimationDrawables for the pipe, cross, finish and valve tiles
 * from fixed lists of drawable resource ids. The constructor picks a total play time from the
 * level number. buildAnimation spreads that time over whichever frames it uses, so every animation
 * lasts about the same time however many frames it has. Each getter calls buildAnimation and
 * returns a new drawable with its frames loaded fresh from resources, so callers need not share
 * instances.
 */
package com.miritra.connectpipes.plumber.gamedell;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;

public class PipeAnimator
{
	/**
	 * The frame lists are static and shared by all instances. Their order is the play order, and
	 * their length sets the time per frame.
	 */
	private static int[] pipeFrames =
	{
		R.drawable.pipe1,
		R.drawable.pipe2,
		R.drawable.pipe3,
		R.drawable.pipe4,
		R.drawable.pipe5,
		R.drawable.pipe6,
		R.drawable.pipe7,
		R.drawable.pipe8,
		R.drawable.pipe9,
		R.drawable.pipe10,
		R.drawable.pipe11
	};

	/**
	 * The pipe290 and pipe90 lists have 8 and 7 frames, so at 400 ms their frames last 50 and 57
	 * ms.
	 */
	private static int[] pipe290Frames =
	{
		R.drawable.pipe290_1,
		R.drawable.pipe290_2,
		R.drawable.pipe290_3,
		R.drawable.pipe290_4,
		R.drawable.pipe290_5,
		R.drawable.pipe290_6,
		R.drawable.pipe290_7,
		R.drawable.pipe290_8
	};

	private static int[] pipe290FlipFrames =
	{
		R.drawable.pipe290_1_flip,
		R.drawable.pipe290_2_flip,
		R.drawable.pipe290_3_flip,
		R.drawable.pipe290_4_flip,
		R.drawable.pipe290_5_flip,
		R.drawable.pipe290_6_flip,
		R.drawable.pipe290_7_flip,
		R.drawable.pipe290_8_flip
	};

	private static int[] pipe290BackFrames =
	{
		R.drawable.pipe290_1_back,
		R.drawable.pipe290_2_back,
		R.drawable.pipe290_3_back,
		R.drawable.pipe290_4_back,
		R.drawable.pipe290_5_back,
		R.drawable.pipe290_6_back,
		R.drawable.pipe290_7_back,
		R.drawable.pipe290_8_back
	};

	private static int[] pipe290BackFlipFrames =
	{
		R.drawable.pipe290_1_back_flip,
		R.drawable.pipe290_2_back_flip,
		R.drawable.pipe290_3_back_flip,
		R.drawable.pipe290_4_back_flip,
		R.drawable.pipe290_5_back_flip,
		R.drawable.pipe290_6_back_flip,
		R.drawable.pipe290_7_back_flip,
		R.drawable.pipe290_8_back_flip
	};

	private static int[] pipe90Frames =
	{
		R.drawable.pipe90_2,
		R.drawable.pipe90_3,
		R.drawable.pipe90_4,
		R.drawable.pipe90_5,
		R.drawable.pipe90_6,
		R.drawable.pipe90_7,
		R.drawable.pipe90_8
	};

	private static int[] pipe90SecondFrames =
	{
		R.drawable.pipe90_2_2,
		R.drawable.pipe90_3_2,
		R.drawable.pipe90_4_2,
		R.drawable.pipe90_5_2,
		R.drawable.pipe90_6_2,
		R.drawable.pipe90_7_2,
		R.drawable.pipe90_8_2
	};

	/**
	 * The four cross lists have 11 frames each, like pipeFrames, so paired back and front layers
	 * step in time.
	 */
	private static int[] crossBackFrames =
	{
		R.drawable.cross1_back,
		R.drawable.cross2_back,
		R.drawable.cross3_back,
		R.drawable.cross4_back,
		R.drawable.cross5_back,
		R.drawable.cross6_back,
		R.drawable.cross7_back,
		R.drawable.cross8_back,
		R.drawable.cross9_back,
		R.drawable.cross10_back,
		R.drawable.cross11_back
	};

	private static int[] crossFrontFrames =
	{
		R.drawable.cross1_front,
		R.drawable.cross2_front,
		R.drawable.cross3_front,
		R.drawable.cross4_front,
		R.drawable.cross5_front,
		R.drawable.cross6_front,
		R.drawable.cross7_front,
		R.drawable.cross8_front,
		R.drawable.cross9_front,
		R.drawable.cross10_front,
		R.drawable.cross11_front
	};

	private static int[] crossFilledBackFrames =
	{
		R.drawable.cross1_filled_back,
		R.drawable.cross2_filled_back,
		R.drawable.cross3_filled_back,
		R.drawable.cross4_filled_back,
		R.drawable.cross5_filled_back,
		R.drawable.cross6_filled_back,
		R.drawable.cross7_filled_back,
		R.drawable.cross8_filled_back,
		R.drawable.cross9_filled_back,
		R.drawable.cross10_filled_back,
		R.drawable.cross11_filled_back
	};

	private static int[] crossFilledFrontFrames =
	{
		R.drawable.cross1_filled_front,
		R.drawable.cross2_filled_front,
		R.drawable.cross3_filled_front,
		R.drawable.cross4_filled_front,
		R.drawable.cross5_filled_front,
		R.drawable.cross6_filled_front,
		R.drawable.cross7_filled_front,
		R.drawable.cross8_filled_front,
		R.drawable.cross9_filled_front,
		R.drawable.cross10_filled_front,
		R.drawable.cross11_filled_front
	};

	/**
	 * The finish lists have 22, 19, 19 and 20 frames (down, left, right, up), so at 400 ms a down
	 * frame lasts 18 ms and a left frame 21 ms.
	 */
	private static int[] finishDownFrames =
	{
		R.drawable.finish_1_down,
		R.drawable.finish_2_down,
		R.drawable.finish_3_down,
		R.drawable.finish_4_down,
		R.drawable.finish_5_down,
		R.drawable.finish_6_down,
		R.drawable.finish_7_down,
		R.drawable.finish_8_down,
		R.drawable.finish_9_down,
		R.drawable.finish_10_down,
		R.drawable.finish_11_down,
		R.drawable.finish_12_down,
		R.drawable.finish_13_down,
		R.drawable.finish_14_down,
		R.drawable.finish_15_down,
		R.drawable.finish_16_down,
		R.drawable.finish_17_down,
		R.drawable.finish_19_down,
		R.drawable.finish_20_down,
		R.drawable.finish_21_down,
		R.drawable.finish_22_down,
		R.drawable.finish_23_down,
	};

	private static int[] finishLeftFrames =
	{
		R.drawable.finish_1_left,
		R.drawable.finish_2_left,
		R.drawable.finish_3_left,
		R.drawable.finish_4_left,
		R.drawable.finish_5_left,
		R.drawable.finish_6_left,
		R.drawable.finish_7_left,
		R.drawable.finish_8_left,
		R.drawable.finish_9_left,
		R.drawable.finish_10_left,
		R.drawable.finish_11_left,
		R.drawable.finish_12_left,
		R.drawable.finish_13_left,
		R.drawable.finish_14_left,
		R.drawable.finish_15_left,
		R.drawable.finish_16_left,
		R.drawable.finish_17_left,
		R.drawable.finish_19_left,
		R.drawable.finish_20_left,
	};

	private static int[] finishRightFrames =
	{
		R.drawable.finish_1_right,
		R.drawable.finish_2_right,
		R.drawable.finish_3_right,
		R.drawable.finish_4_right,
		R.drawable.finish_5_right,
		R.drawable.finish_6_right,
		R.drawable.finish_7_right,
		R.drawable.finish_8_right,
		R.drawable.finish_9_right,
		R.drawable.finish_10_right,
		R.drawable.finish_11_right,
		R.drawable.finish_12_right,
		R.drawable.finish_13_right,
		R.drawable.finish_14_right,
		R.drawable.finish_15_right,
		R.drawable.finish_16_right,
		R.drawable.finish_17_right,
		R.drawable.finish_19_right,
		R.drawable.finish_20_right,
	};

	private static int[] finishUpFrames =
	{
		R.drawable.finish_1_up,
		R.drawable.finish_2_up,
		R.drawable.finish_3_up,
		R.drawable.finish_4_up,
		R.drawable.finish_5_up,
		R.drawable.finish_6_up,
		R.drawable.finish_7_up,
		R.drawable.finish_8_up,
		R.drawable.finish_9_up,
		R.drawable.finish_10_up,
		R.drawable.finish_11_up,
		R.drawable.finish_12_up,
		R.drawable.finish_13_up,
		R.drawable.finish_14_up,
		R.drawable.finish_15_up,
		R.drawable.finish_16_up,
		R.drawable.finish_17_up,
		R.drawable.finish_19_up,
		R.drawable.finish_20_up,
		R.drawable.finish_21_up,
	};

	/**
	 * Begins and ends with the same drawable, so the valve comes to rest on its starting frame.
	 */
	private static int[] valveFrames =
	{
		R.drawable.valve2,
		R.drawable.valve3,
		R.drawable.valve4,
		R.drawable.valve5,
		R.drawable.valve6,
		R.drawable.valve7,
		R.drawable.valve8,
		R.drawable.valve9,
		R.drawable.valve10,
		R.drawable.valve11,
		R.drawable.valve2,
	};

	/**
	 * getValveBackgroundAnimation can start part way through this 18-frame list.
	 */
	private static int[] valveBackgroundFrames =
	{
		R.drawable.valvebg_1,
		R.drawable.valvebg_2,
		R.drawable.valvebg_3,
		R.drawable.valvebg_4,
		R.drawable.valvebg_5,
		R.drawable.valvebg_6,
		R.drawable.valvebg_7,
		R.drawable.valvebg_8,
		R.drawable.valvebg_9,
		R.drawable.valvebg_10,
		R.drawable.valvebg_11,
		R.drawable.valvebg_12,
		R.drawable.valvebg_13,
		R.drawable.valvebg_14,
		R.drawable.valvebg_15,
		R.drawable.valvebg_16,
		R.drawable.valvebg_17,
		R.drawable.valvebg_18,
	};

	private Context context;
	/**
	 * Total play time in milliseconds for one animation, set once in the constructor.
	 */
	private int frameDuration;

	public PipeAnimator(Context context, int levelNumber)
	{
		this.context = context;
		// Levels up to 10 get 400 ms, 11 to 20 get 350 ms, and all higher levels get 300 ms.
		if (levelNumber <= 10)
			frameDuration = 400;
		else if (levelNumber <= 20)
			frameDuration = 350;
		else if (levelNumber <= 30)
			frameDuration = 300;
		else
			frameDuration = 300;
	}

	/**
	 * The deprecated one-argument getDrawable is used only below Lollipop, and the suppression
	 * covers that call.
	 */
	@SuppressWarnings("deprecation")
	private AnimationDrawable buildAnimation(int[] frames, int index)
	{
		AnimationDrawable animation = new AnimationDrawable();
		// Stops on the last frame instead of looping.
		animation.setOneShot(true);
		System.out.println("ANIMATION__ index = " + index);
		// Uses frames from index to the end, each lasting frameDuration divided by the number
		// used, rounded down. For example, 11 frames at 400 ms give 36 ms each, 396 ms in total.
		for (int i = index; i < frames.length; i++)
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				animation.addFrame(context.getResources().getDrawable(frames[i], null), frameDuration / (frames.length - index));
			else
				animation.addFrame(context.getResources().getDrawable(frames[i]), frameDuration / (frames.length - index));

		return animation;
	}

	public AnimationDrawable getPipeAnimation()
	{
		return buildAnimation(pipeFrames, 0);
	}

	public AnimationDrawable getPipe290Animation()
	{
		return buildAnimation(pipe290Frames, 0);
	}

	public AnimationDrawable getPipe290FlipAnimation()
	{
		return buildAnimation(pipe290FlipFrames, 0);
	}

	public AnimationDrawable getPipe290BackAnimation()
	{
		return buildAnimation(pipe290BackFrames, 0);
	}

	public AnimationDrawable getPipe290BackFlipAnimation()
	{
		return buildAnimation(pipe290BackFlipFrames, 0);
	}

	public AnimationDrawable getPipe90Animation()
	{
		return buildAnimation(pipe90Frames, 0);
	}

	public AnimationDrawable getPipe90SecondAnimation()
	{
		return buildAnimation(pipe90SecondFrames, 0);
	}

	public AnimationDrawable getCrossBackAnimation()
	{
		return buildAnimation(crossBackFrames, 0);
	}

	public AnimationDrawable getCrossFrontAnimation()
	{
		return buildAnimation(crossFrontFrames, 0);
	}

	public AnimationDrawable getCrossFilledBackAnimation()
	{
		return buildAnimation(crossFilledBackFrames, 0);
	}

	public AnimationDrawable getCrossFilledFrontAnimation()
	{
		return buildAnimation(crossFilledFrontFrames, 0);
	}

	public AnimationDrawable getFinishDownAnimation()
	{
		return buildAnimation(finishDownFrames, 0);
	}

	public AnimationDrawable getFinishLeftAnimation()
	{
		return buildAnimation(finishLeftFrames, 0);
	}

	public AnimationDrawable getFinishRightAnimation()
	{
		return buildAnimation(finishRightFrames, 0);
	}

	public AnimationDrawable getFinishUpAnimation()
	{
		return buildAnimation(finishUpFrames, 0);
	}

	public AnimationDrawable getValveAnimation()
	{
		return buildAnimation(valveFrames, 0);
	}

	/**
	 * Color 1 starts at index 11 and uses 7 frames, color 2 starts at index 6 and uses 12, and any
	 * other color uses all 18. At 400 ms that gives 57, 33 and 22 ms per frame.
	 */
	public AnimationDrawable getValveBackgroundAnimation(int color)
	{
		int index = 0;
		if (color == 1)
			index = 11;
		else if (color == 2)
			index = 6;
		return buildAnimation(valveBackgroundFrames, index);
	}

	/**
	 * Lets callers time follow-up steps to the length of a whole animation.
	 */
	public int getFrameDuration()
	{
		return frameDuration;
	}
}
