/*
 * Keeps one process-wide object of session state that callers reach through getIntance() and read
 * or write with plain getters and setters. It holds the user and hero, the current map and
 * section, a remaining-times count, saved music and sound values, a pause flag and a UID string.
 */
package org.evdevel.mecha.utils;

import java.util.Random;

import org.evdevel.mecha.entity2.Hero;
import org.evdevel.mecha.entity2.UserInfo;

public class Singleton {
	private static final Singleton singleton = new Singleton();
	private Hero hero;
	public int randomIndex;
	public boolean ismusic =false;
private UserInfo userInfo;
	private float lastMusic;
	private float lastSound;
	private boolean pause;
	private int curMapIndex;
	private String UID;
	
	
	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	private int curSectionIndex;
	
	private int remain_times;

	private Singleton() {
	}
	/**
	 * Returns the instance built when the class loads, which is the same object on every call.
	 */
	public static Singleton getIntance(){
		return singleton==null?new Singleton():singleton;
	}
	
	public float getLastMusic() {
		return lastMusic;
	}
	public void setLastMusic(float lastMusic) {
		this.lastMusic = lastMusic;
	}
	public float getLastSound() {
		return lastSound;
	}

	public int getRemain_times() {
		return remain_times;
	}

	public void setRemain_times(int remain_times) {
		this.remain_times = remain_times;
	}

	public int getCurSectionIndex() {
		return curSectionIndex;
	}
	public void setCurSectionIndex(int curSectionIndex) {
		this.curSectionIndex = curSectionIndex;
	}
	public void setLastSound(float lastSound) {
		this.lastSound = lastSound;
	}
	public void setPause(boolean pause) {
		this.pause = pause;
	}
	public boolean isPause() {
		return pause;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public Hero getHero() {
		return hero;
	}
	public void setHero(Hero hero) {
		this.hero = hero;
	}
	
	public int getCurMapIndex() {
		return curMapIndex;
	}
	/**
	 * Returns nothing and only stores a value from 0 to 5 in
	 * randomIndex, drawn from a new Random on each call.
	 */
	public void pickRandomIndex(){
		randomIndex =new Random().nextInt(6);
	}
	public void setCurMapIndex(int curMapIndex) {
		this.curMapIndex = curMapIndex;
		// Overwrites any earlier random pick, so after setCurMapIndex(2) randomIndex reads 2 until
		// pickRandomIndex() runs again.
		randomIndex = curMapIndex;
	}
}
