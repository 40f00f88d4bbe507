/*
 * Adds to a percentage capped at 100 (90 plus 20 gives 100), zeroes idleTime on each addProgress,
 * and reports through the overridable onProgressChanged.
 */
package cn.quaveza.mms;

/**
 * 进度计数器
 */
public class ProgressCounter {
	public long idleTime; // 阻塞时间
	public int progress; // 已完成任务百分比
	public int baseValue = 0; // 基准值

	public void addProgress(int count) {
		this.idleTime = 0;

		this.progress += count;
		if (this.progress > 100)
			this.progress = 100;

		this.onProgressChanged(this.progress);
	}

	public void setBounds(float f, float g, int baseValue, int max) {
	}

	public void onProgressChanged(int progress) {
		// Override me
	}
}
