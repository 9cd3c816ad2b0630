/*
 * Base class for staged asset loading through a libGDX AssetManager. setStated or
 * setLoadEventListener sets isLoading to false and queues assets through loadAssets. loading(),
 * polled repeatedly, then runs build() and notifies the listener once the manager finishes. The
 * fields stated and oldstated remember one previous state.
 */
package com.evdevel.gdx.core.base;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

/**
 * 资源加载
 */
public abstract class BaseAssets {

    //加载事件监听
    public interface LoadEventListener {
        void loadFinish();
    }

    public int stated = -1;  //当前状态
    public int oldstated = -1;  //上个状态

    protected LoadEventListener listener;
    protected boolean isLoading;
    protected AssetManager assetManager;

    protected BaseAssets() {
        assetManager = new AssetManager();
        // Starts true, so loading() does nothing until a setter makes it false.
        isLoading = true;
    }

    /**
     * 资源加载完成后调用build()并通知监听
     */
    public void loading() {
        if (isLoading == false) {
            // update() returns true only after every queued asset has finished, so keep calling
            // loading() each frame until then.
            if (assetManager.update()) {
                build();
                // Setting it back to true means build and loadFinish happen only once per request.
                isLoading = true;
                if (listener != null)
                    listener.loadFinish();
            }
        }
    }

    /**
     * 加载完成之后的初始化
     */
    protected void build() {
        // Order matters: sounds load after the textures.
        getTextures();
        loadTextures();
        loadSound();
    }

    /**
     * 加入资源
     */
    protected abstract void getTextures();

    /**
     * 加载界面资源
     */
    public abstract void loadAssets();

    /**
     * 从asset获取图片
     */
    protected abstract void loadTextures();

    /**
     * 加载音效
     * 在loadTextures()之后使用
     */
    protected void loadSound() {
    }

    /**
     * 为音频设置属性
     */
    protected Music setMusic(Music music, boolean loop, float volume) {
        music.setLooping(loop);
        music.setVolume(volume);
        return music;
    }

    /**
     * 卸载资源
     */
    public abstract void unloadAssets();

    /**
     * 设置初始状态&加载资源
     */
    public void setStated(int stated, LoadEventListener event) {
        oldstated = this.stated;
        this.stated = stated;
        isLoading = false;
        loadAssets();
        // Stored after queuing, and loadFinish fires only from a later loading() call.
        this.listener = event;
    }

    /**
     * 恢复资源
     */
    public void setState() {
        // Goes back one step only. After setStated(2) from state 1, this restores 1 and sets
        // oldstated to -1, so a second call makes stated -1.
        stated = oldstated;
        oldstated = -1;
    }

    /**
     * 设置回调
     */
    public void setLoadEventListener(LoadEventListener event) {
        isLoading = false;
        loadAssets();
        this.listener = event;
    }

}
