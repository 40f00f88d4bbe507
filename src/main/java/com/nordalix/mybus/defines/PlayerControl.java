/*
 * Controls a playing flag, a reset, and a readable position.
 */
package com.nordalix.mybus.defines;

public interface PlayerControl {
	public void setPlaying(boolean playing);
	public boolean isPlaying();
	public void reset();
	public int getPosition();
}
