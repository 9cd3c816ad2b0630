/*
 * Drives a libGDX application by owning the current screen, a stack of screens set aside by push,
 * a full-window transition overlay, the asset loaders and the client network service. Each frame
 * it draws the screen, the overlay and the loading animation, then advances both asset loaders. A
 * screen switch disables input, disposes or hides the old screen, runs the transition's hide, lets
 * handler unload or load assets by LoadType, and in loadFinish installs the new screen before
 * input returns. Server replies arrive on the network thread, are posted to the render thread and
 * fanned out to registered listeners. The send methods either answer from a per-type attribute
 * cached on the session or build a JSON request and wait under a loading dialog keyed by waitType.
 */
package com.evdevel.gdx.core.base;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdx.core.BridgeListener;
import com.evdevel.gdx.core.interfaces.MessageListener;
import com.evdevel.gdx.core.interfaces.OnClickListener;
import com.evdevel.gdx.core.interfaces.ResultListener;
import com.evdevel.gdx.core.interfaces.TimerInterface;
import com.evdevel.gdx.core.transition.BaseTransition;
import com.evdevel.gdx.core.transition.FadeTransition;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.evdevel.mecha.LoadingDialog;
import org.evdevel.mecha.MessageDialog;
import org.evdevel.mecha.actor.GameManager;
import org.evdevel.mecha.assets.Assets;
import org.evdevel.mecha.assets.PubAssets;
import org.evdevel.mecha.enums.LoadType;
import org.evdevel.mecha.graphics.FPS;
import org.evdevel.mecha.graphics.Loading;
import org.evdevel.mecha.network.ClientNetService;
import org.evdevel.mecha.screens.MenuScreen;
import org.evdevel.mecha.utils.Singleton;
import org.evdevel.net.IoSession;

/**
 * Subclasses supply initFirstScreen, which picks the first screen once public assets are ready,
 * and setMusic, which each screen switch calls with the incoming screen.
 */
public abstract class BaseGame implements ApplicationListener,TimerInterface{
    /**
     * Set by the constructor, so the most recently constructed game is the one getIntance returns;
     * it stays null until a BaseGame exists.
     */
    private static BaseGame intance;
    protected BaseAssets assets;
    protected BaseScreen baseScreen;
    protected SpriteBatch batch;
    /**
     * Holds one full-window image whose root alpha a transition animates; it is drawn above the
     * current screen every frame.
     */
    protected Stage transitionStage; // 转场效果

    /**
     * Loader for shared assets; its finish callback is what starts the first screen.
     */
    protected PubAssets loadPublicAssets;

    /**
     * When non-null, volume changes are applied to it immediately.
     */
    protected Music curMusic;// 正在播放的音乐
    /**
     * Music volume, starting at full; setVolume passes it straight to Music.setVolume.
     */
    private float volume = 1;
    /**
     * Sound-effect volume, starting at full; applied to PubAssets.soundPool when that pool exists.
     */
    private float effect = 1;
    public KeyBoardInterface keyBoardInterface;// 虚拟键盘接口

    /**
     * Starts with the loading animation visible, so render draws it until the first screen
     * switch's loadFinish clears the flag.
     */
    public BaseGame(KeyBoardInterface keyBoardInterface) {
        this.keyBoardInterface = keyBoardInterface;
        baseScreenStack = new Stack<BaseScreen>();
        intance = this;
        isLoadingShow = true;
    }
    /**
     * Holds screens set aside by pushScreen; popScreen restores the top one. If a push happens
     * while there is no current screen, null is pushed, and a later pop restores null and skips
     * show.
     */
    protected Stack<BaseScreen> baseScreenStack;
    /*************************************************分割线：加载/销毁****************************************************************************************/


