/*
 * Full-screen dialog with an empty title, blue title colour and Assets.font. Its default
 * background is Assets.transition tinted black at 0.6 alpha and sized to the screen constants.
 */
package com.evdevel.gdx.core.base;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import org.evdevel.mecha.assets.Assets;

/**
 * 对话框基类
 */
public class BaseDialog  extends Dialog {

    public BaseDialog(Drawable drawable) {
        super("", new Window.WindowStyle(Assets.font, Color.BLUE, drawable));
        // init() runs inside this constructor, clearing the children and calling build(). An
        // overriding build() therefore sees subclass fields before their initializers run.
        init();

    }

    public BaseDialog() {
        this(getBackgroud());
    }

    /**
     * 初始化Stage
     */
    public void init() {
        setFillParent(true);
        clear();
        build();
    }

    /**
     * 创建菜单
     */
    public void build() {

    }

    // 创建背景
    public static Drawable getBackgroud() {
        Sprite drawableSprite = new Sprite(Assets.transition);
        drawableSprite.setColor(new Color(0F, 0F, 0F, 0.6F));
        drawableSprite.setSize(BaseConstant.SCREEN_WIDTH, BaseConstant.SCREEN_HEIGHT);
        return new SpriteDrawable(drawableSprite);
    }
}