    private Loading loading;// 加载动画
    private FPS fps;
    /**
     * Runs once before any frame. setListener must already have been called, because initDatabase
     * is invoked on the bridge listener here.
     */
    @Override
    public void create() {
        // 加载资源
        assets = new Assets();
        // Stage with a 2 by 2 unit viewport that does not keep aspect ratio, so the single image
        // stretches over the whole window.
        transitionStage = new Stage(2, 2, false);
        Assets.transition = new Texture(Gdx.files.internal("transition.png"));
        Assets.transition2 = new Texture(Gdx.files.internal("transition2.png"));
        Assets.transition3 = new Texture(Gdx.files.internal("transition3.png"));
        Assets.wait = new Texture(Gdx.files.internal("wait.png"));
        Image image = new Image(Assets.transition);
        transitionStage.addActor(image);
        // Alpha 0 keeps the overlay invisible until a transition raises it.
        transitionStage.getRoot().getColor().a = 0;

        Assets.skin = new Skin(Gdx.files.internal("skin/default.json"));
        // Linear filtering on the font texture smooths glyphs when they are scaled.
        Assets.skin.getFont("default-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Assets.font = Assets.skin.getFont("default-font");
        Assets.fontStyle=new Label.LabelStyle(Assets.font, Color.valueOf("96FFFF"));
        loading = new Loading();
        loadingDialog = new LoadingDialog();
        fps = new FPS();
        batch = new SpriteBatch();
        // 网络服务
        clientNetService = new ClientNetService(getAssetsResourceAsStream("appinfo/config.xml"));
        // Both listener lists are created here, so addMessageListener and addResultListener only
        // take effect after create has run.
        messageListeners = new ArrayList<MessageListener>();
        resultListeners = new ArrayList<ResultListener>();
        // Registers the private listener, which forwards replies to the render thread before
        // dispatching them.
        clientNetService.setMessageListener(messageListener);
        // 加载数据库
        listener.initDatabase();

        loadPublicAssets = new PubAssets();
        // When public assets finish, sound is muted through GameManager if the music setting is
        // off, and then the subclass chooses the first screen.
        loadPublicAssets.setLoadEventListener(new BaseAssets.LoadEventListener() {
            @Override
            public void loadFinish() {
                if (!Singleton.getIntance().ismusic) {
                    GameManager.getIntance().setVolume(0);
                    GameManager.getIntance().setEffect(0);
                }
                initFirstScreen();
            }
        });

    }

    /**
     * Called once the public asset loader reports that loading has finished.
     */
    public abstract void initFirstScreen();

    /**
     * Releases the current screen first, then the assets of both loaders.
     */
    @Override
    public void dispose() {
        if (baseScreen != null)
            baseScreen.dispose();

        if (assets != null)
            assets.unloadAssets();

        if (loadPublicAssets != null)
            loadPublicAssets.unloadAssets();
    }

    @Override
    public void pause() {
        if (baseScreen != null)
            baseScreen.pause();
    }

    /**
     * Asks the platform bridge to show its pause UI before the current screen resumes.
     */
    @Override
    public void resume() {
        getIntance().getListener().showPause();
        if (baseScreen != null)
            baseScreen.resume();
    }

    /**
     * Draws in order: cleared background, current screen, transition overlay, then the loading
     * animation on top. Asset loading only advances while frames are rendered. The animation is
     * centred horizontally at y = 50; on an 800-pixel-wide window with a 200-wide animation, x =
     * (800 - 200) / 2 = 300.
     */
    @Override
    public void render() {
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        if (baseScreen != null)
            baseScreen.render(Gdx.graphics.getDeltaTime());

        // The overlay acts with the same frame delta as the screen, so transitions advance in step
        // with rendering.
        transitionStage.act(Gdx.graphics.getDeltaTime());
        transitionStage.draw();
        if (isLoadingShow)
            loading.draw(batch, (Gdx.graphics.getWidth() - loading.getWidth()) / 2.0f, 50);

        // Each loader advances its queue by one step per frame; finish callbacks such as
        // loadFinish are driven from here.
        if (assets != null)
            assets.loading();

        if (loadPublicAssets != null)
            loadPublicAssets.loading();
    }

    @Override
    public void resize(int width, int height) {
        if (baseScreen != null)
            baseScreen.resize(width, height);
    }
    /*************************************************************************************************************************************************/

    /*************************************************分割线：音乐音效拓展****************************************************************************************/

    /**
     * 设置背景音乐
     *
     * @param baseScreen
     */
    public abstract void setMusic(BaseScreen baseScreen, boolean ischange);

    public float getVolume() {
        return volume;
    }

    /**
     * Music started after this call does not get the value from here.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (curMusic != null) {
            curMusic.setVolume(volume);
        }
    }

    public float getEffect() {
        return effect;
    }

    /**
     * Only the shared sound pool is updated; when it does not exist yet, the value is just stored.
     */
    public void setEffect(float effect) {
        this.effect = effect;

        if (PubAssets.soundPool != null) {
            PubAssets.soundPool.setVolume(effect);
        }
    }

    /*************************************************分割线：场景管理****************************************************************************************/

    /**
     * 改变当前场景
     * <p>
     * <b>注：</b>需要重新设置inputProcessor
     *
     * @param baseScreen
     *            场景
     */
    public void setScreen(final BaseScreen baseScreen, LoadType type, int stated, final boolean ischange) {

        // This variant has no transition. Input returns directly inside loadFinish, and every
        // switch made this way also starts a background server connection.
        setInputDisable();
        if (this.baseScreen != null) {
            this.baseScreen.dispose();
        }

        // Depending on type, loadFinish may run synchronously inside handler or later from the
        // asset loader's frame-by-frame loading.
        handler(type, stated, new BaseAssets.LoadEventListener() {

            @Override
            public void loadFinish() {
                // Here music is set before the screen reference changes, but it is given the
                // incoming screen either way.
                setMusic(baseScreen, ischange);

                if (isLoadingShow) {
                    isLoadingShow = false;
                }


                // The new screen is created and then sized to the current window, because create
                // alone does not receive dimensions.
                BaseGame.this.baseScreen = baseScreen;
                if (BaseGame.this.baseScreen != null) {
                    BaseGame.this.baseScreen.create();
                    BaseGame.this.baseScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                }

                // The input multiplexer is rebuilt for the new screen, then a connection attempt
                // is started on a worker thread.
                setInputProcessor();
                netconnetion();
            }
        });

    }

    /**
     * The old screen is disposed at once but stays current until the hide animation finishes.
     * Input stays disabled from here until the transition's show runs setTouchRunnable.
     */
    public void setScreen(final BaseTransition transition, final BaseScreen baseScreen, final LoadType type, final int stated, final boolean ischange) {

        setInputDisable();
        if (this.baseScreen != null) {
            this.baseScreen.dispose();
        }

        transition.hidden(new Runnable() {

            @Override
            public void run() {
                // While this is null, render draws only the overlay and the loading animation.
                BaseGame.this.baseScreen = null;// 旧场景已销毁,卸载资源后不再绘制

                handler(type, stated, new BaseAssets.LoadEventListener() {

                    @Override
                    public void loadFinish() {
                        if (isLoadingShow) {
                            isLoadingShow = false;
                        }

                        BaseGame.this.baseScreen = baseScreen;
                        setMusic(baseScreen, ischange);
                        if (BaseGame.this.baseScreen != null) {
                            BaseGame.this.baseScreen.create();
                            BaseGame.this.baseScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                            // Input is restored through the runnable handed to show. If the new
                            // screen is null, show is never called and input stays disabled.
                            transition.show(setTouchRunnable);
                        }
                    }
                });
            }
        });

    }

    /**
     * Pushing hides the current screen instead of disposing it, so it can later be resumed by
     * popScreen with show rather than create.
     */
    public void pushScreen(final BaseTransition transition, final BaseScreen baseScreen, final LoadType type, final int stated, final boolean ischange) {

        setInputDisable();
        if (this.baseScreen != null) {
            this.baseScreen.hide();
        }

        transition.hidden(new Runnable() {

            @Override
            public void run() {


                handler(type, stated, new BaseAssets.LoadEventListener() {

                    @Override
                    public void loadFinish() {
                        if (isLoadingShow) {
                            isLoadingShow = false;
                        }

                        // The old screen is stacked only after loading finishes, so it remains the
                        // current screen during the hide animation.
                        baseScreenStack.push(BaseGame.this.baseScreen);// 推入场景栈
                        BaseGame.this.baseScreen = baseScreen;
                        setMusic(baseScreen, ischange);
                        if (BaseGame.this.baseScreen != null) {
                            BaseGame.this.baseScreen.create();
                            BaseGame.this.baseScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                            transition.show(setTouchRunnable);
                        }
                    }
                });

            }
        });

    }

    /**
     * Precondition: the stack must hold a screen, because java.util.Stack.pop throws
     * EmptyStackException when it is empty.
     */
    public void popScreen(final BaseTransition transition, final LoadType type, final int stated, final boolean ischange) {
        setInputDisable();
        if (baseScreen != null) {
            baseScreen.dispose();
        }
        transition.hidden(new Runnable() {

            @Override
            public void run() {
                baseScreen = null;// 旧场景已销毁,卸载资源后不再绘制
                handler(type, stated, new BaseAssets.LoadEventListener() {

                    @Override
                    public void loadFinish() {
                        if (isLoadingShow) {
                            isLoadingShow = false;
                        }

                        // The restored screen was only hidden, so it gets show instead of create;
                        // it is still resized in case the window changed meanwhile.
                        baseScreen = baseScreenStack.pop();
                        setMusic(baseScreen, ischange);
                        if (baseScreen != null) {
                            baseScreen.show();
                            baseScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                            transition.show(setTouchRunnable);
                        }

                    }
                });
            }
        });
    }

    /**
     * One shared instance is handed to every transition's show; it rebuilds input from whatever
     * screen is current when it runs.
     */
    Runnable setTouchRunnable = new Runnable() {
        @Override
        public void run() {
            setInputProcessor();
        }
    };

    /**
     * Every change uses a new FadeTransition built with 0.5f.
     */
    public void change(BaseScreen baseScreen, LoadType type, int stated, boolean ischange) {
        setScreen(new FadeTransition(0.5f), baseScreen, type, stated, ischange);
    }

    /**
     * NODISS_NOLOAD keeps assets and loads nothing, so handler calls loadFinish at once; the -1
     * state is not used in that case.
     */
    public void change(BaseScreen baseScreen, boolean ischange) {
        change(baseScreen, LoadType.NODISS_NOLOAD, -1, ischange);
    }

    /**
     * Same fade as change, but the current screen is kept on the stack.
     */
    public void push(BaseScreen baseScreen, LoadType type, int stated, boolean ischange) {
        pushScreen(new FadeTransition(0.5f), baseScreen, type, stated, ischange);
    }

    public void push(BaseScreen baseScreen, boolean ischange) {
        push(baseScreen, LoadType.NODISS_NOLOAD, -1, ischange);
    }

    /**
     * Pops with a fade; the stack must not be empty.
     */
    public void pop(LoadType type, int stated, boolean ischange) {
        popScreen(new FadeTransition(0.5f), type, stated, ischange);
    }

    public void pop(boolean ischange) {
        popScreen(new FadeTransition(0.5f), LoadType.NODISS_NOLOAD, -1, ischange);
    }

    /**
     * 设置输入接口
     */
    public void setInputProcessor() {
        if (baseScreen != null) {
            InputMultiplexer inputMultiplexer = new InputMultiplexer();
            inputMultiplexer.addProcessor(baseScreen.getGameStage());
            inputMultiplexer.addProcessor(baseScreen.getBackStage());
            Gdx.input.setInputProcessor(inputMultiplexer);
        }
    }

    /**
     * 取消所有输入
     */
    public void setInputDisable() {
        // With no current screen, the existing processor is left in place.
        if (baseScreen != null) {
            Gdx.input.setInputProcessor(null);
        }
    }

    public BaseScreen getBaseScreen() {
        return baseScreen;
    }

    /**
     * Exposes the overlay's root so transitions can change its colour and alpha.
     */
    public Group getTransitionImage() {
        return transitionStage.getRoot();
    }

    /**
     * Starts a new thread for each call; a null runnable is ignored.
     */
    public void startThread(Runnable runnable) {
        if(runnable != null) {
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

    /*************************************************分割线：网络****************************************************************************************/
    public boolean isrequest = false;
    public String tempUsername;
    public String tempPassword;

    // 连接网络
    public void netconnetion() {
        // Connecting blocks, so it runs on a worker thread while the platform progress UI is
        // shown. On failure, the left button starts another attempt on a new thread and the right
        // button exits the application.
        startThread(new Runnable() {


            @Override
            public void run() {
                listener.showProgress();
                // The dialog is built on this worker thread but added to the stage on the render
                // thread, and it needs a current screen for its stage.
                if (!clientNetService.connect()) {

                    final MessageDialog dialog =MessageDialog.make("重新连接", "退出游戏",
                            "连接服务器失败请重试!", true);
                    dialog.setLeftClickListener(new OnClickListener() {
                        @Override
                        public void onClick(Actor actor) {
                            netconnetion();
                        }
                    });
                    Gdx.app.postRunnable(new Runnable() {// 对话框要在libGDX的线程上加入舞台
                        @Override
                        public void run() {
                            dialog.show(getBaseScreen().getGameStage());
                        }
                    });
                    System.out.println("链接失败");
                    dialog.setRightClickListener(new OnClickListener() {
                        @Override
                        public void onClick(Actor actor) {
                            Gdx.app.exit();
                        }
                    });

                } else {
                    // A successful connection replaces the session that the send methods check.
                    session = clientNetService.getSession();

                }

                listener.hiddenProgress();
            }
        });

    }


    /**
     * Null until a connection succeeds; every send path checks it before use.
     */
    public IoSession session;

    /*************************************************分割线：网络****************************************************************************************/


    private BridgeListener listener;// 用于抽取一些平台的API

    /**
     * Must be called before create, which uses the listener for database setup.
     */
    public void setListener(BridgeListener listener) {
        this.listener = listener;
    }

    public BridgeListener getListener() {
        return listener;
    }

    public static BaseGame getIntance() {
        return intance;
    }

    /**
     * Set true by handler for every load type and cleared in each loadFinish callback. With the
     * NOLOAD types, loadFinish runs inside handler right after the flag is set, so the animation
     * is not drawn for that switch.
     */
    private boolean isLoadingShow;

    /**
     * The type chooses whether current assets are discarded and whether a load runs. With
     * DISS_LOAD and NODISS_LOAD, stated is passed to the asset loader and loadFinish fires later;
     * with the NOLOAD types it fires before handler returns. Any other value does nothing, so the
     * switch never completes.
     */
    public void handler(LoadType type, int stated, BaseAssets.LoadEventListener listener) {
        switch (type) {
            case DISS_LOAD:
                if (!isLoadingShow) {
                    isLoadingShow = true;
                }

                // Assets are discarded before the new state's set is queued, so the incoming
                // screen gets only what that state loads.
                assets.unloadAssets();
                assets.setStated(stated, listener);
                break;
            case DISS_NOLOAD:
                if (!isLoadingShow) {
                    isLoadingShow = true;
                }
                assets.unloadAssets();
                // loadFinish, and with it the new screen's create, runs before setState is called
                // on the assets.
                listener.loadFinish();
                assets.setState();
                break;
            case NODISS_LOAD:
                if (!isLoadingShow) {
                    isLoadingShow = true;
                }
                // Loads the set for stated on top of what is already loaded.
                assets.setStated(stated, listener);
                break;
            case NODISS_NOLOAD:
                if (!isLoadingShow) {
                    isLoadingShow = true;
                }
                listener.loadFinish();
                break;
            default:
                break;
        }
    }

    /**
     * 应该返回一个session
     *
     * @return
     */
    public IoSession getSession() {
        return session;
    }

    /*************************************************分割线：一些用处不大的****************************************************************************************/
    public String getSqliteDriver() {
        return "org.sqlite.JDBC";
    }

    public String getSqliteUrl() {
        // The database path is relative, so it resolves against the process working directory.
        return "jdbc:sqlite:zieckey2.db";
    }

    public InputStream getAssetsResourceAsStream(String file) {
        // Looked up through the thread's context class loader; getResourceAsStream returns null
        // when the resource is not found.
        return Thread.currentThread().getContextClassLoader().getResourceAsStream(file);
    }
    /*************************************************分割线：服务器相关****************************************************************************************/
    private List<MessageListener> messageListeners;
    /**
     * Unlike the message listeners, this list is public and changed without synchronization.
     */
    public List<ResultListener> resultListeners;
    private ClientNetService clientNetService;

    /**
     * Duplicate registrations are ignored, and changes synchronize on the list itself.
     */
    public void addMessageListener(MessageListener listener) {
        synchronized (messageListeners) {
            if (messageListeners != null && !messageListeners.contains(listener)) {
                messageListeners.add(listener);
            }
        }

    }

    /**
     * Removing a listener that is not registered has no effect.
     */
    public void removeMessageListener(MessageListener listener) {
        synchronized (messageListeners) {
            if (messageListeners != null)
                messageListeners.remove(listener);
        }
    }

    public void addResultListener(ResultListener listener) {
        if (resultListeners != null && !resultListeners.contains(listener))
            resultListeners.add(listener);
    }

    public void removeResultListener(ResultListener listener) {
        if (resultListeners != null)
            resultListeners.remove(listener);
    }

    /**
     * Installed on the network service in create. Replies are posted so that listeners and UI
     * changes run on the render thread.
     */
    private MessageListener messageListener = new MessageListener(){
        @Override
        public void onReceived(final String type, final JSONObject data) {
            // 回复在网络线程上到达,界面要在libGDX的线程上切换
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    received(type, data);
                }
            });
        }

        // Clears the waiting dialog when the awaited type arrives, shows any info text as a toast,
        // and then either handles a forced logout or passes the reply to every listener.
        private void received(String type, JSONObject data) {

            // Before any send sets waitType it is null, and equals(null) is false, so no dialog is
            // hidden.
            if (type.equals(waitType)) {
                hiddenProgress();
            }
            //信息提示
            if (data.has("info")) {
                try {
                    listener.showToast(data.getString("info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // An offline reply clears the cached session attributes and returns to the menu with
            // NODISS_LOAD and state 1; other listeners do not see this reply.
            if (type.equals("offline")) {
                System.out.println("hhhhhhhh");
                getIntance().session.removeAllAttribute();// 网络信息重置
                getIntance().change(new MenuScreen(), LoadType.NODISS_LOAD, 1, true);
                GameManager.getIntance().getListener().showToast("你已在别处登录，请切换账号");
            } else {
                // Uses an index loop reading the current size on each pass.
                for (int i = 0; i < messageListeners.size(); i++) {
                    messageListeners.get(i).onReceived(type, data);
                }
            }
        }

        // Failures are forwarded on the calling thread, without posting to the render thread.
        @Override
        public void onFaild(String error) {
            for (int i = 0; i < messageListeners.size(); i++) {
                messageListeners.get(i).onFaild(error);
            }
        }

        @Override
        public void timeout() {
        }

        // A closed session sends the player back to the menu with a toast, using the same switch
        // as the offline reply.
        @Override
        public void onClosed(IoSession session) {
            getIntance().change(new MenuScreen(), LoadType.NODISS_LOAD, 1, true);
            GameManager.getIntance().getListener().showToast("网络断开，请重新登录");

        }
    };


    /**
     * Sends a request with only its type and waits for the reply.
     */
    public void send(String type) throws JSONException {
        send(type, null, null, true);
    }

    public void send(String type, Boolean isReturn) throws JSONException {
        send(type, null, null, isReturn);
    }

    /**
     * Shorthand for send with isReturn true, which uses the 15000 timeout.
     */
    public void send(String type, String[] keys, Object[] values)
            throws JSONException {
        send(type, keys, values, true);
    }

    /**
     * Shorthand for send2 with isReturn true, which uses the 100000 timeout.
     */
    public void send2(String type, String[] keys, Object[] values)
            throws JSONException {
        send2(type, keys, values, true);
    }


    public void send2(String type, JSONObject sendObj)
            throws JSONException {
        send2(type, sendObj, true);
    }

    public void connectAndSend(String type, String[] keys, Object[] values)
            throws JSONException {
        connectAndSend(type, keys, values, true);
    }

    /**
     * Builds the same request as send but waits with a 100000 timeout instead of 15000. keys and
     * values pair up by index; keys {"id","lv"} with values {7,3} sends {"type":t,"id":7,"lv":3}.
     * values must be at least as long as keys.
     */
    public void send2(String type, String[] keys, Object[] values,
                      boolean isReturn) throws JSONException {
        // Without a live session the request is dropped: a reconnect starts in the background, and
        // the caller must send again.
        if (session == null || session.isClosing()) {
            netconnetion();
            listener.showToast("请求失败请重新请求！");
            return;

        }

        // A non-null attribute under this type acts as a cached reply. Listeners receive it
        // synchronously, with no network traffic, no waiting dialog and no info or offline
        // handling.
        Object obj = session.getAttribute(type);

        System.out.println("obj =" + obj);
        if (obj == null) {
            JSONObject parameters = new JSONObject();
            parameters.put("type", type);
            if (keys != null && values != null) {
                for (int i = 0; i < keys.length; i++) {
                    parameters.put(keys[i], values[i]);
                }
            }
            // Only one reply is awaited at a time; a newer request overwrites waitType.
            if (isReturn) {
                GameManager.getIntance().showProgress(100000, this);
                waitType = type;
            }
            clientNetService.send(parameters);
        } else {
            JSONObject data = (JSONObject) obj;
            for (MessageListener messageListener : messageListeners) {
                messageListener.onReceived(type, data);
            }
        }
    }

    /**
     * 先测试连接在发送消息
     *
     * @param type
     * @param keys
     * @param values
     * @throws JSONException
     */
    public void connectAndSend(String type, String[] keys, Object[] values,
                      boolean isReturn) throws JSONException {

        // Unlike send, this connects synchronously on the calling thread and, on success, sends
        // the request in the same call. The failure dialog is added to the stage directly, so this
        // path expects to run on the render thread with a current screen.
        if (session == null || session.isClosing()) {
            listener.showProgress();
            System.out.println("clientNetService.connect() ="+clientNetService.connect());
            if (!clientNetService.connect()) {
                final MessageDialog dialog =MessageDialog.make("重新连接", "退出游戏",
                        "连接服务器失败请重试!", true);
                dialog.setLeftClickListener(new OnClickListener() {
                    @Override
                    public void onClick(Actor actor) {
                        netconnetion();
                    }
                });
                dialog.show(getBaseScreen().getGameStage());
                System.out.println("链接失败");
                dialog.setRightClickListener(new OnClickListener() {
                    @Override
                    public void onClick(Actor actor) {
                        Gdx.app.exit();
                    }
                });

            } else {
                System.out.println("here");
                session = clientNetService.getSession();
                System.out.println("session ==="+session);
                try {
                    // Exceptions thrown by sessionOpened are printed and do not stop the send.
                    clientNetService.sessionOpened(session);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            listener.hiddenProgress();
            System.out.println("session --="+session);
            // If connecting produced no session, the request is abandoned after the progress UI is
            // hidden.
            if (session == null) {
                return;
            }
            System.out.println("session.isClosing() --="+session.isClosing());
        }

        Object obj = session.getAttribute(type);

        System.out.println("obj =" + obj);
        if (obj == null) {
            JSONObject parameters = new JSONObject();
            parameters.put("type", type);
            if (keys != null && values != null) {
                for (int i = 0; i < keys.length; i++) {
                    parameters.put(keys[i], values[i]);
                }
            }
            if (isReturn) {
                GameManager.getIntance().showProgress(100000, this);
                waitType = type;
            }
            clientNetService.send(parameters);
        } else {
            JSONObject data = (JSONObject) obj;
            for (MessageListener messageListener : messageListeners) {
                messageListener.onReceived(type, data);
            }
        }
    }

    /**
     * The type key is written into the caller's own JSONObject, which is then sent as it is, so
     * the caller sees the added key.
     */
    public void send2(String type, JSONObject sendObj,
                      boolean isReturn) throws JSONException {
        if (session == null || session.isClosing()) {
            netconnetion();
            listener.showToast("请求失败请重新请求！");
            return;

        }

        Object obj = session.getAttribute(type);
        if (obj == null) {
            JSONObject parameters = sendObj;
            parameters.put("type", type);
            if (isReturn) {
                GameManager.getIntance().showProgress(100000, this);
                waitType = type;
            }
            clientNetService.send(parameters);
        } else {
            JSONObject data = (JSONObject) obj;
            for (MessageListener messageListener : messageListeners) {
                messageListener.onReceived(type, data);
            }
        }
    }

    /**
     * Waits up to 15000 for the reply. When the dialog's timer fires, onTimerout shows a timeout
     * toast.
     */
    public void send(String type, String[] keys, Object[] values,
                     boolean isReturn) throws JSONException {
        if (session == null || session.isClosing()) {
            netconnetion();
            listener.showToast("请求失败请重新请求！");
            return;

        }

        Object obj = session.getAttribute(type);
        if (obj == null) {
            JSONObject parameters = new JSONObject();
            parameters.put("type", type);
            if (keys != null && values != null) {
                for (int i = 0; i < keys.length; i++) {
                    parameters.put(keys[i], values[i]);
                }
            }
            if (isReturn) {
                GameManager.getIntance().showProgress(15000, this);
                waitType = type;
            }
            clientNetService.send(parameters);
        } else {
            JSONObject data = (JSONObject) obj;
            for (MessageListener messageListener : messageListeners) {
                messageListener.onReceived(type, data);
            }
        }
    }

    /*************************************************分割线：提示框等相关****************************************************************************************/

    public LoadingDialog loadingDialog;
    /**
     * Type of the reply currently awaited, compared in received to hide the waiting dialog.
     */
    private String waitType;

    /**
     * Needs a current screen, because the dialog is added to that screen's game stage.
     */
    public void showProgress() {
        if (loadingDialog != null) {
            loadingDialog.show(baseScreen.getGameStage());
        }
    }

    public void showProgress(long timerout) {
        showProgress(timerout,this);
    }


    /**
     * The timer is told when the timeout passes; the send methods pass this game, so onTimerout
     * handles it.
     */
    public void showProgress(long timerout,TimerInterface timer) {
        if (loadingDialog != null) {
            loadingDialog.show(baseScreen.getGameStage(), timerout,timer);
        }
    }

    /**
     * Calls the dialog's cancel, whereas hiddenProgress calls hide.
     */
    public void cancelProgress() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    public void hiddenProgress() {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }

    /**
     * Fired when a waiting dialog's timeout passes without the awaited reply.
     */
    @Override
    public void onTimerout() {
        listener.showToast("请求超时,请重试");
    }

    @Override
    public void onCancel() {

    }
}
